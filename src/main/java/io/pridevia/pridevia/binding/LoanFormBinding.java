/*
 * Binds an inflated loan_form tree, whose root is a ScrollView, to field references grouped mostly
 * as a title label, an input and an optional-marker label. The inputs are of several kinds: plain
 * EditText, TextInputEditText, AutoCompleteTextView and RadioGroup, which expose their values
 * through different APIs. inflate creates the tree and passes it to bind, which looks up
 * twenty-nine views in a fixed order. The instance is built only when all of them are present;
 * otherwise a NullPointerException names the first missing one.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import io.pridevia.homescout.R;

/**
 * Typed handle on loan_form (the wizard's property steps): each field with its title and "optional" label.
 */
public final class LoanFormBinding {
  /**
   * The view passed to bind, cast to ScrollView, and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView titleRefinanceTyoe;

  /**
   * A plain EditText, unlike most other text inputs here, which are TextInputEditText. bind
   * accepts an EditText or any subclass of it under til_refinance_tyoe.
   */
  @NonNull
  public final EditText tilRefinanceTyoe;

  /**
   * Optional-marker labels are separate TextViews, so their visibility or text can change without
   * touching the input beside them.
   */
  @NonNull
  public final TextView textOptionalRefinanceType;

  @NonNull
  public final TextView titleCurrentLoan;

  /**
   * TextInputEditText is the Material Components subclass of EditText meant to sit inside a
   * TextInputLayout; it is read and written like any EditText.
   */
  @NonNull
  public final TextInputEditText tilCurrentLoan;

  @NonNull
  public final TextView textOptionalCurrentLoan;

  @NonNull
  public final TextView titleCurrentMipMont;

  @NonNull
  public final TextInputEditText tilCurrentMipMont;

  @NonNull
  public final TextView textOptionalCurrentMipMont;

  @NonNull
  public final TextView titleFirstTimeHomebuyer;

  /**
   * A RadioGroup, so the chosen answer comes from its checked radio button id, not from text.
   */
  @NonNull
  public final RadioGroup rgFirstTimeHomebuyer;

  @NonNull
  public final TextView textOptionalFirstTimeHomebuyer;

  @NonNull
  public final TextView titleImpound;

  @NonNull
  public final RadioGroup rgImpound;

  @NonNull
  public final TextView textOptionalImpound;

  @NonNull
  public final TextView titleDocType;

  /**
   * An AutoCompleteTextView, so its content is free text that can also be filled from a dropdown
   * of suggestions supplied by an adapter.
   */
  @NonNull
  public final AutoCompleteTextView tilDocType;

  @NonNull
  public final TextView textOptionalDocType;

  @NonNull
  public final TextView titleAppraisedValue;

  @NonNull
  public final TextInputEditText tilAppraisedValue;

  @NonNull
  public final TextView textOptionalAppraisedValue;

  /**
   * Sales price has a title and an input but no optional-marker label, unlike the groups around
   * it, so bind looks up two views for it.
   */
  @NonNull
  public final TextView titleSalesPrice;

  @NonNull
  public final TextInputEditText tilSalesPrice;

  /**
   * First lien has one title and two inputs, a plain EditText followed by a TextInputEditText, and
   * no optional-marker label.
   */
  @NonNull
  public final TextView titleFirstLien;

  @NonNull
  public final EditText tilFirstLienFirst;

  @NonNull
  public final TextInputEditText tilFirstLienSecond;

  /**
   * Second financing is the last group and holds the last lookups in bind, so it is checked only
   * after every earlier view has been found.
   */
  @NonNull
  public final TextView titleSecondFinancing;

  @NonNull
  public final RadioGroup rgSecondFinancing;

  @NonNull
  public final TextView textOptionalSecondFinancing;

