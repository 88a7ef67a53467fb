package com.intellij.ide.x.j;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class x8 extends xT {
    private static final String U;
    private final com.intellij.ide.x.W Y;
    private final BiConsumer<? super Project, Boolean> P;
    private final BiConsumer<? super Project, ? super LicensingFacade> C;
    private final Future<? extends Project> W;
    private final com.intellij.ide.x.H p;
    private final Date c;
    private final int H;
    private final String R;
    private final Collection<com.intellij.ide.x.O.V> b;
    private final String v;
    private final String X;
    private volatile boolean a;
    @NotNull
    private File T;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the encrypted string table.
    static {
        try {
            long seed = 63486840476075L;
            long seedKey = seed ^ 0x6ad1bda3f771L;
            String[] decoded = new String[11];
            int count = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            char chunkLength = '\u001a';
            int position = -1;
            decodeLoop: while (true) {
                int mask = 100;
                position++;
                String chunk = source.substring(position, position + chunkLength);
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int maskCopy = mask;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int savedLimit = limit;
                            char[] savedBuffer = buffer;
                            int savedMask = maskCopy;
                            limit = savedLimit;
                            if (savedLimit <= index) {
                                String value = new String(buffer).intern();
                                int limitSnapshot = limit;
                                switch (currentMode) {
                                    case 0:
                                        {
                                            decoded[count++] = value;
                                            if ((position += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(position);
                                                break;
                                            }
                                            encryptedStrings = decoded;
                                            decryptedStrings = new String[11];
                                            Object instance = com.jetbrains.codeWithMe.model.k.c(1223607740453828331L, seed)
                                                    .get(null);
                                            Object[] args = com.jetbrains.codeWithMe.model.k.a(seedKey);
                                            Method method = com.jetbrains.codeWithMe.model.k.d(1199090120042662843L, seed);
                                            String suffix;
                                            try {
                                                suffix = (String) method.invoke(instance, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            U = decrypt(-1366142610 - -(char) -15076, 1366142610 - (char) -1852, (int) seed)
                                                    + suffix + "";
                                            break decodeLoop;
                                        }
                                    default:
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(position);
                                            continue decodeLoop;
                                        }
                                        source = "";
                                        sourceLength = "".length();
                                        chunkLength = '\u0006';
                                        position = -1;
                                        break;
                                }
                                mask = 46;
                                position++;
                                chunk = source.substring(position, position + chunkLength);
                                mode = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int keyByte = maskCopy;
                        char[] target = buffer;
                        int slot = index;
                        while (true) {
                            char[] targetRef = target;
                            int slotRef = slot;
                            int keyRef = keyByte;
                            char original = target[slot];
                            int rotation;
                            switch (index % 7) {
                                case 0:
                                    rotation = 14;
                                    break;
                                case 1:
                                    rotation = 125;
                                    break;
                                case 2:
                                    rotation = 68;
                                    break;
                                case 3:
                                    rotation = 78;
                                    break;
                                case 4:
                                    rotation = 114;
                                    break;
                                case 5:
                                    rotation = 30;
                                    break;
                                default:
                                    rotation = 10;
                                    break;
                            }
                            targetRef[slotRef] = (char) (original ^ (keyRef ^ rotation));
                            index++;
                            if (maskCopy != 0) {
                                pending = 1;
                                break;
                            }
                            keyByte = maskCopy;
                            target = buffer;
                            slot = maskCopy;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public x8(com.intellij.ide.x.H context, Date date, int number, String name, String text, byte keyHigh,
            Collection items, U owner, long keyLow, String value, Future projectFuture,
            @NotNull BiConsumer projectCallback, BiConsumer licensingCallback, @NotNull File file) {
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        long superKey = key ^ 0xe129e68dbb1L;
        long nameKey = key ^ 0x4fba5df059f0L;
        long entryKey = key ^ 0x79608756c21dL;
        long wrapperKey = key ^ 0x6c7141f5a33aL;
        ThinClientLineBreakpointType[] guard = wv.w();
        super(new wN(name, context), owner, superKey);
        try {
            com.jetbrains.codeWithMe.model.k.c(-2249662924511351333L, key).setBoolean(this, true);
            this.p = context;
            Date effectiveDate = date;
            if (guard == null) {
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            c = effectiveDate;
            H = number;
            R = name;
            X = text;
            v = value;
            Object[] args = com.jetbrains.codeWithMe.model.k.a(items);
            Method method = com.jetbrains.codeWithMe.model.k.d(-2261019867171739216L, key);
            Collection snapshot;
            try {
                snapshot = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b = snapshot;
            W = projectFuture;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.k.d(-2268531931669590652L, key);
            String label;
            try {
                label = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Y = new com.intellij.ide.x.w.wl(new com.intellij.ide.x.O.w(entryKey, label), wrapperKey);
            P = projectCallback;
            C = licensingCallback;
            com.jetbrains.codeWithMe.model.k.c(-2250569464267865809L, key).set(this, file);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean Z(long key) {
        try {
            return com.jetbrains.codeWithMe.model.k.c(-1740138948061926715L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.x.W w_4(byte keyHigh, long keyLow) {
        try {
            return (com.intellij.ide.x.W) com.jetbrains.codeWithMe.model.k.c(8491231938061319199L,
                    (long) keyHigh << 56 | keyLow << 8 >>> 8).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected com.intellij.ide.x.v x_5(long key) {
        try {
            long packedKey = key ^ 0x1a826ca72af2L;
            return new xb(this,
                    (com.intellij.ide.x.H) com.jetbrains.codeWithMe.model.k.c(-4365348873553293267L, key).get(this),
                    (byte) (int) (packedKey >>> 56), com.jetbrains.codeWithMe.model.k.c(-4365122756333304161L, key).getInt(this),
                    packedKey << 8 >>> 8,
                    String.valueOf(com.jetbrains.codeWithMe.model.k.c(-4365122756333304161L, key).getInt(this)),
                    (String) com.jetbrains.codeWithMe.model.k.c(-4361782379421890099L, key).get(this), this,
                    (File) com.jetbrains.codeWithMe.model.k.c(-4361947698870410596L, key).get(this));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    protected com.intellij.ide.x.w.v w(com.intellij.ide.x.H host, com.intellij.ide.x.b target, @Nullable byte keyHigh,
            @Nullable String text, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            return new xM(key ^ 0x27490f0acd52L, this,
                    (String) com.jetbrains.codeWithMe.model.k.c(2165820582120727614L, key).get(this), host, target, text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void w(@NotNull com.intellij.ide.x.b target, long key) {
        try {
            long createKey = key ^ 0x62f74d3d2c5fL;
            long wrapperKey = key ^ 0x448fca85bf0cL;
            long entryKey = key ^ 0x308fdb851dcL;
            long checkKey = key ^ 0x533b8d11667cL;
            int checkHigh = (int) (checkKey >>> 56);
            long checkLow = checkKey << 8 >>> 8;
            long listKey = key ^ 0x296636f37c82L;
            long stateKey = key ^ 0x77cf0ac53eafL;
            long sessionKey = key ^ 0x4e49a219420dL;
            int sessionHigh = (int) (sessionKey >>> 56);
            long sessionLow = sessionKey << 8 >>> 8;
            long recordKey = key ^ 0x191df221066L;
            int recordHigh = (int) (recordKey >>> 56);
            long recordLow = recordKey << 8 >>> 8;
            long statusKey = key ^ 0x1190da48448cL;
            long notifyKey = key ^ 0x287cc68bf007L;
            long dispatchKey = key ^ 0x6eb8d3870e54L;
            int dispatchHigh = (int) (dispatchKey >>> 56);
            long dispatchLow = dispatchKey << 8 >>> 8;
            long scheduleKey = key ^ 0x5d41471a88abL;
            int scheduleHigh = (int) (scheduleKey >>> 56);
            long scheduleLow = scheduleKey << 8 >>> 8;
            ThinClientLineBreakpointType[] guard = wv.w();
            Object[] args = com.jetbrains.codeWithMe.model.k.a(createKey);
            Method method = com.jetbrains.codeWithMe.model.k.d(5124765523471117622L, key);
            com.intellij.ide.x.v created;
            try {
                created = (com.intellij.ide.x.v) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            V wrapper = new V(wrapperKey, this, created);
            com.jetbrains.codeWithMe.model.k.c(5124112721809067027L, key).set(this, wrapper);
            Object instance = com.jetbrains.codeWithMe.model.k.c(5137321101995471839L, key).get(this);
            Object[] argList = com.jetbrains.codeWithMe.model.k.c();
            Method lookup = com.jetbrains.codeWithMe.model.k.d(5122021063820341212L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) lookup.invoke(instance, argList);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] params = com.jetbrains.codeWithMe.model.k.c();
                Method accessor = com.jetbrains.codeWithMe.model.k.d(5118933502170123810L, key);
                boolean present;
                try {
                    present = (Boolean) accessor.invoke(iterator, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (present) {
                    Object[] values = com.jetbrains.codeWithMe.model.k.c();
                    Method handler = com.jetbrains.codeWithMe.model.k.d(5119183679037447975L, key);
                    Object element;
                    try {
                        element = handler.invoke(iterator, values);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.x.O.V entry = (com.intellij.ide.x.O.V) element;
                    try {
                        Object holder = com.jetbrains.codeWithMe.model.k.c(5121853427668438884L, key).get(this);
                        Object[] inputs = com.jetbrains.codeWithMe.model.k.a(new z(this, entry, entryKey,
                                (String) com.jetbrains.codeWithMe.model.k.c(5136594393551113714L, key).get(this),
                                (File) com.jetbrains.codeWithMe.model.k.c(5136409003691058851L, key).get(this)));
                        Method invoker = com.jetbrains.codeWithMe.model.k.d(5116336714351183315L, key);
                        try {
                            invoker.invoke(holder, inputs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ThinClientLineBreakpointType[] guardCopy = guard;
                        if (key >= 0L) {
                            if (guardCopy != null) {
                                break;
                            }
                            guardCopy = guard;
                        }
                        if (guardCopy == null) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    if (key < 0L) {
                        break;
                    }
                }
                try {
                    Object[] values = com.jetbrains.codeWithMe.model.k.c();
                    Method handler = com.jetbrains.codeWithMe.model.k.d(5121865158440891272L, key);
                    try {
                        handler.invoke(target, values);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    Object[] values = com.jetbrains.codeWithMe.model.k.c();
                    Method handler = com.jetbrains.codeWithMe.model.k.d(5122081573621834665L, key);
                    Object element;
                    try {
                        element = handler.invoke(null, values);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] inputs = com.jetbrains.codeWithMe.model.k.a(element, (byte) checkHigh, checkLow);
                    Method invoker = com.jetbrains.codeWithMe.model.k.d(5136816310916721780L, key);
                    wx state;
                    try {
                        state = (wx) invoker.invoke(this, inputs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    wx status = state;
                    Object[] operands = com.jetbrains.codeWithMe.model.k.a(true, null, listKey);
                    Method action = com.jetbrains.codeWithMe.model.k.d(5122567457396293919L, key);
                    Collection items;
                    try {
                        items = (Collection) action.invoke(this, operands);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Collection snapshot = items;
                    com.jetbrains.codeWithMe.model.k.c(5119108093181491135L, key).setBoolean(this, true);
                    Object holder = com.jetbrains.codeWithMe.model.k.c(5124112721809067027L, key).get(this);
                    Object[] payload = com.jetbrains.codeWithMe.model.k.a(stateKey);
                    Method getter = com.jetbrains.codeWithMe.model.k.d(5130289893737016658L, key);
                    com.intellij.w.j.F token;
                    try {
                        token = (com.intellij.w.j.F) getter.invoke(holder, payload);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    IllegalArgumentException failure;
                    IllegalArgumentException fault;
                    fail: {
                        wx current;
                        Object[] callArgs;
                        prepare: {
                            check: {
                                record: {
                                    IllegalArgumentException problem;
                                    try {
                                        current = status;
                                        callArgs = guard;
                                        if (key <= 0L) {
                                            break prepare;
                                        }
                                        if (callArgs != null) {
                                            break check;
                                        }
                                        if (current != (wx) com.jetbrains.codeWithMe.model.k.c(5135593498226283366L, key)
                                                .get(null) || token == null) {
                                            break record;
                                        }
                                    } catch (IllegalArgumentException issue) {
                                        try {
                                            throw passThrough(issue);
                                        } catch (IllegalArgumentException cause) {
                                            try {
                                                throw passThrough(cause);
                                            } catch (IllegalArgumentException root) {
                                                problem = root;
                                                throw passThrough(problem);
                                            }
                                        }
                                    }
                                    try {
                                        Object owner = com.jetbrains.codeWithMe.model.k.c(5122314231719029415L, key)
                                                .get(this);
                                        Object source = com.jetbrains.codeWithMe.model.k.c(5124112721809067027L, key)
                                                .get(this);
                                        Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a((byte) sessionHigh, sessionLow);
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5131949680158395157L, key);
                                        Object session;
                                        try {
                                            session = call.invoke(source, extraArgs);
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                        Object[] dispatchArgs = com.jetbrains.codeWithMe.model.k.a(session, (byte) recordHigh,
                                                recordLow, token, new Date());
                                        Method dispatcher = com.jetbrains.codeWithMe.model.k.d(5136917852456484420L, key);
                                        try {
                                            dispatcher.invoke(owner, dispatchArgs);
                                            break record;
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                    } catch (IllegalArgumentException issue) {
                                        problem = issue;
                                    }
                                    throw passThrough(problem);
                                }
                                current = status;
                            }
                            try {
                                callArgs = com.jetbrains.codeWithMe.model.k.a(statusKey);
                            } catch (IllegalArgumentException problem) {
                                failure = problem;
                                break fail;
                            }
                        }
                        done: {
                            IllegalArgumentException problem;
                            skip: {
                                boolean allowed;
                                evaluate: {
                                    try {
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5133924766436745639L, key);
                                        wx checked = current;
                                        Object[] extraArgs = callArgs;
                                        try {
                                            allowed = (Boolean) call.invoke(checked, extraArgs);
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                        if (guard != null) {
                                            break evaluate;
                                        }
                                        if (!allowed) {
                                            break skip;
                                        }
                                    } catch (IllegalArgumentException issue) {
                                        failure = issue;
                                        break fail;
                                    }
                                    try {
                                        Object[] extraArgs = com.jetbrains.codeWithMe.model.k.c();
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5122786076579083274L, key);
                                        try {
                                            allowed = (Boolean) call.invoke(snapshot, extraArgs);
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                    } catch (IllegalArgumentException issue) {
                                        fault = issue;
                                        throw passThrough(fault);
                                    }
                                }
                                try {
                                    if (allowed) {
                                        Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5122718400557229134L,
                                                key).get(null), notifyKey);
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5136448202810978533L, key);
                                        try {
                                            call.invoke(this, extraArgs);
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                        Object[] dispatchArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5137210138237828762L,
                                                key).get(this), (byte) dispatchHigh, (com.intellij.ide.x.w.wW) application -> {
                                            try {
                                                long base = 106231776224897L;
                                                long gateKey = base ^ 0x62659ba6974fL;
                                                int gateHigh = (int) (gateKey >>> 56);
                                                long gateLow = gateKey << 8 >>> 8;
                                                long settingsKey = base ^ 0x10b1c837b79bL;
                                                long optionKey = base ^ 0x391613f069bfL;
                                                long releaseKey = base ^ 0x3522704afd41L;
                                                ThinClientLineBreakpointType[] lambdaGuard = wv.w();
                                                x8 self;
                                                exit: {
                                                    finish: {
                                                        try {
                                                            IllegalArgumentException trouble;
                                                            report: {
                                                                IllegalArgumentException defect;
                                                                escalate: {
                                                                    IllegalArgumentException glitch;
                                                                    handled: {
                                                                        IllegalArgumentException slip;
                                                                        try {
                                                                            self = this;
                                                                            if (lambdaGuard != null) {
                                                                                break exit;
                                                                            }
                                                                            try {
                                                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) gateHigh,
                                                                                        gateLow);
                                                                                Method step = com.jetbrains.codeWithMe.model.k.d(2857921263392932166L,
                                                                                        base);
                                                                                x8 receiver = self;
                                                                                boolean matched;
                                                                                try {
                                                                                    matched = (Boolean) step.invoke(receiver,
                                                                                            stepArgs);
                                                                                } catch (InvocationTargetException lapse) {
                                                                                    throw lapse.getTargetException();
                                                                                }
                                                                                if (matched) {
                                                                                    try {
                                                                                        self = this;
                                                                                        if (lambdaGuard == null) {
                                                                                            try {
                                                                                                Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(settingsKey);
                                                                                                Method probe = com.jetbrains.codeWithMe.model.k.d(2857970625973352086L,
                                                                                                        base);
                                                                                                x8 origin = self;
                                                                                                Object result;
                                                                                                try {
                                                                                                result = probe.invoke(origin, stateArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                Object[] checkArgs = com.jetbrains.codeWithMe.model.k.a(optionKey);
                                                                                                Method test = com.jetbrains.codeWithMe.model.k.d(2857645426685029289L,
                                                                                                        base);
                                                                                                boolean enabled;
                                                                                                try {
                                                                                                enabled = (Boolean) test.invoke(result,
                                                                                                        checkArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                try {
                                                                                                if (enabled
                                                                                                        && (Boolean) ConsentOptions.getInstance()
                                                                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                        .getSecond()) {
                                                                                                Object[] runArgs = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> {
                                                                                                try {
                                                                                                long flagKey = 7245376116725L;
                                                                                                Object[] flagArgs = com.jetbrains.codeWithMe.model.k.a(flagKey
                                                                                                        ^ 0x5e8f3380d4fdL, true);
                                                                                                Method toggle = com.jetbrains.codeWithMe.model.k.d(-2980235545804821737L,
                                                                                                        flagKey);
                                                                                                try {
                                                                                                toggle.invoke(this, flagArgs);
                                                                                                return;
                                                                                                } catch (InvocationTargetException snag) {
                                                                                                throw snag.getTargetException();
                                                                                                }
                                                                                                } catch (Throwable thrown) {
                                                                                                throw sneakyThrow(thrown);
                                                                                                }
                                                                                                }, ModalityState.nonModal());
                                                                                                Method resolver = com.jetbrains.codeWithMe.model.k.d(2852767137700859223L,
                                                                                                        base);
                                                                                                try {
                                                                                                resolver.invoke(application, runArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                }
                                                                                                break finish;
                                                                                                } catch (IllegalArgumentException lapse) {
                                                                                                trouble = lapse;
                                                                                                break report;
                                                                                                }
                                                                                            } catch (IllegalArgumentException lapse) {
                                                                                                defect = lapse;
                                                                                                break escalate;
                                                                                            }
                                                                                        }
                                                                                        break exit;
                                                                                    } catch (IllegalArgumentException lapse) {
                                                                                        glitch = lapse;
                                                                                        break handled;
                                                                                    }
                                                                                }
                                                                                break finish;
                                                                            } catch (IllegalArgumentException lapse) {
                                                                                slip = lapse;
                                                                            }
                                                                        } catch (IllegalArgumentException lapse) {
                                                                            try {
                                                                                throw passThrough(lapse);
                                                                            } catch (IllegalArgumentException flaw) {
                                                                                slip = flaw;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(slip);
                                                                        } catch (IllegalArgumentException lapse) {
                                                                            glitch = lapse;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw passThrough(glitch);
                                                                    } catch (IllegalArgumentException slip) {
                                                                        defect = slip;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(defect);
                                                                } catch (IllegalArgumentException glitch) {
                                                                    trouble = glitch;
                                                                }
                                                            }
                                                            throw passThrough(trouble);
                                                        } catch (Throwable trouble) {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(2869140854454541593L,
                                                                    base);
                                                            try {
                                                                step.invoke(this, stepArgs);
                                                            } catch (InvocationTargetException defect) {
                                                                throw defect.getTargetException();
                                                            }
                                                            throw trouble;
                                                        }
                                                    }
                                                    self = this;
                                                }
                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                                                Method step = com.jetbrains.codeWithMe.model.k.d(2869140854454541593L,
                                                        base);
                                                x8 receiver = self;
                                                try {
                                                    step.invoke(receiver, stepArgs);
                                                    return;
                                                } catch (InvocationTargetException trouble) {
                                                    throw trouble.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, dispatchLow);
                                        Method dispatcher = com.jetbrains.codeWithMe.model.k.d(5120890650599270324L, key);
                                        try {
                                            dispatcher.invoke(null, dispatchArgs);
                                        } catch (InvocationTargetException issue) {
                                            throw issue.getTargetException();
                                        }
                                        if (guard == null) {
                                            break done;
                                        }
                                    }
                                } catch (IllegalArgumentException issue) {
                                    try {
                                        throw passThrough(issue);
                                    } catch (IllegalArgumentException cause) {
                                        problem = cause;
                                        throw passThrough(problem);
                                    }
                                }
                            }
                            try {
                                Object owner = com.jetbrains.codeWithMe.model.k.c(5122314231719029415L, key).get(this);
                                Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a((byte) scheduleHigh, 900000L, this, scheduleLow);
                                Method call = com.jetbrains.codeWithMe.model.k.d(5122560967743926833L, key);
                                try {
                                    call.invoke(owner, extraArgs);
                                } catch (InvocationTargetException issue) {
                                    throw issue.getTargetException();
                                }
                                Object[] dispatchArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5137210138237828762L,
                                        key).get(this), (byte) dispatchHigh, (com.intellij.ide.x.w.wW) application -> {
                                    try {
                                        long base = 97761156374116L;
                                        long openKey = base ^ 0x29afac76c447L;
                                        long matchKey = base ^ 0x1a1587f35582L;
                                        int matchHigh = (int) (matchKey >>> 56);
                                        long matchLow = matchKey << 8 >>> 8;
                                        long noticeKey = base ^ 0x3ddf45592866L;
                                        long kindKey = base ^ 0x433599a9cedL;
                                        long validKey = base ^ 0x7a3310d0d536L;
                                        int validHigh = (int) (validKey >>> 56);
                                        long validLow = validKey << 8 >>> 8;
                                        long tokenKey = base ^ 0x626c8917e6ceL;
                                        long hostKey = base ^ 0x1577f0442efL;
                                        long promptKey = base ^ 0x5a1252102faaL;
                                        int promptHigh = (int) (promptKey >>> 56);
                                        long promptLow = promptKey << 8 >>> 8;
                                        long textKey = base ^ 0x7546bb2b42acL;
                                        int textHigh = (int) (textKey >>> 56);
                                        long textLow = textKey << 8 >>> 8;
                                        long showKey = base ^ 0x1c25fe9a3d7bL;
                                        int showHigh = (int) (showKey >>> 56);
                                        long showLow = showKey << 8 >>> 8;
                                        ThinClientLineBreakpointType[] lambdaGuard = wv.w();
                                        IllegalArgumentException trouble;
                                        IllegalArgumentException defect;
                                        exit: {
                                            IllegalArgumentException glitch;
                                            finish: {
                                                report: {
                                                    escalate: {
                                                        IllegalArgumentException slip;
                                                        try {
                                                            if (lambdaGuard != null) {
                                                                break escalate;
                                                            }
                                                            if (status != (wx) com.jetbrains.codeWithMe.model.k.c(-6977406086527455390L,
                                                                    base).get(null)) {
                                                                break report;
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            try {
                                                                throw passThrough(lapse);
                                                            } catch (IllegalArgumentException flaw) {
                                                                slip = flaw;
                                                                throw passThrough(slip);
                                                            }
                                                        }
                                                        try {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(openKey,
                                                                    application);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6977421613667181489L,
                                                                    base);
                                                            try {
                                                                step.invoke(this, stepArgs);
                                                                break escalate;
                                                            } catch (InvocationTargetException lapse) {
                                                                throw lapse.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            slip = lapse;
                                                        }
                                                        throw passThrough(slip);
                                                    }
                                                    try {
                                                        if (lambdaGuard == null) {
                                                            return;
                                                        }
                                                    } catch (IllegalArgumentException slip) {
                                                        glitch = slip;
                                                        break finish;
                                                    }
                                                }
                                                handled: {
                                                    x8 self;
                                                    apply: {
                                                        try {
                                                            try {
                                                                self = this;
                                                                if (lambdaGuard != null) {
                                                                    break apply;
                                                                }
                                                            } catch (IllegalArgumentException slip) {
                                                                glitch = slip;
                                                                break finish;
                                                            }
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) matchHigh,
                                                                    status, matchLow, snapshot);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6977264478001542406L,
                                                                    base);
                                                            x8 receiver = self;
                                                            boolean matched;
                                                            try {
                                                                matched = (Boolean) step.invoke(receiver, stepArgs);
                                                            } catch (InvocationTargetException slip) {
                                                                throw slip.getTargetException();
                                                            }
                                                            if (!matched) {
                                                                break handled;
                                                            }
                                                        } catch (IllegalArgumentException slip) {
                                                            trouble = slip;
                                                            break exit;
                                                        }
                                                        try {
                                                            self = this;
                                                        } catch (IllegalArgumentException slip) {
                                                            defect = slip;
                                                            throw passThrough(defect);
                                                        }
                                                    }
                                                    Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(-6956204770218410961L,
                                                            base).get(null), noticeKey);
                                                    Method step = com.jetbrains.codeWithMe.model.k.d(-6977973791856056188L,
                                                            base);
                                                    x8 receiver = self;
                                                    try {
                                                        step.invoke(receiver, stepArgs);
                                                    } catch (InvocationTargetException slip) {
                                                        throw slip.getTargetException();
                                                    }
                                                    if (lambdaGuard == null) {
                                                        return;
                                                    }
                                                }
                                                com.intellij.ide.x.H found = null;
                                                resolve: {
                                                    boolean matched;
                                                    examine: {
                                                        IllegalArgumentException slip;
                                                        try {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(kindKey);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6963047725275792954L,
                                                                    base);
                                                            try {
                                                                matched = (Boolean) step.invoke(status, stepArgs);
                                                            } catch (InvocationTargetException lapse) {
                                                                throw lapse.getTargetException();
                                                            }
                                                            if (lambdaGuard != null) {
                                                                break examine;
                                                            }
                                                            if (!matched) {
                                                                break resolve;
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            try {
                                                                throw passThrough(lapse);
                                                            } catch (IllegalArgumentException flaw) {
                                                                slip = flaw;
                                                                throw passThrough(slip);
                                                            }
                                                        }
                                                        try {
                                                            matched = token instanceof A;
                                                            break examine;
                                                        } catch (IllegalArgumentException lapse) {
                                                            slip = lapse;
                                                        }
                                                        throw passThrough(slip);
                                                    }
                                                    verify: {
                                                        confirm: {
                                                            IllegalArgumentException slip;
                                                            try {
                                                                if (lambdaGuard != null) {
                                                                    break confirm;
                                                                }
                                                                if (!matched) {
                                                                    break verify;
                                                                }
                                                            } catch (IllegalArgumentException lapse) {
                                                                try {
                                                                    throw passThrough(lapse);
                                                                } catch (IllegalArgumentException flaw) {
                                                                    slip = flaw;
                                                                    throw passThrough(slip);
                                                                }
                                                            }
                                                            try {
                                                                A narrowed = (A) token;
                                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) validHigh,
                                                                        validLow);
                                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6977557553285494200L,
                                                                        base);
                                                                try {
                                                                    matched = (Boolean) step.invoke(narrowed, stepArgs);
                                                                    break confirm;
                                                                } catch (InvocationTargetException lapse) {
                                                                    throw lapse.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException lapse) {
                                                                slip = lapse;
                                                            }
                                                            throw passThrough(slip);
                                                        }
                                                        if (!matched) {
                                                            break resolve;
                                                        }
                                                    }
                                                    Object[] stepArgs = com.jetbrains.codeWithMe.model.k.c();
                                                    Method step = com.jetbrains.codeWithMe.model.k.d(-6956928211749521475L,
                                                            base);
                                                    Iterator cursor;
                                                    try {
                                                        cursor = (Iterator) step.invoke(snapshot, stepArgs);
                                                    } catch (InvocationTargetException slip) {
                                                        throw slip.getTargetException();
                                                    }
                                                    while (true) {
                                                        Object[] stateArgs = com.jetbrains.codeWithMe.model.k.c();
                                                        Method probe = com.jetbrains.codeWithMe.model.k.d(-6959452007419570621L,
                                                                base);
                                                        boolean enabled;
                                                        try {
                                                            enabled = (Boolean) probe.invoke(cursor, stateArgs);
                                                        } catch (InvocationTargetException slip) {
                                                            throw slip.getTargetException();
                                                        }
                                                        if (!enabled) {
                                                            break;
                                                        }
                                                        Object[] checkArgs = com.jetbrains.codeWithMe.model.k.c();
                                                        Method test = com.jetbrains.codeWithMe.model.k.d(-6959209531409447098L,
                                                                base);
                                                        Object result;
                                                        try {
                                                            result = test.invoke(cursor, checkArgs);
                                                        } catch (InvocationTargetException slip) {
                                                            throw slip.getTargetException();
                                                        }
                                                        z candidate = (z) result;
                                                        z selected;
                                                        pick: {
                                                            IllegalArgumentException slip;
                                                            IllegalArgumentException lapse;
                                                            recover: {
                                                                try {
                                                                    if (lambdaGuard != null) {
                                                                        return;
                                                                    }
                                                                    selected = candidate;
                                                                    if (lambdaGuard != null) {
                                                                        break pick;
                                                                    }
                                                                } catch (IllegalArgumentException flaw) {
                                                                    try {
                                                                        throw passThrough(flaw);
                                                                    } catch (IllegalArgumentException snag) {
                                                                        slip = snag;
                                                                        break recover;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        Object[] runArgs = com.jetbrains.codeWithMe.model.k.a(tokenKey);
                                                                        Method resolver = com.jetbrains.codeWithMe.model.k.d(-6966111113915501261L,
                                                                                base);
                                                                        z examined = selected;
                                                                        com.intellij.w.j.F entryToken;
                                                                        try {
                                                                            entryToken = (com.intellij.w.j.F) resolver.invoke(examined,
                                                                                    runArgs);
                                                                        } catch (InvocationTargetException flaw) {
                                                                            throw flaw.getTargetException();
                                                                        }
                                                                        if (entryToken != null) {
                                                                            continue;
                                                                        }
                                                                        selected = candidate;
                                                                        break pick;
                                                                    } catch (IllegalArgumentException flaw) {
                                                                        slip = flaw;
                                                                    }
                                                                } catch (IllegalArgumentException flaw) {
                                                                    lapse = flaw;
                                                                    throw passThrough(lapse);
                                                                }
                                                            }
                                                            try {
                                                                throw passThrough(slip);
                                                            } catch (IllegalArgumentException flaw) {
                                                                lapse = flaw;
                                                            }
                                                            throw passThrough(lapse);
                                                        }
                                                        Object[] runArgs = com.jetbrains.codeWithMe.model.k.a(hostKey);
                                                        Method resolver = com.jetbrains.codeWithMe.model.k.d(-6955934858837747298L,
                                                                base);
                                                        z examined = selected;
                                                        try {
                                                            found = (com.intellij.ide.x.H) resolver.invoke(examined, runArgs);
                                                        } catch (InvocationTargetException slip) {
                                                            throw slip.getTargetException();
                                                        }
                                                        break;
                                                    }
                                                }
                                                com.intellij.ide.x.H resolved;
                                                com.jetbrains.x.w.ws message;
                                                compose: {
                                                    fallback: {
                                                        boolean matched;
                                                        decide: {
                                                            IllegalArgumentException slip;
                                                            try {
                                                                resolved = found;
                                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(kindKey);
                                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6963047725275792954L,
                                                                        base);
                                                                try {
                                                                    matched = (Boolean) step.invoke(status, stepArgs);
                                                                } catch (InvocationTargetException lapse) {
                                                                    throw lapse.getTargetException();
                                                                }
                                                                if (lambdaGuard != null) {
                                                                    break decide;
                                                                }
                                                                if (matched) {
                                                                    break fallback;
                                                                }
                                                            } catch (IllegalArgumentException lapse) {
                                                                try {
                                                                    throw passThrough(lapse);
                                                                } catch (IllegalArgumentException flaw) {
                                                                    slip = flaw;
                                                                    throw passThrough(slip);
                                                                }
                                                            }
                                                            try {
                                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) promptHigh,
                                                                        promptLow);
                                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6968097454820099677L,
                                                                        base);
                                                                try {
                                                                    matched = (Boolean) step.invoke(this, stepArgs);
                                                                    break decide;
                                                                } catch (InvocationTargetException lapse) {
                                                                    throw lapse.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException lapse) {
                                                                slip = lapse;
                                                            }
                                                            throw passThrough(slip);
                                                        }
                                                        if (matched) {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) textHigh,
                                                                    decrypt(-889178880 + -(char) -25668, -889178880 - 20980,
                                                                    (int) base), textLow,
                                                                    new Object[]{(String) com.jetbrains.codeWithMe.model.k.c(-6977329217391319781L,
                                                                    base).get(this)});
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6957538747395629214L,
                                                                    base);
                                                            String formatted;
                                                            try {
                                                                formatted = (String) step.invoke(null, stepArgs);
                                                            } catch (InvocationTargetException slip) {
                                                                throw slip.getTargetException();
                                                            }
                                                            message = new com.jetbrains.x.w.ws<>(null, formatted);
                                                            break compose;
                                                        }
                                                    }
                                                    message = null;
                                                }
                                                com.jetbrains.x.w.ws notice = message;
                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(application,
                                                        (byte) showHigh, showLow, resolved, notice);
                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6954183063318977965L,
                                                        base);
                                                try {
                                                    step.invoke(this, stepArgs);
                                                    return;
                                                } catch (InvocationTargetException slip) {
                                                    throw slip.getTargetException();
                                                }
                                            }
                                            try {
                                                throw passThrough(glitch);
                                            } catch (IllegalArgumentException slip) {
                                                trouble = slip;
                                            }
                                        }
                                        try {
                                            throw passThrough(trouble);
                                        } catch (IllegalArgumentException glitch) {
                                            defect = glitch;
                                        }
                                        throw passThrough(defect);
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, dispatchLow);
                                Method dispatcher = com.jetbrains.codeWithMe.model.k.d(5120890650599270324L, key);
                                try {
                                    dispatcher.invoke(null, dispatchArgs);
                                    break done;
                                } catch (InvocationTargetException issue) {
                                    throw issue.getTargetException();
                                }
                            } catch (IllegalArgumentException issue) {
                                problem = issue;
                            }
                            throw passThrough(problem);
                        }
                        throw e;
                    }
                    try {
                        throw passThrough(failure);
                    } catch (IllegalArgumentException problem) {
                        fault = problem;
                    }
                    throw passThrough(fault);
                }
                break;
            }
            Object[] params = com.jetbrains.codeWithMe.model.k.c();
            Method accessor = com.jetbrains.codeWithMe.model.k.d(5122081573621834665L, key);
            Object element;
            try {
                element = accessor.invoke(null, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] values = com.jetbrains.codeWithMe.model.k.a(element, (byte) checkHigh, checkLow);
            Method handler = com.jetbrains.codeWithMe.model.k.d(5136816310916721780L, key);
            wx state;
            try {
                state = (wx) handler.invoke(this, values);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            wx status = state;
            Object[] inputs = com.jetbrains.codeWithMe.model.k.a(true, null, listKey);
            Method invoker = com.jetbrains.codeWithMe.model.k.d(5122567457396293919L, key);
            Collection items;
            try {
                items = (Collection) invoker.invoke(this, inputs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection snapshot = items;
            com.jetbrains.codeWithMe.model.k.c(5119108093181491135L, key).setBoolean(this, true);
            Object holder = com.jetbrains.codeWithMe.model.k.c(5124112721809067027L, key).get(this);
            Object[] operands = com.jetbrains.codeWithMe.model.k.a(stateKey);
            Method action = com.jetbrains.codeWithMe.model.k.d(5130289893737016658L, key);
            com.intellij.w.j.F token;
            try {
                token = (com.intellij.w.j.F) action.invoke(holder, operands);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException e;
            failed: {
                IllegalArgumentException failure;
                rethrow: {
                    wx current;
                    Object[] payload;
                    query: {
                        reload: {
                            proceed: {
                                IllegalArgumentException fault;
                                store: {
                                    IllegalArgumentException problem;
                                    try {
                                        current = status;
                                        payload = guard;
                                        if (key < 0L) {
                                            break query;
                                        }
                                        if (payload != null) {
                                            break reload;
                                        }
                                        try {
                                            if (current == (wx) com.jetbrains.codeWithMe.model.k.c(5135593498226283366L, key)
                                                    .get(null) && token != null) {
                                                break store;
                                            }
                                            break proceed;
                                        } catch (IllegalArgumentException issue) {
                                            problem = issue;
                                        }
                                    } catch (IllegalArgumentException issue) {
                                        try {
                                            throw passThrough(issue);
                                        } catch (IllegalArgumentException cause) {
                                            problem = cause;
                                        }
                                    }
                                    try {
                                        throw passThrough(problem);
                                    } catch (IllegalArgumentException issue) {
                                        fault = issue;
                                        throw passThrough(fault);
                                    }
                                }
                                try {
                                    Object owner = com.jetbrains.codeWithMe.model.k.c(5122314231719029415L, key).get(this);
                                    Object source = com.jetbrains.codeWithMe.model.k.c(5124112721809067027L, key).get(this);
                                    Object[] callArgs = com.jetbrains.codeWithMe.model.k.a((byte) sessionHigh, sessionLow);
                                    Method getter = com.jetbrains.codeWithMe.model.k.d(5131949680158395157L, key);
                                    Object session;
                                    try {
                                        session = getter.invoke(source, callArgs);
                                    } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                    }
                                    Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a(session, (byte) recordHigh, recordLow, token, new Date());
                                    Method call = com.jetbrains.codeWithMe.model.k.d(5136917852456484420L, key);
                                    try {
                                        call.invoke(owner, extraArgs);
                                        break proceed;
                                    } catch (InvocationTargetException problem) {
                                        throw problem.getTargetException();
                                    }
                                } catch (IllegalArgumentException problem) {
                                    fault = problem;
                                }
                                throw passThrough(fault);
                            }
                            current = status;
                        }
                        try {
                            payload = com.jetbrains.codeWithMe.model.k.a(statusKey);
                        } catch (IllegalArgumentException fault) {
                            failure = fault;
                            break rethrow;
                        }
                    }
                    IllegalArgumentException fault;
                    scheduled: {
                        notify: {
                            boolean present;
                            try {
                                Method getter = com.jetbrains.codeWithMe.model.k.d(5133924766436745639L, key);
                                wx checked = current;
                                Object[] callArgs = payload;
                                try {
                                    present = (Boolean) getter.invoke(checked, callArgs);
                                } catch (InvocationTargetException problem) {
                                    throw problem.getTargetException();
                                }
                                if (guard == null) {
                                    try {
                                        if (!present) {
                                            break notify;
                                        }
                                        Object[] extraArgs = com.jetbrains.codeWithMe.model.k.c();
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5122786076579083274L, key);
                                        try {
                                            present = (Boolean) call.invoke(snapshot, extraArgs);
                                        } catch (InvocationTargetException problem) {
                                            throw problem.getTargetException();
                                        }
                                    } catch (IllegalArgumentException problem) {
                                        e = problem;
                                        break failed;
                                    }
                                }
                            } catch (IllegalArgumentException problem) {
                                failure = problem;
                                break rethrow;
                            }
                            try {
                                if (present) {
                                    try {
                                        Object[] callArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5122718400557229134L,
                                                key).get(null), notifyKey);
                                        Method getter = com.jetbrains.codeWithMe.model.k.d(5136448202810978533L, key);
                                        try {
                                            getter.invoke(this, callArgs);
                                        } catch (InvocationTargetException problem) {
                                            throw problem.getTargetException();
                                        }
                                        Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5137210138237828762L,
                                                key).get(this), (byte) dispatchHigh, (com.intellij.ide.x.w.wW) application -> {
                                            try {
                                                long base = 106231776224897L;
                                                long gateKey = base ^ 0x62659ba6974fL;
                                                int gateHigh = (int) (gateKey >>> 56);
                                                long gateLow = gateKey << 8 >>> 8;
                                                long settingsKey = base ^ 0x10b1c837b79bL;
                                                long optionKey = base ^ 0x391613f069bfL;
                                                long releaseKey = base ^ 0x3522704afd41L;
                                                ThinClientLineBreakpointType[] lambdaGuard = wv.w();
                                                x8 self;
                                                exit: {
                                                    finish: {
                                                        try {
                                                            IllegalArgumentException trouble;
                                                            report: {
                                                                IllegalArgumentException defect;
                                                                escalate: {
                                                                    IllegalArgumentException glitch;
                                                                    handled: {
                                                                        IllegalArgumentException slip;
                                                                        try {
                                                                            self = this;
                                                                            if (lambdaGuard != null) {
                                                                                break exit;
                                                                            }
                                                                            try {
                                                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) gateHigh,
                                                                                        gateLow);
                                                                                Method step = com.jetbrains.codeWithMe.model.k.d(2857921263392932166L,
                                                                                        base);
                                                                                x8 receiver = self;
                                                                                boolean matched;
                                                                                try {
                                                                                    matched = (Boolean) step.invoke(receiver,
                                                                                            stepArgs);
                                                                                } catch (InvocationTargetException lapse) {
                                                                                    throw lapse.getTargetException();
                                                                                }
                                                                                if (matched) {
                                                                                    try {
                                                                                        self = this;
                                                                                        if (lambdaGuard == null) {
                                                                                            try {
                                                                                                Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(settingsKey);
                                                                                                Method probe = com.jetbrains.codeWithMe.model.k.d(2857970625973352086L,
                                                                                                        base);
                                                                                                x8 origin = self;
                                                                                                Object result;
                                                                                                try {
                                                                                                result = probe.invoke(origin, stateArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                Object[] checkArgs = com.jetbrains.codeWithMe.model.k.a(optionKey);
                                                                                                Method test = com.jetbrains.codeWithMe.model.k.d(2857645426685029289L,
                                                                                                        base);
                                                                                                boolean enabled;
                                                                                                try {
                                                                                                enabled = (Boolean) test.invoke(result,
                                                                                                        checkArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                try {
                                                                                                if (enabled
                                                                                                        && (Boolean) ConsentOptions.getInstance()
                                                                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                        .getSecond()) {
                                                                                                Object[] runArgs = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> {
                                                                                                try {
                                                                                                long flagKey = 7245376116725L;
                                                                                                Object[] flagArgs = com.jetbrains.codeWithMe.model.k.a(flagKey
                                                                                                        ^ 0x5e8f3380d4fdL, true);
                                                                                                Method toggle = com.jetbrains.codeWithMe.model.k.d(-2980235545804821737L,
                                                                                                        flagKey);
                                                                                                try {
                                                                                                toggle.invoke(this, flagArgs);
                                                                                                return;
                                                                                                } catch (InvocationTargetException snag) {
                                                                                                throw snag.getTargetException();
                                                                                                }
                                                                                                } catch (Throwable thrown) {
                                                                                                throw sneakyThrow(thrown);
                                                                                                }
                                                                                                }, ModalityState.nonModal());
                                                                                                Method resolver = com.jetbrains.codeWithMe.model.k.d(2852767137700859223L,
                                                                                                        base);
                                                                                                try {
                                                                                                resolver.invoke(application, runArgs);
                                                                                                } catch (InvocationTargetException lapse) {
                                                                                                throw lapse.getTargetException();
                                                                                                }
                                                                                                }
                                                                                                break finish;
                                                                                                } catch (IllegalArgumentException lapse) {
                                                                                                trouble = lapse;
                                                                                                break report;
                                                                                                }
                                                                                            } catch (IllegalArgumentException lapse) {
                                                                                                defect = lapse;
                                                                                                break escalate;
                                                                                            }
                                                                                        }
                                                                                        break exit;
                                                                                    } catch (IllegalArgumentException lapse) {
                                                                                        glitch = lapse;
                                                                                        break handled;
                                                                                    }
                                                                                }
                                                                                break finish;
                                                                            } catch (IllegalArgumentException lapse) {
                                                                                slip = lapse;
                                                                            }
                                                                        } catch (IllegalArgumentException lapse) {
                                                                            try {
                                                                                throw passThrough(lapse);
                                                                            } catch (IllegalArgumentException flaw) {
                                                                                slip = flaw;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(slip);
                                                                        } catch (IllegalArgumentException lapse) {
                                                                            glitch = lapse;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw passThrough(glitch);
                                                                    } catch (IllegalArgumentException slip) {
                                                                        defect = slip;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(defect);
                                                                } catch (IllegalArgumentException glitch) {
                                                                    trouble = glitch;
                                                                }
                                                            }
                                                            throw passThrough(trouble);
                                                        } catch (Throwable trouble) {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(2869140854454541593L,
                                                                    base);
                                                            try {
                                                                step.invoke(this, stepArgs);
                                                            } catch (InvocationTargetException defect) {
                                                                throw defect.getTargetException();
                                                            }
                                                            throw trouble;
                                                        }
                                                    }
                                                    self = this;
                                                }
                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                                                Method step = com.jetbrains.codeWithMe.model.k.d(2869140854454541593L,
                                                        base);
                                                x8 receiver = self;
                                                try {
                                                    step.invoke(receiver, stepArgs);
                                                    return;
                                                } catch (InvocationTargetException trouble) {
                                                    throw trouble.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, dispatchLow);
                                        Method call = com.jetbrains.codeWithMe.model.k.d(5120890650599270324L, key);
                                        try {
                                            call.invoke(null, extraArgs);
                                        } catch (InvocationTargetException problem) {
                                            throw problem.getTargetException();
                                        }
                                        if (guard == null) {
                                            return;
                                        }
                                    } catch (IllegalArgumentException problem) {
                                        fault = problem;
                                        break scheduled;
                                    }
                                }
                            } catch (IllegalArgumentException problem) {
                                try {
                                    throw passThrough(problem);
                                } catch (IllegalArgumentException issue) {
                                    fault = issue;
                                    break scheduled;
                                }
                            }
                        }
                        try {
                            Object owner = com.jetbrains.codeWithMe.model.k.c(5122314231719029415L, key).get(this);
                            Object[] callArgs = com.jetbrains.codeWithMe.model.k.a((byte) scheduleHigh, 900000L, this, scheduleLow);
                            Method getter = com.jetbrains.codeWithMe.model.k.d(5122560967743926833L, key);
                            try {
                                getter.invoke(owner, callArgs);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            Object[] extraArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5137210138237828762L,
                                    key).get(this), (byte) dispatchHigh, (com.intellij.ide.x.w.wW) application -> {
                                try {
                                    long base = 97761156374116L;
                                    long openKey = base ^ 0x29afac76c447L;
                                    long matchKey = base ^ 0x1a1587f35582L;
                                    int matchHigh = (int) (matchKey >>> 56);
                                    long matchLow = matchKey << 8 >>> 8;
                                    long noticeKey = base ^ 0x3ddf45592866L;
                                    long kindKey = base ^ 0x433599a9cedL;
                                    long validKey = base ^ 0x7a3310d0d536L;
                                    int validHigh = (int) (validKey >>> 56);
                                    long validLow = validKey << 8 >>> 8;
                                    long tokenKey = base ^ 0x626c8917e6ceL;
                                    long hostKey = base ^ 0x1577f0442efL;
                                    long promptKey = base ^ 0x5a1252102faaL;
                                    int promptHigh = (int) (promptKey >>> 56);
                                    long promptLow = promptKey << 8 >>> 8;
                                    long textKey = base ^ 0x7546bb2b42acL;
                                    int textHigh = (int) (textKey >>> 56);
                                    long textLow = textKey << 8 >>> 8;
                                    long showKey = base ^ 0x1c25fe9a3d7bL;
                                    int showHigh = (int) (showKey >>> 56);
                                    long showLow = showKey << 8 >>> 8;
                                    ThinClientLineBreakpointType[] lambdaGuard = wv.w();
                                    IllegalArgumentException trouble;
                                    IllegalArgumentException defect;
                                    exit: {
                                        IllegalArgumentException glitch;
                                        finish: {
                                            report: {
                                                escalate: {
                                                    IllegalArgumentException slip;
                                                    try {
                                                        if (lambdaGuard != null) {
                                                            break escalate;
                                                        }
                                                        if (status != (wx) com.jetbrains.codeWithMe.model.k.c(-6977406086527455390L,
                                                                base).get(null)) {
                                                            break report;
                                                        }
                                                    } catch (IllegalArgumentException lapse) {
                                                        try {
                                                            throw passThrough(lapse);
                                                        } catch (IllegalArgumentException flaw) {
                                                            slip = flaw;
                                                            throw passThrough(slip);
                                                        }
                                                    }
                                                    try {
                                                        Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(openKey,
                                                                application);
                                                        Method step = com.jetbrains.codeWithMe.model.k.d(-6977421613667181489L,
                                                                base);
                                                        try {
                                                            step.invoke(this, stepArgs);
                                                            break escalate;
                                                        } catch (InvocationTargetException lapse) {
                                                            throw lapse.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException lapse) {
                                                        slip = lapse;
                                                    }
                                                    throw passThrough(slip);
                                                }
                                                try {
                                                    if (lambdaGuard == null) {
                                                        return;
                                                    }
                                                } catch (IllegalArgumentException slip) {
                                                    glitch = slip;
                                                    break finish;
                                                }
                                            }
                                            handled: {
                                                x8 self;
                                                apply: {
                                                    try {
                                                        try {
                                                            self = this;
                                                            if (lambdaGuard != null) {
                                                                break apply;
                                                            }
                                                        } catch (IllegalArgumentException slip) {
                                                            glitch = slip;
                                                            break finish;
                                                        }
                                                        Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) matchHigh,
                                                                status, matchLow, snapshot);
                                                        Method step = com.jetbrains.codeWithMe.model.k.d(-6977264478001542406L,
                                                                base);
                                                        x8 receiver = self;
                                                        boolean matched;
                                                        try {
                                                            matched = (Boolean) step.invoke(receiver, stepArgs);
                                                        } catch (InvocationTargetException slip) {
                                                            throw slip.getTargetException();
                                                        }
                                                        if (!matched) {
                                                            break handled;
                                                        }
                                                    } catch (IllegalArgumentException slip) {
                                                        trouble = slip;
                                                        break exit;
                                                    }
                                                    try {
                                                        self = this;
                                                    } catch (IllegalArgumentException slip) {
                                                        defect = slip;
                                                        throw passThrough(defect);
                                                    }
                                                }
                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(-6956204770218410961L,
                                                        base).get(null), noticeKey);
                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6977973791856056188L,
                                                        base);
                                                x8 receiver = self;
                                                try {
                                                    step.invoke(receiver, stepArgs);
                                                } catch (InvocationTargetException slip) {
                                                    throw slip.getTargetException();
                                                }
                                                if (lambdaGuard == null) {
                                                    return;
                                                }
                                            }
                                            com.intellij.ide.x.H found = null;
                                            resolve: {
                                                boolean matched;
                                                examine: {
                                                    IllegalArgumentException slip;
                                                    try {
                                                        Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(kindKey);
                                                        Method step = com.jetbrains.codeWithMe.model.k.d(-6963047725275792954L,
                                                                base);
                                                        try {
                                                            matched = (Boolean) step.invoke(status, stepArgs);
                                                        } catch (InvocationTargetException lapse) {
                                                            throw lapse.getTargetException();
                                                        }
                                                        if (lambdaGuard != null) {
                                                            break examine;
                                                        }
                                                        if (!matched) {
                                                            break resolve;
                                                        }
                                                    } catch (IllegalArgumentException lapse) {
                                                        try {
                                                            throw passThrough(lapse);
                                                        } catch (IllegalArgumentException flaw) {
                                                            slip = flaw;
                                                            throw passThrough(slip);
                                                        }
                                                    }
                                                    try {
                                                        matched = token instanceof A;
                                                        break examine;
                                                    } catch (IllegalArgumentException lapse) {
                                                        slip = lapse;
                                                    }
                                                    throw passThrough(slip);
                                                }
                                                verify: {
                                                    confirm: {
                                                        IllegalArgumentException slip;
                                                        try {
                                                            if (lambdaGuard != null) {
                                                                break confirm;
                                                            }
                                                            if (!matched) {
                                                                break verify;
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            try {
                                                                throw passThrough(lapse);
                                                            } catch (IllegalArgumentException flaw) {
                                                                slip = flaw;
                                                                throw passThrough(slip);
                                                            }
                                                        }
                                                        try {
                                                            A narrowed = (A) token;
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) validHigh,
                                                                    validLow);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6977557553285494200L,
                                                                    base);
                                                            try {
                                                                matched = (Boolean) step.invoke(narrowed, stepArgs);
                                                                break confirm;
                                                            } catch (InvocationTargetException lapse) {
                                                                throw lapse.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            slip = lapse;
                                                        }
                                                        throw passThrough(slip);
                                                    }
                                                    if (!matched) {
                                                        break resolve;
                                                    }
                                                }
                                                Object[] stepArgs = com.jetbrains.codeWithMe.model.k.c();
                                                Method step = com.jetbrains.codeWithMe.model.k.d(-6956928211749521475L,
                                                        base);
                                                Iterator cursor;
                                                try {
                                                    cursor = (Iterator) step.invoke(snapshot, stepArgs);
                                                } catch (InvocationTargetException slip) {
                                                    throw slip.getTargetException();
                                                }
                                                while (true) {
                                                    Object[] stateArgs = com.jetbrains.codeWithMe.model.k.c();
                                                    Method probe = com.jetbrains.codeWithMe.model.k.d(-6959452007419570621L,
                                                            base);
                                                    boolean enabled;
                                                    try {
                                                        enabled = (Boolean) probe.invoke(cursor, stateArgs);
                                                    } catch (InvocationTargetException slip) {
                                                        throw slip.getTargetException();
                                                    }
                                                    if (!enabled) {
                                                        break;
                                                    }
                                                    Object[] checkArgs = com.jetbrains.codeWithMe.model.k.c();
                                                    Method test = com.jetbrains.codeWithMe.model.k.d(-6959209531409447098L,
                                                            base);
                                                    Object result;
                                                    try {
                                                        result = test.invoke(cursor, checkArgs);
                                                    } catch (InvocationTargetException slip) {
                                                        throw slip.getTargetException();
                                                    }
                                                    z candidate = (z) result;
                                                    z selected;
                                                    pick: {
                                                        IllegalArgumentException slip;
                                                        IllegalArgumentException lapse;
                                                        recover: {
                                                            try {
                                                                if (lambdaGuard != null) {
                                                                    return;
                                                                }
                                                                selected = candidate;
                                                                if (lambdaGuard != null) {
                                                                    break pick;
                                                                }
                                                            } catch (IllegalArgumentException flaw) {
                                                                try {
                                                                    throw passThrough(flaw);
                                                                } catch (IllegalArgumentException snag) {
                                                                    slip = snag;
                                                                    break recover;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] runArgs = com.jetbrains.codeWithMe.model.k.a(tokenKey);
                                                                    Method resolver = com.jetbrains.codeWithMe.model.k.d(-6966111113915501261L,
                                                                            base);
                                                                    z examined = selected;
                                                                    com.intellij.w.j.F entryToken;
                                                                    try {
                                                                        entryToken = (com.intellij.w.j.F) resolver.invoke(examined,
                                                                                runArgs);
                                                                    } catch (InvocationTargetException flaw) {
                                                                        throw flaw.getTargetException();
                                                                    }
                                                                    if (entryToken != null) {
                                                                        continue;
                                                                    }
                                                                    selected = candidate;
                                                                    break pick;
                                                                } catch (IllegalArgumentException flaw) {
                                                                    slip = flaw;
                                                                }
                                                            } catch (IllegalArgumentException flaw) {
                                                                lapse = flaw;
                                                                throw passThrough(lapse);
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(slip);
                                                        } catch (IllegalArgumentException flaw) {
                                                            lapse = flaw;
                                                        }
                                                        throw passThrough(lapse);
                                                    }
                                                    Object[] runArgs = com.jetbrains.codeWithMe.model.k.a(hostKey);
                                                    Method resolver = com.jetbrains.codeWithMe.model.k.d(-6955934858837747298L,
                                                            base);
                                                    z examined = selected;
                                                    try {
                                                        found = (com.intellij.ide.x.H) resolver.invoke(examined, runArgs);
                                                    } catch (InvocationTargetException slip) {
                                                        throw slip.getTargetException();
                                                    }
                                                    break;
                                                }
                                            }
                                            com.intellij.ide.x.H resolved;
                                            com.jetbrains.x.w.ws message;
                                            compose: {
                                                fallback: {
                                                    boolean matched;
                                                    decide: {
                                                        IllegalArgumentException slip;
                                                        try {
                                                            resolved = found;
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(kindKey);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6963047725275792954L,
                                                                    base);
                                                            try {
                                                                matched = (Boolean) step.invoke(status, stepArgs);
                                                            } catch (InvocationTargetException lapse) {
                                                                throw lapse.getTargetException();
                                                            }
                                                            if (lambdaGuard != null) {
                                                                break decide;
                                                            }
                                                            if (matched) {
                                                                break fallback;
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            try {
                                                                throw passThrough(lapse);
                                                            } catch (IllegalArgumentException flaw) {
                                                                slip = flaw;
                                                                throw passThrough(slip);
                                                            }
                                                        }
                                                        try {
                                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) promptHigh,
                                                                    promptLow);
                                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6968097454820099677L,
                                                                    base);
                                                            try {
                                                                matched = (Boolean) step.invoke(this, stepArgs);
                                                                break decide;
                                                            } catch (InvocationTargetException lapse) {
                                                                throw lapse.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException lapse) {
                                                            slip = lapse;
                                                        }
                                                        throw passThrough(slip);
                                                    }
                                                    if (matched) {
                                                        Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a((byte) textHigh,
                                                                decrypt(-889178880 + -(char) -25668, -889178880 - 20980,
                                                                (int) base), textLow,
                                                                new Object[]{(String) com.jetbrains.codeWithMe.model.k.c(-6977329217391319781L,
                                                                base).get(this)});
                                                        Method step = com.jetbrains.codeWithMe.model.k.d(-6957538747395629214L,
                                                                base);
                                                        String formatted;
                                                        try {
                                                            formatted = (String) step.invoke(null, stepArgs);
                                                        } catch (InvocationTargetException slip) {
                                                            throw slip.getTargetException();
                                                        }
                                                        message = new com.jetbrains.x.w.ws<>(null, formatted);
                                                        break compose;
                                                    }
                                                }
                                                message = null;
                                            }
                                            com.jetbrains.x.w.ws notice = message;
                                            Object[] stepArgs = com.jetbrains.codeWithMe.model.k.a(application, (byte) showHigh,
                                                    showLow, resolved, notice);
                                            Method step = com.jetbrains.codeWithMe.model.k.d(-6954183063318977965L,
                                                    base);
                                            try {
                                                step.invoke(this, stepArgs);
                                                return;
                                            } catch (InvocationTargetException slip) {
                                                throw slip.getTargetException();
                                            }
                                        }
                                        try {
                                            throw passThrough(glitch);
                                        } catch (IllegalArgumentException slip) {
                                            trouble = slip;
                                        }
                                    }
                                    try {
                                        throw passThrough(trouble);
                                    } catch (IllegalArgumentException glitch) {
                                        defect = glitch;
                                    }
                                    throw passThrough(defect);
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, dispatchLow);
                            Method call = com.jetbrains.codeWithMe.model.k.d(5120890650599270324L, key);
                            try {
                                call.invoke(null, extraArgs);
                                return;
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                        } catch (IllegalArgumentException problem) {
                            fault = problem;
                        }
                    }
                    throw passThrough(fault);
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalArgumentException fault) {
                    e = fault;
                }
            }
            throw passThrough(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void j_3(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.k.a(key ^ 0x5db3c4117148L, false);
            Method method = com.jetbrains.codeWithMe.model.k.d(-1759436673695191202L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void n(byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            Object[] args = com.jetbrains.codeWithMe.model.k.a(key ^ 0x6164b7e05bc3L, true);
            Method method = com.jetbrains.codeWithMe.model.k.d(-3666487009109916203L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void n(long key, boolean value) {
        ThinClientLineBreakpointType[] guard = wv.w();
        try {
            Object instance = com.jetbrains.codeWithMe.model.k.c(-7583724239696908528L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.k.a(10L, TimeUnit.MILLISECONDS);
            Method method = com.jetbrains.codeWithMe.model.k.d(-7594788137497065183L, key);
            Object element;
            try {
                element = method.invoke(instance, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) element;
            Project resolvedProject;
            try {
                resolvedProject = project;
                if (guard == null) {
                    if (resolvedProject == null) {
                        return;
                    }
                    resolvedProject = project;
                }
            } catch (Throwable e) {
                throw passThrough(e);
            }
            if (!resolvedProject.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application app;
                Object[] argList;
                outer: {
                    try {
                        app = application;
                        argList = guard;
                        if (key <= 0L) {
                            break outer;
                        }
                        if (argList == null) {
                            if (app == null) {
                                return;
                            }
                            app = application;
                        }
                    } catch (Throwable e) {
                        throw passThrough(e);
                    }
                    argList = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> {
                        try {
                            long innerKey = 17000475319580L;
                            try {
                                if (!project.isDisposed()) {
                                    Object owner = com.jetbrains.codeWithMe.model.k.c(-2572444836830210462L, innerKey).get(this);
                                    Object[] values = com.jetbrains.codeWithMe.model.k.a(project, Boolean.valueOf(value));
                                    Method accessor = com.jetbrains.codeWithMe.model.k.d(-2590941617801874199L, innerKey);
                                    try {
                                        accessor.invoke(owner, values);
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException failure) {
                                throw passThrough(failure);
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, ModalityState.nonModal());
                }
                Method lookup = com.jetbrains.codeWithMe.model.k.d(-7595031804019540903L, key);
                Application receiverApp = app;
                Object[] params = argList;
                try {
                    lookup.invoke(receiverApp, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred w_10(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0x27c49fae2acaL;
            ThinClientLineBreakpointType[] guard = wv.w();
            Deferred deferred = super.w_10(superKey);
            ThinClientLineBreakpointType[] guardCopy = guard;
            IllegalArgumentException e;
            IllegalArgumentException failure;
            outer: {
                fail: {
                    boolean present;
                    prepare: {
                        IllegalArgumentException fault;
                        try {
                            Object instance = com.jetbrains.codeWithMe.model.k.c(-2698199811607370913L, key).get(this);
                            Object[] args = com.jetbrains.codeWithMe.model.k.c();
                            Method method = com.jetbrains.codeWithMe.model.k.d(-2677513003002277351L, key);
                            try {
                                present = (Boolean) method.invoke(instance, args);
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                            if (guardCopy != null) {
                                break prepare;
                            }
                            if (!present) {
                                break fail;
                            }
                        } catch (IllegalArgumentException problem) {
                            try {
                                throw passThrough(problem);
                            } catch (IllegalArgumentException issue) {
                                fault = issue;
                                throw passThrough(fault);
                            }
                        }
                        try {
                            Object instance = com.jetbrains.codeWithMe.model.k.c(-2698199811607370913L, key).get(this);
                            Object[] args = com.jetbrains.codeWithMe.model.k.c();
                            Method method = com.jetbrains.codeWithMe.model.k.d(-2677310571173841151L, key);
                            try {
                                present = (Boolean) method.invoke(instance, args);
                                break prepare;
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                        } catch (IllegalArgumentException problem) {
                            fault = problem;
                        }
                        throw passThrough(fault);
                    }
                    try {
                        if (present) {
                            break fail;
                        }
                    } catch (IllegalArgumentException fault) {
                        e = fault;
                        break outer;
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(GlobalScope.INSTANCE, mapKey, deferred,
                                (Function<Object, Object>) value -> {
                            try {
                                long lambdaKey = 76916918876892L;
                                ThinClientLineBreakpointType[] lambdaGuard = wv.w();
                                Object holder;
                                check: {
                                    try {
                                        holder = value;
                                        if (lambdaGuard != null) {
                                            return holder;
                                        }
                                        if (!(holder instanceof LicensingFacade)) {
                                            break check;
                                        }
                                    } catch (Throwable cause) {
                                        throw passThrough(cause);
                                    }
                                    try {
                                        Object owner = com.jetbrains.codeWithMe.model.k.c(8904181448118780483L, lambdaKey)
                                                .get(this);
                                        Object[] params = com.jetbrains.codeWithMe.model.k.c();
                                        Method accessor = com.jetbrains.codeWithMe.model.k.d(8920149482297360212L, lambdaKey);
                                        Object source;
                                        try {
                                            source = accessor.invoke(owner, params);
                                        } catch (InvocationTargetException cause) {
                                            throw cause.getTargetException();
                                        }
                                        Project project = (Project) source;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] values = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> {
                                            try {
                                                long innerKey = 16639732416932L;
                                                Object result = com.jetbrains.codeWithMe.model.k.c(68876984683197083L, innerKey)
                                                        .get(this);
                                                Object[] inputs = com.jetbrains.codeWithMe.model.k.a(project,
                                                        (LicensingFacade) value);
                                                Method invoker = com.jetbrains.codeWithMe.model.k.d(50419237201209425L,
                                                        innerKey);
                                                try {
                                                    invoker.invoke(result, inputs);
                                                    return;
                                                } catch (InvocationTargetException root) {
                                                    throw root.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, ModalityState.any());
                                        Method handler = com.jetbrains.codeWithMe.model.k.d(8920001326590988554L, lambdaKey);
                                        try {
                                            handler.invoke(application, values);
                                        } catch (InvocationTargetException cause) {
                                            throw cause.getTargetException();
                                        }
                                    } catch (Throwable cause) {}
                                }
                                holder = value;
                                return holder;
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method method = com.jetbrains.codeWithMe.model.k.d(-2677352241742431964L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException fault) {
                            throw fault.getTargetException();
                        }
                        return mapped;
                    } catch (IllegalArgumentException fault) {
                        throw passThrough(fault);
                    }
                }
                return deferred;
            }
            try {
                throw passThrough(e);
            } catch (IllegalArgumentException fault) {
                failure = fault;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void x_4(long key) {
        try {
            long clearKey = key ^ 0x2758308266e6L;
            long listKey = key ^ 0x6cb1963554a0L;
            long closeKey = key ^ 0x5e666f03758cL;
            int closeHigh = (int) (closeKey >>> 56);
            long closeLow = closeKey << 8 >>> 8;
            long superKey = key ^ 0L;
            ThinClientLineBreakpointType[] guard = wv.w();
            try {
                com.jetbrains.codeWithMe.model.k.c(6603621629388183224L, key).setBoolean(this, false);
                Object instance = com.jetbrains.codeWithMe.model.k.c(6624887366377989335L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.k.a(null, clearKey);
                Method method = com.jetbrains.codeWithMe.model.k.d(6624841384644071379L, key);
                try {
                    method.invoke(instance, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                SmartList list = new SmartList();
                V registered = (V) com.jetbrains.codeWithMe.model.k.c(6625849455117422844L, key).get(this);
                Object element;
                InvocationTargetException e;
                outer: {
                    fail: {
                        prepare: {
                            IllegalArgumentException failure;
                            try {
                                element = guard;
                                if (key <= 0L) {
                                    break outer;
                                }
                                try {
                                    if (element == null && key >= 0L) {
                                        if (registered != null) {
                                            Object[] argList = com.jetbrains.codeWithMe.model.k.a(registered);
                                            Method lookup = com.jetbrains.codeWithMe.model.k.d(6624758235757877564L, key);
                                            try {
                                                lookup.invoke(list, argList);
                                            } catch (InvocationTargetException fault) {
                                                throw fault.getTargetException();
                                            }
                                        }
                                        break prepare;
                                    }
                                    break fail;
                                } catch (IllegalArgumentException fault) {
                                    failure = fault;
                                }
                            } catch (IllegalArgumentException fault) {
                                try {
                                    throw passThrough(fault);
                                } catch (IllegalArgumentException problem) {
                                    failure = problem;
                                }
                            }
                            throw passThrough(failure);
                        }
                        Object[] argList = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(6627967314921477003L,
                                key).get(this));
                        Method lookup = com.jetbrains.codeWithMe.model.k.d(6625003206151124001L, key);
                        try {
                            lookup.invoke(list, argList);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                    Object[] argList = com.jetbrains.codeWithMe.model.k.c();
                    Method lookup = com.jetbrains.codeWithMe.model.k.d(6628999645731885786L, key);
                    try {
                        element = lookup.invoke(list, argList);
                    } catch (InvocationTargetException failure) {
                        e = failure;
                        throw e.getTargetException();
                    }
                }
                Iterator iterator;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    iterator = (Iterator) element;
                } catch (InvocationTargetException failure) {
                    e = failure;
                    throw e.getTargetException();
                }
                check: while (true) {
                    Object[] argList = com.jetbrains.codeWithMe.model.k.c();
                    Method lookup = com.jetbrains.codeWithMe.model.k.d(6621739785783497421L, key);
                    boolean present;
                    try {
                        present = (Boolean) lookup.invoke(iterator, argList);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    if (!present) {
                        break;
                    }
                    Object[] params = com.jetbrains.codeWithMe.model.k.c();
                    Method accessor = com.jetbrains.codeWithMe.model.k.d(6621911894909322184L, key);
                    Object holder;
                    try {
                        holder = accessor.invoke(iterator, params);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    record: while (true) {
                        V wrapper = (V) holder;
                        Object owner = guard;
                        if (key >= 0L) {
                            if (owner != null) {
                                return;
                            }
                            Object[] values = com.jetbrains.codeWithMe.model.k.a(listKey);
                            Method handler = com.jetbrains.codeWithMe.model.k.d(6629106063113287081L, key);
                            try {
                                owner = handler.invoke(wrapper, values);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        Object[] values = com.jetbrains.codeWithMe.model.k.c();
                        Method handler = com.jetbrains.codeWithMe.model.k.d(6627658881664578355L, key);
                        Object source = owner;
                        Iterator cursor;
                        try {
                            cursor = (Iterator) handler.invoke(source, values);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        while (true) {
                            Object[] inputs = com.jetbrains.codeWithMe.model.k.c();
                            Method invoker = com.jetbrains.codeWithMe.model.k.d(6621739785783497421L, key);
                            boolean allowed;
                            try {
                                allowed = (Boolean) invoker.invoke(cursor, inputs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            Object session = null;
                            int phase;
                            if (allowed) {
                                Object[] operands = com.jetbrains.codeWithMe.model.k.c();
                                Method action = com.jetbrains.codeWithMe.model.k.d(6621911894909322184L, key);
                                try {
                                    session = action.invoke(cursor, operands);
                                } catch (InvocationTargetException failure) {
                                    throw failure.getTargetException();
                                }
                                phase = 0;
                            } else {
                                phase = 1;
                            }
                            while (true) {
                                if (phase == 0) {
                                    com.intellij.ide.x.N node = (com.intellij.ide.x.N) session;
                                    Object[] operands = com.jetbrains.codeWithMe.model.k.a((byte) closeHigh, closeLow);
                                    Method action = com.jetbrains.codeWithMe.model.k.d(6629022279529761567L, key);
                                    try {
                                        action.invoke(node, operands);
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                    if (guard == null) {
                                        holder = guard;
                                        if (key >= 0L) {
                                            if (holder != null) {
                                                phase = 1;
                                                continue;
                                            }
                                            break;
                                        }
                                        continue record;
                                    }
                                    continue check;
                                }
                                session = guard;
                                if (key > 0L) {
                                    if (session != null) {
                                        break record;
                                    }
                                    continue check;
                                }
                                phase = 0;
                            }
                        }
                    }
                    break;
                }
            } catch (Throwable e) {
                super.x_4(superKey);
                throw e;
            }
            super.x_4(superKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable passThrough(Throwable e) {
        return e;
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decrypt(int index, int mask, int seed) {
        int slot = (index ^ seed ^ 0x720) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 225; break;
                case 1: shift = 63; break;
                case 2: shift = 101; break;
                case 3: shift = 26; break;
                case 4: shift = 159; break;
                case 5: shift = 74; break;
                case 6: shift = 247; break;
                case 7: shift = 167; break;
                case 8: shift = 89; break;
                case 9: shift = 234; break;
                case 10: shift = 39; break;
                case 11: shift = 18; break;
                case 12: shift = 59; break;
                case 13: shift = 122; break;
                case 14: shift = 211; break;
                case 15: shift = 33; break;
                case 16: shift = 79; break;
                case 17: shift = 11; break;
                case 18: shift = 230; break;
                case 19: shift = 252; break;
                case 20: shift = 113; break;
                case 21: shift = 194; break;
                case 22: shift = 236; break;
                case 23: shift = 17; break;
                case 24: shift = 186; break;
                case 25: shift = 48; break;
                case 26: shift = 99; break;
                case 27: shift = 132; break;
                case 28: shift = 19; break;
                case 29: shift = 246; break;
                case 30: shift = 73; break;
                case 31: shift = 202; break;
                case 32: shift = 123; break;
                case 33: shift = 125; break;
                case 34: shift = 118; break;
                case 35: shift = 143; break;
                case 36: shift = 43; break;
                case 37: shift = 9; break;
                case 38: shift = 173; break;
                case 39: shift = 87; break;
                case 40: shift = 238; break;
                case 41: shift = 206; break;
                case 42: shift = 221; break;
                case 43: shift = 216; break;
                case 44: shift = 111; break;
                case 45: shift = 50; break;
                case 46: shift = 60; break;
                case 47: shift = 91; break;
                case 48: shift = 34; break;
                case 49: shift = 229; break;
                case 50: shift = 239; break;
                case 51: shift = 240; break;
                case 52: shift = 154; break;
                case 53: shift = 51; break;
                case 54: shift = 106; break;
                case 55: shift = 218; break;
                case 56: shift = 176; break;
                case 57: shift = 88; break;
                case 58: shift = 27; break;
                case 59: shift = 149; break;
                case 60: shift = 136; break;
                case 61: shift = 69; break;
                case 62: shift = 66; break;
                case 63: shift = 25; break;
                case 64: shift = 92; break;
                case 65: shift = 150; break;
                case 66: shift = 35; break;
                case 67: shift = 155; break;
                case 68: shift = 241; break;
                case 69: shift = 12; break;
                case 70: shift = 208; break;
                case 71: shift = 80; break;
                case 72: shift = 42; break;
                case 73: shift = 204; break;
                case 74: shift = 40; break;
                case 75: shift = 223; break;
                case 76: shift = 100; break;
                case 77: shift = 127; break;
                case 78: shift = 15; break;
                case 79: shift = 130; break;
                case 80: shift = 71; break;
                case 81: shift = 84; break;
                case 82: shift = 38; break;
                case 83: shift = 77; break;
                case 84: shift = 45; break;
                case 85: shift = 222; break;
                case 86: shift = 224; break;
                case 87: shift = 112; break;
                case 88: shift = 114; break;
                case 89: shift = 146; break;
                case 90: shift = 98; break;
                case 91: shift = 52; break;
                case 92: shift = 61; break;
                case 93: shift = 30; break;
                case 94: shift = 215; break;
                case 95: shift = 20; break;
                case 96: shift = 44; break;
                case 97: shift = 245; break;
                case 98: shift = 210; break;
                case 99: shift = 166; break;
                case 100: shift = 213; break;
                case 101: shift = 37; break;
                case 102: shift = 219; break;
                case 103: shift = 165; break;
                case 104: shift = 131; break;
                case 105: shift = 205; break;
                case 106: shift = 220; break;
                case 107: shift = 158; break;
                case 108: shift = 235; break;
                case 109: shift = 242; break;
                case 110: shift = 81; break;
                case 111: shift = 209; break;
                case 112: shift = 190; break;
                case 113: shift = 200; break;
                case 114: shift = 36; break;
                case 115: shift = 179; break;
                case 116: shift = 161; break;
                case 117: shift = 57; break;
                case 118: shift = 227; break;
                case 119: shift = 170; break;
                case 120: shift = 86; break;
                case 121: shift = 110; break;
                case 122: shift = 124; break;
                case 123: shift = 172; break;
                case 124: shift = 28; break;
                case 125: shift = 96; break;
                case 126: shift = 237; break;
                case 127: shift = 156; break;
                case 128: shift = 128; break;
                case 129: shift = 243; break;
                case 130: shift = 82; break;
                case 131: shift = 4; break;
                case 132: shift = 185; break;
                case 133: shift = 203; break;
                case 134: shift = 103; break;
                case 135: shift = 102; break;
                case 136: shift = 94; break;
                case 137: shift = 121; break;
                case 138: shift = 16; break;
                case 139: shift = 14; break;
                case 140: shift = 145; break;
                case 141: shift = 195; break;
                case 142: shift = 41; break;
                case 143: shift = 212; break;
                case 144: shift = 228; break;
                case 145: shift = 116; break;
                case 146: shift = 95; break;
                case 147: shift = 184; break;
                case 148: shift = 83; break;
                case 149: shift = 255; break;
                case 150: shift = 85; break;
                case 151: shift = 67; break;
                case 152: shift = 178; break;
                case 153: shift = 120; break;
                case 154: shift = 177; break;
                case 155: shift = 64; break;
                case 156: shift = 201; break;
                case 157: shift = 254; break;
                case 158: shift = 134; break;
                case 159: shift = 151; break;
                case 160: shift = 153; break;
                case 161: shift = 152; break;
                case 162: shift = 109; break;
                case 163: shift = 46; break;
                case 164: shift = 226; break;
                case 165: shift = 196; break;
                case 166: shift = 55; break;
                case 167: shift = 233; break;
                case 168: shift = 250; break;
                case 169: shift = 137; break;
                case 170: shift = 248; break;
                case 171: shift = 244; break;
                case 172: shift = 168; break;
                case 173: shift = 199; break;
                case 174: shift = 49; break;
                case 175: shift = 192; break;
                case 176: shift = 162; break;
                case 177: shift = 189; break;
                case 178: shift = 105; break;
                case 179: shift = 104; break;
                case 180: shift = 193; break;
                case 181: shift = 175; break;
                case 182: shift = 214; break;
                case 183: shift = 2; break;
                case 184: shift = 231; break;
                case 185: shift = 169; break;
                case 186: shift = 217; break;
                case 187: shift = 198; break;
                case 188: shift = 13; break;
                case 189: shift = 144; break;
                case 190: shift = 7; break;
                case 191: shift = 249; break;
                case 192: shift = 93; break;
                case 193: shift = 21; break;
                case 194: shift = 54; break;
                case 195: shift = 171; break;
                case 196: shift = 157; break;
                case 197: shift = 174; break;
                case 198: shift = 31; break;
                case 199: shift = 188; break;
                case 200: shift = 148; break;
                case 201: shift = 3; break;
                case 202: shift = 8; break;
                case 203: shift = 10; break;
                case 204: shift = 29; break;
                case 205: shift = 117; break;
                case 206: shift = 107; break;
                case 207: shift = 72; break;
                case 208: shift = 22; break;
                case 209: shift = 138; break;
                case 210: shift = 183; break;
                case 211: shift = 47; break;
                case 212: shift = 62; break;
                case 213: shift = 53; break;
                case 214: shift = 139; break;
                case 215: shift = 133; break;
                case 216: shift = 1; break;
                case 217: shift = 32; break;
                case 218: shift = 164; break;
                case 219: shift = 24; break;
                case 220: shift = 119; break;
                case 221: shift = 23; break;
                case 222: shift = 147; break;
                case 223: shift = 181; break;
                case 224: shift = 160; break;
                case 225: shift = 141; break;
                case 226: shift = 207; break;
                case 227: shift = 6; break;
                case 228: shift = 180; break;
                case 229: shift = 253; break;
                case 230: shift = 70; break;
                case 231: shift = 163; break;
                case 232: shift = 0; break;
                case 233: shift = 126; break;
                case 234: shift = 78; break;
                case 235: shift = 108; break;
                case 236: shift = 68; break;
                case 237: shift = 58; break;
                case 238: shift = 142; break;
                case 239: shift = 76; break;
                case 240: shift = 187; break;
                case 241: shift = 191; break;
                case 242: shift = 251; break;
                case 243: shift = 129; break;
                case 244: shift = 90; break;
                case 245: shift = 135; break;
                case 246: shift = 5; break;
                case 247: shift = 56; break;
                case 248: shift = 115; break;
                case 249: shift = 65; break;
                case 250: shift = 140; break;
                case 251: shift = 197; break;
                case 252: shift = 75; break;
                case 253: shift = 97; break;
                case 254: shift = 232; break;
                default: shift = 182; break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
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
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
