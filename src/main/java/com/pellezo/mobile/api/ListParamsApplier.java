/*
 * Copies a fixed list of name-value pairs into the parameters of each outgoing request, after the
 * token has been put.
 */
package com.pellezo.mobile.api;

import java.util.Iterator;
import java.util.List;

import com.loopj.android.http.RequestParams;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class ListParamsApplier implements RequestParamsApplier {
       
        final List params;

        ListParamsApplier(List params) {
                this.params = params;
        }

        @Override
        public final void apply(RequestParams params) {
                // A null or empty list adds nothing; every element must be a BasicNameValuePair,
                // or the cast throws ClassCastException.
                if (this.params != null && !this.params.isEmpty()) {
                        Iterator iterator = this.params.iterator();
                        NameValuePair p;
                        // The update clause runs after the body assigns p, so each pair is put
                        // exactly once, in list order.
                        for (; iterator.hasNext(); params.put(p.getName(), p.getValue()))
                            p = (BasicNameValuePair)iterator.next();
                }
        }

}
