package com.intellij.ide.o.y;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class q
extends com.intellij.ide.o.B {
    public static final Key<String> i;
    private com.intellij.ide.o.n c;
    private com.intellij.ide.o.u r;
    private com.intellij.ide.o.i.bf H;
    private final ConcurrentMap<String, S> y;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public q() {
        super();
        long key = 88270627816445L;
        long settingsKey = key ^ 0x53f3346daa5fL;
        long loaderKey = key ^ 0x377339913b0bL;
        long storeKey = key ^ 0x5cdd283330f3L;
        long valueKey = key ^ 0x5e41df538cacL;
        long sourceKey = key ^ 0x451324886a51L;
        long registryKey = key ^ 0x52f6e150a147L;
        String[] stringArray = S.o();
        try {
            String[] stringArray2 = stringArray;
            y = new ConcurrentHashMap<>();
            Jc jc = new Jc();
            yd.c(4779802105214001561L, key).set(null, jc);
            Object[] args = yd.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), settingsKey);
            Method method = yd.d(4732358968844032985L, key);
            com.intellij.ide.o.l settings;
            try {
                settings = (com.intellij.ide.o.l) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolved: {
                try {
                    if (stringArray2 != null) {
                        return;
                    }
                    if (settings != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
                settings = (com.intellij.ide.o.l) yd.c(4733134098220280556L, key).get(null);
            }
            r = new bc(loaderKey, settings);
            c = new com.intellij.ide.o.n(storeKey, settings);
            com.intellij.ide.o.l settingsRef = settings;
            Object[] valueArgs = yd.a(valueKey);
            Method valueMethod = yd.d(4789852175640064330L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(settingsRef, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            H = new com.intellij.ide.o.i.bf(new com.intellij.ide.o.J.H(value, sourceKey), registryKey);
            yd.c(4790847604334821951L, key).setBoolean(this, true);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static synchronized q b(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x58e8215f082bL;
            int lookupHigh = (int) (lookupKey >>> 48);
            int lookupMid = (int) (lookupKey << 16 >>> 48);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            long existingKey = key ^ 0xd9100aa4e61L;
            long registerKey = key ^ 0x4b1a7a8b966aL;
            String[] stringArray = S.o();
            com.intellij.ide.o.B instance;
            resolved: {
                try {
                    Object[] args = yd.a((char) lookupHigh, (char) lookupMid, lookupLow);
                    Method method = yd.d(-49900267208427684L, key);
                    boolean exists;
                    try {
                        exists = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (exists) {
                        Object[] existingArgs = yd.a(existingKey);
                        Method existingMethod = yd.d(-223351301247070344L, key);
                        try {
                            instance = (com.intellij.ide.o.B) existingMethod.invoke(null, existingArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
                Object[] args = yd.a(new q(), registerKey);
                Method method = yd.d(-49995316862459300L, key);
                try {
                    instance = (com.intellij.ide.o.B) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.o.B current = instance;
            com.intellij.ide.o.B result;
            checked: {
                IllegalStateException e;
                try {
                    result = current;
                    if (stringArray != null) {
                        break checked;
                    }
                    if (!(result instanceof q)) {
                        return null;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw unwrap(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    result = current;
                    break checked;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw unwrap(e);
            }
            return (q) result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public S b(String name, long key, Function function) {
        try {
            Object target = yd.c(639521454499890483L, key).get(this);
            Object[] args = yd.a(name, function);
            Method method = yd.d(640425176905541810L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (S) result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public S b(char keyHigh, char keyMid, int keyLow, String name) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object target = yd.c(2156970450131554364L, key).get(this);
            Object[] args = yd.a(name);
            Method method = yd.d(2156374683862669696L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (S) result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public S o(String name, long key) {
        try {
            long entryKey = key ^ 0x599adb2a2198L;
            String[] stringArray = S.o();
            Object target = yd.c(-2322333489554140650L, key).get(this);
            Object[] args = yd.a(name);
            Method method = yd.d(-2321954170014693766L, key);
            Object found;
            try {
                found = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            S entry = (S) found;
            String[] stringArray2 = stringArray;
            S result;
            IllegalStateException e;
            try {
                result = entry;
                if (stringArray2 != null) {
                    return result;
                }
                if (result == null) {
                    result = entry;
                    return result;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw unwrap(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                Object[] entryArgs = yd.a(entryKey);
                Method entryMethod = yd.d(-2323539484598023501L, key);
                try {
                    entryMethod.invoke(entry, entryArgs);
                    result = entry;
                    return result;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unwrap(e);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @NotNull
    public Iterable b_3(long key) {
        try {
            try {
                Object[] args = yd.d();
                Method method = yd.d(-2714129176577667072L, key);
                List list;
                try {
                    list = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && list == null) {
                    Object[] reportArgs = yd.a(0);
                    Method reportMethod = yd.d(-2763358573164953380L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean r(long key) {
        try {
            String[] stringArray = S.o();
            try {
                Object target = yd.c(-4070375667290944944L, key).get(this);
                Object[] args = yd.d();
                Method method = yd.d(-4069246751177059114L, key);
                boolean result;
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (stringArray == null) {
                    result = !result;
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void b(@Nullable String first, @Nullable String second, com.intellij.ide.o.O value, long key) {
    }

    @Override
    public void b(@NotNull com.intellij.ide.o.F value, long key) {
        try {
            try {
                if (key > 0L && value == null) {
                    Object[] reportArgs = yd.a(1);
                    Method reportMethod = yd.d(-6188072116009798811L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public com.intellij.ide.o.w b_4(long key) {
        try {
            Object[] args = yd.a(yd.c(2389660100659439293L, key).get(this));
            Method method = yd.d(2389582148469526606L, key);
            try {
                return (com.intellij.ide.o.w) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private com.intellij.ide.o.w b(com.intellij.ide.o.i.bf registry) {
        return new o7(this, registry);
    }

    @Override
    @NotNull
    public com.intellij.ide.o.n b_11(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0L;
            int lookupHigh = (int) (lookupKey >>> 48);
            int lookupMid = (int) (lookupKey << 16 >>> 48);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            String[] stringArray = S.o();
            Object target = yd.c(-4995548534347810945L, key).get(this);
            Object[] args = yd.d();
            Method method = yd.d(-4995411998707891943L, key);
            Object values;
            try {
                values = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = yd.d();
            Method iteratorMethod = yd.d(-5080526328700145121L, key);
            Iterator iterator;
            String[] stringArray2;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                stringArray2 = stringArray;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object element;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        element = iterator;
                        Object[] hasNextArgs = stringArray2;
                        if (keyHigh >= '\0') {
                            if (hasNextArgs != null) {
                                break found;
                            }
                            hasNextArgs = yd.d();
                        }
                        Method hasNextMethod = yd.d(-5073670881072925345L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(element, hasNextArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw unwrap(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw unwrap(e);
                        }
                    }
                    try {
                        Object[] nextArgs = yd.d();
                        Method nextMethod = yd.d(-5073464219555169752L, key);
                        try {
                            element = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw unwrap(e);
                }
                try {
                    com.intellij.ide.o.n store = (com.intellij.ide.o.n) yd.c(-4995220865574619243L, key).get(this);
                    if (keyHigh >= '\0' && store == null) {
                        Object[] reportArgs = yd.a(3);
                        Method reportMethod = yd.d(-4995365903377669162L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return store;
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
            }
            S entry = (S) element;
            try {
                Object[] lookupArgs = yd.a((char) lookupHigh, (char) lookupMid, lookupLow);
                Method lookupMethod = yd.d(-5092573470682717500L, key);
                com.intellij.ide.o.n store;
                try {
                    store = (com.intellij.ide.o.n) lookupMethod.invoke(entry, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow < 0 && store == null) {
                    Object[] reportArgs = yd.a(2);
                    Method reportMethod = yd.d(-4995365903377669162L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return store;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String b_5(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long resolveKey = key ^ 0x4655ea96591dL;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 48);
            int resolveLow = (int) (resolveKey << 32 >>> 32);
            long nestedKey = key ^ 0x283bee823a79L;
            long textKey = key ^ 0x3e3459785e19L;
            Object[] args = yd.a((char) resolveHigh, (char) resolveMid, resolveLow);
            Method method = yd.d(-7846650468249013788L, key);
            Object resolved;
            try {
                resolved = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nestedArgs = yd.a(nestedKey);
            Method nestedMethod = yd.d(-8014734499538568635L, key);
            Object nested;
            try {
                nested = nestedMethod.invoke(resolved, nestedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = yd.a(textKey);
            Method textMethod = yd.d(-8012579556478966785L, key);
            String text;
            try {
                text = (String) textMethod.invoke(nested, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + decode(-1656593730 + -(char) -27707, 1656593730 + (char) -23386, (int) key);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.o.u b_7(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0L;
            int lookupHigh = (int) (lookupKey >>> 48);
            int lookupMid = (int) (lookupKey << 16 >>> 48);
            int lookupLow = (int) (lookupKey << 32 >>> 32);
            String[] stringArray = S.o();
            Object target = yd.c(-3889642236094003242L, key).get(this);
            Object[] args = yd.d();
            Method method = yd.d(-3889506248005930576L, key);
            Object values;
            try {
                values = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = yd.d();
            Method iteratorMethod = yd.d(-3902560576681442634L, key);
            Iterator iterator;
            String[] stringArray2;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                stringArray2 = stringArray;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object element;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        element = iterator;
                        Object[] hasNextArgs = stringArray2;
                        if (keyMid >= '\0') {
                            if (hasNextArgs != null) {
                                break found;
                            }
                            hasNextArgs = yd.d();
                        }
                        Method hasNextMethod = yd.d(-3945229299533167114L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(element, hasNextArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw unwrap(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw unwrap(e);
                        }
                    }
                    try {
                        Object[] nextArgs = yd.d();
                        Method nextMethod = yd.d(-3945603240296904063L, key);
                        try {
                            element = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw unwrap(e);
                }
                try {
                    com.intellij.ide.o.u loader = (com.intellij.ide.o.u) yd.c(-3889980967691182785L, key).get(this);
                    if (keyMid >= '\0' && loader == null) {
                        Object[] reportArgs = yd.a(5);
                        Method reportMethod = yd.d(-3889442390839651457L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return loader;
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
            }
            S entry = (S) element;
            try {
                Object[] lookupArgs = yd.a((char) lookupHigh, (char) lookupMid, lookupLow);
                Method lookupMethod = yd.d(-3913832963323448410L, key);
                com.intellij.ide.o.u loader;
                try {
                    loader = (com.intellij.ide.o.u) lookupMethod.invoke(entry, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyMid > '\0' && loader == null) {
                    Object[] reportArgs = yd.a(4);
                    Method reportMethod = yd.d(-3889442390839651457L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return loader;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @NotNull
    public Deferred b_8(long key) {
        try {
            long asyncKey = key ^ 0x4d7f5e2b5b8fL;
            try {
                Object[] args = yd.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long taskKey = 69963732035241L;
                        long startKey = taskKey ^ 0x7e959112b3cdL;
                        long awaitKey = taskKey ^ 0x291adb956b6cL;
                        String[] stringArray = S.o();
                        SmartList list = new SmartList();
                        String[] stringArray2 = stringArray;
                        Object target = yd.c(2664300530157758762L, taskKey).get(this);
                        Object[] valuesArgs = yd.d();
                        Method valuesMethod = yd.d(2664437065831374668L, taskKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(target, valuesArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] iteratorArgs = yd.d();
                        Method iteratorMethod = yd.d(2822376103451520074L, taskKey);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        SmartList collected;
                        while (true) {
                            Object[] hasNextArgs = yd.d();
                            Method hasNextMethod = yd.d(2865401051260791562L, taskKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = yd.d();
                            Method nextMethod = yd.d(2864904025202746493L, taskKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            S entry = (S) next;
                            Object[] startArgs = yd.a(startKey);
                            Method startMethod = yd.d(2817071041248518612L, taskKey);
                            Deferred deferred;
                            try {
                                deferred = (Deferred) startMethod.invoke(entry, startArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = yd.a(awaitKey, deferred);
                                Method awaitMethod = yd.d(2817108819709596278L, taskKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                collected = list;
                                if (stringArray2 != null) {
                                    return collected;
                                }
                                Object[] addArgs = yd.a(deferred.getCompleted());
                                Method addMethod = yd.d(2812392857987771507L, taskKey);
                                try {
                                    addMethod.invoke(collected, addArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (stringArray2 == null) {
                                    continue;
                                }
                            } catch (IllegalStateException e1) {
                                throw unwrap(e1);
                            }
                            break;
                        }
                        collected = list;
                        return collected;
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                });
                Method method = yd.d(-7550698477402823274L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && deferred == null) {
                    Object[] reportArgs = yd.a(6);
                    Method reportMethod = yd.d(-7551169207937249714L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void b(char keyHigh, @NotNull Future future, @NotNull com.intellij.ide.o.i.m callback, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                if (callback == null) {
                    Object[] reportArgs = yd.a(7);
                    Method reportMethod = yd.d(8385653543188671781L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            SwingUtilities.invokeLater(new o5(future, callback));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    static Iterator b(@NotNull long key, @NotNull Collection collection) {
        try {
            String[] stringArray = S.o();
            Object source;
            loaded: {
                checked: {
                    IllegalStateException e;
                    try {
                        source = collection;
                        if (stringArray != null) {
                            break loaded;
                        }
                        if (source != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw unwrap(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw unwrap(e);
                        }
                    }
                    try {
                        Object[] reportArgs = yd.a(8);
                        Method reportMethod = yd.d(-3119069643674546740L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw unwrap(e);
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] resultArgs = yd.d();
                Method resultMethod = yd.d(-2927976502537333147L, key);
                try {
                    source = resultMethod.invoke(enabledPluginRawList, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List plugins = (List) source;
            Object[] elementsArgs = yd.d();
            Method elementsMethod = yd.d(-3122609416621539567L, key);
            Object elements;
            try {
                elements = elementsMethod.invoke(collection, elementsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mappedArgs = yd.a((Function<com.intellij.ide.o.J.b, PluginId>) item -> {
                try {
                    long itemKey = 124832736558330L;
                    Object[] idArgs = yd.a(itemKey ^ 0x3b019e124193L);
                    Method idMethod = yd.d(4419181031145899096L, itemKey);
                    try {
                        return (PluginId) idMethod.invoke(item, idArgs);
                    } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            });
            Method mappedMethod = yd.d(-2931197296819287880L, key);
            Object mapped;
            try {
                mapped = mappedMethod.invoke(elements, mappedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = yd.d();
            Method collectorMethod = yd.d(-3118778900819720668L, key);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = yd.a(collector);
            Method collectMethod = yd.d(-2931050845059415833L, key);
            Object collected;
            try {
                collected = collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set ids = (Set) collected;
            ArrayList result = new ArrayList<>(collection);
            Object[] iteratorArgs = yd.d();
            Method iteratorMethod = yd.d(-2913518422888870643L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = yd.d();
                Method hasNextMethod = yd.d(-2914813342874346683L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator current = null;
                int phase;
                if (hasNext) {
                    current = iterator;
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        Object[] resultIteratorArgs = yd.d();
                        Method resultIteratorMethod = yd.d(-2913518422888870643L, key);
                        try {
                            current = (Iterator) resultIteratorMethod.invoke(result, resultIteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            phase = 0;
                            continue;
                        }
                    } else if (key > 0L && stringArray == null) {
                        Object[] nextArgs = yd.d();
                        Method nextMethod = yd.d(-2914571481012628430L, key);
                        Object next;
                        try {
                            next = nextMethod.invoke(current, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        Object[] containsArgs = yd.a(descriptor.getPluginId());
                        Method containsMethod = yd.d(-2912810736591058701L, key);
                        boolean contained;
                        try {
                            contained = (Boolean) containsMethod.invoke(ids, containsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!contained) {
                            String productCode = descriptor.getProductCode();
                            try {
                                if (productCode != null) {
                                    Object[] createArgs = yd.a(descriptor);
                                    Method createMethod = yd.d(-2931833287623561721L, key);
                                    Object created;
                                    try {
                                        created = createMethod.invoke(null, createArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = yd.a(created);
                                    Method addMethod = yd.d(-2933862329248572356L, key);
                                    try {
                                        addMethod.invoke(result, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                throw unwrap(e);
                            }
                        }
                        if (stringArray != null) {
                            phase = 1;
                            continue;
                        }
                        break;
                    }
                    try {
                        if (key >= 0L && current == null) {
                            Object[] reportArgs = yd.a(9);
                            Method reportMethod = yd.d(-3119069643674546740L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return current;
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Reports a required argument or result that is null.
    private static void o(int index) {
        long key = 39406085838608L;
        String[] stringArray = S.o();
        String format;
        formatChosen: {
            try {
                switch (index) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = decode(-239071680 - 17821, -239071680 - 7934, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            format = decode(-239071680 - 17822, -239071680 - 23339, (int) key);
        }
        int size;
        sizeChosen: {
            IllegalStateException e;
            try {
                size = index;
                if (stringArray != null) {
                    break sizeChosen;
                }
                switch (size) {
                    case 1:
                    case 7:
                    case 8:
                        size = 3;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw unwrap(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                size = 2;
                break sizeChosen;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unwrap(e);
        }
        Object[] args;
        arg0Done: {
            IllegalStateException e;
            arg0Case8: {
                IllegalStateException e1;
                arg0Failed8: {
                    arg0Case17: {
                        IllegalStateException e2;
                        arg0Failed17: {
                            try {
                                args = new Object[size];
                                if (stringArray != null) {
                                    break arg0Done;
                                }
                                switch (index) {
                                    case 1:
                                    case 7:
                                        break arg0Case17;
                                    case 8:
                                        break arg0Case8;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw unwrap(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break arg0Failed17;
                                }
                            }
                            try {
                                try {
                                    args[0] = decode(-239071680 - 17819, -239071680 - 31035, (int) key);
                                    if (stringArray != null) {
                                        break arg0Case17;
                                    }
                                    break arg0Done;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break arg0Failed8;
                            }
                        }
                        try {
                            throw unwrap(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break arg0Failed8;
                        }
                    }
                    try {
                        try {
                            args[0] = decode(-239071680 - 17820, 239071680 + 25060, (int) key);
                            if (stringArray != null) {
                                break arg0Case8;
                            }
                            break arg0Done;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    throw unwrap(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                args[0] = decode(-239071680 - 17817, -239071680 - 11870, (int) key);
                break arg0Done;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unwrap(e);
        }
        arg1Done: {
            IllegalStateException e;
            arg1Case9: {
                IllegalStateException e1;
                arg1Failed9: {
                    arg1Case6: {
                        IllegalStateException e2;
                        arg1Failed6: {
                            arg1Case45: {
                                IllegalStateException e3;
                                arg1Failed45: {
                                    arg1Case23: {
                                        IllegalStateException e4;
                                        arg1Failed23: {
                                            try {
                                                switch (index) {
                                                    case 1:
                                                    case 7:
                                                    case 8:
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        break arg1Case23;
                                                    case 4:
                                                    case 5:
                                                        break arg1Case45;
                                                    case 6:
                                                        break arg1Case6;
                                                    case 9:
                                                        break arg1Case9;
                                                    default:
                                                        args[1] = decode(-239071680 - 17818, 239071680 + 32151, (int) key);
                                                        if (stringArray != null) {
                                                            break;
                                                        }
                                                        break arg1Done;
                                                }
                                            } catch (IllegalStateException e5) {
                                                try {
                                                    throw unwrap(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break arg1Failed23;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = decode(-239071680 - 17815, 239071680 + 30410, (int) key);
                                                    if (stringArray != null) {
                                                        break arg1Case23;
                                                    }
                                                    break arg1Done;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break arg1Failed45;
                                            }
                                        }
                                        try {
                                            throw unwrap(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break arg1Failed45;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = decode(-239071680 - 17816, -239071680 - 5807, (int) key);
                                            if (stringArray != null) {
                                                break arg1Case45;
                                            }
                                            break arg1Done;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break arg1Failed6;
                                    }
                                }
                                try {
                                    throw unwrap(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break arg1Failed6;
                                }
                            }
                            try {
                                try {
                                    args[1] = decode(-239071680 - 17813, -239071680 - 9326, (int) key);
                                    if (stringArray != null) {
                                        break arg1Case6;
                                    }
                                    break arg1Done;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break arg1Failed9;
                            }
                        }
                        try {
                            throw unwrap(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break arg1Failed9;
                        }
                    }
                    try {
                        try {
                            args[1] = decode(-239071680 - 17814, 239071680 + 10353, (int) key);
                            if (stringArray != null) {
                                break arg1Case9;
                            }
                            break arg1Done;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    throw unwrap(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                args[1] = decode(-239071680 - 17811, -239071680 - 18362, (int) key);
                break arg1Done;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unwrap(e);
        }
        arg2Done: {
            IllegalStateException e;
            arg2Case8: {
                IllegalStateException e1;
                arg2Failed8: {
                    arg2Case7: {
                        IllegalStateException e2;
                        arg2Failed7: {
                            try {
                                switch (index) {
                                    case 1:
                                        break;
                                    case 7:
                                        break arg2Case7;
                                    case 8:
                                        break arg2Case8;
                                    default:
                                        if (stringArray != null) {
                                            break;
                                        }
                                        break arg2Done;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw unwrap(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break arg2Failed7;
                                }
                            }
                            try {
                                try {
                                    args[2] = decode(-239071680 - 17812, -239071680 - 30036, (int) key);
                                    if (stringArray != null) {
                                        break arg2Case7;
                                    }
                                    break arg2Done;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break arg2Failed8;
                            }
                        }
                        try {
                            throw unwrap(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break arg2Failed8;
                        }
                    }
                    try {
                        try {
                            args[2] = decode(-239071680 - 17809, -239071680 - 4183, (int) key);
                            if (stringArray != null) {
                                break arg2Case8;
                            }
                            break arg2Done;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    throw unwrap(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                args[2] = decode(-239071680 - 17810, -239071680 - 3873, (int) key);
                break arg2Done;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw unwrap(e);
        }
        RuntimeException exception;
        created: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break created;
                }
            } catch (IllegalStateException e1) {
                throw unwrap(e1);
            }
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    private static IllegalStateException unwrap(IllegalStateException illegalStateException) {
        return illegalStateException;
    }

    // Decodes an entry of the string table and caches it.
    private static String decode(int index, int salt, int key) {
        int slot = (index ^ key ^ 0x5fb1) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 111;
                    break;
                case 1:
                    seed = 245;
                    break;
                case 2:
                    seed = 23;
                    break;
                case 3:
                    seed = 79;
                    break;
                case 4:
                    seed = 103;
                    break;
                case 5:
                    seed = 251;
                    break;
                case 6:
                    seed = 254;
                    break;
                case 7:
                    seed = 231;
                    break;
                case 8:
                    seed = 32;
                    break;
                case 9:
                    seed = 119;
                    break;
                case 10:
                    seed = 14;
                    break;
                case 11:
                    seed = 204;
                    break;
                case 12:
                    seed = 120;
                    break;
                case 13:
                    seed = 187;
                    break;
                case 14:
                    seed = 58;
                    break;
                case 15:
                    seed = 219;
                    break;
                case 16:
                    seed = 121;
                    break;
                case 17:
                    seed = 202;
                    break;
                case 18:
                    seed = 12;
                    break;
                case 19:
                    seed = 165;
                    break;
                case 20:
                    seed = 130;
                    break;
                case 21:
                    seed = 42;
                    break;
                case 22:
                    seed = 127;
                    break;
                case 23:
                    seed = 65;
                    break;
                case 24:
                    seed = 142;
                    break;
                case 25:
                    seed = 146;
                    break;
                case 26:
                    seed = 37;
                    break;
                case 27:
                    seed = 140;
                    break;
                case 28:
                    seed = 181;
                    break;
                case 29:
                    seed = 183;
                    break;
                case 30:
                    seed = 212;
                    break;
                case 31:
                    seed = 96;
                    break;
                case 32:
                    seed = 62;
                    break;
                case 33:
                    seed = 117;
                    break;
                case 34:
                    seed = 60;
                    break;
                case 35:
                    seed = 211;
                    break;
                case 36:
                    seed = 160;
                    break;
                case 37:
                    seed = 49;
                    break;
                case 38:
                    seed = 35;
                    break;
                case 39:
                    seed = 228;
                    break;
                case 40:
                    seed = 31;
                    break;
                case 41:
                    seed = 214;
                    break;
                case 42:
                    seed = 92;
                    break;
                case 43:
                    seed = 4;
                    break;
                case 44:
                    seed = 48;
                    break;
                case 45:
                    seed = 226;
                    break;
                case 46:
                    seed = 57;
                    break;
                case 47:
                    seed = 69;
                    break;
                case 48:
                    seed = 26;
                    break;
                case 49:
                    seed = 72;
                    break;
                case 50:
                    seed = 47;
                    break;
                case 51:
                    seed = 87;
                    break;
                case 52:
                    seed = 182;
                    break;
                case 53:
                    seed = 22;
                    break;
                case 54:
                    seed = 6;
                    break;
                case 55:
                    seed = 137;
                    break;
                case 56:
                    seed = 123;
                    break;
                case 57:
                    seed = 71;
                    break;
                case 58:
                    seed = 52;
                    break;
                case 59:
                    seed = 138;
                    break;
                case 60:
                    seed = 189;
                    break;
                case 61:
                    seed = 206;
                    break;
                case 62:
                    seed = 108;
                    break;
                case 63:
                    seed = 110;
                    break;
                case 64:
                    seed = 122;
                    break;
                case 65:
                    seed = 243;
                    break;
                case 66:
                    seed = 78;
                    break;
                case 67:
                    seed = 148;
                    break;
                case 68:
                    seed = 241;
                    break;
                case 69:
                    seed = 151;
                    break;
                case 70:
                    seed = 102;
                    break;
                case 71:
                    seed = 216;
                    break;
                case 72:
                    seed = 225;
                    break;
                case 73:
                    seed = 74;
                    break;
                case 74:
                    seed = 84;
                    break;
                case 75:
                    seed = 104;
                    break;
                case 76:
                    seed = 88;
                    break;
                case 77:
                    seed = 161;
                    break;
                case 78:
                    seed = 193;
                    break;
                case 79:
                    seed = 98;
                    break;
                case 80:
                    seed = 132;
                    break;
                case 81:
                    seed = 253;
                    break;
                case 82:
                    seed = 145;
                    break;
                case 83:
                    seed = 2;
                    break;
                case 84:
                    seed = 224;
                    break;
                case 85:
                    seed = 94;
                    break;
                case 86:
                    seed = 162;
                    break;
                case 87:
                    seed = 159;
                    break;
                case 88:
                    seed = 83;
                    break;
                case 89:
                    seed = 95;
                    break;
                case 90:
                    seed = 44;
                    break;
                case 91:
                    seed = 40;
                    break;
                case 92:
                    seed = 64;
                    break;
                case 93:
                    seed = 100;
                    break;
                case 94:
                    seed = 3;
                    break;
                case 95:
                    seed = 250;
                    break;
                case 96:
                    seed = 0;
                    break;
                case 97:
                    seed = 147;
                    break;
                case 98:
                    seed = 67;
                    break;
                case 99:
                    seed = 61;
                    break;
                case 100:
                    seed = 51;
                    break;
                case 101:
                    seed = 179;
                    break;
                case 102:
                    seed = 217;
                    break;
                case 103:
                    seed = 91;
                    break;
                case 104:
                    seed = 155;
                    break;
                case 105:
                    seed = 5;
                    break;
                case 106:
                    seed = 255;
                    break;
                case 107:
                    seed = 164;
                    break;
                case 108:
                    seed = 252;
                    break;
                case 109:
                    seed = 244;
                    break;
                case 110:
                    seed = 13;
                    break;
                case 111:
                    seed = 9;
                    break;
                case 112:
                    seed = 27;
                    break;
                case 113:
                    seed = 172;
                    break;
                case 114:
                    seed = 128;
                    break;
                case 115:
                    seed = 249;
                    break;
                case 116:
                    seed = 107;
                    break;
                case 117:
                    seed = 66;
                    break;
                case 118:
                    seed = 210;
                    break;
                case 119:
                    seed = 218;
                    break;
                case 120:
                    seed = 141;
                    break;
                case 121:
                    seed = 118;
                    break;
                case 122:
                    seed = 199;
                    break;
                case 123:
                    seed = 82;
                    break;
                case 124:
                    seed = 97;
                    break;
                case 125:
                    seed = 144;
                    break;
                case 126:
                    seed = 177;
                    break;
                case 127:
                    seed = 171;
                    break;
                case 128:
                    seed = 135;
                    break;
                case 129:
                    seed = 129;
                    break;
                case 130:
                    seed = 46;
                    break;
                case 131:
                    seed = 115;
                    break;
                case 132:
                    seed = 34;
                    break;
                case 133:
                    seed = 167;
                    break;
                case 134:
                    seed = 33;
                    break;
                case 135:
                    seed = 152;
                    break;
                case 136:
                    seed = 73;
                    break;
                case 137:
                    seed = 105;
                    break;
                case 138:
                    seed = 178;
                    break;
                case 139:
                    seed = 109;
                    break;
                case 140:
                    seed = 16;
                    break;
                case 141:
                    seed = 229;
                    break;
                case 142:
                    seed = 173;
                    break;
                case 143:
                    seed = 192;
                    break;
                case 144:
                    seed = 222;
                    break;
                case 145:
                    seed = 99;
                    break;
                case 146:
                    seed = 153;
                    break;
                case 147:
                    seed = 213;
                    break;
                case 148:
                    seed = 198;
                    break;
                case 149:
                    seed = 39;
                    break;
                case 150:
                    seed = 55;
                    break;
                case 151:
                    seed = 174;
                    break;
                case 152:
                    seed = 36;
                    break;
                case 153:
                    seed = 50;
                    break;
                case 154:
                    seed = 186;
                    break;
                case 155:
                    seed = 201;
                    break;
                case 156:
                    seed = 21;
                    break;
                case 157:
                    seed = 150;
                    break;
                case 158:
                    seed = 43;
                    break;
                case 159:
                    seed = 41;
                    break;
                case 160:
                    seed = 235;
                    break;
                case 161:
                    seed = 240;
                    break;
                case 162:
                    seed = 207;
                    break;
                case 163:
                    seed = 106;
                    break;
                case 164:
                    seed = 114;
                    break;
                case 165:
                    seed = 197;
                    break;
                case 166:
                    seed = 149;
                    break;
                case 167:
                    seed = 143;
                    break;
                case 168:
                    seed = 242;
                    break;
                case 169:
                    seed = 208;
                    break;
                case 170:
                    seed = 180;
                    break;
                case 171:
                    seed = 232;
                    break;
                case 172:
                    seed = 166;
                    break;
                case 173:
                    seed = 56;
                    break;
                case 174:
                    seed = 24;
                    break;
                case 175:
                    seed = 230;
                    break;
                case 176:
                    seed = 19;
                    break;
                case 177:
                    seed = 185;
                    break;
                case 178:
                    seed = 116;
                    break;
                case 179:
                    seed = 195;
                    break;
                case 180:
                    seed = 28;
                    break;
                case 181:
                    seed = 184;
                    break;
                case 182:
                    seed = 194;
                    break;
                case 183:
                    seed = 205;
                    break;
                case 184:
                    seed = 158;
                    break;
                case 185:
                    seed = 80;
                    break;
                case 186:
                    seed = 233;
                    break;
                case 187:
                    seed = 191;
                    break;
                case 188:
                    seed = 188;
                    break;
                case 189:
                    seed = 247;
                    break;
                case 190:
                    seed = 38;
                    break;
                case 191:
                    seed = 76;
                    break;
                case 192:
                    seed = 227;
                    break;
                case 193:
                    seed = 221;
                    break;
                case 194:
                    seed = 176;
                    break;
                case 195:
                    seed = 238;
                    break;
                case 196:
                    seed = 45;
                    break;
                case 197:
                    seed = 239;
                    break;
                case 198:
                    seed = 7;
                    break;
                case 199:
                    seed = 163;
                    break;
                case 200:
                    seed = 136;
                    break;
                case 201:
                    seed = 101;
                    break;
                case 202:
                    seed = 81;
                    break;
                case 203:
                    seed = 75;
                    break;
                case 204:
                    seed = 134;
                    break;
                case 205:
                    seed = 20;
                    break;
                case 206:
                    seed = 246;
                    break;
                case 207:
                    seed = 236;
                    break;
                case 208:
                    seed = 215;
                    break;
                case 209:
                    seed = 139;
                    break;
                case 210:
                    seed = 11;
                    break;
                case 211:
                    seed = 89;
                    break;
                case 212:
                    seed = 133;
                    break;
                case 213:
                    seed = 53;
                    break;
                case 214:
                    seed = 90;
                    break;
                case 215:
                    seed = 86;
                    break;
                case 216:
                    seed = 237;
                    break;
                case 217:
                    seed = 248;
                    break;
                case 218:
                    seed = 70;
                    break;
                case 219:
                    seed = 1;
                    break;
                case 220:
                    seed = 29;
                    break;
                case 221:
                    seed = 125;
                    break;
                case 222:
                    seed = 154;
                    break;
                case 223:
                    seed = 203;
                    break;
                case 224:
                    seed = 234;
                    break;
                case 225:
                    seed = 223;
                    break;
                case 226:
                    seed = 93;
                    break;
                case 227:
                    seed = 54;
                    break;
                case 228:
                    seed = 30;
                    break;
                case 229:
                    seed = 124;
                    break;
                case 230:
                    seed = 85;
                    break;
                case 231:
                    seed = 17;
                    break;
                case 232:
                    seed = 113;
                    break;
                case 233:
                    seed = 168;
                    break;
                case 234:
                    seed = 220;
                    break;
                case 235:
                    seed = 77;
                    break;
                case 236:
                    seed = 18;
                    break;
                case 237:
                    seed = 175;
                    break;
                case 238:
                    seed = 112;
                    break;
                case 239:
                    seed = 10;
                    break;
                case 240:
                    seed = 68;
                    break;
                case 241:
                    seed = 15;
                    break;
                case 242:
                    seed = 157;
                    break;
                case 243:
                    seed = 8;
                    break;
                case 244:
                    seed = 190;
                    break;
                case 245:
                    seed = 126;
                    break;
                case 246:
                    seed = 156;
                    break;
                case 247:
                    seed = 209;
                    break;
                case 248:
                    seed = 169;
                    break;
                case 249:
                    seed = 25;
                    break;
                case 250:
                    seed = 200;
                    break;
                case 251:
                    seed = 63;
                    break;
                case 252:
                    seed = 196;
                    break;
                case 253:
                    seed = 170;
                    break;
                case 254:
                    seed = 131;
                    break;
                default:
                    seed = 59;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the encoded string table.
    static {
        long key = 60547441575734L;
        String[] strings = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        chunks: while (true) {
            int salt = 19;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= position) {
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[16];
                                    i = Key.create(decode(1287631680 - (char) -25926, -1287631680 - -16053, (int) key));
                                    break chunks;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            salt = 34;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = mask;
                    char[] source = buffer;
                    int index = position;
                    while (true) {
                        char ch = source[index];
                        int step;
                        switch (position % 7) {
                            case 0:
                                step = 2;
                                break;
                            case 1:
                                step = 19;
                                break;
                            case 2:
                                step = 43;
                                break;
                            case 3:
                                step = 73;
                                break;
                            case 4:
                                step = 52;
                                break;
                            case 5:
                                step = 24;
                                break;
                            default:
                                step = 7;
                                break;
                        }
                        source[index] = (char) (ch ^ (xorKey ^ step));
                        position++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = mask;
                        source = buffer;
                        index = mask;
                    }
                }
            }
        }
    }
}
