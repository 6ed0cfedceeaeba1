/*
 * Runs a two-sided voice translation screen: each half of the bottom bar records speech in one
 * language of the selected pair and translates it into the other. Streaming results arrive through
 * the SpeechManager callback into four StringBuffers. leftOperate and rightOperate toggle a
 * session, and on stop they turn the buffers into an AudioRecord through insertAudioRecord.
 * Records live in audioRecordList, which AudioRecordAdapter shares by reference, and the whole
 * list is rewritten as JSON to audioRecord.txt after each change. isRecording and mRecordingType
 * are the session state that the touch handlers, language buttons and lifecycle callbacks all
 * check.
 */
package com.almefen.translate.business.translate.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.google.gson.reflect.TypeToken;
import com.almefen.translate.R;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.api.entity.AudioRecord;
import com.almefen.translate.business.translate.api.entity.LanguageEntity;
import com.almefen.translate.business.translate.api.sync.SpeechManager;
import com.almefen.translate.business.translate.api.sync.YoudaoSyncCallback;
import com.almefen.translate.business.translate.language.LanguageSelectActivity;
import com.almefen.translate.business.translate.language.LanguageSelectManager;
import com.almefen.translate.business.translate.language.SelectedLanguageEntity;
import com.almefen.translate.business.translate.utils.FileUtils;
import com.almefen.translate.business.translate.utils.GsonUtils;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.business.translate.utils.UDIDUtil;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("NonConstantResourceId")
public class VoiceTranslateActivity extends RDBaseActivity {
    public Context context;

    @BindView(R.id.navigation_bar)
    public RelativeLayout navigationBar;

    @BindView(R.id.voice_animation)
    public LottieAnimationView voiceAnimation;

    @BindView(R.id.tv_voice_tips)
    public TextView tvVoiceTips;

    @BindView(R.id.tv_from)
    public TextView tvFrom;

    @BindView(R.id.tv_to)
    public TextView tvTo;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    public LinearLayout emptyView;

    @BindView(R.id.left_text)
    public TextView leftText;

    @BindView(R.id.right_text)
    public TextView rightText;

    @BindView(R.id.layout_left_voice)
    public LinearLayout layoutLeftVoice;

    @BindView(R.id.layout_right_voice)
    public LinearLayout layoutRightVoice;

    @BindView(R.id.layout_bottom)
    public LinearLayout layoutBottom;

    @BindView(R.id.iv_right)
    public ImageView ivRight;

    public String audioRecordFilePath;
    public List<AudioRecord> audioRecordList = new ArrayList<>();
    public LanguageEntity currentLanguage;
    public LanguageEntity targetLanguage;
    public AudioRecordAdapter adapter;

    /**
     * Index 0 belongs to the left button and index 1 to the right one; the press time and the
     * long-press flag decide when holding a button starts recording.
     */
    public final boolean[] isLongClick = {false, false};
    public final long[] timeDown = new long[2];
    public final long[] timeMove = new long[2];
    public boolean isRecording;

    /**
     * fromBuffer and toBuffer collect the finished segments of the current session; the two
     * recording buffers hold only the latest partial result.
     */
    public final StringBuffer fromBuffer = new StringBuffer();
    public final StringBuffer toBuffer = new StringBuffer();
    public final StringBuffer fromRecordingBuffer = new StringBuffer();
    public final StringBuffer toRecordingBuffer = new StringBuffer();

    public int mRecordingType = 0;// 0 no record  , 1  left record , 2 right record
    public String usingLanguage;
    //最后的搜索结果是否是final
    public boolean lastFinal;

