/*
 * Turns the register loan product layout into an object that holds its root frame and one child
 * frame with the ID container. inflate hands the inflated tree to bind. bind throws, naming
 * container, when that child is absent, and otherwise returns the binding.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pridevia.homescout.R;

/**
 * Typed handle on register_loan_product: the container of the loan cost screen.
 */
public final class RegisterLoanProductBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private RegisterLoanProductBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterLoanProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterLoanProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; adding the root to it is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.register_loan_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterLoanProductBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "container";
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      // Both the root and the child are frames; the cast fails if rootView is some other view
      // type.
      return new RegisterLoanProductBinding((FrameLayout) rootView, container);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
