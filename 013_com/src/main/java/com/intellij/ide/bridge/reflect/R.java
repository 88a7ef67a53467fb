package com.intellij.ide.bridge.reflect;

import com.intellij.ide.cache.W;
import com.intellij.ide.cache._e;
import com.intellij.ide.dialogs.xE;
import com.intellij.ide.dialogs.xW;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public class R {
    private final Executor x;

    public R(Executor executor) {
        this.x = executor;
    }

    public k x(xW callback, long key, com.intellij.ide.k.Q item) {
        try {
            long accessorMix = key ^ 0x748131292f4eL;
            int accessorHigh = (int) (accessorMix >>> 48);
            long accessorLow = accessorMix << 16 >>> 16;
            long listenersMix = key ^ 0x469e7f6149f2L;
            int listenersHigh = (int) (listenersMix >>> 48);
            long listenersLow = listenersMix << 16 >>> 16;
            long listenerMix = key ^ 0x3c9e978537a5L;
            int listenerHigh = (int) (listenerMix >>> 48);
            long listenerLow = listenerMix << 16 >>> 16;
            long taskKey = key ^ 0x2572df47735bL;
            long submitKey = key ^ 0x7461c364402cL;
            long combineKey = key ^ 0x26fb752edf6L;
            long notifyKey = key ^ 0x71db07b0a61dL;
            Object[] accessorArgs = com.jetbrains.codeWithMe.model.k.a((char) accessorHigh, accessorLow);
            Method accessorMethod = com.jetbrains.codeWithMe.model.k.d(4826435645693675228L, key);
            W accessor;
            try {
                accessor = (W) accessorMethod.invoke(callback, accessorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.consent.Q registry = new com.intellij.ide.consent.Q(accessor,
                    (_e) com.jetbrains.codeWithMe.model.k.c(4826552849904370780L, key).get(null));
            Object[] listenersArgs = com.jetbrains.codeWithMe.model.k.a(item, callback, (char) listenersHigh,
                    listenersLow, registry, com.jetbrains.codeWithMe.model.k.c(4703763949843327009L, key).get(null));
            Method listenersMethod = com.jetbrains.codeWithMe.model.k.d(4708870807824556371L, key);
            List listeners;
            try {
                listeners = (List) listenersMethod.invoke(this, listenersArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            L listener = new L((char) listenerHigh, item, listenerLow, callback);
            Object[] submitArgs = com.jetbrains.codeWithMe.model.k.a(new e(item, callback, registry, listener, taskKey,
                    listeners, (Executor) com.jetbrains.codeWithMe.model.k.c(4709052123735726856L, key).get(this)),
                    submitKey, registry);
            Method submitMethod = com.jetbrains.codeWithMe.model.k.d(4704006113412660841L, key);
            k handle;
            try {
                handle = (k) submitMethod.invoke(null, submitArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object notifyTarget = com.jetbrains.codeWithMe.model.k.c(4703889871272286889L, key).get(null);
            Object[] combineArgs = com.jetbrains.codeWithMe.model.k.a(combineKey, handle, listeners);
            Method combineMethod = com.jetbrains.codeWithMe.model.k.d(4703572148039431184L, key);
            Object combined;
            try {
                combined = combineMethod.invoke(null, combineArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] notifyArgs = com.jetbrains.codeWithMe.model.k.a(notifyTarget, notifyKey, combined);
            Method notifyMethod = com.jetbrains.codeWithMe.model.k.d(4690289925425961293L, key);
            try {
                notifyMethod.invoke(listener, notifyArgs);
                return handle;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public o x(xW callback, long key, List items) {
        try {
            long accessorMix = key ^ 0x2d8afadfcf32L;
            int accessorHigh = (int) (accessorMix >>> 48);
            long accessorLow = accessorMix << 16 >>> 16;
            long builderMix = key ^ 0x275d3327bd4eL;
            int builderHigh = (int) (builderMix >>> 48);
            long builderLow = builderMix << 16 >>> 16;
            long entryMix = key ^ 0x20e5d6ffa267L;
            int entryHigh = (int) (entryMix >>> 48);
            long entryLow = entryMix << 16 >>> 16;
            long addKey = key ^ 0xa1ecd5d620fL;
            long buildKey = key ^ 0x1264663f5871L;
            long wrapKey = key ^ 0x4204f6315080L;
            Object[] accessorArgs = com.jetbrains.codeWithMe.model.k.a((char) accessorHigh, accessorLow);
            Method accessorMethod = com.jetbrains.codeWithMe.model.k.d(-6735510726415472992L, key);
            W accessor;
            try {
                accessor = (W) accessorMethod.invoke(callback, accessorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.consent.Q registry = new com.intellij.ide.consent.Q(accessor,
                    (_e) com.jetbrains.codeWithMe.model.k.c(-6735408990776859616L, key).get(null));
            boolean active = D.x();
            w builder = new w(registry, (char) builderHigh, builderLow, callback);
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.k.d(-6760258159153388101L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            w result;
            while (true) {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.k.d(-6761240529520560340L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!hasNext) {
                    result = builder;
                    break;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-6761226263823213788L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                com.intellij.ide.k.Q entry = (com.intellij.ide.k.Q) next;
                try {
                    Object[] valueArgs = com.jetbrains.codeWithMe.model.k.a((char) entryHigh, entry, entryLow,
                            callback, registry);
                    Method valueMethod = com.jetbrains.codeWithMe.model.k.d(-6834328268361727271L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(addKey, entry, value);
                    Method addMethod = com.jetbrains.codeWithMe.model.k.d(-6834252756531539181L, key);
                    try {
                        result = (w) addMethod.invoke(builder, addArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (active) {
                        break;
                    }
                } catch (IllegalStateException ex) {
                    throw unwrap(ex);
                }
            }
            Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
            Method buildMethod = com.jetbrains.codeWithMe.model.k.d(-6834757539163254378L, key);
            Object built;
            try {
                built = buildMethod.invoke(result, buildArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.k.a(wrapKey, built);
            Method wrapMethod = com.jetbrains.codeWithMe.model.k.d(-6834666770006499258L, key);
            try {
                return (o) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private P x(char keyHigh, com.intellij.ide.k.Q item, long keyLow, xW callback,
            com.intellij.ide.consent.K eventSource) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long listenersMix = key ^ 0x3f7062680be9L;
            int listenersHigh = (int) (listenersMix >>> 48);
            long listenersLow = listenersMix << 16 >>> 16;
            long itemListenerKey = key ^ 0xcc164f3a00aL;
            long invokerMix = key ^ 0x57bef20da4a8L;
            int invokerHigh = (int) (invokerMix >>> 48);
            long invokerLow = invokerMix << 16 >>> 16;
            long taskListKey = key ^ 0x74aa8c071512L;
            Object[] listenersArgs = com.jetbrains.codeWithMe.model.k.a(item, callback, (char) listenersHigh,
                    listenersLow, eventSource, com.jetbrains.codeWithMe.model.k.c(234642450495383244L, key).get(null));
            Method listenersMethod = com.jetbrains.codeWithMe.model.k.d(234817076443718472L, key);
            List dispatchers;
            try {
                dispatchers = (List) listenersMethod.invoke(this, listenersArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemListenerArgs = com.jetbrains.codeWithMe.model.k.a(new j(itemListenerKey, item, callback));
            Method addMethod = com.jetbrains.codeWithMe.model.k.d(29616284143346811L, key);
            try {
                addMethod.invoke(dispatchers, itemListenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            J invoker = new J(item, callback, (char) invokerHigh, invokerLow, dispatchers);
            ArrayList tasks = new ArrayList<>(dispatchers);
            Object[] invokerArgs = com.jetbrains.codeWithMe.model.k.a(invoker);
            Method addInvokerMethod = com.jetbrains.codeWithMe.model.k.d(29616284143346811L, key);
            try {
                addInvokerMethod.invoke(tasks, invokerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] librariesArgs = com.jetbrains.codeWithMe.model.k.a(
                    com.jetbrains.codeWithMe.model.k.c(230608636913028979L, key).get(null),
                    com.jetbrains.codeWithMe.model.k.c(235347148422648418L, key).get(null),
                    com.jetbrains.codeWithMe.model.k.c(234706459270273263L, key).get(null));
            Method librariesMethod = com.jetbrains.codeWithMe.model.k.d(234847801730963112L, key);
            List libraries;
            try {
                libraries = (List) librariesMethod.invoke(null, librariesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            new xE(tasks, taskListKey, libraries);
            return invoker;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private List x(com.intellij.ide.k.Q item, xW callback, char keyHigh, long keyLow,
            com.intellij.ide.consent.K eventSource, com.intellij.ide.k.v.y comp) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long supportKey = key ^ 0x4bda9bba49c5L;
            long relayKey = key ^ 0x697758ff10c0L;
            long dispatchKey = key ^ 0x4c82ef996518L;
            long subscriptionKey = key ^ 0x2551d92c43eL;
            long channelKey = key ^ 0x5bb28c2f953dL;
            long wrapKey = key ^ 0x66eecd339d2dL;
            boolean active = D.k();
            ArrayList result = new ArrayList<>();
            try {
                Object[] supportArgs = com.jetbrains.codeWithMe.model.k.a(supportKey, item);
                Method supportMethod = com.jetbrains.codeWithMe.model.k.d(624856021245809508L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) supportMethod.invoke(this, supportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (keyHigh >= '\0') {
                    if (active) {
                        if (accepted) {
                            Object[] relayArgs = com.jetbrains.codeWithMe.model.k.a(new Y(item, callback, eventSource,
                                    (Executor) com.jetbrains.codeWithMe.model.k.c(624785845394625274L, key).get(this),
                                    comp, relayKey));
                            Method relayMethod = com.jetbrains.codeWithMe.model.k.d(624368222635151112L, key);
                            Object relay;
                            try {
                                relay = relayMethod.invoke(null, relayArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(relay);
                            Method addMethod = com.jetbrains.codeWithMe.model.k.d(828671858168983442L, key);
                            try {
                                addMethod.invoke(result, addArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        Object[] dispatchArgs = com.jetbrains.codeWithMe.model.k.a(dispatchKey, callback, item);
                        Method dispatchMethod = com.jetbrains.codeWithMe.model.k.d(624411720001691053L, key);
                        try {
                            accepted = (Boolean) dispatchMethod.invoke(this, dispatchArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    if (keyLow <= 0L) {
                        return result;
                    }
                }
                if (active) {
                    if (accepted) {
                        Object[] subscriptionArgs = com.jetbrains.codeWithMe.model.k.a(new S(item, callback,
                                eventSource,
                                (Executor) com.jetbrains.codeWithMe.model.k.c(624785845394625274L, key).get(this),
                                comp, subscriptionKey));
                        Method subscriptionMethod = com.jetbrains.codeWithMe.model.k.d(624490196303988374L, key);
                        Object subscription;
                        try {
                            subscription = subscriptionMethod.invoke(null, subscriptionArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(subscription);
                        Method addMethod = com.jetbrains.codeWithMe.model.k.d(828671858168983442L, key);
                        try {
                            addMethod.invoke(result, addArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] channelArgs = com.jetbrains.codeWithMe.model.k.a(wrapKey,
                            new n(item, callback, eventSource, channelKey,
                            (Executor) com.jetbrains.codeWithMe.model.k.c(624785845394625274L, key).get(this), comp));
                    Method channelMethod = com.jetbrains.codeWithMe.model.k.d(624588149127593163L, key);
                    Object channel;
                    try {
                        channel = channelMethod.invoke(null, channelArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(channel);
                    Method addMethod = com.jetbrains.codeWithMe.model.k.d(828671858168983442L, key);
                    try {
                        ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                if (keyLow > 0L && result == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.k.a(0);
                    Method failMethod = com.jetbrains.codeWithMe.model.k.d(627412678738714638L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private boolean x(long key, com.intellij.ide.k.Q item) {
        try {
            long conditionKey = key ^ 0x29edd8582b4dL;
            long stateMix = key ^ 0x1ce94359f2b8L;
            int stateHigh = (int) (stateMix >>> 48);
            long stateLow = stateMix << 16 >>> 16;
            long doneMix = key ^ 0x40ad862f5928L;
            int doneHigh = (int) (doneMix >>> 48);
            long doneLow = doneMix << 16 >>> 16;
            int active = D.x() ? 1 : 0;
            try {
                Object[] conditionArgs = com.jetbrains.codeWithMe.model.k.a(conditionKey);
                Method conditionMethod = com.jetbrains.codeWithMe.model.k.d(4684559226440237214L, key);
                boolean condition;
                try {
                    condition = (Boolean) conditionMethod.invoke(item, conditionArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (active != 0) {
                    return condition;
                }
                if (!condition) {
                    return false;
                }
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
            Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a((char) stateHigh, stateLow);
            Method stateMethod = com.jetbrains.codeWithMe.model.k.d(4773910215618092669L, key);
            com.intellij.ide.k.r state;
            try {
                state = (com.intellij.ide.k.r) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                int high = active;
                if (key >= 0L) {
                    if (active == 0 && state == null) {
                        return false;
                    }
                    high = (char) doneHigh;
                }
                Object[] doneArgs = com.jetbrains.codeWithMe.model.k.a((char) high, doneLow);
                Method doneMethod = com.jetbrains.codeWithMe.model.k.d(4781559519561138685L, key);
                boolean done;
                try {
                    done = (Boolean) doneMethod.invoke(state, doneArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (active != 0) {
                    return done;
                }
                return !done;
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private boolean x(long key, xW callback, com.intellij.ide.k.Q item) {
        try {
            long conditionKey = key ^ 0x7ec16406c912L;
            long stateMix = key ^ 0x1bb1377ade65L;
            int stateHigh = (int) (stateMix >>> 48);
            long stateLow = stateMix << 16 >>> 16;
            long doneMix = key ^ 0x47f5f20c75f5L;
            int doneHigh = (int) (doneMix >>> 48);
            long doneLow = doneMix << 16 >>> 16;
            long allowKey = key ^ 0x6a5111a74d26L;
            int active = D.x() ? 1 : 0;
            try {
                Object[] conditionArgs = com.jetbrains.codeWithMe.model.k.a(conditionKey);
                Method conditionMethod = com.jetbrains.codeWithMe.model.k.d(7917145925770493684L, key);
                boolean condition;
                try {
                    condition = (Boolean) conditionMethod.invoke(item, conditionArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (active != 0) {
                    return condition;
                }
                if (!condition) {
                    return false;
                }
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
            Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a((char) stateHigh, stateLow);
            Method stateMethod = com.jetbrains.codeWithMe.model.k.d(7970616338003882656L, key);
            com.intellij.ide.k.r state;
            try {
                state = (com.intellij.ide.k.r) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                int high = active;
                if (key > 0L) {
                    if (active == 0 && state == null) {
                        return false;
                    }
                    high = (char) doneHigh;
                }
                Object[] doneArgs = com.jetbrains.codeWithMe.model.k.a((char) high, doneLow);
                Method doneMethod = com.jetbrains.codeWithMe.model.k.d(7964198491389390112L, key);
                boolean done;
                try {
                    done = (Boolean) doneMethod.invoke(state, doneArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (active != 0) {
                    return done;
                }
                if (!done) {
                    return true;
                }
                Object[] allowArgs = com.jetbrains.codeWithMe.model.k.a(allowKey, item, callback);
                Method allowMethod = com.jetbrains.codeWithMe.model.k.d(7917059805734512077L, key);
                boolean allowed;
                try {
                    allowed = (Boolean) allowMethod.invoke(null, allowArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return allowed;
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static IllegalStateException unwrap(IllegalStateException ex) {
        return ex;
    }

    private static void x(int code) {
        long mask = 15133099623015L;
        String message = String.format(decodeString(1929874680 - 29021, -1929874680 - -29986, (int) mask),
                decodeString(1929874680 - 29022, -1929874680 - -4738, (int) mask),
                decodeString(1929874680 - 29023, -1929874680 - -20863, (int) mask));
        throw new IllegalStateException(message);
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @SuppressWarnings("all")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // Unpacks the length-prefixed string table once at class load.
    static {
        String[] tmpStrings = new String[3];
        int index = 0;
        String obfuscatedString = "";
        int totalLength = obfuscatedString.length();
        char step = '*';
        int endpoint = -1;
        while (true) {
            endpoint++;
            char[] segmentChars = obfuscatedString.substring(endpoint, endpoint + step).toCharArray();
            for (int i = 0; i < segmentChars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                segmentChars[i] = (char) (segmentChars[i] ^ (5 ^ mask));
            }
            tmpStrings[index++] = new String(segmentChars).intern();
            if ((endpoint += step) < totalLength) {
                step = obfuscatedString.charAt(endpoint);
                continue;
            }
            break;
        }
        encodedStrings = tmpStrings;
        decodedStrings = new String[3];
    }

    // Decodes an entry of the string table on first use and caches it.
    @SuppressWarnings("all")
    private static String decodeString(int index, int plain, int reference) {
        int stringIndex = (index ^ reference ^ 6652) & '\uffff';
        if (decodedStrings[stringIndex] == null) {
            char[] chars = encodedStrings[stringIndex].toCharArray();
            int k;
            switch (chars[0] & 255) {
                case 0:
                    k = 67;
                    break;
                case 1:
                    k = 123;
                    break;
                case 2:
                    k = 27;
                    break;
                case 3:
                    k = 239;
                    break;
                case 4:
                    k = 23;
                    break;
                case 5:
                    k = 240;
                    break;
                case 6:
                    k = 139;
                    break;
                case 7:
                    k = 68;
                    break;
                case 8:
                    k = 125;
                    break;
                case 9:
                    k = 50;
                    break;
                case 10:
                    k = 92;
                    break;
                case 11:
                    k = 38;
                    break;
                case 12:
                    k = 185;
                    break;
                case 13:
                    k = 168;
                    break;
                case 14:
                    k = 175;
                    break;
                case 15:
                    k = 30;
                    break;
                case 16:
                    k = 87;
                    break;
                case 17:
                    k = 14;
                    break;
                case 18:
                    k = 16;
                    break;
                case 19:
                    k = 104;
                    break;
                case 20:
                    k = 222;
                    break;
                case 21:
                    k = 224;
                    break;
                case 22:
                    k = 57;
                    break;
                case 23:
                    k = 109;
                    break;
                case 24:
                    k = 169;
                    break;
                case 25:
                    k = 196;
                    break;
                case 26:
                    k = 94;
                    break;
                case 27:
                    k = 117;
                    break;
                case 28:
                    k = 91;
                    break;
                case 29:
                    k = 22;
                    break;
                case 30:
                    k = 32;
                    break;
                case 31:
                    k = 100;
                    break;
                case 32:
                    k = 172;
                    break;
                case 33:
                    k = 218;
                    break;
                case 34:
                    k = 249;
                    break;
                case 35:
                    k = 188;
                    break;
                case 36:
                    k = 21;
                    break;
                case 37:
                    k = 238;
                    break;
                case 38:
                    k = 171;
                    break;
                case 39:
                    k = 89;
                    break;
                case 40:
                    k = 44;
                    break;
                case 41:
                    k = 200;
                    break;
                case 42:
                    k = 227;
                    break;
                case 43:
                    k = 103;
                    break;
                case 44:
                    k = 152;
                    break;
                case 45:
                    k = 28;
                    break;
                case 46:
                    k = 144;
                    break;
                case 47:
                    k = 198;
                    break;
                case 48:
                    k = 98;
                    break;
                case 49:
                    k = 174;
                    break;
                case 50:
                    k = 143;
                    break;
                case 51:
                    k = 133;
                    break;
                case 52:
                    k = 88;
                    break;
                case 53:
                    k = 197;
                    break;
                case 54:
                    k = 251;
                    break;
                case 55:
                    k = 0;
                    break;
                case 56:
                    k = 155;
                    break;
                case 57:
                    k = 252;
                    break;
                case 58:
                    k = 192;
                    break;
                case 59:
                    k = 71;
                    break;
                case 60:
                    k = 158;
                    break;
                case 61:
                    k = 147;
                    break;
                case 62:
                    k = 40;
                    break;
                case 63:
                    k = 145;
                    break;
                case 64:
                    k = 119;
                    break;
                case 65:
                    k = 54;
                    break;
                case 66:
                    k = 130;
                    break;
                case 67:
                    k = 221;
                    break;
                case 68:
                    k = 17;
                    break;
                case 69:
                    k = 77;
                    break;
                case 70:
                    k = 148;
                    break;
                case 71:
                    k = 24;
                    break;
                case 72:
                    k = 131;
                    break;
                case 73:
                    k = 7;
                    break;
                case 74:
                    k = 244;
                    break;
                case 75:
                    k = 69;
                    break;
                case 76:
                    k = 37;
                    break;
                case 77:
                    k = 10;
                    break;
                case 78:
                    k = 85;
                    break;
                case 79:
                    k = 81;
                    break;
                case 80:
                    k = 187;
                    break;
                case 81:
                    k = 163;
                    break;
                case 82:
                    k = 5;
                    break;
                case 83:
                    k = 206;
                    break;
                case 84:
                    k = 105;
                    break;
                case 85:
                    k = 159;
                    break;
                case 86:
                    k = 124;
                    break;
                case 87:
                    k = 36;
                    break;
                case 88:
                    k = 184;
                    break;
                case 89:
                    k = 212;
                    break;
                case 90:
                    k = 141;
                    break;
                case 91:
                    k = 39;
                    break;
                case 92:
                    k = 48;
                    break;
                case 93:
                    k = 84;
                    break;
                case 94:
                    k = 15;
                    break;
                case 95:
                    k = 193;
                    break;
                case 96:
                    k = 72;
                    break;
                case 97:
                    k = 162;
                    break;
                case 98:
                    k = 90;
                    break;
                case 99:
                    k = 116;
                    break;
                case 100:
                    k = 64;
                    break;
                case 101:
                    k = 177;
                    break;
                case 102:
                    k = 59;
                    break;
                case 103:
                    k = 164;
                    break;
                case 104:
                    k = 156;
                    break;
                case 105:
                    k = 25;
                    break;
                case 106:
                    k = 83;
                    break;
                case 107:
                    k = 56;
                    break;
                case 108:
                    k = 223;
                    break;
                case 109:
                    k = 253;
                    break;
                case 110:
                    k = 49;
                    break;
                case 111:
                    k = 110;
                    break;
                case 112:
                    k = 241;
                    break;
                case 113:
                    k = 78;
                    break;
                case 114:
                    k = 202;
                    break;
                case 115:
                    k = 61;
                    break;
                case 116:
                    k = 65;
                    break;
                case 117:
                    k = 225;
                    break;
                case 118:
                    k = 46;
                    break;
                case 119:
                    k = 9;
                    break;
                case 120:
                    k = 242;
                    break;
                case 121:
                    k = 165;
                    break;
                case 122:
                    k = 13;
                    break;
                case 123:
                    k = 203;
                    break;
                case 124:
                    k = 209;
                    break;
                case 125:
                    k = 112;
                    break;
                case 126:
                    k = 82;
                    break;
                case 127:
                    k = 181;
                    break;
                case 128:
                    k = 135;
                    break;
                case 129:
                    k = 51;
                    break;
                case 130:
                    k = 137;
                    break;
                case 131:
                    k = 106;
                    break;
                case 132:
                    k = 220;
                    break;
                case 133:
                    k = 96;
                    break;
                case 134:
                    k = 157;
                    break;
                case 135:
                    k = 208;
                    break;
                case 136:
                    k = 217;
                    break;
                case 137:
                    k = 4;
                    break;
                case 138:
                    k = 111;
                    break;
                case 139:
                    k = 19;
                    break;
                case 140:
                    k = 210;
                    break;
                case 141:
                    k = 226;
                    break;
                case 142:
                    k = 134;
                    break;
                case 143:
                    k = 93;
                    break;
                case 144:
                    k = 95;
                    break;
                case 145:
                    k = 115;
                    break;
                case 146:
                    k = 113;
                    break;
                case 147:
                    k = 214;
                    break;
                case 148:
                    k = 128;
                    break;
                case 149:
                    k = 173;
                    break;
                case 150:
                    k = 58;
                    break;
                case 151:
                    k = 186;
                    break;
                case 152:
                    k = 75;
                    break;
                case 153:
                    k = 80;
                    break;
                case 154:
                    k = 183;
                    break;
                case 155:
                    k = 204;
                    break;
                case 156:
                    k = 215;
                    break;
                case 157:
                    k = 243;
                    break;
                case 158:
                    k = 216;
                    break;
                case 159:
                    k = 142;
                    break;
                case 160:
                    k = 255;
                    break;
                case 161:
                    k = 43;
                    break;
                case 162:
                    k = 107;
                    break;
                case 163:
                    k = 167;
                    break;
                case 164:
                    k = 41;
                    break;
                case 165:
                    k = 26;
                    break;
                case 166:
                    k = 179;
                    break;
                case 167:
                    k = 151;
                    break;
                case 168:
                    k = 63;
                    break;
                case 169:
                    k = 176;
                    break;
                case 170:
                    k = 99;
                    break;
                case 171:
                    k = 182;
                    break;
                case 172:
                    k = 35;
                    break;
                case 173:
                    k = 101;
                    break;
                case 174:
                    k = 6;
                    break;
                case 175:
                    k = 219;
                    break;
                case 176:
                    k = 55;
                    break;
                case 177:
                    k = 166;
                    break;
                case 178:
                    k = 18;
                    break;
                case 179:
                    k = 146;
                    break;
                case 180:
                    k = 3;
                    break;
                case 181:
                    k = 33;
                    break;
                case 182:
                    k = 178;
                    break;
                case 183:
                    k = 74;
                    break;
                case 184:
                    k = 195;
                    break;
                case 185:
                    k = 170;
                    break;
                case 186:
                    k = 205;
                    break;
                case 187:
                    k = 34;
                    break;
                case 188:
                    k = 138;
                    break;
                case 189:
                    k = 12;
                    break;
                case 190:
                    k = 76;
                    break;
                case 191:
                    k = 199;
                    break;
                case 192:
                    k = 207;
                    break;
                case 193:
                    k = 97;
                    break;
                case 194:
                    k = 118;
                    break;
                case 195:
                    k = 132;
                    break;
                case 196:
                    k = 149;
                    break;
                case 197:
                    k = 120;
                    break;
                case 198:
                    k = 79;
                    break;
                case 199:
                    k = 60;
                    break;
                case 200:
                    k = 180;
                    break;
                case 201:
                    k = 42;
                    break;
                case 202:
                    k = 11;
                    break;
                case 203:
                    k = 228;
                    break;
                case 204:
                    k = 232;
                    break;
                case 205:
                    k = 53;
                    break;
                case 206:
                    k = 191;
                    break;
                case 207:
                    k = 129;
                    break;
                case 208:
                    k = 211;
                    break;
                case 209:
                    k = 236;
                    break;
                case 210:
                    k = 73;
                    break;
                case 211:
                    k = 154;
                    break;
                case 212:
                    k = 161;
                    break;
                case 213:
                    k = 190;
                    break;
                case 214:
                    k = 189;
                    break;
                case 215:
                    k = 86;
                    break;
                case 216:
                    k = 194;
                    break;
                case 217:
                    k = 122;
                    break;
                case 218:
                    k = 234;
                    break;
                case 219:
                    k = 31;
                    break;
                case 220:
                    k = 52;
                    break;
                case 221:
                    k = 153;
                    break;
                case 222:
                    k = 231;
                    break;
                case 223:
                    k = 8;
                    break;
                case 224:
                    k = 250;
                    break;
                case 225:
                    k = 201;
                    break;
                case 226:
                    k = 102;
                    break;
                case 227:
                    k = 254;
                    break;
                case 228:
                    k = 136;
                    break;
                case 229:
                    k = 248;
                    break;
                case 230:
                    k = 233;
                    break;
                case 231:
                    k = 229;
                    break;
                case 232:
                    k = 160;
                    break;
                case 233:
                    k = 1;
                    break;
                case 234:
                    k = 230;
                    break;
                case 235:
                    k = 126;
                    break;
                case 236:
                    k = 213;
                    break;
                case 237:
                    k = 150;
                    break;
                case 238:
                    k = 62;
                    break;
                case 239:
                    k = 237;
                    break;
                case 240:
                    k = 45;
                    break;
                case 241:
                    k = 246;
                    break;
                case 242:
                    k = 247;
                    break;
                case 243:
                    k = 245;
                    break;
                case 244:
                    k = 29;
                    break;
                case 245:
                    k = 121;
                    break;
                case 246:
                    k = 66;
                    break;
                case 247:
                    k = 108;
                    break;
                case 248:
                    k = 2;
                    break;
                case 249:
                    k = 70;
                    break;
                case 250:
                    k = 235;
                    break;
                case 251:
                    k = 20;
                    break;
                case 252:
                    k = 140;
                    break;
                case 253:
                    k = 114;
                    break;
                case 254:
                    k = 47;
                    break;
                default:
                    k = 127;
                    break;
            }

            int m = k;
            int combined = plain ^ reference;
            int keyPart = (combined & 0xff) - m;
            if (keyPart < 0) {
                keyPart += 256;
            }
            int keyPart2 = ((combined & 0xffff) >>> 8) - m;
            if (keyPart2 < 0) {
                keyPart2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyPart);
                    keyPart = ((keyPart >>> 3 | keyPart << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ keyPart2);
                    keyPart2 = ((keyPart2 >>> 3 | keyPart2 << 5) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[stringIndex] = new String(chars).intern();
        }

        return decodedStrings[stringIndex];
    }
}
