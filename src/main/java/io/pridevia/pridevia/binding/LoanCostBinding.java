/*
 * Binds an inflated loan_cost tree. inflate creates it from the layout resource, and bind looks up
 * openCostLayout and totalCosts in that order. It returns an instance only when both are found and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;

/**
 * Typed handle on loan_cost: the costs header and the costs it expands.
 */
public final class LoanCostBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout openCostLayout;

  @NonNull
  public final TextView totalCosts;

  private LoanCostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout openCostLayout,
      @NonNull TextView totalCosts) {
    this.rootView = rootView;
    this.openCostLayout = openCostLayout;
    this.totalCosts = totalCosts;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loan_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanCostBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "openCostLayout";
      // The resource id is open_cost_layout while the reported name is openCostLayout, so a
      // failure message gives the field name, not the id as written in the layout.
      LinearLayout openCostLayout = rootView.findViewById(R.id.open_cost_layout);
      if (openCostLayout == null) {
        break missingId;
      }

      missingId = "totalCosts";
      TextView totalCosts = rootView.findViewById(R.id.totalCosts);
      if (totalCosts == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException even when
      // both lookups have succeeded.
      return new LoanCostBinding((LinearLayout) rootView, openCostLayout, totalCosts);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
