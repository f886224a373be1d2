/*
 * Turns a ListAdapter into a row of views inside a HorizontalScrollView. setAdapter moves the
 * observer to the new adapter. fill rebuilds the LinearLayout strip from getView for every
 * position.
 */
package com.welrario.sdnunions.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A sideways strip of an adapter's views: they are laid out left to right and scroll horizontally
 * when they overflow. The strip is rebuilt whenever the adapter's data changes. Clicks go to the
 * item views themselves.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mStrip;
	private ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrip = new LinearLayout(context);
		// A WRAP_CONTENT width lets the strip grow wider than the scroll view, which is what lets
		// it scroll.
		addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter must stop calling fill, or its changes would rebuild the strip from
			// whichever adapter is current.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Rebuilt at once; a null adapter leaves the strip empty.
		fill();
	}

	private void fill() {
		mStrip.removeAllViews();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			// No convertView is passed, so every rebuild asks the adapter for new views at all
			// positions.
			mStrip.addView(mAdapter.getView(i, null, mStrip));
		}
	}
}
