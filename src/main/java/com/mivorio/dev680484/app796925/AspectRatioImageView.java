/*
 * An ImageView that sizes itself from its drawable's proportions. The constructor reads mode bits,
 * ratios and an ancestor id from XML attributes. onMeasure may first cap the available content
 * space by a fraction of that ancestor's size. It then derives one or both sides from the
 * drawable's intrinsic size and hands exact specs to ImageView's own measure. Bit 1 of the mode
 * derives height from width, bit 2 derives width from height, and both together scale the drawable
 * to fit.
 */
package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean useWidthRatio;
	private final boolean useHeightRatio;

	private final double widthRatio;
	private final double heightRatio;
	/**
	 * -1 when the attribute is absent, which turns off the ancestor lookup in onMeasure.
	 */
	private final int ratioParentId;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// The mode is a bit set: 3 sets both flags, while the default 0 sets neither and every
		// measure falls through to ImageView's.
		useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 1) == 1;
		useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 2) == 2;
		ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
		// Both ratios default to 1, and with both at 1 the ancestor cap is skipped even when
		// ratioParent is set.
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		int vPadding = getPaddingTop() + getPaddingBottom();

		// The work is done on the content box; padding is added back only when the final specs are
		// built.
		double availableWidth = sizeWidth - padding;
		double availableHeight = sizeHeight - vPadding;
		if (ratioParentId != -1 && (widthRatio != 1f || heightRatio != 1f)) {
			// walk up the hierarchy to the view whose size limits this one
			ViewParent p = getParent();
			View v;
			// The walk ends at the window root, which is a parent but not a view.
			while ((v = p instanceof View ? (View) p : null) != null) {
				if (v.getId() == ratioParentId) {
					double w = 0;
					double h = 0;
					ViewGroup.LayoutParams params = v.getLayoutParams();
					if (params != null) {
						// A fixed layout size wins; MATCH_PARENT and WRAP_CONTENT are negative, so
						// they fall back to the ancestor's last measured size, which can be 0
						// before its first measure.
						if (params.width > 0) {
							w = params.width;
						} else {
							w = v.getMeasuredWidth();
						}
						// Example: an ancestor 400 wide with widthRatio 0.5 and 20 of padding
						// gives a cap of 180; a cap only ever lowers the available size, and a
						// non-positive cap is ignored.
						double maxWidth = w * widthRatio - padding;
						if (params.height > 0) {
							h = params.height;
						} else {
							h = v.getMeasuredHeight();
						}
						double maxHeight = h * heightRatio - vPadding;

						if (maxWidth > 0 && availableWidth > maxWidth) {
							availableWidth = maxWidth;
						}
						if (maxHeight > 0 && availableHeight > maxHeight) {
							availableHeight = maxHeight;
						}
					}
					// Only the nearest ancestor with the matching id is used, even when its layout
					// params are null.
					break;
				}
				p = v.getParent();
			}
		}

		Drawable d = getDrawable();
		if (d != null) {
			if (useWidthRatio && useHeightRatio) {
				double w = d.getIntrinsicWidth();
				double h = d.getIntrinsicHeight();
				double ratio = -1;
				// getIntrinsicWidth/Height report -1 when the drawable has no intrinsic size, so
				// such drawables get the normal measure.
				if (w > 0 && h > 0) {
					// Takes the smaller scale so both sides fit: a 200x100 drawable in 300x300
					// gives min(1.5, 3) = 1.5, so 300x150 plus padding.
					// A side measured as unspecified, as in a scrolling container, sets no bound.
					ratio = modeHeight == MeasureSpec.UNSPECIFIED ? Math.abs(availableWidth / w)
							: modeWidth == MeasureSpec.UNSPECIFIED ? Math.abs(availableHeight / h)
							: Math.min(Math.abs(availableWidth / w), Math.abs(availableHeight / h));
					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (w * ratio + 0.5) + padding, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int) (h * ratio + 0.5) + vPadding, MeasureSpec.EXACTLY));
					return;
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else if (useWidthRatio) {
				double w = d.getIntrinsicWidth();
				if (w > 0) {
					double h = d.getIntrinsicHeight();
					// Example: 300 of available width and a 200x100 drawable give a height of 150
					// plus vertical padding, while the width spec passes through unchanged.
					double ratio = availableWidth * h / w;
					super.onMeasure(widthMeasureSpec,
							MeasureSpec.makeMeasureSpec((int) (ratio + 0.5) + vPadding, MeasureSpec.EXACTLY));
					return;
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else if (useHeightRatio) {
				double h = d.getIntrinsicHeight();
				if (h > 0) {
					double w = d.getIntrinsicWidth();
					// Mirror of the width case: 300 of available height and a 200x100 drawable
					// give a width of 600 plus horizontal padding.
					double ratio = availableHeight * w / h;
					super.onMeasure(MeasureSpec.makeMeasureSpec((int) (ratio + 0.5) + padding, MeasureSpec.EXACTLY),
							heightMeasureSpec);
					return;
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
