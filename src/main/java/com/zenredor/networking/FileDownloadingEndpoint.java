package com.zenredor.networking;

import android.net.Uri;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.FileDownloadedEvent;
import com.zenredor.eventbus.TranslationsLoadedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.webservice.Parser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the translations and files the app shows, and reports through the EventBus.
 */
public class FileDownloadingEndpoint {

	public static final String TAG_DOWNLOAD_FILE = "downloadFile";

	/**
	 * The translations replace the current ones when they parse. TranslationsLoadedEvent is posted
	 * in every case, so the app goes on with the translations it has.
	 */
	public static void downloadTranslations() {
		RetrofitApi.getInstance().getApiInterface().downloadTranslations().enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						App.data.setTranslation(Parser.parseTranslation(new JSONObject(response.body().string())));
						App.getInstance().saveDataAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				EventBus.getDefault().post(new TranslationsLoadedEvent());
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				EventBus.getDefault().post(new TranslationsLoadedEvent());
			}
		});
	}

	/**
	 * Stores the file under the app's files folder, named after the URL's last segment, then posts
	 * FileDownloadedEvent; a failed download posts ApiCallFailedEvent.
	 */
	public static void downloadFile(String url) {
		RetrofitApi.getInstance().getApiInterface().downloadFile(url).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful()) {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG_DOWNLOAD_FILE));
					return;
				}
				File file = new File(App.getInstance().getFilesDir(), new File(Uri.parse(url).getLastPathSegment()).getName());
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(response.body().bytes());
				} catch (Exception e) {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG_DOWNLOAD_FILE));
					return;
				}
				EventBus.getDefault().post(new FileDownloadedEvent(file));
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG_DOWNLOAD_FILE));
			}
		});
	}
}
