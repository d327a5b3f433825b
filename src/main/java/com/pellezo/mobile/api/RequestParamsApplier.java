/*
 * Hook that ApiClient calls on each request to add extra parameters.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;

public interface RequestParamsApplier {

        void apply(RequestParams params);
}
