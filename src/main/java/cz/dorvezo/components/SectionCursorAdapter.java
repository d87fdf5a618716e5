/*
 * A CursorAdapter that groups rows under letter headers and acts as the list's SectionIndexer.
 * Each swapCursor scans the new cursor once. It takes each row's letter from the phonetic column,
 * or from the section column when that is empty, and records where each run of equal letters
 * starts. getView then shows the header only on a run's first row. The cursor must be sorted so
 * equal letters are adjacent; otherwise a letter appears as several sections.
 */
package cz.dorvezo.components;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor adapter whose rows are grouped by the first letter of a column, or of a phonetic column
 * where that has a value. The cursor comes sorted; the first row of each group shows the letter in
 * its header.
 */
public abstract class SectionCursorAdapter extends CursorAdapter implements SectionIndexer {
    /**
     * Views of a row; subclasses add their own.
     */
    public static class ViewHolder {
        public TextView header;
    }

    private final LayoutInflater mInflater;
    private final int mLayout;
    private final int mSectionColumn;
    private final int mPhoneticColumn;

    private String[] mSections = new String[0];
    private int[] mPositionForSection = new int[0];
    private int[] mSectionForPosition = new int[0];

    /**
     * @param phoneticColumn the column read before sectionColumn, or -1 for none
     */
    public SectionCursorAdapter(Context context, int layout, int sectionColumn, int phoneticColumn) {
        // There is no cursor yet, so the section arrays start empty until the first swapCursor
        // fills them.
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
        mInflater = LayoutInflater.from(context);
        mLayout = layout;
        mSectionColumn = sectionColumn;
        mPhoneticColumn = phoneticColumn;
    }

    /**
     * @return the holder of the row view
     */
    protected abstract ViewHolder getViewHolder(View view);

    /**
     * Fills in the views of this class and returns the holder.
     */
    protected ViewHolder getViewHolder(View view, ViewHolder holder) {
        // The row layout must contain R.id.header, because getView uses this field without a null
        // check.
        holder.header = view.findViewById(R.id.header);
        return holder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mLayout, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView header = getViewHolder(view).header;
        int section = getSectionForPosition(position);
        // A row is a section's first row exactly when that section's start position is this row.
        if (getPositionForSection(section) == position) {
            header.setText(mSections[section]);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The sections are read before the list hears of the new cursor.
        List<String> sections = new ArrayList<String>();
        List<Integer> positions = new ArrayList<Integer>();
        // One entry per row, sized before the scan, so the cursor position indexes it directly.
        mSectionForPosition = new int[cursor == null ? 0 : cursor.getCount()];
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String letter = getLetter(cursor);
                // A new section starts only when the letter differs from the previous row's
                // letter.
                if (sections.isEmpty() || !letter.equals(sections.get(sections.size() - 1))) {
                    sections.add(letter);
                    positions.add(cursor.getPosition());
                }
                // For rows Adam, Anna, Bob the sections are A and B, the section starts are 0 and
                // 2, and the row sections are 0, 0, 1.
                mSectionForPosition[cursor.getPosition()] = sections.size() - 1;
            } while (cursor.moveToNext());
        }
        mSections = sections.toArray(new String[0]);
        mPositionForSection = new int[positions.size()];
        for (int i = 0; i < mPositionForSection.length; i++)
            mPositionForSection[i] = positions.get(i);
        // super.swapCursor is called last, so the arrays already match the new cursor when the
        // list is told of it.
        return super.swapCursor(cursor);
    }

    /**
     * @return the upper-case first letter of the row's name, "#" when it starts with no letter
     */
    private String getLetter(Cursor cursor) {
        String name = mPhoneticColumn >= 0 ? cursor.getString(mPhoneticColumn) : null;
        // An empty or missing phonetic value falls back to the section column.
        if (TextUtils.isEmpty(name))
            name = cursor.getString(mSectionColumn);
        if (TextUtils.isEmpty(name) || !Character.isLetter(name.charAt(0)))
            return "#";
        // toUpperCase uses the default locale.
        return name.substring(0, 1).toUpperCase();
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (mPositionForSection.length == 0)
            return 0;
        // An out-of-range section is clamped to the first or last section, and with no sections
        // the result is 0.
        return mPositionForSection[Math.max(0, Math.min(section, mPositionForSection.length - 1))];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSectionForPosition.length == 0)
            return 0;
        return mSectionForPosition[Math.max(0, Math.min(position, mSectionForPosition.length - 1))];
    }
}
