/*
 * Gives typed access to the views of an applicant form whose root is a CardView holding text
 * inputs, radio groups, a checkbox and their title labels. Both inflate overloads build the root
 * view and pass it to bind. bind finds each required view by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. On success the private constructor
 * keeps the views callers use as public final fields, and getRoot returns the CardView for
 * display. The name reported in an error is a camel-case form of the resource ID, which for
 * several views differs from the field that holds it.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentPricingApplicantFormBinding {
  /**
   * Set from the view given to bind, which bind casts to CardView, so the layout's top-level
   * element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Found under ID error_email; a missing view is reported as "errorEmail", not under this field's
   * name.
   */
  @NonNull
  public final TextView errorEmailText;

  /**
   * Found under ID img_monthy_income, which is spelled differently from this field; search with
   * the ID's spelling, which is also the spelling of the reported name "imgMonthyIncome".
   */
  @NonNull
  public final ImageView monthlyIncomeImage;

  /**
   * Found under ID layout_credit_score_ef; the tu and xp layouts below follow the same ID pattern.
   */
  @NonNull
  public final ConstraintLayout creditScoreEfLayout;

  @NonNull
  public final ConstraintLayout creditScoreTuLayout;

  @NonNull
  public final ConstraintLayout creditScoreXpLayout;

  /**
   * Found under ID rb_no_eligible_va_loan; its partner is yesEligibleVaLoanRadio, and both are
   * looked up separately from the group that holds them.
   */
  @NonNull
  public final RadioButton noEligibleVaLoanRadio;

  /**
   * Found under ID rb_no_self_employed; yesSelfEmployedRadio is its partner, and selfEmployedGroup
   * is the group.
   */
  @NonNull
  public final RadioButton noSelfEmployedRadio;

  @NonNull
  public final RadioButton yesEligibleVaLoanRadio;

  @NonNull
  public final RadioButton yesSelfEmployedRadio;

  /**
   * Found under ID rg_is_eligible_for_va_loan; a missing view is reported as
   * "rgIsEligibleForVaLoan".
   */
  @NonNull
  public final RadioGroup eligibleForVaLoanGroup;

  /**
   * Found under ID rg_self_employed; a missing view is reported as "rgSelfEmployed".
   */
  @NonNull
  public final RadioGroup selfEmployedGroup;

  /**
   * Found under ID text_optional_middle_name; optionalSuffixText below comes from
   * text_optional_suffix.
   */
  @NonNull
  public final TextView optionalMiddleNameText;

  @NonNull
  public final TextView optionalSuffixText;

  /**
   * Found under ID til_citizenship. Unlike the other til_ IDs, which resolve to EditText, this one
   * must be an AutoCompleteTextView in the layout.
   */
  @NonNull
  public final AutoCompleteTextView citizenshipInput;

  /**
   * Found under ID til_ef; tuInput and xpInput come from til_tu and til_xp, with titles under
   * title_ef, title_tu and title_xp.
   */
  @NonNull
  public final EditText efInput;

  /**
   * Found under ID til_email; errorEmailText is the separate view under error_email.
   */
  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final EditText middleNameInput;

  /**
   * Found under ID til_monthy_income and typed as CustomEditText, so the layout must declare that
   * class at this ID or bind throws ClassCastException.
   */
  @NonNull
  public final CustomEditText monthlyIncomeInput;

  /**
   * Found under ID til_social_security; a missing view is reported as "tilSocialSecurity".
   */
  @NonNull
  public final EditText socialSecurityInput;

  @NonNull
  public final EditText suffixInput;

  @NonNull
  public final EditText tuInput;

  @NonNull
  public final EditText xpInput;

  /**
   * Each title field is found under the matching title_ ID, for example title_citizenship here.
   */
  @NonNull
  public final TextView citizenshipTitle;

  @NonNull
  public final TextView creditScoreTitle;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView firstNameTitle;

  /**
   * Found under ID title_is_eligible_for_va_loan; the field drops the "is" that the ID and the
   * reported name keep.
   */
  @NonNull
  public final TextView eligibleForVaLoanTitle;

  @NonNull
  public final TextView lastNameTitle;

  @NonNull
  public final TextView middleNameTitle;

  /**
   * Found under ID title_monthy_income, spelled differently from this field.
   */
  @NonNull
  public final TextView monthlyIncomeTitle;

  @NonNull
  public final TextView selfEmployedTitle;

  @NonNull
  public final TextView socialSecurityTitle;

  @NonNull
  public final TextView suffixTitle;

  /**
   * Arguments arrive by position from bind, and many share a type such as TextView, EditText or
   * RadioButton. Reordering parameters without changing the call in bind would put a view in the
   * wrong field without any error.
   */
  private FragmentPricingApplicantFormBinding(@NonNull CardView rootView,
      @NonNull CheckBox checkSameMailing, @NonNull TextView errorEmailText,
      @NonNull ImageView monthlyIncomeImage, @NonNull ConstraintLayout creditScoreEfLayout,
      @NonNull ConstraintLayout creditScoreTuLayout, @NonNull ConstraintLayout creditScoreXpLayout,
      @NonNull RadioButton noEligibleVaLoanRadio, @NonNull RadioButton noSelfEmployedRadio,
      @NonNull RadioButton noPermanentResidenceRadio, @NonNull RadioButton permanentResidenceRadio,
      @NonNull RadioButton usCitizenRadio, @NonNull RadioButton yesEligibleVaLoanRadio,
      @NonNull RadioButton yesSelfEmployedRadio, @NonNull RadioGroup eligibleForVaLoanGroup,
      @NonNull RadioGroup residenceStatusGroup, @NonNull RadioGroup selfEmployedGroup,
      @NonNull TextView optionalMiddleNameText, @NonNull TextView optionalSuffixText,
      @NonNull TextView textView23, @NonNull TextView textView24,
      @NonNull AutoCompleteTextView citizenshipInput, @NonNull EditText efInput,
      @NonNull EditText emailInput, @NonNull EditText firstNameInput,
      @NonNull EditText lastNameInput, @NonNull EditText middleNameInput,
      @NonNull CustomEditText monthlyIncomeInput, @NonNull EditText socialSecurityInput,
      @NonNull EditText suffixInput, @NonNull EditText tuInput, @NonNull EditText xpInput,
      @NonNull TextView citizenshipTitle, @NonNull TextView creditScoreTitle,
      @NonNull TextView efTitle, @NonNull TextView emailTitle, @NonNull TextView firstNameTitle,
      @NonNull TextView eligibleForVaLoanTitle, @NonNull TextView lastNameTitle,
      @NonNull TextView middleNameTitle, @NonNull TextView monthlyIncomeTitle,
      @NonNull TextView selfEmployedTitle, @NonNull TextView socialSecurityTitle,
      @NonNull TextView suffixTitle, @NonNull TextView tuTitle, @NonNull TextView xpTitle) {
    this.rootView = rootView;
    this.errorEmailText = errorEmailText;
    this.monthlyIncomeImage = monthlyIncomeImage;
    this.creditScoreEfLayout = creditScoreEfLayout;
    this.creditScoreTuLayout = creditScoreTuLayout;
    this.creditScoreXpLayout = creditScoreXpLayout;
    this.noEligibleVaLoanRadio = noEligibleVaLoanRadio;
    this.noSelfEmployedRadio = noSelfEmployedRadio;
    this.yesEligibleVaLoanRadio = yesEligibleVaLoanRadio;
    this.yesSelfEmployedRadio = yesSelfEmployedRadio;
    this.eligibleForVaLoanGroup = eligibleForVaLoanGroup;
    this.selfEmployedGroup = selfEmployedGroup;
    this.optionalMiddleNameText = optionalMiddleNameText;
    this.optionalSuffixText = optionalSuffixText;
    this.citizenshipInput = citizenshipInput;
    this.efInput = efInput;
    this.emailInput = emailInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.middleNameInput = middleNameInput;
    this.monthlyIncomeInput = monthlyIncomeInput;
    this.socialSecurityInput = socialSecurityInput;
    this.suffixInput = suffixInput;
    this.tuInput = tuInput;
    this.xpInput = xpInput;
    this.citizenshipTitle = citizenshipTitle;
    this.creditScoreTitle = creditScoreTitle;
    this.emailTitle = emailTitle;
    this.firstNameTitle = firstNameTitle;
    this.eligibleForVaLoanTitle = eligibleForVaLoanTitle;
    this.lastNameTitle = lastNameTitle;
    this.middleNameTitle = middleNameTitle;
    this.monthlyIncomeTitle = monthlyIncomeTitle;
    this.selfEmployedTitle = selfEmployedTitle;
    this.socialSecurityTitle = socialSecurityTitle;
    this.suffixTitle = suffixTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPricingApplicantFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPricingApplicantFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout params for that container. Attaching
    // stays false so that inflate returns the form's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_pricing_applicant_form, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPricingApplicantFormBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String missingId;
    // Each lookup first stores its name in missingId, so a break out of this labeled block leaves
    // the name of the first view not found. Only when every lookup succeeds does the return inside
    // the block run. For example, if only title_xp is absent, every earlier lookup passes and the
    // message reads "Missing required view with ID: titleXp".
    missingId: {
      missingId = "checkSameMailing";
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID. Its generic result is cast at the assignment, so a view of another class under the ID
      // throws ClassCastException instead of taking the break.
      CheckBox checkSameMailing = rootView.findViewById(R.id.check_same_mailing);
      if (checkSameMailing == null) {
        break missingId;
      }

      missingId = "errorEmail";
      TextView errorEmailText = rootView.findViewById(R.id.error_email);
      if (errorEmailText == null) {
        break missingId;
      }

      // The reported name follows the ID, so a failure here reads "imgMonthyIncome" even though
      // the field is monthlyIncomeImage.
      missingId = "imgMonthyIncome";
      ImageView monthlyIncomeImage = rootView.findViewById(R.id.img_monthy_income);
      if (monthlyIncomeImage == null) {
        break missingId;
      }

      missingId = "layoutCreditScoreEf";
      ConstraintLayout creditScoreEfLayout = rootView.findViewById(R.id.layout_credit_score_ef);
      if (creditScoreEfLayout == null) {
        break missingId;
      }

      missingId = "layoutCreditScoreTu";
      ConstraintLayout creditScoreTuLayout = rootView.findViewById(R.id.layout_credit_score_tu);
      if (creditScoreTuLayout == null) {
        break missingId;
      }

      missingId = "layoutCreditScoreXp";
      ConstraintLayout creditScoreXpLayout = rootView.findViewById(R.id.layout_credit_score_xp);
      if (creditScoreXpLayout == null) {
        break missingId;
      }

      missingId = "rbNoEligibleVaLoan";
      RadioButton noEligibleVaLoanRadio = rootView.findViewById(R.id.rb_no_eligible_va_loan);
      if (noEligibleVaLoanRadio == null) {
        break missingId;
      }

      missingId = "rbNoSelfEmployed";
      RadioButton noSelfEmployedRadio = rootView.findViewById(R.id.rb_no_self_employed);
      if (noSelfEmployedRadio == null) {
        break missingId;
      }

      // Found under ID rb_nopermanent and reported as "rbNopermanent"; the view is passed on as
      // noPermanentResidenceRadio.
      missingId = "rbNopermanent";
      RadioButton noPermanentResidenceRadio = rootView.findViewById(R.id.rb_nopermanent);
      if (noPermanentResidenceRadio == null) {
        break missingId;
      }

      missingId = "rbPermanent";
      RadioButton permanentResidenceRadio = rootView.findViewById(R.id.rb_permanent);
      if (permanentResidenceRadio == null) {
        break missingId;
      }

      missingId = "rbUsCitizen";
      RadioButton usCitizenRadio = rootView.findViewById(R.id.rb_us_citizen);
      if (usCitizenRadio == null) {
        break missingId;
      }

      missingId = "rbYesEligibleVaLoan";
      RadioButton yesEligibleVaLoanRadio = rootView.findViewById(R.id.rb_yes_eligible_va_loan);
      if (yesEligibleVaLoanRadio == null) {
        break missingId;
      }

      missingId = "rbYesSelfEmployed";
      RadioButton yesSelfEmployedRadio = rootView.findViewById(R.id.rb_yes_self_employed);
      if (yesSelfEmployedRadio == null) {
        break missingId;
      }

      missingId = "rgIsEligibleForVaLoan";
      RadioGroup eligibleForVaLoanGroup = rootView.findViewById(R.id.rg_is_eligible_for_va_loan);
      if (eligibleForVaLoanGroup == null) {
        break missingId;
      }

      // Found under ID rg_residence_status; it must be present for bind to succeed, like every
      // other lookup in this block.
      missingId = "rgResidenceStatus";
      RadioGroup residenceStatusGroup = rootView.findViewById(R.id.rg_residence_status);
      if (residenceStatusGroup == null) {
        break missingId;
      }

      missingId = "rgSelfEmployed";
      RadioGroup selfEmployedGroup = rootView.findViewById(R.id.rg_self_employed);
      if (selfEmployedGroup == null) {
        break missingId;
      }

      missingId = "textOptionalMiddleName";
      TextView optionalMiddleNameText = rootView.findViewById(R.id.text_optional_middle_name);
      if (optionalMiddleNameText == null) {
        break missingId;
      }

      missingId = "textOptionalSuffix";
      TextView optionalSuffixText = rootView.findViewById(R.id.text_optional_suffix);
      if (optionalSuffixText == null) {
        break missingId;
      }

      // Looked up under ID textView23, and a missing view stops bind just as any other lookup
      // does; the same holds for textView24 below.
      missingId = "textView23";
      TextView textView23 = rootView.findViewById(R.id.textView23);
      if (textView23 == null) {
        break missingId;
      }

      missingId = "textView24";
      TextView textView24 = rootView.findViewById(R.id.textView24);
      if (textView24 == null) {
        break missingId;
      }

      missingId = "tilCitizenship";
      AutoCompleteTextView citizenshipInput = rootView.findViewById(R.id.til_citizenship);
      if (citizenshipInput == null) {
        break missingId;
      }

      missingId = "tilEf";
      EditText efInput = rootView.findViewById(R.id.til_ef);
      if (efInput == null) {
        break missingId;
      }

      missingId = "tilEmail";
      EditText emailInput = rootView.findViewById(R.id.til_email);
      if (emailInput == null) {
        break missingId;
      }

      missingId = "tilFirstName";
      EditText firstNameInput = rootView.findViewById(R.id.til_first_name);
      if (firstNameInput == null) {
        break missingId;
      }

      missingId = "tilLastName";
      EditText lastNameInput = rootView.findViewById(R.id.til_last_name);
      if (lastNameInput == null) {
        break missingId;
      }

      missingId = "tilMiddleName";
      EditText middleNameInput = rootView.findViewById(R.id.til_middle_name);
      if (middleNameInput == null) {
        break missingId;
      }

      // The reported name here is "tilMonthyIncome", while the field that receives this view is
      // monthlyIncomeInput.
      missingId = "tilMonthyIncome";
      CustomEditText monthlyIncomeInput = rootView.findViewById(R.id.til_monthy_income);
      if (monthlyIncomeInput == null) {
        break missingId;
      }

      missingId = "tilSocialSecurity";
      EditText socialSecurityInput = rootView.findViewById(R.id.til_social_security);
      if (socialSecurityInput == null) {
        break missingId;
      }

      missingId = "tilSuffix";
      EditText suffixInput = rootView.findViewById(R.id.til_suffix);
      if (suffixInput == null) {
        break missingId;
      }

      missingId = "tilTu";
      EditText tuInput = rootView.findViewById(R.id.til_tu);
      if (tuInput == null) {
        break missingId;
      }

      missingId = "tilXp";
      EditText xpInput = rootView.findViewById(R.id.til_xp);
      if (xpInput == null) {
        break missingId;
      }

      missingId = "titleCitizenship";
      TextView citizenshipTitle = rootView.findViewById(R.id.title_citizenship);
      if (citizenshipTitle == null) {
        break missingId;
      }

      missingId = "titleCreditScore";
      TextView creditScoreTitle = rootView.findViewById(R.id.title_credit_score);
      if (creditScoreTitle == null) {
        break missingId;
      }

      // Found under ID title_ef; a missing view is reported as "titleEf".
      missingId = "titleEf";
      TextView efTitle = rootView.findViewById(R.id.title_ef);
      if (efTitle == null) {
        break missingId;
      }

      missingId = "titleEmail";
      TextView emailTitle = rootView.findViewById(R.id.title_email);
      if (emailTitle == null) {
        break missingId;
      }

      missingId = "titleFirstName";
      TextView firstNameTitle = rootView.findViewById(R.id.title_first_name);
      if (firstNameTitle == null) {
        break missingId;
      }

      missingId = "titleIsEligibleForVaLoan";
      TextView eligibleForVaLoanTitle = rootView.findViewById(R.id.title_is_eligible_for_va_loan);
      if (eligibleForVaLoanTitle == null) {
        break missingId;
      }

      missingId = "titleLastName";
      TextView lastNameTitle = rootView.findViewById(R.id.title_last_name);
      if (lastNameTitle == null) {
        break missingId;
      }

      missingId = "titleMiddleName";
      TextView middleNameTitle = rootView.findViewById(R.id.title_middle_name);
      if (middleNameTitle == null) {
        break missingId;
      }

      missingId = "titleMonthyIncome";
      TextView monthlyIncomeTitle = rootView.findViewById(R.id.title_monthy_income);
      if (monthlyIncomeTitle == null) {
        break missingId;
      }

      missingId = "titleSelfEmployed";
      TextView selfEmployedTitle = rootView.findViewById(R.id.title_self_employed);
      if (selfEmployedTitle == null) {
        break missingId;
      }

      missingId = "titleSocialSecurity";
      TextView socialSecurityTitle = rootView.findViewById(R.id.title_social_security);
      if (socialSecurityTitle == null) {
        break missingId;
      }

      missingId = "titleSuffix";
      TextView suffixTitle = rootView.findViewById(R.id.title_suffix);
      if (suffixTitle == null) {
        break missingId;
      }

      missingId = "titleTu";
      TextView tuTitle = rootView.findViewById(R.id.title_tu);
      if (tuTitle == null) {
        break missingId;
      }

      // Last lookup: once it succeeds, every required view has been found and the block reaches
      // the constructor call.
      missingId = "titleXp";
      TextView xpTitle = rootView.findViewById(R.id.title_xp);
      if (xpTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a CardView, even when
      // every lookup succeeded.
      return new FragmentPricingApplicantFormBinding((CardView) rootView, checkSameMailing,
          errorEmailText, monthlyIncomeImage, creditScoreEfLayout, creditScoreTuLayout,
          creditScoreXpLayout, noEligibleVaLoanRadio, noSelfEmployedRadio, noPermanentResidenceRadio,
          permanentResidenceRadio, usCitizenRadio, yesEligibleVaLoanRadio, yesSelfEmployedRadio,
          eligibleForVaLoanGroup, residenceStatusGroup, selfEmployedGroup, optionalMiddleNameText,
          optionalSuffixText, textView23, textView24, citizenshipInput, efInput, emailInput,
          firstNameInput, lastNameInput, middleNameInput, monthlyIncomeInput, socialSecurityInput,
          suffixInput, tuInput, xpInput, citizenshipTitle, creditScoreTitle, efTitle, emailTitle,
          firstNameTitle, eligibleForVaLoanTitle, lastNameTitle, middleNameTitle,
          monthlyIncomeTitle, selfEmployedTitle, socialSecurityTitle, suffixTitle, tuTitle,
          xpTitle);
    }
    // Reached only through a break, so missingId always holds the name of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
