/*
 * Looks up the voice translation screen's views in the given root view, stores them in the
 * activity's fields, and sends clicks on five of them to the activity's handlers; unbind undoes
 * all of this. The constructor must run once against the inflated layout before the activity uses
 * those fields. unbind may run only once afterwards, because it clears target and throws when
 * called again. The five clickable views are also kept in this object's own fields, so unbind can
 * still remove their listeners after the activity's fields are nulled.
 */
package com.almefen.translate.business.translate.voice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.almefen.translate.R;

public class VoiceTranslateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind knows the
   * bindings were already released.
   */
  public VoiceTranslateActivity target;

  /**
   * Kept only so unbind can detach the click listener; the same view is also stored in the
   * activity's tvFrom field.
   */
  public View tvFromView;

  public View tvToView;

  public View ivRightView;

  public View ivExChangeView;

  public View ivBackView;

  /**
   * Every required lookup throws if the id is missing from source, so a layout without one of
   * these views fails here at bind time instead of later with a null field; the description string
   * only names the field or method in that error.
   */
  public VoiceTranslateActivity_ViewBinding(final VoiceTranslateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvFrom, "field 'tvFrom' and method 'onOriginLanguageClick'");
    target.tvFrom = Utils.castView(view, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    tvFromView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap calls onOriginLanguageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOriginLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTo, "field 'tvTo' and method 'onTargetLanguageClick'");
    target.tvTo = Utils.castView(view, R.id.tvTo, "field 'tvTo'", TextView.class);
    tvToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTargetLanguageClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.voiceAnimation = Utils.findRequiredViewAsType(source, R.id.voice_animation, "field 'voiceAnimation'", LottieAnimationView.class);
    target.tvVoiceTips = Utils.findRequiredViewAsType(source, R.id.voice_tips, "field 'tvVoiceTips'", TextView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", RelativeLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.layoutLeftVoice = Utils.findRequiredViewAsType(source, R.id.layout_left_voice, "field 'layoutLeftVoice'", LinearLayout.class);
    target.layoutRightVoice = Utils.findRequiredViewAsType(source, R.id.layout_right_voice, "field 'layoutRightVoice'", LinearLayout.class);
    // ivExChange and ivBack have no activity field, so they are found without a cast, and only
    // their listener and the local reference are kept.
    view = Utils.findRequiredView(source, R.id.ivExChange, "method 'onExChangeClick'");
    ivExChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceTranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's field references are cleared first; the view references held below are still
    // needed to detach the click handlers.
    target.tvFrom = null;
    target.tvTo = null;
    target.recyclerView = null;
    target.ivRight = null;
    target.emptyView = null;
    target.leftText = null;
    target.rightText = null;
    target.voiceAnimation = null;
    target.tvVoiceTips = null;
    target.navigationBar = null;
    target.layoutBottom = null;
    target.layoutLeftVoice = null;
    target.layoutRightVoice = null;

    tvFromView.setOnClickListener(null);
    tvFromView = null;
    tvToView.setOnClickListener(null);
    tvToView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivExChangeView.setOnClickListener(null);
    ivExChangeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
