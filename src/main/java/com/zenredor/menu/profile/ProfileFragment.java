/*
 * Shows and edits the signed-in user's profile: name, headline, job, company, location, summary,
 * picture, reason counts, QR code entry, metadata and contact sharing settings. setFragment fills
 * labels and calls setProfileInView, which copies the user from App into the fields with the
 * autosave watchers detached and then reattaches them. A watcher saves through postProfile about
 * 1.5 s after the last non-empty edit, as do the save button and back navigation. postProfile
 * sends a PATCH and, when a cropped picture is held in imageFile and imageUri, uploads it at the
 * same time. Pictures come from the gallery or camera, go through UCrop and return via
 * onActivityResult, while other data arrives as EventBus events and a local broadcast.
 */
package com.zenredor.menu.profile;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.OnboardingFlowActivity;
import com.zenredor.eventbus.BackPressedEvent;
import com.zenredor.eventbus.ProfileUpdatedEvent;
import com.zenredor.eventbus.QRCodeScanIdReturnedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoReceivedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.eventbus.onboarding.MetadataLoadedEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.ProfileContactSharingFragment;
import com.zenredor.fragments.ProfileQRCodeFragment;
import com.zenredor.menu.profile.reasons.EditReasonsListFragment;
import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.networking.OnboardingMetadataEndpoint;
import com.zenredor.networking.QRCodeEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.ImageUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.communities.AllCommunitiesFragment;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ContactSharingInfo;
import com.zenredor.util.retrofit.models.ImageUpload;
import com.zenredor.util.retrofit.models.Interests;
import com.zenredor.util.retrofit.models.Matches;
import com.zenredor.util.retrofit.models.Position;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostMe;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements AllCommunitiesFragment.DismissListener with an empty callback, so it can be passed
 * where that listener is required.
 */
public class ProfileFragment extends BaseFragmentNew implements AllCommunitiesFragment.DismissListener {


	/**
	 * Also used as the back-stack tag when this fragment opens child screens with addFragment.
	 */
	private static final String TAG = "ProfileFragment";
	/**
	 * Request codes sent through the host activity's startActivityForResult; GALLERY_INTENT_CALLED
	 * is used only by the pre-KitKat gallery picker.
	 */
	public static int GALLERY_INTENT_CALLED = 152;
	public static int GALLERY_KITKAT_INTENT_CALLED = 231;
	public static int REQUEST_IMAGE_CAPTURE = 412;
	@Bind(R.id.profile_image_iv)
	ImageView profileImageIv;
	@Bind(R.id.profile_name_tv)
	TextView profileNameTv;
	@Bind(R.id.profile_header_ll)
	LinearLayout profileHeaderLl;
	@Bind(R.id.profile_interested_in_fl)
	FrameLayout profileInterestedInFl;
	@Bind(R.id.profile_profile_header_tv)
	TextView profileProfileHeaderTv;
	@Bind(R.id.profile_details_first_name_tv)
	TextView profileDetailsFirstNameTv;
	@Bind(R.id.profile_details_first_name_et)
	EditText profileDetailsFirstNameEt;
	@Bind(R.id.profile_details_last_name_tv)
	TextView profileDetailsLastNameTv;
	@Bind(R.id.profile_details_last_name_et)
	EditText profileDetailsLastNameEt;
	@Bind(R.id.profile_details_jobtitle_tv)
	TextView profileDetailsJobtitleTv;
	@Bind(R.id.profile_details_jobtitle_et)
	EditText profileDetailsJobtitleEt;
	@Bind(R.id.profile_details_company_tv)
	TextView profileDetailsCompanyTv;
	@Bind(R.id.profile_details_company_et)
	EditText profileDetailsCompanyEt;
	@Bind(R.id.profile_details_summary_tv)
	TextView profileDetailsSummaryTv;
	@Bind(R.id.profile_details_summary_et)
	EditText profileDetailsSummaryEt;
	@Bind(R.id.fragment_menu_profile_sv)
	ScrollView fragmentMenuProfileSv;
	@Bind(R.id.profile_btn)
	Button profileBtn;
	@Bind(R.id.profile_details_headline_tv)
	TextView profileDetailsHeadlineTv;
	@Bind(R.id.profile_details_headline_et)
	EditText profileDetailsHeadlineEt;
	@Bind(R.id.profile_details_location_tv)
	TextView profileDetailsLocationTv;
	@Bind(R.id.profile_details_location_et)
	EditText profileDetailsLocationEt;
	@Bind(R.id.profile_headline_tv)
	TextView profileHeadlineTv;
	@Bind(R.id.profile_pb)
	ProgressBar profilePb;
	@Bind(R.id.profile_ltm_count_tv)
	TextView profileLtmCountTv;
	@Bind(R.id.profile_ltm_tv)
	TextView profileLtmTv;
	@Bind(R.id.profile_ltm_fl)
	View profileLtmFl;
	@Bind(R.id.profile_recommendations_header_tv)
	TextView profileRecommendationsHeaderTv;
	@Bind(R.id.profile_interested_in_count_tv)
	TextView profileInterestedInCountTv;

	@Bind(R.id.profile_interested_in_tv)
	TextView profileInterestedInTv;

