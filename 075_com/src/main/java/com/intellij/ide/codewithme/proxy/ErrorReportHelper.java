package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.feedback.Failure;
import com.intellij.ide.feedback.FeedbackService;
import com.intellij.ide.feedback.ManagedComponent;
import com.intellij.ide.feedback.RemoteContext;
import com.intellij.ide.feedback.ReportUrlBuilder;
import com.intellij.ide.feedback.ClientContext;
import com.intellij.ide.feedback.ReflectiveSessionProxy;
import com.intellij.ide.feedback.context.SessionMode;
import com.intellij.ide.stats.eventlog.EventCallback;
import com.intellij.ide.stats.eventlog.ReflectiveEventLogger;
import com.intellij.ide.remote.Kind;
import com.intellij.ide.remote.ModelComponent;
import com.intellij.ide.remote.Payload;
import com.intellij.ide.feedback.model.RemoteSession;
import com.intellij.ide.feedback.model.SessionFactory;
import com.intellij.ide.feedback.model.SyncRequest;
import com.intellij.ide.remote.SyncSession;
import com.intellij.ide.dialogs.ChannelKey;
import com.intellij.ide.dialogs.ClientHandle;
import com.intellij.ide.feedback.session.ClientInfo;
import com.intellij.jba.activity.ActivityEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

// Fields and methods are reached through ReflectionBridge from encoded keys.
public class ErrorReportHelper {
    private static final Logger LOG;
    @Nullable
    private ChannelKey panel;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final ClientHandle context;
    @NotNull
    private final ClientContext model;
    @NotNull
    private final ReflectiveEventLogger controller;
    @NotNull
    private final Runnable callback;
    private static final String[] eStrings;
    private static final String[] dStrings;

