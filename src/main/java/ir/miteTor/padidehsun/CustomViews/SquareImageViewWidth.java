/*
 * Shows an image as a square whose side follows the width: the normal ImageView measurement runs
 * first, then the measured width is copied into the height, so only the width needs constraining
 * by the layout.
 */
package ir.miteTor.padidehsun.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewWidth extends ImageView{
    public SquareImageViewWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
