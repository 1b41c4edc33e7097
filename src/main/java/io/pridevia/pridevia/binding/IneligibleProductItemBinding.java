/*
 * Binds one inflated ineligible_product_item row. inflate builds the LinearLayout tree from the
 * layout and passes it to bind, which finds the productTitle and reason text views and returns an
 * instance holding them, or throws a NullPointerException naming the first one that is absent.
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
 * Typed handle on ineligible_product_item, one ineligible program row with its reasons.
 */
public final class IneligibleProductItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView reason;

  private IneligibleProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productTitle,
      @NonNull TextView reason) {
    this.rootView = rootView;
    this.productTitle = productTitle;
    this.reason = reason;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IneligibleProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IneligibleProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView runs here only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.ineligible_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IneligibleProductItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "productTitle";
      TextView productTitle = rootView.findViewById(R.id.productTitle);
      if (productTitle == null) {
        break missingId;
      }

      missingId = "reason";
      TextView reason = rootView.findViewById(R.id.reason);
      if (reason == null) {
        break missingId;
      }

      // If productTitle is found but reason is not, missingId holds "reason" when the break runs,
      // so the message names reason. The cast requires the root to be a LinearLayout.
      return new IneligibleProductItemBinding((LinearLayout) rootView, productTitle, reason);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
