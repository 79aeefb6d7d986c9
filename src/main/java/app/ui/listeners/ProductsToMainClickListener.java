/*
 * Starts ActivityMain from ActivityProducts using the translate_right_to_center and
 * translate_center_to_left animations. It then finishes the products screen, so pressing back does
 * not return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityProducts;
import ir.miteTor.padidehsun.R;

public class ProductsToMainClickListener implements View.OnClickListener {
    public final ActivityProducts activity;

    public ProductsToMainClickListener(ActivityProducts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}
