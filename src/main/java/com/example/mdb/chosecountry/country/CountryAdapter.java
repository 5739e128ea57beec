/*
 * Feeds IndexedCountry rows to a list view, showing name and dialing code per row and a header
 * with the sortKey above the first row of each group sharing a first character. Groups only come
 * out right when the list is already ordered by sortKey, because getView shows a header only where
 * a row's position equals the first position found for its section. getSections returns null, so
 * no section labels are offered.
 */
package com.example.mdb.chosecountry.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    private List<IndexedCountry> countries;
    private Context context;

    /**
     * A null list is replaced by an empty one so getCount and getView never see null.
     */
    public CountryAdapter(Context context, List<IndexedCountry> countries) {
        this.context = context;
        if (countries == null) {
            this.countries = new ArrayList<IndexedCountry>();
        } else {
            this.countries = countries;
        }
    }

    /**
     * Keeps the given list itself rather than a copy, then calls notifyDataSetChanged so attached
     * views redraw.
     */
    public void setCountries(List<IndexedCountry> countries) {
        if (countries == null) {
            this.countries = new ArrayList<IndexedCountry>();
        } else {
            this.countries = countries;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the three row TextViews in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public TextView headerView;
        public TextView nameView;
        public TextView codeView;
    }

    /**
     * Linear scan for the first index whose uppercased sortKey starts with this char: -1 if none,
     * 0 for '*'. An empty sortKey makes charAt(0) throw.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section != '*') {
            for (int i = 0; i < getCount(); i++) {
                String sortKey = countries.get(i).sortKey;
                char firstChar = sortKey.toUpperCase(Locale.CHINESE).charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the first char of sortKey as an int without uppercasing it; for "B" this is 66.
        return countries.get(i).sortKey.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        IndexedCountry country = countries.get(position);
        if (v == null) {
            viewHolder = new ViewHolder();

            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.list_country, null);

            viewHolder.headerView = (TextView) v.findViewById(R.id.country_header);
            viewHolder.nameView = (TextView) v.findViewById(R.id.country_name);
            viewHolder.codeView = (TextView) v.findViewById(R.id.country_code);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }


        // With keys A, A, B, position 1 has section 'A', whose first position is 0, so its header
        // is hidden while positions 0 and 2 show theirs.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.headerView.setVisibility(View.VISIBLE);
            viewHolder.headerView.setText(country.sortKey);
        } else {
            viewHolder.headerView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(countries.get(position).name);
        viewHolder.codeView.setText(countries.get(position).phoneCode);

        return v;
    }
}
