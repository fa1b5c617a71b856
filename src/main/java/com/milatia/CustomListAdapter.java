/*
 * Binds three parallel arrays to list rows: nameArray goes to ArrayAdapter and so sets the row
 * count, and getView fills each row's two texts and its image from the same index of all three
 * arrays.
 */
package com.milatia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] nameArray;
    private final String[] infoArray;
    private final Integer[] imageArray;

    public CustomListAdapter(Activity context, String[] nameArray, String[] infoArray, Integer[] imageArray) {
        super(context, R.layout.listview_row, nameArray);
        this.context = context;
        this.nameArray = nameArray;
        this.infoArray = infoArray;
        this.imageArray = imageArray;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is ignored, so every call inflates a new row; infoArray and
        // imageArray must be at least as long as nameArray or getView throws.
        View rowView = context.getLayoutInflater().inflate(R.layout.listview_row, parent, false);
        ((TextView) rowView.findViewById(R.id.nameTextViewID)).setText(nameArray[position]);
        ((TextView) rowView.findViewById(R.id.infoTextViewID)).setText(infoArray[position]);
        ((ImageView) rowView.findViewById(R.id.imageViewID)).setImageResource(imageArray[position]);
        return rowView;
    }
}
