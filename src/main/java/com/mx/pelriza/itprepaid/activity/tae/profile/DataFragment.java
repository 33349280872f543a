/*
 * Inflates the general_data_fragment layout as a static view, with no fields, listeners or data
 * binding of its own.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import androidx.fragment.app.Fragment;

import com.mx.pelriza.itprepaid.R;

public class DataFragment extends Fragment {

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.general_data_fragment, container, false);
    }
}
