package com.intellij.ide.actionlauncher;

import com.intellij.common.response.AssetResponse;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.AbortSignal;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.Component2;
import com.intellij.ide.licensing.ContextHandle;
import com.intellij.ide.licensing.ConsentContext;
import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.common.ConsentSettings;
import com.intellij.ide.licensing.EncodedAssetResponse;
import com.intellij.ide.licensing.HandlerNode;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.RemoteNode;
import com.intellij.ide.licensing.ReportRequest;
import com.intellij.ide.consent.Config;
import com.intellij.ide.consent.ConsentHandler;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.statistics.FusEventLogger;
import com.intellij.ide.statistics.ReportKind;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.Descriptor;
import com.intellij.ide.licensing.ui.EndpointSettings;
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

/**
 * Most calls go through {@link ReflectionHelper}, which resolves the target
 * method or field at runtime from the key values passed along.
 */
public class ErrorReportSupport {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final ActionCallback2 context;
    @NotNull
    private final RemoteEndpoint client;
    @NotNull
    private final FusEventLogger eventLogger;
    @NotNull
    private final Runnable onFinished;
    @Nullable
    private Descriptor dialog;
    private static final String[] encodedStrings;
    private static final String[] strings;

    // Decodes the string table.
    static {
        long seed = 556201398345L;
        String[] decoded = new String[20];
        int count = 0;
        String block = "";
        int blockLength = "".length();
        char chunkLength = '\u0018';
        int position = -1;
        int key = 117;
        boolean lastBlock = false;
        position++;
        String chunk = block.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 9;
                        break;
                    case 1:
                        salt = 110;
                        break;
                    case 2:
                        salt = 109;
                        break;
                    case 3:
                        salt = 113;
                        break;
                    case 4:
                        salt = 27;
                        break;
                    case 5:
                        salt = 119;
                        break;
                    default:
                        salt = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blockLength) {
                chunkLength = block.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                block = "";
                blockLength = "".length();
                chunkLength = '\u000f';
                position = -1;
                key = 110;
                lastBlock = true;
            }
            position++;
            chunk = block.substring(position, position + chunkLength);
        }
        encodedStrings = decoded;
        strings = new String[20];
        LOG = Logger.getInstance(decodeString(-2144305200 + -(char) -2337, -2144305200 + -(char) -23556, (int) seed));
    }

    public ErrorReportSupport(@NotNull ActionCallback2 context, @NotNull FusEventLogger eventLogger, @NotNull long key,
                              @NotNull Runnable onFinished, int keyLow) {
        try {
            long callKey = key << 32 | (long) keyLow << 32 >>> 32;
            long contextKey = callKey ^ 0x1a04f1cfe83eL;
            listeners = new ArrayList<>();
            this.context = context;
            Object[] contextArgs = ReflectionHelper.arguments(contextKey);
            Method contextMethod = ReflectionHelper.method(96723609451978226L, callKey);
            ConsentContext consentContext;
            try {
                consentContext = (ConsentContext) contextMethod.invoke(context, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            client = new ConsentHandler(consentContext,
                    (ConsentSettings) ReflectionHelper.field(96453141747517640L, callKey).get(null));
            this.onFinished = onFinished;
            this.eventLogger = eventLogger;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    public Descriptor getDialog(long key) {
        try {
            return (Descriptor) ReflectionHelper.field(9173153425832078437L, key).get(this);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key) {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    @NotNull
    public String getVersionName2(long key, int keyLow) {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    public List createActions(long key, int keyLow) {
        try {
            long callKey = key << 32 | (long) keyLow << 32 >>> 32;
            long messageKey = callKey ^ 0x761fcfd01e7cL;
            long messageHigh = messageKey >>> 32;
            int messageLow = (int) (messageKey << 32 >>> 32);
            long versionKey = callKey ^ 0x5d281c221559L;
            long versionHigh = versionKey >>> 32;
            int versionLow = (int) (versionKey << 32 >>> 32);
            long requestKey = callKey ^ 0x535a35587566L;
            long supportKey = callKey ^ 0x79966d24289cL;
            int flag = ExecutionFlags.primary();
            Object[] copyArgs = ReflectionHelper.arguments(messageHigh,
                    decodeString(2058585420 + 10965, -2058585420 - 7088, (int) callKey), messageLow, new Object[0]);
            Method copyMethod = ReflectionHelper.method(-1651323261321129855L, callKey);
            String copyText;
            try {
                copyText = (String) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction copyLink = new CopyLinkAction(this, copyText);
            Object[] openArgs = ReflectionHelper.arguments(messageHigh,
                    decodeString(2058585420 + 10964, 2058585420 + 30337, (int) callKey), messageLow, new Object[0]);
            Method openMethod = ReflectionHelper.method(-1651323261321129855L, callKey);
            String openText;
            try {
                openText = (String) openMethod.invoke(null, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OpenLinkAction openLink = new OpenLinkAction(this, openText);
            String notificationPattern = decodeString(2058585420 + 10967, 2058585420 + 2145, (int) callKey);
            Object[] notificationParams = new Object[1];
            Object[] versionArgs = ReflectionHelper.arguments(versionHigh, versionLow);
            Method versionMethod = ReflectionHelper.method(-1490516536217317240L, callKey);
            String version;
            try {
                version = (String) versionMethod.invoke(this, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            notificationParams[0] = version;
            Object[] notificationArgs = ReflectionHelper.arguments(messageHigh, notificationPattern, messageLow,
                    notificationParams);
            Method notificationMethod = ReflectionHelper.method(-1651323261321129855L, callKey);
            String notificationText;
            try {
                notificationText = (String) notificationMethod.invoke(null, notificationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction expirableNotification = new ExpirableNotification(this, notificationText);
            Object endpoint = ReflectionHelper.field(-1490308830244171911L, callKey).get(this);
            Object[] requestArgs = ReflectionHelper.arguments(requestKey);
            Method requestMethod = ReflectionHelper.method(-1516465225871400845L, callKey);
            ActionRequest request;
            try {
                request = (ActionRequest) requestMethod.invoke(endpoint, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0) {
                if (request != null) {
                    Object[] supportArgs = ReflectionHelper.arguments(supportKey);
                    Method supportMethod = ReflectionHelper.method(-1497260562535056963L, callKey);
                    boolean supported;
                    try {
                        supported = (Boolean) supportMethod.invoke(request, supportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (supported) {
                        expirableNotification.putValue(
                                decodeString(2058585420 + 10966, 2058585420 + 1127, (int) callKey), true);
                        Object[] allArgs = ReflectionHelper.arguments(
                                new Action[]{expirableNotification, copyLink, openLink});
                        Method allMethod = ReflectionHelper.method(-1528689508477843981L, callKey);
                        try {
                            return (List) allMethod.invoke(null, allArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                copyLink.putValue(decodeString(2058585420 + 10969, -2058585420 - 22628, (int) callKey), true);
            }
            Action[] actions = new Action[2];
            actions[0] = copyLink;
            actions[1] = openLink;
            Object[] listArgs = ReflectionHelper.arguments(actions);
            Method listMethod = ReflectionHelper.method(-1528689508477843981L, callKey);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void openUrl(long key) {
        try {
            long eventKey = key ^ 0x6fb5abcd7a5bL;
            long contextKey = key ^ 0x4dcec7446ad3L;
            long contextHigh = contextKey >>> 32;
            int contextLow = (int) (contextKey << 32 >>> 32);
            long handleKey = key ^ 0x30562e3f5d5cL;
            long handleHigh = handleKey >>> 32;
            int handleLow = (int) (handleKey << 32 >>> 32);
            long targetKey = key ^ 0xa2a07f19145L;
            long urlKey = key ^ 0x3f16d4f965aL;
            long urlHigh = urlKey >>> 32;
            int urlLow = (int) (urlKey << 32 >>> 32);
            Object logger = ReflectionHelper.field(1114635205424450196L, key).get(this);
            Object[] logArgs = ReflectionHelper.arguments(ReflectionHelper.field(1114488829605782404L, key).get(null),
                    eventKey, ReflectionHelper.field(1114426595035505535L, key).get(null));
            Method logMethod = ReflectionHelper.method(1114569294642638842L, key);
            try {
                logMethod.invoke(logger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionHelper.arguments(contextHigh, contextLow);
            Method contextMethod = ReflectionHelper.method(957497407229673991L, key);
            Object actionContext;
            try {
                actionContext = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handleArgs = ReflectionHelper.arguments(handleHigh, handleLow);
            Method handleMethod = ReflectionHelper.method(948217625219124593L, key);
            ContextHandle handle;
            try {
                handle = (ContextHandle) handleMethod.invoke(actionContext, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object endpoint = ReflectionHelper.field(1112958053638138714L, key).get(this);
            Object[] targetArgs = ReflectionHelper.arguments(targetKey);
            Method targetMethod = ReflectionHelper.method(1069384568187520080L, key);
            Object target;
            try {
                target = targetMethod.invoke(endpoint, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.arguments(target, urlHigh, false, urlLow);
            Method urlMethod = ReflectionHelper.method(1059838934117918550L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(handle, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void submitReport(Runnable onStart, Runnable onComplete, long key) {
        try {
            long startKey = key ^ 0x3617cb5f3257L;
            long taskKey = key ^ 0x256e4d2ea187L;
            Object logger = ReflectionHelper.field(-8017947351912245927L, key).get(this);
            Object[] startArgs = ReflectionHelper.arguments(startKey);
            Method startMethod = ReflectionHelper.method(-8018573753968031814L, key);
            try {
                startMethod.invoke(logger, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            onStart.run();
            Object[] taskArgs = ReflectionHelper.arguments((Callable<ReportPair>) () -> {
                try {
                    long prepareKey = 104438485259109L;
                    Object[] prepareArgs = ReflectionHelper.arguments(prepareKey ^ 0x3b8768ce039bL);
                    Method prepareMethod = ReflectionHelper.method(-8024771464857375299L, prepareKey);
                    try {
                        return (ReportPair) prepareMethod.invoke(this, prepareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }, (Consumer<ReportPair>) pair -> {
                try {
                    long pairKey = 124523832553888L;
                    long messageKey = pairKey ^ 0x52e343adc74cL;
                    long messageHigh = messageKey >>> 32;
                    int messageLow = (int) (messageKey << 32 >>> 32);
                    long notifyKey = pairKey ^ 0x7332b09a465bL;
                    long notifyHigh = notifyKey >>> 32;
                    int notifyLow = (int) (notifyKey << 32 >>> 32);
                    long dataKey = pairKey ^ 0x77a6b925ac56L;
                    long storeKey = pairKey ^ 0x6f010ed8746bL;
                    long finishKey = pairKey ^ 0x5a389f5b3918L;
                    long resetKey = pairKey ^ 0x2260a7212519L;
                    int flag = ExecutionFlags.secondary();
                    if (flag != 0) {
                        return;
                    }
                    if (((AssetResponse) ReflectionHelper.field(3630853507410612707L, pairKey).get(pair)) == null) {
                        ((Logger) ReflectionHelper.field(3630736572425807791L, pairKey).get(null))
                                .error(decodeString(-154269390 - -24548, -154269390 - -26399, (int) pairKey));
                        Object[] messageArgs = ReflectionHelper.arguments(messageHigh,
                                decodeString(-154269390 - -24551, 154269390 - 17957, (int) pairKey), messageLow,
                                new Object[0]);
                        Method messageMethod = ReflectionHelper.method(3469309666303969713L, pairKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] notifyArgs = ReflectionHelper.arguments(notifyHigh, notifyLow, message,
                                ReflectionHelper.field(3630572702474293273L, pairKey).get(null));
                        Method notifyMethod = ReflectionHelper.method(3630639355009040754L, pairKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        Object statistics = ReflectionHelper.field(3630315812387477065L, pairKey).get(this);
                        Object statisticsSource = ReflectionHelper.field(3630315812387477065L, pairKey).get(this);
                        Object[] dataArgs = ReflectionHelper.arguments(dataKey);
                        Method dataMethod = ReflectionHelper.method(3730187849414097219L, pairKey);
                        Object data;
                        try {
                            data = dataMethod.invoke(statisticsSource, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] storeArgs = ReflectionHelper.arguments(data,
                                ReflectionHelper.field(3630781041114830982L, pairKey).get(pair), storeKey);
                        Method storeMethod = ReflectionHelper.method(3465696994297804246L, pairKey);
                        try {
                            storeMethod.invoke(statistics, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionHelper.field(3631013050782418112L, pairKey).get(this)).run();
                        Object[] finishArgs = ReflectionHelper.arguments(finishKey);
                        Method finishMethod = ReflectionHelper.method(3630901632872910764L, pairKey);
                        try {
                            finishMethod.invoke(this, finishArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object resetTarget = ReflectionHelper.field(3630315812387477065L, pairKey).get(this);
                        Object[] resetArgs = ReflectionHelper.arguments(resetKey, false);
                        Method resetMethod = ReflectionHelper.method(3630524490622848335L, pairKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(3630736572425807791L, pairKey).get(null)).error(e);
                        Object[] errorArgs = ReflectionHelper.arguments(notifyHigh, notifyLow, e.getMessage(),
                                ReflectionHelper.field(3630572702474293273L, pairKey).get(null));
                        Method errorMethod = ReflectionHelper.method(3630639355009040754L, pairKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } finally {
                        onComplete.run();
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long errorKey = 107049026232542L;
                    long detailKey = errorKey ^ 0x203c59ad1a68L;
                    long notifyKey = errorKey ^ 0x632e0d7ad725L;
                    long notifyHigh = notifyKey >>> 32;
                    int notifyLow = (int) (notifyKey << 32 >>> 32);
                    int flag = ExecutionFlags.secondary();
                    ((Logger) ReflectionHelper.field(-6693220196006152495L, errorKey).get(null)).error(error);
                    String message = error.getMessage();
                    boolean matches = error instanceof AbortSignal;
                    if (flag == 0) {
                        if (matches) {
                            AbortSignal signal = (AbortSignal) error;
                            Object[] detailArgs = ReflectionHelper.arguments(detailKey);
                            Method detailMethod = ReflectionHelper.method(-6714883307233890799L, errorKey);
                            String detail;
                            try {
                                detail = (String) detailMethod.invoke(signal, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!StringUtil.isEmpty(detail)) {
                                Object[] messageArgs = ReflectionHelper.arguments(detailKey);
                                Method messageMethod = ReflectionHelper.method(-6714883307233890799L, errorKey);
                                try {
                                    message = (String) messageMethod.invoke(signal, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        matches = error instanceof ReportSubmitException;
                    }
                    ReportKind kind;
                    if (matches) {
                        kind = (ReportKind) ReflectionHelper.field(-6693632059296326787L, errorKey).get(null);
                    } else {
                        kind = (ReportKind) ReflectionHelper.field(-6693348778900635289L, errorKey).get(null);
                    }
                    Object[] notifyArgs = ReflectionHelper.arguments(notifyHigh, notifyLow, message, kind);
                    Method notifyMethod = ReflectionHelper.method(-6693317315053842420L, errorKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    onComplete.run();
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }, taskKey);
            Method runMethod = ReflectionHelper.method(-8018625387106454022L, key);
            try {
                runMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void openReportUrl(long key) {
        try {
            long contextKey = key ^ 0x6a7ae6cb6ed8L;
            long contextHigh = contextKey >>> 32;
            int contextLow = (int) (contextKey << 32 >>> 32);
            long detailsKey = key ^ 0x3343b008b97dL;
            long detailsHigh = detailsKey >>> 32;
            int detailsLow = (int) (detailsKey << 32 >>> 32);
            long numberKey = key ^ 0x51d47bc4f939L;
            long requestKey = key ^ 0x2d9e267e954eL;
            long codeKey = key ^ 0x3f438d947317L;
            long codeHigh = codeKey >>> 32;
            int codeLow = (int) (codeKey << 32 >>> 32);
            long targetKey = key ^ 0x4f2801704e7L;
            long addressKey = key ^ 0x23871908246bL;
            long sourceKey = key ^ 0x17e20fb05957L;
            long sourceHigh = sourceKey >>> 32;
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long builderKey = key ^ 0x7bfc9187b1b5L;
            long builderHigh = builderKey >>> 32;
            int builderLow = (int) (builderKey << 32 >>> 32);
            long urlKey = key ^ 0x778b0d5ab069L;
            long urlHigh = urlKey >>> 32;
            int urlLow = (int) (urlKey << 32 >>> 32);
            Object[] contextArgs = ReflectionHelper.arguments(contextHigh, contextLow);
            Method contextMethod = ReflectionHelper.method(667255560982709772L, key);
            ActionContext actionContext;
            try {
                actionContext = (ActionContext) contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailsArgs = ReflectionHelper.arguments(detailsHigh, detailsLow);
            Method detailsMethod = ReflectionHelper.method(667172143200736419L, key);
            Object details;
            try {
                details = detailsMethod.invoke(actionContext, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ReflectionHelper.arguments(numberKey);
            Method numberMethod = ReflectionHelper.method(657200126190693836L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(details, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            int flag = ExecutionFlags.secondary();
            Object endpoint = ReflectionHelper.field(826730248393322321L, key).get(this);
            Object[] requestArgs = ReflectionHelper.arguments(requestKey);
            Method requestMethod = ReflectionHelper.method(782518222637563995L, key);
            ActionRequest request;
            try {
                request = (ActionRequest) requestMethod.invoke(endpoint, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String code;
            if (key <= 0L) {
                code = (String) (Object) request;
            } else if (flag == 0 && request == null) {
                code = null;
            } else {
                Object[] codeArgs = ReflectionHelper.arguments(codeHigh, codeLow);
                Method codeMethod = ReflectionHelper.method(663581872380691750L, key);
                try {
                    code = (String) codeMethod.invoke(request, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object targetSource = ReflectionHelper.field(826794959313377876L, key).get(this);
            Object[] targetArgs = ReflectionHelper.arguments(targetKey);
            Method targetMethod = ReflectionHelper.method(778615777331127941L, key);
            Object target;
            try {
                target = targetMethod.invoke(targetSource, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] addressArgs = ReflectionHelper.arguments(addressKey);
            Method addressMethod = ReflectionHelper.method(769838759391597245L, key);
            String address;
            try {
                address = (String) addressMethod.invoke(target, addressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectionHelper.arguments(sourceHigh, sourceLow);
            Method sourceMethod = ReflectionHelper.method(658538591504058746L, key);
            Object source;
            try {
                source = sourceMethod.invoke(actionContext, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.arguments(builderHigh, builderLow);
            Method builderMethod = ReflectionHelper.method(775847302274684809L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(source, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.arguments(code, numberText, urlHigh, address, urlLow);
            Method urlMethod = ReflectionHelper.method(733142680521289895L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == 0 && url == null) {
                return;
            }
            BrowserUtil.browse(url);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void editSettings(long key, JComponent component, int keyLow) {
        try {
            long callKey = key << 32 | (long) keyLow << 32 >>> 32;
            long eventKey = callKey ^ 0x69bdd71d2906L;
            Object logger = ReflectionHelper.field(-5910806213119662053L, callKey).get(this);
            Object[] logArgs = ReflectionHelper.arguments(
                    ReflectionHelper.field(-5910949843963510517L, callKey).get(null), eventKey);
            Method logMethod = ReflectionHelper.method(-5910663445812396474L, callKey);
            try {
                logMethod.invoke(logger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void addListener(Consumer consumer, long key, int keyLow) {
        try {
            long callKey = key << 32 | (long) keyLow << 32 >>> 32;
            Object listenerList = ReflectionHelper.field(7268483604354584045L, callKey).get(this);
            Object[] addArgs = ReflectionHelper.arguments(consumer);
            Method addMethod = ReflectionHelper.method(7399675271059822077L, callKey);
            try {
                addMethod.invoke(listenerList, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private ReportPair prepareSubmission(long key) throws AbortSignal {
        try {
            long modeKey = key ^ 0x2e75eb4e92a3L;
            long handlerKey = key ^ 0x47e15d1d7ee0L;
            long messageKey = key ^ 0x46d8a77d6612L;
            long messageHigh = messageKey >>> 32;
            int messageLow = (int) (messageKey << 32 >>> 32);
            long errorKey = key ^ 0x68f36631fd43L;
            long settingsKey = key ^ 0x4af1fb9c9ca1L;
            long requestKey = key ^ 0x383cb5cd87bL;
            long requestHigh = requestKey >>> 32;
            int requestLow = (int) (requestKey << 32 >>> 32);
            long sendKey = key ^ 0x99064fb1035L;
            long responseKey = key ^ 0x6e2dd3142b17L;
            long optionsKey = key ^ 0x263dbe8673baL;
            long readKey = key ^ 0x5b89080f715L;
            long applyKey = key ^ 0x49e24badbcaL;
            int flag = ExecutionFlags.secondary();
            if (flag == 0) {
                Object endpoint = ReflectionHelper.field(-7836523240355888622L, key).get(this);
                Object[] modeArgs = ReflectionHelper.arguments(modeKey);
                Method modeMethod = ReflectionHelper.method(-7895453444322660618L, key);
                Config mode;
                try {
                    mode = (Config) modeMethod.invoke(endpoint, modeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (mode == (Config) ReflectionHelper.field(-7892029348915201511L, key).get(null)) {
                    Object[] handlerArgs = ReflectionHelper.arguments(handlerKey,
                            ReflectionHelper.field(-7836425234729765097L, key).get(this));
                    Method handlerMethod = ReflectionHelper.method(-7836322554440725169L, key);
                    HandlerNode handler;
                    try {
                        handler = (HandlerNode) handlerMethod.invoke(null, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (handler == null) {
                        Object[] messageArgs = ReflectionHelper.arguments(messageHigh,
                                decodeString(303951330 + (char) -9624, 303951330 + (char) -3647, (int) key),
                                messageLow, new Object[0]);
                        Method messageMethod = ReflectionHelper.method(-7963662693293872913L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new ReportSubmitException(message, errorKey);
                    }
                    Object settingsSource = ReflectionHelper.field(-7836523240355888622L, key).get(this);
                    Object[] settingsArgs = ReflectionHelper.arguments(settingsKey);
                    Method settingsMethod = ReflectionHelper.method(-7887917377577435453L, key);
                    EndpointSettings settings;
                    try {
                        settings = (EndpointSettings) settingsMethod.invoke(settingsSource, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ConsentScope scope = (ConsentScope) ReflectionHelper.field(-7967927211141891677L, key).get(null);
                    Object[] entriesArgs = ReflectionHelper.noArguments();
                    Method entriesMethod = ReflectionHelper.method(-7972154323018987747L, key);
                    List entries;
                    try {
                        entries = (List) entriesMethod.invoke(null, entriesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sendArgs = ReflectionHelper.arguments(
                            new ReportRequest(settings, requestHigh, scope, requestLow, entries), sendKey);
                    Method sendMethod = ReflectionHelper.method(-7967832562366783882L, key);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] responseArgs = ReflectionHelper.arguments(responseKey);
                    Method responseMethod = ReflectionHelper.method(-7967594650413539231L, key);
                    EncodedAssetResponse encodedResponse;
                    try {
                        encodedResponse = (EncodedAssetResponse) responseMethod.invoke(handler, responseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ReportPair(handler, encodedResponse);
                }
            }
            Object[] optionsArgs = ReflectionHelper.arguments(
                    ReflectionHelper.field(-7836425234729765097L, key).get(this), optionsKey);
            Method optionsMethod = ReflectionHelper.method(-7836393194767969006L, key);
            RemoteNode options;
            try {
                options = (RemoteNode) optionsMethod.invoke(null, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = options;
            if (key >= 0L) {
                if (flag == 0) {
                    if (options == null) {
                        Object[] messageArgs = ReflectionHelper.arguments(messageHigh,
                                decodeString(303951330 + (char) -9625, 303951330 + (char) -20293, (int) key),
                                messageLow, new Object[0]);
                        Method messageMethod = ReflectionHelper.method(-7963662693293872913L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new ReportSubmitException(message, errorKey);
                    }
                    Object[] readArgs = ReflectionHelper.arguments(readKey);
                    Method readMethod = ReflectionHelper.method(-7966839364040408470L, key);
                    Object current;
                    try {
                        current = readMethod.invoke(options, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.arguments(applyKey, current);
                    Method applyMethod = ReflectionHelper.method(-7966591726287810042L, key);
                    try {
                        applyMethod.invoke(options, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resultArgs = ReflectionHelper.noArguments();
                Method resultMethod = ReflectionHelper.method(-7966747655262438336L, key);
                try {
                    result = resultMethod.invoke(options, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AssetResponse assetResponse = (AssetResponse) result;
            return new ReportPair(options, assetResponse);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void fireListeners(long key, int keyLow, String message, ReportKind kind) {
        try {
            long callKey = key << 32 | (long) keyLow << 32 >>> 32;
            long kindKey = callKey ^ 0x6b9a0b1dd861L;
            long kindHigh = kindKey >>> 32;
            int kindLow = (int) (kindKey << 32 >>> 32);
            Object view = ReflectionHelper.field(8376682586813395420L, callKey).get(this);
            Object[] kindArgs = ReflectionHelper.arguments(kindHigh, kindLow, kind);
            Method kindMethod = ReflectionHelper.method(8376019615306750231L, callKey);
            try {
                kindMethod.invoke(view, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionHelper.field(8375447668054252808L, callKey).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long acceptKey = 39332926439715L;
                    Object[] acceptArgs = ReflectionHelper.arguments(message);
                    Method acceptMethod = ReflectionHelper.method(-4550555144129887395L, acceptKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            });
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static HandlerNode findSubmitter(long key, ActionCallback2 context) {
        try {
            long nodesKey = key ^ 0x247c00e873e8L;
            long listKey = key ^ 0x67fb5f029e3cL;
            Object[] nodesArgs = ReflectionHelper.arguments(nodesKey);
            Method nodesMethod = ReflectionHelper.method(-1406783555341392131L, key);
            Object nodes;
            try {
                nodes = nodesMethod.invoke(context, nodesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.arguments(listKey, nodes);
            Method listMethod = ReflectionHelper.method(-1410138949941376389L, key);
            Object list;
            try {
                list = listMethod.invoke(context, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArguments();
            Method streamMethod = ReflectionHelper.method(-1417986267099429912L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(list, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.arguments(
                    (Predicate<Component2>) component -> component instanceof HandlerNode);
            Method filterMethod = ReflectionHelper.method(-1417874173087928023L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.arguments(
                    (Function<Component2, HandlerNode>) component -> (HandlerNode) component);
            Method mapMethod = ReflectionHelper.method(-1177070504207222364L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArguments();
            Method firstMethod = ReflectionHelper.method(-1385750138008109004L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.arguments(null);
            Method fallbackMethod = ReflectionHelper.method(-1385908906430269463L, key);
            Object result;
            try {
                result = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (HandlerNode) result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static RemoteNode findReportOptions(ActionCallback2 context, long key) {
        try {
            long nodesKey = key ^ 0x45a0e3737eb2L;
            long listKey = key ^ 0x627bc999366L;
            Object[] nodesArgs = ReflectionHelper.arguments(nodesKey);
            Method nodesMethod = ReflectionHelper.method(-2224646189841060953L, key);
            Object nodes;
            try {
                nodes = nodesMethod.invoke(context, nodesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.arguments(listKey, nodes);
            Method listMethod = ReflectionHelper.method(-2219061011957790943L, key);
            Object list;
            try {
                list = listMethod.invoke(context, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArguments();
            Method streamMethod = ReflectionHelper.method(-2231484290368860494L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(list, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.arguments(
                    (Predicate<Component2>) component -> component instanceof RemoteNode);
            Method filterMethod = ReflectionHelper.method(-2231301415278494605L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.arguments(
                    (Function<Component2, RemoteNode>) component -> (RemoteNode) component);
            Method mapMethod = ReflectionHelper.method(-2094080093315369730L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArguments();
            Method firstMethod = ReflectionHelper.method(-2189116331263062674L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.arguments(null);
            Method fallbackMethod = ReflectionHelper.method(-2189273964755846477L, key);
            Object result;
            try {
                result = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (RemoteNode) result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void runInBackground(Callable task, Consumer onSuccess, Consumer onError, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] runArgs = ReflectionHelper.arguments((Runnable) () -> {
                try {
                    long callKey = 140168304001052L;
                    try {
                        Object[] callArgs = ReflectionHelper.noArguments();
                        Method callMethod = ReflectionHelper.method(277740521830077358L, callKey);
                        Object result;
                        try {
                            result = callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successKey = 83891741319007L;
                                Object[] successArgs = ReflectionHelper.arguments(result);
                                Method successMethod = ReflectionHelper.method(-2403442543055020767L, successKey);
                                try {
                                    successMethod.invoke(onSuccess, successArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable th) {
                                throw rethrow(th);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long errorKey = 93530975793391L;
                                Object[] errorArgs = ReflectionHelper.arguments(failure);
                                Method errorMethod = ReflectionHelper.method(8148516827522298513L, errorKey);
                                try {
                                    errorMethod.invoke(onError, errorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable th) {
                                throw rethrow(th);
                            }
                        });
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            });
            Method executeMethod = ReflectionHelper.method(3711639058422040083L, key);
            try {
                executeMethod.invoke(application, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Decodes and caches an entry of the string table.
     */
    private static String decodeString(int slotKey, int maskKey, int callKey) {
        int slot = (slotKey ^ callKey ^ 0x58b1) & 0xffff;
        if (strings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 71; break;
                case 1: shift = 83; break;
                case 2: shift = 116; break;
                case 3: shift = 10; break;
                case 4: shift = 228; break;
                case 5: shift = 106; break;
                case 6: shift = 151; break;
                case 7: shift = 48; break;
                case 8: shift = 17; break;
                case 9: shift = 235; break;
                case 10: shift = 144; break;
                case 11: shift = 142; break;
                case 12: shift = 227; break;
                case 13: shift = 108; break;
                case 14: shift = 89; break;
                case 15: shift = 137; break;
                case 16: shift = 251; break;
                case 17: shift = 197; break;
                case 18: shift = 77; break;
                case 19: shift = 231; break;
                case 20: shift = 98; break;
                case 21: shift = 88; break;
                case 22: shift = 20; break;
                case 23: shift = 184; break;
                case 24: shift = 204; break;
                case 25: shift = 118; break;
                case 26: shift = 153; break;
                case 27: shift = 45; break;
                case 28: shift = 173; break;
                case 29: shift = 168; break;
                case 30: shift = 198; break;
                case 31: shift = 229; break;
                case 32: shift = 126; break;
                case 33: shift = 130; break;
                case 34: shift = 244; break;
                case 35: shift = 95; break;
                case 36: shift = 236; break;
                case 37: shift = 199; break;
                case 38: shift = 58; break;
                case 39: shift = 123; break;
                case 40: shift = 222; break;
                case 41: shift = 107; break;
                case 42: shift = 13; break;
                case 43: shift = 5; break;
                case 44: shift = 7; break;
                case 45: shift = 84; break;
                case 46: shift = 32; break;
                case 47: shift = 39; break;
                case 48: shift = 114; break;
                case 49: shift = 177; break;
                case 50: shift = 183; break;
                case 51: shift = 28; break;
                case 52: shift = 68; break;
                case 53: shift = 2; break;
                case 54: shift = 14; break;
                case 55: shift = 233; break;
                case 56: shift = 196; break;
                case 57: shift = 162; break;
                case 58: shift = 105; break;
                case 59: shift = 30; break;
                case 60: shift = 164; break;
                case 61: shift = 242; break;
                case 62: shift = 240; break;
                case 63: shift = 158; break;
                case 64: shift = 40; break;
                case 65: shift = 200; break;
                case 66: shift = 85; break;
                case 67: shift = 79; break;
                case 68: shift = 24; break;
                case 69: shift = 4; break;
                case 70: shift = 171; break;
                case 71: shift = 72; break;
                case 72: shift = 155; break;
                case 73: shift = 61; break;
                case 74: shift = 86; break;
                case 75: shift = 19; break;
                case 76: shift = 60; break;
                case 77: shift = 211; break;
                case 78: shift = 241; break;
                case 79: shift = 132; break;
                case 80: shift = 97; break;
                case 81: shift = 46; break;
                case 82: shift = 8; break;
                case 83: shift = 207; break;
                case 84: shift = 49; break;
                case 85: shift = 192; break;
                case 86: shift = 193; break;
                case 87: shift = 0; break;
                case 88: shift = 74; break;
                case 89: shift = 133; break;
                case 90: shift = 216; break;
                case 91: shift = 221; break;
                case 92: shift = 44; break;
                case 93: shift = 29; break;
                case 94: shift = 195; break;
                case 95: shift = 224; break;
                case 96: shift = 176; break;
                case 97: shift = 215; break;
                case 98: shift = 69; break;
                case 99: shift = 140; break;
                case 100: shift = 190; break;
                case 101: shift = 112; break;
                case 102: shift = 189; break;
                case 103: shift = 26; break;
                case 104: shift = 230; break;
                case 105: shift = 205; break;
                case 106: shift = 159; break;
                case 107: shift = 178; break;
                case 108: shift = 243; break;
                case 109: shift = 143; break;
                case 110: shift = 56; break;
                case 111: shift = 125; break;
                case 112: shift = 37; break;
                case 113: shift = 145; break;
                case 114: shift = 111; break;
                case 115: shift = 156; break;
                case 116: shift = 238; break;
                case 117: shift = 62; break;
                case 118: shift = 91; break;
                case 119: shift = 223; break;
                case 120: shift = 34; break;
                case 121: shift = 101; break;
                case 122: shift = 186; break;
                case 123: shift = 23; break;
                case 124: shift = 180; break;
                case 125: shift = 115; break;
                case 126: shift = 135; break;
                case 127: shift = 81; break;
                case 128: shift = 53; break;
                case 129: shift = 181; break;
                case 130: shift = 203; break;
                case 131: shift = 31; break;
                case 132: shift = 136; break;
                case 133: shift = 149; break;
                case 134: shift = 128; break;
                case 135: shift = 66; break;
                case 136: shift = 167; break;
                case 137: shift = 120; break;
                case 138: shift = 201; break;
                case 139: shift = 208; break;
                case 140: shift = 255; break;
                case 141: shift = 22; break;
                case 142: shift = 214; break;
                case 143: shift = 6; break;
                case 144: shift = 104; break;
                case 145: shift = 99; break;
                case 146: shift = 161; break;
                case 147: shift = 16; break;
                case 148: shift = 210; break;
                case 149: shift = 11; break;
                case 150: shift = 141; break;
                case 151: shift = 174; break;
                case 152: shift = 226; break;
                case 153: shift = 129; break;
                case 154: shift = 80; break;
                case 155: shift = 93; break;
                case 156: shift = 212; break;
                case 157: shift = 51; break;
                case 158: shift = 247; break;
                case 159: shift = 76; break;
                case 160: shift = 138; break;
                case 161: shift = 217; break;
                case 162: shift = 127; break;
                case 163: shift = 131; break;
                case 164: shift = 59; break;
                case 165: shift = 245; break;
                case 166: shift = 175; break;
                case 167: shift = 65; break;
                case 168: shift = 163; break;
                case 169: shift = 87; break;
                case 170: shift = 232; break;
                case 171: shift = 182; break;
                case 172: shift = 121; break;
                case 173: shift = 92; break;
                case 174: shift = 206; break;
                case 175: shift = 9; break;
                case 176: shift = 146; break;
                case 177: shift = 63; break;
                case 178: shift = 70; break;
                case 179: shift = 75; break;
                case 180: shift = 119; break;
                case 181: shift = 185; break;
                case 182: shift = 42; break;
                case 183: shift = 225; break;
                case 184: shift = 152; break;
                case 185: shift = 55; break;
                case 186: shift = 139; break;
                case 187: shift = 249; break;
                case 188: shift = 33; break;
                case 189: shift = 154; break;
                case 190: shift = 170; break;
                case 191: shift = 157; break;
                case 192: shift = 213; break;
                case 193: shift = 124; break;
                case 194: shift = 179; break;
                case 195: shift = 100; break;
                case 196: shift = 27; break;
                case 197: shift = 252; break;
                case 198: shift = 148; break;
                case 199: shift = 50; break;
                case 200: shift = 96; break;
                case 201: shift = 109; break;
                case 202: shift = 254; break;
                case 203: shift = 18; break;
                case 204: shift = 169; break;
                case 205: shift = 1; break;
                case 206: shift = 122; break;
                case 207: shift = 209; break;
                case 208: shift = 218; break;
                case 209: shift = 147; break;
                case 210: shift = 191; break;
                case 211: shift = 165; break;
                case 212: shift = 248; break;
                case 213: shift = 239; break;
                case 214: shift = 54; break;
                case 215: shift = 220; break;
                case 216: shift = 187; break;
                case 217: shift = 172; break;
                case 218: shift = 134; break;
                case 219: shift = 188; break;
                case 220: shift = 113; break;
                case 221: shift = 234; break;
                case 222: shift = 160; break;
                case 223: shift = 25; break;
                case 224: shift = 117; break;
                case 225: shift = 41; break;
                case 226: shift = 90; break;
                case 227: shift = 38; break;
                case 228: shift = 67; break;
                case 229: shift = 103; break;
                case 230: shift = 219; break;
                case 231: shift = 3; break;
                case 232: shift = 82; break;
                case 233: shift = 253; break;
                case 234: shift = 47; break;
                case 235: shift = 166; break;
                case 236: shift = 57; break;
                case 237: shift = 237; break;
                case 238: shift = 15; break;
                case 239: shift = 246; break;
                case 240: shift = 43; break;
                case 241: shift = 78; break;
                case 242: shift = 202; break;
                case 243: shift = 194; break;
                case 244: shift = 35; break;
                case 245: shift = 64; break;
                case 246: shift = 94; break;
                case 247: shift = 110; break;
                case 248: shift = 12; break;
                case 249: shift = 73; break;
                case 250: shift = 52; break;
                case 251: shift = 102; break;
                case 252: shift = 150; break;
                case 253: shift = 36; break;
                case 254: shift = 250; break;
                default: shift = 21; break;
            }
            int combined = maskKey ^ callKey;
            int evenMask = (combined & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            strings[slot] = new String(chars).intern();
        }
        return strings[slot];
    }

    /**
     * Throws any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
