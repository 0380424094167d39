/*
 * Holds the settings a dialog reads through the getters: a layout, four texts, three fonts and
 * three flags. The defaults are the themed two-button layout, Lato fonts taken from App, and all
 * three flags true. Only cancelOnTouchOutside has a setter, so cancelable and dismissOnBtnClick
 * stay true.
 */
package com.zenredor.util.legacy;

import android.graphics.Typeface;

import com.zenredor.App;
import com.zenredor.R;

/**
 * Texts, fonts, layout and behaviour of an OldAlertDialog. A null text hides its view.
 */
public class OldAlertDialogOptions {

	private int contentViewResource = R.layout.dialog_two_buttons_themed_confirm;
	private String header, message, leftBtn, rightBtn;
	/**
	 * These initializers run at construction, so each instance takes whatever fonts App holds at
	 * that moment.
	 */
	private Typeface headerFont = App.latoBold, messageFont = App.latoRegular, btnFont = App.latoBold;
	private boolean cancelable = true, cancelOnTouchOutside = true, dismissOnBtnClick = true;

	public void setCustomTheme(int layoutRes) { contentViewResource = layoutRes; }
	public int getContentViewResource() { return contentViewResource; }

	/**
	 * Each call overwrites all four texts, so any passed as null here is null afterwards.
	 */
	public void setStrings(String header, String message, String leftBtn, String rightBtn) {
		this.header = header;
		this.message = message;
		this.leftBtn = leftBtn;
		this.rightBtn = rightBtn;
	}

	public String getHeader() { return header; }
	public String getMessage() { return message; }
	public String getLeftBtn() { return leftBtn; }
	public String getRightBtn() { return rightBtn; }

	/**
	 * All three fonts are replaced together; a caller wanting to change one must pass the current
	 * values for the other two.
	 */
	public void setFonts(Typeface headerFont, Typeface messageFont, Typeface btnFont) {
		this.headerFont = headerFont;
		this.messageFont = messageFont;
		this.btnFont = btnFont;
	}

	public Typeface getHeaderFont() { return headerFont; }
	public Typeface getMessageFont() { return messageFont; }
	public Typeface getBtnFont() { return btnFont; }

	public boolean isCancelable() { return cancelable; }
	public boolean isCancelOnTouchOutside() { return cancelOnTouchOutside; }
	public void setCancelOnTouchOutside(boolean b) { cancelOnTouchOutside = b; }
	public boolean isDismissOnBtnClick() { return dismissOnBtnClick; }
}
