/*
 * Gives typed access to the views of the activity_movimientos layout: a list, a toolbar, an
 * overlay and a set of progress views. inflate inflates the layout and passes its root to bind.
 * bind looks up each required child by id and constructs the binding only when all seven are
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.fullaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.fullaccess.R;

public final class ActivityMovimientosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final RelativeLayout progressBarParent;

  @NonNull
  public final TextView progressText;

  /**
   * Private and called only from bind after all seven lookups have succeeded, so none of the final
   * fields can be null.
   */
  private ActivityMovimientosBinding(@NonNull RelativeLayout rootView, @NonNull ListView listview,
      @NonNull Toolbar mToolbar, @NonNull View overlayView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressBarLayout, @NonNull RelativeLayout progressBarParent,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.listview = listview;
    this.mToolbar = mToolbar;
    this.overlayView = overlayView;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.progressBarParent = progressBarParent;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view handed to bind, which is the root of the inflated layout.
    return rootView;
  }

  @NonNull
  public static ActivityMovimientosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and its layout params are not
    // generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovimientosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attach set to false yields layout params suited to that
    // parent. The real attach happens only through the addView below.
    View root = inflater.inflate(R.layout.activity_movimientos, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovimientosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id is assigned before each lookup, so a break leaves it holding the first missing view
    // in this order. For example, if listview and m_toolbar exist but overlay_view does not, the
    // message names overlay_view and the progress views are never searched for.
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.m_toolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_parent;
      RelativeLayout progressBarParent = ViewBindings.findChildViewById(rootView, id);
      if (progressBarParent == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type throws
      // ClassCastException at this point even when all child views were found.
      return new ActivityMovimientosBinding((RelativeLayout) rootView, listview, mToolbar,
          overlayView, progressBar, progressBarLayout, progressBarParent, progressText);
    }
    // Maps the numeric id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
