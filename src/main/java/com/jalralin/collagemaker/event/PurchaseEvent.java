package com.jalralin.collagemaker.event;

/**
 * EventBus event: the purchase state was read again from billing (a purchase or a restore ended),
 * so pages that show it refresh.
 */
public class PurchaseEvent {
    /** The code for "purchase state read again"; posted after a restore, whatever its result. */
    public static final int STATE_UPDATED = 2;

    private final int code;

    public PurchaseEvent(int code) {
        this.code = code;
    }

    /** Whether subscribers should refresh from the purchase state. */
    public boolean isSuccess() {
        return code == STATE_UPDATED;
    }
}
