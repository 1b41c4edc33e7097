/*
 * Turns the notifications layout into one object that holds its root and three typed child views.
 * Both inflate overloads end in bind, and bind can also be called on a tree inflated elsewhere.
 * bind looks up every child by ID and builds the instance only when all of them are found;
 * otherwise it throws. The fields are final and set once in the private constructor, so a binding
 * always points at the views of the tree it was made from.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.pridevia.homescout.R;

/**
 * Typed handle on the views of fragment_notifications (NotificationsFragment): the refresh
 * button, the list and the view shown when the list is empty.
 */
public final class NotificationsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final TextView notificationsEmptyView;

  private NotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull Button refreshButton,
      @NonNull RecyclerView rvNotifications,
      @NonNull TextView notificationsEmptyView) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.rvNotifications = rvNotifications;
    this.notificationsEmptyView = notificationsEmptyView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root, and attaching
    // is left to the next step. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "refreshButton";
      Button refreshButton = rootView.findViewById(R.id.refreshButton);
      if (refreshButton == null) {
        break missingId;
      }

      missingId = "rvNotifications";
      RecyclerView rvNotifications = rootView.findViewById(R.id.rvNotifications);
      if (rvNotifications == null) {
        break missingId;
      }

      missingId = "notificationsEmptyView";
      TextView notificationsEmptyView = rootView.findViewById(R.id.notificationsEmptyView);
      if (notificationsEmptyView == null) {
        break missingId;
      }

      // The cast holds only when rootView is the layout's own root, a LinearLayout; any other view
      // ends in a ClassCastException.
      return new NotificationsBinding((LinearLayout) rootView, refreshButton, rvNotifications, notificationsEmptyView);
    }
    // Reached only through a break, naming the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
