package cz.dorvezo.components;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

// TODO skeleton
public abstract class SectionCursorAdapter extends CursorAdapter implements SectionIndexer {
    public static class ViewHolder {
    }

    public SectionCursorAdapter(Context context, int layout, int sectionColumn, int phoneticColumn) {
        super(context, null, 0);
    }

    protected ViewHolder getViewHolder(View view) {
        return null;
    }

    protected ViewHolder getViewHolder(View view, ViewHolder holder) {
        return holder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
