package com.zenredor.menu.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of a swipe card: scrolls the card's details vertically and leaves sideways
 * drags to the card stack that flings the card.
 */
public class SwipeScrollView extends ScrollView {

	public SwipeScrollView(Context context) {
		super(context);
	}

	public SwipeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
