package com.intellij.ide.c.S.c;

import com.intellij.S.J.S;
import com.intellij.ide.c.U.as;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class H extends V {
    @NotNull
    protected final com.intellij.ide.c.y s;
    protected final com.intellij.ide.c.S.e D;
    private boolean U;
    private static final String[] m;
    private static final String[] n;

    // Unpacks the string table read by d(int, int, int).
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        chunks:
        while (true) {
            int seed = 65;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int chunkSeed = seed;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (length <= pos) {
                            String value = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    m = decoded;
                                    n = new String[14];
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
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            seed = 34;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int charSeed = chunkSeed;
                    char[] target = chars;
                    int index = pos;
                    while (true) {
                        char current = target[index];
                        int mix;
                        switch (pos % 7) {
                            case 0:
                                mix = 33;
                                break;
                            case 1:
                                mix = 57;
                                break;
                            case 2:
                                mix = 120;
                                break;
                            case 3:
                                mix = 84;
                                break;
                            case 4:
                                mix = 45;
                                break;
                            case 5:
                                mix = 124;
                                break;
                            default:
                                mix = 78;
                                break;
                        }
                        target[index] = (char) (current ^ (charSeed ^ mix));
                        pos++;
                        if (chunkSeed != 0) {
                            state = 1;
                            break;
                        }
                        charSeed = chunkSeed;
                        target = chars;
                        index = chunkSeed;
                    }
                }
            }
        }
    }

    protected H(@NotNull com.intellij.ide.c.y owner, @NotNull long key, @NotNull com.intellij.ide.c.O node,
            @NotNull com.intellij.ide.c.S.e resolver, @NotNull com.intellij.ide.c.S.b hintObject) {
        long superKey = key ^ 0x60b1802e92d8L;
        int superHigh = (int) (superKey >>> 32);
        int superMid = (int) (superKey << 32 >>> 48);
        int superLow = (int) (superKey << 48 >>> 48);
        long callKey = key ^ 0x4f4e62ab6e84L;
        int callHigh = (int) (callKey >>> 32);
        int callMid = (int) (callKey << 32 >>> 48);
        int callLow = (int) (callKey << 48 >>> 48);
        long setKey = key ^ 0x54cbe65763b9L;
        long bindKey = key ^ 0x7684a5f47c96L;
        int bindHigh = (int) (bindKey >>> 32);
        int bindMid = (int) (bindKey << 32 >>> 48);
        int bindLow = (int) (bindKey << 48 >>> 48);
        long listenKey = key ^ 0xfa24a13d284L;
        long mapKey = key ^ 0x43fbaaf74f9aL;
        if (owner == null) {
            s(0);
        }
        if (node == null) {
            s(1);
        }
        if (resolver == null) {
            s(2);
        }
        if (hintObject == null) {
            s(3);
        }
        super(superHigh, (short) superMid, hintObject, superLow);
        try {
            this.s = owner;
            D = resolver;
            Object[] args = as.a(callHigh, (short) callMid, callLow, as.c(-7324157036765645088L, key).get(null), null);
            Method method = as.d(-7338822572761011445L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(callHigh, (short) callMid, callLow, as.c(-7338597947991273357L, key).get(null), null);
            method = as.d(-7338822572761011445L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7326523052155517198L, key).get(null), null, setKey);
            method = as.d(-7290909671547554077L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7339829012262153455L, key).get(null), as.c(-7338597947991273357L, key).get(null), bindHigh,
                    as.c(-7324157036765645088L, key).get(null), (BiFunction<n, n, n>) (previous, current) -> {
                try {
                    long fieldKey = 121676210342740L;
                    boolean flag = z.c();
                    if (flag) {
                        return current;
                    }
                    if (current != null) {
                        as.c(-8134864002446472667L, fieldKey).setBoolean(this, true);
                        return current;
                    }
                    as.c(-8134864002446472667L, fieldKey).setBoolean(this, false);
                    return previous;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, (short) bindMid, bindLow);
            method = as.d(-7332341427144984011L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(listenKey, as.c(-7339829012262153455L, key).get(null), (Consumer<n>) value -> {
                try {
                    long fieldKey = 116790997824717L;
                    long stateKey = fieldKey ^ 0x438c8fc5c2aeL;
                    int stateHigh = (int) (stateKey >>> 32);
                    int stateMid = (int) (stateKey << 32 >>> 48);
                    int stateLow = (int) (stateKey << 48 >>> 48);
                    if (value != null) {
                        return;
                    }
                    z state;
                    if (as.c(3495405580718929340L, fieldKey).getBoolean(this)) {
                        state = (z) as.c(3923006051460930250L, fieldKey).get(null);
                    } else {
                        state = (z) as.c(3891704702009572441L, fieldKey).get(null);
                    }
                    Object[] callArgs = as.a(stateHigh, (short) stateMid, stateLow, state, null);
                    Method call = as.d(3894856124189935393L, fieldKey);
                    try {
                        call.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = as.d(-7319480808600873714L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7326346673650630455L, key).get(null), as.c(-7325001641964479886L, key).get(null),
                    (Function<com.intellij.ide.c.O, Sv>) this::S, mapKey);
            method = as.d(-7336228358084435397L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7325101805067789657L, key).get(null), null, setKey);
            method = as.d(-7290909671547554077L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(listenKey, as.c(-7326346673650630455L, key).get(null), (Consumer<Sv>) value -> {
                try {
                    long fieldKey = 96070997022382L;
                    long checkKey = fieldKey ^ 0x3764535aa1c5L;
                    long readKey = fieldKey ^ 0x6264da3038f9L;
                    int readHigh = (int) (readKey >>> 32);
                    int readMid = (int) (readKey << 32 >>> 48);
                    int readLow = (int) (readKey << 48 >>> 48);
                    long notifyKey = fieldKey ^ 0x6551cb6f6df0L;
                    boolean flag = z.c();
                    Object current = value;
                    if (!flag) {
                        Object[] callArgs = as.a(checkKey);
                        Method call = as.d(-7775301766848571790L, fieldKey);
                        boolean handled;
                        try {
                            handled = (Boolean) call.invoke(current, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handled) {
                            return;
                        }
                        callArgs = as.a(readHigh, (short) readMid, readLow);
                        call = as.d(-7774509062562676236L, fieldKey);
                        try {
                            current = call.invoke(value, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (current != null) {
                        Object[] callArgs = as.a(as.c(-7777378809763556114L, fieldKey).get(null), null, notifyKey);
                        Method call = as.d(-7739350393338283862L, fieldKey);
                        try {
                            call.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = as.d(-7319480808600873714L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7139956069826924634L, key).get(null), as.c(-7325101805067789657L, key).get(null),
                    (Function<S, Runnable>) item -> {
                try {
                    return item != null ? (() -> {
                        try {
                            long fieldKey = 17715220225046L;
                            Object[] callArgs = as.a(fieldKey ^ 0x4d93b628b2e3L);
                            Method call = as.d(-7468689263046736726L, fieldKey);
                            try {
                                call.invoke(this, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }) : null;
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }, mapKey);
            method = as.d(-7336228358084435397L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7325001641964479886L, key).get(null), node, setKey);
            method = as.d(-7290909671547554077L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(-7333214425076628072L, key).get(null), as.c(-7325001641964479886L, key).get(null),
                    (Function<com.intellij.ide.c.O, String>) target -> {
                try {
                    long fieldKey = 135532003707537L;
                    Object[] callArgs = as.a(fieldKey ^ 0x230d80729cd6L, target, resolver);
                    Method call = as.d(-3540176274756153480L, fieldKey);
                    try {
                        return (String) call.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, mapKey);
            method = as.d(-7336228358084435397L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected final Sv<S> S(@NotNull com.intellij.ide.c.O node) {
        try {
            long key = 137066391792633L;
            long lookupKey = key ^ 0x4cd333734b5aL;
            boolean flag = z.c();
            if (!flag && node == null) {
                Object[] args = as.a(4);
                Method method = as.d(-1173616127366130695L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = as.a(lookupKey, node, as.c(-1635742796076973750L, key).get(this));
            Method method = as.d(-1721529670713530317L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(value);
            method = as.d(-1634974292066288537L, key);
            try {
                return (Sv) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public static S S(@NotNull long key, @NotNull com.intellij.ide.c.O node, @NotNull com.intellij.ide.c.S.e resolver) {
        try {
            long lookupKey = key ^ 0x2ecf949cc6cbL;
            boolean flag = z.c();
            try {
                if (node == null) {
                    Object[] args = as.a(5);
                    Method method = as.d(-6562810588053940061L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object result = resolver;
            if (!flag) {
                if (result == null) {
                    Object[] args = as.a(6);
                    Method method = as.d(-6562810588053940061L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = as.a(node, lookupKey);
                Method method = as.d(-6717490218106948271L, key);
                Object agent;
                try {
                    agent = method.invoke(resolver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = as.a(agent);
                method = as.d(-6757564442505205112L, key);
                Object wrapped;
                try {
                    wrapped = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = as.a((Function<com.intellij.ide.c.Z, S>) entry -> {
                    try {
                        long fieldKey = 128282921162079L;
                        Object[] callArgs = as.a(fieldKey ^ 0x78a874269a88L);
                        Method call = as.d(6120566819505562125L, fieldKey);
                        try {
                            return (S) call.invoke(entry, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                method = as.d(-6757504167194375417L, key);
                Object mapped;
                try {
                    mapped = method.invoke(wrapped, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = as.a(null);
                method = as.d(-6739194378832304351L, key);
                try {
                    result = method.invoke(mapped, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (S) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected static String S_5(long key, com.intellij.ide.c.@NotNull O node, @NotNull com.intellij.ide.c.S.e resolver) {
        try {
            boolean flag = z.S();
            Object result = resolver;
            if (key >= 0L) {
                if (flag && result == null) {
                    Object[] args = as.a(7);
                    Method method = as.d(5911078661341490759L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = as.a(node);
                Method method = as.d(6070571647003642270L, key);
                try {
                    result = method.invoke(resolver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void l(long key) {
        try {
            long readKey = key ^ 0x463ca848ce43L;
            long setKey = key ^ 0x6fbe9d89d5abL;
            Object first = as.c(3189021262499165915L, key).get(null);
            Object[] args = as.a(readKey, as.c(3191426793991187637L, key).get(null));
            Method method = as.d(3199504159477229483L, key);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a((S) current);
            method = as.d(3189470671741253995L, key);
            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(first, converted, setKey);
            method = as.d(3225500086019293425L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = as.a(as.c(3191426793991187637L, key).get(null), null, setKey);
            method = as.d(3225500086019293425L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    boolean c(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long readKey = key ^ 0x2b0b64828046L;
            long ownerKey = key ^ 0x76ec5f854709L;
            Object[] args = as.a(readKey, as.c(7083893462056641125L, key).get(null));
            Method method = as.d(7089652226268604846L, key);
            Object value;
            try {
                value = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.c.O current = (com.intellij.ide.c.O) value;
            Object source = as.c(7081312857151769155L, key).get(this);
            args = as.a(ownerKey);
            method = as.d(7103394351674692714L, key);
            com.intellij.ide.c.O expected;
            try {
                expected = (com.intellij.ide.c.O) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return current.equals(expected);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean J(long key) {
        try {
            long checkKey = key ^ 0x25e69b79e18aL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            boolean flag = z.c();
            Object[] args = as.a(checkHigh, (short) checkMid, checkLow);
            Method method = as.d(-8949705401486267752L, key);
            boolean valid;
            try {
                valid = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && !flag) {
                if (!valid) {
                    return false;
                }
                Object target = as.c(-8949606024649616107L, key).get(this);
                args = as.d();
                method = as.d(-8944867444073922005L, key);
                try {
                    valid = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return valid;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    void S(@NotNull com.intellij.ide.c.s.t event, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x5178cf067482L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long sendKey = key ^ 0x53f19e45ef2cL;
            boolean flag = z.c();
            try {
                if (event == null) {
                    Object[] args = as.a(8);
                    Method method = as.d(1170204938215091314L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            if (keyMid < 0) {
                return;
            }
            if (!flag) {
                Object[] args = as.a(checkHigh, (short) checkMid, checkLow);
                Method method = as.d(1640496382001004432L, key);
                boolean valid;
                try {
                    valid = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!valid) {
                    return;
                }
            }
            Object[] args = as.a(as.c(1646293798578908523L, key).get(null), event, sendKey);
            Method method = as.d(1604543097375570550L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reports a null value passed for a @NotNull parameter.
    private static void s(int i) {
        long key = 69400559473699L;
        boolean flag = z.S();
        String format = d(1817023410 + (char) -27235, -1817023410 + -(char) -14549, (int) key);
        Object[] args = new Object[3];
        if (flag) {
            switch (i) {
                case 1:
                    args[0] = d(1817023410 + (char) -27237, -1817023410 + -(char) -23177, (int) key);
                    break;
                case 2:
                    args[0] = d(1817023410 + (char) -27238, -1817023410 + -(char) -20790, (int) key);
                    break;
                case 3:
                    args[0] = d(1817023410 + (char) -27239, -1817023410 + -(char) -29691, (int) key);
                    break;
                case 4:
                case 5:
                    args[0] = d(1817023410 + (char) -27240, -1817023410 + -(char) -8083, (int) key);
                    break;
                case 6:
                case 7:
                    args[0] = d(1817023410 + (char) -27241, 1817023410 + (char) -10476, (int) key);
                    break;
                case 8:
                    args[0] = d(1817023410 + (char) -27242, 1817023410 + (char) -6249, (int) key);
                    break;
                default:
                    args[0] = d(1817023410 + (char) -27236, 1817023410 + (char) -6665, (int) key);
                    break;
            }
        }
        args[1] = d(1817023410 + (char) -27243, -1817023410 - 29128, (int) key);
        if (flag) {
            switch (i) {
                case 4:
                    args[2] = d(1817023410 + (char) -27245, 1817023410 + (char) -23908, (int) key);
                    break;
                case 5:
                case 6:
                    args[2] = d(1817023410 + (char) -27246, 1817023410 + (char) -5716, (int) key);
                    break;
                case 7:
                    args[2] = d(1817023410 + (char) -27247, -1817023410 - 29647, (int) key);
                    break;
                case 8:
                    args[2] = d(1817023410 + (char) -27248, -1817023410 + -(char) -31337, (int) key);
                    break;
                default:
                    args[2] = d(1817023410 + (char) -27244, -1817023410 + -(char) -30677, (int) key);
                    break;
            }
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by index and key, caching the result.
    private static String d(int index, int mask, int key) {
        int slot = (index ^ key ^ 0xfffffd6c) & 0xffff;
        if (n[slot] == null) {
            char[] chars = m[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 208;
                    break;
                case 1:
                    shift = 113;
                    break;
                case 2:
                    shift = 38;
                    break;
                case 3:
                    shift = 147;
                    break;
                case 4:
                    shift = 65;
                    break;
                case 5:
                    shift = 153;
                    break;
                case 6:
                    shift = 67;
                    break;
                case 7:
                    shift = 228;
                    break;
                case 8:
                    shift = 239;
                    break;
                case 9:
                    shift = 5;
                    break;
                case 10:
                    shift = 60;
                    break;
                case 11:
                    shift = 189;
                    break;
                case 12:
                    shift = 171;
                    break;
                case 13:
                    shift = 98;
                    break;
                case 14:
                    shift = 221;
                    break;
                case 15:
                    shift = 115;
                    break;
                case 16:
                    shift = 193;
                    break;
                case 17:
                    shift = 250;
                    break;
                case 18:
                    shift = 246;
                    break;
                case 19:
                    shift = 11;
                    break;
                case 20:
                    shift = 174;
                    break;
                case 21:
                    shift = 199;
                    break;
                case 22:
                    shift = 166;
                    break;
                case 23:
                    shift = 85;
                    break;
                case 24:
                    shift = 219;
                    break;
                case 25:
                    shift = 43;
                    break;
                case 26:
                    shift = 175;
                    break;
                case 27:
                    shift = 127;
                    break;
                case 28:
                    shift = 143;
                    break;
                case 29:
                    shift = 83;
                    break;
                case 30:
                    shift = 215;
                    break;
                case 31:
                    shift = 176;
                    break;
                case 32:
                    shift = 62;
                    break;
                case 33:
                    shift = 222;
                    break;
                case 34:
                    shift = 58;
                    break;
                case 35:
                    shift = 225;
                    break;
                case 36:
                    shift = 77;
                    break;
                case 37:
                    shift = 129;
                    break;
                case 38:
                    shift = 34;
                    break;
                case 39:
                    shift = 56;
                    break;
                case 40:
                    shift = 210;
                    break;
                case 41:
                    shift = 182;
                    break;
                case 42:
                    shift = 35;
                    break;
                case 43:
                    shift = 155;
                    break;
                case 44:
                    shift = 249;
                    break;
                case 45:
                    shift = 29;
                    break;
                case 46:
                    shift = 178;
                    break;
                case 47:
                    shift = 49;
                    break;
                case 48:
                    shift = 248;
                    break;
                case 49:
                    shift = 144;
                    break;
                case 50:
                    shift = 57;
                    break;
                case 51:
                    shift = 63;
                    break;
                case 52:
                    shift = 13;
                    break;
                case 53:
                    shift = 6;
                    break;
                case 54:
                    shift = 91;
                    break;
                case 55:
                    shift = 149;
                    break;
                case 56:
                    shift = 230;
                    break;
                case 57:
                    shift = 44;
                    break;
                case 58:
                    shift = 42;
                    break;
                case 59:
                    shift = 27;
                    break;
                case 60:
                    shift = 28;
                    break;
                case 61:
                    shift = 255;
                    break;
                case 62:
                    shift = 2;
                    break;
                case 63:
                    shift = 200;
                    break;
                case 64:
                    shift = 223;
                    break;
                case 65:
                    shift = 204;
                    break;
                case 66:
                    shift = 183;
                    break;
                case 67:
                    shift = 251;
                    break;
                case 68:
                    shift = 142;
                    break;
                case 69:
                    shift = 191;
                    break;
                case 70:
                    shift = 9;
                    break;
                case 71:
                    shift = 107;
                    break;
                case 72:
                    shift = 51;
                    break;
                case 73:
                    shift = 45;
                    break;
                case 74:
                    shift = 245;
                    break;
                case 75:
                    shift = 47;
                    break;
                case 76:
                    shift = 220;
                    break;
                case 77:
                    shift = 188;
                    break;
                case 78:
                    shift = 64;
                    break;
                case 79:
                    shift = 145;
                    break;
                case 80:
                    shift = 41;
                    break;
                case 81:
                    shift = 21;
                    break;
                case 82:
                    shift = 114;
                    break;
                case 83:
                    shift = 50;
                    break;
                case 84:
                    shift = 217;
                    break;
                case 85:
                    shift = 15;
                    break;
                case 86:
                    shift = 132;
                    break;
                case 87:
                    shift = 233;
                    break;
                case 88:
                    shift = 76;
                    break;
                case 89:
                    shift = 211;
                    break;
                case 90:
                    shift = 177;
                    break;
                case 91:
                    shift = 54;
                    break;
                case 92:
                    shift = 120;
                    break;
                case 93:
                    shift = 102;
                    break;
                case 94:
                    shift = 23;
                    break;
                case 95:
                    shift = 70;
                    break;
                case 96:
                    shift = 88;
                    break;
                case 97:
                    shift = 180;
                    break;
                case 98:
                    shift = 126;
                    break;
                case 99:
                    shift = 105;
                    break;
                case 100:
                    shift = 84;
                    break;
                case 101:
                    shift = 26;
                    break;
                case 102:
                    shift = 108;
                    break;
                case 103:
                    shift = 17;
                    break;
                case 104:
                    shift = 214;
                    break;
                case 105:
                    shift = 131;
                    break;
                case 106:
                    shift = 80;
                    break;
                case 107:
                    shift = 207;
                    break;
                case 108:
                    shift = 197;
                    break;
                case 109:
                    shift = 185;
                    break;
                case 110:
                    shift = 227;
                    break;
                case 111:
                    shift = 213;
                    break;
                case 112:
                    shift = 172;
                    break;
                case 113:
                    shift = 151;
                    break;
                case 114:
                    shift = 92;
                    break;
                case 115:
                    shift = 93;
                    break;
                case 116:
                    shift = 109;
                    break;
                case 117:
                    shift = 61;
                    break;
                case 118:
                    shift = 194;
                    break;
                case 119:
                    shift = 212;
                    break;
                case 120:
                    shift = 138;
                    break;
                case 121:
                    shift = 90;
                    break;
                case 122:
                    shift = 236;
                    break;
                case 123:
                    shift = 168;
                    break;
                case 124:
                    shift = 122;
                    break;
                case 125:
                    shift = 4;
                    break;
                case 126:
                    shift = 135;
                    break;
                case 127:
                    shift = 170;
                    break;
                case 128:
                    shift = 224;
                    break;
                case 129:
                    shift = 201;
                    break;
                case 130:
                    shift = 173;
                    break;
                case 131:
                    shift = 124;
                    break;
                case 132:
                    shift = 14;
                    break;
                case 133:
                    shift = 86;
                    break;
                case 134:
                    shift = 59;
                    break;
                case 135:
                    shift = 181;
                    break;
                case 136:
                    shift = 192;
                    break;
                case 137:
                    shift = 229;
                    break;
                case 138:
                    shift = 40;
                    break;
                case 139:
                    shift = 164;
                    break;
                case 140:
                    shift = 146;
                    break;
                case 141:
                    shift = 116;
                    break;
                case 142:
                    shift = 78;
                    break;
                case 143:
                    shift = 195;
                    break;
                case 144:
                    shift = 33;
                    break;
                case 145:
                    shift = 69;
                    break;
                case 146:
                    shift = 19;
                    break;
                case 147:
                    shift = 235;
                    break;
                case 148:
                    shift = 66;
                    break;
                case 149:
                    shift = 118;
                    break;
                case 150:
                    shift = 203;
                    break;
                case 151:
                    shift = 32;
                    break;
                case 152:
                    shift = 243;
                    break;
                case 153:
                    shift = 140;
                    break;
                case 154:
                    shift = 141;
                    break;
                case 155:
                    shift = 159;
                    break;
                case 156:
                    shift = 198;
                    break;
                case 157:
                    shift = 101;
                    break;
                case 158:
                    shift = 123;
                    break;
                case 159:
                    shift = 133;
                    break;
                case 160:
                    shift = 110;
                    break;
                case 161:
                    shift = 99;
                    break;
                case 162:
                    shift = 55;
                    break;
                case 163:
                    shift = 158;
                    break;
                case 164:
                    shift = 3;
                    break;
                case 165:
                    shift = 163;
                    break;
                case 166:
                    shift = 152;
                    break;
                case 167:
                    shift = 202;
                    break;
                case 168:
                    shift = 136;
                    break;
                case 169:
                    shift = 244;
                    break;
                case 170:
                    shift = 218;
                    break;
                case 171:
                    shift = 82;
                    break;
                case 172:
                    shift = 150;
                    break;
                case 173:
                    shift = 165;
                    break;
                case 174:
                    shift = 187;
                    break;
                case 175:
                    shift = 206;
                    break;
                case 176:
                    shift = 100;
                    break;
                case 177:
                    shift = 190;
                    break;
                case 178:
                    shift = 97;
                    break;
                case 179:
                    shift = 71;
                    break;
                case 180:
                    shift = 254;
                    break;
                case 181:
                    shift = 75;
                    break;
                case 182:
                    shift = 8;
                    break;
                case 183:
                    shift = 156;
                    break;
                case 184:
                    shift = 104;
                    break;
                case 185:
                    shift = 139;
                    break;
                case 186:
                    shift = 94;
                    break;
                case 187:
                    shift = 117;
                    break;
                case 188:
                    shift = 46;
                    break;
                case 189:
                    shift = 24;
                    break;
                case 190:
                    shift = 167;
                    break;
                case 191:
                    shift = 137;
                    break;
                case 192:
                    shift = 39;
                    break;
                case 193:
                    shift = 36;
                    break;
                case 194:
                    shift = 12;
                    break;
                case 195:
                    shift = 20;
                    break;
                case 196:
                    shift = 25;
                    break;
                case 197:
                    shift = 79;
                    break;
                case 198:
                    shift = 242;
                    break;
                case 199:
                    shift = 231;
                    break;
                case 200:
                    shift = 226;
                    break;
                case 201:
                    shift = 237;
                    break;
                case 202:
                    shift = 148;
                    break;
                case 203:
                    shift = 169;
                    break;
                case 204:
                    shift = 52;
                    break;
                case 205:
                    shift = 125;
                    break;
                case 206:
                    shift = 179;
                    break;
                case 207:
                    shift = 87;
                    break;
                case 208:
                    shift = 103;
                    break;
                case 209:
                    shift = 112;
                    break;
                case 210:
                    shift = 121;
                    break;
                case 211:
                    shift = 73;
                    break;
                case 212:
                    shift = 247;
                    break;
                case 213:
                    shift = 18;
                    break;
                case 214:
                    shift = 186;
                    break;
                case 215:
                    shift = 0;
                    break;
                case 216:
                    shift = 196;
                    break;
                case 217:
                    shift = 111;
                    break;
                case 218:
                    shift = 81;
                    break;
                case 219:
                    shift = 134;
                    break;
                case 220:
                    shift = 209;
                    break;
                case 221:
                    shift = 72;
                    break;
                case 222:
                    shift = 161;
                    break;
                case 223:
                    shift = 31;
                    break;
                case 224:
                    shift = 232;
                    break;
                case 225:
                    shift = 7;
                    break;
                case 226:
                    shift = 106;
                    break;
                case 227:
                    shift = 162;
                    break;
                case 228:
                    shift = 154;
                    break;
                case 229:
                    shift = 22;
                    break;
                case 230:
                    shift = 89;
                    break;
                case 231:
                    shift = 234;
                    break;
                case 232:
                    shift = 48;
                    break;
                case 233:
                    shift = 16;
                    break;
                case 234:
                    shift = 240;
                    break;
                case 235:
                    shift = 95;
                    break;
                case 236:
                    shift = 119;
                    break;
                case 237:
                    shift = 252;
                    break;
                case 238:
                    shift = 37;
                    break;
                case 239:
                    shift = 160;
                    break;
                case 240:
                    shift = 30;
                    break;
                case 241:
                    shift = 241;
                    break;
                case 242:
                    shift = 157;
                    break;
                case 243:
                    shift = 130;
                    break;
                case 244:
                    shift = 216;
                    break;
                case 245:
                    shift = 68;
                    break;
                case 246:
                    shift = 205;
                    break;
                case 247:
                    shift = 128;
                    break;
                case 248:
                    shift = 253;
                    break;
                case 249:
                    shift = 96;
                    break;
                case 250:
                    shift = 74;
                    break;
                case 251:
                    shift = 184;
                    break;
                case 252:
                    shift = 53;
                    break;
                case 253:
                    shift = 10;
                    break;
                case 254:
                    shift = 1;
                    break;
                default:
                    shift = 238;
                    break;
            }
            int combined;
            int evenKey = ((combined = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            n[slot] = new String(chars).intern();
        }
        return n[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
