package com.intellij.ide.proxy;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.DialogResult;
import com.intellij.ide.dialogs.SessionInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beans.ConfigDescriptor;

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

public final class RpcHost {
    private static final Charset charset;
    private static final byte[] keyBytes;
    @NotNull
    private final Account account;
    @NotNull
    private final Map<@NotNull String, @NotNull String> cache;
    @NotNull
    private volatile SessionInfo session;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table in chunks and sets up the charset and XOR key.
    static {
        try {
            long seed = 116138397663560L;
            String[] table = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0007';
            int offset = -1;
            chunks: while (true) {
                int mask = 10;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int stageCopy = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int position = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int currentMask = mask;
                    int decoding;
                    if (charCount <= 1) {
                        decoding = 0;
                    } else {
                        decoding = 1;
                    }
                    while (true) {
                        if (decoding != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = currentMask;
                            limit = limitCopy;
                            if (limitCopy <= position) {
                                String decoded = new String(buffer).intern();
                                int lengthCopy = limit;
                                switch (currentStage) {
                                    case 0:
                                        table[count++] = decoded;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        encodedStrings = table;
                                        decodedStrings = new String[25];
                                        charset = StandardCharsets.UTF_8;
                                        keyBytes = decryptString(1812960240 + 15592, -1812960240 - 25575, (int) seed)
                                                .getBytes((Charset) ReflectionHelper.field(177630059099470737L,
                                                seed).get(null));
                                        break chunks;
                                    default:
                                        table[count++] = decoded;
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
                                mask = 41;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            decoding = 0;
                            continue;
                        }
                        int keyMask = currentMask;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int xorMask = keyMask;
                            char original = target[index];
                            int salt;
                            switch (position % 7) {
                                case 0:
                                    salt = 60;
                                    break;
                                case 1:
                                    salt = 39;
                                    break;
                                case 2:
                                    salt = 69;
                                    break;
                                case 3:
                                    salt = 30;
                                    break;
                                case 4:
                                    salt = 42;
                                    break;
                                case 5:
                                    salt = 56;
                                    break;
                                default:
                                    salt = 24;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (original ^ (xorMask ^ salt));
                            position++;
                            if (currentMask != 0) {
                                decoding = 1;
                                break;
                            }
                            keyMask = currentMask;
                            target = buffer;
                            index = currentMask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RpcHost(@NotNull Account account, long keyHigh, char keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long sessionKey = key ^ 0x66324fca785dL;
            if (account == null) {
                failWithMessage(0);
            }
            Object initialSession = ReflectionHelper.field(2149936801847511732L, key).get(null);
            ReflectionHelper.field(2149167703191626466L, key).set(this, initialSession);
            this.account = account;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] mapArgs = ReflectionHelper.args(decryptString(708171210 - 1732, -708171210 - 1470, (int) key),
                    build.getProductCode(), decryptString(708171210 - 1731, 708171210 - 2681, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method mapFactory = ReflectionHelper.method(2150150132055740578L, key);
            Map map;
            try {
                map = (Map) mapFactory.invoke(null, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            cache = map;
            Object[] sessionArgs = ReflectionHelper.args(sessionKey);
            Method sessionLoader = ReflectionHelper.method(2150116417486326740L, key);
            Object loadedSession;
            try {
                loadedSession = sessionLoader.invoke(null, sessionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ReflectionHelper.field(2149167703191626466L, key).set(this, loadedSession);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static SessionInfo loadSession(long key) {
        try {
            long firstKey = key ^ 0x458d418577dfL;
            long secondKey = key ^ 0x19fbe9c15a00L;
            long thirdKey = key ^ 0x4f43e1d07e60L;
            long thirdKeyHigh = thirdKey >>> 16;
            int thirdKeyLow = (int) (thirdKey << 48 >>> 48);
            long fourthKey = key ^ 0x1975c0a19372L;
            long fifthKey = key ^ 0x6acf0609e5a3L;
            long sixthKey = key ^ 0x3e785e188b9fL;
            long sixthKeyHigh = sixthKey >>> 16;
            int sixthKeyLow = (int) (sixthKey << 48 >>> 48);
            Object[] readArgs = ReflectionHelper.args(firstKey);
            Method reader = ReflectionHelper.method(7316570312917472964L, key);
            String stored;
            try {
                stored = (String) reader.invoke(null, readArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String storedCopy = stored;
            Object candidate = storedCopy;
            IllegalArgumentException failure;
            resolve: {
                if (key > 0L) {
                    if (candidate != null) {
                        Object[] parseArgs = ReflectionHelper.args(storedCopy, secondKey);
                        Method parser = ReflectionHelper.method(7221749537673598525L, key);
                        SessionInfo parsed;
                        try {
                            parsed = (SessionInfo) parser.invoke(null, parseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            candidate = parsed;
                            if (key <= 0L) {
                                break resolve;
                            }
                            if (candidate != null) {
                                return new SessionHolder(parsed, thirdKeyHigh, (char) thirdKeyLow);
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] fallbackArgs = ReflectionHelper.args(fourthKey);
                        Method fallback = ReflectionHelper.method(7316638314494402769L, key);
                        try {
                            candidate = fallback.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw passThrough(failure);
                    }
                }
            }
            try {
                Object source = candidate;
                char sixthKeyChar = (char) sixthKeyLow;
                Object[] contextArgs = ReflectionHelper.args(fifthKey);
                Method contextProvider = ReflectionHelper.method(7315552756078778633L, key);
                Object context;
                try {
                    context = contextProvider.invoke(null, contextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] buildArgs = ReflectionHelper.args(sixthKeyHigh, sixthKeyChar, source, context);
                Method builder = ReflectionHelper.method(7315621926028274397L, key);
                SessionInfo built;
                try {
                    built = (SessionInfo) builder.invoke(null, buildArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && built == null) {
                    Object[] failArgs = ReflectionHelper.args(1);
                    Method fail = ReflectionHelper.method(7345915779272880098L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return built;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Account getAccount(long key) {
        try {
            try {
                Account current = (Account) ReflectionHelper.field(-1410964313767488256L, key).get(this);
                if (key > 0L && current == null) {
                    Object[] failArgs = ReflectionHelper.args(2);
                    Method fail = ReflectionHelper.method(-1435023355630410234L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return current;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasValue(long keyHigh, char keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            try {
                Object holder = ReflectionHelper.field(-2393062301870038533L, key).get(this);
                Object[] noArgs = ReflectionHelper.emptyArgs();
                Method getter = ReflectionHelper.method(-2538195308146507406L, key);
                try {
                    return (String) getter.invoke(holder, noArgs) != null;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public SessionInfo getSession(long key) {
        try {
            try {
                SessionInfo current = (SessionInfo) ReflectionHelper.field(834969413987251367L,
                        key).get(this);
                if (key >= 0L && current == null) {
                    Object[] failArgs = ReflectionHelper.args(3);
                    Method fail = ReflectionHelper.method(858359766350119418L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return current;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void storeSession(@NotNull SessionInfo newSession, long key) {
        try {
            long firstKey = key ^ 0x6ecdfc2220daL;
            long firstKeyHigh = firstKey >>> 16;
            int firstKeyLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x548c6c3b7010L;
            int[] flags = ObfuscationTable.flags();
            SessionInfo stored;
            assign: {
                check: {
                    IllegalArgumentException failure;
                    try {
                        stored = newSession;
                        if (flags != null) {
                            break assign;
                        }
                        if (stored != null) {
                            break check;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] failArgs = ReflectionHelper.args(4);
                        Method fail = ReflectionHelper.method(-5224463761158242963L, key);
                        try {
                            fail.invoke(null, failArgs);
                            break check;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                ReflectionHelper.field(-5259905257683744720L, key).set(this, newSession);
                stored = newSession;
            }
            SessionInfo current = stored;
            Object[] dataArgs = ReflectionHelper.args(firstKeyHigh, (char) firstKeyLow, current);
            Method dataFactory = ReflectionHelper.method(-5258509683253997526L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataFactory.invoke(null, dataArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] publishArgs = ReflectionHelper.args(secondKey, data);
            Method publisher = ReflectionHelper.method(-5258380277427113301L, key);
            try {
                publisher.invoke(null, publishArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture fetchAccountAsync(long key) {
        try {
            try {
                Object[] asyncArgs = ReflectionHelper.args((Supplier<List>) () -> {
                    try {
                        long lambdaKey = 14530160501266L;
                        long firstKey = lambdaKey ^ 0x537ddda20ed8L;
                        long secondKey = lambdaKey ^ 0x7af4f8a6db5eL;
                        try {
                            Object[] sourceArgs = ReflectionHelper.args(firstKey);
                            Method sourceProvider = ReflectionHelper.method(2389113309312025183L, lambdaKey);
                            Object source;
                            try {
                                source = sourceProvider.invoke(null, sourceArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] listArgs = ReflectionHelper.args(secondKey);
                            Method lister = ReflectionHelper.method(2401167952738795816L, lambdaKey);
                            try {
                                return (List) lister.invoke(source, listArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] noArgs = ReflectionHelper.emptyArgs();
                            Method emptyList = ReflectionHelper.method(2563568429135272701L, lambdaKey);
                            try {
                                return (List) emptyList.invoke(null, noArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyAsync = ReflectionHelper.method(1648820149627730860L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && future == null) {
                    Object[] failArgs = ReflectionHelper.args(5);
                    Method fail = ReflectionHelper.method(1473106012726189666L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public RemoteProxy loadUserAsync(long key) {
        try {
            long firstKey = key ^ 0x6c1cddf9dc76L;
            long secondKey = key ^ 0x3b199a3a5f0eL;
            Object holder = ReflectionHelper.field(3910080090649102706L, key).get(this);
            Object[] tokenArgs = ReflectionHelper.args(firstKey);
            Method tokenReader = ReflectionHelper.method(3906572998292310561L, key);
            String token;
            try {
                token = (String) tokenReader.invoke(holder, tokenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object pending;
            InvocationTargetException invocationFailure;
            start: {
                present: {
                    RemoteProxy immediate;
                    IllegalArgumentException failure;
                    try {
                        pending = token;
                        if (key <= 0L) {
                            break start;
                        }
                        if (pending != null) {
                            break present;
                        }
                        Object[] emptyResultArgs = ReflectionHelper.args(null);
                        Method emptyResult = ReflectionHelper.method(3795616742897949388L, key);
                        try {
                            immediate = (RemoteProxy) emptyResult.invoke(null, emptyResultArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (immediate != null) {
                            return immediate;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] failArgs = ReflectionHelper.args(6);
                        Method fail = ReflectionHelper.method(3908153379279895599L, key);
                        try {
                            fail.invoke(null, failArgs);
                            return immediate;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                Object[] asyncArgs = ReflectionHelper.args((Supplier<RemoteProxy>) () -> {
                    try {
                        long lambdaKey = 44858394593405L;
                        long lambdaFirstKey = lambdaKey ^ 0x1aa35afb070cL;
                        long lambdaSecondKey = lambdaKey ^ 0x2ab5bd313adL;
                        try {
                            Object service = ReflectionHelper.field(-3802144768722210217L, lambdaKey).get(this);
                            Object[] contextArgs = ReflectionHelper.args(lambdaFirstKey);
                            Method contextProvider = ReflectionHelper.method(-3802085423772897118L, lambdaKey);
                            Object context;
                            try {
                                context = contextProvider.invoke(null, contextArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] loadArgs = ReflectionHelper.args(lambdaSecondKey, context, token);
                            Method loader = ReflectionHelper.method(-3802830676685461093L, lambdaKey);
                            try {
                                return (RemoteProxy) loader.invoke(service, loadArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable loadFailure) {
                            Object[] emptyResultArgs = ReflectionHelper.args(null);
                            Method emptyResult = ReflectionHelper.method(-3903817875154081870L, lambdaKey);
                            try {
                                return (RemoteProxy) emptyResult.invoke(null, emptyResultArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyAsync = ReflectionHelper.method(3795623984542783969L, key);
                try {
                    pending = supplyAsync.invoke(null, asyncArgs);
                } catch (InvocationTargetException ex) {
                    invocationFailure = ex;
                    throw invocationFailure.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) pending;
            } catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionHelper.args(future, secondKey, (Supplier<String>) () -> null);
                Method await = ReflectionHelper.method(3910029356913093801L, key);
                RemoteProxy result;
                try {
                    result = (RemoteProxy) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] failArgs = ReflectionHelper.args(7);
                    Method fail = ReflectionHelper.method(3908153379279895599L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public RemoteProxy createRequest(@Nullable String text, @NotNull long key, @NotNull RpcContext context, Map map) {
        try {
            long awaitKey = key ^ 0x18e53b6ee33dL;
            try {
                if (context == null) {
                    Object[] failArgs = ReflectionHelper.args(8);
                    Method fail = ReflectionHelper.method(-8498381323567841252L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object[] asyncArgs = ReflectionHelper.args((Supplier<ApplicationCallback>) () -> {
                try {
                    long lambdaKey = 76235242906533L;
                    long configKey = lambdaKey ^ 0x1b1f2a3e8f6fL;
                    long contextKey = lambdaKey ^ 0x773ad4c56cd4L;
                    long firstPropertyKey = lambdaKey ^ 0x6102d5b02c78L;
                    long secondPropertyKey = lambdaKey ^ 0x6d769d768985L;
                    long secondPropertyKeyHigh = secondPropertyKey >>> 16;
                    int secondPropertyKeyLow = (int) (secondPropertyKey << 48 >>> 48);
                    long thirdPropertyKey = lambdaKey ^ 0x6e51b3d312bfL;
                    long fourthPropertyKey = lambdaKey ^ 0x44109a575ea1L;
                    long mapKey = lambdaKey ^ 0x4f979414f9fcL;
                    long mapKeyHigh = mapKey >>> 16;
                    int mapKeyLow = (int) (mapKey << 48 >>> 48);
                    long createKey = lambdaKey ^ 0x4674d3d286f5L;
                    long startKey = lambdaKey ^ 0x17369fffb5a8L;
                    long startKeyHigh = startKey >>> 16;
                    int startKeyLow = (int) (startKey << 48 >>> 48);
                    long errorKey = lambdaKey ^ 0x24b227fa3fe9L;
                    long fallbackKey = lambdaKey ^ 0x27f19d0be6c0L;
                    long fallbackKeyHigh = fallbackKey >>> 16;
                    int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
                    try {
                        Object[] configArgs = ReflectionHelper.args(configKey);
                        Method configProvider = ReflectionHelper.method(-6876823426134244376L, lambdaKey);
                        ConfigDescriptor descriptor;
                        try {
                            descriptor = (ConfigDescriptor) configProvider.invoke(null, configArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ConfigDescriptor config = descriptor;
                        Object factory = ReflectionHelper.field(-6853215415505675889L, lambdaKey).get(this);
                        Object[] contextArgs = ReflectionHelper.args(contextKey);
                        Method contextProvider = ReflectionHelper.method(-6853305548433187974L, lambdaKey);
                        Object requestContext;
                        try {
                            requestContext = contextProvider.invoke(null, contextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] firstPropertyArgs = ReflectionHelper.args(firstPropertyKey);
                        Method firstPropertyGetter = ReflectionHelper.method(-6853101586083253212L, lambdaKey);
                        Object firstProperty;
                        try {
                            firstProperty = firstPropertyGetter.invoke(config, firstPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] secondPropertyArgs = ReflectionHelper.args(secondPropertyKeyHigh, (char) secondPropertyKeyLow);
                        Method secondPropertyGetter = ReflectionHelper.method(-6876074114727257476L, lambdaKey);
                        Object secondProperty;
                        try {
                            secondProperty = secondPropertyGetter.invoke(config, secondPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] thirdPropertyArgs = ReflectionHelper.args(thirdPropertyKey);
                        Method thirdPropertyGetter = ReflectionHelper.method(-6853182459234839138L, lambdaKey);
                        Object thirdProperty;
                        try {
                            thirdProperty = thirdPropertyGetter.invoke(config, thirdPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] fourthPropertyArgs = ReflectionHelper.args(fourthPropertyKey);
                        Method fourthPropertyGetter = ReflectionHelper.method(-6852412207746986688L, lambdaKey);
                        Object fourthProperty;
                        try {
                            fourthProperty = fourthPropertyGetter.invoke(config, fourthPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Consumer consumer = (Consumer<HostEvent>) this::handleEvent;
                        Object[] mapArgs = ReflectionHelper.args(map, mapKeyHigh, (char) mapKeyLow);
                        Method mapMerger = ReflectionHelper.method(-6852478760766302616L, lambdaKey);
                        Object mergedMap;
                        try {
                            mergedMap = mapMerger.invoke(this, mapArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] createArgs = ReflectionHelper.args(createKey, requestContext, firstProperty, secondProperty,
                                thirdProperty, true, fourthProperty, text, consumer, context, mergedMap);
                        Method creator = ReflectionHelper.method(-6852277587840911168L, lambdaKey);
                        ApplicationCallback created;
                        try {
                            created = (ApplicationCallback) creator.invoke(factory, createArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ApplicationCallback callback = created;
                        Object[] startArgs = ReflectionHelper.args(startKeyHigh, (char) startKeyLow);
                        Method starter = ReflectionHelper.method(-6852709292387766829L, lambdaKey);
                        try {
                            starter.invoke(callback, startArgs);
                            return callback;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
                        Method errorMapper = ReflectionHelper.method(-6852885804324802753L, lambdaKey);
                        Reply reply;
                        try {
                            reply = (Reply) errorMapper.invoke(null, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new ApplicationCallback<>(fallbackKeyHigh, reply, null, (char) fallbackKeyLow);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = ReflectionHelper.method(-8601910353414806062L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionHelper.args(future, awaitKey, (Supplier<Reply>) Reply::empty);
                Method await = ReflectionHelper.method(-8471247778176839526L, key);
                Object awaited;
                try {
                    awaited = await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] mapArgs = ReflectionHelper.args(awaited, (Function<Reply, Reply>) reply -> {
                    try {
                        long lambdaKey = 60393201649780L;
                        long mapperKey = lambdaKey ^ 0x229a51276531L;
                        Object[] mapperArgs = ReflectionHelper.args((Function<HostEvent, SessionInfo>) event -> {
                            try {
                                long innerKey = 5844211455578L;
                                long sessionKey = innerKey ^ 0xf4b0bee5af0L;
                                int[] flags = ObfuscationTable.flags();
                                HostEvent current;
                                try {
                                    current = event;
                                    if (flags == null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = event;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                Object[] sessionArgs = ReflectionHelper.args(sessionKey);
                                Method sessionGetter = ReflectionHelper.method(-3093206412067563362L, innerKey);
                                HostEvent target = current;
                                try {
                                    return (SessionInfo) sessionGetter.invoke(target, sessionArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, mapperKey >>> 16, (char) (int) (mapperKey << 48 >>> 48));
                        Method mapper = ReflectionHelper.method(-3803437364111441931L, lambdaKey);
                        try {
                            return (Reply) mapper.invoke(reply, mapperArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method combine = ReflectionHelper.method(-8608540871830920128L, key);
                RemoteProxy result;
                try {
                    result = (RemoteProxy) combine.invoke(null, mapArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] failArgs = ReflectionHelper.args(9);
                    Method fail = ReflectionHelper.method(-8498381323567841252L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public RemoteProxy createRequestAsync(@Nullable String text, @NotNull long key, @NotNull RpcContext context, Map map) {
        try {
            long awaitKey = key ^ 0x6a44aac02949L;
            long awaitKeyHigh = awaitKey >>> 16;
            int awaitKeyLow = (int) (awaitKey << 48 >>> 48);
            try {
                if (context == null) {
                    Object[] failArgs = ReflectionHelper.args(10);
                    Method fail = ReflectionHelper.method(-1309208436960024633L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object[] asyncArgs = ReflectionHelper.args((Supplier<ApplicationCallback>) () -> {
                try {
                    long lambdaKey = 61977014279129L;
                    long configKey = lambdaKey ^ 0x6614e947b713L;
                    long contextKey = lambdaKey ^ 0xa3117bc54a8L;
                    long firstPropertyKey = lambdaKey ^ 0x1c0916c91404L;
                    long secondPropertyKey = lambdaKey ^ 0x107d5e0fb1f9L;
                    long secondPropertyKeyHigh = secondPropertyKey >>> 16;
                    int secondPropertyKeyLow = (int) (secondPropertyKey << 48 >>> 48);
                    long thirdPropertyKey = lambdaKey ^ 0x135a70aa2ac3L;
                    long fourthPropertyKey = lambdaKey ^ 0x391b592e66ddL;
                    long mapKey = lambdaKey ^ 0x329c576dc180L;
                    long mapKeyHigh = mapKey >>> 16;
                    int mapKeyLow = (int) (mapKey << 48 >>> 48);
                    long createKey = lambdaKey ^ 0x3b7f10abbe89L;
                    long mapperKey = lambdaKey ^ 0x6b5f59d91420L;
                    long errorKey = lambdaKey ^ 0x59b9e4830795L;
                    long fallbackKey = lambdaKey ^ 0x5afa5e72debcL;
                    long fallbackKeyHigh = fallbackKey >>> 16;
                    int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
                    try {
                        Object[] configArgs = ReflectionHelper.args(configKey);
                        Method configProvider = ReflectionHelper.method(-7427314790766855276L, lambdaKey);
                        ConfigDescriptor descriptor;
                        try {
                            descriptor = (ConfigDescriptor) configProvider.invoke(null, configArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ConfigDescriptor config = descriptor;
                        Object factory = ReflectionHelper.field(-7451203485544701453L, lambdaKey).get(this);
                        Object[] contextArgs = ReflectionHelper.args(contextKey);
                        Method contextProvider = ReflectionHelper.method(-7451108956332350714L, lambdaKey);
                        Object requestContext;
                        try {
                            requestContext = contextProvider.invoke(null, contextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] firstPropertyArgs = ReflectionHelper.args(firstPropertyKey);
                        Method firstPropertyGetter = ReflectionHelper.method(-7451036939770246056L, lambdaKey);
                        Object firstProperty;
                        try {
                            firstProperty = firstPropertyGetter.invoke(config, firstPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] secondPropertyArgs = ReflectionHelper.args(secondPropertyKeyHigh, (char) secondPropertyKeyLow);
                        Method secondPropertyGetter = ReflectionHelper.method(-7426653429560942080L, lambdaKey);
                        Object secondProperty;
                        try {
                            secondProperty = secondPropertyGetter.invoke(config, secondPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] thirdPropertyArgs = ReflectionHelper.args(thirdPropertyKey);
                        Method thirdPropertyGetter = ReflectionHelper.method(-7450950672022262302L, lambdaKey);
                        Object thirdProperty;
                        try {
                            thirdProperty = thirdPropertyGetter.invoke(config, thirdPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] fourthPropertyArgs = ReflectionHelper.args(fourthPropertyKey);
                        Method fourthPropertyGetter = ReflectionHelper.method(-7450314511622736580L, lambdaKey);
                        Object fourthProperty;
                        try {
                            fourthProperty = fourthPropertyGetter.invoke(config, fourthPropertyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Consumer consumer = (Consumer<HostEvent>) this::handleEvent;
                        Object[] mapArgs = ReflectionHelper.args(map, mapKeyHigh, (char) mapKeyLow);
                        Method mapMerger = ReflectionHelper.method(-7450246997201342956L, lambdaKey);
                        Object mergedMap;
                        try {
                            mergedMap = mapMerger.invoke(this, mapArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] createArgs = ReflectionHelper.args(createKey, requestContext, firstProperty, secondProperty,
                                thirdProperty, false, fourthProperty, text, consumer, context, mergedMap);
                        Method creator = ReflectionHelper.method(-7450171091334070084L, lambdaKey);
                        Object created;
                        try {
                            created = creator.invoke(factory, createArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] mapperArgs = ReflectionHelper.args((Function<HostEvent, SessionInfo>) event -> {
                            try {
                                long innerKey = 44984640030623L;
                                long sessionKey = innerKey ^ 0x22f270b6cb35L;
                                int[] flags = ObfuscationTable.flags();
                                HostEvent current;
                                try {
                                    current = event;
                                    if (flags == null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = event;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                Object[] sessionArgs = ReflectionHelper.args(sessionKey);
                                Method sessionGetter = ReflectionHelper.method(4960596866750744923L, innerKey);
                                HostEvent target = current;
                                try {
                                    return (SessionInfo) sessionGetter.invoke(target, sessionArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, mapperKey);
                        Method mapper = ReflectionHelper.method(-7450143576971003684L, lambdaKey);
                        try {
                            return (ApplicationCallback) mapper.invoke(created, mapperArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
                        Method errorMapper = ReflectionHelper.method(-7450689223027452093L, lambdaKey);
                        Reply reply;
                        try {
                            reply = (Reply) errorMapper.invoke(null, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new ApplicationCallback<>(fallbackKeyHigh, reply, null, (char) fallbackKeyLow);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = ReflectionHelper.method(-1205681632978812407L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                Object[] awaitArgs = ReflectionHelper.args(future, (Supplier<ApplicationCallback>) () -> {
                    try {
                        long timeoutKey = 138529524742919L;
                        long fallbackKey = timeoutKey ^ 0x1f599085be62L;
                        long fallbackKeyHigh = fallbackKey >>> 16;
                        int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
                        Object[] noArgs = ReflectionHelper.emptyArgs();
                        Method replyFactory = ReflectionHelper.method(-558489722994544439L, timeoutKey);
                        Reply reply;
                        try {
                            reply = (Reply) replyFactory.invoke(null, noArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return new ApplicationCallback<>(fallbackKeyHigh, reply, null, (char) fallbackKeyLow);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, awaitKeyHigh, (char) awaitKeyLow);
                Method await = ReflectionHelper.method(-1206647697966695734L, key);
                RemoteProxy result;
                try {
                    result = (RemoteProxy) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] failArgs = ReflectionHelper.args(11);
                    Method fail = ReflectionHelper.method(-1309208436960024633L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void handleEvent(HostEvent event) {
        try {
            long key = 92999141803519L;
            long sessionKey = key ^ 0x5e8eb1044955L;
            long saveKey = key ^ 0x170750e13b8dL;
            long saveKeyHigh = saveKey >>> 16;
            int saveKeyLow = (int) (saveKey << 48 >>> 48);
            try {
                if (event != null) {
                    Object[] sessionArgs = ReflectionHelper.args(sessionKey);
                    Method sessionGetter = ReflectionHelper.method(-4127574426085848261L, key);
                    Object eventSession;
                    try {
                        eventSession = sessionGetter.invoke(event, sessionArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] saveArgs = ReflectionHelper.args(saveKeyHigh, (char) saveKeyLow, eventSession);
                    Method saver = ReflectionHelper.method(-4127667662478336020L, key);
                    try {
                        saver.invoke(this, saveArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void saveSession(long keyHigh, char keyLow, SessionInfo newSession) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long storeKey = key ^ 0x797565134a33L;
            long firstPropertyKey = key ^ 0x55e93211e27L;
            long secondPropertyKey = key ^ 0x6040cd101707L;
            long recordKey = key ^ 0x25e8a60b2830L;
            long enabledKey = key ^ 0x1b51ffe41e3fL;
            long dialogKey = key ^ 0x5e3e6caeacebL;
            long dialogKeyHigh = dialogKey >>> 16;
            int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
            long showKey = key ^ 0x31fff15cde57L;
            long showKeyHigh = showKey >>> 16;
            int showKeyLow = (int) (showKey << 48 >>> 48);
            int[] flags = ObfuscationTable.flags();
            SessionInfo stored;
            store: {
                IllegalArgumentException failure;
                try {
                    stored = newSession;
                    if (flags != null) {
                        break store;
                    }
                    if (stored == null) {
                        return;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw passThrough(ex);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    Object[] storeArgs = ReflectionHelper.args(newSession, storeKey);
                    Method storer = ReflectionHelper.method(-200859351995696710L, key);
                    try {
                        storer.invoke(this, storeArgs);
                        stored = newSession;
                        break store;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw passThrough(failure);
            }
            Object[] noArgs = ReflectionHelper.emptyArgs();
            Method idGetter = ReflectionHelper.method(-54378342791814518L, key);
            SessionInfo current = stored;
            Object id;
            try {
                id = idGetter.invoke(current, noArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstPropertyArgs = ReflectionHelper.args(firstPropertyKey);
            Method firstPropertyGetter = ReflectionHelper.method(-58881242938781012L, key);
            Object firstProperty;
            try {
                firstProperty = firstPropertyGetter.invoke(newSession, firstPropertyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondPropertyArgs = ReflectionHelper.args(secondPropertyKey);
            Method secondPropertyGetter = ReflectionHelper.method(-195938273188560560L, key);
            Object secondProperty;
            try {
                secondProperty = secondPropertyGetter.invoke(newSession, secondPropertyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] recordArgs = ReflectionHelper.args(id, firstProperty, secondProperty, recordKey);
            Method recorder = ReflectionHelper.method(-200962954897389166L, key);
            try {
                recorder.invoke(null, recordArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
            Method enabledCheck = ReflectionHelper.method(-240473479139282344L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledCheck.invoke(null, enabledArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (enabled) {
                Object[] dialogArgs = ReflectionHelper.args(dialogKeyHigh, (char) dialogKeyLow);
                Method dialogProvider = ReflectionHelper.method(-65293414782335394L, key);
                DialogResult dialog;
                try {
                    dialog = (DialogResult) dialogProvider.invoke(null, dialogArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                DialogResult shown;
                try {
                    shown = dialog;
                    if (keyHigh < 0L) {
                        return;
                    }
                    if (flags == null) {
                        if (shown == null) {
                            return;
                        }
                        shown = dialog;
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                Object[] showArgs = ReflectionHelper.args(showKeyHigh, (char) showKeyLow);
                Method show = ReflectionHelper.method(-30767755279028807L, key);
                DialogResult target = shown;
                try {
                    show.invoke(target, showArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void clear(long key) {
        try {
            long tokenKey = key ^ 0x3c3530207b22L;
            long resetKey = key ^ 0x250098232616L;
            long firstPrefKey = key ^ 0x48e89839cd87L;
            long firstPrefKeyHigh = firstPrefKey >>> 16;
            int firstPrefKeyLow = (int) (firstPrefKey << 48 >>> 48);
            long secondPrefKey = key ^ 0x639208bb48dfL;
            long secondPrefKeyHigh = secondPrefKey >>> 16;
            int secondPrefKeyLow = (int) (secondPrefKey << 48 >>> 48);
            long thirdPrefKey = key ^ 0x118623ed177L;
            long releaseKey = key ^ 0x72745a95eb8fL;
            Object holder = ReflectionHelper.field(-7991860697423270362L, key).get(this);
            Object[] tokenArgs = ReflectionHelper.args(tokenKey);
            Method tokenReader = ReflectionHelper.method(-7970598004715344523L, key);
            String token;
            try {
                token = (String) tokenReader.invoke(holder, tokenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String currentToken = token;
            Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(-7993245526885824912L,
                    key).get(null), resetKey);
            Method reset = ReflectionHelper.method(-7992979981409233505L, key);
            try {
                reset.invoke(this, resetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstPrefArgs = ReflectionHelper.args(firstPrefKeyHigh, (char) firstPrefKeyLow);
            Method firstPrefName = ReflectionHelper.method(-7993600773478235844L, key);
            String firstPref;
            try {
                firstPref = (String) firstPrefName.invoke(null, firstPrefArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(firstPref);
            Object[] secondPrefArgs = ReflectionHelper.args(secondPrefKeyHigh, (char) secondPrefKeyLow);
            Method secondPrefName = ReflectionHelper.method(-7993484442386527414L, key);
            String secondPref;
            try {
                secondPref = (String) secondPrefName.invoke(null, secondPrefArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(secondPref);
            Object[] thirdPrefArgs = ReflectionHelper.args(thirdPrefKey);
            Method thirdPrefName = ReflectionHelper.method(-7993454246397936168L, key);
            String thirdPref;
            try {
                thirdPref = (String) thirdPrefName.invoke(null, thirdPrefArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.remove(thirdPref);
            Object store = ReflectionHelper.field(-7992158355327965059L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.args(releaseKey, currentToken);
            Method release = ReflectionHelper.method(-7993384661004737129L, key);
            try {
                release.invoke(store, releaseArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredPref(long key) {
        try {
            long nameKey = key ^ 0x497ff3042f34L;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = key ^ 0x776bb1d5d946L;
            Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, (char) nameKeyLow);
            Method nameProvider = ReflectionHelper.method(-650107493798646623L, key);
            String name;
            try {
                name = (String) nameProvider.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(name, null));
            Method decoder = ReflectionHelper.method(-651582931145634047L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readPreference(long key) {
        try {
            long nameKey = key ^ 0x11bfa52edcbdL;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = key ^ 0x4d1777daf97L;
            Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, (char) nameKeyLow);
            Method nameProvider = ReflectionHelper.method(-9211163996284137466L, key);
            String name;
            try {
                name = (String) nameProvider.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(name, null));
            Method decoder = ReflectionHelper.method(-9213116357280581168L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readStoredToken(long key) {
        try {
            long nameKey = key ^ 0x770d18a55231L;
            long decodeKey = key ^ 0x2b9330f13debL;
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameProvider = ReflectionHelper.method(1321803895156473502L, key);
            String name;
            try {
                name = (String) nameProvider.invoke(null, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(name, null));
            Method decoder = ReflectionHelper.method(1321877126713945004L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void migratePreference(String first, String second, String third, long key) {
        try {
            long firstNameKey = key ^ 0x3175c3028992L;
            long firstNameKeyHigh = firstNameKey >>> 16;
            int firstNameKeyLow = (int) (firstNameKey << 48 >>> 48);
            long encodeKey = key ^ 0x4701971e61b6L;
            long secondNameKey = key ^ 0x1a0f53800ccaL;
            long secondNameKeyHigh = secondNameKey >>> 16;
            int secondNameKeyLow = (int) (secondNameKey << 48 >>> 48);
            long thirdNameKey = key ^ 0x788539059562L;
            int[] flags = ObfuscationTable.flags();
            Object[] firstNameArgs = ReflectionHelper.args(firstNameKeyHigh, (char) firstNameKeyLow);
            Method firstNameProvider = ReflectionHelper.method(-3097209976705153751L, key);
            String firstName;
            try {
                firstName = (String) firstNameProvider.invoke(null, firstNameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstEncodeArgs = ReflectionHelper.args(first, encodeKey);
            Method firstEncoder = ReflectionHelper.method(-3095317862328138740L, key);
            String encodedFirst;
            try {
                encodedFirst = (String) firstEncoder.invoke(null, firstEncodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Prefs.put(firstName, encodedFirst);
            int[] flagsCopy = flags;
            IllegalArgumentException failure;
            IllegalArgumentException secondFailure;
            done: {
                IllegalArgumentException thirdFailure;
                rethrow: {
                    String pending;
                    int[] currentFlags;
                    checkThird: {
                        thirdValue: {
                            storeSecond: {
                                IllegalArgumentException storeFailure;
                                try {
                                    pending = second;
                                    currentFlags = flagsCopy;
                                    if (key <= 0L) {
                                        break checkThird;
                                    }
                                    if (currentFlags != null) {
                                        break thirdValue;
                                    }
                                    if (pending == null) {
                                        break storeSecond;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        storeFailure = rethrown;
                                        throw passThrough(storeFailure);
                                    }
                                }
                                try {
                                    Object[] secondNameArgs = ReflectionHelper.args(secondNameKeyHigh, (char) secondNameKeyLow);
                                    Method secondNameProvider = ReflectionHelper.method(-3097339797207003297L, key);
                                    String secondName;
                                    try {
                                        secondName = (String) secondNameProvider.invoke(null, secondNameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] secondEncodeArgs = ReflectionHelper.args(second, encodeKey);
                                    Method secondEncoder = ReflectionHelper.method(-3095317862328138740L, key);
                                    String encodedSecond;
                                    try {
                                        encodedSecond = (String) secondEncoder.invoke(null, secondEncodeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Prefs.put(secondName, encodedSecond);
                                    break storeSecond;
                                } catch (IllegalArgumentException ex) {
                                    storeFailure = ex;
                                }
                                throw passThrough(storeFailure);
                            }
                            pending = third;
                        }
                        try {
                            currentFlags = flagsCopy;
                        } catch (IllegalArgumentException ex) {
                            thirdFailure = ex;
                            break rethrow;
                        }
                    }
                    storeThird: {
                        removeThird: {
                            try {
                                if (currentFlags != null) {
                                    break storeThird;
                                }
                                if (pending == null) {
                                    break removeThird;
                                }
                            } catch (IllegalArgumentException ex) {
                                thirdFailure = ex;
                                break rethrow;
                            }
                            try {
                                try {
                                    Object[] thirdNameArgs = ReflectionHelper.args(thirdNameKey);
                                    Method thirdNameProvider = ReflectionHelper.method(-3097084374808020531L, key);
                                    String thirdName;
                                    try {
                                        thirdName = (String) thirdNameProvider.invoke(null, thirdNameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] thirdEncodeArgs = ReflectionHelper.args(third, encodeKey);
                                    Method thirdEncoder = ReflectionHelper.method(-3095317862328138740L, key);
                                    String encodedThird;
                                    try {
                                        encodedThird = (String) thirdEncoder.invoke(null, thirdEncodeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Prefs.put(thirdName, encodedThird);
                                    if (flagsCopy == null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    break done;
                                }
                            } catch (IllegalArgumentException ex) {
                                secondFailure = ex;
                                throw passThrough(secondFailure);
                            }
                        }
                        try {
                            Object[] thirdNameArgs = ReflectionHelper.args(thirdNameKey);
                            Method thirdNameProvider = ReflectionHelper.method(-3097084374808020531L, key);
                            try {
                                pending = (String) thirdNameProvider.invoke(null, thirdNameArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                            throw passThrough(secondFailure);
                        }
                    }
                    Prefs.remove(pending);
                    return;
                }
                try {
                    throw passThrough(thirdFailure);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalArgumentException ex) {
                secondFailure = ex;
            }
            throw passThrough(secondFailure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decryptLabelA(long keyHigh, char keyLow) {
        return decryptString(-958908120 - -21791, 958908120 - (char) -22389, (int) (keyHigh << 16 | (long) keyLow << 48 >>> 48));
    }

    private static String decryptLabelB(long keyHigh, char keyLow) {
        return decryptString(1448716710 + 24952, -1448716710 - 32530, (int) (keyHigh << 16 | (long) keyLow << 48 >>> 48));
    }

    private static String decryptLabelC(long key) {
        return decryptString(1021297440 - 12399, -1021297440 - -5404, (int) key);
    }

    private static String encodeText(String text, long key) {
        try {
            long xorKey = key ^ 0x3a2670a49c66L;
            int[] flags = ObfuscationTable.flags();
            IllegalArgumentException failure;
            try {
                String result = text;
                if (flags != null) {
                    return result;
                }
                if (result == null) {
                    result = null;
                    return result;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                }
            }
            try {
                Object[] noArgs = ReflectionHelper.emptyArgs();
                Method encoderProvider = ReflectionHelper.method(-5426521431592736325L, key);
                Object encoder;
                try {
                    encoder = encoderProvider.invoke(null, noArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] xorArgs = ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.field(-5419139582299632339L,
                        key).get(null)), xorKey);
                Method xor = ReflectionHelper.method(-5419082706661428850L, key);
                byte[] xored;
                try {
                    xored = (byte[]) xor.invoke(null, xorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] encodeArgs = ReflectionHelper.args(xored);
                Method encode = ReflectionHelper.method(-5426573850287920326L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) encode.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return new String(encoded, (Charset) ReflectionHelper.field(-5419139582299632339L, key).get(null));
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static String toEncodedString(long key, String text) {
        try {
            long xorKey = key ^ 0x593cf6eb0768L;
            try {
                if (text != null) {
                    Object[] noArgs = ReflectionHelper.emptyArgs();
                    Method decoderProvider = ReflectionHelper.method(3314786164706286556L, key);
                    Object decoder;
                    try {
                        decoder = decoderProvider.invoke(null, noArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] decodeArgs = ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.field(3442221646378309155L,
                            key).get(null)));
                    Method decode = ReflectionHelper.method(3263671083983300610L, key);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) decode.invoke(decoder, decodeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] xorArgs = ReflectionHelper.args(decoded, xorKey);
                    Method xor = ReflectionHelper.method(3442421269414554240L, key);
                    byte[] xored;
                    try {
                        xored = (byte[]) xor.invoke(null, xorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return new String(xored,
                            (Charset) ReflectionHelper.field(3442221646378309155L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] xorBytes(byte[] data, long key) {
        try {
            byte[] xorKey = (byte[]) ReflectionHelper.field(2944110469965874779L, key).get(null);
            int i = 0;
            byte[] result;
            try {
                for (; i < data.length; i++) {
                    result = data;
                    if (key <= 0L) {
                        return result;
                    }
                    result[i] ^= xorKey[i % xorKey.length];
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            result = data;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Map copyMap(Map map, long keyHigh, char keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            int[] flags = ObfuscationTable.flags();
            Map result;
            merged: {
                nonEmpty: {
                    IllegalArgumentException failure;
                    try {
                        result = map;
                        if (flags != null) {
                            break merged;
                        }
                        Object[] noArgs = ReflectionHelper.emptyArgs();
                        Method isEmpty = ReflectionHelper.method(6612469873972543512L, key);
                        Map target = result;
                        boolean empty;
                        try {
                            empty = (Boolean) isEmpty.invoke(target, noArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!empty) {
                            break nonEmpty;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        result = (Map) ReflectionHelper.field(6420651676453910990L, key).get(this);
                        break merged;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                HashMap combined = new HashMap<>(map);
                try {
                    Object[] putAllArgs = ReflectionHelper.args(ReflectionHelper.field(6420651676453910990L,
                            key).get(this));
                    Method putAll = ReflectionHelper.method(6420717473665276581L, key);
                    try {
                        putAll.invoke(combined, putAllArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionHelper.args(combined);
                    Method wrap = ReflectionHelper.method(6371943380002136689L, key);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrap.invoke(null, wrapArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (keyHigh > 0L && wrapped == null) {
                        Object[] failArgs = ReflectionHelper.args(13);
                        Method fail = ReflectionHelper.method(6442058173367522165L, key);
                        try {
                            fail.invoke(null, failArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    return wrapped;
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
            }
            try {
                if (keyLow > '\0' && result == null) {
                    Object[] failArgs = ReflectionHelper.args(12);
                    Method fail = ReflectionHelper.method(6442058173367522165L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the not-null violation message for the given check and throws it.
    private static void failWithMessage(int check) {
        long key = 1356792864669L;
        String format;
        formatChosen: {
            try {
                switch (check) {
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
                        format = decryptString(416802600 - 6426, 416802600 - 8754, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            format = decryptString(416802600 - 6425, 416802600 - 9372, (int) key);
        }
        int argCount;
        try {
            switch (check) {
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
        } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }
        Object[] formatArgs;
        firstDone: {
            firstStateCases: {
                firstCase4: {
                    try {
                        formatArgs = new Object[argCount];
                        switch (check) {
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
                                break firstStateCases;
                            case 4:
                                break firstCase4;
                            case 8:
                            case 10:
                                break;
                            default:
                                formatArgs[0] = decryptString(416802600 - 6440, -416802600 - -5526, (int) key);
                                break firstDone;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    formatArgs[0] = decryptString(416802600 - 6437, -416802600 - 2055, (int) key);
                    break firstDone;
                }
                formatArgs[0] = decryptString(416802600 - 6438, -416802600 - -12744, (int) key);
                break firstDone;
            }
            formatArgs[0] = decryptString(416802600 - 6439, 416802600 - 16035, (int) key);
        }
        secondDone: {
            secondCase1: {
                secondCase2: {
                    secondCase3: {
                        secondCase5: {
                            secondCase6: {
                                secondCase9: {
                                    secondCase11: {
                                        try {
                                            switch (check) {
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
                                                    formatArgs[1] = decryptString(416802600 - 6436, 416802600 - 5420, (int) key);
                                                    break secondDone;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            throw passThrough(ex);
                                        }
                                        formatArgs[1] = decryptString(416802600 - 6412, -416802600 - -7606, (int) key);
                                        break secondDone;
                                    }
                                    formatArgs[1] = decryptString(416802600 - 6413, 416802600 + 2720, (int) key);
                                    break secondDone;
                                }
                                formatArgs[1] = decryptString(416802600 - 6414, -416802600 - -5218, (int) key);
                                break secondDone;
                            }
                            formatArgs[1] = decryptString(416802600 - 6415, 416802600 - 12901, (int) key);
                            break secondDone;
                        }
                        formatArgs[1] = decryptString(416802600 - 6416, 416802600 - 2592, (int) key);
                        break secondDone;
                    }
                    formatArgs[1] = decryptString(416802600 - 6433, 416802600 - 11964, (int) key);
                    break secondDone;
                }
                formatArgs[1] = decryptString(416802600 - 6434, -416802600 - -21976, (int) key);
                break secondDone;
            }
            formatArgs[1] = decryptString(416802600 - 6435, 416802600 - 15133, (int) key);
        }
        thirdDone: {
            thirdCase4: {
                thirdCase8: {
                    try {
                        switch (check) {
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
                                break thirdDone;
                            case 4:
                                break thirdCase4;
                            case 8:
                                break thirdCase8;
                            case 10:
                                break;
                            default:
                                formatArgs[2] = decryptString(416802600 - 6411, 416802600 - 15248, (int) key);
                                break thirdDone;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    formatArgs[2] = decryptString(416802600 - 6424, 416802600 + 3866, (int) key);
                    break thirdDone;
                }
                formatArgs[2] = decryptString(416802600 - 6409, -416802600 - -8697, (int) key);
                break thirdDone;
            }
            formatArgs[2] = decryptString(416802600 - 6410, 416802600 - 134, (int) key);
        }
        RuntimeException error;
        errorChosen: {
            String message;
            try {
                message = String.format(format, formatArgs);
                switch (check) {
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
                        error = new IllegalArgumentException(message);
                        break errorChosen;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            error = new IllegalStateException(message);
        }
        throw error;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes and caches an entry of the string table.
    private static String decryptString(int selector, int mask, int key) {
        int slot = (selector ^ key ^ 0xffffd195) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 93;
                    break;
                case 1:
                    offset = 45;
                    break;
                case 2:
                    offset = 165;
                    break;
                case 3:
                    offset = 204;
                    break;
                case 4:
                    offset = 86;
                    break;
                case 5:
                    offset = 232;
                    break;
                case 6:
                    offset = 126;
                    break;
                case 7:
                    offset = 202;
                    break;
                case 8:
                    offset = 130;
                    break;
                case 9:
                    offset = 17;
                    break;
                case 10:
                    offset = 131;
                    break;
                case 11:
                    offset = 161;
                    break;
                case 12:
                    offset = 167;
                    break;
                case 13:
                    offset = 206;
                    break;
                case 14:
                    offset = 252;
                    break;
                case 15:
                    offset = 218;
                    break;
                case 16:
                    offset = 221;
                    break;
                case 17:
                    offset = 198;
                    break;
                case 18:
                    offset = 83;
                    break;
                case 19:
                    offset = 197;
                    break;
                case 20:
                    offset = 124;
                    break;
                case 21:
                    offset = 127;
                    break;
                case 22:
                    offset = 87;
                    break;
                case 23:
                    offset = 0;
                    break;
                case 24:
                    offset = 166;
                    break;
                case 25:
                    offset = 217;
                    break;
                case 26:
                    offset = 64;
                    break;
                case 27:
                    offset = 220;
                    break;
                case 28:
                    offset = 118;
                    break;
                case 29:
                    offset = 209;
                    break;
                case 30:
                    offset = 140;
                    break;
                case 31:
                    offset = 4;
                    break;
                case 32:
                    offset = 173;
                    break;
                case 33:
                    offset = 81;
                    break;
                case 34:
                    offset = 249;
                    break;
                case 35:
                    offset = 134;
                    break;
                case 36:
                    offset = 185;
                    break;
                case 37:
                    offset = 70;
                    break;
                case 38:
                    offset = 228;
                    break;
                case 39:
                    offset = 57;
                    break;
                case 40:
                    offset = 56;
                    break;
                case 41:
                    offset = 211;
                    break;
                case 42:
                    offset = 3;
                    break;
                case 43:
                    offset = 100;
                    break;
                case 44:
                    offset = 123;
                    break;
                case 45:
                    offset = 54;
                    break;
                case 46:
                    offset = 32;
                    break;
                case 47:
                    offset = 114;
                    break;
                case 48:
                    offset = 29;
                    break;
                case 49:
                    offset = 171;
                    break;
                case 50:
                    offset = 88;
                    break;
                case 51:
                    offset = 229;
                    break;
                case 52:
                    offset = 160;
                    break;
                case 53:
                    offset = 69;
                    break;
                case 54:
                    offset = 213;
                    break;
                case 55:
                    offset = 151;
                    break;
                case 56:
                    offset = 106;
                    break;
                case 57:
                    offset = 208;
                    break;
                case 58:
                    offset = 248;
                    break;
                case 59:
                    offset = 205;
                    break;
                case 60:
                    offset = 129;
                    break;
                case 61:
                    offset = 250;
                    break;
                case 62:
                    offset = 65;
                    break;
                case 63:
                    offset = 1;
                    break;
                case 64:
                    offset = 187;
                    break;
                case 65:
                    offset = 230;
                    break;
                case 66:
                    offset = 246;
                    break;
                case 67:
                    offset = 242;
                    break;
                case 68:
                    offset = 10;
                    break;
                case 69:
                    offset = 164;
                    break;
                case 70:
                    offset = 108;
                    break;
                case 71:
                    offset = 186;
                    break;
                case 72:
                    offset = 149;
                    break;
                case 73:
                    offset = 7;
                    break;
                case 74:
                    offset = 9;
                    break;
                case 75:
                    offset = 146;
                    break;
                case 76:
                    offset = 104;
                    break;
                case 77:
                    offset = 98;
                    break;
                case 78:
                    offset = 71;
                    break;
                case 79:
                    offset = 247;
                    break;
                case 80:
                    offset = 231;
                    break;
                case 81:
                    offset = 59;
                    break;
                case 82:
                    offset = 28;
                    break;
                case 83:
                    offset = 18;
                    break;
                case 84:
                    offset = 133;
                    break;
                case 85:
                    offset = 122;
                    break;
                case 86:
                    offset = 84;
                    break;
                case 87:
                    offset = 21;
                    break;
                case 88:
                    offset = 13;
                    break;
                case 89:
                    offset = 39;
                    break;
                case 90:
                    offset = 115;
                    break;
                case 91:
                    offset = 241;
                    break;
                case 92:
                    offset = 125;
                    break;
                case 93:
                    offset = 58;
                    break;
                case 94:
                    offset = 77;
                    break;
                case 95:
                    offset = 147;
                    break;
                case 96:
                    offset = 142;
                    break;
                case 97:
                    offset = 226;
                    break;
                case 98:
                    offset = 24;
                    break;
                case 99:
                    offset = 74;
                    break;
                case 100:
                    offset = 55;
                    break;
                case 101:
                    offset = 244;
                    break;
                case 102:
                    offset = 128;
                    break;
                case 103:
                    offset = 43;
                    break;
                case 104:
                    offset = 243;
                    break;
                case 105:
                    offset = 63;
                    break;
                case 106:
                    offset = 184;
                    break;
                case 107:
                    offset = 196;
                    break;
                case 108:
                    offset = 172;
                    break;
                case 109:
                    offset = 61;
                    break;
                case 110:
                    offset = 99;
                    break;
                case 111:
                    offset = 135;
                    break;
                case 112:
                    offset = 152;
                    break;
                case 113:
                    offset = 47;
                    break;
                case 114:
                    offset = 233;
                    break;
                case 115:
                    offset = 150;
                    break;
                case 116:
                    offset = 178;
                    break;
                case 117:
                    offset = 40;
                    break;
                case 118:
                    offset = 168;
                    break;
                case 119:
                    offset = 25;
                    break;
                case 120:
                    offset = 155;
                    break;
                case 121:
                    offset = 222;
                    break;
                case 122:
                    offset = 109;
                    break;
                case 123:
                    offset = 200;
                    break;
                case 124:
                    offset = 215;
                    break;
                case 125:
                    offset = 169;
                    break;
                case 126:
                    offset = 238;
                    break;
                case 127:
                    offset = 194;
                    break;
                case 128:
                    offset = 15;
                    break;
                case 129:
                    offset = 175;
                    break;
                case 130:
                    offset = 158;
                    break;
                case 131:
                    offset = 8;
                    break;
                case 132:
                    offset = 14;
                    break;
                case 133:
                    offset = 27;
                    break;
                case 134:
                    offset = 92;
                    break;
                case 135:
                    offset = 207;
                    break;
                case 136:
                    offset = 255;
                    break;
                case 137:
                    offset = 148;
                    break;
                case 138:
                    offset = 145;
                    break;
                case 139:
                    offset = 26;
                    break;
                case 140:
                    offset = 110;
                    break;
                case 141:
                    offset = 181;
                    break;
                case 142:
                    offset = 80;
                    break;
                case 143:
                    offset = 240;
                    break;
                case 144:
                    offset = 41;
                    break;
                case 145:
                    offset = 139;
                    break;
                case 146:
                    offset = 251;
                    break;
                case 147:
                    offset = 2;
                    break;
                case 148:
                    offset = 170;
                    break;
                case 149:
                    offset = 101;
                    break;
                case 150:
                    offset = 219;
                    break;
                case 151:
                    offset = 234;
                    break;
                case 152:
                    offset = 23;
                    break;
                case 153:
                    offset = 176;
                    break;
                case 154:
                    offset = 143;
                    break;
                case 155:
                    offset = 62;
                    break;
                case 156:
                    offset = 102;
                    break;
                case 157:
                    offset = 31;
                    break;
                case 158:
                    offset = 154;
                    break;
                case 159:
                    offset = 82;
                    break;
                case 160:
                    offset = 105;
                    break;
                case 161:
                    offset = 42;
                    break;
                case 162:
                    offset = 216;
                    break;
                case 163:
                    offset = 95;
                    break;
                case 164:
                    offset = 183;
                    break;
                case 165:
                    offset = 53;
                    break;
                case 166:
                    offset = 60;
                    break;
                case 167:
                    offset = 52;
                    break;
                case 168:
                    offset = 111;
                    break;
                case 169:
                    offset = 210;
                    break;
                case 170:
                    offset = 162;
                    break;
                case 171:
                    offset = 199;
                    break;
                case 172:
                    offset = 33;
                    break;
                case 173:
                    offset = 225;
                    break;
                case 174:
                    offset = 235;
                    break;
                case 175:
                    offset = 44;
                    break;
                case 176:
                    offset = 239;
                    break;
                case 177:
                    offset = 79;
                    break;
                case 178:
                    offset = 174;
                    break;
                case 179:
                    offset = 212;
                    break;
                case 180:
                    offset = 91;
                    break;
                case 181:
                    offset = 50;
                    break;
                case 182:
                    offset = 214;
                    break;
                case 183:
                    offset = 6;
                    break;
                case 184:
                    offset = 36;
                    break;
                case 185:
                    offset = 19;
                    break;
                case 186:
                    offset = 144;
                    break;
                case 187:
                    offset = 201;
                    break;
                case 188:
                    offset = 34;
                    break;
                case 189:
                    offset = 120;
                    break;
                case 190:
                    offset = 132;
                    break;
                case 191:
                    offset = 107;
                    break;
                case 192:
                    offset = 188;
                    break;
                case 193:
                    offset = 177;
                    break;
                case 194:
                    offset = 193;
                    break;
                case 195:
                    offset = 153;
                    break;
                case 196:
                    offset = 195;
                    break;
                case 197:
                    offset = 191;
                    break;
                case 198:
                    offset = 157;
                    break;
                case 199:
                    offset = 51;
                    break;
                case 200:
                    offset = 76;
                    break;
                case 201:
                    offset = 137;
                    break;
                case 202:
                    offset = 68;
                    break;
                case 203:
                    offset = 119;
                    break;
                case 204:
                    offset = 46;
                    break;
                case 205:
                    offset = 38;
                    break;
                case 206:
                    offset = 11;
                    break;
                case 207:
                    offset = 35;
                    break;
                case 208:
                    offset = 16;
                    break;
                case 209:
                    offset = 141;
                    break;
                case 210:
                    offset = 67;
                    break;
                case 211:
                    offset = 89;
                    break;
                case 212:
                    offset = 12;
                    break;
                case 213:
                    offset = 66;
                    break;
                case 214:
                    offset = 96;
                    break;
                case 215:
                    offset = 192;
                    break;
                case 216:
                    offset = 78;
                    break;
                case 217:
                    offset = 75;
                    break;
                case 218:
                    offset = 94;
                    break;
                case 219:
                    offset = 73;
                    break;
                case 220:
                    offset = 116;
                    break;
                case 221:
                    offset = 159;
                    break;
                case 222:
                    offset = 237;
                    break;
                case 223:
                    offset = 138;
                    break;
                case 224:
                    offset = 20;
                    break;
                case 225:
                    offset = 236;
                    break;
                case 226:
                    offset = 223;
                    break;
                case 227:
                    offset = 245;
                    break;
                case 228:
                    offset = 85;
                    break;
                case 229:
                    offset = 49;
                    break;
                case 230:
                    offset = 203;
                    break;
                case 231:
                    offset = 227;
                    break;
                case 232:
                    offset = 253;
                    break;
                case 233:
                    offset = 179;
                    break;
                case 234:
                    offset = 136;
                    break;
                case 235:
                    offset = 90;
                    break;
                case 236:
                    offset = 190;
                    break;
                case 237:
                    offset = 30;
                    break;
                case 238:
                    offset = 156;
                    break;
                case 239:
                    offset = 182;
                    break;
                case 240:
                    offset = 22;
                    break;
                case 241:
                    offset = 189;
                    break;
                case 242:
                    offset = 48;
                    break;
                case 243:
                    offset = 112;
                    break;
                case 244:
                    offset = 113;
                    break;
                case 245:
                    offset = 163;
                    break;
                case 246:
                    offset = 103;
                    break;
                case 247:
                    offset = 97;
                    break;
                case 248:
                    offset = 117;
                    break;
                case 249:
                    offset = 224;
                    break;
                case 250:
                    offset = 5;
                    break;
                case 251:
                    offset = 37;
                    break;
                case 252:
                    offset = 121;
                    break;
                case 253:
                    offset = 72;
                    break;
                case 254:
                    offset = 180;
                    break;
                default:
                    offset = 254;
                    break;
            }
            int base = offset;
            int mixed;
            int evenKey = ((mixed = mask ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
