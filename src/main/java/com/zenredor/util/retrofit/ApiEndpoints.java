/*
 * Declares the app's REST calls for Retrofit, where each method becomes one HTTP request. Relative
 * paths are resolved against the base URL, while @Url methods take the full address from the
 * caller. Path, query, header and body parameters are bound by their annotations, not by their
 * position. Methods returning Call run on enqueue or execute, and those returning an rx Observable
 * run when subscribed. Envelope types carry parsed data, while ResponseBody returns hand the raw
 * body to the caller. One default method picks between two notification overloads depending on
 * whether a body is given.
 */
package com.zenredor.util.retrofit;

import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.metadata.OnboardingMetadataValue;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.models.Answer;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.BaseThingModel;
import com.zenredor.util.retrofit.models.ChatItem;
import com.zenredor.util.retrofit.models.ChatMessage;
import com.zenredor.util.retrofit.models.ConfigCallResult;
import com.zenredor.util.retrofit.models.ContactSharingInfo;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.ExtendedFeedbackItem;
import com.zenredor.util.retrofit.models.GdprConsentInfo;
import com.zenredor.util.retrofit.models.ImageUpload;
import com.zenredor.util.retrofit.models.Interests;
import com.zenredor.util.retrofit.models.Matches;
import com.zenredor.util.retrofit.models.MeetingAvailable;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.models.NotificationsArrayModel;
import com.zenredor.util.retrofit.models.SSOLoginInfo;
import com.zenredor.util.retrofit.models.Scan;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.ThingList;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;
import com.zenredor.util.retrofit.postmodels.PostBadgeIdRecovery;
import com.zenredor.util.retrofit.postmodels.PostChatMessage;
import com.zenredor.util.retrofit.postmodels.PostLinkedInReqIdNoProfile;
import com.zenredor.util.retrofit.postmodels.PostMe;
import com.zenredor.util.retrofit.postmodels.PostNotificationAction;
import com.zenredor.util.retrofit.postmodels.PostRefidAndEmail;
import com.zenredor.util.retrofit.postmodels.PostRegistrationId;
import com.zenredor.util.retrofit.postmodels.PostSSOLogin;
import com.zenredor.util.retrofit.postmodels.PostSSOLoginNew;
import com.zenredor.util.retrofit.postmodels.PostScanId;
import com.zenredor.util.retrofit.postmodels.PostSkip;
import com.zenredor.util.retrofit.postmodels.PostUserInterests;
import com.zenredor.util.retrofit.postmodels.PostUserMatches;

import java.util.Collection;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The versioned REST API (RetrofitApi.API_BASEURL). Every response is a {"data": ...} envelope.
 */
public interface ApiEndpoints {

    // Config and translations

    @GET("config")
    Call<BaseModel<ConfigCallResult>> configCall(@Header("Authorization") String authorization);

    /**
     * Returns the raw body, so the caller parses the translations itself instead of receiving a
     * typed envelope.
     */
    @GET("translations")
    Call<ResponseBody> downloadTranslations();

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    // Sign-in

    @POST("login/badge")
    Observable<BaseModel<UserLogged>> postRefidAndEmail(@Header("Authorization") String gripToken, @Body PostRefidAndEmail body);

    /**
     * This call sends its token in the X-Authorization header, while configCall and
     * postRefidAndEmail use Authorization.
     */
    @POST("login/skip")
    Call<BaseModel<UserLogged>> postSkip(@Header("X-Authorization") String accessToken, @Body PostSkip body);

    /**
     * Both SSO logins post a body and return the signed-in user; this one sends PostSSOLogin, and
     * loginWithSSONew sends PostSSOLoginNew to login/sso/token.
     */
    @POST("login/sso")
    Call<BaseModel<UserLogged>> loginWithSSO(@Body PostSSOLogin body);

    @POST("login/sso/token")
    Call<BaseModel<UserLogged>> loginWithSSONew(@Body PostSSOLoginNew body);

    /**
     * Takes no parameters; the envelope holds the SSO settings as SSOLoginInfo.
     */
    @GET("login/sso/info")
    Call<BaseModel<SSOLoginInfo>> getSSOLoginInfo();

