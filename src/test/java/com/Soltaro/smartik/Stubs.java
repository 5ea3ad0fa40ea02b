package com.Soltaro.smartik;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-ins of stubs/ (router, web services) as their README command does, once per
 * JVM, on free ports of 127.0.0.1, and points the app's service addresses at the web stand-in.
 */
public final class Stubs {
    public static int routerPort;
    public static String webUrl;

    private Stubs() {
    }

    public static synchronized void start() throws Exception {
        if (routerPort == 0) {
            String line = launch("stubs/router/RouterStub.java", "0", "stubs/router/router-data.txt");
            // The port is the text after the last ':' of the first line, so a line ending ":41234"
            // gives 41234.
            routerPort = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
        }
        if (webUrl == null) {
            String line = launch("stubs/web/WebStub.java", "0");
            webUrl = line.substring(line.indexOf("http://")).trim();
        }
        System.setProperty("smartik.web", webUrl);
    }

    /** Runs a stand-in with the JDK's source launcher and returns its "listening" line. */
    private static String launch(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        System.arraycopy(args, 0, cmd, 1, args.length);
        // Error output is discarded, and only the first line of standard output is read.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The child process is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null) {
            throw new IllegalStateException("stand-in did not start: " + String.join(" ", args));
        }
        return line;
    }
}
