/*
 * Wraps a PellatroUIView in a fragment. newInstance stores the map options and UI settings in the
 * arguments bundle; onCreateView reads them back, starts the SDK and builds the view. The
 * fragment's start, stop and destroy-view callbacks are passed on to that view. It must be created
 * through newInstance, because onCreateView reads its arguments, and it must be hosted by an
 * activity that implements OnViewInteractionListener, or the cast fails.
 */
package io.pellatro.mapwizeui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenredor.util.Properties;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.map.MapOptions;

/**
 * Hosts a PellatroUIView for the given map options and settings. The hosting activity is its
 * OnViewInteractionListener.
 */
public class PellatroFragment extends Fragment {
    private static final String ARG_MAP_OPTIONS = "ARG_MAP_OPTIONS";
    private static final String ARG_UI_SETTINGS = "ARG_UI_SETTINGS";

    private PellatroUIView uiView;

    public static PellatroFragment newInstance(MapOptions mapOptions, PellatroFragmentUISettings uiSettings) {
        Bundle args = new Bundle();
        // MapOptions travels as a Parcelable and the settings as a Serializable, so both survive
        // the fragment being recreated.
        args.putParcelable(ARG_MAP_OPTIONS, mapOptions);
        args.putSerializable(ARG_UI_SETTINGS, uiSettings);
        PellatroFragment fragment = new PellatroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The SDK is started once per process, with the floor plan key of the app's remote config.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PellatroConfiguration.start(new PellatroConfiguration.Builder(requireContext().getApplicationContext(), Properties.getInstance().getPellatroApiKey()).build());
        // A new view is built each time the view is created, from the same arguments.
        uiView = new PellatroUIView(requireContext(), PellatroConfiguration.getInstance(), (MapOptions) getArguments().getParcelable(ARG_MAP_OPTIONS),
                (PellatroFragmentUISettings) getArguments().getSerializable(ARG_UI_SETTINGS), (PellatroUIView.OnViewInteractionListener) requireActivity());
        return uiView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view starts after the fragment and stops before it, mirroring the order of the
        // lifecycle.
        uiView.onStart();
    }

    @Override
    public void onStop() {
        uiView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed with the fragment's view, since onCreateView builds a new one for
        // the next view.
        uiView.onDestroy();
        super.onDestroyView();
    }
}
