package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.FileDownloadedEvent;
import com.zenredor.util.retrofit.RetrofitApi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a file into the app's files and announces it with FileDownloadedEvent. Early form:
 * the launcher issue adds downloading the translations.
 */
public class FileDownloadingEndpoint {

	public static final String TAG = FileDownloadingEndpoint.class.getName();

	public static void downloadFile(String url) {
		RetrofitApi.getInstance().getApiInterface().downloadFile(url).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful() || response.body() == null) {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
					return;
				}
				File file = new File(App.getInstance().getExternalFilesDir(null), "download_" + System.currentTimeMillis());
				try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1)
						out.write(buffer, 0, n);
					EventBus.getDefault().post(new FileDownloadedEvent(file));
				} catch (IOException e) {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
