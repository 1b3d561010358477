/*
 * Stand-in for the statistics server that the statistics SDK (brasaria.android.statistics) posts
 * its log packets to. It listens on 127.0.0.1, keeps each packet with its request headers, and
 * answers with its configured strategy, or with an error for a packet it can't read or while
 * answerError is set. The packet and reply formats are the ones Brasaria_Statistics_Data describes.
 */
package brasaria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsServerStub {
    public static final String PATH = "/statistics";
    private static final String ERROR_REPLY = "{\"code\":1,\"msg\":\"bad packet\"}";

    /** A packet as received. */
    public static class Packet {
        /** The request headers, looked up in any case. */
        public final Map<String, String> headers;
        public final String body;
        /** The body as JSON, or null when it isn't a packet. */
        public final JSONObject json;

        Packet(Map<String, String> headers, String body, JSONObject json) {
            this.headers = headers;
            this.body = body;
            this.json = json;
        }
    }

    /** The strategy each success reply carries. validLogs null sends no list. */
    public volatile int logType = 0;
    public volatile int period = 60;
    public volatile int[] validLogs = null;
    /** Log id to mode. */
    public final Map<Integer, Integer> modes = new ConcurrentHashMap<>();
    /** While set, every packet gets the error reply. */
    public volatile boolean answerError = false;

    private final List<Packet> packets = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts listening on 127.0.0.1 at port, 0 for any free one. */
    public StatisticsServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The packets received so far, oldest first. */
    public List<Packet> getPackets() {
        return new ArrayList<>(packets);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        String body = bytes.toString("UTF-8");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue().get(0));
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
            json.getJSONArray("logs");
        } catch (JSONException e) {
            json = null;
        }
        packets.add(new Packet(headers, body, json));

        byte[] reply = (json == null || answerError ? ERROR_REPLY : strategy()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private String strategy() {
        try {
            JSONObject reply = new JSONObject().put("code", 0).put("logType", logType).put("period", period);
            int[] valid = validLogs;
            if (valid != null) {
                JSONArray ids = new JSONArray();
                for (int id : valid) {
                    ids.put(id);
                }
                reply.put("validLogs", ids);
            }
            JSONObject special = new JSONObject();
            for (Map.Entry<Integer, Integer> mode : modes.entrySet()) {
                special.put(String.valueOf(mode.getKey()), (int) mode.getValue());
            }
            return reply.put("specialLogs", special).toString();
        } catch (JSONException e) {
            return ERROR_REPLY;
        }
    }
}
