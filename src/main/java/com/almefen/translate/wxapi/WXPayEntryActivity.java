package com.almefen.translate.wxapi;

/**
 * 微信支付的回调页: 微信要求的类名, 结果处理同 WXEntryActivity
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
