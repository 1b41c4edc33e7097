/*
 * Binds the activity_quick_pricer layout, a RelativeLayout-rooted form, to typed fields. These
 * cover location inputs (zip code, city, state, county, address fields and a RecyclerView list),
 * selection lists, price and down-payment entries, two radio buttons and the load-programs button.
 * inflate builds the tree and forwards it to bind, which looks up every required ID in a fixed
 * order. bind then either constructs the binding or throws NullPointerException naming the first
 * ID it could not find. The constructor copies a subset of what bind found into public final
 * fields; the other views are only checked for presence.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zeeshan.material.multiselectionspinner.MultiSelectionSpinner;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText;
import io.pridevia.pridevia.presentation.views.NeonInlineField;

public final class QuickPricerBinding {
  /**
   * Private root returned by getRoot; bind casts the inflated top view to RelativeLayout to
   * produce it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to ID ZipCodeCity, and the capitalised field name follows that ID as written. Both
   * ZipCode fields are CustomEditText rather than plain EditText, so the layout must declare that
   * class at these IDs.
   */
  @NonNull
  public final CustomEditText ZipCodeCity;

  @NonNull
  public final CustomEditText ZipCodeState;

  @NonNull
  public final NeonInlineField countyNeonField;

  @NonNull
  public final TextView countyTextView;

  /**
   * Bound to ID credit_score. Like most snake_case IDs here, the field and the reported name are
   * camelCase, so a failure naming creditScore means the layout lacks credit_score.
   */
  @NonNull
  public final EditText creditScore;

  @NonNull
  public final CustomEditText downPayment;

  @NonNull
  public final EditText downPaymentPercentage;

  /**
   * Holds the view from ID first_time_homebuyer. The constructor takes it as
   * firstTimeHomebuyerCheckBox and stores it under this shorter name.
   */
  @NonNull
  public final CheckBox firstTimeHomebuyer;

  /**
   * The RecyclerView from ID googlePlacesListViewQuick. The field name matches the ID, but the
   * local and parameter are named googlePlacesList.
   */
  @NonNull
  public final RecyclerView googlePlacesListViewQuick;

  @NonNull
  public final RadioButton interestOnly;

  /**
   * Bound to ID loadPrograms; the local and parameter are named loadProgramsButton.
   */
  @NonNull
  public final Button loadPrograms;

  @NonNull
  public final CustomEditText loanAmount;

  @NonNull
  public final AutoCompleteTextView loanPurpose;

  @NonNull
  public final AutoCompleteTextView loanTermsOneSelect;

  @NonNull
  public final AutoCompleteTextView militaryVeteran;

  /**
   * Typed as MultiSelectionSpinner from the multiselectionspinner library. The view at ID
   * multi_Selection must be that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MultiSelectionSpinner multiSelection;

  /**
   * Holds the view from ID optionAdrresName. Of the three optionAdrres layouts bind requires, only
   * this one and optionAdrresZipCode are kept as fields.
   */
  @NonNull
  public final LinearLayout optionAdrresName;

  @NonNull
  public final LinearLayout optionAdrresZipCode;

  @NonNull
  public final RadioButton principalAndInterest;

  @NonNull
  public final NeonInlineField propertyAddressField;

  @NonNull
  public final AutoCompleteTextView propertyType;

  @NonNull
  public final AutoCompleteTextView propertyUse;

  @NonNull
  public final NeonInlineField propertyZipCodeField;

  @NonNull
  public final CustomEditText purchasePrice;

  /**
   * purchaseSection and refinanceSection are TextInputLayouts bound to IDs purchase_section and
   * refinance_section. The refinance type list and its own TextInputLayout are bound separately as
   * refinanceTypeList and txRefinanceType.
   */
  @NonNull
  public final TextInputLayout purchaseSection;

  @NonNull
  public final TextInputLayout refinanceSection;

  @NonNull
  public final AutoCompleteTextView refinanceTypeList;

  @NonNull
  public final NeonInlineField stateNeonField;

  @NonNull
  public final TextView stateTextView;

  /**
   * Despite the Text suffix this is an EditText. It comes from ID tvLoanAmountPorcent, which is
   * also the name reported if it is missing.
   */
  @NonNull
  public final EditText loanAmountPercentText;

  /**
   * From ID tvManual; only the local and parameter use the longer name manualTextView.
   */
  @NonNull
  public final TextView tvManual;

  /**
   * From ID txRefinanceType, passed in as refinanceTypeLayout.
   */
  @NonNull
  public final TextInputLayout txRefinanceType;

  @NonNull
  public final NeonInlineField zipCodeNeonField;

  @NonNull
  public final TextView zipCodeTextView;

  /**
   * Takes every view bind found, in the same order as the lookups, but stores only those with a
   * public field. For example, buttonLinearLayout, contentScrollView, the guidelines, radioGroup,
   * the numbered textInputLayouts and textView15 are not kept. Parameters are positional and many
   * share a type (TextInputLayout, TextView, NeonInlineField, AutoCompleteTextView). A reordering
   * in either place therefore compiles yet binds the wrong view.
   */
  private QuickPricerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText ZipCodeCity, @NonNull CustomEditText ZipCodeState,
      @NonNull LinearLayout buttonLinearLayout, @NonNull ScrollView contentScrollView,
      @NonNull NeonInlineField countyField, @NonNull TextView countyTextView,
      @NonNull EditText creditScore, @NonNull CustomEditText downPayment,
      @NonNull EditText downPaymentPercentage, @NonNull CheckBox firstTimeHomebuyerCheckBox,
      @NonNull RecyclerView googlePlacesList, @NonNull Guideline guideline13,
      @NonNull Guideline guideline14, @NonNull RadioButton interestOnlyButton,
      @NonNull Button loadProgramsButton, @NonNull CustomEditText loanAmount,
      @NonNull AutoCompleteTextView loanPurpose, @NonNull AutoCompleteTextView loanTermsOneSelect,
      @NonNull AutoCompleteTextView militaryVeteran, @NonNull MultiSelectionSpinner multiSelection,
      @NonNull LinearLayout optionAddressName, @NonNull LinearLayout optionAddressNameDisable,
      @NonNull LinearLayout optionAddressZipCode,
      @NonNull TextInputLayout outlinedTextField, @NonNull RadioButton principalAndInterest,
      @NonNull EditText propertyAddress, @NonNull NeonInlineField propertyAddressField,
      @NonNull AutoCompleteTextView propertyType, @NonNull AutoCompleteTextView propertyUse,
      @NonNull NeonInlineField propertyZipCodeField, @NonNull CustomEditText purchasePrice,
      @NonNull TextInputLayout purchaseSection, @NonNull RadioGroup radioGroup,
      @NonNull TextInputLayout refinanceSection,
      @NonNull AutoCompleteTextView refinanceTypeList, @NonNull NeonInlineField stateField,
      @NonNull TextView stateTextView, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout6,
      @NonNull TextView textView15, @NonNull TextView loanAmountTextView,
      @NonNull EditText loanAmountPercent, @NonNull TextView manualTextView,
      @NonNull TextInputLayout refinanceTypeLayout, @NonNull TextView addressTextView,
      @NonNull NeonInlineField zipCodeField, @NonNull TextView zipCodeTextView) {
    this.rootView = rootView;
    this.ZipCodeCity = ZipCodeCity;
    this.ZipCodeState = ZipCodeState;
    // The parameter countyField is stored as countyNeonField; stateField and zipCodeField follow
    // the same pattern further down.
    this.countyNeonField = countyField;
    this.countyTextView = countyTextView;
    this.creditScore = creditScore;
    this.downPayment = downPayment;
    this.downPaymentPercentage = downPaymentPercentage;
    this.firstTimeHomebuyer = firstTimeHomebuyerCheckBox;
    this.googlePlacesListViewQuick = googlePlacesList;
    this.interestOnly = interestOnlyButton;
    this.loadPrograms = loadProgramsButton;
    this.loanAmount = loanAmount;
    this.loanPurpose = loanPurpose;
    this.loanTermsOneSelect = loanTermsOneSelect;
    this.militaryVeteran = militaryVeteran;
    this.multiSelection = multiSelection;
    this.optionAdrresName = optionAddressName;
    this.optionAdrresZipCode = optionAddressZipCode;
    this.principalAndInterest = principalAndInterest;
    this.propertyAddressField = propertyAddressField;
    this.propertyType = propertyType;
    this.propertyUse = propertyUse;
    this.propertyZipCodeField = propertyZipCodeField;
    this.purchasePrice = purchasePrice;
    this.purchaseSection = purchaseSection;
    this.refinanceSection = refinanceSection;
    this.refinanceTypeList = refinanceTypeList;
    this.stateNeonField = stateField;
    this.stateTextView = stateTextView;
    // Three names differ here: the ID is tvLoanAmountPorcent, the parameter loanAmountPercent and
    // the field loanAmountPercentText.
    this.loanAmountPercentText = loanAmountPercent;
    this.tvManual = manualTextView;
    this.txRefinanceType = refinanceTypeLayout;
    this.zipCodeNeonField = zipCodeField;
    this.zipCodeTextView = zipCodeTextView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickPricerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickPricerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quick_pricer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickPricerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "ZipCodeCity";
      // Each lookup searches rootView and all its descendants; with a repeated ID, the first view
      // found in traversal order is bound.
      CustomEditText ZipCodeCity = rootView.findViewById(R.id.ZipCodeCity);
      if (ZipCodeCity == null) {
        break missingId;
      }

      missingId = "ZipCodeState";
      CustomEditText ZipCodeState = rootView.findViewById(R.id.ZipCodeState);
      if (ZipCodeState == null) {
        break missingId;
      }

      // buttonLinearLayout and contentScrollView are required here even though the binding exposes
      // neither, so removing them from the layout makes bind fail.
      missingId = "buttonLinearLayout";
      LinearLayout buttonLinearLayout = rootView.findViewById(R.id.buttonLinearLayout);
      if (buttonLinearLayout == null) {
        break missingId;
      }

      missingId = "contentScrollView";
      ScrollView contentScrollView = rootView.findViewById(R.id.contentScrollView);
      if (contentScrollView == null) {
        break missingId;
      }

      missingId = "countyNeonField";
      NeonInlineField countyField = rootView.findViewById(R.id.countyNeonField);
      if (countyField == null) {
        break missingId;
      }

      missingId = "countyTextView";
      TextView countyTextView = rootView.findViewById(R.id.countyTextView);
      if (countyTextView == null) {
        break missingId;
      }

      missingId = "creditScore";
      EditText creditScore = rootView.findViewById(R.id.credit_score);
      if (creditScore == null) {
        break missingId;
      }

      missingId = "downPayment";
      CustomEditText downPayment = rootView.findViewById(R.id.down_payment);
      if (downPayment == null) {
        break missingId;
      }

      missingId = "downPaymentPercentage";
      EditText downPaymentPercentage = rootView.findViewById(R.id.down_payment_percentage);
      if (downPaymentPercentage == null) {
        break missingId;
      }

      missingId = "firstTimeHomebuyer";
      CheckBox firstTimeHomebuyerCheckBox = rootView.findViewById(R.id.first_time_homebuyer);
      if (firstTimeHomebuyerCheckBox == null) {
        break missingId;
      }

      missingId = "googlePlacesListViewQuick";
      RecyclerView googlePlacesList = rootView.findViewById(R.id.googlePlacesListViewQuick);
      if (googlePlacesList == null) {
        break missingId;
      }

      // guideline13 and guideline14 must exist as androidx Guideline views; a view of another
      // class at either ID throws ClassCastException at the assignment.
      missingId = "guideline13";
      Guideline guideline13 = rootView.findViewById(R.id.guideline13);
      if (guideline13 == null) {
        break missingId;
      }

      missingId = "guideline14";
      Guideline guideline14 = rootView.findViewById(R.id.guideline14);
      if (guideline14 == null) {
        break missingId;
      }

      // The local name interestOnlyButton differs from both the ID and the field, which are
      // interestOnly.
      missingId = "interestOnly";
      RadioButton interestOnlyButton = rootView.findViewById(R.id.interestOnly);
      if (interestOnlyButton == null) {
        break missingId;
      }

      missingId = "loadPrograms";
      Button loadProgramsButton = rootView.findViewById(R.id.loadPrograms);
      if (loadProgramsButton == null) {
        break missingId;
      }

      missingId = "loanAmount";
      // Bound to ID loan_amount as a CustomEditText, so a plain EditText at this ID fails the
      // cast.
      CustomEditText loanAmount = rootView.findViewById(R.id.loan_amount);
      if (loanAmount == null) {
        break missingId;
      }

      missingId = "loanPurpose";
      AutoCompleteTextView loanPurpose = rootView.findViewById(R.id.loan_purpose);
      if (loanPurpose == null) {
        break missingId;
      }

      missingId = "loanTermsOneSelect";
      // The ID loan_terms_OneSelect mixes case and separators; the reported name
      // loanTermsOneSelect does not.
      AutoCompleteTextView loanTermsOneSelect = rootView.findViewById(R.id.loan_terms_OneSelect);
      if (loanTermsOneSelect == null) {
        break missingId;
      }

      missingId = "militaryVeteran";
      AutoCompleteTextView militaryVeteran = rootView.findViewById(R.id.military_veteran);
      if (militaryVeteran == null) {
        break missingId;
      }

      missingId = "multiSelection";
      MultiSelectionSpinner multiSelection = rootView.findViewById(R.id.multi_Selection);
      if (multiSelection == null) {
        break missingId;
      }

      // The reported name, the ID and the field keep the spelling optionAdrres, while the local is
      // optionAddressName. Search the layout for the ID spelling.
      missingId = "optionAdrresName";
      LinearLayout optionAddressName = rootView.findViewById(R.id.optionAdrresName);
      if (optionAddressName == null) {
        break missingId;
      }

      missingId = "optionAdrresNameDisable";
      // optionAdrresNameDisable is checked for presence only; it is passed to the constructor as
      // optionAddressNameDisable and not stored.
      LinearLayout optionAddressNameDisable = rootView.findViewById(R.id.optionAdrresNameDisable);
      if (optionAddressNameDisable == null) {
        break missingId;
      }

      missingId = "optionAdrresZipCode";
      LinearLayout optionAddressZipCode = rootView.findViewById(R.id.optionAdrresZipCode);
      if (optionAddressZipCode == null) {
        break missingId;
      }

      missingId = "outlinedTextField";
      // outlinedTextField is required but, like propertyAddress below, is only checked and passed
      // through.
      TextInputLayout outlinedTextField = rootView.findViewById(R.id.outlinedTextField);
      if (outlinedTextField == null) {
        break missingId;
      }

      missingId = "principalAndInterest";
      RadioButton principalAndInterest = rootView.findViewById(R.id.principal_and_interest);
      if (principalAndInterest == null) {
        break missingId;
      }

      missingId = "propertyAddress";
      EditText propertyAddress = rootView.findViewById(R.id.property_address);
      if (propertyAddress == null) {
        break missingId;
      }

      missingId = "propertyAddressNeonField";
      // The reported name propertyAddressNeonField differs from the ID property_addressNeonField
      // in both case and separator, so search the layout for the ID form.
      NeonInlineField propertyAddressField = rootView.findViewById(R.id.property_addressNeonField);
      if (propertyAddressField == null) {
        break missingId;
      }

      missingId = "propertyType";
      AutoCompleteTextView propertyType = rootView.findViewById(R.id.property_type);
      if (propertyType == null) {
        break missingId;
      }

      missingId = "propertyUse";
      AutoCompleteTextView propertyUse = rootView.findViewById(R.id.property_use);
      if (propertyUse == null) {
        break missingId;
      }

      missingId = "propertyZipCodeNeonField";
      // Reported as propertyZipCodeNeonField, bound from ID property_ZipCode_NeonField and stored
      // in the field propertyZipCodeField.
      NeonInlineField propertyZipCodeField = rootView.findViewById(R.id.property_ZipCode_NeonField);
      if (propertyZipCodeField == null) {
        break missingId;
      }

      missingId = "purchasePrice";
      CustomEditText purchasePrice = rootView.findViewById(R.id.purchase_price);
      if (purchasePrice == null) {
        break missingId;
      }

      missingId = "purchaseSection";
      TextInputLayout purchaseSection = rootView.findViewById(R.id.purchase_section);
      if (purchaseSection == null) {
        break missingId;
      }

      missingId = "radioGroup";
      // The RadioGroup is required but not stored; the binding instead exposes the RadioButtons
      // interestOnly and principalAndInterest directly.
      RadioGroup radioGroup = rootView.findViewById(R.id.radioGroup);
      if (radioGroup == null) {
        break missingId;
      }

      missingId = "refinanceSection";
      TextInputLayout refinanceSection = rootView.findViewById(R.id.refinance_section);
      if (refinanceSection == null) {
        break missingId;
      }

      missingId = "refinanceTypeList";
      AutoCompleteTextView refinanceTypeList = rootView.findViewById(R.id.refinance_typeList);
      if (refinanceTypeList == null) {
        break missingId;
      }

      missingId = "stateNeonField";
      NeonInlineField stateField = rootView.findViewById(R.id.stateNeonField);
      if (stateField == null) {
        break missingId;
      }

      missingId = "stateTextView";
      TextView stateTextView = rootView.findViewById(R.id.stateTextView);
      if (stateTextView == null) {
        break missingId;
      }

      missingId = "textInputLayout";
      // The numbered TextInputLayouts skip 5: IDs textInputLayout through textInputLayout4, plus
      // textInputLayout6, are all required.
      TextInputLayout textInputLayout = rootView.findViewById(R.id.textInputLayout);
      if (textInputLayout == null) {
        break missingId;
      }

      missingId = "textInputLayout2";
      TextInputLayout textInputLayout2 = rootView.findViewById(R.id.textInputLayout2);
      if (textInputLayout2 == null) {
        break missingId;
      }

      missingId = "textInputLayout3";
      TextInputLayout textInputLayout3 = rootView.findViewById(R.id.textInputLayout3);
      if (textInputLayout3 == null) {
        break missingId;
      }

      missingId = "textInputLayout4";
      TextInputLayout textInputLayout4 = rootView.findViewById(R.id.textInputLayout4);
      if (textInputLayout4 == null) {
        break missingId;
      }

      missingId = "textInputLayout6";
      TextInputLayout textInputLayout6 = rootView.findViewById(R.id.textInputLayout6);
      if (textInputLayout6 == null) {
        break missingId;
      }

      missingId = "textView15";
      TextView textView15 = rootView.findViewById(R.id.textView15);
      if (textView15 == null) {
        break missingId;
      }

      missingId = "tvLoanAmount";
      TextView loanAmountTextView = rootView.findViewById(R.id.tvLoanAmount);
      if (loanAmountTextView == null) {
        break missingId;
      }

      // Reported under the ID spelling tvLoanAmountPorcent, so an error with that name refers to
      // this EditText, later stored as loanAmountPercentText.
      missingId = "tvLoanAmountPorcent";
      EditText loanAmountPercent = rootView.findViewById(R.id.tvLoanAmountPorcent);
      if (loanAmountPercent == null) {
        break missingId;
      }

      missingId = "tvManual";
      TextView manualTextView = rootView.findViewById(R.id.tvManual);
      if (manualTextView == null) {
        break missingId;
      }

      missingId = "txRefinanceType";
      TextInputLayout refinanceTypeLayout = rootView.findViewById(R.id.txRefinanceType);
      if (refinanceTypeLayout == null) {
        break missingId;
      }

      missingId = "txvAddress";
      // txvAddress is required but not stored in a field.
      TextView addressTextView = rootView.findViewById(R.id.txvAddress);
      if (addressTextView == null) {
        break missingId;
      }

      missingId = "zipCodeNeonField";
      NeonInlineField zipCodeField = rootView.findViewById(R.id.zipCodeNeonField);
      if (zipCodeField == null) {
        break missingId;
      }

      missingId = "zipCodeTextView";
      TextView zipCodeTextView = rootView.findViewById(R.id.zipCodeTextView);
      if (zipCodeTextView == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast then requires the inflated top view to be
      // a RelativeLayout, or ClassCastException follows after every lookup has passed.
      return new QuickPricerBinding((RelativeLayout) rootView, ZipCodeCity, ZipCodeState,
          buttonLinearLayout, contentScrollView, countyField, countyTextView, creditScore,
          downPayment, downPaymentPercentage, firstTimeHomebuyerCheckBox, googlePlacesList,
          guideline13, guideline14, interestOnlyButton, loadProgramsButton, loanAmount, loanPurpose,
          loanTermsOneSelect, militaryVeteran, multiSelection, optionAddressName,
          optionAddressNameDisable, optionAddressZipCode, outlinedTextField,
          principalAndInterest, propertyAddress, propertyAddressField, propertyType, propertyUse,
          propertyZipCodeField, purchasePrice, purchaseSection, radioGroup, refinanceSection,
          refinanceTypeList, stateField, stateTextView, textInputLayout, textInputLayout2,
          textInputLayout3, textInputLayout4, textInputLayout6, textView15, loanAmountTextView,
          loanAmountPercent, manualTextView, refinanceTypeLayout, addressTextView, zipCodeField,
          zipCodeTextView);
    }
    // Reached only through a break, so missingId names the first failed lookup and no later one is
    // checked. For example, if ZipCodeCity and ZipCodeState are found but buttonLinearLayout is
    // not, the message ends with buttonLinearLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