    /**
     * The social token travels in the X-Social-Token header and the registration data in the body;
     * the LinkedIn login below splits its inputs the same way.
     */
    @POST("login/facebook")
    Call<BaseModel<UserLogged>> postLoginFacebookWithRegId(@Header("X-Social-Token") String token, @Body PostRegistrationId body);

    @POST("login/linkedin")
    Call<BaseModel<UserLogged>> postLoginLinkedInWithRegIdNoProfile(@Header("X-Social-Token") String token, @Body PostLinkedInReqIdNoProfile body);

    /**
     * Returns an Observable, so nothing is sent until it is subscribed.
     */
    @POST("login/badge-recovery")
    Observable<BaseModel<MessageReturn>> resendBadgeId(@Body PostBadgeIdRecovery body);

    /** Body {"email"}. 200 activated account (data: its user), 404 unknown email, 409 not activated. */
    @POST("login/email")
    Call<BaseModel<User>> verifyEmail(@Body Map<String, String> body);

    /** Body {"email", "password"}. 200 token user, 401 wrong password, 404 unknown user. */
    @POST("login")
    Call<BaseModel<UserLogged>> login(@Body Map<String, String> body);

    /** Body {"badgeId"}. 200 message "verified", "claimed" or "claimed_no_password"; 404 unknown badge. */
    @POST("login/badge/verify")
    Call<BaseModel<MessageReturn>> verifyBadge(@Body Map<String, String> body);

    /** Body {"email", "password", "badgeId"}. 200 token user, 404 no account for the badge. */
    @POST("login/account")
    Call<BaseModel<UserLogged>> createAccount(@Body Map<String, String> body);

    /** Body {"email"}. 404 unknown email. */
    @POST("login/password-reset")
    Call<BaseModel<MessageReturn>> sendResetPasswordLink(@Body Map<String, String> body);

    /** Body {"email"}. 404 unknown email, 409 badge already claimed. */
    @POST("login/badge-reminder")
    Call<BaseModel<MessageReturn>> sendBadgeReminderLink(@Body Map<String, String> body);

    // Current user

    @GET("users/me")
    Observable<BaseModel<UserLogged>> getMe();

    /**
     * The same GET as getMe, but as a Call for code that enqueues instead of subscribing.
     */
    @GET("users/me")
    Call<BaseModel<UserLogged>> getMeCall();

    /**
     * patchMe and updatePhoneNumber both PATCH users/me; this one sends the whole PostMe object,
     * the other a one-key map.
     */
    @PATCH("users/me")
    Call<BaseModel<UserLogged>> patchMe(@Body PostMe body);

    /** Body {"phone_number"}. */
    @PATCH("users/me")
    Call<BaseModel<UserLogged>> updatePhoneNumber(@Body Map<String, String> body);

    /**
     * Multipart request carrying the single picture part, which the caller builds with its name
     * and content.
     */
    @Multipart
    @POST("users/me/picture")
    Observable<BaseModel<ImageUpload>> userPostImage(@Part MultipartBody.Part picture);

    /**
     * PUT with no body: the Facebook token in the header is the only input.
     */
    @PUT("users/me/social/facebook")
    Call<BaseModel<UserLogged>> updateProfileWithFacebook(@Header("X-Social-Token") String token);

    /**
     * Reads the interests as a list; the PUT below writes to the same path.
     */
    @GET("users/me/interests")
    Call<BaseArrayModel<Interests>> getUserInterests();

    /**
     * Writes with PostUserInterests and replies with a MessageReturn, not the updated list.
     */
    @PUT("users/me/interests")
    Call<BaseModel<MessageReturn>> pustUserSubjects(@Body PostUserInterests body);

    @GET("users/me/matches")
    Call<BaseArrayModel<Matches>> getUserMatches();

    /**
     * Same path as getUserMatches; writes with PostUserMatches and replies with a MessageReturn.
     */
    @PUT("users/me/matches")
    Call<BaseModel<MessageReturn>> putUserMatches(@Body PostUserMatches body);

    /**
     * Declared with a raw BaseModel, so no type is given for its data.
     */
    @PUT("users/me/consent")
    Call<BaseModel> putConsent(@Body GdprConsentInfo body);

