package com.go.purchase;

import java.util.Map;

/**
 * Event reporting supplied by the host app (AppInfo.getReporter).
 */
public interface IReporter {

    void reportMap(String eventId, Map<String, String> map);
}
