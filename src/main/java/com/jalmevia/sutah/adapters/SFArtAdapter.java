/*
 * Flattens a JSON object of category names to art arrays into one row list, a header row for each
 * category followed by a row for each of its items, and serves it to a ListView, including
 * PinnedHeaderListView through isHeader. Header rows become grey TextViews and art rows become
 * fixed-height ImageViews filled by SFUtils.loadRemoteImage, both built in code and reused by view
 * type. The constructor fills the two row lists once, and later calls only read them.
 */
package com.jalmevia.sutah.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevia.sutah.R;
import com.jalmevia.sutah.utils.SFUtils;
import com.jalmevia.sutah.views.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the art of each category under a header row with the category's name. Tapping an item
 * broadcasts "art_adapter_selected" with the item's id and category.
 */
public class SFArtAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionAdapter {

    /**
     * Because getViewTypeCount reports these two types, the list hands getView only a recycled
     * view of the same type, which keeps the TextView and ImageView casts valid.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ART = 1;

    private final Activity mActivity;

    // One entry a row: the row's category, and its art item, null for the category's header.
    private final List<String> mRowCategories = new ArrayList<>();
    private final List<JSONObject> mRowArt = new ArrayList<>();

    /**
     * @param activity  Activity that shows the list.
     * @param artObject Category name to array of art items, each with "id" and "url"; null for none.
     */

    public SFArtAdapter(Activity activity, JSONObject artObject) {

        mActivity = activity;
        // A null object leaves both lists empty, so getCount is 0 and the list shows no rows.
        if (artObject == null)
            return;

        // Each category adds its header row and then its items, so {"Frames":[3
        // items],"Stickers":[5 items]} gives headers at rows 0 and 4 and a count of 10.
        Iterator<String> categories = artObject.keys();
        while (categories.hasNext()) {
            String category = categories.next();
            mRowCategories.add(category);
            mRowArt.add(null);

            // optJSONArray gives null when the value is absent or not an array, and the loop guard
            // then adds no item rows, leaving a lone header.
            JSONArray artArray = artObject.optJSONArray(category);
            for (int i = 0; artArray != null && i < artArray.length(); i++) {
                mRowCategories.add(category);
                mRowArt.add(artArray.optJSONObject(i));
            }
        }
    }

    @Override
    public boolean isHeader(int position) {
        // The null art entry the constructor stores for each category's first row is the only
        // header marker.
        return mRowArt.get(position) == null;
    }

    @Override
    public int getCount() {
        return mRowCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Headers return their category name and art rows return their JSONObject, so a caller
        // must check isHeader before casting.
        return isHeader(position) ? mRowCategories.get(position) : mRowArt.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ART;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be selected or clicked, and art rows handle clicks through the listener
        // set in getView.
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String category = mRowCategories.get(position);

        if (isHeader(position)) {
            TextView headerView = (TextView) convertView;
            if (headerView == null) {
                headerView = new TextView(mActivity);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = SFUtils.getDensityPixels(8, mActivity);
                headerView.setPadding(padding, padding, padding, padding);
                headerView.setBackgroundColor(Color.LTGRAY);
            }
            // The text is set on every bind because a recycled header may still show another
            // category.
            headerView.setText(category);
            return headerView;
        }

        ImageView artView = (ImageView) convertView;
        if (artView == null) {
            artView = new ImageView(mActivity);
            artView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SFUtils.getDensityPixels(120, mActivity)));
            artView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        final JSONObject art = mRowArt.get(position);
        URL artUrl = null;
        try {
            // A missing or malformed url leaves artUrl null, and loadRemoteImage then shows the
            // placeholder drawable.
            artUrl = new URL(art.optString("url"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        SFUtils.loadRemoteImage(mActivity, artUrl, artView, R.drawable.art_placeholder, true);

        // Picks the art: SFAddArtActivity returns it to its caller.
        artView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces the listener on the reused view, so a tap reports the art the
                // row shows now.
                Intent intent = new Intent("art_adapter_selected");
                intent.putExtra("selectedArtID", art.optString("id"));
                intent.putExtra("selectedArtCategory", category);
                mActivity.sendBroadcast(intent);
            }
        });
        return artView;
    }
}
