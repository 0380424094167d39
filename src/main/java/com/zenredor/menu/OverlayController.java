/*
 * Drives the first-time schedule overlay. The constructor binds its views, fills their labels from
 * the current translation and applies the bold font. The close button posts a close event, clears
 * the first-time flag and saves app data in the background.
 */
package com.zenredor.menu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionCloseFirstTimeScheduleOverlayEvent;
import com.zenredor.util.FontContainer;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ResourceType")
class OverlayController {

	@Bind (R.id.overlay_text)
	TextView text;
	@Bind (R.id.overlay_button)
	Button   button;

	@Bind (R.id.overlay_event_program_button)
	Button eventProgramButton;

	@Bind (R.id.overlay_my_schedule_button)
	Button myScheduleButton;

	View topLevelView;

	public OverlayController(final View topLevelView) {
		this.topLevelView = topLevelView;
		// Binding must come first, because the setText calls below read the bound fields.
		ButterKnife.bind(this, topLevelView);
		text.setText(App.data.getTranslation().scheduleOverlayText);
		button.setText(App.data.getTranslation().scheduleOverlayButtonText);
		myScheduleButton.setText(App.data.getTranslation().scheduleButtonsMySchedule);
		eventProgramButton.setText(App.data.getTranslation().scheduleButtonsEventProgram);
		FontContainer.setFont(App.latoBold, myScheduleButton,
				eventProgramButton, button, text);
	}

	@OnClick (R.id.overlay_button)
	public void onCloseClick() {
		EventBus.getDefault().post(new ActionCloseFirstTimeScheduleOverlayEvent());
		// The flag is cleared only after the event is posted, and is then persisted by
		// saveDataAsync.
		App.data.setFirstTimeOnMeetings(false);
		App.getInstance().saveDataAsync();
	}

}
