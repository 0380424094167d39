/*
 * Sends the new login flow's requests and turns each HTTP outcome into one event on the default
 * EventBus. Every request uses the Reply callback: a subclass maps a response to an event by its
 * status code. Reply posts that event, or a ConnectivityEvent with the server's message when the
 * status has no mapping. It also posts ApiCallFailedEvent with the request's tag for any
 * unsuccessful status or transport failure. A successful login then runs doPostLoginCalls, which
 * loads the user's current event into App.data and ends with PostLoginCallsCompleteEvent.
 */
package com.zenredor.networking;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.eventbus.newlogin.AccountCreatedEvent;
import com.zenredor.eventbus.newlogin.AccountNotFoundEvent;
import com.zenredor.eventbus.newlogin.BadgeAlreadyClaimedEvent;
import com.zenredor.eventbus.newlogin.BadgeAlreadyClaimedNoPasswordCreatedEvent;
import com.zenredor.eventbus.newlogin.BadgeNotFoundEvent;
import com.zenredor.eventbus.newlogin.BadgeVerifiedEvent;
import com.zenredor.eventbus.newlogin.CurrentUserReturned;
import com.zenredor.eventbus.newlogin.EmailFoundNotActivatedEvent;
import com.zenredor.eventbus.newlogin.EmailLinkSentEvent;
import com.zenredor.eventbus.newlogin.EmailNotFoundEvent;
import com.zenredor.eventbus.newlogin.EmailVerifiedEvent;
import com.zenredor.eventbus.newlogin.PostLoginCallsCompleteEvent;
import com.zenredor.eventbus.newlogin.UserNotFoundEvent;
import com.zenredor.eventbus.newlogin.WrongPasswordEvent;
import com.zenredor.menu.swipe.Community.CommunityFilterDialogFragment;
import com.zenredor.util.retrofit.ApiEndpoints;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostHttpException;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The requests of the new login flow. Each outcome is posted as an event of eventbus.newlogin; a
 * failed request also posts ApiCallFailedEvent with the request's tag, which the waiting screen
 * (NewLoginBaseActivity.requestTag) takes as the end of its progress.
 */
public class NewLoginEndpoint {

	/**
	 * These tags travel in ApiCallFailedEvent. verifyEmail and createAccount both use the
	 * create-account tag, and both link requests use the reset-link tag, so a screen waiting on a
	 * tag cannot tell those requests apart.
	 */
	public static final String TAG_CREATE_ACCOUNT_REQUEST = "TAG_CREATE_ACCOUNT_REQUEST";
	public static final String TAG_LOGIN_REQUEST = "TAG_LOGIN_REQUEST";
	public static final String TAG_VERIFY_BADGE_REQUEST = "TAG_VERIFY_BADGE_REQUEST";
	public static final String TAG_SEND_PASSWORD_RESET_LINK_REQUEST = "TAG_SEND_PASSWORD_RESET_LINK_REQUEST";

	/**
	 * Created eagerly with the class; the instance methods keep no state of their own, so every
	 * caller shares this one.
	 */
	private static final NewLoginEndpoint instance = new NewLoginEndpoint();

	public static NewLoginEndpoint getInstance() {
		return instance;
	}

	/**
	 * Fetched anew for every request rather than kept in a field.
	 */
	private static ApiEndpoints api() {
		return RetrofitApi.getInstance().getApiInterface();
	}

	/**
	 * Builds a request body from alternating keys and values, e.g. body("email", e, "password", p)
	 * gives {email=e, password=p}. The count must be even, since an odd count reads past the end
	 * of the array after the last key, and a repeated key keeps its last value.
	 */
	private static Map<String, String> body(String... keysAndValues) {
		Map<String, String> body = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			body.put(keysAndValues[i], keysAndValues[i + 1]);
		return body;
	}

	/**
	 * Posts the event a response stands for. A response without one is reported with the
	 * server's message.
	 */
	private abstract static class Reply<T> implements Callback<T> {
		/**
		 * Tag that ApiCallFailedEvent carries when this request fails.
		 */
		private final String tag;

		Reply(String tag) {
			this.tag = tag;
		}

		/**
		 * Returns the event a response stands for, or null when its status has no meaning for the
		 * flow.
		 */
		abstract Object eventFor(Response<T> response);

