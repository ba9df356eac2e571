/*
 * Carries the outcome of one ping as public fields that Pinger fills in after construction; only
 * the address is fixed. toString joins every field for logging, and timeTaken is in milliseconds
 * when set by the fallback path.
 */
package com.e.ping.result;

import java.net.InetAddress;

public class PingResult {
    public boolean reachable;
    public String error = null;
    public float timeTaken;
    public String fullString;
    public String result;
    public final InetAddress address;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
