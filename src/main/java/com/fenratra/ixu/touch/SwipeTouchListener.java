/*
 * Turns finger drags on a view into GameController.move calls: 2 for down, 0 for up, 1 for right,
 * 3 for left. setView makes this the view's touch listener; setListener must be called before any
 * ACTION_MOVE, which calls listener.isActive. swipeState keeps the directions fired as a product
 * of the primes 2, 3, 5 and 7, and swipeTriggered stops further firing until the next ACTION_DOWN,
 * though one MOVE can fire one vertical and one horizontal move together.
 */
package com.fenratra.ixu.touch;

import android.view.MotionEvent;
import android.view.View;

import com.fenratra.ixu.game.GameController;

public class SwipeTouchListener implements View.OnTouchListener {
	private GameController listener;
	private View view;
	private float x, y, lastX, lastY, offsetX, offsetY, gestureStartX, gestureStartY;

	// product of the primes of the directions already swiped in this gesture
	private int swipeState = 1;
	/**
	 * Prime of the latest fired direction, or 1 if none has fired.
	 */
	private int lastDirection = 1;

	private boolean swipeTriggered = false;

    public void setView(View view) {
        this.view = view;
        this.view.setOnTouchListener(this);
    }

    public void setListener(GameController listener) {
        this.listener = listener;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	x = event.getX();
	    	y = event.getY();
	        gestureStartX = x;
	        gestureStartY = y;
	        lastX = x;
	        lastY = y;
	        offsetX = 0;
	        offsetY = 0;
	        swipeTriggered = false;
	        break;
	    // Lifting the finger clears the direction record; swipeTriggered is cleared only on the
	    // next ACTION_DOWN.
	    case MotionEvent.ACTION_UP:
	    	x = event.getX();
	    	y = event.getY();
	    	swipeState = 1;
	    	lastDirection = 1;
	        break;
	    case MotionEvent.ACTION_MOVE:
	    	x = event.getX();
	    	y = event.getY();
	    	if (listener.isActive()) {
	    		float moveX = x - lastX;
	    		// The sums test true only when moveX and offsetX have opposite signs, so a
	    		// reversal by more than 10 px restarts the gesture here; for example offsetX 30
	    		// and moveX -15 gives 15 < 45, and only the latest direction is kept.
	    		if (Math.abs(offsetX + moveX) < Math.abs(offsetX) + Math.abs(moveX) && Math.abs(moveX) > 10 && Math.abs(x - gestureStartX) > 0) {
	    			gestureStartX = x;
	                gestureStartY = y;
	                offsetX = moveX;

	                swipeState = lastDirection;
	            }
	            // The first nonzero step sets the direction that later steps are compared with.
	            if (offsetX == 0) {
	                offsetX = moveX;
	            }

	    		float moveY = y - lastY;
	    		if (Math.abs(offsetY + moveY) < Math.abs(offsetY) + Math.abs(moveY) && Math.abs(moveY) > 10 && Math.abs(y - gestureStartY) > 0) {
	    			gestureStartX = x;
	                gestureStartY = y;
	                offsetY = moveY;

	                swipeState = lastDirection;
	            }
	            if (offsetY == 0) {
	                offsetY = moveY;
	            }

	            // Greater than zero whenever the finger is away from the gesture start.
	            if (distanceSquared() > 0 && !swipeTriggered) {
	            	boolean swiped = false;

	            	// Fires down for a step of at least 25 px that is at least as vertical as it
	            	// is horizontal, or a drift of 250 px from the gesture start, and only if down
	            	// is not yet in swipeState; for example state 1 with moveY 30 and moveX 5
	            	// becomes 2.
	            	if (((moveY >= 25.0F && Math.abs(moveY) >= Math.abs(moveX)) || (y - gestureStartY >= 250.0F)) && swipeState % 2 != 0) {
	                    swipeState *= 2;
	                    lastDirection = 2;
	                    listener.move(2);
	                    swiped = true;
	            	} else if (((moveY <= -25.0F && Math.abs(moveY) >= Math.abs(moveX)) || (y - gestureStartY <= -250.0F)) && swipeState % 3 != 0) {
	                    swipeState *= 3;
	                    lastDirection = 3;
	                    listener.move(0);
	                    swiped = true;
	                }

		            // Tested apart from the vertical test, so a diagonal step can fire both axes.
		            if (((moveX >= 25.0F && Math.abs(moveX) >= Math.abs(moveY)) || (x - gestureStartX >= 250.0F)) && swipeState % 5 != 0) {
		                swipeState *= 5;
		                lastDirection = 5;
		                listener.move(1);
		                swiped = true;
		            } else if (((moveX <= -25.0F && Math.abs(moveX) >= Math.abs(moveY)) || (x - gestureStartX <= -250.0F)) && swipeState % 7 != 0) {
		                swipeState *= 7;
		                lastDirection = 7;
		                listener.move(3);
		                swiped = true;
		            }

	            	// Moving the start point here makes the 250-px drift count from the point
	            	// where the move fired.
	            	if (swiped) {
	            		swipeTriggered = true;
	            		gestureStartX = x;
	            		gestureStartY = y;
	            	}
	            }
	    	}
	    	// Updated on every MOVE, even while the controller is inactive, so step sizes never
	    	// span the inactive period.
	    	lastX = x;
	    	lastY = y;
	    	break;
	    }
	    // Every event is consumed, which keeps the MOVE and UP events coming to this listener.
	    return true;
	}

	/**
	 * Only compared with zero, so no square root is taken.
	 */
	private float distanceSquared() {
	    return (x - gestureStartX) * (x - gestureStartX) + (y - gestureStartY) * (y - gestureStartY);
	}

}
