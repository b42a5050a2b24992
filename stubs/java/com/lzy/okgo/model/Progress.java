// Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress).
package com.lzy.okgo.model;

public class Progress {
    /** 0 to 1 */
    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
