/*
 * Checks Pinger against the system ping on loopback and, with PrimaryPinger.command pointed at a
 * missing program, that the fallback still reports the host reachable.
 */
package com.e.ping.result;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;

public class PingerTest {

    /**
     * command is static, so it is reset after each test to keep the broken path from leaking into
     * later tests.
     */
    @After
    public void restoreCommand() {
        PrimaryPinger.command = "ping";
    }

    @Test
    public void theSystemPingIsParsed() throws Exception {
        PingResult result = Pinger.ping(InetAddress.getByName("127.0.0.1"), 1000);
        assertTrue(result.toString(), result.reachable);
        assertTrue(result.fullString, result.result.contains("time="));
        // A loopback reply must come within the 1000 ms timeout.
        assertTrue(result.timeTaken >= 0 && result.timeTaken < 1000);
    }

    @Test
    public void whereTheSystemPingCannotRunTheFallbackStillAnswers() throws Exception {
        PrimaryPinger.command = "/nonexistent/ping";
        PingResult result = Pinger.ping(InetAddress.getByName("127.0.0.1"), 1000);
        // No ping output exists on the fallback path, so fullString stays null.
        assertNull(result.fullString);
        assertTrue(result.toString(), result.reachable);
        assertNotNull(result.address);
    }
}
