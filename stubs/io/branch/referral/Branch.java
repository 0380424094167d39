// Stands in for the deep-link service's session (io.branch.referral): a session reports the parameters of
// the link that opened the app (the query of the launching URI) to its listener, and keeps them as the
// latest referring parameters.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
	private static Branch instance;
	private JSONObject latestReferringParams = new JSONObject();
	private Uri latestLink;

	public interface BranchReferralInitListener {
		void onInitFinished(JSONObject referringParams, BranchError error);
	}

	public static synchronized Branch getInstance() {
		if (instance == null)
			instance = new Branch();
		return instance;
	}

	public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
		JSONObject params = new JSONObject();
		BranchError error = null;
		if (data != null && data.isOpaque()) {
			error = new BranchError("Not a link: " + data);
		} else if (data != null) {
			try {
				for (String name : data.getQueryParameterNames())
					params.put(name, data.getQueryParameter(name));
			} catch (JSONException e) {
				error = new BranchError(e.getMessage());
			}
		}
		if (error == null) {
			latestReferringParams = params;
			latestLink = data;
		}
		if (callback != null)
			callback.onInitFinished(params, error);
		return error == null;
	}

	/** True when the activity was opened by the link the session last read. */
	public static boolean isAutoDeepLinkLaunch(Activity activity) {
		Uri data = activity.getIntent().getData();
		return data != null && instance != null && data.equals(instance.latestLink);
	}

	public JSONObject getLatestReferringParams() {
		return latestReferringParams;
	}
}
