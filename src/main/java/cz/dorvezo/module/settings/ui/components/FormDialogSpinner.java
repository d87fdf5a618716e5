/*
 * Acts as a spinner: the button text shows the adapter item at mSelection, and a click opens a
 * single-choice AlertDialog over the same adapter with that item checked. A new DialogListener for
 * each dialog routes item picks, OK, Cancel and the back key to the observer.
 */
package cz.dorvezo.module.settings.ui.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import cz.dorvezo.gui.softphone.R;

/**
 * A button that shows the selected item of its adapter and, when pressed, offers the items in a
 * dialog with OK and Cancel. The observer hears each pick, OK, and a dismissal without OK.
 */
public class FormDialogSpinner<T> extends Button {
    public interface Observer {
        void onDialogSpinnerItemClicked(FormDialogSpinner<?> dialog, int which);

        void onDialogSpinnerDismissed(FormDialogSpinner<?> dialog);

        void onDialogOkButtonPressed();
    }

    private ListAdapter mAdapter;
    /**
     * An index into the adapter; the dialog opens with this item checked.
     */
    private int mSelection;
    private Observer mObserver;

    public FormDialogSpinner(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setSelection(int position) {
        mSelection = position;
        // The adapter must be set first, and the item's toString becomes the button text.
        setText(mAdapter.getItem(position).toString());
    }

    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    private void showDialog() {
        DialogListener listener = new DialogListener();
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(mAdapter, mSelection, listener)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener)
                .setOnCancelListener(listener)
                .show();
    }

    private class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The button constants are negative, while item clicks pass their index of 0 or more,
            // so the last branch handles picks.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mObserver.onDialogOkButtonPressed();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                mObserver.onDialogSpinnerDismissed(FormDialogSpinner.this);
            } else {
                // A pick updates the selection and the button text at once, before OK, and the
                // dialog stays open for further picks.
                setSelection(which);
                mObserver.onDialogSpinnerItemClicked(FormDialogSpinner.this, which);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // The back key and Cancel reach the observer the same way. The observer must be set
            // before the dialog opens, because every path calls it.
            mObserver.onDialogSpinnerDismissed(FormDialogSpinner.this);
        }
    }
}
