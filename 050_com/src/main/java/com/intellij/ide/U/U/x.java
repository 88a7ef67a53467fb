package com.intellij.ide.U.U;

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

public class x extends k {
    private final com.intellij.ide.U.W C;
    private final com.intellij.ide.U.r P;
    private final com.intellij.ide.U.T m;
    private final BiConsumer<? super Project, Boolean> E;
    private final BiConsumer<? super Project, ? super LicensingFacade> S;
    private final Future<? extends Project> F;
    private final com.intellij.ide.U.L a;
    private final String L;
    private final File z;
    private final Collection<com.intellij.ide.U.j.i> D;
    private final String T;
    private volatile boolean H;
    private static final String[] b;
    private static final String[] c;

    // unpacks the encrypted string table
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        outer: while (true) {
            int seed = 67;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    b = decoded;
                                    c = new String[13];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 63;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mask = seedCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int maskValue = mask;
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 29;
                                break;
                            case 1:
                                salt = 30;
                                break;
                            case 2:
                                salt = 90;
                                break;
                            case 3:
                                salt = 60;
                                break;
                            case 4:
                                salt = 70;
                                break;
                            case 5:
                                salt = 21;
                                break;
                            default:
                                salt = 14;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (maskValue ^ salt));
                        index++;
                        if (seedCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        mask = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }

