package com.jalralin.collagemaker.activity.adapter;

/**
 * One target of the result page's share row: its id, icon, label and the package of the app it
 * shares to ("other" for the system chooser, empty for no fixed app).
 */
public final class ShareItem {
    private final int id;
    private final int iconRes;
    private final String label;
    private final String packageName;

    public ShareItem(int id, int iconRes, String label, String packageName) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
