/*
 * Wraps an inflated activity_edit_contact view tree in an object that holds direct references to
 * its views. inflate builds the tree from the layout resource and hands it to bind, and bind can
 * also be called on a tree inflated elsewhere. bind looks up each required view by resource id in
 * a fixed order and builds the instance only if all are found, so every public field of an
 * instance refers to an existing view. If any lookup fails, bind throws a NullPointerException
 * naming the first missing view, and the root must be a ScrollView or the cast in bind fails.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.presentation.views.InputField;

/**
 * Typed handle on activity_edit_contact: the avatar, each contact field with its label, and the
 * withdraw button.
 */
public final class EditContactBinding {
  /**
   * The view passed to bind, cast to ScrollView, and reachable only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressLabel;

  /**
   * InputField is a view type from presentation.views, and bind needs the view under
   * R.id.addressNeonField to be of that class; any other class makes the assignment from
   * findViewById throw ClassCastException before the null check runs.
   */
  @NonNull
  public final InputField addressNeonField;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final InputField cityNeonField;

  /**
   * Only the view reference is held here; the binding attaches no click listener, so any behaviour
   * is added by whoever holds the binding.
   */
  @NonNull
  public final Button deleteInvitationButton;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final InputField emailNeonField;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final InputField firstNeonField;

  @NonNull
  public final TextView lastLabel;

  @NonNull
  public final InputField lastNeonField;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final InputField phoneNeonField;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final InputField stateNeonField;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final InputField unitNeonField;

  @NonNull
  public final TextView zipCodeLabel;

  @NonNull
  public final InputField zipCodeNeonField;

