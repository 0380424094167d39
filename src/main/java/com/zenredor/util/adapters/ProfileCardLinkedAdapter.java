/*
 * Binds each User of a list to a profile card in a SwipeFlingAdapterView stack. getView keeps a
 * CardViewHolder in each card's tag, and setUser rebuilds the card's sections from the user:
 * contacts, links, represented items, RTM rows, sessions and meetings, hiding a section and its
 * divider when it is empty. The first pending meeting request sent to the current user is pulled
 * out and shown with accept and cancel buttons; the server's answer updates the user's meeting
 * list and redraws the card. Taps on actions go to the OnProfileCardLinkedListener given by the
 * owner.
 */
package com.zenredor.util.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.FloorplanActivity;
import com.zenredor.lists.EventProgramSearchAdapter;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.menu.swipe.SwipeScrollView;
import com.zenredor.ui.ProfileMeetingAdapter;
import com.zenredor.util.Constants;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.RepresentativesViewHolder;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Meeting;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile cards of people and exhibitors in a fling stack. Card type 0 is a swipe card (skip and
 * interested fling the top card); other types show the profile and, once the viewer is connected, the
 * connection status. The layout type is the RTM list's container ("FullProfile" aligns it left).
 */
public class ProfileCardLinkedAdapter extends BaseAdapter {

	/**
	 * The caller's list itself is held, not a copy, so counts, items and ids follow it.
	 */
	private final ArrayList<User> users;
	private final Context context;
	/**
	 * Lets the skip and interested buttons fling the top card as a swipe would.
	 */
	private final SwipeFlingAdapterView mFlingAdapterView;
	private final OnProfileCardLinkedListener listener;
	/**
	 * Defaults to 0, a swipe card, until set; it is read at bind time, so a change applies to
	 * cards bound afterwards.
	 */
	private int cardType;
	/**
	 * Passed to each RTMListAdapter made in setUser; null until set.
	 */
	private String layoutType;

	public ProfileCardLinkedAdapter(ArrayList<User> users, Context context, SwipeFlingAdapterView flingAdapterView, OnProfileCardLinkedListener listener) {
		this.users = users;
		this.context = context;
		this.mFlingAdapterView = flingAdapterView;
		this.listener = listener;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The user's id, not the position, identifies the item.
		return users.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		// A new card is inflated and its holder kept in the tag; a recycled card reuses its
		// holder, and setUser then sets the sections again for the new user.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_profile_card, parent, false);
			holder = new CardViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		holder.setUser(getItem(position));
		return convertView;
	}

	/**
	 * Sets text and visibility together: null or empty text hides the view and any views passed
	 * with it, such as a header or divider.
	 */
	private static void show(String text, TextView view, View... more) {
		int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
		view.setText(text);
		view.setVisibility(visibility);
		for (View v : more) v.setVisibility(visibility);
	}

	private static void gone(View... views) {
		for (View v : views) v.setVisibility(View.GONE);
	}

