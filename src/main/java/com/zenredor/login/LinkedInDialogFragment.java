/*
 * Runs an OAuth authorization-code sign-in in a WebView inside a full-screen dialog. onCreateView
 * opens LinkedIn's authorization page, and the WebViewClient intercepts the navigation to
 * REDIRECT_URL: without a code it reports an error and dismisses, with one it shows the loading
 * overlay and calls getLogin. getLogin sends the code either as a sign-in with the registration id
 * or, when the update-profile-only flag is set, as a profile update, and reports back only through
 * the listener, which may be null. Its callbacks do not dismiss the dialog.
 */
package com.zenredor.login;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.onboarding.ProfileSocialUpdateCompletedEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostLinkedInReqIdNoProfile;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs LinkedIn's sign-in page in a WebView. When LinkedIn redirects back with an authorization
 * code, the backend signs in (or connects) the user of the "userRegistrationId" argument with it,
 * and the listener gets the user or the error.
 */
public class LinkedInDialogFragment extends DialogFragment {
	public static final String TAG = "LinkedInDialogFragment";

	public static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
	/**
	 * Sent as redirect_uri and also matched by prefix in shouldOverrideUrlLoading, so both uses
	 * change together; OAuth requires it to match a redirect registered for the client id.
	 */
	public static final String REDIRECT_URL = "http://events.example/linkedincallback";

	private String mUserRegistrationId;
	/**
	 * Both come from the arguments; with no bundle, or no flag in it, the id stays null and the
	 * flag false, which picks the sign-in call.
	 */
	private boolean isUpdateProfileOnly;
	private OnLinkedInDialogListener onLinkedInDialogListener;
	/**
	 * Null until onCreateView runs, which is why the backend callbacks check it.
	 */
	private FrameLayout loadingFl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUserRegistrationId = getArguments().getString("userRegistrationId");
			isUpdateProfileOnly = getArguments().getBoolean("ARGS_IS_UPDATE_PROFILE_ONLY");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The page has no size of its own, so the dialog's window takes the screen rather than wrap it.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_linkedin, container, false);
		WebView webView = (WebView) view.findViewById(R.id.fragment_login_wv);
		loadingFl = (FrameLayout) view.findViewById(R.id.activity_main_loading_fl);
		TextView loadingTv = (TextView) view.findViewById(R.id.loading_title_tv);
		TextView loadingLine1Tv = (TextView) view.findViewById(R.id.loading_title_line1_tv);
		loadingTv.setText(App.data.getTranslation().utilLoading);
		loadingLine1Tv.setText(App.data.getTranslation().loginLoadingText);
		FontContainer.setFont(App.latoRegular, loadingTv);
		FontContainer.setFont(App.latoitalic, loadingLine1Tv);
		((ImageView) view.findViewById(R.id.activity_main_loading_edge_iv)).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL returns false so the WebView loads it itself, letting navigation
				// within LinkedIn's pages go ahead.
				if (!url.startsWith(REDIRECT_URL))
					return false;
				Uri uri = Uri.parse(url);
				// Reads and decodes the code parameter; a redirect carrying code=xyz yields xyz,
				// and one without it yields null.
				String code = uri.getQueryParameter("code");
				if (code == null) {
					// refused or failed on LinkedIn's side
					if (onLinkedInDialogListener != null)
						onLinkedInDialogListener.oLoginError();
					dismiss();
				} else {
					loadingFl.setVisibility(View.VISIBLE);
					getLogin(code);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page, so the overlay is hidden whenever a page has loaded,
				// including the first authorization page.
				loadingFl.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// The builder encodes each value, so the space in the scope list is sent as %20 and the
		// redirect URL is escaped.
		webView.loadUrl(Uri.parse(AUTHORIZATION_URL).buildUpon()
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("client_id", Properties.getInstance().getLinkedInApiKey())
				.appendQueryParameter("redirect_uri", REDIRECT_URL)
				.appendQueryParameter("scope", "r_liteprofile r_emailaddress")
				.build().toString());
		return view;
	}

	/**
	 * Sends the authorization code with the registration id; the backend reads the profile itself.
	 * With ARGS_IS_UPDATE_PROFILE_ONLY it fills the signed-in user's profile instead.
	 */
	public void getLogin(String code) {
		(isUpdateProfileOnly ? RetrofitApi.getInstance().getApiInterface().updateProfileWithLinkedIn(code)
				: RetrofitApi.getInstance().getApiInterface().postLoginLinkedInWithRegIdNoProfile(code, new PostLinkedInReqIdNoProfile(mUserRegistrationId, "linkedin"))).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				if (loadingFl != null)
					loadingFl.setVisibility(View.GONE);
				// A non-2xx reply is logged with its HTTP message and reported as the same bare
				// error as a refused sign-in.
				if (!response.isSuccessful()) {
					Log.e(TAG, response.message());
					if (onLinkedInDialogListener != null)
						onLinkedInDialogListener.oLoginError();
					return;
				}
				// Only the profile update posts the bus event, and it does so before the listener
				// hears of the success.
				if (isUpdateProfileOnly)
					EventBus.getDefault().post(new ProfileSocialUpdateCompletedEvent());
				if (onLinkedInDialogListener != null)
					onLinkedInDialogListener.oLoginSucces(response.body().data);
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				if (loadingFl != null)
					loadingFl.setVisibility(View.GONE);
				// A network failure also gives oLoginError, with nothing logged.
				if (onLinkedInDialogListener != null)
					onLinkedInDialogListener.oLoginError();
			}
		});
	}

	/**
	 * oLoginError carries no detail, so the listener cannot tell a refused sign-in, an HTTP error
	 * and a network failure apart.
	 */
	public interface OnLinkedInDialogListener {
		void oLoginError();

		void oLoginSucces(UserLogged user);
	}

	/**
	 * A result that arrives while no listener is set is dropped.
	 */
	public void setOnLinkedInDialogListener(OnLinkedInDialogListener onLinkedInDialogListener) {
		this.onLinkedInDialogListener = onLinkedInDialogListener;
	}
}
