/*
 * Long-pressing the register button sends a registration request for the chart shown in
 * ChartDetailFragment. It hides the button, shows the loading bar, posts the stored phone and sec
 * values with the chart id to learn_reg.php, and hands the reply to ChartRegisterResponseHandler.
 */
package app.ui.screens;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

public class ChartRegisterLongClickListener implements View.OnLongClickListener {
    public final ChartDetailFragment fragment;

    public ChartRegisterLongClickListener(ChartDetailFragment chartDetailFragment) {
        fragment= chartDetailFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The register button stays hidden until ChartRegisterResponseHandler restores it on every
        // outcome.
        fragment.loadingBar.setVisibility(View.VISIBLE);
        fragment.registerButton.setVisibility(View.GONE);
        HttpRequest httpRequest = new HttpRequest(fragment.getString(R.string.serverAddress) + "learn_reg.php");
        RequestParams requestParams = new RequestParams();
        // A missing phone or sec preference falls back to "-1", which is sent as it is.
        String userPhone = AppUtils.getPreferences(fragment.getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(fragment.getString(R.string.phone), "-1");
        requestParams.pairs.add(new Pair("phone", userPhone));
        String userSec = AppUtils.getPreferences(fragment.getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(fragment.getString(R.string.sec), "-1");
        AppUtils.addPair("sec", userSec, requestParams.pairs);
        // The chart id comes from the static ChartDetailFragment.chartItem, so that must be set
        // before the long press.
        AppUtils.addPair("chartID", String.valueOf(ChartDetailFragment.chartItem.id), requestParams.pairs);
        httpRequest.requestBody = requestParams;
        httpRequest.send(new ChartRegisterResponseHandler(fragment));
        Toast.makeText(fragment.getContext(), "ثبت نام", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no normal click event follows it.
        return true;
    }
}
