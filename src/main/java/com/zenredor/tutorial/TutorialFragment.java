/*
 * Runs the tutorial deck: it shows a pulsing loading image, fills a swipe-fling card stack through
 * TutorialCardAdapter, and removes one card per swipe, asking the host to close the tutorial once
 * none are left. The cards list is owned here and shared with the adapter by reference, so
 * onCreateView, getData and the exit callbacks only change this list and notify the adapter. Cards
 * come from the SwipeFragment already in the main menu or from the tutorial-cards request, and the
 * host removes the tutorial on load failure or an empty deck.
 */
package com.zenredor.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.menu.swipe.SwipeMatchDialogFragment;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TutorialFragment extends Fragment implements SwipeMatchDialogFragment.MatchDialogListener, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {

    public static final String TAG = TutorialActivity.class.getName();

    @Bind(R.id.activity_tutorial_loading_iv)
    ImageView activityTutorialLoadingIv;
    @Bind(R.id.activity_tutorial_sfav)
    SwipeFlingAdapterView activityTutorialSfav;

    private Animation pulse;
    /**
     * The list starts empty and is never replaced, because the adapter keeps a reference to this
     * same object.
     */
    private ArrayList<TutorialCards> cards = new ArrayList<>();
    private TutorialCardAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ButterKnife.bind(this, rootView);
        // The adapter needs the fling view, so it is created only after binding.
        adapter = new TutorialCardAdapter(getActivity(), activityTutorialSfav);

        // Under MainFragmentActivity, the cards the first menu page already loaded are reused,
        // which lets onViewCreated skip the request.
        if (getActivity() instanceof MainFragmentActivity) {
            if (((MainFragmentActivity) getActivity()).getMenuFragment().getMenuViewPagerItem(0) instanceof SwipeFragment) {
                BaseArrayModel<TutorialCards> tutorial = ((SwipeFragment) ((MainFragmentActivity) getActivity()).getMenuFragment().getMenuViewPagerItem(0)).tutorial;
                if (tutorial != null && tutorial.data != null) {
                    for (TutorialCards tutorialCard : tutorial.data) {
                        cards.add(tutorialCard);
                    }
                    // Only the count is updated here; the list itself reaches the adapter through
                    // setCards in onViewCreated.
                    adapter.updateCount(cards);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityTutorialSfav.setMaxVisible(4);
        activityTutorialSfav.setMinStackInAdapter(4);
        activityTutorialSfav.setFlingListener(this);
        activityTutorialSfav.setOnItemClickListener(this);

        ViewTreeObserver vto = activityTutorialSfav.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Publishes the fling view's size through App's static fields after the first
                // layout, then stops listening.
                App.FLING_VIEW_HEIGHT = activityTutorialSfav.getHeight();
                App.FLING_VIEW_WIDTH = activityTutorialSfav.getWidth();
                activityTutorialSfav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Clears any child views left in the fling view before the adapter is attached.
        activityTutorialSfav.removeAllViewsInLayout();
        activityTutorialSfav.setAdapter(adapter);
        // This hands over the same list that getData() and the exit callbacks change, so those
        // changes reach the adapter without calling setCards again.
        adapter.setCards(cards);
        adapter.notifyDataSetChanged();

        pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
        activityTutorialLoadingIv.setVisibility(View.VISIBLE);
        activityTutorialLoadingIv.startAnimation(pulse);

        // TutorialActivity hosts always fetch, MainFragmentActivity hosts fetch only when
        // onCreateView copied no cards, and other hosts never fetch.
        if (cards.size() == 0 && getActivity() instanceof MainFragmentActivity) {
            getData();
        } else if (getActivity() instanceof TutorialActivity) {
            getData();
        }
    }

    private void getData() {
        // The request runs on a new thread, and results arrive on the main thread. That way the
        // list and the adapter are only touched from the UI thread. On error the failure is
        // logged and the host removes the tutorial.
        RetrofitApi.getInstance().getApiInterface().getTutorialCards()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayModel<TutorialCards>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        if (getActivity() instanceof MainFragmentActivity) {
                            ((MainFragmentActivity) getActivity()).getMenuFragment().removeTutorial();
                        } else if (getActivity() instanceof TutorialActivity) {
                            ((TutorialActivity) getActivity()).removeTutorial();
                        }
                    }

                    @Override
                    public void onNext(BaseArrayModel<TutorialCards> tutorialCards) {
                        // New cards are appended after any already present, and the count is
                        // refreshed so the progress step covers the whole list.
                        for (TutorialCards tutorialCard : tutorialCards.data) {
                            cards.add(tutorialCard);
                        }
                        adapter.updateCount(cards);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Clicks, scroll progress, the near-empty signal and the match-dialog callbacks are left
     * empty; the deck changes only in the two exit callbacks.
     */
    @Override
    public void onItemClicked(final int itemPosition, Object dataObject) {

    }

    @Override
    public void removeFirstObjectInAdapter() {

    }

    /**
     * Position 0 is the card that just left, so it is removed, and when that empties the list the
     * host closes the tutorial. On an already empty list the removal is skipped, but the empty
     * check still runs and closes the tutorial.
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        if (cards.size() > 0) {
            cards.remove(0);
        }
        adapter.notifyDataSetChanged();
        if(cards.size() == 0) {
            if (getActivity() instanceof MainFragmentActivity) {
                ((MainFragmentActivity) getActivity()).getMenuFragment().removeTutorial();
            } else if (getActivity() instanceof TutorialActivity) {
                ((TutorialActivity) getActivity()).removeTutorial();
            }
        }
    }

    /**
     * Behaves the same as onLeftCardExit, because the swipe direction makes no difference to the
     * tutorial.
     */
    @Override
    public void onRightCardExit(Object dataObject) {
        if (cards.size() > 0) {
            cards.remove(0);
        }
        adapter.notifyDataSetChanged();
        if(cards.size() == 0) {
            if (getActivity() instanceof MainFragmentActivity) {
                ((MainFragmentActivity) getActivity()).getMenuFragment().removeTutorial();
            } else if (getActivity() instanceof TutorialActivity) {
                ((TutorialActivity) getActivity()).removeTutorial();
            }
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {

    }

    @Override
    public void onScroll(float scrollProgressPercent) {

    }

    @Override
    public void onMatchDialogCancel(final User user) {

    }

    @Override
    public void onMatchDialogMessage(final User user) {

    }

    @Override
    public void onMatchDialogRequestMeeting(final User user) {

    }
}
