/*
 * Looks up AsrActivity's views in the given root, stores them in the activity's fields and wires
 * click and text-change callbacks; unbind undoes each step. Every lookup is required, so a layout
 * missing any id fails at construction with an exception naming the field. The binding keeps its
 * own reference to each view that got a listener, because unbind must remove listeners from
 * exactly those views after the activity's fields are cleared. A binding is built once and unbound
 * once; a second unbind throws.
 */
package com.almefen.translate.business.asr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.waveview.AudioWaveView;
import com.almefen.translate.R;

/**
 * Binds AsrActivity's views. ivBack, layoutAsr, tvSetting and tvSaveFile route to the one onClick,
 * mTvPurchaseTips to gotoPurchase, and etAsrInput's text changes to onTextChanged.
 */
public class AsrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a spent binding is recognised.
   */
  public AsrActivity target;

  public View tvSettingView;

  public View layoutAsrView;

  public View tvSaveFileView;

  public View etAsrInputView;

  /**
   * Kept so unbind can remove this exact watcher, since removeTextChangedListener needs the same
   * instance that was added.
   */
  public TextWatcher etAsrInputTextWatcher;

  public View mTvPurchaseTipsView;

  /**
   * The only handle on the back view, as the activity keeps no field for it.
   */
  public View ivBackView;

  public AsrActivity_ViewBinding(final AsrActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    // findRequiredView then castView, instead of findRequiredViewAsType, because the uncast view
    // is also needed to attach the listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.tvSetting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = Utils.castView(view, R.id.tvSetting, "field 'tvSetting'", TextView.class);
    tvSettingView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's single onClick tells the views apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.imageOperation = Utils.findRequiredViewAsType(source, R.id.imageOperation, "field 'imageOperation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutAsr, "field 'layoutAsr' and method 'onClick'");
    target.layoutAsr = Utils.castView(view, R.id.layoutAsr, "field 'layoutAsr'", LinearLayout.class);
    layoutAsrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    // Bound as a plain View with no cast, so any view type in the layout fits.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tvSaveFile, "field 'tvSaveFile' and method 'onClick'");
    target.tvSaveFile = Utils.castView(view, R.id.tvSaveFile, "field 'tvSaveFile'", TextView.class);
    tvSaveFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.audioWave = Utils.findRequiredViewAsType(source, R.id.audioWave, "field 'audioWave'", AudioWaveView.class);
    target.tvAsrInput = Utils.findRequiredViewAsType(source, R.id.tvAsrInput, "field 'tvAsrInput'", TextView.class);
    target.tvStartAsrTip = Utils.findRequiredViewAsType(source, R.id.tvStartAsrTip, "field 'tvStartAsrTip'", TextView.class);
    target.tvNotAppToBackground = Utils.findRequiredViewAsType(source, R.id.tvNotAppToBackground, "field 'tvNotAppToBackground'", TextView.class);
    target.svAsrInput = Utils.findRequiredViewAsType(source, R.id.svAsrInput, "field 'svAsrInput'", ScrollView.class);
    // Bound as EditText, while the watcher is added through TextView, which declares
    // addTextChangedListener.
    view = Utils.findRequiredView(source, R.id.etAsrInput, "field 'etAsrInput' and method 'onTextChanged'");
    target.etAsrInput = Utils.castView(view, R.id.etAsrInput, "field 'etAsrInput'", EditText.class);
    etAsrInputView = view;
    // Only onTextChanged is forwarded to the activity.
    etAsrInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAsrInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.mTvPurchaseTips, "field 'mTvPurchaseTips' and method 'gotoPurchase'");
    target.mTvPurchaseTips = Utils.castView(view, R.id.mTvPurchaseTips, "field 'mTvPurchaseTips'", TextView.class);
    mTvPurchaseTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // gotoPurchase takes no argument, so the clicked view is dropped.
        target.gotoPurchase();
      }
    });
    // ivBack has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AsrActivity target = this.target;
    // A second unbind fails at once instead of working on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as spent even if a later step throws.
    this.target = null;

    target.tvTitle = null;
    target.tvNumber = null;
    target.tvSetting = null;
    target.imageOperation = null;
    target.layoutAsr = null;
    target.tvTimer = null;
    target.viewLine = null;
    target.tvSaveFile = null;
    target.audioWave = null;
    target.tvAsrInput = null;
    target.tvStartAsrTip = null;
    target.tvNotAppToBackground = null;
    target.svAsrInput = null;
    target.etAsrInput = null;
    target.mTvPurchaseTips = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    layoutAsrView.setOnClickListener(null);
    layoutAsrView = null;
    tvSaveFileView.setOnClickListener(null);
    tvSaveFileView = null;
    ((TextView) etAsrInputView).removeTextChangedListener(etAsrInputTextWatcher);
    etAsrInputTextWatcher = null;
    etAsrInputView = null;
    mTvPurchaseTipsView.setOnClickListener(null);
    mTvPurchaseTipsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
