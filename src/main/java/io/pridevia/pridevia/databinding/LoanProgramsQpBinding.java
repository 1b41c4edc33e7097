/*
 * Wraps the views of the activity_loan_programs_qp layout: inflate builds the view tree and hands
 * it to bind, which finds the two RecyclerView lists and the newPricing button by ID and keeps
 * them in final fields next to the root. If any of those views is missing, bind throws a
 * NullPointerException naming it rather than returning a binding with a null field.
 */
package io.pridevia.pridevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.pridevia.homescout.R;

/**
 * Typed handle on activity_loan_programs_qp, the eligible and ineligible programs of one pricing.
 */
public final class LoanProgramsQpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView eligiblePrograms;

  @NonNull
  public final RecyclerView ineligiblePrograms;

  @NonNull
  public final Button newPricing;

  private LoanProgramsQpBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView eligiblePrograms,
      @NonNull RecyclerView ineligiblePrograms,
      @NonNull Button newPricing) {
    this.rootView = rootView;
    this.eligiblePrograms = eligiblePrograms;
    this.ineligiblePrograms = ineligiblePrograms;
    this.newPricing = newPricing;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanProgramsQpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanProgramsQpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters
    // here, and the root is added by hand only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_loan_programs_qp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanProgramsQpBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      // missingId is set before each lookup so that a break carries the name of the view that was
      // just looked for.
      missingId = "eligiblePrograms";
      RecyclerView eligiblePrograms = rootView.findViewById(R.id.eligiblePrograms);
      if (eligiblePrograms == null) {
        break missingId;
      }

      missingId = "ineligiblePrograms";
      RecyclerView ineligiblePrograms = rootView.findViewById(R.id.ineligiblePrograms);
      if (ineligiblePrograms == null) {
        break missingId;
      }

      missingId = "newPricing";
      Button newPricing = rootView.findViewById(R.id.newPricing);
      if (newPricing == null) {
        break missingId;
      }

      // The root view must itself be a LinearLayout, or this cast throws ClassCastException.
      return new LoanProgramsQpBinding((LinearLayout) rootView, eligiblePrograms, ineligiblePrograms, newPricing);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
