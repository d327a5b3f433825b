/*
 * Builds query parameters for the recommended-user, search, follow-list, follow/unfollow and
 * contact-deletion endpoints and passes each set to ApiClient. Every method except deleteContacts
 * sends its request through ApiClient.getAsync or postAsync and reports back only through the
 * handler it was given, while deleteContacts returns whatever ApiClient.postModel produces from
 * its parser. The methods share no state, and each call builds its own RequestParams, so they can
 * be called in any order. The two recommendation methods switch to a trial URL when tab is true
 * and only then add the industry parameters.
 */
package com.pellezo.mobile.api;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.util.StringUtil;

/**
 * 用户推荐、搜索与关注接口
 */
public abstract class FollowApi {

    /**
     * 获取推荐用户
     *
     * @param limit  未使用，固定传20
     * @param tab    为true时使用trial接口并附带行业参数
     */
    public static void getSnsUserList(String userId, int page, int limit, String fuid, String cuids, String vuid, String stype,
                         boolean tab, String industryid, String industryChange, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));
        params.put("fuid", fuid);
        params.put("cuids", cuids);
        params.put("vuid", vuid);
        params.put("stype", stype);
        // userId is sent twice, as the last path segment and as the userId query parameter.
        String url = "http://api.bizcard.example/resys/mobile/sns/user/" + userId;
        // When tab is false, industryid and industryChange are left out of the request entirely
        // rather than sent empty.
        if (tab) {
            url = "http://api.bizcard.example/resys/mobile/sns/trial/user/" + userId;
            params.put("industryid", industryid);
            params.put("industryChange", industryChange);
        }

        // The method returns as soon as the request is handed off, so callers must read the
        // outcome in the handler and not after this call.
        ApiClient.getAsync(url, params, handler);
    }

    /**
     * 获取企业主页推荐列表
     *
     * @param limit  未使用，固定传20
     * @param tab    为true时使用trial接口并附带行业参数
     */
    public static void getCompanyPageUsers(String userId, int page, int limit, String fuid, String cuids, String vuid, String stype, boolean tab, String industryid, String industryChange, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));
        params.put("fuid", fuid);
        params.put("cuids", cuids);
        params.put("vuid", vuid);
        params.put("stype", stype);
        // Same parameter set as getSnsUserList, only the companypage path differs.
        String url = "http://api.bizcard.example/resys/mobile/companypage/user/" + userId;
        // As with the sns list, the trial URL replaces the default one and the two industry keys
        // are added after the common ones.
        if (tab) {
            url = "http://api.bizcard.example/resys/mobile/companypage/trial/user/" + userId;
            params.put("industryid", industryid);
            params.put("industryChange", industryChange);
        }

        ApiClient.getAsync(url, params, handler);
    }

    /**
     * 高级搜索
     */
    public static void seniorSearch(String userId, String name, String company, String department, String title,
                         String province, String city, String industry, String type, int page, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("company", company);
        params.put("department", department);
        params.put("title", title);
        params.put("province", province);
        params.put("city", city);
        params.put("type", type);
        params.put("industry", industry);
        // The page is turned into text by string concatenation, so page 3 is sent as "3".
        params.put("page", "" + page);
        // This is the only request in the document sent with postAsync rather than getAsync.
        ApiClient.postAsync("http://api.bizcard.example/search/seniorSearch", params, handler);
    }

    /**
     * 获取我的关注列表
     */
    public static void getMyFollows(String userId, String uid, String offset, String limit, String timestamp, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("uid", uid);
        params.put("offset", offset);
        // The limit argument is sent under the key count, a naming the other list methods below
        // follow too.
        params.put("count", limit);
        // timestamp is sent only by this list request and not by getFollowing, getFollowers or the
        // company lists.
        params.put("timestamp", timestamp);
        ApiClient.getAsync("http://api.bizcard.example/follow/myfollows", params, handler);
    }

    /**
     * 获取关注列表
     */
    public static void getFollowing(String userId, String ouid, String offset, String limit, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("ouid", ouid);
        params.put("offset", offset);
        params.put("count", limit);
        // getFollowing, getFollowers and getFollowedCompanies send the same four keys and differ
        // only in the endpoint path.
        ApiClient.getAsync("http://api.bizcard.example/follow/getmyfollow", params, handler);
    }

    /**
     * 获取粉丝列表
     */
    public static void getFollowers(String userId, String ouid, String offset, String limit, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("ouid", ouid);
        params.put("offset", offset);
        params.put("count", limit);
        ApiClient.getAsync("http://api.bizcard.example/follow/getmyfan", params, handler);
    }

    /**
     * 获取关注的公司列表
     */
    public static void getFollowedCompanies(String userId, String ouid, String offset, String limit, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("ouid", ouid);
        params.put("offset", offset);
        params.put("count", limit);
        ApiClient.getAsync("http://api.bizcard.example/follow/getfollowedcompany", params, handler);
    }

    /**
     * 获取公司的人物
     */
    public static void getCompanyFollowers(String userId, String cpmid, String offset, String limit, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The company is identified by cpmid here, in place of the ouid used by the other list
        // requests.
        params.put("cpmid", cpmid);
        params.put("offset", offset);
        params.put("count", limit);
        ApiClient.getAsync("http://api.bizcard.example/follow/getusersofcompany", params, handler);
    }

    /**
     * 关注人
     * 有关注原因时，添加对应字段
     * p="1"
     * f="res"
     * r=“reason”
     */
    public static void followUser(int type, String userId, String uid, String source, String reason, String serialNo, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("uid", uid);
        params.put("source", source);
        params.put("t", String.valueOf(type));
        // TextUtils.isEmpty is true for both null and "", so either one leaves out r, p and f; a
        // reason of "met at event" sends r=met at event, p=1 and f=res.
        if (!TextUtils.isEmpty(reason)) {
            params.put("r", reason);
            params.put("p", "1");
            params.put("f", "res");
        }
        // serialNo is added whether or not a reason was given, and it is the only key that
        // addFollow does not send.
        params.put("serialNo", serialNo);
        ApiClient.getAsync("http://api.bizcard.example/follow/followuser", params, handler);
    }

    /**
     * 取消关注人
     */
    public static void cancelFollow(String userId, String cancelUserId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The user to unfollow goes out under the key uid, matching the key used by followUser.
        params.put("uid", cancelUserId);
        ApiClient.getAsync("http://api.bizcard.example/follow/cancelfollow", params, handler);
    }

    /**
     * 删除联系人
     */
    public static <T extends ApiResponse> T deleteContacts(String userId, String[] ids, JsonParser<T> handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The ids are combined by StringUtil.join with a comma separator and sent as a single
        // contextids value.
        params.put("contextids", StringUtil.join(",", ids));
        // The result comes back as this method's return value rather than through a callback, so
        // the caller's thread gets the model directly.
        return ApiClient.postModel("http://api.bizcard.example/contacts-delete", params, handler);
    }

    /*
        * 添加关注
        * 有关注原因时，添加对应字段
        * */
    public static void addFollow(int type, String userId, String uid, String source, String reason, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("uid", uid);
        params.put("source", source);
        params.put("t", String.valueOf(type));
        // Same optional reason fields and empty check as followUser.
        if (!TextUtils.isEmpty(reason)) {
            params.put("r", reason);
            params.put("p", "1");
            params.put("f", "res");
        }
        // Compared with followUser, this request has no serialNo and goes to the addfollow
        // endpoint.
        ApiClient.getAsync("http://api.bizcard.example/follow/addfollow", params, handler);
    }

    /**
     * 取消关注
     */
    public static void deleteFollow(String userId, String cpmid, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The cpmid argument is sent under the key uid, the same key cancelFollow uses for a user.
        params.put("uid", cpmid);
        ApiClient.getAsync("http://api.bizcard.example/follow/delfollow", params, handler);
    }
}
