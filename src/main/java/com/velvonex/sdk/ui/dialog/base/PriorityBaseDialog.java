/*
 * Queues the SDK's priority dialogs so that one shows at a time. The shared static state (WAITING,
 * sShowing and sQueueCounter) is changed by show directly and, through dismiss, by leaveQueue on
 * the main thread; show itself does no thread switch. A dismiss frees the slot, and showNext then
 * polls the queue until one window actually opens. A dialog whose activity is gone is skipped and
 * dropped.
 */
package com.velvonex.sdk.ui.dialog.base;

import android.app.Activity;
import android.content.Context;

import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.PriorityQueue;

/**
 * A dialog that takes its turn: only one priority dialog shows at a time. show() on another one
 * while one is up puts it in a queue, and when the shown one is dismissed the waiting dialog with
 * the highest priority shows next (equal priorities in the order show() was called). A dialog
 * that is already up is never pushed aside, whatever the priority of the newcomer.
 */
public abstract class PriorityBaseDialog extends BaseDialog {
    private static final String TAG = "PriorityBaseDialog";

    /**
     * Highest priority first; among equal priorities the one queued first.
     */
    private static final PriorityQueue<PriorityBaseDialog> WAITING = new PriorityQueue<>(11,
            (a, b) -> a.mPriority != b.mPriority ? Integer.compare(b.mPriority, a.mPriority)
                    : Long.compare(a.mQueueOrder, b.mQueueOrder));
    private static PriorityBaseDialog sShowing;
    /**
     * Grows once for each queued dialog and gives it its tie-break rank; a dialog keeps that rank
     * while it waits.
     */
    private static long sQueueCounter;

    private int mPriority;
    private long mQueueOrder;

    public PriorityBaseDialog(Context context, int priority) {
        super(context);
        mPriority = priority;
    }

    public PriorityBaseDialog(Context context, int themeResId, int priority) {
        super(context, themeResId);
        mPriority = priority;
    }

    /**
     * A waiting dialog is re-queued so its new priority takes effect.
     */
    public void setPriority(int priority) {
        // PriorityQueue does not reorder an element whose key changes in place, so the dialog is
        // taken out, changed and added back. Its rank is kept, so among equal priorities it stays
        // where it was.
        if (WAITING.remove(this)) {
            mPriority = priority;
            WAITING.add(this);
        } else {
            mPriority = priority;
        }
    }

    /**
     * Dialogs whose controls all live in the page or need no wiring keep this; the others
     * override it.
     */
    @Override
    public void initListener() {
        Log.d(TAG, "initListener", "no listener", "dialog", getClass().getSimpleName());
    }

    @Override
    public void show() {
        // A showing dialog whose activity died does not count as up, so the newcomer takes the
        // slot. The old one is left as it is; its later dismiss leaves sShowing alone, since
        // sShowing no longer points to it.
        if (sShowing != null && sShowing != this && sShowing.isUp()) {
            // A second show() on a waiting dialog neither adds a copy nor loses its place.
            if (!WAITING.contains(this)) {
                mQueueOrder = sQueueCounter++;
                WAITING.add(this);
            }
            Log.d(TAG, "show", "queued", "dialog", getClass().getSimpleName(), "priority", mPriority,
                    "showing", sShowing.getClass().getSimpleName());
            return;
        }
        // show() on the dialog already up does nothing.
        if (sShowing == this && isShowing()) {
            return;
        }
        // Taken out of the queue in case it was waiting, since it shows now.
        WAITING.remove(this);
        sShowing = this;
        // If it cannot show, the slot is freed and the queue gets its turn, so one failure does
        // not stall the others.
        if (!showNow()) {
            sShowing = null;
            showNext();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.dismiss may be called from any thread; the queue is only touched on the main one.
        ThreadPoolUtils.runOnMainThread(this::leaveQueue);
    }

    private void leaveQueue() {
        // Also drops a waiting dialog, so dismissing one that never showed takes it out of the
        // queue.
        WAITING.remove(this);
        if (sShowing == this) {
            sShowing = null;
            showNext();
        }
    }

    private static void showNext() {
        // Example: waiting priorities 3000 and 5, and the 3000 dialog's activity is gone. That
        // dialog is polled first, fails and clears the slot, and the 5 dialog shows in the same
        // loop. A skipped dialog is not put back.
        while (sShowing == null && !WAITING.isEmpty()) {
            PriorityBaseDialog next = WAITING.poll();
            sShowing = next;
            if (!next.showNow()) {
                sShowing = null;
            }
        }
    }

    /**
     * Shows the window now, keeping the game's immersive mode. False when the activity it belongs
     * to is gone, so the queue moves on instead of waiting for a dialog that never shows.
     */
    private boolean showNow() {
        if (!ownerAlive()) {
            Log.w(TAG, "showNow", "activity gone, skipped", "dialog", getClass().getSimpleName());
            return false;
        }
        try {
            focusNotAle();
            // BaseDialog's show, which is the platform one, not this class's, so this call does
            // not queue again.
            super.show();
            clearFocusNotAle();
            Log.d(TAG, "showNow", "shown", "dialog", getClass().getSimpleName(), "priority", mPriority);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "showNow", "show failed", e);
            return false;
        }
    }

    /**
     * A dialog whose activity was destroyed stays "showing" without a dismiss, so it must not keep
     * the others waiting.
     */
    private boolean isUp() {
        return isShowing() && ownerAlive();
    }

    private boolean ownerAlive() {
        Activity owner = getOwnerActivity();
        // A dialog with no owner activity counts as alive.
        return owner == null || (!owner.isFinishing() && !owner.isDestroyed());
    }
}
