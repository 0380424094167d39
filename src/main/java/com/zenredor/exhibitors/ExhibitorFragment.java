/*
 * Shows one exhibitor profile as a swipeable card, loaded by the user id passed in the fragment
 * arguments. initResources binds the views and sets the title. setFragment then builds the card
 * adapter over the users list, configures the fling view, starts a pulsing loading image and
 * requests the user from the server. A successful reply fills the list; with no connection, a
 * cached copy does. Swiping the card away or pressing back pops the fragment. Card callbacks open
 * a link page in a web view, the meeting screen, or another ExhibitorFragment for a represented
 * user.
 */
package com.zenredor.exhibitors;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.swipe.SwipeMatchDialogFragment;
import com.zenredor.util.WebviewActivity;
import com.zenredor.util.adapters.ProfileCardLinkedAdapter;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseThingModel;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Show exhibitor to user.
 */
public class ExhibitorFragment extends BaseFragmentNew implements SwipeMatchDialogFragment.MatchDialogListener, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {

    public static final String TAG       = ExhibitorFragment.class.getName();
    // Views
    @Bind(R.id.activity_tutorial_loading_iv)
    ImageView               activityTutorialLoadingIv;
    @Bind(R.id.activity_tutorial_sfav)
    SwipeFlingAdapterView   activityTutorialSfav;
    @Bind(R.id.toolbar_back_arrow_ll)
    LinearLayout toolbarBackArrowLl;
    @Bind(R.id.toolbar_title)
    TextView     toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    // Variables
    private ProfileCardLinkedAdapter adapter;
    private Animation                pulse;
    /**
     * The same list instance is handed to the adapter, so adding to or clearing it changes what
     * the card stack shows once notifyDataSetChanged runs.
     */
    ArrayList<User> users = new ArrayList<>();

    /**
     * Main fragment creation
     */
    @Override
    public void initResources(View view) {
        ButterKnife.bind(this, view);
        // The title joins the translated exhibitor label and the "name" argument with ": " between
        // them.
        toolbarTitle.setText(App.data.getTranslation().exhibitorTitle + ": " + getArguments().getString("name"));
    }

    /**
     * Sets up the card stack and starts loading the user
     */
    @Override
    public void setFragment() {
        // Cardstack
        adapter = new ProfileCardLinkedAdapter(users, getActivity(), activityTutorialSfav, new ProfileCardLinkedAdapter.OnProfileCardLinkedListener() {
            @Override
            public void onChatPressed(User user) {
                // Unused here
            }

            @Override
            public void onLinkedInPressed(User user) {
                // Unused here
            }

            @Override
            public void onExtraInfoPressed(int stringID, String url) {
                // Open Webview; 0 = website, 1 = Facebook, 2 = Twitter, 3 = LinkedIn
                Bundle extras = new Bundle();
                // The url is always passed on. The title stays unset when stringID matches none of
                // the four constants.
                extras.putString("url", url);
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                if (stringID == Constants.EXTRA_INFO_WEBSITE) {
                    extras.putString("title", App.getInstance().data.getTranslation().exhibitorLinksWebsite);
                } else if (stringID == Constants.EXTRA_INFO_TWITTER) {
                    extras.putString("title", App.getInstance().data.getTranslation().exhibitorLinksTwitter);
                } else if (stringID == Constants.EXTRA_INFO_FACEBOOK) {
                    extras.putString("title", App.getInstance().data.getTranslation().exhibitorLinksFacebook);
                } else if (stringID == Constants.EXTRA_INFO_LINKEDIN) {
                    extras.putString("title", App.getInstance().data.getTranslation().exhibitorLinksLinkedIn);
                }
                intent.putExtras(extras);
                startActivity(intent);
            }

            @Override
            public void onRequestMeeting(User user, boolean reschedule, int sessionId) {
                // Show meeting page
                Bundle args = new Bundle();
                args.putSerializable("user", user);
                args.putBoolean("reschedule", reschedule);
                // sessionId is stored under the key meeting_id.
                args.putInt("meeting_id", sessionId);
                getMainFragmentActivity().addFragment(new CreateMeetingFragment(), args, CreateMeetingFragment.class.getName(), "Right", "Left");
            }

            @Override
            public void onRepresentPressed(int user_id, String name) {
                // Opens a new instance of this fragment for the represented user. The int id is
                // stored with putLong because getData reads USER_ID with getLong.
                ExhibitorFragment exhibitorFragment = new ExhibitorFragment();
                Bundle args = new Bundle();
                args.putLong("USER_ID", user_id);
                args.putString("name", name);
                args.putBoolean("BUNDLE_SHOW_TOOLBAR", true);
                args.putBoolean("BUNDLE_ARTIFICIAL_MATCH", true);
                exhibitorFragment.setArguments(args);

                getMainFragmentActivity().addFragment(exhibitorFragment, args, ExhibitorFragment.class.getName(), "Right", "Right");
            }

            @Override
            public void onMorePressed(User user) {
                // Unused here
            }
        });
        adapter.setCardType(1);
        adapter.setLayoutType(getArguments().getString("layout"));
        // Up to four cards are drawn. The stack calls onAdapterAboutToEmpty once its adapter holds
        // four or fewer items, and that callback does nothing in this class.
        activityTutorialSfav.setMaxVisible(4);
        activityTutorialSfav.setMinStackInAdapter(4);
        activityTutorialSfav.setFlingListener(this);
        activityTutorialSfav.setOnItemClickListener(this);
        // Fires after the first layout pass and stores the stack's size in the App statics. It
        // then removes itself, so the size is captured once rather than on every later layout.
        activityTutorialSfav.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                App.FLING_VIEW_HEIGHT = activityTutorialSfav.getHeight();
                App.FLING_VIEW_WIDTH = activityTutorialSfav.getWidth();
                activityTutorialSfav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Clears any card views left in the layout before the adapter is attached, so the stack is
        // built only from the adapter's items.
        activityTutorialSfav.removeAllViewsInLayout();
        activityTutorialSfav.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Animations
        pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);

