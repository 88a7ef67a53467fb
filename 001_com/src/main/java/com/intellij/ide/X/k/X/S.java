package com.intellij.ide.X.k.X;

import com.intellij.ide.X.V.gw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class S extends n {
    @NotNull
    protected final com.intellij.ide.X.T V;
    protected final com.intellij.ide.X.k.XJ Q;
    private boolean D;
    // encoded and decoded string tables used by d(int, int, int)
    private static final String[] h;
    private static final String[] i;

    protected S(@NotNull final long lk, @NotNull final com.intellij.ide.X.T target, @NotNull final com.intellij.ide.X.H arg,
            @NotNull final com.intellij.ide.X.k.XJ store, @NotNull final com.intellij.ide.X.k.J bus) {
        super(bus, lk ^ 0x5392bea0b7baL);
        // packed keys: high byte, middle 32 bits and low 24 bits are passed separately
        long declareKey = lk ^ 0x259a564cf540L;
        int declareHigh = (int) (declareKey >>> 56);
        int declareMid = (int) (declareKey << 8 >>> 32);
        int declareLow = (int) (declareKey << 40 >>> 40);
        long setKey = lk ^ 0x7551c959e92L;
        long combineKey = lk ^ 0x21fcdbfd0020L;
        long listenKey = lk ^ 0x74eb74a74e0aL;
        int listenHigh = (int) (listenKey >>> 56);
        int listenMid = (int) (listenKey << 8 >>> 32);
        int listenLow = (int) (listenKey << 40 >>> 40);
        long mapKey = lk ^ 0x4829abab6c1bL;
        int mapHigh = (int) (mapKey >>> 56);
        int mapMid = (int) (mapKey << 8 >>> 32);
        int mapLow = (int) (mapKey << 40 >>> 40);
        if (target == null) {
            d(0);
        }
        if (arg == null) {
            d(1);
        }
        if (store == null) {
            d(2);
        }
        if (bus == null) {
            d(3);
        }
        try {
            V = target;
            Q = store;
            Object[] declareFirstArgs = gw.a((byte) declareHigh, gw.c(-4345587336125309732L, lk).get(null), declareMid, declareLow, null);
            Method declareFirstMethod = gw.d(-4344485818223469892L, lk);
            try {
                declareFirstMethod.invoke(this, declareFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] declareSecondArgs = gw.a((byte) declareHigh, gw.c(-4340165647227622135L, lk).get(null), declareMid, declareLow, null);
            Method declareSecondMethod = gw.d(-4344485818223469892L, lk);
            try {
                declareSecondMethod.invoke(this, declareSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setFirstArgs = gw.a(gw.c(-4341786117923806612L, lk).get(null), null, setKey);
            Method setFirstMethod = gw.d(-4377584786884388418L, lk);
            try {
                setFirstMethod.invoke(this, setFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] combineArgs = gw.a(gw.c(-4337516054062232367L, lk).get(null), gw.c(-4340165647227622135L, lk).get(null),
                    gw.c(-4345587336125309732L, lk).get(null), (BiFunction<R, R, R>) (fallback, value) -> {
                try {
                    long lambdaKey = 99053785340335L;
                    String flag = T.X();
                    R result;
                    useFallback: {
                        IllegalArgumentException error;
                        try {
                            result = value;
                            if (flag == null) {
                                return result;
                            }
                            if (result == null) {
                                break useFallback;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            gw.c(6764899704382247158L, lambdaKey).setBoolean(this, true);
                            return value;
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    gw.c(6764899704382247158L, lambdaKey).setBoolean(this, false);
                    result = fallback;
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, combineKey);
            Method combineMethod = gw.d(-4336265848793119954L, lk);
            try {
                combineMethod.invoke(this, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenFirstArgs = gw.a((byte) listenHigh, listenMid, listenLow, gw.c(-4337516054062232367L, lk).get(null), (Consumer<R>) value -> {
                try {
                    long lambdaKey = 104297660350378L;
                    long updateKey = lambdaKey ^ 0x5baa2ad7cbe0L;
                    int updateHigh = (int) (updateKey >>> 56);
                    int updateMid = (int) (updateKey << 8 >>> 32);
                    int updateLow = (int) (updateKey << 40 >>> 40);
                    T state;
                    chosen: {
                        inactive: {
                            IllegalArgumentException error;
                            try {
                                if (value != null) {
                                    return;
                                }
                                if (!gw.c(-295895358975248653L, lambdaKey).getBoolean(this)) {
                                    break inactive;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                state = (T) gw.c(-211350981155511684L, lambdaKey).get(null);
                                break chosen;
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                            throw a(error);
                        }
                        state = (T) gw.c(-187782950740307031L, lambdaKey).get(null);
                    }
                    Object extra = null;
                    T selected = state;
                    Object[] updateArgs = gw.a((byte) updateHigh, selected, updateMid, updateLow, extra);
                    Method updateMethod = gw.d(-210201218943130596L, lambdaKey);
                    try {
                        updateMethod.invoke(this, updateArgs);
                        return;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenFirstMethod = gw.d(-4358972986196759466L, lk);
            try {
                listenFirstMethod.invoke(this, listenFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapFirstArgs = gw.a(gw.c(-4342019442530169290L, lk).get(null), (byte) mapHigh, mapMid,
                    gw.c(-4344754133814468379L, lk).get(null), mapLow, (Function<com.intellij.ide.X.H, N>) this::X);
            Method mapFirstMethod = gw.d(-4333477718158930291L, lk);
            try {
                mapFirstMethod.invoke(this, mapFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setSecondArgs = gw.a(gw.c(-4344686019697451190L, lk).get(null), null, setKey);
            Method setSecondMethod = gw.d(-4377584786884388418L, lk);
            try {
                setSecondMethod.invoke(this, setSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenSecondArgs = gw.a((byte) listenHigh, listenMid, listenLow, gw.c(-4342019442530169290L, lk).get(null), (Consumer<N>) node -> {
                try {
                    long lambdaKey = 107964750355058L;
                    long checkKey = lambdaKey ^ 0x5d1cf8a7774L;
                    long lookupKey = lambdaKey ^ 0x5dad9a5d190L;
                    long updateKey = lambdaKey ^ 0x458f506785eaL;
                    String flag = T.X();
                    Object current;
                    resolved: {
                        IllegalArgumentException error;
                        try {
                            current = node;
                            if (flag == null) {
                                break resolved;
                            }
                            Object[] checkArgs = gw.a(checkKey);
                            Method checkMethod = gw.d(-2827001537141431805L, lambdaKey);
                            Object receiver = current;
                            boolean matched;
                            try {
                                matched = (Boolean) checkMethod.invoke(receiver, checkArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            if (matched) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            Object[] lookupArgs = gw.a(lookupKey);
                            Method lookupMethod = gw.d(-2826505650647695215L, lambdaKey);
                            try {
                                current = (Object) lookupMethod.invoke(node, lookupArgs);
                                break resolved;
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    try {
                        if (current != null) {
                            Object[] updateArgs = gw.a(gw.c(-2824652175997549518L, lambdaKey).get(null), null, updateKey);
                            Method updateMethod = gw.d(-2862051796054441274L, lambdaKey);
                            try {
                                updateMethod.invoke(this, updateArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException caught) {
                        throw a(caught);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenSecondMethod = gw.d(-4358972986196759466L, lk);
            try {
                listenSecondMethod.invoke(this, listenSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapSecondArgs = gw.a(gw.c(-4249157237342501106L, lk).get(null), (byte) mapHigh, mapMid,
                    gw.c(-4344686019697451190L, lk).get(null), mapLow, (Function<com.intellij.X.D.D, Runnable>) item -> {
                long lambdaKey = 127948170707928L;
                try {
                    return item != null ? (() -> {
                        try {
                            long runKey = 37428471038414L;
                            long packedKey = runKey ^ 0x1dbcfaf55444L;
                            Object[] runArgs = gw.a((byte) (int) (packedKey >>> 56), (int) (packedKey << 8 >>> 32),
                                    (int) (packedKey << 40 >>> 40));
                            Method runMethod = gw.d(-8826724596539349909L, runKey);
                            try {
                                runMethod.invoke(this, runArgs);
                                return;
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    }) : null;
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
            });
            Method mapSecondMethod = gw.d(-4333477718158930291L, lk);
            try {
                mapSecondMethod.invoke(this, mapSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setThirdArgs = gw.a(gw.c(-4344754133814468379L, lk).get(null), arg, setKey);
            Method setThirdMethod = gw.d(-4377584786884388418L, lk);
            try {
                setThirdMethod.invoke(this, setThirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapThirdArgs = gw.a(gw.c(-4336502127375969997L, lk).get(null), (byte) mapHigh, mapMid,
                    gw.c(-4344754133814468379L, lk).get(null), mapLow, (Function<com.intellij.ide.X.H, String>) holder -> {
                try {
                    long lambdaKey = 19183127387649L;
                    Object[] nameArgs = gw.a(holder, lambdaKey ^ 0x6aa70564d69L, store);
                    Method nameMethod = gw.d(6507652236104171671L, lambdaKey);
                    try {
                        return (String) nameMethod.invoke(null, nameArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method mapThirdMethod = gw.d(-4333477718158930291L, lk);
            try {
                mapThirdMethod.invoke(this, mapThirdArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected final N<com.intellij.X.D.D> X(@NotNull com.intellij.ide.X.H holder) {
        try {
            long key = 33893732541723L;
            long resolveKey = key ^ 0x7a49e83f9a32L;
            int resolveHigh = (int) (resolveKey >>> 56);
            int resolveMid = (int) (resolveKey << 8 >>> 32);
            int resolveLow = (int) (resolveKey << 40 >>> 40);
            String flag = T.X();
            com.intellij.ide.X.H checked;
            verified: {
                present: {
                    IllegalArgumentException error;
                    try {
                        checked = holder;
                        if (flag == null) {
                            break verified;
                        }
                        if (checked != null) {
                            break present;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object[] reportArgs = gw.a(4);
                        Method reportMethod = gw.d(7013587752475553612L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break present;
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw a(error);
                }
                checked = holder;
            }
            Object[] resolveArgs = gw.a(checked, (byte) resolveHigh, resolveMid, resolveLow, gw.c(7470910464068643026L, key).get(this));
            Method resolveMethod = gw.d(7420460564749983319L, key);
            Object resolved;
            try {
                resolved = resolveMethod.invoke(null, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = gw.a(resolved);
            Method wrapMethod = gw.d(7471048165701429083L, key);
            try {
                return (N) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public static com.intellij.X.D.D X(@NotNull com.intellij.ide.X.H holder, @NotNull byte keyHigh, int keyMid, int keyLow,
            @NotNull com.intellij.ide.X.k.XJ store) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long lookupKey = key ^ 0x703361d59507L;
            int lookupHigh = (int) (lookupKey >>> 56);
            int lookupMid = (int) (lookupKey << 8 >>> 32);
            int lookupLow = (int) (lookupKey << 40 >>> 40);
            String flag = T.X();
            try {
                if (holder == null) {
                    Object[] reportArgs = gw.a(5);
                    Method reportMethod = gw.d(-331227124848757378L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object result;
            resolved: {
                present: {
                    IllegalArgumentException error;
                    try {
                        result = store;
                        if (flag == null) {
                            break resolved;
                        }
                        if (result != null) {
                            break present;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object[] reportArgs = gw.a(6);
                        Method reportMethod = gw.d(-331227124848757378L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break present;
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw a(error);
                }
                Object[] lookupArgs = gw.a((byte) lookupHigh, holder, lookupMid, lookupLow);
                Method lookupMethod = gw.d(-194350747464342034L, key);
                Object found;
                try {
                    found = lookupMethod.invoke(store, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArgs = gw.a(found);
                Method wrapMethod = gw.d(-165531967730722494L, key);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = gw.a((Function<com.intellij.ide.X.r, com.intellij.X.D.D>) entry -> {
                    try {
                        long entryKey = 88343161803245L;
                        Object[] entryArgs = gw.a(entryKey ^ 0x6b331ed7da99L);
                        Method entryMethod = gw.d(1171755966123610078L, entryKey);
                        try {
                            return (com.intellij.X.D.D) entryMethod.invoke(entry, entryArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method mapMethod = gw.d(-165595626470637164L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArgs = gw.a(null);
                Method fallbackMethod = gw.d(-148425846136091144L, key);
                try {
                    result = (Object) fallbackMethod.invoke(mapped, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.X.D.D) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected static String X(com.intellij.ide.X.H holder, @NotNull long key, @NotNull com.intellij.ide.X.k.XJ store) {
        try {
            String flag = T.X();
            Object result;
            InvocationTargetException failure;
            named: {
                checked: {
                    present: {
                        IllegalArgumentException error;
                        try {
                            result = store;
                            if (key <= 0L) {
                                break named;
                            }
                            if (flag == null) {
                                break checked;
                            }
                            if (result != null) {
                                break present;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            Object[] reportArgs = gw.a(7);
                            Method reportMethod = gw.d(1668106396041648447L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                                break present;
                            } catch (InvocationTargetException caughtInvocation) {
                                throw caughtInvocation.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    result = store;
                }
                Object[] nameArgs = gw.a(holder);
                Method nameMethod = gw.d(1233850968207216131L, key);
                Object receiver = result;
                try {
                    result = nameMethod.invoke(receiver, nameArgs);
                } catch (InvocationTargetException caught) {
                    failure = caught;
                    throw failure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (String) result;
            } catch (InvocationTargetException caught) {
                failure = caught;
            }
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void e(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long selectKey = key ^ 0x8e6543fe6dL;
            int selectHigh = (int) (selectKey >>> 56);
            int selectMid = (int) (selectKey << 8 >>> 32);
            int selectLow = (int) (selectKey << 40 >>> 40);
            long setKey = key ^ 0x180854bd8a12L;
            Object property = gw.c(-2936888950913082698L, key).get(null);
            Object[] selectArgs = gw.a((byte) selectHigh, selectMid, selectLow, gw.c(-2939570412553778230L, key).get(null));
            Method selectMethod = gw.d(-2947352011081822916L, key);
            Object selected;
            try {
                selected = selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = gw.a((com.intellij.X.D.D) selected);
            Method convertMethod = gw.d(-2936523030104827958L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setArgs = gw.a(property, converted, setKey);
            Method setMethod = gw.d(-2900407730970686146L, key);
            try {
                setMethod.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = gw.a(gw.c(-2939570412553778230L, key).get(null), null, setKey);
            Method clearMethod = gw.d(-2900407730970686146L, key);
            try {
                clearMethod.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    boolean d_3(long key) {
        try {
            long selectKey = key ^ 0x3dfd839361fcL;
            int selectHigh = (int) (selectKey >>> 56);
            int selectMid = (int) (selectKey << 8 >>> 32);
            int selectLow = (int) (selectKey << 40 >>> 40);
            long holderKey = key ^ 0x32228df20fc2L;
            Object[] selectArgs = gw.a((byte) selectHigh, selectMid, selectLow, gw.c(5234721036107033588L, key).get(null));
            Method selectMethod = gw.d(5226950210202096301L, key);
            Object result;
            try {
                result = selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.X.H selected = (com.intellij.ide.X.H) result;
            Object owner = gw.c(5237155758234224594L, key).get(this);
            Object[] holderArgs = gw.a(holderKey);
            Method holderMethod = gw.d(5222067841575038195L, key);
            com.intellij.ide.X.H ownerHolder;
            try {
                ownerHolder = (com.intellij.ide.X.H) holderMethod.invoke(owner, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return selected.equals(ownerHolder);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public boolean D(long key) {
        try {
            long activeKey = key ^ 0x2db0339c386dL;
            String flag = T.X();
            boolean active;
            String flagCopy;
            IllegalArgumentException error;
            decided: {
                ownerChecked: {
                    IllegalArgumentException failure;
                    try {
                        Object[] activeArgs = gw.a(activeKey);
                        Method activeMethod = gw.d(8125496169955490097L, key);
                        try {
                            active = (Boolean) activeMethod.invoke(this, activeArgs);
                        } catch (InvocationTargetException caughtInvocation) {
                            throw caughtInvocation.getTargetException();
                        }
                        flagCopy = flag;
                        if (key <= 0L) {
                            break decided;
                        }
                        if (flagCopy == null) {
                            break ownerChecked;
                        }
                        if (!active) {
                            active = false;
                            return active;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object owner = gw.c(8125590130360356544L, key).get(this);
                        Object[] ownerArgs = gw.d();
                        Method ownerMethod = gw.d(8129207388259102517L, key);
                        try {
                            active = (Boolean) ownerMethod.invoke(owner, ownerArgs);
                            break ownerChecked;
                        } catch (InvocationTargetException caughtInvocation) {
                            throw caughtInvocation.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    flagCopy = flag;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw a(error);
                }
            }
            try {
                if (flagCopy == null) {
                    return active;
                }
                if (!active) {
                    active = false;
                    return active;
                }
                return true;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw a(error);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    void X(@NotNull byte keyHigh, int keyMid, @NotNull com.intellij.ide.X.d.q source, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long activeKey = key ^ 0x49ffeea825ecL;
            long dispatchKey = key ^ 0x6c845cc5306fL;
            String flag = T.X();
            try {
                if (source == null) {
                    Object[] reportArgs = gw.a(8);
                    Method reportMethod = gw.d(7762254190088545696L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            S receiver;
            Object channel;
            chosen: {
                defaultChannel: {
                    IllegalArgumentException error;
                    try {
                        receiver = this;
                        channel = flag;
                        if (keyHigh < 0) {
                            break chosen;
                        }
                        if (channel == null) {
                            break defaultChannel;
                        }
                        Object[] activeArgs = gw.a(activeKey);
                        Method activeMethod = gw.d(7873114551611974832L, key);
                        S target = receiver;
                        boolean isActive;
                        try {
                            isActive = (Boolean) activeMethod.invoke(target, activeArgs);
                        } catch (InvocationTargetException caughtInvocation) {
                            throw caughtInvocation.getTargetException();
                        }
                        if (!isActive) {
                            return;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        receiver = this;
                        break defaultChannel;
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw a(error);
                }
                channel = gw.c(7880896278341377892L, key).get(null);
            }
            Object[] dispatchArgs = gw.a(channel, source, dispatchKey);
            Method dispatchMethod = gw.d(7909123611360409411L, key);
            S target = receiver;
            try {
                dispatchMethod.invoke(target, dispatchArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds and throws the error for a missing required argument.
    private static void d(int index) {
        long key = 8281146763783L;
        String flag = T.X();
        String format;
        Object[] arguments;
        firstDone: {
            IllegalArgumentException errorEight;
            caseEight: {
                IllegalArgumentException errorSix;
                failSix: {
                    caseSix: {
                        IllegalArgumentException errorFour;
                        failFour: {
                            caseFour: {
                                IllegalArgumentException errorThree;
                                failThree: {
                                    caseThree: {
                                        IllegalArgumentException errorTwo;
                                        failTwo: {
                                            caseTwo: {
                                                IllegalArgumentException errorOne;
                                                failOne: {
                                                    caseOne: {
                                                        IllegalArgumentException errorDefault;
                                                        failDefault: {
                                                            try {
                                                                format = d(-449832240 - -5676, 449832240 - 25901, (int) key);
                                                                arguments = new Object[3];
                                                                if (flag == null) {
                                                                    break firstDone;
                                                                }
                                                                switch (index) {
                                                                    case 1:
                                                                        break caseOne;
                                                                    case 2:
                                                                        break caseTwo;
                                                                    case 3:
                                                                        break caseThree;
                                                                    case 4:
                                                                    case 5:
                                                                        break caseFour;
                                                                    case 6:
                                                                    case 7:
                                                                        break caseSix;
                                                                    case 8:
                                                                        break caseEight;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (IllegalArgumentException rethrown) {
                                                                    errorDefault = rethrown;
                                                                    break failDefault;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    arguments[0] = d(-449832240 - -5677, 449832240 - 5413,
                                                                            (int) key);
                                                                    if (flag == null) {
                                                                        break caseOne;
                                                                    }
                                                                    break firstDone;
                                                                } catch (IllegalArgumentException caught) {
                                                                    errorDefault = caught;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                errorOne = caught;
                                                                break failOne;
                                                            }
                                                        }
                                                        try {
                                                            throw a(errorDefault);
                                                        } catch (IllegalArgumentException caught) {
                                                            errorOne = caught;
                                                            break failOne;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            arguments[0] = d(-449832240 - -5678, 449832240 - 17184, (int) key);
                                                            if (flag == null) {
                                                                break caseTwo;
                                                            }
                                                            break firstDone;
                                                        } catch (IllegalArgumentException caught) {
                                                            errorOne = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        errorTwo = caught;
                                                        break failTwo;
                                                    }
                                                }
                                                try {
                                                    throw a(errorOne);
                                                } catch (IllegalArgumentException caught) {
                                                    errorTwo = caught;
                                                    break failTwo;
                                                }
                                            }
                                            try {
                                                try {
                                                    arguments[0] = d(-449832240 - -5679, -449832240 - -16497, (int) key);
                                                    if (flag == null) {
                                                        break caseThree;
                                                    }
                                                    break firstDone;
                                                } catch (IllegalArgumentException caught) {
                                                    errorTwo = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                errorThree = caught;
                                                break failThree;
                                            }
                                        }
                                        try {
                                            throw a(errorTwo);
                                        } catch (IllegalArgumentException caught) {
                                            errorThree = caught;
                                            break failThree;
                                        }
                                    }
                                    try {
                                        try {
                                            arguments[0] = d(-449832240 - -5672, -449832240 - 6832, (int) key);
                                            if (flag == null) {
                                                break caseFour;
                                            }
                                            break firstDone;
                                        } catch (IllegalArgumentException caught) {
                                            errorThree = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        errorFour = caught;
                                        break failFour;
                                    }
                                }
                                try {
                                    throw a(errorThree);
                                } catch (IllegalArgumentException caught) {
                                    errorFour = caught;
                                    break failFour;
                                }
                            }
                            try {
                                try {
                                    arguments[0] = d(-449832240 - -5673, -449832240 - -19775, (int) key);
                                    if (flag == null) {
                                        break caseSix;
                                    }
                                    break firstDone;
                                } catch (IllegalArgumentException caught) {
                                    errorFour = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                errorSix = caught;
                                break failSix;
                            }
                        }
                        try {
                            throw a(errorFour);
                        } catch (IllegalArgumentException caught) {
                            errorSix = caught;
                            break failSix;
                        }
                    }
                    try {
                        try {
                            arguments[0] = d(-449832240 - -5674, 449832240 - 6244, (int) key);
                            if (flag == null) {
                                break caseEight;
                            }
                            break firstDone;
                        } catch (IllegalArgumentException caught) {
                            errorSix = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        errorEight = caught;
                        throw a(errorEight);
                    }
                }
                try {
                    throw a(errorSix);
                } catch (IllegalArgumentException caught) {
                    errorEight = caught;
                    throw a(errorEight);
                }
            }
            try {
                arguments[0] = d(-449832240 - -5675, 449832240 - 5561, (int) key);
                break firstDone;
            } catch (IllegalArgumentException caught) {
                errorEight = caught;
            }
            throw a(errorEight);
        }
        lastDone: {
            IllegalArgumentException lastErrorEight;
            lastCaseEight: {
                IllegalArgumentException lastErrorSeven;
                lastFailSeven: {
                    lastCaseSeven: {
                        IllegalArgumentException lastErrorFive;
                        lastFailFive: {
                            lastCaseFive: {
                                IllegalArgumentException lastErrorFour;
                                lastFailFour: {
                                    lastCaseFour: {
                                        IllegalArgumentException lastErrorDefault;
                                        lastFailDefault: {
                                            try {
                                                arguments[1] = d(-449832240 - -5668, 449832240 - 7017, (int) key);
                                                if (flag == null) {
                                                    break lastDone;
                                                }
                                                switch (index) {
                                                    case 4:
                                                        break lastCaseFour;
                                                    case 5:
                                                    case 6:
                                                        break lastCaseFive;
                                                    case 7:
                                                        break lastCaseSeven;
                                                    case 8:
                                                        break lastCaseEight;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                try {
                                                    throw a(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                    lastErrorDefault = rethrown;
                                                    break lastFailDefault;
                                                }
                                            }
                                            try {
                                                try {
                                                    arguments[2] = d(-449832240 - -5669, 449832240 - 25601, (int) key);
                                                    if (flag == null) {
                                                        break lastCaseFour;
                                                    }
                                                    break lastDone;
                                                } catch (IllegalArgumentException caught) {
                                                    lastErrorDefault = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                lastErrorFour = caught;
                                                break lastFailFour;
                                            }
                                        }
                                        try {
                                            throw a(lastErrorDefault);
                                        } catch (IllegalArgumentException caught) {
                                            lastErrorFour = caught;
                                            break lastFailFour;
                                        }
                                    }
                                    try {
                                        try {
                                            arguments[2] = d(-449832240 - -5670, 449832240 - 16037, (int) key);
                                            if (flag == null) {
                                                break lastCaseFive;
                                            }
                                            break lastDone;
                                        } catch (IllegalArgumentException caught) {
                                            lastErrorFour = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        lastErrorFive = caught;
                                        break lastFailFive;
                                    }
                                }
                                try {
                                    throw a(lastErrorFour);
                                } catch (IllegalArgumentException caught) {
                                    lastErrorFive = caught;
                                    break lastFailFive;
                                }
                            }
                            try {
                                try {
                                    arguments[2] = d(-449832240 - -5671, 449832240 - 23678, (int) key);
                                    if (flag == null) {
                                        break lastCaseSeven;
                                    }
                                    break lastDone;
                                } catch (IllegalArgumentException caught) {
                                    lastErrorFive = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                lastErrorSeven = caught;
                                break lastFailSeven;
                            }
                        }
                        try {
                            throw a(lastErrorFive);
                        } catch (IllegalArgumentException caught) {
                            lastErrorSeven = caught;
                            break lastFailSeven;
                        }
                    }
                    try {
                        try {
                            arguments[2] = d(-449832240 - -5664, -449832240 - -7301, (int) key);
                            if (flag == null) {
                                break lastCaseEight;
                            }
                            break lastDone;
                        } catch (IllegalArgumentException caught) {
                            lastErrorSeven = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        lastErrorEight = caught;
                        throw a(lastErrorEight);
                    }
                }
                try {
                    throw a(lastErrorSeven);
                } catch (IllegalArgumentException caught) {
                    lastErrorEight = caught;
                    throw a(lastErrorEight);
                }
            }
            try {
                arguments[2] = d(-449832240 - -5665, 449832240 - 23834, (int) key);
                break lastDone;
            } catch (IllegalArgumentException caught) {
                lastErrorEight = caught;
            }
            throw a(lastErrorEight);
        }
        String message = String.format(format, arguments);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String d(final int id, final int salt, final int key) {
        final int slot = (id ^ key ^ 0xFFFF9AFB) & 0xFFFF;
        if (S.i[slot] == null) {
            final char[] chars = S.h[slot].toCharArray();
            int shift = 0;
            switch (chars[0] & '\u00ff') {
                case 0: {
                    shift = 203;
                    break;
                }
                case 1: {
                    shift = 164;
                    break;
                }
                case 2: {
                    shift = 151;
                    break;
                }
                case 3: {
                    shift = 2;
                    break;
                }
                case 4: {
                    shift = 181;
                    break;
                }
                case 5: {
                    shift = 142;
                    break;
                }
                case 6: {
                    shift = 12;
                    break;
                }
                case 7: {
                    shift = 184;
                    break;
                }
                case 8: {
                    shift = 101;
                    break;
                }
                case 9: {
                    shift = 194;
                    break;
                }
                case 10: {
                    shift = 196;
                    break;
                }
                case 11: {
                    shift = 73;
                    break;
                }
                case 12: {
                    shift = 180;
                    break;
                }
                case 13: {
                    shift = 74;
                    break;
                }
                case 14: {
                    shift = 152;
                    break;
                }
                case 15: {
                    shift = 24;
                    break;
                }
                case 16: {
                    shift = 219;
                    break;
                }
                case 17: {
                    shift = 7;
                    break;
                }
                case 18: {
                    shift = 80;
                    break;
                }
                case 19: {
                    shift = 144;
                    break;
                }
                case 20: {
                    shift = 187;
                    break;
                }
                case 21: {
                    shift = 19;
                    break;
                }
                case 22: {
                    shift = 37;
                    break;
                }
                case 23: {
                    shift = 97;
                    break;
                }
                case 24: {
                    shift = 36;
                    break;
                }
                case 25: {
                    shift = 68;
                    break;
                }
                case 26: {
                    shift = 92;
                    break;
                }
                case 27: {
                    shift = 215;
                    break;
                }
                case 28: {
                    shift = 197;
                    break;
                }
                case 29: {
                    shift = 242;
                    break;
                }
                case 30: {
                    shift = 225;
                    break;
                }
                case 31: {
                    shift = 174;
                    break;
                }
                case 32: {
                    shift = 228;
                    break;
                }
                case 33: {
                    shift = 43;
                    break;
                }
                case 34: {
                    shift = 107;
                    break;
                }
                case 35: {
                    shift = 155;
                    break;
                }
                case 36: {
                    shift = 95;
                    break;
                }
                case 37: {
                    shift = 16;
                    break;
                }
                case 38: {
                    shift = 183;
                    break;
                }
                case 39: {
                    shift = 135;
                    break;
                }
                case 40: {
                    shift = 149;
                    break;
                }
                case 41: {
                    shift = 126;
                    break;
                }
                case 42: {
                    shift = 129;
                    break;
                }
                case 43: {
                    shift = 64;
                    break;
                }
                case 44: {
                    shift = 21;
                    break;
                }
                case 45: {
                    shift = 186;
                    break;
                }
                case 46: {
                    shift = 44;
                    break;
                }
                case 47: {
                    shift = 147;
                    break;
                }
                case 48: {
                    shift = 205;
                    break;
                }
                case 49: {
                    shift = 98;
                    break;
                }
                case 50: {
                    shift = 190;
                    break;
                }
                case 51: {
                    shift = 4;
                    break;
                }
                case 52: {
                    shift = 140;
                    break;
                }
                case 53: {
                    shift = 199;
                    break;
                }
                case 54: {
                    shift = 117;
                    break;
                }
                case 55: {
                    shift = 213;
                    break;
                }
                case 56: {
                    shift = 188;
                    break;
                }
                case 57: {
                    shift = 241;
                    break;
                }
                case 58: {
                    shift = 78;
                    break;
                }
                case 59: {
                    shift = 87;
                    break;
                }
                case 60: {
                    shift = 161;
                    break;
                }
                case 61: {
                    shift = 100;
                    break;
                }
                case 62: {
                    shift = 14;
                    break;
                }
                case 63: {
                    shift = 27;
                    break;
                }
                case 64: {
                    shift = 246;
                    break;
                }
                case 65: {
                    shift = 42;
                    break;
                }
                case 66: {
                    shift = 206;
                    break;
                }
                case 67: {
                    shift = 38;
                    break;
                }
                case 68: {
                    shift = 104;
                    break;
                }
                case 69: {
                    shift = 156;
                    break;
                }
                case 70: {
                    shift = 103;
                    break;
                }
                case 71: {
                    shift = 221;
                    break;
                }
                case 72: {
                    shift = 60;
                    break;
                }
                case 73: {
                    shift = 109;
                    break;
                }
                case 74: {
                    shift = 75;
                    break;
                }
                case 75: {
                    shift = 179;
                    break;
                }
                case 76: {
                    shift = 53;
                    break;
                }
                case 77: {
                    shift = 93;
                    break;
                }
                case 78: {
                    shift = 217;
                    break;
                }
                case 79: {
                    shift = 214;
                    break;
                }
                case 80: {
                    shift = 39;
                    break;
                }
                case 81: {
                    shift = 91;
                    break;
                }
                case 82: {
                    shift = 52;
                    break;
                }
                case 83: {
                    shift = 128;
                    break;
                }
                case 84: {
                    shift = 136;
                    break;
                }
                case 85: {
                    shift = 50;
                    break;
                }
                case 86: {
                    shift = 211;
                    break;
                }
                case 87: {
                    shift = 247;
                    break;
                }
                case 88: {
                    shift = 177;
                    break;
                }
                case 89: {
                    shift = 111;
                    break;
                }
                case 90: {
                    shift = 146;
                    break;
                }
                case 91: {
                    shift = 248;
                    break;
                }
                case 92: {
                    shift = 82;
                    break;
                }
                case 93: {
                    shift = 255;
                    break;
                }
                case 94: {
                    shift = 230;
                    break;
                }
                case 95: {
                    shift = 113;
                    break;
                }
                case 96: {
                    shift = 204;
                    break;
                }
                case 97: {
                    shift = 150;
                    break;
                }
                case 98: {
                    shift = 17;
                    break;
                }
                case 99: {
                    shift = 70;
                    break;
                }
                case 100: {
                    shift = 185;
                    break;
                }
                case 101: {
                    shift = 200;
                    break;
                }
                case 102: {
                    shift = 1;
                    break;
                }
                case 103: {
                    shift = 110;
                    break;
                }
                case 104: {
                    shift = 175;
                    break;
                }
                case 105: {
                    shift = 77;
                    break;
                }
                case 106: {
                    shift = 84;
                    break;
                }
                case 107: {
                    shift = 244;
                    break;
                }
                case 108: {
                    shift = 47;
                    break;
                }
                case 109: {
                    shift = 26;
                    break;
                }
                case 110: {
                    shift = 210;
                    break;
                }
                case 111: {
                    shift = 245;
                    break;
                }
                case 112: {
                    shift = 34;
                    break;
                }
                case 113: {
                    shift = 85;
                    break;
                }
                case 114: {
                    shift = 182;
                    break;
                }
                case 115: {
                    shift = 192;
                    break;
                }
                case 116: {
                    shift = 72;
                    break;
                }
                case 117: {
                    shift = 18;
                    break;
                }
                case 118: {
                    shift = 176;
                    break;
                }
                case 119: {
                    shift = 178;
                    break;
                }
                case 120: {
                    shift = 189;
                    break;
                }
                case 121: {
                    shift = 237;
                    break;
                }
                case 122: {
                    shift = 81;
                    break;
                }
                case 123: {
                    shift = 63;
                    break;
                }
                case 124: {
                    shift = 171;
                    break;
                }
                case 125: {
                    shift = 55;
                    break;
                }
                case 126: {
                    shift = 11;
                    break;
                }
                case 127: {
                    shift = 198;
                    break;
                }
                case 128: {
                    shift = 227;
                    break;
                }
                case 129: {
                    shift = 123;
                    break;
                }
                case 130: {
                    shift = 83;
                    break;
                }
                case 131: {
                    shift = 168;
                    break;
                }
                case 132: {
                    shift = 139;
                    break;
                }
                case 133: {
                    shift = 22;
                    break;
                }
                case 134: {
                    shift = 76;
                    break;
                }
                case 135: {
                    shift = 208;
                    break;
                }
                case 136: {
                    shift = 223;
                    break;
                }
                case 137: {
                    shift = 54;
                    break;
                }
                case 138: {
                    shift = 163;
                    break;
                }
                case 139: {
                    shift = 233;
                    break;
                }
                case 140: {
                    shift = 61;
                    break;
                }
                case 141: {
                    shift = 148;
                    break;
                }
                case 142: {
                    shift = 134;
                    break;
                }
                case 143: {
                    shift = 62;
                    break;
                }
                case 144: {
                    shift = 57;
                    break;
                }
                case 145: {
                    shift = 20;
                    break;
                }
                case 146: {
                    shift = 8;
                    break;
                }
                case 147: {
                    shift = 207;
                    break;
                }
                case 148: {
                    shift = 254;
                    break;
                }
                case 149: {
                    shift = 127;
                    break;
                }
                case 150: {
                    shift = 195;
                    break;
                }
                case 151: {
                    shift = 220;
                    break;
                }
                case 152: {
                    shift = 236;
                    break;
                }
                case 153: {
                    shift = 51;
                    break;
                }
                case 154: {
                    shift = 79;
                    break;
                }
                case 155: {
                    shift = 153;
                    break;
                }
                case 156: {
                    shift = 191;
                    break;
                }
                case 157: {
                    shift = 232;
                    break;
                }
                case 158: {
                    shift = 56;
                    break;
                }
                case 159: {
                    shift = 10;
                    break;
                }
                case 160: {
                    shift = 166;
                    break;
                }
                case 161: {
                    shift = 252;
                    break;
                }
                case 162: {
                    shift = 41;
                    break;
                }
                case 163: {
                    shift = 86;
                    break;
                }
                case 164: {
                    shift = 159;
                    break;
                }
                case 165: {
                    shift = 49;
                    break;
                }
                case 166: {
                    shift = 116;
                    break;
                }
                case 167: {
                    shift = 218;
                    break;
                }
                case 168: {
                    shift = 138;
                    break;
                }
                case 169: {
                    shift = 231;
                    break;
                }
                case 170: {
                    shift = 250;
                    break;
                }
                case 171: {
                    shift = 165;
                    break;
                }
                case 172: {
                    shift = 222;
                    break;
                }
                case 173: {
                    shift = 170;
                    break;
                }
                case 174: {
                    shift = 226;
                    break;
                }
                case 175: {
                    shift = 0;
                    break;
                }
                case 176: {
                    shift = 240;
                    break;
                }
                case 177: {
                    shift = 89;
                    break;
                }
                case 178: {
                    shift = 121;
                    break;
                }
                case 179: {
                    shift = 137;
                    break;
                }
                case 180: {
                    shift = 201;
                    break;
                }
                case 181: {
                    shift = 108;
                    break;
                }
                case 182: {
                    shift = 193;
                    break;
                }
                case 183: {
                    shift = 33;
                    break;
                }
                case 184: {
                    shift = 102;
                    break;
                }
                case 185: {
                    shift = 71;
                    break;
                }
                case 186: {
                    shift = 251;
                    break;
                }
                case 187: {
                    shift = 209;
                    break;
                }
                case 188: {
                    shift = 235;
                    break;
                }
                case 189: {
                    shift = 172;
                    break;
                }
                case 190: {
                    shift = 58;
                    break;
                }
                case 191: {
                    shift = 90;
                    break;
                }
                case 192: {
                    shift = 229;
                    break;
                }
                case 193: {
                    shift = 67;
                    break;
                }
                case 194: {
                    shift = 69;
                    break;
                }
                case 195: {
                    shift = 59;
                    break;
                }
                case 196: {
                    shift = 234;
                    break;
                }
                case 197: {
                    shift = 157;
                    break;
                }
                case 198: {
                    shift = 32;
                    break;
                }
                case 199: {
                    shift = 167;
                    break;
                }
                case 200: {
                    shift = 15;
                    break;
                }
                case 201: {
                    shift = 35;
                    break;
                }
                case 202: {
                    shift = 114;
                    break;
                }
                case 203: {
                    shift = 105;
                    break;
                }
                case 204: {
                    shift = 119;
                    break;
                }
                case 205: {
                    shift = 239;
                    break;
                }
                case 206: {
                    shift = 216;
                    break;
                }
                case 207: {
                    shift = 253;
                    break;
                }
                case 208: {
                    shift = 23;
                    break;
                }
                case 209: {
                    shift = 160;
                    break;
                }
                case 210: {
                    shift = 133;
                    break;
                }
                case 211: {
                    shift = 238;
                    break;
                }
                case 212: {
                    shift = 212;
                    break;
                }
                case 213: {
                    shift = 31;
                    break;
                }
                case 214: {
                    shift = 94;
                    break;
                }
                case 215: {
                    shift = 99;
                    break;
                }
                case 216: {
                    shift = 65;
                    break;
                }
                case 217: {
                    shift = 106;
                    break;
                }
                case 218: {
                    shift = 173;
                    break;
                }
                case 219: {
                    shift = 112;
                    break;
                }
                case 220: {
                    shift = 118;
                    break;
                }
                case 221: {
                    shift = 40;
                    break;
                }
                case 222: {
                    shift = 145;
                    break;
                }
                case 223: {
                    shift = 28;
                    break;
                }
                case 224: {
                    shift = 122;
                    break;
                }
                case 225: {
                    shift = 3;
                    break;
                }
                case 226: {
                    shift = 243;
                    break;
                }
                case 227: {
                    shift = 25;
                    break;
                }
                case 228: {
                    shift = 30;
                    break;
                }
                case 229: {
                    shift = 141;
                    break;
                }
                case 230: {
                    shift = 124;
                    break;
                }
                case 231: {
                    shift = 143;
                    break;
                }
                case 232: {
                    shift = 249;
                    break;
                }
                case 233: {
                    shift = 162;
                    break;
                }
                case 234: {
                    shift = 46;
                    break;
                }
                case 235: {
                    shift = 13;
                    break;
                }
                case 236: {
                    shift = 131;
                    break;
                }
                case 237: {
                    shift = 48;
                    break;
                }
                case 238: {
                    shift = 125;
                    break;
                }
                case 239: {
                    shift = 169;
                    break;
                }
                case 240: {
                    shift = 45;
                    break;
                }
                case 241: {
                    shift = 115;
                    break;
                }
                case 242: {
                    shift = 202;
                    break;
                }
                case 243: {
                    shift = 132;
                    break;
                }
                case 244: {
                    shift = 120;
                    break;
                }
                case 245: {
                    shift = 29;
                    break;
                }
                case 246: {
                    shift = 158;
                    break;
                }
                case 247: {
                    shift = 66;
                    break;
                }
                case 248: {
                    shift = 88;
                    break;
                }
                case 249: {
                    shift = 9;
                    break;
                }
                case 250: {
                    shift = 6;
                    break;
                }
                case 251: {
                    shift = 130;
                    break;
                }
                case 252: {
                    shift = 154;
                    break;
                }
                case 253: {
                    shift = 96;
                    break;
                }
                case 254: {
                    shift = 224;
                    break;
                }
                default: {
                    shift = 5;
                    break;
                }
            }
            int evenMask = (salt ^ key) & 0xFF;
            evenMask -= shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((salt ^ key) & 0xFFFF) >>> 8;
            oddMask -= shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    final char[] buffer = chars;
                    final int position = index;
                    buffer[position] ^= (char) evenMask;
                    evenMask = (evenMask >>> 3 | evenMask << 5);
                    evenMask ^= chars[index];
                    evenMask &= 255;
                }
                else {
                    final char[] buffer = chars;
                    final int position = index;
                    buffer[position] ^= (char) oddMask;
                    oddMask = (oddMask >>> 3 | oddMask << 5);
                    oddMask ^= chars[index];
                    oddMask &= 255;
                }
            }
            S.i[slot] = new String(chars).intern();
        }
        return S.i[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Fills the encoded string table from the packed source strings.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String source = "";
        int length = ""
                .length();
        char chunk = '>';
        int position = -1;
        chunks: while (true) {
            int salt = 6;
            position++;
            String part = source.substring(position, position + chunk);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = part.toCharArray();
                int partLength = chars.length;
                int offset = 0;
                int limit = partLength;
                char[] buffer = chars;
                int currentSalt = salt;
                int pending;
                if (partLength <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = currentSalt;
                        limit = remaining;
                        if (remaining <= offset) {
                            String value = new String(buffer).intern();
                            int end = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunk) < length) {
                                        chunk = source.charAt(position);
                                        break;
                                    }
                                    h = decoded;
                                    i = new String[14];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunk) < length) {
                                        chunk = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    length = ""
                                            .length();
                                    chunk = '\u0007';
                                    position = -1;
                                    break;
                            }
                            salt = 24;
                            position++;
                            part = source.substring(position, position + chunk);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixSalt = currentSalt;
                    char[] target = buffer;
                    int cursor = offset;
                    while (true) {
                        char[] output = target;
                        int slot = cursor;
                        int mixKey = mixSalt;
                        char original = target[cursor];
                        int mask;
                        switch (offset % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 24;
                                break;
                            case 2:
                                mask = 105;
                                break;
                            case 3:
                                mask = 24;
                                break;
                            case 4:
                                mask = 25;
                                break;
                            case 5:
                                mask = 95;
                                break;
                            default:
                                mask = 27;
                                break;
                        }
                        output[slot] = (char) (original ^ (mixKey ^ mask));
                        offset++;
                        if (currentSalt != 0) {
                            pending = 1;
                            break;
                        }
                        mixSalt = currentSalt;
                        target = buffer;
                        cursor = currentSalt;
                    }
                }
            }
        }
    }
}
