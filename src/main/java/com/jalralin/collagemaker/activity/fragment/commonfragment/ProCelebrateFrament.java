/*
 * Inflates the Pro welcome page and, once its view exists, gives the Close button a listener that
 * removes this fragment from its activity through FragmentFactory.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * The "welcome to Pro" page, shown once when the user has become Pro; Close ends it.
 */
public class ProCelebrateFrament extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds it.
        return inflater.inflate(R.layout.fragment_pro_celebrate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pro_celebrate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives after the fragment has detached has no activity to remove
                // from, so it does nothing.
                if (getActivity() != null) {
                    FragmentFactory.removeFragment(getActivity(), ProCelebrateFrament.class);
                }
            }
        });
    }
}
