package com.intellij.ide.session;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.session2.FeedbackCallback;
import com.intellij.ide.session2.FeedbackSession;
import com.intellij.ide.session2.LicensedAsset;
import com.intellij.ide.session2.Request;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import com.jetbrains.codeWithMe.model.CallHelper;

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

public class ProblemReporter {

    private static final Logger LOG;
    private final List<Consumer<String>> listeners = new ArrayList<>();

    @NotNull
    private final com.intellij.ide.proxy.Callback session;
    @NotNull
    private final com.intellij.ide.consent.RemoteProxy service;
    @NotNull
    private final com.intellij.ide.services.events.EventLogProxy settings;
    @NotNull
    private final Runnable onDone;
    @Nullable
    private com.intellij.ide.proxy.ActionResult currentState;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table and creates the logger.
    static {
        long seed = 83325169251608L;
        String[] unpacked = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        unpack: while (true) {
            int salt = 126;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextStage = -1;
            while (true) {
                int stage = nextStage;
                int stageCopy = nextStage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = salt;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int xorKeyCopy = xorKey;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (stage) {
                                case 0:
                                    unpacked[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = unpacked;
                                    decodedStrings = new String[20];
                                    LOG = Logger.getInstance(text(1491314460 - (char) -10133, 1491314460 - (char) -6023,
                                            (int) seed));
                                    break unpack;
                                default:
                                    unpacked[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            salt = 111;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextStage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mixKey = xorKey;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetBuffer = target;
                        int targetIndex = index;
                        int currentKey = mixKey;
                        char current = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 73;
                                break;
                            case 1:
                                mask = 68;
                                break;
                            case 2:
                                mask = 122;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 87;
                                break;
                            case 5:
                                mask = 59;
                                break;
                            default:
                                mask = 81;
                                break;
                        }
                        targetBuffer[targetIndex] = (char) (current ^ (currentKey ^ mask));
                        position++;
                        if (xorKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        mixKey = xorKey;
                        target = buffer;
                        index = xorKey;
                    }
                }
            }
        }
    }

    public ProblemReporter(@NotNull long key, @NotNull com.intellij.ide.proxy.Callback callback,
            @NotNull com.intellij.ide.services.events.EventLogProxy settings, @NotNull Runnable onDone) {
        try {
            long sessionKey = key ^ 0x2e12298fd965L;
            int sessionKeyHigh = (int) (sessionKey >>> 32);
            int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
            int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
            if (callback == null) {
                fail(0);
            }
            if (settings == null) {
                fail(1);
            }
            if (onDone == null) {
                fail(2);
            }
            this.session = callback;
            Object[] sessionArgs = CallHelper.args(sessionKeyHigh, (short) sessionKeyMid, sessionKeyLow);
            Method sessionMethod = CallHelper.method(-1243479970695128542L, key);
            FeedbackSession feedbackSession;
            try {
                feedbackSession = (FeedbackSession) sessionMethod.invoke(callback, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.service = new com.intellij.ide.consent.FeedbackPresenter(feedbackSession,
                    (FeedbackCallback) CallHelper.field(-1243970152226330342L, key).get(null));
            this.onDone = onDone;
            this.settings = settings;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public com.intellij.ide.proxy.ActionResult getCurrentState(int keyHigh, short keyMid, int keyLow) {
        try {
            return (com.intellij.ide.proxy.ActionResult) CallHelper.field(4132932005820685762L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NlsSafe
    @NotNull
    public String getAppFullName(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (fullApplicationName == null) {
                    Object[] failArgs = CallHelper.args(3);
                    Method failMethod = CallHelper.method(1434603445055772015L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw raise(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    public String getAppVersion(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (versionName == null) {
                    Object[] failArgs = CallHelper.args(4);
                    Method failMethod = CallHelper.method(-9064740926150720332L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return versionName;
            } catch (IllegalArgumentException e) {
                throw raise(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public List createActions(long key) {
        try {
            long bundleKey = key ^ 0x7842705f987eL;
            long productKey = key ^ 0x77e24f8b0496L;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLow = (int) (productKey << 48 >>> 48);
            long clientKey = key ^ 0x36bd4adb3d84L;
            long flagKey = key ^ 0x70c4699422afL;
            Object[] feedbackTextArgs = CallHelper.args(text(-2138275980 - 205, -2138275980 - 1485, (int) key), bundleKey,
                    new Object[0]);
            Method feedbackTextMethod = CallHelper.method(-8907247772874150918L, key);
            String feedbackText;
            try {
                feedbackText = (String) feedbackTextMethod.invoke(null, feedbackTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction feedbackAction = new FeedbackAction(this, feedbackText);
            Object[] errorReportTextArgs = CallHelper.args(text(-2138275980 - 206, 2138275980 + 14487, (int) key), bundleKey,
                    new Object[0]);
            Method errorReportTextMethod = CallHelper.method(-8907247772874150918L, key);
            String errorReportText;
            try {
                errorReportText = (String) errorReportTextMethod.invoke(null, errorReportTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ErrorReportAction errorReportAction = new ErrorReportAction(this, errorReportText);
            String[] flags = FlowFlags.get();
            String sendTextPattern = text(-2138275980 - 207, -2138275980 - 14681, (int) key);
            Object[] sendTextParams = new Object[1];
            Object[] productNameArgs = CallHelper.args(productKeyHigh, (short) productKeyMid, productKeyLow);
            Method productNameMethod = CallHelper.method(-8747403862065271443L, key);
            String productName;
            try {
                productName = (String) productNameMethod.invoke(this, productNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            sendTextParams[0] = productName;
            Object[] sendTextArgs = CallHelper.args(sendTextPattern, bundleKey, sendTextParams);
            Method sendTextMethod = CallHelper.method(-8907247772874150918L, key);
            String sendText;
            try {
                sendText = (String) sendTextMethod.invoke(null, sendTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction sendAction = new SendAndClearAction(this, sendText);
            String[] flagsCopy = flags;
            Object serviceValue = CallHelper.field(-8747511874883912509L, key).get(this);
            Object[] clientIdArgs = CallHelper.args(clientKey);
            Method clientIdMethod = CallHelper.method(-8710449336806002777L, key);
            com.intellij.ide.services.ClientId clientId;
            try {
                clientId = (com.intellij.ide.services.ClientId) clientIdMethod.invoke(serviceValue, clientIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int booleanValue;
            build: {
                withoutFlags: {
                    markFeedback: {
                        IllegalArgumentException failure;
                        IllegalArgumentException finalFailure;
                        rethrowOuter: {
                            IllegalArgumentException innerFailure;
                            rethrowInner: {
                                try {
                                    if (flagsCopy == null) {
                                        break withoutFlags;
                                    }
                                    if (clientId == null) {
                                        break markFeedback;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw raise(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        innerFailure = rethrown;
                                        break rethrowInner;
                                    }
                                }
                                try {
                                    try {
                                        Object[] enabledArgs = CallHelper.args(flagKey);
                                        Method enabledMethod = CallHelper.method(-8656134770146359982L, key);
                                        try {
                                            booleanValue = ((Boolean) enabledMethod.invoke(clientId, enabledArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        if (flagsCopy == null) {
                                            break build;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        innerFailure = caught;
                                        break rethrowInner;
                                    }
                                    if (booleanValue == 0) {
                                        break markFeedback;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break rethrowOuter;
                                }
                                try {
                                    sendAction.putValue(text(-2138275980 - 208, 2138275980 + 27628, (int) key), true);
                                    Object[] listArgs = CallHelper.args(new Action[]{sendAction, feedbackAction, errorReportAction});
                                    Method listMethod = CallHelper.method(-8715922318071769721L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    finalFailure = caught;
                                    throw raise(finalFailure);
                                }
                            }
                            try {
                                throw raise(innerFailure);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        }
                        try {
                            throw raise(failure);
                        } catch (IllegalArgumentException caught) {
                            finalFailure = caught;
                        }
                        throw raise(finalFailure);
                    }
                    feedbackAction.putValue(text(-2138275980 - 209, 2138275980 + 22800, (int) key), true);
                }
                booleanValue = 2;
            }
            Action[] actions = new Action[booleanValue];
            actions[0] = feedbackAction;
            actions[1] = errorReportAction;
            Object[] listArgs = CallHelper.args(actions);
            Method listMethod = CallHelper.method(-8715922318071769721L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void openUrl(long key) {
        try {
            long eventKey = key ^ 0x2fc9f1a33c8dL;
            long linksKey = key ^ 0x38fa130d22ecL;
            int linksKeyHigh = (int) (linksKey >>> 32);
            int linksKeyMid = (int) (linksKey << 32 >>> 48);
            int linksKeyLow = (int) (linksKey << 48 >>> 48);
            long providerKey = key ^ 0x4f57a7539f79L;
            long clientKey = key ^ 0x4f50a2801158L;
            long urlKey = key ^ 0x71023447250eL;
            Object tracker = CallHelper.field(-6162412037556424013L, key).get(this);
            Object[] logArgs = CallHelper.args(eventKey,
                    CallHelper.field(-6162600018293377325L, key).get(null),
                    CallHelper.field(-6162056814403326102L, key).get(null));
            Method logMethod = CallHelper.method(-6162476164817626920L, key);
            try {
                logMethod.invoke(tracker, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linksArgs = CallHelper.args(linksKeyHigh, (short) linksKeyMid, linksKeyLow);
            Method linksMethod = CallHelper.method(-6292090865201158440L, key);
            Object links;
            try {
                links = linksMethod.invoke(null, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = CallHelper.args(providerKey);
            Method providerMethod = CallHelper.method(-6314213763432171195L, key);
            com.intellij.ide.services.LinkProvider provider;
            try {
                provider = (com.intellij.ide.services.LinkProvider) providerMethod.invoke(links, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.services.LinkProvider providerCopy = provider;
            Object serviceValue = CallHelper.field(-6177001735185018849L, key).get(this);
            Object[] clientArgs = CallHelper.args(clientKey);
            Method clientMethod = CallHelper.method(-6070221626610351237L, key);
            Object client;
            try {
                client = clientMethod.invoke(serviceValue, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = CallHelper.args(urlKey, client, false);
            Method urlMethod = CallHelper.method(-6315169882063750490L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(providerCopy, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void submit(Runnable toutInner, Runnable doneInner, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long logKey = key ^ 0x40924090dbccL;
            long taskKey = key ^ 0x4f4fdce96b4L;
            Object tracker = CallHelper.field(-5783266240484362380L, key).get(this);
            Object[] logArgs = CallHelper.args(logKey);
            Method logMethod = CallHelper.method(-5782959374597037528L, key);
            try {
                logMethod.invoke(tracker, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            toutInner.run();
            Object[] taskArgs = CallHelper.args((Callable<ReporterState>) () -> {
                try {
                    long lambdaKey = 22799428623311L;
                    Object[] stateArgs = CallHelper.args(lambdaKey ^ 0x2e2cb09186eaL);
                    Method stateMethod = CallHelper.method(1760027353702729540L, lambdaKey);
                    try {
                        return (ReporterState) stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (Consumer<ReporterState>) state -> {
                try {
                    long lambdaKey = 110880381056299L;
                    long bundleKey = lambdaKey ^ 0x5cfe5695a852L;
                    long messageKey = lambdaKey ^ 0x983b8e5e5e3L;
                    long sessionKey = lambdaKey ^ 0x12016c110da8L;
                    long storeKey = lambdaKey ^ 0x42885bf5496dL;
                    long refreshKey = lambdaKey ^ 0x53ab0a66b96dL;
                    long resetKey = lambdaKey ^ 0x27d5ad3ee1efL;
                    String[] flags = FlowFlags.get();
                    check: {
                        Exception failure;
                        try {
                            if (flags == null) {
                                return;
                            }
                            try {
                                if ((com.intellij.remote.model.SessionInfo) CallHelper.field(-5281402555022724333L, lambdaKey)
                                        .get(state) == null) {
                                    ((Logger) CallHelper.field(-5281553930832168026L, lambdaKey).get(null))
                                            .error(text(-1505338950 - 2862, -1505338950 - 6048, (int) lambdaKey));
                                    Object[] titleArgs = CallHelper.args(text(-1505338950 - 2871,
                                            -1505338950 - -915, (int) lambdaKey), bundleKey, new Object[0]);
                                    Method titleMethod = CallHelper.method(-5454072539939054634L, lambdaKey);
                                    Object title;
                                    try {
                                        title = titleMethod.invoke(null, titleArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] publishArgs = CallHelper.args(title, messageKey,
                                            CallHelper.field(-5281141046399864337L, lambdaKey).get(null));
                                    Method publishMethod = CallHelper.method(-5281330853440666130L, lambdaKey);
                                    try {
                                        publishMethod.invoke(this, publishArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                break check;
                            } catch (Exception caught) {
                                failure = caught;
                            }
                        } catch (Exception caught) {
                            try {
                                throw raise(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw raise(failure);
                    }
                    try {
                        Object storeTarget = CallHelper.field(-5280825740047004433L, lambdaKey).get(this);
                        Object sessionTarget = CallHelper.field(-5280825740047004433L, lambdaKey).get(this);
                        Object[] sessionArgs = CallHelper.args(sessionKey);
                        Method sessionMethod = CallHelper.method(-5246024211282124917L, lambdaKey);
                        Object sessionValue;
                        try {
                            sessionValue = sessionMethod.invoke(sessionTarget, sessionArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] storeArgs = CallHelper.args(sessionValue, storeKey,
                                CallHelper.field(-5293063520471975755L, lambdaKey).get(state));
                        Method storeMethod = CallHelper.method(-5411869087104831864L, lambdaKey);
                        try {
                            storeMethod.invoke(storeTarget, storeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ((Runnable) CallHelper.field(-5293108374861259593L, lambdaKey).get(this)).run();
                        Object[] refreshArgs = CallHelper.args(refreshKey);
                        Method refreshMethod = CallHelper.method(-5292871944250376440L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object resetTarget = CallHelper.field(-5280825740047004433L, lambdaKey).get(this);
                        Object[] resetArgs = CallHelper.args(false, resetKey);
                        Method resetMethod = CallHelper.method(-5281525132091918883L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Exception failure) {
                        ((Logger) CallHelper.field(-5281553930832168026L, lambdaKey).get(null)).error(failure);
                        Object[] publishArgs = CallHelper.args(failure.getMessage(), messageKey,
                                CallHelper.field(-5281141046399864337L, lambdaKey).get(null));
                        Method publishMethod = CallHelper.method(-5281330853440666130L, lambdaKey);
                        try {
                            publishMethod.invoke(this, publishArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } finally {
                        doneInner.run();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, taskKey, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 37378516310987L;
                    long detailKey = lambdaKey ^ 0x319815caa787L;
                    long messageKey = lambdaKey ^ 0x4ca53c738b03L;
                    String[] flags = FlowFlags.get();
                    ((Logger) CallHelper.field(-2858550426394405562L, lambdaKey).get(null)).error(error);
                    String message = error.getMessage();
                    String[] flagsCopy = flags;
                    boolean matches;
                    classify: {
                        useMessage: {
                            try {
                                matches = error instanceof com.intellij.ide.services.LicenseException;
                                if (flagsCopy == null) {
                                    break classify;
                                }
                                if (!matches) {
                                    break useMessage;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw raise(caught);
                            }
                            com.intellij.ide.services.LicenseException licenseError = (com.intellij.ide.services.LicenseException) error;
                            try {
                                Object[] detailArgs = CallHelper.args(detailKey);
                                Method detailMethod = CallHelper.method(-2705921155629448058L, lambdaKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(licenseError, detailArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                matches = StringUtil.isEmpty(detail);
                                if (flagsCopy == null) {
                                    break classify;
                                }
                                if (matches) {
                                    break useMessage;
                                }
                            } catch (IllegalArgumentException caught) {
                                throw raise(caught);
                            }
                            Object[] detailArgs = CallHelper.args(detailKey);
                            Method detailMethod = CallHelper.method(-2705921155629448058L, lambdaKey);
                            try {
                                message = (String) detailMethod.invoke(licenseError, detailArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        matches = error instanceof ServiceNotAvailableException;
                    }
                    com.intellij.ide.services.events.EventLog level;
                    pick: {
                        try {
                            if (matches) {
                                level = (com.intellij.ide.services.events.EventLog) CallHelper.field(-2852239864220996033L,
                                        lambdaKey).get(null);
                                break pick;
                            }
                        } catch (IllegalArgumentException caught) {
                            throw raise(caught);
                        }
                        level = (com.intellij.ide.services.events.EventLog) CallHelper.field(-2858137507603702001L, lambdaKey)
                                .get(null);
                    }
                    com.intellij.ide.services.events.EventLog levelCopy = level;
                    Object[] publishArgs = CallHelper.args(message, messageKey, levelCopy);
                    Method publishMethod = CallHelper.method(-2858461175873688818L, lambdaKey);
                    try {
                        publishMethod.invoke(this, publishArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    doneInner.run();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method runMethod = CallHelper.method(-5782861020583704135L, key);
            try {
                runMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void openErrorReport(long key) {
        try {
            long productKey = key ^ 0x3600d7fa8771L;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLow = (int) (productKey << 48 >>> 48);
            long buildKey = key ^ 0x589870f21433L;
            long numberKey = key ^ 0x4d61c3159f08L;
            long clientKey = key ^ 0x41aa6677b4c5L;
            long fallbackKey = key ^ 0x22a1c322ff18L;
            int fallbackKeyHigh = (int) (fallbackKey >>> 32);
            int fallbackKeyMid = (int) (fallbackKey << 32 >>> 48);
            int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
            long settingsKey = key ^ 0x52fc3779f751L;
            long templateKey = key ^ 0x5e21bd23c307L;
            long endpointKey = key ^ 0x41ad63a43ae4L;
            long builderKey = key ^ 0x2a55104b8815L;
            long formatKey = key ^ 0x5b212ae361fL;
            Object[] productArgs = CallHelper.args(productKeyHigh, (short) productKeyMid, productKeyLow);
            Method productMethod = CallHelper.method(951119662291338053L, key);
            com.intellij.ide.services.ProductInfo product;
            try {
                product = (com.intellij.ide.services.ProductInfo) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.services.ProductInfo productCopy = product;
            Object[] buildArgs = CallHelper.args(buildKey);
            Method buildMethod = CallHelper.method(951055116521098075L, key);
            Object build;
            try {
                build = buildMethod.invoke(productCopy, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = CallHelper.args(numberKey);
            Method numberMethod = CallHelper.method(1000620280763178937L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            String[] flags = FlowFlags.get();
            Object serviceValue = CallHelper.field(1142770112670266754L, key).get(this);
            Object[] clientArgs = CallHelper.args(clientKey);
            Method clientMethod = CallHelper.method(1035602983788259046L, key);
            com.intellij.ide.services.ClientId clientId;
            String[] flagsCopy;
            try {
                clientId = (com.intellij.ide.services.ClientId) clientMethod.invoke(serviceValue, clientArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String supportId;
            resolve: {
                com.intellij.ide.services.ClientId target;
                Object[] supportArgs;
                invoke: {
                    fallback: {
                        present: {
                            IllegalArgumentException failure;
                            try {
                                target = clientId;
                                supportArgs = flagsCopy;
                                if (key <= 0L) {
                                    break invoke;
                                }
                                if (supportArgs == null) {
                                    break fallback;
                                }
                                if (target != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw raise(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw raise(failure);
                                }
                            }
                            try {
                                supportId = null;
                                break resolve;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw raise(failure);
                        }
                        target = clientId;
                    }
                    supportArgs = CallHelper.args(fallbackKeyHigh, (short) fallbackKeyMid, fallbackKeyLow);
                }
                Method supportMethod = CallHelper.method(950985764242834630L, key);
                com.intellij.ide.services.ClientId targetCopy = target;
                Object[] supportArgsCopy = supportArgs;
                try {
                    supportId = (String) supportMethod.invoke(targetCopy, supportArgsCopy);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String supportIdCopy = supportId;
            Object settingsHolder = CallHelper.field(1141697653749905269L, key).get(this);
            Object[] settingsArgs = CallHelper.args(settingsKey);
            Method settingsMethod = CallHelper.method(1038601494505129868L, key);
            Object settingsValue;
            try {
                settingsValue = settingsMethod.invoke(settingsHolder, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] templateArgs = CallHelper.args(templateKey);
            Method templateMethod = CallHelper.method(1029093507250140025L, key);
            String template;
            try {
                template = (String) templateMethod.invoke(settingsValue, templateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String templateCopy = template;
            Object[] endpointArgs = CallHelper.args(endpointKey);
            Method endpointMethod = CallHelper.method(991468064225205464L, key);
            Object endpoint;
            try {
                endpoint = endpointMethod.invoke(productCopy, endpointArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = CallHelper.args(builderKey);
            Method builderMethod = CallHelper.method(1043902071258632512L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(endpoint, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = CallHelper.args(supportIdCopy, numberText, formatKey, templateCopy);
            Method urlMethod = CallHelper.method(1015248895448307533L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String urlToOpen;
            try {
                urlToOpen = url;
                if (flagsCopy != null) {
                    if (urlToOpen == null) {
                        return;
                    }
                    urlToOpen = url;
                }
            } catch (IllegalArgumentException e) {
                throw raise(e);
            }
            BrowserUtil.browse(urlToOpen);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void editProxySettings(long key, JComponent component) {
        try {
            long eventKey = key ^ 0x4b88b6511859L;
            Object tracker = CallHelper.field(-8618484402214956883L, key).get(this);
            Object[] logArgs = CallHelper.args(eventKey,
                    CallHelper.field(-8618690047883963187L, key).get(null));
            Method logMethod = CallHelper.method(-8617842705306201858L, key);
            try {
                logMethod.invoke(tracker, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void addListener(long key, Consumer consumer) {
        try {
            Object listenerList = CallHelper.field(-8910051212904478671L, key).get(this);
            Object[] addArgs = CallHelper.args(consumer);
            Method addMethod = CallHelper.method(-8760716297741259936L, key);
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

    private ReporterState createReporterState(long key) throws com.intellij.ide.services.LicenseException {
        try {
            long modeKey = key ^ 0x36cb1461453bL;
            long fileSourceKey = key ^ 0x52b342b09f0cL;
            long bundleKey = key ^ 0x2b6d865805cL;
            long exceptionKey = key ^ 0x4b993c6f05adL;
            long proxyKey = key ^ 0x5f1fb3ef6632L;
            long requestKey = key ^ 0x6d81ba51c9f2L;
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyMid = (int) (requestKey << 32 >>> 48);
            int requestKeyLow = (int) (requestKey << 48 >>> 48);
            long sendKey = key ^ 0x2c013548fb6L;
            long assetKey = key ^ 0x2fb365651f88L;
            long contentSourceKey = key ^ 0xacb3b22e60dL;
            long valueKey = key ^ 0x1191a1d3972dL;
            long applyKey = key ^ 0x78aa05184575L;
            String[] flags = FlowFlags.get();
            ProblemReporter reporter;
            chooseSource: {
                fileSourcePath: {
                    try {
                        reporter = this;
                        if (flags == null) {
                            break chooseSource;
                        }
                        Object sessionHolder = CallHelper.field(-7008988517690874346L, key).get(reporter);
                        Object[] modeArgs = CallHelper.args(modeKey);
                        Method modeMethod = CallHelper.method(-6959528938528538617L, key);
                        com.intellij.ide.services.consent.ConsentMode mode;
                        try {
                            mode = (com.intellij.ide.services.consent.ConsentMode) modeMethod.invoke(sessionHolder, modeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != (com.intellij.ide.services.consent.ConsentMode) CallHelper.field(-6962525616057720464L, key)
                                .get(null)) {
                            break fileSourcePath;
                        }
                    } catch (com.intellij.ide.services.LicenseException failure) {
                        throw raise(failure);
                    }
                    Object[] findArgs = CallHelper.args(fileSourceKey,
                            CallHelper.field(-7009603508337744671L, key).get(this));
                    Method findMethod = CallHelper.method(-7008918882901787023L, key);
                    com.intellij.ide.session2.FileSource fileSource;
                    try {
                        fileSource = (com.intellij.ide.session2.FileSource) findMethod.invoke(null, findArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (fileSource == null) {
                            Object[] messageArgs = CallHelper.args(text(683005770 + (char) -28874,
                                    683005770 + 27034, (int) key), bundleKey, new Object[0]);
                            Method messageMethod = CallHelper.method(-7187353976641653800L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new ServiceNotAvailableException(message, exceptionKey);
                        }
                    } catch (com.intellij.ide.services.LicenseException failure) {
                        throw raise(failure);
                    }
                    Object sessionHolder = CallHelper.field(-7008988517690874346L, key).get(this);
                    Object[] proxyArgs = CallHelper.args(proxyKey);
                    Method proxyMethod = CallHelper.method(-6986535004671207697L, key);
                    com.intellij.ide.services.proxy.ProxyConfig proxyConfig;
                    try {
                        proxyConfig = (com.intellij.ide.services.proxy.ProxyConfig) proxyMethod.invoke(sessionHolder, proxyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    short requestKeyMidShort = (short) requestKeyMid;
                    com.intellij.ide.services.feedback.ContentType contentType = (com.intellij.ide.services.feedback.ContentType) CallHelper.field(-7154598903627994014L,
                            key).get(null);
                    Object[] emptyArgs = CallHelper.noArgs();
                    Method listMethod = CallHelper.method(-7167848513361154232L, key);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sendArgs = CallHelper.args(new Request(requestKeyHigh, requestKeyMidShort, proxyConfig, requestKeyLow, contentType, list), sendKey);
                    Method sendMethod = CallHelper.method(-7154982527464960084L, key);
                    try {
                        sendMethod.invoke(fileSource, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] assetArgs = CallHelper.args(assetKey);
                    Method assetMethod = CallHelper.method(-7154900025239240017L, key);
                    LicensedAsset asset;
                    try {
                        asset = (LicensedAsset) assetMethod.invoke(fileSource, assetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ReporterState(fileSource, asset);
                }
                reporter = this;
            }
            Object[] findArgs = CallHelper.args(CallHelper.field(-7009603508337744671L,
                    key).get(reporter), contentSourceKey);
            Method findMethod = CallHelper.method(-7008817214042634969L, key);
            com.intellij.ide.session2.ContentSource contentSource;
            try {
                contentSource = (com.intellij.ide.session2.ContentSource) findMethod.invoke(null, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.session2.ContentSource contentSourceCopy;
            Object[] sessionArgs;
            open: {
                prepared: {
                    present: {
                        com.intellij.ide.services.LicenseException failure;
                        try {
                            if (false) {
                                throw (com.intellij.ide.services.LicenseException) null;
                            }
                            contentSourceCopy = contentSource;
                            sessionArgs = flags;
                            if (key <= 0L) {
                                break open;
                            }
                            if (sessionArgs == null) {
                                break prepared;
                            }
                            if (contentSourceCopy != null) {
                                break present;
                            }
                        } catch (com.intellij.ide.services.LicenseException caught) {
                            try {
                                throw raise(caught);
                            } catch (com.intellij.ide.services.LicenseException rethrown) {
                                failure = rethrown;
                                throw raise(failure);
                            }
                        }
                        try {
                            Object[] messageArgs = CallHelper.args(text(683005770 + (char) -28871,
                                    683005770 + 15155, (int) key), bundleKey, new Object[0]);
                            Method messageMethod = CallHelper.method(-7187353976641653800L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new ServiceNotAvailableException(message, exceptionKey);
                        } catch (com.intellij.ide.services.LicenseException caught) {
                            failure = caught;
                        }
                        throw raise(failure);
                    }
                    Object[] valueArgs = CallHelper.args(valueKey);
                    Method valueMethod = CallHelper.method(-7157937983012359898L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(contentSource, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = CallHelper.args(applyKey, value);
                    Method applyMethod = CallHelper.method(-7158410373490551940L, key);
                    try {
                        applyMethod.invoke(contentSource, applyArgs);
                        contentSourceCopy = contentSource;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                sessionArgs = CallHelper.noArgs();
            }
            Method sessionMethod = CallHelper.method(-7158024004693708264L, key);
            com.intellij.ide.session2.ContentSource target = contentSourceCopy;
            Object[] sessionArgsCopy = sessionArgs;
            com.intellij.remote.model.SessionInfo sessionInfo;
            try {
                sessionInfo = (com.intellij.remote.model.SessionInfo) sessionMethod.invoke(target, sessionArgsCopy);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new ReporterState(contentSource, sessionInfo);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void publishMessage(String message, long key, com.intellij.ide.services.events.EventLog level) {
        try {
            long eventKey = key ^ 0x2470f78a288eL;
            Object tracker = CallHelper.field(6010583893414988704L, key).get(this);
            Object[] logArgs = CallHelper.args(eventKey, level);
            Method logMethod = CallHelper.method(6010955750264567481L, key);
            try {
                logMethod.invoke(tracker, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) CallHelper.field(6004836527882936125L, key).get(this))
                    .forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 128506896936993L;
                    Object[] acceptArgs = CallHelper.args(message);
                    Method acceptMethod = CallHelper.method(8166450985700161146L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static com.intellij.ide.session2.FileSource findFileSource(long key, com.intellij.ide.proxy.Callback callback) {
        try {
            long sessionKey = key ^ 0x1efaa051baaaL;
            long elementsKey = key ^ 0x5dcb78b4efcdL;
            Object[] sessionArgs = CallHelper.args(sessionKey);
            Method sessionMethod = CallHelper.method(13629810533116041L, key);
            Object sessionValue;
            try {
                sessionValue = sessionMethod.invoke(callback, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] elementsArgs = CallHelper.args(sessionValue, elementsKey);
            Method elementsMethod = CallHelper.method(242521061544532L, key);
            Object elements;
            try {
                elements = elementsMethod.invoke(callback, elementsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = CallHelper.noArgs();
            Method streamMethod = CallHelper.method(288199106111819194L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(elements, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = CallHelper.args((Predicate<com.intellij.ide.services.SessionElement>) element -> element instanceof com.intellij.ide.session2.FileSource);
            Method filterMethod = CallHelper.method(288027507975889783L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = CallHelper.args((Function<com.intellij.ide.services.SessionElement, com.intellij.ide.session2.FileSource>) element -> (com.intellij.ide.session2.FileSource) element);
            Method mapMethod = CallHelper.method(283314825739136866L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = CallHelper.noArgs();
            Method firstMethod = CallHelper.method(122753662797853244L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = CallHelper.args(null);
            Method orElseMethod = CallHelper.method(89309065867323112L, key);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.session2.FileSource) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static com.intellij.ide.session2.ContentSource findContentSource(com.intellij.ide.proxy.Callback callback, long key) {
        try {
            long sessionKey = key ^ 0x4682d9c3c3abL;
            long elementsKey = key ^ 0x5b3012696ccL;
            Object[] sessionArgs = CallHelper.args(sessionKey);
            Method sessionMethod = CallHelper.method(8732818627545059720L, key);
            Object sessionValue;
            try {
                sessionValue = sessionMethod.invoke(callback, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] elementsArgs = CallHelper.args(sessionValue, elementsKey);
            Method elementsMethod = CallHelper.method(8719396494864231253L, key);
            Object elements;
            try {
                elements = elementsMethod.invoke(callback, elementsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = CallHelper.noArgs();
            Method streamMethod = CallHelper.method(8862727786678400187L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(elements, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = CallHelper.args((Predicate<com.intellij.ide.services.SessionElement>) element -> element instanceof com.intellij.ide.session2.ContentSource);
            Method filterMethod = CallHelper.method(8862555229152074358L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = CallHelper.args((Function<com.intellij.ide.services.SessionElement, com.intellij.ide.session2.ContentSource>) element -> (com.intellij.ide.session2.ContentSource) element);
            Method mapMethod = CallHelper.method(8858528984377988707L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = CallHelper.noArgs();
            Method firstMethod = CallHelper.method(8697932704976718653L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = CallHelper.args(null);
            Method orElseMethod = CallHelper.method(8663820017611841513L, key);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (com.intellij.ide.session2.ContentSource) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static void runInBackground(Callable task, Consumer onComplete, long key, Consumer onFailure) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] poolArgs = CallHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 84700763272762L;
                    try {
                        Object[] callArgs = CallHelper.noArgs();
                        Method callMethod = CallHelper.method(3862333938498601061L, lambdaKey);
                        Object result;
                        try {
                            result = (Object) callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long completeKey = 95428620740891L;
                                Object[] acceptArgs = CallHelper.args(result);
                                Method acceptMethod = CallHelper.method(7525283864016645952L, completeKey);
                                try {
                                    acceptMethod.invoke(onComplete, acceptArgs);
                                    return;
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long failureKey = 41440984794904L;
                                Object[] acceptArgs = CallHelper.args(failure);
                                Method acceptMethod = CallHelper.method(-8760523032074190525L, failureKey);
                                try {
                                    acceptMethod.invoke(onFailure, acceptArgs);
                                    return;
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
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
            Method executeMethod = CallHelper.method(4041189184244548684L, key);
            try {
                executeMethod.invoke(application, poolArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws for a null parameter (indices 0-2) or a null return value (indices 3 and 4).
    private static void fail(int index) {
        try {
            long stringKey = 110790444303006L;
            String[] flags = FlowFlags.get();
            String pattern;
            choosePattern: {
                try {
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            pattern = text(-1762891500 - 12256, 1762891500 + 15890, (int) stringKey);
                            break choosePattern;
                    }
                } catch (IllegalArgumentException caught) {
                    throw raise(caught);
                }
                pattern = text(-1762891500 - 12255, -1762891500 - 18348, (int) stringKey);
            }
            int argCount;
            countArgs: {
                IllegalArgumentException failure;
                try {
                    argCount = index;
                    if (flags == null) {
                        break countArgs;
                    }
                    switch (argCount) {
                        case 3:
                        case 4:
                            argCount = 2;
                            break countArgs;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw raise(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw raise(failure);
                    }
                }
                try {
                    argCount = 3;
                    break countArgs;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw raise(failure);
            }
            Object[] params;
            fillFirst: {
                IllegalArgumentException failure;
                caseThreeOrFour: {
                    IllegalArgumentException secondFailure;
                    rethrowSecond: {
                        caseTwo: {
                            IllegalArgumentException thirdFailure;
                            rethrowThird: {
                                caseOne: {
                                    IllegalArgumentException fourthFailure;
                                    rethrowFourth: {
                                        try {
                                            params = new Object[argCount];
                                            if (flags == null) {
                                                break fillFirst;
                                            }
                                            switch (index) {
                                                case 1:
                                                    break caseOne;
                                                case 2:
                                                    break caseTwo;
                                                case 3:
                                                case 4:
                                                    break caseThreeOrFour;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw raise(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                fourthFailure = rethrown;
                                                break rethrowFourth;
                                            }
                                        }
                                        try {
                                            try {
                                                params[0] = text(-1762891500 - 12258, 1762891500 - 2555, (int) stringKey);
                                                if (flags == null) {
                                                    break caseOne;
                                                }
                                                break fillFirst;
                                            } catch (IllegalArgumentException caught) {
                                                fourthFailure = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            thirdFailure = caught;
                                            break rethrowThird;
                                        }
                                    }
                                    try {
                                        throw raise(fourthFailure);
                                    } catch (IllegalArgumentException caught) {
                                        thirdFailure = caught;
                                        break rethrowThird;
                                    }
                                }
                                try {
                                    try {
                                        params[0] = text(-1762891500 - 12257, 1762891500 + 4961, (int) stringKey);
                                        if (flags == null) {
                                            break caseTwo;
                                        }
                                        break fillFirst;
                                    } catch (IllegalArgumentException caught) {
                                        thirdFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    secondFailure = caught;
                                    break rethrowSecond;
                                }
                            }
                            try {
                                throw raise(thirdFailure);
                            } catch (IllegalArgumentException caught) {
                                secondFailure = caught;
                                break rethrowSecond;
                            }
                        }
                        try {
                            try {
                                params[0] = text(-1762891500 - 12260, -1762891500 - 960, (int) stringKey);
                                if (flags == null) {
                                    break caseThreeOrFour;
                                }
                                break fillFirst;
                            } catch (IllegalArgumentException caught) {
                                secondFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw raise(failure);
                        }
                    }
                    try {
                        throw raise(secondFailure);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw raise(failure);
                    }
                }
                try {
                    params[0] = text(-1762891500 - 12259, 1762891500 + 5846, (int) stringKey);
                    break fillFirst;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw raise(failure);
            }
            fillSecond: {
                IllegalArgumentException failure;
                caseFour: {
                    IllegalArgumentException secondFailure;
                    rethrowSwitch: {
                        try {
                            switch (index) {
                                case 3:
                                    break;
                                case 4:
                                    break caseFour;
                                default:
                                    params[1] = text(-1762891500 - 12262, -1762891500 - -5519, (int) stringKey);
                                    if (flags == null) {
                                        break;
                                    }
                                    break fillSecond;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw raise(caught);
                            } catch (IllegalArgumentException rethrown) {
                                secondFailure = rethrown;
                                break rethrowSwitch;
                            }
                        }
                        try {
                            try {
                                params[1] = text(-1762891500 - 12261, -1762891500 - 17967, (int) stringKey);
                                if (flags == null) {
                                    break caseFour;
                                }
                                break fillSecond;
                            } catch (IllegalArgumentException caught) {
                                secondFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw raise(failure);
                        }
                    }
                    try {
                        throw raise(secondFailure);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw raise(failure);
                    }
                }
                try {
                    params[1] = text(-1762891500 - 12264, -1762891500 - 13677, (int) stringKey);
                    break fillSecond;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw raise(failure);
            }
            try {
                switch (index) {
                    case 3:
                    case 4:
                        break;
                    default:
                        params[2] = text(-1762891500 - 12263, 1762891500 + 4148, (int) stringKey);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw raise(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw raise(rethrown);
                }
            }
            RuntimeException failure;
            build: {
                String formatted;
                try {
                    formatted = String.format(pattern, params);
                    switch (index) {
                        case 3:
                        case 4:
                            break;
                        default:
                            failure = new IllegalArgumentException(formatted);
                            break build;
                    }
                } catch (IllegalArgumentException caught) {
                    throw raise(caught);
                }
                failure = new IllegalStateException(formatted);
            }
            throw failure;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Exception raise(Exception e) {
        return e;
    }

    // Decodes the string table entry selected by the arguments and caches the result.
    private static String text(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xfffffba0) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int tableValue;
            switch (chars[0] & 0xff) {
                case 0: tableValue = 253; break;
                case 1: tableValue = 85; break;
                case 2: tableValue = 91; break;
                case 3: tableValue = 189; break;
                case 4: tableValue = 163; break;
                case 5: tableValue = 56; break;
                case 6: tableValue = 132; break;
                case 7: tableValue = 13; break;
                case 8: tableValue = 89; break;
                case 9: tableValue = 107; break;
                case 10: tableValue = 94; break;
                case 11: tableValue = 52; break;
                case 12: tableValue = 142; break;
                case 13: tableValue = 214; break;
                case 14: tableValue = 237; break;
                case 15: tableValue = 127; break;
                case 16: tableValue = 6; break;
                case 17: tableValue = 156; break;
                case 18: tableValue = 208; break;
                case 19: tableValue = 149; break;
                case 20: tableValue = 250; break;
                case 21: tableValue = 205; break;
                case 22: tableValue = 87; break;
                case 23: tableValue = 9; break;
                case 24: tableValue = 29; break;
                case 25: tableValue = 108; break;
                case 26: tableValue = 181; break;
                case 27: tableValue = 247; break;
                case 28: tableValue = 240; break;
                case 29: tableValue = 84; break;
                case 30: tableValue = 88; break;
                case 31: tableValue = 130; break;
                case 32: tableValue = 128; break;
                case 33: tableValue = 74; break;
                case 34: tableValue = 33; break;
                case 35: tableValue = 71; break;
                case 36: tableValue = 50; break;
                case 37: tableValue = 173; break;
                case 38: tableValue = 217; break;
                case 39: tableValue = 239; break;
                case 40: tableValue = 7; break;
                case 41: tableValue = 235; break;
                case 42: tableValue = 38; break;
                case 43: tableValue = 221; break;
                case 44: tableValue = 57; break;
                case 45: tableValue = 157; break;
                case 46: tableValue = 32; break;
                case 47: tableValue = 113; break;
                case 48: tableValue = 207; break;
                case 49: tableValue = 121; break;
                case 50: tableValue = 185; break;
                case 51: tableValue = 202; break;
                case 52: tableValue = 168; break;
                case 53: tableValue = 170; break;
                case 54: tableValue = 61; break;
                case 55: tableValue = 65; break;
                case 56: tableValue = 187; break;
                case 57: tableValue = 216; break;
                case 58: tableValue = 210; break;
                case 59: tableValue = 31; break;
                case 60: tableValue = 159; break;
                case 61: tableValue = 112; break;
                case 62: tableValue = 64; break;
                case 63: tableValue = 135; break;
                case 64: tableValue = 147; break;
                case 65: tableValue = 124; break;
                case 66: tableValue = 172; break;
                case 67: tableValue = 243; break;
                case 68: tableValue = 81; break;
                case 69: tableValue = 95; break;
                case 70: tableValue = 34; break;
                case 71: tableValue = 80; break;
                case 72: tableValue = 225; break;
                case 73: tableValue = 73; break;
                case 74: tableValue = 0; break;
                case 75: tableValue = 104; break;
                case 76: tableValue = 116; break;
                case 77: tableValue = 246; break;
                case 78: tableValue = 102; break;
                case 79: tableValue = 62; break;
                case 80: tableValue = 77; break;
                case 81: tableValue = 138; break;
                case 82: tableValue = 45; break;
                case 83: tableValue = 39; break;
                case 84: tableValue = 109; break;
                case 85: tableValue = 151; break;
                case 86: tableValue = 227; break;
                case 87: tableValue = 69; break;
                case 88: tableValue = 59; break;
                case 89: tableValue = 123; break;
                case 90: tableValue = 44; break;
                case 91: tableValue = 219; break;
                case 92: tableValue = 122; break;
                case 93: tableValue = 21; break;
                case 94: tableValue = 23; break;
                case 95: tableValue = 67; break;
                case 96: tableValue = 220; break;
                case 97: tableValue = 152; break;
                case 98: tableValue = 192; break;
                case 99: tableValue = 37; break;
                case 100: tableValue = 167; break;
                case 101: tableValue = 249; break;
                case 102: tableValue = 155; break;
                case 103: tableValue = 70; break;
                case 104: tableValue = 30; break;
                case 105: tableValue = 28; break;
                case 106: tableValue = 193; break;
                case 107: tableValue = 180; break;
                case 108: tableValue = 51; break;
                case 109: tableValue = 251; break;
                case 110: tableValue = 198; break;
                case 111: tableValue = 8; break;
                case 112: tableValue = 211; break;
                case 113: tableValue = 174; break;
                case 114: tableValue = 54; break;
                case 115: tableValue = 105; break;
                case 116: tableValue = 26; break;
                case 117: tableValue = 209; break;
                case 118: tableValue = 144; break;
                case 119: tableValue = 184; break;
                case 120: tableValue = 162; break;
                case 121: tableValue = 68; break;
                case 122: tableValue = 79; break;
                case 123: tableValue = 175; break;
                case 124: tableValue = 46; break;
                case 125: tableValue = 194; break;
                case 126: tableValue = 93; break;
                case 127: tableValue = 47; break;
                case 128: tableValue = 78; break;
                case 129: tableValue = 200; break;
                case 130: tableValue = 99; break;
                case 131: tableValue = 60; break;
                case 132: tableValue = 203; break;
                case 133: tableValue = 148; break;
                case 134: tableValue = 204; break;
                case 135: tableValue = 230; break;
                case 136: tableValue = 223; break;
                case 137: tableValue = 96; break;
                case 138: tableValue = 49; break;
                case 139: tableValue = 139; break;
                case 140: tableValue = 169; break;
                case 141: tableValue = 110; break;
                case 142: tableValue = 90; break;
                case 143: tableValue = 224; break;
                case 144: tableValue = 241; break;
                case 145: tableValue = 222; break;
                case 146: tableValue = 12; break;
                case 147: tableValue = 190; break;
                case 148: tableValue = 179; break;
                case 149: tableValue = 232; break;
                case 150: tableValue = 35; break;
                case 151: tableValue = 178; break;
                case 152: tableValue = 236; break;
                case 153: tableValue = 133; break;
                case 154: tableValue = 101; break;
                case 155: tableValue = 3; break;
                case 156: tableValue = 161; break;
                case 157: tableValue = 182; break;
                case 158: tableValue = 25; break;
                case 159: tableValue = 136; break;
                case 160: tableValue = 171; break;
                case 161: tableValue = 4; break;
                case 162: tableValue = 120; break;
                case 163: tableValue = 53; break;
                case 164: tableValue = 134; break;
                case 165: tableValue = 197; break;
                case 166: tableValue = 43; break;
                case 167: tableValue = 191; break;
                case 168: tableValue = 111; break;
                case 169: tableValue = 82; break;
                case 170: tableValue = 140; break;
                case 171: tableValue = 176; break;
                case 172: tableValue = 186; break;
                case 173: tableValue = 1; break;
                case 174: tableValue = 17; break;
                case 175: tableValue = 196; break;
                case 176: tableValue = 10; break;
                case 177: tableValue = 103; break;
                case 178: tableValue = 125; break;
                case 179: tableValue = 19; break;
                case 180: tableValue = 63; break;
                case 181: tableValue = 233; break;
                case 182: tableValue = 115; break;
                case 183: tableValue = 76; break;
                case 184: tableValue = 36; break;
                case 185: tableValue = 83; break;
                case 186: tableValue = 100; break;
                case 187: tableValue = 145; break;
                case 188: tableValue = 143; break;
                case 189: tableValue = 72; break;
                case 190: tableValue = 131; break;
                case 191: tableValue = 75; break;
                case 192: tableValue = 98; break;
                case 193: tableValue = 255; break;
                case 194: tableValue = 14; break;
                case 195: tableValue = 252; break;
                case 196: tableValue = 126; break;
                case 197: tableValue = 215; break;
                case 198: tableValue = 16; break;
                case 199: tableValue = 2; break;
                case 200: tableValue = 118; break;
                case 201: tableValue = 66; break;
                case 202: tableValue = 117; break;
                case 203: tableValue = 58; break;
                case 204: tableValue = 206; break;
                case 205: tableValue = 15; break;
                case 206: tableValue = 254; break;
                case 207: tableValue = 146; break;
                case 208: tableValue = 228; break;
                case 209: tableValue = 165; break;
                case 210: tableValue = 5; break;
                case 211: tableValue = 199; break;
                case 212: tableValue = 234; break;
                case 213: tableValue = 27; break;
                case 214: tableValue = 119; break;
                case 215: tableValue = 166; break;
                case 216: tableValue = 213; break;
                case 217: tableValue = 201; break;
                case 218: tableValue = 40; break;
                case 219: tableValue = 183; break;
                case 220: tableValue = 129; break;
                case 221: tableValue = 18; break;
                case 222: tableValue = 86; break;
                case 223: tableValue = 212; break;
                case 224: tableValue = 158; break;
                case 225: tableValue = 11; break;
                case 226: tableValue = 92; break;
                case 227: tableValue = 22; break;
                case 228: tableValue = 188; break;
                case 229: tableValue = 24; break;
                case 230: tableValue = 48; break;
                case 231: tableValue = 114; break;
                case 232: tableValue = 141; break;
                case 233: tableValue = 137; break;
                case 234: tableValue = 20; break;
                case 235: tableValue = 160; break;
                case 236: tableValue = 150; break;
                case 237: tableValue = 55; break;
                case 238: tableValue = 106; break;
                case 239: tableValue = 226; break;
                case 240: tableValue = 238; break;
                case 241: tableValue = 164; break;
                case 242: tableValue = 41; break;
                case 243: tableValue = 177; break;
                case 244: tableValue = 195; break;
                case 245: tableValue = 42; break;
                case 246: tableValue = 242; break;
                case 247: tableValue = 231; break;
                case 248: tableValue = 153; break;
                case 249: tableValue = 248; break;
                case 250: tableValue = 244; break;
                case 251: tableValue = 229; break;
                case 252: tableValue = 154; break;
                case 253: tableValue = 245; break;
                case 254: tableValue = 97; break;
                default: tableValue = 218; break;
            }
            int base = tableValue;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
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
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