  /**
   * Private, so bind is the only way to build an instance, and every argument that reaches it has
   * already passed its null check.
   */
  private EditContactBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressLabel,
      @NonNull InputField addressNeonField,
      @NonNull ImageView avatarImageView,
      @NonNull TextView cityLabel,
      @NonNull InputField cityNeonField,
      @NonNull Button deleteInvitationButton,
      @NonNull TextView emailLabel,
      @NonNull InputField emailNeonField,
      @NonNull TextView firstLabel,
      @NonNull InputField firstNeonField,
      @NonNull TextView lastLabel,
      @NonNull InputField lastNeonField,
      @NonNull TextView phoneLabel,
      @NonNull InputField phoneNeonField,
      @NonNull TextView stateLabel,
      @NonNull InputField stateNeonField,
      @NonNull TextView unitLabel,
      @NonNull InputField unitNeonField,
      @NonNull TextView zipCodeLabel,
      @NonNull InputField zipCodeNeonField) {
    this.rootView = rootView;
    this.addressLabel = addressLabel;
    this.addressNeonField = addressNeonField;
    this.avatarImageView = avatarImageView;
    this.cityLabel = cityLabel;
    this.cityNeonField = cityNeonField;
    this.deleteInvitationButton = deleteInvitationButton;
    this.emailLabel = emailLabel;
    this.emailNeonField = emailNeonField;
    this.firstLabel = firstLabel;
    this.firstNeonField = firstNeonField;
    this.lastLabel = lastLabel;
    this.lastNeonField = lastNeonField;
    this.phoneLabel = phoneLabel;
    this.phoneNeonField = phoneNeonField;
    this.stateLabel = stateLabel;
    this.stateNeonField = stateNeonField;
    this.unitLabel = unitLabel;
    this.unitNeonField = unitNeonField;
    this.zipCodeLabel = zipCodeLabel;
    this.zipCodeNeonField = zipCodeNeonField;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditContactBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and stop at the first failure. For example, if both emailLabel
    // and unitLabel are absent, the first six lookups succeed, missingId is set to emailLabel, the
    // break skips the return, and only emailLabel is reported.
    missingId: {
      missingId = "addressLabel";
      TextView addressLabel = rootView.findViewById(R.id.addressLabel);
      if (addressLabel == null) {
        break missingId;
      }

      missingId = "addressNeonField";
      InputField addressNeonField = rootView.findViewById(R.id.addressNeonField);
      if (addressNeonField == null) {
        break missingId;
      }

      missingId = "avatarImageView";
      ImageView avatarImageView = rootView.findViewById(R.id.avatarImageView);
      if (avatarImageView == null) {
        break missingId;
      }

      missingId = "cityLabel";
      TextView cityLabel = rootView.findViewById(R.id.cityLabel);
      if (cityLabel == null) {
        break missingId;
      }

      missingId = "cityNeonField";
      InputField cityNeonField = rootView.findViewById(R.id.cityNeonField);
      if (cityNeonField == null) {
        break missingId;
      }

      missingId = "deleteInvitationButton";
      Button deleteInvitationButton = rootView.findViewById(R.id.deleteInvitationButton);
      if (deleteInvitationButton == null) {
        break missingId;
      }

      missingId = "emailLabel";
      TextView emailLabel = rootView.findViewById(R.id.emailLabel);
      if (emailLabel == null) {
        break missingId;
      }

      missingId = "emailNeonField";
      InputField emailNeonField = rootView.findViewById(R.id.emailNeonField);
      if (emailNeonField == null) {
        break missingId;
      }

      missingId = "firstLabel";
      TextView firstLabel = rootView.findViewById(R.id.firstLabel);
      if (firstLabel == null) {
        break missingId;
      }

      missingId = "firstNeonField";
      InputField firstNeonField = rootView.findViewById(R.id.firstNeonField);
      if (firstNeonField == null) {
        break missingId;
      }

      missingId = "lastLabel";
      TextView lastLabel = rootView.findViewById(R.id.lastLabel);
      if (lastLabel == null) {
        break missingId;
      }

      missingId = "lastNeonField";
      InputField lastNeonField = rootView.findViewById(R.id.lastNeonField);
      if (lastNeonField == null) {
        break missingId;
      }

      missingId = "phoneLabel";
      TextView phoneLabel = rootView.findViewById(R.id.phoneLabel);
      if (phoneLabel == null) {
        break missingId;
      }

      missingId = "phoneNeonField";
      InputField phoneNeonField = rootView.findViewById(R.id.phoneNeonField);
      if (phoneNeonField == null) {
        break missingId;
      }

      missingId = "stateLabel";
      TextView stateLabel = rootView.findViewById(R.id.stateLabel);
      if (stateLabel == null) {
        break missingId;
      }

      missingId = "stateNeonField";
      InputField stateNeonField = rootView.findViewById(R.id.stateNeonField);
      if (stateNeonField == null) {
        break missingId;
      }

      missingId = "unitLabel";
      TextView unitLabel = rootView.findViewById(R.id.unitLabel);
      if (unitLabel == null) {
        break missingId;
      }

      missingId = "unitNeonField";
      InputField unitNeonField = rootView.findViewById(R.id.unitNeonField);
      if (unitNeonField == null) {
        break missingId;
      }

      missingId = "zipCodeLabel";
      TextView zipCodeLabel = rootView.findViewById(R.id.zipCodeLabel);
      if (zipCodeLabel == null) {
        break missingId;
      }

      missingId = "zipCodeNeonField";
      InputField zipCodeNeonField = rootView.findViewById(R.id.zipCodeNeonField);
      if (zipCodeNeonField == null) {
        break missingId;
      }

      // The cast assumes the root of the bound tree is a ScrollView; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new EditContactBinding((ScrollView) rootView, addressLabel, addressNeonField,
          avatarImageView, cityLabel, cityNeonField, deleteInvitationButton, emailLabel,
          emailNeonField, firstLabel, firstNeonField, lastLabel, lastNeonField, phoneLabel,
          phoneNeonField, stateLabel, stateNeonField, unitLabel, unitNeonField,
          zipCodeLabel, zipCodeNeonField);
    }
    // Reached only through a break. For a missing emailLabel the message reads "Missing required
    // view with ID: emailLabel", using the field name, which in this file matches the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
