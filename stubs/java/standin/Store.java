// Part of the backend stand-in (see StandIn.java): for local runs and tests, not the real backend.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The stand-in's endpoints: each one reads and changes the in-memory state of {@link Seed} and
 * answers a map that StandIn writes as JSON. Callers hold the lock (StandIn synchronizes on this
 * object). Failures always carry their text under both "message" and "msg".
 */
final class Store {

    /** One answer: the HTTP status and the JSON body. */
    record Reply(int status, Map<String, Object> body) {}

    /** A pending phone check made by register/mobile. */
    private static final class Verify {
        final String phone, otp;
        boolean verified;
        Verify(String phone, String otp) { this.phone = phone; this.otp = otp; }
    }

    private final Seed d;
    private final String base;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Verify> verifies = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextVerifyId = 1001;

    Store(Seed seed, String base) {
        this.d = seed;
        this.base = base;
    }

    String lastOtp(String phone) { return lastOtp.get(phone); }

    /** Routes "name/arg" (path without the leading slash) with the bearer token and the fields. */
    Reply call(String path, String token, Map<String, String> p) {
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String arg = slash < 0 ? "" : path.substring(slash + 1);
        switch (path) {
            case "register/mobile": return ok(registerMobile(p.getOrDefault("phone", "").trim()));
            case "register/verify": return ok(registerVerify(p));
            case "register/submit": return ok(registerSubmit(p));
            case "login/new": return ok(loginNew(p));
            case "login": return ok(login(p));
            default: break;
        }
        Seed.User u = tokens.containsKey(token) ? user(tokens.get(token)) : null;
        if (u == null) {
            return new Reply(401, fail("Unauthenticated."));
        }
        switch (name) {
            case "index": return ok(index(u));
            case "update-user-category": return ok(updateCategories(u, p.getOrDefault("news_category_id[]", "")));
            case "poll-result": return ok(vote(u, p.getOrDefault("poll_id", ""), p.getOrDefault("answer", "")));
            case "list-news": return ok(items(u, a -> followed(u, a), "No news found"));
            case "list-bookmark-news": return ok(items(u, a -> u.bookmarks.contains(a.id), "No bookmarked news found"));
            case "list-news-categorywise": return ok(items(u, a -> a.category_id.equals(arg), "No news found in this category"));
            case "bookmark-news": return ok(bookmark(u, arg));
            case "search-news": return ok(search(u, p.getOrDefault("search", "").trim()));
            case "list-insight": return ok(data(m("insight", list(u, "3"))));
            case "list-poll": return ok(items(u, a -> a.article_type.equals("2"), "No poll found"));
            case "course-home-list": return ok(courseHome(u));
            case "view-course": return ok(viewCourse(arg));
            case "view-lesson": return ok(viewLesson(arg));
            case "my-courses": return ok(myCourses(u));
            case "stock-insight": return ok(stockInsight());
            case "list-sharks": return ok(sharks());
            case "list-notification": return ok(d.notifications.isEmpty() ? fail("No notification found") : data(d.notifications));
            case "risk-profile": return ok(riskOptions(u));
            case "update-risk-profile": return ok(updateRisk(u, p.getOrDefault("risk_id", "")));
            case "logout": tokens.remove(token); return ok(done("Logged out successfully."));
            default: return new Reply(404, fail("Not found: " + path));
        }
    }

    // ---- sign-up and sign-in ----

