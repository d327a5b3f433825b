package com.pellezo.standin;

/** Test-only: credits a user's balance on the server stand-in (which otherwise answers unpaid), ends a paid grade's term. */
public final class Payments {
    private Payments() {
    }

    public static void credit(AppServer server, String userId, int amount) {
        synchronized (server) {
            Integer old = server.balance.get(userId);
            server.balance.put(userId, (old == null ? 0 : old) + amount);
        }
    }

    /** The user's paid grade's term (if one runs) ends now, as if its month had passed. */
    public static void endTerm(AppServer server, String userId) {
        synchronized (server) {
            AppServer.Account a = server.accounts.get(userId);
            a.gradeEnd = Math.min(a.gradeEnd, System.currentTimeMillis());
        }
    }
}
