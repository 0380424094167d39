/*
 * Shows a connection-error screen with translated title, text and button. The retry button reports
 * a retry result code to the activity that started this one and closes the screen. It extends
 * AppCompatActivity directly and binds its own views, unlike the login screens.
 */
package com.zenredor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;

public class NoConnectionActivity extends AppCompatActivity {

	@Bind(R.id.toolbar_title) TextView title;
	@Bind(android.R.id.text1) TextView text;
	@Bind(R.id.try_again_button) Button tryAgainButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_no_connection);
		// Binding must follow setContentView because the view lookups need the inflated layout.
		ButterKnife.bind(this);
		FontContainer.setFont(App.latoRegular, text);
		FontContainer.setFont(App.latoBold, title, tryAgainButton);
		setTranslationStrings();
	}

	private void setTranslationStrings() {
		title.setText(App.data.getTranslation().connectionErrorTitle);
		// The two translated paragraphs are joined with a blank line between them.
		text.setText(App.data.getTranslation().connectionErrorScreenText1 + "\n\n" + App.data.getTranslation().connectionErrorScreenText2);
		tryAgainButton.setText(App.data.getTranslation().connectionErrorRetry);
	}

	@OnClick(R.id.try_again_button)
	public void retryClicked(View view) {
		// A caller that started this screen for a result can detect this code and repeat its
		// network call. Leaving by back instead gives the platform's default cancelled result.
		setResult(BaseActivityNew.RESULT_CODE_NETWORK_CALL_RETRY);
		finish();
	}
}
