/*
 * Retrofit definition of the app's HTTP endpoints, each returning an RxJava Observable. List
 * endpoints take a pageNo and decode into PageData. Single-item calls decode into Data. Collect
 * and focus toggles send a BodyRequest and get a Result back.
 */
package cn.calvimex.app.model;

import cn.calvimex.app.model.entity.BodyRequest;
import cn.calvimex.app.model.entity.Data;
import cn.calvimex.app.model.entity.Journal;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.PageData;
import cn.calvimex.app.model.entity.Result;
import cn.calvimex.app.model.entity.User;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {

    /**
     * Paged by pageNo within a category; items arrive in PageData.news.
     */
    @GET("all_top_news")
    Observable<PageData<News>> news(@Query("categoryID") long categoryID, @Query("pageNo") int pageNo);

    @GET("news")
    Observable<Data> newsDetail(@Query("newsID") long NewsID);

    @GET("journal")
    Observable<Data> journal(@Query("journalID") long journalID);

    @GET("news_by_journal")
    Observable<PageData<News>> newsByJournal(@Query("journalID") long journalID, @Query("pageNo") int pageNo);

    /**
     * The app parameter is fixed in the path, so it is already present before any interceptor that
     * adds it.
     */
    @POST("test_user?app=calvimex")
    Observable<User> login();

    @GET("search_news")
    Observable<PageData<News>> searchNews(@Query("keyword") String keyword, @Query("pageNo") int pageNo);

    /**
     * Typed as PageData<News>, so any journals list is decoded into News objects.
     */
    @GET("search_journals")
    Observable<PageData<News>> searchJournals(@Query("keyword") String keyword, @Query("pageNo") int pageNo);

    @GET("news_by_view")
    Observable<PageData<News>> hotNews(@Query("pageNo") int pageNo);

    @GET("hot_journals")
    Observable<PageData<Journal>> hotJournals(@Query("pageNo") int pageNo);

    @GET("recent_journals")
    Observable<PageData<Journal>> recentJournals(@Query("pageNo") int pageNo);

    /**
     * The argument is sent as the query parameter named token.
     */
    @POST("authenticate")
    Observable<User> weChatLogin(@Query("token") String code);

    @GET("focused_journals_by_user")
    Observable<PageData<Journal>> focusedJournals(@Query("pageNo") int pageNo);

    @GET("heart_news_by_user")
    Observable<PageData<News>> collectedNews(@Query("pageNo") int pageNo);

    /**
     * The BodyRequest is serialized as the JSON body; any ID left unset goes out as 0.
     */
    @POST("update_heart")
    Observable<Result> collect(@Body BodyRequest bodyRequest);

    @POST("update_focus")
    Observable<Result> focus(@Body BodyRequest bodyRequest);

    /**
     * The part name carries a filename through Content-Disposition, so the avatar is sent as
     * image.png under the name avatar.
     */
    @POST("update_profile")
    @Multipart
    Observable<Data> updateProfile(@Query("name") String name,
                                   @Query("gender") int gender,
                                   @Part("avatar\"; filename=\"image.png") RequestBody avatar);

    /**
     * Same fields as updateProfile but sent as query parameters only, with no multipart body.
     */
    @POST("update_profile_without_avatar") Observable<Data> updateProfileWithoutAvatar(
                                   @Query("name") String name,
                                   @Query("gender") int gender);
}
