package cz.dorvezo.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.softphone.SoftphoneApplication;

import java.util.Stack;

/**
 * Pack of utilities related to text views.
 */
public class TextUtil {
	/**
	 * Constant representing an ellipsize
	 */
	public static final String ELLIPSIZE = "\u2026";

	/**
	 * Read once when the class loads, so later changes to the screen height are not picked up by
	 * the size getters.
	 */
	private static final int SCREEN_HEIGHT = AndroidUtil.getDeviceScreenHeight();
	private static final float TEXT_SMALL_SIZE_PERCENT = 2.75f;
	private static final float TEXT_MEDIUM_SIZE_PERCENT = 3.05f;
	private static final float TEXT_LARGE_SIZE_PERCENT = 3.33f;

	public static int getSmallSize() {
		// Height in px times a percentage, truncated. For example, 1920 * 2.75 / 100 = 52.8 gives
		// 52 px.
		return (int) (SCREEN_HEIGHT * getPercentTextSize(TEXT_SMALL_SIZE_PERCENT) / 100);
	}

	public static int getMediumSize() {
		return (int) (SCREEN_HEIGHT * getPercentTextSize(TEXT_MEDIUM_SIZE_PERCENT) / 100);
	}

	public static int getLargeSize() {
		return (int) (SCREEN_HEIGHT * getPercentTextSize(TEXT_LARGE_SIZE_PERCENT) / 100);
	}

	/**
	 * Screens under 480 px tall get half a percent more, e.g. a 320 px height gives 3.25% for the
	 * small size, or 10 px, instead of 2.75%, or 8 px.
	 */
	private static float getPercentTextSize(float defaultSize) {
		//consider the small size resolution 320x240, 240x320
		if (SCREEN_HEIGHT < 480) {
			defaultSize += 0.5f;
		}
		return defaultSize;
	}

	/**
	 * Returns whether given fragment of a text fits into given dimensions.
	 *
	 * @param paint used for drawing text
	 * @param w    available width
	 * @param h    available height
	 * @param text text to be measured
	 * @return 1 if text fits well, number less than one if text is too big, greater than one if
	 * text is too small
	 */
	public static float textFits(TextPaint paint, float w, float h, String text) {
		Rect bounds = new Rect();

		/*
		 * Measure height of a character that can possibly stick outside lines of a text. Such
		 * commonly used character is 'j' and it is almost always smaller than 'd' and 'b'.
		 * Therefore we use string "(dj)".
		 */
		String sample = "(dj)";
		paint.getTextBounds(sample, 0, sample.length(), bounds);
		float textH = bounds.height();
		float textW = 0;
		boolean checkW = w > 0 && !TextUtils.isEmpty(text);

		// measure width of text
		if (checkW) {
			paint.getTextBounds(text, 0, text.length(), bounds);

			// add a gap for a cursor (we don't know whether it is displayed)
			int GAP = 4;
			// Reserves the smaller of 4 px and 10% of the width. For example, 20 px of text gets 2
			// px, and 200 px gets 4 px.
			textW = bounds.width() + Math.min(GAP, (bounds.width() * 0.1f));
		}

		// The result is the scale factor to apply to the font size. Anything within 90% to 100% of
		// the space in both dimensions counts as fitting and yields exactly 1, which ends the loop
		// in adjustFontSize. For example, h = 40 and textH = 30 is below floor(36), so this
		// returns 40/30 ≈ 1.33.
		if (textH > h || (checkW && textW > w)) {
			// text is too big
			return Math.min(h / textH, checkW ? (w / textW) : 100);
		} else if (textH < Math.floor(h * 0.9f) || (checkW && textW < Math.floor(w * 0.9f))) {
			// text is too small
			return Math.min(h / textH, checkW ? (w / textW) : 100);
		} else {
			// text fits well
			return 1;
		}
	}

