package com.intellij.ide.r.d;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;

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

public final class rH {
    private static final Charset n;
    private static final byte[] r;
    @NotNull
    private final F d;
    @NotNull
    private final Map<@NotNull String, @NotNull String> J;
    @NotNull
    private volatile com.intellij.ide.r.J.r9 g;
    private static final String[] a;
    private static final String[] b;

    // Unpacks the encoded string table, then derives the charset and the xor mask.
    static {
        try {
            long init = 89093617436180L;
            String[] decoded = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0007';
            int offset = -1;
            chunks: while (true) {
                int mask = 80;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int part = -1;
                while (true) {
                    int currentPart = part;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int currentMask = mask;
                    int decodeNext;
                    if (charCount <= 1) {
                        decodeNext = 0;
                    } else {
                        decodeNext = 1;
                    }
                    while (true) {
                        if (decodeNext != 0) {
                            if (charCount <= index) {
                                String value = new String(chars).intern();
                                switch (currentPart) {
                                    case 0:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        a = decoded;
                                        b = new String[25];
                                        n = StandardCharsets.UTF_8;
                                        r = a(-1184217450 - -(char) -3283, 1184217450 - (char) -7234, (int) init)
                                                .getBytes((Charset) h3.c(4987652565160355952L, init).get(null));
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
                                mask = 71;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                part = 0;
                                break;
                            }
                            decodeNext = 0;
                            continue;
                        }
                        int step = currentMask;
                        int position = index;
                        while (true) {
                            char original = chars[position];
                            int salt;
                            switch (index % 7) {
                                case 0:
                                    salt = 60;
                                    break;
                                case 1:
                                    salt = 6;
                                    break;
                                case 2:
                                    salt = 29;
                                    break;
                                case 3:
                                    salt = 49;
                                    break;
                                case 4:
                                    salt = 92;
                                    break;
                                case 5:
                                    salt = 88;
                                    break;
                                default:
                                    salt = 1;
                                    break;
                            }
                            chars[position] = (char) (original ^ (step ^ salt));
                            index++;
                            if (currentMask != 0) {
                                decodeNext = 1;
                                break;
                            }
                            step = currentMask;
                            position = currentMask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public rH(@NotNull char initHigh, int initMid, short initLow, @NotNull F storage) {
        try {
            long init = (long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48;
            long sessionKey = init ^ 0xa78b265ed49L;
            if (storage == null) {
                r(0);
            }
            Object emptySession = h3.c(-7219364816785041158L, init).get(null);
            h3.c(-7222647220633438893L, init).set(this, emptySession);
            this.d = storage;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] headerArgs = h3.a(a(-1813877730 - -31511, 1813877730 - 7584, (int) init), build.getProductCode(),
                    a(-1813877730 - -31510, 1813877730 - 13214, (int) init),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method createHeaders = h3.d(-7219761255444110276L, init);
            Map headers;
            try {
                headers = (Map) createHeaders.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = headers;
            Object[] sessionArgs = h3.a(sessionKey);
            Method loadSession = h3.d(-7219771325201263620L, init);
            Object session;
            try {
                session = loadSession.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            h3.c(-7222647220633438893L, init).set(this, session);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static com.intellij.ide.r.J.r9 r(long init) {
        try {
            long tokenKey = init ^ 0x63559b81d21fL;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenMid = (int) (tokenKey << 16 >>> 32);
            int tokenLow = (int) (tokenKey << 48 >>> 48);
            long parseKey = init ^ 0x242cde969c06L;
            long wrapKey = init ^ 0x22494c391602L;
            long fallbackKey = init ^ 0x15b52a9d64a1L;
            long defaultsKey = init ^ 0x6b125d767253L;
            long createKey = init ^ 0x3c6ab1f09cd0L;
            Object[] tokenArgs = h3.a((char) tokenHigh, tokenMid, (short) tokenLow);
            Method readToken = h3.d(8540308464454176575L, init);
            String token;
            try {
                token = (String) readToken.invoke(null, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = token;
            IllegalArgumentException failure;
            resolved: {
                if (init >= 0L) {
                    if (source != null) {
                        Object[] parseArgs = h3.a(parseKey, token);
                        Method parse = h3.d(8540250450422209147L, init);
                        com.intellij.ide.r.J.r9 parsed;
                        try {
                            parsed = (com.intellij.ide.r.J.r9) parse.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            source = parsed;
                            if (init < 0L) {
                                break resolved;
                            }
                            if (source != null) {
                                return new Jt(parsed, wrapKey);
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    }
                    try {
                        Object[] fallbackArgs = h3.a(fallbackKey);
                        Method fallback = h3.d(8540497587795603857L, init);
                        try {
                            source = fallback.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
            }
            try {
                Object[] defaultsArgs = h3.a(defaultsKey);
                Method getDefaults = h3.d(8540433012144388444L, init);
                Object defaults;
                try {
                    defaults = getDefaults.invoke(null, defaultsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] createArgs = h3.a(source, createKey, defaults);
                Method create = h3.d(8539473204448842822L, init);
                com.intellij.ide.r.J.r9 created;
                try {
                    created = (com.intellij.ide.r.J.r9) create.invoke(null, createArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (init > 0L && created == null) {
                    Object[] failArgs = h3.a(1);
                    Method fail = h3.d(8542604513525986500L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return created;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public F r_3(long init) {
        try {
            try {
                F storage = (F) h3.c(-6663160104037690125L, init).get(this);
                if (init > 0L && storage == null) {
                    Object[] failArgs = h3.a(2);
                    Method fail = h3.d(-6665307930139385399L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return storage;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean r(char initHigh, int initMid, short initLow) {
        try {
            long init = (long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48;
            try {
                Object storage = h3.c(6579545393103484376L, init).get(this);
                Object[] noArgs = h3.d();
                Method readToken = h3.d(6484736239499548685L, init);
                try {
                    return (String) readToken.invoke(storage, noArgs) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.r.J.r9 J(long init) {
        try {
            try {
                com.intellij.ide.r.J.r9 session = (com.intellij.ide.r.J.r9) h3.c(6002737291167776217L, init).get(this);
                if (init >= 0L && session == null) {
                    Object[] failArgs = h3.a(3);
                    Method fail = h3.d(6002848252504658183L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return session;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void J(@NotNull long init, @NotNull com.intellij.ide.r.J.r9 session) {
        try {
            long dataKey = init ^ 0x1c8cfb128ba6L;
            long publishKey = init ^ 0x2d3fc34068f9L;
            String[] flags = M.J();
            com.intellij.ide.r.J.r9 current;
            stored: {
                checked: {
                    IllegalArgumentException failure;
                    try {
                        current = session;
                        if (flags == null) {
                            break stored;
                        }
                        if (current != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] failArgs = h3.a(4);
                        Method fail = h3.d(-8450869976411240207L, init);
                        try {
                            fail.invoke(null, failArgs);
                            break checked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                h3.c(-8450971807084157905L, init).set(this, session);
                current = session;
            }
            Object[] dataArgs = h3.a(current, dataKey);
            Method toData = h3.d(-8452707422295592464L, init);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = h3.a(publishKey, data);
            Method publish = h3.d(-8452830618824416795L, init);
            try {
                publish.invoke(null, publishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture r_4(long init) {
        try {
            try {
                Object[] asyncArgs = h3.a((Supplier<List>) () -> {
                    try {
                        long lambdaInit = 85860112060145L;
                        long serviceKey = lambdaInit ^ 0x1b4fc935957dL;
                        long listKey = lambdaInit ^ 0x59106a41c0efL;
                        int listHigh = (int) (listKey >>> 48);
                        int listMid = (int) (listKey << 16 >>> 32);
                        int listLow = (int) (listKey << 48 >>> 48);
                        try {
                            Object[] serviceArgs = h3.a(serviceKey);
                            Method getService = h3.d(-3682810194258043344L, lambdaInit);
                            Object service;
                            try {
                                service = getService.invoke(null, serviceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] listArgs = h3.a((char) listHigh, listMid, (short) listLow);
                            Method listAccounts = h3.d(-3609828990533969462L, lambdaInit);
                            try {
                                return (List) listAccounts.invoke(service, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            Object[] noArgs = h3.d();
                            Method emptyList = h3.d(-3507521344709707710L, lambdaInit);
                            try {
                                return (List) emptyList.invoke(null, noArgs);
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyAsync = h3.d(-4236789664176369547L, init);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (init > 0L && future == null) {
                    Object[] failArgs = h3.a(5);
                    Method fail = h3.d(-4077411784499477213L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public rY r_5(long init) {
        try {
            long tokenKey = init ^ 0x6c6eacd6be9bL;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenMid = (int) (tokenKey << 16 >>> 32);
            int tokenLow = (int) (tokenKey << 48 >>> 48);
            long awaitKey = init ^ 0x2d8d6e2ae223L;
            Object storage = h3.c(-8814904025983980740L, init).get(this);
            Object[] tokenArgs = h3.a((char) tokenHigh, tokenMid, (short) tokenLow);
            Method readToken = h3.d(-8890820916268069005L, init);
            String value;
            try {
                value = (String) readToken.invoke(storage, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending;
            InvocationTargetException invocationFailure;
            requested: {
                hasToken: {
                    rY result;
                    IllegalArgumentException failure;
                    try {
                        pending = value;
                        if (init <= 0L) {
                            break requested;
                        }
                        if (pending != null) {
                            break hasToken;
                        }
                        Object[] emptyArgs = h3.a(null);
                        Method empty = h3.d(-8684174334548326345L, init);
                        try {
                            result = (rY) empty.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (result != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] failArgs = h3.a(6);
                        Method fail = h3.d(-8814868211074431006L, init);
                        try {
                            fail.invoke(null, failArgs);
                            return result;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                Object[] asyncArgs = h3.a((Supplier<rY>) () -> {
                    try {
                        long lambdaInit = 124003281089174L;
                        long serviceKey = lambdaInit ^ 0x720472b633acL;
                        long loadKey = lambdaInit ^ 0xc789fc5af4L;
                        try {
                            Object client = h3.c(3581166296951867078L, lambdaInit).get(this);
                            Object[] serviceArgs = h3.a(serviceKey);
                            Method getService = h3.d(3581080163322348678L, lambdaInit);
                            Object service;
                            try {
                                service = getService.invoke(null, serviceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] loadArgs = h3.a(service, loadKey, value);
                            Method load = h3.d(3584402115715921159L, lambdaInit);
                            try {
                                return (rY) load.invoke(client, loadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            Object[] emptyArgs = h3.a(null);
                            Method empty = h3.d(3703551334897122345L, lambdaInit);
                            try {
                                return (rY) empty.invoke(null, emptyArgs);
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyAsync = h3.d(-8650652123717643596L, init);
                try {
                    pending = supplyAsync.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) pending;
            } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
            }
            try {
                Object[] awaitArgs = h3.a(awaitKey, future, (Supplier<String>) () -> null);
                Method await = h3.d(-8814706352779690245L, init);
                rY result;
                try {
                    result = (rY) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (init >= 0L && result == null) {
                    Object[] failArgs = h3.a(7);
                    Method fail = h3.d(-8814868211074431006L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public rY J(@Nullable String cid, @NotNull rd context, long init, Map accInfo) {
        try {
            long resultKey = init ^ 0x3ac73278cdacL;
            try {
                if (context == null) {
                    Object[] failArgs = h3.a(8);
                    Method fail = h3.d(-6186719542013286291L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] asyncArgs = h3.a((Supplier<q>) () -> {
                try {
                    long lambdaInit = 12075470163743L;
                    long configKey = lambdaInit ^ 0x5fa29e535493L;
                    long serviceKey = lambdaInit ^ 0x8383b2f0e25L;
                    long firstOptionKey = lambdaInit ^ 0x34d8803978e3L;
                    long secondOptionKey = lambdaInit ^ 0x44a43c7b5c4dL;
                    long thirdOptionKey = lambdaInit ^ 0x248a12533b4bL;
                    int thirdOptionHigh = (int) (thirdOptionKey >>> 48);
                    int thirdOptionMid = (int) (thirdOptionKey << 16 >>> 32);
                    int thirdOptionLow = (int) (thirdOptionKey << 48 >>> 48);
                    long fourthOptionKey = lambdaInit ^ 0x1031489e02baL;
                    long headersKey = lambdaInit ^ 0x4636c386a416L;
                    long startKey = lambdaInit ^ 0x5f827ccf85dL;
                    long launchKey = lambdaInit ^ 0x75608b3b0952L;
                    long failureKey = lambdaInit ^ 0x2d1e6e475adfL;
                    long wrapKey = lambdaInit ^ 0x41102c1c3cfcL;
                    try {
                        Object[] configArgs = h3.a(configKey);
                        Method getConfig = h3.d(939637454471241694L, lambdaInit);
                        com.jetbrains.r.J.rh config;
                        try {
                            config = (com.jetbrains.r.J.rh) getConfig.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = h3.c(881476246036544335L, lambdaInit).get(this);
                        Object[] serviceArgs = h3.a(serviceKey);
                        Method getService = h3.d(881570088717646095L, lambdaInit);
                        Object service;
                        try {
                            service = getService.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstOptionArgs = h3.a(firstOptionKey);
                        Method getFirstOption = h3.d(881075432822733669L, lambdaInit);
                        Object firstOption;
                        try {
                            firstOption = getFirstOption.invoke(config, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = h3.a(secondOptionKey);
                        Method getSecondOption = h3.d(939709164057604815L, lambdaInit);
                        Object secondOption;
                        try {
                            secondOption = getSecondOption.invoke(config, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = h3.a((char) thirdOptionHigh, thirdOptionMid, (short) thirdOptionLow);
                        Method getThirdOption = h3.d(881105809330231795L, lambdaInit);
                        Object thirdOption;
                        try {
                            thirdOption = getThirdOption.invoke(config, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthOptionArgs = h3.a(fourthOptionKey);
                        Method getFourthOption = h3.d(881176226615487082L, lambdaInit);
                        Object fourthOption;
                        try {
                            fourthOption = getFourthOption.invoke(config, fourthOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<l>) this::r;
                        Object[] headersArgs = h3.a(accInfo, headersKey);
                        Method mergeHeaders = h3.d(881255808493451573L, lambdaInit);
                        Object headers;
                        try {
                            headers = mergeHeaders.invoke(this, headersArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = h3.a(service, firstOption, secondOption, thirdOption, true, fourthOption,
                                cid, startKey, consumer, context, headers);
                        Method start = h3.d(880800256693271969L, lambdaInit);
                        q request;
                        try {
                            request = (q) start.invoke(client, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] launchArgs = h3.a(launchKey);
                        Method launch = h3.d(880890817301607308L, lambdaInit);
                        try {
                            launch.invoke(request, launchArgs);
                            return request;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        Object[] errorArgs = h3.a(failureKey, e);
                        Method toError = h3.d(881406919659462739L, lambdaInit);
                        W error;
                        try {
                            error = (W) toError.invoke(null, errorArgs);
                        } catch (InvocationTargetException nested) {
                            throw nested.getTargetException();
                        }
                        return new q<>(wrapKey, error, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = h3.d(-6305704749995459269L, init);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArgs = h3.a(resultKey, future, (Supplier<W>) W::r_4);
                Method await = h3.d(-6186600033706716812L, init);
                Object awaited;
                try {
                    awaited = await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = h3.a(awaited, (Function<W, W>) outcome -> {
                    try {
                        long lambdaInit = 131934854356401L;
                        Object[] convertArgs = h3.a(lambdaInit ^ 0x2636cb4711daL, (Function<l, com.intellij.ide.r.J.r9>) response -> {
                            try {
                                long innerInit = 59450804696840L;
                                long sessionKey = innerInit ^ 0x24eae159d9e1L;
                                String[] flags = M.J();
                                l current;
                                try {
                                    current = response;
                                    if (flags != null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = response;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw a(e);
                                }
                                Object[] sessionArgs = h3.a(sessionKey);
                                Method getSession = h3.d(8368898744368246977L, innerInit);
                                try {
                                    return (com.intellij.ide.r.J.r9) getSession.invoke(current, sessionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method convert = h3.d(-7191708512242568103L, lambdaInit);
                        try {
                            return (W) convert.invoke(outcome, convertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method mapResult = h3.d(-6307050637181197083L, init);
                rY result;
                try {
                    result = (rY) mapResult.invoke(null, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (init >= 0L && result == null) {
                    Object[] failArgs = h3.a(9);
                    Method fail = h3.d(-6186719542013286291L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public rY r(@Nullable String cid, @NotNull char initHigh, int initMid, short initLow, @NotNull rd context, Map accounts) {
        try {
            long init = (long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48;
            long resultKey = init ^ 0x28c814c2b4ffL;
            try {
                if (context == null) {
                    Object[] failArgs = h3.a(10);
                    Method fail = h3.d(2876249578341148067L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] asyncArgs = h3.a((Supplier<q>) () -> {
                try {
                    long lambdaInit = 59023431662392L;
                    long configKey = lambdaInit ^ 0x60f762e220b4L;
                    long serviceKey = lambdaInit ^ 0x376dc79e7a02L;
                    long firstOptionKey = lambdaInit ^ 0xb8d7c880cc4L;
                    long secondOptionKey = lambdaInit ^ 0x7bf1c0ca286aL;
                    long thirdOptionKey = lambdaInit ^ 0x1bdfeee24f6cL;
                    int thirdOptionHigh = (int) (thirdOptionKey >>> 48);
                    int thirdOptionMid = (int) (thirdOptionKey << 16 >>> 32);
                    int thirdOptionLow = (int) (thirdOptionKey << 48 >>> 48);
                    long fourthOptionKey = lambdaInit ^ 0x2f64b42f769dL;
                    long headersKey = lambdaInit ^ 0x79633f37d031L;
                    long startKey = lambdaInit ^ 0x3aaddb7d8c7aL;
                    long mapKey = lambdaInit ^ 0x1ddc0520d605L;
                    long failureKey = lambdaInit ^ 0x124b92f62ef8L;
                    long wrapKey = lambdaInit ^ 0x7e45d0ad48dbL;
                    try {
                        Object[] configArgs = h3.a(configKey);
                        Method getConfig = h3.d(8731771715192384505L, lambdaInit);
                        com.jetbrains.r.J.rh config;
                        try {
                            config = (com.jetbrains.r.J.rh) getConfig.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = h3.c(8654967046649581416L, lambdaInit).get(this);
                        Object[] serviceArgs = h3.a(serviceKey);
                        Method getService = h3.d(8655012515520875816L, lambdaInit);
                        Object service;
                        try {
                            service = getService.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstOptionArgs = h3.a(firstOptionKey);
                        Method getFirstOption = h3.d(8655085216614420290L, lambdaInit);
                        Object firstOption;
                        try {
                            firstOption = getFirstOption.invoke(config, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = h3.a(secondOptionKey);
                        Method getSecondOption = h3.d(8731841773885998824L, lambdaInit);
                        Object secondOption;
                        try {
                            secondOption = getSecondOption.invoke(config, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = h3.a((char) thirdOptionHigh, thirdOptionMid, (short) thirdOptionLow);
                        Method getThirdOption = h3.d(8655195302750858708L, lambdaInit);
                        Object thirdOption;
                        try {
                            thirdOption = getThirdOption.invoke(config, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthOptionArgs = h3.a(fourthOptionKey);
                        Method getFourthOption = h3.d(8655265691716165197L, lambdaInit);
                        Object fourthOption;
                        try {
                            fourthOption = getFourthOption.invoke(config, fourthOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Consumer consumer = (Consumer<l>) this::r;
                        Object[] headersArgs = h3.a(accounts, headersKey);
                        Method mergeHeaders = h3.d(8655327122127129874L, lambdaInit);
                        Object headers;
                        try {
                            headers = mergeHeaders.invoke(this, headersArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = h3.a(service, firstOption, secondOption, thirdOption, false, fourthOption,
                                cid, startKey, consumer, context, headers);
                        Method start = h3.d(8655360478684842374L, lambdaInit);
                        Object started;
                        try {
                            started = start.invoke(client, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = h3.a(mapKey, (Function<l, com.intellij.ide.r.J.r9>) response -> {
                            try {
                                long innerInit = 48445222363876L;
                                long sessionKey = innerInit ^ 0x3ef491048c0dL;
                                String[] flags = M.J();
                                l current;
                                try {
                                    current = response;
                                    if (flags != null) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = response;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw a(e);
                                }
                                Object[] sessionArgs = h3.a(sessionKey);
                                Method getSession = h3.d(2434291321118483757L, innerInit);
                                try {
                                    return (com.intellij.ide.r.J.r9) getSession.invoke(current, sessionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method mapResult = h3.d(8655445732498546827L, lambdaInit);
                        try {
                            return (q) mapResult.invoke(started, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        Object[] errorArgs = h3.a(failureKey, e);
                        Method toError = h3.d(8654895635472766068L, lambdaInit);
                        W error;
                        try {
                            error = (W) toError.invoke(null, errorArgs);
                        } catch (InvocationTargetException nested) {
                            throw nested.getTargetException();
                        }
                        return new q<>(wrapKey, error, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = h3.d(2716660591324721397L, init);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArgs = h3.a(future, (Supplier<q>) () -> {
                    try {
                        long lambdaInit = 46485573959626L;
                        long wrapKey = lambdaInit ^ 0x61ace21f4c29L;
                        Object[] noArgs = h3.d();
                        Method cancelled = h3.d(9000303604594273137L, lambdaInit);
                        W error;
                        try {
                            error = (W) cancelled.invoke(null, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new q<>(wrapKey, error, null);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, resultKey);
                Method await = h3.d(2716973840350184731L, init);
                rY result;
                try {
                    result = (rY) await.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (initMid > 0 && result == null) {
                    Object[] failArgs = h3.a(11);
                    Method fail = h3.d(2876249578341148067L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Invoked on authentication completion to store the delivered session.
    private void r(l endpoint) {
        try {
            long init = 108265438676460L;
            long sessionKey = init ^ 0x708c9a422b05L;
            long storeKey = init ^ 0x284fb47ff108L;
            try {
                if (endpoint != null) {
                    Object[] sessionArgs = h3.a(sessionKey);
                    Method getSession = h3.d(-8736955277530381787L, init);
                    Object session;
                    try {
                        session = getSession.invoke(endpoint, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArgs = h3.a(session, storeKey);
                    Method store = h3.d(-8736732103291081009L, init);
                    try {
                        store.invoke(this, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void r(com.intellij.ide.r.J.r9 session, long init) {
        try {
            long storeKey = init ^ 0x394dbf58fd7fL;
            long firstValueKey = init ^ 0x29a756aab877L;
            long secondValueKey = init ^ 0x63b456764cf7L;
            int secondValueHigh = (int) (secondValueKey >>> 48);
            int secondValueMid = (int) (secondValueKey << 16 >>> 32);
            int secondValueLow = (int) (secondValueKey << 48 >>> 48);
            long rememberKey = init ^ 0x39036179741cL;
            long enabledKey = init ^ 0x6cc9f14324L;
            long notifierKey = init ^ 0x4cf84b67a09eL;
            long notifyKey = init ^ 0x40432ce9f58eL;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMid = (int) (notifyKey << 16 >>> 32);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            String[] flags = M.J();
            com.intellij.ide.r.J.r9 current;
            stored: {
                IllegalArgumentException failure;
                try {
                    current = session;
                    if (flags == null) {
                        break stored;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    Object[] storeArgs = h3.a(storeKey, session);
                    Method store = h3.d(8629770296130773508L, init);
                    try {
                        store.invoke(this, storeArgs);
                        current = session;
                        break stored;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object[] noArgs = h3.d();
            Method getId = h3.d(8464076018636043397L, init);
            Object id;
            try {
                id = getId.invoke(current, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueArgs = h3.a(firstValueKey);
            Method getFirstValue = h3.d(8570927187758876878L, init);
            Object firstValue;
            try {
                firstValue = getFirstValue.invoke(session, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = h3.a((char) secondValueHigh, secondValueMid, (short) secondValueLow);
            Method getSecondValue = h3.d(8570766400163577119L, init);
            Object secondValue;
            try {
                secondValue = getSecondValue.invoke(session, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rememberArgs = h3.a(rememberKey, id, firstValue, secondValue);
            Method remember = h3.d(8629996102651645062L, init);
            try {
                remember.invoke(null, rememberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] enabledArgs = h3.a(enabledKey);
            Method isEnabled = h3.d(8629884887865090913L, init);
            boolean enabled;
            try {
                enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] notifierArgs = h3.a(notifierKey);
                Method getNotifier = h3.d(8439462368166493490L, init);
                com.intellij.ide.r.Y notifier;
                try {
                    notifier = (com.intellij.ide.r.Y) getNotifier.invoke(null, notifierArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.r.Y target;
                Object[] notifyArgs;
                resolved: {
                    try {
                        target = notifier;
                        notifyArgs = flags;
                        if (init <= 0L) {
                            break resolved;
                        }
                        if (notifyArgs != null) {
                            if (target == null) {
                                return;
                            }
                            target = notifier;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    notifyArgs = h3.a((char) notifyHigh, notifyMid, (short) notifyLow);
                }
                Method notifyMethod = h3.d(8454718671248493096L, init);
                try {
                    notifyMethod.invoke(target, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void r_6(long init) {
        try {
            long tokenKey = init ^ 0x72d4086c9649L;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenMid = (int) (tokenKey << 16 >>> 32);
            int tokenLow = (int) (tokenKey << 48 >>> 48);
            long resetKey = init ^ 0x282de14227c1L;
            long firstPrefKey = init ^ 0x539f00800bd0L;
            int firstPrefHigh = (int) (firstPrefKey >>> 48);
            int firstPrefMid = (int) (firstPrefKey << 16 >>> 32);
            int firstPrefLow = (int) (firstPrefKey << 48 >>> 48);
            long secondPrefKey = init ^ 0x4c9822987bc0L;
            int secondPrefHigh = (int) (secondPrefKey >>> 48);
            int secondPrefMid = (int) (secondPrefKey << 16 >>> 32);
            int secondPrefLow = (int) (secondPrefKey << 48 >>> 48);
            long thirdPrefKey = init ^ 0x47451ce139eL;
            int thirdPrefHigh = (int) (thirdPrefKey >>> 48);
            int thirdPrefMid = (int) (thirdPrefKey << 16 >>> 32);
            int thirdPrefLow = (int) (thirdPrefKey << 48 >>> 48);
            long logoutKey = init ^ 0x2de372cab3d8L;
            Object storage = h3.c(-5946662702965701650L, init).get(this);
            Object[] tokenArgs = h3.a((char) tokenHigh, tokenMid, (short) tokenLow);
            Method readToken = h3.d(-6030482895854852191L, init);
            String token;
            try {
                token = (String) readToken.invoke(storage, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = h3.a(resetKey, h3.c(-5948519899195822521L, init).get(null));
            Method reset = h3.d(-5945583576504502086L, init);
            try {
                reset.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPrefArgs = h3.a((char) firstPrefHigh, firstPrefMid, (short) firstPrefLow);
            Method firstPrefName = h3.d(-5948156007378120119L, init);
            String firstPref;
            try {
                firstPref = (String) firstPrefName.invoke(null, firstPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstPref);
            Object[] secondPrefArgs = h3.a((char) secondPrefHigh, secondPrefMid, (short) secondPrefLow);
            Method secondPrefName = h3.d(-5948213870278377680L, init);
            String secondPref;
            try {
                secondPref = (String) secondPrefName.invoke(null, secondPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondPref);
            Object[] thirdPrefArgs = h3.a((char) thirdPrefHigh, thirdPrefMid, (short) thirdPrefLow);
            Method thirdPrefName = h3.d(-5949140039000661453L, init);
            String thirdPref;
            try {
                thirdPref = (String) thirdPrefName.invoke(null, thirdPrefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdPref);
            Object client = h3.c(-5945050187242579446L, init).get(this);
            Object[] logoutArgs = h3.a(logoutKey, token);
            Method logout = h3.d(-5949249422735822699L, init);
            try {
                logout.invoke(client, logoutArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String L(long init) {
        try {
            long nameKey = init ^ 0x660c40e4c495L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = init ^ 0xd743d8e15eaL;
            Object[] nameArgs = h3.a((char) nameHigh, nameMid, (short) nameLow);
            Method prefName = h3.d(1307900329752117349L, init);
            String pref;
            try {
                pref = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = h3.a(decodeKey, Prefs.get(pref, null));
            Method decode = h3.d(1307071103054065288L, init);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String k(long init) {
        try {
            long nameKey = init ^ 0x7ac1517a277L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = init ^ 0x73d34a650318L;
            Object[] nameArgs = h3.a((char) nameHigh, nameMid, (short) nameLow);
            Method prefName = h3.d(348100515861150702L, init);
            String pref;
            try {
                pref = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = h3.a(decodeKey, Prefs.get(pref, null));
            Method decode = h3.d(347296799240501370L, init);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String d(char initHigh, int initMid, short initLow) {
        try {
            long init = (long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48;
            long nameKey = init ^ 0x580082ae1a75L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = init ^ 0x7b948c92a354L;
            Object[] nameArgs = h3.a((char) nameHigh, nameMid, (short) nameLow);
            Method prefName = h3.d(-6585611947726607400L, init);
            String pref;
            try {
                pref = (String) prefName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = h3.a(decodeKey, Prefs.get(pref, null));
            Method decode = h3.d(-6584877425951533002L, init);
            try {
                return (String) decode.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void r(long init, String value, String secondValue, String thirdValue) {
        try {
            long firstNameKey = init ^ 0x7bfc3fe3a572L;
            int firstNameHigh = (int) (firstNameKey >>> 48);
            int firstNameMid = (int) (firstNameKey << 16 >>> 32);
            int firstNameLow = (int) (firstNameKey << 48 >>> 48);
            long encodeKey = init ^ 0x492fa562c2cL;
            long secondNameKey = init ^ 0x64fb1dfbd562L;
            int secondNameHigh = (int) (secondNameKey >>> 48);
            int secondNameMid = (int) (secondNameKey << 16 >>> 32);
            int secondNameLow = (int) (secondNameKey << 48 >>> 48);
            long thirdNameKey = init ^ 0x2c176eadbd3cL;
            int thirdNameHigh = (int) (thirdNameKey >>> 48);
            int thirdNameMid = (int) (thirdNameKey << 16 >>> 32);
            int thirdNameLow = (int) (thirdNameKey << 48 >>> 48);
            String[] flags = M.J();
            Object[] firstNameArgs = h3.a((char) firstNameHigh, firstNameMid, (short) firstNameLow);
            Method firstName = h3.d(275229488688446699L, init);
            String firstPref;
            try {
                firstPref = (String) firstName.invoke(null, firstNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstEncodeArgs = h3.a(value, encodeKey);
            Method encode = h3.d(276211085025314986L, init);
            String firstEncoded;
            try {
                firstEncoded = (String) encode.invoke(null, firstEncodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(firstPref, firstEncoded);
            String[] checkFlags = flags;
            IllegalArgumentException outerFailure;
            IllegalArgumentException lastFailure;
            failed: {
                IllegalArgumentException innerFailure;
                innerFailed: {
                    String pending;
                    String[] currentFlags;
                    thirdStep: {
                        secondSkipped: {
                            secondDone: {
                                IllegalArgumentException stepFailure;
                                try {
                                    pending = secondValue;
                                    currentFlags = checkFlags;
                                    if (init <= 0L) {
                                        break thirdStep;
                                    }
                                    if (currentFlags == null) {
                                        break secondSkipped;
                                    }
                                    if (pending == null) {
                                        break secondDone;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw a(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        stepFailure = rethrown;
                                        throw a(stepFailure);
                                    }
                                }
                                try {
                                    Object[] secondNameArgs = h3.a((char) secondNameHigh, secondNameMid, (short) secondNameLow);
                                    Method secondName = h3.d(275171050296365458L, init);
                                    String secondPref;
                                    try {
                                        secondPref = (String) secondName.invoke(null, secondNameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] secondEncodeArgs = h3.a(secondValue, encodeKey);
                                    Method encodeSecond = h3.d(276211085025314986L, init);
                                    String secondEncoded;
                                    try {
                                        secondEncoded = (String) encodeSecond.invoke(null, secondEncodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.put(secondPref, secondEncoded);
                                    break secondDone;
                                } catch (IllegalArgumentException e) {
                                    stepFailure = e;
                                }
                                throw a(stepFailure);
                            }
                            pending = thirdValue;
                        }
                        try {
                            currentFlags = checkFlags;
                        } catch (IllegalArgumentException e) {
                            innerFailure = e;
                            break innerFailed;
                        }
                    }
                    removal: {
                        thirdAbsent: {
                            try {
                                if (currentFlags == null) {
                                    break removal;
                                }
                                if (pending == null) {
                                    break thirdAbsent;
                                }
                            } catch (IllegalArgumentException e) {
                                innerFailure = e;
                                break innerFailed;
                            }
                            try {
                                try {
                                    Object[] thirdNameArgs = h3.a((char) thirdNameHigh, thirdNameMid, (short) thirdNameLow);
                                    Method thirdName = h3.d(275353740853922961L, init);
                                    String thirdPref;
                                    try {
                                        thirdPref = (String) thirdName.invoke(null, thirdNameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] thirdEncodeArgs = h3.a(thirdValue, encodeKey);
                                    Method encodeThird = h3.d(276211085025314986L, init);
                                    String thirdEncoded;
                                    try {
                                        thirdEncoded = (String) encodeThird.invoke(null, thirdEncodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.put(thirdPref, thirdEncoded);
                                    if (checkFlags != null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    outerFailure = e;
                                    break failed;
                                }
                            } catch (IllegalArgumentException e) {
                                lastFailure = e;
                                throw a(lastFailure);
                            }
                        }
                        try {
                            Object[] thirdNameArgs = h3.a((char) thirdNameHigh, thirdNameMid, (short) thirdNameLow);
                            Method thirdName = h3.d(275353740853922961L, init);
                            try {
                                pending = (String) thirdName.invoke(null, thirdNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            lastFailure = e;
                            throw a(lastFailure);
                        }
                    }
                    Prefs.remove(pending);
                    return;
                }
                try {
                    throw a(innerFailure);
                } catch (IllegalArgumentException e) {
                    outerFailure = e;
                }
            }
            try {
                throw a(outerFailure);
            } catch (IllegalArgumentException e) {
                lastFailure = e;
            }
            throw a(lastFailure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String J(char initHigh, int initMid, short initLow) {
        return a(1776784920 - (char) -17474, 1776784920 - (char) -21942,
                (int) ((long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48));
    }

    private static String g(char initHigh, int initMid, short initLow) {
        return a(1274917890 + (char) -2487, -1275048960 - -(char) -14441,
                (int) ((long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48));
    }

    private static String n(char initHigh, int initMid, short initLow) {
        return a(950519640 + (char) -1350, -950519640 + -(char) -12577,
                (int) ((long) initHigh << 48 | (long) initMid << 32 >>> 16 | (long) initLow << 48 >>> 48));
    }

    private static String r(String value, long init) {
        try {
            long xorKey = init ^ 0x25dfed202bf3L;
            String[] flags = M.J();
            IllegalArgumentException failure;
            try {
                String result = value;
                if (flags == null) {
                    return result;
                }
                if (result == null) {
                    result = null;
                    return result;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                Object[] noArgs = h3.d();
                Method getEncoder = h3.d(3457915889312635584L, init);
                Object encoder;
                try {
                    encoder = getEncoder.invoke(null, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] xorArgs = h3.a(xorKey, value.getBytes((Charset) h3.c(3456395319737746096L, init).get(null)));
                Method xor = h3.d(3454363682915291618L, init);
                byte[] masked;
                try {
                    masked = (byte[]) xor.invoke(null, xorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] encodeArgs = h3.a(masked);
                Method encode = h3.d(3457697186621701127L, init);
                byte[] encoded;
                try {
                    encoded = (byte[]) encode.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(encoded, (Charset) h3.c(3456395319737746096L, init).get(null));
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static String J(long init, String value) {
        try {
            long xorKey = init ^ 0x2ece77e703c2L;
            try {
                if (value != null) {
                    Object[] noArgs = h3.d();
                    Method getDecoder = h3.d(398831314226919440L, init);
                    Object decoder;
                    try {
                        decoder = getDecoder.invoke(null, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] decodeArgs = h3.a(value.getBytes((Charset) h3.c(560309109540104833L, init).get(null)));
                    Method decode = h3.d(399516492341550285L, init);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) decode.invoke(decoder, decodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] xorArgs = h3.a(xorKey, decoded);
                    Method xor = h3.d(558822825661184467L, init);
                    byte[] plain;
                    try {
                        plain = (byte[]) xor.invoke(null, xorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new String(plain, (Charset) h3.c(560309109540104833L, init).get(null));
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Applies the repeating xor mask to the data in place.
    private static byte[] r(long init, byte[] data) {
        try {
            byte[] mask = (byte[]) h3.c(291059527616248625L, init).get(null);
            int index = 0;
            byte[] result;
            try {
                for (; index < data.length; index++) {
                    result = data;
                    if (init <= 0L) {
                        return result;
                    }
                    result[index] ^= mask[index % mask.length];
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            result = data;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Map r(Map extra, long init) {
        try {
            String[] flags = M.J();
            Map result;
            done: {
                merge: {
                    IllegalArgumentException failure;
                    try {
                        result = extra;
                        if (init < 0L || flags == null) {
                            break done;
                        }
                        Object[] noArgs = h3.d();
                        Method checkEmpty = h3.d(-6131064167366343191L, init);
                        boolean empty;
                        try {
                            empty = (Boolean) checkEmpty.invoke(result, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!empty) {
                            break merge;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        result = (Map) h3.c(-6327645698473202328L, init).get(this);
                        break done;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                HashMap merged = new HashMap<>(extra);
                try {
                    Object[] copyArgs = h3.a(h3.c(-6327645698473202328L, init).get(this));
                    Method copyInto = h3.d(-6328047889701505287L, init);
                    try {
                        copyInto.invoke(merged, copyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] freezeArgs = h3.a(merged);
                    Method freeze = h3.d(-6246263819661912742L, init);
                    Map frozen;
                    try {
                        frozen = (Map) freeze.invoke(null, freezeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (init > 0L && frozen == null) {
                        Object[] failArgs = h3.a(13);
                        Method fail = h3.d(-6329170188537124253L, init);
                        try {
                            fail.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return frozen;
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            try {
                if (init >= 0L && result == null) {
                    Object[] failArgs = h3.a(12);
                    Method fail = h3.d(-6329170188537124253L, init);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the exception for a failed not-null check identified by the code.
    private static void r(int code) {
        long init = 74980420046365L;
        String format;
        formatChosen: {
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
                        format = a(-1119075660 - -(char) -4331, 1119075660 - (char) -5799, (int) init);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = a(-1119075660 - -(char) -4332, 1118944590 + (char) -5420, (int) init);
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
            throw a(e);
        }
        Object[] args;
        firstArg: {
            firstListed: {
                firstCase4: {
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
                                break firstListed;
                            case 4:
                                break firstCase4;
                            case 8:
                            case 10:
                                break;
                            default:
                                args[0] = a(-1119075660 - -(char) -4333, -1118944590 + -(char) -9012, (int) init);
                                break firstArg;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    args[0] = a(-1119075660 - -(char) -4336, 1118944590 + (char) -14684, (int) init);
                    break firstArg;
                }
                args[0] = a(-1119075660 - -(char) -4335, -1119075660 - -(char) -3354, (int) init);
                break firstArg;
            }
            args[0] = a(-1119075660 - -(char) -4334, -1118944590 + -(char) -13090, (int) init);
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
                                                    args[1] = a(-1119075660 - -(char) -4337, 1118944590 + (char) -5702,
                                                            (int) init);
                                                    break secondArg;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            throw a(e);
                                        }
                                        args[1] = a(-1119075660 - -(char) -4313, 1118944590 + (char) -9587, (int) init);
                                        break secondArg;
                                    }
                                    args[1] = a(-1119075660 - -(char) -4312, -1118944590 + -(char) -9825, (int) init);
                                    break secondArg;
                                }
                                args[1] = a(-1119075660 - -(char) -4311, -1118944590 + -(char) -37, (int) init);
                                break secondArg;
                            }
                            args[1] = a(-1119075660 - -(char) -4310, 1119075660 - (char) -12671, (int) init);
                            break secondArg;
                        }
                        args[1] = a(-1119075660 - -(char) -4309, -1118944590 + -(char) -3038, (int) init);
                        break secondArg;
                    }
                    args[1] = a(-1119075660 - -(char) -4340, 1119075660 - (char) -6350, (int) init);
                    break secondArg;
                }
                args[1] = a(-1119075660 - -(char) -4339, -1118944590 + -(char) -3054, (int) init);
                break secondArg;
            }
            args[1] = a(-1119075660 - -(char) -4338, 1119075660 - (char) -2498, (int) init);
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
                                args[2] = a(-1119075660 - -(char) -4314, -1119075660 - -(char) -12670, (int) init);
                                break thirdArg;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    args[2] = a(-1119075660 - -(char) -4317, 1119075660 - (char) -13235, (int) init);
                    break thirdArg;
                }
                args[2] = a(-1119075660 - -(char) -4316, -1118944590 + -(char) -13425, (int) init);
                break thirdArg;
            }
            args[2] = a(-1119075660 - -(char) -4315, 1119075660 - (char) -15490, (int) init);
        }
        RuntimeException exception;
        exceptionChosen: {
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
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches the string table entry selected by the given keys.
    private static String a(int id, int seed, int init) {
        int slot = (id ^ init ^ 0x7fd2) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 232; break;
                case 1: shift = 195; break;
                case 2: shift = 128; break;
                case 3: shift = 148; break;
                case 4: shift = 255; break;
                case 5: shift = 215; break;
                case 6: shift = 65; break;
                case 7: shift = 155; break;
                case 8: shift = 2; break;
                case 9: shift = 83; break;
                case 10: shift = 197; break;
                case 11: shift = 138; break;
                case 12: shift = 73; break;
                case 13: shift = 217; break;
                case 14: shift = 180; break;
                case 15: shift = 14; break;
                case 16: shift = 32; break;
                case 17: shift = 175; break;
                case 18: shift = 194; break;
                case 19: shift = 134; break;
                case 20: shift = 117; break;
                case 21: shift = 70; break;
                case 22: shift = 241; break;
                case 23: shift = 109; break;
                case 24: shift = 153; break;
                case 25: shift = 0; break;
                case 26: shift = 173; break;
                case 27: shift = 90; break;
                case 28: shift = 114; break;
                case 29: shift = 76; break;
                case 30: shift = 189; break;
                case 31: shift = 10; break;
                case 32: shift = 106; break;
                case 33: shift = 230; break;
                case 34: shift = 123; break;
                case 35: shift = 237; break;
                case 36: shift = 170; break;
                case 37: shift = 145; break;
                case 38: shift = 87; break;
                case 39: shift = 115; break;
                case 40: shift = 159; break;
                case 41: shift = 252; break;
                case 42: shift = 7; break;
                case 43: shift = 184; break;
                case 44: shift = 196; break;
                case 45: shift = 204; break;
                case 46: shift = 149; break;
                case 47: shift = 96; break;
                case 48: shift = 205; break;
                case 49: shift = 147; break;
                case 50: shift = 29; break;
                case 51: shift = 81; break;
                case 52: shift = 187; break;
                case 53: shift = 221; break;
                case 54: shift = 247; break;
                case 55: shift = 157; break;
                case 56: shift = 166; break;
                case 57: shift = 63; break;
                case 58: shift = 23; break;
                case 59: shift = 27; break;
                case 60: shift = 58; break;
                case 61: shift = 62; break;
                case 62: shift = 100; break;
                case 63: shift = 206; break;
                case 64: shift = 146; break;
                case 65: shift = 25; break;
                case 66: shift = 160; break;
                case 67: shift = 234; break;
                case 68: shift = 135; break;
                case 69: shift = 22; break;
                case 70: shift = 5; break;
                case 71: shift = 191; break;
                case 72: shift = 121; break;
                case 73: shift = 8; break;
                case 74: shift = 92; break;
                case 75: shift = 245; break;
                case 76: shift = 67; break;
                case 77: shift = 43; break;
                case 78: shift = 53; break;
                case 79: shift = 125; break;
                case 80: shift = 86; break;
                case 81: shift = 235; break;
                case 82: shift = 39; break;
                case 83: shift = 84; break;
                case 84: shift = 208; break;
                case 85: shift = 185; break;
                case 86: shift = 152; break;
                case 87: shift = 242; break;
                case 88: shift = 165; break;
                case 89: shift = 15; break;
                case 90: shift = 110; break;
                case 91: shift = 240; break;
                case 92: shift = 179; break;
                case 93: shift = 108; break;
                case 94: shift = 225; break;
                case 95: shift = 131; break;
                case 96: shift = 233; break;
                case 97: shift = 103; break;
                case 98: shift = 222; break;
                case 99: shift = 238; break;
                case 100: shift = 201; break;
                case 101: shift = 36; break;
                case 102: shift = 52; break;
                case 103: shift = 207; break;
                case 104: shift = 250; break;
                case 105: shift = 119; break;
                case 106: shift = 150; break;
                case 107: shift = 64; break;
                case 108: shift = 164; break;
                case 109: shift = 172; break;
                case 110: shift = 98; break;
                case 111: shift = 13; break;
                case 112: shift = 202; break;
                case 113: shift = 209; break;
                case 114: shift = 236; break;
                case 115: shift = 220; break;
                case 116: shift = 254; break;
                case 117: shift = 203; break;
                case 118: shift = 66; break;
                case 119: shift = 178; break;
                case 120: shift = 6; break;
                case 121: shift = 74; break;
                case 122: shift = 105; break;
                case 123: shift = 214; break;
                case 124: shift = 40; break;
                case 125: shift = 162; break;
                case 126: shift = 1; break;
                case 127: shift = 127; break;
                case 128: shift = 239; break;
                case 129: shift = 54; break;
                case 130: shift = 56; break;
                case 131: shift = 169; break;
                case 132: shift = 17; break;
                case 133: shift = 120; break;
                case 134: shift = 78; break;
                case 135: shift = 19; break;
                case 136: shift = 24; break;
                case 137: shift = 133; break;
                case 138: shift = 224; break;
                case 139: shift = 161; break;
                case 140: shift = 11; break;
                case 141: shift = 211; break;
                case 142: shift = 231; break;
                case 143: shift = 176; break;
                case 144: shift = 129; break;
                case 145: shift = 94; break;
                case 146: shift = 156; break;
                case 147: shift = 246; break;
                case 148: shift = 116; break;
                case 149: shift = 171; break;
                case 150: shift = 229; break;
                case 151: shift = 55; break;
                case 152: shift = 69; break;
                case 153: shift = 89; break;
                case 154: shift = 218; break;
                case 155: shift = 210; break;
                case 156: shift = 158; break;
                case 157: shift = 47; break;
                case 158: shift = 101; break;
                case 159: shift = 226; break;
                case 160: shift = 3; break;
                case 161: shift = 57; break;
                case 162: shift = 99; break;
                case 163: shift = 113; break;
                case 164: shift = 213; break;
                case 165: shift = 31; break;
                case 166: shift = 154; break;
                case 167: shift = 227; break;
                case 168: shift = 77; break;
                case 169: shift = 139; break;
                case 170: shift = 163; break;
                case 171: shift = 136; break;
                case 172: shift = 253; break;
                case 173: shift = 167; break;
                case 174: shift = 199; break;
                case 175: shift = 132; break;
                case 176: shift = 44; break;
                case 177: shift = 12; break;
                case 178: shift = 212; break;
                case 179: shift = 20; break;
                case 180: shift = 49; break;
                case 181: shift = 244; break;
                case 182: shift = 130; break;
                case 183: shift = 143; break;
                case 184: shift = 243; break;
                case 185: shift = 251; break;
                case 186: shift = 140; break;
                case 187: shift = 193; break;
                case 188: shift = 122; break;
                case 189: shift = 33; break;
                case 190: shift = 80; break;
                case 191: shift = 228; break;
                case 192: shift = 4; break;
                case 193: shift = 35; break;
                case 194: shift = 68; break;
                case 195: shift = 51; break;
                case 196: shift = 46; break;
                case 197: shift = 151; break;
                case 198: shift = 38; break;
                case 199: shift = 26; break;
                case 200: shift = 30; break;
                case 201: shift = 124; break;
                case 202: shift = 192; break;
                case 203: shift = 37; break;
                case 204: shift = 107; break;
                case 205: shift = 34; break;
                case 206: shift = 177; break;
                case 207: shift = 48; break;
                case 208: shift = 82; break;
                case 209: shift = 104; break;
                case 210: shift = 45; break;
                case 211: shift = 216; break;
                case 212: shift = 142; break;
                case 213: shift = 79; break;
                case 214: shift = 200; break;
                case 215: shift = 188; break;
                case 216: shift = 248; break;
                case 217: shift = 174; break;
                case 218: shift = 75; break;
                case 219: shift = 97; break;
                case 220: shift = 126; break;
                case 221: shift = 223; break;
                case 222: shift = 85; break;
                case 223: shift = 61; break;
                case 224: shift = 72; break;
                case 225: shift = 21; break;
                case 226: shift = 141; break;
                case 227: shift = 16; break;
                case 228: shift = 28; break;
                case 229: shift = 18; break;
                case 230: shift = 183; break;
                case 231: shift = 71; break;
                case 232: shift = 168; break;
                case 233: shift = 186; break;
                case 234: shift = 111; break;
                case 235: shift = 219; break;
                case 236: shift = 93; break;
                case 237: shift = 95; break;
                case 238: shift = 60; break;
                case 239: shift = 249; break;
                case 240: shift = 59; break;
                case 241: shift = 181; break;
                case 242: shift = 91; break;
                case 243: shift = 9; break;
                case 244: shift = 198; break;
                case 245: shift = 102; break;
                case 246: shift = 112; break;
                case 247: shift = 88; break;
                case 248: shift = 144; break;
                case 249: shift = 190; break;
                case 250: shift = 50; break;
                case 251: shift = 118; break;
                case 252: shift = 182; break;
                case 253: shift = 42; break;
                case 254: shift = 137; break;
                default: shift = 41; break;
            }
            int base = shift;
            int mixed;
            int evenMask = ((mixed = seed ^ init) & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                char c = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
