/*
 * Makes an image view whose height follows its measured width times a stored ratio, applied after
 * the normal measure pass. A new ratio from setAspectRatio only takes effect the next time
 * onMeasure runs.
 */
package vellavio.belsatra.com.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class AspectRatioImageView
        extends AppCompatImageView {
    // Height-to-width ratio; -1 means no ratio is applied.
    public double  aspectRatio = -1d;

    public AspectRatioImageView(Context context,
                                AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        // Must run first, because the width read below is the one this pass produced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio == -1d) {
            return;
        }

        int width = getMeasuredWidth();
        // The cast truncates, so width 301 with ratio 0.5 gives height 150.
        int height = (int) (width * aspectRatio);
        if (height == getMeasuredHeight()) {
            return;
        }

        setMeasuredDimension(width, height);
    }

    public final void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
