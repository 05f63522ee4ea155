/*
 * Shows a subscription offer through a ProPresenter, which runs the purchase and reports back
 * through onPurchaseSuccess. Its buttons close, skip or buy. A skip, or a stored show count of
 * four or more, turns off the EnableShowWelcomeSub preference when the view is destroyed. A
 * successful purchase closes the screen and may add a celebration fragment once.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.ProPresenter;
import com.jalralin.collagemaker.mvp.view.ProView;

public class WelcomeSubFragment extends BaseProFragment implements View.OnClickListener, ProView {
    private final String tag = "WelcomeSubFragment";
    /**
     * Set only by the skip button and read in onDestroyView.
     */
    private boolean skipped;

    @Override
    protected final BasePresenter createPresenter(ProView view) {
        return new ProPresenter();
    }

    @Override
    protected final String getFragmentName() {
        return "WelcomeSubFragment";
    }

    @Override
    protected final int getLayoutId() {
        return 2131427455;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The buy label is set to 15sp only when the language is English.
        if ("en".equals(DimenUtils.getLanguageCode(this.context))) {
            ((TextView) v.findViewById(R.id.btn_pro_buy)).setTextSize(15.0f);
        }
        Analytics.logEvent(this.context, "Entry_Pro", "ResultGuide");

        if (v == null) {
            FragmentFactory.removeFragment(this.getActivity(), this.getClass());
        } else {
            Analytics.logEvent(this.getContext(), "Pro_Welcome", "Show");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stop showing this screen after a skip or once the stored count reaches 4
        if (this.skipped || AppPreferences.getWelcomeSubShowCount(this.context) >= 4) {
            // Only false is written here; this class never turns the preference back on.
            AppPreferences.getPreferences(this.context).edit().
                putBoolean("EnableShowWelcomeSub", false)
                .apply();
        }
    }

    @Override
    public final void onPurchaseSuccess() {
        Analytics.logEvent(this.context, "Entry_Pro_Success", "ResultGuide");
        // The screen closes first. The celebration is marked as shown before it is added, so it
        // appears at most once.
        FragmentFactory.removeFragment(this.activity, this.getClass());
        if (AppPreferences.isProCelebrateNeeded(this.context)) {
            AppPreferences.setProCelebrateShown(this.context);
            FragmentFactory.addFragment(this.activity, ProCelebrateFrament.class, null, R.id.expand_fragment_layout, true);
        }
    }

    /**
     * The price is ignored, so this screen shows no price from the presenter.
     */
    @Override
    public final void updatePrice(String price) {
    }

    @Override
    @OnClick(value = {R.id.main_close_pro_tip, R.id.btn_pro_buy, R.id.btn_pro_skip})
    public void onClick(View v) {
        // The skip case has no break: it sets skipped and then falls into the close case, so both
        // buttons remove the fragment.
        switch (v.getId()) {
            case R.id.btn_pro_skip:
                this.skipped = true;
            case R.id.main_close_pro_tip:
                FragmentFactory.removeFragment(this.activity, this.getClass());
                return;
            case R.id.btn_pro_buy:
                Analytics.logEvent(this.context, "Pro_Status", "Click");
                Analytics.logEvent(this.getContext(), "Pro_Welcome", "Click");

                // The outcome arrives later through onPurchaseSuccess, not as a return value.
                Analytics.logEvent(this.getContext(), "Entry_Pro_Buy", "ResultGuide");
                ((ProPresenter) this.presenter).purchase(this.activity, "photocollage.photoeditor.photocollageeditor.vip.yearly");
                break;
        }
    }
}
