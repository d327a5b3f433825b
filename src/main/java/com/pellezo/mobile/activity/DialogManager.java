/*
 * Caches dialogs by integer id and shows them on request. The first showDialog for an id asks the
 * host to create the dialog, and later calls reuse the cached entry. Each call stores the latest
 * arguments and passes them to prepareDialog before showing. The map is created lazily, so
 * dismissDialog before any showDialog does nothing.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

public final class DialogManager {
    private SparseArray<DialogEntry> dialogs;
    private DialogHost host;

    public DialogManager(DialogHost host) {
        this.host = host;
    }

    /**
     * Returns false only when the host creates no dialog for a new id. Such an id is not cached,
     * so the next call asks the host again. Otherwise it returns true, even when the dialog is not
     * shown.
     */
    public final boolean showDialog(int id, Bundle args) {
        if (dialogs == null) {
            dialogs = new SparseArray<DialogEntry>();
        }

        DialogEntry entry = dialogs.get(id);

        if (entry == null) {
            entry = new DialogEntry(this);
            Integer idi = id;
            entry.dialog = host.createDialog(idi, args);

            if (entry.dialog == null) {
                entry.dialog = null;
            } else {
                host.prepareDialog(idi, entry.dialog, args);
            }

            if (entry.dialog == null) {
                return false;
            }

            dialogs.put(id, entry);
        }

        entry.arguments = args;
        host.prepareDialog(id, entry.dialog, args);

        // Showing is skipped when the dialog is already visible or the host activity is null or
        // finishing. Exceptions from show are printed and not rethrown.
        if (entry.dialog != null && !entry.dialog.isShowing() && host.getHostActivity() != null && !host.getHostActivity().isFinishing()) {
            try {
                entry.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public final void dismissDialog(int i) {
        if (dialogs != null) {
            if (dialogs.get(i) != null) {
                dialogs.get(i).dialog.dismiss();
            }
        }
    }

}
