/*
 * Gives typed access to the views of one inflated screen layout whose root is a CoordinatorLayout.
 * Both inflate overloads build the root view and pass it to bind. bind finds each required view by
 * ID in a fixed order and throws a NullPointerException naming the first one it cannot find. On
 * success the private constructor keeps the views callers need as public final fields, and getRoot
 * hands back the root for display. The references are fixed when bind runs, so views added or
 * replaced in the tree later are not picked up.
 */
package io.pridevia.pridevia.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.pridevia.homescout.R;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private.
 */
public final class FragmentBookOfBusinessBinding {
  /**
   * Set from the view given to bind, which bind casts to CoordinatorLayout, so the layout's
   * top-level element must be of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under ID active_borrowers; a missing view is reported as "activeBorrowers".
   */
  @NonNull
  public final TextView activeBorrowers;

  /**
   * Found under ID add_lead, a ConstraintLayout rather than a button.
   */
  @NonNull
  public final ConstraintLayout addLead;

  @NonNull
  public final LinearLayout filters;

  /**
   * Found under ID floating_menu; a missing view is reported as "floatingMenu".
   */
  @NonNull
  public final ConstraintLayout floatingMenu;

  /**
   * Holds the view with ID fragmentHomeLenderLenderNameTextView, so the field name does not match
   * the ID to search for in the layout or in an error message.
   */
  @NonNull
  public final TextView lenderNameText;

  /**
   * Holds the view with ID fragmentHomeLenderNameLayoutOC under a shorter name.
   */
  @NonNull
  public final LinearLayout lenderNameLayout;

  /**
   * Found under ID inactive_borrowers; a missing view is reported as "inactiveBorrowers".
   */
  @NonNull
  public final TextView inactiveBorrowers;

