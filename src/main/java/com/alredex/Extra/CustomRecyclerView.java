package com.alredex.Extra;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    CardView cardView;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(int state) {

        super.onScrollStateChanged(state);

        // 0 is SCROLL_STATE_IDLE. The cast needs a LinearLayoutManager, or it throws
        // ClassCastException.
        if (state == 0) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        }

        // 2 is SCROLL_STATE_SETTLING, a fling still moving.
        if (state == 2) {


            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        }
    }
}
