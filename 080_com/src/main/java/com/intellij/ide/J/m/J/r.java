package com.intellij.ide.J.m.J;

import com.intellij.ide.J.a.rd;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through rd, which resolves them from encoded keys.
public class r implements Jy {
    @NotNull
    private final com.intellij.ide.J.m.JX J;
    private final Map<x<?>, List<Consumer<?>>> h;
    private final Map<x<?>, R<?>> m;
    private static com.intellij.ide.J.b[] D;
    private static final String[] l;
    private static final String[] n;

    static {
        String[] table = new String[7];
        int next = 0;
        String packed = "";
        int packedLength = ""
                .length();
        com.intellij.ide.J.b[] handles = new com.intellij.ide.J.b[1];
        char chunkLength = '>';
        J(handles);
        int offset = -1;
        chunks: while (true) {
            int salt = 72;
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
                int xorKey = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        if (remaining <= position) {
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[next++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    l = table;
                                    n = new String[7];
                                    break chunks;
                                default:
                                    table[next++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            salt = 75;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = xorKey;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] out = target;
                        int outSlot = slot;
                        int outKey = mixKey;
                        char ch = target[slot];
                        int rotation;
                        switch (position % 7) {
                            case 0:
                                rotation = 57;
                                break;
                            case 1:
                                rotation = 43;
                                break;
                            case 2:
                                rotation = 106;
                                break;
                            case 3:
                                rotation = 125;
                                break;
                            case 4:
                                rotation = 90;
                                break;
                            case 5:
                                rotation = 61;
                                break;
                            default:
                                rotation = 112;
                                break;
                        }
                        out[outSlot] = (char) (ch ^ (outKey ^ rotation));
                        position++;
                        if (xorKey != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = xorKey;
                        target = buffer;
                        slot = xorKey;
                    }
                }
            }
        }
    }

    public r(@NotNull int n, @NotNull com.intellij.ide.J.m.JX container, short region, short tags) {
        long encodedHost = (long) n << 32 | (long) region << 48 >>> 32 | (long) tags << 48 >>> 48;
        if (container == null) {
            m(0);
        }
        h = new HashMap<>();
        m = new HashMap<>();
        J = container;
    }

