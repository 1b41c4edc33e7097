/*
 * Turns the activity_calculator view tree into one holder, so the calculator screen reaches all of
 * its sliders, input fields and text views through final fields instead of repeated lookups. A
 * caller either calls inflate, which builds the tree and passes its root to bind, or calls bind
 * directly on a tree that already exists. bind resolves 36 child ids in a fixed order and builds
 * the holder only when every one of them resolves. The holder owns no views; it only references
 * views in the tree it was bound to.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.presentation.views.CalculatorSlider;
import io.pridevia.pridevia.presentation.views.InputField;
import io.pridevia.pridevia.presentation.views.NeonDoubleField;

/**
 * Typed handle on the views of activity_calculator (CalculatorActivity). Every public field is
 * non-null because bind throws before the constructor runs if any lookup fails.
 */
public final class CalculatorBinding {
  /**
   * The FrameLayout that bind received; only getRoot exposes it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Five CalculatorSlider views, one per id named here; bind looks them up first, in the order the
   * fields are declared.
   */
  @NonNull
  public final CalculatorSlider propertyTaxesSlider;

  @NonNull
  public final CalculatorSlider homeownersInsuranceSlider;

  @NonNull
  public final CalculatorSlider mortgageInsuranceSlider;

  @NonNull
  public final CalculatorSlider interestRateSlider;

  @NonNull
  public final CalculatorSlider downPaymentSlider;

  /**
   * Four NeonDoubleField views, looked up right after the sliders, by their own ids.
   */
  @NonNull
  public final NeonDoubleField doubleFieldPropertyTaxesValue;

  @NonNull
  public final NeonDoubleField doubleFieldDownPaymentValue;

  @NonNull
  public final NeonDoubleField doubleFieldHomeownersInsuranceValue;

  @NonNull
  public final NeonDoubleField doubleFieldMortgageInsuranceValue;

  /**
   * Five InputField views. Each is looked up by its own id and is a distinct object from the
   * similarly named TextView fields below.
   */
  @NonNull
  public final InputField textViewInterestRateInputField;

  @NonNull
  public final InputField textViewPropertyTaxesInputField;

  @NonNull
  public final InputField textViewDownPaymentInputField;

  @NonNull
  public final InputField textViewHomeownersInsuranceInputField;

  @NonNull
  public final InputField textViewMortgageInsuranceInputField;

  /**
   * A plain SeekBar, separate from the five CalculatorSlider views above; bind looks it up by its
   * own id.
   */
  @NonNull
  public final SeekBar sliderSeekBar;

  /**
   * Looked up through R.id.spinnerLoanLenght, so the layout's id, this lookup and the message
   * string in bind have to change together if the id is renamed.
   */
  @NonNull
  public final Spinner spinnerLoanLenght;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The views with the Fixed suffix are looked up by ids of their own, so they are separate
   * objects from textViewTotalPriceValue and textViewMonthlyPaymentValue; setting text on one
   * leaves its counterpart unchanged.
   */
  @NonNull
  public final LinearLayout priceInfoLayoutFixed;

  /**
   * Two text views, looked up by the ids shown here.
   */
  @NonNull
  public final TextView editSaveMonthlyCostBreakdownTextView;

  @NonNull
  public final TextView editSaveloanDetailsTextView;

  /**
   * The remaining fields are TextViews. Each Value view and its label without the suffix are
   * separate lookups; for example, textViewDownPaymentValue and textViewDownPayment are two views.
   */
  @NonNull
  public final TextView textViewLengthValue;

  @NonNull
  public final TextView textViewPropertyTaxesValue;

  @NonNull
  public final TextView textViewPropertyTaxes;

  @NonNull
  public final TextView textViewDownPaymentValue;

  @NonNull
  public final TextView textViewDownPayment;

  @NonNull
  public final TextView textViewHomeownersInsuranceValue;

  @NonNull
  public final TextView textViewHomeownersInsurance;

  @NonNull
  public final TextView textViewMortgageInsuranceValue;

  @NonNull
  public final TextView textViewMortgageInsurance;

  @NonNull
  public final TextView textViewInterestRateValue;

  @NonNull
  public final TextView textViewTotalPriceValue;

