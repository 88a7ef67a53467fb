package com.intellij.ide.M.C;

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

public class ng {

    @NotNull
    private final com.intellij.ide.M.l M;

    @NotNull
    private final Collection<com.intellij.ide.M.q<?>> C;

    @Nullable
    private volatile com.intellij.ide.M.q<?> n;

    final P this$0;

    private static final String[] a;

    private static final String[] b;

    static {
        String[] out = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0003';
        int pos = -1;
        int xorKey = 75;
        boolean lastPart = false;
        // Two packed blobs of length-prefixed segments, each decoded with its own key
        while (true) {
            String piece = packed.substring(++pos, pos + segmentLength);
            char[] chars = piece.toCharArray();
            int index = 0;
            do {
                int tableValue = switch (index % 7) {
                    case 0 -> 113;
                    case 1 -> 101;
                    case 2 -> 60;
                    case 3 -> 55;
                    case 4 -> 1;
                    case 5 -> 127;
                    default -> 108;
                };
                chars[index] = (char) (chars[index] ^ (xorKey ^ tableValue));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                a = out;
                b = new String[15];
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\n';
            pos = -1;
            xorKey = 27;
            lastPart = true;
        }
    }

    ng(@NotNull long key, @NotNull P outer, com.intellij.ide.M.l owner) {
        // Default entries: one r, h, o and q, each keyed from its own part of the caller's key
        this(outer, owner, key ^ 0x4331463dd958L,
                List.of(new r((short) ((key ^ 0x5accc6cc054eL) >>> 48), owner,
                                (int) ((key ^ 0x5accc6cc054eL) << 16 >>> 32),
                                (short) ((key ^ 0x5accc6cc054eL) << 48 >>> 48), outer),
                        new h((short) ((key ^ 0x249fcf2f789aL) >>> 48),
                                (int) ((key ^ 0x249fcf2f789aL) << 16 >>> 32), outer, owner,
                                (short) ((key ^ 0x249fcf2f789aL) << 48 >>> 48)),
                        new o(owner, (short) ((key ^ 0x59934109129dL) >>> 48), outer,
                                (int) ((key ^ 0x59934109129dL) << 16 >>> 32),
                                (short) ((key ^ 0x59934109129dL) << 48 >>> 48)),
                        new q(owner, (short) ((key ^ 0xce2ca5f8f16L) >>> 48),
                                (int) ((key ^ 0xce2ca5f8f16L) << 16 >>> 32),
                                (short) ((key ^ 0xce2ca5f8f16L) << 48 >>> 48))));
    }

    protected ng(@NotNull P outer, @NotNull com.intellij.ide.M.l owner, long key, Collection entries) {
        try {
            long ownerKey = key ^ 0x187a4dd6ff98L;
            long flagKey = key ^ 0x4226c3fdaca9L;
            int flagHigh = (int) (flagKey >>> 48);
            int flagMiddle = (int) (flagKey << 16 >>> 32);
            int flagLow = (int) (flagKey << 48 >>> 48);
            long secondFlagKey = key ^ 0xe2f4a76d8c6L;
            long overrideKey = key ^ 0x7d8d2b3c762bL;
            com.intellij.ide.M.d[] guard = P.n_18();

            this$0 = outer;
            M = owner;

            Object[] ownerArgs = vp.a(ownerKey);
            Method ownerMethod = vp.d(97174441721016671L, key);
            Object ownerState;
            try {
                ownerState = ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = vp.a((short) flagHigh, flagMiddle, (short) flagLow);
            Method flagMethod = vp.d(187863191265219272L, key);
            boolean enabled;
            try {
                enabled = (Boolean) flagMethod.invoke(ownerState, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (guard == null) {
                if (!enabled) {
                    // Keep only the entries accepted by M
                    Object[] streamArgs = vp.d();
                    Method streamMethod = vp.d(187888495892542168L, key);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(entries, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = vp.a((Predicate<com.intellij.ide.M.q>) ng::M);
                    Method filterMethod = vp.d(187999688874934961L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = vp.d();
                    Method listMethod = vp.d(187512621616469381L, key);
                    try {
                        entries = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] secondOwnerArgs = vp.a(ownerKey);
                Method secondOwnerMethod = vp.d(97174441721016671L, key);
                Object secondOwnerState;
                try {
                    secondOwnerState = secondOwnerMethod.invoke(owner, secondOwnerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondFlagArgs = vp.a(secondFlagKey);
                Method secondFlagMethod = vp.d(187577610909464867L, key);
                try {
                    enabled = (Boolean) secondFlagMethod.invoke(secondOwnerState, secondFlagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (!enabled) {
                // Keep only the entries accepted by n
                Object[] streamArgs = vp.d();
                Method streamMethod = vp.d(187888495892542168L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke(entries, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = vp.a((Predicate<com.intellij.ide.M.q>) ng::n);
                Method filterMethod = vp.d(187999688874934961L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listArgs = vp.d();
                Method listMethod = vp.d(187512621616469381L, key);
                try {
                    entries = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] lastOwnerArgs = vp.a(ownerKey);
            Method lastOwnerMethod = vp.d(97174441721016671L, key);
            Object lastOwnerState;
            try {
                lastOwnerState = lastOwnerMethod.invoke(owner, lastOwnerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] overrideArgs = vp.a(overrideKey, lastOwnerState);
            Method overrideMethod = vp.d(187652242199592196L, key);
            boolean useOverride;
            try {
                useOverride = (Boolean) overrideMethod.invoke(null, overrideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection selected;
            if (useOverride) {
                Object[] overrideListArgs = vp.d();
                Method overrideListMethod = vp.d(104909106289680376L, key);
                try {
                    selected = (List) overrideListMethod.invoke(null, overrideListArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                selected = entries;
            }
            C = selected;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.M.X n(long key) {
        try {
            long resultKey = key ^ 0x7f5de10ff7baL;
            Object source = vp.c(772519801994473866L, key).get(this);
            Object[] args = vp.a(resultKey);
            Method method = vp.d(683241492577139069L, key);
            com.intellij.ide.M.X result;
            try {
                result = (com.intellij.ide.M.X) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String M(short high, int middle, short low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long valueKey = key ^ 0x69ef9777fd16L;
            long textKey = key ^ 0x1afbba91a3b4L;
            Object[] valueArgs = vp.a(valueKey);
            Method valueMethod = vp.d(-835467372043097862L, key);
            Object value;
            try {
                value = valueMethod.invoke(this, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = vp.a(textKey);
            Method textMethod = vp.d(-835727748742241975L, key);
            String text;
            try {
                text = (String) textMethod.invoke(value, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String n() {
        try {
            long key = 51293544268013L;
            long valueKey = key ^ 0x7d070e424818L;
            long textKey = key ^ 0x2c88d5ca9b0L;
            Object[] valueArgs = vp.a(valueKey);
            Method valueMethod = vp.d(4713516405667175924L, key);
            Object value;
            try {
                value = valueMethod.invoke(this, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = vp.a(textKey);
            Method textMethod = vp.d(4711044815889919705L, key);
            String text;
            try {
                text = (String) textMethod.invoke(value, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Date n_3(long key) {
        try {
            long sourceKey = key ^ 0x1ad0f42e8bfeL;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 32);
            int sourceLow = (int) (sourceKey << 48 >>> 48);
            long dateKey = key ^ 0x1f75baf8b57dL;
            int dateHigh = (int) (dateKey >>> 48);
            int dateMiddle = (int) (dateKey << 16 >>> 32);
            int dateLow = (int) (dateKey << 48 >>> 48);
            Object[] sourceArgs = vp.a((short) sourceHigh, sourceMiddle, (short) sourceLow);
            Method sourceMethod = vp.d(3856059413144357092L, key);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = vp.a((short) dateHigh, dateMiddle, (short) dateLow);
            Method dateMethod = vp.d(3903601511265568381L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return date;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public com.intellij.ide.M.l n(short high, int middle, short low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            return (com.intellij.ide.M.l) vp.c(-4784932855358208342L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.jbaccount.C.n n_4(long key) {
        try {
            long currentKey = key ^ 0x4a4cdb2a310aL;
            int currentHigh = (int) (currentKey >>> 48);
            int currentMiddle = (int) (currentKey << 16 >>> 32);
            int currentLow = (int) (currentKey << 48 >>> 48);
            com.intellij.ide.M.d[] guard = P.n_18();
            Object[] currentArgs = vp.a((short) currentHigh, currentMiddle, (short) currentLow);
            Method currentMethod = vp.d(-5652290245160731698L, key);
            com.intellij.ide.M.q current;
            try {
                current = (com.intellij.ide.M.q) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = guard;
            if (key >= 0L) {
                if (guard == null && current == null) {
                    return null;
                }
                resultArgs = vp.d();
            }
            Method resultMethod = vp.d(-5647352312707497543L, key);
            try {
                return (com.intellij.jbaccount.C.n) resultMethod.invoke(current, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.M.q n_5(short high, int middle, short low) {
        try {
            return (com.intellij.ide.M.q) vp.c(-8976779315426606812L,
                    (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Replaces the current entry, notifies the new one when asked and releases the previous one by its kind.
    public void n(@Nullable long key, @Nullable com.intellij.ide.M.q entry, boolean notify) {
        try {
            long listenerKey = key ^ 0x71edf5cd1c75L;
            long reporterKey = key ^ 0x797598d8e667L;
            long nameKey = key ^ 0x616e1e7fac3aL;
            long reportKey = key ^ 0x5d9a2a91e82L;
            long releaseKey = key ^ 0x13efa944e868L;
            int releaseHigh = (int) (releaseKey >>> 48);
            int releaseMiddle = (int) (releaseKey << 16 >>> 32);
            int releaseLow = (int) (releaseKey << 48 >>> 48);
            long disposeKey = key ^ 0x54b3a2f03c7bL;
            long stopKey = key ^ 0x54b3a2f03c7bL;
            com.intellij.ide.M.d[] guard = P.n_18();

            com.intellij.ide.M.q previous = (com.intellij.ide.M.q) vp.c(-6447925097364167476L, key).get(this);
            vp.c(-6447925097364167476L, key).set(this, entry);

            boolean listen = notify;
            if (guard == null && notify) {
                if (key < 0L) {
                    return;
                }
                listen = entry instanceof com.intellij.ide.M.V;
            }

            if (listen) {
                Object[] eventArgs = vp.d();
                Method eventMethod = vp.d(-6538500716706081445L, key);
                com.intellij.jbaccount.C.n event;
                try {
                    event = (com.intellij.jbaccount.C.n) eventMethod.invoke(entry, eventArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    com.intellij.ide.M.V listener = (com.intellij.ide.M.V) entry;
                    Object[] listenerArgs = vp.a(listenerKey, event);
                    Method listenerMethod = vp.d(-6447867132079548729L, key);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ML failure) {
                    Logger logger = (Logger) vp.c(-6531379276382767408L, key).get(null);
                    String message = failure.getMessage();
                    if (guard == null) {
                        if (message == null) {
                            message = a(-1522378050 - 30937, -1522378050 + -(char) -24639, (int) key);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(a(-1522378050 - 30938, -1522378050 - 28451, (int) key) + message, failure);

                    Object reporterSource = vp.c(-6447762599072639467L, key).get(this);
                    Object[] reporterArgs = vp.a(reporterKey);
                    Method reporterMethod = vp.d(-6533366646649346143L, key);
                    Object reporter;
                    try {
                        reporter = reporterMethod.invoke(reporterSource, reporterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nameArgs = vp.a(nameKey);
                    Method nameMethod = vp.d(-6535890347489658410L, key);
                    Object name;
                    try {
                        name = nameMethod.invoke(this, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = vp.a(reportKey, name, failure);
                    Method reportMethod = vp.d(-6448251361308320108L, key);
                    try {
                        reportMethod.invoke(reporter, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (guard == null && key > 0L && previous == entry) {
                return;
            }

            boolean matched = previous instanceof u;
            if (key > 0L && guard == null) {
                if (matched) {
                    u released = (u) previous;
                    Object[] releaseArgs = vp.a((short) releaseHigh, releaseMiddle, (short) releaseLow);
                    Method releaseMethod = vp.d(-6418667505507585954L, key);
                    try {
                        releaseMethod.invoke(released, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matched = previous instanceof o;
            }
            if (key >= 0L && guard == null) {
                if (matched) {
                    o disposed = (o) previous;
                    Object[] disposeArgs = vp.a(disposeKey, null);
                    Method disposeMethod = vp.d(-6524161696549426782L, key);
                    try {
                        disposeMethod.invoke(disposed, disposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matched = previous instanceof h;
            }
            if (guard == null) {
                if (matched) {
                    h stopped = (h) previous;
                    Object[] stopArgs = vp.a(stopKey, null);
                    Method stopMethod = vp.d(-6527454750167633579L, key);
                    try {
                        stopMethod.invoke(stopped, stopArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key < 0L) {
                    return;
                }
                matched = previous instanceof q;
            }
            if (!matched) {
                return;
            }
            q stopped = (q) previous;
            Object[] stopArgs = vp.a(stopKey, null);
            Method stopMethod = vp.d(-6527454750167633579L, key);
            try {
                stopMethod.invoke(stopped, stopArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Collection n_6(long key) {
        try {
            return (Collection) vp.c(-482674528239200181L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public com.intellij.ide.M.q n(Class type, long key) {
        try {
            long entriesKey = key ^ 0x507cb7c4a2bbL;
            com.intellij.ide.M.d[] guard = P.n_18();
            Object[] entriesArgs = vp.a(entriesKey);
            Method entriesMethod = vp.d(6352555273611340495L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(this, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = vp.d();
            Method iteratorMethod = vp.d(6357421228278892735L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = vp.d();
                Method hasNextMethod = vp.d(6400591587407966445L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = vp.d();
                Method nextMethod = vp.d(6400481854249912994L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.M.q candidate = (com.intellij.ide.M.q) next;
                if (key < 0L) {
                    found = type;
                    break;
                }
                if (guard == null && !type.isAssignableFrom(candidate.getClass())) {
                    continue;
                }
                found = type.cast(candidate);
                break;
            }
            return (com.intellij.ide.M.q) found;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean n(com.intellij.ide.M.q entry) {
        long key = 33602304511397L;
        com.intellij.ide.M.d[] guard = P.n_18();

        boolean result = entry instanceof h;
        if (guard == null)
            result = !result;
        return result;
    }

    private static boolean M(com.intellij.ide.M.q entry) {
        long key = 8729646332270L;
        com.intellij.ide.M.d[] guard = P.n_18();

        boolean result = entry instanceof r;
        if (guard == null)
            result = !result;
        return result;
    }

    private static String a(int id, int seed, int salt) {
        int slot = (id ^ salt ^ 0x452a) & 0xFFFF;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int k = switch (chars[0] & 0xFF) {
                case 0 -> 21;
                case 1 -> 92;
                case 2 -> 188;
                case 3 -> 193;
                case 4 -> 204;
                case 5 -> 55;
                case 6 -> 209;
                case 7 -> 56;
                case 8 -> 154;
                case 9 -> 100;
                case 10 -> 172;
                case 11 -> 51;
                case 12 -> 29;
                case 13 -> 129;
                case 14 -> 138;
                case 15 -> 189;
                case 16 -> 168;
                case 17 -> 185;
                case 18 -> 207;
                case 19 -> 195;
                case 20 -> 62;
                case 21 -> 57;
                case 22 -> 250;
                case 23 -> 9;
                case 24 -> 89;
                case 25 -> 144;
                case 26 -> 33;
                case 27 -> 253;
                case 28 -> 31;
                case 29 -> 165;
                case 30 -> 45;
                case 31 -> 97;
                case 32 -> 241;
                case 33 -> 22;
                case 34 -> 23;
                case 35 -> 83;
                case 36 -> 181;
                case 37 -> 39;
                case 38 -> 161;
                case 39 -> 222;
                case 40 -> 124;
                case 41 -> 43;
                case 42 -> 240;
                case 43 -> 79;
                case 44 -> 116;
                case 45 -> 247;
                case 46 -> 213;
                case 47 -> 115;
                case 48 -> 177;
                case 49 -> 184;
                case 50 -> 157;
                case 51 -> 75;
                case 52 -> 140;
                case 53 -> 178;
                case 54 -> 96;
                case 55 -> 212;
                case 56 -> 175;
                case 57 -> 68;
                case 58 -> 27;
                case 59 -> 16;
                case 60 -> 220;
                case 61 -> 223;
                case 62 -> 101;
                case 63 -> 232;
                case 64 -> 174;
                case 65 -> 118;
                case 66 -> 19;
                case 67 -> 167;
                case 68 -> 109;
                case 69 -> 210;
                case 70 -> 131;
                case 71 -> 46;
                case 72 -> 35;
                case 73 -> 105;
                case 74 -> 150;
                case 75 -> 233;
                case 76 -> 40;
                case 77 -> 15;
                case 78 -> 61;
                case 79 -> 67;
                case 80 -> 84;
                case 81 -> 246;
                case 82 -> 64;
                case 83 -> 80;
                case 84 -> 151;
                case 85 -> 38;
                case 86 -> 65;
                case 87 -> 17;
                case 88 -> 169;
                case 89 -> 14;
                case 90 -> 70;
                case 91 -> 130;
                case 92 -> 135;
                case 93 -> 171;
                case 94 -> 66;
                case 95 -> 142;
                case 96 -> 136;
                case 97 -> 201;
                case 98 -> 4;
                case 99 -> 30;
                case 100 -> 34;
                case 101 -> 54;
                case 102 -> 20;
                case 103 -> 163;
                case 104 -> 238;
                case 105 -> 244;
                case 106 -> 8;
                case 107 -> 25;
                case 108 -> 180;
                case 109 -> 139;
                case 110 -> 0;
                case 111 -> 85;
                case 112 -> 159;
                case 113 -> 226;
                case 114 -> 71;
                case 115 -> 24;
                case 116 -> 50;
                case 117 -> 164;
                case 118 -> 228;
                case 119 -> 229;
                case 120 -> 28;
                case 121 -> 110;
                case 122 -> 106;
                case 123 -> 123;
                case 124 -> 252;
                case 125 -> 108;
                case 126 -> 217;
                case 127 -> 149;
                case 128 -> 186;
                case 129 -> 73;
                case 130 -> 74;
                case 131 -> 95;
                case 132 -> 199;
                case 133 -> 90;
                case 134 -> 208;
                case 135 -> 98;
                case 136 -> 158;
                case 137 -> 121;
                case 138 -> 237;
                case 139 -> 76;
                case 140 -> 69;
                case 141 -> 155;
                case 142 -> 146;
                case 143 -> 10;
                case 144 -> 6;
                case 145 -> 205;
                case 146 -> 255;
                case 147 -> 72;
                case 148 -> 133;
                case 149 -> 119;
                case 150 -> 26;
                case 151 -> 88;
                case 152 -> 243;
                case 153 -> 234;
                case 154 -> 127;
                case 155 -> 91;
                case 156 -> 202;
                case 157 -> 218;
                case 158 -> 41;
                case 159 -> 102;
                case 160 -> 63;
                case 161 -> 59;
                case 162 -> 113;
                case 163 -> 122;
                case 164 -> 107;
                case 165 -> 5;
                case 166 -> 86;
                case 167 -> 224;
                case 168 -> 235;
                case 169 -> 206;
                case 170 -> 197;
                case 171 -> 117;
                case 172 -> 162;
                case 173 -> 249;
                case 174 -> 194;
                case 175 -> 78;
                case 176 -> 134;
                case 177 -> 11;
                case 178 -> 156;
                case 179 -> 53;
                case 180 -> 36;
                case 181 -> 187;
                case 182 -> 203;
                case 183 -> 128;
                case 184 -> 214;
                case 185 -> 104;
                case 186 -> 242;
                case 187 -> 230;
                case 188 -> 236;
                case 189 -> 99;
                case 190 -> 179;
                case 191 -> 1;
                case 192 -> 42;
                case 193 -> 227;
                case 194 -> 137;
                case 195 -> 87;
                case 196 -> 132;
                case 197 -> 145;
                case 198 -> 254;
                case 199 -> 182;
                case 200 -> 148;
                case 201 -> 44;
                case 202 -> 93;
                case 203 -> 111;
                case 204 -> 216;
                case 205 -> 192;
                case 206 -> 251;
                case 207 -> 77;
                case 208 -> 152;
                case 209 -> 12;
                case 210 -> 7;
                case 211 -> 18;
                case 212 -> 141;
                case 213 -> 245;
                case 214 -> 248;
                case 215 -> 191;
                case 216 -> 198;
                case 217 -> 221;
                case 218 -> 82;
                case 219 -> 58;
                case 220 -> 196;
                case 221 -> 13;
                case 222 -> 176;
                case 223 -> 190;
                case 224 -> 48;
                case 225 -> 126;
                case 226 -> 81;
                case 227 -> 239;
                case 228 -> 183;
                case 229 -> 153;
                case 230 -> 47;
                case 231 -> 160;
                case 232 -> 114;
                case 233 -> 120;
                case 234 -> 173;
                case 235 -> 170;
                case 236 -> 219;
                case 237 -> 52;
                case 238 -> 200;
                case 239 -> 147;
                case 240 -> 231;
                case 241 -> 166;
                case 242 -> 211;
                case 243 -> 32;
                case 244 -> 60;
                case 245 -> 225;
                case 246 -> 143;
                case 247 -> 103;
                case 248 -> 3;
                case 249 -> 49;
                case 250 -> 37;
                case 251 -> 125;
                case 252 -> 94;
                case 253 -> 2;
                case 254 -> 112;
                default -> 215;
            };
            int variant = seed ^ salt;
            int evenMask = (variant & 0xFF) - k;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((variant & 0xFFFF) >>> 8) - k;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xFF;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xFF;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
