package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.activity.adapter.ShareItem;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ResultPageView;
import com.jalralin.collagemaker.utils.IntentUtils;

import java.io.File;

/**
 * Presenter of the result pages: the rate prompt and sharing the saved image.
 */
public class ResultPresenter extends BasePresenter<ResultPageView> {

    /**
     * Shows the rate prompt unless it was shown on this page (hasPopupRate), the page is closing
     * or the user has rated; Rate opens the app's store page and records the rating. Returns
     * whether it has been shown.
     */
    public boolean showRateIfNeeded(boolean hasPopupRate, final Activity activity) {
        if (hasPopupRate || activity.isFinishing() || AppPreferences.hasRated(activity)) {
            return hasPopupRate;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.setRated(activity);
                        IntentUtils.openStore(activity);
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
        return true;
    }

    /**
     * Sends the saved image to the app of the tapped share row; "other" lets the user choose, and
     * a row without a package leaves the choice to the system; a missing app is told in a toast.
     */
    public void shareImage(Activity activity, RecyclerView.ViewHolder viewHolder, String path) {
        ShareAdapter.ShareViewHolder holder = (ShareAdapter.ShareViewHolder) viewHolder;
        ShareAdapter adapter = (ShareAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        ShareItem item = adapter.getItem(holder.getShareId());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, IntentUtils.getContentUri(activity, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String packageName = item.getPackageName();
        if ("other".equals(packageName)) {
            activity.startActivity(Intent.createChooser(intent, item.getLabel()));
            return;
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        IntentUtils.startActivity(activity, intent);
    }
}
