package com.app.studentsj.readings.currency.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * Holds the view V while attached and builds the model M from the subclass' second type
 * argument. After dettchView, getV() answers a view that ignores every call, so late network
 * callbacks do nothing.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModle> {
    private V v;
    private M modle;
    private final Type[] typeArguments;

    public BasePresenter() {
        Class<?> c = getClass();
        while (c.getSuperclass() != BasePresenter.class) {
            c = c.getSuperclass();
        }
        typeArguments = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
        try {
            modle = (M) ((Class<?>) typeArguments[1]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void attchView(V view) {
        this.v = view;
    }

    public void dettchView() {
        Class<?> viewClass = (Class<?>) typeArguments[0];
        v = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass},
                (proxy, method, args) -> null);
    }

    public V getV() {
        return v;
    }

    public M getmodle() {
        return modle;
    }
}
