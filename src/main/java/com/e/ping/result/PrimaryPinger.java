/*
 * Runs one ping of the address as an external process, reads its merged output line by line, and
 * builds a PingResult from it. The first line that carries a round-trip time sets result and
 * timeTaken. After the process exits, the full text, reachability and an error label are filled
 * in.
 */
package com.e.ping.result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings once with the system's ping command and reads its output.
 */
public class PrimaryPinger {

    /** The system command; a test may point it elsewhere. */
    static String command = "ping";

    /**
     * Captures the number after "time=" or "time<"; for example "time=12.3 ms" yields 12.3.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    /**
     * @param timeoutMillis how long to wait for the reply, rounded up to whole seconds
     * @throws IOException where the command cannot run
     */
    public static PingResult ping(InetAddress address, int timeoutMillis) throws IOException, InterruptedException {
        // Rounds up to whole seconds with a floor of one: 1500 ms becomes 2, and 0 ms becomes 1.
        int timeoutSeconds = Math.max(1, (timeoutMillis + 999) / 1000);
        Process process = new ProcessBuilder(command, "-c", "1", "-W", String.valueOf(timeoutSeconds),
                address.getHostAddress()).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        PingResult pingResult = new PingResult(address);
        // The output is read to the end before waitFor, so the process cannot stall on a full
        // output pipe.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                Matcher matcher = TIME.matcher(line);
                if (pingResult.result == null && matcher.find()) {
                    pingResult.result = line;
                    pingResult.timeTaken = Float.parseFloat(matcher.group(1));
                }
            }
        }
        int exitCode = process.waitFor();
        pingResult.fullString = output.toString();
        // Reachable needs both a zero exit code and a parsed time line.
        pingResult.reachable = exitCode == 0 && pingResult.result != null;
        if (!pingResult.reachable) {
            // Exit code 1 is labelled as a timeout. Any other failure, including exit 0 with no
            // time line, gets the raw code, as in "Error: 0".
            pingResult.error = exitCode == 1 ? "Timed Out" : "Error: " + exitCode;
        }
        return pingResult;
    }
}
