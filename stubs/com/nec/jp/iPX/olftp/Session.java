/*
 * Stand-in for NEC's iPX session (com.nec.jp.iPX.olftp.Session) to the ACOS host. The host is
 * not rebuilt: a transaction is answered by echoing the request's buffer with result 0, and a
 * request without a transaction id is rejected.
 */
package com.nec.jp.iPX.olftp;

import java.io.IOException;

public class Session {

    /** Rejection code for a request without a transaction id. */
    private static final int NO_TRANSACTION = 0x0101;

    private String user;
    private boolean open = true;

    private Session(String user) {
        this.user = user;
    }

    public static Session getSessionEx(String user, String password) throws IOException {
        if (ConfigManager.settings == null) {
            throw new IOException("ConfigManager is not initialized");
        }
        return new Session(user);
    }

    public void request(Request request, Request reply) throws IOException {
        if (!open) {
            throw new IOException("session of " + user + " is finished");
        }
        if (request.transId == null || request.transId.trim().length() == 0) {
            reply.result = NO_TRANSACTION;
            reply.detail = 0;
            return;
        }
        reply.transId = request.transId;
        reply.setByteBuffer(request.getByteBuffer());
        reply.result = 0;
        reply.detail = 0;
    }

    public void finishSession() {
        open = false;
    }
}