	/**
	 * Passed as the reasons argument when onCatClicked opens the edit screen; the counts shown on
	 * screen are read from App data instead.
	 */
	private ArrayList<Interests> mSubjectReasons = new ArrayList<Interests>();
	private ArrayList<Matches> mMatchReasons = new ArrayList<Matches>();

	/**
	 * Cached by getInstance and held statically, so once created it stays for the life of the
	 * process, beyond its view and host activity.
	 */
	private static ProfileFragment instance;
	@Bind(R.id.profile_image_fl)
	FrameLayout profileImageFl;
	@Bind(R.id.toolbar_title)
	TextView toolbarTitle;
	@Bind(R.id.qr_code_text)
	TextView qrCodeText;
	@Bind(R.id.qr_code_container)
	View qrCodeContainer;
	@Bind(R.id.profile_metadata_container)
	View metadataContainer;
	@Bind(R.id.profile_metadata_text)
	TextView profileMetadataText;
	@Bind(R.id.contact_sharing_container)
	View contactSharingContainer;
	@Bind(R.id.contact_sharing_header)
	TextView contactSharingHeader;
	@Bind(R.id.contact_sharing_text)
	TextView contactSharingText;
	@Bind(R.id.contact_sharing_value)
	TextView contactSharingValue;
	@Bind(R.id.question_button)
	ImageView questionButton;
	/**
	 * Last value received through ContactSharingInfoReceivedEvent; while null, the contact sharing
	 * block is hidden and null is what ProfileContactSharingFragment receives.
	 */
	private ContactSharingInfo contactSharingInfo;
	/**
	 * Held so setFragment can unregister the previous receiver before registering a new one, and
	 * onDestroyView can remove it.
	 */
	private BroadcastReceiver recommendationDeletedReceiver;

	/**
	 * Lazily creates one shared fragment; every later call returns that same object, whatever its
	 * view state.
	 */
	public static ProfileFragment getInstance() {
		if (instance == null) instance = new ProfileFragment();
		return instance;
	}

	/**
	 * Picture state across the pick, crop and upload steps: imageUri starts as the camera's
	 * MediaStore target or the gallery copy and ends as the compressed crop result, and imageFile
	 * is the file postProfile uploads. While imageFile is non-null, setProfileInView does not
	 * reload the server picture.
	 */
	private Bitmap bitmap;
	private Uri imageUri;
	private File imageFile;


