/*
 * Turns the program register layout into one object that holds a scrolling root and two matching
 * sections, each made of a header, an arrow image and a program layout. The inflate overloads
 * inflate the layout and pass it to bind. bind looks up six views by ID in a fixed order and
 * either returns a binding holding all of them or throws, naming the first one absent. The views
 * are final public fields set once by the private constructor.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;

/**
 * Typed handle on product_register: the eligible and ineligible program sections.
 */
public final class ProductRegisterBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout eligibleHeader;

  @NonNull
  public final ImageView eligibleArrow;

  @NonNull
  public final LinearLayout eligibleProgramsLayout;

  @NonNull
  public final LinearLayout ineligibleHeader;

  @NonNull
  public final ImageView ineligibleArrow;

  @NonNull
  public final LinearLayout ineligibleProgramsLayout;

  private ProductRegisterBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout eligibleHeader,
      @NonNull ImageView eligibleArrow,
      @NonNull LinearLayout eligibleProgramsLayout,
      @NonNull LinearLayout ineligibleHeader,
      @NonNull ImageView ineligibleArrow,
      @NonNull LinearLayout ineligibleProgramsLayout) {
    this.rootView = rootView;
    this.eligibleHeader = eligibleHeader;
    this.eligibleArrow = eligibleArrow;
    this.eligibleProgramsLayout = eligibleProgramsLayout;
    this.ineligibleHeader = ineligibleHeader;
    this.ineligibleArrow = ineligibleArrow;
    this.ineligibleProgramsLayout = ineligibleProgramsLayout;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, because the inflater uses parent only for the root's layout
    // params. The addView below does the attaching, and it throws if parent is null.
    View root = inflater.inflate(R.layout.product_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRegisterBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up; a break leaves it on the first name whose lookup
    // returned null.
    String missingId;
    missingId: {
      missingId = "eligibleHeader";
      LinearLayout eligibleHeader = rootView.findViewById(R.id.eligibleHeader);
      if (eligibleHeader == null) {
        break missingId;
      }

      missingId = "eligibleArrow";
      ImageView eligibleArrow = rootView.findViewById(R.id.eligibleArrow);
      if (eligibleArrow == null) {
        break missingId;
      }

      missingId = "eligibleProgramsLayout";
      LinearLayout eligibleProgramsLayout = rootView.findViewById(R.id.eligibleProgramsLayout);
      if (eligibleProgramsLayout == null) {
        break missingId;
      }

      missingId = "ineligibleHeader";
      LinearLayout ineligibleHeader = rootView.findViewById(R.id.ineligibleHeader);
      if (ineligibleHeader == null) {
        break missingId;
      }

      missingId = "ineligibleArrow";
      ImageView ineligibleArrow = rootView.findViewById(R.id.ineligibleArrow);
      if (ineligibleArrow == null) {
        break missingId;
      }

      missingId = "ineligibleProgramsLayout";
      LinearLayout ineligibleProgramsLayout = rootView.findViewById(R.id.ineligibleProgramsLayout);
      if (ineligibleProgramsLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView, the layout's root type, or this cast throws
      // ClassCastException.
      return new ProductRegisterBinding((ScrollView) rootView, eligibleHeader, eligibleArrow, eligibleProgramsLayout, ineligibleHeader, ineligibleArrow, ineligibleProgramsLayout);
    }
    // For example, if eligibleHeader and eligibleArrow are found but eligibleProgramsLayout is
    // not, the message ends in eligibleProgramsLayout and the three ineligible views are never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
