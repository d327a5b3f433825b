/*
 * Represents one comment on a resource. It is filled from a server JSON object by parse or
 * parseJson, sent between components as a Parcel, and turned into styled display text on demand by
 * getSpannedContent. parseJson reads numeric ids as longs and keeps them as decimal strings, and
 * passes the content to FeedParser.replaceMentions as its last step. equals and hashCode compare
 * the same thirteen fields, leaving out ownerTitle, ownerCompany, ownerVip and the cached
 * spannedContent.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.feed.MyTagHandler;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class Comment implements Parcelable, ApiResponse, JsonParser, Serializable {

	/**
	 * 评论 ID
	 */
	private String id;

	/**
	 * 评论者ID
	 */
	private String owner;
	/**
	 * 评论者名字
	 */
	private String ownerName;
	/**
	 * 评论者头像url
	 */
	private String ownerHeadUrl;

	/**
	 * 评论者职位
	 */
	private String ownerTitle;
	/**
	 * 评论者公司
	 */
	private String ownerCompany;
	/**
	 * 是否是加v用户
	 */
	private boolean ownerVip;
	/**
	 * 被回复的动态的Id
	 */
	private String resourceId;

	/**
	 * 被回复的动态的作者id
	 */
	private String resourceOwner;

	/**
	 * 被回复资源的类型
	 */
	private int resourceType;

	/**
	 * 评论内容
	 */
	private String content;

	/**
	 * 类型，2为回复评论
	 */
	private int type;

	/**
	 * 回复评论时，评论对象的ID
	 */
	private String replyTargetOwner;

	/**
	 * 回复评论时，评论对象的名字
	 */
	private String replyTargetName;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * Comes from the JSON "canDel" key and takes part in equals and hashCode.
	 */
	private boolean canDel;

	/**
	 * Cache filled on the first getSpannedContent call; no setter resets it, so changing content
	 * or type afterwards does not change the returned text.
	 */
	private CharSequence spannedContent;

	/**
	 * Delegates to parseJson, which fills this same instance and returns it.
	 */
	@Override
	public final ApiResponse parse(JSONObject json) {
		return this.parseJson(json);
	}

	public final String getOwnerCompany() {
		return ownerCompany;
	}

	public final void setOwnerCompany(final String company) {
		this.ownerCompany = company;
	}

	public final String getOwnerTitle() {
		return ownerTitle;
	}

	public final void setOwnerTitle(final String title) {
		this.ownerTitle = title;
	}

	public final String getId() {
		return id;
	}

	public final void setId(final String aid) {
		this.id = aid;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(final String aowner) {
		this.owner = aowner;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final void setOwnerName(final String aownerName) {
		this.ownerName = aownerName;
	}

	public final String getOwnerHeadUrl() {
		return ownerHeadUrl;
	}

	public final void setOwnerHeadUrl(final String aownerHeadUrl) {
		this.ownerHeadUrl = aownerHeadUrl;
	}

	public final void setResourceId(final String aresourceId) {
		this.resourceId = aresourceId;
	}

	public final void setResourceOwner(final String aresourceOwner) {
		this.resourceOwner = aresourceOwner;
	}

	public final void setResourceType(final int aresourceType) {
		this.resourceType = aresourceType;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(final String acontent) {
		this.content = acontent;
	}

	public final int getType() {
		return type;
	}

	public final void setType(final int atype) {
		this.type = atype;
	}

	public final String getReplyTargetOwner() {
		return replyTargetOwner;
	}

	public final void setReplyTargetOwner(final String areplyTargetOwner) {
		this.replyTargetOwner = areplyTargetOwner;
	}

	public final String getReplyTargetName() {
		return replyTargetName;
	}

	public final void setReplyTargetName(final String areplyTargetName) {
		this.replyTargetName = areplyTargetName;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(final String acreateTime) {
		this.createTime = acreateTime;
	}

	public final boolean isCanDel() {
		return canDel;
	}

	public final void setCanDel(final boolean acanDel) {
		this.canDel = acanDel;
	}

	/**
	 * Builds an HTML string and parses it with Html.fromHtml, passing MyTagHandler for tags that
	 * Html does not know; content is inserted without escaping, so any markup in it is parsed too.
	 */
	public final CharSequence getSpannedContent() {
		if (spannedContent == null) {
			if (type == 2) {
				// Type 2 prefixes the R.string.rely text and wraps the target's name in a custom
				// tag built from the target's id. Example: replyTargetOwner "42", replyTargetName
				// "Ann" and content "ok" give "<body>X <us_42>Ann</us_42> : ok</body>", where X is
				// the resource text.
				spannedContent = Html.fromHtml(String.format("<body>%s <us_%s>%s</us_%s> : %s</body>", JwApplication
						.getInstance().getString(R.string.rely), replyTargetOwner, replyTargetName, replyTargetOwner, content),
						null, MyTagHandler.getInstance());
			} else {
				spannedContent = Html.fromHtml(String.format("<body>%s</body>", content), null, MyTagHandler.getInstance());
			}
		}
		return spannedContent;
	}

	public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 15 values, with canDel as int 1 or 0 in the last slot; ownerVip and spannedContent
	 * are not included.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(owner);
		parcel.writeString(ownerName);
		parcel.writeString(ownerHeadUrl);
		parcel.writeString(ownerTitle);
		parcel.writeString(ownerCompany);
		parcel.writeString(resourceId);
		parcel.writeString(resourceOwner);
		parcel.writeInt(resourceType);
		parcel.writeString(content);
		parcel.writeInt(type);
		parcel.writeString(replyTargetOwner);
		parcel.writeString(replyTargetName);
		parcel.writeString(createTime);
		parcel.writeInt(canDel ? 1 : 0);
	}

	/**
	 * Combines the same thirteen fields as equals, multiplying by 31 at each step, so comments
	 * that are equal get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (canDel ? 1231 : 1237);
		result = prime * result + (content == null ? 0 : content.hashCode());
		result = prime * result + (createTime == null ? 0 : createTime.hashCode());
		result = prime * result + (id == null ? 0 : id.hashCode());
		result = prime * result + (owner == null ? 0 : owner.hashCode());
		result = prime * result + (ownerHeadUrl == null ? 0 : ownerHeadUrl.hashCode());
		result = prime * result + (ownerName == null ? 0 : ownerName.hashCode());
		result = prime * result + (replyTargetName == null ? 0 : replyTargetName.hashCode());
		result = prime * result + (replyTargetOwner == null ? 0 : replyTargetOwner.hashCode());
		result = prime * result + (resourceId == null ? 0 : resourceId.hashCode());
		result = prime * result + (resourceOwner == null ? 0 : resourceOwner.hashCode());
		result = prime * result + resourceType;
		result = prime * result + type;
		return result;
	}

	/**
	 * Requires the same runtime class, then compares fields one by one, treating two nulls as
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Comment other = (Comment) obj;
		if (canDel != other.canDel)
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (createTime == null) {
			if (other.createTime != null)
				return false;
		} else if (!createTime.equals(other.createTime))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (ownerHeadUrl == null) {
			if (other.ownerHeadUrl != null)
				return false;
		} else if (!ownerHeadUrl.equals(other.ownerHeadUrl))
			return false;
		if (ownerName == null) {
			if (other.ownerName != null)
				return false;
		} else if (!ownerName.equals(other.ownerName))
			return false;
		if (replyTargetName == null) {
			if (other.replyTargetName != null)
				return false;
		} else if (!replyTargetName.equals(other.replyTargetName))
			return false;
		if (replyTargetOwner == null) {
			if (other.replyTargetOwner != null)
				return false;
		} else if (!replyTargetOwner.equals(other.replyTargetOwner))
			return false;
		if (resourceId == null) {
			if (other.resourceId != null)
				return false;
		} else if (!resourceId.equals(other.resourceId))
			return false;
		if (resourceOwner == null) {
			if (other.resourceOwner != null)
				return false;
		} else if (!resourceOwner.equals(other.resourceOwner))
			return false;
		if (resourceType != other.resourceType)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	/**
	 * Missing keys do not fail: optString yields "" and optLong yields 0, so an absent id becomes
	 * "0" rather than null.
	 */
	public final Comment parseJson(JSONObject json) {
		this.canDel = json.optBoolean("canDel");
		this.content = json.optString("content");
		this.createTime = json.optString("createTime");
		// String.valueOf of the long gives its decimal form; for example, JSON id 1024 becomes
		// "1024".
		this.id = String.valueOf(json.optLong("id"));
		this.owner = String.valueOf(json.optLong("owner"));
		this.ownerHeadUrl = json.optString("ownerHeadUrl");
		this.ownerName = json.optString("ownerName");
		this.replyTargetName = json.optString("replyTargetName");
		this.replyTargetOwner = String.valueOf(json.optLong("replyTargetOwner"));
		this.resourceId = String.valueOf(json.optLong("resourceId"));
		this.resourceOwner = String.valueOf(json.optLong("resourceOwner"));
		this.resourceType = json.optInt("resourceType");
		this.type = json.optInt("type");
		this.ownerTitle = json.optString("ownerTitle");
		this.ownerVip = json.optBoolean("ownerVip");
		this.ownerCompany = json.optString("ownerCompany");
		// Runs after every other field, so it receives the raw content just read together with the
		// full JSON object.
		this.content = FeedParser.replaceMentions(this.content, json);
		return this;
	}

	/**
	 * ownerVip is set only by parseJson and is not part of writeToParcel, equals or hashCode.
	 */
	public final boolean isOwnerVip() {
		return ownerVip;
	}

}
