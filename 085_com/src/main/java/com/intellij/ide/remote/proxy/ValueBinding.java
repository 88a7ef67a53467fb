/*
 * Names a value read by a split byte and long key; create wraps a fixed name and value.
 */
package com.intellij.ide.remote.proxy;

interface ValueBinding<T> {

    String getName(byte keyHigh,
                   long keyLow);

    Object getValue(byte keyHigh,
                    long keyLow);

    static <T> ValueBinding<T> create(String name,
                                      T value) {
        return new ConstantBinding<T>(name,value);
    }
}
