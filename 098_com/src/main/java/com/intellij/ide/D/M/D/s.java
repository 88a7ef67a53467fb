package com.intellij.ide.D.M.D;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.D.M.DX;
import com.intellij.ide.D.d.DP;
import com.intellij.ide.D.d.De;
import com.intellij.ide.D.d.N;
import com.intellij.ide.D.d.db;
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

// Fields and methods are reached through reflective handles that
// com.jetbrains.codeWithMe.model.u resolves from numeric keys.
public class s {
    private static final Logger l;
    private final List<Consumer<String>> d;
    @NotNull
    private final com.intellij.ide.D.M.B M;
    @NotNull
    private final com.intellij.ide.D.J.E H;
    @NotNull
    private final com.intellij.ide.D.l.J s;
    @NotNull
    private final Runnable J;
    @Nullable
    private DX D;
    private static final String[] a;
    private static final String[] b;

    // Decodes the encrypted string table and creates the logger.
    static {
        long seed = 126047848055552L;
        String[] table = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        decode: while (true) {
            int mask = 62;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentMask = mask;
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
                        int maskCopy = currentMask;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[20];
                                    l = Logger.getInstance(a(-852086070 + -(char) -17474, 852217140 - (char) -4363,
                                            (int) seed));
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            mask = 60;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorMask = currentMask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int maskValue = xorMask;
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 74;
                                break;
                            case 1:
                                salt = 35;
                                break;
                            case 2:
                                salt = 84;
                                break;
                            case 3:
                                salt = 82;
                                break;
                            case 4:
                                salt = 33;
                                break;
                            case 5:
                                salt = 87;
                                break;
                            default:
                                salt = 20;
                                break;
                        }
                        targetCopy[positionCopy] = (char) (current ^ (maskValue ^ salt));
                        index++;
                        if (currentMask != 0) {
                            pending = 1;
                            break;
                        }
                        xorMask = currentMask;
                        target = buffer;
                        position = currentMask;
                    }
                }
            }
        }
    }

    public s(@NotNull com.intellij.ide.D.M.B context, @NotNull com.intellij.ide.D.l.J settings,
            @NotNull Runnable afterAction, long key) {
        try {
            long modelKey = key ^ 0x46df5bfb4a23L;
            if (context == null) {
                D(0);
            }
            if (settings == null) {
                D(1);
            }
            if (afterAction == null) {
                D(2);
            }
            d = new ArrayList<>();
            M = context;
            Object[] args = com.jetbrains.codeWithMe.model.u.a(modelKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-3693526238519225474L, key);
            com.intellij.ide.D.d.a model;
            try {
                model = (com.intellij.ide.D.d.a) method.invoke(context, args);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            H = new com.intellij.ide.D.J.j(model,
                    (N) com.jetbrains.codeWithMe.model.u.c(-3693946903614942873L, key).get(null));
            J = afterAction;
            s = settings;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public DX D(long key) {
        try {
            return (DX) com.jetbrains.codeWithMe.model.u.c(7732025417974996926L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String d(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (key > 0L && fullApplicationName == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.u.a(3);
                    Method method = com.jetbrains.codeWithMe.model.u.d(6502967407973301642L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return fullApplicationName;
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public String D_3(long key) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (key > 0L && versionName == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.u.a(4);
                    Method method = com.jetbrains.codeWithMe.model.u.d(9052610322655795732L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return versionName;
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public List D_4(long key) {
        try {
            long messageKey = key ^ 0x3ba445abd903L;
            long nameKey = key ^ 0x4497969db771L;
            long packedKey = key ^ 0x136c4ef233a7L;
            int packedHigh = (int) (packedKey >>> 48);
            int packedMiddle = (int) (packedKey << 16 >>> 32);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long checkKey = key ^ 0x6251ada91643L;
            Object[] args = com.jetbrains.codeWithMe.model.u.a(a(-158070420 - -(char) -3310, -158070420 - -(char) -5301,
                    (int) key), messageKey, new Object[0]);
            Method method = com.jetbrains.codeWithMe.model.u.d(-3950937299435114583L, key);
            String firstText;
            try {
                firstText = (String) method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            AbstractAction firstAction = new T(this, firstText);
            int flag = y.d();
            Object[] secondArgs = com.jetbrains.codeWithMe.model.u.a(a(-158070420 - -(char) -3309, 158070420 - (char) -21682,
                    (int) key), messageKey, new Object[0]);
            Method secondMethod = com.jetbrains.codeWithMe.model.u.d(-3950937299435114583L, key);
            String secondText;
            try {
                secondText = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            V secondAction = new V(this, secondText);
            String pattern = a(-158070420 - -(char) -3312, 158070420 - (char) -16745, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] nameArgs = com.jetbrains.codeWithMe.model.u.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.u.d(-3828830969374966426L, key);
            String appName;
            try {
                appName = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            formatArgs[0] = appName;
            Object[] messageArgs = com.jetbrains.codeWithMe.model.u.a(pattern, messageKey, formatArgs);
            Method messageMethod = com.jetbrains.codeWithMe.model.u.d(-3950937299435114583L, key);
            String thirdText;
            try {
                thirdText = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            AbstractAction thirdAction = new H(this, thirdText);
            Object holder = com.jetbrains.codeWithMe.model.u.c(-3828738747992495443L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) packedHigh, packedMiddle, packedLow);
            Method lookupMethod = com.jetbrains.codeWithMe.model.u.d(-3921829728218831846L, key);
            com.intellij.ide.D.R record;
            int flagCopy;
            try {
                record = (com.intellij.ide.D.R) lookupMethod.invoke(holder, lookupArgs);
                flagCopy = flag;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            int actionCount;
            build: {
                twoActions: {
                    markFirst: {
                        IllegalArgumentException error;
                        IllegalArgumentException cause;
                        failed: {
                            IllegalArgumentException fault;
                            rethrow: {
                                try {
                                    if (flagCopy == 0) {
                                        break twoActions;
                                    }
                                    if (record == null) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        fault = rethrown;
                                        break rethrow;
                                    }
                                }
                                try {
                                    try {
                                        Object[] checkArgs = com.jetbrains.codeWithMe.model.u.a(checkKey);
                                        Method checkMethod = com.jetbrains.codeWithMe.model.u.d(-3865867051350743964L, key);
                                        try {
                                            actionCount = ((Boolean) checkMethod.invoke(record, checkArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                        }
                                        if (flagCopy == 0) {
                                            break build;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        fault = caught;
                                        break rethrow;
                                    }
                                    if (actionCount == 0) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    break failed;
                                }
                                try {
                                    thirdAction.putValue(a(-158070420 - -(char) -3311, -158070420 - -30410, (int) key), true);
                                    Object[] listArgs = com.jetbrains.codeWithMe.model.u.a(new Action[]{thirdAction, firstAction, secondAction});
                                    Method listMethod = com.jetbrains.codeWithMe.model.u.d(-3916474793523111245L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    cause = caught;
                                    throw a(cause);
                                }
                            }
                            try {
                                throw a(fault);
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                        }
                        try {
                            throw a(error);
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                        }
                        throw a(cause);
                    }
                    firstAction.putValue(a(-158070420 - -(char) -3314, -158070420 - -(char) -21524, (int) key), true);
                }
                actionCount = 2;
            }
            Action[] actions = new Action[actionCount];
            actions[0] = firstAction;
            actions[1] = secondAction;
            Object[] listArgs = com.jetbrains.codeWithMe.model.u.a(actions);
            Method listMethod = com.jetbrains.codeWithMe.model.u.d(-3916474793523111245L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void d_3(long key) {
        try {
            long reportKey = key ^ 0x68a30ddddd6fL;
            long serviceKey = key ^ 0x68273ab70995L;
            long builderKey = key ^ 0x482f45f450a8L;
            long packedKey = key ^ 0x371d425bd38dL;
            int packedHigh = (int) (packedKey >>> 48);
            int packedMiddle = (int) (packedKey << 16 >>> 32);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long urlKey = key ^ 0x21f28ea815aeL;
            Object reporter = com.jetbrains.codeWithMe.model.u.c(3097081707002234378L, key).get(this);
            Object[] reportArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(3096366752934950617L,
                    key).get(null), reportKey, com.jetbrains.codeWithMe.model.u.c(3096356398662875839L, key).get(null));
            Method reportMethod = com.jetbrains.codeWithMe.model.u.d(3096463115799156178L, key);
            try {
                reportMethod.invoke(reporter, reportArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] serviceArgs = com.jetbrains.codeWithMe.model.u.a(serviceKey);
            Method serviceMethod = com.jetbrains.codeWithMe.model.u.d(2968191759685006319L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] builderArgs = com.jetbrains.codeWithMe.model.u.a(builderKey);
            Method builderMethod = com.jetbrains.codeWithMe.model.u.d(2965457921553932602L, key);
            com.intellij.ide.D.n builder;
            try {
                builder = (com.intellij.ide.D.n) builderMethod.invoke(service, builderArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            com.intellij.ide.D.n urlBuilder = builder;
            Object holder = com.jetbrains.codeWithMe.model.u.c(3096139075871820423L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) packedHigh, packedMiddle, packedLow);
            Method lookupMethod = com.jetbrains.codeWithMe.model.u.d(3006426345507570736L, key);
            Object record;
            try {
                record = lookupMethod.invoke(holder, lookupArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] urlArgs = com.jetbrains.codeWithMe.model.u.a(record, urlKey, false);
            Method urlMethod = com.jetbrains.codeWithMe.model.u.d(2965873189879750784L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void D(long key, Runnable before, Runnable after) {
        try {
            long resetKey = key ^ 0x19180ca31c37L;
            long taskKey = key ^ 0x470455ffc138L;
            Object target = com.jetbrains.codeWithMe.model.u.c(6944399707650641070L, key).get(this);
            Object[] resetArgs = com.jetbrains.codeWithMe.model.u.a(resetKey);
            Method resetMethod = com.jetbrains.codeWithMe.model.u.d(6944033771463178254L, key);
            try {
                resetMethod.invoke(target, resetArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            before.run();
            Object[] taskArgs = com.jetbrains.codeWithMe.model.u.a((Callable<E>) () -> {
                try {
                    long lambdaKey = 60356498214581L;
                    Object[] loadArgs = com.jetbrains.codeWithMe.model.u.a(lambdaKey ^ 0x673063bd0bfaL);
                    Method loadMethod = com.jetbrains.codeWithMe.model.u.d(-3739844892496984079L, lambdaKey);
                    try {
                        return (E) loadMethod.invoke(this, loadArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, (Consumer<E>) loaded -> {
                try {
                    long lambdaKey = 54911809124936L;
                    long messageKey = lambdaKey ^ 0x2e4b95df6b30L;
                    long notifyKey = lambdaKey ^ 0x7fa1c56185f4L;
                    long packedKey = lambdaKey ^ 0x6839e868194L;
                    int packedHigh = (int) (packedKey >>> 48);
                    int packedMiddle = (int) (packedKey << 16 >>> 32);
                    int packedLow = (int) (packedKey << 48 >>> 48);
                    long storeKey = lambdaKey ^ 0x465eeef3bd5cL;
                    long openKey = lambdaKey ^ 0x915d445d00bL;
                    long stateKey = lambdaKey ^ 0x1396cbf39acdL;
                    int flag = y.d();
                    apply: {
                        Exception error;
                        try {
                            if (flag == 0) {
                                return;
                            }
                            try {
                                if ((com.intellij.D.s.d) com.jetbrains.codeWithMe.model.u.c(8710065548035181560L, lambdaKey)
                                        .get(loaded) == null) {
                                    ((Logger) com.jetbrains.codeWithMe.model.u.c(8714438584079142791L, lambdaKey).get(null))
                                            .error(a(652204320 + 29994, -652204320 - 25480, (int) lambdaKey));
                                    Object[] messageArgs = com.jetbrains.codeWithMe.model.u.a(a(652204320 + 29989,
                                            652204320 + (char) -31217, (int) lambdaKey), messageKey, new Object[0]);
                                    Method messageMethod = com.jetbrains.codeWithMe.model.u.d(8869952279212498330L, lambdaKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    Object[] notifyArgs = com.jetbrains.codeWithMe.model.u.a(message,
                                            com.jetbrains.codeWithMe.model.u.c(8714390092019253145L, lambdaKey).get(null), notifyKey);
                                    Method notifyMethod = com.jetbrains.codeWithMe.model.u.d(8709989942173710684L, lambdaKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                }
                                break apply;
                            } catch (Exception caught) {
                                error = caught;
                            }
                        } catch (Exception caught) {
                            try {
                                throw a(caught);
                            } catch (Exception rethrown) {
                                error = rethrown;
                            }
                        }
                        throw a(error);
                    }
                    try {
                        Object store = com.jetbrains.codeWithMe.model.u.c(8714046963044489374L, lambdaKey).get(this);
                        Object storeCopy = com.jetbrains.codeWithMe.model.u.c(8714046963044489374L, lambdaKey).get(this);
                        Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) packedHigh, packedMiddle, packedLow);
                        Method lookupMethod = com.jetbrains.codeWithMe.model.u.d(8908622865155724841L, lambdaKey);
                        Object entry;
                        try {
                            entry = lookupMethod.invoke(storeCopy, lookupArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object[] storeArgs = com.jetbrains.codeWithMe.model.u.a(entry,
                                com.jetbrains.codeWithMe.model.u.c(8710155491087709008L, lambdaKey).get(loaded), storeKey);
                        Method storeMethod = com.jetbrains.codeWithMe.model.u.d(8935095072701912474L, lambdaKey);
                        try {
                            storeMethod.invoke(store, storeArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        ((Runnable) com.jetbrains.codeWithMe.model.u.c(8710188777423001262L, lambdaKey).get(this)).run();
                        Object[] openArgs = com.jetbrains.codeWithMe.model.u.a(openKey);
                        Method openMethod = com.jetbrains.codeWithMe.model.u.d(8710289646368471605L, lambdaKey);
                        try {
                            openMethod.invoke(this, openArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object state = com.jetbrains.codeWithMe.model.u.c(8714046963044489374L, lambdaKey).get(this);
                        Object[] stateArgs = com.jetbrains.codeWithMe.model.u.a(false, stateKey);
                        Method stateMethod = com.jetbrains.codeWithMe.model.u.d(8707188528398731084L, lambdaKey);
                        try {
                            stateMethod.invoke(state, stateArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Exception failure) {
                        ((Logger) com.jetbrains.codeWithMe.model.u.c(8714438584079142791L, lambdaKey).get(null)).error(failure);
                        Object[] notifyArgs = com.jetbrains.codeWithMe.model.u.a(failure.getMessage(),
                                com.jetbrains.codeWithMe.model.u.c(8714390092019253145L, lambdaKey).get(null), notifyKey);
                        Method notifyMethod = com.jetbrains.codeWithMe.model.u.d(8709989942173710684L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        after.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, taskKey, (Consumer<Exception>) exception -> {
                try {
                    long lambdaKey = 97184134340024L;
                    long detailKey = lambdaKey ^ 0x63198a71b859L;
                    long notifyKey = lambdaKey ^ 0x1633924fe204L;
                    int flag = y.d();
                    ((Logger) com.jetbrains.codeWithMe.model.u.c(2242667453913016439L, lambdaKey).get(null)).error(exception);
                    int flagCopy = flag;
                    String message = exception.getMessage();
                    boolean condition;
                    classify: {
                        pickType: {
                            try {
                                condition = exception instanceof com.intellij.ide.D.j;
                                if (flagCopy == 0) {
                                    break classify;
                                }
                                if (!condition) {
                                    break pickType;
                                }
                            } catch (IllegalArgumentException error) {
                                throw a(error);
                            }
                            com.intellij.ide.D.j detailed = (com.intellij.ide.D.j) exception;
                            try {
                                Object[] detailArgs = com.jetbrains.codeWithMe.model.u.a(detailKey);
                                Method detailMethod = com.jetbrains.codeWithMe.model.u.d(2024846294743069841L, lambdaKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(detailed, detailArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                condition = StringUtil.isEmpty(detail);
                                if (flagCopy == 0) {
                                    break classify;
                                }
                                if (condition) {
                                    break pickType;
                                }
                            } catch (IllegalArgumentException error) {
                                throw a(error);
                            }
                            Object[] detailArgs = com.jetbrains.codeWithMe.model.u.a(detailKey);
                            Method detailMethod = com.jetbrains.codeWithMe.model.u.d(2024846294743069841L, lambdaKey);
                            try {
                                message = (String) detailMethod.invoke(detailed, detailArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                        condition = exception instanceof J;
                    }
                    com.intellij.ide.D.l.V severity;
                    chooseSeverity: {
                        try {
                            if (condition) {
                                severity = (com.intellij.ide.D.l.V) com.jetbrains.codeWithMe.model.u.c(2238859224740535863L,
                                        lambdaKey).get(null);
                                break chooseSeverity;
                            }
                        } catch (IllegalArgumentException error) {
                            throw a(error);
                        }
                        severity = (com.intellij.ide.D.l.V) com.jetbrains.codeWithMe.model.u.c(2242742090512717929L, lambdaKey)
                                .get(null);
                    }
                    com.intellij.ide.D.l.V chosen = severity;
                    Object[] notifyArgs = com.jetbrains.codeWithMe.model.u.a(message, chosen, notifyKey);
                    Method notifyMethod = com.jetbrains.codeWithMe.model.u.d(2238412323906870956L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    after.run();
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method taskMethod = com.jetbrains.codeWithMe.model.u.d(6944220439479142766L, key);
            try {
                taskMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void D_5(long key) {
        try {
            long instanceKey = key ^ 0x50ac322f8b87L;
            long infoKey = key ^ 0x74ef73447293L;
            long numberKey = key ^ 0x190376675597L;
            long lookupKey = key ^ 0xf964ac3519fL;
            int lookupHigh = (int) (lookupKey >>> 48);
            int lookupMiddle = (int) (lookupKey << 16 >>> 32);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long nameKey = key ^ 0x25bcdbdaf8e3L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMiddle = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long settingKey = key ^ 0x3ed3beec087cL;
            long valueKey = key ^ 0x5aedddaf412bL;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long serviceKey = key ^ 0x70a44d6cd2baL;
            long builderKey = key ^ 0x6f22a2ff33ceL;
            long urlKey = key ^ 0x28d696096164L;
            int flag = y.d();
            Object[] instanceArgs = com.jetbrains.codeWithMe.model.u.a(instanceKey);
            Method instanceMethod = com.jetbrains.codeWithMe.model.u.d(-6115015114537258499L, key);
            com.intellij.ide.D.y instance;
            try {
                instance = (com.intellij.ide.D.y) instanceMethod.invoke(null, instanceArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            com.intellij.ide.D.y source = instance;
            Object[] infoArgs = com.jetbrains.codeWithMe.model.u.a(infoKey);
            Method infoMethod = com.jetbrains.codeWithMe.model.u.d(-6116787131669951704L, key);
            Object info;
            try {
                info = infoMethod.invoke(source, infoArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] numberArgs = com.jetbrains.codeWithMe.model.u.a(numberKey);
            Method numberMethod = com.jetbrains.codeWithMe.model.u.d(-6065489593729828312L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(info, numberArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            String numberText = Integer.toString(number);
            int flagCopy = flag;
            Object holder = com.jetbrains.codeWithMe.model.u.c(-6276458090567874411L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.u.a((char) lookupHigh, lookupMiddle, lookupLow);
            Method lookupMethod = com.jetbrains.codeWithMe.model.u.d(-6076833236824996318L, key);
            com.intellij.ide.D.R record;
            try {
                record = (com.intellij.ide.D.R) lookupMethod.invoke(holder, lookupArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            String name;
            resolved: {
                com.intellij.ide.D.R current;
                int selector;
                query: {
                    useKey: {
                        found: {
                            IllegalArgumentException error;
                            try {
                                current = record;
                                selector = flagCopy;
                                if (key < 0L) {
                                    break query;
                                }
                                if (selector == 0) {
                                    break useKey;
                                }
                                if (current != null) {
                                    break found;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                name = null;
                                break resolved;
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                            throw a(error);
                        }
                        current = record;
                    }
                    selector = (char) nameHigh;
                }
                Object[] nameArgs = com.jetbrains.codeWithMe.model.u.a((char) selector, nameMiddle, nameLow);
                Method nameMethod = com.jetbrains.codeWithMe.model.u.d(-6116825489410691382L, key);
                com.intellij.ide.D.R recordTarget = current;
                try {
                    name = (String) nameMethod.invoke(recordTarget, nameArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
            }
            String nameText = name;
            Object settingsHolder = com.jetbrains.codeWithMe.model.u.c(-6276357089825774708L, key).get(this);
            Object[] settingArgs = com.jetbrains.codeWithMe.model.u.a(settingKey);
            Method settingMethod = com.jetbrains.codeWithMe.model.u.d(-6071876857787664798L, key);
            Object setting;
            try {
                setting = settingMethod.invoke(settingsHolder, settingArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] valueArgs = com.jetbrains.codeWithMe.model.u.a((char) valueHigh, valueMiddle, valueLow);
            Method valueMethod = com.jetbrains.codeWithMe.model.u.d(-6079183211744441805L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(setting, valueArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            String valueText = value;
            Object[] serviceArgs = com.jetbrains.codeWithMe.model.u.a(serviceKey);
            Method serviceMethod = com.jetbrains.codeWithMe.model.u.d(-6109884068972747992L, key);
            Object service;
            try {
                service = serviceMethod.invoke(source, serviceArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] builderArgs = com.jetbrains.codeWithMe.model.u.a(builderKey);
            Method builderMethod = com.jetbrains.codeWithMe.model.u.d(-6320732565287389036L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(service, builderArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] urlArgs = com.jetbrains.codeWithMe.model.u.a(urlKey, nameText, numberText, valueText);
            Method urlMethod = com.jetbrains.codeWithMe.model.u.d(-6313286989244845751L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            String target;
            try {
                target = url;
                if (flagCopy != 0) {
                    if (target == null) {
                        return;
                    }
                    target = url;
                }
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
            BrowserUtil.browse(target);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void D(JComponent component, long key) {
        try {
            long packedKey = key ^ 0x1538ec0ed59bL;
            int packedHigh = (int) (packedKey >>> 48);
            int packedMiddle = (int) (packedKey << 16 >>> 32);
            int packedLow = (int) (packedKey << 48 >>> 48);
            Object target = com.jetbrains.codeWithMe.model.u.c(4910187851975747797L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(4911166156520101894L,
                    key).get(null), (char) packedHigh, packedMiddle, packedLow);
            Method method = com.jetbrains.codeWithMe.model.u.d(4910314515227685430L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void D(Consumer listener, long key) {
        try {
            Object target = com.jetbrains.codeWithMe.model.u.c(-2549060973297805203L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(listener);
            Method method = com.jetbrains.codeWithMe.model.u.d(-2351132289872050519L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private E d_4(long key) throws com.intellij.ide.D.j {
        try {
            long stateKey = key ^ 0x6784f5c3375bL;
            long findKey = key ^ 0x7678d21f2bfbL;
            long messageKey = key ^ 0x4e6e0720d437L;
            long errorKey = key ^ 0x3a3fbe96f957L;
            long optionsKey = key ^ 0x57e3f8566770L;
            long requestKey = key ^ 0x4779652c1e8L;
            long sendKey = key ^ 0x32664fcf9ae5L;
            int sendHigh = (int) (sendKey >>> 48);
            int sendMiddle = (int) (sendKey << 16 >>> 32);
            int sendLow = (int) (sendKey << 48 >>> 48);
            long resultKey = key ^ 0x4cd9643ba88bL;
            long fallbackKey = key ^ 0x1d8c9dbd3290L;
            long currentKey = key ^ 0x610ab28238c3L;
            long updateKey = key ^ 0x678da8f5026eL;
            int updateHigh = (int) (updateKey >>> 48);
            int updateMiddle = (int) (updateKey << 16 >>> 32);
            int updateLow = (int) (updateKey << 48 >>> 48);
            int mode = y.D();
            s owner;
            primary: {
                alternative: {
                    try {
                        owner = this;
                        if (mode != 0) {
                            break primary;
                        }
                        Object stateHolder = com.jetbrains.codeWithMe.model.u.c(-4041541639379596160L, key).get(owner);
                        Object[] stateArgs = com.jetbrains.codeWithMe.model.u.a(stateKey);
                        Method stateMethod = com.jetbrains.codeWithMe.model.u.d(-4075819681498533308L, key);
                        com.intellij.ide.D.J.F state;
                        try {
                            state = (com.intellij.ide.D.J.F) stateMethod.invoke(stateHolder, stateArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        if (state != (com.intellij.ide.D.J.F) com.jetbrains.codeWithMe.model.u.c(-4081683291688024598L, key)
                                .get(null)) {
                            break alternative;
                        }
                    } catch (com.intellij.ide.D.j problem) {
                        throw a(problem);
                    }
                    Object[] findArgs = com.jetbrains.codeWithMe.model.u.a(findKey,
                            com.jetbrains.codeWithMe.model.u.c(-4041448851194173543L, key).get(this));
                    Method findMethod = com.jetbrains.codeWithMe.model.u.d(-4041856378242809941L, key);
                    com.intellij.ide.D.d.e provider;
                    try {
                        provider = (com.intellij.ide.D.d.e) findMethod.invoke(null, findArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    try {
                        if (provider == null) {
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.u.a(a(-1272951840 - 23185,
                                    1272951840 + (char) -17773, (int) key), messageKey, new Object[0]);
                            Method messageMethod = com.jetbrains.codeWithMe.model.u.d(-4314722497168727395L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            throw new J(message, errorKey);
                        }
                    } catch (com.intellij.ide.D.j problem) {
                        throw a(problem);
                    }
                    Object optionsHolder = com.jetbrains.codeWithMe.model.u.c(-4041541639379596160L, key).get(this);
                    Object[] optionsArgs = com.jetbrains.codeWithMe.model.u.a(optionsKey);
                    Method optionsMethod = com.jetbrains.codeWithMe.model.u.d(-4273857655134693010L, key);
                    com.intellij.ide.D.M.F options;
                    try {
                        options = (com.intellij.ide.D.M.F) optionsMethod.invoke(optionsHolder, optionsArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    DP defaults = (DP) com.jetbrains.codeWithMe.model.u.c(-4075993583930323457L, key).get(null);
                    Object[] itemsArgs = com.jetbrains.codeWithMe.model.u.d();
                    Method itemsMethod = com.jetbrains.codeWithMe.model.u.d(-4311490590995620841L, key);
                    List items;
                    try {
                        items = (List) itemsMethod.invoke(null, itemsArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] sendArgs = com.jetbrains.codeWithMe.model.u.a(new De(options, defaults, requestKey, items),
                            (char) sendHigh, sendMiddle, sendLow);
                    Method sendMethod = com.jetbrains.codeWithMe.model.u.d(-4253563754232468694L, key);
                    try {
                        sendMethod.invoke(provider, sendArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] resultArgs = com.jetbrains.codeWithMe.model.u.a(resultKey);
                    Method resultMethod = com.jetbrains.codeWithMe.model.u.d(-4252242459493595467L, key);
                    db outcome;
                    try {
                        outcome = (db) resultMethod.invoke(provider, resultArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    return new E(provider, outcome);
                }
                owner = this;
            }
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.u.a(fallbackKey,
                    com.jetbrains.codeWithMe.model.u.c(-4041448851194173543L, key).get(owner));
            Method fallbackMethod = com.jetbrains.codeWithMe.model.u.d(-4041950490880082530L, key);
            com.intellij.ide.D.d.c session;
            try {
                session = (com.intellij.ide.D.d.c) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object current;
            InvocationTargetException failure;
            resolved: {
                refresh: {
                    present: {
                        com.intellij.ide.D.j problem;
                        try {
                            if (false) {
                                throw (com.intellij.ide.D.j) null;
                            }
                            current = session;
                            if (key < 0L) {
                                break resolved;
                            }
                            if (mode != 0) {
                                break refresh;
                            }
                            if (current != null) {
                                break present;
                            }
                        } catch (com.intellij.ide.D.j caught) {
                            try {
                                throw a(caught);
                            } catch (com.intellij.ide.D.j rethrown) {
                                problem = rethrown;
                                throw a(problem);
                            }
                        }
                        try {
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.u.a(a(-1272951840 - 23188,
                                    -1272951840 + -(char) -19243, (int) key), messageKey, new Object[0]);
                            Method messageMethod = com.jetbrains.codeWithMe.model.u.d(-4314722497168727395L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            throw new J(message, errorKey);
                        } catch (com.intellij.ide.D.j caught) {
                            problem = caught;
                        }
                        throw a(problem);
                    }
                    Object[] currentArgs = com.jetbrains.codeWithMe.model.u.a(currentKey);
                    Method currentMethod = com.jetbrains.codeWithMe.model.u.d(-4076812543785930709L, key);
                    Object value;
                    try {
                        value = currentMethod.invoke(session, currentArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] updateArgs = com.jetbrains.codeWithMe.model.u.a((char) updateHigh, updateMiddle, value, updateLow);
                    Method updateMethod = com.jetbrains.codeWithMe.model.u.d(-4082165383815857593L, key);
                    try {
                        updateMethod.invoke(session, updateArgs);
                        current = session;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                Object[] dataArgs = com.jetbrains.codeWithMe.model.u.d();
                Method dataMethod = com.jetbrains.codeWithMe.model.u.d(-4260683560882541310L, key);
                Object source = current;
                try {
                    current = dataMethod.invoke(source, dataArgs);
                } catch (InvocationTargetException invocationError) {
                    failure = invocationError;
                    throw failure.getTargetException();
                }
            }
            com.intellij.D.s.d data;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                data = (com.intellij.D.s.d) current;
            } catch (InvocationTargetException invocationError) {
                failure = invocationError;
                throw failure.getTargetException();
            }
            return new E(session, data);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void D(String message, com.intellij.ide.D.l.V severity, long key) {
        try {
            long stateKey = key ^ 0x650aef13a361L;
            Object target = com.jetbrains.codeWithMe.model.u.c(-209904086965399065L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(severity, stateKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-209523689192089939L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            ((List) com.jetbrains.codeWithMe.model.u.c(-208933756720186901L, key).get(this))
                    .forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 11814114844589L;
                    Object[] listenerArgs = com.jetbrains.codeWithMe.model.u.a(message);
                    Method listenerMethod = com.jetbrains.codeWithMe.model.u.d(6841613928010930494L, lambdaKey);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                        return;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static com.intellij.ide.D.d.e D(long key, com.intellij.ide.D.M.B context) {
        try {
            long ownerKey = key ^ 0x10dede661568L;
            int ownerHigh = (int) (ownerKey >>> 48);
            int ownerMiddle = (int) (ownerKey << 16 >>> 32);
            int ownerLow = (int) (ownerKey << 48 >>> 48);
            long registryKey = key ^ 0x6009f4e3bfe9L;
            int registryHigh = (int) (registryKey >>> 48);
            int registryMiddle = (int) (registryKey << 16 >>> 32);
            int registryLow = (int) (registryKey << 48 >>> 48);
            Object[] ownerArgs = com.jetbrains.codeWithMe.model.u.a((char) ownerHigh, ownerMiddle, ownerLow);
            Method ownerMethod = com.jetbrains.codeWithMe.model.u.d(-1198556638023843115L, key);
            Object owner;
            try {
                owner = ownerMethod.invoke(context, ownerArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] registryArgs = com.jetbrains.codeWithMe.model.u.a(owner, (char) registryHigh, registryMiddle, registryLow);
            Method registryMethod = com.jetbrains.codeWithMe.model.u.d(-1203143392997761687L, key);
            Object registry;
            try {
                registry = registryMethod.invoke(context, registryArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] streamArgs = com.jetbrains.codeWithMe.model.u.d();
            Method streamMethod = com.jetbrains.codeWithMe.model.u.d(-1221941849804883167L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(registry, streamArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] filterArgs = com.jetbrains.codeWithMe.model.u.a((Predicate<com.intellij.ide.D.P>) provider -> provider instanceof com.intellij.ide.D.d.e);
            Method filterMethod = com.jetbrains.codeWithMe.model.u.d(-1224885767070197445L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] mapArgs = com.jetbrains.codeWithMe.model.u.a((Function<com.intellij.ide.D.P, com.intellij.ide.D.d.e>) provider -> (com.intellij.ide.D.d.e) provider);
            Method mapMethod = com.jetbrains.codeWithMe.model.u.d(-1371405522060921489L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] firstArgs = com.jetbrains.codeWithMe.model.u.d();
            Method firstMethod = com.jetbrains.codeWithMe.model.u.d(-1436055486246358669L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] resultArgs = com.jetbrains.codeWithMe.model.u.a(null);
            Method resultMethod = com.jetbrains.codeWithMe.model.u.d(-1436559356592192617L, key);
            Object result;
            try {
                result = resultMethod.invoke(first, resultArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return (com.intellij.ide.D.d.e) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static com.intellij.ide.D.d.c D_6(long key, com.intellij.ide.D.M.B context) {
        try {
            long ownerKey = key ^ 0x7b2a91c40c03L;
            int ownerHigh = (int) (ownerKey >>> 48);
            int ownerMiddle = (int) (ownerKey << 16 >>> 32);
            int ownerLow = (int) (ownerKey << 48 >>> 48);
            long registryKey = key ^ 0xbfdbb41a682L;
            int registryHigh = (int) (registryKey >>> 48);
            int registryMiddle = (int) (registryKey << 16 >>> 32);
            int registryLow = (int) (registryKey << 48 >>> 48);
            Object[] ownerArgs = com.jetbrains.codeWithMe.model.u.a((char) ownerHigh, ownerMiddle, ownerLow);
            Method ownerMethod = com.jetbrains.codeWithMe.model.u.d(-705177405445825602L, key);
            Object owner;
            try {
                owner = ownerMethod.invoke(context, ownerArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] registryArgs = com.jetbrains.codeWithMe.model.u.a(owner, (char) registryHigh, registryMiddle, registryLow);
            Method registryMethod = com.jetbrains.codeWithMe.model.u.d(-709606657639807998L, key);
            Object registry;
            try {
                registry = registryMethod.invoke(context, registryArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] streamArgs = com.jetbrains.codeWithMe.model.u.d();
            Method streamMethod = com.jetbrains.codeWithMe.model.u.d(-693095121128775094L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(registry, streamArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] filterArgs = com.jetbrains.codeWithMe.model.u.a((Predicate<com.intellij.ide.D.P>) provider -> provider instanceof com.intellij.ide.D.d.c);
            Method filterMethod = com.jetbrains.codeWithMe.model.u.d(-690388753126309808L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] mapArgs = com.jetbrains.codeWithMe.model.u.a((Function<com.intellij.ide.D.P, com.intellij.ide.D.d.c>) provider -> (com.intellij.ide.D.d.c) provider);
            Method mapMethod = com.jetbrains.codeWithMe.model.u.d(-748545292048094204L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] firstArgs = com.jetbrains.codeWithMe.model.u.d();
            Method firstMethod = com.jetbrains.codeWithMe.model.u.d(-758451020909320168L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] resultArgs = com.jetbrains.codeWithMe.model.u.a(null);
            Method resultMethod = com.jetbrains.codeWithMe.model.u.d(-757947154857911556L, key);
            Object result;
            try {
                result = resultMethod.invoke(first, resultArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return (com.intellij.ide.D.d.c) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Runs the task on a pooled thread and hands its result or failure back on the EDT.
    private static void d(Callable task, Consumer onSuccess, long key, Consumer onError) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] args = com.jetbrains.codeWithMe.model.u.a((Runnable) () -> {
                try {
                    long lambdaKey = 54928703370032L;
                    try {
                        Object[] callArgs = com.jetbrains.codeWithMe.model.u.d();
                        Method callMethod = com.jetbrains.codeWithMe.model.u.d(3574779173817776748L, lambdaKey);
                        Object result;
                        try {
                            result = callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long callbackKey = 110314121200474L;
                                Object[] resultArgs = com.jetbrains.codeWithMe.model.u.a(result);
                                Method acceptMethod = com.jetbrains.codeWithMe.model.u.d(145563744438093257L, callbackKey);
                                try {
                                    acceptMethod.invoke(onSuccess, resultArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long callbackKey = 93085957617227L;
                                Object[] failureArgs = com.jetbrains.codeWithMe.model.u.a(failure);
                                Method acceptMethod = com.jetbrains.codeWithMe.model.u.d(-642865166269714216L, callbackKey);
                                try {
                                    acceptMethod.invoke(onError, failureArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method method = com.jetbrains.codeWithMe.model.u.d(-6798916754359914289L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds and throws the exception for a null argument or a null @NotNull result.
    private static void D(int index) {
        try {
            long seed = 103462296650425L;
            int mode = y.D();
            String pattern;
            chosen: {
                try {
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            pattern = a(829410960 + (char) -6106, -829542030 - -(char) -3901, (int) seed);
                            break chosen;
                    }
                } catch (IllegalArgumentException error) {
                    throw a(error);
                }
                pattern = a(829410960 + (char) -6105, -829410960 + -(char) -12201, (int) seed);
            }
            int size;
            sized: {
                IllegalArgumentException error;
                try {
                    size = index;
                    if (mode != 0) {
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
                } catch (IllegalArgumentException cause) {
                    try {
                        throw a(cause);
                    } catch (IllegalArgumentException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw a(error);
            }
            Object[] args;
            argsFilled: {
                IllegalArgumentException error;
                resultCase: {
                    IllegalArgumentException cause;
                    rethrowThird: {
                        parameterTwo: {
                            IllegalArgumentException fault;
                            rethrowSecond: {
                                parameterOne: {
                                    IllegalArgumentException caught;
                                    rethrowFirst: {
                                        try {
                                            args = new Object[size];
                                            if (mode != 0) {
                                                break argsFilled;
                                            }
                                            switch (index) {
                                                case 1:
                                                    break parameterOne;
                                                case 2:
                                                    break parameterTwo;
                                                case 3:
                                                case 4:
                                                    break resultCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException rethrown) {
                                            try {
                                                throw a(rethrown);
                                            } catch (IllegalArgumentException wrapped) {
                                                caught = wrapped;
                                                break rethrowFirst;
                                            }
                                        }
                                        try {
                                            try {
                                                args[0] = a(829410960 + (char) -6112, -829410960 + -(char) -19719,
                                                        (int) seed);
                                                if (mode != 0) {
                                                    break parameterOne;
                                                }
                                                break argsFilled;
                                            } catch (IllegalArgumentException rethrown) {
                                                caught = rethrown;
                                            }
                                        } catch (IllegalArgumentException rethrown) {
                                            fault = rethrown;
                                            break rethrowSecond;
                                        }
                                    }
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        fault = rethrown;
                                        break rethrowSecond;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = a(829410960 + (char) -6111, -829542030 - -(char) -4641, (int) seed);
                                        if (mode != 0) {
                                            break parameterTwo;
                                        }
                                        break argsFilled;
                                    } catch (IllegalArgumentException caught) {
                                        fault = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    cause = caught;
                                    break rethrowThird;
                                }
                            }
                            try {
                                throw a(fault);
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                                break rethrowThird;
                            }
                        }
                        try {
                            try {
                                args[0] = a(829410960 + (char) -6110, 829410960 + (char) -10850, (int) seed);
                                if (mode != 0) {
                                    break resultCase;
                                }
                                break argsFilled;
                            } catch (IllegalArgumentException fault) {
                                cause = fault;
                            }
                        } catch (IllegalArgumentException fault) {
                            error = fault;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(cause);
                    } catch (IllegalArgumentException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    args[0] = a(829410960 + (char) -6109, 829542030 - (char) -4389, (int) seed);
                    break argsFilled;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw a(error);
            }
            secondFilled: {
                IllegalArgumentException error;
                caseFour: {
                    IllegalArgumentException cause;
                    rethrowFourth: {
                        try {
                            switch (index) {
                                case 3:
                                    break;
                                case 4:
                                    break caseFour;
                                default:
                                    args[1] = a(829410960 + (char) -6116, -829410960 + -(char) -17762, (int) seed);
                                    if (mode != 0) {
                                        break;
                                    }
                                    break secondFilled;
                            }
                        } catch (IllegalArgumentException fault) {
                            try {
                                throw a(fault);
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                                break rethrowFourth;
                            }
                        }
                        try {
                            try {
                                args[1] = a(829410960 + (char) -6115, 829410960 + (char) -10330, (int) seed);
                                if (mode != 0) {
                                    break caseFour;
                                }
                                break secondFilled;
                            } catch (IllegalArgumentException fault) {
                                cause = fault;
                            }
                        } catch (IllegalArgumentException fault) {
                            error = fault;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(cause);
                    } catch (IllegalArgumentException fault) {
                        error = fault;
                        throw a(error);
                    }
                }
                try {
                    args[1] = a(829410960 + (char) -6114, 829410960 + (char) -10331, (int) seed);
                    break secondFilled;
                } catch (IllegalArgumentException cause) {
                    error = cause;
                }
                throw a(error);
            }
            try {
                switch (index) {
                    case 3:
                    case 4:
                        break;
                    default:
                        args[2] = a(829410960 + (char) -6113, 829410960 + (char) -6360, (int) seed);
                        break;
                }
            } catch (IllegalArgumentException error) {
                try {
                    throw a(error);
                } catch (IllegalArgumentException cause) {
                    throw a(cause);
                }
            }
            RuntimeException exception;
            created: {
                String message;
                try {
                    message = String.format(pattern, args);
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (IllegalArgumentException cause) {
                    throw a(cause);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Exception a(Exception exception) {
        return exception;
    }

    // Decrypts the table entry selected by the arguments and caches it.
    private static String a(int id, int salt, int seed) {
        int index = (id ^ seed ^ 0x3405) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 209;
                    break;
                case 1:
                    shift = 185;
                    break;
                case 2:
                    shift = 249;
                    break;
                case 3:
                    shift = 216;
                    break;
                case 4:
                    shift = 95;
                    break;
                case 5:
                    shift = 41;
                    break;
                case 6:
                    shift = 135;
                    break;
                case 7:
                    shift = 99;
                    break;
                case 8:
                    shift = 177;
                    break;
                case 9:
                    shift = 193;
                    break;
                case 10:
                    shift = 243;
                    break;
                case 11:
                    shift = 50;
                    break;
                case 12:
                    shift = 4;
                    break;
                case 13:
                    shift = 250;
                    break;
                case 14:
                    shift = 32;
                    break;
                case 15:
                    shift = 160;
                    break;
                case 16:
                    shift = 20;
                    break;
                case 17:
                    shift = 111;
                    break;
                case 18:
                    shift = 248;
                    break;
                case 19:
                    shift = 114;
                    break;
                case 20:
                    shift = 168;
                    break;
                case 21:
                    shift = 49;
                    break;
                case 22:
                    shift = 156;
                    break;
                case 23:
                    shift = 106;
                    break;
                case 24:
                    shift = 165;
                    break;
                case 25:
                    shift = 10;
                    break;
                case 26:
                    shift = 34;
                    break;
                case 27:
                    shift = 224;
                    break;
                case 28:
                    shift = 31;
                    break;
                case 29:
                    shift = 21;
                    break;
                case 30:
                    shift = 208;
                    break;
                case 31:
                    shift = 29;
                    break;
                case 32:
                    shift = 164;
                    break;
                case 33:
                    shift = 44;
                    break;
                case 34:
                    shift = 100;
                    break;
                case 35:
                    shift = 134;
                    break;
                case 36:
                    shift = 132;
                    break;
                case 37:
                    shift = 76;
                    break;
                case 38:
                    shift = 174;
                    break;
                case 39:
                    shift = 198;
                    break;
                case 40:
                    shift = 118;
                    break;
                case 41:
                    shift = 192;
                    break;
                case 42:
                    shift = 65;
                    break;
                case 43:
                    shift = 231;
                    break;
                case 44:
                    shift = 51;
                    break;
                case 45:
                    shift = 169;
                    break;
                case 46:
                    shift = 67;
                    break;
                case 47:
                    shift = 11;
                    break;
                case 48:
                    shift = 172;
                    break;
                case 49:
                    shift = 190;
                    break;
                case 50:
                    shift = 83;
                    break;
                case 51:
                    shift = 252;
                    break;
                case 52:
                    shift = 26;
                    break;
                case 53:
                    shift = 13;
                    break;
                case 54:
                    shift = 235;
                    break;
                case 55:
                    shift = 113;
                    break;
                case 56:
                    shift = 77;
                    break;
                case 57:
                    shift = 189;
                    break;
                case 58:
                    shift = 149;
                    break;
                case 59:
                    shift = 86;
                    break;
                case 60:
                    shift = 171;
                    break;
                case 61:
                    shift = 130;
                    break;
                case 62:
                    shift = 201;
                    break;
                case 63:
                    shift = 121;
                    break;
                case 64:
                    shift = 245;
                    break;
                case 65:
                    shift = 152;
                    break;
                case 66:
                    shift = 155;
                    break;
                case 67:
                    shift = 158;
                    break;
                case 68:
                    shift = 90;
                    break;
                case 69:
                    shift = 53;
                    break;
                case 70:
                    shift = 38;
                    break;
                case 71:
                    shift = 254;
                    break;
                case 72:
                    shift = 47;
                    break;
                case 73:
                    shift = 159;
                    break;
                case 74:
                    shift = 139;
                    break;
                case 75:
                    shift = 176;
                    break;
                case 76:
                    shift = 70;
                    break;
                case 77:
                    shift = 12;
                    break;
                case 78:
                    shift = 73;
                    break;
                case 79:
                    shift = 178;
                    break;
                case 80:
                    shift = 197;
                    break;
                case 81:
                    shift = 144;
                    break;
                case 82:
                    shift = 146;
                    break;
                case 83:
                    shift = 62;
                    break;
                case 84:
                    shift = 5;
                    break;
                case 85:
                    shift = 215;
                    break;
                case 86:
                    shift = 167;
                    break;
                case 87:
                    shift = 181;
                    break;
                case 88:
                    shift = 88;
                    break;
                case 89:
                    shift = 87;
                    break;
                case 90:
                    shift = 225;
                    break;
                case 91:
                    shift = 211;
                    break;
                case 92:
                    shift = 92;
                    break;
                case 93:
                    shift = 122;
                    break;
                case 94:
                    shift = 206;
                    break;
                case 95:
                    shift = 166;
                    break;
                case 96:
                    shift = 72;
                    break;
                case 97:
                    shift = 80;
                    break;
                case 98:
                    shift = 213;
                    break;
                case 99:
                    shift = 101;
                    break;
                case 100:
                    shift = 18;
                    break;
                case 101:
                    shift = 84;
                    break;
                case 102:
                    shift = 232;
                    break;
                case 103:
                    shift = 22;
                    break;
                case 104:
                    shift = 223;
                    break;
                case 105:
                    shift = 233;
                    break;
                case 106:
                    shift = 64;
                    break;
                case 107:
                    shift = 133;
                    break;
                case 108:
                    shift = 69;
                    break;
                case 109:
                    shift = 137;
                    break;
                case 110:
                    shift = 230;
                    break;
                case 111:
                    shift = 145;
                    break;
                case 112:
                    shift = 217;
                    break;
                case 113:
                    shift = 112;
                    break;
                case 114:
                    shift = 126;
                    break;
                case 115:
                    shift = 110;
                    break;
                case 116:
                    shift = 94;
                    break;
                case 117:
                    shift = 195;
                    break;
                case 118:
                    shift = 129;
                    break;
                case 119:
                    shift = 147;
                    break;
                case 120:
                    shift = 59;
                    break;
                case 121:
                    shift = 30;
                    break;
                case 122:
                    shift = 202;
                    break;
                case 123:
                    shift = 40;
                    break;
                case 124:
                    shift = 182;
                    break;
                case 125:
                    shift = 28;
                    break;
                case 126:
                    shift = 36;
                    break;
                case 127:
                    shift = 33;
                    break;
                case 128:
                    shift = 170;
                    break;
                case 129:
                    shift = 116;
                    break;
                case 130:
                    shift = 161;
                    break;
                case 131:
                    shift = 200;
                    break;
                case 132:
                    shift = 229;
                    break;
                case 133:
                    shift = 16;
                    break;
                case 134:
                    shift = 117;
                    break;
                case 135:
                    shift = 127;
                    break;
                case 136:
                    shift = 37;
                    break;
                case 137:
                    shift = 85;
                    break;
                case 138:
                    shift = 19;
                    break;
                case 139:
                    shift = 151;
                    break;
                case 140:
                    shift = 115;
                    break;
                case 141:
                    shift = 242;
                    break;
                case 142:
                    shift = 93;
                    break;
                case 143:
                    shift = 184;
                    break;
                case 144:
                    shift = 52;
                    break;
                case 145:
                    shift = 234;
                    break;
                case 146:
                    shift = 246;
                    break;
                case 147:
                    shift = 199;
                    break;
                case 148:
                    shift = 15;
                    break;
                case 149:
                    shift = 220;
                    break;
                case 150:
                    shift = 46;
                    break;
                case 151:
                    shift = 39;
                    break;
                case 152:
                    shift = 6;
                    break;
                case 153:
                    shift = 82;
                    break;
                case 154:
                    shift = 218;
                    break;
                case 155:
                    shift = 228;
                    break;
                case 156:
                    shift = 150;
                    break;
                case 157:
                    shift = 205;
                    break;
                case 158:
                    shift = 9;
                    break;
                case 159:
                    shift = 91;
                    break;
                case 160:
                    shift = 43;
                    break;
                case 161:
                    shift = 141;
                    break;
                case 162:
                    shift = 157;
                    break;
                case 163:
                    shift = 124;
                    break;
                case 164:
                    shift = 7;
                    break;
                case 165:
                    shift = 42;
                    break;
                case 166:
                    shift = 210;
                    break;
                case 167:
                    shift = 63;
                    break;
                case 168:
                    shift = 24;
                    break;
                case 169:
                    shift = 183;
                    break;
                case 170:
                    shift = 180;
                    break;
                case 171:
                    shift = 17;
                    break;
                case 172:
                    shift = 142;
                    break;
                case 173:
                    shift = 194;
                    break;
                case 174:
                    shift = 247;
                    break;
                case 175:
                    shift = 212;
                    break;
                case 176:
                    shift = 104;
                    break;
                case 177:
                    shift = 226;
                    break;
                case 178:
                    shift = 98;
                    break;
                case 179:
                    shift = 60;
                    break;
                case 180:
                    shift = 56;
                    break;
                case 181:
                    shift = 251;
                    break;
                case 182:
                    shift = 162;
                    break;
                case 183:
                    shift = 96;
                    break;
                case 184:
                    shift = 79;
                    break;
                case 185:
                    shift = 105;
                    break;
                case 186:
                    shift = 154;
                    break;
                case 187:
                    shift = 23;
                    break;
                case 188:
                    shift = 48;
                    break;
                case 189:
                    shift = 196;
                    break;
                case 190:
                    shift = 140;
                    break;
                case 191:
                    shift = 81;
                    break;
                case 192:
                    shift = 120;
                    break;
                case 193:
                    shift = 74;
                    break;
                case 194:
                    shift = 54;
                    break;
                case 195:
                    shift = 237;
                    break;
                case 196:
                    shift = 214;
                    break;
                case 197:
                    shift = 75;
                    break;
                case 198:
                    shift = 175;
                    break;
                case 199:
                    shift = 2;
                    break;
                case 200:
                    shift = 203;
                    break;
                case 201:
                    shift = 3;
                    break;
                case 202:
                    shift = 55;
                    break;
                case 203:
                    shift = 173;
                    break;
                case 204:
                    shift = 179;
                    break;
                case 205:
                    shift = 102;
                    break;
                case 206:
                    shift = 153;
                    break;
                case 207:
                    shift = 58;
                    break;
                case 208:
                    shift = 1;
                    break;
                case 209:
                    shift = 109;
                    break;
                case 210:
                    shift = 241;
                    break;
                case 211:
                    shift = 187;
                    break;
                case 212:
                    shift = 204;
                    break;
                case 213:
                    shift = 207;
                    break;
                case 214:
                    shift = 236;
                    break;
                case 215:
                    shift = 131;
                    break;
                case 216:
                    shift = 45;
                    break;
                case 217:
                    shift = 103;
                    break;
                case 218:
                    shift = 35;
                    break;
                case 219:
                    shift = 222;
                    break;
                case 220:
                    shift = 239;
                    break;
                case 221:
                    shift = 238;
                    break;
                case 222:
                    shift = 255;
                    break;
                case 223:
                    shift = 119;
                    break;
                case 224:
                    shift = 191;
                    break;
                case 225:
                    shift = 188;
                    break;
                case 226:
                    shift = 97;
                    break;
                case 227:
                    shift = 25;
                    break;
                case 228:
                    shift = 89;
                    break;
                case 229:
                    shift = 143;
                    break;
                case 230:
                    shift = 66;
                    break;
                case 231:
                    shift = 27;
                    break;
                case 232:
                    shift = 148;
                    break;
                case 233:
                    shift = 136;
                    break;
                case 234:
                    shift = 244;
                    break;
                case 235:
                    shift = 108;
                    break;
                case 236:
                    shift = 253;
                    break;
                case 237:
                    shift = 227;
                    break;
                case 238:
                    shift = 0;
                    break;
                case 239:
                    shift = 71;
                    break;
                case 240:
                    shift = 186;
                    break;
                case 241:
                    shift = 78;
                    break;
                case 242:
                    shift = 240;
                    break;
                case 243:
                    shift = 163;
                    break;
                case 244:
                    shift = 128;
                    break;
                case 245:
                    shift = 8;
                    break;
                case 246:
                    shift = 68;
                    break;
                case 247:
                    shift = 138;
                    break;
                case 248:
                    shift = 125;
                    break;
                case 249:
                    shift = 219;
                    break;
                case 250:
                    shift = 61;
                    break;
                case 251:
                    shift = 14;
                    break;
                case 252:
                    shift = 57;
                    break;
                case 253:
                    shift = 123;
                    break;
                case 254:
                    shift = 107;
                    break;
                default:
                    shift = 221;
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
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char current = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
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
