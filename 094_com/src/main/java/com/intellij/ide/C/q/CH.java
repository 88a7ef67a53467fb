package com.intellij.ide.C.q;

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

public class CH extends CZ {

    private final com.intellij.ide.C.U A;
    private final com.intellij.ide.C.g F;
    private final com.intellij.ide.C.I c;
    private final BiConsumer<? super Project, Boolean> I;
    private final BiConsumer<? super Project, ? super LicensingFacade> Y;
    private final Future<? extends Project> o;
    private final com.intellij.ide.C.F e;
    private final String O;
    private final File T;
    private final Collection<com.intellij.ide.C.v.q> s;
    private final String E;
    private volatile boolean d;
    private static final String[] k;
    private static final String[] l;

    // Decrypts the packed string table.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        int seed = 114;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 43;
                    case 1 -> 17;
                    case 2 -> 22;
                    case 3 -> 62;
                    case 4 -> 37;
                    case 5 -> 61;
                    default -> 34;
                };
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            seed = 86;
            lastBlob = true;
        }
        k = decoded;
        l = new String[13];
    }

    public CH(com.intellij.ide.C.F host, int code, String key, Collection items, String name, Future projectFuture,
            int keyHigh, BiConsumer onProjectReady, @NotNull BiConsumer onLicensed, @NotNull File cacheFile,
            char keyMid, int keyLow) {
        super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x5726e1946909L,
                new Z6(() -> null));
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long statusKey = seed ^ 0x3e20bbdc43caL;
        int statusHigh = (int) (statusKey >>> 32);
        int statusMid = (int) (statusKey << 32 >>> 48);
        int statusLow = (int) (statusKey << 48 >>> 48);
        long settingsKey = seed ^ 0x5bbc6c297e8bL;
        long tokenKey = seed ^ 0x60ab88bdd4e6L;
        long licenseKey = seed ^ 0x5668aad44b8eL;
        int licenseHigh = (int) (licenseKey >>> 32);
        int licenseMid = (int) (licenseKey << 32 >>> 48);
        int licenseLow = (int) (licenseKey << 48 >>> 48);
        long holderKey = seed ^ 0x125e1ecae2c9L;
        try {
            il.c(-8045800921862667319L, seed).setBoolean(this, true);
            this.e = host;
            E = name;
            Object[] copyArgs = il.a(items);
            Method copyMethod = il.d(-8046693503894520209L, seed);
            Collection itemsCopy;
            try {
                itemsCopy = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.s = itemsCopy;
            this.o = projectFuture;
            O = key;
            T = cacheFile;
            F = new Zg(host, statusHigh, key, (char) statusMid, code, statusLow);
            A = new com.intellij.ide.C.U(settingsKey, host);
            Object[] tokenArgs = il.a(tokenKey);
            Method tokenMethod = il.d(-8045705915572604339L, seed);
            String token;
            try {
                token = (String) tokenMethod.invoke(host, tokenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.c = new com.intellij.ide.C.u.L(
                    new com.intellij.ide.C.v.K(token, licenseHigh, (char) licenseMid, licenseLow), holderKey);
            I = onProjectReady;
            Y = onLicensed;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected boolean U(int keyHigh, char keyMid, int keyLow) {
        try {
            return il.c(8899645150216939551L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public com.intellij.ide.C.I C_4(long key) {
        try {
            return (com.intellij.ide.C.I) il.c(-5863914934425659764L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.C.U C_3(long key) {
        try {
            try {
                return (com.intellij.ide.C.U) il.c(-8476622419157795484L, key).get(this);
            } catch (IllegalArgumentException ex) {
                throw b(ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String C_6(long key) {
        try {
            Object[] args = il.a(key ^ 0x19b5e70e6444L,
                    c(1764726480 + (char) -7543, 1764726480 + (char) -17948, (int) key),
                    new Object[]{(String) il.c(-4011581209319720267L, key).get(this)
                            + c(1764726480 + (char) -7544, -1764726480 + -(char) -14423, (int) key)});
            Method method = il.d(-4011444620162190086L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.C.g C_8(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                return (com.intellij.ide.C.g) il.c(-7250868523551716388L, key).get(this);
            } catch (IllegalArgumentException ex) {
                throw b(ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final boolean n(long key) {
        return false;
    }

    @Override
    public void C(@NotNull com.intellij.ide.C.j context, long key) {
        try {
            long prepareKey = key ^ 0x3534f10abfb9L;
            long itemsKey = key ^ 0x5217d8b18efdL;
            int itemsHigh = (int) (itemsKey >>> 32);
            int itemsMid = (int) (itemsKey << 32 >>> 48);
            int itemsLow = (int) (itemsKey << 48 >>> 48);
            long collectKey = key ^ 0x76830ed1141fL;
            long emptyKey = key ^ 0x6df075dc6572L;
            long delayKey = key ^ 0x3042b234af42L;
            int delayHigh = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long scheduleKey = key ^ 0x3a1be451e59fL;
            int scheduleHigh = (int) (scheduleKey >>> 32);
            int scheduleMid = (int) (scheduleKey << 32 >>> 48);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);
            long productKey = key ^ 0x4cabfb815b55L;
            long updateKey = key ^ 0x7b83faac8a7aL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMid = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            int[] flags = CZ.C();
            try {
                Object[] prepareArgs = il.a(prepareKey);
                Method prepareMethod = il.d(-9154252300512663261L, key);
                try {
                    prepareMethod.invoke(context, prepareArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } finally {
                // Always runs, also when preparing the context fails.
                Object[] itemsArgs = il.a(itemsHigh, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 100019832173324L;
                        Object[] sourceArgs = il.a(lambdaKey ^ 0x6d9ce46c454eL,
                                il.c(3640542154280710836L, lambdaKey).get(this));
                        Method sourceMethod = il.d(3640512273522757884L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] mapArgs = il.a(source, (Function<com.intellij.ide.C.v.q, Ct>) item -> {
                            try {
                                long itemKey = 81583124886675L;
                                long entryKey = itemKey ^ 0x31933cdc309L;
                                return new Ct(itemKey ^ 0x7cca4d63c4e3L, this, item,
                                        new com.intellij.ide.C.v.C((int) (entryKey >>> 32), item,
                                                (char) (int) (entryKey << 32 >>> 48),
                                                (String) il.c(-5397256246766698390L, itemKey).get(this),
                                                (int) (entryKey << 48 >>> 48),
                                                (File) il.c(-5397058542643518662L, itemKey).get(this)));
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method mapMethod = il.d(3640709263408366977L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, (char) itemsMid, itemsLow);
                Method itemsMethod = il.d(-9154160204515043316L, key);
                try {
                    itemsMethod.invoke(this, itemsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] collectArgs = il.a(collectKey, true, null);
                Method collectMethod = il.d(-9154664415223474051L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                refresh: {
                    il.c(-9153848485323606676L, key).setBoolean(this, true);
                    Object current = collection;
                    if (key > 0L) {
                        if (flags == null) {
                            Object[] emptyArgs = il.d();
                            Method emptyMethod = il.d(-9153938003772748934L, key);
                            boolean empty;
                            try {
                                empty = (Boolean) emptyMethod.invoke(current, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (empty) {
                                Object[] noItemsArgs = il.a(emptyKey, il.c(-9154572860058627291L, key).get(null));
                                Method noItemsMethod = il.d(-9154486304506201298L, key);
                                try {
                                    noItemsMethod.invoke(this, noItemsArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flags == null) {
                                    break refresh;
                                }
                            }
                            Object scheduler = il.c(-9154461523436150787L, key).get(this);
                            Object[] delayArgs = il.a(delayHigh, (char) delayMid, delayLow);
                            Method delayMethod = il.d(-9154933870537556036L, key);
                            long delay;
                            try {
                                delay = (Long) delayMethod.invoke(null, delayArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // The delay is clamped to 5 seconds .. 15 minutes.
                            Object[] scheduleArgs = il.a(Math.min(Math.max(5000L, delay), 900000L), scheduleHigh,
                                    this, (char) scheduleMid, scheduleLow);
                            Method scheduleMethod = il.d(-9154843716442156861L, key);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] iteratorArgs = il.d();
                            Method iteratorMethod = il.d(-9154384412110855395L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collection, iteratorArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] nextArgs = il.d();
                            Method nextMethod = il.d(-9215458236937703166L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        Ct first = (Ct) current;
                        Object[] productArgs = il.a(productKey);
                        Method productMethod = il.d(-9154784940621676253L, key);
                        try {
                            current = productMethod.invoke(first, productArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    com.intellij.ide.C.F product = (com.intellij.ide.C.F) current;
                    Object[] updateArgs = il.a(il.c(-9153574104016482943L, key).get(this), updateHigh,
                            (com.intellij.ide.C.u.C7) application -> {
                                try {
                                    long applyKey = 9273485692558L;
                                    Object[] applyArgs = il.a(application, applyKey ^ 0x5ea231b0c6b7L, product, null);
                                    Method applyMethod = il.d(1082932244610278653L, applyKey);
                                    try {
                                        applyMethod.invoke(this, applyArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                }
                            }, (char) updateMid, updateLow);
                    Method updateMethod = il.d(-9154725732598105417L, key);
                    try {
                        updateMethod.invoke(null, updateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void K_3(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = il.a(false, key ^ 0x36a9d8a2c033L);
            Method method = il.d(1272846180647535885L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void q(long key) {
        try {
            Object[] args = il.a(true, key ^ 0x4dff80356064L);
            Method method = il.d(-5621207507752835750L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void C(boolean inc, long key) {
        int[] flags = CZ.C();
        try {
            Object future = il.c(-3345951037552501530L, key).get(this);
            Object[] getArgs = il.a(10L, TimeUnit.MILLISECONDS);
            Method getMethod = il.d(-3345884132858282390L, key);
            Object result;
            try {
                result = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Project project = (Project) result;
            if (flags == null && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (key <= 0L) {
                    return;
                }
                if (flags == null && application == null) {
                    return;
                }
                Object[] laterArgs = il.a((Runnable) () -> {
                    try {
                        long callbackKey = 85943916080665L;
                        try {
                            if (!project.isDisposed()) {
                                Object callback = il.c(-5791726062937897551L, callbackKey).get(this);
                                Object[] callbackArgs = il.a(project, Boolean.valueOf(inc));
                                Method acceptMethod = il.d(-5791883641325492827L, callbackKey);
                                try {
                                    acceptMethod.invoke(callback, callbackArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw b(ex);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = il.d(-3352446352658846983L, key);
                try {
                    laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    @NotNull
    public Deferred C_9(long key) {
        try {
            long superKey = key ^ 0L;
            long wrapKey = key ^ 0x62f77e08605L;
            int wrapHigh = (int) (wrapKey >>> 32);
            int wrapMid = (int) (wrapKey << 32 >>> 48);
            int wrapLow = (int) (wrapKey << 48 >>> 48);
            int[] flags = CZ.C();
            Deferred deferred = super.C_9(superKey);
            int mode;
            try {
                Object state = il.c(-2842417085334661637L, key).get(this);
                Object[] firstArgs = il.d();
                Method firstCheck = il.d(-2843323137617405415L, key);
                try {
                    mode = ((Boolean) firstCheck.invoke(state, firstArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    if (mode == 0) {
                        return deferred;
                    }
                    Object stateAgain = il.c(-2842417085334661637L, key).get(this);
                    Object[] secondArgs = il.d();
                    Method secondCheck = il.d(-2843433539750968370L, key);
                    try {
                        mode = ((Boolean) secondCheck.invoke(stateAgain, secondArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw b(ex);
            }
            if (key >= 0L) {
                if (mode != 0) {
                    return deferred;
                }
                mode = wrapHigh;
            }
            Object[] wrapArgs = il.a(mode, GlobalScope.INSTANCE, deferred, (char) wrapMid,
                    (Function<Object, Object>) result -> {
                        try {
                            long resultKey = 99221838288115L;
                            int[] lambdaFlags = CZ.C();
                            if (lambdaFlags != null) {
                                return result;
                            }
                            if (result instanceof LicensingFacade) {
                                try {
                                    Object future = il.c(-3065935818628507643L, resultKey).get(this);
                                    Object[] getArgs = il.d();
                                    Method getMethod = il.d(-3066386481251325118L, resultKey);
                                    Object value;
                                    try {
                                        value = getMethod.invoke(future, getArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Project project = (Project) value;
                                    Application application = ApplicationManager.getApplication();
                                    Object[] laterArgs = il.a((Runnable) () -> {
                                        try {
                                            long consumerKey = 17940933953349L;
                                            Object consumer = il.c(-4124274893945660767L, consumerKey).get(this);
                                            Object[] acceptArgs = il.a(project, (LicensingFacade) result);
                                            Method acceptMethod = il.d(-4124374800627036935L, consumerKey);
                                            try {
                                                acceptMethod.invoke(consumer, acceptArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (Throwable undeclared$) {
                                            throw rethrow$(undeclared$);
                                        }
                                    }, ModalityState.any());
                                    Method laterMethod = il.d(-3054875331155317222L, resultKey);
                                    try {
                                        laterMethod.invoke(application, laterArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            return result;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, wrapLow);
            Method wrapMethod = il.d(-2843211883595360377L, key);
            Deferred wrapped;
            try {
                wrapped = (Deferred) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return wrapped;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void u(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long releaseKey = key ^ 0x468b722cfcbaL;
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            try {
                il.c(4012869391694308398L, key).setBoolean(this, false);
                Object[] args = il.a(releaseKey, il.c(4013424455684210240L, key).get(this));
                Method method = il.d(4016441420834576909L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } finally {
                super.u(superHigh, (char) superMid, superLow);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Throwable b(Throwable e) {
        return e;
    }

    // Returns the decrypted string for the given arguments, caching it.
    private static String c(int lengthChecksum, int paramChecksum, int id) {
        int index = (lengthChecksum ^ id ^ 0xffffb088) & 0xffff;
        if (l[index] == null) {
            char[] chars = k[index].toCharArray();
            int logXor = switch (chars[0] & 0xff) {
                case 0 -> 63;
                case 1 -> 84;
                case 2 -> 30;
                case 3 -> 211;
                case 4 -> 6;
                case 5 -> 76;
                case 6 -> 93;
                case 7 -> 197;
                case 8 -> 21;
                case 9 -> 226;
                case 10 -> 8;
                case 11 -> 171;
                case 12 -> 221;
                case 13 -> 190;
                case 14 -> 60;
                case 15 -> 253;
                case 16 -> 222;
                case 17 -> 177;
                case 18 -> 11;
                case 19 -> 172;
                case 20 -> 100;
                case 21 -> 159;
                case 22 -> 192;
                case 23 -> 9;
                case 24 -> 255;
                case 25 -> 201;
                case 26 -> 69;
                case 27 -> 50;
                case 28 -> 186;
                case 29 -> 31;
                case 30 -> 170;
                case 31 -> 154;
                case 32 -> 235;
                case 33 -> 101;
                case 34 -> 246;
                case 35 -> 90;
                case 36 -> 56;
                case 37 -> 233;
                case 38 -> 248;
                case 39 -> 178;
                case 40 -> 102;
                case 41 -> 23;
                case 42 -> 144;
                case 43 -> 166;
                case 44 -> 212;
                case 45 -> 150;
                case 46 -> 115;
                case 47 -> 39;
                case 48 -> 167;
                case 49 -> 141;
                case 50 -> 41;
                case 51 -> 47;
                case 52 -> 250;
                case 53 -> 52;
                case 54 -> 5;
                case 55 -> 82;
                case 56 -> 66;
                case 57 -> 7;
                case 58 -> 37;
                case 59 -> 59;
                case 60 -> 17;
                case 61 -> 134;
                case 62 -> 175;
                case 63 -> 120;
                case 64 -> 87;
                case 65 -> 25;
                case 66 -> 180;
                case 67 -> 173;
                case 68 -> 97;
                case 69 -> 179;
                case 70 -> 64;
                case 71 -> 206;
                case 72 -> 118;
                case 73 -> 148;
                case 74 -> 71;
                case 75 -> 135;
                case 76 -> 130;
                case 77 -> 1;
                case 78 -> 40;
                case 79 -> 126;
                case 80 -> 188;
                case 81 -> 122;
                case 82 -> 193;
                case 83 -> 160;
                case 84 -> 216;
                case 85 -> 121;
                case 86 -> 236;
                case 87 -> 22;
                case 88 -> 117;
                case 89 -> 169;
                case 90 -> 237;
                case 91 -> 129;
                case 92 -> 119;
                case 93 -> 95;
                case 94 -> 103;
                case 95 -> 106;
                case 96 -> 146;
                case 97 -> 127;
                case 98 -> 142;
                case 99 -> 85;
                case 100 -> 105;
                case 101 -> 239;
                case 102 -> 104;
                case 103 -> 207;
                case 104 -> 109;
                case 105 -> 43;
                case 106 -> 245;
                case 107 -> 12;
                case 108 -> 78;
                case 109 -> 111;
                case 110 -> 181;
                case 111 -> 36;
                case 112 -> 242;
                case 113 -> 44;
                case 114 -> 185;
                case 115 -> 99;
                case 116 -> 67;
                case 117 -> 199;
                case 118 -> 113;
                case 119 -> 34;
                case 120 -> 241;
                case 121 -> 195;
                case 122 -> 32;
                case 123 -> 42;
                case 124 -> 107;
                case 125 -> 174;
                case 126 -> 26;
                case 127 -> 110;
                case 128 -> 209;
                case 129 -> 204;
                case 130 -> 58;
                case 131 -> 124;
                case 132 -> 62;
                case 133 -> 123;
                case 134 -> 35;
                case 135 -> 75;
                case 136 -> 74;
                case 137 -> 230;
                case 138 -> 145;
                case 139 -> 151;
                case 140 -> 57;
                case 141 -> 38;
                case 142 -> 65;
                case 143 -> 114;
                case 144 -> 94;
                case 145 -> 184;
                case 146 -> 91;
                case 147 -> 194;
                case 148 -> 73;
                case 149 -> 51;
                case 150 -> 223;
                case 151 -> 196;
                case 152 -> 98;
                case 153 -> 3;
                case 154 -> 205;
                case 155 -> 165;
                case 156 -> 240;
                case 157 -> 131;
                case 158 -> 72;
                case 159 -> 247;
                case 160 -> 83;
                case 161 -> 163;
                case 162 -> 153;
                case 163 -> 162;
                case 164 -> 152;
                case 165 -> 202;
                case 166 -> 19;
                case 167 -> 13;
                case 168 -> 198;
                case 169 -> 45;
                case 170 -> 182;
                case 171 -> 29;
                case 172 -> 108;
                case 173 -> 164;
                case 174 -> 18;
                case 175 -> 158;
                case 176 -> 225;
                case 177 -> 238;
                case 178 -> 234;
                case 179 -> 49;
                case 180 -> 232;
                case 181 -> 251;
                case 182 -> 243;
                case 183 -> 88;
                case 184 -> 157;
                case 185 -> 254;
                case 186 -> 147;
                case 187 -> 224;
                case 188 -> 200;
                case 189 -> 244;
                case 190 -> 191;
                case 191 -> 217;
                case 192 -> 137;
                case 193 -> 227;
                case 194 -> 203;
                case 195 -> 2;
                case 196 -> 28;
                case 197 -> 81;
                case 198 -> 92;
                case 199 -> 208;
                case 200 -> 86;
                case 201 -> 80;
                case 202 -> 228;
                case 203 -> 79;
                case 204 -> 27;
                case 205 -> 14;
                case 206 -> 33;
                case 207 -> 54;
                case 208 -> 183;
                case 209 -> 231;
                case 210 -> 176;
                case 211 -> 252;
                case 212 -> 249;
                case 213 -> 46;
                case 214 -> 220;
                case 215 -> 210;
                case 216 -> 161;
                case 217 -> 48;
                case 218 -> 4;
                case 219 -> 0;
                case 220 -> 136;
                case 221 -> 68;
                case 222 -> 143;
                case 223 -> 218;
                case 224 -> 155;
                case 225 -> 70;
                case 226 -> 189;
                case 227 -> 20;
                case 228 -> 116;
                case 229 -> 140;
                case 230 -> 133;
                case 231 -> 229;
                case 232 -> 112;
                case 233 -> 16;
                case 234 -> 15;
                case 235 -> 168;
                case 236 -> 215;
                case 237 -> 89;
                case 238 -> 139;
                case 239 -> 53;
                case 240 -> 24;
                case 241 -> 132;
                case 242 -> 96;
                case 243 -> 125;
                case 244 -> 128;
                case 245 -> 214;
                case 246 -> 149;
                case 247 -> 55;
                case 248 -> 61;
                case 249 -> 213;
                case 250 -> 219;
                case 251 -> 10;
                case 252 -> 187;
                case 253 -> 156;
                case 254 -> 77;
                default -> 138;
            };
            int mixed = paramChecksum ^ id;
            int evenKey = (mixed & 0xff) - logXor;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - logXor;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            l[index] = new String(chars).intern();
        }
        return l[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
