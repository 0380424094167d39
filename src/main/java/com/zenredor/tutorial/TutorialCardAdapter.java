/*
 * Supplies tutorial cards to a SwipeFlingAdapterView as a stack. getView fills each card from its
 * first translation, adds a progress bar showing the card's place in the set, loads the image, and
 * wires skip and interested buttons that fling the top card. The caller owns the list and passes
 * it to setCards, which must run before the view asks for counts. cardCount, kept by setCards and
 * updateCount, sets the progress step. The fling view's size is read once after its first layout
 * and drives the offsets and elevations that stack later cards behind earlier ones.
 */
package com.zenredor.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.adapters.ProfileCardLinkedAdapter;
import com.zenredor.util.adapters.RTMListAdapter;
import com.zenredor.util.retrofit.models.TutorialCards;

import java.util.ArrayList;
import java.util.LinkedList;

public class TutorialCardAdapter extends BaseAdapter {
    public static final String TAG = ProfileCardLinkedAdapter.class.getSimpleName();

    /**
     * This is the same list object the caller passes to setCards, so removals made by the caller
     * or by popCard show up here; position 0 is the top card.
     */
    private ArrayList<TutorialCards> cards;
    private SwipeFlingAdapterView mFlingAdapterView;
    private RTMListAdapter rtmListAdapter;
    private Context context;
    private LinkedList linkedList;
    /**
     * This is the per-step offset for stacked cards as a fraction of the fling view's height; with
     * a 1000 px height, each step is 14 px.
     */
    private float behindCardRatio = 0.014f;
    /**
     * This is the divisor for the progress step in getView, and setCards and updateCount never let
     * it drop below 1.
     */
    private int cardCount = 1;
    /**
     * cardHeight, cardWidth and cardRatio stay 0 until the fling view's first layout, so cards
     * drawn before then get no stacking margins.
     */
    private int cardHeight;
    private int cardWidth;
    private float cardRatio;

