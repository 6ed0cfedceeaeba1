/*
 * Lets the user either split an audio file into two files at one chosen second or cut out the span
 * between two chosen seconds into a new file, with playback to preview the choice. The seek bar's
 * callbacks write the cut positions, in whole seconds, into shared fields. The play, seek and
 * button-state methods all read these fields. On confirm, playback is paused and
 * FFmpegHelper.clipping runs on a background thread. The RxFFmpegSubscriber callbacks register the
 * results with FolderManager and FolderDataSource, close the progress dialog and open
 * MainActivity. Setup must run in the order bind views, initData, initView, initPlayer, because
 * each step reads fields the previous one filled.
 */
package com.almefen.translate.business.cut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.asr.inputstream.InFileStream;
import com.almefen.translate.api.ffmpeg.FFmpegHelper;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.translate.utils.UIUtils;
import com.almefen.translate.view.LoadingWithProcessDialog;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.dialogMenu.CustomBottomDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;
import com.almefen.translate.view.seekBar.CustomerSeekBar;
import com.almefen.translate.view.seekBar.OnRangeChangedListener;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class CutActivity extends RDBaseActivity {
    /**
     * Log tag used by the FFmpeg callbacks and by the thread error handlers.
     */
    public static final String TAG = "CutActivity";

    //1分割  2裁剪
    public int mType;
    /**
     * Source audio path from the "filePath" extra; it is used as the player URL, as the FFmpeg
     * input and for the output file extension.
     */
    public String mFilePath;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvFileName)
    public TextView tvFileName;
    @BindView(R.id.tvPlaySpeed)
    public TextView tvPlaySpeed;
    @BindView(R.id.ivPlay)
    public ImageView ivPlay;
    @BindView(R.id.ivPlayBack)
    public ImageView ivPlayBack;
    @BindView(R.id.ivPlayForward)
    public ImageView ivPlayForward;
    @BindView(R.id.ivPlayMode)
    public ImageView ivPlayMode;
    @BindView(R.id.tvPlayStartTime)
    public TextView tvPlayStartTime;
    @BindView(R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(R.id.mSeekBar)
    public CustomerSeekBar mSeekBar;
    @BindView(R.id.ivCutIndicatorLeft)
    public ImageView ivCutIndicatorLeft;
    @BindView(R.id.ivCutIndicatorRight)
    public ImageView ivCutIndicatorRight;
    @BindView(R.id.tvEndTime)
    public TextView tvEndTime;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.tvCancel)
    public TextView tvCancel;
    @BindView(R.id.tvSure)
    public TextView tvSure;
    @BindView(R.id.rlSeekBar)
    public RelativeLayout rlSeekBar;

    //播放器
    public AudioPlayer mAudioPlayer;
    /**
     * True only while audio is actually playing; pause, completion, error and playFinish clear it.
     */
    public boolean mIsPlay = false;
    /**
     * Track length in whole seconds, clamped to at least 0; it is the seek bar maximum and the
     * default right cut position.
     */
    public int mDurationLocation;
    public AudioManager mAudioManager;
    /**
     * Set once startPlay has run; while false, the next play tap calls startPlay again instead of
     * resuming, and seeks only change mPlayStartPosition.
     */
    public boolean mHasPlay = false;
    /**
     * Starts true, so the first switchPlayMode call turns the speakerphone on; each call flips it.
     */
    public boolean mPlayModeInCall = true;
    //0.5-2.0
    public float mPlaySpeed = 1.0f;
    //裁剪的起点和终点
    public int mLeftCutPosition, mRightCutPosition;
    /**
     * Set on touch start, and decides whether onRangeChanged reads the left or the right thumb.
     */
    public boolean isLeftTracking;
    //播放开始的位置
    public int mPlayStartPosition;
    //播放实时的位置
    public int mPlayPosition;

    /**
     * Created lazily by showProcessLoading and reused for every split or clip run.
     */
    public LoadingWithProcessDialog mLoadingDialog;
    /**
     * Simulated split percentage, advanced by the splitFile runnable and reset to 0 by
     * dismissProcessLoading.
     */
    public int mProgress = 0;

    /**
     * Launch helper; type 1 opens split mode and any other value opens cut mode, because every
     * branch only tests mType == 1 or mType == 2.
     */
    public static void startActivity(Activity activity, int type, String filePath) {
        Intent intent = new Intent(activity, CutActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("filePath", filePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives InFileStream a context before any view or player setup runs.
        InFileStream.setContext(this);
        setContentView(R.layout.activity_cut);
        setupImmersionBar(R.color.white);
        // Views must be bound before initData, which writes tvFileName.
        ButterKnife.bind(this);

        initData();
        initView();
        // The player comes last because it needs mFilePath from initData.
        initPlayer();
    }

    public final void initData() {
        // A missing "type" extra falls back to split mode.
        mType = getIntent().getIntExtra("type", 1);
        mFilePath = getIntent().getStringExtra("filePath");
        // The duration is divided by 1000 and truncated, so 125400 becomes 125 seconds; every
        // other position in this class uses the same seconds unit and is multiplied by 1000 again
        // when seeking.
        mDurationLocation = (int) (AudioPlayer.getDurationLocation(getApplicationContext(), mFilePath) / 1000);
        if (mDurationLocation < 0) {
            mDurationLocation = 0;
        }
        tvFileName.setText(RDFileUtils.getFileName(mFilePath));
    }

    public final void initView() {
        // Sets up the seek bar first, so the time labels below match its 0..duration range.
        initViewByType();
        tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(0));
        tvStartTime.setText(RDDateUtils.secToTimeRetain(0));
        tvEndTime.setText(RDDateUtils.secToTimeRetain(mDurationLocation));

        if (mType != 1) {
            tvTips.setVisibility(View.VISIBLE);
        }

        setButtonStyle();
    }

    public final void initViewByType() {
        // Both thumbs run from 0 to mDurationLocation, so the progress they report is in seconds.
        mSeekBar.setRange(0, mDurationLocation, 1.0f);
        // Split mode has a single visible left thumb that marks the split point; the right thumb
        // is hidden and the two static indicator images are shown.
        if (mType == 1) {
            tvTitle.setText(RDResourceUtils.getString(R.string.split));
            tvSure.setText(RDResourceUtils.getString(R.string.split));
            tvTips.setVisibility(View.GONE);
            mSeekBar.setSeekBarMode(1);
            mSeekBar.setProgressDrawableId(R.mipmap.icon_cut_fg);
            mSeekBar.setProgressDefaultDrawableId(R.mipmap.icon_cut_fg);
            mSeekBar.getLeftSeekBar().setThumbDrawableId(R.mipmap.icon_cut_indicator);
            int dp9 = UIUtils.dip2px(RDDevUtils.getContext(), 9);
            mSeekBar.setPadding(dp9, 0, dp9, 0);

            mSeekBar.getRightSeekBar().setVisible(false);
            mSeekBar.setProgress(0);
            ivCutIndicatorLeft.setVisibility(View.VISIBLE);
            ivCutIndicatorRight.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(RDResourceUtils.getString(R.string.cut));
            tvSure.setText(RDResourceUtils.getString(R.string.cut));
            tvTips.setVisibility(View.VISIBLE);
            rlSeekBar.setBackground(null);
            mSeekBar.setSeekBarMode(2);
            mSeekBar.setProgressDrawableId(R.mipmap.icon_cut_fg);
            mSeekBar.setProgressDefaultDrawableId(R.mipmap.icon_cut_bg);
            mSeekBar.getLeftSeekBar().setThumbDrawableId(R.mipmap.icon_cut_indicator_left);
            mSeekBar.getRightSeekBar().setThumbDrawableId(R.mipmap.icon_cut_indicator_right);
            mSeekBar.setProgress(0, mSeekBar.getMaxProgress());
            mRightCutPosition = mDurationLocation;
            ivCutIndicatorLeft.setVisibility(View.GONE);
            ivCutIndicatorRight.setVisibility(View.GONE);
        }

        mSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(CustomerSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the thumb the user grabbed is read, so the other cut position keeps its
                // value.
                if (isLeftTracking) {
                    mLeftCutPosition = (int) view.getLeftSeekBar().getProgress();
                    // Moving the left thumb also moves the playback start point, and an already
                    // started player seeks there right away, paused or not.
                    mPlayStartPosition = mLeftCutPosition;
                    runOnUiThread(() -> {
                        tvStartTime.setText(RDDateUtils.secToTimeRetain(mLeftCutPosition));
                        tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mLeftCutPosition));
                        if (mHasPlay) {
                            if (mIsPlay) {
                                // Positions are stored in seconds, so 45 becomes a seek to 45000.
                                mAudioPlayer.seekTo(mPlayStartPosition * 1000);
                            } else {
                                mAudioPlayer.seekToNotPlay(mPlayStartPosition * 1000);
                            }
                        }

                    });
                } else {
                    mRightCutPosition = (int) view.getRightSeekBar().getProgress();
                    runOnUiThread(() -> tvEndTime.setText(RDDateUtils.secToTimeRetain(mRightCutPosition)));
                }
                // The button state is recomputed on every change, so Cancel and Sure turn on as
                // soon as the range leaves its default.
                setButtonStyle();
            }

            @Override
            public void onStartTrackingTouch(CustomerSeekBar view, boolean isLeft) {
                isLeftTracking = isLeft;
            }

            @Override
            public void onStopTrackingTouch(CustomerSeekBar view, boolean isLeft) {
                // When the right thumb is dragged to before the current play position, playback
                // jumps back to the left cut. For example, with the left cut at 10, the right cut
                // at 30 and playback at 40, the player seeks to 10 seconds.
                runOnUiThread(() -> {
                    //当右边移动后，播放位置跟着走
                    if (mRightCutPosition < mPlayPosition) {
                        mPlayStartPosition = mLeftCutPosition;
                        tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mLeftCutPosition));
                        if (mHasPlay) {
                            if (mIsPlay) {
                                mAudioPlayer.seekTo(mPlayStartPosition * 1000);
                            } else {
                                mAudioPlayer.seekToNotPlay(mPlayStartPosition * 1000);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置取消、确定按钮样式
     */
    public final void setButtonStyle() {
        // The buttons are enabled only when the selection differs from the default. In split mode
        // (type 1) the split point must lie strictly inside the file: with a 120 s file, 0 or 120
        // disables the buttons and 45 enables them. In cut mode (type 2) the range only has to
        // differ from 0..duration: 0..120 disables them and 0..90 enables them.
        if ((mType != 1 || (mLeftCutPosition != 0 && mLeftCutPosition != mDurationLocation)) && (mType != 2 || mLeftCutPosition != 0 || mRightCutPosition != mDurationLocation)) {
            tvCancel.setBackground(RDResourceUtils.getDrawable(R.drawable.drawable_blue_border_19_bg));
            tvCancel.setTextColor(RDResourceUtils.getColor(R.color.color_main));
            tvSure.setBackground(RDResourceUtils.getDrawable(R.drawable.drawable_blue_redius_19_bg));
            // Clickability gates the tvCancel and tvSure clicks together with the early returns in
            // onClick.
            tvCancel.setClickable(true);
            tvSure.setClickable(true);
        } else {
            tvCancel.setBackground(RDResourceUtils.getDrawable(R.drawable.drawable_light_gray_redius_19_bg));
            tvCancel.setTextColor(RDResourceUtils.getColor(R.color.color_sub_text));
            tvSure.setBackground(RDResourceUtils.getDrawable(R.drawable.drawable_gray_redius_19_bg));
            tvCancel.setClickable(false);
            tvSure.setClickable(false);
        }
    }

    @OnClick({R.id.ivBack, R.id.ivPlay, R.id.ivPlayBack, R.id.ivPlayForward, R.id.ivPlayMode, R.id.tvPlaySpeed, R.id.tvCancel, R.id.tvSure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishCheck();
                break;
            case R.id.ivPlay:
                onPlaySwitch();
                break;
            case R.id.ivPlayBack:
                setPlayPosition(true);
                break;
            case R.id.ivPlayForward:
                setPlayPosition(false);
                break;
            case R.id.ivPlayMode:
                switchPlayMode();
                break;
            case R.id.tvPlaySpeed:
                showPlaySpeedBottomDialog();
                break;
            case R.id.tvCancel:
                // With the full range already selected there is nothing to reset.
                if (mLeftCutPosition == 0 && mRightCutPosition == mDurationLocation) {
                    return;
                }
                // Resets the selection to the whole file and restarts playback from 0 on the next
                // play tap, because playFinish clears mHasPlay.
                mLeftCutPosition = 0;
                mRightCutPosition = mDurationLocation;
                mPlayStartPosition = 0;
                mSeekBar.setProgress(0);
                playFinish();
                setButtonStyle();
                break;
            case R.id.tvSure:
                // There is nothing to produce while the selection still covers the whole file.
                if (mLeftCutPosition == 0 && mRightCutPosition == mDurationLocation) {
                    return;
                }
                cutFile();
                break;
            default:
                break;
        }
    }

    /**
     * Three states. Never started: startPlay, seek to the chosen start, then apply the speed.
     * Playing: pause. Paused: play again and re-apply the speed stored in mPlaySpeed.
     */
    public void onPlaySwitch() {
        if (!mHasPlay) {
            mAudioPlayer.startPlay();
            // A start of 0 needs no seek, because startPlay begins at the start of the file.
            if (mPlayStartPosition > 0) {
                mAudioPlayer.seekTo(mPlayStartPosition * 1000);
            }
            setPlaySpeed();
            mHasPlay = true;
            mIsPlay = true;
        } else if (mIsPlay) {
            mAudioPlayer.pause();
            mIsPlay = false;
        } else {
            mAudioPlayer.play();
            setPlaySpeed();
            mIsPlay = true;
        }

        initSwitchUI();
    }

    /**
     * Only acts while playing; clearing mHasPlay makes the next play tap restart through startPlay
     * at mPlayStartPosition.
     */
    public final void playFinish() {
        if (mIsPlay) {
            mAudioPlayer.pause();
            mIsPlay = false;
            initSwitchUI();
            mHasPlay = false;
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // The handler is bound to the main looper, so these player messages can update views
        // directly.
        mAudioPlayer = new AudioPlayer(this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //当前播放时间
                    case 1:
                        // msg.obj holds the position in milliseconds; integer division keeps whole
                        // seconds, so 45999 shows as 45.
                        mPlayPosition = (int) msg.obj / 1000;
                        // In cut mode playback stops when it reaches the right cut. The comparison
                        // uses whole seconds and only applies while playing.
                        if (mType == 2 && mPlayPosition == mRightCutPosition && mIsPlay) {
                            tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mRightCutPosition));
                            playFinish();
                        } else {
                            tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mPlayPosition));
                        }
                        break;

                    //播放出错
                    case -28:
                        mIsPlay = false;
                        initSwitchUI();
                        showErrorToast("播放出现异常");
                        break;

                    //播放完成
                    case 0:
                        mIsPlay = false;
                        initSwitchUI();
                        break;
                }
            }
        });

        // Kept so switchPlayMode, onPause and onDestroy can change the audio routing mode.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioPlayer.setUrl(mFilePath);
    }

    public final void initSwitchUI() {
        ivPlay.setImageResource(mIsPlay ? R.mipmap.icon_start_play : R.mipmap.icon_pause_play);
    }

    /**
     * 切换听筒和扬声器
     */
    public final void switchPlayMode() {
        // Both branches use MODE_IN_COMMUNICATION; only the speakerphone flag and the icon tell
        // the two routes apart.
        if (mPlayModeInCall) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            ivPlayMode.setImageResource(R.mipmap.icon_loudspeaker);
            showNormalToast(RDResourceUtils.getString(R.string.switch_to_Speaker));
            mPlayModeInCall = false;
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            showNormalToast(RDResourceUtils.getString(R.string.switch_to_Receiver));
            ivPlayMode.setImageResource(R.mipmap.icon_ear);
            mPlayModeInCall = true;
        }
    }

    /**
     * 设置播放速度
     */
    public final void setPlaySpeed() {
        mAudioPlayer.setPlaybackParams(mPlaySpeed);
    }

    /**
     * 底部弹窗，显示播放速度
     */
    public final void showPlaySpeedBottomDialog() {
        CustomBottomDialog dialog = new CustomBottomDialog(this);
        // A vertical menu with a cancel entry; each speed item sets mPlaySpeed and the label text.
        dialog.setCancel(true, "取消")
                .alignment(2)
                .orientation(1)
                .inflateMenu(R.menu.menu_play_speed, item -> {
                    // The 1x label is the default, so an unmatched item sets both the speed and
                    // the label back to 1x.
                    int textStringId = R.string.play_speed_x1;
                    switch (item.getId()) {
                        case R.id.play_speed_x0_5: {
                            mPlaySpeed = 0.5f;
                            textStringId = R.string.play_speed_x0_5;
                            break;
                        }
                        case R.id.play_speed_x0_75: {
                            mPlaySpeed = 0.75f;
                            textStringId = R.string.play_speed_x0_75;
                            break;
                        }
                        case R.id.play_speed_x1_25: {
                            mPlaySpeed = 1.25f;
                            textStringId = R.string.play_speed_x1_25;
                            break;
                        }

                        case R.id.play_speed_x1_5: {
                            mPlaySpeed = 1.5f;
                            textStringId = R.string.play_speed_x1_5;
                            break;
                        }
                        case R.id.play_speed_x1_75: {
                            mPlaySpeed = 1.75f;
                            textStringId = R.string.play_speed_x1_75;
                            break;
                        }
                        case R.id.play_speed_x2: {
                            mPlaySpeed = 2.0f;
                            textStringId = R.string.play_speed_x2;
                            break;
                        }
                        default:
                            mPlaySpeed = 1.0f;
                            break;
                    }

                    // While paused, the new speed is only stored; onPlaySwitch applies it on the
                    // next start or resume.
                    if (mIsPlay) {
                        setPlaySpeed();
                    }

                    tvPlaySpeed.setText(RDResourceUtils.getString(textStringId));
                    dialog.dismiss();
                }).show();
    }

    /**
     * 暂停播放后分割或裁剪文件
     */
    public final void cutFile() {
        // Playback is paused before processing so it doesn't keep running under the progress
        // dialog.
        if (mIsPlay) {
            mAudioPlayer.pause();
            mIsPlay = false;
            initSwitchUI();
        }

        // Split mode runs right away with derived names; cut mode first asks for an output name.
        if (mType == 1) {
            splitFile();
        } else {
            showRenameDialog();
        }
    }

    /**
     * 分割文件
     */
    public final void splitFile() {
        showProcessLoading(R.string.voice_split_and_wait);
        String inputFilePath = mFilePath;
        File inputFile = new File(inputFilePath);
        String fileName = RDFileUtils.getFileName(inputFile);
        // The prefix is added only once. For example "talk.mp3" gives "分割talk1.mp3" and
        // "分割talk2.mp3", while a name that already contains the prefix gives "分割talk11.mp3" and
        // "分割talk12.mp3".
        String prefix = "分割";
        if (fileName.contains("分割")) {
            prefix = "";
        }
        String firstOutFilePath = Const.AUDIO_DIR + prefix + RDFileUtils.getFileNameNoExtension(inputFile) + "1." + RDFileUtils.getFileExtension(inputFile);
        String secondOutFilePath = Const.AUDIO_DIR + prefix + RDFileUtils.getFileNameNoExtension(inputFile) + "2." + RDFileUtils.getFileExtension(inputFile);

        // Old outputs with the same names are deleted first, so these paths hold only the new
        // parts.
        if (RDFileUtils.isFileExists(firstOutFilePath)) {
            RDFileUtils.deleteFile(firstOutFilePath);
        }

        if (RDFileUtils.isFileExists(secondOutFilePath)) {
            RDFileUtils.deleteFile(secondOutFilePath);
        }


        // Simulated progress for splitting: +3 every 100 ms while below 99, so the label climbs 0,
        // 3, …, 99 in about 3.3 s and then holds. The runnable reposts itself until the dialog is
        // dismissed; mProgress is reset to 0 in dismissProcessLoading.
        Handler loadingHandler = new Handler(Looper.getMainLooper());
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    return;
                }
                if (mProgress < 99) {
                    mProgress += 3;
                    mLoadingDialog.setProcess(mProgress + "%");
                }

                loadingHandler.postDelayed(this, 100);
            }
        });

        // The first part only registers its file; its callbacks never close the dialog, so the
        // second subscriber ends the whole operation.
        RxFFmpegSubscriber firstSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // A null cell bean is skipped, so a file that fails to register is not added to
                // FolderDataSource.
                FolderManager.getInstance().addFile(firstOutFilePath, new FolderManager.OnAddFileListener() {
                    @Override
                    public void onAddFileSuccess(FileCellBean cellBean) {
                        if (cellBean != null) {
                            FolderDataSource.addFile(cellBean);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                RDLogger.d(TAG, "onProgress");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                RDLogger.e(TAG, message);
                showNormalToast(message);
            }
        };
        // The second part's callbacks close the dialog on finish, cancel or error.
        RxFFmpegSubscriber secondSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                FolderManager.getInstance().addFile(secondOutFilePath, new FolderManager.OnAddFileListener() {
                    @Override
                    public void onAddFileSuccess(FileCellBean cellBean) {
                        // Posted to the main looper so the dialog, the toasts and the navigation
                        // run on the UI thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            dismissProcessLoading();
                            if (cellBean != null) {
                                FolderDataSource.addFile(cellBean);
                                showNormalToast(RDResourceUtils.getString(R.string.file_saved));
                                // On success this screen closes and MainActivity opens with
                                // argument 1.
                                CutActivity.this.finish();
                                MainActivity.startActivity(CutActivity.this, 1);
                            } else {
                                showErrorToast(RDResourceUtils.getString(R.string.file_save_failed));
                            }
                        });
                    }
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                RDLogger.d(TAG, "onProgress");
            }

            @Override
            public void onCancel() {
                dismissProcessLoading();
            }


            @Override
            public void onError(String message) {
                RDLogger.e(TAG, message);
                showNormalToast(message);
                dismissProcessLoading();
            }
        };
        // Both clip calls run one after the other off the main thread. With a 120 s file split at
        // 45, the first call gets start "0" and length 45, and the second gets start "45" and
        // length 75.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FFmpegHelper.clipping(inputFilePath, String.valueOf(0), mLeftCutPosition, firstOutFilePath, firstSubscriber);
                    FFmpegHelper.clipping(inputFilePath, String.valueOf(mLeftCutPosition), mDurationLocation - mLeftCutPosition, secondOutFilePath, secondSubscriber);
                } catch (Exception e) {
                    // Only exceptions thrown by the clipping calls land here; errors reported
                    // through a subscriber go to its onError.
                    RDLogger.eTag(TAG, e);
                    RDToastUtils.normal(RDResourceUtils.getString(R.string.voice_split_fail));
                }
            }
        }).start();
    }

    public final void showRenameDialog() {
        EditTextDialog dialog = new EditTextDialog(this);
        ClickIconEditText clickIconEditText = (ClickIconEditText) dialog.getEditText();

        // A default name built from the prefix, the current date as yyyyMMdd and six random
        // digits; only its extensionless name is put in the field.
        String outPath = Const.AUDIO_DIR + ("裁剪") + RDDateUtils.formatDate(new Date(), "yyyyMMdd") + RDRandomUtils.getRandomNumbers(6) + "." + RDFileUtils.getFileExtension(mFilePath);

        String nameNoExtension = RDFileUtils.getFileNameNoExtension(outPath);
        clickIconEditText.setText(nameNoExtension);
        clickIconEditText.setSelection(nameNoExtension.length());
        // Icon index 2 clears the field.
        clickIconEditText.setOnIconClickListener((text, iconIndex) -> {
            //点击右侧图标清空输入
            if (iconIndex == 2) {
                clickIconEditText.setText("");
            }
        });


        dialog.setOnSureListener(view -> {
            // A blank name is refused with a warning and the dialog stays open.
            if (RDStringUtils.isNotBlank(clickIconEditText.getText().toString())) {
                // The entered name is placed in AUDIO_DIR with the source file's extension, so
                // "clip" for an mp3 source becomes "clip.mp3".
                String outFilePath = Const.AUDIO_DIR + clickIconEditText.getText().toString() + "." + RDFileUtils.getFileExtension(mFilePath);
                dialog.dismiss();
                clipFile(outFilePath);
            } else {
                showWarningToast(RDResourceUtils.getString(R.string.please_input_file_name));
            }
        });
        dialog.setOnCanlceListener(view -> {
            dialog.dismiss();
        });
        dialog.setTile(RDResourceUtils.getString(R.string.please_input_new_file_name));
        dialog.show();
    }

    /**
     * Cut-mode export: a single clipping call keeps the selected span, and FFmpeg's own percentage
     * is shown in the dialog.
     */
    public final void clipFile(String outFilePath) {
        showProcessLoading(R.string.voice_clip_and_wait);
        String inputFilePath = mFilePath;

        RxFFmpegSubscriber subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                FolderManager.getInstance().addFile(outFilePath, new FolderManager.OnAddFileListener() {
                    @Override
                    public void onAddFileSuccess(FileCellBean cellBean) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            dismissProcessLoading();
                            if (cellBean != null) {
                                FolderDataSource.addFile(cellBean);
                                showNormalToast(RDResourceUtils.getString(R.string.file_saved));
                                // Unlike split success, this opens MainActivity without calling
                                // finish.
                                MainActivity.startActivity(CutActivity.this, 1);
                            } else {
                                showErrorToast(RDResourceUtils.getString(R.string.file_save_failed));
                            }
                        });
                    }
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Progress callbacks are forwarded to the UI thread before touching the dialog.
                runOnUiThread(() -> {
                    mLoadingDialog.setProcess(progress + "%");
                });
                RDLogger.d(TAG, "onProgress");
            }

            @Override
            public void onCancel() {
                dismissProcessLoading();
            }


            @Override
            public void onError(String message) {
                RDLogger.e(TAG, message);
                showNormalToast(message);
                dismissProcessLoading();
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The length is right minus left; a selection of 30..90 becomes start "30" and
                    // length 60.
                    FFmpegHelper.clipping(inputFilePath, String.valueOf(mLeftCutPosition), mRightCutPosition - mLeftCutPosition, outFilePath, subscriber);
                } catch (Exception e) {
                    RDLogger.eTag(TAG, e);
                    RDToastUtils.normal(RDResourceUtils.getString(R.string.voice_clip_fail));
                }
            }
        }).start();
    }

    public void showProcessLoading(int tips) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(this);
        }
        // A dialog that is already showing is left alone, so its tips are not replaced.
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
        mLoadingDialog.setProcessTips(RDResourceUtils.getString(tips));
    }

    public void dismissProcessLoading() {
        // The counter is reset even when no dialog is showing, so the next split's simulated
        // progress starts at 0.
        mProgress = 0;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Skips 10 seconds back or forward from the last reported position, clamped to 0..duration;
     * for example 5 s back gives 0, and 115 s forward in a 120 s file gives 120.
     */
    public final void setPlayPosition(boolean isBack) {
        if (isBack) {
            mPlayPosition = Math.max(mPlayPosition - 10, 0);
        } else {
            mPlayPosition = Math.min(mPlayPosition + 10, mDurationLocation);
        }

        // A started player seeks to the new position; otherwise it is stored as the start point
        // for the next play tap.
        if (mHasPlay) {
            int newPosition = mPlayPosition * 1000;
            if (mIsPlay) {
                mAudioPlayer.seekTo(newPosition);
            } else {
                mAudioPlayer.seekToNotPlay(newPosition);
            }
            tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mPlayPosition));
        } else {
            mPlayStartPosition = mPlayPosition;
            tvPlayStartTime.setText(RDDateUtils.secToTimeRetain(mPlayStartPosition));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, and restores the normal audio mode that switchPlayMode may
        // have changed.
        if (mIsPlay && mAudioPlayer != null) {
            mIsPlay = false;
            initSwitchUI();
            mAudioPlayer.pause();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            // Stops the player and restores the normal audio mode whenever the player exists.
            mAudioPlayer.stop();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 返回前检查
     */
    public final void finishCheck() {
        // Asks for confirmation only when the selection has changed. In split mode only the left
        // position is checked; in cut mode both ends are compared with the full range.
        int message = mType == 1 ? R.string.split_back_tips : R.string.clip_back_tips;
        if ((mType == 1 && mLeftCutPosition != 0) || (mType == 2 && (mLeftCutPosition != 0 || mRightCutPosition != mDurationLocation))) {
            Dialog dialog = new TwoBtnDialog(this).setMsg(RDResourceUtils.getString(message))
                    .setLeftBtn(RDResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setRightBtn(RDResourceUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            // The dialog can't be dismissed from outside, so the user must pick cancel or confirm.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes through finishCheck, so an unsaved selection
        // needs confirmation before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
            return true;
        }
        return false;
    }
}
