/*
 * A grid layout manager that, on tablets, raises the span count so columns on the RecyclerView's
 * real width stay close to the column width the current count would give across the full screen.
 * The view is held weakly between attach and detach. If it has no width yet, a one-shot
 * global-layout listener repeats the computation after layout. setSpanCount is overridden so the
 * last applied count is kept and becomes the base for the next computation.
 */
package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int spanCount;

	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// The listener removes itself first, so each registration triggers exactly one
			// recompute.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			((GridLayoutManager) recyclerView.getLayoutManager())
					.setSpanCount(computeSpanCount(spanCount));
		}

	}

	protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * compute the span count to use
	 * 
	 * @param spanCount
	 *            The curent span count
	 * @return The new span count
	 */
	protected final int computeSpanCount(int spanCount) {
		RecyclerView recyclerView = this.recyclerView.get();
		if (recyclerView == null) {
			return spanCount;
		}
		// A width of 0 means the view has not been laid out yet, so the current count is kept for
		// now.
		if (recyclerView.getWidth() == 0) {
			ViewTreeObserver vto = recyclerView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
			return spanCount;
		}
		Context context = recyclerView.getContext();
		if (!DeviceUtils.isTablet(context)) {
			return spanCount;
		}

		int screenWidth = recyclerView.getWidth();

		int minScreenWidth = DeviceUtils.getScreenWidth(context);
		int minColWidth = minScreenWidth / spanCount;
		int span;
		int refSpan = span = spanCount;
		int prevDiff = Integer.MAX_VALUE;
		int minDiff = Integer.MAX_VALUE;
		// Tries the current span and up to eight more, keeping the closest column width and
		// stopping once the gap grows; e.g. reference 1080/3=360, width 1600: spans 3,4,5,6 give
		// 533,400,320,266, gaps 173,40,40,94, so 4 wins (ties keep the smaller) and 6 stops the
		// loop.
		for (int i = 0; i < 9; i++) {
			span = refSpan + i;
			int virColWidth = screenWidth / span;
			int colWidthDiff = Math.abs(virColWidth - minColWidth);
			if (colWidthDiff < minDiff) {
				minDiff = colWidthDiff;
				spanCount = span;
			} else if (colWidthDiff > prevDiff) {
				break;
			}
			prevDiff = colWidthDiff;
		}
		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = new WeakReference<RecyclerView>(view);
		// The result is stored through setSpanCount, so a later recompute starts from it and can
		// only keep or raise the count.
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerView = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

}
