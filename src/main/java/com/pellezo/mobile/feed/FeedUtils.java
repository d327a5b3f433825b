/*
 * Static helpers that turn a Feed or FeedEntity into text and URLs for sharing and display. Share
 * text, source text and image URLs are chosen by instanceof checks on the entity, and for a
 * ForwardEntity also on the entity of its original feed. The result then varies by site key:
 * "weibo", "wechat", "wechat_timeline", "renren" or anything else. getShareText appends the
 * forward chain that getForwardChain builds. The type predicates and formatRelativeTime stand
 * alone, and no method keeps state between calls.
 */
package com.pellezo.mobile.feed;

import android.text.Html;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.ForwardUser;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.ImageFileUtil;

import java.util.Calendar;

public final class FeedUtils {

	/**
	 * 构造第三方返回的链接
	 * 
	 * @param feed
	 * @param site
	 */
	public static String buildThirdPartyUrl(Feed feed, String site) {
		int type = feed.getType();
		// The jump code defaults to "f". Types 5, 6, 7 and 20 switch it to "n" and type 14 to "a",
		// so a type-14 feed yields type=a, while any unlisted type keeps "f".
		String jumpType = "f";
		String oid = feed.getEntity().getEntityId();
		String id = feed.getFeedId();
		switch (type) {
		case 5:
		case 6:
		case 7:
		case 20:
			jumpType = "n";
			break;
		case 14:
			jumpType = "a";
			break;
		}
		// The entity ID fills oid, the feed ID fills id and the site key fills the t parameter.
		return String.format("http://www.cardnet.example/feed/third?type=%s&oid=%s&id=%s&f=10001&t=%s", jumpType, oid, id, site);
	}

