package com.zenredor.util.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.menu.swipe.SwipeScrollView;
import com.zenredor.util.RepresentativesViewHolder;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;

/**
 * The profile cards of people and exhibitors in a fling stack. Card type 0 is a swipe card (skip and
 * interested fling the top card); other types show the profile only. The layout type is the RTM
 * list's container ("FullProfile" aligns it left).
 */
public class ProfileCardLinkedAdapter extends BaseAdapter {

	private final ArrayList<User> users;
	private final Context context;
	private final SwipeFlingAdapterView mFlingAdapterView;
	private final OnProfileCardLinkedListener listener;
	private int cardType;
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
		return users.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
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

	private static void show(String text, TextView view, View... more) {
		int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
		view.setText(text);
		view.setVisibility(visibility);
		for (View v : more) v.setVisibility(visibility);
	}

	private static void gone(View... views) {
		for (View v : views) v.setVisibility(View.GONE);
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

		CardViewHolder(View view) {
			ButterKnife.bind(this, view);
			cardSkipButton.setText(App.data.getTranslation().swipeScreenCardSkip);
			cardInterestedButton.setText(App.data.getTranslation().swipeScreenCardInterested);
			cardSkipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFlingAdapterView.getTopCardListener() != null) mFlingAdapterView.getTopCardListener().selectLeft();
				}
			});
			cardInterestedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFlingAdapterView.getTopCardListener() != null) mFlingAdapterView.getTopCardListener().selectRight();
				}
			});
			// Parts of a profile the card model doesn't carry (meetings, sessions, map, tags, contacts).
			gone(swipeActionStatusContainer, connectionStatusButton, layoutCardSkillsOverlaySkipTv, layoutCardSkillsOverlayLaterFl,
					layoutCardSkillsOverlayInterestedTv, layoutCardSkillsOverlayInterestedFl, mMeetingFl, mMeetingHeaderTv, mMeetingDateTv,
					mMeetingTimeTv, mMeetingLocationTv, mMeetingCommentTv, mMeetingPositiveButton, mMeetingNegativeButton, badgeFeatured,
					speakerSessionsTopContainer, speakerSessionsContainer, speakerSessionsTitle, linksTitle, linksTopContainer, viewOnMapText,
					progress, meetingsContainer, meetingsTopContainer, meetingsLabel, hybridTagsContainer, hybridTagInPerson, hybridTagVirtual,
					phoneNumber, email, contactsPrivate, cardBooth, cardBoothDivider, profileSaveHeadlineTv, extraInfoTwitterTv,
					extraInfoTwitterFl, extraInfoFacebookTv, extraInfoFacebookFl, extraInfoLinkedinTv, extraInfoLinkedinFl);
		}

		void setUser(final User user) {
			this.user = user;
			App.loadImage(cardImage, user.getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
			cardNameTv.setText(user.getName());
			show(user.getHeadline(), cardHeadlineTv);
			show(user.getLocation(), cardLocation);
			show(user.getType(), thingType);
			show(user.getSummary(), cardFullSummaryTv, cardSummaryLl, cardSummaryHeaderTv, summarySeperatorView);
			show(user.getWebsite(), extraInfoWebsiteTv, extraInfoWebsiteFl, extraInfoLayoutTv, extraInfoContainerLayoutLl);
			extraInfoLayoutTv.setText(App.data.getTranslation().exhibitorLinksWebsite);
			extraInfoWebsiteFl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onExtraInfoPressed(0, user.getWebsite());
				}
			});

			representsContainerLayoutLl.removeAllViews();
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
			RTMListAdapter rtm = new RTMListAdapter(context, layoutType);
			rtm.addElements(user.getRtm());
			for (int i = 0; i < rtm.getCount(); i++)
				rtmContainerLayoutLl.addView(rtm.getView(i, null, rtmContainerLayoutLl));
			rtmContainerLayoutLl.setVisibility(rtm.getCount() > 0 ? View.VISIBLE : View.GONE);
			rtmSeperatorView.setVisibility(rtm.getCount() > 0 ? View.VISIBLE : View.GONE);

			int swipe = cardType == 0 ? View.VISIBLE : View.GONE;
			swipeActionButtonsContainer.setVisibility(swipe);
			cardSkipButton.setVisibility(swipe);
			cardInterestedButton.setVisibility(swipe);
			int meet = user.getCanMeet() == 1 ? View.VISIBLE : View.GONE;
			cardIconsMeetBtn.setVisibility(meet);
			requestMeetingButtonNew.setVisibility(meet);
			cardIconsLinkedinBtn.setVisibility(TextUtils.isEmpty(user.getLinkedin()) ? View.GONE : View.VISIBLE);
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
			swipeScrollView.scrollTo(0, 0);
		}

		void onInterestedStatusClick() {
			listener.onChatPressed(user);
		}

		void onCreateMeetingNewClick() {
			listener.onRequestMeeting(user, false, 0);
		}

		// The in-person and virtual tags stay hidden: the card model has no attendance mode.
		void onInPersonTagClicked() {
		}

		void onVirtualTagClicked() {
		}

		void onClick(View view) {
			String text = ((TextView) view).getText().toString();
			context.startActivity(new Intent(view == phoneNumber ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO,
					Uri.parse((view == phoneNumber ? "tel:" : "mailto:") + text)));
		}

		void onMapClick() {
		}
	}

	/** A meeting row of a profile card (item_thing_profile_meeting). */
	public class MeetingViewHolder {
		TextView title, labelConfirmed, labelAwaitingResponse, labelPending, labelPast, time, location;
		ImageView arrowIcon;

		MeetingViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public interface OnProfileCardLinkedListener {
		void onChatPressed(User user);

		void onLinkedInPressed(User user);

		/** 0 website, 1 Facebook, 2 Twitter, 3 LinkedIn. */
		void onExtraInfoPressed(int stringID, String url);

		void onRequestMeeting(User user, boolean reschedule, int sessionId);

		void onRepresentPressed(int user_id, String name);

		void onMorePressed(User user);
	}
}
