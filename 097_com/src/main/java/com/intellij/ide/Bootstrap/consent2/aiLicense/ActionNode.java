package com.intellij.ide.Bootstrap.consent2.aiLicense;

import com.intellij.ide.Bootstrap.AssetNotFoundException;
import com.intellij.ide.Bootstrap.ConfirmDialog;
import com.intellij.ide.Bootstrap.Context2;
import com.intellij.ide.Bootstrap.Marker;
import com.intellij.ide.Bootstrap.ProviderNode;
import com.intellij.ide.Bootstrap.consent.ActionContext;
import com.intellij.ide.Bootstrap.consent.ActionContext2;
import com.intellij.ide.Bootstrap.consent.ActionService;
import com.intellij.ide.Bootstrap.consent2.ActionBuilder;
import com.intellij.ide.Bootstrap.consent2.AppContext;
import com.intellij.ide.Bootstrap.consent2.Descriptor;
import com.intellij.ide.Bootstrap.runtime.ActionDescriptor;
import com.intellij.ide.Bootstrap.runtime.ActionLeafNode;
import com.intellij.ide.Bootstrap.runtime.ConsentContext;
import com.intellij.ide.Bootstrap.runtime.DescriptorKind;
import com.intellij.ide.Bootstrap.runtime.NodeState;
import com.intellij.ide.Bootstrap.runtime.PrefsAssetCache;
import com.intellij.ide.Bootstrap.runtime.ReflectionHelper;
import com.intellij.ide.Bootstrap.runtime.ServiceSettings;
import com.intellij.ide.Bootstrap.statistics.ErrorPresenter;
import com.intellij.ide.Bootstrap.statistics.ReflectiveFusLogger;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.ResultData;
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