	/**
	 * 获得feed的分享文本
	 * 
	 * @param entity
	 * @param site
	 *            分享站点
	 */
	public static String getShareText(FeedEntity entity, String site) {
		// Starts empty, so an entity of an unhandled type returns an empty string, and so does a
		// TextEntity whose text is empty.
		String result = "";
		if (entity instanceof ForwardEntity) {

			ForwardEntity feedEntity = (ForwardEntity) entity;
			// For forwards, "weibo" wraps the whole text in 【】 and puts " | " before the
			// original's part. "wechat" gives only the forwarder's text and chain. Every other
			// site starts with "@" and appends the original in 【】.
			if ("weibo".equals(site)) {
				if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof NewsEntity) {
					// A news original contributes only its title, not its text.
					result = String.format("%s%s%s%s%s%s%s%s", "【", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()),
							getForwardChain(site, (ForwardEntity) entity), " | ", ((NewsEntity) feedEntity.getOriginalFeed().getEntity()).getNewsTitle(), "】");
				} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof VideoEntity) {
					String text = ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getText();
					if (TextUtils.isEmpty(text)) {
						text = ""; //$NON-NLS-1$
					}
					// On weibo the video URL itself follows the text after a space; other sites
					// append the localized video label instead.
					text += " " + ((VideoEntity) feedEntity.getOriginalFeed().getEntity()).getVideoUrl();
					result = String.format("%s%s%s%s%s%s%s%s%s%s", "【", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()).toString(),
							getForwardChain(site, (ForwardEntity) entity), " | ", ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getNickname(), "：", Html.fromHtml(text).toString(), "】");
				} else {
					String text = ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getText();
					if (TextUtils.isEmpty(text)) {
						text = ""; //$NON-NLS-1$
					}
					result = String.format("%s%s%s%s%s%s%s%s%s%s", "【", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()).toString(),
							getForwardChain(site, (ForwardEntity) entity), " | ", ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getNickname(), "：", Html.fromHtml(text).toString(), "】");
				}
			} else if ("wechat".equals(site)) {
				result = String.format("%s%s%s%s%s", "@", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()).toString(),
						getForwardChain(site, (ForwardEntity) entity));
			} else {
				if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof NewsEntity) {
					result = String.format("%s%s%s%s%s%s%s%s", "@", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()).toString(),
							getForwardChain(site, (ForwardEntity) entity), "【", ((NewsEntity) feedEntity.getOriginalFeed().getEntity()).getNewsTitle(), "】");
				} else {
					String text;

					if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof VideoEntity) {
						text = ((VideoEntity) feedEntity.getOriginalFeed().getEntity()).getText();
						if (TextUtils.isEmpty(text)) {
							text = ""; //$NON-NLS-1$
						}
						// The localized video label stands in for the video URL on non-weibo
						// sites.
						text += " " + JwApplication.getInstance().getResources().getString(R.string.video);
					} else {
						text = ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getText();
						if (TextUtils.isEmpty(text)) {
							text = ""; //$NON-NLS-1$
						}
					}
					result = String.format("%s%s%s%s%s%s%s%s%s%s", "@", feedEntity.getNickname(), "：", Html.fromHtml(feedEntity.getForwardText()).toString(),
							getForwardChain(site, (ForwardEntity) entity), "【@", ((TextEntity) feedEntity.getOriginalFeed().getEntity()).getNickname(), "：", Html.fromHtml(text).toString(), "】");
				}
			}
		} else if (entity instanceof VideoEntity) {
			String text = ((VideoEntity) entity).getText();
			if (TextUtils.isEmpty(text)) {
				text = ""; //$NON-NLS-1$
			}
			// Null or empty text becomes an empty string before the suffix is added, so a video
			// with no text still yields the nickname plus the URL or the label.
			if ("weibo".equals(site)) {
				text += " " + ((VideoEntity) entity).getVideoUrl();
				result = String.format("%s%s%s%s%s", "【", ((TextEntity) entity).getNickname(), "：", Html.fromHtml(text).toString(), "】");
			} else {
				text += " " + JwApplication.getInstance().getResources().getString(R.string.video);
				result = String.format("%s%s%s%s", "@", ((TextEntity) entity).getNickname(), "：", Html.fromHtml(text).toString());
			}

		} else if (entity instanceof TextEntity) {
			// VideoEntity is tested first, so this branch only sees entities that fail that test.
			// An empty text leaves the result empty.
			if (!TextUtils.isEmpty(((TextEntity) entity).getText())) {
				if ("weibo".equals(site)) {
					result = String.format("%s%s%s%s%s", "【", ((TextEntity) entity).getNickname(), "：", Html.fromHtml(((TextEntity) entity).getText()).toString(), "】");
				} else {
					result = String.format("%s%s%s%s", "@", ((TextEntity) entity).getNickname(), "：", Html.fromHtml(((TextEntity) entity).getText()).toString());
				}
			}
		} else if (entity instanceof NewsEntity) {
			// Weibo gets the news title in 【】; other sites get the bare title.
			if ("weibo".equals(site)) {
				result = String.format("%s%s%s", "【", ((NewsEntity) entity).getNewsTitle(), "】");
			} else {
				result = String.format("%s", ((NewsEntity) entity).getNewsTitle());
			}
		}
		return result;
	}

	private static String getForwardChain(String site, ForwardEntity entity) {
		String result = ""; //$NON-NLS-1$
		String begin;
		if ("weibo".equals(site)) {
			begin = " | ";
		} else {
			begin = "//@";
		}
		for (ForwardUser forwardUser : entity.getForwardUsers()) {
			result = String.format("%s%s%s%s%s", result, begin, forwardUser.nickname, "：", Html.fromHtml(forwardUser.content == null ? "" : forwardUser.content).toString());
		}
		return result;
	}

	public static String getSourceText(FeedEntity entity) {
		String result = "";
		if (entity instanceof ForwardEntity) {
			// The order matters: news, then video, then text. An original that passes an earlier
			// test never reaches a later one.
			if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof NewsEntity) {
				result = String.format("%s%s%s", "【", ((NewsEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getNewsTitle(), "】");
			} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof VideoEntity) {
				String text = ((VideoEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getText();
				if (TextUtils.isEmpty(text)) {
					text = ""; //$NON-NLS-1$
				}
				text += " " + JwApplication.getInstance().getResources().getString(R.string.video);
				result = String.format("%s%s%s%s%s", "【@", ((TextEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getNickname(), "：", Html.fromHtml(text).toString(), "】");
			} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof TextEntity) {
				String text = ((TextEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getText();
				if (TextUtils.isEmpty(text)) {
					text = ""; //$NON-NLS-1$
				}
				result = String.format("%s%s%s%s%s", "【@", ((TextEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getNickname(), "：", Html.fromHtml(text).toString(), "】");
			}
		} else if (entity instanceof NewsEntity) {
			result = ((NewsEntity) entity).getNewsDesc();
		}
		return result;
	}

	/**
	 * 社交分享中的图片
	 * 
	 * @param site
	 * @param entity
	 */
	public static String getImageUrl(String site, FeedEntity entity) {
		// Renren and weibo request size index 2, and their URL also passes through
		// ImageFileUtil.toShareableUrl, except for video covers, which are returned raw. WeChat
		// keys and unknown sites request index 0. Missing images leave the result empty.
		String result = "";
		if (entity instanceof ForwardEntity) {
			// A forward shared to a WeChat key uses the forwarder's avatar, skipped when it is
			// empty or its URL contains "default". A forward shared to any other unlisted site
			// gets no image.
			if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
				if (!TextUtils.isEmpty(entity.getAvatarUrl()) && !entity.getAvatarUrl().contains("default")) {
					result = entity.getAvatarUrl();
				}
			} else if ("renren".equals(site) || "weibo".equals(site)) {
				if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof NewsEntity) {
					FeedImage newsImage = ((NewsEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getNewsImage();
					if (newsImage != null) {
						result = newsImage.getUrl(2);
					}
				} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof VideoEntity) {
					FeedImage cover = ((VideoEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getCover();
					if (cover != null) {
						result = cover.getUrl(2);
					}
					// video covers are returned without the shareable conversion
					return result;
				} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof ImageEntity) {
					FeedImage image = ((ImageEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getImage();
					if (image != null) {
						result = image.getUrl(2);
					}
				} else if (((ForwardEntity) entity).getOriginalFeed().getEntity() instanceof LinkEntity) {
					FeedImage cover = ((LinkEntity) ((ForwardEntity) entity).getOriginalFeed().getEntity()).getCover();
					if (cover != null) {
						result = cover.getUrl(2);
					}
				}
				// This conversion applies to the news, image and link results of a forward.
				result = ImageFileUtil.toShareableUrl(result);
			}
		} else if (entity instanceof NewsEntity) {
			FeedImage newsImage = ((NewsEntity) entity).getNewsImage();
			if (newsImage != null) {
				if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
					result = newsImage.getUrl(0);
				} else if ("renren".equals(site) || "weibo".equals(site)) {
					result = ImageFileUtil.toShareableUrl(newsImage.getUrl(2));
				} else {
					result = newsImage.getUrl(0);
				}
			}
		} else if (entity instanceof VideoEntity) {
			FeedImage cover = ((VideoEntity) entity).getCover();
			if (cover != null) {
				if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
					result = cover.getUrl(0);
				} else if ("renren".equals(site) || "weibo".equals(site)) {
					result = cover.getUrl(2);
				} else {
					result = cover.getUrl(0);
				}
			}
		} else if (entity instanceof ImageEntity) {
			FeedImage image = ((ImageEntity) entity).getImage();
			// Unlike the other branches, this one reads the image without a null check before
			// choosing the size.
			if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
				result = image.getUrl(0);
			} else if ("renren".equals(site) || "weibo".equals(site)) {
				result = ImageFileUtil.toShareableUrl(image.getUrl(2));
			} else {
				result = image.getUrl(0);
			}

		} else if (entity instanceof LinkEntity) {
			FeedImage cover = ((LinkEntity) entity).getCover();
			if (cover != null) {
				if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
					result = cover.getUrl(0);
				} else if ("renren".equals(site) || "weibo".equals(site)) {
					result = ImageFileUtil.toShareableUrl(cover.getUrl(2));
				} else {
					result = cover.getUrl(0);
				}
			}
		} else if (entity instanceof TextEntity) {
			// A plain text entity only gets an image for WeChat keys, and then only the author's
			// avatar when it is set.
			if ("wechat".equals(site) || "wechat_timeline".equals(site)) {
				if (!TextUtils.isEmpty(entity.getAvatarUrl())) {
					result = entity.getAvatarUrl();
				}
			}
		}
		return result;
	}

	/**
	 * Codes 5, 6, 7 and 20 also select the "n" jump code in buildThirdPartyUrl. Codes 12 and 15
	 * count as forward types here but keep "f" there.
	 */
	public static boolean isForwardType(int type) {
		return type == 12 || type == 15 || type == 6 || type == 5 || type == 20
				|| type == 7;
	}

	public static boolean isSpecialType(int type) {
		return type == 19 || type == 18;
	}

	/**
	 * 格式化时间显示
	 * 
	 * @param time
	 */
	public static String formatRelativeTime(long time) {
		// Maps the age of a millisecond timestamp onto a relative label. A future time shows as
		// one second. Under a minute shows whole seconds, under 15 minutes whole minutes, and
		// under an hour minutes rounded down to a multiple of five. Under a day shows whole hours,
		// and anything older shows month and day.
		long now = System.currentTimeMillis();
		long delay = now - time;
		String relativeTime;
		if (delay < 0) {
			// future
			relativeTime = "1秒前";
		} else if (delay < 60 * 1000L) {
			// 1 minute
			int delayInSeconds = (int) (delay / 1000L);
			relativeTime = delayInSeconds + "秒前";
		} else if (delay < 15 * 60 * 1000) {
			// 15 minutes
			int delayInMinutes = (int) (delay / (60 * 1000L));
			relativeTime = delayInMinutes + "分钟前";
		} else if (delay < 60 * 60 * 1000) {
			// 60 minutes
			int delayInMinutes = (int) (delay / (5 * 60 * 1000L)) * 5;
			relativeTime = delayInMinutes + "分钟前";
		} else if (delay < 24 * 60 * 60 * 1000L) {
			// 24 hours
			int delayInHours = (int) (delay / (60 * 60 * 1000L));
			relativeTime = delayInHours + "小时前";
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			// Calendar.MONTH counts from 0, hence the +1. Month and day come from the device's
			// default time zone.
			relativeTime = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
		}
		return relativeTime;
	}

}
