// Stands in for the permissions wrapper library (lolodev.permissionswrapper): grants at once when every
// permission is held; otherwise asks the platform for them from PermissionRequestActivity and calls back
// with the answer (onGrant, or onDenied with the first permission refused).
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
				Intent intent = new Intent(builder.context, PermissionRequestActivity.class)
						.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, builder.permissions)
						.putExtra(PermissionRequestActivity.EXTRA_CALLBACK, PermissionRequestActivity.pending(builder.callBack));
				if (!(builder.context instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				builder.context.startActivity(intent);
				return;
			}
		}
		if (builder.callBack != null) builder.callBack.onGrant();
	}

	public static class Builder {
		private final Context context;
		private String[] permissions = new String[0];
		private OnRequestPermissionsCallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addPermissions(String[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder addPermissionRationale(String rationale) {
			return this;
		}

		public Builder addPermissionsGoSettings(boolean goSettings) {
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
