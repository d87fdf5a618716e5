package cz.dorvezo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

// TODO skeleton
public class PinnedHeaderListView extends ListView {
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderVisibility(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
