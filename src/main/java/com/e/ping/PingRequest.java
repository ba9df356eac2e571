/*
 * Describes one ping of a host name and runs it. create stores the host, setTimes checks and
 * stores the count, and execute resolves the host to an InetAddress and hands that address and
 * count to Pinger.ping, returning its PingResult. A host that cannot be resolved surfaces as
 * UnknownHostException from execute.
 */
package com.e.ping;

import com.e.ping.result.Pinger;
import com.e.ping.result.PingResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PingRequest {
    private boolean resolved;
    private String host = null;
    private InetAddress address;
    /**
     * Sent to Pinger.ping as its times argument; the fallback path there uses it as the
     * isReachable timeout in milliseconds.
     */
    private int times = 1000;
    private int timeout = 0;
    private int ttl = 1;

    private PingRequest() {
        this.resolved = false;
    }

    /**
     * Create a ping request with host
     *
     * @param host Host
     */
    public static PingRequest create(String host) {
        PingRequest request = new PingRequest();
        request.setHost(host);
        return request;
    }

    public PingRequest setTimes(int times) {
        if (times < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.times = times;
        return this;
    }

    private void setHost(String host) {
        this.host = host;
    }

    /**
     * Looks up the address only while none is cached, so later execute calls reuse the first
     * lookup; a null host leaves the address null.
     */
    private void resolveHost() throws UnknownHostException {
        if (address == null) {
            if (host != null) {
                address = InetAddress.getByName(host);
            }
        }
    }

    public PingResult execute() throws UnknownHostException {
        resolved = false;
        resolveHost();
        return Pinger.ping(address, times);
    }
}
