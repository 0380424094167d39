/*
 * Shows one photo full screen under a title, both taken from the fragment arguments, with a back
 * button that pops the screen.
 */
package com.zenredor.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.util.FontContainer;

public class FullscreenPhotoFragment extends BaseFragmentNew {

    @Bind(R.id.toolbar_title)
    TextView title;

    @Bind(R.id.image)
    ImageView image;

    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";

    private static FullscreenPhotoFragment instance;

    public static FullscreenPhotoFragment getInstance() {
        if (instance == null) {
            instance = new FullscreenPhotoFragment();
        }

        return instance;
    }

    /**
     * Requires arguments to be set before the view is built, since getArguments is dereferenced
     * directly. A null or empty URL leaves the image view untouched, while a null name sets an
     * empty title.
     */
    @Override
    public void initResources(View v) {
        FontContainer.setFont(App.latoBold, title);

        String titleString = getArguments().getString(ARGS_NAME);
        String url = getArguments().getString(ARGS_IMAGE_URL);

        title.setText(titleString);

        if (!TextUtils.isEmpty(url)) {
            App.loadImage(image, url, App.IMAGE_SIZE.EXTRA_LARGE, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);
        }
    }

    @Override
    public void setFragment() {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_photo_fullscreen;
    }

    @OnClick(R.id.back_button)
    public void onBackClicked(View v) {
        MainFragmentActivity.getInstance().onBackPressed();
    }
}
