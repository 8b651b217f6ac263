/*
 * Gives typed access to the views of the activity_ingresar layout. Callers get an instance either
 * from inflate, which inflates the layout and passes its root to bind, or from bind on a root that
 * is already inflated. bind looks up each required child by id and calls the private constructor
 * only when every lookup succeeds. A missing view therefore aborts binding with a
 * NullPointerException that names the resource, and a returned binding never holds a null field.
 * All fields are final, so each reference is fixed once the binding exists.
 */
package com.example.fullaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.fullaccess.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityIngresarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final ImageView imgTicom;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextInputLayout movimiento;

  /**
   * Each TextInputLayout field and its paired text field (movimiento and
   * movimientodAutoCompleteTextView, tipoId and tipoIdAutoCompleteTextView, and the txt pairs) are
   * looked up under separate ids and stored as distinct references.
   */
  @NonNull
  public final AutoCompleteTextView movimientodAutoCompleteTextView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView pictureTaken;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final RelativeLayout progressBarParent;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextInputLayout tipoId;

  @NonNull
  public final AutoCompleteTextView tipoIdAutoCompleteTextView;

  @NonNull
  public final TextInputLayout txtIdentificacion;

  @NonNull
  public final TextInputEditText txtIdentificacionEditText;

  @NonNull
  public final TextInputLayout txtNombre;

  @NonNull
  public final TextInputEditText txtNombreEditText;

  @NonNull
  public final TextInputLayout txtObservacion;

  @NonNull
  public final TextInputEditText txtObservacionEditText;

  private ActivityIngresarBinding(@NonNull RelativeLayout rootView, @NonNull Button btnScan,
      @NonNull ImageView imgTicom, @NonNull Toolbar mToolbar, @NonNull TextInputLayout movimiento,
      @NonNull AutoCompleteTextView movimientodAutoCompleteTextView, @NonNull View overlayView,
      @NonNull ImageView pictureTaken, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressBarLayout, @NonNull RelativeLayout progressBarParent,
      @NonNull TextView progressText, @NonNull TextInputLayout tipoId,
      @NonNull AutoCompleteTextView tipoIdAutoCompleteTextView,
      @NonNull TextInputLayout txtIdentificacion,
      @NonNull TextInputEditText txtIdentificacionEditText, @NonNull TextInputLayout txtNombre,
      @NonNull TextInputEditText txtNombreEditText, @NonNull TextInputLayout txtObservacion,
      @NonNull TextInputEditText txtObservacionEditText) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.imgTicom = imgTicom;
    this.mToolbar = mToolbar;
    this.movimiento = movimiento;
    this.movimientodAutoCompleteTextView = movimientodAutoCompleteTextView;
    this.overlayView = overlayView;
    this.pictureTaken = pictureTaken;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.progressBarParent = progressBarParent;
    this.progressText = progressText;
    this.tipoId = tipoId;
    this.tipoIdAutoCompleteTextView = tipoIdAutoCompleteTextView;
    this.txtIdentificacion = txtIdentificacion;
    this.txtIdentificacionEditText = txtIdentificacionEditText;
    this.txtNombre = txtNombre;
    this.txtNombreEditText = txtNombreEditText;
    this.txtObservacion = txtObservacion;
    this.txtObservacionEditText = txtObservacionEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received; no lookup or inflation is repeated.
    return rootView;
  }

  @NonNull
  public static ActivityIngresarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent to build layout params for the root and the
    // root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIngresarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent's type. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_ingresar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind search under root only, so they behave the same whether root was attached to
    // parent or not.
    return bind(root);
  }

  @NonNull
  public static ActivityIngresarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out, id
    // holds the first missing view in this fixed order. For example, if btn_scan is found but
    // imgTicom is not, the block exits with id equal to R.id.imgTicom and none of the later views
    // are looked up.
    missingId: {
      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.imgTicom;
      ImageView imgTicom = ViewBindings.findChildViewById(rootView, id);
      if (imgTicom == null) {
        break missingId;
      }

      id = R.id.m_toolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.movimiento;
      TextInputLayout movimiento = ViewBindings.findChildViewById(rootView, id);
      if (movimiento == null) {
        break missingId;
      }

      id = R.id.movimientodAutoCompleteTextView;
      AutoCompleteTextView movimientodAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (movimientodAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.pictureTaken;
      ImageView pictureTaken = ViewBindings.findChildViewById(rootView, id);
      if (pictureTaken == null) {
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

      id = R.id.tipoId;
      TextInputLayout tipoId = ViewBindings.findChildViewById(rootView, id);
      if (tipoId == null) {
        break missingId;
      }

      id = R.id.tipoIdAutoCompleteTextView;
      AutoCompleteTextView tipoIdAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipoIdAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.txtIdentificacion;
      TextInputLayout txtIdentificacion = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentificacion == null) {
        break missingId;
      }

      id = R.id.txtIdentificacionEditText;
      TextInputEditText txtIdentificacionEditText = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentificacionEditText == null) {
        break missingId;
      }

      id = R.id.txtNombre;
      TextInputLayout txtNombre = ViewBindings.findChildViewById(rootView, id);
      if (txtNombre == null) {
        break missingId;
      }

      id = R.id.txtNombreEditText;
      TextInputEditText txtNombreEditText = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreEditText == null) {
        break missingId;
      }

      id = R.id.txtObservacion;
      TextInputLayout txtObservacion = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacion == null) {
        break missingId;
      }

      id = R.id.txtObservacionEditText;
      TextInputEditText txtObservacionEditText = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacionEditText == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast requires the layout's root to be a
      // RelativeLayout, otherwise it throws ClassCastException here.
      return new ActivityIngresarBinding((RelativeLayout) rootView, btnScan, imgTicom, mToolbar,
          movimiento, movimientodAutoCompleteTextView, overlayView, pictureTaken, progressBar,
          progressBarLayout, progressBarParent, progressText, tipoId, tipoIdAutoCompleteTextView,
          txtIdentificacion, txtIdentificacionEditText, txtNombre, txtNombreEditText,
          txtObservacion, txtObservacionEditText);
    }
    // Converts the integer id left by the failed step into its resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view is reported at bind time, before any
    // field could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
