/*
 * Lists the settings rows through SettingsAdapter and acts on a tap by the row's code, which it
 * reads from the adapter. A tap can toggle auto-save, pick a language, write to support, open or
 * share the store page, or restore purchases; the adapter's Pro callback opens the Pro page. The
 * back button removes this fragment. Restoring goes through a BillingManager created on first use,
 * which calls back onBillingResult; onDestroy releases it.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.billing.BillingManager;
import com.jalralin.collagemaker.utils.IntentUtils;
import com.jalralin.collagemaker.utils.LocaleUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The settings ("More") screen, shown over the home screen in its full-screen container. Rows are
 * told apart by their SettingItem code; rows with no action here do nothing when tapped.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener,
        SettingsAdapter.OnSettingsClickListener, BillingManager.OnBillingResultListener {
    private SettingsAdapter adapter;
    private BillingManager billingManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter calls onProClick through the listener set here. onItemClick also relies on
        // the adapter to map each position to a code.
        adapter = new SettingsAdapter(getContext());
        adapter.setListener(this);
        ListView list = view.findViewById(R.id.settings_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        view.findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFactory.removeFragment(getActivity(), SettingsFragment.class);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code, not the position, picks the action, so reordering rows in the adapter needs no
        // change here. Codes not listed fall to default and do nothing.
        switch (adapter.getCodeAt(position)) {
            case 11:
                // Reads the stored flag and writes its opposite; reloadItems then redraws the row
                // with the new state.
                AppPreferences.setAutoSaveEnabled(getContext(), !AppPreferences.isAutoSaveEnabled(getContext()));
                adapter.reloadItems();
                break;
            case 1:
                showLanguageDialog();
                break;
            case 2:
                // A SENDTO intent with a mailto: URI opens a message to the support address read
                // from AppPreferences.
                IntentUtils.startActivity(getActivity(), new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + AppPreferences.getSupportEmail(getContext()))));
                break;
            case 3:
                IntentUtils.openStore(getActivity());
                break;
            case 4:
                IntentUtils.startActivity(getActivity(), new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, IntentUtils.getStoreLink(getContext())));
                break;
            case 9:
                // Reads the owned purchases; onBillingResult consumes the in-app ones.
                if (billingManager == null) {
                    // Created once and reused by later restores; onDestroy releases it.
                    billingManager = new BillingManager(getContext(), this);
                }
                billingManager.restorePurchases();
                break;
            default:
                break;
        }
    }

    private void showLanguageDialog() {
        // names is built in the same order as LocaleUtils.LANGUAGES, so the dialog's index which
        // maps straight back to a language.
        String[] names = new String[LocaleUtils.LANGUAGES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = LocaleUtils.getDisplayName(LocaleUtils.LANGUAGES[i]);
        }
        // This is the index of the current language in LANGUAGES. If the language is not listed,
        // indexOf gives -1 and the dialog starts with no row checked.
        int checked = Arrays.asList(LocaleUtils.LANGUAGES).indexOf(LocaleUtils.getLanguage(getContext()));
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.setting_language)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The language is saved and the rows reloaded on the tap itself. There is
                        // no OK button, and the dialog closes right after.
                        LocaleUtils.setLanguage(getContext(), LocaleUtils.LANGUAGES[which]);
                        adapter.reloadItems();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onProClick() {
        Bundle args = new Bundle();
        // Tells the Pro page that it was opened from settings.
        args.putString("PRO_FROM", "Setting");
        FragmentFactory.addFragment(getActivity(), SubscribeProFragment.class, args,
                R.id.full_screen_fragment_container, true);
    }

    @Override
    public void onBillingResult(String skuType, int resultCode, List<Purchase> purchases) {
        // Only in-app products can be consumed; the subscription stays.
        if ("inapp".equals(skuType) && resultCode == 0 && purchases != null) {
            // Each purchase in the list is consumed. A non-zero result code, another SKU type or a
            // null list consumes nothing.
            for (Purchase purchase : purchases) {
                billingManager.consume(purchase);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // billingManager is still null when no restore was ever tapped, so there is nothing to
        // release then.
        if (billingManager != null) {
            billingManager.release();
        }
    }
}
