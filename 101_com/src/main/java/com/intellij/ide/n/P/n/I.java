package com.intellij.ide.n.P.n;

import com.intellij.ide.licensing.ji;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class I extends h {
    @NotNull
    protected final com.intellij.ide.n.a y;
    protected final com.intellij.ide.n.P.nt l;
    private boolean i;
    private static final String[] h;
    private static final String[] j;

    // unpacks the encrypted string table that d() decodes on demand
    static {
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '>';
        int offset = -1;
        decode: while (true) {
            int salt = 70;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int round = -1;
            while (true) {
                int currentRound = round;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = salt;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentRound) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    h = table;
                                    j = new String[14];
                                    break decode;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            salt = 109;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            round = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int key = mask;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int slot = at;
                        int currentKey = key;
                        char ch = target[at];
                        int step;
                        switch (index % 7) {
                            case 0:
                                step = 61;
                                break;
                            case 1:
                                step = 98;
                                break;
                            case 2:
                                step = 28;
                                break;
                            case 3:
                                step = 117;
                                break;
                            case 4:
                                step = 84;
                                break;
                            case 5:
                                step = 55;
                                break;
                            default:
                                step = 73;
                                break;
                        }
                        out[slot] = (char) (ch ^ (currentKey ^ step));
                        index++;
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        key = mask;
                        target = buffer;
                        at = mask;
                    }
                }
            }
        }
    }

    protected I(@NotNull com.intellij.ide.n.a owner, @NotNull com.intellij.ide.n.b env, @NotNull short hi,
            @NotNull com.intellij.ide.n.P.nt host, int mid, short lo, @NotNull com.intellij.ide.n.P.m registry) {
        // the three key parts form one long; each derived key unlocks one reflective lookup
        long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
        long superKey = key ^ 0x546aa630fa4aL;
        long clearKey = key ^ 0x69eef4069534L;
        long setKey = key ^ 0x3af2803aeaebL;
        long combineKey = key ^ 0x3171d7712d06L;
        int combineHigh = (int) (combineKey >>> 48);
        int combineMid = (int) (combineKey << 16 >>> 32);
        int combineLow = (int) (combineKey << 48 >>> 48);
        long listenerKey = key ^ 0x38d112dede41L;
        int listenerHigh = (int) (listenerKey >>> 48);
        int listenerMid = (int) (listenerKey << 16 >>> 32);
        int listenerLow = (int) (listenerKey << 48 >>> 48);
        long mappingKey = key ^ 0x1decb3ecbf07L;
        if (owner == null) {
            s(0);
        }
        if (env == null) {
            s(1);
        }
        if (host == null) {
            s(2);
        }
        if (registry == null) {
            s(3);
        }
        super(superKey, registry);
        try {
            this.y = owner;
            this.l = host;
            Object[] clearArgs = ji.a(ji.c(-8454365145505167162L, key).get(null), null, clearKey);
            Method clearMethod = ji.d(-8444212803993993816L, key);
            try {
                clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearOtherArgs = ji.a(ji.c(-8439934231680092218L, key).get(null), null, clearKey);
            Method clearOtherMethod = ji.d(-8444212803993993816L, key);
            try {
                clearOtherMethod.invoke(this, clearOtherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setArgs = ji.a(ji.c(-8456149973758591574L, key).get(null), null, setKey);
            Method setMethod = ji.d(-8492045089374727162L, key);
            try {
                setMethod.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] combineArgs = ji.a(ji.c(-8442886532259846534L, key).get(null), (short) combineHigh, combineMid,
                    ji.c(-8439934231680092218L, key).get(null), (short) combineLow,
                    ji.c(-8454365145505167162L, key).get(null),
                    (BiFunction<O, O, O>) (previous, next) -> {
                try {
                    long fieldKey = 2148870736551L;
                    String[] flags = ng.n();
                    O chosen;
                    keepPrevious: {
                        IllegalArgumentException failure;
                        try {
                            chosen = next;
                            if (flags == null) {
                                return chosen;
                            }
                            if (chosen == null) {
                                break keepPrevious;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw a(failure);
                            }
                        }
                        try {
                            ji.c(5685917718161369210L, fieldKey).setBoolean(this, true);
                            return next;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw a(failure);
                    }
                    ji.c(5685917718161369210L, fieldKey).setBoolean(this, false);
                    chosen = previous;
                    return chosen;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method combineMethod = ji.d(-8446187390659782081L, key);
            try {
                combineMethod.invoke(this, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenArgs = ji.a((short) listenerHigh, ji.c(-8442886532259846534L, key).get(null),
                    (Consumer<O>) value -> {
                try {
                    long fieldKey = 120013491024694L;
                    long applyKey = fieldKey ^ 0x343180d92e12L;
                    ng state;
                    picked: {
                        fallback: {
                            IllegalArgumentException failure;
                            try {
                                if (value != null) {
                                    return;
                                }
                                if (!ji.c(3997257860826714603L, fieldKey).getBoolean(this)) {
                                    break fallback;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw a(failure);
                                }
                            }
                            try {
                                state = (ng) ji.c(3569756287185400800L, fieldKey).get(null);
                                break picked;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw a(failure);
                        }
                        state = (ng) ji.c(3600919646423993568L, fieldKey).get(null);
                    }
                    Object[] applyArgs = ji.a(state, null, applyKey);
                    Method applyMethod = ji.d(3600202317111903886L, fieldKey);
                    try {
                        applyMethod.invoke(this, applyArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenerMid, (short) listenerLow);
            Method listenMethod = ji.d(-8458706637902181051L, key);
            try {
                listenMethod.invoke(this, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handleArgs = ji.a(mappingKey, ji.c(-8456397378148822765L, key).get(null),
                    ji.c(-8453509546015626265L, key).get(null), (Function<com.intellij.ide.n.b, nm>) this::n);
            Method handleMethod = ji.d(-8446714486230109193L, key);
            try {
                handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setOtherArgs = ji.a(ji.c(-8453447360461886908L, key).get(null), null, setKey);
            Method setOtherMethod = ji.d(-8492045089374727162L, key);
            try {
                setOtherMethod.invoke(this, setOtherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ji.a((short) listenerHigh, ji.c(-8456397378148822765L, key).get(null),
                    (Consumer<nm>) handle -> {
                try {
                    long lambdaKey = 61994958933283L;
                    long emptyKey = lambdaKey ^ 0x2108dcad1e8cL;
                    long valueKey = lambdaKey ^ 0x5da7c3a158cL;
                    long resetKey = lambdaKey ^ 0x326976e42fd8L;
                    String[] flags = ng.n();
                    Object current;
                    present: {
                        IllegalArgumentException failure;
                        try {
                            current = handle;
                            if (flags == null) {
                                break present;
                            }
                            Object[] emptyArgs = ji.a(emptyKey);
                            Method emptyMethod = ji.d(5734737394593190714L, lambdaKey);
                            Object target = current;
                            boolean empty;
                            try {
                                empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (empty) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw a(failure);
                            }
                        }
                        try {
                            Object[] valueArgs = ji.a(valueKey);
                            Method valueMethod = ji.d(5734803402616825538L, lambdaKey);
                            try {
                                current = valueMethod.invoke(handle, valueArgs);
                                break present;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw a(failure);
                    }
                    try {
                        if (current != null) {
                            Object[] resetArgs = ji.a(ji.c(5736560021041999735L, lambdaKey).get(null), null, resetKey);
                            Method resetMethod = ji.d(5698523988287213877L, lambdaKey);
                            try {
                                resetMethod.invoke(this, resetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenerMid, (short) listenerLow);
            Method checkMethod = ji.d(-8458706637902181051L, key);
            try {
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionArgs = ji.a(mappingKey, ji.c(-8350092475628265493L, key).get(null),
                    ji.c(-8453447360461886908L, key).get(null), (Function<com.intellij.n.u.P, Runnable>) item -> {
                try {
                    return item != null ? (() -> {
                        try {
                            long runKey = 15446507629693L;
                            Object[] runArgs = ji.a(runKey ^ 0x1b0463275c82L);
                            Method runMethod = ji.d(-6326778465803040235L, runKey);
                            try {
                                runMethod.invoke(this, runArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    }) : null;
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            });
            Method actionMethod = ji.d(-8446714486230109193L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setEnvArgs = ji.a(ji.c(-8453509546015626265L, key).get(null), env, setKey);
            Method setEnvMethod = ji.d(-8492045089374727162L, key);
            try {
                setEnvMethod.invoke(this, setEnvArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] labelArgs = ji.a(mappingKey, ji.c(-8445249370040857545L, key).get(null),
                    ji.c(-8453509546015626265L, key).get(null), (Function<com.intellij.ide.n.b, String>) entry -> {
                try {
                    long labelKey = 105470364117679L;
                    Object[] describeArgs = ji.a(entry, host, labelKey ^ 0x1aa35dccc68eL);
                    Method describeMethod = ji.d(7989622213311612608L, labelKey);
                    try {
                        return (String) describeMethod.invoke(null, describeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method labelMethod = ji.d(-8446714486230109193L, key);
            try {
                labelMethod.invoke(this, labelArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected final nm<com.intellij.n.u.P> n(@NotNull com.intellij.ide.n.b env) {
        try {
            long key = 82484198312212L;
            long lookupKey = key ^ 0x6372a0fb8c1aL;
            String[] flags = ng.n();
            com.intellij.ide.n.b checked;
            resolved: {
                verified: {
                    IllegalArgumentException failure;
                    try {
                        checked = env;
                        if (flags == null) {
                            break resolved;
                        }
                        if (checked != null) {
                            break verified;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = ji.a(4);
                        Method reportMethod = ji.d(962476769290747575L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break verified;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                checked = env;
            }
            Object[] lookupArgs = ji.a(checked, ji.c(838129924811386341L, key).get(this), lookupKey);
            Method lookupMethod = ji.d(790043708222980133L, key);
            Object found;
            try {
                found = lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ji.a(found);
            Method wrapMethod = ji.d(838371017286199406L, key);
            try {
                return (nm) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public static com.intellij.n.u.P n(@NotNull com.intellij.ide.n.b env, @NotNull com.intellij.ide.n.P.nt host, long seed) {
        try {
            long queryKey = seed ^ 0x715305a581bfL;
            String[] flags = ng.n();
            try {
                if (env == null) {
                    Object[] reportArgs = ji.a(5);
                    Method reportMethod = ji.d(-9133013110111046995L, seed);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object result;
            resolved: {
                verified: {
                    IllegalArgumentException failure;
                    try {
                        result = host;
                        if (flags == null) {
                            break resolved;
                        }
                        if (result != null) {
                            break verified;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = ji.a(6);
                        Method reportMethod = ji.d(-9133013110111046995L, seed);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break verified;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] queryArgs = ji.a(queryKey, env);
                Method queryMethod = ji.d(-8688650826221362873L, seed);
                Object matches;
                try {
                    matches = queryMethod.invoke(host, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sourceArgs = ji.a(matches);
                Method sourceMethod = ji.d(-8676912014038998534L, seed);
                Object source;
                try {
                    source = sourceMethod.invoke(null, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = ji.a((Function<com.intellij.ide.n.d, com.intellij.n.u.P>) descriptor -> {
                    try {
                        long descriptorKey = 5464046741491L;
                        Object[] resultArgs = ji.a(descriptorKey ^ 0x45eb8a4cb84L);
                        Method resultMethod = ji.d(-6459031426842616777L, descriptorKey);
                        try {
                            return (com.intellij.n.u.P) resultMethod.invoke(descriptor, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method mapMethod = ji.d(-8676872070790336002L, seed);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(source, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pickArgs = ji.a(null);
                Method pickMethod = ji.d(-8659107614893216814L, seed);
                try {
                    result = pickMethod.invoke(mapped, pickArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.n.u.P) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected static String n_5(com.intellij.ide.n.b env, @NotNull com.intellij.ide.n.P.nt host, long seed) {
        try {
            String[] flags = ng.n();
            com.intellij.ide.n.P.nt target;
            Object[] args;
            invoke: {
                prepare: {
                    verified: {
                        IllegalArgumentException failure;
                        try {
                            target = host;
                            args = flags;
                            if (seed <= 0L) {
                                break invoke;
                            }
                            if (args == null) {
                                break prepare;
                            }
                            if (target != null) {
                                break verified;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw a(failure);
                            }
                        }
                        try {
                            Object[] reportArgs = ji.a(7);
                            Method reportMethod = ji.d(-6309989692046681214L, seed);
                            try {
                                reportMethod.invoke(null, reportArgs);
                                break verified;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw a(failure);
                    }
                    target = host;
                }
                args = ji.a(env);
            }
            Method describeMethod = ji.d(-5883632718917000340L, seed);
            com.intellij.ide.n.P.nt receiver = target;
            Object[] describeArgs = args;
            try {
                return (String) describeMethod.invoke(receiver, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void q(long seed) {
        try {
            long fetchKey = seed ^ 0x56aa1ad929a4L;
            long storeKey = seed ^ 0x1f032ddb9204L;
            Object target = ji.c(-987428980673713668L, seed).get(null);
            Object[] fetchArgs = ji.a(ji.c(-990660421862698325L, seed).get(null), fetchKey);
            Method fetchMethod = ji.d(-978251722550983250L, seed);
            Object fetched;
            try {
                fetched = fetchMethod.invoke(this, fetchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = ji.a((com.intellij.n.u.P) fetched);
            Method convertMethod = ji.d(-988219115527581307L, seed);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = ji.a(target, converted, storeKey);
            Method storeMethod = ji.d(-952207811774157591L, seed);
            try {
                storeMethod.invoke(this, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = ji.a(ji.c(-990660421862698325L, seed).get(null), null, storeKey);
            Method clearMethod = ji.d(-952207811774157591L, seed);
            try {
                clearMethod.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    boolean s_3(short hi, int mid, short lo) {
        try {
            long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
            long readKey = key ^ 0x4447d1877da7L;
            long partsKey = key ^ 0x6e4f2967ebdL;
            int partHigh = (int) (partsKey >>> 48);
            int partMid = (int) (partsKey << 16 >>> 32);
            int partLow = (int) (partsKey << 48 >>> 48);
            Object[] readArgs = ji.a(ji.c(-6466273207155276021L, key).get(null), readKey);
            Method readMethod = ji.d(-6453764025243070035L, key);
            Object read;
            try {
                read = readMethod.invoke(this, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.n.b current = (com.intellij.ide.n.b) read;
            Object source = ji.c(-6464373725055270899L, key).get(this);
            Object[] expectedArgs = ji.a((short) partHigh, partMid, (short) partLow);
            Method expectedMethod = ji.d(-6442303149161577569L, key);
            com.intellij.ide.n.b expected;
            try {
                expected = (com.intellij.ide.n.b) expectedMethod.invoke(source, expectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return current.equals(expected);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public boolean i(long seed) {
        try {
            long partsKey = seed ^ 0x2818ab52e0a3L;
            int partHigh = (int) (partsKey >>> 48);
            int partMid = (int) (partsKey << 16 >>> 32);
            int partLow = (int) (partsKey << 48 >>> 48);
            String[] flags = ng.n();
            boolean enabled;
            String[] flagsCopy;
            IllegalArgumentException failure;
            checked: {
                same: {
                    IllegalArgumentException pending;
                    try {
                        Object[] sameArgs = ji.a((short) partHigh, partMid, (short) partLow);
                        Method sameMethod = ji.d(5109750363898999419L, seed);
                        try {
                            enabled = (Boolean) sameMethod.invoke(this, sameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        flagsCopy = flags;
                        if (seed < 0L) {
                            break checked;
                        }
                        if (flagsCopy == null) {
                            break same;
                        }
                        if (!enabled) {
                            enabled = false;
                            return enabled;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            throw a(pending);
                        }
                    }
                    try {
                        Object state = ji.c(5109766344447444532L, seed).get(this);
                        Object[] stateArgs = ji.d();
                        Method stateMethod = ji.d(5113937378473478676L, seed);
                        try {
                            enabled = (Boolean) stateMethod.invoke(state, stateArgs);
                            break same;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        pending = caught;
                    }
                    throw a(pending);
                }
                try {
                    flagsCopy = flags;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw a(failure);
                }
            }
            try {
                if (flagsCopy == null) {
                    return enabled;
                }
                if (!enabled) {
                    enabled = false;
                    return enabled;
                }
                return true;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    void n(@NotNull short hi, int mid, short lo, @NotNull com.intellij.ide.n.n.u state) {
        try {
            long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
            long partsKey = key ^ 0x50d7a8955916L;
            int partHigh = (int) (partsKey >>> 48);
            int partMid = (int) (partsKey << 16 >>> 32);
            int partLow = (int) (partsKey << 48 >>> 48);
            long applyKey = key ^ 0x5d394e109f11L;
            String[] flags = ng.n();
            try {
                if (state == null) {
                    Object[] reportArgs = ji.a(8);
                    Method reportMethod = ji.d(-457823778378806711L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            I receiver;
            Object[] args;
            apply: {
                check: {
                    IllegalArgumentException failure;
                    try {
                        receiver = this;
                        args = flags;
                        if (hi < 0) {
                            break apply;
                        }
                        if (args == null) {
                            break check;
                        }
                        Object[] sameArgs = ji.a((short) partHigh, partMid, (short) partLow);
                        Method sameMethod = ji.d(-46159503332684850L, key);
                        I target = receiver;
                        boolean same;
                        try {
                            same = (Boolean) sameMethod.invoke(target, sameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!same) {
                            return;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        receiver = this;
                        break check;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                args = ji.a(ji.c(-53806309602556532L, key).get(null), state, applyKey);
            }
            Method applyMethod = ji.d(-10038334314094084L, key);
            I target = receiver;
            Object[] applyArgs = args;
            try {
                applyMethod.invoke(target, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // reports a null argument; the index tells which parameter of which method was null
    private static void s(int index) {
        long stringKey = 51865067277240L;
        String[] flags = ng.n();
        String format;
        Object[] args;
        firstChosen: {
            IllegalArgumentException eightFailure;
            caseEight: {
                IllegalArgumentException sixFailure;
                sixFailed: {
                    caseSix: {
                        IllegalArgumentException fourFailure;
                        fourFailed: {
                            caseFour: {
                                IllegalArgumentException threeFailure;
                                threeFailed: {
                                    caseThree: {
                                        IllegalArgumentException twoFailure;
                                        twoFailed: {
                                            caseTwo: {
                                                IllegalArgumentException oneFailure;
                                                oneFailed: {
                                                    caseOne: {
                                                        IllegalArgumentException zeroFailure;
                                                        zeroFailed: {
                                                            try {
                                                                format = d(957728490 + (char) -14109,
                                                                        -957728490 + -(char) -334, (int) stringKey);
                                                                args = new Object[3];
                                                                if (flags == null) {
                                                                    break firstChosen;
                                                                }
                                                                switch (index) {
                                                                    case 1:
                                                                        break caseOne;
                                                                    case 2:
                                                                        break caseTwo;
                                                                    case 3:
                                                                        break caseThree;
                                                                    case 4:
                                                                    case 5:
                                                                        break caseFour;
                                                                    case 6:
                                                                    case 7:
                                                                        break caseSix;
                                                                    case 8:
                                                                        break caseEight;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (IllegalArgumentException rethrown) {
                                                                    zeroFailure = rethrown;
                                                                    break zeroFailed;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[0] = d(957728490 + (char) -14110,
                                                                            -957859560 - -(char) -12650, (int) stringKey);
                                                                    if (flags == null) {
                                                                        break caseOne;
                                                                    }
                                                                    break firstChosen;
                                                                } catch (IllegalArgumentException caught) {
                                                                    zeroFailure = caught;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                oneFailure = caught;
                                                                break oneFailed;
                                                            }
                                                        }
                                                        try {
                                                            throw a(zeroFailure);
                                                        } catch (IllegalArgumentException caught) {
                                                            oneFailure = caught;
                                                            break oneFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = d(957728490 + (char) -14107,
                                                                    957728490 + (char) -12540, (int) stringKey);
                                                            if (flags == null) {
                                                                break caseTwo;
                                                            }
                                                            break firstChosen;
                                                        } catch (IllegalArgumentException caught) {
                                                            oneFailure = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        twoFailure = caught;
                                                        break twoFailed;
                                                    }
                                                }
                                                try {
                                                    throw a(oneFailure);
                                                } catch (IllegalArgumentException caught) {
                                                    twoFailure = caught;
                                                    break twoFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = d(957728490 + (char) -14108, -957728490 + -(char) -4034,
                                                            (int) stringKey);
                                                    if (flags == null) {
                                                        break caseThree;
                                                    }
                                                    break firstChosen;
                                                } catch (IllegalArgumentException caught) {
                                                    twoFailure = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                threeFailure = caught;
                                                break threeFailed;
                                            }
                                        }
                                        try {
                                            throw a(twoFailure);
                                        } catch (IllegalArgumentException caught) {
                                            threeFailure = caught;
                                            break threeFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = d(957728490 + (char) -14113, 957728490 + (char) -1957,
                                                    (int) stringKey);
                                            if (flags == null) {
                                                break caseFour;
                                            }
                                            break firstChosen;
                                        } catch (IllegalArgumentException caught) {
                                            threeFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        fourFailure = caught;
                                        break fourFailed;
                                    }
                                }
                                try {
                                    throw a(threeFailure);
                                } catch (IllegalArgumentException caught) {
                                    fourFailure = caught;
                                    break fourFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = d(957728490 + (char) -14114, 957859560 - (char) -8082, (int) stringKey);
                                    if (flags == null) {
                                        break caseSix;
                                    }
                                    break firstChosen;
                                } catch (IllegalArgumentException caught) {
                                    fourFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                sixFailure = caught;
                                break sixFailed;
                            }
                        }
                        try {
                            throw a(fourFailure);
                        } catch (IllegalArgumentException caught) {
                            sixFailure = caught;
                            break sixFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = d(957728490 + (char) -14111, -957728490 + -(char) -8003, (int) stringKey);
                            if (flags == null) {
                                break caseEight;
                            }
                            break firstChosen;
                        } catch (IllegalArgumentException caught) {
                            sixFailure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        eightFailure = caught;
                        throw a(eightFailure);
                    }
                }
                try {
                    throw a(sixFailure);
                } catch (IllegalArgumentException caught) {
                    eightFailure = caught;
                    throw a(eightFailure);
                }
            }
            try {
                args[0] = d(957728490 + (char) -14112, 957728490 + (char) -5420, (int) stringKey);
                break firstChosen;
            } catch (IllegalArgumentException caught) {
                eightFailure = caught;
            }
            throw a(eightFailure);
        }
        secondChosen: {
            IllegalArgumentException eightDetailFailure;
            detailEight: {
                IllegalArgumentException sevenDetailFailure;
                sevenDetailFailed: {
                    detailSeven: {
                        IllegalArgumentException fiveDetailFailure;
                        fiveDetailFailed: {
                            detailFive: {
                                IllegalArgumentException fourDetailFailure;
                                fourDetailFailed: {
                                    detailFour: {
                                        IllegalArgumentException detailFailure;
                                        detailFailed: {
                                            try {
                                                args[1] = d(957728490 + (char) -14117, -957728490 + -(char) -37,
                                                        (int) stringKey);
                                                if (flags == null) {
                                                    break secondChosen;
                                                }
                                                switch (index) {
                                                    case 4:
                                                        break detailFour;
                                                    case 5:
                                                    case 6:
                                                        break detailFive;
                                                    case 7:
                                                        break detailSeven;
                                                    case 8:
                                                        break detailEight;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                try {
                                                    throw a(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                    detailFailure = rethrown;
                                                    break detailFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = d(957728490 + (char) -14118, -957859560 - -(char) -14005,
                                                            (int) stringKey);
                                                    if (flags == null) {
                                                        break detailFour;
                                                    }
                                                    break secondChosen;
                                                } catch (IllegalArgumentException caught) {
                                                    detailFailure = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                fourDetailFailure = caught;
                                                break fourDetailFailed;
                                            }
                                        }
                                        try {
                                            throw a(detailFailure);
                                        } catch (IllegalArgumentException caught) {
                                            fourDetailFailure = caught;
                                            break fourDetailFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = d(957728490 + (char) -14115, 957728490 + (char) -1212,
                                                    (int) stringKey);
                                            if (flags == null) {
                                                break detailFive;
                                            }
                                            break secondChosen;
                                        } catch (IllegalArgumentException caught) {
                                            fourDetailFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        fiveDetailFailure = caught;
                                        break fiveDetailFailed;
                                    }
                                }
                                try {
                                    throw a(fourDetailFailure);
                                } catch (IllegalArgumentException caught) {
                                    fiveDetailFailure = caught;
                                    break fiveDetailFailed;
                                }
                            }
                            try {
                                try {
                                    args[2] = d(957728490 + (char) -14116, 957728490 + (char) -4356, (int) stringKey);
                                    if (flags == null) {
                                        break detailSeven;
                                    }
                                    break secondChosen;
                                } catch (IllegalArgumentException caught) {
                                    fiveDetailFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                sevenDetailFailure = caught;
                                break sevenDetailFailed;
                            }
                        }
                        try {
                            throw a(fiveDetailFailure);
                        } catch (IllegalArgumentException caught) {
                            sevenDetailFailure = caught;
                            break sevenDetailFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = d(957728490 + (char) -14121, -957728490 + -(char) -8713, (int) stringKey);
                            if (flags == null) {
                                break detailEight;
                            }
                            break secondChosen;
                        } catch (IllegalArgumentException caught) {
                            sevenDetailFailure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        eightDetailFailure = caught;
                        throw a(eightDetailFailure);
                    }
                }
                try {
                    throw a(sevenDetailFailure);
                } catch (IllegalArgumentException caught) {
                    eightDetailFailure = caught;
                    throw a(eightDetailFailure);
                }
            }
            try {
                args[2] = d(957728490 + (char) -14122, -957728490 + -(char) -8315, (int) stringKey);
                break secondChosen;
            } catch (IllegalArgumentException caught) {
                eightDetailFailure = caught;
            }
            throw a(eightDetailFailure);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // returns its argument unchanged
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // decodes and caches the table entry selected by id and key
    private static String d(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffc475) & 0xffff;
        if (j[slot] == null) {
            char[] chars = h[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 32;
                    break;
                case 1:
                    offset = 40;
                    break;
                case 2:
                    offset = 42;
                    break;
                case 3:
                    offset = 22;
                    break;
                case 4:
                    offset = 128;
                    break;
                case 5:
                    offset = 213;
                    break;
                case 6:
                    offset = 172;
                    break;
                case 7:
                    offset = 48;
                    break;
                case 8:
                    offset = 249;
                    break;
                case 9:
                    offset = 83;
                    break;
                case 10:
                    offset = 185;
                    break;
                case 11:
                    offset = 75;
                    break;
                case 12:
                    offset = 129;
                    break;
                case 13:
                    offset = 148;
                    break;
                case 14:
                    offset = 67;
                    break;
                case 15:
                    offset = 71;
                    break;
                case 16:
                    offset = 240;
                    break;
                case 17:
                    offset = 134;
                    break;
                case 18:
                    offset = 72;
                    break;
                case 19:
                    offset = 36;
                    break;
                case 20:
                    offset = 3;
                    break;
                case 21:
                    offset = 110;
                    break;
                case 22:
                    offset = 0;
                    break;
                case 23:
                    offset = 230;
                    break;
                case 24:
                    offset = 136;
                    break;
                case 25:
                    offset = 228;
                    break;
                case 26:
                    offset = 49;
                    break;
                case 27:
                    offset = 159;
                    break;
                case 28:
                    offset = 96;
                    break;
                case 29:
                    offset = 135;
                    break;
                case 30:
                    offset = 94;
                    break;
                case 31:
                    offset = 170;
                    break;
                case 32:
                    offset = 78;
                    break;
                case 33:
                    offset = 141;
                    break;
                case 34:
                    offset = 175;
                    break;
                case 35:
                    offset = 57;
                    break;
                case 36:
                    offset = 219;
                    break;
                case 37:
                    offset = 221;
                    break;
                case 38:
                    offset = 166;
                    break;
                case 39:
                    offset = 229;
                    break;
                case 40:
                    offset = 8;
                    break;
                case 41:
                    offset = 87;
                    break;
                case 42:
                    offset = 225;
                    break;
                case 43:
                    offset = 84;
                    break;
                case 44:
                    offset = 142;
                    break;
                case 45:
                    offset = 105;
                    break;
                case 46:
                    offset = 58;
                    break;
                case 47:
                    offset = 239;
                    break;
                case 48:
                    offset = 7;
                    break;
                case 49:
                    offset = 13;
                    break;
                case 50:
                    offset = 222;
                    break;
                case 51:
                    offset = 121;
                    break;
                case 52:
                    offset = 227;
                    break;
                case 53:
                    offset = 202;
                    break;
                case 54:
                    offset = 155;
                    break;
                case 55:
                    offset = 14;
                    break;
                case 56:
                    offset = 24;
                    break;
                case 57:
                    offset = 26;
                    break;
                case 58:
                    offset = 200;
                    break;
                case 59:
                    offset = 97;
                    break;
                case 60:
                    offset = 46;
                    break;
                case 61:
                    offset = 6;
                    break;
                case 62:
                    offset = 76;
                    break;
                case 63:
                    offset = 133;
                    break;
                case 64:
                    offset = 207;
                    break;
                case 65:
                    offset = 51;
                    break;
                case 66:
                    offset = 236;
                    break;
                case 67:
                    offset = 169;
                    break;
                case 68:
                    offset = 118;
                    break;
                case 69:
                    offset = 127;
                    break;
                case 70:
                    offset = 162;
                    break;
                case 71:
                    offset = 131;
                    break;
                case 72:
                    offset = 81;
                    break;
                case 73:
                    offset = 218;
                    break;
                case 74:
                    offset = 235;
                    break;
                case 75:
                    offset = 220;
                    break;
                case 76:
                    offset = 59;
                    break;
                case 77:
                    offset = 184;
                    break;
                case 78:
                    offset = 43;
                    break;
                case 79:
                    offset = 140;
                    break;
                case 80:
                    offset = 106;
                    break;
                case 81:
                    offset = 242;
                    break;
                case 82:
                    offset = 101;
                    break;
                case 83:
                    offset = 45;
                    break;
                case 84:
                    offset = 122;
                    break;
                case 85:
                    offset = 65;
                    break;
                case 86:
                    offset = 197;
                    break;
                case 87:
                    offset = 241;
                    break;
                case 88:
                    offset = 100;
                    break;
                case 89:
                    offset = 27;
                    break;
                case 90:
                    offset = 251;
                    break;
                case 91:
                    offset = 63;
                    break;
                case 92:
                    offset = 143;
                    break;
                case 93:
                    offset = 124;
                    break;
                case 94:
                    offset = 126;
                    break;
                case 95:
                    offset = 47;
                    break;
                case 96:
                    offset = 192;
                    break;
                case 97:
                    offset = 85;
                    break;
                case 98:
                    offset = 99;
                    break;
                case 99:
                    offset = 203;
                    break;
                case 100:
                    offset = 30;
                    break;
                case 101:
                    offset = 77;
                    break;
                case 102:
                    offset = 158;
                    break;
                case 103:
                    offset = 144;
                    break;
                case 104:
                    offset = 89;
                    break;
                case 105:
                    offset = 91;
                    break;
                case 106:
                    offset = 52;
                    break;
                case 107:
                    offset = 16;
                    break;
                case 108:
                    offset = 156;
                    break;
                case 109:
                    offset = 250;
                    break;
                case 110:
                    offset = 39;
                    break;
                case 111:
                    offset = 132;
                    break;
                case 112:
                    offset = 224;
                    break;
                case 113:
                    offset = 198;
                    break;
                case 114:
                    offset = 188;
                    break;
                case 115:
                    offset = 80;
                    break;
                case 116:
                    offset = 205;
                    break;
                case 117:
                    offset = 31;
                    break;
                case 118:
                    offset = 246;
                    break;
                case 119:
                    offset = 64;
                    break;
                case 120:
                    offset = 233;
                    break;
                case 121:
                    offset = 164;
                    break;
                case 122:
                    offset = 182;
                    break;
                case 123:
                    offset = 95;
                    break;
                case 124:
                    offset = 208;
                    break;
                case 125:
                    offset = 152;
                    break;
                case 126:
                    offset = 211;
                    break;
                case 127:
                    offset = 149;
                    break;
                case 128:
                    offset = 254;
                    break;
                case 129:
                    offset = 139;
                    break;
                case 130:
                    offset = 123;
                    break;
                case 131:
                    offset = 9;
                    break;
                case 132:
                    offset = 138;
                    break;
                case 133:
                    offset = 157;
                    break;
                case 134:
                    offset = 189;
                    break;
                case 135:
                    offset = 50;
                    break;
                case 136:
                    offset = 17;
                    break;
                case 137:
                    offset = 245;
                    break;
                case 138:
                    offset = 216;
                    break;
                case 139:
                    offset = 176;
                    break;
                case 140:
                    offset = 56;
                    break;
                case 141:
                    offset = 112;
                    break;
                case 142:
                    offset = 204;
                    break;
                case 143:
                    offset = 2;
                    break;
                case 144:
                    offset = 11;
                    break;
                case 145:
                    offset = 28;
                    break;
                case 146:
                    offset = 54;
                    break;
                case 147:
                    offset = 68;
                    break;
                case 148:
                    offset = 25;
                    break;
                case 149:
                    offset = 223;
                    break;
                case 150:
                    offset = 168;
                    break;
                case 151:
                    offset = 125;
                    break;
                case 152:
                    offset = 88;
                    break;
                case 153:
                    offset = 23;
                    break;
                case 154:
                    offset = 209;
                    break;
                case 155:
                    offset = 238;
                    break;
                case 156:
                    offset = 178;
                    break;
                case 157:
                    offset = 37;
                    break;
                case 158:
                    offset = 231;
                    break;
                case 159:
                    offset = 61;
                    break;
                case 160:
                    offset = 60;
                    break;
                case 161:
                    offset = 194;
                    break;
                case 162:
                    offset = 33;
                    break;
                case 163:
                    offset = 255;
                    break;
                case 164:
                    offset = 232;
                    break;
                case 165:
                    offset = 69;
                    break;
                case 166:
                    offset = 253;
                    break;
                case 167:
                    offset = 108;
                    break;
                case 168:
                    offset = 117;
                    break;
                case 169:
                    offset = 104;
                    break;
                case 170:
                    offset = 174;
                    break;
                case 171:
                    offset = 10;
                    break;
                case 172:
                    offset = 183;
                    break;
                case 173:
                    offset = 150;
                    break;
                case 174:
                    offset = 177;
                    break;
                case 175:
                    offset = 102;
                    break;
                case 176:
                    offset = 98;
                    break;
                case 177:
                    offset = 193;
                    break;
                case 178:
                    offset = 147;
                    break;
                case 179:
                    offset = 113;
                    break;
                case 180:
                    offset = 137;
                    break;
                case 181:
                    offset = 115;
                    break;
                case 182:
                    offset = 41;
                    break;
                case 183:
                    offset = 196;
                    break;
                case 184:
                    offset = 201;
                    break;
                case 185:
                    offset = 151;
                    break;
                case 186:
                    offset = 180;
                    break;
                case 187:
                    offset = 21;
                    break;
                case 188:
                    offset = 66;
                    break;
                case 189:
                    offset = 90;
                    break;
                case 190:
                    offset = 1;
                    break;
                case 191:
                    offset = 120;
                    break;
                case 192:
                    offset = 161;
                    break;
                case 193:
                    offset = 247;
                    break;
                case 194:
                    offset = 55;
                    break;
                case 195:
                    offset = 109;
                    break;
                case 196:
                    offset = 82;
                    break;
                case 197:
                    offset = 173;
                    break;
                case 198:
                    offset = 195;
                    break;
                case 199:
                    offset = 171;
                    break;
                case 200:
                    offset = 160;
                    break;
                case 201:
                    offset = 114;
                    break;
                case 202:
                    offset = 12;
                    break;
                case 203:
                    offset = 19;
                    break;
                case 204:
                    offset = 93;
                    break;
                case 205:
                    offset = 226;
                    break;
                case 206:
                    offset = 20;
                    break;
                case 207:
                    offset = 111;
                    break;
                case 208:
                    offset = 107;
                    break;
                case 209:
                    offset = 167;
                    break;
                case 210:
                    offset = 5;
                    break;
                case 211:
                    offset = 244;
                    break;
                case 212:
                    offset = 73;
                    break;
                case 213:
                    offset = 119;
                    break;
                case 214:
                    offset = 214;
                    break;
                case 215:
                    offset = 179;
                    break;
                case 216:
                    offset = 243;
                    break;
                case 217:
                    offset = 237;
                    break;
                case 218:
                    offset = 217;
                    break;
                case 219:
                    offset = 44;
                    break;
                case 220:
                    offset = 206;
                    break;
                case 221:
                    offset = 79;
                    break;
                case 222:
                    offset = 38;
                    break;
                case 223:
                    offset = 199;
                    break;
                case 224:
                    offset = 252;
                    break;
                case 225:
                    offset = 165;
                    break;
                case 226:
                    offset = 212;
                    break;
                case 227:
                    offset = 187;
                    break;
                case 228:
                    offset = 86;
                    break;
                case 229:
                    offset = 34;
                    break;
                case 230:
                    offset = 190;
                    break;
                case 231:
                    offset = 29;
                    break;
                case 232:
                    offset = 92;
                    break;
                case 233:
                    offset = 4;
                    break;
                case 234:
                    offset = 191;
                    break;
                case 235:
                    offset = 130;
                    break;
                case 236:
                    offset = 186;
                    break;
                case 237:
                    offset = 35;
                    break;
                case 238:
                    offset = 74;
                    break;
                case 239:
                    offset = 154;
                    break;
                case 240:
                    offset = 215;
                    break;
                case 241:
                    offset = 153;
                    break;
                case 242:
                    offset = 181;
                    break;
                case 243:
                    offset = 163;
                    break;
                case 244:
                    offset = 248;
                    break;
                case 245:
                    offset = 210;
                    break;
                case 246:
                    offset = 103;
                    break;
                case 247:
                    offset = 116;
                    break;
                case 248:
                    offset = 62;
                    break;
                case 249:
                    offset = 53;
                    break;
                case 250:
                    offset = 145;
                    break;
                case 251:
                    offset = 146;
                    break;
                case 252:
                    offset = 15;
                    break;
                case 253:
                    offset = 234;
                    break;
                case 254:
                    offset = 18;
                    break;
                default:
                    offset = 70;
                    break;
            }
            int shift = offset;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            j[slot] = new String(chars).intern();
        }
        return j[slot];
    }

    // lets checked exceptions pass through methods that do not declare them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
