// Stand-in for the online music API that Spark_player_MusicApi asks for tracks, which can't be
// reached here: a small local HTTP server that answers the same track query from its own small
// catalogue (musicapi/catalogue.json) and serves each track's audio (musicapi/audio/ID.mp3).
// The app's URL stays as it is; the JVM's http.proxyHost and http.proxyPort point it here.
package musicapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MusicApiServer implements HttpHandler {

    private final HttpServer mServer;
    private final JSONArray mCatalogue;

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public MusicApiServer(int port) throws IOException, JSONException {
        mCatalogue = new JSONArray(new String(resource("catalogue.json"), StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = MusicApiServer.class.getResourceAsStream("/musicapi/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request URI is absolute; its path is the same either way.
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String type = "application/json";
        try {
            if (path.startsWith("/stream/") && path.endsWith(".mp3")) {
                body = resource("audio/" + Long.parseLong(path.substring(8, path.length() - 4)) + ".mp3");
                type = "audio/mpeg";
            } else if (path.startsWith("/get2/") && path.endsWith("/track/json/")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = tracks(path.substring(6, path.length() - 12).split("\\+"), uri.getRawQuery(), host)
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (NumberFormatException | JSONException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Up to n catalogue tracks whose tags hold tag_idstr, with the fields asked for that a track
     * has.
     */
    private String tracks(String[] fields, String query, String host) throws JSONException {
        int limit = Integer.MAX_VALUE;
        String tag = "";
        for (String param : query == null ? new String[0] : query.split("&")) {
            String[] pair = param.split("=", 2);
            String value = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
            if (pair[0].equals("n")) {
                limit = Integer.parseInt(value);
            } else if (pair[0].equals("tag_idstr")) {
                tag = value.trim().toLowerCase();
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < mCatalogue.length() && result.length() < limit; i++) {
            JSONObject track = mCatalogue.getJSONObject(i);
            if (!hasTag(track.getJSONArray("tags"), tag)) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (String field : fields) {
                if (field.equals("stream")) {
                    item.put("stream", "http://" + host + "/stream/" + track.getLong("id") + ".mp3");
                } else if (track.has(field)) {
                    item.put(field, track.get(field));
                }
            }
            result.put(item);
        }
        return result.toString();
    }

    private static boolean hasTag(JSONArray tags, String tag) throws JSONException {
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getString(i).equals(tag)) {
                return true;
            }
        }
        return false;
    }
}
