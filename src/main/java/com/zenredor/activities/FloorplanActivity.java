/*
 * Full-screen map screen that shows a Pellatro map fragment centred on either a venue or a single
 * place, with an optional titled top toolbar. The static launchers pack the ids, the toolbar flag
 * and the title into intent extras. onCreate reads them back, builds the map and UI options, and
 * adds the fragment only on a first creation. Back press and the toolbar arrow both finish the
 * screen, and the map view callbacks are left empty or return their defaults.
 */
package com.zenredor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;

import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.map.MapOptions;
import io.pellatro.mapwizesdk.map.PellatroMap;
import io.pellatro.mapwizeui.PellatroFragment;
import io.pellatro.mapwizeui.PellatroFragmentUISettings;
import io.pellatro.mapwizeui.PellatroUIView;
import io.pellatro.mapwizeui.details.PlaceDetailsConfig;

import java.util.List;

public class FloorplanActivity extends AppCompatActivity implements PellatroUIView.OnViewInteractionListener {
    
    /**
     * Intent extra keys shared by the static launchers and onCreate; both sides must use the same
     * keys.
     */
    private static final String ARGS_FLOORPLAN_PLACE_ID = "ARGS_FLOORPLAN_PLACE_ID";
    private static final String ARGS_FLOORPLAN_VENUE_ID = "ARGS_FLOORPLAN_VENUE_ID";
    private static final String ARGS_SHOULD_SHOW_TOP_TOOLBAR = "ARGS_SHOULD_SHOW_TOP_TOOLBAR";
    private static final String ARGS_TOOLBAR_TEXT = "ARGS_TOOLBAR_TEXT";

    @Bind(R.id.fragment_container) ViewGroup fragmentContainer;
    @Bind(R.id.top_fragment_toolbar) ViewGroup topToolbar;
    @Bind(R.id.top_toolbar_title) TextView toolbarTitle;

    private PellatroFragment pellatroFragment;
    private String placeToShow;
    private String venueToShow;
    private String titleText = "";
    private boolean shouldShowTopToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floorplan);
        ButterKnife.bind(this);

        placeToShow = getIntent().getStringExtra(ARGS_FLOORPLAN_PLACE_ID);
        venueToShow = getIntent().getStringExtra(ARGS_FLOORPLAN_VENUE_ID);
        shouldShowTopToolbar = getIntent().getBooleanExtra(ARGS_SHOULD_SHOW_TOP_TOOLBAR, false);
        // getStringExtra gives null when the extra is absent, as with showMapActivity, and that
        // replaces the empty default set on the field.
        titleText = getIntent().getStringExtra(ARGS_TOOLBAR_TEXT);

        MapOptions mapOptions = null;
        // A venue id wins over a place id: the venue launchers set only the venue extra and
        // showMapActivity only the place extra, so each launcher picks one branch.
        if(venueToShow != null) {
            mapOptions = new MapOptions.Builder()
                    .centerOnVenue(venueToShow)
                    .build();
        } else {
            mapOptions = new MapOptions.Builder()
                    .centerOnPlace(placeToShow)
                    .build();
        }

        // Turns off the compass, floor controller, follow-user and menu controls in the fragment's
        // UI.
        PellatroFragmentUISettings uiSettings = new PellatroFragmentUISettings.Builder()
                .compassHidden(true)
                .floorControllerHidden(true)
                .followUserButtonHidden(true)
                .menuButtonHidden(true)
                .build();

        // Instantiate the fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment itself, so a new one is added
        // only on first creation and otherwise looked up in the container; adding again would
        // stack a second map.
        if (savedInstanceState == null) {
            pellatroFragment = PellatroFragment.newInstance(mapOptions, uiSettings);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, pellatroFragment);
            // The transaction goes on the back stack, but onBackPressed finishes the screen
            // instead of popping it.
            ft.addToBackStack("MAP Fragment");
            ft.commit();
        } else {
            pellatroFragment = (PellatroFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        }

        // Shown only when a launcher asked for it; showMapActivity and the two-argument venue
        // launcher leave it hidden.
        topToolbar.setVisibility(shouldShowTopToolbar ? View.VISIBLE :  View.GONE);
        toolbarTitle.setText(titleText);
        FontContainer.setFont(App.latoBold, toolbarTitle);
    }

    /**
     * Opens the map centred on a place; no toolbar flag or title is passed.
     */
    public static void showMapActivity(Activity activity, String placeIdToShow){
        Intent intent = new Intent(activity, FloorplanActivity.class);
        intent.putExtra(ARGS_FLOORPLAN_PLACE_ID, placeIdToShow);
        activity.startActivity(intent);
    }

    public static void showMapActivityForVenue(FragmentActivity activity, String venueIdToShow){
        // Default form: no top toolbar and an empty title.
        showMapActivityForVenue(activity, venueIdToShow, false, "");
    }

    public static void showMapActivityForVenue(FragmentActivity activity,
                                               String venueIdToShow,
                                               boolean shouldShowTopToolbar,
                                               String topToolBartitle){
        Intent intent = new Intent(activity, FloorplanActivity.class);
        intent.putExtra(ARGS_FLOORPLAN_VENUE_ID, venueIdToShow);
        intent.putExtra(ARGS_SHOULD_SHOW_TOP_TOOLBAR, shouldShowTopToolbar);
        intent.putExtra(ARGS_TOOLBAR_TEXT, topToolBartitle);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish(); //close when back is pressed.
    }

    @OnClick(R.id.toolbar_back_arrow)
    public void onBackArrowClick(){
        finish();
    }

    @Override
    public void onMenuButtonClick() {

    }

    @Override
    public void onFragmentReady(PellatroMap pellatroMap) {

    }

    @Override
    public void onFollowUserButtonClickWithoutLocation() {

    }

    /**
     * Returning false here and in shouldDisplayFloorController asks the map UI not to show the
     * information button or the floor controller; onPlaceSelected passes the given details config
     * through unchanged.
     */
    @Override
    public boolean shouldDisplayInformationButton(PellatroObject pellatroObject) {
        return false;
    }

    @Override
    public void onInformationButtonClick(PellatroObject pellatroObject) {

    }

    @Override
    public boolean shouldDisplayFloorController(List<Floor> floors) {
        return false;
    }

    @Override
    public PlaceDetailsConfig onPlaceSelected(PellatroObject pellatroObject, PlaceDetailsConfig placeDetailsConfig) {
        return placeDetailsConfig;
    }

}
