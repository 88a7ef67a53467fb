package com.intellij.ide.a.s;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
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

public class b extends com.intellij.ide.a.f {
    public static final Key<String> N;
    private com.intellij.ide.a.E a;
    private com.intellij.ide.a.N Q;
    private com.intellij.ide.a.D.W K;
    private final ConcurrentMap<String, r> O;
    private static final String[] c;
    private static final String[] d;

    // Decodes the encoded string table into c and prepares the cache d.
    static {
        long seed = 62771874941779L;
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer: while (true) {
            int xorKey = 62;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int rounds = xorKey;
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
                        int roundsCopy = rounds;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    c = decoded;
                                    d = new String[16];
                                    N = Key.create(b(927975600 - (char) -7242, -927975600 - -(char) -4620, (int) seed));
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 119;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = rounds;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = index;
                        int keyCopy = keyValue;
                        char ch = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 51;
                                break;
                            case 1:
                                mask = 125;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 94;
                                break;
                            case 4:
                                mask = 12;
                                break;
                            case 5:
                                mask = 19;
                                break;
                            default:
                                mask = 85;
                                break;
                        }
                        targetChars[targetIndex] = (char) (ch ^ (keyCopy ^ mask));
                        position++;
                        if (rounds != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = rounds;
                        target = buffer;
                        index = rounds;
                    }
                }
            }
        }
    }

    public b() {
        super();
        long key = 20758260772856L;
        long packedKey = key ^ 0x1faa861aa57bL;
        int keyHigh = (int) (packedKey >>> 48);
        int keyMid = (int) (packedKey << 16 >>> 48);
        int keyLow = (int) (packedKey << 32 >>> 32);
        long proxyKey = key ^ 0xd3bef0e3c90L;
        long entryKey = key ^ 0x27d28b526ef8L;
        long lookupKey = key ^ 0x6772de726b3dL;
        long providerKey = key ^ 0x23939d549f02L;
        long wrapperKey = key ^ 0x1a6adc354497L;
        boolean flag = r.y();
        try {
            O = new ConcurrentHashMap<>();
            boolean skip = flag;
            X handler = new X();
            sa.c(7948936370325214650L, key).set(null, handler);
            Object[] args = sa.a((char) keyHigh, (short) keyMid, keyLow, ApplicationNamesInfo.getInstance().getLowercaseProductName());
            Method method = sa.d(7902229715817075491L, key);
            com.intellij.ide.a.U source;
            try {
                source = (com.intellij.ide.a.U) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolved: {
                try {
                    if (skip) {
                        return;
                    }
                    if (source != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                source = (com.intellij.ide.a.U) sa.c(7902331275825309491L, key).get(null);
            }
            Q = new Dd(source, proxyKey);
            a = new com.intellij.ide.a.E(entryKey, source);
            com.intellij.ide.a.U current = source;
            Object[] lookupArgs = sa.a(lookupKey);
            Method lookup = sa.d(7961785366950428732L, key);
            String value;
            try {
                value = (String) lookup.invoke(current, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = new com.intellij.ide.a.D.W(new com.intellij.ide.plugins.cache.D(value, providerKey), wrapperKey);
            sa.c(7960743771452144788L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static synchronized b a_12(long key) {
        try {
            long checkKey = key ^ 0x418e3d01d9daL;
            long packedKey = key ^ 0x5b4c460882a1L;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 48);
            int keyLow = (int) (packedKey << 32 >>> 32);
            long registerKey = key ^ 0x140e2e6649cdL;
            boolean flag = r.p();
            com.intellij.ide.a.f instance;
            created: {
                try {
                    Object[] args = sa.a(checkKey);
                    Method method = sa.d(3804984658799441191L, key);
                    boolean exists;
                    try {
                        exists = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (exists) {
                        Object[] getArgs = sa.a((char) keyHigh, (short) keyMid, keyLow);
                        Method getter = sa.d(3992429554447793052L, key);
                        try {
                            instance = (com.intellij.ide.a.f) getter.invoke(null, getArgs);
                            break created;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] registerArgs = sa.a(new b(), registerKey);
                Method register = sa.d(3805501337544451109L, key);
                try {
                    instance = (com.intellij.ide.a.f) register.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.a.f found = instance;
            com.intellij.ide.a.f result;
            checked: {
                IllegalStateException e;
                try {
                    result = found;
                    if (!flag) {
                        break checked;
                    }
                    if (!(result instanceof b)) {
                        return null;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    result = found;
                    break checked;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw a(e);
            }
            return (b) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public r a(long key, String name, Function function) {
        try {
            Object registry = sa.c(-5625603632823750898L, key).get(this);
            Object[] args = sa.a(name, function);
            Method method = sa.d(-5625293456349884675L, key);
            Object result;
            try {
                result = method.invoke(registry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (r) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public r B(String name, long key) {
        try {
            Object registry = sa.c(3094235797420586003L, key).get(this);
            Object[] args = sa.a(name);
            Method method = sa.d(3095140009298487268L, key);
            Object result;
            try {
                result = method.invoke(registry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (r) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public r a(char keyHigh, String name, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long packedKey = key ^ 0x3b88707e05d3L;
            int high = (int) (packedKey >>> 48);
            int mid = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            boolean flag = r.p();
            Object registry = sa.c(-5609279550100296508L, key).get(this);
            Object[] args = sa.a(name);
            Method method = sa.d(-5610544832831037471L, key);
            Object found;
            try {
                found = method.invoke(registry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r flags = (r) found;
            boolean active = flag;
            r result;
            IllegalStateException e;
            try {
                result = flags;
                if (!active) {
                    return result;
                }
                if (result == null) {
                    result = flags;
                    return result;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                Object[] initArgs = sa.a((char) high, (short) mid, low);
                Method initMethod = sa.d(-5610497341713787917L, key);
                try {
                    initMethod.invoke(flags, initArgs);
                    result = flags;
                    return result;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable a_4(long key) {
        try {
            try {
                Object[] args = sa.d();
                Method method = sa.d(7976645811792723751L, key);
                List list;
                try {
                    list = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && list == null) {
                    Object[] reportArgs = sa.a(0);
                    Method report = sa.d(7872297584460761497L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean B(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            boolean flag = r.y();
            try {
                Object target = sa.c(-7316205385457433452L, key).get(this);
                Object[] args = sa.d();
                Method method = sa.d(-7317348390844088441L, key);
                boolean result;
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!flag) {
                    result = !result;
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void a(@Nullable String first, @Nullable long key, @Nullable String second, com.intellij.ide.a.u callback) {}

    @Override
    public void a(@NotNull char keyHigh, short keyMid, @NotNull com.intellij.ide.a.d target, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                if (target == null) {
                    Object[] args = sa.a(1);
                    Method method = sa.d(1992642437280137086L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public com.intellij.ide.a.y a_5(long key) {
        try {
            Object[] args = sa.a(sa.c(6059712035953920801L, key).get(this));
            Method method = sa.d(6059595904640349597L, key);
            try {
                return (com.intellij.ide.a.y) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private com.intellij.ide.a.y a(com.intellij.ide.a.D.W w) {
        return new aP(this, w);
    }

    @Override
    @NotNull
    public com.intellij.ide.a.E a_11(long key) {
        try {
            long entryKey = key ^ 0L;
            boolean flag = r.p();
            Object registry = sa.c(6010823294177529225L, key).get(this);
            Object[] valuesArgs = sa.d();
            Method valuesMethod = sa.d(6010910026709044400L, key);
            Object entries;
            try {
                entries = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = sa.d();
            Method iteratorMethod = sa.d(5816427994553380263L, key);
            Iterator iterator;
            boolean active;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                active = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException e1;
                        if (key >= 0L) {
                            if (!active) {
                                break found;
                            }
                            Object[] hasNextArgs = sa.d();
                            Method hasNextMethod = sa.d(5787518211889951126L, key);
                            Object target = current;
                            try {
                                current = hasNextMethod.invoke(target, hasNextArgs);
                            } catch (InvocationTargetException e2) {
                                e1 = e2;
                                throw e1.getTargetException();
                            }
                        }
                        boolean hasMore;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasMore = (Boolean) current;
                        } catch (InvocationTargetException e2) {
                            e1 = e2;
                            throw e1.getTargetException();
                        }
                        if (!hasMore) {
                            break fallback;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = sa.d();
                        Method nextMethod = sa.d(5787433038797647957L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.a.E entry = (com.intellij.ide.a.E) sa.c(6011118886352514351L, key).get(this);
                    if (key >= 0L && entry == null) {
                        Object[] reportArgs = sa.a(3);
                        Method report = sa.d(6011014344982149042L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    return entry;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            r flags = (r) current;
            try {
                Object[] entryArgs = sa.a(entryKey);
                Method entryMethod = sa.d(5803567548845119075L, key);
                com.intellij.ide.a.E entry;
                try {
                    entry = (com.intellij.ide.a.E) entryMethod.invoke(flags, entryArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (key > 0L && entry == null) {
                    Object[] reportArgs = sa.a(2);
                    Method report = sa.d(6011014344982149042L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return entry;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String a_6(long key) {
        try {
            long firstKey = key ^ 0x4728b5a8774dL;
            long secondKey = key ^ 0x3900890a7687L;
            long thirdKey = key ^ 0x9654e5e3299L;
            Object[] firstArgs = sa.a(firstKey);
            Method firstMethod = sa.d(3751482575597123129L, key);
            Object first;
            try {
                first = firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = sa.a(secondKey);
            Method secondMethod = sa.d(4022396957069498064L, key);
            Object second;
            try {
                second = secondMethod.invoke(first, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = sa.a(thirdKey);
            Method thirdMethod = sa.d(4024423165925497240L, key);
            String text;
            try {
                text = (String) thirdMethod.invoke(second, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + b(-1192343790 - 11550, -1192343790 - 1015, (int) key);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.a.N a_8(long key) {
        try {
            long entryKey = key ^ 0L;
            boolean flag = r.p();
            Object registry = sa.c(4846369928358092194L, key).get(this);
            Object[] valuesArgs = sa.d();
            Method valuesMethod = sa.d(4845999538770582683L, key);
            Object entries;
            try {
                entries = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = sa.d();
            Method iteratorMethod = sa.d(4653170884336352652L, key);
            Iterator iterator;
            boolean active;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                active = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException e1;
                        if (key >= 0L) {
                            if (!active) {
                                break found;
                            }
                            Object[] hasNextArgs = sa.d();
                            Method hasNextMethod = sa.d(4646057936689226173L, key);
                            Object target = current;
                            try {
                                current = hasNextMethod.invoke(target, hasNextArgs);
                            } catch (InvocationTargetException e2) {
                                e1 = e2;
                                throw e1.getTargetException();
                            }
                        }
                        boolean hasMore;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasMore = (Boolean) current;
                        } catch (InvocationTargetException e2) {
                            e1 = e2;
                            throw e1.getTargetException();
                        }
                        if (!hasMore) {
                            break fallback;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = sa.d();
                        Method nextMethod = sa.d(4646148673642143870L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.a.N notifier = (com.intellij.ide.a.N) sa.c(4846118671246704386L, key).get(this);
                    if (key > 0L && notifier == null) {
                        Object[] reportArgs = sa.a(5);
                        Method report = sa.d(4845892471651248025L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return notifier;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            r flags = (r) current;
            try {
                Object[] notifierArgs = sa.a(entryKey);
                Method notifierMethod = sa.d(4678018003207572855L, key);
                com.intellij.ide.a.N notifier;
                try {
                    notifier = (com.intellij.ide.a.N) notifierMethod.invoke(flags, notifierArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && notifier == null) {
                    Object[] reportArgs = sa.a(4);
                    Method report = sa.d(4845892471651248025L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return notifier;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred a_9(long key) {
        try {
            long taskKey = key ^ 0x77467e7e90afL;
            try {
                Object[] args = sa.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long lambdaKey = 27177063274044L;
                        long deferredKey = lambdaKey ^ 0x30e353b4bc6bL;
                        long awaitKey = lambdaKey ^ 0x618873d29f4fL;
                        boolean flag = r.y();
                        SmartList results = new SmartList();
                        Object registry = sa.c(-3139887809106621809L, lambdaKey).get(this);
                        Object[] valuesArgs = sa.d();
                        Method valuesMethod = sa.d(-3139763693129757770L, lambdaKey);
                        Object entries;
                        try {
                            entries = valuesMethod.invoke(registry, valuesArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] iteratorArgs = sa.d();
                        Method iteratorMethod = sa.d(-2900809445724689759L, lambdaKey);
                        Iterator iterator;
                        boolean stop;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                            stop = flag;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        SmartList collected;
                        while (true) {
                            Object[] hasNextArgs = sa.d();
                            Method hasNextMethod = sa.d(-2929804336990292336L, lambdaKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = sa.d();
                            Method nextMethod = sa.d(-2929788423463880877L, lambdaKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            r flags = (r) next;
                            Object[] deferredArgs = sa.a(deferredKey);
                            Method deferredMethod = sa.d(-2914538124645371243L, lambdaKey);
                            Deferred pending;
                            try {
                                pending = (Deferred) deferredMethod.invoke(flags, deferredArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = sa.a(pending, awaitKey);
                                Method awaitMethod = sa.d(-2914519493549775463L, lambdaKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                collected = results;
                                if (stop) {
                                    return collected;
                                }
                                Object[] addArgs = sa.a(pending.getCompleted());
                                Method addMethod = sa.d(-2913011841691893073L, lambdaKey);
                                SmartList target = collected;
                                try {
                                    addMethod.invoke(target, addArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (!stop) {
                                    continue;
                                }
                            } catch (IllegalStateException e1) {
                                throw a(e1);
                            }
                            break;
                        }
                        collected = results;
                        return collected;
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, taskKey);
                Method method = sa.d(7495244651609954727L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && deferred == null) {
                    Object[] reportArgs = sa.a(6);
                    Method report = sa.d(7495680887770713311L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static void a(Future future, @NotNull com.intellij.ide.a.D.aD callback, long key) {
        try {
            try {
                if (key < 0L) {
                    return;
                }
                if (callback == null) {
                    Object[] args = sa.a(7);
                    Method method = sa.d(-1845782592878640453L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            SwingUtilities.invokeLater(new H(future, callback));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    static Iterator a(@NotNull long key, @NotNull Collection collection) {
        try {
            boolean flag = r.y();
            Object current;
            loaded: {
                checked: {
                    IllegalStateException e;
                    try {
                        current = collection;
                        if (flag) {
                            break loaded;
                        }
                        if (current != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] reportArgs = sa.a(8);
                        Method report = sa.d(6931935557219189994L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] joinArgs = sa.d();
                Method joinMethod = sa.d(7196196116830440696L, key);
                try {
                    current = (Object) joinMethod.invoke(enabledPluginRawList, joinArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List enabledPlugins = (List) current;
            Object[] viewArgs = sa.d();
            Method viewMethod = sa.d(6930644256335528653L, key);
            Object view;
            try {
                view = viewMethod.invoke(collection, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = sa.a((Function<com.intellij.ide.plugins.cache.O, PluginId>) element -> {
                try {
                    long lambdaKey = 106002320221265L;
                    Object[] idArgs = sa.a(lambdaKey ^ 0x1e157898ce46L);
                    Method idMethod = sa.d(7349814289407424141L, lambdaKey);
                    try {
                        return (PluginId) idMethod.invoke(element, idArgs);
                    } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method mapMethod = sa.d(7194012874617212211L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(view, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = sa.d();
            Method collectorMethod = sa.d(6931044865476394460L, key);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = sa.a(collector);
            Method collectMethod = sa.d(7194179835038978039L, key);
            Object collected;
            try {
                collected = collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set knownIds = (Set) collected;
            ArrayList combined = new ArrayList<>(collection);
            Object[] iteratorArgs = sa.d();
            Method iteratorMethod = sa.d(7139795087452320050L, key);
            Iterator pluginIterator;
            try {
                pluginIterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = sa.d();
                Method hasNextMethod = sa.d(7136272730324648654L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator result = null;
                int phase;
                if (hasNext) {
                    result = pluginIterator;
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        Object[] listIteratorArgs = sa.d();
                        Method listIteratorMethod = sa.d(7139795087452320050L, key);
                        try {
                            result = (Iterator) listIteratorMethod.invoke(combined, listIteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            phase = 0;
                            continue;
                        }
                    } else if (key > 0L && !flag) {
                        Object[] nextArgs = sa.d();
                        Method nextMethod = sa.d(7136323822854570765L, key);
                        Iterator source = result;
                        Object next;
                        try {
                            next = nextMethod.invoke(source, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        Object[] containsArgs = sa.a(descriptor.getPluginId());
                        Method containsMethod = sa.d(7139356949633916112L, key);
                        boolean known;
                        try {
                            known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!known) {
                            String productCode = descriptor.getProductCode();
                            try {
                                if (productCode != null) {
                                    Object[] wrapArgs = sa.a(descriptor);
                                    Method wrapMethod = sa.d(7193555311683724327L, key);
                                    Object wrapped;
                                    try {
                                        wrapped = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = sa.a(wrapped);
                                    Method addMethod = sa.d(7191399157191898865L, key);
                                    try {
                                        addMethod.invoke(combined, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                throw a(e);
                            }
                        }
                        if (flag) {
                            phase = 1;
                            continue;
                        }
                        break;
                    }
                    try {
                        if (key >= 0L && result == null) {
                            Object[] reportArgs = sa.a(9);
                            Method report = sa.d(6931935557219189994L, key);
                            try {
                                report.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return result;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws for a null value where none is allowed; codes 1, 7 and 8 mark arguments, the rest results.
    private static void B(int code) {
        long seed = 99343227664366L;
        boolean flag = r.y();
        String format;
        messageChosen: {
            try {
                switch (code) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = b(634116660 - 16880, -634116660 - -17895, (int) seed);
                        break messageChosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = b(634116660 - 16879, 634116660 - 4590, (int) seed);
        }
        int size;
        sizeChosen: {
            IllegalStateException e;
            try {
                size = code;
                if (flag) {
                    break sizeChosen;
                }
                switch (size) {
                    case 1:
                    case 7:
                    case 8:
                        size = 3;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                size = 2;
                break sizeChosen;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        firstDone: {
            IllegalStateException e;
            firstCase8: {
                IllegalStateException e1;
                firstRaise: {
                    firstCase1: {
                        IllegalStateException e2;
                        firstCaught: {
                            try {
                                args = new Object[size];
                                if (flag) {
                                    break firstDone;
                                }
                                switch (code) {
                                    case 1:
                                    case 7:
                                        break firstCase1;
                                    case 8:
                                        break firstCase8;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break firstCaught;
                                }
                            }
                            try {
                                try {
                                    args[0] = b(634116660 - 16882, 634116660 + 6975, (int) seed);
                                    if (flag) {
                                        break firstCase1;
                                    }
                                    break firstDone;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break firstRaise;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break firstRaise;
                        }
                    }
                    try {
                        try {
                            args[0] = b(634116660 - 16881, -634116660 - -12903, (int) seed);
                            if (flag) {
                                break firstCase8;
                            }
                            break firstDone;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = b(634116660 - 16884, -634116660 - -17164, (int) seed);
                break firstDone;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        secondDone: {
            IllegalStateException e;
            secondCase9: {
                IllegalStateException e1;
                secondRaise9: {
                    secondCase6: {
                        IllegalStateException e2;
                        secondRaise6: {
                            secondCase4: {
                                IllegalStateException e3;
                                secondRaise4: {
                                    secondCase2: {
                                        IllegalStateException e4;
                                        secondRaise2: {
                                            try {
                                                switch (code) {
                                                    case 1:
                                                    case 7:
                                                    case 8:
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        break secondCase2;
                                                    case 4:
                                                    case 5:
                                                        break secondCase4;
                                                    case 6:
                                                        break secondCase6;
                                                    case 9:
                                                        break secondCase9;
                                                    default:
                                                        args[1] = b(634116660 - 16883, 634116660 - 2941, (int) seed);
                                                        if (flag) {
                                                            break;
                                                        }
                                                        break secondDone;
                                                }
                                            } catch (IllegalStateException e5) {
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break secondRaise2;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = b(634116660 - 16870, 634116660 - 20391, (int) seed);
                                                    if (flag) {
                                                        break secondCase2;
                                                    }
                                                    break secondDone;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break secondRaise4;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break secondRaise4;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = b(634116660 - 16869, 634116660 - 17477, (int) seed);
                                            if (flag) {
                                                break secondCase4;
                                            }
                                            break secondDone;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break secondRaise6;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break secondRaise6;
                                }
                            }
                            try {
                                try {
                                    args[1] = b(634116660 - 16872, -634116660 - -12915, (int) seed);
                                    if (flag) {
                                        break secondCase6;
                                    }
                                    break secondDone;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break secondRaise9;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break secondRaise9;
                        }
                    }
                    try {
                        try {
                            args[1] = b(634116660 - 16871, -634116660 - -1904, (int) seed);
                            if (flag) {
                                break secondCase9;
                            }
                            break secondDone;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[1] = b(634116660 - 16874, 634116660 + 8575, (int) seed);
                break secondDone;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        thirdDone: {
            IllegalStateException e;
            thirdCase8: {
                IllegalStateException e1;
                thirdRaise: {
                    thirdCase7: {
                        IllegalStateException e2;
                        thirdCaught: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 7:
                                        break thirdCase7;
                                    case 8:
                                        break thirdCase8;
                                    default:
                                        if (flag) {
                                            break;
                                        }
                                        break thirdDone;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break thirdCaught;
                                }
                            }
                            try {
                                try {
                                    args[2] = b(634116660 - 16873, 634116660 + 8233, (int) seed);
                                    if (flag) {
                                        break thirdCase7;
                                    }
                                    break thirdDone;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break thirdRaise;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break thirdRaise;
                        }
                    }
                    try {
                        try {
                            args[2] = b(634116660 - 16876, 634116660 - 18150, (int) seed);
                            if (flag) {
                                break thirdCase8;
                            }
                            break thirdDone;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = b(634116660 - 16875, -634116660 - -17143, (int) seed);
                break thirdDone;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException error;
        exceptionChosen: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        error = new IllegalStateException(message);
                        break exceptionChosen;
                }
            } catch (IllegalStateException e1) {
                throw a(e1);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the table entry selected by the arguments and caches it.
    private static String b(int id, int salt, int seed) {
        int index = (id ^ seed ^ 0x2fa8) & 0xffff;
        if (d[index] == null) {
            char[] chars = c[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 108;
                    break;
                case 1:
                    shift = 193;
                    break;
                case 2:
                    shift = 31;
                    break;
                case 3:
                    shift = 58;
                    break;
                case 4:
                    shift = 242;
                    break;
                case 5:
                    shift = 34;
                    break;
                case 6:
                    shift = 160;
                    break;
                case 7:
                    shift = 46;
                    break;
                case 8:
                    shift = 79;
                    break;
                case 9:
                    shift = 111;
                    break;
                case 10:
                    shift = 126;
                    break;
                case 11:
                    shift = 199;
                    break;
                case 12:
                    shift = 64;
                    break;
                case 13:
                    shift = 63;
                    break;
                case 14:
                    shift = 146;
                    break;
                case 15:
                    shift = 162;
                    break;
                case 16:
                    shift = 152;
                    break;
                case 17:
                    shift = 40;
                    break;
                case 18:
                    shift = 240;
                    break;
                case 19:
                    shift = 178;
                    break;
                case 20:
                    shift = 200;
                    break;
                case 21:
                    shift = 138;
                    break;
                case 22:
                    shift = 155;
                    break;
                case 23:
                    shift = 23;
                    break;
                case 24:
                    shift = 226;
                    break;
                case 25:
                    shift = 202;
                    break;
                case 26:
                    shift = 28;
                    break;
                case 27:
                    shift = 122;
                    break;
                case 28:
                    shift = 192;
                    break;
                case 29:
                    shift = 136;
                    break;
                case 30:
                    shift = 51;
                    break;
                case 31:
                    shift = 250;
                    break;
                case 32:
                    shift = 191;
                    break;
                case 33:
                    shift = 115;
                    break;
                case 34:
                    shift = 74;
                    break;
                case 35:
                    shift = 222;
                    break;
                case 36:
                    shift = 101;
                    break;
                case 37:
                    shift = 167;
                    break;
                case 38:
                    shift = 29;
                    break;
                case 39:
                    shift = 128;
                    break;
                case 40:
                    shift = 144;
                    break;
                case 41:
                    shift = 227;
                    break;
                case 42:
                    shift = 165;
                    break;
                case 43:
                    shift = 225;
                    break;
                case 44:
                    shift = 209;
                    break;
                case 45:
                    shift = 68;
                    break;
                case 46:
                    shift = 246;
                    break;
                case 47:
                    shift = 118;
                    break;
                case 48:
                    shift = 30;
                    break;
                case 49:
                    shift = 206;
                    break;
                case 50:
                    shift = 120;
                    break;
                case 51:
                    shift = 140;
                    break;
                case 52:
                    shift = 102;
                    break;
                case 53:
                    shift = 223;
                    break;
                case 54:
                    shift = 105;
                    break;
                case 55:
                    shift = 210;
                    break;
                case 56:
                    shift = 124;
                    break;
                case 57:
                    shift = 205;
                    break;
                case 58:
                    shift = 32;
                    break;
                case 59:
                    shift = 197;
                    break;
                case 60:
                    shift = 43;
                    break;
                case 61:
                    shift = 65;
                    break;
                case 62:
                    shift = 169;
                    break;
                case 63:
                    shift = 153;
                    break;
                case 64:
                    shift = 56;
                    break;
                case 65:
                    shift = 221;
                    break;
                case 66:
                    shift = 39;
                    break;
                case 67:
                    shift = 37;
                    break;
                case 68:
                    shift = 129;
                    break;
                case 69:
                    shift = 0;
                    break;
                case 70:
                    shift = 249;
                    break;
                case 71:
                    shift = 179;
                    break;
                case 72:
                    shift = 67;
                    break;
                case 73:
                    shift = 85;
                    break;
                case 74:
                    shift = 52;
                    break;
                case 75:
                    shift = 106;
                    break;
                case 76:
                    shift = 187;
                    break;
                case 77:
                    shift = 80;
                    break;
                case 78:
                    shift = 186;
                    break;
                case 79:
                    shift = 97;
                    break;
                case 80:
                    shift = 188;
                    break;
                case 81:
                    shift = 112;
                    break;
                case 82:
                    shift = 13;
                    break;
                case 83:
                    shift = 230;
                    break;
                case 84:
                    shift = 183;
                    break;
                case 85:
                    shift = 194;
                    break;
                case 86:
                    shift = 243;
                    break;
                case 87:
                    shift = 27;
                    break;
                case 88:
                    shift = 93;
                    break;
                case 89:
                    shift = 109;
                    break;
                case 90:
                    shift = 127;
                    break;
                case 91:
                    shift = 116;
                    break;
                case 92:
                    shift = 9;
                    break;
                case 93:
                    shift = 110;
                    break;
                case 94:
                    shift = 248;
                    break;
                case 95:
                    shift = 161;
                    break;
                case 96:
                    shift = 77;
                    break;
                case 97:
                    shift = 147;
                    break;
                case 98:
                    shift = 62;
                    break;
                case 99:
                    shift = 255;
                    break;
                case 100:
                    shift = 175;
                    break;
                case 101:
                    shift = 182;
                    break;
                case 102:
                    shift = 164;
                    break;
                case 103:
                    shift = 48;
                    break;
                case 104:
                    shift = 54;
                    break;
                case 105:
                    shift = 61;
                    break;
                case 106:
                    shift = 90;
                    break;
                case 107:
                    shift = 154;
                    break;
                case 108:
                    shift = 89;
                    break;
                case 109:
                    shift = 114;
                    break;
                case 110:
                    shift = 174;
                    break;
                case 111:
                    shift = 151;
                    break;
                case 112:
                    shift = 159;
                    break;
                case 113:
                    shift = 96;
                    break;
                case 114:
                    shift = 158;
                    break;
                case 115:
                    shift = 172;
                    break;
                case 116:
                    shift = 211;
                    break;
                case 117:
                    shift = 22;
                    break;
                case 118:
                    shift = 198;
                    break;
                case 119:
                    shift = 8;
                    break;
                case 120:
                    shift = 113;
                    break;
                case 121:
                    shift = 185;
                    break;
                case 122:
                    shift = 149;
                    break;
                case 123:
                    shift = 184;
                    break;
                case 124:
                    shift = 71;
                    break;
                case 125:
                    shift = 73;
                    break;
                case 126:
                    shift = 86;
                    break;
                case 127:
                    shift = 44;
                    break;
                case 128:
                    shift = 232;
                    break;
                case 129:
                    shift = 237;
                    break;
                case 130:
                    shift = 72;
                    break;
                case 131:
                    shift = 1;
                    break;
                case 132:
                    shift = 216;
                    break;
                case 133:
                    shift = 134;
                    break;
                case 134:
                    shift = 252;
                    break;
                case 135:
                    shift = 94;
                    break;
                case 136:
                    shift = 41;
                    break;
                case 137:
                    shift = 219;
                    break;
                case 138:
                    shift = 143;
                    break;
                case 139:
                    shift = 204;
                    break;
                case 140:
                    shift = 47;
                    break;
                case 141:
                    shift = 171;
                    break;
                case 142:
                    shift = 241;
                    break;
                case 143:
                    shift = 16;
                    break;
                case 144:
                    shift = 254;
                    break;
                case 145:
                    shift = 99;
                    break;
                case 146:
                    shift = 78;
                    break;
                case 147:
                    shift = 247;
                    break;
                case 148:
                    shift = 145;
                    break;
                case 149:
                    shift = 66;
                    break;
                case 150:
                    shift = 196;
                    break;
                case 151:
                    shift = 218;
                    break;
                case 152:
                    shift = 228;
                    break;
                case 153:
                    shift = 231;
                    break;
                case 154:
                    shift = 125;
                    break;
                case 155:
                    shift = 224;
                    break;
                case 156:
                    shift = 137;
                    break;
                case 157:
                    shift = 95;
                    break;
                case 158:
                    shift = 36;
                    break;
                case 159:
                    shift = 60;
                    break;
                case 160:
                    shift = 180;
                    break;
                case 161:
                    shift = 121;
                    break;
                case 162:
                    shift = 24;
                    break;
                case 163:
                    shift = 7;
                    break;
                case 164:
                    shift = 217;
                    break;
                case 165:
                    shift = 55;
                    break;
                case 166:
                    shift = 42;
                    break;
                case 167:
                    shift = 75;
                    break;
                case 168:
                    shift = 132;
                    break;
                case 169:
                    shift = 14;
                    break;
                case 170:
                    shift = 103;
                    break;
                case 171:
                    shift = 119;
                    break;
                case 172:
                    shift = 35;
                    break;
                case 173:
                    shift = 26;
                    break;
                case 174:
                    shift = 141;
                    break;
                case 175:
                    shift = 245;
                    break;
                case 176:
                    shift = 251;
                    break;
                case 177:
                    shift = 229;
                    break;
                case 178:
                    shift = 213;
                    break;
                case 179:
                    shift = 98;
                    break;
                case 180:
                    shift = 131;
                    break;
                case 181:
                    shift = 12;
                    break;
                case 182:
                    shift = 189;
                    break;
                case 183:
                    shift = 177;
                    break;
                case 184:
                    shift = 239;
                    break;
                case 185:
                    shift = 91;
                    break;
                case 186:
                    shift = 212;
                    break;
                case 187:
                    shift = 33;
                    break;
                case 188:
                    shift = 17;
                    break;
                case 189:
                    shift = 173;
                    break;
                case 190:
                    shift = 195;
                    break;
                case 191:
                    shift = 49;
                    break;
                case 192:
                    shift = 253;
                    break;
                case 193:
                    shift = 135;
                    break;
                case 194:
                    shift = 215;
                    break;
                case 195:
                    shift = 45;
                    break;
                case 196:
                    shift = 220;
                    break;
                case 197:
                    shift = 235;
                    break;
                case 198:
                    shift = 70;
                    break;
                case 199:
                    shift = 156;
                    break;
                case 200:
                    shift = 82;
                    break;
                case 201:
                    shift = 11;
                    break;
                case 202:
                    shift = 130;
                    break;
                case 203:
                    shift = 157;
                    break;
                case 204:
                    shift = 244;
                    break;
                case 205:
                    shift = 88;
                    break;
                case 206:
                    shift = 208;
                    break;
                case 207:
                    shift = 81;
                    break;
                case 208:
                    shift = 38;
                    break;
                case 209:
                    shift = 163;
                    break;
                case 210:
                    shift = 123;
                    break;
                case 211:
                    shift = 117;
                    break;
                case 212:
                    shift = 3;
                    break;
                case 213:
                    shift = 238;
                    break;
                case 214:
                    shift = 168;
                    break;
                case 215:
                    shift = 6;
                    break;
                case 216:
                    shift = 15;
                    break;
                case 217:
                    shift = 201;
                    break;
                case 218:
                    shift = 150;
                    break;
                case 219:
                    shift = 214;
                    break;
                case 220:
                    shift = 83;
                    break;
                case 221:
                    shift = 139;
                    break;
                case 222:
                    shift = 234;
                    break;
                case 223:
                    shift = 207;
                    break;
                case 224:
                    shift = 4;
                    break;
                case 225:
                    shift = 53;
                    break;
                case 226:
                    shift = 166;
                    break;
                case 227:
                    shift = 92;
                    break;
                case 228:
                    shift = 50;
                    break;
                case 229:
                    shift = 176;
                    break;
                case 230:
                    shift = 233;
                    break;
                case 231:
                    shift = 236;
                    break;
                case 232:
                    shift = 84;
                    break;
                case 233:
                    shift = 104;
                    break;
                case 234:
                    shift = 133;
                    break;
                case 235:
                    shift = 21;
                    break;
                case 236:
                    shift = 100;
                    break;
                case 237:
                    shift = 170;
                    break;
                case 238:
                    shift = 76;
                    break;
                case 239:
                    shift = 190;
                    break;
                case 240:
                    shift = 20;
                    break;
                case 241:
                    shift = 57;
                    break;
                case 242:
                    shift = 10;
                    break;
                case 243:
                    shift = 142;
                    break;
                case 244:
                    shift = 69;
                    break;
                case 245:
                    shift = 107;
                    break;
                case 246:
                    shift = 203;
                    break;
                case 247:
                    shift = 25;
                    break;
                case 248:
                    shift = 2;
                    break;
                case 249:
                    shift = 148;
                    break;
                case 250:
                    shift = 87;
                    break;
                case 251:
                    shift = 181;
                    break;
                case 252:
                    shift = 19;
                    break;
                case 253:
                    shift = 18;
                    break;
                case 254:
                    shift = 5;
                    break;
                default:
                    shift = 59;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
            d[index] = new String(chars).intern();
        }
        return d[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
