/*
 * Extends RecyclerView to react to scroll-state changes: after the base class handles the new
 * state, the idle and settling states each fetch the layout manager as a LinearLayoutManager.
 */
package com.alredex.Extra;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    CardView cardView;

    /**
     * Only a Context constructor is declared, so instances are made in code rather than inflated
     * from layout XML.
     */
    public CustomRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(int state) {

        super.onScrollStateChanged(state);

        // The cast needs a LinearLayoutManager, or it throws ClassCastException.
        if (state == SCROLL_STATE_IDLE) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        }

        // SCROLL_STATE_SETTLING is a fling still moving.
        if (state == SCROLL_STATE_SETTLING) {


            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        }
    }
}
