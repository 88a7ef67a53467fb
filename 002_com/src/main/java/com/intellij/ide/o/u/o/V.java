package com.intellij.ide.o.u.o;

import com.intellij.ide.asset.vj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class V extends D {
    @NotNull
    protected final com.intellij.ide.o.K J;
    protected final com.intellij.ide.o.u.iv j;
    private boolean e;
    private static final String[] encoded;
    private static final String[] decoded;

    // Builds the encoded string table that decode() reads from.
    static {
        String[] decodedTable = new String[14];
        int index = 0;
        String packed = "";
        int length = ""
                .length();
        char segmentLength = '>';
        int offset = -1;
        segments: while (true) {
            int seed = 57;
            offset++;
            String segment = packed.substring(offset, offset + segmentLength);
            int state = -1;
            while (true) {
                int mode = state;
                int modeCopy = state;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitAgain = limit;
                            switch (mode) {
                                case 0:
                                    decodedTable[index++] = value;
                                    if ((offset += segmentLength) < length) {
                                        segmentLength = packed.charAt(offset);
                                        break;
                                    }
                                    encoded = decodedTable;
                                    decoded = new String[14];
                                    break segments;
                                default:
                                    decodedTable[index++] = value;
                                    if ((offset += segmentLength) < length) {
                                        segmentLength = packed.charAt(offset);
                                        continue segments;
                                    }
                                    packed = "";
                                    length = ""
                                            .length();
                                    segmentLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            seed = 81;
                            offset++;
                            segment = packed.substring(offset, offset + segmentLength);
                            state = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char[] dest = target;
                        int slot = at;
                        int mix = maskValue;
                        char ch = target[at];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 124;
                                break;
                            case 1:
                                salt = 88;
                                break;
                            case 2:
                                salt = 61;
                                break;
                            case 3:
                                salt = 55;
                                break;
                            case 4:
                                salt = 114;
                                break;
                            case 5:
                                salt = 113;
                                break;
                            default:
                                salt = 99;
                                break;
                        }
                        dest[slot] = (char) (ch ^ (mix ^ salt));
                        pos++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        at = mask;
                    }
                }
            }
        }
    }

    protected V(@NotNull com.intellij.ide.o.K owner, @NotNull short keyHigh, @NotNull com.intellij.ide.o.t target,
            @NotNull com.intellij.ide.o.u.iv handler, long keyLow, @NotNull com.intellij.ide.bootstrap.B base) {
        long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
        long superKey = key ^ 0x5d9ba7c3cb58L;
        int superShort = (int) (superKey >>> 48);
        long superLow = superKey << 16 >>> 16;
        long resetKey = key ^ 0x7fec3ef0716eL;
        long setKey = key ^ 0x6807a5aa2683L;
        int setShort = (int) (setKey >>> 48);
        long setLow = setKey << 16 >>> 16;
        long combineKey = key ^ 0x53bdcaa7709L;
        int combineShort = (int) (combineKey >>> 48);
        long combineLow = combineKey << 16 >>> 16;
        long listenKey = key ^ 0x2ded55d05722L;
        long mapKey = key ^ 0x7291b31152aeL;
        if (owner == null) {
            u(0);
        }
        if (target == null) {
            u(1);
        }
        if (handler == null) {
            u(2);
        }
        if (base == null) {
            u(3);
        }
        super((short) superShort, superLow, base);
        try {
            J = owner;
            this.j = handler;
            Object[] resetArgs = vj.a(vj.c(-1500016385702406955L, key).get(null), null, resetKey);
            Method resetCall = vj.d(-1501129606382587092L, key);
            try {
                resetCall.invoke(this, resetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] resetOtherArgs = vj.a(vj.c(-1487453676215810291L, key).get(null), null, resetKey);
            Method resetOtherCall = vj.d(-1501129606382587092L, key);
            try {
                resetOtherCall.invoke(this, resetOtherArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] setNullArgs = vj.a((short) setShort, vj.c(-1504104700381048006L, key).get(null), null, setLow);
            Method setNullCall = vj.d(-1467983021387148882L, key);
            try {
                setNullCall.invoke(this, setNullArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] combineArgs = vj.a((short) combineShort, vj.c(-1490406240322362214L, key).get(null),
                    vj.c(-1487453676215810291L, key).get(null), vj.c(-1500016385702406955L, key).get(null),
                    (BiFunction<p, p, p>) (fallback, current) -> {
                try {
                    long lambdaKey = 62150947327598L;
                    com.intellij.ide.o.K[] flags = iv.i();
                    p result;
                    useFallback: {
                        IllegalArgumentException failure;
                        try {
                            result = current;
                            if (flags != null) {
                                return result;
                            }
                            if (result == null) {
                                break useFallback;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            vj.c(5341496630754311058L, lambdaKey).setBoolean(this, true);
                            return current;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    vj.c(5341496630754311058L, lambdaKey).setBoolean(this, false);
                    result = fallback;
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, combineLow);
            Method combineCall = vj.d(-1491301497096275039L, key);
            try {
                combineCall.invoke(this, combineArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] listenArgs = vj.a(vj.c(-1490406240322362214L, key).get(null), listenKey, (Consumer<p>) changed -> {
                try {
                    long lambdaKey = 92597323190960L;
                    long applyKey = lambdaKey ^ 0x7abe7619ca4bL;
                    iv choice;
                    chosen: {
                        useSecond: {
                            IllegalArgumentException failure;
                            try {
                                if (changed != null) {
                                    return;
                                }
                                if (!vj.c(6268626209897408332L, lambdaKey).getBoolean(this)) {
                                    break useSecond;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                choice = (iv) vj.c(5767943824170610672L, lambdaKey).get(null);
                                break chosen;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        choice = (iv) vj.c(5800220229554895912L, lambdaKey).get(null);
                    }
                    Object[] applyArgs = vj.a(choice, null, applyKey);
                    Method applyCall = vj.d(5769093263136376841L, lambdaKey);
                    try {
                        applyCall.invoke(this, applyArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method listenCall = vj.d(-1506064141715275377L, key);
            try {
                listenCall.invoke(this, listenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapProviderArgs = vj.a(vj.c(-1503872197891322403L, key).get(null), vj.c(-1500865543098250191L, key).get(null),
                    mapKey, (Function<com.intellij.ide.o.t, s>) this::i);
            Method mapProviderCall = vj.d(-1494112172774834669L, key);
            try {
                mapProviderCall.invoke(this, mapProviderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] setOtherNullArgs = vj.a((short) setShort, vj.c(-1500952860286282530L, key).get(null), null, setLow);
            Method setOtherNullCall = vj.d(-1467983021387148882L, key);
            try {
                setOtherNullCall.invoke(this, setOtherNullArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] listenProviderArgs = vj.a(vj.c(-1503872197891322403L, key).get(null), listenKey, (Consumer<s>) source -> {
                try {
                    long lambdaKey = 100154708029490L;
                    long checkKey = lambdaKey ^ 0xb717944e3eeL;
                    long fetchMixed = lambdaKey ^ 0x2dc384e035bbL;
                    int fetchShort = (int) (fetchMixed >>> 48);
                    long fetchLow = fetchMixed << 16 >>> 16;
                    long markMixed = lambdaKey ^ 0x62758606bf24L;
                    int markShort = (int) (markMixed >>> 48);
                    long markLow = markMixed << 16 >>> 16;
                    com.intellij.ide.o.K[] flags = iv.i();
                    Object value;
                    resolved: {
                        IllegalArgumentException failure;
                        try {
                            value = source;
                            if (flags != null) {
                                break resolved;
                            }
                            Object[] checkArgs = vj.a(checkKey);
                            Method checkCall = vj.d(8251724431053921923L, lambdaKey);
                            Object checkTarget = value;
                            boolean skip;
                            try {
                                skip = (Boolean) checkCall.invoke(checkTarget, checkArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (skip) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object[] fetchArgs = vj.a((short) fetchShort, fetchLow);
                            Method fetchCall = vj.d(8252535134871877384L, lambdaKey);
                            try {
                                value = (Object) fetchCall.invoke(source, fetchArgs);
                                break resolved;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    try {
                        if (value != null) {
                            Object[] markArgs = vj.a((short) markShort, vj.c(8254114197167345017L, lambdaKey).get(null), null, markLow);
                            Method markCall = vj.d(8216719983078967305L, lambdaKey);
                            try {
                                markCall.invoke(this, markArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method listenProviderCall = vj.d(-1506064141715275377L, key);
            try {
                listenProviderCall.invoke(this, listenProviderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapActionArgs = vj.a(vj.c(-1325345280948110256L, key).get(null), vj.c(-1500952860286282530L, key).get(null),
                    mapKey, (Function<com.intellij.i.w.o, Runnable>) value -> {
                long lambdaKey = 124858477651604L;
                try {
                    return value != null ? (() -> {
                        try {
                            long actionKey = 30478326850762L;
                            Object[] actionArgs = vj.a(actionKey ^ 0x9b3982c9425L);
                            Method actionCall = vj.d(6955067667911147439L, actionKey);
                            try {
                                actionCall.invoke(this, actionArgs);
                                return;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }) : null;
                } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                }
            });
            Method mapActionCall = vj.d(-1494112172774834669L, key);
            try {
                mapActionCall.invoke(this, mapActionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] setTargetArgs = vj.a((short) setShort, vj.c(-1500865543098250191L, key).get(null), target, setLow);
            Method setTargetCall = vj.d(-1467983021387148882L, key);
            try {
                setTargetCall.invoke(this, setTargetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapTextArgs = vj.a(vj.c(-1491049649618507270L, key).get(null), vj.c(-1500865543098250191L, key).get(null),
                    mapKey, (Function<com.intellij.ide.o.t, String>) item -> {
                try {
                    long lambdaKey = 61863719409085L;
                    Object[] textArgs = vj.a(lambdaKey ^ 0x6d83567d5e41L, item, handler);
                    Method textCall = vj.d(1293124983758461057L, lambdaKey);
                    try {
                        return (String) textCall.invoke(null, textArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method mapTextCall = vj.d(-1494112172774834669L, key);
            try {
                mapTextCall.invoke(this, mapTextArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final s<com.intellij.i.w.o> i(@NotNull com.intellij.ide.o.t request) {
        try {
            long key = 109465243354633L;
            long lookupKey = key ^ 0x4218ad7a6467L;
            com.intellij.ide.o.K[] flags = iv.i();
            com.intellij.ide.o.t checked;
            done: {
                verified: {
                    IllegalArgumentException failure;
                    try {
                        checked = request;
                        if (flags != null) {
                            break done;
                        }
                        if (checked != null) {
                            break verified;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = vj.a(4);
                        Method reportCall = vj.d(164363011297610765L, key);
                        try {
                            reportCall.invoke(null, reportArgs);
                            break verified;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                checked = request;
            }
            Object[] lookupArgs = vj.a(lookupKey, checked, vj.c(341175384794254642L, key).get(this));
            Method lookupCall = vj.d(426535492128114558L, key);
            Object found;
            try {
                found = lookupCall.invoke(null, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = vj.a(found);
            Method wrapCall = vj.d(341372044260279165L, key);
            try {
                return (s) wrapCall.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public static com.intellij.i.w.o i(@NotNull long key, @NotNull com.intellij.ide.o.t target,
            @NotNull com.intellij.ide.o.u.iv source) {
        try {
            long valuesKey = key ^ 0x7c468f92e0f5L;
            com.intellij.ide.o.K[] flags = iv.i();
            try {
                if (target == null) {
                    Object[] reportArgs = vj.a(5);
                    Method reportCall = vj.d(7359072354995136618L, key);
                    try {
                        reportCall.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            Object result;
            done: {
                checked: {
                    IllegalArgumentException failure;
                    try {
                        result = source;
                        if (flags != null) {
                            break done;
                        }
                        if (result != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = vj.a(6);
                        Method reportCall = vj.d(7359072354995136618L, key);
                        try {
                            reportCall.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                Object[] valuesArgs = vj.a(target, valuesKey);
                Method valuesCall = vj.d(6920682427216241157L, key);
                Object values;
                try {
                    values = valuesCall.invoke(source, valuesArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] streamArgs = vj.a(values);
                Method streamCall = vj.d(6986427653499048322L, key);
                Object stream;
                try {
                    stream = streamCall.invoke(null, streamArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] mapArgs = vj.a((Function<com.intellij.ide.o.M, com.intellij.i.w.o>) item -> {
                    try {
                        long lambdaKey = 91917089215834L;
                        Object[] getArgs = vj.a(lambdaKey ^ 0x77c3529bd425L);
                        Method getCall = vj.d(-7713061605439791908L, lambdaKey);
                        try {
                            return (com.intellij.i.w.o) getCall.invoke(item, getArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method mapCall = vj.d(6986558975331279869L, key);
                Object mapped;
                try {
                    mapped = mapCall.invoke(stream, mapArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] pickArgs = vj.a(null);
                Method pickCall = vj.d(6968196852713111070L, key);
                try {
                    result = (Object) pickCall.invoke(mapped, pickArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return (com.intellij.i.w.o) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static String i_5(long key, com.intellij.ide.o.@NotNull t target, @NotNull com.intellij.ide.o.u.iv source) {
        try {
            com.intellij.ide.o.K[] flags = iv.i();
            com.intellij.ide.o.u.iv receiver;
            Object[] args;
            prepared: {
                receiverSet: {
                    checked: {
                        IllegalArgumentException failure;
                        try {
                            receiver = source;
                            args = flags;
                            if (key <= 0L) {
                                break prepared;
                            }
                            if (args != null) {
                                break receiverSet;
                            }
                            if (receiver != null) {
                                break checked;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object[] reportArgs = vj.a(7);
                            Method reportCall = vj.d(5742891103117492728L, key);
                            try {
                                reportCall.invoke(null, reportArgs);
                                break checked;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    receiver = source;
                }
                args = vj.a(target);
            }
            Method textCall = vj.d(5299486900796261602L, key);
            com.intellij.ide.o.u.iv callee = receiver;
            Object[] callArgs = args;
            try {
                return (String) textCall.invoke(callee, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void f(long key) {
        try {
            long valueKey = key ^ 0x787814b3b258L;
            long putMixed = key ^ 0x2b6942393ff9L;
            int putShortValue = (int) (putMixed >>> 48);
            long putLow = putMixed << 16 >>> 16;
            short putShort = (short) putShortValue;
            Object property = vj.c(-983069657713273689L, key).get(null);
            Object[] valueArgs = vj.a(valueKey, vj.c(-985786676589326940L, key).get(null));
            Method valueCall = vj.d(-973846570395597531L, key);
            Object value;
            try {
                value = valueCall.invoke(this, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = vj.a((com.intellij.i.w.o) value);
            Method wrapCall = vj.d(-983265117633972837L, key);
            Object wrapped;
            try {
                wrapped = wrapCall.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] putArgs = vj.a(putShort, property, wrapped, putLow);
            Method putCall = vj.d(-947182715680519980L, key);
            try {
                putCall.invoke(this, putArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] clearArgs = vj.a((short) putShortValue, vj.c(-985786676589326940L, key).get(null), null, putLow);
            Method clearCall = vj.d(-947182715680519980L, key);
            try {
                clearCall.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    boolean w(long key) {
        try {
            long valueKey = key ^ 0x414bda3eb67eL;
            long peerKey = key ^ 0x6c880a79f33bL;
            Object[] valueArgs = vj.a(valueKey, vj.c(-686903531111755411L, key).get(null));
            Method valueCall = vj.d(-695231613254270717L, key);
            Object value;
            try {
                value = valueCall.invoke(this, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.o.t current = (com.intellij.ide.o.t) value;
            Object holder = vj.c(-685583421471244302L, key).get(this);
            Object[] peerArgs = vj.a(peerKey);
            Method peerCall = vj.d(-672480923618870299L, key);
            com.intellij.ide.o.t expected;
            try {
                expected = (com.intellij.ide.o.t) peerCall.invoke(holder, peerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return current.equals(expected);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean o_3(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long checkKey = key ^ 0x4702e1516dbeL;
            com.intellij.ide.o.K[] flags = iv.i();
            boolean result;
            com.intellij.ide.o.K[] flagsCopy;
            IllegalArgumentException failure;
            evaluated: {
                checked: {
                    IllegalArgumentException pending;
                    try {
                        Object[] checkArgs = vj.a(checkKey);
                        Method checkCall = vj.d(-7223004350326798615L, key);
                        try {
                            result = (Boolean) checkCall.invoke(this, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        flagsCopy = flags;
                        if (keyHigh < 0) {
                            break evaluated;
                        }
                        if (flagsCopy != null) {
                            break checked;
                        }
                        if (!result) {
                            result = false;
                            return result;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        Object holder = vj.c(-7223417648417871496L, key).get(this);
                        Object[] presentArgs = vj.d();
                        Method presentCall = vj.d(-7218810106727361892L, key);
                        try {
                            result = (Boolean) presentCall.invoke(holder, presentArgs);
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                try {
                    flagsCopy = flags;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                if (flagsCopy != null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void i(@NotNull short keyHigh, @NotNull com.intellij.ide.o.o.e event, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long checkKey = key ^ 0x28ef19a53d1cL;
            long dispatchMixed = key ^ 0x3ab5951106c3L;
            int dispatchShort = (int) (dispatchMixed >>> 48);
            long dispatchLow = dispatchMixed << 16 >>> 16;
            com.intellij.ide.o.K[] flags = iv.i();
            try {
                if (event == null) {
                    Object[] reportArgs = vj.a(8);
                    Method reportCall = vj.d(-3631151373838105647L, key);
                    try {
                        reportCall.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            V receiver;
            Object[] args;
            prepared: {
                allowed: {
                    IllegalArgumentException failure;
                    try {
                        receiver = this;
                        args = flags;
                        if (keyHigh < 0) {
                            break prepared;
                        }
                        if (args != null) {
                            break allowed;
                        }
                        Object[] checkArgs = vj.a(checkKey);
                        Method checkCall = vj.d(-3791797643628259765L, key);
                        V checkTarget = receiver;
                        boolean enabled;
                        try {
                            enabled = (Boolean) checkCall.invoke(checkTarget, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!enabled) {
                            return;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        receiver = this;
                        break allowed;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                args = vj.a((short) dispatchShort, vj.c(-3783235478885923957L, key).get(null), event, dispatchLow);
            }
            Method dispatchCall = vj.d(-3755721119155277330L, key);
            V callee = receiver;
            Object[] callArgs = args;
            try {
                dispatchCall.invoke(callee, callArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a null argument for the given parameter index.
    private static void u(int index) {
        long key = 12859898679759L;
        com.intellij.ide.o.K[] flags = iv.i();
        String format;
        Object[] args;
        subjectChosen: {
            IllegalArgumentException case8Error;
            case8: {
                IllegalArgumentException case6Error;
                case6Failed: {
                    case6Or7: {
                        IllegalArgumentException case4Error;
                        case4Failed: {
                            case4Or5: {
                                IllegalArgumentException case3Error;
                                case3Failed: {
                                    case3: {
                                        IllegalArgumentException case2Error;
                                        case2Failed: {
                                            case2: {
                                                IllegalArgumentException case1Error;
                                                case1Failed: {
                                                    case1: {
                                                        IllegalArgumentException defaultError;
                                                        defaultFailed: {
                                                            try {
                                                                format = decode(766628430 - (char) -30468,
                                                                        766628430 - (char) -13460, (int) key);
                                                                args = new Object[3];
                                                                if (flags != null) {
                                                                    break subjectChosen;
                                                                }
                                                                switch (index) {
                                                                    case 1:
                                                                        break case1;
                                                                    case 2:
                                                                        break case2;
                                                                    case 3:
                                                                        break case3;
                                                                    case 4:
                                                                    case 5:
                                                                        break case4Or5;
                                                                    case 6:
                                                                    case 7:
                                                                        break case6Or7;
                                                                    case 8:
                                                                        break case8;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                try {
                                                                    throw passThrough(caught);
                                                                } catch (IllegalArgumentException rethrown) {
                                                                    defaultError = rethrown;
                                                                    break defaultFailed;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[0] = decode(766628430 - (char) -30469,
                                                                            766628430 - (char) -26992, (int) key);
                                                                    if (flags != null) {
                                                                        break case1;
                                                                    }
                                                                    break subjectChosen;
                                                                } catch (IllegalArgumentException caught) {
                                                                    defaultError = caught;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                case1Error = caught;
                                                                break case1Failed;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(defaultError);
                                                        } catch (IllegalArgumentException caught) {
                                                            case1Error = caught;
                                                            break case1Failed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = decode(766628430 - (char) -30466,
                                                                    766628430 - (char) -22778, (int) key);
                                                            if (flags != null) {
                                                                break case2;
                                                            }
                                                            break subjectChosen;
                                                        } catch (IllegalArgumentException caught) {
                                                            case1Error = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        case2Error = caught;
                                                        break case2Failed;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(case1Error);
                                                } catch (IllegalArgumentException caught) {
                                                    case2Error = caught;
                                                    break case2Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decode(766628430 - (char) -30467, 766628430 - (char) -23438,
                                                            (int) key);
                                                    if (flags != null) {
                                                        break case3;
                                                    }
                                                    break subjectChosen;
                                                } catch (IllegalArgumentException caught) {
                                                    case2Error = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                case3Error = caught;
                                                break case3Failed;
                                            }
                                        }
                                        try {
                                            throw passThrough(case2Error);
                                        } catch (IllegalArgumentException caught) {
                                            case3Error = caught;
                                            break case3Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decode(766628430 - (char) -30472, 766628430 - (char) -18098, (int) key);
                                            if (flags != null) {
                                                break case4Or5;
                                            }
                                            break subjectChosen;
                                        } catch (IllegalArgumentException caught) {
                                            case3Error = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        case4Error = caught;
                                        break case4Failed;
                                    }
                                }
                                try {
                                    throw passThrough(case3Error);
                                } catch (IllegalArgumentException caught) {
                                    case4Error = caught;
                                    break case4Failed;
                                }
                            }
                            try {
                                try {
                                    args[0] = decode(766628430 - (char) -30473, -766628430 - -(char) -21918, (int) key);
                                    if (flags != null) {
                                        break case6Or7;
                                    }
                                    break subjectChosen;
                                } catch (IllegalArgumentException caught) {
                                    case4Error = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                case6Error = caught;
                                break case6Failed;
                            }
                        }
                        try {
                            throw passThrough(case4Error);
                        } catch (IllegalArgumentException caught) {
                            case6Error = caught;
                            break case6Failed;
                        }
                    }
                    try {
                        try {
                            args[0] = decode(766628430 - (char) -30470, 766628430 - 31069, (int) key);
                            if (flags != null) {
                                break case8;
                            }
                            break subjectChosen;
                        } catch (IllegalArgumentException caught) {
                            case6Error = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        case8Error = caught;
                        throw passThrough(case8Error);
                    }
                }
                try {
                    throw passThrough(case6Error);
                } catch (IllegalArgumentException caught) {
                    case8Error = caught;
                    throw passThrough(case8Error);
                }
            }
            try {
                args[0] = decode(766628430 - (char) -30471, -766628430 - -(char) -15878, (int) key);
                break subjectChosen;
            } catch (IllegalArgumentException caught) {
                case8Error = caught;
            }
            throw passThrough(case8Error);
        }
        detailChosen: {
            IllegalArgumentException detailCase8Error;
            detailCase8: {
                IllegalArgumentException detailCase7Error;
                detailCase7Failed: {
                    detailCase7: {
                        IllegalArgumentException detailCase5Error;
                        detailCase5Failed: {
                            detailCase5Or6: {
                                IllegalArgumentException detailCase4Error;
                                detailCase4Failed: {
                                    detailCase4: {
                                        IllegalArgumentException detailDefaultError;
                                        detailDefaultFailed: {
                                            try {
                                                args[1] = decode(766628430 - (char) -30476, 766628430 - (char) -16888, (int) key);
                                                if (flags != null) {
                                                    break detailChosen;
                                                }
                                                switch (index) {
                                                    case 4:
                                                        break detailCase4;
                                                    case 5:
                                                    case 6:
                                                        break detailCase5Or6;
                                                    case 7:
                                                        break detailCase7;
                                                    case 8:
                                                        break detailCase8;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                try {
                                                    throw passThrough(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                    detailDefaultError = rethrown;
                                                    break detailDefaultFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = decode(766628430 - (char) -30477, -766628430 - -(char) -18015,
                                                            (int) key);
                                                    if (flags != null) {
                                                        break detailCase4;
                                                    }
                                                    break detailChosen;
                                                } catch (IllegalArgumentException caught) {
                                                    detailDefaultError = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                detailCase4Error = caught;
                                                break detailCase4Failed;
                                            }
                                        }
                                        try {
                                            throw passThrough(detailDefaultError);
                                        } catch (IllegalArgumentException caught) {
                                            detailCase4Error = caught;
                                            break detailCase4Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = decode(766628430 - (char) -30474, -766628430 - -(char) -23281, (int) key);
                                            if (flags != null) {
                                                break detailCase5Or6;
                                            }
                                            break detailChosen;
                                        } catch (IllegalArgumentException caught) {
                                            detailCase4Error = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        detailCase5Error = caught;
                                        break detailCase5Failed;
                                    }
                                }
                                try {
                                    throw passThrough(detailCase4Error);
                                } catch (IllegalArgumentException caught) {
                                    detailCase5Error = caught;
                                    break detailCase5Failed;
                                }
                            }
                            try {
                                try {
                                    args[2] = decode(766628430 - (char) -30475, 766628430 - 22532, (int) key);
                                    if (flags != null) {
                                        break detailCase7;
                                    }
                                    break detailChosen;
                                } catch (IllegalArgumentException caught) {
                                    detailCase5Error = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                detailCase7Error = caught;
                                break detailCase7Failed;
                            }
                        }
                        try {
                            throw passThrough(detailCase5Error);
                        } catch (IllegalArgumentException caught) {
                            detailCase7Error = caught;
                            break detailCase7Failed;
                        }
                    }
                    try {
                        try {
                            args[2] = decode(766628430 - (char) -30480, 766628430 - (char) -25812, (int) key);
                            if (flags != null) {
                                break detailCase8;
                            }
                            break detailChosen;
                        } catch (IllegalArgumentException caught) {
                            detailCase7Error = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        detailCase8Error = caught;
                        throw passThrough(detailCase8Error);
                    }
                }
                try {
                    throw passThrough(detailCase7Error);
                } catch (IllegalArgumentException caught) {
                    detailCase8Error = caught;
                    throw passThrough(detailCase8Error);
                }
            }
            try {
                args[2] = decode(766628430 - (char) -30481, -766628430 - -(char) -12880, (int) key);
                break detailChosen;
            } catch (IllegalArgumentException caught) {
                detailCase8Error = caught;
            }
            throw passThrough(detailCase8Error);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes a table entry on first use and caches the result.
    private static String decode(int index, int salt, int key) {
        int slot = (index ^ key ^ 0x189d) & 0xffff;
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 243;
                    break;
                case 1:
                    shift = 135;
                    break;
                case 2:
                    shift = 85;
                    break;
                case 3:
                    shift = 33;
                    break;
                case 4:
                    shift = 148;
                    break;
                case 5:
                    shift = 26;
                    break;
                case 6:
                    shift = 62;
                    break;
                case 7:
                    shift = 73;
                    break;
                case 8:
                    shift = 108;
                    break;
                case 9:
                    shift = 238;
                    break;
                case 10:
                    shift = 154;
                    break;
                case 11:
                    shift = 254;
                    break;
                case 12:
                    shift = 196;
                    break;
                case 13:
                    shift = 41;
                    break;
                case 14:
                    shift = 170;
                    break;
                case 15:
                    shift = 138;
                    break;
                case 16:
                    shift = 235;
                    break;
                case 17:
                    shift = 128;
                    break;
                case 18:
                    shift = 149;
                    break;
                case 19:
                    shift = 240;
                    break;
                case 20:
                    shift = 209;
                    break;
                case 21:
                    shift = 6;
                    break;
                case 22:
                    shift = 152;
                    break;
                case 23:
                    shift = 244;
                    break;
                case 24:
                    shift = 227;
                    break;
                case 25:
                    shift = 117;
                    break;
                case 26:
                    shift = 105;
                    break;
                case 27:
                    shift = 249;
                    break;
                case 28:
                    shift = 38;
                    break;
                case 29:
                    shift = 229;
                    break;
                case 30:
                    shift = 35;
                    break;
                case 31:
                    shift = 151;
                    break;
                case 32:
                    shift = 129;
                    break;
                case 33:
                    shift = 36;
                    break;
                case 34:
                    shift = 72;
                    break;
                case 35:
                    shift = 54;
                    break;
                case 36:
                    shift = 58;
                    break;
                case 37:
                    shift = 155;
                    break;
                case 38:
                    shift = 8;
                    break;
                case 39:
                    shift = 21;
                    break;
                case 40:
                    shift = 245;
                    break;
                case 41:
                    shift = 56;
                    break;
                case 42:
                    shift = 97;
                    break;
                case 43:
                    shift = 68;
                    break;
                case 44:
                    shift = 66;
                    break;
                case 45:
                    shift = 156;
                    break;
                case 46:
                    shift = 118;
                    break;
                case 47:
                    shift = 223;
                    break;
                case 48:
                    shift = 24;
                    break;
                case 49:
                    shift = 110;
                    break;
                case 50:
                    shift = 78;
                    break;
                case 51:
                    shift = 71;
                    break;
                case 52:
                    shift = 29;
                    break;
                case 53:
                    shift = 50;
                    break;
                case 54:
                    shift = 253;
                    break;
                case 55:
                    shift = 200;
                    break;
                case 56:
                    shift = 211;
                    break;
                case 57:
                    shift = 173;
                    break;
                case 58:
                    shift = 40;
                    break;
                case 59:
                    shift = 169;
                    break;
                case 60:
                    shift = 168;
                    break;
                case 61:
                    shift = 180;
                    break;
                case 62:
                    shift = 205;
                    break;
                case 63:
                    shift = 144;
                    break;
                case 64:
                    shift = 161;
                    break;
                case 65:
                    shift = 109;
                    break;
                case 66:
                    shift = 191;
                    break;
                case 67:
                    shift = 189;
                    break;
                case 68:
                    shift = 214;
                    break;
                case 69:
                    shift = 45;
                    break;
                case 70:
                    shift = 212;
                    break;
                case 71:
                    shift = 204;
                    break;
                case 72:
                    shift = 116;
                    break;
                case 73:
                    shift = 80;
                    break;
                case 74:
                    shift = 3;
                    break;
                case 75:
                    shift = 146;
                    break;
                case 76:
                    shift = 228;
                    break;
                case 77:
                    shift = 10;
                    break;
                case 78:
                    shift = 167;
                    break;
                case 79:
                    shift = 224;
                    break;
                case 80:
                    shift = 255;
                    break;
                case 81:
                    shift = 239;
                    break;
                case 82:
                    shift = 103;
                    break;
                case 83:
                    shift = 236;
                    break;
                case 84:
                    shift = 64;
                    break;
                case 85:
                    shift = 44;
                    break;
                case 86:
                    shift = 48;
                    break;
                case 87:
                    shift = 13;
                    break;
                case 88:
                    shift = 202;
                    break;
                case 89:
                    shift = 141;
                    break;
                case 90:
                    shift = 165;
                    break;
                case 91:
                    shift = 5;
                    break;
                case 92:
                    shift = 17;
                    break;
                case 93:
                    shift = 57;
                    break;
                case 94:
                    shift = 86;
                    break;
                case 95:
                    shift = 142;
                    break;
                case 96:
                    shift = 130;
                    break;
                case 97:
                    shift = 14;
                    break;
                case 98:
                    shift = 252;
                    break;
                case 99:
                    shift = 67;
                    break;
                case 100:
                    shift = 198;
                    break;
                case 101:
                    shift = 136;
                    break;
                case 102:
                    shift = 15;
                    break;
                case 103:
                    shift = 220;
                    break;
                case 104:
                    shift = 74;
                    break;
                case 105:
                    shift = 230;
                    break;
                case 106:
                    shift = 216;
                    break;
                case 107:
                    shift = 75;
                    break;
                case 108:
                    shift = 31;
                    break;
                case 109:
                    shift = 55;
                    break;
                case 110:
                    shift = 28;
                    break;
                case 111:
                    shift = 32;
                    break;
                case 112:
                    shift = 93;
                    break;
                case 113:
                    shift = 63;
                    break;
                case 114:
                    shift = 76;
                    break;
                case 115:
                    shift = 59;
                    break;
                case 116:
                    shift = 7;
                    break;
                case 117:
                    shift = 88;
                    break;
                case 118:
                    shift = 199;
                    break;
                case 119:
                    shift = 49;
                    break;
                case 120:
                    shift = 231;
                    break;
                case 121:
                    shift = 81;
                    break;
                case 122:
                    shift = 120;
                    break;
                case 123:
                    shift = 241;
                    break;
                case 124:
                    shift = 79;
                    break;
                case 125:
                    shift = 101;
                    break;
                case 126:
                    shift = 126;
                    break;
                case 127:
                    shift = 159;
                    break;
                case 128:
                    shift = 164;
                    break;
                case 129:
                    shift = 0;
                    break;
                case 130:
                    shift = 18;
                    break;
                case 131:
                    shift = 46;
                    break;
                case 132:
                    shift = 20;
                    break;
                case 133:
                    shift = 82;
                    break;
                case 134:
                    shift = 94;
                    break;
                case 135:
                    shift = 84;
                    break;
                case 136:
                    shift = 51;
                    break;
                case 137:
                    shift = 106;
                    break;
                case 138:
                    shift = 115;
                    break;
                case 139:
                    shift = 175;
                    break;
                case 140:
                    shift = 70;
                    break;
                case 141:
                    shift = 12;
                    break;
                case 142:
                    shift = 107;
                    break;
                case 143:
                    shift = 92;
                    break;
                case 144:
                    shift = 132;
                    break;
                case 145:
                    shift = 182;
                    break;
                case 146:
                    shift = 206;
                    break;
                case 147:
                    shift = 77;
                    break;
                case 148:
                    shift = 174;
                    break;
                case 149:
                    shift = 221;
                    break;
                case 150:
                    shift = 134;
                    break;
                case 151:
                    shift = 124;
                    break;
                case 152:
                    shift = 193;
                    break;
                case 153:
                    shift = 143;
                    break;
                case 154:
                    shift = 234;
                    break;
                case 155:
                    shift = 208;
                    break;
                case 156:
                    shift = 203;
                    break;
                case 157:
                    shift = 251;
                    break;
                case 158:
                    shift = 171;
                    break;
                case 159:
                    shift = 87;
                    break;
                case 160:
                    shift = 22;
                    break;
                case 161:
                    shift = 43;
                    break;
                case 162:
                    shift = 207;
                    break;
                case 163:
                    shift = 178;
                    break;
                case 164:
                    shift = 9;
                    break;
                case 165:
                    shift = 197;
                    break;
                case 166:
                    shift = 163;
                    break;
                case 167:
                    shift = 11;
                    break;
                case 168:
                    shift = 195;
                    break;
                case 169:
                    shift = 217;
                    break;
                case 170:
                    shift = 27;
                    break;
                case 171:
                    shift = 122;
                    break;
                case 172:
                    shift = 192;
                    break;
                case 173:
                    shift = 96;
                    break;
                case 174:
                    shift = 179;
                    break;
                case 175:
                    shift = 190;
                    break;
                case 176:
                    shift = 201;
                    break;
                case 177:
                    shift = 140;
                    break;
                case 178:
                    shift = 37;
                    break;
                case 179:
                    shift = 215;
                    break;
                case 180:
                    shift = 112;
                    break;
                case 181:
                    shift = 158;
                    break;
                case 182:
                    shift = 53;
                    break;
                case 183:
                    shift = 90;
                    break;
                case 184:
                    shift = 172;
                    break;
                case 185:
                    shift = 225;
                    break;
                case 186:
                    shift = 52;
                    break;
                case 187:
                    shift = 83;
                    break;
                case 188:
                    shift = 61;
                    break;
                case 189:
                    shift = 23;
                    break;
                case 190:
                    shift = 1;
                    break;
                case 191:
                    shift = 222;
                    break;
                case 192:
                    shift = 160;
                    break;
                case 193:
                    shift = 166;
                    break;
                case 194:
                    shift = 2;
                    break;
                case 195:
                    shift = 233;
                    break;
                case 196:
                    shift = 65;
                    break;
                case 197:
                    shift = 247;
                    break;
                case 198:
                    shift = 102;
                    break;
                case 199:
                    shift = 91;
                    break;
                case 200:
                    shift = 186;
                    break;
                case 201:
                    shift = 98;
                    break;
                case 202:
                    shift = 99;
                    break;
                case 203:
                    shift = 157;
                    break;
                case 204:
                    shift = 237;
                    break;
                case 205:
                    shift = 185;
                    break;
                case 206:
                    shift = 100;
                    break;
                case 207:
                    shift = 137;
                    break;
                case 208:
                    shift = 60;
                    break;
                case 209:
                    shift = 89;
                    break;
                case 210:
                    shift = 16;
                    break;
                case 211:
                    shift = 133;
                    break;
                case 212:
                    shift = 69;
                    break;
                case 213:
                    shift = 246;
                    break;
                case 214:
                    shift = 145;
                    break;
                case 215:
                    shift = 184;
                    break;
                case 216:
                    shift = 188;
                    break;
                case 217:
                    shift = 226;
                    break;
                case 218:
                    shift = 218;
                    break;
                case 219:
                    shift = 210;
                    break;
                case 220:
                    shift = 104;
                    break;
                case 221:
                    shift = 39;
                    break;
                case 222:
                    shift = 4;
                    break;
                case 223:
                    shift = 250;
                    break;
                case 224:
                    shift = 150;
                    break;
                case 225:
                    shift = 177;
                    break;
                case 226:
                    shift = 111;
                    break;
                case 227:
                    shift = 232;
                    break;
                case 228:
                    shift = 131;
                    break;
                case 229:
                    shift = 242;
                    break;
                case 230:
                    shift = 194;
                    break;
                case 231:
                    shift = 113;
                    break;
                case 232:
                    shift = 34;
                    break;
                case 233:
                    shift = 183;
                    break;
                case 234:
                    shift = 47;
                    break;
                case 235:
                    shift = 187;
                    break;
                case 236:
                    shift = 181;
                    break;
                case 237:
                    shift = 25;
                    break;
                case 238:
                    shift = 147;
                    break;
                case 239:
                    shift = 114;
                    break;
                case 240:
                    shift = 119;
                    break;
                case 241:
                    shift = 30;
                    break;
                case 242:
                    shift = 95;
                    break;
                case 243:
                    shift = 123;
                    break;
                case 244:
                    shift = 162;
                    break;
                case 245:
                    shift = 153;
                    break;
                case 246:
                    shift = 248;
                    break;
                case 247:
                    shift = 176;
                    break;
                case 248:
                    shift = 19;
                    break;
                case 249:
                    shift = 127;
                    break;
                case 250:
                    shift = 219;
                    break;
                case 251:
                    shift = 42;
                    break;
                case 252:
                    shift = 125;
                    break;
                case 253:
                    shift = 213;
                    break;
                case 254:
                    shift = 121;
                    break;
                default:
                    shift = 139;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
