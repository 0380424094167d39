/*
 * Shows the About screen: an about header and body and a legal header and body, all from
 * translated text, under a toolbar title. Headers and title use the bold font, bodies the regular
 * one, and the scroll view gets the global tint. initResources does all setup on the inflated
 * layout, and setFragment does nothing. The toolbar close button pops the back stack, while the
 * home menu item calls the activity's back handling.
 */
package com.zenredor.menu.profile;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;

public class AboutFragment extends BaseFragmentNew {

    private ImageView closeBtn;
    private Toolbar toolbar;
    private TextView aboutHeaderTv, aboutBodyTv, legalHeaderTv,
            legalBodyTv, mTitleTv;
    private ScrollView sv;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_menu_profile_about;
    }

    @Override
    public void initResources(View view) {
        // Without this, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        aboutHeaderTv = (TextView) view.findViewById(R.id.fragment_menu_profile_about_about_header_tv);
        aboutBodyTv = (TextView) view.findViewById(R.id.fragment_menu_profile_about_about_body_tv);
        legalHeaderTv = (TextView) view.findViewById(R.id.fragment_menu_profile_about_legal_header_tv);
        legalBodyTv = (TextView) view.findViewById(R.id.fragment_menu_profile_about_legal_body_tv);
        //  TOOLBAR
        mTitleTv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Title and close button are looked up inside the toolbar, not the whole fragment view.
        closeBtn = (ImageView) toolbar.findViewById(R.id.toolbar_close_ibtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainFragmentActivity().popBackStack();
            }
        });
        // getTranslation() must return a non-null object here, since its fields are read directly.
        aboutHeaderTv.setText(App.data.getTranslation().aboutAboutUsHeader);
        aboutBodyTv.setText(App.data.getTranslation().aboutAboutUsBody);
        legalHeaderTv.setText(App.data.getTranslation().aboutLegalHeader);
        legalBodyTv.setText(App.data.getTranslation().aboutLegalBody);
        mTitleTv.setText(App.data.getTranslation().settingsAboutUs);
        sv = view.findViewById(R.id.fragment_menu_profile_about_sv);

        FontContainer.setFont(App.latoBold, aboutHeaderTv, legalHeaderTv, mTitleTv);
        FontContainer.setFont(App.latoRegular, aboutBodyTv, legalBodyTv);
        // The tint is applied only after the scroll view has been found just above.
        UIUtils.setListGlobalTint(sv);
    }

    @Override
    public void setFragment() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true consumes the home item. Other ids go to the superclass.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
