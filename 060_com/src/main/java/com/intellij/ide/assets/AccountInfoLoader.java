package com.intellij.ide.assets;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.AccountStore;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.beans.UpdateChannel;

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

public final class AccountInfoLoader {

    private static final Charset charset = StandardCharsets.UTF_8;
    private static final byte[] key;

    @NotNull
    private final AccountContext context;
    @NotNull
    private final Map<String, String> properties;

    @NotNull
    private volatile AccountSession session;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long seed = 137881487675582L;
            String[] decoded = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0007';
            int offset = -1;
            int mask = 67;
            boolean lastPart = false;
            // Each chunk is followed by the length of the next one; every chunk is unmasked in place.
            while (true) {
                offset++;
                char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 48;
                            break;
                        case 1:
                            salt = 67;
                            break;
                        case 2:
                            salt = 78;
                            break;
                        case 3:
                            salt = 122;
                            break;
                        case 4:
                            salt = 41;
                            break;
                        case 5:
                            salt = 91;
                            break;
                        default:
                            salt = 124;
                            break;
                    }
                    chunk[index] = (char) (chunk[index] ^ (mask ^ salt));
                    index++;
                } while (index < chunk.length);
                decoded[count++] = new String(chunk).intern();
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0019';
                offset = -1;
                mask = 72;
                lastPart = true;
            }
            encodedStrings = decoded;
            decodedStrings = new String[25];
            key = lookupString(-152565480 - 27775, 152565480 + 6271, (int) seed)
                    .getBytes((Charset) ReflectionBridge.field(1413517520129769224L, seed).get(null));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public AccountInfoLoader(@NotNull long seed, @NotNull AccountContext accountContext) {
        try {
            long loadSeed = seed ^ 0xB7CA78DD09EL;
            if (accountContext == null) {
                throwFormatted(0);
            }
            Object initialSession = ReflectionBridge.field(4161818165960236791L, seed).get(null);
            ReflectionBridge.field(4164153031340238981L, seed).set(this, initialSession);
            this.context = accountContext;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] propertiesArgs = ReflectionBridge.args(lookupString(-1388293440 + -(char) -25611, 1388293440 + (char) -11696, (int) seed),
                    build.getProductCode(), lookupString(-1388293440 + -(char) -25610, 1388293440 + 32069, (int) seed),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method propertiesMethod = ReflectionBridge.method(4161877659725915435L, seed);
            Map map;
            try {
                map = (Map) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.properties = map;
            Object[] loadArgs = ReflectionBridge.args(loadSeed);
            Method loadMethod = ReflectionBridge.method(4161329578000938455L, seed);
            Object loadedSession;
            try {
                loadedSession = loadMethod.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionBridge.field(4164153031340238981L, seed).set(this, loadedSession);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static AccountSession loadSession(long seed) {
        try {
            long readSeed = seed ^ 0x2710BD1C755L;
            long parseSeed = seed ^ 0x63E322FE1C49L;
            long handleSeed = seed ^ 0x4EFA30CA41E2L;
            long fallbackSeed = seed ^ 0xE58EEEC8667L;
            long sourceSeed = seed ^ 0x5C7692C29D79L;
            int sourceHigh = (int) (sourceSeed >>> 32);
            int sourceMiddle = (int) (sourceSeed << 32 >>> 48);
            int sourceLow = (int) (sourceSeed << 48 >>> 48);
            long resolveSeed = seed ^ 0xB11F079F9BFL;
            Object[] readArgs = ReflectionBridge.args(readSeed);
            Method readMethod = ReflectionBridge.method(-1630872154127161831L, seed);
            String stored;
            try {
                stored = (String) readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object object = stored;
            resolve:
            if (seed > 0L) {
                if (object != null) {
                    Object[] parseArgs = ReflectionBridge.args(stored, parseSeed);
                    Method parseMethod = ReflectionBridge.method(-1631370348463281733L, seed);
                    AccountSession parsed;
                    try {
                        parsed = (AccountSession) parseMethod.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    object = parsed;
                    if (seed < 0L) {
                        break resolve;
                    }
                    if (object != null) {
                        return new AccountSessionHandle(parsed, handleSeed);
                    }
                }
                Object[] fallbackArgs = ReflectionBridge.args(fallbackSeed);
                Method fallbackMethod = ReflectionBridge.method(-1631332154870326393L, seed);
                try {
                    object = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object source = object;
            Object[] sourceArgs = ReflectionBridge.args(sourceHigh, (char) sourceMiddle, (char) sourceLow);
            Method sourceMethod = ReflectionBridge.method(-1631239191473719440L, seed);
            Object origin;
            try {
                origin = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resolveArgs = ReflectionBridge.args(resolveSeed, source, origin);
            Method resolveMethod = ReflectionBridge.method(-1631212016839434710L, seed);
            AccountSession accountSession;
            try {
                accountSession = (AccountSession) resolveMethod.invoke(null, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && accountSession == null) {
                Object[] reportArgs = ReflectionBridge.args(1);
                Method reportMethod = ReflectionBridge.method(-1633156765077820780L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return accountSession;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public AccountContext getContext(int high, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            AccountContext accountContext = (AccountContext) ReflectionBridge.field(5290615803973138336L, seed).get(this);
            if (accountContext == null) {
                Object[] reportArgs = ReflectionBridge.args(2);
                Method reportMethod = ReflectionBridge.method(5290200434620631723L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return accountContext;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean hasValue(int high, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Object owner = ReflectionBridge.field(2880961021415044788L, seed).get(this);
            Object[] valueArgs = ReflectionBridge.noArgs();
            Method valueMethod = ReflectionBridge.method(2686930500345867383L, seed);
            try {
                return (String) valueMethod.invoke(owner, valueArgs) != null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public AccountSession getSession(long seed) {
        try {
            AccountSession accountSession = (AccountSession) ReflectionBridge.field(7210383484285154655L, seed).get(this);
            if (seed > 0L && accountSession == null) {
                Object[] reportArgs = ReflectionBridge.args(3);
                Method reportMethod = ReflectionBridge.method(7210739515961452496L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return accountSession;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void setSession(@NotNull long seed, @NotNull AccountSession accountSession) {
        try {
            long dataSeed = seed ^ 0x42E9725DF9BFL;
            int dataHigh = (int) (dataSeed >>> 32);
            int dataMiddle = (int) (dataSeed << 32 >>> 48);
            int dataLow = (int) (dataSeed << 48 >>> 48);
            long publishSeed = seed ^ 0x257CAD01ABE9L;
            String marker = BuildStrings.marker();
            if (marker != null) {
                if (accountSession == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method reportMethod = ReflectionBridge.method(7710920789568989379L, seed);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ReflectionBridge.field(7711127295507233356L, seed).set(this, accountSession);
            }
            Object[] dataArgs = ReflectionBridge.args(dataHigh, (char) dataMiddle, accountSession, (char) dataLow);
            Method dataMethod = ReflectionBridge.method(7713016282409742503L, seed);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = ReflectionBridge.args(data, publishSeed);
            Method publishMethod = ReflectionBridge.method(7713240531220570933L, seed);
            try {
                publishMethod.invoke(null, publishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public CompletableFuture fetchInfoAsync(long seed) {
        try {
            Object[] asyncArgs = ReflectionBridge.args((Supplier<List>) () -> {
                try {
                    long listSeed = 17078114547615L;
                    long serviceSeed = listSeed ^ 0x42A797288C79L;
                    long entriesSeed = listSeed ^ 0x525D9BFC6467L;
                    int entriesHigh = (int) (entriesSeed >>> 32);
                    int entriesMiddle = (int) (entriesSeed << 32 >>> 48);
                    int entriesLow = (int) (entriesSeed << 48 >>> 48);
                    try {
                        Object[] serviceArgs = ReflectionBridge.args(serviceSeed);
                        Method serviceMethod = ReflectionBridge.method(8469615787837177177L, listSeed);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] entriesArgs = ReflectionBridge.args(entriesHigh, (char) entriesMiddle, (char) entriesLow);
                        Method entriesMethod = ReflectionBridge.method(8397742988780241450L, listSeed);
                        try {
                            return (List) entriesMethod.invoke(service, entriesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] emptyArgs = ReflectionBridge.noArgs();
                        Method emptyMethod = ReflectionBridge.method(8519766863838349262L, listSeed);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionBridge.method(-8804082487762476588L, seed);
            CompletableFuture completableFuture;
            try {
                completableFuture = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && completableFuture == null) {
                Object[] reportArgs = ReflectionBridge.args(5);
                Method reportMethod = ReflectionBridge.method(-8680132000458292152L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return completableFuture;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public ConsentRequest loadAccount(long seed) {
        try {
            long readSeed = seed ^ 0x5036083FD388L;
            long awaitSeed = seed ^ 0xD65D9D06B20L;
            Object owner = ReflectionBridge.field(7247512633278395867L, seed).get(this);
            Object[] readArgs = ReflectionBridge.args(readSeed);
            Method readMethod = ReflectionBridge.method(7323890145867190839L, seed);
            String stored;
            try {
                stored = (String) readMethod.invoke(owner, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending = stored;
            if (seed > 0L) {
                if (pending == null) {
                    Object[] emptyArgs = ReflectionBridge.args(null);
                    Method emptyMethod = ReflectionBridge.method(7369256778391175741L, seed);
                    ConsentRequest emptyRequest;
                    try {
                        emptyRequest = (ConsentRequest) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (emptyRequest != null) {
                        return emptyRequest;
                    }
                    Object[] reportArgs = ReflectionBridge.args(6);
                    Method reportMethod = ReflectionBridge.method(7247851622240298836L, seed);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return emptyRequest;
                }
                Object[] asyncArgs = ReflectionBridge.args((Supplier<ConsentRequest>) () -> {
                    try {
                        long asyncSeed = 39576281292573L;
                        long sourceSeed = asyncSeed ^ 0x3D0853127496L;
                        long requestSeed = asyncSeed ^ 0x7F6EB27B6DF4L;
                        int requestHigh = (int) (requestSeed >>> 32);
                        int requestMiddle = (int) (requestSeed << 32 >>> 48);
                        int requestLow = (int) (requestSeed << 48 >>> 48);
                        try {
                            Object requestOwner = ReflectionBridge.field(2033748060197331701L, asyncSeed).get(this);
                            Object[] sourceArgs = ReflectionBridge.args(sourceSeed);
                            Method sourceMethod = ReflectionBridge.method(2033809611435222007L, asyncSeed);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] requestArgs = ReflectionBridge.args(source, stored, requestHigh, (char) requestMiddle, (char) requestLow);
                            Method requestMethod = ReflectionBridge.method(2034206329240132517L, asyncSeed);
                            try {
                                return (ConsentRequest) requestMethod.invoke(requestOwner, requestArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArgs = ReflectionBridge.args(null);
                            Method emptyMethod = ReflectionBridge.method(2228886008316115607L, asyncSeed);
                            try {
                                return (ConsentRequest) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method asyncMethod = ReflectionBridge.method(7407839567448883912L, seed);
                try {
                    pending = asyncMethod.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture completableFuture = (CompletableFuture) pending;
            Object[] awaitArgs = ReflectionBridge.args(awaitSeed, completableFuture, (Supplier<String>) () -> null);
            Method awaitMethod = ReflectionBridge.method(7247451075591820644L, seed);
            ConsentRequest consentRequest;
            try {
                consentRequest = (ConsentRequest) awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && consentRequest == null) {
                Object[] reportArgs = ReflectionBridge.args(7);
                Method reportMethod = ReflectionBridge.method(7247851622240298836L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return consentRequest;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public ConsentRequest login(@Nullable String loginHint, @NotNull ConsentConfig consentConfig, Map map, long seed) {
        try {
            long stateSeed = seed ^ 0x1DD39D438178L;
            if (consentConfig == null) {
                Object[] reportArgs = ReflectionBridge.args(8);
                Method reportMethod = ReflectionBridge.method(-8156693956238979828L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] asyncArgs = ReflectionBridge.args((Supplier<ConsentResult>) () -> {
                try {
                    long innerSeed = 101345966869183L;
                    long channelSeed = innerSeed ^ 0x1103AB813159L;
                    long baseSeed = innerSeed ^ 0x42DAB378A134L;
                    long firstSeed = innerSeed ^ 0x344000593A72L;
                    long secondSeed = innerSeed ^ 0x63A54BE12EA1L;
                    int secondHigh = (int) (secondSeed >>> 32);
                    int secondMiddle = (int) (secondSeed << 32 >>> 48);
                    int secondLow = (int) (secondSeed << 48 >>> 48);
                    long thirdSeed = innerSeed ^ 0x6414F38A4B9EL;
                    long fourthSeed = innerSeed ^ 0x1ADB5A656482L;
                    long propertiesSeed = innerSeed ^ 0x426A3EC939FFL;
                    int propertiesHigh = (int) (propertiesSeed >>> 32);
                    int propertiesMiddle = (int) (propertiesSeed << 32 >>> 48);
                    int propertiesLow = (int) (propertiesSeed << 48 >>> 48);
                    long requestSeed = innerSeed ^ 0x6BFD31B81483L;
                    long startSeed = innerSeed ^ 0x655185AC3B11L;
                    long errorSeed = innerSeed ^ 0x522E1B60EABFL;
                    long resultSeed = innerSeed ^ 0x3263D98C65BBL;
                    try {
                        Object[] channelArgs = ReflectionBridge.args(channelSeed);
                        Method channelMethod = ReflectionBridge.method(-3987289808853892999L, innerSeed);
                        UpdateChannel updateChannel;
                        try {
                            updateChannel = (UpdateChannel) channelMethod.invoke(null, channelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object requestOwner = ReflectionBridge.field(-3919489817437964457L, innerSeed).get(this);
                        Object[] baseArgs = ReflectionBridge.args(baseSeed);
                        Method baseMethod = ReflectionBridge.method(-3919269936530852267L, innerSeed);
                        Object base;
                        try {
                            base = baseMethod.invoke(null, baseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = ReflectionBridge.args(firstSeed);
                        Method firstMethod = ReflectionBridge.method(-3919337906166311571L, innerSeed);
                        Object first;
                        try {
                            first = firstMethod.invoke(updateChannel, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = ReflectionBridge.args(secondHigh, (char) secondMiddle, (char) secondLow);
                        Method secondMethod = ReflectionBridge.method(-3987316544319982510L, innerSeed);
                        Object second;
                        try {
                            second = secondMethod.invoke(updateChannel, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionBridge.args(thirdSeed);
                        Method thirdMethod = ReflectionBridge.method(-3919690712852197943L, innerSeed);
                        Object third;
                        try {
                            third = thirdMethod.invoke(updateChannel, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = ReflectionBridge.args(fourthSeed);
                        Method fourthMethod = ReflectionBridge.method(-3919778265069602805L, innerSeed);
                        Object fourth;
                        try {
                            fourth = fourthMethod.invoke(updateChannel, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<Lease>) this::handleResult;
                        Object[] propertiesArgs = ReflectionBridge.args(map, propertiesHigh, (char) propertiesMiddle, (char) propertiesLow);
                        Method propertiesMethod = ReflectionBridge.method(-3919550686467459560L, innerSeed);
                        Object mergedProperties;
                        try {
                            mergedProperties = propertiesMethod.invoke(this, propertiesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = ReflectionBridge.args(base, first, second, third, true, fourth, loginHint, consumer, consentConfig, mergedProperties, requestSeed);
                        Method requestMethod = ReflectionBridge.method(-3919654092548106716L, innerSeed);
                        ConsentResult result;
                        try {
                            result = (ConsentResult) requestMethod.invoke(requestOwner, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionBridge.args(startSeed);
                        Method startMethod = ReflectionBridge.method(-3920061584886478539L, innerSeed);
                        try {
                            startMethod.invoke(result, startArgs);
                            return result;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionBridge.args(failure, errorSeed);
                        Method errorMethod = ReflectionBridge.method(-3919461166093735549L, innerSeed);
                        ConsentState consentState;
                        try {
                            consentState = (ConsentState) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new ConsentResult<>(consentState, null, resultSeed);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionBridge.method(-8316461445004121968L, seed);
            CompletableFuture completableFuture;
            try {
                completableFuture = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] awaitArgs = ReflectionBridge.args(stateSeed, completableFuture, (Supplier<ConsentState>) ConsentState::defaultState);
            Method awaitMethod = ReflectionBridge.method(-8157128416097747140L, seed);
            Object awaited;
            try {
                awaited = awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args(awaited, (Function<ConsentState, ConsentState>) consentState -> {
                try {
                    long mapSeed = 279272663084L;
                    long sessionSeed = mapSeed ^ 0x21DC5E36522AL;
                    Object[] sessionArgs = ReflectionBridge.args((Function<Lease, AccountSession>) lease -> {
                        try {
                            long leaseSeed = 2850438959068L;
                            long accessSeed = leaseSeed ^ 0x66123A9A711L;
                            int high = (int) (accessSeed >>> 32);
                            int middle = (int) (accessSeed << 32 >>> 48);
                            int low = (int) (accessSeed << 48 >>> 48);
                            String marker = BuildStrings.marker();
                            Lease target = lease;
                            if (marker != null) {
                                if (target == null) {
                                    return null;
                                }
                                target = lease;
                            }
                            Object[] accessArgs = ReflectionBridge.args(high, (char) middle, (char) low);
                            Method accessMethod = ReflectionBridge.method(-3679417730489533400L, leaseSeed);
                            try {
                                return (AccountSession) accessMethod.invoke(target, accessArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }, (int) (sessionSeed >>> 32), (char) (int) (sessionSeed << 32 >>> 48), (char) (int) (sessionSeed << 48 >>> 48));
                    Method mapMethod = ReflectionBridge.method(-6220497783996181804L, mapSeed);
                    try {
                        return (ConsentState) mapMethod.invoke(consentState, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method requestMethod = ReflectionBridge.method(-8318080189841042405L, seed);
            ConsentRequest consentRequest;
            try {
                consentRequest = (ConsentRequest) requestMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed >= 0L && consentRequest == null) {
                Object[] reportArgs = ReflectionBridge.args(9);
                Method reportMethod = ReflectionBridge.method(-8156693956238979828L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return consentRequest;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public ConsentRequest loginFallback(@Nullable String loginHint, @NotNull long seed, @NotNull ConsentConfig consentConfig, Map map) {
        try {
            long awaitSeed = seed ^ 0x2B5EE33E9F8EL;
            if (consentConfig == null) {
                Object[] reportArgs = ReflectionBridge.args(10);
                Method reportMethod = ReflectionBridge.method(-422505453952189981L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] asyncArgs = ReflectionBridge.args((Supplier<ConsentResult>) () -> {
                try {
                    long innerSeed = 110965043176446L;
                    long channelSeed = innerSeed ^ 0x29C3D620D818L;
                    long baseSeed = innerSeed ^ 0x7A1ACED94875L;
                    long firstSeed = innerSeed ^ 0xC807DF8D333L;
                    long secondSeed = innerSeed ^ 0x5B653640C7E0L;
                    int secondHigh = (int) (secondSeed >>> 32);
                    int secondMiddle = (int) (secondSeed << 32 >>> 48);
                    int secondLow = (int) (secondSeed << 48 >>> 48);
                    long thirdSeed = innerSeed ^ 0x5CD48E2BA2DFL;
                    long fourthSeed = innerSeed ^ 0x221B27C48DC3L;
                    long propertiesSeed = innerSeed ^ 0x7AAA4368D0BEL;
                    int propertiesHigh = (int) (propertiesSeed >>> 32);
                    int propertiesMiddle = (int) (propertiesSeed << 32 >>> 48);
                    int propertiesLow = (int) (propertiesSeed << 48 >>> 48);
                    long requestSeed = innerSeed ^ 0x533D4C19FDC2L;
                    long resultKeySeed = innerSeed ^ 0x75EF8FD2E07EL;
                    int resultHigh = (int) (resultKeySeed >>> 32);
                    int resultMiddle = (int) (resultKeySeed << 32 >>> 48);
                    int resultLow = (int) (resultKeySeed << 48 >>> 48);
                    long errorSeed = innerSeed ^ 0x6AEE66C103FEL;
                    long resultSeed = innerSeed ^ 0xAA3A42D8CFAL;
                    try {
                        Object[] channelArgs = ReflectionBridge.args(channelSeed);
                        Method channelMethod = ReflectionBridge.method(2444176738106435896L, innerSeed);
                        UpdateChannel updateChannel;
                        try {
                            updateChannel = (UpdateChannel) channelMethod.invoke(null, channelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object requestOwner = ReflectionBridge.field(2367226576572554774L, innerSeed).get(this);
                        Object[] baseArgs = ReflectionBridge.args(baseSeed);
                        Method baseMethod = ReflectionBridge.method(2367428865171922708L, innerSeed);
                        Object base;
                        try {
                            base = baseMethod.invoke(null, baseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = ReflectionBridge.args(firstSeed);
                        Method firstMethod = ReflectionBridge.method(2367360894731172908L, innerSeed);
                        Object first;
                        try {
                            first = firstMethod.invoke(updateChannel, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = ReflectionBridge.args(secondHigh, (char) secondMiddle, (char) secondLow);
                        Method secondMethod = ReflectionBridge.method(2444060945021213971L, innerSeed);
                        Object second;
                        try {
                            second = secondMethod.invoke(updateChannel, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = ReflectionBridge.args(thirdSeed);
                        Method thirdMethod = ReflectionBridge.method(2367572684821095560L, innerSeed);
                        Object third;
                        try {
                            third = thirdMethod.invoke(updateChannel, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = ReflectionBridge.args(fourthSeed);
                        Method fourthMethod = ReflectionBridge.method(2367519770067816778L, innerSeed);
                        Object fourth;
                        try {
                            fourth = fourthMethod.invoke(updateChannel, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<Lease>) this::handleResult;
                        Object[] propertiesArgs = ReflectionBridge.args(map, propertiesHigh, (char) propertiesMiddle, (char) propertiesLow);
                        Method propertiesMethod = ReflectionBridge.method(2367712161965678425L, innerSeed);
                        Object mergedProperties;
                        try {
                            mergedProperties = propertiesMethod.invoke(this, propertiesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = ReflectionBridge.args(base, first, second, third, false, fourth, loginHint, consumer, consentConfig, mergedProperties, requestSeed);
                        Method requestMethod = ReflectionBridge.method(2367679125589753701L, innerSeed);
                        Object request;
                        try {
                            request = requestMethod.invoke(requestOwner, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = ReflectionBridge.args(resultHigh, (char) resultMiddle, (char) resultLow, (Function<Lease, AccountSession>) lease -> {
                            try {
                                long leaseSeed = 117307949015303L;
                                long accessSeed = leaseSeed ^ 0x6E466A6E09CAL;
                                int high = (int) (accessSeed >>> 32);
                                int middle = (int) (accessSeed << 32 >>> 48);
                                int low = (int) (accessSeed << 48 >>> 48);
                                String marker = BuildStrings.marker();
                                Lease target = lease;
                                if (marker != null) {
                                    if (target == null) {
                                        return null;
                                    }
                                    target = lease;
                                }
                                Object[] accessArgs = ReflectionBridge.args(high, (char) middle, (char) low);
                                Method accessMethod = ReflectionBridge.method(7073885313820660467L, leaseSeed);
                                try {
                                    return (AccountSession) accessMethod.invoke(target, accessArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                        Method resultMethod = ReflectionBridge.method(2366715415128155948L, innerSeed);
                        try {
                            return (ConsentResult) resultMethod.invoke(request, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionBridge.args(failure, errorSeed);
                        Method errorMethod = ReflectionBridge.method(2367343185239900354L, innerSeed);
                        ConsentState consentState;
                        try {
                            consentState = (ConsentState) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new ConsentResult<>(consentState, null, resultSeed);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionBridge.method(-541960310957581185L, seed);
            CompletableFuture completableFuture;
            try {
                completableFuture = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] awaitArgs = ReflectionBridge.args(completableFuture, (Supplier<ConsentResult>) () -> {
                try {
                    long timeoutSeed = 19792569453382L;
                    long timeoutResultSeed = timeoutSeed ^ 0x7C4FFAC4E442L;
                    Object[] stateArgs = ReflectionBridge.noArgs();
                    Method stateMethod = ReflectionBridge.method(5218382991189640521L, timeoutSeed);
                    ConsentState consentState;
                    try {
                        consentState = (ConsentState) stateMethod.invoke(null, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ConsentResult<>(consentState, null, timeoutResultSeed);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, awaitSeed);
            Method awaitMethod = ReflectionBridge.method(-541068217227010480L, seed);
            ConsentRequest consentRequest;
            try {
                consentRequest = (ConsentRequest) awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && consentRequest == null) {
                Object[] reportArgs = ReflectionBridge.args(11);
                Method reportMethod = ReflectionBridge.method(-422505453952189981L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return consentRequest;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void handleResult(Lease lease) {
        try {
            long seed = 57723143104950L;
            long sessionSeed = seed ^ 0x30893FBFC17BL;
            int high = (int) (sessionSeed >>> 32);
            int middle = (int) (sessionSeed << 32 >>> 48);
            int low = (int) (sessionSeed << 48 >>> 48);
            long applySeed = seed ^ 0x2DD8415B897BL;
            if (lease != null) {
                Object[] sessionArgs = ReflectionBridge.args(high, (char) middle, (char) low);
                Method sessionMethod = ReflectionBridge.method(-6153566385978746302L, seed);
                Object leaseSession;
                try {
                    leaseSession = sessionMethod.invoke(lease, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionBridge.args(applySeed, leaseSession);
                Method applyMethod = ReflectionBridge.method(-6153497411867836789L, seed);
                try {
                    applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void saveSession(long seed, AccountSession accountSession) {
        try {
            long applySeed = seed ^ 0x4298A90B48EDL;
            long secondSeed = seed ^ 0x6B27F4EE8027L;
            long thirdSeed = seed ^ 0x2992680494F2L;
            long storeSeed = seed ^ 0x1327922F96E9L;
            int storeHigh = (int) (storeSeed >>> 32);
            int storeMiddle = (int) (storeSeed << 32 >>> 48);
            int storeLow = (int) (storeSeed << 48 >>> 48);
            long enabledSeed = seed ^ 0x5CE599D39CD1L;
            int enabledHigh = (int) (enabledSeed >>> 32);
            int enabledMiddle = (int) (enabledSeed << 32 >>> 48);
            int enabledLow = (int) (enabledSeed << 48 >>> 48);
            long accountStoreSeed = seed ^ 0x2FF093473AF3L;
            int accountStoreHigh = (int) (accountStoreSeed >>> 32);
            int accountStoreMiddle = (int) (accountStoreSeed << 32 >>> 48);
            int accountStoreLow = (int) (accountStoreSeed << 48 >>> 48);
            long refreshSeed = seed ^ 0x783EF4FCA545L;
            String marker = BuildStrings.marker();
            AccountSession current = accountSession;
            if (marker != null) {
                if (current == null) {
                    return;
                }
                Object[] applyArgs = ReflectionBridge.args(applySeed, accountSession);
                Method applyMethod = ReflectionBridge.method(2587930513106018055L, seed);
                try {
                    applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                current = accountSession;
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(2404060415961737314L, seed);
            Object first;
            try {
                first = firstMethod.invoke(current, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char middle = (char) storeMiddle;
            char low = (char) storeLow;
            Object[] secondArgs = ReflectionBridge.args(secondSeed);
            Method secondMethod = ReflectionBridge.method(2511614051279258440L, seed);
            Object second;
            try {
                second = secondMethod.invoke(accountSession, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdSeed);
            Method thirdMethod = ReflectionBridge.method(2511274579932910925L, seed);
            Object third;
            try {
                third = thirdMethod.invoke(accountSession, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionBridge.args(storeHigh, middle, low, first, second, third);
            Method storeMethod = ReflectionBridge.method(2588011127724748999L, seed);
            try {
                storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] enabledArgs = ReflectionBridge.args(enabledHigh, (char) enabledMiddle, (char) enabledLow);
            Method enabledMethod = ReflectionBridge.method(2588022931895525459L, seed);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] accountStoreArgs = ReflectionBridge.args(accountStoreHigh, (char) accountStoreMiddle, (char) accountStoreLow);
                Method accountStoreMethod = ReflectionBridge.method(2393475117922226415L, seed);
                AccountStore accountStore;
                try {
                    accountStore = (AccountStore) accountStoreMethod.invoke(null, accountStoreArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                AccountStore target = accountStore;
                if (seed <= 0L) {
                    return;
                }
                if (marker != null) {
                    if (target == null) {
                        return;
                    }
                    target = accountStore;
                }
                Object[] refreshArgs = ReflectionBridge.args(refreshSeed);
                Method refreshMethod = ReflectionBridge.method(2412810489342757733L, seed);
                try {
                    refreshMethod.invoke(target, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void clearStoredData(int high, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long readSeed = seed ^ 0xE3B59DCD786L;
            long resetSeed = seed ^ 0x653198D30B99L;
            long firstKeySeed = seed ^ 0x51B2D01CA295L;
            long secondKeySeed = seed ^ 0x53677B427DA5L;
            long thirdKeySeed = seed ^ 0x3114E8DA45B3L;
            long notifySeed = seed ^ 0x3B88E5DF532BL;
            int notifyHigh = (int) (notifySeed >>> 32);
            int notifyMiddle = (int) (notifySeed << 32 >>> 48);
            int notifyLow = (int) (notifySeed << 48 >>> 48);
            Object owner = ReflectionBridge.field(6960885357136441813L, seed).get(this);
            Object[] readArgs = ReflectionBridge.args(readSeed);
            Method readMethod = ReflectionBridge.method(7038547075189364281L, seed);
            String previous;
            try {
                previous = (String) readMethod.invoke(owner, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetSeed, ReflectionBridge.field(6958550530010417063L, seed).get(null));
            Method resetMethod = ReflectionBridge.method(6962013885805911155L, seed);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstKeyArgs = ReflectionBridge.args(firstKeySeed);
            Method firstKeyMethod = ReflectionBridge.method(6958173543415406579L, seed);
            String firstKey;
            try {
                firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstKey);
            Object[] secondKeyArgs = ReflectionBridge.args(secondKeySeed);
            Method secondKeyMethod = ReflectionBridge.method(6958226982995918400L, seed);
            String secondKey;
            try {
                secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondKey);
            Object[] thirdKeyArgs = ReflectionBridge.args(thirdKeySeed);
            Method thirdKeyMethod = ReflectionBridge.method(6958288180096376842L, seed);
            String thirdKey;
            try {
                thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdKey);
            Object listener = ReflectionBridge.field(6961807347516759633L, seed).get(this);
            Object[] notifyArgs = ReflectionBridge.args(notifyHigh, (char) notifyMiddle, previous, (char) notifyLow);
            Method notifyMethod = ReflectionBridge.method(6958948014208770434L, seed);
            try {
                notifyMethod.invoke(listener, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    private static String readPref(long seed) {
        try {
            long keySeed = seed ^ 0x5507A710720CL;
            long valueSeed = seed ^ 0x5D8401674426L;
            Object[] keyArgs = ReflectionBridge.args(keySeed);
            Method keyMethod = ReflectionBridge.method(8014596389399982569L, seed);
            String prefKey;
            try {
                prefKey = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionBridge.args(Prefs.get(prefKey, null), valueSeed);
            Method valueMethod = ReflectionBridge.method(8015479555537096633L, seed);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    private static String readStoredValue(int high, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long keySeed = seed ^ 0x5FC7060B622L;
            long valueSeed = seed ^ 0xFAA7D495F38L;
            Object[] keyArgs = ReflectionBridge.args(keySeed);
            Method keyMethod = ReflectionBridge.method(8369713091934931780L, seed);
            String prefKey;
            try {
                prefKey = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionBridge.args(Prefs.get(prefKey, null), valueSeed);
            Method valueMethod = ReflectionBridge.method(8368504075743909031L, seed);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    private static String readStoredLogin(long seed) {
        try {
            long keySeed = seed ^ 0x3B5DD1B50B28L;
            long valueSeed = seed ^ 0x51ADE45A0514L;
            Object[] keyArgs = ReflectionBridge.args(keySeed);
            Method keyMethod = ReflectionBridge.method(3317961546711101073L, seed);
            String prefKey;
            try {
                prefKey = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionBridge.args(Prefs.get(prefKey, null), valueSeed);
            Method valueMethod = ReflectionBridge.method(3318792397110677131L, seed);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void storePrefs(int high, char middle, char low, String value, String secondValue, String thirdValue) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long firstKeySeed = seed ^ 0x653C73EB7708L;
            long encodeSeed = seed ^ 0x21B9879E4266L;
            int encodeHigh = (int) (encodeSeed >>> 32);
            int encodeMiddle = (int) (encodeSeed << 32 >>> 48);
            int encodeLow = (int) (encodeSeed << 48 >>> 48);
            long secondKeySeed = seed ^ 0x67E9D8B5A838L;
            long thirdKeySeed = seed ^ 0x59A4B2D902EL;
            String marker = BuildStrings.marker();
            Object[] firstKeyArgs = ReflectionBridge.args(firstKeySeed);
            Method firstKeyMethod = ReflectionBridge.method(-5400570809167377810L, seed);
            String firstKey;
            try {
                firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeFirstArgs = ReflectionBridge.args(encodeHigh, value, (char) encodeMiddle, (char) encodeLow);
            Method encodeFirstMethod = ReflectionBridge.method(-5401836614504863773L, seed);
            String encodedFirst;
            try {
                encodedFirst = (String) encodeFirstMethod.invoke(null, encodeFirstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(firstKey, encodedFirst);
            String pending = secondValue;
            if (middle >= '\0' && marker != null) {
                if (secondValue != null) {
                    Object[] secondKeyArgs = ReflectionBridge.args(secondKeySeed);
                    Method secondKeyMethod = ReflectionBridge.method(-5400482130428580899L, seed);
                    String secondKey;
                    try {
                        secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] encodeSecondArgs = ReflectionBridge.args(encodeHigh, secondValue, (char) encodeMiddle, (char) encodeLow);
                    Method encodeSecondMethod = ReflectionBridge.method(-5401836614504863773L, seed);
                    String encodedSecond;
                    try {
                        encodedSecond = (String) encodeSecondMethod.invoke(null, encodeSecondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(secondKey, encodedSecond);
                }
                pending = thirdValue;
            }
            if (marker != null) {
                if (pending != null) {
                    Object[] thirdKeyArgs = ReflectionBridge.args(thirdKeySeed);
                    Method thirdKeyMethod = ReflectionBridge.method(-5400384722574084713L, seed);
                    String thirdKey;
                    try {
                        thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] encodeThirdArgs = ReflectionBridge.args(encodeHigh, thirdValue, (char) encodeMiddle, (char) encodeLow);
                    Method encodeThirdMethod = ReflectionBridge.method(-5401836614504863773L, seed);
                    String encodedThird;
                    try {
                        encodedThird = (String) encodeThirdMethod.invoke(null, encodeThirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(thirdKey, encodedThird);
                    if (marker != null) {
                        return;
                    }
                }
                Object[] removeKeyArgs = ReflectionBridge.args(thirdKeySeed);
                Method removeKeyMethod = ReflectionBridge.method(-5400384722574084713L, seed);
                try {
                    pending = (String) removeKeyMethod.invoke(null, removeKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Prefs.remove(pending);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String decodeKey(long seed) {
        return lookupString(-401598480 - -13596, 401598480 - 9674, (int) seed);
    }

    private static String decodeName(long seed) {
        return lookupString(1129168050 + (char) -10869, -1129299120 - -(char) -13523, (int) seed);
    }

    private static String decodeTag(long seed) {
        return lookupString(-791269590 - -31490, -791269590 - -(char) -31840, (int) seed);
    }

    private static String transformString(int high, String value, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long xorSeed = seed ^ 0x56B501D053BAL;
            String marker = BuildStrings.marker();
            String result = value;
            if (marker == null) {
                return result;
            }
            if (result == null) {
                return null;
            }
            Object[] codecArgs = ReflectionBridge.noArgs();
            Method codecMethod = ReflectionBridge.method(-618546668950825805L, seed);
            Object codec;
            try {
                codec = codecMethod.invoke(null, codecArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] xorArgs = ReflectionBridge.args(xorSeed, value.getBytes((Charset) ReflectionBridge.field(-621069120466396172L, seed).get(null)));
            Method xorMethod = ReflectionBridge.method(-620973483969859635L, seed);
            byte[] masked;
            try {
                masked = (byte[]) xorMethod.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = ReflectionBridge.args(masked);
            Method convertMethod = ReflectionBridge.method(-618659420030081086L, seed);
            byte[] converted;
            try {
                converted = (byte[]) convertMethod.invoke(codec, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(converted, (Charset) ReflectionBridge.field(-621069120466396172L, seed).get(null));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static String encodeString(String value, long seed) {
        try {
            long xorSeed = seed ^ 0x1866F88C8FCEL;
            if (value != null) {
                Object[] codecArgs = ReflectionBridge.noArgs();
                Method codecMethod = ReflectionBridge.method(2980027791274193562L, seed);
                Object codec;
                try {
                    codec = codecMethod.invoke(null, codecArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] convertArgs = ReflectionBridge.args(value.getBytes((Charset) ReflectionBridge.field(3104609890425767808L, seed).get(null)));
                Method convertMethod = ReflectionBridge.method(2980122026825627873L, seed);
                byte[] converted;
                try {
                    converted = (byte[]) convertMethod.invoke(codec, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] xorArgs = ReflectionBridge.args(xorSeed, converted);
                Method xorMethod = ReflectionBridge.method(3104551602809664441L, seed);
                byte[] unmasked;
                try {
                    unmasked = (byte[]) xorMethod.invoke(null, xorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(unmasked, (Charset) ReflectionBridge.field(3104609890425767808L, seed).get(null));
            }
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static byte[] xorBytes(long seed, byte[] data) {
        try {
            byte[] mask = (byte[]) ReflectionBridge.field(-6569234856217161405L, seed).get(null);
            for (int i = 0; i < data.length; i++) {
                if (seed <= 0L) {
                    return data;
                }
                data[i] ^= mask[i % mask.length];
            }
            return data;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private Map mergeProperties(Map map, int high, char middle, char low) {
        try {
            long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            String marker = BuildStrings.marker();
            Map result = map;
            if (marker != null) {
                Object[] emptyArgs = ReflectionBridge.noArgs();
                Method emptyMethod = ReflectionBridge.method(-962919837585711859L, seed);
                boolean empty;
                try {
                    empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!empty) {
                    HashMap merged = new HashMap<>(map);
                    Object[] putArgs = ReflectionBridge.args(ReflectionBridge.field(-1124055621621362469L, seed).get(this));
                    Method putMethod = ReflectionBridge.method(-1123997990497551535L, seed);
                    try {
                        putMethod.invoke(merged, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionBridge.args(merged);
                    Method wrapMethod = ReflectionBridge.method(-1073691417981095571L, seed);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (low > '\0' && wrapped == null) {
                        Object[] reportArgs = ReflectionBridge.args(13);
                        Method reportMethod = ReflectionBridge.method(-1125067698764729437L, seed);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return wrapped;
                }
                result = (Map) ReflectionBridge.field(-1124055621621362469L, seed).get(this);
            }
            if (middle >= '\0' && result == null) {
                Object[] reportArgs = ReflectionBridge.args(12);
                Method reportMethod = ReflectionBridge.method(-1125067698764729437L, seed);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void throwFormatted(int code) {
        long seed = 71731045858251L;
        String format;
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
                format = lookupString(-797036670 - -18540, 797036670 + 405, (int) seed);
                break;
            default:
                format = lookupString(-797036670 - -18541, -797036670 - -13850, (int) seed);
                break;
        }
        int size;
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
                size = 2;
                break;
            default:
                size = 3;
                break;
        }
        Object[] formatArgs = new Object[size];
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
                formatArgs[0] = lookupString(-797036670 - -18526, -797036670 - -19857, (int) seed);
                break;
            case 4:
                formatArgs[0] = lookupString(-797036670 - -18529, -797036670 - -18967, (int) seed);
                break;
            case 8:
            case 10:
                formatArgs[0] = lookupString(-797036670 - -18528, 797036670 - 13407, (int) seed);
                break;
            default:
                formatArgs[0] = lookupString(-797036670 - -18527, -797036670 - 2276, (int) seed);
                break;
        }
        switch (code) {
            case 1:
                formatArgs[1] = lookupString(-797036670 - -18530, 797036670 - 9335, (int) seed);
                break;
            case 2:
                formatArgs[1] = lookupString(-797036670 - -18533, -797036670 - 3067, (int) seed);
                break;
            case 3:
                formatArgs[1] = lookupString(-797036670 - -18532, 797036670 + 7302, (int) seed);
                break;
            case 5:
                formatArgs[1] = lookupString(-797036670 - -18551, 797036670 - 6432, (int) seed);
                break;
            case 6:
            case 7:
                formatArgs[1] = lookupString(-797036670 - -18550, 797036670 - 8962, (int) seed);
                break;
            case 9:
                formatArgs[1] = lookupString(-797036670 - -18553, 797036670 - 91, (int) seed);
                break;
            case 11:
                formatArgs[1] = lookupString(-797036670 - -18552, -797036670 - -2627, (int) seed);
                break;
            case 12:
            case 13:
                formatArgs[1] = lookupString(-797036670 - -18555, -797036670 - 7688, (int) seed);
                break;
            default:
                formatArgs[1] = lookupString(-797036670 - -18531, -797036670 - 10721, (int) seed);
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
                formatArgs[2] = lookupString(-797036670 - -18557, -797036670 - 8974, (int) seed);
                break;
            case 8:
                formatArgs[2] = lookupString(-797036670 - -18556, 797036670 + 9774, (int) seed);
                break;
            case 10:
                formatArgs[2] = lookupString(-797036670 - -18543, 797036670 + 188, (int) seed);
                break;
            default:
                formatArgs[2] = lookupString(-797036670 - -18554, -797036670 - -19557, (int) seed);
                break;
        }
        String message = String.format(format, formatArgs);
        RuntimeException exception;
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
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String lookupString(int indexKey, int cipherKey, int seed) {
        int index = (indexKey ^ seed ^ 0xffff8c22) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 64; break;
                case 1: base = 53; break;
                case 2: base = 60; break;
                case 3: base = 79; break;
                case 4: base = 76; break;
                case 5: base = 102; break;
                case 6: base = 1; break;
                case 7: base = 7; break;
                case 8: base = 184; break;
                case 9: base = 90; break;
                case 10: base = 6; break;
                case 11: base = 16; break;
                case 12: base = 182; break;
                case 13: base = 214; break;
                case 14: base = 59; break;
                case 15: base = 88; break;
                case 16: base = 140; break;
                case 17: base = 152; break;
                case 18: base = 224; break;
                case 19: base = 4; break;
                case 20: base = 135; break;
                case 21: base = 107; break;
                case 22: base = 25; break;
                case 23: base = 164; break;
                case 24: base = 11; break;
                case 25: base = 36; break;
                case 26: base = 91; break;
                case 27: base = 47; break;
                case 28: base = 13; break;
                case 29: base = 20; break;
                case 30: base = 136; break;
                case 31: base = 188; break;
                case 32: base = 249; break;
                case 33: base = 150; break;
                case 34: base = 55; break;
                case 35: base = 115; break;
                case 36: base = 154; break;
                case 37: base = 98; break;
                case 38: base = 229; break;
                case 39: base = 129; break;
                case 40: base = 105; break;
                case 41: base = 223; break;
                case 42: base = 103; break;
                case 43: base = 28; break;
                case 44: base = 247; break;
                case 45: base = 156; break;
                case 46: base = 127; break;
                case 47: base = 199; break;
                case 48: base = 233; break;
                case 49: base = 138; break;
                case 50: base = 161; break;
                case 51: base = 252; break;
                case 52: base = 113; break;
                case 53: base = 190; break;
                case 54: base = 101; break;
                case 55: base = 142; break;
                case 56: base = 96; break;
                case 57: base = 196; break;
                case 58: base = 40; break;
                case 59: base = 203; break;
                case 60: base = 65; break;
                case 61: base = 75; break;
                case 62: base = 44; break;
                case 63: base = 220; break;
                case 64: base = 181; break;
                case 65: base = 120; break;
                case 66: base = 71; break;
                case 67: base = 49; break;
                case 68: base = 5; break;
                case 69: base = 217; break;
                case 70: base = 146; break;
                case 71: base = 245; break;
                case 72: base = 104; break;
                case 73: base = 87; break;
                case 74: base = 243; break;
                case 75: base = 187; break;
                case 76: base = 212; break;
                case 77: base = 185; break;
                case 78: base = 204; break;
                case 79: base = 70; break;
                case 80: base = 230; break;
                case 81: base = 69; break;
                case 82: base = 31; break;
                case 83: base = 93; break;
                case 84: base = 111; break;
                case 85: base = 186; break;
                case 86: base = 123; break;
                case 87: base = 110; break;
                case 88: base = 139; break;
                case 89: base = 246; break;
                case 90: base = 92; break;
                case 91: base = 211; break;
                case 92: base = 179; break;
                case 93: base = 248; break;
                case 94: base = 52; break;
                case 95: base = 45; break;
                case 96: base = 226; break;
                case 97: base = 157; break;
                case 98: base = 80; break;
                case 99: base = 166; break;
                case 100: base = 180; break;
                case 101: base = 117; break;
                case 102: base = 63; break;
                case 103: base = 57; break;
                case 104: base = 109; break;
                case 105: base = 170; break;
                case 106: base = 33; break;
                case 107: base = 238; break;
                case 108: base = 219; break;
                case 109: base = 23; break;
                case 110: base = 8; break;
                case 111: base = 227; break;
                case 112: base = 235; break;
                case 113: base = 94; break;
                case 114: base = 19; break;
                case 115: base = 232; break;
                case 116: base = 17; break;
                case 117: base = 213; break;
                case 118: base = 85; break;
                case 119: base = 191; break;
                case 120: base = 250; break;
                case 121: base = 167; break;
                case 122: base = 236; break;
                case 123: base = 134; break;
                case 124: base = 35; break;
                case 125: base = 189; break;
                case 126: base = 148; break;
                case 127: base = 193; break;
                case 128: base = 58; break;
                case 129: base = 39; break;
                case 130: base = 177; break;
                case 131: base = 143; break;
                case 132: base = 9; break;
                case 133: base = 254; break;
                case 134: base = 106; break;
                case 135: base = 147; break;
                case 136: base = 171; break;
                case 137: base = 200; break;
                case 138: base = 24; break;
                case 139: base = 242; break;
                case 140: base = 251; break;
                case 141: base = 172; break;
                case 142: base = 128; break;
                case 143: base = 208; break;
                case 144: base = 27; break;
                case 145: base = 97; break;
                case 146: base = 61; break;
                case 147: base = 216; break;
                case 148: base = 198; break;
                case 149: base = 18; break;
                case 150: base = 78; break;
                case 151: base = 210; break;
                case 152: base = 218; break;
                case 153: base = 174; break;
                case 154: base = 145; break;
                case 155: base = 209; break;
                case 156: base = 155; break;
                case 157: base = 215; break;
                case 158: base = 165; break;
                case 159: base = 144; break;
                case 160: base = 244; break;
                case 161: base = 234; break;
                case 162: base = 114; break;
                case 163: base = 89; break;
                case 164: base = 124; break;
                case 165: base = 132; break;
                case 166: base = 68; break;
                case 167: base = 160; break;
                case 168: base = 119; break;
                case 169: base = 21; break;
                case 170: base = 241; break;
                case 171: base = 192; break;
                case 172: base = 202; break;
                case 173: base = 54; break;
                case 174: base = 42; break;
                case 175: base = 22; break;
                case 176: base = 178; break;
                case 177: base = 228; break;
                case 178: base = 121; break;
                case 179: base = 83; break;
                case 180: base = 48; break;
                case 181: base = 12; break;
                case 182: base = 95; break;
                case 183: base = 162; break;
                case 184: base = 99; break;
                case 185: base = 81; break;
                case 186: base = 37; break;
                case 187: base = 122; break;
                case 188: base = 3; break;
                case 189: base = 118; break;
                case 190: base = 133; break;
                case 191: base = 222; break;
                case 192: base = 194; break;
                case 193: base = 195; break;
                case 194: base = 137; break;
                case 195: base = 221; break;
                case 196: base = 169; break;
                case 197: base = 43; break;
                case 198: base = 176; break;
                case 199: base = 206; break;
                case 200: base = 67; break;
                case 201: base = 86; break;
                case 202: base = 10; break;
                case 203: base = 14; break;
                case 204: base = 0; break;
                case 205: base = 84; break;
                case 206: base = 72; break;
                case 207: base = 253; break;
                case 208: base = 2; break;
                case 209: base = 100; break;
                case 210: base = 116; break;
                case 211: base = 158; break;
                case 212: base = 225; break;
                case 213: base = 56; break;
                case 214: base = 183; break;
                case 215: base = 15; break;
                case 216: base = 153; break;
                case 217: base = 197; break;
                case 218: base = 239; break;
                case 219: base = 66; break;
                case 220: base = 112; break;
                case 221: base = 168; break;
                case 222: base = 74; break;
                case 223: base = 77; break;
                case 224: base = 240; break;
                case 225: base = 30; break;
                case 226: base = 231; break;
                case 227: base = 38; break;
                case 228: base = 173; break;
                case 229: base = 46; break;
                case 230: base = 26; break;
                case 231: base = 125; break;
                case 232: base = 130; break;
                case 233: base = 29; break;
                case 234: base = 32; break;
                case 235: base = 34; break;
                case 236: base = 126; break;
                case 237: base = 175; break;
                case 238: base = 149; break;
                case 239: base = 73; break;
                case 240: base = 108; break;
                case 241: base = 82; break;
                case 242: base = 141; break;
                case 243: base = 255; break;
                case 244: base = 131; break;
                case 245: base = 163; break;
                case 246: base = 41; break;
                case 247: base = 159; break;
                case 248: base = 201; break;
                case 249: base = 51; break;
                case 250: base = 205; break;
                case 251: base = 62; break;
                case 252: base = 207; break;
                case 253: base = 237; break;
                case 254: base = 50; break;
                default: base = 151; break;
            }
            int mixed = cipherKey ^ seed;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