  /**
   * Private, so instances come only from bind; the parameters follow the same order as the lookups
   * in bind.
   */
  private LoanFormBinding(@NonNull ScrollView rootView,
      @NonNull TextView titleRefinanceTyoe,
      @NonNull EditText tilRefinanceTyoe,
      @NonNull TextView textOptionalRefinanceType,
      @NonNull TextView titleCurrentLoan,
      @NonNull TextInputEditText tilCurrentLoan,
      @NonNull TextView textOptionalCurrentLoan,
      @NonNull TextView titleCurrentMipMont,
      @NonNull TextInputEditText tilCurrentMipMont,
      @NonNull TextView textOptionalCurrentMipMont,
      @NonNull TextView titleFirstTimeHomebuyer,
      @NonNull RadioGroup rgFirstTimeHomebuyer,
      @NonNull TextView textOptionalFirstTimeHomebuyer,
      @NonNull TextView titleImpound,
      @NonNull RadioGroup rgImpound,
      @NonNull TextView textOptionalImpound,
      @NonNull TextView titleDocType,
      @NonNull AutoCompleteTextView tilDocType,
      @NonNull TextView textOptionalDocType,
      @NonNull TextView titleAppraisedValue,
      @NonNull TextInputEditText tilAppraisedValue,
      @NonNull TextView textOptionalAppraisedValue,
      @NonNull TextView titleSalesPrice,
      @NonNull TextInputEditText tilSalesPrice,
      @NonNull TextView titleFirstLien,
      @NonNull EditText tilFirstLienFirst,
      @NonNull TextInputEditText tilFirstLienSecond,
      @NonNull TextView titleSecondFinancing,
      @NonNull RadioGroup rgSecondFinancing,
      @NonNull TextView textOptionalSecondFinancing) {
    this.rootView = rootView;
    this.titleRefinanceTyoe = titleRefinanceTyoe;
    this.tilRefinanceTyoe = tilRefinanceTyoe;
    this.textOptionalRefinanceType = textOptionalRefinanceType;
    this.titleCurrentLoan = titleCurrentLoan;
    this.tilCurrentLoan = tilCurrentLoan;
    this.textOptionalCurrentLoan = textOptionalCurrentLoan;
    this.titleCurrentMipMont = titleCurrentMipMont;
    this.tilCurrentMipMont = tilCurrentMipMont;
    this.textOptionalCurrentMipMont = textOptionalCurrentMipMont;
    this.titleFirstTimeHomebuyer = titleFirstTimeHomebuyer;
    this.rgFirstTimeHomebuyer = rgFirstTimeHomebuyer;
    this.textOptionalFirstTimeHomebuyer = textOptionalFirstTimeHomebuyer;
    this.titleImpound = titleImpound;
    this.rgImpound = rgImpound;
    this.textOptionalImpound = textOptionalImpound;
    this.titleDocType = titleDocType;
    this.tilDocType = tilDocType;
    this.textOptionalDocType = textOptionalDocType;
    this.titleAppraisedValue = titleAppraisedValue;
    this.tilAppraisedValue = tilAppraisedValue;
    this.textOptionalAppraisedValue = textOptionalAppraisedValue;
    this.titleSalesPrice = titleSalesPrice;
    this.tilSalesPrice = tilSalesPrice;
    this.titleFirstLien = titleFirstLien;
    this.tilFirstLienFirst = tilFirstLienFirst;
    this.tilFirstLienSecond = tilFirstLienSecond;
    this.titleSecondFinancing = titleSecondFinancing;
    this.rgSecondFinancing = rgSecondFinancing;
    this.textOptionalSecondFinancing = textOptionalSecondFinancing;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters come only from the layout file and
   * nothing is attached.
   */
  @NonNull
  public static LoanFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. When attachToParent is true, the root is added with
   * addView afterwards, which needs parent to be non-null.
   */
  @NonNull
  public static LoanFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loan_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanFormBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "titleRefinanceTyoe";
      TextView titleRefinanceTyoe = rootView.findViewById(R.id.title_refinance_tyoe);
      if (titleRefinanceTyoe == null) {
        break missingId;
      }

      missingId = "tilRefinanceTyoe";
      EditText tilRefinanceTyoe = rootView.findViewById(R.id.til_refinance_tyoe);
      if (tilRefinanceTyoe == null) {
        break missingId;
      }

      missingId = "textOptionalRefinanceType";
      TextView textOptionalRefinanceType = rootView.findViewById(R.id.text_optional_refinance_type);
      if (textOptionalRefinanceType == null) {
        break missingId;
      }

      missingId = "titleCurrentLoan";
      TextView titleCurrentLoan = rootView.findViewById(R.id.title_current_loan);
      if (titleCurrentLoan == null) {
        break missingId;
      }

      missingId = "tilCurrentLoan";
      TextInputEditText tilCurrentLoan = rootView.findViewById(R.id.til_current_loan);
      if (tilCurrentLoan == null) {
        break missingId;
      }

      missingId = "textOptionalCurrentLoan";
      TextView textOptionalCurrentLoan = rootView.findViewById(R.id.text_optional_current_loan);
      if (textOptionalCurrentLoan == null) {
        break missingId;
      }

      missingId = "titleCurrentMipMont";
      TextView titleCurrentMipMont = rootView.findViewById(R.id.title_current_mip_mont);
      if (titleCurrentMipMont == null) {
        break missingId;
      }

      missingId = "tilCurrentMipMont";
      TextInputEditText tilCurrentMipMont = rootView.findViewById(R.id.til_current_mip_mont);
      if (tilCurrentMipMont == null) {
        break missingId;
      }

      missingId = "textOptionalCurrentMipMont";
      TextView textOptionalCurrentMipMont = rootView.findViewById(R.id.text_optional_current_mip_mont);
      if (textOptionalCurrentMipMont == null) {
        break missingId;
      }

      missingId = "titleFirstTimeHomebuyer";
      TextView titleFirstTimeHomebuyer = rootView.findViewById(R.id.title_first_time_homebuyer);
      if (titleFirstTimeHomebuyer == null) {
        break missingId;
      }

      missingId = "rgFirstTimeHomebuyer";
      // findViewById returns whatever view has this id; if rg_first_time_homebuyer holds a view
      // that is not a RadioGroup, the assignment throws ClassCastException instead of reaching the
      // null check.
      RadioGroup rgFirstTimeHomebuyer = rootView.findViewById(R.id.rg_first_time_homebuyer);
      if (rgFirstTimeHomebuyer == null) {
        break missingId;
      }

      missingId = "textOptionalFirstTimeHomebuyer";
      TextView textOptionalFirstTimeHomebuyer = rootView.findViewById(R.id.text_optional_first_time_homebuyer);
      if (textOptionalFirstTimeHomebuyer == null) {
        break missingId;
      }

      missingId = "titleImpound";
      TextView titleImpound = rootView.findViewById(R.id.title_impound);
      if (titleImpound == null) {
        break missingId;
      }

      missingId = "rgImpound";
      RadioGroup rgImpound = rootView.findViewById(R.id.rg_impound);
      if (rgImpound == null) {
        break missingId;
      }

      missingId = "textOptionalImpound";
      TextView textOptionalImpound = rootView.findViewById(R.id.text_optional_impound);
      if (textOptionalImpound == null) {
        break missingId;
      }

      missingId = "titleDocType";
      TextView titleDocType = rootView.findViewById(R.id.title_doc_type);
      if (titleDocType == null) {
        break missingId;
      }

      missingId = "tilDocType";
      AutoCompleteTextView tilDocType = rootView.findViewById(R.id.til_doc_type);
      if (tilDocType == null) {
        break missingId;
      }

      missingId = "textOptionalDocType";
      TextView textOptionalDocType = rootView.findViewById(R.id.text_optional_doc_type);
      if (textOptionalDocType == null) {
        break missingId;
      }

      missingId = "titleAppraisedValue";
      TextView titleAppraisedValue = rootView.findViewById(R.id.title_appraised_value);
      if (titleAppraisedValue == null) {
        break missingId;
      }

      missingId = "tilAppraisedValue";
      TextInputEditText tilAppraisedValue = rootView.findViewById(R.id.til_appraised_value);
      if (tilAppraisedValue == null) {
        break missingId;
      }

      missingId = "textOptionalAppraisedValue";
      TextView textOptionalAppraisedValue = rootView.findViewById(R.id.text_optional_appraised_value);
      if (textOptionalAppraisedValue == null) {
        break missingId;
      }

      // titleSalesPrice is the twenty-second lookup; if it is missing after the first twenty-one
      // succeed, missingId is left as titleSalesPrice.
      missingId = "titleSalesPrice";
      TextView titleSalesPrice = rootView.findViewById(R.id.title_sales_price);
      if (titleSalesPrice == null) {
        break missingId;
      }

      missingId = "tilSalesPrice";
      TextInputEditText tilSalesPrice = rootView.findViewById(R.id.til_sales_price);
      if (tilSalesPrice == null) {
        break missingId;
      }

      missingId = "titleFirstLien";
      TextView titleFirstLien = rootView.findViewById(R.id.title_first_lien);
      if (titleFirstLien == null) {
        break missingId;
      }

      // Both first-lien inputs are required separately, so a layout with only one of them still
      // fails bind.
      missingId = "tilFirstLienFirst";
      EditText tilFirstLienFirst = rootView.findViewById(R.id.til_first_lien_first);
      if (tilFirstLienFirst == null) {
        break missingId;
      }

      missingId = "tilFirstLienSecond";
      TextInputEditText tilFirstLienSecond = rootView.findViewById(R.id.til_first_lien_second);
      if (tilFirstLienSecond == null) {
        break missingId;
      }

      missingId = "titleSecondFinancing";
      TextView titleSecondFinancing = rootView.findViewById(R.id.title_second_financing);
      if (titleSecondFinancing == null) {
        break missingId;
      }

      missingId = "rgSecondFinancing";
      RadioGroup rgSecondFinancing = rootView.findViewById(R.id.rg_second_financing);
      if (rgSecondFinancing == null) {
        break missingId;
      }

      missingId = "textOptionalSecondFinancing";
      TextView textOptionalSecondFinancing = rootView.findViewById(R.id.text_optional_second_financing);
      if (textOptionalSecondFinancing == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeed. The ScrollView cast is the last check
      // and throws ClassCastException for any other root type.
      return new LoanFormBinding((ScrollView) rootView, titleRefinanceTyoe, tilRefinanceTyoe, textOptionalRefinanceType, titleCurrentLoan, tilCurrentLoan, textOptionalCurrentLoan, titleCurrentMipMont, tilCurrentMipMont, textOptionalCurrentMipMont, titleFirstTimeHomebuyer, rgFirstTimeHomebuyer, textOptionalFirstTimeHomebuyer, titleImpound, rgImpound, textOptionalImpound, titleDocType, tilDocType, textOptionalDocType, titleAppraisedValue, tilAppraisedValue, textOptionalAppraisedValue, titleSalesPrice, tilSalesPrice, titleFirstLien, tilFirstLienFirst, tilFirstLienSecond, titleSecondFinancing, rgSecondFinancing, textOptionalSecondFinancing);
    }
    // Example: if text_optional_impound is absent, the first fourteen lookups pass, missingId
    // becomes textOptionalImpound, and the message is "Missing required view with ID:
    // textOptionalImpound".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
