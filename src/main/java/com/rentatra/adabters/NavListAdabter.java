/*
 * Binds NavItems rows to list views for a navigation list, filling a title, a subtitle and an icon
 * into the given row layout.
 */
package com.rentatra.adabters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatra.freeapp330d89.R;
import com.rentatra.models.NavItems;

import java.util.List;

public class NavListAdabter extends ArrayAdapter<NavItems> {

    private final int layoutId;

    public NavListAdabter(Context context, int layoutId, List<NavItems> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Inflating with attachToRoot false leaves it
        // to the list view to add the row.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        // The layout passed in must contain these three ids; otherwise findViewById returns null
        // and the call made on it throws.
        NavItems item = getItem(position);
        ((TextView) view.findViewById(R.id.txttitle_navitem)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.txtsubtitle_navitem)).setText(item.getSubtitle());
        ((ImageView) view.findViewById(R.id.imgicon_navitem)).setImageResource(item.getIcon());
        return view;
    }
}
