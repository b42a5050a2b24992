// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener): hands over the custom layout's view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
