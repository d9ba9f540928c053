/*
 * Shows plain strings as rows: ArrayAdapter writes each string into the list_item row, whose root
 * must be a TextView.
 */
package com.quarara.planeta.mobile.Services;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quarara.planeta.mobile.R;

import java.util.List;

/**
 * Список основного меню: одна строка на заголовок
 */
public class ListRootAdapter extends ArrayAdapter<String> {

    public ListRootAdapter(Context context, List<String> items) {
        super(context, R.layout.list_item, items);
    }
}
