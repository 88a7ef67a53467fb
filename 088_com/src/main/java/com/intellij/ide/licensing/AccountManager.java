package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.async.AccountInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.licensing.config.ServerConfig;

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

// Fields and methods are reached through CacheManager, which resolves them from hashed ids.
public final class AccountManager {
    private static final Charset utf8Charset = StandardCharsets.UTF_8;
    private static final byte[] keyBytes;
    @NotNull
    private final AccountBackend backend;
    @NotNull
    private final Map<@NotNull String, @NotNull String> values;
    @NotNull
    private volatile AccountInfo state;
    private static final String[] decodedStrings;
    private static final String[] strings;

    static {
        try {
            long seed = 127184413899971L;
            String[] table = new String[25];
            int count = 0;
            String blob = "";
            int blobLength = ""
                    .length();
            char chunkLength = '\u0007';
            int pos = -1;
            int blobKey = 108;
            boolean lastBlob = false;
            // Two packed blobs of length-prefixed chunks fill the encoded string table.
            while (true) {
                pos++;
                char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 20;
                            break;
                        case 1:
                            mask = 114;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 12;
                            break;
                        case 4:
                            mask = 67;
                            break;
                        case 5:
                            mask = 14;
                            break;
                        default:
                            mask = 59;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                    index++;
                } while (index < chars.length);
                table[count++] = new String(chars).intern();
                if ((pos += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(pos);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = ""
                        .length();
                chunkLength = '\u0019';
                pos = -1;
                blobKey = 30;
                lastBlob = true;
            }
            decodedStrings = table;
            strings = new String[25];
            keyBytes = decodeString(-1842319920 - 16284, -1842319920 - 24363, (int) seed)
                    .getBytes((Charset) CacheManager.getCacheValue(-4618681914737078146L, seed).get(null));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public AccountManager(@NotNull AccountBackend backend, long key) {
        try {
            long loadKey = key ^ 0x540e8204dd76L;
            if (backend == null) {
                throwFormattedError(0);
            }
            Object initialState = CacheManager.getCacheValue(-2409033528716149391L, key).get(null);
            CacheManager.getCacheValue(-2406106659573113984L, key).set(this, initialState);
            this.backend = backend;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] mapArgs = CacheManager.args(decodeString(-177861990 - -17584, -177861990 - -12168, (int) key), build.getProductCode(),
                    decodeString(-177861990 - -17585, 177861990 - 19247, (int) key), build.asStringWithoutProductCodeAndSnapshot());
            Method buildMap = CacheManager.getCacheMethod(-2408937394444289557L, key);
            Map map;
            try {
                map = (Map) buildMap.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.values = map;
            Object[] loadArgs = CacheManager.args(loadKey);
            Method loadState = CacheManager.getCacheMethod(-2408905034376788942L, key);
            Object loaded;
            try {
                loaded = loadState.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CacheManager.getCacheValue(-2406106659573113984L, key).set(this, loaded);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    private static AccountInfo loadState(long key) {
        try {
            long readKey = key ^ 0x7506a4d1c8aaL;
            int readHigh = (int) (readKey >>> 48);
            int readMid = (int) (readKey << 16 >>> 48);
            int readLow = (int) (readKey << 32 >>> 32);
            long parseKey = key ^ 0x4bd746f9909fL;
            long storedKey = key ^ 0x4570651c804eL;
            int storedHigh = (int) (storedKey >>> 48);
            int storedMid = (int) (storedKey << 16 >>> 48);
            int storedLow = (int) (storedKey << 32 >>> 32);
            long fallbackKey = key ^ 0x55b9eab83894L;
            long defaultKey = key ^ 0x3a238a723119L;
            int defaultHigh = (int) (defaultKey >>> 48);
            int defaultMid = (int) (defaultKey << 16 >>> 48);
            int defaultLow = (int) (defaultKey << 32 >>> 32);
            long combineKey = key ^ 0x648ee3ff34aL;
            Object[] readArgs = CacheManager.args((char) readHigh, (short) readMid, readLow);
            Method read = CacheManager.getCacheMethod(280879997888882733L, key);
            String stored;
            try {
                stored = (String) read.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = stored;
            try {
                if (key >= 0L) {
                    boolean parsedPath = false;
                    if (source != null) {
                        Object[] parseArgs = CacheManager.args(stored, parseKey);
                        Method parse = CacheManager.getCacheMethod(280833184372242014L, key);
                        AccountInfo parsed;
                        try {
                            parsed = (AccountInfo) parse.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        source = parsed;
                        if (key <= 0L) {
                            parsedPath = true;
                        } else if (source != null) {
                            return new StoredAccountInfo((char) storedHigh, (short) storedMid, storedLow, parsed);
                        }
                    }
                    if (!parsedPath) {
                        Object[] fallbackArgs = CacheManager.args(fallbackKey);
                        Method fallback = CacheManager.getCacheMethod(279903570464931395L, key);
                        try {
                            source = fallback.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object first = source;
                Object[] defaultArgs = CacheManager.args((char) defaultHigh, (short) defaultMid, defaultLow);
                Method defaults = CacheManager.getCacheMethod(279817144983076394L, key);
                Object second;
                try {
                    second = defaults.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] combineArgs = CacheManager.args(combineKey, first, second);
                Method combine = CacheManager.getCacheMethod(280017132532623912L, key);
                AccountInfo accountInfo;
                try {
                    accountInfo = (AccountInfo) combine.invoke(null, combineArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && accountInfo == null) {
                    Object[] errorArgs = CacheManager.args(1);
                    Method throwError = CacheManager.getCacheMethod(283119391122180952L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return accountInfo;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public AccountBackend getBackend(long key) {
        try {
            try {
                AccountBackend accountBackend = (AccountBackend) CacheManager.getCacheValue(469878785856084910L, key).get(this);
                if (key >= 0L && accountBackend == null) {
                    Object[] errorArgs = CacheManager.args(2);
                    Method throwError = CacheManager.getCacheMethod(469486127269203510L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return accountBackend;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public boolean isSignedIn(long key) {
        try {
            try {
                Object source = CacheManager.getCacheValue(3494683306894275940L, key).get(this);
                Object[] noArgs = CacheManager.noArgs();
                Method getName = CacheManager.getCacheMethod(3660981220763607981L, key);
                try {
                    return (String) getName.invoke(source, noArgs) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public AccountInfo getState(char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            try {
                AccountInfo accountInfo = (AccountInfo) CacheManager.getCacheValue(-5704728057567889969L, key).get(this);
                if (accountInfo == null) {
                    Object[] errorArgs = CacheManager.args(3);
                    Method throwError = CacheManager.getCacheMethod(-5704665262152779679L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return accountInfo;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void bindState(@NotNull AccountInfo accountInfo, long key) {
        try {
            long dataKey = key ^ 0x692cf519a211L;
            long publishKey = key ^ 0xa76333db442L;
            String cacheValName = CacheEntry.currentValue();
            AccountInfo current;
            try {
                current = accountInfo;
                if (cacheValName == null) {
                    if (current == null) {
                        Object[] errorArgs = CacheManager.args(4);
                        Method throwError = CacheManager.getCacheMethod(3309279740024907097L, key);
                        try {
                            throwError.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    CacheManager.getCacheValue(3309201549300705527L, key).set(this, accountInfo);
                    current = accountInfo;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] dataArgs = CacheManager.args(dataKey, current);
            Method toData = CacheManager.getCacheMethod(3306886788640775129L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = CacheManager.args(publishKey, data);
            Method publish = CacheManager.getCacheMethod(3306776425488501838L, key);
            try {
                publish.invoke(null, publishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public CompletableFuture loadAccountsAsync(long key) {
        try {
            try {
                Object[] supplyArgs = CacheManager.args((Supplier<List>) () -> {
                    try {
                        long lambdaKey = 125084322305906L;
                        long serviceKey = lambdaKey ^ 0x501c8346730cL;
                        long listKey = lambdaKey ^ 0x3c7d0fceb07fL;
                        try {
                            Object[] serviceArgs = CacheManager.args(serviceKey);
                            Method getService = CacheManager.getCacheMethod(1542468026536733917L, lambdaKey);
                            Object service;
                            try {
                                service = getService.invoke(null, serviceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] listArgs = CacheManager.args(listKey);
                            Method listAccounts = CacheManager.getCacheMethod(1469547402324196920L, lambdaKey);
                            try {
                                return (List) listAccounts.invoke(service, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArgs = CacheManager.noArgs();
                            Method emptyList = CacheManager.getCacheMethod(1644371847915201184L, lambdaKey);
                            try {
                                return (List) emptyList.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyAsync = CacheManager.getCacheMethod(8240391979307787124L, key);
                CompletableFuture completableFutureSupplyAsync;
                try {
                    completableFutureSupplyAsync = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && completableFutureSupplyAsync == null) {
                    Object[] errorArgs = CacheManager.args(5);
                    Method throwError = CacheManager.getCacheMethod(8071200056327125175L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return completableFutureSupplyAsync;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public Account findAccount(char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = key ^ 0xcadfffc9f4cL;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            long timeoutKey = key ^ 0x62617195c873L;
            Object source = CacheManager.getCacheValue(-8945348939824101696L, key).get(this);
            Object[] nameArgs = CacheManager.args((char) nameHigh, (short) nameMid, nameLow);
            Method getName = CacheManager.getCacheMethod(-9012533836678383044L, key);
            String name;
            try {
                name = (String) getName.invoke(source, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending = name;
            try {
                if (i > 0) {
                    if (pending == null) {
                        Object[] emptyArgs = CacheManager.args(null);
                        Method emptyAccount = CacheManager.getCacheMethod(-9147803752567258751L, key);
                        Account account;
                        try {
                            account = (Account) emptyAccount.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (account != null) {
                            return account;
                        }
                        Object[] errorArgs = CacheManager.args(6);
                        Method throwError = CacheManager.getCacheMethod(-8945286107378529426L, key);
                        try {
                            throwError.invoke(null, errorArgs);
                            return account;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] supplyArgs = CacheManager.args((Supplier<Account>) () -> {
                        try {
                            long lambdaKey = 60809738071823L;
                            long sessionKey = lambdaKey ^ 0x13fb99afe84eL;
                            long lookupKey = lambdaKey ^ 0x51220cfa9241L;
                            int lookupHigh = (int) (lookupKey >>> 48);
                            int lookupMid = (int) (lookupKey << 16 >>> 48);
                            int lookupLow = (int) (lookupKey << 32 >>> 32);
                            try {
                                Object lookupSource = CacheManager.getCacheValue(3182409794488938753L, lambdaKey).get(this);
                                Object[] sessionArgs = CacheManager.args(sessionKey);
                                Method getSession = CacheManager.getCacheMethod(3182491724920652349L, lambdaKey);
                                Object session;
                                try {
                                    session = getSession.invoke(null, sessionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] findArgs = CacheManager.args((char) lookupHigh, (short) lookupMid, lookupLow, session, name);
                                Method find = CacheManager.getCacheMethod(3181697290329538805L, lambdaKey);
                                try {
                                    return (Account) find.invoke(lookupSource, findArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable failure) {
                                Object[] fallbackArgs = CacheManager.args(null);
                                Method fallback = CacheManager.getCacheMethod(3385324698121203318L, lambdaKey);
                                try {
                                    return (Account) fallback.invoke(null, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable th) {
                            throw rethrow(th);
                        }
                    }, AppExecutorUtil.getAppExecutorService());
                    Method supplyAsync = CacheManager.getCacheMethod(-9114550324318400339L, key);
                    try {
                        pending = supplyAsync.invoke(null, supplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            CompletableFuture completableFutureSupplyAsync = (CompletableFuture) pending;
            try {
                Object[] awaitArgs = CacheManager.args(completableFutureSupplyAsync, timeoutKey, (Supplier<String>) () -> null);
                Method await = CacheManager.getCacheMethod(-8945200326565703173L, key);
                Account account2;
                try {
                    account2 = (Account) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (c >= '\0' && account2 == null) {
                    Object[] errorArgs = CacheManager.args(7);
                    Method throwError = CacheManager.getCacheMethod(-8945286107378529426L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return account2;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public Account openSession(@Nullable String name, @NotNull long key, @NotNull AuthMode login, Map parameters) {
        try {
            long timeoutKey = key ^ 0x71a81386ee7dL;
            try {
                if (login == null) {
                    Object[] errorArgs = CacheManager.args(8);
                    Method throwError = CacheManager.getCacheMethod(-6497033567801676448L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] supplyArgs = CacheManager.args((Supplier<SessionHandle>) () -> {
                try {
                    long lambdaKey = 55866592055734L;
                    long configKey = lambdaKey ^ 0x13108180b5c8L;
                    long environmentKey = lambdaKey ^ 0x167ab32616f7L;
                    long endpointKey = lambdaKey ^ 0x7493cf49f277L;
                    long hostKey = lambdaKey ^ 0x4afdc45b2538L;
                    int hostHigh = (int) (hostKey >>> 48);
                    int hostMid = (int) (hostKey << 16 >>> 48);
                    int hostLow = (int) (hostKey << 32 >>> 32);
                    long clientKey = lambdaKey ^ 0x7797cb1fae1aL;
                    long optionsKey = lambdaKey ^ 0x2df9d0b48beaL;
                    long mergeKey = lambdaKey ^ 0xae5d3048a3dL;
                    long openKey = lambdaKey ^ 0x56572a17c551L;
                    long startKey = lambdaKey ^ 0x7e932601a711L;
                    long failureKey = lambdaKey ^ 0x7fa411be87e1L;
                    long handleKey = lambdaKey ^ 0x48ce53899d74L;
                    int handleHigh = (int) (handleKey >>> 48);
                    int handleMid = (int) (handleKey << 16 >>> 48);
                    int handleLow = (int) (handleKey << 32 >>> 32);
                    try {
                        Object[] configArgs = CacheManager.args(configKey);
                        Method getConfig = CacheManager.getCacheMethod(-3196516201180665319L, lambdaKey);
                        ServerConfig config;
                        try {
                            config = (ServerConfig) getConfig.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object service = CacheManager.getCacheValue(-3273213843627225160L, lambdaKey).get(this);
                        Object[] environmentArgs = CacheManager.args(environmentKey);
                        Method getEnvironment = CacheManager.getCacheMethod(-3273133013997847420L, lambdaKey);
                        Object environment;
                        try {
                            environment = getEnvironment.invoke(null, environmentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] endpointArgs = CacheManager.args(endpointKey);
                        Method getEndpoint = CacheManager.getCacheMethod(-3273085947502784093L, lambdaKey);
                        Object configEndpoint;
                        try {
                            configEndpoint = getEndpoint.invoke(config, endpointArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] hostArgs = CacheManager.args((char) hostHigh, (short) hostMid, hostLow);
                        Method getHost = CacheManager.getCacheMethod(-3196435049113670554L, lambdaKey);
                        Object configHost;
                        try {
                            configHost = getHost.invoke(config, hostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] clientArgs = CacheManager.args(clientKey);
                        Method getClient = CacheManager.getCacheMethod(-3273034243972711032L, lambdaKey);
                        Object configClient;
                        try {
                            configClient = getClient.invoke(config, clientArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] optionsArgs = CacheManager.args(optionsKey);
                        Method getOptions = CacheManager.getCacheMethod(-3274070671492136926L, lambdaKey);
                        Object configOptions;
                        try {
                            configOptions = getOptions.invoke(config, optionsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<AuthPayload>) this::handlePayload;
                        Object[] mergeArgs = CacheManager.args(parameters, mergeKey);
                        Method merge = CacheManager.getCacheMethod(-3274009274377829470L, lambdaKey);
                        Object mergedParameters;
                        try {
                            mergedParameters = merge.invoke(this, mergeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] openArgs = CacheManager.args(environment, configEndpoint, configHost, configClient, openKey, true,
                                configOptions, name, consumer, login, mergedParameters);
                        Method open = CacheManager.getCacheMethod(-3273967724375576101L, lambdaKey);
                        SessionHandle handle;
                        try {
                            handle = (SessionHandle) open.invoke(service, openArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = CacheManager.args(startKey);
                        Method start = CacheManager.getCacheMethod(-3273797846837795975L, lambdaKey);
                        try {
                            start.invoke(handle, startArgs);
                            return handle;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = CacheManager.args(failureKey, failure);
                        Method toFailure = CacheManager.getCacheMethod(-3273289344967631208L, lambdaKey);
                        AuthResult failureResult;
                        try {
                            failureResult = (AuthResult) toFailure.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new SessionHandle<>(failureResult, (char) handleHigh, (short) handleMid, handleLow, null);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = CacheManager.getCacheMethod(-6373562089901410653L, key);
            CompletableFuture completableFutureSupplyAsync;
            try {
                completableFutureSupplyAsync = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArgs = CacheManager.args(completableFutureSupplyAsync, timeoutKey, (Supplier<AuthResult>) AuthResult::createEmpty);
                Method await = CacheManager.getCacheMethod(-6498042822186960907L, key);
                Object completed;
                try {
                    completed = await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = CacheManager.args(completed, (Function<AuthResult, AuthResult>) result -> {
                    try {
                        long lambdaKey = 103253179019907L;
                        Object[] infoArgs = CacheManager.args(lambdaKey ^ 0x3aad17741909L, (Function<AuthPayload, AccountInfo>) payload -> {
                            try {
                                long payloadKey = 135384408335390L;
                                long infoKey = payloadKey ^ 0x4b177454e39dL;
                                String cacheValName = CacheEntry.currentValue();
                                AuthPayload current;
                                try {
                                    current = payload;
                                    if (cacheValName == null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = payload;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                                Object[] getInfoArgs = CacheManager.args(infoKey);
                                Method getInfo = CacheManager.getCacheMethod(2824497035546872288L, payloadKey);
                                try {
                                    return (AccountInfo) getInfo.invoke(current, getInfoArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable th) {
                                throw rethrow(th);
                            }
                        });
                        Method mapInfo = CacheManager.getCacheMethod(-5547377981079282228L, lambdaKey);
                        try {
                            return (AuthResult) mapInfo.invoke(result, infoArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                });
                Method mapResult = CacheManager.getCacheMethod(-6374289293409435421L, key);
                Account account;
                try {
                    account = (Account) mapResult.invoke(null, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && account == null) {
                    Object[] errorArgs = CacheManager.args(9);
                    Method throwError = CacheManager.getCacheMethod(-6497033567801676448L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return account;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    public Account openSessionAsync(@Nullable String name, @NotNull AuthMode login, Map parameters, long key) {
        try {
            long timeoutKey = key ^ 0x337a2d51818L;
            try {
                if (login == null) {
                    Object[] errorArgs = CacheManager.args(10);
                    Method throwError = CacheManager.getCacheMethod(1123348887988193059L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] supplyArgs = CacheManager.args((Supplier<SessionHandle>) () -> {
                try {
                    long lambdaKey = 121099091013594L;
                    long configKey = lambdaKey ^ 0x4ffc61920ba4L;
                    long environmentKey = lambdaKey ^ 0x4a965334a89bL;
                    long endpointKey = lambdaKey ^ 0x287f2f5b4c1bL;
                    long hostKey = lambdaKey ^ 0x161124499b54L;
                    int hostHigh = (int) (hostKey >>> 48);
                    int hostMid = (int) (hostKey << 16 >>> 48);
                    int hostLow = (int) (hostKey << 32 >>> 32);
                    long clientKey = lambdaKey ^ 0x2b7b2b0d1076L;
                    long optionsKey = lambdaKey ^ 0x711530a63586L;
                    long mergeKey = lambdaKey ^ 0x560933163451L;
                    long openKey = lambdaKey ^ 0xabbca057b3dL;
                    long mapKey = lambdaKey ^ 0x467edc4304f4L;
                    long failureKey = lambdaKey ^ 0x2348f1ac398dL;
                    long handleKey = lambdaKey ^ 0x1422b39b2318L;
                    int handleHigh = (int) (handleKey >>> 48);
                    int handleMid = (int) (handleKey << 16 >>> 48);
                    int handleLow = (int) (handleKey << 32 >>> 32);
                    try {
                        Object[] configArgs = CacheManager.args(configKey);
                        Method getConfig = CacheManager.getCacheMethod(7912804339847713909L, lambdaKey);
                        ServerConfig config;
                        try {
                            config = (ServerConfig) getConfig.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object service = CacheManager.getCacheValue(7854112501681091028L, lambdaKey).get(this);
                        Object[] environmentArgs = CacheManager.args(environmentKey);
                        Method getEnvironment = CacheManager.getCacheMethod(7854033870987936488L, lambdaKey);
                        Object environment;
                        try {
                            environment = getEnvironment.invoke(null, environmentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] endpointArgs = CacheManager.args(endpointKey);
                        Method getEndpoint = CacheManager.getCacheMethod(7854265934609166287L, lambdaKey);
                        Object configEndpoint;
                        try {
                            configEndpoint = getEndpoint.invoke(config, endpointArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] hostArgs = CacheManager.args((char) hostHigh, (short) hostMid, hostLow);
                        Method getHost = CacheManager.getCacheMethod(7912727440339374602L, lambdaKey);
                        Object configHost;
                        try {
                            configHost = getHost.invoke(config, hostArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] clientArgs = CacheManager.args(clientKey);
                        Method getClient = CacheManager.getCacheMethod(7854141817208669156L, lambdaKey);
                        Object configClient;
                        try {
                            configClient = getClient.invoke(config, clientArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] optionsArgs = CacheManager.args(optionsKey);
                        Method getOptions = CacheManager.getCacheMethod(7853282687014764110L, lambdaKey);
                        Object configOptions;
                        try {
                            configOptions = getOptions.invoke(config, optionsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<AuthPayload>) this::handlePayload;
                        Object[] mergeArgs = CacheManager.args(parameters, mergeKey);
                        Method merge = CacheManager.getCacheMethod(7853218944888520142L, lambdaKey);
                        Object mergedParameters;
                        try {
                            mergedParameters = merge.invoke(this, mergeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] openArgs = CacheManager.args(environment, configEndpoint, configHost, configClient, openKey, false,
                                configOptions, name, consumer, login, mergedParameters);
                        Method open = CacheManager.getCacheMethod(7853393053685206967L, lambdaKey);
                        Object attempt;
                        try {
                            attempt = open.invoke(service, openArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] infoArgs = CacheManager.args(mapKey, (Function<AuthPayload, AccountInfo>) payload -> {
                            try {
                                long payloadKey = 126099187656935L;
                                long infoKey = payloadKey ^ 0x4299168caf64L;
                                String cacheValName = CacheEntry.currentValue();
                                AuthPayload current;
                                try {
                                    current = payload;
                                    if (cacheValName == null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = payload;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                                Object[] getInfoArgs = CacheManager.args(infoKey);
                                Method getInfo = CacheManager.getCacheMethod(7767487355974452505L, payloadKey);
                                try {
                                    return (AccountInfo) getInfo.invoke(current, getInfoArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable th) {
                                throw rethrow(th);
                            }
                        });
                        Method mapInfo = CacheManager.getCacheMethod(7853323091300136376L, lambdaKey);
                        try {
                            return (SessionHandle) mapInfo.invoke(attempt, infoArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = CacheManager.args(failureKey, failure);
                        Method toFailure = CacheManager.getCacheMethod(7853904199953719540L, lambdaKey);
                        AuthResult failureResult;
                        try {
                            failureResult = (AuthResult) toFailure.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new SessionHandle<>(failureResult, (char) handleHigh, (short) handleMid, handleLow, null);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = CacheManager.getCacheMethod(995162150588521696L, key);
            CompletableFuture completableFutureSupplyAsync;
            try {
                completableFutureSupplyAsync = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArgs = CacheManager.args(completableFutureSupplyAsync, (Supplier<SessionHandle>) () -> {
                    try {
                        long lambdaKey = 94681639835071L;
                        long handleKey = lambdaKey ^ 0x2c1dee54197dL;
                        int handleHigh = (int) (handleKey >>> 48);
                        int handleMid = (int) (handleKey << 16 >>> 48);
                        int handleLow = (int) (handleKey << 32 >>> 32);
                        Object[] emptyArgs = CacheManager.noArgs();
                        Method emptyResultMethod = CacheManager.getCacheMethod(6237873759719910151L, lambdaKey);
                        AuthResult emptyResult;
                        try {
                            emptyResult = (AuthResult) emptyResultMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new SessionHandle<>(emptyResult, (char) handleHigh, (short) handleMid, handleLow, null);
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }, timeoutKey);
                Method await = CacheManager.getCacheMethod(993235676832755928L, key);
                Account account;
                try {
                    account = (Account) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && account == null) {
                    Object[] errorArgs = CacheManager.args(11);
                    Method throwError = CacheManager.getCacheMethod(1123348887988193059L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return account;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void handlePayload(AuthPayload authPayload) {
        try {
            long key = 26891878460605L;
            long infoKey = key ^ 0x284397192b3eL;
            long saveKey = key ^ 0x566c48624410L;
            int saveHigh = (int) (saveKey >>> 48);
            int saveMid = (int) (saveKey << 16 >>> 48);
            int saveLow = (int) (saveKey << 32 >>> 32);
            try {
                if (authPayload != null) {
                    Object[] infoArgs = CacheManager.args(infoKey);
                    Method getInfo = CacheManager.getCacheMethod(-1183951637565701821L, key);
                    Object info;
                    try {
                        info = getInfo.invoke(authPayload, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] saveArgs = CacheManager.args((char) saveHigh, (short) saveMid, info, saveLow);
                    Method save = CacheManager.getCacheMethod(-1184440975959710704L, key);
                    try {
                        save.invoke(this, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void saveAccountInfo(char c, short s, AccountInfo accountInfo, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long bindKey = key ^ 0xe8d766b8662L;
            long secretKey = key ^ 0x4ab3f42be0e3L;
            long tokenKey = key ^ 0x1bee9c74b719L;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenMid = (int) (tokenKey << 16 >>> 48);
            int tokenLow = (int) (tokenKey << 32 >>> 32);
            long storeKey = key ^ 0x227ea0b83412L;
            long enabledKey = key ^ 0x68795411f4c6L;
            long settingsKey = key ^ 0x2263dfea2d65L;
            long updateKey = key ^ 0x7be386c8dfefL;
            int updateHigh = (int) (updateKey >>> 48);
            int updateMid = (int) (updateKey << 16 >>> 48);
            int updateLow = (int) (updateKey << 32 >>> 32);
            String cacheValName = CacheEntry.currentValue();
            AccountInfo current;
            try {
                current = accountInfo;
                if (cacheValName == null) {
                    if (current == null) {
                        return;
                    }
                    Object[] bindArgs = CacheManager.args(accountInfo, bindKey);
                    Method bind = CacheManager.getCacheMethod(-6085847944670104624L, key);
                    try {
                        bind.invoke(this, bindArgs);
                        current = accountInfo;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] valueArgs = CacheManager.noArgs();
            Method getValue = CacheManager.getCacheMethod(-6251177433785943972L, key);
            Object storedValue;
            try {
                storedValue = getValue.invoke(current, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secretArgs = CacheManager.args(secretKey);
            Method getSecret = CacheManager.getCacheMethod(-6144046797991030072L, key);
            Object storedSecret;
            try {
                storedSecret = getSecret.invoke(accountInfo, secretArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tokenArgs = CacheManager.args((char) tokenHigh, (short) tokenMid, tokenLow);
            Method getToken = CacheManager.getCacheMethod(-6145131477642210711L, key);
            Object storedToken;
            try {
                storedToken = getToken.invoke(accountInfo, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = CacheManager.args(storedValue, storedSecret, storedToken, storeKey);
            Method store = CacheManager.getCacheMethod(-6087374576267468790L, key);
            try {
                store.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] enabledArgs = CacheManager.args(enabledKey);
            Method isEnabled = CacheManager.getCacheMethod(-6087391981053016757L, key);
            boolean enabled;
            try {
                enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] settingsArgs = CacheManager.args(settingsKey);
                Method getSettings = CacheManager.getCacheMethod(-6244335251626765668L, key);
                AccountSettings accountSettings;
                try {
                    accountSettings = (AccountSettings) getSettings.invoke(null, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                AccountSettings target;
                try {
                    target = accountSettings;
                    if (i < 0) {
                        return;
                    }
                    if (cacheValName == null) {
                        if (target == null) {
                            return;
                        }
                        target = accountSettings;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] updateArgs = CacheManager.args((char) updateHigh, (short) updateMid, updateLow);
                Method update = CacheManager.getCacheMethod(-6261125145903076131L, key);
                try {
                    update.invoke(target, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void clearStoredData(char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = key ^ 0x51cbd263e14cL;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            long bindKey = key ^ 0x44a8387cd037L;
            long valuePrefKey = key ^ 0x5ec146126887L;
            long secretPrefKey = key ^ 0x338c789c5a97L;
            long tokenPrefKey = key ^ 0x1476b8b51865L;
            int tokenPrefHigh = (int) (tokenPrefKey >>> 48);
            int tokenPrefMid = (int) (tokenPrefKey << 16 >>> 48);
            int tokenPrefLow = (int) (tokenPrefKey << 32 >>> 32);
            long removeKey = key ^ 0x172eb491b0a4L;
            Object source = CacheManager.getCacheValue(-154281347542583104L, key).get(this);
            Object[] nameArgs = CacheManager.args((char) nameHigh, (short) nameMid, nameLow);
            Method getName = CacheManager.getCacheMethod(-221431334063061956L, key);
            String name;
            try {
                name = (String) getName.invoke(source, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindArgs = CacheManager.args(CacheManager.getCacheValue(-157256999322640847L, key).get(null), bindKey);
            Method bind = CacheManager.getCacheMethod(-153135939781991035L, key);
            try {
                bind.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valuePrefArgs = CacheManager.args(valuePrefKey);
            Method valuePref = CacheManager.getCacheMethod(-157053332371600930L, key);
            String valuePrefName;
            try {
                valuePrefName = (String) valuePref.invoke(null, valuePrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(valuePrefName);
            Object[] secretPrefArgs = CacheManager.args(secretPrefKey);
            Method secretPref = CacheManager.getCacheMethod(-156960917845914546L, key);
            String secretPrefName;
            try {
                secretPrefName = (String) secretPref.invoke(null, secretPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secretPrefName);
            Object[] tokenPrefArgs = CacheManager.args((char) tokenPrefHigh, (short) tokenPrefMid, tokenPrefLow);
            Method tokenPref = CacheManager.getCacheMethod(-156871630045687862L, key);
            String tokenPrefName;
            try {
                tokenPrefName = (String) tokenPref.invoke(null, tokenPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(tokenPrefName);
            Object store = CacheManager.getCacheValue(-153962780187991818L, key).get(this);
            Object[] removeArgs = CacheManager.args(name, removeKey);
            Method remove = CacheManager.getCacheMethod(-156833998383088977L, key);
            try {
                remove.invoke(store, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    private static String readPrefValue(long key) {
        try {
            long nameKey = key ^ 0x19685c109c35L;
            long decodeKey = key ^ 0x1b67e2d4ee3eL;
            Object[] nameArgs = CacheManager.args(nameKey);
            Method prefName = CacheManager.getCacheMethod(4283053006735280876L, key);
            String name;
            try {
                name = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = CacheManager.args(decodeKey, Prefs.get(name, null));
            Method decode = CacheManager.getCacheMethod(4284976575385963327L, key);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    private static String readPrefSecret(char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = key ^ 0x1bbf0254a7a8L;
            long decodeKey = key ^ 0x74fd821ee7b3L;
            Object[] nameArgs = CacheManager.args(nameKey);
            Method prefName = CacheManager.getCacheMethod(3674178279875921649L, key);
            String name;
            try {
                name = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = CacheManager.args(decodeKey, Prefs.get(name, null));
            Method decode = CacheManager.getCacheMethod(3673289009725571762L, key);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    private static String readPrefToken(char c, short s, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long nameKey = key ^ 0x1e2dd2502ef9L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            long decodeKey = key ^ 0x3bd8acbd1e00L;
            Object[] nameArgs = CacheManager.args((char) nameHigh, (short) nameMid, nameLow);
            Method prefName = CacheManager.getCacheMethod(-3796916780691130026L, key);
            String name;
            try {
                name = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = CacheManager.args(decodeKey, Prefs.get(name, null));
            Method decode = CacheManager.getCacheMethod(-3798386332549907711L, key);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void putOrRemovePrefs(String value, String secret, String token, long key) {
        try {
            long valueNameKey = key ^ 0x369aa8bd0ac0L;
            long encodeKey = key ^ 0x149a8dcedb9L;
            int encodeHigh = (int) (encodeKey >>> 48);
            int encodeMid = (int) (encodeKey << 16 >>> 48);
            int encodeLow = (int) (encodeKey << 32 >>> 32);
            long secretNameKey = key ^ 0x5bd7963338d0L;
            long tokenNameKey = key ^ 0x7c2d561a7a22L;
            int tokenNameHigh = (int) (tokenNameKey >>> 48);
            int tokenNameMid = (int) (tokenNameKey << 16 >>> 48);
            int tokenNameLow = (int) (tokenNameKey << 32 >>> 32);
            String cacheValName = CacheEntry.currentValue();
            Object[] valueNameArgs = CacheManager.args(valueNameKey);
            Method valueName = CacheManager.getCacheMethod(-6947540711178998887L, key);
            String valuePref;
            try {
                valuePref = (String) valueName.invoke(null, valueNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeValueArgs = CacheManager.args((char) encodeHigh, (short) encodeMid, value, encodeLow);
            Method encodeValue = CacheManager.getCacheMethod(-6948257485000609105L, key);
            String encodedValue;
            try {
                encodedValue = (String) encodeValue.invoke(null, encodeValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(valuePref, encodedValue);
            try {
                String pending = secret;
                String check = cacheValName;
                if (key > 0L) {
                    if (check == null) {
                        if (pending != null) {
                            Object[] secretNameArgs = CacheManager.args(secretNameKey);
                            Method secretName = CacheManager.getCacheMethod(-6947588869860381175L, key);
                            String secretPref;
                            try {
                                secretPref = (String) secretName.invoke(null, secretNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] encodeSecretArgs = CacheManager.args((char) encodeHigh, (short) encodeMid, secret, encodeLow);
                            Method encodeSecret = CacheManager.getCacheMethod(-6948257485000609105L, key);
                            String encodedSecret;
                            try {
                                encodedSecret = (String) encodeSecret.invoke(null, encodeSecretArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Prefs.put(secretPref, encodedSecret);
                        }
                        pending = token;
                    }
                    check = cacheValName;
                }
                if (check == null) {
                    if (pending != null) {
                        Object[] tokenNameArgs = CacheManager.args((char) tokenNameHigh, (short) tokenNameMid, tokenNameLow);
                        Method tokenName = CacheManager.getCacheMethod(-6947428809534263923L, key);
                        String tokenPref;
                        try {
                            tokenPref = (String) tokenName.invoke(null, tokenNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] encodeTokenArgs = CacheManager.args((char) encodeHigh, (short) encodeMid, token, encodeLow);
                        Method encodeToken = CacheManager.getCacheMethod(-6948257485000609105L, key);
                        String encodedToken;
                        try {
                            encodedToken = (String) encodeToken.invoke(null, encodeTokenArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Prefs.put(tokenPref, encodedToken);
                        if (cacheValName == null) {
                            return;
                        }
                    }
                    Object[] tokenNameArgs = CacheManager.args((char) tokenNameHigh, (short) tokenNameMid, tokenNameLow);
                    Method tokenName = CacheManager.getCacheMethod(-6947428809534263923L, key);
                    try {
                        pending = (String) tokenName.invoke(null, tokenNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Prefs.remove(pending);
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static String decodeText(long key) {
        return decodeString(-12320580 - -979, -12320580 - -19001, (int) key);
    }

    private static String getText(long key) {
        return decodeString(-1043710410 - 1944, -1043710410 - -10010, (int) key);
    }

    private static String decodeValue(char c, short s, int i) {
        return decodeString(31718940 - (char) -30287, 31718940 - (char) -5619,
                (int) ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32));
    }

    private static String encodeText(char c, short s, String text, int i) {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long xorKey = key ^ 0x4817656c0903L;
            String cacheValName = CacheEntry.currentValue();
            try {
                String current = text;
                if (cacheValName != null) {
                    return current;
                }
                if (current == null) {
                    return null;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                Object[] encoderArgs = CacheManager.noArgs();
                Method getEncoder = CacheManager.getCacheMethod(8227891315678460661L, key);
                Object encoder;
                try {
                    encoder = getEncoder.invoke(null, encoderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] xorArgs = CacheManager.args(text.getBytes((Charset) CacheManager.getCacheValue(8224201593680469435L, key).get(null)), xorKey);
                Method xor = CacheManager.getCacheMethod(8224396141452364621L, key);
                byte[] masked;
                try {
                    masked = (byte[]) xor.invoke(null, xorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] encodeArgs = CacheManager.args(masked);
                Method encode = CacheManager.getCacheMethod(8227691445342753389L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) encode.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(encoded, (Charset) CacheManager.getCacheValue(8224201593680469435L, key).get(null));
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static String xorText(long key, String text) {
        try {
            long xorKey = key ^ 0x1086e547ae61L;
            try {
                if (text != null) {
                    Object[] decoderArgs = CacheManager.noArgs();
                    Method getDecoder = CacheManager.getCacheMethod(-2951670865098026567L, key);
                    Object decoder;
                    try {
                        decoder = getDecoder.invoke(null, decoderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] decodeArgs = CacheManager.args(text.getBytes((Charset) CacheManager.getCacheValue(-3080352919394108711L, key).get(null)));
                    Method decode = CacheManager.getCacheMethod(-2951545504004666398L, key);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) decode.invoke(decoder, decodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] xorArgs = CacheManager.args(decoded, xorKey);
                    Method xor = CacheManager.getCacheMethod(-3080264066473186257L, key);
                    byte[] plain;
                    try {
                        plain = (byte[]) xor.invoke(null, xorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new String(plain, (Charset) CacheManager.getCacheValue(-3080352919394108711L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static byte[] xorBytes(byte[] bytes, long key) {
        try {
            byte[] mask = (byte[]) CacheManager.getCacheValue(8874572467561638648L, key).get(null);
            int i = 0;
            try {
                for (; i < bytes.length; i++) {
                    if (key <= 0L) {
                        return bytes;
                    }
                    bytes[i] ^= mask[i % mask.length];
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            return bytes;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    private Map mergeMap(Map map, long key) {
        try {
            String cacheValName = CacheEntry.currentValue();
            try {
                Map result = map;
                if (key >= 0L && cacheValName == null) {
                    Object[] emptyArgs = CacheManager.noArgs();
                    Method isEmpty = CacheManager.getCacheMethod(6514664090463846853L, key);
                    boolean empty;
                    try {
                        empty = (Boolean) isEmpty.invoke(result, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty) {
                        result = (Map) CacheManager.getCacheValue(6389612357965335677L, key).get(this);
                    } else {
                        HashMap map3 = new HashMap<>(map);
                        Object[] putAllArgs = CacheManager.args(CacheManager.getCacheValue(6389612357965335677L, key).get(this));
                        Method putAll = CacheManager.getCacheMethod(6389675970033670895L, key);
                        try {
                            putAll.invoke(map3, putAllArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] wrapArgs = CacheManager.args(map3);
                        Method wrap = CacheManager.getCacheMethod(6472503836041369022L, key);
                        Map map4;
                        try {
                            map4 = (Map) wrap.invoke(null, wrapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key > 0L && map4 == null) {
                            Object[] errorArgs = CacheManager.args(13);
                            Method throwError = CacheManager.getCacheMethod(6388519749392437277L, key);
                            try {
                                throwError.invoke(null, errorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return map4;
                    }
                }
                if (key >= 0L && result == null) {
                    Object[] errorArgs = CacheManager.args(12);
                    Method throwError = CacheManager.getCacheMethod(6388519749392437277L, key);
                    try {
                        throwError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Codes 1-3, 5-7, 9 and 11-13 report a null result, the rest a null argument.
    private static void throwFormattedError(int i) {
        long key = 27921879567174L;
        try {
            String str;
            switch (i) {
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
                    str = decodeString(-297135690 + -(char) -2045, 297135690 + (char) -15180, (int) key);
                    break;
                default:
                    str = decodeString(-297135690 + -(char) -2044, -297135690 + -(char) -21627, (int) key);
                    break;
            }
            Object[] objArr;
            switch (i) {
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
                    objArr = new Object[2];
                    break;
                default:
                    objArr = new Object[3];
                    break;
            }
            switch (i) {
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
                    objArr[0] = decodeString(-297135690 + -(char) -2055, -297135690 + -(char) -18741, (int) key);
                    break;
                case 4:
                    objArr[0] = decodeString(-297135690 + -(char) -2056, -297135690 + -(char) -1990, (int) key);
                    break;
                case 8:
                case 10:
                    objArr[0] = decodeString(-297135690 + -(char) -2057, -297135690 + -(char) -25967, (int) key);
                    break;
                default:
                    objArr[0] = decodeString(-297135690 + -(char) -2054, -297266760 - -(char) -3478, (int) key);
                    break;
            }
            switch (i) {
                case 1:
                    objArr[1] = decodeString(-297135690 + -(char) -2051, 297135690 + (char) -25826, (int) key);
                    break;
                case 2:
                    objArr[1] = decodeString(-297135690 + -(char) -2052, -297135690 + -(char) -6361, (int) key);
                    break;
                case 3:
                    objArr[1] = decodeString(-297135690 + -(char) -2053, 297135690 + (char) -20898, (int) key);
                    break;
                case 5:
                    objArr[1] = decodeString(-297135690 + -(char) -2030, 297135690 + (char) -22173, (int) key);
                    break;
                case 6:
                case 7:
                    objArr[1] = decodeString(-297135690 + -(char) -2031, 297135690 + (char) -20511, (int) key);
                    break;
                case 9:
                    objArr[1] = decodeString(-297135690 + -(char) -2032, 297135690 + (char) -20045, (int) key);
                    break;
                case 11:
                    objArr[1] = decodeString(-297135690 + -(char) -2033, -297135690 + -(char) -18050, (int) key);
                    break;
                case 12:
                case 13:
                    objArr[1] = decodeString(-297135690 + -(char) -2026, 297135690 + (char) -20827, (int) key);
                    break;
                default:
                    objArr[1] = decodeString(-297135690 + -(char) -2050, -297135690 + -(char) -10967, (int) key);
                    break;
            }
            switch (i) {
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
                    objArr[2] = decodeString(-297135690 + -(char) -2028, 297135690 + (char) -28207, (int) key);
                    break;
                case 8:
                    objArr[2] = decodeString(-297135690 + -(char) -2029, -297135690 + -(char) -11182, (int) key);
                    break;
                case 10:
                    objArr[2] = decodeString(-297135690 + -(char) -2038, 297266760 - (char) -1037, (int) key);
                    break;
                default:
                    objArr[2] = decodeString(-297135690 + -(char) -2027, 297135690 + (char) -22412, (int) key);
                    break;
            }
            String strFormat = String.format(str, objArr);
            RuntimeException exception;
            switch (i) {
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
                    exception = new IllegalStateException(strFormat);
                    break;
                default:
                    exception = new IllegalArgumentException(strFormat);
                    break;
            }
            throw exception;
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes and caches an entry of the encoded string table.
    private static String decodeString(int text1, int text2, int secret) {
        int state = (text1 ^ secret ^ 0xffff92f2) & 0xffff;
        if (strings[state] != null) {
            return strings[state];
        }
        char[] encrypted = decodedStrings[state].toCharArray();
        int keyShift;
        switch (encrypted[0] & 0xff) {
            case 0: {
                keyShift = 244;
                break;
            }
            case 1: {
                keyShift = 212;
                break;
            }
            case 2: {
                keyShift = 186;
                break;
            }
            case 3: {
                keyShift = 120;
                break;
            }
            case 4: {
                keyShift = 28;
                break;
            }
            case 5: {
                keyShift = 111;
                break;
            }
            case 6: {
                keyShift = 34;
                break;
            }
            case 7: {
                keyShift = 211;
                break;
            }
            case 8: {
                keyShift = 254;
                break;
            }
            case 9: {
                keyShift = 60;
                break;
            }
            case 10: {
                keyShift = 221;
                break;
            }
            case 11: {
                keyShift = 154;
                break;
            }
            case 12: {
                keyShift = 84;
                break;
            }
            case 13: {
                keyShift = 14;
                break;
            }
            case 14: {
                keyShift = 203;
                break;
            }
            case 15: {
                keyShift = 242;
                break;
            }
            case 16: {
                keyShift = 238;
                break;
            }
            case 17: {
                keyShift = 218;
                break;
            }
            case 18: {
                keyShift = 153;
                break;
            }
            case 19: {
                keyShift = 59;
                break;
            }
            case 20: {
                keyShift = 220;
                break;
            }
            case 21: {
                keyShift = 164;
                break;
            }
            case 22: {
                keyShift = 235;
                break;
            }
            case 23: {
                keyShift = 190;
                break;
            }
            case 24: {
                keyShift = 232;
                break;
            }
            case 25: {
                keyShift = 1;
                break;
            }
            case 26: {
                keyShift = 46;
                break;
            }
            case 27: {
                keyShift = 18;
                break;
            }
            case 28: {
                keyShift = 249;
                break;
            }
            case 29: {
                keyShift = 19;
                break;
            }
            case 30: {
                keyShift = 80;
                break;
            }
            case 31: {
                keyShift = 83;
                break;
            }
            case 32: {
                keyShift = 253;
                break;
            }
            case 33: {
                keyShift = 78;
                break;
            }
            case 34: {
                keyShift = 70;
                break;
            }
            case 35: {
                keyShift = 233;
                break;
            }
            case 36: {
                keyShift = 151;
                break;
            }
            case 37: {
                keyShift = 159;
                break;
            }
            case 38: {
                keyShift = 118;
                break;
            }
            case 39: {
                keyShift = 125;
                break;
            }
            case 40: {
                keyShift = 82;
                break;
            }
            case 41: {
                keyShift = 214;
                break;
            }
            case 42: {
                keyShift = 132;
                break;
            }
            case 43: {
                keyShift = 38;
                break;
            }
            case 44: {
                keyShift = 150;
                break;
            }
            case 45: {
                keyShift = 138;
                break;
            }
            case 46: {
                keyShift = 119;
                break;
            }
            case 47: {
                keyShift = 88;
                break;
            }
            case 48: {
                keyShift = 230;
                break;
            }
            case 49: {
                keyShift = 39;
                break;
            }
            case 50: {
                keyShift = 75;
                break;
            }
            case 51: {
                keyShift = 98;
                break;
            }
            case 52: {
                keyShift = 6;
                break;
            }
            case 53: {
                keyShift = 71;
                break;
            }
            case 54: {
                keyShift = 255;
                break;
            }
            case 55: {
                keyShift = 56;
                break;
            }
            case 56: {
                keyShift = 123;
                break;
            }
            case 57: {
                keyShift = 173;
                break;
            }
            case 58: {
                keyShift = 62;
                break;
            }
            case 59: {
                keyShift = 61;
                break;
            }
            case 60: {
                keyShift = 106;
                break;
            }
            case 61: {
                keyShift = 108;
                break;
            }
            case 62: {
                keyShift = 189;
                break;
            }
            case 63: {
                keyShift = 176;
                break;
            }
            case 64: {
                keyShift = 95;
                break;
            }
            case 65: {
                keyShift = 149;
                break;
            }
            case 66: {
                keyShift = 115;
                break;
            }
            case 67: {
                keyShift = 202;
                break;
            }
            case 68: {
                keyShift = 92;
                break;
            }
            case 69: {
                keyShift = 231;
                break;
            }
            case 70: {
                keyShift = 105;
                break;
            }
            case 71: {
                keyShift = 207;
                break;
            }
            case 72: {
                keyShift = 163;
                break;
            }
            case 73: {
                keyShift = 40;
                break;
            }
            case 74: {
                keyShift = 104;
                break;
            }
            case 75: {
                keyShift = 196;
                break;
            }
            case 76: {
                keyShift = 178;
                break;
            }
            case 77: {
                keyShift = 24;
                break;
            }
            case 78: {
                keyShift = 81;
                break;
            }
            case 79: {
                keyShift = 12;
                break;
            }
            case 80: {
                keyShift = 74;
                break;
            }
            case 81: {
                keyShift = 177;
                break;
            }
            case 82: {
                keyShift = 64;
                break;
            }
            case 83: {
                keyShift = 32;
                break;
            }
            case 84: {
                keyShift = 66;
                break;
            }
            case 85: {
                keyShift = 129;
                break;
            }
            case 86: {
                keyShift = 15;
                break;
            }
            case 87: {
                keyShift = 13;
                break;
            }
            case 88: {
                keyShift = 5;
                break;
            }
            case 89: {
                keyShift = 236;
                break;
            }
            case 90: {
                keyShift = 247;
                break;
            }
            case 91: {
                keyShift = 181;
                break;
            }
            case 92: {
                keyShift = 140;
                break;
            }
            case 93: {
                keyShift = 52;
                break;
            }
            case 94: {
                keyShift = 20;
                break;
            }
            case 95: {
                keyShift = 86;
                break;
            }
            case 96: {
                keyShift = 180;
                break;
            }
            case 97: {
                keyShift = 141;
                break;
            }
            case 98: {
                keyShift = 208;
                break;
            }
            case 99: {
                keyShift = 158;
                break;
            }
            case 100: {
                keyShift = 113;
                break;
            }
            case 101: {
                keyShift = 204;
                break;
            }
            case 102: {
                keyShift = 168;
                break;
            }
            case 103: {
                keyShift = 21;
                break;
            }
            case 104: {
                keyShift = 102;
                break;
            }
            case 105: {
                keyShift = 99;
                break;
            }
            case 106: {
                keyShift = 248;
                break;
            }
            case 107: {
                keyShift = 58;
                break;
            }
            case 108: {
                keyShift = 224;
                break;
            }
            case 109: {
                keyShift = 192;
                break;
            }
            case 110: {
                keyShift = 199;
                break;
            }
            case 111: {
                keyShift = 191;
                break;
            }
            case 112: {
                keyShift = 205;
                break;
            }
            case 113: {
                keyShift = 16;
                break;
            }
            case 114: {
                keyShift = 68;
                break;
            }
            case 115: {
                keyShift = 137;
                break;
            }
            case 116: {
                keyShift = 100;
                break;
            }
            case 117: {
                keyShift = 161;
                break;
            }
            case 118: {
                keyShift = 25;
                break;
            }
            case 119: {
                keyShift = 237;
                break;
            }
            case 120: {
                keyShift = 103;
                break;
            }
            case 121: {
                keyShift = 87;
                break;
            }
            case 122: {
                keyShift = 45;
                break;
            }
            case 123: {
                keyShift = 17;
                break;
            }
            case 124: {
                keyShift = 54;
                break;
            }
            case 125: {
                keyShift = 67;
                break;
            }
            case 126: {
                keyShift = 215;
                break;
            }
            case 127: {
                keyShift = 69;
                break;
            }
            case 128: {
                keyShift = 245;
                break;
            }
            case 129: {
                keyShift = 184;
                break;
            }
            case 130: {
                keyShift = 139;
                break;
            }
            case 131: {
                keyShift = 210;
                break;
            }
            case 132: {
                keyShift = 116;
                break;
            }
            case 133: {
                keyShift = 29;
                break;
            }
            case 134: {
                keyShift = 234;
                break;
            }
            case 135: {
                keyShift = 0;
                break;
            }
            case 136: {
                keyShift = 157;
                break;
            }
            case 137: {
                keyShift = 114;
                break;
            }
            case 138: {
                keyShift = 146;
                break;
            }
            case 139: {
                keyShift = 47;
                break;
            }
            case 140: {
                keyShift = 27;
                break;
            }
            case 141: {
                keyShift = 77;
                break;
            }
            case 142: {
                keyShift = 127;
                break;
            }
            case 143: {
                keyShift = 147;
                break;
            }
            case 144: {
                keyShift = 72;
                break;
            }
            case 145: {
                keyShift = 131;
                break;
            }
            case 146: {
                keyShift = 225;
                break;
            }
            case 147: {
                keyShift = 26;
                break;
            }
            case 148: {
                keyShift = 134;
                break;
            }
            case 149: {
                keyShift = 239;
                break;
            }
            case 150: {
                keyShift = 7;
                break;
            }
            case 151: {
                keyShift = 188;
                break;
            }
            case 152: {
                keyShift = 229;
                break;
            }
            case 153: {
                keyShift = 175;
                break;
            }
            case 154: {
                keyShift = 126;
                break;
            }
            case 155: {
                keyShift = 110;
                break;
            }
            case 156: {
                keyShift = 73;
                break;
            }
            case 157: {
                keyShift = 217;
                break;
            }
            case 158: {
                keyShift = 41;
                break;
            }
            case 159: {
                keyShift = 79;
                break;
            }
            case 160: {
                keyShift = 197;
                break;
            }
            case 161: {
                keyShift = 226;
                break;
            }
            case 162: {
                keyShift = 165;
                break;
            }
            case 163: {
                keyShift = 124;
                break;
            }
            case 164: {
                keyShift = 166;
                break;
            }
            case 165: {
                keyShift = 155;
                break;
            }
            case 166: {
                keyShift = 42;
                break;
            }
            case 167: {
                keyShift = 36;
                break;
            }
            case 168: {
                keyShift = 187;
                break;
            }
            case 169: {
                keyShift = 201;
                break;
            }
            case 170: {
                keyShift = 43;
                break;
            }
            case 171: {
                keyShift = 171;
                break;
            }
            case 172: {
                keyShift = 94;
                break;
            }
            case 173: {
                keyShift = 228;
                break;
            }
            case 174: {
                keyShift = 193;
                break;
            }
            case 175: {
                keyShift = 194;
                break;
            }
            case 176: {
                keyShift = 11;
                break;
            }
            case 177: {
                keyShift = 48;
                break;
            }
            case 178: {
                keyShift = 112;
                break;
            }
            case 179: {
                keyShift = 89;
                break;
            }
            case 180: {
                keyShift = 169;
                break;
            }
            case 181: {
                keyShift = 9;
                break;
            }
            case 182: {
                keyShift = 142;
                break;
            }
            case 183: {
                keyShift = 101;
                break;
            }
            case 184: {
                keyShift = 97;
                break;
            }
            case 185: {
                keyShift = 128;
                break;
            }
            case 186: {
                keyShift = 91;
                break;
            }
            case 187: {
                keyShift = 198;
                break;
            }
            case 188: {
                keyShift = 51;
                break;
            }
            case 189: {
                keyShift = 130;
                break;
            }
            case 190: {
                keyShift = 223;
                break;
            }
            case 191: {
                keyShift = 57;
                break;
            }
            case 192: {
                keyShift = 136;
                break;
            }
            case 193: {
                keyShift = 172;
                break;
            }
            case 194: {
                keyShift = 10;
                break;
            }
            case 195: {
                keyShift = 37;
                break;
            }
            case 196: {
                keyShift = 152;
                break;
            }
            case 197: {
                keyShift = 240;
                break;
            }
            case 198: {
                keyShift = 93;
                break;
            }
            case 199: {
                keyShift = 195;
                break;
            }
            case 200: {
                keyShift = 44;
                break;
            }
            case 201: {
                keyShift = 213;
                break;
            }
            case 202: {
                keyShift = 227;
                break;
            }
            case 203: {
                keyShift = 143;
                break;
            }
            case 204: {
                keyShift = 85;
                break;
            }
            case 205: {
                keyShift = 216;
                break;
            }
            case 206: {
                keyShift = 144;
                break;
            }
            case 207: {
                keyShift = 133;
                break;
            }
            case 208: {
                keyShift = 53;
                break;
            }
            case 209: {
                keyShift = 117;
                break;
            }
            case 210: {
                keyShift = 167;
                break;
            }
            case 211: {
                keyShift = 162;
                break;
            }
            case 212: {
                keyShift = 246;
                break;
            }
            case 213: {
                keyShift = 222;
                break;
            }
            case 214: {
                keyShift = 49;
                break;
            }
            case 215: {
                keyShift = 185;
                break;
            }
            case 216: {
                keyShift = 23;
                break;
            }
            case 217: {
                keyShift = 241;
                break;
            }
            case 218: {
                keyShift = 55;
                break;
            }
            case 219: {
                keyShift = 252;
                break;
            }
            case 220: {
                keyShift = 200;
                break;
            }
            case 221: {
                keyShift = 96;
                break;
            }
            case 222: {
                keyShift = 2;
                break;
            }
            case 223: {
                keyShift = 156;
                break;
            }
            case 224: {
                keyShift = 251;
                break;
            }
            case 225: {
                keyShift = 145;
                break;
            }
            case 226: {
                keyShift = 206;
                break;
            }
            case 227: {
                keyShift = 22;
                break;
            }
            case 228: {
                keyShift = 3;
                break;
            }
            case 229: {
                keyShift = 209;
                break;
            }
            case 230: {
                keyShift = 135;
                break;
            }
            case 231: {
                keyShift = 107;
                break;
            }
            case 232: {
                keyShift = 179;
                break;
            }
            case 233: {
                keyShift = 243;
                break;
            }
            case 234: {
                keyShift = 50;
                break;
            }
            case 235: {
                keyShift = 219;
                break;
            }
            case 236: {
                keyShift = 182;
                break;
            }
            case 237: {
                keyShift = 121;
                break;
            }
            case 238: {
                keyShift = 76;
                break;
            }
            case 239: {
                keyShift = 183;
                break;
            }
            case 240: {
                keyShift = 148;
                break;
            }
            case 241: {
                keyShift = 63;
                break;
            }
            case 242: {
                keyShift = 109;
                break;
            }
            case 243: {
                keyShift = 90;
                break;
            }
            case 244: {
                keyShift = 160;
                break;
            }
            case 245: {
                keyShift = 33;
                break;
            }
            case 246: {
                keyShift = 250;
                break;
            }
            case 247: {
                keyShift = 35;
                break;
            }
            case 248: {
                keyShift = 30;
                break;
            }
            case 249: {
                keyShift = 4;
                break;
            }
            case 250: {
                keyShift = 174;
                break;
            }
            case 251: {
                keyShift = 31;
                break;
            }
            case 252: {
                keyShift = 65;
                break;
            }
            case 253: {
                keyShift = 8;
                break;
            }
            case 254: {
                keyShift = 170;
                break;
            }
            default: {
                keyShift = 122;
            }
        }
        int mixed = text2 ^ secret;
        int evenKey = (mixed & 0xff) - keyShift;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((mixed & 0xffff) >>> 8) - keyShift;
        if (oddKey < 0) {
            oddKey += 256;
        }
        int pos = 0;
        while (pos < encrypted.length) {
            if ((pos & 1) != 0) {
                encrypted[pos] = (char) (encrypted[pos] ^ oddKey);
                oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ encrypted[pos]) & 255;
            } else {
                encrypted[pos] = (char) (encrypted[pos] ^ evenKey);
                evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ encrypted[pos]) & 255;
            }
            pos++;
        }
        strings[state] = new String(encrypted).intern();
        return strings[state];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
