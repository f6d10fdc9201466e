/*
 * Stand-in for the product's server (which cannot be had here): part of a small in-memory
 * replacement that serves the app's REST API, the inspection API and its socket.io events.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All state of the stand-in, in memory: providers and their tokens, service requests with their
 * statuses and inspections, and uploaded media. Every public method is synchronized on the store.
 */
final class Store {

    /** Receives the socket events a state change gives, addressed to one provider's devices. */
    interface Events {
        void toProvider(long providerId, String event, JsonObject data);
    }

    static final String EVENT_STATUS_CHANGED = "request_change_status";
    static final String EVENT_PROVIDER_STATUS_CHANGED = "request_provider_status";
    static final String EVENT_NEW_INCOMING_REQUEST = "request_new_incoming";
    static final String EVENT_CONSUMER_POSITION_UPDATE = "customer_sync_position";
    static final String EVENT_AVAILABILITY_CHANGED = "available_sync";
    static final String EVENT_REQUEST_DECLINED = "request_declined";

    /** Provider statuses of a request, as the app's statusStateChooser reads them. */
    static final int PS_OFFERED = 0;
    static final int PS_ACCEPTED = 1;
    static final int PS_STARTED = 3;
    static final int PS_INSPECTING = 4;
    static final int PS_FINISHED = 5;
    static final int PS_CANCELLED = 6;
    static final int PS_REVIEW_REJECTED = 7;
    static final int PS_REINSPECTING = 8;
    /** Request statuses beyond the provider's: reviewed and approved by the advisor. */
    static final int S_REVIEW_APPROVED = 9;

