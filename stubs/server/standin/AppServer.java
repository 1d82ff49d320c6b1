// Stand-in for the app's API server (Retrofit Api on Url.ROOT): users, tokens, collected news, followed
// journals and profiles kept in memory, news and journals searched in the app's own data.xls.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the app's HTTP API from memory, with news and journals loaded once from a JSON file.
 * handle first answers avatar downloads and the open paths: test sign-in, code sign-in and the two
 * searches. Every other path needs a token issued by signIn. signIn creates or reuses an Account
 * keyed by sign-in identity and maps each new token to that key, so several tokens can open one
 * account, and none is ever removed. Collect and follow calls toggle ids in the account's sets.
 * Profile updates can store uploaded avatar bytes under a random file name, which is then served
 * from /avatar/.
 */
public class AppServer extends StandInServer {
    /**
     * Keys of the data file's objects whose arrays hold news items; an object's "journal" array is
     * read separately.
     */
    private static final String[] CATEGORIES = {"steak", "pork_chop", "seafood", "hand_noodles", "salad", "sushi", "pasta", "dessert"};

    /** One account: its profile and the ids it has collected and followed. */
    public static class Account {
        public String name;
        public String avatar = "";
        public String gender = "1";
        /**
         * TreeSet keeps ids in ascending numeric order, so ids() lists {30, 4} as ["4","30"].
         */
        public final Set<Long> heartNews = new TreeSet<>();
        public final Set<Long> focusedJournals = new TreeSet<>();
    }

    /**
     * Items per search page; page divides by it, so it must be above zero.
     */
    private final int pageSize;
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> journals = new ArrayList<>();
    /**
     * Keyed by sign-in identity, "test" or "wx:" plus the code; tokens maps each issued token to
     * that key.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * Uploaded avatar bytes by generated file name, served back at /avatar/<name>.
     */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** Reads the news and journals of the app's data file; searches answer pageSize items a page. */
    public AppServer(File data, int pageSize) throws IOException {
        this.pageSize = pageSize;
        // Keyed by Nid, so an item repeated across categories or objects appears once: the later
        // value replaces the earlier, but keeps the first one's position in the list.
        Map<Long, JsonObject> byId = new LinkedHashMap<>();
        // The file must be a JSON array of objects; each object may hold any of the category
        // arrays and a journal array.
        for (JsonElement object : new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject lists = object.getAsJsonObject();
            for (String category : CATEGORIES) {
                if (lists.has(category)) for (JsonElement item : lists.getAsJsonArray(category)) byId.put(item.getAsJsonObject().get("Nid").getAsLong(), item.getAsJsonObject());
            }
            // Journals are not deduplicated and keep file order.
            if (lists.has("journal")) for (JsonElement item : lists.getAsJsonArray("journal")) journals.add(item.getAsJsonObject());
        }
        news.addAll(byId.values());
    }

    /** The account that signed in with this token, or null. */
    public Account account(String token) {
        // A null token is caught here, because ConcurrentHashMap.get(null) throws a
        // NullPointerException.
        String key = token == null ? null : tokens.get(token);
        return key == null ? null : accounts.get(key);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        // Avatar images are served before the token check, so their URLs work without a token.
        if (path.startsWith("/avatar/")) {
            byte[] image = avatars.get(path.substring("/avatar/".length()));
            if (image == null) send(exchange, 404, "{}");
            else send(exchange, 200, "image/png", image);
            return;
        }
        switch (path) {
            case "/test_user":
                send(exchange, 200, signIn("test", "测试用户"));
                return;
            case "/authenticate":
                // The sign-in code arrives in the "token" query parameter; each distinct code gets
                // its own account.
                String code = query.get("token");
                if (code == null || code.isEmpty()) send(exchange, 401, "{}");
                else send(exchange, 200, signIn("wx:" + code, "微信用户" + code));
                return;
            case "/search_news":
                // Without a keyword, every item matches.
                send(exchange, 200, page("news", matching(news, "NTitle", query.get("keyword")), query));
                return;
            case "/search_journals":
                send(exchange, 200, page("journals", matching(journals, "Jname", query.get("keyword")), query));
                return;
            default:
        }
        // An unknown path without a valid token gets 401 here rather than 404, since the token is
        // checked first.
        Account account = account(query.get("token"));
        if (account == null) {
            send(exchange, 401, "{\"msg\":\"not signed in\"}");
            return;
        }
        switch (path) {
            case "/update_heart":
                send(exchange, 200, toggle(account.heartNews, body(exchange), "newsID"));
                return;
            case "/update_focus":
                send(exchange, 200, toggle(account.focusedJournals, body(exchange), "journalID"));
                return;
            case "/update_profile_without_avatar":
                send(exchange, 200, profile(account, query, null));
                return;
            case "/update_profile":
                // The avatar is the raw content of the multipart body's first part.
                send(exchange, 200, profile(account, query, filePart(body(exchange))));
                return;
            default:
                send(exchange, 404, "{}");
        }
    }

