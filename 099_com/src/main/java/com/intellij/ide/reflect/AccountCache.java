package com.intellij.ide.reflect;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.ConfigRegistry;
import com.intellij.ide.dialog.AccountInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.crypto.provider.ServiceDescriptor;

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

public final class AccountCache {
    private static final Charset utf8Charset;
    private static final byte[] keyBytes;

    @NotNull
    private final AppContext owner;

    @NotNull
    private final Map<@NotNull String, @NotNull String> settings;

    @NotNull
    private volatile AccountInfo account;

    private static final String[] strings;
    private static final String[] internedStrings;

    // Unpacks the encrypted string table and derives the key bytes.
    static {
        try {
            long key = 58772709796931L;
            String[] decoded = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0007';
            int offset = -1;
            chunks:
            while (true) {
                int seed = 70;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] buffer = chunk.toCharArray();
                    int bufferLength = buffer.length;
                    int index = 0;
                    int limit = bufferLength;
                    int mask = seed;
                    int checkEnd;
                    if (bufferLength <= 1) {
                        checkEnd = 0;
                    } else {
                        checkEnd = 1;
                    }
                    while (true) {
                        if (checkEnd != 0) {
                            if (limit <= index) {
                                String value = new String(buffer).intern();
                                switch (currentStage) {
                                    case 0:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        strings = decoded;
                                        internedStrings = new String[25];
                                        utf8Charset = StandardCharsets.UTF_8;
                                        keyBytes = lookupString(377350530 - (char) -17527, 377350530 - 31609, (int) key)
                                                .getBytes((Charset) ReflectionHelper.field(8027472773148162645L, key).get(null));
                                        break chunks;
                                    default:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue chunks;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0019';
                                        offset = -1;
                                        break;
                                }
                                seed = 16;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkEnd = 0;
                            continue;
                        }
                        int mixMask = mask;
                        int position = index;
                        while (true) {
                            int salt;
                            switch (index % 7) {
                                case 0:
                                    salt = 88;
                                    break;
                                case 1:
                                    salt = 37;
                                    break;
                                case 2:
                                    salt = 43;
                                    break;
                                case 3:
                                    salt = 112;
                                    break;
                                case 4:
                                    salt = 92;
                                    break;
                                case 5:
                                    salt = 58;
                                    break;
                                default:
                                    salt = 76;
                                    break;
                            }
                            buffer[position] = (char) (buffer[position] ^ (mixMask ^ salt));
                            index++;
                            if (mask != 0) {
                                checkEnd = 1;
                                break;
                            }
                            mixMask = mask;
                            position = mask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public AccountCache(@NotNull long key, @NotNull AppContext owner) {
        try {
            long accountKey = key ^ 0x225db25c4085L;
            int accountKeyHigh = (int) (accountKey >>> 32);
            int accountKeyMid = (int) (accountKey << 32 >>> 48);
            int accountKeyLow = (int) (accountKey << 48 >>> 48);
            if (owner == null) {
                reportError(0);
            }
            Object initialAccount = ReflectionHelper.field(3161527388617209018L, key).get(null);
            ReflectionHelper.field(3164494096430056118L, key).set(this, initialAccount);
            this.owner = owner;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] settingsArgs = ReflectionHelper.args(lookupString(1072414740 + (char) -22174, -1072414740 - 24003, (int) key), build.getProductCode(),
                    lookupString(1072414740 + (char) -22173, -1072414740 - 16550, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method settingsFactory = ReflectionHelper.method(3161792004855890822L, key);
            Map map;
            try {
                map = (Map) settingsFactory.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = map;
            Object[] accountArgs = ReflectionHelper.args(accountKeyHigh, (short) accountKeyMid, accountKeyLow);
            Method accountLoader = ReflectionHelper.method(3161676306166054245L, key);
            Object loadedAccount;
            try {
                loadedAccount = accountLoader.invoke(null, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(3164494096430056118L, key).set(this, loadedAccount);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    private static AccountInfo loadAccount(int flags, short serviceId, int appId) {
        try {
            long key = (long) flags << 32 | (long) serviceId << 48 >>> 32 | (long) appId << 48 >>> 48;
            long readKey = key ^ 0x27bb123d4e6dL;
            long parseKey = key ^ 0x5f36e2c909f4L;
            long wrapKey = key ^ 0x6f959d58d95cL;
            long fallbackKey = key ^ 0x3b532afb9e63L;
            long defaultKey = key ^ 0x658954b837ddL;
            int defaultKeyHigh = (int) (defaultKey >>> 32);
            int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
            int defaultKeyLow = (int) (defaultKey << 48 >>> 48);
            long mergeKey = key ^ 0x2d2046539148L;
            Object[] readArgs = ReflectionHelper.args(readKey);
            Method readMethod = ReflectionHelper.method(7739388955008805578L, key);
            String stored;
            try {
                stored = (String) readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = stored;
            resolved:
            {
                if (flags >= 0) {
                    if (source != null) {
                        Object[] parseArgs = ReflectionHelper.args(stored, parseKey);
                        Method parseMethod = ReflectionHelper.method(7739349863471685299L, key);
                        AccountInfo parsed;
                        try {
                            parsed = (AccountInfo) parseMethod.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            source = parsed;
                            if (serviceId >= 0) {
                                break resolved;
                            }
                            if (source != null) {
                                return new WrappedAccountInfo(wrapKey, parsed);
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                    }
                    try {
                        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
                        Method fallbackMethod = ReflectionHelper.method(7737306977090800720L, key);
                        try {
                            source = fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
            }
            try {
                Object[] defaultArgs = ReflectionHelper.args(defaultKeyHigh, (short) defaultKeyMid, defaultKeyLow);
                Method defaultMethod = ReflectionHelper.method(7737187982237998344L, key);
                Object defaultValue;
                try {
                    defaultValue = defaultMethod.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mergeArgs = ReflectionHelper.args(source, mergeKey, defaultValue);
                Method mergeMethod = ReflectionHelper.method(7737410461206672277L, key);
                AccountInfo accountInfo;
                try {
                    accountInfo = (AccountInfo) mergeMethod.invoke(null, mergeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (appId > 0 && accountInfo == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorReporter = ReflectionHelper.method(7741684361748904664L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return accountInfo;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public AppContext getOwner(long key) {
        try {
            try {
                AppContext appContext = (AppContext) ReflectionHelper.field(-2577107363680796274L, key).get(this);
                if (key > 0L && appContext == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorReporter = ReflectionHelper.method(-2577535011806917235L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return appContext;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public boolean hasSettings(long key) {
        try {
            try {
                Object target = ReflectionHelper.field(2220806088423962509L, key).get(this);
                Object[] getterArgs = ReflectionHelper.noArgs();
                Method getter = ReflectionHelper.method(2044641215319194146L, key);
                try {
                    return (String) getter.invoke(target, getterArgs) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public AccountInfo getAccount(long key) {
        try {
            try {
                AccountInfo accountInfo = (AccountInfo) ReflectionHelper.field(-5648981008681379642L, key).get(this);
                if (key > 0L && accountInfo == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorReporter = ReflectionHelper.method(-5649029489939210195L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return accountInfo;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void setAccount(@NotNull AccountInfo account, long key) {
        try {
            long subjectKey = key ^ 0x25786249635fL;
            long signatureKey = key ^ 0x550dc8769b48L;
            int flag = Environment2.primaryFlag();
            AccountInfo current;
            stored:
            {
                checked:
                {
                    try {
                        current = account;
                        if (flag == 0) {
                            break stored;
                        }
                        if (current != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    try {
                        Object[] errorArgs = ReflectionHelper.args(4);
                        Method errorReporter = ReflectionHelper.method(3459603123277406645L, key);
                        try {
                            errorReporter.invoke(null, errorArgs);
                            break checked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                ReflectionHelper.field(3459519457102256478L, key).set(this, account);
                current = account;
            }
            Object[] dataArgs = ReflectionHelper.args(subjectKey, current);
            Method dataMethod = ReflectionHelper.method(3461650730406607063L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = ReflectionHelper.args(signatureKey, data);
            Method publishMethod = ReflectionHelper.method(3461585532560856011L, key);
            try {
                publishMethod.invoke(null, publishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public CompletableFuture loadAccountAsync(long key) {
        try {
            try {
                Object[] supplyArgs = ReflectionHelper.args((Supplier<List>) () -> {
                    try {
                        long lambdaKey = 100788433286171L;
                        long sourceKey = lambdaKey ^ 0x612ebbf982b0L;
                        long listKey = lambdaKey ^ 0x25b30709a83fL;
                        try {
                            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                            Method sourceMethod = ReflectionHelper.method(8506970379411164928L, lambdaKey);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] listArgs = ReflectionHelper.args(listKey);
                            Method listMethod = ReflectionHelper.method(8578792823140676231L, lambdaKey);
                            try {
                                return (List) listMethod.invoke(source, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArgs = ReflectionHelper.noArgs();
                            Method emptyMethod = ReflectionHelper.method(8482776506012190197L, lambdaKey);
                            try {
                                return (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyMethod = ReflectionHelper.method(-6843003798432157098L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && future == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorReporter = ReflectionHelper.method(-6678404269970050330L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public AccountData loadAccountInfo(int flags, short serviceId, int appId) {
        try {
            long key = (long) flags << 32 | (long) serviceId << 48 >>> 32 | (long) appId << 48 >>> 48;
            long lookupKey = key ^ 0x1ef00e68963L;
            int lookupKeyHigh = (int) (lookupKey >>> 32);
            int lookupKeyMid = (int) (lookupKey << 32 >>> 48);
            int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
            long awaitKey = key ^ 0x250df7a5abe4L;
            Object source = ReflectionHelper.field(8197331048586516638L, key).get(this);
            Object[] lookupArgs = ReflectionHelper.args(lookupKeyHigh, (short) lookupKeyMid, lookupKeyLow);
            Method lookupMethod = ReflectionHelper.method(8139259638572690830L, key);
            String token;
            try {
                token = (String) lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending;
            resolved:
            {
                withToken:
                {
                    AccountData data;
                    try {
                        pending = token;
                        if (flags <= 0) {
                            break resolved;
                        }
                        if (pending != null) {
                            break withToken;
                        }
                        Object[] emptyArgs = ReflectionHelper.args(null);
                        Method emptyMethod = ReflectionHelper.method(8292583918597856389L, key);
                        try {
                            data = (AccountData) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (data != null) {
                            return data;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    try {
                        Object[] errorArgs = ReflectionHelper.args(6);
                        Method errorReporter = ReflectionHelper.method(8197273702525460597L, key);
                        try {
                            errorReporter.invoke(null, errorArgs);
                            return data;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                Object[] supplyArgs = ReflectionHelper.args((Supplier<AccountData>) () -> {
                    try {
                        long lambdaKey = 65552171335330L;
                        long clientKey = lambdaKey ^ 0x36398a2c0860L;
                        long requestKey = lambdaKey ^ 0x68defa1028a8L;
                        try {
                            Object service = ReflectionHelper.field(-178107017402949579L, lambdaKey).get(this);
                            Object[] clientArgs = ReflectionHelper.args(clientKey);
                            Method clientMethod = ReflectionHelper.method(-178098758429502862L, lambdaKey);
                            Object client;
                            try {
                                client = clientMethod.invoke(null, clientArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] requestArgs = ReflectionHelper.args(client, requestKey, token);
                            Method requestMethod = ReflectionHelper.method(-177173653489494486L, lambdaKey);
                            try {
                                return (AccountData) requestMethod.invoke(service, requestArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] fallbackArgs = ReflectionHelper.args(null);
                            Method fallbackMethod = ReflectionHelper.method(-47842298261286714L, lambdaKey);
                            try {
                                return (AccountData) fallbackMethod.invoke(null, fallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyMethod = ReflectionHelper.method(8330498219739488453L, key);
                try {
                    pending = supplyMethod.invoke(null, supplyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = (CompletableFuture) pending;
            try {
                Object[] awaitArgs = ReflectionHelper.args(future, (Supplier<String>) () -> null, awaitKey);
                Method awaitMethod = ReflectionHelper.method(8197994330964069700L, key);
                AccountData data;
                try {
                    data = (AccountData) awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (serviceId >= 0 && data == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorReporter = ReflectionHelper.method(8197273702525460597L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return data;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public AccountData loadAccountWithSettings(@Nullable String accessToken, @NotNull AccountListener listener, long key, Map extraSettings) {
        try {
            long fallbackKey = key ^ 0x4354dc86c216L;
            try {
                if (listener == null) {
                    Object[] errorArgs = ReflectionHelper.args(8);
                    Method errorReporter = ReflectionHelper.method(1743165019405486471L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            Object[] supplyArgs = ReflectionHelper.args((Supplier<AccountFuture>) () -> {
                try {
                    long lambdaKey = 76934955403099L;
                    long descriptorKey = lambdaKey ^ 0x7f7cc98af1f0L;
                    long productKey = lambdaKey ^ 0x485fd77ef199L;
                    long firstValueKey = lambdaKey ^ 0x375a7424d209L;
                    long secondValueKey = lambdaKey ^ 0x6a6818bf36f5L;
                    long thirdValueKey = lambdaKey ^ 0xc2547619778L;
                    int thirdValueKeyHigh = (int) (thirdValueKey >>> 32);
                    int thirdValueKeyMid = (int) (thirdValueKey << 32 >>> 48);
                    int thirdValueKeyLow = (int) (thirdValueKey << 48 >>> 48);
                    long fourthValueKey = lambdaKey ^ 0x5bc9ae8f6174L;
                    long settingsKey = lambdaKey ^ 0x5f18ba352d03L;
                    long requestKey = lambdaKey ^ 0x430e5c86f05bL;
                    long startKey = lambdaKey ^ 0x3384701ab677L;
                    long failureKey = lambdaKey ^ 0x66fc9e6a8e55L;
                    long resultKey = lambdaKey ^ 0x1c81431013ecL;
                    try {
                        Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
                        Method descriptorMethod = ReflectionHelper.method(382465319603665984L, lambdaKey);
                        ServiceDescriptor descriptor;
                        try {
                            descriptor = (ServiceDescriptor) descriptorMethod.invoke(null, descriptorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionHelper.field(323769865311853004L, lambdaKey).get(this);
                        Object[] productArgs = ReflectionHelper.args(productKey);
                        Method productMethod = ReflectionHelper.method(323760515346983819L, lambdaKey);
                        Object product;
                        try {
                            product = productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = ReflectionHelper.args(firstValueKey);
                        Method firstMethod = ReflectionHelper.method(323926265338305168L, lambdaKey);
                        Object firstValue;
                        try {
                            firstValue = firstMethod.invoke(descriptor, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = ReflectionHelper.args(secondValueKey);
                        Method secondMethod = ReflectionHelper.method(382441822505051099L, lambdaKey);
                        Object secondValue;
                        try {
                            secondValue = secondMethod.invoke(descriptor, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionHelper.args(thirdValueKeyHigh, (short) thirdValueKeyMid, thirdValueKeyLow);
                        Method thirdMethod = ReflectionHelper.method(323856168596913010L, lambdaKey);
                        Object thirdValue;
                        try {
                            thirdValue = thirdMethod.invoke(descriptor, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = ReflectionHelper.args(fourthValueKey);
                        Method fourthMethod = ReflectionHelper.method(323515047599904969L, lambdaKey);
                        Object fourthValue;
                        try {
                            fourthValue = fourthMethod.invoke(descriptor, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer callback = (Consumer<AccountRequest>) this::applyRequest;
                        Object[] settingsArgs = ReflectionHelper.args(extraSettings, settingsKey);
                        Method settingsMethod = ReflectionHelper.method(323477166158478734L, lambdaKey);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsMethod.invoke(this, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = ReflectionHelper.args(product, firstValue, secondValue, thirdValue, requestKey, true, fourthValue, accessToken, callback, listener, mergedSettings);
                        Method requestMethod = ReflectionHelper.method(323626792533534216L, lambdaKey);
                        AccountFuture request;
                        try {
                            request = (AccountFuture) requestMethod.invoke(client, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionHelper.args(startKey);
                        Method startMethod = ReflectionHelper.method(323272458431719793L, lambdaKey);
                        try {
                            startMethod.invoke(request, startArgs);
                            return request;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = ReflectionHelper.args(failureKey, failure);
                        Method failureMethod = ReflectionHelper.method(324119327196341349L, lambdaKey);
                        AccountResult result;
                        try {
                            result = (AccountResult) failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new AccountFuture<>(resultKey, result, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionHelper.method(1903256446040787255L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] fallbackArgs = ReflectionHelper.args(future, (Supplier<AccountResult>) AccountResult::empty, fallbackKey);
                Method fallbackMethod = ReflectionHelper.method(1744940559394727094L, key);
                Object guarded;
                try {
                    guarded = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = ReflectionHelper.args(guarded, (Function<AccountResult, AccountResult>) result -> {
                    try {
                        long lambdaKey = 1813654186266L;
                        Object[] accountArgs = ReflectionHelper.args(lambdaKey ^ 0x1a47e983a4c5L, (Function<AccountRequest, AccountInfo>) request -> {
                            try {
                                long innerKey = 138748093013150L;
                                long accountKey = innerKey ^ 0x734fd6e0cbcL;
                                int flag = Environment2.secondaryFlag();
                                AccountRequest current;
                                try {
                                    current = request;
                                    if (flag == 0) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = request;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrap(e);
                                }
                                Object[] getterArgs = ReflectionHelper.args(accountKey);
                                Method getter = ReflectionHelper.method(2284053424748756154L, innerKey);
                                try {
                                    return (AccountInfo) getter.invoke(current, getterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrowUnchecked(thrown);
                            }
                        });
                        Method mapMethod = ReflectionHelper.method(-6297546239082250841L, lambdaKey);
                        try {
                            return (AccountResult) mapMethod.invoke(result, accountArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                });
                Method combineMethod = ReflectionHelper.method(1904142707007791690L, key);
                AccountData data;
                try {
                    data = (AccountData) combineMethod.invoke(null, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && data == null) {
                    Object[] errorArgs = ReflectionHelper.args(9);
                    Method errorReporter = ReflectionHelper.method(1743165019405486471L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return data;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    public AccountData fetchAccount(@Nullable String accessToken, @NotNull int keyHigh, @NotNull AccountListener listener, Map extraSettings, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long fallbackKey = key ^ 0x709027333732L;
            try {
                if (listener == null) {
                    Object[] errorArgs = ReflectionHelper.args(10);
                    Method errorReporter = ReflectionHelper.method(5147211620916745945L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            Object[] supplyArgs = ReflectionHelper.args((Supplier<AccountFuture>) () -> {
                try {
                    long lambdaKey = 96601364061021L;
                    long descriptorKey = lambdaKey ^ 0x6d5fd8c7adf6L;
                    long productKey = lambdaKey ^ 0x5a7cc633ad9fL;
                    long firstValueKey = lambdaKey ^ 0x257965698e0fL;
                    long secondValueKey = lambdaKey ^ 0x784b09f26af3L;
                    long thirdValueKey = lambdaKey ^ 0x1e06562ccb7eL;
                    int thirdValueKeyHigh = (int) (thirdValueKey >>> 32);
                    int thirdValueKeyMid = (int) (thirdValueKey << 32 >>> 48);
                    int thirdValueKeyLow = (int) (thirdValueKey << 48 >>> 48);
                    long fourthValueKey = lambdaKey ^ 0x49eabfc23d72L;
                    long settingsKey = lambdaKey ^ 0x4d3bab787105L;
                    long requestKey = lambdaKey ^ 0x512d4dcbac5dL;
                    long mapKey = lambdaKey ^ 0x6c71f706de84L;
                    long failureKey = lambdaKey ^ 0x74df8f27d253L;
                    long resultKey = lambdaKey ^ 0xea2525d4feaL;
                    try {
                        Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
                        Method descriptorMethod = ReflectionHelper.method(6433629620606378054L, lambdaKey);
                        ServiceDescriptor descriptor;
                        try {
                            descriptor = (ServiceDescriptor) descriptorMethod.invoke(null, descriptorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionHelper.field(6374934166348154314L, lambdaKey).get(this);
                        Object[] productArgs = ReflectionHelper.args(productKey);
                        Method productMethod = ReflectionHelper.method(6374889640574367629L, lambdaKey);
                        Object product;
                        try {
                            product = productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = ReflectionHelper.args(firstValueKey);
                        Method firstMethod = ReflectionHelper.method(6375059796691109526L, lambdaKey);
                        Object firstValue;
                        try {
                            firstValue = firstMethod.invoke(descriptor, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = ReflectionHelper.args(secondValueKey);
                        Method secondMethod = ReflectionHelper.method(6433575602940805085L, lambdaKey);
                        Object secondValue;
                        try {
                            secondValue = secondMethod.invoke(descriptor, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionHelper.args(thirdValueKeyHigh, (short) thirdValueKeyMid, thirdValueKeyLow);
                        Method thirdMethod = ReflectionHelper.method(6374989700461291380L, lambdaKey);
                        Object thirdValue;
                        try {
                            thirdValue = thirdMethod.invoke(descriptor, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = ReflectionHelper.args(fourthValueKey);
                        Method fourthMethod = ReflectionHelper.method(6375770081324090575L, lambdaKey);
                        Object fourthValue;
                        try {
                            fourthValue = fourthMethod.invoke(descriptor, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer callback = (Consumer<AccountRequest>) this::applyRequest;
                        Object[] settingsArgs = ReflectionHelper.args(extraSettings, settingsKey);
                        Method settingsMethod = ReflectionHelper.method(6375736872800231816L, lambdaKey);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsMethod.invoke(this, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = ReflectionHelper.args(product, firstValue, secondValue, thirdValue, requestKey, false, fourthValue, accessToken, callback, listener, mergedSettings);
                        Method requestMethod = ReflectionHelper.method(6375921666401237518L, lambdaKey);
                        Object pendingRequest;
                        try {
                            pendingRequest = requestMethod.invoke(client, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = ReflectionHelper.args(mapKey, (Function<AccountRequest, AccountInfo>) request -> {
                            try {
                                long innerKey = 352828600129L;
                                long accountKey = innerKey ^ 0x7956159b3f63L;
                                int flag = Environment2.primaryFlag();
                                AccountRequest current;
                                try {
                                    current = request;
                                    if (flag != 0) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = request;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrap(e);
                                }
                                Object[] getterArgs = ReflectionHelper.args(accountKey);
                                Method getter = ReflectionHelper.method(3201470133979369317L, innerKey);
                                try {
                                    return (AccountInfo) getter.invoke(current, getterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrowUnchecked(thrown);
                            }
                        });
                        Method mapMethod = ReflectionHelper.method(6375869860676446268L, lambdaKey);
                        try {
                            return (AccountFuture) mapMethod.invoke(pendingRequest, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = ReflectionHelper.args(failureKey, failure);
                        Method failureMethod = ReflectionHelper.method(6375288292030363747L, lambdaKey);
                        AccountResult result;
                        try {
                            result = (AccountResult) failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new AccountFuture<>(resultKey, result, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionHelper.method(4987700632274572905L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] fallbackArgs = ReflectionHelper.args(future, fallbackKey, (Supplier<AccountFuture>) () -> {
                    try {
                        long lambdaKey = 123594464867780L;
                        long resultKey = lambdaKey ^ 0x2911078ca173L;
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method emptyMethod = ReflectionHelper.method(-5266273009078459876L, lambdaKey);
                        AccountResult result;
                        try {
                            result = (AccountResult) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new AccountFuture<>(resultKey, result, null);
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                });
                Method fallbackMethod = ReflectionHelper.method(4985752782286629405L, key);
                AccountData data;
                try {
                    data = (AccountData) fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyMid <= 0 && data == null) {
                    Object[] errorArgs = ReflectionHelper.args(11);
                    Method errorReporter = ReflectionHelper.method(5147211620916745945L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return data;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void applyRequest(AccountRequest request) {
        try {
            long key = 85834595307083L;
            long accountKey = key ^ 0x3714df321e69L;
            long saveKey = key ^ 0x3fc9edecd078L;
            int saveKeyHigh = (int) (saveKey >>> 32);
            int saveKeyMid = (int) (saveKey << 32 >>> 48);
            int saveKeyLow = (int) (saveKey << 48 >>> 48);
            try {
                if (request != null) {
                    Object[] accountArgs = ReflectionHelper.args(accountKey);
                    Method accountGetter = ReflectionHelper.method(965923564068138607L, key);
                    Object requestAccount;
                    try {
                        requestAccount = accountGetter.invoke(request, accountArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] saveArgs = ReflectionHelper.args(requestAccount, saveKeyHigh, (short) saveKeyMid, saveKeyLow);
                    Method saveMethod = ReflectionHelper.method(965574445980913303L, key);
                    try {
                        saveMethod.invoke(this, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void saveAccount(AccountInfo account, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long storeKey = key ^ 0xb7f9f39ed12L;
            long firstKey = key ^ 0x75fc7d5f5013L;
            int firstKeyHigh = (int) (firstKey >>> 32);
            int firstKeyMid = (int) (firstKey << 32 >>> 48);
            int firstKeyLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x612538b925b1L;
            int secondKeyHigh = (int) (secondKey >>> 32);
            int secondKeyMid = (int) (secondKey << 32 >>> 48);
            int secondKeyLow = (int) (secondKey << 48 >>> 48);
            long prefsKey = key ^ 0xbb50c77555L;
            long checkKey = key ^ 0x2a235aaa526aL;
            long registryKey = key ^ 0x59e6e3ab6499L;
            long refreshKey = key ^ 0x1ffe647f1509L;
            int flag = Environment2.primaryFlag();
            AccountInfo current;
            stored:
            {
                try {
                    current = account;
                    if (flag == 0) {
                        break stored;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                try {
                    Object[] storeArgs = ReflectionHelper.args(account, storeKey);
                    Method storeMethod = ReflectionHelper.method(-2516212454556604233L, key);
                    try {
                        storeMethod.invoke(this, storeArgs);
                        current = account;
                        break stored;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            Object[] idArgs = ReflectionHelper.noArgs();
            Method idGetter = ReflectionHelper.method(-2332511772282848797L, key);
            Object id;
            try {
                id = idGetter.invoke(current, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.args(firstKeyHigh, (short) firstKeyMid, firstKeyLow);
            Method firstGetter = ReflectionHelper.method(-2583430757266574905L, key);
            Object firstValue;
            try {
                firstValue = firstGetter.invoke(account, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (short) secondKeyMid, secondKeyLow);
            Method secondGetter = ReflectionHelper.method(-2583353908351794852L, key);
            Object secondValue;
            try {
                secondValue = secondGetter.invoke(account, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefsArgs = ReflectionHelper.args(id, firstValue, secondValue, prefsKey);
            Method prefsMethod = ReflectionHelper.method(-2514316848482421322L, key);
            try {
                prefsMethod.invoke(null, prefsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(-2514349921690973906L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] registryArgs = ReflectionHelper.args(registryKey);
                Method registryMethod = ReflectionHelper.method(-2321177234722085249L, key);
                ConfigRegistry registry;
                try {
                    registry = (ConfigRegistry) registryMethod.invoke(null, registryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ConfigRegistry target;
                try {
                    target = registry;
                    if (keyHigh <= 0) {
                        return;
                    }
                    if (flag != 0) {
                        if (target == null) {
                            return;
                        }
                        target = registry;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                Method refreshMethod = ReflectionHelper.method(-2341302060879870831L, key);
                try {
                    refreshMethod.invoke(target, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void clearCache(long key) {
        try {
            long idKey = key ^ 0x26e26e1dfc89L;
            int idKeyHigh = (int) (idKey >>> 32);
            int idKeyMid = (int) (idKey << 32 >>> 48);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long resetKey = key ^ 0x4cb8c99d342aL;
            long firstPrefKey = key ^ 0x7ccd35f2ffdfL;
            int firstPrefKeyHigh = (int) (firstPrefKey >>> 32);
            int firstPrefKeyMid = (int) (firstPrefKey << 32 >>> 48);
            int firstPrefKeyLow = (int) (firstPrefKey << 48 >>> 48);
            long secondPrefKey = key ^ 0x3b7f324db191L;
            long thirdPrefKey = key ^ 0x77d8696e8f3eL;
            int thirdPrefKeyHigh = (int) (thirdPrefKey >>> 32);
            int thirdPrefKeyMid = (int) (thirdPrefKey << 32 >>> 48);
            int thirdPrefKeyLow = (int) (thirdPrefKey << 48 >>> 48);
            long notifyKey = key ^ 0x39d69bbf51d8L;
            Object source = ReflectionHelper.field(299738024428498292L, key).get(this);
            Object[] idArgs = ReflectionHelper.args(idKeyHigh, (short) idKeyMid, idKeyLow);
            Method idGetter = ReflectionHelper.method(368822971834816612L, key);
            String id;
            try {
                id = (String) idGetter.invoke(source, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(297915771043339128L, key).get(null), resetKey);
            Method resetMethod = ReflectionHelper.method(300854822433304975L, key);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPrefArgs = ReflectionHelper.args(firstPrefKeyHigh, (short) firstPrefKeyMid, firstPrefKeyLow);
            Method firstPrefMethod = ReflectionHelper.method(297564547174760660L, key);
            String firstPref;
            try {
                firstPref = (String) firstPrefMethod.invoke(null, firstPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstPref);
            Object[] secondPrefArgs = ReflectionHelper.args(secondPrefKey);
            Method secondPrefMethod = ReflectionHelper.method(297637471460101123L, key);
            String secondPref;
            try {
                secondPref = (String) secondPrefMethod.invoke(null, secondPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondPref);
            Object[] thirdPrefArgs = ReflectionHelper.args(thirdPrefKeyHigh, (short) thirdPrefKeyMid, thirdPrefKeyLow);
            Method thirdPrefMethod = ReflectionHelper.method(297702071798552363L, key);
            String thirdPref;
            try {
                thirdPref = (String) thirdPrefMethod.invoke(null, thirdPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdPref);
            Object listenerTarget = ReflectionHelper.field(301232224186636700L, key).get(this);
            Object[] notifyArgs = ReflectionHelper.args(notifyKey, id);
            Method notifyMethod = ReflectionHelper.method(297767507067812635L, key);
            try {
                notifyMethod.invoke(listenerTarget, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Nullable
    private static String getStoredValue(long key) {
        try {
            long prefKey = key ^ 0x4ac9c2de40b5L;
            long valueKey = key ^ 0x27f157274d95L;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            Object[] prefArgs = ReflectionHelper.args(prefKey);
            Method prefMethod = ReflectionHelper.method(-791197559368811225L, key);
            String pref;
            try {
                pref = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(valueKeyHigh, (short) valueKeyMid, Prefs.get(pref, null), valueKeyLow);
            Method decodeMethod = ReflectionHelper.method(-792029492947189584L, key);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Nullable
    private static String getStoredName(int flags, short serviceId, int appId) {
        try {
            long key = (long) flags << 32 | (long) serviceId << 48 >>> 32 | (long) appId << 48 >>> 48;
            long prefKey = key ^ 0x53a1bb22a745L;
            int prefKeyHigh = (int) (prefKey >>> 32);
            int prefKeyMid = (int) (prefKey << 32 >>> 48);
            int prefKeyLow = (int) (prefKey << 48 >>> 48);
            long valueKey = key ^ 0x792b2964e42bL;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            Object[] prefArgs = ReflectionHelper.args(prefKeyHigh, (short) prefKeyMid, prefKeyLow);
            Method prefMethod = ReflectionHelper.method(6681941127232903246L, key);
            String pref;
            try {
                pref = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(valueKeyHigh, (short) valueKeyMid, Prefs.get(pref, null), valueKeyLow);
            Method decodeMethod = ReflectionHelper.method(6682351758859282702L, key);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Nullable
    private static String getStoredEmail(long key) {
        try {
            long prefKey = key ^ 0x1a86a13bae14L;
            int prefKeyHigh = (int) (prefKey >>> 32);
            int prefKeyMid = (int) (prefKey << 32 >>> 48);
            int prefKeyLow = (int) (prefKey << 48 >>> 48);
            long valueKey = key ^ 0x3b196fe19d9bL;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            Object[] prefArgs = ReflectionHelper.args(prefKeyHigh, (short) prefKeyMid, prefKeyLow);
            Method prefMethod = ReflectionHelper.method(2669450586304706049L, key);
            String pref;
            try {
                pref = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(valueKeyHigh, (short) valueKeyMid, Prefs.get(pref, null), valueKeyLow);
            Method decodeMethod = ReflectionHelper.method(2669572138968993982L, key);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static void storePrefs(String licenseId, String userName, String email, long key) {
        try {
            long licenseKey = key ^ 0x3bb1339153b2L;
            int licenseKeyHigh = (int) (licenseKey >>> 32);
            int licenseKeyMid = (int) (licenseKey << 32 >>> 48);
            int licenseKeyLow = (int) (licenseKey << 48 >>> 48);
            long valueKey = key ^ 0x47e4817a6794L;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            long userNameKey = key ^ 0x7c03342e1dfcL;
            long emailKey = key ^ 0x30a46f0d2353L;
            int emailKeyHigh = (int) (emailKey >>> 32);
            int emailKeyMid = (int) (emailKey << 32 >>> 48);
            int emailKeyLow = (int) (emailKey << 48 >>> 48);
            int flag = Environment2.secondaryFlag();
            Object[] licensePrefArgs = ReflectionHelper.args(licenseKeyHigh, (short) licenseKeyMid, licenseKeyLow);
            Method licensePrefMethod = ReflectionHelper.method(-6319555106098795335L, key);
            String licensePref;
            try {
                licensePref = (String) licensePrefMethod.invoke(null, licensePrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseValueArgs = ReflectionHelper.args(licenseId, valueKeyHigh, (short) valueKeyMid, valueKeyLow);
            Method licenseValueMethod = ReflectionHelper.method(-6319711453568798167L, key);
            String licenseValue;
            try {
                licenseValue = (String) licenseValueMethod.invoke(null, licenseValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(licensePref, licenseValue);
            String value;
            int mode;
            checkMode:
            {
                afterUserName:
                {
                    userNameDone:
                    {
                        try {
                            value = userName;
                            mode = flag;
                            if (key <= 0L) {
                                break checkMode;
                            }
                            if (mode != 0) {
                                break afterUserName;
                            }
                            if (value == null) {
                                break userNameDone;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        try {
                            Object[] userNamePrefArgs = ReflectionHelper.args(userNameKey);
                            Method userNamePrefMethod = ReflectionHelper.method(-6319626939462442898L, key);
                            String userNamePref;
                            try {
                                userNamePref = (String) userNamePrefMethod.invoke(null, userNamePrefArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] userNameValueArgs = ReflectionHelper.args(userName, valueKeyHigh, (short) valueKeyMid, valueKeyLow);
                            Method userNameValueMethod = ReflectionHelper.method(-6319711453568798167L, key);
                            String userNameValue;
                            try {
                                userNameValue = (String) userNameValueMethod.invoke(null, userNameValueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Prefs.put(userNamePref, userNameValue);
                            break userNameDone;
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                    }
                    value = email;
                }
                mode = flag;
            }
            removeValue:
            {
                emailMissing:
                {
                    try {
                        if (mode != 0) {
                            break removeValue;
                        }
                        if (value == null) {
                            break emailMissing;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    try {
                        Object[] emailPrefArgs = ReflectionHelper.args(emailKeyHigh, (short) emailKeyMid, emailKeyLow);
                        Method emailPrefMethod = ReflectionHelper.method(-6319428748469798074L, key);
                        String emailPref;
                        try {
                            emailPref = (String) emailPrefMethod.invoke(null, emailPrefArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] emailValueArgs = ReflectionHelper.args(email, valueKeyHigh, (short) valueKeyMid, valueKeyLow);
                        Method emailValueMethod = ReflectionHelper.method(-6319711453568798167L, key);
                        String emailValue;
                        try {
                            emailValue = (String) emailValueMethod.invoke(null, emailValueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Prefs.put(emailPref, emailValue);
                        if (flag == 0) {
                            return;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    Object[] emailPrefArgs = ReflectionHelper.args(emailKeyHigh, (short) emailKeyMid, emailKeyLow);
                    Method emailPrefMethod = ReflectionHelper.method(-6319428748469798074L, key);
                    try {
                        value = (String) emailPrefMethod.invoke(null, emailPrefArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            Prefs.remove(value);
            return;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static String decodeLabel(int key, short keyA, int keyB) {
        return lookupString(1647025620 - (char) -7061, 1647025620 - (char) -3249,
                (int) ((long) key << 32 | (long) keyA << 48 >>> 32 | (long) keyB << 48 >>> 48));
    }

    private static String decodeText(long key) {
        return lookupString(1704303210 + 23740, 1704303210 + 5475, (int) key);
    }

    private static String decodeKey(int key, short keyA, int keyB) {
        return lookupString(1052229960 - (char) -2118, -1052098890 + -(char) -1387,
                (int) ((long) key << 32 | (long) keyA << 48 >>> 32 | (long) keyB << 48 >>> 48));
    }

    private static String decryptString(String value, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long xorKey = key ^ 0x50c1395312ddL;
            int xorKeyHigh = (int) (xorKey >>> 32);
            int xorKeyMid = (int) (xorKey << 32 >>> 48);
            int xorKeyLow = (int) (xorKey << 48 >>> 48);
            int flag = Environment2.primaryFlag();
            try {
                String current = value;
                if (flag == 0) {
                    return current;
                }
                if (current == null) {
                    return null;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            try {
                Object[] codecArgs = ReflectionHelper.noArgs();
                Method codecMethod = ReflectionHelper.method(-3469141802728377293L, key);
                Object codec;
                try {
                    codec = codecMethod.invoke(null, codecArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] xorArgs = ReflectionHelper.args(xorKeyHigh, (short) xorKeyMid, xorKeyLow,
                        value.getBytes((Charset) ReflectionHelper.field(-3470502872425096476L, key).get(null)));
                Method xorMethod = ReflectionHelper.method(-3470388345436507481L, key);
                byte[] mixed;
                try {
                    mixed = (byte[]) xorMethod.invoke(null, xorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] convertArgs = ReflectionHelper.args(mixed);
                Method convertMethod = ReflectionHelper.method(-3469219056080006755L, key);
                byte[] converted;
                try {
                    converted = (byte[]) convertMethod.invoke(codec, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(converted, (Charset) ReflectionHelper.field(-3470502872425096476L, key).get(null));
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static String encryptString(int key, short keyA, String data, int keyB) {
        try {
            long fullKey = (long) key << 32 | (long) keyA << 48 >>> 32 | (long) keyB << 48 >>> 48;
            long xorKey = fullKey ^ 0x61e19fe6595L;
            int xorKeyHigh = (int) (xorKey >>> 32);
            int xorKeyMid = (int) (xorKey << 32 >>> 48);
            int xorKeyLow = (int) (xorKey << 48 >>> 48);
            try {
                if (data != null) {
                    Object[] codecArgs = ReflectionHelper.noArgs();
                    Method codecMethod = ReflectionHelper.method(-4983259249344339369L, fullKey);
                    Object codec;
                    try {
                        codec = codecMethod.invoke(null, codecArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] convertArgs = ReflectionHelper.args(data.getBytes((Charset) ReflectionHelper.field(-5143644203866362452L, fullKey).get(null)));
                    Method convertMethod = ReflectionHelper.method(-4984235418094551069L, fullKey);
                    byte[] converted;
                    try {
                        converted = (byte[]) convertMethod.invoke(codec, convertArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] xorArgs = ReflectionHelper.args(xorKeyHigh, (short) xorKeyMid, xorKeyLow, converted);
                    Method xorMethod = ReflectionHelper.method(-5143424200010856977L, fullKey);
                    byte[] mixed;
                    try {
                        mixed = (byte[]) xorMethod.invoke(null, xorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new String(mixed, (Charset) ReflectionHelper.field(-5143644203866362452L, fullKey).get(null));
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // XORs the data in place with the stored key bytes.
    private static byte[] xorBytes(int keyHigh, short keyMid, int keyLow, byte[] data) {
        try {
            byte[] pad = (byte[]) ReflectionHelper.field(-2521291495079719202L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(null);
            try {
                for (int index = 0; index < data.length; index++) {
                    if (keyLow < 0) {
                        return data;
                    }
                    data[index] ^= pad[index % pad.length];
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            return data;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    private Map copySettings(Map extraSettings, long key) {
        try {
            int flag = Environment2.secondaryFlag();
            Map result;
            checked:
            {
                merge:
                {
                    try {
                        result = extraSettings;
                        if (key <= 0L || flag != 0) {
                            break checked;
                        }
                        Object[] emptyCheckArgs = ReflectionHelper.noArgs();
                        Method emptyCheck = ReflectionHelper.method(3151318693067081576L, key);
                        boolean empty;
                        try {
                            empty = (Boolean) emptyCheck.invoke(result, emptyCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!empty) {
                            break merge;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    try {
                        result = (Map) ReflectionHelper.field(2990199048429337313L, key).get(this);
                        break checked;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                HashMap merged = new HashMap<>(extraSettings);
                try {
                    Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(2990199048429337313L, key).get(this));
                    Method addMethod = ReflectionHelper.method(2990255419983000959L, key);
                    try {
                        addMethod.invoke(merged, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionHelper.args(merged);
                    Method wrapMethod = ReflectionHelper.method(2882830243549017379L, key);
                    Map combined;
                    try {
                        combined = (Map) wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key > 0L && combined == null) {
                        Object[] errorArgs = ReflectionHelper.args(13);
                        Method errorReporter = ReflectionHelper.method(2989153146393606348L, key);
                        try {
                            errorReporter.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return combined;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                if (key >= 0L && result == null) {
                    Object[] errorArgs = ReflectionHelper.args(12);
                    Method errorReporter = ReflectionHelper.method(2989153146393606348L, key);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Reports a null value where none is allowed.
    private static void reportError(int errorCode) {
        long key = 405019831856L;
        String format;
        switch (errorCode) {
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
                format = lookupString(1292874480 + (char) -17256, -1292874480 + -(char) -24856, (int) key);
                break;
            default:
                format = lookupString(1292874480 + (char) -17255, -1292874480 + -(char) -30122, (int) key);
                break;
        }
        int argCount;
        switch (errorCode) {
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
        Object[] args = new Object[argCount];
        switch (errorCode) {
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
                args[0] = lookupString(1292874480 + (char) -17258, 1292874480 + (char) -25511, (int) key);
                break;
            case 4:
                args[0] = lookupString(1292874480 + (char) -17259, -1292874480 + -(char) -15913, (int) key);
                break;
            case 8:
            case 10:
                args[0] = lookupString(1292874480 + (char) -17260, -1292874480 + -(char) -32051, (int) key);
                break;
            default:
                args[0] = lookupString(1292874480 + (char) -17257, -1292874480 + -(char) -16470, (int) key);
                break;
        }
        switch (errorCode) {
            case 1:
                args[1] = lookupString(1292874480 + (char) -17262, 1292874480 + (char) -31121, (int) key);
                break;
            case 2:
                args[1] = lookupString(1292874480 + (char) -17263, 1292874480 + 21707, (int) key);
                break;
            case 3:
                args[1] = lookupString(1292874480 + (char) -17264, -1292874480 + -(char) -18442, (int) key);
                break;
            case 5:
                args[1] = lookupString(1292874480 + (char) -17233, -1292874480 - 22603, (int) key);
                break;
            case 6:
            case 7:
                args[1] = lookupString(1292874480 + (char) -17234, -1292874480 - 20169, (int) key);
                break;
            case 9:
                args[1] = lookupString(1292874480 + (char) -17235, -1292874480 + -(char) -25793, (int) key);
                break;
            case 11:
                args[1] = lookupString(1292874480 + (char) -17236, 1292874480 + 27343, (int) key);
                break;
            case 12:
            case 13:
                args[1] = lookupString(1292874480 + (char) -17237, -1292874480 - 31806, (int) key);
                break;
            default:
                args[1] = lookupString(1292874480 + (char) -17261, 1292874480 + (char) -31775, (int) key);
                break;
        }
        switch (errorCode) {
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
            case 4:
                args[2] = lookupString(1292874480 + (char) -17239, -1292874480 + -(char) -17785, (int) key);
                break;
            case 8:
                args[2] = lookupString(1292874480 + (char) -17240, -1292874480 + -(char) -28905, (int) key);
                break;
            case 10:
                args[2] = lookupString(1292874480 + (char) -17241, -1292874480 - 22260, (int) key);
                break;
            default:
                args[2] = lookupString(1292874480 + (char) -17238, -1292874480 - 29270, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (errorCode) {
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
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    // Decrypts the table entry selected by the keys and caches the result.
    private static String lookupString(int slotKey, int mixKey, int key) {
        int slot = (slotKey ^ key ^ 0x41bf) & 0xffff;
        if (internedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 146;
                    break;
                case 1:
                    seed = 148;
                    break;
                case 2:
                    seed = 218;
                    break;
                case 3:
                    seed = 133;
                    break;
                case 4:
                    seed = 198;
                    break;
                case 5:
                    seed = 123;
                    break;
                case 6:
                    seed = 6;
                    break;
                case 7:
                    seed = 197;
                    break;
                case 8:
                    seed = 216;
                    break;
                case 9:
                    seed = 80;
                    break;
                case 10:
                    seed = 162;
                    break;
                case 11:
                    seed = 230;
                    break;
                case 12:
                    seed = 217;
                    break;
                case 13:
                    seed = 192;
                    break;
                case 14:
                    seed = 199;
                    break;
                case 15:
                    seed = 44;
                    break;
                case 16:
                    seed = 73;
                    break;
                case 17:
                    seed = 119;
                    break;
                case 18:
                    seed = 181;
                    break;
                case 19:
                    seed = 98;
                    break;
                case 20:
                    seed = 156;
                    break;
                case 21:
                    seed = 206;
                    break;
                case 22:
                    seed = 173;
                    break;
                case 23:
                    seed = 205;
                    break;
                case 24:
                    seed = 16;
                    break;
                case 25:
                    seed = 247;
                    break;
                case 26:
                    seed = 250;
                    break;
                case 27:
                    seed = 135;
                    break;
                case 28:
                    seed = 238;
                    break;
                case 29:
                    seed = 0;
                    break;
                case 30:
                    seed = 96;
                    break;
                case 31:
                    seed = 126;
                    break;
                case 32:
                    seed = 184;
                    break;
                case 33:
                    seed = 20;
                    break;
                case 34:
                    seed = 232;
                    break;
                case 35:
                    seed = 40;
                    break;
                case 36:
                    seed = 149;
                    break;
                case 37:
                    seed = 58;
                    break;
                case 38:
                    seed = 36;
                    break;
                case 39:
                    seed = 226;
                    break;
                case 40:
                    seed = 78;
                    break;
                case 41:
                    seed = 35;
                    break;
                case 42:
                    seed = 2;
                    break;
                case 43:
                    seed = 209;
                    break;
                case 44:
                    seed = 48;
                    break;
                case 45:
                    seed = 1;
                    break;
                case 46:
                    seed = 128;
                    break;
                case 47:
                    seed = 175;
                    break;
                case 48:
                    seed = 157;
                    break;
                case 49:
                    seed = 82;
                    break;
                case 50:
                    seed = 63;
                    break;
                case 51:
                    seed = 50;
                    break;
                case 52:
                    seed = 225;
                    break;
                case 53:
                    seed = 75;
                    break;
                case 54:
                    seed = 132;
                    break;
                case 55:
                    seed = 122;
                    break;
                case 56:
                    seed = 121;
                    break;
                case 57:
                    seed = 93;
                    break;
                case 58:
                    seed = 215;
                    break;
                case 59:
                    seed = 87;
                    break;
                case 60:
                    seed = 214;
                    break;
                case 61:
                    seed = 109;
                    break;
                case 62:
                    seed = 228;
                    break;
                case 63:
                    seed = 179;
                    break;
                case 64:
                    seed = 4;
                    break;
                case 65:
                    seed = 70;
                    break;
                case 66:
                    seed = 60;
                    break;
                case 67:
                    seed = 89;
                    break;
                case 68:
                    seed = 51;
                    break;
                case 69:
                    seed = 95;
                    break;
                case 70:
                    seed = 178;
                    break;
                case 71:
                    seed = 248;
                    break;
                case 72:
                    seed = 34;
                    break;
                case 73:
                    seed = 116;
                    break;
                case 74:
                    seed = 219;
                    break;
                case 75:
                    seed = 29;
                    break;
                case 76:
                    seed = 251;
                    break;
                case 77:
                    seed = 189;
                    break;
                case 78:
                    seed = 150;
                    break;
                case 79:
                    seed = 91;
                    break;
                case 80:
                    seed = 125;
                    break;
                case 81:
                    seed = 165;
                    break;
                case 82:
                    seed = 83;
                    break;
                case 83:
                    seed = 208;
                    break;
                case 84:
                    seed = 180;
                    break;
                case 85:
                    seed = 127;
                    break;
                case 86:
                    seed = 22;
                    break;
                case 87:
                    seed = 66;
                    break;
                case 88:
                    seed = 155;
                    break;
                case 89:
                    seed = 68;
                    break;
                case 90:
                    seed = 254;
                    break;
                case 91:
                    seed = 41;
                    break;
                case 92:
                    seed = 85;
                    break;
                case 93:
                    seed = 55;
                    break;
                case 94:
                    seed = 229;
                    break;
                case 95:
                    seed = 237;
                    break;
                case 96:
                    seed = 211;
                    break;
                case 97:
                    seed = 9;
                    break;
                case 98:
                    seed = 236;
                    break;
                case 99:
                    seed = 14;
                    break;
                case 100:
                    seed = 200;
                    break;
                case 101:
                    seed = 147;
                    break;
                case 102:
                    seed = 137;
                    break;
                case 103:
                    seed = 8;
                    break;
                case 104:
                    seed = 239;
                    break;
                case 105:
                    seed = 92;
                    break;
                case 106:
                    seed = 24;
                    break;
                case 107:
                    seed = 138;
                    break;
                case 108:
                    seed = 65;
                    break;
                case 109:
                    seed = 113;
                    break;
                case 110:
                    seed = 203;
                    break;
                case 111:
                    seed = 145;
                    break;
                case 112:
                    seed = 49;
                    break;
                case 113:
                    seed = 212;
                    break;
                case 114:
                    seed = 13;
                    break;
                case 115:
                    seed = 176;
                    break;
                case 116:
                    seed = 183;
                    break;
                case 117:
                    seed = 142;
                    break;
                case 118:
                    seed = 59;
                    break;
                case 119:
                    seed = 53;
                    break;
                case 120:
                    seed = 190;
                    break;
                case 121:
                    seed = 47;
                    break;
                case 122:
                    seed = 84;
                    break;
                case 123:
                    seed = 106;
                    break;
                case 124:
                    seed = 167;
                    break;
                case 125:
                    seed = 15;
                    break;
                case 126:
                    seed = 255;
                    break;
                case 127:
                    seed = 134;
                    break;
                case 128:
                    seed = 169;
                    break;
                case 129:
                    seed = 64;
                    break;
                case 130:
                    seed = 17;
                    break;
                case 131:
                    seed = 151;
                    break;
                case 132:
                    seed = 23;
                    break;
                case 133:
                    seed = 187;
                    break;
                case 134:
                    seed = 94;
                    break;
                case 135:
                    seed = 171;
                    break;
                case 136:
                    seed = 97;
                    break;
                case 137:
                    seed = 100;
                    break;
                case 138:
                    seed = 25;
                    break;
                case 139:
                    seed = 166;
                    break;
                case 140:
                    seed = 144;
                    break;
                case 141:
                    seed = 245;
                    break;
                case 142:
                    seed = 235;
                    break;
                case 143:
                    seed = 249;
                    break;
                case 144:
                    seed = 195;
                    break;
                case 145:
                    seed = 185;
                    break;
                case 146:
                    seed = 12;
                    break;
                case 147:
                    seed = 18;
                    break;
                case 148:
                    seed = 77;
                    break;
                case 149:
                    seed = 131;
                    break;
                case 150:
                    seed = 210;
                    break;
                case 151:
                    seed = 7;
                    break;
                case 152:
                    seed = 38;
                    break;
                case 153:
                    seed = 234;
                    break;
                case 154:
                    seed = 32;
                    break;
                case 155:
                    seed = 168;
                    break;
                case 156:
                    seed = 170;
                    break;
                case 157:
                    seed = 130;
                    break;
                case 158:
                    seed = 141;
                    break;
                case 159:
                    seed = 124;
                    break;
                case 160:
                    seed = 240;
                    break;
                case 161:
                    seed = 193;
                    break;
                case 162:
                    seed = 136;
                    break;
                case 163:
                    seed = 86;
                    break;
                case 164:
                    seed = 213;
                    break;
                case 165:
                    seed = 88;
                    break;
                case 166:
                    seed = 62;
                    break;
                case 167:
                    seed = 158;
                    break;
                case 168:
                    seed = 3;
                    break;
                case 169:
                    seed = 154;
                    break;
                case 170:
                    seed = 46;
                    break;
                case 171:
                    seed = 69;
                    break;
                case 172:
                    seed = 194;
                    break;
                case 173:
                    seed = 81;
                    break;
                case 174:
                    seed = 160;
                    break;
                case 175:
                    seed = 54;
                    break;
                case 176:
                    seed = 103;
                    break;
                case 177:
                    seed = 118;
                    break;
                case 178:
                    seed = 227;
                    break;
                case 179:
                    seed = 177;
                    break;
                case 180:
                    seed = 56;
                    break;
                case 181:
                    seed = 45;
                    break;
                case 182:
                    seed = 153;
                    break;
                case 183:
                    seed = 90;
                    break;
                case 184:
                    seed = 163;
                    break;
                case 185:
                    seed = 172;
                    break;
                case 186:
                    seed = 112;
                    break;
                case 187:
                    seed = 43;
                    break;
                case 188:
                    seed = 31;
                    break;
                case 189:
                    seed = 207;
                    break;
                case 190:
                    seed = 39;
                    break;
                case 191:
                    seed = 231;
                    break;
                case 192:
                    seed = 28;
                    break;
                case 193:
                    seed = 10;
                    break;
                case 194:
                    seed = 224;
                    break;
                case 195:
                    seed = 107;
                    break;
                case 196:
                    seed = 204;
                    break;
                case 197:
                    seed = 101;
                    break;
                case 198:
                    seed = 76;
                    break;
                case 199:
                    seed = 110;
                    break;
                case 200:
                    seed = 11;
                    break;
                case 201:
                    seed = 221;
                    break;
                case 202:
                    seed = 246;
                    break;
                case 203:
                    seed = 57;
                    break;
                case 204:
                    seed = 129;
                    break;
                case 205:
                    seed = 102;
                    break;
                case 206:
                    seed = 159;
                    break;
                case 207:
                    seed = 42;
                    break;
                case 208:
                    seed = 104;
                    break;
                case 209:
                    seed = 253;
                    break;
                case 210:
                    seed = 191;
                    break;
                case 211:
                    seed = 108;
                    break;
                case 212:
                    seed = 241;
                    break;
                case 213:
                    seed = 252;
                    break;
                case 214:
                    seed = 243;
                    break;
                case 215:
                    seed = 27;
                    break;
                case 216:
                    seed = 143;
                    break;
                case 217:
                    seed = 152;
                    break;
                case 218:
                    seed = 52;
                    break;
                case 219:
                    seed = 201;
                    break;
                case 220:
                    seed = 196;
                    break;
                case 221:
                    seed = 30;
                    break;
                case 222:
                    seed = 21;
                    break;
                case 223:
                    seed = 72;
                    break;
                case 224:
                    seed = 33;
                    break;
                case 225:
                    seed = 202;
                    break;
                case 226:
                    seed = 105;
                    break;
                case 227:
                    seed = 233;
                    break;
                case 228:
                    seed = 222;
                    break;
                case 229:
                    seed = 115;
                    break;
                case 230:
                    seed = 223;
                    break;
                case 231:
                    seed = 242;
                    break;
                case 232:
                    seed = 182;
                    break;
                case 233:
                    seed = 71;
                    break;
                case 234:
                    seed = 99;
                    break;
                case 235:
                    seed = 186;
                    break;
                case 236:
                    seed = 26;
                    break;
                case 237:
                    seed = 67;
                    break;
                case 238:
                    seed = 188;
                    break;
                case 239:
                    seed = 117;
                    break;
                case 240:
                    seed = 120;
                    break;
                case 241:
                    seed = 220;
                    break;
                case 242:
                    seed = 244;
                    break;
                case 243:
                    seed = 19;
                    break;
                case 244:
                    seed = 74;
                    break;
                case 245:
                    seed = 37;
                    break;
                case 246:
                    seed = 111;
                    break;
                case 247:
                    seed = 174;
                    break;
                case 248:
                    seed = 161;
                    break;
                case 249:
                    seed = 140;
                    break;
                case 250:
                    seed = 61;
                    break;
                case 251:
                    seed = 139;
                    break;
                case 252:
                    seed = 164;
                    break;
                case 253:
                    seed = 114;
                    break;
                case 254:
                    seed = 79;
                    break;
                default:
                    seed = 5;
                    break;
            }
            int mixed = mixKey ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            internedStrings[slot] = new String(chars).intern();
        }
        return internedStrings[slot];
    }

    // Throws the given throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