  @NonNull
  public final RelativeLayout noContentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the view with ID sideIndexLinearLayout, which is also the name reported if it is
   * missing.
   */
  @NonNull
  public final LinearLayout sideIndexLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Arguments arrive by position from bind, and several share a type such as TextView or
   * LinearLayout, so reordering parameters without changing the call in bind would wire a field to
   * the wrong view without any error.
   */
  private FragmentBookOfBusinessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView activeBorrowers, @NonNull ConstraintLayout addLead,
      @NonNull TextView addLeadText, @NonNull CoordinatorLayout contentCoordinatorLayout,
      @NonNull LinearLayout filters, @NonNull ConstraintLayout floatingMenu,
      @NonNull ImageView fragmentHomeLenderLenderDownArrowImageView,
      @NonNull TextView fragmentHomeLenderLenderNameTextView,
      @NonNull LinearLayout fragmentHomeLenderNameLayoutOC, @NonNull Guideline guideline12,
      @NonNull LinearLayout hasContentLayout, @NonNull ImageView imageView8,
      @NonNull ImageView imageViewArrow, @NonNull ImageView imageViewEmptyTitle,
      @NonNull TextView inactiveBorrowers, @NonNull RelativeLayout noContentLayout,
      @NonNull RecyclerView recyclerView, @NonNull View separator,
      @NonNull LinearLayout sideIndexLinearLayout, @NonNull LinearLayout swActivityBorrowers,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEmptyTitleEnd,
      @NonNull TextView textViewEmptyTitleStart) {
    this.rootView = rootView;
    this.activeBorrowers = activeBorrowers;
    this.addLead = addLead;
    this.filters = filters;
    this.floatingMenu = floatingMenu;
    this.lenderNameText = fragmentHomeLenderLenderNameTextView;
    this.lenderNameLayout = fragmentHomeLenderNameLayoutOC;
    this.inactiveBorrowers = inactiveBorrowers;
    this.noContentLayout = noContentLayout;
    this.recyclerView = recyclerView;
    this.sideIndexLayout = sideIndexLinearLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookOfBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookOfBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout params for that container. Attaching
    // stays false so that inflate returns the layout's own root rather than the parent; bind needs
    // that root for its ID lookups and its cast.
    View root = inflater.inflate(R.layout.fragment_book_of_business_o_c, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookOfBusinessBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String missingId;
    // Each lookup first stores its name in missingId, so a break out of this labeled block leaves
    // the name of the first view not found. Only when every lookup succeeds does the return inside
    // the block run. For example, if active_borrowers is present but add_lead is not, the break
    // leaves "addLead" and the message reads "Missing required view with ID: addLead".
    missingId: {
      missingId = "activeBorrowers";
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID. Its generic result is cast at this assignment, so a view of another class under this
      // ID throws ClassCastException instead of taking the break.
      TextView activeBorrowers = rootView.findViewById(R.id.active_borrowers);
      if (activeBorrowers == null) {
        break missingId;
      }

      missingId = "addLead";
      ConstraintLayout addLead = rootView.findViewById(R.id.add_lead);
      if (addLead == null) {
        break missingId;
      }

      missingId = "addLeadText";
      TextView addLeadText = rootView.findViewById(R.id.addLeadText);
      if (addLeadText == null) {
        break missingId;
      }

      missingId = "contentCoordinatorLayout";
      CoordinatorLayout contentCoordinatorLayout = rootView.findViewById(R.id.contentCoordinatorLayout);
      if (contentCoordinatorLayout == null) {
        break missingId;
      }

      missingId = "filters";
      LinearLayout filters = rootView.findViewById(R.id.filters);
      if (filters == null) {
        break missingId;
      }

      missingId = "floatingMenu";
      ConstraintLayout floatingMenu = rootView.findViewById(R.id.floating_menu);
      if (floatingMenu == null) {
        break missingId;
      }

      missingId = "fragmentHomeLenderLenderDownArrowImageView";
      ImageView fragmentHomeLenderLenderDownArrowImageView = rootView.findViewById(R.id.fragmentHomeLenderLenderDownArrowImageView);
      if (fragmentHomeLenderLenderDownArrowImageView == null) {
        break missingId;
      }

      missingId = "fragmentHomeLenderLenderNameTextView";
      TextView fragmentHomeLenderLenderNameTextView = rootView.findViewById(R.id.fragmentHomeLenderLenderNameTextView);
      if (fragmentHomeLenderLenderNameTextView == null) {
        break missingId;
      }

      missingId = "fragmentHomeLenderNameLayoutOC";
      LinearLayout fragmentHomeLenderNameLayoutOC = rootView.findViewById(R.id.fragmentHomeLenderNameLayoutOC);
      if (fragmentHomeLenderNameLayoutOC == null) {
        break missingId;
      }

      missingId = "guideline12";
      Guideline guideline12 = rootView.findViewById(R.id.guideline12);
      if (guideline12 == null) {
        break missingId;
      }

      missingId = "hasContentLayout";
      LinearLayout hasContentLayout = rootView.findViewById(R.id.hasContentLayout);
      if (hasContentLayout == null) {
        break missingId;
      }

      missingId = "imageView8";
      ImageView imageView8 = rootView.findViewById(R.id.imageView8);
      if (imageView8 == null) {
        break missingId;
      }

      missingId = "imageViewArrow";
      ImageView imageViewArrow = rootView.findViewById(R.id.imageViewArrow);
      if (imageViewArrow == null) {
        break missingId;
      }

      missingId = "imageViewEmptyTitle";
      ImageView imageViewEmptyTitle = rootView.findViewById(R.id.imageViewEmptyTitle);
      if (imageViewEmptyTitle == null) {
        break missingId;
      }

      missingId = "inactiveBorrowers";
      TextView inactiveBorrowers = rootView.findViewById(R.id.inactive_borrowers);
      if (inactiveBorrowers == null) {
        break missingId;
      }

      missingId = "noContentLayout";
      RelativeLayout noContentLayout = rootView.findViewById(R.id.noContentLayout);
      if (noContentLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "separator";
      View separator = rootView.findViewById(R.id.separator);
      if (separator == null) {
        break missingId;
      }

      missingId = "sideIndexLinearLayout";
      LinearLayout sideIndexLinearLayout = rootView.findViewById(R.id.sideIndexLinearLayout);
      if (sideIndexLinearLayout == null) {
        break missingId;
      }

      missingId = "swActivityBorrowers";
      LinearLayout swActivityBorrowers = rootView.findViewById(R.id.swActivityBorrowers);
      if (swActivityBorrowers == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      missingId = "textViewEmptyTitleEnd";
      TextView textViewEmptyTitleEnd = rootView.findViewById(R.id.textViewEmptyTitleEnd);
      if (textViewEmptyTitleEnd == null) {
        break missingId;
      }

      missingId = "textViewEmptyTitleStart";
      TextView textViewEmptyTitleStart = rootView.findViewById(R.id.textViewEmptyTitleStart);
      if (textViewEmptyTitleStart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a CoordinatorLayout,
      // even when every lookup succeeded.
      return new FragmentBookOfBusinessBinding((CoordinatorLayout) rootView, activeBorrowers,
          addLead, addLeadText, contentCoordinatorLayout, filters, floatingMenu,
          fragmentHomeLenderLenderDownArrowImageView, fragmentHomeLenderLenderNameTextView,
          fragmentHomeLenderNameLayoutOC, guideline12, hasContentLayout, imageView8, imageViewArrow,
          imageViewEmptyTitle, inactiveBorrowers, noContentLayout, recyclerView, separator,
          sideIndexLinearLayout, swActivityBorrowers, swipeRefreshLayout, textViewEmptyTitleEnd,
          textViewEmptyTitleStart);
    }
    // Reached only through a break, so missingId always holds the name of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
