/*
 * Base fragment that loads one value of type E through the support LoaderManager and offers small
 * view helpers. onCreateLoader returns a FragmentLoader bound to this fragment and the application
 * context, or null when detached. The result reaching onLoadFinished is ignored here, so
 * subclasses override it to use the data. Id 23131 is the managed loading dialog: showLoading puts
 * a message in the arguments, createDialog builds a LoadingDialog and prepareDialog copies the
 * message in.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * A loader fragment
 *
 */
public abstract class LoaderFragment<E> extends BaseFragment implements
        LoaderCallbacks<E> {
    public abstract void initViews();

    public abstract E loadData();

    @Override
    public Dialog createDialog(int id, Bundle args) {
        Dialog result = null;
        switch (id) {
        case 23131:
            // A detached fragment gets no dialog, since LoadingDialog needs an activity as its
            // context.
            if (getActivity() != null) {
                result = new LoadingDialog(getActivity());
            }
            break;

        default:
            break;
        }
        return result;
    }

    @Override
    public void prepareDialog(int id, Dialog dialog, Bundle args) {
        if (args != null && dialog != null) {
            String message = "";
            switch (id) {
            case 23131:
                message = args.getString("message");
                ((LoadingDialog) dialog).setMessage(message);
                break;
            }
        }
    }

    public final void showLoading(String message) {
        Bundle args = null;
        // Both branches set the key, so a null or empty message shows as an empty string instead
        // of leaving the dialog's previous text.
        if (!TextUtils.isEmpty(message)) {
            args = new Bundle();
            args.putString("message", message);
        } else {
            args = new Bundle();
            args.putString("message", "");
        }
        showDialog(23131, args);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader
     * (int, android.os.Bundle)
     */
    @Override
    public Loader<E> onCreateLoader(int id, Bundle args) {
        // Without an attached activity there is no context to build from, so no loader is created.
        return !(getActivity() != null) ? null : new FragmentLoader<E>(this,
                getActivity().getApplicationContext());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished
     * (android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<E> loader, E data) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset
     * (android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<E> loader) {
    }

    public final LoaderFragment<E> fadeIn(View view, boolean autoHide) {
        if (view != null) {
            // Uses the platform's stock fade-in animation with the activity as context.
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    android.R.anim.fade_in);
            view.startAnimation(anim);
        }
        return this;
    }

    /**
     * A convenient method to show a view
     * 
     * @param view
     *            to show
     * @return this fragment
     */
    public final LoaderFragment<E> showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public final LoaderFragment<E> hideView(View view) {
        if (view != null) {
            // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
            view.setVisibility(View.GONE);
        }
        return this;
    }
}
