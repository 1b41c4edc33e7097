/*
 * Turns the program detail layout into one object that holds a scrolling root, two lists, five
 * text views and a button. inflate inflates the layout, optionally adds it to a parent and hands
 * it to bind. bind finds each of the eight children by ID, in the order of the constructor's
 * parameters, and builds the binding only when every lookup succeeds. A missing view stops the
 * lookups at once and ends in a NullPointerException naming it, so a returned binding has no null
 * field.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.pridevia.homescout.R;

/**
 * Typed handle on activity_program_detail_qp, one program's loan details, fees and closing costs.
 */
public final class ProgramDetailQPBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView estimatedFees;

  @NonNull
  public final RecyclerView loanDetails;

  @NonNull
  public final TextView openCost;

  @NonNull
  public final RecyclerView totalCosts;

  @NonNull
  public final TextView preparingClosingCost;

  @NonNull
  public final TextView nonPrepaidClosingCost;

  @NonNull
  public final TextView totalClosingCost;

  @NonNull
  public final Button inviteLead;

  private ProgramDetailQPBinding(@NonNull ScrollView rootView,
      @NonNull TextView estimatedFees,
      @NonNull RecyclerView loanDetails,
      @NonNull TextView openCost,
      @NonNull RecyclerView totalCosts,
      @NonNull TextView preparingClosingCost,
      @NonNull TextView nonPrepaidClosingCost,
      @NonNull TextView totalClosingCost,
      @NonNull Button inviteLead) {
    this.rootView = rootView;
    this.estimatedFees = estimatedFees;
    this.loanDetails = loanDetails;
    this.openCost = openCost;
    this.totalCosts = totalCosts;
    this.preparingClosingCost = preparingClosingCost;
    this.nonPrepaidClosingCost = nonPrepaidClosingCost;
    this.totalClosingCost = totalClosingCost;
    this.inviteLead = inviteLead;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramDetailQPBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramDetailQPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to make layout params and never attaches. Attaching is
    // done by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_program_detail_qp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramDetailQPBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "estimatedFees";
      TextView estimatedFees = rootView.findViewById(R.id.estimatedFees);
      if (estimatedFees == null) {
        break missingId;
      }

      missingId = "loanDetails";
      RecyclerView loanDetails = rootView.findViewById(R.id.loanDetails);
      if (loanDetails == null) {
        break missingId;
      }

      // The reported name is the layout's ID, not the field name: a missing openCost view is
      // reported as open_cost.
      missingId = "open_cost";
      TextView openCost = rootView.findViewById(R.id.open_cost);
      if (openCost == null) {
        break missingId;
      }

      missingId = "totalCosts";
      RecyclerView totalCosts = rootView.findViewById(R.id.totalCosts);
      if (totalCosts == null) {
        break missingId;
      }

      missingId = "preparingClosingCost";
      TextView preparingClosingCost = rootView.findViewById(R.id.preparingClosingCost);
      if (preparingClosingCost == null) {
        break missingId;
      }

      missingId = "nonPrepaidClosingCost";
      TextView nonPrepaidClosingCost = rootView.findViewById(R.id.nonPrepaidClosingCost);
      if (nonPrepaidClosingCost == null) {
        break missingId;
      }

      missingId = "totalClosingCost";
      TextView totalClosingCost = rootView.findViewById(R.id.totalClosingCost);
      if (totalClosingCost == null) {
        break missingId;
      }

      missingId = "inviteLead";
      Button inviteLead = rootView.findViewById(R.id.inviteLead);
      if (inviteLead == null) {
        break missingId;
      }

      // Valid only when rootView is this layout's ScrollView root; another root type throws
      // ClassCastException here, after all eight lookups have passed.
      return new ProgramDetailQPBinding((ScrollView) rootView, estimatedFees, loanDetails, openCost, totalCosts, preparingClosingCost, nonPrepaidClosingCost, totalClosingCost, inviteLead);
    }
    // missingId holds the name set just before the failing lookup, because every break follows its
    // own assignment.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
