/*
 * Binds the caller's AppItem list to grid cells. Each cell is inflated from app_item or recycled,
 * then gets the app's name, a Picasso load of its image URL, and a click listener. The listener
 * starts an ACTION_VIEW intent for the app's link.
 */
package com.qualetec.dehati.videos1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A grid cell for an app: its image and name. Tapping a cell opens the app's link.
 */
public class AppListAdapter extends ArrayAdapter<AppItem> {

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        // Resource id 0 is never inflated, because getView is overridden and inflates app_item
        // itself.
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its views, and its text, image and listener are all replaced
        // below, so nothing from its earlier position survives.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
        final AppItem app = getItem(position);
        ((TextView) cell.findViewById(R.id.txt_name)).setText(app.getName());
        Picasso.with(getContext()).load(app.getImage()).into((ImageView) cell.findViewById(R.id.img_app));
        // The listener is set again on every bind, so a recycled cell opens the link of the item
        // it now shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
        return cell;
    }
}
