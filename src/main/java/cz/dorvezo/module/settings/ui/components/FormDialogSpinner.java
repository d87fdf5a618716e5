package cz.dorvezo.module.settings.ui.components;

import android.content.Context;
import android.widget.Button;
import android.widget.ListAdapter;

// TODO skeleton
public class FormDialogSpinner<T> extends Button {
    public interface Observer {
        void onDialogSpinnerItemClicked(FormDialogSpinner<?> dialog, int which);

        void onDialogSpinnerDismissed(FormDialogSpinner<?> dialog);

        void onDialogOkButtonPressed();
    }

    public FormDialogSpinner(Context context) {
        super(context);
    }

    public void setAdapter(ListAdapter adapter) {
    }

    public void setSelection(int position) {
    }

    public void setObserver(Observer observer) {
    }
}
