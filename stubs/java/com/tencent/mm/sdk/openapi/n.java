package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API factory (no WeChat app or service can be had). The handle it
 * makes accepts every well-formed share once the app id is registered, and answers as WeChat
 * does: it starts the app's wxapi.WXEntryActivity with the result (0, or -1 for a request it
 * refused). The last request it got is kept in received, where a test can read what was shared.
 */
public final class n {

    static final String EXTRA_TRANSACTION = "_wxapi_transaction";
    static final String EXTRA_ERROR = "_wxapi_errcode";
    public static j received;

    private n() {
    }

    public static e a(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    private static final class Api implements e {

        private final Context context;
        private String registeredId;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean a(String appId) {
            registeredId = appId;
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean a() {
            return true;
        }

        @Override
        public boolean a(j req) {
            received = req;
            boolean ok = registeredId != null && req != null && req.b != null && req.b.checkArgs();
            Intent answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TRANSACTION, req == null ? null : req.a);
            answer.putExtra(EXTRA_ERROR, ok ? BaseResp.ERR_OK : -1);
            context.startActivity(answer);
            return ok;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERROR)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERROR, -1);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
