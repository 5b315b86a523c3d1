package com.welvaza.pullto;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase set the Empty View to
 * inside the AdapterView.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the <code>AdapterView.setEmptyView(View)</code> method.
	 * <p/>
	 * This can be useful if you wish to hide the Pull-To-Refresh View when the
	 * adapter view is empty. You can achieve this by calling this method, and
	 * calling <code>setVisibility(View.GONE)</code> on the PullToRefreshBase
	 * 
	 * @param emptyView
	 *            - Empty View to be used.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls the <code>AdapterView.setEmptyView(View)</code> method.
	 * <p/>
	 * If you're wanting to use a custom Empty View, you should use
	 * <code>getRefreshableView().setEmptyView(emptyView)</code> on PullToRefreshBase.
	 * <p/>
	 * However, if you're wanting to use a progress indicator (such as a
	 * ProgressBar), you should use this method as it will automatically add the
	 * Progress Indicator to the correct position in the heirarchy.
	 * 
	 * @param emptyView
	 *            - Empty View to be used.
	 */
	public void setEmptyView(View emptyView);
}
