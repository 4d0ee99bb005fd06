/*
 * Holds the fixed storage keys and labels that SettingsStore.load reads by index; userIdKeys and
 * actionLabels are parallel arrays, and each adTypes entry lines up with one feedFilters slot.
 */
package app.settings;

public interface HomeConfigKeys {
    String[] userIdKeys = {"头像id", "喜欢id", "评论id", "收藏id", "不喜欢id", "分享id", "音乐id"};
    String[] actionLabels = {"头像", "喜欢", "评论", "收藏", "不喜欢", "分享", "音乐"};
    String[] homepageTabKeys = {"homepage_familiar", "homepage_mall", "homepage_publish", "homepage_notification", "homepage_profile", "homepage_lucky_bag"};
    String[] adTypes = {"Ad", "multiImage", "Card", "liveVideo"};
    String[] homepageChannelKeys = {"homepage_familiar", "homepage_mall", "homepage_follow", "homepage_hangout", "homepage_xtab", "homepage_tablive", "homepage_more", "homepage_learning", "homepage_nearby", "homepage_mediumvideo", "homepage_groupon"};
}
