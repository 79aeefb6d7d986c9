/*
 * Shows an image as a square whose side follows the height: the normal ImageView measurement runs
 * first, then the measured height is reused as the width, so the layout must constrain the height.
 */
package ir.miteTor.padidehsun.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewHeight extends ImageView{
    public SquareImageViewHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        setMeasuredDimension(height, height);
    }}