    /**
     * Requests microphone and storage permission first and opens the screen only once both are
     * granted. A denial shows a toast only when the user has chosen never to be asked again.
     */
    public static void startActivity(Activity activity) {
        AndPermission.with(activity).runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(data -> {
                    Intent intent = new Intent(activity, VoiceTranslateActivity.class);
                    activity.startActivity(intent);
                })
                .onDenied(data -> {
                    if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                        RDToastUtils.error(RDResourceUtils.getString(R.string.please_grant_permission));
                    }
                }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initLanguageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        setContentView(R.layout.activity_voice_translate);

        ButterKnife.bind(this);

        setupImmersionBar(R.color.white);

        // Order matters: the language list is loaded before the labels read it, and
        // initAudioRecord may replace audioRecordList, so it has to run before the adapter
        // captures that list.
        initView();
        LanguageSelectManager.getInstance().initVoiceList();
        initLanguageView();
        initAudioRecord();
        audioRecordRecyclerView();
        initSpeechResource();
    }

    public final void initView() {
        ivRight.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public final void initLanguageView() {
        // Slot TYPE_VOICE holds this screen's language pair. When it is absent, the labels and
        // languages keep their previous values.
        SelectedLanguageEntity selectedLanguageEntity = LanguageSelectManager.getInstance().getSelectedLanguage().get(LanguageSelectManager.TYPE_VOICE);
        if (selectedLanguageEntity != null) {
            tvFrom.setText(selectedLanguageEntity.src.name);
            tvTo.setText(selectedLanguageEntity.target.name);

            currentLanguage = selectedLanguageEntity.src;
            targetLanguage = selectedLanguageEntity.target;

            leftText.setText(ChineseLanguageMap.getLanguageName(currentLanguage.language, currentLanguage.name));
            rightText.setText(ChineseLanguageMap.getLanguageName(selectedLanguageEntity.target.language, selectedLanguageEntity.target.name));
        }
    }

    public final void initAudioRecord() {
        // History is kept in app-private storage as one JSON array. A missing file, empty content
        // or a failed parse all leave an empty list.
        audioRecordFilePath = context.getFilesDir().getPath() + File.separator + "audioRecord.txt";

        File file = new File(audioRecordFilePath);
        if (file.exists()) {
            String content = FileUtils.readTextFile(audioRecordFilePath);
            if (!content.isEmpty()) {
                audioRecordList = GsonUtils.fromJsonToArrayList(content, new TypeToken<List<AudioRecord>>() {
                }.getType(), AudioRecord.class);
                if (audioRecordList == null) {
                    audioRecordList = new ArrayList<>();
                }
            }
        }

        // Shows the empty placeholder or the list, depending on whether any record was loaded.
        setViewVisibility();
    }

    public final void setViewVisibility() {
        if (audioRecordList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void audioRecordRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new AudioRecordAdapter(this, audioRecordList);
        recyclerView.setAdapter(adapter);

        // Opens at the newest record, which is the last one added.
        if (audioRecordList.size() > 0) {
            recyclerView.scrollToPosition(audioRecordList.size() - 1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initSpeechResource() {
        // Every callback clears the recording buffers and refills them with the latest partial
        // text, so they never pile up. Results for a language other than usingLanguage are dropped
        // after that clear.
        YoudaoSyncCallback callback = (type, from, to, language, isFinal) -> {
            fromRecordingBuffer.delete(0, fromRecordingBuffer.length());
            toRecordingBuffer.delete(0, toRecordingBuffer.length());

            if (language != usingLanguage) {
                return;
            }

            fromRecordingBuffer.append(from);
            toRecordingBuffer.append(to);

            // Shows finished text followed by the current partial with no separator: after a final
            // "Hello" and a partial "how", the tip reads "Hellohow".
            tvVoiceTips.setText(String.format("%s%s", fromBuffer.toString(), fromRecordingBuffer.toString()));

            // lastFinal ends up true only when this callback is final and both texts are
            // non-blank. The stop path uses it to decide whether the pending partial still needs
            // appending, so a finished segment is not added twice.
            lastFinal = false;

            if (isFinal) {
                if (StringUtils.isBlank(from)) {
                    RDToastUtils.error(RDResourceUtils.getString(R.string.I_dont_got_it));
                } else if (StringUtils.isBlank(to)) {
                    RDToastUtils.error(RDResourceUtils.getString(R.string.translate_fail_please_retry));
                } else {
                    fromBuffer.append(from);
                    toBuffer.append(to);

                    lastFinal = true;
                }
            }

            // An error ends the session, so the recording side stops and its button shows its
            // label again.
            if (type == SpeechManager.TYPE_ERROR && isRecording) {
                if (mRecordingType == 1) {
                    leftOperate(null);
                } else {
                    rightOperate(null);
                }
            }
        };

        SpeechManager.getInstance().init(this);
        SpeechManager.getInstance().setCallback(callback);

        layoutLeftVoice.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Pressing the left button while the right side records only stops the right
                // session and consumes the event.
                case MotionEvent.ACTION_DOWN:
                    layoutLeftVoice.setBackgroundResource(R.mipmap.half_blue_button_pressed);

                    if (isRecording && mRecordingType == 2) {
                        rightOperate(null);
                        return true;
                    }

                    timeDown[0] = System.currentTimeMillis();
                    isLongClick[0] = false;
                    break;
                // Release stops any playing bubble and toggles recording. A quick tap starts a
                // session and the next tap's release ends it.
                case MotionEvent.ACTION_UP:
                    layoutLeftVoice.setBackgroundResource(R.mipmap.half_blue_button);
                    if (isLongClick[0]) {
                        isLongClick[0] = false;
                    }

                    adapter.stopPreVoice();
                    leftOperate(null);
                    break;
                // A move more than 300 ms after the press starts recording, so holding works as
                // push-to-talk: down at 1000 ms and move at 1350 ms gives 350 > 300, recording
                // starts, and the release then stops it. The flag keeps later moves from toggling
                // it again.
                case MotionEvent.ACTION_MOVE:
                    timeMove[0] = System.currentTimeMillis();
                    if (timeMove[0] - timeDown[0] > 300 && !isLongClick[0]) {
                        leftOperate(null);
                        isLongClick[0] = true;
                        tvVoiceTips.setText("长按录入后松开查看结果");
                    }
                    break;
            }
            return true;
        });

        // Mirrors the left button, using index 1 of the timing arrays and rightOperate.
        layoutRightVoice.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    layoutRightVoice.setBackgroundResource(R.mipmap.half_white_button_pressed);

                    if (isRecording && mRecordingType == 1) {
                        leftOperate(null);
                        return true;
                    }

                    timeDown[1] = System.currentTimeMillis();
                    isLongClick[1] = false;
                    break;
                case MotionEvent.ACTION_UP:
                    layoutRightVoice.setBackgroundResource(R.mipmap.half_white_button);
                    if (isLongClick[1]) {
                        isLongClick[1] = false;
                    }

                    adapter.stopPreVoice();
                    rightOperate(null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    timeMove[1] = System.currentTimeMillis();
                    if (timeMove[1] - timeDown[1] > 300 && !isLongClick[1]) {
                        rightOperate(null);
                        isLongClick[1] = true;
                        tvVoiceTips.setText("长按录入后松开查看结果");
                    }
                    break;
            }
            return true;
        });

    }

