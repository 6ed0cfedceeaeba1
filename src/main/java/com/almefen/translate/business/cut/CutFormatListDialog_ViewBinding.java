/*
 * Wires the three format rows of the cut format dialog to the dialog's per-format handlers, one
 * row each for MP3, WAV and AAC. No dialog fields are assigned, so binding only attaches debounced
 * click listeners and unbinding only removes them.
 */
package com.almefen.translate.business.cut;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class CutFormatListDialog_ViewBinding implements Unbinder {
  public CutFormatListDialog target;

  public View rlMp3View;
  public View rlWavView;
  public View rlAacView;

  public CutFormatListDialog_ViewBinding(CutFormatListDialog target, View source) {
    this.target = target;

    // One local is reused for each lookup, and each result is also saved to its own field, because
    // unbind must reach each row again.
    View view;
    view = Utils.findRequiredView(source, R.id.rlMp3, "method 'onMp3Click'");
    rlMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMp3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWav, "method 'onWavClick'");
    rlWavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAac, "method 'onAacClick'");
    rlAacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAacClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlMp3View.setOnClickListener(null);
    rlMp3View = null;
    rlWavView.setOnClickListener(null);
    rlWavView = null;
    rlAacView.setOnClickListener(null);
    rlAacView = null;
  }
}
