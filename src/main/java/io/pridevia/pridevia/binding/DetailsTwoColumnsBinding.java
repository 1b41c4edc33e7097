/*
 * Holds the three children of details_two_columns under a LinearLayout root: a key text view, a
 * value text view and a nested RecyclerView. bind requires all three ids, so the layout must
 * contain the RecyclerView even for rows that use only the two text views. inflate builds the tree
 * and passes its root to bind.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.pridevia.homescout.R;

/**
 * Typed handle on details_two_columns: a key/value row, or in fees mode the nested list of fees.
 */
public final class DetailsTwoColumnsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailKey;

  @NonNull
  public final TextView detailValue;

  @NonNull
  public final RecyclerView recyclerFees;

  private DetailsTwoColumnsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailKey,
      @NonNull TextView detailValue,
      @NonNull RecyclerView recyclerFees) {
    this.rootView = rootView;
    this.detailKey = detailKey;
    this.detailValue = detailValue;
    this.recyclerFees = recyclerFees;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsTwoColumnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsTwoColumnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but left detached, so bind receives this
    // layout's own root; the addView below attaches it only on request.
    View root = inflater.inflate(R.layout.details_two_columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsTwoColumnsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    // For example, if detailKey and detailValue are found but recyclerFees is not, the break
    // leaves missingId as "recyclerFees" for the exception.
    missingId: {
      missingId = "detailKey";
      TextView detailKey = rootView.findViewById(R.id.detailKey);
      if (detailKey == null) {
        break missingId;
      }

      missingId = "detailValue";
      TextView detailValue = rootView.findViewById(R.id.detailValue);
      if (detailValue == null) {
        break missingId;
      }

      missingId = "recyclerFees";
      RecyclerView recyclerFees = rootView.findViewById(R.id.recyclerFees);
      if (recyclerFees == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new DetailsTwoColumnsBinding((LinearLayout) rootView, detailKey, detailValue, recyclerFees);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
