/*
 * Checks voice record and playback by the exact messages logged under the ITMGPTT tag and by files
 * in the cache directory. A missing local file is fetched from a local HTTP server on a free port.
 * The test polls for the file because idling the looper alone does not wait for the download.
 */
package com.sdk.util;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class VoiceTest extends AppTestBase {

    /**
     * True only for an exact message match under the tag.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ITMGPTT")) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    @Test
    public void recordThenPlayAndStop() {
        String path = new File(activity.getCacheDir(), "r.wav").getPath();
        SDKUtils.startRecord(params("id", path));
        idle();
        SDKUtils.stopRecord(params());
        idle();
        assertTrue(logged("StopRecording"));
        assertTrue(new File(path).length() > 0);

        // The recorded file exists, so playback logs its path; the url points at a port with
        // nothing listening.
        SDKUtils.playVoice(params("path", path, "url", "http://127.0.0.1:1/none"));
        idle();
        assertTrue(logged("PlayRecordedFile " + path));
        SDKUtils.stopVoice(params());
        idle();
        assertTrue(logged("StopPlayFile " + path));
    }

    @Test
    public void missingFileIsDownloaded() throws Exception {
        byte[] body = "voice-bytes".getBytes("UTF-8");
        // Port 0 picks a free port, which is read back through getAddress for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            File file = new File(activity.getCacheDir(), "d.amr");
            SDKUtils.playVoice(params("path", file.getPath(),
                    "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v"));
            idle();
            // Waits up to ten seconds, checking every 20 ms, for the download to create the file.
            long deadline = System.nanoTime() + 10_000_000_000L;
            while (!file.exists() && System.nanoTime() < deadline) Thread.sleep(20);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            // A file fetched by this call is saved with the served bytes but not played.
            assertFalse(logged("PlayRecordedFile " + file.getPath()));
        } finally {
            server.stop(0);
        }
    }
}
