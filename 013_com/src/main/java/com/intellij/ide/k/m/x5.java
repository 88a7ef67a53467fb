package com.intellij.ide.k.m;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class x5 extends com.intellij.ide.k.r {
    public static final Key<String> P;
    private com.intellij.ide.k.S N;
    private com.intellij.ide.k.K m;
    private com.intellij.ide.k.v.p f;
    private final ConcurrentMap<String, xe> C;
    private W u;
    private static final String[] stringTable;
    private static final String[] stringCache;

    static {
        // Decodes the string table: the first part with XOR key 71, the second with 109.
        long key = 79756206025594L;
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u0005';
        int position = -1;
        int xorKey = 71;
        boolean secondPass = false;
        while (true) {
            position++;
            String segment = data.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '\u0007';
            position = -1;
            xorKey = 109;
            secondPass = true;
        }
        stringTable = decoded;
        stringCache = new String[13];
        P = Key.create(decodeString(1336651860 + 10709, 1336651860 + 3961, (int) key));
    }

    public x5() {
        super();
        long key = 31574166078433L;
        long productKey = key ^ 0x1adc22520a91L;
        long sessionKey = key ^ 0x597b1ff2624eL;
        long tokenKey = key ^ 0x73d1109a2001L;
        long nameKey = key ^ 0x494bd97a9196L;
        long sourceKey = key ^ 0x3032d6da8ecfL;
        long handlerKey = key ^ 0x300c89ff1b4bL;
        long packedKey = key ^ 0x6565a545a9adL;
        int keyPrefix = (int) (packedKey >>> 48);
        long keySuffix = packedKey << 16 >>> 16;
        try {
            com.intellij.ide.k.r[] flags = xe.k();
            C = new ConcurrentHashMap<>();
            xo factory = new xo();
            com.jetbrains.codeWithMe.model.k.c(176583721684161396L, key).set(null, factory);
            com.intellij.ide.k.r[] checkFlags = flags;
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(ApplicationNamesInfo.getInstance()
                    .getLowercaseProductName(), productKey);
            Method lookup = com.jetbrains.codeWithMe.model.k.d(154407800341673078L, key);
            com.intellij.ide.k.Q userEntity;
            try {
                userEntity = (com.intellij.ide.k.Q) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolved: {
                try {
                    if (checkFlags == null) {
                        return;
                    }
                    if (userEntity != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw throwError(e);
                }
                userEntity = (com.intellij.ide.k.Q) com.jetbrains.codeWithMe.model.k.c(154479695011456985L, key).get(null);
            }
            m = new xF(sessionKey, userEntity);
            N = new com.intellij.ide.k.S(userEntity, tokenKey);
            com.intellij.ide.k.Q nameOwner = userEntity;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a(nameKey);
            Method nameGetter = com.jetbrains.codeWithMe.model.k.d(183009296459496363L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(nameOwner, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            f = new com.intellij.ide.k.v.p(new com.intellij.ide.k.x.x(sourceKey, name), handlerKey);
            u = new W((char) keyPrefix, keySuffix, new _b());
            com.jetbrains.codeWithMe.model.k.c(181425311876507558L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public W x_10(char token, long theKey) {
        try {
            return (W) com.jetbrains.codeWithMe.model.k
                    .c(-8445273874956617241L, (long) token << 48 | theKey << 16 >>> 16)
                    .get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static synchronized x5 x_12(long theKey) {
        try {
            long checkKey = theKey ^ 0x4d53e718c65dL;
            long packedKey = theKey ^ 0x440d3548e51fL;
            int keyPrefix = (int) (packedKey >>> 48);
            long keySuffix = packedKey << 16 >>> 16;
            long registerKey = theKey ^ 0x71d8583015e0L;
            com.intellij.ide.k.r[] flags = xe.k();
            com.intellij.ide.k.r service;
            try {
                Object[] checkArgs = com.jetbrains.codeWithMe.model.k.a(checkKey);
                Method check = com.jetbrains.codeWithMe.model.k.d(6143293828391062390L, theKey);
                boolean registered;
                try {
                    registered = (Boolean) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (registered) {
                    Object[] getArgs = com.jetbrains.codeWithMe.model.k.a((char) keyPrefix, keySuffix);
                    Method getter = com.jetbrains.codeWithMe.model.k.d(6189932603673889242L, theKey);
                    try {
                        service = (com.intellij.ide.k.r) getter.invoke(null, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object[] registerArgs = com.jetbrains.codeWithMe.model.k.a(new x5(), registerKey);
                    Method register = com.jetbrains.codeWithMe.model.k.d(6143232984831418232L, theKey);
                    try {
                        service = (com.intellij.ide.k.r) register.invoke(null, registerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
            com.intellij.ide.k.r theRealService = service;
            if (flags != null) {
                if (!(theRealService instanceof x5)) {
                    return null;
                }
            }
            return (x5) theRealService;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public xe x(String uid, char expired, long creationTime, Function license) {
        try {
            long key = (long) expired << 48 | creationTime << 16 >>> 16;
            Object registry = com.jetbrains.codeWithMe.model.k.c(5837543833410668982L, key).get(this);
            Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(uid, license);
            Method create = com.jetbrains.codeWithMe.model.k.d(5836704167171743119L, key);
            Object created;
            try {
                created = create.invoke(registry, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (xe) created;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public xe x(String uid, long theKey) {
        try {
            Object registry = com.jetbrains.codeWithMe.model.k.c(-7266758910422826094L, theKey).get(this);
            Object[] findArgs = com.jetbrains.codeWithMe.model.k.a(uid);
            Method find = com.jetbrains.codeWithMe.model.k.d(-7267477360488948900L, theKey);
            Object found;
            try {
                found = find.invoke(registry, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (xe) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public xe k(long expirationTime, String uid) {
        try {
            long refreshKey = expirationTime ^ 0x687b459afd47L;
            com.intellij.ide.k.r[] flags = xe.k();
            Object registry = com.jetbrains.codeWithMe.model.k.c(-5178554974495186793L, expirationTime).get(this);
            Object[] findArgs = com.jetbrains.codeWithMe.model.k.a(uid);
            Method find = com.jetbrains.codeWithMe.model.k.d(-5178694301560734360L, expirationTime);
            Object found;
            try {
                found = find.invoke(registry, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xe licence = (xe) found;
            try {
                if (flags == null || licence == null) {
                    return licence;
                }
                Object[] refreshArgs = com.jetbrains.codeWithMe.model.k.a(refreshKey);
                Method refresh = com.jetbrains.codeWithMe.model.k.d(-5175116359493669601L, expirationTime);
                try {
                    refresh.invoke(licence, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return licence;
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable x_8(char token, long theKey) {
        try {
            long key = (long) token << 48 | theKey << 16 >>> 16;
            try {
                Object[] listArgs = com.jetbrains.codeWithMe.model.k.d();
                Method lister = com.jetbrains.codeWithMe.model.k.d(-2257186733159118463L, key);
                List allItems;
                try {
                    allItems = (List) lister.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (theKey >= 0L && allItems == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(0);
                    Method report = com.jetbrains.codeWithMe.model.k.d(-2302033012232127040L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return allItems;
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean m_3(long theKey) {
        try {
            com.intellij.ide.k.r[] flags = xe.k();
            try {
                Object target = com.jetbrains.codeWithMe.model.k.c(5642738875165513466L, theKey).get(this);
                Object[] queryArgs = com.jetbrains.codeWithMe.model.k.d();
                Method query = com.jetbrains.codeWithMe.model.k.d(5639356285862083076L, theKey);
                boolean state;
                try {
                    state = (Boolean) query.invoke(target, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    state = !state;
                }
                return state;
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void x(@Nullable String uid, @Nullable long changeTimestamp1,
                  @Nullable String changeTimestamp2, boolean kkey) {
    }

    @Override
    public void x(@NotNull char token, long key, @NotNull com.intellij.ide.k.C handler) {
        try {
            long packedKey = (long) token << 48 | key << 16 >>> 16;
            try {
                if (handler == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(1);
                    Method report = com.jetbrains.codeWithMe.model.k.d(-6180741187184281612L, packedKey);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.k.U x_3(long expirationTime) {
        try {
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k
                    .c(-2914485874335845072L, expirationTime).get(this));
            Method wrap = com.jetbrains.codeWithMe.model.k.d(-2914462011485289544L, expirationTime);
            try {
                return (com.intellij.ide.k.U) wrap.invoke(this, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private com.intellij.ide.k.U x(com.intellij.ide.k.v.p source) {
        return new h(this, source);
    }

    @Override
    @NotNull
    public com.intellij.ide.k.S x_4(long token) {
        try {
            long key = token ^ 0L;
            com.intellij.ide.k.r[] flags = xe.k();
            Object registry = com.jetbrains.codeWithMe.model.k.c(2896706789925023878L, token).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.k.d();
            Method valuesGetter = com.jetbrains.codeWithMe.model.k.d(2896829948710804162L, token);
            Object values;
            try {
                values = valuesGetter.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
            Method iteratorGetter = com.jetbrains.codeWithMe.model.k.d(2934072941684867249L, token);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object selected = iterator;
            found: {
                Object[] hasNextArgs = flags;
                if (token >= 0L) {
                    if (hasNextArgs == null) {
                        break found;
                    }
                    hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                }
                Method hasNext = com.jetbrains.codeWithMe.model.k.d(2933924682457841072L, token);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (more) {
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                    Method next = com.jetbrains.codeWithMe.model.k.d(2933840013518115256L, token);
                    try {
                        selected = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break found;
                }
                // no registered licence: fall back to the token created in the constructor
                com.intellij.ide.k.S fallback = (com.intellij.ide.k.S) com.jetbrains.codeWithMe.model.k
                        .c(2896498564685464184L, token).get(this);
                if (token > 0L && fallback == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(3);
                    Method report = com.jetbrains.codeWithMe.model.k.d(2896901755615491582L, token);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return fallback;
            }
            xe licence = (xe) selected;
            Object[] tokenArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method tokenGetter = com.jetbrains.codeWithMe.model.k.d(2925227667665587337L, token);
            com.intellij.ide.k.S result;
            try {
                result = (com.intellij.ide.k.S) tokenGetter.invoke(licence, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token >= 0L && result == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(2);
                Method report = com.jetbrains.codeWithMe.model.k.d(2896901755615491582L, token);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String x_6(long token) {
        try {
            long sourceKey = token ^ 0x7648ac70eeddL;
            long namesKey = token ^ 0x4768eff0564fL;
            long nameKey = token ^ 0x208d2669c1e7L;
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.k.a(sourceKey);
            Method sourceGetter = com.jetbrains.codeWithMe.model.k.d(5933132857947247333L, token);
            Object source;
            try {
                source = sourceGetter.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] namesArgs = com.jetbrains.codeWithMe.model.k.a(namesKey);
            Method namesGetter = com.jetbrains.codeWithMe.model.k.d(5976316441450711381L, token);
            Object names;
            try {
                names = namesGetter.invoke(source, namesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a(nameKey);
            Method nameGetter = com.jetbrains.codeWithMe.model.k.d(5979447949201812442L, token);
            String s;
            try {
                s = (String) nameGetter.invoke(names, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return s + decodeString(1847169510 - (char) -4316, 1847169510 - (char) -19241, (int) token);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.k.K x_7(long token) {
        try {
            long key = token ^ 0L;
            com.intellij.ide.k.r[] flags = xe.k();
            Object registry = com.jetbrains.codeWithMe.model.k.c(-4861282743262518212L, token).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.k.d();
            Method valuesGetter = com.jetbrains.codeWithMe.model.k.d(-4861089210620817800L, token);
            Object values;
            try {
                values = valuesGetter.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
            Method iteratorGetter = com.jetbrains.codeWithMe.model.k.d(-4896114660473908213L, token);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object selected = iterator;
            found: {
                Object[] hasNextArgs = flags;
                if (token > 0L) {
                    if (hasNextArgs == null) {
                        break found;
                    }
                    hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                }
                Method hasNext = com.jetbrains.codeWithMe.model.k.d(-4896241175908914934L, token);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (more) {
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                    Method next = com.jetbrains.codeWithMe.model.k.d(-4896119158133259006L, token);
                    try {
                        selected = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break found;
                }
                // no registered licence: fall back to the context created in the constructor
                com.intellij.ide.k.K fallback = (com.intellij.ide.k.K) com.jetbrains.codeWithMe.model.k
                        .c(-4861500780692396942L, token).get(this);
                if (token >= 0L && fallback == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(5);
                    Method report = com.jetbrains.codeWithMe.model.k.d(-4861153456204668604L, token);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return fallback;
            }
            xe licence = (xe) selected;
            Object[] contextArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method contextGetter = com.jetbrains.codeWithMe.model.k.d(-4894589936761312525L, token);
            com.intellij.ide.k.K result;
            try {
                result = (com.intellij.ide.k.K) contextGetter.invoke(licence, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token > 0L && result == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(4);
                Method report = com.jetbrains.codeWithMe.model.k.d(-4861153456204668604L, token);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred x_14(long key) {
        try {
            long asyncKey = key ^ 0x684fa6c124f3L;
            try {
                Object[] asyncArgs = com.jetbrains.codeWithMe.model.k.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long baseKey = 28390550938499L;
                        long loadKey = baseKey ^ 0x2f22db43f52cL;
                        long awaitKey = baseKey ^ 0x40bbc10e9d8L;
                        com.intellij.ide.k.r[] flags = xe.k();
                        SmartList results = new SmartList();
                        com.intellij.ide.k.r[] checkFlags = flags;
                        Object registry = com.jetbrains.codeWithMe.model.k.c(2470044019505920754L, baseKey).get(this);
                        Object[] valuesArgs = com.jetbrains.codeWithMe.model.k.d();
                        Method valuesGetter = com.jetbrains.codeWithMe.model.k.d(2470202359047114934L, baseKey);
                        Object values;
                        try {
                            values = valuesGetter.invoke(registry, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
                        Method iteratorGetter = com.jetbrains.codeWithMe.model.k.d(2505016530886806213L, baseKey);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        while (true) {
                            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                            Method hasNext = com.jetbrains.codeWithMe.model.k.d(2504868342879057860L, baseKey);
                            boolean more;
                            try {
                                more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!more) {
                                break;
                            }
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                            Method next = com.jetbrains.codeWithMe.model.k.d(2504959591638899660L, baseKey);
                            Object element;
                            try {
                                element = next.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            xe licence = (xe) element;
                            Object[] loadArgs = com.jetbrains.codeWithMe.model.k.a(loadKey);
                            Method loader = com.jetbrains.codeWithMe.model.k.d(2456276962264374360L, baseKey);
                            Deferred pending;
                            try {
                                pending = (Deferred) loader.invoke(licence, loadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] awaitArgs = com.jetbrains.codeWithMe.model.k.a(awaitKey, pending);
                            Method awaiter = com.jetbrains.codeWithMe.model.k.d(2463511110961267829L, baseKey);
                            try {
                                awaiter.invoke(null, awaitArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (checkFlags == null) {
                                return results;
                            }
                            Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(pending.getCompleted());
                            Method adder = com.jetbrains.codeWithMe.model.k.d(2514764292017833716L, baseKey);
                            try {
                                adder.invoke(results, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return results;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method launcher = com.jetbrains.codeWithMe.model.k.d(-2924664207978277171L, key);
                Deferred result;
                try {
                    result = (Deferred) launcher.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(6);
                    Method report = com.jetbrains.codeWithMe.model.k.d(-2924099058095994202L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void x(long expirationTime, @NotNull Future future, @NotNull com.intellij.ide.k.v.xF xf) {
        try {
            try {
                if (expirationTime < 0L) {
                    return;
                }
                if (xf == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(7);
                    Method report = com.jetbrains.codeWithMe.model.k.d(-1219117118518037799L, expirationTime);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw throwError(e);
            }
            SwingUtilities.invokeLater(new _F(future, xf));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a violated not-null contract for the given parameter or return value.
    private static void k(int errorCode) {
        long key = 120509727706341L;
        com.intellij.ide.k.r[] flags = xe.k();
        String template;
        switch (errorCode) {
            case 1:
            case 7:
                template = decodeString(-1535353980 - -(char) -24016, -1535353980 - -(char) -27080, (int) key);
                break;
            default:
                template = decodeString(-1535353980 - -(char) -24015, 1535353980 - 9845, (int) key);
                break;
        }
        int size;
        if (flags == null) {
            size = errorCode;
        } else {
            switch (errorCode) {
                case 1:
                case 7:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (flags != null) {
            switch (errorCode) {
                case 1:
                case 7:
                    args[0] = decodeString(-1535353980 - -(char) -24018, -1535353980 - -23951, (int) key);
                    break;
                default:
                    args[0] = decodeString(-1535353980 - -(char) -24017, -1535353980 - -21088, (int) key);
                    break;
            }
        }
        // without flags each case falls through to the next one
        switch (errorCode) {
            default:
                args[1] = decodeString(-1535353980 - -(char) -24019, 1535353980 - (char) -28755, (int) key);
                if (flags != null) {
                    break;
                }
            case 1:
            case 7:
                args[1] = decodeString(-1535353980 - -(char) -24020, -1535353980 - -(char) -28947, (int) key);
                if (flags != null) {
                    break;
                }
            case 2:
            case 3:
                args[1] = decodeString(-1535353980 - -(char) -24005, -1535353980 - -13961, (int) key);
                if (flags != null) {
                    break;
                }
            case 4:
            case 5:
                args[1] = decodeString(-1535353980 - -(char) -24006, -1535353980 - -11930, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
                args[1] = decodeString(-1535353980 - -(char) -24007, -1535353980 - -22661, (int) key);
                break;
        }
        switch (errorCode) {
            default:
                if (flags != null) {
                    break;
                }
            case 1:
                args[2] = decodeString(-1535353980 - -(char) -24008, 1535353980 - (char) -30844, (int) key);
                if (flags != null) {
                    break;
                }
            case 7:
                args[2] = decodeString(-1535353980 - -(char) -24009, 1535353980 - 27464, (int) key);
                break;
        }
        String message = String.format(template, args);
        RuntimeException error;
        switch (errorCode) {
            case 1:
            case 7:
                error = new IllegalArgumentException(message);
                break;
            default:
                error = new IllegalStateException(message);
                break;
        }
        throw error;
    }

    private static IllegalStateException throwError(IllegalStateException illegalStateException) {
        return illegalStateException;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffff152) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 202; break;
                case 1: shift = 90; break;
                case 2: shift = 95; break;
                case 3: shift = 53; break;
                case 4: shift = 254; break;
                case 5: shift = 253; break;
                case 6: shift = 136; break;
                case 7: shift = 231; break;
                case 8: shift = 28; break;
                case 9: shift = 148; break;
                case 10: shift = 91; break;
                case 11: shift = 153; break;
                case 12: shift = 104; break;
                case 13: shift = 116; break;
                case 14: shift = 9; break;
                case 15: shift = 137; break;
                case 16: shift = 123; break;
                case 17: shift = 14; break;
                case 18: shift = 197; break;
                case 19: shift = 85; break;
                case 20: shift = 236; break;
                case 21: shift = 152; break;
                case 22: shift = 1; break;
                case 23: shift = 2; break;
                case 24: shift = 198; break;
                case 25: shift = 251; break;
                case 26: shift = 3; break;
                case 27: shift = 119; break;
                case 28: shift = 109; break;
                case 29: shift = 243; break;
                case 30: shift = 23; break;
                case 31: shift = 99; break;
                case 32: shift = 38; break;
                case 33: shift = 232; break;
                case 34: shift = 19; break;
                case 35: shift = 182; break;
                case 36: shift = 67; break;
                case 37: shift = 225; break;
                case 38: shift = 6; break;
                case 39: shift = 204; break;
                case 40: shift = 26; break;
                case 41: shift = 223; break;
                case 42: shift = 80; break;
                case 43: shift = 165; break;
                case 44: shift = 117; break;
                case 45: shift = 162; break;
                case 46: shift = 180; break;
                case 47: shift = 30; break;
                case 48: shift = 174; break;
                case 49: shift = 249; break;
                case 50: shift = 166; break;
                case 51: shift = 16; break;
                case 52: shift = 56; break;
                case 53: shift = 226; break;
                case 54: shift = 39; break;
                case 55: shift = 108; break;
                case 56: shift = 61; break;
                case 57: shift = 188; break;
                case 58: shift = 177; break;
                case 59: shift = 238; break;
                case 60: shift = 221; break;
                case 61: shift = 199; break;
                case 62: shift = 129; break;
                case 63: shift = 7; break;
                case 64: shift = 212; break;
                case 65: shift = 245; break;
                case 66: shift = 219; break;
                case 67: shift = 183; break;
                case 68: shift = 205; break;
                case 69: shift = 24; break;
                case 70: shift = 222; break;
                case 71: shift = 134; break;
                case 72: shift = 194; break;
                case 73: shift = 32; break;
                case 74: shift = 114; break;
                case 75: shift = 106; break;
                case 76: shift = 151; break;
                case 77: shift = 82; break;
                case 78: shift = 20; break;
                case 79: shift = 78; break;
                case 80: shift = 55; break;
                case 81: shift = 185; break;
                case 82: shift = 77; break;
                case 83: shift = 42; break;
                case 84: shift = 17; break;
                case 85: shift = 229; break;
                case 86: shift = 89; break;
                case 87: shift = 237; break;
                case 88: shift = 178; break;
                case 89: shift = 208; break;
                case 90: shift = 126; break;
                case 91: shift = 113; break;
                case 92: shift = 8; break;
                case 93: shift = 157; break;
                case 94: shift = 179; break;
                case 95: shift = 130; break;
                case 96: shift = 209; break;
                case 97: shift = 252; break;
                case 98: shift = 146; break;
                case 99: shift = 120; break;
                case 100: shift = 250; break;
                case 101: shift = 54; break;
                case 102: shift = 239; break;
                case 103: shift = 21; break;
                case 104: shift = 161; break;
                case 105: shift = 211; break;
                case 106: shift = 159; break;
                case 107: shift = 140; break;
                case 108: shift = 40; break;
                case 109: shift = 217; break;
                case 110: shift = 203; break;
                case 111: shift = 31; break;
                case 112: shift = 37; break;
                case 113: shift = 214; break;
                case 114: shift = 186; break;
                case 115: shift = 160; break;
                case 116: shift = 112; break;
                case 117: shift = 206; break;
                case 118: shift = 93; break;
                case 119: shift = 125; break;
                case 120: shift = 11; break;
                case 121: shift = 213; break;
                case 122: shift = 62; break;
                case 123: shift = 175; break;
                case 124: shift = 172; break;
                case 125: shift = 124; break;
                case 126: shift = 51; break;
                case 127: shift = 5; break;
                case 128: shift = 190; break;
                case 129: shift = 127; break;
                case 130: shift = 128; break;
                case 131: shift = 143; break;
                case 132: shift = 242; break;
                case 133: shift = 101; break;
                case 134: shift = 0; break;
                case 135: shift = 65; break;
                case 136: shift = 167; break;
                case 137: shift = 60; break;
                case 138: shift = 45; break;
                case 139: shift = 176; break;
                case 140: shift = 48; break;
                case 141: shift = 195; break;
                case 142: shift = 66; break;
                case 143: shift = 255; break;
                case 144: shift = 235; break;
                case 145: shift = 97; break;
                case 146: shift = 59; break;
                case 147: shift = 144; break;
                case 148: shift = 191; break;
                case 149: shift = 133; break;
                case 150: shift = 107; break;
                case 151: shift = 34; break;
                case 152: shift = 170; break;
                case 153: shift = 18; break;
                case 154: shift = 147; break;
                case 155: shift = 218; break;
                case 156: shift = 25; break;
                case 157: shift = 138; break;
                case 158: shift = 27; break;
                case 159: shift = 49; break;
                case 160: shift = 118; break;
                case 161: shift = 142; break;
                case 162: shift = 103; break;
                case 163: shift = 230; break;
                case 164: shift = 169; break;
                case 165: shift = 227; break;
                case 166: shift = 33; break;
                case 167: shift = 168; break;
                case 168: shift = 35; break;
                case 169: shift = 139; break;
                case 170: shift = 68; break;
                case 171: shift = 83; break;
                case 172: shift = 12; break;
                case 173: shift = 246; break;
                case 174: shift = 47; break;
                case 175: shift = 110; break;
                case 176: shift = 215; break;
                case 177: shift = 193; break;
                case 178: shift = 111; break;
                case 179: shift = 41; break;
                case 180: shift = 86; break;
                case 181: shift = 241; break;
                case 182: shift = 247; break;
                case 183: shift = 10; break;
                case 184: shift = 81; break;
                case 185: shift = 4; break;
                case 186: shift = 135; break;
                case 187: shift = 224; break;
                case 188: shift = 92; break;
                case 189: shift = 150; break;
                case 190: shift = 46; break;
                case 191: shift = 200; break;
                case 192: shift = 43; break;
                case 193: shift = 115; break;
                case 194: shift = 189; break;
                case 195: shift = 156; break;
                case 196: shift = 75; break;
                case 197: shift = 73; break;
                case 198: shift = 207; break;
                case 199: shift = 76; break;
                case 200: shift = 72; break;
                case 201: shift = 145; break;
                case 202: shift = 96; break;
                case 203: shift = 171; break;
                case 204: shift = 57; break;
                case 205: shift = 240; break;
                case 206: shift = 164; break;
                case 207: shift = 216; break;
                case 208: shift = 233; break;
                case 209: shift = 244; break;
                case 210: shift = 63; break;
                case 211: shift = 79; break;
                case 212: shift = 192; break;
                case 213: shift = 131; break;
                case 214: shift = 155; break;
                case 215: shift = 64; break;
                case 216: shift = 100; break;
                case 217: shift = 70; break;
                case 218: shift = 52; break;
                case 219: shift = 44; break;
                case 220: shift = 132; break;
                case 221: shift = 22; break;
                case 222: shift = 29; break;
                case 223: shift = 201; break;
                case 224: shift = 58; break;
                case 225: shift = 88; break;
                case 226: shift = 228; break;
                case 227: shift = 84; break;
                case 228: shift = 163; break;
                case 229: shift = 210; break;
                case 230: shift = 74; break;
                case 231: shift = 98; break;
                case 232: shift = 15; break;
                case 233: shift = 184; break;
                case 234: shift = 220; break;
                case 235: shift = 13; break;
                case 236: shift = 181; break;
                case 237: shift = 102; break;
                case 238: shift = 173; break;
                case 239: shift = 234; break;
                case 240: shift = 158; break;
                case 241: shift = 69; break;
                case 242: shift = 154; break;
                case 243: shift = 248; break;
                case 244: shift = 50; break;
                case 245: shift = 71; break;
                case 246: shift = 187; break;
                case 247: shift = 105; break;
                case 248: shift = 141; break;
                case 249: shift = 94; break;
                case 250: shift = 122; break;
                case 251: shift = 149; break;
                case 252: shift = 87; break;
                case 253: shift = 121; break;
                case 254: shift = 36; break;
                default: shift = 196; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
