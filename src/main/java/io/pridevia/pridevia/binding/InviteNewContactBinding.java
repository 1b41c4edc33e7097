/*
 * Binds the activity_invite_new_contact layout into one object rooted at a LinearLayout. Its
 * public fields hold the contact-entry fields, role views, header layouts, buttons and a title
 * view. Both inflate overloads build the tree with the inflater, add it to a parent if asked, and
 * then pass it to bind. bind resolves every required ID from the root and either returns a fully
 * populated binding or throws, so a holder of an instance never sees a null field.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.presentation.views.CloseKeyboardView;
import io.pridevia.pridevia.presentation.views.NeonInlineField;
import io.pridevia.pridevia.presentation.views.NeonInlinePhoneInputField;

public final class InviteNewContactBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same view that was inflated or
   * given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CloseKeyboardView closeKeyboardView;

  /**
   * Filled from ID companyNeonField. The company, email, first name, last name and phone fields
   * all drop the NeonField suffix of their ID, while bind's error message uses the ID form.
   */
  @NonNull
  public final NeonInlineField companyField;

  @NonNull
  public final NeonInlineField emailField;

  @NonNull
  public final NeonInlineField firstNameField;

  @NonNull
  public final LinearLayout headerCreateFlowLayout;

  @NonNull
  public final LinearLayout headerUpdateFlowLayout;

  @NonNull
  public final NeonInlineField lastNameField;

  @NonNull
  public final NeonInlinePhoneInputField phoneField;

  @NonNull
  public final LinearLayout roleLinearLayout;

  @NonNull
  public final Spinner roleSpinner;

  /**
   * sendInvitationButton and sendInviteButton are both required and bound to separate IDs, so
   * renaming either ID in the layout makes bind fail.
   */
  @NonNull
  public final Button sendInvitationButton;

  @NonNull
  public final Button sendInviteButton;

  @NonNull
  public final TextView updateTitleTextView;

  /**
   * Of the two title views bind requires, only updateTitleTextView is kept in a field, but
   * titleTextView must still be present for bind to succeed. Arguments are positional and several
   * share a type, so swapping two of them in the call from bind compiles yet binds the wrong view.
   */
  private InviteNewContactBinding(@NonNull LinearLayout rootView,
      @NonNull CloseKeyboardView closeKeyboardView, @NonNull NeonInlineField companyField,
      @NonNull NeonInlineField emailField, @NonNull NeonInlineField firstNameField,
      @NonNull LinearLayout headerCreateFlowLayout, @NonNull LinearLayout headerUpdateFlowLayout,
      @NonNull NeonInlineField lastNameField, @NonNull NeonInlinePhoneInputField phoneField,
      @NonNull LinearLayout roleLinearLayout, @NonNull Spinner roleSpinner,
      @NonNull Button sendInvitationButton, @NonNull Button sendInviteButton,
      @NonNull TextView titleTextView, @NonNull TextView updateTitleTextView) {
    this.rootView = rootView;
    this.closeKeyboardView = closeKeyboardView;
    this.companyField = companyField;
    this.emailField = emailField;
    this.firstNameField = firstNameField;
    this.headerCreateFlowLayout = headerCreateFlowLayout;
    this.headerUpdateFlowLayout = headerUpdateFlowLayout;
    this.lastNameField = lastNameField;
    this.phoneField = phoneField;
    this.roleLinearLayout = roleLinearLayout;
    this.roleSpinner = roleSpinner;
    this.sendInvitationButton = sendInvitationButton;
    this.sendInviteButton = sendInviteButton;
    this.updateTitleTextView = updateTitleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the inflater itself is never
    // asked to attach.
    View root = inflater.inflate(R.layout.activity_invite_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteNewContactBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "closeKeyboardView";
      // findViewById searches rootView and its descendants; if the layout repeats an ID, the first
      // match in traversal order is the one bound.
      CloseKeyboardView closeKeyboardView = rootView.findViewById(R.id.closeKeyboardView);
      if (closeKeyboardView == null) {
        break missingId;
      }

      missingId = "companyNeonField";
      NeonInlineField companyField = rootView.findViewById(R.id.companyNeonField);
      if (companyField == null) {
        break missingId;
      }

      missingId = "emailNeonField";
      NeonInlineField emailField = rootView.findViewById(R.id.emailNeonField);
      if (emailField == null) {
        break missingId;
      }

      missingId = "firstNameNeonField";
      NeonInlineField firstNameField = rootView.findViewById(R.id.firstNameNeonField);
      if (firstNameField == null) {
        break missingId;
      }

      missingId = "headerCreateFlowLayout";
      LinearLayout headerCreateFlowLayout = rootView.findViewById(R.id.headerCreateFlowLayout);
      if (headerCreateFlowLayout == null) {
        break missingId;
      }

      missingId = "headerUpdateFlowLayout";
      LinearLayout headerUpdateFlowLayout = rootView.findViewById(R.id.headerUpdateFlowLayout);
      if (headerUpdateFlowLayout == null) {
        break missingId;
      }

      missingId = "lastNameNeonField";
      NeonInlineField lastNameField = rootView.findViewById(R.id.lastNameNeonField);
      if (lastNameField == null) {
        break missingId;
      }

      missingId = "phoneNeonField";
      // The assignment casts the found view to NeonInlinePhoneInputField, so a view of another
      // class at this ID throws ClassCastException instead of breaking out.
      NeonInlinePhoneInputField phoneField = rootView.findViewById(R.id.phoneNeonField);
      if (phoneField == null) {
        break missingId;
      }

      missingId = "roleLinearLayout";
      LinearLayout roleLinearLayout = rootView.findViewById(R.id.roleLinearLayout);
      if (roleLinearLayout == null) {
        break missingId;
      }

      missingId = "roleSpinner";
      Spinner roleSpinner = rootView.findViewById(R.id.roleSpinner);
      if (roleSpinner == null) {
        break missingId;
      }

      missingId = "sendInvitationButton";
      Button sendInvitationButton = rootView.findViewById(R.id.sendInvitationButton);
      if (sendInvitationButton == null) {
        break missingId;
      }

      missingId = "sendInviteButton";
      Button sendInviteButton = rootView.findViewById(R.id.sendInviteButton);
      if (sendInviteButton == null) {
        break missingId;
      }

      missingId = "titleTextView";
      TextView titleTextView = rootView.findViewById(R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      missingId = "updateTitleTextView";
      TextView updateTitleTextView = rootView.findViewById(R.id.updateTitleTextView);
      if (updateTitleTextView == null) {
        break missingId;
      }

      // Reached only when none of the lookups above broke out; the root cast requires the layout's
      // top view to be a LinearLayout.
      return new InviteNewContactBinding((LinearLayout) rootView, closeKeyboardView, companyField,
          emailField, firstNameField, headerCreateFlowLayout, headerUpdateFlowLayout, lastNameField,
          phoneField, roleLinearLayout, roleSpinner, sendInvitationButton, sendInviteButton,
          titleTextView, updateTitleTextView);
    }
    // Reached only through a break, so missingId holds the first absent ID. For example, if
    // closeKeyboardView and companyNeonField are found but emailNeonField is not, the message ends
    // with emailNeonField and later views are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