	/**
	 * Set only by getImageFile, as file: followed by the absolute path.
	 */
	private String currentPhotoPath = "";

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_menu_profile;
	}

	/**
	 * Binds the views, then sets texts, fonts and tints; every step after ButterKnife.bind needs
	 * the bound fields, so the bind must stay first.
	 */
	@Override
	public void initResources(View view) {
		ButterKnife.bind(this, view);

		profileBtn.setText(App.data.getTranslation().editProfileSaveButton);

		setFonts();

		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsFirstNameEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsLastNameEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsCompanyEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsHeadlineEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsJobtitleEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsLocationEt);
		UIUtils.setBackgroundDrawableGlobalTint(profileDetailsSummaryEt);
		UIUtils.setBackgroundDrawableGlobalTint(qrCodeContainer);
	}

	/**
	 * Returns when the views are unbound. Job title, company, location and summary are added
	 * twice, so each edit in them fires the watcher twice; the removal method lists them twice as
	 * well and TextView removes one copy per call, so both copies come off.
	 */
	private void addAutoSaveTextListeners() {
		if (profileDetailsFirstNameEt == null) return;
		profileDetailsFirstNameEt.addTextChangedListener(editFinishedListener);
		profileDetailsLastNameEt.addTextChangedListener(editFinishedListener);
		profileDetailsJobtitleEt.addTextChangedListener(editFinishedListener);
		profileDetailsLocationEt.addTextChangedListener(editFinishedListener);
		profileDetailsCompanyEt.addTextChangedListener(editFinishedListener);
		profileDetailsSummaryEt.addTextChangedListener(editFinishedListener);
		profileDetailsJobtitleEt.addTextChangedListener(editFinishedListener);
		profileDetailsCompanyEt.addTextChangedListener(editFinishedListener);
		profileDetailsLocationEt.addTextChangedListener(editFinishedListener);
		profileDetailsSummaryEt.addTextChangedListener(editFinishedListener);
		profileDetailsHeadlineEt.addTextChangedListener(editFinishedListener);
	}

	/**
	 * Called before any programmatic setText so that filling the fields does not look like a user
	 * edit and schedule a save.
	 */
	private void removeAutoSaveTextListeners() {
		if (profileDetailsFirstNameEt == null) return;
		profileDetailsFirstNameEt.removeTextChangedListener(editFinishedListener);
		profileDetailsLastNameEt.removeTextChangedListener(editFinishedListener);
		profileDetailsJobtitleEt.removeTextChangedListener(editFinishedListener);
		profileDetailsLocationEt.removeTextChangedListener(editFinishedListener);
		profileDetailsCompanyEt.removeTextChangedListener(editFinishedListener);
		profileDetailsSummaryEt.removeTextChangedListener(editFinishedListener);
		profileDetailsJobtitleEt.removeTextChangedListener(editFinishedListener);
		profileDetailsCompanyEt.removeTextChangedListener(editFinishedListener);
		profileDetailsLocationEt.removeTextChangedListener(editFinishedListener);
		profileDetailsSummaryEt.removeTextChangedListener(editFinishedListener);
		profileDetailsHeadlineEt.removeTextChangedListener(editFinishedListener);
	}

	/**
	 * One watcher is shared by all detail fields, so the timing is per screen, not per field: an
	 * edit in any field resets the one pending save.
	 */
	private TextWatcher editFinishedListener = new TextWatcher() {

		// delay is the wait after an edit; the runnable accepts any time later than lastTextEdit +
		// delay - 500, leaving 500 ms of slack for a late-running post.
		private long delay = 1500;
		private long lastTextEdit = 0;
		// Created with the no-argument constructor, so it posts to the looper of the thread that
		// constructs the fragment, and the checker and postProfile run there.
		private Handler handler = new Handler();
		private Runnable inputFinishChecker = new Runnable() {
			public void run() {
				// Example: last edit at t = 10 000 ms, checker runs at about t = 11 500; 11 500 >
				// 10 000 + 1 500 - 500 = 11 000, so the profile is saved.
				if (System.currentTimeMillis() > (lastTextEdit + delay - 500) ) {
					postProfile();
					// Also drops a second queued copy of the checker, which the doubly registered
					// fields post.
					handler.removeCallbacks(inputFinishChecker);
				}
			}
		};

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Cancels the pending save on every change, including changes that leave the field
			// empty.
			handler.removeCallbacks(inputFinishChecker);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only non-empty text schedules a save; clearing a field leaves nothing scheduled, so
			// deleting all text is saved only by a later edit, the button or back navigation.
			if (s.length() > 0) {
				lastTextEdit = System.currentTimeMillis();
				handler.postDelayed(inputFinishChecker, delay);
			}
		}
	};

	/**
	 * Needs translations loaded in App.data; each call refreshes the labels, reloads the profile
	 * fields, requests the reason lists again and re-registers the receiver.
	 */
	@Override
	public void setFragment() {
		profileDetailsFirstNameTv.setText(App.data.getTranslation().editProfileFirstNameLabel);
		profileDetailsLastNameTv.setText(App.data.getTranslation().editProfileLastNameLabel);
		profileDetailsCompanyTv.setText(App.data.getTranslation().editProfileCompany);
		profileDetailsSummaryTv.setText(App.data.getTranslation().editProfileJobCompany);
		profileDetailsLocationTv.setText(App.data.getTranslation().editProfileLocation);
		profileDetailsJobtitleTv.setText(App.data.getTranslation().editProfileJobTitle);
		profileDetailsHeadlineTv.setText(App.data.getTranslation().profileHeadlineTitle);
		profileRecommendationsHeaderTv.setText(App.data.getTranslation().editProfileRecommendationsHeader);
		profileProfileHeaderTv.setText(App.data.getTranslation().editProfileBasicInfo);
		profileLtmTv.setText(App.data.getTranslation().editProfileLookingToMeet);
		profileInterestedInTv.setText(App.data.getTranslation().editProfileInterestedIn);
		toolbarTitle.setText(App.data.getTranslation().toolbarProfile);
		contactSharingHeader.setText(App.data.getTranslation().contactDetailsAndVisibilityHeaderMobile);
		contactSharingText.setText(App.data.getTranslation().contactDetails);
		setProfileInView();
		getMyReasons();

		// Unregistering first keeps exactly one receiver registered across repeated calls,
		// including the call the receiver itself makes.
		if (recommendationDeletedReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recommendationDeletedReceiver);
		// The action string must match the sender's exactly, spelling included.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recommendationDeletedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast arriving after the view is destroyed is ignored; otherwise the whole
				// screen is rebuilt, which replaces this receiver with a new one.
				if (getView() == null) return;
				setFragment();
			}
		}, new IntentFilter("BROADCAST_RECOMMENDATION_LIST_DELTE"));
		Log.i(TAG, "Set fragment");

		// Shows the counts already cached in App data right away; the responses from getMyReasons
		// update them again.
		setReasonsCount();
	}

	/**
	 * Bold goes to headers, labels, name, headline, toolbar and QR text; regular goes to the
	 * reason counts, their labels and the metadata text.
	 */
	private void setFonts() {
		FontContainer.setFont(App.latoBold,
			profileProfileHeaderTv,
			profileRecommendationsHeaderTv,
			profileDetailsCompanyTv,
			profileDetailsHeadlineTv,
			profileDetailsJobtitleTv,
			profileDetailsLocationTv,
			profileDetailsFirstNameTv,
			profileDetailsLastNameTv,
			profileDetailsSummaryTv,
			profileHeadlineTv,
			profileNameTv,
			toolbarTitle,
			qrCodeText);
		FontContainer.setFont(App.latoRegular,
			profileInterestedInCountTv,
			profileLtmCountTv,
			profileLtmTv,
			profileInterestedInTv,
			profileMetadataText);
	}

	/**
	 * Unbinding sets every view field to null, and pending callbacks then fall back on their null
	 * checks. The receiver is removed here too, so a broadcast cannot rebuild a screen that has no
	 * views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		if (recommendationDeletedReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recommendationDeletedReceiver);
		recommendationDeletedReceiver = null;
	}

	/**
	 * Binds the fields to the root built by the base class before returning it to the framework.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, root);
		return root;
	}

	/**
	 * Saves the text fields with a PATCH, and the picture with a multipart upload when one is
	 * pending. Does nothing once the views are unbound.
	 */
	public void postProfile() {
		PostMe postMe = new PostMe();
		if (profileDetailsFirstNameEt == null) return;
		// Watchers stay off while the request runs; only onFailure and setProfileInView add them
		// back, so typing before then does not schedule another save.
		removeAutoSaveTextListeners();
		String firstName = profileDetailsFirstNameEt.getText().toString().trim();
		String lastName = profileDetailsLastNameEt.getText().toString().trim();
		String headline = profileDetailsHeadlineEt.getText().toString().trim();
		String jobTitle = profileDetailsJobtitleEt.getText().toString().trim();
		String companyName = profileDetailsCompanyEt.getText().toString().trim();
		String location = profileDetailsLocationEt.getText().toString().trim();
		String summary = profileDetailsSummaryEt.getText().toString().trim();
		// Blank values are sent as a single non-breaking space, so no field goes out empty.
		// Example: first name Ana and a blank last name give a name of Ana, a space, and a
		// non-breaking space.
		if (StringUtils.isBlank(firstName)) firstName = "\u00A0";
		postMe.setFirst_name(firstName);
		if (StringUtils.isBlank(lastName)) lastName = "\u00A0";
		postMe.setLast_name(lastName);
		postMe.setName(firstName + " " + lastName);
		postMe.setHeadline(StringUtils.isBlank(headline) ? "\u00A0" : headline);
		postMe.setJob_title(StringUtils.isBlank(jobTitle) ? "\u00A0" : jobTitle);
		postMe.setCompany_name(StringUtils.isBlank(companyName) ? "\u00A0" : companyName);
		postMe.setLocation(StringUtils.isBlank(location) ? "\u00A0" : location);
		postMe.setSummary(StringUtils.isBlank(summary) ? "\u00A0" : summary);
		// The button is disabled and blank while a request is in flight, so it cannot start a
		// second save.
		profileBtn.setEnabled(false);
		profileBtn.setText("");
		RetrofitApi.getInstance().getApiInterface().patchMe(postMe).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				if (getView() != null) {
					// With a picture upload pending, the upload observer restores the button
					// instead; otherwise it is restored here, also when the response is
					// unsuccessful.
					if (imageFile == null || imageUri == null) {
						profileBtn.setEnabled(true);
						profileBtn.setText(App.data.getTranslation().editProfileSaveButton);
						profilePb.setVisibility(View.GONE);
					}
				}
				// Only a successful response replaces the App user and posts ProfileUpdatedEvent;
				// unsuccessful ones restore the button but leave the watchers off.
				if (!response.isSuccessful()) return;
				Log.i(TAG, "onSuccess");
				App.getInstance().setUser(response.body().data);
				EventBus.getDefault().post(new ProfileUpdatedEvent());
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				// getActivity() is null once the fragment is detached, and Toast would then fail;
				// the try keeps that from escaping the callback.
				try {
					Toast.makeText(getActivity(), App.getInstance().data.getTranslation().myProfileUpdateFailed, Toast.LENGTH_LONG).show();
				} catch (Exception e){
					e.printStackTrace();
				}
				addAutoSaveTextListeners();
			}
		});
		// and then upload image if there is one

		if (imageFile != null && imageUri != null) {
			// The MIME type comes from the content resolver for imageUri, with image/png used when
			// it reports none; the part is sent under the form name picture.
			String mimeType = getActivity().getContentResolver().getType(imageUri);
			RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType == null ? "image/png" : mimeType), imageFile);
			MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", imageFile.getName(), requestFile);

			// Started right after the patch is enqueued, so both requests run at the same time and
			// either may finish first. The request runs on a new thread and its results are
			// delivered on the main thread, where the views are touched.
			RetrofitApi.getInstance().getApiInterface().userPostImage(fileToUpload)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseModel<ImageUpload>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Log.e(TAG, "onError: ", e);
						try {
							Toast.makeText(getActivity(), App.getInstance().data.getTranslation().myProfileImageUploadFailed, Toast.LENGTH_LONG).show();
							// A null getView() means the fields are unbound and must not be
							// touched.
							if (getView() != null) {
								profileBtn.setEnabled(true);
								profileBtn.setText(App.data.getTranslation().editProfileSaveButton);
								profilePb.setVisibility(View.GONE);
							}

						}catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					@Override
					public void onNext(BaseModel<ImageUpload> imageUploadBaseModel) {
						// A successful upload only restores the button; the server response is not
						// read.
						if (getView() != null) {
							profileBtn.setEnabled(true);
							profileBtn.setText(App.data.getTranslation().editProfileSaveButton);
							profilePb.setVisibility(View.GONE);
						}
					}
				});
		}
	}


	/**
	 * Navigates first and saves second; if the views are already unbound by then, postProfile
	 * returns without saving.
	 */
	@OnClick(R.id.back_button)
	public void onBackClicked(View view) {
		MainFragmentActivity.getInstance().onBackPressed();
		postProfile();
	}

	/**
	 * Runs when a BackPressedEvent reaches this subscriber on the default EventBus, so edits are
	 * also saved on system back.
	 */
	@Subscribe
	public void onBackPressed(BackPressedEvent event) {
		postProfile();
	}

	/**
	 * Creates an empty, uniquely named JPEG file in the public DCIM/Camera folder;
	 * File.createTempFile adds random characters between prefix and suffix and throws IOException
	 * if the folder cannot be used.
	 */
	private File getImageFile() throws IOException {
		String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM), "Camera");
		File image = File.createTempFile(
			imageFileName,  /* prefix */
			".jpg",         /* suffix */
			storageDir      /* directory */
		);

		currentPhotoPath = "file:" + image.getAbsolutePath();
		return image;
	}

	/**
	 * The gallery branch runs whatever the result code; its handler returns early when its input
	 * is missing. The camera and crop branches need RESULT_OK. Any exception here is printed and
	 * swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 262556 and 262375 are REQUEST_IMAGE_CAPTURE and GALLERY_KITKAT_INTENT_CALLED plus 0x40000
			if (resultCode == Activity.RESULT_OK && (requestCode == 262556 || requestCode == REQUEST_IMAGE_CAPTURE)) {
				processImageFromCamera(data);
			} else if (requestCode == 262375 || requestCode == GALLERY_KITKAT_INTENT_CALLED) {
				processImageFromGallery(data);
			} else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
				processImageFromUCrop(data);
				// Shows the cropped picture at once and saves the profile, which uploads it
				// because imageFile and imageUri are now set.
				App.loadImage(profileImageIv, imageUri, App.IMAGE_SIZE.LARGE,
					App.IMAGE_TRANSFORM_TYPE.CIRCLE, true, true);
				postProfile();
			} else if (resultCode == UCrop.RESULT_ERROR) {
				Log.e("Cropping", "Error on cropping", UCrop.getError(data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads UCrop's output, re-encodes it as JPEG at quality 97 into one fixed file in the app's
	 * internal files folder, and points both imageFile and imageUri at that file. The first
	 * imageFile assignment is replaced a few lines later.
	 */
	private void processImageFromUCrop(Intent data) throws IOException {
		imageUri = UCrop.getOutput(data);
		imageFile = new File(imageUri.getPath());
		// save as a compressed image
		Bitmap resultBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
		File saveFile = new File(getContext().getFilesDir() + "\" + test.jpg");
		// Deleting first means each crop overwrites the previous copy.
		if (saveFile.exists()) saveFile.delete();
		FileOutputStream fileOutputStream = null;
		fileOutputStream = new FileOutputStream(saveFile);
		imageFile = saveFile;
		resultBitmap.compress(Bitmap.CompressFormat.JPEG, 97, fileOutputStream);
		fileOutputStream.flush();
		imageUri = Uri.fromFile(imageFile);
	}

	/**
	 * Returns with nothing changed when the picker sent no URI, as after a cancel, or when neither
	 * MediaStore nor BitmapFactory can decode the image.
	 */
	private void processImageFromGallery(Intent data) throws IOException {
		if (data == null || data.getData() == null) return;
		// MediaStore is tried first; the stream decode is a second try when it gives null.
		bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
		if (bitmap == null) {
			InputStream imageStream = getActivity().getContentResolver().openInputStream(data.getData());
			bitmap = BitmapFactory.decodeStream(imageStream);
		}
		if (bitmap == null) {
			Log.e(ProfileFragment.class.getSimpleName(), "NO BITMAP");
			return;
		}
		Uri destinationUri = Uri.fromFile(new File(App.getInstance().getExternalFilesDir(null) + File.separator + "temp_photo.jpg"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// ImageUtils writes the decoded picture to a file named image.png, and that file becomes
		// both the crop source and the current imageFile and imageUri.
		imageFile = ImageUtils.decodeFileFromBitmap(getActivity(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false), "image.png");
		imageUri = Uri.fromFile(new File(imageFile.getAbsolutePath()));

		UCrop.Options options1 = new UCrop.Options();
		options1.setToolbarWidgetColor(Properties.getInstance().getGlobalColor());
		options1.setActiveControlsWidgetColor(Properties.getInstance().getGlobalColor());
		// Crops to a square no larger than 1000 by 1000 into temp_photo.jpg, tinted with the app's
		// global color. It is started on the activity, so its result comes back to the activity
		// with UCrop.REQUEST_CROP.
		UCrop.of(imageUri, destinationUri)
			.withAspectRatio(1, 1)
			.withMaxResultSize(1000, 1000)
			.withOptions(options1)
			.start(getActivity());
	}

	/**
	 * Needs imageUri from the camera flow; data is not read, because the picture was written to
	 * imageUri. Returns without cropping when imageUri is null, as after the pre-Marshmallow
	 * camera path unless an earlier pick left it set.
	 */
	private void processImageFromCamera(Intent data) throws IOException {
		if (imageUri == null) return;

		File editedImagePath = new File(App.getInstance().getExternalFilesDir(null) + File.separator + "temp_photo.jpg");
		// Deleted so no earlier crop output is left at the destination.
		if (editedImagePath.exists()) editedImagePath.delete();
		Uri destinationUri = Uri.fromFile(editedImagePath);

		UCrop.Options options = new UCrop.Options();
		options.setToolbarWidgetColor(Properties.getInstance().getGlobalColor());
		options.setActiveControlsWidgetColor(Properties.getInstance().getGlobalColor());
		UCrop.of(imageUri, destinationUri)
			.withAspectRatio(1, 1)
			.withMaxResultSize(1000, 1000)
			.withOptions(options)
			.start(getActivity());
	}

	/**
	 * Copies the signed-in user into the header and fields, then starts the scan id, metadata and
	 * contact sharing lookups. Returns early when the views are unbound or nobody is signed in.
	 */
	public void setProfileInView() {
		if (profileDetailsFirstNameEt == null || App.getInstance().getSignedInUser() == null) return;
		removeAutoSaveTextListeners();
		// Example: first Ana and last Lee give Ana Lee; a first name alone gives Ana with a
		// trailing space; neither gives an empty name.
		StringBuilder nameBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(App.getInstance().getSignedInUser().getFirstName())) {
			nameBuilder.append(App.getInstance().getSignedInUser().getFirstName());
			nameBuilder.append(" ");
		}
		if (!TextUtils.isEmpty(App.getInstance().getSignedInUser().getLastName())) {
			nameBuilder.append(App.getInstance().getSignedInUser().getLastName());
		}
		profileNameTv.setText(nameBuilder.toString());
		profileHeadlineTv.setText(App.getInstance().getSignedInUser().getHeadline());

		// A picked picture in imageFile keeps priority over the server picture, so returning to
		// the screen does not replace the preview.
		if (imageFile == null)
			if (!TextUtils.isEmpty(App.getInstance().getSignedInUser().getPictureUrl())) {
				App.loadImage(profileImageIv, App.getInstance().getSignedInUser().getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
			} else {
				App.loadImage(profileImageIv, R.drawable.image_placeholder, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
			}

		// Only differing text is set, so an unchanged field keeps its cursor; a null value from
		// the user never equals the text and is set, which TextView shows as empty.
		if (!profileDetailsFirstNameEt.getText().toString().equals(App.getInstance().getSignedInUser().getFirstName())) {
			profileDetailsFirstNameEt.setText(App.getInstance().getSignedInUser().getFirstName());
		}
		if (!profileDetailsLastNameEt.getText().toString().equals(App.getInstance().getSignedInUser().getLastName())) {
			profileDetailsLastNameEt.setText(App.getInstance().getSignedInUser().getLastName());
		}
		if (!profileDetailsJobtitleEt.getText().toString().equals(App.getInstance().getSignedInUser().getJobTitle())) {
			profileDetailsJobtitleEt.setText(App.getInstance().getSignedInUser().getJobTitle());
		}
		if (!profileDetailsLocationEt.getText().toString().equals(App.getInstance().getSignedInUser().getLocation())) {
			profileDetailsLocationEt.setText(App.getInstance().getSignedInUser().getLocation());
		}
		if (!profileDetailsCompanyEt.getText().toString().equals(App.getInstance().getSignedInUser().getCompanyName())) {
			profileDetailsCompanyEt.setText(App.getInstance().getSignedInUser().getCompanyName());
		}
		if (!profileDetailsSummaryEt.getText().toString().equals(App.getInstance().getSignedInUser().getSummary())) {
			profileDetailsSummaryEt.setText(App.getInstance().getSignedInUser().getSummary());
		}
		if (!profileDetailsHeadlineEt.getText().toString().equals(App.getInstance().getSignedInUser().getHeadline())) {
			profileDetailsHeadlineEt.setText(App.getInstance().getSignedInUser().getHeadline());
		}
		profileDetailsFirstNameEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileDetailsLastNameEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileDetailsJobtitleEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileDetailsCompanyEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileDetailsLocationEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileDetailsSummaryEt.setHint(App.getInstance().data.getTranslation().utilPlaceholderWriteHere);
		profileMetadataText.setText(App.getInstance().data.getTranslation().profileMetadataText);
		// Any position with a non-blank summary overwrites the summary field; with several, the
		// last one in the list wins.
		for (Position position : App.getInstance().getSignedInUser().getPositions()) {
			if (StringUtils.isNotBlank(position.getSummary())) {
				profileDetailsSummaryEt.setText(position.getSummary());
			}
		}

		loadScanId();
		checkIfMetadataExists();

		// Watchers come back only after all programmatic setText calls, so filling the form never
		// schedules a save.
		addAutoSaveTextListeners();

		OnboardingMetadataEndpoint.getContactSharingInfo();

	}

	/**
	 * Requests both reason lists independently; each successful response stores its list in App
	 * data and refreshes both counts, so the order of completion does not matter. Failures are
	 * logged and the counts keep their previous values.
	 */
	private void getMyReasons() {
		RetrofitApi.getInstance().getApiInterface().getUserInterests().enqueue(new Callback<BaseArrayModel<Interests>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<Interests>> call, Response<BaseArrayModel<Interests>> response) {
				if (!response.isSuccessful()) return;
				App.getInstance().data.setInterests(response.body().data);
				setReasonsCount();
			}
			@Override
			public void onFailure(Call<BaseArrayModel<Interests>> call, Throwable t) {
				Log.e(TAG, String.valueOf(t.getMessage()));
			}
		});
		RetrofitApi.getInstance().getApiInterface().getUserMatches().enqueue(new Callback<BaseArrayModel<Matches>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<Matches>> call, Response<BaseArrayModel<Matches>> response) {
				if (!response.isSuccessful()) return;
				App.getInstance().data.setMatches(response.body().data);
				setReasonsCount();
			}

			@Override
			public void onFailure(Call<BaseArrayModel<Matches>> call, Throwable t) {
				Log.e(TAG, String.valueOf(t.getMessage()));
			}
		});
	}

	/**
	 * Guarded by getView() because it is called from network callbacks that may arrive after the
	 * view is destroyed.
	 */
	private void setReasonsCount() {
		if (getView() == null) return;
		profileInterestedInCountTv.setText(String.valueOf(App.getInstance().data.getInterests().size()));
		profileLtmCountTv.setText(String.valueOf(App.getInstance().data.getMatches().size()));
	}

	/**
	 * Manual save; the keyboard is hidden first.
	 */
	@OnClick({R.id.profile_btn})
	public void onViewClicked(View view) {
		hideKeyboard();
		postProfile();
	}

	/**
	 * Both frames open the same edit screen with different arguments, chosen by the clicked view's
	 * id, and a save there makes getMyReasons refresh the counts. A view with any other id does
	 * nothing.
	 */
	@OnClick({R.id.profile_interested_in_fl, R.id.profile_ltm_fl})
	public void onCatClicked(View view) {
		EditReasonsListFragment f = new EditReasonsListFragment();
		switch (view.getId()) {
			case R.id.profile_interested_in_fl:
				Bundle b1 = new Bundle();
				b1.putString("title", App.getInstance().data.getTranslation().editProfileInterestedIn);
				// This branch passes interested_in as the type; the other branch passes
				// looking_to_meet.
				b1.putString("type", "interested_in");
				b1.putSerializable("reasons", mSubjectReasons);
				f.setOnSaveClickListener(new EditReasonsListFragment.SaveClickListener() {
					@Override
					public void didClickSave() {
						getMyReasons();
					}
				});
				getMainFragmentActivity().addFragment(f, b1, TAG, "Right", "Right");
				break;
			case R.id.profile_ltm_fl:
				Bundle b = new Bundle();
				b.putString("title", App.getInstance().data.getTranslation().editProfileLookingToMeet);
				b.putString("type", "looking_to_meet");
				b.putSerializable("reasons", mMatchReasons);
				f.setOnSaveClickListener(new EditReasonsListFragment.SaveClickListener() {
					@Override
					public void didClickSave() {
						getMyReasons();
					}
				});
				getMainFragmentActivity().addFragment(f, b, TAG, "Right", "Right");
				break;
		}
	}

	/**
	 * Offers the picture source in a dialog: the positive button opens the gallery, the negative
	 * one the camera.
	 */
	@OnClick(R.id.profile_image_fl)
	public void onImageClicked() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doOpenGallery();
			}
		});
		builder1.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doOpenCamera();
			}
		});
		builder1.show();
	}

	/**
	 * Does nothing when no app can take pictures. From Marshmallow on, the CAMERA permission is
	 * asked first; on a grant, an empty MediaStore entry is inserted and its URI passed as
	 * EXTRA_OUTPUT, so the camera writes there and processImageFromCamera can crop from imageUri.
	 */
	private void doOpenCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				new PermissionWrapper.Builder(getContext()).
					addPermissions(new String[]{Manifest.permission.CAMERA}).
					addPermissionRationale(
						"Please allow Camera Permission to be able to take photo")
					.addPermissionsGoSettings(true)
					.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
						@Override
						public void onGrant() {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, "New Picture");
							values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
							imageUri = getContext().getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							getActivity().startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
						}

						@Override
						public void onDenied(String permission) {
							// A denial only logs; no picture flow starts.
							Log.i(getClass().getSimpleName(), "Permission was not granted.");
						}
					}).build().request();
			} else {
				// Below Marshmallow no EXTRA_OUTPUT is set and imageUri is not assigned here.
				getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}

	/**
	 * Below API 19 the GET_CONTENT chooser is used with GALLERY_INTENT_CALLED; from 19 on,
	 * OPEN_DOCUMENT with GALLERY_KITKAT_INTENT_CALLED, the code onActivityResult hands to
	 * processImageFromGallery.
	 */
	private void doOpenGallery() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			getActivity().startActivityForResult(Intent.createChooser(intent, "Select image"), GALLERY_INTENT_CALLED);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			getActivity().startActivityForResult(intent, GALLERY_KITKAT_INTENT_CALLED);
		}
	}

	/**
	 * Plain cast of the host: it throws ClassCastException if the host is a different activity and
	 * returns null when detached.
	 */
	@Override
	protected MainFragmentActivity getMainFragmentActivity() {
		return (MainFragmentActivity) getActivity();
	}

	/**
	 * Passes the scan id that showQRCodeButton stored in qrCodeContainer's tag, or null if none
	 * was set. The back-stack tag is ThingPopupFragment's class name.
	 */
	@OnClick({R.id.qr_code_container})
	public void showQRCode() {
		ProfileQRCodeFragment f = new ProfileQRCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ARGS_SCAN_ID", (String) qrCodeContainer.getTag());
		MainFragmentActivity.getInstance().addFragment(f, bundle, ThingPopupFragment.class.getName(), "Right", "Right");
	}

	@Override
	public void onCommunityListDismissed() {
	}

	/**
	 * Only an id for the currently selected container is cached and shown; ids for other
	 * containers are dropped.
	 */
	@Subscribe
	public void onQRCodeReturned(QRCodeScanIdReturnedEvent event) {
		if (App.getInstance().data.getContainer() != null && App.getInstance().data.getContainer().getId() == event.getContainerId()) {
			App.getInstance().data.saveScanId(event.getScanId(), App.getInstance().data.getContainer().getId());
			showQRCodeButton(event.getScanId());
		}
	}

	/**
	 * Needs a non-null container for the name, which both callers check first. The tag set here is
	 * what showQRCode passes on, and [event_name] in the translation is replaced with the
	 * container's name.
	 */
	private void showQRCodeButton(String scanId) {
		qrCodeContainer.setTag(scanId);
		qrCodeText.setText(App.getInstance().data.getTranslation().profileQRCodeText
			.replace("[event_name]", App.getInstance().data.getContainer().getName()));
		qrCodeContainer.setVisibility(View.VISIBLE);

	}

	/**
	 * A cached scan id is shown at once; otherwise it is requested, and the button appears only
	 * when a QRCodeScanIdReturnedEvent for this container arrives.
	 */
	private void loadScanId() {
		if (App.getInstance().data.getContainer() == null) return;
		if (App.getInstance().data.getScanId(App.getInstance().data.getContainer().getId()) != null) {
			showQRCodeButton(App.getInstance().data.getScanId(App.getInstance().data.getContainer().getId()));
		} else {
			QRCodeEndpoint.getInstance().getQRCodeScanId(App.getInstance().data.getContainer().getId());
		}
	}

	private void checkIfMetadataExists() {
		OnboardingMetadataEndpoint.getOnboardingMetadata();
	}

	/**
	 * Hides the metadata block unless at least one cached entry is active.
	 */
	@Subscribe
	public void onMetadataLoaded(MetadataLoadedEvent event) {
		metadataContainer.setVisibility(hasActiveMetadata() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns false for an empty cache or when no entry is active, and true at the first active
	 * one.
	 */
	private boolean hasActiveMetadata() {

		if (App.getInstance().data.getCachedOnboardingMetadata().isEmpty()) return false;
		for (OnboardingMetadata metadata: App.getInstance().data.getCachedOnboardingMetadata()) {
			if (metadata.isActive()) return true;
		}
		return false;
	}

	/**
	 * Without a selected container the click does nothing; otherwise it opens the onboarding flow
	 * with only the metadata step and contact sharing off.
	 */
	@OnClick({R.id.profile_metadata_button_container})
	public void onChangeMetadataClick() {
		if (App.getInstance().data.getContainer() != null) {
			Intent intent = new Intent(getContext(), OnboardingFlowActivity.class);
			intent.putExtra("ARGS_SHOW_METADATA_ONLY", true);
			intent.putExtra("ARGS_SHOW_CONTACT_SHARING", false);
			startActivity(intent);
		}
	}

	@Subscribe
	public void onContactSharingInforeceived(ContactSharingInfoReceivedEvent event) {
		this.contactSharingInfo = event.getContactSharingInfo();
		refreshContactSharingInfo();
	}

	/**
	 * The block is hidden for null info or the value disabled, and shown for anything else,
	 * including a null value. The early return keeps a null value out of the string switch, which
	 * would throw. Only connection, private and public set a label; any other value leaves the
	 * previous text.
	 */
	private void refreshContactSharingInfo() {
		contactSharingContainer.setVisibility(contactSharingInfo == null || "disabled".equals(contactSharingInfo.getContact_sharing()) ? View.GONE : View.VISIBLE);
		if (contactSharingInfo == null || contactSharingInfo.getContact_sharing() == null) return;
		switch (contactSharingInfo.getContact_sharing()) {
			case "connection":
				contactSharingValue.setText(App.getInstance().data.getTranslation().sharingConnections);
				break;
			case "private":
				contactSharingValue.setText(App.getInstance().data.getTranslation().sharingPrivate);
				break;
			case "public":
				contactSharingValue.setText(App.getInstance().data.getTranslation().sharingPublic);
				break;
		}
	}

	/**
	 * Passes the current info, which is null if none has arrived yet.
	 */
	@OnClick({R.id.contact_sharing__button_container})
	public void onContactSharingClick() {
		ProfileContactSharingFragment f = new ProfileContactSharingFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGS_CONTACT_SHARING_INFO", contactSharingInfo);
		getMainFragmentActivity().addFragment(f, bundle, TAG, "Right", "Right");
	}

	/**
	 * After the sharing screen saves, the info is fetched again so the label reflects the stored
	 * value.
	 */
	@Subscribe
	public void onContactSharingInfoSaved(ContactSharingInfoSavedEvent ignored) {
		OnboardingMetadataEndpoint.getContactSharingInfo();
	}

	/**
	 * Shows the explanation text in a balloon anchored to the question button.
	 */
	@OnClick(R.id.question_button)
	public void onQuestionButtonClicked() {
		UIUtils.showBalloonPopup(App.getInstance().data.getTranslation().contactDetailsExplanationMobile, questionButton, getContext(), 0.6f);
	}
}
