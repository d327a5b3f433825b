/*
 * Marks the owning load-more adapter for a spacer-height recalculation whenever its wrapped
 * adapter reports changed data.
 */
package com.pellezo.mobile.view;

import android.database.DataSetObserver;

final class AdapterChangeObserver extends DataSetObserver {
    final LoadMoreListAdapter owner;

    AdapterChangeObserver(LoadMoreListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.needsHeightUpdate = true;
    }
}