    /** Creates the account on its first sign-in and answers a User with a new token. */
    private String signIn(String key, String name) {
        // The name is set only on the first sign-in; later sign-ins reuse the account as it is, so
        // signing in twice as "test" gives one account and two working tokens.
        Account account = accounts.computeIfAbsent(key, k -> {
            Account created = new Account();
            created.name = name;
            return created;
        });
        JsonObject payload = new JsonObject();
        payload.addProperty("name", account.name);
        payload.addProperty("avatar", account.avatar);
        payload.addProperty("gender", account.gender);
        // The payload is a snapshot of the profile at sign-in, and later profile edits do not
        // change it; only the tokens map decides which account a token opens.
        String token = "calvimex." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8))
                + "." + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(token, key);
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        // Stored as a string property, e.g. "[\"4\",\"30\"]", not as a JSON array.
        user.addProperty("heartNews", ids(account.heartNews));
        user.addProperty("focusedJournals", ids(account.focusedJournals));
        return user.toString();
    }

    /** Ids as the app expects them: a JSON array of strings, itself sent as a string. */
    private String ids(Set<Long> ids) {
        List<String> list = new ArrayList<>();
        for (Long id : ids) list.add(String.valueOf(id));
        return gson.toJson(list);
    }

    private static List<JsonObject> matching(List<JsonObject> items, String field, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            // A case-sensitive substring test; an empty keyword is contained in every title.
            if (item.get(field).getAsString().contains(keyword == null ? "" : keyword)) found.add(item);
        }
        return found;
    }

    private String page(String listName, List<JsonObject> items, Map<String, String> query) {
        // A pageNo below 1 becomes 1; a non-number throws NumberFormatException, which
        // StandInServer answers with 500. With 23 items and pageSize 10, page 3 holds indices 20
        // to 22, and page 4 is empty.
        int pageNo = Math.max(1, Integer.parseInt(query.getOrDefault("pageNo", "1")));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) list.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        page.addProperty("pageNo", pageNo);
        // Ceiling division: (23 + 10 - 1) / 10 = 3 pages.
        page.addProperty("totalPage", (items.size() + pageSize - 1) / pageSize);
        page.add(listName, list);
        return page.toString();
    }

    /** Adds the id when it is not there yet, else removes it; addFlag tells which. */
    private static String toggle(Set<Long> ids, byte[] body, String field) {
        long id = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get(field).getAsLong();
        // add returns false when the id is already there, which triggers removal: sending 7 twice
        // gives addFlag true, then false.
        boolean added = ids.add(id);
        if (!added) ids.remove(id);
        return "{\"addFlag\":" + added + "}";
    }

    private String profile(Account account, Map<String, String> query, byte[] avatar) {
        // Both fields are replaced by the query values on every call.
        account.name = query.get("name");
        account.gender = query.get("gender");
        if (avatar != null) {
            // A fresh random name for each upload; the earlier file stays in avatars.
            String file = Long.toHexString(Double.doubleToLongBits(Math.random())) + ".png";
            avatars.put(file, avatar);
            account.avatar = root() + "avatar/" + file;
        }
        // Without an upload, the previous avatar URL is answered unchanged.
        return "{\"avatarPath\":\"" + account.avatar + "\"}";
    }

    /** The bytes of the first part of a multipart body. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The boundary is the body's first line; the content starts after the first blank line,
        // which ends the part's headers, and stops before the next CRLF plus boundary. ISO_8859_1
        // maps each byte to one char and back, so binary image bytes survive the round trip.
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
