/*
 * Hosts the tutorial in its own screen. It sets the layout, binds the frame, and puts a new
 * TutorialFragment into that frame; the fragment shows the cards and calls removeTutorial once
 * they run out or loading fails.
 */
package com.zenredor.tutorial;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.R;

public class TutorialActivity extends AppCompatActivity {
    public final static String TAG = "com.zenredor.tutorial.TutorialActivity";
    public static final String CONSTANTS_SHOULDONLYCLOSE = "CONSTANTS_SHOULDONLYCLOSE";

    @Bind(R.id.activity_tutorial_fl)
    FrameLayout activityTutorialFl;

    // =============================================================================================
    // ACTIVITY SETUP
    // =============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
        // Binding must follow setContentView, because the frame is looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        Fragment fragment = new TutorialFragment();

        // Replace rather than add, so a fragment the system restored into the frame after
        // recreation is swapped for the fresh one.
        fragTransaction.replace(R.id.activity_tutorial_fl, fragment);
        fragTransaction.commit();
    }

    /**
     * Called by TutorialFragment when its deck is empty or the card request fails, which closes
     * this screen.
     */
    public void removeTutorial() {
        finish();
    }
}
