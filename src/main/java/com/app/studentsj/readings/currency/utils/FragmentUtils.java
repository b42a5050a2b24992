package com.app.studentsj.readings.currency.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.studentsj.readings.currency.annotation.Fragmentanntation;

import java.lang.reflect.Field;

/**
 * Switches the host's fragments inside one container. The constructor creates every
 * {@link Fragmentanntation} field of the host that is still null.
 */
public class FragmentUtils {
    private FragmentManager fragmentManager;
    private int resId;

    public FragmentUtils(AppCompatActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Fragmentanntation.class)) {
                field.setAccessible(true);
                try {
                    if (field.get(activity) == null) {
                        field.set(activity, field.getType().getDeclaredConstructor().newInstance());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Adds the fragment to the container if needed, hides the container's other fragments and
     * shows it. Runs at once, so a second call sees it added.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(resId, fragment);
        }
        for (Fragment f : fragmentManager.getFragments()) {
            if (f != fragment && f.getId() == resId) {
                transaction.hide(f);
            }
        }
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }
}
