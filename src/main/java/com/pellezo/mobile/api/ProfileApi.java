/*
 * Wraps the profile, company-page and verification endpoints: each method builds a RequestParams
 * from its arguments and hands it to ApiClient as a GET or a POST. Most report only through the
 * handler they are given. addUserCompany and updateUserProfile also return the ApiResult of their
 * POST. uploadCard takes a parser instead of a handler and returns the typed model from
 * ApiClient.postModel. The two file uploads differ in how a missing file is handled: one reports
 * to the handler, the other throws.
 */
package com.pellezo.mobile.api;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 个人模块接口
 */
public abstract class ProfileApi {

    /**
     * 取消完善帐号弹框提醒
     */
    public static void cancelQuestion(String userId, String flag, String companyId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("flag", flag);
        params.put("companyId", companyId);
        // Sent as a GET even though it changes a setting, so the three values travel in the query
        // string.
        ApiClient.getAsync("http://api.bizcard.example/profile/cancelQuestion", params, handler);
    }

    /**
     * 修改工作经历
     */
    public static ApiResult addUserCompany(Profession profession, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", profession.getUserId());
        params.put("id", profession.getProfessionId());
        params.put("company", profession.getCompany());
        params.put("title", profession.getTitle());
        params.put("department", profession.getDepartment());
        params.put("work_desc", profession.getWorkDesc());
        // Only the two dates go through CommonUtil.formatDateText; the other Profession fields are
        // put exactly as their getters return them.
        params.put("start_time", CommonUtil.formatDateText(profession.getStartTime()));
        params.put("end_time", CommonUtil.formatDateText(profession.getEndTime()));
        params.put("isCurrent", profession.getCurrent());
        // The returned wrapper lets the caller keep the RequestHandle of this POST.
        ApiResult result = ApiClient.postAsync("http://api.bizcard.example/profile/addUserCompany",
                params, handler);
        return result;
    }

    /**
     * 个人主页--我的主页
     */
    public static void getMyProfile(String userId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        ApiClient.getAsync("http://api.bizcard.example/profile/myProfile", params, handler);
    }

    /**
     * 个人主页--他人个人主页
     */
    public static void getOtherProfile(String userId, String otherUserId, String reason, String serialNo, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("targetId", otherUserId);
        // TextUtils.isEmpty is true for null and zero-length strings, so r, p and f are sent only
        // when a reason is given, and p and f are then fixed at 1 and res. Example: reason null
        // sends only userId, targetId and serialNo.
        if (!TextUtils.isEmpty(reason)) {
            params.put("r", reason);
            params.put("p", "1");
            params.put("f", "res");
        }
        // serialNo is put whether or not a reason was given.
        params.put("serialNo", serialNo);
        ApiClient.getAsync("http://api.bizcard.example/profile/otherProfile", params, handler);
    }

    /**
     * 完善用户信息
     *
     * @see {@link com.pellezo.mobile.model.entity.BaseUser#fillUploadParams(RequestParams)}
     */
    public static void addUserProfile(String userId, BaseUser user, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // fillUploadParams adds the user's own fields to the same params after userId, so what
        // this POST carries depends on that method.
        user.fillUploadParams(params);
        ApiClient.postAsync("http://api.bizcard.example/passport/adduserprofile", params, handler);
    }

    /**
     * 编辑个人主页
     */
    public static ApiResult updateUserProfile(String userId, BaseUser baseUser, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Builds the same parameters as addUserProfile but posts to a different endpoint and
        // returns the ApiResult.
        baseUser.fillUploadParams(params);
        ApiResult result = ApiClient.postAsync("http://api.bizcard.example/profile/updateUserProfile",
                params, handler);
        return result;
    }
    
    /**
     * 修改用户头像
     */
    public static void uploadHeadPic(String userId, File image, ResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // RequestParams.put with a File declares FileNotFoundException, so a missing image is
        // caught before anything is sent.
        try {
            params.put("file", image);
        } catch (FileNotFoundException e) {
            // The handler gets onFailure with the exception and a null second argument; the return
            // is needed, or the POST below would still run carrying only userId.
            handler.onFailure(e, null);
            return;
        }
        ApiClient.postAsync("http://api.bizcard.example/fileupload/updateHeadPic", params, handler);
    }

    /**
     * 我的认证
     */
    public static void getAuth(String userId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        ApiClient.getAsync("http://api.bizcard.example/profile/auth", params, handler);
    }

    /**
     * 上传名片
     */
    public static <T extends ApiResponse> T uploadCard(String userId, File file, JsonParser<T> parser) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // With no handler to notify, a missing card file is rethrown as IllegalArgumentException
        // whose message includes the file and whose cause is the original exception.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("no card file " + file, e);
        }
        // The given parser converts the JSON reply into the returned model of type T.
        return ApiClient.postModel("http://api.bizcard.example/fileupload/loadcard", params, parser);
    }

    /**
     * 发送手机验证码
     */
    public static void sendSmsCode(String userId, String phone, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The phone number is sent under the key mobile.
        params.put("mobile", phone);
        ApiClient.postAsync("http://api.bizcard.example/profile/sendSmsVerifyCode", params, handler);
    }

    /**
     * 个人认证--发送邮箱验证
     */
    public static void sendEmailCode(String userId, String email, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("email", email);
        ApiClient.postAsync("http://api.bizcard.example/profile/sendEmailVerifyCode", params, handler);
    }

    /**
     * 企业主页--企业主页
     */
    public static void getPageBasic(String userId, String pageId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The server key for the page id is page_id.
        params.put("page_id", pageId);
        ApiClient.getAsync("http://api.bizcard.example/profile/pageBasic", params, handler);
    }

    /**
     * 企业主页--员工
     */
    public static void getPageEmployees(String userId, String pageId, String offset, int type, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page_id", pageId);
        // offset is sent under the key page, and the int type becomes a string by concatenation,
        // e.g. type 2 becomes "2".
        params.put("page", offset);
        params.put("type", "" + type);
        ApiClient.getAsync("http://api.bizcard.example/profile/pageEmployee", params, handler);
    }

    /**
     * 关联企业
     */
    public static void getRelatedCompany(String userId, String pageId, String offset, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page_id", pageId);
        // As in getPageEmployees, offset travels under the key page.
        params.put("page", offset);
        ApiClient.getAsync("http://api.bizcard.example/profile/getRelCompany", params, handler);
    }

    /**
     * 验证用户资料是否完整
     */
    public static void isProfileComplete(String userId, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        ApiClient.getAsync("http://api.bizcard.example/passport/isProfileComplete", params, handler);
    }
}
