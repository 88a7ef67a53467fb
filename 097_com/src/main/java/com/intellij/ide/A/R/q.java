package com.intellij.ide.A.R;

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

public class q extends l {
    private final Future<? extends Project> d;
    private final BiConsumer<? super Project, Boolean> u;
    private final BiConsumer<? super Project, ? super LicensingFacade> C;
    private final com.intellij.ide.A.V M;
    private final com.intellij.ide.A.w I;
    private final com.intellij.ide.A.J X;
    private final com.intellij.ide.A.X J;
    private final String H;
    private volatile boolean i;
    private final Collection<com.intellij.ide.A.g.V> w;
    private final String D;
    private final File Y;
    private static final String[] c;
    private static final String[] j;

    public q(com.intellij.ide.A.X context, int number, String name, Collection entries, String label,
            Future projectFuture, BiConsumer projectCallback, BiConsumer licenseCallback, @NotNull long key,
            @NotNull File file) {
        long parentKey = key ^ 0x6e5a79210793L;
        long statusKey = key ^ 0x779c46837254L;
        long packedStateKey = key ^ 0x18a5f7c2bbaaL;
        long stateKeyHigh = packedStateKey >>> 16;
        int stateKeyLow = (int) (packedStateKey << 48 >>> 48);
        long nameKey = key ^ 0x53df771e12f2L;
        long packedInfoKey = key ^ 0x2729f648887dL;
        long infoKeyHigh = packedInfoKey >>> 16;
        int infoKeyLow = (int) (packedInfoKey << 48 >>> 48);
        long wrapperKey = key ^ 0x2cb04d77d0dbL;
        if (file == null) {
            g(0);
        }
        super(parentKey, new Ai(() -> null));
        try {
            b2.c(5784323912043263652L, key).setBoolean(this, true);
            J = context;
            D = label;
            Object[] args = b2.a(entries);
            Method method = b2.d(5784388124634249551L, key);
            Collection copy;
            try {
                copy = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w = copy;
            this.d = projectFuture;
            H = name;
            Y = file;
            M = new Ap(context, statusKey, name, number);
            I = new com.intellij.ide.A.w(context, stateKeyHigh, (short) stateKeyLow);
            Object[] nameArgs = b2.a(nameKey);
            Method nameMethod = b2.d(5784248037381398586L, key);
            String contextName;
            try {
                contextName = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = new com.intellij.ide.A.a.Z(new com.intellij.ide.A.g.A(infoKeyHigh, contextName, (short) infoKeyLow),
                    wrapperKey);
            this.u = projectCallback;
            C = licenseCallback;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final boolean V(long key, short keyLow) {
        return false;
    }

    @Override
    protected final void Q_4(long key) {
        try {
            Object[] args = b2.a(key ^ 0x1be287ccbdc6L, false);
            Method method = b2.d(7901020278008991362L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void g(long key, short keyLow) {
        try {
            long combinedKey = key << 16 | (long) keyLow << 48 >>> 48;
            Object[] args = b2.a(combinedKey ^ 0x7f16e2b85e08L, true);
            Method method = b2.d(-8185163814160388788L, combinedKey);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void A(long key, boolean enabled) {
        com.intellij.ide.A.O[] markers = l.Q();
        try {
            Object future = b2.c(-3429368368082795945L, key).get(this);
            Object[] args = b2.a(10L, TimeUnit.MILLISECONDS);
            Method method = b2.d(-3429457728353656280L, key);
            Object result;
            try {
                result = method.invoke(future, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) result;
            Project checked;
            try {
                checked = project;
                if (markers != null) {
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
                Application receiver;
                Object[] invokeArgs;
                scheduled: {
                    try {
                        receiver = application;
                        invokeArgs = markers;
                        if (key <= 0L) {
                            break scheduled;
                        }
                        if (invokeArgs != null) {
                            if (receiver == null) {
                                return;
                            }
                            receiver = application;
                        }
                    } catch (Throwable e) {
                        throw b(e);
                    }
                    invokeArgs = b2.a((Runnable) () -> {
                        try {
                            long lambdaKey = 125054418200850L;
                            try {
                                if (!project.isDisposed()) {
                                    Object callback = b2.c(-6299036765340761305L, lambdaKey).get(this);
                                    Object[] callbackArgs = b2.a(project, Boolean.valueOf(enabled));
                                    Method callbackMethod = b2.d(-6299168606337963041L, lambdaKey);
                                    try {
                                        callbackMethod.invoke(callback, callbackArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException error) {
                                throw b(error);
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, ModalityState.nonModal());
                }
                Method invokeMethod = b2.d(-3422528496268864930L, key);
                Application invokeTarget = receiver;
                Object[] finalArgs = invokeArgs;
                try {
                    invokeMethod.invoke(invokeTarget, finalArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred A_10(long key) {
        try {
            long parentKey = key ^ 0L;
            long packedKey = key ^ 0xf132f919b48L;
            long keyHigh = packedKey >>> 16;
            int keyLow = (int) (packedKey << 48 >>> 48);
            com.intellij.ide.A.O[] markers = l.Q();
            Deferred deferred = super.A_10(parentKey);
            com.intellij.ide.A.O[] markerCopy = markers;
            IllegalArgumentException failure;
            IllegalArgumentException error;
            failed: {
                passthrough: {
                    boolean active;
                    evaluated: {
                        IllegalArgumentException cause;
                        try {
                            Object state = b2.c(-4185756593240418346L, key).get(this);
                            Object[] args = b2.d();
                            Method method = b2.d(-4184034984506639257L, key);
                            try {
                                active = (Boolean) method.invoke(state, args);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                            if (markerCopy == null) {
                                break evaluated;
                            }
                            if (!active) {
                                break passthrough;
                            }
                        } catch (IllegalArgumentException inner) {
                            try {
                                throw b(inner);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                throw b(cause);
                            }
                        }
                        try {
                            Object state = b2.c(-4185756593240418346L, key).get(this);
                            Object[] args = b2.d();
                            Method method = b2.d(-4183940809874739679L, key);
                            try {
                                active = (Boolean) method.invoke(state, args);
                                break evaluated;
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                        } catch (IllegalArgumentException inner) {
                            cause = inner;
                        }
                        throw b(cause);
                    }
                    try {
                        if (active) {
                            break passthrough;
                        }
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                        break failed;
                    }
                    try {
                        Object[] args = b2.a(GlobalScope.INSTANCE, keyHigh, (short) keyLow, deferred,
                                (Function<Object, Object>) result -> {
                            try {
                                long lambdaKey = 4687433071618L;
                                com.intellij.ide.A.O[] lambdaMarkers = l.Q();
                                Object value;
                                notFacade: {
                                    try {
                                        value = result;
                                        if (lambdaMarkers == null) {
                                            return value;
                                        }
                                        if (!(value instanceof LicensingFacade)) {
                                            break notFacade;
                                        }
                                    } catch (Throwable problem) {
                                        throw b(problem);
                                    }
                                    try {
                                        Object holder = b2.c(9044101761936748476L, lambdaKey).get(this);
                                        Object[] getArgs = b2.d();
                                        Method getMethod = b2.d(9044239227965368101L, lambdaKey);
                                        Object projectObject;
                                        try {
                                            projectObject = getMethod.invoke(holder, getArgs);
                                        } catch (InvocationTargetException problem) {
                                            throw problem.getTargetException();
                                        }
                                        Project project = (Project) projectObject;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] invokeArgs = b2.a((Runnable) () -> {
                                            try {
                                                long innerKey = 116251291583603L;
                                                Object callback = b2.c(-8793925132331890380L, innerKey).get(this);
                                                Object[] callbackArgs = b2.a(project, (LicensingFacade) result);
                                                Method callbackMethod = b2.d(-8793907739723905346L, innerKey);
                                                try {
                                                    callbackMethod.invoke(callback, callbackArgs);
                                                    return;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        }, ModalityState.any());
                                        Method invokeMethod = b2.d(9037538587015495605L, lambdaKey);
                                        try {
                                            invokeMethod.invoke(application, invokeArgs);
                                        } catch (InvocationTargetException problem) {
                                            throw problem.getTargetException();
                                        }
                                    } catch (Throwable problem) {}
                                }
                                value = result;
                                return value;
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method method = b2.d(-4183862184325247325L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        if (key > 0L && mapped == null) {
                            Object[] checkArgs = b2.a(5);
                            Method checkMethod = b2.d(-4185356830814772196L, key);
                            try {
                                checkMethod.invoke(null, checkArgs);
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
                    Object[] args = b2.a(4);
                    Method method = b2.d(-4185356830814772196L, key);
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void R(long key) {
        try {
            long callKey = key ^ 0x503f953b5ceeL;
            long parentKey = key ^ 0L;
            try {
                b2.c(2884002879958716132L, key).setBoolean(this, false);
                Object[] args = b2.a(b2.c(2884605245885583102L, key).get(this), callKey);
                Method method = b2.d(2884631739220127941L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.R(parentKey);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected boolean U(long key) {
        try {
            return b2.c(3931095078429757548L, key).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String A_7(long key) {
        try {
            Object[] args = b2.a(key ^ 0x2e4c47200f78L, c(-1767610020 + -(char) -7944, 1767610020 + 28488, (int) key),
                    new Object[]{(String) b2.c(-6571163949152692856L, key).get(this)
                    + c(-1767610020 + -(char) -7945, -1767610020 + -(char) -29576, (int) key)});
            Method method = b2.d(-6571218075322902547L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Throwable b(Throwable e) {
        return e;
    }

    @Override
    @NotNull
    public com.intellij.ide.A.w A_4(long key) {
        try {
            try {
                com.intellij.ide.A.w result = (com.intellij.ide.A.w) b2.c(-1613234063616965186L, key).get(this);
                if (key > 0L && result == null) {
                    Object[] args = b2.a(1);
                    Method method = b2.d(-1614884063871186848L, key);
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.A.V A_9(long key) {
        try {
            try {
                com.intellij.ide.A.V result = (com.intellij.ide.A.V) b2.c(4092673503275946547L, key).get(this);
                if (key > 0L && result == null) {
                    Object[] args = b2.a(2);
                    Method method = b2.d(4091400547261225265L, key);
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public com.intellij.ide.A.J A_6(long key) {
        try {
            return (com.intellij.ide.A.J) b2.c(-5998049841670599856L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void A(@NotNull com.intellij.ide.A.H holder, long key) {
        try {
            long holderKey = key ^ 0x572cb45b3dfcL;
            long iterableKey = key ^ 0x5bec83288f4fL;
            long collectKey = key ^ 0x587b86c6e595L;
            long fallbackKey = key ^ 0x5e6f0c9e5b7cL;
            long delayKey = key ^ 0x3571646c7dfbL;
            long packedScheduleKey = key ^ 0x499d5010b58fL;
            long scheduleKeyHigh = packedScheduleKey >>> 16;
            int scheduleKeyLow = (int) (packedScheduleKey << 48 >>> 48);
            long resultKey = key ^ 0x6df9b543fc72L;
            long applicationKey = key ^ 0x59c14c308bacL;
            com.intellij.ide.A.O[] markers = l.Q();
            Throwable failure;
            failed: {
                com.intellij.ide.A.H current;
                prepared: {
                    validated: {
                        IllegalArgumentException error;
                        try {
                            current = holder;
                            if (markers == null) {
                                break prepared;
                            }
                            try {
                                if (current == null) {
                                    Object[] args = b2.a(3);
                                    Method method = b2.d(5170322106376545846L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException cause) {
                                        throw cause.getTargetException();
                                    }
                                }
                                break validated;
                            } catch (IllegalArgumentException cause) {
                                error = cause;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException inner) {
                                error = inner;
                            }
                        }
                        throw b(error);
                    }
                    try {
                        current = holder;
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                }
                try {
                    Object[] args = b2.a(holderKey);
                    Method method = b2.d(5170405082794717624L, key);
                    com.intellij.ide.A.H receiver = current;
                    try {
                        method.invoke(receiver, args);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                Object[] args = b2.a((Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 74060447972139L;
                        Object[] lambdaArgs = b2.a(lambdaKey ^ 0x19483770c9c3L, b2.c(8836771487147268160L, lambdaKey).get(this));
                        Method lambdaMethod = b2.d(8836468565841641692L, lambdaKey);
                        Object entries;
                        try {
                            entries = lambdaMethod.invoke(null, lambdaArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] mapArgs = b2.a(entries, (Function<com.intellij.ide.A.g.V, Q_>) entry -> {
                            try {
                                long innerKey = 125681791317324L;
                                return new Q_(this, innerKey ^ 0x20d1b64ba134L, entry,
                                        new com.intellij.ide.A.g.t(entry,
                                        (String) b2.c(-5420416022015149484L, innerKey).get(this),
                                        (File) b2.c(-5420452191119505697L, innerKey).get(this), innerKey ^ 0x2f917204051bL));
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method mapMethod = b2.d(8836345473529363298L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, iterableKey);
                Method method = b2.d(5170447380716972152L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] queryArgs = b2.a(collectKey, true, null);
                Method queryMethod = b2.d(5170547844015456610L, key);
                Collection collected;
                try {
                    collected = (Collection) queryMethod.invoke(this, queryArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object selected;
                InvocationTargetException error;
                resolved: {
                    picked: {
                        IllegalArgumentException cause;
                        rethrowing: {
                            scheduling: {
                                IllegalArgumentException inner;
                                try {
                                    b2.c(5170167278831195497L, key).setBoolean(this, true);
                                    selected = collected;
                                    if (key < 0L) {
                                        break resolved;
                                    }
                                    if (markers == null) {
                                        break picked;
                                    }
                                    try {
                                        Object[] callArgs = b2.d();
                                        Method callMethod = b2.d(5171233372344482492L, key);
                                        Object target = selected;
                                        boolean empty;
                                        try {
                                            empty = (Boolean) callMethod.invoke(target, callArgs);
                                        } catch (InvocationTargetException nested) {
                                            throw nested.getTargetException();
                                        }
                                        if (empty) {
                                            try {
                                                Object[] scheduleArgs = b2.a(fallbackKey, b2.c(5170624295447263547L, key).get(null));
                                                Method scheduleMethod = b2.d(5170692928558334667L, key);
                                                try {
                                                    scheduleMethod.invoke(this, scheduleArgs);
                                                } catch (InvocationTargetException nested) {
                                                    throw nested.getTargetException();
                                                }
                                                if (markers != null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException nested) {
                                                cause = nested;
                                                break rethrowing;
                                            }
                                        }
                                        break scheduling;
                                    } catch (IllegalArgumentException nested) {
                                        inner = nested;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    try {
                                        throw b(nested);
                                    } catch (IllegalArgumentException wrapped) {
                                        inner = wrapped;
                                    }
                                }
                                try {
                                    throw b(inner);
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    break rethrowing;
                                }
                            }
                            try {
                                Object target = b2.c(5171873841562134856L, key).get(this);
                                Object[] callArgs = b2.a(delayKey);
                                Method callMethod = b2.d(5171942076805721301L, key);
                                long delay;
                                try {
                                    delay = (Long) callMethod.invoke(null, callArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Object[] scheduleArgs = b2.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKeyHigh, this, (short) scheduleKeyLow);
                                Method scheduleMethod = b2.d(5172000297698276200L, key);
                                try {
                                    scheduleMethod.invoke(target, scheduleArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Object[] iteratorArgs = b2.d();
                                Method iteratorMethod = b2.d(5170260323000548104L, key);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collected, iteratorArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Object[] nextArgs = b2.d();
                                Method nextMethod = b2.d(5127754852186055016L, key);
                                try {
                                    selected = (Object) nextMethod.invoke(iterator, nextArgs);
                                    break picked;
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                            }
                        }
                        throw b(cause);
                    }
                    Q_ first = (Q_) selected;
                    Object[] callArgs = b2.a(resultKey);
                    Method callMethod = b2.d(5172057214550307844L, key);
                    try {
                        selected = callMethod.invoke(first, callArgs);
                    } catch (InvocationTargetException cause) {
                        error = cause;
                        throw error.getTargetException();
                    }
                }
                com.intellij.ide.A.X context;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    context = (com.intellij.ide.A.X) selected;
                } catch (InvocationTargetException cause) {
                    error = cause;
                    throw error.getTargetException();
                }
                Object[] callArgs = b2.a(b2.c(5171038519896593916L, key).get(this), applicationKey,
                        (com.intellij.ide.A.a.u) application -> {
                    try {
                        long lambdaKey = 73891257138181L;
                        long innerKey = lambdaKey ^ 0x23c00d995b3dL;
                        Object[] lambdaArgs = b2.a(innerKey >>> 16, application, context, null, (short) (int) (innerKey << 48 >>> 48));
                        Method lambdaMethod = b2.d(4435144017226955009L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method callMethod = b2.d(5172135877249811783L, key);
                try {
                    callMethod.invoke(null, callArgs);
                    return;
                } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                }
            }
            Object[] args = b2.a((Iterable<Object>) () -> {
                try {
                    long lambdaKey = 74060447972139L;
                    Object[] lambdaArgs = b2.a(lambdaKey ^ 0x19483770c9c3L, b2.c(8836771487147268160L, lambdaKey).get(this));
                    Method lambdaMethod = b2.d(8836468565841641692L, lambdaKey);
                    Object entries;
                    try {
                        entries = lambdaMethod.invoke(null, lambdaArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] mapArgs = b2.a(entries, (Function<com.intellij.ide.A.g.V, Q_>) entry -> {
                        try {
                            long innerKey = 125681791317324L;
                            return new Q_(this, innerKey ^ 0x20d1b64ba134L, entry,
                                    new com.intellij.ide.A.g.t(entry, (String) b2.c(-5420416022015149484L, innerKey).get(this),
                                    (File) b2.c(-5420452191119505697L, innerKey).get(this), innerKey ^ 0x2f917204051bL));
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method mapMethod = b2.d(8836345473529363298L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, iterableKey);
            Method method = b2.d(5170447380716972152L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] queryArgs = b2.a(collectKey, true, null);
            Method queryMethod = b2.d(5170547844015456610L, key);
            Collection collected;
            try {
                collected = (Collection) queryMethod.invoke(this, queryArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            completed: {
                Object selected;
                InvocationTargetException error;
                resolved: {
                    picked: {
                        IllegalArgumentException cause;
                        scheduling: {
                            IllegalArgumentException inner;
                            rethrowing: {
                                try {
                                    b2.c(5170167278831195497L, key).setBoolean(this, true);
                                    selected = collected;
                                    if (key <= 0L) {
                                        break resolved;
                                    }
                                    if (markers == null) {
                                        break picked;
                                    }
                                    Object[] callArgs = b2.d();
                                    Method callMethod = b2.d(5171233372344482492L, key);
                                    Object target = selected;
                                    boolean empty;
                                    try {
                                        empty = (Boolean) callMethod.invoke(target, callArgs);
                                    } catch (InvocationTargetException nested) {
                                        throw nested.getTargetException();
                                    }
                                    if (!empty) {
                                        break scheduling;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    try {
                                        throw b(nested);
                                    } catch (IllegalArgumentException wrapped) {
                                        inner = wrapped;
                                        break rethrowing;
                                    }
                                }
                                try {
                                    try {
                                        Object[] callArgs = b2.a(fallbackKey, b2.c(5170624295447263547L, key).get(null));
                                        Method callMethod = b2.d(5170692928558334667L, key);
                                        try {
                                            callMethod.invoke(this, callArgs);
                                        } catch (InvocationTargetException nested) {
                                            throw nested.getTargetException();
                                        }
                                        if (markers == null) {
                                            break scheduling;
                                        }
                                        break completed;
                                    } catch (IllegalArgumentException nested) {
                                        inner = nested;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    throw b(cause);
                                }
                            }
                            try {
                                throw b(inner);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                throw b(cause);
                            }
                        }
                        try {
                            Object target = b2.c(5171873841562134856L, key).get(this);
                            Object[] callArgs = b2.a(delayKey);
                            Method callMethod = b2.d(5171942076805721301L, key);
                            long delay;
                            try {
                                delay = (Long) callMethod.invoke(null, callArgs);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                            Object[] scheduleArgs = b2.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKeyHigh, this, (short) scheduleKeyLow);
                            Method scheduleMethod = b2.d(5172000297698276200L, key);
                            try {
                                scheduleMethod.invoke(target, scheduleArgs);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                            Object[] iteratorArgs = b2.d();
                            Method iteratorMethod = b2.d(5170260323000548104L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collected, iteratorArgs);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                            Object[] nextArgs = b2.d();
                            Method nextMethod = b2.d(5127754852186055016L, key);
                            try {
                                selected = (Object) nextMethod.invoke(iterator, nextArgs);
                                break picked;
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                        } catch (IllegalArgumentException inner) {
                            cause = inner;
                        }
                        throw b(cause);
                    }
                    Q_ first = (Q_) selected;
                    Object[] callArgs = b2.a(resultKey);
                    Method callMethod = b2.d(5172057214550307844L, key);
                    try {
                        selected = callMethod.invoke(first, callArgs);
                    } catch (InvocationTargetException cause) {
                        error = cause;
                        throw error.getTargetException();
                    }
                }
                com.intellij.ide.A.X context;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    context = (com.intellij.ide.A.X) selected;
                } catch (InvocationTargetException cause) {
                    error = cause;
                    throw error.getTargetException();
                }
                Object[] callArgs = b2.a(b2.c(5171038519896593916L, key).get(this), applicationKey,
                        (com.intellij.ide.A.a.u) application -> {
                    try {
                        long lambdaKey = 73891257138181L;
                        long innerKey = lambdaKey ^ 0x23c00d995b3dL;
                        Object[] lambdaArgs = b2.a(innerKey >>> 16, application, context, null, (short) (int) (innerKey << 48 >>> 48));
                        Method lambdaMethod = b2.d(4435144017226955009L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method callMethod = b2.d(5172135877249811783L, key);
                try {
                    callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Builds and throws the exception for a null argument or a null result.
    private static void g(int index) {
        try {
            long key = 35513411415539L;
            com.intellij.ide.A.O[] markers = l.Q();
            String format;
            chosen: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = c(-1673108550 + -(char) -7460, 1673108550 + (char) -26914, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException error) {
                    throw b(error);
                }
                format = c(-1673108550 + -(char) -7461, 1673108550 + 26686, (int) key);
            }
            int argCount;
            sized: {
                IllegalArgumentException error;
                try {
                    argCount = index;
                    if (markers == null) {
                        break sized;
                    }
                    switch (argCount) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            argCount = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException cause) {
                    try {
                        throw b(cause);
                    } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw b(error);
                    }
                }
                try {
                    argCount = 3;
                    break sized;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw b(error);
            }
            Object[] formatArgs;
            firstSet: {
                IllegalArgumentException error;
                thirdCase: {
                    IllegalArgumentException cause;
                    firstFailed: {
                        commonCase: {
                            IllegalArgumentException inner;
                            firstRethrow: {
                                try {
                                    formatArgs = new Object[argCount];
                                    if (markers == null) {
                                        break firstSet;
                                    }
                                    switch (index) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break commonCase;
                                        case 3:
                                            break thirdCase;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    try {
                                        throw b(nested);
                                    } catch (IllegalArgumentException wrapped) {
                                        inner = wrapped;
                                        break firstRethrow;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = c(-1673108550 + -(char) -7454, -1673108550 - 27631, (int) key);
                                        if (markers == null) {
                                            break commonCase;
                                        }
                                        break firstSet;
                                    } catch (IllegalArgumentException nested) {
                                        inner = nested;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    break firstFailed;
                                }
                            }
                            try {
                                throw b(inner);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = c(-1673108550 + -(char) -7455, -1673108550 - 25946, (int) key);
                                if (markers == null) {
                                    break thirdCase;
                                }
                                break firstSet;
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                            }
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(cause);
                    } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw b(error);
                    }
                }
                try {
                    formatArgs[0] = c(-1673108550 + -(char) -7456, -1673108550 + -(char) -10416, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw b(error);
            }
            secondSet: {
                IllegalArgumentException error;
                secondLast: {
                    IllegalArgumentException cause;
                    secondFailed: {
                        secondMiddle: {
                            IllegalArgumentException inner;
                            secondRethrow: {
                                try {
                                    switch (index) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondMiddle;
                                        case 4:
                                        case 5:
                                            break secondLast;
                                        default:
                                            formatArgs[1] = c(-1673108550 + -(char) -7457, 1673108550 + (char) -17346,
                                                    (int) key);
                                            if (markers == null) {
                                                break;
                                            }
                                            break secondSet;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    try {
                                        throw b(nested);
                                    } catch (IllegalArgumentException wrapped) {
                                        inner = wrapped;
                                        break secondRethrow;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[1] = c(-1673108550 + -(char) -7450, 1673108550 + (char) -16202, (int) key);
                                        if (markers == null) {
                                            break secondMiddle;
                                        }
                                        break secondSet;
                                    } catch (IllegalArgumentException nested) {
                                        inner = nested;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    break secondFailed;
                                }
                            }
                            try {
                                throw b(inner);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = c(-1673108550 + -(char) -7451, 1673108550 + 29322, (int) key);
                                if (markers == null) {
                                    break secondLast;
                                }
                                break secondSet;
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                            }
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(cause);
                    } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw b(error);
                    }
                }
                try {
                    formatArgs[1] = c(-1673108550 + -(char) -7452, -1673108550 + -(char) -30581, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw b(error);
            }
            thirdSet: {
                IllegalArgumentException error;
                thirdLast: {
                    IllegalArgumentException cause;
                    thirdFailed: {
                        try {
                            switch (index) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdLast;
                                default:
                                    formatArgs[2] = c(-1673108550 + -(char) -7453, -1673108550 + -(char) -31974, (int) key);
                                    if (markers == null) {
                                        break;
                                    }
                                    break thirdSet;
                            }
                        } catch (IllegalArgumentException inner) {
                            try {
                                throw b(inner);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                break thirdFailed;
                            }
                        }
                        try {
                            try {
                                if (markers == null) {
                                    break thirdLast;
                                }
                                break thirdSet;
                            } catch (IllegalArgumentException inner) {
                                cause = inner;
                            }
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(cause);
                    } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw b(error);
                    }
                }
                try {
                    formatArgs[2] = c(-1673108550 + -(char) -7446, -1673108550 + -(char) -19929, (int) key);
                    break thirdSet;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw b(error);
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(format, formatArgs);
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
                } catch (IllegalArgumentException cause) {
                    throw b(cause);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String c(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x2d2f) & 0xffff;
        if (j[slot] == null) {
            char[] chars = q.c[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 241;
                    break;
                case 1:
                    base = 233;
                    break;
                case 2:
                    base = 164;
                    break;
                case 3:
                    base = 81;
                    break;
                case 4:
                    base = 194;
                    break;
                case 5:
                    base = 119;
                    break;
                case 6:
                    base = 171;
                    break;
                case 7:
                    base = 79;
                    break;
                case 8:
                    base = 209;
                    break;
                case 9:
                    base = 249;
                    break;
                case 10:
                    base = 148;
                    break;
                case 11:
                    base = 27;
                    break;
                case 12:
                    base = 94;
                    break;
                case 13:
                    base = 227;
                    break;
                case 14:
                    base = 40;
                    break;
                case 15:
                    base = 15;
                    break;
                case 16:
                    base = 252;
                    break;
                case 17:
                    base = 219;
                    break;
                case 18:
                    base = 157;
                    break;
                case 19:
                    base = 75;
                    break;
                case 20:
                    base = 176;
                    break;
                case 21:
                    base = 90;
                    break;
                case 22:
                    base = 53;
                    break;
                case 23:
                    base = 138;
                    break;
                case 24:
                    base = 149;
                    break;
                case 25:
                    base = 243;
                    break;
                case 26:
                    base = 12;
                    break;
                case 27:
                    base = 123;
                    break;
                case 28:
                    base = 191;
                    break;
                case 29:
                    base = 117;
                    break;
                case 30:
                    base = 182;
                    break;
                case 31:
                    base = 230;
                    break;
                case 32:
                    base = 50;
                    break;
                case 33:
                    base = 193;
                    break;
                case 34:
                    base = 71;
                    break;
                case 35:
                    base = 181;
                    break;
                case 36:
                    base = 253;
                    break;
                case 37:
                    base = 223;
                    break;
                case 38:
                    base = 63;
                    break;
                case 39:
                    base = 52;
                    break;
                case 40:
                    base = 72;
                    break;
                case 41:
                    base = 107;
                    break;
                case 42:
                    base = 69;
                    break;
                case 43:
                    base = 9;
                    break;
                case 44:
                    base = 130;
                    break;
                case 45:
                    base = 228;
                    break;
                case 46:
                    base = 32;
                    break;
                case 47:
                    base = 232;
                    break;
                case 48:
                    base = 8;
                    break;
                case 49:
                    base = 13;
                    break;
                case 50:
                    base = 30;
                    break;
                case 51:
                    base = 1;
                    break;
                case 52:
                    base = 152;
                    break;
                case 53:
                    base = 200;
                    break;
                case 54:
                    base = 218;
                    break;
                case 55:
                    base = 36;
                    break;
                case 56:
                    base = 172;
                    break;
                case 57:
                    base = 184;
                    break;
                case 58:
                    base = 238;
                    break;
                case 59:
                    base = 254;
                    break;
                case 60:
                    base = 135;
                    break;
                case 61:
                    base = 23;
                    break;
                case 62:
                    base = 154;
                    break;
                case 63:
                    base = 169;
                    break;
                case 64:
                    base = 54;
                    break;
                case 65:
                    base = 165;
                    break;
                case 66:
                    base = 140;
                    break;
                case 67:
                    base = 127;
                    break;
                case 68:
                    base = 108;
                    break;
                case 69:
                    base = 146;
                    break;
                case 70:
                    base = 183;
                    break;
                case 71:
                    base = 120;
                    break;
                case 72:
                    base = 136;
                    break;
                case 73:
                    base = 141;
                    break;
                case 74:
                    base = 213;
                    break;
                case 75:
                    base = 203;
                    break;
                case 76:
                    base = 210;
                    break;
                case 77:
                    base = 158;
                    break;
                case 78:
                    base = 202;
                    break;
                case 79:
                    base = 168;
                    break;
                case 80:
                    base = 122;
                    break;
                case 81:
                    base = 217;
                    break;
                case 82:
                    base = 109;
                    break;
                case 83:
                    base = 102;
                    break;
                case 84:
                    base = 221;
                    break;
                case 85:
                    base = 188;
                    break;
                case 86:
                    base = 60;
                    break;
                case 87:
                    base = 5;
                    break;
                case 88:
                    base = 45;
                    break;
                case 89:
                    base = 64;
                    break;
                case 90:
                    base = 255;
                    break;
                case 91:
                    base = 4;
                    break;
                case 92:
                    base = 132;
                    break;
                case 93:
                    base = 126;
                    break;
                case 94:
                    base = 156;
                    break;
                case 95:
                    base = 179;
                    break;
                case 96:
                    base = 145;
                    break;
                case 97:
                    base = 86;
                    break;
                case 98:
                    base = 99;
                    break;
                case 99:
                    base = 31;
                    break;
                case 100:
                    base = 207;
                    break;
                case 101:
                    base = 208;
                    break;
                case 102:
                    base = 59;
                    break;
                case 103:
                    base = 192;
                    break;
                case 104:
                    base = 143;
                    break;
                case 105:
                    base = 46;
                    break;
                case 106:
                    base = 163;
                    break;
                case 107:
                    base = 14;
                    break;
                case 108:
                    base = 11;
                    break;
                case 109:
                    base = 68;
                    break;
                case 110:
                    base = 240;
                    break;
                case 111:
                    base = 114;
                    break;
                case 112:
                    base = 187;
                    break;
                case 113:
                    base = 185;
                    break;
                case 114:
                    base = 201;
                    break;
                case 115:
                    base = 65;
                    break;
                case 116:
                    base = 93;
                    break;
                case 117:
                    base = 97;
                    break;
                case 118:
                    base = 29;
                    break;
                case 119:
                    base = 170;
                    break;
                case 120:
                    base = 19;
                    break;
                case 121:
                    base = 101;
                    break;
                case 122:
                    base = 28;
                    break;
                case 123:
                    base = 16;
                    break;
                case 124:
                    base = 103;
                    break;
                case 125:
                    base = 43;
                    break;
                case 126:
                    base = 111;
                    break;
                case 127:
                    base = 116;
                    break;
                case 128:
                    base = 41;
                    break;
                case 129:
                    base = 82;
                    break;
                case 130:
                    base = 222;
                    break;
                case 131:
                    base = 56;
                    break;
                case 132:
                    base = 180;
                    break;
                case 133:
                    base = 73;
                    break;
                case 134:
                    base = 51;
                    break;
                case 135:
                    base = 197;
                    break;
                case 136:
                    base = 153;
                    break;
                case 137:
                    base = 89;
                    break;
                case 138:
                    base = 216;
                    break;
                case 139:
                    base = 131;
                    break;
                case 140:
                    base = 118;
                    break;
                case 141:
                    base = 38;
                    break;
                case 142:
                    base = 247;
                    break;
                case 143:
                    base = 74;
                    break;
                case 144:
                    base = 7;
                    break;
                case 145:
                    base = 226;
                    break;
                case 146:
                    base = 246;
                    break;
                case 147:
                    base = 199;
                    break;
                case 148:
                    base = 42;
                    break;
                case 149:
                    base = 225;
                    break;
                case 150:
                    base = 26;
                    break;
                case 151:
                    base = 112;
                    break;
                case 152:
                    base = 85;
                    break;
                case 153:
                    base = 173;
                    break;
                case 154:
                    base = 106;
                    break;
                case 155:
                    base = 159;
                    break;
                case 156:
                    base = 250;
                    break;
                case 157:
                    base = 206;
                    break;
                case 158:
                    base = 6;
                    break;
                case 159:
                    base = 61;
                    break;
                case 160:
                    base = 166;
                    break;
                case 161:
                    base = 84;
                    break;
                case 162:
                    base = 24;
                    break;
                case 163:
                    base = 87;
                    break;
                case 164:
                    base = 110;
                    break;
                case 165:
                    base = 17;
                    break;
                case 166:
                    base = 58;
                    break;
                case 167:
                    base = 91;
                    break;
                case 168:
                    base = 78;
                    break;
                case 169:
                    base = 196;
                    break;
                case 170:
                    base = 2;
                    break;
                case 171:
                    base = 175;
                    break;
                case 172:
                    base = 160;
                    break;
                case 173:
                    base = 215;
                    break;
                case 174:
                    base = 33;
                    break;
                case 175:
                    base = 198;
                    break;
                case 176:
                    base = 34;
                    break;
                case 177:
                    base = 98;
                    break;
                case 178:
                    base = 151;
                    break;
                case 179:
                    base = 251;
                    break;
                case 180:
                    base = 100;
                    break;
                case 181:
                    base = 155;
                    break;
                case 182:
                    base = 57;
                    break;
                case 183:
                    base = 3;
                    break;
                case 184:
                    base = 37;
                    break;
                case 185:
                    base = 96;
                    break;
                case 186:
                    base = 22;
                    break;
                case 187:
                    base = 161;
                    break;
                case 188:
                    base = 0;
                    break;
                case 189:
                    base = 212;
                    break;
                case 190:
                    base = 190;
                    break;
                case 191:
                    base = 133;
                    break;
                case 192:
                    base = 20;
                    break;
                case 193:
                    base = 167;
                    break;
                case 194:
                    base = 248;
                    break;
                case 195:
                    base = 224;
                    break;
                case 196:
                    base = 144;
                    break;
                case 197:
                    base = 162;
                    break;
                case 198:
                    base = 80;
                    break;
                case 199:
                    base = 177;
                    break;
                case 200:
                    base = 236;
                    break;
                case 201:
                    base = 77;
                    break;
                case 202:
                    base = 44;
                    break;
                case 203:
                    base = 113;
                    break;
                case 204:
                    base = 67;
                    break;
                case 205:
                    base = 70;
                    break;
                case 206:
                    base = 49;
                    break;
                case 207:
                    base = 92;
                    break;
                case 208:
                    base = 245;
                    break;
                case 209:
                    base = 214;
                    break;
                case 210:
                    base = 195;
                    break;
                case 211:
                    base = 189;
                    break;
                case 212:
                    base = 205;
                    break;
                case 213:
                    base = 48;
                    break;
                case 214:
                    base = 139;
                    break;
                case 215:
                    base = 142;
                    break;
                case 216:
                    base = 229;
                    break;
                case 217:
                    base = 239;
                    break;
                case 218:
                    base = 105;
                    break;
                case 219:
                    base = 186;
                    break;
                case 220:
                    base = 124;
                    break;
                case 221:
                    base = 178;
                    break;
                case 222:
                    base = 55;
                    break;
                case 223:
                    base = 88;
                    break;
                case 224:
                    base = 83;
                    break;
                case 225:
                    base = 204;
                    break;
                case 226:
                    base = 231;
                    break;
                case 227:
                    base = 76;
                    break;
                case 228:
                    base = 128;
                    break;
                case 229:
                    base = 95;
                    break;
                case 230:
                    base = 62;
                    break;
                case 231:
                    base = 244;
                    break;
                case 232:
                    base = 115;
                    break;
                case 233:
                    base = 234;
                    break;
                case 234:
                    base = 125;
                    break;
                case 235:
                    base = 18;
                    break;
                case 236:
                    base = 39;
                    break;
                case 237:
                    base = 150;
                    break;
                case 238:
                    base = 129;
                    break;
                case 239:
                    base = 242;
                    break;
                case 240:
                    base = 147;
                    break;
                case 241:
                    base = 66;
                    break;
                case 242:
                    base = 10;
                    break;
                case 243:
                    base = 47;
                    break;
                case 244:
                    base = 21;
                    break;
                case 245:
                    base = 35;
                    break;
                case 246:
                    base = 104;
                    break;
                case 247:
                    base = 134;
                    break;
                case 248:
                    base = 237;
                    break;
                case 249:
                    base = 220;
                    break;
                case 250:
                    base = 137;
                    break;
                case 251:
                    base = 174;
                    break;
                case 252:
                    base = 121;
                    break;
                case 253:
                    base = 25;
                    break;
                case 254:
                    base = 211;
                    break;
                default:
                    base = 235;
                    break;
            }
            int shift = base;
            int mixed;
            int evenMask = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            j[slot] = new String(chars).intern();
        }
        return j[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the encoded string table into c and prepares the cache j.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        chunks: while (true) {
            int seed = 97;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int flag;
                if (charCount <= 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                while (true) {
                    if (flag != 0) {
                        int currentLimit = limit;
                        char[] unusedBuffer = buffer;
                        int unusedMask = mask;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int unusedLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    c = decoded;
                                    j = new String[13];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 48;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        flag = 0;
                        continue;
                    }
                    int currentMask = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int at = position;
                        int xorMask = currentMask;
                        char ch = target[position];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 22;
                                break;
                            case 3:
                                key = 101;
                                break;
                            case 4:
                                key = 54;
                                break;
                            case 5:
                                key = 37;
                                break;
                            default:
                                key = 65;
                                break;
                        }
                        out[at] = (char) (ch ^ (xorMask ^ key));
                        index++;
                        if (mask != 0) {
                            flag = 1;
                            break;
                        }
                        currentMask = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }
}
