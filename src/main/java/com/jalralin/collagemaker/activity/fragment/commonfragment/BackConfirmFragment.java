package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * Asks whether to leave the result page while the save is not finished. Leave closes this and
 * hands the back press on to the page; Stay or the back key only closes this.
 */
public class BackConfirmFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_back_confirm, container, false);
        view.findViewById(R.id.back_confirm_leave).setOnClickListener(this);
        view.findViewById(R.id.back_confirm_stay).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_confirm_leave) {
            FragmentActivity activity = getActivity();
            handleBack();
            // The page checks for open fragments, so the close must be done first.
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.onBackPressed();
        } else {
            handleBack();
        }
    }

    /**
     * The back key while this shows: closes it and stays on the page.
     */
    public void handleBack() {
        FragmentFactory.removeFragment(getActivity(), getClass());
    }
}
