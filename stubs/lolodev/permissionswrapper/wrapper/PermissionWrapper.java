// Stands in for the permissions wrapper library (lolodev.permissionswrapper): grants when every
// permission is held; otherwise asks for them (from an activity) and reports the first one missing.
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {

	private final Builder builder;

	private PermissionWrapper(Builder builder) {
		this.builder = builder;
	}

	public void request() {
		for (String permission : builder.permissions) {
			if (builder.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				if (builder.context instanceof Activity)
					((Activity) builder.context).requestPermissions(builder.permissions, 0);
				if (builder.callBack != null) builder.callBack.onDenied(permission);
				return;
			}
		}
		if (builder.callBack != null) builder.callBack.onGrant();
	}

	public static class Builder {
		private final Context context;
		private String[] permissions = new String[0];
		private String rationale;
		private boolean goSettings;
		private OnRequestPermissionsCallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addPermissions(String[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder addPermissionRationale(String rationale) {
			this.rationale = rationale;
			return this;
		}

		public Builder addPermissionsGoSettings(boolean goSettings) {
			this.goSettings = goSettings;
			return this;
		}

		public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
			this.callBack = callBack;
			return this;
		}

		public PermissionWrapper build() {
			return new PermissionWrapper(this);
		}
	}
}