    /**
     * Takes no arguments and declares no body; the path names the current user as me.
     */
    @POST("users/me/delete")
    Call<BaseModel<MessageReturn>> postDeleteuser();

    @GET("users/me/contact-sharing")
    Call<BaseModel<ContactSharingInfo>> getContactSharingInfo();

    /**
     * Sends the same ContactSharingInfo type that getContactSharingInfo returns, so a value that
     * was read can be changed and written back.
     */
    @PUT("users/me/contact-sharing")
    Call<BaseModel<ContactSharingInfo>> setContactSharingInfo(@Body ContactSharingInfo body);

    // Containers (communities / events)

    @GET("containers/{containerId}")
    Call<BaseModel<Container>> getContainerJoined(@Path("containerId") long containerId);

    /**
     * Join and leave share one path, PUT to join and DELETE to leave; each returns the container
     * in an envelope.
     */
    @PUT("containers/{containerId}/join")
    Call<BaseModel<Container>> putContainerJoin(@Path("containerId") long containerId);

    @DELETE("containers/{containerId}/join")
    Call<BaseModel<Container>> deleteContainerLeave(@Path("containerId") long containerId);

    /**
     * Returns BaseThingCardModel directly instead of a generic envelope, so that class defines the
     * response shape.
     */
    @GET("containers/{containerId}/matches")
    Call<BaseThingCardModel> getMatches(@Path("containerId") long containerId);

    /**
     * Both ids fill path segments, for example getUser(3, 42) requests containers/3/things/42.
     */
    @GET("containers/{containerId}/things/{thingId}")
    Call<BaseThingModel> getUser(@Path("containerId") long containerId, @Path("thingId") long thingId);

    /**
     * Form-encoded, so answer is sent as a form field rather than JSON. Argument order does not
     * follow the path: postAnswer(5, "yes", 9) posts answer=yes to containers/5/things/9/answer.
     */
    @FormUrlEncoded
    @POST("containers/{containerId}/things/{thingId}/answer")
    Call<BaseModel<Answer>> postAnswer(@Path("containerId") long containerId, @Field("answer") String answer, @Path("thingId") long thingId);

    /**
     * Same arguments and encoding as postAnswer, posted to manual-answer instead.
     */
    @FormUrlEncoded
    @POST("containers/{containerId}/things/{thingId}/manual-answer")
    Call<BaseModel<Answer>> postAnswerManual(@Path("containerId") long containerId, @Field("answer") String answer, @Path("thingId") long thingId);

    /**
     * Both q and page are always sent, and page is a plain int with no default.
     */
    @GET("containers/{containerId}/search")
    Call<BaseArrayModel<User>> doGlobalSearch(@Path("containerId") long containerId, @Query("q") String query, @Query("page") int page);

    /**
     * Unlike the other container calls, both ids here are Strings, and the result is an Observable
     * list of Scan.
     */
    @POST("containers/{containerId}/users/{userId}/scans")
    Observable<BaseArrayModel<Scan>> postScanIds(@Path("containerId") String containerId, @Path("userId") String userId, @Body PostScanId body);

    /**
     * The envelope holds a single Scan for the container.
     */
    @GET("containers/{containerId}/scan-id")
    Call<BaseModel<Scan>> getQRCodeScanId(@Path("containerId") long containerId);

    @GET("containers/{containerId}/homefeed")
    Call<BaseArrayModel<UserfeedItem>> getHomeFeed(@Path("containerId") long containerId);

    /**
     * The container's sessions as a list of EventProgramItem, the same type the single-session
     * calls below return.
     */
    @GET("containers/{containerId}/sessions")
    Call<BaseArrayModel<EventProgramItem>> getEventProgram(@Path("containerId") long containerId);

    @GET("containers/{containerId}/metadata")
    Call<BaseArrayModel<OnboardingMetadata>> getOnboardingMetadata(@Path("containerId") long containerId);

    /**
     * Not scoped to a container, and returned as an Observable.
     */
    @GET("tutorial-cards")
    Observable<BaseArrayModel<TutorialCards>> getTutorialCards();

    // Sessions, meetings and ratings

    @GET("sessions/{sessionId}")
    Call<BaseModel<EventProgramItem>> getSessionDetails(@Path("sessionId") String sessionId);

