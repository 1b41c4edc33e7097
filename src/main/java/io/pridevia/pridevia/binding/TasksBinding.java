/*
 * Turns the tasks layout into one object that holds its root, a tab strip, a spinner with its
 * container and a button. inflate builds the tree and hands it to bind. bind looks up five views
 * by ID in a fixed order and returns a binding only when all five are found; otherwise it throws,
 * naming the first one absent.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import io.pridevia.homescout.R;

/**
 * Typed handle on tasks: the checklist / contacts / details tabs, the contact spinner and the tab container.
 */
public final class TasksBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout spinnerContainer;

  @NonNull
  public final Spinner contactSpinner;

  @NonNull
  public final Button addConditionButton;

  private TasksBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull LinearLayout spinnerContainer,
      @NonNull Spinner contactSpinner,
      @NonNull Button addConditionButton,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.spinnerContainer = spinnerContainer;
    this.contactSpinner = contactSpinner;
    this.addConditionButton = addConditionButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params without attaching it. Attaching
    // happens only through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksBinding bind(@NonNull View rootView) {
    // Name of the view under lookup. After a break it names the first view not found: for example,
    // "contactSpinner" when the tab strip and its container exist but the spinner does not.
    String missingId;
    missingId: {
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "spinnerContainer";
      LinearLayout spinnerContainer = rootView.findViewById(R.id.spinnerContainer);
      if (spinnerContainer == null) {
        break missingId;
      }

      missingId = "contactSpinner";
      Spinner contactSpinner = rootView.findViewById(R.id.contactSpinner);
      if (contactSpinner == null) {
        break missingId;
      }

      missingId = "addConditionButton";
      Button addConditionButton = rootView.findViewById(R.id.addConditionButton);
      if (addConditionButton == null) {
        break missingId;
      }

      missingId = "content";
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws ClassCastException.
      return new TasksBinding((LinearLayout) rootView, tabLayout, spinnerContainer, contactSpinner, addConditionButton, content);
    }
    // Reached only through a break; the message ends in the name missingId held at that break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
