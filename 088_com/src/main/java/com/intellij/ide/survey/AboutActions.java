package com.intellij.ide.survey;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.CacheMissException;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.ProductDescriptor;
import com.intellij.ide.licensing.UrlBuilder;
import com.intellij.ide.licensing.AccountManager;
import com.intellij.ide.licensing.core.ActivationRequest;
import com.intellij.ide.licensing.core.ActivationResult;
import com.intellij.ide.licensing.AuthMode;
import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.core.UListener;
import com.intellij.ide.licensing.UpdateChecker;
import com.intellij.ide.eventlog.EventSink;
import com.intellij.ide.eventlog.ReflectiveEventLogger;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.licensing.session.AuthState;
import com.intellij.ide.consent.Scope;
import com.intellij.ide.async.AccountInfo;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.ide.async.FeedbackLevel;
import com.intellij.licensing.data.AssetRecord;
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

public class AboutActions {
    private static final Logger LOG;

    private final List<Consumer<String>> listeners;

    @NotNull
    private final AiTermsStore context;

    @NotNull
    private final ActionContext registry;

    @NotNull
    private final ReflectiveEventLogger owner;

    @NotNull
    private final Runnable onDone;

    @Nullable
    private FeedbackLevel cachedState;

    public AboutActions(@NotNull long key, @NotNull AiTermsStore context, @NotNull ReflectiveEventLogger owner, @NotNull Runnable onDone) {
        try {
            long managerKey = key ^ 0x3e9fab0a3001L;
            if (context == null) {
                fail(0);
            }
            if (owner == null) {
                fail(1);
            }
            if (onDone == null) {
                fail(2);
            }
            listeners = new ArrayList<>();
            this.context = context;
            Object[] args = ReflectionHelper.args(managerKey);
            Method method = ReflectionHelper.method(-3162541164852561880L, key);
            AccountManager accountManager;
            try {
                accountManager = (AccountManager) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.registry = new Scope(accountManager, (AuthMode) ReflectionHelper.field(-3161697355953644305L, key).get(null));
            this.onDone = onDone;
            this.owner = owner;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public FeedbackLevel getCachedState(long key) {
        try {
            return (FeedbackLevel) ReflectionHelper.field(-7085979017153390297L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key) {
        try {
            String fullName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
            if (key > 0L && fullName == null) {
                Object[] args = ReflectionHelper.args(3);
                Method method = ReflectionHelper.method(-6696776536606579697L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return fullName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getVersionName2(char keyHigh, short keyMid, int keyLow) {
        try {
            // the three parts together form one 64-bit key
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
            if (versionName == null) {
                Object[] args = ReflectionHelper.args(4);
                Method method = ReflectionHelper.method(-2584449262986814659L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return versionName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List createActions(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long messageKey = key ^ 0x8e3769e5380L;
            long versionKey = key ^ 0x200c17c7ac33L;
            int versionHigh = (int) (versionKey >>> 48);
            int versionMid = (int) (versionKey << 16 >>> 48);
            int versionLow = (int) (versionKey << 32 >>> 32);
            long bindingKey = key ^ 0x5f652edbe234L;
            long allowedKey = key ^ 0x3cb34102ad0aL;
            int flag = Argument.primaryFlag();

            Object[] requestArgs = ReflectionHelper.args(messageKey, decode(1330360500 + (char) -28085, -1330360500 - 22828, (int) key), new Object[0]);
            Method requestMethod = ReflectionHelper.method(8237780533954982545L, key);
            String requestText;
            try {
                requestText = (String) requestMethod.invoke(null, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction requestAction = new RequestAction(this, requestText);

            Object[] supportArgs = ReflectionHelper.args(messageKey, decode(1330360500 + (char) -28086, -1330360500 - 24770, (int) key), new Object[0]);
            Method supportMethod = ReflectionHelper.method(8237780533954982545L, key);
            String supportText;
            try {
                supportText = (String) supportMethod.invoke(null, supportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SupportAction supportAction = new SupportAction(this, supportText);

            String productPattern = decode(1330360500 + (char) -28087, 1330360500 + 30720, (int) key);
            Object[] productParams = new Object[1];
            Object[] versionArgs = ReflectionHelper.args((char) versionHigh, (short) versionMid, versionLow);
            Method versionMethod = ReflectionHelper.method(8076657077117109761L, key);
            String version;
            try {
                version = (String) versionMethod.invoke(this, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            productParams[0] = version;
            Object[] productArgs = ReflectionHelper.args(messageKey, productPattern, productParams);
            Method productMethod = ReflectionHelper.method(8237780533954982545L, key);
            String productText;
            try {
                productText = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction productAction = new ProductAction(this, productText);

            Object registryValue = ReflectionHelper.field(8076734212138419822L, key).get(this);
            Object[] bindingArgs = ReflectionHelper.args(bindingKey);
            Method bindingMethod = ReflectionHelper.method(8192996168702745857L, key);
            Binding binding;
            try {
                binding = (Binding) bindingMethod.invoke(registryValue, bindingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (flag == 0) {
                if (binding != null) {
                    Object[] allowedArgs = ReflectionHelper.args(allowedKey);
                    Method allowedMethod = ReflectionHelper.method(8105926868889572262L, key);
                    boolean allowed;
                    try {
                        allowed = (Boolean) allowedMethod.invoke(binding, allowedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (allowed) {
                        productAction.putValue(decode(1330360500 + (char) -28088, 1330360500 + 28910, (int) key), true);
                        Object[] listArgs = ReflectionHelper.args(new Action[]{productAction, requestAction, supportAction});
                        Method listMethod = ReflectionHelper.method(8182659821844629258L, key);
                        try {
                            return (List) listMethod.invoke(null, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                requestAction.putValue(decode(1330360500 + (char) -28089, 1330360500 + 22349, (int) key), true);
            }
            Action[] actions = new Action[2];
            actions[0] = requestAction;
            actions[1] = supportAction;
            Object[] listArgs = ReflectionHelper.args(actions);
            Method listMethod = ReflectionHelper.method(8182659821844629258L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openBrowser(long key) {
        try {
            long statKey = key ^ 0x29a355bef77dL;
            long builderKey = key ^ 0x1308bcb47b54L;
            long urlKey = key ^ 0x460106f20345L;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMid = (int) (urlKey << 16 >>> 48);
            int urlLow = (int) (urlKey << 32 >>> 32);
            long stateKey = key ^ 0x29500a776f7fL;
            long linkKey = key ^ 0x3be96a82462fL;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMid = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);

            Object ownerValue = ReflectionHelper.field(-191043409066944403L, key).get(this);
            Object[] statArgs = ReflectionHelper.args(statKey, ReflectionHelper.field(-191143228458802872L, key).get(null),
                    ReflectionHelper.field(-191334312842238277L, key).get(null));
            Method statMethod = ReflectionHelper.method(-191216999390158291L, key);
            try {
                statMethod.invoke(ownerValue, statArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] factoryArgs = ReflectionHelper.args(builderKey);
            Method factoryMethod = ReflectionHelper.method(-43176415842532179L, key);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.args((char) urlHigh, (short) urlMid, urlLow);
            Method builderMethod = ReflectionHelper.method(-69885122084969297L, key);
            UrlBuilder urlBuilder;
            try {
                urlBuilder = (UrlBuilder) builderMethod.invoke(factory, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object registryValue = ReflectionHelper.field(-189955150160475355L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(-218379852845854646L, key);
            Object state;
            try {
                state = stateMethod.invoke(registryValue, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] linkArgs = ReflectionHelper.args(state, (char) linkHigh, (short) linkMid, false, linkLow);
            Method linkMethod = ReflectionHelper.method(-244665885275740512L, key);
            String url;
            try {
                url = (String) linkMethod.invoke(urlBuilder, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void runTask(Runnable task, long key, Runnable onDone) {
        try {
            long resetKey = key ^ 0x6667d4a76a33L;
            long taskKey = key ^ 0x9542edf3f1dL;
            int taskHigh = (int) (taskKey >>> 48);
            int taskMid = (int) (taskKey << 16 >>> 48);
            int taskLow = (int) (taskKey << 32 >>> 32);
            Object registryValue = ReflectionHelper.field(7433533757058974237L, key).get(this);
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(7433861481004711661L, key);
            try {
                resetMethod.invoke(registryValue, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            task.run();
            Object[] backgroundArgs = ReflectionHelper.args((char) taskHigh, (Callable<ActivationOutcome>) () -> {
                try {
                    long lambdaKey = 122472644342410L;
                    Object[] loadArgs = ReflectionHelper.args(lambdaKey ^ 0x516de6eea37aL);
                    Method loadMethod = ReflectionHelper.method(-1059182771430417377L, lambdaKey);
                    try {
                        return (ActivationOutcome) loadMethod.invoke(this, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (short) taskMid, taskLow, (Consumer<ActivationOutcome>) outcome -> {
                try {
                    long lambdaKey = 72776841314494L;
                    long messageKey = lambdaKey ^ 0x4394941460e9L;
                    long errorKey = lambdaKey ^ 0x22fd9b8ff850L;
                    long currentKey = lambdaKey ^ 0x1412cc51d15dL;
                    long updateKey = lambdaKey ^ 0x6999ffb000bbL;
                    long pageKey = lambdaKey ^ 0x274a021ee399L;
                    int pageHigh = (int) (pageKey >>> 48);
                    int pageMid = (int) (pageKey << 16 >>> 48);
                    int pageLow = (int) (pageKey << 32 >>> 32);
                    long refreshKey = lambdaKey ^ 0x5d16b9442ffeL;
                    int refreshHigh = (int) (refreshKey >>> 48);
                    int refreshMid = (int) (refreshKey << 16 >>> 48);
                    int refreshLow = (int) (refreshKey << 32 >>> 32);
                    int flag = Argument.secondaryFlag();
                    if (flag == 0) {
                        return;
                    }
                    if ((AssetRecord) ReflectionHelper.field(4863086112882862890L, lambdaKey).get(outcome) == null) {
                        ((Logger) ReflectionHelper.field(4862936983806199827L, lambdaKey).get(null))
                                .error(decode(-1379511750 - -8023, -1379511750 - 11297, (int) lambdaKey));
                        Object[] messageArgs = ReflectionHelper.args(messageKey, decode(-1379511750 - -8036, 1379511750 - 2752, (int) lambdaKey),
                                new Object[0]);
                        Method messageMethod = ReflectionHelper.method(4700406401452311032L, lambdaKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] statusArgs = ReflectionHelper.args(message, errorKey, ReflectionHelper.field(4862812725188102773L, lambdaKey).get(null));
                        Method statusMethod = ReflectionHelper.method(4863174194599131548L, lambdaKey);
                        try {
                            statusMethod.invoke(this, statusArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        Object updateTarget = ReflectionHelper.field(4863634223905076487L, lambdaKey).get(this);
                        Object currentTarget = ReflectionHelper.field(4863634223905076487L, lambdaKey).get(this);
                        Object[] currentArgs = ReflectionHelper.args(currentKey);
                        Method currentMethod = ReflectionHelper.method(4817186857117019752L, lambdaKey);
                        Object current;
                        try {
                            current = currentMethod.invoke(currentTarget, currentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] updateArgs = ReflectionHelper.args(current, updateKey, ReflectionHelper.field(4863322467676411462L, lambdaKey).get(outcome));
                        Method updateMethod = ReflectionHelper.method(4685831359692395877L, lambdaKey);
                        try {
                            updateMethod.invoke(updateTarget, updateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionHelper.field(4863229871305625245L, lambdaKey).get(this)).run();
                        Object[] pageArgs = ReflectionHelper.args((char) pageHigh, (short) pageMid, pageLow);
                        Method pageMethod = ReflectionHelper.method(4862284791254699078L, lambdaKey);
                        try {
                            pageMethod.invoke(this, pageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object refreshTarget = ReflectionHelper.field(4863634223905076487L, lambdaKey).get(this);
                        Object[] refreshArgs = ReflectionHelper.args((char) refreshHigh, (short) refreshMid, refreshLow, false);
                        Method refreshMethod = ReflectionHelper.method(4863011961631273710L, lambdaKey);
                        try {
                            refreshMethod.invoke(refreshTarget, refreshArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception failure) {
                        ((Logger) ReflectionHelper.field(4862936983806199827L, lambdaKey).get(null)).error(failure);
                        Object[] statusArgs = ReflectionHelper.args(failure.getMessage(), errorKey, ReflectionHelper.field(4862812725188102773L, lambdaKey).get(null));
                        Method statusMethod = ReflectionHelper.method(4863174194599131548L, lambdaKey);
                        try {
                            statusMethod.invoke(this, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } finally {
                        onDone.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 40002172213486L;
                    long messageKey = lambdaKey ^ 0x5178611f2458L;
                    long statusKey = lambdaKey ^ 0x44ac8d0a6000L;
                    int flag = Argument.primaryFlag();
                    ((Logger) ReflectionHelper.field(-2653472048992137149L, lambdaKey).get(null)).error(error);
                    String message = error.getMessage();
                    boolean missingSource = error instanceof CacheMissException;
                    if (flag == 0) {
                        if (missingSource) {
                            CacheMissException cacheMiss = (CacheMissException) error;
                            Object[] detailArgs = ReflectionHelper.args(messageKey);
                            Method detailMethod = ReflectionHelper.method(-2666162783827109783L, lambdaKey);
                            String detail;
                            try {
                                detail = (String) detailMethod.invoke(cacheMiss, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!StringUtil.isEmpty(detail)) {
                                Object[] messageArgs = ReflectionHelper.args(messageKey);
                                Method messageMethod = ReflectionHelper.method(-2666162783827109783L, lambdaKey);
                                try {
                                    message = (String) messageMethod.invoke(cacheMiss, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        missingSource = error instanceof SourceNotFoundException;
                    }
                    EventSink sink;
                    if (missingSource) {
                        sink = (EventSink) ReflectionHelper.field(-2653926457208221926L, lambdaKey).get(null);
                    } else {
                        sink = (EventSink) ReflectionHelper.field(-2653666667278396891L, lambdaKey).get(null);
                    }
                    Object[] statusArgs = ReflectionHelper.args(message, statusKey, sink);
                    Method statusMethod = ReflectionHelper.method(-2653445394139651636L, lambdaKey);
                    try {
                        statusMethod.invoke(this, statusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    onDone.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method backgroundMethod = ReflectionHelper.method(7433962729198112855L, key);
            try {
                backgroundMethod.invoke(null, backgroundArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void openFeedbackUrl(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long descriptorKey = key ^ 0x900788c26efL;
            long buildKey = key ^ 0x633a6ba3401fL;
            long numberKey = key ^ 0x18626c625b5aL;
            int numberHigh = (int) (numberKey >>> 48);
            int numberMid = (int) (numberKey << 16 >>> 48);
            int numberLow = (int) (numberKey << 32 >>> 32);
            long bindingKey = key ^ 0x3358ce4f32c4L;
            long idKey = key ^ 0x43e8e070fcf3L;
            long accountKey = key ^ 0x2d81e775b774L;
            long accountTextKey = key ^ 0x4d57c420d6c0L;
            int accountTextHigh = (int) (accountTextKey >>> 48);
            int accountTextMid = (int) (accountTextKey << 16 >>> 48);
            int accountTextLow = (int) (accountTextKey << 32 >>> 32);
            long urlsKey = key ^ 0x5c09c2ca5efeL;
            int urlsHigh = (int) (urlsKey >>> 48);
            int urlsMid = (int) (urlsKey << 16 >>> 48);
            int urlsLow = (int) (urlsKey << 32 >>> 32);
            long factoryKey = key ^ 0x24d859b6badcL;
            int factoryHigh = (int) (factoryKey >>> 48);
            int factoryMid = (int) (factoryKey << 16 >>> 48);
            int factoryLow = (int) (factoryKey << 32 >>> 32);
            long urlKey = key ^ 0x1c154bb94d43L;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMid = (int) (urlKey << 16 >>> 48);
            int urlLow = (int) (urlKey << 32 >>> 32);
            int flag = Argument.secondaryFlag();

            Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
            Method descriptorMethod = ReflectionHelper.method(-6711065691074569962L, key);
            ProductDescriptor descriptor;
            try {
                descriptor = (ProductDescriptor) descriptorMethod.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.method(-6710995399596780868L, key);
            Object build;
            try {
                build = buildMethod.invoke(descriptor, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ReflectionHelper.args((char) numberHigh, (short) numberMid, numberLow);
            Method numberMethod = ReflectionHelper.method(-6737274259111027623L, key);
            int buildNumber;
            try {
                buildNumber = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String buildText = Integer.toString(buildNumber);

            Object registryValue = ReflectionHelper.field(-6852720767783299426L, key).get(this);
            Object[] bindingArgs = ReflectionHelper.args(bindingKey);
            Method bindingMethod = ReflectionHelper.method(-6826556919315100175L, key);
            Binding binding;
            try {
                binding = (Binding) bindingMethod.invoke(registryValue, bindingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object value = binding;
            String bindingId;
            if (keyMid > 0 && flag != 0 && value == null) {
                bindingId = null;
            } else {
                if (keyMid > 0) {
                    Object[] idArgs = ReflectionHelper.args(idKey);
                    Method idMethod = ReflectionHelper.method(-6725412340575437551L, key);
                    try {
                        value = idMethod.invoke(value, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                bindingId = (String) value;
            }

            Object accountValue = ReflectionHelper.field(-6852530233967361138L, key).get(this);
            Object[] accountArgs = ReflectionHelper.args(accountKey);
            Method accountMethod = ReflectionHelper.method(-6822661224378016939L, key);
            Object account;
            try {
                account = accountMethod.invoke(accountValue, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] accountTextArgs = ReflectionHelper.args((char) accountTextHigh, (short) accountTextMid, accountTextLow);
            Method accountTextMethod = ReflectionHelper.method(-6831926980181076155L, key);
            String accountText;
            try {
                accountText = (String) accountTextMethod.invoke(account, accountTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] urlsArgs = ReflectionHelper.args((char) urlsHigh, (short) urlsMid, urlsLow);
            Method urlsMethod = ReflectionHelper.method(-6720305423012710124L, key);
            Object urls;
            try {
                urls = urlsMethod.invoke(descriptor, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] factoryArgs = ReflectionHelper.args((char) factoryHigh, (short) factoryMid, factoryLow);
            Method factoryMethod = ReflectionHelper.method(-6819611942669095321L, key);
            Object urlFactory;
            try {
                urlFactory = factoryMethod.invoke(urls, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(bindingId, buildText, (char) urlHigh, (short) urlMid, urlLow, accountText);
            Method urlMethod = ReflectionHelper.method(-6794944868005540063L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urlFactory, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0 && url == null) {
                return;
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void editSettings(JComponent component, long key) {
        try {
            long statKey = key ^ 0x135e0af117a3L;
            int statHigh = (int) (statKey >>> 48);
            int statMid = (int) (statKey << 16 >>> 48);
            int statLow = (int) (statKey << 32 >>> 32);
            Object ownerValue = ReflectionHelper.field(-7262599903471927806L, key).get(this);
            Object[] args = ReflectionHelper.args((char) statHigh, (short) statMid, ReflectionHelper.field(-7262154545686673625L, key).get(null), statLow);
            Method method = ReflectionHelper.method(-7262447702467892260L, key);
            try {
                method.invoke(ownerValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addListener(Consumer consumer, long key) {
        try {
            Object listenerList = ReflectionHelper.field(3357636510268795993L, key).get(this);
            Object[] args = ReflectionHelper.args(consumer);
            Method method = ReflectionHelper.method(3239975804005537620L, key);
            try {
                method.invoke(listenerList, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private ActivationOutcome loadModel(long key) throws CacheMissException {
        try {
            long stateKey = key ^ 0xe2ff41f5262L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 48);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long providerKey = key ^ 0x7abdb6066edL;
            long messageKey = key ^ 0x3faabd4971a7L;
            long exceptionKey = key ^ 0x4c9a37cec7aaL;
            long accountKey = key ^ 0x76f5cc3645a3L;
            long requestKey = key ^ 0x3fa5ac050b4eL;
            int requestHigh = (int) (requestKey >>> 48);
            int requestMid = (int) (requestKey << 16 >>> 48);
            int requestLow = (int) (requestKey << 32 >>> 32);
            long activateKey = key ^ 0x59ddff6370aL;
            long resultKey = key ^ 0x7bd83d876464L;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 48);
            int resultLow = (int) (resultKey << 32 >>> 32);
            long rootKey = key ^ 0x157f6b29bcf7L;
            long rootRequestKey = key ^ 0x4e02811b8e8bL;
            int rootRequestHigh = (int) (rootRequestKey >>> 48);
            int rootRequestMid = (int) (rootRequestKey << 16 >>> 48);
            int rootRequestLow = (int) (rootRequestKey << 32 >>> 32);
            long rootActivateKey = key ^ 0x5a862daf2a01L;
            int flag = Argument.primaryFlag();

            if (flag == 0) {
                Object registryValue = ReflectionHelper.field(5922716723282424153L, key).get(this);
                Object[] stateArgs = ReflectionHelper.args((char) stateHigh, (short) stateMid, stateLow);
                Method stateMethod = ReflectionHelper.method(6008933159524579387L, key);
                AuthState state;
                try {
                    state = (AuthState) stateMethod.invoke(registryValue, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (state == (AuthState) ReflectionHelper.field(6014517325319524031L, key).get(null)) {
                    Object[] providerArgs = ReflectionHelper.args(providerKey, ReflectionHelper.field(5922626795585561673L, key).get(this));
                    Method providerMethod = ReflectionHelper.method(5922752201185979744L, key);
                    UpdateChecker provider;
                    try {
                        provider = (UpdateChecker) providerMethod.invoke(null, providerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (provider == null) {
                        Object[] messageArgs = ReflectionHelper.args(messageKey, decode(-2070250650 - -(char) -6793, 2070250650 - (char) -5378, (int) key),
                                new Object[0]);
                        Method messageMethod = ReflectionHelper.method(5797626449046573238L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new SourceNotFoundException(exceptionKey, message);
                    }
                    Object accountRegistry = ReflectionHelper.field(5922716723282424153L, key).get(this);
                    Object[] accountArgs = ReflectionHelper.args(accountKey);
                    Method accountMethod = ReflectionHelper.method(6018588900532824450L, key);
                    AccountInfo info;
                    try {
                        info = (AccountInfo) accountMethod.invoke(accountRegistry, accountArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    char requestChar = (char) requestHigh;
                    short requestShort = (short) requestMid;
                    DefaultState defaultState = (DefaultState) ReflectionHelper.field(5792391296536735948L, key).get(null);
                    Object[] listArgs = ReflectionHelper.noArgs();
                    Method listMethod = ReflectionHelper.method(5788168640744465442L, key);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] activateArgs = ReflectionHelper.args(activateKey, new ActivationRequest(requestChar, requestShort, info, defaultState, list, requestLow));
                    Method activateMethod = ReflectionHelper.method(5792486744599235612L, key);
                    try {
                        activateMethod.invoke(provider, activateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ReflectionHelper.args((char) resultHigh, (short) resultMid, resultLow);
                    Method resultMethod = ReflectionHelper.method(5792547706649995099L, key);
                    ActivationResult result;
                    try {
                        result = (ActivationResult) resultMethod.invoke(provider, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ActivationOutcome(provider, result);
                }
            }

            Object[] rootArgs = ReflectionHelper.args(ReflectionHelper.field(5922626795585561673L, key).get(this), rootKey);
            Method rootMethod = ReflectionHelper.method(5922815819954275885L, key);
            UListener root;
            try {
                root = (UListener) rootMethod.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = root;
            if (key > 0L) {
                if (flag == 0) {
                    if (value == null) {
                        Object[] messageArgs = ReflectionHelper.args(messageKey,
                                decode(-2070250650 - -(char) -6792, -2070250650 - -(char) -17087, (int) key),
                                new Object[0]);
                        Method messageMethod = ReflectionHelper.method(5797626449046573238L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new SourceNotFoundException(exceptionKey, message);
                    }
                    Object[] requestArgs = ReflectionHelper.args((char) rootRequestHigh, (short) rootRequestMid, rootRequestLow);
                    Method requestMethod = ReflectionHelper.method(5800215628043887015L, key);
                    Object request;
                    try {
                        request = requestMethod.invoke(root, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] activateArgs = ReflectionHelper.args(request, rootActivateKey);
                    Method activateMethod = ReflectionHelper.method(5800291445221590551L, key);
                    try {
                        activateMethod.invoke(root, activateArgs);
                        value = root;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] recordArgs = ReflectionHelper.noArgs();
                Method recordMethod = ReflectionHelper.method(5800174124650379990L, key);
                try {
                    value = recordMethod.invoke(value, recordArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AssetRecord record = (AssetRecord) value;
            return new ActivationOutcome(root, record);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void notifyListeners(String message, long key, EventSink sink) {
        try {
            long statusKey = key ^ 0x62db3526ce2L;
            Object registryValue = ReflectionHelper.field(-4959773020470387169L, key).get(this);
            Object[] args = ReflectionHelper.args(statusKey, sink);
            Method method = ReflectionHelper.method(-4960545586746059569L, key);
            try {
                method.invoke(registryValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionHelper.field(-4958838921224144401L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 8781572435018L;
                    Object[] acceptArgs = ReflectionHelper.args(message);
                    Method acceptMethod = ReflectionHelper.method(7903928857624476984L, lambdaKey);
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

    private static UpdateChecker findProvider(long key, AiTermsStore store) {
        try {
            long sourcesKey = key ^ 0x6f873e6ca6feL;
            long listKey = key ^ 0x313f81eb3f93L;
            Object[] sourcesArgs = ReflectionHelper.args(sourcesKey);
            Method sourcesMethod = ReflectionHelper.method(3853232424194316747L, key);
            Object sources;
            try {
                sources = sourcesMethod.invoke(store, sourcesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(listKey, sources);
            Method listMethod = ReflectionHelper.method(3849850851668827401L, key);
            Object sourceList;
            try {
                sourceList = listMethod.invoke(store, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(3842014514029398062L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(sourceList, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseSource>) source -> source instanceof UpdateChecker);
            Method filterMethod = ReflectionHelper.method(3842098382859398532L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LicenseSource, UpdateChecker>) source -> (UpdateChecker) source);
            Method mapMethod = ReflectionHelper.method(3938782613109701756L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(3874823373814263574L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(null);
            Method valueMethod = ReflectionHelper.method(3875241126709950571L, key);
            Object provider;
            try {
                provider = valueMethod.invoke(first, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (UpdateChecker) provider;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static UListener findRoot(AiTermsStore store, long key) {
        try {
            long sourcesKey = key ^ 0x7d538e257ce4L;
            long listKey = key ^ 0x23eb31a2e589L;
            Object[] sourcesArgs = ReflectionHelper.args(sourcesKey);
            Method sourcesMethod = ReflectionHelper.method(-1196975990101294127L, key);
            Object sources;
            try {
                sources = sourcesMethod.invoke(store, sourcesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(listKey, sources);
            Method listMethod = ReflectionHelper.method(-1191351465575364845L, key);
            Object sourceList;
            try {
                sourceList = listMethod.invoke(store, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-1203726584522485196L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(sourceList, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseSource>) source -> source instanceof UListener);
            Method filterMethod = ReflectionHelper.method(-1203601518374799458L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LicenseSource, UListener>) source -> (UListener) source);
            Method mapMethod = ReflectionHelper.method(-1390680724877957530L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(-1163000175327857396L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(null);
            Method valueMethod = ReflectionHelper.method(-1162617473123605903L, key);
            Object root;
            try {
                root = valueMethod.invoke(first, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (UListener) root;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the callable off the UI thread and hands its result, or the exception it threw,
     * to the matching consumer on the Swing thread.
     */
    private static void runInBackground(char keyHigh, Callable callable, short keyMid, int keyLow, Consumer consumer, Consumer consumer1) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Application application = ApplicationManager.getApplication();
            Object[] args = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 1727400978462L;
                    try {
                        Object[] callArgs = ReflectionHelper.noArgs();
                        Method callMethod = ReflectionHelper.method(3159607870936122193L, lambdaKey);
                        Object value;
                        try {
                            value = callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 88505440258444L;
                                Object[] acceptArgs = ReflectionHelper.args(value);
                                Method acceptMethod = ReflectionHelper.method(-4001955242404423426L, acceptKey);
                                try {
                                    acceptMethod.invoke(consumer, acceptArgs);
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
                                long acceptKey = 86772419676245L;
                                Object[] acceptArgs = ReflectionHelper.args(failure);
                                Method acceptMethod = ReflectionHelper.method(5309511399086184743L, acceptKey);
                                try {
                                    acceptMethod.invoke(consumer1, acceptArgs);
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
            Method method = ReflectionHelper.method(6524139081365855298L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds and throws the exception for a null argument (0 to 2) or a null result (3 and 4).
     */
    private static void fail(int i) {
        long key = 51749519906258L;
        int flag = Argument.primaryFlag();
        String message;
        switch (i) {
            case 3:
            case 4:
                message = decode(-541056960 - -17585, -541056960 - -18377, (int) key);
                break;
            default:
                message = decode(-541056960 - -17584, 541056960 - 886, (int) key);
                break;
        }
        int size = i;
        if (flag == 0) {
            switch (i) {
                case 3:
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arr = new Object[size];
        if (flag == 0) {
            switch (i) {
                case 1:
                    arr[0] = decode(-541056960 - -17591, 541056960 - 15904, (int) key);
                    break;
                case 2:
                    arr[0] = decode(-541056960 - -17588, -541056960 - -7556, (int) key);
                    break;
                case 3:
                case 4:
                    arr[0] = decode(-541056960 - -17589, -541056960 - -2498, (int) key);
                    break;
                default:
                    arr[0] = decode(-541056960 - -17590, 541056960 - 6148, (int) key);
                    break;
            }
        }
        switch (i) {
            default:
                arr[1] = decode(-541056960 - -17578, -541056960 - -13620, (int) key);
                if (flag == 0) {
                    break;
                }
            case 3:
                arr[1] = decode(-541056960 - -17579, 541056960 - 12480, (int) key);
                if (flag == 0) {
                    break;
                }
            case 4:
                arr[1] = decode(-541056960 - -17576, 541056960 - 11160, (int) key);
                break;
        }
        switch (i) {
            case 3:
            case 4:
                break;
            default:
                arr[2] = decode(-541056960 - -17577, -541056960 - -2237, (int) key);
                break;
        }
        String description = String.format(message, arr);
        switch (i) {
            case 3:
            case 4:
                throw new IllegalStateException(description);
            default:
                throw new IllegalArgumentException(description);
        }
    }

    // Decodes one of the class's encoded strings and caches it.
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x3128) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 232; break;
                case 1: shift = 253; break;
                case 2: shift = 42; break;
                case 3: shift = 171; break;
                case 4: shift = 20; break;
                case 5: shift = 14; break;
                case 6: shift = 6; break;
                case 7: shift = 15; break;
                case 8: shift = 233; break;
                case 9: shift = 46; break;
                case 10: shift = 66; break;
                case 11: shift = 152; break;
                case 12: shift = 69; break;
                case 13: shift = 84; break;
                case 14: shift = 247; break;
                case 15: shift = 38; break;
                case 16: shift = 179; break;
                case 17: shift = 218; break;
                case 18: shift = 128; break;
                case 19: shift = 222; break;
                case 20: shift = 119; break;
                case 21: shift = 68; break;
                case 22: shift = 126; break;
                case 23: shift = 133; break;
                case 24: shift = 230; break;
                case 25: shift = 116; break;
                case 26: shift = 146; break;
                case 27: shift = 148; break;
                case 28: shift = 234; break;
                case 29: shift = 12; break;
                case 30: shift = 117; break;
                case 31: shift = 249; break;
                case 32: shift = 188; break;
                case 33: shift = 118; break;
                case 34: shift = 33; break;
                case 35: shift = 115; break;
                case 36: shift = 21; break;
                case 37: shift = 149; break;
                case 38: shift = 140; break;
                case 39: shift = 59; break;
                case 40: shift = 156; break;
                case 41: shift = 64; break;
                case 42: shift = 183; break;
                case 43: shift = 51; break;
                case 44: shift = 77; break;
                case 45: shift = 211; break;
                case 46: shift = 137; break;
                case 47: shift = 184; break;
                case 48: shift = 78; break;
                case 49: shift = 246; break;
                case 50: shift = 252; break;
                case 51: shift = 99; break;
                case 52: shift = 144; break;
                case 53: shift = 241; break;
                case 54: shift = 245; break;
                case 55: shift = 192; break;
                case 56: shift = 160; break;
                case 57: shift = 236; break;
                case 58: shift = 145; break;
                case 59: shift = 55; break;
                case 60: shift = 49; break;
                case 61: shift = 62; break;
                case 62: shift = 41; break;
                case 63: shift = 129; break;
                case 64: shift = 200; break;
                case 65: shift = 244; break;
                case 66: shift = 87; break;
                case 67: shift = 150; break;
                case 68: shift = 159; break;
                case 69: shift = 111; break;
                case 70: shift = 54; break;
                case 71: shift = 130; break;
                case 72: shift = 53; break;
                case 73: shift = 132; break;
                case 74: shift = 217; break;
                case 75: shift = 255; break;
                case 76: shift = 161; break;
                case 77: shift = 186; break;
                case 78: shift = 25; break;
                case 79: shift = 120; break;
                case 80: shift = 3; break;
                case 81: shift = 209; break;
                case 82: shift = 238; break;
                case 83: shift = 195; break;
                case 84: shift = 102; break;
                case 85: shift = 198; break;
                case 86: shift = 143; break;
                case 87: shift = 173; break;
                case 88: shift = 107; break;
                case 89: shift = 67; break;
                case 90: shift = 79; break;
                case 91: shift = 190; break;
                case 92: shift = 170; break;
                case 93: shift = 80; break;
                case 94: shift = 81; break;
                case 95: shift = 44; break;
                case 96: shift = 131; break;
                case 97: shift = 73; break;
                case 98: shift = 237; break;
                case 99: shift = 35; break;
                case 100: shift = 11; break;
                case 101: shift = 114; break;
                case 102: shift = 92; break;
                case 103: shift = 168; break;
                case 104: shift = 187; break;
                case 105: shift = 202; break;
                case 106: shift = 63; break;
                case 107: shift = 153; break;
                case 108: shift = 97; break;
                case 109: shift = 167; break;
                case 110: shift = 108; break;
                case 111: shift = 147; break;
                case 112: shift = 210; break;
                case 113: shift = 27; break;
                case 114: shift = 103; break;
                case 115: shift = 104; break;
                case 116: shift = 219; break;
                case 117: shift = 223; break;
                case 118: shift = 48; break;
                case 119: shift = 193; break;
                case 120: shift = 112; break;
                case 121: shift = 7; break;
                case 122: shift = 106; break;
                case 123: shift = 124; break;
                case 124: shift = 83; break;
                case 125: shift = 71; break;
                case 126: shift = 243; break;
                case 127: shift = 58; break;
                case 128: shift = 122; break;
                case 129: shift = 28; break;
                case 130: shift = 76; break;
                case 131: shift = 4; break;
                case 132: shift = 154; break;
                case 133: shift = 208; break;
                case 134: shift = 254; break;
                case 135: shift = 142; break;
                case 136: shift = 113; break;
                case 137: shift = 185; break;
                case 138: shift = 151; break;
                case 139: shift = 43; break;
                case 140: shift = 110; break;
                case 141: shift = 93; break;
                case 142: shift = 26; break;
                case 143: shift = 162; break;
                case 144: shift = 22; break;
                case 145: shift = 9; break;
                case 146: shift = 47; break;
                case 147: shift = 90; break;
                case 148: shift = 31; break;
                case 149: shift = 164; break;
                case 150: shift = 227; break;
                case 151: shift = 135; break;
                case 152: shift = 121; break;
                case 153: shift = 194; break;
                case 154: shift = 13; break;
                case 155: shift = 231; break;
                case 156: shift = 165; break;
                case 157: shift = 250; break;
                case 158: shift = 220; break;
                case 159: shift = 216; break;
                case 160: shift = 45; break;
                case 161: shift = 242; break;
                case 162: shift = 50; break;
                case 163: shift = 166; break;
                case 164: shift = 18; break;
                case 165: shift = 16; break;
                case 166: shift = 82; break;
                case 167: shift = 176; break;
                case 168: shift = 196; break;
                case 169: shift = 201; break;
                case 170: shift = 203; break;
                case 171: shift = 251; break;
                case 172: shift = 88; break;
                case 173: shift = 98; break;
                case 174: shift = 60; break;
                case 175: shift = 61; break;
                case 176: shift = 65; break;
                case 177: shift = 74; break;
                case 178: shift = 134; break;
                case 179: shift = 95; break;
                case 180: shift = 34; break;
                case 181: shift = 172; break;
                case 182: shift = 224; break;
                case 183: shift = 207; break;
                case 184: shift = 180; break;
                case 185: shift = 109; break;
                case 186: shift = 30; break;
                case 187: shift = 157; break;
                case 188: shift = 2; break;
                case 189: shift = 225; break;
                case 190: shift = 138; break;
                case 191: shift = 213; break;
                case 192: shift = 5; break;
                case 193: shift = 127; break;
                case 194: shift = 85; break;
                case 195: shift = 36; break;
                case 196: shift = 23; break;
                case 197: shift = 96; break;
                case 198: shift = 214; break;
                case 199: shift = 199; break;
                case 200: shift = 158; break;
                case 201: shift = 169; break;
                case 202: shift = 40; break;
                case 203: shift = 1; break;
                case 204: shift = 178; break;
                case 205: shift = 91; break;
                case 206: shift = 136; break;
                case 207: shift = 182; break;
                case 208: shift = 239; break;
                case 209: shift = 39; break;
                case 210: shift = 24; break;
                case 211: shift = 228; break;
                case 212: shift = 205; break;
                case 213: shift = 70; break;
                case 214: shift = 101; break;
                case 215: shift = 75; break;
                case 216: shift = 240; break;
                case 217: shift = 8; break;
                case 218: shift = 19; break;
                case 219: shift = 177; break;
                case 220: shift = 37; break;
                case 221: shift = 57; break;
                case 222: shift = 191; break;
                case 223: shift = 141; break;
                case 224: shift = 89; break;
                case 225: shift = 0; break;
                case 226: shift = 123; break;
                case 227: shift = 86; break;
                case 228: shift = 248; break;
                case 229: shift = 215; break;
                case 230: shift = 235; break;
                case 231: shift = 17; break;
                case 232: shift = 174; break;
                case 233: shift = 10; break;
                case 234: shift = 189; break;
                case 235: shift = 197; break;
                case 236: shift = 163; break;
                case 237: shift = 100; break;
                case 238: shift = 29; break;
                case 239: shift = 139; break;
                case 240: shift = 212; break;
                case 241: shift = 125; break;
                case 242: shift = 52; break;
                case 243: shift = 206; break;
                case 244: shift = 32; break;
                case 245: shift = 72; break;
                case 246: shift = 155; break;
                case 247: shift = 105; break;
                case 248: shift = 181; break;
                case 249: shift = 204; break;
                case 250: shift = 94; break;
                case 251: shift = 175; break;
                case 252: shift = 221; break;
                case 253: shift = 56; break;
                case 254: shift = 226; break;
                default: shift = 229; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] strings;

    private static final String[] stringCache;

    // Unpacks the encoded string table, then creates the logger.
    static {
        long key = 6295485368564L;
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0018';
        int offset = -1;
        chunks:
        while (true) {
            int chunkKey = 113;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int currentKey = chunkKey;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    stringCache = new String[20];
                                    LOG = Logger.getInstance(decode(-936626220 + -(char) -16897, 936626220 + (char) -4636,
                                            (int) key));
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            chunkKey = 74;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = currentKey;
                    int index = position;
                    while (true) {
                        char current = chars[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 94;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 86;
                                break;
                            case 3:
                                mask = 53;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 25;
                                break;
                        }
                        chars[index] = (char) (current ^ (xorKey ^ mask));
                        position++;
                        if (currentKey != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = currentKey;
                        index = currentKey;
                    }
                }
            }
        }
    }
}