    static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    static final int PER_PAGE = 10;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);

    static final class Provider {
        long id;
        String firstName;
        String email;
        String mobile;
        String address;
        String password;
        String socialCode;
        String loginBy;
        String picture;
        String deviceToken;
        String deviceType;
        double latitude;
        double longitude;
        boolean available;
        boolean mobileVerified;
        String verificationCode;
        String passwordResetToken;
        List<String> behaviors = new ArrayList<>(Arrays.asList("vin", "vehicle", "heavy", "idk", "load_vehicle"));
    }

    static final class Session {
        final long providerId;
        final long expiry;

        Session(long providerId, long expiry) {
            this.providerId = providerId;
            this.expiry = expiry;
        }
    }

    static final class Request {
        String id;
        long providerId;
        final Set<Long> offeredTo = new LinkedHashSet<>();
        final Set<Long> declinedBy = new LinkedHashSet<>();
        String customerName;
        String customerMobile;
        String customerPicture;
        double latitude;
        double longitude;
        double sLatitude;
        double sLongitude;
        JsonObject service;
        boolean self;
        String type = "vin";
        JsonObject car = new JsonObject();
        final Map<String, String> additionalAnswers = new LinkedHashMap<>();
        int status;
        int providerStatus;
        /** A status the provider must still be shown once by requestStatusCheck (6 or 7). */
        boolean pendingNotice;
        String deviceUid;
        long requestedAt;
        long startedAt;
        long endedAt;
        int autoFillTG;
        int loadPreviousAnswers;
        boolean completed;
        boolean hasIssues;
        boolean advisorWaiting;
        int rating;
        final Map<String, JsonObject> answers = new LinkedHashMap<>();
        /** Answers of the inspection before a reinspection began, shown as previous answers. */
        final Map<String, JsonObject> previousAnswers = new LinkedHashMap<>();
        final JsonArray visitLogs = new JsonArray();
        String latestUuid;
        final List<String> history = new ArrayList<>();
    }

    static final class Media {
        final String key;
        final String contentType;
        final byte[] bytes;
        final String id;

        Media(String key, String contentType, byte[] bytes, String id) {
            this.key = key;
            this.contentType = contentType;
            this.bytes = bytes;
            this.id = id;
        }
    }

    final Catalog catalog;
    private final Events events;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong providerIds = new AtomicLong(1);
    private final AtomicLong requestIds = new AtomicLong(1000);
    private final AtomicLong mediaIds = new AtomicLong(5000);
    final Map<Long, Provider> providers = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Request> requests = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    /** Media ids handed out by inspect/upload/cloud, keyed by id, giving the URL. */
    final Map<String, String> cloudMedia = new LinkedHashMap<>();

    Store(Catalog catalog, Events events) {
        this.catalog = catalog;
        this.events = events;
    }

    Events events() {
        return events;
    }

    static String time(long millis) {
        return millis == 0 ? null : TIME.format(Instant.ofEpochMilli(millis));
    }

    static String date(long millis) {
        return millis == 0 ? null : DATE.format(Instant.ofEpochMilli(millis));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newVerificationCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean validEmail(String email) {
        return email != null && email.trim().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    synchronized Provider providerByEmail(String email) {
        if (email == null) return null;
        for (Provider p : providers.values()) {
            if (p.email != null && p.email.equalsIgnoreCase(email.trim())) return p;
        }
        return null;
    }

    synchronized Provider providerBySocialCode(String code) {
        if (blank(code)) return null;
        for (Provider p : providers.values()) {
            if (code.equals(p.socialCode)) return p;
        }
        return null;
    }

    /** The provider a token belongs to, or null for an unknown or expired token. */
    synchronized Provider providerByToken(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null || s.expiry < System.currentTimeMillis()) return null;
        return providers.get(s.providerId);
    }

    synchronized Provider addProvider(Provider p) {
        p.id = providerIds.getAndIncrement();
        providers.put(p.id, p);
        return p;
    }

    synchronized String issueToken(Provider p) {
        String token = randomHex(24);
        sessions.put(token, new Session(p.id, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        return token;
    }

    synchronized long tokenExpiry(String token) {
        Session s = sessions.get(token);
        return s == null ? 0 : s.expiry;
    }

    synchronized void setAvailable(Provider p, boolean available) {
        p.available = available;
        JsonObject data = new JsonObject();
        data.addProperty("available", available ? 1 : 0);
        events.toProvider(p.id, EVENT_AVAILABILITY_CHANGED, data);
    }

    /** What the profile still lacks, or null when it is complete. */
    static String incompleteProfile(Provider p) {
        List<String> missing = new ArrayList<>();
        if (blank(p.firstName)) missing.add("company name");
        if (blank(p.email)) missing.add("e-mail");
        if (blank(p.mobile)) missing.add("phone");
        if (blank(p.address)) missing.add("address");
        return missing.isEmpty() ? null : "Please complete your profile: " + String.join(", ", missing) + ".";
    }

    synchronized Request request(String id) {
        return id == null ? null : requests.get(id.trim());
    }

    private String nextRequestId() {
        return String.valueOf(requestIds.incrementAndGet());
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement v = from.get(k);
            if (v != null && !v.isJsonNull()) to.add(k, v);
        }
    }

    /**
     * The customer asks for a service: a new request offered to every provider that is
     * available, each told by request_new_incoming.
     */
    synchronized Request customerRequestsService(String customerName, String customerMobile, long serviceId,
                                                 double latitude, double longitude, JsonObject vehicle) {
        Request r = new Request();
        r.id = nextRequestId();
        r.customerName = customerName;
        r.customerMobile = customerMobile;
        r.latitude = latitude;
        r.longitude = longitude;
        r.sLatitude = latitude;
        r.sLongitude = longitude;
        r.service = catalog.service(String.valueOf(serviceId));
        if (r.service == null) throw new IllegalArgumentException("unknown service " + serviceId);
        if (vehicle != null) {
            copy(vehicle, r.car, "nickname", "vin", "year", "make", "model", "trim", "mileage", "hours",
                    "transmission", "exterior", "interior", "license");
            if (vehicle.has("type")) r.type = vehicle.get("type").getAsString();
            JsonObject decoded = catalog.decodeVin(str(r.car, "vin"));
            if (decoded != null) {
                for (String k : new String[]{"year", "make", "model"}) {
                    if (blank(str(r.car, k))) r.car.add(k, decoded.get(k));
                }
            }
        }
        r.status = 0;
        r.providerStatus = PS_OFFERED;
        r.requestedAt = System.currentTimeMillis();
        r.history.add(time(r.requestedAt) + " requested");
        requests.put(r.id, r);
        for (Provider p : providers.values()) {
            if (p.available) offer(r, p);
        }
        return r;
    }

    private void offer(Request r, Provider p) {
        r.offeredTo.add(p.id);
        JsonObject data = new JsonObject();
        data.addProperty("request_id", r.id);
        events.toProvider(p.id, EVENT_NEW_INCOMING_REQUEST, data);
    }

    /** Offers a still open request to one more provider (e.g. one that became available). */
    synchronized void offerTo(String requestId, long providerId) {
        Request r = request(requestId);
        Provider p = providers.get(providerId);
        if (r == null || p == null) throw new IllegalArgumentException("unknown request or provider");
        if (r.providerId == 0 && r.status == 0) offer(r, p);
    }

    synchronized void customerMoves(String requestId, double latitude, double longitude) {
        Request r = request(requestId);
        if (r == null) throw new IllegalArgumentException("unknown request " + requestId);
        r.latitude = latitude;
        r.longitude = longitude;
        if (r.providerId != 0) {
            JsonObject data = new JsonObject();
            data.addProperty("request_id", r.id);
            data.addProperty("latitude", String.valueOf(latitude));
            data.addProperty("longitude", String.valueOf(longitude));
            if (r.deviceUid != null) data.addProperty("device_uid", r.deviceUid);
            events.toProvider(r.providerId, EVENT_CONSUMER_POSITION_UPDATE, data);
        }
    }

    /** The customer cancels: an open offer disappears, a taken request is cancelled for its provider. */
    synchronized void customerCancels(String requestId) {
        Request r = request(requestId);
        if (r == null) throw new IllegalArgumentException("unknown request " + requestId);
        if (r.status == PS_CANCELLED || r.completed) return;
        if (r.providerId == 0) {
            r.status = PS_CANCELLED;
            r.providerStatus = PS_CANCELLED;
            r.history.add(time(System.currentTimeMillis()) + " cancelled by the customer");
            for (long id : r.offeredTo) declined(r, id);
            return;
        }
        cancel(r, "cancelled by the customer", "Service cancelled", "The customer cancelled the service.", true);
    }

    /** The advisor reviews a report sent by toAdvisor: approved (status 9) or rejected (provider status 7). */
    synchronized void advisorReviews(String requestId, boolean approved, String message) {
        Request r = request(requestId);
        if (r == null) throw new IllegalArgumentException("unknown request " + requestId);
        r.advisorWaiting = false;
        if (approved) {
            r.status = S_REVIEW_APPROVED;
            r.history.add(time(System.currentTimeMillis()) + " approved by the advisor");
            statusChanged(r, "Report approved", message != null ? message : "The advisor approved the report.");
        } else {
            int orig = r.providerStatus;
            r.providerStatus = PS_REVIEW_REJECTED;
            r.pendingNotice = true;
            r.history.add(time(System.currentTimeMillis()) + " rejected by the advisor");
            providerStatusChanged(r, orig, "Report rejected", message != null ? message : "The advisor rejected the report.");
        }
    }

    private void declined(Request r, long providerId) {
        JsonObject data = new JsonObject();
        data.addProperty("request_id", r.id);
        events.toProvider(providerId, EVENT_REQUEST_DECLINED, data);
    }

    private void statusChanged(Request r, String subject, String message) {
        if (r.providerId == 0) return;
        JsonObject data = new JsonObject();
        data.addProperty("request_id", r.id);
        data.addProperty("status", r.status);
        if (subject != null) data.addProperty("subject", subject);
        if (message != null) data.addProperty("message", message);
        if (r.deviceUid != null) data.addProperty("device_uid", r.deviceUid);
        events.toProvider(r.providerId, EVENT_STATUS_CHANGED, data);
    }

    private void providerStatusChanged(Request r, int orig, String subject, String message) {
        if (r.providerId == 0) return;
        JsonObject data = new JsonObject();
        data.addProperty("request_id", r.id);
        data.addProperty("provider_status", r.providerStatus);
        data.addProperty("orig_provider_status", orig);
        if (subject != null) data.addProperty("subject", subject);
        if (message != null) data.addProperty("message", message);
        if (r.deviceUid != null) data.addProperty("device_uid", r.deviceUid);
        events.toProvider(r.providerId, EVENT_PROVIDER_STATUS_CHANGED, data);
    }

    /** Moves a request to a new provider status (and the same request status) and tells the provider. */
    synchronized void moveTo(Request r, int providerStatus, String note) {
        int orig = r.providerStatus;
        r.providerStatus = providerStatus;
        r.status = providerStatus;
        r.history.add(time(System.currentTimeMillis()) + " " + note);
        providerStatusChanged(r, orig, null, null);
        statusChanged(r, null, null);
    }

    synchronized void cancel(Request r, String note, String subject, String message, boolean notice) {
        int orig = r.providerStatus;
        r.status = PS_CANCELLED;
        r.providerStatus = PS_CANCELLED;
        r.pendingNotice = notice;
        r.endedAt = System.currentTimeMillis();
        r.history.add(time(r.endedAt) + " " + note);
        providerStatusChanged(r, orig, subject, message);
        statusChanged(r, subject, message);
    }

    synchronized boolean accept(Request r, Provider p, String deviceUid) {
        if (r.providerId != 0 || r.status != 0 || !r.offeredTo.contains(p.id) || r.declinedBy.contains(p.id)) return false;
        r.providerId = p.id;
        r.deviceUid = deviceUid;
        for (long other : r.offeredTo) {
            if (other != p.id) declined(r, other);
        }
        moveTo(r, PS_ACCEPTED, "accepted by provider " + p.id);
        return true;
    }

    synchronized boolean decline(Request r, Provider p) {
        if (r.providerId != 0 || !r.offeredTo.contains(p.id)) return false;
        r.declinedBy.add(p.id);
        r.history.add(time(System.currentTimeMillis()) + " declined by provider " + p.id);
        declined(r, p.id);
        return true;
    }

    /** A self inspection the provider starts on its own, already at the vehicle form (status 3). */
    synchronized Request selfRequest(Provider p, JsonObject service, String type, JsonObject car, String deviceUid) {
        Request r = new Request();
        r.id = nextRequestId();
        r.providerId = p.id;
        r.offeredTo.add(p.id);
        r.self = true;
        r.service = service;
        r.type = type == null ? "vin" : type;
        r.car = car;
        r.customerName = p.firstName;
        r.deviceUid = deviceUid;
        r.requestedAt = System.currentTimeMillis();
        r.startedAt = r.requestedAt;
        r.status = PS_STARTED;
        r.providerStatus = PS_STARTED;
        r.history.add(time(r.requestedAt) + " self inspection by provider " + p.id);
        requests.put(r.id, r);
        return r;
    }

    /** Requests the provider works on now, plus cancellations and rejections not yet shown. */
    synchronized List<Request> activeRequests(Provider p) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests.values()) {
            if (r.providerId != p.id) continue;
            boolean working = r.providerStatus == PS_ACCEPTED || r.providerStatus == PS_STARTED
                    || r.providerStatus == PS_INSPECTING || r.providerStatus == PS_REINSPECTING
                    || (r.providerStatus == PS_FINISHED && !r.completed);
            if (working || r.pendingNotice) out.add(r);
        }
        return out;
    }

    /** Requests offered to the provider that nobody has taken and it has not declined. */
    synchronized List<Request> incomingRequests(Provider p) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests.values()) {
            if (r.providerId == 0 && r.status == 0 && r.offeredTo.contains(p.id) && !r.declinedBy.contains(p.id)) out.add(r);
        }
        return out;
    }

    /** Finished reports of the provider, newest first, filtered by a search text. */
    synchronized List<Request> reports(Provider p, String search) {
        List<Request> out = new ArrayList<>();
        String q = search == null ? "" : search.trim().toLowerCase();
        for (Request r : requests.values()) {
            if (r.providerId != p.id || !r.completed) continue;
            if (!q.isEmpty()) {
                String hay = String.join(" ", r.id, str(r.customerName), str(r.car, "vin"), str(r.car, "year"),
                        str(r.car, "make"), str(r.car, "model"), str(r.car, "nickname"),
                        r.service == null ? "" : str(r.service, "name")).toLowerCase();
                if (!hay.contains(q)) continue;
            }
            out.add(r);
        }
        out.sort((a, b) -> Long.compare(b.endedAt, a.endedAt) != 0 ? Long.compare(b.endedAt, a.endedAt) : b.id.compareTo(a.id));
        return out;
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    synchronized Media putMedia(String key, String contentType, byte[] bytes) {
        Media m = new Media(key, contentType, bytes, String.valueOf(mediaIds.incrementAndGet()));
        media.put(key, m);
        return m;
    }

    synchronized Media media(String key) {
        return media.get(key);
    }

    synchronized String registerCloudMedia(String url) {
        String id = String.valueOf(mediaIds.incrementAndGet());
        cloudMedia.put(id, url);
        return id;
    }

    synchronized String cloudMediaUrl(String id) {
        return id == null ? null : cloudMedia.get(id);
    }

    synchronized String newPasswordResetToken(Provider p) {
        p.passwordResetToken = randomHex(16);
        return p.passwordResetToken;
    }
}
