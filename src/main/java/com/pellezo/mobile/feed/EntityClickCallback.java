/*
 * Callback invoked with the forwarding user whose entry was clicked.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.model.entity.ForwardUser;

public interface EntityClickCallback {
    void onClick(ForwardUser forwardUser);
}