    @Override
    @NotNull
    public com.intellij.ide.J.m.JX J(long encodedHost) {
        try {
            try {
                com.intellij.ide.J.m.JX container = (com.intellij.ide.J.m.JX) rd.c(8660529206897844931L, encodedHost).get(this);
                if (encodedHost >= 0L && container == null) {
                    Object[] reportArgs = rd.a(1);
                    Method reportMethod = rd.d(8660455835755811123L, encodedHost);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return container;
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public b J(x arg, Consumer receiver, long encodedHost) {
        try {
            Object listenerMap = rd.c(-1872493607816430598L, encodedHost).get(this);
            Object[] computeArgs = rd.a(arg, (Function<x, List>) key -> new CopyOnWriteArrayList<>());
            Method computeMethod = rd.d(-1872728968959951160L, encodedHost);
            Object found;
            try {
                found = computeMethod.invoke(listenerMap, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List consumers = (List) found;
            Object[] addArgs = rd.a(receiver);
            Method addMethod = rd.d(-1967551124995256789L, encodedHost);
            try {
                addMethod.invoke(consumers, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object valueMap = rd.c(-1872382539127092402L, encodedHost).get(this);
            Object[] getArgs = rd.a(arg);
            Method getMethod = rd.d(-1961098681747795344L, encodedHost);
            Object stored;
            try {
                stored = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R wrapper = (R) stored;
            try {
                if (encodedHost >= 0L && wrapper != null) {
                    Object[] acceptArgs = rd.a(rd.c(-1872933072985096348L, encodedHost).get(wrapper));
                    Method acceptMethod = rd.d(-1953130488317763687L, encodedHost);
                    try {
                        acceptMethod.invoke(receiver, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            return () -> {
                try {
                    long lambdaKey = 57592720578881L;
                    Object[] removeArgs = rd.a(receiver);
                    Method removeMethod = rd.d(-2839409314145826731L, lambdaKey);
                    try {
                        removeMethod.invoke(consumers, removeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public b J(long encodedHost, x sourceArg, x targetArg, Consumer receiver) {
        try {
            long subscribeKey = encodedHost ^ 0x4832d1b79f09L;
            Consumer firstCollector = value -> {
                try {
                    long lambdaKey = 139358685775197L;
                    Object[] resolveArgs = rd.a(targetArg, lambdaKey ^ 0x68e23845d855L);
                    Method resolveMethod = rd.d(5174152933880761962L, lambdaKey);
                    Object other;
                    try {
                        other = (Object) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = rd.a(new Pair(value, other));
                    Method acceptMethod = rd.d(4946995845453463515L, lambdaKey);
                    try {
                        acceptMethod.invoke(receiver, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Consumer secondCollector = value -> {
                try {
                    long lambdaKey = 132509324685630L;
                    Object[] resolveArgs = rd.a(sourceArg, lambdaKey ^ 0x6ed8fb89ac36L);
                    Method resolveMethod = rd.d(3723718878263409161L, lambdaKey);
                    Object other;
                    try {
                        other = (Object) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = rd.a(new Pair(other, value));
                    Method acceptMethod = rd.d(3514009166762625976L, lambdaKey);
                    try {
                        acceptMethod.invoke(receiver, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Object[] firstArgs = rd.a(sourceArg, firstCollector, subscribeKey);
            Method firstSubscribe = rd.d(8690361453024406689L, encodedHost);
            b firstSubscription;
            try {
                firstSubscription = (b) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b firstResult = firstSubscription;
            Object[] secondArgs = rd.a(targetArg, secondCollector, subscribeKey);
            Method secondSubscribe = rd.d(8690361453024406689L, encodedHost);
            b secondResult;
            try {
                secondResult = (b) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return () -> {
                try {
                    long lambdaKey = 8051020957327L;
                    Object[] firstCancelArgs = rd.d();
                    Method firstCancel = rd.d(-8822064663032381216L, lambdaKey);
                    try {
                        firstCancel.invoke(firstResult, firstCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = rd.d();
                    Method secondCancel = rd.d(-8822064663032381216L, lambdaKey);
                    try {
                        secondCancel.invoke(secondResult, secondCancelArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void J(long encodedHost, x arg, Object rawArg) {
        try {
            String flag = x.J();
            Object valueMap = rd.c(-1759331576777176360L, encodedHost).get(this);
            Object[] putArgs = rd.a(arg, new R(rawArg));
            Method putMethod = rd.d(-1877986827055890137L, encodedHost);
            Object previousObject;
            try {
                previousObject = putMethod.invoke(valueMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R previous = (R) previousObject;
            String flagCopy = flag;
            Object current;
            dispatch: {
                IllegalArgumentException error;
                changed: {
                    IllegalArgumentException secondError;
                    rethrowFailure: {
                        IllegalArgumentException firstError;
                        lookupFailure: {
                            try {
                                current = previous;
                                if (flagCopy != null) {
                                    break dispatch;
                                }
                                if (current == null) {
                                    break changed;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw f(e);
                                } catch (IllegalArgumentException rethrown) {
                                    firstError = rethrown;
                                    break lookupFailure;
                                }
                            }
                            try {
                                try {
                                    current = (Object) rd.c(-1759660557866467598L, encodedHost).get(previous);
                                    if (flagCopy != null) {
                                        break dispatch;
                                    }
                                } catch (IllegalArgumentException e) {
                                    firstError = e;
                                    break lookupFailure;
                                }
                                Object[] compareArgs = rd.a(current, rawArg);
                                Method compareMethod = rd.d(-1935417176394130067L, encodedHost);
                                boolean same;
                                try {
                                    same = (Boolean) compareMethod.invoke(null, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!same) {
                                    break changed;
                                }
                                return;
                            } catch (IllegalArgumentException e) {
                                secondError = e;
                                break rethrowFailure;
                            }
                        }
                        try {
                            throw f(firstError);
                        } catch (IllegalArgumentException e) {
                            secondError = e;
                        }
                    }
                    try {
                        throw f(secondError);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw f(error);
                    }
                }
                try {
                    Object listenerMap = rd.c(-1759218893708625300L, encodedHost).get(this);
                    Object[] emptyArgs = rd.d();
                    Method emptyListMethod = rd.d(-1933477664375774828L, encodedHost);
                    Object emptyList;
                    try {
                        emptyList = emptyListMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = rd.a(arg, emptyList);
                    Method lookupMethod = rd.d(-1759716463921010068L, encodedHost);
                    try {
                        current = (Object) lookupMethod.invoke(listenerMap, lookupArgs);
                        break dispatch;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw f(error);
            }
            ((List) current).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 132762994067630L;
                    Object[] acceptArgs = rd.a(rawArg);
                    Method acceptMethod = rd.d(-3939448442824576472L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public Object J(x arg, long encodedHost) {
        try {
            Object valueMap = rd.c(-7055792290066205863L, encodedHost).get(this);
            Object[] getArgs = rd.a(arg);
            Method getMethod = rd.d(-7142714059708044697L, encodedHost);
            Object stored;
            try {
                stored = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = rd.a((R) stored);
            Method wrapMethod = rd.d(-6948264526522812739L, encodedHost);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = rd.a((Function<R<Object>, Object>) R::J);
            Method mapMethod = rd.d(-6948141903680286119L, encodedHost);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = rd.a(null);
            Method fallbackMethod = rd.d(-6930458042398361667L, encodedHost);
            try {
                return (Object) fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public b J(int n, x ids, x name, short region, Function mapper, short tags) {
        try {
            long encodedHost = (long) n << 32 | (long) region << 48 >>> 32 | (long) tags << 48 >>> 48;
            Object[] subscribeArgs = rd.a(name, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 138593098952983L;
                    long publishKey = lambdaKey ^ 0x3b5b7165959eL;
                    Object[] applyArgs = rd.a(value);
                    Method applyMethod = rd.d(8100108298398407506L, lambdaKey);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(mapper, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = rd.a(publishKey, ids, mapped);
                    Method publishMethod = rd.d(8296367722544961824L, lambdaKey);
                    try {
                        publishMethod.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, encodedHost ^ 0x5cffe2042f46L);
            Method subscribeMethod = rd.d(-3975190284077638418L, encodedHost);
            try {
                return (b) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public b J(x name, int n, short namespace, short label, x firstId, x secondId, BiFunction combiner) {
        try {
            long encodedHost = (long) n << 32 | (long) namespace << 48 >>> 32 | (long) label << 48 >>> 48;
            long subscribeKey = encodedHost ^ 0x1fe0a000abfdL;
            Consumer firstCollector = value -> {
                try {
                    long lambdaKey = 107326097079053L;
                    long resolveKey = lambdaKey ^ 0x77c00d57a605L;
                    long publishKey = lambdaKey ^ 0x24cb04efdf84L;
                    Object[] resolveArgs = rd.a(secondId, resolveKey);
                    Method resolveMethod = rd.d(4151852181404807226L, lambdaKey);
                    Object item;
                    try {
                        item = (Object) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = rd.a(value, item);
                    Method applyMethod = rd.d(4039911959244763836L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = rd.a(publishKey, name, combined);
                    Method publishMethod = rd.d(4123188312184017722L, lambdaKey);
                    try {
                        publishMethod.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Consumer secondCollector = value -> {
                try {
                    long lambdaKey = 92707865308937L;
                    long resolveKey = lambdaKey ^ 0x420dfbd2b201L;
                    long publishKey = lambdaKey ^ 0x1106f26acb80L;
                    Object[] resolveArgs = rd.a(firstId, resolveKey);
                    Method resolveMethod = rd.d(3286046914634933310L, lambdaKey);
                    Object item;
                    try {
                        item = (Object) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = rd.a(item, value);
                    Method applyMethod = rd.d(3176325575457892024L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = rd.a(publishKey, name, combined);
                    Method publishMethod = rd.d(3259678285600147262L, lambdaKey);
                    try {
                        publishMethod.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Object[] firstArgs = rd.a(firstId, firstCollector, subscribeKey);
            Method firstSubscribe = rd.d(5507350804991006805L, encodedHost);
            b firstSubscription;
            try {
                firstSubscription = (b) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b firstResult = firstSubscription;
            Object[] secondArgs = rd.a(secondId, secondCollector, subscribeKey);
            Method secondSubscribe = rd.d(5507350804991006805L, encodedHost);
            b secondResult;
            try {
                secondResult = (b) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return () -> {
                try {
                    long lambdaKey = 2251194573073L;
                    Object[] firstCancelArgs = rd.d();
                    Method firstCancel = rd.d(2454391086822745982L, lambdaKey);
                    try {
                        firstCancel.invoke(firstResult, firstCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = rd.d();
                    Method secondCancel = rd.d(2454391086822745982L, lambdaKey);
                    try {
                        secondCancel.invoke(secondResult, secondCancelArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws for a violated @NotNull contract; index 1 marks a null return value.
    private static void m(int index) {
        long key = 49811123193670L;
        String flag = x.J();
        String format;
        pickFormat: {
            try {
                switch (index) {
                    case 1:
                        break;
                    default:
                        format = c(-1907461710 - 30842, 1907461710 + (char) -30978, (int) key);
                        break pickFormat;
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            format = c(-1907461710 - 30841, 1907461710 + (char) -23203, (int) key);
        }
        int argCount;
        countArgs: {
            IllegalArgumentException error;
            try {
                argCount = index;
                if (flag != null) {
                    break countArgs;
                }
                switch (argCount) {
                    case 1:
                        argCount = 2;
                        break countArgs;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw f(e);
                } catch (IllegalArgumentException rethrown) {
                    error = rethrown;
                    throw f(error);
                }
            }
            try {
                argCount = 3;
                break countArgs;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw f(error);
        }
        Object[] args;
        fillFirst: {
            IllegalArgumentException error;
            useAlternate: {
                IllegalArgumentException firstError;
                rethrowFailure: {
                    try {
                        args = new Object[argCount];
                        if (flag != null) {
                            break fillFirst;
                        }
                        switch (index) {
                            case 1:
                                break useAlternate;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw f(e);
                        } catch (IllegalArgumentException rethrown) {
                            firstError = rethrown;
                            break rethrowFailure;
                        }
                    }
                    try {
                        try {
                            args[0] = c(-1907461710 - 30840, -1907461710 + -(char) -32488, (int) key);
                            if (flag != null) {
                                break useAlternate;
                            }
                            break fillFirst;
                        } catch (IllegalArgumentException e) {
                            firstError = e;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw f(error);
                    }
                }
                try {
                    throw f(firstError);
                } catch (IllegalArgumentException e) {
                    error = e;
                    throw f(error);
                }
            }
            try {
                args[0] = c(-1907461710 - 30839, 1907461710 + (char) -10668, (int) key);
                break fillFirst;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw f(error);
        }
        fillSecond: {
            IllegalArgumentException error;
            try {
                switch (index) {
                    case 1:
                        break;
                    default:
                        args[1] = c(-1907461710 - 30838, -1907461710 + -(char) -27155, (int) key);
                        if (flag != null) {
                            break;
                        }
                        break fillSecond;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw f(e);
                } catch (IllegalArgumentException rethrown) {
                    error = rethrown;
                    throw f(error);
                }
            }
            try {
                args[1] = c(-1907461710 - 30837, -1907461710 + -(char) -27208, (int) key);
                break fillSecond;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw f(error);
        }
        try {
            switch (index) {
                case 1:
                    break;
                default:
                    args[2] = c(-1907461710 - 30836, 1907461710 + (char) -26462, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            try {
                throw f(e);
            } catch (IllegalArgumentException rethrown) {
                throw f(rethrown);
            }
        }
        RuntimeException failure;
        build: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 1:
                        break;
                    default:
                        failure = new IllegalArgumentException(message);
                        break build;
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            failure = new IllegalStateException(message);
        }
        throw failure;
    }

    public static void J(com.intellij.ide.J.b[] handles) {
        D = handles;
    }

    public static com.intellij.ide.J.b[] J_4() {
        return D;
    }

    private static IllegalArgumentException f(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String c(int id, int mask, int key) {
        final int index = (id ^ key ^ 0x3e7e) & 0xffff;
        String target = n[index];
        if (target == null) {
            char[] array = l[index].toCharArray();
            int bytesToUse;
            switch (0xFF & (int) array[0]) {
                case 0: {
                    bytesToUse = 160;
                    break;
                }
                case 1: {
                    bytesToUse = 44;
                    break;
                }
                case 2: {
                    bytesToUse = 156;
                    break;
                }
                case 3: {
                    bytesToUse = 92;
                    break;
                }
                case 4: {
                    bytesToUse = 245;
                    break;
                }
                case 5: {
                    bytesToUse = 76;
                    break;
                }
                case 6: {
                    bytesToUse = 9;
                    break;
                }
                case 7: {
                    bytesToUse = 78;
                    break;
                }
                case 8: {
                    bytesToUse = 62;
                    break;
                }
                case 9: {
                    bytesToUse = 183;
                    break;
                }
                case 10: {
                    bytesToUse = 45;
                    break;
                }
                case 11: {
                    bytesToUse = 103;
                    break;
                }
                case 12: {
                    bytesToUse = 113;
                    break;
                }
                case 13: {
                    bytesToUse = 104;
                    break;
                }
                case 14: {
                    bytesToUse = 187;
                    break;
                }
                case 15: {
                    bytesToUse = 152;
                    break;
                }
                case 16: {
                    bytesToUse = 5;
                    break;
                }
                case 17: {
                    bytesToUse = 131;
                    break;
                }
                case 18: {
                    bytesToUse = 143;
                    break;
                }
                case 19: {
                    bytesToUse = 242;
                    break;
                }
                case 20: {
                    bytesToUse = 49;
                    break;
                }
                case 21: {
                    bytesToUse = 129;
                    break;
                }
                case 22: {
                    bytesToUse = 68;
                    break;
                }
                case 23: {
                    bytesToUse = 72;
                    break;
                }
                case 24: {
                    bytesToUse = 4;
                    break;
                }
                case 25: {
                    bytesToUse = 178;
                    break;
                }
                case 26: {
                    bytesToUse = 115;
                    break;
                }
                case 27: {
                    bytesToUse = 162;
                    break;
                }
                case 28: {
                    bytesToUse = 37;
                    break;
                }
                case 29: {
                    bytesToUse = 161;
                    break;
                }
                case 30: {
                    bytesToUse = 186;
                    break;
                }
                case 31: {
                    bytesToUse = 216;
                    break;
                }
                case 32: {
                    bytesToUse = 90;
                    break;
                }
                case 33: {
                    bytesToUse = 141;
                    break;
                }
                case 34: {
                    bytesToUse = 85;
                    break;
                }
                case 35: {
                    bytesToUse = 67;
                    break;
                }
                case 36: {
                    bytesToUse = 140;
                    break;
                }
                case 37: {
                    bytesToUse = 177;
                    break;
                }
                case 38: {
                    bytesToUse = 39;
                    break;
                }
                case 39: {
                    bytesToUse = 210;
                    break;
                }
                case 40: {
                    bytesToUse = 6;
                    break;
                }
                case 41: {
                    bytesToUse = 201;
                    break;
                }
                case 42: {
                    bytesToUse = 0;
                    break;
                }
                case 43: {
                    bytesToUse = 251;
                    break;
                }
                case 44: {
                    bytesToUse = 40;
                    break;
                }
                case 45: {
                    bytesToUse = 65;
                    break;
                }
                case 46: {
                    bytesToUse = 106;
                    break;
                }
                case 47: {
                    bytesToUse = 149;
                    break;
                }
                case 48: {
                    bytesToUse = 101;
                    break;
                }
                case 49: {
                    bytesToUse = 124;
                    break;
                }
                case 50: {
                    bytesToUse = 16;
                    break;
                }
                case 51: {
                    bytesToUse = 10;
                    break;
                }
                case 52: {
                    bytesToUse = 95;
                    break;
                }
                case 53: {
                    bytesToUse = 204;
                    break;
                }
                case 54: {
                    bytesToUse = 182;
                    break;
                }
                case 55: {
                    bytesToUse = 93;
                    break;
                }
                case 56: {
                    bytesToUse = 122;
                    break;
                }
                case 57: {
                    bytesToUse = 248;
                    break;
                }
                case 58: {
                    bytesToUse = 125;
                    break;
                }
                case 59: {
                    bytesToUse = 43;
                    break;
                }
                case 60: {
                    bytesToUse = 189;
                    break;
                }
                case 61: {
                    bytesToUse = 108;
                    break;
                }
                case 62: {
                    bytesToUse = 157;
                    break;
                }
                case 63: {
                    bytesToUse = 155;
                    break;
                }
                case 64: {
                    bytesToUse = 48;
                    break;
                }
                case 65: {
                    bytesToUse = 26;
                    break;
                }
                case 66: {
                    bytesToUse = 253;
                    break;
                }
                case 67: {
                    bytesToUse = 239;
                    break;
                }
                case 68: {
                    bytesToUse = 80;
                    break;
                }
                case 69: {
                    bytesToUse = 193;
                    break;
                }
                case 70: {
                    bytesToUse = 191;
                    break;
                }
                case 71: {
                    bytesToUse = 13;
                    break;
                }
                case 72: {
                    bytesToUse = 147;
                    break;
                }
                case 73: {
                    bytesToUse = 2;
                    break;
                }
                case 74: {
                    bytesToUse = 174;
                    break;
                }
                case 75: {
                    bytesToUse = 165;
                    break;
                }
                case 76: {
                    bytesToUse = 244;
                    break;
                }
                case 77: {
                    bytesToUse = 32;
                    break;
                }
                case 78: {
                    bytesToUse = 118;
                    break;
                }
                case 79: {
                    bytesToUse = 196;
                    break;
                }
                case 80: {
                    bytesToUse = 59;
                    break;
                }
                case 81: {
                    bytesToUse = 71;
                    break;
                }
                case 82: {
                    bytesToUse = 200;
                    break;
                }
                case 83: {
                    bytesToUse = 195;
                    break;
                }
                case 84: {
                    bytesToUse = 77;
                    break;
                }
                case 85: {
                    bytesToUse = 75;
                    break;
                }
                case 86: {
                    bytesToUse = 224;
                    break;
                }
                case 87: {
                    bytesToUse = 102;
                    break;
                }
                case 88: {
                    bytesToUse = 234;
                    break;
                }
                case 89: {
                    bytesToUse = 38;
                    break;
                }
                case 90: {
                    bytesToUse = 61;
                    break;
                }
                case 91: {
                    bytesToUse = 225;
                    break;
                }
                case 92: {
                    bytesToUse = 150;
                    break;
                }
                case 93: {
                    bytesToUse = 117;
                    break;
                }
                case 94: {
                    bytesToUse = 207;
                    break;
                }
                case 95: {
                    bytesToUse = 184;
                    break;
                }
                case 96: {
                    bytesToUse = 132;
                    break;
                }
                case 97: {
                    bytesToUse = 249;
                    break;
                }
                case 98: {
                    bytesToUse = 127;
                    break;
                }
                case 99: {
                    bytesToUse = 66;
                    break;
                }
                case 100: {
                    bytesToUse = 27;
                    break;
                }
                case 101: {
                    bytesToUse = 22;
                    break;
                }
                case 102: {
                    bytesToUse = 3;
                    break;
                }
                case 103: {
                    bytesToUse = 29;
                    break;
                }
                case 104: {
                    bytesToUse = 227;
                    break;
                }
                case 105: {
                    bytesToUse = 1;
                    break;
                }
                case 106: {
                    bytesToUse = 36;
                    break;
                }
                case 107: {
                    bytesToUse = 252;
                    break;
                }
                case 108: {
                    bytesToUse = 133;
                    break;
                }
                case 109: {
                    bytesToUse = 192;
                    break;
                }
                case 110: {
                    bytesToUse = 169;
                    break;
                }
                case 111: {
                    bytesToUse = 197;
                    break;
                }
                case 112: {
                    bytesToUse = 128;
                    break;
                }
                case 113: {
                    bytesToUse = 31;
                    break;
                }
                case 114: {
                    bytesToUse = 98;
                    break;
                }
                case 115: {
                    bytesToUse = 58;
                    break;
                }
                case 116: {
                    bytesToUse = 203;
                    break;
                }
                case 117: {
                    bytesToUse = 228;
                    break;
                }
                case 118: {
                    bytesToUse = 50;
                    break;
                }
                case 119: {
                    bytesToUse = 223;
                    break;
                }
                case 120: {
                    bytesToUse = 56;
                    break;
                }
                case 121: {
                    bytesToUse = 171;
                    break;
                }
                case 122: {
                    bytesToUse = 190;
                    break;
                }
                case 123: {
                    bytesToUse = 94;
                    break;
                }
                case 124: {
                    bytesToUse = 83;
                    break;
                }
                case 125: {
                    bytesToUse = 97;
                    break;
                }
                case 126: {
                    bytesToUse = 208;
                    break;
                }
                case 127: {
                    bytesToUse = 116;
                    break;
                }
                case 128: {
                    bytesToUse = 222;
                    break;
                }
                case 129: {
                    bytesToUse = 123;
                    break;
                }
                case 130: {
                    bytesToUse = 121;
                    break;
                }
                case 131: {
                    bytesToUse = 74;
                    break;
                }
                case 132: {
                    bytesToUse = 151;
                    break;
                }
                case 133: {
                    bytesToUse = 18;
                    break;
                }
                case 134: {
                    bytesToUse = 81;
                    break;
                }
                case 135: {
                    bytesToUse = 135;
                    break;
                }
                case 136: {
                    bytesToUse = 64;
                    break;
                }
                case 137: {
                    bytesToUse = 144;
                    break;
                }
                case 138: {
                    bytesToUse = 173;
                    break;
                }
                case 139: {
                    bytesToUse = 146;
                    break;
                }
                case 140: {
                    bytesToUse = 60;
                    break;
                }
                case 141: {
                    bytesToUse = 7;
                    break;
                }
                case 142: {
                    bytesToUse = 250;
                    break;
                }
                case 143: {
                    bytesToUse = 63;
                    break;
                }
                case 144: {
                    bytesToUse = 99;
                    break;
                }
                case 145: {
                    bytesToUse = 231;
                    break;
                }
                case 146: {
                    bytesToUse = 15;
                    break;
                }
                case 147: {
                    bytesToUse = 89;
                    break;
                }
                case 148: {
                    bytesToUse = 70;
                    break;
                }
                case 149: {
                    bytesToUse = 176;
                    break;
                }
                case 150: {
                    bytesToUse = 199;
                    break;
                }
                case 151: {
                    bytesToUse = 42;
                    break;
                }
                case 152: {
                    bytesToUse = 202;
                    break;
                }
                case 153: {
                    bytesToUse = 247;
                    break;
                }
                case 154: {
                    bytesToUse = 233;
                    break;
                }
                case 155: {
                    bytesToUse = 34;
                    break;
                }
                case 156: {
                    bytesToUse = 73;
                    break;
                }
                case 157: {
                    bytesToUse = 86;
                    break;
                }
                case 158: {
                    bytesToUse = 164;
                    break;
                }
                case 159: {
                    bytesToUse = 107;
                    break;
                }
                case 160: {
                    bytesToUse = 243;
                    break;
                }
                case 161: {
                    bytesToUse = 142;
                    break;
                }
                case 162: {
                    bytesToUse = 11;
                    break;
                }
                case 163: {
                    bytesToUse = 170;
                    break;
                }
                case 164: {
                    bytesToUse = 180;
                    break;
                }
                case 165: {
                    bytesToUse = 167;
                    break;
                }
                case 166: {
                    bytesToUse = 226;
                    break;
                }
                case 167: {
                    bytesToUse = 181;
                    break;
                }
                case 168: {
                    bytesToUse = 14;
                    break;
                }
                case 169: {
                    bytesToUse = 153;
                    break;
                }
                case 170: {
                    bytesToUse = 119;
                    break;
                }
                case 171: {
                    bytesToUse = 69;
                    break;
                }
                case 172: {
                    bytesToUse = 154;
                    break;
                }
                case 173: {
                    bytesToUse = 213;
                    break;
                }
                case 174: {
                    bytesToUse = 111;
                    break;
                }
                case 175: {
                    bytesToUse = 30;
                    break;
                }
                case 176: {
                    bytesToUse = 185;
                    break;
                }
                case 177: {
                    bytesToUse = 100;
                    break;
                }
                case 178: {
                    bytesToUse = 24;
                    break;
                }
                case 179: {
                    bytesToUse = 209;
                    break;
                }
                case 180: {
                    bytesToUse = 105;
                    break;
                }
                case 181: {
                    bytesToUse = 205;
                    break;
                }
                case 182: {
                    bytesToUse = 237;
                    break;
                }
                case 183: {
                    bytesToUse = 96;
                    break;
                }
                case 184: {
                    bytesToUse = 91;
                    break;
                }
                case 185: {
                    bytesToUse = 54;
                    break;
                }
                case 186: {
                    bytesToUse = 46;
                    break;
                }
                case 187: {
                    bytesToUse = 159;
                    break;
                }
                case 188: {
                    bytesToUse = 214;
                    break;
                }
                case 189: {
                    bytesToUse = 219;
                    break;
                }
                case 190: {
                    bytesToUse = 137;
                    break;
                }
                case 191: {
                    bytesToUse = 138;
                    break;
                }
                case 192: {
                    bytesToUse = 57;
                    break;
                }
                case 193: {
                    bytesToUse = 51;
                    break;
                }
                case 194: {
                    bytesToUse = 19;
                    break;
                }
                case 195: {
                    bytesToUse = 84;
                    break;
                }
                case 196: {
                    bytesToUse = 139;
                    break;
                }
                case 197: {
                    bytesToUse = 25;
                    break;
                }
                case 198: {
                    bytesToUse = 254;
                    break;
                }
                case 199: {
                    bytesToUse = 120;
                    break;
                }
                case 200: {
                    bytesToUse = 175;
                    break;
                }
                case 201: {
                    bytesToUse = 221;
                    break;
                }
                case 202: {
                    bytesToUse = 246;
                    break;
                }
                case 203: {
                    bytesToUse = 55;
                    break;
                }
                case 204: {
                    bytesToUse = 168;
                    break;
                }
                case 205: {
                    bytesToUse = 215;
                    break;
                }
                case 206: {
                    bytesToUse = 172;
                    break;
                }
                case 207: {
                    bytesToUse = 33;
                    break;
                }
                case 208: {
                    bytesToUse = 12;
                    break;
                }
                case 209: {
                    bytesToUse = 166;
                    break;
                }
                case 210: {
                    bytesToUse = 232;
                    break;
                }
                case 211: {
                    bytesToUse = 220;
                    break;
                }
                case 212: {
                    bytesToUse = 130;
                    break;
                }
                case 213: {
                    bytesToUse = 35;
                    break;
                }
                case 214: {
                    bytesToUse = 206;
                    break;
                }
                case 215: {
                    bytesToUse = 47;
                    break;
                }
                case 216: {
                    bytesToUse = 52;
                    break;
                }
                case 217: {
                    bytesToUse = 235;
                    break;
                }
                case 218: {
                    bytesToUse = 163;
                    break;
                }
                case 219: {
                    bytesToUse = 230;
                    break;
                }
                case 220: {
                    bytesToUse = 41;
                    break;
                }
                case 221: {
                    bytesToUse = 110;
                    break;
                }
                case 222: {
                    bytesToUse = 126;
                    break;
                }
                case 223: {
                    bytesToUse = 236;
                    break;
                }
                case 224: {
                    bytesToUse = 211;
                    break;
                }
                case 225: {
                    bytesToUse = 217;
                    break;
                }
                case 226: {
                    bytesToUse = 53;
                    break;
                }
                case 227: {
                    bytesToUse = 109;
                    break;
                }
                case 228: {
                    bytesToUse = 212;
                    break;
                }
                case 229: {
                    bytesToUse = 82;
                    break;
                }
                case 230: {
                    bytesToUse = 88;
                    break;
                }
                case 231: {
                    bytesToUse = 238;
                    break;
                }
                case 232: {
                    bytesToUse = 194;
                    break;
                }
                case 233: {
                    bytesToUse = 229;
                    break;
                }
                case 234: {
                    bytesToUse = 79;
                    break;
                }
                case 235: {
                    bytesToUse = 255;
                    break;
                }
                case 236: {
                    bytesToUse = 148;
                    break;
                }
                case 237: {
                    bytesToUse = 240;
                    break;
                }
                case 238: {
                    bytesToUse = 87;
                    break;
                }
                case 239: {
                    bytesToUse = 21;
                    break;
                }
                case 240: {
                    bytesToUse = 136;
                    break;
                }
                case 241: {
                    bytesToUse = 28;
                    break;
                }
                case 242: {
                    bytesToUse = 17;
                    break;
                }
                case 243: {
                    bytesToUse = 23;
                    break;
                }
                case 244: {
                    bytesToUse = 158;
                    break;
                }
                case 245: {
                    bytesToUse = 134;
                    break;
                }
                case 246: {
                    bytesToUse = 218;
                    break;
                }
                case 247: {
                    bytesToUse = 241;
                    break;
                }
                case 248: {
                    bytesToUse = 198;
                    break;
                }
                case 249: {
                    bytesToUse = 188;
                    break;
                }
                case 250: {
                    bytesToUse = 8;
                    break;
                }
                case 251: {
                    bytesToUse = 179;
                    break;
                }
                case 252: {
                    bytesToUse = 145;
                    break;
                }
                case 253: {
                    bytesToUse = 114;
                    break;
                }
                case 254: {
                    bytesToUse = 112;
                    break;
                }
                default:
                    bytesToUse = 20;
            }
            final int initial = mask ^ key;
            int accumulator1 = (initial & 0xff) - bytesToUse;
            if (accumulator1 < 0) {
                accumulator1 += 256;
            }
            int accumulator0 = ((initial & 0xffff) >>> 8) - bytesToUse;
            if (accumulator0 < 0) {
                accumulator0 += 256;
            }

            for (int pos = 0; pos < array.length; ++pos) {
                if ((pos % 2) == 0) {
                    array[pos] = (char) ((int) array[pos] ^ accumulator1);
                    accumulator1 = ((accumulator1 >>> 3 | accumulator1 << 5) ^ array[pos]) & 0xff;
                } else {
                    array[pos] = (char) ((int) array[pos] ^ accumulator0);
                    accumulator0 = ((accumulator0 >>> 3 | accumulator0 << 5) ^ array[pos]) & 0xff;
                }
            }

            n[index] = new String(array).intern();
            target = n[index];
        }

        return target;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
