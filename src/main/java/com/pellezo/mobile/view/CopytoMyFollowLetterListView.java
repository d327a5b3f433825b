/*
 * Draws a vertical column of strings and reports the row under a touch to a StringCallback.
 * Drawing and touch mapping both split the padded height evenly by the number of items, so the row
 * picked matches the row drawn. Touch handling sets selectedIndex and touching and then
 * invalidates; onDraw reads them to highlight the row and shade the background while the touch
 * lasts.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellezo.mobile.JwApplication;

import java.util.ArrayList;

public class CopytoMyFollowLetterListView extends View {

	String[] letters = {"A", "myLetters", "C", "D", "E", "F", "G", "H", 
			  "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", 
			  "U", "V", "W", "X", "Y", "Z", "#"};
	
	ArrayList<String> items = new ArrayList<String>();
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	
	StringCallback letterListener;
	
	/**
	 * Height available at the last draw, so row spacing follows the current view height.
	 */
	int maxHeight = 0;

	public CopytoMyFollowLetterListView(Context context) {
		super(context);
	}
	
	public CopytoMyFollowLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CopytoMyFollowLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setItems(ArrayList<String> items) {
		this.items = items;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw the background to dark color when touching the ListView
		if(touching) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int h = this.getHeight()- getPaddingBottom() - getPaddingTop();
		this.maxHeight = h;
		
		 // Rows share the height equally, and an empty list divides by 1 instead of 0; a height of
		 // 540 with 27 items gives rows of 20 pixels.
		 int singleHeight = maxHeight / (items.size() <= 0 ? 1 : items.size());
		 int mult = JwApplication.getInstance().getScreenSize();
		 // The text size steps down with the screen size value, so 1200 falls in the 1000 band and
		 // gives 20.
		 int testSize = (mult >= 2000) ? 24 : (mult >= 1500) ? 22 : (mult >= 1000) ? 20 : (mult >= 800) ? 18 : (mult >= 480) ? 15 : 13;

		 for(int i = 0; i<items.size(); i++) {
			 paint.setColor(Color.WHITE);
			 paint.setTextSize(testSize);
			 paint.setColor(Color.parseColor("#787878"));
			 paint.setTypeface(Typeface.DEFAULT);
			 paint.setAntiAlias(true);

			 if(i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			  }

			 float xPos = this.getWidth() / 2 - paint.measureText(items.get(i)) / 2;
			 // The baseline sits halfway down row i, so with rows of 20 pixels row 3 is drawn at y
			 // 70.
			 float yPos = (float) (singleHeight * i + singleHeight / 2);
			 canvas.drawText(items.get(i), xPos, yPos, paint);

			 paint.reset();
		}
	}

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent event) {
		 final int action = event.getAction();
		 final float y = event.getY();
		 final int oldSelected = selectedIndex;
		 final StringCallback listener = letterListener;
		 int mh = this.getHeight() - getPaddingBottom() - getPaddingTop();
		 // Uses the same split as onDraw: a y of 100 in a height of 540 with 27 items gives index
		 // 5, and the range checks below drop indices outside the list.
		 final int c = (int) (y / mh * items.size());

		 switch (action) {
		 case MotionEvent.ACTION_DOWN:
			 touching = true;
			 // A callback and a new highlight happen only when the row changes and a listener is
			 // set.
			 if(oldSelected != c && listener != null){
				  if(c >= 0 && c < items.size()) {
				   listener.onResult(items.get(c));
				   selectedIndex = c;
				   invalidate();
				  }
				 }
			 break;

		 case MotionEvent.ACTION_UP:
		 case MotionEvent.ACTION_CANCEL:
		  touching = false;
		  selectedIndex = -1;
		  invalidate();
		  break;

		 case MotionEvent.ACTION_MOVE:
			 if(oldSelected != c && listener != null){
				  if(c >= 0 && c < items.size()) {
				   listener.onResult(items.get(c));
				   selectedIndex = c;
				   invalidate();
				  }
				 }
			 break;
	
		 default:
			 break;
		 }

		// Returning true without calling super keeps the whole gesture in this view.
		return true;
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 return super.onTouchEvent(event);
	 }

	public final void setLetterListener(StringCallback callback) {
		 this.letterListener = callback;
	}

}
