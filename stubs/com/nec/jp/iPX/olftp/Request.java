/*
 * Stand-in for NEC's iPX request area (com.nec.jp.iPX.olftp.Request).
 */
package com.nec.jp.iPX.olftp;

public class Request {

    public String transId;
    public int result;
    public int detail;
    private byte[] buffer = new byte[0];

    public static Request get() {
        return new Request();
    }

    /** Gives the area back. */
    public void put() {
        buffer = new byte[0];
    }

    public byte[] getByteBuffer() {
        return buffer;
    }

    public void setByteBuffer(byte[] buffer) {
        this.buffer = buffer;
    }
}