    /**
     * Language changes are blocked while recording, because the running session was started with
     * the current pair. The third argument is 1 here and 2 for the target.
     */
    @OnClick(R.id.tvFrom)
    public void onOriginLanguageClick() {
        if (isRecording) {
            return;
        }
        LanguageSelectActivity.startActivity(this, LanguageSelectManager.TYPE_VOICE, 1);
    }

    @OnClick(R.id.tvTo)
    public void onTargetLanguageClick() {
        if (isRecording) {
            return;
        }
        LanguageSelectActivity.startActivity(this, LanguageSelectManager.TYPE_VOICE, 2);
    }

    @OnClick(R.id.ivExChange)
    public void onExChangeClick() {
        if (isRecording) {
            return;
        }
        // Swaps source and target in the shared selection, then refreshes the labels from it. With
        // no stored pair, only the refresh happens.
        SelectedLanguageEntity entity = LanguageSelectManager.getInstance().getSelectedLanguage().get(LanguageSelectManager.TYPE_VOICE);
        if (entity != null) {
            LanguageSelectManager.getInstance().setSelectedLanguage(LanguageSelectManager.TYPE_VOICE, entity.target, entity.src);
        }

        initLanguageView();
    }

    @OnClick(R.id.ivRight)
    public void onRightClick() {
        if (isRecording) {
            return;
        }
        // The dialog cannot be dismissed by back or outside touch, so only the two buttons close
        // it.
        Dialog dialog = new TwoBtnDialog(VoiceTranslateActivity.this)
                .setTitle(RDResourceUtils.getString(R.string.clear_history_title))
                .setMsg(RDResourceUtils.getString(R.string.clear_history_tips))
                .setLeftBtn(RDResourceUtils.getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss())
                .setRightBtn(RDResourceUtils.getString(R.string.sure), (dialog1, which) -> {
                    // The list is cleared in place because the adapter holds the same instance.
                    // The saved file is then deleted so the history does not come back on the next
                    // launch.
                    audioRecordList.clear();
                    adapter.notifyDataSetChanged();
                    setViewVisibility();
                    RDFileUtils.deleteFile(audioRecordFilePath);
                    dialog1.dismiss();
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Number of saved translations a non-VIP user gets before being sent to purchase.
     */
    public int mCustomerLimit = 5;
    public void leftOperate(View view) {
        // The limit is checked before both starting and stopping. A free user with 5 saved
        // translations gets the purchase screen with request code 1001, and nothing is toggled.
        if (!UserManager.getInstance().isVip() && SPUtils.getTranslateUsed() >= mCustomerLimit) {
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS,1001,"translate");
            return;
        }
        if (isRecording) {
            mRecordingType = 0;
            isRecording = false;
            SpeechManager.getInstance().stopRecord();

            // If the last callback was not final, its partial text has not been merged yet, so it
            // is added before the record is built.
            if (!lastFinal) {
                fromBuffer.append(fromRecordingBuffer);
                toBuffer.append(toRecordingBuffer);
            }

            insertAudioRecord(1, fromBuffer.toString(), toBuffer.toString());

            leftText.setText(ChineseLanguageMap.getLanguageName(currentLanguage.language, currentLanguage.name));
        } else {
            // Starting clears all four buffers so no text from the previous session leaks into
            // this one. usingLanguage is set to the spoken language so the callback filter accepts
            // only this session's results.
            mRecordingType = 1;
            isRecording = true;
            fromRecordingBuffer.delete(0, fromRecordingBuffer.length());
            toRecordingBuffer.delete(0, toRecordingBuffer.length());
            fromBuffer.delete(0, fromBuffer.length());
            toBuffer.delete(0, toBuffer.length());

            SpeechManager.getInstance().startRecord(1, currentLanguage.language, targetLanguage.language);
            usingLanguage = currentLanguage.language;
            // The label shows a "done" prompt while recording; stopping restores the language
            // name.
            leftText.setText("完成");
        }
        changeViewState();
    }

    /**
     * Same flow as leftOperate for the right speaker, who speaks the target language and gets a
     * translation into the current language.
     */
    public void rightOperate(View view) {
        if (!UserManager.getInstance().isVip() && SPUtils.getTranslateUsed() >= mCustomerLimit) {
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS,1001,"translate");
            return;
        }

        if (isRecording) {
            mRecordingType = 0;
            isRecording = false;
            SpeechManager.getInstance().stopRecord();

            if (!lastFinal) {
                fromBuffer.append(fromRecordingBuffer);
                toBuffer.append(toRecordingBuffer);
            }

            insertAudioRecord(2, fromBuffer.toString(), toBuffer.toString());

            rightText.setText(ChineseLanguageMap.getLanguageName(targetLanguage.language, targetLanguage.name));
        } else {
            mRecordingType = 2;
            isRecording = true;
            fromRecordingBuffer.delete(0, fromRecordingBuffer.length());
            toRecordingBuffer.delete(0, toRecordingBuffer.length());
            fromBuffer.delete(0, fromBuffer.length());
            toBuffer.delete(0, toBuffer.length());

            SpeechManager.getInstance().startRecord(2, targetLanguage.language, currentLanguage.language);
            usingLanguage = targetLanguage.language;
            rightText.setText("完成");
        }
        changeViewState();
    }

    public final void insertAudioRecord(int whichSide, String fromRecordStr, String toRecordStr) {
        // A blank source means nothing was recognised: no record is saved and the use is not
        // counted.
        if (StringUtils.isBlank(fromRecordStr)) {
            return;
        }

        SPUtils.addTranslateUsed();

        // Left records translate current to target, and right records the reverse. With the pair
        // en to zh, side 2 gives fromLanguage zh and toLanguage en.
        String fromLanguage = whichSide == 1 ? currentLanguage.language : targetLanguage.language;
        String toLanguage = whichSide == 1 ? targetLanguage.language : currentLanguage.language;

        AudioRecord recordItem = new AudioRecord();
        recordItem.id = UDIDUtil.getIdByUUId();
        recordItem.fromRecord = fromRecordStr;
        recordItem.toRecord = toRecordStr;
        recordItem.fromLanguage = fromLanguage;
        recordItem.toLanguage = toLanguage;
        recordItem.whichSide = whichSide;

        audioRecordList.add(recordItem);

        adapter.notifyDataSetChanged();
        if (audioRecordList.size() > 0) {
            recyclerView.smoothScrollToPosition(audioRecordList.size() - 1);
        }

        // The list is hidden only when the history was empty, so the visibility is switched just
        // for the first record.
        if (recyclerView.getVisibility() == View.GONE) {
            setViewVisibility();
        }

        // The whole list is serialized again on every insert, so the file always mirrors memory.
        FileUtils.writeFile(audioRecordFilePath, GsonUtils.toJSON(audioRecordList));
    }

    public final void changeViewState() {
        // While recording, the listening animation and tips are shown, the navigation bar is
        // dimmed to 60% and the bottom bar turns white.
        if (isRecording) {
            voiceAnimation.playAnimation();
            voiceAnimation.setVisibility(View.VISIBLE);
            tvVoiceTips.setText(R.string.listening_and_please_talk);
            tvVoiceTips.setVisibility(View.VISIBLE);
            navigationBar.setAlpha(0.6f);
            layoutBottom.setBackgroundColor(Color.WHITE);
        } else {
            voiceAnimation.cancelAnimation();
            voiceAnimation.setVisibility(View.GONE);
            tvVoiceTips.setVisibility(View.GONE);
            navigationBar.setAlpha(1);
            layoutBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    public void setSpeakUrl(AudioRecord record, String result) {
        record.speakUrl = "file://" + result;
        FileUtils.writeFile(audioRecordFilePath, GsonUtils.toJSON(audioRecordList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared media player and releases the speech engine when the screen is
        // destroyed.
        PlayMgr.getInstance().getMediaPlayer().stop();
        SpeechManager.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends a session without saving a record, and the labels fall back to
        // the plain language names.
        if (isRecording) {
            isRecording = false;
            SpeechManager.getInstance().stopRecord();

            leftText.setText(currentLanguage.name);
            rightText.setText(targetLanguage.name);
            changeViewState();
        }
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any bubble that is still playing once the screen is hidden.
        if (adapter != null) {
            adapter.stopPreVoice();
        }
    }

    /**
     * The adapter checks this to refuse playback while the microphone is in use.
     */
    public boolean isRecording() {
        return isRecording;
    }
}
