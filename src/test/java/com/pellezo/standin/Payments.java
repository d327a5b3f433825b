package com.pellezo.standin;

/** Test-only: credits a user's balance on the server stand-in (which otherwise answers unpaid). */
public final class Payments {
    private Payments() {
    }

    public static void credit(AppServer server, String userId, int amount) {
        synchronized (server) {
            Integer old = server.balance.get(userId);
            server.balance.put(userId, (old == null ? 0 : old) + amount);
        }
    }
}
