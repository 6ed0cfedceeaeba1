/*
 * Builds fixed, in-memory content in its constructor: five feature entries, each an icon resource
 * id with a label, and ten user evaluations with one or two tags each. Features are filled first,
 * then evaluations. The getters hand out the live lists, so a caller reads and can change the same
 * objects. Nothing is loaded from outside, so every instance holds the same entries in the same
 * order.
 */
package com.almefen.translate.business.purchase.model;

import com.almefen.translate.R;
import com.almefen.translate.business.purchase.bean.EvaluationInfo;
import com.almefen.translate.business.purchase.bean.FeatureInfo;

import java.util.ArrayList;
import java.util.List;

public class OptionModel {

    /**
     * Both lists are created at field initialization, so the init calls in the constructor can
     * append straight away.
     */
    public List<FeatureInfo> mFeatureLists = new ArrayList<>();
    public List<EvaluationInfo> mEvaluationInfoLists = new ArrayList<>();

    public OptionModel() {
        initFeatureLists();
        initEvaluationLists();
    }

    /**
     * Returns the list itself, not a copy, so adding to or removing from it changes this model's
     * content.
     */
    public List<FeatureInfo> getmFeatureLists() {
        return mFeatureLists;
    }

    public List<EvaluationInfo> getmEvaluationInfoLists() {
        return mEvaluationInfoLists;
    }


    /**
     * Appends ten evaluations, avatar1 through avatar10, in that order; a RecyclerView showing
     * this list through UserEvaluationAdapter lists them the same way. It only appends, so a
     * second call leaves twenty entries with each review repeated.
     */
    public final void initEvaluationLists() {
        // Each evaluation gets a fresh tag list, because one shared list would make a later add
        // show under every entry holding it.
        List<EvaluationInfo.TagInfo> tagInfos = new ArrayList<>();
        // The first tag in each list uses the "#FA6400" text and "#FBF2E3" background pair, and a
        // second tag uses "#2096FF" with "#EBF4FF". Both are passed in TagInfo's text color,
        // background color, tag order.
        tagInfos.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "录音转文字"));
        tagInfos.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "工作神器"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar1,
                "路边的蒲公英",
                "简直是办公神器，光说话就能让录音转换成文字形式，提高了日常工作的效率，太好了。",
                tagInfos));

        // The second, fifth and sixth evaluations carry a single tag, so the adapter adds no 14dp
        // left gap for them.
        List<EvaluationInfo.TagInfo> tagInfos2 = new ArrayList<>();
        tagInfos2.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "音频转文字"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar2,
                "100****0000",
                "平常手头大量的录音音频文件也可以轻松转换为文字了，再也不用边听边打字了，赞！",
                tagInfos2));

        List<EvaluationInfo.TagInfo> tagInfos3 = new ArrayList<>();
        tagInfos3.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "会议纪要"));
        tagInfos3.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "一键转换"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar3,
                "奋斗中的橙子",
                "作为一名秘书，录音转文字办公神器极大的帮助了我，会议内容和老板纪要只需要录下来就可以转文字了，而且音频工具还能一键剪辑，很强大。",
                tagInfos3));

        List<EvaluationInfo.TagInfo> tagInfos4 = new ArrayList<>();
        tagInfos4.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "课堂神器"));
        tagInfos4.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "录音转笔记"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar4,
                "书山有路",
                "我和我的同学们都在用这款app，课堂内容多的时候，直接用手机就可以将课上的录音转换为文字笔记，省去了自己记的时间和精力。",
                tagInfos4));

        List<EvaluationInfo.TagInfo> tagInfos5 = new ArrayList<>();
        tagInfos5.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "语音翻译"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar5,
                "100****0001",
                "录音还能当语音翻译用！平常接待的外国客户也可以用这款app交流，交流的内容可以轻松转为文字作为纪要，工作轻松多了。",
                tagInfos5));

        List<EvaluationInfo.TagInfo> tagInfos6 = new ArrayList<>();
        tagInfos6.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "录音转文档"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar6,
                "慢慢蜗牛",
                "日常跑业务的时候，客户需要的内容很多，用录音转文字办公神器可以轻松的把客户需求转换成不同格式的文档。",
                tagInfos6));

        List<EvaluationInfo.TagInfo> tagInfos7 = new ArrayList<>();
        tagInfos7.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "写作助手"));
        tagInfos7.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "灵感记录"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar7,
                "100****0002",
                "很实用，平常来了灵感的时候来不及记下来，通过录音转文字可以快速将自己的想法记录成文字，再也不会错过任何一个好的灵感。",
                tagInfos7));

        List<EvaluationInfo.TagInfo> tagInfos8 = new ArrayList<>();
        tagInfos8.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "日常小帮手"));
        tagInfos8.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "语音转文字"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar8,
                "向日葵花开",
                "我是一名家庭主妇，平常要买的杂七杂八的日常用品非常多，每次购物总是忘。现在在家里提前说下来就能自动生成一个购物清单了，直观又方便。",
                tagInfos8));

        List<EvaluationInfo.TagInfo> tagInfos9 = new ArrayList<>();
        tagInfos9.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "音频合并"));
        tagInfos9.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "音频编辑"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar9,
                "明月清风",
                "手机里非常多的音频资料不是很好整理，每一个不清楚具体的内容，现在可以通过这个app，把所有音频都合并一起，再一键转文字，好用极了。",
                tagInfos9));


        List<EvaluationInfo.TagInfo> tagInfos10 = new ArrayList<>();
        tagInfos10.add(new EvaluationInfo.TagInfo("#FA6400", "#FBF2E3", "速度快"));
        tagInfos10.add(new EvaluationInfo.TagInfo("#2096FF", "#EBF4FF", "实时转文字"));
        mEvaluationInfoLists.add(new EvaluationInfo(R.mipmap.avatar10,
                "100****0003",
                "很好用，录音转文字实时的，非常快，推荐大家试一下，经常能用得到。",
                tagInfos10));

    }

    /**
     * Appends five features, each an icon resource id with its label. Like initEvaluationLists it
     * only appends, so a repeat call duplicates them.
     */
    public final void initFeatureLists() {
        mFeatureLists.add(new FeatureInfo(R.mipmap.ic_feature_trans, "解锁所有翻译功能"));
        mFeatureLists.add(new FeatureInfo(R.mipmap.ic_feature_afsr, "导入外部音频"));
        mFeatureLists.add(new FeatureInfo(R.mipmap.ic_feature_voice_translate, "语音翻译"));
        mFeatureLists.add(new FeatureInfo(R.mipmap.ic_feature_tts, "文字转语音"));
        mFeatureLists.add(new FeatureInfo(R.mipmap.ic_feature_voice_tools, "音频工具"));

    }
}
