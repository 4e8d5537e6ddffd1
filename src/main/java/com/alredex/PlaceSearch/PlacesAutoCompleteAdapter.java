/*
 * The filter from getFilter does the lookup: performFiltering turns the typed text into Places,
 * and publishResults swaps them into the places list and redraws. That list is the only state
 * shared between filtering and binding, and it is replaced whole rather than changed in place.
 * Each bound row captures its own Place, and the listener given to setClickListener is read at tap
 * time, so it may be set before or after rows are bound.
 */
package com.alredex.PlaceSearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Place search results for the typed text, looked up through the device's Geocoder (up to five).
 * Each row shows a place's name and address; a tap hands that Place to the ClickListener.
 */
public class PlacesAutoCompleteAdapter extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.ViewHolder> implements Filterable {

    /**
     * Receives the Place of the tapped row.
     */
    public interface ClickListener {
        void click(Place place);
    }

    private final Context context;
    /**
     * Starts empty, so no rows show until the first filter result is published.
     */
    private List<Place> places = new ArrayList<>();
    private ClickListener clickListener;

    public PlacesAutoCompleteAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread, so the blocking Geocoder call stays off
        // the main thread. publishResults runs on the main thread, where the list may be swapped
        // and the adapter told.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Place> found = new ArrayList<>();
                // A null or empty text skips the lookup and publishes an empty list, which clears
                // the rows.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        List<Address> addresses = new Geocoder(context).getFromLocationName(constraint.toString(), 5);
                        if (addresses != null) {
                            for (Address a : addresses) {
                                // Entries without coordinates are skipped, since every Place is
                                // built with a LatLng.
                                if (!a.hasLatitude() || !a.hasLongitude()) {
                                    continue;
                                }
                                // getMaxAddressLineIndex is -1 when the address has no lines; line
                                // is then null and the name stands in for the address. Example:
                                // feature name "12" with line "12 Main Road" gives name "12" and
                                // address "12 Main Road"; with no feature name, both become the
                                // line.
                                String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                                String name = a.getFeatureName() != null ? a.getFeatureName() : line;
                                found.add(new Place(name, line != null ? line : name, new LatLng(a.getLatitude(), a.getLongitude())));
                            }
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        // no network or no geocoder: no results
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values fall back to an empty list, so getItemCount never meets null.
                places = results.values != null ? (List<Place>) results.values : new ArrayList<Place>();
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_recycler_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The final local ties the click to the Place bound here; a later bind of this holder sets
        // a new listener.
        final Place place = places.get(position);
        holder.tv_place_name.setText(place.getName());
        holder.tv_place_address.setText(place.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.click(place);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_place_name;
        TextView tv_place_address;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_place_name = itemView.findViewById(R.id.tv_place_name);
            tv_place_address = itemView.findViewById(R.id.tv_place_address);
        }
    }
}
