package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.activity.adapter.ShareItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ResultPageView;

import java.io.File;

/**
 * Presenter of the result pages: the rate prompt and sharing the saved image.
 */
public class ResultPresenter extends BasePresenter<ResultPageView> {

    /**
     * Returns whether the rate prompt has been shown. The rate service is not rebuilt, so nothing
     * is shown and the flag comes back unchanged.
     */
    public boolean showRateIfNeeded(boolean hasPopupRate, Activity activity) {
        return hasPopupRate;
    }

    /**
     * Sends the saved image to the app of the tapped share row; "other" lets the user choose, and
     * a row without a package leaves the choice to the system.
     */
    public void shareImage(Activity activity, RecyclerView.ViewHolder viewHolder, String path) {
        ShareAdapter.ShareViewHolder holder = (ShareAdapter.ShareViewHolder) viewHolder;
        ShareAdapter adapter = (ShareAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        ShareItem item = adapter.getItem(holder.getShareId());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        String packageName = item.getPackageName();
        if ("other".equals(packageName)) {
            activity.startActivity(Intent.createChooser(intent, item.getLabel()));
            return;
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        activity.startActivity(intent);
    }
}
