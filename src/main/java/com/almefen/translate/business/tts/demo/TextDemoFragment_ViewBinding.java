package com.almefen.translate.business.tts.demo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class TextDemoFragment_ViewBinding implements Unbinder {
  public TextDemoFragment target;

  /**
   * Looks up the list by id; a layout without it, or with another type, makes the lookup throw.
   */
  public TextDemoFragment_ViewBinding(TextDemoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TextDemoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
