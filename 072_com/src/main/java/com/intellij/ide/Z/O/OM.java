package com.intellij.ide.Z.O;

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

// Fields and methods are mostly reached through co's keyed reflection lookups.
public class OM extends Op {
    private final com.intellij.ide.Z.r m;
    private final com.intellij.ide.Z.I w;
    private final com.intellij.ide.Z.k R;
    private final BiConsumer<? super Project, Boolean> o;
    private final BiConsumer<? super Project, ? super LicensingFacade> Q;
    private final Future<? extends Project> M;
    private final com.intellij.ide.Z.m u;
    private final String C;
    private final File K;
    private final Collection<com.intellij.ide.Z.X.L> i;
    private final String k;
    private volatile boolean c;
    private static final String[] g;
    private static final String[] h;

    // Builds the encrypted string table.
    static {
        String[] table = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        outer: while (true) {
            int seed = 26;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int end = limit;
                        char[] bufferRef = buffer;
                        int keyRef = key;
                        limit = end;
                        if (end <= pos) {
                            String decoded = new String(buffer).intern();
                            int remaining = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    g = table;
                                    h = new String[13];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 65;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char[] out = target;
                        int slot = at;
                        int keyNow = xorKey;
                        char ch = target[at];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 124;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 70;
                                break;
                            case 4:
                                mask = 72;
                                break;
                            case 5:
                                mask = 89;
                                break;
                            default:
                                mask = 34;
                                break;
                        }
                        out[slot] = (char) (ch ^ (keyNow ^ mask));
                        pos++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        at = key;
                    }
                }
            }
        }
    }

    public OM(com.intellij.ide.Z.m context, int id, String name, long key, Collection items, String tag,
            Future projectFuture, BiConsumer projectCallback, @NotNull BiConsumer licenseCallback,
            @NotNull File file) {
        long superKey = key ^ 0x1a56ea12f99fL;
        long settingsKey = key ^ 0x2f074de8d82fL;
        long sourceKey = key ^ 0x38a110edf3e4L;
        long packed = key ^ 0xab0008af5dbL;
        long packedHigh = packed >>> 32;
        int packedLow = (int) (packed << 32 >>> 32);
        long dataKey = key ^ 0x345cd305bdf1L;
        long reporterKey = key ^ 0x380ee4abf652L;
        if (file == null) {
            S(0);
        }
        super(new g(() -> null), superKey);
        try {
            co.c(8758553735837726743L, key).setBoolean(this, true);
            this.u = context;
            k = tag;
            Object[] args = co.a(items);
            Method method = co.d(8759340266940379631L, key);
            Collection copy;
            try {
                copy = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.i = copy;
            M = projectFuture;
            C = name;
            K = file;
            w = new y(context, name, id, settingsKey);
            m = new com.intellij.ide.Z.r(context, sourceKey);
            Object[] textArgs = co.a(packedHigh, packedLow);
            Method textMethod = co.d(8758630860258652137L, key);
            String text;
            try {
                text = (String) textMethod.invoke(context, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R = new com.intellij.ide.Z.p.Zo(new com.intellij.ide.Z.X.p(text, dataKey), reporterKey);
            this.o = projectCallback;
            Q = licenseCallback;
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    protected boolean A(long keyHigh, int keyLow) {
        try {
            return co.c(6981407198416937337L, keyHigh << 32 | (long) keyLow << 32 >>> 32).getBoolean(this);
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    public com.intellij.ide.Z.k Z_5(long key) {
        try {
            return (com.intellij.ide.Z.k) co.c(1294008605059970755L, key).get(this);
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.Z.r Z_6(long key) {
        try {
            try {
                com.intellij.ide.Z.r source = (com.intellij.ide.Z.r) co.c(-2494231535165725706L, key).get(this);
                if (key >= 0L && source == null) {
                    Object[] args = co.a(1);
                    Method method = co.d(-2492604206629237464L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return source;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    public String Z_7(long key) {
        try {
            Object[] args = co.a(key ^ 0x3ebc886e74d0L,
                    c(-811716510 + -(char) -21535, -811716510 + -(char) -32727, (int) key),
                    new Object[]{(String) co.c(4002136271656323948L, key).get(this)
                    + c(-811716510 + -(char) -21534, 811716510 + 22502, (int) key)});
            Method method = co.d(4002034048082756072L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.Z.I Z_8(long key) {
        try {
            try {
                com.intellij.ide.Z.I result = (com.intellij.ide.Z.I) co.c(8143504620209604610L, key).get(this);
                if (key >= 0L && result == null) {
                    Object[] args = co.a(2);
                    Method method = co.d(8145098025836470601L, key);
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
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    protected final boolean H(long key) {
        return false;
    }

    @Override
    public void Z(@NotNull long keyHigh, int keyLow, @NotNull com.intellij.ide.Z.K input) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long inputKey = key ^ 0x76f8182d4fa1L;
            long packedItems = key ^ 0x1e6e938680c1L;
            long itemsHigh = packedItems >>> 32;
            int itemsLow = (int) (packedItems << 32 >>> 32);
            long collectKey = key ^ 0x6c4b74e9f479L;
            long packedFinish = key ^ 0x41bf75737096L;
            long finishHigh = packedFinish >>> 32;
            int finishLow = (int) (packedFinish << 32 >>> 32);
            long delayKey = key ^ 0x4cdf436000aL;
            long scheduleKey = key ^ 0xb05a292fb2dL;
            long contextKey = key ^ 0x3a3b83c6dec4L;
            long runKey = key ^ 0x6889f7f21358L;
            int flag = Op.p();
            // The remaining steps also run when the call on the input fails; that failure is rethrown afterwards.
            Throwable failure;
            interrupted: {
                com.intellij.ide.Z.K checked;
                attach: {
                    inputChecked: {
                        IllegalArgumentException e1;
                        try {
                            checked = input;
                            if (flag != 0) {
                                break attach;
                            }
                            try {
                                if (checked == null) {
                                    Object[] reportArgs = co.a(3);
                                    Method reportMethod = co.d(5868327279893791024L, key);
                                    try {
                                        reportMethod.invoke(null, reportArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                break inputChecked;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                            }
                        }
                        throw b(e1);
                    }
                    try {
                        checked = input;
                    } catch (Throwable e1) {
                        failure = e1;
                        break interrupted;
                    }
                }
                try {
                    Object[] inputArgs = co.a(inputKey);
                    Method inputMethod = co.d(5868381300356064866L, key);
                    com.intellij.ide.Z.K receiver = checked;
                    try {
                        inputMethod.invoke(receiver, inputArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable e1) {
                    failure = e1;
                    break interrupted;
                }
                Object[] itemsArgs = co.a(itemsHigh, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 13326365198994L;
                        long packed = lambdaKey ^ 0x2fbf0a896252L;
                        Object[] sourceArgs = co.a(co.c(-8422932511500652893L, lambdaKey).get(this), packed >>> 32,
                                (int) (packed << 32 >>> 32));
                        Method sourceMethod = co.d(-8422892142951485990L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                        Object[] mapArgs = co.a(source, (Function<com.intellij.ide.Z.X.L, f>) item -> {
                            try {
                                long itemKey = 14848870548590L;
                                return new f(this, item, itemKey ^ 0x65eeceb801bdL,
                                        new com.intellij.ide.Z.X.O(itemKey ^ 0x1e37b7c90e5eL, item,
                                        (String) co.c(-8798810771002940941L, itemKey).get(this),
                                        (File) co.c(-8798735973899972707L, itemKey).get(this)));
                            } catch (Throwable x) {
                                throw rethrow(x);
                            }
                        });
                        Method mapMethod = co.d(-8423983005888662596L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable x) {
                        throw rethrow(x);
                    }
                }, itemsLow);
                Method itemsMethod = co.d(5868417299409417320L, key);
                try {
                    itemsMethod.invoke(this, itemsArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] collectArgs = co.a(true, null, collectKey);
                Method collectMethod = co.d(5868519439301772918L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object result;
                InvocationTargetException e1;
                direct: {
                    pickTask: {
                        IllegalArgumentException e2;
                        failed: {
                            schedule: {
                                IllegalArgumentException e3;
                                try {
                                    co.c(5869259862866855589L, key).setBoolean(this, true);
                                    result = collection;
                                    if (keyHigh <= 0L) {
                                        break direct;
                                    }
                                    if (flag != 0) {
                                        break pickTask;
                                    }
                                    try {
                                        Object[] emptyArgs = co.d();
                                        Method emptyMethod = co.d(5869215237974761674L, key);
                                        Object target = result;
                                        boolean empty;
                                        try {
                                            empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (empty) {
                                            try {
                                                Object[] finishArgs = co.a(finishHigh, co.c(5868549367488898613L, key).get(null), finishLow);
                                                Method finishMethod = co.d(5868658066508763636L, key);
                                                try {
                                                    finishMethod.invoke(this, finishArgs);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                                if (flag == 0) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException e4) {
                                                e2 = e4;
                                                break failed;
                                            }
                                        }
                                        break schedule;
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw b(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                    }
                                }
                                try {
                                    throw b(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break failed;
                                }
                            }
                            try {
                                Object scheduler = co.c(5868749504534513773L, key).get(this);
                                Object[] delayArgs = co.a(delayKey);
                                Method delayMethod = co.d(5869904722461362118L, key);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] scheduleArgs = co.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                                Method scheduleMethod = co.d(5870015076183519295L, key);
                                try {
                                    scheduleMethod.invoke(scheduler, scheduleArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] iteratorArgs = co.d();
                                Method iteratorMethod = co.d(5868205759277999243L, key);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collection, iteratorArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] nextArgs = co.d();
                                Method nextMethod = co.d(5879742088858928201L, key);
                                try {
                                    result = (Object) nextMethod.invoke(iterator, nextArgs);
                                    break pickTask;
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                        }
                        throw b(e2);
                    }
                    f task = (f) result;
                    Object[] contextArgs = co.a(contextKey);
                    Method contextMethod = co.d(5870079975215622201L, key);
                    try {
                        result = contextMethod.invoke(task, contextArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                com.intellij.ide.Z.m context;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    context = (com.intellij.ide.Z.m) result;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
                Object[] runArgs = co.a(co.c(5868976124863007499L, key).get(this), runKey,
                        (com.intellij.ide.Z.p.w) application -> {
                    try {
                        long lambdaKey = 79793913375575L;
                        long packed = lambdaKey ^ 0x6958db4cbac4L;
                        Object[] applyArgs = co.a(application, context, packed >>> 32, null, (int) (packed << 32 >>> 32));
                        Method applyMethod = co.d(-6134449406257763668L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable x) {
                        throw rethrow(x);
                    }
                });
                Method runMethod = co.d(5870113616223915518L, key);
                try {
                    runMethod.invoke(null, runArgs);
                    return;
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            Object[] itemsArgs = co.a(itemsHigh, (Iterable<Object>) () -> {
                try {
                    long lambdaKey = 13326365198994L;
                    long packed = lambdaKey ^ 0x2fbf0a896252L;
                    Object[] sourceArgs = co.a(co.c(-8422932511500652893L, lambdaKey).get(this), packed >>> 32,
                            (int) (packed << 32 >>> 32));
                    Method sourceMethod = co.d(-8422892142951485990L, lambdaKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e6) {
                        throw e6.getTargetException();
                    }
                    Object[] mapArgs = co.a(source, (Function<com.intellij.ide.Z.X.L, f>) item -> {
                        try {
                            long itemKey = 14848870548590L;
                            return new f(this, item, itemKey ^ 0x65eeceb801bdL,
                                    new com.intellij.ide.Z.X.O(itemKey ^ 0x1e37b7c90e5eL, item,
                                    (String) co.c(-8798810771002940941L, itemKey).get(this),
                                    (File) co.c(-8798735973899972707L, itemKey).get(this)));
                        } catch (Throwable x) {
                            throw rethrow(x);
                        }
                    });
                    Method mapMethod = co.d(-8423983005888662596L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e6) {
                        throw e6.getTargetException();
                    }
                } catch (Throwable x) {
                    throw rethrow(x);
                }
            }, itemsLow);
            Method itemsMethod = co.d(5868417299409417320L, key);
            try {
                itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] collectArgs = co.a(true, null, collectKey);
            Method collectMethod = co.d(5868519439301772918L, key);
            Collection collection;
            try {
                collection = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            afterFailure: {
                Object result;
                InvocationTargetException e1;
                directAgain: {
                    pickTaskAgain: {
                        IllegalArgumentException e2;
                        scheduleAgain: {
                            IllegalArgumentException e3;
                            failedAgain: {
                                try {
                                    co.c(5869259862866855589L, key).setBoolean(this, true);
                                    result = collection;
                                    if (keyHigh < 0L) {
                                        break directAgain;
                                    }
                                    if (flag != 0) {
                                        break pickTaskAgain;
                                    }
                                    Object[] emptyArgs = co.d();
                                    Method emptyMethod = co.d(5869215237974761674L, key);
                                    Object target = result;
                                    boolean empty;
                                    try {
                                        empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    if (!empty) {
                                        break scheduleAgain;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw b(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break failedAgain;
                                    }
                                }
                                try {
                                    try {
                                        Object[] finishArgs = co.a(finishHigh, co.c(5868549367488898613L, key).get(null), finishLow);
                                        Method finishMethod = co.d(5868658066508763636L, key);
                                        try {
                                            finishMethod.invoke(this, finishArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (flag != 0) {
                                            break scheduleAgain;
                                        }
                                        break afterFailure;
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw b(e2);
                                }
                            }
                            try {
                                throw b(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw b(e2);
                            }
                        }
                        try {
                            Object scheduler = co.c(5868749504534513773L, key).get(this);
                            Object[] delayArgs = co.a(delayKey);
                            Method delayMethod = co.d(5869904722461362118L, key);
                            long delay;
                            try {
                                delay = (Long) delayMethod.invoke(null, delayArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] scheduleArgs = co.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                            Method scheduleMethod = co.d(5870015076183519295L, key);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] iteratorArgs = co.d();
                            Method iteratorMethod = co.d(5868205759277999243L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collection, iteratorArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] nextArgs = co.d();
                            Method nextMethod = co.d(5879742088858928201L, key);
                            try {
                                result = (Object) nextMethod.invoke(iterator, nextArgs);
                                break pickTaskAgain;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw b(e2);
                    }
                    f task = (f) result;
                    Object[] contextArgs = co.a(contextKey);
                    Method contextMethod = co.d(5870079975215622201L, key);
                    try {
                        result = contextMethod.invoke(task, contextArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                com.intellij.ide.Z.m context;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    context = (com.intellij.ide.Z.m) result;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
                Object[] runArgs = co.a(co.c(5868976124863007499L, key).get(this), runKey,
                        (com.intellij.ide.Z.p.w) application -> {
                    try {
                        long lambdaKey = 79793913375575L;
                        long packed = lambdaKey ^ 0x6958db4cbac4L;
                        Object[] applyArgs = co.a(application, context, packed >>> 32, null, (int) (packed << 32 >>> 32));
                        Method applyMethod = co.d(-6134449406257763668L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable x) {
                        throw rethrow(x);
                    }
                });
                Method runMethod = co.d(5870113616223915518L, key);
                try {
                    runMethod.invoke(null, runArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    protected final void Z_12(long key) {
        try {
            Object[] args = co.a(false, key ^ 0x65c785aa0ccaL);
            Method method = co.d(862738319207201520L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    protected final void S(long key) {
        try {
            Object[] args = co.a(true, key ^ 0x1db319531324L);
            Method method = co.d(1447757311594423582L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    private void Z(boolean state, long key) {
        int flag = Op.p();
        try {
            Object future = co.c(520927788887186755L, key).get(this);
            Object[] args = co.a(10L, TimeUnit.MILLISECONDS);
            Method method = co.d(521124947831346167L, key);
            Object value;
            try {
                value = method.invoke(future, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            Project checkedProject;
            try {
                checkedProject = project;
                if (flag == 0) {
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
                Application checkedApplication;
                try {
                    checkedApplication = application;
                    if (key <= 0L) {
                        return;
                    }
                    if (flag == 0) {
                        if (checkedApplication == null) {
                            return;
                        }
                        checkedApplication = application;
                    }
                } catch (Throwable e) {
                    throw b(e);
                }
                Object[] postArgs = co.a((Runnable) () -> {
                    try {
                        long lambdaKey = 33835186646367L;
                        try {
                            if (!project.isDisposed()) {
                                Object callback = co.c(-1379851816564739320L, lambdaKey).get(this);
                                Object[] callbackArgs = co.a(project, Boolean.valueOf(state));
                                Method callbackMethod = co.d(-1379941626076487886L, lambdaKey);
                                try {
                                    callbackMethod.invoke(callback, callbackArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e1) {
                            throw b(e1);
                        }
                    } catch (Throwable x) {
                        throw rethrow(x);
                    }
                }, ModalityState.nonModal());
                Method postMethod = co.d(564013915812803583L, key);
                Application receiver = checkedApplication;
                try {
                    postMethod.invoke(receiver, postArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred Z_9(long key) {
        try {
            long superKey = key ^ 0L;
            long chainKey = key ^ 0x2fef728e913L;
            int flag = Op.p();
            Deferred deferred = super.Z_9(superKey);
            int flagCopy = flag;
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                passThrough: {
                    boolean ready;
                    checked: {
                        IllegalArgumentException e2;
                        try {
                            Object holder = co.c(3153295537692225979L, key).get(this);
                            Object[] args = co.d();
                            Method method = co.d(3153958804503499864L, key);
                            try {
                                ready = (Boolean) method.invoke(holder, args);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (flagCopy != 0) {
                                break checked;
                            }
                            if (!ready) {
                                break passThrough;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw b(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw b(e2);
                            }
                        }
                        try {
                            Object holder = co.c(3153295537692225979L, key).get(this);
                            Object[] args = co.d();
                            Method method = co.d(3154036338102208698L, key);
                            try {
                                ready = (Boolean) method.invoke(holder, args);
                                break checked;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw b(e2);
                    }
                    try {
                        if (ready) {
                            break passThrough;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    try {
                        Object[] chainArgs = co.a(chainKey, GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                            try {
                                long lambdaKey = 138695971316091L;
                                int innerFlag = Op.p();
                                Object result;
                                notFacade: {
                                    try {
                                        result = value;
                                        if (innerFlag != 0) {
                                            return result;
                                        }
                                        if (!(result instanceof LicensingFacade)) {
                                            break notFacade;
                                        }
                                    } catch (Throwable e5) {
                                        throw b(e5);
                                    }
                                    try {
                                        Object holder = co.c(2376640695776131714L, lambdaKey).get(this);
                                        Object[] projectArgs = co.d();
                                        Method projectMethod = co.d(2376252136260310744L, lambdaKey);
                                        Object projectValue;
                                        try {
                                            projectValue = projectMethod.invoke(holder, projectArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] postArgs = co.a((Runnable) () -> {
                                            try {
                                                long innerKey = 96831555572062L;
                                                Object callback = co.c(1213977585195801726L, innerKey).get(this);
                                                Object[] callbackArgs = co.a(project, (LicensingFacade) value);
                                                Method callbackMethod = co.d(1213773642699203379L, innerKey);
                                                try {
                                                    callbackMethod.invoke(callback, callbackArgs);
                                                    return;
                                                } catch (InvocationTargetException e6) {
                                                    throw e6.getTargetException();
                                                }
                                            } catch (Throwable x) {
                                                throw rethrow(x);
                                            }
                                        }, ModalityState.any());
                                        Method postMethod = co.d(2311178550454981694L, lambdaKey);
                                        try {
                                            postMethod.invoke(application, postArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (Throwable e5) {}
                                }
                                result = value;
                                return result;
                            } catch (Throwable x) {
                                throw rethrow(x);
                            }
                        });
                        Method chainMethod = co.d(3154117116586532803L, key);
                        Deferred chained;
                        try {
                            chained = (Deferred) chainMethod.invoke(null, chainArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (key >= 0L && chained == null) {
                            Object[] reportArgs = co.a(5);
                            Method reportMethod = co.d(3152651356980951936L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        return chained;
                    } catch (IllegalArgumentException e2) {
                        throw b(e2);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    Object[] reportArgs = co.a(4);
                    Method reportMethod = co.d(3152651356980951936L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                        return deferred;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw b(e1);
                }
            }
            try {
                throw b(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw b(e1);
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    @Override
    protected void Y(long key) {
        try {
            long packed = key ^ 0x71afd861c1c3L;
            long high = packed >>> 32;
            int low = (int) (packed << 32 >>> 32);
            long superKey = key ^ 0L;
            try {
                co.c(-6281151208241305265L, key).setBoolean(this, false);
                Object[] args = co.a(high, co.c(-6280620670932403676L, key).get(this), low);
                Method method = co.d(-6279920285176517332L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.Y(superKey);
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    // Builds and throws the exception for a failed argument or return value check.
    private static void S(int index) {
        try {
            long key = 101096500273663L;
            int flag = Op.O();
            String format;
            pickFormat: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = c(-1560126210 - -(char) -18827, 1560126210 - (char) -19050, (int) key);
                            break pickFormat;
                    }
                } catch (IllegalArgumentException e) {
                    throw b(e);
                }
                format = c(-1560126210 - -(char) -18828, 1560126210 - (char) -4262, (int) key);
            }
            int size;
            pickSize: {
                IllegalArgumentException e;
                try {
                    size = index;
                    if (flag == 0) {
                        break pickSize;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            size = 2;
                            break pickSize;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw b(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw b(e);
                    }
                }
                try {
                    size = 3;
                    break pickSize;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            Object[] args;
            firstArg: {
                IllegalArgumentException e;
                firstArgForThree: {
                    IllegalArgumentException e1;
                    firstArgFailed: {
                        firstArgForState: {
                            IllegalArgumentException e2;
                            firstArgError: {
                                try {
                                    args = new Object[size];
                                    if (flag == 0) {
                                        break firstArg;
                                    }
                                    switch (index) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstArgForState;
                                        case 3:
                                            break firstArgForThree;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw b(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break firstArgError;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = c(-1560126210 - -(char) -18825, 1559995140 + (char) -1958, (int) key);
                                        if (flag == 0) {
                                            break firstArgForState;
                                        }
                                        break firstArg;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break firstArgFailed;
                                }
                            }
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break firstArgFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = c(-1560126210 - -(char) -18826, 1559995140 + (char) -3129, (int) key);
                                if (flag == 0) {
                                    break firstArgForThree;
                                }
                                break firstArg;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw b(e);
                    }
                }
                try {
                    args[0] = c(-1560126210 - -(char) -18823, -1559995140 + -(char) -4452, (int) key);
                    break firstArg;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            secondArg: {
                IllegalArgumentException e;
                secondArgForFour: {
                    IllegalArgumentException e1;
                    secondArgFailed: {
                        secondArgForTwo: {
                            IllegalArgumentException e2;
                            secondArgError: {
                                try {
                                    switch (index) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondArgForTwo;
                                        case 4:
                                        case 5:
                                            break secondArgForFour;
                                        default:
                                            args[1] = c(-1560126210 - -(char) -18824, -1560126210 - -(char) -15134,
                                                    (int) key);
                                            if (flag == 0) {
                                                break;
                                            }
                                            break secondArg;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw b(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break secondArgError;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = c(-1560126210 - -(char) -18821, 1560126210 - (char) -6949, (int) key);
                                        if (flag == 0) {
                                            break secondArgForTwo;
                                        }
                                        break secondArg;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break secondArgFailed;
                                }
                            }
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break secondArgFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = c(-1560126210 - -(char) -18822, -1560126210 - -(char) -1981, (int) key);
                                if (flag == 0) {
                                    break secondArgForFour;
                                }
                                break secondArg;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw b(e);
                    }
                }
                try {
                    args[1] = c(-1560126210 - -(char) -18819, -1560126210 - -(char) -10812, (int) key);
                    break secondArg;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            thirdArg: {
                IllegalArgumentException e;
                thirdArgForThree: {
                    IllegalArgumentException e1;
                    thirdArgError: {
                        try {
                            switch (index) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdArgForThree;
                                default:
                                    args[2] = c(-1560126210 - -(char) -18820, -1560126210 - -(char) -10085, (int) key);
                                    if (flag == 0) {
                                        break;
                                    }
                                    break thirdArg;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break thirdArgError;
                            }
                        }
                        try {
                            try {
                                if (flag == 0) {
                                    break thirdArgForThree;
                                }
                                break thirdArg;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw b(e);
                        }
                    }
                    try {
                        throw b(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw b(e);
                    }
                }
                try {
                    args[2] = c(-1560126210 - -(char) -18817, 1559995140 + (char) -869, (int) key);
                    break thirdArg;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            RuntimeException error;
            pickError: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break pickError;
                    }
                } catch (IllegalArgumentException e1) {
                    throw b(e1);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    private static Throwable b(Throwable e) {
        return e;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String c(int index, int mix, int key) {
        int slot = (index ^ key ^ 0xffffb28e) & 0xffff;
        if (h[slot] == null) {
            char[] chars = g[slot].toCharArray();
            int base = 0;
            switch (chars[0] & '\u00ff') {
                case 255: {
                    base = 79;
                    break;
                }
                case 254: {
                    base = 80;
                    break;
                }
                case 253: {
                    base = 26;
                    break;
                }
                case 252: {
                    base = 155;
                    break;
                }
                case 251: {
                    base = 227;
                    break;
                }
                case 250: {
                    base = 102;
                    break;
                }
                case 249: {
                    base = 170;
                    break;
                }
                case 248: {
                    base = 183;
                    break;
                }
                case 247: {
                    base = 207;
                    break;
                }
                case 246: {
                    base = 34;
                    break;
                }
                case 245: {
                    base = 185;
                    break;
                }
                case 244: {
                    base = 71;
                    break;
                }
                case 243: {
                    base = 205;
                    break;
                }
                case 242: {
                    base = 172;
                    break;
                }
                case 241: {
                    base = 116;
                    break;
                }
                case 240: {
                    base = 57;
                    break;
                }
                case 239: {
                    base = 184;
                    break;
                }
                case 238: {
                    base = 132;
                    break;
                }
                case 237: {
                    base = 197;
                    break;
                }
                case 236: {
                    base = 231;
                    break;
                }
                case 235: {
                    base = 143;
                    break;
                }
                case 234: {
                    base = 200;
                    break;
                }
                case 233: {
                    base = 148;
                    break;
                }
                case 232: {
                    base = 204;
                    break;
                }
                case 231: {
                    base = 48;
                    break;
                }
                case 230: {
                    base = 133;
                    break;
                }
                case 229: {
                    base = 131;
                    break;
                }
                case 228: {
                    base = 189;
                    break;
                }
                case 227: {
                    base = 245;
                    break;
                }
                case 226: {
                    base = 150;
                    break;
                }
                case 225: {
                    base = 28;
                    break;
                }
                case 224: {
                    base = 85;
                    break;
                }
                case 223: {
                    base = 181;
                    break;
                }
                case 222: {
                    base = 145;
                    break;
                }
                case 221: {
                    base = 219;
                    break;
                }
                case 220: {
                    base = 125;
                    break;
                }
                case 219: {
                    base = 237;
                    break;
                }
                case 218: {
                    base = 46;
                    break;
                }
                case 217: {
                    base = 99;
                    break;
                }
                case 216: {
                    base = 228;
                    break;
                }
                case 215: {
                    base = 151;
                    break;
                }
                case 214: {
                    base = 61;
                    break;
                }
                case 213: {
                    base = 126;
                    break;
                }
                case 212: {
                    base = 27;
                    break;
                }
                case 211: {
                    base = 168;
                    break;
                }
                case 210: {
                    base = 63;
                    break;
                }
                case 209: {
                    base = 118;
                    break;
                }
                case 208: {
                    base = 209;
                    break;
                }
                case 207: {
                    base = 246;
                    break;
                }
                case 206: {
                    base = 59;
                    break;
                }
                case 205: {
                    base = 95;
                    break;
                }
                case 204: {
                    base = 190;
                    break;
                }
                case 203: {
                    base = 250;
                    break;
                }
                case 202: {
                    base = 154;
                    break;
                }
                case 201: {
                    base = 194;
                    break;
                }
                case 200: {
                    base = 136;
                    break;
                }
                case 199: {
                    base = 144;
                    break;
                }
                case 198: {
                    base = 146;
                    break;
                }
                case 197: {
                    base = 67;
                    break;
                }
                case 196: {
                    base = 191;
                    break;
                }
                case 195: {
                    base = 156;
                    break;
                }
                case 194: {
                    base = 232;
                    break;
                }
                case 193: {
                    base = 32;
                    break;
                }
                case 192: {
                    base = 240;
                    break;
                }
                case 191: {
                    base = 253;
                    break;
                }
                case 190: {
                    base = 115;
                    break;
                }
                case 189: {
                    base = 104;
                    break;
                }
                case 188: {
                    base = 203;
                    break;
                }
                case 187: {
                    base = 153;
                    break;
                }
                case 186: {
                    base = 223;
                    break;
                }
                case 185: {
                    base = 152;
                    break;
                }
                case 184: {
                    base = 37;
                    break;
                }
                case 183: {
                    base = 5;
                    break;
                }
                case 182: {
                    base = 192;
                    break;
                }
                case 181: {
                    base = 202;
                    break;
                }
                case 180: {
                    base = 88;
                    break;
                }
                case 179: {
                    base = 171;
                    break;
                }
                case 178: {
                    base = 121;
                    break;
                }
                case 177: {
                    base = 66;
                    break;
                }
                case 176: {
                    base = 210;
                    break;
                }
                case 175: {
                    base = 166;
                    break;
                }
                case 174: {
                    base = 89;
                    break;
                }
                case 173: {
                    base = 141;
                    break;
                }
                case 172: {
                    base = 242;
                    break;
                }
                case 171: {
                    base = 169;
                    break;
                }
                case 170: {
                    base = 142;
                    break;
                }
                case 169: {
                    base = 254;
                    break;
                }
                case 168: {
                    base = 12;
                    break;
                }
                case 167: {
                    base = 187;
                    break;
                }
                case 166: {
                    base = 86;
                    break;
                }
                case 165: {
                    base = 22;
                    break;
                }
                case 164: {
                    base = 226;
                    break;
                }
                case 163: {
                    base = 216;
                    break;
                }
                case 162: {
                    base = 49;
                    break;
                }
                case 161: {
                    base = 201;
                    break;
                }
                case 160: {
                    base = 90;
                    break;
                }
                case 159: {
                    base = 161;
                    break;
                }
                case 158: {
                    base = 55;
                    break;
                }
                case 157: {
                    base = 165;
                    break;
                }
                case 156: {
                    base = 60;
                    break;
                }
                case 155: {
                    base = 140;
                    break;
                }
                case 154: {
                    base = 252;
                    break;
                }
                case 153: {
                    base = 117;
                    break;
                }
                case 152: {
                    base = 6;
                    break;
                }
                case 151: {
                    base = 214;
                    break;
                }
                case 150: {
                    base = 241;
                    break;
                }
                case 149: {
                    base = 92;
                    break;
                }
                case 148: {
                    base = 103;
                    break;
                }
                case 147: {
                    base = 14;
                    break;
                }
                case 146: {
                    base = 199;
                    break;
                }
                case 145: {
                    base = 82;
                    break;
                }
                case 144: {
                    base = 0;
                    break;
                }
                case 143: {
                    base = 174;
                    break;
                }
                case 142: {
                    base = 123;
                    break;
                }
                case 141: {
                    base = 58;
                    break;
                }
                case 140: {
                    base = 30;
                    break;
                }
                case 139: {
                    base = 105;
                    break;
                }
                case 138: {
                    base = 188;
                    break;
                }
                case 137: {
                    base = 193;
                    break;
                }
                case 136: {
                    base = 215;
                    break;
                }
                case 135: {
                    base = 195;
                    break;
                }
                case 134: {
                    base = 217;
                    break;
                }
                case 133: {
                    base = 230;
                    break;
                }
                case 132: {
                    base = 234;
                    break;
                }
                case 131: {
                    base = 119;
                    break;
                }
                case 130: {
                    base = 137;
                    break;
                }
                case 129: {
                    base = 224;
                    break;
                }
                case 128: {
                    base = 98;
                    break;
                }
                case 127: {
                    base = 35;
                    break;
                }
                case 126: {
                    base = 47;
                    break;
                }
                case 125: {
                    base = 248;
                    break;
                }
                case 124: {
                    base = 70;
                    break;
                }
                case 123: {
                    base = 173;
                    break;
                }
                case 122: {
                    base = 135;
                    break;
                }
                case 121: {
                    base = 196;
                    break;
                }
                case 120: {
                    base = 120;
                    break;
                }
                case 119: {
                    base = 128;
                    break;
                }
                case 118: {
                    base = 255;
                    break;
                }
                case 117: {
                    base = 11;
                    break;
                }
                case 116: {
                    base = 33;
                    break;
                }
                case 115: {
                    base = 9;
                    break;
                }
                case 114: {
                    base = 127;
                    break;
                }
                case 113: {
                    base = 84;
                    break;
                }
                case 112: {
                    base = 36;
                    break;
                }
                case 111: {
                    base = 15;
                    break;
                }
                case 110: {
                    base = 42;
                    break;
                }
                case 109: {
                    base = 186;
                    break;
                }
                case 108: {
                    base = 122;
                    break;
                }
                case 107: {
                    base = 10;
                    break;
                }
                case 106: {
                    base = 29;
                    break;
                }
                case 105: {
                    base = 87;
                    break;
                }
                case 104: {
                    base = 107;
                    break;
                }
                case 103: {
                    base = 64;
                    break;
                }
                case 102: {
                    base = 65;
                    break;
                }
                case 101: {
                    base = 229;
                    break;
                }
                case 100: {
                    base = 72;
                    break;
                }
                case 99: {
                    base = 208;
                    break;
                }
                case 98: {
                    base = 93;
                    break;
                }
                case 97: {
                    base = 147;
                    break;
                }
                case 96: {
                    base = 45;
                    break;
                }
                case 95: {
                    base = 51;
                    break;
                }
                case 94: {
                    base = 213;
                    break;
                }
                case 93: {
                    base = 130;
                    break;
                }
                case 92: {
                    base = 179;
                    break;
                }
                case 91: {
                    base = 23;
                    break;
                }
                case 90: {
                    base = 129;
                    break;
                }
                case 89: {
                    base = 54;
                    break;
                }
                case 88: {
                    base = 176;
                    break;
                }
                case 87: {
                    base = 149;
                    break;
                }
                case 86: {
                    base = 76;
                    break;
                }
                case 85: {
                    base = 69;
                    break;
                }
                case 84: {
                    base = 53;
                    break;
                }
                case 83: {
                    base = 4;
                    break;
                }
                case 82: {
                    base = 106;
                    break;
                }
                case 81: {
                    base = 178;
                    break;
                }
                case 80: {
                    base = 109;
                    break;
                }
                case 79: {
                    base = 74;
                    break;
                }
                case 78: {
                    base = 77;
                    break;
                }
                case 77: {
                    base = 8;
                    break;
                }
                case 76: {
                    base = 38;
                    break;
                }
                case 75: {
                    base = 236;
                    break;
                }
                case 74: {
                    base = 225;
                    break;
                }
                case 73: {
                    base = 19;
                    break;
                }
                case 72: {
                    base = 78;
                    break;
                }
                case 71: {
                    base = 251;
                    break;
                }
                case 70: {
                    base = 73;
                    break;
                }
                case 69: {
                    base = 13;
                    break;
                }
                case 68: {
                    base = 222;
                    break;
                }
                case 67: {
                    base = 249;
                    break;
                }
                case 66: {
                    base = 164;
                    break;
                }
                case 65: {
                    base = 94;
                    break;
                }
                case 64: {
                    base = 247;
                    break;
                }
                case 63: {
                    base = 110;
                    break;
                }
                case 62: {
                    base = 159;
                    break;
                }
                case 61: {
                    base = 21;
                    break;
                }
                case 60: {
                    base = 134;
                    break;
                }
                case 59: {
                    base = 138;
                    break;
                }
                case 58: {
                    base = 96;
                    break;
                }
                case 57: {
                    base = 182;
                    break;
                }
                case 56: {
                    base = 56;
                    break;
                }
                case 55: {
                    base = 83;
                    break;
                }
                case 54: {
                    base = 20;
                    break;
                }
                case 53: {
                    base = 52;
                    break;
                }
                case 52: {
                    base = 44;
                    break;
                }
                case 51: {
                    base = 243;
                    break;
                }
                case 50: {
                    base = 91;
                    break;
                }
                case 49: {
                    base = 62;
                    break;
                }
                case 48: {
                    base = 239;
                    break;
                }
                case 47: {
                    base = 1;
                    break;
                }
                case 46: {
                    base = 18;
                    break;
                }
                case 45: {
                    base = 39;
                    break;
                }
                case 44: {
                    base = 160;
                    break;
                }
                case 43: {
                    base = 50;
                    break;
                }
                case 42: {
                    base = 31;
                    break;
                }
                case 41: {
                    base = 108;
                    break;
                }
                case 40: {
                    base = 139;
                    break;
                }
                case 39: {
                    base = 235;
                    break;
                }
                case 38: {
                    base = 233;
                    break;
                }
                case 37: {
                    base = 124;
                    break;
                }
                case 36: {
                    base = 100;
                    break;
                }
                case 35: {
                    base = 175;
                    break;
                }
                case 34: {
                    base = 101;
                    break;
                }
                case 33: {
                    base = 221;
                    break;
                }
                case 32: {
                    base = 112;
                    break;
                }
                case 31: {
                    base = 111;
                    break;
                }
                case 30: {
                    base = 17;
                    break;
                }
                case 29: {
                    base = 43;
                    break;
                }
                case 28: {
                    base = 81;
                    break;
                }
                case 27: {
                    base = 2;
                    break;
                }
                case 26: {
                    base = 206;
                    break;
                }
                case 25: {
                    base = 3;
                    break;
                }
                case 24: {
                    base = 16;
                    break;
                }
                case 23: {
                    base = 40;
                    break;
                }
                case 22: {
                    base = 177;
                    break;
                }
                case 21: {
                    base = 114;
                    break;
                }
                case 20: {
                    base = 244;
                    break;
                }
                case 19: {
                    base = 157;
                    break;
                }
                case 18: {
                    base = 212;
                    break;
                }
                case 17: {
                    base = 158;
                    break;
                }
                case 16: {
                    base = 97;
                    break;
                }
                case 15: {
                    base = 113;
                    break;
                }
                case 14: {
                    base = 180;
                    break;
                }
                case 13: {
                    base = 163;
                    break;
                }
                case 12: {
                    base = 24;
                    break;
                }
                case 11: {
                    base = 167;
                    break;
                }
                case 10: {
                    base = 198;
                    break;
                }
                case 9: {
                    base = 68;
                    break;
                }
                case 8: {
                    base = 75;
                    break;
                }
                case 7: {
                    base = 162;
                    break;
                }
                case 6: {
                    base = 211;
                    break;
                }
                case 5: {
                    base = 220;
                    break;
                }
                case 4: {
                    base = 41;
                    break;
                }
                case 3: {
                    base = 218;
                    break;
                }
                case 2: {
                    base = 7;
                    break;
                }
                case 1: {
                    base = 238;
                    break;
                }
                case 0: {
                    base = 25;
                    break;
                }
            }
            int shift = base;
            int mixed;
            int evenKey = ((mixed = mix ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