    /** 409 when the user's session limit is reached. */
    @PUT("sessions/{sessionId}/attend")
    Call<BaseModel<EventProgramItem>> addToSchedule(@Path("sessionId") String sessionId);

    /**
     * DELETE on the path that addToSchedule PUTs to, undoing the attendance.
     */
    @DELETE("sessions/{sessionId}/attend")
    Call<BaseModel<EventProgramItem>> removeFromSchedule(@Path("sessionId") String sessionId);

    /**
     * POST with no body; only the session id in the path identifies what is skipped.
     */
    @POST("sessions/{sessionId}/skip")
    Call<BaseModel<MessageReturn>> skipRecommendedSession(@Path("sessionId") String sessionId);

    /**
     * The envelope holds the sponsor as a GenericModel.
     */
    @GET("sessions/{sessionId}/sponsor")
    Call<BaseModel<GenericModel>> getSessionSponsor(@Path("sessionId") String sessionId);

    /** Body {"feedback"}: 0 didn't happen, 1 bad, 2 good. */
    @PUT("sessions/{sessionId}/rating")
    Call<BaseModel<MessageReturn>> sendSessionRating(@Path("sessionId") String sessionId, @Body Map<String, Object> body);

    /** Body {"feedback", "extendedFeedbackIds"}. */
    @PUT("meetings/{meetingId}/rating")
    Call<BaseModel<MessageReturn>> sendMeetingRating(@Path("meetingId") String meetingId, @Body Map<String, Object> body);

    /**
     * Retrofit repeats a collection query once per element, so ["a", "b"] gives
     * ?typeId=a&typeId=b, and an empty collection sends no typeId.
     */
    @GET("extended-feedback")
    Call<BaseArrayModel<ExtendedFeedbackItem>> getExtendedFeedbackItems(@Query("typeId") Collection<String> typeIds);

    /**
     * containerId is a boxed Integer, so null leaves that query parameter out and sends only the
     * user id.
     */
    @GET("users/{userId}/meeting-availability")
    Call<BaseModel<MeetingAvailable>> getMeetingAvailability(@Path("userId") int userId, @Query("containerId") Integer containerId);

    /**
     * POSTs to the same path that getChatMessages reads; userId picks the conversation with that
     * user.
     */
    @POST("chats/{userId}/messages")
    Call<BaseModel<MessageReturn>> postChatMessagesCall(@Path("userId") int userId, @Body PostChatMessage body);

    // Onboarding metadata

    @GET("metadata/{metadataId}/values")
    Call<BaseArrayModel<OnboardingMetadataValue>> getMetadataValues(@Path("metadataId") int metadataId);

    /**
     * data is a list of strings, the same form that setUserMetadataValues returns.
     */
    @GET("users/me/metadata/{metadataId}")
    Call<BaseArrayModel<String>> getUserMetadataValues(@Path("metadataId") int metadataId);

    /** Body {"values": [names], "singleChoice": boolean}. */
    @PUT("users/me/metadata/{metadataId}")
    Call<BaseArrayModel<String>> setUserMetadataValues(@Path("metadataId") int metadataId, @Body Map<String, Object> body);

    /**
     * DELETE on the same path that setUserMetadataValues PUTs to, with no body.
     */
    @DELETE("users/me/metadata/{metadataId}")
    Call<BaseModel<MessageReturn>> deleteUserMetadataValues(@Path("metadataId") int metadataId);

    // Notifications

    @GET("notifications")
    Call<BaseModel<NotificationsArrayModel>> getNotifications();

    /** NotificationsListAdapter passes a broadcast's ids, and null for any other notification: its date names it, with no body. */
    default Call<BaseModel> postNotificationAction(long dateCreated, PostNotificationAction body) {
        // With a body, postNotificationAction(t, body) becomes postBroadcastNotificationAction(t,
        // body); with null it calls the one-argument overload, a bodiless POST to
        // notifications/t/action. Java chooses that overload by arity, so the call does not
        // recurse.
        return body != null ? postBroadcastNotificationAction(dateCreated, body) : postNotificationAction(dateCreated);
    }

    /**
     * The overload the default method uses when no body is given.
     */
    @POST("notifications/{dateCreated}/action")
    Call<BaseModel> postNotificationAction(@Path("dateCreated") long dateCreated);