    public TutorialCardAdapter(final Context context, final SwipeFlingAdapterView rv_card) {
        this.context = context;
        mFlingAdapterView = rv_card;
        ViewTreeObserver vto = rv_card.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the size is read only once; later size
                // changes of the fling view are not picked up.
                rv_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cardHeight = rv_card.getHeight();
                cardWidth = rv_card.getWidth();
                // Height over width scales the vertical margins to the card's shape: 1000 / 700
                // gives about 1.43.
                cardRatio = (float) cardHeight / cardWidth;
                rv_card.requestLayout();
            }
        });
        rtmListAdapter = new RTMListAdapter(context, "Card");
    }

    public void setCards(ArrayList<TutorialCards> cards) {
        this.cards = cards;
        // An empty list keeps cardCount at 1, so 100 / cardCount in getView never divides by zero.
        if(this.cards.size() != 0) {
            cardCount = this.cards.size();
        } else {
            cardCount = 1;
        }
    }

    /**
     * Uses the same count rule as setCards but keeps the held list; callers use it after appending
     * to the list they already passed in.
     */
    public void updateCount(ArrayList<TutorialCards> cards) {
        if(cards.size() != 0) {
            cardCount = cards.size();
        } else {
            cardCount = 1;
        }
    }

    @Override
    public int getCount() {
        // setCards() must have run first, because before that the list is null.
        return cards.size();
    }

    @Override
    public TutorialCards getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The card id is narrowed to int before it is widened back to long.
        return cards.get(position).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New views are inflated and their holder is stored as the tag, while recycled views reuse
        // that holder, so every value below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_card, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            viewHolder.cardView.setCardBackgroundColor(Color.WHITE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.position = position;

        TutorialCards card = this.cards.get(position);

        // All text comes from the first translation, so a card with no translations fails here.
        viewHolder.cardNameTv.setText(card.getTranslations().get(0).getName());
        viewHolder.cardHeadlineTv.setText(card.getTranslations().get(0).getHeadline());
        viewHolder.cardLocationTv.setText(card.getTranslations().get(0).getSubheader());
        viewHolder.cardSummaryTv.setText(card.getTranslations().get(0).getSummary().toString());
        // 100 / cardCount is integer division. With 3 cards each step is 33, so card order
        // 2 shows 66%.
        int gripPercentage = (100 / cardCount) * card.getCardOrder();
        viewHolder.cardProgressbar.setProgress(gripPercentage);
        // The percent label is placed after the bar is laid out, because its x depends on the
        // bar's width: 66% on a 500 px bar gives 330 - 55 = 275 px.
        viewHolder.cardProgressbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                TextView tvProgress = (TextView) viewHolder.cardProgressbarFl.findViewById(R.id.card_progress_tv);
                FontContainer.setFont(App.latoBold, tvProgress);
                tvProgress.setText(String.valueOf(gripPercentage) + "%");
                tvProgress.setX((v.getWidth() * ((float) gripPercentage / 100)) - 55);
                tvProgress.setY(top + 9);
            }
        });

        App.loadImage(viewHolder.cardImageIv, card.getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);

        // The first two cards share the same offset; later cards step back one place each
        int marginPosition = position > 0 ? position - 1 : position;

        // Elevation falls by 2 dp for each position inside the visible stack, so earlier cards sit
        // on top: with 4 visible cards, position 0 gets 10 dp and position 3 gets 4 dp.
        int min = Math.min(getCount(), context.getResources().getInteger(R.integer.max_visible_cards));

        // View.setElevation exists only from API 21; older versions fall back to CardView's own
        // elevation.
        if (Build.VERSION.SDK_INT >= 21)
            viewHolder.cardView.setElevation(UIUtils.dpToPx(2 + (min - position) * 2));
        else
            viewHolder.cardView.setCardElevation(UIUtils.dpToPx(2 + (min - position) * 2));

        int padding = UIUtils.dpToPx(3);
        int cardMargin = (int) (cardHeight * behindCardRatio);

        // With a 1000 px by 700 px fling view, cardMargin is 14. Position 3 (marginPosition 2)
        // then gets 28 px side margins and 28 × 1.43 ≈ 40 px at the top, while the bottom stays at
        // 3 dp.
        int hMargin = cardMargin * marginPosition;
        int vMargin = (int) (hMargin * cardRatio);

        ((FrameLayout.LayoutParams) viewHolder.cardView.getLayoutParams()).setMargins(hMargin, vMargin, hMargin, padding);
        // The margins were changed on the existing params object, so a new layout is requested for
        // them to take effect.
        viewHolder.cardView.requestLayout();

        FontContainer.setFont(App.latoBold, viewHolder.cardSkipButton, viewHolder.cardInterestedButton, viewHolder.cardNameTv);
        FontContainer.setFont(App.latoRegular, viewHolder.cardLocationTv, viewHolder.cardHeadlineTv, viewHolder.cardProgressTv);

        viewHolder.cardSkipButton.setText(App.data.getTranslation().swipeScreenCardSkip);
        viewHolder.cardInterestedButton.setText(App.data.getTranslation().swipeScreenCardInterested);

        // Both buttons act on the fling view's current top card, whichever card they sit on. When
        // no top-card listener is set the tap does nothing.
        viewHolder.cardSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlingAdapterView.getTopCardListener() != null) {
                    mFlingAdapterView.getTopCardListener().selectLeft();
                }
            }
        });

        viewHolder.cardInterestedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlingAdapterView.getTopCardListener() != null) {
                    mFlingAdapterView.getTopCardListener().selectRight();
                }
            }
        });

        return convertView;
    }

    /**
     * Drops the top card and does nothing on an empty list; the caller's list loses the card too,
     * while cardCount stays unchanged.
     */
    public void popCard() {
        if (cards.size() > 0) {
            cards.remove(0);
        }
    }

    /**
     * Holds one card's views, bound in the constructor, plus the position the card last showed.
     */
    static class ViewHolder {
        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.card_image_iv)
        ImageView cardImageIv;
        @Bind(R.id.card_name_tv)
        TextView cardNameTv;
        @Bind(R.id.card_location_tv)
        TextView cardLocationTv;
        @Bind(R.id.card_headline_tv)
        TextView cardHeadlineTv;
        @Bind(R.id.card_progressbar)
        ProgressBar cardProgressbar;
        @Bind(R.id.card_progress_tv)
        TextView cardProgressTv;
        @Bind(R.id.card_summary_tv)
        TextView cardSummaryTv;
        @Bind(R.id.card_progressbar_fl)
        FrameLayout cardProgressbarFl;
        @Bind(R.id.card_skip_button)
        Button cardSkipButton;
        @Bind(R.id.card_interested_button)
        Button cardInterestedButton;
        @Bind(R.id.card_buttons_main_ll)
        LinearLayout cardButtonsMainLl;
        int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
