/*
 * Shows the confirmation after a badge-id resend request succeeds. The title, text and button
 * label are translated, the Lato fonts are applied and the optional banner is loaded. The only
 * action, the login button, closes the screen.
 */
package com.zenredor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;

public class BadgeSentActivity extends BaseActivityNew {

    @Bind(R.id.title_tv) TextView title;
    @Bind(R.id.description_tv) TextView description;
    @Bind(R.id.go_to_login_btn) Button goToLoginButton;
    @Bind(R.id.banner) ImageView bannerImage;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_sent);
        // Binding must follow setContentView so the layout's views exist to be found.
        ButterKnife.bind(this);

        FontContainer.setFont(App.latoBold,title,goToLoginButton);
        FontContainer.setFont(App.latoRegular,description);

        title.setText(App.data.getTranslation().loginBadgeIdRetrieveSuccessHeader);
        description.setText(App.data.getTranslation().loginBadgeIdRetrieveSuccessText);
        goToLoginButton.setText(App.data.getTranslation().loginBadgeIdRetrieveSuccessButton);

        // Without a configured banner URL, no image is loaded.
        if(!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage,Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        }
    }

    @OnClick(R.id.go_to_login_btn)
    public void goToLoginClick(View view){
        // Closing returns to the previous activity in the back stack. BadgeRetrievalActivity
        // finished itself before starting this screen, so that is whatever came before the
        // retrieval form.
        finish();
    }
}
