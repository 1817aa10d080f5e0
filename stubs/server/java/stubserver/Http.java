// Stand-in for the app's backend servers: request parsing and responses of the stand-in server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small HTTP helpers of the stand-in server: one parsed request (host, path, query and form
 * fields, multipart parts, raw body) and one response (status, type, headers, bytes).
 */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** A parsed request. Field values are decoded as UTF-8; the last value of a repeated key wins. */
    static final class Req {
        final String method;
        /** Host without port, lower case: from an absolute request URI (proxy form) or the Host header. */
        final String host;
        /** Host header as sent (with port), used to build URLs that point back at this server. */
        final String hostHeader;
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            headers = ex.getRequestHeaders();
            URI uri = ex.getRequestURI();
            String h = headers.getFirst("Host");
            hostHeader = h == null ? "" : h;
            String hostName = uri.getHost();
            if (hostName == null) {
                hostName = hostHeader;
                int colon = hostName.lastIndexOf(':');
                if (colon > 0 && !hostName.endsWith("]")) {
                    hostName = hostName.substring(0, colon);
                }
            }
            host = hostName.toLowerCase();
            path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            body = readAll(ex.getRequestBody());
            parseQuery(uri.getRawQuery(), params);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(type, body);
            }
        }

        /** The value of a field, or null when absent. */
        String p(String key) {
            return params.get(key);
        }

        /** The value of a field, trimmed, or "" when absent. */
        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s(key));
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        /** A number field, or null when absent or not a number. */
        Double d(String key) {
            try {
                return s(key).isEmpty() ? null : Double.valueOf(s(key));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** scheme://host:port of this server as the client reached it. */
        String base() {
            return "http://" + hostHeader;
        }

        private void parseMultipart(String type, byte[] data) {
            String boundary = null;
            for (String piece : type.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase().startsWith("boundary=")) {
                    boundary = piece.substring(9);
                    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(data, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                    break;
                }
                start = skipCrlf(data, start);
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) {
                    break;
                }
                String head = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int next = indexOf(data, delim, contentStart);
                if (next < 0) {
                    break;
                }
                int contentEnd = next;
                if (contentEnd >= 2 && data[contentEnd - 2] == '\r' && data[contentEnd - 1] == '\n') {
                    contentEnd -= 2;
                }
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String name = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    if (name.equals("content-disposition")) {
                        part.name = attr(value, "name");
                        part.fileName = attr(value, "filename");
                    } else if (name.equals("content-type")) {
                        part.type = value;
                    }
                }
                part.data = new byte[contentEnd - contentStart];
                System.arraycopy(data, contentStart, part.data, 0, part.data.length);
                if (part.name != null) {
                    parts.put(part.name, part);
                    if (part.fileName == null) {
                        params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String fileName;
        String type;
        byte[] data;
    }

    /** A response to send. */
    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Resp json(JsonElement e) {
            return json(200, e);
        }

        static Resp json(int status, JsonElement e) {
            Resp r = new Resp();
            r.status = status;
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(String type, byte[] data) {
            Resp r = new Resp();
            r.type = type;
            r.body = data;
            return r;
        }

        static Resp text(int status, String text) {
            Resp r = new Resp();
            r.status = status;
            r.type = "text/plain; charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp notFound() {
            return text(404, "not found");
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void send(HttpExchange ex, boolean head) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) {
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                }
            }
            ex.close();
        }
    }

    /** Parses a JSON text sent in a form field; null for empty or broken text. */
    static JsonElement parseJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonNull() ? null : e;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A string member of a JSON object, or null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number member of a JSON object (a number or numeric text), or null. */
    static Double num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith(name + "=")) {
                String v = piece.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] data, int i) {
        if (i + 1 < data.length && data[i] == '\r' && data[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
