/*
 * Stand-in for the product's server (which cannot be had here): part of a small in-memory
 * replacement that serves the app's REST API, the inspection API and its socket.io events.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds what the inspection screens read from a request's state: the vehicle form
 * (GetInspectInfoResponse), the question tree with saved answers (the JSON IssuesDeserializer
 * reads), which answers are issues, and the finished report page.
 */
final class Inspections {

    private final Catalog catalog;

    Inspections(Catalog catalog) {
        this.catalog = catalog;
    }

    static String setKey(Store.Request r) {
        JsonElement key = r.service == null ? null : r.service.get("question_set");
        return key == null ? "quick" : key.getAsString();
    }

    JsonObject inspectInfo(Store.Request r, Store store, String base) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("request_id", r.id);
        out.addProperty("status", r.providerStatus);
        out.add("car", r.car.deepCopy());
        JsonObject models = new JsonObject();
        List<String> names = catalog.models(Store.str(r.car, "year"), Store.str(r.car, "make"));
        // Heavy equipment is offered its own model beside the passenger catalogue's.
        String model = Store.str(r.car, "model");
        if ("heavy".equals(r.type) && !names.contains(model)) names.add(model);
        for (String m : names) models.addProperty(m, m);
        out.add("car_models", models);
        out.add("transmissions", catalog.transmissions.deepCopy());
        JsonArray questions = new JsonArray();
        for (JsonElement e : catalog.additionalQuestions) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String answer = r.additionalAnswers.get(q.get("id").getAsString());
            if (answer != null) q.addProperty("answer", answer);
            questions.add(q);
        }
        out.add("questions", questions);
        out.addProperty("aatg_mode", r.autoFillTG);
        out.addProperty("allow_previous_answers", previousInspection(r, store) != null ? 1 : 0);
        out.addProperty("type", r.type);
        out.addProperty("show_odometer", !"idk".equals(r.type));
        out.addProperty("meter_empty", Store.blank(Store.str(r.car, "mileage")) && Store.blank(Store.str(r.car, "hours")));
        return out;
    }

    /** The latest completed inspection of the same VIN by the same provider, if any. */
    Store.Request previousInspection(Store.Request r, Store store) {
        String vin = Store.str(r.car, "vin");
        if (vin.isEmpty()) return null;
        Store.Request best = null;
        synchronized (store) {
            for (Store.Request o : store.requests.values()) {
                if (o == r || !o.completed || o.providerId != r.providerId) continue;
                if (!vin.equalsIgnoreCase(Store.str(o.car, "vin"))) continue;
                if (best == null || o.endedAt > best.endedAt) best = o;
            }
        }
        return best;
    }

    /**
     * The inspection in the JSON IssuesDeserializer reads. With issuesOnly, only questions whose
     * answer (or previous answer) is an issue are kept, whole canvas groups at a time.
     */
    JsonObject inspection(Store.Request r, String base, boolean issuesOnly) {
        JsonObject set = catalog.sets.getAsJsonObject(setKey(r));
        JsonArray elements = new JsonArray();
        if (set != null) {
            Set<String> issueGroups = new LinkedHashSet<>();
            if (issuesOnly) collectIssueGroups(set.getAsJsonArray("elements"), r, issueGroups);
            elements = build(set.getAsJsonArray("elements"), r, issuesOnly, issueGroups, base);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("request_id", r.id);
        out.addProperty("self", r.self ? 1 : 0);
        out.addProperty("type", r.type);
        out.addProperty("gallery_disabled", false);
        out.add("canvases", canvases(base));
        out.add("issues", elements);
        out.addProperty("allow_previous_answers", r.previousAnswers.isEmpty() ? 0 : 1);
        out.add("car", r.car.deepCopy());
        out.addProperty("service_name", r.service == null ? "" : Store.str(r.service, "name"));
        out.addProperty("hasIssues", issuesOnly);
        if (set != null) out.addProperty("heading", Store.str(set, "heading"));
        return out;
    }

    JsonObject canvases(String base) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : catalog.canvases.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            JsonObject canvas = new JsonObject();
            canvas.addProperty("name", Store.str(c, "name"));
            canvas.addProperty("description", Store.str(c, "description"));
            for (String image : new String[]{"gray", "color", "gray_landscape", "color_landscape"}) {
                canvas.addProperty(image, base + "/canvases/" + Store.str(c, image));
            }
            JsonArray marks = new JsonArray();
            for (JsonElement reg : c.getAsJsonArray("regions")) {
                JsonObject region = reg.getAsJsonObject();
                JsonObject mark = new JsonObject();
                mark.addProperty("name", region.get("name").getAsString());
                mark.addProperty("x", region.get("x").getAsInt() + region.get("w").getAsInt() / 2);
                mark.addProperty("y", region.get("y").getAsInt() + region.get("h").getAsInt() / 2);
                marks.add(mark);
            }
            canvas.add("coordinate", marks);
            canvas.add("coordinate_landscape", marks.deepCopy());
            canvas.addProperty("background", Store.str(c, "background"));
            out.add(e.getKey(), canvas);
        }
        return out;
    }

    /** The canvas key of a question ("~car~ff0000" gives "car"), or null. */
    static String canvasKey(JsonObject q) {
        JsonArray values = q.getAsJsonArray("answer_values");
        if (values == null || values.size() == 0) return null;
        String first = values.get(0).getAsString();
        if (!first.startsWith("~") || first.lastIndexOf('~') < 1) return null;
        return first.substring(1, first.lastIndexOf('~'));
    }

    private void collectIssueGroups(JsonArray elements, Store.Request r, Set<String> groups) {
        for (JsonElement e : elements) {
            JsonObject el = e.getAsJsonObject();
            String type = Store.str(el, "type");
            if (type.equals("set")) {
                collectIssueGroups(el.getAsJsonArray("elements"), r, groups);
            } else if (type.equals("question")) {
                String key = canvasKey(el);
                if (key != null && isIssue(el, answerFor(r, Store.str(el, "uuid")))) groups.add(key);
            }
        }
    }

    /** The answer a question shows: the current one, else the one before a reinspection. */
    private static JsonObject answerFor(Store.Request r, String uuid) {
        JsonObject a = r.answers.get(uuid);
        return a != null ? a : r.previousAnswers.get(uuid);
    }

    private JsonArray build(JsonArray source, Store.Request r, boolean issuesOnly, Set<String> issueGroups, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            JsonObject el = e.getAsJsonObject().deepCopy();
            String type = Store.str(el, "type");
            switch (type) {
                case "set": {
                    JsonArray children = build(el.getAsJsonArray("elements"), r, issuesOnly, issueGroups, base);
                    if (issuesOnly && children.size() == 0) continue;
                    el.add("elements", children);
                    out.add(el);
                    break;
                }
                case "question": {
                    String uuid = Store.str(el, "uuid");
                    JsonObject current = r.answers.get(uuid);
                    JsonObject previous = r.previousAnswers.get(uuid);
                    JsonObject stored = current != null ? current : previous;
                    boolean issue = isIssue(el, stored);
                    if (issuesOnly) {
                        String key = canvasKey(el);
                        if (key != null ? !issueGroups.contains(key) : !issue) continue;
                    }
                    if (stored != null) el.add("value", answerJson(stored, issue, current == null));
                    out.add(el);
                    break;
                }
                default:
                    if (issuesOnly) continue;
                    for (String media : new String[]{"picture", "video"}) {
                        JsonElement url = el.get(media);
                        if (url != null && url.isJsonPrimitive() && url.getAsString().startsWith("/")) {
                            el.addProperty(media, base + url.getAsString());
                        }
                    }
                    out.add(el);
            }
        }
        return out;
    }

    /** A saved ServerAnswer in the Answer JSON a question carries under "value". */
    private static JsonObject answerJson(JsonObject stored, boolean issue, boolean previous) {
        JsonObject a = new JsonObject();
        if (stored.has("value") && !stored.get("value").isJsonNull()) a.add("value", stored.get("value"));
        if (stored.has("comment") && !stored.get("comment").isJsonNull()) a.add("comment", stored.get("comment"));
        JsonArray pictures = stored.has("pictures") && stored.get("pictures").isJsonArray() ? stored.getAsJsonArray("pictures") : new JsonArray();
        JsonArray urls = stored.has("attachment_urls") && stored.get("attachment_urls").isJsonArray() ? stored.getAsJsonArray("attachment_urls") : new JsonArray();
        a.add("pictures", pictures.deepCopy());
        a.add("attachment_urls", urls.deepCopy());
        if (pictures.size() > 0) {
            String first = pictures.get(0).getAsString();
            if (first.matches("\\d{1,18}")) a.addProperty("media", Long.parseLong(first));
        }
        if (urls.size() > 0) a.addProperty("attachment_url", urls.get(0).getAsString());
        a.addProperty("previous_answer", previous);
        a.addProperty("is_issue", issue);
        return a;
    }

    /**
     * Whether an answer is an issue: for choice questions the first real value is the good one
     * and any other chosen value is an issue; other answer types never are.
     */
    static boolean isIssue(JsonObject question, JsonObject answer) {
        if (answer == null || !answer.has("value") || answer.get("value").isJsonNull()) return false;
        String type = Store.str(question, "answer_type").toLowerCase();
        if (!(type.equals("boolean") || type.equals("select") || type.equals("multiselect") || type.equals("subselect"))) {
            return false;
        }
        JsonArray values = question.getAsJsonArray("answer_values");
        String positive = null;
        if (values != null) {
            for (JsonElement v : values) {
                String s = v.getAsString();
                if (s.startsWith("~") || s.startsWith("link:")) continue;
                positive = s.trim();
                break;
            }
        }
        String value = answer.get("value").getAsString();
        for (String part : value.split(",")) {
            String p = part.trim();
            if (!p.isEmpty() && !p.equals(positive)) return true;
        }
        return false;
    }

    /** Whether any current answer of the request is an issue. */
    boolean hasIssues(Store.Request r) {
        JsonObject set = catalog.sets.getAsJsonObject(setKey(r));
        return set != null && anyIssue(set.getAsJsonArray("elements"), r);
    }

    private boolean anyIssue(JsonArray elements, Store.Request r) {
        for (JsonElement e : elements) {
            JsonObject el = e.getAsJsonObject();
            String type = Store.str(el, "type");
            if (type.equals("set") && anyIssue(el.getAsJsonArray("elements"), r)) return true;
            if (type.equals("question") && isIssue(el, answerFor(r, Store.str(el, "uuid")))) return true;
        }
        return false;
    }

    /** The questions of the request's set, flattened in order (for the report page). */
    void flatten(JsonArray elements, List<JsonObject> out) {
        for (JsonElement e : elements) {
            JsonObject el = e.getAsJsonObject();
            if (Store.str(el, "type").equals("set")) {
                out.add(el);
                flatten(el.getAsJsonArray("elements"), out);
            } else if (Store.str(el, "type").equals("question")) {
                out.add(el);
            }
        }
    }

    String reportHtml(Store.Request r, Store.Provider provider) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Report #").append(esc(r.id))
                .append("</title></head><body>");
        sb.append("<h1>").append(esc(r.service == null ? "Inspection" : Store.str(r.service, "name"))).append("</h1>");
        sb.append("<p>Request #").append(esc(r.id)).append(" &middot; ").append(esc(Store.date(r.endedAt != 0 ? r.endedAt : r.startedAt))).append("</p>");
        sb.append("<p>Vehicle: ").append(esc(String.join(" ", Store.str(r.car, "year"), Store.str(r.car, "make"),
                Store.str(r.car, "model"), Store.str(r.car, "trim")).trim())).append(" &middot; VIN ").append(esc(Store.str(r.car, "vin"))).append("</p>");
        if (provider != null) sb.append("<p>Inspector: ").append(esc(provider.firstName)).append("</p>");
        sb.append("<p>Customer: ").append(esc(r.customerName)).append("</p>");
        sb.append("<p>Result: ").append(hasIssues(r) ? "issues found" : "no issues").append("</p>");
        sb.append("<table border=\"1\"><tr><th>Check</th><th>Answer</th><th>Comment</th><th>Issue</th></tr>");
        JsonObject set = catalog.sets.getAsJsonObject(setKey(r));
        if (set != null) {
            List<JsonObject> flat = new java.util.ArrayList<>();
            flatten(set.getAsJsonArray("elements"), flat);
            for (JsonObject el : flat) {
                if (Store.str(el, "type").equals("set")) {
                    sb.append("<tr><th colspan=\"4\">").append(esc(Store.str(el, "heading"))).append("</th></tr>");
                    continue;
                }
                JsonObject a = answerFor(r, Store.str(el, "uuid"));
                sb.append("<tr><td>").append(esc(Store.str(el, "text"))).append("</td><td>")
                        .append(esc(a == null ? "" : Store.str(a, "value"))).append("</td><td>")
                        .append(esc(a == null ? "" : Store.str(a, "comment"))).append("</td><td>")
                        .append(isIssue(el, a) ? "yes" : "").append("</td></tr>");
            }
        }
        sb.append("</table></body></html>");
        return sb.toString();
    }

    String invoiceHtml(Store.Request r) {
        String price = r.service == null ? "0" : Store.str(r.service, "price");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Invoice #" + esc(r.id) + "</title></head><body>"
                + "<h1>Invoice #" + esc(r.id) + "</h1><p>" + esc(r.service == null ? "" : Store.str(r.service, "name"))
                + "</p><p>Customer: " + esc(r.customerName) + "</p><p>Total: " + esc(price) + "</p></body></html>";
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
