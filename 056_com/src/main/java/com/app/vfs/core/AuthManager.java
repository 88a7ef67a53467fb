package com.app.vfs.core;

import com.jba.license.JbaAccountInfoHelper;
import com.app.client.vfs.UserSession;
import com.C.z.C.remote.Descriptor2;
import com.intellij.ide.Prefs;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthManager {
    private static final Charset charset;
    private static final byte[] xorKey;
    private static final String secretKeyName;
    private static final String tokenKeyName;

    @NotNull
    private final AuthClient client;
    @NotNull
    private final Map<@NotNull String, @NotNull String> options;

    @NotNull
    private volatile Descriptor2 state;

    // Encoded strings and their lazily decoded forms, used by decodeString.
    private static final String[] stringTable;
    private static final String[] stringCache;

    static {
        // Unpacks the encoded string table chunk by chunk, then initializes the constants that depend on it.
        long callKey = 65633550735994L;
        String[] table = new String[27];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        outer:
        while (true) {
            int seed = 39;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 123;
                            break;
                        case 1:
                            mask = 31;
                            break;
                        case 2:
                            mask = 73;
                            break;
                        case 3:
                            mask = 29;
                            break;
                        case 4:
                            mask = 47;
                            break;
                        case 5:
                            mask = 87;
                            break;
                        default:
                            mask = 68;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                String decoded = new String(chars).intern();
                switch (mode) {
                    case 0:
                        table[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        stringTable = table;
                        stringCache = new String[27];
                        secretKeyName = decodeString(2139486996, 2139480820, (int) callKey);
                        tokenKeyName = decodeString(2139486999, -2139474555, (int) callKey);
                        charset = StandardCharsets.UTF_8;
                        xorKey = decodeString(2139455610 + 31374, 2139455610 + 6044, (int) callKey).getBytes(charset);
                        break outer;
                    default:
                        table[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0007';
                        position = -1;
                        break;
                }
                seed = 2;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    public AuthManager(@NotNull AuthClient client) {
        try {
            long callKey = 7643555952977L;
            this.state = Descriptor2.EMPTY;
            this.client = client;
            BuildNumber buildNumber = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] optionArgs = ReflectionHelper.args(decodeString(1485809520 + 28854, 1485809520 + 30106, (int) callKey), buildNumber.getProductCode(),
                    decodeString(1485809520 + 28855, -1485809520 + -(char) -18032, (int) callKey),
                    buildNumber.asStringWithoutProductCodeAndSnapshot());
            Method optionMethod = ReflectionHelper.resolve(-488894047303713724L, callKey);
            Map map;
            try {
                map = (Map) optionMethod.invoke(null, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.options = map;
            this.state = loadState();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private static Descriptor2 loadState() {
        String storedKey = readStoredKey();
        if (storedKey != null) {
            Descriptor2 parsed = AuthResult.parseDescriptor(storedKey);
            if (parsed != null) {
                return new StoredDescriptor(parsed);
            }
        }
        Descriptor2 descriptor = Descriptor2.of(readStoredSecret(), readStoredToken());
        return descriptor;
    }

    @NotNull
    public AuthClient getClient() {
        AuthClient authClient = this.client;
        return authClient;
    }

    public boolean hasState() {
        return this.state.getToken() != null;
    }

    @NotNull
    public Descriptor2 getState() {
        Descriptor2 current = this.state;
        return current;
    }

    private void applyState(@NotNull Descriptor2 state) {
        this.state = state;
        JbaAccountInfoHelper.notifyAuthStateChanged(JbaAccountInfoHelper.createAccountData(state));
    }

    @NotNull
    public CompletableFuture<@NotNull List<com.jetbrains.F.F.U>> fetchLicenses() {
        try {
            long callKey = 61218729986767L;
            Object[] asyncArgs = ReflectionHelper.args((Supplier<List>) () -> {
                try {
                    long lambdaKey = 19775049315491L;
                    long sourceKey = lambdaKey ^ 0x270e734586f1L;
                    try {
                        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                        Method sourceMethod = ReflectionHelper.resolve(3803206925349682829L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] listArgs = ReflectionHelper.noArgs();
                        Method listMethod = ReflectionHelper.resolve(3803234397081513462L, lambdaKey);
                        try {
                            return (List) listMethod.invoke(source, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = ReflectionHelper.noArgs();
                        Method fallbackMethod = ReflectionHelper.resolve(3810977039922783355L, lambdaKey);
                        try {
                            return (List) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.resolve(-8433283775407229006L, callKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return future;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public FutureResult<String> fetchUsername() {
        try {
            long callKey = 71775987236401L;
            String sessionKey = this.state.getKey();
            if (sessionKey == null) {
                FutureResult empty = FutureResult.of(null);
                return empty;
            }
            Object[] asyncArgs = ReflectionHelper.args((Supplier<FutureResult>) () -> {
                long lambdaKey = 93645104621915L;
                long targetKey = lambdaKey ^ 0x47f30806951fL;
                try {
                    AuthClient authClient = client;
                    Object[] targetArgs = ReflectionHelper.args(targetKey);
                    Method targetMethod = ReflectionHelper.resolve(2971597879246397219L, lambdaKey);
                    String target;
                    try {
                        target = (String) targetMethod.invoke(null, targetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return authClient.requestUserName(target, sessionKey);
                } catch (Throwable failure) {
                    return FutureResult.of(null);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.resolve(-141718268660022452L, callKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FutureResult result = FutureResult.flatten(future, () -> null);
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public FutureResult<ConsentResult<Descriptor2>> login(@Nullable String email, @NotNull FeedbackSource feedbackSource, Map<@NotNull String, @NotNull String> options) {
        try {
            long callKey = 83918827276698L;
            Object[] asyncArgs = ReflectionHelper.args((Supplier<ValueProvider>) () -> {
                long lambdaKey = 131876842169873L;
                long infoKey = lambdaKey ^ 0x4102b7db5443L;
                long targetKey = lambdaKey ^ 0x652883605a55L;
                try {
                    Object[] infoArgs = ReflectionHelper.args(infoKey);
                    Method infoMethod = ReflectionHelper.resolve(-1840333422755894209L, lambdaKey);
                    com.jetbrains.F.F.u info;
                    try {
                        info = (com.jetbrains.F.F.u) infoMethod.invoke(null, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    AuthClient authClient = client;
                    Object[] targetArgs = ReflectionHelper.args(targetKey);
                    Method targetMethod = ReflectionHelper.resolve(-1839968536153304983L, lambdaKey);
                    String target;
                    try {
                        target = (String) targetMethod.invoke(null, targetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstArgs = ReflectionHelper.noArgs();
                    Method firstMethod = ReflectionHelper.resolve(-1839772638348940123L, lambdaKey);
                    String firstField;
                    try {
                        firstField = (String) firstMethod.invoke(info, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondArgs = ReflectionHelper.noArgs();
                    Method secondMethod = ReflectionHelper.resolve(-1839840225017669531L, lambdaKey);
                    String secondField;
                    try {
                        secondField = (String) secondMethod.invoke(info, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdArgs = ReflectionHelper.noArgs();
                    Method thirdMethod = ReflectionHelper.resolve(-1840149902752666484L, lambdaKey);
                    String thirdField;
                    try {
                        thirdField = (String) thirdMethod.invoke(info, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fourthArgs = ReflectionHelper.noArgs();
                    Method fourthMethod = ReflectionHelper.resolve(-1840281210290866107L, lambdaKey);
                    String fourthField;
                    try {
                        fourthField = (String) fourthMethod.invoke(info, fourthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ValueProvider provider = authClient.startAuthorization(target, firstField, secondField, thirdField, true, fourthField, email, this::saveResult, feedbackSource, this.withDefaults(options));
                    provider.start();
                    return provider;
                } catch (Throwable failure) {
                    return new ValueProvider<>(ConsentResult.failure(failure), null);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.resolve(-3917130118638783257L, callKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FutureResult result = FutureResult.map(FutureResult.flatten(future, ConsentResult::cancelled), consent -> consent.map((Function<AuthResult, Descriptor2>) authResult -> {
                if (authResult == null) {
                    return null;
                }
                return authResult.getDescriptor();
            }));
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public FutureResult<ValueProvider<Descriptor2>> authenticate(@Nullable String email, @NotNull FeedbackSource feedbackSource, Map<@NotNull String, @NotNull String> options) {
        try {
            long callKey = 489196576934L;
            Object[] asyncArgs = ReflectionHelper.args((Supplier<ValueProvider>) () -> {
                long lambdaKey = 17882799001331L;
                long infoKey = lambdaKey ^ 0x26b1e66e7ca1L;
                long targetKey = lambdaKey ^ 0x29bd2d572b7L;
                try {
                    Object[] infoArgs = ReflectionHelper.args(infoKey);
                    Method infoMethod = ReflectionHelper.resolve(-3560177745639111459L, lambdaKey);
                    com.jetbrains.F.F.u info;
                    try {
                        info = (com.jetbrains.F.F.u) infoMethod.invoke(null, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    AuthClient authClient = client;
                    Object[] targetArgs = ReflectionHelper.args(targetKey);
                    Method targetMethod = ReflectionHelper.resolve(-3560805866232153973L, lambdaKey);
                    String target;
                    try {
                        target = (String) targetMethod.invoke(null, targetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstArgs = ReflectionHelper.noArgs();
                    Method firstMethod = ReflectionHelper.resolve(-3560738465294367673L, lambdaKey);
                    String firstField;
                    try {
                        firstField = (String) firstMethod.invoke(info, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondArgs = ReflectionHelper.noArgs();
                    Method secondMethod = ReflectionHelper.resolve(-3560670947806678905L, lambdaKey);
                    String secondField;
                    try {
                        secondField = (String) secondMethod.invoke(info, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdArgs = ReflectionHelper.noArgs();
                    Method thirdMethod = ReflectionHelper.resolve(-3561187479778229138L, lambdaKey);
                    String thirdField;
                    try {
                        thirdField = (String) thirdMethod.invoke(info, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fourthArgs = ReflectionHelper.noArgs();
                    Method fourthMethod = ReflectionHelper.resolve(-3561108919671828313L, lambdaKey);
                    String fourthField;
                    try {
                        fourthField = (String) fourthMethod.invoke(info, fourthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return authClient.startAuthorization(target, firstField, secondField, thirdField, false, fourthField, email, this::saveResult, feedbackSource, this.withDefaults(options)).map(authResult -> {
                        if (authResult == null) {
                            return null;
                        }
                        return authResult.getDescriptor();
                    });
                } catch (Throwable failure) {
                    return new ValueProvider<>(ConsentResult.failure(failure), null);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.resolve(6962497721945923035L, callKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FutureResult result = FutureResult.fromFuture(future, () -> new ValueProvider<>(ConsentResult.cancelled(), null));
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void saveResult(AuthResult result) {
        if (result != null) {
            this.saveState(result.getDescriptor());
        }
    }

    public void saveState(Descriptor2 descriptor) {
        if (descriptor == null) {
            return;
        }
        applyState(descriptor);
        storeState(descriptor.getToken(), descriptor.getSecret(), descriptor.getKey());
        if (UserSession.isEnabled()) {
            UserSession session = UserSession.current();
            if (session == null) {
                return;
            }
            session.refresh();
        }
    }

    public void logout() {
        String token = this.state.getKey();
        applyState(Descriptor2.EMPTY);

        Prefs.remove(tokenPrefKey());
        Prefs.remove(emailPrefKey());
        Prefs.remove(secretPrefKey());
        client.revoke(token);
    }

    @Nullable
    private static String readStoredSecret() {
        return decrypt(Prefs.get(emailPrefKey(), null));
    }

    @Nullable
    private static String readStoredToken() {
        return decrypt(Prefs.get(tokenPrefKey(), null));
    }

    @Nullable
    private static String readStoredKey() {
        return decrypt(Prefs.get(secretPrefKey(), null));
    }

    private static void storeState(String token, String secret, String key) {
        Prefs.put(tokenPrefKey(), encrypt(token));
        if (secret != null) {
            Prefs.put(emailPrefKey(), encrypt(secret));
        }

        if (key != null) {
            Prefs.put(secretPrefKey(), encrypt(key));
        } else {
            Prefs.remove(secretPrefKey());
        }
    }

    private static String tokenPrefKey() {
        return decodeString(-50593020 + -(char) -1128, -50593020 + -(char) -15884, (int) 22127722161689L);
    }

    private static String emailPrefKey() {
        return decodeString(-1965394650 - -(char) -9668, -1965394650 - -(char) -3121, (int) 16017898384918L);
    }

    private static String secretPrefKey() {
        return decodeString(1853329800 + (char) -21309, -1853329800 + -(char) -30477, (int) 10160039255864L);
    }

    private static String encrypt(String data) {
        try {
            long callKey = 118762713779272L;
            if (data == null) {
                return null;
            }
            Object[] codecArgs = ReflectionHelper.noArgs();
            Method codecMethod = ReflectionHelper.resolve(877561284005330874L, callKey);
            Object codec;
            try {
                codec = codecMethod.invoke(null, codecArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] transformArgs = ReflectionHelper.args(xorBytes(data.getBytes(charset)));
            Method transformMethod = ReflectionHelper.resolve(877593585923444895L, callKey);
            byte[] encoded;
            try {
                encoded = (byte[]) transformMethod.invoke(codec, transformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(encoded, charset);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static String decrypt(String encrypted) {
        try {
            long callKey = 31887292188421L;
            if (encrypted != null) {
                Object[] codecArgs = ReflectionHelper.noArgs();
                Method codecMethod = ReflectionHelper.resolve(5143221517895302278L, callKey);
                Object codec;
                try {
                    codec = codecMethod.invoke(null, codecArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] transformArgs = ReflectionHelper.args(encrypted.getBytes(charset));
                Method transformMethod = ReflectionHelper.resolve(5133952750095057334L, callKey);
                byte[] decoded;
                try {
                    decoded = (byte[]) transformMethod.invoke(codec, transformArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(xorBytes(decoded), charset);
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static byte[] xorBytes(byte[] buf) {
        byte[] keyBytes = xorKey;

        for (int index = 0; index < buf.length; ++index) {
            buf[index] ^= keyBytes[index % keyBytes.length];
        }

        return buf;
    }

    @NotNull
    private Map<@NotNull String, @NotNull String> withDefaults(Map<@NotNull String, @NotNull String> overrides) {
        try {
            long callKey = 109684394306160L;
            Object[] checkArgs = ReflectionHelper.noArgs();
            Method checkMethod = ReflectionHelper.resolve(3045939292647695175L, callKey);
            boolean empty;
            try {
                empty = (Boolean) checkMethod.invoke(overrides, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!empty) {
                HashMap merged = new HashMap<>(overrides);
                Object[] mergeArgs = ReflectionHelper.args(this.options);
                Method mergeMethod = ReflectionHelper.resolve(3032446702048985075L, callKey);
                try {
                    mergeMethod.invoke(merged, mergeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArgs = ReflectionHelper.args(merged);
                Method wrapMethod = ReflectionHelper.resolve(3037426382395759439L, callKey);
                Map result;
                try {
                    result = (Map) wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } else {
                Map result = this.options;
                return result;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int id, int key, int salt) {
        int index = (id ^ salt ^ 0xffffe177) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 241; break;
                case 1: shift = 240; break;
                case 2: shift = 153; break;
                case 3: shift = 236; break;
                case 4: shift = 244; break;
                case 5: shift = 7; break;
                case 6: shift = 206; break;
                case 7: shift = 147; break;
                case 8: shift = 82; break;
                case 9: shift = 22; break;
                case 10: shift = 229; break;
                case 11: shift = 232; break;
                case 12: shift = 49; break;
                case 13: shift = 242; break;
                case 14: shift = 40; break;
                case 15: shift = 106; break;
                case 16: shift = 157; break;
                case 17: shift = 39; break;
                case 18: shift = 197; break;
                case 19: shift = 92; break;
                case 20: shift = 181; break;
                case 21: shift = 37; break;
                case 22: shift = 96; break;
                case 23: shift = 110; break;
                case 24: shift = 207; break;
                case 25: shift = 195; break;
                case 26: shift = 204; break;
                case 27: shift = 17; break;
                case 28: shift = 235; break;
                case 29: shift = 180; break;
                case 30: shift = 32; break;
                case 31: shift = 163; break;
                case 32: shift = 248; break;
                case 33: shift = 196; break;
                case 34: shift = 101; break;
                case 35: shift = 26; break;
                case 36: shift = 117; break;
                case 37: shift = 80; break;
                case 38: shift = 234; break;
                case 39: shift = 66; break;
                case 40: shift = 227; break;
                case 41: shift = 91; break;
                case 42: shift = 249; break;
                case 43: shift = 21; break;
                case 44: shift = 73; break;
                case 45: shift = 140; break;
                case 46: shift = 76; break;
                case 47: shift = 173; break;
                case 48: shift = 243; break;
                case 49: shift = 191; break;
                case 50: shift = 136; break;
                case 51: shift = 141; break;
                case 52: shift = 133; break;
                case 53: shift = 166; break;
                case 54: shift = 208; break;
                case 55: shift = 199; break;
                case 56: shift = 69; break;
                case 57: shift = 137; break;
                case 58: shift = 34; break;
                case 59: shift = 79; break;
                case 60: shift = 19; break;
                case 61: shift = 98; break;
                case 62: shift = 42; break;
                case 63: shift = 165; break;
                case 64: shift = 5; break;
                case 65: shift = 43; break;
                case 66: shift = 100; break;
                case 67: shift = 144; break;
                case 68: shift = 233; break;
                case 69: shift = 250; break;
                case 70: shift = 226; break;
                case 71: shift = 221; break;
                case 72: shift = 47; break;
                case 73: shift = 61; break;
                case 74: shift = 213; break;
                case 75: shift = 74; break;
                case 76: shift = 217; break;
                case 77: shift = 55; break;
                case 78: shift = 164; break;
                case 79: shift = 205; break;
                case 80: shift = 225; break;
                case 81: shift = 77; break;
                case 82: shift = 102; break;
                case 83: shift = 99; break;
                case 84: shift = 25; break;
                case 85: shift = 119; break;
                case 86: shift = 104; break;
                case 87: shift = 57; break;
                case 88: shift = 28; break;
                case 89: shift = 189; break;
                case 90: shift = 175; break;
                case 91: shift = 200; break;
                case 92: shift = 193; break;
                case 93: shift = 162; break;
                case 94: shift = 168; break;
                case 95: shift = 122; break;
                case 96: shift = 145; break;
                case 97: shift = 159; break;
                case 98: shift = 156; break;
                case 99: shift = 45; break;
                case 100: shift = 114; break;
                case 101: shift = 186; break;
                case 102: shift = 53; break;
                case 103: shift = 6; break;
                case 104: shift = 255; break;
                case 105: shift = 254; break;
                case 106: shift = 126; break;
                case 107: shift = 176; break;
                case 108: shift = 211; break;
                case 109: shift = 143; break;
                case 110: shift = 247; break;
                case 111: shift = 62; break;
                case 112: shift = 16; break;
                case 113: shift = 146; break;
                case 114: shift = 230; break;
                case 115: shift = 185; break;
                case 116: shift = 128; break;
                case 117: shift = 231; break;
                case 118: shift = 171; break;
                case 119: shift = 0; break;
                case 120: shift = 212; break;
                case 121: shift = 246; break;
                case 122: shift = 179; break;
                case 123: shift = 150; break;
                case 124: shift = 111; break;
                case 125: shift = 253; break;
                case 126: shift = 20; break;
                case 127: shift = 35; break;
                case 128: shift = 54; break;
                case 129: shift = 158; break;
                case 130: shift = 2; break;
                case 131: shift = 215; break;
                case 132: shift = 219; break;
                case 133: shift = 30; break;
                case 134: shift = 135; break;
                case 135: shift = 155; break;
                case 136: shift = 198; break;
                case 137: shift = 228; break;
                case 138: shift = 11; break;
                case 139: shift = 174; break;
                case 140: shift = 169; break;
                case 141: shift = 31; break;
                case 142: shift = 148; break;
                case 143: shift = 220; break;
                case 144: shift = 113; break;
                case 145: shift = 120; break;
                case 146: shift = 190; break;
                case 147: shift = 149; break;
                case 148: shift = 70; break;
                case 149: shift = 127; break;
                case 150: shift = 52; break;
                case 151: shift = 103; break;
                case 152: shift = 123; break;
                case 153: shift = 18; break;
                case 154: shift = 251; break;
                case 155: shift = 84; break;
                case 156: shift = 201; break;
                case 157: shift = 202; break;
                case 158: shift = 75; break;
                case 159: shift = 210; break;
                case 160: shift = 41; break;
                case 161: shift = 187; break;
                case 162: shift = 183; break;
                case 163: shift = 132; break;
                case 164: shift = 129; break;
                case 165: shift = 151; break;
                case 166: shift = 139; break;
                case 167: shift = 63; break;
                case 168: shift = 130; break;
                case 169: shift = 239; break;
                case 170: shift = 14; break;
                case 171: shift = 72; break;
                case 172: shift = 184; break;
                case 173: shift = 46; break;
                case 174: shift = 131; break;
                case 175: shift = 48; break;
                case 176: shift = 245; break;
                case 177: shift = 125; break;
                case 178: shift = 88; break;
                case 179: shift = 216; break;
                case 180: shift = 60; break;
                case 181: shift = 167; break;
                case 182: shift = 71; break;
                case 183: shift = 1; break;
                case 184: shift = 85; break;
                case 185: shift = 109; break;
                case 186: shift = 192; break;
                case 187: shift = 9; break;
                case 188: shift = 124; break;
                case 189: shift = 142; break;
                case 190: shift = 172; break;
                case 191: shift = 177; break;
                case 192: shift = 222; break;
                case 193: shift = 138; break;
                case 194: shift = 58; break;
                case 195: shift = 33; break;
                case 196: shift = 87; break;
                case 197: shift = 27; break;
                case 198: shift = 65; break;
                case 199: shift = 107; break;
                case 200: shift = 108; break;
                case 201: shift = 188; break;
                case 202: shift = 115; break;
                case 203: shift = 64; break;
                case 204: shift = 209; break;
                case 205: shift = 116; break;
                case 206: shift = 89; break;
                case 207: shift = 161; break;
                case 208: shift = 182; break;
                case 209: shift = 78; break;
                case 210: shift = 238; break;
                case 211: shift = 160; break;
                case 212: shift = 81; break;
                case 213: shift = 112; break;
                case 214: shift = 67; break;
                case 215: shift = 90; break;
                case 216: shift = 51; break;
                case 217: shift = 224; break;
                case 218: shift = 50; break;
                case 219: shift = 95; break;
                case 220: shift = 3; break;
                case 221: shift = 94; break;
                case 222: shift = 118; break;
                case 223: shift = 86; break;
                case 224: shift = 15; break;
                case 225: shift = 194; break;
                case 226: shift = 218; break;
                case 227: shift = 134; break;
                case 228: shift = 105; break;
                case 229: shift = 121; break;
                case 230: shift = 12; break;
                case 231: shift = 93; break;
                case 232: shift = 152; break;
                case 233: shift = 154; break;
                case 234: shift = 23; break;
                case 235: shift = 237; break;
                case 236: shift = 38; break;
                case 237: shift = 59; break;
                case 238: shift = 8; break;
                case 239: shift = 83; break;
                case 240: shift = 44; break;
                case 241: shift = 13; break;
                case 242: shift = 36; break;
                case 243: shift = 4; break;
                case 244: shift = 214; break;
                case 245: shift = 29; break;
                case 246: shift = 203; break;
                case 247: shift = 252; break;
                case 248: shift = 68; break;
                case 249: shift = 10; break;
                case 250: shift = 178; break;
                case 251: shift = 170; break;
                case 252: shift = 223; break;
                case 253: shift = 56; break;
                case 254: shift = 97; break;
                default: shift = 24; break;
            }
            int mixed = key ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