        // getData's callbacks hide this image. getData makes no request when no user is stored,
        // and then no callback runs.
        activityTutorialLoadingIv.setVisibility(View.VISIBLE);
        activityTutorialLoadingIv.startAnimation(pulse);
        getData();
    }

    /**
     * Get data
     */
    private void getData() {
        // The container id comes from the stored user, so without a user there is nothing to
        // request.
        if (App.data.getUser() == null) return;
        Call<BaseThingModel> call = RetrofitApi.getInstance().getApiInterface().getUser(App.data.getUser().getCurrentContainerId(), getArguments().getLong("USER_ID"));
        call.enqueue(new Callback<BaseThingModel>() {
            @Override
            public void onResponse(Call<BaseThingModel> call, Response<BaseThingModel> response) {
                // On an HTTP error the message is logged and the loader hidden. The cache is
                // consulted only in onFailure.
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                    // The reply can arrive after onDestroyView has unbound the views, so the image
                    // is touched only while the fragment still has a view.
                    if (getView() != null) {
                        activityTutorialLoadingIv.setVisibility(View.GONE);
                    }
                } else {
                    if (getView() != null) {
                        activityTutorialLoadingIv.setVisibility(View.GONE);
                    }
                    users.add(response.body().data);
                    // Caching the user lets a later NoInternetException for the same id still show
                    // the card.
                    App.data.addOpenedUserToCache(response.body().data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseThingModel> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                // Only a NoInternetException falls back to the cache. The list is cleared first so
                // the cached user is the only card. USER_ID is narrowed to int for the lookup, so
                // 42L becomes 42.
                if (t instanceof NoInternetException) {
                    User user = App.data.getCachedUser((int) getArguments().getLong("USER_ID"));
                    if (user != null) {
                        users.clear();
                        users.add(user);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (getView() != null) {
                    activityTutorialLoadingIv.setVisibility(View.GONE);
                }
            }
        });
    }


    /*************************************** Cardstack methods *******************************************/

    /**
     * When a card is swiped out to the left
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        // With a single user loaded, the first swipe empties the list and leaves this screen.
        users.remove(dataObject);
        if (users.size() == 0) getMainFragmentActivity().popBackStack();
    }

    /**
     * When a card is swiped out to the right
     *
     * @param dataObject The data object of the card that was removed
     */
    @Override
    public void onRightCardExit(Object dataObject) {
        // Handled exactly like a left exit; the swipe direction carries no meaning here.
        users.remove(dataObject);
        if (users.size() == 0) getMainFragmentActivity().popBackStack();
    }

    @Override
    public void onItemClicked(int itemPosition, Object dataObject) {
        // Unused here
    }

    @Override
    public void onScroll(float v) {
        // Unused here
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Unused here
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // Unused here
    }

    @Override
    public void onMatchDialogCancel(User user) {
        // Unused here
    }

    @Override
    public void onMatchDialogRequestMeeting(User user) {
        // Unused here
    }

    @Override
    public void onMatchDialogMessage(User user) {
        // Unused here
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super.onDestroyView nulls the bound fields. Network callbacks that
        // arrive later test getView before touching them.
        super.onDestroyView();
        // Unbind views
        ButterKnife.unbind(this);
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain every id that the view binder looks up, including those bound
        // by the base class.
        return R.layout.fragment_exhibitor;
    }

    @OnClick(R.id.toolbar_back_arrow_ll)
    public void onViewClicked() {
        // Leaves this screen the same way an emptied card stack does.
        getMainFragmentActivity().popBackStack();
    }
}
