package com.intellij.ide.aiLicense;

import com.intellij.ide.A.R.b2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class S extends L {
    @NotNull
    protected final com.intellij.ide.A.O a;
    protected final com.intellij.ide.A.a.G t;
    private boolean P;
    private static final String[] j;
    private static final String[] k;

    // Decodes the packed string table into j; k caches the strings decoded by d.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '>';
        int position = -1;
        outer: while (true) {
            int salt = 64;
            position++;
            String part = data.substring(position, position + partLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (limit <= charIndex) {
                            String result = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = result;
                                    if ((position += partLength) < dataLength) {
                                        partLength = data.charAt(position);
                                        break;
                                    }
                                    j = strings;
                                    k = new String[14];
                                    break outer;
                                default:
                                    strings[count++] = result;
                                    if ((position += partLength) < dataLength) {
                                        partLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    partLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            salt = 58;
                            position++;
                            part = data.substring(position, position + partLength);
                            pass = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int mask = currentSalt;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char original = target[targetIndex];
                        int key;
                        switch (charIndex % 7) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 22;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 49;
                                break;
                            case 4:
                                key = 86;
                                break;
                            case 5:
                                key = 36;
                                break;
                            default:
                                key = 44;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (mask ^ key));
                        charIndex++;
                        if (currentSalt != 0) {
                            done = 1;
                            break;
                        }
                        mask = currentSalt;
                        target = buffer;
                        targetIndex = currentSalt;
                    }
                }
            }
        }
    }

    protected S(@NotNull com.intellij.ide.A.O owner, @NotNull com.intellij.ide.A.X owner2, @NotNull com.intellij.ide.A.a.G metadata,
            @NotNull com.intellij.ide.A.a.V settings, long key) {
        long parentKey = key ^ 0x214d9e625863L;
        long linkKey = key ^ 0x4b4b9cd62298L;
        long valueKey = key ^ 0x12d26cf5fe97L;
        long mergeKey = key ^ 0x4243dc71e0f2L;
        long listenerKey = key ^ 0x4b805503cca8L;
        long mappingKey = key ^ 0x444c9d2d2a3dL;
        if (owner == null) {
            R(0);
        }

        if (owner2 == null) {
            R(1);
        }

        if (metadata == null) {
            R(2);
        }

        if (settings == null) {
            R(3);
        }

        super(parentKey, settings);

        // Fields and methods are resolved by b2 from the long ids.
        try {
            this.a = owner;
            this.t = metadata;
            Object[] args = b2.a(b2.c(2450248864205974384L, key).get(null), linkKey, null);
            Method method = b2.d(2485203049601606210L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2482139953370364166L, key).get(null), linkKey, null);
            method = b2.d(2485203049601606210L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2452396682343544053L, key).get(null), null, valueKey);
            method = b2.d(2489123094014180167L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2484254111305067546L, key).get(null), mergeKey, b2.c(2482139953370364166L, key).get(null),
                    b2.c(2450248864205974384L, key).get(null), (BiFunction<c, c, c>) (first, second) -> {
                try {
                    long fieldKey = 32712703253936L;
                    int[] guard = A1.A();

                    try {
                        if (guard == null) {
                            if (second != null) {
                                b2.c(-7350044664711917479L, fieldKey).setBoolean(this, true);
                                return second;
                            }

                            b2.c(-7350044664711917479L, fieldKey).setBoolean(this, false);
                            return first;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }

                    return second;
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            });
            method = b2.d(2478164086215038075L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2484254111305067546L, key).get(null), (Consumer<c>) next -> {
                try {
                    long fieldKey = 74598508167342L;
                    long cachedKey = fieldKey ^ 0x14a7a8e7828bL;
                    A1 state;

                    try {
                        if (next != null) {
                            return;
                        }

                        if (b2.c(-8871744604076159673L, fieldKey).getBoolean(this)) {
                            state = (A1) b2.c(-9074093885260788893L, fieldKey).get(null);
                        } else {
                            state = (A1) b2.c(-9051941892681344747L, fieldKey).get(null);
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }

                    Object[] innerArgs = b2.a(state, cachedKey, null);
                    Method innerMethod = b2.d(-9048179231774145967L, fieldKey);

                    try {
                        innerMethod.invoke(this, innerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }, listenerKey);
            method = b2.d(2463891514613215457L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2452713339368165813L, key).get(null), b2.c(2450539010663610999L, key).get(null), mappingKey,
                    (Function<com.intellij.ide.A.X, Ak>) this::A);
            method = b2.d(2479829404401549091L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2450610788124235602L, key).get(null), null, valueKey);
            method = b2.d(2489123094014180167L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2452713339368165813L, key).get(null), (Consumer<Ak>) next -> {
                try {
                    long fieldKey = 83162102396645L;
                    long checkKey = fieldKey ^ 0x4ed6afbaa24fL;
                    long packedKey = fieldKey ^ 0x5bdf289e3a2bL;
                    long highKey = packedKey >>> 16;
                    int lowKey = (int) (packedKey << 48 >>> 48);
                    long updateKey = fieldKey ^ 0x454426c2a8cfL;
                    int[] guard = A1.A();
                    Object value;

                    try {
                        value = next;
                        if (guard == null) {
                            Object[] innerArgs = b2.a(checkKey);
                            Method innerMethod = b2.d(8382253632025231259L, fieldKey);
                            boolean skip;

                            try {
                                skip = (Boolean) innerMethod.invoke(value, innerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            if (skip) {
                                return;
                            }

                            innerArgs = b2.a(highKey, (short) lowKey);
                            innerMethod = b2.d(8381305344249562826L, fieldKey);

                            try {
                                value = innerMethod.invoke(next, innerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }

                    try {
                        if (value != null) {
                            Object[] innerArgs = b2.a(b2.c(8384020328247312650L, fieldKey).get(null), null, updateKey);
                            Method innerMethod = b2.d(8418199475722972447L, fieldKey);

                            try {
                                innerMethod.invoke(this, innerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }, listenerKey);
            method = b2.d(2463891514613215457L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2644621275723639083L, key).get(null), b2.c(2450610788124235602L, key).get(null), mappingKey,
                    (Function<com.intellij.A.P.R, Runnable>) page -> {
                long pageKey = 2601037926831L;

                try {
                    return page != null ? () -> {
                        try {
                            long refreshKey = 95072315846496L;
                            Object[] innerArgs = b2.a(refreshKey ^ 0x67f27d1eccecL);
                            Method innerMethod = b2.d(3111864313782503089L, refreshKey);

                            try {
                                innerMethod.invoke(this, innerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable throwable) {
                            throw rethrow$(throwable);
                        }
                    } : null;
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            });
            method = b2.d(2479829404401549091L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2450539010663610999L, key).get(null), owner2, valueKey);
            method = b2.d(2489123094014180167L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(2477400766738231035L, key).get(null), b2.c(2450539010663610999L, key).get(null), mappingKey,
                    (Function<com.intellij.ide.A.X, String>) item -> {
                try {
                    long describeKey = 69795583165586L;
                    Object[] innerArgs = b2.a(item, metadata, describeKey ^ 0x3a3985432a3dL);
                    Method innerMethod = b2.d(62379678346325927L, describeKey);

                    try {
                        return (String) innerMethod.invoke(null, innerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            });
            method = b2.d(2479829404401549091L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    protected final Ak<com.intellij.A.P.R> A(@NotNull com.intellij.ide.A.X context) {
        try {
            long key = 77553033491807L;
            long lookupKey = key ^ 0x4e7bc952f389L;
            int[] guard = A1.A();

            try {
                if (guard == null) {
                    if (context == null) {
                        Object[] args = b2.a(4);
                        Method method = b2.d(3535416647602795864L, key);

                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object[] args = b2.a(context, b2.c(4029219816478695575L, key).get(this), lookupKey);
            Method method = b2.d(3944576576358211259L, key);

            Object model;
            try {
                model = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(model);
            method = b2.d(4028847564124747137L, key);

            try {
                return (Ak) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Nullable
    public static com.intellij.A.P.R A(@NotNull com.intellij.ide.A.X context, @NotNull com.intellij.ide.A.a.G metadata, long key) {
        try {
            long lookupKey = key ^ 0x1db8db520e89L;
            int[] guard = A1.A();

            try {
                if (context == null) {
                    Object[] args = b2.a(5);
                    Method method = b2.d(-4424473486013036847L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object result;
            try {
                result = metadata;
                if (guard != null) {
                    return (com.intellij.A.P.R) result;
                }

                if (result == null) {
                    Object[] args = b2.a(6);
                    Method method = b2.d(-4424473486013036847L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object[] args = b2.a(lookupKey, context);
            Method method = b2.d(-4272905580473701144L, key);

            Object items;
            try {
                items = method.invoke(metadata, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(items);
            method = b2.d(-4301651799334509077L, key);

            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a((Function<com.intellij.ide.A.w, com.intellij.A.P.R>) entry -> {
                try {
                    long entryKey = 132446201436067L;
                    Object[] innerArgs = b2.a(entryKey ^ 0x6e29ec93a595L);
                    Method innerMethod = b2.d(-3022835260876466616L, entryKey);

                    try {
                        return (com.intellij.A.P.R) innerMethod.invoke(entry, innerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            });
            method = b2.d(-4301638533005466077L, key);

            Object mapped;
            try {
                mapped = method.invoke(converted, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a((Object) null);
            method = b2.d(-4319869459888424034L, key);

            try {
                result = method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return (com.intellij.A.P.R) result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    protected static String A_5(com.intellij.ide.A.X context, @NotNull com.intellij.ide.A.a.G metadata, long key) {
        try {
            int[] guard = A1.A();

            Object result;
            try {
                result = metadata;
                if (key < 0L) {
                    return (String) result;
                }

                if (guard == null) {
                    if (result == null) {
                        Object[] args = b2.a(7);
                        Method method = b2.d(3089488577607560872L, key);

                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object[] args = b2.a(context);
            Method method = b2.d(3231165102778083701L, key);

            try {
                result = method.invoke(metadata, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return (String) result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void w(long key) {
        try {
            long valueKey = key ^ 0x46d67162ca04L;
            long updateKey = key ^ 0x3f634bd33da6L;
            Object target = b2.c(-2217771609618378108L, key).get(null);
            Object[] args = b2.a(valueKey, b2.c(-2219293619930246045L, key).get(null));
            Method method = b2.d(-2224893611417507404L, key);

            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a((com.intellij.A.P.R) current);
            method = b2.d(-2217424068203076782L, key);

            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(target, converted, updateKey);
            method = b2.d(-2181420120632887178L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = b2.a(b2.c(-2219293619930246045L, key).get(null), null, updateKey);
            method = b2.d(-2181420120632887178L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    boolean g_3(long key) {
        try {
            long ownerKey = key ^ 0x2f3d625ff0baL;
            long currentKey = key ^ 0x10f2f6a8ce43L;
            Object[] args = b2.a(ownerKey, b2.c(-2626350214603308040L, key).get(null));
            Method method = b2.d(-2620533238060199158L, key);

            Object result;
            try {
                result = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            com.intellij.ide.A.X expected = (com.intellij.ide.A.X) result;
            Object holder = b2.c(-2627932892590732038L, key).get(this);
            args = b2.a(currentKey);
            method = b2.d(-2641887032749760876L, key);

            com.intellij.ide.A.X actual;
            try {
                actual = (com.intellij.ide.A.X) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return expected.equals(actual);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public boolean Q_3(long key) {
        try {
            long checkKey = key ^ 0x3244f225e2d8L;
            int[] guard = A1.A();

            Object[] args = b2.a(checkKey);
            Method method = b2.d(4133231292322834595L, key);

            boolean ready;
            try {
                ready = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                if (key > 0L) {
                    if (guard == null) {
                        if (!ready) {
                            return false;
                        }

                        Object state = b2.c(4133395706548987562L, key).get(this);
                        args = b2.d();
                        method = b2.d(4129024146816167189L, key);

                        try {
                            ready = (Boolean) method.invoke(state, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                return ready;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    void A(@NotNull long key, @NotNull com.intellij.ide.A.Q.V options) {
        try {
            long checkKey = key ^ 0x6fcf3013c116L;
            long applyKey = key ^ 0x394768fdc60eL;
            int[] guard = A1.A();

            try {
                if (options == null) {
                    Object[] args = b2.a(8);
                    Method method = b2.d(2047769612752508963L, key);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object value;
            try {
                value = guard;
                if (key > 0L) {
                    if (value == null) {
                        Object[] args = b2.a(checkKey);
                        Method method = b2.d(1914718676730792813L, key);

                        boolean enabled;
                        try {
                            enabled = (Boolean) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (!enabled) {
                            return;
                        }
                    }

                    value = b2.c(1913644540602905805L, key).get(null);
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }

            Object[] args = b2.a(value, options, applyKey);
            Method method = b2.d(1878581385307325406L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws the IllegalArgumentException for a null argument; num selects the message parts.
    private static void R(int num) {
        long key = 14685052238354L;
        int[] guard = A1.A();

        String format;
        Object[] args;
        try {
            format = d(-559013550 + -(char) -27251, -559013550 - 21491, (int) key);
            args = new Object[3];
            if (guard == null) {
                switch (num) {
                    case 1:
                        args[0] = d(-559013550 + -(char) -27253, 559013550 + 13298, (int) key);
                        break;
                    case 2:
                        args[0] = d(-559013550 + -(char) -27252, -559013550 - 9626, (int) key);
                        break;
                    case 3:
                        args[0] = d(-559013550 + -(char) -27247, -559013550 - 19822, (int) key);
                        break;
                    case 4:
                    case 5:
                        args[0] = d(-559013550 + -(char) -27246, 559013550 + 23005, (int) key);
                        break;
                    case 6:
                    case 7:
                        args[0] = d(-559013550 + -(char) -27249, -559013550 + -(char) -32173, (int) key);
                        break;
                    case 8:
                        args[0] = d(-559013550 + -(char) -27248, -559013550 - 11928, (int) key);
                        break;
                    default:
                        args[0] = d(-559013550 + -(char) -27250, 559013550 + 14144, (int) key);
                        break;
                }
            }

            args[1] = d(-559013550 + -(char) -27259, 559013550 + 28889, (int) key);
            if (guard == null) {
                switch (num) {
                    case 4:
                        args[2] = d(-559013550 + -(char) -27261, 559013550 + (char) -26103, (int) key);
                        break;
                    case 5:
                    case 6:
                        args[2] = d(-559013550 + -(char) -27260, -559013550 - 17016, (int) key);
                        break;
                    case 7:
                        args[2] = d(-559013550 + -(char) -27255, -559013550 - 20366, (int) key);
                        break;
                    case 8:
                        args[2] = d(-559013550 + -(char) -27254, 559013550 + 9760, (int) key);
                        break;
                    default:
                        args[2] = d(-559013550 + -(char) -27258, -559013550 - 18312, (int) key);
                        break;
                }
            }
        } catch (IllegalArgumentException ex) {
            throw a(ex);
        }

        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes entry j[index] once and caches it in k.
    private static String d(int key, int seed, int mask) {
        int entry = (key ^ mask ^ 0xfffff1d7) & 0xffff;
        if (k[entry] == null) {
            char[] chars = j[entry].toCharArray();
            char shift;
            switch (chars[0] & 255) {
                case 0:
                    shift = 175;
                    break;
                case 1:
                    shift = 149;
                    break;
                case 2:
                    shift = 32;
                    break;
                case 3:
                    shift = 61;
                    break;
                case 4:
                    shift = 2;
                    break;
                case 5:
                    shift = 186;
                    break;
                case 6:
                    shift = 93;
                    break;
                case 7:
                    shift = 240;
                    break;
                case 8:
                    shift = 116;
                    break;
                case 9:
                    shift = 138;
                    break;
                case 10:
                    shift = 239;
                    break;
                case 11:
                    shift = 205;
                    break;
                case 12:
                    shift = 75;
                    break;
                case 13:
                    shift = 56;
                    break;
                case 14:
                    shift = 33;
                    break;
                case 15:
                    shift = 252;
                    break;
                case 16:
                    shift = 35;
                    break;
                case 17:
                    shift = 78;
                    break;
                case 18:
                    shift = 230;
                    break;
                case 19:
                    shift = 54;
                    break;
                case 20:
                    shift = 183;
                    break;
                case 21:
                    shift = 48;
                    break;
                case 22:
                    shift = 171;
                    break;
                case 23:
                    shift = 115;
                    break;
                case 24:
                    shift = 72;
                    break;
                case 25:
                    shift = 109;
                    break;
                case 26:
                    shift = 162;
                    break;
                case 27:
                    shift = 67;
                    break;
                case 28:
                    shift = 145;
                    break;
                case 29:
                    shift = 98;
                    break;
                case 30:
                    shift = 29;
                    break;
                case 31:
                    shift = 203;
                    break;
                case 32:
                    shift = 168;
                    break;
                case 33:
                    shift = 228;
                    break;
                case 34:
                    shift = 101;
                    break;
                case 35:
                    shift = 114;
                    break;
                case 36:
                    shift = 108;
                    break;
                case 37:
                    shift = 3;
                    break;
                case 38:
                    shift = 143;
                    break;
                case 39:
                    shift = 87;
                    break;
                case 40:
                    shift = 36;
                    break;
                case 41:
                    shift = 60;
                    break;
                case 42:
                    shift = 27;
                    break;
                case 43:
                    shift = 151;
                    break;
                case 44:
                    shift = 16;
                    break;
                case 45:
                    shift = 220;
                    break;
                case 46:
                    shift = 92;
                    break;
                case 47:
                    shift = 99;
                    break;
                case 48:
                    shift = 70;
                    break;
                case 49:
                    shift = 221;
                    break;
                case 50:
                    shift = 22;
                    break;
                case 51:
                    shift = 112;
                    break;
                case 52:
                    shift = 82;
                    break;
                case 53:
                    shift = 199;
                    break;
                case 54:
                    shift = 90;
                    break;
                case 55:
                    shift = 238;
                    break;
                case 56:
                    shift = 105;
                    break;
                case 57:
                    shift = 190;
                    break;
                case 58:
                    shift = 37;
                    break;
                case 59:
                    shift = 237;
                    break;
                case 60:
                    shift = 244;
                    break;
                case 61:
                    shift = 251;
                    break;
                case 62:
                    shift = 121;
                    break;
                case 63:
                    shift = 122;
                    break;
                case 64:
                    shift = 253;
                    break;
                case 65:
                    shift = 76;
                    break;
                case 66:
                    shift = 169;
                    break;
                case 67:
                    shift = 250;
                    break;
                case 68:
                    shift = 233;
                    break;
                case 69:
                    shift = 31;
                    break;
                case 70:
                    shift = 231;
                    break;
                case 71:
                    shift = 18;
                    break;
                case 72:
                    shift = 100;
                    break;
                case 73:
                    shift = 42;
                    break;
                case 74:
                    shift = 204;
                    break;
                case 75:
                    shift = 249;
                    break;
                case 76:
                    shift = 20;
                    break;
                case 77:
                    shift = 96;
                    break;
                case 78:
                    shift = 9;
                    break;
                case 79:
                    shift = 156;
                    break;
                case 80:
                    shift = 214;
                    break;
                case 81:
                    shift = 77;
                    break;
                case 82:
                    shift = 65;
                    break;
                case 83:
                    shift = 245;
                    break;
                case 84:
                    shift = 135;
                    break;
                case 85:
                    shift = 207;
                    break;
                case 86:
                    shift = 188;
                    break;
                case 87:
                    shift = 241;
                    break;
                case 88:
                    shift = 69;
                    break;
                case 89:
                    shift = 137;
                    break;
                case 90:
                    shift = 198;
                    break;
                case 91:
                    shift = 158;
                    break;
                case 92:
                    shift = 173;
                    break;
                case 93:
                    shift = 120;
                    break;
                case 94:
                    shift = 79;
                    break;
                case 95:
                    shift = 223;
                    break;
                case 96:
                    shift = 224;
                    break;
                case 97:
                    shift = 83;
                    break;
                case 98:
                    shift = 59;
                    break;
                case 99:
                    shift = 163;
                    break;
                case 100:
                    shift = 128;
                    break;
                case 101:
                    shift = 243;
                    break;
                case 102:
                    shift = 155;
                    break;
                case 103:
                    shift = 41;
                    break;
                case 104:
                    shift = 103;
                    break;
                case 105:
                    shift = 102;
                    break;
                case 106:
                    shift = 229;
                    break;
                case 107:
                    shift = 139;
                    break;
                case 108:
                    shift = 44;
                    break;
                case 109:
                    shift = 246;
                    break;
                case 110:
                    shift = 113;
                    break;
                case 111:
                    shift = 185;
                    break;
                case 112:
                    shift = 157;
                    break;
                case 113:
                    shift = 215;
                    break;
                case 114:
                    shift = 104;
                    break;
                case 115:
                    shift = 13;
                    break;
                case 116:
                    shift = 211;
                    break;
                case 117:
                    shift = 68;
                    break;
                case 118:
                    shift = 212;
                    break;
                case 119:
                    shift = 222;
                    break;
                case 120:
                    shift = 206;
                    break;
                case 121:
                    shift = 146;
                    break;
                case 122:
                    shift = 106;
                    break;
                case 123:
                    shift = 129;
                    break;
                case 124:
                    shift = 50;
                    break;
                case 125:
                    shift = 164;
                    break;
                case 126:
                    shift = 142;
                    break;
                case 127:
                    shift = 184;
                    break;
                case 128:
                    shift = 88;
                    break;
                case 129:
                    shift = 159;
                    break;
                case 130:
                    shift = 46;
                    break;
                case 131:
                    shift = 213;
                    break;
                case 132:
                    shift = 21;
                    break;
                case 133:
                    shift = 196;
                    break;
                case 134:
                    shift = 117;
                    break;
                case 135:
                    shift = 26;
                    break;
                case 136:
                    shift = 141;
                    break;
                case 137:
                    shift = 210;
                    break;
                case 138:
                    shift = 62;
                    break;
                case 139:
                    shift = 85;
                    break;
                case 140:
                    shift = 40;
                    break;
                case 141:
                    shift = 24;
                    break;
                case 142:
                    shift = 81;
                    break;
                case 143:
                    shift = 177;
                    break;
                case 144:
                    shift = 174;
                    break;
                case 145:
                    shift = 25;
                    break;
                case 146:
                    shift = 161;
                    break;
                case 147:
                    shift = 124;
                    break;
                case 148:
                    shift = 47;
                    break;
                case 149:
                    shift = 51;
                    break;
                case 150:
                    shift = 132;
                    break;
                case 151:
                    shift = 119;
                    break;
                case 152:
                    shift = 172;
                    break;
                case 153:
                    shift = 17;
                    break;
                case 154:
                    shift = 23;
                    break;
                case 155:
                    shift = 166;
                    break;
                case 156:
                    shift = 1;
                    break;
                case 157:
                    shift = 218;
                    break;
                case 158:
                    shift = 180;
                    break;
                case 159:
                    shift = 19;
                    break;
                case 160:
                    shift = 227;
                    break;
                case 161:
                    shift = 225;
                    break;
                case 162:
                    shift = 15;
                    break;
                case 163:
                    shift = 209;
                    break;
                case 164:
                    shift = 144;
                    break;
                case 165:
                    shift = 80;
                    break;
                case 166:
                    shift = 126;
                    break;
                case 167:
                    shift = 64;
                    break;
                case 168:
                    shift = 154;
                    break;
                case 169:
                    shift = 71;
                    break;
                case 170:
                    shift = 52;
                    break;
                case 171:
                    shift = 150;
                    break;
                case 172:
                    shift = 219;
                    break;
                case 173:
                    shift = 58;
                    break;
                case 174:
                    shift = 200;
                    break;
                case 175:
                    shift = 195;
                    break;
                case 176:
                    shift = 91;
                    break;
                case 177:
                    shift = 148;
                    break;
                case 178:
                    shift = 189;
                    break;
                case 179:
                    shift = 147;
                    break;
                case 180:
                    shift = 55;
                    break;
                case 181:
                    shift = 153;
                    break;
                case 182:
                    shift = 255;
                    break;
                case 183:
                    shift = 10;
                    break;
                case 184:
                    shift = 74;
                    break;
                case 185:
                    shift = 95;
                    break;
                case 186:
                    shift = 226;
                    break;
                case 187:
                    shift = 89;
                    break;
                case 188:
                    shift = 66;
                    break;
                case 189:
                    shift = 167;
                    break;
                case 190:
                    shift = 182;
                    break;
                case 191:
                    shift = 235;
                    break;
                case 192:
                    shift = 216;
                    break;
                case 193:
                    shift = 84;
                    break;
                case 194:
                    shift = 4;
                    break;
                case 195:
                    shift = 217;
                    break;
                case 196:
                    shift = 63;
                    break;
                case 197:
                    shift = 140;
                    break;
                case 198:
                    shift = 39;
                    break;
                case 199:
                    shift = 136;
                    break;
                case 200:
                    shift = 134;
                    break;
                case 201:
                    shift = 49;
                    break;
                case 202:
                    shift = 193;
                    break;
                case 203:
                    shift = 181;
                    break;
                case 204:
                    shift = 110;
                    break;
                case 205:
                    shift = 11;
                    break;
                case 206:
                    shift = 208;
                    break;
                case 207:
                    shift = 111;
                    break;
                case 208:
                    shift = 236;
                    break;
                case 209:
                    shift = 247;
                    break;
                case 210:
                    shift = 73;
                    break;
                case 211:
                    shift = 6;
                    break;
                case 212:
                    shift = 242;
                    break;
                case 213:
                    shift = 14;
                    break;
                case 214:
                    shift = 254;
                    break;
                case 215:
                    shift = 165;
                    break;
                case 216:
                    shift = 45;
                    break;
                case 217:
                    shift = 170;
                    break;
                case 218:
                    shift = 125;
                    break;
                case 219:
                    shift = 30;
                    break;
                case 220:
                    shift = 191;
                    break;
                case 221:
                    shift = 107;
                    break;
                case 222:
                    shift = 133;
                    break;
                case 223:
                    shift = 131;
                    break;
                case 224:
                    shift = 0;
                    break;
                case 225:
                    shift = 160;
                    break;
                case 226:
                    shift = 127;
                    break;
                case 227:
                    shift = 28;
                    break;
                case 228:
                    shift = 130;
                    break;
                case 229:
                    shift = 197;
                    break;
                case 230:
                    shift = 201;
                    break;
                case 231:
                    shift = 53;
                    break;
                case 232:
                    shift = 234;
                    break;
                case 233:
                    shift = 12;
                    break;
                case 234:
                    shift = 176;
                    break;
                case 235:
                    shift = 152;
                    break;
                case 236:
                    shift = 202;
                    break;
                case 237:
                    shift = 187;
                    break;
                case 238:
                    shift = 34;
                    break;
                case 239:
                    shift = 8;
                    break;
                case 240:
                    shift = 178;
                    break;
                case 241:
                    shift = 94;
                    break;
                case 242:
                    shift = 248;
                    break;
                case 243:
                    shift = 5;
                    break;
                case 244:
                    shift = 232;
                    break;
                case 245:
                    shift = 86;
                    break;
                case 246:
                    shift = 192;
                    break;
                case 247:
                    shift = 179;
                    break;
                case 248:
                    shift = 7;
                    break;
                case 249:
                    shift = 97;
                    break;
                case 250:
                    shift = 57;
                    break;
                case 251:
                    shift = 38;
                    break;
                case 252:
                    shift = 43;
                    break;
                case 253:
                    shift = 118;
                    break;
                case 254:
                    shift = 123;
                    break;
                default:
                    shift = 194;
            }

            char base = shift;
            int low = (seed ^ mask) & 255;
            int high = ((seed ^ mask) & '\uffff') >>> 8;
            int lowKey = low - base;
            if (lowKey < 0) {
                lowKey += 256;
            }

            int highKey = high - base;
            if (highKey < 0) {
                highKey += 256;
            }

            int index = 0;

            while (index < chars.length) {
                int parity = index % 2;
                int position = index;
                if (parity == 0) {
                    chars[position] = (char) (chars[position] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[index]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[index]) & 255;
                }

                ++index;
            }

            k[entry] = (new String(chars)).intern();
        }

        return k[entry];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