    public x(com.intellij.ide.U.L termsOfService, int productId, String locale, Collection schemePackageHelper, String userName,
            Future pendingProject, BiConsumer onSuccess, BiConsumer onFailure, @NotNull int keyHigh, int keyMid,
            @NotNull File licenseFile, int keyLow) {
        // the three key parts form one 64-bit key
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long superKey = key ^ 0x6aa3b9d1264bL;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long providerKey = key ^ 0x68437236c9c0L;
        int providerKeyHigh = (int) (providerKey >>> 32);
        int providerKeyMid = (int) (providerKey << 32 >>> 48);
        int providerKeyLow = (int) (providerKey << 48 >>> 48);
        long watcherKey = key ^ 0x54230d346c17L;
        int watcherKeyHigh = (int) (watcherKey >>> 32);
        int watcherKeyMid = (int) (watcherKey << 32 >>> 48);
        int watcherKeyLow = (int) (watcherKey << 48 >>> 48);
        long nameKey = key ^ 0x32676088913bL;
        long stateKey = key ^ 0x7de40d407614L;
        int stateKeyHigh = (int) (stateKey >>> 32);
        int stateKeyMid = (int) (stateKey << 32 >>> 48);
        int stateKeyLow = (int) (stateKey << 48 >>> 48);
        long holderKey = key ^ 0x3155d084f841L;
        if (licenseFile == null) {
            h(0);
        }
        super(superKeyHigh, superKeyMid, superKeyLow, new UN(() -> null));
        try {
            q1.c(-66206813044635815L, key).setBoolean(this, true);
            this.a = termsOfService;
            T = userName;
            Object[] args = q1.a(schemePackageHelper);
            Method method = q1.d(-65572468269967881L, key);
            Collection copied;
            try {
                copied = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            D = copied;
            F = pendingProject;
            L = locale;
            this.z = licenseFile;
            P = new U0(providerKeyHigh, providerKeyMid, termsOfService, providerKeyLow, locale, productId);
            C = new com.intellij.ide.U.W(watcherKeyHigh, watcherKeyMid, termsOfService, watcherKeyLow);
            Object[] nameArgs = q1.a(nameKey);
            Method nameMethod = q1.d(-66285450925955277L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(termsOfService, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            m = new com.intellij.ide.U.n.b(holderKey, new com.intellij.ide.U.j.M(stateKeyHigh, stateKeyMid, name, stateKeyLow));
            E = onSuccess;
            S = onFailure;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected boolean W(long cost) {
        try {
            return q1.c(5534511496073589891L, cost).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public com.intellij.ide.U.T j_3(long key) {
        try {
            return (com.intellij.ide.U.T) q1.c(-928199179911444742L, key).get(this);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.U.W j_17(long collector) {
        try {
            try {
                com.intellij.ide.U.W result = (com.intellij.ide.U.W) q1.c(-3590278252139217277L, collector).get(this);
                if (collector >= 0L && result == null) {
                    Object[] args = q1.a(1);
                    Method method = q1.d(-3592114391985017316L, collector);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public String j_7(int collector, int cost, int kind) {
        try {
            long key = (long) collector << 32 | (long) cost << 48 >>> 32 | (long) kind << 48 >>> 48;
            Object[] args = q1.a(c(-295693920 - 26577, 295693920 + 29536, (int) key), key ^ 0x77b2063cd631L,
                    new Object[]{(String) q1.c(621334400405578134L, key).get(this)
                    + c(-295693920 - 26578, -295693920 - 10428, (int) key)});
            Method method = q1.d(621222492615414095L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.U.r j_9(int collector, int cost, int kind) {
        try {
            long key = (long) collector << 32 | (long) cost << 48 >>> 32 | (long) kind << 48 >>> 48;
            try {
                com.intellij.ide.U.r result = (com.intellij.ide.U.r) q1.c(-4510420049251830442L, key).get(this);
                if (result == null) {
                    Object[] args = q1.a(2);
                    Method method = q1.d(-4508828448535207593L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected final boolean J(int collector, int cost, int kind) {
        return false;
    }

    @Override
    public void j(@NotNull int cost, int collector, @NotNull com.intellij.ide.U.B action, int code) {
        try {
            long key = (long) cost << 32 | (long) collector << 48 >>> 32 | (long) code << 48 >>> 48;
            long performKey = key ^ 0x361c1a6907ddL;
            long tasksKey = key ^ 0x5c6c6bf05eafL;
            long collectKey = key ^ 0x6cff69762f88L;
            long notifyKey = key ^ 0x54050a554013L;
            int notifyKeyHigh = (int) (notifyKey >>> 32);
            int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
            int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
            long delayKey = key ^ 0x40b5d08d9dfdL;
            long scheduleKey = key ^ 0x11994ba97cceL;
            long resultKey = key ^ 0xec8d265c466L;
            long dispatchKey = key ^ 0x7df61345f6eaL;
            int[] guard = k.j_16();
            Throwable failure;
            failed: {
                com.intellij.ide.U.B target;
                checked: {
                    nullChecked: {
                        IllegalArgumentException error;
                        try {
                            target = action;
                            if (guard != null) {
                                break checked;
                            }
                            try {
                                if (target == null) {
                                    Object[] args = q1.a(3);
                                    Method method = q1.d(6918699969901985854L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break nullChecked;
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw b(e);
                            } catch (IllegalArgumentException inner) {
                                error = inner;
                            }
                        }
                        throw b(error);
                    }
                    try {
                        target = action;
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                }
                try {
                    Object[] args = q1.a(performKey);
                    Method method = q1.d(6918883351179698652L, key);
                    com.intellij.ide.U.B receiver = target;
                    try {
                        method.invoke(receiver, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                Object[] args = q1.a((Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 14351870651840L;
                        Object[] sourceArgs = q1.a(lambdaKey ^ 0x53510f9b0cabL, q1.c(-1420432632636941539L, lambdaKey).get(this));
                        Method sourceMethod = q1.d(-1420374113703630775L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = q1.a(source, (Function<com.intellij.ide.U.j.i, w>) item -> {
                            try {
                                long itemKey = 136009854035896L;
                                long fileKey = itemKey ^ 0x7852da213c5dL;
                                long taskKey = itemKey ^ 0x2746feddb04eL;
                                return new w((int) (taskKey >>> 32), this, (int) (taskKey << 32 >>> 48), item,
                                        (int) (taskKey << 48 >>> 48),
                                        new com.intellij.ide.U.j.n(item,
                                        (String) q1.c(2752330442794912552L, itemKey).get(this), fileKey,
                                        (File) q1.c(2752487120440698749L, itemKey).get(this)));
                            } catch (Throwable t) {
                                throw rethrow$(t);
                            }
                        });
                        Method mapMethod = q1.d(-1420253358319681050L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }, tasksKey);
                Method method = q1.d(6918813669068399445L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = q1.a(true, null, collectKey);
                Method collectMethod = q1.d(6919069475765247627L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current;
                InvocationTargetException invocationError;
                resolved: {
                    fromTask: {
                        IllegalArgumentException error;
                        rejected: {
                            pending: {
                                IllegalArgumentException cause;
                                try {
                                    q1.c(6919659457592290948L, key).setBoolean(this, true);
                                    current = collection;
                                    if (collector < 0) {
                                        break resolved;
                                    }
                                    if (guard != null) {
                                        break fromTask;
                                    }
                                    try {
                                        Object[] checkArgs = q1.d();
                                        Method checkMethod = q1.d(6919774414171922106L, key);
                                        Object candidate = current;
                                        boolean matches;
                                        try {
                                            matches = (Boolean) checkMethod.invoke(candidate, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (matches) {
                                            try {
                                                Object[] notifyArgs = q1.a(notifyKeyHigh, notifyKeyMid, q1.c(6918977728474126108L, key).get(null), notifyKeyLow);
                                                Method notifyMethod = q1.d(6919202189519639641L, key);
                                                try {
                                                    notifyMethod.invoke(this, notifyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (guard == null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException e) {
                                                error = e;
                                                break rejected;
                                            }
                                        }
                                        break pending;
                                    } catch (IllegalArgumentException e) {
                                        cause = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw b(e);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                    }
                                }
                                try {
                                    throw b(cause);
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                    break rejected;
                                }
                            }
                            try {
                                Object scheduler = q1.c(6919129177676837679L, key).get(this);
                                Object[] delayArgs = q1.a(delayKey);
                                Method delayMethod = q1.d(6918202810597303398L, key);
                                long interval;
                                try {
                                    interval = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] scheduleArgs = q1.a(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
                                Method scheduleMethod = q1.d(6918115582060290905L, key);
                                try {
                                    scheduleMethod.invoke(scheduler, scheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] iteratorArgs = q1.d();
                                Method iteratorMethod = q1.d(6918744636245968478L, key);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collection, iteratorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nextArgs = q1.d();
                                Method nextMethod = q1.d(6984361331712485590L, key);
                                try {
                                    current = nextMethod.invoke(iterator, nextArgs);
                                    break fromTask;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        }
                        throw b(error);
                    }
                    w task = (w) current;
                    Object[] resultArgs = q1.a(resultKey);
                    Method resultMethod = q1.d(6918350142959782386L, key);
                    try {
                        current = resultMethod.invoke(task, resultArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                com.intellij.ide.U.L result;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    result = (com.intellij.ide.U.L) current;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
                Object[] dispatchArgs = q1.a(q1.c(6919421072591157432L, key).get(this), dispatchKey,
                        (com.intellij.ide.U.n.M) application -> {
                    try {
                        long appKey = 17007278430317L;
                        long callKey = appKey ^ 0x146683b67092L;
                        Object[] callArgs = q1.a((int) (callKey >>> 32), (int) (callKey << 32 >>> 48), application, result,
                                (int) (callKey << 48 >>> 48), null);
                        Method callMethod = q1.d(1865735593955062216L, appKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
                Method dispatchMethod = q1.d(6918301769431905913L, key);
                try {
                    dispatchMethod.invoke(null, dispatchArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = q1.a((Iterable<Object>) () -> {
                try {
                    long lambdaKey = 14351870651840L;
                    Object[] sourceArgs = q1.a(lambdaKey ^ 0x53510f9b0cabL, q1.c(-1420432632636941539L, lambdaKey).get(this));
                    Method sourceMethod = q1.d(-1420374113703630775L, lambdaKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] mapArgs = q1.a(source, (Function<com.intellij.ide.U.j.i, w>) item -> {
                        try {
                            long itemKey = 136009854035896L;
                            long fileKey = itemKey ^ 0x7852da213c5dL;
                            long taskKey = itemKey ^ 0x2746feddb04eL;
                            return new w((int) (taskKey >>> 32), this, (int) (taskKey << 32 >>> 48), item,
                                    (int) (taskKey << 48 >>> 48),
                                    new com.intellij.ide.U.j.n(item, (String) q1.c(2752330442794912552L, itemKey).get(this),
                                    fileKey, (File) q1.c(2752487120440698749L, itemKey).get(this)));
                        } catch (Throwable t) {
                            throw rethrow$(t);
                        }
                    });
                    Method mapMethod = q1.d(-1420253358319681050L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }, tasksKey);
            Method method = q1.d(6918813669068399445L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = q1.a(true, null, collectKey);
            Method collectMethod = q1.d(6919069475765247627L, key);
            Collection collection;
            try {
                collection = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            done: {
                Object current;
                InvocationTargetException invocationError;
                resolved: {
                    fromTask: {
                        IllegalArgumentException error;
                        pending: {
                            IllegalArgumentException cause;
                            rejected: {
                                try {
                                    q1.c(6919659457592290948L, key).setBoolean(this, true);
                                    current = collection;
                                    if (code <= 0) {
                                        break resolved;
                                    }
                                    if (guard != null) {
                                        break fromTask;
                                    }
                                    Object[] checkArgs = q1.d();
                                    Method checkMethod = q1.d(6919774414171922106L, key);
                                    Object candidate = current;
                                    boolean matches;
                                    try {
                                        matches = (Boolean) checkMethod.invoke(candidate, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!matches) {
                                        break pending;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw b(e);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                        break rejected;
                                    }
                                }
                                try {
                                    try {
                                        Object[] notifyArgs = q1.a(notifyKeyHigh, notifyKeyMid, q1.c(6918977728474126108L, key).get(null), notifyKeyLow);
                                        Method notifyMethod = q1.d(6919202189519639641L, key);
                                        try {
                                            notifyMethod.invoke(this, notifyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guard != null) {
                                            break pending;
                                        }
                                        break done;
                                    } catch (IllegalArgumentException e) {
                                        cause = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                    throw b(error);
                                }
                            }
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException e) {
                                error = e;
                                throw b(error);
                            }
                        }
                        try {
                            Object scheduler = q1.c(6919129177676837679L, key).get(this);
                            Object[] delayArgs = q1.a(delayKey);
                            Method delayMethod = q1.d(6918202810597303398L, key);
                            long interval;
                            try {
                                interval = (Long) delayMethod.invoke(null, delayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] scheduleArgs = q1.a(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
                            Method scheduleMethod = q1.d(6918115582060290905L, key);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = q1.d();
                            Method iteratorMethod = q1.d(6918744636245968478L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collection, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = q1.d();
                            Method nextMethod = q1.d(6984361331712485590L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                                break fromTask;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw b(error);
                    }
                    w task = (w) current;
                    Object[] resultArgs = q1.a(resultKey);
                    Method resultMethod = q1.d(6918350142959782386L, key);
                    try {
                        current = resultMethod.invoke(task, resultArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                com.intellij.ide.U.L result;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    result = (com.intellij.ide.U.L) current;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
                Object[] dispatchArgs = q1.a(q1.c(6919421072591157432L, key).get(this), dispatchKey,
                        (com.intellij.ide.U.n.M) application -> {
                    try {
                        long appKey = 17007278430317L;
                        long callKey = appKey ^ 0x146683b67092L;
                        Object[] callArgs = q1.a((int) (callKey >>> 32), (int) (callKey << 32 >>> 48), application, result,
                                (int) (callKey << 48 >>> 48), null);
                        Method callMethod = q1.d(1865735593955062216L, appKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
                Method dispatchMethod = q1.d(6918301769431905913L, key);
                try {
                    dispatchMethod.invoke(null, dispatchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected final void h(long collector) {
        try {
            long notifyKey = collector ^ 0x19fc4767da1fL;
            Object[] args = q1.a((int) (notifyKey >>> 32), false, (int) (notifyKey << 32 >>> 48), (int) (notifyKey << 48 >>> 48));
            Method method = q1.d(1528213136233358672L, collector);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected final void U_4(long collector) {
        try {
            long notifyKey = collector ^ 0x70df39409415L;
            Object[] args = q1.a((int) (notifyKey >>> 32), true, (int) (notifyKey << 32 >>> 48), (int) (notifyKey << 48 >>> 48));
            Method method = q1.d(6575014539843152730L, collector);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private void j(int optStatus, boolean flag, int noLicenseErrorCode, int keyLow) {
        long key = (long) optStatus << 32 | (long) noLicenseErrorCode << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        int[] guard = k.j_16();
        try {
            Object pending = q1.c(-3520789574992963683L, key).get(this);
            Object[] args = q1.a(10L, TimeUnit.MILLISECONDS);
            Method method = q1.d(-3521141121969959211L, key);
            Object value;
            try {
                value = method.invoke(pending, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            Project checkedProject;
            try {
                checkedProject = project;
                if (guard == null) {
                    if (checkedProject == null) {
                        return;
                    }
                    checkedProject = project;
                }
            } catch (Throwable e) {
                throw b(e);
            }
            if (!checkedProject.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application target;
                try {
                    target = application;
                    if (optStatus < 0) {
                        return;
                    }
                    if (guard == null) {
                        if (target == null) {
                            return;
                        }
                        target = application;
                    }
                } catch (Throwable e) {
                    throw b(e);
                }
                Object[] invokeArgs = q1.a((Runnable) () -> {
                    try {
                        long runKey = 34024665570668L;
                        try {
                            if (!project.isDisposed()) {
                                Object callback = q1.c(-2527993083118236260L, runKey).get(this);
                                Object[] callbackArgs = q1.a(project, Boolean.valueOf(flag));
                                Method callbackMethod = q1.d(-2528073911992158929L, runKey);
                                try {
                                    callbackMethod.invoke(callback, callbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e) {
                            throw b(e);
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }, ModalityState.nonModal());
                Method invokeMethod = q1.d(-3473705491144353770L, key);
                Application receiver = target;
                try {
                    invokeMethod.invoke(receiver, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred j_4(long collector) {
        try {
            long superKey = collector ^ 0L;
            long asyncKey = collector ^ 0x656874ba117dL;
            int[] guard = k.j_16();
            Deferred deferred = super.j_4(superKey);
            int[] guardCopy = guard;
            IllegalArgumentException error;
            IllegalArgumentException rethrown;
            failed: {
                useSuper: {
                    boolean done;
                    checked: {
                        IllegalArgumentException stateError;
                        try {
                            Object state = q1.c(-4708841704720751080L, collector).get(this);
                            Object[] args = q1.d();
                            Method method = q1.d(-4710476792092947015L, collector);
                            try {
                                done = (Boolean) method.invoke(state, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (guardCopy != null) {
                                break checked;
                            }
                            if (!done) {
                                break useSuper;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw b(e);
                            } catch (IllegalArgumentException inner) {
                                stateError = inner;
                                throw b(stateError);
                            }
                        }
                        try {
                            Object state = q1.c(-4708841704720751080L, collector).get(this);
                            Object[] args = q1.d();
                            Method method = q1.d(-4710406203746398259L, collector);
                            try {
                                done = (Boolean) method.invoke(state, args);
                                break checked;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            stateError = e;
                        }
                        throw b(stateError);
                    }
                    try {
                        if (done) {
                            break useSuper;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        break failed;
                    }
                    try {
                        Object[] args = q1.a(GlobalScope.INSTANCE, asyncKey, deferred, (Function<Object, Object>) value -> {
                            try {
                                long resultKey = 34898882712695L;
                                int[] lambdaGuard = k.j_16();
                                Object returned;
                                handled: {
                                    try {
                                        returned = value;
                                        if (lambdaGuard != null) {
                                            return returned;
                                        }
                                        if (!(returned instanceof LicensingFacade)) {
                                            break handled;
                                        }
                                    } catch (Throwable e) {
                                        throw b(e);
                                    }
                                    try {
                                        Object projectSource = q1.c(-3028687273299718839L, resultKey).get(this);
                                        Object[] projectArgs = q1.d();
                                        Method projectMethod = q1.d(-3029148516408447903L, resultKey);
                                        Object projectValue;
                                        try {
                                            projectValue = projectMethod.invoke(projectSource, projectArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] invokeArgs = q1.a((Runnable) () -> {
                                            try {
                                                long runKey = 15000774297641L;
                                                Object callback = q1.c(-3913709901325716976L, runKey).get(this);
                                                Object[] callbackArgs = q1.a(project, (LicensingFacade) value);
                                                Method callbackMethod = q1.d(-3913793559092895638L, runKey);
                                                try {
                                                    callbackMethod.invoke(callback, callbackArgs);
                                                    return;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Throwable t) {
                                                throw rethrow$(t);
                                            }
                                        }, ModalityState.any());
                                        Method invokeMethod = q1.d(-3089822068354039102L, resultKey);
                                        try {
                                            invokeMethod.invoke(application, invokeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {}
                                }
                                returned = value;
                                return returned;
                            } catch (Throwable t) {
                                throw rethrow$(t);
                            }
                        });
                        Method method = q1.d(-4710304212418403396L, collector);
                        Deferred result;
                        try {
                            result = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (collector >= 0L && result == null) {
                            Object[] reportArgs = q1.a(5);
                            Method reportMethod = q1.d(-4709563091024257378L, collector);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return result;
                    } catch (IllegalArgumentException e) {
                        throw b(e);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        break failed;
                    }
                    Object[] args = q1.a(4);
                    Method method = q1.d(-4709563091024257378L, collector);
                    try {
                        method.invoke(null, args);
                        return deferred;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    rethrown = e;
                    throw b(rethrown);
                }
            }
            try {
                throw b(error);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw b(rethrown);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected void j_18(long collector) {
        try {
            long stopKey = collector ^ 0x265e3cd6c878L;
            int stopKeyHigh = (int) (stopKey >>> 32);
            int stopKeyMid = (int) (stopKey << 32 >>> 48);
            int stopKeyLow = (int) (stopKey << 48 >>> 48);
            long superKey = collector ^ 0L;
            try {
                q1.c(-5062138384966237710L, collector).setBoolean(this, false);
                Object[] args = q1.a(stopKeyHigh, stopKeyMid, stopKeyLow, q1.c(-5062723829584370256L, collector).get(this));
                Method method = q1.d(-5065878018067470796L, collector);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.j_18(superKey);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static void h(int itemType) {
        try {
            long key = 83431384164255L;
            int[] guard = k.j_16();
            String format;
            chosen: {
                try {
                    switch (itemType) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = c(-1644404220 + -(char) -9540, -1644404220 + -(char) -17461, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw b(e);
                }
                format = c(-1644404220 + -(char) -9541, -1644404220 + -(char) -24587, (int) key);
            }
            int argCount;
            counted: {
                IllegalArgumentException error;
                try {
                    argCount = itemType;
                    if (guard != null) {
                        break counted;
                    }
                    switch (argCount) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            argCount = 2;
                            break counted;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw b(e);
                    } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw b(error);
                    }
                }
                try {
                    argCount = 3;
                    break counted;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw b(error);
            }
            Object[] args;
            firstFilled: {
                IllegalArgumentException error;
                firstOfThree: {
                    IllegalArgumentException failure;
                    firstRethrow: {
                        firstOfTwo: {
                            IllegalArgumentException cause;
                            firstSwitch: {
                                try {
                                    args = new Object[argCount];
                                    if (guard != null) {
                                        break firstFilled;
                                    }
                                    switch (itemType) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstOfTwo;
                                        case 3:
                                            break firstOfThree;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw b(e);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                        break firstSwitch;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = c(-1644404220 + -(char) -9546, 1644404220 + (char) -22076, (int) key);
                                        if (guard != null) {
                                            break firstOfTwo;
                                        }
                                        break firstFilled;
                                    } catch (IllegalArgumentException e) {
                                        cause = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    break firstRethrow;
                                }
                            }
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break firstRethrow;
                            }
                        }
                        try {
                            try {
                                args[0] = c(-1644404220 + -(char) -9547, 1644404220 + (char) -31916, (int) key);
                                if (guard != null) {
                                    break firstOfThree;
                                }
                                break firstFilled;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(failure);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw b(error);
                    }
                }
                try {
                    args[0] = c(-1644404220 + -(char) -9544, 1644404220 + 30629, (int) key);
                    break firstFilled;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw b(error);
            }
            secondFilled: {
                IllegalArgumentException error;
                secondOfLast: {
                    IllegalArgumentException failure;
                    secondRethrow: {
                        secondOfTwo: {
                            IllegalArgumentException cause;
                            secondSwitch: {
                                try {
                                    switch (itemType) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondOfTwo;
                                        case 4:
                                        case 5:
                                            break secondOfLast;
                                        default:
                                            args[1] = c(-1644404220 + -(char) -9545, 1644404220 + (char) -23801, (int) key);
                                            if (guard != null) {
                                                break;
                                            }
                                            break secondFilled;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw b(e);
                                    } catch (IllegalArgumentException inner) {
                                        cause = inner;
                                        break secondSwitch;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = c(-1644404220 + -(char) -9534, 1644404220 + 31980, (int) key);
                                        if (guard != null) {
                                            break secondOfTwo;
                                        }
                                        break secondFilled;
                                    } catch (IllegalArgumentException e) {
                                        cause = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    break secondRethrow;
                                }
                            }
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break secondRethrow;
                            }
                        }
                        try {
                            try {
                                args[1] = c(-1644404220 + -(char) -9535, 1644404220 + (char) -13178, (int) key);
                                if (guard != null) {
                                    break secondOfLast;
                                }
                                break secondFilled;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(failure);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw b(error);
                    }
                }
                try {
                    args[1] = c(-1644404220 + -(char) -9532, -1644404220 + -(char) -20670, (int) key);
                    break secondFilled;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw b(error);
            }
            thirdFilled: {
                IllegalArgumentException error;
                thirdOfThree: {
                    IllegalArgumentException failure;
                    thirdRethrow: {
                        try {
                            switch (itemType) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdOfThree;
                                default:
                                    args[2] = c(-1644404220 + -(char) -9533, -1644404220 - 26913, (int) key);
                                    if (guard != null) {
                                        break;
                                    }
                                    break thirdFilled;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw b(e);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                break thirdRethrow;
                            }
                        }
                        try {
                            try {
                                if (guard != null) {
                                    break thirdOfThree;
                                }
                                break thirdFilled;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(failure);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw b(error);
                    }
                }
                try {
                    args[2] = c(-1644404220 + -(char) -9538, -1644404220 - 31670, (int) key);
                    break thirdFilled;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw b(error);
            }
            RuntimeException exception;
            created: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (itemType) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (IllegalArgumentException e) {
                    throw b(e);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static Throwable b(Throwable e) {
        return e;
    }

    // decrypts and caches an entry of the string table
    private static String c(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffa0d5) & 0xffff;
        if (x.c[index] == null) {
            char[] chars = b[index].toCharArray();
            int decodingKey;
            switch (chars[0] & 0xff) {
                case 0:
                    decodingKey = 156;
                    break;
                case 1:
                    decodingKey = 39;
                    break;
                case 2:
                    decodingKey = 229;
                    break;
                case 3:
                    decodingKey = 236;
                    break;
                case 4:
                    decodingKey = 180;
                    break;
                case 5:
                    decodingKey = 7;
                    break;
                case 6:
                    decodingKey = 231;
                    break;
                case 7:
                    decodingKey = 96;
                    break;
                case 8:
                    decodingKey = 207;
                    break;
                case 9:
                    decodingKey = 69;
                    break;
                case 10:
                    decodingKey = 42;
                    break;
                case 11:
                    decodingKey = 150;
                    break;
                case 12:
                    decodingKey = 61;
                    break;
                case 13:
                    decodingKey = 5;
                    break;
                case 14:
                    decodingKey = 115;
                    break;
                case 15:
                    decodingKey = 237;
                    break;
                case 16:
                    decodingKey = 244;
                    break;
                case 17:
                    decodingKey = 87;
                    break;
                case 18:
                    decodingKey = 2;
                    break;
                case 19:
                    decodingKey = 191;
                    break;
                case 20:
                    decodingKey = 232;
                    break;
                case 21:
                    decodingKey = 86;
                    break;
                case 22:
                    decodingKey = 4;
                    break;
                case 23:
                    decodingKey = 160;
                    break;
                case 24:
                    decodingKey = 74;
                    break;
                case 25:
                    decodingKey = 12;
                    break;
                case 26:
                    decodingKey = 196;
                    break;
                case 27:
                    decodingKey = 241;
                    break;
                case 28:
                    decodingKey = 123;
                    break;
                case 29:
                    decodingKey = 79;
                    break;
                case 30:
                    decodingKey = 217;
                    break;
                case 31:
                    decodingKey = 81;
                    break;
                case 32:
                    decodingKey = 18;
                    break;
                case 33:
                    decodingKey = 15;
                    break;
                case 34:
                    decodingKey = 130;
                    break;
                case 35:
                    decodingKey = 239;
                    break;
                case 36:
                    decodingKey = 176;
                    break;
                case 37:
                    decodingKey = 21;
                    break;
                case 38:
                    decodingKey = 144;
                    break;
                case 39:
                    decodingKey = 240;
                    break;
                case 40:
                    decodingKey = 165;
                    break;
                case 41:
                    decodingKey = 78;
                    break;
                case 42:
                    decodingKey = 101;
                    break;
                case 43:
                    decodingKey = 186;
                    break;
                case 44:
                    decodingKey = 142;
                    break;
                case 45:
                    decodingKey = 16;
                    break;
                case 46:
                    decodingKey = 83;
                    break;
                case 47:
                    decodingKey = 213;
                    break;
                case 48:
                    decodingKey = 134;
                    break;
                case 49:
                    decodingKey = 97;
                    break;
                case 50:
                    decodingKey = 13;
                    break;
                case 51:
                    decodingKey = 20;
                    break;
                case 52:
                    decodingKey = 109;
                    break;
                case 53:
                    decodingKey = 141;
                    break;
                case 54:
                    decodingKey = 168;
                    break;
                case 55:
                    decodingKey = 209;
                    break;
                case 56:
                    decodingKey = 197;
                    break;
                case 57:
                    decodingKey = 113;
                    break;
                case 58:
                    decodingKey = 106;
                    break;
                case 59:
                    decodingKey = 17;
                    break;
                case 60:
                    decodingKey = 92;
                    break;
                case 61:
                    decodingKey = 33;
                    break;
                case 62:
                    decodingKey = 219;
                    break;
                case 63:
                    decodingKey = 185;
                    break;
                case 64:
                    decodingKey = 70;
                    break;
                case 65:
                    decodingKey = 88;
                    break;
                case 66:
                    decodingKey = 66;
                    break;
                case 67:
                    decodingKey = 172;
                    break;
                case 68:
                    decodingKey = 37;
                    break;
                case 69:
                    decodingKey = 195;
                    break;
                case 70:
                    decodingKey = 131;
                    break;
                case 71:
                    decodingKey = 152;
                    break;
                case 72:
                    decodingKey = 189;
                    break;
                case 73:
                    decodingKey = 246;
                    break;
                case 74:
                    decodingKey = 47;
                    break;
                case 75:
                    decodingKey = 226;
                    break;
                case 76:
                    decodingKey = 205;
                    break;
                case 77:
                    decodingKey = 35;
                    break;
                case 78:
                    decodingKey = 242;
                    break;
                case 79:
                    decodingKey = 50;
                    break;
                case 80:
                    decodingKey = 216;
                    break;
                case 81:
                    decodingKey = 198;
                    break;
                case 82:
                    decodingKey = 154;
                    break;
                case 83:
                    decodingKey = 245;
                    break;
                case 84:
                    decodingKey = 220;
                    break;
                case 85:
                    decodingKey = 238;
                    break;
                case 86:
                    decodingKey = 120;
                    break;
                case 87:
                    decodingKey = 28;
                    break;
                case 88:
                    decodingKey = 89;
                    break;
                case 89:
                    decodingKey = 235;
                    break;
                case 90:
                    decodingKey = 118;
                    break;
                case 91:
                    decodingKey = 225;
                    break;
                case 92:
                    decodingKey = 114;
                    break;
                case 93:
                    decodingKey = 233;
                    break;
                case 94:
                    decodingKey = 228;
                    break;
                case 95:
                    decodingKey = 85;
                    break;
                case 96:
                    decodingKey = 71;
                    break;
                case 97:
                    decodingKey = 68;
                    break;
                case 98:
                    decodingKey = 27;
                    break;
                case 99:
                    decodingKey = 177;
                    break;
                case 100:
                    decodingKey = 183;
                    break;
                case 101:
                    decodingKey = 76;
                    break;
                case 102:
                    decodingKey = 55;
                    break;
                case 103:
                    decodingKey = 3;
                    break;
                case 104:
                    decodingKey = 147;
                    break;
                case 105:
                    decodingKey = 127;
                    break;
                case 106:
                    decodingKey = 151;
                    break;
                case 107:
                    decodingKey = 40;
                    break;
                case 108:
                    decodingKey = 250;
                    break;
                case 109:
                    decodingKey = 179;
                    break;
                case 110:
                    decodingKey = 9;
                    break;
                case 111:
                    decodingKey = 199;
                    break;
                case 112:
                    decodingKey = 170;
                    break;
                case 113:
                    decodingKey = 159;
                    break;
                case 114:
                    decodingKey = 64;
                    break;
                case 115:
                    decodingKey = 45;
                    break;
                case 116:
                    decodingKey = 126;
                    break;
                case 117:
                    decodingKey = 117;
                    break;
                case 118:
                    decodingKey = 166;
                    break;
                case 119:
                    decodingKey = 65;
                    break;
                case 120:
                    decodingKey = 224;
                    break;
                case 121:
                    decodingKey = 124;
                    break;
                case 122:
                    decodingKey = 122;
                    break;
                case 123:
                    decodingKey = 212;
                    break;
                case 124:
                    decodingKey = 227;
                    break;
                case 125:
                    decodingKey = 108;
                    break;
                case 126:
                    decodingKey = 82;
                    break;
                case 127:
                    decodingKey = 221;
                    break;
                case 128:
                    decodingKey = 194;
                    break;
                case 129:
                    decodingKey = 155;
                    break;
                case 130:
                    decodingKey = 14;
                    break;
                case 131:
                    decodingKey = 135;
                    break;
                case 132:
                    decodingKey = 57;
                    break;
                case 133:
                    decodingKey = 99;
                    break;
                case 134:
                    decodingKey = 111;
                    break;
                case 135:
                    decodingKey = 253;
                    break;
                case 136:
                    decodingKey = 248;
                    break;
                case 137:
                    decodingKey = 204;
                    break;
                case 138:
                    decodingKey = 153;
                    break;
                case 139:
                    decodingKey = 214;
                    break;
                case 140:
                    decodingKey = 60;
                    break;
                case 141:
                    decodingKey = 211;
                    break;
                case 142:
                    decodingKey = 23;
                    break;
                case 143:
                    decodingKey = 164;
                    break;
                case 144:
                    decodingKey = 44;
                    break;
                case 145:
                    decodingKey = 140;
                    break;
                case 146:
                    decodingKey = 93;
                    break;
                case 147:
                    decodingKey = 52;
                    break;
                case 148:
                    decodingKey = 104;
                    break;
                case 149:
                    decodingKey = 51;
                    break;
                case 150:
                    decodingKey = 125;
                    break;
                case 151:
                    decodingKey = 223;
                    break;
                case 152:
                    decodingKey = 10;
                    break;
                case 153:
                    decodingKey = 145;
                    break;
                case 154:
                    decodingKey = 8;
                    break;
                case 155:
                    decodingKey = 251;
                    break;
                case 156:
                    decodingKey = 1;
                    break;
                case 157:
                    decodingKey = 184;
                    break;
                case 158:
                    decodingKey = 62;
                    break;
                case 159:
                    decodingKey = 230;
                    break;
                case 160:
                    decodingKey = 24;
                    break;
                case 161:
                    decodingKey = 234;
                    break;
                case 162:
                    decodingKey = 48;
                    break;
                case 163:
                    decodingKey = 203;
                    break;
                case 164:
                    decodingKey = 49;
                    break;
                case 165:
                    decodingKey = 138;
                    break;
                case 166:
                    decodingKey = 136;
                    break;
                case 167:
                    decodingKey = 181;
                    break;
                case 168:
                    decodingKey = 208;
                    break;
                case 169:
                    decodingKey = 77;
                    break;
                case 170:
                    decodingKey = 11;
                    break;
                case 171:
                    decodingKey = 249;
                    break;
                case 172:
                    decodingKey = 34;
                    break;
                case 173:
                    decodingKey = 132;
                    break;
                case 174:
                    decodingKey = 29;
                    break;
                case 175:
                    decodingKey = 193;
                    break;
                case 176:
                    decodingKey = 103;
                    break;
                case 177:
                    decodingKey = 59;
                    break;
                case 178:
                    decodingKey = 31;
                    break;
                case 179:
                    decodingKey = 255;
                    break;
                case 180:
                    decodingKey = 112;
                    break;
                case 181:
                    decodingKey = 100;
                    break;
                case 182:
                    decodingKey = 58;
                    break;
                case 183:
                    decodingKey = 91;
                    break;
                case 184:
                    decodingKey = 146;
                    break;
                case 185:
                    decodingKey = 32;
                    break;
                case 186:
                    decodingKey = 67;
                    break;
                case 187:
                    decodingKey = 247;
                    break;
                case 188:
                    decodingKey = 161;
                    break;
                case 189:
                    decodingKey = 98;
                    break;
                case 190:
                    decodingKey = 143;
                    break;
                case 191:
                    decodingKey = 139;
                    break;
                case 192:
                    decodingKey = 192;
                    break;
                case 193:
                    decodingKey = 116;
                    break;
                case 194:
                    decodingKey = 26;
                    break;
                case 195:
                    decodingKey = 119;
                    break;
                case 196:
                    decodingKey = 178;
                    break;
                case 197:
                    decodingKey = 148;
                    break;
                case 198:
                    decodingKey = 6;
                    break;
                case 199:
                    decodingKey = 188;
                    break;
                case 200:
                    decodingKey = 187;
                    break;
                case 201:
                    decodingKey = 167;
                    break;
                case 202:
                    decodingKey = 202;
                    break;
                case 203:
                    decodingKey = 137;
                    break;
                case 204:
                    decodingKey = 173;
                    break;
                case 205:
                    decodingKey = 43;
                    break;
                case 206:
                    decodingKey = 54;
                    break;
                case 207:
                    decodingKey = 133;
                    break;
                case 208:
                    decodingKey = 90;
                    break;
                case 209:
                    decodingKey = 107;
                    break;
                case 210:
                    decodingKey = 182;
                    break;
                case 211:
                    decodingKey = 174;
                    break;
                case 212:
                    decodingKey = 0;
                    break;
                case 213:
                    decodingKey = 56;
                    break;
                case 214:
                    decodingKey = 72;
                    break;
                case 215:
                    decodingKey = 200;
                    break;
                case 216:
                    decodingKey = 110;
                    break;
                case 217:
                    decodingKey = 84;
                    break;
                case 218:
                    decodingKey = 206;
                    break;
                case 219:
                    decodingKey = 157;
                    break;
                case 220:
                    decodingKey = 128;
                    break;
                case 221:
                    decodingKey = 222;
                    break;
                case 222:
                    decodingKey = 94;
                    break;
                case 223:
                    decodingKey = 121;
                    break;
                case 224:
                    decodingKey = 171;
                    break;
                case 225:
                    decodingKey = 41;
                    break;
                case 226:
                    decodingKey = 215;
                    break;
                case 227:
                    decodingKey = 75;
                    break;
                case 228:
                    decodingKey = 46;
                    break;
                case 229:
                    decodingKey = 53;
                    break;
                case 230:
                    decodingKey = 163;
                    break;
                case 231:
                    decodingKey = 30;
                    break;
                case 232:
                    decodingKey = 210;
                    break;
                case 233:
                    decodingKey = 22;
                    break;
                case 234:
                    decodingKey = 129;
                    break;
                case 235:
                    decodingKey = 162;
                    break;
                case 236:
                    decodingKey = 201;
                    break;
                case 237:
                    decodingKey = 169;
                    break;
                case 238:
                    decodingKey = 175;
                    break;
                case 239:
                    decodingKey = 95;
                    break;
                case 240:
                    decodingKey = 243;
                    break;
                case 241:
                    decodingKey = 190;
                    break;
                case 242:
                    decodingKey = 80;
                    break;
                case 243:
                    decodingKey = 36;
                    break;
                case 244:
                    decodingKey = 149;
                    break;
                case 245:
                    decodingKey = 38;
                    break;
                case 246:
                    decodingKey = 73;
                    break;
                case 247:
                    decodingKey = 252;
                    break;
                case 248:
                    decodingKey = 25;
                    break;
                case 249:
                    decodingKey = 102;
                    break;
                case 250:
                    decodingKey = 218;
                    break;
                case 251:
                    decodingKey = 63;
                    break;
                case 252:
                    decodingKey = 158;
                    break;
                case 253:
                    decodingKey = 254;
                    break;
                case 254:
                    decodingKey = 19;
                    break;
                default:
                    decodingKey = 105;
                    break;
            }
            int baseKey = decodingKey;
            int mixed;
            int k1 = ((mixed = salt ^ key) & 0xff) - baseKey;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((mixed & 0xffff) >>> 8) - baseKey;
            if (k2 < 0) {
                k2 += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[pos]) & 0xff;
                }
            }
            x.c[index] = new String(chars).intern();
        }
        return x.c[index];
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
