/*
 * Shows a scrolling list of store packages with up to two banner rows at the top, and turns taps
 * into purchase, download, use or font-import actions. The StoreAdapter binds the banner rows and
 * each package's action button from billing flags and StoreManager download progress. Download
 * callbacks come back through refreshProgress as "progress" partial rebinds, and purchase or
 * preference changes rebind everything through refreshPurchaseState. Listeners are registered in
 * onViewCreated and removed in onDestroyView, where the adapter is set to null so that later
 * callbacks return early. Actions that need storage save pendingAction and selectedItem, request
 * the permission, and are replayed in onRequestPermissionsResult.
 */
package com.jalralin.collagemaker.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.model.ImageSize;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.EventBusManager;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.collagemaker.event.PurchaseEvent;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFrament;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentExistUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.store.bean.ColoredStoreItem;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.R;
import com.zjsoft.baseadlib.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for store screens: subclasses supply row layouts, header count, margins, the item list, the
 * purchase fragment and the analytics screen name, and this class does the list, click and
 * permission handling.
 */
public abstract class BaseStoreFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, StoreManager.StoreChangeListener, StoreManager.DownloadProgressListener {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so every callback that can arrive
     * after teardown checks it first.
     */
    protected StoreAdapter adapter;
    protected RecyclerView recyclerView;
    protected TextView titleView;
    private View emptyView;
    /**
     * Holds only the entries that setItems kept; adapter positions are offset from these indexes
     * by the header count.
     */
    protected List<StickerStoreInfo> items = new ArrayList<>();
    /**
     * The item behind the last tap that may need storage permission, read again in
     * onRequestPermissionsResult when the grant arrives.
     */
    protected StickerStoreInfo selectedItem;
    /**
     * Reset at the start of each permission request, so at most one storage-access dialog appears
     * per request.
     */
    protected boolean storageDialogShown;
    /**
     * Which action to replay after a storage grant: 1 downloads selectedItem, 2 opens the font
     * import screen, 3 purchases selectedItem's product, 4 calls importFonts; it is not cleared
     * after use.
     */
    protected int pendingAction;
    /**
     * Rationale state taken just before the request, compared with the state after a denial.
     */
    protected boolean rationaleBeforeRequest;
    /**
     * Read by the StoreAdapter constructor to add the bar height to the first row's margin, so it
     * must be set from the arguments before the adapter is created.
     */
    protected boolean showTopBar = true;
    private AppCompatImageView closeButton;
    private AppCompatImageView emptyIcon;

    /**
     * viewType is 0 only for the pro banner at position 0 while the user is not pro, and 1 for
     * every other row.
     */
    protected abstract int getItemLayout(int viewType);

    /**
     * Number of rows before the first item; onBindViewHolder gives positions 0 and 1 banner
     * handling, and item index = position - header count.
     */
    protected abstract int getHeaderCount();

    /**
     * Added to the first visible row's top margin, together with the 56dp bar when the top bar is
     * shown.
     */
    protected abstract int getTopOffset();

    protected abstract int getItemTopMargin();

    /**
     * Receives the item's nameId; the adapter hides the name view before each bind, so any showing
     * is left to the subclass.
     */
    protected abstract void bindTitle(TextView textView, int nameId);

    /**
     * Called from the use button's tap with the tagged item.
     */
    protected abstract void onUseItem(StickerStoreInfo storeInfo);

    /**
     * Read only when onItemsLoaded reports a remote load; the result goes through setItems.
     */
    protected abstract List<StickerStoreInfo> getItems();

    /**
     * Must return a fragment ready for setStoreBean; onClick adds it to the container and the back
     * stack when an item row is tapped.
     */
    protected abstract PurchaseManager getPurchaseManager();

    /**
     * Logged as the screen event on view creation and each time the page becomes visible to the
     * user.
     */
    protected abstract String getScreenName();

    /**
     * Empty by default; runs when the import banner is tapped with storage permission, or after a
     * grant when pendingAction is 4.
     */
    protected void importFonts() {
    }

    /**
     * Looks up every child view once per inflated row; the badge and the shadows are only shown or
     * hidden by the adapter.
     */
    private final class StoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView nameText;
        private final TextView actionButton;
        private final ImageView thumbImage;
        private final View colorBar;
        private final View topShadow;
        private final View bottomShadow;
        private final View badgeView;

