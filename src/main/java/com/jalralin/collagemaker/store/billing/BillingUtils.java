package com.jalralin.collagemaker.store.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.activity.CollageMakerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's purchase state: Pro, ad-free, and which store items are still locked. The state is
 * kept in memory, filled only from what the billing client reports through BillingManager, so
 * everything starts locked. A change is signalled by writing its key ("SubscribePro", the
 * remove-ads SKU or an item's key) into a SharedPreferences file that pages watch through
 * {@link #registerListener}; the values there only count changes and are never read as state.
 */
public final class BillingUtils {
    public static final String SKU_PRO_YEARLY = "photocollage.photoeditor.photocollageeditor.vip.yearly";
    public static final String SKU_REMOVE_ADS = "photocollage.photoeditor.photocollageeditor.removeads";
    /** The key that signals a change of the Pro state. */
    public static final String KEY_PRO = "SubscribePro";
    private static final String PREFS_NAME = "BillingState";

    /** Owned SKUs by SKU type, as the billing client last reported them. */
    private static final Map<String, Set<String>> OWNED_SKUS = new HashMap<String, Set<String>>();
    /** Store items that need an unlock or a purchase: item key -> the SKU that unlocks it. */
    private static final Map<String, String> LOCKED_ITEMS = new HashMap<String, String>();
    /** Prices from the SKU details the billing client reported. */
    private static final Map<String, String> PRICES = new HashMap<String, String>();

    private BillingUtils() {
    }

    /** The SKU type a purchase of this SKU goes through: only the yearly Pro is a subscription. */
    public static String getSkuType(String sku) {
        return SKU_PRO_YEARLY.equals(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    private static synchronized boolean isOwned(String sku) {
        Set<String> owned = OWNED_SKUS.get(getSkuType(sku));
        return sku != null && owned != null && owned.contains(sku);
    }

    /** Whether the Pro subscription is active. */
    public static boolean isPro(Context context) {
        return isOwned(SKU_PRO_YEARLY);
    }

    /** Whether the remove-ads product is owned (Pro is checked on its own). */
    public static boolean isAdRemoved(Context context) {
        return isOwned(SKU_REMOVE_ADS);
    }

    /** Ads show unless the user is Pro or has removed them. */
    public static boolean shouldShowAd(Context context) {
        return !isPro(context) && !isAdRemoved(context);
    }

    /**
     * Whether a store item still needs an unlock or a purchase: true for an item added through
     * {@link #addLockedItem} until its SKU is owned. Free and unknown items are not locked. Pro is
     * not checked here; callers check it themselves.
     */
    public static synchronized boolean isLocked(Context context, String key) {
        return LOCKED_ITEMS.containsKey(key) && !isOwned(LOCKED_ITEMS.get(key));
    }

    /**
     * Marks a store item (the catalog's type 1 or 2) as locked until the SKU that unlocks it is
     * owned. The store calls it for each such item it loads.
     */
    public static synchronized void addLockedItem(String key, String sku) {
        LOCKED_ITEMS.put(key, sku);
    }

    /** The SKUs of the locked items, for the price query. */
    static synchronized List<String> getLockedItemSkus() {
        List<String> skus = new ArrayList<String>();
        for (String sku : LOCKED_ITEMS.values()) {
            if (!TextUtils.isEmpty(sku) && !skus.contains(sku)) {
                skus.add(sku);
            }
        }
        return skus;
    }

    /** The SKU's price from its SKU details, or the fallback when none were reported. */
    public static synchronized String getPrice(Context context, String sku, String fallback) {
        String price = PRICES.get(sku);
        return TextUtils.isEmpty(price) ? fallback : price;
    }

    static synchronized void setPrice(String sku, String price) {
        PRICES.put(sku, price);
    }

    /**
     * Replaces the owned SKUs of one type with what the billing client reported, and signals the
     * keys whose state changed.
     */
    static void setPurchases(Context context, String skuType, List<Purchase> purchases) {
        Set<String> changed = new HashSet<String>();
        List<String> changedKeys = new ArrayList<String>();
        synchronized (BillingUtils.class) {
            Set<String> owned = new HashSet<String>();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    owned.add(purchase.getSku());
                }
            }
            Set<String> old = OWNED_SKUS.put(skuType, owned);
            if (old == null) {
                old = new HashSet<String>();
            }
            for (String sku : owned) {
                if (!old.contains(sku)) {
                    changed.add(sku);
                }
            }
            for (String sku : old) {
                if (!owned.contains(sku)) {
                    changed.add(sku);
                }
            }
            if (changed.contains(SKU_PRO_YEARLY)) {
                changedKeys.add(KEY_PRO);
            }
            if (changed.contains(SKU_REMOVE_ADS)) {
                changedKeys.add(SKU_REMOVE_ADS);
            }
            for (Map.Entry<String, String> item : LOCKED_ITEMS.entrySet()) {
                if (changed.contains(item.getValue())) {
                    changedKeys.add(item.getKey());
                }
            }
        }
        for (String key : changedKeys) {
            notifyChanged(context, key);
        }
    }

    /**
     * Tells the watching pages that the state under this key changed (Pro, ad-free, or an item's
     * lock or download). It changes no state itself.
     */
    public static void notifyChanged(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + 1).apply();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(CollageMakerApplication.getInstance()).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(CollageMakerApplication.getInstance()).unregisterOnSharedPreferenceChangeListener(listener);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
