package cz.dorvezo.module.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cz.dorvezo.components.EmbededBrowserActivity;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.theme.Assets;
import cz.dorvezo.util.SoftphoneActivity;
import cz.dorvezo.util.Translator;

import java.lang.reflect.Constructor;
import java.util.Stack;

/**
 * Base activity for settings screens. Builds the content from an optional title view and the view
 * returned by createMainView().
 */
public abstract class SettingsBaseActivity extends SoftphoneActivity {
    /**
     * Intent extra key for screen title.
     */
    public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";

    /**
     * Control factory creates all activity-specific controls according to theme settings.
     */
    protected ControlFactory mControlFactory;

    /**
     * Option dialog id for Delete button
     */
    protected static final int DIALOG_DELETE = 1;

    /**
     * Option dialog id for validation
     */
    protected static final int DIALOG_VALIDATION = 2;

    /**
     * Option dialog id for a warning about loss of security
     */
    protected static final int DIALOG_SDES_TRANSPORT_WARNING = 3;

    /**
     * Option dialog id for an error about loss of security
     */
    protected static final int DIALOG_SDES_TRANSPORT_ERROR = 4;

    /**
     * Option dialog id for are you sure you want to exit form(without save)
     */
    protected static final int DIALOG_REALLY_EXIT = 5;

    @Override
    public void onBackPressed() {
        // When the flag is set, saveAndClose() is not called on back, so a subclass's saving step
        // is skipped.
        if (Settings.ignoreBackKeyInForm) {
            super.onBackPressed();
        } else {
            // saveAndClose will call finish
            saveAndClose();
        }
    }

    /**
     * Closes the activity by calling finish(). Subclasses may save the form data first.
     */
    protected void saveAndClose() {
        // Subclasses that save first should still end by calling finish(), because onBackPressed()
        // relies on this method to close the screen.
        finish();
    }

