package com.intellij.ide.D.M.D;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.D.M.DO;
import com.intellij.ide.D.M.DX;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class r extends K implements p {
    private static final Logger G;
    private final Map<com.intellij.ide.D.R, w> o;
    private final com.intellij.ide.D.M.B j;
    private final com.intellij.ide.D.J.E V;
    private final Executor P = AppExecutorUtil.getAppExecutorService();
    private static final String[] f;
    private static final String[] g;

    // Unpacks the encoded string table into f; g caches the decoded values.
    static {
        String[] decoded = new String[10];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001d';
        int offset = -1;
        unpack: while (true) {
            int key = 48;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int unusedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keySpare = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitSpare = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    f = decoded;
                                    g = new String[10];
                                    G = Logger.getInstance(r.class);
                                    break unpack;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 30;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int mask = keyCopy;
                    char[] target = buffer;
                    int targetIndex = pos;
                    while (true) {
                        char[] targetChars = target;
                        int slot = targetIndex;
                        int maskValue = mask;
                        char original = target[targetIndex];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 14;
                                break;
                            case 1:
                                salt = 115;
                                break;
                            case 2:
                                salt = 106;
                                break;
                            case 3:
                                salt = 88;
                                break;
                            case 4:
                                salt = 112;
                                break;
                            case 5:
                                salt = 106;
                                break;
                            default:
                                salt = 111;
                                break;
                        }
                        targetChars[slot] = (char) (original ^ (maskValue ^ salt));
                        pos++;
                        if (keyCopy != 0) {
                            finished = 1;
                            break;
                        }
                        mask = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }

    r(@NotNull com.intellij.ide.D.J.E context, @NotNull com.intellij.ide.D.M.B binding, @NotNull Map entries, long seed)
            throws IllegalAccessException {
        long superSeed = seed ^ 0x1da15eab1f95L;
        int keyHigh = (int) (superSeed >>> 48);
        int keyMid = (int) (superSeed << 16 >>> 32);
        int keyLow = (int) (superSeed << 48 >>> 48);
        long firstSeed = seed ^ 0x52249b4fab5aL;
        long secondSeed = seed ^ 0x36917db62e99L;
        if (context == null) {
            H(0);
        }
        if (binding == null) {
            H(1);
        }
        if (entries == null) {
            H(2);
        }
        super((char) keyHigh, keyMid, (DO) com.jetbrains.codeWithMe.model.u.c(5415835866760510878L, seed).get(null), keyLow);
        try {
            this.o = entries;
            this.j = binding;
            V = context;
            Object[] firstArgs = com.jetbrains.codeWithMe.model.u.a(firstSeed);
            Method firstStep = com.jetbrains.codeWithMe.model.u.d(5410106361483237063L, seed);
            try {
                firstStep.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.u.a(secondSeed);
            Method secondStep = com.jetbrains.codeWithMe.model.u.d(5410898932239690175L, seed);
            try {
                secondStep.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void o(long seed) {
        try {
            long callSeed = seed ^ 0x4794e15ab72aL;
            Object target = com.jetbrains.codeWithMe.model.u.c(4691874432729889982L, seed).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(null, callSeed);
            Method method = com.jetbrains.codeWithMe.model.u.d(4708216162316466961L, seed);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void j(long seed) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(1271922167157255172L, seed)
                    .get(this), seed ^ 0x71ded8410f9fL, true, null);
            Method method = com.jetbrains.codeWithMe.model.u.d(1292130617147201963L, seed);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void V(long seed) {
        try {
            long callSeed = seed ^ 0x4edaecb62d60L;
            Object target = com.jetbrains.codeWithMe.model.u.c(7467707730398878208L, seed).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(callSeed);
            Method method = com.jetbrains.codeWithMe.model.u.d(7489388969080486421L, seed);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void P(long seed) {
        try {
            Object target = com.jetbrains.codeWithMe.model.u.c(2837560360493627664L, seed).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a((Runnable) () -> {
                try {
                    long browseSeed = 28666467302550L;
                    long urlSeed = browseSeed ^ 0x36ff6496e364L;
                    try {
                        Object[] urlArgs = com.jetbrains.codeWithMe.model.u.a(urlSeed);
                        Method getUrl = com.jetbrains.codeWithMe.model.u.d(-4702191425891249545L, browseSeed);
                        String url;
                        try {
                            url = (String) getUrl.invoke(null, urlArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception error) {
                        ((Logger) com.jetbrains.codeWithMe.model.u.c(-4690698805318349075L, browseSeed).get(null)).error(error);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
            Method method = com.jetbrains.codeWithMe.model.u.d(2837083600601424937L, seed);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private void z(long seed) {
        try {
            long keySeed = seed ^ 0x648a77119e3L;
            int keyHigh = (int) (keySeed >>> 48);
            int keyMid = (int) (keySeed << 16 >>> 32);
            int keyLow = (int) (keySeed << 48 >>> 48);
            int flag = y.D();
            r self;
            resolved: {
                checked: {
                    IllegalStateException failure;
                    try {
                        self = this;
                        if (flag != 0) {
                            break resolved;
                        }
                        Object state = com.jetbrains.codeWithMe.model.u.c(-2283317783121708834L, seed).get(self);
                        Object[] args = com.jetbrains.codeWithMe.model.u.d();
                        Method method = com.jetbrains.codeWithMe.model.u.d(-2054594544025606193L, seed);
                        boolean active;
                        try {
                            active = (Boolean) method.invoke(state, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!active) {
                            break checked;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new IllegalStateException(c(-521658600 - -14110, -521658600 - -10100, (int) seed));
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                self = this;
            }
            Object source = com.jetbrains.codeWithMe.model.u.c(-2283189137017234060L, seed).get(self);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) keyHigh, keyMid, keyLow);
            Method lookup = com.jetbrains.codeWithMe.model.u.d(-2029213026289185186L, seed);
            com.intellij.ide.D.R current;
            try {
                current = (com.intellij.ide.D.R) lookup.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = current;
                InvocationTargetException invocationFailure;
                if (seed > 0L) {
                    if (result == null) {
                        return;
                    }
                    Object state = com.jetbrains.codeWithMe.model.u.c(-2283317783121708834L, seed).get(this);
                    Object[] acceptArgs = com.jetbrains.codeWithMe.model.u.a(current);
                    Method accept = com.jetbrains.codeWithMe.model.u.d(-2069630956209968494L, seed);
                    try {
                        result = accept.invoke(state, acceptArgs);
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean accepted;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    accepted = (Boolean) result;
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
                if (accepted) {
                    return;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                throw new IllegalStateException(c(-521658600 - -14111, 521658600 - 14660, (int) seed));
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private void X(long seed) {
        try {
            long firstValueSeed = seed ^ 0x63dfb83295e8L;
            long propertyKey = seed ^ 0x4fb087a41beL;
            int propertyHigh = (int) (propertyKey >>> 48);
            int propertyMid = (int) (propertyKey << 16 >>> 32);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long secondValueSeed = seed ^ 0x53b8b5a7c5c3L;
            long factorySeed = seed ^ 0xff4cf492ba9L;
            long lookupKey = seed ^ 0x62fd41889c20L;
            int lookupHigh = (int) (lookupKey >>> 48);
            int lookupMid = (int) (lookupKey << 16 >>> 32);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long listenerSeed = seed ^ 0x1af185891d34L;
            long preferredSeed = seed ^ 0x7848e0fbc87eL;
            long modeSeed = seed ^ 0x1d25bd93d0L;
            long viewSeed = seed ^ 0x7cb470e1b183L;
            long viewKey = seed ^ 0x4fb087a41beL;
            int viewHigh = (int) (viewKey >>> 48);
            int viewMid = (int) (viewKey << 16 >>> 32);
            int viewLow = (int) (viewKey << 48 >>> 48);
            long registerSeed = seed ^ 0x316451b03331L;
            int flag = y.d();
            Object firstProperty = com.jetbrains.codeWithMe.model.u.c(7329598441715783553L, seed).get(null);
            Object firstSource = com.jetbrains.codeWithMe.model.u.c(7319085906686974000L, seed).get(this);
            Object[] firstArgs = com.jetbrains.codeWithMe.model.u.a(firstValueSeed);
            Method getFirst = com.jetbrains.codeWithMe.model.u.d(7339956736843469047L, seed);
            Object firstValue;
            try {
                firstValue = getFirst.invoke(firstSource, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertFirstArgs = com.jetbrains.codeWithMe.model.u.a(firstValue);
            Method convertFirst = com.jetbrains.codeWithMe.model.u.d(7330763421769361318L, seed);
            Object firstConverted;
            try {
                firstConverted = convertFirst.invoke(null, convertFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setFirstArgs = com.jetbrains.codeWithMe.model.u.a(firstProperty, (char) propertyHigh, propertyMid, propertyLow, firstConverted);
            Method setFirst = com.jetbrains.codeWithMe.model.u.d(7348845672131567700L, seed);
            try {
                setFirst.invoke(this, setFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int savedFlag = flag;
            Object secondProperty = com.jetbrains.codeWithMe.model.u.c(7332895284225646334L, seed).get(null);
            Object secondSource = com.jetbrains.codeWithMe.model.u.c(7319085906686974000L, seed).get(this);
            Object[] secondArgs = com.jetbrains.codeWithMe.model.u.a(secondValueSeed);
            Method getSecond = com.jetbrains.codeWithMe.model.u.d(7350773167896230877L, seed);
            Object secondValue;
            try {
                secondValue = getSecond.invoke(secondSource, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertSecondArgs = com.jetbrains.codeWithMe.model.u.a(secondValue);
            Method convertSecond = com.jetbrains.codeWithMe.model.u.d(7330763421769361318L, seed);
            Object secondConverted;
            try {
                secondConverted = convertSecond.invoke(null, convertSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setSecondArgs = com.jetbrains.codeWithMe.model.u.a(secondProperty, (char) propertyHigh, propertyMid, propertyLow, secondConverted);
            Method setSecond = com.jetbrains.codeWithMe.model.u.d(7348845672131567700L, seed);
            try {
                setSecond.invoke(this, setSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7319428802181715362L,
                    seed).get(null), com.jetbrains.codeWithMe.model.u.c(7319388477434573718L, seed).get(null), factorySeed,
                    (Function<com.intellij.ide.D.R, w>) item -> {
                try {
                    long factoryBase = 38479068872040L;
                    long initKey = factoryBase ^ 0x446eadc4b5dbL;
                    int initHigh = (int) (initKey >>> 48);
                    int initMid = (int) (initKey << 16 >>> 32);
                    int initLow = (int) (initKey << 48 >>> 48);
                    Object registry = com.jetbrains.codeWithMe.model.u.c(4541622216518690697L, factoryBase).get(this);
                    Object[] createArgs = com.jetbrains.codeWithMe.model.u.a(item);
                    Method create = com.jetbrains.codeWithMe.model.u.d(4334324732845322753L, factoryBase);
                    Object created;
                    try {
                        created = create.invoke(registry, createArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    w createdView = (w) created;
                    Object[] initArgs = com.jetbrains.codeWithMe.model.u.a((char) initHigh, initMid, initLow);
                    Method init = com.jetbrains.codeWithMe.model.u.d(4546659671732008807L, factoryBase);
                    try {
                        init.invoke(createdView, initArgs);
                        return createdView;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
            Method bind = com.jetbrains.codeWithMe.model.u.d(7325460110239615551L, seed);
            try {
                bind.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resolver = com.jetbrains.codeWithMe.model.u.c(7319228068616673463L, seed).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) lookupHigh, lookupMid, lookupLow);
            Method lookup = com.jetbrains.codeWithMe.model.u.d(7355976010003221405L, seed);
            com.intellij.ide.D.R selected;
            try {
                selected = (com.intellij.ide.D.R) lookup.invoke(resolver, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            listened: {
                IllegalStateException failure;
                missing: {
                    Object found;
                    viewResolved: {
                        IllegalStateException lookupFailure;
                        try {
                            found = selected;
                            if (savedFlag == 0) {
                                break viewResolved;
                            }
                            if (found == null) {
                                break missing;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException rethrown) {
                                lookupFailure = rethrown;
                                throw a(lookupFailure);
                            }
                        }
                        try {
                            Object viewStore = com.jetbrains.codeWithMe.model.u.c(7319301739139251485L, seed).get(this);
                            Object[] viewArgs = com.jetbrains.codeWithMe.model.u.a(selected);
                            Method getView = com.jetbrains.codeWithMe.model.u.d(7400234499557697685L, seed);
                            try {
                                found = (Object) getView.invoke(viewStore, viewArgs);
                                break viewResolved;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            lookupFailure = caught;
                        }
                        throw a(lookupFailure);
                    }
                    w selectedView = (w) found;
                    try {
                        Object[] listenArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7332708198353585337L,
                                seed).get(null), com.jetbrains.codeWithMe.model.u.c(7328610035361452137L, seed).get(null),
                                (Consumer<Pair>) pair -> {
                            try {
                                long listenerBase = 99532631990354L;
                                long checkSeed = listenerBase ^ 0x2b1b298547e0L;
                                long fallbackKey = listenerBase ^ 0x4c17d66e81c3L;
                                int fallbackHigh = (int) (fallbackKey >>> 48);
                                int fallbackMid = (int) (fallbackKey << 16 >>> 32);
                                int fallbackLow = (int) (fallbackKey << 48 >>> 48);
                                long stateKey = listenerBase ^ 0xbf2ceb84610L;
                                int stateHigh = (int) (stateKey >>> 48);
                                int stateMid = (int) (stateKey << 16 >>> 32);
                                int stateLow = (int) (stateKey << 48 >>> 48);
                                int pairFlag = y.d();
                                e first = (e) pair.first;
                                int savedPairFlag = pairFlag;
                                com.intellij.D.s.d second = (com.intellij.D.s.d) pair.second;
                                y stateProperty;
                                boolean available;
                                decided: {
                                    IllegalStateException outerFailure;
                                    present: {
                                        IllegalStateException innerFailure;
                                        failed: {
                                            checkSecond: {
                                                Object candidate;
                                                candidateReady: {
                                                    IllegalStateException stepFailure;
                                                    try {
                                                        stateProperty = (y) com.jetbrains.codeWithMe.model.u.c(7090765141363015941L,
                                                                listenerBase).get(null);
                                                        candidate = first;
                                                        if (savedPairFlag == 0) {
                                                            break candidateReady;
                                                        }
                                                        Object[] checkArgs = com.jetbrains.codeWithMe.model.u.a(checkSeed);
                                                        Method check = com.jetbrains.codeWithMe.model.u.d(7066949095941899836L,
                                                                listenerBase);
                                                        Object checkTarget = candidate;
                                                        boolean matched;
                                                        try {
                                                            matched = (Boolean) check.invoke(checkTarget, checkArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        if (matched) {
                                                            break checkSecond;
                                                        }
                                                    } catch (IllegalStateException caughtState) {
                                                        try {
                                                            throw a(caughtState);
                                                        } catch (IllegalStateException rethrownState) {
                                                            stepFailure = rethrownState;
                                                            throw a(stepFailure);
                                                        }
                                                    }
                                                    try {
                                                        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.u.a((char) fallbackHigh,
                                                                fallbackMid, fallbackLow);
                                                        Method fallback = com.jetbrains.codeWithMe.model.u.d(7092578543794153064L,
                                                                listenerBase);
                                                        try {
                                                            candidate = (Object) fallback.invoke(first, fallbackArgs);
                                                            break candidateReady;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalStateException caughtState) {
                                                        stepFailure = caughtState;
                                                    }
                                                    throw a(stepFailure);
                                                }
                                                try {
                                                    if (candidate != null) {
                                                        break present;
                                                    }
                                                } catch (IllegalStateException caughtState) {
                                                    innerFailure = caughtState;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    if (second != null) {
                                                        break present;
                                                    }
                                                    available = false;
                                                    break decided;
                                                } catch (IllegalStateException caughtState) {
                                                    innerFailure = caughtState;
                                                }
                                            } catch (IllegalStateException caughtState) {
                                                outerFailure = caughtState;
                                                throw a(outerFailure);
                                            }
                                        }
                                        try {
                                            throw a(innerFailure);
                                        } catch (IllegalStateException caughtState) {
                                            outerFailure = caughtState;
                                            throw a(outerFailure);
                                        }
                                    }
                                    try {
                                        available = true;
                                        break decided;
                                    } catch (IllegalStateException caughtState) {
                                        outerFailure = caughtState;
                                    }
                                    throw a(outerFailure);
                                }
                                Object[] stateArgs = com.jetbrains.codeWithMe.model.u.a(stateProperty, (char) stateHigh, stateMid, stateLow,
                                        Boolean.valueOf(available));
                                Method setState = com.jetbrains.codeWithMe.model.u.d(7084821071271274490L, listenerBase);
                                try {
                                    setState.invoke(this, stateArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw rethrow$(undeclared);
                            }
                        }, listenerSeed);
                        Method listen = com.jetbrains.codeWithMe.model.u.d(7326028429006311819L, seed);
                        try {
                            listen.invoke(selectedView, listenArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (seed <= 0L || savedFlag != 0) {
                            break listened;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    Object[] flagArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7334527995558250155L,
                            seed).get(null), (char) propertyHigh, propertyMid, propertyLow, Boolean.valueOf(true));
                    Method setFlag = com.jetbrains.codeWithMe.model.u.d(7348845672131567700L, seed);
                    try {
                        setFlag.invoke(this, flagArgs);
                        break listened;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object keyStore = com.jetbrains.codeWithMe.model.u.c(7319301739139251485L, seed).get(this);
            Object[] keysArgs = com.jetbrains.codeWithMe.model.u.d();
            Method getKeys = com.jetbrains.codeWithMe.model.u.d(7378171052922493525L, seed);
            Object keys;
            try {
                keys = getKeys.invoke(keyStore, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toListArgs = com.jetbrains.codeWithMe.model.u.a(keys);
            Method toList = com.jetbrains.codeWithMe.model.u.d(7317309480375151076L, seed);
            List keyList;
            try {
                keyList = (List) toList.invoke(null, toListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List choices = keyList;
            Object[] choicesArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7317249459553972564L,
                    seed).get(null), (char) propertyHigh, propertyMid, propertyLow, choices);
            Method setChoices = com.jetbrains.codeWithMe.model.u.d(7348845672131567700L, seed);
            try {
                setChoices.invoke(this, choicesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object preferredResolver = com.jetbrains.codeWithMe.model.u.c(7319228068616673463L, seed).get(this);
            Object[] preferredArgs = com.jetbrains.codeWithMe.model.u.a(preferredSeed);
            Method getPreferred = com.jetbrains.codeWithMe.model.u.d(7355217866597858282L, seed);
            com.intellij.ide.D.R preferred;
            try {
                preferred = (com.intellij.ide.D.R) getPreferred.invoke(preferredResolver, preferredArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException selectFailure;
            IllegalStateException rethrowFailure;
            selection: {
                com.intellij.ide.D.R chosen;
                int chosenFlag;
                preferredChecked: {
                    try {
                        chosen = preferred;
                        chosenFlag = savedFlag;
                        if (seed < 0L) {
                            break preferredChecked;
                        }
                        if (chosenFlag != 0) {
                            if (chosen == null) {
                                preferred = selected;
                            }
                            chosen = preferred;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    try {
                        chosenFlag = savedFlag;
                    } catch (IllegalStateException caught) {
                        selectFailure = caught;
                        break selection;
                    }
                }
                chosenReady: {
                    firstChoice: {
                        try {
                            if (chosenFlag == 0) {
                                break firstChoice;
                            }
                            if (chosen != null) {
                                break chosenReady;
                            }
                        } catch (IllegalStateException caught) {
                            selectFailure = caught;
                            break selection;
                        }
                        try {
                            Object[] elementArgs = com.jetbrains.codeWithMe.model.u.a(0);
                            Method getElement = com.jetbrains.codeWithMe.model.u.d(7352749810336993394L, seed);
                            Object element;
                            try {
                                element = getElement.invoke(choices, elementArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            chosen = (com.intellij.ide.D.R) element;
                        } catch (IllegalStateException caught) {
                            rethrowFailure = caught;
                            throw a(rethrowFailure);
                        }
                    }
                    preferred = chosen;
                }
                Object[] setChosenArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7319388477434573718L,
                        seed).get(null), (char) propertyHigh, propertyMid, propertyLow, preferred);
                Method setChosen = com.jetbrains.codeWithMe.model.u.d(7348845672131567700L, seed);
                try {
                    setChosen.invoke(this, setChosenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object modeResolver = com.jetbrains.codeWithMe.model.u.c(7319228068616673463L, seed).get(this);
                Object[] modeArgs = com.jetbrains.codeWithMe.model.u.a(modeSeed);
                Method getMode = com.jetbrains.codeWithMe.model.u.d(7317483997844927818L, seed);
                DX resolvedMode;
                try {
                    resolvedMode = (DX) getMode.invoke(modeResolver, modeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                DX mode = resolvedMode;
                Object[] viewArgs = com.jetbrains.codeWithMe.model.u.a(viewSeed,
                        com.jetbrains.codeWithMe.model.u.c(7319428802181715362L, seed).get(null));
                Method getViewFor = com.jetbrains.codeWithMe.model.u.d(7341906177093877995L, seed);
                Object viewResult;
                try {
                    viewResult = getViewFor.invoke(this, viewArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                w modeView = (w) viewResult;
                Object[] applyArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(7319178466612645245L,
                        seed).get(null), (char) viewHigh, viewMid, viewLow, mode);
                Method apply = com.jetbrains.codeWithMe.model.u.d(7333181988828114663L, seed);
                try {
                    apply.invoke(modeView, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] registerArgs = com.jetbrains.codeWithMe.model.u.a(registerSeed, this,
                        com.jetbrains.codeWithMe.model.u.c(7319085906686974000L, seed).get(this));
                Method register = com.jetbrains.codeWithMe.model.u.d(7318982694087992683L, seed);
                try {
                    register.invoke(null, registerArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                throw a(selectFailure);
            } catch (IllegalStateException caught) {
                rethrowFailure = caught;
            }
            throw a(rethrowFailure);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void Y(long seed) {
        try {
            long serviceSeed = seed ^ 0x294592978a88L;
            long providerSeed = seed ^ 0x94dedd4d3b5L;
            long currentSeed = seed ^ 0x6836db127d33L;
            long matchSeed = seed ^ 0x244d3c59484dL;
            long urlSeed = seed ^ 0x6090268896b3L;
            int flag = y.D();
            Object[] serviceArgs = com.jetbrains.codeWithMe.model.u.a(serviceSeed);
            Method getService = com.jetbrains.codeWithMe.model.u.d(-6184458446278709006L, seed);
            Object service;
            try {
                service = getService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = com.jetbrains.codeWithMe.model.u.a(providerSeed);
            Method getProvider = com.jetbrains.codeWithMe.model.u.d(-6180577896529681881L, seed);
            com.intellij.ide.D.n provider;
            try {
                provider = (com.intellij.ide.D.n) getProvider.invoke(service, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.D.n urlProvider = provider;
            int savedFlag = flag;
            Object[] currentArgs = com.jetbrains.codeWithMe.model.u.a(currentSeed,
                    com.jetbrains.codeWithMe.model.u.c(-6258977049531056346L, seed).get(null));
            Method getCurrent = com.jetbrains.codeWithMe.model.u.d(-6245467635797029797L, seed);
            Object currentResult;
            try {
                currentResult = getCurrent.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.D.R current = (com.intellij.ide.D.R) currentResult;
            boolean selected;
            try {
                Object[] matchArgs = com.jetbrains.codeWithMe.model.u.a(matchSeed, current);
                Method matches = com.jetbrains.codeWithMe.model.u.d(-6251734488299145291L, seed);
                try {
                    selected = (Boolean) matches.invoke(this, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (savedFlag == 0) {
                    selected = !selected;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            Object[] urlArgs = com.jetbrains.codeWithMe.model.u.a(current, urlSeed, selected);
            Method buildUrl = com.jetbrains.codeWithMe.model.u.d(-6181853969149353059L, seed);
            String url;
            try {
                url = (String) buildUrl.invoke(urlProvider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private boolean D(@NotNull long seed, @NotNull com.intellij.ide.D.R expected) {
        try {
            long keySeed = seed ^ 0x5232d62218ddL;
            int keyHigh = (int) (keySeed >>> 48);
            int keyMid = (int) (keySeed << 16 >>> 32);
            int keyLow = (int) (keySeed << 48 >>> 48);
            int flag = y.D();
            com.intellij.ide.D.R target;
            checked: {
                reported: {
                    IllegalStateException failure;
                    try {
                        target = expected;
                        if (flag != 0) {
                            break checked;
                        }
                        if (target != null) {
                            break reported;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.u.a(3);
                        Method report = com.jetbrains.codeWithMe.model.u.d(-2202015800414028417L, seed);
                        try {
                            report.invoke(null, reportArgs);
                            break reported;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                target = expected;
            }
            Object resolver = com.jetbrains.codeWithMe.model.u.c(-2202770486400803766L, seed).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) keyHigh, keyMid, keyLow);
            Method lookup = com.jetbrains.codeWithMe.model.u.d(-2096251927139250336L, seed);
            com.intellij.ide.D.R current;
            try {
                current = (com.intellij.ide.D.R) lookup.invoke(resolver, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return target.equals(current);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Reports a null argument at the given parameter position.
    private static void H(int index) {
        long seed = 28617860449370L;
        int flag = y.d();
        String format;
        Object[] formatArgs;
        firstFilled: {
            IllegalStateException lastFailure;
            thirdCase: {
                IllegalStateException thirdFailure;
                secondCaseFailed: {
                    secondCase: {
                        IllegalStateException secondFailure;
                        firstCaseFailed: {
                            firstCase: {
                                IllegalStateException firstFailure;
                                defaultFailed: {
                                    try {
                                        format = c(-493347480 - 27927, 493347480 + 21786, (int) seed);
                                        formatArgs = new Object[3];
                                        if (flag == 0) {
                                            break firstFilled;
                                        }
                                        switch (index) {
                                            case 1:
                                                break firstCase;
                                            case 2:
                                                break secondCase;
                                            case 3:
                                                break thirdCase;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalStateException rethrown) {
                                            firstFailure = rethrown;
                                            break defaultFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = c(-493347480 - 27928, -493347480 - 8095, (int) seed);
                                            if (flag == 0) {
                                                break firstCase;
                                            }
                                            break firstFilled;
                                        } catch (IllegalStateException caught) {
                                            firstFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        secondFailure = caught;
                                        break firstCaseFailed;
                                    }
                                }
                                try {
                                    throw a(firstFailure);
                                } catch (IllegalStateException caught) {
                                    secondFailure = caught;
                                    break firstCaseFailed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = c(-493347480 - 27921, -493347480 - 16009, (int) seed);
                                    if (flag == 0) {
                                        break secondCase;
                                    }
                                    break firstFilled;
                                } catch (IllegalStateException caught) {
                                    secondFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                thirdFailure = caught;
                                break secondCaseFailed;
                            }
                        }
                        try {
                            throw a(secondFailure);
                        } catch (IllegalStateException caught) {
                            thirdFailure = caught;
                            break secondCaseFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = c(-493347480 - 27922, -493347480 + -(char) -30221, (int) seed);
                            if (flag == 0) {
                                break thirdCase;
                            }
                            break firstFilled;
                        } catch (IllegalStateException caught) {
                            thirdFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        lastFailure = caught;
                        throw a(lastFailure);
                    }
                }
                try {
                    throw a(thirdFailure);
                } catch (IllegalStateException caught) {
                    lastFailure = caught;
                    throw a(lastFailure);
                }
            }
            try {
                formatArgs[0] = c(-493347480 - 27923, 493347480 + (char) -28315, (int) seed);
                break firstFilled;
            } catch (IllegalStateException caught) {
                lastFailure = caught;
            }
            throw a(lastFailure);
        }
        secondFilled: {
            IllegalStateException outerFailure;
            alternateThird: {
                IllegalStateException innerFailure;
                thirdFailed: {
                    try {
                        formatArgs[1] = c(-493347480 - 27924, 493347480 + (char) -28972, (int) seed);
                        if (flag == 0) {
                            break secondFilled;
                        }
                        switch (index) {
                            case 3:
                                break alternateThird;
                            default:
                                break;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            innerFailure = rethrown;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = c(-493347480 - 27917, 493347480 + 18152, (int) seed);
                            if (flag == 0) {
                                break alternateThird;
                            }
                            break secondFilled;
                        } catch (IllegalStateException caught) {
                            innerFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        outerFailure = caught;
                        throw a(outerFailure);
                    }
                }
                try {
                    throw a(innerFailure);
                } catch (IllegalStateException caught) {
                    outerFailure = caught;
                    throw a(outerFailure);
                }
            }
            try {
                formatArgs[2] = c(-493347480 - 27918, -493347480 - 26877, (int) seed);
                break secondFilled;
            } catch (IllegalStateException caught) {
                outerFailure = caught;
            }
            throw a(outerFailure);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalStateException a(IllegalStateException failure) {
        return failure;
    }

    // Decodes the table entry selected by id and caches it in g.
    private static String c(int id, int key, int seed) {
        int slot = (id ^ seed ^ 0xffffb409) & 0xffff;
        if (g[slot] == null) {
            char[] chars = f[slot].toCharArray();
            int salt;
            switch (chars[0] & 0xff) {
                case 0:
                    salt = 87;
                    break;
                case 1:
                    salt = 129;
                    break;
                case 2:
                    salt = 92;
                    break;
                case 3:
                    salt = 252;
                    break;
                case 4:
                    salt = 46;
                    break;
                case 5:
                    salt = 100;
                    break;
                case 6:
                    salt = 99;
                    break;
                case 7:
                    salt = 124;
                    break;
                case 8:
                    salt = 149;
                    break;
                case 9:
                    salt = 58;
                    break;
                case 10:
                    salt = 45;
                    break;
                case 11:
                    salt = 145;
                    break;
                case 12:
                    salt = 96;
                    break;
                case 13:
                    salt = 232;
                    break;
                case 14:
                    salt = 121;
                    break;
                case 15:
                    salt = 50;
                    break;
                case 16:
                    salt = 198;
                    break;
                case 17:
                    salt = 70;
                    break;
                case 18:
                    salt = 8;
                    break;
                case 19:
                    salt = 238;
                    break;
                case 20:
                    salt = 229;
                    break;
                case 21:
                    salt = 4;
                    break;
                case 22:
                    salt = 59;
                    break;
                case 23:
                    salt = 193;
                    break;
                case 24:
                    salt = 137;
                    break;
                case 25:
                    salt = 147;
                    break;
                case 26:
                    salt = 163;
                    break;
                case 27:
                    salt = 203;
                    break;
                case 28:
                    salt = 48;
                    break;
                case 29:
                    salt = 138;
                    break;
                case 30:
                    salt = 111;
                    break;
                case 31:
                    salt = 191;
                    break;
                case 32:
                    salt = 5;
                    break;
                case 33:
                    salt = 14;
                    break;
                case 34:
                    salt = 189;
                    break;
                case 35:
                    salt = 39;
                    break;
                case 36:
                    salt = 185;
                    break;
                case 37:
                    salt = 177;
                    break;
                case 38:
                    salt = 158;
                    break;
                case 39:
                    salt = 218;
                    break;
                case 40:
                    salt = 26;
                    break;
                case 41:
                    salt = 199;
                    break;
                case 42:
                    salt = 243;
                    break;
                case 43:
                    salt = 51;
                    break;
                case 44:
                    salt = 130;
                    break;
                case 45:
                    salt = 128;
                    break;
                case 46:
                    salt = 105;
                    break;
                case 47:
                    salt = 72;
                    break;
                case 48:
                    salt = 86;
                    break;
                case 49:
                    salt = 184;
                    break;
                case 50:
                    salt = 206;
                    break;
                case 51:
                    salt = 160;
                    break;
                case 52:
                    salt = 55;
                    break;
                case 53:
                    salt = 208;
                    break;
                case 54:
                    salt = 71;
                    break;
                case 55:
                    salt = 42;
                    break;
                case 56:
                    salt = 21;
                    break;
                case 57:
                    salt = 224;
                    break;
                case 58:
                    salt = 28;
                    break;
                case 59:
                    salt = 251;
                    break;
                case 60:
                    salt = 35;
                    break;
                case 61:
                    salt = 85;
                    break;
                case 62:
                    salt = 75;
                    break;
                case 63:
                    salt = 190;
                    break;
                case 64:
                    salt = 148;
                    break;
                case 65:
                    salt = 73;
                    break;
                case 66:
                    salt = 81;
                    break;
                case 67:
                    salt = 125;
                    break;
                case 68:
                    salt = 195;
                    break;
                case 69:
                    salt = 227;
                    break;
                case 70:
                    salt = 91;
                    break;
                case 71:
                    salt = 79;
                    break;
                case 72:
                    salt = 226;
                    break;
                case 73:
                    salt = 33;
                    break;
                case 74:
                    salt = 165;
                    break;
                case 75:
                    salt = 213;
                    break;
                case 76:
                    salt = 7;
                    break;
                case 77:
                    salt = 200;
                    break;
                case 78:
                    salt = 88;
                    break;
                case 79:
                    salt = 52;
                    break;
                case 80:
                    salt = 131;
                    break;
                case 81:
                    salt = 214;
                    break;
                case 82:
                    salt = 27;
                    break;
                case 83:
                    salt = 97;
                    break;
                case 84:
                    salt = 187;
                    break;
                case 85:
                    salt = 20;
                    break;
                case 86:
                    salt = 89;
                    break;
                case 87:
                    salt = 210;
                    break;
                case 88:
                    salt = 225;
                    break;
                case 89:
                    salt = 205;
                    break;
                case 90:
                    salt = 141;
                    break;
                case 91:
                    salt = 32;
                    break;
                case 92:
                    salt = 67;
                    break;
                case 93:
                    salt = 117;
                    break;
                case 94:
                    salt = 98;
                    break;
                case 95:
                    salt = 49;
                    break;
                case 96:
                    salt = 168;
                    break;
                case 97:
                    salt = 6;
                    break;
                case 98:
                    salt = 159;
                    break;
                case 99:
                    salt = 161;
                    break;
                case 100:
                    salt = 34;
                    break;
                case 101:
                    salt = 212;
                    break;
                case 102:
                    salt = 172;
                    break;
                case 103:
                    salt = 110;
                    break;
                case 104:
                    salt = 253;
                    break;
                case 105:
                    salt = 104;
                    break;
                case 106:
                    salt = 109;
                    break;
                case 107:
                    salt = 152;
                    break;
                case 108:
                    salt = 132;
                    break;
                case 109:
                    salt = 66;
                    break;
                case 110:
                    salt = 246;
                    break;
                case 111:
                    salt = 183;
                    break;
                case 112:
                    salt = 116;
                    break;
                case 113:
                    salt = 175;
                    break;
                case 114:
                    salt = 93;
                    break;
                case 115:
                    salt = 170;
                    break;
                case 116:
                    salt = 197;
                    break;
                case 117:
                    salt = 235;
                    break;
                case 118:
                    salt = 112;
                    break;
                case 119:
                    salt = 196;
                    break;
                case 120:
                    salt = 84;
                    break;
                case 121:
                    salt = 211;
                    break;
                case 122:
                    salt = 74;
                    break;
                case 123:
                    salt = 68;
                    break;
                case 124:
                    salt = 24;
                    break;
                case 125:
                    salt = 134;
                    break;
                case 126:
                    salt = 157;
                    break;
                case 127:
                    salt = 15;
                    break;
                case 128:
                    salt = 217;
                    break;
                case 129:
                    salt = 47;
                    break;
                case 130:
                    salt = 142;
                    break;
                case 131:
                    salt = 247;
                    break;
                case 132:
                    salt = 10;
                    break;
                case 133:
                    salt = 154;
                    break;
                case 134:
                    salt = 1;
                    break;
                case 135:
                    salt = 156;
                    break;
                case 136:
                    salt = 188;
                    break;
                case 137:
                    salt = 215;
                    break;
                case 138:
                    salt = 169;
                    break;
                case 139:
                    salt = 127;
                    break;
                case 140:
                    salt = 3;
                    break;
                case 141:
                    salt = 18;
                    break;
                case 142:
                    salt = 95;
                    break;
                case 143:
                    salt = 31;
                    break;
                case 144:
                    salt = 242;
                    break;
                case 145:
                    salt = 17;
                    break;
                case 146:
                    salt = 53;
                    break;
                case 147:
                    salt = 56;
                    break;
                case 148:
                    salt = 219;
                    break;
                case 149:
                    salt = 207;
                    break;
                case 150:
                    salt = 192;
                    break;
                case 151:
                    salt = 101;
                    break;
                case 152:
                    salt = 155;
                    break;
                case 153:
                    salt = 60;
                    break;
                case 154:
                    salt = 194;
                    break;
                case 155:
                    salt = 204;
                    break;
                case 156:
                    salt = 249;
                    break;
                case 157:
                    salt = 63;
                    break;
                case 158:
                    salt = 12;
                    break;
                case 159:
                    salt = 245;
                    break;
                case 160:
                    salt = 240;
                    break;
                case 161:
                    salt = 254;
                    break;
                case 162:
                    salt = 180;
                    break;
                case 163:
                    salt = 151;
                    break;
                case 164:
                    salt = 61;
                    break;
                case 165:
                    salt = 65;
                    break;
                case 166:
                    salt = 167;
                    break;
                case 167:
                    salt = 102;
                    break;
                case 168:
                    salt = 44;
                    break;
                case 169:
                    salt = 9;
                    break;
                case 170:
                    salt = 230;
                    break;
                case 171:
                    salt = 54;
                    break;
                case 172:
                    salt = 209;
                    break;
                case 173:
                    salt = 83;
                    break;
                case 174:
                    salt = 248;
                    break;
                case 175:
                    salt = 228;
                    break;
                case 176:
                    salt = 41;
                    break;
                case 177:
                    salt = 164;
                    break;
                case 178:
                    salt = 186;
                    break;
                case 179:
                    salt = 144;
                    break;
                case 180:
                    salt = 69;
                    break;
                case 181:
                    salt = 126;
                    break;
                case 182:
                    salt = 174;
                    break;
                case 183:
                    salt = 90;
                    break;
                case 184:
                    salt = 11;
                    break;
                case 185:
                    salt = 57;
                    break;
                case 186:
                    salt = 107;
                    break;
                case 187:
                    salt = 220;
                    break;
                case 188:
                    salt = 36;
                    break;
                case 189:
                    salt = 202;
                    break;
                case 190:
                    salt = 201;
                    break;
                case 191:
                    salt = 178;
                    break;
                case 192:
                    salt = 250;
                    break;
                case 193:
                    salt = 13;
                    break;
                case 194:
                    salt = 38;
                    break;
                case 195:
                    salt = 143;
                    break;
                case 196:
                    salt = 106;
                    break;
                case 197:
                    salt = 236;
                    break;
                case 198:
                    salt = 30;
                    break;
                case 199:
                    salt = 222;
                    break;
                case 200:
                    salt = 2;
                    break;
                case 201:
                    salt = 162;
                    break;
                case 202:
                    salt = 179;
                    break;
                case 203:
                    salt = 176;
                    break;
                case 204:
                    salt = 181;
                    break;
                case 205:
                    salt = 19;
                    break;
                case 206:
                    salt = 40;
                    break;
                case 207:
                    salt = 119;
                    break;
                case 208:
                    salt = 182;
                    break;
                case 209:
                    salt = 244;
                    break;
                case 210:
                    salt = 118;
                    break;
                case 211:
                    salt = 233;
                    break;
                case 212:
                    salt = 239;
                    break;
                case 213:
                    salt = 231;
                    break;
                case 214:
                    salt = 0;
                    break;
                case 215:
                    salt = 22;
                    break;
                case 216:
                    salt = 173;
                    break;
                case 217:
                    salt = 140;
                    break;
                case 218:
                    salt = 153;
                    break;
                case 219:
                    salt = 150;
                    break;
                case 220:
                    salt = 77;
                    break;
                case 221:
                    salt = 133;
                    break;
                case 222:
                    salt = 94;
                    break;
                case 223:
                    salt = 237;
                    break;
                case 224:
                    salt = 82;
                    break;
                case 225:
                    salt = 234;
                    break;
                case 226:
                    salt = 166;
                    break;
                case 227:
                    salt = 80;
                    break;
                case 228:
                    salt = 64;
                    break;
                case 229:
                    salt = 221;
                    break;
                case 230:
                    salt = 78;
                    break;
                case 231:
                    salt = 139;
                    break;
                case 232:
                    salt = 76;
                    break;
                case 233:
                    salt = 171;
                    break;
                case 234:
                    salt = 216;
                    break;
                case 235:
                    salt = 103;
                    break;
                case 236:
                    salt = 135;
                    break;
                case 237:
                    salt = 120;
                    break;
                case 238:
                    salt = 62;
                    break;
                case 239:
                    salt = 113;
                    break;
                case 240:
                    salt = 223;
                    break;
                case 241:
                    salt = 241;
                    break;
                case 242:
                    salt = 114;
                    break;
                case 243:
                    salt = 25;
                    break;
                case 244:
                    salt = 255;
                    break;
                case 245:
                    salt = 146;
                    break;
                case 246:
                    salt = 16;
                    break;
                case 247:
                    salt = 43;
                    break;
                case 248:
                    salt = 136;
                    break;
                case 249:
                    salt = 29;
                    break;
                case 250:
                    salt = 115;
                    break;
                case 251:
                    salt = 37;
                    break;
                case 252:
                    salt = 23;
                    break;
                case 253:
                    salt = 108;
                    break;
                case 254:
                    salt = 123;
                    break;
                default:
                    salt = 122;
                    break;
            }
            int offset = salt;
            int mixed;
            int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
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
            g[slot] = new String(chars).intern();
        }
        return g[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
