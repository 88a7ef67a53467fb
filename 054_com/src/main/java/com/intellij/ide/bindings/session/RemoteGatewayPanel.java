package com.intellij.ide.bindings.session;

import com.intellij.account.client.ClientResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.bindings.AccessInfo;
import com.intellij.ide.bindings.ClientId2;
import com.intellij.ide.bindings.ProductDescriptor;
import com.intellij.ide.bindings.ProtocolException;
import com.intellij.ide.bindings.UrlProvider;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.bindings.consent.ConnectionStatus;
import com.intellij.ide.consent.LinkRegistry;
import com.intellij.ide.remote.AccountSession;
import com.intellij.ide.bindings.remote.ActionEntry;
import com.intellij.ide.bindings.remote.ActionFactory;
import com.intellij.ide.bindings.remote.ActionHandler;
import com.intellij.ide.bindings.remote.ActionRegistry;
import com.intellij.ide.bindings.remote.ActionResult;
import com.intellij.ide.remote.SessionConfig;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.CredentialSource;
import com.intellij.ide.feedback.SessionContext;
import com.intellij.ide.bindings.statistics.LogEventType;
import com.intellij.ide.statistics.logging.StatisticsEventLogger;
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

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteGatewayPanel {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final ActionContext session;
    @NotNull
    private final LinkRegistry client;
    @NotNull
    private final StatisticsEventLogger settings;
    @NotNull
    private final Runnable onClose;
    @Nullable
    private SessionContext extraAction;
    private static final String[] ENCODED;
    private static final String[] DECODED;

    static {
        long key = 24154110346046L;
        String[] table = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0018';
        int offset = -1;
        outer:
        while (true) {
            int seed = 49;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int mask = seed;
                boolean checkEnd = limit > 1;
                while (true) {
                    if (checkEnd) {
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (pass) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 2;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int position = index;
                    while (true) {
                        char current = chars[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 65;
                                break;
                            case 1:
                                salt = 117;
                                break;
                            case 2:
                                salt = 87;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 71;
                                break;
                            case 5:
                                salt = 16;
                                break;
                            default:
                                salt = 12;
                                break;
                        }
                        chars[position] = (char) (current ^ (mask ^ salt));
                        index++;
                        if (mask != 0) {
                            checkEnd = true;
                            break;
                        }
                        position = mask;
                    }
                }
            }
        }
        ENCODED = table;
        DECODED = new String[20];
        LOG = Logger.getInstance(decode(785764650 - (char) -12125, -785764650 - -(char) -30603, (int) key));
    }

    public RemoteGatewayPanel(@NotNull ActionContext session, @NotNull StatisticsEventLogger settings,
                              @NotNull Runnable onClose, long key) {
        try {
            long accountKey = key ^ 0x581ccc851e6eL;
            if (session == null) {
                reportNull(0);
            }
            if (settings == null) {
                reportNull(1);
            }
            if (onClose == null) {
                reportNull(2);
            }
            listeners = new ArrayList<>();
            this.session = session;
            Object[] accountArgs = ReflectionBridge.args(accountKey);
            Method accountMethod = ReflectionBridge.method(7746450866199123080L, key);
            AccountSession account;
            try {
                account = (AccountSession) accountMethod.invoke(session, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            client = new ConnectionState(account,
                    (SessionConfig) ReflectionBridge.field(7746591172912824067L, key).get(null));
            this.onClose = onClose;
            this.settings = settings;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public SessionContext getExtraAction(long key) {
        try {
            return (SessionContext) ReflectionBridge.field(9052600163296340937L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName(long key) {
        try {
            String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
            if (key >= 0L && fullApplicationName == null) {
                Object[] reportArgs = ReflectionBridge.args(3);
                Method reportMethod = ReflectionBridge.method(-2446689834472597238L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return fullApplicationName;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getVersionName(long key) {
        try {
            String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
            if (key > 0L && versionName == null) {
                Object[] reportArgs = ReflectionBridge.args(4);
                Method reportMethod = ReflectionBridge.method(6838405482044660199L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return versionName;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List createActions(long key) {
        try {
            long bundleKey = key ^ 0x34159618b036L;
            long appNameKey = key ^ 0x75b7637d3261L;
            long accessKey = key ^ 0x14a818f10fddL;
            long availabilityKey = key ^ 0x7ced752e149bL;
            int[] flags = FlowState.current();
            Object[] closeTextArgs = ReflectionBridge.args(decode(1875480630 - (char) -7514,
                    -1875480630 - -(char) -28113, (int) key), bundleKey, new Object[0]);
            Method closeTextMethod = ReflectionBridge.method(8032575382031194186L, key);
            String closeText;
            try {
                closeText = (String) closeTextMethod.invoke(null, closeTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction closeAction = new CloseAction(this, closeText);
            Object[] confirmTextArgs = ReflectionBridge.args(decode(1875480630 - (char) -7515,
                    -1875480630 - -(char) -7809, (int) key), bundleKey, new Object[0]);
            Method confirmTextMethod = ReflectionBridge.method(8032575382031194186L, key);
            String confirmText;
            try {
                confirmText = (String) confirmTextMethod.invoke(null, confirmTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConfirmAction confirmAction = new ConfirmAction(this, confirmText);
            String productFormat = decode(1875480630 - (char) -7516, 1875349560 + (char) -1153, (int) key);
            Object[] productParams = new Object[1];
            Object[] appNameArgs = ReflectionBridge.args(appNameKey);
            Method appNameMethod = ReflectionBridge.method(7819079749572592665L, key);
            String appName;
            try {
                appName = (String) appNameMethod.invoke(this, appNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            productParams[0] = appName;
            Object[] productTextArgs = ReflectionBridge.args(productFormat, bundleKey, productParams);
            Method productTextMethod = ReflectionBridge.method(8032575382031194186L, key);
            String productText;
            try {
                productText = (String) productTextMethod.invoke(null, productTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction productAction = new ProductAction(this, productText);
            Object accessSource = ReflectionBridge.field(7819161467889256629L, key).get(this);
            Object[] accessArgs = ReflectionBridge.args(accessKey);
            Method accessMethod = ReflectionBridge.method(8019989772956207409L, key);
            AccessInfo access;
            try {
                access = (AccessInfo) accessMethod.invoke(accessSource, accessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (access != null) {
                    Object[] availabilityArgs = ReflectionBridge.args(availabilityKey);
                    Method availabilityMethod = ReflectionBridge.method(8045428682981030002L, key);
                    boolean available;
                    try {
                        available = ((Boolean) availabilityMethod.invoke(access, availabilityArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (available) {
                        productAction.putValue(decode(1875480630 - (char) -7517, 1875480630 - (char) -23787,
                                (int) key), true);
                        Object[] listArgs = ReflectionBridge.args(new Action[]{productAction, closeAction, confirmAction});
                        Method listMethod = ReflectionBridge.method(7788000552643141666L, key);
                        try {
                            return (List) listMethod.invoke(null, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                closeAction.putValue(decode(1875480630 - (char) -7518, 1875480630 - (char) -2037, (int) key), true);
            }
            Action[] actions = new Action[2];
            actions[0] = closeAction;
            actions[1] = confirmAction;
            Object[] listArgs = ReflectionBridge.args(actions);
            Method listMethod = ReflectionBridge.method(7788000552643141666L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void openBrowserLinks(long key) {
        try {
            long logKey = key ^ 0xeae628e39d7L;
            long providerSourceKey = key ^ 0x3cdde0459133L;
            long providerKey = key ^ 0x97f1684b128L;
            long targetKey = key ^ 0x28590ad0e724L;
            long urlKey = key ^ 0x1cf13c370261L;
            Object eventLogger = ReflectionBridge.field(-8899234976538777043L, key).get(this);
            Object[] logArgs = ReflectionBridge.args(logKey,
                    ReflectionBridge.field(-8899326348095634185L, key).get(null),
                    ReflectionBridge.field(-8899973176022884029L, key).get(null));
            Method logMethod = ReflectionBridge.method(-8899254858800009483L, key);
            try {
                logMethod.invoke(eventLogger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerSourceArgs = ReflectionBridge.args(providerSourceKey);
            Method providerSourceMethod = ReflectionBridge.method(-8668437544685137009L, key);
            Object providerSource;
            try {
                providerSource = providerSourceMethod.invoke(null, providerSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = ReflectionBridge.args(providerKey);
            Method providerMethod = ReflectionBridge.method(-8668314430216087876L, key);
            UrlProvider provider;
            try {
                provider = (UrlProvider) providerMethod.invoke(providerSource, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object targetSource = ReflectionBridge.field(-8900800491813347252L, key).get(this);
            Object[] targetArgs = ReflectionBridge.args(targetKey);
            Method targetMethod = ReflectionBridge.method(-8667873722885742136L, key);
            Object target;
            try {
                target = targetMethod.invoke(targetSource, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.args(target, urlKey, false);
            Method urlMethod = ReflectionBridge.method(-8668843315913678540L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(provider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void executeWithCallbacks(Runnable beforeDownload, Runnable doFinally, long key) {
        try {
            long resetKey = key ^ 0x2ffeaf50617fL;
            long asyncKey = key ^ 0x2d9e8de676cbL;
            Object state = ReflectionBridge.field(-2354668726461796096L, key).get(this);
            Object[] resetArgs = ReflectionBridge.args(resetKey);
            Method resetMethod = ReflectionBridge.method(-2354308843843709034L, key);
            try {
                resetMethod.invoke(state, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            beforeDownload.run();
            Object[] asyncArgs = ReflectionBridge.args((Callable<ActionPair>) () -> {
                try {
                    long callKey = 109254941787490L;
                    Object[] pairArgs = ReflectionBridge.args(callKey ^ 0x64c597bf0bc9L);
                    Method pairMethod = ReflectionBridge.method(-4050233941353247463L, callKey);
                    try {
                        return (ActionPair) pairMethod.invoke(this, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<ActionPair>) pair -> {
                try {
                    long pairKey = 21176517449122L;
                    long errorTextKey = pairKey ^ 0x24e8ce30bb4L;
                    long notifyKey = pairKey ^ 0x43c2d25cda73L;
                    int notifyHigh = (int) (notifyKey >>> 32);
                    int notifyMid = (int) (notifyKey << 32 >>> 48);
                    int notifyLow = (int) (notifyKey << 48 >>> 48);
                    long modelKey = pairKey ^ 0x22f3020ab45fL;
                    long applyKey = pairKey ^ 0x6daa32bee1ebL;
                    long pageKey = pairKey ^ 0x18cf80e7b6ffL;
                    int pageHigh = (int) (pageKey >>> 32);
                    int pageMid = (int) (pageKey << 32 >>> 48);
                    int pageLow = (int) (pageKey << 48 >>> 48);
                    long finishKey = pairKey ^ 0x2121059b3bfaL;
                    int[] flags = FlowState.current();
                    if (flags == null) {
                        return;
                    }
                    if ((ClientResult) ReflectionBridge.field(-2952413793069885371L, pairKey).get(pair) == null) {
                        ((Logger) ReflectionBridge.field(-2952587953903077673L, pairKey).get(null))
                                .error(decode(1966312140 - 29879, -1966312140 - -32070, (int) pairKey));
                        Object[] errorTextArgs = ReflectionBridge.args(decode(1966312140 - 29874,
                                -1966312140 - -9149, (int) pairKey), errorTextKey, new Object[0]);
                        Method errorTextMethod = ReflectionBridge.method(-3099806284841491512L, pairKey);
                        Object errorText;
                        try {
                            errorText = errorTextMethod.invoke(null, errorTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] notifyArgs = ReflectionBridge.args(notifyHigh, errorText,
                                ReflectionBridge.field(-2952610122172943584L, pairKey).get(null),
                                (short) notifyMid, notifyLow);
                        Method notifyMethod = ReflectionBridge.method(-2952526589183795516L, pairKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        Object model = ReflectionBridge.field(-2954067002185108681L, pairKey).get(this);
                        Object modelSource = ReflectionBridge.field(-2954067002185108681L, pairKey).get(this);
                        Object[] modelArgs = ReflectionBridge.args(modelKey);
                        Method modelMethod = ReflectionBridge.method(-3112395879975636301L, pairKey);
                        Object modelValue;
                        try {
                            modelValue = modelMethod.invoke(modelSource, modelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] applyArgs = ReflectionBridge.args(applyKey, modelValue,
                                ReflectionBridge.field(-2952376641931523263L, pairKey).get(pair));
                        Method applyMethod = ReflectionBridge.method(-3157678842110912993L, pairKey);
                        try {
                            applyMethod.invoke(model, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionBridge.field(-2952294220547427120L, pairKey).get(this)).run();
                        Object[] pageArgs = ReflectionBridge.args(pageHigh, (short) pageMid, pageLow);
                        Method pageMethod = ReflectionBridge.method(-2952247892813480595L, pairKey);
                        try {
                            pageMethod.invoke(this, pageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object finishTarget = ReflectionBridge.field(-2954067002185108681L, pairKey).get(this);
                        Object[] finishArgs = ReflectionBridge.args(finishKey, false);
                        Method finishMethod = ReflectionBridge.method(-2938575371765199139L, pairKey);
                        try {
                            finishMethod.invoke(finishTarget, finishArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception failure) {
                        ((Logger) ReflectionBridge.field(-2952587953903077673L, pairKey).get(null)).error(failure);
                        Object[] notifyArgs = ReflectionBridge.args(notifyHigh, failure.getMessage(),
                                ReflectionBridge.field(-2952610122172943584L, pairKey).get(null),
                                (short) notifyMid, notifyLow);
                        Method notifyMethod = ReflectionBridge.method(-2952526589183795516L, pairKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } finally {
                        doFinally.run();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<Exception>) failure -> {
                try {
                    long failureKey = 35485889670410L;
                    long detailKey = failureKey ^ 0x7fbfe502a7b6L;
                    long notifyKey = failureKey ^ 0x70c66b4922dbL;
                    int notifyHigh = (int) (notifyKey >>> 32);
                    int notifyMid = (int) (notifyKey << 32 >>> 48);
                    int notifyLow = (int) (notifyKey << 48 >>> 48);
                    ((Logger) ReflectionBridge.field(3435824176627682943L, failureKey).get(null)).error(failure);
                    int[] flags = FlowState.current();
                    String message = failure.getMessage();
                    boolean knownFailure;
                    if (flags == null) {
                        knownFailure = failure instanceof ProtocolException;
                    } else {
                        if (failure instanceof ProtocolException) {
                            ProtocolException protocolException = (ProtocolException) failure;
                            Object[] detailArgs = ReflectionBridge.args(detailKey);
                            Method detailMethod = ReflectionBridge.method(3194935593840924078L, failureKey);
                            String detail;
                            try {
                                detail = (String) detailMethod.invoke(protocolException, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!StringUtil.isEmpty(detail)) {
                                Object[] messageArgs = ReflectionBridge.args(detailKey);
                                Method messageMethod = ReflectionBridge.method(3194935593840924078L, failureKey);
                                try {
                                    message = (String) messageMethod.invoke(protocolException, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        knownFailure = failure instanceof SessionException;
                    }
                    LogEventType eventType;
                    if (knownFailure) {
                        eventType = (LogEventType) ReflectionBridge.field(3435353904405336469L, failureKey).get(null);
                    } else {
                        eventType = (LogEventType) ReflectionBridge.field(3435696452557163400L, failureKey).get(null);
                    }
                    Object[] notifyArgs = ReflectionBridge.args(notifyHigh, message, eventType, (short) notifyMid,
                            notifyLow);
                    Method notifyMethod = ReflectionBridge.method(3435885538393466476L, failureKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    doFinally.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, asyncKey);
            Method asyncMethod = ReflectionBridge.method(-2351980924727422196L, key);
            try {
                asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // The key arrives split into three parts and is packed back into a long.
    private void openProductPage(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long descriptorKey = key ^ 0x2eb8687874b7L;
            long buildSourceKey = key ^ 0x4454ea525d2fL;
            long buildKey = key ^ 0x684c8961e70aL;
            long accessKey = key ^ 0x3a3c82ed02a0L;
            long textKey = key ^ 0x453a5c505189L;
            int textHigh = (int) (textKey >>> 32);
            int textMid = (int) (textKey << 32 >>> 48);
            int textLow = (int) (textKey << 48 >>> 48);
            long parameterSourceKey = key ^ 0x24d50b9c2006L;
            long parameterKey = key ^ 0x2e920d26e87dL;
            long pageSourceKey = key ^ 0x1b1a9eb954acL;
            long pageBuilderKey = key ^ 0x629c67660834L;
            long urlKey = key ^ 0x54baa6fd906dL;
            Object[] descriptorArgs = ReflectionBridge.args(descriptorKey);
            Method descriptorMethod = ReflectionBridge.method(7077292050594395659L, key);
            ProductDescriptor descriptor;
            try {
                descriptor = (ProductDescriptor) descriptorMethod.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildSourceArgs = ReflectionBridge.args(buildSourceKey);
            Method buildSourceMethod = ReflectionBridge.method(7127771104089486308L, key);
            Object buildSource;
            try {
                buildSource = buildSourceMethod.invoke(descriptor, buildSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(7122547305745167881L, key);
            int buildNumber;
            try {
                buildNumber = (Integer) buildMethod.invoke(buildSource, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String buildText = Integer.toString(buildNumber);
            int[] flags = FlowState.current();
            Object accessSource = ReflectionBridge.field(7061102680418682312L, key).get(this);
            Object[] accessArgs = ReflectionBridge.args(accessKey);
            Method accessMethod = ReflectionBridge.method(7075599906459485260L, key);
            AccessInfo access;
            try {
                access = (AccessInfo) accessMethod.invoke(accessSource, accessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String accessText;
            if (keyMid < 0) {
                accessText = (String) (Object) access;
            } else if (flags != null && access == null) {
                accessText = null;
            } else {
                Object[] textArgs = ReflectionBridge.args(textHigh, (short) textMid, textLow);
                Method textMethod = ReflectionBridge.method(7122954422698142788L, key);
                try {
                    accessText = (String) textMethod.invoke(access, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object parameterSource = ReflectionBridge.field(7061180979390593745L, key).get(this);
            Object[] parameterSourceArgs = ReflectionBridge.args(parameterSourceKey);
            Method parameterSourceMethod = ReflectionBridge.method(7062560132829225799L, key);
            Object parameterHolder;
            try {
                parameterHolder = parameterSourceMethod.invoke(parameterSource, parameterSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameterArgs = ReflectionBridge.args(parameterKey);
            Method parameterMethod = ReflectionBridge.method(7018914818835185347L, key);
            String parameter;
            try {
                parameter = (String) parameterMethod.invoke(parameterHolder, parameterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pageSourceArgs = ReflectionBridge.args(pageSourceKey);
            Method pageSourceMethod = ReflectionBridge.method(7077379972371723064L, key);
            Object pageSource;
            try {
                pageSource = pageSourceMethod.invoke(descriptor, pageSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pageBuilderArgs = ReflectionBridge.args(pageBuilderKey);
            Method pageBuilderMethod = ReflectionBridge.method(7076938980036461492L, key);
            Object pageBuilder;
            try {
                pageBuilder = pageBuilderMethod.invoke(pageSource, pageBuilderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.args(accessText, buildText, urlKey, parameter);
            Method urlMethod = ReflectionBridge.method(7122634340420952604L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(pageBuilder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null && url == null) {
                return;
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void editSettings(long key, JComponent component) {
        try {
            long logKey = key ^ 0x603ffb95d7L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventLogger = ReflectionBridge.field(9179167441766011184L, key).get(this);
            Object[] logArgs = ReflectionBridge.args(logHigh,
                    ReflectionBridge.field(9178996853639462890L, key).get(null), (short) logMid, logLow);
            Method logMethod = ReflectionBridge.method(9179301874806578935L, key);
            try {
                logMethod.invoke(eventLogger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void addListener(Consumer consumer, long key) {
        try {
            Object listenerList = ReflectionBridge.field(6748664917326732067L, key).get(this);
            Object[] addArgs = ReflectionBridge.args(consumer);
            Method addMethod = ReflectionBridge.method(6796186498751594534L, key);
            try {
                addMethod.invoke(listenerList, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ActionPair createActionPair(long key) throws ProtocolException {
        try {
            long statusKey = key ^ 0x61b278ad59eeL;
            long factoryKey = key ^ 0x6c97c8cf8bc5L;
            int factoryHigh = (int) (factoryKey >>> 32);
            int factoryMid = (int) (factoryKey << 32 >>> 48);
            int factoryLow = (int) (factoryKey << 48 >>> 48);
            long messageKey = key ^ 0x1694746e10bdL;
            long exceptionKey = key ^ 0x3cd902a0ddfcL;
            long credentialKey = key ^ 0x28c073f68df0L;
            long entryKey = key ^ 0x317311a52bfL;
            long registerKey = key ^ 0x68a41e2e132cL;
            long resultKey = key ^ 0x674fc261e787L;
            long handlerKey = key ^ 0x435d06a0d9ccL;
            long valueKey = key ^ 0x9d7a44e751eL;
            int valueHigh = (int) (valueKey >>> 32);
            int valueMid = (int) (valueKey << 32 >>> 48);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long applyKey = key ^ 0x52e49dd06a7fL;
            int[] flags = FlowState.current();
            if (flags != null) {
                Object statusSource = ReflectionBridge.field(-3744647823032281305L, key).get(this);
                Object[] statusArgs = ReflectionBridge.args(statusKey);
                Method statusMethod = ReflectionBridge.method(-3517523231650501128L, key);
                ConnectionStatus status;
                try {
                    status = (ConnectionStatus) statusMethod.invoke(statusSource, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (status == (ConnectionStatus) ReflectionBridge.field(-3465897724535641103L, key).get(null)) {
                    Object[] factoryArgs = ReflectionBridge.args(factoryHigh,
                            ReflectionBridge.field(-3744708539218614210L, key).get(this), (short) factoryMid,
                            factoryLow);
                    Method factoryMethod = ReflectionBridge.method(-3744576762546506352L, key);
                    ActionFactory factory;
                    try {
                        factory = (ActionFactory) factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (factory == null) {
                        Object[] messageArgs = ReflectionBridge.args(decode(-1916898750 - 25892, 1916898750 + 9736,
                                (int) key), messageKey, new Object[0]);
                        Method messageMethod = ReflectionBridge.method(-3462614722087290687L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new SessionException(message, exceptionKey);
                    }
                    Object credentialSource = ReflectionBridge.field(-3744647823032281305L, key).get(this);
                    Object[] credentialArgs = ReflectionBridge.args(credentialKey);
                    Method credentialMethod = ReflectionBridge.method(-3461776003515969871L, key);
                    CredentialSource credentials;
                    try {
                        credentials = (CredentialSource) credentialMethod.invoke(credentialSource, credentialArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ActionRegistry registry = (ActionRegistry) ReflectionBridge.field(-3519297206630192253L, key)
                            .get(null);
                    Object[] entriesArgs = ReflectionBridge.noArgs();
                    Method entriesMethod = ReflectionBridge.method(-3518755431398039352L, key);
                    List entries;
                    try {
                        entries = (List) entriesMethod.invoke(null, entriesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] registerArgs = ReflectionBridge.args(registerKey,
                            new ActionEntry(credentials, registry, entries, entryKey));
                    Method registerMethod = ReflectionBridge.method(-3519654691294155176L, key);
                    try {
                        registerMethod.invoke(factory, registerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ReflectionBridge.args(resultKey);
                    Method resultMethod = ReflectionBridge.method(-3519134358495435113L, key);
                    ActionResult result;
                    try {
                        result = (ActionResult) resultMethod.invoke(factory, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ActionPair(factory, result);
                }
            }
            Object[] handlerArgs = ReflectionBridge.args(handlerKey,
                    ReflectionBridge.field(-3744708539218614210L, key).get(this));
            Method handlerMethod = ReflectionBridge.method(-3744511740781365387L, key);
            ActionHandler handler;
            try {
                handler = (ActionHandler) handlerMethod.invoke(null, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resultValue = handler;
            if (key >= 0L) {
                if (flags != null) {
                    if (handler == null) {
                        Object[] messageArgs = ReflectionBridge.args(decode(-1916898750 - 25893, -1916898750 - -130,
                                (int) key), messageKey, new Object[0]);
                        Method messageMethod = ReflectionBridge.method(-3462614722087290687L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new SessionException(message, exceptionKey);
                    }
                    Object[] valueArgs = ReflectionBridge.args(valueHigh, (short) valueMid, valueLow);
                    Method valueMethod = ReflectionBridge.method(-3521150780407805810L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(handler, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.args(value, applyKey);
                    Method applyMethod = ReflectionBridge.method(-3468445752261405139L, key);
                    try {
                        applyMethod.invoke(handler, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    resultValue = handler;
                }
                Object[] clientArgs = ReflectionBridge.noArgs();
                Method clientMethod = ReflectionBridge.method(-3519370996448250387L, key);
                try {
                    resultValue = clientMethod.invoke(resultValue, clientArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ClientResult clientResult = (ClientResult) resultValue;
            return new ActionPair(handler, clientResult);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void notifyListeners(int keyHigh, String message, LogEventType eventType, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long logKey = key ^ 0x57c94b29a077L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventLogger = ReflectionBridge.field(970483494669656869L, key).get(this);
            Object[] logArgs = ReflectionBridge.args(eventType, logHigh, (short) logMid, logLow);
            Method logMethod = ReflectionBridge.method(970870230442370781L, key);
            try {
                logMethod.invoke(eventLogger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionBridge.field(969218377033108472L, key).get(this))
                    .forEach((Consumer<Consumer>) consumer -> {
                try {
                    long acceptKey = 83274784116256L;
                    Object[] acceptArgs = ReflectionBridge.args(message);
                    Method acceptMethod = ReflectionBridge.method(1107730871273054743L, acceptKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ActionFactory findActionFactory(int keyHigh, ActionContext context, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long sessionKey = key ^ 0x5abe32482493L;
            long endpointsKey = key ^ 0x42a1a983287eL;
            Object[] sessionArgs = ReflectionBridge.args(sessionKey);
            Method sessionMethod = ReflectionBridge.method(4900747774719107711L, key);
            Object sessionValue;
            try {
                sessionValue = sessionMethod.invoke(context, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] endpointsArgs = ReflectionBridge.args(endpointsKey, sessionValue);
            Method endpointsMethod = ReflectionBridge.method(4916538954151416364L, key);
            Object endpoints;
            try {
                endpoints = endpointsMethod.invoke(context, endpointsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method streamMethod = ReflectionBridge.method(5145565663018233980L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(endpoints, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.args((Predicate<ClientId2>) item -> item instanceof ActionFactory);
            Method filterMethod = ReflectionBridge.method(5145482323272238883L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<ClientId2, ActionFactory>) item -> (ActionFactory) item);
            Method mapMethod = ReflectionBridge.method(4942495568146653926L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(5173533099091247720L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.args(null);
            Method orElseMethod = ReflectionBridge.method(5174304365312717876L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ActionFactory) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ActionHandler findHandler(long key, ActionContext context) {
        try {
            long sessionKey = key ^ 0x7574fc27769aL;
            long endpointsKey = key ^ 0x6d6b67ec7a77L;
            Object[] sessionArgs = ReflectionBridge.args(sessionKey);
            Method sessionMethod = ReflectionBridge.method(1588605083250356342L, key);
            Object sessionValue;
            try {
                sessionValue = sessionMethod.invoke(context, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] endpointsArgs = ReflectionBridge.args(endpointsKey, sessionValue);
            Method endpointsMethod = ReflectionBridge.method(1599378114914254885L, key);
            Object endpoints;
            try {
                endpoints = endpointsMethod.invoke(context, endpointsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method streamMethod = ReflectionBridge.method(1540679121515405941L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(endpoints, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.args((Predicate<ClientId2>) item -> item instanceof ActionHandler);
            Method filterMethod = ReflectionBridge.method(1540586369215026474L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<ClientId2, ActionHandler>) item -> (ActionHandler) item);
            Method mapMethod = ReflectionBridge.method(1629856949761585391L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(1568725172538576993L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.args(null);
            Method orElseMethod = ReflectionBridge.method(1569501915041556029L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ActionHandler) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the callable on a pooled thread and hands its result or failure back to the EDT.
    private static void runAsync(Callable callable, Consumer success, Consumer failure, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
                try {
                    long callKey = 137022630308943L;
                    try {
                        Object[] callArgs = ReflectionBridge.noArgs();
                        Method callMethod = ReflectionBridge.method(-5843479645704130495L, callKey);
                        Object value;
                        try {
                            value = callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 114643142844621L;
                                Object[] acceptArgs = ReflectionBridge.args(value);
                                Method acceptMethod = ReflectionBridge.method(2428091811270872314L, acceptKey);
                                try {
                                    acceptMethod.invoke(success, acceptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Exception error) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 24049769749446L;
                                Object[] acceptArgs = ReflectionBridge.args(error);
                                Method acceptMethod = ReflectionBridge.method(-7297751999701813263L, acceptKey);
                                try {
                                    acceptMethod.invoke(failure, acceptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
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
            Method executeMethod = ReflectionBridge.method(-6224620284184821763L, key);
            try {
                executeMethod.invoke(application, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument (indices 0-2) or a null return value (indices 3-4).
    private static void reportNull(int index) {
        try {
            long key = 74541450040775L;
            int[] flags = FlowState.current();
            String format;
            switch (index) {
                case 3:
                case 4:
                    format = decode(2002356390 - 12842, -2002356390 - -16342, (int) key);
                    break;
                default:
                    format = decode(2002356390 - 12841, 2002356390 - 6263, (int) key);
                    break;
            }
            int size = index;
            if (flags != null) {
                switch (index) {
                    case 3:
                    case 4:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            if (flags != null) {
                switch (index) {
                    case 1:
                        formatArgs[0] = decode(2002356390 - 12844, 2002356390 - (char) -31552, (int) key);
                        break;
                    case 2:
                        formatArgs[0] = decode(2002356390 - 12845, -2002356390 - -9747, (int) key);
                        break;
                    case 3:
                    case 4:
                        formatArgs[0] = decode(2002356390 - 12846, -2002356390 - -17684, (int) key);
                        break;
                    default:
                        formatArgs[0] = decode(2002356390 - 12843, -2002356390 - -9329, (int) key);
                        break;
                }
            }
            switch (index) {
                case 3:
                    formatArgs[1] = decode(2002356390 - 12864, 2002356390 - 25689, (int) key);
                    if (flags == null) {
                        formatArgs[1] = decode(2002356390 - 12865, -2002356390 - -13873, (int) key);
                    }
                    break;
                case 4:
                    formatArgs[1] = decode(2002356390 - 12865, -2002356390 - -13873, (int) key);
                    break;
                default:
                    formatArgs[1] = decode(2002356390 - 12863, -2002356390 - -(char) -31353, (int) key);
                    if (flags == null) {
                        formatArgs[1] = decode(2002356390 - 12864, 2002356390 - 25689, (int) key);
                        formatArgs[1] = decode(2002356390 - 12865, -2002356390 - -13873, (int) key);
                    }
                    break;
            }
            switch (index) {
                case 3:
                case 4:
                    break;
                default:
                    formatArgs[2] = decode(2002356390 - 12866, 2002356390 - 27415, (int) key);
                    break;
            }
            String message = String.format(format, formatArgs);
            RuntimeException failure;
            switch (index) {
                case 3:
                case 4:
                    failure = new IllegalStateException(message);
                    break;
                default:
                    failure = new IllegalArgumentException(message);
                    break;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table on first use and caches the result.
    private static String decode(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffc3b0) & 0xffff;
        if (DECODED[slot] == null) {
            char[] chars = ENCODED[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 115;
                    break;
                case 1:
                    shift = 69;
                    break;
                case 2:
                    shift = 8;
                    break;
                case 3:
                    shift = 251;
                    break;
                case 4:
                    shift = 151;
                    break;
                case 5:
                    shift = 186;
                    break;
                case 6:
                    shift = 197;
                    break;
                case 7:
                    shift = 171;
                    break;
                case 8:
                    shift = 215;
                    break;
                case 9:
                    shift = 70;
                    break;
                case 10:
                    shift = 253;
                    break;
                case 11:
                    shift = 14;
                    break;
                case 12:
                    shift = 159;
                    break;
                case 13:
                    shift = 58;
                    break;
                case 14:
                    shift = 4;
                    break;
                case 15:
                    shift = 0;
                    break;
                case 16:
                    shift = 255;
                    break;
                case 17:
                    shift = 149;
                    break;
                case 18:
                    shift = 1;
                    break;
                case 19:
                    shift = 232;
                    break;
                case 20:
                    shift = 157;
                    break;
                case 21:
                    shift = 140;
                    break;
                case 22:
                    shift = 150;
                    break;
                case 23:
                    shift = 21;
                    break;
                case 24:
                    shift = 81;
                    break;
                case 25:
                    shift = 172;
                    break;
                case 26:
                    shift = 111;
                    break;
                case 27:
                    shift = 163;
                    break;
                case 28:
                    shift = 219;
                    break;
                case 29:
                    shift = 153;
                    break;
                case 30:
                    shift = 230;
                    break;
                case 31:
                    shift = 245;
                    break;
                case 32:
                    shift = 52;
                    break;
                case 33:
                    shift = 170;
                    break;
                case 34:
                    shift = 161;
                    break;
                case 35:
                    shift = 47;
                    break;
                case 36:
                    shift = 250;
                    break;
                case 37:
                    shift = 96;
                    break;
                case 38:
                    shift = 61;
                    break;
                case 39:
                    shift = 12;
                    break;
                case 40:
                    shift = 73;
                    break;
                case 41:
                    shift = 63;
                    break;
                case 42:
                    shift = 39;
                    break;
                case 43:
                    shift = 188;
                    break;
                case 44:
                    shift = 44;
                    break;
                case 45:
                    shift = 37;
                    break;
                case 46:
                    shift = 146;
                    break;
                case 47:
                    shift = 123;
                    break;
                case 48:
                    shift = 103;
                    break;
                case 49:
                    shift = 229;
                    break;
                case 50:
                    shift = 168;
                    break;
                case 51:
                    shift = 43;
                    break;
                case 52:
                    shift = 32;
                    break;
                case 53:
                    shift = 147;
                    break;
                case 54:
                    shift = 41;
                    break;
                case 55:
                    shift = 227;
                    break;
                case 56:
                    shift = 182;
                    break;
                case 57:
                    shift = 88;
                    break;
                case 58:
                    shift = 90;
                    break;
                case 59:
                    shift = 33;
                    break;
                case 60:
                    shift = 45;
                    break;
                case 61:
                    shift = 99;
                    break;
                case 62:
                    shift = 211;
                    break;
                case 63:
                    shift = 25;
                    break;
                case 64:
                    shift = 141;
                    break;
                case 65:
                    shift = 48;
                    break;
                case 66:
                    shift = 167;
                    break;
                case 67:
                    shift = 57;
                    break;
                case 68:
                    shift = 84;
                    break;
                case 69:
                    shift = 173;
                    break;
                case 70:
                    shift = 40;
                    break;
                case 71:
                    shift = 67;
                    break;
                case 72:
                    shift = 187;
                    break;
                case 73:
                    shift = 252;
                    break;
                case 74:
                    shift = 89;
                    break;
                case 75:
                    shift = 102;
                    break;
                case 76:
                    shift = 136;
                    break;
                case 77:
                    shift = 195;
                    break;
                case 78:
                    shift = 158;
                    break;
                case 79:
                    shift = 199;
                    break;
                case 80:
                    shift = 126;
                    break;
                case 81:
                    shift = 116;
                    break;
                case 82:
                    shift = 24;
                    break;
                case 83:
                    shift = 76;
                    break;
                case 84:
                    shift = 138;
                    break;
                case 85:
                    shift = 201;
                    break;
                case 86:
                    shift = 190;
                    break;
                case 87:
                    shift = 30;
                    break;
                case 88:
                    shift = 135;
                    break;
                case 89:
                    shift = 152;
                    break;
                case 90:
                    shift = 82;
                    break;
                case 91:
                    shift = 55;
                    break;
                case 92:
                    shift = 131;
                    break;
                case 93:
                    shift = 20;
                    break;
                case 94:
                    shift = 239;
                    break;
                case 95:
                    shift = 54;
                    break;
                case 96:
                    shift = 214;
                    break;
                case 97:
                    shift = 83;
                    break;
                case 98:
                    shift = 181;
                    break;
                case 99:
                    shift = 77;
                    break;
                case 100:
                    shift = 162;
                    break;
                case 101:
                    shift = 75;
                    break;
                case 102:
                    shift = 94;
                    break;
                case 103:
                    shift = 221;
                    break;
                case 104:
                    shift = 177;
                    break;
                case 105:
                    shift = 9;
                    break;
                case 106:
                    shift = 85;
                    break;
                case 107:
                    shift = 241;
                    break;
                case 108:
                    shift = 56;
                    break;
                case 109:
                    shift = 66;
                    break;
                case 110:
                    shift = 143;
                    break;
                case 111:
                    shift = 237;
                    break;
                case 112:
                    shift = 79;
                    break;
                case 113:
                    shift = 204;
                    break;
                case 114:
                    shift = 254;
                    break;
                case 115:
                    shift = 121;
                    break;
                case 116:
                    shift = 238;
                    break;
                case 117:
                    shift = 144;
                    break;
                case 118:
                    shift = 104;
                    break;
                case 119:
                    shift = 118;
                    break;
                case 120:
                    shift = 109;
                    break;
                case 121:
                    shift = 17;
                    break;
                case 122:
                    shift = 226;
                    break;
                case 123:
                    shift = 142;
                    break;
                case 124:
                    shift = 93;
                    break;
                case 125:
                    shift = 194;
                    break;
                case 126:
                    shift = 15;
                    break;
                case 127:
                    shift = 179;
                    break;
                case 128:
                    shift = 247;
                    break;
                case 129:
                    shift = 78;
                    break;
                case 130:
                    shift = 71;
                    break;
                case 131:
                    shift = 178;
                    break;
                case 132:
                    shift = 228;
                    break;
                case 133:
                    shift = 49;
                    break;
                case 134:
                    shift = 208;
                    break;
                case 135:
                    shift = 160;
                    break;
                case 136:
                    shift = 137;
                    break;
                case 137:
                    shift = 117;
                    break;
                case 138:
                    shift = 189;
                    break;
                case 139:
                    shift = 246;
                    break;
                case 140:
                    shift = 42;
                    break;
                case 141:
                    shift = 64;
                    break;
                case 142:
                    shift = 28;
                    break;
                case 143:
                    shift = 210;
                    break;
                case 144:
                    shift = 62;
                    break;
                case 145:
                    shift = 125;
                    break;
                case 146:
                    shift = 74;
                    break;
                case 147:
                    shift = 3;
                    break;
                case 148:
                    shift = 192;
                    break;
                case 149:
                    shift = 29;
                    break;
                case 150:
                    shift = 65;
                    break;
                case 151:
                    shift = 166;
                    break;
                case 152:
                    shift = 46;
                    break;
                case 153:
                    shift = 105;
                    break;
                case 154:
                    shift = 38;
                    break;
                case 155:
                    shift = 53;
                    break;
                case 156:
                    shift = 220;
                    break;
                case 157:
                    shift = 154;
                    break;
                case 158:
                    shift = 108;
                    break;
                case 159:
                    shift = 249;
                    break;
                case 160:
                    shift = 156;
                    break;
                case 161:
                    shift = 35;
                    break;
                case 162:
                    shift = 50;
                    break;
                case 163:
                    shift = 80;
                    break;
                case 164:
                    shift = 145;
                    break;
                case 165:
                    shift = 212;
                    break;
                case 166:
                    shift = 240;
                    break;
                case 167:
                    shift = 16;
                    break;
                case 168:
                    shift = 223;
                    break;
                case 169:
                    shift = 119;
                    break;
                case 170:
                    shift = 100;
                    break;
                case 171:
                    shift = 91;
                    break;
                case 172:
                    shift = 184;
                    break;
                case 173:
                    shift = 217;
                    break;
                case 174:
                    shift = 164;
                    break;
                case 175:
                    shift = 23;
                    break;
                case 176:
                    shift = 205;
                    break;
                case 177:
                    shift = 222;
                    break;
                case 178:
                    shift = 213;
                    break;
                case 179:
                    shift = 216;
                    break;
                case 180:
                    shift = 198;
                    break;
                case 181:
                    shift = 114;
                    break;
                case 182:
                    shift = 18;
                    break;
                case 183:
                    shift = 248;
                    break;
                case 184:
                    shift = 200;
                    break;
                case 185:
                    shift = 203;
                    break;
                case 186:
                    shift = 98;
                    break;
                case 187:
                    shift = 233;
                    break;
                case 188:
                    shift = 175;
                    break;
                case 189:
                    shift = 95;
                    break;
                case 190:
                    shift = 169;
                    break;
                case 191:
                    shift = 139;
                    break;
                case 192:
                    shift = 36;
                    break;
                case 193:
                    shift = 206;
                    break;
                case 194:
                    shift = 148;
                    break;
                case 195:
                    shift = 87;
                    break;
                case 196:
                    shift = 196;
                    break;
                case 197:
                    shift = 155;
                    break;
                case 198:
                    shift = 92;
                    break;
                case 199:
                    shift = 236;
                    break;
                case 200:
                    shift = 7;
                    break;
                case 201:
                    shift = 174;
                    break;
                case 202:
                    shift = 51;
                    break;
                case 203:
                    shift = 134;
                    break;
                case 204:
                    shift = 133;
                    break;
                case 205:
                    shift = 185;
                    break;
                case 206:
                    shift = 11;
                    break;
                case 207:
                    shift = 129;
                    break;
                case 208:
                    shift = 209;
                    break;
                case 209:
                    shift = 242;
                    break;
                case 210:
                    shift = 191;
                    break;
                case 211:
                    shift = 113;
                    break;
                case 212:
                    shift = 243;
                    break;
                case 213:
                    shift = 244;
                    break;
                case 214:
                    shift = 180;
                    break;
                case 215:
                    shift = 202;
                    break;
                case 216:
                    shift = 110;
                    break;
                case 217:
                    shift = 97;
                    break;
                case 218:
                    shift = 107;
                    break;
                case 219:
                    shift = 86;
                    break;
                case 220:
                    shift = 101;
                    break;
                case 221:
                    shift = 218;
                    break;
                case 222:
                    shift = 6;
                    break;
                case 223:
                    shift = 225;
                    break;
                case 224:
                    shift = 31;
                    break;
                case 225:
                    shift = 34;
                    break;
                case 226:
                    shift = 26;
                    break;
                case 227:
                    shift = 165;
                    break;
                case 228:
                    shift = 234;
                    break;
                case 229:
                    shift = 68;
                    break;
                case 230:
                    shift = 130;
                    break;
                case 231:
                    shift = 120;
                    break;
                case 232:
                    shift = 132;
                    break;
                case 233:
                    shift = 22;
                    break;
                case 234:
                    shift = 27;
                    break;
                case 235:
                    shift = 2;
                    break;
                case 236:
                    shift = 176;
                    break;
                case 237:
                    shift = 19;
                    break;
                case 238:
                    shift = 193;
                    break;
                case 239:
                    shift = 183;
                    break;
                case 240:
                    shift = 112;
                    break;
                case 241:
                    shift = 231;
                    break;
                case 242:
                    shift = 128;
                    break;
                case 243:
                    shift = 5;
                    break;
                case 244:
                    shift = 59;
                    break;
                case 245:
                    shift = 127;
                    break;
                case 246:
                    shift = 207;
                    break;
                case 247:
                    shift = 235;
                    break;
                case 248:
                    shift = 72;
                    break;
                case 249:
                    shift = 122;
                    break;
                case 250:
                    shift = 13;
                    break;
                case 251:
                    shift = 10;
                    break;
                case 252:
                    shift = 224;
                    break;
                case 253:
                    shift = 124;
                    break;
                case 254:
                    shift = 106;
                    break;
                default:
                    shift = 60;
                    break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED[slot] = new String(chars).intern();
        }
        return DECODED[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
