package com.almefen.translate.api.localFolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 本地文件夹api, 按文件夹类型获取
 */
public class LocalFolderApiFactory {

    public static final LocalFolderApiFactory INSTANCE = new LocalFolderApiFactory();

    public static LocalFolderApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are the folder types the screens use; the order is the scan order.
     */
    public final Map<String, LocalFolderApi> mApiMap = new LinkedHashMap<>();

    public LocalFolderApiFactory() {
        mApiMap.put("WE_CHAT", new LocalFolderWeChatApi());
        mApiMap.put("QQ", new LocalFolderQQApi());
        mApiMap.put("SYSTEM", new LocalFolderSystemApi());
        mApiMap.put("OTHER", new LocalFolderOtherApi());
    }

    /**
     * Null for an unknown folder type.
     */
    public LocalFolderApi getApi(String folderType) {
        return mApiMap.get(folderType);
    }

    public Map<String, LocalFolderApi> getApiMap() {
        return mApiMap;
    }
}
