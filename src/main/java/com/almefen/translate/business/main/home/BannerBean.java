/*
 * A serializable holder for one banner's drawable resource id.
 */
package com.almefen.translate.business.main.home;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public int res;

    public BannerBean() {
    }

    public BannerBean(int res) {
        this.res = res;
    }
}
