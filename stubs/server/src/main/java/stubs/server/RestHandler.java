/*
 * Stand-in for the product's server (which cannot be had here): part of a small in-memory
 * replacement that serves the app's REST API, the inspection API and its socket.io events.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * The REST side of the stand-in, hung into netty-socketio's pipeline before its wrong-URL
 * handler: the provider API under /providerApi/, the inspection API (also under /providerApi/),
 * the vehicle lookups under /vehicles/, uploaded media under /media/, the canvases, the
 * instruction pages' media and the report and invoice pages.
 */
final class RestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final Inspections inspections;

    RestHandler(Store store, Inspections inspections) {
        this.store = store;
        this.inspections = inspections;
    }

    /** Thrown to answer with an HTTP error status. */
    private static final class HttpError extends RuntimeException {
        final HttpResponseStatus status;

        HttpError(HttpResponseStatus status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A response: status, content type and body. */
    private static final class Out {
        final HttpResponseStatus status;
        final String type;
        final byte[] body;

        Out(HttpResponseStatus status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Out json(JsonObject o) {
            return new Out(HttpResponseStatus.OK, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Out html(String s) {
            return new Out(HttpResponseStatus.OK, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
        Out out;
        try {
            out = route(new Req(request));
        } catch (HttpError e) {
            JsonObject o = failure(e.getMessage(), e.getMessage());
            o.addProperty("error_code", e.status.code());
            out = new Out(e.status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = failure("Server error", String.valueOf(e));
            o.addProperty("error_code", 500);
            out = new Out(HttpResponseStatus.INTERNAL_SERVER_ERROR, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, out.status, Unpooled.wrappedBuffer(out.body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, out.type);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, out.body.length);
        // The latest app version: the server's setting, else the version the app says it is.
        String version = System.getProperty("stubs.server.androidVersion", request.headers().get("App-Version"));
        if (version != null) response.headers().set("android-version", version);
        boolean keepAlive = HttpUtil.isKeepAlive(request);
        if (keepAlive) {
            response.headers().set(HttpHeaderNames.CONNECTION, "keep-alive");
            ctx.writeAndFlush(response);
        } else {
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static JsonObject success(String message) {
        JsonObject o = success();
        o.addProperty("message", message);
        return o;
    }

    static JsonObject failure(String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        o.addProperty("error_messages", message);
        return o;
    }

    /** A validation failure: error_scope names the fields, error_messages joins their messages. */
    static JsonObject scoped(Map<String, String> scope) {
        JsonObject o = failure("Validation error", String.join("\n", scope.values()));
        JsonObject s = new JsonObject();
        for (Map.Entry<String, String> e : scope.entrySet()) s.addProperty(e.getKey(), e.getValue());
        o.add("error_scope", s);
        return o;
    }

    private static JsonObject meta(int page, int total) {
        int totalPages = Math.max(1, (total + Store.PER_PAGE - 1) / Store.PER_PAGE);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", total);
        pagination.addProperty("count", Math.max(0, Math.min(Store.PER_PAGE, total - (page - 1) * Store.PER_PAGE)));
        pagination.addProperty("per_page", Store.PER_PAGE);
        pagination.addProperty("current_page", page);
        pagination.addProperty("total_pages", totalPages);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        return meta;
    }

    private static int page(Req req) {
        try {
            return Math.max(1, Integer.parseInt(req.param("page", "1").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String base(Req req) {
        String host = req.header("Host");
        return "https://" + (host == null ? "localhost" : host);
    }

    private Out route(Req req) throws Exception {
        String p = req.path;
        String m = req.method;
        if (p.startsWith("/media/")) return media(req, p.substring("/media/".length()));
        if (p.startsWith("/canvases/") && m.equals("GET")) return dataFile("canvases", p.substring("/canvases/".length()));
        if (p.startsWith("/instructions/") && m.equals("GET")) return dataFile("instructions", p.substring("/instructions/".length()));
        if (p.startsWith("/report/") && m.equals("GET")) return reportPage(p.substring("/report/".length()), false);
        if (p.startsWith("/invoice/") && m.equals("GET")) return reportPage(p.substring("/invoice/".length()), true);
        if (p.startsWith("/vehicles/") && m.equals("GET")) return vehicles(req, p.substring("/vehicles/".length()));
        if (!p.startsWith("/providerApi/")) throw new HttpError(HttpResponseStatus.NOT_FOUND, "Not found: " + p);
        String r = p.substring("/providerApi/".length());
        if (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        String key = m + " " + r;
        switch (key) {
            case "POST login": return Out.json(login(req));
            case "POST register": return Out.json(register(req));
            case "POST forgotpassword": return Out.json(forgotPassword(req));
            default: break;
        }
        Store.Provider provider = store.providerByToken(req.token());
        if (provider == null) throw new HttpError(HttpResponseStatus.UNAUTHORIZED, "Unauthenticated.");
        switch (key) {
            case "POST mobileVerify": return Out.json(mobileVerify(req, provider));
            case "POST mobileVerifyResend": return Out.json(mobileVerifyResend(provider));
            case "GET userdetails": return Out.json(providerJson(provider));
            case "POST updateProfile": return Out.json(updateProfile(req, provider));
            case "POST changePassword": return Out.json(changePassword(req, provider));
            case "POST availableUpdate": return Out.json(availableUpdate(req, provider));
            case "GET checkAvailableStatus": return Out.json(checkAvailableStatus(provider));
            case "POST locationUpdate": return Out.json(locationUpdate(req, provider));
            case "GET location": return Out.json(location(provider));
            case "POST device/update": return Out.json(deviceUpdate(req, provider));
            case "POST requestStatusCheck": return Out.json(requestStatusCheck(provider, req));
            case "POST incomingRequest": return Out.json(incomingRequests(provider));
            case "POST firstIncomingRequest": return Out.json(firstIncomingRequest(req, provider));
            case "POST serviceAccept": return Out.json(serviceAccept(req, provider));
            case "POST serviceReject": return Out.json(serviceReject(req, provider));
            case "POST serviceStarted": return Out.json(serviceStarted(req, provider));
            case "POST cancelrequest":
            case "POST inspect/cancelRequest": return Out.json(cancelRequest(req, provider));
            case "POST serviceCompleted": return Out.json(serviceCompleted(req, provider));
            case "POST rateUser": return Out.json(rateUser(req, provider));
            case "POST toAdvisor": return Out.json(toAdvisor(req, provider));
            case "POST inspect/share": return Out.json(share(req, provider));
            case "GET history": return Out.json(history(req, provider));
            case "GET cars": return Out.json(cars(req));
            case "POST vin": return Out.json(vin(req));
            case "POST serviceList": return Out.json(serviceList(req));
            case "GET inspect": return Out.json(inspectInfo(req, provider));
            case "POST inspect/self": return Out.json(inspectSelf(req, provider));
            case "POST inspect":
            case "POST inspect/start": return Out.json(startInspection(req, provider));
            case "GET inspect/issues": return Out.json(resume(req, provider, false));
            case "GET inspect/issues/problems": return Out.json(resume(req, provider, true));
            case "GET reinspect": return Out.json(reinspect(req, provider, false));
            case "GET reinspect/problems": return Out.json(reinspect(req, provider, true));
            case "GET revise": return Out.json(revise(req, provider, false));
            case "GET revise/problems": return Out.json(revise(req, provider, true));
            case "PUT inspect/report":
            case "PUT inspect/issues": return Out.json(saveAnswers(req, provider));
            case "POST inspect/report":
            case "POST inspect/issues": return Out.json(finishInspection(req, provider, false));
            case "POST reinspect": return Out.json(finishInspection(req, provider, true));
            case "POST inspect/upload/cloud": return Out.json(uploadCloud(req, provider));
            case "POST inspect/upload": return Out.json(uploadPhoto(req, provider));
            default: throw new HttpError(HttpResponseStatus.NOT_FOUND, "Not found: " + p);
        }
    }

    private JsonObject authJson(Store.Provider p, String token) {
        JsonObject o = success();
        o.addProperty("token", token);
        // Seconds since the epoch, as BaseActivity.isValidToken compares it.
        o.addProperty("token_expiry", store.tokenExpiry(token) / 1000);
        o.addProperty("id", p.id);
        o.addProperty("picture", p.picture);
        o.addProperty("name", p.firstName);
        o.addProperty("first_name", p.firstName);
        o.addProperty("last_name", "");
        o.addProperty("email", p.email);
        o.addProperty("mobile", p.mobile);
        o.addProperty("is_mobile_verified", p.mobileVerified);
        JsonArray behaviors = new JsonArray();
        for (String b : p.behaviors) behaviors.add(b);
        o.add("behaviors", behaviors);
        String incomplete = Store.incompleteProfile(p);
        if (incomplete != null) {
            JsonObject message = new JsonObject();
            message.addProperty("message", incomplete);
            o.add("auth_message", message);
        }
        return o;
    }

    private JsonObject login(Req req) {
        String loginBy = req.param("login_by", "manual");
        Store.Provider p;
        if (loginBy.equalsIgnoreCase("manual")) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            String email = req.param("email");
            String password = req.param("password");
            if (Store.blank(email)) scope.put("email", "The email field is required.");
            if (Store.blank(password)) scope.put("password", "The password field is required.");
            if (!scope.isEmpty()) return scoped(scope);
            p = store.providerByEmail(email);
            if (p == null) {
                scope.put("email", "These credentials do not match our records.");
                return scoped(scope);
            }
            if (p.password == null || !p.password.equals(password)) {
                scope.put("password", "The password is incorrect.");
                return scoped(scope);
            }
        } else {
            p = store.providerBySocialCode(req.param("social_code"));
            if (p == null) {
                Map<String, String> scope = new java.util.LinkedHashMap<>();
                scope.put("social_code", "No account is linked to this " + loginBy + " sign-in.");
                return scoped(scope);
            }
        }
        synchronized (store) {
            if (req.param("device_token") != null) p.deviceToken = req.param("device_token");
            if (req.param("device_type") != null) p.deviceType = req.param("device_type");
            p.loginBy = loginBy;
            p.latitude = parseDouble(req.param("xlatitude"), p.latitude);
            p.longitude = parseDouble(req.param("xlongitude"), p.longitude);
        }
        return authJson(p, store.issueToken(p));
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject register(Req req) {
        String loginBy = req.param("login_by", "manual");
        Map<String, String> scope = new java.util.LinkedHashMap<>();
        Store.Provider p = new Store.Provider();
        p.loginBy = loginBy;
        p.deviceToken = req.param("device_token");
        p.deviceType = req.param("device_type");
        if (loginBy.equalsIgnoreCase("manual")) {
            p.firstName = req.param("first_name");
            p.email = req.param("email");
            p.mobile = req.param("mobile");
            p.address = req.param("address");
            p.password = req.param("password");
            if (Store.blank(p.firstName)) scope.put("first_name", "The company name field is required.");
            if (Store.blank(p.email)) scope.put("email", "The email field is required.");
            else if (!Store.validEmail(p.email)) scope.put("email", "The email must be a valid email address.");
            else if (store.providerByEmail(p.email) != null) scope.put("email", "The email has already been taken.");
            if (Store.blank(p.mobile)) scope.put("mobile", "The mobile field is required.");
            if (p.password == null || p.password.length() < 6) scope.put("password", "The password must be at least 6 characters.");
            if (Store.blank(p.address)) scope.put("address", "The address field is required.");
            p.email = p.email == null ? null : p.email.trim();
        } else {
            p.socialCode = req.param("social_code");
            if (Store.blank(p.socialCode)) scope.put("social_code", "The social code field is required.");
            else if (store.providerBySocialCode(p.socialCode) != null) scope.put("social_code", "This account is already registered.");
        }
        if (!scope.isEmpty()) return scoped(scope);
        p.latitude = parseDouble(req.param("xlatitude"), 0);
        p.longitude = parseDouble(req.param("xlongitude"), 0);
        p.verificationCode = store.newVerificationCode();
        store.addProvider(p);
        Req.Upload picture = req.files.get("picture");
        if (picture != null && picture.bytes.length > 0) {
            String key = "providers/" + p.id + "/" + safeName(picture.fileName, "picture.jpg");
            store.putMedia(key, contentType(picture.contentType, key), picture.bytes);
            p.picture = base(req) + "/media/" + key;
        }
        return authJson(p, store.issueToken(p));
    }

    private JsonObject forgotPassword(Req req) {
        String email = req.param("email");
        Store.Provider p = store.providerByEmail(email);
        if (p == null) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("email", "We can't find a user with that e-mail address.");
            return scoped(scope);
        }
        store.newPasswordResetToken(p);
        return success("We have e-mailed your password reset link!");
    }

    private JsonObject mobileVerify(Req req, Store.Provider p) {
        synchronized (store) {
            String code = req.param("code");
            if (code == null || p.verificationCode == null || !p.verificationCode.equals(code.trim())) {
                Map<String, String> scope = new java.util.LinkedHashMap<>();
                scope.put("code", "The verification code is invalid.");
                return scoped(scope);
            }
            p.mobileVerified = true;
            p.verificationCode = null;
        }
        return success("Your phone number is verified.");
    }

    private JsonObject mobileVerifyResend(Store.Provider p) {
        synchronized (store) {
            if (p.mobileVerified) return failure("Already verified", "Your phone number is already verified.");
            p.verificationCode = store.newVerificationCode();
        }
        return success("A new code has been sent to " + p.mobile + ".");
    }

    private JsonObject providerJson(Store.Provider p) {
        JsonObject o = success();
        o.addProperty("first_name", p.firstName);
        o.addProperty("email", p.email);
        o.addProperty("mobile", p.mobile);
        o.addProperty("address", p.address);
        o.addProperty("picture", p.picture);
        o.addProperty("is_available", p.available);
        o.addProperty("is_mobile_verified", p.mobileVerified);
        String incomplete = Store.incompleteProfile(p);
        if (incomplete != null) {
            JsonObject message = new JsonObject();
            message.addProperty("message", incomplete);
            o.add("auth_message", message);
        }
        return o;
    }

    private JsonObject updateProfile(Req req, Store.Provider p) {
        Map<String, String> scope = new java.util.LinkedHashMap<>();
        String firstName = req.param("first_name");
        String email = req.param("email");
        String mobile = req.param("mobile");
        String address = req.param("address");
        if (Store.blank(firstName)) scope.put("first_name", "The company name field is required.");
        if (Store.blank(email)) scope.put("email", "The email field is required.");
        else if (!Store.validEmail(email)) scope.put("email", "The email must be a valid email address.");
        else {
            Store.Provider other = store.providerByEmail(email);
            if (other != null && other != p) scope.put("email", "The email has already been taken.");
        }
        if (Store.blank(mobile)) scope.put("mobile", "The mobile field is required.");
        if (Store.blank(address)) scope.put("address", "The address field is required.");
        if (!scope.isEmpty()) {
            JsonObject o = scoped(scope);
            o.addProperty("first_name", p.firstName);
            o.addProperty("email", p.email);
            o.addProperty("mobile", p.mobile);
            o.addProperty("address", p.address);
            o.addProperty("picture", p.picture);
            return o;
        }
        synchronized (store) {
            if (!mobile.trim().equals(p.mobile)) {
                p.mobileVerified = false;
                p.verificationCode = store.newVerificationCode();
            }
            p.firstName = firstName.trim();
            p.email = email.trim();
            p.mobile = mobile.trim();
            p.address = address.trim();
            Req.Upload picture = req.files.get("picture");
            if (picture != null && picture.bytes.length > 0) {
                String key = "providers/" + p.id + "/" + System.currentTimeMillis() + "_" + safeName(picture.fileName, "picture.jpg");
                store.putMedia(key, contentType(picture.contentType, key), picture.bytes);
                p.picture = base(req) + "/media/" + key;
            }
        }
        return providerJson(p);
    }

    private JsonObject changePassword(Req req, Store.Provider p) {
        Map<String, String> scope = new java.util.LinkedHashMap<>();
        String old = req.param("old_password");
        String password = req.param("password");
        String confirm = req.param("confirm_password");
        synchronized (store) {
            if (old == null || !old.equals(p.password)) scope.put("old_password", "The old password is incorrect.");
            if (password == null || password.length() < 6) scope.put("password", "The password must be at least 6 characters.");
            else if (!password.equals(confirm)) scope.put("confirm_password", "The password confirmation does not match.");
            if (!scope.isEmpty()) return scoped(scope);
            p.password = password;
        }
        return success("Your password has been changed.");
    }

    private JsonObject availableUpdate(Req req, Store.Provider p) {
        String status = req.param("status");
        if (!"1".equals(status) && !"0".equals(status)) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("status", "The status must be 1 or 0.");
            return scoped(scope);
        }
        store.setAvailable(p, "1".equals(status));
        JsonObject o = success(p.available ? "You are available." : "You are offline.");
        o.addProperty("data", p.available);
        return o;
    }

    private JsonObject checkAvailableStatus(Store.Provider p) {
        JsonObject o = success();
        o.addProperty("is_available", p.available ? 1 : 0);
        return o;
    }

    private JsonObject locationUpdate(Req req, Store.Provider p) {
        synchronized (store) {
            p.latitude = parseDouble(req.param("latitude"), p.latitude);
            p.longitude = parseDouble(req.param("longitude"), p.longitude);
        }
        return location(p);
    }

    private JsonObject location(Store.Provider p) {
        JsonObject o = new JsonObject();
        o.addProperty("address", p.address);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        return o;
    }

    private JsonObject deviceUpdate(Req req, Store.Provider p) {
        String token = req.param("device_token");
        if (Store.blank(token)) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("device_token", "The device token field is required.");
            return scoped(scope);
        }
        synchronized (store) {
            p.deviceToken = token;
            if (req.param("device_type") != null) p.deviceType = req.param("device_type");
        }
        return success("Device updated.");
    }

    private JsonObject requestJson(Store.Request r, Store.Provider p) {
        JsonObject o = new JsonObject();
        o.addProperty("request_id", r.id);
        o.addProperty("behavior_type", r.type);
        o.addProperty("request_type", r.self ? 1 : 0);
        o.addProperty("service_type_name", r.service == null ? "" : Store.str(r.service, "name"));
        o.addProperty("service_provider_name", p == null ? null : p.firstName);
        o.addProperty("requested_time", Store.time(r.requestedAt));
        o.addProperty("request_start_time", Store.time(r.startedAt));
        o.addProperty("request_end_time", Store.time(r.endedAt));
        o.addProperty("start_time", Store.time(r.startedAt));
        o.addProperty("end_time", Store.time(r.endedAt));
        o.addProperty("status", r.status);
        o.addProperty("provider_status", r.providerStatus);
        o.addProperty("amount", r.service == null ? 0 : parseDouble(Store.str(r.service, "price"), 0));
        o.addProperty("customer_name", r.customerName);
        o.addProperty("user_mobile", r.customerMobile);
        o.addProperty("user_picture", r.customerPicture);
        o.addProperty("worker_name", p == null ? null : p.firstName);
        o.addProperty("provider_id", p == null ? null : String.valueOf(p.id));
        o.addProperty("provider_name", p == null ? null : p.firstName);
        o.addProperty("provider_picture", p == null ? null : p.picture);
        o.addProperty("provider_mobile", p == null ? null : p.mobile);
        o.addProperty("rating", String.valueOf(r.rating));
        // latitude/longitude: where the provider is (the app's second pin); s_: where the customer asked from
        o.addProperty("latitude", String.valueOf(p == null ? r.latitude : p.latitude));
        o.addProperty("longitude", String.valueOf(p == null ? r.longitude : p.longitude));
        o.addProperty("s_latitude", String.valueOf(r.sLatitude));
        o.addProperty("s_longitude", String.valueOf(r.sLongitude));
        o.addProperty("later", "0");
        o.addProperty("is_paid", "0");
        long since = r.startedAt != 0 ? r.startedAt : r.requestedAt;
        o.addProperty("service_time_diff", ((System.currentTimeMillis() - since) / 60000) + " min");
        o.addProperty("car_model", Store.str(r.car, "model"));
        o.addProperty("car_year", Store.str(r.car, "year"));
        o.addProperty("direction_duration", distanceSeconds(r, p));
        o.add("car", r.car.deepCopy());
        o.addProperty("advisor_waiting", r.advisorWaiting ? 1 : 0);
        o.addProperty("hasIssues", r.hasIssues);
        o.addProperty("self", r.self ? 1 : 0);
        o.addProperty("aatg_mode", r.autoFillTG);
        o.addProperty("fill_status", r.answers.size());
        o.addProperty("nfc", r.service == null ? 0 : r.service.get("nfc").getAsInt());
        o.addProperty("latest_uuid", r.latestUuid);
        if (r.completed || r.providerStatus == Store.PS_FINISHED) {
            o.addProperty("report", "/report/" + r.id);
            o.addProperty("web_report", "/report/" + r.id);
        }
        return o;
    }

    private static double distanceKm(Store.Request r, Store.Provider p) {
        if (p == null) return 0;
        double lat1 = Math.toRadians(r.latitude), lat2 = Math.toRadians(p.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(p.longitude - r.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Driving time estimate at 40 km/h. */
    private static long distanceSeconds(Store.Request r, Store.Provider p) {
        return Math.round(distanceKm(r, p) / 40.0 * 3600);
    }

    private JsonObject userRequestJson(Store.Request r, Store.Provider p) {
        JsonObject o = new JsonObject();
        o.addProperty("request_id", r.id);
        o.addProperty("service_type", r.service == null ? "" : Store.str(r.service, "name"));
        o.addProperty("customer_name", r.customerName);
        o.addProperty("user_picture", r.customerPicture);
        o.addProperty("car_year", Store.str(r.car, "year"));
        o.addProperty("car_model", Store.str(r.car, "model"));
        o.addProperty("payment", r.service == null ? 0 : parseDouble(Store.str(r.service, "price"), 0));
        // In miles, the unit the app shows after it.
        o.addProperty("distance", String.format(java.util.Locale.US, "%.1f", distanceKm(r, p) / 1.609344));
        o.addProperty("duration", distanceSeconds(r, p));
        o.addProperty("nfc", r.service == null ? 0 : r.service.get("nfc").getAsInt());
        return o;
    }

    private JsonObject requestStatusCheck(Store.Provider p, Req req) {
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (Store.Request r : store.activeRequests(p)) {
                JsonObject o = requestJson(r, p);
                absolutize(o, req);
                data.add(o);
                r.pendingNotice = false;
            }
        }
        JsonObject o = success();
        o.add("data", data);
        o.addProperty("is_available", p.available ? 1 : 0);
        JsonArray behaviors = new JsonArray();
        for (String b : p.behaviors) behaviors.add(b);
        o.add("behaviors", behaviors);
        return o;
    }

    private static void absolutize(JsonObject o, Req req) {
        for (String k : new String[]{"report", "web_report"}) {
            JsonElement v = o.get(k);
            if (v != null && v.isJsonPrimitive() && v.getAsString().startsWith("/")) o.addProperty(k, base(req) + v.getAsString());
        }
    }

    private JsonObject incomingRequests(Store.Provider p) {
        JsonArray data = new JsonArray();
        for (Store.Request r : store.incomingRequests(p)) data.add(userRequestJson(r, p));
        JsonObject o = success();
        o.add("data", data);
        return o;
    }

    private Store.Request requestOf(Req req, Store.Provider p) {
        Store.Request r = store.request(req.param("request_id"));
        if (r == null || (r.providerId != p.id && !r.offeredTo.contains(p.id))) return null;
        return r;
    }

    private static JsonObject noRequest(Req req) {
        JsonObject o = failure("Request not found", "No request " + req.param("request_id") + " for this provider.");
        o.addProperty("error_code", 404);
        return o;
    }

    private static JsonObject wrongState(Store.Request r, String what) {
        JsonObject o = failure("Invalid request status", "Request " + r.id + " cannot be " + what
                + " (status " + r.status + ", provider status " + r.providerStatus + ").");
        o.addProperty("error_code", 409);
        return o;
    }

    private JsonObject firstIncomingRequest(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null) return noRequest(req);
        if (r.providerId != 0 || r.status != 0 || r.declinedBy.contains(p.id)) return wrongState(r, "offered");
        JsonObject o = success();
        o.add("data", userRequestJson(r, p));
        return o;
    }

    private JsonObject serviceAccept(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null) return noRequest(req);
        if (!store.accept(r, p, req.deviceId())) return wrongState(r, "accepted");
        JsonObject o = success("Request accepted.");
        JsonObject data = userRequestJson(r, p), request = requestJson(r, p);
        // The accepted request also carries the customer's phone and the positions, as requestJson has them.
        for (String k : new String[]{"user_mobile", "latitude", "longitude", "s_latitude", "s_longitude"})
            data.add(k, request.get(k));
        o.add("data", data);
        return o;
    }

    private JsonObject serviceReject(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null) return noRequest(req);
        if (!store.decline(r, p)) return wrongState(r, "declined");
        return success("Request declined.");
    }

    private JsonObject serviceStarted(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus != Store.PS_ACCEPTED) return wrongState(r, "started");
            r.startedAt = System.currentTimeMillis();
            store.moveTo(r, Store.PS_STARTED, "service started");
        }
        return success("Service started.");
    }

    private JsonObject cancelRequest(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus == Store.PS_REINSPECTING) {
                // Leaving a reinspection: the finished report stays as it was.
                r.answers.clear();
                r.answers.putAll(r.previousAnswers);
                r.previousAnswers.clear();
                int orig = r.providerStatus;
                r.providerStatus = Store.PS_CANCELLED;
                r.history.add(Store.time(System.currentTimeMillis()) + " reinspection cancelled");
                JsonObject data = new JsonObject();
                data.addProperty("request_id", r.id);
                data.addProperty("provider_status", Store.PS_CANCELLED);
                data.addProperty("orig_provider_status", orig);
                if (r.deviceUid != null) data.addProperty("device_uid", r.deviceUid);
                r.providerStatus = Store.PS_FINISHED;
                r.status = Store.PS_FINISHED;
                store.events().toProvider(p.id, Store.EVENT_PROVIDER_STATUS_CHANGED, data);
                return success("Reinspection cancelled.");
            }
            if (r.completed || r.providerStatus == Store.PS_CANCELLED) return wrongState(r, "cancelled");
            store.cancel(r, "cancelled by provider " + p.id, null, null, false);
        }
        return success("Request cancelled.");
    }

    private JsonObject serviceCompleted(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus != Store.PS_FINISHED && r.providerStatus != Store.PS_INSPECTING) return wrongState(r, "completed");
            r.hasIssues = inspections.hasIssues(r);
            r.endedAt = System.currentTimeMillis();
            r.completed = true;
            if (r.providerStatus != Store.PS_FINISHED) store.moveTo(r, Store.PS_FINISHED, "service completed");
            else r.history.add(Store.time(r.endedAt) + " service completed");
        }
        JsonObject o = success("Service completed.");
        o.addProperty("reportLink", base(req) + "/report/" + r.id);
        o.addProperty("hasIssues", r.hasIssues);
        o.addProperty("duration", Math.max(0, (r.endedAt - (r.startedAt != 0 ? r.startedAt : r.requestedAt)) / 1000));
        return o;
    }

    private JsonObject rateUser(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        int rating;
        try {
            rating = Integer.parseInt(req.param("rating", "0").trim());
        } catch (NumberFormatException e) {
            rating = -1;
        }
        if (rating < 0 || rating > 5) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("rating", "The rating must be between 0 and 5.");
            return scoped(scope);
        }
        synchronized (store) {
            r.rating = rating;
        }
        return success("Rating saved.");
    }

    private JsonObject toAdvisor(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (!r.completed && r.providerStatus != Store.PS_FINISHED) return wrongState(r, "sent to review");
            r.advisorWaiting = true;
            r.history.add(Store.time(System.currentTimeMillis()) + " sent to the advisor");
        }
        JsonObject o = success("Sent to review.");
        o.addProperty("data", true);
        return o;
    }

    private JsonObject share(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        String to = req.param("email") != null ? req.param("email") : req.param("phone");
        if (Store.blank(to)) return failure("Validation error", "An e-mail or phone is required.");
        synchronized (store) {
            r.history.add(Store.time(System.currentTimeMillis()) + " report shared with " + to);
        }
        JsonObject o = success("Report shared.");
        o.addProperty("data", true);
        return o;
    }

    private JsonObject history(Req req, Store.Provider p) {
        int page = page(req);
        JsonArray data = new JsonArray();
        int total;
        synchronized (store) {
            List<Store.Request> reports = store.reports(p, req.param("search"));
            total = reports.size();
            for (int i = (page - 1) * Store.PER_PAGE; i < Math.min(total, page * Store.PER_PAGE); i++) {
                Store.Request r = reports.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("request_id", r.id);
                o.addProperty("date", Store.date(r.endedAt));
                o.addProperty("service_type_name", r.service == null ? "" : Store.str(r.service, "name"));
                o.addProperty("cash", r.service == null ? 0 : parseDouble(Store.str(r.service, "price"), 0));
                o.addProperty("customer_name", r.customerName);
                o.addProperty("worker_name", p.firstName);
                o.addProperty("vehicle_vin", Store.str(r.car, "vin"));
                o.addProperty("vehicle_year", Store.str(r.car, "year"));
                o.addProperty("vehicle_make", Store.str(r.car, "make"));
                o.addProperty("vehicle_model", Store.str(r.car, "model"));
                o.addProperty("vehicle_nickname", Store.str(r.car, "nickname"));
                o.addProperty("report", base(req) + "/report/" + r.id);
                o.addProperty("invoice", base(req) + "/invoice/" + r.id);
                o.addProperty("editable", r.providerStatus == Store.PS_FINISHED);
                o.addProperty("hasIssues", r.hasIssues);
                data.add(o);
            }
        }
        JsonObject o = success();
        o.add("data", data);
        o.add("meta", meta(page, total));
        return o;
    }

    private JsonObject cars(Req req) {
        int page = page(req);
        String q = req.param("search", "").trim().toLowerCase();
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.catalog.cars) {
            JsonObject c = e.getAsJsonObject();
            String hay = String.join(" ", Store.str(c, "vin"), Store.str(c, "year"), Store.str(c, "make"),
                    Store.str(c, "model"), Store.str(c, "trim"), Store.str(c, "nickname")).toLowerCase();
            if (q.isEmpty() || hay.contains(q)) matching.add(c);
        }
        JsonArray cars = new JsonArray();
        for (int i = (page - 1) * Store.PER_PAGE; i < Math.min(matching.size(), page * Store.PER_PAGE); i++) cars.add(matching.get(i));
        JsonObject o = success();
        o.add("cars", cars);
        o.add("meta", meta(page, matching.size()));
        return o;
    }

    private JsonObject vin(Req req) {
        JsonObject decoded = store.catalog.decodeVin(req.param("vin"));
        if (decoded == null) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("vin", "VIN not parsed");
            return scoped(scope);
        }
        JsonObject o = success();
        o.add("data", decoded);
        return o;
    }

    private JsonObject serviceList(Req req) {
        String type = req.param("type");
        if (Store.blank(type)) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("type", "The type field is required.");
            return scoped(scope);
        }
        if (type.equals("vin") && store.catalog.decodeVin(req.param("vin")) == null) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("vin", "VIN not parsed");
            return scoped(scope);
        }
        JsonObject o = success();
        o.add("data", store.catalog.servicesFor(type));
        return o;
    }

    private JsonObject inspectInfo(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        if (r.providerStatus != Store.PS_STARTED && r.providerStatus != Store.PS_INSPECTING) return wrongState(r, "inspected");
        return inspections.inspectInfo(r, store, base(req));
    }

    private JsonObject inspectSelf(Req req, Store.Provider p) {
        JsonObject service = store.catalog.service(req.param("service_type"));
        Map<String, String> scope = new java.util.LinkedHashMap<>();
        if (service == null) scope.put("service_type", "The selected service is invalid.");
        String type = req.param("type", "vin");
        JsonObject car = new JsonObject();
        String assetId = req.param("asset_id");
        if (assetId != null) {
            JsonObject asset = store.catalog.car(assetId);
            if (asset == null) scope.put("asset_id", "The selected vehicle is invalid.");
            else for (String k : new String[]{"vin", "year", "make", "model", "trim", "nickname"}) {
                if (asset.has(k)) car.add(k, asset.get(k));
            }
        }
        for (String k : new String[]{"vin", "year", "make", "trim"}) {
            if (!Store.blank(req.param(k))) car.addProperty(k, req.param(k));
        }
        String model = req.param("model") != null ? req.param("model") : req.param("car_model_id");
        if (!Store.blank(model)) car.addProperty("model", model);
        if (type.equals("vin")) {
            JsonObject decoded = store.catalog.decodeVin(Store.str(car, "vin"));
            if (decoded == null) scope.put("vin", "VIN not parsed");
            else for (String k : new String[]{"year", "make", "model"}) {
                if (Store.blank(Store.str(car, k))) car.add(k, decoded.get(k));
            }
        }
        if (!scope.isEmpty()) return scoped(scope);
        Store.Request r = store.selfRequest(p, service, type, car, req.deviceId());
        return inspections.inspectInfo(r, store, base(req));
    }

    private JsonObject startInspection(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus != Store.PS_STARTED && r.providerStatus != Store.PS_INSPECTING) return wrongState(r, "inspected");
            for (String k : new String[]{"vin", "year", "make", "trim", "transmission", "mileage", "hours"}) {
                String v = req.param(k);
                if (!Store.blank(v)) r.car.addProperty(k, v);
            }
            String model = !Store.blank(req.param("model")) ? req.param("model") : req.param("car_model_id");
            if (!Store.blank(model)) r.car.addProperty("model", model);
            if (!Store.blank(req.param("type"))) r.type = req.param("type");
            r.autoFillTG = (int) parseDouble(req.param("aatg_mode"), r.autoFillTG);
            r.loadPreviousAnswers = (int) parseDouble(req.param("load_previous_answers"), 0);
            if (req.json != null && req.json.has("answers") && req.json.get("answers").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject("answers").entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.additionalAnswers.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (r.providerStatus == Store.PS_STARTED) {
                if (r.loadPreviousAnswers == 1) {
                    Store.Request previous = inspections.previousInspection(r, store);
                    if (previous != null) r.previousAnswers.putAll(previous.answers);
                }
                store.moveTo(r, Store.PS_INSPECTING, "inspection started");
            }
        }
        return inspections.inspection(r, base(req), false);
    }

    private JsonObject resume(Req req, Store.Provider p, boolean issuesOnly) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        if (r.providerStatus != Store.PS_INSPECTING && r.providerStatus != Store.PS_REINSPECTING
                && r.providerStatus != Store.PS_FINISHED) return wrongState(r, "resumed");
        return inspections.inspection(r, base(req), issuesOnly);
    }

    private JsonObject reinspect(Req req, Store.Provider p, boolean issuesOnly) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus == Store.PS_FINISHED) {
                r.previousAnswers.clear();
                r.previousAnswers.putAll(r.answers);
                r.answers.clear();
                store.moveTo(r, Store.PS_REINSPECTING, "reinspection started");
            } else if (r.providerStatus != Store.PS_REINSPECTING) {
                return wrongState(r, "reinspected");
            }
        }
        return inspections.inspection(r, base(req), issuesOnly);
    }

    private JsonObject revise(Req req, Store.Provider p, boolean issuesOnly) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        if (r.providerStatus != Store.PS_FINISHED) return wrongState(r, "revised");
        return inspections.inspection(r, base(req), issuesOnly);
    }

    private boolean applyAnswers(Req req, Store.Request r) {
        if (req.json == null) return false;
        JsonElement answers = req.json.get("answers");
        if (answers != null && answers.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : answers.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonObject()) r.answers.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
                else if (e.getValue().isJsonNull()) r.answers.remove(e.getKey());
            }
        }
        JsonElement logs = req.json.get("visit_logs");
        if (logs != null && logs.isJsonArray()) r.visitLogs.addAll(logs.getAsJsonArray().deepCopy());
        String uuid = req.param("uuid");
        if (!Store.blank(uuid)) r.latestUuid = uuid;
        return true;
    }

    private JsonObject saveAnswers(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            if (r.providerStatus != Store.PS_INSPECTING && r.providerStatus != Store.PS_REINSPECTING
                    && r.providerStatus != Store.PS_FINISHED) return wrongState(r, "answered");
            if (!applyAnswers(req, r)) return failure("Validation error", "A JSON body with answers is required.");
        }
        return success("Answers saved.");
    }

    private JsonObject finishInspection(Req req, Store.Provider p, boolean reinspection) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        synchronized (store) {
            boolean allowed = reinspection ? r.providerStatus == Store.PS_REINSPECTING
                    : r.providerStatus == Store.PS_INSPECTING || r.providerStatus == Store.PS_FINISHED;
            if (!allowed) return wrongState(r, "finished");
            applyAnswers(req, r);
            if (reinspection) {
                // Checks not repeated keep their earlier answer.
                for (Map.Entry<String, JsonObject> e : r.previousAnswers.entrySet()) r.answers.putIfAbsent(e.getKey(), e.getValue());
                r.previousAnswers.clear();
            }
            r.hasIssues = inspections.hasIssues(r);
            if (r.completed) r.endedAt = System.currentTimeMillis();
            if (r.providerStatus != Store.PS_FINISHED) store.moveTo(r, Store.PS_FINISHED, reinspection ? "reinspection finished" : "inspection finished");
            else r.history.add(Store.time(System.currentTimeMillis()) + " inspection revised");
        }
        JsonObject o = success("Inspection finished.");
        o.addProperty("hasIssues", r.hasIssues);
        return o;
    }

    private JsonObject uploadCloud(Req req, Store.Provider p) {
        Store.Request r = requestOf(req, p);
        if (r == null || r.providerId != p.id) return noRequest(req);
        String url = req.param("url");
        if (Store.blank(url)) {
            Map<String, String> scope = new java.util.LinkedHashMap<>();
            scope.put("url", "The url field is required.");
            return scoped(scope);
        }
        String id = store.registerCloudMedia(url);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("url", url);
        JsonObject o = success("Uploaded.");
        o.add("data", data);
        return o;
    }

    private JsonObject uploadPhoto(Req req, Store.Provider p) {
        Req.Upload file = null;
        for (Req.Upload u : req.files.values()) file = u;
        if (file == null) return failure("Validation error", "A file part is required.");
        String requestId = req.param("request_id", "none");
        String key = "inspections/" + safeName(requestId, "none") + "/" + System.nanoTime() + "_" + safeName(file.fileName, "photo.jpg");
        Store.Media m = store.putMedia(key, contentType(file.contentType, key), file.bytes);
        String url = base(req) + "/media/" + key;
        String id = store.registerCloudMedia(url);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("url", url);
        data.addProperty("photo_id", req.param("photo_id", m.id));
        JsonObject o = success("Uploaded.");
        o.add("data", data);
        return o;
    }

    static String safeName(String name, String fallback) {
        if (name == null || name.isEmpty()) return fallback;
        String n = name.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() || n.equals(".") || n.equals("..") ? fallback : n;
    }

    static String contentType(String given, String name) {
        if (given != null && !given.isEmpty() && !given.contains("*") && !given.startsWith("multipart/")) return given;
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /**
     * The stand-in for the media bucket: PUT or POST stores the body (or the multipart file) under
     * the key and answers with its URL; GET returns the bytes; DELETE removes them.
     */
    private Out media(Req req, String key) {
        if (key.isEmpty() || key.contains("..")) throw new HttpError(HttpResponseStatus.BAD_REQUEST, "Bad key");
        switch (req.method) {
            case "GET":
            case "HEAD": {
                Store.Media m = store.media(key);
                if (m == null) throw new HttpError(HttpResponseStatus.NOT_FOUND, "No such object: " + key);
                return new Out(HttpResponseStatus.OK, m.contentType, req.method.equals("HEAD") ? new byte[0] : m.bytes);
            }
            case "PUT":
            case "POST": {
                byte[] bytes = req.raw;
                String type = req.header("Content-Type");
                if (!req.files.isEmpty()) {
                    Req.Upload u = req.files.values().iterator().next();
                    bytes = u.bytes;
                    type = u.contentType;
                }
                Store.Media m = store.putMedia(key, contentType(type, key), bytes);
                JsonObject o = success("Stored.");
                o.addProperty("key", key);
                o.addProperty("id", m.id);
                o.addProperty("url", base(req) + "/media/" + key);
                o.addProperty("size", bytes.length);
                return Out.json(o);
            }
            case "DELETE": {
                synchronized (store) {
                    store.media.remove(key);
                }
                return Out.json(success("Deleted."));
            }
            default:
                throw new HttpError(HttpResponseStatus.METHOD_NOT_ALLOWED, "Method not allowed");
        }
    }

    /** A canvas image or an instruction page's picture or video from the data folder. */
    private Out dataFile(String folder, String name) throws java.io.IOException {
        String safe = safeName(name, "");
        Path file = store.catalog.dataDir.resolve(folder).resolve(safe);
        if (safe.isEmpty() || !Files.isRegularFile(file)) throw new HttpError(HttpResponseStatus.NOT_FOUND, "No file " + name);
        return new Out(HttpResponseStatus.OK, contentType(null, safe), Files.readAllBytes(file));
    }

    private Out reportPage(String id, boolean invoice) {
        Store.Request r = store.request(id);
        if (r == null || !(r.completed || r.providerStatus == Store.PS_FINISHED)) {
            throw new HttpError(HttpResponseStatus.NOT_FOUND, "No report " + id);
        }
        synchronized (store) {
            Store.Provider p = store.providers.get(r.providerId);
            return Out.html(invoice ? inspections.invoiceHtml(r) : inspections.reportHtml(r, p));
        }
    }

    private JsonObject listData(List<String> values) {
        JsonArray data = new JsonArray();
        for (String v : values) data.add(v);
        JsonObject o = success();
        o.add("data", data);
        return o;
    }

    private Out vehicles(Req req, String what) {
        // Reference data: answered with or without a token (the vehicle panel asks before it has one).
        Catalog c = store.catalog;
        switch (what) {
            case "years": return Out.json(listData(c.years()));
            case "makes": return Out.json(listData(c.makes(req.param("year"))));
            case "models": return Out.json(listData(c.models(req.param("year"), req.param("make"))));
            case "trims": return Out.json(listData(c.trims(req.param("year"), req.param("make"), req.param("model"))));
            default: throw new HttpError(HttpResponseStatus.NOT_FOUND, "Not found: /vehicles/" + what);
        }
    }
}
