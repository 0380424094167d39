/*
 * Shows an intro screen that loops a video from the app assets on a TextureView, fills its title,
 * description and button from the app's translations, and loads a banner image when one is
 * configured. The community id and name are read from the launching intent's extras. Playback is
 * built only once the TextureView's surface is ready and is torn down when that surface is
 * destroyed, with the player and Surface held in fields shared by those two callbacks. Pressing
 * the button forwards the launching intent's extras and data to the main screen and finishes this
 * activity.
 */
package com.zenredor.whitelabel;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

public class StartSwipingActivity extends BaseActivityNew {

    public static final String TAG = "StartSwipingActivity";
    /**
     * Opened through the AssetManager with openFd, which throws for an asset stored compressed in
     * the package; the catch in the surface callback only logs that.
     */
    private final String animationFileName = "grip_swipe_intro_final_2.mp4";
    private int mCommunityId;
    private String mCommunityName;
    TextView mTitleTv;
    TextView mDescriptionTv;
    Button mStartSwipingBtn;
    /**
     * Created in onSurfaceTextureAvailable and released and nulled in onSurfaceTextureDestroyed,
     * so it and mSurface are null before the surface exists and after it is gone.
     */
    MediaPlayer mMediaPlayer;
    Surface mSurface;
    TextureView mAnimationView;
    ImageView banner;

    //region -- ACTIVITY LIFECYCLE --
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_label_start_swiping_activity);
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with them; a missing int key reads as 0 and a missing string as null.
        Bundle bundle = getIntent().getExtras();
        mCommunityId = bundle.getInt("communityId");
        mCommunityName = bundle.getString("communityName");

        mAnimationView  = (TextureView) findViewById(R.id.gripexplain_animation_tex);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescriptionTv = (TextView) findViewById(R.id.description_tv);
        banner = (ImageView) findViewById(R.id.banner);
        mStartSwipingBtn = (Button) findViewById(R.id.start_swiping_button);

        FontContainer.setFont(App.latoBold, mTitleTv);
        FontContainer.setFont(App.latoRegular, mDescriptionTv, mStartSwipingBtn);

        // The banner is loaded only when a URL is configured; otherwise the ImageView keeps what
        // the layout gives it.
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
            App.loadImage(banner, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

        // A MediaPlayer can only render into a Surface once the TextureView has a SurfaceTexture,
        // so all player setup waits for this callback instead of running in onCreate.
        mAnimationView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Kept in a field so onSurfaceTextureDestroyed can release it along with the
                // player.
                Surface s = new Surface(surface);
                mSurface = s;
                try {
                    // The asset descriptor points into the package file, so the start offset and
                    // length passed to setDataSource select just the video within it.
                    AssetFileDescriptor descriptor = getAssets().openFd(animationFileName);
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // Closing right after setDataSource is allowed because the player no longer
                    // needs the caller's descriptor once that call returns.
                    descriptor.close();
                    mMediaPlayer.setSurface(s);
                    mMediaPlayer.setLooping(true);
                    // Preparation runs in the background and playback starts from onPrepared;
                    // looping restarts the video each time it ends.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (Exception e) {
                    // Any failure to open or prepare the video is only logged, leaving the screen
                    // usable without the animation.
                    e.printStackTrace();
                }
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // player and its Surface are released here.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });

        mStartSwipingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainFragmentActivity();
            }
        });

        // The title puts the configured app name in place of the placeholder, while the
        // description below uses a string resource for the same placeholder, so the two can show
        // different names.
        mTitleTv.setText(App.data.getTranslation().whiteLabelStartSwipingScreenTitle
                .replace("[community_name]", Properties.getInstance().APP_NAME));
        mDescriptionTv.setText(UIUtils.fromHtml(App.data.getTranslation().whiteLabelStartSwipingScreenDescription
                .replace("[community_name]", getString(R.string.grip_event_name))));
        mStartSwipingBtn.setText(App.data.getTranslation().whiteLabelStartSwipingScreenButton);
    }
    //endregion

    //region -- METHODS --
    public void goToMainFragmentActivity() {
        // Extras and data of the launching intent are forwarded so the main screen receives the
        // same arguments; CLEAR_TOP closes activities above an existing MainFragmentActivity in
        // the task, and finish removes this screen from the back stack.
        startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
    //endregion
}
