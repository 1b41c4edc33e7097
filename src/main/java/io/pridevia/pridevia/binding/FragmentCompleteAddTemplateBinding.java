/*
 * Wraps the views of the fragment_complete_add_template layout so callers get the root FrameLayout
 * and the complete-template button without repeated lookups. Both inflate overloads build the view
 * tree and hand it to bind, and callers with an existing tree call bind directly. Either way, bind
 * checks every required ID before constructing the object.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import io.pridevia.homescout.R;

public final class FragmentCompleteAddTemplateBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points at the view with ID btnCompleteTemplate; if it is absent, bind's error names that ID,
   * not this field.
   */
  @NonNull
  public final Button completeTemplateButton;

  /**
   * Receives every view bind found but keeps only the root and the button. Arguments are
   * positional, so their order must match the call in bind.
   */
  private FragmentCompleteAddTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull Button completeTemplateButton, @NonNull Guideline guideline6,
      @NonNull ImageView imageView5, @NonNull LinearLayout linearLayout,
      @NonNull TextView textView6, @NonNull TextView tvCompleteTemplate,
      @NonNull TextView tvSubCompleteTemplate) {
    this.rootView = rootView;
    this.completeTemplateButton = completeTemplateButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteAddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteAddTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_complete_add_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteAddTemplateBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "btnCompleteTemplate";
      Button completeTemplateButton = rootView.findViewById(R.id.btnCompleteTemplate);
      if (completeTemplateButton == null) {
        break missingId;
      }

      missingId = "guideline6";
      Guideline guideline6 = rootView.findViewById(R.id.guideline6);
      if (guideline6 == null) {
        break missingId;
      }

      missingId = "imageView5";
      ImageView imageView5 = rootView.findViewById(R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      missingId = "linearLayout";
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      missingId = "textView6";
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      missingId = "tvCompleteTemplate";
      TextView tvCompleteTemplate = rootView.findViewById(R.id.tvCompleteTemplate);
      if (tvCompleteTemplate == null) {
        break missingId;
      }

      missingId = "tvSubCompleteTemplate";
      TextView tvSubCompleteTemplate = rootView.findViewById(R.id.tvSubCompleteTemplate);
      if (tvSubCompleteTemplate == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException after all the lookups have passed.
      return new FragmentCompleteAddTemplateBinding((FrameLayout) rootView, completeTemplateButton,
          guideline6, imageView5, linearLayout, textView6, tvCompleteTemplate, tvSubCompleteTemplate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
