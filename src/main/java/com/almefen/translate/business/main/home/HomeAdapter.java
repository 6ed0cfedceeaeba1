/*
 * Builds the home list from FileCellBeans. The row kind comes from each bean's homeCellType: 1 is
 * the header, 0 is a file row, and any other value is the empty-state row. The header holds
 * shortcut tiles that launch feature screens, plus an image banner that loops and auto-turns only
 * when there are two or more banners. File rows play audio one at a time through onVoiceClick, and
 * a player Handler resets the playing row on codes 0 and -28. The hosting screen calls onStart and
 * onStop to pause and resume playback and banner turning. It calls hideBanner and showBanner to
 * change the banner's visibility through a rebind.
 */
package com.almefen.translate.business.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.afsr.AfsrActivity;
import com.almefen.translate.business.asr.AsrActivity;
import com.almefen.translate.business.cut.CutSelectActivity;
import com.almefen.translate.business.main.FolderViewHolder;
import com.almefen.translate.business.main.folder.merge.FolderMergeActivity;
import com.almefen.translate.business.recorder.RecorderActivity;
import com.almefen.translate.business.translate.voice.VoiceTranslateActivity;
import com.almefen.translate.business.tts.TtsActivity;

import java.util.List;

@SuppressLint({"NonConstantResourceId", "HandlerLeak"})
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FolderViewHolder.VoiceClickCallback {
    // These two values must equal the homeCellType stored on the beans, because getItemViewType
    // returns that field directly.
    private static final int HOME_ITEM_TYPE_CELL = 0;
    private static final int HOME_ITEM_TYPE_HEADER = 1;

    private final Activity mActivity;
    private final AudioPlayer mAudioPlayer;
    private final OnItemClickListener mOnItemClickListener;
    private List<FileCellBean> mFileCellBeanList;
    private FileCellBean mCurrentPlayCellBean;
    private List<BannerBean> mBannerBeanList;
    // Set only when a header holder is created. It stays null until then, which is why onStart and
    // onStop check it.
    private ConvenientBanner mBanner;
    // Read each time the header row is bound, so changing it needs a rebind to take effect.
    private boolean mBannerVisiable = true;

    public HomeAdapter(Activity activity, List<FileCellBean> list, List<BannerBean> bannerBeanList, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        mFileCellBeanList = list;
        mOnItemClickListener = onItemClickListener;
        mBannerBeanList = bannerBeanList;
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // player status messages that end playback
                switch (msg.what) {
                    case -28:
                    case 0:
                        if (mCurrentPlayCellBean != null) {
                            mCurrentPlayCellBean.isPlaying = false;
                            notifyDataSetChanged();
                            mCurrentPlayCellBean = null;
                        }
                        break;
                }
            }
        };
        mAudioPlayer = new AudioPlayer(activity, handler);
    }

    public void updateData(List<FileCellBean> list) {
        mFileCellBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch below assigns holder, so null is never returned.
        RecyclerView.ViewHolder holder = null;
        if (viewType == HOME_ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_home_header, parent, false);

            TextView tvAsr = view.findViewById(R.id.tvAsr);
            TextView tvFileToText = view.findViewById(R.id.tvFileToText);
            // The header's click handlers are set once, when the holder is created, not on each
            // bind.
            tvAsr.setOnClickListener(v -> AsrActivity.startActivity(mActivity));
            tvFileToText.setOnClickListener(v -> AfsrActivity.startActivity(mActivity, "from_afr"));
            view.findViewById(R.id.tvMine).setOnClickListener(v -> com.almefen.translate.business.mine.MineActivity.startActivity(mActivity));
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            holder = headerViewHolder;
            headerViewHolder.llTranslate.setOnClickListener(v -> VoiceTranslateActivity.startActivity(mActivity));
            headerViewHolder.llRecorder.setOnClickListener(v -> RecorderActivity.startActivity(mActivity));
            headerViewHolder.llText2Voice.setOnClickListener(v -> TtsActivity.startActivity(mActivity));
            headerViewHolder.llMerge.setOnClickListener(v -> FolderMergeActivity.startActivity(mActivity));
            // The clip, split and format-convert tiles all open the same selector, passing 2, 1
            // and 3 respectively. These numbers must stay in step with what CutSelectActivity
            // expects.
            headerViewHolder.llClip.setOnClickListener(v ->
                    CutSelectActivity.startActivity(mActivity, 2));
            headerViewHolder.llSplit.setOnClickListener(v ->
                            CutSelectActivity.startActivity(mActivity, 1));
            headerViewHolder.llFormatConvert.setOnClickListener(v ->
                            CutSelectActivity.startActivity(mActivity, 3));
            mBanner = headerViewHolder.banner;
            // Each banner page uses layout_banner_item with a LocalImageHolderView. Looping starts
            // off and is turned on below only when there are enough pages.
            mBanner.setPages(new CBViewHolderCreator() {
                @Override
                public LocalImageHolderView createHolder(View itemView) {
                    return new LocalImageHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.layout_banner_item;
                }
            }, mBannerBeanList).setCanLoop(false);

            // With two or more banners, looping, the two-drawable dot indicator and auto-turning
            // are all enabled. A single banner stays static with no indicator.
            if (mBannerBeanList.size() > 1) {
                mBanner.setCanLoop(true)
                        .setPageIndicator(new int[]{R.drawable.bg_circular_white, R.drawable.bg_circular_gray})
                        .startTurning();
            }
            // A click on any banner page reports onBannerClick; the page position is ignored.
            mBanner.setOnItemClickListener(position -> {
                mOnItemClickListener.onBannerClick();
            });
        } else if (viewType == HOME_ITEM_TYPE_CELL) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_folder, parent, false);
            // File rows get a null item callback. Their clicks are handled by the itemView
            // listener set in onBindViewHolder.
            FolderViewHolder cellViewHolder = new FolderViewHolder(mActivity, view, null);
            holder = cellViewHolder;
            cellViewHolder.setVoiceClickCallback(this);
        } else {
            // Any type other than header or file row gets the no-data layout.
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.cell_home_no_data, parent, false);
            holder = new EmptyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every position, header and empty row included, is read from mFileCellBeanList, so those
        // rows need their own bean entries in the list.
        FileCellBean bean = mFileCellBeanList.get(position);
        int type = bean.homeCellType;
        if (type == HOME_ITEM_TYPE_CELL) {
            FolderViewHolder cellViewHolder = (FolderViewHolder) holder;
            cellViewHolder.onBindFolderData(position, bean);
            // A new listener replaces the old one on each bind. It reports the position and bean
            // captured at this bind.
            cellViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, position, bean);
                    }
                }
            });
        } else if (type == HOME_ITEM_TYPE_HEADER) {
            // Binding the header only changes banner visibility; its pages and turning are left
            // alone.
            if (!mBannerVisiable) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFileCellBeanList == null ? 0 : mFileCellBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list whose types are [1, 0, 0] gives a header followed by two file rows.
        return mFileCellBeanList.get(position).homeCellType;
    }

    @Override
    public void onVoiceClick(int position, FileCellBean fileCellBean) {
        mAudioPlayer.pause();
        for (FileCellBean bean : mFileCellBeanList) {
            // Header and empty rows are skipped, so only file rows are compared by entity id or
            // reset.
            if (bean.homeCellType != HOME_ITEM_TYPE_CELL) {
                continue;
            }
            // Same toggle as in the search adapter: the matched file flips, every other file is
            // cleared, and a newly-on file starts playing.
            if (bean.entity.getId().equals(fileCellBean.entity.getId())) {
                bean.isPlaying = !bean.isPlaying;
                if (bean.isPlaying) {
                    mCurrentPlayCellBean = bean;
                    mAudioPlayer.setUrl(bean.entity.getPath());
                    mAudioPlayer.startPlay();
                }
            } else {
                bean.isPlaying = false;
            }
        }
        notifyDataSetChanged();
    }

    // Clears and pauses any current playback, then stops banner turning.
    public void onStop() {
        if (mCurrentPlayCellBean != null) {
            mCurrentPlayCellBean.isPlaying = false;
            mAudioPlayer.pause();
            notifyDataSetChanged();
            mCurrentPlayCellBean = null;
        }
        // The more-than-one check mirrors onCreateViewHolder, where turning is only started for
        // two or more banners.
        if (mBanner != null && mBannerBeanList.size() > 1) {
            mBanner.stopTurning();
        }
    }

    // Resumes banner auto-turning under the same condition used when it was first started.
    public void onStart() {
        if (mBanner != null && mBannerBeanList.size() > 1) {
            mBanner.startTurning();
        }
    }

    // The early return skips a full rebind when the banner is already hidden; showBanner does the
    // same for the shown state.
    public void hideBanner() {
        if (!mBannerVisiable) {
            return;
        }
        mBannerVisiable = false;
        notifyDataSetChanged();
    }

    public void showBanner() {
        if (mBannerVisiable) {
            return;
        }
        mBannerVisiable = true;
        notifyDataSetChanged();
    }

    // Implemented by the host screen to receive file-row clicks and banner clicks.
    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileCellBean cellBean);

        void onBannerClick();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Looks up the tiles and banner once. The fields are private, but the enclosing adapter still
    // reads them.
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTranslate;
        private LinearLayout llRecorder;
        private LinearLayout llText2Voice;
        private LinearLayout llMerge;
        private LinearLayout llSplit;
        private LinearLayout llClip;
        private LinearLayout llFormatConvert;
        private ConvenientBanner banner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            llTranslate = itemView.findViewById(R.id.llTranslate);
            llRecorder = itemView.findViewById(R.id.llRecorder);
            llText2Voice = itemView.findViewById(R.id.llText2Voice);
            llMerge = itemView.findViewById(R.id.llMerge);
            llSplit = itemView.findViewById(R.id.llSplit);
            llClip = itemView.findViewById(R.id.llClip);
            llFormatConvert = itemView.findViewById(R.id.llFormatConvert);
        }
    }

    // updateUI uses the imageView that initView looked up, and sets it from the bean's resource
    // id.
    public static class LocalImageHolderView extends Holder<BannerBean> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void updateUI(BannerBean data) {
            imageView.setImageResource(data.res);
        }
    }
}