	private static void visible(boolean shown, View... views) {
		for (View v : views) v.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public class CardViewHolder {
		ImageView cardImage;
		LinearLayout cardLl;
		TextView cardNameTv, cardLocation, thingType, cardBooth, cardHeadlineTv, profileSaveHeadlineTv;
		View cardBoothDivider;
		LinearLayout representsContainerLayoutLl;
		TextView cardFullSummaryTv;
		LinearLayout cardSummaryLl;
		TextView cardSummaryHeaderTv;
		LinearLayout rtmContainerLayoutLl;
		TextView extraInfoLayoutTv, extraInfoWebsiteTv, extraInfoTwitterTv, extraInfoFacebookTv, extraInfoLinkedinTv;
		FrameLayout extraInfoWebsiteFl, extraInfoTwitterFl, extraInfoFacebookFl, extraInfoLinkedinFl;
		LinearLayout extraInfoContainerLayoutLl;
		Button cardSkipButton, cardInterestedButton;
		LinearLayout swipeActionButtonsContainer, swipeActionStatusContainer;
		Button connectionStatusButton;
		TextView layoutCardSkillsOverlaySkipTv, layoutCardSkillsOverlayInterestedTv;
		FrameLayout layoutCardSkillsOverlayLaterFl, layoutCardSkillsOverlayInterestedFl;
		CardView cardView;
		View rtmSeperatorView, representsSeperatorView, summarySeperatorView;
		FrameLayout mMeetingFl;
		TextView mMeetingHeaderTv, mMeetingDateTv, mMeetingTimeTv, mMeetingLocationTv, mMeetingCommentTv;
		Button mMeetingPositiveButton, mMeetingNegativeButton;
		Button cardIconsMeetBtn;
		LinearLayout cardIconsContainer;
		Button cardIconsMoreBtn, cardIconsMessageBtn, cardIconsLinkedinBtn;
		TextView badgeFeatured;
		SwipeScrollView swipeScrollView;
		View speakerSessionsTopContainer;
		LinearLayout speakerSessionsContainer;
		TextView speakerSessionsTitle, linksTitle;
		View linksTopContainer;
		TextView viewOnMapText;
		View progress;
		LinearLayout meetingsContainer;
		View meetingsTopContainer;
		Button requestMeetingButtonNew;
		TextView meetingsLabel;
		LinearLayout hybridTagsContainer;
		TextView hybridTagInPerson, hybridTagVirtual, phoneNumber, email, contactsPrivate;

		private User user;
		/** The person's meeting request that waits for the viewer's answer, shown with accept and decline. */
		private Meeting request;
		private final View card;

		CardViewHolder(View view) {
			// ButterKnife fills the fields from the card's views; fixed texts and the button
			// listeners that read the current fields are set once here, as the holder lives as
			// long as the card view.
			ButterKnife.bind(this, view);
			card = view;
			cardSkipButton.setText(App.data.getTranslation().swipeScreenCardSkip);
			cardInterestedButton.setText(App.data.getTranslation().swipeScreenCardInterested);
			cardSkipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts through the stack's top-card listener, so the button flings whichever
					// card is on top.
					if (mFlingAdapterView.getTopCardListener() != null) mFlingAdapterView.getTopCardListener().selectLeft();
				}
			});
			cardInterestedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFlingAdapterView.getTopCardListener() != null) mFlingAdapterView.getTopCardListener().selectRight();
				}
			});
			// The drag overlays, the saved-headline note and the progress show no part of the person's data.
			gone(layoutCardSkillsOverlaySkipTv, layoutCardSkillsOverlayLaterFl, layoutCardSkillsOverlayInterestedTv, layoutCardSkillsOverlayInterestedFl,
					progress, profileSaveHeadlineTv);
			connectionStatusButton.setText(App.data.getTranslation().connectionStatusConnected);
			hybridTagInPerson.setText(App.data.getTranslation().inPersonMeetingTag);
			hybridTagVirtual.setText(App.data.getTranslation().scheduleVirtualMeetingLabel);
			mMeetingHeaderTv.setText(App.data.getTranslation().meetingsPending);
			mMeetingPositiveButton.setText(App.data.getTranslation().meetingsAcceptButton);
			mMeetingNegativeButton.setText(App.data.getTranslation().utilCancel);
			mMeetingPositiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// User and request are captured at the tap, because the holder can be bound to
					// another user before the server answers.
					final User shown = user;
					final Meeting answered = request;
					// Accepting returns the meeting as it now stands, which replaces the request
					// in the user's meeting list.
					RetrofitApi.getInstance().getApiInterface().acceptMeeting(String.valueOf(answered.getMeetingId())).enqueue(new Callback<BaseModel<Meeting>>() {
						@Override
						public void onResponse(Call<BaseModel<Meeting>> call, Response<BaseModel<Meeting>> response) {
							if (response.isSuccessful()) requestAnswered(shown, answered, response.body().data);
							else answerFailed();
						}

						@Override
						public void onFailure(Call<BaseModel<Meeting>> call, Throwable t) {
						}
					});
				}
			});
			mMeetingNegativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final User shown = user;
					final Meeting answered = request;
					// Cancelling returns only a message, so null tells requestAnswered to remove
					// the request.
					RetrofitApi.getInstance().getApiInterface().cancelMeeting(String.valueOf(answered.getMeetingId())).enqueue(new Callback<BaseModel<MessageReturn>>() {
						@Override
						public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {
							if (response.isSuccessful()) requestAnswered(shown, answered, null);
							else answerFailed();
						}

						@Override
						public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
						}
					});
				}
			});
		}

		/**
		 * Every field below is set, shown or hidden on each bind, because the card view is reused
		 * for other users.
		 */
		void setUser(final User user) {
			this.user = user;
			App.loadImage(cardImage, user.getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
			cardNameTv.setText(user.getName());
			show(user.getHeadline(), cardHeadlineTv);
			show(user.getLocation(), cardLocation);
			show(user.getType(), thingType);
			show(user.getBooth(), cardBooth, cardBoothDivider);
			visible(user.isFeatured(), badgeFeatured);
			show(user.getSummary(), cardFullSummaryTv, cardSummaryLl, cardSummaryHeaderTv, summarySeperatorView);
			link(user.getWebsite(), extraInfoWebsiteTv, extraInfoWebsiteFl, Constants.EXTRA_INFO_WEBSITE);
			link(user.getFacebook(), extraInfoFacebookTv, extraInfoFacebookFl, Constants.EXTRA_INFO_FACEBOOK);
			link(user.getTwitter(), extraInfoTwitterTv, extraInfoTwitterFl, Constants.EXTRA_INFO_TWITTER);
			link(user.getLinkedin(), extraInfoLinkedinTv, extraInfoLinkedinFl, Constants.EXTRA_INFO_LINKEDIN);
			// The links header shows only if a link row is visible; it reads the visibilities set
			// by the four link calls above, so it must stay after them.
			visible(extraInfoWebsiteFl.getVisibility() == View.VISIBLE || extraInfoFacebookFl.getVisibility() == View.VISIBLE
					|| extraInfoTwitterFl.getVisibility() == View.VISIBLE || extraInfoLinkedinFl.getVisibility() == View.VISIBLE, extraInfoLayoutTv, extraInfoContainerLayoutLl);
			extraInfoLayoutTv.setText(App.data.getTranslation().exhibitorLinksWebsite);
			visible(onMap(), linksTopContainer, linksTitle, viewOnMapText);
			String access = user.getEventAccess();
			// Hybrid access shows both tags, in-person or virtual shows one, and any other value,
			// null included, shows none and hides the tag row.
			boolean hybrid = Constants.EVENT_ACCESS_HYBRID.equals(access);
			visible(hybrid || Constants.EVENT_ACCESS_IN_PERSON.equals(access), hybridTagInPerson);
			visible(hybrid || Constants.EVENT_ACCESS_VIRTUAL.equals(access), hybridTagVirtual);
			visible(hybridTagInPerson.getVisibility() == View.VISIBLE || hybridTagVirtual.getVisibility() == View.VISIBLE, hybridTagsContainer);
			show(user.getPhoneNumber(), phoneNumber);
			show(user.getEmail(), email);
			visible(user.isContactsPrivate(), contactsPrivate);

			// Cleared first because the container belongs to a reused card.
			representsContainerLayoutLl.removeAllViews();
			// A null list counts as no represented items.
			int represents = user.getRepresents() == null ? 0 : user.getRepresents().size();
			for (int i = 0; i < represents; i++) {
				final GenericModel thing = user.getRepresents().get(i);
				View row = LayoutInflater.from(context).inflate(R.layout.item_represent, representsContainerLayoutLl, false);
				RepresentativesViewHolder rowHolder = new RepresentativesViewHolder(row);
				rowHolder.itemRepresentTopTv.setText(thing.getTitle());
				rowHolder.itemRepresentBotTv.setText(thing.getSubtitle());
				App.loadImage(rowHolder.itemRepresentIv, thing.getImage(), App.IMAGE_SIZE.SMALL, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onRepresentPressed((int) thing.getmUserId(), thing.getTitle());
					}
				});
				representsContainerLayoutLl.addView(row);
			}
			representsContainerLayoutLl.setVisibility(represents > 0 ? View.VISIBLE : View.GONE);
			representsSeperatorView.setVisibility(represents > 0 ? View.VISIBLE : View.GONE);

			rtmContainerLayoutLl.removeAllViews();
			// The RTM adapter is used only to build rows: each is made without a recycled view and
			// added to the card's own layout, so the list scrolls with the card.
			RTMListAdapter rtm = new RTMListAdapter(context, layoutType);
			rtm.addElements(user.getRtm());
			for (int i = 0; i < rtm.getCount(); i++)
				rtmContainerLayoutLl.addView(rtm.getView(i, null, rtmContainerLayoutLl));
			rtmContainerLayoutLl.setVisibility(rtm.getCount() > 0 ? View.VISIBLE : View.GONE);
			rtmSeperatorView.setVisibility(rtm.getCount() > 0 ? View.VISIBLE : View.GONE);

			speakerSessionsContainer.removeAllViews();
			EventProgramSearchAdapter sessions = new EventProgramSearchAdapter();
			sessions.setEventProgramItems(user.getSessions());
			// The session rows' holder class is private to its package, so they are made and bound through the raw type.
			RecyclerView.Adapter sessionRows = sessions;
			// Rows are created and bound by hand and added to a LinearLayout instead of a
			// RecyclerView, so each session shows inside the card's scroll view.
			for (int i = 0; i < sessions.getItemCount(); i++) {
				RecyclerView.ViewHolder row = sessionRows.onCreateViewHolder(speakerSessionsContainer, 0);
				sessionRows.onBindViewHolder(row, i);
				speakerSessionsContainer.addView(row.itemView);
			}
			visible(sessions.getItemCount() > 0, speakerSessionsTopContainer, speakerSessionsTitle, speakerSessionsContainer);

			// Reset each bind so a request from an earlier user cannot remain.
			request = null;
			ArrayList<Meeting> listed = new ArrayList<>();
			if (user.getMeetings() != null)
				for (Meeting meeting : user.getMeetings()) {
					// Only the first pending meeting whose recipient is the current user becomes
					// the request; all others go to the list below. With two such pending requests
					// and one other meeting, one request shows and two meetings are listed.
					if (request == null && "pending".equalsIgnoreCase(meeting.getStatus()) && meeting.getRecipientId() == App.getCurrentUserId())
						request = meeting;
					else
						listed.add(meeting);
				}
			visible(request != null, mMeetingFl, mMeetingHeaderTv, mMeetingDateTv, mMeetingTimeTv, mMeetingLocationTv, mMeetingPositiveButton, mMeetingNegativeButton);
			// Hidden first, then shown by show only when the request carries a message, so a
			// comment from an earlier user cannot remain.
			mMeetingCommentTv.setVisibility(View.GONE);
			if (request != null) {
				// The app setting chooses the device time zone, otherwise the meeting's own zone,
				// for the date and both times.
				String zone = App.shouldShowMeetingTimeInLocalTimezone() ? TimeZone.getDefault().getID() : request.getTimezone();
				mMeetingDateTv.setText(NewDateUtils.getInstance().formatMeetingListDate(request.getDateStart(), zone));
				mMeetingTimeTv.setText(String.format("%s - %s", NewDateUtils.getInstance().formatTime(request.getDateStart(), zone),
						NewDateUtils.getInstance().formatTime(request.getDateEnd(), zone)));
				mMeetingLocationTv.setText(request.getLocation());
				show(request.getMessage(), mMeetingCommentTv);
			}
			meetingsContainer.removeAllViews();
			ProfileMeetingAdapter meetingRows = new ProfileMeetingAdapter(listed);
			for (int i = 0; i < listed.size(); i++) {
				// MeetingViewHolder is bound to the same row view after ProfileMeetingAdapter has
				// filled it.
				ProfileMeetingAdapter.MeetingViewHolder row = meetingRows.onCreateViewHolder(meetingsContainer, 0);
				meetingRows.onBindViewHolder(row, i);
				new MeetingViewHolder(row.itemView).setMeeting(listed.get(i));
				meetingsContainer.addView(row.itemView);
			}
			visible(!listed.isEmpty(), meetingsLabel, meetingsContainer);

			// Swipe cards show skip and interested; other cards show the connected status instead,
			// and only for a connected person.
			int swipe = cardType == 0 ? View.VISIBLE : View.GONE;
			swipeActionButtonsContainer.setVisibility(swipe);
			cardSkipButton.setVisibility(swipe);
			cardInterestedButton.setVisibility(swipe);
			visible(cardType != 0 && user.getConnectionStatus() == Constants.CONNECTION_CONNECTED, swipeActionStatusContainer, connectionStatusButton);
			// A canMeet of 1 allows requesting a meeting; the meetings section shows with that or
			// with any listed meeting.
			int meet = user.getCanMeet() == 1 ? View.VISIBLE : View.GONE;
			cardIconsMeetBtn.setVisibility(meet);
			requestMeetingButtonNew.setVisibility(meet);
			visible(user.getCanMeet() == 1 || !listed.isEmpty(), meetingsTopContainer);
			cardIconsLinkedinBtn.setVisibility(TextUtils.isEmpty(user.getLinkedin()) ? View.GONE : View.VISIBLE);
			// Listeners are set on each bind so they use this bind's user.
			cardIconsMeetBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCreateMeetingNewClick();
				}
			});
			cardIconsMessageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onChatPressed(user);
				}
			});
			cardIconsLinkedinBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLinkedInPressed(user);
				}
			});
			cardIconsMoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMorePressed(user);
				}
			});
			// A reused card starts at the top of its scroll.
			swipeScrollView.scrollTo(0, 0);
		}

		/** A link row: shown with the link when there is one; a tap opens it with the listener's code for its kind. */
		private void link(final String url, TextView text, FrameLayout row, final int code) {
			// The tap listener is set on every bind, so a tap carries this bind's url.
			show(url, text, row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onExtraInfoPressed(code, url);
				}
			});
		}

		/** The person's place is on the floor plan: floor plans are on, the event has a venue and the person a place. */
		private boolean onMap() {
			// Reads App.data's container on each call, so the answer follows the current event
			// data.
			return Properties.getInstance().isFloorPlansEnabled() && App.data.getContainer() != null
					&& !TextUtils.isEmpty(App.data.getContainer().getFloorplanVenueId()) && !TextUtils.isEmpty(user.getFloorplanLocationId());
		}

		/** The server refused the answer to the request: the request stays pending and the user is told. */
		private void answerFailed() {
			Toast.makeText(context, App.data.getTranslation().errorUnknownError, Toast.LENGTH_SHORT).show();
		}

		/** The request was accepted (the meeting as it is now) or declined (null): the card shows the person's meetings again. */
		private void requestAnswered(User shown, Meeting answered, Meeting accepted) {
			// indexOf matches by the Meeting's equals; when the answered meeting is no longer in
			// the list, nothing changes.
			int at = shown.getMeetings().indexOf(answered);
			if (at < 0) return;
			if (accepted != null) shown.getMeetings().set(at, accepted);
			else shown.getMeetings().remove(at);
			// The list change is kept either way, but the card is redrawn only when it still shows
			// the same user.
			if (user != shown) return;
			setUser(shown);
			// The stack lays out only the cards it adds, so the card rebuilt in place is measured and laid out here.
			card.measure(View.MeasureSpec.makeMeasureSpec(card.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(card.getHeight(), View.MeasureSpec.EXACTLY));
			card.layout(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
		}

		void onInterestedStatusClick() {
			listener.onChatPressed(user);
		}

		void onCreateMeetingNewClick() {
			listener.onRequestMeeting(user, false, 0);
		}

		// The in-person and virtual tags only show the person's event access.
		void onInPersonTagClicked() {
		}

		void onVirtualTagClicked() {
		}

		/**
		 * The tapped view's text becomes the address: the phone row opens the dialler with tel:,
		 * any other view an email draft with mailto:.
		 */
		void onClick(View view) {
			String text = ((TextView) view).getText().toString();
			context.startActivity(new Intent(view == phoneNumber ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO,
					Uri.parse((view == phoneNumber ? "tel:" : "mailto:") + text)));
		}

		void onMapClick() {
			// The context is cast to Activity, so the adapter must be built with an activity
			// context for the map to open.
			if (onMap()) FloorplanActivity.showMapActivity((Activity) context, user.getFloorplanLocationId());
		}
	}

	/** A meeting row of a profile card (item_thing_profile_meeting): ProfileMeetingAdapter shows when and where, this its status. */
	public class MeetingViewHolder {
		TextView title, labelConfirmed, labelAwaitingResponse, labelPending, labelPast, time, location;
		ImageView arrowIcon;
		private final View view;

		MeetingViewHolder(View view) {
			ButterKnife.bind(this, view);
			this.view = view;
		}

		/** Shows the meeting's status; a tap opens the meeting. */
		void setMeeting(final Meeting meeting) {
			// Dates are in seconds, so a meeting whose end times 1000 is before now is past; a
			// past meeting shows only the past label, whatever its status.
			boolean past = meeting.getDateEnd() * 1000L < System.currentTimeMillis();
			boolean pending = !past && "pending".equalsIgnoreCase(meeting.getStatus());
			// Whether the current user sent the request decides the label, awaiting response for
			// the sender and pending for the recipient, and which party is passed to the meeting
			// screen.
			final boolean requestor = meeting.getRequestorId() == App.getCurrentUserId();
			visible(past, labelPast);
			visible(!past && meeting.isScheduled(), labelConfirmed);
			visible(pending && requestor, labelAwaitingResponse);
			visible(pending && !requestor, labelPending);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putString(MeetingFrament.ARGS_MEETING_ID, String.valueOf(meeting.getMeetingId()));
					args.putString(MeetingFrament.ARGS_MEETING_THING_ID, String.valueOf(requestor ? meeting.getRecipientId() : meeting.getRequestorId()));
					// Opens the meeting through the main activity's single instance.
					MainFragmentActivity.getInstance().addFragment(new MeetingFrament(), args, MeetingFrament.class.getName(), "Right", "Right");
				}
			});
		}
	}

	public interface OnProfileCardLinkedListener {
		void onChatPressed(User user);

		void onLinkedInPressed(User user);

		/** 0 website, 1 Facebook, 2 Twitter, 3 LinkedIn. */
		void onExtraInfoPressed(int stringID, String url);

		/**
		 * The card calls this with reschedule false and session 0 for a new request.
		 */
		void onRequestMeeting(User user, boolean reschedule, int sessionId);

		void onRepresentPressed(int user_id, String name);

		void onMorePressed(User user);
	}
}
