/*
 * Eagerly created singleton that holds the shared OkHttp client, Gson instance and Retrofit
 * services for the API. The constructor adds interceptors in this order: a connectivity check,
 * forbidden-response and obsolete-token handling, one that adds auth, language, device and version
 * headers, then body logging in debug builds or gzip unzipping otherwise. Gson is lenient and uses
 * custom deserializers for several model types. The versioned service is built in the constructor;
 * the non-versioned one is built on first request and reuses the same client and Gson. System
 * properties can override both base URLs, and callbacks run on the main looper.
 */
package com.zenredor.util.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.UnzippingInterceptor;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.BaseThingModel;
import com.zenredor.util.retrofit.models.Connection;
import com.zenredor.util.retrofit.models.UserJobIndustry;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.ConnectionStatusDeserializer;
import com.zenredor.util.retrofit.postmodels.JobIndustryDeserializer;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {

	public static final String API_BASEURL = "https://api.service.example/1/";
	public static final String API_BASEURL_NON_VERSIONED = "https://api.service.example/";
	public static final String TAG = RetrofitApi.class.getName();
	// Callbacks run on the main looper, as Retrofit's Android platform does on a device.
	private static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);
	/**
	 * The instance is created when the class loads, and the constructor calls App.getInstance(),
	 * so the application object must already exist by then.
	 */
	private static RetrofitApi ourInstance = new RetrofitApi();
	public static RetrofitApi getInstance() {
		return ourInstance;
	}

	private final Gson gson;
	private final OkHttpClient client;

	ApiEndpoints apiInterface;
	ApiEndpointsNonVersioned apiInterfaceNonVersioned;

	Retrofit retrofit;
	
	private RetrofitApi() {

		OkHttpClient.Builder okBuilder = new OkHttpClient()
				.newBuilder();

		// OkHttp runs application interceptors in the order they are added, so the connectivity
		// check sees each request before any header is added.
		okBuilder.addInterceptor(new ConnectivityCheckInterceptor(App.getInstance()));

		okBuilder.addInterceptor(new ForbiddenResponseInterceptor());
		okBuilder.addInterceptor(new ObsoleteTokenCheckInterceptor());

		okBuilder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					// True when the endpoint already set a non-empty Authorization header; that
					// header is then left alone.
					boolean headerCheck = false;
					if(!TextUtils.isEmpty(chain.request().headers().get("Authorization"))){
						headerCheck = true;
					}

					Request.Builder ongoing = chain.request().newBuilder();

					UserLogged usr = App.getInstance().getSignedInUser();

					// Requests whose URL ends in "/config" get none of the auth headers below.
					if (!chain.request().url().toString().endsWith("/config")) {
						// A signed-in user's token takes priority. The saved ACCESS_TOKEN and the
						// app authorization are used only when there is no such token.
						if (usr!=null && usr.getAccessToken() != null) {
							ongoing.addHeader("X-Authorization", usr.getAccessToken());

						} else {
							String auth = App.getInstance().getResources()
									.getString(R.string.app_authorization);

							if(App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")){
								ongoing.addHeader("X-Authorization", App.getInstance().getSharedPrefs().getString("ACCESS_TOKEN", auth));
							}

							// addHeader appends rather than replaces, so this check keeps a
							// request from carrying two Authorization headers.
							if(!headerCheck)
								ongoing.addHeader("Authorization", auth);
						}
					}

					Log.d(TAG, "accept-language: "+ getLanguage());
					Log.d(TAG,  "android;+ getMacAddr(): "+ "android;"+ getMacAddr());

					// Setting Accept-Encoding by hand stops OkHttp from decompressing responses
					// itself, so this header is paired with the UnzippingInterceptor added only in
					// non-debug builds.
					if(!App.getInstance().DEBUG)
						ongoing.addHeader("Accept-Encoding", "gzip, deflate");
					// The value is language and country joined by a dash, for example "en-US".
					ongoing.addHeader("accept-language", getLanguage());
					ongoing.addHeader("login-source", "android;"+ getMacAddr());
					ongoing.addHeader("Content-Type", "application/json");
					ongoing.addHeader("X-Grip-Version", App.getInstance().getString(R.string.grip_app_name) + "/1.1.383/383");


					return chain.proceed(ongoing.build());
				}
			}
		);

		if(App.getInstance().DEBUG){
			final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			// The second level replaces the first; BODY logging also includes headers.
			interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
			interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			okBuilder.addInterceptor(interceptor);
		}else{
			//Add gzip Decompression Interceptor:
			okBuilder.addInterceptor(new UnzippingInterceptor());
		}

		//Add timeout:
		okBuilder.connectTimeout(20, TimeUnit.SECONDS);
		okBuilder.writeTimeout(20, TimeUnit.SECONDS);
		okBuilder.readTimeout(20, TimeUnit.SECONDS);

		client = okBuilder.build();
		  
		// Lenient parsing accepts slightly malformed JSON, and the registered adapters take over
		// parsing of the listed model types.
		gson = new GsonBuilder()
	            .setLenient()
	            .registerTypeAdapter(Connection.class, new ConnectionStatusDeserializer())
	            .registerTypeAdapter(UserJobIndustry.class, new JobIndustryDeserializer())

	    		.registerTypeAdapter(BaseModel.class, new ApiDeserializer<>())
	    		.registerTypeAdapter(BaseArrayModel.class, new ApiDeserializer<>())
	            .registerTypeAdapter(BaseThingCardModel.class, new MatchDeserializer())
	            .registerTypeAdapter(BaseThingModel.class, new ThingDeserializer())
	            .create();
		
		// The base URL comes from the "zenredor.api.url" system property when it is set, otherwise
		// API_BASEURL.
		retrofit = new Retrofit.Builder()  //using Retrofit
			    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			    .addConverterFactory(GsonConverterFactory.create(gson))
			    .baseUrl(System.getProperty("zenredor.api.url", API_BASEURL))
			    .client(client)
			    .callbackExecutor(MAIN_THREAD)
			    .build();
		
		apiInterface = retrofit.create(ApiEndpoints.class);
	}
	
	public ApiEndpoints getApiInterface(){
		return apiInterface;
	}
	
	public ApiEndpointsNonVersioned getNonVersionedApiInterface(){
		// The service is created once and cached; later calls return the same instance with the
		// same interceptors and deserializers.
		if (apiInterfaceNonVersioned == null) {
			Retrofit retrofit = new Retrofit.Builder()  //using Retrofit
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.addConverterFactory(GsonConverterFactory.create(gson))
					.baseUrl(System.getProperty("zenredor.api.url.nonversioned", API_BASEURL_NON_VERSIONED))
					.client(client)
					.callbackExecutor(MAIN_THREAD)
					.build();

			apiInterfaceNonVersioned = retrofit.create(ApiEndpointsNonVersioned.class);
		}
		return apiInterfaceNonVersioned;
	}
	
	public void setApiInterface(ApiEndpoints apiInterface) {
		this.apiInterface = apiInterface;
	}

	public Retrofit getRetrofit() {
		return retrofit;
	}

	/**
	 * Replacing the Retrofit instance does not rebuild apiInterface, which keeps using the one it
	 * was created from.
	 */
	public void setRetrofit(Retrofit retrofit) {
		this.retrofit = retrofit;
	}
	
	public boolean checkIfInternet(Context mContext){
		boolean connected = false;
		
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnected();

		return connected;	
	}


	public static String getLanguage(){
		// If the locale has no country, the result ends in a dash, for example "en-".
		return App.getInstance().getResources().getConfiguration().locale.getLanguage()+"-"+App.getInstance().getResources().getConfiguration().locale.getCountry();

	}

	/**
	 * Returns the wlan0 hardware address as lower-case hex bytes joined by colons, without zero
	 * padding: bytes 0x0A and 0x1B give "a:1b". An interface with no address gives an empty
	 * string. No wlan0 interface, or any exception, gives "02:00:00:00:00:00".
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface nif : all) {

				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();

					if (macBytes == null) {
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(Integer.toHexString(b & 0xFF) + ":");
					}

					// Drops the trailing colon; the length check covers an empty address array.
					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}
		} catch (Exception ex) {
		}
		return "02:00:00:00:00:00";
	}
}
