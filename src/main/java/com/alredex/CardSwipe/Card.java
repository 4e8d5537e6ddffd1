package com.alredex.CardSwipe;

/**
 * One intro card: its text and drawable.
 */
public class Card {
    public String name;
    public int imageId;

    public Card() {
    }
}
