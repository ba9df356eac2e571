/*
 * Runs a ping for an address, trying PrimaryPinger first and falling back to
 * InetAddress.isReachable when that throws anything other than InterruptedException. An
 * interruption ends the attempt with an unreachable result marked Interrupted instead of trying
 * the fallback. Every path returns a PingResult, so no checked exception reaches the caller.
 */
package com.e.ping.result;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A class to perform the actual pings.
 */

public class Pinger {

    /**
     * Performs an inet address ping and receives the output.
     */
    public static PingResult ping(InetAddress address, int times) {
        try {
            return pingPrimary(address, times);
        } catch (InterruptedException e) {
            PingResult result = new PingResult(address);
            result.reachable = false;
            result.error = "Interrupted";
            return result;
        } catch (Exception e) {
            return pingFallback(address, times);
        }
    }

    public static PingResult pingPrimary(InetAddress address, int times) throws IOException, InterruptedException {
        return PrimaryPinger.ping(address, times);
    }

    public static PingResult pingFallback(InetAddress address, int times) {
        PingResult pingResult = new PingResult(address);

        try {
            // Wall-clock time around the reachability check, converted from nanoseconds to
            // milliseconds: 12,500,000 ns gives 12.5.
            long start = System.nanoTime();
            boolean result = address.isReachable(times);
            long end = System.nanoTime();
            float timeTaken = ((float) (end - start)) / 1000000;

            pingResult.timeTaken = timeTaken;
            pingResult.reachable = result;

            if (!result) {
                pingResult.error = "Timed Out";
            }
        } catch (IOException e) {
            pingResult.reachable = false;
            pingResult.error = "IOException: " + e.getMessage();
        }

        return pingResult;
    }
}
