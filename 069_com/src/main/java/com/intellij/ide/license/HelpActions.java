package com.intellij.ide.license;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.license.AssetLookupException;
import com.intellij.ide.license.Element2;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.license.UrlBuilder;
import com.intellij.ide.consent.BindingContext;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.license.binding.HandlerStatus;
import com.intellij.ide.consent2.AssetMetadata;
import com.intellij.ide.license.dialog.ConsentContext;
import com.intellij.ide.consent2.FeedbackRequest;
import com.intellij.ide.usage.events.EventLogHandler;
import com.intellij.ide.usage.events.EventSink;
import com.intellij.ide.dynamicplugins.AssetKind;
import com.intellij.ide.dynamicplugins.AssetRequest;
import com.intellij.ide.dynamicplugins.AssetSyncService;
import com.intellij.ide.dynamicplugins.FolderHandler;
import com.intellij.ide.dynamicplugins.LicensedAsset;
import com.intellij.ide.license.service.ReflectionBridge;
import com.intellij.ide.license.service.SessionKind;
import com.intellij.ide.license.service.SessionSource;
import com.intellij.licensing.model.Filter;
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

public class HelpActions {
    private static final Logger log;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final ConsentContext host;
    @NotNull
    private final ClientSession model;
    @NotNull
    private final EventLogHandler handler;
    @NotNull
    private final Runnable onDone;
    @Nullable
    private FeedbackRequest panel;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        long seed = 89551840169626L;
        String[] table = new String[20];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        chunks: while (true) {
            int xorBase = 110;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int base = xorBase;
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
                        int baseCopy = base;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = table;
                                    decryptedStrings = new String[20];
                                    log = Logger.getInstance(decryptString(1772066400 - 13638, 1772066400 - 10119, (int) seed));
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            xorBase = 95;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyBase = base;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int positionRef = position;
                        int keyBaseRef = keyBase;
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 100;
                                break;
                            case 1:
                                mask = 14;
                                break;
                            case 2:
                                mask = 105;
                                break;
                            case 3:
                                mask = 125;
                                break;
                            case 4:
                                mask = 6;
                                break;
                            case 5:
                                mask = 59;
                                break;
                            default:
                                mask = 17;
                                break;
                        }
                        targetRef[positionRef] = (char) (current ^ (keyBaseRef ^ mask));
                        index++;
                        if (base != 0) {
                            pending = 1;
                            break;
                        }
                        keyBase = base;
                        target = buffer;
                        position = base;
                    }
                }
            }
        }
    }

    public HelpActions(@NotNull ConsentContext consentContext, @NotNull long key, @NotNull EventLogHandler eventLogHandler,
            @NotNull Runnable runnable) {
        try {
            long sourceKey = key ^ 0x50ec33e1080cL;
            int sourceChar = (int) (sourceKey >>> 48);
            int sourceShort = (int) (sourceKey << 16 >>> 48);
            int sourceInt = (int) (sourceKey << 32 >>> 32);
            if (consentContext == null) {
                throwFormattedError(0);
            }
            if (eventLogHandler == null) {
                throwFormattedError(1);
            }
            if (runnable == null) {
                throwFormattedError(2);
            }
            this.listeners = new ArrayList<>();
            this.host = consentContext;
            Object[] sourceArgs = ReflectionBridge.packArgs((char) sourceChar, (short) sourceShort, sourceInt);
            Method sourceGetter = ReflectionBridge.findMethod(9154755795761038492L, key);
            SessionSource source;
            try {
                source = (SessionSource) sourceGetter.invoke(consentContext, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.model = new BindingContext(source, (SessionKind) ReflectionBridge.findField(9155576575811286704L, key).get(null));
            this.onDone = runnable;
            this.handler = eventLogHandler;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public FeedbackRequest getPanel(long key) {
        try {
            return (FeedbackRequest) ReflectionBridge.findField(4635328644861141991L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (key > 0L && fullApplicationName == null) {
                    Object[] errorArgs = ReflectionBridge.packArgs(3);
                    Method errorMethod = ReflectionBridge.findMethod(-2919100858443319631L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getVersionName2(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (versionName == null) {
                    Object[] errorArgs = ReflectionBridge.packArgs(4);
                    Method errorMethod = ReflectionBridge.findMethod(3250760373293436113L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return versionName;
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List createHelpActions(long key) {
        try {
            long messageKey = key ^ 0x36e293cd713bL;
            int messageChar = (int) (messageKey >>> 48);
            int messageShort = (int) (messageKey << 16 >>> 48);
            int messageInt = (int) (messageKey << 32 >>> 32);
            long versionKey = key ^ 0x699c9127a741L;
            int versionChar = (int) (versionKey >>> 48);
            int versionShort = (int) (versionKey << 16 >>> 48);
            int versionInt = (int) (versionKey << 32 >>> 32);
            long stateKey = key ^ 0x33bcc823630fL;
            long flagKey = key ^ 0x33a842fdeb0L;
            Object[] retryArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort,
                    decryptString(43777380 - 22353, 43777380 - 18128, (int) key), messageInt, new Object[0]);
            Method retryMessage = ReflectionBridge.findMethod(-8638133538241589942L, key);
            String retryText;
            try {
                retryText = (String) retryMessage.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction retryAction = new RetryAction(this, retryText);
            ActionGuard[] guards = GuardRegistry.current();
            Object[] proxyArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort,
                    decryptString(43777380 - 22354, 43777380 - 16072, (int) key), messageInt, new Object[0]);
            Method proxyMessage = ReflectionBridge.findMethod(-8638133538241589942L, key);
            String proxyText;
            try {
                proxyText = (String) proxyMessage.invoke(null, proxyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProxyAction proxyAction = new ProxyAction(this, proxyText);
            ActionGuard[] guardsCopy = guards;
            String forumPattern = decryptString(43777380 - 22355, 43777380 - 2520, (int) key);
            Object[] forumParams = new Object[1];
            Object[] versionArgs = ReflectionBridge.packArgs((char) versionChar, (short) versionShort, versionInt);
            Method versionGetter = ReflectionBridge.findMethod(-8477081401363531034L, key);
            String version;
            try {
                version = (String) versionGetter.invoke(this, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            forumParams[0] = version;
            Object[] forumArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort, forumPattern, messageInt,
                    forumParams);
            Method forumMessage = ReflectionBridge.findMethod(-8638133538241589942L, key);
            String forumText;
            try {
                forumText = (String) forumMessage.invoke(null, forumArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction forumAction = new ForumAction(this, forumText);
            Object session = ReflectionBridge.findField(-8477159136290340883L, key).get(this);
            Object[] stateArgs = ReflectionBridge.packArgs(stateKey);
            Method stateGetter = ReflectionBridge.findMethod(-8359229276070540725L, key);
            LicenseState state;
            try {
                state = (LicenseState) stateGetter.invoke(session, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int actionCount;
            sized: {
                defaultSize: {
                    retryDefault: {
                        IllegalArgumentException failure;
                        IllegalArgumentException cause;
                        failureRethrow: {
                            IllegalArgumentException error;
                            errorRethrow: {
                                try {
                                    if (guardsCopy != null) {
                                        break defaultSize;
                                    }
                                    if (state == null) {
                                        break retryDefault;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw propagate(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        break errorRethrow;
                                    }
                                }
                                try {
                                    try {
                                        Object[] flagArgs = ReflectionBridge.packArgs(flagKey);
                                        Method flagGetter = ReflectionBridge.findMethod(-8488320370745902925L, key);
                                        try {
                                            actionCount = ((Boolean) flagGetter.invoke(state, flagArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        if (guardsCopy != null) {
                                            break sized;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                        break errorRethrow;
                                    }
                                    if (actionCount == 0) {
                                        break retryDefault;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break failureRethrow;
                                }
                                try {
                                    forumAction.putValue(decryptString(43777380 - 22356, -43777380 - -6985, (int) key), true);
                                    Object[] listArgs = ReflectionBridge.packArgs(new Action[]{forumAction, retryAction, proxyAction});
                                    Method listFactory = ReflectionBridge.findMethod(-8375574650932928955L, key);
                                    try {
                                        return (List) listFactory.invoke(null, listArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    cause = caught;
                                    throw propagate(cause);
                                }
                            }
                            try {
                                throw propagate(error);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        }
                        try {
                            throw propagate(failure);
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                        }
                        throw propagate(cause);
                    }
                    retryAction.putValue(decryptString(43777380 - 22349, 43777380 - 17722, (int) key), true);
                }
                actionCount = 2;
            }
            Action[] actions = new Action[actionCount];
            actions[0] = retryAction;
            actions[1] = proxyAction;
            Object[] listArgs = ReflectionBridge.packArgs(actions);
            Method listFactory = ReflectionBridge.findMethod(-8375574650932928955L, key);
            try {
                return (List) listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void browseUrl(long key) {
        try {
            long eventKey = key ^ 0x9b252d8420cL;
            long providerKey = key ^ 0x587631646735L;
            int providerChar = (int) (providerKey >>> 48);
            int providerShort = (int) (providerKey << 16 >>> 48);
            int providerInt = (int) (providerKey << 32 >>> 32);
            long builderKey = key ^ 0x727b59b18544L;
            long sessionKey = key ^ 0x435f8e5d399cL;
            long urlKey = key ^ 0x2e6ceaa704dbL;
            Object eventLog = ReflectionBridge.findField(-3401309114407786878L, key).get(this);
            Object[] eventArgs = ReflectionBridge.packArgs(ReflectionBridge.findField(-3400914491865310454L, key).get(null),
                    ReflectionBridge.findField(-3400971374053544629L, key).get(null), eventKey);
            Method logEvent = ReflectionBridge.findMethod(-3400844642372117520L, key);
            try {
                logEvent.invoke(eventLog, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = ReflectionBridge.packArgs((char) providerChar, (short) providerShort, providerInt);
            Method providerGetter = ReflectionBridge.findMethod(-3245979616660333048L, key);
            Object provider;
            try {
                provider = providerGetter.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionBridge.packArgs(builderKey);
            Method builderGetter = ReflectionBridge.findMethod(-3273276474808456596L, key);
            UrlBuilder builder;
            try {
                builder = (UrlBuilder) builderGetter.invoke(provider, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            UrlBuilder urlBuilder = builder;
            Object session = ReflectionBridge.findField(-3402359229245643394L, key).get(this);
            Object[] sessionArgs = ReflectionBridge.packArgs(sessionKey);
            Method sessionGetter = ReflectionBridge.findMethod(-3355888019197701928L, key);
            Object sessionData;
            try {
                sessionData = sessionGetter.invoke(session, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.packArgs(sessionData, false, urlKey);
            Method urlMethod = ReflectionBridge.findMethod(-3382304720355474675L, key);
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

    public void executeInBackground(Runnable runnable, long key, Runnable onFinish) {
        try {
            long startKey = key ^ 0x8230a92db98L;
            long taskKey = key ^ 0x739aae23f92aL;
            Object sessionHolder = ReflectionBridge.findField(3611427496472478800L, key).get(this);
            Object[] startArgs = ReflectionBridge.packArgs(startKey);
            Method startMethod = ReflectionBridge.findMethod(3611103580446531568L, key);
            try {
                startMethod.invoke(sessionHolder, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            runnable.run();
            Object[] taskArgs = ReflectionBridge.packArgs(taskKey, (Callable<LoadResult>) () -> {
                try {
                    long loadKey = 41827117712132L;
                    Object[] loadArgs = ReflectionBridge.packArgs(loadKey ^ 0x4dba8e525f7L);
                    Method loader = ReflectionBridge.findMethod(4666695627314463988L, loadKey);
                    try {
                        return (LoadResult) loader.invoke(this, loadArgs);
                    } catch (InvocationTargetException loadError) {
                        throw loadError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<LoadResult>) result -> {
                try {
                    long resultKey = 34850265524237L;
                    long messageKey = resultKey ^ 0x6a11a4e490acL;
                    int messageChar = (int) (messageKey >>> 48);
                    int messageShort = (int) (messageKey << 16 >>> 48);
                    int messageInt = (int) (messageKey << 32 >>> 32);
                    long notifyKey = resultKey ^ 0x3a961584a3feL;
                    long hostKey = resultKey ^ 0x6f4fff0a8298L;
                    long applyKey = resultKey ^ 0x28ea198adae5L;
                    int applyChar = (int) (applyKey >>> 48);
                    int applyShort = (int) (applyKey << 16 >>> 48);
                    int applyInt = (int) (applyKey << 32 >>> 32);
                    long refreshKey = resultKey ^ 0x1be38f4b91a3L;
                    int refreshChar = (int) (refreshKey >>> 48);
                    int refreshShort = (int) (refreshKey << 16 >>> 48);
                    int refreshInt = (int) (refreshKey << 32 >>> 32);
                    long closeKey = resultKey ^ 0x3105c3eeb152L;
                    int closeChar = (int) (closeKey >>> 48);
                    int closeShort = (int) (closeKey << 16 >>> 48);
                    int closeInt = (int) (closeKey << 32 >>> 32);
                    ActionGuard[] guards = GuardRegistry.current();
                    loaded: {
                        Exception failure;
                        try {
                            if (guards != null) {
                                return;
                            }
                            try {
                                if ((Filter) ReflectionBridge.findField(7768237712529404418L, resultKey).get(result) == null) {
                                    ((Logger) ReflectionBridge.findField(7768647098390256393L, resultKey).get(null))
                                            .error(decryptString(900844110 + 32053, 900844110 + 14402, (int) resultKey));
                                    Object[] messageArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort,
                                            decryptString(900844110 + 32062, -900844110 + -(char) -26573, (int) resultKey),
                                            messageInt, new Object[0]);
                                    Method messageMethod = ReflectionBridge.findMethod(7604455116435959005L, resultKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    Object[] notifyArgs = ReflectionBridge.packArgs(message, notifyKey,
                                            ReflectionBridge.findField(7768542220277609019L, resultKey).get(null));
                                    Method notifyMethod = ReflectionBridge.findMethod(7768213902564435628L, resultKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                }
                                break loaded;
                            } catch (Exception caught) {
                                failure = caught;
                            }
                        } catch (Exception caught) {
                            try {
                                throw propagate(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw propagate(failure);
                    }
                    try {
                        Object session = ReflectionBridge.findField(7767663029224545914L, resultKey).get(this);
                        Object hostSession = ReflectionBridge.findField(7767663029224545914L, resultKey).get(this);
                        Object[] hostArgs = ReflectionBridge.packArgs(hostKey);
                        Method hostGetter = ReflectionBridge.findMethod(7667749657013709788L, resultKey);
                        Object hostData;
                        try {
                            hostData = hostGetter.invoke(hostSession, hostArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object[] applyArgs = ReflectionBridge.packArgs((char) applyChar, hostData, (short) applyShort, applyInt,
                                ReflectionBridge.findField(7768350118405796339L, resultKey).get(result));
                        Method applyMethod = ReflectionBridge.findMethod(7616760188688539157L, resultKey);
                        try {
                            applyMethod.invoke(session, applyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        ((Runnable) ReflectionBridge.findField(7768392671994666044L, resultKey).get(this)).run();
                        Object[] refreshArgs = ReflectionBridge.packArgs((char) refreshChar, (short) refreshShort, refreshInt);
                        Method refreshMethod = ReflectionBridge.findMethod(7766806507348013558L, resultKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object closingSession = ReflectionBridge.findField(7767663029224545914L, resultKey).get(this);
                        Object[] closeArgs = ReflectionBridge.packArgs((char) closeChar, false, (short) closeShort, closeInt);
                        Method closeMethod = ReflectionBridge.findMethod(7768615576310809108L, resultKey);
                        try {
                            closeMethod.invoke(closingSession, closeArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Exception applyError) {
                        ((Logger) ReflectionBridge.findField(7768647098390256393L, resultKey).get(null)).error(applyError);
                        Object[] notifyArgs = ReflectionBridge.packArgs(applyError.getMessage(), notifyKey,
                                ReflectionBridge.findField(7768542220277609019L, resultKey).get(null));
                        Method notifyMethod = ReflectionBridge.findMethod(7768213902564435628L, resultKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        onFinish.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) failure -> {
                try {
                    long failureKey = 33609751773592L;
                    long messageKey = failureKey ^ 0x374bbbeeaa51L;
                    long notifyKey = failureKey ^ 0x3bb541660a6bL;
                    ActionGuard[] guards = GuardRegistry.current();
                    ((Logger) ReflectionBridge.findField(-4442020089637031268L, failureKey).get(null)).error(failure);
                    String message = failure.getMessage();
                    ActionGuard[] guardsCopy = guards;
                    boolean matches;
                    checked: {
                        generic: {
                            try {
                                matches = failure instanceof AssetLookupException;
                                if (guardsCopy != null) {
                                    break checked;
                                }
                                if (!matches) {
                                    break generic;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw propagate(caught);
                            }
                            AssetLookupException lookupException = (AssetLookupException) failure;
                            try {
                                Object[] detailArgs = ReflectionBridge.packArgs(messageKey);
                                Method detailGetter = ReflectionBridge.findMethod(-4356670112690280962L, failureKey);
                                String detail;
                                try {
                                    detail = (String) detailGetter.invoke(lookupException, detailArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                matches = StringUtil.isEmpty(detail);
                                if (guardsCopy != null) {
                                    break checked;
                                }
                                if (matches) {
                                    break generic;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw propagate(caught);
                            }
                            Object[] detailArgs = ReflectionBridge.packArgs(messageKey);
                            Method detailGetter = ReflectionBridge.findMethod(-4356670112690280962L, failureKey);
                            try {
                                message = (String) detailGetter.invoke(lookupException, detailArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                        matches = failure instanceof LoadFailure;
                    }
                    EventSink sink;
                    chosen: {
                        try {
                            if (matches) {
                                sink = (EventSink) ReflectionBridge.findField(-4441269826032465298L, failureKey).get(null);
                                break chosen;
                            }
                        } catch (IllegalArgumentException caught) {
                            throw propagate(caught);
                        }
                        sink = (EventSink) ReflectionBridge.findField(-4442124977928938578L, failureKey).get(null);
                    }
                    EventSink selectedSink = sink;
                    Object[] notifyArgs = ReflectionBridge.packArgs(message, notifyKey, selectedSink);
                    Method notifyMethod = ReflectionBridge.findMethod(-4441890354689994951L, failureKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    onFinish.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method taskRunner = ReflectionBridge.findMethod(3611273002147158037L, key);
            try {
                taskRunner.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void openProductPage(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long productKey = key ^ 0x6f85cf784d92L;
            int productChar = (int) (productKey >>> 48);
            int productShort = (int) (productKey << 16 >>> 48);
            int productInt = (int) (productKey << 32 >>> 32);
            long infoKey = key ^ 0x3f8fb7bfb8bfL;
            long versionKey = key ^ 0x6f3534cf6727L;
            long stateKey = key ^ 0x74ac7041133bL;
            long codeKey = key ^ 0x4ddc45fbcf79L;
            int codeChar = (int) (codeKey >>> 48);
            int codeShort = (int) (codeKey << 16 >>> 48);
            int codeInt = (int) (codeKey << 32 >>> 32);
            long platformKey = key ^ 0x60389473df69L;
            int platformChar = (int) (platformKey >>> 48);
            int platformShort = (int) (platformKey << 16 >>> 48);
            int platformInt = (int) (platformKey << 32 >>> 32);
            long nameKey = key ^ 0x311045277e2aL;
            long urlsKey = key ^ 0x4588a7adafe3L;
            long builderKey = key ^ 0x743bb489a5ccL;
            long urlKey = key ^ 0x4f6f28266dd8L;
            ActionGuard[] guards = GuardRegistry.current();
            Object[] productArgs = ReflectionBridge.packArgs((char) productChar, (short) productShort, productInt);
            Method productGetter = ReflectionBridge.findMethod(-552604307353930577L, key);
            ActionGuard product;
            try {
                product = (ActionGuard) productGetter.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionGuard productGuard = product;
            ActionGuard[] guardsCopy = guards;
            Object[] infoArgs = ReflectionBridge.packArgs(infoKey);
            Method infoGetter = ReflectionBridge.findMethod(-552650720601541176L, key);
            Object info;
            try {
                info = infoGetter.invoke(productGuard, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] versionArgs = ReflectionBridge.packArgs(versionKey);
            Method versionGetter = ReflectionBridge.findMethod(-573865416248901487L, key);
            int versionNumber;
            try {
                versionNumber = (Integer) versionGetter.invoke(info, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String versionText = Integer.toString(versionNumber);
            Object session = ReflectionBridge.findField(-401009769380933671L, key).get(this);
            Object[] stateArgs = ReflectionBridge.packArgs(stateKey);
            Method stateGetter = ReflectionBridge.findMethod(-303348302208337281L, key);
            LicenseState state;
            try {
                state = (LicenseState) stateGetter.invoke(session, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String code;
            resolved: {
                LicenseState currentState;
                Object[] codeArgs;
                invoke: {
                    withArgs: {
                        present: {
                            IllegalArgumentException failure;
                            try {
                                currentState = state;
                                codeArgs = guardsCopy;
                                if (keyHigh < '\0') {
                                    break invoke;
                                }
                                if (codeArgs != null) {
                                    break withArgs;
                                }
                                if (currentState != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw propagate(failure);
                                }
                            }
                            try {
                                code = null;
                                break resolved;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw propagate(failure);
                        }
                        currentState = state;
                    }
                    codeArgs = ReflectionBridge.packArgs((char) codeChar, (short) codeShort, codeInt);
                }
                Method codeGetter = ReflectionBridge.findMethod(-566343631846306445L, key);
                LicenseState codeTarget = currentState;
                Object[] codeParams = codeArgs;
                try {
                    code = (String) codeGetter.invoke(codeTarget, codeParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String productCode = code;
            Object platform = ReflectionBridge.findField(-400955995222623135L, key).get(this);
            Object[] platformArgs = ReflectionBridge.packArgs((char) platformChar, (short) platformShort, platformInt);
            Method platformGetter = ReflectionBridge.findMethod(-299361754054889379L, key);
            Object platformInfo;
            try {
                platformInfo = platformGetter.invoke(platform, platformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionBridge.packArgs(nameKey);
            Method nameGetter = ReflectionBridge.findMethod(-308115195337307336L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(platformInfo, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String platformName = name;
            Object[] urlsArgs = ReflectionBridge.packArgs(urlsKey);
            Method urlsGetter = ReflectionBridge.findMethod(-561318757096881973L, key);
            Object urls;
            try {
                urls = urlsGetter.invoke(productGuard, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionBridge.packArgs(builderKey);
            Method builderGetter = ReflectionBridge.findMethod(-300977806728155310L, key);
            Object builder;
            try {
                builder = builderGetter.invoke(urls, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.packArgs(productCode, urlKey, versionText, platformName);
            Method urlMethod = ReflectionBridge.findMethod(-343731658436660461L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String target;
            try {
                target = url;
                if (guardsCopy == null) {
                    if (target == null) {
                        return;
                    }
                    target = url;
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            BrowserUtil.browse(target);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void showProxySettings(JComponent component, long key) {
        try {
            long eventKey = key ^ 0x31c02d241576L;
            Object eventLog = ReflectionBridge.findField(431910943031440304L, key).get(this);
            Object[] eventArgs = ReflectionBridge.packArgs(ReflectionBridge.findField(432325354887122488L, key).get(null), eventKey);
            Method logEvent = ReflectionBridge.findMethod(432034536968584779L, key);
            try {
                logEvent.invoke(eventLog, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addListener(char keyHigh, short keyMiddle, Consumer consumer, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object listenerList = ReflectionBridge.findField(3696804771533765029L, key).get(this);
            Object[] addArgs = ReflectionBridge.packArgs(consumer);
            Method addMethod = ReflectionBridge.findMethod(3540815478304547870L, key);
            try {
                addMethod.invoke(listenerList, addArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private LoadResult loadPanel(long key) throws AssetLookupException {
        try {
            long statusKey = key ^ 0x6af12d0bfa25L;
            long serviceKey = key ^ 0x699cd800670dL;
            long messageKey = key ^ 0x57729bcd9e52L;
            int messageChar = (int) (messageKey >>> 48);
            int messageShort = (int) (messageKey << 16 >>> 48);
            int messageInt = (int) (messageKey << 32 >>> 32);
            long failureKey = key ^ 0x1079fe4d6adaL;
            long metadataKey = key ^ 0x46b824114034L;
            int metadataChar = (int) (metadataKey >>> 48);
            int metadataShort = (int) (metadataKey << 16 >>> 48);
            int metadataInt = (int) (metadataKey << 32 >>> 32);
            long requestKey = key ^ 0x1d9f76a49cdL;
            long syncKey = key ^ 0x10281413dcc7L;
            int syncChar = (int) (syncKey >>> 48);
            int syncShort = (int) (syncKey << 16 >>> 48);
            int syncInt = (int) (syncKey << 32 >>> 32);
            long assetKey = key ^ 0x6962bd9e86fL;
            long folderKey = key ^ 0x837758a34abL;
            long idKey = key ^ 0x877a89488e1L;
            long updateKey = key ^ 0x6036d364f4e4L;
            ActionGuard[] guards = GuardRegistry.current();
            HelpActions actions;
            folderPath: {
                syncPath: {
                    try {
                        actions = this;
                        if (guards != null) {
                            break folderPath;
                        }
                        Object session = ReflectionBridge.findField(7292069027509412668L, key).get(actions);
                        Object[] statusArgs = ReflectionBridge.packArgs(statusKey);
                        Method statusGetter = ReflectionBridge.findMethod(7234773280055608800L, key);
                        HandlerStatus status;
                        try {
                            status = (HandlerStatus) statusGetter.invoke(session, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (status != (HandlerStatus) ReflectionBridge.findField(7238653882833509975L, key).get(null)) {
                            break syncPath;
                        }
                    } catch (AssetLookupException lookupError) {
                        throw propagate(lookupError);
                    }
                    Object[] serviceArgs = ReflectionBridge.packArgs(serviceKey,
                            ReflectionBridge.findField(7292019655696453764L, key).get(this));
                    Method serviceFinder = ReflectionBridge.findMethod(7292144478605002622L, key);
                    AssetSyncService syncService;
                    try {
                        syncService = (AssetSyncService) serviceFinder.invoke(null, serviceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (syncService == null) {
                            Object[] messageArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort,
                                    decryptString(177993060 - (char) -21531, 177993060 - (char) -21596, (int) key), messageInt,
                                    new Object[0]);
                            Method messageMethod = ReflectionBridge.findMethod(7455232821221138979L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new LoadFailure(failureKey, message);
                        }
                    } catch (AssetLookupException lookupError) {
                        throw propagate(lookupError);
                    }
                    Object metadataSession = ReflectionBridge.findField(7292069027509412668L, key).get(this);
                    Object[] metadataArgs = ReflectionBridge.packArgs((char) metadataChar, (short) metadataShort, metadataInt);
                    Method metadataGetter = ReflectionBridge.findMethod(7243286365639208704L, key);
                    AssetMetadata metadata;
                    try {
                        metadata = (AssetMetadata) metadataGetter.invoke(metadataSession, metadataArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    AssetKind kind = (AssetKind) ReflectionBridge.findField(7449381682405079435L, key).get(null);
                    Object[] listArgs = ReflectionBridge.emptyArgs();
                    Method listFactory = ReflectionBridge.findMethod(7444645224274343621L, key);
                    List list;
                    try {
                        list = (List) listFactory.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] syncArgs = ReflectionBridge.packArgs(new AssetRequest(metadata, kind, requestKey, list), (char) syncChar,
                            (short) syncShort, syncInt);
                    Method syncMethod = ReflectionBridge.findMethod(7448988126921349992L, key);
                    try {
                        syncMethod.invoke(syncService, syncArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] assetArgs = ReflectionBridge.packArgs(assetKey);
                    Method assetGetter = ReflectionBridge.findMethod(7449024942662633795L, key);
                    LicensedAsset asset;
                    try {
                        asset = (LicensedAsset) assetGetter.invoke(syncService, assetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new LoadResult(syncService, asset);
                }
                actions = this;
            }
            Object[] folderArgs = ReflectionBridge.packArgs(folderKey, ReflectionBridge.findField(7292019655696453764L, key).get(actions));
            Method folderFinder = ReflectionBridge.findMethod(7291662744073941817L, key);
            FolderHandler folder;
            try {
                folder = (FolderHandler) folderFinder.invoke(null, folderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FolderHandler folderHandler;
            Object[] filterArgs;
            filterReady: {
                updated: {
                    found: {
                        AssetLookupException lookupError;
                        try {
                            if (false) {
                                throw (AssetLookupException) null;
                            }
                            folderHandler = folder;
                            filterArgs = guards;
                            if (key < 0L) {
                                break filterReady;
                            }
                            if (filterArgs != null) {
                                break updated;
                            }
                            if (folderHandler != null) {
                                break found;
                            }
                        } catch (AssetLookupException caught) {
                            try {
                                throw propagate(caught);
                            } catch (AssetLookupException rethrown) {
                                lookupError = rethrown;
                                throw propagate(lookupError);
                            }
                        }
                        try {
                            Object[] messageArgs = ReflectionBridge.packArgs((char) messageChar, (short) messageShort,
                                    decryptString(177993060 - (char) -21528, -177993060 - -(char) -5312, (int) key), messageInt,
                                    new Object[0]);
                            Method messageMethod = ReflectionBridge.findMethod(7455232821221138979L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new LoadFailure(failureKey, message);
                        } catch (AssetLookupException caught) {
                            lookupError = caught;
                        }
                        throw propagate(lookupError);
                    }
                    Object[] idArgs = ReflectionBridge.packArgs(idKey);
                    Method idGetter = ReflectionBridge.findMethod(7457315549725248577L, key);
                    Object id;
                    try {
                        id = idGetter.invoke(folder, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionBridge.packArgs(updateKey, id);
                    Method updateMethod = ReflectionBridge.findMethod(7457385259218259941L, key);
                    try {
                        updateMethod.invoke(folder, updateArgs);
                        folderHandler = folder;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                filterArgs = ReflectionBridge.emptyArgs();
            }
            Method filterGetter = ReflectionBridge.findMethod(7457231507625979351L, key);
            FolderHandler filterSource = folderHandler;
            Object[] filterParams = filterArgs;
            Filter filter;
            try {
                filter = (Filter) filterGetter.invoke(filterSource, filterParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new LoadResult(folder, filter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void notifyListeners(String message, long key, EventSink sink) {
        try {
            long statusKey = key ^ 0x3e7d0789f8c2L;
            Object eventHandler = ReflectionBridge.findField(-4020014726338576776L, key).get(this);
            Object[] statusArgs = ReflectionBridge.packArgs(statusKey, sink);
            Method statusMethod = ReflectionBridge.findMethod(-4020046310928224080L, key);
            try {
                statusMethod.invoke(eventHandler, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionBridge.findField(-4020612709903580453L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long listenerKey = 34902964696294L;
                    Object[] acceptArgs = ReflectionBridge.packArgs(message);
                    Method acceptMethod = ReflectionBridge.findMethod(-784645330704282614L, listenerKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static AssetSyncService findService(long key, ConsentContext context) {
        try {
            long elementsKey = key ^ 0x3bb01823eb6bL;
            long lookupKey = key ^ 0x538ab3db4cb2L;
            Object[] elementsArgs = ReflectionBridge.packArgs(elementsKey);
            Method elementsGetter = ReflectionBridge.findMethod(259525769209152047L, key);
            Object elements;
            try {
                elements = elementsGetter.invoke(context, elementsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lookupArgs = ReflectionBridge.packArgs(elements, lookupKey);
            Method lookupMethod = ReflectionBridge.findMethod(256150917575637368L, key);
            Object found;
            try {
                found = lookupMethod.invoke(context, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.emptyArgs();
            Method streamMethod = ReflectionBridge.findMethod(266512299330003281L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(found, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.packArgs((Predicate<Element2>) element -> element instanceof AssetSyncService);
            Method filterMethod = ReflectionBridge.findMethod(266430886572216133L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.packArgs((Function<Element2, AssetSyncService>) element -> (AssetSyncService) element);
            Method mapMethod = ReflectionBridge.findMethod(20841402347302575L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.emptyArgs();
            Method firstMethod = ReflectionBridge.findMethod(226668713089679610L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.packArgs(null);
            Method orElseMethod = ReflectionBridge.findMethod(226581415383074215L, key);
            Object service;
            try {
                service = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AssetSyncService) service;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static FolderHandler findRootComponent(long key, ConsentContext context) {
        try {
            long elementsKey = key ^ 0x5a1bb5a9b8cdL;
            long lookupKey = key ^ 0x32211e511f14L;
            Object[] elementsArgs = ReflectionBridge.packArgs(elementsKey);
            Method elementsGetter = ReflectionBridge.findMethod(5781606953366049161L, key);
            Object elements;
            try {
                elements = elementsGetter.invoke(context, elementsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lookupArgs = ReflectionBridge.packArgs(elements, lookupKey);
            Method lookupMethod = ReflectionBridge.findMethod(5775979001649965790L, key);
            Object found;
            try {
                found = lookupMethod.invoke(context, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.emptyArgs();
            Method streamMethod = ReflectionBridge.findMethod(5770437329581519607L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(found, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.packArgs((Predicate<Element2>) element -> element instanceof FolderHandler);
            Method filterMethod = ReflectionBridge.findMethod(5770497406619491555L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.packArgs((Function<Element2, FolderHandler>) element -> (FolderHandler) element);
            Method mapMethod = ReflectionBridge.findMethod(6047325560756141321L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.emptyArgs();
            Method firstMethod = ReflectionBridge.findMethod(5801525094562763612L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.packArgs(null);
            Method orElseMethod = ReflectionBridge.findMethod(5801369915048285697L, key);
            Object handler;
            try {
                handler = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (FolderHandler) handler;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void runWithCallbacks(long key, Callable callable, Consumer onSuccess, Consumer onFailure) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] poolArgs = ReflectionBridge.packArgs((Runnable) () -> {
                try {
                    long callKey = 101137513353831L;
                    try {
                        Object[] callArgs = ReflectionBridge.emptyArgs();
                        Method callMethod = ReflectionBridge.findMethod(-7953268097459918716L, callKey);
                        Object value;
                        try {
                            value = (Object) callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException callError) {
                            throw callError.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 25740141475016L;
                                Object[] acceptArgs = ReflectionBridge.packArgs(value);
                                Method acceptMethod = ReflectionBridge.findMethod(3833242703525645348L, acceptKey);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException acceptError) {
                                    throw acceptError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long failureKey = 83547939668008L;
                                Object[] failureArgs = ReflectionBridge.packArgs(failure);
                                Method failureMethod = ReflectionBridge.findMethod(131226130324142276L, failureKey);
                                try {
                                    failureMethod.invoke(onFailure, failureArgs);
                                    return;
                                } catch (InvocationTargetException failureError) {
                                    throw failureError.getTargetException();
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
            Method poolMethod = ReflectionBridge.findMethod(-3924247000095980677L, key);
            try {
                poolMethod.invoke(application, poolArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormattedError(int code) {
        try {
            long key = 11162462179940L;
            ActionGuard[] guards = GuardRegistry.current();
            String pattern;
            patternChosen: {
                try {
                    switch (code) {
                        case 3:
                        case 4:
                            break;
                        default:
                            pattern = decryptString(-157808280 - 2945, 157808280 + 27405, (int) key);
                            break patternChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw propagate(e);
                }
                pattern = decryptString(-157808280 - 2946, -157808280 - 29873, (int) key);
            }
            int argumentCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argumentCount = code;
                    if (guards != null) {
                        break countChosen;
                    }
                    switch (argumentCount) {
                        case 3:
                        case 4:
                            argumentCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw propagate(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw propagate(failure);
                    }
                }
                try {
                    argumentCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            Object[] formatArgs;
            firstSet: {
                IllegalArgumentException failure;
                resultCase: {
                    IllegalArgumentException cause;
                    causeRethrow: {
                        secondCase: {
                            IllegalArgumentException error;
                            errorRethrow: {
                                firstCase: {
                                    IllegalArgumentException problem;
                                    problemRethrow: {
                                        try {
                                            formatArgs = new Object[argumentCount];
                                            if (guards != null) {
                                                break firstSet;
                                            }
                                            switch (code) {
                                                case 1:
                                                    break firstCase;
                                                case 2:
                                                    break secondCase;
                                                case 3:
                                                case 4:
                                                    break resultCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw propagate(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                problem = rethrown;
                                                break problemRethrow;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = decryptString(-157808280 - 2951, 157808280 + (char) -31217, (int) key);
                                                if (guards != null) {
                                                    break firstCase;
                                                }
                                                break firstSet;
                                            } catch (IllegalArgumentException caught) {
                                                problem = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            error = caught;
                                            break errorRethrow;
                                        }
                                    }
                                    try {
                                        throw propagate(problem);
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                        break errorRethrow;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decryptString(-157808280 - 2952, -157808280 - 27260, (int) key);
                                        if (guards != null) {
                                            break secondCase;
                                        }
                                        break firstSet;
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    cause = caught;
                                    break causeRethrow;
                                }
                            }
                            try {
                                throw propagate(error);
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                                break causeRethrow;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decryptString(-157808280 - 2949, -157808280 - 14528, (int) key);
                                if (guards != null) {
                                    break resultCase;
                                }
                                break firstSet;
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw propagate(failure);
                        }
                    }
                    try {
                        throw propagate(cause);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                }
                try {
                    formatArgs[0] = decryptString(-157808280 - 2950, 157808280 + 21182, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            secondSet: {
                IllegalArgumentException failure;
                stateCase: {
                    IllegalArgumentException cause;
                    causeRethrow: {
                        try {
                            switch (code) {
                                case 3:
                                    break;
                                case 4:
                                    break stateCase;
                                default:
                                    formatArgs[1] = decryptString(-157808280 - 2923, -157808280 - 2757, (int) key);
                                    if (guards != null) {
                                        break;
                                    }
                                    break secondSet;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw propagate(caught);
                            } catch (IllegalArgumentException rethrown) {
                                cause = rethrown;
                                break causeRethrow;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = decryptString(-157808280 - 2924, -157808280 - 3159, (int) key);
                                if (guards != null) {
                                    break stateCase;
                                }
                                break secondSet;
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw propagate(failure);
                        }
                    }
                    try {
                        throw propagate(cause);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw propagate(failure);
                    }
                }
                try {
                    formatArgs[1] = decryptString(-157808280 - 2921, -157808280 - 18017, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw propagate(failure);
            }
            try {
                switch (code) {
                    case 3:
                    case 4:
                        break;
                    default:
                        formatArgs[2] = decryptString(-157808280 - 2922, 157808280 + 13911, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw propagate(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw propagate(rethrown);
                }
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(pattern, formatArgs);
                    switch (code) {
                        case 3:
                        case 4:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException caught) {
                    throw propagate(caught);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception propagate(Exception e) {
        return e;
    }

    private static String decryptString(int id, int salt, int seed) {
        int slot = (id ^ seed ^ 0x2f89) & 0xffff;
        if (HelpActions.decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 150; break;
                case 1: shift = 29; break;
                case 2: shift = 147; break;
                case 3: shift = 151; break;
                case 4: shift = 95; break;
                case 5: shift = 243; break;
                case 6: shift = 232; break;
                case 7: shift = 205; break;
                case 8: shift = 188; break;
                case 9: shift = 116; break;
                case 10: shift = 236; break;
                case 11: shift = 168; break;
                case 12: shift = 145; break;
                case 13: shift = 54; break;
                case 14: shift = 58; break;
                case 15: shift = 180; break;
                case 16: shift = 6; break;
                case 17: shift = 31; break;
                case 18: shift = 230; break;
                case 19: shift = 5; break;
                case 20: shift = 247; break;
                case 21: shift = 160; break;
                case 22: shift = 77; break;
                case 23: shift = 170; break;
                case 24: shift = 73; break;
                case 25: shift = 121; break;
                case 26: shift = 163; break;
                case 27: shift = 69; break;
                case 28: shift = 41; break;
                case 29: shift = 251; break;
                case 30: shift = 125; break;
                case 31: shift = 112; break;
                case 32: shift = 85; break;
                case 33: shift = 171; break;
                case 34: shift = 98; break;
                case 35: shift = 15; break;
                case 36: shift = 3; break;
                case 37: shift = 137; break;
                case 38: shift = 14; break;
                case 39: shift = 61; break;
                case 40: shift = 57; break;
                case 41: shift = 93; break;
                case 42: shift = 203; break;
                case 43: shift = 56; break;
                case 44: shift = 207; break;
                case 45: shift = 9; break;
                case 46: shift = 162; break;
                case 47: shift = 81; break;
                case 48: shift = 48; break;
                case 49: shift = 238; break;
                case 50: shift = 32; break;
                case 51: shift = 82; break;
                case 52: shift = 199; break;
                case 53: shift = 128; break;
                case 54: shift = 67; break;
                case 55: shift = 106; break;
                case 56: shift = 115; break;
                case 57: shift = 111; break;
                case 58: shift = 231; break;
                case 59: shift = 220; break;
                case 60: shift = 219; break;
                case 61: shift = 221; break;
                case 62: shift = 129; break;
                case 63: shift = 109; break;
                case 64: shift = 13; break;
                case 65: shift = 189; break;
                case 66: shift = 218; break;
                case 67: shift = 37; break;
                case 68: shift = 124; break;
                case 69: shift = 60; break;
                case 70: shift = 202; break;
                case 71: shift = 71; break;
                case 72: shift = 62; break;
                case 73: shift = 226; break;
                case 74: shift = 22; break;
                case 75: shift = 215; break;
                case 76: shift = 239; break;
                case 77: shift = 196; break;
                case 78: shift = 86; break;
                case 79: shift = 169; break;
                case 80: shift = 198; break;
                case 81: shift = 208; break;
                case 82: shift = 99; break;
                case 83: shift = 235; break;
                case 84: shift = 94; break;
                case 85: shift = 114; break;
                case 86: shift = 158; break;
                case 87: shift = 79; break;
                case 88: shift = 107; break;
                case 89: shift = 117; break;
                case 90: shift = 197; break;
                case 91: shift = 68; break;
                case 92: shift = 135; break;
                case 93: shift = 174; break;
                case 94: shift = 119; break;
                case 95: shift = 242; break;
                case 96: shift = 90; break;
                case 97: shift = 118; break;
                case 98: shift = 177; break;
                case 99: shift = 254; break;
                case 100: shift = 45; break;
                case 101: shift = 25; break;
                case 102: shift = 26; break;
                case 103: shift = 64; break;
                case 104: shift = 178; break;
                case 105: shift = 167; break;
                case 106: shift = 12; break;
                case 107: shift = 19; break;
                case 108: shift = 144; break;
                case 109: shift = 66; break;
                case 110: shift = 130; break;
                case 111: shift = 224; break;
                case 112: shift = 244; break;
                case 113: shift = 142; break;
                case 114: shift = 229; break;
                case 115: shift = 10; break;
                case 116: shift = 201; break;
                case 117: shift = 28; break;
                case 118: shift = 255; break;
                case 119: shift = 233; break;
                case 120: shift = 103; break;
                case 121: shift = 173; break;
                case 122: shift = 100; break;
                case 123: shift = 39; break;
                case 124: shift = 223; break;
                case 125: shift = 131; break;
                case 126: shift = 228; break;
                case 127: shift = 113; break;
                case 128: shift = 249; break;
                case 129: shift = 225; break;
                case 130: shift = 190; break;
                case 131: shift = 2; break;
                case 132: shift = 184; break;
                case 133: shift = 76; break;
                case 134: shift = 72; break;
                case 135: shift = 149; break;
                case 136: shift = 27; break;
                case 137: shift = 156; break;
                case 138: shift = 250; break;
                case 139: shift = 211; break;
                case 140: shift = 91; break;
                case 141: shift = 213; break;
                case 142: shift = 33; break;
                case 143: shift = 20; break;
                case 144: shift = 200; break;
                case 145: shift = 185; break;
                case 146: shift = 38; break;
                case 147: shift = 234; break;
                case 148: shift = 164; break;
                case 149: shift = 248; break;
                case 150: shift = 146; break;
                case 151: shift = 42; break;
                case 152: shift = 110; break;
                case 153: shift = 172; break;
                case 154: shift = 132; break;
                case 155: shift = 101; break;
                case 156: shift = 252; break;
                case 157: shift = 40; break;
                case 158: shift = 89; break;
                case 159: shift = 120; break;
                case 160: shift = 46; break;
                case 161: shift = 181; break;
                case 162: shift = 222; break;
                case 163: shift = 152; break;
                case 164: shift = 24; break;
                case 165: shift = 7; break;
                case 166: shift = 11; break;
                case 167: shift = 44; break;
                case 168: shift = 108; break;
                case 169: shift = 143; break;
                case 170: shift = 245; break;
                case 171: shift = 166; break;
                case 172: shift = 240; break;
                case 173: shift = 63; break;
                case 174: shift = 78; break;
                case 175: shift = 192; break;
                case 176: shift = 187; break;
                case 177: shift = 179; break;
                case 178: shift = 153; break;
                case 179: shift = 126; break;
                case 180: shift = 159; break;
                case 181: shift = 104; break;
                case 182: shift = 59; break;
                case 183: shift = 43; break;
                case 184: shift = 148; break;
                case 185: shift = 1; break;
                case 186: shift = 53; break;
                case 187: shift = 122; break;
                case 188: shift = 194; break;
                case 189: shift = 195; break;
                case 190: shift = 88; break;
                case 191: shift = 70; break;
                case 192: shift = 47; break;
                case 193: shift = 165; break;
                case 194: shift = 52; break;
                case 195: shift = 176; break;
                case 196: shift = 84; break;
                case 197: shift = 138; break;
                case 198: shift = 212; break;
                case 199: shift = 182; break;
                case 200: shift = 183; break;
                case 201: shift = 127; break;
                case 202: shift = 35; break;
                case 203: shift = 0; break;
                case 204: shift = 141; break;
                case 205: shift = 193; break;
                case 206: shift = 55; break;
                case 207: shift = 92; break;
                case 208: shift = 237; break;
                case 209: shift = 34; break;
                case 210: shift = 18; break;
                case 211: shift = 105; break;
                case 212: shift = 87; break;
                case 213: shift = 186; break;
                case 214: shift = 17; break;
                case 215: shift = 246; break;
                case 216: shift = 16; break;
                case 217: shift = 65; break;
                case 218: shift = 136; break;
                case 219: shift = 4; break;
                case 220: shift = 209; break;
                case 221: shift = 227; break;
                case 222: shift = 204; break;
                case 223: shift = 140; break;
                case 224: shift = 175; break;
                case 225: shift = 23; break;
                case 226: shift = 154; break;
                case 227: shift = 253; break;
                case 228: shift = 157; break;
                case 229: shift = 8; break;
                case 230: shift = 36; break;
                case 231: shift = 139; break;
                case 232: shift = 80; break;
                case 233: shift = 74; break;
                case 234: shift = 50; break;
                case 235: shift = 155; break;
                case 236: shift = 21; break;
                case 237: shift = 123; break;
                case 238: shift = 217; break;
                case 239: shift = 134; break;
                case 240: shift = 75; break;
                case 241: shift = 51; break;
                case 242: shift = 83; break;
                case 243: shift = 191; break;
                case 244: shift = 96; break;
                case 245: shift = 241; break;
                case 246: shift = 210; break;
                case 247: shift = 49; break;
                case 248: shift = 214; break;
                case 249: shift = 161; break;
                case 250: shift = 102; break;
                case 251: shift = 30; break;
                case 252: shift = 206; break;
                case 253: shift = 97; break;
                case 254: shift = 133; break;
                default: shift = 216; break;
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
            HelpActions.decryptedStrings[slot] = new String(chars).intern();
        }
        return HelpActions.decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