	/**
	 * Count good property of text size which results in text that fits into given available
	 * space.
	 *
	 * @param paint     text paint with current typeface
	 * @param baseSize  base text size
	 * @param text      text that needs to be fit
	 * @param availW    available width
	 * @param availH    available height
	 * @param minTxtSize minimal font size
	 * @param maxTxtSize maximal font size
	 * @return best fit size of the text
	 */
	public static float adjustFontSize(TextPaint paint,
									   Typeface typeface,
									   float baseSize,
									   String text,
									   int availW,
									   int availH,
									   float minTxtSize,
									   float maxTxtSize,
									   boolean allowCopyPaste) {

		DisplayMetrics metrics = SoftphoneApplication.sInstance.getResources().getDisplayMetrics();

		int marginCopyPaste = 0;

		// 30 is approximation of "copy paste" menu width (in dp)
		if (allowCopyPaste) {
			// 30 dp rounded to px, e.g. 60 px at density 2. The width can become zero or negative,
			// and textFits then ignores width.
			marginCopyPaste = (int) (30 * metrics.density + 0.5f);
		}
		availW -= marginCopyPaste;

		//minimal font size
		if (minTxtSize < 2f) {
			// Sizes are kept at 2 or more even when the caller asks for less.
			minTxtSize = 2f;
		}
		//set the default font size
		if (baseSize < minTxtSize) {
			baseSize = minTxtSize;
		}

		float lastFactor = 1;
		boolean wasTooSmall = false;

		paint.setTypeface(typeface);

		/*
		 * Adjust font size as long as text does not fit. Put a limitation to font size.
		 */
		do {
			// a factor below one means the font size is being decreased
			boolean isTooSmall = lastFactor < 1;

			// font size was being decreased and now would be increased again
			if (wasTooSmall && !isTooSmall) break;

			wasTooSmall = isTooSmall;

			baseSize *= lastFactor;

			// font size is too small
			if (baseSize < minTxtSize) {
				// Returns the clamped bound rather than the computed size, so a result never
				// leaves [minTxtSize, maxTxtSize].
				return minTxtSize;
			}

			// font size is too big
			if (baseSize > maxTxtSize) {
				return maxTxtSize;
			}

			paint.setTextSize(baseSize);

			// if text is too big, decrease font size, otherwise increase font size
			lastFactor = textFits(paint, availW, availH, text);
		} while (lastFactor != 1);

		return baseSize;
	}

	public static void limitTextViewLines(final TextView tvForLineLimit, final int cutLine) {
		TextUtil.limitTextViewLines(tvForLineLimit, cutLine, TextUtil.ELLIPSIZE);
	}

