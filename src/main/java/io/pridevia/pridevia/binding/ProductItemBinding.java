/*
 * Turns one program row layout into an object that holds its root and its three text views:
 * program name, rate and monthly payment. The inflate overloads create the row and hand it to
 * bind. bind finds each text view by ID and throws if any is absent, so a returned binding never
 * has a null view.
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
 * Typed handle on product_item, one eligible program row.
 */
public final class ProductItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView monthlyPayment;

  private ProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView programName,
      @NonNull TextView rate,
      @NonNull TextView monthlyPayment) {
    this.rootView = rootView;
    this.programName = programName;
    this.rate = rate;
    this.monthlyPayment = monthlyPayment;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row layout params from it without adding it.
    // Attaching happens only on request below, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "programName";
      TextView programName = rootView.findViewById(R.id.programName);
      if (programName == null) {
        break missingId;
      }

      missingId = "rate";
      TextView rate = rootView.findViewById(R.id.rate);
      if (rate == null) {
        break missingId;
      }

      missingId = "monthlyPayment";
      TextView monthlyPayment = rootView.findViewById(R.id.monthlyPayment);
      if (monthlyPayment == null) {
        break missingId;
      }

      // rootView must be the row's LinearLayout root, or this cast fails.
      return new ProductItemBinding((LinearLayout) rootView, programName, rate, monthlyPayment);
    }
    // Reached only by a break, with missingId naming the first view not found; for example, a
    // missing rate gives "Missing required view with ID: rate".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
