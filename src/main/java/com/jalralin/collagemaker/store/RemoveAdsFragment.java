/*
 * Shows the remove-ads offer from fragment_remove_ads. The buy button shows the SKU's price and
 * starts the purchase through StoreManager, and the close view pops the back stack.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.billing.BillingUtils;

/**
 * The remove-ads offer: its price and a buy button. It is opened onto the back stack without a
 * tag, so it closes by popping the back stack.
 */
public class RemoveAdsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remove_ads, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView buyButton = view.findViewById(R.id.remove_ads_buy);
        // Billing's price for the SKU, or "$2.99" when billing has reported none.
        buyButton.setText(StoreManager.getInstance().getPrice(BillingUtils.SKU_REMOVE_ADS, "$2.99"));
        buyButton.setOnClickListener(this);
        view.findViewById(R.id.remove_ads_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After the fragment is detached, a click has no activity to buy from or pop, so it is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.remove_ads_buy) {
            StoreManager.getInstance().purchase(getActivity(), BillingUtils.SKU_REMOVE_ADS);
        } else if (!getFragmentManager().isStateSaved()) {
            getFragmentManager().popBackStack();
        }
    }
}