	private static void limitTextViewLines(final TextView tvForLineLimit, final int cutLine,
										   final String ellipsesString) {
		final int lineCount = tvForLineLimit.getLineCount();
		// Needs a laid-out view. Text is kept up to the end of line cutLine, with its last
		// characters replaced by the ellipsis.
		if (lineCount > cutLine) {
			//For the last line, cut Ellipsize Length
			int offset = tvForLineLimit.getLayout().getLineEnd(cutLine - 1) - ellipsesString.length();
			tvForLineLimit.setText(tvForLineLimit.getText().subSequence(0, offset) + ellipsesString);
			tvForLineLimit.requestLayout();
		}
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview    text view for changing font size
	 * @param text        text that needs to be fit
	 * @param availW      available width
	 * @param availH      available height
	 * @param minTextSize minimal text size
	 * @param maxTextSize maximal text size
	 */
	public static void adjustTextViewFontSize(TextView textview,
											  String text,
											  int availW,
											  int availH,
											  float minTextSize,
											  float maxTextSize,
											  boolean allowCopyPaste) {

		TextPaint paint = textview.getPaint();
		Typeface typeface = textview.getTypeface();
		float baseSize = textview.getTextSize();

		float newSize = adjustFontSize(paint, typeface,
			baseSize, text,
			availW, availH,
			minTextSize, maxTextSize, allowCopyPaste);

		// The size is in px, matching getTextSize, so the value is not rescaled.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview text view for changing font size
	 * @param text     text that needs to be fit
	 * @param availW   available width
	 * @param availH   available height
	 */
	public static void adjustTextViewFontSize(TextView textview, String text, int availW, int
		availH) {
		adjustTextViewFontSize(textview, text, availW, availH, 2.0f, 200.0f, false);
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview    text view for changing font size
	 * @param availW      available width
	 * @param availH      available height
	 * @param minTextSize minimal text size
	 * @param maxTextSize maximal text size
	 */
	public static void adjustTextViewFontSize(TextView textview,
											  int availW,
											  int availH,
											  float minTextSize,
											  float maxTextSize,
											  boolean allowCopyPaste) {

		String text = textview.getText().toString();
		// -1 makes textFits skip the width check. This happens for wrap_content views, whose width
		// follows the text, and for non-positive widths. The view must have layout params.
		int width = availW > 0 && textview.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT ?
			availW : -1;

		adjustTextViewFontSize(textview, text, width, availH, minTextSize, maxTextSize,
			allowCopyPaste);
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview text view for changing font size
	 * @param availW   available width
	 * @param availH   available height
	 */
	public static void adjustTextViewFontSize(TextView textview, int availW, int availH) {
		adjustTextViewFontSize(textview, availW, availH, 2.0f, 200.0f, false);
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview  text view for changing font size
	 * @param availTxt  text that needs to be fit
	 * @param availH available height
	 */
	public static void adjustTextViewFontSize(TextView textview, String availTxt, int availH) {
		adjustTextViewFontSize(textview, availTxt, -1, availH);
	}

	/**
	 * Adjust font size to an available space.
	 *
	 * @param textview text view for changing font size
	 * @param availH available height
	 */
	public static void adjustTextViewFontSize(TextView textview, int availH) {
		adjustTextViewFontSize(textview, -1, availH);
	}

	/**
	 * Adjust height and font size to an available space.
	 *
	 * @param textview text view for changing font size and height
	 * @param height   new height of the text view
	 */
	public static void adjustTextView(TextView textview, int height) {
		textview.getLayoutParams().height = height;
		// The font is fitted to half the new height, e.g. a height of 100 gives 50.
		adjustTextViewFontSize(textview, -1, height >> 1);
	}

	/**
	 * Adjust height and font size of a child text view in a specified parent view.
	 *
	 * @param parent     parent view where we search for text view
	 * @param resourceID id of the text view that should be adjusted
	 * @param height     new height
	 */
	public static void adjustChildTextView(View parent, int resourceID, int height) {
		View child = parent.findViewById(resourceID);
		if (child != null && child instanceof TextView) {
			TextView textview = (TextView) child;
			TextUtil.adjustTextView(textview, height);
		}
	}

	/**
	 * Is a string possibly a phone number?
	 *
	 * @param number string
	 * @return true if string can represent a call number
	 */
	public static boolean isCallNumber(String number) {
		// An empty string returns true. Only digits, spaces and the listed separators and dial
		// symbols pass.
		for (int i = 0, n = number.length(); i < n; i++) {
			switch (number.charAt(i)) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case ' ':
				case '(':
				case ')':
				case '+':
				case ',':
				case ':':
				case '#':
				case '*':
				case '.':
				case '-':
				case '/':
				case '\\':
					continue;
				default:
					return false;
			}
		}
		return true;
	}

	/**
	 * Apply text size to a views hierarchy.
	 *
	 * @param container parent container of views
	 * @param size      new size
	 */
	public static void applyTextSize(View container, int size) {
		final Stack<View> stack = new Stack<View>();

		stack.push(container);
		while (stack.size() > 0) {
			View current = stack.pop();
			// A ViewGroup only has its children visited and never gets the size itself. Children
			// are pushed in order, so they are processed last to first.
			if (current instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) current;
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					stack.push(group.getChildAt(i));
				}
			} else if (current instanceof TextView) {
				((TextView) current).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
	}

	private static void updateTextSizeButton(AlertDialog dialog, int typeButton) {
		Button button = dialog.getButton(typeButton);
		// Buttons the dialog lacks are skipped.
		if (button != null) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSmallSize());
		}
	}

	public static void updateTextSizeButton(AlertDialog dialog) {
		updateTextSizeButton(dialog, DialogInterface.BUTTON_NEUTRAL);
		updateTextSizeButton(dialog, DialogInterface.BUTTON_NEGATIVE);
		updateTextSizeButton(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