    private Map<String, Object> registerMobile(String phone) {
        if (phone.isEmpty()) {
            return fail("Please enter mobile number");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        String verifyId = String.valueOf(nextVerifyId++);
        verifies.put(verifyId, new Verify(phone, otp));
        lastOtp.put(phone, otp);
        System.out.println("OTP for " + phone + ": " + otp);
        Map<String, Object> reply = done("OTP sent to " + phone);
        reply.put("data", m("verify_id", Integer.parseInt(verifyId), "user_exists", userByPhone(phone) != null ? 1 : 0));
        return reply;
    }

    /** The pending check of verify_id when its OTP matches, else null. */
    private Verify checkOtp(Map<String, String> p) {
        Verify v = verifies.get(p.getOrDefault("verify_id", ""));
        return v != null && v.otp.equals(p.getOrDefault("otp", "").trim()) ? v : null;
    }

    private Map<String, Object> registerVerify(Map<String, String> p) {
        Verify v = checkOtp(p);
        if (v == null) {
            return fail("Invalid OTP");
        }
        v.verified = true;
        return done("OTP verified successfully");
    }

    private Map<String, Object> registerSubmit(Map<String, String> p) {
        Verify v = verifies.get(p.getOrDefault("verify_id", ""));
        String name = p.getOrDefault("name", "").trim();
        String password = p.getOrDefault("password", "");
        if (v == null || !v.verified) {
            return fail("Mobile number is not verified");
        } else if (userByPhone(v.phone) != null) {
            return fail("Mobile number is already registered");
        } else if (name.isEmpty() || password.isEmpty()) {
            return fail("Name and password are required");
        }
        verifies.values().remove(v);
        Seed.User u = new Seed.User();
        u.id = d.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.name = name;
        u.phone = v.phone;
        u.password = password;
        u.age = p.getOrDefault("age", "");
        d.users.add(u);
        return session(u, "Registered successfully");
    }

    private Map<String, Object> loginNew(Map<String, String> p) {
        Verify v = checkOtp(p);
        if (v == null) {
            return fail("Invalid OTP");
        }
        Seed.User u = userByPhone(v.phone);
        if (u == null) {
            return fail("Mobile number is not registered");
        }
        verifies.values().remove(v);
        return session(u, "Logged in successfully");
    }

    private Map<String, Object> login(Map<String, String> p) {
        Seed.User u = userByPhone(p.getOrDefault("phone", "").trim());
        if (u == null || !u.password.equals(p.getOrDefault("password", ""))) {
            return fail("Invalid mobile number or password");
        }
        return session(u, "Logged in successfully");
    }

    /** Issues a new bearer token for the user. */
    private Map<String, Object> session(Seed.User u, String message) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), u.id);
        Map<String, Object> reply = done(message);
        reply.put("user_detail", m("id", u.id, "name", u.name, "phone", u.phone));
        reply.put("access_token", token.toString());
        return reply;
    }

    // ---- news, polls, insights ----

    private Map<String, Object> index(Seed.User u) {
        List<Object> categories = new ArrayList<>();
        for (Seed.Category c : d.categories) {
            categories.add(m("id", c.id, "name", c.name, "image", img(c.image),
                    "category_status", u.categories.contains(c.id) ? "1" : "0"));
        }
        return data(m("category_count", u.categories.size(), "category", categories,
                "insight", m("data", list(u, "3")), "poll", m("data", list(u, "2"))));
    }

    private Map<String, Object> updateCategories(Seed.User u, String json) {
        Set<String> chosen = new LinkedHashSet<>();
        try {
            for (JsonElement e : new Gson().fromJson(json, JsonElement.class).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (e.getAsJsonObject().get("status").getAsString().equals("1") && category(id) != null) {
                    chosen.add(id);
                }
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException | UnsupportedOperationException e) {
            return fail("Invalid category list");
        }
        u.categories = chosen;
        return done("Categories updated successfully");
    }

    private Map<String, Object> vote(Seed.User u, String pollId, String answer) {
        Seed.Article poll = article(pollId);
        if (poll == null || !poll.article_type.equals("2")) {
            return fail("Poll not found");
        } else if (!answer.equals("1") && !answer.equals("0")) {
            return fail("Answer must be 1 or 0");
        }
        boolean changed = u.votes.containsKey(pollId);
        u.votes.put(pollId, Integer.parseInt(answer));
        Map<String, Object> reply = done(changed ? "Your vote was changed" : "Thank you for voting");
        reply.put("data", m("possitive_count", count(pollId, 1), "negetive_count", count(pollId, 0)));
        return reply;
    }

    private int count(String pollId, int answer) {
        return (int) d.users.stream().filter(x -> Integer.valueOf(answer).equals(x.votes.get(pollId))).count();
    }

    /** The feed shows the followed categories (every category while none is followed) and ads. */
    private boolean followed(Seed.User u, Seed.Article a) {
        return u.categories.isEmpty() || a.category_id.isEmpty() || u.categories.contains(a.category_id);
    }

    private Map<String, Object> bookmark(Seed.User u, String id) {
        if (article(id) == null) {
            return fail("News not found");
        } else if (u.bookmarks.remove(id)) {
            return done("Removed News to Bookmark.");
        }
        u.bookmarks.add(id);
        return done("Added News to Bookmark.");
    }

    private Map<String, Object> search(Seed.User u, String q) {
        String needle = q.toLowerCase(Locale.ROOT);
        return items(u, a -> !needle.isEmpty() && a.article_type.equals("1")
                && (a.title.toLowerCase(Locale.ROOT).contains(needle)
                || a.description.toLowerCase(Locale.ROOT).contains(needle)), "No news found");
    }

    private Map<String, Object> items(Seed.User u, Predicate<Seed.Article> which, String none) {
        List<Object> out = new ArrayList<>();
        for (Seed.Article a : d.articles) {
            if (which.test(a)) {
                out.add(item(u, a));
            }
        }
        return out.isEmpty() ? fail(none) : data(out);
    }

    private List<Object> list(Seed.User u, String type) {
        List<Object> out = new ArrayList<>();
        for (Seed.Article a : d.articles) {
            if (a.article_type.equals(type)) {
                out.add(item(u, a));
            }
        }
        return out;
    }

    /** One feed item as this user sees it; polls and insights carry their extra fields. */
    private Map<String, Object> item(Seed.User u, Seed.Article a) {
        Seed.Category c = category(a.category_id);
        String image = a.images.isEmpty() ? a.image : a.images.get(0);
        Map<String, Object> item = m("id", a.id, "article_type", a.article_type, "title", a.title,
                "description", a.description, "image", img(image), "link", a.link, "category_id", a.category_id,
                "category_name", c == null ? "" : c.name, "is_saved", u.bookmarks.contains(a.id) ? "1" : "0");
        if (a.article_type.equals("2")) {
            item.put("question", a.question);
            item.put("status", u.votes.containsKey(a.id) ? "1" : "0");
            item.put("possitive_count", count(a.id, 1));
            item.put("negetive_count", count(a.id, 0));
        } else if (a.article_type.equals("3")) {
            List<Object> images = new ArrayList<>();
            for (String file : a.images) {
                images.add(m("insight_id", a.id, "image", img(file)));
            }
            item.put("insight_image", images);
        }
        return item;
    }

    // ---- courses ----

    private Map<String, Object> courseHome(Seed.User u) {
        List<Object> free = new ArrayList<>();
        List<Object> paid = new ArrayList<>();
        for (Seed.Course c : d.courses) {
            Map<String, Object> row = course(c);
            row.put("course_status", subscription(u, c.id) != null ? "1" : "0");
            (c.price.equals("0") ? free : paid).add(row);
        }
        List<Object> banners = new ArrayList<>();
        for (Seed.Banner b : d.banners) {
            banners.add(m("image", img(b.image), "course_id", b.course_id));
        }
        return data(m("free_course", free, "paid_course", paid, "banner", banners));
    }

    private Map<String, Object> course(Seed.Course c) {
        return m("id", c.id, "name", c.name, "description", c.description, "image", img(c.image),
                "status", c.status, "price", c.price, "duration", c.duration);
    }

    private Map<String, Object> viewCourse(String id) {
        Seed.Course c = d.courses.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (c == null) {
            return fail("Course not found");
        }
        List<Object> lessons = new ArrayList<>();
        for (Seed.Lesson l : d.lessons) {
            if (l.course_id.equals(id)) {
                long videos = d.videos.stream().filter(v -> v.lesson_id.equals(l.id)).count();
                long pdfs = d.pdfs.stream().filter(p -> p.lesson_id.equals(l.id)).count();
                lessons.add(m("id", l.id, "name", l.name, "description", l.description,
                        "total_video", (int) videos, "total_pdf", (int) pdfs));
            }
        }
        return data(m("course", m("id", c.id, "name", c.name, "image", img(c.image), "duration", c.duration),
                "lesson", lessons));
    }

    private Map<String, Object> viewLesson(String id) {
        Seed.Lesson l = d.lessons.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (l == null) {
            return fail("Lesson not found");
        }
        List<Object> videos = new ArrayList<>();
        for (Seed.Video v : d.videos) {
            if (v.lesson_id.equals(id)) {
                videos.add(m("name", v.name, "lesson_name", l.name, "image", img(v.image), "language", v.language,
                        "duration", v.duration, "video", v.video));
            }
        }
        List<Object> pdfs = new ArrayList<>();
        for (Seed.Pdf p : d.pdfs) {
            if (p.lesson_id.equals(id)) {
                pdfs.add(m("name", p.name, "language", p.language, "pdf", p.pdf));
            }
        }
        return data(m("video", videos, "pdf", pdfs));
    }

    private Map<String, Object> myCourses(Seed.User u) {
        List<Object> out = new ArrayList<>();
        for (Seed.Subscription s : u.subscriptions) {
            d.courses.stream().filter(c -> c.id.equals(s.course_id)).findFirst().ifPresent(c -> {
                Map<String, Object> row = course(c);
                row.remove("id");
                row.put("course_id", c.id);
                row.put("start_date", s.start_date);
                row.put("end_date", s.end_date);
                out.add(row);
            });
        }
        return out.isEmpty() ? fail("No course found in subscriptions") : data(out);
    }

    private Seed.Subscription subscription(Seed.User u, String courseId) {
        return u.subscriptions.stream().filter(s -> s.course_id.equals(courseId)).findFirst().orElse(null);
    }

    // ---- stocks, sharks, risk ----

    private Map<String, Object> stockInsight() {
        List<Object> out = new ArrayList<>();
        for (Seed.StockCategory s : d.stock_insight) {
            List<Object> images = new ArrayList<>();
            for (String file : s.images) {
                images.add(m("image", img(file)));
            }
            out.add(m("id", s.id, "name", s.name, "images", images));
        }
        return out.isEmpty() ? fail("No stock insight found") : data(out);
    }

    private Map<String, Object> sharks() {
        List<Object> out = new ArrayList<>();
        for (Seed.Shark s : d.sharks) {
            out.add(m("id", s.id, "name", s.name, "description", s.description, "image", img(s.image),
                    "holdings", s.holdings));
        }
        return out.isEmpty() ? fail("No sharks found") : data(out);
    }

    private Map<String, Object> riskOptions(Seed.User u) {
        List<Object> out = new ArrayList<>();
        for (Seed.Risk r : d.risk_options) {
            out.add(m("id", r.id, "name", r.name, "selected", r.id.equals(u.risk_id) ? "1" : "0"));
        }
        return data(out);
    }

    private Map<String, Object> updateRisk(Seed.User u, String riskId) {
        Seed.Risk r = d.risk_options.stream().filter(x -> x.id.equals(riskId)).findFirst().orElse(null);
        if (r == null) {
            return fail("Risk profile not found");
        }
        u.risk_id = r.id;
        return done("Risk profile set to " + r.name);
    }

    // ---- look-ups and reply helpers ----

    private Seed.User user(int id) { return d.users.stream().filter(x -> x.id == id).findFirst().orElse(null); }

    private Seed.User userByPhone(String phone) {
        return d.users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    private Seed.Category category(String id) {
        return d.categories.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
    }

    private Seed.Article article(String id) {
        return d.articles.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
    }

    /** A seed image file name as the absolute URL this server answers it on; "" stays "". */
    private String img(String file) { return file == null || file.isEmpty() ? "" : base + "images/" + file; }

    private static Reply ok(Map<String, Object> body) { return new Reply(200, body); }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> data(Object data) { return m("success", true, "data", data); }

    private static Map<String, Object> done(String message) { return m("success", true, "message", message, "msg", message); }

    static Map<String, Object> fail(String message) { return m("success", false, "message", message, "msg", message); }
}
