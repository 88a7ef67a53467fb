package com.intellij.ide.r.d;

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

public class C {
    @NotNull
    private final com.intellij.ide.r.v g;
    @NotNull
    private final Collection<com.intellij.ide.r.s<?>> J;
    @Nullable
    private volatile com.intellij.ide.r.s<?> r;
    final M this$0;
    private static final String[] poolStrings2;
    private static final String[] currentEntries;

    // Splits the two encoded pools into length-prefixed parts and unmasks each part.
    static {
        String[] strings = new String[15];
        int count = 0;
        String pool = "";
        int poolLength = "".length();
        char partLength = '\u0003';
        int position = -1;
        int key = 4;
        boolean lastPool = false;
        while (true) {
            position++;
            char[] chars = pool.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 110;
                    case 1 -> 103;
                    case 2 -> 30;
                    case 3 -> 108;
                    case 4 -> 57;
                    case 5 -> 9;
                    default -> 1;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < poolLength) {
                partLength = pool.charAt(position);
                continue;
            }
            if (lastPool) {
                break;
            }
            pool = "";
            poolLength = "".length();
            partLength = '\n';
            position = -1;
            key = 84;
            lastPool = true;
        }
        poolStrings2 = strings;
        currentEntries = new String[15];
    }

    C(@NotNull M m, com.intellij.ide.r.v v1, long l) {
        this(m, v1, l ^ 0x14358cc49f3fL, defaultEntries(m, v1, l));
    }

    private static List<com.intellij.ide.r.s<?>> defaultEntries(M m, com.intellij.ide.r.v v1, long l) {
        long rmKey = l ^ 0x7c51fecfe54L;
        long roKey = l ^ 0x1e42eb8cf1d2L;
        long rrKey = l ^ 0x633c84b88567L;
        long reKey = l ^ 0x5af7d82dbe28L;
        int reHigh = (int) (reKey >>> 48);
        int reMiddle = (int) (reKey << 16 >>> 32);
        int reLow = (int) (reKey << 48 >>> 48);
        if (v1 == null) {
            r(0);
        }
        return List.of(new rm(v1, rmKey, m), new ro(roKey, m, v1), new rr(rrKey, v1, m),
                new re((char) reHigh, reMiddle, v1, (short) reLow));
    }

    protected C(@NotNull M m, @NotNull com.intellij.ide.r.v g1, long l, Collection collection) {
        try {
            long ownerKey = l ^ 0x2376b68d9e2cL;
            long firstCheckKey = l ^ 0x3dd355a0627dL;
            long secondCheckKey = l ^ 0x7f6278287a76L;
            int checkHigh = (int) (secondCheckKey >>> 48);
            int checkMiddle = (int) (secondCheckKey << 16 >>> 32);
            int checkLow = (int) (secondCheckKey << 48 >>> 48);
            long overrideKey = l ^ 0x14696e9daec9L;
            String[] flags = M.J();
            if (g1 == null) {
                r(1);
            }
            if (collection == null) {
                r(2);
            }
            this$0 = m;
            g = g1;
            Object[] ownerArgs = h3.a(ownerKey);
            Method ownerMethod = h3.d(-77914124151934645L, l);
            Object owner;
            try {
                owner = ownerMethod.invoke(g1, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstCheckArgs = h3.a(firstCheckKey);
            Method firstCheckMethod = h3.d(-204593664490153130L, l);
            boolean passed;
            try {
                passed = (Boolean) firstCheckMethod.invoke(owner, firstCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (!passed) {
                    Collection source = collection;
                    Object[] streamArgs = h3.d();
                    Method streamMethod = h3.d(-204499325571856398L, l);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(source, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = h3.a((Predicate<com.intellij.ide.r.s>) C::J);
                    Method filterMethod = h3.d(-204475437104822801L, l);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = h3.d();
                    Method listMethod = h3.d(-204399902975813828L, l);
                    try {
                        collection = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] secondOwnerArgs = h3.a(ownerKey);
                Method secondOwnerMethod = h3.d(-77914124151934645L, l);
                Object secondOwner;
                try {
                    secondOwner = secondOwnerMethod.invoke(g1, secondOwnerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondCheckArgs = h3.a((char) checkHigh, checkMiddle, (short) checkLow);
                Method secondCheckMethod = h3.d(-204901458891748086L, l);
                try {
                    passed = (Boolean) secondCheckMethod.invoke(secondOwner, secondCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!passed) {
                Collection source = collection;
                Object[] streamArgs = h3.d();
                Method streamMethod = h3.d(-204499325571856398L, l);
                Object stream;
                try {
                    stream = streamMethod.invoke(source, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = h3.a((Predicate<com.intellij.ide.r.s>) C::r);
                Method filterMethod = h3.d(-204475437104822801L, l);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listArgs = h3.d();
                Method listMethod = h3.d(-204399902975813828L, l);
                try {
                    collection = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Collection result;
            Object[] overrideOwnerArgs = h3.a(ownerKey);
            Method overrideOwnerMethod = h3.d(-77914124151934645L, l);
            Object overrideOwner;
            try {
                overrideOwner = overrideOwnerMethod.invoke(g1, overrideOwnerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] overrideArgs = h3.a(overrideKey, overrideOwner);
            Method overrideMethod = h3.d(-204819091328685298L, l);
            boolean replace;
            try {
                replace = (Boolean) overrideMethod.invoke(null, overrideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (replace) {
                Object[] replacementArgs = h3.d();
                Method replacementMethod = h3.d(-88192713287267882L, l);
                try {
                    result = (List) replacementMethod.invoke(null, replacementArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                result = collection;
            }
            J = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.r.o r(long l) {
        try {
            long targetKey = l ^ 0x57d6d1b53c57L;
            Object handle = h3.c(6869051782757046705L, l).get(this);
            Object[] args = h3.a(targetKey);
            Method method = h3.d(6669907069959181104L, l);
            com.intellij.ide.r.o result;
            try {
                result = (com.intellij.ide.r.o) method.invoke(handle, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l > 0L && result == null) {
                Object[] errorArgs = h3.a(3);
                Method errorMethod = h3.d(6869258460659445762L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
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
    public String r_3(long l) {
        try {
            long targetKey = l ^ 0x3ece98650e7dL;
            long valueKey = l ^ 0x628271ebdc28L;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            Object[] args = h3.a(targetKey);
            Method method = h3.d(5973900874552283039L, l);
            Object target;
            try {
                target = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = h3.a((char) valueHigh, valueMiddle, (short) valueLow);
            Method valueMethod = h3.d(5973668340054174177L, l);
            String result;
            try {
                result = (String) valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l >= 0L && result == null) {
                Object[] errorArgs = h3.a(4);
                Method errorMethod = h3.d(5848413271200562815L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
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
    public String J() {
        try {
            long l = 112362917028358L;
            long targetKey = l ^ 0x365d5f453f18L;
            long valueKey = l ^ 0xae01fcde525L;
            Object[] args = h3.a(targetKey);
            Method method = h3.d(7170442688598490874L, l);
            Object target;
            try {
                target = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = h3.a(valueKey);
            Method valueMethod = h3.d(7173036101419449315L, l);
            String result;
            try {
                result = (String) valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result == null) {
                Object[] errorArgs = h3.a(5);
                Method errorMethod = h3.d(6939119525689741082L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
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
    public Date r_4(long l) {
        try {
            long targetKey = l ^ 0x364c953e1db6L;
            long valueKey = l ^ 0x4ae29d6759cL;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            Object[] args = h3.a(targetKey);
            Method method = h3.d(8531028269161466865L, l);
            Object target;
            try {
                target = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = h3.a((char) valueHigh, valueMiddle, (short) valueLow);
            Method valueMethod = h3.d(8487795435059417291L, l);
            Date date;
            try {
                date = (Date) valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l > 0L && date == null) {
                Object[] errorArgs = h3.a(6);
                Method errorMethod = h3.d(8468649005556030160L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return date;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.r.v r_5(long l) {
        try {
            com.intellij.ide.r.v provider = (com.intellij.ide.r.v) h3.c(7509714124668104405L, l).get(this);
            if (l >= 0L && provider == null) {
                Object[] errorArgs = h3.a(7);
                Method errorMethod = h3.d(7507668985612060518L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return provider;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public com.intellij.jbaccount.L.g r_6(long l) {
        try {
            long currentKey = l ^ 0x1be1e8cd2939L;
            String[] flags = M.J();
            Object[] args = h3.a(currentKey);
            Method method = h3.d(-2279881589498850423L, l);
            com.intellij.ide.r.s current;
            try {
                current = (com.intellij.ide.r.s) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = flags;
            if (l > 0L) {
                if (flags != null && current == null) {
                    return null;
                }
                groupArgs = h3.d();
            }
            Method groupMethod = h3.d(-2273269576685393511L, l);
            try {
                return (com.intellij.jbaccount.L.g) groupMethod.invoke(current, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.r.s r_7(long l) {
        try {
            return (com.intellij.ide.r.s) h3.c(-3851682442385639706L, l).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Stores the new entry, optionally applies it, then notifies the previous entry according to its type.
    public void r(@Nullable long l, @Nullable com.intellij.ide.r.s s1, boolean z) {
        try {
            long applyKey = l ^ 0x2e5b7255752dL;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMiddle = (int) (applyKey << 16 >>> 32);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long ownerKey = l ^ 0x21e40843c768L;
            long selfKey = l ^ 0x5490c61bf1ecL;
            long reportKey = l ^ 0x462d9551a5aeL;
            int reportHigh = (int) (reportKey >>> 48);
            int reportMiddle = (int) (reportKey << 16 >>> 32);
            int reportLow = (int) (reportKey << 48 >>> 48);
            long r1Key = l ^ 0x58e1543822c0L;
            long rrKey = l ^ 0x2a5efab18be7L;
            long roKey = l ^ 0x2a5efab18be7L;
            com.intellij.ide.r.s previous = (com.intellij.ide.r.s) h3.c(-5856612177623395629L, l).get(this);
            String[] flags = M.J();
            h3.c(-5856612177623395629L, l).set(this, s1);
            boolean apply = z;
            if (flags != null && z) {
                if (l < 0L) {
                    return;
                }
                apply = s1 instanceof com.intellij.ide.r.f;
            }
            if (apply) {
                Object[] groupArgs = h3.d();
                Method groupMethod = h3.d(-5944870511233031019L, l);
                com.intellij.jbaccount.L.g g1;
                try {
                    g1 = (com.intellij.jbaccount.L.g) groupMethod.invoke(s1, groupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    com.intellij.ide.r.f f1 = (com.intellij.ide.r.f) s1;
                    Object[] applyArgs = h3.a((char) applyHigh, applyMiddle, (short) applyLow, g1);
                    Method applyMethod = h3.d(-5856552586100873564L, l);
                    try {
                        applyMethod.invoke(f1, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (JA failure) {
                    Logger logger = (Logger) h3.c(-5951846398486049352L, l).get(null);
                    String message = failure.getMessage();
                    if (flags != null) {
                        if (message != null) {
                            message = failure.getMessage();
                        } else {
                            message = decodeString(-513794400 - -5859, 513794400 + 2214, (int) l);
                        }
                    }
                    logger.error(decodeString(-513794400 - -5858, 513794400 - 8668, (int) l) + message, failure);
                    Object ownerField = h3.c(-5856498356930471279L, l).get(this);
                    Object[] ownerArgs = h3.a(ownerKey);
                    Method ownerMethod = h3.d(-5951006357058826804L, l);
                    Object reporter;
                    try {
                        reporter = ownerMethod.invoke(ownerField, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] selfArgs = h3.a(selfKey);
                    Method selfMethod = h3.d(-5947313989210116082L, l);
                    Object selfValue;
                    try {
                        selfValue = selfMethod.invoke(this, selfArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = h3.a((char) reportHigh, selfValue, reportMiddle, failure, (short) reportLow);
                    Method reportMethod = h3.d(-5856425385372319973L, l);
                    try {
                        reportMethod.invoke(reporter, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (flags != null && l >= 0L && previous == s1) {
                return;
            }
            if (flags == null) {
                if (previous instanceof r1) {
                    re reEntry = (re) previous;
                    Object[] reArgs = h3.a(null, roKey);
                    Method reMethod = h3.d(-5956902127756189721L, l);
                    try {
                        reMethod.invoke(reEntry, reArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            if (l < 0L) {
                if (previous instanceof r1) {
                    ro roEntry = (ro) previous;
                    Object[] roArgs = h3.a(null, roKey);
                    Method roMethod = h3.d(-5956902127756189721L, l);
                    try {
                        roMethod.invoke(roEntry, roArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            if (previous instanceof r1) {
                r1 r1Entry = (r1) previous;
                Object[] r1Args = h3.a(r1Key);
                Method r1Method = h3.d(-5849850967876813806L, l);
                try {
                    r1Method.invoke(r1Entry, r1Args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            if (previous instanceof rr) {
                rr rrEntry = (rr) previous;
                Object[] rrArgs = h3.a(null, rrKey);
                Method rrMethod = h3.d(-5960330465733321275L, l);
                try {
                    rrMethod.invoke(rrEntry, rrArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            if (previous instanceof ro) {
                ro roEntry = (ro) previous;
                Object[] roArgs = h3.a(null, roKey);
                Method roMethod = h3.d(-5956902127756189721L, l);
                try {
                    roMethod.invoke(roEntry, roArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            if (previous instanceof re) {
                re reEntry = (re) previous;
                Object[] reArgs = h3.a(null, roKey);
                Method reMethod = h3.d(-5956902127756189721L, l);
                try {
                    reMethod.invoke(reEntry, reArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection r_8(long l) {
        try {
            Collection entries = (Collection) h3.c(-8401322730518791164L, l).get(this);
            if (l >= 0L && entries == null) {
                Object[] errorArgs = h3.a(8);
                Method errorMethod = h3.d(-8399318179093076935L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return entries;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public com.intellij.ide.r.s r(long l, Class c) {
        try {
            long entriesKey = l ^ 0x57eb188b6807L;
            String[] flags = M.J();
            Object[] entriesArgs = h3.a(entriesKey);
            Method entriesMethod = h3.d(-2255538960438521894L, l);
            Object entries;
            try {
                entries = entriesMethod.invoke(this, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = h3.d();
            Method iteratorMethod = h3.d(-2260723899014270883L, l);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = h3.d();
                Method hasNextMethod = h3.d(-2285270687453346565L, l);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = h3.d();
                Method nextMethod = h3.d(-2285189570647334726L, l);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.r.s entry = (com.intellij.ide.r.s) next;
                if (l < 0L) {
                    return (com.intellij.ide.r.s) (Object) c;
                }
                if (flags == null || c.isAssignableFrom(entry.getClass())) {
                    return (com.intellij.ide.r.s) c.cast(entry);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean r(com.intellij.ide.r.s s1) {
        String[] flags = M.J();
        boolean z = s1 instanceof ro;
        if (flags != null) {
            z = !z;
        }
        return z;
    }

    private static boolean J(com.intellij.ide.r.s s1) {
        String[] flags = M.J();
        boolean z = s1 instanceof rm;
        if (flags != null) {
            z = !z;
        }
        return z;
    }

    // Throws for a null parameter (indices 0-2) or a null result (indices 3-8).
    private static void r(int i) {
        long l = 23007295193792L;
        String[] flags = M.J();
        String format;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decodeString(844615080 + 3594, 844615080 - 13077, (int) l);
                break;
            default:
                format = decodeString(844615080 + 3595, 844615080 - 10989, (int) l);
                break;
        }
        int size;
        if (flags == null) {
            size = i;
        } else {
            switch (i) {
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
        Object[] args = new Object[size];
        if (flags != null) {
            switch (i) {
                case 2:
                    args[0] = decodeString(844615080 + 3596, -844615080 - -8782, (int) l);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    args[0] = decodeString(844615080 + 3599, 844615080 + 10225, (int) l);
                    break;
                default:
                    args[0] = decodeString(844615080 + 3597, -844615080 - 12011, (int) l);
                    break;
            }
        }
        switch (i) {
            default:
                args[1] = decodeString(844615080 + 3598, 844615080 + 12015, (int) l);
                if (flags != null) {
                    break;
                }
            case 3:
                args[1] = decodeString(844615080 + 3601, -844615080 - 12853, (int) l);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = decodeString(844615080 + 3600, -844615080 - 2921, (int) l);
                if (flags != null) {
                    break;
                }
            case 5:
                args[1] = decodeString(844615080 + 3603, -844615080 - -5265, (int) l);
                if (flags != null) {
                    break;
                }
            case 6:
                args[1] = decodeString(844615080 + 3602, 844615080 - 5047, (int) l);
                if (flags != null) {
                    break;
                }
            case 7:
                args[1] = decodeString(844615080 + 3605, -844615080 - -17118, (int) l);
                if (flags != null) {
                    break;
                }
            case 8:
                args[1] = decodeString(844615080 + 3604, -844615080 - 6726, (int) l);
                break;
        }
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                args[2] = decodeString(844615080 + 3607, 844615080 - 18200, (int) l);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    private static String decodeString(int encodedIndex, int encodedKey, int callerKey) {
        int index = (encodedIndex ^ callerKey ^ 0xffff9971) & 0xffff;
        if (currentEntries[index] == null) {
            char[] chars = poolStrings2[index].toCharArray();
            int baseKey = switch (chars[0] & 255) {
                case 0 -> 11;
                case 1 -> 86;
                case 2 -> 243;
                case 3 -> 201;
                case 4 -> 97;
                case 5 -> 55;
                case 6 -> 212;
                case 7 -> 34;
                case 8 -> 63;
                case 9 -> 208;
                case 10 -> 74;
                case 11 -> 92;
                case 12 -> 142;
                case 13 -> 104;
                case 14 -> 109;
                case 15 -> 143;
                case 16 -> 198;
                case 17 -> 118;
                case 18 -> 37;
                case 19 -> 152;
                case 20 -> 163;
                case 21 -> 48;
                case 22 -> 224;
                case 23 -> 33;
                case 24 -> 78;
                case 25 -> 8;
                case 26 -> 180;
                case 27 -> 229;
                case 28 -> 137;
                case 29 -> 20;
                case 30 -> 146;
                case 31 -> 50;
                case 32 -> 165;
                case 33 -> 121;
                case 34 -> 116;
                case 35 -> 135;
                case 36 -> 157;
                case 37 -> 209;
                case 38 -> 68;
                case 39 -> 241;
                case 40 -> 160;
                case 41 -> 128;
                case 42 -> 18;
                case 43 -> 12;
                case 44 -> 227;
                case 45 -> 83;
                case 46 -> 53;
                case 47 -> 179;
                case 48 -> 134;
                case 49 -> 211;
                case 50 -> 43;
                case 51 -> 206;
                case 52 -> 64;
                case 53 -> 161;
                case 54 -> 173;
                case 55 -> 70;
                case 56 -> 237;
                case 57 -> 203;
                case 58 -> 187;
                case 59 -> 73;
                case 60 -> 132;
                case 61 -> 175;
                case 62 -> 178;
                case 63 -> 169;
                case 64 -> 90;
                case 65 -> 40;
                case 66 -> 59;
                case 67 -> 45;
                case 68 -> 145;
                case 69 -> 93;
                case 70 -> 214;
                case 71 -> 239;
                case 72 -> 136;
                case 73 -> 96;
                case 74 -> 247;
                case 75 -> 131;
                case 76 -> 81;
                case 77 -> 77;
                case 78 -> 17;
                case 79 -> 115;
                case 80 -> 28;
                case 81 -> 66;
                case 82 -> 192;
                case 83 -> 123;
                case 84 -> 16;
                case 85 -> 124;
                case 86 -> 195;
                case 87 -> 52;
                case 88 -> 223;
                case 89 -> 244;
                case 90 -> 167;
                case 91 -> 249;
                case 92 -> 181;
                case 93 -> 141;
                case 94 -> 87;
                case 95 -> 233;
                case 96 -> 82;
                case 97 -> 105;
                case 98 -> 21;
                case 99 -> 61;
                case 100 -> 254;
                case 101 -> 148;
                case 102 -> 114;
                case 103 -> 138;
                case 104 -> 39;
                case 105 -> 4;
                case 106 -> 202;
                case 107 -> 140;
                case 108 -> 190;
                case 109 -> 252;
                case 110 -> 251;
                case 111 -> 226;
                case 112 -> 126;
                case 113 -> 71;
                case 114 -> 94;
                case 115 -> 246;
                case 116 -> 194;
                case 117 -> 100;
                case 118 -> 217;
                case 119 -> 164;
                case 120 -> 119;
                case 121 -> 80;
                case 122 -> 205;
                case 123 -> 0;
                case 124 -> 171;
                case 125 -> 22;
                case 126 -> 172;
                case 127 -> 6;
                case 128 -> 85;
                case 129 -> 216;
                case 130 -> 111;
                case 131 -> 75;
                case 132 -> 103;
                case 133 -> 232;
                case 134 -> 225;
                case 135 -> 36;
                case 136 -> 84;
                case 137 -> 58;
                case 138 -> 31;
                case 139 -> 159;
                case 140 -> 242;
                case 141 -> 255;
                case 142 -> 38;
                case 143 -> 220;
                case 144 -> 200;
                case 145 -> 245;
                case 146 -> 15;
                case 147 -> 191;
                case 148 -> 60;
                case 149 -> 51;
                case 150 -> 185;
                case 151 -> 219;
                case 152 -> 23;
                case 153 -> 110;
                case 154 -> 133;
                case 155 -> 62;
                case 156 -> 47;
                case 157 -> 174;
                case 158 -> 162;
                case 159 -> 230;
                case 160 -> 127;
                case 161 -> 117;
                case 162 -> 177;
                case 163 -> 144;
                case 164 -> 183;
                case 165 -> 57;
                case 166 -> 122;
                case 167 -> 3;
                case 168 -> 236;
                case 169 -> 24;
                case 170 -> 113;
                case 171 -> 10;
                case 172 -> 30;
                case 173 -> 184;
                case 174 -> 147;
                case 175 -> 19;
                case 176 -> 95;
                case 177 -> 238;
                case 178 -> 49;
                case 179 -> 13;
                case 180 -> 186;
                case 181 -> 29;
                case 182 -> 125;
                case 183 -> 213;
                case 184 -> 5;
                case 185 -> 44;
                case 186 -> 158;
                case 187 -> 2;
                case 188 -> 253;
                case 189 -> 204;
                case 190 -> 76;
                case 191 -> 67;
                case 192 -> 196;
                case 193 -> 108;
                case 194 -> 188;
                case 195 -> 182;
                case 196 -> 56;
                case 197 -> 129;
                case 198 -> 153;
                case 199 -> 176;
                case 200 -> 101;
                case 201 -> 79;
                case 202 -> 151;
                case 203 -> 170;
                case 204 -> 98;
                case 205 -> 248;
                case 206 -> 102;
                case 207 -> 42;
                case 208 -> 234;
                case 209 -> 89;
                case 210 -> 166;
                case 211 -> 155;
                case 212 -> 32;
                case 213 -> 235;
                case 214 -> 9;
                case 215 -> 46;
                case 216 -> 120;
                case 217 -> 193;
                case 218 -> 199;
                case 219 -> 14;
                case 220 -> 228;
                case 221 -> 41;
                case 222 -> 7;
                case 223 -> 168;
                case 224 -> 207;
                case 225 -> 112;
                case 226 -> 215;
                case 227 -> 99;
                case 228 -> 88;
                case 229 -> 35;
                case 230 -> 210;
                case 231 -> 222;
                case 232 -> 1;
                case 233 -> 231;
                case 234 -> 54;
                case 235 -> 156;
                case 236 -> 69;
                case 237 -> 27;
                case 238 -> 154;
                case 239 -> 139;
                case 240 -> 106;
                case 241 -> 91;
                case 242 -> 150;
                case 243 -> 218;
                case 244 -> 25;
                case 245 -> 65;
                case 246 -> 221;
                case 247 -> 240;
                case 248 -> 72;
                case 249 -> 250;
                case 250 -> 26;
                case 251 -> 149;
                case 252 -> 130;
                case 253 -> 189;
                case 254 -> 197;
                default -> 107;
            };
            int combined;
            int evenKey = ((combined = encodedKey ^ callerKey) & 0xFF) - baseKey < 0 ? ((combined & 0xFF) - baseKey) + 256 : ((combined & 0xFF) - baseKey);
            int oddKey = (((combined & 0xffff) >>> 8) - baseKey) < 0 ? (((combined & 0xffff) >>> 8) - baseKey) + 256 : (((combined & 0xffff) >>> 8) - baseKey);

            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey & 0xFF);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey & 0xFF);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }

            currentEntries[index] = (new String(chars)).intern();
        }

        return currentEntries[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
