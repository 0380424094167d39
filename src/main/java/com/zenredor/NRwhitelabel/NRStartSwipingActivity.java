/*
 * Shows a looping intro video with a title, description and start button, while a request joins
 * the user to the container whose id comes from a string resource. A loading layout covers the
 * content until that request answers. On success, the container is stored in App.data and set as
 * the user's current container, and its name fills the description. The start button opens the
 * main screen and finishes this one.
 */
package com.zenredor.NRwhitelabel;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NRStartSwipingActivity extends BaseActivityNew {
	public static final String TAG = NRStartSwipingActivity.class.getSimpleName();

	private static final int K_DEFAULT_COMMUNITY_ID = 245;
	private final String animationFileName = "grip_swipe_intro_final_2.mp4";


	TextureView mAnimationView;
	TextView mTitleTv;
	TextView mDescriptionTv;
	Button mStartSwipingBtn;
	MediaPlayer mMediaPlayer;
	private FrameLayout mLoadingAnimationFl;
	private Container mCommunty;
	private Animation pulse;
	private ImageView loadingEdgeIv;

	private ImageView bannerImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_label_start_swiping_activity);

		mAnimationView = (TextureView) findViewById(R.id.gripexplain_animation_tex);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mDescriptionTv = (TextView) findViewById(R.id.description_tv);
		mStartSwipingBtn = (Button) findViewById(R.id.start_swiping_button);
		mLoadingAnimationFl = (FrameLayout) findViewById(R.id.animation_layout);
		bannerImage = (ImageView) findViewById(R.id.banner);

		loadingEdgeIv = (ImageView) findViewById(R.id.activity_main_loading_edge_iv);
		pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
		loadingEdgeIv.setVisibility(View.VISIBLE);
		loadingEdgeIv.startAnimation(pulse);

		FontContainer.setFont(App.latoBold, mTitleTv);
		FontContainer.setFont(App.latoRegular, mDescriptionTv, mStartSwipingBtn);

		// The content stays hidden until the join request calls back, whether it succeeds or
		// fails.
		setProgressVisible(true);

		mAnimationView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
				// The player can only be given a surface once the texture exists, so all video
				// setup lives in this callback.
				Surface surface = new Surface(st);

				try {
					AssetFileDescriptor afd = getAssets().openFd(animationFileName);

					mMediaPlayer = new MediaPlayer();
					try {
						mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
								afd.getLength());
					} finally {
						// The descriptor can be closed as soon as setDataSource returns; finally
						// closes it even if that call throws.
						afd.close();
					}
					mMediaPlayer.setSurface(surface);
					mMediaPlayer.setLooping(true);
					// Preparation runs in the background and onPrepared starts playback; with
					// looping on, the clip repeats until the player is released.
					mMediaPlayer.prepareAsync();
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
				} catch (Exception ex) {
					// A failure to open or set up the video is only printed, and the screen stays
					// usable without it.
					ex.printStackTrace();
				}
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
				// Nulling the field after release keeps a later destroy callback from releasing
				// the player twice.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				return false;
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture st) {

			}
		});

		mStartSwipingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToMainFragmentActivity();
			}
		});

		RetrofitApi.getInstance().getApiInterface().putContainerJoin(getAutoJoinContainerId()).enqueue(new Callback<BaseModel<Container>>() {
			@Override
			public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
				setProgressVisible(false);

				// On an error status only the message is logged, and the description keeps the
				// app-name text.
				if (!response.isSuccessful()) {
					Log.e(TAG, response.message());
					return;
				}

				mCommunty = response.body().data;
				App.data.setContainer(mCommunty);
				App.data.getUser().setCurrentContainerId(getAutoJoinContainerId());
				// Replaces [community_name] with the container name, or with an empty string when
				// the name is null, overwriting the app-name description.
				mDescriptionTv.setText(UIUtils.fromHtml(App.data.getTranslation().whiteLabelStartSwipingScreenDescription.replace("[community_name]", mCommunty.getName() == null ? "" : mCommunty.getName())));
			}

			@Override
			public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
				setProgressVisible(false);
			}
		});
		// These texts use the app name and are set at once; Retrofit callbacks arrive later on the
		// main thread, so a successful join replaces the description afterwards.
		mTitleTv.setText(App.data.getTranslation().whiteLabelStartSwipingScreenTitle.replace("[community_name]", Properties.getInstance().APP_NAME));
		mDescriptionTv.setText(UIUtils.fromHtml(App.data.getTranslation().whiteLabelStartSwipingScreenDescription.replace("[community_name]", Properties.getInstance().APP_NAME)));
		mStartSwipingBtn.setText(App.data.getTranslation().whiteLabelStartSwipingScreenButton);
		if(!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
			App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
		}
	}

	private int getAutoJoinContainerId() {
		// Parses the resource on each call; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(getString(R.string.autojoin_container_id));
	}

	public void goToMainFragmentActivity() {
		setProgressVisible(false);
		startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
				.putExtras(getIntent())
				.setData(getIntent().getData())
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * Shows exactly one state at a time: either the title, description, button and video, or the
	 * loading layout.
	 */
	private void setProgressVisible(boolean visible) {
		if (visible) {
			mTitleTv.setVisibility(View.GONE);
			mDescriptionTv.setVisibility(View.GONE);
			mStartSwipingBtn.setVisibility(View.GONE);
			mAnimationView.setVisibility(View.GONE);
			mLoadingAnimationFl.setVisibility(View.VISIBLE);
		} else {
			mTitleTv.setVisibility(View.VISIBLE);
			mDescriptionTv.setVisibility(View.VISIBLE);
			mStartSwipingBtn.setVisibility(View.VISIBLE);
			mAnimationView.setVisibility(View.VISIBLE);
			mLoadingAnimationFl.setVisibility(View.GONE);
		}
	}

}
