/*
 * Turns a list of Card objects into views for a card stack: each view comes from the card_item
 * layout, is reused when the caller passes one back, and is filled with the card's drawable and
 * text.
 */
package com.alredex.CardSwipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredex.R;

import java.util.ArrayList;

/**
 * Makes one card_item view per Card for SwipeCardView: the card's image and text.
 */
public class CardsAdapter extends ArrayAdapter<Card> {

    public CardsAdapter(Context context, ArrayList<Card> cards) {
        // The layout id 0 is never used, since getView inflates card_item itself.
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_item, parent, false);
        }
        Card card = getItem(position);
        ((ImageView) convertView.findViewById(R.id.card_image)).setImageResource(card.imageId);
        ((TextView) convertView.findViewById(R.id.card_name)).setText(card.name);
        return convertView;
    }
}
