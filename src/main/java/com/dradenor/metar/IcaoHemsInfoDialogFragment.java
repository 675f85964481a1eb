/*
 * Builds the Info dialog of the minima preference. It reads the index passed in its arguments and
 * looks it up in the listValuesMinima string array. When the value there is "hems" it inflates the
 * HEMS table, otherwise the ICAO table, and the table's close button dismisses the dialog.
 */
package com.dradenor.metar;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the table of the ICAO or the HEMS categories, for the index of the current minima value
 * that MinimaListPreference hands on under key_icao_hems.
 */
public class IcaoHemsInfoDialogFragment extends DialogFragment {

    public static final String key_icao_hems = "key_icao_hems";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives -1 when the argument is absent, which the check below turns into the ICAO table.
        int index = getArguments().getInt(key_icao_hems, -1);
        String[] values = getResources().getStringArray(R.array.listValuesMinima);
        // The index >= 0 test comes first, so values[-1] is never read.
        boolean hems = index >= 0 && values[index].equals("hems");
        // False leaves attaching the view to the DialogFragment; the container only supplies
        // layout parameters.
        View view = inflater.inflate(hems ? R.layout.layout_info_hems : R.layout.layout_info_icao, container, false);
        view.findViewById(R.id.button_close_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
