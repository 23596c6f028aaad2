/*
 * Shows the fragment_favorite layout as this fragment's view. attachToRoot false leaves attaching
 * it to the container to the fragment manager.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FavoriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        return rootView;
    }

}
