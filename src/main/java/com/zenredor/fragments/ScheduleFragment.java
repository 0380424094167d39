/*
 * Hosts two schedule pages in a ViewSwitcher, my schedule at child 0 and the event program at
 * child 1, with two tab buttons to switch between them. Arguments read in retrieveData decide the
 * starting tab and whether the tab row and toolbar are hidden. initResources applies them after
 * labelling and styling the views. The current tab is marked by its button being disabled. Event
 * bus messages hide the event program tab when there is none, restore it when one arrives, and
 * open it on request.
 */
package com.zenredor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toolbar;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.EventProgramAvailableEvent;
import com.zenredor.eventbus.NoEventProgramEvent;
import com.zenredor.eventbus.action.ActionOpenEventProgramEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

public class ScheduleFragment extends BaseFragmentNew {

    private static ScheduleFragment instance;
    private int defaultTabToOpen;
    private boolean shouldHideTabs;
    private boolean shouldHideToolbar;

    @Bind(R.id.my_schedule_button)
    Button myScheduleButton;
    @Bind(R.id.event_program_button)
    Button eventProgramButton;
    @Bind(R.id.view_switcher)
    ViewSwitcher viewSwitcher;
    @Bind(R.id.shedule_tabs_сontainer)
    View sheduleTabsContainer;
    @Bind(R.id.timezone_container)
    View timezoneContainer;
    @Bind(R.id.timezone_value)
    TextView timezoneValue;
    @Bind(R.id.timezone_label)
    TextView timezoneLabel;
    @Bind(R.id.schedule_toolbar)
    Toolbar scheduleToolbar;

    public static final String ARGS_HIDE_TABS = "ARGS_HIDE_TABS";
    public static final String ARGS_DEFAULT_TAB_TO_OPEN = "ARGS_DEFAULT_TAB_TO_OPEN";
    public static final String ARGS_HIDE_ENTIRE_TOOLBAR = "ARGS_HIDE_ENTIRE_TOOLBAR";

    public static ScheduleFragment getInstance() {
        if (instance == null) {
            instance = new ScheduleFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void setFragment() {
        
    }

    @Override
    public void initResources(View view) {
        myScheduleButton.setText(App.data.getTranslation().scheduleButtonsMySchedule);
        eventProgramButton.setText(App.data.getTranslation().scheduleButtonsEventProgram);
        timezoneLabel.setText(App.data.getTranslation().allEventsTimezoneLabel);
        FontContainer.setFont(App.latoBold, myScheduleButton, eventProgramButton, timezoneValue);
        FontContainer.setFont(App.latoRegular, timezoneLabel);
        UIUtils.setBackgroundDrawableGlobalTint(myScheduleButton);
        UIUtils.setBackgroundDrawableGlobalTint(eventProgramButton);
        myScheduleButton.setTextColor(UIUtils.getTextGlobalColorList());
        eventProgramButton.setTextColor(UIUtils.getTextGlobalColorList());
        myScheduleButton.setTextColor(Color.WHITE);
        eventProgramButton.setTextColor(Properties.getInstance().getGlobalColor());
        // Shows the device's default zone ID, such as Europe/Berlin; otherwise the container keeps
        // the visibility the layout gives it.
        if (App.shouldShowMeetingTimeInLocalTimezone()) {
            timezoneContainer.setVisibility(View.VISIBLE);
            timezoneValue.setText(TimeZone.getDefault().getID());
        }
        // Program availability is applied before the starting tab is chosen, passing null because
        // both handlers ignore their event argument.
        if (App.data.isEventProgramEmpty()) {
            hideEventProgram(null);
        } else {
            showEventProgram(null);
        }
        // Only the value 1 opens the event program; 0, the default when the argument is absent,
        // and any other number open my schedule.
        if (defaultTabToOpen == 1) {
            eventProgramClick(null);
        } else {
            myScheduleClick(null);
        }
        if (shouldHideTabs) {
            sheduleTabsContainer.setVisibility(View.GONE);
        } else {
            sheduleTabsContainer.setVisibility(View.VISIBLE);
        }
        if (shouldHideToolbar) {
            scheduleToolbar.setVisibility(View.GONE);
        } else {
            scheduleToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void retrieveData(Bundle bundle) {
        // Missing keys fall back to showing the tabs and toolbar and to tab 0.
        super.retrieveData(bundle);
        shouldHideTabs = bundle.getBoolean(ARGS_HIDE_TABS, false);
        defaultTabToOpen = bundle.getInt(ARGS_DEFAULT_TAB_TO_OPEN, 0);
        shouldHideToolbar = bundle.getBoolean(ARGS_HIDE_ENTIRE_TOOLBAR, false);
    }

    @OnClick(R.id.my_schedule_button)
    public void myScheduleClick(View v) {
        myScheduleButton.setEnabled(false);
        eventProgramButton.setEnabled(true);
        if (eventProgramButton.getVisibility() == View.VISIBLE) myScheduleButton.setTextColor(Color.WHITE);
        eventProgramButton.setTextColor(Properties.getInstance().getGlobalColor());
        viewSwitcher.setDisplayedChild(0);
        hideKeyboard();
    }

    @OnClick(R.id.event_program_button)
    public void eventProgramClick(View v) {
        myScheduleButton.setEnabled(true);
        eventProgramButton.setEnabled(false);
        eventProgramButton.setTextColor(Color.WHITE);
        myScheduleButton.setTextColor(Properties.getInstance().getGlobalColor());
        viewSwitcher.setDisplayedChild(1);
        hideKeyboard();
    }

    @Subscribe
    public void hideEventProgram(NoEventProgramEvent event) {
        eventProgramButton.setVisibility(View.GONE);
        myScheduleButton.setBackground(null);
        myScheduleButton.setTextColor(Properties.getInstance().getGlobalColor());
        myScheduleButton.setClickable(false);
        viewSwitcher.setDisplayedChild(0);
    }

    @Subscribe
    public void showEventProgram(EventProgramAvailableEvent event) {
        eventProgramButton.setVisibility(View.VISIBLE);
        // The program usually arrives after this tab was built without one.
        myScheduleButton.setClickable(true);
        myScheduleButton.setBackgroundResource(R.drawable.selector_schedule_tab);
        UIUtils.setBackgroundDrawableGlobalTint(myScheduleButton);
        if (!myScheduleButton.isEnabled()) myScheduleButton.setTextColor(Color.WHITE);
    }

    @Subscribe
    public void onShowEventProgramAction(ActionOpenEventProgramEvent event) {
        if (eventProgramButton.getVisibility() == View.VISIBLE) eventProgramClick(null);
    }
}
