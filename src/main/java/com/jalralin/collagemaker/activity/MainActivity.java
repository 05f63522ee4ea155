package com.jalralin.collagemaker.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.R;

import butterknife.ButterKnife;

/** The home screen: the entries to every editor, the pro page, settings and the gift. */
public class MainActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    ImageView mHomeGift;
    TextView mTvCollage;
    TextView mTvPinBoard;
    TextView mTvEdit;
    TextView mTvMirror;
    FrameLayout mProgressView;
    FrameLayout mMainLayout;
    AppCompatImageView mBtnPro;
    TextView mNewMark;

    @Override
    protected String getScreenName() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.nav_collage:
            case R.id.nav_edit:
            case R.id.nav_mirror:
            case R.id.nav_camera:
            case R.id.pinboard_entry:
            case R.id.nav_more:
            case R.id.btn_pro:
            case R.id.home_gift:
            default:
                break;
        }
    }
}