    public ErrorReportHelper(@NotNull ClientHandle context, @NotNull ReflectiveEventLogger controller, @NotNull Runnable callback, long key) {
        try {
            long sessionKey = key ^ 0xa23e4797522L;
            int sessionHigh = (int) (sessionKey >>> 56);
            int sessionMid = (int) (sessionKey << 8 >>> 32);
            int sessionLow = (int) (sessionKey << 40 >>> 40);
            if (context == null) {
                throwFormatted(0);
            }

            if (controller == null) {
                throwFormatted(1);
            }

            if (callback == null) {
                throwFormatted(2);
            }

            listeners = new ArrayList<>();
            this.context = context;
            Object[] sessionArgs = ReflectionBridge.pack((byte) sessionHigh, sessionMid, sessionLow);
            Method getSession = ReflectionBridge.method(-5607002226217581185L, key);
            RemoteSession session;
            try {
                session = (RemoteSession) getSession.invoke(context, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.model = new ReflectiveSessionProxy(session,
                    (SessionFactory) ReflectionBridge.field(-5607405402572120611L, key).get(null));
            this.callback = callback;
            this.controller = controller;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public ChannelKey getPanel(long key) {
        try {
            return (ChannelKey) ReflectionBridge.field(-3106309624086908685L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName(long key) {
        try {
            try {
                String result = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (key > 0L && result == null) {
                    Object[] reportArgs = ReflectionBridge.pack(3);
                    Method reportNull = ReflectionBridge.method(-5183028001588488641L, key);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public String getVersionName(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            try {
                String result = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (result == null) {
                    Object[] reportArgs = ReflectionBridge.pack(4);
                    Method reportNull = ReflectionBridge.method(4762905337860041780L, key);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x2b9e5dfe4e13L;
            long versionKey = key ^ 0x67123a68a9beL;
            int versionHigh = (int) (versionKey >>> 56);
            int versionMid = (int) (versionKey << 8 >>> 32);
            int versionLow = (int) (versionKey << 40 >>> 40);
            long contextKey = key ^ 0x167fd12a6853L;
            long disabledKey = key ^ 0x185a588098bdL;

            Object[] urlTextArgs = ReflectionBridge.pack(messageKey,
                    decryptString(1888980840 + 19538, 1888980840 + 24074, (int) key), new Object[0]);
            Method urlTextMessage = ReflectionBridge.method(-1704324970928498233L, key);
            String urlActionText;
            try {
                urlActionText = (String) urlTextMessage.invoke(null, urlTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction browserAction = new UrlAction(this, urlActionText);

            Object[] browserTextArgs = ReflectionBridge.pack(messageKey,
                    decryptString(1888980840 + 19539, -1888980840 - 13412, (int) key), new Object[0]);
            Method browserTextMessage = ReflectionBridge.method(-1704324970928498233L, key);
            String browserActionText;
            try {
                browserActionText = (String) browserTextMessage.invoke(null, browserTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserAction yesAction = new BrowserAction(this, browserActionText);

            String reportTextKey = decryptString(1888980840 + 19536, 1888980840 + 12610, (int) key);
            Object[] reportTextParams = new Object[1];
            Object[] versionArgs = ReflectionBridge.pack((byte) versionHigh, versionMid, versionLow);
            Method versionName = ReflectionBridge.method(-1467436453753632031L, key);
            String version;
            try {
                version = (String) versionName.invoke(this, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            reportTextParams[0] = version;
            Object[] reportTextArgs = ReflectionBridge.pack(messageKey, reportTextKey, reportTextParams);
            Method reportTextMessage = ReflectionBridge.method(-1704324970928498233L, key);
            String reportActionText;
            try {
                reportActionText = (String) reportTextMessage.invoke(null, reportTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction checkTextAction = new ReportAction(this, reportActionText);

            FeedbackService[] flags = ReportFlags.current();
            Object contextHolder = ReflectionBridge.field(-1467393079244119322L, key).get(this);
            Object[] contextArgs = ReflectionBridge.pack(contextKey);
            Method getRemoteContext = ReflectionBridge.method(-1698889454658847435L, key);
            RemoteContext remoteContext;
            try {
                remoteContext = (RemoteContext) getRemoteContext.invoke(contextHolder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (flags == null) {
                if (remoteContext != null) {
                    Object[] disabledArgs = ReflectionBridge.pack(disabledKey);
                    Method isDisabled = ReflectionBridge.method(-1691429835340658738L, key);
                    boolean disabled;
                    try {
                        disabled = ((Boolean) isDisabled.invoke(remoteContext, disabledArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (disabled) {
                        checkTextAction.putValue(decryptString(1888980840 + 19537, 1888980840 + 10580, (int) key), true);
                        Object[] listArgs = ReflectionBridge.pack(new Action[]{checkTextAction, browserAction, yesAction});
                        Method listOf = ReflectionBridge.method(-1498440156625068651L, key);
                        try {
                            return (List) listOf.invoke(null, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                browserAction.putValue(decryptString(1888980840 + 19542, -1888980840 - -2743, (int) key), true);
            }

            Action[] actions = new Action[2];
            actions[0] = browserAction;
            actions[1] = yesAction;
            Object[] listArgs = ReflectionBridge.pack(actions);
            Method listOf = ReflectionBridge.method(-1498440156625068651L, key);
            try {
                return (List) listOf.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void openBrowser(long key) {
        try {
            long eventKey = key ^ 0x103da89530c8L;
            long builderHolderKey = key ^ 0x568a3bb6e130L;
            long builderKey = key ^ 0x7d3f5b410439L;
            long parametersKey = key ^ 0x5a357819a81dL;
            long urlKey = key ^ 0x242b88f153c7L;

            Object eventLogger = ReflectionBridge.field(3163795326418573552L, key).get(this);
            Object[] eventArgs = ReflectionBridge.pack(ReflectionBridge.field(3164772002935229131L, key).get(null),
                    ReflectionBridge.field(3164869441157273340L, key).get(null), eventKey);
            Method logEvent = ReflectionBridge.method(3163859802672473580L, key);
            try {
                logEvent.invoke(eventLogger, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] holderArgs = ReflectionBridge.pack(builderHolderKey);
            Method getBuilderHolder = ReflectionBridge.method(2892495810403626785L, key);
            Object builderHolder;
            try {
                builderHolder = getBuilderHolder.invoke(null, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] builderArgs = ReflectionBridge.pack(builderKey);
            Method getBuilder = ReflectionBridge.method(2892672157978644299L, key);
            ReportUrlBuilder urlBuilder;
            try {
                urlBuilder = (ReportUrlBuilder) getBuilder.invoke(builderHolder, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object modelHolder = ReflectionBridge.field(3165055883075543720L, key).get(this);
            Object[] parametersArgs = ReflectionBridge.pack(parametersKey);
            Method getParameters = ReflectionBridge.method(2891901675261738363L, key);
            Object parameters;
            try {
                parameters = getParameters.invoke(modelHolder, parametersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] urlArgs = ReflectionBridge.pack(parameters, false, urlKey);
            Method buildUrl = ReflectionBridge.method(2892580986218597180L, key);
            String url;
            try {
                url = (String) buildUrl.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void runInBackground(Runnable before, long key, Runnable after) {
        try {
            long startKey = key ^ 0x1cae1c57f9abL;
            int startHigh = (int) (startKey >>> 56);
            int startMid = (int) (startKey << 8 >>> 32);
            int startLow = (int) (startKey << 40 >>> 40);
            long runKey = key ^ 0xb0bab3afeebL;

            Object startTarget = ReflectionBridge.field(-2641298649137174464L, key).get(this);
            Object[] startArgs = ReflectionBridge.pack((byte) startHigh, startMid, startLow);
            Method start = ReflectionBridge.method(-2640834081745930458L, key);
            try {
                start.invoke(startTarget, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            before.run();

            Object[] runArgs = ReflectionBridge.pack((Callable<SessionResult>) () -> {
                try {
                    long sessionKey = 107862589630236L;
                    Object[] sessionArgs = ReflectionBridge.pack(sessionKey ^ 0x3b65e36f388dL);
                    Method createSession = ReflectionBridge.method(-1894620941918168071L, sessionKey);
                    try {
                        return (SessionResult) createSession.invoke(this, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, (Consumer<SessionResult>) result -> {
                try {
                    long resultKey = 19567821034421L;
                    long messageKey = resultKey ^ 0x3123d06c34a6L;
                    long notifyKey = resultKey ^ 0x9caae85b7daL;
                    long sessionKey = resultKey ^ 0xcc25cb812e6L;
                    long sendKey = resultKey ^ 0x3eccd10f59e2L;
                    long openKey = resultKey ^ 0x52b454f694ddL;
                    long finishKey = resultKey ^ 0x11c66ca37f23L;
                    FeedbackService[] flags = ReportFlags.current();
                    if (flags != null) {
                        return;
                    }

                    if ((ActivityEntry) ReflectionBridge.field(-7993449032194292416L, resultKey).get(result) == null) {
                        ((Logger) ReflectionBridge.field(-7993573635230405179L, resultKey).get(null))
                                .error(decryptString(-49937670 - 25074, -49937670 - 22638, (int) resultKey));
                        Object[] messageArgs = ReflectionBridge.pack(messageKey,
                                decryptString(-49937670 - 25075, -49937670 - 6061, (int) resultKey), new Object[0]);
                        Method message = ReflectionBridge.method(-7859872316410764430L, resultKey);
                        Object text;
                        try {
                            text = message.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] notifyArgs = ReflectionBridge.pack(text,
                                ReflectionBridge.field(-7991932512087104790L, resultKey).get(null), notifyKey);
                        Method notify = ReflectionBridge.method(-7993499256130750809L, resultKey);
                        try {
                            notify.invoke(this, notifyArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    try {
                        Object sender = ReflectionBridge.field(-7991673301613422509L, resultKey).get(this);
                        Object sessionHolder = ReflectionBridge.field(-7991673301613422509L, resultKey).get(this);
                        Object[] sessionArgs = ReflectionBridge.pack(sessionKey);
                        Method getSession = ReflectionBridge.method(-7865167625553934464L, resultKey);
                        Object session;
                        try {
                            session = getSession.invoke(sessionHolder, sessionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] sendArgs = ReflectionBridge.pack(session, sendKey,
                                ReflectionBridge.field(-7993347084488241564L, resultKey).get(result));
                        Method send = ReflectionBridge.method(-7909935293601767789L, resultKey);
                        try {
                            send.invoke(sender, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionBridge.field(-7993868178630670635L, resultKey).get(this)).run();
                        Object[] openArgs = ReflectionBridge.pack(openKey);
                        Method open = ReflectionBridge.method(-7993758441316747425L, resultKey);
                        try {
                            open.invoke(this, openArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object finisher = ReflectionBridge.field(-7991673301613422509L, resultKey).get(this);
                        Object[] finishArgs = ReflectionBridge.pack(finishKey, false);
                        Method finish = ReflectionBridge.method(-7985757462432977755L, resultKey);
                        try {
                            finish.invoke(finisher, finishArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        ((Logger) ReflectionBridge.field(-7993573635230405179L, resultKey).get(null)).error(e);
                        Object[] notifyArgs = ReflectionBridge.pack(e.getMessage(),
                                ReflectionBridge.field(-7991932512087104790L, resultKey).get(null), notifyKey);
                        Method notify = ReflectionBridge.method(-7993499256130750809L, resultKey);
                        try {
                            notify.invoke(this, notifyArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } finally {
                        after.run();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, runKey, (Consumer<Exception>) error -> {
                try {
                    long errorKey = 139717550780108L;
                    long descriptionKey = errorKey ^ 0x547bfe88222bL;
                    long notifyKey = errorKey ^ 0x6713d57b8aa3L;
                    FeedbackService[] flags = ReportFlags.current();
                    ((Logger) ReflectionBridge.field(-6023439191342853956L, errorKey).get(null)).error(error);
                    String message = error.getMessage();
                    boolean lingering;
                    if (flags != null) {
                        lingering = error instanceof Failure;
                    } else {
                        if (error instanceof Failure) {
                            Failure failure = (Failure) error;
                            Object[] descriptionArgs = ReflectionBridge.pack(descriptionKey);
                            Method getDescription = ReflectionBridge.method(-5796108822692942891L, errorKey);
                            String description;
                            try {
                                description = (String) getDescription.invoke(failure, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!StringUtil.isEmpty(description)) {
                                Object[] messageArgs = ReflectionBridge.pack(descriptionKey);
                                Method getMessage = ReflectionBridge.method(-5796108822692942891L, errorKey);
                                try {
                                    message = (String) getMessage.invoke(failure, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        lingering = error instanceof LingeringReportException;
                    }

                    EventCallback status;
                    if (lingering) {
                        status = (EventCallback) ReflectionBridge.field(-6022789470455639744L, errorKey).get(null);
                    } else {
                        status = (EventCallback) ReflectionBridge.field(-6021421139654795373L, errorKey).get(null);
                    }
                    Object[] notifyArgs = ReflectionBridge.pack(message, status, notifyKey);
                    Method notify = ReflectionBridge.method(-6023551177042162722L, errorKey);
                    try {
                        notify.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    after.run();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method runAndNotify = ReflectionBridge.method(-2640886389275595910L, key);
            try {
                runAndNotify.invoke(null, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void openReportUrl(long key) {
        try {
            long serviceKey = key ^ 0x52c94be1cf16L;
            long buildKey = key ^ 0x9cb811bfc7eL;
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long numberKey = key ^ 0x55cb0bf7882bL;
            long contextKey = key ^ 0x5e76084e863bL;
            long clientKey = key ^ 0x4b6897b4e9f3L;
            long panelKey = key ^ 0x78a4c81abd4dL;
            int panelHigh = (int) (panelKey >>> 56);
            int panelMid = (int) (panelKey << 8 >>> 32);
            int panelLow = (int) (panelKey << 40 >>> 40);
            long nameKey = key ^ 0x77b919945e62L;
            long urlsKey = key ^ 0x797c2b162a1fL;
            long formatterKey = key ^ 0x3959d6cce877L;
            long urlKey = key ^ 0x62531dc4293eL;
            FeedbackService[] flags = ReportFlags.current();

            Object[] serviceArgs = ReflectionBridge.pack(serviceKey);
            Method getService = ReflectionBridge.method(432963344761012487L, key);
            FeedbackService service;
            try {
                service = (FeedbackService) getService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] buildArgs = ReflectionBridge.pack((byte) buildHigh, buildMid, buildLow);
            Method getBuild = ReflectionBridge.method(495345370365722221L, key);
            Object build;
            try {
                build = getBuild.invoke(service, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] numberArgs = ReflectionBridge.pack(numberKey);
            Method getNumber = ReflectionBridge.method(499161372966908604L, key);
            int buildNumber;
            try {
                buildNumber = (Integer) getNumber.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String buildText = Integer.toString(buildNumber);

            Object contextHolder = ReflectionBridge.field(417301827171470478L, key).get(this);
            Object[] contextArgs = ReflectionBridge.pack(contextKey);
            Method getRemoteContext = ReflectionBridge.method(433503363376747357L, key);
            RemoteContext remoteContext;
            try {
                remoteContext = (RemoteContext) getRemoteContext.invoke(contextHolder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            String clientText;
            if (key > 0L && flags == null && remoteContext == null) {
                clientText = null;
            } else {
                Object[] clientArgs = flags;
                if (key > 0L) {
                    clientArgs = ReflectionBridge.pack(clientKey);
                }
                Method getClientText = ReflectionBridge.method(498999822040178183L, key);
                try {
                    clientText = (String) getClientText.invoke(remoteContext, clientArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object panelHolder = ReflectionBridge.field(417502120038036042L, key).get(this);
            Object[] panelArgs = ReflectionBridge.pack((byte) panelHigh, panelMid, panelLow);
            Method getPanelInfo = ReflectionBridge.method(447676720598012295L, key);
            Object panelInfo;
            try {
                panelInfo = getPanelInfo.invoke(panelHolder, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] nameArgs = ReflectionBridge.pack(nameKey);
            Method getName = ReflectionBridge.method(386331241449227667L, key);
            String name;
            try {
                name = (String) getName.invoke(panelInfo, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] urlsArgs = ReflectionBridge.pack(urlsKey);
            Method getUrls = ReflectionBridge.method(433139699850010989L, key);
            Object urls;
            try {
                urls = getUrls.invoke(service, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] formatterArgs = ReflectionBridge.pack(formatterKey);
            Method getFormatter = ReflectionBridge.method(433286240338440937L, key);
            Object formatter;
            try {
                formatter = getFormatter.invoke(urls, formatterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] urlArgs = ReflectionBridge.pack(urlKey, clientText, buildText, name);
            Method formatUrl = ReflectionBridge.method(499098216974634569L, key);
            String url;
            try {
                url = (String) formatUrl.invoke(formatter, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null && url == null) {
                return;
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void editProxySettings(JComponent component, long key) {
        try {
            long eventKey = key ^ 0x7ef5039aba7aL;
            int eventHigh = (int) (eventKey >>> 56);
            int eventMid = (int) (eventKey << 8 >>> 32);
            int eventLow = (int) (eventKey << 40 >>> 40);
            Object eventLogger = ReflectionBridge.field(-6989455910386668520L, key).get(this);
            Object[] eventArgs = ReflectionBridge.pack(ReflectionBridge.field(-6988462191404646877L, key).get(null),
                    (byte) eventHigh, eventMid, eventLow);
            Method logEvent = ReflectionBridge.method(-6989306762295072418L, key);
            try {
                logEvent.invoke(eventLogger, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void addListener(long key, Consumer consumer) {
        try {
            Object list = ReflectionBridge.field(-502191981150969530L, key).get(this);
            Object[] addArgs = ReflectionBridge.pack(consumer);
            Method add = ReflectionBridge.method(-361206934766156755L, key);
            try {
                add.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private SessionResult createSession(long key) throws Failure {
        try {
            long modeKey = key ^ 0x3e1282106a9fL;
            long handlerKey = key ^ 0x4a70928ae8c0L;
            long messageKey = key ^ 0x799479507882L;
            long failureKey = key ^ 0x5e60c9d6b7bL;
            long clientKey = key ^ 0x62a735d065b4L;
            int clientHigh = (int) (clientKey >>> 56);
            int clientMid = (int) (clientKey << 8 >>> 32);
            int clientLow = (int) (clientKey << 40 >>> 40);
            long requestKey = key ^ 0x96183206693L;
            long sendKey = key ^ 0x5888d718581dL;
            int sendHigh = (int) (sendKey >>> 56);
            int sendMid = (int) (sendKey << 8 >>> 32);
            int sendLow = (int) (sendKey << 40 >>> 40);
            long payloadKey = key ^ 0x53fe2dc34db0L;
            int payloadHigh = (int) (payloadKey >>> 56);
            int payloadMid = (int) (payloadKey << 8 >>> 32);
            int payloadLow = (int) (payloadKey << 40 >>> 40);
            long serviceKey = key ^ 0x2c34a0d92106L;
            int serviceHigh = (int) (serviceKey >>> 56);
            int serviceMid = (int) (serviceKey << 8 >>> 32);
            int serviceLow = (int) (serviceKey << 40 >>> 40);
            long stateKey = key ^ 0x266e3a85c56dL;
            int stateHigh = (int) (stateKey >>> 56);
            int stateMid = (int) (stateKey << 8 >>> 32);
            int stateLow = (int) (stateKey << 40 >>> 40);
            long applyKey = key ^ 0x4ac4f8ab4b60L;
            FeedbackService[] flags = ReportFlags.current();

            if (flags == null) {
                Object modelHolder = ReflectionBridge.field(-2507843135164634445L, key).get(this);
                Object[] modeArgs = ReflectionBridge.pack(modeKey);
                Method getMode = ReflectionBridge.method(-2444727354932907997L, key);
                SessionMode mode;
                try {
                    mode = (SessionMode) getMode.invoke(modelHolder, modeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (mode == (SessionMode) ReflectionBridge.field(-2387972940965675819L, key).get(null)) {
                    Object[] handlerArgs = ReflectionBridge.pack(
                            ReflectionBridge.field(-2507493652311862153L, key).get(this), handlerKey);
                    Method findHandler = ReflectionBridge.method(-2507901298604516354L, key);
                    SyncSession handler;
                    try {
                        handler = (SyncSession) findHandler.invoke(null, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (handler == null) {
                        Object[] messageArgs = ReflectionBridge.pack(messageKey,
                                decryptString(1413065670 + 16744, 1413065670 + 9509, (int) key), new Object[0]);
                        Method message = ReflectionBridge.method(-2393567054250332330L, key);
                        String text;
                        try {
                            text = (String) message.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new LingeringReportException(text, failureKey);
                    }

                    Object clientHolder = ReflectionBridge.field(-2507843135164634445L, key).get(this);
                    Object[] clientArgs = ReflectionBridge.pack((byte) clientHigh, clientMid, clientLow);
                    Method getClient = ReflectionBridge.method(-2391572373267674754L, key);
                    ClientInfo client;
                    try {
                        client = (ClientInfo) getClient.invoke(clientHolder, clientArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Kind kind = (Kind) ReflectionBridge.field(-2444672301260036385L, key).get(null);
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyList = ReflectionBridge.method(-2445182058398527623L, key);
                    List items;
                    try {
                        items = (List) emptyList.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sendArgs = ReflectionBridge.pack((byte) sendHigh, sendMid, sendLow,
                            new SyncRequest(client, requestKey, kind, items));
                    Method send = ReflectionBridge.method(-2441727232520274447L, key);
                    try {
                        send.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] payloadArgs = ReflectionBridge.pack((byte) payloadHigh, payloadMid, payloadLow);
                    Method getPayload = ReflectionBridge.method(-2444568686017006052L, key);
                    Payload payload;
                    try {
                        payload = (Payload) getPayload.invoke(handler, payloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new SessionResult(handler, payload);
                }
            }

            Object[] serviceArgs = ReflectionBridge.pack((byte) serviceHigh,
                    ReflectionBridge.field(-2507493652311862153L, key).get(this), serviceMid, serviceLow);
            Method findService = ReflectionBridge.method(-2507713106998180004L, key);
            ModelComponent service;
            try {
                service = (ModelComponent) findService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] entryArgs = flags;
            if (key > 0L) {
                if (flags == null) {
                    if (service == null) {
                        Object[] messageArgs = ReflectionBridge.pack(messageKey,
                                decryptString(1413065670 + 16743, 1413065670 + 19935, (int) key), new Object[0]);
                        Method message = ReflectionBridge.method(-2393567054250332330L, key);
                        String text;
                        try {
                            text = (String) message.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new LingeringReportException(text, failureKey);
                    }
                    Object[] stateArgs = ReflectionBridge.pack((byte) stateHigh, stateMid, stateLow);
                    Method getState = ReflectionBridge.method(-2443064161930367837L, key);
                    Object state;
                    try {
                        state = getState.invoke(service, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.pack(applyKey, state);
                    Method apply = ReflectionBridge.method(-2384869746651619964L, key);
                    try {
                        apply.invoke(service, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                entryArgs = ReflectionBridge.noArgs();
            }
            Method getEntry = ReflectionBridge.method(-2444889074694399386L, key);
            ActivityEntry entry;
            try {
                entry = (ActivityEntry) getEntry.invoke(service, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new SessionResult(service, entry);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void notifyListeners(String message, EventCallback callback, long key) {
        try {
            long reportKey = key ^ 0x6dfd44dd8028L;
            Object eventLogger = ReflectionBridge.field(2794853192446006737L, key).get(this);
            Object[] reportArgs = ReflectionBridge.pack(reportKey, callback);
            Method report = ReflectionBridge.method(2794233434040490941L, key);
            try {
                report.invoke(eventLogger, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionBridge.field(2796450239599328911L, key).get(this))
                    .forEach((Consumer<Consumer>) consumer -> {
                try {
                    long acceptKey = 23435364528201L;
                    Object[] acceptArgs = ReflectionBridge.pack(message);
                    Method accept = ReflectionBridge.method(-1065157782899952193L, acceptKey);
                    try {
                        accept.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static SyncSession findHandler(ClientHandle handle, long key) {
        try {
            long idKey = key ^ 0xe05670eb602L;
            long findKey = key ^ 0x1ca264ceb777L;
            int findHigh = (int) (findKey >>> 56);
            int findMid = (int) (findKey << 8 >>> 32);
            int findLow = (int) (findKey << 40 >>> 40);
            Object[] idArgs = ReflectionBridge.pack(idKey);
            Method getId = ReflectionBridge.method(3908365196942517092L, key);
            Object id;
            try {
                id = getId.invoke(handle, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] findArgs = ReflectionBridge.pack(id, (byte) findHigh, findMid, findLow);
            Method find = ReflectionBridge.method(3892281424242623750L, key);
            Object found;
            try {
                found = find.invoke(handle, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method stream = ReflectionBridge.method(3843745369345173938L, key);
            Object components;
            try {
                components = stream.invoke(found, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.pack((Predicate<ManagedComponent>) component -> component instanceof SyncSession);
            Method filter = ReflectionBridge.method(3842957147012828375L, key);
            Object filtered;
            try {
                filtered = filter.invoke(components, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.pack((Function<ManagedComponent, SyncSession>) component -> (SyncSession) component);
            Method map = ReflectionBridge.method(3938929877753551944L, key);
            Object mapped;
            try {
                mapped = map.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method findFirst = ReflectionBridge.method(3887470423294086671L, key);
            Object first;
            try {
                first = findFirst.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.pack(null);
            Method orElse = ReflectionBridge.method(3887000895809270083L, key);
            Object result;
            try {
                result = orElse.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (SyncSession) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static ModelComponent findService(byte keyHigh, ClientHandle handle, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long idKey = key ^ 0x6841555d7fc4L;
            long findKey = key ^ 0x7ae6569d7eb1L;
            int findHigh = (int) (findKey >>> 56);
            int findMid = (int) (findKey << 8 >>> 32);
            int findLow = (int) (findKey << 40 >>> 40);
            Object[] idArgs = ReflectionBridge.pack(idKey);
            Method getId = ReflectionBridge.method(-1359871436789086L, key);
            Object id;
            try {
                id = getId.invoke(handle, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] findArgs = ReflectionBridge.pack(id, (byte) findHigh, findMid, findLow);
            Method find = ReflectionBridge.method(-17364512050606912L, key);
            Object found;
            try {
                found = find.invoke(handle, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method stream = ReflectionBridge.method(-247174301381500812L, key);
            Object components;
            try {
                components = stream.invoke(found, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.pack((Predicate<ManagedComponent>) component -> component instanceof ModelComponent);
            Method filter = ReflectionBridge.method(-246981724436937455L, key);
            Object filtered;
            try {
                filtered = filter.invoke(components, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.pack((Function<ManagedComponent, ModelComponent>) component -> (ModelComponent) component);
            Method map = ReflectionBridge.method(-40666955606157938L, key);
            Object mapped;
            try {
                mapped = map.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method findFirst = ReflectionBridge.method(-273180789722855479L, key);
            Object first;
            try {
                first = findFirst.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.pack(null);
            Method orElse = ReflectionBridge.method(-272748168926070651L, key);
            Object result;
            try {
                result = orElse.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ModelComponent) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Runs the task on a pooled thread and hands its result or failure back on the EDT.
    private static void runAndNotify(Callable task, Consumer onSuccess, long key, Consumer onFailure) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] poolArgs = ReflectionBridge.pack((Runnable) () -> {
                try {
                    long callKey = 105047559206369L;
                    try {
                        Object[] callArgs = ReflectionBridge.noArgs();
                        Method call = ReflectionBridge.method(8595426473800290700L, callKey);
                        Object result;
                        try {
                            result = call.invoke(task, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successKey = 121961494294781L;
                                Object[] successArgs = ReflectionBridge.pack(result);
                                Method accept = ReflectionBridge.method(3567896677733479691L, successKey);
                                try {
                                    accept.invoke(onSuccess, successArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                    } catch (Exception error) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long failureKey = 91139122760028L;
                                Object[] failureArgs = ReflectionBridge.pack(error);
                                Method accept = ReflectionBridge.method(-8637188233113170774L, failureKey);
                                try {
                                    accept.invoke(onFailure, failureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method executeOnPooledThread = ReflectionBridge.method(2717667989548869320L, key);
            try {
                executeOnPooledThread.invoke(application, poolArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes the packed string table used by decryptString.
    static {
        long key = 100649316988818L;
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0018';
        int xorBase = 27;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < length) {
                chunk = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            length = packed.length();
            chunk = '\u000f';
            xorBase = 23;
            lastBlock = true;
            pos = -1;
        }
        eStrings = decoded;
        dStrings = new String[20];
        LOG = Logger.getInstance(decryptString(1053409590 - (char) -17387, -1053409590 - -(char) -23004, (int) key));
    }

    private static void throwFormatted(int code) {
        long key = 104863166134254L;
        FeedbackService[] flags = ReportFlags.current();
        String format;
        switch (code) {
            case 3:
            case 4:
                format = decryptString(1539548220 + (char) -24285, -1539548220 + -(char) -16161, (int) key);
                break;
            default:
                format = decryptString(1539548220 + (char) -24286, -1539548220 + -(char) -32129, (int) key);
                break;
        }

        int size;
        if (flags != null) {
            size = code;
        } else {
            switch (code) {
                case 3:
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }

        Object[] arguments = new Object[size];
        if (flags == null) {
            switch (code) {
                case 1:
                    arguments[0] = decryptString(1539548220 + (char) -24291, 1539548220 + 26020, (int) key);
                    break;
                case 2:
                    arguments[0] = decryptString(1539548220 + (char) -24290, 1539548220 + (char) -16546, (int) key);
                    break;
                case 3:
                case 4:
                    arguments[0] = decryptString(1539548220 + (char) -24289, 1539548220 + (char) -10827, (int) key);
                    break;
                default:
                    arguments[0] = decryptString(1539548220 + (char) -24292, 1539548220 + (char) -27760, (int) key);
                    break;
            }
        }

        if (code != 3 && code != 4) {
            arguments[1] = decryptString(1539548220 + (char) -24312, 1539548220 + (char) -10631, (int) key);
        }
        if (code == 3 || (code != 4 && flags != null)) {
            arguments[1] = decryptString(1539548220 + (char) -24311, 1539548220 + (char) -32379, (int) key);
        }
        if (code == 4 || flags != null) {
            arguments[1] = decryptString(1539548220 + (char) -24310, -1539548220 + -(char) -21002, (int) key);
        }

        if (code != 3 && code != 4) {
            arguments[2] = decryptString(1539548220 + (char) -24309, 1539548220 + (char) -28711, (int) key);
        }

        String message = String.format(format, arguments);
        RuntimeException exception;
        switch (code) {
            case 3:
            case 4:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decryptString(int index, int seedA, int seedB) {
        int slot = (index ^ seedB ^ 12986) & '\uffff';
        if (dStrings[slot] == null) {
            char[] chars = eStrings[slot].toCharArray();
            int k0;
            switch ((int) chars[0] & 0xff) {
                case 0: k0 = 109; break;
                case 1: k0 = 157; break;
                case 2: k0 = 253; break;
                case 3: k0 = 242; break;
                case 4: k0 = 83; break;
                case 5: k0 = 252; break;
                case 6: k0 = 244; break;
                case 7: k0 = 13; break;
                case 8: k0 = 189; break;
                case 9: k0 = 233; break;
                case 10: k0 = 59; break;
                case 11: k0 = 129; break;
                case 12: k0 = 204; break;
                case 13: k0 = 10; break;
                case 14: k0 = 23; break;
                case 15: k0 = 185; break;
                case 16: k0 = 247; break;
                case 17: k0 = 39; break;
                case 18: k0 = 154; break;
                case 19: k0 = 158; break;
                case 20: k0 = 21; break;
                case 21: k0 = 149; break;
                case 22: k0 = 199; break;
                case 23: k0 = 74; break;
                case 24: k0 = 162; break;
                case 25: k0 = 182; break;
                case 26: k0 = 9; break;
                case 27: k0 = 62; break;
                case 28: k0 = 179; break;
                case 29: k0 = 123; break;
                case 30: k0 = 181; break;
                case 31: k0 = 34; break;
                case 32: k0 = 97; break;
                case 33: k0 = 81; break;
                case 34: k0 = 43; break;
                case 35: k0 = 35; break;
                case 36: k0 = 197; break;
                case 37: k0 = 26; break;
                case 38: k0 = 193; break;
                case 39: k0 = 168; break;
                case 40: k0 = 118; break;
                case 41: k0 = 73; break;
                case 42: k0 = 207; break;
                case 43: k0 = 69; break;
                case 44: k0 = 105; break;
                case 45: k0 = 144; break;
                case 46: k0 = 187; break;
                case 47: k0 = 238; break;
                case 48: k0 = 241; break;
                case 49: k0 = 164; break;
                case 50: k0 = 166; break;
                case 51: k0 = 57; break;
                case 52: k0 = 41; break;
                case 53: k0 = 234; break;
                case 54: k0 = 143; break;
                case 55: k0 = 147; break;
                case 56: k0 = 94; break;
                case 57: k0 = 67; break;
                case 58: k0 = 98; break;
                case 59: k0 = 152; break;
                case 60: k0 = 27; break;
                case 61: k0 = 22; break;
                case 62: k0 = 17; break;
                case 63: k0 = 125; break;
                case 64: k0 = 230; break;
                case 65: k0 = 170; break;
                case 66: k0 = 159; break;
                case 67: k0 = 222; break;
                case 68: k0 = 173; break;
                case 69: k0 = 188; break;
                case 70: k0 = 87; break;
                case 71: k0 = 213; break;
                case 72: k0 = 63; break;
                case 73: k0 = 184; break;
                case 74: k0 = 254; break;
                case 75: k0 = 20; break;
                case 76: k0 = 176; break;
                case 77: k0 = 46; break;
                case 78: k0 = 145; break;
                case 79: k0 = 219; break;
                case 80: k0 = 236; break;
                case 81: k0 = 2; break;
                case 82: k0 = 186; break;
                case 83: k0 = 56; break;
                case 84: k0 = 131; break;
                case 85: k0 = 38; break;
                case 86: k0 = 194; break;
                case 87: k0 = 210; break;
                case 88: k0 = 198; break;
                case 89: k0 = 18; break;
                case 90: k0 = 37; break;
                case 91: k0 = 124; break;
                case 92: k0 = 47; break;
                case 93: k0 = 137; break;
                case 94: k0 = 55; break;
                case 95: k0 = 45; break;
                case 96: k0 = 65; break;
                case 97: k0 = 146; break;
                case 98: k0 = 126; break;
                case 99: k0 = 206; break;
                case 100: k0 = 134; break;
                case 101: k0 = 8; break;
                case 102: k0 = 163; break;
                case 103: k0 = 151; break;
                case 104: k0 = 102; break;
                case 105: k0 = 227; break;
                case 106: k0 = 25; break;
                case 107: k0 = 29; break;
                case 108: k0 = 75; break;
                case 109: k0 = 68; break;
                case 110: k0 = 96; break;
                case 111: k0 = 100; break;
                case 112: k0 = 111; break;
                case 113: k0 = 249; break;
                case 114: k0 = 177; break;
                case 115: k0 = 4; break;
                case 116: k0 = 77; break;
                case 117: k0 = 101; break;
                case 118: k0 = 202; break;
                case 119: k0 = 246; break;
                case 120: k0 = 64; break;
                case 121: k0 = 117; break;
                case 122: k0 = 6; break;
                case 123: k0 = 92; break;
                case 124: k0 = 240; break;
                case 125: k0 = 220; break;
                case 126: k0 = 116; break;
                case 127: k0 = 237; break;
                case 128: k0 = 3; break;
                case 129: k0 = 218; break;
                case 130: k0 = 19; break;
                case 131: k0 = 245; break;
                case 132: k0 = 78; break;
                case 133: k0 = 132; break;
                case 134: k0 = 58; break;
                case 135: k0 = 16; break;
                case 136: k0 = 209; break;
                case 137: k0 = 155; break;
                case 138: k0 = 228; break;
                case 139: k0 = 205; break;
                case 140: k0 = 121; break;
                case 141: k0 = 221; break;
                case 142: k0 = 85; break;
                case 143: k0 = 195; break;
                case 144: k0 = 79; break;
                case 145: k0 = 192; break;
                case 146: k0 = 255; break;
                case 147: k0 = 217; break;
                case 148: k0 = 1; break;
                case 149: k0 = 14; break;
                case 150: k0 = 211; break;
                case 151: k0 = 53; break;
                case 152: k0 = 0; break;
                case 153: k0 = 156; break;
                case 154: k0 = 133; break;
                case 155: k0 = 200; break;
                case 156: k0 = 142; break;
                case 157: k0 = 167; break;
                case 158: k0 = 112; break;
                case 159: k0 = 76; break;
                case 160: k0 = 140; break;
                case 161: k0 = 243; break;
                case 162: k0 = 169; break;
                case 163: k0 = 208; break;
                case 164: k0 = 148; break;
                case 165: k0 = 50; break;
                case 166: k0 = 11; break;
                case 167: k0 = 28; break;
                case 168: k0 = 70; break;
                case 169: k0 = 36; break;
                case 170: k0 = 107; break;
                case 171: k0 = 108; break;
                case 172: k0 = 99; break;
                case 173: k0 = 183; break;
                case 174: k0 = 235; break;
                case 175: k0 = 165; break;
                case 176: k0 = 80; break;
                case 177: k0 = 175; break;
                case 178: k0 = 127; break;
                case 179: k0 = 224; break;
                case 180: k0 = 115; break;
                case 181: k0 = 172; break;
                case 182: k0 = 190; break;
                case 183: k0 = 95; break;
                case 184: k0 = 122; break;
                case 185: k0 = 128; break;
                case 186: k0 = 106; break;
                case 187: k0 = 42; break;
                case 188: k0 = 86; break;
                case 189: k0 = 51; break;
                case 190: k0 = 60; break;
                case 191: k0 = 110; break;
                case 192: k0 = 49; break;
                case 193: k0 = 223; break;
                case 194: k0 = 48; break;
                case 195: k0 = 82; break;
                case 196: k0 = 130; break;
                case 197: k0 = 191; break;
                case 198: k0 = 178; break;
                case 199: k0 = 31; break;
                case 200: k0 = 248; break;
                case 201: k0 = 113; break;
                case 202: k0 = 201; break;
                case 203: k0 = 138; break;
                case 204: k0 = 24; break;
                case 205: k0 = 40; break;
                case 206: k0 = 91; break;
                case 207: k0 = 120; break;
                case 208: k0 = 119; break;
                case 209: k0 = 88; break;
                case 210: k0 = 180; break;
                case 211: k0 = 7; break;
                case 212: k0 = 225; break;
                case 213: k0 = 139; break;
                case 214: k0 = 135; break;
                case 215: k0 = 229; break;
                case 216: k0 = 15; break;
                case 217: k0 = 103; break;
                case 218: k0 = 160; break;
                case 219: k0 = 30; break;
                case 220: k0 = 203; break;
                case 221: k0 = 71; break;
                case 222: k0 = 232; break;
                case 223: k0 = 54; break;
                case 224: k0 = 136; break;
                case 225: k0 = 5; break;
                case 226: k0 = 250; break;
                case 227: k0 = 104; break;
                case 228: k0 = 44; break;
                case 229: k0 = 93; break;
                case 230: k0 = 84; break;
                case 231: k0 = 90; break;
                case 232: k0 = 174; break;
                case 233: k0 = 66; break;
                case 234: k0 = 171; break;
                case 235: k0 = 231; break;
                case 236: k0 = 161; break;
                case 237: k0 = 32; break;
                case 238: k0 = 226; break;
                case 239: k0 = 153; break;
                case 240: k0 = 216; break;
                case 241: k0 = 61; break;
                case 242: k0 = 52; break;
                case 243: k0 = 12; break;
                case 244: k0 = 141; break;
                case 245: k0 = 212; break;
                case 246: k0 = 196; break;
                case 247: k0 = 114; break;
                case 248: k0 = 150; break;
                case 249: k0 = 215; break;
                case 250: k0 = 239; break;
                case 251: k0 = 251; break;
                case 252: k0 = 214; break;
                case 253: k0 = 72; break;
                case 254: k0 = 33; break;
                default: k0 = 89; break;
            }
            int seed = seedA ^ seedB;
            int k1 = ((seed & 0xFF) - k0); if (k1 < 0) {k1 += 256;}
            int k2 = (((seed & 0xFFFF) >>> 8) - k0); if (k2 < 0) {k2 += 256;}
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ k1);
                    k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[i]) & 0xFF;
                }
                else {
                    chars[i] = (char) (chars[i] ^ k2);
                    k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[i]) & 0xFF;
                }
            }
            dStrings[slot] = new String(chars).intern();
        }
        return dStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
       throw (T) t;
    }
}