    /**
     * Closes the activity without saving. Not supported by this class.
     */
    protected void closeWithoutSaving() {
        // Subclasses that offer leaving without saving must override this; the base version always
        // throws.
        throw new RuntimeException("closeWithoutSaving not supported in SettingsBaseActivity.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before createTitleView() and createMainView(), which both build their controls
        // through mControlFactory.
        try {
            // The configured class needs a public constructor taking a Context. Any failure, from
            // a missing constructor to an exception thrown inside it, falls back to the base
            // ControlFactory without notice.
            Constructor<? extends ControlFactory> c = Settings.controlFactory.getConstructor(Context.class);
            mControlFactory = c.newInstance(this);
        }
        catch (Exception e) {
            mControlFactory = new ControlFactory(this);
        }

        LinearLayout mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundColor(Color.WHITE);

        // title
        View titleView = createTitleView();
        if (titleView != null) {
            mainView.addView(titleView);
        }

        // main view from subclass
        View subView = createMainView();

        // A null main view leaves only the title, if any, on screen and shows a toast instead of
        // failing.
        if (subView == null) {
            Toast.makeText(this, R.string.cannot_load_correct_form, Toast.LENGTH_LONG).show();
        } else {
            // Padding scales with the screen: on 720x1280 this gives 18 px left and right and 12
            // px top and bottom.
            subView.setPadding(SCREEN_WIDTH / 40, SCREEN_HEIGHT / 100, SCREEN_WIDTH / 40, SCREEN_HEIGHT / 100);
            mainView.addView(decorateMainView(subView));
        }

        // The overrides in this class throw, so the layout is set through the superclass.
        super.setContentView(mainView);
        // Set before any closing path, so the caller gets RESULT_OK however the screen closes
        // unless a subclass sets another result.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Creates right icon x for page title. Returns null by default.
     *
     * @return View
     */
    protected View createPageTitleRightIconX() {
        return null;
    }

    /**
     * Creates child row with specified title.
     *
     * @param title
     * @return LinearLayout
     */
    protected LinearLayout createChildRow(String title, boolean isTrackSelected) {
        // A null title becomes an empty row title.
        String s = (title == null ? "" : title);
        TextView titleView = mControlFactory.createRowTitleView(s);
        return createChildRow(titleView, isTrackSelected);
    }

    /**
     * Creates child row with specified child view.
     *
     * @param view
     * @return LinearLayout
     */
    protected LinearLayout createChildRow(View view, boolean isTrackSelected) {
        LinearLayout rowWrapper = new LinearLayout(this);
        rowWrapper.setOrientation(LinearLayout.VERTICAL);
        // A null view yields an empty wrapper, and selection tracking is skipped.
        if (view != null) {
            rowWrapper.addView(view);
            if (isTrackSelected) {
                trackSelection(view);
            }
        }
        return rowWrapper;
    }


    /**
     * Walks the view tree with an explicit stack instead of recursion. ViewGroups are only
     * descended into; only leaf TextViews, including subclasses such as buttons, change color.
     */
    protected void applyTextColor(View contentView, int color) {
        Stack<View> stack = new Stack<View>();
        stack.push(contentView);
        while (stack.size() > 0) {
            View view = stack.pop();
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    stack.push(group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * Wraps the view in a row with an arrow and highlights the row while it is touched.
     */
    private void trackSelection(View view) {
        if (view != null) {
            final LinearLayout row = new LinearLayout(this);
            final ViewGroup parentView;
            // The new row takes the view's place at the same index with the same layout params, so
            // sibling order is kept. When called from createChildRow, the parent is the row
            // wrapper.
            if (view.getParent() != null) {
                parentView = (ViewGroup) view.getParent();
                int viewIndex = parentView.indexOfChild(view);
                parentView.removeViewAt(viewIndex);
                parentView.addView(row, viewIndex, view.getLayoutParams());
            } else {
                // With no parent, the touch listener is attached to the row itself.
                parentView = row;
            }

            // Weights 4 to 1 give the view four fifths of the row width and the arrow one fifth.
            // The row height is twice the subtitle text size.
            row.addView(view, new LinearLayout.LayoutParams(0, ControlFactory.TEXT_SUBTITLE_SIZE * 2, 4));
            ImageView highLightArrow = new ImageView(this);
            highLightArrow.setImageDrawable(Assets.Images.plistSectionArrow.asDrawable());
            highLightArrow.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
            row.addView(highLightArrow);

            // The highlight shows while the finger is down or moving. Any other action, including
            // up and cancel, restores the white background and black text.
            parentView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        row.setBackgroundColor(cz.dorvezo.util.Color.makeColorLighter(ControlFactory.TEXT_TITLE_COLOR, 10));
                        applyTextColor(row, Color.WHITE);
                        break;
                    default:
                        row.setBackgroundColor(Color.WHITE);
                        applyTextColor(row, Color.BLACK);
                        break;
                    }
                    // Returning false leaves the event to the view's normal touch handling.
                    return false;
                }
            });
        }
    }

    protected LinearLayout createToggleSwitchRow(String title, CompoundButton checkBox) {
        TextView titleView = new TextView(this);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SMALL_SIZE);
        titleView.setText(title);

        // With width 0, the weights split the row by ratio. On 720x1280 the title gets 592 and the
        // switch 128 of 720 parts, about 82% and 18%.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, SCREEN_WIDTH - (SCREEN_HEIGHT / 10));
        textLayoutParams.rightMargin = 5;
        textLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        LinearLayout containLayout = new LinearLayout(this);

        containLayout.addView(titleView, textLayoutParams);
        LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, SCREEN_HEIGHT / 10);
        checkboxLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // The passed button must not already have a parent, or addView throws.
        containLayout.addView(checkBox, checkboxLayoutParams);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row.addView(containLayout, rowLayoutParams);
        return row;
    }

    /**
     * All three setContentView variants are final and throw, so subclasses can supply content only
     * through createMainView().
     */
    @Override
    public final void setContentView(int layoutResID) {
        throw new RuntimeException("Use createMainView() instead");
    }

    @Override
    public final void setContentView(View view) {
        throw new RuntimeException("Use createMainView() instead");
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("Use createMainView() instead");
    }

    /**
     * Creates main view. This main view should not handle title.
     *
     * @return View - created main view or null in case of error
     */
    protected abstract View createMainView();

    public static String getTranslatedString(String xmlValue) {
        return Translator.translate(xmlValue);
    }

    /**
     * Optionally decorate main view to provide scrolling functionality, etc.
     *
     * @param contentView View
     * @return View
     */
    protected View decorateMainView(View contentView) {
        ScrollView scrollMainView = new ScrollView(this);
        scrollMainView.setBackgroundColor(Color.WHITE);
        scrollMainView.addView(contentView);
        return scrollMainView;
    }

    /**
     * Creates page title view. Returns null if title is missing in intent.
     *
     * @return View
     */
    protected View createTitleView() {
        String title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        // A missing or empty extra gives no title view.
        return (!TextUtils.isEmpty(title) ? mControlFactory.createPageTitleView(title, null) : null);
    }

    /**
     * Open an URL in Android browser or in embedded Android browser.
     *
     * @param url
     * @param embedded
     */
    protected void openWebPage(String url, boolean embedded) {
        Intent intent;
        // The external case is an implicit intent and throws ActivityNotFoundException if no app
        // can open the URI. The embedded case always targets EmbededBrowserActivity.
        if (!embedded) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setClass(this, EmbededBrowserActivity.class);
        }
        startActivity(intent);
    }
}
