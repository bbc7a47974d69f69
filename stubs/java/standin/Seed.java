// Part of the backend stand-in (see StandIn.java): for local runs and tests, not the real backend.
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's data, read by Gson from the class-path file /standin-seed.json. After loading it
 * is the live state: users, their followed categories, bookmarks, votes, subscriptions and risk
 * choice change in memory while the stand-in runs. Image fields hold file names under
 * /standin-images/.
 */
final class Seed {
    List<User> users = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Lesson> lessons = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Pdf> pdfs = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<StockCategory> stock_insight = new ArrayList<>();
    List<Shark> sharks = new ArrayList<>();
    List<Notification> notifications = new ArrayList<>();
    List<Risk> risk_options = new ArrayList<>();

    static final class User {
        int id;
        String name, phone, password, age = "", risk_id = "";
        Set<String> categories = new LinkedHashSet<>();
        Set<String> bookmarks = new LinkedHashSet<>();
        /** poll (article) id to answer: 1 yes, 0 no. One vote per poll, replaced on a new vote. */
        Map<String, Integer> votes = new LinkedHashMap<>();
        List<Subscription> subscriptions = new ArrayList<>();
    }

    static final class Subscription { String course_id, start_date, end_date; }

    static final class Category { String id, name, image; }

    /** article_type "1" news, "2" poll (with question), "3" insight (with images), "4" ad. */
    static final class Article {
        String id, article_type, category_id = "", title = "", description = "", image = "", link = "", question = "";
        List<String> images = new ArrayList<>();
    }

    /** A course is free when its price is "0". */
    static final class Course { String id, name, description, image, status, price, duration; }

    static final class Lesson { String id, course_id, name, description; }

    static final class Video { String lesson_id, name, image, language, duration, video; }

    static final class Pdf { String lesson_id, name, language, pdf; }

    static final class Banner { String image, course_id; }

    static final class StockCategory {
        String id, name;
        List<String> images = new ArrayList<>();
    }

    /** Each holding is a row {name, jan .. dec}, answered as it stands. */
    static final class Shark {
        String id, name, description, image;
        List<Map<String, String>> holdings = new ArrayList<>();
    }

    static final class Notification { String id, title, description; }

    static final class Risk { String id, name; }

    static Seed load() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("/standin-seed.json");
        if (in == null) {
            throw new IOException("standin-seed.json is not on the class path (stubs/data)");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        }
    }
}
