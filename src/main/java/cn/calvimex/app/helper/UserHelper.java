/*
 * Keeps the signed-in user, plus the ids of followed journals and collected news, in preferences.
 * getUser reloads the user from storage on each call and caches it in a static field; isLogin
 * needs both a stored user and a non-empty token. Id lists are stored as lists of longs. The check
 * and change methods read a list into a map of id to true, change one entry, and write back only
 * the ids mapped to true. login fills both lists from the response strings, and logout clears the
 * user and both lists.
 */
package cn.calvimex.app.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import cn.calvimex.app.model.entity.User;
import cn.calvimex.app.view.common.LoginActivity;

import com.corelibs.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class UserHelper {

    /**
     * Only as fresh as the last getUser call.
     */
    private static User user;

    public static boolean isLogin() {
        // getUser assigns the static user before user.token is read, so the token check sees the
        // value just loaded.
        return getUser() != null && !TextUtils.isEmpty(user.token);
    }

    public static boolean checkAuth(Context context) {
        if (!isLogin()) {
            // When not signed in, opens the login screen and returns false.
            LoginActivity.start(context);
            return false;
        }
        return true;
    }

    public static User getUser() {
        user = PreferencesHelper.getData(User.class);
        return user;
    }

    /**
     * Writes only the user and leaves the id lists untouched, unlike login.
     */
    public static void saveUser(User user) {
        PreferencesHelper.saveData(user);
    }

    public static String getToken() {
        if (!isLogin()) return null;
        // isLogin has just reloaded user through getUser, so this token matches storage.
        return user.token;
    }

    /**
     * 当前用户登录
     */
    public static void login(User user) {
        // The id lists are written when they are non-empty and removed when they are empty (see
        // saveList), so no id from an earlier sign-in stays.
        PreferencesHelper.saveData(user);

        saveList(COLLECTED, handleResponseString(user.heartNews));
        saveList(FOCUSED, handleResponseString(user.focusedJournals));
    }

    public static void logout() {
        user = null;
        PreferencesHelper.remove(User.class);
        PreferencesHelper.remove(COLLECTED);
        PreferencesHelper.remove(FOCUSED);
    }

    private static final String FOCUSED = "FOCUSED";
    private static final String COLLECTED = "COLLECTED";

    public static LongSparseArray<Boolean> getFocused() {
        return listToMap(FOCUSED);
    }

    public static LongSparseArray<Boolean> getCollected() {
        return listToMap(COLLECTED);
    }

    /**
     * For example, stored [3, 5] and changeFocused(5, false) give {3: true, 5: false}, so [3] is
     * saved; a later changeFocused(3, false) leaves no id and removes the key.
     */
    public static void changeFocused(long journalId, boolean isFocused) {
        LongSparseArray<Boolean> states = getFocused();
        states.put(journalId, isFocused);

        List<Long> list = mapToList(states);
        if (list.size() <= 0) {
            PreferencesHelper.remove(FOCUSED);
        } else {
            PreferencesHelper.saveData(FOCUSED, list);
        }
    }

    public static void changeCollected(long newsId, boolean isCollected) {
        LongSparseArray<Boolean> states = getCollected();
        states.put(newsId, isCollected);

        List<Long> list = mapToList(states);
        if (list.size() <= 0) {
            PreferencesHelper.remove(COLLECTED);
        } else {
            PreferencesHelper.saveData(COLLECTED, list);
        }
    }

    public static boolean isFocused(long id) {
        Boolean state = getFocused().get(id);
        // An id that was never stored gives null, which reads as not focused.
        return state != null && state;
    }

    public static boolean isCollected(long id) {
        Boolean state = getCollected().get(id);
        return state != null && state;
    }

    private static LongSparseArray<Boolean> listToMap(String key) {
        // A missing key leaves the list null and yields an empty map.
        List<Long> list = PreferencesHelper.getData(key, List.class, Long.class);
        LongSparseArray<Boolean> result = new LongSparseArray<>();

        if (list != null) {
            for (Long id : list) {
                result.put(id, true);
            }
        }
        return result;
    }

    private static List<Long> mapToList(LongSparseArray<Boolean> map) {
        List<Long> result = new ArrayList<>();

        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                long key = map.keyAt(i);
                // Only ids mapped to true are kept, so putting false drops an id.
                if (map.get(key)) {
                    result.add(key);
                }
            }
        }
        return result;
    }

    // "[\"34\",\"32\",\"37\",\"8\",\"36\",\"53\",\"27\",\"20\",\"58\",\"14\",\"11\",\"57\",\"46\"]"
    // [34,32,37,8,36,53,27,20,58,14,11,57,46]
    private static List<Long> handleResponseString(String string) {
        List<Long> list = new ArrayList<>();
        if (TextUtils.isEmpty(string)) return list;

        // Drops the outer brackets and every quote, so ["8","14"] becomes 8,14 and parses to [8,
        // 14]; [] becomes empty and yields an empty list.
        string = string.substring(1, string.length() - 1).replaceAll("\"", "");
        if (!TextUtils.isEmpty(string)) {
            String[] results = string.split(",");

            for (String result : results) {
                // Each piece must be digits only; a space or any other character makes
                // Long.parseLong throw NumberFormatException.
                list.add(Long.parseLong(result));
            }
        }
        return list;
    }

    /**
     * An empty list is not written; it removes any value already stored under key.
     */
    private static void saveList(String key, List<Long> list) {
        if (list.size() > 0)
            PreferencesHelper.saveData(key, list);
        else
            PreferencesHelper.remove(key);
    }
}
