package cz.dorvezo.module.settings.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

// TODO skeleton
public class ControlFactory {
    public static int TEXT_SUBTITLE_SIZE = 20;
    public static int TEXT_TITLE_COLOR = Color.BLACK;

    protected final Context mContext;

    public ControlFactory(Context context) {
        mContext = context;
    }

    public TextView createRowTitleView(String title) {
        TextView view = new TextView(mContext);
        view.setText(title);
        return view;
    }

    public View createPageTitleView(String title, View rightView) {
        return createRowTitleView(title);
    }
}
