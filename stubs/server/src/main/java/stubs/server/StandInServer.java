/*
 * Stand-in for the product's server (which cannot be had here): a small in-memory replacement
 * that serves the app's REST API, the inspection API and its socket.io events over HTTPS on one
 * port. Tests start it in-process (start/stop); main starts it alone.
 */
package stubs.server;

import com.corundumstudio.socketio.AuthorizationListener;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.channel.ChannelPipeline;
import io.netty.handler.ssl.SslHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * HTTPS on one port (default 4443) with both the REST API and socket.io (Engine.IO 3, as the
 * app's io.socket client 1.0.x speaks it). The socket takes the login token as query parameter
 * "token"; each connection joins its provider's room, and state changes are emitted there.
 *
 * <p>The customer's side is the public methods {@link #customerRequestsService},
 * {@link #customerMoves}, {@link #customerCancels} and {@link #advisorReviews}.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 4443;
    public static final String KEYSTORE_PASSWORD = "changeit";

    private static final Gson GSON = new Gson();

    private final Path serverDir;
    private SocketIOServer socketServer;
    private Store store;
    private Inspections inspections;
    private int port;

    /** A server whose data and key store are found under stubs/server (see {@link Catalog#locateDataDir}). */
    public StandInServer() {
        this(Catalog.locateDataDir().getParent());
    }

    /** A server whose data and key store live in the given stubs/server directory. */
    public StandInServer(Path serverDir) {
        this.serverDir = serverDir;
    }

    /** Starts listening on all interfaces at the port; returns once the port is bound. */
    public synchronized StandInServer start(int port) throws IOException {
        if (socketServer != null) throw new IllegalStateException("already started");
        Catalog catalog = new Catalog(serverDir.resolve("data"));
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext("/socket.io");
        config.setAllowCustomRequests(true);
        config.setTransports(Transport.WEBSOCKET, Transport.POLLING);
        config.setMaxHttpContentLength(256 * 1024 * 1024);
        config.setMaxFramePayloadLength(1024 * 1024);
        SSLContext sslContext = sslContext(serverDir.resolve("keystore.p12"));
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);

        store = new Store(catalog, this::emit);
        inspections = new Inspections(catalog);
        config.setAuthorizationListener(authorization());

        SocketIOServer server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSslHandler(ChannelPipeline pipeline) {
                SSLEngine engine = sslContext.createSSLEngine();
                engine.setUseClientMode(false);
                pipeline.addLast(SSL_HANDLER, new SslHandler(engine));
            }

            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "standInRest", new RestHandler(store, inspections));
            }
        });
        server.addConnectListener(this::onConnect);
        socketServer = server;
        try {
            server.startAsync().syncUninterruptibly();
        } catch (RuntimeException e) {
            socketServer = null;
            server.stop();
            throw new IOException("cannot listen on port " + port, e);
        }
        return this;
    }

    /**
     * The TLS context from the key store. Where Conscrypt is on the class path (as under
     * Robolectric, which installs it as the first security provider) the context is Conscrypt's:
     * the JDK's own TLS engine cannot start once Conscrypt serves its EC parameters.
     */
    private static SSLContext sslContext(Path keyStoreFile) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStoreFile)) {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context;
            Provider conscrypt = conscrypt();
            context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load " + keyStoreFile, e);
        }
    }

    private static Provider conscrypt() {
        Provider installed = Security.getProvider("Conscrypt");
        if (installed != null) return installed;
        try {
            return (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public synchronized void stop() {
        if (socketServer != null) {
            socketServer.stop();
            socketServer = null;
        }
    }

    public int port() {
        return port;
    }

    private AuthorizationListener authorization() {
        return data -> store.providerByToken(data.getSingleUrlParam("token")) != null;
    }

    private void onConnect(SocketIOClient client) {
        Store.Provider p = store.providerByToken(client.getHandshakeData().getSingleUrlParam("token"));
        if (p == null) {
            client.disconnect();
            return;
        }
        client.joinRoom(room(p.id));
    }

    private static String room(long providerId) {
        return "provider_" + providerId;
    }

    /** Sends an event with a JSON object payload to every socket of the provider. */
    private void emit(long providerId, String event, JsonObject data) {
        SocketIOServer server = socketServer;
        if (server == null) return;
        server.getRoomOperations(room(providerId)).sendEvent(event, toMap(data));
    }

    /** A flat JSON object as a map whose numbers stay integral where they are (for optInt on the app's side). */
    private static Map<String, Object> toMap(JsonObject data) {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : data.entrySet()) {
            com.google.gson.JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                out.put(e.getKey(), null);
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                java.math.BigDecimal n = v.getAsBigDecimal();
                out.put(e.getKey(), n.scale() <= 0 || n.stripTrailingZeros().scale() <= 0 ? (Object) n.longValueExact() : n.doubleValue());
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                out.put(e.getKey(), v.getAsBoolean());
            } else if (v.isJsonPrimitive()) {
                out.put(e.getKey(), v.getAsString());
            } else {
                out.put(e.getKey(), GSON.fromJson(v, Object.class));
            }
        }
        return out;
    }

    /**
     * A customer asks for a service: the request is offered to every available provider
     * (request_new_incoming). The vehicle may be null or carry vin, year, make, model, trim,
     * nickname, mileage, hours, transmission, exterior, interior, license and type.
     *
     * @return the new request id
     */
    public String customerRequestsService(String customerName, String customerMobile, long serviceId,
                                          double latitude, double longitude, Map<String, String> vehicle) {
        JsonObject v = vehicle == null ? null : GSON.toJsonTree(vehicle).getAsJsonObject();
        return store.customerRequestsService(customerName, customerMobile, serviceId, latitude, longitude, v).id;
    }

    /** The customer moves: customer_sync_position to the provider who took the request. */
    public void customerMoves(String requestId, double latitude, double longitude) {
        store.customerMoves(requestId, latitude, longitude);
    }

    /** The customer cancels: offers are withdrawn (request_declined), or the provider is told (status 6). */
    public void customerCancels(String requestId) {
        store.customerCancels(requestId);
    }

    /** The advisor answers a report sent with toAdvisor: approved (status 9) or rejected (provider status 7). */
    public void advisorReviews(String requestId, boolean approved, String message) {
        store.advisorReviews(requestId, approved, message);
    }

    /** Offers an open request to one more provider, e.g. one that became available after it was made. */
    public void offerRequestTo(String requestId, long providerId) {
        store.offerTo(requestId, providerId);
    }

    /** The phone verification code last "sent" to the provider with this e-mail, or null. */
    public String verificationCode(String email) {
        synchronized (store) {
            Store.Provider p = store.providerByEmail(email);
            return p == null ? null : p.verificationCode;
        }
    }

    /** The provider id of an e-mail, or -1. */
    public long providerId(String email) {
        synchronized (store) {
            Store.Provider p = store.providerByEmail(email);
            return p == null ? -1 : p.id;
        }
    }

    /** The push device token the provider with this e-mail last sent, or null. */
    public String deviceToken(String email) {
        synchronized (store) {
            Store.Provider p = store.providerByEmail(email);
            return p == null ? null : p.deviceToken;
        }
    }

    /** The provider status of a request (see {@link Store}'s PS_ constants), or -1 when unknown. */
    public int providerStatus(String requestId) {
        synchronized (store) {
            Store.Request r = store.request(requestId);
            return r == null ? -1 : r.providerStatus;
        }
    }

    /** The provider's rating of the customer of a request (rateUser), or -1 when unknown. */
    public int rating(String requestId) {
        synchronized (store) {
            Store.Request r = store.request(requestId);
            return r == null ? -1 : r.rating;
        }
    }

    /** The request status of a request, or -1 when unknown. */
    public int requestStatus(String requestId) {
        synchronized (store) {
            Store.Request r = store.request(requestId);
            return r == null ? -1 : r.status;
        }
    }

    /** The saved answer of one question of a request as JSON, or null. */
    public String answer(String requestId, String questionId) {
        synchronized (store) {
            Store.Request r = store.request(requestId);
            JsonObject a = r == null ? null : r.answers.get(questionId);
            return a == null ? null : a.toString();
        }
    }

    /** Stored bytes of an uploaded media key, or null. */
    public byte[] media(String key) {
        Store.Media m = store.media(key);
        return m == null ? null : m.bytes;
    }

    /**
     * Starts the stand-in alone: {@code java ... stubs.server.StandInServer [port]} from the
     * project root (or with -Dstubs.server.dir=.../stubs/server). Stops on Ctrl-C.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer().start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server listening on https://127.0.0.1:" + port + " (data: " + server.serverDir + ")");
        Thread.currentThread().join();
    }
}
