package com.intellij.ide.account;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.ApplicationHandle;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.auth.config.ServiceSettings;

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

public final class AccountStore {

    private static final Charset utf8;

    private static final byte[] keyBytes;

    @NotNull
    private final CredentialStore store;

    @NotNull
    private final Map<@NotNull String, @NotNull String> properties;

    @NotNull
    private volatile Descriptor accountInfo;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the encrypted string table and derives the mask bytes.
    static {
        try {
            long key = 32821645138030L;
            String[] table = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0007';
            int position = -1;
            outer:
            while (true) {
                int salt = 43;
                position++;
                String chunk = packed.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int length = chars.length;
                    int index = 0;
                    int limit = length;
                    int mask = salt;
                    int pending;
                    if (length <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            if (limit <= index) {
                                String decoded = new String(chars).intern();
                                switch (currentStage) {
                                    case 0:
                                        table[count++] = decoded;
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            break;
                                        }
                                        break outer;
                                    default:
                                        table[count++] = decoded;
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = "".length();
                                        chunkLength = '\u0019';
                                        position = -1;
                                        break;
                                }
                                salt = 124;
                                position++;
                                chunk = packed.substring(position, position + chunkLength);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int base = mask;
                        char[] target = chars;
                        int at = index;
                        while (true) {
                            char current = target[at];
                            int step;
                            switch (index % 7) {
                                case 0:
                                    step = 108;
                                    break;
                                case 1:
                                    step = 93;
                                    break;
                                case 2:
                                    step = 94;
                                    break;
                                case 3:
                                    step = 26;
                                    break;
                                case 4:
                                    step = 71;
                                    break;
                                case 5:
                                    step = 113;
                                    break;
                                default:
                                    step = 82;
                                    break;
                            }
                            target[at] = (char) (current ^ (base ^ step));
                            index++;
                            if (mask != 0) {
                                pending = 1;
                                break;
                            }
                            base = mask;
                            target = chars;
                            at = mask;
                        }
                    }
                }
            }
            encodedStrings = table;
            decodedStrings = new String[25];
            utf8 = StandardCharsets.UTF_8;
            keyBytes = decodeString(494920320 + 27886, -494920320 - 22540, (int) key)
                    .getBytes((Charset) ReflectionHelper.field(-2644267998575036214L, key).get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AccountStore(@NotNull CredentialStore store, long key) {
        try {
            long loadKey = key ^ 0x10d1df564e70L;
            if (store == null) {
                throwFormattedError(0);
            }
            Object placeholder = ReflectionHelper.field(5377208460096065643L, key).get(null);
            ReflectionHelper.field(5373964611548364946L, key).set(this, placeholder);
            this.store = store;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] propertyArgs = ReflectionHelper.args(decodeString(-990758130 - -(char) -23644, -990758130 - -20056, (int) key), build.getProductCode(),
                    decodeString(-990758130 - -(char) -23643, -990758130 - -27151, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method propertyMethod = ReflectionHelper.method(5377295108433246921L, key);
            Map map;
            try {
                map = (Map) propertyMethod.invoke(null, propertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.properties = map;
            Object[] loadArgs = ReflectionHelper.args(loadKey);
            Method loadMethod = ReflectionHelper.method(5376789685250054777L, key);
            Object loaded;
            try {
                loaded = loadMethod.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(5373964611548364946L, key).set(this, loaded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static Descriptor loadAccountInfo(long key) {
        try {
            long storedKey = key ^ 0x405439958a91L;
            long parseKey = key ^ 0x2071f95d10e5L;
            long wrapKey = key ^ 0x6c08c1420f54L;
            long alternateKey = key ^ 0x71cec1f655fbL;
            long defaultKey = key ^ 0x5475c243f7ebL;
            long combineKey = key ^ 0xf4ff6393bcfL;
            Object[] storedArgs = ReflectionHelper.args(storedKey);
            Method storedMethod = ReflectionHelper.method(355189138630906039L, key);
            String stored;
            try {
                stored = (String) storedMethod.invoke(null, storedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = stored;
            if (key >= 0L) {
                if (source != null) {
                    Object[] parseArgs = ReflectionHelper.args(stored, parseKey);
                    Method parseMethod = ReflectionHelper.method(354727703019914796L, key);
                    Descriptor parsed;
                    try {
                        parsed = (Descriptor) parseMethod.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    source = parsed;
                    if (source != null) {
                        return new CachedDescriptor(parsed, wrapKey);
                    }
                }
                Object[] alternateArgs = ReflectionHelper.args(alternateKey);
                Method alternateMethod = ReflectionHelper.method(354738121476590835L, key);
                try {
                    source = alternateMethod.invoke(null, alternateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] defaultArgs = ReflectionHelper.args(defaultKey);
            Method defaultMethod = ReflectionHelper.method(354865417561792606L, key);
            Object defaults;
            try {
                defaults = defaultMethod.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] combineArgs = ReflectionHelper.args(combineKey, source, defaults);
            Method combineMethod = ReflectionHelper.method(354886505789061472L, key);
            Descriptor result;
            try {
                result = (Descriptor) combineMethod.invoke(null, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(1);
                Method failMethod = ReflectionHelper.method(352901319916689324L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public CredentialStore getStore(char high, char low, int mid) {
        try {
            long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
            CredentialStore current = (CredentialStore) ReflectionHelper.field(-1546029561715097348L, key).get(this);
            if (current == null) {
                Object[] failArgs = ReflectionHelper.args(2);
                Method failMethod = ReflectionHelper.method(-1545299376013870652L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return current;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isLoggedIn(long key) {
        try {
            Object holder = ReflectionHelper.field(-6545955828609667282L, key).get(this);
            Object[] tokenArgs = ReflectionHelper.noArgs();
            Method tokenMethod = ReflectionHelper.method(-6369534703347635862L, key);
            try {
                return (String) tokenMethod.invoke(holder, tokenArgs) != null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Descriptor getAccountInfo(long key) {
        try {
            Descriptor result = (Descriptor) ReflectionHelper.field(-3021834308235043818L, key).get(this);
            if (key > 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(3);
                Method failMethod = ReflectionHelper.method(-3021439453959600808L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateAccountInfo(@NotNull Descriptor info, long key) {
        try {
            long dataKey = key ^ 0x7c9fcdd495dL;
            int dataHigh = (int) (dataKey >>> 48);
            int dataLow = (int) (dataKey << 16 >>> 48);
            int dataMid = (int) (dataKey << 32 >>> 32);
            long saveKey = key ^ 0x4f632492c74cL;
            String[] flags = StringTable.snapshot();
            Descriptor current = info;
            if (flags == null) {
                if (current == null) {
                    Object[] failArgs = ReflectionHelper.args(4);
                    Method failMethod = ReflectionHelper.method(5408120582117251140L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ReflectionHelper.field(5407829622458892554L, key).set(this, info);
                current = info;
            }
            Object[] dataArgs = ReflectionHelper.args((char) dataHigh, (char) dataLow, dataMid, current);
            Method dataMethod = ReflectionHelper.method(5405776019429499126L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] saveArgs = ReflectionHelper.args(saveKey, data);
            Method saveMethod = ReflectionHelper.method(5405965159790183569L, key);
            try {
                saveMethod.invoke(null, saveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture fetchAccountList(long key) {
        try {
            Object[] asyncArgs = ReflectionHelper.args((Supplier<List>) () -> {
                try {
                    long lambdaKey = 107282460200358L;
                    long serviceKey = lambdaKey ^ 0x459a70dae192L;
                    long listKey = lambdaKey ^ 0x11264d77aaacL;
                    try {
                        Object[] serviceArgs = ReflectionHelper.args(serviceKey);
                        Method serviceMethod = ReflectionHelper.method(5743068240231493854L, lambdaKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] listArgs = ReflectionHelper.args(listKey);
                        Method listMethod = ReflectionHelper.method(5671019895146549781L, lambdaKey);
                        try {
                            return (List) listMethod.invoke(service, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method emptyMethod = ReflectionHelper.method(5477809649010345552L, lambdaKey);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.method(-3708179214584501054L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && future == null) {
                Object[] failArgs = ReflectionHelper.args(5);
                Method failMethod = ReflectionHelper.method(-3543863205841314408L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AuthResult refreshAccount(long key) {
        try {
            long tokenKey = key ^ 0x11a77692dbb7L;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenLow = (int) (tokenKey << 16 >>> 48);
            int tokenMid = (int) (tokenKey << 32 >>> 32);
            long resultKey = key ^ 0x32c4028fa75bL;
            Object holder = ReflectionHelper.field(-7821221526869206669L, key).get(this);
            Object[] tokenArgs = ReflectionHelper.args((char) tokenHigh, (char) tokenLow, tokenMid);
            Method tokenMethod = ReflectionHelper.method(-7907548477026051088L, key);
            String token;
            try {
                token = (String) tokenMethod.invoke(holder, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending = token;
            if (key > 0L) {
                if (token == null) {
                    Object[] emptyArgs = ReflectionHelper.args(null);
                    Method emptyMethod = ReflectionHelper.method(-7951724541346719071L, key);
                    AuthResult empty;
                    try {
                        empty = (AuthResult) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty != null) {
                        return empty;
                    }
                    Object[] failArgs = ReflectionHelper.args(6);
                    Method failMethod = ReflectionHelper.method(-7821475940575346627L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return empty;
                }
                Object[] asyncArgs = ReflectionHelper.args((Supplier<AuthResult>) () -> {
                    try {
                        long lambdaKey = 4421316841385L;
                        long accountKey = lambdaKey ^ 0x7703d8b741dfL;
                        long loadKey = lambdaKey ^ 0x2cf19ba24b06L;
                        try {
                            Object client = ReflectionHelper.field(904467998839924474L, lambdaKey).get(this);
                            Object[] accountArgs = ReflectionHelper.args(accountKey);
                            Method accountMethod = ReflectionHelper.method(904561055756105251L, lambdaKey);
                            Object account;
                            try {
                                account = accountMethod.invoke(null, accountArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] loadArgs = ReflectionHelper.args(account, token, loadKey);
                            Method loadMethod = ReflectionHelper.method(904892930801100809L, lambdaKey);
                            try {
                                return (AuthResult) loadMethod.invoke(client, loadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArgs = ReflectionHelper.args(null);
                            Method emptyMethod = ReflectionHelper.method(1034294411099587934L, lambdaKey);
                            try {
                                return (AuthResult) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method asyncMethod = ReflectionHelper.method(-7985791967973183129L, key);
                try {
                    pending = asyncMethod.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = (CompletableFuture) pending;
            Object[] resultArgs = ReflectionHelper.args(resultKey, future, (Supplier<String>) () -> null);
            Method resultMethod = ReflectionHelper.method(-7821295899909599729L, key);
            AuthResult result;
            try {
                result = (AuthResult) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(7);
                Method failMethod = ReflectionHelper.method(-7821475940575346627L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AuthResult authorize(@Nullable String hint, @NotNull AuthListener listener, long key, Map extraProperties) {
        try {
            long fallbackKey = key ^ 0x129a04324e99L;
            if (listener == null) {
                Object[] failArgs = ReflectionHelper.args(8);
                Method failMethod = ReflectionHelper.method(8842441064016243199L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] requestArgs = ReflectionHelper.args((Supplier<AuthReply>) () -> {
                try {
                    long lambdaKey = 88199684185358L;
                    long settingsKey = lambdaKey ^ 0x743f42ecf13aL;
                    long staticValueKey = lambdaKey ^ 0x2331256a1378L;
                    long firstSettingKey = lambdaKey ^ 0x2e4d87d32225L;
                    long secondSettingKey = lambdaKey ^ 0x711cd5f9be21L;
                    long thirdSettingKey = lambdaKey ^ 0x2f12681fee2dL;
                    long fourthSettingKey = lambdaKey ^ 0x72ff1ec7d2ffL;
                    long mapKey = lambdaKey ^ 0x61ad5feb8263L;
                    int mapHigh = (int) (mapKey >>> 48);
                    int mapLow = (int) (mapKey << 16 >>> 48);
                    int mapMid = (int) (mapKey << 32 >>> 32);
                    long requestKey = lambdaKey ^ 0x45c0dd887fd9L;
                    int requestHigh = (int) (requestKey >>> 48);
                    int requestLow = (int) (requestKey << 16 >>> 48);
                    int requestMid = (int) (requestKey << 32 >>> 32);
                    long startKey = lambdaKey ^ 0x40fca450d5e4L;
                    long errorKey = lambdaKey ^ 0x41dc39463769L;
                    long replyKey = lambdaKey ^ 0x42bbab057917L;
                    int replyHigh = (int) (replyKey >>> 48);
                    int replyLow = (int) (replyKey << 16 >>> 48);
                    int replyMid = (int) (replyKey << 32 >>> 32);
                    try {
                        Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                        Method settingsMethod = ReflectionHelper.method(6853154304822698102L, lambdaKey);
                        ServiceSettings settings;
                        try {
                            settings = (ServiceSettings) settingsMethod.invoke(null, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionHelper.field(6785241185889989725L, lambdaKey).get(this);
                        Object[] staticValueArgs = ReflectionHelper.args(staticValueKey);
                        Method staticValueMethod = ReflectionHelper.method(6785501106570257540L, lambdaKey);
                        Object staticValue;
                        try {
                            staticValue = staticValueMethod.invoke(null, staticValueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstSettingArgs = ReflectionHelper.args(firstSettingKey);
                        Method firstSettingMethod = ReflectionHelper.method(6785388741032140820L, lambdaKey);
                        Object firstSetting;
                        try {
                            firstSetting = firstSettingMethod.invoke(settings, firstSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondSettingArgs = ReflectionHelper.args(secondSettingKey);
                        Method secondSettingMethod = ReflectionHelper.method(6853076004313316739L, lambdaKey);
                        Object secondSetting;
                        try {
                            secondSetting = secondSettingMethod.invoke(settings, secondSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        char marker = (char) requestHigh;
                        Object[] thirdSettingArgs = ReflectionHelper.args(thirdSettingKey);
                        Method thirdSettingMethod = ReflectionHelper.method(6785652524564117306L, lambdaKey);
                        Object thirdSetting;
                        try {
                            thirdSetting = thirdSettingMethod.invoke(settings, thirdSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthSettingArgs = ReflectionHelper.args(fourthSettingKey);
                        Method fourthSettingMethod = ReflectionHelper.method(6785531930592075130L, lambdaKey);
                        Object fourthSetting;
                        try {
                            fourthSetting = fourthSettingMethod.invoke(settings, fourthSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<AuthResponse>) this::handleResponse;
                        Object[] propertyArgs = ReflectionHelper.args((char) mapHigh, (char) mapLow, mapMid, extraProperties);
                        Method propertyMethod = ReflectionHelper.method(6785745120671035647L, lambdaKey);
                        Object mergedProperties;
                        try {
                            mergedProperties = propertyMethod.invoke(this, propertyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] replyArgs = ReflectionHelper.args(staticValue, firstSetting, marker, secondSetting, thirdSetting, true, fourthSetting, hint, consumer, listener, (char) requestLow, mergedProperties, requestMid);
                        Method replyMethod = ReflectionHelper.method(6785712603677646781L, lambdaKey);
                        AuthReply reply;
                        try {
                            reply = (AuthReply) replyMethod.invoke(client, replyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionHelper.args(startKey);
                        Method startMethod = ReflectionHelper.method(6784694099259774700L, lambdaKey);
                        try {
                            startMethod.invoke(reply, startArgs);
                            return reply;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
                        Method errorMethod = ReflectionHelper.method(6785336498750995681L, lambdaKey);
                        AuthOutcome outcome;
                        try {
                            outcome = (AuthOutcome) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new AuthReply<>(outcome, (char) replyHigh, (char) replyLow, replyMid, null);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method requestMethod = ReflectionHelper.method(8714153954037438629L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) requestMethod.invoke(null, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] guardArgs = ReflectionHelper.args(fallbackKey, future, (Supplier<AuthOutcome>) AuthOutcome::fallback);
            Method guardMethod = ReflectionHelper.method(8842550203498538957L, key);
            Object guarded;
            try {
                guarded = guardMethod.invoke(null, guardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args(guarded, (Function<AuthOutcome, AuthOutcome>) outcome -> {
                try {
                    long lambdaKey = 58326511284658L;
                    Object[] mapperArgs = ReflectionHelper.args((Function<AuthResponse, Descriptor>) response -> {
                        try {
                            long innerKey = 34398734567738L;
                            long descriptorKey = innerKey ^ 0xc01419cc68bL;
                            int descriptorHigh = (int) (descriptorKey >>> 48);
                            int descriptorLow = (int) (descriptorKey << 16 >>> 48);
                            int descriptorMid = (int) (descriptorKey << 32 >>> 32);
                            String[] flags = StringTable.snapshot();
                            if (flags == null && response == null) {
                                return null;
                            }
                            Object[] descriptorArgs = ReflectionHelper.args((char) descriptorHigh, (char) descriptorLow, descriptorMid);
                            Method descriptorMethod = ReflectionHelper.method(-3884864027472529488L, innerKey);
                            try {
                                return (Descriptor) descriptorMethod.invoke(response, descriptorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, lambdaKey ^ 0xfdd0b2a9022L);
                    Method mapperMethod = ReflectionHelper.method(8084638221023450757L, lambdaKey);
                    try {
                        return (AuthOutcome) mapperMethod.invoke(outcome, mapperArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = ReflectionHelper.method(8713082478752298576L, key);
            AuthResult result;
            try {
                result = (AuthResult) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(9);
                Method failMethod = ReflectionHelper.method(8842441064016243199L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AuthResult authorizeAndResolve(@Nullable long key, @Nullable @NotNull String hint, @NotNull AuthListener listener, Map extraProperties) {
        try {
            long guardKey = key ^ 0x5ea67d6ddd3fL;
            if (listener == null) {
                Object[] failArgs = ReflectionHelper.args(10);
                Method failMethod = ReflectionHelper.method(1691858828941689907L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] requestArgs = ReflectionHelper.args((Supplier<AuthReply>) () -> {
                try {
                    long lambdaKey = 84043115228121L;
                    long settingsKey = lambdaKey ^ 0x68670433c7edL;
                    long staticValueKey = lambdaKey ^ 0x3f6963b525afL;
                    long firstSettingKey = lambdaKey ^ 0x3215c10c14f2L;
                    long secondSettingKey = lambdaKey ^ 0x6d44932688f6L;
                    long thirdSettingKey = lambdaKey ^ 0x334a2ec0d8faL;
                    long fourthSettingKey = lambdaKey ^ 0x6ea75818e428L;
                    long mapKey = lambdaKey ^ 0x7df51934b4b4L;
                    int mapHigh = (int) (mapKey >>> 48);
                    int mapLow = (int) (mapKey << 16 >>> 48);
                    int mapMid = (int) (mapKey << 32 >>> 32);
                    long requestKey = lambdaKey ^ 0x59989b57490eL;
                    int requestHigh = (int) (requestKey >>> 48);
                    int requestLow = (int) (requestKey << 16 >>> 48);
                    int requestMid = (int) (requestKey << 32 >>> 32);
                    long resolveKey = lambdaKey ^ 0x38331a4c6a75L;
                    long errorKey = lambdaKey ^ 0x5d847f9901beL;
                    long replyKey = lambdaKey ^ 0x5ee3edda4fc0L;
                    int replyHigh = (int) (replyKey >>> 48);
                    int replyLow = (int) (replyKey << 16 >>> 48);
                    int replyMid = (int) (replyKey << 32 >>> 32);
                    try {
                        Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                        Method settingsMethod = ReflectionHelper.method(7623564887192131233L, lambdaKey);
                        ServiceSettings settings;
                        try {
                            settings = (ServiceSettings) settingsMethod.invoke(null, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionHelper.field(7565230097247863434L, lambdaKey).get(this);
                        Object[] staticValueArgs = ReflectionHelper.args(staticValueKey);
                        Method staticValueMethod = ReflectionHelper.method(7565463629659427411L, lambdaKey);
                        Object staticValue;
                        try {
                            staticValue = staticValueMethod.invoke(null, staticValueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstSettingArgs = ReflectionHelper.args(firstSettingKey);
                        Method firstSettingMethod = ReflectionHelper.method(7565369268489475779L, lambdaKey);
                        Object firstSetting;
                        try {
                            firstSetting = firstSettingMethod.invoke(settings, firstSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondSettingArgs = ReflectionHelper.args(secondSettingKey);
                        Method secondSettingMethod = ReflectionHelper.method(7623494697524530004L, lambdaKey);
                        Object secondSetting;
                        try {
                            secondSetting = secondSettingMethod.invoke(settings, secondSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        char marker = (char) requestHigh;
                        Object[] thirdSettingArgs = ReflectionHelper.args(thirdSettingKey);
                        Method thirdSettingMethod = ReflectionHelper.method(7565035121615520237L, lambdaKey);
                        Object thirdSetting;
                        try {
                            thirdSetting = thirdSettingMethod.invoke(settings, thirdSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthSettingArgs = ReflectionHelper.args(fourthSettingKey);
                        Method fourthSettingMethod = ReflectionHelper.method(7564940228752698285L, lambdaKey);
                        Object fourthSetting;
                        try {
                            fourthSetting = fourthSettingMethod.invoke(settings, fourthSettingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<AuthResponse>) this::handleResponse;
                        Object[] propertyArgs = ReflectionHelper.args((char) mapHigh, (char) mapLow, mapMid, extraProperties);
                        Method propertyMethod = ReflectionHelper.method(7565153902055704104L, lambdaKey);
                        Object mergedProperties;
                        try {
                            mergedProperties = propertyMethod.invoke(this, propertyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] replyArgs = ReflectionHelper.args(staticValue, firstSetting, marker, secondSetting, thirdSetting, false, fourthSetting, hint, consumer, listener, (char) requestLow, mergedProperties, requestMid);
                        Method replyMethod = ReflectionHelper.method(7565112726499354986L, lambdaKey);
                        Object request;
                        try {
                            request = replyMethod.invoke(client, replyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveArgs = ReflectionHelper.args((Function<AuthResponse, Descriptor>) response -> {
                            try {
                                long innerKey = 38505185885082L;
                                long descriptorKey = innerKey ^ 0x304d7a2b342bL;
                                int descriptorHigh = (int) (descriptorKey >>> 48);
                                int descriptorLow = (int) (descriptorKey << 16 >>> 48);
                                int descriptorMid = (int) (descriptorKey << 32 >>> 32);
                                String[] flags = StringTable.snapshot();
                                if (flags == null && response == null) {
                                    return null;
                                }
                                Object[] descriptorArgs = ReflectionHelper.args((char) descriptorHigh, (char) descriptorLow, descriptorMid);
                                Method descriptorMethod = ReflectionHelper.method(4086467952964633872L, innerKey);
                                try {
                                    return (Descriptor) descriptorMethod.invoke(response, descriptorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, resolveKey);
                        Method resolveMethod = ReflectionHelper.method(7565857069792790722L, lambdaKey);
                        try {
                            return (AuthReply) resolveMethod.invoke(request, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
                        Method errorMethod = ReflectionHelper.method(7565281839805663798L, lambdaKey);
                        AuthOutcome outcome;
                        try {
                            outcome = (AuthOutcome) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new AuthReply<>(outcome, (char) replyHigh, (char) replyLow, replyMid, null);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method requestMethod = ReflectionHelper.method(1523058017096562025L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) requestMethod.invoke(null, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] guardArgs = ReflectionHelper.args(future, guardKey, (Supplier<AuthReply>) () -> {
                try {
                    long lambdaKey = 119667814418798L;
                    long replyKey = lambdaKey ^ 0x7e5a684ced77L;
                    int replyHigh = (int) (replyKey >>> 48);
                    int replyLow = (int) (replyKey << 16 >>> 48);
                    int replyMid = (int) (replyKey << 32 >>> 32);
                    Object[] fallbackArgs = ReflectionHelper.noArgs();
                    Method fallbackMethod = ReflectionHelper.method(-3872194048408328637L, lambdaKey);
                    AuthOutcome outcome;
                    try {
                        outcome = (AuthOutcome) fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new AuthReply<>(outcome, (char) replyHigh, (char) replyLow, replyMid, null);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method guardMethod = ReflectionHelper.method(1523861290597180340L, key);
            AuthResult result;
            try {
                result = (AuthResult) guardMethod.invoke(null, guardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(11);
                Method failMethod = ReflectionHelper.method(1691858828941689907L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void handleResponse(AuthResponse response) {
        try {
            long baseKey = 60818500263933L;
            long infoKey = baseKey ^ 0x24183cdc904cL;
            int infoHigh = (int) (infoKey >>> 48);
            int infoLow = (int) (infoKey << 16 >>> 48);
            int infoMid = (int) (infoKey << 32 >>> 32);
            long storeKey = baseKey ^ 0x4a6990522739L;
            int storeHigh = (int) (storeKey >>> 48);
            int storeLow = (int) (storeKey << 16 >>> 48);
            int storeMid = (int) (storeKey << 32 >>> 32);
            if (response != null) {
                Object[] infoArgs = ReflectionHelper.args((char) infoHigh, (char) infoLow, infoMid);
                Method infoMethod = ReflectionHelper.method(-7146904030192721545L, baseKey);
                Object info;
                try {
                    info = infoMethod.invoke(response, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] storeArgs = ReflectionHelper.args(info, (char) storeHigh, (char) storeLow, storeMid);
                Method storeMethod = ReflectionHelper.method(-7146854567011843686L, baseKey);
                try {
                    storeMethod.invoke(this, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void storeAccountInfo(Descriptor info, char high, char low, int mid) {
        try {
            long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
            long updateKey = key ^ 0x30cb7ce6f0ebL;
            long secondFieldKey = key ^ 0x671a863d8c5eL;
            int secondFieldHigh = (int) (secondFieldKey >>> 48);
            int secondFieldLow = (int) (secondFieldKey << 16 >>> 48);
            int secondFieldMid = (int) (secondFieldKey << 32 >>> 32);
            long thirdFieldKey = key ^ 0x297a7359f325L;
            int thirdFieldHigh = (int) (thirdFieldKey >>> 48);
            int thirdFieldLow = (int) (thirdFieldKey << 16 >>> 48);
            int thirdFieldMid = (int) (thirdFieldKey << 32 >>> 32);
            long prefsKey = key ^ 0x7a2738a38946L;
            long checkKey = key ^ 0x3ef7dc4122ceL;
            long handleKey = key ^ 0x4dceecac0bb9L;
            long notifyKey = key ^ 0x3c0ddb3f2da0L;
            String[] flags = StringTable.snapshot();
            Descriptor current = info;
            if (flags == null) {
                if (current == null) {
                    return;
                }
                Object[] updateArgs = ReflectionHelper.args(info, updateKey);
                Method updateMethod = ReflectionHelper.method(-4907999682856755927L, key);
                try {
                    updateMethod.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                current = info;
            }
            Object[] idArgs = ReflectionHelper.noArgs();
            Method idMethod = ReflectionHelper.method(-5092020194482849883L, key);
            Object id;
            try {
                id = idMethod.invoke(current, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFieldArgs = ReflectionHelper.args((char) secondFieldHigh, (char) secondFieldLow, secondFieldMid);
            Method secondFieldMethod = ReflectionHelper.method(-4984832574648312210L, key);
            Object secondField;
            try {
                secondField = secondFieldMethod.invoke(info, secondFieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdFieldArgs = ReflectionHelper.args((char) thirdFieldHigh, (char) thirdFieldLow, thirdFieldMid);
            Method thirdFieldMethod = ReflectionHelper.method(-4985337094925356190L, key);
            Object thirdField;
            try {
                thirdField = thirdFieldMethod.invoke(info, thirdFieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefsArgs = ReflectionHelper.args(prefsKey, id, secondField, thirdField);
            Method prefsMethod = ReflectionHelper.method(-4908042695487016553L, key);
            try {
                prefsMethod.invoke(null, prefsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(-4907825194968369149L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] handleArgs = ReflectionHelper.args(handleKey);
                Method handleMethod = ReflectionHelper.method(-5098567964294493536L, key);
                ApplicationHandle handle;
                try {
                    handle = (ApplicationHandle) handleMethod.invoke(null, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null && handle == null) {
                    return;
                }
                Object[] notifyArgs = ReflectionHelper.args(notifyKey);
                Method notifyMethod = ReflectionHelper.method(-5083018377161211975L, key);
                try {
                    notifyMethod.invoke(handle, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void clearStoredPrefs(long key) {
        try {
            long tokenKey = key ^ 0xa1f3d3a173eL;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenLow = (int) (tokenKey << 16 >>> 48);
            int tokenMid = (int) (tokenKey << 32 >>> 32);
            long resetKey = key ^ 0x13ae328514f0L;
            long firstPrefKey = key ^ 0x2a345bc2ba23L;
            int firstPrefHigh = (int) (firstPrefKey >>> 48);
            int firstPrefLow = (int) (firstPrefKey << 16 >>> 48);
            int firstPrefMid = (int) (firstPrefKey << 32 >>> 32);
            long secondPrefKey = key ^ 0x53de0f9c1b49L;
            long thirdPrefKey = key ^ 0x3ba5fae6eb46L;
            long releaseKey = key ^ 0x7569efeb5689L;
            Object holder = ReflectionHelper.field(6916521660090308090L, key).get(this);
            Object[] tokenArgs = ReflectionHelper.args((char) tokenHigh, (char) tokenLow, tokenMid);
            Method tokenMethod = ReflectionHelper.method(6830734911537059705L, key);
            String token;
            try {
                token = (String) tokenMethod.invoke(holder, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(6915256338707006723L, key).get(null), resetKey);
            Method resetMethod = ReflectionHelper.method(6915395079715961138L, key);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPrefArgs = ReflectionHelper.args((char) firstPrefHigh, (char) firstPrefLow, firstPrefMid);
            Method firstPrefMethod = ReflectionHelper.method(6914773588756602078L, key);
            String firstPref;
            try {
                firstPref = (String) firstPrefMethod.invoke(null, firstPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstPref);
            Object[] secondPrefArgs = ReflectionHelper.args(secondPrefKey);
            Method secondPrefMethod = ReflectionHelper.method(6914958830246000931L, key);
            String secondPref;
            try {
                secondPref = (String) secondPrefMethod.invoke(null, secondPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondPref);
            Object[] thirdPrefArgs = ReflectionHelper.args(thirdPrefKey);
            Method thirdPrefMethod = ReflectionHelper.method(6914901653733686770L, key);
            String thirdPref;
            try {
                thirdPref = (String) thirdPrefMethod.invoke(null, thirdPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdPref);
            Object target = ReflectionHelper.field(6916133212823598476L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.args(releaseKey, token);
            Method releaseMethod = ReflectionHelper.method(6914564169917300336L, key);
            try {
                releaseMethod.invoke(target, releaseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredToken(long key) {
        try {
            long nameKey = key ^ 0x715b9d1a15aaL;
            long valueKey = key ^ 0xe31aa67b3cL;
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(5842854194402654144L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(Prefs.get(name, null), valueKey);
            Method valueMethod = ReflectionHelper.method(5841406427347724988L, key);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredEmail(long key) {
        try {
            long nameKey = key ^ 0x2d0acaf116d0L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameLow = (int) (nameKey << 16 >>> 48);
            int nameMid = (int) (nameKey << 32 >>> 32);
            long valueKey = key ^ 0x25581913d92cL;
            Object[] nameArgs = ReflectionHelper.args((char) nameHigh, (char) nameLow, nameMid);
            Method nameMethod = ReflectionHelper.method(-935285478857068499L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(Prefs.get(name, null), valueKey);
            Method valueMethod = ReflectionHelper.method(-936469956281038676L, key);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredId(long key) {
        try {
            long nameKey = key ^ 0x28ba90033acfL;
            long valueKey = key ^ 0x3179e2c5a456L;
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(-8178614482941285253L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(Prefs.get(name, null), valueKey);
            Method valueMethod = ReflectionHelper.method(-8179968862534666794L, key);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void putPrefPair(long key, String idValue, String tokenValue, String emailValue) {
        try {
            long idNameKey = key ^ 0x73762d02d77eL;
            int idNameHigh = (int) (idNameKey >>> 48);
            int idNameLow = (int) (idNameKey << 16 >>> 48);
            int idNameMid = (int) (idNameKey << 32 >>> 32);
            long encodeKey = key ^ 0x3351c2e7ce6eL;
            long tokenNameKey = key ^ 0xa9c795c7614L;
            long emailNameKey = key ^ 0x62e78c26861bL;
            String[] flags = StringTable.snapshot();
            Object[] idNameArgs = ReflectionHelper.args((char) idNameHigh, (char) idNameLow, idNameMid);
            Method idNameMethod = ReflectionHelper.method(3651131439284973955L, key);
            String idName;
            try {
                idName = (String) idNameMethod.invoke(null, idNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodedIdArgs = ReflectionHelper.args(encodeKey, idValue);
            Method encodedIdMethod = ReflectionHelper.method(3652109071345295249L, key);
            String encodedId;
            try {
                encodedId = (String) encodedIdMethod.invoke(null, encodedIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(idName, encodedId);
            String pending = tokenValue;
            if (key >= 0L && flags == null) {
                if (tokenValue != null) {
                    Object[] tokenNameArgs = ReflectionHelper.args(tokenNameKey);
                    Method tokenNameMethod = ReflectionHelper.method(3651160534142882942L, key);
                    String tokenName;
                    try {
                        tokenName = (String) tokenNameMethod.invoke(null, tokenNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] encodedTokenArgs = ReflectionHelper.args(encodeKey, tokenValue);
                    Method encodedTokenMethod = ReflectionHelper.method(3652109071345295249L, key);
                    String encodedToken;
                    try {
                        encodedToken = (String) encodedTokenMethod.invoke(null, encodedTokenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(tokenName, encodedToken);
                }
                pending = emailValue;
            }
            if (flags == null) {
                if (pending != null) {
                    Object[] emailNameArgs = ReflectionHelper.args(emailNameKey);
                    Method emailNameMethod = ReflectionHelper.method(3651279278744457391L, key);
                    String emailName;
                    try {
                        emailName = (String) emailNameMethod.invoke(null, emailNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] encodedEmailArgs = ReflectionHelper.args(encodeKey, emailValue);
                    Method encodedEmailMethod = ReflectionHelper.method(3652109071345295249L, key);
                    String encodedEmail;
                    try {
                        encodedEmail = (String) encodedEmailMethod.invoke(null, encodedEmailArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(emailName, encodedEmail);
                    return;
                }
                Object[] emailNameArgs = ReflectionHelper.args(emailNameKey);
                Method emailNameMethod = ReflectionHelper.method(3651279278744457391L, key);
                try {
                    pending = (String) emailNameMethod.invoke(null, emailNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Prefs.remove(pending);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeName(char high, char low, int mid) {
        return decodeString(320204010 + (char) -31471, -320204010 + -(char) -32615,
                (int) ((long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32));
    }

    private static String decodeTag(long key) {
        return decodeString(1196013750 - (char) -6106, -1196013750 - -(char) -6148, (int) key);
    }

    private static String decodeKey(long key) {
        return decodeString(-1305326130 - 11574, 1305326130 + 19750, (int) key);
    }

    private static String xorString(long key, String value) {
        try {
            long xorKey = key ^ 0x150324e28b5fL;
            String[] flags = StringTable.snapshot();
            if (flags != null) {
                return value;
            }
            if (value == null) {
                return null;
            }
            Object[] codecArgs = ReflectionHelper.noArgs();
            Method codecMethod = ReflectionHelper.method(-232921555635378515L, key);
            Object codec;
            try {
                codec = codecMethod.invoke(null, codecArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] maskArgs = ReflectionHelper.args(value.getBytes((Charset) ReflectionHelper.field(-229817905973076152L, key).get(null)), xorKey);
            Method maskMethod = ReflectionHelper.method(-229712573309623498L, key);
            byte[] masked;
            try {
                masked = (byte[]) maskMethod.invoke(null, maskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] transformArgs = ReflectionHelper.args(masked);
            Method transformMethod = ReflectionHelper.method(-233047600625399101L, key);
            byte[] transformed;
            try {
                transformed = (byte[]) transformMethod.invoke(codec, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(transformed, (Charset) ReflectionHelper.field(-229817905973076152L, key).get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static String encryptString(String value, long key) {
        try {
            long xorKey = key ^ 0x5d7618e55db3L;
            if (value != null) {
                Object[] codecArgs = ReflectionHelper.noArgs();
                Method codecMethod = ReflectionHelper.method(2912995202610534159L, key);
                Object codec;
                try {
                    codec = codecMethod.invoke(null, codecArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] transformArgs = ReflectionHelper.args(value.getBytes((Charset) ReflectionHelper.field(3036496661853800868L, key).get(null)));
                Method transformMethod = ReflectionHelper.method(2913145805343056541L, key);
                byte[] transformed;
                try {
                    transformed = (byte[]) transformMethod.invoke(codec, transformArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] maskArgs = ReflectionHelper.args(transformed, xorKey);
                Method maskMethod = ReflectionHelper.method(3036461702229505498L, key);
                byte[] masked;
                try {
                    masked = (byte[]) maskMethod.invoke(null, maskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(masked, (Charset) ReflectionHelper.field(3036496661853800868L, key).get(null));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] xorBytes(byte[] data, long key) {
        try {
            byte[] mask = (byte[]) ReflectionHelper.field(8619338564923348371L, key).get(null);
            for (int index = 0; index < data.length; index++) {
                if (key < 0L) {
                    return data;
                }
                data[index] ^= mask[index % mask.length];
            }
            return data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Map resolveMap(char high, char low, int mid, Map custom) {
        try {
            long key = (long) high << 48 | (long) low << 48 >>> 16 | (long) mid << 32 >>> 32;
            String[] flags = StringTable.snapshot();
            Map result = custom;
            if (flags == null) {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(-2409961758135778495L, key);
                boolean empty;
                try {
                    empty = (Boolean) emptyMethod.invoke(custom, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!empty) {
                    HashMap copy = new HashMap<>(custom);
                    Object[] putAllArgs = ReflectionHelper.args(ReflectionHelper.field(-2572818711623356846L, key).get(this));
                    Method putAllMethod = ReflectionHelper.method(-2572737388063891138L, key);
                    try {
                        putAllMethod.invoke(copy, putAllArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionHelper.args(copy);
                    Method wrapMethod = ReflectionHelper.method(-2507306113528245184L, key);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (high >= '\0' && wrapped == null) {
                        Object[] failArgs = ReflectionHelper.args(13);
                        Method failMethod = ReflectionHelper.method(-2571558220379304186L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return wrapped;
                }
                result = (Map) ReflectionHelper.field(-2572818711623356846L, key).get(this);
            }
            if (high >= '\0' && result == null) {
                Object[] failArgs = ReflectionHelper.args(12);
                Method failMethod = ReflectionHelper.method(-2571558220379304186L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormattedError(final int code) {
        final long key = 87252179152848L;
        String message;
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
            case 13: {
                message = decodeString(81525540 - (char) -32174, 81525540 - (char) -14294, (int) key);
                break;
            }
            default: {
                message = decodeString(81525540 - (char) -32175, 81525540 - (char) -5589, (int) key);
            }
        }

        Object[] args;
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
            case 13: {
                args = new Object[2];
                break;
            }
            default: {
                args = new Object[3];
            }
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
            case 13: {
                args[0] = decodeString(81525540 - (char) -32184, -81525540 - -(char) -3433, (int) key);
                break;
            }
            case 4: {
                args[0] = decodeString(81525540 - (char) -32187, -81525540 - -(char) -3393, (int) key);
                break;
            }
            case 8:
            case 10: {
                args[0] = decodeString(81525540 - (char) -32186, 81525540 - (char) -13930, (int) key);
                break;
            }
            default: {
                args[0] = decodeString(81525540 - (char) -32185, 81525540 - (char) -14340, (int) key);
            }
        }

        switch (code) {
            case 1: {
                args[1] = decodeString(81525540 - (char) -32180, 81525540 - (char) -31984, (int) key);
                break;
            }
            case 2: {
                args[1] = decodeString(81525540 - (char) -32183, -81525540 - -(char) -1687, (int) key);
                break;
            }
            case 3: {
                args[1] = decodeString(81525540 - (char) -32182, 81525540 - (char) -25250, (int) key);
                break;
            }
            case 5: {
                args[1] = decodeString(81525540 - (char) -32161, 81525540 - (char) -26323, (int) key);
                break;
            }
            case 6:
            case 7: {
                args[1] = decodeString(81525540 - (char) -32160, -81525540 - -(char) -22221, (int) key);
                break;
            }
            case 9: {
                args[1] = decodeString(81525540 - (char) -32163, 81525540 - (char) -15359, (int) key);
                break;
            }
            case 11: {
                args[1] = decodeString(81525540 - (char) -32162, 81525540 - (char) -17551, (int) key);
                break;
            }
            case 12:
            case 13: {
                args[1] = decodeString(81525540 - (char) -32157, -81525540 - -(char) -4204, (int) key);
                break;
            }
            default: {
                args[1] = decodeString(81525540 - (char) -32181, -81525540 - -(char) -10102, (int) key);
            }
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
            case 13: {
                break;
            }
            case 4: {
                args[2] = decodeString(81525540 - (char) -32159, -81525540 - -(char) -28996, (int) key);
                break;
            }
            case 8: {
                args[2] = decodeString(81525540 - (char) -32158, -81525540 - -(char) -10520, (int) key);
                break;
            }
            case 10: {
                args[2] = decodeString(81525540 - (char) -32169, 81525540 - (char) -7363, (int) key);
                break;
            }
            default: {
                args[2] = decodeString(81525540 - (char) -32156, 81525540 - (char) -11990, (int) key);
            }
        }

        String textMessage = String.format(message, args);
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
            case 13: {
                throw new IllegalStateException(textMessage);
            }
            default: {
                throw new IllegalArgumentException(textMessage);
            }
        }
    }

    private static IllegalArgumentException unwrapException(IllegalArgumentException exception) {
        return exception;
    }

    // Decrypts the table entry selected by the seeds and caches the result.
    private static String decodeString(int slotSeed, int maskSeed, int key) {
        int slot = (slotSeed ^ key ^ 0xffff9705) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int xorValue0;
            switch (chars[0] & 255) {
                case 0:
                    xorValue0 = 100;
                    break;
                case 1:
                    xorValue0 = 159;
                    break;
                case 2:
                    xorValue0 = 0;
                    break;
                case 3:
                    xorValue0 = 124;
                    break;
                case 4:
                    xorValue0 = 160;
                    break;
                case 5:
                    xorValue0 = 255;
                    break;
                case 6:
                    xorValue0 = 194;
                    break;
                case 7:
                    xorValue0 = 219;
                    break;
                case 8:
                    xorValue0 = 211;
                    break;
                case 9:
                    xorValue0 = 23;
                    break;
                case 10:
                    xorValue0 = 155;
                    break;
                case 11:
                    xorValue0 = 70;
                    break;
                case 12:
                    xorValue0 = 166;
                    break;
                case 13:
                    xorValue0 = 145;
                    break;
                case 14:
                    xorValue0 = 193;
                    break;
                case 15:
                    xorValue0 = 218;
                    break;
                case 16:
                    xorValue0 = 68;
                    break;
                case 17:
                    xorValue0 = 116;
                    break;
                case 18:
                    xorValue0 = 41;
                    break;
                case 19:
                    xorValue0 = 112;
                    break;
                case 20:
                    xorValue0 = 173;
                    break;
                case 21:
                    xorValue0 = 188;
                    break;
                case 22:
                    xorValue0 = 182;
                    break;
                case 23:
                    xorValue0 = 203;
                    break;
                case 24:
                    xorValue0 = 248;
                    break;
                case 25:
                    xorValue0 = 53;
                    break;
                case 26:
                    xorValue0 = 138;
                    break;
                case 27:
                    xorValue0 = 161;
                    break;
                case 28:
                    xorValue0 = 245;
                    break;
                case 29:
                    xorValue0 = 114;
                    break;
                case 30:
                    xorValue0 = 236;
                    break;
                case 31:
                    xorValue0 = 98;
                    break;
                case 32:
                    xorValue0 = 93;
                    break;
                case 33:
                    xorValue0 = 25;
                    break;
                case 34:
                    xorValue0 = 209;
                    break;
                case 35:
                    xorValue0 = 234;
                    break;
                case 36:
                    xorValue0 = 250;
                    break;
                case 37:
                    xorValue0 = 101;
                    break;
                case 38:
                    xorValue0 = 198;
                    break;
                case 39:
                    xorValue0 = 144;
                    break;
                case 40:
                    xorValue0 = 48;
                    break;
                case 41:
                    xorValue0 = 21;
                    break;
                case 42:
                    xorValue0 = 69;
                    break;
                case 43:
                    xorValue0 = 147;
                    break;
                case 44:
                    xorValue0 = 139;
                    break;
                case 45:
                    xorValue0 = 37;
                    break;
                case 46:
                    xorValue0 = 44;
                    break;
                case 47:
                    xorValue0 = 85;
                    break;
                case 48:
                    xorValue0 = 31;
                    break;
                case 49:
                    xorValue0 = 233;
                    break;
                case 50:
                    xorValue0 = 150;
                    break;
                case 51:
                    xorValue0 = 196;
                    break;
                case 52:
                    xorValue0 = 247;
                    break;
                case 53:
                    xorValue0 = 239;
                    break;
                case 54:
                    xorValue0 = 243;
                    break;
                case 55:
                    xorValue0 = 111;
                    break;
                case 56:
                    xorValue0 = 249;
                    break;
                case 57:
                    xorValue0 = 228;
                    break;
                case 58:
                    xorValue0 = 76;
                    break;
                case 59:
                    xorValue0 = 95;
                    break;
                case 60:
                    xorValue0 = 75;
                    break;
                case 61:
                    xorValue0 = 157;
                    break;
                case 62:
                    xorValue0 = 192;
                    break;
                case 63:
                    xorValue0 = 171;
                    break;
                case 64:
                    xorValue0 = 16;
                    break;
                case 65:
                    xorValue0 = 4;
                    break;
                case 66:
                    xorValue0 = 122;
                    break;
                case 67:
                    xorValue0 = 72;
                    break;
                case 68:
                    xorValue0 = 58;
                    break;
                case 69:
                    xorValue0 = 77;
                    break;
                case 70:
                    xorValue0 = 71;
                    break;
                case 71:
                    xorValue0 = 146;
                    break;
                case 72:
                    xorValue0 = 217;
                    break;
                case 73:
                    xorValue0 = 47;
                    break;
                case 74:
                    xorValue0 = 195;
                    break;
                case 75:
                    xorValue0 = 149;
                    break;
                case 76:
                    xorValue0 = 106;
                    break;
                case 77:
                    xorValue0 = 19;
                    break;
                case 78:
                    xorValue0 = 230;
                    break;
                case 79:
                    xorValue0 = 14;
                    break;
                case 80:
                    xorValue0 = 9;
                    break;
                case 81:
                    xorValue0 = 78;
                    break;
                case 82:
                    xorValue0 = 213;
                    break;
                case 83:
                    xorValue0 = 27;
                    break;
                case 84:
                    xorValue0 = 99;
                    break;
                case 85:
                    xorValue0 = 107;
                    break;
                case 86:
                    xorValue0 = 67;
                    break;
                case 87:
                    xorValue0 = 131;
                    break;
                case 88:
                    xorValue0 = 186;
                    break;
                case 89:
                    xorValue0 = 54;
                    break;
                case 90:
                    xorValue0 = 172;
                    break;
                case 91:
                    xorValue0 = 12;
                    break;
                case 92:
                    xorValue0 = 13;
                    break;
                case 93:
                    xorValue0 = 191;
                    break;
                case 94:
                    xorValue0 = 140;
                    break;
                case 95:
                    xorValue0 = 220;
                    break;
                case 96:
                    xorValue0 = 74;
                    break;
                case 97:
                    xorValue0 = 142;
                    break;
                case 98:
                    xorValue0 = 105;
                    break;
                case 99:
                    xorValue0 = 158;
                    break;
                case 100:
                    xorValue0 = 208;
                    break;
                case 101:
                    xorValue0 = 33;
                    break;
                case 102:
                    xorValue0 = 7;
                    break;
                case 103:
                    xorValue0 = 113;
                    break;
                case 104:
                    xorValue0 = 252;
                    break;
                case 105:
                    xorValue0 = 175;
                    break;
                case 106:
                    xorValue0 = 115;
                    break;
                case 107:
                    xorValue0 = 222;
                    break;
                case 108:
                    xorValue0 = 88;
                    break;
                case 109:
                    xorValue0 = 225;
                    break;
                case 110:
                    xorValue0 = 50;
                    break;
                case 111:
                    xorValue0 = 43;
                    break;
                case 112:
                    xorValue0 = 20;
                    break;
                case 113:
                    xorValue0 = 79;
                    break;
                case 114:
                    xorValue0 = 52;
                    break;
                case 115:
                    xorValue0 = 80;
                    break;
                case 116:
                    xorValue0 = 129;
                    break;
                case 117:
                    xorValue0 = 152;
                    break;
                case 118:
                    xorValue0 = 204;
                    break;
                case 119:
                    xorValue0 = 2;
                    break;
                case 120:
                    xorValue0 = 61;
                    break;
                case 121:
                    xorValue0 = 151;
                    break;
                case 122:
                    xorValue0 = 137;
                    break;
                case 123:
                    xorValue0 = 90;
                    break;
                case 124:
                    xorValue0 = 46;
                    break;
                case 125:
                    xorValue0 = 179;
                    break;
                case 126:
                    xorValue0 = 189;
                    break;
                case 127:
                    xorValue0 = 205;
                    break;
                case 128:
                    xorValue0 = 154;
                    break;
                case 129:
                    xorValue0 = 96;
                    break;
                case 130:
                    xorValue0 = 40;
                    break;
                case 131:
                    xorValue0 = 197;
                    break;
                case 132:
                    xorValue0 = 136;
                    break;
                case 133:
                    xorValue0 = 246;
                    break;
                case 134:
                    xorValue0 = 232;
                    break;
                case 135:
                    xorValue0 = 97;
                    break;
                case 136:
                    xorValue0 = 39;
                    break;
                case 137:
                    xorValue0 = 66;
                    break;
                case 138:
                    xorValue0 = 94;
                    break;
                case 139:
                    xorValue0 = 240;
                    break;
                case 140:
                    xorValue0 = 108;
                    break;
                case 141:
                    xorValue0 = 156;
                    break;
                case 142:
                    xorValue0 = 126;
                    break;
                case 143:
                    xorValue0 = 235;
                    break;
                case 144:
                    xorValue0 = 237;
                    break;
                case 145:
                    xorValue0 = 125;
                    break;
                case 146:
                    xorValue0 = 29;
                    break;
                case 147:
                    xorValue0 = 162;
                    break;
                case 148:
                    xorValue0 = 28;
                    break;
                case 149:
                    xorValue0 = 241;
                    break;
                case 150:
                    xorValue0 = 84;
                    break;
                case 151:
                    xorValue0 = 133;
                    break;
                case 152:
                    xorValue0 = 187;
                    break;
                case 153:
                    xorValue0 = 3;
                    break;
                case 154:
                    xorValue0 = 177;
                    break;
                case 155:
                    xorValue0 = 141;
                    break;
                case 156:
                    xorValue0 = 226;
                    break;
                case 157:
                    xorValue0 = 117;
                    break;
                case 158:
                    xorValue0 = 57;
                    break;
                case 159:
                    xorValue0 = 254;
                    break;
                case 160:
                    xorValue0 = 59;
                    break;
                case 161:
                    xorValue0 = 17;
                    break;
                case 162:
                    xorValue0 = 244;
                    break;
                case 163:
                    xorValue0 = 5;
                    break;
                case 164:
                    xorValue0 = 10;
                    break;
                case 165:
                    xorValue0 = 24;
                    break;
                case 166:
                    xorValue0 = 251;
                    break;
                case 167:
                    xorValue0 = 207;
                    break;
                case 168:
                    xorValue0 = 60;
                    break;
                case 169:
                    xorValue0 = 210;
                    break;
                case 170:
                    xorValue0 = 123;
                    break;
                case 171:
                    xorValue0 = 214;
                    break;
                case 172:
                    xorValue0 = 143;
                    break;
                case 173:
                    xorValue0 = 128;
                    break;
                case 174:
                    xorValue0 = 73;
                    break;
                case 175:
                    xorValue0 = 18;
                    break;
                case 176:
                    xorValue0 = 164;
                    break;
                case 177:
                    xorValue0 = 83;
                    break;
                case 178:
                    xorValue0 = 89;
                    break;
                case 179:
                    xorValue0 = 184;
                    break;
                case 180:
                    xorValue0 = 22;
                    break;
                case 181:
                    xorValue0 = 32;
                    break;
                case 182:
                    xorValue0 = 49;
                    break;
                case 183:
                    xorValue0 = 130;
                    break;
                case 184:
                    xorValue0 = 82;
                    break;
                case 185:
                    xorValue0 = 121;
                    break;
                case 186:
                    xorValue0 = 242;
                    break;
                case 187:
                    xorValue0 = 55;
                    break;
                case 188:
                    xorValue0 = 109;
                    break;
                case 189:
                    xorValue0 = 91;
                    break;
                case 190:
                    xorValue0 = 11;
                    break;
                case 191:
                    xorValue0 = 199;
                    break;
                case 192:
                    xorValue0 = 229;
                    break;
                case 193:
                    xorValue0 = 216;
                    break;
                case 194:
                    xorValue0 = 36;
                    break;
                case 195:
                    xorValue0 = 227;
                    break;
                case 196:
                    xorValue0 = 253;
                    break;
                case 197:
                    xorValue0 = 6;
                    break;
                case 198:
                    xorValue0 = 103;
                    break;
                case 199:
                    xorValue0 = 102;
                    break;
                case 200:
                    xorValue0 = 15;
                    break;
                case 201:
                    xorValue0 = 26;
                    break;
                case 202:
                    xorValue0 = 212;
                    break;
                case 203:
                    xorValue0 = 167;
                    break;
                case 204:
                    xorValue0 = 231;
                    break;
                case 205:
                    xorValue0 = 190;
                    break;
                case 206:
                    xorValue0 = 64;
                    break;
                case 207:
                    xorValue0 = 181;
                    break;
                case 208:
                    xorValue0 = 201;
                    break;
                case 209:
                    xorValue0 = 86;
                    break;
                case 210:
                    xorValue0 = 224;
                    break;
                case 211:
                    xorValue0 = 34;
                    break;
                case 212:
                    xorValue0 = 238;
                    break;
                case 213:
                    xorValue0 = 223;
                    break;
                case 214:
                    xorValue0 = 56;
                    break;
                case 215:
                    xorValue0 = 165;
                    break;
                case 216:
                    xorValue0 = 104;
                    break;
                case 217:
                    xorValue0 = 200;
                    break;
                case 218:
                    xorValue0 = 169;
                    break;
                case 219:
                    xorValue0 = 45;
                    break;
                case 220:
                    xorValue0 = 135;
                    break;
                case 221:
                    xorValue0 = 110;
                    break;
                case 222:
                    xorValue0 = 206;
                    break;
                case 223:
                    xorValue0 = 183;
                    break;
                case 224:
                    xorValue0 = 8;
                    break;
                case 225:
                    xorValue0 = 170;
                    break;
                case 226:
                    xorValue0 = 178;
                    break;
                case 227:
                    xorValue0 = 119;
                    break;
                case 228:
                    xorValue0 = 65;
                    break;
                case 229:
                    xorValue0 = 87;
                    break;
                case 230:
                    xorValue0 = 38;
                    break;
                case 231:
                    xorValue0 = 1;
                    break;
                case 232:
                    xorValue0 = 62;
                    break;
                case 233:
                    xorValue0 = 118;
                    break;
                case 234:
                    xorValue0 = 148;
                    break;
                case 235:
                    xorValue0 = 35;
                    break;
                case 236:
                    xorValue0 = 30;
                    break;
                case 237:
                    xorValue0 = 168;
                    break;
                case 238:
                    xorValue0 = 221;
                    break;
                case 239:
                    xorValue0 = 134;
                    break;
                case 240:
                    xorValue0 = 153;
                    break;
                case 241:
                    xorValue0 = 132;
                    break;
                case 242:
                    xorValue0 = 185;
                    break;
                case 243:
                    xorValue0 = 42;
                    break;
                case 244:
                    xorValue0 = 127;
                    break;
                case 245:
                    xorValue0 = 215;
                    break;
                case 246:
                    xorValue0 = 92;
                    break;
                case 247:
                    xorValue0 = 51;
                    break;
                case 248:
                    xorValue0 = 180;
                    break;
                case 249:
                    xorValue0 = 120;
                    break;
                case 250:
                    xorValue0 = 202;
                    break;
                case 251:
                    xorValue0 = 174;
                    break;
                case 252:
                    xorValue0 = 81;
                    break;
                case 253:
                    xorValue0 = 163;
                    break;
                case 254:
                    xorValue0 = 63;
                    break;
                default:
                    xorValue0 = 176;
            }

            int xorValue1 = xorValue0;
            int mixed;
            int evenMask = ((mixed = maskSeed ^ key) & 0xff) - xorValue1;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - xorValue1;
            if (oddMask < 0) {
                oddMask += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
