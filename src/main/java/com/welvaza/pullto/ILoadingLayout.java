package com.welvaza.pullto;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the labels, drawable and typeface of a loading layout.
 */
public interface ILoadingLayout {

	/**
	 * Sets the label that displays the date/time the PullToRefresh view was
	 * last updated to. How the text is displayed is up to the implementation.
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Sets the Drawable that will be shown in the 'Pull to Refresh' state.
	 * 
	 * @param drawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Sets the text that is shown when the View can be pulled. I.e. After a
	 * Refresh has finished.
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Sets the text that is shown when the View is being Refreshed / Loading
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Sets the text that will be shown when the View is at the point that when
	 * let go, it will trigger the Refresh / Load
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Sets the typeface used to display the three labels
	 * 
	 * @param tf
	 *            The typeface to set.
	 */
	public void setTextTypeface(Typeface tf);

}
