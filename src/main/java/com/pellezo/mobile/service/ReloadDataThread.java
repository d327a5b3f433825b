package com.pellezo.mobile.service;

import android.content.Intent;

import com.pellezo.mobile.model.entity.BaseUser;

import java.util.List;

/**
 * Stores one page of the user's follows off the service thread, then tells the follow list to
 * reload ("reloadData").
 */
final class ReloadDataThread extends Thread {

    final JwMobileService service;
    final List<BaseUser> users;

    ReloadDataThread(JwMobileService service, List<BaseUser> users) {
        super("ReloadData");
        this.service = service;
        this.users = users;
    }

    @Override
    public void run() {
        service.saveFollowUsers(users);
        service.sendBroadcast(new Intent("reloadData"));
    }
}
