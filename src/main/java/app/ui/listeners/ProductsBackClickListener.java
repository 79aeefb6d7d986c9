/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityProducts' onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityProducts;

public class ProductsBackClickListener implements View.OnClickListener {
    public final ActivityProducts activity;

    public ProductsBackClickListener(ActivityProducts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