// Members are resolved through ReflectionHelper from encoded keys.
public class ActionNode {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final AppContext appContext;
    @NotNull
    private final ActionContext2 actionContext;
    @NotNull
    private final ReflectiveFusLogger fusLogger;
    @NotNull
    private final Runnable callback;
    @Nullable
    private Descriptor descriptor;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    // Decodes the packed string table used by decodeString.
    static {
        long key = 40454827710532L;
        String[] strings = new String[20];
        int snippetCount = 0;
        String currentChunk = "";
        int totalLength = ""
                .length();
        char chunkLength = '\u0018';
        int baseCharIdx = -1;
        int suffix = 21;
        boolean lastBlock = false;
        while (true) {
            String chunk = currentChunk.substring(++baseCharIdx, baseCharIdx + chunkLength);
            char[] charArr = chunk.toCharArray();
            int charIdx = 0;
            do {
                int k;
                switch (charIdx % 7) {
                    case 0:
                        k = 125;
                        break;
                    case 1:
                        k = 119;
                        break;
                    case 2:
                        k = 63;
                        break;
                    case 3:
                        k = 58;
                        break;
                    case 4:
                        k = 24;
                        break;
                    case 5:
                        k = 21;
                        break;
                    default:
                        k = 99;
                        break;
                }
                charArr[charIdx] = (char) (charArr[charIdx] ^ (suffix ^ k));
                charIdx++;
            } while (charIdx < charArr.length);
            strings[snippetCount++] = new String(charArr).intern();
            if ((baseCharIdx += chunkLength) < totalLength) {
                chunkLength = currentChunk.charAt(baseCharIdx);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            currentChunk = "";
            totalLength = ""
                    .length();
            chunkLength = '\u000f';
            baseCharIdx = -1;
            suffix = 48;
        }
        encodedStrings = strings;
        stringCache = new String[20];
        LOG = Logger.getInstance(decodeString(530833500 - (char) -3150, 530702430 + (char) -22224, (int) key));
    }

    public ActionNode(@NotNull AppContext appContext, @NotNull long appKey, @NotNull ReflectiveFusLogger fusStatisticsLogger,
            @NotNull Runnable afterAcceptCallback) {
        try {
            long unwrapKey = appKey ^ 0x536e0a9146fcL;
            long unwrapKeyHigh = unwrapKey >>> 16;
            int seed1 = (int) (unwrapKey << 48 >>> 48);
            this.listeners = new ArrayList<>();
            this.appContext = appContext;
            Object[] args = ReflectionHelper.wrapArgs(unwrapKeyHigh, (short) seed1);
            Method instantiateMethod = ReflectionHelper.getMethod(-7712103163469679004L, appKey);
            ConsentContext consentContext;
            try {
                consentContext = (ConsentContext) instantiateMethod.invoke(appContext, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.actionContext = new ActionService(consentContext,
                    (ServiceSettings) ReflectionHelper.getField(-7711850069194623879L, appKey).get(null));
            this.callback = afterAcceptCallback;
            this.fusLogger = fusStatisticsLogger;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Descriptor findDescriptor(long actionKey, short actionName) {
        try {
            return (Descriptor) ReflectionHelper.getField(8244572143996025157L, actionKey << 16 | (long) actionName << 48 >>> 48)
                    .get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName(long appKey) {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    @NotNull
    public String getVersionName(long actionDescriptionKey) {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    public List buildActionList(long whatsNewActionKey) {
        try {
            long whatsNewActionKey2 = whatsNewActionKey ^ 0x48aaf0d94c5dL;
            long openPageKey = whatsNewActionKey ^ 0x2a9e1de19cb5L;
            long checkUpdatesKey = whatsNewActionKey ^ 0x2ae7064cf11fL;
            long consentGivenKey = whatsNewActionKey ^ 0x46c3453652ddL;
            Object[] headerArgs = ReflectionHelper.wrapArgs(whatsNewActionKey2,
                    decodeString(559537830 + (char) -19485, 559537830 + (char) -18591, (int) whatsNewActionKey), new Object[0]);
            Method whatsNewActionMethod = ReflectionHelper.getMethod(-1735239220710484792L, whatsNewActionKey);
            String headerText;
            try {
                headerText = (String) whatsNewActionMethod.invoke(null, headerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            AbstractAction headerAction = new HeaderAction(this, headerText);
            Object[] releaseNotesArgs = ReflectionHelper.wrapArgs(whatsNewActionKey2,
                    decodeString(559537830 + (char) -19486, -559537830 + -(char) -19088, (int) whatsNewActionKey), new Object[0]);
            Method whatsNewActionMethod2 = ReflectionHelper.getMethod(-1735239220710484792L, whatsNewActionKey);
            String whatsNewText;
            try {
                whatsNewText = (String) whatsNewActionMethod2.invoke(null, releaseNotesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ReleaseNotesAction releaseNotesOptions = new ReleaseNotesAction(this, whatsNewText);
            String replaceString = decodeString(559537830 + (char) -19483, -559537830 + -(char) -17834, (int) whatsNewActionKey);
            Object[] formatArgs = new Object[1];
            Object[] appNameArgs = ReflectionHelper.wrapArgs(openPageKey);
            Method whatsNewActionMethod3 = ReflectionHelper.getMethod(-1896208464051888436L, whatsNewActionKey);
            String appName;
            try {
                appName = (String) whatsNewActionMethod3.invoke(this, appNameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            formatArgs[0] = appName;
            Object[] feedbackArgs = ReflectionHelper.wrapArgs(whatsNewActionKey2, replaceString, formatArgs);
            Method whatsNewActionMethod4 = ReflectionHelper.getMethod(-1735239220710484792L, whatsNewActionKey);
            String feedbackText;
            try {
                feedbackText = (String) whatsNewActionMethod4.invoke(null, feedbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            AbstractAction feedbackOptions = new FeedbackAction(this, feedbackText);
            Object feedbackAction = ReflectionHelper.getField(-1896275890167320230L, whatsNewActionKey).get(this);
            Object[] checkUpdatesArgs = ReflectionHelper.wrapArgs(checkUpdatesKey);
            Method whatsNewActionMethod5 = ReflectionHelper.getMethod(-2014767473771322936L, whatsNewActionKey);
            Context2 feedbackContext;
            try {
                feedbackContext = (Context2) whatsNewActionMethod5.invoke(feedbackAction, checkUpdatesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (feedbackContext != null) {
                Object[] consentArgs = ReflectionHelper.wrapArgs(consentGivenKey);
                Method consentMethod = ReflectionHelper.getMethod(-1889405256787328694L, whatsNewActionKey);
                boolean isConsentGiven;
                try {
                    isConsentGiven = ((Boolean) consentMethod.invoke(feedbackContext, consentArgs)).booleanValue();
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (isConsentGiven) {
                    feedbackOptions.putValue(
                            decodeString(559537830 + (char) -19484, 559537830 + (char) -163, (int) whatsNewActionKey), true);
                    Object[] listArgs = ReflectionHelper.wrapArgs(new Action[]{feedbackOptions, headerAction, releaseNotesOptions});
                    Method whatsNewActionMethod6 = ReflectionHelper.getMethod(-2001885592722348354L, whatsNewActionKey);
                    try {
                        return (List) whatsNewActionMethod6.invoke(null, listArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            headerAction.putValue(decodeString(559537830 + (char) -19481, -559537830 + -(char) -23004, (int) whatsNewActionKey),
                    true);
            Action[] actions = new Action[2];
            actions[0] = headerAction;
            actions[1] = releaseNotesOptions;
            Object[] listArgs = ReflectionHelper.wrapArgs(actions);
            Method whatsNewActionMethod6 = ReflectionHelper.getMethod(-2001885592722348354L, whatsNewActionKey);
            try {
                return (List) whatsNewActionMethod6.invoke(null, listArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void openPage(long consentDescriptorKey) {
        try {
            long consentDescriptorKey2 = consentDescriptorKey ^ 0x59488d83e4c7L;
            long consentDescriptorKeyHigh = consentDescriptorKey2 >>> 16;
            int keyLow = (int) (consentDescriptorKey2 << 48 >>> 48);
            long consentDescriptorName = consentDescriptorKey ^ 0x4e1702a1b318L;
            long consentDescriptorValue = consentDescriptorKey ^ 0x23d078732d5eL;
            long sign = consentDescriptorKey ^ 0x642e3f8a9765L;
            long pageKey = consentDescriptorKey ^ 0x4ef247dca68L;
            Object consentBuilder = ReflectionHelper.getField(-8948319711376376987L, consentDescriptorKey).get(this);
            Object[] consentDescriptorArgs = ReflectionHelper.wrapArgs(consentDescriptorKeyHigh,
                    ReflectionHelper.getField(-8948445613737660954L, consentDescriptorKey).get(null),
                    ReflectionHelper.getField(-8948541825935197920L, consentDescriptorKey).get(null), (short) keyLow);
            Method consentMethod = ReflectionHelper.getMethod(-8948423377104953433L, consentDescriptorKey);
            try {
                consentMethod.invoke(consentBuilder, consentDescriptorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] consentDescriptorArgs3 = ReflectionHelper.wrapArgs(consentDescriptorName);
            Method consentMethod3 = ReflectionHelper.getMethod(-9084067151182218291L, consentDescriptorKey);
            Object consentDescriptor;
            try {
                consentDescriptor = consentMethod3.invoke(null, consentDescriptorArgs3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] dialogArgs = ReflectionHelper.wrapArgs(consentDescriptorValue);
            Method consentPageUrlMethod = ReflectionHelper.getMethod(-9110834473008982466L, consentDescriptorKey);
            ConfirmDialog consentDescriptorField;
            try {
                consentDescriptorField = (ConfirmDialog) consentPageUrlMethod.invoke(consentDescriptor, dialogArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object buildMethod = ReflectionHelper.getField(-8947141907579529440L, consentDescriptorKey).get(this);
            Object[] consentArgs = ReflectionHelper.wrapArgs(sign);
            Method consentDescriptorMethod4 = ReflectionHelper.getMethod(-9047637774187952206L, consentDescriptorKey);
            Object consent;
            try {
                consent = consentDescriptorMethod4.invoke(buildMethod, consentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] pageArgs = ReflectionHelper.wrapArgs(pageKey, consent, false);
            Method consentPageUrlMethodField = ReflectionHelper.getMethod(-9074023107354463984L, consentDescriptorKey);
            String consentPage;
            try {
                consentPage = (String) consentPageUrlMethodField.invoke(consentDescriptorField, pageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BrowserUtil.browse(consentPage);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void runWithCallbacks(Runnable beforeCallback, Runnable afterCallback, long onSuccess) {
        try {
            long whatsNewActionKey3 = onSuccess ^ 0x24e35d97b827L;
            long whatsNewActionKey4 = onSuccess ^ 0x19e25f51d7aaL;
            Object getListenersProperty = ReflectionHelper.getField(6534738021880832516L, onSuccess).get(this);
            Object[] runActionMethod = ReflectionHelper.wrapArgs(whatsNewActionKey3);
            Method whatsNewActionListenerMethod = ReflectionHelper.getMethod(6535655344735810808L, onSuccess);
            try {
                whatsNewActionListenerMethod.invoke(getListenersProperty, runActionMethod);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            beforeCallback.run();
            Object[] taskArgs = ReflectionHelper.wrapArgs((Callable<ActionResult>) () -> {
                try {
                    long lambdaKey = 122017656005533L;
                    long onSuccessCallback = lambdaKey ^ 0x37bf65acde1fL;
                    Object[] getListenersMethod = ReflectionHelper.wrapArgs(onSuccessCallback >>> 16,
                            (short) (int) (onSuccessCallback << 48 >>> 48));
                    Method getListenersMethodField = ReflectionHelper.getMethod(-2280469666115466334L, lambdaKey);
                    try {
                        return (ActionResult) getListenersMethodField.invoke(this, getListenersMethod);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<ActionResult>) result -> {
                try {
                    long lambdaKey = 73278290625409L;
                    long onErrorCallback = lambdaKey ^ 0x6874bff829b2L;
                    long onFinishedCallback = lambdaKey ^ 0x21c4a4bc4c28L;
                    long onNotifyListeners = lambdaKey ^ 0xa39496d94f0L;
                    long beforeCallback2 = lambdaKey ^ 0x4ed215c2fd22L;
                    long beforeCallback3 = lambdaKey ^ 0x51c9369eec9cL;
                    long afterCallback2 = lambdaKey ^ 0x3ccdb39d25d0L;
                    if ((ResultData) ReflectionHelper.getField(-9204781448039348897L, lambdaKey).get(result) == null) {
                        ((Logger) ReflectionHelper.getField(-9204306894395516456L, lambdaKey).get(null))
                                .error(decodeString(1853591940 + 26077, -1853591940 - -1602, (int) lambdaKey));
                        Object[] messageArgs = ReflectionHelper.wrapArgs(onErrorCallback,
                                decodeString(1853591940 + 26090, -1853591940 - -2567, (int) lambdaKey), new Object[0]);
                        Method messageMethod = ReflectionHelper.getMethod(-9078111427875000025L, lambdaKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] notifyArgs = ReflectionHelper.wrapArgs(message,
                                ReflectionHelper.getField(-9204457902491168877L, lambdaKey).get(null), onFinishedCallback);
                        Method notifyMethod = ReflectionHelper.getMethod(-9204706733812061226L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        Object consentTarget = ReflectionHelper.getField(-9205300731147381579L, lambdaKey).get(this);
                        Object consentSource = ReflectionHelper.getField(-9205300731147381579L, lambdaKey).get(this);
                        Object[] sourceArgs = ReflectionHelper.wrapArgs(onNotifyListeners);
                        Method sourceMethod = ReflectionHelper.getMethod(-9086791294957124569L, lambdaKey);
                        Object sourceValue;
                        try {
                            sourceValue = sourceMethod.invoke(consentSource, sourceArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] storeArgs = ReflectionHelper.wrapArgs(sourceValue,
                                ReflectionHelper.getField(-9204529476315578988L, lambdaKey).get(result), beforeCallback2);
                        Method storeMethod = ReflectionHelper.getMethod(-9063407663021279362L, lambdaKey);
                        try {
                            storeMethod.invoke(consentTarget, storeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ((Runnable) ReflectionHelper.getField(-9204588497696931217L, lambdaKey).get(this)).run();
                        Object[] browseArgs = ReflectionHelper.wrapArgs(beforeCallback3);
                        Method browseMethod = ReflectionHelper.getMethod(-9203817119051515615L, lambdaKey);
                        try {
                            browseMethod.invoke(this, browseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object finishTarget = ReflectionHelper.getField(-9205300731147381579L, lambdaKey).get(this);
                        Object[] finishArgs = ReflectionHelper.wrapArgs(false, afterCallback2);
                        Method finishMethod = ReflectionHelper.getMethod(-9204235863231573779L, lambdaKey);
                        try {
                            finishMethod.invoke(finishTarget, finishArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Exception ex) {
                        ((Logger) ReflectionHelper.getField(-9204306894395516456L, lambdaKey).get(null)).error(ex);
                        Object[] notifyArgs = ReflectionHelper.wrapArgs(ex.getMessage(),
                                ReflectionHelper.getField(-9204457902491168877L, lambdaKey).get(null), onFinishedCallback);
                        Method notifyMethod = ReflectionHelper.getMethod(-9204706733812061226L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException targetEx) {
                            throw targetEx.getTargetException();
                        }
                    } finally {
                        afterCallback.run();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, whatsNewActionKey4, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 94711304842923L;
                    long detailKey = lambdaKey ^ 0x4031ce21aae3L;
                    long detailKeyHigh = detailKey >>> 16;
                    int detailKeyLow = (int) (detailKey << 48 >>> 48);
                    long notifyKey = lambdaKey ^ 0x35427b69a102L;
                    ((Logger) ReflectionHelper.getField(7884025190705116402L, lambdaKey).get(null)).error(error);
                    String message = error.getMessage();
                    if (error instanceof AssetNotFoundException) {
                        AssetNotFoundException notFound = (AssetNotFoundException) error;
                        Object[] detailArgs = ReflectionHelper.wrapArgs(detailKeyHigh, (short) detailKeyLow);
                        Method detailMethod = ReflectionHelper.getMethod(7834765516238161926L, lambdaKey);
                        String details;
                        try {
                            details = (String) detailMethod.invoke(notFound, detailArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!StringUtil.isEmpty(details)) {
                            Object[] messageArgs = ReflectionHelper.wrapArgs(detailKeyHigh, (short) detailKeyLow);
                            Method messageMethod = ReflectionHelper.getMethod(7834765516238161926L, lambdaKey);
                            try {
                                message = (String) messageMethod.invoke(notFound, messageArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    }
                    ErrorPresenter presenter;
                    if (error instanceof ProviderNotFoundException) {
                        presenter = (ErrorPresenter) ReflectionHelper.getField(7885289894100628632L, lambdaKey).get(null);
                    } else {
                        presenter = (ErrorPresenter) ReflectionHelper.getField(7883875266549768889L, lambdaKey).get(null);
                    }
                    Object[] notifyArgs = ReflectionHelper.wrapArgs(message, presenter, notifyKey);
                    Method notifyMethod = ReflectionHelper.getMethod(7883651720187315964L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    afterCallback.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method runMethod = ReflectionHelper.getMethod(6535747590099036398L, onSuccess);
            try {
                runMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void browseProductPage(long pageKey) {
        try {
            long markerKey = pageKey ^ 0x71c942d85c11L;
            long buildKey = pageKey ^ 0xa3e7b6c5658L;
            long numberKey = pageKey ^ 0x1bcff0a993c2L;
            long contextKey = pageKey ^ 0x5bf07ff3786cL;
            long contextValueKey = pageKey ^ 0x43a053d0e56dL;
            long settingsKey = pageKey ^ 0x2e8fc24d24faL;
            long settingsValueKey = pageKey ^ 0x4aed44f5a433L;
            long settingsValueKeyHigh = settingsValueKey >>> 16;
            int settingsValueKeyLow = (int) (settingsValueKey << 48 >>> 48);
            long urlSourceKey = pageKey ^ 0x1c0e380ac257L;
            long urlBuilderKey = pageKey ^ 0x752614f57947L;
            long urlKey = pageKey ^ 0x303b0a4a7d45L;
            Object[] markerArgs = ReflectionHelper.wrapArgs(markerKey);
            Method markerMethod = ReflectionHelper.getMethod(7991592254538306756L, pageKey);
            Marker marker;
            try {
                marker = (Marker) markerMethod.invoke(null, markerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.wrapArgs(buildKey);
            Method buildMethod = ReflectionHelper.getMethod(7991559947107486101L, pageKey);
            Object build;
            try {
                build = buildMethod.invoke(marker, buildArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] numberArgs = ReflectionHelper.wrapArgs(numberKey);
            Method numberMethod = ReflectionHelper.getMethod(7978742420872263615L, pageKey);
            int number;
            try {
                number = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String numberText = Integer.toString(number);
            Object contextOwner = ReflectionHelper.getField(7844252439817484329L, pageKey).get(this);
            Object[] contextArgs = ReflectionHelper.wrapArgs(contextKey);
            Method contextMethod = ReflectionHelper.getMethod(7888453591917586619L, pageKey);
            Context2 context;
            try {
                context = (Context2) contextMethod.invoke(contextOwner, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String contextValue;
            if (context == null) {
                contextValue = null;
            } else {
                Object[] contextValueArgs = ReflectionHelper.wrapArgs(contextValueKey);
                Method contextValueMethod = ReflectionHelper.getMethod(7967129714814921209L, pageKey);
                try {
                    contextValue = (String) contextValueMethod.invoke(context, contextValueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object settingsOwner = ReflectionHelper.getField(7844296122945840388L, pageKey).get(this);
            Object[] settingsArgs = ReflectionHelper.wrapArgs(settingsKey);
            Method settingsMethod = ReflectionHelper.getMethod(7884535277652215168L, pageKey);
            Object settings;
            try {
                settings = settingsMethod.invoke(settingsOwner, settingsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] settingsValueArgs = ReflectionHelper.wrapArgs(settingsValueKeyHigh, (short) settingsValueKeyLow);
            Method settingsValueMethod = ReflectionHelper.getMethod(7857223335558397701L, pageKey);
            String settingsValue;
            try {
                settingsValue = (String) settingsValueMethod.invoke(settings, settingsValueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlSourceArgs = ReflectionHelper.wrapArgs(urlSourceKey);
            Method urlSourceMethod = ReflectionHelper.getMethod(7964316389258524983L, pageKey);
            Object urlSource;
            try {
                urlSource = urlSourceMethod.invoke(marker, urlSourceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlBuilderArgs = ReflectionHelper.wrapArgs(urlBuilderKey);
            Method urlBuilderMethod = ReflectionHelper.getMethod(7881783771864806438L, pageKey);
            Object urlBuilder;
            try {
                urlBuilder = urlBuilderMethod.invoke(urlSource, urlBuilderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.wrapArgs(contextValue, numberText, urlKey, settingsValue);
            Method urlMethod = ReflectionHelper.getMethod(7893079759229977412L, pageKey);
            String url;
            try {
                url = (String) urlMethod.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (url == null) {
                return;
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void editConfiguration(JComponent parent, long confirmDialogKey) {
        try {
            long settingsKey = confirmDialogKey ^ 0x5eae2080651eL;
            Object getListenersProperty = ReflectionHelper.getField(5423769549765620721L, confirmDialogKey).get(this);
            Object[] runActionMethod = ReflectionHelper.wrapArgs(settingsKey,
                    ReflectionHelper.getField(5423612866900485490L, confirmDialogKey).get(null));
            Method whatsNewActionListenerMethod = ReflectionHelper.getMethod(5423915985151037433L, confirmDialogKey);
            try {
                whatsNewActionListenerMethod.invoke(getListenersProperty, runActionMethod);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            HttpConfigurable.editConfigurable(parent);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void addListener(Consumer consumerKey, long key) {
        try {
            Object getWhatsNewActionListeners = ReflectionHelper.getField(-3728799485689984078L, key).get(this);
            Object[] getWhatsNewActionListenersMethod = ReflectionHelper.wrapArgs(consumerKey);
            Method whatsNewActionListenersMethod = ReflectionHelper.getMethod(-3589750503116178585L, key);
            try {
                whatsNewActionListenersMethod.invoke(getWhatsNewActionListeners, getWhatsNewActionListenersMethod);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ActionResult resolveResult(long message, short aggregator) throws AssetNotFoundException {
        try {
            long fullKey = message << 16 | (long) aggregator << 48 >>> 48;
            long aggregator2 = fullKey ^ 0x1b19b1e67504L;
            long message2 = fullKey ^ 0x5632a296a233L;
            long aggregator3 = fullKey ^ 0x7397c72597b1L;
            long message3 = fullKey ^ 0x7ece8b36ea07L;
            long message3High = message3 >>> 16;
            int message3Low = (int) (message3 << 48 >>> 48);
            long aggregator4 = fullKey ^ 0x64a58c0e7665L;
            long message4 = fullKey ^ 0x5e3b93a7f204L;
            long message4High = message4 >>> 16;
            int message4Low = (int) (message4 << 48 >>> 48);
            long aggregator5 = fullKey ^ 0x4dae5c091938L;
            long aggregator5High = aggregator5 >>> 16;
            int aggregator5Low = (int) (aggregator5 << 48 >>> 48);
            long message5 = fullKey ^ 0x2a65b196f911L;
            long aggregator6 = fullKey ^ 0x72e9e223a517L;
            long message6 = fullKey ^ 0x576ea0aae262L;
            long message6High = message6 >>> 16;
            int message6Low = (int) (message6 << 48 >>> 48);
            long aggregator7 = fullKey ^ 0x67ef8b078aedL;
            long aggregator7High = aggregator7 >>> 16;
            int aggregator7Low = (int) (aggregator7 << 48 >>> 48);
            Object consentInstance = ReflectionHelper.getField(4486645059813013403L, fullKey).get(this);
            Object[] consentArgs = ReflectionHelper.wrapArgs(aggregator2);
            Method consentMethod = ReflectionHelper.getMethod(4545941472404675102L, fullKey);
            ActionContext action;
            try {
                action = (ActionContext) consentMethod.invoke(consentInstance, consentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (action == (ActionContext) ReflectionHelper.getField(4541238729976014149L, fullKey).get(null)) {
                Object[] leafNodeArgs = ReflectionHelper.wrapArgs(message2,
                        ReflectionHelper.getField(4486473783599475382L, fullKey).get(this));
                Method leafNodeMethod = ReflectionHelper.getMethod(4486629560968647464L, fullKey);
                ActionLeafNode leafNodeInstance;
                try {
                    leafNodeInstance = (ActionLeafNode) leafNodeMethod.invoke(null, leafNodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (leafNodeInstance == null) {
                    Object[] textArgs = ReflectionHelper.wrapArgs(aggregator3,
                            decodeString(379971930 + 24582, 379971930 + 29076, (int) fullKey), new Object[0]);
                    Method textMethod = ReflectionHelper.getMethod(4325437110116224804L, fullKey);
                    String text;
                    try {
                        text = (String) textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    throw new ProviderNotFoundException(message3High, (short) message3Low, text);
                }
                Object builderOwner = ReflectionHelper.getField(4486645059813013403L, fullKey).get(this);
                Object[] builderArgs = ReflectionHelper.wrapArgs(aggregator4);
                Method builderMethod = ReflectionHelper.getMethod(4608366755314423583L, fullKey);
                ActionBuilder builder;
                try {
                    builder = (ActionBuilder) builderMethod.invoke(builderOwner, builderArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                DescriptorKind kind = (DescriptorKind) ReflectionHelper.getField(4328218548373299663L, fullKey).get(null);
                Object[] listArgs = ReflectionHelper.noArgs();
                Method listMethod = ReflectionHelper.getMethod(4333010693835576986L, fullKey);
                List list;
                try {
                    list = (List) listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] descriptorArgs = ReflectionHelper.wrapArgs(aggregator5High,
                        new ActionDescriptor(builder, message4High, kind, (short) message4Low, list), (short) aggregator5Low);
                Method descriptorMethod = ReflectionHelper.getMethod(4328345768444709044L, fullKey);
                try {
                    descriptorMethod.invoke(leafNodeInstance, descriptorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] stateArgs = ReflectionHelper.wrapArgs(message5);
                Method stateMethod = ReflectionHelper.getMethod(4328268129048677579L, fullKey);
                NodeState state;
                try {
                    state = (NodeState) stateMethod.invoke(leafNodeInstance, stateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return new ActionResult(leafNodeInstance, state);
            }
            Object[] cacheArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(4486473783599475382L, fullKey).get(this),
                    aggregator6);
            Method cacheMethod = ReflectionHelper.getMethod(4485698923093546789L, fullKey);
            PrefsAssetCache cache;
            try {
                cache = (PrefsAssetCache) cacheMethod.invoke(null, cacheArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (cache == null) {
                Object[] textArgs = ReflectionHelper.wrapArgs(aggregator3,
                        decodeString(379971930 + 24585, -379971930 - 23542, (int) fullKey), new Object[0]);
                Method textMethod = ReflectionHelper.getMethod(4325437110116224804L, fullKey);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw new ProviderNotFoundException(message3High, (short) message3Low, text);
            }
            Object[] valueArgs = ReflectionHelper.wrapArgs(message6High, (short) message6Low);
            Method valueMethod = ReflectionHelper.getMethod(4327063942971741046L, fullKey);
            Object value;
            try {
                value = valueMethod.invoke(cache, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] updateArgs = ReflectionHelper.wrapArgs(value, aggregator7High, (short) aggregator7Low);
            Method updateMethod = ReflectionHelper.getMethod(4326990186964211495L, fullKey);
            try {
                updateMethod.invoke(cache, updateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] dataArgs = ReflectionHelper.noArgs();
            Method dataMethod = ReflectionHelper.getMethod(4326836294564067405L, fullKey);
            ResultData data;
            try {
                data = (ResultData) dataMethod.invoke(cache, dataArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new ActionResult(cache, data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void notifyListeners(String field, ErrorPresenter errorPresenter, long s) {
        try {
            long fusKey = s ^ 0x2145aa9f4d81L;
            long fusKeyHigh = fusKey >>> 16;
            int fusKeyLow = (int) (fusKey << 48 >>> 48);
            Object getFusAction = ReflectionHelper.getField(-3716488449552567080L, s).get(this);
            Object[] getFusArgs = ReflectionHelper.wrapArgs(fusKeyHigh, (short) fusKeyLow, errorPresenter);
            Method getFus = ReflectionHelper.getMethod(-3715592019388726196L, s);
            try {
                getFus.invoke(getFusAction, getFusArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ((List) ReflectionHelper.getField(-3717229401260946533L, s).get(this)).forEach((Consumer<Consumer>) consumer -> {
                try {
                    long activityKey = 126461179541049L;
                    Object[] consumersConsumerArgs = ReflectionHelper.wrapArgs(field);
                    Method consumersConsumer = ReflectionHelper.getMethod(4018101957831894045L, activityKey);
                    try {
                        consumersConsumer.invoke(consumer, consumersConsumerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ActionLeafNode findLeafNode(long assetKey, AppContext aggregate) {
        try {
            long agg1 = assetKey ^ 0x47e8932688c0L;
            long conf1 = assetKey ^ 0x488730601fc4L;
            Object[] contArgs = ReflectionHelper.wrapArgs(agg1);
            Method contMethod = ReflectionHelper.getMethod(-7073617176565704681L, assetKey);
            Object cont;
            try {
                cont = contMethod.invoke(aggregate, contArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] confArgs = ReflectionHelper.wrapArgs(cont, conf1);
            Method conf = ReflectionHelper.getMethod(-7079280228644370090L, assetKey);
            Object aggConf;
            try {
                aggConf = conf.invoke(aggregate, confArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemsArgs = ReflectionHelper.noArgs();
            Method items = ReflectionHelper.getMethod(-7062284970991139262L, assetKey);
            Object itemsInst;
            try {
                itemsInst = items.invoke(aggConf, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.wrapArgs((Predicate<ProviderNode>) node -> node instanceof ActionLeafNode);
            Method filterMethod = ReflectionHelper.getMethod(-7062247749525014349L, assetKey);
            Object filtered;
            try {
                filtered = filterMethod.invoke(itemsInst, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.wrapArgs((Function<ProviderNode, ActionLeafNode>) node -> (ActionLeafNode) node);
            Method mapMethod = ReflectionHelper.getMethod(-7060136479743282311L, assetKey);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.getMethod(-7103827448229255574L, assetKey);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.wrapArgs(null);
            Method orElseMethod = ReflectionHelper.getMethod(-7103379362603605255L, assetKey);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (ActionLeafNode) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static PrefsAssetCache findPrefsAssetCache(AppContext appContext, long localeConfig) {
        try {
            long agg1 = localeConfig ^ 0x6333d3938fe4L;
            long conf1 = localeConfig ^ 0x6c5c70d518e0L;
            Object[] contArgs = ReflectionHelper.wrapArgs(agg1);
            Method contMethod = ReflectionHelper.getMethod(-7281948427518861517L, localeConfig);
            Object cont;
            try {
                cont = contMethod.invoke(appContext, contArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] confArgs = ReflectionHelper.wrapArgs(cont, conf1);
            Method conf = ReflectionHelper.getMethod(-7285279415418630542L, localeConfig);
            Object aggConf;
            try {
                aggConf = conf.invoke(appContext, confArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemsArgs = ReflectionHelper.noArgs();
            Method items = ReflectionHelper.getMethod(-7288620903073889946L, localeConfig);
            Object itemsInst;
            try {
                itemsInst = items.invoke(aggConf, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.wrapArgs((Predicate<ProviderNode>) node -> node instanceof PrefsAssetCache);
            Method filterMethod = ReflectionHelper.getMethod(-7288513263481421929L, localeConfig);
            Object filtered;
            try {
                filtered = filterMethod.invoke(itemsInst, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.wrapArgs((Function<ProviderNode, PrefsAssetCache>) node -> (PrefsAssetCache) node);
            Method mapMethod = ReflectionHelper.getMethod(-7412503202011351971L, localeConfig);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.getMethod(-7327912630631980722L, localeConfig);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.wrapArgs(null);
            Method orElseMethod = ReflectionHelper.getMethod(-7327463514197531171L, localeConfig);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (PrefsAssetCache) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the task on a pooled thread and reports its outcome on the EDT.
    private static void publishAwaitedEvent(Callable activityKey, Consumer key, long activityHashCode, Consumer errorPresenter) {
        try {
            Application app = ApplicationManager.getApplication();
            Object[] runArgs = ReflectionHelper.wrapArgs((Runnable) () -> {
                try {
                    long callKey = 46103441212365L;
                    try {
                        Object[] callArgs = ReflectionHelper.noArgs();
                        Method callMethod = ReflectionHelper.getMethod(-9220523727601168408L, callKey);
                        Object value;
                        try {
                            value = callMethod.invoke(activityKey, callArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 38299140206899L;
                                Object[] acceptArgs = ReflectionHelper.wrapArgs(value);
                                Method acceptMethod = ReflectionHelper.getMethod(-5707895124972428521L, acceptKey);
                                try {
                                    acceptMethod.invoke(key, acceptArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 6799158023072L;
                                Object[] acceptArgs = ReflectionHelper.wrapArgs(e);
                                Method acceptMethod = ReflectionHelper.getMethod(1322474281259893124L, acceptKey);
                                try {
                                    acceptMethod.invoke(errorPresenter, acceptArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method runMethod = ReflectionHelper.getMethod(-8096209789114803338L, activityHashCode);
            try {
                runMethod.invoke(app, runArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeString(int encryptedStringKey, int keyLen, int key) {
        int bcIdx = (encryptedStringKey ^ key ^ 0x74e7) & 0xffff;
        if (stringCache[bcIdx] == null) {
            char[] encryptedChars = encodedStrings[bcIdx].toCharArray();
            int shift;
            switch (encryptedChars[0] & 0xff) {
                case 0:
                    shift = 17;
                    break;
                case 1:
                    shift = 169;
                    break;
                case 2:
                    shift = 116;
                    break;
                case 3:
                    shift = 143;
                    break;
                case 4:
                    shift = 220;
                    break;
                case 5:
                    shift = 168;
                    break;
                case 6:
                    shift = 239;
                    break;
                case 7:
                    shift = 53;
                    break;
                case 8:
                    shift = 33;
                    break;
                case 9:
                    shift = 141;
                    break;
                case 10:
                    shift = 40;
                    break;
                case 11:
                    shift = 185;
                    break;
                case 12:
                    shift = 22;
                    break;
                case 13:
                    shift = 246;
                    break;
                case 14:
                    shift = 76;
                    break;
                case 15:
                    shift = 158;
                    break;
                case 16:
                    shift = 59;
                    break;
                case 17:
                    shift = 9;
                    break;
                case 18:
                    shift = 138;
                    break;
                case 19:
                    shift = 107;
                    break;
                case 20:
                    shift = 172;
                    break;
                case 21:
                    shift = 146;
                    break;
                case 22:
                    shift = 247;
                    break;
                case 23:
                    shift = 94;
                    break;
                case 24:
                    shift = 51;
                    break;
                case 25:
                    shift = 133;
                    break;
                case 26:
                    shift = 187;
                    break;
                case 27:
                    shift = 67;
                    break;
                case 28:
                    shift = 211;
                    break;
                case 29:
                    shift = 241;
                    break;
                case 30:
                    shift = 243;
                    break;
                case 31:
                    shift = 222;
                    break;
                case 32:
                    shift = 38;
                    break;
                case 33:
                    shift = 117;
                    break;
                case 34:
                    shift = 165;
                    break;
                case 35:
                    shift = 183;
                    break;
                case 36:
                    shift = 162;
                    break;
                case 37:
                    shift = 37;
                    break;
                case 38:
                    shift = 191;
                    break;
                case 39:
                    shift = 140;
                    break;
                case 40:
                    shift = 229;
                    break;
                case 41:
                    shift = 196;
                    break;
                case 42:
                    shift = 135;
                    break;
                case 43:
                    shift = 75;
                    break;
                case 44:
                    shift = 221;
                    break;
                case 45:
                    shift = 193;
                    break;
                case 46:
                    shift = 188;
                    break;
                case 47:
                    shift = 31;
                    break;
                case 48:
                    shift = 97;
                    break;
                case 49:
                    shift = 245;
                    break;
                case 50:
                    shift = 99;
                    break;
                case 51:
                    shift = 45;
                    break;
                case 52:
                    shift = 159;
                    break;
                case 53:
                    shift = 182;
                    break;
                case 54:
                    shift = 54;
                    break;
                case 55:
                    shift = 205;
                    break;
                case 56:
                    shift = 2;
                    break;
                case 57:
                    shift = 100;
                    break;
                case 58:
                    shift = 209;
                    break;
                case 59:
                    shift = 16;
                    break;
                case 60:
                    shift = 25;
                    break;
                case 61:
                    shift = 23;
                    break;
                case 62:
                    shift = 80;
                    break;
                case 63:
                    shift = 224;
                    break;
                case 64:
                    shift = 83;
                    break;
                case 65:
                    shift = 14;
                    break;
                case 66:
                    shift = 65;
                    break;
                case 67:
                    shift = 21;
                    break;
                case 68:
                    shift = 58;
                    break;
                case 69:
                    shift = 147;
                    break;
                case 70:
                    shift = 68;
                    break;
                case 71:
                    shift = 7;
                    break;
                case 72:
                    shift = 237;
                    break;
                case 73:
                    shift = 63;
                    break;
                case 74:
                    shift = 110;
                    break;
                case 75:
                    shift = 52;
                    break;
                case 76:
                    shift = 60;
                    break;
                case 77:
                    shift = 184;
                    break;
                case 78:
                    shift = 72;
                    break;
                case 79:
                    shift = 217;
                    break;
                case 80:
                    shift = 176;
                    break;
                case 81:
                    shift = 124;
                    break;
                case 82:
                    shift = 149;
                    break;
                case 83:
                    shift = 207;
                    break;
                case 84:
                    shift = 115;
                    break;
                case 85:
                    shift = 32;
                    break;
                case 86:
                    shift = 50;
                    break;
                case 87:
                    shift = 55;
                    break;
                case 88:
                    shift = 126;
                    break;
                case 89:
                    shift = 20;
                    break;
                case 90:
                    shift = 106;
                    break;
                case 91:
                    shift = 130;
                    break;
                case 92:
                    shift = 225;
                    break;
                case 93:
                    shift = 112;
                    break;
                case 94:
                    shift = 13;
                    break;
                case 95:
                    shift = 90;
                    break;
                case 96:
                    shift = 121;
                    break;
                case 97:
                    shift = 240;
                    break;
                case 98:
                    shift = 197;
                    break;
                case 99:
                    shift = 4;
                    break;
                case 100:
                    shift = 175;
                    break;
                case 101:
                    shift = 210;
                    break;
                case 102:
                    shift = 238;
                    break;
                case 103:
                    shift = 36;
                    break;
                case 104:
                    shift = 212;
                    break;
                case 105:
                    shift = 234;
                    break;
                case 106:
                    shift = 93;
                    break;
                case 107:
                    shift = 144;
                    break;
                case 108:
                    shift = 78;
                    break;
                case 109:
                    shift = 223;
                    break;
                case 110:
                    shift = 46;
                    break;
                case 111:
                    shift = 178;
                    break;
                case 112:
                    shift = 236;
                    break;
                case 113:
                    shift = 150;
                    break;
                case 114:
                    shift = 153;
                    break;
                case 115:
                    shift = 29;
                    break;
                case 116:
                    shift = 190;
                    break;
                case 117:
                    shift = 160;
                    break;
                case 118:
                    shift = 48;
                    break;
                case 119:
                    shift = 49;
                    break;
                case 120:
                    shift = 250;
                    break;
                case 121:
                    shift = 179;
                    break;
                case 122:
                    shift = 71;
                    break;
                case 123:
                    shift = 95;
                    break;
                case 124:
                    shift = 77;
                    break;
                case 125:
                    shift = 26;
                    break;
                case 126:
                    shift = 69;
                    break;
                case 127:
                    shift = 142;
                    break;
                case 128:
                    shift = 132;
                    break;
                case 129:
                    shift = 200;
                    break;
                case 130:
                    shift = 201;
                    break;
                case 131:
                    shift = 27;
                    break;
                case 132:
                    shift = 118;
                    break;
                case 133:
                    shift = 34;
                    break;
                case 134:
                    shift = 96;
                    break;
                case 135:
                    shift = 82;
                    break;
                case 136:
                    shift = 227;
                    break;
                case 137:
                    shift = 15;
                    break;
                case 138:
                    shift = 136;
                    break;
                case 139:
                    shift = 120;
                    break;
                case 140:
                    shift = 5;
                    break;
                case 141:
                    shift = 155;
                    break;
                case 142:
                    shift = 8;
                    break;
                case 143:
                    shift = 70;
                    break;
                case 144:
                    shift = 199;
                    break;
                case 145:
                    shift = 170;
                    break;
                case 146:
                    shift = 102;
                    break;
                case 147:
                    shift = 3;
                    break;
                case 148:
                    shift = 10;
                    break;
                case 149:
                    shift = 122;
                    break;
                case 150:
                    shift = 232;
                    break;
                case 151:
                    shift = 114;
                    break;
                case 152:
                    shift = 198;
                    break;
                case 153:
                    shift = 88;
                    break;
                case 154:
                    shift = 235;
                    break;
                case 155:
                    shift = 103;
                    break;
                case 156:
                    shift = 101;
                    break;
                case 157:
                    shift = 127;
                    break;
                case 158:
                    shift = 230;
                    break;
                case 159:
                    shift = 145;
                    break;
                case 160:
                    shift = 166;
                    break;
                case 161:
                    shift = 61;
                    break;
                case 162:
                    shift = 231;
                    break;
                case 163:
                    shift = 244;
                    break;
                case 164:
                    shift = 167;
                    break;
                case 165:
                    shift = 66;
                    break;
                case 166:
                    shift = 19;
                    break;
                case 167:
                    shift = 164;
                    break;
                case 168:
                    shift = 109;
                    break;
                case 169:
                    shift = 74;
                    break;
                case 170:
                    shift = 18;
                    break;
                case 171:
                    shift = 57;
                    break;
                case 172:
                    shift = 39;
                    break;
                case 173:
                    shift = 216;
                    break;
                case 174:
                    shift = 79;
                    break;
                case 175:
                    shift = 73;
                    break;
                case 176:
                    shift = 128;
                    break;
                case 177:
                    shift = 219;
                    break;
                case 178:
                    shift = 6;
                    break;
                case 179:
                    shift = 43;
                    break;
                case 180:
                    shift = 249;
                    break;
                case 181:
                    shift = 119;
                    break;
                case 182:
                    shift = 192;
                    break;
                case 183:
                    shift = 92;
                    break;
                case 184:
                    shift = 213;
                    break;
                case 185:
                    shift = 171;
                    break;
                case 186:
                    shift = 163;
                    break;
                case 187:
                    shift = 180;
                    break;
                case 188:
                    shift = 152;
                    break;
                case 189:
                    shift = 252;
                    break;
                case 190:
                    shift = 85;
                    break;
                case 191:
                    shift = 242;
                    break;
                case 192:
                    shift = 214;
                    break;
                case 193:
                    shift = 215;
                    break;
                case 194:
                    shift = 157;
                    break;
                case 195:
                    shift = 151;
                    break;
                case 196:
                    shift = 226;
                    break;
                case 197:
                    shift = 181;
                    break;
                case 198:
                    shift = 248;
                    break;
                case 199:
                    shift = 125;
                    break;
                case 200:
                    shift = 11;
                    break;
                case 201:
                    shift = 233;
                    break;
                case 202:
                    shift = 89;
                    break;
                case 203:
                    shift = 189;
                    break;
                case 204:
                    shift = 86;
                    break;
                case 205:
                    shift = 137;
                    break;
                case 206:
                    shift = 24;
                    break;
                case 207:
                    shift = 253;
                    break;
                case 208:
                    shift = 156;
                    break;
                case 209:
                    shift = 139;
                    break;
                case 210:
                    shift = 28;
                    break;
                case 211:
                    shift = 202;
                    break;
                case 212:
                    shift = 194;
                    break;
                case 213:
                    shift = 206;
                    break;
                case 214:
                    shift = 62;
                    break;
                case 215:
                    shift = 108;
                    break;
                case 216:
                    shift = 42;
                    break;
                case 217:
                    shift = 84;
                    break;
                case 218:
                    shift = 47;
                    break;
                case 219:
                    shift = 91;
                    break;
                case 220:
                    shift = 218;
                    break;
                case 221:
                    shift = 186;
                    break;
                case 222:
                    shift = 131;
                    break;
                case 223:
                    shift = 12;
                    break;
                case 224:
                    shift = 129;
                    break;
                case 225:
                    shift = 44;
                    break;
                case 226:
                    shift = 1;
                    break;
                case 227:
                    shift = 64;
                    break;
                case 228:
                    shift = 203;
                    break;
                case 229:
                    shift = 173;
                    break;
                case 230:
                    shift = 177;
                    break;
                case 231:
                    shift = 35;
                    break;
                case 232:
                    shift = 204;
                    break;
                case 233:
                    shift = 161;
                    break;
                case 234:
                    shift = 0;
                    break;
                case 235:
                    shift = 98;
                    break;
                case 236:
                    shift = 41;
                    break;
                case 237:
                    shift = 148;
                    break;
                case 238:
                    shift = 30;
                    break;
                case 239:
                    shift = 254;
                    break;
                case 240:
                    shift = 208;
                    break;
                case 241:
                    shift = 255;
                    break;
                case 242:
                    shift = 56;
                    break;
                case 243:
                    shift = 195;
                    break;
                case 244:
                    shift = 87;
                    break;
                case 245:
                    shift = 111;
                    break;
                case 246:
                    shift = 105;
                    break;
                case 247:
                    shift = 134;
                    break;
                case 248:
                    shift = 154;
                    break;
                case 249:
                    shift = 81;
                    break;
                case 250:
                    shift = 174;
                    break;
                case 251:
                    shift = 228;
                    break;
                case 252:
                    shift = 123;
                    break;
                case 253:
                    shift = 251;
                    break;
                case 254:
                    shift = 104;
                    break;
                default:
                    shift = 113;
                    break;
            }
            int mixed = keyLen ^ key;
            int keyChar = (mixed & 0xff) - shift;
            if (keyChar < 0) {
                keyChar += 256;
            }
            int keyChar2 = ((mixed & 0xffff) >>> 8) - shift;
            if (keyChar2 < 0) {
                keyChar2 += 256;
            }
            for (int i = 0; i < encryptedChars.length; i++) {
                if (i % 2 == 0) {
                    encryptedChars[i] = (char) (encryptedChars[i] ^ keyChar);
                    keyChar = ((keyChar >>> 3 | keyChar << 5) ^ encryptedChars[i]) & 0xff;
                } else {
                    encryptedChars[i] = (char) (encryptedChars[i] ^ keyChar2);
                    keyChar2 = ((keyChar2 >>> 3 | keyChar2 << 5) ^ encryptedChars[i]) & 0xff;
                }
            }
            stringCache[bcIdx] = new String(encryptedChars).intern();
        }
        return stringCache[bcIdx];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
