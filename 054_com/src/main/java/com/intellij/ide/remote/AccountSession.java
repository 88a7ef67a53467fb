package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.AccountService;
import com.intellij.ide.feedback.CredentialSource;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.remote.client.ClientInfo;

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

public final class AccountSession {
    private static final Charset charset;
    private static final byte[] keyBytes;

    private final @NotNull UserAccount account;
    private final @NotNull Map<@NotNull String, @NotNull String> settings;
    private volatile @NotNull CredentialSource session;


    public AccountSession(final @NotNull UserAccount account, long key) {
        try {
            long initKey = key ^ 0x4d96505dff85L;
            if (account == null) reportError(0);
            Object initial = ReflectionBridge.field(5189724630654037497L, key).get(null);
            ReflectionBridge.field(5188218775380467903L, key).set(this, initial);

            this.account = account;
            final BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            final Object[] buildArgs = ReflectionBridge.args(
                    decodeString(-1409788920 - -17108, -1409788920 - -19699, (int) key), build.getProductCode(),
                    decodeString(-1409788920 - -17109, 1409788920 - 14904, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            settings = (Map) invoke(ReflectionBridge.method(5189787297445054706L, key), null, buildArgs);

            Object created = invoke(ReflectionBridge.method(5189881016586449131L, key), null,
                    ReflectionBridge.args(initKey));
            ReflectionBridge.field(5188218775380467903L, key).set(this, created);
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static @NotNull CredentialSource createSession(long key) {
        try {
            long pathKey = key ^ 0x5d2ead175357L;
            long storedKey = key ^ 0xd180da28c86L;
            int storedHigh = (int) (storedKey >>> 32);
            int storedMid = (int) (storedKey << 32 >>> 48);
            int storedLow = (int) (storedKey << 48 >>> 48);
            long cacheKey = key ^ 0x2692f9aa4b31L;
            long defaultKey = key ^ 0x10492861e515L;
            int defaultHigh = (int) (defaultKey >>> 32);
            int defaultMid = (int) (defaultKey << 32 >>> 48);
            int defaultLow = (int) (defaultKey << 48 >>> 48);
            long contextKey = key ^ 0x4e0d6716e018L;
            int contextHigh = (int) (contextKey >>> 32);
            int contextMid = (int) (contextKey << 32 >>> 48);
            int contextLow = (int) (contextKey << 48 >>> 48);
            long resultKey = key ^ 0x2b743cf49af8L;
            String path = (String) invoke(ReflectionBridge.method(-5223450518054672332L, key), null,
                    ReflectionBridge.args(pathKey));
            Object source = path;
            lookup:
            if (key > 0L) {
                if (source != null) {
                    CredentialSource stored = (CredentialSource) invoke(
                            ReflectionBridge.method(-5318056406141985011L, key), null,
                            ReflectionBridge.args(storedHigh, (short) storedMid, path, storedLow));
                    source = stored;
                    if (key <= 0L) break lookup;
                    if (source != null) return new CachedSession(stored, cacheKey);
                }
                source = invoke(ReflectionBridge.method(-5220376184327413671L, key), null,
                        ReflectionBridge.args(defaultHigh, (short) defaultMid, defaultLow));
            }
            Object context = invoke(ReflectionBridge.method(-5220470768281791263L, key), null,
                    ReflectionBridge.args(contextHigh, (short) contextMid, contextLow));
            CredentialSource result = (CredentialSource) invoke(ReflectionBridge.method(-5220293218415786872L, key),
                    null, ReflectionBridge.args(resultKey, source, context));
            if (key >= 0L && result == null) {
                invoke(ReflectionBridge.method(-5222638262904021328L, key), null, ReflectionBridge.args(1));
            }
            return result;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull UserAccount getAccount(long key) {
        try {
            UserAccount current = (UserAccount) ReflectionBridge.field(785623222302782583L, key).get(this);
            if (key >= 0L && current == null) {
                invoke(ReflectionBridge.method(785424474162504659L, key), null, ReflectionBridge.args(2));
            }
            return current;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public boolean hasToken(final int high, final short mid, final int low) {
        try {
            // The three parts form the key of the call.
            long key = ((long) high << 32) | ((long) mid << 48 >>> 32) | ((long) low << 48 >>> 48);
            Object holder = ReflectionBridge.field(5828348244737964125L, key).get(this);
            return (String) invoke(ReflectionBridge.method(5975948751983373099L, key), holder,
                    ReflectionBridge.noArgs()) != null;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull CredentialSource getSession(long key) {
        try {
            CredentialSource current = (CredentialSource) ReflectionBridge.field(77520389754841516L, key).get(this);
            if (key > 0L && current == null) {
                invoke(ReflectionBridge.method(77426110435731494L, key), null, ReflectionBridge.args(3));
            }
            return current;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void saveSession(final @NotNull CredentialSource session, long key) {
        try {
            long dataKey = key ^ 0x1bcf1eeadd23L;
            int dataHigh = (int) (dataKey >>> 32);
            int dataMid = (int) (dataKey << 32 >>> 48);
            int dataLow = (int) (dataKey << 48 >>> 48);
            long storeKey = key ^ 0x4fe4a9a1fdc4L;
            int storeHigh = (int) (storeKey >>> 32);
            int storeMid = (int) (storeKey << 32 >>> 48);
            int storeLow = (int) (storeKey << 48 >>> 48);
            int flag = FeatureFlags.primaryFlag();
            CredentialSource current = session;
            if (flag != 0) {
                if (current == null) {
                    invoke(ReflectionBridge.method(-940091953620558911L, key), null, ReflectionBridge.args(4));
                }
                ReflectionBridge.field(-940014717516309941L, key).set(this, session);
                current = session;
            }
            JBAccountInfoService.JBAData data = (JBAccountInfoService.JBAData) invoke(
                    ReflectionBridge.method(-940309051766700801L, key), null,
                    ReflectionBridge.args(dataHigh, (short) dataMid, dataLow, current));
            invoke(ReflectionBridge.method(-940253443235416458L, key), null,
                    ReflectionBridge.args(storeHigh, (short) storeMid, storeLow, data));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull CompletableFuture loadAccountsAsync(long key) {
        try {
            Object[] supplyArgs = ReflectionBridge.args((Supplier<List>) () -> {
                try {
                    long base = 89376793704606L;
                    long providerKey = base ^ 0x1d0cf722d33fL;
                    long listKey = base ^ 0x6ebd9f89fc50L;
                    int listHigh = (int) (listKey >>> 32);
                    int listMid = (int) (listKey << 32 >>> 48);
                    int listLow = (int) (listKey << 48 >>> 48);
                    try {
                        Object provider = invoke(ReflectionBridge.method(4298766452819587782L, base), null,
                                ReflectionBridge.args(providerKey));
                        return (List) invoke(ReflectionBridge.method(4314051268207454105L, base), provider,
                                ReflectionBridge.args(listHigh, (short) listMid, listLow));
                    } catch (Throwable e) {
                        return (List) invoke(ReflectionBridge.method(4116158417968617213L, base), null,
                                ReflectionBridge.noArgs());
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            CompletableFuture future = (CompletableFuture) invoke(ReflectionBridge.method(1362324014850555132L, key),
                    null, supplyArgs);
            if (key >= 0L && future == null) {
                invoke(ReflectionBridge.method(1155179465449650493L, key), null, ReflectionBridge.args(5));
            }
            return future;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull AccountUser fetchUserAsync(long key) {
        try {
            long tokenKey = key ^ 0x5964fa6f79a5L;
            long waitKey = key ^ 0x3e6174c63094L;
            int waitHigh = (int) (waitKey >>> 32);
            int waitMid = (int) (waitKey << 32 >>> 48);
            int waitLow = (int) (waitKey << 48 >>> 48);
            Object holder = ReflectionBridge.field(1735023952358011051L, key).get(this);
            String token = (String) invoke(ReflectionBridge.method(1756887414752101191L, key), holder,
                    ReflectionBridge.args(tokenKey));
            Object pending = token;
            if (key >= 0L) {
                if (pending == null) {
                    AccountUser fallback = (AccountUser) invoke(ReflectionBridge.method(1937750369417624849L, key),
                            null, ReflectionBridge.args(null));
                    if (fallback != null) return fallback;
                    invoke(ReflectionBridge.method(1735136922728444193L, key), null, ReflectionBridge.args(6));
                    return fallback;
                }
                Object[] supplyArgs = ReflectionBridge.args((Supplier<AccountUser>) () -> {
                    try {
                        long base = 132304761949207L;
                        long clientKey = base ^ 0x7b8f6f58190cL;
                        long requestKey = base ^ 0x23e5d861cb9bL;
                        int requestHigh = (int) (requestKey >>> 32);
                        int requestMid = (int) (requestKey << 32 >>> 48);
                        int requestLow = (int) (requestKey << 48 >>> 48);
                        try {
                            Object service = ReflectionBridge.field(-8118300434666409530L, base).get(this);
                            Object client = invoke(ReflectionBridge.method(-8118058498508374746L, base), null,
                                    ReflectionBridge.args(clientKey));
                            return (AccountUser) invoke(ReflectionBridge.method(-8118998400538654496L, base), service,
                                    ReflectionBridge.args(client, requestHigh, token, (short) requestMid, requestLow));
                        } catch (Throwable e) {
                            return (AccountUser) invoke(ReflectionBridge.method(-8239529107611555246L, base), null,
                                    ReflectionBridge.args(null));
                        }
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                pending = invoke(ReflectionBridge.method(1944295229757699296L, key), null, supplyArgs);
            }
            CompletableFuture future = (CompletableFuture) pending;
            AccountUser user = (AccountUser) invoke(ReflectionBridge.method(1735271384324188891L, key), null,
                    ReflectionBridge.args(future, (Supplier<String>) () -> null, waitHigh, (short) waitMid, waitLow));
            if (key >= 0L && user == null) {
                invoke(ReflectionBridge.method(1735136922728444193L, key), null, ReflectionBridge.args(7));
            }
            return user;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull AccountUser loginAsync(
            final @Nullable long key,
            final @Nullable @NotNull String input,
            final @NotNull SessionConfig config,
            final Map overrides
    ) {
        try {
            long waitKey = key ^ 0x558d88e9b1afL;
            int waitHigh = (int) (waitKey >>> 32);
            int waitMid = (int) (waitKey << 32 >>> 48);
            int waitLow = (int) (waitKey << 48 >>> 48);
            if (config == null) {
                invoke(ReflectionBridge.method(-7408674023580946406L, key), null, ReflectionBridge.args(8));
            }
            Object[] supplyArgs = ReflectionBridge.args((Supplier<RemoteReference>) () -> {
                try {
                    long base = 75848305262057L;
                    long clientKey = base ^ 0x8be90625648L;
                    long contextKey = base ^ 0x47203a4428f2L;
                    long firstPropertyKey = base ^ 0x10e90592f134L;
                    int firstPropertyHigh = (int) (firstPropertyKey >>> 32);
                    int firstPropertyMid = (int) (firstPropertyKey << 32 >>> 48);
                    int firstPropertyLow = (int) (firstPropertyKey << 48 >>> 48);
                    long secondPropertyKey = base ^ 0x607a5ae83f92L;
                    long thirdPropertyKey = base ^ 0x2d3b939e911aL;
                    long fourthPropertyKey = base ^ 0xbfb78b12732L;
                    long mergeKey = base ^ 0x4be970218078L;
                    long connectKey = base ^ 0x554faf2a05ebL;
                    long startKey = base ^ 0x284c45a763ceL;
                    long errorKey = base ^ 0xb3614be06efL;
                    long referenceKey = base ^ 0x2c0ecdd9f217L;
                    try {
                        ClientInfo client = (ClientInfo) invoke(ReflectionBridge.method(-4692930159757625423L, base),
                                null, ReflectionBridge.args(clientKey));
                        Object service = ReflectionBridge.field(-4708446979102670792L, base).get(this);
                        Object context = invoke(ReflectionBridge.method(-4708266699851494184L, base), null,
                                ReflectionBridge.args(contextKey));
                        Object firstProperty = invoke(ReflectionBridge.method(-4708313160208973305L, base), client,
                                ReflectionBridge.args(firstPropertyHigh, (short) firstPropertyMid, firstPropertyLow));
                        Object secondProperty = invoke(ReflectionBridge.method(-4693001777843653058L, base), client,
                                ReflectionBridge.args(secondPropertyKey));
                        Object thirdProperty = invoke(ReflectionBridge.method(-4707566816832564127L, base), client,
                                ReflectionBridge.args(thirdPropertyKey));
                        Object fourthProperty = invoke(ReflectionBridge.method(-4707600841280796692L, base), client,
                                ReflectionBridge.args(fourthPropertyKey));
                        Consumer listener = (Consumer<UpdateEvent>) this::onUpdate;
                        Object mergedSettings = invoke(ReflectionBridge.method(-4707404709206672348L, base), this,
                                ReflectionBridge.args(overrides, mergeKey));
                        RemoteReference reference = (RemoteReference) invoke(
                                ReflectionBridge.method(-4707463677545585220L, base), service,
                                ReflectionBridge.args(context, firstProperty, secondProperty, thirdProperty, true,
                                        fourthProperty, input, listener, connectKey, config, mergedSettings));
                        invoke(ReflectionBridge.method(-4707884904803283107L, base), reference,
                                ReflectionBridge.args(startKey));
                        return reference;
                    } catch (Throwable e) {
                        RemoteAccount failure = (RemoteAccount) invoke(
                                ReflectionBridge.method(-4708407010956107892L, base), null,
                                ReflectionBridge.args(e, errorKey));
                        return new RemoteReference<>(failure, referenceKey, null);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            CompletableFuture future = (CompletableFuture) invoke(ReflectionBridge.method(-7223512285231303205L, key),
                    null, supplyArgs);
            Object response = invoke(ReflectionBridge.method(-7408553544516326432L, key), null,
                    ReflectionBridge.args(future, (Supplier<RemoteAccount>) RemoteAccount::fallback, waitHigh,
                            (short) waitMid, waitLow));
            Object[] mapArgs = ReflectionBridge.args(response, (Function<RemoteAccount, RemoteAccount>) remote -> {
                try {
                    long mapBase = 20011129263569L;
                    Object[] mapperArgs = ReflectionBridge.args((Function<UpdateEvent, CredentialSource>) event -> {
                        try {
                            long eventBase = 423388224010L;
                            long sourceKey = eventBase ^ 0x2064a3db1e64L;
                            int flag = FeatureFlags.primaryFlag();
                            UpdateEvent current = event;
                            if (flag != 0) {
                                if (current == null) {
                                    return null;
                                }
                                current = event;
                            }
                            return (CredentialSource) invoke(ReflectionBridge.method(-7403097176378435731L, eventBase),
                                    current, ReflectionBridge.args(sourceKey));
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }, mapBase ^ 0x4511160593L);
                    return (RemoteAccount) invoke(ReflectionBridge.method(6238221191599049852L, mapBase), remote,
                            mapperArgs);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            AccountUser user = (AccountUser) invoke(ReflectionBridge.method(-7217216399236483742L, key), null, mapArgs);
            if (key >= 0L && user == null) {
                invoke(ReflectionBridge.method(-7408674023580946406L, key), null, ReflectionBridge.args(9));
            }
            return user;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public @NotNull AccountUser registerAsync(
            final @Nullable String input,
            final @NotNull SessionConfig config,
            final Map overrides,
            final long key
    ) {
        try {
            long fallbackKey = key ^ 0x1118f7773570L;
            if (config == null) {
                invoke(ReflectionBridge.method(-1330970461880499022L, key), null, ReflectionBridge.args(10));
            }
            Object[] supplyArgs = ReflectionBridge.args((Supplier<RemoteReference>) () -> {
                try {
                    long base = 106481235873142L;
                    long clientKey = base ^ 0x2c9d4715a6d7L;
                    long contextKey = base ^ 0x6303ed33d86dL;
                    long firstPropertyKey = base ^ 0x34cad2e501abL;
                    int firstPropertyHigh = (int) (firstPropertyKey >>> 32);
                    int firstPropertyMid = (int) (firstPropertyKey << 32 >>> 48);
                    int firstPropertyLow = (int) (firstPropertyKey << 48 >>> 48);
                    long secondPropertyKey = base ^ 0x44598d9fcf0dL;
                    long thirdPropertyKey = base ^ 0x91844e96185L;
                    long fourthPropertyKey = base ^ 0x2fd8afc6d7adL;
                    long mergeKey = base ^ 0x6fcaa75670e7L;
                    long connectKey = base ^ 0x716c785df574L;
                    long mapKey = base ^ 0x15d3a2ebd995L;
                    long errorKey = base ^ 0x2f15c3c9f670L;
                    long referenceKey = base ^ 0x82d1aae0288L;
                    try {
                        ClientInfo client = (ClientInfo) invoke(ReflectionBridge.method(5638639506217895726L, base),
                                null, ReflectionBridge.args(clientKey));
                        Object service = ReflectionBridge.field(5636000160114077863L, base).get(this);
                        Object context = invoke(ReflectionBridge.method(5636189246709234759L, base), null,
                                ReflectionBridge.args(contextKey));
                        Object firstProperty = invoke(ReflectionBridge.method(5636134003297055384L, base), client,
                                ReflectionBridge.args(firstPropertyHigh, (short) firstPropertyMid, firstPropertyLow));
                        Object secondProperty = invoke(ReflectionBridge.method(5638576675704653473L, base), client,
                                ReflectionBridge.args(secondPropertyKey));
                        Object thirdProperty = invoke(ReflectionBridge.method(5635261834827179262L, base), client,
                                ReflectionBridge.args(thirdPropertyKey));
                        Object fourthProperty = invoke(ReflectionBridge.method(5635157457175525235L, base), client,
                                ReflectionBridge.args(fourthPropertyKey));
                        Consumer listener = (Consumer<UpdateEvent>) this::onUpdate;
                        Object mergedSettings = invoke(ReflectionBridge.method(5635362646863367355L, base), this,
                                ReflectionBridge.args(overrides, mergeKey));
                        Object connection = invoke(ReflectionBridge.method(5635303418774983971L, base), service,
                                ReflectionBridge.args(context, firstProperty, secondProperty, thirdProperty, false,
                                        fourthProperty, input, listener, connectKey, config, mergedSettings));
                        Object[] mapArgs = ReflectionBridge.args(mapKey,
                                (Function<UpdateEvent, CredentialSource>) event -> {
                                    try {
                                        long eventBase = 7899205731773L;
                                        long sourceKey = eventBase ^ 0x27291d6681d3L;
                                        int flag = FeatureFlags.secondaryFlag();
                                        UpdateEvent current = event;
                                        if (flag == 0) {
                                            if (current == null) {
                                                return null;
                                            }
                                            current = event;
                                        }
                                        return (CredentialSource) invoke(
                                                ReflectionBridge.method(501567633120397530L, eventBase), current,
                                                ReflectionBridge.args(sourceKey));
                                    } catch (Throwable e) {
                                        throw sneakyThrow(e);
                                    }
                                });
                        return (RemoteReference) invoke(ReflectionBridge.method(5635518367066030501L, base), connection,
                                mapArgs);
                    } catch (Throwable e) {
                        RemoteAccount failure = (RemoteAccount) invoke(
                                ReflectionBridge.method(5636049216959115027L, base), null,
                                ReflectionBridge.args(e, errorKey));
                        return new RemoteReference<>(failure, referenceKey, null);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            CompletableFuture future = (CompletableFuture) invoke(ReflectionBridge.method(-1195557774159363725L, key),
                    null, supplyArgs);
            Object[] waitArgs = ReflectionBridge.args(fallbackKey, future, (Supplier<RemoteReference>) () -> {
                try {
                    long fallbackBase = 10709790792858L;
                    long referenceKey = fallbackBase ^ 0x614893d5d364L;
                    RemoteAccount response = (RemoteAccount) invoke(
                            ReflectionBridge.method(-6943736012143656461L, fallbackBase), null,
                            ReflectionBridge.noArgs());
                    return new RemoteReference<>(response, referenceKey, null);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            AccountUser user = (AccountUser) invoke(ReflectionBridge.method(-1194248586509795404L, key), null, waitArgs);
            if (key >= 0L && user == null) {
                invoke(ReflectionBridge.method(-1330970461880499022L, key), null, ReflectionBridge.args(11));
            }
            return user;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void onUpdate(final UpdateEvent event) {
        try {
            long base = 119807646494577L;
            long sourceKey = base ^ 0x4cf0d4096b1fL;
            long saveKey = base ^ 0x1e545e7056c7L;
            if (event != null) {
                Object source = invoke(ReflectionBridge.method(-1424959634680684010L, base), event,
                        ReflectionBridge.args(sourceKey));
                invoke(ReflectionBridge.method(-1425261643755026232L, base), this,
                        ReflectionBridge.args(source, saveKey));
            }
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void setSession(CredentialSource session, long key) {
        try {
            long saveKey = key ^ 0x6e264b1f4802L;
            long idKey = key ^ 0x653e0481b35dL;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 48);
            int idLow = (int) (idKey << 48 >>> 48);
            long detailKey = key ^ 0x59cd62aadb47L;
            long notifyKey = key ^ 0x35d1b5e2fb18L;
            long enabledKey = key ^ 0x2aef48c561b4L;
            long serviceKey = key ^ 0x5797d816ae5cL;
            long refreshKey = key ^ 0x751d6f3da244L;
            int flag = FeatureFlags.primaryFlag();
            if (flag != 0) {
                if (session == null) return;
                invoke(ReflectionBridge.method(-4975886189967389735L, key), this,
                        ReflectionBridge.args(session, saveKey));
            }
            Object first = invoke(ReflectionBridge.method(-5117586861537459905L, key), session,
                    ReflectionBridge.noArgs());
            Object second = invoke(ReflectionBridge.method(-5122131950688245247L, key), session,
                    ReflectionBridge.args(idHigh, (short) idMid, idLow));
            Object third = invoke(ReflectionBridge.method(-5006956729131146843L, key), session,
                    ReflectionBridge.args(detailKey));
            invoke(ReflectionBridge.method(-4975699281273410872L, key), null,
                    ReflectionBridge.args(first, second, notifyKey, third));
            boolean enabled = (Boolean) invoke(ReflectionBridge.method(-4942044503528952719L, key), null,
                    ReflectionBridge.args(enabledKey));
            if (enabled) {
                AccountService service = (AccountService) invoke(ReflectionBridge.method(-5125959832830923552L, key),
                        null, ReflectionBridge.args(serviceKey));
                if (key <= 0L) return;
                if (flag != 0 && service == null) return;
                invoke(ReflectionBridge.method(-5163523329947415431L, key), service, ReflectionBridge.args(refreshKey));
            }
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void logout(final int high, final short mid, final int low) {
        try {
            long key = ((long) high << 32) | ((long) mid << 48 >>> 32) | ((long) low << 48 >>> 48);
            long tokenKey = key ^ 0x1e88d7bcf6a8L;
            long resetKey = key ^ 0x2963fe0965edL;
            long firstNameKey = key ^ 0x3c0d17e52ffdL;
            long secondNameKey = key ^ 0x7741a202ff2L;
            int secondNameHigh = (int) (secondNameKey >>> 32);
            int secondNameMid = (int) (secondNameKey << 32 >>> 48);
            int secondNameLow = (int) (secondNameKey << 48 >>> 48);
            long thirdNameKey = key ^ 0x4b76dd9bb682L;
            long revokeKey = key ^ 0x290087bcac76L;
            Object holder = ReflectionBridge.field(-7558925855544279130L, key).get(this);
            String token = (String) invoke(ReflectionBridge.method(-7535384023125406646L, key), holder,
                    ReflectionBridge.args(tokenKey));

            invoke(ReflectionBridge.method(-7557780583851563466L, key), this,
                    ReflectionBridge.args(ReflectionBridge.field(-7558000557341904160L, key).get(null), resetKey));

            String firstName = (String) invoke(ReflectionBridge.method(-7557229303699406203L, key), null,
                    ReflectionBridge.args(firstNameKey));
            Prefs.remove(firstName);

            String secondName = (String) invoke(ReflectionBridge.method(-7557166722347615835L, key), null,
                    ReflectionBridge.args(secondNameHigh, (short) secondNameMid, secondNameLow));
            Prefs.remove(secondName);

            String thirdName = (String) invoke(ReflectionBridge.method(-7557086981129841172L, key), null,
                    ReflectionBridge.args(thirdNameKey));
            Prefs.remove(thirdName);

            Object service = ReflectionBridge.field(-7559206796770268792L, key).get(this);
            invoke(ReflectionBridge.method(-7557537655151596441L, key), service,
                    ReflectionBridge.args(revokeKey, token));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static @Nullable String readPref(final int high, final short mid, final int low) {
        try {
            long key = ((long) high << 32) | ((long) mid << 48 >>> 32) | ((long) low << 48 >>> 48);
            long nameKey = key ^ 0x572c3948ea7bL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = key ^ 0x497fa03d442dL;
            String name = (String) invoke(ReflectionBridge.method(5951186674631965740L, key), null,
                    ReflectionBridge.args(nameHigh, (short) nameMid, nameLow));
            return (String) invoke(ReflectionBridge.method(5951849383069714500L, key), null,
                    ReflectionBridge.args(decodeKey, Prefs.get(name, null)));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static @Nullable String readStoredValue(final int high, final short mid, final int low) {
        try {
            long key = ((long) high << 32) | ((long) mid << 48 >>> 32) | ((long) low << 48 >>> 48);
            long nameKey = key ^ 0x32117bfaef79L;
            long decodeKey = key ^ 0x173bef4a4120L;
            String name = (String) invoke(ReflectionBridge.method(6312742521873940993L, key), null,
                    ReflectionBridge.args(nameKey));
            return (String) invoke(ReflectionBridge.method(6310784695093726537L, key), null,
                    ReflectionBridge.args(decodeKey, Prefs.get(name, null)));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static @Nullable String readTokenPref(final long key) {
        try {
            long nameKey = key ^ 0x56497b85c549L;
            long decodeKey = key ^ 0x418254bf26fL;
            String name = (String) invoke(ReflectionBridge.method(-1957719684843788761L, key), null,
                    ReflectionBridge.args(nameKey));
            return (String) invoke(ReflectionBridge.method(-1955835346863702522L, key), null,
                    ReflectionBridge.args(decodeKey, Prefs.get(name, null)));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static void storePref(
            final String first, final String second, final long key, final String third) {
        try {
            long firstNameKey = key ^ 0x4e991711f90aL;
            long encodeKey = key ^ 0x10a5f4d3bc6aL;
            long secondNameKey = key ^ 0x75e01ad4f905L;
            int secondNameHigh = (int) (secondNameKey >>> 32);
            int secondNameMid = (int) (secondNameKey << 32 >>> 48);
            int secondNameLow = (int) (secondNameKey << 48 >>> 48);
            long thirdNameKey = key ^ 0x39e2dd6f6075L;
            int flag = FeatureFlags.secondaryFlag();

            String firstName = (String) invoke(ReflectionBridge.method(4749082541819417714L, key), null,
                    ReflectionBridge.args(firstNameKey));
            String firstValue = (String) invoke(ReflectionBridge.method(4749021471285335474L, key), null,
                    ReflectionBridge.args(encodeKey, first));
            Prefs.put(firstName, firstValue);
            String value = second;
            if (key >= 0L && flag == 0) {
                if (second != null) {
                    String secondName = (String) invoke(ReflectionBridge.method(4749325580542275410L, key), null,
                            ReflectionBridge.args(secondNameHigh, (short) secondNameMid, secondNameLow));
                    String secondValue = (String) invoke(ReflectionBridge.method(4749021471285335474L, key), null,
                            ReflectionBridge.args(encodeKey, second));
                    Prefs.put(secondName, secondValue);
                }
                value = third;
            }
            if (flag == 0) {
                if (value != null) {
                    String thirdName = (String) invoke(ReflectionBridge.method(4749230499412706075L, key), null,
                            ReflectionBridge.args(thirdNameKey));
                    String thirdValue = (String) invoke(ReflectionBridge.method(4749021471285335474L, key), null,
                            ReflectionBridge.args(encodeKey, third));
                    Prefs.put(thirdName, thirdValue);
                    return;
                }
                value = (String) invoke(ReflectionBridge.method(4749230499412706075L, key), null,
                        ReflectionBridge.args(thirdNameKey));
            }
            Prefs.remove(value);
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static String getKeyName(long key) {
        return decodeString(-414574410 + -(char) -19844, 414574410 + (char) -13560, (int) key);
    }

    private static String getKeyNameFor(int high, short mid, final int low) {
        return decodeString(-359918220 - -20672, 359918220 + 4234,
                (int) (((long) high << 32) | ((long) mid << 48 >>> 32) | ((long) low << 48 >>> 48)));
    }

    private static String getKeyLabel(long key) {
        return decodeString(758633160 + 11387, 758633160 - 18538, (int) key);
    }

    private static byte[] xorBytes(byte[] data, long key) {
        try {
            final byte[] mask = (byte[]) ReflectionBridge.field(9132349486529262090L, key).get(null);
            for (int index = 0; index < data.length; index++) {
                if (key < 0L) return data;
                data[index] ^= mask[index % mask.length];
            }
            return data;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static String encrypt(long key, final String value) {
        try {
            long xorKey = key ^ 0x1239de268331L;
            int flag = FeatureFlags.primaryFlag();
            if (flag == 0) return value;
            if (value == null) return null;
            Object encoder = invoke(ReflectionBridge.method(-179811805919124532L, key), null,
                    ReflectionBridge.noArgs());
            byte[] mixed = (byte[]) invoke(ReflectionBridge.method(-145320661051743032L, key), null,
                    ReflectionBridge.args(value.getBytes(
                            (Charset) ReflectionBridge.field(-145292820620887735L, key).get(null)), xorKey));
            byte[] encoded = (byte[]) invoke(ReflectionBridge.method(-179728874441033475L, key), encoder,
                    ReflectionBridge.args(mixed));
            return new String(encoded, (Charset) ReflectionBridge.field(-145292820620887735L, key).get(null));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static String decrypt(long key, final String value) {
        try {
            long xorKey = key ^ 0x692fa9546808L;
            if (value != null) {
                Object decoder = invoke(ReflectionBridge.method(1659407668981550129L, key), null,
                        ReflectionBridge.noArgs());
                byte[] decoded = (byte[]) invoke(ReflectionBridge.method(1463106783107447603L, key), decoder,
                        ReflectionBridge.args(value.getBytes(
                                (Charset) ReflectionBridge.field(1640062216382763632L, key).get(null))));
                byte[] plain = (byte[]) invoke(ReflectionBridge.method(1640098298587942897L, key), null,
                        ReflectionBridge.args(decoded, xorKey));
                return new String(plain, (Charset) ReflectionBridge.field(1640062216382763632L, key).get(null));
            }
            return null;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private @NotNull Map mergeSettings(final Map overrides, long key) {
        try {
            int flag = FeatureFlags.secondaryFlag();
            Map result = overrides;
            if (key >= 0L && flag == 0) {
                boolean useDefaults = (Boolean) invoke(ReflectionBridge.method(4326917510040473294L, key), result,
                        ReflectionBridge.noArgs());
                if (!useDefaults) {
                    HashMap merged = new HashMap<>(overrides);
                    invoke(ReflectionBridge.method(4527528185126687977L, key), merged,
                            ReflectionBridge.args(ReflectionBridge.field(4526905877432507500L, key).get(this)));
                    Map wrapped = (Map) invoke(ReflectionBridge.method(4586322389218580709L, key), null,
                            ReflectionBridge.args(merged));
                    if (key > 0L && wrapped == null) {
                        invoke(ReflectionBridge.method(4526413184051943396L, key), null, ReflectionBridge.args(13));
                    }
                    return wrapped;
                }
                result = (Map) ReflectionBridge.field(4526905877432507500L, key).get(this);
            }
            if (key >= 0L && result == null) {
                invoke(ReflectionBridge.method(4526413184051943396L, key), null, ReflectionBridge.args(12));
            }
            return result;
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Null arguments (codes 0, 4, 8, 10) raise IllegalArgumentException, null results IllegalStateException.
    private static void reportError(final int code) {
        long key = 86679015420546L;
        boolean stateError;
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
                stateError = true;
                break;
            default:
                stateError = false;
                break;
        }
        String format = stateError
                ? decodeString(2014545900 + 10029, 2014545900 + 15875, (int) key)
                : decodeString(2014545900 + 10028, 2014545900 + 29610, (int) key);
        Object[] formatArgs = new Object[stateError ? 2 : 3];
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
                formatArgs[0] = decodeString(2014545900 + 10027, -2014545900 - 26007, (int) key);
                break;
            case 4:
                formatArgs[0] = decodeString(2014545900 + 10024, -2014545900 - 1350, (int) key);
                break;
            case 8:
            case 10:
                formatArgs[0] = decodeString(2014545900 + 10025, -2014545900 - 18705, (int) key);
                break;
            default:
                formatArgs[0] = decodeString(2014545900 + 10026, -2014545900 - -41, (int) key);
                break;
        }
        switch (code) {
            case 1:
                formatArgs[1] = decodeString(2014545900 + 10023, 2014545900 + 3645, (int) key);
                break;
            case 2:
                formatArgs[1] = decodeString(2014545900 + 10020, -2014545900 - 19690, (int) key);
                break;
            case 3:
                formatArgs[1] = decodeString(2014545900 + 10021, 2014545900 + 17253, (int) key);
                break;
            case 5:
                formatArgs[1] = decodeString(2014545900 + 10018, 2014545900 + 19599, (int) key);
                break;
            case 6:
            case 7:
                formatArgs[1] = decodeString(2014545900 + 10019, 2014545900 + 11344, (int) key);
                break;
            case 9:
                formatArgs[1] = decodeString(2014545900 + 10016, 2014545900 + 2071, (int) key);
                break;
            case 11:
                formatArgs[1] = decodeString(2014545900 + 10017, 2014545900 + 8641, (int) key);
                break;
            case 12:
            case 13:
                formatArgs[1] = decodeString(2014545900 + 10014, 2014545900 - 1872, (int) key);
                break;
            default:
                formatArgs[1] = decodeString(2014545900 + 10022, 2014545900 + 8296, (int) key);
                break;
        }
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
            case 4:
                formatArgs[2] = decodeString(2014545900 + 10012, 2014545900 + 27945, (int) key);
                break;
            case 8:
                formatArgs[2] = decodeString(2014545900 + 10013, 2014545900 + 24996, (int) key);
                break;
            case 10:
                formatArgs[2] = decodeString(2014545900 + 10010, 2014545900 + 4623, (int) key);
                break;
            default:
                formatArgs[2] = decodeString(2014545900 + 10015, -2014545900 - 11140, (int) key);
                break;
        }
        final String message = String.format(format, formatArgs);
        final RuntimeException error;
        if (stateError) {
            error = new IllegalStateException(message);
        } else {
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Calls the method and rethrows the exception the method itself threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int id, int mask, int key) {
        final int index = (id ^ key ^ 0xffffdd9c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed = 0;
            switch (((int) chars[0]) & 0xff) {
                case 0:
                    seed = 109;
                    break;
                case 1:
                    seed = 62;
                    break;
                case 2:
                    seed = 206;
                    break;
                case 3:
                    seed = 161;
                    break;
                case 4:
                    seed = 75;
                    break;
                case 5:
                    seed = 200;
                    break;
                case 6:
                    seed = 193;
                    break;
                case 7:
                    seed = 163;
                    break;
                case 8:
                    seed = 16;
                    break;
                case 9:
                    seed = 203;
                    break;
                case 10:
                    seed = 60;
                    break;
                case 11:
                    seed = 86;
                    break;
                case 12:
                    seed = 87;
                    break;
                case 13:
                    seed = 2;
                    break;
                case 14:
                    seed = 117;
                    break;
                case 15:
                    seed = 80;
                    break;
                case 16:
                    seed = 114;
                    break;
                case 17:
                    seed = 51;
                    break;
                case 18:
                    seed = 9;
                    break;
                case 19:
                    seed = 250;
                    break;
                case 20:
                    seed = 118;
                    break;
                case 21:
                    seed = 47;
                    break;
                case 22:
                    seed = 154;
                    break;
                case 23:
                    seed = 190;
                    break;
                case 24:
                    seed = 41;
                    break;
                case 25:
                    seed = 131;
                    break;
                case 26:
                    seed = 152;
                    break;
                case 27:
                    seed = 133;
                    break;
                case 28:
                    seed = 91;
                    break;
                case 29:
                    seed = 130;
                    break;
                case 30:
                    seed = 88;
                    break;
                case 31:
                    seed = 158;
                    break;
                case 32:
                    seed = 34;
                    break;
                case 33:
                    seed = 63;
                    break;
                case 34:
                    seed = 94;
                    break;
                case 35:
                    seed = 84;
                    break;
                case 36:
                    seed = 64;
                    break;
                case 37:
                    seed = 57;
                    break;
                case 38:
                    seed = 139;
                    break;
                case 39:
                    seed = 150;
                    break;
                case 40:
                    seed = 107;
                    break;
                case 41:
                    seed = 209;
                    break;
                case 42:
                    seed = 102;
                    break;
                case 43:
                    seed = 204;
                    break;
                case 44:
                    seed = 172;
                    break;
                case 45:
                    seed = 207;
                    break;
                case 46:
                    seed = 23;
                    break;
                case 47:
                    seed = 251;
                    break;
                case 48:
                    seed = 182;
                    break;
                case 49:
                    seed = 10;
                    break;
                case 50:
                    seed = 166;
                    break;
                case 51:
                    seed = 148;
                    break;
                case 52:
                    seed = 19;
                    break;
                case 53:
                    seed = 228;
                    break;
                case 54:
                    seed = 151;
                    break;
                case 55:
                    seed = 135;
                    break;
                case 56:
                    seed = 46;
                    break;
                case 57:
                    seed = 104;
                    break;
                case 58:
                    seed = 164;
                    break;
                case 59:
                    seed = 99;
                    break;
                case 60:
                    seed = 71;
                    break;
                case 61:
                    seed = 32;
                    break;
                case 62:
                    seed = 132;
                    break;
                case 63:
                    seed = 246;
                    break;
                case 64:
                    seed = 42;
                    break;
                case 65:
                    seed = 79;
                    break;
                case 66:
                    seed = 254;
                    break;
                case 67:
                    seed = 183;
                    break;
                case 68:
                    seed = 124;
                    break;
                case 69:
                    seed = 140;
                    break;
                case 70:
                    seed = 25;
                    break;
                case 71:
                    seed = 201;
                    break;
                case 72:
                    seed = 24;
                    break;
                case 73:
                    seed = 11;
                    break;
                case 74:
                    seed = 237;
                    break;
                case 75:
                    seed = 127;
                    break;
                case 76:
                    seed = 3;
                    break;
                case 77:
                    seed = 217;
                    break;
                case 78:
                    seed = 58;
                    break;
                case 79:
                    seed = 8;
                    break;
                case 80:
                    seed = 238;
                    break;
                case 81:
                    seed = 219;
                    break;
                case 82:
                    seed = 247;
                    break;
                case 83:
                    seed = 187;
                    break;
                case 84:
                    seed = 15;
                    break;
                case 85:
                    seed = 214;
                    break;
                case 86:
                    seed = 7;
                    break;
                case 87:
                    seed = 113;
                    break;
                case 88:
                    seed = 195;
                    break;
                case 89:
                    seed = 156;
                    break;
                case 90:
                    seed = 126;
                    break;
                case 91:
                    seed = 82;
                    break;
                case 92:
                    seed = 61;
                    break;
                case 93:
                    seed = 93;
                    break;
                case 94:
                    seed = 176;
                    break;
                case 95:
                    seed = 194;
                    break;
                case 96:
                    seed = 215;
                    break;
                case 97:
                    seed = 74;
                    break;
                case 98:
                    seed = 37;
                    break;
                case 99:
                    seed = 22;
                    break;
                case 100:
                    seed = 129;
                    break;
                case 101:
                    seed = 181;
                    break;
                case 102:
                    seed = 198;
                    break;
                case 103:
                    seed = 226;
                    break;
                case 104:
                    seed = 146;
                    break;
                case 105:
                    seed = 162;
                    break;
                case 106:
                    seed = 144;
                    break;
                case 107:
                    seed = 159;
                    break;
                case 108:
                    seed = 188;
                    break;
                case 109:
                    seed = 14;
                    break;
                case 110:
                    seed = 115;
                    break;
                case 111:
                    seed = 27;
                    break;
                case 112:
                    seed = 165;
                    break;
                case 113:
                    seed = 197;
                    break;
                case 114:
                    seed = 105;
                    break;
                case 115:
                    seed = 0;
                    break;
                case 116:
                    seed = 12;
                    break;
                case 117:
                    seed = 212;
                    break;
                case 118:
                    seed = 149;
                    break;
                case 119:
                    seed = 40;
                    break;
                case 120:
                    seed = 180;
                    break;
                case 121:
                    seed = 147;
                    break;
                case 122:
                    seed = 223;
                    break;
                case 123:
                    seed = 179;
                    break;
                case 124:
                    seed = 157;
                    break;
                case 125:
                    seed = 96;
                    break;
                case 126:
                    seed = 253;
                    break;
                case 127:
                    seed = 143;
                    break;
                case 128:
                    seed = 101;
                    break;
                case 129:
                    seed = 234;
                    break;
                case 130:
                    seed = 160;
                    break;
                case 131:
                    seed = 89;
                    break;
                case 132:
                    seed = 54;
                    break;
                case 133:
                    seed = 216;
                    break;
                case 134:
                    seed = 39;
                    break;
                case 135:
                    seed = 92;
                    break;
                case 136:
                    seed = 33;
                    break;
                case 137:
                    seed = 73;
                    break;
                case 138:
                    seed = 90;
                    break;
                case 139:
                    seed = 243;
                    break;
                case 140:
                    seed = 76;
                    break;
                case 141:
                    seed = 134;
                    break;
                case 142:
                    seed = 6;
                    break;
                case 143:
                    seed = 192;
                    break;
                case 144:
                    seed = 231;
                    break;
                case 145:
                    seed = 108;
                    break;
                case 146:
                    seed = 5;
                    break;
                case 147:
                    seed = 44;
                    break;
                case 148:
                    seed = 235;
                    break;
                case 149:
                    seed = 224;
                    break;
                case 150:
                    seed = 174;
                    break;
                case 151:
                    seed = 21;
                    break;
                case 152:
                    seed = 191;
                    break;
                case 153:
                    seed = 111;
                    break;
                case 154:
                    seed = 218;
                    break;
                case 155:
                    seed = 52;
                    break;
                case 156:
                    seed = 249;
                    break;
                case 157:
                    seed = 45;
                    break;
                case 158:
                    seed = 83;
                    break;
                case 159:
                    seed = 13;
                    break;
                case 160:
                    seed = 155;
                    break;
                case 161:
                    seed = 128;
                    break;
                case 162:
                    seed = 112;
                    break;
                case 163:
                    seed = 141;
                    break;
                case 164:
                    seed = 240;
                    break;
                case 165:
                    seed = 170;
                    break;
                case 166:
                    seed = 95;
                    break;
                case 167:
                    seed = 169;
                    break;
                case 168:
                    seed = 236;
                    break;
                case 169:
                    seed = 26;
                    break;
                case 170:
                    seed = 153;
                    break;
                case 171:
                    seed = 248;
                    break;
                case 172:
                    seed = 49;
                    break;
                case 173:
                    seed = 30;
                    break;
                case 174:
                    seed = 177;
                    break;
                case 175:
                    seed = 85;
                    break;
                case 176:
                    seed = 77;
                    break;
                case 177:
                    seed = 211;
                    break;
                case 178:
                    seed = 137;
                    break;
                case 179:
                    seed = 28;
                    break;
                case 180:
                    seed = 123;
                    break;
                case 181:
                    seed = 36;
                    break;
                case 182:
                    seed = 199;
                    break;
                case 183:
                    seed = 4;
                    break;
                case 184:
                    seed = 186;
                    break;
                case 185:
                    seed = 116;
                    break;
                case 186:
                    seed = 142;
                    break;
                case 187:
                    seed = 220;
                    break;
                case 188:
                    seed = 185;
                    break;
                case 189:
                    seed = 242;
                    break;
                case 190:
                    seed = 145;
                    break;
                case 191:
                    seed = 210;
                    break;
                case 192:
                    seed = 70;
                    break;
                case 193:
                    seed = 68;
                    break;
                case 194:
                    seed = 56;
                    break;
                case 195:
                    seed = 225;
                    break;
                case 196:
                    seed = 43;
                    break;
                case 197:
                    seed = 18;
                    break;
                case 198:
                    seed = 221;
                    break;
                case 199:
                    seed = 1;
                    break;
                case 200:
                    seed = 29;
                    break;
                case 201:
                    seed = 17;
                    break;
                case 202:
                    seed = 122;
                    break;
                case 203:
                    seed = 239;
                    break;
                case 204:
                    seed = 173;
                    break;
                case 205:
                    seed = 136;
                    break;
                case 206:
                    seed = 65;
                    break;
                case 207:
                    seed = 100;
                    break;
                case 208:
                    seed = 48;
                    break;
                case 209:
                    seed = 67;
                    break;
                case 210:
                    seed = 125;
                    break;
                case 211:
                    seed = 241;
                    break;
                case 212:
                    seed = 227;
                    break;
                case 213:
                    seed = 233;
                    break;
                case 214:
                    seed = 232;
                    break;
                case 215:
                    seed = 178;
                    break;
                case 216:
                    seed = 202;
                    break;
                case 217:
                    seed = 230;
                    break;
                case 218:
                    seed = 245;
                    break;
                case 219:
                    seed = 184;
                    break;
                case 220:
                    seed = 196;
                    break;
                case 221:
                    seed = 208;
                    break;
                case 222:
                    seed = 59;
                    break;
                case 223:
                    seed = 106;
                    break;
                case 224:
                    seed = 66;
                    break;
                case 225:
                    seed = 171;
                    break;
                case 226:
                    seed = 138;
                    break;
                case 227:
                    seed = 110;
                    break;
                case 228:
                    seed = 120;
                    break;
                case 229:
                    seed = 20;
                    break;
                case 230:
                    seed = 168;
                    break;
                case 231:
                    seed = 189;
                    break;
                case 232:
                    seed = 119;
                    break;
                case 233:
                    seed = 229;
                    break;
                case 234:
                    seed = 103;
                    break;
                case 235:
                    seed = 98;
                    break;
                case 236:
                    seed = 121;
                    break;
                case 237:
                    seed = 38;
                    break;
                case 238:
                    seed = 222;
                    break;
                case 239:
                    seed = 78;
                    break;
                case 240:
                    seed = 35;
                    break;
                case 241:
                    seed = 175;
                    break;
                case 242:
                    seed = 255;
                    break;
                case 243:
                    seed = 53;
                    break;
                case 244:
                    seed = 252;
                    break;
                case 245:
                    seed = 205;
                    break;
                case 246:
                    seed = 244;
                    break;
                case 247:
                    seed = 50;
                    break;
                case 248:
                    seed = 81;
                    break;
                case 249:
                    seed = 31;
                    break;
                case 250:
                    seed = 167;
                    break;
                case 251:
                    seed = 55;
                    break;
                case 252:
                    seed = 69;
                    break;
                case 253:
                    seed = 72;
                    break;
                case 254:
                    seed = 97;
                    break;
                case 255:
                    seed = 213;
                    break;
            }
            int evenKey = (mask ^ key) & 0xff;
            int oddKey = ((mask ^ key) & 0xffff) >>> 8;
            evenKey -= seed;
            oddKey -= seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if ((i % 2) == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }


    private static final String[] encodedStrings;
    private static final String[] decodedStrings;


    // Fills the string table from two length-prefixed blocks, each with its own xor key.
    static {
        try {
            long key = 19884625561059L;
            String[] decoded = new String[25];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            char chunkLength = '\u0007';
            int position = -1;
            int xorKey = 119;
            boolean lastBlock = false;
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 82;
                            break;
                        case 1:
                            mask = 53;
                            break;
                        case 2:
                            mask = 87;
                            break;
                        case 3:
                            mask = 118;
                            break;
                        case 4:
                            mask = 3;
                            break;
                        case 5:
                            mask = 41;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0019';
                position = -1;
                xorKey = 44;
                lastBlock = true;
            }
            encodedStrings = decoded;
            decodedStrings = new String[25];
            charset = StandardCharsets.UTF_8;
            keyBytes = decodeString(1073070090 - (char) -6256, 1073070090 - (char) -14907, (int) key)
                    .getBytes((Charset) ReflectionBridge.field(494434093384450670L, key).get(null));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
