/*
 * Maps an integer feed type code to objects. createFeed builds a Feed for 22 accepted codes and
 * returns null for any other code. createFeedEntity picks a FeedEntity subclass for each code and
 * falls back to a plain FeedEntity. Both switches accept exactly the same set of codes, so a new
 * type needs a case in each.
 */
package com.pellezo.mobile.model.entity;

import com.pellezo.mobile.util.Logger;

public final class FeedFactory
{

  public static Feed createFeed(int type)
  {
    switch (type)
    {
    case 998:
    case 999:
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 9:
    case 10:
    case 11:
    case 12:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
      return new Feed(type);

    // Any other code, such as 8, 13 or a negative value, lands here: the error is logged and the
    // caller receives null, so callers must check the result.
    default:
      Logger.error("unsupport feed type : " + type);
      return null;
    }
  }

  public static FeedEntity createFeedEntity(int type)
  {
    switch (type)
    {
    case 1:
    case 2:
      return new TextEntity();

    case 0:
    case 3:
      return new ImageEntity();

    case 5:
    case 6:
    case 7:
    case 14:
      return new NewsEntity();

    case 998:
      return new RecommendEntity();

    case 9:
    case 10:
    case 11:
    case 12:
    case 15:
    case 16:
    case 17:
    case 19:
      return new ForwardEntity();

    case 4:
      return new LinkEntity();

    case 18:
      return new VideoEntity();

    case 999:
      return new IndustryGroupEntity();

    case 20:
      return new CompanyNewsEntity();

    case 21:
      return new CompanyTopicEntity();

    default:
      Logger.error("unkown feed type:" + type);
      return new FeedEntity();
    }
  }
}
