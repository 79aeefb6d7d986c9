/*
 * Shows one product's image and an HTML description, with info, use and feedback tabs and a
 * feedback list area. newInstance stores the Navigator and product in static fields, so the latest
 * call decides what every instance shows. onCreateView binds the views, selects the info tab and
 * renders through showProductInfo. It then hands each click and touch to a separate listener class
 * that receives this fragment. Those listeners and FeedbackDialogListener work through the public
 * fields, including feedbacks.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.interfaces.Navigator;
import app.models.FeedbackItem;
import app.models.ProductItem;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ProductDetailFragment extends Fragment {

    public static Navigator navigator;
    public static ProductItem product;
    /**
     * Not assigned in this class; FeedbackDialogListener reads items from it by position.
     */
    public ArrayList<FeedbackItem> feedbacks;
    public RecyclerView feedbackRecycler;
    public LinearLayout feedbackTryLayout;
    public LinearLayout feedbackLoadingLayout;
    public RelativeLayout feedbackLayout;
    public TextView infoText;
    public TextView feedbackTab;
    public TextView infoTab;
    public LinearLayout imageLayout;
    public LinearLayout tabContainer;
    public TextView useTab;
    public ImageView productImage;
    public TextView commentsText;
    public TextView noFeedbackText;
    public ScrollView scrollView;

    /**
     * Must run after the views are bound, since it writes to productImage and infoText.
     */
    public final void showProductInfo() {
        try {
            RequestCreator imageRequest = Picasso.get().load(product.imageUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(productImage, null);
        } catch (OutOfMemoryError ignored) { }
        // Replaces newlines in the shared product object itself, so a second call finds none left
        // and leaves info unchanged.
        product.info = product.info.replace("\n", "<br />");
        // The HTML holds a name heading, a price heading with cost, the info text, and then a tags
        // heading followed by product.mezaj. Html.fromHtml turns it into styled text.
        StringBuilder htmlBuilder = AppUtils.newStringBuilder("<h1>").append(product.name).
                append("</h1> " + "<br/>" + "<h2> قیمت :  ").append(product.cost).
                append("تومان </h2>").append(product.info);
        htmlBuilder.append("<br/><br/>" + "<h2>تگ ها : </h2>").append(product.mezaj);
        infoText.setText(Html.fromHtml(htmlBuilder.toString()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_product, container, false);
        imageLayout = view.findViewById(R.id.FShowProduct_imageLayout);
        commentsText = view.findViewById(R.id.FShowProduct_comments);
        scrollView = view.findViewById(R.id.FShowProduct_scrollView);
        feedbackLoadingLayout = view.findViewById(R.id.FShowProduct_loadingLayoutFeedBack);
        feedbackTryLayout = view.findViewById(R.id.FShowProduct_tryLayoutFeedBack);
        noFeedbackText = view.findViewById(R.id.FShowProduct_noAgentsFeedBack);
        feedbackLayout = view.findViewById(R.id.FShowProduct_layoutFeedBack);
        feedbackRecycler = view.findViewById(R.id.FShowProduct_rvFeedBack);
        tabContainer = view.findViewById(R.id.FShowProduct_tab);
        useTab = view.findViewById(R.id.FShowProduct_tab_use);
        infoTab = view.findViewById(R.id.FShowProduct_tab_info);
        feedbackTab = view.findViewById(R.id.FShowProduct_tab_feedBack);
        infoText = view.findViewById(R.id.FShowProduct_info);
        productImage = view.findViewById(R.id.FShowProduct_image);

        // The info tab starts selected, matching the info text that showProductInfo fills below.
        tabContainer.setBackgroundResource(R.drawable.shape_tab_product_info_selected);
        infoTab.setSelected(true);
        feedbackTab.setSelected(false);
        useTab.setSelected(false);

        showProductInfo();

        imageLayout.setOnClickListener(new ProductImageClickListener(ProductDetailFragment.this));
        scrollView.setOnTouchListener(new ProductScrollTouchListener(ProductDetailFragment.this));

        commentsText.setOnClickListener(new ProductCommentsClickListener(ProductDetailFragment.this));
        infoTab.setOnClickListener(new ProductInfoTabClickListener(ProductDetailFragment.this));
        useTab.setOnClickListener(new ProductUseTabClickListener(ProductDetailFragment.this));
        feedbackTab.setOnClickListener(new ProductFeedbackTabClickListener(ProductDetailFragment.this));

        return view;
    }

    /**
     * The static fields are set before the fragment exists and no arguments Bundle is used, so any
     * instance shows whatever was set last.
     */
    public static ProductDetailFragment newInstance(Navigator listener, ProductItem newProduct) {
        navigator = listener;
        product = newProduct;
        return new ProductDetailFragment();
    }
}
