package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.consent.ConsentStore;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.serialization.ConfigDescriptor;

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

public final class AccountInfoProvider {
    @NotNull
    private final AccountSettings settings;
    @NotNull
    private final Map<@NotNull String, @NotNull String> properties;
    @NotNull
    private volatile ConsentStore session;
    private static final Charset CHARSET;
    private static final byte[] keyBytes;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table and derives the XOR key.
    static {
        try {
            long key = 132208382121572L;
            String[] table = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char partLength = '\u0007';
            int position = -1;
            outer: while (true) {
                int salt = 104;
                position++;
                String part = packed.substring(position, position + partLength);
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = part.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int saltValue = salt;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int saltCopy = saltValue;
                            limit = limitCopy;
                            if (limitCopy <= index) {
                                String decoded = new String(buffer).intern();
                                int limitValue = limit;
                                switch (currentMode) {
                                    case 0:
                                        table[count++] = decoded;
                                        if ((position += partLength) < packedLength) {
                                            partLength = packed.charAt(position);
                                            break;
                                        }
                                        encryptedStrings = table;
                                        decodedStrings = new String[25];
                                        CHARSET = StandardCharsets.UTF_8;
                                        keyBytes = decodeString(698865240 - (char) -14035, 698865240 - (char) -13153, (int) key)
                                                .getBytes((Charset) ReflectionHelper.field(1533415336051101753L, key).get(null));
                                        break outer;
                                    default:
                                        table[count++] = decoded;
                                        if ((position += partLength) < packedLength) {
                                            partLength = packed.charAt(position);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        partLength = '\u0019';
                                        position = -1;
                                        break;
                                }
                                salt = 36;
                                position++;
                                part = packed.substring(position, position + partLength);
                                mode = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int mask = saltValue;
                        char[] source = buffer;
                        int start = index;
                        while (true) {
                            char[] target = source;
                            int targetIndex = start;
                            int maskValue = mask;
                            char current = source[start];
                            int shift;
                            switch (index % 7) {
                                case 0:
                                    shift = 59;
                                    break;
                                case 1:
                                    shift = 104;
                                    break;
                                case 2:
                                    shift = 52;
                                    break;
                                case 3:
                                    shift = 126;
                                    break;
                                case 4:
                                    shift = 101;
                                    break;
                                case 5:
                                    shift = 127;
                                    break;
                                default:
                                    shift = 118;
                                    break;
                            }
                            target[targetIndex] = (char) (current ^ (maskValue ^ shift));
                            index++;
                            if (saltValue != 0) {
                                pending = 1;
                                break;
                            }
                            mask = saltValue;
                            source = buffer;
                            start = saltValue;
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public AccountInfoProvider(@NotNull AccountSettings settings, long key) {
        try {
            long key1 = key ^ 0x771ee7c7da2L;
            if (settings == null) {
                reportError(0);
            }
            Object initial = ReflectionHelper.field(-8455037115793608361L, key).get(null);
            ReflectionHelper.field(-8457136812042348226L, key).set(this, initial);
            this.settings = settings;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] args = ReflectionHelper.args(decodeString(1396288710 - 6651, -1396288710 - 1021, (int) key), build.getProductCode(),
                    decodeString(1396288710 - 6652, 1396288710 - 190, (int) key), build.asStringWithoutProductCodeAndSnapshot());
            Method method = ReflectionHelper.method(-8454962262011221841L, key);
            Map map;
            try {
                map = (Map) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            properties = map;
            Object[] args1 = ReflectionHelper.args(key1);
            Method method1 = ReflectionHelper.method(-8455443982786751698L, key);
            Object stored;
            try {
                stored = method1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            ReflectionHelper.field(-8457136812042348226L, key).set(this, stored);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private static ConsentStore readAccountInfo(long key) {
        try {
            long key1 = key ^ 0x75f9dfda96cdL;
            long key2 = key ^ 0x1b9d005e4c4dL;
            long key3 = key ^ 0x23ed4c1ce109L;
            long key4 = key ^ 0x5393d6f53675L;
            long key5 = key ^ 0xaadd0cc9e67L;
            int part = (int) (key5 >>> 48);
            int part1 = (int) (key5 << 16 >>> 32);
            int part2 = (int) (key5 << 48 >>> 48);
            long key6 = key ^ 0x5a89f050adb3L;
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-645750174208675038L, key);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            String stored = text;
            Object value = stored;
            IllegalArgumentException e1;
            block1: {
                if (key >= 0L) {
                    if (value != null) {
                        Object[] args1 = ReflectionHelper.args(stored, key2);
                        Method method1 = ReflectionHelper.method(-646260970577273859L, key);
                        ConsentStore store;
                        try {
                            store = (ConsentStore) method1.invoke(null, args1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        try {
                            value = store;
                            if (key < 0L) {
                                break block1;
                            }
                            if (value != null) {
                                return new ConsentStoreImpl(key3, store);
                            }
                        } catch (IllegalArgumentException e2) {
                            throw passThrough(e2);
                        }
                    }
                    try {
                        Object[] args1 = ReflectionHelper.args(key4);
                        Method method1 = ReflectionHelper.method(-646167784337684690L, key);
                        try {
                            value = method1.invoke(null, args1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw passThrough(e1);
                    }
                }
            }
            try {
                Object[] args1 = ReflectionHelper.args((char) part, part1, part2);
                Method method1 = ReflectionHelper.method(-646125339191362693L, key);
                Object value1;
                try {
                    value1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(value, value1, key6);
                Method method2 = ReflectionHelper.method(-645989804811847959L, key);
                ConsentStore store;
                try {
                    store = (ConsentStore) method2.invoke(null, args2);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                if (key > 0L && store == null) {
                    Object[] args3 = ReflectionHelper.args(1);
                    Method method3 = ReflectionHelper.method(-647955694872855807L, key);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return store;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public AccountSettings getSettings(char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            try {
                AccountSettings accountSettings = (AccountSettings) ReflectionHelper.field(-5672265080290049462L, key).get(this);
                if (accountSettings == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(-5670428534305571506L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return accountSettings;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public boolean hasCredentials(char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            try {
                Object value = ReflectionHelper.field(-3985680006826599636L, key).get(this);
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(-3890313371115196915L, key);
                try {
                    return (String) method.invoke(value, args) != null;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public ConsentStore getSession(long key) {
        try {
            try {
                ConsentStore store = (ConsentStore) ReflectionHelper.field(-2082290425061347194L, key).get(this);
                if (key > 0L && store == null) {
                    Object[] args = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.method(-2081795731168530661L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return store;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void setSession(@NotNull ConsentStore store, long key) {
        try {
            long key1 = key ^ 0xe72bdf828b9L;
            long key2 = key ^ 0x4d56e7a02f88L;
            ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
            ConsentStore current;
            block1: {
                block2: {
                    IllegalArgumentException e1;
                    try {
                        current = store;
                        if (contexts == null) {
                            break block1;
                        }
                        if (current != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(4);
                        Method method = ReflectionHelper.method(-1938581453032036072L, key);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                ReflectionHelper.field(-1938508975655979387L, key).set(this, store);
                current = store;
            }
            Object[] args = ReflectionHelper.args(current, key1);
            Method method = ReflectionHelper.method(-1940961698314427163L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(data, key2);
            Method method1 = ReflectionHelper.method(-1940849326023852741L, key);
            try {
                method1.invoke(null, args1);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public CompletableFuture fetchListAsync(long key) {
        try {
            try {
                Object[] args = ReflectionHelper.args((Supplier<List>) () -> {
                    try {
                        long key1 = 98959765043461L;
                        long key2 = key1 ^ 0xafee0939216L;
                        long key3 = key1 ^ 0x420c1e928aeeL;
                        try {
                            Object[] args2 = ReflectionHelper.args(key2);
                            Method method2 = ReflectionHelper.method(8867675655968293359L, key1);
                            Object value;
                            try {
                                value = method2.invoke(null, args2);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] args3 = ReflectionHelper.args(key3);
                            Method method3 = ReflectionHelper.method(8795680710501812979L, key1);
                            try {
                                return (List) method3.invoke(value, args3);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable e2) {
                            Object[] args2 = ReflectionHelper.noArgs();
                            Method method2 = ReflectionHelper.method(8693692711734942629L, key1);
                            try {
                                return (List) method2.invoke(null, args2);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method = ReflectionHelper.method(-8973840709734496105L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key >= 0L && future == null) {
                    Object[] args1 = ReflectionHelper.args(5);
                    Method method1 = ReflectionHelper.method(-9138110045581603538L, key);
                    try {
                        method1.invoke(null, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public ConsentTask getUserInfo(long key) {
        try {
            long key1 = key ^ 0x16472a59f186L;
            long key2 = key ^ 0x69c403351b8aL;
            Object value = ReflectionHelper.field(-7867451174891880115L, key).get(this);
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-7789308346103693996L, key);
            String text;
            try {
                text = (String) method.invoke(value, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object value1;
            InvocationTargetException e1;
            block1: {
                block2: {
                    ConsentTask task;
                    IllegalArgumentException e2;
                    try {
                        value1 = text;
                        if (key < 0L) {
                            break block1;
                        }
                        if (value1 != null) {
                            break block2;
                        }
                        Object[] args1 = ReflectionHelper.args(null);
                        Method method1 = ReflectionHelper.method(-8070016823401305012L, key);
                        try {
                            task = (ConsentTask) method1.invoke(null, args1);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        if (task != null) {
                            return task;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        Object[] args1 = ReflectionHelper.args(6);
                        Method method1 = ReflectionHelper.method(-7867510385676116272L, key);
                        try {
                            method1.invoke(null, args1);
                            return task;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw passThrough(e2);
                }
                Object[] args1 = ReflectionHelper.args((Supplier<ConsentTask>) () -> {
                    try {
                        long key3 = 49401274203586L;
                        long key4 = key3 ^ 0x3a54b394c334L;
                        long key5 = key3 ^ 0x1bf10a7e08daL;
                        try {
                            Object value3 = ReflectionHelper.field(9144126720251874788L, key3).get(this);
                            Object[] args3 = ReflectionHelper.args(key4);
                            Method method3 = ReflectionHelper.method(9144140290727198180L, key3);
                            Object value4;
                            try {
                                value4 = method3.invoke(null, args3);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            Object[] args4 = ReflectionHelper.args(key5, value4, text);
                            Method method4 = ReflectionHelper.method(9143953123874376919L, key3);
                            try {
                                return (ConsentTask) method4.invoke(value3, args4);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        } catch (Throwable e5) {
                            Object[] args3 = ReflectionHelper.args(null);
                            Method method3 = ReflectionHelper.method(8949083439594979452L, key3);
                            try {
                                return (ConsentTask) method3.invoke(null, args3);
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method1 = ReflectionHelper.method(-8032004170130384023L, key);
                try {
                    value1 = method1.invoke(null, args1);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) value1;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(future, (Supplier<String>) () -> null, key2);
                Method method1 = ReflectionHelper.method(-7867367268043575753L, key);
                ConsentTask task;
                try {
                    task = (ConsentTask) method1.invoke(null, args1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                if (key >= 0L && task == null) {
                    Object[] args2 = ReflectionHelper.args(7);
                    Method method2 = ReflectionHelper.method(-7867510385676116272L, key);
                    try {
                        method2.invoke(null, args2);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return task;
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public ConsentTask fetchUserInfo(@Nullable String text, @NotNull ConsentProvider provider, long key, Map overrides) {
        try {
            long key1 = key ^ 0x46eb6000c678L;
            try {
                if (provider == null) {
                    Object[] args = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.method(5702352983814161186L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object[] args = ReflectionHelper.args((Supplier<ConsentRequest>) () -> {
                try {
                    long key2 = 98689447382274L;
                    long key3 = key2 ^ 0x93fd043a611L;
                    long key4 = key2 ^ 0x4f7b7f86f3f4L;
                    long key5 = key2 ^ 0x26d63b542538L;
                    long key6 = key2 ^ 0x15344438ddccL;
                    int part = (int) (key6 >>> 48);
                    int part1 = (int) (key6 << 16 >>> 32);
                    int part2 = (int) (key6 << 48 >>> 48);
                    long key7 = key2 ^ 0x2161ebf93deaL;
                    long key8 = key2 ^ 0x23c9fceba019L;
                    long key9 = key2 ^ 0x36511a9370feL;
                    int part3 = (int) (key9 >>> 48);
                    int part4 = (int) (key9 << 16 >>> 32);
                    int part5 = (int) (key9 << 48 >>> 48);
                    long key10 = key2 ^ 0x2f5ff26395bcL;
                    long key11 = key2 ^ 0x5fbaaad96d7L;
                    long key12 = key2 ^ 0x6455da1babfdL;
                    int part6 = (int) (key12 >>> 48);
                    int part7 = (int) (key12 << 16 >>> 32);
                    int part8 = (int) (key12 << 48 >>> 48);
                    long key13 = key2 ^ 0x19bd72d7c77aL;
                    try {
                        Object[] args4 = ReflectionHelper.args(key3);
                        Method method4 = ReflectionHelper.method(5699115969797862888L, key2);
                        ConfigDescriptor descriptor;
                        try {
                            descriptor = (ConfigDescriptor) method4.invoke(null, args4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        ConfigDescriptor descriptor1 = descriptor;
                        Object value2 = ReflectionHelper.field(5631192653838646564L, key2).get(this);
                        Object[] args5 = ReflectionHelper.args(key4);
                        Method method5 = ReflectionHelper.method(5631458907977387300L, key2);
                        Object value3;
                        try {
                            value3 = method5.invoke(null, args5);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args6 = ReflectionHelper.args(key5);
                        Method method6 = ReflectionHelper.method(5631388045404991325L, key2);
                        Object value4;
                        try {
                            value4 = method6.invoke(descriptor1, args6);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args7 = ReflectionHelper.args((char) part, part1, part2);
                        Method method7 = ReflectionHelper.method(5699069962799637121L, key2);
                        Object value5;
                        try {
                            value5 = method7.invoke(descriptor1, args7);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args8 = ReflectionHelper.args(key7);
                        Method method8 = ReflectionHelper.method(5631605703035646004L, key2);
                        Object value6;
                        try {
                            value6 = method8.invoke(descriptor1, args8);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args9 = ReflectionHelper.args(key8);
                        Method method9 = ReflectionHelper.method(5631534104502727311L, key2);
                        Object value7;
                        try {
                            value7 = method9.invoke(descriptor1, args9);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Consumer consumer = (Consumer<Ticket>) this::accountChanged;
                        Object[] args10 = ReflectionHelper.args(overrides, (char) part3, part4, part5);
                        Method method10 = ReflectionHelper.method(5631736972172335956L, key2);
                        Object value8;
                        try {
                            value8 = method10.invoke(this, args10);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args11 = ReflectionHelper.args(value3, value4, value5, value6, true, value7, text, consumer, provider, value8, key10);
                        Method method11 = ReflectionHelper.method(5631619846274477410L, key2);
                        ConsentRequest request;
                        try {
                            request = (ConsentRequest) method11.invoke(value2, args11);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        ConsentRequest request1 = request;
                        Object[] args12 = ReflectionHelper.args(key11);
                        Method method12 = ReflectionHelper.method(5630631773748015217L, key2);
                        try {
                            method12.invoke(request1, args12);
                            return request1;
                        } catch (InvocationTargetException e4) {
                            throw e4.getTargetException();
                        }
                    } catch (Throwable e2) {
                        Object[] args4 = ReflectionHelper.args(e2, (char) part6, part7, part8);
                        Method method4 = ReflectionHelper.method(5631273276738514523L, key2);
                        ConsentResult result;
                        try {
                            result = (ConsentResult) method4.invoke(null, args4);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        return new ConsentRequest<>(result, null, key13);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionHelper.method(5582979112950679195L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(future, (Supplier<ConsentResult>) ConsentResult::defaultResult, key1);
                Method method1 = ReflectionHelper.method(5702489550577726405L, key);
                Object value;
                try {
                    value = method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(value, (Function<ConsentResult, ConsentResult>) result -> {
                    try {
                        long key2 = 35331350741629L;
                        Object[] args4 = ReflectionHelper.args(key2 ^ 0x51958846a434L, (Function<Ticket, ConsentStore>) ticket -> {
                            try {
                                long key3 = 73442981930975L;
                                long key4 = key3 ^ 0x778e8012df9eL;
                                ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
                                Ticket ticket1;
                                try {
                                    ticket1 = ticket;
                                    if (contexts != null) {
                                        if (ticket1 == null) {
                                            return null;
                                        }
                                        ticket1 = ticket;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw passThrough(e3);
                                }
                                Object[] args5 = ReflectionHelper.args(key4);
                                Method method5 = ReflectionHelper.method(7274297200607425168L, key3);
                                Ticket ticket2 = ticket1;
                                try {
                                    return (ConsentStore) method5.invoke(ticket2, args5);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        });
                        Method method4 = ReflectionHelper.method(4899162278027266830L, key2);
                        try {
                            return (ConsentResult) method4.invoke(result, args4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                });
                Method method2 = ReflectionHelper.method(5584292309924118574L, key);
                ConsentTask task;
                try {
                    task = (ConsentTask) method2.invoke(null, args2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key > 0L && task == null) {
                    Object[] args3 = ReflectionHelper.args(9);
                    Method method3 = ReflectionHelper.method(5702352983814161186L, key);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return task;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public ConsentTask fetchUserInfoWithIcon(@Nullable String text, @NotNull ConsentProvider provider, long key, Map overrides) {
        try {
            long key1 = key ^ 0x44bb4325efc3L;
            int part = (int) (key1 >>> 48);
            int part1 = (int) (key1 << 16 >>> 32);
            int part2 = (int) (key1 << 48 >>> 48);
            try {
                if (provider == null) {
                    Object[] args = ReflectionHelper.args(10);
                    Method method = ReflectionHelper.method(2606137279700510762L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object[] args = ReflectionHelper.args((Supplier<ConsentRequest>) () -> {
                try {
                    long key2 = 133977427629505L;
                    long key3 = key2 ^ 0x292431ccbed2L;
                    long key4 = key2 ^ 0x6f609e09eb37L;
                    long key5 = key2 ^ 0x6cddadb3dfbL;
                    long key6 = key2 ^ 0x352fa5b7c50fL;
                    int part3 = (int) (key6 >>> 48);
                    int part4 = (int) (key6 << 16 >>> 32);
                    int part5 = (int) (key6 << 48 >>> 48);
                    long key7 = key2 ^ 0x17a0a762529L;
                    long key8 = key2 ^ 0x3d21d64b8daL;
                    long key9 = key2 ^ 0x164afb1c683dL;
                    int part6 = (int) (key9 >>> 48);
                    int part7 = (int) (key9 << 16 >>> 32);
                    int part8 = (int) (key9 << 48 >>> 48);
                    long key10 = key2 ^ 0xf4413ec8d7fL;
                    long key11 = key2 ^ 0x487513fa7e21L;
                    int part9 = (int) (key11 >>> 48);
                    int part10 = (int) (key11 << 16 >>> 32);
                    int part11 = (int) (key11 << 48 >>> 48);
                    long key12 = key2 ^ 0x444e3b94b33eL;
                    int part12 = (int) (key12 >>> 48);
                    int part13 = (int) (key12 << 16 >>> 32);
                    int part14 = (int) (key12 << 48 >>> 48);
                    long key13 = key2 ^ 0x39a69358dfb9L;
                    try {
                        Object[] args3 = ReflectionHelper.args(key3);
                        Method method3 = ReflectionHelper.method(6328810766703111467L, key2);
                        ConfigDescriptor descriptor;
                        try {
                            descriptor = (ConfigDescriptor) method3.invoke(null, args3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        ConfigDescriptor descriptor1 = descriptor;
                        Object value1 = ReflectionHelper.field(6261450412509390311L, key2).get(this);
                        Object[] args4 = ReflectionHelper.args(key4);
                        Method method4 = ReflectionHelper.method(6261646228128044519L, key2);
                        Object value2;
                        try {
                            value2 = method4.invoke(null, args4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args5 = ReflectionHelper.args(key5);
                        Method method5 = ReflectionHelper.method(6261575288261572510L, key2);
                        Object value3;
                        try {
                            value3 = method5.invoke(descriptor1, args5);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args6 = ReflectionHelper.args((char) part3, part4, part5);
                        Method method6 = ReflectionHelper.method(6328694321202231874L, key2);
                        Object value4;
                        try {
                            value4 = method6.invoke(descriptor1, args6);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args7 = ReflectionHelper.args(key7);
                        Method method7 = ReflectionHelper.method(6261230087208691959L, key2);
                        Object value5;
                        try {
                            value5 = method7.invoke(descriptor1, args7);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args8 = ReflectionHelper.args(key8);
                        Method method8 = ReflectionHelper.method(6261158474700221004L, key2);
                        Object value6;
                        try {
                            value6 = method8.invoke(descriptor1, args8);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Consumer consumer = (Consumer<Ticket>) this::accountChanged;
                        Object[] args9 = ReflectionHelper.args(overrides, (char) part6, part7, part8);
                        Method method9 = ReflectionHelper.method(6261361292994085783L, key2);
                        Object value7;
                        try {
                            value7 = method9.invoke(this, args9);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args10 = ReflectionHelper.args(value2, value3, value4, value5, false, value6, text, consumer, provider, value7, key10);
                        Method method10 = ReflectionHelper.method(6261314591657424289L, key2);
                        Object value8;
                        try {
                            value8 = method10.invoke(value1, args10);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args11 = ReflectionHelper.args((char) part9, part10, (Function<Ticket, ConsentStore>) ticket -> {
                            try {
                                long key14 = 59714821416075L;
                                long key15 = key14 ^ 0x30a367c5ccaL;
                                ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
                                Ticket ticket1;
                                try {
                                    ticket1 = ticket;
                                    if (contexts != null) {
                                        if (ticket1 == null) {
                                            return null;
                                        }
                                        ticket1 = ticket;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    throw passThrough(e4);
                                }
                                Object[] args12 = ReflectionHelper.args(key15);
                                Method method12 = ReflectionHelper.method(-1754422225773235772L, key14);
                                Ticket ticket2 = ticket1;
                                try {
                                    return (ConsentStore) method12.invoke(ticket2, args12);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        }, part11);
                        Method method11 = ReflectionHelper.method(6262100056815396577L, key2);
                        try {
                            return (ConsentRequest) method11.invoke(value8, args11);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable e2) {
                        Object[] args3 = ReflectionHelper.args(e2, (char) part12, part13, part14);
                        Method method3 = ReflectionHelper.method(6261530903355930264L, key2);
                        ConsentResult result;
                        try {
                            result = (ConsentResult) method3.invoke(null, args3);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        return new ConsentRequest<>(result, null, key13);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionHelper.method(2770477053219941779L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                Object[] args1 = ReflectionHelper.args(future, (char) part, (Supplier<ConsentRequest>) () -> {
                    try {
                        long key2 = 79142533622303L;
                        long key3 = key2 ^ 0x7865139e067L;
                        Object[] args3 = ReflectionHelper.noArgs();
                        Method method3 = ReflectionHelper.method(7580191377214180480L, key2);
                        ConsentResult result;
                        try {
                            result = (ConsentResult) method3.invoke(null, args3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        return new ConsentRequest<>(result, null, key3);
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, part1, part2);
                Method method1 = ReflectionHelper.method(2771312090478638119L, key);
                ConsentTask task;
                try {
                    task = (ConsentTask) method1.invoke(null, args1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key > 0L && task == null) {
                    Object[] args2 = ReflectionHelper.args(11);
                    Method method2 = ReflectionHelper.method(2606137279700510762L, key);
                    try {
                        method2.invoke(null, args2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return task;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void accountChanged(Ticket ticket) {
        try {
            long key = 87153129547418L;
            long key1 = key ^ 0x7a06ad985edbL;
            long key2 = key ^ 0x4af7dffacf70L;
            try {
                if (ticket != null) {
                    Object[] args = ReflectionHelper.args(key1);
                    Method method = ReflectionHelper.method(-1894199825334242347L, key);
                    Object value;
                    try {
                        value = method.invoke(ticket, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(key2, value);
                    Method method1 = ReflectionHelper.method(-1894322261911667900L, key);
                    try {
                        method1.invoke(this, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void saveAccountInfo(long key, ConsentStore store) {
        try {
            long key1 = key ^ 0x1e5b8ad8cfd0L;
            long key2 = key ^ 0x147e873e2b7cL;
            long key3 = key ^ 0x3290d048499eL;
            long key4 = key ^ 0xbf20920f0a8L;
            long key5 = key ^ 0x15eb87704223L;
            long key6 = key ^ 0x2ea35bf8f22eL;
            long key7 = key ^ 0x49d491c60333L;
            ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
            ConsentStore current;
            block1: {
                IllegalArgumentException e1;
                try {
                    current = store;
                    if (contexts == null) {
                        break block1;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw passThrough(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    Object[] args = ReflectionHelper.args(store, key1);
                    Method method = ReflectionHelper.method(3084170591341745106L, key);
                    try {
                        method.invoke(this, args);
                        current = store;
                        break block1;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(2917144809619983476L, key);
            ConsentStore target = current;
            Object value;
            try {
                value = method.invoke(target, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(key2);
            Method method1 = ReflectionHelper.method(3169433214561895130L, key);
            Object value1;
            try {
                value1 = method1.invoke(store, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(key3);
            Method method2 = ReflectionHelper.method(3170241134237664588L, key);
            Object value2;
            try {
                value2 = method2.invoke(store, args2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args3 = ReflectionHelper.args(value, value1, key4, value2);
            Method method3 = ReflectionHelper.method(3084252408165346351L, key);
            try {
                method3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args4 = ReflectionHelper.args(key5);
            Method method4 = ReflectionHelper.method(3084287039615493038L, key);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) method4.invoke(null, args4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            if (booleanValue) {
                Object[] args5 = ReflectionHelper.args(key6);
                Method method5 = ReflectionHelper.method(2886895293015678801L, key);
                ActionContext2 context;
                try {
                    context = (ActionContext2) method5.invoke(null, args5);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                ActionContext2 context1;
                Object[] args6;
                block2: {
                    try {
                        context1 = context;
                        args6 = contexts;
                        if (key <= 0L) {
                            break block2;
                        }
                        if (args6 != null) {
                            if (context1 == null) {
                                return;
                            }
                            context1 = context;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw passThrough(e1);
                    }
                    args6 = ReflectionHelper.args(key7);
                }
                Method method6 = ReflectionHelper.method(2907919298535438480L, key);
                ActionContext2 context2 = context1;
                Object[] args7 = args6;
                try {
                    method6.invoke(context2, args7);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logOut(long key) {
        try {
            long key1 = key ^ 0x6fdae5e9e01L;
            long key2 = key ^ 0x2a36f4ce184fL;
            long key3 = key ^ 0x70a6c31876b1L;
            long key4 = key ^ 0x4ad4f118b148L;
            long key5 = key ^ 0x1d02a7e8b9caL;
            long key6 = key ^ 0x1ffd1c6c7cacL;
            Object value = ReflectionHelper.field(-191928080207417654L, key).get(this);
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-260714072569834797L, key);
            String text;
            try {
                text = (String) method.invoke(value, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            String previous = text;
            Object[] args1 = ReflectionHelper.args(ReflectionHelper.field(-189793268271774045L, key).get(null), key2);
            Method method1 = ReflectionHelper.method(-193064747447925683L, key);
            try {
                method1.invoke(this, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(key3);
            Method method2 = ReflectionHelper.method(-190158106137281858L, key);
            String prefKey;
            try {
                prefKey = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(prefKey);
            Object[] args3 = ReflectionHelper.args(key4);
            Method method3 = ReflectionHelper.method(-190079590174481528L, key);
            String prefKey1;
            try {
                prefKey1 = (String) method3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(prefKey1);
            Object[] args4 = ReflectionHelper.args(key5);
            Method method4 = ReflectionHelper.method(-190030723498711438L, key);
            String prefKey2;
            try {
                prefKey2 = (String) method4.invoke(null, args4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(prefKey2);
            Object value1 = ReflectionHelper.field(-193254585264189869L, key).get(this);
            Object[] args5 = ReflectionHelper.args(previous, key6);
            Method method5 = ReflectionHelper.method(-189374006707204790L, key);
            try {
                method5.invoke(value1, args5);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    private static String getStoredValue(long key) {
        try {
            long key1 = key ^ 0xabbd0178d6bL;
            long key2 = key ^ 0x3159acc1ce4dL;
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-4503612883559112789L, key);
            String prefKey;
            try {
                prefKey = (String) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(prefKey, null), key2);
            Method method1 = ReflectionHelper.method(-4505048705343637437L, key);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    private static String getStoredToken(char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long key1 = key ^ 0x69f7e42ee280L;
            long key2 = key ^ 0x6867aaf8665fL;
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(7596857222688157327L, key);
            String prefKey;
            try {
                prefKey = (String) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(prefKey, null), key2);
            Method method1 = ReflectionHelper.method(7595464997502783569L, key);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    private static String getStoredLogin(long key) {
        try {
            long key1 = key ^ 0x7b078fc82551L;
            long key2 = key ^ 0x1733a5ee6ef5L;
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(7045747568899422953L, key);
            String prefKey;
            try {
                prefKey = (String) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(Prefs.get(prefKey, null), key2);
            Method method1 = ReflectionHelper.method(7044470360410364155L, key);
            try {
                return (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void storePrefs(String primary, String secondary, long key, String tertiary) {
        try {
            long key1 = key ^ 0x4f39b42e5186L;
            long key2 = key ^ 0xb3d85e78860L;
            int part = (int) (key2 >>> 48);
            int part1 = (int) (key2 << 16 >>> 32);
            int part2 = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x754b862e967fL;
            long key4 = key ^ 0x229dd0de9efdL;
            ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-2707978758241870455L, key);
            String prefKey;
            try {
                prefKey = (String) method.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args((char) part, part1, primary, part2);
            Method method1 = ReflectionHelper.method(-2706999470436285092L, key);
            String encoded;
            try {
                encoded = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.put(prefKey, encoded);
            ActionContext2[] contexts1 = contexts;
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            block1: {
                IllegalArgumentException e3;
                block2: {
                    String current;
                    ActionContext2[] contexts2;
                    block3: {
                        block4: {
                            block5: {
                                IllegalArgumentException e4;
                                try {
                                    current = secondary;
                                    contexts2 = contexts1;
                                    if (key < 0L) {
                                        break block3;
                                    }
                                    if (contexts2 == null) {
                                        break block4;
                                    }
                                    if (current == null) {
                                        break block5;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    try {
                                        throw passThrough(e5);
                                    } catch (IllegalArgumentException e6) {
                                        e4 = e6;
                                        throw passThrough(e4);
                                    }
                                }
                                try {
                                    Object[] args2 = ReflectionHelper.args(key3);
                                    Method method2 = ReflectionHelper.method(-2707916811324685121L, key);
                                    String prefKey1;
                                    try {
                                        prefKey1 = (String) method2.invoke(null, args2);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    Object[] args3 = ReflectionHelper.args((char) part, part1, secondary, part2);
                                    Method method3 = ReflectionHelper.method(-2706999470436285092L, key);
                                    String encoded1;
                                    try {
                                        encoded1 = (String) method3.invoke(null, args3);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    Prefs.put(prefKey1, encoded1);
                                    break block5;
                                } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                }
                                throw passThrough(e4);
                            }
                            current = tertiary;
                        }
                        try {
                            contexts2 = contexts1;
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                            break block2;
                        }
                    }
                    block6: {
                        block7: {
                            try {
                                if (contexts2 == null) {
                                    break block6;
                                }
                                if (current == null) {
                                    break block7;
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                                break block2;
                            }
                            try {
                                try {
                                    Object[] args2 = ReflectionHelper.args(key4);
                                    Method method2 = ReflectionHelper.method(-2707824945084972731L, key);
                                    String prefKey1;
                                    try {
                                        prefKey1 = (String) method2.invoke(null, args2);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] args3 = ReflectionHelper.args((char) part, part1, tertiary, part2);
                                    Method method3 = ReflectionHelper.method(-2706999470436285092L, key);
                                    String encoded1;
                                    try {
                                        encoded1 = (String) method3.invoke(null, args3);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Prefs.put(prefKey1, encoded1);
                                    if (contexts1 != null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    break block1;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw passThrough(e2);
                            }
                        }
                        try {
                            Object[] args2 = ReflectionHelper.args(key4);
                            Method method2 = ReflectionHelper.method(-2707824945084972731L, key);
                            try {
                                current = (String) method2.invoke(null, args2);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    Prefs.remove(current);
                    return;
                }
                try {
                    throw passThrough(e3);
                } catch (IllegalArgumentException e4) {
                    e1 = e4;
                }
            }
            try {
                throw passThrough(e1);
            } catch (IllegalArgumentException e3) {
                e2 = e3;
            }
            throw passThrough(e2);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String keyLabel(long key) {
        return decodeString(-1985448360 + -(char) -7476, -1985448360 + -(char) -18464, (int) key);
    }

    private static String keyPrefix(long key) {
        return decodeString(-1146600360 + -(char) -4124, -1146600360 + -(char) -6817, (int) key);
    }

    private static String keySuffix(long key) {
        return decodeString(-312995160 + -(char) -19017, 312995160 + (char) -23529, (int) key);
    }

    private static String encryptString(char high, int middle, String text, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long key1 = key ^ 0x504bea4c8aa8L;
            ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
            IllegalArgumentException e1;
            try {
                String value = text;
                if (contexts == null) {
                    return value;
                }
                if (value == null) {
                    value = null;
                    return value;
                }
            } catch (IllegalArgumentException e2) {
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(5911652001891374160L, key);
                Object encoder;
                try {
                    encoder = method.invoke(null, args);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] args1 = ReflectionHelper.args(key1, text.getBytes((Charset) ReflectionHelper.field(5909202485796345727L, key).get(null)));
                Method method1 = ReflectionHelper.method(5909252316266792536L, key);
                byte[] mixed;
                try {
                    mixed = (byte[]) method1.invoke(null, args1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] args2 = ReflectionHelper.args(mixed);
                Method method2 = ReflectionHelper.method(5911590728876368729L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) method2.invoke(encoder, args2);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                return new String(encoded, (Charset) ReflectionHelper.field(5909202485796345727L, key).get(null));
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static String decryptString(String text, long key) {
        try {
            long key1 = key ^ 0x15df9553d791L;
            try {
                if (text != null) {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(969993631691001040L, key);
                    Object decoder;
                    try {
                        decoder = method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.field(1096892377414519366L, key).get(null)));
                    Method method1 = ReflectionHelper.method(970165733724815919L, key);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) method1.invoke(decoder, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] args2 = ReflectionHelper.args(key1, decoded);
                    Method method2 = ReflectionHelper.method(1096807070497495905L, key);
                    byte[] plain;
                    try {
                        plain = (byte[]) method2.invoke(null, args2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    return new String(plain, (Charset) ReflectionHelper.field(1096892377414519366L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static byte[] xorWithKey(long key, byte[] data) {
        try {
            byte[] xorKey = (byte[]) ReflectionHelper.field(-2835215639203639231L, key).get(null);
            int index = 0;
            byte[] result;
            try {
                for (; index < data.length; index++) {
                    result = data;
                    if (key < 0L) {
                        return result;
                    }
                    result[index] ^= xorKey[index % xorKey.length];
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            result = data;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private Map mergeWithDefaults(Map map, char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            ActionContext2[] contexts = AbstractLicenseTask.getActionContexts();
            Map result;
            block1: {
                block2: {
                    IllegalArgumentException e1;
                    try {
                        result = map;
                        if (contexts == null) {
                            break block1;
                        }
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(4332315868060260948L, key);
                        Map source = result;
                        boolean booleanValue;
                        try {
                            booleanValue = (Boolean) method.invoke(source, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (!booleanValue) {
                            break block2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        result = (Map) ReflectionHelper.field(4529172312798427084L, key).get(this);
                        break block1;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                HashMap merged = new HashMap<>(map);
                try {
                    Object[] args = ReflectionHelper.args(ReflectionHelper.field(4529172312798427084L, key).get(this));
                    Method method = ReflectionHelper.method(4529082466547204613L, key);
                    try {
                        method.invoke(merged, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] args1 = ReflectionHelper.args(merged);
                    Method method1 = ReflectionHelper.method(4586093867225842039L, key);
                    Map frozen;
                    try {
                        frozen = (Map) method1.invoke(null, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (middle > 0 && frozen == null) {
                        Object[] args2 = ReflectionHelper.args(13);
                        Method method2 = ReflectionHelper.method(4530254056069509854L, key);
                        try {
                            method2.invoke(null, args2);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    return frozen;
                } catch (IllegalArgumentException e1) {
                    throw passThrough(e1);
                }
            }
            try {
                if (middle >= 0 && result == null) {
                    Object[] args = ReflectionHelper.args(12);
                    Method method = ReflectionHelper.method(4530254056069509854L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void reportError(int code) {
        long key = 137012370945378L;
        String format;
        message: {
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
                        format = decodeString(-1380822450 - -(char) -9248, -1380822450 - -(char) -10959, (int) key);
                        break message;
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            format = decodeString(-1380822450 - -(char) -9247, 1380822450 - (char) -7325, (int) key);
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
        } catch (IllegalArgumentException e1) {
            throw passThrough(e1);
        }
        Object[] formatArgs;
        firstArg: {
            firstArgState: {
                firstArgCase4: {
                    try {
                        formatArgs = new Object[argCount];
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
                                formatArgs[0] = decodeString(-1380822450 - -(char) -9262, -1380691380 + -(char) -3874, (int) key);
                                break firstArg;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw passThrough(e1);
                    }
                    formatArgs[0] = decodeString(-1380822450 - -(char) -9259, -1380822450 - -(char) -17806, (int) key);
                    break firstArg;
                }
                formatArgs[0] = decodeString(-1380822450 - -(char) -9260, 1380822450 - (char) -1891, (int) key);
                break firstArg;
            }
            formatArgs[0] = decodeString(-1380822450 - -(char) -9261, -1380822450 - -(char) -18628, (int) key);
        }
        secondArg: {
            secondCase1: {
                secondCase2: {
                    secondCase3: {
                        secondCase5: {
                            secondCase6: {
                                secondCase9: {
                                    secondCase11: {
                                        try {
                                            switch (code) {
                                                case 1:
                                                    break secondCase1;
                                                case 2:
                                                    break secondCase2;
                                                case 3:
                                                    break secondCase3;
                                                case 5:
                                                    break secondCase5;
                                                case 6:
                                                case 7:
                                                    break secondCase6;
                                                case 9:
                                                    break secondCase9;
                                                case 11:
                                                    break secondCase11;
                                                case 12:
                                                case 13:
                                                    break;
                                                default:
                                                    formatArgs[1] = decodeString(-1380822450 - -(char) -9258, -1380822450 - -(char) -8051,
                                                            (int) key);
                                                    break secondArg;
                                            }
                                        } catch (IllegalArgumentException e1) {
                                            throw passThrough(e1);
                                        }
                                        formatArgs[1] = decodeString(-1380822450 - -(char) -9234, 1380822450 - (char) -1730, (int) key);
                                        break secondArg;
                                    }
                                    formatArgs[1] = decodeString(-1380822450 - -(char) -9235, 1380691380 + (char) -6593, (int) key);
                                    break secondArg;
                                }
                                formatArgs[1] = decodeString(-1380822450 - -(char) -9236, 1380822450 - (char) -12708, (int) key);
                                break secondArg;
                            }
                            formatArgs[1] = decodeString(-1380822450 - -(char) -9237, -1380822450 - -(char) -9725, (int) key);
                            break secondArg;
                        }
                        formatArgs[1] = decodeString(-1380822450 - -(char) -9238, 1380822450 - (char) -10430, (int) key);
                        break secondArg;
                    }
                    formatArgs[1] = decodeString(-1380822450 - -(char) -9255, -1380691380 + -(char) -9893, (int) key);
                    break secondArg;
                }
                formatArgs[1] = decodeString(-1380822450 - -(char) -9256, -1380822450 - -(char) -18762, (int) key);
                break secondArg;
            }
            formatArgs[1] = decodeString(-1380822450 - -(char) -9257, 1380822450 - (char) -12167, (int) key);
        }
        thirdArg: {
            thirdCase4: {
                thirdCase8: {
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
                                break thirdCase4;
                            case 8:
                                break thirdCase8;
                            case 10:
                                break;
                            default:
                                formatArgs[2] = decodeString(-1380822450 - -(char) -9233, -1380822450 - -(char) -4894, (int) key);
                                break thirdArg;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw passThrough(e1);
                    }
                    formatArgs[2] = decodeString(-1380822450 - -(char) -9246, -1380691380 + -(char) -8235, (int) key);
                    break thirdArg;
                }
                formatArgs[2] = decodeString(-1380822450 - -(char) -9231, 1380822450 - (char) -6015, (int) key);
                break thirdArg;
            }
            formatArgs[2] = decodeString(-1380822450 - -(char) -9232, 1380822450 - (char) -5283, (int) key);
        }
        RuntimeException error;
        exception: {
            String text;
            try {
                text = String.format(format, formatArgs);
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
                        error = new IllegalArgumentException(text);
                        break exception;
                }
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
            error = new IllegalStateException(text);
        }
        throw error;
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x1b4a) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 244;
                    break;
                case 1:
                    base = 198;
                    break;
                case 2:
                    base = 56;
                    break;
                case 3:
                    base = 12;
                    break;
                case 4:
                    base = 90;
                    break;
                case 5:
                    base = 111;
                    break;
                case 6:
                    base = 149;
                    break;
                case 7:
                    base = 160;
                    break;
                case 8:
                    base = 172;
                    break;
                case 9:
                    base = 85;
                    break;
                case 10:
                    base = 173;
                    break;
                case 11:
                    base = 153;
                    break;
                case 12:
                    base = 6;
                    break;
                case 13:
                    base = 234;
                    break;
                case 14:
                    base = 97;
                    break;
                case 15:
                    base = 170;
                    break;
                case 16:
                    base = 139;
                    break;
                case 17:
                    base = 65;
                    break;
                case 18:
                    base = 59;
                    break;
                case 19:
                    base = 251;
                    break;
                case 20:
                    base = 52;
                    break;
                case 21:
                    base = 175;
                    break;
                case 22:
                    base = 24;
                    break;
                case 23:
                    base = 238;
                    break;
                case 24:
                    base = 166;
                    break;
                case 25:
                    base = 28;
                    break;
                case 26:
                    base = 51;
                    break;
                case 27:
                    base = 25;
                    break;
                case 28:
                    base = 209;
                    break;
                case 29:
                    base = 81;
                    break;
                case 30:
                    base = 5;
                    break;
                case 31:
                    base = 61;
                    break;
                case 32:
                    base = 43;
                    break;
                case 33:
                    base = 201;
                    break;
                case 34:
                    base = 138;
                    break;
                case 35:
                    base = 121;
                    break;
                case 36:
                    base = 67;
                    break;
                case 37:
                    base = 34;
                    break;
                case 38:
                    base = 225;
                    break;
                case 39:
                    base = 134;
                    break;
                case 40:
                    base = 246;
                    break;
                case 41:
                    base = 184;
                    break;
                case 42:
                    base = 107;
                    break;
                case 43:
                    base = 78;
                    break;
                case 44:
                    base = 135;
                    break;
                case 45:
                    base = 31;
                    break;
                case 46:
                    base = 231;
                    break;
                case 47:
                    base = 216;
                    break;
                case 48:
                    base = 73;
                    break;
                case 49:
                    base = 64;
                    break;
                case 50:
                    base = 171;
                    break;
                case 51:
                    base = 155;
                    break;
                case 52:
                    base = 163;
                    break;
                case 53:
                    base = 44;
                    break;
                case 54:
                    base = 185;
                    break;
                case 55:
                    base = 190;
                    break;
                case 56:
                    base = 70;
                    break;
                case 57:
                    base = 47;
                    break;
                case 58:
                    base = 57;
                    break;
                case 59:
                    base = 144;
                    break;
                case 60:
                    base = 0;
                    break;
                case 61:
                    base = 188;
                    break;
                case 62:
                    base = 217;
                    break;
                case 63:
                    base = 103;
                    break;
                case 64:
                    base = 13;
                    break;
                case 65:
                    base = 158;
                    break;
                case 66:
                    base = 168;
                    break;
                case 67:
                    base = 114;
                    break;
                case 68:
                    base = 167;
                    break;
                case 69:
                    base = 7;
                    break;
                case 70:
                    base = 54;
                    break;
                case 71:
                    base = 133;
                    break;
                case 72:
                    base = 9;
                    break;
                case 73:
                    base = 147;
                    break;
                case 74:
                    base = 191;
                    break;
                case 75:
                    base = 157;
                    break;
                case 76:
                    base = 212;
                    break;
                case 77:
                    base = 229;
                    break;
                case 78:
                    base = 193;
                    break;
                case 79:
                    base = 130;
                    break;
                case 80:
                    base = 220;
                    break;
                case 81:
                    base = 112;
                    break;
                case 82:
                    base = 215;
                    break;
                case 83:
                    base = 236;
                    break;
                case 84:
                    base = 186;
                    break;
                case 85:
                    base = 226;
                    break;
                case 86:
                    base = 76;
                    break;
                case 87:
                    base = 58;
                    break;
                case 88:
                    base = 207;
                    break;
                case 89:
                    base = 252;
                    break;
                case 90:
                    base = 205;
                    break;
                case 91:
                    base = 2;
                    break;
                case 92:
                    base = 128;
                    break;
                case 93:
                    base = 37;
                    break;
                case 94:
                    base = 22;
                    break;
                case 95:
                    base = 29;
                    break;
                case 96:
                    base = 143;
                    break;
                case 97:
                    base = 145;
                    break;
                case 98:
                    base = 240;
                    break;
                case 99:
                    base = 219;
                    break;
                case 100:
                    base = 248;
                    break;
                case 101:
                    base = 161;
                    break;
                case 102:
                    base = 87;
                    break;
                case 103:
                    base = 148;
                    break;
                case 104:
                    base = 77;
                    break;
                case 105:
                    base = 183;
                    break;
                case 106:
                    base = 18;
                    break;
                case 107:
                    base = 120;
                    break;
                case 108:
                    base = 180;
                    break;
                case 109:
                    base = 3;
                    break;
                case 110:
                    base = 72;
                    break;
                case 111:
                    base = 178;
                    break;
                case 112:
                    base = 46;
                    break;
                case 113:
                    base = 203;
                    break;
                case 114:
                    base = 49;
                    break;
                case 115:
                    base = 82;
                    break;
                case 116:
                    base = 75;
                    break;
                case 117:
                    base = 45;
                    break;
                case 118:
                    base = 176;
                    break;
                case 119:
                    base = 106;
                    break;
                case 120:
                    base = 33;
                    break;
                case 121:
                    base = 204;
                    break;
                case 122:
                    base = 140;
                    break;
                case 123:
                    base = 105;
                    break;
                case 124:
                    base = 230;
                    break;
                case 125:
                    base = 104;
                    break;
                case 126:
                    base = 79;
                    break;
                case 127:
                    base = 42;
                    break;
                case 128:
                    base = 115;
                    break;
                case 129:
                    base = 129;
                    break;
                case 130:
                    base = 11;
                    break;
                case 131:
                    base = 137;
                    break;
                case 132:
                    base = 100;
                    break;
                case 133:
                    base = 74;
                    break;
                case 134:
                    base = 113;
                    break;
                case 135:
                    base = 197;
                    break;
                case 136:
                    base = 218;
                    break;
                case 137:
                    base = 136;
                    break;
                case 138:
                    base = 14;
                    break;
                case 139:
                    base = 55;
                    break;
                case 140:
                    base = 245;
                    break;
                case 141:
                    base = 125;
                    break;
                case 142:
                    base = 38;
                    break;
                case 143:
                    base = 179;
                    break;
                case 144:
                    base = 164;
                    break;
                case 145:
                    base = 119;
                    break;
                case 146:
                    base = 98;
                    break;
                case 147:
                    base = 235;
                    break;
                case 148:
                    base = 4;
                    break;
                case 149:
                    base = 208;
                    break;
                case 150:
                    base = 224;
                    break;
                case 151:
                    base = 71;
                    break;
                case 152:
                    base = 247;
                    break;
                case 153:
                    base = 84;
                    break;
                case 154:
                    base = 243;
                    break;
                case 155:
                    base = 124;
                    break;
                case 156:
                    base = 63;
                    break;
                case 157:
                    base = 50;
                    break;
                case 158:
                    base = 91;
                    break;
                case 159:
                    base = 189;
                    break;
                case 160:
                    base = 40;
                    break;
                case 161:
                    base = 237;
                    break;
                case 162:
                    base = 239;
                    break;
                case 163:
                    base = 152;
                    break;
                case 164:
                    base = 23;
                    break;
                case 165:
                    base = 242;
                    break;
                case 166:
                    base = 69;
                    break;
                case 167:
                    base = 141;
                    break;
                case 168:
                    base = 89;
                    break;
                case 169:
                    base = 177;
                    break;
                case 170:
                    base = 110;
                    break;
                case 171:
                    base = 159;
                    break;
                case 172:
                    base = 195;
                    break;
                case 173:
                    base = 86;
                    break;
                case 174:
                    base = 232;
                    break;
                case 175:
                    base = 126;
                    break;
                case 176:
                    base = 254;
                    break;
                case 177:
                    base = 48;
                    break;
                case 178:
                    base = 181;
                    break;
                case 179:
                    base = 222;
                    break;
                case 180:
                    base = 150;
                    break;
                case 181:
                    base = 146;
                    break;
                case 182:
                    base = 142;
                    break;
                case 183:
                    base = 165;
                    break;
                case 184:
                    base = 221;
                    break;
                case 185:
                    base = 228;
                    break;
                case 186:
                    base = 36;
                    break;
                case 187:
                    base = 108;
                    break;
                case 188:
                    base = 116;
                    break;
                case 189:
                    base = 182;
                    break;
                case 190:
                    base = 19;
                    break;
                case 191:
                    base = 169;
                    break;
                case 192:
                    base = 21;
                    break;
                case 193:
                    base = 255;
                    break;
                case 194:
                    base = 27;
                    break;
                case 195:
                    base = 118;
                    break;
                case 196:
                    base = 227;
                    break;
                case 197:
                    base = 95;
                    break;
                case 198:
                    base = 32;
                    break;
                case 199:
                    base = 194;
                    break;
                case 200:
                    base = 94;
                    break;
                case 201:
                    base = 39;
                    break;
                case 202:
                    base = 233;
                    break;
                case 203:
                    base = 253;
                    break;
                case 204:
                    base = 151;
                    break;
                case 205:
                    base = 35;
                    break;
                case 206:
                    base = 187;
                    break;
                case 207:
                    base = 123;
                    break;
                case 208:
                    base = 210;
                    break;
                case 209:
                    base = 250;
                    break;
                case 210:
                    base = 241;
                    break;
                case 211:
                    base = 8;
                    break;
                case 212:
                    base = 93;
                    break;
                case 213:
                    base = 60;
                    break;
                case 214:
                    base = 192;
                    break;
                case 215:
                    base = 96;
                    break;
                case 216:
                    base = 83;
                    break;
                case 217:
                    base = 68;
                    break;
                case 218:
                    base = 211;
                    break;
                case 219:
                    base = 1;
                    break;
                case 220:
                    base = 109;
                    break;
                case 221:
                    base = 202;
                    break;
                case 222:
                    base = 15;
                    break;
                case 223:
                    base = 223;
                    break;
                case 224:
                    base = 30;
                    break;
                case 225:
                    base = 41;
                    break;
                case 226:
                    base = 80;
                    break;
                case 227:
                    base = 196;
                    break;
                case 228:
                    base = 131;
                    break;
                case 229:
                    base = 17;
                    break;
                case 230:
                    base = 92;
                    break;
                case 231:
                    base = 154;
                    break;
                case 232:
                    base = 174;
                    break;
                case 233:
                    base = 199;
                    break;
                case 234:
                    base = 200;
                    break;
                case 235:
                    base = 16;
                    break;
                case 236:
                    base = 66;
                    break;
                case 237:
                    base = 214;
                    break;
                case 238:
                    base = 62;
                    break;
                case 239:
                    base = 162;
                    break;
                case 240:
                    base = 213;
                    break;
                case 241:
                    base = 156;
                    break;
                case 242:
                    base = 88;
                    break;
                case 243:
                    base = 26;
                    break;
                case 244:
                    base = 122;
                    break;
                case 245:
                    base = 249;
                    break;
                case 246:
                    base = 53;
                    break;
                case 247:
                    base = 20;
                    break;
                case 248:
                    base = 117;
                    break;
                case 249:
                    base = 101;
                    break;
                case 250:
                    base = 127;
                    break;
                case 251:
                    base = 10;
                    break;
                case 252:
                    base = 132;
                    break;
                case 253:
                    base = 102;
                    break;
                case 254:
                    base = 206;
                    break;
                default:
                    base = 99;
                    break;
            }
            int baseValue = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - baseValue;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - baseValue;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
