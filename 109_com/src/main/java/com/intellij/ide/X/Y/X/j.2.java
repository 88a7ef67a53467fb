package com.intellij.ide.X.Y.X;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.X.x.XQ;
import com.intellij.ide.X.x.Xx;
import com.intellij.ide.X.x.mg;
import com.intellij.ide.X.x.yt;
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

public class j {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final com.intellij.ide.X.Y.G context;
    @NotNull
    private final com.intellij.ide.X.m.L service;
    @NotNull
    private final com.intellij.ide.X.c.O notifier;
    @NotNull
    private final Runnable completion;
    @Nullable
    private com.intellij.ide.X.Y.E cachedComponent;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table and creates the logger.
    static {
        long seed = 56619577605736L;
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        chunks: while (true) {
            int salt = 97;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mix = salt;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int mixCopy = mix;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[20];
                                    LOG = Logger.getInstance(decrypt(976340430 - (char) -4301, 976340430 - (char) -8873,
                                            (int) seed));
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            salt = 17;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixValue = mix;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int mixCurrent = mixValue;
                        char current = target[position];
                        int pad;
                        switch (index % 7) {
                            case 0:
                                pad = 113;
                                break;
                            case 1:
                                pad = 81;
                                break;
                            case 2:
                                pad = 101;
                                break;
                            case 3:
                                pad = 23;
                                break;
                            case 4:
                                pad = 18;
                                break;
                            case 5:
                                pad = 80;
                                break;
                            default:
                                pad = 66;
                                break;
                        }
                        targetCopy[positionCopy] = (char) (current ^ (mixCurrent ^ pad));
                        index++;
                        if (mix != 0) {
                            ready = 1;
                            break;
                        }
                        mixValue = mix;
                        target = buffer;
                        position = mix;
                    }
                }
            }
        }
    }

    public j(@NotNull com.intellij.ide.X.Y.G context, @NotNull com.intellij.ide.X.c.O notifier, @NotNull Runnable completion, long key) {
        try {
            long licenseKey = key ^ 0x7aeb3974954cL;
            listeners = new ArrayList<>();
            this.context = context;
            Object[] licenseArgs = yt.a(licenseKey);
            Method licenseGetter = yt.d(-3941592484845840157L, key);
            XQ license;
            try {
                license = (XQ) licenseGetter.invoke(context, licenseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            service = new com.intellij.ide.X.m.h(license, (mg) yt.c(-3941328822574808607L, key).get(null));
            this.completion = completion;
            this.notifier = notifier;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public com.intellij.ide.X.Y.E getCachedComponent(int keyHigh, int keyLow) {
        try {
            return (com.intellij.ide.X.Y.E) yt.c(-5187318227765409116L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32)
                    .get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullAppName(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    public String getAppVersion(long key) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                return versionName;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public List getActions(long key) {
        try {
            long messageKey = key ^ 0x4d5ec6839562L;
            long appNameKey = key ^ 0x1eef241d9694L;
            long componentKey = key ^ 0x1339b81673e5L;
            int componentKeyHigh = (int) (componentKey >>> 32);
            int componentKeyLow = (int) (componentKey << 32 >>> 32);
            long checkKey = key ^ 0x75fda68583c1L;
            Object[] firstTitleArgs = yt.a(messageKey, decrypt(1688312670 + 21671, -1688312670 - 6049, (int) key), new Object[0]);
            Method firstTitleLookup = yt.d(6447601881157240218L, key);
            String firstTitle;
            try {
                firstTitle = (String) firstTitleLookup.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction firstAction = new mc(this, firstTitle);
            int flag = s.X();
            Object[] secondTitleArgs = yt.a(messageKey, decrypt(1688312670 + 21670, -1688312670 - 23249, (int) key), new Object[0]);
            Method secondTitleLookup = yt.d(6447601881157240218L, key);
            String secondTitle;
            try {
                secondTitle = (String) secondTitleLookup.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            T secondAction = new T(this, secondTitle);
            int flagCopy = flag;
            String aboutFormat = decrypt(1688312670 + 21673, 1688312670 - 2812, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] appNameArgs = yt.a(appNameKey);
            Method appNameGetter = yt.d(6575152995470845831L, key);
            String appName;
            try {
                appName = (String) appNameGetter.invoke(this, appNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = appName;
            Object[] thirdTitleArgs = yt.a(messageKey, aboutFormat, formatArgs);
            Method thirdTitleLookup = yt.d(6447601881157240218L, key);
            String thirdTitle;
            try {
                thirdTitle = (String) thirdTitleLookup.invoke(null, thirdTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction thirdAction = new N(this, thirdTitle);
            Object serviceValue = yt.c(6574768258217139571L, key).get(this);
            Object[] componentArgs = yt.a(componentKeyHigh, componentKeyLow);
            Method componentGetter = yt.d(6528922070662578151L, key);
            com.intellij.ide.X.p component;
            try {
                component = (com.intellij.ide.X.p) componentGetter.invoke(serviceValue, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int actionCount;
            build: {
                twoActions: {
                    markFirst: {
                        IllegalArgumentException pending;
                        IllegalArgumentException lastError;
                        rethrowPending: {
                            IllegalArgumentException caught;
                            rethrowCaught: {
                                try {
                                    if (flagCopy == 0) {
                                        break twoActions;
                                    }
                                    if (component == null) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException wrapped) {
                                        caught = wrapped;
                                        break rethrowCaught;
                                    }
                                }
                                try {
                                    try {
                                        Object[] checkArgs = yt.a(checkKey);
                                        Method checkMethod = yt.d(6581936293028028330L, key);
                                        try {
                                            actionCount = ((Boolean) checkMethod.invoke(component, checkArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (flagCopy == 0) {
                                            break build;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        caught = ex;
                                        break rethrowCaught;
                                    }
                                    if (actionCount == 0) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    pending = ex;
                                    break rethrowPending;
                                }
                                try {
                                    thirdAction.putValue(decrypt(1688312670 + 21672, -1688312670 - 6151, (int) key), true);
                                    Object[] listArgs = yt.a(new Action[]{thirdAction, firstAction, secondAction});
                                    Method listFactory = yt.d(6531937191145303046L, key);
                                    try {
                                        return (List) listFactory.invoke(null, listArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    lastError = ex;
                                    throw passThrough(lastError);
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                            }
                        }
                        try {
                            throw passThrough(pending);
                        } catch (IllegalArgumentException ex) {
                            lastError = ex;
                        }
                        throw passThrough(lastError);
                    }
                    firstAction.putValue(decrypt(1688312670 + 21667, -1688312670 - 18068, (int) key), true);
                }
                actionCount = 2;
            }
            Action[] actions = new Action[actionCount];
            actions[0] = firstAction;
            actions[1] = secondAction;
            Object[] listArgs = yt.a(actions);
            Method listFactory = yt.d(6531937191145303046L, key);
            try {
                return (List) listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void openBrowser(long key) {
        try {
            long statsKey = key ^ 0x7318f8bddd3L;
            long settingsKey = key ^ 0x77fbd1282ee1L;
            int settingsKeyHigh = (int) (settingsKey >>> 32);
            int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
            long resolverKey = key ^ 0x3fc39ee18d2cL;
            long componentKey = key ^ 0x8978c64c30dL;
            int componentKeyHigh = (int) (componentKey >>> 32);
            int componentKeyLow = (int) (componentKey << 32 >>> 32);
            long urlKey = key ^ 0x449372ced591L;
            int urlKeyHigh = (int) (urlKey >>> 32);
            int urlKeyLow = (int) (urlKey << 32 >>> 32);
            Object statsTarget = yt.c(-1453660354692063245L, key).get(this);
            Object[] statsArgs = yt.a(statsKey, yt.c(-1453750788670582266L, key).get(null), yt.c(-1453708659703906210L, key).get(null));
            Method statsMethod = yt.d(-1453538922568087475L, key);
            try {
                statsMethod.invoke(statsTarget, statsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] settingsArgs = yt.a(settingsKeyHigh, settingsKeyLow);
            Method settingsGetter = yt.d(-1590354861134312892L, key);
            Object settings;
            try {
                settings = settingsGetter.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resolverArgs = yt.a(resolverKey);
            Method resolverGetter = yt.d(-1617659120004858139L, key);
            com.intellij.ide.X.R resolver;
            try {
                resolver = (com.intellij.ide.X.R) resolverGetter.invoke(settings, resolverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.X.R resolverRef = resolver;
            Object serviceValue = yt.c(-1452869052510147173L, key).get(this);
            Object[] componentArgs = yt.a(componentKeyHigh, componentKeyLow);
            Method componentGetter = yt.d(-1552757095026241777L, key);
            Object component;
            try {
                component = componentGetter.invoke(serviceValue, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = yt.a(component, urlKeyHigh, false, urlKeyLow);
            Method urlBuilder = yt.d(-1580451402845787787L, key);
            String url;
            try {
                url = (String) urlBuilder.invoke(resolverRef, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void worker(Runnable onStart, Runnable onFinish, long key) {
        try {
            long startKey = key ^ 0xe31df377153L;
            long asyncKey = key ^ 0x4e7d7b31773eL;
            int asyncKeyHigh = (int) (asyncKey >>> 32);
            int asyncKeyLow = (int) (asyncKey << 32 >>> 32);
            Object tracker = yt.c(-2560342549399345065L, key).get(this);
            Object[] startArgs = yt.a(startKey);
            Method startMethod = yt.d(-2561110768716990269L, key);
            try {
                startMethod.invoke(tracker, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            onStart.run();
            Object[] asyncArgs = yt.a((Callable<my>) () -> {
                try {
                    long lambdaKey = 67263291888514L;
                    Object[] loadArgs = yt.a(lambdaKey ^ 0x6e5659a2649bL);
                    Method loadMethod = yt.d(-8050995189012766892L, lambdaKey);
                    try {
                        return (my) loadMethod.invoke(this, loadArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (Consumer<my>) result -> {
                try {
                    long lambdaKey = 139501724494587L;
                    long messageKey = lambdaKey ^ 0x70951b662766L;
                    long notifyKey = lambdaKey ^ 0x456a8b9bbd7cL;
                    long componentKey = lambdaKey ^ 0x2ef265f3c1e1L;
                    int componentKeyHigh = (int) (componentKey >>> 32);
                    int componentKeyLow = (int) (componentKey << 32 >>> 32);
                    long updateKey = lambdaKey ^ 0x618c6f118a2aL;
                    int updateKeyHigh = (int) (updateKey >>> 32);
                    int updateKeyLow = (int) (updateKey << 32 >>> 32);
                    long browseKey = lambdaKey ^ 0x45b8899c8928L;
                    long resetKey = lambdaKey ^ 0x2dafc4927611L;
                    int flag = s.X();
                    checked: {
                        Exception failure;
                        try {
                            if (flag == 0) {
                                return;
                            }
                            try {
                                if ((com.intellij.m.m.b) yt.c(-1641473903062345784L, lambdaKey).get(result) == null) {
                                    ((Logger) yt.c(-1641031616638077733L, lambdaKey).get(null))
                                            .error(decrypt(-1186707780 - 1206, 1186707780 + 10110, (int) lambdaKey));
                                    Object[] messageArgs = yt.a(messageKey, decrypt(-1186707780 - 1203, -1186707780 - -1244, (int) lambdaKey),
                                            new Object[0]);
                                    Method messageLookup = yt.d(-1477666610941446242L, lambdaKey);
                                    Object message;
                                    try {
                                        message = messageLookup.invoke(null, messageArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] notifyArgs = yt.a(message, yt.c(-1641180363473917093L, lambdaKey).get(null), notifyKey);
                                    Method notifyMethod = yt.d(-1641123662690098460L, lambdaKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                }
                                break checked;
                            } catch (Exception ex) {
                                failure = ex;
                            }
                        } catch (Exception ex) {
                            try {
                                throw passThrough(ex);
                            } catch (Exception wrapped) {
                                failure = wrapped;
                            }
                        }
                        throw passThrough(failure);
                    }
                    try {
                        Object serviceValue = yt.c(-1640865872754086025L, lambdaKey).get(this);
                        Object serviceTarget = yt.c(-1640865872754086025L, lambdaKey).get(this);
                        Object[] componentArgs = yt.a(componentKeyHigh, componentKeyLow);
                        Method componentGetter = yt.d(-1684529038172271133L, lambdaKey);
                        Object component;
                        try {
                            component = componentGetter.invoke(serviceTarget, componentArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] updateArgs = yt.a(updateKeyHigh, updateKeyLow, component, yt.c(-1641558603583510606L, lambdaKey).get(result));
                        Method updateMethod = yt.d(-1494144089765907529L, lambdaKey);
                        try {
                            updateMethod.invoke(serviceValue, updateArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        ((Runnable) yt.c(-1641296508261035910L, lambdaKey).get(this)).run();
                        Object[] browseArgs = yt.a(browseKey);
                        Method browseMethod = yt.d(-1641377427237979159L, lambdaKey);
                        try {
                            browseMethod.invoke(this, browseArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object resetTarget = yt.c(-1640865872754086025L, lambdaKey).get(this);
                        Object[] resetArgs = yt.a(resetKey, false);
                        Method resetMethod = yt.d(-1641211377911990941L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    } catch (Exception ex) {
                        ((Logger) yt.c(-1641031616638077733L, lambdaKey).get(null)).error(ex);
                        Object[] notifyArgs = yt.a(ex.getMessage(), yt.c(-1641180363473917093L, lambdaKey).get(null), notifyKey);
                        Method notifyMethod = yt.d(-1641123662690098460L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    } finally {
                        onFinish.run();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, asyncKeyHigh, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 132827837070231L;
                    long detailsKey = lambdaKey ^ 0x19cd9e412936L;
                    long notifyKey = lambdaKey ^ 0x4344a92b2c10L;
                    int flag = s.X();
                    ((Logger) yt.c(8671087751353509303L, lambdaKey).get(null)).error(error);
                    int flagCopy = flag;
                    String message = error.getMessage();
                    boolean matches;
                    resolved: {
                        fallback: {
                            try {
                                matches = error instanceof com.intellij.ide.X.n;
                                if (flagCopy == 0) {
                                    break resolved;
                                }
                                if (!matches) {
                                    break fallback;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                            com.intellij.ide.X.n known = (com.intellij.ide.X.n) error;
                            try {
                                Object[] detailsArgs = yt.a(detailsKey);
                                Method detailsGetter = yt.d(8756919391151191732L, lambdaKey);
                                String details;
                                try {
                                    details = (String) detailsGetter.invoke(known, detailsArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                matches = StringUtil.isEmpty(details);
                                if (flagCopy == 0) {
                                    break resolved;
                                }
                                if (matches) {
                                    break fallback;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                            Object[] detailsArgs = yt.a(detailsKey);
                            Method detailsGetter = yt.d(8756919391151191732L, lambdaKey);
                            try {
                                message = (String) detailsGetter.invoke(known, detailsArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                        matches = error instanceof X;
                    }
                    com.intellij.ide.X.c.b kind;
                    chosen: {
                        try {
                            if (matches) {
                                kind = (com.intellij.ide.X.c.b) yt.c(8670080614572366019L, lambdaKey).get(null);
                                break chosen;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                        kind = (com.intellij.ide.X.c.b) yt.c(8670938953970022967L, lambdaKey).get(null);
                    }
                    com.intellij.ide.X.c.b kindRef = kind;
                    Object[] notifyArgs = yt.a(message, kindRef, notifyKey);
                    Method notifyMethod = yt.d(8670986841545962376L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    onFinish.run();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, asyncKeyLow);
            Method asyncRunner = yt.d(-2561011922081570835L, key);
            try {
                asyncRunner.invoke(null, asyncArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void browseForBuild(long key) {
        try {
            long buildKey = key ^ 0x1426b123a525L;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyLow = (int) (buildKey << 32 >>> 32);
            long infoKey = key ^ 0x4801ad56e669L;
            long numberKey = key ^ 0x4af2b4e42d17L;
            long componentKey = key ^ 0x6b4aec6f48c9L;
            int componentKeyHigh = (int) (componentKey >>> 32);
            int componentKeyLow = (int) (componentKey << 32 >>> 32);
            long valueKey = key ^ 0x1e42ae8c9ba6L;
            long accountKey = key ^ 0x359b6a18f52aL;
            long nameKey = key ^ 0x7cd51f7d810dL;
            long urlsKey = key ^ 0x5c1efeea06e8L;
            long builderKey = key ^ 0x5d983f80a876L;
            long formatKey = key ^ 0x2ee473aa3c19L;
            int flag = s.X();
            Object[] buildArgs = yt.a(buildKeyHigh, buildKeyLow);
            Method buildGetter = yt.d(7073342415646327168L, key);
            com.intellij.ide.X.G build;
            try {
                build = (com.intellij.ide.X.G) buildGetter.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.X.G buildRef = build;
            Object[] infoArgs = yt.a(infoKey);
            Method infoGetter = yt.d(7073299861112882680L, key);
            Object buildInfo;
            try {
                buildInfo = infoGetter.invoke(buildRef, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = yt.a(numberKey);
            Method numberGetter = yt.d(7094836153172255655L, key);
            int number;
            try {
                number = (Integer) numberGetter.invoke(buildInfo, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            int flagCopy = flag;
            Object serviceValue = yt.c(6922662193170409055L, key).get(this);
            Object[] componentArgs = yt.a(componentKeyHigh, componentKeyLow);
            Method componentGetter = yt.d(7041127858105074891L, key);
            com.intellij.ide.X.p component;
            try {
                component = (com.intellij.ide.X.p) componentGetter.invoke(serviceValue, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String componentValue;
            resolved: {
                Object current;
                InvocationTargetException pending;
                converted: {
                    invoked: {
                        present: {
                            IllegalArgumentException failure;
                            try {
                                current = component;
                                if (key < 0L) {
                                    break converted;
                                }
                                if (flagCopy == 0) {
                                    break invoked;
                                }
                                if (current != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException wrapped) {
                                    failure = wrapped;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                componentValue = null;
                                break resolved;
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                            }
                            throw passThrough(failure);
                        }
                        current = component;
                    }
                    Object[] valueArgs = yt.a(valueKey);
                    Method valueGetter = yt.d(7088279403085268832L, key);
                    Object receiver = current;
                    try {
                        current = valueGetter.invoke(receiver, valueArgs);
                    } catch (InvocationTargetException ite) {
                        pending = ite;
                        throw pending.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    componentValue = (String) current;
                    break resolved;
                } catch (InvocationTargetException ite) {
                    pending = ite;
                }
                throw pending.getTargetException();
            }
            String componentValueRef = componentValue;
            Object accountSource = yt.c(6922707396973908076L, key).get(this);
            Object[] accountArgs = yt.a(accountKey);
            Method accountGetter = yt.d(7036074901567826719L, key);
            Object account;
            try {
                account = accountGetter.invoke(accountSource, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = yt.a(nameKey);
            Method nameGetter = yt.d(7044767442253002186L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(account, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String nameRef = name;
            Object[] urlsArgs = yt.a(urlsKey);
            Method urlsGetter = yt.d(7082060241834865953L, key);
            Object urls;
            try {
                urls = urlsGetter.invoke(buildRef, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = yt.a(builderKey);
            Method builderGetter = yt.d(7038932907197355131L, key);
            Object builder;
            try {
                builder = builderGetter.invoke(urls, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] formatArgs = yt.a(componentValueRef, numberText, formatKey, nameRef);
            Method urlFormatter = yt.d(7009778643301585566L, key);
            String url;
            try {
                url = (String) urlFormatter.invoke(builder, formatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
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
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            BrowserUtil.browse(target);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void editProxySettings(JComponent parentComponent, long key) {
        try {
            long statsKey = key ^ 0x45a4110b3220L;
            Object statsTarget = yt.c(-8191025499049903501L, key).get(this);
            Object[] statsArgs = yt.a(statsKey, yt.c(-8191181912594909306L, key).get(null));
            Method statsMethod = yt.d(-8191439511620302866L, key);
            try {
                statsMethod.invoke(statsTarget, statsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(parentComponent);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * @param listener is invoked on UI thread
     */
    public void registerListener(int keyHigh, Consumer listener, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            Object listenerList = yt.c(-2377976487165492379L, key).get(this);
            Object[] addArgs = yt.a(listener);
            Method addMethod = yt.d(-2553072873171644803L, key);
            try {
                addMethod.invoke(listenerList, addArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private my loadContext(long key) throws com.intellij.ide.X.n {
        try {
            long stateKey = key ^ 0x1b0082ef8787L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyLow = (int) (stateKey << 32 >>> 32);
            long cacheKey = key ^ 0x131ccc830e10L;
            long messageKey = key ^ 0x5d0ff0e13a84L;
            long errorKey = key ^ 0x47e20296666L;
            long pageKey = key ^ 0x5db9080361e0L;
            long requestKey = key ^ 0x78ddcbf93b97L;
            long loadKey = key ^ 0xdc2a0766c7fL;
            int loadKeyHigh = (int) (loadKey >>> 32);
            int loadKeyLow = (int) (loadKey << 32 >>> 32);
            long responseKey = key ^ 0xafe59a888b4L;
            long widgetKey = key ^ 0xa356797d3a2L;
            long widgetStateKey = key ^ 0x4a3bcabea991L;
            long applyKey = key ^ 0x108327d58e51L;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyLow = (int) (applyKey << 32 >>> 32);
            int mode = s.m();
            j self;
            resolved: {
                cacheBranch: {
                    try {
                        self = this;
                        if (mode != 0) {
                            break resolved;
                        }
                        Object serviceValue = yt.c(-803877615143041882L, key).get(self);
                        Object[] stateArgs = yt.a(stateKeyHigh, stateKeyLow);
                        Method stateGetter = yt.d(-753642488278086675L, key);
                        com.intellij.ide.X.m.C state;
                        try {
                            state = (com.intellij.ide.X.m.C) stateGetter.invoke(serviceValue, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state != (com.intellij.ide.X.m.C) yt.c(-747929364509432272L, key).get(null)) {
                            break cacheBranch;
                        }
                    } catch (com.intellij.ide.X.n failure) {
                        throw passThrough(failure);
                    }
                    Object[] cacheArgs = yt.a(yt.c(-803799399906315627L, key).get(this), cacheKey);
                    Method cacheFinder = yt.d(-803658229155944653L, key);
                    com.intellij.ide.X.x.S cache;
                    try {
                        cache = (com.intellij.ide.X.x.S) cacheFinder.invoke(null, cacheArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (cache == null) {
                            Object[] messageArgs = yt.a(messageKey, decrypt(1388555580 - 19798, -1388555580 - -(char) -27475, (int) key),
                                    new Object[0]);
                            Method messageLookup = yt.d(-676547572593710468L, key);
                            String text;
                            try {
                                text = (String) messageLookup.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new X(errorKey, text);
                        }
                    } catch (com.intellij.ide.X.n failure) {
                        throw passThrough(failure);
                    }
                    Object serviceValue = yt.c(-803877615143041882L, key).get(this);
                    Object[] pageArgs = yt.a(pageKey);
                    Method pageGetter = yt.d(-761318368393920555L, key);
                    com.intellij.ide.X.Y.ms page;
                    try {
                        page = (com.intellij.ide.X.Y.ms) pageGetter.invoke(serviceValue, pageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.X.x.M pageKind = (com.intellij.ide.X.x.M) yt.c(-681413148140391826L, key).get(null);
                    Object[] entriesArgs = yt.d();
                    Method entriesFactory = yt.d(-668210380797712959L, key);
                    List entries;
                    try {
                        entries = (List) entriesFactory.invoke(null, entriesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] loadArgs = yt.a(loadKeyHigh, loadKeyLow, new com.intellij.ide.X.x.X(requestKey, page, pageKind, entries));
                    Method loadMethod = yt.d(-681241252725046413L, key);
                    try {
                        loadMethod.invoke(cache, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] responseArgs = yt.a(responseKey);
                    Method responseGetter = yt.d(-681657445618983886L, key);
                    Xx response;
                    try {
                        response = (Xx) responseGetter.invoke(cache, responseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new my(cache, response);
                }
                self = this;
            }
            Object[] widgetArgs = yt.a(widgetKey, yt.c(-803799399906315627L, key).get(self));
            Method widgetFinder = yt.d(-803744921387904024L, key);
            com.intellij.ide.X.x.W widget;
            try {
                widget = (com.intellij.ide.X.x.W) widgetFinder.invoke(null, widgetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            InvocationTargetException pending;
            converted: {
                loaded: {
                    present: {
                        com.intellij.ide.X.n failure;
                        try {
                            if (false) {
                                throw (com.intellij.ide.X.n) null;
                            }
                            current = widget;
                            if (key < 0L) {
                                break converted;
                            }
                            if (mode != 0) {
                                break loaded;
                            }
                            if (current != null) {
                                break present;
                            }
                        } catch (com.intellij.ide.X.n ex) {
                            try {
                                throw passThrough(ex);
                            } catch (com.intellij.ide.X.n wrapped) {
                                failure = wrapped;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object[] messageArgs = yt.a(messageKey, decrypt(1388555580 - 19799, -1388555580 - -(char) -23818, (int) key),
                                    new Object[0]);
                            Method messageLookup = yt.d(-676547572593710468L, key);
                            String text;
                            try {
                                text = (String) messageLookup.invoke(null, messageArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            throw new X(errorKey, text);
                        } catch (com.intellij.ide.X.n ex) {
                            failure = ex;
                        }
                        throw passThrough(failure);
                    }
                    Object[] widgetStateArgs = yt.a(widgetStateKey);
                    Method widgetStateGetter = yt.d(-678014391262684935L, key);
                    Object widgetState;
                    try {
                        widgetState = widgetStateGetter.invoke(widget, widgetStateArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] applyArgs = yt.a(widgetState, applyKeyHigh, applyKeyLow);
                    Method applyMethod = yt.d(-677841387802990088L, key);
                    try {
                        applyMethod.invoke(widget, applyArgs);
                        current = widget;
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] outcomeArgs = yt.d();
                Method outcomeGetter = yt.d(-677980100557425626L, key);
                Object receiver = current;
                try {
                    current = outcomeGetter.invoke(receiver, outcomeArgs);
                } catch (InvocationTargetException ite) {
                    pending = ite;
                    throw pending.getTargetException();
                }
            }
            com.intellij.m.m.b outcome;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                outcome = (com.intellij.m.m.b) current;
            } catch (InvocationTargetException ite) {
                pending = ite;
                throw pending.getTargetException();
            }
            return new my(widget, outcome);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void notifyListeners(String message, com.intellij.ide.X.c.b kind, long key) {
        try {
            long statsKey = key ^ 0x5f059e930413L;
            Object statsTarget = yt.c(6071956845517234275L, key).get(this);
            Object[] statsArgs = yt.a(kind, statsKey);
            Method statsMethod = yt.d(6071295402507691191L, key);
            try {
                statsMethod.invoke(statsTarget, statsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) yt.c(6073031089566419421L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 41625422309643L;
                    Object[] acceptArgs = yt.a(message);
                    Method acceptMethod = yt.d(-6273167762030091757L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static com.intellij.ide.X.x.S findAssetCache(com.intellij.ide.X.Y.G context, long key) {
        try {
            long typeKey = key ^ 0x107442f7d213L;
            int typeKeyHigh = (int) (typeKey >>> 32);
            int typeKeyLow = (int) (typeKey << 32 >>> 32);
            long nodesKey = key ^ 0x281ba1bcef8aL;
            Object[] typeArgs = yt.a(typeKeyHigh, typeKeyLow);
            Method typeGetter = yt.d(-329493647669240303L, key);
            Object type;
            try {
                type = typeGetter.invoke(context, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nodesArgs = yt.a(type, nodesKey);
            Method nodesGetter = yt.d(-326091637215519308L, key);
            Object nodes;
            try {
                nodes = nodesGetter.invoke(context, nodesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = yt.d();
            Method streamMethod = yt.d(-340839305869753134L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(nodes, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = yt.a((Predicate<com.intellij.ide.X.N>) node -> node instanceof com.intellij.ide.X.x.S);
            Method filterMethod = yt.d(-340600148323041035L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = yt.a((Function<com.intellij.ide.X.N, com.intellij.ide.X.x.S>) node -> (com.intellij.ide.X.x.S) node);
            Method mapMethod = yt.d(-523126773757392581L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = yt.d();
            Method firstMethod = yt.d(-300730368335692090L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = yt.a(null);
            Method fallbackMethod = yt.d(-300877453977036344L, key);
            Object found;
            try {
                found = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.X.x.S) found;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static com.intellij.ide.X.x.W findWidget(long key, com.intellij.ide.X.Y.G context) {
        try {
            long typeKey = key ^ 0x95de9e30fa1L;
            int typeKeyHigh = (int) (typeKey >>> 32);
            int typeKeyLow = (int) (typeKey << 32 >>> 32);
            long nodesKey = key ^ 0x31320aa83238L;
            Object[] typeArgs = yt.a(typeKeyHigh, typeKeyLow);
            Method typeGetter = yt.d(2801096496743285667L, key);
            Object type;
            try {
                type = typeGetter.invoke(context, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nodesArgs = yt.a(type, nodesKey);
            Method nodesGetter = yt.d(2795438269626564614L, key);
            Object nodes;
            try {
                nodes = nodesGetter.invoke(context, nodesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = yt.d();
            Method streamMethod = yt.d(2807714390075267424L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(nodes, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = yt.a((Predicate<com.intellij.ide.X.N>) node -> node instanceof com.intellij.ide.X.x.W);
            Method filterMethod = yt.d(2807968879582010695L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = yt.a((Function<com.intellij.ide.X.N, com.intellij.ide.X.x.W>) node -> (com.intellij.ide.X.x.W) node);
            Method mapMethod = yt.d(2670462854001661065L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = yt.d();
            Method firstMethod = yt.d(2765648306946794356L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = yt.a(null);
            Method fallbackMethod = yt.d(2765501151243830394L, key);
            Object found;
            try {
                found = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.X.x.W) found;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Runs the task on a pooled thread and reports its result or failure on the UI thread.
    private static void runAsync(Callable task, Consumer onSuccess, int keyHigh, Consumer onFailure, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            Application application = ApplicationManager.getApplication();
            Object[] poolArgs = yt.a((Runnable) () -> {
                try {
                    long lambdaKey = 89954115308172L;
                    try {
                        Object[] callArgs = yt.d();
                        Method callMethod = yt.d(-3942167960442658655L, lambdaKey);
                        Object value;
                        try {
                            value = callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long innerKey = 40803879557810L;
                                Object[] acceptArgs = yt.a(value);
                                Method acceptMethod = yt.d(1965887139325284778L, innerKey);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                    } catch (Exception error) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long innerKey = 90575068516557L;
                                Object[] acceptArgs = yt.a(error);
                                Method acceptMethod = yt.d(-3371141600787178539L, innerKey);
                                try {
                                    acceptMethod.invoke(onFailure, acceptArgs);
                                    return;
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method poolMethod = yt.d(-6199647458578244836L, key);
            try {
                poolMethod.invoke(application, poolArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes the string table entry selected by the keys and caches it.
    private static String decrypt(int index, int mixKey, int seed) {
        int slot = (index ^ seed ^ 0xffffa8fa) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 49;
                    break;
                case 1:
                    base = 77;
                    break;
                case 2:
                    base = 189;
                    break;
                case 3:
                    base = 239;
                    break;
                case 4:
                    base = 117;
                    break;
                case 5:
                    base = 16;
                    break;
                case 6:
                    base = 250;
                    break;
                case 7:
                    base = 31;
                    break;
                case 8:
                    base = 128;
                    break;
                case 9:
                    base = 195;
                    break;
                case 10:
                    base = 67;
                    break;
                case 11:
                    base = 235;
                    break;
                case 12:
                    base = 177;
                    break;
                case 13:
                    base = 22;
                    break;
                case 14:
                    base = 244;
                    break;
                case 15:
                    base = 142;
                    break;
                case 16:
                    base = 109;
                    break;
                case 17:
                    base = 45;
                    break;
                case 18:
                    base = 4;
                    break;
                case 19:
                    base = 152;
                    break;
                case 20:
                    base = 11;
                    break;
                case 21:
                    base = 90;
                    break;
                case 22:
                    base = 71;
                    break;
                case 23:
                    base = 186;
                    break;
                case 24:
                    base = 253;
                    break;
                case 25:
                    base = 125;
                    break;
                case 26:
                    base = 123;
                    break;
                case 27:
                    base = 175;
                    break;
                case 28:
                    base = 53;
                    break;
                case 29:
                    base = 48;
                    break;
                case 30:
                    base = 88;
                    break;
                case 31:
                    base = 190;
                    break;
                case 32:
                    base = 193;
                    break;
                case 33:
                    base = 70;
                    break;
                case 34:
                    base = 86;
                    break;
                case 35:
                    base = 155;
                    break;
                case 36:
                    base = 180;
                    break;
                case 37:
                    base = 35;
                    break;
                case 38:
                    base = 173;
                    break;
                case 39:
                    base = 223;
                    break;
                case 40:
                    base = 196;
                    break;
                case 41:
                    base = 129;
                    break;
                case 42:
                    base = 56;
                    break;
                case 43:
                    base = 205;
                    break;
                case 44:
                    base = 115;
                    break;
                case 45:
                    base = 84;
                    break;
                case 46:
                    base = 198;
                    break;
                case 47:
                    base = 192;
                    break;
                case 48:
                    base = 85;
                    break;
                case 49:
                    base = 230;
                    break;
                case 50:
                    base = 52;
                    break;
                case 51:
                    base = 133;
                    break;
                case 52:
                    base = 156;
                    break;
                case 53:
                    base = 232;
                    break;
                case 54:
                    base = 167;
                    break;
                case 55:
                    base = 64;
                    break;
                case 56:
                    base = 103;
                    break;
                case 57:
                    base = 185;
                    break;
                case 58:
                    base = 87;
                    break;
                case 59:
                    base = 120;
                    break;
                case 60:
                    base = 243;
                    break;
                case 61:
                    base = 158;
                    break;
                case 62:
                    base = 8;
                    break;
                case 63:
                    base = 220;
                    break;
                case 64:
                    base = 59;
                    break;
                case 65:
                    base = 55;
                    break;
                case 66:
                    base = 50;
                    break;
                case 67:
                    base = 14;
                    break;
                case 68:
                    base = 30;
                    break;
                case 69:
                    base = 157;
                    break;
                case 70:
                    base = 15;
                    break;
                case 71:
                    base = 116;
                    break;
                case 72:
                    base = 40;
                    break;
                case 73:
                    base = 3;
                    break;
                case 74:
                    base = 24;
                    break;
                case 75:
                    base = 43;
                    break;
                case 76:
                    base = 44;
                    break;
                case 77:
                    base = 246;
                    break;
                case 78:
                    base = 114;
                    break;
                case 79:
                    base = 176;
                    break;
                case 80:
                    base = 54;
                    break;
                case 81:
                    base = 46;
                    break;
                case 82:
                    base = 210;
                    break;
                case 83:
                    base = 51;
                    break;
                case 84:
                    base = 73;
                    break;
                case 85:
                    base = 38;
                    break;
                case 86:
                    base = 214;
                    break;
                case 87:
                    base = 6;
                    break;
                case 88:
                    base = 151;
                    break;
                case 89:
                    base = 188;
                    break;
                case 90:
                    base = 150;
                    break;
                case 91:
                    base = 136;
                    break;
                case 92:
                    base = 169;
                    break;
                case 93:
                    base = 89;
                    break;
                case 94:
                    base = 227;
                    break;
                case 95:
                    base = 63;
                    break;
                case 96:
                    base = 154;
                    break;
                case 97:
                    base = 238;
                    break;
                case 98:
                    base = 139;
                    break;
                case 99:
                    base = 182;
                    break;
                case 100:
                    base = 171;
                    break;
                case 101:
                    base = 206;
                    break;
                case 102:
                    base = 121;
                    break;
                case 103:
                    base = 18;
                    break;
                case 104:
                    base = 37;
                    break;
                case 105:
                    base = 0;
                    break;
                case 106:
                    base = 237;
                    break;
                case 107:
                    base = 72;
                    break;
                case 108:
                    base = 147;
                    break;
                case 109:
                    base = 79;
                    break;
                case 110:
                    base = 236;
                    break;
                case 111:
                    base = 99;
                    break;
                case 112:
                    base = 172;
                    break;
                case 113:
                    base = 241;
                    break;
                case 114:
                    base = 113;
                    break;
                case 115:
                    base = 174;
                    break;
                case 116:
                    base = 162;
                    break;
                case 117:
                    base = 255;
                    break;
                case 118:
                    base = 226;
                    break;
                case 119:
                    base = 95;
                    break;
                case 120:
                    base = 122;
                    break;
                case 121:
                    base = 179;
                    break;
                case 122:
                    base = 58;
                    break;
                case 123:
                    base = 140;
                    break;
                case 124:
                    base = 221;
                    break;
                case 125:
                    base = 199;
                    break;
                case 126:
                    base = 83;
                    break;
                case 127:
                    base = 124;
                    break;
                case 128:
                    base = 245;
                    break;
                case 129:
                    base = 191;
                    break;
                case 130:
                    base = 194;
                    break;
                case 131:
                    base = 106;
                    break;
                case 132:
                    base = 225;
                    break;
                case 133:
                    base = 17;
                    break;
                case 134:
                    base = 146;
                    break;
                case 135:
                    base = 137;
                    break;
                case 136:
                    base = 32;
                    break;
                case 137:
                    base = 153;
                    break;
                case 138:
                    base = 164;
                    break;
                case 139:
                    base = 183;
                    break;
                case 140:
                    base = 132;
                    break;
                case 141:
                    base = 118;
                    break;
                case 142:
                    base = 97;
                    break;
                case 143:
                    base = 216;
                    break;
                case 144:
                    base = 228;
                    break;
                case 145:
                    base = 254;
                    break;
                case 146:
                    base = 218;
                    break;
                case 147:
                    base = 75;
                    break;
                case 148:
                    base = 242;
                    break;
                case 149:
                    base = 33;
                    break;
                case 150:
                    base = 251;
                    break;
                case 151:
                    base = 7;
                    break;
                case 152:
                    base = 69;
                    break;
                case 153:
                    base = 187;
                    break;
                case 154:
                    base = 62;
                    break;
                case 155:
                    base = 231;
                    break;
                case 156:
                    base = 130;
                    break;
                case 157:
                    base = 2;
                    break;
                case 158:
                    base = 127;
                    break;
                case 159:
                    base = 76;
                    break;
                case 160:
                    base = 5;
                    break;
                case 161:
                    base = 138;
                    break;
                case 162:
                    base = 166;
                    break;
                case 163:
                    base = 41;
                    break;
                case 164:
                    base = 229;
                    break;
                case 165:
                    base = 148;
                    break;
                case 166:
                    base = 224;
                    break;
                case 167:
                    base = 161;
                    break;
                case 168:
                    base = 141;
                    break;
                case 169:
                    base = 248;
                    break;
                case 170:
                    base = 126;
                    break;
                case 171:
                    base = 98;
                    break;
                case 172:
                    base = 26;
                    break;
                case 173:
                    base = 197;
                    break;
                case 174:
                    base = 213;
                    break;
                case 175:
                    base = 60;
                    break;
                case 176:
                    base = 20;
                    break;
                case 177:
                    base = 74;
                    break;
                case 178:
                    base = 178;
                    break;
                case 179:
                    base = 9;
                    break;
                case 180:
                    base = 27;
                    break;
                case 181:
                    base = 184;
                    break;
                case 182:
                    base = 215;
                    break;
                case 183:
                    base = 81;
                    break;
                case 184:
                    base = 94;
                    break;
                case 185:
                    base = 108;
                    break;
                case 186:
                    base = 145;
                    break;
                case 187:
                    base = 28;
                    break;
                case 188:
                    base = 204;
                    break;
                case 189:
                    base = 57;
                    break;
                case 190:
                    base = 68;
                    break;
                case 191:
                    base = 170;
                    break;
                case 192:
                    base = 134;
                    break;
                case 193:
                    base = 234;
                    break;
                case 194:
                    base = 107;
                    break;
                case 195:
                    base = 219;
                    break;
                case 196:
                    base = 12;
                    break;
                case 197:
                    base = 119;
                    break;
                case 198:
                    base = 91;
                    break;
                case 199:
                    base = 39;
                    break;
                case 200:
                    base = 101;
                    break;
                case 201:
                    base = 21;
                    break;
                case 202:
                    base = 47;
                    break;
                case 203:
                    base = 135;
                    break;
                case 204:
                    base = 249;
                    break;
                case 205:
                    base = 247;
                    break;
                case 206:
                    base = 222;
                    break;
                case 207:
                    base = 233;
                    break;
                case 208:
                    base = 23;
                    break;
                case 209:
                    base = 104;
                    break;
                case 210:
                    base = 160;
                    break;
                case 211:
                    base = 78;
                    break;
                case 212:
                    base = 92;
                    break;
                case 213:
                    base = 111;
                    break;
                case 214:
                    base = 112;
                    break;
                case 215:
                    base = 202;
                    break;
                case 216:
                    base = 82;
                    break;
                case 217:
                    base = 203;
                    break;
                case 218:
                    base = 208;
                    break;
                case 219:
                    base = 65;
                    break;
                case 220:
                    base = 211;
                    break;
                case 221:
                    base = 80;
                    break;
                case 222:
                    base = 110;
                    break;
                case 223:
                    base = 29;
                    break;
                case 224:
                    base = 25;
                    break;
                case 225:
                    base = 19;
                    break;
                case 226:
                    base = 131;
                    break;
                case 227:
                    base = 66;
                    break;
                case 228:
                    base = 163;
                    break;
                case 229:
                    base = 36;
                    break;
                case 230:
                    base = 144;
                    break;
                case 231:
                    base = 201;
                    break;
                case 232:
                    base = 42;
                    break;
                case 233:
                    base = 61;
                    break;
                case 234:
                    base = 100;
                    break;
                case 235:
                    base = 207;
                    break;
                case 236:
                    base = 149;
                    break;
                case 237:
                    base = 1;
                    break;
                case 238:
                    base = 240;
                    break;
                case 239:
                    base = 34;
                    break;
                case 240:
                    base = 102;
                    break;
                case 241:
                    base = 252;
                    break;
                case 242:
                    base = 165;
                    break;
                case 243:
                    base = 217;
                    break;
                case 244:
                    base = 105;
                    break;
                case 245:
                    base = 168;
                    break;
                case 246:
                    base = 200;
                    break;
                case 247:
                    base = 93;
                    break;
                case 248:
                    base = 13;
                    break;
                case 249:
                    base = 143;
                    break;
                case 250:
                    base = 10;
                    break;
                case 251:
                    base = 96;
                    break;
                case 252:
                    base = 159;
                    break;
                case 253:
                    base = 212;
                    break;
                case 254:
                    base = 209;
                    break;
                default:
                    base = 181;
                    break;
            }
            int start = base;
            int mixed;
            int evenKey = ((mixed = mixKey ^ seed) & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
