/*
 * Holds one user evaluation for display: an avatar resource id, a name, the evaluation text and
 * its tag list. Each tag pairs its text with a text color and a background color given as strings.
 */
package com.almefen.translate.business.purchase.bean;

import java.util.List;

public class EvaluationInfo {
    public int userAvatar;
    public String userName;
    public String userEvaluation;
    public List<TagInfo> mTagInfos;

    public int getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEvaluation() {
        return userEvaluation;
    }

    public List<TagInfo> getmTagInfos() {
        return mTagInfos;
    }

    public EvaluationInfo(int userAvatar, String userName, String userEvaluation, List<TagInfo> tagInfos) {
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.userEvaluation = userEvaluation;
        mTagInfos = tagInfos;
    }


    /**
     * textColor and bgColor must be strings Color.parseColor accepts, such as "#FA6400", because
     * the adapter parses both when it builds each tag.
     */
    public static class TagInfo {
        public String textColor;
        public String bgColor;
        public String tag;

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getTag() {
            return tag;
        }

        public TagInfo(String textColor, String bgColor, String tag) {
            this.textColor = textColor;
            this.bgColor = bgColor;
            this.tag = tag;
        }
    }
}
