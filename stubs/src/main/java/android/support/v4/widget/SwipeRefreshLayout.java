// Stand-in for android.support.v4.widget.SwipeRefreshLayout of the Android support library (it
// came after support-v4 r7, the version served): a layout holding a list, with a refreshing
// state and a listener to call for a refresh. The pull gesture and its spinner are left out.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	/** Called when a refresh is asked for. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The colour resources of the spinner, which this stand-in does not draw. */
	public void setColorScheme(int... colorResIds) {
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
}
