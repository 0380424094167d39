/*
 * Builds the map with its controls over it and connects their clicks to the PellatroMap once the
 * map is ready. The constructor adds the map view, inflates the controls and sets their visibility
 * from the settings. onMapReady keeps the map and registers the floor and click listeners. Map
 * clicks go through onMapClick: while directionTo is null a place click selects that place,
 * otherwise it becomes the route's start. SDK and API callbacks are posted to the main thread
 * before they touch views. Handlers that use pellatroMap rely on onMapReady having set it.
 */
package io.pellatro.mapwizeui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.zenredor.R;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Translation;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.map.ClickEvent;
import io.pellatro.mapwizesdk.map.FollowUserMode;
import io.pellatro.mapwizesdk.map.MapOptions;
import io.pellatro.mapwizesdk.map.PellatroMap;
import io.pellatro.mapwizesdk.map.PellatroView;
import io.pellatro.mapwizesdk.map.PreviewCallback;
import io.pellatro.mapwizeui.details.PlaceDetailsConfig;

import java.util.List;

/**
 * The map with its controls: menu, compass, floor controller, follow-user button, the selected
 * place's details and directions. A place click selects the place; its Directions button makes it
 * the destination and the next place clicked the starting point of the route drawn on the map.
 */
public class PellatroUIView extends FrameLayout {

    /**
     * Callbacks to the host. Besides reporting clicks, it decides whether the floor controller and
     * the information button show, and it may rewrite the details of a selected place.
     */
    public interface OnViewInteractionListener {
        void onMenuButtonClick();

        void onFragmentReady(PellatroMap pellatroMap);

        void onFollowUserButtonClickWithoutLocation();

        boolean shouldDisplayInformationButton(PellatroObject pellatroObject);

        void onInformationButtonClick(PellatroObject pellatroObject);

        boolean shouldDisplayFloorController(List<Floor> floors);

        PlaceDetailsConfig onPlaceSelected(PellatroObject pellatroObject, PlaceDetailsConfig placeDetailsConfig);
    }

    private final PellatroView pellatroView;
    private final PellatroFragmentUISettings uiSettings;
    private final OnViewInteractionListener listener;
    /**
     * A handler on the main looper, so that updates from listeners and API results reach the views
     * on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private PellatroMap pellatroMap;
    /**
     * The place whose details panel is open; null once it is unselected.
     */
    private Place selectedPlace;
    /**
     * The destination while the direction panel is open. When it is non-null, place clicks choose
     * the starting point instead of selecting a place.
     */
    private Place directionTo;

    private final ViewGroup floorController;
    private final View placeDetails;
    private final TextView placeTitle;
    private final TextView placeSubtitle;
    private final TextView placeDetailsText;
    private final View placeInformation;
    private final View directionPanel;
    private final TextView directionFrom;
    private final TextView directionToText;

