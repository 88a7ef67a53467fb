package com.intellij.ide.P.d;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class Pr extends Pu {
    private final com.intellij.ide.P.H D;
    private final com.intellij.ide.P.Y g;
    private final com.intellij.ide.P.V Q;
    private final BiConsumer<? super Project, Boolean> Z;
    private final BiConsumer<? super Project, ? super LicensingFacade> H;
    private final Future<? extends Project> M;
    private final com.intellij.ide.P.R h;
    private final String U;
    private final File c;
    private final Collection<com.intellij.ide.P.u.z> K;
    private final String w;
    private volatile boolean x;
    private static final String[] j;
    private static final String[] k;

    // Fills the encoded string table j and prepares the cache k used by c()
    static {
        String[] decoded = new String[13];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0015';
        int position = -1;
        table: while (true) {
            int seed = 49;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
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
                        int saltCopy = salt;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String text = new String(buffer).intern();
                            int end = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[index++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    j = decoded;
                                    k = new String[13];
                                    break table;
                                default:
                                    decoded[index++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue table;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 114;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = salt;
                    char[] target = buffer;
                    int cursor = pos;
                    while (true) {
                        char[] out = target;
                        int slot = cursor;
                        int xorKey = mask;
                        char ch = target[cursor];
                        int shift;
                        switch (pos % 7) {
                            case 0:
                                shift = 32;
                                break;
                            case 1:
                                shift = 55;
                                break;
                            case 2:
                                shift = 39;
                                break;
                            case 3:
                                shift = 22;
                                break;
                            case 4:
                                shift = 65;
                                break;
                            case 5:
                                shift = 88;
                                break;
                            default:
                                shift = 95;
                                break;
                        }
                        out[slot] = (char) (ch ^ (xorKey ^ shift));
                        pos++;
                        if (salt != 0) {
                            pending = 1;
                            break;
                        }
                        mask = salt;
                        target = buffer;
                        cursor = salt;
                    }
                }
            }
        }
    }

    public Pr(com.intellij.ide.P.R context, int option, String productCode, Collection collection, int keyHigh, String userName, short keyMid, Future projectFuture,
            @NotNull BiConsumer stateListener, BiConsumer facadeListener, int keyLow, @NotNull File licenseFile) {
        // The three key parts form one 48-bit key from which the derived keys are computed
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long superKey = key ^ 0x1ced5b1fb5b4L;
        long storeKey = key ^ 0x744fee388978L;
        long handlerKey = key ^ 0x3c2914142491L;
        int handlerHigh = (int) (handlerKey >>> 32);
        int handlerMid = (int) (handlerKey << 32 >>> 48);
        int handlerLow = (int) (handlerKey << 48 >>> 48);
        long nameKey = key ^ 0x7579c5190b20L;
        int nameHigh = (int) (nameKey >>> 32);
        int nameMid = (int) (nameKey << 32 >>> 48);
        int nameLow = (int) (nameKey << 48 >>> 48);
        long requestKey = key ^ 0x7bfe64f9d7d4L;
        long viewKey = key ^ 0x4134200dc709L;
        int viewHigh = (int) (viewKey >>> 32);
        int viewMid = (int) (viewKey << 32 >>> 48);
        int viewLow = (int) (viewKey << 48 >>> 48);
        if (licenseFile == null) {
            u(0);
        }
        super(new y(() -> null), superKey);
        try {
            ii.c(6264900167318094179L, key).setBoolean(this, true);
            this.h = context;
            this.w = userName;
            Object[] wrapArgs = ii.a(collection);
            Method wrapMethod = ii.d(6264828335794687368L, key);
            Collection wrapped;
            try {
                wrapped = (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = wrapped;
            M = projectFuture;
            U = productCode;
            this.c = licenseFile;
            g = new uL(context, productCode, storeKey, option);
            D = new com.intellij.ide.P.H(handlerHigh, context, (short) handlerMid, handlerLow);
            Object[] nameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
            Method nameMethod = ii.d(6265213729197530300L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Q = new com.intellij.ide.P.S.M(viewHigh, (short) viewMid, viewLow, new com.intellij.ide.P.u.C(requestKey, name));
            Z = stateListener;
            H = facadeListener;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected boolean Y(long key) {
        try {
            return ii.c(4247859922959117665L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public com.intellij.ide.P.V S_3(long key) {
        try {
            return (com.intellij.ide.P.V) ii.c(7802710140080669532L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.P.H S_4(long key) {
        try {
            try {
                com.intellij.ide.P.H result = (com.intellij.ide.P.H) ii.c(-8232934818638035608L, key).get(this);
                if (key > 0L && result == null) {
                    Object[] reportArgs = ii.a(1);
                    Method reportMethod = ii.d(-8235728083169338854L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String S_6(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] formatArgs = ii.a(c(-1866174660 - -(char) -15117, -1866174660 - -(char) -15782, (int) key),
                    key ^ 0x7eeb0fa5e8c0L,
                    new Object[]{(String) ii.c(-4346290532672541118L, key).get(this)
                    + c(-1866174660 - -(char) -15118, -1866174660 - -(char) -12889, (int) key)});
            Method formatMethod = ii.d(-4346479882411194936L, key);
            try {
                return (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.P.Y S_8(long key) {
        try {
            try {
                com.intellij.ide.P.Y result = (com.intellij.ide.P.Y) ii.c(-4038318113317848363L, key).get(this);
                if (key > 0L && result == null) {
                    Object[] reportArgs = ii.a(2);
                    Method reportMethod = ii.d(-4035600501879156656L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final boolean a(long key) {
        return false;
    }

    @Override
    public void S(@NotNull com.intellij.ide.P.I callback, long key) {
        try {
            long callbackKey = key ^ 0x6f7201051a9aL;
            long entriesKey = key ^ 0x111127c367e7L;
            long collectKey = key ^ 0x5ce846bcd92dL;
            long readyKey = key ^ 0x2efa47d82bfaL;
            long timeoutKey = key ^ 0x17a6e0044081L;
            long scheduleKey = key ^ 0x4771ecfa4ae8L;
            long resultKey = key ^ 0x4830434c364fL;
            long dispatchKey = key ^ 0x670ecdf43f1aL;
            int[] flags = Pu.S_20();
            Throwable failure;
            // When the callback call fails, the remaining steps still run before the failure is rethrown
            callFailed: {
                com.intellij.ide.P.I target;
                checked: {
                    nullChecked: {
                        IllegalArgumentException problem;
                        try {
                            target = callback;
                            if (flags == null) {
                                break checked;
                            }
                            try {
                                if (target == null) {
                                    Object[] reportArgs = ii.a(3);
                                    Method reportMethod = ii.d(-2964275214032780942L, key);
                                    try {
                                        reportMethod.invoke(null, reportArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                }
                                break nullChecked;
                            } catch (IllegalArgumentException caught) {
                                problem = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw b(caught);
                            } catch (IllegalArgumentException rethrown) {
                                problem = rethrown;
                            }
                        }
                        throw b(problem);
                    }
                    try {
                        target = callback;
                    } catch (Throwable caught) {
                        failure = caught;
                        break callFailed;
                    }
                }
                try {
                    Object[] callArgs = ii.a(callbackKey);
                    Method callMethod = ii.d(-2964337747692008228L, key);
                    com.intellij.ide.P.I receiver = target;
                    try {
                        callMethod.invoke(receiver, callArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable caught) {
                    failure = caught;
                    break callFailed;
                }
                Object[] entriesArgs = ii.a(entriesKey, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 46696447217367L;
                        Object[] sourceArgs = ii.a(ii.c(1107571000171998169L, lambdaKey).get(this), lambdaKey ^ 0x2f2806420d8aL);
                        Method sourceMethod = ii.d(1107044286547324401L, lambdaKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException sourceError) {
                            throw sourceError.getTargetException();
                        }
                        Object[] mapArgs = ii.a(source, (Function<com.intellij.ide.P.u.z, Sc>) entry -> {
                            try {
                                long entryKey = 77521114824518L;
                                return new Sc(this, entryKey ^ 0x69e17c7d8770L, entry,
                                        new com.intellij.ide.P.u.l(entry, (String) ii.c(-86469287909832663L, entryKey).get(this),
                                        entryKey ^ 0x50753081f7eaL, (File) ii.c(-86485135694131517L, entryKey).get(this)));
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                        Method mapMethod = ii.d(1107160374640001700L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException mapError) {
                            throw mapError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method entriesMethod = ii.d(-2964092311973831736L, key);
                try {
                    entriesMethod.invoke(this, entriesArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
                Object[] collectArgs = ii.a(true, collectKey, null);
                Method collectMethod = ii.d(-2964194307248181908L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
                Object current;
                InvocationTargetException resultError;
                resolved: {
                    sessionChosen: {
                        IllegalArgumentException problem;
                        failedCheck: {
                            notReady: {
                                IllegalArgumentException checkProblem;
                                try {
                                    ii.c(-2964422294196721600L, key).setBoolean(this, true);
                                    current = collection;
                                    if (key < 0L) {
                                        break resolved;
                                    }
                                    if (flags == null) {
                                        break sessionChosen;
                                    }
                                    try {
                                        Object[] conditionArgs = ii.d();
                                        Method conditionMethod = ii.d(-2963478630312985184L, key);
                                        Object subject = current;
                                        boolean condition;
                                        try {
                                            condition = (Boolean) conditionMethod.invoke(subject, conditionArgs);
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                        }
                                        if (condition) {
                                            try {
                                                Object[] readyArgs = ii.a(readyKey, ii.c(-2963944739750071145L, key).get(null));
                                                Method readyMethod = ii.d(-2964054111349893870L, key);
                                                try {
                                                    readyMethod.invoke(this, readyArgs);
                                                } catch (InvocationTargetException invocationError) {
                                                    throw invocationError.getTargetException();
                                                }
                                                if (flags != null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                problem = caught;
                                                break failedCheck;
                                            }
                                        }
                                        break notReady;
                                    } catch (IllegalArgumentException caught) {
                                        checkProblem = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw b(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        checkProblem = rethrown;
                                    }
                                }
                                try {
                                    throw b(checkProblem);
                                } catch (IllegalArgumentException caught) {
                                    problem = caught;
                                    break failedCheck;
                                }
                            }
                            try {
                                Object scheduler = ii.c(-2964984869242696759L, key).get(this);
                                Object[] timeoutArgs = ii.a(timeoutKey);
                                Method timeoutMethod = ii.d(-2965015090478761176L, key);
                                long timeout;
                                try {
                                    timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                Object[] scheduleArgs = ii.a(Math.min(Math.max(5000L, timeout), 900000L), scheduleKey, this);
                                Method scheduleMethod = ii.d(-2964844712590905590L, key);
                                try {
                                    scheduleMethod.invoke(scheduler, scheduleArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                Object[] sequenceArgs = ii.d();
                                Method sequenceMethod = ii.d(-2964464911517147657L, key);
                                Object sequence;
                                try {
                                    sequence = sequenceMethod.invoke(collection, sequenceArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                Object[] firstArgs = ii.d();
                                Method firstMethod = ii.d(-3011453893632699618L, key);
                                try {
                                    current = (Object) firstMethod.invoke(sequence, firstArgs);
                                    break sessionChosen;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                problem = caught;
                            }
                        }
                        throw b(problem);
                    }
                    Sc session = (Sc) current;
                    Object[] resultArgs = ii.a(resultKey);
                    Method resultMethod = ii.d(-2964878353126365456L, key);
                    try {
                        current = resultMethod.invoke(session, resultArgs);
                    } catch (InvocationTargetException invocationError) {
                        resultError = invocationError;
                        throw resultError.getTargetException();
                    }
                }
                com.intellij.ide.P.R result;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    result = (com.intellij.ide.P.R) current;
                } catch (InvocationTargetException invocationError) {
                    resultError = invocationError;
                    throw resultError.getTargetException();
                }
                Object[] dispatchArgs = ii.a(ii.c(-2963511512489275267L, key).get(this), dispatchKey,
                        (com.intellij.ide.P.S.O) application -> {
                    try {
                        long lambdaKey = 97614695152672L;
                        long packedKey = lambdaKey ^ 0x4b9b9304b2dbL;
                        Object[] applyArgs = ii.a(application, result, null, (int) (packedKey >>> 32), (short) (int) (packedKey << 32 >>> 48),
                                (int) (packedKey << 48 >>> 48));
                        Method applyMethod = ii.d(-4780050023107538807L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException applyError) {
                            throw applyError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method dispatchMethod = ii.d(-2964639198170061293L, key);
                try {
                    dispatchMethod.invoke(null, dispatchArgs);
                    return;
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
            }
            Object[] entriesArgs = ii.a(entriesKey, (Iterable<Object>) () -> {
                try {
                    long lambdaKey = 46696447217367L;
                    Object[] sourceArgs = ii.a(ii.c(1107571000171998169L, lambdaKey).get(this), lambdaKey ^ 0x2f2806420d8aL);
                    Method sourceMethod = ii.d(1107044286547324401L, lambdaKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException sourceError) {
                        throw sourceError.getTargetException();
                    }
                    Object[] mapArgs = ii.a(source, (Function<com.intellij.ide.P.u.z, Sc>) entry -> {
                        try {
                            long entryKey = 77521114824518L;
                            return new Sc(this, entryKey ^ 0x69e17c7d8770L, entry,
                                    new com.intellij.ide.P.u.l(entry, (String) ii.c(-86469287909832663L, entryKey).get(this),
                                    entryKey ^ 0x50753081f7eaL, (File) ii.c(-86485135694131517L, entryKey).get(this)));
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method mapMethod = ii.d(1107160374640001700L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException mapError) {
                        throw mapError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method entriesMethod = ii.d(-2964092311973831736L, key);
            try {
                entriesMethod.invoke(this, entriesArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] collectArgs = ii.a(true, collectKey, null);
            Method collectMethod = ii.d(-2964194307248181908L, key);
            Collection collection;
            try {
                collection = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            finished: {
                Object current;
                InvocationTargetException resultError;
                resolvedAfter: {
                    sessionAfter: {
                        IllegalArgumentException problem;
                        notReadyAfter: {
                            IllegalArgumentException checkProblem;
                            checkFailedAfter: {
                                try {
                                    ii.c(-2964422294196721600L, key).setBoolean(this, true);
                                    current = collection;
                                    if (key <= 0L) {
                                        break resolvedAfter;
                                    }
                                    if (flags == null) {
                                        break sessionAfter;
                                    }
                                    Object[] conditionArgs = ii.d();
                                    Method conditionMethod = ii.d(-2963478630312985184L, key);
                                    Object subject = current;
                                    boolean condition;
                                    try {
                                        condition = (Boolean) conditionMethod.invoke(subject, conditionArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    if (!condition) {
                                        break notReadyAfter;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw b(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        checkProblem = rethrown;
                                        break checkFailedAfter;
                                    }
                                }
                                try {
                                    try {
                                        Object[] readyArgs = ii.a(readyKey, ii.c(-2963944739750071145L, key).get(null));
                                        Method readyMethod = ii.d(-2964054111349893870L, key);
                                        try {
                                            readyMethod.invoke(this, readyArgs);
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                        }
                                        if (flags == null) {
                                            break notReadyAfter;
                                        }
                                        break finished;
                                    } catch (IllegalArgumentException caught) {
                                        checkProblem = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    problem = caught;
                                    throw b(problem);
                                }
                            }
                            try {
                                throw b(checkProblem);
                            } catch (IllegalArgumentException caught) {
                                problem = caught;
                                throw b(problem);
                            }
                        }
                        try {
                            Object scheduler = ii.c(-2964984869242696759L, key).get(this);
                            Object[] timeoutArgs = ii.a(timeoutKey);
                            Method timeoutMethod = ii.d(-2965015090478761176L, key);
                            long timeout;
                            try {
                                timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            Object[] scheduleArgs = ii.a(Math.min(Math.max(5000L, timeout), 900000L), scheduleKey, this);
                            Method scheduleMethod = ii.d(-2964844712590905590L, key);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            Object[] sequenceArgs = ii.d();
                            Method sequenceMethod = ii.d(-2964464911517147657L, key);
                            Object sequence;
                            try {
                                sequence = sequenceMethod.invoke(collection, sequenceArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            Object[] firstArgs = ii.d();
                            Method firstMethod = ii.d(-3011453893632699618L, key);
                            try {
                                current = (Object) firstMethod.invoke(sequence, firstArgs);
                                break sessionAfter;
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            problem = caught;
                        }
                        throw b(problem);
                    }
                    Sc session = (Sc) current;
                    Object[] resultArgs = ii.a(resultKey);
                    Method resultMethod = ii.d(-2964878353126365456L, key);
                    try {
                        current = resultMethod.invoke(session, resultArgs);
                    } catch (InvocationTargetException invocationError) {
                        resultError = invocationError;
                        throw resultError.getTargetException();
                    }
                }
                com.intellij.ide.P.R result;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    result = (com.intellij.ide.P.R) current;
                } catch (InvocationTargetException invocationError) {
                    resultError = invocationError;
                    throw resultError.getTargetException();
                }
                Object[] dispatchArgs = ii.a(ii.c(-2963511512489275267L, key).get(this), dispatchKey,
                        (com.intellij.ide.P.S.O) application -> {
                    try {
                        long lambdaKey = 97614695152672L;
                        long packedKey = lambdaKey ^ 0x4b9b9304b2dbL;
                        Object[] applyArgs = ii.a(application, result, null, (int) (packedKey >>> 32), (short) (int) (packedKey << 32 >>> 48),
                                (int) (packedKey << 48 >>> 48));
                        Method applyMethod = ii.d(-4780050023107538807L, lambdaKey);
                        try {
                            applyMethod.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException applyError) {
                            throw applyError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method dispatchMethod = ii.d(-2964639198170061293L, key);
                try {
                    dispatchMethod.invoke(null, dispatchArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final void d_3(long key) {
        try {
            Object[] stateArgs = ii.a(key ^ 0x724a9ac4c327L, false);
            Method stateMethod = ii.d(-5359547529550178073L, key);
            try {
                stateMethod.invoke(this, stateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final void P_4(long key) {
        try {
            Object[] stateArgs = ii.a(key ^ 0x1209add6ae1L, true);
            Method stateMethod = ii.d(2042800799487062305L, key);
            try {
                stateMethod.invoke(this, stateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void S(long key, boolean enabled) {
        int[] flags = Pu.S_20();
        try {
            Object future = ii.c(8552363770435629074L, key).get(this);
            Object[] getArgs = ii.a(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ii.d(8552447355476524833L, key);
            Object value;
            try {
                value = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            Project checkedProject;
            try {
                checkedProject = project;
                if (flags != null) {
                    if (checkedProject == null) {
                        return;
                    }
                    checkedProject = project;
                }
            } catch (Throwable e) {
                throw b(e);
            }
            if (!checkedProject.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application checkedApplication;
                try {
                    checkedApplication = application;
                    if (key < 0L) {
                        return;
                    }
                    if (flags != null) {
                        if (checkedApplication == null) {
                            return;
                        }
                        checkedApplication = application;
                    }
                } catch (Throwable e) {
                    throw b(e);
                }
                Object[] invokeArgs = ii.a((Runnable) () -> {
                    try {
                        long lambdaKey = 23732164712016L;
                        try {
                            if (!project.isDisposed()) {
                                Object listener = ii.c(6329534590420748706L, lambdaKey).get(this);
                                Object[] acceptArgs = ii.a(project, Boolean.valueOf(enabled));
                                Method acceptMethod = ii.d(6329433858310005082L, lambdaKey);
                                try {
                                    acceptMethod.invoke(listener, acceptArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException caught) {
                            throw b(caught);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, ModalityState.nonModal());
                Method invokeMethod = ii.d(8527836356051891590L, key);
                Application receiver = checkedApplication;
                try {
                    invokeMethod.invoke(receiver, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred S_10(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0x63289e2167dL;
            int[] flags = Pu.S_20();
            Deferred deferred = super.S_10(superKey);
            int[] flagsCopy = flags;
            IllegalArgumentException problem;
            IllegalArgumentException finalProblem;
            failed: {
                unchanged: {
                    boolean condition;
                    evaluated: {
                        IllegalArgumentException checkProblem;
                        try {
                            Object state = ii.c(-8029856300614838734L, key).get(this);
                            Object[] firstArgs = ii.d();
                            Method firstMethod = ii.d(-8028125247058852898L, key);
                            try {
                                condition = (Boolean) firstMethod.invoke(state, firstArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            if (flagsCopy == null) {
                                break evaluated;
                            }
                            if (!condition) {
                                break unchanged;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw b(caught);
                            } catch (IllegalArgumentException rethrown) {
                                checkProblem = rethrown;
                                throw b(checkProblem);
                            }
                        }
                        try {
                            Object state = ii.c(-8029856300614838734L, key).get(this);
                            Object[] secondArgs = ii.d();
                            Method secondMethod = ii.d(-8028050727107945307L, key);
                            try {
                                condition = (Boolean) secondMethod.invoke(state, secondArgs);
                                break evaluated;
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            checkProblem = caught;
                        }
                        throw b(checkProblem);
                    }
                    try {
                        if (condition) {
                            break unchanged;
                        }
                    } catch (IllegalArgumentException caught) {
                        problem = caught;
                        break failed;
                    }
                    try {
                        Object[] mapArgs = ii.a(mapKey, GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                            try {
                                long lambdaKey = 15931605759292L;
                                int[] lambdaFlags = Pu.S_20();
                                Object passed;
                                facadeHandled: {
                                    try {
                                        passed = value;
                                        if (lambdaFlags == null) {
                                            return passed;
                                        }
                                        if (!(passed instanceof LicensingFacade)) {
                                            break facadeHandled;
                                        }
                                    } catch (Throwable caught) {
                                        throw b(caught);
                                    }
                                    try {
                                        Object projectSource = ii.c(-5423145165428575713L, lambdaKey).get(this);
                                        Object[] projectArgs = ii.d();
                                        Method projectMethod = ii.d(-5423021592679263249L, lambdaKey);
                                        Object projectValue;
                                        try {
                                            projectValue = projectMethod.invoke(projectSource, projectArgs);
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] invokeArgs = ii.a((Runnable) () -> {
                                            try {
                                                long innerKey = 18886677051327L;
                                                Object listener = ii.c(3907401894173994312L, innerKey).get(this);
                                                Object[] acceptArgs = ii.a(project, (LicensingFacade) value);
                                                Method acceptMethod = ii.d(3907345706313547957L, innerKey);
                                                try {
                                                    acceptMethod.invoke(listener, acceptArgs);
                                                    return;
                                                } catch (InvocationTargetException acceptError) {
                                                    throw acceptError.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow$(thrown);
                                            }
                                        }, ModalityState.any());
                                        Method invokeMethod = ii.d(-5452185390614136949L, lambdaKey);
                                        try {
                                            invokeMethod.invoke(application, invokeArgs);
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                        }
                                    } catch (Throwable ignored) {}
                                }
                                passed = value;
                                return passed;
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                        Method mapMethod = ii.d(-8028006755275907299L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        if (key >= 0L && mapped == null) {
                            Object[] reportArgs = ii.a(5);
                            Method reportMethod = ii.d(-8028930069966321859L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException caught) {
                        throw b(caught);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException caught) {
                        problem = caught;
                        break failed;
                    }
                    Object[] reportArgs = ii.a(4);
                    Method reportMethod = ii.d(-8028930069966321859L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                        return deferred;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    finalProblem = caught;
                    throw b(finalProblem);
                }
            }
            try {
                throw b(problem);
            } catch (IllegalArgumentException caught) {
                finalProblem = caught;
            }
            throw b(finalProblem);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected void C(long key) {
        try {
            long releaseKey = key ^ 0x359ec2d0472cL;
            long superKey = key ^ 0L;
            try {
                ii.c(-642278159867879292L, key).setBoolean(this, false);
                Object[] releaseArgs = ii.a(releaseKey, ii.c(-641716985311280634L, key).get(this));
                Method releaseMethod = ii.d(-641687041463130239L, key);
                try {
                    releaseMethod.invoke(null, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.C(superKey);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds the message for the given check and throws it as an IllegalArgumentException or IllegalStateException
    private static void u(int kind) {
        try {
            long key = 129567363608397L;
            int[] flags = Pu.S_20();
            String pattern;
            patternChosen: {
                try {
                    switch (kind) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            pattern = c(-1085128530 + -(char) -6301, 1085128530 + (char) -14022, (int) key);
                            break patternChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw b(caught);
                }
                pattern = c(-1085128530 + -(char) -6300, 1085128530 + (char) -700, (int) key);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException problem;
                try {
                    size = kind;
                    if (flags == null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw b(caught);
                    } catch (IllegalArgumentException rethrown) {
                        problem = rethrown;
                        throw b(problem);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException caught) {
                    problem = caught;
                }
                throw b(problem);
            }
            Object[] formatArgs;
            firstDone: {
                IllegalArgumentException problem;
                firstCaseThree: {
                    IllegalArgumentException pendingProblem;
                    firstError: {
                        firstShared: {
                            IllegalArgumentException checkProblem;
                            firstCheckError: {
                                try {
                                    formatArgs = new Object[size];
                                    if (flags == null) {
                                        break firstDone;
                                    }
                                    switch (kind) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstShared;
                                        case 3:
                                            break firstCaseThree;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw b(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        checkProblem = rethrown;
                                        break firstCheckError;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = c(-1085128530 + -(char) -6303, -1085128530 + -(char) -10259, (int) key);
                                        if (flags == null) {
                                            break firstShared;
                                        }
                                        break firstDone;
                                    } catch (IllegalArgumentException caught) {
                                        checkProblem = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    pendingProblem = caught;
                                    break firstError;
                                }
                            }
                            try {
                                throw b(checkProblem);
                            } catch (IllegalArgumentException caught) {
                                pendingProblem = caught;
                                break firstError;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = c(-1085128530 + -(char) -6302, -1085128530 + -(char) -1462, (int) key);
                                if (flags == null) {
                                    break firstCaseThree;
                                }
                                break firstDone;
                            } catch (IllegalArgumentException caught) {
                                pendingProblem = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            problem = caught;
                            throw b(problem);
                        }
                    }
                    try {
                        throw b(pendingProblem);
                    } catch (IllegalArgumentException caught) {
                        problem = caught;
                        throw b(problem);
                    }
                }
                try {
                    formatArgs[0] = c(-1085128530 + -(char) -6305, -1085128530 + -(char) -6639, (int) key);
                    break firstDone;
                } catch (IllegalArgumentException caught) {
                    problem = caught;
                }
                throw b(problem);
            }
            secondDone: {
                IllegalArgumentException problem;
                secondCaseFour: {
                    IllegalArgumentException pendingProblem;
                    secondError: {
                        secondCaseTwo: {
                            IllegalArgumentException checkProblem;
                            secondCheckError: {
                                try {
                                    switch (kind) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondCaseTwo;
                                        case 4:
                                        case 5:
                                            break secondCaseFour;
                                        default:
                                            formatArgs[1] = c(-1085128530 + -(char) -6304, 1085128530 + (char) -1140, (int) key);
                                            if (flags == null) {
                                                break;
                                            }
                                            break secondDone;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw b(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        checkProblem = rethrown;
                                        break secondCheckError;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[1] = c(-1085128530 + -(char) -6291, -1085259600 - -(char) -7743, (int) key);
                                        if (flags == null) {
                                            break secondCaseTwo;
                                        }
                                        break secondDone;
                                    } catch (IllegalArgumentException caught) {
                                        checkProblem = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    pendingProblem = caught;
                                    break secondError;
                                }
                            }
                            try {
                                throw b(checkProblem);
                            } catch (IllegalArgumentException caught) {
                                pendingProblem = caught;
                                break secondError;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = c(-1085128530 + -(char) -6290, 1085259600 - (char) -1633, (int) key);
                                if (flags == null) {
                                    break secondCaseFour;
                                }
                                break secondDone;
                            } catch (IllegalArgumentException caught) {
                                pendingProblem = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            problem = caught;
                            throw b(problem);
                        }
                    }
                    try {
                        throw b(pendingProblem);
                    } catch (IllegalArgumentException caught) {
                        problem = caught;
                        throw b(problem);
                    }
                }
                try {
                    formatArgs[1] = c(-1085128530 + -(char) -6293, 1085259600 - (char) -5938, (int) key);
                    break secondDone;
                } catch (IllegalArgumentException caught) {
                    problem = caught;
                }
                throw b(problem);
            }
            thirdDone: {
                IllegalArgumentException problem;
                thirdCaseThree: {
                    IllegalArgumentException pendingProblem;
                    thirdError: {
                        try {
                            switch (kind) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdCaseThree;
                                default:
                                    formatArgs[2] = c(-1085128530 + -(char) -6292, -1085128530 + -(char) -661, (int) key);
                                    if (flags == null) {
                                        break;
                                    }
                                    break thirdDone;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw b(caught);
                            } catch (IllegalArgumentException rethrown) {
                                pendingProblem = rethrown;
                                break thirdError;
                            }
                        }
                        try {
                            try {
                                if (flags == null) {
                                    break thirdCaseThree;
                                }
                                break thirdDone;
                            } catch (IllegalArgumentException caught) {
                                pendingProblem = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            problem = caught;
                            throw b(problem);
                        }
                    }
                    try {
                        throw b(pendingProblem);
                    } catch (IllegalArgumentException caught) {
                        problem = caught;
                        throw b(problem);
                    }
                }
                try {
                    formatArgs[2] = c(-1085128530 + -(char) -6295, 1085259600 - (char) -4679, (int) key);
                    break thirdDone;
                } catch (IllegalArgumentException caught) {
                    problem = caught;
                }
                throw b(problem);
            }
            RuntimeException failure;
            failureChosen: {
                String message;
                try {
                    message = String.format(pattern, formatArgs);
                    switch (kind) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            failure = new IllegalArgumentException(message);
                            break failureChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw b(caught);
                }
                failure = new IllegalStateException(message);
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Returns the throwable unchanged
    private static Throwable b(Throwable e) {
        return e;
    }

    // Decodes the table entry selected by the arguments and caches it in k
    private static String c(int first, int second, int seed) {
        int slot = (first ^ seed ^ 0xfffff604) & 0xffff;
        if (k[slot] == null) {
            char[] chars = j[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 128;
                    break;
                case 1:
                    base = 82;
                    break;
                case 2:
                    base = 169;
                    break;
                case 3:
                    base = 18;
                    break;
                case 4:
                    base = 119;
                    break;
                case 5:
                    base = 7;
                    break;
                case 6:
                    base = 11;
                    break;
                case 7:
                    base = 141;
                    break;
                case 8:
                    base = 89;
                    break;
                case 9:
                    base = 156;
                    break;
                case 10:
                    base = 232;
                    break;
                case 11:
                    base = 32;
                    break;
                case 12:
                    base = 180;
                    break;
                case 13:
                    base = 15;
                    break;
                case 14:
                    base = 167;
                    break;
                case 15:
                    base = 134;
                    break;
                case 16:
                    base = 60;
                    break;
                case 17:
                    base = 123;
                    break;
                case 18:
                    base = 181;
                    break;
                case 19:
                    base = 81;
                    break;
                case 20:
                    base = 101;
                    break;
                case 21:
                    base = 226;
                    break;
                case 22:
                    base = 235;
                    break;
                case 23:
                    base = 16;
                    break;
                case 24:
                    base = 210;
                    break;
                case 25:
                    base = 187;
                    break;
                case 26:
                    base = 173;
                    break;
                case 27:
                    base = 90;
                    break;
                case 28:
                    base = 245;
                    break;
                case 29:
                    base = 166;
                    break;
                case 30:
                    base = 239;
                    break;
                case 31:
                    base = 182;
                    break;
                case 32:
                    base = 5;
                    break;
                case 33:
                    base = 207;
                    break;
                case 34:
                    base = 133;
                    break;
                case 35:
                    base = 157;
                    break;
                case 36:
                    base = 249;
                    break;
                case 37:
                    base = 21;
                    break;
                case 38:
                    base = 215;
                    break;
                case 39:
                    base = 50;
                    break;
                case 40:
                    base = 200;
                    break;
                case 41:
                    base = 43;
                    break;
                case 42:
                    base = 74;
                    break;
                case 43:
                    base = 184;
                    break;
                case 44:
                    base = 250;
                    break;
                case 45:
                    base = 125;
                    break;
                case 46:
                    base = 208;
                    break;
                case 47:
                    base = 9;
                    break;
                case 48:
                    base = 53;
                    break;
                case 49:
                    base = 39;
                    break;
                case 50:
                    base = 152;
                    break;
                case 51:
                    base = 216;
                    break;
                case 52:
                    base = 168;
                    break;
                case 53:
                    base = 121;
                    break;
                case 54:
                    base = 24;
                    break;
                case 55:
                    base = 223;
                    break;
                case 56:
                    base = 4;
                    break;
                case 57:
                    base = 130;
                    break;
                case 58:
                    base = 140;
                    break;
                case 59:
                    base = 246;
                    break;
                case 60:
                    base = 212;
                    break;
                case 61:
                    base = 188;
                    break;
                case 62:
                    base = 247;
                    break;
                case 63:
                    base = 231;
                    break;
                case 64:
                    base = 224;
                    break;
                case 65:
                    base = 237;
                    break;
                case 66:
                    base = 196;
                    break;
                case 67:
                    base = 109;
                    break;
                case 68:
                    base = 144;
                    break;
                case 69:
                    base = 234;
                    break;
                case 70:
                    base = 148;
                    break;
                case 71:
                    base = 84;
                    break;
                case 72:
                    base = 233;
                    break;
                case 73:
                    base = 205;
                    break;
                case 74:
                    base = 163;
                    break;
                case 75:
                    base = 69;
                    break;
                case 76:
                    base = 160;
                    break;
                case 77:
                    base = 100;
                    break;
                case 78:
                    base = 145;
                    break;
                case 79:
                    base = 126;
                    break;
                case 80:
                    base = 255;
                    break;
                case 81:
                    base = 78;
                    break;
                case 82:
                    base = 27;
                    break;
                case 83:
                    base = 64;
                    break;
                case 84:
                    base = 80;
                    break;
                case 85:
                    base = 61;
                    break;
                case 86:
                    base = 10;
                    break;
                case 87:
                    base = 88;
                    break;
                case 88:
                    base = 70;
                    break;
                case 89:
                    base = 132;
                    break;
                case 90:
                    base = 23;
                    break;
                case 91:
                    base = 241;
                    break;
                case 92:
                    base = 221;
                    break;
                case 93:
                    base = 136;
                    break;
                case 94:
                    base = 153;
                    break;
                case 95:
                    base = 87;
                    break;
                case 96:
                    base = 49;
                    break;
                case 97:
                    base = 202;
                    break;
                case 98:
                    base = 68;
                    break;
                case 99:
                    base = 48;
                    break;
                case 100:
                    base = 217;
                    break;
                case 101:
                    base = 192;
                    break;
                case 102:
                    base = 146;
                    break;
                case 103:
                    base = 2;
                    break;
                case 104:
                    base = 13;
                    break;
                case 105:
                    base = 57;
                    break;
                case 106:
                    base = 248;
                    break;
                case 107:
                    base = 54;
                    break;
                case 108:
                    base = 199;
                    break;
                case 109:
                    base = 95;
                    break;
                case 110:
                    base = 25;
                    break;
                case 111:
                    base = 108;
                    break;
                case 112:
                    base = 229;
                    break;
                case 113:
                    base = 198;
                    break;
                case 114:
                    base = 99;
                    break;
                case 115:
                    base = 117;
                    break;
                case 116:
                    base = 115;
                    break;
                case 117:
                    base = 116;
                    break;
                case 118:
                    base = 102;
                    break;
                case 119:
                    base = 22;
                    break;
                case 120:
                    base = 251;
                    break;
                case 121:
                    base = 230;
                    break;
                case 122:
                    base = 178;
                    break;
                case 123:
                    base = 86;
                    break;
                case 124:
                    base = 161;
                    break;
                case 125:
                    base = 227;
                    break;
                case 126:
                    base = 164;
                    break;
                case 127:
                    base = 154;
                    break;
                case 128:
                    base = 35;
                    break;
                case 129:
                    base = 228;
                    break;
                case 130:
                    base = 158;
                    break;
                case 131:
                    base = 206;
                    break;
                case 132:
                    base = 201;
                    break;
                case 133:
                    base = 176;
                    break;
                case 134:
                    base = 92;
                    break;
                case 135:
                    base = 111;
                    break;
                case 136:
                    base = 222;
                    break;
                case 137:
                    base = 240;
                    break;
                case 138:
                    base = 191;
                    break;
                case 139:
                    base = 127;
                    break;
                case 140:
                    base = 252;
                    break;
                case 141:
                    base = 20;
                    break;
                case 142:
                    base = 38;
                    break;
                case 143:
                    base = 137;
                    break;
                case 144:
                    base = 124;
                    break;
                case 145:
                    base = 209;
                    break;
                case 146:
                    base = 79;
                    break;
                case 147:
                    base = 26;
                    break;
                case 148:
                    base = 238;
                    break;
                case 149:
                    base = 6;
                    break;
                case 150:
                    base = 204;
                    break;
                case 151:
                    base = 17;
                    break;
                case 152:
                    base = 197;
                    break;
                case 153:
                    base = 63;
                    break;
                case 154:
                    base = 85;
                    break;
                case 155:
                    base = 253;
                    break;
                case 156:
                    base = 122;
                    break;
                case 157:
                    base = 143;
                    break;
                case 158:
                    base = 41;
                    break;
                case 159:
                    base = 195;
                    break;
                case 160:
                    base = 52;
                    break;
                case 161:
                    base = 120;
                    break;
                case 162:
                    base = 44;
                    break;
                case 163:
                    base = 225;
                    break;
                case 164:
                    base = 183;
                    break;
                case 165:
                    base = 179;
                    break;
                case 166:
                    base = 114;
                    break;
                case 167:
                    base = 94;
                    break;
                case 168:
                    base = 203;
                    break;
                case 169:
                    base = 171;
                    break;
                case 170:
                    base = 150;
                    break;
                case 171:
                    base = 129;
                    break;
                case 172:
                    base = 73;
                    break;
                case 173:
                    base = 37;
                    break;
                case 174:
                    base = 236;
                    break;
                case 175:
                    base = 211;
                    break;
                case 176:
                    base = 185;
                    break;
                case 177:
                    base = 51;
                    break;
                case 178:
                    base = 107;
                    break;
                case 179:
                    base = 96;
                    break;
                case 180:
                    base = 93;
                    break;
                case 181:
                    base = 36;
                    break;
                case 182:
                    base = 67;
                    break;
                case 183:
                    base = 58;
                    break;
                case 184:
                    base = 59;
                    break;
                case 185:
                    base = 33;
                    break;
                case 186:
                    base = 220;
                    break;
                case 187:
                    base = 242;
                    break;
                case 188:
                    base = 0;
                    break;
                case 189:
                    base = 149;
                    break;
                case 190:
                    base = 14;
                    break;
                case 191:
                    base = 165;
                    break;
                case 192:
                    base = 113;
                    break;
                case 193:
                    base = 155;
                    break;
                case 194:
                    base = 62;
                    break;
                case 195:
                    base = 105;
                    break;
                case 196:
                    base = 138;
                    break;
                case 197:
                    base = 71;
                    break;
                case 198:
                    base = 34;
                    break;
                case 199:
                    base = 42;
                    break;
                case 200:
                    base = 219;
                    break;
                case 201:
                    base = 194;
                    break;
                case 202:
                    base = 106;
                    break;
                case 203:
                    base = 47;
                    break;
                case 204:
                    base = 243;
                    break;
                case 205:
                    base = 12;
                    break;
                case 206:
                    base = 159;
                    break;
                case 207:
                    base = 104;
                    break;
                case 208:
                    base = 45;
                    break;
                case 209:
                    base = 135;
                    break;
                case 210:
                    base = 162;
                    break;
                case 211:
                    base = 214;
                    break;
                case 212:
                    base = 110;
                    break;
                case 213:
                    base = 30;
                    break;
                case 214:
                    base = 213;
                    break;
                case 215:
                    base = 103;
                    break;
                case 216:
                    base = 112;
                    break;
                case 217:
                    base = 244;
                    break;
                case 218:
                    base = 193;
                    break;
                case 219:
                    base = 76;
                    break;
                case 220:
                    base = 66;
                    break;
                case 221:
                    base = 172;
                    break;
                case 222:
                    base = 147;
                    break;
                case 223:
                    base = 83;
                    break;
                case 224:
                    base = 75;
                    break;
                case 225:
                    base = 72;
                    break;
                case 226:
                    base = 31;
                    break;
                case 227:
                    base = 151;
                    break;
                case 228:
                    base = 174;
                    break;
                case 229:
                    base = 139;
                    break;
                case 230:
                    base = 175;
                    break;
                case 231:
                    base = 190;
                    break;
                case 232:
                    base = 186;
                    break;
                case 233:
                    base = 91;
                    break;
                case 234:
                    base = 65;
                    break;
                case 235:
                    base = 254;
                    break;
                case 236:
                    base = 19;
                    break;
                case 237:
                    base = 98;
                    break;
                case 238:
                    base = 8;
                    break;
                case 239:
                    base = 1;
                    break;
                case 240:
                    base = 77;
                    break;
                case 241:
                    base = 177;
                    break;
                case 242:
                    base = 29;
                    break;
                case 243:
                    base = 55;
                    break;
                case 244:
                    base = 142;
                    break;
                case 245:
                    base = 218;
                    break;
                case 246:
                    base = 46;
                    break;
                case 247:
                    base = 3;
                    break;
                case 248:
                    base = 97;
                    break;
                case 249:
                    base = 28;
                    break;
                case 250:
                    base = 40;
                    break;
                case 251:
                    base = 189;
                    break;
                case 252:
                    base = 118;
                    break;
                case 253:
                    base = 56;
                    break;
                case 254:
                    base = 170;
                    break;
                default:
                    base = 131;
                    break;
            }
            int offset = base;
            int mixed;
            int evenKey = ((mixed = second ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int at = index;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            k[slot] = new String(chars).intern();
        }
        return k[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
