/*
 * Binds the application layout of the pricing wizard. bind requires three ids under the
 * LinearLayout root and returns a holder that exposes the tab strip and the contact spinner.
 * inflate creates the tree first and can add it to a parent.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import io.pridevia.homescout.R;

/**
 * Typed handle on application (the pricing wizard): its step tabs, contact spinner and step container.
 */
public final class ApplicationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Spinner contactSpinner;

  private ApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull Spinner contactSpinner,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.contactSpinner = contactSpinner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached, so the returned view is the
    // layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in declaration order; the first one that finds nothing ends the block, and
    // missingId then holds that id for the exception.
    missingId: {
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "contactSpinner";
      Spinner contactSpinner = rootView.findViewById(R.id.contactSpinner);
      if (contactSpinner == null) {
        break missingId;
      }

      missingId = "content";
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ApplicationBinding((LinearLayout) rootView, tabLayout, contactSpinner, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
