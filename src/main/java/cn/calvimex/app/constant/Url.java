/*
 * Holds the API base address and the relative endpoint paths appended to it, grouped by login,
 * journals, news and profile.
 */
package cn.calvimex.app.constant;

public class Url {

    /**
     * Ends with a slash, so each path below joins directly; ShareHelper also builds share links
     * from it.
     */
    public static final String ROOT = "https://api.newsapp.example/";

    // for login
    public static final String wechat = "authenticate"; // 微信登录
    /**
     * This path carries its own query string.
     */
    public static final String login = "test_user?app=calvimex"; // 测试用户登录

    // for journal
    public static final String hotJournals = "hot_journals"; // 热点期刊
    public static final String searchJournal = "search_journals"; // 搜索期刊
    public static final String recentJournals = "recent_journals"; // 最近访问期刊
    public static final String focusedJournal = "focused_journals_by_user"; // 关注期刊
    public static final String focus = "update_focus"; // 关注或取消关注
    public static final String newsByJournal = "news_by_journal"; // 某个期刊的文章
    public static final String journal = "journal"; // 某本期刊的详情

    // for news
    public static final String news = "all_top_news"; // 最新文章
    public static final String hotNews = "news_by_view"; // 热门文章（根据浏览次数排序）
    public static final String searchNews = "search_news"; // 搜索文章
    public static final String newsDetail = "news"; // 某个文章详情
    public static final String collect = "update_heart"; // 收藏或取消收藏
    public static final String collectedNews = "heart_news_by_user"; // 收藏的文章

    // for profile
    public static final String updateProfile = "update_profile"; // 修改头像和昵称
    public static final String updateProfileWithoutAvatar = "update_profile_without_avatar"; // 只修改昵称
}
