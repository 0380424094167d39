/*
 * Requests the user's scan id for one event and stores it in App.data under that event's id. It
 * then posts the id with QRCodeScanIdReturnedEvent. A failed status, missing data or transport
 * error leaves the stored ids unchanged and posts nothing.
 */
package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.QRCodeScanIdReturnedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Scan;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's scan id for an event (shown as the QR code), kept in App.data per event.
 */
public class QRCodeEndpoint {

	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static QRCodeEndpoint instance;

	public static QRCodeEndpoint getInstance() {
		if (instance == null)
			instance = new QRCodeEndpoint();
		return instance;
	}

	public void getQRCodeScanId(final int containerId) {
		RetrofitApi.getInstance().getApiInterface().getQRCodeScanId(containerId).enqueue(new Callback<BaseModel<Scan>>() {
			@Override
			public void onResponse(Call<BaseModel<Scan>> call, Response<BaseModel<Scan>> response) {
				if (response.isSuccessful() && response.body() != null && response.body().data != null) {
					String scanId = response.body().data.getScanId();
					// Stored under containerId, so each event keeps its own scan id.
					App.data.saveScanId(scanId, containerId);
					EventBus.getDefault().post(new QRCodeScanIdReturnedEvent(scanId, containerId));
				}
			}

			@Override
			public void onFailure(Call<BaseModel<Scan>> call, Throwable t) {
			}
		});
	}
}
