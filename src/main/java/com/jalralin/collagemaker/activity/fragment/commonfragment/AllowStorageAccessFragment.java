/*
 * Shows the storage-access explanation page and reports the user's choice. onViewCreated sends
 * both buttons to onClick, which asks for this page to be removed from its activity and then calls
 * onAllow or onCancel on the listener set through setListener.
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
 * Tells why the app needs storage access, with Allow and Cancel. Either button closes it and then
 * tells the listener.
 */
public class AllowStorageAccessFragment extends Fragment implements View.OnClickListener {

    public interface StorageAccessListener {
        void onAllow();

        void onCancel();
    }

    /**
     * Set by the host through setListener. When it is null, a click still closes the page but
     * reports nothing.
     */
    private StorageAccessListener listener;

    public void setListener(StorageAccessListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allow_storage_access, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.storage_access_allow).setOnClickListener(this);
        view.findViewById(R.id.storage_access_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The removal is asked for before the listener runs. A fragment no longer attached to an
        // activity skips the removal but still notifies.
        if (getActivity() != null) {
            FragmentFactory.removeFragment(getActivity(), AllowStorageAccessFragment.class);
        }
        if (listener != null) {
            if (v.getId() == R.id.storage_access_allow) {
                listener.onAllow();
            } else {
                listener.onCancel();
            }
        }
    }
}
