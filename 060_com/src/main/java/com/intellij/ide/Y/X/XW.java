package com.intellij.ide.Y.X;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class XW extends XR {
    private final com.intellij.ide.Y.S d;
    private final com.intellij.ide.Y.D M;
    private final com.intellij.ide.Y.P C;
    private final BiConsumer<? super Project, Boolean> V;
    private final BiConsumer<? super Project, ? super LicensingFacade> l;
    private final Future<? extends Project> j;
    private final com.intellij.ide.Y.m t;
    private final String Q;
    private final File s;
    private final Collection<com.intellij.ide.Y.w.Y> q;
    private final String P;
    private volatile boolean e;
    private static final String[] k;
    private static final String[] m;

    // Unpacks the encrypted string table.
    static {
        String[] decoded = new String[13];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        chunks: while (true) {
            int seed = 42;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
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
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    k = decoded;
                                    m = new String[13];
                                    break chunks;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 89;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorSeed = mask;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] targetCopy = target;
                        int slotCopy = slot;
                        int seedCopy = xorSeed;
                        char original = target[slot];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 121;
                                break;
                            case 1:
                                salt = 18;
                                break;
                            case 2:
                                salt = 111;
                                break;
                            case 3:
                                salt = 91;
                                break;
                            case 4:
                                salt = 74;
                                break;
                            case 5:
                                salt = 24;
                                break;
                            default:
                                salt = 5;
                                break;
                        }
                        targetCopy[slotCopy] = (char) (original ^ (seedCopy ^ salt));
                        position++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        xorSeed = mask;
                        target = buffer;
                        slot = mask;
                    }
                }
            }
        }
    }

    public XW(long key, com.intellij.ide.Y.m model, int index, String name, Collection items, String title,
            Future projectFuture, BiConsumer stateListener, @NotNull BiConsumer facadeListener, @NotNull File file) {
        super((int) ((key ^ 0x4ccd8302c843L) >>> 32), new Xf(() -> null),
                (char) (int) ((key ^ 0x4ccd8302c843L) << 32 >>> 48),
                (char) (int) ((key ^ 0x4ccd8302c843L) << 48 >>> 48));
        long stateKey = key ^ 0x6fcaccb71590L;
        long sessionKey = key ^ 0x53fecfabe796L;
        long nameKey = key ^ 0x2123b4c9bd21L;
        long sourceKey = key ^ 0x66045feb7a17L;
        long presenterKey = key ^ 0x3f6ec4dd2119L;
        if (file == null) {
            f(0);
        }
        try {
            tp.c(-1588459826337893186L, key).setBoolean(this, true);
            this.t = model;
            P = title;
            Object[] copyArgs = tp.a(items);
            Method copyMethod = tp.d(-1587706797246196859L, key);
            Collection copied;
            try {
                copied = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q = copied;
            this.j = projectFuture;
            Q = name;
            this.s = file;
            M = new Y0(stateKey, model, name, index);
            d = new com.intellij.ide.Y.S(sessionKey, model);
            Object[] nameArgs = tp.a(nameKey);
            Method nameMethod = tp.d(-1588410860905286881L, key);
            String modelName;
            try {
                modelName = (String) nameMethod.invoke(model, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            C = new com.intellij.ide.Y.F.X1(new com.intellij.ide.Y.w.b(modelName, sourceKey), presenterKey);
            V = stateListener;
            this.l = facadeListener;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean B(long key) {
        try {
            return tp.c(2841110589360536103L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.Y.P X_5(long key) {
        try {
            return (com.intellij.ide.Y.P) tp.c(-8872075642720378059L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.Y.S X(long key) {
        try {
            try {
                com.intellij.ide.Y.S value = (com.intellij.ide.Y.S) tp.c(5163253476782778573L, key).get(this);
                if (key >= 0L && value == null) {
                    Object[] args = tp.a(1);
                    Method method = tp.d(5164891209835486567L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String X_6(long key) {
        try {
            Object[] args = tp.a(c(-1210169310 - 18657, -1210169310 + -(char) -15145, (int) key), key ^ 0x5d7926174b35L,
                    new Object[]{(String) tp.c(1685303775796029979L, key).get(this)
                    + c(-1210169310 - 18658, -1210169310 + -(char) -27336, (int) key)});
            Method method = tp.d(1685252215441703762L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.Y.D X_8(long key) {
        try {
            try {
                com.intellij.ide.Y.D value = (com.intellij.ide.Y.D) tp.c(-4981270386606986372L, key).get(this);
                if (key >= 0L && value == null) {
                    Object[] args = tp.a(2);
                    Method method = tp.d(-4984227661705125858L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final boolean h(long key) {
        return false;
    }

    @Override
    public void X(@NotNull com.intellij.ide.Y.J context, long key) {
        try {
            long contextKey = key ^ 0x4cef2aca7c9L;
            int contextInt = (int) (contextKey >>> 32);
            int contextMid = (int) (contextKey << 32 >>> 48);
            int contextLow = (int) (contextKey << 48 >>> 48);
            long registerKey = key ^ 0x49365ffb7792L;
            int registerInt = (int) (registerKey >>> 32);
            int registerMid = (int) (registerKey << 32 >>> 48);
            int registerLow = (int) (registerKey << 48 >>> 48);
            long collectKey = key ^ 0x5ba9d69bec03L;
            int collectInt = (int) (collectKey >>> 32);
            int collectMid = (int) (collectKey << 32 >>> 48);
            int collectLow = (int) (collectKey << 48 >>> 48);
            long emptyKey = key ^ 0xccb189d2ce9L;
            long delayKey = key ^ 0x724c48046e8eL;
            int delayInt = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long scheduleKey = key ^ 0xe8129e37adfL;
            long firstKey = key ^ 0x30d7bbc3358dL;
            long dispatchKey = key ^ 0x6ba4c08440d8L;
            String marker = XR.Y_3();
            Throwable failure;
            failed: {
                com.intellij.ide.Y.J current;
                ready: {
                    checked: {
                        IllegalArgumentException error;
                        try {
                            current = context;
                            if (marker == null) {
                                break ready;
                            }
                            try {
                                if (current == null) {
                                    Object[] args = tp.a(3);
                                    Method method = tp.d(6372620444808643258L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException cause) {
                                        throw cause.getTargetException();
                                    }
                                }
                                break checked;
                            } catch (IllegalArgumentException cause) {
                                error = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException problem) {
                                error = problem;
                            }
                        }
                        throw b(error);
                    }
                    try {
                        current = context;
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                }
                try {
                    Object[] args = tp.a(contextInt, (char) contextMid, (char) contextLow);
                    Method method = tp.d(6372807674690614947L, key);
                    com.intellij.ide.Y.J receiver = current;
                    try {
                        method.invoke(receiver, args);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                Object[] args = tp.a(registerInt, (char) registerMid, (char) registerLow, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 85671662606525L;
                        Object[] sourceArgs = tp.a(tp.c(6428039221350168049L, lambdaKey).get(this), lambdaKey ^ 0x22acad4a9926L);
                        Method sourceMethod = tp.d(6427955464253867500L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] mapArgs = tp.a(source, (Function<com.intellij.ide.Y.w.Y, f>) item -> {
                            try {
                                long innerKey = 5573312124728L;
                                return new f(this, item, innerKey ^ 0x20ea6301b4b4L,
                                        new com.intellij.ide.Y.w.O(item, innerKey ^ 0x266cef6c4763L,
                                        (String) tp.c(1635474583023340747L, innerKey).get(this),
                                        (File) tp.c(1635555615496134390L, innerKey).get(this)));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method mapMethod = tp.d(6428710750332462939L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method method = tp.d(6372788690025561291L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] collectArgs = tp.a(true, collectInt, (char) collectMid, null, (char) collectLow);
                Method collectMethod = tp.d(6373010737900841472L, key);
                Collection collected;
                try {
                    collected = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object outcome;
                InvocationTargetException error;
                resolved: {
                    fromFirst: {
                        IllegalArgumentException cause;
                        rethrowFirst: {
                            schedule: {
                                IllegalArgumentException problem;
                                try {
                                    tp.c(6373610118414671009L, key).setBoolean(this, true);
                                    outcome = collected;
                                    if (key < 0L) {
                                        break resolved;
                                    }
                                    if (marker == null) {
                                        break fromFirst;
                                    }
                                    try {
                                        Object[] stepArgs = tp.d();
                                        Method stepMethod = tp.d(6373704946639319672L, key);
                                        Object target = outcome;
                                        boolean empty;
                                        try {
                                            empty = (Boolean) stepMethod.invoke(target, stepArgs);
                                        } catch (InvocationTargetException inner) {
                                            throw inner.getTargetException();
                                        }
                                        if (empty) {
                                            try {
                                                Object[] callArgs = tp.a(tp.c(6372925696444823604L, key).get(null), emptyKey);
                                                Method callMethod = tp.d(6373138987959287354L, key);
                                                try {
                                                    callMethod.invoke(this, callArgs);
                                                } catch (InvocationTargetException inner) {
                                                    throw inner.getTargetException();
                                                }
                                                if (marker != null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException inner) {
                                                cause = inner;
                                                break rethrowFirst;
                                            }
                                        }
                                        break schedule;
                                    } catch (IllegalArgumentException inner) {
                                        problem = inner;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    try {
                                        throw b(inner);
                                    } catch (IllegalArgumentException nested) {
                                        problem = nested;
                                    }
                                }
                                try {
                                    throw b(problem);
                                } catch (IllegalArgumentException inner) {
                                    cause = inner;
                                    break rethrowFirst;
                                }
                            }
                            try {
                                Object target = tp.c(6373085232081052436L, key).get(this);
                                Object[] stepArgs = tp.a(delayInt, (char) delayMid, (char) delayLow);
                                Method stepMethod = tp.d(6374401457926796068L, key);
                                long delay;
                                try {
                                    delay = (Long) stepMethod.invoke(null, stepArgs);
                                } catch (InvocationTargetException problem) {
                                    throw problem.getTargetException();
                                }
                                Object[] callArgs = tp.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                                Method callMethod = tp.d(6374309415418248861L, key);
                                try {
                                    callMethod.invoke(target, callArgs);
                                } catch (InvocationTargetException problem) {
                                    throw problem.getTargetException();
                                }
                                Object[] iteratorArgs = tp.d();
                                Method iteratorMethod = tp.d(6372695849200714247L, key);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collected, iteratorArgs);
                                } catch (InvocationTargetException problem) {
                                    throw problem.getTargetException();
                                }
                                Object[] nextArgs = tp.d();
                                Method nextMethod = tp.d(6384266544148734770L, key);
                                try {
                                    outcome = (Object) nextMethod.invoke(iterator, nextArgs);
                                    break fromFirst;
                                } catch (InvocationTargetException problem) {
                                    throw problem.getTargetException();
                                }
                            } catch (IllegalArgumentException problem) {
                                cause = problem;
                            }
                        }
                        throw b(cause);
                    }
                    f first = (f) outcome;
                    Object[] stepArgs = tp.a(firstKey);
                    Method stepMethod = tp.d(6374551405044180840L, key);
                    try {
                        outcome = stepMethod.invoke(first, stepArgs);
                    } catch (InvocationTargetException cause) {
                        error = cause;
                        throw error.getTargetException();
                    }
                }
                com.intellij.ide.Y.m picked;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    picked = (com.intellij.ide.Y.m) outcome;
                } catch (InvocationTargetException cause) {
                    error = cause;
                    throw error.getTargetException();
                }
                Object[] stepArgs = tp.a(dispatchKey, tp.c(6373331705803953211L, key).get(this),
                        (com.intellij.ide.Y.F.XU) application -> {
                    try {
                        long lambdaKey = 29227689309116L;
                        long innerKey = lambdaKey ^ 0x36a5052a1d0aL;
                        Object[] sourceArgs = tp.a((int) (innerKey >>> 32), application, (char) (int) (innerKey << 32 >>> 48), picked, null,
                                (char) (int) (innerKey << 48 >>> 48));
                        Method sourceMethod = tp.d(-993754330269552415L, lambdaKey);
                        try {
                            sourceMethod.invoke(this, sourceArgs);
                            return;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method stepMethod = tp.d(6374486462428234253L, key);
                try {
                    stepMethod.invoke(null, stepArgs);
                    return;
                } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                }
            }
            Object[] args = tp.a(registerInt, (char) registerMid, (char) registerLow, (Iterable<Object>) () -> {
                try {
                    long lambdaKey = 85671662606525L;
                    Object[] sourceArgs = tp.a(tp.c(6428039221350168049L, lambdaKey).get(this), lambdaKey ^ 0x22acad4a9926L);
                    Method sourceMethod = tp.d(6427955464253867500L, lambdaKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] mapArgs = tp.a(source, (Function<com.intellij.ide.Y.w.Y, f>) item -> {
                        try {
                            long innerKey = 5573312124728L;
                            return new f(this, item, innerKey ^ 0x20ea6301b4b4L,
                                    new com.intellij.ide.Y.w.O(item, innerKey ^ 0x266cef6c4763L,
                                    (String) tp.c(1635474583023340747L, innerKey).get(this),
                                    (File) tp.c(1635555615496134390L, innerKey).get(this)));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    Method mapMethod = tp.d(6428710750332462939L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = tp.d(6372788690025561291L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] collectArgs = tp.a(true, collectInt, (char) collectMid, null, (char) collectLow);
            Method collectMethod = tp.d(6373010737900841472L, key);
            Collection collected;
            try {
                collected = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            done: {
                Object outcome;
                InvocationTargetException error;
                resolvedAgain: {
                    fromFirstAgain: {
                        IllegalArgumentException cause;
                        scheduleAgain: {
                            IllegalArgumentException problem;
                            rethrowAgain: {
                                try {
                                    tp.c(6373610118414671009L, key).setBoolean(this, true);
                                    outcome = collected;
                                    if (key < 0L) {
                                        break resolvedAgain;
                                    }
                                    if (marker == null) {
                                        break fromFirstAgain;
                                    }
                                    Object[] stepArgs = tp.d();
                                    Method stepMethod = tp.d(6373704946639319672L, key);
                                    Object target = outcome;
                                    boolean empty;
                                    try {
                                        empty = (Boolean) stepMethod.invoke(target, stepArgs);
                                    } catch (InvocationTargetException inner) {
                                        throw inner.getTargetException();
                                    }
                                    if (!empty) {
                                        break scheduleAgain;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    try {
                                        throw b(inner);
                                    } catch (IllegalArgumentException nested) {
                                        problem = nested;
                                        break rethrowAgain;
                                    }
                                }
                                try {
                                    try {
                                        Object[] stepArgs = tp.a(tp.c(6372925696444823604L, key).get(null), emptyKey);
                                        Method stepMethod = tp.d(6373138987959287354L, key);
                                        try {
                                            stepMethod.invoke(this, stepArgs);
                                        } catch (InvocationTargetException inner) {
                                            throw inner.getTargetException();
                                        }
                                        if (marker == null) {
                                            break scheduleAgain;
                                        }
                                        break done;
                                    } catch (IllegalArgumentException inner) {
                                        problem = inner;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    cause = inner;
                                    throw b(cause);
                                }
                            }
                            try {
                                throw b(problem);
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                                throw b(cause);
                            }
                        }
                        try {
                            Object target = tp.c(6373085232081052436L, key).get(this);
                            Object[] stepArgs = tp.a(delayInt, (char) delayMid, (char) delayLow);
                            Method stepMethod = tp.d(6374401457926796068L, key);
                            long delay;
                            try {
                                delay = (Long) stepMethod.invoke(null, stepArgs);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            Object[] callArgs = tp.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                            Method callMethod = tp.d(6374309415418248861L, key);
                            try {
                                callMethod.invoke(target, callArgs);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            Object[] iteratorArgs = tp.d();
                            Method iteratorMethod = tp.d(6372695849200714247L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collected, iteratorArgs);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            Object[] nextArgs = tp.d();
                            Method nextMethod = tp.d(6384266544148734770L, key);
                            try {
                                outcome = (Object) nextMethod.invoke(iterator, nextArgs);
                                break fromFirstAgain;
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                        } catch (IllegalArgumentException problem) {
                            cause = problem;
                        }
                        throw b(cause);
                    }
                    f first = (f) outcome;
                    Object[] stepArgs = tp.a(firstKey);
                    Method stepMethod = tp.d(6374551405044180840L, key);
                    try {
                        outcome = stepMethod.invoke(first, stepArgs);
                    } catch (InvocationTargetException cause) {
                        error = cause;
                        throw error.getTargetException();
                    }
                }
                com.intellij.ide.Y.m picked;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    picked = (com.intellij.ide.Y.m) outcome;
                } catch (InvocationTargetException cause) {
                    error = cause;
                    throw error.getTargetException();
                }
                Object[] stepArgs = tp.a(dispatchKey, tp.c(6373331705803953211L, key).get(this),
                        (com.intellij.ide.Y.F.XU) application -> {
                    try {
                        long lambdaKey = 29227689309116L;
                        long innerKey = lambdaKey ^ 0x36a5052a1d0aL;
                        Object[] sourceArgs = tp.a((int) (innerKey >>> 32), application, (char) (int) (innerKey << 32 >>> 48), picked, null,
                                (char) (int) (innerKey << 48 >>> 48));
                        Method sourceMethod = tp.d(-993754330269552415L, lambdaKey);
                        try {
                            sourceMethod.invoke(this, sourceArgs);
                            return;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method stepMethod = tp.d(6374486462428234253L, key);
                try {
                    stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void Z(long key) {
        try {
            Object[] args = tp.a(key ^ 0x73ec79ac518cL, false);
            Method method = tp.d(7854282330093842409L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void F_3(int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = tp.a(key ^ 0x760b11b4ca7cL, true);
            Method method = tp.d(-653019965136931815L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void X(long key, boolean active) {
        String marker = XR.Y_3();
        try {
            Object future = tp.c(4361038378422939852L, key).get(this);
            Object[] args = tp.a(10L, TimeUnit.MILLISECONDS);
            Method method = tp.d(4360723735965023825L, key);
            Object loaded;
            try {
                loaded = method.invoke(future, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) loaded;
            Project checked;
            try {
                checked = project;
                if (marker != null) {
                    if (checked == null) {
                        return;
                    }
                    checked = project;
                }
            } catch (Throwable e) {
                throw b(e);
            }
            if (!checked.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application current;
                try {
                    current = application;
                    if (key <= 0L) {
                        return;
                    }
                    if (marker != null) {
                        if (current == null) {
                            return;
                        }
                        current = application;
                    }
                } catch (Throwable e) {
                    throw b(e);
                }
                Object[] runArgs = tp.a((Runnable) () -> {
                    try {
                        long lambdaKey = 128849111228608L;
                        try {
                            if (!project.isDisposed()) {
                                Object listener = tp.c(2397806862463787879L, lambdaKey).get(this);
                                Object[] listenerArgs = tp.a(project, Boolean.valueOf(active));
                                Method listenerMethod = tp.d(2397661704964417256L, lambdaKey);
                                try {
                                    listenerMethod.invoke(listener, listenerArgs);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException error) {
                            throw b(error);
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ModalityState.nonModal());
                Method runMethod = tp.d(4354133386428610681L, key);
                Application receiver = current;
                try {
                    runMethod.invoke(receiver, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            // the notification is best effort
        }
    }

    @Override
    @NotNull
    public Deferred X_9(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0xbfc97b60886L;
            String marker = XR.Y_3();
            Deferred deferred = super.X_9(superKey);
            String markerCopy = marker;
            IllegalArgumentException failure;
            IllegalArgumentException error;
            failed: {
                unchanged: {
                    boolean enabled;
                    decided: {
                        IllegalArgumentException cause;
                        try {
                            Object holder = tp.c(-8932700172281903039L, key).get(this);
                            Object[] args = tp.d();
                            Method method = tp.d(-8930792996889418402L, key);
                            try {
                                enabled = (Boolean) method.invoke(holder, args);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            if (markerCopy == null) {
                                break decided;
                            }
                            if (!enabled) {
                                break unchanged;
                            }
                        } catch (IllegalArgumentException problem) {
                            try {
                                throw b(problem);
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                                throw b(cause);
                            }
                        }
                        try {
                            Object holder = tp.c(-8932700172281903039L, key).get(this);
                            Object[] args = tp.d();
                            Method method = tp.d(-8930863952100032018L, key);
                            try {
                                enabled = (Boolean) method.invoke(holder, args);
                                break decided;
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                        } catch (IllegalArgumentException problem) {
                            cause = problem;
                        }
                        throw b(cause);
                    }
                    try {
                        if (enabled) {
                            break unchanged;
                        }
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        break failed;
                    }
                    try {
                        Object[] args = tp.a(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                            try {
                                long lambdaKey = 1620220253496L;
                                String lambdaMarker = XR.Y_3();
                                Object result;
                                passThrough: {
                                    try {
                                        result = value;
                                        if (lambdaMarker == null) {
                                            return result;
                                        }
                                        if (!(result instanceof LicensingFacade)) {
                                            break passThrough;
                                        }
                                    } catch (Throwable lambdaError) {
                                        throw b(lambdaError);
                                    }
                                    try {
                                        Object source = tp.c(1493168012455418097L, lambdaKey).get(this);
                                        Object[] sourceArgs = tp.d();
                                        Method sourceMethod = tp.d(1493298187524841829L, lambdaKey);
                                        Object loaded;
                                        try {
                                            loaded = sourceMethod.invoke(source, sourceArgs);
                                        } catch (InvocationTargetException lambdaError) {
                                            throw lambdaError.getTargetException();
                                        }
                                        Project project = (Project) loaded;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] runArgs = tp.a((Runnable) () -> {
                                            try {
                                                long innerKey = 134493294346817L;
                                                Object listener = tp.c(-4339248528811745691L, innerKey).get(this);
                                                Object[] listenerArgs = tp.a(project, (LicensingFacade) value);
                                                Method listenerMethod = tp.d(-4339433761700592535L, innerKey);
                                                try {
                                                    listenerMethod.invoke(listener, listenerArgs);
                                                    return;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, ModalityState.any());
                                        Method runMethod = tp.d(1464149365342982212L, lambdaKey);
                                        try {
                                            runMethod.invoke(application, runArgs);
                                        } catch (InvocationTargetException lambdaError) {
                                            throw lambdaError.getTargetException();
                                        }
                                    } catch (Throwable lambdaError) {
                                        // the listener notification is best effort
                                    }
                                }
                                result = value;
                                return result;
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, mapKey);
                        Method method = tp.d(-8930661411113256686L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        if (key > 0L && mapped == null) {
                            Object[] reportArgs = tp.a(5);
                            Method reportMethod = tp.d(-8932279176819712320L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException cause) {
                        throw b(cause);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        break failed;
                    }
                    Object[] args = tp.a(4);
                    Method method = tp.d(-8932279176819712320L, key);
                    try {
                        method.invoke(null, args);
                        return deferred;
                    } catch (InvocationTargetException cause) {
                        throw cause.getTargetException();
                    }
                } catch (IllegalArgumentException cause) {
                    error = cause;
                    throw b(error);
                }
            }
            try {
                throw b(failure);
            } catch (IllegalArgumentException cause) {
                error = cause;
            }
            throw b(error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void w(int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stopKey = key ^ 0x6807f399d7cL;
            long superKey = key ^ 0L;
            int superInt = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            try {
                tp.c(-3780234581862803773L, key).setBoolean(this, false);
                Object[] args = tp.a(tp.c(-3779698571320683003L, key).get(this), stopKey);
                Method method = tp.d(-3781892583870816388L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.w(superInt, (char) superMid, (char) superLow);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds and throws the exception reporting a null argument or result.
    private static void f(int index) {
        try {
            long key = 39155035473266L;
            String marker = XR.Y_3();
            String pattern;
            patternChosen: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            pattern = c(-2113634820 - -28379, 2113634820 - 18194, (int) key);
                            break patternChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw b(e);
                }
                pattern = c(-2113634820 - -28378, -2113634820 - -8034, (int) key);
            }
            int size;
            sized: {
                IllegalArgumentException e;
                try {
                    size = index;
                    if (marker == null) {
                        break sized;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException error) {
                    try {
                        throw b(error);
                    } catch (IllegalArgumentException cause) {
                        e = cause;
                        throw b(e);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException error) {
                    e = error;
                }
                throw b(e);
            }
            Object[] args;
            filledFirst: {
                IllegalArgumentException e;
                firstPlain: {
                    IllegalArgumentException error;
                    firstRethrow: {
                        firstCase: {
                            IllegalArgumentException cause;
                            firstGuard: {
                                try {
                                    args = new Object[size];
                                    if (marker == null) {
                                        break filledFirst;
                                    }
                                    switch (index) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstCase;
                                        case 3:
                                            break firstPlain;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException problem) {
                                    try {
                                        throw b(problem);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                        break firstGuard;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = c(-2113634820 - -28373, -2113634820 - -761, (int) key);
                                        if (marker == null) {
                                            break firstCase;
                                        }
                                        break filledFirst;
                                    } catch (IllegalArgumentException problem) {
                                        cause = problem;
                                    }
                                } catch (IllegalArgumentException problem) {
                                    error = problem;
                                    break firstRethrow;
                                }
                            }
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException problem) {
                                error = problem;
                                break firstRethrow;
                            }
                        }
                        try {
                            try {
                                args[0] = c(-2113634820 - -28372, -2113634820 - -21464, (int) key);
                                if (marker == null) {
                                    break firstPlain;
                                }
                                break filledFirst;
                            } catch (IllegalArgumentException cause) {
                                error = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            e = cause;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(error);
                    } catch (IllegalArgumentException cause) {
                        e = cause;
                        throw b(e);
                    }
                }
                try {
                    args[0] = c(-2113634820 - -28375, 2113634820 - 13201, (int) key);
                    break filledFirst;
                } catch (IllegalArgumentException error) {
                    e = error;
                }
                throw b(e);
            }
            filledSecond: {
                IllegalArgumentException e;
                secondFourFive: {
                    IllegalArgumentException error;
                    secondRethrow: {
                        secondTwo: {
                            IllegalArgumentException cause;
                            secondGuard: {
                                try {
                                    switch (index) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondTwo;
                                        case 4:
                                        case 5:
                                            break secondFourFive;
                                        default:
                                            args[1] = c(-2113634820 - -28374, -2113634820 - -25833, (int) key);
                                            if (marker == null) {
                                                break;
                                            }
                                            break filledSecond;
                                    }
                                } catch (IllegalArgumentException problem) {
                                    try {
                                        throw b(problem);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                        break secondGuard;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = c(-2113634820 - -28385, 2113634820 - 28933, (int) key);
                                        if (marker == null) {
                                            break secondTwo;
                                        }
                                        break filledSecond;
                                    } catch (IllegalArgumentException problem) {
                                        cause = problem;
                                    }
                                } catch (IllegalArgumentException problem) {
                                    error = problem;
                                    break secondRethrow;
                                }
                            }
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException problem) {
                                error = problem;
                                break secondRethrow;
                            }
                        }
                        try {
                            try {
                                args[1] = c(-2113634820 - -28384, 2113634820 - 1637, (int) key);
                                if (marker == null) {
                                    break secondFourFive;
                                }
                                break filledSecond;
                            } catch (IllegalArgumentException cause) {
                                error = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            e = cause;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(error);
                    } catch (IllegalArgumentException cause) {
                        e = cause;
                        throw b(e);
                    }
                }
                try {
                    args[1] = c(-2113634820 - -28387, -2113634820 - -31889, (int) key);
                    break filledSecond;
                } catch (IllegalArgumentException error) {
                    e = error;
                }
                throw b(e);
            }
            filledThird: {
                IllegalArgumentException e;
                thirdPlain: {
                    IllegalArgumentException error;
                    thirdGuard: {
                        try {
                            switch (index) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdPlain;
                                default:
                                    args[2] = c(-2113634820 - -28386, -2113634820 - -10090, (int) key);
                                    if (marker == null) {
                                        break;
                                    }
                                    break filledThird;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException problem) {
                                error = problem;
                                break thirdGuard;
                            }
                        }
                        try {
                            try {
                                if (marker == null) {
                                    break thirdPlain;
                                }
                                break filledThird;
                            } catch (IllegalArgumentException cause) {
                                error = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            e = cause;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(error);
                    } catch (IllegalArgumentException cause) {
                        e = cause;
                        throw b(e);
                    }
                }
                try {
                    args[2] = c(-2113634820 - -28381, 2113634820 - 16796, (int) key);
                    break filledThird;
                } catch (IllegalArgumentException error) {
                    e = error;
                }
                throw b(e);
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(pattern, args);
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException error) {
                    throw b(error);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Throwable b(Throwable e) {
        return e;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String c(int selector, int mix, int seed) {
        int slot = (selector ^ seed ^ 0xffffe9a7) & 0xffff;
        if (m[slot] == null) {
            char[] chars = k[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 145;
                    break;
                case 1:
                    base = 60;
                    break;
                case 2:
                    base = 228;
                    break;
                case 3:
                    base = 65;
                    break;
                case 4:
                    base = 96;
                    break;
                case 5:
                    base = 213;
                    break;
                case 6:
                    base = 141;
                    break;
                case 7:
                    base = 247;
                    break;
                case 8:
                    base = 226;
                    break;
                case 9:
                    base = 128;
                    break;
                case 10:
                    base = 112;
                    break;
                case 11:
                    base = 101;
                    break;
                case 12:
                    base = 137;
                    break;
                case 13:
                    base = 244;
                    break;
                case 14:
                    base = 225;
                    break;
                case 15:
                    base = 168;
                    break;
                case 16:
                    base = 175;
                    break;
                case 17:
                    base = 153;
                    break;
                case 18:
                    base = 90;
                    break;
                case 19:
                    base = 157;
                    break;
                case 20:
                    base = 118;
                    break;
                case 21:
                    base = 103;
                    break;
                case 22:
                    base = 202;
                    break;
                case 23:
                    base = 215;
                    break;
                case 24:
                    base = 142;
                    break;
                case 25:
                    base = 217;
                    break;
                case 26:
                    base = 42;
                    break;
                case 27:
                    base = 21;
                    break;
                case 28:
                    base = 66;
                    break;
                case 29:
                    base = 17;
                    break;
                case 30:
                    base = 108;
                    break;
                case 31:
                    base = 109;
                    break;
                case 32:
                    base = 179;
                    break;
                case 33:
                    base = 69;
                    break;
                case 34:
                    base = 129;
                    break;
                case 35:
                    base = 122;
                    break;
                case 36:
                    base = 158;
                    break;
                case 37:
                    base = 223;
                    break;
                case 38:
                    base = 172;
                    break;
                case 39:
                    base = 169;
                    break;
                case 40:
                    base = 61;
                    break;
                case 41:
                    base = 28;
                    break;
                case 42:
                    base = 160;
                    break;
                case 43:
                    base = 171;
                    break;
                case 44:
                    base = 246;
                    break;
                case 45:
                    base = 238;
                    break;
                case 46:
                    base = 214;
                    break;
                case 47:
                    base = 87;
                    break;
                case 48:
                    base = 80;
                    break;
                case 49:
                    base = 52;
                    break;
                case 50:
                    base = 152;
                    break;
                case 51:
                    base = 251;
                    break;
                case 52:
                    base = 79;
                    break;
                case 53:
                    base = 156;
                    break;
                case 54:
                    base = 34;
                    break;
                case 55:
                    base = 199;
                    break;
                case 56:
                    base = 73;
                    break;
                case 57:
                    base = 208;
                    break;
                case 58:
                    base = 253;
                    break;
                case 59:
                    base = 177;
                    break;
                case 60:
                    base = 74;
                    break;
                case 61:
                    base = 245;
                    break;
                case 62:
                    base = 181;
                    break;
                case 63:
                    base = 55;
                    break;
                case 64:
                    base = 188;
                    break;
                case 65:
                    base = 98;
                    break;
                case 66:
                    base = 127;
                    break;
                case 67:
                    base = 93;
                    break;
                case 68:
                    base = 167;
                    break;
                case 69:
                    base = 139;
                    break;
                case 70:
                    base = 130;
                    break;
                case 71:
                    base = 26;
                    break;
                case 72:
                    base = 220;
                    break;
                case 73:
                    base = 41;
                    break;
                case 74:
                    base = 114;
                    break;
                case 75:
                    base = 255;
                    break;
                case 76:
                    base = 11;
                    break;
                case 77:
                    base = 78;
                    break;
                case 78:
                    base = 150;
                    break;
                case 79:
                    base = 211;
                    break;
                case 80:
                    base = 104;
                    break;
                case 81:
                    base = 30;
                    break;
                case 82:
                    base = 37;
                    break;
                case 83:
                    base = 219;
                    break;
                case 84:
                    base = 221;
                    break;
                case 85:
                    base = 92;
                    break;
                case 86:
                    base = 97;
                    break;
                case 87:
                    base = 64;
                    break;
                case 88:
                    base = 105;
                    break;
                case 89:
                    base = 235;
                    break;
                case 90:
                    base = 218;
                    break;
                case 91:
                    base = 207;
                    break;
                case 92:
                    base = 32;
                    break;
                case 93:
                    base = 170;
                    break;
                case 94:
                    base = 232;
                    break;
                case 95:
                    base = 173;
                    break;
                case 96:
                    base = 241;
                    break;
                case 97:
                    base = 195;
                    break;
                case 98:
                    base = 6;
                    break;
                case 99:
                    base = 44;
                    break;
                case 100:
                    base = 183;
                    break;
                case 101:
                    base = 115;
                    break;
                case 102:
                    base = 107;
                    break;
                case 103:
                    base = 125;
                    break;
                case 104:
                    base = 116;
                    break;
                case 105:
                    base = 161;
                    break;
                case 106:
                    base = 240;
                    break;
                case 107:
                    base = 36;
                    break;
                case 108:
                    base = 205;
                    break;
                case 109:
                    base = 248;
                    break;
                case 110:
                    base = 94;
                    break;
                case 111:
                    base = 189;
                    break;
                case 112:
                    base = 154;
                    break;
                case 113:
                    base = 4;
                    break;
                case 114:
                    base = 144;
                    break;
                case 115:
                    base = 229;
                    break;
                case 116:
                    base = 43;
                    break;
                case 117:
                    base = 124;
                    break;
                case 118:
                    base = 196;
                    break;
                case 119:
                    base = 206;
                    break;
                case 120:
                    base = 140;
                    break;
                case 121:
                    base = 149;
                    break;
                case 122:
                    base = 252;
                    break;
                case 123:
                    base = 131;
                    break;
                case 124:
                    base = 47;
                    break;
                case 125:
                    base = 39;
                    break;
                case 126:
                    base = 147;
                    break;
                case 127:
                    base = 58;
                    break;
                case 128:
                    base = 77;
                    break;
                case 129:
                    base = 164;
                    break;
                case 130:
                    base = 71;
                    break;
                case 131:
                    base = 182;
                    break;
                case 132:
                    base = 50;
                    break;
                case 133:
                    base = 84;
                    break;
                case 134:
                    base = 70;
                    break;
                case 135:
                    base = 123;
                    break;
                case 136:
                    base = 194;
                    break;
                case 137:
                    base = 239;
                    break;
                case 138:
                    base = 85;
                    break;
                case 139:
                    base = 185;
                    break;
                case 140:
                    base = 62;
                    break;
                case 141:
                    base = 99;
                    break;
                case 142:
                    base = 29;
                    break;
                case 143:
                    base = 9;
                    break;
                case 144:
                    base = 51;
                    break;
                case 145:
                    base = 18;
                    break;
                case 146:
                    base = 100;
                    break;
                case 147:
                    base = 174;
                    break;
                case 148:
                    base = 56;
                    break;
                case 149:
                    base = 155;
                    break;
                case 150:
                    base = 133;
                    break;
                case 151:
                    base = 178;
                    break;
                case 152:
                    base = 22;
                    break;
                case 153:
                    base = 7;
                    break;
                case 154:
                    base = 2;
                    break;
                case 155:
                    base = 146;
                    break;
                case 156:
                    base = 237;
                    break;
                case 157:
                    base = 254;
                    break;
                case 158:
                    base = 243;
                    break;
                case 159:
                    base = 110;
                    break;
                case 160:
                    base = 3;
                    break;
                case 161:
                    base = 242;
                    break;
                case 162:
                    base = 119;
                    break;
                case 163:
                    base = 88;
                    break;
                case 164:
                    base = 111;
                    break;
                case 165:
                    base = 0;
                    break;
                case 166:
                    base = 250;
                    break;
                case 167:
                    base = 231;
                    break;
                case 168:
                    base = 234;
                    break;
                case 169:
                    base = 57;
                    break;
                case 170:
                    base = 151;
                    break;
                case 171:
                    base = 12;
                    break;
                case 172:
                    base = 201;
                    break;
                case 173:
                    base = 53;
                    break;
                case 174:
                    base = 165;
                    break;
                case 175:
                    base = 40;
                    break;
                case 176:
                    base = 14;
                    break;
                case 177:
                    base = 35;
                    break;
                case 178:
                    base = 135;
                    break;
                case 179:
                    base = 5;
                    break;
                case 180:
                    base = 132;
                    break;
                case 181:
                    base = 120;
                    break;
                case 182:
                    base = 176;
                    break;
                case 183:
                    base = 162;
                    break;
                case 184:
                    base = 81;
                    break;
                case 185:
                    base = 13;
                    break;
                case 186:
                    base = 222;
                    break;
                case 187:
                    base = 187;
                    break;
                case 188:
                    base = 143;
                    break;
                case 189:
                    base = 20;
                    break;
                case 190:
                    base = 230;
                    break;
                case 191:
                    base = 33;
                    break;
                case 192:
                    base = 24;
                    break;
                case 193:
                    base = 117;
                    break;
                case 194:
                    base = 126;
                    break;
                case 195:
                    base = 134;
                    break;
                case 196:
                    base = 82;
                    break;
                case 197:
                    base = 191;
                    break;
                case 198:
                    base = 236;
                    break;
                case 199:
                    base = 72;
                    break;
                case 200:
                    base = 86;
                    break;
                case 201:
                    base = 184;
                    break;
                case 202:
                    base = 192;
                    break;
                case 203:
                    base = 190;
                    break;
                case 204:
                    base = 227;
                    break;
                case 205:
                    base = 48;
                    break;
                case 206:
                    base = 198;
                    break;
                case 207:
                    base = 46;
                    break;
                case 208:
                    base = 233;
                    break;
                case 209:
                    base = 210;
                    break;
                case 210:
                    base = 27;
                    break;
                case 211:
                    base = 91;
                    break;
                case 212:
                    base = 249;
                    break;
                case 213:
                    base = 1;
                    break;
                case 214:
                    base = 83;
                    break;
                case 215:
                    base = 203;
                    break;
                case 216:
                    base = 180;
                    break;
                case 217:
                    base = 10;
                    break;
                case 218:
                    base = 193;
                    break;
                case 219:
                    base = 197;
                    break;
                case 220:
                    base = 95;
                    break;
                case 221:
                    base = 38;
                    break;
                case 222:
                    base = 212;
                    break;
                case 223:
                    base = 136;
                    break;
                case 224:
                    base = 16;
                    break;
                case 225:
                    base = 113;
                    break;
                case 226:
                    base = 216;
                    break;
                case 227:
                    base = 31;
                    break;
                case 228:
                    base = 200;
                    break;
                case 229:
                    base = 54;
                    break;
                case 230:
                    base = 163;
                    break;
                case 231:
                    base = 106;
                    break;
                case 232:
                    base = 89;
                    break;
                case 233:
                    base = 49;
                    break;
                case 234:
                    base = 8;
                    break;
                case 235:
                    base = 15;
                    break;
                case 236:
                    base = 186;
                    break;
                case 237:
                    base = 25;
                    break;
                case 238:
                    base = 76;
                    break;
                case 239:
                    base = 166;
                    break;
                case 240:
                    base = 19;
                    break;
                case 241:
                    base = 102;
                    break;
                case 242:
                    base = 148;
                    break;
                case 243:
                    base = 23;
                    break;
                case 244:
                    base = 59;
                    break;
                case 245:
                    base = 204;
                    break;
                case 246:
                    base = 224;
                    break;
                case 247:
                    base = 68;
                    break;
                case 248:
                    base = 209;
                    break;
                case 249:
                    base = 45;
                    break;
                case 250:
                    base = 63;
                    break;
                case 251:
                    base = 75;
                    break;
                case 252:
                    base = 121;
                    break;
                case 253:
                    base = 159;
                    break;
                case 254:
                    base = 138;
                    break;
                default:
                    base = 67;
                    break;
            }
            int offset = base;
            int mixed;
            int evenKey = ((mixed = mix ^ seed) & 0xff) - offset;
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
            m[slot] = new String(chars).intern();
        }
        return m[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
