/*
 * Base for response handlers that turn a JSON answer into a typed BaseResponse model. onStart
 * shows a LoadingDialog over the activity held weakly from the constructor, and onFinish dismisses
 * it through onRequestFinished. On success the model class, read from the subclass's generic
 * superclass, is instantiated, filled by parseResponse and passed to onModelSuccess or
 * onModelFailure depending on CommentListResponse.isStatusOk. Failures run onFailure, onError and
 * onRequestFailed in turn and end in a toast. cancel, also reached by cancelling the dialog, sets
 * a flag that JsonCallbackAdapter checks before it passes on start, success and failure.
 */
package com.pellezo.mobile.api;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.LoadingDialog;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

public abstract class JsonHandler<T extends BaseResponse> extends
                JsonResultHandler {

        public String tag = this.getClass().getSimpleName();
        /**
         * Weak, so the handler does not keep the activity alive while the request runs; once the
         * activity is collected, get() returns null and no dialog is shown.
         */
        private WeakReference<Activity> activityRef;
        /**
         * Created on the first onStart that finds a live activity and reused by later starts; it
         * is never reset to null.
         */
        private LoadingDialog loadingDialog;
        /**
         * Applied to the dialog; when true the user can cancel it, which cancels this handler
         * through DialogCancelListener.
         */
        private boolean cancelable;
        private Class<T> modelClass;

        /**
         * Without an activity, onStart shows no dialog and cancelable stays false.
         */
        public JsonHandler() {
                super();
                initModelClass();
        }

        public JsonHandler(Activity activity, boolean cancelable) {
                if (activity != null) {
                        activityRef = new WeakReference<Activity>(activity);
                }
                this.cancelable = cancelable;
                initModelClass();
        }
        
        public JsonHandler(Fragment fragment, boolean cancelable) {
                // The activity is taken once, here; a fragment not yet attached gets no dialog
                // even if it attaches before the request starts.
                if (fragment != null && fragment.getActivity() != null) {
                        activityRef = new WeakReference<Activity>(fragment.getActivity());
                }
                this.cancelable = cancelable;
                initModelClass();
        }
        
        @SuppressWarnings("unchecked")
        private void initModelClass() {
        	// The concrete class must extend JsonHandler directly with a concrete type argument:
        	// new JsonHandler<NewVersionResponse>(){...} yields NewVersionResponse. An
        	// intermediate subclass without type arguments, or a type variable as the argument,
        	// makes a cast here throw ClassCastException inside the constructor.
        	ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        	modelClass = (Class<T>)type.getActualTypeArguments()[0];
        }

        public final void cancel() {
                // Only sets the flag. Because the adapter checks it, start, success and failure
                // callbacks after this point are dropped, while onFinish still runs and dismisses
                // the dialog.
                cancelled = true;
                onCancelled();
        }

        public void onCancelled() {
        }

        @Override
        public final boolean isCancelled() {
                return cancelled;
        }

        /**
         * Starts false, and nothing in this class clears it, so a cancelled handler stays
         * cancelled.
         */
        boolean cancelled = false;

        @Override
        public void onStart() {
                Activity ownerActivity = null;
                if (activityRef != null) {
                        ownerActivity = activityRef.get();
                }
                if (ownerActivity != null) {
                        if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(ownerActivity);
                                loadingDialog.showWaitingMessage(R.string.tip_waiting);
                                loadingDialog.setCancelable(cancelable);
                                loadingDialog.setOnCancelListener(new DialogCancelListener(this));
                        }
                        // Shown on every start, including when an earlier start created the
                        // dialog.
                        CommonUtil.showDialog(ownerActivity, loadingDialog);
                }
        }

        @Override
        public final void onFailure(Throwable error, JSONObject data) {
                // A null body becomes an empty content string, so the String path always gets a
                // non-null value.
                String content = data != null ? data.toString() : "";
                // content is a String, so this reaches the String overload below rather than
                // JsonResultHandler's, which would call back here with null.
                onFailure(error, content);
        }

        @Override
        public void onFailure(Throwable error, String content) {
                // A subclass that overrides this without calling super skips onError and the
                // toast.
                onError(error, content);
        }

        /** Failure hook of the request; subclasses override it and reach it through super. */
        public void onError(Throwable error, String content) {
                onRequestFailed(error, content);
        }

        /**
         * Shows the failure as a toast; subclasses override it and reach it through super.
         */
        public void onRequestFailed(Throwable error, String content) {
                Logger.debug("BaseJsonHandler", "onFailure() called");

                // Example: status 413 shows tip_file_tolarger, 500 or 404 shows
                // tip_request_failed, and a status below 100, such as 0, shows tip_network_error,
                // as does any other exception type.
                if ((error instanceof HttpResponseException)) {
                        int status = ((HttpResponseException) error).getStatusCode();
                        if (status == HttpStatus.SC_REQUEST_TOO_LONG) {
                                ToastUtil.showMessageWithDuration(
                                                JwApplication.getInstance(),
                                                JwApplication.getInstance()
                                                                .getString(R.string.tip_file_tolarger),
                                                Toast.LENGTH_SHORT);
                        } else if (status >= 100) {
                                ToastUtil.showMessageWithDuration(
                                                JwApplication.getInstance(),
                                                JwApplication.getInstance().getString(
                                                                R.string.tip_request_failed),
                                                Toast.LENGTH_SHORT);
                        } else {
                                ToastUtil.showMessageWithDuration(
                                                JwApplication.getInstance(),
                                                JwApplication.getInstance().getString(
                                                                R.string.tip_network_error),
                                                Toast.LENGTH_SHORT);
                        }
                } else {
                        ToastUtil.showMessageWithDuration(
                                        JwApplication.getInstance(),
                                        JwApplication.getInstance().getString(
                                                        R.string.tip_network_error),
                                        Toast.LENGTH_SHORT);
                }
        }

        @Override
        public final void onSuccess(JSONObject response) {
        	try {
        		// The model needs an accessible no-argument constructor; otherwise the exception
        		// is printed and neither onModelSuccess nor onModelFailure runs.
        		T baseResponse = modelClass.newInstance();
        		baseResponse.parseResponse(response);
        		if (CommentListResponse.isStatusOk(baseResponse)) {
                        Logger.debug("BaseJsonHandler", "onStatusOk() called");
                        onModelSuccess(baseResponse);
        		} else {
                    Logger.debug("BaseJsonHandler", "onStatusFail() called");
                    onModelFailure(baseResponse);
        		}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }

        /**
         * Called with the parsed response when its status is ok.
         * 
         * @param response
         *                The parsed response of the service.
         */
        public abstract void onModelSuccess(T response);

        /**
         * Called with the parsed response when its status is not ok.
         * 
         * @param response
         *                The parsed response of the service.
         */
        public void onModelFailure(T response) {
        }

        @Override
        public void onFinish() {
                // A subclass that overrides onFinish without calling super leaves the dialog on
                // screen.
                onRequestFinished();
        }

        /**
         * Closes the loading dialog; subclasses override it and reach it through super.
         */
        public void onRequestFinished() {
                Logger.debug("BaseJsonHandler", "onFinish() called");
                // Null when no live activity was available at start.
                if (loadingDialog != null) {
                        // Any exception from dismiss is printed rather than thrown out of the
                        // finish callback.
                        try {
                                loadingDialog.dismiss();
                                Logger.debug("mRequestDialog dismiss() called");
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }
}