        private StoreViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(2131296966);
            nameText = itemView.findViewById(R.id.name);
            colorBar = itemView.findViewById(R.id.colorBar);
            actionButton = itemView.findViewById(2131296387);
            thumbImage = itemView.findViewById(R.id.thumb);
            topShadow = itemView.findViewById(R.id.shadowTop);
            bottomShadow = itemView.findViewById(R.id.shadowBottom);
            badgeView = itemView.findViewById(R.id.store_item_badge);
        }
    }

    /**
     * Row layout: position 0 is the pro banner, position 1 is the import-fonts or remove-ads
     * banner, and later rows are items. A banner that does not apply is collapsed to zero height
     * instead of being removed, so positions never shift.
     */
    @SuppressLint("DefaultLocale")
    protected final class StoreAdapter extends RecyclerView.Adapter {

        private int headerCount; // header count
        private int sideMargin; // left right margin
        private int itemTopMargin;
        private int firstItemTopMargin; // top margin of the first visible item
        private int itemWidth; // item width
        private int iconPadding; // padding of the import icon
        /**
         * The two purchase flags are cached here and changed only by refreshPurchaseState; the
         * other sizes are fixed when the adapter is built.
         */
        private boolean isAdFree;
        private boolean isPro;
        private boolean showProBanner;
        private boolean showImportBanner;

        /**
         * Takes every size from application resources and display metrics once, so the adapter
         * must be rebuilt for a new screen width to take effect.
         */
        StoreAdapter() {
            headerCount = getHeaderCount();
            final DisplayMetrics metrics = CollageMakerApplication.getInstance().getResources().getDisplayMetrics();
            sideMargin = CollageMakerApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.store_item_margin_side);
            itemTopMargin = getItemTopMargin();
            int topOffset = getTopOffset();
            firstItemTopMargin = topOffset + (showTopBar ? DimenUtils.dpToPx(CollageMakerApplication.getInstance(), 56.0F) : 0);
            // Full screen width minus both side margins; for example 1080 px wide with 16 px
            // margins gives 1080 - 32 = 1048.
            itemWidth = metrics.widthPixels - (sideMargin << 1);


            iconPadding = DimenUtils.dpToPx(CollageMakerApplication.getInstance(), 5.0F);
            isAdFree = BillingUtils.isAdRemoved(CollageMakerApplication.getInstance());
            isPro = BillingUtils.isPro(CollageMakerApplication.getInstance());
            // The remove-ads banner is possible only for a ProBannerStoreFragment hosted in
            // StoreActivity.
            showProBanner = BaseStoreFragment.this instanceof ProBannerStoreFragment && getActivity() instanceof StoreActivity;
            // The import banner shows only for an ImportFontsStoreFragment hosted outside
            // StoreActivity.
            showImportBanner = BaseStoreFragment.this instanceof ImportFontsStoreFragment && !(getActivity() instanceof StoreActivity);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayout(viewType), parent, false));
        }

        /**
         * Rereads both billing flags and rebinds every row, which collapses or shows the banners
         * and relabels the item buttons.
         */
        public final void refreshPurchaseState() {
            isAdFree = BillingUtils.isAdRemoved(CollageMakerApplication.getInstance());
            isPro = BillingUtils.isPro(CollageMakerApplication.getInstance());
            notifyDataSetChanged();
        }

        /**
         * When the user is pro, position 0 still uses view type 1 and is bound as a collapsed row.
         */
        @Override
        public final int getItemViewType(int position) {
            if (!isPro && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Holders are recycled, so the margins, visibility, id and text color are reset before
            // any branch sets its own values.
            final StoreViewHolder holder = (StoreViewHolder) viewHolder;
            // On a finishing activity or an empty list nothing is rebound, and the holder keeps
            // what it showed before.
            if (getActivity() == null || getActivity().isFinishing() || items.isEmpty()) {
                return;
            }
            boolean lastItem = false;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams(); // item view margin
            lp.leftMargin = sideMargin;
            lp.rightMargin = sideMargin;
            lp.topMargin = itemTopMargin;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
            // Gives the whole row the id that onClick handles for banner and item taps, told apart
            // by the row's tag.
            holder.itemView.setId(2131296949);
            holder.actionButton.setCompoundDrawablePadding(0);
            holder.actionButton.setTextColor(0xff202020);

            ViewUtils.setVisible(holder.nameText, false);
            ViewUtils.setVisible(holder.badgeView, false);
            // In the import-banner fragment the title is hidden and the action button shown by
            // default; position 1 reverses both.
            if (showImportBanner) {
                ViewUtils.setVisible(holder.titleText, false);
                ViewUtils.setVisible(holder.actionButton, true);
            }
            if (position == 0) {
                // A pro user gets no upgrade banner: zero height, zero margin and GONE, so the
                // next visible row takes the first-row margin instead.
                if (isPro) {
                    lp.topMargin = 0;
                    lp.height = 0;
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    ViewUtils.setVisible(holder.titleText, true);
                    ViewUtils.setVisible(holder.actionButton, true);
                    lp.topMargin = firstItemTopMargin;
                    ViewUtils.setVisible(holder.badgeView, true);
                    // Height follows the banner's 668x216 ratio; with itemWidth 1048 it is
                    // round(1048 * 216 / 668) = round(338.87) = 339.
                    final ImageSize thumbSize = new ImageSize(668, 216);
                    holder.titleText.setText(ViewUtils.formatTitle(getString(R.string.pro_title), getContext()));
                    final int displayWidth = itemWidth;
                    final int displayHeight = Math.round((float) displayWidth * thumbSize.getHeight() / thumbSize.getWidth());

                    holder.thumbImage.getLayoutParams().width = displayWidth;
                    holder.thumbImage.getLayoutParams().height = displayHeight;
                    holder.actionButton.setText(getString(R.string.upgrade));
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_pro);
                    // The button gets the id of onClick's purchase branch, which passes its string
                    // tag to StoreManager.purchase; a tap on the row itself opens
                    // SubscribeProFragment.
                    holder.actionButton.setId(2131296950);
                    holder.actionButton.setTag("photocollage.photoeditor.photocollageeditor.vip.yearly");
                    holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                    holder.itemView.setTag("photocollage.photoeditor.photocollageeditor.vip.yearly");
                    holder.itemView.setOnClickListener(BaseStoreFragment.this);
                    Glide.with(BaseStoreFragment.this).load(R.drawable.store_img_pro)
                            .dontAnimate().override(displayWidth, displayHeight)
                            .into(holder.thumbImage);

                    holder.topShadow.setVisibility(View.GONE);
                    holder.bottomShadow.setVisibility(View.GONE);
                }

            } else if (position == 1) {
                // Import banner: it becomes the first visible row when position 0 is collapsed for
                // a pro user, so it takes the first-row margin in that case.
                if (showImportBanner) {
                    lp.topMargin = isPro ? firstItemTopMargin : itemTopMargin;

                    // Fixed 668:98 ratio; with itemWidth 1048 the height is round(102704 / 668) =
                    // round(153.75) = 154.
                    final int displayHeight = Math.round(itemWidth * 98.0f / 668.0f);
                    holder.thumbImage.getLayoutParams().width = itemWidth;
                    holder.thumbImage.getLayoutParams().height = displayHeight;
                    holder.thumbImage.setImageResource(R.drawable.store_img_import_fonts);

                    holder.titleText.setText(ViewUtils.formatTitle(getString(R.string.import_font), getContext()));
                    ViewUtils.setVisible(holder.titleText, true);
                    ViewUtils.setVisible(holder.actionButton, false);

                    // onClick matches this tag and runs importFonts, or first asks for storage
                    // permission.
                    holder.itemView.setTag("ImportFonts");
                    holder.itemView.setOnClickListener(BaseStoreFragment.this);
                } else {
                    // The remove-ads banner is collapsed when ads are already removed, when the
                    // user is pro, or when this fragment does not show it.
                    if (isAdFree || isPro || !showProBanner) {
                        lp.topMargin = 0;
                        lp.height = 0;
                        holder.itemView.setVisibility(View.GONE);
                    } else {
                        final ImageSize thumbSize = new ImageSize(668, 216);
                        holder.titleText.setText(getString(R.string.to_remove_ad));
                        final int displayWidth = itemWidth;
                        final int displayHeight = Math.round((float) displayWidth * thumbSize.getHeight() / thumbSize.getWidth());
                        holder.thumbImage.getLayoutParams().width = displayWidth;
                        holder.thumbImage.getLayoutParams().height = displayHeight;
                        // The button text comes from StoreManager.getPrice for this product, with
                        // a fixed price text passed as the second argument.
                        holder.actionButton.setText(StoreManager.getInstance().getPrice("photocollage.photoeditor.photocollageeditor.removeads", "$2.99"));
                        holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_pro);
                        holder.actionButton.setId(2131296950);
                        holder.actionButton.setTag("photocollage.photoeditor.photocollageeditor.removeads");
                        holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        holder.itemView.setTag("photocollage.photoeditor.photocollageeditor.removeads");
                        holder.itemView.setOnClickListener(BaseStoreFragment.this);
                        Glide.with(BaseStoreFragment.this).load(R.drawable.store_img_remove_ads)
                                .dontAnimate().override(displayWidth, displayHeight)
                                .into(holder.thumbImage);
                        holder.topShadow.setVisibility(View.GONE);
                        holder.bottomShadow.setVisibility(View.GONE);
                    }
                }
            } else {
                // A pro user with no import banner has rows 0 and 1 both collapsed, so row 2 is
                // the first visible one and takes the first-row margin.
                if (isPro && !showImportBanner && position == 2) {
                    lp.topMargin = firstItemTopMargin;
                } else {
                    lp.topMargin = itemTopMargin;
                }
                // For example, with 2 header rows, position 5 binds items[3].
                int itemPosition = position - headerCount;

                final StickerStoreInfo item = items.get(itemPosition);
                String titleColor = item.thumbInfo.titleColor;
                // An empty color string falls back to near-black; a non-empty one goes through
                // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
                holder.titleText.setTextColor(TextUtils.isEmpty(titleColor) ? 0xff202020 : Color.parseColor(titleColor));
                StoreItemDetail detail = StoreItemInfoUtils.getItemDetail(item);
                bindTitle(holder.nameText, item.nameId);
                // Only ColoredStoreItem entries with a non-empty color show the color bar; the bar
                // is hidden in every other case.
                if (item instanceof ColoredStoreItem) {
                    String color = ((ColoredStoreItem) item).color;
                    if (!TextUtils.isEmpty(color)) {
                        holder.colorBar.setBackgroundColor(Color.parseColor(color));
                        ViewUtils.setVisible(holder.colorBar, true);
                    } else {
                        ViewUtils.setVisible(holder.colorBar, false);
                    }
                } else {
                    ViewUtils.setVisible(holder.colorBar, false);
                }
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // With no detail, the title text is not set by this bind.
                if (detail != null) {
                    holder.titleText.setText(ViewUtils.formatTitle(detail.title, getContext()));
                }

                // Null progress means the store reports no download for this package. Otherwise -1
                // means the download failed, and any other value is shown as a percentage, e.g.
                // 42 becomes "42%".
                Integer prog = StoreManager.getInstance().getDownloadProgress(item.packageName);
                if (prog != null) {
                    if (prog == -1) {
                        holder.actionButton.setText(R.string.waiting);
                        holder.actionButton.setTextColor(getResources().getColor(R.color.white));
                        holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_retry);
                        // The failed state keeps the download id and listener, so a tap goes
                        // through the download path again.
                        holder.actionButton.setId(2131296951);
                        holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                    } else {
                        holder.actionButton.setText(String.format("%d%%", prog));
                        holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_active);
                        holder.actionButton.setOnClickListener(null);
                    }

                } else {
                    // A locked item is labeled by type: type 1 offers a TTF install with an icon
                    // and the import id, type 2 shows its price and uses the purchase id, and any
                    // other type uses the download id.
                    if (isItemLocked(item)) {
                        if (item.type == 1) { // ttf
                            holder.actionButton.setText(R.string.install);
                            holder.actionButton.setId(R.id.import_ttf);
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_install);
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.font_import, 0, 0, 0);
                            holder.actionButton.setCompoundDrawablePadding(iconPadding);
                        } else if (item.type == 2) {
                            if (detail != null) {
                                holder.actionButton.setText(StoreManager.getInstance().getPrice(item.productId, detail.price));
                            }
                            holder.actionButton.setId(2131296950);
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_install);
                        } else {
                            holder.actionButton.setText(R.string.install);
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_install);
                            holder.actionButton.setId(2131296951);
                        }
                    } else {
                        // An unlocked item either opens with the use id when it is already
                        // downloaded, or shows install and the download id.
                        if (StoreManager.isDownloaded(item)) {
                            holder.actionButton.setText(R.string.using);
                            holder.actionButton.setTextColor(getResources().getColor(R.color.white));
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_active);
                            holder.actionButton.setId(R.id.use);
                        } else {
                            holder.actionButton.setText(R.string.install);
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_install);
                            holder.actionButton.setId(2131296951);
                        }
                    }
                }
                // A percentage takes no tap until the download ends.
                holder.actionButton.setOnClickListener(prog != null && prog != -1 ? null : BaseStoreFragment.this);
                // Every branch routes through onClick, which reads this tag as the item to act on.
                holder.actionButton.setTag(item);

                final String thumbUrl = item.thumbInfo.url;
                final ImageSize thumbSize = item.thumbInfo.size;
                final int displayWidth = itemWidth;
                // Height keeps the thumbnail's own aspect; for a 600x300 thumb and width 1048 it
                // is round(1048 * 300 / 600) = 524.
                final int displayHeight = Math.round((float) displayWidth * thumbSize.getHeight() / thumbSize.getWidth());
                holder.thumbImage.getLayoutParams().width = displayWidth;
                holder.thumbImage.getLayoutParams().height = displayHeight;
                holder.itemView.setTag(item);
                holder.itemView.setOnClickListener(BaseStoreFragment.this);
                // The last item repeats its top margin below itself; with 2 header rows and 10
                // items that is position 11.
                lastItem = position == items.size() - 1 + headerCount;
                if (lastItem) {
                    lp.bottomMargin = lp.topMargin;
                } else {
                    lp.bottomMargin = 0;
                }
                // The source is kept in Glide's disk cache and the image is drawn at the computed
                // row size; StoreImageTarget also receives the shadow views and the url.
                Glide.with(BaseStoreFragment.this)
                        .load(thumbUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(new ColorDrawable(Color.WHITE))
                        .dontAnimate().override(displayWidth, displayHeight)
                        .into(new StoreImageTarget(holder.thumbImage, holder.topShadow, holder.bottomShadow, thumbUrl));
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
            final StoreViewHolder holder = (StoreViewHolder) viewHolder;

            // Same as position >= headerCount; banner rows always take the full bind.
            if (position > headerCount - 1 && !items.isEmpty()) {
                int itemPosition = position - headerCount;

                final StickerStoreInfo item = items.get(itemPosition);
                holder.actionButton.setTextColor(0xff202020);
                // With several queued payloads, the update runs if any one of them is "progress".
                if (payloads.indexOf("progress") >= 0) {

                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    Integer prog = StoreManager.getInstance().getDownloadProgress(item.packageName);
                    if (prog != null) {
                        // A failed download (-1) turns the button into a retry that goes back into
                        // the download branch of onClick.
                        if (prog == -1) {
                            holder.actionButton.setText(R.string.waiting);
                            holder.actionButton.setTextColor(getResources().getColor(R.color.white));
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_retry);
                            holder.actionButton.setId(2131296951);
                            holder.actionButton.setTag(item);
                            holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        } else {
                            // A running download shows its percent and takes no taps until a later
                            // update changes its state.
                            holder.actionButton.setText(String.format("%d%%", prog));
                            holder.actionButton.setTextColor(getResources().getColor(R.color.white));
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_active);
                            holder.actionButton.setTag(item);
                            holder.actionButton.setOnClickListener(null);
                        }
                    } else {
                        // When no download is tracked, the button is set from the downloaded state
                        // alone: use when the item is on disk, otherwise install.
                        if (StoreManager.isDownloaded(item)) {
                            holder.actionButton.setText(R.string.using);
                            holder.actionButton.setTextColor(getResources().getColor(R.color.white));
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_active);
                            holder.actionButton.setTag(item);
                            holder.actionButton.setId(R.id.use);
                            holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        } else {
                            holder.actionButton.setText(R.string.install);
                            holder.actionButton.setBackgroundResource(R.drawable.bg_store_btn_install);
                            holder.actionButton.setTag(item);
                            holder.actionButton.setId(2131296951);
                            holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }

        }

        @Override
        public final int getItemCount() {
            // Zero rows while there are no items, so the banners stay hidden as well until the
            // first items arrive.
            return (items == null || items.isEmpty()) ? 0 : items.size() + headerCount;
        }
    }

    /**
     * A pro user has every package unlocked; otherwise BillingUtils decides per package name.
     */
    protected static boolean isItemLocked(StickerStoreInfo item) {
        return !BillingUtils.isPro(CollageMakerApplication.getInstance())
                && BillingUtils.isLocked(CollageMakerApplication.getInstance(), item.packageName);
    }

    /**
     * Refills the same list object in place, which keeps the adapter's reference valid, and drops
     * entries of type -1 while keeping the order of the rest.
     */
    protected void setItems(List<StickerStoreInfo> list) {
        items.clear();
        for (StickerStoreInfo item : list) {
            if (item.type != -1) {
                items.add(item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        // A subclass that sets items to null stops setup here; onResume then removes the fragment.
        if (items == null) {
            return;
        }

        if (getArguments() != null) {
            showTopBar = getArguments().getBoolean("STORE_SHOW_TOPBAR", true);
        }
        // Screen events are logged unless the arguments set STORE_FROM to true.
        if (getArguments() == null || !getArguments().getBoolean("STORE_FROM", false)) {
            Analytics.logEvent(getContext(), "Screen", getScreenName());
            Analytics.logEvent(getContext(), getScreenName());
        }


        final View topBar = view.findViewById(2131297025);
        topBar.setAlpha(.9f);
        ViewUtils.setVisible(topBar, showTopBar);
        titleView = topBar.findViewById(2131296447);
        topBar.findViewById(R.id.button_back).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter = new StoreAdapter());
        final View scrollTopButton = view.findViewById(R.id.scroll_to_top);
        scrollTopButton.setOnClickListener(this);
        // The scroll-to-top button shows whenever the first visible row is not position 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                final int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                ViewUtils.setVisible(scrollTopButton, pos > 0);
            }
        });
        emptyView = view.findViewById(R.id.layout_empty);
        closeButton = view.findViewById(R.id.close_retry);
        emptyIcon = view.findViewById(R.id.empty_icon);
        closeButton.setOnClickListener(this);

        // With no items yet, the animated empty icon acts as a loading sign and the error layout
        // stays hidden until onItemsLoaded reports a failed load.
        if (items == null || items.isEmpty()) {
            ViewUtils.setVisible(emptyIcon, true);
            ViewUtils.startAnimation(emptyIcon);
            ViewUtils.setVisible(emptyView, false);
        } else {
            ViewUtils.stopAnimation(emptyIcon);
            ViewUtils.setVisible(emptyIcon, false);
        }

        BillingUtils.registerListener(this);
        StoreManager.getInstance().addListener(this);
        StoreManager.getInstance().addDownloadProgressListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment with no item list removes itself, allowing state loss because this can run
        // after state is saved.
        if (items == null && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the listeners are removed, so a callback arriving in between sees a null
        // adapter and returns.
        adapter = null;
        super.onDestroyView();
        EventBusManager.getInstance().unregister(this);
        BillingUtils.unregisterListener(this);
        StoreManager.getInstance().removeListener(this);
        StoreManager.getInstance().removeDownloadProgressListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Frees Glide's memory cache of store thumbnails when the fragment goes away for good.
            Glide.get(getActivity()).clearMemory();
        }
    }

    @Subscribe
    public void onEvent(PurchaseEvent event) {
        if (event.isSuccess()) {
            refreshItems();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.logEvent(CollageMakerApplication.getInstance(), "Screen", getScreenName());
            Analytics.logEvent(CollageMakerApplication.getInstance(), getScreenName());

            if (items == null || items.isEmpty()) {
                ViewUtils.setVisible(emptyIcon, true);
                ViewUtils.startAnimation(emptyIcon);
                ViewUtils.setVisible(emptyView, false);
            } else {
                ViewUtils.stopAnimation(emptyIcon);
                ViewUtils.setVisible(emptyIcon, false);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (!ClickUtils.isValidClick("sclick:button-click") || !isAdded()
                || getActivity() == null || getActivity().isFinishing() || items == null) {
            return;
        }
        switch (v.getId()) {
            // Hides the error layout, brings back the loading animation and asks StoreManager to
            // load again; onItemsLoaded then updates the screen.
            case R.id.close_retry:
                ViewUtils.setVisible(emptyView, false);
                ViewUtils.setVisible(emptyIcon, true);
                ViewUtils.startAnimation(emptyIcon);
                StoreManager.getInstance().retryLoad();
                break;

            case R.id.button_back:
                FragmentFactory.removeFragment(getActivity(), getClass());
                break;
            case R.id.scroll_to_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            // Row taps: an item tag opens the subclass's purchase fragment for that item, and a
            // string tag selects the remove-ads, pro or import-fonts banner action.
            case 2131296949:
                if (v.getTag() instanceof StickerStoreInfo) {
                    Analytics.logEvent(getContext(), "Click_Store", "Banner");
                    final PurchaseManager purchaseManager = getPurchaseManager();
                    // The store bean is set before the fragment is added, and it carries the
                    // simple name of this subclass along with the item.
                    purchaseManager.setStoreBean((StickerStoreInfo) v.getTag(), getClass().getSimpleName());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.activity_in, R.anim.activity_out, R.anim.activity_in, R.anim.activity_out)
                            .add(2131296606, purchaseManager, purchaseManager.getClass().getName())
                            .addToBackStack(null).commitAllowingStateLoss();
                } else if (v.getTag() instanceof String) {
                    if ("photocollage.photoeditor.photocollageeditor.removeads".equals(v.getTag())) {
                        Analytics.logEvent(getContext(), "Click_Store", "RemoveAds");
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.activity_in, R.anim.activity_out)
                                .add(2131296606, new RemoveAdsFragment())
                                .addToBackStack(null).commitAllowingStateLoss();
                    } else if ("photocollage.photoeditor.photocollageeditor.vip.yearly".equals(v.getTag())) {
                        Analytics.logEvent(getContext(), "商店里点击Pro Banner");
                        Bundle bundle = new Bundle();
                        bundle.putString("PRO_FROM", "Store");
                        FragmentFactory.addFragment((AppCompatActivity) getActivity(), SubscribeProFragment.class, bundle, 2131296605, true);
                    } else if ("ImportFonts".equals(v.getTag())) {
                        if (PermissionUtils.hasStoragePermission(getContext())) {
                            importFonts();
                        } else {
                            // Without storage access the import is saved as action 4 and replayed
                            // after the grant.
                            pendingAction = 4;
                            requestStoragePermission();
                        }
                    }
                }
                break;
            case R.id.import_ttf: //import ttf
                // Saved before the permission check so that the grant path can open the import
                // screen for the same item.
                selectedItem = (StickerStoreInfo) v.getTag();
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    FragmentFactory.showImportFontFragment((AppCompatActivity) getActivity(), selectedItem);
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.use:
                Analytics.logEvent(getContext(), "Click_Store", "Use");
                onUseItem((StickerStoreInfo) v.getTag());
                break;
            // Download taps check the network first; without it a toast is shown and neither
            // selectedItem nor pendingAction changes.
            case 2131296951:
                Analytics.logEvent(getContext(), "Click_Store", "Download");
                if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getInstance())) {
                    ToastUtils.show(CollageMakerApplication.getInstance().getString(R.string.t_no_network), Toast.LENGTH_SHORT);
                    return;
                }
                selectedItem = (StickerStoreInfo) v.getTag();
                if (PermissionUtils.hasStoragePermission(getActivity())) {
                    StoreManager.getInstance().download(selectedItem);
                } else {
                    pendingAction = 1;
                    requestStoragePermission();
                }
                break;
            // A string tag from a banner is bought at once, while an item purchase first needs
            // storage permission and is otherwise saved as action 3.
            case 2131296950:
                if (v.getTag() instanceof String) {
                    StoreManager.getInstance().purchase(getActivity(), (String) v.getTag());
                } else if (v.getTag() instanceof StickerStoreInfo) {
                    selectedItem = (StickerStoreInfo) v.getTag();
                    if (PermissionUtils.hasStoragePermission(getContext())) {
                        StoreManager.getInstance().purchase(getActivity(), selectedItem.productId);
                    } else {
                        pendingAction = 3;
                        requestStoragePermission();
                    }
                }
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        LogUtils.debug("BaseStoreFragment", "onSharedPreferenceChanged key = " + key);
        if (items == null || adapter == null || key == null) {
            return;
        }
        if (key.equals("photocollage.photoeditor.photocollageeditor.removeads")) {
            adapter.refreshPurchaseState();
        } else if (key.equals("SubscribePro")) {
            adapter.refreshPurchaseState();
            if (BillingUtils.isPro(getContext()) && AppPreferences.isProCelebrateNeeded(getContext())
                    && !FragmentExistUtils.isFragmentAdded((AppCompatActivity) getActivity(), SubscribeProFragment.class)) {
                AppPreferences.setProCelebrateShown(getContext());
                FragmentFactory.addFragment((AppCompatActivity) getActivity(), ProCelebrateFrament.class, null, 2131296605, true);
            }
        }
    }

    /**
     * Safe to call at any time: it does nothing before the adapter exists or after onDestroyView.
     */
    public final void refreshItems() {
        if (adapter != null) {
            adapter.refreshPurchaseState();
        }
    }

    /**
     * Every download callback (start, progress, finish, failure) turns into the same partial
     * rebind of the rows for that package.
     */
    @Override
    public final void onDownloadStarted(String name) {
        refreshProgress(name);
    }

    @Override
    public final void onDownloadProgress(String name, int progress) {
        refreshProgress(name);
    }

    @Override
    public final void onDownloadFinished(String name) {
        refreshProgress(name);
    }

    @Override
    public final void onDownloadFailed(String name) {
        refreshProgress(name);
    }

    /**
     * Sends the "progress" payload to each row whose package name matches; the row position is the
     * item index plus the header count, for example index 3 with 2 header rows gives position 5.
     */
    private void refreshProgress(String name) {
        if (adapter == null || items == null) {
            return;
        }
        final int len = items.size();
        for (int i = 0; i < len; i++) {
            StickerStoreInfo item = items.get(i);
            if (TextUtils.equals(name, item.packageName)) {
                adapter.notifyItemChanged(i + adapter.headerCount, "progress");
            }
        }
    }

    @Override
    public void onItemsLoaded(int loader, boolean remote) {
        if (remote) {
            setItems(getItems());
            ViewUtils.stopAnimation(emptyIcon);
            ViewUtils.setVisible(emptyIcon, false);
            ViewUtils.setVisible(emptyView, false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (items == null || items.isEmpty()) {
            ViewUtils.setVisible(emptyView, true);
        }
    }

    /**
     * Shows the storage-access tip first when AppPreferences asks for it, and its allow button
     * starts the system request. Cancelling the tip keeps pendingAction but starts no request, so
     * nothing is replayed.
     */
    private void requestStoragePermission() {
        if (getActivity() == null) {
            return;
        }
        // Allows one storage-access dialog per request; getStorageAccessFragment returns null once
        // a dialog was shown in this flow. rationaleBeforeRequest keeps the rationale state from
        // before the request for the denial branch.
        storageDialogShown = false;
        rationaleBeforeRequest = PermissionUtils.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (AppPreferences.shouldShowStorageAccessTip(getActivity())) {
            final AllowStorageAccessFragment fragment = getStorageAccessFragment();
            if (fragment != null) {
                fragment.setListener(new AllowStorageAccessFragment.StorageAccessListener() {
                    @Override
                    public final void onAllow() {
                        PermissionUtils.requestStoragePermission(BaseStoreFragment.this);
                    }

                    @Override
                    public final void onCancel() {
                    }
                });
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Returns a newly shown dialog the first time after storageDialogShown was reset, and null
     * after that.
     */
    private AllowStorageAccessFragment getStorageAccessFragment() {
        AllowStorageAccessFragment storageAccessFragment = null;
        if (!storageDialogShown) {
            storageDialogShown = true;
            storageAccessFragment = FragmentFactory.showAllowStorageAccessFragment((AppCompatActivity) getActivity());
        }
        return storageAccessFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // storage permission request
        if (requestCode == PermissionUtils.REQUEST_CODE_STORAGE) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                StoreManager.getInstance().loadLocalData();
                refreshItems();
                if (pendingAction == 1) {
                    StoreManager.getInstance().download(selectedItem);
                } else if (pendingAction == 2) {
                    FragmentFactory.showImportFontFragment((AppCompatActivity) getActivity(), selectedItem);
                } else if (pendingAction == 3) {
                    StoreManager.getInstance().purchase(getActivity(), selectedItem.productId);
                } else if (pendingAction == 4) {
                    importFonts();
                }
                Analytics.logEvent(getActivity(), "Permission", "true");
            } else {
                Analytics.logEvent(getActivity(), "Permission", "false");
                if (AppPreferences.shouldShowStorageAccessTip(getActivity())) {
                    // Settings are offered only for a denial for good: the rationale check was true
                    // before this request and is false now. If no dialog can be shown here,
                    // settings open directly.
                    if (!PermissionUtils.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && rationaleBeforeRequest) {
                        // The same one-dialog rule applies here: the dialog's allow button opens
                        // the permission settings.
                        final AllowStorageAccessFragment fragment = getStorageAccessFragment();
                        if (fragment != null) {
                            fragment.setListener(new AllowStorageAccessFragment.StorageAccessListener() {
                                @Override
                                public final void onAllow() {
                                    FragmentFactory.showStoragePermissionSettings((AppCompatActivity) getActivity());
                                }

                                @Override
                                public final void onCancel() {
                                }
                            });
                        } else {
                            FragmentFactory.showStoragePermissionSettings((AppCompatActivity) getActivity());
                        }
                    }
                }
                // Every denial is recorded in preferences, whether or not a dialog was shown.
                AppPreferences.setStoragePermissionDenied(getActivity());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
