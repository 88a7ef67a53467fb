package com.intellij.ide.license;

import com.intellij.ide.Prefs;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.beaninfo.ModuleDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountController {
    private static final Charset charset;
    private static final byte[] keyBytes;
    @NotNull
    private final AccountInfo accountInfo;
    @NotNull
    private final Map<@NotNull String, @NotNull String> properties;
    @NotNull
    private volatile AccountSession session;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Decodes the string table before any other static field is set.
    static {
        try {
            long seed = 42742782644830L;
            String[] parts = new String[25];
            int partIndex = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            char chunkSize = '\u0007';
            int pos = -1;
            outer: while (true) {
                int mode = 52;
                pos++;
                String chunk = source.substring(pos, pos + chunkSize);
                int phase = -1;
                while (true) {
                    int phase1 = phase;
                    int phase2 = phase;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int remaining = charCount;
                    char[] chars1 = chars;
                    int mode1 = mode;
                    int more;
                    if (charCount <= 1) {
                        more = 0;
                    } else {
                        more = 1;
                    }
                    while (true) {
                        if (more != 0) {
                            int remaining1 = remaining;
                            char[] chars2 = chars1;
                            int mode2 = mode1;
                            remaining = remaining1;
                            if (remaining1 <= charIndex) {
                                String decoded = new String(chars1).intern();
                                int remaining2 = remaining;
                                switch (phase1) {
                                    case 0:
                                        parts[partIndex++] = decoded;
                                        if ((pos += chunkSize) < sourceLength) {
                                            chunkSize = source.charAt(pos);
                                            break;
                                        }
                                        stringTable = parts;
                                        stringCache = new String[25];
                                        charset = StandardCharsets.UTF_8;
                                        keyBytes = lookupString(-731894880 - -8201, 731894880 - 2696, (int) seed)
                                                .getBytes((Charset) ReflectionHelper.getField(5872010039197878606L, seed).get(null));
                                        break outer;
                                    default:
                                        parts[partIndex++] = decoded;
                                        if ((pos += chunkSize) < sourceLength) {
                                            chunkSize = source.charAt(pos);
                                            continue outer;
                                        }
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkSize = '\u0019';
                                        pos = -1;
                                        break;
                                }
                                mode = 88;
                                pos++;
                                chunk = source.substring(pos, pos + chunkSize);
                                phase = 0;
                                break;
                            }
                            more = 0;
                            continue;
                        }
                        int mode3 = mode1;
                        char[] chars3 = chars1;
                        int index = charIndex;
                        while (true) {
                            char[] chars4 = chars3;
                            int index1 = index;
                            int mode4 = mode3;
                            char current = chars3[index];
                            int mask;
                            switch (charIndex % 7) {
                                case 0:
                                    mask = 127;
                                    break;
                                case 1:
                                    mask = 79;
                                    break;
                                case 2:
                                    mask = 79;
                                    break;
                                case 3:
                                    mask = 53;
                                    break;
                                case 4:
                                    mask = 50;
                                    break;
                                case 5:
                                    mask = 84;
                                    break;
                                default:
                                    mask = 23;
                                    break;
                            }
                            chars4[index1] = (char) (current ^ (mode4 ^ mask));
                            charIndex++;
                            if (mode1 != 0) {
                                more = 1;
                                break;
                            }
                            mode3 = mode1;
                            chars3 = chars1;
                            index = mode1;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static AccountSession loadSession(long key) {
        try {
            long key1 = key ^ 0x36c6ec8f2d28L;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            long key3 = key ^ 0x4092c7767aafL;
            long key4 = key ^ 0x5fa28d1a3c2cL;
            long key5 = key ^ 0x2f36fc2dadd6L;
            long key6 = key5 >>> 8;
            int low1 = (int) (key5 << 56 >>> 56);
            long key7 = key ^ 0x50ad7e6162abL;
            long key8 = key7 >>> 8;
            int low2 = (int) (key7 << 56 >>> 56);
            long key9 = key ^ 0x30b6359e1a64L;
            long key10 = key9 >>> 8;
            int low3 = (int) (key9 << 56 >>> 56);
            Object[] args = ReflectionHelper.args(key2, (byte) low);
            Method method = ReflectionHelper.getMethod(-5469659996418226319L, key);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String text1 = text;
            Object o = text1;
            IllegalArgumentException e;
            block: {
                if (key >= 0L) {
                    if (o != null) {
                        Object[] args1 = ReflectionHelper.args(key3, text1);
                        Method method1 = ReflectionHelper.getMethod(-5470142794041713056L, key);
                        AccountSession session;
                        try {
                            session = (AccountSession) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        try {
                            o = session;
                            if (key <= 0L) {
                                break block;
                            }
                            if (o != null) {
                                return new AccountSessionImpl(key4, session);
                            }
                        } catch (IllegalArgumentException e1) {
                            throw unwrapError(e1);
                        }
                    }
                    try {
                        Object[] args1 = ReflectionHelper.args(key6, (byte) low1);
                        Method method1 = ReflectionHelper.getMethod(-5470044099425288503L, key);
                        try {
                            o = method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                        throw unwrapError(e);
                    }
                }
            }
            try {
                Object o1 = o;
                Object[] args1 = ReflectionHelper.args(key8, (byte) low2);
                Method method1 = ReflectionHelper.getMethod(-5469995351363931735L, key);
                Object o2;
                try {
                    o2 = method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(key10, o1, (byte) low3, o2);
                Method method2 = ReflectionHelper.getMethod(-5469937664025277813L, key);
                AccountSession session;
                try {
                    session = (AccountSession) method2.invoke(null, args2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key >= 0L && session == null) {
                    Object[] args3 = ReflectionHelper.args(1);
                    Method method3 = ReflectionHelper.getMethod(-5467416215580979360L, key);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return session;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw unwrapError(e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public AccountController(@NotNull long key, @NotNull AccountInfo info) {
        try {
            long key1 = key ^ 0x664133b1c10cL;
            if (info == null) {
                throwFormatted(0);
            }
            Object field = ReflectionHelper.getField(8438042104330976833L, key).get(null);
            ReflectionHelper.getField(8435895288729357426L, key).set(this, field);
            this.accountInfo = info;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] args = ReflectionHelper.args(lookupString(-1799722170 - -1149, -1799722170 - 2542, (int) key), build.getProductCode(),
                    lookupString(-1799722170 - -1148, -1799722170 - 15628, (int) key), build.asStringWithoutProductCodeAndSnapshot());
            Method method = ReflectionHelper.getMethod(8437932863525350414L, key);
            Map map;
            try {
                map = (Map) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            properties = map;
            Object[] args1 = ReflectionHelper.args(key1);
            Method method1 = ReflectionHelper.getMethod(8437615835079045291L, key);
            Object result;
            try {
                result = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.getField(8435895288729357426L, key).set(this, result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountInfo getAccountInfo(long key) {
        try {
            try {
                AccountInfo info = (AccountInfo) ReflectionHelper.getField(-6090415896696940607L, key).get(this);
                if (key > 0L && info == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.getMethod(-6089768307307261949L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return info;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean hasToken(long key) {
        try {
            try {
                Object o = ReflectionHelper.getField(3267426139859096632L, key).get(this);
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.getMethod(3452837910895378799L, key);
                try {
                    return (String) method.invoke(o, args) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountSession getSession(long key) {
        try {
            try {
                AccountSession session = (AccountSession) ReflectionHelper.getField(-7918936268694213766L, key).get(this);
                if (key >= 0L && session == null) {
                    Object[] args = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.getMethod(-7918549908322719388L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return session;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setSession(@NotNull long key, @NotNull AccountSession newSession) {
        try {
            long key1 = key ^ 0x1f19195e1e2bL;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            long key3 = key ^ 0x1f92e5274e9aL;
            String[] table = StringTables.getStrings();
            AccountSession session1;
            block: {
                inner: {
                    IllegalArgumentException e;
                    try {
                        session1 = newSession;
                        if (table != null) {
                            break block;
                        }
                        if (session1 != null) {
                            break inner;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw unwrapError(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw unwrapError(e);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(4);
                        Method method = ReflectionHelper.getMethod(-218723763847198839L, key);
                        try {
                            method.invoke(null, args);
                            break inner;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw unwrapError(e);
                }
                ReflectionHelper.getField(-218690256586848873L, key).set(this, newSession);
                session1 = newSession;
            }
            AccountSession session2 = session1;
            Object[] args = ReflectionHelper.args(key2, session2, (byte) low);
            Method method = ReflectionHelper.getMethod(-216649397371392169L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(data, key3);
            Method method1 = ReflectionHelper.getMethod(-216536084668142113L, key);
            try {
                method1.invoke(null, args1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture fetchAsync(long key) {
        try {
            try {
                Object[] args = ReflectionHelper.args((Supplier<List>) () -> {
                    try {
                        long key1 = 126245941621496L;
                        long key2 = key1 ^ 0x5880f6a9bb30L;
                        long key3 = key1 ^ 0x6d016e2602aL;
                        try {
                            Object[] args2 = ReflectionHelper.args(key2);
                            Method method2 = ReflectionHelper.getMethod(3525559315262232384L, key1);
                            Object o;
                            try {
                                o = method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] args3 = ReflectionHelper.args(key3);
                            Method method3 = ReflectionHelper.getMethod(3597672908554062028L, key1);
                            try {
                                return (List) method3.invoke(o, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            Object[] args2 = ReflectionHelper.noArgs();
                            Method method2 = ReflectionHelper.getMethod(3700594445328077831L, key1);
                            try {
                                return (List) method2.invoke(null, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method = ReflectionHelper.getMethod(-1288065182316571108L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && future == null) {
                    Object[] args1 = ReflectionHelper.args(5);
                    Method method1 = ReflectionHelper.getMethod(-1420970296475347144L, key);
                    try {
                        method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountResult getAccountAsync(long key) {
        try {
            long key1 = key ^ 0x2e87587d4727L;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            long key3 = key ^ 0x132327942ae2L;
            long key4 = key3 >>> 8;
            int low1 = (int) (key3 << 56 >>> 56);
            Object o = ReflectionHelper.getField(3213897955836466682L, key).get(this);
            Object[] args = ReflectionHelper.args(key2, (byte) low);
            Method method = ReflectionHelper.getMethod(3291531190652051675L, key);
            String text;
            try {
                text = (String) method.invoke(o, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object o1;
            InvocationTargetException e;
            block: {
                inner: {
                    AccountResult result;
                    IllegalArgumentException e1;
                    try {
                        o1 = text;
                        if (key < 0L) {
                            break block;
                        }
                        if (o1 != null) {
                            break inner;
                        }
                        Object[] args1 = ReflectionHelper.args(null);
                        Method method1 = ReflectionHelper.getMethod(3335685223729871848L, key);
                        try {
                            result = (AccountResult) method1.invoke(null, args1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (result != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw unwrapError(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrapError(e1);
                        }
                    }
                    try {
                        Object[] args1 = ReflectionHelper.args(6);
                        Method method1 = ReflectionHelper.getMethod(3214425070869043172L, key);
                        try {
                            method1.invoke(null, args1);
                            return result;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw unwrapError(e1);
                }
                Object[] args1 = ReflectionHelper.args((Supplier<AccountResult>) () -> {
                    try {
                        long key5 = 82217795710700L;
                        long key6 = key5 ^ 0x3a7f2275a9b0L;
                        long key7 = key6 >>> 8;
                        int low2 = (int) (key6 << 56 >>> 56);
                        long key8 = key5 ^ 0x507abb1b8ab7L;
                        try {
                            Object o3 = ReflectionHelper.getField(-1312777820922457741L, key5).get(this);
                            Object[] args3 = ReflectionHelper.args(key7, (byte) low2);
                            Method method3 = ReflectionHelper.getMethod(-1312553396819437955L, key5);
                            Object o4;
                            try {
                                o4 = method3.invoke(null, args3);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            Object[] args4 = ReflectionHelper.args(key8, o4, text);
                            Method method4 = ReflectionHelper.getMethod(-1311806578847290126L, key5);
                            try {
                                return (AccountResult) method4.invoke(o3, args4);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (Throwable e4) {
                            Object[] args3 = ReflectionHelper.args(null);
                            Method method3 = ReflectionHelper.getMethod(-1215983021171279171L, key5);
                            try {
                                return (AccountResult) method3.invoke(null, args3);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method1 = ReflectionHelper.getMethod(3369679968346707648L, key);
                try {
                    o1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) o1;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(key4, future, (byte) low1, (Supplier<String>) () -> null);
                Method method1 = ReflectionHelper.getMethod(3213963653717879596L, key);
                AccountResult result;
                try {
                    result = (AccountResult) method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] args2 = ReflectionHelper.args(7);
                    Method method2 = ReflectionHelper.getMethod(3214425070869043172L, key);
                    try {
                        method2.invoke(null, args2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e1) {
                throw unwrapError(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountResult signIn(@Nullable long key, @Nullable @NotNull String text, @NotNull AccountRequest request, Map map) {
        try {
            long key1 = key ^ 0x5c1fe6d4868fL;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            try {
                if (request == null) {
                    Object[] args = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.getMethod(-9153951419676296311L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args((Supplier<AccountTask>) () -> {
                try {
                    long key3 = 139436164883329L;
                    long key4 = key3 ^ 0x5480193b2a49L;
                    long key5 = key3 ^ 0xe68f3e7e4ddL;
                    long key6 = key5 >>> 8;
                    int low1 = (int) (key5 << 56 >>> 56);
                    long key7 = key3 ^ 0x4fbe628c73fbL;
                    long key8 = key3 ^ 0x69fd11ed3cf1L;
                    long key9 = key3 ^ 0x53f277494c8dL;
                    long key10 = key3 ^ 0x6ecd13a4d057L;
                    long key11 = key3 ^ 0x371598c0ae8cL;
                    long key12 = key3 ^ 0x1b708a48bf29L;
                    long key13 = key3 ^ 0x53b9948fa6ebL;
                    long key14 = key3 ^ 0x5fa7232933a3L;
                    long key15 = key3 ^ 0x61d89753658dL;
                    try {
                        Object[] args4 = ReflectionHelper.args(key4);
                        Method method4 = ReflectionHelper.getMethod(-6803741099923552711L, key3);
                        ModuleDescriptor descriptor3;
                        try {
                            descriptor3 = (ModuleDescriptor) method4.invoke(null, args4);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        ModuleDescriptor descriptor = descriptor3;
                        Object o2 = ReflectionHelper.getField(-6871042152030954466L, key3).get(this);
                        Object[] args5 = ReflectionHelper.args(key6, (byte) low1);
                        Method method5 = ReflectionHelper.getMethod(-6870826497749673200L, key3);
                        Object o3;
                        try {
                            o3 = method5.invoke(null, args5);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args6 = ReflectionHelper.args(key7);
                        Method method6 = ReflectionHelper.getMethod(-6870918736606988944L, key3);
                        Object o4;
                        try {
                            o4 = method6.invoke(descriptor, args6);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args7 = ReflectionHelper.args(key8);
                        Method method7 = ReflectionHelper.getMethod(-6803749518198129108L, key3);
                        Object o5;
                        try {
                            o5 = method7.invoke(descriptor, args7);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args8 = ReflectionHelper.args(key9);
                        Method method8 = ReflectionHelper.getMethod(-6871226547850995948L, key3);
                        Object o6;
                        try {
                            o6 = method8.invoke(descriptor, args8);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args9 = ReflectionHelper.args(key10);
                        Method method9 = ReflectionHelper.getMethod(-6871330921239996728L, key3);
                        Object o7;
                        try {
                            o7 = method9.invoke(descriptor, args9);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Consumer consumer = (Consumer<AccountEvent>) this::applyEvent;
                        Object[] args10 = ReflectionHelper.args(key11, map);
                        Method method10 = ReflectionHelper.getMethod(-6871132223433238231L, key3);
                        Object o8;
                        try {
                            o8 = method10.invoke(this, args10);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args11 = ReflectionHelper.args(o3, o4, key12, o5, o6, true, o7, text, consumer, request, o8);
                        Method method11 = ReflectionHelper.getMethod(-6871180617015254270L, key3);
                        AccountTask task;
                        try {
                            task = (AccountTask) method11.invoke(o2, args11);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        AccountTask task1 = task;
                        Object[] args12 = ReflectionHelper.args(key13);
                        Method method12 = ReflectionHelper.getMethod(-6870481716649692227L, key3);
                        try {
                            method12.invoke(task1, args12);
                            return task1;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable e1) {
                        Object[] args4 = ReflectionHelper.args(key14, e1);
                        Method method4 = ReflectionHelper.getMethod(-6870974003602471122L, key3);
                        AccountHandle handle;
                        try {
                            handle = (AccountHandle) method4.invoke(null, args4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        return new AccountTask<>(key15, handle, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionHelper.getMethod(-9030054600256865619L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(key2, future, (byte) low, (Supplier<AccountHandle>) AccountHandle::createDefault);
                Method method1 = ReflectionHelper.getMethod(-9153841296939530431L, key);
                Object o;
                try {
                    o = method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(o, (Function<AccountHandle, AccountHandle>) handle -> {
                    try {
                        long key3 = 118352546546281L;
                        long key4 = key3 ^ 0x620bb0a51a8cL;
                        Object[] args4 = ReflectionHelper.args((Function<AccountEvent, AccountSession>) event1 -> {
                            try {
                                long key5 = 123778304661988L;
                                long key6 = key5 ^ 0x4d1272cc6751L;
                                String[] table = StringTables.getStrings();
                                AccountEvent event2;
                                try {
                                    event2 = event1;
                                    if (table == null) {
                                        if (event2 == null) {
                                            return null;
                                        }
                                        event2 = event1;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    throw unwrapError(e2);
                                }
                                Object[] args5 = ReflectionHelper.args(key6);
                                Method method5 = ReflectionHelper.getMethod(6541570238254932741L, key5);
                                AccountEvent event3 = event2;
                                try {
                                    return (AccountSession) method5.invoke(event3, args5);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, key4 >>> 8, (byte) (int) (key4 << 56 >>> 56));
                        Method method4 = ReflectionHelper.getMethod(-4329874724105264702L, key3);
                        try {
                            return (AccountHandle) method4.invoke(handle, args4);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method method2 = ReflectionHelper.getMethod(-9031123023033951846L, key);
                AccountResult result;
                try {
                    result = (AccountResult) method2.invoke(null, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] args3 = ReflectionHelper.args(9);
                    Method method3 = ReflectionHelper.getMethod(-9153951419676296311L, key);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountResult signInWithSettings(@Nullable long key, @Nullable @NotNull String text, @NotNull AccountRequest request, Map map) {
        try {
            long key1 = key ^ 0x4ce04e9a09a7L;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            try {
                if (request == null) {
                    Object[] args = ReflectionHelper.args(10);
                    Method method = ReflectionHelper.getMethod(4411186450414126664L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args((Supplier<AccountTask>) () -> {
                try {
                    long key3 = 62258021029382L;
                    long key4 = key3 ^ 0x12ce8912dfceL;
                    long key5 = key3 ^ 0x482663ce115aL;
                    long key6 = key5 >>> 8;
                    int low1 = (int) (key5 << 56 >>> 56);
                    long key7 = key3 ^ 0x9f0f2a5867cL;
                    long key8 = key3 ^ 0x2fb381c4c976L;
                    long key9 = key3 ^ 0x15bce760b90aL;
                    long key10 = key3 ^ 0x2883838d25d0L;
                    long key11 = key3 ^ 0x715b08e95b0bL;
                    long key12 = key3 ^ 0x5d3e1a614aaeL;
                    long key13 = key3 ^ 0x5250c7e83668L;
                    long key14 = key3 ^ 0x19e9b300c624L;
                    long key15 = key3 ^ 0x2796077a900aL;
                    try {
                        Object[] args3 = ReflectionHelper.args(key4);
                        Method method3 = ReflectionHelper.getMethod(6058194491724870590L, key3);
                        ModuleDescriptor descriptor3;
                        try {
                            descriptor3 = (ModuleDescriptor) method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        ModuleDescriptor descriptor = descriptor3;
                        Object o1 = ReflectionHelper.getField(6134573255981033881L, key3).get(this);
                        Object[] args4 = ReflectionHelper.args(key6, (byte) low1);
                        Method method4 = ReflectionHelper.getMethod(6134656933973716631L, key3);
                        Object o2;
                        try {
                            o2 = method4.invoke(null, args4);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args5 = ReflectionHelper.args(key7);
                        Method method5 = ReflectionHelper.getMethod(6134696121649266935L, key3);
                        Object o3;
                        try {
                            o3 = method5.invoke(descriptor, args5);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args6 = ReflectionHelper.args(key8);
                        Method method6 = ReflectionHelper.getMethod(6058326193000237995L, key3);
                        Object o4;
                        try {
                            o4 = method6.invoke(descriptor, args6);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args7 = ReflectionHelper.args(key9);
                        Method method7 = ReflectionHelper.getMethod(6134810419794174611L, key3);
                        Object o5;
                        try {
                            o5 = method7.invoke(descriptor, args7);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args8 = ReflectionHelper.args(key10);
                        Method method8 = ReflectionHelper.getMethod(6134859956022469455L, key3);
                        Object o6;
                        try {
                            o6 = method8.invoke(descriptor, args8);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Consumer consumer = (Consumer<AccountEvent>) this::applyEvent;
                        Object[] args9 = ReflectionHelper.args(key11, map);
                        Method method9 = ReflectionHelper.getMethod(6134909756439817390L, key3);
                        Object o7;
                        try {
                            o7 = method9.invoke(this, args9);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args10 = ReflectionHelper.args(o2, o3, key12, o4, o5, false, o6, text, consumer, request, o7);
                        Method method10 = ReflectionHelper.getMethod(6135010917914007173L, key3);
                        Object o8;
                        try {
                            o8 = method10.invoke(o1, args10);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] args11 = ReflectionHelper.args((Function<AccountEvent, AccountSession>) event1 -> {
                            try {
                                long key16 = 134257557714808L;
                                long key17 = key16 ^ 0x479a552409cdL;
                                String[] table = StringTables.getStrings();
                                AccountEvent event2;
                                try {
                                    event2 = event1;
                                    if (table == null) {
                                        if (event2 == null) {
                                            return null;
                                        }
                                        event2 = event1;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw unwrapError(e3);
                                }
                                Object[] args12 = ReflectionHelper.args(key17);
                                Method method12 = ReflectionHelper.getMethod(3770737680503770521L, key16);
                                AccountEvent event3 = event2;
                                try {
                                    return (AccountSession) method12.invoke(event3, args12);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, key13);
                        Method method11 = ReflectionHelper.getMethod(6133951136264799576L, key3);
                        try {
                            return (AccountTask) method11.invoke(o8, args11);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable e1) {
                        Object[] args3 = ReflectionHelper.args(key14, e1);
                        Method method3 = ReflectionHelper.getMethod(6134504961355887273L, key3);
                        AccountHandle handle;
                        try {
                            handle = (AccountHandle) method3.invoke(null, args3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        return new AccountTask<>(key15, handle, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionHelper.getMethod(4571085680980985708L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(future, (Supplier<AccountTask>) () -> {
                    try {
                        long key3 = 63729895523246L;
                        long key4 = key3 ^ 0x26ffd18805a2L;
                        Object[] args3 = ReflectionHelper.noArgs();
                        Method method3 = ReflectionHelper.getMethod(-4574689618648308802L, key3);
                        AccountHandle handle;
                        try {
                            handle = (AccountHandle) method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        return new AccountTask<>(key4, handle, null);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, key2, (byte) low);
                Method method1 = ReflectionHelper.getMethod(4569121258041424366L, key);
                AccountResult result;
                try {
                    result = (AccountResult) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] args2 = ReflectionHelper.args(11);
                    Method method2 = ReflectionHelper.getMethod(4411186450414126664L, key);
                    try {
                        method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void applyEvent(AccountEvent event) {
        try {
            long key = 45752344459340L;
            long key1 = key ^ 0x141d9f1006f9L;
            long key2 = key ^ 0x4aa11665b67dL;
            try {
                if (event != null) {
                    Object[] args = ReflectionHelper.args(key1);
                    Method method = ReflectionHelper.getMethod(4278431152113418925L, key);
                    Object o;
                    try {
                        o = method.invoke(event, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(o, key2);
                    Method method1 = ReflectionHelper.getMethod(4278517946154448467L, key);
                    try {
                        method1.invoke(this, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void saveSession(AccountSession newSession, long key) {
        try {
            long key1 = key ^ 0x61671db571e5L;
            long key2 = key ^ 0x826cb6cf217L;
            long key3 = key ^ 0x4e973879e6afL;
            long key4 = key3 >>> 8;
            int low = (int) (key3 << 56 >>> 56);
            long key5 = key ^ 0x1e73cd22ffd6L;
            long key6 = key5 >>> 8;
            int low1 = (int) (key5 << 56 >>> 56);
            long key7 = key ^ 0x65aa382ec8baL;
            long key8 = key7 >>> 8;
            int low2 = (int) (key7 << 56 >>> 56);
            long key9 = key ^ 0x7f460b310883L;
            long key10 = key ^ 0x3d58fefc8effL;
            String[] table = StringTables.getStrings();
            AccountSession session1;
            block: {
                IllegalArgumentException e;
                try {
                    session1 = newSession;
                    if (table != null) {
                        break block;
                    }
                    if (session1 == null) {
                        return;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw unwrapError(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw unwrapError(e);
                    }
                }
                try {
                    Object[] args = ReflectionHelper.args(key1, newSession);
                    Method method = ReflectionHelper.getMethod(-8280301388901023509L, key);
                    try {
                        method.invoke(this, args);
                        session1 = newSession;
                        break block;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.getMethod(-8097291587501727451L, key);
            AccountSession session2 = session1;
            Object o;
            try {
                o = method.invoke(session2, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(key2);
            Method method1 = ReflectionHelper.getMethod(-8347583878745821185L, key);
            Object o1;
            try {
                o1 = method1.invoke(newSession, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(key4, (byte) low);
            Method method2 = ReflectionHelper.getMethod(-8348057161402973869L, key);
            Object o2;
            try {
                o2 = method2.invoke(newSession, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = ReflectionHelper.args(o, o1, key6, o2, (byte) low1);
            Method method3 = ReflectionHelper.getMethod(-8280374996870516564L, key);
            try {
                method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = ReflectionHelper.args(key8, (byte) low2);
            Method method4 = ReflectionHelper.getMethod(-8280161911272645425L, key);
            boolean flag;
            try {
                flag = (Boolean) method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                Object[] args5 = ReflectionHelper.args(key9);
                Method method5 = ReflectionHelper.getMethod(-8085331538136164027L, key);
                com.intellij.ide.license.Context context1;
                try {
                    context1 = (com.intellij.ide.license.Context) method5.invoke(null, args5);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.license.Context context2;
                Object[] args6;
                inner: {
                    try {
                        context2 = context1;
                        args6 = table;
                        if (key < 0L) {
                            break inner;
                        }
                        if (args6 == null) {
                            if (context2 == null) {
                                return;
                            }
                            context2 = context1;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrapError(e);
                    }
                    args6 = ReflectionHelper.args(key10);
                }
                Method method6 = ReflectionHelper.getMethod(-8106384082250651543L, key);
                com.intellij.ide.license.Context context3 = context2;
                Object[] args7 = args6;
                try {
                    method6.invoke(context3, args7);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void clearCredentials(long key) {
        try {
            long key1 = key ^ 0x2a1b97a24094L;
            long key2 = key1 >>> 8;
            int low = (int) (key1 << 56 >>> 56);
            long key3 = key ^ 0x5ebb26ed7deL;
            long key4 = key ^ 0x37059be7dbd1L;
            long key5 = key4 >>> 8;
            int low1 = (int) (key4 << 56 >>> 56);
            long key6 = key ^ 0x5483cb66d880L;
            long key7 = key ^ 0x21e7e36b0953L;
            long key8 = key ^ 0x36e9737e36b5L;
            Object o = ReflectionHelper.getField(3110029891809284681L, key).get(this);
            Object[] args = ReflectionHelper.args(key2, (byte) low);
            Method method = ReflectionHelper.getMethod(3035103654621226856L, key);
            String text;
            try {
                text = (String) method.invoke(o, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String text1 = text;
            Object[] args1 = ReflectionHelper.args(key3, ReflectionHelper.getField(3108234928191873146L, key).get(null));
            Method method1 = ReflectionHelper.getMethod(3111161941448074960L, key);
            try {
                method1.invoke(this, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(key5, (byte) low1);
            Method method2 = ReflectionHelper.getMethod(3108446617062952240L, key);
            String text2;
            try {
                text2 = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(text2);
            Object[] args3 = ReflectionHelper.args(key6);
            Method method3 = ReflectionHelper.getMethod(3108492730491998037L, key);
            String text3;
            try {
                text3 = (String) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(text3);
            Object[] args4 = ReflectionHelper.args(key7);
            Method method4 = ReflectionHelper.getMethod(3108600174189460295L, key);
            String text4;
            try {
                text4 = (String) method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(text4);
            Object o1 = ReflectionHelper.getField(3111528782241273749L, key).get(this);
            Object[] args5 = ReflectionHelper.args(text1, key8);
            Method method5 = ReflectionHelper.getMethod(3107491672368144143L, key);
            try {
                method5.invoke(o1, args5);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readPref(long key, byte b) {
        try {
            long key1 = key << 8 | (long) b << 56 >>> 56;
            long key2 = key1 ^ 0x4450a5c3ea61L;
            long key3 = key1 ^ 0x2332c72e7b11L;
            Object[] args = ReflectionHelper.args(key2);
            Method method = ReflectionHelper.getMethod(1856192748306644404L, key1);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(text, null), key3);
            Method method1 = ReflectionHelper.getMethod(1857614328222821015L, key1);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readLegacyPref(long key, byte b) {
        try {
            long key1 = key << 8 | (long) b << 56 >>> 56;
            long key2 = key1 ^ 0x584d770e264dL;
            long key3 = key2 >>> 8;
            int low = (int) (key2 << 56 >>> 56);
            long key4 = key1 ^ 0x5ca94562b46cL;
            Object[] args = ReflectionHelper.args(key3, (byte) low);
            Method method = ReflectionHelper.getMethod(-2972651789706022740L, key1);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(text, null), key4);
            Method method1 = ReflectionHelper.getMethod(-2973802953692322326L, key1);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readStoredPref(long key, byte b) {
        try {
            long key1 = key << 8 | (long) b << 56 >>> 56;
            long key2 = key1 ^ 0x28c49d6cbb4cL;
            long key3 = key1 ^ 0x3ac2d78cfbefL;
            Object[] args = ReflectionHelper.args(key2);
            Method method = ReflectionHelper.getMethod(-7404764136116057768L, key1);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(text, null), key3);
            Method method1 = ReflectionHelper.getMethod(-7405734646009877911L, key1);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void writePref(String name, String value, long key, String suffix, byte b) {
        try {
            long key1 = key << 8 | (long) b << 56 >>> 56;
            long key2 = key1 ^ 0x4dfaf91e823cL;
            long key3 = key2 >>> 8;
            int low = (int) (key2 << 56 >>> 56);
            long key4 = key1 ^ 0x62f6939a500L;
            long key5 = key4 >>> 8;
            int low1 = (int) (key4 << 56 >>> 56);
            long key6 = key1 ^ 0x2e7ca99f816dL;
            long key7 = key1 ^ 0x5b18819250beL;
            String[] table = StringTables.getStrings();
            Object[] args = ReflectionHelper.args(key3, (byte) low);
            Method method = ReflectionHelper.getMethod(8272568557866587357L, key1);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(key5, name, (byte) low1);
            Method method1 = ReflectionHelper.getMethod(8271854349983675768L, key1);
            String text1;
            try {
                text1 = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(text, text1);
            String[] table1 = table;
            IllegalArgumentException e;
            IllegalArgumentException e1;
            block: {
                IllegalArgumentException e2;
                inner: {
                    String text2;
                    String[] table2;
                    suffixCheck: {
                        pickSuffix: {
                            storeValue: {
                                IllegalArgumentException e3;
                                try {
                                    text2 = value;
                                    table2 = table1;
                                    if (b >= 0) {
                                        break suffixCheck;
                                    }
                                    if (table2 != null) {
                                        break pickSuffix;
                                    }
                                    if (text2 == null) {
                                        break storeValue;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw unwrapError(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        throw unwrapError(e3);
                                    }
                                }
                                try {
                                    Object[] args2 = ReflectionHelper.args(key6);
                                    Method method2 = ReflectionHelper.getMethod(8272812711078090424L, key1);
                                    String text3;
                                    try {
                                        text3 = (String) method2.invoke(null, args2);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] args3 = ReflectionHelper.args(key5, value, (byte) low1);
                                    Method method3 = ReflectionHelper.getMethod(8271854349983675768L, key1);
                                    String text4;
                                    try {
                                        text4 = (String) method3.invoke(null, args3);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Prefs.put(text3, text4);
                                    break storeValue;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                                throw unwrapError(e3);
                            }
                            text2 = suffix;
                        }
                        try {
                            table2 = table1;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            break inner;
                        }
                    }
                    removeEntry: {
                        readEntryKey: {
                            try {
                                if (table2 != null) {
                                    break removeEntry;
                                }
                                if (text2 == null) {
                                    break readEntryKey;
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                                break inner;
                            }
                            try {
                                try {
                                    Object[] args2 = ReflectionHelper.args(key7);
                                    Method method2 = ReflectionHelper.getMethod(8272705266844099242L, key1);
                                    String text3;
                                    try {
                                        text3 = (String) method2.invoke(null, args2);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    Object[] args3 = ReflectionHelper.args(key5, suffix, (byte) low1);
                                    Method method3 = ReflectionHelper.getMethod(8271854349983675768L, key1);
                                    String text4;
                                    try {
                                        text4 = (String) method3.invoke(null, args3);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    Prefs.put(text3, text4);
                                    if (table1 == null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break block;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw unwrapError(e1);
                            }
                        }
                        try {
                            Object[] args2 = ReflectionHelper.args(key7);
                            Method method2 = ReflectionHelper.getMethod(8272705266844099242L, key1);
                            try {
                                text2 = (String) method2.invoke(null, args2);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrapError(e1);
                        }
                    }
                    Prefs.remove(text2);
                    return;
                }
                try {
                    throw unwrapError(e2);
                } catch (IllegalArgumentException e3) {
                    e = e3;
                }
            }
            try {
                throw unwrapError(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw unwrapError(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String getPrefKey(long key, byte b) {
        return lookupString(-1369157220 - -(char) -26481, -1369157220 - -18840, (int) (key << 8 | (long) b << 56 >>> 56));
    }

    private static String getKeyName(long key) {
        return lookupString(-18480870 - 6047, -18480870 - 22829, (int) key);
    }

    private static String getSuffixKey(long key) {
        return lookupString(-689428200 - -3991, -689428200 - -20164, (int) key);
    }

    private static String decodeText(long key, String text, byte b) {
        try {
            long key1 = key << 8 | (long) b << 56 >>> 56;
            long key2 = key1 ^ 0x70bb9316b036L;
            String[] table = StringTables.getStrings();
            IllegalArgumentException e;
            try {
                String text1 = text;
                if (table != null) {
                    return text1;
                }
                if (text1 == null) {
                    text1 = null;
                    return text1;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw unwrapError(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw unwrapError(e);
                }
            }
            try {
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.getMethod(-2896031594669141888L, key1);
                Object o;
                try {
                    o = method.invoke(null, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] args1 = ReflectionHelper.args(key2, text.getBytes((Charset) ReflectionHelper.getField(-2898963861849157641L, key1).get(null)));
                Method method1 = ReflectionHelper.getMethod(-2899008759076983884L, key1);
                byte[] bytes;
                try {
                    bytes = (byte[]) method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(bytes);
                Method method2 = ReflectionHelper.getMethod(-2896022978598204532L, key1);
                byte[] bytes1;
                try {
                    bytes1 = (byte[]) method2.invoke(o, args2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                return new String(bytes1, (Charset) ReflectionHelper.getField(-2898963861849157641L, key1).get(null));
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw unwrapError(e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static String transformText(String text, long key) {
        try {
            long key1 = key ^ 0x3f8a315d052bL;
            try {
                if (text != null) {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.getMethod(6960104525078379313L, key);
                    Object o;
                    try {
                        o = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.getField(7122865623364991722L, key).get(null)));
                    Method method1 = ReflectionHelper.getMethod(6960243017794413411L, key);
                    byte[] bytes;
                    try {
                        bytes = (byte[]) method1.invoke(o, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args2 = ReflectionHelper.args(key1, bytes);
                    Method method2 = ReflectionHelper.getMethod(7122981386838073001L, key);
                    byte[] bytes1;
                    try {
                        bytes1 = (byte[]) method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new String(bytes1, (Charset) ReflectionHelper.getField(7122865623364991722L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // XORs the bytes in place with a repeating mask.
    private static byte[] xorBytes(long key, byte[] bytes) {
        try {
            byte[] mask = (byte[]) ReflectionHelper.getField(7492932973432352292L, key).get(null);
            int i = 0;
            byte[] bytes1;
            try {
                for (; i < bytes.length; i++) {
                    bytes1 = bytes;
                    if (key <= 0L) {
                        return bytes1;
                    }
                    bytes1[i] ^= mask[i % mask.length];
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            bytes1 = bytes;
            return bytes1;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Map resolveMap(long key, Map map) {
        try {
            String[] table = StringTables.getStrings();
            Map map1;
            block: {
                inner: {
                    IllegalArgumentException e;
                    try {
                        map1 = map;
                        if (key <= 0L || table != null) {
                            break block;
                        }
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.getMethod(931807803639908699L, key);
                        Map map2 = map1;
                        boolean flag;
                        try {
                            flag = (Boolean) method.invoke(map2, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!flag) {
                            break inner;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw unwrapError(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw unwrapError(e);
                        }
                    }
                    try {
                        map1 = (Map) ReflectionHelper.getField(1021190893719134159L, key).get(this);
                        break block;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw unwrapError(e);
                }
                HashMap map2 = new HashMap<>(map);
                try {
                    Object[] args = ReflectionHelper.args(ReflectionHelper.getField(1021190893719134159L, key).get(this));
                    Method method = ReflectionHelper.getMethod(1021091764642546676L, key);
                    try {
                        method.invoke(map2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(map2);
                    Method method1 = ReflectionHelper.getMethod(1104568928117827453L, key);
                    Map map3;
                    try {
                        map3 = (Map) method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key > 0L && map3 == null) {
                        Object[] args2 = ReflectionHelper.args(13);
                        Method method2 = ReflectionHelper.getMethod(1022216490164516176L, key);
                        try {
                            method2.invoke(null, args2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return map3;
                } catch (IllegalArgumentException e) {
                    throw unwrapError(e);
                }
            }
            try {
                if (key > 0L && map1 == null) {
                    Object[] args = ReflectionHelper.args(12);
                    Method method = ReflectionHelper.getMethod(1022216490164516176L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return map1;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the message for the given check code and throws the matching exception.
    private static void throwFormatted(int code) {
        long key = 123042532041306L;
        String format;
        block: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        format = lookupString(308931990 + 19992, 308931990 + 5271, (int) key);
                        break block;
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            format = lookupString(308931990 + 19993, -308931990 + -(char) -28688, (int) key);
        }
        int argCount;
        try {
            switch (code) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 12:
                case 13:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw unwrapError(e);
        }
        Object[] args;
        firstArg: {
            firstArgState: {
                firstArgCase4: {
                    try {
                        args = new Object[argCount];
                        switch (code) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break firstArgState;
                            case 4:
                                break firstArgCase4;
                            case 8:
                            case 10:
                                break;
                            default:
                                args[0] = lookupString(308931990 + 19978, -308931990 - 24070, (int) key);
                                break firstArg;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrapError(e);
                    }
                    args[0] = lookupString(308931990 + 19981, -308931990 - 29799, (int) key);
                    break firstArg;
                }
                args[0] = lookupString(308931990 + 19980, 308931990 + 4801, (int) key);
                break firstArg;
            }
            args[0] = lookupString(308931990 + 19979, 308931990 + 30855, (int) key);
        }
        secondArg: {
            secondArgCase1: {
                secondArgCase2: {
                    secondArgCase3: {
                        secondArgCase5: {
                            secondArgCase6: {
                                secondArgCase9: {
                                    secondArgCase11: {
                                        try {
                                            switch (code) {
                                                case 1:
                                                    break secondArgCase1;
                                                case 2:
                                                    break secondArgCase2;
                                                case 3:
                                                    break secondArgCase3;
                                                case 5:
                                                    break secondArgCase5;
                                                case 6:
                                                case 7:
                                                    break secondArgCase6;
                                                case 9:
                                                    break secondArgCase9;
                                                case 11:
                                                    break secondArgCase11;
                                                case 12:
                                                case 13:
                                                    break;
                                                default:
                                                    args[1] = lookupString(308931990 + 19982, -308931990 - 26944, (int) key);
                                                    break secondArg;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            throw unwrapError(e);
                                        }
                                        args[1] = lookupString(308931990 + 20006, -308931990 - 4980, (int) key);
                                        break secondArg;
                                    }
                                    args[1] = lookupString(308931990 + 20005, 308931990 + 8361, (int) key);
                                    break secondArg;
                                }
                                args[1] = lookupString(308931990 + 20004, -308931990 - 30772, (int) key);
                                break secondArg;
                            }
                            args[1] = lookupString(308931990 + 20003, -308931990 - 15788, (int) key);
                            break secondArg;
                        }
                        args[1] = lookupString(308931990 + 20002, 308931990 + 13197, (int) key);
                        break secondArg;
                    }
                    args[1] = lookupString(308931990 + 19985, 308931990 + 11135, (int) key);
                    break secondArg;
                }
                args[1] = lookupString(308931990 + 19984, 308931990 + 16536, (int) key);
                break secondArg;
            }
            args[1] = lookupString(308931990 + 19983, 308931990 + (char) -32449, (int) key);
        }
        thirdArg: {
            thirdArgCase4: {
                thirdArgCase8: {
                    try {
                        switch (code) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break thirdArg;
                            case 4:
                                break thirdArgCase4;
                            case 8:
                                break thirdArgCase8;
                            case 10:
                                break;
                            default:
                                args[2] = lookupString(308931990 + 20007, 308931990 + 31889, (int) key);
                                break thirdArg;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrapError(e);
                    }
                    args[2] = lookupString(308931990 + 19994, -308931990 - 27945, (int) key);
                    break thirdArg;
                }
                args[2] = lookupString(308931990 + 20009, 308931990 + (char) -32093, (int) key);
                break thirdArg;
            }
            args[2] = lookupString(308931990 + 20008, 308931990 + 15041, (int) key);
        }
        RuntimeException ex;
        pickException: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        ex = new IllegalArgumentException(message);
                        break pickException;
                }
            } catch (IllegalArgumentException e1) {
                throw unwrapError(e1);
            }
            ex = new IllegalStateException(message);
        }
        throw ex;
    }

    private static IllegalArgumentException unwrapError(IllegalArgumentException e) {
        return e;
    }

    // Decodes a string table entry on first use and caches it.
    private static String lookupString(int slot, int mix, int key) {
        int index = (slot ^ key ^ 0x19f2) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 86;
                    break;
                case 1:
                    seed = 207;
                    break;
                case 2:
                    seed = 20;
                    break;
                case 3:
                    seed = 34;
                    break;
                case 4:
                    seed = 168;
                    break;
                case 5:
                    seed = 172;
                    break;
                case 6:
                    seed = 119;
                    break;
                case 7:
                    seed = 149;
                    break;
                case 8:
                    seed = 161;
                    break;
                case 9:
                    seed = 151;
                    break;
                case 10:
                    seed = 162;
                    break;
                case 11:
                    seed = 131;
                    break;
                case 12:
                    seed = 180;
                    break;
                case 13:
                    seed = 167;
                    break;
                case 14:
                    seed = 147;
                    break;
                case 15:
                    seed = 163;
                    break;
                case 16:
                    seed = 238;
                    break;
                case 17:
                    seed = 171;
                    break;
                case 18:
                    seed = 93;
                    break;
                case 19:
                    seed = 63;
                    break;
                case 20:
                    seed = 106;
                    break;
                case 21:
                    seed = 65;
                    break;
                case 22:
                    seed = 230;
                    break;
                case 23:
                    seed = 82;
                    break;
                case 24:
                    seed = 194;
                    break;
                case 25:
                    seed = 48;
                    break;
                case 26:
                    seed = 9;
                    break;
                case 27:
                    seed = 120;
                    break;
                case 28:
                    seed = 157;
                    break;
                case 29:
                    seed = 249;
                    break;
                case 30:
                    seed = 44;
                    break;
                case 31:
                    seed = 215;
                    break;
                case 32:
                    seed = 2;
                    break;
                case 33:
                    seed = 46;
                    break;
                case 34:
                    seed = 18;
                    break;
                case 35:
                    seed = 27;
                    break;
                case 36:
                    seed = 201;
                    break;
                case 37:
                    seed = 77;
                    break;
                case 38:
                    seed = 7;
                    break;
                case 39:
                    seed = 196;
                    break;
                case 40:
                    seed = 228;
                    break;
                case 41:
                    seed = 16;
                    break;
                case 42:
                    seed = 8;
                    break;
                case 43:
                    seed = 135;
                    break;
                case 44:
                    seed = 124;
                    break;
                case 45:
                    seed = 178;
                    break;
                case 46:
                    seed = 14;
                    break;
                case 47:
                    seed = 75;
                    break;
                case 48:
                    seed = 6;
                    break;
                case 49:
                    seed = 19;
                    break;
                case 50:
                    seed = 246;
                    break;
                case 51:
                    seed = 176;
                    break;
                case 52:
                    seed = 52;
                    break;
                case 53:
                    seed = 60;
                    break;
                case 54:
                    seed = 183;
                    break;
                case 55:
                    seed = 38;
                    break;
                case 56:
                    seed = 39;
                    break;
                case 57:
                    seed = 218;
                    break;
                case 58:
                    seed = 153;
                    break;
                case 59:
                    seed = 73;
                    break;
                case 60:
                    seed = 29;
                    break;
                case 61:
                    seed = 102;
                    break;
                case 62:
                    seed = 191;
                    break;
                case 63:
                    seed = 198;
                    break;
                case 64:
                    seed = 239;
                    break;
                case 65:
                    seed = 165;
                    break;
                case 66:
                    seed = 245;
                    break;
                case 67:
                    seed = 80;
                    break;
                case 68:
                    seed = 235;
                    break;
                case 69:
                    seed = 220;
                    break;
                case 70:
                    seed = 30;
                    break;
                case 71:
                    seed = 127;
                    break;
                case 72:
                    seed = 174;
                    break;
                case 73:
                    seed = 177;
                    break;
                case 74:
                    seed = 187;
                    break;
                case 75:
                    seed = 156;
                    break;
                case 76:
                    seed = 233;
                    break;
                case 77:
                    seed = 206;
                    break;
                case 78:
                    seed = 181;
                    break;
                case 79:
                    seed = 50;
                    break;
                case 80:
                    seed = 169;
                    break;
                case 81:
                    seed = 99;
                    break;
                case 82:
                    seed = 15;
                    break;
                case 83:
                    seed = 5;
                    break;
                case 84:
                    seed = 227;
                    break;
                case 85:
                    seed = 126;
                    break;
                case 86:
                    seed = 211;
                    break;
                case 87:
                    seed = 42;
                    break;
                case 88:
                    seed = 13;
                    break;
                case 89:
                    seed = 56;
                    break;
                case 90:
                    seed = 219;
                    break;
                case 91:
                    seed = 150;
                    break;
                case 92:
                    seed = 237;
                    break;
                case 93:
                    seed = 240;
                    break;
                case 94:
                    seed = 255;
                    break;
                case 95:
                    seed = 78;
                    break;
                case 96:
                    seed = 114;
                    break;
                case 97:
                    seed = 57;
                    break;
                case 98:
                    seed = 59;
                    break;
                case 99:
                    seed = 182;
                    break;
                case 100:
                    seed = 138;
                    break;
                case 101:
                    seed = 35;
                    break;
                case 102:
                    seed = 185;
                    break;
                case 103:
                    seed = 252;
                    break;
                case 104:
                    seed = 216;
                    break;
                case 105:
                    seed = 155;
                    break;
                case 106:
                    seed = 141;
                    break;
                case 107:
                    seed = 236;
                    break;
                case 108:
                    seed = 209;
                    break;
                case 109:
                    seed = 91;
                    break;
                case 110:
                    seed = 248;
                    break;
                case 111:
                    seed = 36;
                    break;
                case 112:
                    seed = 123;
                    break;
                case 113:
                    seed = 244;
                    break;
                case 114:
                    seed = 43;
                    break;
                case 115:
                    seed = 197;
                    break;
                case 116:
                    seed = 49;
                    break;
                case 117:
                    seed = 232;
                    break;
                case 118:
                    seed = 247;
                    break;
                case 119:
                    seed = 133;
                    break;
                case 120:
                    seed = 62;
                    break;
                case 121:
                    seed = 166;
                    break;
                case 122:
                    seed = 12;
                    break;
                case 123:
                    seed = 89;
                    break;
                case 124:
                    seed = 118;
                    break;
                case 125:
                    seed = 28;
                    break;
                case 126:
                    seed = 143;
                    break;
                case 127:
                    seed = 225;
                    break;
                case 128:
                    seed = 103;
                    break;
                case 129:
                    seed = 158;
                    break;
                case 130:
                    seed = 10;
                    break;
                case 131:
                    seed = 202;
                    break;
                case 132:
                    seed = 110;
                    break;
                case 133:
                    seed = 113;
                    break;
                case 134:
                    seed = 66;
                    break;
                case 135:
                    seed = 226;
                    break;
                case 136:
                    seed = 47;
                    break;
                case 137:
                    seed = 170;
                    break;
                case 138:
                    seed = 125;
                    break;
                case 139:
                    seed = 148;
                    break;
                case 140:
                    seed = 111;
                    break;
                case 141:
                    seed = 61;
                    break;
                case 142:
                    seed = 121;
                    break;
                case 143:
                    seed = 109;
                    break;
                case 144:
                    seed = 17;
                    break;
                case 145:
                    seed = 205;
                    break;
                case 146:
                    seed = 68;
                    break;
                case 147:
                    seed = 203;
                    break;
                case 148:
                    seed = 144;
                    break;
                case 149:
                    seed = 51;
                    break;
                case 150:
                    seed = 146;
                    break;
                case 151:
                    seed = 134;
                    break;
                case 152:
                    seed = 100;
                    break;
                case 153:
                    seed = 222;
                    break;
                case 154:
                    seed = 116;
                    break;
                case 155:
                    seed = 79;
                    break;
                case 156:
                    seed = 234;
                    break;
                case 157:
                    seed = 95;
                    break;
                case 158:
                    seed = 84;
                    break;
                case 159:
                    seed = 54;
                    break;
                case 160:
                    seed = 130;
                    break;
                case 161:
                    seed = 175;
                    break;
                case 162:
                    seed = 58;
                    break;
                case 163:
                    seed = 21;
                    break;
                case 164:
                    seed = 70;
                    break;
                case 165:
                    seed = 45;
                    break;
                case 166:
                    seed = 112;
                    break;
                case 167:
                    seed = 4;
                    break;
                case 168:
                    seed = 90;
                    break;
                case 169:
                    seed = 212;
                    break;
                case 170:
                    seed = 142;
                    break;
                case 171:
                    seed = 164;
                    break;
                case 172:
                    seed = 173;
                    break;
                case 173:
                    seed = 253;
                    break;
                case 174:
                    seed = 97;
                    break;
                case 175:
                    seed = 88;
                    break;
                case 176:
                    seed = 160;
                    break;
                case 177:
                    seed = 154;
                    break;
                case 178:
                    seed = 200;
                    break;
                case 179:
                    seed = 186;
                    break;
                case 180:
                    seed = 105;
                    break;
                case 181:
                    seed = 101;
                    break;
                case 182:
                    seed = 1;
                    break;
                case 183:
                    seed = 214;
                    break;
                case 184:
                    seed = 250;
                    break;
                case 185:
                    seed = 55;
                    break;
                case 186:
                    seed = 199;
                    break;
                case 187:
                    seed = 139;
                    break;
                case 188:
                    seed = 122;
                    break;
                case 189:
                    seed = 188;
                    break;
                case 190:
                    seed = 37;
                    break;
                case 191:
                    seed = 190;
                    break;
                case 192:
                    seed = 71;
                    break;
                case 193:
                    seed = 41;
                    break;
                case 194:
                    seed = 132;
                    break;
                case 195:
                    seed = 72;
                    break;
                case 196:
                    seed = 96;
                    break;
                case 197:
                    seed = 243;
                    break;
                case 198:
                    seed = 192;
                    break;
                case 199:
                    seed = 224;
                    break;
                case 200:
                    seed = 81;
                    break;
                case 201:
                    seed = 33;
                    break;
                case 202:
                    seed = 136;
                    break;
                case 203:
                    seed = 64;
                    break;
                case 204:
                    seed = 115;
                    break;
                case 205:
                    seed = 0;
                    break;
                case 206:
                    seed = 98;
                    break;
                case 207:
                    seed = 83;
                    break;
                case 208:
                    seed = 67;
                    break;
                case 209:
                    seed = 24;
                    break;
                case 210:
                    seed = 254;
                    break;
                case 211:
                    seed = 204;
                    break;
                case 212:
                    seed = 108;
                    break;
                case 213:
                    seed = 195;
                    break;
                case 214:
                    seed = 85;
                    break;
                case 215:
                    seed = 210;
                    break;
                case 216:
                    seed = 26;
                    break;
                case 217:
                    seed = 140;
                    break;
                case 218:
                    seed = 213;
                    break;
                case 219:
                    seed = 217;
                    break;
                case 220:
                    seed = 76;
                    break;
                case 221:
                    seed = 74;
                    break;
                case 222:
                    seed = 184;
                    break;
                case 223:
                    seed = 3;
                    break;
                case 224:
                    seed = 107;
                    break;
                case 225:
                    seed = 104;
                    break;
                case 226:
                    seed = 94;
                    break;
                case 227:
                    seed = 11;
                    break;
                case 228:
                    seed = 242;
                    break;
                case 229:
                    seed = 129;
                    break;
                case 230:
                    seed = 117;
                    break;
                case 231:
                    seed = 189;
                    break;
                case 232:
                    seed = 31;
                    break;
                case 233:
                    seed = 193;
                    break;
                case 234:
                    seed = 152;
                    break;
                case 235:
                    seed = 23;
                    break;
                case 236:
                    seed = 32;
                    break;
                case 237:
                    seed = 69;
                    break;
                case 238:
                    seed = 221;
                    break;
                case 239:
                    seed = 25;
                    break;
                case 240:
                    seed = 92;
                    break;
                case 241:
                    seed = 241;
                    break;
                case 242:
                    seed = 87;
                    break;
                case 243:
                    seed = 208;
                    break;
                case 244:
                    seed = 251;
                    break;
                case 245:
                    seed = 159;
                    break;
                case 246:
                    seed = 22;
                    break;
                case 247:
                    seed = 128;
                    break;
                case 248:
                    seed = 53;
                    break;
                case 249:
                    seed = 145;
                    break;
                case 250:
                    seed = 229;
                    break;
                case 251:
                    seed = 40;
                    break;
                case 252:
                    seed = 231;
                    break;
                case 253:
                    seed = 137;
                    break;
                case 254:
                    seed = 179;
                    break;
                default:
                    seed = 223;
                    break;
            }
            int seed1 = seed;
            int low;
            int high = ((low = mix ^ key) & 0xff) - seed1;
            if (high < 0) {
                high += 256;
            }
            int low1 = ((low & 0xffff) >>> 8) - seed1;
            if (low1 < 0) {
                low1 += 256;
            }
            for (int k = 0; k < chars.length; k++) {
                int parity = k % 2;
                int idx = k;
                char c = chars[idx];
                if (parity == 0) {
                    chars[idx] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[idx] = (char) (c ^ low1);
                    low1 = ((low1 >>> 3 | low1 << 5) ^ chars[k]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