    /**
     * Same path as the overload above, with the broadcast ids sent as the JSON body.
     */
    @POST("notifications/{dateCreated}/action")
    Call<BaseModel> postBroadcastNotificationAction(@Path("dateCreated") long dateCreated, @Body PostNotificationAction body);

    // Chat: one conversation per other user, keyed by their id

    @GET("chats")
    Call<BaseArrayModel<ChatItem>> getChatList();

    /** Oldest first; marks the conversation read for the caller. */
    @GET("chats/{userId}/messages")
    Call<BaseArrayModel<ChatMessage>> getChatMessages(@Path("userId") int userId);

    // Meetings and my schedule

    @GET("containers/{containerId}/schedule")
    Call<BaseArrayModel<com.zenredor.util.retrofit.models.ScheduleItem>> getSchedule(@Path("containerId") long containerId);

    /**
     * meetingId is a String path segment, the same id type that reschedule, accept and cancel
     * take.
     */
    @GET("meetings/{meetingId}")
    Call<BaseModel<com.zenredor.util.retrofit.models.Meeting>> getMeeting(@Path("meetingId") String meetingId);

    /** {"data": [{"date_start", "date_end", "timezone"}]}: the slots free for both the caller and the user, in the meeting's zone. */
    @GET("users/{userId}/meeting-timeslots")
    Call<ResponseBody> getMeetingTimeslots(@Path("userId") long userId, @Query("containerId") long containerId);

    /** {"data": [{"id", "name"}]}. */
    @GET("containers/{containerId}/meeting-locations")
    Call<ResponseBody> getMeetingLocations(@Path("containerId") long containerId);

    /** Body {"recipientId", "dateStart", "dateEnd", "locationId", "message"}; 409 when the slot is taken. */
    @POST("meetings")
    Call<BaseModel<com.zenredor.util.retrofit.models.Meeting>> requestMeeting(@Body Map<String, Object> body);

    /** Body {"dateStart", "dateEnd", "locationId", "message"}; the other side accepts again. */
    @PUT("meetings/{meetingId}/reschedule")
    Call<BaseModel<com.zenredor.util.retrofit.models.Meeting>> rescheduleMeeting(@Path("meetingId") String meetingId, @Body Map<String, Object> body);

    /**
     * PUT with no body; the id in the path alone names the meeting to accept.
     */
    @PUT("meetings/{meetingId}/accept")
    Call<BaseModel<com.zenredor.util.retrofit.models.Meeting>> acceptMeeting(@Path("meetingId") String meetingId);

    /**
     * DELETE on the meeting itself; the envelope holds a MessageReturn rather than the meeting.
     */
    @DELETE("meetings/{meetingId}")
    Call<BaseModel<MessageReturn>> cancelMeeting(@Path("meetingId") String meetingId);

    /**
     * Whatever is passed as code goes in the X-Social-Token header, and no body is sent.
     */
    @PUT("users/me/social/linkedin")
    Call<BaseModel<UserLogged>> updateProfileWithLinkedIn(@Header("X-Social-Token") String code);

    // Communities: every one with the caller's joined flag, and the code that unlocks a protected one
    @GET("containers")
    Call<BaseArrayModel<Container>> getContainers();
    /**
     * The map is serialized as the JSON body carrying the code, and the envelope holds a
     * Container.
     */
    @POST("containers/{containerId}/code")
    Call<BaseModel<Container>> postContainerCode(@Path("containerId") long containerId, @Body Map<String, String> body);

    // More: people lists, community members and the lists of native tiles

    /** type: interested_in_you, interested, skipped, scanned or scanned_you. */
    @GET("containers/{containerId}/users/me/{type}")
    Call<BaseArrayModel<User>> getProfileList(@Path("containerId") long containerId, @Path("type") String type);

    /**
     * TileButtonMemberListFragment calls this with its int community_id argument, widened to long.
     */
    @GET("containers/{containerId}/members")
    Call<BaseArrayModel<User>> getCommunityMembers(@Path("containerId") long containerId);

    /** The url of a native tile: its things with their filters and facets. */
    @GET
    Call<ThingList> getThingList(@Url String url);
}
