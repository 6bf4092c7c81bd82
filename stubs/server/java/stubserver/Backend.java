// Replacement of the app's backend for running and testing here (not app code): the API methods the
// app sends (SongActions.buildApiRequest) and the state they share. The catalogue is read from
// catalogue.json; users, favourites, ratings, views, downloads, comments, reports, suggestions and
// feedback are kept in memory as they arrive. Replies are the elements of {"ONLINE_MP3":[...]}, with the
// keys the parsers in src/main/java/api read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.Collator;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Backend {

    static class Category {
        String id, name, type, image;
    }

    static class Artist {
        String id, name, image;
    }

    static class Song {
        String id, title, subtitle, type, artistId, audio, cover, duration, voice, age, date, description, lyrics;
        List<String> catIds = new ArrayList<>();
        int seconds;
        int position;
        long views, downloads;
        int seedRateCount, seedRateSum;
        final Map<String, Integer> ratings = new HashMap<>();
        int comments;

        int rateCount() {
            return seedRateCount + ratings.size();
        }

        double rateAvg() {
            int count = rateCount();
            if (count == 0) {
                return 0;
            }
            int sum = seedRateSum;
            for (int r : ratings.values()) {
                sum += r;
            }
            return (double) sum / count;
        }
    }

    static class User {
        String id, name, email, password, birthday, photo;
    }

    static class Comment {
        String id, songId, userId, text, date;
    }

    static class ResetCode {
        String userId;
        long expiresAt;
    }

    static final String SECRET = "SIGN_SECRET_PLACEHOLDER";
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final long CODE_LIFETIME_MS = 15 * 60 * 1000L;

    final Path mediaDir;
    String baseUrl = "";
    final int pageSize;
    final JsonObject app;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, ResetCode> resetCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextUserId = 1;
    int nextCommentId = 1;
    int nextUploadId = 1;

    public Backend(Path dir) throws IOException {
        this.mediaDir = dir.resolve("media");
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(dir.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        pageSize = root.has("page_size") ? root.get("page_size").getAsInt() : 10;
        app = root.getAsJsonObject("app");
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = str(o, "id");
            c.name = str(o, "name");
            c.type = str(o, "type");
            c.image = str(o, "image");
            categories.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("artists")) {
            JsonObject o = e.getAsJsonObject();
            Artist a = new Artist();
            a.id = str(o, "id");
            a.name = str(o, "name");
            a.image = str(o, "image");
            artists.put(a.id, a);
        }
        for (JsonElement e : root.getAsJsonArray("songs")) {
            JsonObject o = e.getAsJsonObject();
            Song s = new Song();
            s.id = str(o, "id");
            s.position = songs.size();
            s.title = str(o, "title");
            s.subtitle = str(o, "subtitle");
            s.type = str(o, "type");
            s.artistId = o.has("artist_id") ? str(o, "artist_id") : "0";
            s.audio = str(o, "audio");
            s.cover = str(o, "cover");
            s.duration = str(o, "duration");
            s.seconds = seconds(s.duration);
            s.voice = str(o, "voice");
            s.age = str(o, "age");
            s.date = str(o, "date");
            s.description = str(o, "description");
            s.lyrics = str(o, "lyrics");
            for (JsonElement id : o.getAsJsonArray("cat_ids")) {
                s.catIds.add(id.getAsString());
            }
            s.views = o.has("views") ? o.get("views").getAsLong() : 0;
            s.downloads = o.has("downloads") ? o.get("downloads").getAsLong() : 0;
            s.seedRateCount = o.has("rate_count") ? o.get("rate_count").getAsInt() : 0;
            s.seedRateSum = o.has("rate_sum") ? o.get("rate_sum").getAsInt() : 0;
            songs.put(s.id, s);
        }
        if (root.has("users")) {
            for (JsonElement e : root.getAsJsonArray("users")) {
                JsonObject o = e.getAsJsonObject();
                User u = new User();
                u.id = str(o, "id");
                u.name = str(o, "name");
                u.email = str(o, "email");
                u.password = str(o, "password");
                u.birthday = str(o, "birthday");
                u.photo = str(o, "photo");
                users.put(u.id, u);
                nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
            }
        }
        if (root.has("comments")) {
            for (JsonElement e : root.getAsJsonArray("comments")) {
                JsonObject o = e.getAsJsonObject();
                addComment(str(o, "song_id"), str(o, "user_id"), str(o, "text"), str(o, "date"));
            }
        }
    }

    // ---- entry point -------------------------------------------------------------------------

    /** Answers one decoded request; the caller has already checked the sign. */
    public synchronized JsonArray handle(JsonObject req, String photoName, byte[] photo) {
        String method = str(req, "method_name");
        switch (method) {
            case "app_details":
                return appDetails(req);
            case "catlist":
                return catlist(req);
            case "artist_list":
                return artistList(req);
            case "tracklist":
                return tracklist(req);
            case "single_song":
                return singleSong(req);
            case "song_rating":
                return songRating(req);
            case "favourite_post":
                return favouritePost(req);
            case "comments":
                return commentList(req);
            case "add_comment":
                return addCommentRequest(req);
            case "song_download":
                return songDownload(req);
            case "user_login":
                return userLogin(req);
            case "user_register":
                return userRegister(req);
            case "forgot_pass":
                return forgotPass(req);
            case "change_pass":
                return changePass(req);
            case "user_profile_update":
                return profileUpdate(req, photoName, photo);
            case "profile_update":
                return profileUpdate(req, null, null);
            case "report_info":
                return reportInfo(req);
            case "song_report":
                return songReport(req);
            case "song_suggest":
                return songSuggest(req);
            case "feedback":
                return feedbackRequest(req);
            default:
                return one(status("0", "Unknown method: " + method));
        }
    }

    // ---- settings and lists ------------------------------------------------------------------

    JsonArray appDetails(JsonObject req) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : app.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("package_name", str(req, "package_name"));
        // The music tabs are the category grid, "popular" and one tab per music category.
        int musicTabs = 2 + (int) categories.values().stream().filter(c -> c.type.equals("song")).count();
        int tabs = app.has("subcatshow") ? Math.min(app.get("subcatshow").getAsInt(), musicTabs) : musicTabs;
        o.addProperty("subcatshow", String.valueOf(tabs));
        return one(o);
    }

    JsonArray catlist(JsonObject req) {
        String type = str(req, "type");
        List<Category> list = new ArrayList<>();
        for (Category c : categories.values()) {
            if (type.isEmpty() || type.equals("all") || c.type.equals(type)) {
                list.add(c);
            }
        }
        // "cut" is the short list for the music tabs: every category at once, on page 1.
        if (str(req, "name").equals("cut")) {
            list = page(req) == 1 ? list : new ArrayList<>();
        } else {
            list = pageOf(list, page(req));
        }
        JsonArray out = new JsonArray();
        for (Category c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("cid", c.id);
            o.addProperty("category_name", c.name);
            o.addProperty("category_image", mediaUrl(c.image));
            o.addProperty("category_songs", String.valueOf(songs.values().stream().filter(s -> s.catIds.contains(c.id)).count()));
            out.add(o);
        }
        return out;
    }

    JsonArray artistList(JsonObject req) {
        JsonArray out = new JsonArray();
        for (Artist a : pageOf(new ArrayList<>(artists.values()), page(req))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("artist_name", a.name);
            o.addProperty("artist_image", mediaUrl(a.image));
            o.addProperty("artist_image_thumb", mediaUrl(a.image));
            out.add(o);
        }
        return out;
    }

    JsonArray tracklist(JsonObject req) {
        String type = str(req, "type");
        String userId = str(req, "user_id");
        if (!userId.isEmpty() && !users.containsKey(userId)) {
            // The favourites screens read "-1" as unauthorised access; the other lists read "-2".
            return one(type.equals("favourite") ? status("-1", "Unauthorized access") : status("-2", "Invalid user, please log in again"));
        }
        List<Song> list = new ArrayList<>();
        String order = str(req, "order");
        String name = str(req, "name");
        switch (type) {
            case "top":
            case "new":
                list.addAll(songs.values());
                if (order.isEmpty()) {
                    order = type.equals("top") ? "top" : "date";
                }
                break;
            case "cat":
                for (Song s : songs.values()) {
                    if (s.catIds.contains(str(req, "cat_id"))) {
                        list.add(s);
                    }
                }
                break;
            case "autor":
                for (Song s : songs.values()) {
                    if (s.artistId.equals(str(req, "artist_id"))) {
                        list.add(s);
                    }
                }
                break;
            case "favourite":
                List<String> ids = new ArrayList<>(favourites.getOrDefault(userId, new LinkedHashSet<>()));
                // The newest favourite first.
                for (int i = ids.size() - 1; i >= 0; i--) {
                    list.add(songs.get(ids.get(i)));
                }
                order = "none";
                break;
            case "recent":
                // The app sends its recent song ids newest first; they keep that order.
                for (String id : str(req, "songs_ids").split(",")) {
                    Song s = songs.get(id.trim());
                    if (s != null && !list.contains(s)) {
                        list.add(s);
                    }
                }
                order = "none";
                break;
            case "search_skazki":
                String text = decode(str(req, "search_text")).trim().toLowerCase(Locale.ROOT);
                if (name.isEmpty()) {
                    name = "skazki";
                }
                List<Song> inTitle = new ArrayList<>();
                for (Song s : songs.values()) {
                    if (text.isEmpty()) {
                        continue;
                    }
                    if (s.title.toLowerCase(Locale.ROOT).contains(text)) {
                        inTitle.add(s);
                    } else if ((s.subtitle + " " + artistName(s) + " " + s.description + " " + s.lyrics).toLowerCase(Locale.ROOT).contains(text)) {
                        list.add(s);
                    }
                }
                // Songs whose title matches come first; each group by popularity.
                inTitle.sort(comparator("top", "any"));
                list.sort(comparator("top", "any"));
                list.addAll(0, inTitle);
                order = "none";
                break;
            default:
                return one(status("0", "Unknown list type: " + type));
        }
        String voice = str(req, "voice");
        String age = str(req, "age");
        List<Song> filtered = new ArrayList<>();
        for (Song s : list) {
            if (!name.isEmpty() && !name.equals("all") && !s.type.equals(name)) {
                continue;
            }
            if (!voice.isEmpty() && !voice.equals("all") && !s.voice.equals(voice)) {
                continue;
            }
            if (!age.isEmpty() && !age.equals("all") && !s.age.equals(age)) {
                continue;
            }
            filtered.add(s);
        }
        if (!order.equals("none")) {
            // For "cat" and "autor" the app sends the sort direction in the "duration" field.
            filtered.sort(comparator(order.isEmpty() ? "top" : order, str(req, "duration")));
        }
        JsonArray out = new JsonArray();
        for (Song s : pageOf(filtered, page(req))) {
            out.add(songJson(s, userId));
        }
        return out;
    }

    JsonArray singleSong(JsonObject req) {
        Song s = songs.get(str(req, "song_id"));
        JsonArray out = new JsonArray();
        if (s != null) {
            // One element that serves both parsers: the song for SongListTask, user_rate for UserRateTask.
            JsonObject o = songJson(s, str(req, "user_id"));
            o.addProperty("user_rate", String.valueOf(s.ratings.getOrDefault(str(req, "user_id"), 0)));
            out.add(o);
        }
        return out;
    }

    // ---- song actions ------------------------------------------------------------------------

    JsonArray songRating(JsonObject req) {
        Song s = songs.get(str(req, "post_id"));
        String userId = str(req, "user_id");
        if (s == null) {
            return one(status("0", "Song not found"));
        }
        if (userId.isEmpty()) {
            return one(status("0", "Please log in to rate"));
        }
        if (!users.containsKey(userId)) {
            return one(status("-2", "Invalid user, please log in again"));
        }
        int rate;
        try {
            rate = Integer.parseInt(str(req, "rate").trim());
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (rate < 1 || rate > 5) {
            return one(status("0", "The rating must be from 1 to 5"));
        }
        boolean again = s.ratings.containsKey(userId);
        s.ratings.put(userId, rate);
        JsonObject o = status("1", again ? "Your rating has been updated" : "Thank you for rating");
        o.addProperty("rate_avg", avg(s));
        return one(o);
    }

    JsonArray favouritePost(JsonObject req) {
        Song s = songs.get(str(req, "post_id"));
        String userId = str(req, "user_id");
        if (userId.isEmpty()) {
            return one(status("-2", "Please log in to keep favourites"));
        }
        if (!users.containsKey(userId)) {
            return one(status("-2", "Invalid user, please log in again"));
        }
        if (s == null) {
            return one(status("-2", "Song not found"));
        }
        LinkedHashSet<String> set = favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (set.remove(s.id)) {
            return one(status("0", "Removed from favourites"));
        }
        set.add(s.id);
        return one(status("1", "Added to favourites"));
    }

    JsonArray commentList(JsonObject req) {
        String songId = str(req, "song_id");
        if (!songs.containsKey(songId)) {
            return one(status("0", "Song not found"));
        }
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.songId.equals(songId)) {
                list.add(c);
            }
        }
        // Oldest first (the dialog scrolls to the last one); 50 to a page.
        int from = (page(req) - 1) * 50;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + 50, list.size()); i++) {
            Comment c = list.get(i);
            User u = users.get(c.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("user", u != null ? u.name : "");
            o.addProperty("user_id", c.userId);
            o.addProperty("user_foto", u != null ? photoUrl(u) : "");
            o.addProperty("commet", c.text);
            o.addProperty("date", c.date);
            out.add(o);
        }
        return out;
    }

    JsonArray addCommentRequest(JsonObject req) {
        String songId = str(req, "song_id");
        String userId = str(req, "user_id");
        String text = str(req, "report").trim();
        if (!songs.containsKey(songId)) {
            return one(status("0", "Song not found"));
        }
        if (!users.containsKey(userId)) {
            return one(status("0", "Please log in to comment"));
        }
        if (text.isEmpty()) {
            return one(status("0", "The comment is empty"));
        }
        Comment c = addComment(songId, userId, text, LocalDateTime.now().format(DATE));
        JsonObject o = status("1", "Comment added");
        o.addProperty("id", c.id);
        o.addProperty("comment", c.text);
        o.addProperty("date", c.date);
        return one(o);
    }

    JsonArray songDownload(JsonObject req) {
        Song s = songs.get(str(req, "song_id"));
        if (s == null) {
            return one(status("0", "Song not found"));
        }
        s.downloads++;
        return one(status("1", "Download counted"));
    }

    JsonArray reportInfo(JsonObject req) {
        Song s = songs.get(str(req, "song_id"));
        if (s == null) {
            return one(status("0", "Song not found"));
        }
        JsonObject o = status("1", "");
        o.addProperty("mp3_type", s.type);
        o.addProperty("mp3_title", s.title);
        o.addProperty("mp3_thumbnail_m", mediaUrl(s.cover));
        o.addProperty("mp3_artist", artistName(s));
        o.addProperty("total_rate", String.valueOf(s.rateCount()));
        o.addProperty("rate_avg", avg(s));
        o.addProperty("total_views", String.valueOf(s.views));
        o.addProperty("total_download", String.valueOf(s.downloads));
        o.addProperty("category_name", joinCats(s, "name"));
        return one(o);
    }

    JsonArray songReport(JsonObject req) {
        String songId = str(req, "song_id");
        String userId = str(req, "user_id");
        if (!songs.containsKey(songId)) {
            return one(status("0", "Song not found"));
        }
        if (!users.containsKey(userId)) {
            return one(status("-1", "Please log in to send a report"));
        }
        if (str(req, "report").trim().isEmpty()) {
            return one(status("0", "Please describe the problem"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("song_id", songId);
        r.addProperty("user_id", userId);
        r.addProperty("reason", str(req, "page"));
        r.addProperty("text", str(req, "report"));
        r.addProperty("date", LocalDateTime.now().format(DATE));
        reports.add(r);
        System.out.println("[stubserver] report #" + reports.size() + " on song " + songId + ": " + r);
        return one(status("1", "Thank you, your report has been sent"));
    }

    JsonArray songSuggest(JsonObject req) {
        String userId = str(req, "user_id");
        if (!users.containsKey(userId)) {
            return one(status("-1", "Please log in to suggest a tale"));
        }
        if (str(req, "song_title").trim().isEmpty()) {
            return one(status("0", "Please enter a title"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("title", str(req, "song_title"));
        r.addProperty("message", str(req, "message"));
        r.addProperty("date", LocalDateTime.now().format(DATE));
        suggestions.add(r);
        System.out.println("[stubserver] suggestion #" + suggestions.size() + ": " + r);
        return one(status("1", "Thank you! We will look at your suggestion"));
    }

    JsonArray feedbackRequest(JsonObject req) {
        if (str(req, "message").trim().isEmpty()) {
            return one(status("0", "Please write a message"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("name", str(req, "name"));
        r.addProperty("email", str(req, "email"));
        r.addProperty("message", str(req, "message"));
        r.addProperty("date", LocalDateTime.now().format(DATE));
        feedback.add(r);
        System.out.println("[stubserver] feedback #" + feedback.size() + ": " + r);
        return one(status("1", "Thank you for your feedback"));
    }

    // ---- users -------------------------------------------------------------------------------

    JsonArray userLogin(JsonObject req) {
        String email = str(req, "email").trim();
        User u = userByEmail(email);
        if (email.isEmpty() || u == null || !u.password.equals(str(req, "password"))) {
            return one(status("0", "Wrong email or password"));
        }
        JsonObject o = status("1", "Welcome, " + u.name + "!");
        o.addProperty("user_id", u.id);
        o.addProperty("name", u.name);
        // The app keeps the birthday in the user's "phone" slot (profile_update sends it as phone).
        o.addProperty("phone", u.birthday);
        o.addProperty("foto", photoUrl(u));
        return one(o);
    }

    JsonArray userRegister(JsonObject req) {
        String name = str(req, "name").trim();
        String email = str(req, "email").trim();
        String password = str(req, "password");
        if (name.isEmpty()) {
            return one(status("0", "Please enter your name"));
        }
        if (!EMAIL.matcher(email).matches()) {
            return one(status("0", "Invalid email format"));
        }
        if (userByEmail(email) != null) {
            return one(status("0", "This email is already registered"));
        }
        if (password.isEmpty()) {
            return one(status("0", "Please enter a password"));
        }
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.name = name;
        u.email = email;
        u.password = password;
        u.birthday = !str(req, "birthday").isEmpty() ? str(req, "birthday") : str(req, "phone");
        u.photo = "";
        users.put(u.id, u);
        System.out.println("[stubserver] registered user " + u.id + " <" + email + ">");
        JsonObject o = status("1", "Registration successful, you can log in now");
        o.addProperty("user_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("auth_id", str(req, "auth_id"));
        o.addProperty("email", u.email);
        return one(o);
    }

    JsonArray forgotPass(JsonObject req) {
        String type = str(req, "type");
        long now = System.currentTimeMillis();
        resetCodes.values().removeIf(r -> r.expiresAt < now);
        if (type.equals("code")) {
            // Step 2: the code alone identifies the request; msg carries the user id for step 3.
            ResetCode r = resetCodes.get(str(req, "code").trim());
            if (r == null) {
                return one(status("0", "Wrong or expired code"));
            }
            return one(status("1", r.userId));
        }
        if (type.equals("pass")) {
            // Step 3: the code must still be valid and belong to the user named by step 2.
            String code = str(req, "code").trim();
            ResetCode r = resetCodes.get(code);
            if (r == null || !r.userId.equals(str(req, "user_id"))) {
                return one(status("0", "Wrong or expired code"));
            }
            if (str(req, "new_pass").isEmpty()) {
                return one(status("0", "Please enter a new password"));
            }
            users.get(r.userId).password = str(req, "new_pass");
            resetCodes.remove(code);
            return one(status("1", "Your password has been changed"));
        }
        // Step 1: issue a code. It reaches the user through the server's log.
        User u = userByEmail(str(req, "user_email").trim());
        if (u == null) {
            return one(status("0", "No account with this email"));
        }
        resetCodes.values().removeIf(r -> r.userId.equals(u.id));
        String code;
        do {
            code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        } while (resetCodes.containsKey(code));
        ResetCode r = new ResetCode();
        r.userId = u.id;
        r.expiresAt = now + CODE_LIFETIME_MS;
        resetCodes.put(code, r);
        System.out.println("[stubserver] MAIL to " + u.email + ": your password reset code is " + code);
        return one(status("1", "A code has been sent to " + u.email));
    }

    JsonArray changePass(JsonObject req) {
        User u = users.get(str(req, "user_id"));
        if (u == null) {
            return one(status("-1", "Please log in again"));
        }
        if (!u.password.equals(str(req, "old_pass"))) {
            return one(status("0", "The old password is wrong"));
        }
        if (str(req, "new_pass").isEmpty()) {
            return one(status("0", "Please enter a new password"));
        }
        u.password = str(req, "new_pass");
        return one(status("1", "Your password has been changed"));
    }

    JsonArray profileUpdate(JsonObject req, String photoName, byte[] photo) {
        User u = users.get(str(req, "user_id"));
        if (u == null) {
            // The app's parser (UserPhotoTask) needs user_foto in every answer.
            JsonObject o = status("-1", "Please log in again");
            o.addProperty("user_foto", "");
            return one(o);
        }
        String name = str(req, "name").trim();
        if (name.isEmpty()) {
            JsonObject o = status("0", "Please enter your name");
            o.addProperty("user_foto", photoUrl(u));
            return one(o);
        }
        // Empty email and password mean "unchanged".
        String email = str(req, "email").trim();
        if (!email.isEmpty()) {
            User other = userByEmail(email);
            if (other != null && other != u) {
                JsonObject o = status("0", "Email address already used");
                o.addProperty("user_foto", photoUrl(u));
                return one(o);
            }
            if (!EMAIL.matcher(email).matches()) {
                JsonObject o = status("0", "Invalid email format");
                o.addProperty("user_foto", photoUrl(u));
                return one(o);
            }
            u.email = email;
        }
        if (!str(req, "password").isEmpty()) {
            u.password = str(req, "password");
        }
        u.name = name;
        // The app sends the birthday as "phone".
        u.birthday = str(req, "phone");
        if (photo != null && photo.length > 0) {
            String ext = "jpg";
            if (photoName != null && photoName.contains(".")) {
                String e = photoName.substring(photoName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (e.matches("[a-z0-9]{1,5}")) {
                    ext = e;
                }
            }
            String file = "users/u" + u.id + "-" + (nextUploadId++) + "." + ext;
            uploads.put(file, photo);
            u.photo = file;
        }
        JsonObject o = status("1", "Profile updated");
        o.addProperty("user_foto", photoUrl(u));
        return one(o);
    }

    // ---- media -------------------------------------------------------------------------------

    /** The file behind an audio URL (/media/audio/<song id>.<ext>); the caller counts the listen. */
    synchronized Song songForAudio(String id) {
        return songs.get(id);
    }

    synchronized void countListen(Song s) {
        s.views++;
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- helpers -----------------------------------------------------------------------------

    JsonObject songJson(Song s, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("cat_id", String.join(",", s.catIds));
        o.addProperty("category_name", joinCats(s, "name"));
        o.addProperty("category_image_thumb", joinCats(s, "image"));
        o.addProperty("mp3_artist", artistName(s));
        o.addProperty("mp3_artist_id", artists.containsKey(s.artistId) ? s.artistId : "0");
        o.addProperty("mp3_title", s.title);
        o.addProperty("mp3_subtitle", s.subtitle);
        o.addProperty("mp3_url", baseUrl + "/media/audio/" + s.id + extension(s.audio));
        o.addProperty("mp3_duration", s.duration);
        o.addProperty("mp3_description", s.description);
        o.addProperty("mp3_lyrics", s.lyrics);
        o.addProperty("mp3_thumbnail_b", mediaUrl(s.cover));
        o.addProperty("mp3_thumbnail_s", mediaUrl(s.cover));
        o.addProperty("mp3_thumbnail_m", mediaUrl(s.cover));
        o.addProperty("total_rate", String.valueOf(s.rateCount()));
        o.addProperty("rate_avg", avg(s));
        o.addProperty("total_views", String.valueOf(s.views));
        o.addProperty("total_download", String.valueOf(s.downloads));
        o.addProperty("total_comm", String.valueOf(s.comments));
        o.addProperty("song_type", s.type);
        o.addProperty("is_favourite", favourites.getOrDefault(userId, new LinkedHashSet<>()).contains(s.id));
        return o;
    }

    Comparator<Song> comparator(String order, String direction) {
        Comparator<Song> c;
        switch (order) {
            case "date":
                c = Comparator.comparing((Song s) -> s.date);
                break;
            case "duration":
                c = Comparator.comparingInt((Song s) -> s.seconds);
                break;
            case "rating":
                c = Comparator.comparingDouble(Song::rateAvg).thenComparingInt(Song::rateCount);
                break;
            case "title":
                Collator collator = Collator.getInstance(new Locale("ru"));
                c = (a, b) -> collator.compare(a.title, b.title);
                break;
            default:
                c = Comparator.comparingLong((Song s) -> s.views);
                break;
        }
        c = c.thenComparingInt(s -> s.position);
        // Only "ASC" sorts ascending: "any", the first choice of the app's direction control, shows as descending.
        boolean desc = !direction.equalsIgnoreCase("ASC");
        return desc ? c.reversed() : c;
    }

    Comment addComment(String songId, String userId, String text, String date) {
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId++);
        c.songId = songId;
        c.userId = userId;
        c.text = text;
        c.date = date;
        comments.add(c);
        Song s = songs.get(songId);
        if (s != null) {
            s.comments++;
        }
        return c;
    }

    String joinCats(Song s, String what) {
        List<String> parts = new ArrayList<>();
        for (String id : s.catIds) {
            Category c = categories.get(id);
            if (c != null) {
                parts.add(what.equals("name") ? c.name : mediaUrl(c.image));
            }
        }
        return String.join(",", parts);
    }

    String artistName(Song s) {
        Artist a = artists.get(s.artistId);
        return a != null ? a.name : "";
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    String photoUrl(User u) {
        return u.photo.isEmpty() ? "" : mediaUrl(u.photo);
    }

    String mediaUrl(String name) {
        return name.isEmpty() ? "" : baseUrl + "/media/" + name;
    }

    static String avg(Song s) {
        return String.format(Locale.ROOT, "%.1f", s.rateAvg());
    }

    static String extension(String file) {
        return file.contains(".") ? file.substring(file.lastIndexOf('.')) : "";
    }

    static int seconds(String duration) {
        int total = 0;
        for (String part : duration.split(":")) {
            try {
                total = total * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return total;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    int page(JsonObject req) {
        try {
            return Math.max(1, Integer.parseInt(str(req, "page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    <T> List<T> pageOf(List<T> list, int page) {
        int from = (page - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject status(String success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
