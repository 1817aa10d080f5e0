// Stand-in for Qiniu cloud storage: upload tokens, form and resumable uploads, file download.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads in the manner of Qiniu: upload tokens for one key, the form upload (multipart POST with
 * token, key and file), the resumable upload (mkblk, bput, mkfile, authorised by
 * "Authorization: UpToken ..."), and the stored files served at http://qiniu.files.example/key.
 */
final class Uploads {
    static final String BUCKET = "bdcard";
    static final String ACCESS_KEY = "stubAccessKey";
    static final long TOKEN_TTL_S = 3600;
    private static final int BLOCK = 4 * 1024 * 1024;

    /** A stored file. */
    static final class StoredFile {
        final byte[] data;
        final String mimeType;
        final String hash;

        StoredFile(byte[] data, String mimeType) {
            this.data = data;
            this.mimeType = mimeType;
            this.hash = etag(data);
        }
    }

    /** A block being assembled by mkblk and bput. */
    private static final class Block {
        final int size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final String scopeKey;

        Block(int size, String scopeKey) {
            this.size = size;
            this.scopeKey = scopeKey;
        }
    }

    /**
     * The signing secret is random for each instance, so only tokens made by this same object pass
     * checkToken; a token signed with a real Qiniu account's secret key, or by an earlier run, is
     * rejected here, whereas Qiniu verifies against the account's fixed secret key.
     */
    private final byte[] secret = new byte[32];
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Block> blocks = new LinkedHashMap<>();
    private long nextBlock = 1;
    private long nextReq = 1;

    Uploads() {
        new SecureRandom().nextBytes(secret);
    }

    StoredFile file(String key) {
        return files.get(key);
    }

    Map<String, StoredFile> files() {
        return files;
    }

    /**
     * GET /BdDirecting/utils/getQiniuUpToken?key=...: a token allowing one upload under that key
     * for an hour: accessKey:sign:policy, policy being {"scope":"bucket:key","deadline":...}.
     */
    Http.Resp token(Http.Req r) {
        String key = r.s("key");
        if (key.isEmpty()) {
            return Http.Resp.json(Json.obj("server_status", 400, "server_error", "缺少key", "upToken", ""));
        }
        return Http.Resp.json(Json.obj("server_status", 200, "server_error", "", "upToken", makeToken(key)));
    }

