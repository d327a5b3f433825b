/*
 * Base activity for screens that load one value of type E through the support LoaderManager.
 * onCreateLoader hands back an ActivityLoader tied to this activity, and onLoadFinished passes the
 * result to onDataLoaded. Id 321 is the managed dialog that shows a LoadingDialog whose text comes
 * from the "message" argument.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;

public abstract class LoaderActivity<E> extends BaseActivity implements LoaderCallbacks<E> {

    public abstract void initViews();

    public abstract E loadData();

    public abstract void onDataLoaded(E data);

    @Override
    public final Dialog createDialog(int id, Bundle args) {
        Dialog result = null;
        // The method is final, so subclasses cannot add dialog ids; any id other than 321 yields
        // null.
        switch (id) {
            case 321:
                result = new LoadingDialog(this);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public final void prepareDialog(int id, Dialog dialog, Bundle args) {
        // With no arguments the dialog keeps its earlier message; a Bundle lacking "message"
        // passes null to setMessage.
        if (args != null && dialog != null) {
            String message = "";
            switch (id) {
                case 321:
                    message = args.getString("message");
                    ((LoadingDialog) dialog).setMessage(message);
                    break;
            }
        }
    }

    public final void dismissLoadingDialog() {
        dismissManagedDialog(321);
    }

    /** Called when a load starts, before loadData runs. */
    public void onLoadStarted() {
    }

    @Override
    public Loader<E> onCreateLoader(int id, Bundle args) {
        // Once the activity is finishing no loader is created and onLoadStarted is not called.
        if (!isAlive()) {
            return null;
        }
        onLoadStarted();
        return new ActivityLoader<E>(this, getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<E> loader, E data) {
        onDataLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<E> loader) {
    }

    /**
     * A convenient method to show a view
     *
     * @param view to show
     * @return this activity
     */
    public final LoaderActivity<E> showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * @return true if the Activity is not "finishing".
     */
    @Override
    public final boolean isAlive() {
        // Replaces the base check with isFinishing alone, on every API level.
        return !isFinishing();
    }
}
