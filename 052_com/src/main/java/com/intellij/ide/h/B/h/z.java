package com.intellij.ide.h.B.h;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.h.B.hM;
import com.intellij.ide.h.B.hr;
import com.intellij.ide.licensing.BL;
import com.intellij.ide.licensing.nh;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class z {
    private static final Logger q;
    private final List<Consumer<String>> P;
    @NotNull
    private final hr h;
    @NotNull
    private final com.intellij.ide.h.b.e b;
    @NotNull
    private final com.intellij.ide.h.q.b B;
    @NotNull
    private final Runnable d;
    @Nullable
    private com.intellij.ide.h.B.g i;
    private static final String[] a;
    private static final String[] c;

    // Unpacks the string table and creates the logger.
    static {
        long seed = 47911892995193L;
        String[] table = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int pos = -1;
        decode: while (true) {
            int mask = 92;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkMask = mask;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = chunkMask;
                        limit = remaining;
                        if (remaining <= index) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    a = table;
                                    c = new String[20];
                                    q = Logger.getInstance(a(-1532863650 - -(char) -5515, 1532863650 - (char) -10934,
                                            (int) seed));
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    pos = -1;
                                    break;
                            }
                            mask = 19;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyMask = chunkMask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] destination = target;
                        int slot = position;
                        int xorMask = keyMask;
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 71;
                                break;
                            case 1:
                                salt = 124;
                                break;
                            case 2:
                                salt = 74;
                                break;
                            case 3:
                                salt = 67;
                                break;
                            case 4:
                                salt = 87;
                                break;
                            case 5:
                                salt = 70;
                                break;
                            default:
                                salt = 45;
                                break;
                        }
                        destination[slot] = (char) (current ^ (xorMask ^ salt));
                        index++;
                        if (chunkMask != 0) {
                            decoding = 1;
                            break;
                        }
                        keyMask = chunkMask;
                        target = buffer;
                        position = chunkMask;
                    }
                }
            }
        }
    }

    public z(@NotNull int seedHigh, @NotNull short seedMid, @NotNull int seedLow, @NotNull hr owner,
            @NotNull com.intellij.ide.h.q.b model, @NotNull Runnable onDone) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long ownerKey = seed ^ 0x138e0b32c2deL;
            int ownerKeyHigh = (int) (ownerKey >>> 32);
            int ownerKeyMid = (int) (ownerKey << 32 >>> 48);
            int ownerKeyLow = (int) (ownerKey << 48 >>> 48);
            if (owner == null) {
                h(0);
            }
            if (model == null) {
                h(1);
            }
            if (onDone == null) {
                h(2);
            }
            P = new ArrayList<>();
            this.h = owner;
            Object[] ownerArgs = nh.a(ownerKeyHigh, (short) ownerKeyMid, ownerKeyLow);
            Method ownerMethod = nh.d(517535557687670606L, seed);
            com.intellij.ide.licensing.N source;
            try {
                source = (com.intellij.ide.licensing.N) ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b = new com.intellij.ide.h.b.o(source, (com.intellij.ide.h.i.w) nh.c(517795316694483670L, seed).get(null));
            this.d = onDone;
            B = model;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.h.B.g h(long key) {
        try {
            return (com.intellij.ide.h.B.g) nh.c(-2989153255266139176L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String h_3(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (key >= 0L && fullApplicationName == null) {
                    Object[] errorArgs = nh.a(3);
                    Method errorMethod = nh.d(-8427119953749651338L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return fullApplicationName;
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String B(long key) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (key > 0L && versionName == null) {
                    Object[] errorArgs = nh.a(4);
                    Method errorMethod = nh.d(-6075200777413365558L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return versionName;
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List h_4(long key) {
        try {
            long messageKey = key ^ 0x50a1b9efab0bL;
            long nameKey = key ^ 0x6a9fc71e9590L;
            long stateKey = key ^ 0x281573766777L;
            long checkKey = key ^ 0x6471390a2b75L;
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMid = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            int guard = hs.B();
            Object[] firstArgs = nh.a(messageKey, a(-1296151230 + -(char) -26372, -1296151230 - 25561, (int) key),
                    new Object[0]);
            Method firstMethod = nh.d(4350508505087765200L, key);
            String firstText;
            try {
                firstText = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction firstAction = new he(this, firstText);
            Object[] secondArgs = nh.a(messageKey, a(-1296151230 + -(char) -26373, 1296151230 + (char) -29804,
                    (int) key), new Object[0]);
            Method secondMethod = nh.d(4350508505087765200L, key);
            String secondText;
            try {
                secondText = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ho secondAction = new ho(this, secondText);
            String thirdPattern = a(-1296151230 + -(char) -26370, 1296151230 + (char) -17071, (int) key);
            Object[] thirdParams = new Object[1];
            Object[] nameArgs = nh.a(nameKey);
            Method nameMethod = nh.d(4478229967134786511L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            thirdParams[0] = name;
            Object[] thirdArgs = nh.a(messageKey, thirdPattern, thirdParams);
            Method thirdMethod = nh.d(4350508505087765200L, key);
            String thirdText;
            try {
                thirdText = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction thirdAction = new b(this, thirdText);
            Object holder = nh.c(4478193361755731964L, key).get(this);
            Object[] stateArgs = nh.a(stateKey);
            Method stateMethod = nh.d(4577505440931617842L, key);
            com.intellij.ide.h.V state;
            int guardCopy;
            try {
                state = (com.intellij.ide.h.V) stateMethod.invoke(holder, stateArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int booleanValue;
            sized: {
                twoActions: {
                    markFirst: {
                        IllegalArgumentException failure;
                        IllegalArgumentException rethrown;
                        failed: {
                            IllegalArgumentException earlyFailure;
                            failedEarly: {
                                try {
                                    if (guardCopy == 0) {
                                        break twoActions;
                                    }
                                    if (state == null) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException caughtAgain) {
                                        earlyFailure = caughtAgain;
                                        break failedEarly;
                                    }
                                }
                                try {
                                    try {
                                        Object[] checkArgs = nh.a(checkKeyHigh, (short) checkKeyMid, checkKeyLow);
                                        Method checkMethod = nh.d(4489484041121553972L, key);
                                        try {
                                            booleanValue = ((Boolean) checkMethod.invoke(state, checkArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guardCopy == 0) {
                                            break sized;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        earlyFailure = caught;
                                        break failedEarly;
                                    }
                                    if (booleanValue == 0) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break failed;
                                }
                                try {
                                    thirdAction.putValue(a(-1296151230 + -(char) -26371, 1296151230 + (char) -32741,
                                            (int) key), true);
                                    Object[] listArgs = nh.a(new Action[]{thirdAction, firstAction, secondAction});
                                    Method listMethod = nh.d(4592590578286837816L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    rethrown = caught;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                throw a(earlyFailure);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        }
                        try {
                            throw a(failure);
                        } catch (IllegalArgumentException caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    firstAction.putValue(a(-1296151230 + -(char) -26368, -1296151230 - 28443, (int) key), true);
                }
                booleanValue = 2;
            }
            Action[] actions = new Action[booleanValue];
            actions[0] = firstAction;
            actions[1] = secondAction;
            Object[] listArgs = nh.a(actions);
            Method listMethod = nh.d(4592590578286837816L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void B(int seedHigh, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long recordKey = seed ^ 0x7cfa23cfac8eL;
            int recordKeyHigh = (int) (recordKey >>> 32);
            int recordKeyMid = (int) (recordKey << 32 >>> 48);
            int recordKeyLow = (int) (recordKey << 48 >>> 48);
            long contextKey = seed ^ 0x5d45774b79e7L;
            long builderKey = seed ^ 0x71811c3b7c4L;
            int builderKeyHigh = (int) (builderKey >>> 32);
            int builderKeyMid = (int) (builderKey << 32 >>> 48);
            int builderKeyLow = (int) (builderKey << 48 >>> 48);
            long idKey = seed ^ 0x4e292700a0eaL;
            long urlKey = seed ^ 0x1b5a1564e66bL;
            Object tracker = nh.c(-451298733516627918L, seed).get(this);
            Object[] recordArgs = nh.a(recordKeyHigh, (short) recordKeyMid, nh.c(-451457843965462394L, seed).get(null),
                    nh.c(-451529453256667637L, seed).get(null), recordKeyLow);
            Method recordMethod = nh.d(-451399925365701348L, seed);
            try {
                recordMethod.invoke(tracker, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = nh.a(contextKey);
            Method contextMethod = nh.d(-323550860103236605L, seed);
            Object context;
            try {
                context = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = nh.a(builderKeyHigh, (short) builderKeyMid, builderKeyLow);
            Method builderMethod = nh.d(-296141449759972480L, seed);
            com.intellij.ide.h.Q builder;
            try {
                builder = (com.intellij.ide.h.Q) builderMethod.invoke(context, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.h.Q urlBuilder = builder;
            Object holder = nh.c(-452370838398652319L, seed).get(this);
            Object[] idArgs = nh.a(idKey);
            Method idMethod = nh.d(-568589561424028753L, seed);
            Object id;
            try {
                id = idMethod.invoke(holder, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = nh.a(urlKey, id, false);
            Method urlMethod = nh.d(-540860647681757703L, seed);
            String url;
            try {
                url = (String) urlMethod.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void h(Runnable before, Runnable after, int seedHigh, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long resetKey = seed ^ 0x1510abe0ac33L;
            long taskKey = seed ^ 0x5d14cc5d447L;
            Object tracker = nh.c(-958272147232298179L, seed).get(this);
            Object[] resetArgs = nh.a(resetKey);
            Method resetMethod = nh.d(-958448705171419321L, seed);
            try {
                resetMethod.invoke(tracker, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            before.run();
            Object[] taskArgs = nh.a((Callable<I>) () -> {
                try {
                    long localSeed = 87722899884461L;
                    Object[] loadArgs = nh.a(localSeed ^ 0x48c61b571be1L);
                    Method loadMethod = nh.d(5362565541358563513L, localSeed);
                    try {
                        return (I) loadMethod.invoke(this, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<I>) result -> {
                try {
                    long localSeed = 97918065285680L;
                    long messageKey = localSeed ^ 0x6a42a7d20cdeL;
                    long errorKey = localSeed ^ 0x7ce5eecabc01L;
                    int errorKeyHigh = (int) (errorKey >>> 32);
                    int errorKeyMid = (int) (errorKey << 32 >>> 48);
                    int errorKeyLow = (int) (errorKey << 48 >>> 48);
                    long optionsKey = localSeed ^ 0x12f66d4bc0a2L;
                    long applyKey = localSeed ^ 0x6f6270304b6aL;
                    int applyKeyHigh = (int) (applyKey >>> 32);
                    int applyKeyMid = (int) (applyKey << 32 >>> 48);
                    int applyKeyLow = (int) (applyKey << 48 >>> 48);
                    long refreshKey = localSeed ^ 0x2477ec6f755eL;
                    long busyKey = localSeed ^ 0x20a3d473fbfbL;
                    int guard = hs.B();
                    valid: {
                        Exception failure;
                        try {
                            if (guard == 0) {
                                return;
                            }
                            try {
                                if ((com.intellij.jbaccount.B.b) nh.c(-7353643735990655371L, localSeed).get(result) == null) {
                                    ((Logger) nh.c(-7353763234831984026L, localSeed).get(null))
                                            .error(a(-1400876160 - 16364, 1400876160 + 16847, (int) localSeed));
                                    Object[] messageArgs = nh.a(messageKey, a(-1400876160 - 16357, 1400876160 + 1405,
                                            (int) localSeed), new Object[0]);
                                    Method messageMethod = nh.d(-7226827642560852731L, localSeed);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] errorArgs = nh.a(message, nh.c(-7353887491529407261L, localSeed).get(null),
                                            errorKeyHigh, (short) errorKeyMid, errorKeyLow);
                                    Method errorMethod = nh.d(-7353573744490033009L, localSeed);
                                    try {
                                        errorMethod.invoke(this, errorArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break valid;
                            } catch (Exception caught) {
                                failure = caught;
                            }
                        } catch (Exception caught) {
                            try {
                                throw a(caught);
                            } catch (Exception caughtAgain) {
                                failure = caughtAgain;
                            }
                        }
                        throw a(failure);
                    }
                    try {
                        Object settings = nh.c(-7354228925061672919L, localSeed).get(this);
                        Object settingsSource = nh.c(-7354228925061672919L, localSeed).get(this);
                        Object[] optionsArgs = nh.a(optionsKey);
                        Method optionsMethod = nh.d(-7470440365911688217L, localSeed);
                        Object options;
                        try {
                            options = optionsMethod.invoke(settingsSource, optionsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] applyArgs = nh.a(applyKeyHigh, options, nh.c(-7353431961984056347L, localSeed).get(result),
                                (short) applyKeyMid, applyKeyLow);
                        Method applyMethod = nh.d(-7239151303752125899L, localSeed);
                        try {
                            applyMethod.invoke(settings, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) nh.c(-7353482043593612798L, localSeed).get(this)).run();
                        Object[] refreshArgs = nh.a(refreshKey);
                        Method refreshMethod = nh.d(-7353269570128492276L, localSeed);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object settingsTarget = nh.c(-7354228925061672919L, localSeed).get(this);
                        Object[] busyArgs = nh.a(busyKey, false);
                        Method busyMethod = nh.d(-7353698222524649221L, localSeed);
                        try {
                            busyMethod.invoke(settingsTarget, busyArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception failure) {
                        ((Logger) nh.c(-7353763234831984026L, localSeed).get(null)).error(failure);
                        Object[] errorArgs = nh.a(failure.getMessage(), nh.c(-7353887491529407261L, localSeed).get(null),
                                errorKeyHigh, (short) errorKeyMid, errorKeyLow);
                        Method errorMethod = nh.d(-7353573744490033009L, localSeed);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } finally {
                        after.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long localSeed = 39192649792058L;
                    long detailsKey = localSeed ^ 0x43be77986885L;
                    int detailsKeyHigh = (int) (detailsKey >>> 32);
                    int detailsKeyMid = (int) (detailsKey << 32 >>> 48);
                    int detailsKeyLow = (int) (detailsKey << 48 >>> 48);
                    long notifyKey = localSeed ^ 0x64e8242dc0bL;
                    int notifyKeyHigh = (int) (notifyKey >>> 32);
                    int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
                    int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
                    int guard = hs.B();
                    ((Logger) nh.c(-434502910512235924L, localSeed).get(null)).error(error);
                    String message = error.getMessage();
                    int guardCopy = guard;
                    boolean matches;
                    checked: {
                        plain: {
                            try {
                                matches = error instanceof com.intellij.ide.h.I;
                                if (guardCopy == 0) {
                                    break checked;
                                }
                                if (!matches) {
                                    break plain;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw a(caught);
                            }
                            com.intellij.ide.h.I licenseError = (com.intellij.ide.h.I) error;
                            try {
                                Object[] detailsArgs = nh.a(detailsKeyHigh, (short) detailsKeyMid, detailsKeyLow);
                                Method detailsMethod = nh.d(-564173496575131106L, localSeed);
                                String details;
                                try {
                                    details = (String) detailsMethod.invoke(licenseError, detailsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                matches = StringUtil.isEmpty(details);
                                if (guardCopy == 0) {
                                    break checked;
                                }
                                if (matches) {
                                    break plain;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw a(caught);
                            }
                            Object[] detailsArgs = nh.a(detailsKeyHigh, (short) detailsKeyMid, detailsKeyLow);
                            Method detailsMethod = nh.d(-564173496575131106L, localSeed);
                            try {
                                message = (String) detailsMethod.invoke(licenseError, detailsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = error instanceof S;
                    }
                    com.intellij.ide.h.q.e kind;
                    picked: {
                        try {
                            if (matches) {
                                kind = (com.intellij.ide.h.q.e) nh.c(-432646788179705339L, localSeed).get(null);
                                break picked;
                            }
                        } catch (IllegalArgumentException caught) {
                            throw a(caught);
                        }
                        kind = (com.intellij.ide.h.q.e) nh.c(-433536461724457751L, localSeed).get(null);
                    }
                    com.intellij.ide.h.q.e level = kind;
                    Object[] notifyArgs = nh.a(message, level, notifyKeyHigh, (short) notifyKeyMid, notifyKeyLow);
                    Method notifyMethod = nh.d(-434420306052894587L, localSeed);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    after.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, taskKey);
            Method taskMethod = nh.d(-958936166588237637L, seed);
            try {
                taskMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void h_5(long key) {
        try {
            long productKey = key ^ 0x25edd16f6cf1L;
            long buildKey = key ^ 0x1ae2d717d526L;
            long numberKey = key ^ 0x3c09afba6f7eL;
            long stateKey = key ^ 0x36818124b5fcL;
            long licenseKey = key ^ 0x5c1354ea9a63L;
            long settingsKey = key ^ 0x12338b9fdbdeL;
            int settingsKeyHigh = (int) (settingsKey >>> 32);
            int settingsKeyMid = (int) (settingsKey << 32 >>> 48);
            int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
            long valueKey = key ^ 0x6ab30031daf8L;
            long urlKey = key ^ 0x7fb0b7e7a2d2L;
            int urlKeyHigh = (int) (urlKey >>> 32);
            int urlKeyMid = (int) (urlKey << 32 >>> 48);
            int urlKeyLow = (int) (urlKey << 48 >>> 48);
            long builderKey = key ^ 0x779b94ee4821L;
            long formatKey = key ^ 0x14e1f7646d1fL;
            int guard = hs.B();
            Object[] productArgs = nh.a(productKey);
            Method productMethod = nh.d(-1255100647659646699L, key);
            com.intellij.ide.h.x product;
            try {
                product = (com.intellij.ide.h.x) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.h.x info = product;
            int guardCopy = guard;
            Object[] buildArgs = nh.a(buildKey);
            Method buildMethod = nh.d(-1255317509882199242L, key);
            Object build;
            try {
                build = buildMethod.invoke(info, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = nh.a(numberKey);
            Method numberMethod = nh.d(-1240324855172265728L, key);
            int intValue;
            try {
                intValue = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String buildNumber = Integer.toString(intValue);
            Object holder = nh.c(-1391995232183868041L, key).get(this);
            Object[] stateArgs = nh.a(stateKey);
            Method stateMethod = nh.d(-1365278539687440711L, key);
            com.intellij.ide.h.V state;
            try {
                state = (com.intellij.ide.h.V) stateMethod.invoke(holder, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String licenseId;
            resolved: {
                Object current;
                InvocationTargetException failure;
                converted: {
                    fetch: {
                        present: {
                            IllegalArgumentException rethrown;
                            try {
                                current = state;
                                if (key < 0L) {
                                    break converted;
                                }
                                if (guardCopy == 0) {
                                    break fetch;
                                }
                                if (current != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalArgumentException caughtAgain) {
                                    rethrown = caughtAgain;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                licenseId = null;
                                break resolved;
                            } catch (IllegalArgumentException caught) {
                                rethrown = caught;
                            }
                            throw a(rethrown);
                        }
                        current = state;
                    }
                    Object[] licenseArgs = nh.a(licenseKey);
                    Method licenseMethod = nh.d(-1232979224392482602L, key);
                    Object receiver = current;
                    try {
                        current = licenseMethod.invoke(receiver, licenseArgs);
                    } catch (InvocationTargetException caught) {
                        failure = caught;
                        throw failure.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    licenseId = (String) current;
                    break resolved;
                } catch (InvocationTargetException caught) {
                    failure = caught;
                }
                throw failure.getTargetException();
            }
            String license = licenseId;
            Object settingsHolder = nh.c(-1391798457945513175L, key).get(this);
            Object[] settingsArgs = nh.a(settingsKeyHigh, (short) settingsKeyMid, settingsKeyLow);
            Method settingsMethod = nh.d(-1361321300294930295L, key);
            Object settings;
            try {
                settings = settingsMethod.invoke(settingsHolder, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = nh.a(valueKey);
            Method valueMethod = nh.d(-1334948904454588634L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(settings, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String settingValue = value;
            Object[] urlArgs = nh.a(urlKeyHigh, (short) urlKeyMid, urlKeyLow);
            Method urlMethod = nh.d(-1227903511712385386L, key);
            Object urlInfo;
            try {
                urlInfo = urlMethod.invoke(info, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = nh.a(builderKey);
            Method builderMethod = nh.d(-1363917572487727610L, key);
            Object urlBuilder;
            try {
                urlBuilder = builderMethod.invoke(urlInfo, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] formatArgs = nh.a(license, buildNumber, settingValue, formatKey);
            Method formatMethod = nh.d(-1298700576476041199L, key);
            String formatted;
            try {
                formatted = (String) formatMethod.invoke(urlBuilder, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String url;
            try {
                url = formatted;
                if (guardCopy != 0) {
                    if (url == null) {
                        return;
                    }
                    url = formatted;
                }
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void h(int seedHigh, short seedMid, int seedLow, JComponent component) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long logKey = seed ^ 0x216317dec073L;
            int logKeyHigh = (int) (logKey >>> 32);
            int logKeyMid = (int) (logKey << 32 >>> 48);
            int logKeyLow = (int) (logKey << 48 >>> 48);
            Object tracker = nh.c(6357924671023137205L, seed).get(this);
            Object[] logArgs = nh.a(logKeyHigh, nh.c(6357764941565483265L, seed).get(null), (short) logKeyMid, logKeyLow);
            Method logMethod = nh.d(6357495206408743676L, seed);
            try {
                logMethod.invoke(tracker, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void h(int seedHigh, Consumer listener, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            Object listeners = nh.c(7274201752825400247L, seed).get(this);
            Object[] addArgs = nh.a(listener);
            Method addMethod = nh.d(7394244765646133504L, seed);
            try {
                addMethod.invoke(listeners, addArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private I h_6(long key) throws com.intellij.ide.h.I {
        try {
            long modeKey = key ^ 0x4c6f56d4253fL;
            long findKey = key ^ 0x38580bb70228L;
            long messageKey = key ^ 0x34427bb3c4a2L;
            long errorKey = key ^ 0x170b8dd7d5c6L;
            int errorKeyHigh = (int) (errorKey >>> 32);
            int errorKeyMid = (int) (errorKey << 32 >>> 48);
            int errorKeyLow = (int) (errorKey << 48 >>> 48);
            long infoKey = key ^ 0x6844bb9166fcL;
            int infoKeyHigh = (int) (infoKey >>> 32);
            int infoKeyMid = (int) (infoKey << 32 >>> 48);
            int infoKeyLow = (int) (infoKey << 48 >>> 48);
            long requestKey = key ^ 0x4bb16255183fL;
            long sendKey = key ^ 0x2bd31083704eL;
            long responseKey = key ^ 0x19a6f4231aceL;
            long lookupKey = key ^ 0x4b2ccdf35f43L;
            long configKey = key ^ 0x776a83dd5c1aL;
            long applyKey = key ^ 0x5e8935ba39cL;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 48);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            int guard = hs.B();
            z self;
            fallback: {
                otherMode: {
                    try {
                        self = this;
                        if (guard == 0) {
                            break fallback;
                        }
                        Object binding = nh.c(5876402403656736267L, key).get(self);
                        Object[] modeArgs = nh.a(modeKey);
                        Method modeMethod = nh.d(5827576416923386129L, key);
                        com.intellij.ide.h.b.i mode;
                        try {
                            mode = (com.intellij.ide.h.b.i) modeMethod.invoke(binding, modeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != (com.intellij.ide.h.b.i) nh.c(5821835506123160811L, key).get(null)) {
                            break otherMode;
                        }
                    } catch (com.intellij.ide.h.I caught) {
                        throw a(caught);
                    }
                    Object[] findArgs = nh.a(nh.c(5876311037043152981L, key).get(this), findKey);
                    Method findMethod = nh.d(5876423637845981117L, key);
                    com.intellij.ide.h.i.i found;
                    try {
                        found = (com.intellij.ide.h.i.i) findMethod.invoke(null, findArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (found == null) {
                            Object[] messageArgs = nh.a(messageKey, a(1893830430 + 19660, 1893830430 + 21591, (int) key),
                                    new Object[0]);
                            Method messageMethod = nh.d(6037489321182627193L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new S(errorKeyHigh, (short) errorKeyMid, message, errorKeyLow);
                        }
                    } catch (com.intellij.ide.h.I caught) {
                        throw a(caught);
                    }
                    Object source = nh.c(5876402403656736267L, key).get(this);
                    Object[] infoArgs = nh.a(infoKeyHigh, (short) infoKeyMid, infoKeyLow);
                    Method infoMethod = nh.d(5780905628431142315L, key);
                    hM info;
                    try {
                        info = (hM) infoMethod.invoke(source, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.licensing.X settings = (com.intellij.ide.licensing.X) nh.c(6043439354716330805L, key).get(null);
                    Object[] listArgs = nh.d();
                    Method listMethod = nh.d(6048208188843542925L, key);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] requestArgs = nh.a(new BL(info, settings, list, requestKey), sendKey);
                    Method requestMethod = nh.d(6043576193346797788L, key);
                    try {
                        requestMethod.invoke(found, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] responseArgs = nh.a(responseKey);
                    Method responseMethod = nh.d(6043658569860345524L, key);
                    com.intellij.ide.licensing.U response;
                    try {
                        response = (com.intellij.ide.licensing.U) responseMethod.invoke(found, responseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new I(found, response);
                }
                self = this;
            }
            Object[] lookupArgs = nh.a(lookupKey, nh.c(5876311037043152981L, key).get(self));
            Method lookupMethod = nh.d(5876553651221567754L, key);
            com.intellij.ide.h.i.q candidate;
            try {
                candidate = (com.intellij.ide.h.i.q) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            InvocationTargetException failure;
            converted: {
                fetch: {
                    present: {
                        com.intellij.ide.h.I rethrown;
                        try {
                            if (false) {
                                throw (com.intellij.ide.h.I) null;
                            }
                            current = candidate;
                            if (key < 0L) {
                                break converted;
                            }
                            if (guard == 0) {
                                break fetch;
                            }
                            if (current != null) {
                                break present;
                            }
                        } catch (com.intellij.ide.h.I caught) {
                            try {
                                throw a(caught);
                            } catch (com.intellij.ide.h.I caughtAgain) {
                                rethrown = caughtAgain;
                                throw a(rethrown);
                            }
                        }
                        try {
                            Object[] messageArgs = nh.a(messageKey, a(1893830430 + 19659, 1893830430 + 27528, (int) key),
                                    new Object[0]);
                            Method messageMethod = nh.d(6037489321182627193L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new S(errorKeyHigh, (short) errorKeyMid, message, errorKeyLow);
                        } catch (com.intellij.ide.h.I caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    Object[] configArgs = nh.a(configKey);
                    Method configMethod = nh.d(6035579738503433329L, key);
                    Object configValue;
                    try {
                        configValue = configMethod.invoke(candidate, configArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = nh.a(applyKeyHigh, configValue, (short) applyKeyMid, applyKeyLow);
                    Method applyMethod = nh.d(6035636362352035929L, key);
                    try {
                        applyMethod.invoke(candidate, applyArgs);
                        current = candidate;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resultArgs = nh.d();
                Method resultMethod = nh.d(6035498852121140829L, key);
                Object receiver = current;
                try {
                    current = resultMethod.invoke(receiver, resultArgs);
                } catch (InvocationTargetException caught) {
                    failure = caught;
                    throw failure.getTargetException();
                }
            }
            com.intellij.jbaccount.B.b result;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                result = (com.intellij.jbaccount.B.b) current;
            } catch (InvocationTargetException caught) {
                failure = caught;
                throw failure.getTargetException();
            }
            return new I(candidate, result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void h(String message, com.intellij.ide.h.q.e level, int seedHigh, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long showKey = seed ^ 0x1e36610a689dL;
            Object presenter = nh.c(2735244131795844219L, seed).get(this);
            Object[] showArgs = nh.a(showKey, level);
            Method showMethod = nh.d(2735781481612589472L, seed);
            try {
                showMethod.invoke(presenter, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) nh.c(2734043032744807093L, seed).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long localSeed = 60100335932955L;
                    Object[] acceptArgs = nh.a(message);
                    Method acceptMethod = nh.d(-7502665478526433710L, localSeed);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static com.intellij.ide.h.i.i h(hr owner, long key) {
        try {
            long rootKey = key ^ 0x74aeba9d0af6L;
            long itemsKey = key ^ 0x437be5b6c074L;
            int itemsKeyHigh = (int) (itemsKey >>> 32);
            int itemsKeyMid = (int) (itemsKey << 32 >>> 48);
            int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
            Object[] rootArgs = nh.a(rootKey);
            Method rootMethod = nh.d(5910917653841506739L, key);
            Object root;
            try {
                root = rootMethod.invoke(owner, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = nh.a(itemsKeyHigh, (short) itemsKeyMid, itemsKeyLow, root);
            Method itemsMethod = nh.d(5912095722811463382L, key);
            Object items;
            try {
                items = itemsMethod.invoke(owner, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = nh.d();
            Method streamMethod = nh.d(5920084111225868477L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(items, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = nh.a((Predicate<com.intellij.ide.h.R>) entry -> entry instanceof com.intellij.ide.h.i.i);
            Method filterMethod = nh.d(5920160568042518872L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = nh.a((Function<com.intellij.ide.h.R, com.intellij.ide.h.i.i>) entry -> (com.intellij.ide.h.i.i) entry);
            Method mapMethod = nh.d(5895337483296122492L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = nh.d();
            Method firstMethod = nh.d(5962347037555299549L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = nh.a(null);
            Method orElseMethod = nh.d(5962248190034813554L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.h.i.i) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static com.intellij.ide.h.i.q h(long key, hr owner) {
        try {
            long rootKey = key ^ 0x7da7cd9579dL;
            long itemsKey = key ^ 0x300f23f29d1fL;
            int itemsKeyHigh = (int) (itemsKey >>> 32);
            int itemsKeyMid = (int) (itemsKey << 32 >>> 48);
            int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
            Object[] rootArgs = nh.a(rootKey);
            Method rootMethod = nh.d(1111473477498088664L, key);
            Object root;
            try {
                root = rootMethod.invoke(owner, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = nh.a(itemsKeyHigh, (short) itemsKeyMid, itemsKeyLow, root);
            Method itemsMethod = nh.d(1108035904029379517L, key);
            Object items;
            try {
                items = itemsMethod.invoke(owner, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = nh.d();
            Method streamMethod = nh.d(1099773684606373334L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(items, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = nh.a((Predicate<com.intellij.ide.h.R>) entry -> entry instanceof com.intellij.ide.h.i.q);
            Method filterMethod = nh.d(1099953491078980659L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = nh.a((Function<com.intellij.ide.h.R, com.intellij.ide.h.i.q>) entry -> (com.intellij.ide.h.i.q) entry);
            Method mapMethod = nh.d(917328323702258455L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = nh.d();
            Method firstMethod = nh.d(1141082507640457654L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = nh.a(null);
            Method orElseMethod = nh.d(1140917412262706969L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.h.i.q) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void h(Callable task, Consumer onSuccess, Consumer onError, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] runArgs = nh.a((Runnable) () -> {
                try {
                    long localSeed = 66955054999429L;
                    try {
                        Object[] callArgs = nh.d();
                        Method callMethod = nh.d(-1998583873149653151L, localSeed);
                        Object value;
                        try {
                            value = (Object) callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long innerSeed = 24640527719762L;
                                Object[] acceptArgs = nh.a(value);
                                Method acceptMethod = nh.d(-2546770472585736933L, innerSeed);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long innerSeed = 98405236905728L;
                                Object[] acceptArgs = nh.a(failure);
                                Method acceptMethod = nh.d(-7567662928317085879L, innerSeed);
                                try {
                                    acceptMethod.invoke(onError, acceptArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method runMethod = nh.d(2615296713018037087L, key);
            try {
                runMethod.invoke(application, runArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the error describing a null argument or result.
    private static void h(int index) {
        try {
            long seed = 71007909772947L;
            int guard = hs.B();
            String pattern;
            chosen: {
                try {
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            pattern = a(784585020 - 23042, -784585020 - -(char) -27714, (int) seed);
                            break chosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                pattern = a(784585020 - 23041, -784585020 - -27955, (int) seed);
            }
            int size;
            sized: {
                IllegalArgumentException failure;
                try {
                    size = index;
                    if (guard == 0) {
                        break sized;
                    }
                    switch (size) {
                        case 3:
                        case 4:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException caughtAgain) {
                        failure = caughtAgain;
                        throw a(failure);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] params;
            filled: {
                IllegalArgumentException outer;
                getterCase: {
                    IllegalArgumentException middle;
                    secondFailed: {
                        secondCase: {
                            IllegalArgumentException inner;
                            firstFailed: {
                                firstCase: {
                                    IllegalArgumentException innermost;
                                    defaultFailed: {
                                        try {
                                            params = new Object[size];
                                            if (guard == 0) {
                                                break filled;
                                            }
                                            switch (index) {
                                                case 1:
                                                    break firstCase;
                                                case 2:
                                                    break secondCase;
                                                case 3:
                                                case 4:
                                                    break getterCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalArgumentException caughtAgain) {
                                                innermost = caughtAgain;
                                                break defaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                params[0] = a(784585020 - 23040, -784585020 - -31566, (int) seed);
                                                if (guard == 0) {
                                                    break firstCase;
                                                }
                                                break filled;
                                            } catch (IllegalArgumentException caught) {
                                                innermost = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            inner = caught;
                                            break firstFailed;
                                        }
                                    }
                                    try {
                                        throw a(innermost);
                                    } catch (IllegalArgumentException caught) {
                                        inner = caught;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        params[0] = a(784585020 - 23039, -784585020 - -28638, (int) seed);
                                        if (guard == 0) {
                                            break secondCase;
                                        }
                                        break filled;
                                    } catch (IllegalArgumentException caught) {
                                        inner = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    middle = caught;
                                    break secondFailed;
                                }
                            }
                            try {
                                throw a(inner);
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                params[0] = a(784585020 - 23038, 784585020 - (char) -12789, (int) seed);
                                if (guard == 0) {
                                    break getterCase;
                                }
                                break filled;
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            outer = caught;
                            throw a(outer);
                        }
                    }
                    try {
                        throw a(middle);
                    } catch (IllegalArgumentException caught) {
                        outer = caught;
                        throw a(outer);
                    }
                }
                try {
                    params[0] = a(784585020 - 23037, -784585020 - -(char) -22806, (int) seed);
                    break filled;
                } catch (IllegalArgumentException caught) {
                    outer = caught;
                }
                throw a(outer);
            }
            described: {
                IllegalArgumentException outer;
                caseFour: {
                    IllegalArgumentException middle;
                    describeFailed: {
                        try {
                            switch (index) {
                                case 3:
                                    break;
                                case 4:
                                    break caseFour;
                                default:
                                    params[1] = a(784585020 - 23068, 784585020 - 22889, (int) seed);
                                    if (guard == 0) {
                                        break;
                                    }
                                    break described;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException caughtAgain) {
                                middle = caughtAgain;
                                break describeFailed;
                            }
                        }
                        try {
                            try {
                                params[1] = a(784585020 - 23067, -784585020 - -23345, (int) seed);
                                if (guard == 0) {
                                    break caseFour;
                                }
                                break described;
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            outer = caught;
                            throw a(outer);
                        }
                    }
                    try {
                        throw a(middle);
                    } catch (IllegalArgumentException caught) {
                        outer = caught;
                        throw a(outer);
                    }
                }
                try {
                    params[1] = a(784585020 - 23066, -784585020 - -28844, (int) seed);
                    break described;
                } catch (IllegalArgumentException caught) {
                    outer = caught;
                }
                throw a(outer);
            }
            try {
                switch (index) {
                    case 3:
                    case 4:
                        break;
                    default:
                        params[2] = a(784585020 - 23065, 784585020 - (char) -29642, (int) seed);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException caughtAgain) {
                    throw a(caughtAgain);
                }
            }
            RuntimeException error;
            built: {
                String message;
                try {
                    message = String.format(pattern, params);
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception a(Exception exception) {
        return exception;
    }

    // Decodes an entry of the string table once and caches it.
    private static String a(int nonce, int xor, int key) {
        int idx = (nonce ^ key ^ 0xffff89a3) & 0xffff;
        if (c[idx] == null) {
            String encrypted = a[idx];
            char[] chars = encrypted.toCharArray();
            int first = chars[0] & 0xff;
            int salt;
            switch (first) {
                case 0:
                    salt = 121;
                    break;
                case 1:
                    salt = 156;
                    break;
                case 2:
                    salt = 20;
                    break;
                case 3:
                    salt = 150;
                    break;
                case 4:
                    salt = 252;
                    break;
                case 5:
                    salt = 255;
                    break;
                case 6:
                    salt = 152;
                    break;
                case 7:
                    salt = 117;
                    break;
                case 8:
                    salt = 133;
                    break;
                case 9:
                    salt = 53;
                    break;
                case 10:
                    salt = 233;
                    break;
                case 11:
                    salt = 82;
                    break;
                case 12:
                    salt = 149;
                    break;
                case 13:
                    salt = 21;
                    break;
                case 14:
                    salt = 204;
                    break;
                case 15:
                    salt = 223;
                    break;
                case 16:
                    salt = 17;
                    break;
                case 17:
                    salt = 135;
                    break;
                case 18:
                    salt = 39;
                    break;
                case 19:
                    salt = 16;
                    break;
                case 20:
                    salt = 52;
                    break;
                case 21:
                    salt = 186;
                    break;
                case 22:
                    salt = 132;
                    break;
                case 23:
                    salt = 151;
                    break;
                case 24:
                    salt = 71;
                    break;
                case 25:
                    salt = 44;
                    break;
                case 26:
                    salt = 12;
                    break;
                case 27:
                    salt = 110;
                    break;
                case 28:
                    salt = 78;
                    break;
                case 29:
                    salt = 217;
                    break;
                case 30:
                    salt = 70;
                    break;
                case 31:
                    salt = 143;
                    break;
                case 32:
                    salt = 7;
                    break;
                case 33:
                    salt = 228;
                    break;
                case 34:
                    salt = 67;
                    break;
                case 35:
                    salt = 202;
                    break;
                case 36:
                    salt = 189;
                    break;
                case 37:
                    salt = 203;
                    break;
                case 38:
                    salt = 173;
                    break;
                case 39:
                    salt = 249;
                    break;
                case 40:
                    salt = 48;
                    break;
                case 41:
                    salt = 93;
                    break;
                case 42:
                    salt = 166;
                    break;
                case 43:
                    salt = 176;
                    break;
                case 44:
                    salt = 103;
                    break;
                case 45:
                    salt = 15;
                    break;
                case 46:
                    salt = 240;
                    break;
                case 47:
                    salt = 11;
                    break;
                case 48:
                    salt = 236;
                    break;
                case 49:
                    salt = 37;
                    break;
                case 50:
                    salt = 68;
                    break;
                case 51:
                    salt = 62;
                    break;
                case 52:
                    salt = 206;
                    break;
                case 53:
                    salt = 148;
                    break;
                case 54:
                    salt = 60;
                    break;
                case 55:
                    salt = 107;
                    break;
                case 56:
                    salt = 22;
                    break;
                case 57:
                    salt = 94;
                    break;
                case 58:
                    salt = 231;
                    break;
                case 59:
                    salt = 9;
                    break;
                case 60:
                    salt = 19;
                    break;
                case 61:
                    salt = 226;
                    break;
                case 62:
                    salt = 79;
                    break;
                case 63:
                    salt = 85;
                    break;
                case 64:
                    salt = 28;
                    break;
                case 65:
                    salt = 154;
                    break;
                case 66:
                    salt = 122;
                    break;
                case 67:
                    salt = 1;
                    break;
                case 68:
                    salt = 128;
                    break;
                case 69:
                    salt = 90;
                    break;
                case 70:
                    salt = 89;
                    break;
                case 71:
                    salt = 24;
                    break;
                case 72:
                    salt = 45;
                    break;
                case 73:
                    salt = 36;
                    break;
                case 74:
                    salt = 232;
                    break;
                case 75:
                    salt = 163;
                    break;
                case 76:
                    salt = 187;
                    break;
                case 77:
                    salt = 91;
                    break;
                case 78:
                    salt = 55;
                    break;
                case 79:
                    salt = 98;
                    break;
                case 80:
                    salt = 218;
                    break;
                case 81:
                    salt = 114;
                    break;
                case 82:
                    salt = 172;
                    break;
                case 83:
                    salt = 31;
                    break;
                case 84:
                    salt = 64;
                    break;
                case 85:
                    salt = 224;
                    break;
                case 86:
                    salt = 178;
                    break;
                case 87:
                    salt = 159;
                    break;
                case 88:
                    salt = 147;
                    break;
                case 89:
                    salt = 80;
                    break;
                case 90:
                    salt = 87;
                    break;
                case 91:
                    salt = 161;
                    break;
                case 92:
                    salt = 84;
                    break;
                case 93:
                    salt = 25;
                    break;
                case 94:
                    salt = 167;
                    break;
                case 95:
                    salt = 216;
                    break;
                case 96:
                    salt = 14;
                    break;
                case 97:
                    salt = 254;
                    break;
                case 98:
                    salt = 251;
                    break;
                case 99:
                    salt = 46;
                    break;
                case 100:
                    salt = 199;
                    break;
                case 101:
                    salt = 168;
                    break;
                case 102:
                    salt = 76;
                    break;
                case 103:
                    salt = 139;
                    break;
                case 104:
                    salt = 29;
                    break;
                case 105:
                    salt = 10;
                    break;
                case 106:
                    salt = 235;
                    break;
                case 107:
                    salt = 116;
                    break;
                case 108:
                    salt = 247;
                    break;
                case 109:
                    salt = 179;
                    break;
                case 110:
                    salt = 112;
                    break;
                case 111:
                    salt = 242;
                    break;
                case 112:
                    salt = 105;
                    break;
                case 113:
                    salt = 201;
                    break;
                case 114:
                    salt = 134;
                    break;
                case 115:
                    salt = 6;
                    break;
                case 116:
                    salt = 237;
                    break;
                case 117:
                    salt = 171;
                    break;
                case 118:
                    salt = 243;
                    break;
                case 119:
                    salt = 215;
                    break;
                case 120:
                    salt = 162;
                    break;
                case 121:
                    salt = 47;
                    break;
                case 122:
                    salt = 245;
                    break;
                case 123:
                    salt = 169;
                    break;
                case 124:
                    salt = 34;
                    break;
                case 125:
                    salt = 54;
                    break;
                case 126:
                    salt = 227;
                    break;
                case 127:
                    salt = 42;
                    break;
                case 128:
                    salt = 41;
                    break;
                case 129:
                    salt = 111;
                    break;
                case 130:
                    salt = 35;
                    break;
                case 131:
                    salt = 213;
                    break;
                case 132:
                    salt = 197;
                    break;
                case 133:
                    salt = 188;
                    break;
                case 134:
                    salt = 238;
                    break;
                case 135:
                    salt = 191;
                    break;
                case 136:
                    salt = 211;
                    break;
                case 137:
                    salt = 0;
                    break;
                case 138:
                    salt = 101;
                    break;
                case 139:
                    salt = 88;
                    break;
                case 140:
                    salt = 193;
                    break;
                case 141:
                    salt = 158;
                    break;
                case 142:
                    salt = 126;
                    break;
                case 143:
                    salt = 220;
                    break;
                case 144:
                    salt = 192;
                    break;
                case 145:
                    salt = 96;
                    break;
                case 146:
                    salt = 69;
                    break;
                case 147:
                    salt = 144;
                    break;
                case 148:
                    salt = 244;
                    break;
                case 149:
                    salt = 127;
                    break;
                case 150:
                    salt = 142;
                    break;
                case 151:
                    salt = 73;
                    break;
                case 152:
                    salt = 56;
                    break;
                case 153:
                    salt = 109;
                    break;
                case 154:
                    salt = 208;
                    break;
                case 155:
                    salt = 106;
                    break;
                case 156:
                    salt = 102;
                    break;
                case 157:
                    salt = 63;
                    break;
                case 158:
                    salt = 180;
                    break;
                case 159:
                    salt = 183;
                    break;
                case 160:
                    salt = 23;
                    break;
                case 161:
                    salt = 49;
                    break;
                case 162:
                    salt = 146;
                    break;
                case 163:
                    salt = 184;
                    break;
                case 164:
                    salt = 221;
                    break;
                case 165:
                    salt = 210;
                    break;
                case 166:
                    salt = 104;
                    break;
                case 167:
                    salt = 209;
                    break;
                case 168:
                    salt = 185;
                    break;
                case 169:
                    salt = 119;
                    break;
                case 170:
                    salt = 50;
                    break;
                case 171:
                    salt = 207;
                    break;
                case 172:
                    salt = 124;
                    break;
                case 173:
                    salt = 58;
                    break;
                case 174:
                    salt = 43;
                    break;
                case 175:
                    salt = 165;
                    break;
                case 176:
                    salt = 250;
                    break;
                case 177:
                    salt = 160;
                    break;
                case 178:
                    salt = 177;
                    break;
                case 179:
                    salt = 97;
                    break;
                case 180:
                    salt = 81;
                    break;
                case 181:
                    salt = 196;
                    break;
                case 182:
                    salt = 74;
                    break;
                case 183:
                    salt = 83;
                    break;
                case 184:
                    salt = 13;
                    break;
                case 185:
                    salt = 200;
                    break;
                case 186:
                    salt = 72;
                    break;
                case 187:
                    salt = 100;
                    break;
                case 188:
                    salt = 164;
                    break;
                case 189:
                    salt = 5;
                    break;
                case 190:
                    salt = 234;
                    break;
                case 191:
                    salt = 153;
                    break;
                case 192:
                    salt = 99;
                    break;
                case 193:
                    salt = 181;
                    break;
                case 194:
                    salt = 40;
                    break;
                case 195:
                    salt = 198;
                    break;
                case 196:
                    salt = 140;
                    break;
                case 197:
                    salt = 8;
                    break;
                case 198:
                    salt = 155;
                    break;
                case 199:
                    salt = 115;
                    break;
                case 200:
                    salt = 205;
                    break;
                case 201:
                    salt = 75;
                    break;
                case 202:
                    salt = 195;
                    break;
                case 203:
                    salt = 239;
                    break;
                case 204:
                    salt = 118;
                    break;
                case 205:
                    salt = 222;
                    break;
                case 206:
                    salt = 174;
                    break;
                case 207:
                    salt = 136;
                    break;
                case 208:
                    salt = 92;
                    break;
                case 209:
                    salt = 61;
                    break;
                case 210:
                    salt = 212;
                    break;
                case 211:
                    salt = 4;
                    break;
                case 212:
                    salt = 2;
                    break;
                case 213:
                    salt = 190;
                    break;
                case 214:
                    salt = 59;
                    break;
                case 215:
                    salt = 253;
                    break;
                case 216:
                    salt = 38;
                    break;
                case 217:
                    salt = 113;
                    break;
                case 218:
                    salt = 182;
                    break;
                case 219:
                    salt = 18;
                    break;
                case 220:
                    salt = 214;
                    break;
                case 221:
                    salt = 66;
                    break;
                case 222:
                    salt = 138;
                    break;
                case 223:
                    salt = 141;
                    break;
                case 224:
                    salt = 145;
                    break;
                case 225:
                    salt = 32;
                    break;
                case 226:
                    salt = 77;
                    break;
                case 227:
                    salt = 170;
                    break;
                case 228:
                    salt = 95;
                    break;
                case 229:
                    salt = 30;
                    break;
                case 230:
                    salt = 137;
                    break;
                case 231:
                    salt = 248;
                    break;
                case 232:
                    salt = 230;
                    break;
                case 233:
                    salt = 129;
                    break;
                case 234:
                    salt = 3;
                    break;
                case 235:
                    salt = 57;
                    break;
                case 236:
                    salt = 175;
                    break;
                case 237:
                    salt = 125;
                    break;
                case 238:
                    salt = 157;
                    break;
                case 239:
                    salt = 33;
                    break;
                case 240:
                    salt = 26;
                    break;
                case 241:
                    salt = 123;
                    break;
                case 242:
                    salt = 246;
                    break;
                case 243:
                    salt = 194;
                    break;
                case 244:
                    salt = 65;
                    break;
                case 245:
                    salt = 241;
                    break;
                case 246:
                    salt = 229;
                    break;
                case 247:
                    salt = 86;
                    break;
                case 248:
                    salt = 51;
                    break;
                case 249:
                    salt = 27;
                    break;
                case 250:
                    salt = 130;
                    break;
                case 251:
                    salt = 219;
                    break;
                case 252:
                    salt = 108;
                    break;
                case 253:
                    salt = 225;
                    break;
                case 254:
                    salt = 120;
                    break;
                default:
                    salt = 131;
                    break;
            }
            int offset = salt;
            int seedA = xor ^ key;
            int evenKey = ((seedA & 0xff) - offset + 256) & (Integer.MAX_VALUE >> 23);
            int oddKey = (((seedA & 0xffff) >>> 8) - offset + 256) & (Integer.MAX_VALUE >> 23);
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= evenKey;
                    evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= oddKey;
                    oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ chars[i]) & 0xff;
                }
            }
            c[idx] = new String(chars).intern();
        }
        return c[idx];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
