/*
 * Gives typed access to the six child views of one list_movimiento layout, an icon and five text
 * views, under a LinearLayout root. As in the other bindings, inflate inflates the layout and
 * defers to bind. bind looks up each child by id and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing view.
 */
package com.example.fullaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.fullaccess.R;

public final class ListMovimientoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the TextView found under R.id.id; in bind the local for it is called idView because the
   * name id is already taken there by the int that tracks the current lookup.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView movimiento;

  @NonNull
  public final TextView nombre;

  @NonNull
  public final TextView observaciones;

  @NonNull
  public final TextView timestamp;

  /**
   * Private and reached only through bind once all six views are found, so every field is
   * non-null.
   */
  private ListMovimientoBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView id, @NonNull TextView movimiento, @NonNull TextView nombre,
      @NonNull TextView observaciones, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.id = id;
    this.movimiento = movimiento;
    this.nombre = nombre;
    this.observaciones = observaciones;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMovimientoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMovimientoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by addView when requested, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_movimiento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMovimientoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is set before each lookup, a break leaves it at the first missing view. For
    // example, if iconImage, id and movimiento are found but nombre is not, the message names
    // nombre.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.id;
      TextView idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.movimiento;
      TextView movimiento = ViewBindings.findChildViewById(rootView, id);
      if (movimiento == null) {
        break missingId;
      }

      id = R.id.nombre;
      TextView nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.observaciones;
      TextView observaciones = ViewBindings.findChildViewById(rootView, id);
      if (observaciones == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ListMovimientoBinding((LinearLayout) rootView, iconImage, idView, movimiento, nombre,
          observaciones, timestamp);
    }
    // Converts the integer id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
