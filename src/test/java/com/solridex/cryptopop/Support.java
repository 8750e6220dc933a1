package com.solridex.cryptopop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: one stand-in server per test JVM (ApiClient keeps the first address it
 * builds), and waiting for answers that arrive on other threads.
 */
public final class Support {
    private static StandInServer server;

    private Support() {
    }

    /** Starts the stand-in server once and points the app's two address settings at it. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("cryptopop.backend", server.baseUrl() + "/");
            System.setProperty("peldera.portal", server.baseUrl());
        }
        return server;
    }

    /** Steps that a test runs with a setting changed. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the offer wall's portal on a local port that nothing listens on. */
    public static void portalDown(Steps steps) throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("peldera.portal", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            steps.run();
        } finally {
            System.setProperty("peldera.portal", server().baseUrl());
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met within 10 s");
    }
}
