/*
 * Shows text in a bold typeface loaded from the app's assets; the constructor used for XML
 * inflation applies it, so each inflated instance renders with that font, and each applyFont call
 * loads the asset again.
 */
package ir.miteTor.padidehsun.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewGhasem extends TextView{
    public TextViewGhasem(Context context, AttributeSet attrs){
        super(context, attrs);
        applyFont(context);
    }

    public final void applyFont(Context context){
        Typeface font =  Typeface.createFromAsset(context.getAssets(),"fonts/shabnam_bold_fd.ttf");
        setTypeface(font);
    }
}
