/*
 * Turns NavigationsItem entries into list rows. ArrayAdapter inflates or reuses the list_item row,
 * and getView then puts each item's name in it.
 */
package com.quarara.planeta.mobile.Services;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarara.planeta.mobile.Models.NavigationsItem;
import com.quarara.planeta.mobile.R;

import java.util.List;

/**
 * Список навигаций: одна строка с названием на папку или страницу
 */
public class ListAdapter extends ArrayAdapter<NavigationsItem> {

    public ListAdapter(Context context, List<NavigationsItem> items) {
        super(context, R.layout.list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter, given no field id, needs the row root to be a TextView and throws
        // IllegalStateException otherwise; this cast makes the same demand.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString() text that ArrayAdapter wrote, so the row shows the name.
        view.setText(getItem(position).getName());
        return view;
    }
}
