package com.alredex.Extra;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the card while the list is dragged or settling, and shows it again when a scroll step has
 * no movement on either axis.
 */
public class CustomScrollListener extends RecyclerView.OnScrollListener {
    CardView cardView;

    public CustomScrollListener(CardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The idle state leaves visibility unchanged. The card reappears only from onScrolled.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                System.out.println("The RecyclerView is not scrolling");
                Log.d("jkashdk", "7");
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                System.out.println("Scrolling now");
                Log.d("jkashdk", "6");
                cardView.setVisibility(View.GONE);
                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING: {
                Log.d("jkashdk", "5");
                System.out.println("Scroll Settling");
                cardView.setVisibility(View.GONE);

                break;
            }

        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Both deltas are 0 after a layout pass, so the card is shown then; a step that moves along
        // either axis leaves it hidden.
        if (dx > 0) {
            System.out.println("Scrolled Right");

        } else if (dx < 0) {
            System.out.println("Scrolled Left");
        } else if (dy == 0) {
            Log.d("jkashdk", "4");
            cardView.setVisibility(View.VISIBLE);
        }

        if (dy > 0) {
            System.out.println("Scrolled Downwards");
            Log.d("jkashdk", "3");

        } else if (dy < 0) {
            System.out.println("Scrolled Upwards");
            Log.d("jkashdk", "1");

        } else if (dx == 0) {
            Log.d("jkashdk", "2");
            cardView.setVisibility(View.VISIBLE);

        }
    }
}
