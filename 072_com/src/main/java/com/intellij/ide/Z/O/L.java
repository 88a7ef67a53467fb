package com.intellij.ide.Z.O;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class L {
    @NotNull
    private final com.intellij.ide.Z.I Z;
    @NotNull
    private final Collection<com.intellij.ide.Z.W<?>> p;
    @Nullable
    private volatile com.intellij.ide.Z.W<?> O;
    final Op this$0;
    private static final String[] a;
    private static final String[] b;

    // Builds the encoded string table that a(int, int, int) decodes lazily into b.
    static {
        String[] table = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer: while (true) {
            int salt = 18;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int chunkMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSalt = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] pendingBuffer = buffer;
                        int pendingSalt = chunkSalt;
                        limit = remaining;
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (chunkMode) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[15];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            salt = 24;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int saltValue = chunkSalt;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] targetRef = target;
                        int indexRef = targetIndex;
                        int saltRef = saltValue;
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 18;
                                break;
                            case 1:
                                mask = 30;
                                break;
                            case 2:
                                mask = 10;
                                break;
                            case 3:
                                mask = 36;
                                break;
                            case 4:
                                mask = 22;
                                break;
                            case 5:
                                mask = 30;
                                break;
                            default:
                                mask = 34;
                                break;
                        }
                        targetRef[indexRef] = (char) (original ^ (saltRef ^ mask));
                        position++;
                        if (chunkSalt != 0) {
                            pending = 1;
                            break;
                        }
                        saltValue = chunkSalt;
                        target = buffer;
                        targetIndex = chunkSalt;
                    }
                }
            }
        }
    }

    L(@NotNull long key, @NotNull Op op, com.intellij.ide.Z.I source) {
        this(key ^ 0x52efd0eefdcbL, op, source, List.of(new a(source, op, key ^ 0x7cad1b8e578L),
                new l(key ^ 0x21d6f1fdee63L, op, source), new h(source, key ^ 0x515f6e07996bL, op),
                new F(key ^ 0xbb55feb1d5fL, source)));
    }

    protected L(@NotNull long key, @NotNull Op op, @NotNull com.intellij.ide.Z.I source, Collection handlers) {
        try {
            long sourceKey = key ^ 0x5e98f31c6890L;
            long firstCheckKey = key ^ 0x52057378de4dL;
            long secondCheckKey = key ^ 0x3c3d5c8581a9L;
            long replaceKey = key ^ 0x13316bc2295aL;
            int flag = Op.O();
            this$0 = op;
            Z = source;
            Object[] sourceArgs = co.a(sourceKey);
            Method sourceMethod = co.d(8129526705603127754L, key);
            Object settings;
            try {
                settings = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = co.a(firstCheckKey);
            Method checkMethod = co.d(8291156901993586272L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checkMethod.invoke(settings, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0) {
                if (!enabled) {
                    Collection current = handlers;
                    Object[] streamArgs = co.d();
                    Method streamMethod = co.d(8291198407078276378L, key);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(current, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = co.a((Predicate<com.intellij.ide.Z.W>) L::Z);
                    Method filterMethod = co.d(8291286749879800512L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] collectArgs = co.d();
                    Method collectMethod = co.d(8291343029548826974L, key);
                    try {
                        handlers = (List) collectMethod.invoke(filtered, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] settingsArgs = co.a(sourceKey);
                Method settingsMethod = co.d(8129526705603127754L, key);
                Object currentSettings;
                try {
                    currentSettings = settingsMethod.invoke(source, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondCheckArgs = co.a(secondCheckKey);
                Method secondCheckMethod = co.d(8291442315720370283L, key);
                try {
                    enabled = (Boolean) secondCheckMethod.invoke(currentSettings, secondCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Collection current = handlers;
                Object[] streamArgs = co.d();
                Method streamMethod = co.d(8291198407078276378L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke(current, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = co.a((Predicate<com.intellij.ide.Z.W>) L::O);
                Method filterMethod = co.d(8291286749879800512L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = co.d();
                Method collectMethod = co.d(8291343029548826974L, key);
                try {
                    handlers = (List) collectMethod.invoke(filtered, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Collection result;
            try {
                Object[] settingsArgs = co.a(sourceKey);
                Method settingsMethod = co.d(8129526705603127754L, key);
                Object currentSettings;
                try {
                    currentSettings = settingsMethod.invoke(source, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] replaceArgs = co.a(currentSettings, replaceKey);
                Method replaceCheck = co.d(8291515079971989990L, key);
                boolean replace;
                try {
                    replace = (Boolean) replaceCheck.invoke(null, replaceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (replace) {
                    Object[] replacementArgs = co.d();
                    Method replacementMethod = co.d(8142301513146191404L, key);
                    try {
                        result = (List) replacementMethod.invoke(null, replacementArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    result = handlers;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            p = result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.Z.m Z(long key) {
        try {
            long valueKey = key ^ 0x5b1745c797faL;
            try {
                Object target = co.c(-8323877877892965686L, key).get(this);
                Object[] args = co.a(valueKey);
                Method method = co.d(-8089620548593822048L, key);
                com.intellij.ide.Z.m result;
                try {
                    result = (com.intellij.ide.Z.m) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String O(long key) {
        try {
            long sourceKey = key ^ 0x59ab1ccf5685L;
            long valueKey = key ^ 0x2fdf3bb5561L;
            long valueHigh = valueKey >>> 32;
            int valueLow = (int) (valueKey << 32 >>> 32);
            try {
                Object[] sourceArgs = co.a(sourceKey);
                Method sourceMethod = co.d(-2794530631108403080L, key);
                Object target;
                try {
                    target = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = co.a(valueHigh, valueLow);
                Method valueMethod = co.d(-2794800153854472365L, key);
                String result;
                try {
                    result = (String) valueMethod.invoke(target, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String Z() {
        try {
            long key = 29043061286706L;
            long sourceKey = key ^ 0x12db61496904L;
            long valueKey = key ^ 0x72e7a0ae2950L;
            try {
                Object[] sourceArgs = co.a(sourceKey);
                Method sourceMethod = co.d(-1822094992662601735L, key);
                Object target;
                try {
                    target = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = co.a(valueKey);
                Method valueMethod = co.d(-1819558151982341449L, key);
                String result;
                try {
                    result = (String) valueMethod.invoke(target, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Date Z_3(long key) {
        try {
            long sourceKey = key ^ 0x7d8c8e19a23eL;
            long sourceHigh = sourceKey >>> 32;
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long dateKey = key ^ 0x29911b724251L;
            long dateHigh = dateKey >>> 32;
            int dateLow = (int) (dateKey << 32 >>> 32);
            try {
                Object[] sourceArgs = co.a(sourceHigh, sourceLow);
                Method sourceMethod = co.d(8249170497623865738L, key);
                Object target;
                try {
                    target = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] dateArgs = co.a(dateHigh, dateLow);
                Method dateMethod = co.d(8204362541836776752L, key);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(target, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.Z.I Z(long high, int low) {
        try {
            long key = high << 32 | (long) low << 32 >>> 32;
            try {
                com.intellij.ide.Z.I source = (com.intellij.ide.Z.I) co.c(-3193382784991804129L, key).get(this);
                return source;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.Z.O.Z Z_4(long key) {
        try {
            long currentKey = key ^ 0x2223df12393cL;
            int flag = Op.p();
            Object[] currentArgs = co.a(currentKey);
            Method currentMethod = co.d(4469802311245008668L, key);
            com.intellij.ide.Z.W handler;
            int state;
            try {
                handler = (com.intellij.ide.Z.W) currentMethod.invoke(this, currentArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = handler;
            if (key > 0L) {
                try {
                    if (state == 0 && result == null) {
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] dataArgs = co.d();
                Method dataMethod = co.d(4479794335238290709L, key);
                try {
                    result = dataMethod.invoke(handler, dataArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.Z.O.Z) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.Z.W Z_5(long key) {
        try {
            return (com.intellij.ide.Z.W) co.c(347101225736522732L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void Z(@Nullable com.intellij.ide.Z.W w, long key, boolean notify) {
        try {
            long createKey = key ^ 0x2f2171782628L;
            long notifierKey = key ^ 0x2d6b1193ce76L;
            long ownerKey = key ^ 0x6b32941f503dL;
            long reportKey = key ^ 0x6ddc3f1507a2L;
            long firstReleaseKey = key ^ 0x5f4e289b9da7L;
            long secondReleaseKey = key ^ 0x2bf3b08d3645L;
            long releaseKey = key ^ 0x2bf3b08d3645L;
            int flag = Op.O();
            com.intellij.ide.Z.W previous = (com.intellij.ide.Z.W) co.c(-2575934796605090947L, key).get(this);
            co.c(-2575934796605090947L, key).set(this, w);
            boolean shouldCreate = notify;
            if (flag != 0 && shouldCreate) {
                if (key <= 0L) {
                    return;
                }
                shouldCreate = w instanceof com.intellij.ide.Z.V;
            }
            if (shouldCreate) {
                Object[] dataArgs = co.d();
                Method dataMethod = co.d(-2340155056880051016L, key);
                com.intellij.Z.O.Z data;
                try {
                    data = (com.intellij.Z.O.Z) dataMethod.invoke(w, dataArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    com.intellij.ide.Z.V target = (com.intellij.ide.Z.V) w;
                    Object[] createArgs = co.a(data, createKey);
                    Method createMethod = co.d(-2575994641778438081L, key);
                    try {
                        createMethod.invoke(target, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Z0 error) {
                    Logger logger = (Logger) co.c(-2332932247769615354L, key).get(null);
                    String message = error.getMessage();
                    if (flag != 0) {
                        message = message != null
                                ? error.getMessage()
                                : a(401598480 + 11304, 401598480 + 12104, (int) key);
                    }
                    logger.error(a(401598480 + 11305, 401598480 + 19977, (int) key) + message, error);
                    Object notifierSource = co.c(-2575800324194594639L, key).get(this);
                    Object[] notifierArgs = co.a(notifierKey);
                    Method notifierMethod = co.d(-2337123601929235759L, key);
                    Object notifier;
                    try {
                        notifier = notifierMethod.invoke(notifierSource, notifierArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] ownerArgs = co.a(ownerKey);
                    Method ownerMethod = co.d(-2337394955761883456L, key);
                    Object owner;
                    try {
                        owner = ownerMethod.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = co.a(owner, reportKey, error);
                    Method reportMethod = co.d(-2575868343844148177L, key);
                    try {
                        reportMethod.invoke(notifier, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (key > 0L && flag != 0 && previous == w) {
                return;
            }
            // Releases the previous handler according to its type.
            boolean matches = previous instanceof G;
            if (key > 0L && flag != 0) {
                if (matches) {
                    G group = (G) previous;
                    Object[] args = co.a(firstReleaseKey);
                    Method method = co.d(-2582673920392624998L, key);
                    try {
                        method.invoke(group, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof h;
            }
            if (key >= 0L && flag != 0) {
                if (matches) {
                    h handler = (h) previous;
                    Object[] args = co.a(null, secondReleaseKey);
                    Method method = co.d(-2328075963827301842L, key);
                    try {
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof l;
            }
            if (flag != 0) {
                if (matches) {
                    l handler = (l) previous;
                    Object[] args = co.a(null, releaseKey);
                    Method method = co.d(-2328974033264377524L, key);
                    try {
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key < 0L) {
                    return;
                }
                matches = previous instanceof F;
            }
            if (!matches) {
                return;
            }
            F handler = (F) previous;
            Object[] args = co.a(null, releaseKey);
            Method method = co.d(-2328974033264377524L, key);
            try {
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Collection Z_6(long high, int low) {
        try {
            long key = high << 32 | (long) low << 32 >>> 32;
            try {
                Collection handlers = (Collection) co.c(4763367355753873071L, key).get(this);
                return handlers;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public com.intellij.ide.Z.W Z(long high, Class type, int low) {
        try {
            long key = high << 32 | (long) low << 32 >>> 32;
            long handlersKey = key ^ 0x2e1179a9d323L;
            long handlersHigh = handlersKey >>> 32;
            int handlersLow = (int) (handlersKey << 32 >>> 32);
            int flag = Op.O();
            Object[] handlersArgs = co.a(handlersHigh, handlersLow);
            Method handlersMethod = co.d(-7862059495995016247L, key);
            Object handlers;
            try {
                handlers = handlersMethod.invoke(this, handlersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = co.d();
            Method iteratorMethod = co.d(-7857053648365263091L, key);
            Iterator iterator;
            int state;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = co.d();
                Method hasNextMethod = co.d(-7917674376317380958L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = co.d();
                Method nextMethod = co.d(-7917566606804039729L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.Z.W handler = (com.intellij.ide.Z.W) next;
                found = type;
                if (high <= 0L) {
                    break;
                }
                if (state != 0) {
                    boolean assignable = type.isAssignableFrom(handler.getClass());
                    if (low < 0) {
                        if (!assignable) {
                            return null;
                        }
                        continue;
                    }
                    if (!assignable) {
                        continue;
                    }
                }
                found = type.cast(handler);
                break;
            }
            return (com.intellij.ide.Z.W) found;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean O(com.intellij.ide.Z.W w) {
        try {
            long key = 86539362434927L;
            int flag = Op.p();
            try {
                boolean matches = w instanceof l;
                if (flag == 0) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean Z(com.intellij.ide.Z.W w) {
        try {
            long key = 109534201806286L;
            int flag = Op.p();
            try {
                boolean matches = w instanceof a;
                if (flag == 0) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String a(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffca33) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 129;
                    break;
                case 1:
                    seed = 241;
                    break;
                case 2:
                    seed = 33;
                    break;
                case 3:
                    seed = 125;
                    break;
                case 4:
                    seed = 195;
                    break;
                case 5:
                    seed = 217;
                    break;
                case 6:
                    seed = 44;
                    break;
                case 7:
                    seed = 74;
                    break;
                case 8:
                    seed = 246;
                    break;
                case 9:
                    seed = 31;
                    break;
                case 10:
                    seed = 28;
                    break;
                case 11:
                    seed = 100;
                    break;
                case 12:
                    seed = 206;
                    break;
                case 13:
                    seed = 82;
                    break;
                case 14:
                    seed = 106;
                    break;
                case 15:
                    seed = 20;
                    break;
                case 16:
                    seed = 176;
                    break;
                case 17:
                    seed = 166;
                    break;
                case 18:
                    seed = 245;
                    break;
                case 19:
                    seed = 40;
                    break;
                case 20:
                    seed = 126;
                    break;
                case 21:
                    seed = 80;
                    break;
                case 22:
                    seed = 4;
                    break;
                case 23:
                    seed = 71;
                    break;
                case 24:
                    seed = 3;
                    break;
                case 25:
                    seed = 220;
                    break;
                case 26:
                    seed = 173;
                    break;
                case 27:
                    seed = 6;
                    break;
                case 28:
                    seed = 7;
                    break;
                case 29:
                    seed = 18;
                    break;
                case 30:
                    seed = 238;
                    break;
                case 31:
                    seed = 247;
                    break;
                case 32:
                    seed = 236;
                    break;
                case 33:
                    seed = 197;
                    break;
                case 34:
                    seed = 162;
                    break;
                case 35:
                    seed = 37;
                    break;
                case 36:
                    seed = 86;
                    break;
                case 37:
                    seed = 83;
                    break;
                case 38:
                    seed = 202;
                    break;
                case 39:
                    seed = 111;
                    break;
                case 40:
                    seed = 146;
                    break;
                case 41:
                    seed = 161;
                    break;
                case 42:
                    seed = 48;
                    break;
                case 43:
                    seed = 51;
                    break;
                case 44:
                    seed = 223;
                    break;
                case 45:
                    seed = 50;
                    break;
                case 46:
                    seed = 139;
                    break;
                case 47:
                    seed = 133;
                    break;
                case 48:
                    seed = 59;
                    break;
                case 49:
                    seed = 151;
                    break;
                case 50:
                    seed = 177;
                    break;
                case 51:
                    seed = 226;
                    break;
                case 52:
                    seed = 54;
                    break;
                case 53:
                    seed = 35;
                    break;
                case 54:
                    seed = 30;
                    break;
                case 55:
                    seed = 130;
                    break;
                case 56:
                    seed = 115;
                    break;
                case 57:
                    seed = 165;
                    break;
                case 58:
                    seed = 178;
                    break;
                case 59:
                    seed = 96;
                    break;
                case 60:
                    seed = 55;
                    break;
                case 61:
                    seed = 1;
                    break;
                case 62:
                    seed = 62;
                    break;
                case 63:
                    seed = 2;
                    break;
                case 64:
                    seed = 39;
                    break;
                case 65:
                    seed = 160;
                    break;
                case 66:
                    seed = 85;
                    break;
                case 67:
                    seed = 138;
                    break;
                case 68:
                    seed = 224;
                    break;
                case 69:
                    seed = 56;
                    break;
                case 70:
                    seed = 90;
                    break;
                case 71:
                    seed = 70;
                    break;
                case 72:
                    seed = 184;
                    break;
                case 73:
                    seed = 227;
                    break;
                case 74:
                    seed = 98;
                    break;
                case 75:
                    seed = 199;
                    break;
                case 76:
                    seed = 77;
                    break;
                case 77:
                    seed = 92;
                    break;
                case 78:
                    seed = 196;
                    break;
                case 79:
                    seed = 21;
                    break;
                case 80:
                    seed = 186;
                    break;
                case 81:
                    seed = 84;
                    break;
                case 82:
                    seed = 81;
                    break;
                case 83:
                    seed = 117;
                    break;
                case 84:
                    seed = 53;
                    break;
                case 85:
                    seed = 132;
                    break;
                case 86:
                    seed = 164;
                    break;
                case 87:
                    seed = 158;
                    break;
                case 88:
                    seed = 65;
                    break;
                case 89:
                    seed = 105;
                    break;
                case 90:
                    seed = 216;
                    break;
                case 91:
                    seed = 47;
                    break;
                case 92:
                    seed = 240;
                    break;
                case 93:
                    seed = 41;
                    break;
                case 94:
                    seed = 94;
                    break;
                case 95:
                    seed = 175;
                    break;
                case 96:
                    seed = 95;
                    break;
                case 97:
                    seed = 200;
                    break;
                case 98:
                    seed = 128;
                    break;
                case 99:
                    seed = 250;
                    break;
                case 100:
                    seed = 8;
                    break;
                case 101:
                    seed = 137;
                    break;
                case 102:
                    seed = 233;
                    break;
                case 103:
                    seed = 152;
                    break;
                case 104:
                    seed = 26;
                    break;
                case 105:
                    seed = 190;
                    break;
                case 106:
                    seed = 179;
                    break;
                case 107:
                    seed = 150;
                    break;
                case 108:
                    seed = 13;
                    break;
                case 109:
                    seed = 149;
                    break;
                case 110:
                    seed = 163;
                    break;
                case 111:
                    seed = 185;
                    break;
                case 112:
                    seed = 104;
                    break;
                case 113:
                    seed = 208;
                    break;
                case 114:
                    seed = 118;
                    break;
                case 115:
                    seed = 79;
                    break;
                case 116:
                    seed = 43;
                    break;
                case 117:
                    seed = 108;
                    break;
                case 118:
                    seed = 141;
                    break;
                case 119:
                    seed = 110;
                    break;
                case 120:
                    seed = 221;
                    break;
                case 121:
                    seed = 189;
                    break;
                case 122:
                    seed = 93;
                    break;
                case 123:
                    seed = 204;
                    break;
                case 124:
                    seed = 237;
                    break;
                case 125:
                    seed = 234;
                    break;
                case 126:
                    seed = 209;
                    break;
                case 127:
                    seed = 10;
                    break;
                case 128:
                    seed = 211;
                    break;
                case 129:
                    seed = 114;
                    break;
                case 130:
                    seed = 154;
                    break;
                case 131:
                    seed = 192;
                    break;
                case 132:
                    seed = 24;
                    break;
                case 133:
                    seed = 112;
                    break;
                case 134:
                    seed = 252;
                    break;
                case 135:
                    seed = 78;
                    break;
                case 136:
                    seed = 222;
                    break;
                case 137:
                    seed = 156;
                    break;
                case 138:
                    seed = 180;
                    break;
                case 139:
                    seed = 191;
                    break;
                case 140:
                    seed = 58;
                    break;
                case 141:
                    seed = 116;
                    break;
                case 142:
                    seed = 134;
                    break;
                case 143:
                    seed = 229;
                    break;
                case 144:
                    seed = 143;
                    break;
                case 145:
                    seed = 5;
                    break;
                case 146:
                    seed = 127;
                    break;
                case 147:
                    seed = 212;
                    break;
                case 148:
                    seed = 249;
                    break;
                case 149:
                    seed = 123;
                    break;
                case 150:
                    seed = 120;
                    break;
                case 151:
                    seed = 169;
                    break;
                case 152:
                    seed = 145;
                    break;
                case 153:
                    seed = 174;
                    break;
                case 154:
                    seed = 16;
                    break;
                case 155:
                    seed = 203;
                    break;
                case 156:
                    seed = 52;
                    break;
                case 157:
                    seed = 23;
                    break;
                case 158:
                    seed = 121;
                    break;
                case 159:
                    seed = 140;
                    break;
                case 160:
                    seed = 0;
                    break;
                case 161:
                    seed = 9;
                    break;
                case 162:
                    seed = 107;
                    break;
                case 163:
                    seed = 243;
                    break;
                case 164:
                    seed = 205;
                    break;
                case 165:
                    seed = 182;
                    break;
                case 166:
                    seed = 49;
                    break;
                case 167:
                    seed = 45;
                    break;
                case 168:
                    seed = 15;
                    break;
                case 169:
                    seed = 14;
                    break;
                case 170:
                    seed = 119;
                    break;
                case 171:
                    seed = 201;
                    break;
                case 172:
                    seed = 76;
                    break;
                case 173:
                    seed = 183;
                    break;
                case 174:
                    seed = 248;
                    break;
                case 175:
                    seed = 148;
                    break;
                case 176:
                    seed = 254;
                    break;
                case 177:
                    seed = 242;
                    break;
                case 178:
                    seed = 219;
                    break;
                case 179:
                    seed = 64;
                    break;
                case 180:
                    seed = 188;
                    break;
                case 181:
                    seed = 153;
                    break;
                case 182:
                    seed = 230;
                    break;
                case 183:
                    seed = 67;
                    break;
                case 184:
                    seed = 34;
                    break;
                case 185:
                    seed = 69;
                    break;
                case 186:
                    seed = 38;
                    break;
                case 187:
                    seed = 113;
                    break;
                case 188:
                    seed = 187;
                    break;
                case 189:
                    seed = 213;
                    break;
                case 190:
                    seed = 218;
                    break;
                case 191:
                    seed = 46;
                    break;
                case 192:
                    seed = 60;
                    break;
                case 193:
                    seed = 75;
                    break;
                case 194:
                    seed = 29;
                    break;
                case 195:
                    seed = 32;
                    break;
                case 196:
                    seed = 255;
                    break;
                case 197:
                    seed = 57;
                    break;
                case 198:
                    seed = 124;
                    break;
                case 199:
                    seed = 251;
                    break;
                case 200:
                    seed = 155;
                    break;
                case 201:
                    seed = 147;
                    break;
                case 202:
                    seed = 194;
                    break;
                case 203:
                    seed = 181;
                    break;
                case 204:
                    seed = 36;
                    break;
                case 205:
                    seed = 253;
                    break;
                case 206:
                    seed = 109;
                    break;
                case 207:
                    seed = 42;
                    break;
                case 208:
                    seed = 135;
                    break;
                case 209:
                    seed = 91;
                    break;
                case 210:
                    seed = 170;
                    break;
                case 211:
                    seed = 102;
                    break;
                case 212:
                    seed = 167;
                    break;
                case 213:
                    seed = 214;
                    break;
                case 214:
                    seed = 215;
                    break;
                case 215:
                    seed = 103;
                    break;
                case 216:
                    seed = 228;
                    break;
                case 217:
                    seed = 61;
                    break;
                case 218:
                    seed = 27;
                    break;
                case 219:
                    seed = 244;
                    break;
                case 220:
                    seed = 72;
                    break;
                case 221:
                    seed = 11;
                    break;
                case 222:
                    seed = 19;
                    break;
                case 223:
                    seed = 88;
                    break;
                case 224:
                    seed = 136;
                    break;
                case 225:
                    seed = 231;
                    break;
                case 226:
                    seed = 73;
                    break;
                case 227:
                    seed = 159;
                    break;
                case 228:
                    seed = 66;
                    break;
                case 229:
                    seed = 239;
                    break;
                case 230:
                    seed = 207;
                    break;
                case 231:
                    seed = 68;
                    break;
                case 232:
                    seed = 25;
                    break;
                case 233:
                    seed = 122;
                    break;
                case 234:
                    seed = 232;
                    break;
                case 235:
                    seed = 144;
                    break;
                case 236:
                    seed = 12;
                    break;
                case 237:
                    seed = 87;
                    break;
                case 238:
                    seed = 101;
                    break;
                case 239:
                    seed = 22;
                    break;
                case 240:
                    seed = 131;
                    break;
                case 241:
                    seed = 168;
                    break;
                case 242:
                    seed = 17;
                    break;
                case 243:
                    seed = 193;
                    break;
                case 244:
                    seed = 172;
                    break;
                case 245:
                    seed = 89;
                    break;
                case 246:
                    seed = 99;
                    break;
                case 247:
                    seed = 142;
                    break;
                case 248:
                    seed = 157;
                    break;
                case 249:
                    seed = 210;
                    break;
                case 250:
                    seed = 63;
                    break;
                case 251:
                    seed = 198;
                    break;
                case 252:
                    seed = 225;
                    break;
                case 253:
                    seed = 97;
                    break;
                case 254:
                    seed = 235;
                    break;
                default:
                    seed = 171;
                    break;
            }
            int base = seed;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
