/*
 * Shows a single-choice list dialog for the minima setting, with an OK button and an Info button
 * that opens IcaoHemsInfoDialogFragment for the entry currently selected. mClickedDialogEntryIndex
 * is shared by the dialog set-up, both click listeners, the Info button and onDialogClosed. It is
 * reset from the stored value whenever the dialog view or builder is prepared. A selection is
 * written through setValueIndex as soon as it is tapped, then checked against the change listener
 * when the dialog closes with a positive result. setValue also calls notifyChanged, so the
 * summary, which uses the chosen entry as a format argument, is refreshed.
 */
package com.dradenor.metar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class MinimaListPreference extends ListPreference {

    private static final String LOG_TAG = MinimaListPreference.class.getSimpleName();

    private Context mContext;
    private DialogFragment mDialogFragment;
    /**
     * Index of the selected entry; -1 when the stored value matches no entry, in which case OK and
     * onDialogClosed do not write a value.
     */
    private int mClickedDialogEntryIndex = -1;
    private DialogInterface.OnClickListener mListenerChoose;
    private DialogInterface.OnClickListener mListenerOk;

    public MinimaListPreference(Context context) {
        this(context, null);
    }

    public MinimaListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setDialogLayoutResource(R.layout.minimalayout);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    // Creates the dialog view with an "Info" button that shows the info dialog fragment
    @Override
    protected View onCreateDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.minimalayout, null);
        Button buttonInfo = (Button) view.findViewById(R.id.button_info_icao_hems);

        // Index of the current value, which the Info button passes to the info fragment as its
        // argument.
        mClickedDialogEntryIndex = this.findIndexOfValue(this.getValue());

        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One fragment instance is created lazily and reused; it is shown again only when
                // it is not already visible.
                if (mDialogFragment == null) {
                    mDialogFragment = new IcaoHemsInfoDialogFragment();
                }
                if (!mDialogFragment.isVisible()) {
                    Bundle args = new Bundle();
                    args.putInt(IcaoHemsInfoDialogFragment.key_icao_hems, mClickedDialogEntryIndex);
                    mDialogFragment.setArguments(args);
                    mDialogFragment.show(((Activity) mContext).getFragmentManager(), "IcaoHemsInfoDialogFragment");
                }
            }
        });
        return view;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        mClickedDialogEntryIndex = this.findIndexOfValue(this.getValue());

        // listener for choosing an item in the list
        mListenerChoose = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mClickedDialogEntryIndex = which;
                // Tapping a row saves its value straight away and forwards a positive click, so
                // closing the dialog counts as a positive result.
                MinimaListPreference.this.setValueIndex(mClickedDialogEntryIndex);
                MinimaListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        };

        // "OK" listener: applies the selected index, forwards a positive click and dismisses the dialog
        mListenerOk = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mClickedDialogEntryIndex >= 0) MinimaListPreference.this.setValueIndex(mClickedDialogEntryIndex);
                MinimaListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        };
        builder.setSingleChoiceItems(this.getEntries(), mClickedDialogEntryIndex, mListenerChoose);
        builder.setPositiveButton("OK", mListenerOk);
        // Passing null removes the Cancel button, so OK and the item taps are the only buttons
        // that act.
        builder.setNegativeButton(null, null);
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        CharSequence[] entryValues = this.getEntryValues();

        // The value is written only if the change listener accepts it, after it has already been
        // set by the click listeners.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && entryValues != null) {
            String value = entryValues[mClickedDialogEntryIndex].toString();
            if (this.callChangeListener(value)) this.setValue(value);
        }

        // Closes the info fragment along with the list dialog.
        if (mDialogFragment != null) mDialogFragment.dismiss();
    }

    @Override
    public CharSequence getSummary() {
        final CharSequence entry = this.getEntry();
        final CharSequence summary = super.getSummary();
        // The summary is used as a format string with the entry as its argument, so a summary of
        // "%s" shows the selected entry; it returns null when either part is missing.
        return summary == null || entry == null ? null : String.format(summary.toString(), entry);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // notifyChanged makes the preference screen redraw this item, so getSummary shows the new
        // entry.
        this.notifyChanged();
    }

}
