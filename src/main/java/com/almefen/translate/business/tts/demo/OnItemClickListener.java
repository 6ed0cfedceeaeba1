/*
 * Callback that receives the tapped view and its position in the demo text list.
 */
package com.almefen.translate.business.tts.demo;

import android.view.View;

/**
 * 示例文本的"选择"点击
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
