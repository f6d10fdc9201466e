/*
 * Stand-in for the product's server (which cannot be had here): part of a small in-memory
 * replacement that serves the app's REST API, the inspection API and its socket.io events.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request, read once: method, path, query, headers and the body as fields (JSON, form or
 * multipart) plus uploaded files.
 */
final class Req {

    /** An uploaded file part. */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> fields = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    JsonObject json;
    byte[] raw;

    Req(FullHttpRequest request) throws IOException {
        method = request.method().name();
        QueryStringDecoder decoder = new QueryStringDecoder(request.uri());
        path = decoder.path();
        for (Map.Entry<String, List<String>> e : decoder.parameters().entrySet()) {
            if (!e.getValue().isEmpty()) query.put(e.getKey(), e.getValue().get(0));
        }
        for (Map.Entry<String, String> h : request.headers()) {
            headers.put(h.getKey().toLowerCase(), h.getValue());
        }
        ByteBuf content = request.content();
        raw = new byte[content.readableBytes()];
        content.getBytes(content.readerIndex(), raw);
        String type = header(HttpHeaderNames.CONTENT_TYPE.toString());
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded")) {
            HttpPostRequestDecoder post = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
            try {
                for (InterfaceHttpData data : post.getBodyHttpDatas()) {
                    if (data instanceof FileUpload) {
                        FileUpload f = (FileUpload) data;
                        files.put(f.getName(), new Upload(f.getName(), f.getFilename(), f.getContentType(), f.get()));
                    } else if (data instanceof Attribute) {
                        Attribute a = (Attribute) data;
                        fields.put(a.getName(), a.getValue());
                    }
                }
            } finally {
                post.destroy();
            }
        } else if (raw.length > 0 && (type.contains("json") || looksLikeJson())) {
            try {
                JsonElement element = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonPrimitive()) fields.put(e.getKey(), v.getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the raw bytes stay available
            }
        }
    }

    private boolean looksLikeJson() {
        for (byte b : raw) {
            if (b == ' ' || b == '\n' || b == '\r' || b == '\t') continue;
            return b == '{';
        }
        return false;
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A body field, else a query parameter; null when neither is there. */
    String param(String name) {
        String v = fields.get(name);
        return v != null ? v : query.get(name);
    }

    String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    /** The token from the Authorization header, with or without its "Bearer " prefix. */
    String token() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
        return auth.isEmpty() ? null : auth;
    }

    String deviceId() {
        return header("X-deviceId");
    }
}
