/*
 * Wraps the activity_select_file layout. bind finds the check image, the file container and its
 * label under the LinearLayout root, in that order, and returns a holder whose final fields the
 * screen uses from then on. inflate is the entry point when the tree does not exist yet.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;

/**
 * Typed handle on activity_select_file: the file's container, the check and its label.
 */
public final class ActivitySelectFileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkmarkView;

  @NonNull
  public final FrameLayout fileViewContainer;

  @NonNull
  public final TextView fileSelectedTextView;

  private ActivitySelectFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkmarkView, @NonNull FrameLayout fileViewContainer,
      @NonNull TextView fileSelectedTextView) {
    this.rootView = rootView;
    this.checkmarkView = checkmarkView;
    this.fileViewContainer = fileViewContainer;
    this.fileSelectedTextView = fileSelectedTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without a container's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_file, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFileBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set just before each lookup; for example, when checkmarkView is found but
    // fileViewContainer is not, the exception names fileViewContainer.
    missingId: {
      missingId = "checkmarkView";
      ImageView checkmarkView = rootView.findViewById(R.id.checkmarkView);
      if (checkmarkView == null) {
        break missingId;
      }

      missingId = "fileViewContainer";
      FrameLayout fileViewContainer = rootView.findViewById(R.id.fileViewContainer);
      if (fileViewContainer == null) {
        break missingId;
      }

      missingId = "fileSelectedTextView";
      TextView fileSelectedTextView = rootView.findViewById(R.id.fileSelectedTextView);
      if (fileSelectedTextView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws ClassCastException after all
      // three lookups have passed.
      return new ActivitySelectFileBinding((LinearLayout) rootView, checkmarkView,
          fileViewContainer, fileSelectedTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
