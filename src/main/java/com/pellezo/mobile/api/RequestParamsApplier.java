package com.pellezo.mobile.api;

import com.a.a.a.RequestParams;

public interface RequestParamsApplier {

        void apply(RequestParams params);
}
