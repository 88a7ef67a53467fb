package com.intellij.ide.U.b;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Qo {
    @NotNull
    private final com.intellij.ide.U.R Z;
    @NotNull
    private final Collection<com.intellij.ide.U.k<?>> Q;
    @Nullable
    private volatile com.intellij.ide.U.k<?> U;
    final Qa this$0;
    // Encoded string table, decoded once when the class is loaded
    private static final String[] a;
    // Decoded strings, filled lazily by a(int, int, int)
    private static final String[] b;

    static {
        String[] decoded = new String[15];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer:
        while (true) {
            int mask = 84;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int position = 0;
                int currentMask = mask;
                boolean pending = limit > 1;
                while (true) {
                    if (pending) {
                        if (limit <= position) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[15];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            mask = 105;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = false;
                        continue;
                    }
                    int step = currentMask;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char current = target[index];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 113;
                                break;
                            case 1:
                                salt = 40;
                                break;
                            case 2:
                                salt = 39;
                                break;
                            case 3:
                                salt = 32;
                                break;
                            case 4:
                                salt = 2;
                                break;
                            case 5:
                                salt = 84;
                                break;
                            default:
                                salt = 97;
                                break;
                        }
                        target[index] = (char) (current ^ (step ^ salt));
                        position++;
                        if (currentMask != 0) {
                            pending = true;
                            break;
                        }
                        step = currentMask;
                        target = buffer;
                        index = currentMask;
                    }
                }
            }
        }
    }

    Qo(@NotNull Qa outer, long keyHigh, short keyLow, com.intellij.ide.U.R root) {
        // The derived keys are computed inline because this(...) has to come first
        this((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x1ff8820a6ac0L, outer, nonNullRoot(root),
                List.of(new z((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x5c36e9297614L, root, outer),
                        new S(outer, root, ((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x72214d864e2L) >>> 16,
                                (short) (((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x72214d864e2L) << 48 >>> 48)),
                        new e((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x46bb7848c95bL, root, outer),
                        new W(((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x63f5fd603fdL) >>> 16,
                                (short) (((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x63f5fd603fdL) << 48 >>> 48),
                                root)));
    }

    private static com.intellij.ide.U.R nonNullRoot(com.intellij.ide.U.R root) {
        if (root == null) {
            U(0);
        }
        return root;
    }

    protected Qo(@NotNull long key, @NotNull Qa outer, @NotNull com.intellij.ide.U.R root, Collection items) {
        try {
            long settingsKey = key ^ 0xd36f30187d9L;
            long firstFlagKey = key ^ 0x73e963536f1L;
            long secondFlagKey = key ^ 0x243bb1872bf3L;
            long replaceCheckKey = key ^ 0xc2e046ff3b6L;
            long replaceCheckHigh = replaceCheckKey >>> 16;
            int replaceCheckLow = (int) (replaceCheckKey << 48 >>> 48);
            int flag = Qa.T();
            if (root == null) {
                U(1);
            }
            if (items == null) {
                U(2);
            }
            Objects.requireNonNull(outer);
            this$0 = outer;
            Z = root;
            // Calls below are resolved reflectively through aq by key
            Object[] settingsArgs = aq.a(settingsKey);
            Method settingsGetter = aq.d(-362621757622380099L, key);
            Object settings;
            try {
                settings = settingsGetter.invoke(root, settingsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstFlagArgs = aq.a(firstFlagKey);
            Method firstFlagGetter = aq.d(-452837464855855415L, key);
            boolean enabled;
            try {
                enabled = (Boolean) firstFlagGetter.invoke(settings, firstFlagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (flag == 0) {
                if (!enabled) {
                    Object[] streamArgs = aq.d();
                    Method streamMethod = aq.d(-452630895426818034L, key);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(items, streamArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] filterArgs = aq.a((Predicate<com.intellij.ide.U.k>) Qo::U);
                    Method filterMethod = aq.d(-452723757820000847L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] collectArgs = aq.d();
                    Method collectMethod = aq.d(-453056266431104143L, key);
                    try {
                        items = (List) collectMethod.invoke(filtered, collectArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] settingsArgsAgain = aq.a(settingsKey);
                Method settingsGetterAgain = aq.d(-362621757622380099L, key);
                Object settingsAgain;
                try {
                    settingsAgain = settingsGetterAgain.invoke(root, settingsArgsAgain);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] secondFlagArgs = aq.a(secondFlagKey);
                Method secondFlagGetter = aq.d(-453123747685536798L, key);
                try {
                    enabled = (Boolean) secondFlagGetter.invoke(settingsAgain, secondFlagArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (!enabled) {
                Object[] streamArgs = aq.d();
                Method streamMethod = aq.d(-452630895426818034L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke(items, streamArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] filterArgs = aq.a((Predicate<com.intellij.ide.U.k>) Qo::Q);
                Method filterMethod = aq.d(-452723757820000847L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] collectArgs = aq.d();
                Method collectMethod = aq.d(-453056266431104143L, key);
                try {
                    items = (List) collectMethod.invoke(filtered, collectArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Collection result;
            Object[] lastSettingsArgs = aq.a(settingsKey);
            Method lastSettingsGetter = aq.d(-362621757622380099L, key);
            Object lastSettings;
            try {
                lastSettings = lastSettingsGetter.invoke(root, lastSettingsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] replaceCheckArgs = aq.a(lastSettings, replaceCheckHigh, (short) replaceCheckLow);
            Method replaceCheck = aq.d(-452943302415940755L, key);
            boolean replace;
            try {
                replace = (Boolean) replaceCheck.invoke(null, replaceCheckArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (replace) {
                Object[] listArgs = aq.d();
                Method listFactory = aq.d(-428682742724843781L, key);
                try {
                    result = (List) listFactory.invoke(null, listArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } else {
                result = items;
            }
            Q = result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.U.C U(long key) {
        try {
            long lookupKey = key ^ 0x75831ee7bd70L;
            Object items = aq.c(-4386563958510314501L, key).get(this);
            Object[] lookupArgs = aq.a(lookupKey);
            Method lookup = aq.d(-4585001029448162540L, key);
            com.intellij.ide.U.C result;
            try {
                result = (com.intellij.ide.U.C) lookup.invoke(items, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key > 0L && result == null) {
                Object[] reportArgs = aq.a(3);
                Method report = aq.d(-4387282439522634794L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String U_3(long key) {
        try {
            long stateKey = key ^ 0x57f16762873L;
            long textKey = key ^ 0x3da8d8ea1a16L;
            Object[] stateArgs = aq.a(stateKey);
            Method stateGetter = aq.d(-1714021147984964370L, key);
            Object state;
            try {
                state = stateGetter.invoke(this, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] textArgs = aq.a(textKey);
            Method textGetter = aq.d(-1714287312203380403L, key);
            String text;
            try {
                text = (String) textGetter.invoke(state, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key > 0L && text == null) {
                Object[] reportArgs = aq.a(4);
                Method report = aq.d(-1482184956229215323L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String Q() {
        try {
            long key = 135625612677888L;
            long stateKey = key ^ 0x6d6481ad9228L;
            long textKey = key ^ 0x5ad3ac7ce769L;
            Object[] stateArgs = aq.a(stateKey);
            Method stateGetter = aq.d(5939679200993799861L, key);
            Object state;
            try {
                state = stateGetter.invoke(this, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] textArgs = aq.a(textKey);
            Method textGetter = aq.d(5942175604379794083L, key);
            String text;
            try {
                text = (String) textGetter.invoke(state, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (text == null) {
                Object[] reportArgs = aq.a(5);
                Method report = aq.d(5851672047265784318L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Date U_4(long key) {
        try {
            long stateKey = key ^ 0x35b582e7e9a5L;
            long stateKeyHigh = stateKey >>> 16;
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long dateKey = key ^ 0x6912cf1f4473L;
            long dateKeyHigh = dateKey >>> 16;
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            Object[] stateArgs = aq.a(stateKeyHigh, (short) stateKeyLow);
            Method stateGetter = aq.d(6316161843113541606L, key);
            Object state;
            try {
                state = stateGetter.invoke(this, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] dateArgs = aq.a(dateKeyHigh, (short) dateKeyLow);
            Method dateGetter = aq.d(6324882606456691900L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(state, dateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key > 0L && date == null) {
                Object[] reportArgs = aq.a(6);
                Method report = aq.d(6053537033600902345L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return date;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.U.R U(long keyHigh, short keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            com.intellij.ide.U.R root = (com.intellij.ide.U.R) aq.c(-4781212149620644543L, key).get(this);
            if (root == null) {
                Object[] reportArgs = aq.a(7);
                Method report = aq.d(-4780766243322606228L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return root;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.U.o.Z U_5(long keyHigh, short keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long itemKey = key ^ 0x352e4c5b06e4L;
            int flag = Qa.T();
            Object[] itemArgs = aq.a(itemKey);
            Method itemGetter = aq.d(-6772647526040108903L, key);
            com.intellij.ide.U.k item;
            try {
                item = (com.intellij.ide.U.k) itemGetter.invoke(this, itemArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object result = item;
            if (keyHigh >= 0L) {
                if (flag == 0) {
                    if (result == null) {
                        return null;
                    }
                    result = item;
                }
                Object[] convertArgs = aq.d();
                Method converter = aq.d(-6701875244720443609L, key);
                try {
                    result = converter.invoke(result, convertArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return (com.intellij.U.o.Z) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.U.k U_6(long key) {
        try {
            return (com.intellij.ide.U.k) aq.c(-6388028769153171567L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void U(@Nullable com.intellij.ide.U.k item, long key, boolean notify) {
        try {
            long bindKey = key ^ 0x20bcdd06db99L;
            long bindKeyHigh = bindKey >>> 16;
            int bindKeyLow = (int) (bindKey << 48 >>> 48);
            long ownerStateKey = key ^ 0x7e8b04335db6L;
            long descriptionKey = key ^ 0x3f358af4d2a8L;
            long reportKey = key ^ 0x15c2fac74ca8L;
            long resetKey = key ^ 0x28770f74136L;
            long releaseKey = key ^ 0xd0920745a12L;
            long detachKey = key ^ 0xd0920745a12L;
            int flag = Qa.T();
            com.intellij.ide.U.k previous = (com.intellij.ide.U.k) aq.c(1276016031836113277L, key).get(this);
            aq.c(1276016031836113277L, key).set(this, item);
            boolean attach = notify;
            if (flag == 0 && notify) {
                if (key <= 0L) {
                    return;
                }
                attach = item instanceof com.intellij.ide.U.J;
            }
            if (attach) {
                Object[] renderArgs = aq.d();
                Method renderer = aq.d(1366396809555124015L, key);
                com.intellij.U.o.Z rendered;
                try {
                    rendered = (com.intellij.U.o.Z) renderer.invoke(item, renderArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                try {
                    com.intellij.ide.U.J bindable = (com.intellij.ide.U.J) item;
                    Object[] bindArgs = aq.a(rendered, bindKeyHigh, (short) bindKeyLow);
                    Method binder = aq.d(1276091315702746334L, key);
                    try {
                        binder.invoke(bindable, bindArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (n failure) {
                    Logger logger = (Logger) aq.c(1368447922544557433L, key).get(null);
                    String message = failure.getMessage();
                    if (flag == 0) {
                        if (message == null) {
                            message = a(953272110 - 14670, 953272110 - 5453, (int) key);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(a(953272110 - 14669, -953272110 - 4818, (int) key) + message, failure);
                    Object owner = aq.c(1276170625157851000L, key).get(this);
                    Object[] ownerStateArgs = aq.a(ownerStateKey);
                    Method ownerStateGetter = aq.d(1298331371362007158L, key);
                    Object ownerState;
                    try {
                        ownerState = ownerStateGetter.invoke(owner, ownerStateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] descriptionArgs = aq.a(descriptionKey);
                    Method descriptionGetter = aq.d(1363931609268203061L, key);
                    Object description;
                    try {
                        description = descriptionGetter.invoke(this, descriptionArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] reportArgs = aq.a(reportKey, description, failure);
                    Method report = aq.d(1276258130510693072L, key);
                    try {
                        report.invoke(ownerState, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            if (key > 0L && flag == 0 && previous == item) {
                return;
            }
            // Release the previously set item depending on its kind
            boolean matches = previous instanceof D;
            if (key > 0L && flag == 0) {
                if (matches) {
                    D resettable = (D) previous;
                    Object[] resetArgs = aq.a(resetKey);
                    Method reset = aq.d(1264759881981519106L, key);
                    try {
                        reset.invoke(resettable, resetArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof e;
            }
            if (key > 0L && flag == 0) {
                if (matches) {
                    e releasable = (e) previous;
                    Object[] releaseArgs = aq.a(null, releaseKey);
                    Method release = aq.d(1307018703416405295L, key);
                    try {
                        release.invoke(releasable, releaseArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof S;
            }
            if (flag == 0) {
                if (matches) {
                    S detachable = (S) previous;
                    Object[] detachArgs = aq.a(null, detachKey);
                    Method detach = aq.d(1301403938598548320L, key);
                    try {
                        detach.invoke(detachable, detachArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                if (key <= 0L) {
                    return;
                }
                matches = previous instanceof W;
            }
            if (!matches) {
                return;
            }
            W leaf = (W) previous;
            Object[] detachArgs = aq.a(null, detachKey);
            Method detach = aq.d(1301403938598548320L, key);
            try {
                detach.invoke(leaf, detachArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Collection U_7(long key) {
        try {
            Collection items = (Collection) aq.c(7380327102631447520L, key).get(this);
            if (key > 0L && items == null) {
                Object[] reportArgs = aq.a(8);
                Method report = aq.d(7377238140110837418L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return items;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public com.intellij.ide.U.k U(long keyHigh, short keyLow, Class type) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long itemsKey = key ^ 0x455d58da2c53L;
            int flag = Qa.T();
            Object[] itemsArgs = aq.a(itemsKey);
            Method itemsGetter = aq.d(5295680022259012379L, key);
            Object items;
            try {
                items = itemsGetter.invoke(this, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = aq.d();
            Method iteratorMethod = aq.d(5290738297392435644L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = aq.d();
                Method hasNextMethod = aq.d(5284053460321512328L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = aq.d();
                Method nextMethod = aq.d(5283646927907552713L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                com.intellij.ide.U.k candidate = (com.intellij.ide.U.k) next;
                if (keyLow <= 0) {
                    found = type;
                    break;
                }
                if (flag == 0) {
                    boolean assignable = type.isAssignableFrom(candidate.getClass());
                    if (keyHigh <= 0L) {
                        if (assignable) {
                            return null;
                        }
                        continue;
                    }
                    if (!assignable) {
                        continue;
                    }
                }
                found = type.cast(candidate);
                break;
            }
            return (com.intellij.ide.U.k) found;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean Q(com.intellij.ide.U.k item) {
        long key = 116247374141514L;
        int flag = Qa.o();
        boolean matches = item instanceof S;
        if (flag != 0) {
            matches = !matches;
        }
        return matches;
    }

    private static boolean U(com.intellij.ide.U.k item) {
        long key = 92815295291756L;
        int flag = Qa.o();
        boolean matches = item instanceof z;
        if (flag != 0) {
            matches = !matches;
        }
        return matches;
    }

    // Builds the message for a violated contract and throws it
    private static void U(int code) {
        long key = 93343750571065L;
        int flag = Qa.o();
        String format;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = a(-1226290920 - 28350, -1226290920 + -(char) -27281, (int) key);
                break;
            default:
                format = a(-1226290920 - 28349, -1226290920 - 26375, (int) key);
                break;
        }
        int size = code;
        if (flag != 0) {
            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] formatArgs = new Object[size];
        if (flag != 0) {
            switch (code) {
                case 2:
                    formatArgs[0] = a(-1226290920 - 28348, 1226290920 + 22362, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    formatArgs[0] = a(-1226290920 - 28345, 1226290920 + (char) -27376, (int) key);
                    break;
                default:
                    formatArgs[0] = a(-1226290920 - 28347, 1226290920 + 20623, (int) key);
                    break;
            }
        }
        switch (code) {
            default:
                formatArgs[1] = a(-1226290920 - 28346, -1226290920 + -(char) -29636, (int) key);
                if (flag != 0) {
                    break;
                }
            case 3:
                formatArgs[1] = a(-1226290920 - 28359, 1226290920 + 22897, (int) key);
                if (flag != 0) {
                    break;
                }
            case 4:
                formatArgs[1] = a(-1226290920 - 28360, 1226290920 + (char) -14787, (int) key);
                if (flag != 0) {
                    break;
                }
            case 5:
                formatArgs[1] = a(-1226290920 - 28357, -1226290920 - 32277, (int) key);
                if (flag != 0) {
                    break;
                }
            case 6:
                formatArgs[1] = a(-1226290920 - 28358, -1226290920 + -(char) -23498, (int) key);
                if (flag != 0) {
                    break;
                }
            case 7:
                formatArgs[1] = a(-1226290920 - 28355, 1226290920 + (char) -15156, (int) key);
                if (flag != 0) {
                    break;
                }
            case 8:
                formatArgs[1] = a(-1226290920 - 28356, 1226290920 + (char) -14569, (int) key);
                break;
        }
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                formatArgs[2] = a(-1226290920 - 28353, -1226290920 - 28373, (int) key);
                break;
        }
        String message = String.format(format, formatArgs);
        RuntimeException failure;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                failure = new IllegalStateException(message);
                break;
            default:
                failure = new IllegalArgumentException(message);
                break;
        }
        throw failure;
    }

    private static Exception a(Exception ex) {
        return ex;
    }

    // Decodes the table entry selected by the mixed key and caches it
    private static String a(int slot, int seed, int salt) {
        int index = (slot ^ salt ^ 0xffff9e60) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 234; break;
                case 1: base = 118; break;
                case 2: base = 111; break;
                case 3: base = 6; break;
                case 4: base = 19; break;
                case 5: base = 79; break;
                case 6: base = 183; break;
                case 7: base = 198; break;
                case 8: base = 161; break;
                case 9: base = 193; break;
                case 10: base = 251; break;
                case 11: base = 82; break;
                case 12: base = 5; break;
                case 13: base = 35; break;
                case 14: base = 155; break;
                case 15: base = 252; break;
                case 16: base = 123; break;
                case 17: base = 4; break;
                case 18: base = 167; break;
                case 19: base = 42; break;
                case 20: base = 28; break;
                case 21: base = 117; break;
                case 22: base = 223; break;
                case 23: base = 202; break;
                case 24: base = 127; break;
                case 25: base = 233; break;
                case 26: base = 57; break;
                case 27: base = 34; break;
                case 28: base = 142; break;
                case 29: base = 63; break;
                case 30: base = 102; break;
                case 31: base = 228; break;
                case 32: base = 21; break;
                case 33: base = 152; break;
                case 34: base = 27; break;
                case 35: base = 154; break;
                case 36: base = 84; break;
                case 37: base = 186; break;
                case 38: base = 176; break;
                case 39: base = 201; break;
                case 40: base = 64; break;
                case 41: base = 32; break;
                case 42: base = 108; break;
                case 43: base = 254; break;
                case 44: base = 232; break;
                case 45: base = 211; break;
                case 46: base = 48; break;
                case 47: base = 14; break;
                case 48: base = 85; break;
                case 49: base = 216; break;
                case 50: base = 12; break;
                case 51: base = 33; break;
                case 52: base = 20; break;
                case 53: base = 231; break;
                case 54: base = 217; break;
                case 55: base = 97; break;
                case 56: base = 185; break;
                case 57: base = 38; break;
                case 58: base = 3; break;
                case 59: base = 206; break;
                case 60: base = 212; break;
                case 61: base = 36; break;
                case 62: base = 197; break;
                case 63: base = 76; break;
                case 64: base = 249; break;
                case 65: base = 139; break;
                case 66: base = 109; break;
                case 67: base = 195; break;
                case 68: base = 160; break;
                case 69: base = 189; break;
                case 70: base = 126; break;
                case 71: base = 66; break;
                case 72: base = 173; break;
                case 73: base = 93; break;
                case 74: base = 255; break;
                case 75: base = 105; break;
                case 76: base = 169; break;
                case 77: base = 182; break;
                case 78: base = 143; break;
                case 79: base = 124; break;
                case 80: base = 179; break;
                case 81: base = 133; break;
                case 82: base = 153; break;
                case 83: base = 113; break;
                case 84: base = 148; break;
                case 85: base = 196; break;
                case 86: base = 207; break;
                case 87: base = 11; break;
                case 88: base = 40; break;
                case 89: base = 172; break;
                case 90: base = 122; break;
                case 91: base = 61; break;
                case 92: base = 168; break;
                case 93: base = 192; break;
                case 94: base = 98; break;
                case 95: base = 78; break;
                case 96: base = 164; break;
                case 97: base = 171; break;
                case 98: base = 99; break;
                case 99: base = 144; break;
                case 100: base = 73; break;
                case 101: base = 54; break;
                case 102: base = 240; break;
                case 103: base = 50; break;
                case 104: base = 219; break;
                case 105: base = 68; break;
                case 106: base = 39; break;
                case 107: base = 112; break;
                case 108: base = 46; break;
                case 109: base = 237; break;
                case 110: base = 210; break;
                case 111: base = 220; break;
                case 112: base = 80; break;
                case 113: base = 243; break;
                case 114: base = 239; break;
                case 115: base = 177; break;
                case 116: base = 230; break;
                case 117: base = 209; break;
                case 118: base = 37; break;
                case 119: base = 16; break;
                case 120: base = 86; break;
                case 121: base = 70; break;
                case 122: base = 204; break;
                case 123: base = 191; break;
                case 124: base = 110; break;
                case 125: base = 245; break;
                case 126: base = 141; break;
                case 127: base = 170; break;
                case 128: base = 130; break;
                case 129: base = 200; break;
                case 130: base = 96; break;
                case 131: base = 132; break;
                case 132: base = 53; break;
                case 133: base = 163; break;
                case 134: base = 44; break;
                case 135: base = 242; break;
                case 136: base = 29; break;
                case 137: base = 103; break;
                case 138: base = 134; break;
                case 139: base = 248; break;
                case 140: base = 129; break;
                case 141: base = 120; break;
                case 142: base = 94; break;
                case 143: base = 95; break;
                case 144: base = 203; break;
                case 145: base = 218; break;
                case 146: base = 244; break;
                case 147: base = 30; break;
                case 148: base = 51; break;
                case 149: base = 135; break;
                case 150: base = 166; break;
                case 151: base = 229; break;
                case 152: base = 238; break;
                case 153: base = 83; break;
                case 154: base = 121; break;
                case 155: base = 62; break;
                case 156: base = 10; break;
                case 157: base = 194; break;
                case 158: base = 1; break;
                case 159: base = 224; break;
                case 160: base = 222; break;
                case 161: base = 8; break;
                case 162: base = 107; break;
                case 163: base = 188; break;
                case 164: base = 101; break;
                case 165: base = 60; break;
                case 166: base = 74; break;
                case 167: base = 150; break;
                case 168: base = 128; break;
                case 169: base = 221; break;
                case 170: base = 71; break;
                case 171: base = 22; break;
                case 172: base = 26; break;
                case 173: base = 213; break;
                case 174: base = 199; break;
                case 175: base = 159; break;
                case 176: base = 137; break;
                case 177: base = 58; break;
                case 178: base = 236; break;
                case 179: base = 52; break;
                case 180: base = 0; break;
                case 181: base = 145; break;
                case 182: base = 174; break;
                case 183: base = 187; break;
                case 184: base = 184; break;
                case 185: base = 56; break;
                case 186: base = 81; break;
                case 187: base = 9; break;
                case 188: base = 100; break;
                case 189: base = 157; break;
                case 190: base = 24; break;
                case 191: base = 247; break;
                case 192: base = 246; break;
                case 193: base = 23; break;
                case 194: base = 90; break;
                case 195: base = 227; break;
                case 196: base = 205; break;
                case 197: base = 55; break;
                case 198: base = 146; break;
                case 199: base = 43; break;
                case 200: base = 114; break;
                case 201: base = 45; break;
                case 202: base = 250; break;
                case 203: base = 140; break;
                case 204: base = 180; break;
                case 205: base = 208; break;
                case 206: base = 151; break;
                case 207: base = 7; break;
                case 208: base = 15; break;
                case 209: base = 18; break;
                case 210: base = 214; break;
                case 211: base = 253; break;
                case 212: base = 59; break;
                case 213: base = 92; break;
                case 214: base = 225; break;
                case 215: base = 149; break;
                case 216: base = 136; break;
                case 217: base = 116; break;
                case 218: base = 47; break;
                case 219: base = 235; break;
                case 220: base = 13; break;
                case 221: base = 41; break;
                case 222: base = 104; break;
                case 223: base = 138; break;
                case 224: base = 87; break;
                case 225: base = 75; break;
                case 226: base = 190; break;
                case 227: base = 72; break;
                case 228: base = 65; break;
                case 229: base = 17; break;
                case 230: base = 178; break;
                case 231: base = 49; break;
                case 232: base = 67; break;
                case 233: base = 77; break;
                case 234: base = 156; break;
                case 235: base = 165; break;
                case 236: base = 147; break;
                case 237: base = 181; break;
                case 238: base = 69; break;
                case 239: base = 131; break;
                case 240: base = 89; break;
                case 241: base = 162; break;
                case 242: base = 215; break;
                case 243: base = 119; break;
                case 244: base = 175; break;
                case 245: base = 91; break;
                case 246: base = 88; break;
                case 247: base = 25; break;
                case 248: base = 226; break;
                case 249: base = 2; break;
                case 250: base = 241; break;
                case 251: base = 106; break;
                case 252: base = 158; break;
                case 253: base = 125; break;
                case 254: base = 31; break;
                default: base = 115; break;
            }
            int mixed = seed ^ salt;
            int evenMask = (mixed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