    String makeToken(String key) {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_TTL_S;
        String policy = Http.GSON.toJson(Json.obj("scope", BUCKET + ":" + key, "deadline", deadline));
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** Requests to the upload hosts (upload*.qiniu.com, up*.qiniu.com and the like). */
    Http.Resp handleUpload(Http.Req r) {
        if (!r.method.equals("POST")) {
            return Http.Resp.text(405, "method not allowed");
        }
        String path = r.path;
        if (path.startsWith("/mkblk/")) {
            return mkblk(r);
        }
        if (path.startsWith("/bput/")) {
            return bput(r);
        }
        if (path.startsWith("/mkfile/")) {
            return mkfile(r);
        }
        if (path.equals("/") || path.isEmpty()) {
            return formUpload(r);
        }
        return error(404, "no such entry");
    }

    /** GET http://qiniu.files.example/key: a stored file; query parts (thumbnails) are ignored. */
    Http.Resp handleFile(Http.Req r) {
        String key = decodePath(r.path.startsWith("/") ? r.path.substring(1) : r.path);
        StoredFile f = files.get(key);
        if (f == null) {
            return error(404, "no such file or directory");
        }
        return Http.Resp.bytes(f.mimeType, f.data).header("ETag", "\"" + f.hash + "\"");
    }

    private Http.Resp formUpload(Http.Req r) {
        Http.Part file = r.parts.get("file");
        String token = r.s("token");
        String key = r.p("key");
        String scopeKey = checkToken(token);
        if (scopeKey == null) {
            return error(401, "bad token");
        }
        if (file == null) {
            return error(400, "file is empty");
        }
        if (key == null) {
            key = scopeKey;
        }
        if (!key.equals(scopeKey)) {
            return error(403, "key doesn't match with scope");
        }
        String crc = r.s("crc32");
        if (!crc.isEmpty() && !crc.equals(String.valueOf(crc32(file.data, 0, file.data.length)))) {
            return error(406, "crc32 not match");
        }
        return store(key, file.data, file.type, file.fileName);
    }

    private Http.Resp mkblk(Http.Req r) {
        String scopeKey = checkToken(authToken(r));
        if (scopeKey == null) {
            return error(401, "bad token");
        }
        int size;
        try {
            size = Integer.parseInt(r.path.substring("/mkblk/".length()));
        } catch (NumberFormatException e) {
            return error(400, "invalid block size");
        }
        if (size <= 0 || size > BLOCK || r.body.length > size) {
            return error(400, "invalid block size");
        }
        String id = "b" + (nextBlock++);
        Block b = new Block(size, scopeKey);
        b.data.write(r.body, 0, r.body.length);
        blocks.put(id, b);
        return chunkAnswer(r, id, b, r.body);
    }

    private Http.Resp bput(Http.Req r) {
        String scopeKey = checkToken(authToken(r));
        if (scopeKey == null) {
            return error(401, "bad token");
        }
        String[] parts = r.path.split("/");
        // "", "bput", ctx, offset
        if (parts.length != 4) {
            return error(400, "invalid bput");
        }
        String id = blockId(parts[2]);
        Block b = id == null ? null : blocks.get(id);
        if (b == null || !b.scopeKey.equals(scopeKey)) {
            return error(701, "invalid ctx");
        }
        long offset;
        try {
            offset = Long.parseLong(parts[3]);
        } catch (NumberFormatException e) {
            return error(400, "invalid offset");
        }
        if (offset != b.data.size() || b.data.size() + r.body.length > b.size) {
            return error(701, "invalid offset");
        }
        b.data.write(r.body, 0, r.body.length);
        return chunkAnswer(r, id, b, r.body);
    }

    private Http.Resp mkfile(Http.Req r) {
        String scopeKey = checkToken(authToken(r));
        if (scopeKey == null) {
            return error(401, "bad token");
        }
        String[] seg = r.path.substring(1).split("/");
        // mkfile, size, then name/value pairs: key, mimeType, fname, x:...
        long size;
        try {
            size = Long.parseLong(seg[1]);
        } catch (RuntimeException e) {
            return error(400, "invalid file size");
        }
        String key = null;
        String mime = null;
        String fname = null;
        for (int i = 2; i + 1 < seg.length; i += 2) {
            String value = new String(unb64(seg[i + 1]), StandardCharsets.UTF_8);
            if (seg[i].equals("key")) {
                key = value;
            } else if (seg[i].equals("mimeType")) {
                mime = value;
            } else if (seg[i].equals("fname")) {
                fname = value;
            }
        }
        if (key == null) {
            key = scopeKey;
        }
        if (!key.equals(scopeKey)) {
            return error(403, "key doesn't match with scope");
        }
        String ctxList = new String(r.body, StandardCharsets.UTF_8).trim();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String[] ctxs = ctxList.isEmpty() ? new String[0] : ctxList.split(",");
        for (int i = 0; i < ctxs.length; i++) {
            String id = blockId(ctxs[i].trim());
            Block b = id == null ? null : blocks.get(id);
            if (b == null || b.data.size() != b.size || !b.scopeKey.equals(scopeKey)
                    || (i < ctxs.length - 1 && b.size != BLOCK)) {
                return error(701, "invalid ctx");
            }
            byte[] d = b.data.toByteArray();
            all.write(d, 0, d.length);
        }
        if (all.size() != size) {
            return error(400, "file size does not match");
        }
        for (String c : ctxs) {
            blocks.remove(blockId(c.trim()));
        }
        return store(key, all.toByteArray(), mime, fname);
    }

    private Http.Resp chunkAnswer(Http.Req r, String id, Block b, byte[] chunk) {
        int offset = b.data.size();
        // The one-day expired_at is only reported: this stub never expires a block, and a block
        // stays in the map until an mkfile that names it succeeds. Qiniu stops accepting a ctx
        // once it has expired.
        JsonObject o = Json.obj("ctx", id + "_" + offset, "checksum", b64(sha1(chunk)),
                "crc32", crc32(chunk, 0, chunk.length), "offset", offset, "host", r.base(),
                "expired_at", System.currentTimeMillis() / 1000 + 86400);
        return withReqId(Http.Resp.json(o));
    }

    private Http.Resp store(String key, byte[] data, String mime, String fileName) {
        if (mime == null || mime.isEmpty() || mime.equals("application/octet-stream")) {
            mime = guessType(fileName != null && !fileName.isEmpty() && fileName.contains(".") ? fileName : key);
        }
        StoredFile f = new StoredFile(data, mime);
        files.put(key, f);
        return withReqId(Http.Resp.json(Json.obj("key", key, "hash", f.hash)));
    }

    private Http.Resp error(int status, String msg) {
        return withReqId(Http.Resp.json(status, Json.obj("error", msg)));
    }

    private Http.Resp withReqId(Http.Resp resp) {
        return resp.header("X-Reqid", "stub" + (nextReq++)).header("X-Log", "stub");
    }

    private static String authToken(Http.Req r) {
        String h = r.headers.getFirst("Authorization");
        if (h == null) {
            return "";
        }
        h = h.trim();
        return h.startsWith("UpToken ") ? h.substring(8).trim() : "";
    }

    /** The key a token allows, or null for a token this server did not sign or one past its deadline. */
    private String checkToken(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(b64(hmac(parts[2])))) {
            return null;
        }
        JsonObject policy;
        try {
            policy = Http.parseJson(new String(unb64(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String scope = Http.str(policy, "scope");
        Double deadline = Http.num(policy, "deadline");
        if (scope == null || deadline == null || deadline < System.currentTimeMillis() / 1000.0
                || !scope.startsWith(BUCKET + ":")) {
            return null;
        }
        return scope.substring(BUCKET.length() + 1);
    }

    private static String blockId(String ctx) {
        int us = ctx.indexOf('_');
        return us > 0 ? ctx.substring(0, us) : null;
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long crc32(byte[] d, int off, int len) {
        CRC32 c = new CRC32();
        c.update(d, off, len);
        return c.getValue();
    }

    private static byte[] sha1(byte[] d) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Qiniu's etag of a file: one 4 MB block gives 0x16 + its SHA-1; more blocks give 0x96 + the
     * SHA-1 of the blocks' SHA-1s; URL-safe Base64.
     */
    static String etag(byte[] data) {
        if (data.length <= BLOCK) {
            byte[] s = sha1(data);
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(s, 0, out, 1, 20);
            return b64(out);
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += BLOCK) {
            int len = Math.min(BLOCK, data.length - off);
            byte[] part = new byte[len];
            System.arraycopy(data, off, part, 0, len);
            byte[] s = sha1(part);
            all.write(s, 0, s.length);
        }
        byte[] s = sha1(all.toByteArray());
        byte[] out = new byte[21];
        out[0] = (byte) 0x96;
        System.arraycopy(s, 0, out, 1, 20);
        return b64(out);
    }

    static String b64(byte[] d) {
        return Base64.getUrlEncoder().encodeToString(d);
    }

    static byte[] unb64(String s) {
        return Base64.getUrlDecoder().decode(s.trim());
    }

    static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        int q = n.indexOf('?');
        if (q >= 0) {
            n = n.substring(0, q);
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".3gp")) {
            return "video/3gpp";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    private static String decodePath(String raw) {
        try {
            return java.net.URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return raw;
        }
    }

    /** Keys of the stored files, in upload order. */
    List<String> keys() {
        return new java.util.ArrayList<>(files.keySet());
    }
}
