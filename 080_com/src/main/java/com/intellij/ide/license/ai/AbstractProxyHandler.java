package com.intellij.ide.license.ai;

import com.intellij.account.build.BuildContext;
import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.Node2;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.eventlog.Event;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractProxyHandler extends ReflectiveBus {
    @NotNull
    protected final CatalogHost context;
    protected final Descriptor registry;
    private boolean closed;
    private static final String[] stringTable;
    private static final String[] stringCache;

    protected AbstractProxyHandler(@NotNull long key, @NotNull CatalogHost context, @NotNull Context target,
            @NotNull Descriptor registry, @NotNull BannerType bannerType) {
        super((int) ((key ^ 0x5fd44acdcbc1L) >>> 32), bannerType,
                (short) (int) ((key ^ 0x5fd44acdcbc1L) << 32 >>> 48),
                (short) (int) ((key ^ 0x5fd44acdcbc1L) << 48 >>> 48));
        long setKey = key ^ 0x53f4f5b7c5d8L;
        long bindKey = key ^ 0x3314f20383L;
        long mergeKey = key ^ 0x70931f4ca9e8L;
        int mergeHigh = (int) (mergeKey >>> 32);
        int mergeMid = (int) (mergeKey << 32 >>> 48);
        int mergeLow = (int) (mergeKey << 48 >>> 48);
        long listenerKey = key ^ 0x6f73bf4c0215L;
        long mapKey = key ^ 0x338c5d482d53L;
        int mapHigh = (int) (mapKey >>> 32);
        int mapMid = (int) (mapKey << 32 >>> 48);
        int mapLow = (int) (mapKey << 48 >>> 48);
        if (context == null) {
            throwBadArgument(0);
        }

        if (target == null) {
            throwBadArgument(1);
        }

        if (registry == null) {
            throwBadArgument(2);
        }

        if (bannerType == null) {
            throwBadArgument(3);
        }

        try {
            this.context = context;
            this.registry = registry;
            Object[] firstSetArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(-1895491328706316845L, key).get(null), (Object) null);
            Method firstSetMethod = ReflectionHelper.method(-1894381215528702654L, key);

            try {
                firstSetMethod.invoke(this, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondSetArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(-1890229805926958280L, key).get(null), (Object) null);
            Method secondSetMethod = ReflectionHelper.method(-1894381215528702654L, key);

            try {
                secondSetMethod.invoke(this, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] firstBindArgs = ReflectionHelper.args(bindKey, ReflectionHelper.field(-1891653186702698940L, key).get(null), (Object) null);
            Method firstBindMethod = ReflectionHelper.method(-1927640607189594307L, key);

            try {
                firstBindMethod.invoke(this, firstBindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] mergeArgs = ReflectionHelper.args(ReflectionHelper.field(-1887544206220227102L, key).get(null), mergeHigh, (short) mergeMid, (short) mergeLow, ReflectionHelper.field(-1890229805926958280L, key).get(null), ReflectionHelper.field(-1895491328706316845L, key).get(null), (BiFunction<ActionButtonModel, ActionButtonModel, ActionButtonModel>) (first, second) -> {
                try {
                    long flagKey = 13962371715198L;
                    String flagMode = BridgeArgument.currentMode();
                    if (flagMode != null) {
                        return second;
                    }

                    // remembers whether the second value was present
                    if (second != null) {
                        ReflectionHelper.field(-3156759529899116555L, flagKey).setBoolean(this, true);
                        return second;
                    }

                    ReflectionHelper.field(-3156759529899116555L, flagKey).setBoolean(this, false);
                    return first;
                } catch (Throwable t) {
                    throw AbstractProxyHandler.rethrow(t);
                }
            });
            Method mergeMethod = ReflectionHelper.method(-1886203828626775990L, key);

            try {
                mergeMethod.invoke(this, mergeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] stateListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1887544206220227102L, key).get(null), (Consumer<ActionButtonModel>) (value) -> {
                try {
                    long stateKey = 69425653480693L;
                    long stateInvokeKey = stateKey ^ 0x29b44327de27L;
                    if (value != null) {
                        return;
                    }

                    BridgeArgument state;
                    if (ReflectionHelper.field(-523582521584804994L, stateKey).getBoolean(this)) {
                        state = (BridgeArgument) ReflectionHelper.field(-121976601659281876L, stateKey).get(null);
                    } else {
                        state = (BridgeArgument) ReflectionHelper.field(-127239604048879417L, stateKey).get(null);
                    }

                    Object[] stateArgs = ReflectionHelper.args(stateInvokeKey, state, (Object) null);
                    Method stateMethod = ReflectionHelper.method(-123088046275086659L, stateKey);

                    try {
                        stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw AbstractProxyHandler.rethrow(t);
                }
            }, listenerKey);
            Method stateListenerMethod = ReflectionHelper.method(-1907702204295286339L, key);

            try {
                stateListenerMethod.invoke(this, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] handlerMapArgs = ReflectionHelper.args(mapHigh, ReflectionHelper.field(-1892019412015521971L, key).get(null), ReflectionHelper.field(-1894622869489412518L, key).get(null), (short) mapMid, (Function<Context, ValueHandler>) this::lookup, (short) mapLow);
            Method handlerMapMethod = ReflectionHelper.method(-1883355286955482566L, key);

            try {
                handlerMapMethod.invoke(this, handlerMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondBindArgs = ReflectionHelper.args(bindKey, ReflectionHelper.field(-1894714673416592525L, key).get(null), (Object) null);
            Method secondBindMethod = ReflectionHelper.method(-1927640607189594307L, key);

            try {
                secondBindMethod.invoke(this, secondBindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] handlerListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1892019412015521971L, key).get(null), (Consumer<ValueHandler>) (handler) -> {
                try {
                    long handlerKey = 36388762681164L;
                    long doneKey = handlerKey ^ 0x1e31f9aee970L;
                    long valueKey = handlerKey ^ 0xa122536cc93L;
                    int valueHigh = (int) (valueKey >>> 32);
                    int valueMid = (int) (valueKey << 32 >>> 48);
                    int valueLow = (int) (valueKey << 48 >>> 48);
                    long resetKey = handlerKey ^ 0x644fa24e1bc5L;
                    String handlerMode = BridgeArgument.currentMode();
                    Object current = handler;
                    if (handlerMode == null) {
                        Object[] doneArgs = ReflectionHelper.args(doneKey);
                        Method doneMethod = ReflectionHelper.method(-145680507317962561L, handlerKey);
                        boolean done;
                        try {
                            done = (Boolean) doneMethod.invoke(current, doneArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (done) {
                            return;
                        }

                        Object[] valueArgs = ReflectionHelper.args(valueHigh, (short) valueMid, (short) valueLow);
                        Method valueMethod = ReflectionHelper.method(-146195634841375661L, handlerKey);
                        try {
                            current = valueMethod.invoke(handler, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    if (current != null) {
                        Object[] resetArgs = ReflectionHelper.args(resetKey, ReflectionHelper.field(-147779346093524171L, handlerKey).get(null), (Object) null);
                        Method resetMethod = ReflectionHelper.method(-181901657387001989L, handlerKey);
                        try {
                            resetMethod.invoke(this, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw AbstractProxyHandler.rethrow(t);
                }
            }, listenerKey);
            Method handlerListenerMethod = ReflectionHelper.method(-1907702204295286339L, key);

            try {
                handlerListenerMethod.invoke(this, handlerListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] runnableMapArgs = ReflectionHelper.args(mapHigh, ReflectionHelper.field(-2088409270661746254L, key).get(null), ReflectionHelper.field(-1894714673416592525L, key).get(null), (short) mapMid, (Function<BuildContext, Runnable>) ((build) -> {
                long buildKey = 111900035368490L;

                try {
                    return build != null ? () -> {
                        try {
                            long runKey = 25125185658593L;
                            long registerKey = runKey ^ 0x4946c39014b6L;
                            Object[] registerArgs = ReflectionHelper.args((int) (registerKey >>> 32), (short) (int) (registerKey << 32 >>> 48), (short) (int) (registerKey << 48 >>> 48));
                            Method registerMethod = ReflectionHelper.method(1922579498509004657L, runKey);

                            try {
                                registerMethod.invoke(this, registerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw AbstractProxyHandler.rethrow(t);
                        }
                    } : null;
                } catch (IllegalArgumentException e) {
                    throw asRuntime(e);
                }
            }), (short) mapLow);
            Method runnableMapMethod = ReflectionHelper.method(-1883355286955482566L, key);

            try {
                runnableMapMethod.invoke(this, runnableMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] targetBindArgs = ReflectionHelper.args(bindKey, ReflectionHelper.field(-1894622869489412518L, key).get(null), target);
            Method targetBindMethod = ReflectionHelper.method(-1927640607189594307L, key);

            try {
                targetBindMethod.invoke(this, targetBindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] describeMapArgs = ReflectionHelper.args(mapHigh, ReflectionHelper.field(-1886559709799573318L, key).get(null), ReflectionHelper.field(-1894622869489412518L, key).get(null), (short) mapMid, (Function<Context, String>) ((item) -> {
                try {
                    long describeKey = 134144256688227L;
                    Object[] describeArgs = ReflectionHelper.args(item, registry, describeKey ^ 0x7cc627390870L);
                    Method describeMethod = ReflectionHelper.method(-4310962426676352471L, describeKey);

                    try {
                        return (String) describeMethod.invoke((Object) null, describeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw AbstractProxyHandler.rethrow(t);
                }
            }), (short) mapLow);
            Method describeMapMethod = ReflectionHelper.method(-1883355286955482566L, key);

            try {
                describeMapMethod.invoke(this, describeMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected final ValueHandler<BuildContext> lookup(@NotNull Context target) {
        try {
            long key = 2774857875853L;
            long resolveKey = key ^ 0x20712d4d030fL;
            String mode = BridgeArgument.currentMode();
            if (mode == null && target == null) {
                Object[] errorArgs = ReflectionHelper.args(4);
                Method errorMethod = ReflectionHelper.method(415356279112941653L, key);
                try {
                    errorMethod.invoke((Object) null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] resolveArgs = ReflectionHelper.args(target, resolveKey, ReflectionHelper.field(232063088838167748L, key).get(this));
            Method resolveMethod = ReflectionHelper.method(175407002687034692L, key);
            Object resolved;
            try {
                resolved = resolveMethod.invoke((Object) null, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] wrapArgs = ReflectionHelper.args(resolved);
            Method wrapMethod = ReflectionHelper.method(232076529493128765L, key);
            try {
                return (ValueHandler) wrapMethod.invoke((Object) null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public static BuildContext resolve(@NotNull Context target, @NotNull long key, @NotNull Descriptor registry) {
        try {
            long chainKey = key ^ 0x2a59255532c9L;
            String mode = BridgeArgument.currentMode();
            if (target == null) {
                Object[] errorArgs = ReflectionHelper.args(5);
                Method errorMethod = ReflectionHelper.method(489911753431073626L, key);
                try {
                    errorMethod.invoke((Object) null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object result = registry;
            if (mode == null) {
                if (registry == null) {
                    Object[] errorArgs = ReflectionHelper.args(6);
                    Method errorMethod = ReflectionHelper.method(489911753431073626L, key);
                    try {
                        errorMethod.invoke((Object) null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] entriesArgs = ReflectionHelper.args(target, chainKey);
                Method entriesMethod = ReflectionHelper.method(65045182923848689L, key);
                Object entries;
                try {
                    entries = entriesMethod.invoke(registry, entriesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] streamArgs = ReflectionHelper.args(entries);
                Method streamMethod = ReflectionHelper.method(7030904358529335L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke((Object) null, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] mapArgs = ReflectionHelper.args((Function<Node2, BuildContext>) ((node) -> {
                    try {
                        long nodeKey = 130683860294027L;
                        Object[] nodeArgs = ReflectionHelper.args(nodeKey ^ 0x1493d2964c1bL);
                        Method nodeMethod = ReflectionHelper.method(1739725958184540898L, nodeKey);
                        try {
                            return (BuildContext) nodeMethod.invoke(node, nodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw AbstractProxyHandler.rethrow(t);
                    }
                }));
                Method mapMethod = ReflectionHelper.method(7047232296898003L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(stream, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] fallbackArgs = ReflectionHelper.args((Object) null);
                Method fallbackMethod = ReflectionHelper.method(24811076135495735L, key);
                try {
                    result = fallbackMethod.invoke(mapped, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return (BuildContext) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected static String describe(Context target, @NotNull Descriptor registry, long key) {
        try {
            String mode = BridgeArgument.currentMode();
            Object result = registry;
            if (key > 0L) {
                if (mode == null && registry == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.method(-3720641704574350901L, key);
                    try {
                        errorMethod.invoke((Object) null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] describeArgs = ReflectionHelper.args(target);
                Method describeMethod = ReflectionHelper.method(-3862685224897617265L, key);
                try {
                    result = describeMethod.invoke(registry, describeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return (String) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void register(int high, short mid, short low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long getKey = key ^ 0x49c3eae7975fL;
            long putKey = key ^ 0x1ac8e35feedeL;
            Object slot = ReflectionHelper.field(640400263450341904L, key).get(null);
            Object[] getArgs = ReflectionHelper.args(ReflectionHelper.field(642191691941760558L, key).get(null), getKey);
            Method getMethod = ReflectionHelper.method(631745898411475296L, key);
            Object value;
            try {
                value = getMethod.invoke(this, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] wrapArgs = ReflectionHelper.args((BuildContext) value);
            Method wrapMethod = ReflectionHelper.method(640317391990668775L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke((Object) null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] putArgs = ReflectionHelper.args(putKey, slot, wrapped);
            Method putMethod = ReflectionHelper.method(604256334421254752L, key);

            try {
                putMethod.invoke(this, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clearArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(642191691941760558L, key).get(null), (Object) null);
            Method clearMethod = ReflectionHelper.method(604256334421254752L, key);

            try {
                clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    boolean sameTarget(long key) {
        try {
            long valueKey = key ^ 0x5617f891e747L;
            long targetKey = key ^ 0x4d31e0a4f9c5L;
            int targetHigh = (int) (targetKey >>> 32);
            int targetMid = (int) (targetKey << 32 >>> 48);
            int targetLow = (int) (targetKey << 48 >>> 48);
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(8715019047166216991L, key).get(null), valueKey);
            Method valueMethod = ReflectionHelper.method(8708965900651737464L, key);
            Object value;
            try {
                value = valueMethod.invoke(this, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Context current = (Context) value;
            Object source = ReflectionHelper.field(8717340413786371846L, key).get(this);
            Object[] targetArgs = ReflectionHelper.args(targetHigh, (short) targetMid, (short) targetLow);
            Method targetMethod = ReflectionHelper.method(8659464902502678645L, key);
            Context expected;
            try {
                expected = (Context) targetMethod.invoke(source, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return current.equals(expected);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean accepts(int high, short mid, short low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long checkKey = key ^ 0x2bd543fb0d62L;
            String mode = BridgeArgument.currentMode();
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(8473688586381998065L, key);
            boolean result;
            try {
                result = (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (mid > 0 && mode == null) {
                if (!result) {
                    return false;
                }

                Object source = ReflectionHelper.field(8474501016581296138L, key).get(this);
                Object[] sourceArgs = ReflectionHelper.noArgs();
                Method sourceMethod = ReflectionHelper.method(8470019980452181851L, key);
                try {
                    result = (Boolean) sourceMethod.invoke(source, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    void dispatch(@NotNull long key, @NotNull Event event) {
        try {
            long enabledKey = key ^ 0x3da2a8e202bdL;
            long sendKey = key ^ 0x38be59cb9c7bL;
            String mode = BridgeArgument.currentMode();
            if (event == null) {
                Object[] errorArgs = ReflectionHelper.args(8);
                Method errorMethod = ReflectionHelper.method(8988299999778060586L, key);
                try {
                    errorMethod.invoke((Object) null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (key < 0L) {
                return;
            }

            if (mode == null) {
                Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                Method enabledMethod = ReflectionHelper.method(8811152656552540206L, key);
                boolean enabled;
                try {
                    enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!enabled) {
                    return;
                }
            }

            Object[] sendArgs = ReflectionHelper.args(sendKey, ReflectionHelper.field(8815896049052526877L, key).get(null), event);
            Method sendMethod = ReflectionHelper.method(8847213277690794181L, key);
            try {
                sendMethod.invoke(this, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void throwBadArgument(int index) {
        long key = 19162259102718L;
        String mode = BridgeArgument.currentMode();
        String format = decodeString(1884917670 + 29778, -1884917670 + -(char) -17658, (int) key);
        Object[] formatArgs = new Object[3];
        if (mode == null) {
            switch (index) {
                case 1:
                    formatArgs[0] = decodeString(1884917670 + 29780, -1884917670 - 31455, (int) key);
                    break;
                case 2:
                    formatArgs[0] = decodeString(1884917670 + 29781, 1884917670 + (char) -7850, (int) key);
                    break;
                case 3:
                    formatArgs[0] = decodeString(1884917670 + 29782, -1884917670 - 28805, (int) key);
                    break;
                case 4:
                case 5:
                    formatArgs[0] = decodeString(1884917670 + 29783, -1884917670 + -(char) -24464, (int) key);
                    break;
                case 6:
                case 7:
                    formatArgs[0] = decodeString(1884917670 + 29784, 1884917670 + (char) -13687, (int) key);
                    break;
                case 8:
                    formatArgs[0] = decodeString(1884917670 + 29785, 1884917670 + (char) -19418, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(1884917670 + 29779, -1884917670 - 31410, (int) key);
                    break;
            }
        }

        formatArgs[1] = decodeString(1884917670 + 29770, 1884917670 + (char) -15937, (int) key);
        if (mode == null) {
            switch (index) {
                case 4:
                    formatArgs[2] = decodeString(1884917670 + 29772, -1884917670 + -(char) -26478, (int) key);
                    break;
                case 5:
                case 6:
                    formatArgs[2] = decodeString(1884917670 + 29773, -1884917670 + -(char) -23320, (int) key);
                    break;
                case 7:
                    formatArgs[2] = decodeString(1884917670 + 29774, 1884917670 + 32061, (int) key);
                    break;
                case 8:
                    formatArgs[2] = decodeString(1884917670 + 29775, -1884917670 + -(char) -16894, (int) key);
                    break;
                default:
                    formatArgs[2] = decodeString(1884917670 + 29771, -1884917670 + -(char) -9738, (int) key);
                    break;
            }
        }

        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException asRuntime(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the table entry selected by the keys once and caches the result.
    private static String decodeString(int idx1, int idx2, int idx3) {
        int hash = (idx1 ^ idx3 ^ 0xffff9806) & 0xffff;
        if (stringCache[hash] == null) {
            char[] chars = stringTable[hash].toCharArray();
            int xor;
            switch (chars[0] & 0xff) {
                case 0:
                    xor = 186;
                    break;
                case 1:
                    xor = 50;
                    break;
                case 2:
                    xor = 47;
                    break;
                case 3:
                    xor = 124;
                    break;
                case 4:
                    xor = 232;
                    break;
                case 5:
                    xor = 84;
                    break;
                case 6:
                    xor = 215;
                    break;
                case 7:
                    xor = 193;
                    break;
                case 8:
                    xor = 168;
                    break;
                case 9:
                    xor = 206;
                    break;
                case 10:
                    xor = 182;
                    break;
                case 11:
                    xor = 203;
                    break;
                case 12:
                    xor = 99;
                    break;
                case 13:
                    xor = 161;
                    break;
                case 14:
                    xor = 219;
                    break;
                case 15:
                    xor = 196;
                    break;
                case 16:
                    xor = 64;
                    break;
                case 17:
                    xor = 246;
                    break;
                case 18:
                    xor = 59;
                    break;
                case 19:
                    xor = 30;
                    break;
                case 20:
                    xor = 68;
                    break;
                case 21:
                    xor = 97;
                    break;
                case 22:
                    xor = 72;
                    break;
                case 23:
                    xor = 147;
                    break;
                case 24:
                    xor = 175;
                    break;
                case 25:
                    xor = 26;
                    break;
                case 26:
                    xor = 122;
                    break;
                case 27:
                    xor = 155;
                    break;
                case 28:
                    xor = 233;
                    break;
                case 29:
                    xor = 201;
                    break;
                case 30:
                    xor = 106;
                    break;
                case 31:
                    xor = 36;
                    break;
                case 32:
                    xor = 4;
                    break;
                case 33:
                    xor = 85;
                    break;
                case 34:
                    xor = 100;
                    break;
                case 35:
                    xor = 199;
                    break;
                case 36:
                    xor = 32;
                    break;
                case 37:
                    xor = 142;
                    break;
                case 38:
                    xor = 80;
                    break;
                case 39:
                    xor = 226;
                    break;
                case 40:
                    xor = 218;
                    break;
                case 41:
                    xor = 43;
                    break;
                case 42:
                    xor = 173;
                    break;
                case 43:
                    xor = 170;
                    break;
                case 44:
                    xor = 23;
                    break;
                case 45:
                    xor = 3;
                    break;
                case 46:
                    xor = 78;
                    break;
                case 47:
                    xor = 228;
                    break;
                case 48:
                    xor = 244;
                    break;
                case 49:
                    xor = 25;
                    break;
                case 50:
                    xor = 152;
                    break;
                case 51:
                    xor = 119;
                    break;
                case 52:
                    xor = 234;
                    break;
                case 53:
                    xor = 247;
                    break;
                case 54:
                    xor = 146;
                    break;
                case 55:
                    xor = 148;
                    break;
                case 56:
                    xor = 236;
                    break;
                case 57:
                    xor = 118;
                    break;
                case 58:
                    xor = 86;
                    break;
                case 59:
                    xor = 29;
                    break;
                case 60:
                    xor = 55;
                    break;
                case 61:
                    xor = 109;
                    break;
                case 62:
                    xor = 48;
                    break;
                case 63:
                    xor = 14;
                    break;
                case 64:
                    xor = 237;
                    break;
                case 65:
                    xor = 112;
                    break;
                case 66:
                    xor = 158;
                    break;
                case 67:
                    xor = 190;
                    break;
                case 68:
                    xor = 216;
                    break;
                case 69:
                    xor = 179;
                    break;
                case 70:
                    xor = 194;
                    break;
                case 71:
                    xor = 31;
                    break;
                case 72:
                    xor = 101;
                    break;
                case 73:
                    xor = 214;
                    break;
                case 74:
                    xor = 202;
                    break;
                case 75:
                    xor = 37;
                    break;
                case 76:
                    xor = 56;
                    break;
                case 77:
                    xor = 89;
                    break;
                case 78:
                    xor = 117;
                    break;
                case 79:
                    xor = 0;
                    break;
                case 80:
                    xor = 210;
                    break;
                case 81:
                    xor = 69;
                    break;
                case 82:
                    xor = 156;
                    break;
                case 83:
                    xor = 157;
                    break;
                case 84:
                    xor = 66;
                    break;
                case 85:
                    xor = 76;
                    break;
                case 86:
                    xor = 183;
                    break;
                case 87:
                    xor = 162;
                    break;
                case 88:
                    xor = 125;
                    break;
                case 89:
                    xor = 128;
                    break;
                case 90:
                    xor = 42;
                    break;
                case 91:
                    xor = 94;
                    break;
                case 92:
                    xor = 212;
                    break;
                case 93:
                    xor = 46;
                    break;
                case 94:
                    xor = 207;
                    break;
                case 95:
                    xor = 145;
                    break;
                case 96:
                    xor = 113;
                    break;
                case 97:
                    xor = 62;
                    break;
                case 98:
                    xor = 115;
                    break;
                case 99:
                    xor = 39;
                    break;
                case 100:
                    xor = 184;
                    break;
                case 101:
                    xor = 60;
                    break;
                case 102:
                    xor = 205;
                    break;
                case 103:
                    xor = 229;
                    break;
                case 104:
                    xor = 90;
                    break;
                case 105:
                    xor = 222;
                    break;
                case 106:
                    xor = 93;
                    break;
                case 107:
                    xor = 107;
                    break;
                case 108:
                    xor = 255;
                    break;
                case 109:
                    xor = 251;
                    break;
                case 110:
                    xor = 223;
                    break;
                case 111:
                    xor = 18;
                    break;
                case 112:
                    xor = 160;
                    break;
                case 113:
                    xor = 73;
                    break;
                case 114:
                    xor = 88;
                    break;
                case 115:
                    xor = 242;
                    break;
                case 116:
                    xor = 35;
                    break;
                case 117:
                    xor = 11;
                    break;
                case 118:
                    xor = 40;
                    break;
                case 119:
                    xor = 172;
                    break;
                case 120:
                    xor = 82;
                    break;
                case 121:
                    xor = 253;
                    break;
                case 122:
                    xor = 71;
                    break;
                case 123:
                    xor = 51;
                    break;
                case 124:
                    xor = 121;
                    break;
                case 125:
                    xor = 44;
                    break;
                case 126:
                    xor = 28;
                    break;
                case 127:
                    xor = 58;
                    break;
                case 128:
                    xor = 150;
                    break;
                case 129:
                    xor = 120;
                    break;
                case 130:
                    xor = 127;
                    break;
                case 131:
                    xor = 126;
                    break;
                case 132:
                    xor = 136;
                    break;
                case 133:
                    xor = 132;
                    break;
                case 134:
                    xor = 248;
                    break;
                case 135:
                    xor = 139;
                    break;
                case 136:
                    xor = 81;
                    break;
                case 137:
                    xor = 83;
                    break;
                case 138:
                    xor = 74;
                    break;
                case 139:
                    xor = 87;
                    break;
                case 140:
                    xor = 130;
                    break;
                case 141:
                    xor = 153;
                    break;
                case 142:
                    xor = 77;
                    break;
                case 143:
                    xor = 137;
                    break;
                case 144:
                    xor = 20;
                    break;
                case 145:
                    xor = 79;
                    break;
                case 146:
                    xor = 197;
                    break;
                case 147:
                    xor = 163;
                    break;
                case 148:
                    xor = 98;
                    break;
                case 149:
                    xor = 224;
                    break;
                case 150:
                    xor = 200;
                    break;
                case 151:
                    xor = 33;
                    break;
                case 152:
                    xor = 123;
                    break;
                case 153:
                    xor = 176;
                    break;
                case 154:
                    xor = 61;
                    break;
                case 155:
                    xor = 111;
                    break;
                case 156:
                    xor = 19;
                    break;
                case 157:
                    xor = 143;
                    break;
                case 158:
                    xor = 49;
                    break;
                case 159:
                    xor = 164;
                    break;
                case 160:
                    xor = 230;
                    break;
                case 161:
                    xor = 27;
                    break;
                case 162:
                    xor = 6;
                    break;
                case 163:
                    xor = 250;
                    break;
                case 164:
                    xor = 63;
                    break;
                case 165:
                    xor = 235;
                    break;
                case 166:
                    xor = 239;
                    break;
                case 167:
                    xor = 96;
                    break;
                case 168:
                    xor = 151;
                    break;
                case 169:
                    xor = 141;
                    break;
                case 170:
                    xor = 191;
                    break;
                case 171:
                    xor = 213;
                    break;
                case 172:
                    xor = 16;
                    break;
                case 173:
                    xor = 149;
                    break;
                case 174:
                    xor = 102;
                    break;
                case 175:
                    xor = 110;
                    break;
                case 176:
                    xor = 135;
                    break;
                case 177:
                    xor = 104;
                    break;
                case 178:
                    xor = 108;
                    break;
                case 179:
                    xor = 243;
                    break;
                case 180:
                    xor = 15;
                    break;
                case 181:
                    xor = 92;
                    break;
                case 182:
                    xor = 41;
                    break;
                case 183:
                    xor = 5;
                    break;
                case 184:
                    xor = 174;
                    break;
                case 185:
                    xor = 178;
                    break;
                case 186:
                    xor = 129;
                    break;
                case 187:
                    xor = 22;
                    break;
                case 188:
                    xor = 57;
                    break;
                case 189:
                    xor = 195;
                    break;
                case 190:
                    xor = 159;
                    break;
                case 191:
                    xor = 169;
                    break;
                case 192:
                    xor = 249;
                    break;
                case 193:
                    xor = 241;
                    break;
                case 194:
                    xor = 1;
                    break;
                case 195:
                    xor = 185;
                    break;
                case 196:
                    xor = 65;
                    break;
                case 197:
                    xor = 154;
                    break;
                case 198:
                    xor = 17;
                    break;
                case 199:
                    xor = 245;
                    break;
                case 200:
                    xor = 103;
                    break;
                case 201:
                    xor = 167;
                    break;
                case 202:
                    xor = 12;
                    break;
                case 203:
                    xor = 24;
                    break;
                case 204:
                    xor = 225;
                    break;
                case 205:
                    xor = 144;
                    break;
                case 206:
                    xor = 211;
                    break;
                case 207:
                    xor = 192;
                    break;
                case 208:
                    xor = 209;
                    break;
                case 209:
                    xor = 53;
                    break;
                case 210:
                    xor = 138;
                    break;
                case 211:
                    xor = 114;
                    break;
                case 212:
                    xor = 54;
                    break;
                case 213:
                    xor = 140;
                    break;
                case 214:
                    xor = 221;
                    break;
                case 215:
                    xor = 238;
                    break;
                case 216:
                    xor = 165;
                    break;
                case 217:
                    xor = 2;
                    break;
                case 218:
                    xor = 45;
                    break;
                case 219:
                    xor = 252;
                    break;
                case 220:
                    xor = 10;
                    break;
                case 221:
                    xor = 240;
                    break;
                case 222:
                    xor = 208;
                    break;
                case 223:
                    xor = 133;
                    break;
                case 224:
                    xor = 70;
                    break;
                case 225:
                    xor = 204;
                    break;
                case 226:
                    xor = 231;
                    break;
                case 227:
                    xor = 166;
                    break;
                case 228:
                    xor = 21;
                    break;
                case 229:
                    xor = 189;
                    break;
                case 230:
                    xor = 95;
                    break;
                case 231:
                    xor = 8;
                    break;
                case 232:
                    xor = 91;
                    break;
                case 233:
                    xor = 38;
                    break;
                case 234:
                    xor = 181;
                    break;
                case 235:
                    xor = 187;
                    break;
                case 236:
                    xor = 105;
                    break;
                case 237:
                    xor = 188;
                    break;
                case 238:
                    xor = 7;
                    break;
                case 239:
                    xor = 217;
                    break;
                case 240:
                    xor = 171;
                    break;
                case 241:
                    xor = 227;
                    break;
                case 242:
                    xor = 67;
                    break;
                case 243:
                    xor = 134;
                    break;
                case 244:
                    xor = 198;
                    break;
                case 245:
                    xor = 220;
                    break;
                case 246:
                    xor = 34;
                    break;
                case 247:
                    xor = 180;
                    break;
                case 248:
                    xor = 254;
                    break;
                case 249:
                    xor = 131;
                    break;
                case 250:
                    xor = 52;
                    break;
                case 251:
                    xor = 13;
                    break;
                case 252:
                    xor = 177;
                    break;
                case 253:
                    xor = 75;
                    break;
                case 254:
                    xor = 9;
                    break;
                default:
                    xor = 116;
                    break;
            }

            int xNibble = xor;
            xor = idx2 ^ idx3;
            int seed = (xor & 0xff) - xNibble;
            if (seed < 0) {
                seed += 256;
            }

            int delta = ((xor & 0xffff) >>> 8) - xNibble;
            if (delta < 0) {
                delta += 256;
            }

            for (int ix = 0; ix < chars.length; ++ix) {
                if (ix % 2 == 0) {
                    chars[ix] = (char) (chars[ix] ^ seed);
                    seed = ((seed >>> 3 | seed << 5) ^ chars[ix]) & 0xff;
                } else {
                    chars[ix] = (char) (chars[ix] ^ delta);
                    delta = ((delta >>> 3 | delta << 5) ^ chars[ix]) & 0xff;
                }
            }

            stringCache[hash] = new String(chars).intern();
        }

        return stringCache[hash];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the two length-prefixed string blocks into the encrypted string table.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '>';
        int pos = -1;
        int partKey = 52;
        boolean lastBlock = false;

        while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 91;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (partKey ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }

            if (lastBlock) {
                break;
            }

            packed = "";
            packedLength = "".length();
            partLength = '\u0007';
            pos = -1;
            partKey = 29;
            lastBlock = true;
        }

        stringTable = decoded;
        stringCache = new String[14];
    }
}
