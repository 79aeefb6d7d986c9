package app.ui.screens;

import android.view.View;

/**
 * Comments button of the service page: the host shows the comments of this service (page 4).
 */
public class ServiceCommentsClickListener implements View.OnClickListener {

    public final ShowServiceFragment fragment;

    public ServiceCommentsClickListener(ShowServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShowServiceFragment.navigator.onPageSelected(4L, ShowServiceFragment.service.id, null);
    }
}
