/*
 * Binds each Movimiento of the list it is given into a list_movimiento row through view binding,
 * and reuses a recycled row when the list view offers one.
 */
package com.example.fullaccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.fullaccess.databinding.ListMovimientoBinding;

import java.util.ArrayList;

// Llena cada fila list_movimiento con un Movimiento; el icono distingue PENDIENTE de ENVIADO.
public class ListAdapter extends ArrayAdapter<Movimiento> {

    public ListAdapter(Context context, ArrayList<Movimiento> movimientos) {
        super(context, R.layout.list_movimiento, movimientos);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is rebound rather than inflated again; inflating with attachToRoot false
        // lets the ListView add the row itself.
        ListMovimientoBinding binding = convertView == null
                ? ListMovimientoBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : ListMovimientoBinding.bind(convertView);
        Movimiento movimiento = getItem(position);

        // All the shown fields are Strings, so setText takes them as text, not as resource ids.
        binding.id.setText(movimiento.mov_id);
        binding.nombre.setText(movimiento.mov_nombre);
        binding.movimiento.setText(movimiento.mov_movimiento);
        binding.observaciones.setText(movimiento.mov_observacion);
        binding.timestamp.setText(movimiento.mov_timestamp);
        // Only the exact string ENVIADO gets the checked icon; every other state, PENDIENTE
        // included, shows the pending icon.
        binding.iconImage.setImageResource(movimiento.mov_estado.equals("ENVIADO") ? R.drawable.ic_checked : R.drawable.ic_pending);
        return binding.getRoot();
    }
}
