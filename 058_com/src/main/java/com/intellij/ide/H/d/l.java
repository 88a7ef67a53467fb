package com.intellij.ide.H.d;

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

public class l extends c {
    private final com.intellij.ide.H.X w;
    private final com.intellij.ide.H.t M;
    private final com.intellij.ide.H.Z s;
    private final BiConsumer<? super Project, Boolean> V;
    private final BiConsumer<? super Project, ? super LicensingFacade> L;
    private final Future<? extends Project> i;
    private final com.intellij.ide.H.f Z;
    private final String Q;
    private final File O;
    private final Collection<com.intellij.ide.H.n.H> D;
    private final String S;
    private volatile boolean I;
    private static final String[] a;
    private static final String[] h;

    // Unpacks the encoded string table.
    static {
        String[] strings = new String[13];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        outer: while (true) {
            int seed = 83;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextPhase = -1;
            while (true) {
                int phase = nextPhase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkSeed = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= charIndex) {
                            String value = new String(target).intern();
                            switch (phase) {
                                case 0:
                                    strings[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = strings;
                                    h = new String[13];
                                    break outer;
                                default:
                                    strings[index++] = value;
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
                            seed = 65;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextPhase = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int charSeed = chunkSeed;
                    char[] buffer = target;
                    int position = charIndex;
                    while (true) {
                        char original = buffer[position];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 112;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 115;
                                break;
                            case 3:
                                mask = 29;
                                break;
                            case 4:
                                mask = 3;
                                break;
                            case 5:
                                mask = 70;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        buffer[position] = (char) (original ^ (charSeed ^ mask));
                        charIndex++;
                        if (chunkSeed != 0) {
                            ready = 1;
                            break;
                        }
                        charSeed = chunkSeed;
                        buffer = target;
                        position = chunkSeed;
                    }
                }
            }
        }
    }

    public l(com.intellij.ide.H.f context, int repositoryMode, String productCode, Collection launchers, long currentTimeMillis, String token, Future projectFuture,
            BiConsumer onProjectDisposed, @NotNull BiConsumer onLicensed, @NotNull File licenseFile) {
        long key = currentTimeMillis ^ 0x2e7ab317fe3L;
        int keyHigh = (int) (key >>> 32);
        int keyMiddle = (int) (key << 32 >>> 48);
        int keyLow = (int) (key << 48 >>> 48);
        long key2 = currentTimeMillis ^ 0x6a07b209070eL;
        long key3 = currentTimeMillis ^ 0x6f5d5a0e3222L;
        long key4 = currentTimeMillis ^ 0x6aa8906cfa37L;
        long key5 = currentTimeMillis ^ 0x6b231e55bf1dL;
        long key6 = currentTimeMillis ^ 0xdf219c3c483L;
        if (licenseFile == null) {
            W(0);
        }
        super(keyHigh, new U9(() -> null), (short) keyMiddle, keyLow);
        try {
            f6.c(-5098280291203589758L, currentTimeMillis).setBoolean(this, true);
            Z = context;
            S = token;
            Object[] copyArgs = f6.a(launchers);
            Method copyMethod = f6.d(-5098310809955023311L, currentTimeMillis);
            Collection projects;
            try {
                projects = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            D = projects;
            i = projectFuture;
            Q = productCode;
            O = licenseFile;
            M = new UF(context, productCode, repositoryMode, key2);
            w = new com.intellij.ide.H.X(context, key3);
            Object[] codeArgs = f6.a(key4);
            Method codeMethod = f6.d(-5099013755963855585L, currentTimeMillis);
            String code;
            try {
                code = (String) codeMethod.invoke(context, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.s = new com.intellij.ide.H.H.v(key6, new com.intellij.ide.H.n.p(key5, code));
            V = onProjectDisposed;
            L = onLicensed;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected boolean R(long currentTimeMillis) {
        try {
            return f6.c(-2736137941538555206L, currentTimeMillis).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public com.intellij.ide.H.Z U_6(long currentTimeMillis) {
        try {
            return (com.intellij.ide.H.Z) f6.c(6624669843321193872L, currentTimeMillis).get(this);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.H.X U_4(long currentTimeMillis) {
        try {
            try {
                com.intellij.ide.H.X exitTask = (com.intellij.ide.H.X) f6.c(6940866561959044620L, currentTimeMillis).get(this);
                if (currentTimeMillis > 0L && exitTask == null) {
                    Object[] failArgs = f6.a(1);
                    Method failMethod = f6.d(6942502089786932043L, currentTimeMillis);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return exitTask;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public String U_7(long currentTimeMillis) {
        try {
            long key = currentTimeMillis ^ 0x6ef0735d2153L;
            Object[] args = f6.a((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (int) (key << 48 >>> 48),
                    c(1171765800 - 10126, -1171765800 - -4585, (int) currentTimeMillis),
                    new Object[]{(String) f6.c(-2226279927618716822L, currentTimeMillis).get(this)
                    + c(1171765800 - 10125, -1171765800 - 16925, (int) currentTimeMillis)});
            Method method = f6.d(-2226333812313630397L, currentTimeMillis);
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
    public com.intellij.ide.H.t U_9(long currentTimeMillis) {
        try {
            try {
                com.intellij.ide.H.t dispatchContext = (com.intellij.ide.H.t) f6.c(-50614506264541231L, currentTimeMillis).get(this);
                if (currentTimeMillis > 0L && dispatchContext == null) {
                    Object[] failArgs = f6.a(2);
                    Method failMethod = f6.d(-51913794947341228L, currentTimeMillis);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return dispatchContext;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected final boolean E(long currentTimeMillis) {
        return false;
    }

    @Override
    public void U(@NotNull com.intellij.ide.H.i itemOwner, long currentTimeMillis) {
        try {
            long token = currentTimeMillis ^ 0x3a913be6585bL;
            long product = currentTimeMillis ^ 0x2d8a521c130dL;
            long timeout = currentTimeMillis ^ 0x150d60fe96c6L;
            int timeoutHigh = (int) (timeout >>> 32);
            int timeoutMiddle = (int) (timeout << 32 >>> 48);
            int timeoutLow = (int) (timeout << 48 >>> 48);
            long timeout2 = currentTimeMillis ^ 0x2778aec7f3efL;
            long retries = currentTimeMillis ^ 0x473a19a59d59L;
            long context = currentTimeMillis ^ 0x571402cb20b6L;
            long name = currentTimeMillis ^ 0x1d6a982ed646L;
            int nameHigh = (int) (name >>> 32);
            int nameMiddle = (int) (name << 32 >>> 48);
            int nameLow = (int) (name << 48 >>> 48);
            long callback = currentTimeMillis ^ 0x404ca2fdd515L;
            int callbackHigh = (int) (callback >>> 32);
            int callbackMiddle = (int) (callback << 32 >>> 48);
            int callbackLow = (int) (callback << 48 >>> 48);
            String state = c.H();
            Throwable failure;
            failed: {
                com.intellij.ide.H.i owner;
                ownerReady: {
                    ownerChecked: {
                        IllegalArgumentException e1;
                        try {
                            owner = itemOwner;
                            if (state == null) {
                                break ownerReady;
                            }
                            try {
                                if (owner == null) {
                                    Object[] failArgs = f6.a(3);
                                    Method failMethod = f6.d(-7190637857466824922L, currentTimeMillis);
                                    try {
                                        failMethod.invoke(null, failArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                break ownerChecked;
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
                        owner = itemOwner;
                    } catch (Throwable e1) {
                        failure = e1;
                        break failed;
                    }
                }
                try {
                    Object[] ownerArgs = f6.a(token);
                    Method ownerMethod = f6.d(-7190570263181063898L, currentTimeMillis);
                    try {
                        ownerMethod.invoke(owner, ownerArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable e1) {
                    failure = e1;
                    break failed;
                }
                Object[] args = f6.a(product, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 38628268360058L;
                        Object[] sourceArgs = f6.a(lambdaKey ^ 0x5121288116c3L, f6.c(-4543024160907963351L, lambdaKey).get(this));
                        Method sourceMethod = f6.d(-4544128803715535559L, lambdaKey);
                        Object projects;
                        try {
                            projects = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                        Object[] mapArgs = f6.a(projects, (Function<com.intellij.ide.H.n.H, UX>) licensedProject -> {
                            try {
                                long projectKey = 131649419513477L;
                                return new UX(projectKey ^ 0xc78bf2d57d1L, this, licensedProject,
                                        new com.intellij.ide.H.n.n(licensedProject, projectKey ^ 0xa1570e30e4aL,
                                        (String) f6.c(-8138042384608488829L, projectKey).get(this),
                                        (File) f6.c(-8138107261874094458L, projectKey).get(this)));
                            } catch (Throwable t) {
                                throw rethrow$(t);
                            }
                        });
                        Method mapMethod = f6.d(-4544060418682456172L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
                Method method = f6.d(-7191074268558219493L, currentTimeMillis);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] queryArgs = f6.a(timeoutHigh, (short) timeoutMiddle, true, null, timeoutLow);
                Method queryMethod = f6.d(-7191006463464477108L, currentTimeMillis);
                Collection collection;
                try {
                    collection = (Collection) queryMethod.invoke(this, queryArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object current;
                contextReady: {
                    entryReady: {
                        IllegalArgumentException e2;
                        checkFailed: {
                            waitForEntry: {
                                IllegalArgumentException e3;
                                try {
                                    f6.c(-7190774918628958083L, currentTimeMillis).setBoolean(this, true);
                                    current = collection;
                                    if (currentTimeMillis < 0L) {
                                        break contextReady;
                                    }
                                    if (state == null) {
                                        break entryReady;
                                    }
                                    try {
                                        Object[] flagArgs = f6.d();
                                        Method flagMethod = f6.d(-7190286702133002230L, currentTimeMillis);
                                        boolean flag;
                                        try {
                                            flag = (Boolean) flagMethod.invoke(current, flagArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (flag) {
                                            try {
                                                Object[] notifyArgs = f6.a(timeout2, f6.c(-7190916724207219985L, currentTimeMillis).get(null));
                                                Method notifyMethod = f6.d(-7190896938544028492L, currentTimeMillis);
                                                try {
                                                    notifyMethod.invoke(this, notifyArgs);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                                if (state != null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException e4) {
                                                e2 = e4;
                                                break checkFailed;
                                            }
                                        }
                                        break waitForEntry;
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
                                    break checkFailed;
                                }
                            }
                            try {
                                Object receiver = f6.c(-7191336402361959001L, currentTimeMillis).get(this);
                                Object[] delayArgs = f6.a(retries);
                                Method delayMethod = f6.d(-7191322187861137850L, currentTimeMillis);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] waitArgs = f6.a(Math.min(Math.max(5000L, delay), 900000L), context, this);
                                Method waitMethod = f6.d(-7191229867974636646L, currentTimeMillis);
                                try {
                                    waitMethod.invoke(receiver, waitArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] iteratorArgs = f6.d();
                                Method iteratorMethod = f6.d(-7190731099687530311L, currentTimeMillis);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collection, iteratorArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] nextArgs = f6.d();
                                Method nextMethod = f6.d(-7143726368009773083L, currentTimeMillis);
                                try {
                                    current = nextMethod.invoke(iterator, nextArgs);
                                    break entryReady;
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                        }
                        throw b(e2);
                    }
                    UX entry = (UX) current;
                    Object[] contextArgs = f6.a(nameHigh, (short) nameMiddle, nameLow);
                    Method contextMethod = f6.d(-7191164290661615759L, currentTimeMillis);
                    try {
                        current = contextMethod.invoke(entry, contextArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                com.intellij.ide.H.f licenseContext = (com.intellij.ide.H.f) current;
                Object[] finishArgs = f6.a(callbackHigh, (short) callbackMiddle, f6.c(-7190491757187095751L, currentTimeMillis).get(this), callbackLow,
                        (com.intellij.ide.H.H.N) application -> {
                    try {
                        long lambdaKey = 123457554012985L;
                        Object[] applyArgs = f6.a(application, lambdaKey ^ 0x2756bea28ce1L, licenseContext, null);
                        Method applyMethod = f6.d(-2688422688767905248L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
                Method finishMethod = f6.d(-7191645623453761971L, currentTimeMillis);
                try {
                    finishMethod.invoke(null, finishArgs);
                    return;
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            Object[] args = f6.a(product, (Iterable<Object>) () -> {
                try {
                    long lambdaKey = 38628268360058L;
                    Object[] sourceArgs = f6.a(lambdaKey ^ 0x5121288116c3L, f6.c(-4543024160907963351L, lambdaKey).get(this));
                    Method sourceMethod = f6.d(-4544128803715535559L, lambdaKey);
                    Object projects;
                    try {
                        projects = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e6) {
                        throw e6.getTargetException();
                    }
                    Object[] mapArgs = f6.a(projects, (Function<com.intellij.ide.H.n.H, UX>) licensedProject -> {
                        try {
                            long projectKey = 131649419513477L;
                            return new UX(projectKey ^ 0xc78bf2d57d1L, this, licensedProject,
                                    new com.intellij.ide.H.n.n(licensedProject, projectKey ^ 0xa1570e30e4aL,
                                    (String) f6.c(-8138042384608488829L, projectKey).get(this),
                                    (File) f6.c(-8138107261874094458L, projectKey).get(this)));
                        } catch (Throwable t) {
                            throw rethrow$(t);
                        }
                    });
                    Method mapMethod = f6.d(-4544060418682456172L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e6) {
                        throw e6.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method method = f6.d(-7191074268558219493L, currentTimeMillis);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] queryArgs = f6.a(timeoutHigh, (short) timeoutMiddle, true, null, timeoutLow);
            Method queryMethod = f6.d(-7191006463464477108L, currentTimeMillis);
            Collection collection;
            try {
                collection = (Collection) queryMethod.invoke(this, queryArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            done: {
                Object current;
                contextReady: {
                    entryReady: {
                        IllegalArgumentException e2;
                        waitForEntry: {
                            IllegalArgumentException e3;
                            checkFailed: {
                                try {
                                    f6.c(-7190774918628958083L, currentTimeMillis).setBoolean(this, true);
                                    current = collection;
                                    if (currentTimeMillis < 0L) {
                                        break contextReady;
                                    }
                                    if (state == null) {
                                        break entryReady;
                                    }
                                    Object[] flagArgs = f6.d();
                                    Method flagMethod = f6.d(-7190286702133002230L, currentTimeMillis);
                                    boolean flag;
                                    try {
                                        flag = (Boolean) flagMethod.invoke(current, flagArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    if (!flag) {
                                        break waitForEntry;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw b(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break checkFailed;
                                    }
                                }
                                try {
                                    try {
                                        Object[] notifyArgs = f6.a(timeout2, f6.c(-7190916724207219985L, currentTimeMillis).get(null));
                                        Method notifyMethod = f6.d(-7190896938544028492L, currentTimeMillis);
                                        try {
                                            notifyMethod.invoke(this, notifyArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (state == null) {
                                            break waitForEntry;
                                        }
                                        break done;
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
                            Object receiver = f6.c(-7191336402361959001L, currentTimeMillis).get(this);
                            Object[] delayArgs = f6.a(retries);
                            Method delayMethod = f6.d(-7191322187861137850L, currentTimeMillis);
                            long delay;
                            try {
                                delay = (Long) delayMethod.invoke(null, delayArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] waitArgs = f6.a(Math.min(Math.max(5000L, delay), 900000L), context, this);
                            Method waitMethod = f6.d(-7191229867974636646L, currentTimeMillis);
                            try {
                                waitMethod.invoke(receiver, waitArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] iteratorArgs = f6.d();
                            Method iteratorMethod = f6.d(-7190731099687530311L, currentTimeMillis);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collection, iteratorArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] nextArgs = f6.d();
                            Method nextMethod = f6.d(-7143726368009773083L, currentTimeMillis);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                                break entryReady;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw b(e2);
                    }
                    UX entry = (UX) current;
                    Object[] contextArgs = f6.a(nameHigh, (short) nameMiddle, nameLow);
                    Method contextMethod = f6.d(-7191164290661615759L, currentTimeMillis);
                    try {
                        current = contextMethod.invoke(entry, contextArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                com.intellij.ide.H.f licenseContext = (com.intellij.ide.H.f) current;
                Object[] finishArgs = f6.a(callbackHigh, (short) callbackMiddle, f6.c(-7190491757187095751L, currentTimeMillis).get(this), callbackLow,
                        (com.intellij.ide.H.H.N) application -> {
                    try {
                        long lambdaKey = 123457554012985L;
                        Object[] applyArgs = f6.a(application, lambdaKey ^ 0x2756bea28ce1L, licenseContext, null);
                        Method applyMethod = f6.d(-2688422688767905248L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
                Method finishMethod = f6.d(-7191645623453761971L, currentTimeMillis);
                try {
                    finishMethod.invoke(null, finishArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected final void W(long currentTimeMillis) {
        try {
            long clientId = currentTimeMillis ^ 0x155832a371efL;
            Object[] args = f6.a((int) (clientId >>> 32), false, (short) (int) (clientId << 32 >>> 48), (int) (clientId << 48 >>> 48));
            Method method = f6.d(-1084426826400803933L, currentTimeMillis);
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
    protected final void n_2(long currentTimeMillis) {
        try {
            long orientation = currentTimeMillis ^ 0x4454938f9387L;
            Object[] args = f6.a((int) (orientation >>> 32), true, (short) (int) (orientation << 32 >>> 48), (int) (orientation << 48 >>> 48));
            Method method = f6.d(1340672463621927371L, currentTimeMillis);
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

    private void U(int keyHigh, boolean enabled, short keyMiddle, int keyLow) {
        long allowTask = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        String isLegacyDevil = c.H();
        try {
            Object source = f6.c(-9145628282839351781L, allowTask).get(this);
            Object[] getArgs = f6.a(10L, TimeUnit.MILLISECONDS);
            Method getMethod = f6.d(-9145550667122301233L, allowTask);
            Object found;
            try {
                found = getMethod.invoke(source, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) found;
            Project checkedProject;
            try {
                checkedProject = project;
                if (isLegacyDevil != null) {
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
                    if (keyLow <= 0) {
                        return;
                    }
                    if (isLegacyDevil != null) {
                        if (checkedApplication == null) {
                            return;
                        }
                        checkedApplication = application;
                    }
                } catch (Throwable e) {
                    throw b(e);
                }
                Object[] runArgs = f6.a((Runnable) () -> {
                    try {
                        long runKey = 13975924686211L;
                        try {
                            if (!project.isDisposed()) {
                                Object listener = f6.c(-4898732347885584546L, runKey).get(this);
                                Object[] listenerArgs = f6.a(project, Boolean.valueOf(enabled));
                                Method listenerMethod = f6.d(-4898348035533188666L, runKey);
                                try {
                                    listenerMethod.invoke(listener, listenerArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e1) {
                            throw b(e1);
                        }
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }, ModalityState.nonModal());
                Method runMethod = f6.d(-9080138219625859359L, allowTask);
                try {
                    runMethod.invoke(checkedApplication, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred U_10(long currentTimeMillis) {
        try {
            long clientId = currentTimeMillis ^ 0L;
            long allowTask = currentTimeMillis ^ 0x5b9cea72d410L;
            int enabled = (int) (allowTask >>> 32);
            int processForeground = (int) (allowTask << 32 >>> 48);
            int foregroundReceiver = (int) (allowTask << 48 >>> 48);
            String isLegacyDevil = c.H();
            Deferred result = super.U_10(clientId);
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                keepResult: {
                    int flag;
                    flagRead: {
                        IllegalArgumentException e2;
                        try {
                            Object holder = f6.c(2189338179452117357L, currentTimeMillis).get(this);
                            Object[] flagArgs = f6.d();
                            Method flagMethod = f6.d(2189990760456966365L, currentTimeMillis);
                            try {
                                flag = ((Boolean) flagMethod.invoke(holder, flagArgs)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (isLegacyDevil == null) {
                                break flagRead;
                            }
                            if (flag == 0) {
                                break keepResult;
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
                            Object holder = f6.c(2189338179452117357L, currentTimeMillis).get(this);
                            Object[] flagArgs = f6.d();
                            Method flagMethod = f6.d(2190025242246248020L, currentTimeMillis);
                            try {
                                flag = ((Boolean) flagMethod.invoke(holder, flagArgs)).booleanValue() ? 1 : 0;
                                break flagRead;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw b(e2);
                    }
                    IllegalArgumentException e2;
                    flagChosen: {
                        try {
                            if (currentTimeMillis < 0L) {
                                break flagChosen;
                            }
                            if (flag != 0) {
                                break keepResult;
                            }
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break failed;
                        }
                        try {
                            flag = enabled;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            throw b(e2);
                        }
                    }
                    try {
                        Object[] args = f6.a(flag, GlobalScope.INSTANCE, result,
                                (Function<Object, Object>) obj -> {
                            try {
                                long lambdaKey = 986794485100L;
                                String lambdaState = c.H();
                                Object returned;
                                notified: {
                                    try {
                                        returned = obj;
                                        if (lambdaState == null) {
                                            return returned;
                                        }
                                        if (!(returned instanceof LicensingFacade)) {
                                            break notified;
                                        }
                                    } catch (Throwable e5) {
                                        throw b(e5);
                                    }
                                    try {
                                        Object source = f6.c(-1950867135772730398L, lambdaKey).get(this);
                                        Object[] sourceArgs = f6.d();
                                        Method sourceMethod = f6.d(-1950720425013207031L, lambdaKey);
                                        Object found;
                                        try {
                                            found = sourceMethod.invoke(source, sourceArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Project project = (Project) found;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] runArgs = f6.a((Runnable) () -> {
                                            try {
                                                long runKey = 138287054284508L;
                                                Object listener = f6.c(7447468793109423076L, runKey).get(this);
                                                Object[] listenerArgs = f6.a(project, (LicensingFacade) obj);
                                                Method listenerMethod = f6.d(7447514632395557529L, runKey);
                                                try {
                                                    listenerMethod.invoke(listener, listenerArgs);
                                                    return;
                                                } catch (InvocationTargetException e6) {
                                                    throw e6.getTargetException();
                                                }
                                            } catch (Throwable t) {
                                                throw rethrow$(t);
                                            }
                                        }, ModalityState.any());
                                        Method runMethod = f6.d(-2015979581100469480L, lambdaKey);
                                        try {
                                            runMethod.invoke(application, runArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (Throwable e5) {}
                                }
                                returned = obj;
                                return returned;
                            } catch (Throwable t) {
                                throw rethrow$(t);
                            }
                        }, (short) processForeground, foregroundReceiver);
                        Method method = f6.d(2190130011257770372L, currentTimeMillis);
                        Deferred deferred;
                        try {
                            deferred = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        if (currentTimeMillis > 0L && deferred == null) {
                            Object[] failArgs = f6.a(5);
                            Method failMethod = f6.d(2189191808556877170L, currentTimeMillis);
                            try {
                                failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                        return deferred;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw b(e2);
                }
                try {
                    try {
                        if (result != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    Object[] failArgs = f6.a(4);
                    Method failMethod = f6.d(2189191808556877170L, currentTimeMillis);
                    try {
                        failMethod.invoke(null, failArgs);
                        return result;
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
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected void H(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dismiss = key ^ 0x44b2eb7f1effL;
            long enabled = key ^ 0L;
            int superHigh = (int) (enabled >>> 32);
            int superMiddle = (int) (enabled << 32 >>> 48);
            int superLow = (int) (enabled << 48 >>> 48);
            try {
                f6.c(4363173296146078768L, key).setBoolean(this, false);
                Object[] args = f6.a(f6.c(4360368904431199440L, key).get(this), dismiss);
                Method method = f6.d(4360420803053352004L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.H(superHigh, (short) superMiddle, superLow);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static void W(int index) {
        try {
            long key = 60405799428033L;
            String isLegacyDevil = c.H();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = c(1379380680 + 16382, -1379380680 - 13537, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw b(e);
                }
                format = c(1379380680 + 16383, 1379380680 - 5048, (int) key);
            }
            int argCount;
            sizeChosen: {
                IllegalArgumentException e;
                try {
                    argCount = index;
                    if (isLegacyDevil == null) {
                        break sizeChosen;
                    }
                    switch (argCount) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            argCount = 2;
                            break sizeChosen;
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
                    argCount = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            Object[] args;
            firstSet: {
                IllegalArgumentException e;
                firstThird: {
                    IllegalArgumentException e1;
                    firstFailed: {
                        firstSecond: {
                            IllegalArgumentException e2;
                            firstCheckFailed: {
                                try {
                                    args = new Object[argCount];
                                    if (isLegacyDevil == null) {
                                        break firstSet;
                                    }
                                    switch (index) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstSecond;
                                        case 3:
                                            break firstThird;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw b(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break firstCheckFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = c(1379380680 + 16376, -1379380680 - -4911, (int) key);
                                        if (isLegacyDevil == null) {
                                            break firstSecond;
                                        }
                                        break firstSet;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break firstFailed;
                                }
                            }
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = c(1379380680 + 16377, 1379380680 - 11157, (int) key);
                                if (isLegacyDevil == null) {
                                    break firstThird;
                                }
                                break firstSet;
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
                    args[0] = c(1379380680 + 16378, 1379380680 + 830, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            secondSet: {
                IllegalArgumentException e;
                secondThird: {
                    IllegalArgumentException e1;
                    secondFailed: {
                        secondSecond: {
                            IllegalArgumentException e2;
                            secondCheckFailed: {
                                try {
                                    switch (index) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondSecond;
                                        case 4:
                                        case 5:
                                            break secondThird;
                                        default:
                                            args[1] = c(1379380680 + 16379, 1379380680 + 615, (int) key);
                                            if (isLegacyDevil == null) {
                                                break;
                                            }
                                            break secondSet;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw b(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break secondCheckFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = c(1379380680 + 16388, -1379380680 - 20397, (int) key);
                                        if (isLegacyDevil == null) {
                                            break secondSecond;
                                        }
                                        break secondSet;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break secondFailed;
                                }
                            }
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = c(1379380680 + 16389, -1379380680 - 15007, (int) key);
                                if (isLegacyDevil == null) {
                                    break secondThird;
                                }
                                break secondSet;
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
                    args[1] = c(1379380680 + 16390, 1379380680 + 2047, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            thirdSet: {
                IllegalArgumentException e;
                thirdFallback: {
                    IllegalArgumentException e1;
                    thirdCheckFailed: {
                        try {
                            switch (index) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdFallback;
                                default:
                                    args[2] = c(1379380680 + 16391, 1379380680 + 16342, (int) key);
                                    if (isLegacyDevil == null) {
                                        break;
                                    }
                                    break thirdSet;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw b(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break thirdCheckFailed;
                            }
                        }
                        try {
                            try {
                                if (isLegacyDevil == null) {
                                    break thirdFallback;
                                }
                                break thirdSet;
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
                    args[2] = c(1379380680 + 16384, -1379380680 - 17318, (int) key);
                    break thirdSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw b(e);
            }
            RuntimeException exception;
            exceptionChosen: {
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
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException e1) {
                    throw b(e1);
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

    // Decodes an entry of the string table on first use and caches it.
    private static String c(int index, int mask, int key) {
        int slot = (index ^ key ^ 0x7205) & 0xffff;
        if (h[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 29;
                    break;
                case 1:
                    shift = 8;
                    break;
                case 2:
                    shift = 37;
                    break;
                case 3:
                    shift = 184;
                    break;
                case 4:
                    shift = 38;
                    break;
                case 5:
                    shift = 81;
                    break;
                case 6:
                    shift = 121;
                    break;
                case 7:
                    shift = 10;
                    break;
                case 8:
                    shift = 167;
                    break;
                case 9:
                    shift = 129;
                    break;
                case 10:
                    shift = 228;
                    break;
                case 11:
                    shift = 91;
                    break;
                case 12:
                    shift = 254;
                    break;
                case 13:
                    shift = 47;
                    break;
                case 14:
                    shift = 66;
                    break;
                case 15:
                    shift = 185;
                    break;
                case 16:
                    shift = 190;
                    break;
                case 17:
                    shift = 130;
                    break;
                case 18:
                    shift = 94;
                    break;
                case 19:
                    shift = 2;
                    break;
                case 20:
                    shift = 11;
                    break;
                case 21:
                    shift = 198;
                    break;
                case 22:
                    shift = 248;
                    break;
                case 23:
                    shift = 13;
                    break;
                case 24:
                    shift = 208;
                    break;
                case 25:
                    shift = 136;
                    break;
                case 26:
                    shift = 7;
                    break;
                case 27:
                    shift = 204;
                    break;
                case 28:
                    shift = 109;
                    break;
                case 29:
                    shift = 52;
                    break;
                case 30:
                    shift = 117;
                    break;
                case 31:
                    shift = 19;
                    break;
                case 32:
                    shift = 42;
                    break;
                case 33:
                    shift = 112;
                    break;
                case 34:
                    shift = 123;
                    break;
                case 35:
                    shift = 20;
                    break;
                case 36:
                    shift = 193;
                    break;
                case 37:
                    shift = 171;
                    break;
                case 38:
                    shift = 85;
                    break;
                case 39:
                    shift = 203;
                    break;
                case 40:
                    shift = 169;
                    break;
                case 41:
                    shift = 225;
                    break;
                case 42:
                    shift = 211;
                    break;
                case 43:
                    shift = 235;
                    break;
                case 44:
                    shift = 15;
                    break;
                case 45:
                    shift = 89;
                    break;
                case 46:
                    shift = 127;
                    break;
                case 47:
                    shift = 156;
                    break;
                case 48:
                    shift = 16;
                    break;
                case 49:
                    shift = 155;
                    break;
                case 50:
                    shift = 143;
                    break;
                case 51:
                    shift = 56;
                    break;
                case 52:
                    shift = 101;
                    break;
                case 53:
                    shift = 88;
                    break;
                case 54:
                    shift = 153;
                    break;
                case 55:
                    shift = 141;
                    break;
                case 56:
                    shift = 168;
                    break;
                case 57:
                    shift = 80;
                    break;
                case 58:
                    shift = 54;
                    break;
                case 59:
                    shift = 78;
                    break;
                case 60:
                    shift = 210;
                    break;
                case 61:
                    shift = 96;
                    break;
                case 62:
                    shift = 145;
                    break;
                case 63:
                    shift = 157;
                    break;
                case 64:
                    shift = 33;
                    break;
                case 65:
                    shift = 159;
                    break;
                case 66:
                    shift = 219;
                    break;
                case 67:
                    shift = 209;
                    break;
                case 68:
                    shift = 108;
                    break;
                case 69:
                    shift = 177;
                    break;
                case 70:
                    shift = 182;
                    break;
                case 71:
                    shift = 202;
                    break;
                case 72:
                    shift = 70;
                    break;
                case 73:
                    shift = 36;
                    break;
                case 74:
                    shift = 244;
                    break;
                case 75:
                    shift = 41;
                    break;
                case 76:
                    shift = 174;
                    break;
                case 77:
                    shift = 4;
                    break;
                case 78:
                    shift = 236;
                    break;
                case 79:
                    shift = 147;
                    break;
                case 80:
                    shift = 128;
                    break;
                case 81:
                    shift = 1;
                    break;
                case 82:
                    shift = 238;
                    break;
                case 83:
                    shift = 191;
                    break;
                case 84:
                    shift = 14;
                    break;
                case 85:
                    shift = 59;
                    break;
                case 86:
                    shift = 60;
                    break;
                case 87:
                    shift = 119;
                    break;
                case 88:
                    shift = 5;
                    break;
                case 89:
                    shift = 138;
                    break;
                case 90:
                    shift = 227;
                    break;
                case 91:
                    shift = 50;
                    break;
                case 92:
                    shift = 58;
                    break;
                case 93:
                    shift = 95;
                    break;
                case 94:
                    shift = 17;
                    break;
                case 95:
                    shift = 25;
                    break;
                case 96:
                    shift = 149;
                    break;
                case 97:
                    shift = 0;
                    break;
                case 98:
                    shift = 196;
                    break;
                case 99:
                    shift = 77;
                    break;
                case 100:
                    shift = 234;
                    break;
                case 101:
                    shift = 223;
                    break;
                case 102:
                    shift = 22;
                    break;
                case 103:
                    shift = 180;
                    break;
                case 104:
                    shift = 51;
                    break;
                case 105:
                    shift = 151;
                    break;
                case 106:
                    shift = 9;
                    break;
                case 107:
                    shift = 161;
                    break;
                case 108:
                    shift = 106;
                    break;
                case 109:
                    shift = 48;
                    break;
                case 110:
                    shift = 247;
                    break;
                case 111:
                    shift = 3;
                    break;
                case 112:
                    shift = 183;
                    break;
                case 113:
                    shift = 64;
                    break;
                case 114:
                    shift = 26;
                    break;
                case 115:
                    shift = 135;
                    break;
                case 116:
                    shift = 57;
                    break;
                case 117:
                    shift = 31;
                    break;
                case 118:
                    shift = 197;
                    break;
                case 119:
                    shift = 245;
                    break;
                case 120:
                    shift = 216;
                    break;
                case 121:
                    shift = 242;
                    break;
                case 122:
                    shift = 140;
                    break;
                case 123:
                    shift = 251;
                    break;
                case 124:
                    shift = 179;
                    break;
                case 125:
                    shift = 252;
                    break;
                case 126:
                    shift = 110;
                    break;
                case 127:
                    shift = 175;
                    break;
                case 128:
                    shift = 28;
                    break;
                case 129:
                    shift = 113;
                    break;
                case 130:
                    shift = 199;
                    break;
                case 131:
                    shift = 160;
                    break;
                case 132:
                    shift = 212;
                    break;
                case 133:
                    shift = 83;
                    break;
                case 134:
                    shift = 148;
                    break;
                case 135:
                    shift = 49;
                    break;
                case 136:
                    shift = 45;
                    break;
                case 137:
                    shift = 73;
                    break;
                case 138:
                    shift = 98;
                    break;
                case 139:
                    shift = 111;
                    break;
                case 140:
                    shift = 201;
                    break;
                case 141:
                    shift = 34;
                    break;
                case 142:
                    shift = 32;
                    break;
                case 143:
                    shift = 79;
                    break;
                case 144:
                    shift = 220;
                    break;
                case 145:
                    shift = 170;
                    break;
                case 146:
                    shift = 162;
                    break;
                case 147:
                    shift = 86;
                    break;
                case 148:
                    shift = 55;
                    break;
                case 149:
                    shift = 232;
                    break;
                case 150:
                    shift = 116;
                    break;
                case 151:
                    shift = 72;
                    break;
                case 152:
                    shift = 126;
                    break;
                case 153:
                    shift = 205;
                    break;
                case 154:
                    shift = 125;
                    break;
                case 155:
                    shift = 100;
                    break;
                case 156:
                    shift = 243;
                    break;
                case 157:
                    shift = 233;
                    break;
                case 158:
                    shift = 6;
                    break;
                case 159:
                    shift = 144;
                    break;
                case 160:
                    shift = 67;
                    break;
                case 161:
                    shift = 207;
                    break;
                case 162:
                    shift = 63;
                    break;
                case 163:
                    shift = 35;
                    break;
                case 164:
                    shift = 61;
                    break;
                case 165:
                    shift = 124;
                    break;
                case 166:
                    shift = 74;
                    break;
                case 167:
                    shift = 189;
                    break;
                case 168:
                    shift = 46;
                    break;
                case 169:
                    shift = 181;
                    break;
                case 170:
                    shift = 71;
                    break;
                case 171:
                    shift = 241;
                    break;
                case 172:
                    shift = 218;
                    break;
                case 173:
                    shift = 30;
                    break;
                case 174:
                    shift = 214;
                    break;
                case 175:
                    shift = 44;
                    break;
                case 176:
                    shift = 250;
                    break;
                case 177:
                    shift = 217;
                    break;
                case 178:
                    shift = 24;
                    break;
                case 179:
                    shift = 132;
                    break;
                case 180:
                    shift = 62;
                    break;
                case 181:
                    shift = 224;
                    break;
                case 182:
                    shift = 206;
                    break;
                case 183:
                    shift = 84;
                    break;
                case 184:
                    shift = 221;
                    break;
                case 185:
                    shift = 137;
                    break;
                case 186:
                    shift = 215;
                    break;
                case 187:
                    shift = 69;
                    break;
                case 188:
                    shift = 150;
                    break;
                case 189:
                    shift = 192;
                    break;
                case 190:
                    shift = 142;
                    break;
                case 191:
                    shift = 131;
                    break;
                case 192:
                    shift = 118;
                    break;
                case 193:
                    shift = 187;
                    break;
                case 194:
                    shift = 230;
                    break;
                case 195:
                    shift = 194;
                    break;
                case 196:
                    shift = 173;
                    break;
                case 197:
                    shift = 40;
                    break;
                case 198:
                    shift = 158;
                    break;
                case 199:
                    shift = 65;
                    break;
                case 200:
                    shift = 39;
                    break;
                case 201:
                    shift = 146;
                    break;
                case 202:
                    shift = 75;
                    break;
                case 203:
                    shift = 229;
                    break;
                case 204:
                    shift = 172;
                    break;
                case 205:
                    shift = 12;
                    break;
                case 206:
                    shift = 104;
                    break;
                case 207:
                    shift = 53;
                    break;
                case 208:
                    shift = 18;
                    break;
                case 209:
                    shift = 107;
                    break;
                case 210:
                    shift = 240;
                    break;
                case 211:
                    shift = 246;
                    break;
                case 212:
                    shift = 178;
                    break;
                case 213:
                    shift = 164;
                    break;
                case 214:
                    shift = 43;
                    break;
                case 215:
                    shift = 76;
                    break;
                case 216:
                    shift = 226;
                    break;
                case 217:
                    shift = 99;
                    break;
                case 218:
                    shift = 188;
                    break;
                case 219:
                    shift = 152;
                    break;
                case 220:
                    shift = 239;
                    break;
                case 221:
                    shift = 249;
                    break;
                case 222:
                    shift = 82;
                    break;
                case 223:
                    shift = 97;
                    break;
                case 224:
                    shift = 186;
                    break;
                case 225:
                    shift = 122;
                    break;
                case 226:
                    shift = 68;
                    break;
                case 227:
                    shift = 114;
                    break;
                case 228:
                    shift = 200;
                    break;
                case 229:
                    shift = 103;
                    break;
                case 230:
                    shift = 255;
                    break;
                case 231:
                    shift = 21;
                    break;
                case 232:
                    shift = 231;
                    break;
                case 233:
                    shift = 102;
                    break;
                case 234:
                    shift = 237;
                    break;
                case 235:
                    shift = 253;
                    break;
                case 236:
                    shift = 163;
                    break;
                case 237:
                    shift = 154;
                    break;
                case 238:
                    shift = 120;
                    break;
                case 239:
                    shift = 23;
                    break;
                case 240:
                    shift = 90;
                    break;
                case 241:
                    shift = 176;
                    break;
                case 242:
                    shift = 92;
                    break;
                case 243:
                    shift = 105;
                    break;
                case 244:
                    shift = 87;
                    break;
                case 245:
                    shift = 133;
                    break;
                case 246:
                    shift = 139;
                    break;
                case 247:
                    shift = 27;
                    break;
                case 248:
                    shift = 165;
                    break;
                case 249:
                    shift = 213;
                    break;
                case 250:
                    shift = 195;
                    break;
                case 251:
                    shift = 115;
                    break;
                case 252:
                    shift = 166;
                    break;
                case 253:
                    shift = 93;
                    break;
                case 254:
                    shift = 222;
                    break;
                default:
                    shift = 134;
                    break;
            }
            int combined;
            int evenKey = ((combined = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char original = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