  @NonNull
  public final TextView textViewTotalPriceValueFixed;

  @NonNull
  public final TextView textViewPrincipalAndInterestValue;

  @NonNull
  public final TextView textViewMonthlyPaymentValue;

  @NonNull
  public final TextView textViewMonthlyPaymentValueFixed;

  @NonNull
  public final TextView textViewLoanAmountValue;

  /**
   * Only bind calls this. It takes 37 positional arguments, the root followed by the 36 views in
   * field order, and several neighbouring parameters share a type. A swapped pair in the call in
   * bind would still compile and bind the wrong views, so the call order must match this parameter
   * list. A new view needs a field, a parameter, an assignment here and a lookup block in bind.
   */
  private CalculatorBinding(@NonNull FrameLayout rootView,
      @NonNull CalculatorSlider propertyTaxesSlider,
      @NonNull CalculatorSlider homeownersInsuranceSlider,
      @NonNull CalculatorSlider mortgageInsuranceSlider,
      @NonNull CalculatorSlider interestRateSlider,
      @NonNull CalculatorSlider downPaymentSlider,
      @NonNull NeonDoubleField doubleFieldPropertyTaxesValue,
      @NonNull NeonDoubleField doubleFieldDownPaymentValue,
      @NonNull NeonDoubleField doubleFieldHomeownersInsuranceValue,
      @NonNull NeonDoubleField doubleFieldMortgageInsuranceValue,
      @NonNull InputField textViewInterestRateInputField,
      @NonNull InputField textViewPropertyTaxesInputField,
      @NonNull InputField textViewDownPaymentInputField,
      @NonNull InputField textViewHomeownersInsuranceInputField,
      @NonNull InputField textViewMortgageInsuranceInputField,
      @NonNull SeekBar sliderSeekBar,
      @NonNull Spinner spinnerLoanLenght,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout priceInfoLayoutFixed,
      @NonNull TextView editSaveMonthlyCostBreakdownTextView,
      @NonNull TextView editSaveloanDetailsTextView,
      @NonNull TextView textViewLengthValue,
      @NonNull TextView textViewPropertyTaxesValue,
      @NonNull TextView textViewPropertyTaxes,
      @NonNull TextView textViewDownPaymentValue,
      @NonNull TextView textViewDownPayment,
      @NonNull TextView textViewHomeownersInsuranceValue,
      @NonNull TextView textViewHomeownersInsurance,
      @NonNull TextView textViewMortgageInsuranceValue,
      @NonNull TextView textViewMortgageInsurance,
      @NonNull TextView textViewInterestRateValue,
      @NonNull TextView textViewTotalPriceValue,
      @NonNull TextView textViewTotalPriceValueFixed,
      @NonNull TextView textViewPrincipalAndInterestValue,
      @NonNull TextView textViewMonthlyPaymentValue,
      @NonNull TextView textViewMonthlyPaymentValueFixed,
      @NonNull TextView textViewLoanAmountValue) {
    // These store references, not copies: anything done through these fields acts on the views of
    // the inflated tree.
    this.rootView = rootView;
    this.propertyTaxesSlider = propertyTaxesSlider;
    this.homeownersInsuranceSlider = homeownersInsuranceSlider;
    this.mortgageInsuranceSlider = mortgageInsuranceSlider;
    this.interestRateSlider = interestRateSlider;
    this.downPaymentSlider = downPaymentSlider;
    this.doubleFieldPropertyTaxesValue = doubleFieldPropertyTaxesValue;
    this.doubleFieldDownPaymentValue = doubleFieldDownPaymentValue;
    this.doubleFieldHomeownersInsuranceValue = doubleFieldHomeownersInsuranceValue;
    this.doubleFieldMortgageInsuranceValue = doubleFieldMortgageInsuranceValue;
    this.textViewInterestRateInputField = textViewInterestRateInputField;
    this.textViewPropertyTaxesInputField = textViewPropertyTaxesInputField;
    this.textViewDownPaymentInputField = textViewDownPaymentInputField;
    this.textViewHomeownersInsuranceInputField = textViewHomeownersInsuranceInputField;
    this.textViewMortgageInsuranceInputField = textViewMortgageInsuranceInputField;
    this.sliderSeekBar = sliderSeekBar;
    this.spinnerLoanLenght = spinnerLoanLenght;
    this.scrollView = scrollView;
    this.priceInfoLayoutFixed = priceInfoLayoutFixed;
    this.editSaveMonthlyCostBreakdownTextView = editSaveMonthlyCostBreakdownTextView;
    this.editSaveloanDetailsTextView = editSaveloanDetailsTextView;
    this.textViewLengthValue = textViewLengthValue;
    this.textViewPropertyTaxesValue = textViewPropertyTaxesValue;
    this.textViewPropertyTaxes = textViewPropertyTaxes;
    this.textViewDownPaymentValue = textViewDownPaymentValue;
    this.textViewDownPayment = textViewDownPayment;
    this.textViewHomeownersInsuranceValue = textViewHomeownersInsuranceValue;
    this.textViewHomeownersInsurance = textViewHomeownersInsurance;
    this.textViewMortgageInsuranceValue = textViewMortgageInsuranceValue;
    this.textViewMortgageInsurance = textViewMortgageInsurance;
    this.textViewInterestRateValue = textViewInterestRateValue;
    this.textViewTotalPriceValue = textViewTotalPriceValue;
    this.textViewTotalPriceValueFixed = textViewTotalPriceValueFixed;
    this.textViewPrincipalAndInterestValue = textViewPrincipalAndInterestValue;
    this.textViewMonthlyPaymentValue = textViewMonthlyPaymentValue;
    this.textViewMonthlyPaymentValueFixed = textViewMonthlyPaymentValueFixed;
    this.textViewLoanAmountValue = textViewLoanAmountValue;
  }

