// Stand-in for Umeng's share settings (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
