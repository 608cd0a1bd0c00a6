/*
 * Shows one lifecycle owner's dialogs in turn: addShow queues a dialog and shows the head if idle,
 * each dismissal drops it and shows the next unshown one, and ON_DESTROY unregisters the manager
 * and clears the queue. Companion.getOrCreate keeps one manager per owner in the static map.
 */
package com.telvoro.winery.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvoro.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 弹窗管理类
 */
public final class DialogManager implements LifecycleEventObserver, BaseDialog.OnDismissListener {

    /**
     * An entry stays until its owner reaches ON_DESTROY.
     */
    public final static HashMap<LifecycleOwner, DialogManager> managers = new HashMap<>();
    public final List<BaseDialog> dialogs = new ArrayList<>();

    public DialogManager(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onDismiss(@Nullable BaseDialog dialog) {
        if (dialog != null)
            dialog.removeOnDismissListener(this);
        // Removing the dismissed dialog and then showing the first one not on screen advances the
        // queue; with [A, B], dismissing A shows B.
        dialogs.remove(dialog);
        for (BaseDialog next : dialogs) {
            if (!next.isShowing()) {
                next.addOnDismissListener(this);
                next.show();
                break;
            }
        }
    }

    public void addShow(@NonNull BaseDialog dialog) {
        // A dialog already on screen cannot be queued.
        if (dialog.isShowing()) throw new IllegalStateException("are you ok?");
        dialogs.add(dialog);
        // Only the head is shown; if it is already showing, the new dialog waits for the earlier
        // dismissals.
        dialog = dialogs.get(0);
        if (!dialog.isShowing()) {
            dialog.addOnDismissListener(this);
            dialog.show();
        }
    }

    public void clearShow() {
        if (dialogs.isEmpty()) return;
        BaseDialog dialog = dialogs.get(0);
        if (dialog.isShowing()) {
            // The listener goes first, so this dismissal does not reach onDismiss and show the
            // next dialog during clearing.
            dialog.removeOnDismissListener(this);
            dialog.dismiss();
        }
        dialogs.clear();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                managers.remove(source);
                source.getLifecycle().removeObserver(this);
                clearShow();
                break;
        }
    }

    public static final class Companion {
        @NonNull
        public DialogManager getOrCreate(@NonNull LifecycleOwner lifecycleOwner) {
            DialogManager dialogManager = managers.get(lifecycleOwner);
            if (dialogManager == null) {
                dialogManager = new DialogManager(lifecycleOwner);
                managers.put(lifecycleOwner, dialogManager);
            }
            return dialogManager;
        }
    }

    public static final Companion Companion = new Companion();
}