		@Override
		public void onResponse(Call<T> call, Response<T> response) {
			// For an unsuccessful status that is mapped, such as 404, this posts the mapped event
			// and then, below, also ApiCallFailedEvent. An unmapped status gives a
			// ConnectivityEvent instead.
			Object event = eventFor(response);
			if (event != null)
				EventBus.getDefault().post(event);
			else
				EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.API_CALL_FAILED, errorMessage(response)));
			// A successful response never posts ApiCallFailedEvent, whatever eventFor returned.
			if (!response.isSuccessful())
				EventBus.getDefault().post(new ApiCallFailedEvent(tag));
		}

		@Override
		public void onFailure(Call<T> call, Throwable t) {
			// A transport failure posts only the tag, with no ConnectivityEvent and no outcome
			// event.
			EventBus.getDefault().post(new ApiCallFailedEvent(tag));
		}
	}

	/**
	 * Reads the error body as JSON of PostHttpException and returns its message. Any exception on
	 * the way, such as no error body, unreadable JSON or a null result, falls back to the HTTP
	 * status message.
	 */
	private static String errorMessage(Response<?> response) {
		try {
			return new Gson().fromJson(response.errorBody().string(), PostHttpException.class).getMessage();
		} catch (Exception e) {
			return response.message();
		}
	}

	/** 200: the account is activated, 404: unknown email, 409: found but not activated. */
	public void verifyEmail(String email) {
		api().verifyEmail(body("email", email)).enqueue(new Reply<BaseModel<User>>(TAG_CREATE_ACCOUNT_REQUEST) {
			@Override
			Object eventFor(Response<BaseModel<User>> response) {
				if (response.isSuccessful())
					return new EmailVerifiedEvent(response.body().data.getFirstName());
				if (response.code() == 404)
					return new EmailNotFoundEvent();
				// Any other failed status, e.g. 500, returns null and is reported through
				// ConnectivityEvent.
				return response.code() == 409 ? new EmailFoundNotActivatedEvent() : null;
			}
		});
	}

	/** The signed-in user comes back with its token; the post-login calls follow it. */
	public void login(String email, String password) {
		api().login(body("email", email, "password", password)).enqueue(new Reply<BaseModel<UserLogged>>(TAG_LOGIN_REQUEST) {
			@Override
			Object eventFor(Response<BaseModel<UserLogged>> response) {
				if (response.isSuccessful())
					return new CurrentUserReturned(response.body().data);
				if (response.code() == 401)
					return new WrongPasswordEvent();
				return response.code() == 404 ? new UserNotFoundEvent() : null;
			}

			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				// The outcome event is posted first. doPostLoginCalls then reads the signed-in
				// user from App and does nothing unless a user with a token is there.
				super.onResponse(call, response);
				if (response.isSuccessful())
					doPostLoginCalls();
			}
		});
	}

	/** The server tells whether the badge is free ("verified"), "claimed" or "claimed_no_password". */
	public void verifyBadge(String badgeId) {
		api().verifyBadge(body("badgeId", badgeId)).enqueue(new Reply<BaseModel<MessageReturn>>(TAG_VERIFY_BADGE_REQUEST) {
			@Override
			Object eventFor(Response<BaseModel<MessageReturn>> response) {
				// 404 is checked before success, so an unknown badge never reaches the body
				// reading below.
				if (response.code() == 404)
					return new BadgeNotFoundEvent();
				if (!response.isSuccessful())
					return null;
				String state = response.body().data.getMessage();
				if ("claimed".equals(state))
					return new BadgeAlreadyClaimedEvent();
				// Any success message other than the two claimed states, null included, counts as
				// a free badge; e.g. "verified" gives BadgeVerifiedEvent.
				return "claimed_no_password".equals(state) ? new BadgeAlreadyClaimedNoPasswordCreatedEvent() : new BadgeVerifiedEvent();
			}
		});
	}

	public void createAccount(String email, String password, String badgeId) {
		api().createAccount(body("email", email, "password", password, "badgeId", badgeId)).enqueue(new Reply<BaseModel<UserLogged>>(TAG_CREATE_ACCOUNT_REQUEST) {
			@Override
			Object eventFor(Response<BaseModel<UserLogged>> response) {
				if (response.isSuccessful())
					return new AccountCreatedEvent();
				return response.code() == 404 ? new AccountNotFoundEvent() : null;
			}
		});
	}

	public void sendResetPasswordLink(String email) {
		api().sendResetPasswordLink(body("email", email)).enqueue(linkReply());
	}

	public void sendBadgeReminderLink(String email) {
		api().sendBadgeReminderLink(body("email", email)).enqueue(linkReply());
	}

	/**
	 * Builds a fresh callback for each request, so the reset and badge-reminder calls share the
	 * mapping and tag but not an instance. Here 409 becomes BadgeAlreadyClaimedEvent.
	 */
	private static Reply<BaseModel<MessageReturn>> linkReply() {
		return new Reply<BaseModel<MessageReturn>>(TAG_SEND_PASSWORD_RESET_LINK_REQUEST) {
			@Override
			Object eventFor(Response<BaseModel<MessageReturn>> response) {
				if (response.isSuccessful())
					return new EmailLinkSentEvent();
				if (response.code() == 404)
					return new EmailNotFoundEvent();
				return response.code() == 409 ? new BadgeAlreadyClaimedEvent() : null;
			}
		};
	}

	/**
	 * With a signed-in user, loads the user's current event and the events they joined into App.data.
	 * PostLoginCallsCompleteEvent follows whatever the outcome, so a login never stops here.
	 */
	public static void doPostLoginCalls() {
		UserLogged user = App.getInstance().getSignedInUser();
		// Without a signed-in user or token it returns before any request, so no
		// PostLoginCallsCompleteEvent is posted in that case.
		if (user == null || user.getAccessToken() == null)
			return;
		// Starts loading the communities with an empty completion, so the login does not wait for
		// them.
		CommunityFilterDialogFragment.loadCommunities(new Runnable() {
			@Override
			public void run() {
			}
		});
		api().getContainerJoined(user.getCurrentContainerId()).enqueue(new Callback<BaseModel<Container>>() {
			@Override
			public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
				// Only a body with data replaces App.data's container. The container is saved in
				// the background before the event program is loaded for it.
				if (response.isSuccessful() && response.body() != null && response.body().data != null) {
					App.data.setContainer(response.body().data);
					App.getInstance().saveDataAsync();
					// The main screen may be open already: the event's program follows the event.
					EventProgramEndpoint.getInstance().loadEventProgram();
				}
				// Posted after the success branch and for every other status too, so the
				// completion event follows any HTTP answer.
				EventBus.getDefault().post(new PostLoginCallsCompleteEvent());
			}

			@Override
			public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
				EventBus.getDefault().post(new PostLoginCallsCompleteEvent());
			}
		});
	}
}
