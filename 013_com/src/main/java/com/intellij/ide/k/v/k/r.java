package com.intellij.ide.k.v.k;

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

public class r implements I
{
    @NotNull
    private final com.intellij.ide.k.v.y x;

    private final Map<D<?>, List<Consumer<?>>> v = new HashMap<>();

    private final Map<D<?>, K<?>> k_2 = new HashMap<>();

    private static final String[] c;

    private static final String[] d;

    // Unpacks the two length-prefixed string tables read lazily by b(int, int, int).
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '>';
        int key = 13;
        int position = -1;
        boolean secondPass = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mix;
                switch (index % 7) {
                    case 0: mix = 89; break;
                    case 1: mix = 20; break;
                    case 2: mix = 79; break;
                    case 3: mix = 10; break;
                    case 4: mix = 55; break;
                    case 5: mix = 52; break;
                    default: mix = 9; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mix));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            secondPass = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            key = 120;
            position = -1;
        }
        c = decoded;
        d = new String[7];
    }

    public r(@NotNull com.intellij.ide.k.v.y model, long uid) {
        if (model == null) {
            k(0);
        }
        this.x = model;
    }

    @Override
    @NotNull
    public com.intellij.ide.k.v.y x(long inputHash) {
        try {
            try {
                com.intellij.ide.k.v.y result = (com.intellij.ide.k.v.y) com.jetbrains.codeWithMe.model.k.c(-3997429114814161810L, inputHash).get(this);

                if (inputHash > 0L && result == null) {
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.k.a(1);
                    Method wrapperMethod =
                        com.jetbrains.codeWithMe.model.k.d(-3997455061310491911L, inputHash);

                    try {
                        wrapperMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return result;
            } catch (IllegalArgumentException ex) {
                throw e(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public M x(D key, long inputHash, Consumer inputConsumer) {
        try {
            Object listenersField = com.jetbrains.codeWithMe.model.k.c(8108824237368201680L, inputHash).get(this);
            Object[] computeArguments = com.jetbrains.codeWithMe.model.k.a(key, (Function<D, List>) attachmentKey -> new CopyOnWriteArrayList<>());
            Method wrapperMethod =
                com.jetbrains.codeWithMe.model.k.d(8108794535318542375L, inputHash);

            Object computed;
            try {
                computed = wrapperMethod.invoke(listenersField, computeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List inputListenerList = (List) computed;

            Object[] addArguments = com.jetbrains.codeWithMe.model.k.a(inputConsumer);
            Method reconstructMethod =
                com.jetbrains.codeWithMe.model.k.d(8308664076601268060L, inputHash);

            try {
                reconstructMethod.invoke(inputListenerList, addArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object fieldWithReadLock = com.jetbrains.codeWithMe.model.k.c(8108995976455257222L, inputHash).get(this);
            Object[] getArguments = com.jetbrains.codeWithMe.model.k.a(key);
            Method method2 =
                com.jetbrains.codeWithMe.model.k.d(8315295265609878650L, inputHash);

            Object entry;
            try {
                entry = method2.invoke(fieldWithReadLock, getArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            K fieldEntry = (K) entry;

            try {
                if (inputHash > 0L && fieldEntry != null) {
                    Object[] valueArguments = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(8108880777747729666L, inputHash).get(fieldEntry));
                    Method method3 =
                        com.jetbrains.codeWithMe.model.k.d(8319334969047545727L, inputHash);

                    try {
                        method3.invoke(inputConsumer, valueArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw e(ex);
            }

            return () -> {
                try {
                    long removeKey = 102682825711551L;
                    Object[] removeArguments = com.jetbrains.codeWithMe.model.k.a(inputConsumer);
                    Method method4 =
                        com.jetbrains.codeWithMe.model.k.d(-2514170140745523340L, removeKey);

                    try {
                        method4.invoke(inputListenerList, removeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public M x(long inputHash, D prop1, D prop2, Consumer inputCallback) {
        try {
            long subscribeKey = inputHash ^ 0x626b64e998bdL;

            Consumer mCallback1 = v1 -> {
                try {
                    long lambdaKey = 87844173896451L;
                    long fetchKey = lambdaKey ^ 0x69b0b292d705L;
                    Object[] fetchArguments = com.jetbrains.codeWithMe.model.k.a((char) (int) (fetchKey >>> 48), prop2, fetchKey << 16 >>> 16);
                    Method fetchValueMethod =
                        com.jetbrains.codeWithMe.model.k.d(-2802173366745575629L, lambdaKey);

                    Object rawV2;
                    try {
                        rawV2 = fetchValueMethod.invoke(this, fetchArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] callbackArguments = com.jetbrains.codeWithMe.model.k.a(new Pair(v1, rawV2));
                    Method callback2Method =
                        com.jetbrains.codeWithMe.model.k.d(-2712275158412632489L, lambdaKey);

                    try {
                        callback2Method.invoke(inputCallback, callbackArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };

            Consumer mCallback2 = v2 -> {
                try {
                    long lambdaKey = 120501203357759L;
                    long fetchKey = lambdaKey ^ 0x4bcc3d3edc39L;
                    Object[] fetchArguments = com.jetbrains.codeWithMe.model.k.a((char) (int) (fetchKey >>> 48), prop1, fetchKey << 16 >>> 16);
                    Method fetchValueMethod =
                        com.jetbrains.codeWithMe.model.k.d(-3305487817244818417L, lambdaKey);

                    Object rawV1;
                    try {
                        rawV1 = fetchValueMethod.invoke(this, fetchArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] callbackArguments = com.jetbrains.codeWithMe.model.k.a(new Pair(rawV1, v2));
                    Method callback2Method =
                        com.jetbrains.codeWithMe.model.k.d(-3359629927306570389L, lambdaKey);

                    try {
                        callback2Method.invoke(inputCallback, callbackArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };

            Object[] subscribeArguments = com.jetbrains.codeWithMe.model.k.a(prop1, subscribeKey, mCallback1);
            Method subscribeMethod =
                com.jetbrains.codeWithMe.model.k.d(-1688925681130606005L, inputHash);

            M s1;
            try {
                s1 = (M) subscribeMethod.invoke(this, subscribeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondSubscribeArguments = com.jetbrains.codeWithMe.model.k.a(prop2, subscribeKey, mCallback2);
            Method sSubscribeMethod =
                com.jetbrains.codeWithMe.model.k.d(-1688925681130606005L, inputHash);

            M s2;
            try {
                s2 = (M) sSubscribeMethod.invoke(this, secondSubscribeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return () -> {
                try {
                    long lambdaKey = 14294632323267L;
                    Object[] firstArguments = com.jetbrains.codeWithMe.model.k.d();
                    Method dMethod =
                        com.jetbrains.codeWithMe.model.k.d(6514071221905463046L, lambdaKey);

                    try {
                        dMethod.invoke(s1, firstArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] secondArguments = com.jetbrains.codeWithMe.model.k.d();
                    Method dMethod2 =
                        com.jetbrains.codeWithMe.model.k.d(6514071221905463046L, lambdaKey);

                    try {
                        dMethod2.invoke(s2, secondArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void x(D prop, long inputHash, Object value) {
        try {
            boolean flowFlag = D.x();

            Object wrappersField = com.jetbrains.codeWithMe.model.k.c(-1753726564611757145L, inputHash).get(this);
            Object[] putArguments = com.jetbrains.codeWithMe.model.k.a(prop, new K(value));
            Method addMethod =
                com.jetbrains.codeWithMe.model.k.d(-1995114768208631135L, inputHash);

            Object previous;
            try {
                previous = addMethod.invoke(wrappersField, putArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            K wrapper = (K) previous;

            // Resolves the listener list to notify; returns early when the stored value is unchanged.
            Object target;
            try {
                resolve: {
                    target = wrapper;
                    if (flowFlag) {
                        break resolve;
                    }
                    if (wrapper != null) {
                        target = com.jetbrains.codeWithMe.model.k.c(-1753595695716361693L, inputHash).get(wrapper);
                        if (flowFlag) {
                            break resolve;
                        }

                        Object[] compareArguments = com.jetbrains.codeWithMe.model.k.a(target, value);
                        Method method2 =
                            com.jetbrains.codeWithMe.model.k.d(-1975019734449615882L, inputHash);

                        boolean unchanged;
                        try {
                            unchanged = (Boolean) method2.invoke(null, compareArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (unchanged) {
                            return;
                        }
                    }

                    Object listenersField = com.jetbrains.codeWithMe.model.k.c(-1753828017682954511L, inputHash).get(this);
                    Object[] factoryArguments = com.jetbrains.codeWithMe.model.k.d();
                    Method factoryMethod =
                        com.jetbrains.codeWithMe.model.k.d(-1986093022663373502L, inputHash);

                    Object factory;
                    try {
                        factory = factoryMethod.invoke(null, factoryArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] lookupArguments = com.jetbrains.codeWithMe.model.k.a(prop, factory);
                    Method method3 =
                        com.jetbrains.codeWithMe.model.k.d(-1752394181718471158L, inputHash);

                    try {
                        target = method3.invoke(listenersField, lookupArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw e(ex);
            }

            ((List) target).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 53111727211337L;
                    Object[] acceptArguments = com.jetbrains.codeWithMe.model.k.a(value);
                    Method method4 =
                        com.jetbrains.codeWithMe.model.k.d(4762116490995910173L, lambdaKey);

                    try {
                        method4.invoke(listener, acceptArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object x(char keyHigh, D prop, long inputHash) {
        try {
            long key = (long) keyHigh << 48 | inputHash << 16 >>> 16;

            Object wrappersField = com.jetbrains.codeWithMe.model.k.c(1055459001361203883L, key).get(this);
            Object[] getArguments = com.jetbrains.codeWithMe.model.k.a(prop);
            Method wrapperMethod =
                com.jetbrains.codeWithMe.model.k.d(957175736934494807L, key);

            Object wrapper;
            try {
                wrapper = wrapperMethod.invoke(wrappersField, getArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] wrapArguments = com.jetbrains.codeWithMe.model.k.a((K) wrapper);
            Method xFor =
                com.jetbrains.codeWithMe.model.k.d(1021923912852056677L, key);

            Object optional;
            try {
                optional = xFor.invoke(null, wrapArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] mapArguments = com.jetbrains.codeWithMe.model.k.a((Function<K<Object>, Object>) K::x);
            Method method4 =
                com.jetbrains.codeWithMe.model.k.d(1021982778775394610L, key);

            Object mapped;
            try {
                mapped = method4.invoke(optional, mapArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] fallbackArguments = com.jetbrains.codeWithMe.model.k.a(null);
            Method method5 =
                com.jetbrains.codeWithMe.model.k.d(1054510806750642411L, key);

            try {
                return method5.invoke(mapped, fallbackArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public M x(char keyHigh, D targetChannel, D sourceChannel, Function map, long inputHash) {
        try {
            long key = (long) keyHigh << 48 | inputHash << 16 >>> 16;

            Object[] subscribeArguments = com.jetbrains.codeWithMe.model.k.a(sourceChannel, key ^ 0x5f3ebd3736bL, (Consumer<Object>) sourceOrNull -> {
                try {
                    long lambdaKey = 93568418410830L;
                    long fireKey = lambdaKey ^ 0x4fe8723b9444L;

                    Object[] mapArguments = com.jetbrains.codeWithMe.model.k.a(sourceOrNull);
                    Method method2 =
                        com.jetbrains.codeWithMe.model.k.d(8130553471789741807L, lambdaKey);

                    Object mappedValueOrNull;
                    try {
                        mappedValueOrNull = method2.invoke(map, mapArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] fireArguments = com.jetbrains.codeWithMe.model.k.a(targetChannel, fireKey, mappedValueOrNull);
                    Method method3 =
                        com.jetbrains.codeWithMe.model.k.d(8308718984993221396L, lambdaKey);

                    try {
                        method3.invoke(this, fireArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });

            Method method1 =
                com.jetbrains.codeWithMe.model.k.d(241466575118801309L, key);

            try {
                return (M) method1.invoke(this, subscribeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public M x(D opChannel, D channel1, D channel2, long inputHash, BiFunction op) {
        try {
            long callbackInputHash = inputHash ^ 0x59c20b34bc39L;

            Consumer callback1 = val1OrNull -> {
                try {
                    long lambdaKey = 114701772196319L;
                    long fetchKey = lambdaKey ^ 0x4e06743605d9L;
                    int fetchKeyHigh = (int) (fetchKey >>> 48);
                    long fetchKeyLow = fetchKey << 16 >>> 16;
                    long fireKey = lambdaKey ^ 0x72a3fc0fecd5L;

                    Object[] fetchArguments = com.jetbrains.codeWithMe.model.k.a((char) fetchKeyHigh, channel2, fetchKeyLow);
                    Method method1 =
                        com.jetbrains.codeWithMe.model.k.d(846828040078302703L, lambdaKey);

                    Object val2OrNull;
                    try {
                        val2OrNull = method1.invoke(this, fetchArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] opArguments = com.jetbrains.codeWithMe.model.k.a(val1OrNull, val2OrNull);
                    Method method2 =
                        com.jetbrains.codeWithMe.model.k.d(827401295962655323L, lambdaKey);

                    Object opResult;
                    try {
                        opResult = method2.invoke(op, opArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] fireArguments = com.jetbrains.codeWithMe.model.k.a(opChannel, fireKey, opResult);
                    Method method3 =
                        com.jetbrains.codeWithMe.model.k.d(855475772421624709L, lambdaKey);

                    try {
                        method3.invoke(this, fireArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };

            Consumer callback2 = val2OrNull -> {
                try {
                    long lambdaKey = 72448186129480L;
                    long fetchKey = lambdaKey ^ 0x67b04a33104eL;
                    int fetchKeyHigh = (int) (fetchKey >>> 48);
                    long fetchKeyLow = fetchKey << 16 >>> 16;
                    long fireKey = lambdaKey ^ 0x5b15c20af942L;

                    Object[] fetchArguments = com.jetbrains.codeWithMe.model.k.a((char) fetchKeyHigh, channel1, fetchKeyLow);
                    Method method1 =
                        com.jetbrains.codeWithMe.model.k.d(2186392253284485240L, lambdaKey);

                    Object val1OrNull;
                    try {
                        val1OrNull = method1.invoke(this, fetchArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] opArguments = com.jetbrains.codeWithMe.model.k.a(val1OrNull, val2OrNull);
                    Method method2 =
                        com.jetbrains.codeWithMe.model.k.d(2228345780887379916L, lambdaKey);

                    Object opResult;
                    try {
                        opResult = method2.invoke(op, opArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] fireArguments = com.jetbrains.codeWithMe.model.k.a(opChannel, fireKey, opResult);
                    Method method3 =
                        com.jetbrains.codeWithMe.model.k.d(2182111772551530002L, lambdaKey);

                    try {
                        method3.invoke(this, fireArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };

            Object[] firstArguments = com.jetbrains.codeWithMe.model.k.a(channel1, callbackInputHash, callback1);
            Method method1 =
                com.jetbrains.codeWithMe.model.k.d(-3743757223433480497L, inputHash);

            M s1;
            try {
                s1 = (M) method1.invoke(this, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArguments = com.jetbrains.codeWithMe.model.k.a(channel2, callbackInputHash, callback2);
            Method method2 =
                com.jetbrains.codeWithMe.model.k.d(-3743757223433480497L, inputHash);

            M s2;
            try {
                s2 = (M) method2.invoke(this, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return () -> {
                try {
                    long lambdaKey = 49447617124485L;
                    Object[] disposeArguments1 = com.jetbrains.codeWithMe.model.k.d();
                    Method methodd1 =
                        com.jetbrains.codeWithMe.model.k.d(6494332206378981184L, lambdaKey);

                    try {
                        methodd1.invoke(s1, disposeArguments1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] disposeArguments2 = com.jetbrains.codeWithMe.model.k.d();
                    Method methodd2 =
                        com.jetbrains.codeWithMe.model.k.d(6494332206378981184L, lambdaKey);

                    try {
                        methodd2.invoke(s2, disposeArguments2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the message for a failed null check and throws it.
    private static void k(int kind) {
        long stringKey = 38488355421548L;
        boolean flowFlag = D.x();

        String format;
        if (kind == 1) {
            format = b(1153547070 - (char) -4620, 1153416000 + (char) -3619, (int) stringKey);
        } else {
            format = b(1153547070 - (char) -4621, 1153416000 + (char) -2635, (int) stringKey);
        }

        int argumentCount;
        if (flowFlag) {
            argumentCount = kind;
        } else if (kind == 1) {
            argumentCount = 2;
        } else {
            argumentCount = 3;
        }

        Object[] arguments = new Object[argumentCount];
        if (!flowFlag) {
            if (kind == 1) {
                arguments[0] = b(1153547070 - (char) -4618, -1153416000 + -(char) -7929, (int) stringKey);
            } else {
                arguments[0] = b(1153547070 - (char) -4619, -1153547070 - -(char) -561, (int) stringKey);
            }
        }

        if (kind == 1) {
            arguments[1] = b(1153547070 - (char) -4624, -1153416000 + -(char) -7423, (int) stringKey);
        } else {
            arguments[1] = b(1153547070 - (char) -4625, -1153416000 + -(char) -5624, (int) stringKey);
            if (flowFlag) {
                arguments[1] = b(1153547070 - (char) -4624, -1153416000 + -(char) -7423, (int) stringKey);
            }
        }

        if (kind != 1) {
            arguments[2] = b(1153547070 - (char) -4623, 1153416000 + (char) -4335, (int) stringKey);
        }

        String message = String.format(format, arguments);
        RuntimeException failure;
        if (kind == 1) {
            failure = new IllegalStateException(message);
        } else {
            failure = new IllegalArgumentException(message);
        }
        throw failure;
    }

    private static IllegalArgumentException e(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the table entry selected by the arguments once and caches it.
    private static String b(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x7027) & 0xffff;
        if (d[slot] == null) {
            char[] chars = c[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 229; break;
                case 1: shift = 70; break;
                case 2: shift = 217; break;
                case 3: shift = 98; break;
                case 4: shift = 157; break;
                case 5: shift = 65; break;
                case 6: shift = 55; break;
                case 7: shift = 53; break;
                case 8: shift = 184; break;
                case 9: shift = 163; break;
                case 10: shift = 101; break;
                case 11: shift = 233; break;
                case 12: shift = 159; break;
                case 13: shift = 73; break;
                case 14: shift = 38; break;
                case 15: shift = 202; break;
                case 16: shift = 161; break;
                case 17: shift = 196; break;
                case 18: shift = 81; break;
                case 19: shift = 146; break;
                case 20: shift = 40; break;
                case 21: shift = 191; break;
                case 22: shift = 108; break;
                case 23: shift = 123; break;
                case 24: shift = 228; break;
                case 25: shift = 115; break;
                case 26: shift = 117; break;
                case 27: shift = 82; break;
                case 28: shift = 69; break;
                case 29: shift = 187; break;
                case 30: shift = 103; break;
                case 31: shift = 168; break;
                case 32: shift = 138; break;
                case 33: shift = 178; break;
                case 34: shift = 245; break;
                case 35: shift = 95; break;
                case 36: shift = 36; break;
                case 37: shift = 250; break;
                case 38: shift = 41; break;
                case 39: shift = 33; break;
                case 40: shift = 201; break;
                case 41: shift = 39; break;
                case 42: shift = 209; break;
                case 43: shift = 61; break;
                case 44: shift = 188; break;
                case 45: shift = 24; break;
                case 46: shift = 190; break;
                case 47: shift = 49; break;
                case 48: shift = 77; break;
                case 49: shift = 110; break;
                case 50: shift = 14; break;
                case 51: shift = 88; break;
                case 52: shift = 238; break;
                case 53: shift = 37; break;
                case 54: shift = 59; break;
                case 55: shift = 29; break;
                case 56: shift = 121; break;
                case 57: shift = 92; break;
                case 58: shift = 152; break;
                case 59: shift = 252; break;
                case 60: shift = 136; break;
                case 61: shift = 139; break;
                case 62: shift = 220; break;
                case 63: shift = 230; break;
                case 64: shift = 223; break;
                case 65: shift = 169; break;
                case 66: shift = 158; break;
                case 67: shift = 6; break;
                case 68: shift = 124; break;
                case 69: shift = 148; break;
                case 70: shift = 231; break;
                case 71: shift = 179; break;
                case 72: shift = 170; break;
                case 73: shift = 56; break;
                case 74: shift = 10; break;
                case 75: shift = 186; break;
                case 76: shift = 246; break;
                case 77: shift = 87; break;
                case 78: shift = 181; break;
                case 79: shift = 19; break;
                case 80: shift = 20; break;
                case 81: shift = 18; break;
                case 82: shift = 253; break;
                case 83: shift = 180; break;
                case 84: shift = 172; break;
                case 85: shift = 237; break;
                case 86: shift = 15; break;
                case 87: shift = 173; break;
                case 88: shift = 235; break;
                case 89: shift = 153; break;
                case 90: shift = 1; break;
                case 91: shift = 28; break;
                case 92: shift = 224; break;
                case 93: shift = 134; break;
                case 94: shift = 44; break;
                case 95: shift = 9; break;
                case 96: shift = 197; break;
                case 97: shift = 141; break;
                case 98: shift = 45; break;
                case 99: shift = 2; break;
                case 100: shift = 116; break;
                case 101: shift = 50; break;
                case 102: shift = 207; break;
                case 103: shift = 195; break;
                case 104: shift = 100; break;
                case 105: shift = 106; break;
                case 106: shift = 171; break;
                case 107: shift = 203; break;
                case 108: shift = 219; break;
                case 109: shift = 206; break;
                case 110: shift = 150; break;
                case 111: shift = 118; break;
                case 112: shift = 43; break;
                case 113: shift = 213; break;
                case 114: shift = 112; break;
                case 115: shift = 7; break;
                case 116: shift = 137; break;
                case 117: shift = 85; break;
                case 118: shift = 249; break;
                case 119: shift = 27; break;
                case 120: shift = 122; break;
                case 121: shift = 234; break;
                case 122: shift = 3; break;
                case 123: shift = 193; break;
                case 124: shift = 248; break;
                case 125: shift = 48; break;
                case 126: shift = 251; break;
                case 127: shift = 225; break;
                case 128: shift = 198; break;
                case 129: shift = 96; break;
                case 130: shift = 89; break;
                case 131: shift = 84; break;
                case 132: shift = 127; break;
                case 133: shift = 131; break;
                case 134: shift = 60; break;
                case 135: shift = 255; break;
                case 136: shift = 192; break;
                case 137: shift = 32; break;
                case 138: shift = 12; break;
                case 139: shift = 120; break;
                case 140: shift = 151; break;
                case 141: shift = 23; break;
                case 142: shift = 214; break;
                case 143: shift = 227; break;
                case 144: shift = 42; break;
                case 145: shift = 52; break;
                case 146: shift = 175; break;
                case 147: shift = 46; break;
                case 148: shift = 34; break;
                case 149: shift = 215; break;
                case 150: shift = 111; break;
                case 151: shift = 0; break;
                case 152: shift = 204; break;
                case 153: shift = 93; break;
                case 154: shift = 102; break;
                case 155: shift = 164; break;
                case 156: shift = 155; break;
                case 157: shift = 216; break;
                case 158: shift = 183; break;
                case 159: shift = 142; break;
                case 160: shift = 128; break;
                case 161: shift = 129; break;
                case 162: shift = 222; break;
                case 163: shift = 239; break;
                case 164: shift = 210; break;
                case 165: shift = 243; break;
                case 166: shift = 80; break;
                case 167: shift = 13; break;
                case 168: shift = 189; break;
                case 169: shift = 17; break;
                case 170: shift = 109; break;
                case 171: shift = 205; break;
                case 172: shift = 133; break;
                case 173: shift = 149; break;
                case 174: shift = 83; break;
                case 175: shift = 113; break;
                case 176: shift = 47; break;
                case 177: shift = 160; break;
                case 178: shift = 8; break;
                case 179: shift = 66; break;
                case 180: shift = 63; break;
                case 181: shift = 241; break;
                case 182: shift = 74; break;
                case 183: shift = 79; break;
                case 184: shift = 99; break;
                case 185: shift = 31; break;
                case 186: shift = 25; break;
                case 187: shift = 26; break;
                case 188: shift = 90; break;
                case 189: shift = 22; break;
                case 190: shift = 167; break;
                case 191: shift = 165; break;
                case 192: shift = 51; break;
                case 193: shift = 199; break;
                case 194: shift = 156; break;
                case 195: shift = 211; break;
                case 196: shift = 67; break;
                case 197: shift = 62; break;
                case 198: shift = 218; break;
                case 199: shift = 208; break;
                case 200: shift = 212; break;
                case 201: shift = 78; break;
                case 202: shift = 232; break;
                case 203: shift = 145; break;
                case 204: shift = 177; break;
                case 205: shift = 154; break;
                case 206: shift = 105; break;
                case 207: shift = 107; break;
                case 208: shift = 166; break;
                case 209: shift = 97; break;
                case 210: shift = 91; break;
                case 211: shift = 162; break;
                case 212: shift = 185; break;
                case 213: shift = 144; break;
                case 214: shift = 4; break;
                case 215: shift = 75; break;
                case 216: shift = 174; break;
                case 217: shift = 147; break;
                case 218: shift = 140; break;
                case 219: shift = 72; break;
                case 220: shift = 200; break;
                case 221: shift = 254; break;
                case 222: shift = 135; break;
                case 223: shift = 5; break;
                case 224: shift = 68; break;
                case 225: shift = 16; break;
                case 226: shift = 182; break;
                case 227: shift = 247; break;
                case 228: shift = 71; break;
                case 229: shift = 240; break;
                case 230: shift = 30; break;
                case 231: shift = 130; break;
                case 232: shift = 86; break;
                case 233: shift = 226; break;
                case 234: shift = 126; break;
                case 235: shift = 104; break;
                case 236: shift = 21; break;
                case 237: shift = 236; break;
                case 238: shift = 64; break;
                case 239: shift = 242; break;
                case 240: shift = 221; break;
                case 241: shift = 119; break;
                case 242: shift = 132; break;
                case 243: shift = 194; break;
                case 244: shift = 125; break;
                case 245: shift = 176; break;
                case 246: shift = 11; break;
                case 247: shift = 58; break;
                case 248: shift = 54; break;
                case 249: shift = 57; break;
                case 250: shift = 35; break;
                case 251: shift = 76; break;
                case 252: shift = 114; break;
                case 253: shift = 94; break;
                case 254: shift = 143; break;
                default: shift = 244; break;
            }

            int combined = seed ^ key;
            int evenMask = (combined & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }

            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
