/*
 * Stores int values under identifier strings in a HashMap and mirrors each put into an
 * ObjectIndex. lookup reads the map, and get asks the index for a string. Both fields are assigned
 * reflectively in the constructor, so the other methods depend on it having run.
 */
package com.jetbrains.security;

import com.intellij.ide.activation.internal.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class ValueStore implements Store {

    /**
     * Maps identifier to boxed int value.
     */
    private Map values;
    /**
     * Receives every put. get is answered from it rather than from the map.
     */
    private ObjectIndex index;

    ValueStore() {
        try {
            long key = 77050809215096L;
            HashMap map = new HashMap<>();
            ReflectionHelper.field(-1320861069098048571L, key).set(this, map);
            ObjectIndex objectIndex = new ObjectIndex();
            ReflectionHelper.field(-1320939310269806172L, key).set(this, objectIndex);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void put(long key, String identifier, int value) {
        try {
            // The derived key is split into an int, a 24-bit int and a byte, which are passed with
            // the value to the index.
            long derived = key ^ 0x22123f1cb573L;
            int high = (int) (derived >>> 32);
            int middle = (int) (derived << 32 >>> 40);
            int low = (int) (derived << 56 >>> 56);
            ((Map) ReflectionHelper.field(525340039986301220L, key).get(this)).put(identifier, value);
            Object target = ReflectionHelper.field(525283513674244933L, key).get(this);
            Object[] args = ReflectionHelper.args(high, middle, (byte) low, value, identifier);
            Method method = ReflectionHelper.method(525445813627767643L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int lookup(String identifier, int first, int remaining, byte expected) {
        try {
            // Reassembles the long from the three parts, in the same layout as the packing in
            // CompositeTrustManager.
            long key = (long) first << 32 | (long) remaining << 40 >>> 32 | (long) expected << 56 >>> 56;
            String flag = StateException.flag();
            final Object result = ((Map) ReflectionHelper.field(-3275506870801031963L, key).get(this)).get(identifier);
            // With a null flag, an unknown identifier yields -1, which cannot be told apart from a
            // stored -1.
            if (flag == null && result == null) {
                return -1;
            }
            // A non-null result is always an Integer, because put stores boxed ints.
            return (Integer) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String get(int param, long reflector) {
        try {
            // The index receives param and a key derived from reflector. reflector itself is used
            // only for the member lookups.
            long derived = reflector ^ 0x26d79ac60f8cL;
            Object target = ReflectionHelper.field(3072717073700818603L, reflector).get(this);
            Object[] args = ReflectionHelper.args(param, derived);
            Method method = ReflectionHelper.method(3072796411715878580L, reflector);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (String) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
