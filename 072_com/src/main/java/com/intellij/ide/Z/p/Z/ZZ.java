package com.intellij.ide.Z.p.Z;

import com.intellij.Z.O.Z;
import com.intellij.ide.Z.O.co;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class whose wiring is done through reflective lookups resolved by {@link co}.
 */
public abstract class ZZ extends Zo {
    @NotNull
    protected final com.intellij.ide.Z.s X;
    protected final com.intellij.ide.Z.p.A L;
    private boolean Y;
    // Encoded string table and the lazily decoded strings.
    private static final String[] i;
    private static final String[] j;

    // Unpacks the encoded string table.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        int chunkLength = '>';
        int offset = -1;
        int key = 90;
        boolean lastSection = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastSection) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0007';
            offset = -1;
            key = 29;
            lastSection = true;
        }
        i = decoded;
        j = new String[14];
    }

    protected ZZ(@NotNull long slot, @NotNull com.intellij.ide.Z.s context, @NotNull com.intellij.ide.Z.m source,
            @NotNull int ordinal, @NotNull com.intellij.ide.Z.p.A owner, @NotNull com.intellij.ide.Z.p.v source0) {
        long key = slot << 32 | (long) ordinal << 32 >>> 32;
        long superKey = key ^ 0x2fa235a5d248L;
        long registerKey = key ^ 0x68c76c62fe38L;
        long assignKey = key ^ 0x7730dfac6210L;
        long mergeKey = key ^ 0x480b872cc826L;
        long listenerKey = key ^ 0x15247886988dL;
        long mappingKey = key ^ 0x117aff05095eL;
        if (context == null) {
            S(0);
        }
        if (source == null) {
            S(1);
        }
        if (owner == null) {
            S(2);
        }
        if (source0 == null) {
            S(3);
        }
        super(source0, superKey);
        try {
            X = context;
            L = owner;
            Object[] args;
            Method method;

            args = co.a(registerKey, co.c(2323526330938334819L, key).get(null), null);
            method = co.d(2322449279494362000L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(registerKey, co.c(2326712174976437480L, key).get(null), null);
            method = co.d(2322449279494362000L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2319439857170152302L, key).get(null), null, assignKey);
            method = co.d(2355629894791532764L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(mergeKey, co.c(2324328163939868021L, key).get(null), co.c(2326712174976437480L, key).get(null),
                    co.c(2323526330938334819L, key).get(null), (BiFunction<ZQ, ZQ, ZQ>) (previous, next) -> {
                try {
                    long lambdaKey = 140306104960239L;
                    int mode = q.Z();
                    if (mode == 0) {
                        return next;
                    }
                    if (next != null) {
                        co.c(-4566548135040810305L, lambdaKey).setBoolean(this, true);
                        return next;
                    }
                    co.c(-4566548135040810305L, lambdaKey).setBoolean(this, false);
                    return previous;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = co.d(2332277830548896100L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2324328163939868021L, key).get(null), (Consumer<ZQ>) change -> {
                try {
                    long lambdaKey = 85126210858345L;
                    long applyKey = lambdaKey ^ 0x1435e43ff1d4L;
                    if (change != null) {
                        return;
                    }
                    q value;
                    if (co.c(2965178737549601593L, lambdaKey).getBoolean(this)) {
                        value = (q) co.c(3446008055706521999L, lambdaKey).get(null);
                    } else {
                        value = (q) co.c(3433529174773531396L, lambdaKey).get(null);
                    }
                    Object[] lambdaArgs = co.a(applyKey, value, null);
                    Method lambdaMethod = co.d(3447087296896212092L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenerKey);
            method = co.d(2308453077957754777L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2319794665024738172L, key).get(null), co.c(2322706416726531404L, key).get(null), mappingKey,
                    (Function<com.intellij.ide.Z.m, ZE>) this::Z);
            method = co.d(2329436782666084495L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2322214596053410353L, key).get(null), null, assignKey);
            method = co.d(2355629894791532764L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2319794665024738172L, key).get(null), (Consumer<ZE>) event -> {
                try {
                    long lambdaKey = 82862816434040L;
                    long checkKey = lambdaKey ^ 0x2b1032e183f2L;
                    long readKey = lambdaKey ^ 0x1956d8bdb1b4L;
                    long clearKey = lambdaKey ^ 0xdf4aac357edL;
                    int mode = q.O();
                    Object current = event;
                    if (mode == 0) {
                        Object[] lambdaArgs = co.a(checkKey);
                        Method lambdaMethod = co.d(1571460929571469573L, lambdaKey);
                        boolean handled;
                        try {
                            handled = (Boolean) lambdaMethod.invoke(event, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handled) {
                            return;
                        }
                        lambdaArgs = co.a(readKey);
                        lambdaMethod = co.d(1570799125880027696L, lambdaKey);
                        try {
                            current = lambdaMethod.invoke(event, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (current != null) {
                        Object[] lambdaArgs = co.a(co.c(1569314372412676044L, lambdaKey).get(null), null, clearKey);
                        Method lambdaMethod = co.d(1535052565668439329L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenerKey);
            method = co.d(2308453077957754777L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2777408588948044645L, key).get(null), co.c(2322214596053410353L, key).get(null), mappingKey,
                    (Function<Z, Runnable>) target -> {
                return target != null ? () -> {
                    try {
                        long lambdaKey = 76524084053462L;
                        Object[] lambdaArgs = co.a(lambdaKey ^ 0x629a7e7b345bL);
                        Method lambdaMethod = co.d(-4496334435271077453L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                } : null;
            });
            method = co.d(2329436782666084495L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2322706416726531404L, key).get(null), source, assignKey);
            method = co.d(2355629894791532764L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = co.a(co.c(2330918073505831191L, key).get(null), co.c(2322706416726531404L, key).get(null), mappingKey,
                    (Function<com.intellij.ide.Z.m, String>) item -> {
                try {
                    long lambdaKey = 125460593072293L;
                    Object[] lambdaArgs = co.a(item, lambdaKey ^ 0x2311a19dcd2dL, owner);
                    Method lambdaMethod = co.d(6695166023329114616L, lambdaKey);
                    try {
                        return (String) lambdaMethod.invoke(null, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = co.d(2329436782666084495L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected final ZE<Z> Z(@NotNull com.intellij.ide.Z.m context) {
        try {
            long key = 121818419876075L;
            long lookupKey = key ^ 0x724798bea3c4L;
            int mode = q.Z();
            if (mode != 0 && context == null) {
                Object[] args = co.a(4);
                Method method = co.d(-3123883514311086644L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = co.a(lookupKey, context, co.c(-3287924773718681507L, key).get(this));
            Method method = co.d(-3240003108932941400L, key);
            Object resolved;
            try {
                resolved = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = co.a(resolved);
            method = co.d(-3287980255918648382L, key);
            try {
                return (ZE) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public static Z Z(@NotNull long x, @NotNull com.intellij.ide.Z.m index, @NotNull com.intellij.ide.Z.p.A owner) {
        try {
            long lookupKey = x ^ 0x6c62f99eb195L;
            int mode = q.O();
            if (index == null) {
                Object[] args = co.a(5);
                Method method = co.d(8602383508292718088L, x);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = owner;
            if (mode == 0) {
                if (owner == null) {
                    Object[] args = co.a(6);
                    Method method = co.d(8602383508292718088L, x);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = co.a(lookupKey, index);
                Method method = co.d(8163422713320866993L, x);
                Object found;
                try {
                    found = method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = co.a(found);
                method = co.d(8193192385824166060L, x);
                Object wrapped;
                try {
                    wrapped = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = co.a((Function<com.intellij.ide.Z.r, Z>) entry -> {
                    try {
                        long lambdaKey = 24094801149564L;
                        Object[] lambdaArgs = co.a(lambdaKey ^ 0x2f7ac4e4e143L);
                        Method lambdaMethod = co.d(4599215847264267558L, lambdaKey);
                        try {
                            return (Z) lambdaMethod.invoke(entry, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                method = co.d(8193303094376876084L, x);
                Object mapped;
                try {
                    mapped = method.invoke(wrapped, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = co.a(null);
                method = co.d(8211554570133944267L, x);
                try {
                    result = method.invoke(mapped, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Z) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected static String Z(com.intellij.ide.Z.m context, @NotNull long toolTip, @NotNull com.intellij.ide.Z.p.A owner) {
        try {
            int mode = q.O();
            Object result = owner;
            if (toolTip > 0L) {
                if (mode == 0 && owner == null) {
                    Object[] args = co.a(7);
                    Method method = co.d(-7942516036091926353L, toolTip);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = co.a(context);
                Method method = co.d(-7498390009231339362L, toolTip);
                try {
                    result = method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void R(long exp) {
        try {
            long readKey = exp ^ 0x68cf6f04315cL;
            long writeKey = exp ^ 0x61aaf2ddb118L;
            Object desired = co.c(-920556836752162700L, exp).get(null);
            Object[] args = co.a(co.c(-922605407190617799L, exp).get(null), readKey);
            Method method = co.d(-928178498366424711L, exp);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = co.a((Z) current);
            method = co.d(-920714918515199324L, exp);
            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = co.a(desired, converted, writeKey);
            method = co.d(-884686354336267308L, exp);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = co.a(co.c(-922605407190617799L, exp).get(null), null, writeKey);
            method = co.d(-884686354336267308L, exp);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    boolean p(long rest, int x) {
        try {
            long key = rest << 32 | (long) x << 32 >>> 32;
            long firstKey = key ^ 0x1552e246d1a7L;
            long secondKey = key ^ 0x5b4fd651834eL;
            Object[] args = co.a(co.c(1425532397464743615L, key).get(null), firstKey);
            Method method = co.d(1433568614592829826L, key);
            Object value;
            try {
                value = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.Z.m context1 = (com.intellij.ide.Z.m) value;
            Object holder = co.c(1424199075691977152L, key).get(this);
            args = co.a(secondKey);
            method = co.d(1374276104987746693L, key);
            com.intellij.ide.Z.m context2;
            try {
                context2 = (com.intellij.ide.Z.m) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return context1.equals(context2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean O_3(long txId) {
        try {
            long unpacked = txId ^ 0x231afd610b1aL;
            long methodId = unpacked >>> 32;
            int index = (int) (unpacked << 32 >>> 32);
            int mode = q.O();
            Object[] args = co.a(methodId, index);
            Method method = co.d(1790877242748566990L, txId);
            boolean enabled;
            try {
                enabled = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (txId > 0L && mode == 0) {
                if (!enabled) {
                    return false;
                }
                Object flags = co.c(1790758036926039048L, txId).get(this);
                args = co.d();
                method = co.d(1786602238823701197L, txId);
                try {
                    enabled = (Boolean) method.invoke(flags, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return enabled;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    void Z(@NotNull long key, int value, @NotNull com.intellij.ide.Z.S.A state) {
        try {
            long combined = key << 32 | (long) value << 32 >>> 32;
            long matchKey = combined ^ 0x2e5833710382L;
            long matchHigh = matchKey >>> 32;
            int matchLow = (int) (matchKey << 32 >>> 32);
            long dispatchKey = combined ^ 0x326f4cee5261L;
            int mode = q.O();
            if (state == null) {
                Object[] args = co.a(8);
                Method method = co.d(1637804428444381139L, combined);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key <= 0L) {
                return;
            }
            if (mode == 0) {
                Object[] args = co.a(matchHigh, matchLow);
                Method method = co.d(1171626533526959446L, combined);
                boolean matches;
                try {
                    matches = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!matches) {
                    return;
                }
            }
            Object[] args = co.a(co.c(1179435574920350962L, combined).get(null), state, dispatchKey);
            Method method = co.d(1207428380745867437L, combined);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws an IllegalArgumentException whose message describes the null argument selected by code.
    private static void S(int code) {
        long seed = 90016028872297L;
        int mode = q.O();
        String format = d(2104328850 - (char) -11716, 2104328850 - (char) -23718, (int) seed);
        Object[] args = new Object[3];
        if (mode == 0) {
            switch (code) {
                case 1:
                    args[0] = d(2104328850 - (char) -11714, -2104328850 - -(char) -16479, (int) seed);
                    break;
                case 2:
                    args[0] = d(2104328850 - (char) -11715, 2104328850 - (char) -31227, (int) seed);
                    break;
                case 3:
                    args[0] = d(2104328850 - (char) -11712, 2104328850 - (char) -22029, (int) seed);
                    break;
                case 4:
                case 5:
                    args[0] = d(2104328850 - (char) -11713, 2104328850 - (char) -30617, (int) seed);
                    break;
                case 6:
                case 7:
                    args[0] = d(2104328850 - (char) -11710, -2104328850 - -(char) -27607, (int) seed);
                    break;
                case 8:
                    args[0] = d(2104328850 - (char) -11711, -2104328850 - -(char) -9338, (int) seed);
                    break;
                default:
                    args[0] = d(2104328850 - (char) -11717, -2104328850 - -(char) -8794, (int) seed);
                    break;
            }
        }
        args[1] = d(2104328850 - (char) -11724, -2104328850 - -(char) -3764, (int) seed);
        if (mode == 0) {
            switch (code) {
                case 4:
                    args[2] = d(2104328850 - (char) -11722, -2104328850 - -(char) -8474, (int) seed);
                    break;
                case 5:
                case 6:
                    args[2] = d(2104328850 - (char) -11723, 2104328850 - (char) -16338, (int) seed);
                    break;
                case 7:
                    args[2] = d(2104328850 - (char) -11720, -2104328850 - -(char) -18509, (int) seed);
                    break;
                case 8:
                    args[2] = d(2104328850 - (char) -11721, -2104328850 - -(char) -616, (int) seed);
                    break;
                default:
                    args[2] = d(2104328850 - (char) -11725, -2104328850 - -(char) -12951, (int) seed);
                    break;
            }
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // Decodes the table entry selected by the seeds and caches the result.
    private static String d(int first, int second, int third) {
        int slot = (first ^ third ^ 0x7e3f) & 0xffff;
        if (j[slot] == null) {
            char[] chars = i[slot].toCharArray();
            int[] offsets = {
                    46, 220, 74, 163, 205, 109, 173, 121, 60, 245,
                    4, 180, 66, 149, 81, 242, 161, 75, 14, 193,
                    9, 39, 54, 107, 147, 138, 222, 129, 71, 33,
                    232, 108, 177, 212, 122, 7, 85, 139, 178, 15,
                    100, 233, 61, 93, 167, 185, 160, 29, 189, 11,
                    164, 90, 65, 96, 1, 72, 174, 104, 235, 120,
                    98, 6, 58, 68, 208, 225, 217, 215, 251, 83,
                    210, 28, 131, 88, 103, 172, 241, 91, 243, 56,
                    82, 23, 154, 62, 145, 197, 113, 24, 59, 123,
                    0, 231, 47, 191, 42, 95, 244, 216, 248, 199,
                    196, 190, 195, 79, 192, 69, 171, 218, 124, 166,
                    48, 184, 53, 188, 152, 110, 137, 146, 224, 34,
                    200, 143, 181, 136, 112, 204, 148, 240, 247, 186,
                    255, 252, 80, 203, 156, 70, 76, 87, 158, 221,
                    142, 44, 51, 20, 234, 238, 144, 37, 229, 202,
                    3, 101, 182, 114, 194, 237, 228, 64, 105, 52,
                    116, 207, 27, 35, 130, 38, 133, 77, 25, 187,
                    253, 141, 211, 18, 159, 157, 128, 111, 50, 32,
                    21, 179, 223, 165, 97, 250, 12, 126, 246, 227,
                    239, 183, 209, 41, 78, 94, 19, 153, 170, 134,
                    36, 92, 17, 55, 102, 49, 219, 201, 168, 63,
                    86, 10, 45, 67, 175, 31, 13, 119, 198, 151,
                    73, 226, 125, 26, 214, 150, 5, 249, 155, 117,
                    254, 135, 132, 106, 236, 213, 206, 127, 16, 99,
                    43, 2, 22, 230, 84, 115, 176, 30, 140, 89,
                    57, 8, 162, 118, 40, 169
            };
            int offset = offsets[chars[0] & 0xff];
            int mixed = second ^ third;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            j[slot] = new String(chars).intern();
        }
        return j[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
