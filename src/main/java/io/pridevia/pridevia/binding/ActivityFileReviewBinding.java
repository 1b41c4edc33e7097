/*
 * Gives a screen typed, non-null access to the views of the activity_file_review layout: the root
 * LinearLayout, the progress and message lines, the file container, the reason field and the four
 * buttons. inflate builds the view tree and hands it to bind. bind looks up each child by id once
 * and either builds the holder or throws. Callers then keep the holder and read its final fields
 * instead of searching the tree again.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;

/**
 * Typed handle on activity_file_review: progress, the file, a message line, the rejection reason and the
 * review buttons.
 */
public final class ActivityFileReviewBinding {
  /**
   * Kept private and reached only through getRoot; typed as LinearLayout because bind casts the
   * root it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button approveButton;

  @NonNull
  public final FrameLayout fileViewContainer;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final EditText reasonEditText;

  @NonNull
  public final Button rejectButton;

  @NonNull
  public final Button submitButton;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments can be null.
   */
  private ActivityFileReviewBinding(@NonNull LinearLayout rootView, @NonNull Button approveButton,
      @NonNull FrameLayout fileViewContainer, @NonNull TextView messageTextView,
      @NonNull Button nextButton, @NonNull TextView progressTextView,
      @NonNull EditText reasonEditText, @NonNull Button rejectButton,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.fileViewContainer = fileViewContainer;
    this.messageTextView = messageTextView;
    this.nextButton = nextButton;
    this.progressTextView = progressTextView;
    this.reasonEditText = reasonEditText;
    this.rejectButton = rejectButton;
    this.submitButton = submitButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent while still
    // returning the inflated root itself; with true it would return parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_file_review, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileReviewBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its id in missingId, so a break out of this labeled block leaves
    // the name of the view that was not found.
    missingId: {
      missingId = "approveButton";
      Button approveButton = rootView.findViewById(R.id.approveButton);
      if (approveButton == null) {
        break missingId;
      }

      missingId = "fileViewContainer";
      FrameLayout fileViewContainer = rootView.findViewById(R.id.fileViewContainer);
      if (fileViewContainer == null) {
        break missingId;
      }

      missingId = "messageTextView";
      TextView messageTextView = rootView.findViewById(R.id.messageTextView);
      if (messageTextView == null) {
        break missingId;
      }

      missingId = "nextButton";
      Button nextButton = rootView.findViewById(R.id.nextButton);
      if (nextButton == null) {
        break missingId;
      }

      missingId = "progressTextView";
      TextView progressTextView = rootView.findViewById(R.id.progressTextView);
      if (progressTextView == null) {
        break missingId;
      }

      missingId = "reasonEditText";
      EditText reasonEditText = rootView.findViewById(R.id.reasonEditText);
      if (reasonEditText == null) {
        break missingId;
      }

      missingId = "rejectButton";
      Button rejectButton = rootView.findViewById(R.id.rejectButton);
      if (rejectButton == null) {
        break missingId;
      }

      missingId = "submitButton";
      Button submitButton = rootView.findViewById(R.id.submitButton);
      if (submitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all eight
      // lookups succeeded.
      return new ActivityFileReviewBinding((LinearLayout) rootView, approveButton,
          fileViewContainer, messageTextView, nextButton, progressTextView, reasonEditText,
          rejectButton, submitButton);
    }
    // Reached only through a break; for example, a layout without submitButton passes the first
    // seven lookups and fails with "Missing required view with ID: submitButton".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