    public PellatroUIView(@NonNull Context context, @NonNull PellatroConfiguration configuration, @NonNull MapOptions mapOptions,
                          @NonNull PellatroFragmentUISettings uiSettings, @NonNull OnViewInteractionListener listener) {
        super(context);
        this.uiSettings = uiSettings;
        this.listener = listener;
        pellatroView = new PellatroView(context, configuration, mapOptions);
        // The map is added before the layout is inflated, so the FrameLayout draws the controls
        // above it.
        addView(pellatroView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.pellatro_ui_view, this, true);
        floorController = findViewById(R.id.pellatro_floor_controller);
        placeDetails = findViewById(R.id.pellatro_place_details);
        placeTitle = findViewById(R.id.pellatro_place_title);
        placeSubtitle = findViewById(R.id.pellatro_place_subtitle);
        placeDetailsText = findViewById(R.id.pellatro_place_details_text);
        placeInformation = findViewById(R.id.pellatro_place_information);
        directionPanel = findViewById(R.id.pellatro_direction);
        directionFrom = findViewById(R.id.pellatro_direction_from);
        directionToText = findViewById(R.id.pellatro_direction_to);

        View menuButton = findViewById(R.id.pellatro_menu_button);
        menuButton.setVisibility(uiSettings.isMenuButtonHidden() ? GONE : VISIBLE);
        menuButton.setOnClickListener(v -> listener.onMenuButtonClick());
        View compass = findViewById(R.id.pellatro_compass);
        compass.setVisibility(uiSettings.isCompassHidden() ? GONE : VISIBLE);
        // Rotates back to north over 300 ms and keeps the rest of the current camera position.
        compass.setOnClickListener(v -> pellatroMap.getMapboxMap().animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder(pellatroMap.getMapboxMap().getCameraPosition()).bearing(0).build()), 300));
        View followUserButton = findViewById(R.id.pellatro_follow_user_button);
        followUserButton.setVisibility(uiSettings.isFollowUserButtonHidden() ? GONE : VISIBLE);
        followUserButton.setOnClickListener(v -> {
            // Without a known user location the host is told instead, and the follow mode stays as
            // it is.
            if (pellatroMap.getUserLocation() == null) {
                listener.onFollowUserButtonClickWithoutLocation();
            } else {
                pellatroMap.setFollowUserMode(FollowUserMode.FOLLOW_USER);
            }
        });
        // Hidden until showFloors has checked the settings and the host.
        floorController.setVisibility(GONE);
        placeInformation.setOnClickListener(v -> listener.onInformationButtonClick(selectedPlace));
        findViewById(R.id.pellatro_place_directions).setOnClickListener(v -> {
            // The selected place becomes the destination. The title already shown, including any
            // text the host supplied, is reused as the destination label. The start stays empty
            // until the next place click.
            directionTo = selectedPlace;
            directionToText.setText(placeTitle.getText());
            directionFrom.setText(null);
            placeDetails.setVisibility(GONE);
            directionPanel.setVisibility(VISIBLE);
        });
        findViewById(R.id.pellatro_direction_close).setOnClickListener(v -> {
            // The destination is cleared first, so later clicks select places again. The route and
            // the selection are removed as well.
            directionTo = null;
            pellatroMap.removeDirection();
            directionPanel.setVisibility(GONE);
            unselectPlace();
        });

        pellatroView.addOnFailureListener(message -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        // onMapReady runs once the map can be used.
        pellatroView.getPellatroAsync(this::onMapReady);
    }

    public void onStart() {
        pellatroView.onStart();
    }

    public void onStop() {
        pellatroView.onStop();
    }

    public void onDestroy() {
        pellatroView.onDestroy();
    }

    private void onMapReady(PellatroMap map) {
        pellatroMap = map;
        // Listeners may fire off the main thread, so floor updates are posted before they rebuild
        // the buttons.
        map.addOnFloorsChangeListener(floors -> main.post(() -> showFloors(floors)));
        map.addOnFloorChangeListener(new PellatroMap.OnFloorChangeListener() {
            @Override
            public void onFloorWillChange(@Nullable Floor floor) {
            }

            @Override
            public void onFloorChange(@Nullable Floor floor) {
                // A floor change only moves the highlight; the buttons stay as they are.
                main.post(() -> showCurrentFloor());
            }

            @Override
            public void onFloorChangeError(@Nullable Floor floor, @NonNull Throwable throwable) {
            }
        });
        map.addOnClickListener(this::onMapClick);
        // Builds the controller for the floors known when the map is ready, before the host gets
        // the map.
        showFloors(map.getFloors());
        listener.onFragmentReady(map);
    }

    /**
     * One button per floor; the controller shows when the settings and the host allow it.
     */
    private void showFloors(List<Floor> floors) {
        // Old buttons are removed, so repeated calls do not stack them.
        floorController.removeAllViews();
        for (Floor floor : floors) {
            TextView button = new TextView(getContext());
            button.setPadding(24, 16, 24, 16);
            button.setText(floor.getName());
            // The floor number is kept as the tag so that showCurrentFloor can match the button
            // against the map's floor.
            button.setTag(floor.getNumber());
            button.setOnClickListener(v -> pellatroMap.setFloor(floor.getNumber()));
            floorController.addView(button);
        }
        // Both conditions must hold: for example, with floorControllerHidden set the controller
        // stays GONE whatever the host answers.
        floorController.setVisibility(!uiSettings.isFloorControllerHidden() && listener.shouldDisplayFloorController(floors) ? VISIBLE : GONE);
        showCurrentFloor();
    }

    private void showCurrentFloor() {
        for (int i = 0; i < floorController.getChildCount(); i++) {
            View button = floorController.getChildAt(i);
            // Compares by number, not by Floor object, through Floor.areSameFloor.
            button.setSelected(Floor.areSameFloor((Double) button.getTag(), pellatroMap.getFloorNumber()));
        }
    }

    private void onMapClick(ClickEvent clickEvent) {
        // A click that is not on a place clears the selection, unless a route is being set up, so
        // the destination stays while the user picks a start.
        if (clickEvent.getEventType() != ClickEvent.PLACE_CLICK) {
            if (directionTo == null) {
                unselectPlace();
            }
            return;
        }
        // The full place loads asynchronously, and directionTo is checked when it arrives, not
        // when the click happened.
        clickEvent.getPlacePreview().getFullObjectAsync(new PreviewCallback<Place>() {
            @Override
            public void getObjectAsync(Place place) {
                if (directionTo != null) {
                    showDirection(place);
                } else {
                    selectPlace(place);
                }
            }

            @Override
            public void error(Throwable throwable) {
                Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void selectPlace(Place place) {
        selectedPlace = place;
        pellatroMap.selectPlace(place);
        Translation translation = place.getTranslation(pellatroMap.getLanguage());
        // The host gets the details built from the translation for the map's current language, and
        // the panel shows whatever config it returns.
        PlaceDetailsConfig config = listener.onPlaceSelected(place, new PlaceDetailsConfig(translation.getTitle(), translation.getSubtitle(), translation.getDetails()));
        placeTitle.setText(config.getTitle());
        placeSubtitle.setText(config.getSubtitle());
        placeDetailsText.setText(config.getDetails());
        placeInformation.setVisibility(listener.shouldDisplayInformationButton(place) ? VISIBLE : GONE);
        placeDetails.setVisibility(VISIBLE);
    }

    private void unselectPlace() {
        selectedPlace = null;
        // The highlight on the map is cleared together with the panel.
        pellatroMap.unselectPlace();
        placeDetails.setVisibility(GONE);
    }

    /**
     * The route from the clicked place to the destination, as the SDK computes it.
     */
    private void showDirection(Place from) {
        // The starting place is only named in the panel; it is not selected on the map.
        directionFrom.setText(from.getTranslation(pellatroMap.getLanguage()).getTitle());
        pellatroMap.getPellatroApi().getDirection(from, directionTo, false, new ApiCallback<Direction>() {
            @Override
            public void onSuccess(@NonNull Direction direction) {
                // The route is drawn on the main thread. The close button later removes it through
                // removeDirection.
                main.post(() -> pellatroMap.setDirection(direction));
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                main.post(() -> Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
