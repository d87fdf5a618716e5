/*
 * Builds the title text views of the settings screens from the static size and colour, so every
 * screen that uses it looks the same.
 */
package cz.dorvezo.module.settings.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Creates the controls of the settings screens. Settings.controlFactory may name a subclass that
 * gives them another look.
 */
public class ControlFactory {
    /**
     * These are pixel sizes and are not scaled; changing these static fields affects every view
     * built afterwards.
     */
    public static int TEXT_SUBTITLE_SIZE = 20;
    public static int TEXT_TITLE_COLOR = Color.BLACK;

    protected final Context mContext;

    public ControlFactory(Context context) {
        mContext = context;
    }

    public TextView createRowTitleView(String title) {
        TextView view = new TextView(mContext);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SUBTITLE_SIZE);
        view.setTextColor(TEXT_TITLE_COLOR);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public View createPageTitleView(String title, View rightView) {
        TextView view = createRowTitleView(title);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        // One and a half times the row size, in integer arithmetic, so 20 gives 30.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SUBTITLE_SIZE * 3 / 2);
        return view;
    }
}
