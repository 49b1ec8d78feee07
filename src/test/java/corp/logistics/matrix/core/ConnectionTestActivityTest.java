/*
 * Drives ConnectionTestActivity under Robolectric, opening it with a testUrl extra, tapping
 * btnTest and polling lblResult until an expected phrase appears. Setup starts a local
 * TransportServer and routes https through a port that nothing listens on, so the two https checks
 * fail quickly with java.net exceptions. Teardown removes the routing and stops the server. The
 * tests cover the three result lines, replies that are not a keep-alive, and back presses during a
 * load.
 */
package corp.logistics.matrix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.scanner.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;

import transportserver.TransportServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTestActivityTest {
    private TransportServer server;
    private ServerSocket closed;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; url builds addresses on it.
        server = TransportServer.start(0, "driver", "secret");
        // This machine is offline: the https checks go to a local port that refuses them.
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket closes at the end of the try, so the proxy port is free and https
            // connections to it are refused.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    @After
    public void stopServer() {
        // Clearing keeps the proxy from affecting later tests in the same JVM.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    private static ConnectionTestActivity open(String testUrl) {
        // setup() takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectionTestActivity.class).putExtra("testUrl", testUrl);
        return Robolectric.buildActivity(ConnectionTestActivity.class, intent).setup().get();
    }

    /** Taps btnTest and waits until lblResult shows what the test ends with. */
    private static String test(ConnectionTestActivity activity, String until) throws Exception {
        activity.findViewById(R.id.btnTest).performClick();
        TextView result = activity.findViewById(R.id.lblResult);
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper so posted callbacks
        // run. The text is returned even if until never appears, so the assertion then fails
        // showing it.
        for (int i = 0; i < 500 && !result.getText().toString().contains(until); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getText().toString();
    }

    @Test
    public void eachCheckShowsItsLineAndMatrixShowsTheServerDate() throws Exception {
        ConnectionTestActivity activity = open(server.url("/keepalive"));
        assertNotNull(activity.getSupportActionBar());

        // Exactly three lines are expected: Google and Store fail through the refused proxy, and
        // Matrix shows today's UTC date from the server.
        String[] lines = test(activity, "Matrix:").split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Google: java.net."));
        assertTrue(lines[1], lines[1].startsWith("Store: java.net."));
        assertTrue(lines[2], lines[2].startsWith("Matrix: Acme Server Date/UTC Time: " + LocalDate.now(ZoneOffset.UTC)));

        // With no load under way, one back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyThatIsNotTheKeepAliveFails() throws Exception {
        // Answers 200 on every path: /html gets an HTML page and any other path plain text.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/html")
                    ? "<html><body>Down for maintenance</body></html>" : "Down for maintenance").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        String base = "http://127.0.0.1:" + site.getAddress().getPort();
        try {
            ConnectionTestActivity text = open(base + "/text");
            // For a plain-text body the failure line is followed by the body, and webError stays
            // hidden.
            assertTrue(test(text, "Connection Failed").startsWith("Connection Failed\nDown for maintenance\n"));
            assertEquals(View.INVISIBLE, text.findViewById(R.id.webError).getVisibility());

            ConnectionTestActivity html = open(base + "/html");
            // For an HTML body only the failure line shows, and webError becomes visible.
            assertEquals("Connection Failed", test(html, "Connection Failed"));
            assertEquals(View.VISIBLE, html.findViewById(R.id.webError).getVisibility());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void backCancelsALoadUnderWayAndThenLeaves() throws Exception {
        // The socket never accepts, so a connection only waits in its backlog of 1 and no reply
        // arrives, keeping the load under way.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionTestActivity activity = open("http://127.0.0.1:" + silent.getLocalPort() + "/keepalive");
            test(activity, "Store:");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

            // The first back press cancels the load and hides the progress bar without finishing;
            // the second finishes.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
