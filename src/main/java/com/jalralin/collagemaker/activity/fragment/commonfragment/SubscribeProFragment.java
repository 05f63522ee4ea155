/*
 * Shows a subscription paywall for one yearly product. On view creation it reads an entry source
 * from the arguments and logs it, fills a scrolling list and two price texts, and starts blink
 * animations on two label images. Button clicks either ask the ProPresenter to buy, open or close
 * a details panel with scale animations, or remove the fragment. The presenter answers through
 * ProView: updatePrice rewrites both price texts, and onPurchaseSuccess removes the paywall. The
 * back key first closes an open details panel and only removes the fragment when that panel is
 * hidden.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.TextIconAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.ScrollRecyclerView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.ProPresenter;
import com.jalralin.collagemaker.mvp.view.ProView;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;

public class SubscribeProFragment extends BaseProFragment implements View.OnClickListener,
    ProView {

  @BindView(R.id.btn_back)
  AppCompatImageView mBtnBack;

  @BindView(R.id.btn_subscribe)
  TextView mBtnBuy;

  @BindView(R.id.recycler_view)
  ScrollRecyclerView mRecyclerView;

  @BindView(R.id.tv_tip)
  TextView mTvTip;

  @BindView(R.id.iv_label_1)
  AppCompatImageView mIvLabel1;

  @BindView(R.id.iv_label_2)
  AppCompatImageView mIvLabel2;

  @BindView(R.id.tv_details)
  TextView mTvDetails;

  @BindView(R.id.pro_details)
  View mProDetails;

  /**
   * Stays null when the fragment has no arguments, and the later click and purchase-success events
   * are then logged with null.
   */
  private String proFrom;
  /**
   * Looked up inside mProDetails rather than bound by annotation, so it is assigned only once
   * onViewCreated gets past the activity check.
   */
  private TextView proDetailText;

  @Override
  protected final BasePresenter createPresenter(ProView view) {
    // onClick casts mPresenter to ProPresenter, so this must keep returning that type.
    return new ProPresenter();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_subscribe_pro;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An early return here skips all of the setup below, including the lookup of proDetailText and
    // the label animations.
    if (getActivity() == null) {
      return;
    }
    if (getArguments() != null) {
      proFrom = getArguments().getString("PRO_FROM");
      Analytics.logEvent(getContext(), "Entry_Pro", proFrom);
      Analytics.logEvent(mContext, "Pro页面显示：" + proFrom);
    }

    mRecyclerView.setClipToPadding(false);
    mRecyclerView.setAdapter(new TextIconAdapter(getActivity()));
    // The yearly product id is passed with "$7.99" as the default price argument. updatePrice
    // overwrites this text when the presenter supplies a price.
    mTvTip.setText(getString(R.string.text_free_trial_7_days, BillingUtils.getPrice(mContext,
        "photocollage.photoeditor.photocollageeditor.vip.yearly", "$7.99")));
    // setFlags replaces the paint's whole flag set with just the underline flag, rather than
    // adding underline to the existing flags.
    mTvDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    proDetailText = mProDetails.findViewById(R.id.tv_pro_detail);
    proDetailText.setText(
        getString(R.string.text_free_trial_detail, BillingUtils.getPrice(mContext,
            "photocollage.photoeditor.photocollageeditor.vip.yearly", "$7.99")));
    // The text is shrunk only when the language code is exactly "en".
    if ("en".equals(DimenUtils.getLanguageCode(mContext))) {
      mBtnBuy.setTextSize(15f);
    }
    // Deferred until after layout. It is skipped when there is no adapter.
    mRecyclerView.post(() -> {
      if (mRecyclerView.getAdapter() != null) {
        mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount());
      }
    });

    // When each blink ends, its label's drawable is started as a frame animation. The layout image
    // must therefore be an AnimationDrawable, or the cast throws ClassCastException.
    Animation blinkAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_blink);
    blinkAnimation1.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        ((AnimationDrawable) mIvLabel1.getDrawable()).start();
      }
    });
    mIvLabel1.setAnimation(blinkAnimation1);
    // The start is posted to the view's queue, so it runs after the current setup pass.
    mIvLabel1.post(() -> blinkAnimation1.start());

    Animation blinkAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_blink);
    blinkAnimation2.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        ((AnimationDrawable) mIvLabel2.getDrawable()).start();
      }
    });
    mIvLabel2.setAnimation(blinkAnimation2);
    mIvLabel2.post(() -> blinkAnimation2.start());
  }

  @Override
  public final boolean onBackPressed() {
    // Always returns true, so the host treats every back press as handled by this fragment.
    if (ViewUtils.isVisible(mProDetails)) {
      ViewUtils.setVisible(mProDetails, false);
      ViewUtils
          .startAnimation(mProDetails, AnimationUtils.loadAnimation(getContext(), R.anim.view_scale_out));
    } else {
      FragmentFactory.removeFragment(getActivity(), getClass());
    }
    return true;
  }

  @OnClick({R.id.btn_subscribe, R.id.btn_back, R.id.tv_details, R.id.pro_details_back_btn})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Logs three events, then asks the presenter to buy the yearly product. Success comes back
      // later through onPurchaseSuccess.
      case R.id.btn_subscribe:
        Analytics.logEvent(mContext, "Pro_Status", "Click");
        Analytics.logEvent(this.mContext, "Entry_Pro_Buy", proFrom);
        Analytics.logEvent(mContext, "Pro页面点击购买：" + proFrom);
        ((ProPresenter) mPresenter).purchase(mActivity,
            "photocollage.photoeditor.photocollageeditor.vip.yearly");
        break;
      case R.id.tv_details:
        Analytics.logEvent(mContext, "Click_Pro", "Detail");
        // Made visible before the scale-in starts, so the animation plays on a shown view.
        ViewUtils.setVisible(mProDetails, true);
        ViewUtils
            .startAnimation(mProDetails, AnimationUtils.loadAnimation(getContext(), R.anim.view_scale_in));
        break;
      case R.id.btn_back:
        FragmentFactory.removeFragment(mActivity, SubscribeProFragment.class);
        break;
      case R.id.pro_details_back_btn:
        Analytics.logEvent(mContext, "Click_Pro", "Detail-Back");
        ViewUtils.setVisible(mProDetails, false);
        ViewUtils
            .startAnimation(mProDetails, AnimationUtils.loadAnimation(getContext(), R.anim.view_scale_out));
        break;
      default:
        break;
    }
  }

  @Override
  public final void onPurchaseSuccess() {
    Analytics.logEvent(this.mContext, "Entry_Pro_Success", proFrom);
    Analytics.logEvent(mContext, "Pro页面购买成功：" + proFrom);
    // The paywall is removed before the celebration fragment is added. The celebration is added
    // only when isProCelebrateNeeded allows it.
    FragmentFactory.removeFragment(mActivity, getClass());
    // The celebration is marked as shown before it is added, so the preference already reflects it
    // once the fragment goes in.
    if (AppPreferences.isProCelebrateNeeded(mContext)) {
      AppPreferences.setProCelebrateShown(mContext);
      FragmentFactory
          .addFragment(mActivity, ProCelebrateFrament.class, null, 2131296605,
              true);
    }
  }

  @Override
  public final void updatePrice(String price) {
    // Price updates can arrive after the fragment is detached. getResources on a detached fragment
    // throws IllegalStateException, so those updates are dropped.
    if (!this.isAdded()) {
      return;
    }
    mTvTip.setText(getResources().getString(R.string.text_free_trial_7_days, price));
    proDetailText.setText(getResources().getString(R.string.text_free_trial_detail, price));
  }

  @Override
  protected final String getFragmentName() {
    return "SubscribeFragment";
  }
}
