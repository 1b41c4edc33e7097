/*
 * Binds an inflated loan_folder tree, whose root is a LinearLayout holding two RecyclerViews, a
 * frame under the id tabcontent and a row of buttons. inflate creates the tree and hands it to
 * bind, which looks up seven views in order and throws a NullPointerException naming the first one
 * missing. Because the constructor is private and reached only from bind, every public field of an
 * instance refers to a view that was found.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.pridevia.homescout.R;

/**
 * Typed handle on loan_folder: loan info, milestones, the milestone's content and the wizard buttons.
 */
public final class LoanFolderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLoanInfo;

  @NonNull
  public final RecyclerView rvLoanProcess;

  @NonNull
  public final Button btnNewCondition;

  @NonNull
  public final LinearLayout buttonLinearLayout;

  /**
   * A ToggleButton rather than a plain Button, so it carries a checked state that can be read or
   * set.
   */
  @NonNull
  public final ToggleButton btnMissing;

  @NonNull
  public final Button loadPrograms;

  private LoanFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLoanInfo,
      @NonNull RecyclerView rvLoanProcess,
      @NonNull FrameLayout tabcontent,
      @NonNull Button btnNewCondition,
      @NonNull LinearLayout buttonLinearLayout,
      @NonNull ToggleButton btnMissing,
      @NonNull Button loadPrograms) {
    this.rootView = rootView;
    this.rvLoanInfo = rvLoanInfo;
    this.rvLoanProcess = rvLoanProcess;
    this.btnNewCondition = btnNewCondition;
    this.buttonLinearLayout = buttonLinearLayout;
    this.btnMissing = btnMissing;
    this.loadPrograms = loadPrograms;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind sees the root before it joins a parent; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.loan_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanFolderBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "rvLoanInfo";
      RecyclerView rvLoanInfo = rootView.findViewById(R.id.rvLoanInfo);
      if (rvLoanInfo == null) {
        break missingId;
      }

      missingId = "rvLoanProcess";
      RecyclerView rvLoanProcess = rootView.findViewById(R.id.rvLoanProcess);
      if (rvLoanProcess == null) {
        break missingId;
      }

      // tabcontent must exist and be a FrameLayout for bind to succeed. A missing view reports
      // "tabcontent", and a view of another class under that id makes the assignment throw
      // ClassCastException.
      missingId = "tabcontent";
      FrameLayout tabcontent = rootView.findViewById(R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      missingId = "btnNewCondition";
      Button btnNewCondition = rootView.findViewById(R.id.btnNewCondition);
      if (btnNewCondition == null) {
        break missingId;
      }

      missingId = "buttonLinearLayout";
      LinearLayout buttonLinearLayout = rootView.findViewById(R.id.buttonLinearLayout);
      if (buttonLinearLayout == null) {
        break missingId;
      }

      missingId = "btnMissing";
      ToggleButton btnMissing = rootView.findViewById(R.id.btnMissing);
      if (btnMissing == null) {
        break missingId;
      }

      missingId = "loadPrograms";
      Button loadPrograms = rootView.findViewById(R.id.loadPrograms);
      if (loadPrograms == null) {
        break missingId;
      }

      // Reached only after all seven lookups pass; the cast needs a LinearLayout root.
      return new LoanFolderBinding((LinearLayout) rootView, rvLoanInfo, rvLoanProcess, tabcontent, btnNewCondition, buttonLinearLayout, btnMissing, loadPrograms);
    }
    // For example, a layout without btnMissing passes the first five lookups, leaves missingId at
    // "btnMissing", and throws "Missing required view with ID: btnMissing".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