  /**
   * Returns the same FrameLayout that bind received; this is the view a caller attaches to the
   * screen.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root carries no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so that inflate returns the layout's own root for bind to search and
    // cast; with true it would return parent instead.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // throw below, without a flag or nested ifs.
    missingId: {
      missingId = "propertyTaxesSlider";
      // findViewById searches rootView and all of its descendants, so these views can sit at any
      // depth in the tree, not only as direct children.
      CalculatorSlider propertyTaxesSlider = rootView.findViewById(R.id.propertyTaxesSlider);
      if (propertyTaxesSlider == null) {
        break missingId;
      }

      missingId = "homeownersInsuranceSlider";
      CalculatorSlider homeownersInsuranceSlider = rootView.findViewById(R.id.homeownersInsuranceSlider);
      if (homeownersInsuranceSlider == null) {
        break missingId;
      }

      missingId = "mortgageInsuranceSlider";
      CalculatorSlider mortgageInsuranceSlider = rootView.findViewById(R.id.mortgageInsuranceSlider);
      if (mortgageInsuranceSlider == null) {
        break missingId;
      }

      missingId = "interestRateSlider";
      CalculatorSlider interestRateSlider = rootView.findViewById(R.id.interestRateSlider);
      if (interestRateSlider == null) {
        break missingId;
      }

      missingId = "downPaymentSlider";
      CalculatorSlider downPaymentSlider = rootView.findViewById(R.id.downPaymentSlider);
      if (downPaymentSlider == null) {
        break missingId;
      }

      missingId = "doubleFieldPropertyTaxesValue";
      // The result of findViewById is assigned as the declared type; a view with this id but of
      // another class throws ClassCastException here instead of being reported as missing.
      NeonDoubleField doubleFieldPropertyTaxesValue = rootView.findViewById(R.id.doubleFieldPropertyTaxesValue);
      if (doubleFieldPropertyTaxesValue == null) {
        break missingId;
      }

      missingId = "doubleFieldDownPaymentValue";
      NeonDoubleField doubleFieldDownPaymentValue = rootView.findViewById(R.id.doubleFieldDownPaymentValue);
      if (doubleFieldDownPaymentValue == null) {
        break missingId;
      }

      missingId = "doubleFieldHomeownersInsuranceValue";
      NeonDoubleField doubleFieldHomeownersInsuranceValue = rootView.findViewById(R.id.doubleFieldHomeownersInsuranceValue);
      if (doubleFieldHomeownersInsuranceValue == null) {
        break missingId;
      }

      missingId = "doubleFieldMortgageInsuranceValue";
      NeonDoubleField doubleFieldMortgageInsuranceValue = rootView.findViewById(R.id.doubleFieldMortgageInsuranceValue);
      if (doubleFieldMortgageInsuranceValue == null) {
        break missingId;
      }

      missingId = "textViewInterestRateInputField";
      InputField textViewInterestRateInputField = rootView.findViewById(R.id.textViewInterestRateInputField);
      if (textViewInterestRateInputField == null) {
        break missingId;
      }

      missingId = "textViewPropertyTaxesInputField";
      InputField textViewPropertyTaxesInputField = rootView.findViewById(R.id.textViewPropertyTaxesInputField);
      if (textViewPropertyTaxesInputField == null) {
        break missingId;
      }

      missingId = "textViewDownPaymentInputField";
      InputField textViewDownPaymentInputField = rootView.findViewById(R.id.textViewDownPaymentInputField);
      if (textViewDownPaymentInputField == null) {
        break missingId;
      }

      missingId = "textViewHomeownersInsuranceInputField";
      InputField textViewHomeownersInsuranceInputField = rootView.findViewById(R.id.textViewHomeownersInsuranceInputField);
      if (textViewHomeownersInsuranceInputField == null) {
        break missingId;
      }

      missingId = "textViewMortgageInsuranceInputField";
      InputField textViewMortgageInsuranceInputField = rootView.findViewById(R.id.textViewMortgageInsuranceInputField);
      if (textViewMortgageInsuranceInputField == null) {
        break missingId;
      }

      missingId = "sliderSeekBar";
      // Only the id is checked; a SeekBar found anywhere under rootView with this id is the one
      // bound.
      SeekBar sliderSeekBar = rootView.findViewById(R.id.sliderSeekBar);
      if (sliderSeekBar == null) {
        break missingId;
      }

      missingId = "spinnerLoanLenght";
      Spinner spinnerLoanLenght = rootView.findViewById(R.id.spinnerLoanLenght);
      if (spinnerLoanLenght == null) {
        break missingId;
      }

      missingId = "scrollView";
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      missingId = "priceInfoLayoutFixed";
      LinearLayout priceInfoLayoutFixed = rootView.findViewById(R.id.priceInfoLayoutFixed);
      if (priceInfoLayoutFixed == null) {
        break missingId;
      }

      missingId = "editSaveMonthlyCostBreakdownTextView";
      TextView editSaveMonthlyCostBreakdownTextView = rootView.findViewById(R.id.editSaveMonthlyCostBreakdownTextView);
      if (editSaveMonthlyCostBreakdownTextView == null) {
        break missingId;
      }

      missingId = "editSaveloanDetailsTextView";
      TextView editSaveloanDetailsTextView = rootView.findViewById(R.id.editSaveloanDetailsTextView);
      if (editSaveloanDetailsTextView == null) {
        break missingId;
      }

      missingId = "textViewLengthValue";
      TextView textViewLengthValue = rootView.findViewById(R.id.textViewLengthValue);
      if (textViewLengthValue == null) {
        break missingId;
      }

      missingId = "textViewPropertyTaxesValue";
      TextView textViewPropertyTaxesValue = rootView.findViewById(R.id.textViewPropertyTaxesValue);
      if (textViewPropertyTaxesValue == null) {
        break missingId;
      }

      missingId = "textViewPropertyTaxes";
      TextView textViewPropertyTaxes = rootView.findViewById(R.id.textViewPropertyTaxes);
      if (textViewPropertyTaxes == null) {
        break missingId;
      }

      missingId = "textViewDownPaymentValue";
      TextView textViewDownPaymentValue = rootView.findViewById(R.id.textViewDownPaymentValue);
      if (textViewDownPaymentValue == null) {
        break missingId;
      }

      missingId = "textViewDownPayment";
      TextView textViewDownPayment = rootView.findViewById(R.id.textViewDownPayment);
      if (textViewDownPayment == null) {
        break missingId;
      }

      missingId = "textViewHomeownersInsuranceValue";
      TextView textViewHomeownersInsuranceValue = rootView.findViewById(R.id.textViewHomeownersInsuranceValue);
      if (textViewHomeownersInsuranceValue == null) {
        break missingId;
      }

      missingId = "textViewHomeownersInsurance";
      TextView textViewHomeownersInsurance = rootView.findViewById(R.id.textViewHomeownersInsurance);
      if (textViewHomeownersInsurance == null) {
        break missingId;
      }

      missingId = "textViewMortgageInsuranceValue";
      TextView textViewMortgageInsuranceValue = rootView.findViewById(R.id.textViewMortgageInsuranceValue);
      if (textViewMortgageInsuranceValue == null) {
        break missingId;
      }

      missingId = "textViewMortgageInsurance";
      TextView textViewMortgageInsurance = rootView.findViewById(R.id.textViewMortgageInsurance);
      if (textViewMortgageInsurance == null) {
        break missingId;
      }

      missingId = "textViewInterestRateValue";
      TextView textViewInterestRateValue = rootView.findViewById(R.id.textViewInterestRateValue);
      if (textViewInterestRateValue == null) {
        break missingId;
      }

      missingId = "textViewTotalPriceValue";
      TextView textViewTotalPriceValue = rootView.findViewById(R.id.textViewTotalPriceValue);
      if (textViewTotalPriceValue == null) {
        break missingId;
      }

      missingId = "textViewTotalPriceValueFixed";
      TextView textViewTotalPriceValueFixed = rootView.findViewById(R.id.textViewTotalPriceValueFixed);
      if (textViewTotalPriceValueFixed == null) {
        break missingId;
      }

      missingId = "textViewPrincipalAndInterestValue";
      TextView textViewPrincipalAndInterestValue = rootView.findViewById(R.id.textViewPrincipalAndInterestValue);
      if (textViewPrincipalAndInterestValue == null) {
        break missingId;
      }

      missingId = "textViewMonthlyPaymentValue";
      TextView textViewMonthlyPaymentValue = rootView.findViewById(R.id.textViewMonthlyPaymentValue);
      if (textViewMonthlyPaymentValue == null) {
        break missingId;
      }

      missingId = "textViewMonthlyPaymentValueFixed";
      TextView textViewMonthlyPaymentValueFixed = rootView.findViewById(R.id.textViewMonthlyPaymentValueFixed);
      if (textViewMonthlyPaymentValueFixed == null) {
        break missingId;
      }

      // The last lookup: a layout that lacks only textViewLoanAmountValue passes 35 checks, then
      // breaks with missingId set to "textViewLoanAmountValue".
      missingId = "textViewLoanAmountValue";
      TextView textViewLoanAmountValue = rootView.findViewById(R.id.textViewLoanAmountValue);
      if (textViewLoanAmountValue == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a FrameLayout; otherwise
      // ClassCastException follows, even after all 36 lookups have succeeded.
      return new CalculatorBinding((FrameLayout) rootView, propertyTaxesSlider,
                homeownersInsuranceSlider, mortgageInsuranceSlider, interestRateSlider,
                downPaymentSlider, doubleFieldPropertyTaxesValue, doubleFieldDownPaymentValue,
                doubleFieldHomeownersInsuranceValue, doubleFieldMortgageInsuranceValue,
                textViewInterestRateInputField, textViewPropertyTaxesInputField,
                textViewDownPaymentInputField, textViewHomeownersInsuranceInputField,
                textViewMortgageInsuranceInputField, sliderSeekBar, spinnerLoanLenght, scrollView,
                priceInfoLayoutFixed, editSaveMonthlyCostBreakdownTextView,
                editSaveloanDetailsTextView, textViewLengthValue, textViewPropertyTaxesValue,
                textViewPropertyTaxes, textViewDownPaymentValue, textViewDownPayment,
                textViewHomeownersInsuranceValue, textViewHomeownersInsurance,
                textViewMortgageInsuranceValue, textViewMortgageInsurance,
                textViewInterestRateValue, textViewTotalPriceValue, textViewTotalPriceValueFixed,
                textViewPrincipalAndInterestValue, textViewMonthlyPaymentValue,
                textViewMonthlyPaymentValueFixed, textViewLoanAmountValue);
    }
    // Reached only through a break, naming the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
