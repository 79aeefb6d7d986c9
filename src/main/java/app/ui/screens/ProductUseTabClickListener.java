/*
 * Switches ProductDetailFragment to its usage tab when the isBadran preference is true. It shows a
 * heading followed by the static product's useHow text, rendered as HTML in infoText. Otherwise it
 * shows a short toast and leaves the tabs alone.
 */
package app.ui.screens;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.R;

public class ProductUseTabClickListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;

    public ProductUseTabClickListener(ProductDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        if(context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getBoolean(fragment.getString(R.string.isBadran), false)) {
            fragment.tabContainer.setBackgroundResource(R.drawable.shape_tab_product_info);
            fragment.infoTab.setSelected(false);
            fragment.feedbackTab.setSelected(false);
            fragment.useTab.setSelected(true);
            // The usage tab reuses infoText and hides the feedback layout instead of having a view
            // of its own.
            fragment.infoText.setVisibility(View.VISIBLE);
            fragment.feedbackLayout.setVisibility(View.GONE);
            String text = "<h1> نحوه استفاده </h1> ";
            // The newline-to-br replacement is written back into product.useHow, so later clicks
            // find no newlines left and the text is not converted again.
            ProductDetailFragment.product.useHow = ProductDetailFragment.product.useHow.replace("\n","<br />");
            text += ProductDetailFragment.product.useHow;
            fragment.infoText.setText(Html.fromHtml(text));
        } else {
            Toast.makeText(fragment.getContext(),"این بخش مربوط به اعضای نمونه می باشد",Toast.LENGTH_SHORT).show();
        }
    }
}
