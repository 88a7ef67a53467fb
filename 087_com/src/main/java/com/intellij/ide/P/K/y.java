package com.intellij.ide.P.K;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class y {
    private static final AtomicInteger m;
    private final long K;
    private final int o_2;
    private volatile m Y;
    private volatile K P;
    private static com.intellij.ide.P.c[] Q;
    private static final String[] a;
    private static final String[] b;

    // Unpacks the encoded string table and creates the shared counter.
    static {
        String[] table = new String[15];
        int count = 0;
        m(null);
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '*';
        int offset = -1;
        outer: while (true) {
            int seed = 86;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[15];
                                    m = new AtomicInteger(0);
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 95;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int mixSeed = currentSeed;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = index;
                        int seedValue = mixSeed;
                        char original = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 14;
                                break;
                            case 1:
                                mask = 103;
                                break;
                            case 2:
                                mask = 73;
                                break;
                            case 3:
                                mask = 127;
                                break;
                            case 4:
                                mask = 7;
                                break;
                            case 5:
                                mask = 54;
                                break;
                            default:
                                mask = 93;
                                break;
                        }
                        targetCopy[indexCopy] = (char) (original ^ (seedValue ^ mask));
                        position++;
                        if (currentSeed != 0) {
                            state = 1;
                            break;
                        }
                        mixSeed = currentSeed;
                        target = buffer;
                        index = currentSeed;
                    }
                }
            }
        }
    }

    y() {
        try {
            long key = 59483897562214L;
            Object[] timeArgs = g.d();
            Method timeMethod = g.d(-8797174466295022049L, key);
            long startTime;
            try {
                startTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = startTime;
            Object sharedCounter = g.c(-8751181672724306042L, key).get(null);
            Object[] nextArgs = g.d();
            Method nextMethod = g.d(-8751260978254698020L, key);
            int sequence;
            try {
                sequence = (Integer) nextMethod.invoke(sharedCounter, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            o_2 = sequence;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static void m(VarargEventId event, List pairs, long key) {
        try {
            Object[] args = g.a((Runnable) () -> event.log(pairs), key ^ 0xf38448a5370L);
            Method method = g.d(-3970380406069688142L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Creates an event builder preset with two values read from this instance.
    @NotNull
    private z m(long key) {
        try {
            long fieldKey = key ^ 0x229e0994af20L;
            try {
                z builder = new z();
                Object[] firstArgs = g.a(g.c(8283209641678919585L, key).get(null), fieldKey,
                        Integer.valueOf(g.c(8283360338060770138L, key).getInt(this)));
                Method addFirstMethod = g.d(8282470965585907415L, key);
                Object withFirst;
                try {
                    withFirst = addFirstMethod.invoke(builder, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EventField secondField = (EventField) g.c(8283296545297079059L, key).get(null);
                Object[] timeArgs = g.d();
                Method timeMethod = g.d(8184211991322741345L, key);
                long now;
                try {
                    now = (Long) timeMethod.invoke(null, timeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondArgs = g.a(secondField, fieldKey, Long.valueOf(now - g.c(8283454815774798538L, key).getLong(this)));
                Method addSecondMethod = g.d(8282470965585907415L, key);
                z result;
                try {
                    result = (z) addSecondMethod.invoke(withFirst, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = g.a(0);
                    Method reportMethod = g.d(8283474546093895452L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void K(long key) {
        try {
            Object[] args = g.a(key ^ 0x77bc50ccdd3cL);
            Method method = g.d(3916732751885001525L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(int keyHigh, boolean firstFlag, boolean secondFlag, short keyMiddle, boolean thirdFlag, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x389a3adce9abL;
            long fieldKey = key ^ 0x1a043348468bL;
            long buildKey = key ^ 0x5a008865f296L;
            long logKey = key ^ 0x47ceacba5357L;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-7252378885753393555L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = g.a(g.c(-7251344619212339891L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
            Method addFirstMethod = g.d(-7252475523410892932L, key);
            Object withFirst;
            try {
                withFirst = addFirstMethod.invoke(builder, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = g.a(g.c(-7251237475695074698L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
            Method addSecondMethod = g.d(-7252475523410892932L, key);
            Object withSecond;
            try {
                withSecond = addSecondMethod.invoke(withFirst, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = g.a(g.c(-7251206967671718374L, key).get(null), fieldKey, Boolean.valueOf(thirdFlag));
            Method addThirdMethod = g.d(-7252475523410892932L, key);
            Object withThird;
            try {
                withThird = addThirdMethod.invoke(withSecond, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-7252342159886868152L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withThird, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(g.c(-7251132378974714911L, key).get(null), pairs, logKey);
            Method logMethod = g.d(-7252225265375438845L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(boolean firstFlag, long key, boolean secondFlag) {
        try {
            long builderKey = key ^ 0x43951e7a1aa2L;
            long fieldKey = key ^ 0x610b17eeb582L;
            long buildKey = key ^ 0x210facc3019fL;
            long logKey = key ^ 0x3cc1881ca05eL;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(7517392726674300260L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = g.a(g.c(7514836541522898148L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
            Method addFirstMethod = g.d(7517489508422915189L, key);
            Object withFirst;
            try {
                withFirst = addFirstMethod.invoke(builder, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = g.a(g.c(7515077982953892614L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
            Method addSecondMethod = g.d(7517489508422915189L, key);
            Object withSecond;
            try {
                withSecond = addSecondMethod.invoke(withFirst, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(7517627312024343105L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withSecond, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(g.c(7514982152520783269L, key).get(null), pairs, logKey);
            Method logMethod = g.d(7517511102549846794L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void z(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x5898baffee8aL;
            long buildKey = key ^ 0x3a020846f5b7L;
            long logKey = key ^ 0x27cc2c995476L;
            Object eventId = g.c(-7177015200354317243L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-7171067791120586420L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-7170890349236607383L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-7170984560962035934L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void y(long key) {
        try {
            long builderKey = key ^ 0x318ffb6894eL;
            long buildKey = key ^ 0x61824d0f9273L;
            long logKey = key ^ 0x7c4c69d033b2L;
            Object eventId = g.c(-314503705213935356L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-306415925764403576L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-306320949409431123L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-306297511234668314L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void P(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x65df1db3fb39L;
            long buildKey = key ^ 0x745af0ae004L;
            long logKey = key ^ 0x1a8b8bd541c5L;
            Object eventId = g.c(-8514713422720980451L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-8518555872751829761L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-8518316253709487142L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-8518357696385119599L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m_3(long key) {
        try {
            long builderKey = key ^ 0x427d06dfb232L;
            long buildKey = key ^ 0x20e7b466a90fL;
            long logKey = key ^ 0x3d2990b908ceL;
            Object eventId = g.c(-4548834441821925788L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-4556757495952738828L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-4556521467766244655L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-4556638501869960294L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void P(long key, boolean firstFlag, boolean secondFlag) {
        try {
            Object[] args = g.a(key ^ 0x13a4ffb4a652L, firstFlag, secondFlag, null);
            Method method = g.d(-4769083394093818565L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(long key, boolean firstFlag, @Nullable boolean secondFlag, @Nullable Set options) {
        try {
            long builderKey = key ^ 0x60697488696cL;
            long fieldKey = key ^ 0x42f77d1cc64cL;
            long buildKey = key ^ 0x2f3c6317251L;
            long logKey = key ^ 0x1f3de2eed390L;
            com.intellij.ide.P.c[] flags = o.m();
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(1989754475735461546L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = g.a(g.c(1987148817546157284L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
            Method addFirstMethod = g.d(1989851186424211387L, key);
            Object withFirst;
            try {
                withFirst = addFirstMethod.invoke(builder, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = g.a(g.c(1987136240863328596L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
            Method addSecondMethod = g.d(1989851186424211387L, key);
            z withSecond;
            com.intellij.ide.P.c[] flagsCopy;
            try {
                withSecond = (z) addSecondMethod.invoke(withFirst, secondArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId;
            logEvent: {
                useDefault: {
                    IllegalStateException failure;
                    try {
                        if (flagsCopy != null) {
                            return;
                        }
                        eventId = options;
                        if (key < 0L) {
                            break logEvent;
                        }
                        if (eventId == null) {
                            break useDefault;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object firstOptionField = g.c(1989576352822003792L, key).get(null);
                        Object[] firstLookupArgs = g.a(g.c(1990156211662039225L, key).get(null));
                        Method firstLookupMethod = g.d(1780968506870495304L, key);
                        boolean hasFirstOption;
                        try {
                            hasFirstOption = (Boolean) firstLookupMethod.invoke(options, firstLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstOptionArgs = g.a(firstOptionField, fieldKey, Boolean.valueOf(hasFirstOption));
                        Method addFirstOptionMethod = g.d(1989851186424211387L, key);
                        try {
                            addFirstOptionMethod.invoke(withSecond, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object secondOptionField = g.c(1989484612790377400L, key).get(null);
                        Object[] secondLookupArgs = g.a(g.c(1990047891431424800L, key).get(null));
                        Method secondLookupMethod = g.d(1780968506870495304L, key);
                        boolean hasSecondOption;
                        try {
                            hasSecondOption = (Boolean) secondLookupMethod.invoke(options, secondLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = g.a(secondOptionField, fieldKey, Boolean.valueOf(hasSecondOption));
                        Method addSecondOptionMethod = g.d(1989851186424211387L, key);
                        try {
                            addSecondOptionMethod.invoke(withSecond, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object thirdOptionField = g.c(1989731432903800165L, key).get(null);
                        Object[] thirdLookupArgs = g.a(g.c(1990309331886658406L, key).get(null));
                        Method thirdLookupMethod = g.d(1780968506870495304L, key);
                        boolean hasThirdOption;
                        try {
                            hasThirdOption = (Boolean) thirdLookupMethod.invoke(options, thirdLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = g.a(thirdOptionField, fieldKey, Boolean.valueOf(hasThirdOption));
                        Method addThirdOptionMethod = g.d(1989851186424211387L, key);
                        try {
                            addThirdOptionMethod.invoke(withSecond, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object fourthOptionField = g.c(1989619875616927738L, key).get(null);
                        Object[] fourthLookupArgs = g.a(g.c(1990236832636065602L, key).get(null));
                        Method fourthLookupMethod = g.d(1780968506870495304L, key);
                        boolean hasFourthOption;
                        try {
                            hasFourthOption = (Boolean) fourthLookupMethod.invoke(options, fourthLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthOptionArgs = g.a(fourthOptionField, fieldKey, Boolean.valueOf(hasFourthOption));
                        Method addFourthOptionMethod = g.d(1989851186424211387L, key);
                        try {
                            addFourthOptionMethod.invoke(withSecond, fourthOptionArgs);
                            break useDefault;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                eventId = g.c(1990382167979873361L, key).get(null);
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(1989986070431670671L, key);
            Object built;
            try {
                built = buildMethod.invoke(withSecond, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(1989943941641509060L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(boolean flag, long key) {
        try {
            long builderKey = key ^ 0x6ad68065e011L;
            long fieldKey = key ^ 0x484889f14f31L;
            long buildKey = key ^ 0x84c32dcfb2cL;
            long logKey = key ^ 0x158216035aedL;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-7863269999805650985L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = g.a(g.c(-7862055488000520969L, key).get(null), fieldKey, Boolean.valueOf(flag));
            Method addFlagMethod = g.d(-7863190788835250490L, key);
            Object withFlag;
            try {
                withFlag = addFlagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-7863052444272187150L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withFlag, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(g.c(-7861211857041399689L, key).get(null), pairs, logKey);
            Method logMethod = g.d(-7863080684224114247L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(@NotNull int keyHigh, @NotNull @Nullable J eventContext, @Nullable c source, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0xa251bfbae88L;
            long fieldKey = key ^ 0x28bb126f01a8L;
            long buildKey = key ^ 0x68bfa942b5b5L;
            long logKey = key ^ 0x75718d9d1474L;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(1);
                    Method reportMethod = g.d(-2558930711602986604L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = g.c(-2566725506045381827L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-2559894606266799794L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(-2558520617017192657L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(-2559956291480477601L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(-2558091185520006385L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(-2559956291480477601L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(withContext, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-2559817525957368213L, key);
            Object built;
            try {
                built = buildMethod.invoke(withSource, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-2559776092952436960L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(@NotNull long key, @NotNull J eventContext) {
        try {
            long builderKey = key ^ 0x258911e14219L;
            long fieldKey = key ^ 0x7171875ed39L;
            long buildKey = key ^ 0x4713a3585924L;
            long logKey = key ^ 0x5add8787f8e5L;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(2);
                    Method reportMethod = g.d(3525744285331483909L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = g.c(3526426021760644415L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(3524140131573138911L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(3526143282058339262L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(3524096381941533902L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(3524238411569761018L, key);
            Object built;
            try {
                built = buildMethod.invoke(withContext, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(3524337843815232433L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void P(@NotNull J eventContext, @Nullable long key, @Nullable c source) {
        try {
            long builderKey = key ^ 0x799ff54801feL;
            long fieldKey = key ^ 0x5b01fcdcaedeL;
            long buildKey = key ^ 0x1b0547f11ac3L;
            long logKey = key ^ 0x6cb632ebb02L;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(3);
                    Method reportMethod = g.d(8289624610473946850L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = g.c(8293311324008149668L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(8290879325460547128L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(8288941871365808217L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(8290923409906601769L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(8289339263484822649L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(8290923409906601769L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(withContext, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(8291056816462121245L, key);
            Object built;
            try {
                built = buildMethod.invoke(withSource, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(8291032967044395094L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(@Nullable FusInputEvent inputEvent, @Nullable c source, @NotNull long key, @NotNull J eventContext) {
        try {
            long builderKey = key ^ 0x1d013f8ad48aL;
            long fieldKey = key ^ 0x3f9f361e7baaL;
            long buildKey = key ^ 0x7f9b8d33cfb7L;
            long logKey = key ^ 0x6255a9ec6e76L;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(4);
                    Method reportMethod = g.d(-6449491978120823914L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = g.c(-6458105730950236127L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-6450427561431919796L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] inputArgs = g.a(g.c(-6457053512103077621L, key).get(null), fieldKey, inputEvent);
            Method addInputMethod = g.d(-6450524156282348963L, key);
            Object withInput;
            try {
                withInput = addInputMethod.invoke(builder, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(-6449784983372115699L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(-6450524156282348963L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(withInput, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(-6450183629621676755L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(-6450524156282348963L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(withSource, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-6450381025870832535L, key);
            Object built;
            try {
                built = buildMethod.invoke(withContext, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-6450335470756223710L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void o(long key) {
        try {
            long callKey = key ^ 0x3ff7be304f1aL;
            com.intellij.ide.P.c[] flags = o.m();
            m pending;
            resolved: {
                IllegalStateException failure;
                try {
                    pending = (m) g.c(4058801816931326303L, key).get(this);
                    if (flags != null) {
                        break resolved;
                    }
                    if (pending == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    pending = (m) g.c(4058801816931326303L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] args = g.a(callKey);
            Method method = g.d(4059921741504633944L, key);
            m target = pending;
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(@NotNull J eventContext, @Nullable c source, @Nullable long key, @Nullable String text, @Nullable FusInputEvent inputEvent) {
        try {
            long pendingKey = key ^ 0x784d0bc16676L;
            long builderKey = key ^ 0x579a0a12d0fL;
            long fieldKey = key ^ 0x27e7a935822fL;
            long buildKey = key ^ 0x67e312183632L;
            long logKey = key ^ 0x7a2d36c797f3L;
            o.m();
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(5);
                    Method reportMethod = g.d(6916356191816483347L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            m pending = new m(this, eventContext, source, pendingKey, text, inputEvent);
            g.c(6910080930354937577L, key).set(this, pending);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(6917074068606675657L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(6915517756655741064L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(6917029902354818008L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = g.a(g.c(6910047511806817406L, key).get(null), fieldKey, text);
            Method addTextMethod = g.d(6917029902354818008L, key);
            Object withText;
            try {
                withText = addTextMethod.invoke(withSource, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] inputArgs = g.a(g.c(6910466255447367822L, key).get(null), fieldKey, inputEvent);
            Method addInputMethod = g.d(6917029902354818008L, key);
            Object withInput;
            try {
                withInput = addInputMethod.invoke(withText, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(6915629420706778280L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(6917029902354818008L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(withInput, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(6917173719763215852L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withContext, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] logArgs = g.a(g.c(6910153060788347078L, key).get(null), pairs, logKey);
                Method logMethod = g.d(6917201820126469287L, key);
                try {
                    logMethod.invoke(null, logArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int size = com.intellij.ide.P.c.J() ? 1 : 0;
                if (key > 0L) {
                    if (size != 0) {
                        return;
                    }
                    size = 2;
                }
                o.m(new com.intellij.ide.P.c[size]);
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void Q(long key, boolean flag) {
        try {
            long callKey = key ^ 0x448c699dce1aL;
            com.intellij.ide.P.c[] flags = o.m();
            y owner;
            clear: {
                released: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (flags != null) {
                            break clear;
                        }
                        if ((m) g.c(5463066807492455132L, key).get(owner) == null) {
                            break released;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object pending = g.c(5463066807492455132L, key).get(this);
                        Object[] args = g.a(callKey, flag);
                        Method method = g.d(5464302570073480109L, key);
                        try {
                            method.invoke(pending, args);
                            break released;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            g.c(5463066807492455132L, key).set(owner, null);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void D(long key) {
        try {
            long callKey = key ^ 0x19be5faefbe9L;
            com.intellij.ide.P.c[] flags = o.m();
            K handler;
            resolved: {
                IllegalStateException failure;
                try {
                    handler = (K) g.c(7830982514511772976L, key).get(this);
                    if (flags != null) {
                        break resolved;
                    }
                    if (handler == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    handler = (K) g.c(7830982514511772976L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] args = g.a(callKey);
            Method method = g.d(7831147290836293230L, key);
            K target = handler;
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void Y(long key, boolean flag) {
        try {
            long packed = key ^ 0x1bbc613920d1L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            com.intellij.ide.P.c[] flags = o.m();
            K handler;
            resolved: {
                IllegalStateException failure;
                try {
                    handler = (K) g.c(2629046991128344033L, key).get(this);
                    if (flags != null) {
                        break resolved;
                    }
                    if (handler == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    handler = (K) g.c(2629046991128344033L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] args = g.a(high, flag, (short) middle, low);
            Method method = g.d(2629247723868945901L, key);
            K target = handler;
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void F(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long packed = key ^ 0x5b8a51ab3cd7L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            com.intellij.ide.P.c[] flags = o.m();
            K handler;
            resolved: {
                IllegalStateException failure;
                try {
                    handler = (K) g.c(3009930247112013912L, key).get(this);
                    if (flags != null) {
                        break resolved;
                    }
                    if (handler == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    handler = (K) g.c(3009930247112013912L, key).get(this);
                    break resolved;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] args = g.a(high, (short) middle, low);
            Method method = g.d(3011269306307400928L, key);
            K target = handler;
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void U(long key) {
        try {
            K handler = new K(key ^ 0x22a8e1babd5dL, this);
            g.c(-629294307091781927L, key).set(this, handler);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void P(int keyHigh, short keyMiddle, boolean flag, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long packed = key ^ 0x5631c9da9aa5L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            com.intellij.ide.P.c[] flags = o.m();
            y owner;
            clear: {
                released: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (flags != null) {
                            break clear;
                        }
                        if ((K) g.c(-2190613323913203708L, key).get(owner) == null) {
                            break released;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object handler = g.c(-2190613323913203708L, key).get(this);
                        Object[] args = g.a(high, (short) middle, flag, low);
                        Method method = g.d(-2191441088054671821L, key);
                        try {
                            method.invoke(handler, args);
                            break released;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            g.c(-2190613323913203708L, key).set(owner, null);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(boolean flag, @NotNull J eventContext, @NotNull F filter, @Nullable long key, @Nullable P action) {
        try {
            long builderKey = key ^ 0xb034fcaf140L;
            long fieldKey = key ^ 0x299d465e5e60L;
            long buildKey = key ^ 0x6999fd73ea7dL;
            long logKey = key ^ 0x7457d9ac4bbcL;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(6);
                    Method reportMethod = g.d(-8956292738016321956L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId;
            resolved: {
                try {
                    eventId = filter;
                    if (key <= 0L) {
                        break resolved;
                    }
                    if (eventId == null) {
                        Object[] reportArgs = g.a(7);
                        Method reportMethod = g.d(-8956292738016321956L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                eventId = g.c(-8955683881894461727L, key).get(null);
            }
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-8957259103894882682L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = g.a(g.c(-8956182028911469146L, key).get(null), fieldKey, Boolean.valueOf(flag));
            Method addFlagMethod = g.d(-8957320499332448361L, key);
            Object withFlag;
            try {
                withFlag = addFlagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(-8955884859635789593L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(-8957320499332448361L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(withFlag, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = g.a(g.c(-8955820020315918452L, key).get(null), fieldKey, filter);
            Method addFilterMethod = g.d(-8957320499332448361L, key);
            Object withFilter;
            try {
                withFilter = addFilterMethod.invoke(withContext, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionArgs = g.a(g.c(-8955744776070197977L, key).get(null), fieldKey, action);
            Method addActionMethod = g.d(-8957320499332448361L, key);
            Object withAction;
            try {
                withAction = addActionMethod.invoke(withFilter, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-8957181768041186909L, key);
            Object built;
            try {
                built = buildMethod.invoke(withAction, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-8957140607760269080L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(boolean flag, @NotNull int keyHigh, short keyMiddle, @NotNull J eventContext, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x20f15c106949L;
            long fieldKey = key ^ 0x26f5584c669L;
            long buildKey = key ^ 0x426beea97274L;
            long logKey = key ^ 0x5fa5ca76d3b5L;
            try {
                if (eventContext == null) {
                    Object[] reportArgs = g.a(8);
                    Method reportMethod = g.d(1999018547614500437L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = g.c(1999116978594630683L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(1997425322096373391L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = g.a(g.c(1998494426164626863L, key).get(null), fieldKey, Boolean.valueOf(flag));
            Method addFlagMethod = g.d(1997381089389995934L, key);
            Object withFlag;
            try {
                withFlag = addFlagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = g.a(g.c(1999428745341339886L, key).get(null), fieldKey, eventContext);
            Method addContextMethod = g.d(1997381089389995934L, key);
            Object withContext;
            try {
                withContext = addContextMethod.invoke(withFlag, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(1997515010268864938L, key);
            Object built;
            try {
                built = buildMethod.invoke(withContext, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(1997614582111377633L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(long key, boolean flag, F filter) {
        try {
            long builderKey = key ^ 0x52db9c8d84fdL;
            long fieldKey = key ^ 0x704595192bddL;
            long buildKey = key ^ 0x30412e349fc0L;
            long logKey = key ^ 0x2d8f0aeb3e01L;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-717139323833466053L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = g.a(g.c(-718211726948308965L, key).get(null), fieldKey, Boolean.valueOf(flag));
            Method addFlagMethod = g.d(-717077644776994262L, key);
            Object withFlag;
            try {
                withFlag = addFlagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = g.a(g.c(-717249930925991375L, key).get(null), fieldKey, filter);
            Method addFilterMethod = g.d(-717077644776994262L, key);
            z withFilter;
            try {
                withFilter = (z) addFilterMethod.invoke(withFlag, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            z completed = withFilter;
            Object eventId = g.c(-717517938590474091L, key).get(null);
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-716939325869405154L, key);
            Object built;
            try {
                built = buildMethod.invoke(completed, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-717055535328889515L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(boolean flag, long key, @Nullable F filter, @Nullable c source) {
        try {
            long builderKey = key ^ 0x5062e62d1a37L;
            long fieldKey = key ^ 0x72fcefb9b517L;
            long buildKey = key ^ 0x32f85494010aL;
            long logKey = key ^ 0x2f36704ba0cbL;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(7549782491189599729L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = g.a(g.c(7548706444315031249L, key).get(null), fieldKey, Boolean.valueOf(flag));
            Method addFlagMethod = g.d(7549843970177701088L, key);
            Object withFlag;
            try {
                withFlag = addFlagMethod.invoke(builder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = g.a(g.c(7548545646682899707L, key).get(null), fieldKey, filter);
            Method addFilterMethod = g.d(7549843970177701088L, key);
            Object withFilter;
            try {
                withFilter = addFilterMethod.invoke(withFlag, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(7548191138680872880L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(7549843970177701088L, key);
            z withSource;
            try {
                withSource = (z) addSourceMethod.invoke(withFilter, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            z completed = withSource;
            Object eventId = g.c(7556877005886783489L, key).get(null);
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(7549978845683339988L, key);
            Object built;
            try {
                built = buildMethod.invoke(completed, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(7549866356735142815L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void k(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x3fdef9ab3a53L;
            long buildKey = key ^ 0x5d444b12216eL;
            long logKey = key ^ 0x408a6fcd80afL;
            Object eventId = g.c(5241738166391562046L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(5233843095700241813L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(5233893593372783280L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(5234006091990879227L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void P(@Nullable int keyHigh, short keyMiddle, @Nullable c source, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x593cb728a86eL;
            long fieldKey = key ^ 0x7ba2bebc074eL;
            long buildKey = key ^ 0x3ba60591b353L;
            long logKey = key ^ 0x2668214e1292L;
            Object eventId = g.c(-2700662956557784453L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-2693365390384009304L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(-2694974985799815703L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(-2693321587333749063L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-2693187089785233267L, key);
            Object built;
            try {
                built = buildMethod.invoke(withSource, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-2693282126134289978L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void J(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x4b06f844569aL;
            long buildKey = key ^ 0x299c4afd4da7L;
            long logKey = key ^ 0x34526e22ec66L;
            Object eventId = g.c(2627816050842128320L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(2624239898856034652L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(2624458003335749241L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(2624358433645111090L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void Y(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x59877d61ebe8L;
            long buildKey = key ^ 0x3b1dcfd8f0d5L;
            long logKey = key ^ 0x26d3eb075114L;
            Object eventId = g.c(-7420369225416403131L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-7414826277311534034L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-7414648850462825717L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-7414742931190179264L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void c(long key) {
        try {
            long builderKey = key ^ 0x43a42e9de853L;
            long buildKey = key ^ 0x213e9c24f36eL;
            long logKey = key ^ 0x3cf0b8fb52afL;
            Object eventId = g.c(-7296579398332457649L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(-7304235057825108075L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(-7304000746291486544L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(-7304116535920027141L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void Q(long key) {
        try {
            long builderKey = key ^ 0x3a12f2ed0cdcL;
            long buildKey = key ^ 0x5888405417e1L;
            long logKey = key ^ 0x4546648bb620L;
            Object eventId = g.c(9093455795918605628L, key).get(null);
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(9092025875839437594L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(9092068023835771967L, key);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(eventId, built, logKey);
            Method logMethod = g.d(9092179422934400372L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(int keyHigh, short keyMiddle, U holder, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x760de51277dfL;
            long fieldKey = key ^ 0x5493ec86d8ffL;
            long buildKey = key ^ 0x149757ab6ce2L;
            long logKey = key ^ 0x9597374cd23L;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(373254802302218265L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderArgs = g.a(g.c(375173050158753635L, key).get(null), fieldKey, holder);
            Method addHolderMethod = g.d(373316599185045768L, key);
            Object withHolder;
            try {
                withHolder = addHolderMethod.invoke(builder, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(373464161953529660L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withHolder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(g.c(375105816754895833L, key).get(null), pairs, logKey);
            Method logMethod = g.d(373417360236840567L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void m(@Nullable int keyHigh, @Nullable c source, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long builderKey = key ^ 0x1ce4e44b55e0L;
            long fieldKey = key ^ 0x3e7aeddffac0L;
            long buildKey = key ^ 0x7e7e56f24eddL;
            long logKey = key ^ 0x63b0722def1cL;
            Object[] createArgs = g.a(builderKey);
            Method createMethod = g.d(2815167215860945446L, key);
            Object builder;
            try {
                builder = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = g.a(g.c(2816934905801691239L, key).get(null), fieldKey, source);
            Method addSourceMethod = g.d(2815070348070312759L, key);
            Object withSource;
            try {
                withSource = addSourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = g.a(buildKey);
            Method buildMethod = g.d(2815212954445487363L, key);
            List pairs;
            try {
                pairs = (List) buildMethod.invoke(withSource, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = g.a(g.c(2813470115274957979L, key).get(null), pairs, logKey);
            Method logMethod = g.d(2815259894678594632L, key);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Builds the message for an argument that broke its contract and throws it.
    private static void m(int code) {
        long key = 72880804293333L;
        com.intellij.ide.P.c[] flags = o.m();
        String template;
        templateChosen: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        template = a(495706740 + (char) -1446, 495706740 + (char) -18018, (int) key);
                        break templateChosen;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            template = a(495706740 + (char) -1445, 495837810 - (char) -1109, (int) key);
        }
        int argCount;
        sizeChosen: {
            IllegalStateException failure;
            try {
                argCount = code;
                if (flags != null) {
                    break sizeChosen;
                }
                switch (argCount) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        argCount = 3;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                argCount = 2;
                break sizeChosen;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        Object[] args;
        firstArgSet: {
            IllegalStateException lastFailure;
            caseSeven: {
                IllegalStateException pairFailure;
                pairFailed: {
                    pairCase: {
                        IllegalStateException commonFailure;
                        commonFailed: {
                            commonCase: {
                                IllegalStateException defaultFailure;
                                defaultFailed: {
                                    try {
                                        args = new Object[argCount];
                                        if (flags != null) {
                                            break firstArgSet;
                                        }
                                        switch (code) {
                                            case 1:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 8:
                                                break commonCase;
                                            case 2:
                                            case 3:
                                                break pairCase;
                                            case 7:
                                                break caseSeven;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalStateException rethrown) {
                                            defaultFailure = rethrown;
                                            break defaultFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(495706740 + (char) -1448, -495706740 + -(char) -18087, (int) key);
                                            if (flags != null) {
                                                break commonCase;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalStateException caught) {
                                            defaultFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        commonFailure = caught;
                                        break commonFailed;
                                    }
                                }
                                try {
                                    throw a(defaultFailure);
                                } catch (IllegalStateException caught) {
                                    commonFailure = caught;
                                    break commonFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(495706740 + (char) -1447, 495706740 + (char) -17977, (int) key);
                                    if (flags != null) {
                                        break pairCase;
                                    }
                                    break firstArgSet;
                                } catch (IllegalStateException caught) {
                                    commonFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                pairFailure = caught;
                                break pairFailed;
                            }
                        }
                        try {
                            throw a(commonFailure);
                        } catch (IllegalStateException caught) {
                            pairFailure = caught;
                            break pairFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(495706740 + (char) -1450, -495837810 - -(char) -836, (int) key);
                            if (flags != null) {
                                break caseSeven;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException caught) {
                            pairFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        lastFailure = caught;
                        throw a(lastFailure);
                    }
                }
                try {
                    throw a(pairFailure);
                } catch (IllegalStateException caught) {
                    lastFailure = caught;
                    throw a(lastFailure);
                }
            }
            try {
                args[0] = a(495706740 + (char) -1449, -495706740 + -(char) -18195, (int) key);
                break firstArgSet;
            } catch (IllegalStateException caught) {
                lastFailure = caught;
            }
            throw a(lastFailure);
        }
        secondArgSet: {
            IllegalStateException failure;
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        args[1] = a(495706740 + (char) -1452, -495706740 + -(char) -11763, (int) key);
                        if (flags != null) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(495706740 + (char) -1451, -495837810 - -(char) -1473, (int) key);
                break secondArgSet;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        thirdArgSet: {
            IllegalStateException caseEightFailure;
            caseEight: {
                IllegalStateException caseSixSevenFailure;
                caseSixSevenFailed: {
                    caseSixSeven: {
                        IllegalStateException caseFiveFailure;
                        caseFiveFailed: {
                            caseFive: {
                                IllegalStateException caseFourFailure;
                                caseFourFailed: {
                                    caseFour: {
                                        IllegalStateException caseThreeFailure;
                                        caseThreeFailed: {
                                            caseThree: {
                                                IllegalStateException caseTwoFailure;
                                                caseTwoFailed: {
                                                    caseTwo: {
                                                        IllegalStateException caseOneFailure;
                                                        caseOneFailed: {
                                                            try {
                                                                switch (code) {
                                                                    case 1:
                                                                        break;
                                                                    case 2:
                                                                        break caseTwo;
                                                                    case 3:
                                                                        break caseThree;
                                                                    case 4:
                                                                        break caseFour;
                                                                    case 5:
                                                                        break caseFive;
                                                                    case 6:
                                                                    case 7:
                                                                        break caseSixSeven;
                                                                    case 8:
                                                                        break caseEight;
                                                                    default:
                                                                        if (flags != null) {
                                                                            break;
                                                                        }
                                                                        break thirdArgSet;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (IllegalStateException rethrown) {
                                                                    caseOneFailure = rethrown;
                                                                    break caseOneFailed;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[2] = a(495706740 + (char) -1454,
                                                                            495706740 + (char) -24398, (int) key);
                                                                    if (flags != null) {
                                                                        break caseTwo;
                                                                    }
                                                                    break thirdArgSet;
                                                                } catch (IllegalStateException caught) {
                                                                    caseOneFailure = caught;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                caseTwoFailure = caught;
                                                                break caseTwoFailed;
                                                            }
                                                        }
                                                        try {
                                                            throw a(caseOneFailure);
                                                        } catch (IllegalStateException caught) {
                                                            caseTwoFailure = caught;
                                                            break caseTwoFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[2] = a(495706740 + (char) -1453,
                                                                    495706740 + (char) -19130, (int) key);
                                                            if (flags != null) {
                                                                break caseThree;
                                                            }
                                                            break thirdArgSet;
                                                        } catch (IllegalStateException caught) {
                                                            caseTwoFailure = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        caseThreeFailure = caught;
                                                        break caseThreeFailed;
                                                    }
                                                }
                                                try {
                                                    throw a(caseTwoFailure);
                                                } catch (IllegalStateException caught) {
                                                    caseThreeFailure = caught;
                                                    break caseThreeFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = a(495706740 + (char) -1456, 495837810 - (char) -4638,
                                                            (int) key);
                                                    if (flags != null) {
                                                        break caseFour;
                                                    }
                                                    break thirdArgSet;
                                                } catch (IllegalStateException caught) {
                                                    caseThreeFailure = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                caseFourFailure = caught;
                                                break caseFourFailed;
                                            }
                                        }
                                        try {
                                            throw a(caseThreeFailure);
                                        } catch (IllegalStateException caught) {
                                            caseFourFailure = caught;
                                            break caseFourFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = a(495706740 + (char) -1455, -495706740 + -(char) -2590, (int) key);
                                            if (flags != null) {
                                                break caseFive;
                                            }
                                            break thirdArgSet;
                                        } catch (IllegalStateException caught) {
                                            caseFourFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        caseFiveFailure = caught;
                                        break caseFiveFailed;
                                    }
                                }
                                try {
                                    throw a(caseFourFailure);
                                } catch (IllegalStateException caught) {
                                    caseFiveFailure = caught;
                                    break caseFiveFailed;
                                }
                            }
                            try {
                                try {
                                    args[2] = a(495706740 + (char) -1458, 495706740 + (char) -9001, (int) key);
                                    if (flags != null) {
                                        break caseSixSeven;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalStateException caught) {
                                    caseFiveFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                caseSixSevenFailure = caught;
                                break caseSixSevenFailed;
                            }
                        }
                        try {
                            throw a(caseFiveFailure);
                        } catch (IllegalStateException caught) {
                            caseSixSevenFailure = caught;
                            break caseSixSevenFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = a(495706740 + (char) -1457, 495706740 + (char) -22173, (int) key);
                            if (flags != null) {
                                break caseEight;
                            }
                            break thirdArgSet;
                        } catch (IllegalStateException caught) {
                            caseSixSevenFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        caseEightFailure = caught;
                        throw a(caseEightFailure);
                    }
                }
                try {
                    throw a(caseSixSevenFailure);
                } catch (IllegalStateException caught) {
                    caseEightFailure = caught;
                    throw a(caseEightFailure);
                }
            }
            try {
                args[2] = a(495706740 + (char) -1460, 495706740 + (char) -17816, (int) key);
                break thirdArgSet;
            } catch (IllegalStateException caught) {
                caseEightFailure = caught;
            }
            throw a(caseEightFailure);
        }
        RuntimeException error;
        errorChosen: {
            String message;
            try {
                message = String.format(template, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        error = new IllegalStateException(message);
                        break errorChosen;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    public static void m(com.intellij.ide.P.c[] values) {
        Q = values;
    }

    public static com.intellij.ide.P.c[] m() {
        return Q;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the string in the slot derived from the arguments and caches it.
    private static String a(int packedIndex, int salt, int key) {
        int slot = (packedIndex ^ key ^ 0xffffb61b) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 168;
                    break;
                case 1:
                    shift = 149;
                    break;
                case 2:
                    shift = 143;
                    break;
                case 3:
                    shift = 124;
                    break;
                case 4:
                    shift = 95;
                    break;
                case 5:
                    shift = 48;
                    break;
                case 6:
                    shift = 147;
                    break;
                case 7:
                    shift = 204;
                    break;
                case 8:
                    shift = 23;
                    break;
                case 9:
                    shift = 234;
                    break;
                case 10:
                    shift = 219;
                    break;
                case 11:
                    shift = 64;
                    break;
                case 12:
                    shift = 115;
                    break;
                case 13:
                    shift = 41;
                    break;
                case 14:
                    shift = 109;
                    break;
                case 15:
                    shift = 131;
                    break;
                case 16:
                    shift = 8;
                    break;
                case 17:
                    shift = 118;
                    break;
                case 18:
                    shift = 195;
                    break;
                case 19:
                    shift = 192;
                    break;
                case 20:
                    shift = 183;
                    break;
                case 21:
                    shift = 88;
                    break;
                case 22:
                    shift = 114;
                    break;
                case 23:
                    shift = 29;
                    break;
                case 24:
                    shift = 140;
                    break;
                case 25:
                    shift = 100;
                    break;
                case 26:
                    shift = 112;
                    break;
                case 27:
                    shift = 15;
                    break;
                case 28:
                    shift = 229;
                    break;
                case 29:
                    shift = 167;
                    break;
                case 30:
                    shift = 34;
                    break;
                case 31:
                    shift = 172;
                    break;
                case 32:
                    shift = 154;
                    break;
                case 33:
                    shift = 138;
                    break;
                case 34:
                    shift = 231;
                    break;
                case 35:
                    shift = 146;
                    break;
                case 36:
                    shift = 44;
                    break;
                case 37:
                    shift = 187;
                    break;
                case 38:
                    shift = 155;
                    break;
                case 39:
                    shift = 194;
                    break;
                case 40:
                    shift = 236;
                    break;
                case 41:
                    shift = 51;
                    break;
                case 42:
                    shift = 80;
                    break;
                case 43:
                    shift = 66;
                    break;
                case 44:
                    shift = 25;
                    break;
                case 45:
                    shift = 181;
                    break;
                case 46:
                    shift = 201;
                    break;
                case 47:
                    shift = 176;
                    break;
                case 48:
                    shift = 26;
                    break;
                case 49:
                    shift = 243;
                    break;
                case 50:
                    shift = 11;
                    break;
                case 51:
                    shift = 69;
                    break;
                case 52:
                    shift = 38;
                    break;
                case 53:
                    shift = 174;
                    break;
                case 54:
                    shift = 55;
                    break;
                case 55:
                    shift = 160;
                    break;
                case 56:
                    shift = 7;
                    break;
                case 57:
                    shift = 184;
                    break;
                case 58:
                    shift = 141;
                    break;
                case 59:
                    shift = 139;
                    break;
                case 60:
                    shift = 72;
                    break;
                case 61:
                    shift = 228;
                    break;
                case 62:
                    shift = 178;
                    break;
                case 63:
                    shift = 117;
                    break;
                case 64:
                    shift = 193;
                    break;
                case 65:
                    shift = 92;
                    break;
                case 66:
                    shift = 189;
                    break;
                case 67:
                    shift = 170;
                    break;
                case 68:
                    shift = 199;
                    break;
                case 69:
                    shift = 188;
                    break;
                case 70:
                    shift = 134;
                    break;
                case 71:
                    shift = 207;
                    break;
                case 72:
                    shift = 93;
                    break;
                case 73:
                    shift = 27;
                    break;
                case 74:
                    shift = 13;
                    break;
                case 75:
                    shift = 78;
                    break;
                case 76:
                    shift = 240;
                    break;
                case 77:
                    shift = 74;
                    break;
                case 78:
                    shift = 46;
                    break;
                case 79:
                    shift = 20;
                    break;
                case 80:
                    shift = 113;
                    break;
                case 81:
                    shift = 105;
                    break;
                case 82:
                    shift = 75;
                    break;
                case 83:
                    shift = 52;
                    break;
                case 84:
                    shift = 125;
                    break;
                case 85:
                    shift = 84;
                    break;
                case 86:
                    shift = 129;
                    break;
                case 87:
                    shift = 81;
                    break;
                case 88:
                    shift = 94;
                    break;
                case 89:
                    shift = 62;
                    break;
                case 90:
                    shift = 108;
                    break;
                case 91:
                    shift = 128;
                    break;
                case 92:
                    shift = 120;
                    break;
                case 93:
                    shift = 5;
                    break;
                case 94:
                    shift = 65;
                    break;
                case 95:
                    shift = 156;
                    break;
                case 96:
                    shift = 162;
                    break;
                case 97:
                    shift = 116;
                    break;
                case 98:
                    shift = 10;
                    break;
                case 99:
                    shift = 241;
                    break;
                case 100:
                    shift = 126;
                    break;
                case 101:
                    shift = 85;
                    break;
                case 102:
                    shift = 71;
                    break;
                case 103:
                    shift = 217;
                    break;
                case 104:
                    shift = 54;
                    break;
                case 105:
                    shift = 43;
                    break;
                case 106:
                    shift = 197;
                    break;
                case 107:
                    shift = 32;
                    break;
                case 108:
                    shift = 237;
                    break;
                case 109:
                    shift = 203;
                    break;
                case 110:
                    shift = 104;
                    break;
                case 111:
                    shift = 68;
                    break;
                case 112:
                    shift = 148;
                    break;
                case 113:
                    shift = 232;
                    break;
                case 114:
                    shift = 182;
                    break;
                case 115:
                    shift = 60;
                    break;
                case 116:
                    shift = 18;
                    break;
                case 117:
                    shift = 106;
                    break;
                case 118:
                    shift = 185;
                    break;
                case 119:
                    shift = 209;
                    break;
                case 120:
                    shift = 90;
                    break;
                case 121:
                    shift = 161;
                    break;
                case 122:
                    shift = 6;
                    break;
                case 123:
                    shift = 50;
                    break;
                case 124:
                    shift = 238;
                    break;
                case 125:
                    shift = 216;
                    break;
                case 126:
                    shift = 248;
                    break;
                case 127:
                    shift = 196;
                    break;
                case 128:
                    shift = 33;
                    break;
                case 129:
                    shift = 16;
                    break;
                case 130:
                    shift = 137;
                    break;
                case 131:
                    shift = 200;
                    break;
                case 132:
                    shift = 133;
                    break;
                case 133:
                    shift = 28;
                    break;
                case 134:
                    shift = 30;
                    break;
                case 135:
                    shift = 122;
                    break;
                case 136:
                    shift = 206;
                    break;
                case 137:
                    shift = 56;
                    break;
                case 138:
                    shift = 142;
                    break;
                case 139:
                    shift = 79;
                    break;
                case 140:
                    shift = 253;
                    break;
                case 141:
                    shift = 21;
                    break;
                case 142:
                    shift = 249;
                    break;
                case 143:
                    shift = 14;
                    break;
                case 144:
                    shift = 242;
                    break;
                case 145:
                    shift = 12;
                    break;
                case 146:
                    shift = 40;
                    break;
                case 147:
                    shift = 227;
                    break;
                case 148:
                    shift = 47;
                    break;
                case 149:
                    shift = 36;
                    break;
                case 150:
                    shift = 102;
                    break;
                case 151:
                    shift = 103;
                    break;
                case 152:
                    shift = 121;
                    break;
                case 153:
                    shift = 164;
                    break;
                case 154:
                    shift = 97;
                    break;
                case 155:
                    shift = 132;
                    break;
                case 156:
                    shift = 31;
                    break;
                case 157:
                    shift = 99;
                    break;
                case 158:
                    shift = 144;
                    break;
                case 159:
                    shift = 220;
                    break;
                case 160:
                    shift = 35;
                    break;
                case 161:
                    shift = 98;
                    break;
                case 162:
                    shift = 87;
                    break;
                case 163:
                    shift = 19;
                    break;
                case 164:
                    shift = 175;
                    break;
                case 165:
                    shift = 230;
                    break;
                case 166:
                    shift = 63;
                    break;
                case 167:
                    shift = 215;
                    break;
                case 168:
                    shift = 198;
                    break;
                case 169:
                    shift = 119;
                    break;
                case 170:
                    shift = 73;
                    break;
                case 171:
                    shift = 130;
                    break;
                case 172:
                    shift = 247;
                    break;
                case 173:
                    shift = 83;
                    break;
                case 174:
                    shift = 136;
                    break;
                case 175:
                    shift = 225;
                    break;
                case 176:
                    shift = 57;
                    break;
                case 177:
                    shift = 213;
                    break;
                case 178:
                    shift = 123;
                    break;
                case 179:
                    shift = 205;
                    break;
                case 180:
                    shift = 224;
                    break;
                case 181:
                    shift = 171;
                    break;
                case 182:
                    shift = 177;
                    break;
                case 183:
                    shift = 246;
                    break;
                case 184:
                    shift = 163;
                    break;
                case 185:
                    shift = 58;
                    break;
                case 186:
                    shift = 190;
                    break;
                case 187:
                    shift = 45;
                    break;
                case 188:
                    shift = 208;
                    break;
                case 189:
                    shift = 49;
                    break;
                case 190:
                    shift = 191;
                    break;
                case 191:
                    shift = 17;
                    break;
                case 192:
                    shift = 173;
                    break;
                case 193:
                    shift = 202;
                    break;
                case 194:
                    shift = 214;
                    break;
                case 195:
                    shift = 252;
                    break;
                case 196:
                    shift = 151;
                    break;
                case 197:
                    shift = 0;
                    break;
                case 198:
                    shift = 42;
                    break;
                case 199:
                    shift = 244;
                    break;
                case 200:
                    shift = 254;
                    break;
                case 201:
                    shift = 127;
                    break;
                case 202:
                    shift = 250;
                    break;
                case 203:
                    shift = 251;
                    break;
                case 204:
                    shift = 166;
                    break;
                case 205:
                    shift = 135;
                    break;
                case 206:
                    shift = 107;
                    break;
                case 207:
                    shift = 218;
                    break;
                case 208:
                    shift = 76;
                    break;
                case 209:
                    shift = 4;
                    break;
                case 210:
                    shift = 211;
                    break;
                case 211:
                    shift = 39;
                    break;
                case 212:
                    shift = 222;
                    break;
                case 213:
                    shift = 145;
                    break;
                case 214:
                    shift = 24;
                    break;
                case 215:
                    shift = 96;
                    break;
                case 216:
                    shift = 1;
                    break;
                case 217:
                    shift = 59;
                    break;
                case 218:
                    shift = 245;
                    break;
                case 219:
                    shift = 152;
                    break;
                case 220:
                    shift = 186;
                    break;
                case 221:
                    shift = 158;
                    break;
                case 222:
                    shift = 233;
                    break;
                case 223:
                    shift = 210;
                    break;
                case 224:
                    shift = 150;
                    break;
                case 225:
                    shift = 157;
                    break;
                case 226:
                    shift = 221;
                    break;
                case 227:
                    shift = 37;
                    break;
                case 228:
                    shift = 89;
                    break;
                case 229:
                    shift = 82;
                    break;
                case 230:
                    shift = 70;
                    break;
                case 231:
                    shift = 169;
                    break;
                case 232:
                    shift = 153;
                    break;
                case 233:
                    shift = 111;
                    break;
                case 234:
                    shift = 91;
                    break;
                case 235:
                    shift = 165;
                    break;
                case 236:
                    shift = 3;
                    break;
                case 237:
                    shift = 159;
                    break;
                case 238:
                    shift = 67;
                    break;
                case 239:
                    shift = 61;
                    break;
                case 240:
                    shift = 255;
                    break;
                case 241:
                    shift = 226;
                    break;
                case 242:
                    shift = 86;
                    break;
                case 243:
                    shift = 179;
                    break;
                case 244:
                    shift = 9;
                    break;
                case 245:
                    shift = 110;
                    break;
                case 246:
                    shift = 212;
                    break;
                case 247:
                    shift = 77;
                    break;
                case 248:
                    shift = 235;
                    break;
                case 249:
                    shift = 101;
                    break;
                case 250:
                    shift = 223;
                    break;
                case 251:
                    shift = 2;
                    break;
                case 252:
                    shift = 180;
                    break;
                case 253:
                    shift = 22;
                    break;
                case 254:
                    shift = 53;
                    break;
                default:
                    shift = 239;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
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
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
