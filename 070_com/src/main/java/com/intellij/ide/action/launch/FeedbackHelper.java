package com.intellij.ide.action.launch;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.support.ActionContext;
import com.intellij.ide.support.AssetFormatException;
import com.intellij.ide.support.Descriptor;
import com.intellij.ide.support.ProductInfo;
import com.intellij.ide.support.UrlBuilder;
import com.intellij.ide.support.connection.Connector;
import com.intellij.ide.support.connection.ConnectorMode;
import com.intellij.ide.support.connection.DefaultConnector;
import com.intellij.ide.support.core.ConnectionConfig;
import com.intellij.ide.support.core.ConnectionOptions;
import com.intellij.ide.support.core.Provider;
import com.intellij.ide.support.core.ReflectionBridge;
import com.intellij.ide.support.core.RequestKind;
import com.intellij.ide.license.UpdateChecker;
import com.intellij.ide.license.UpdateRequest;
import com.intellij.ide.support.core.UpdateResult;
import com.intellij.ide.eventlog.EventLogger;
import com.intellij.ide.eventlog.EventRecord;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.dialogs.Item;
import com.intellij.ide.dialogs.Settings;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.data.Asset;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most members are reached through ReflectionBridge, which resolves fields and methods by numeric keys.
public class FeedbackHelper {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners = new ArrayList<>();

    @NotNull
    private final DialogController provider;
    @NotNull
    private final Connector connector;
    @NotNull
    private final EventLogger settings;
    @NotNull
    private final Runnable onFinish;
    @Nullable
    private Settings dialog;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decrypts the string table in two blocks, then creates the logger.
    static {
        long seed = 86361608040234L;
        String[] strings = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0018';
        int position = -1;
        int xorKey = 127;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u000f';
            position = -1;
            xorKey = 5;
            lastBlock = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[20];
        LOG = Logger.getInstance(decodeString(1594335480 - 4867, 1594335480 + 9512, (int) seed));
    }

    public FeedbackHelper(@NotNull DialogController provider, @NotNull long key, @NotNull EventLogger settings,
            @NotNull Runnable onFinish) {
        try {
            long configKey = key ^ 0x3130b6e33a12L;
            this.provider = provider;
            Object[] configArgs = ReflectionBridge.args(configKey);
            Method configMethod = ReflectionBridge.method(8945407659347627990L, key);
            ConnectionConfig config;
            try {
                config = (ConnectionConfig) configMethod.invoke(provider, configArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.connector = new DefaultConnector(config,
                    (ConnectionOptions) ReflectionBridge.field(8946200125047860124L, key).get(null));
            this.onFinish = onFinish;
            this.settings = settings;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public Settings getDialog(long key) {
        try {
            return (Settings) ReflectionBridge.field(-133755780249294051L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the full name of the product.
     */
    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key) {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    /**
     * Returns the version name of the product.
     */
    @NotNull
    public String getVersionName2(long key) {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x506dc33dca60L;
            long versionKey = key ^ 0x3a77e7a0f8bL;
            long contextKey = key ^ 0x1a6ee54ea68eL;
            long flagKey = key ^ 0x2abdd3e9be46L;
            Object[] reportArgs = ReflectionBridge.args(
                    decodeString(-1445439960 - 27408, -1445439960 + -(char) -30093, (int) key), messageKey,
                    new Object[0]);
            Method reportMethod = ReflectionBridge.method(5209309239624748699L, key);
            String reportText;
            try {
                reportText = (String) reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Action reportAction = new ReportAction(this, reportText);
            final String actionId = ActionIdProvider.actionId();
            Object[] cancelArgs = ReflectionBridge.args(
                    decodeString(-1445439960 - 27407, -1445439960 + -(char) -19562, (int) key), messageKey,
                    new Object[0]);
            Method cancelMethod = ReflectionBridge.method(5209309239624748699L, key);
            String cancelText;
            try {
                cancelText = (String) cancelMethod.invoke(null, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Action cancelAction = new CloseAction(this, cancelText);
            String detailsTemplate = decodeString(-1445439960 - 27406, 1445439960 + (char) -19184, (int) key);
            Object[] detailsValues = new Object[1];
            Object[] versionArgs = ReflectionBridge.args(versionKey);
            Method versionMethod = ReflectionBridge.method(5336556649839957757L, key);
            String version;
            try {
                version = (String) versionMethod.invoke(this, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            detailsValues[0] = version;
            Object[] detailsArgs = ReflectionBridge.args(detailsTemplate, messageKey, detailsValues);
            Method detailsMethod = ReflectionBridge.method(5209309239624748699L, key);
            String detailsText;
            try {
                detailsText = (String) detailsMethod.invoke(null, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Action detailsAction = new DetailsAction(this, detailsText);
            Object contextSource = ReflectionBridge.field(5336528813557801490L, key).get(this);
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextMethod = ReflectionBridge.method(5452226759630439635L, key);
            ActionContext context;
            try {
                context = (ActionContext) contextMethod.invoke(contextSource, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (actionId == null) {
                boolean detailsFirst = false;
                if (context != null) {
                    Object[] flagArgs = ReflectionBridge.args(flagKey);
                    Method flagMethod = ReflectionBridge.method(5361344090165977833L, key);
                    try {
                        detailsFirst = ((Boolean) flagMethod.invoke(context, flagArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (detailsFirst) {
                    detailsAction.putValue(decodeString(-1445439960 - 27405, 1445439960 + (char) -17514, (int) key), true);
                    Object[] listArgs = ReflectionBridge.args(new Action[]{detailsAction, reportAction, cancelAction});
                    Method listMethod = ReflectionBridge.method(5447102384718359596L, key);
                    try {
                        return (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                reportAction.putValue(decodeString(-1445439960 - 27404, 1445439960 + (char) -15696, (int) key), true);
            }
            Action[] actions = new Action[2];
            actions[0] = reportAction;
            actions[1] = cancelAction;
            Object[] listArgs = ReflectionBridge.args(actions);
            Method listMethod = ReflectionBridge.method(5447102384718359596L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void openFeedbackPage(long key) {
        try {
            long eventKey = key ^ 0x56349fbff9e8L;
            int eventHigh = (int) (eventKey >>> 48);
            int eventMiddle = (int) (eventKey << 16 >>> 48);
            int eventLow = (int) (eventKey << 32 >>> 32);
            long productKey = key ^ 0x465050ce7373L;
            long builderKey = key ^ 0x62176f5c2d78L;
            long contextKey = key ^ 0x41514e8e87aaL;
            long urlKey = key ^ 0x4a741e4da168L;
            Object eventLog = ReflectionBridge.field(7723406008818466473L, key).get(this);
            Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(7723257067043659747L, key).get(null),
                    ReflectionBridge.field(7723185787277625493L, key).get(null), (short) eventHigh, (short) eventMiddle,
                    eventLow);
            Method eventMethod = ReflectionBridge.method(7723343020431857014L, key);
            try {
                eventMethod.invoke(eventLog, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productArgs = ReflectionBridge.args(productKey);
            Method productMethod = ReflectionBridge.method(7570813956637064525L, key);
            Object product;
            try {
                product = productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionBridge.args(builderKey);
            Method builderMethod = ReflectionBridge.method(7598075508494562270L, key);
            UrlBuilder urlBuilder;
            try {
                urlBuilder = (UrlBuilder) builderMethod.invoke(product, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object connection = ReflectionBridge.field(7722393053243097910L, key).get(this);
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextMethod = ReflectionBridge.method(7678189203643360759L, key);
            Object context;
            try {
                context = contextMethod.invoke(connection, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.args(urlKey, context, false);
            Method urlMethod = ReflectionBridge.method(7704739345235038313L, key);
            String browseUrl;
            try {
                browseUrl = (String) urlMethod.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(browseUrl);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void runAsync(Runnable onStart, long key, Runnable onFinish) {
        try {
            long startKey = key ^ 0x3f24f1eb9181L;
            long taskKey = key ^ 0xe215e1a38b7L;
            Object progress = ReflectionBridge.field(9009247975691249793L, key).get(this);
            Object[] startArgs = ReflectionBridge.args(startKey);
            Method startMethod = ReflectionBridge.method(9008349423233315121L, key);
            try {
                startMethod.invoke(progress, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            onStart.run();
            Object[] taskArgs = ReflectionBridge.args((Callable<Pair>) () -> {
                try {
                    long callKey = 84903473388042L;
                    long sessionKey = callKey ^ 0x7639d3f84fceL;
                    Object[] sessionArgs = ReflectionBridge.args((short) (int) (sessionKey >>> 48),
                            (short) (int) (sessionKey << 16 >>> 48), (int) (sessionKey << 32 >>> 32));
                    Method sessionMethod = ReflectionBridge.method(1859189656744053245L, callKey);
                    try {
                        return (Pair) sessionMethod.invoke(this, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, (Consumer<Pair>) result -> {
                try {
                    long resultKey = 125524632321615L;
                    long messageKey = resultKey ^ 0x4de06e0b3de1L;
                    long notifyKey = resultKey ^ 0x7732073961e3L;
                    long stateKey = resultKey ^ 0x7e34878510fL;
                    long storeKey = resultKey ^ 0x70d3bbec8be3L;
                    int storeHigh = (int) (storeKey >>> 48);
                    int storeMiddle = (int) (storeKey << 16 >>> 48);
                    int storeLow = (int) (storeKey << 32 >>> 32);
                    long reportKey = resultKey ^ 0x658cb6b635aeL;
                    long closeKey = resultKey ^ 0x7567362ac3d7L;
                    String actionId = ActionIdProvider.actionId();
                    if (actionId != null) {
                        return;
                    }
                    if ((Asset) ReflectionBridge.field(-4788437181539332567L, resultKey).get(result) == null) {
                        ((Logger) ReflectionBridge.field(-4787984192530913193L, resultKey).get(null))
                                .error(decodeString(81918750 - (char) -8576, -81918750 - -(char) -11754, (int) resultKey));
                        Object[] messageArgs = ReflectionBridge.args(
                                decodeString(81918750 - (char) -8563, -81918750 - -(char) -7806, (int) resultKey),
                                messageKey, new Object[0]);
                        Method messageMethod = ReflectionBridge.method(-4626829957454579430L, resultKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] notifyArgs = ReflectionBridge.args(message,
                                ReflectionBridge.field(-4788124355251964010L, resultKey).get(null), notifyKey);
                        Method notifyMethod = ReflectionBridge.method(-4788379119313661730L, resultKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    try {
                        Object connection = ReflectionBridge.field(-4787830928795167341L, resultKey).get(this);
                        Object stateSource = ReflectionBridge.field(-4787830928795167341L, resultKey).get(this);
                        Object[] stateArgs = ReflectionBridge.args(stateKey);
                        Method stateMethod = ReflectionBridge.method(-4887761480775093422L, resultKey);
                        Object state;
                        try {
                            state = stateMethod.invoke(stateSource, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] storeArgs = ReflectionBridge.args((short) storeHigh, (short) storeMiddle, storeLow, state,
                                ReflectionBridge.field(-4788191825534525178L, resultKey).get(result));
                        Method storeMethod = ReflectionBridge.method(-4614412539513814636L, resultKey);
                        try {
                            storeMethod.invoke(connection, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionBridge.field(-4788291787442595605L, resultKey).get(this)).run();
                        Object[] reportArgs = ReflectionBridge.args(reportKey);
                        Method reportMethod = ReflectionBridge.method(-4788605727529693950L, resultKey);
                        try {
                            reportMethod.invoke(this, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object closeTarget = ReflectionBridge.field(-4787830928795167341L, resultKey).get(this);
                        Object[] closeArgs = ReflectionBridge.args(false, closeKey);
                        Method closeMethod = ReflectionBridge.method(-4787958549275403083L, resultKey);
                        try {
                            closeMethod.invoke(closeTarget, closeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        ((Logger) ReflectionBridge.field(-4787984192530913193L, resultKey).get(null)).error(e);
                        Object[] notifyArgs = ReflectionBridge.args(e.getMessage(),
                                ReflectionBridge.field(-4788124355251964010L, resultKey).get(null), notifyKey);
                        Method notifyMethod = ReflectionBridge.method(-4788379119313661730L, resultKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        onFinish.run();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long errorKey = 70639248642494L;
                    long detailsKey = errorKey ^ 0x1c80f0ab1755L;
                    long notifyKey = errorKey ^ 0x452507754e12L;
                    ((Logger) ReflectionBridge.field(-7891261294118025306L, errorKey).get(null)).error(error);
                    String actionId = ActionIdProvider.actionId();
                    String reportMessage = error.getMessage();
                    boolean known = error instanceof AssetFormatException;
                    if (actionId == null) {
                        if (known) {
                            AssetFormatException formatError = (AssetFormatException) error;
                            Object[] detailsArgs = ReflectionBridge.args(detailsKey);
                            Method detailsMethod = ReflectionBridge.method(-7804863020833743174L, errorKey);
                            String details;
                            try {
                                details = (String) detailsMethod.invoke(formatError, detailsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A non-empty detail message replaces the exception message
                            if (!StringUtil.isEmpty(details)) {
                                Object[] messageArgs = ReflectionBridge.args(detailsKey);
                                Method messageMethod = ReflectionBridge.method(-7804863020833743174L, errorKey);
                                try {
                                    reportMessage = (String) messageMethod.invoke(formatError, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        known = error instanceof Lookup;
                    }
                    EventRecord event = known
                            ? (EventRecord) ReflectionBridge.field(-7891649597228798045L, errorKey).get(null)
                            : (EventRecord) ReflectionBridge.field(-7891405700276725657L, errorKey).get(null);
                    Object[] notifyArgs = ReflectionBridge.args(reportMessage, event, notifyKey);
                    Method notifyMethod = ReflectionBridge.method(-7891027171410084049L, errorKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    onFinish.run();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, taskKey);
            Method backgroundMethod = ReflectionBridge.method(9008600414350830470L, key);
            try {
                backgroundMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void submitReport(long key) {
        try {
            long productKey = key ^ 0x656ee08e9078L;
            long buildKey = key ^ 0x540ea18ec00cL;
            long numberKey = key ^ 0x3ec8ef410a13L;
            int numberHigh = (int) (numberKey >>> 48);
            int numberMiddle = (int) (numberKey << 16 >>> 48);
            int numberLow = (int) (numberKey << 32 >>> 32);
            long contextKey = key ^ 0x626ffece64a1L;
            long codeKey = key ^ 0x22c3ae51e1efL;
            long stateKey = key ^ 0x591ba564c3d2L;
            long messageKey = key ^ 0x783a7ea0f15bL;
            long sourceKey = key ^ 0x4129df1cce73L;
            long builderKey = key ^ 0xe4b9ac61738L;
            long urlKey = key ^ 0x6f9c7db8b658L;
            Object[] productArgs = ReflectionBridge.args(productKey);
            Method productMethod = ReflectionBridge.method(-8494971902179467706L, key);
            final ProductInfo product;
            try {
                product = (ProductInfo) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(-8495014783932983610L, key);
            Object build;
            try {
                build = buildMethod.invoke(product, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ReflectionBridge.args((short) numberHigh, (short) numberMiddle, numberLow);
            Method numberMethod = ReflectionBridge.method(-8483034242720018274L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final String version = Integer.toString(number);
            final String actionId = ActionIdProvider.actionId();
            Object contextSource = ReflectionBridge.field(-8637815370293501891L, key).get(this);
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextMethod = ReflectionBridge.method(-8537334673772771588L, key);
            ActionContext actionContext;
            try {
                actionContext = (ActionContext) contextMethod.invoke(contextSource, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String productCode;
            if (key <= 0L) {
                productCode = (String) (Object) actionContext;
            } else if (actionId == null && actionContext == null) {
                productCode = null;
            } else {
                Object[] codeArgs = ReflectionBridge.args(codeKey);
                Method codeMethod = ReflectionBridge.method(-8472141968029215213L, key);
                try {
                    productCode = (String) codeMethod.invoke(actionContext, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object connection = ReflectionBridge.field(-8637735883902991750L, key).get(this);
            Object[] stateArgs = ReflectionBridge.args(stateKey);
            Method stateMethod = ReflectionBridge.method(-8532249288824256697L, key);
            Object state;
            try {
                state = stateMethod.invoke(connection, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] messageArgs = ReflectionBridge.args(messageKey);
            Method messageMethod = ReflectionBridge.method(-8505486594718503499L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(state, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectionBridge.args(sourceKey);
            Method sourceMethod = ReflectionBridge.method(-8468198495903739691L, key);
            Object source;
            try {
                source = sourceMethod.invoke(product, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionBridge.args(builderKey);
            Method builderMethod = ReflectionBridge.method(-8530466243251740946L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(source, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.args(productCode, version, message, urlKey);
            Method urlMethod = ReflectionBridge.method(-8541661151542005210L, key);
            String report;
            try {
                report = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (actionId == null && report == null) {
                return;
            }
            BrowserUtil.browse(report);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void editSettings(long key, JComponent component) {
        try {
            long eventKey = key ^ 0x7d02c4968643L;
            Object eventLog = ReflectionBridge.field(9056580454959999017L, key).get(this);
            Object[] eventArgs = ReflectionBridge.args(eventKey, ReflectionBridge.field(9056429108811434339L, key).get(null));
            Method eventMethod = ReflectionBridge.method(9056735674487832336L, key);
            try {
                eventMethod.invoke(eventLog, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void addListener(short keyHigh, short keyMiddle, Consumer listener, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object target = ReflectionBridge.field(7253237192808287568L, key).get(this);
            Object[] addArgs = ReflectionBridge.args(listener);
            Method addMethod = ReflectionBridge.method(7405817036688313189L, key);
            try {
                addMethod.invoke(target, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private Pair createSession(short keyHigh, short keyMiddle, int keyLow) throws AssetFormatException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long modeKey = key ^ 0x1b1f72d7023dL;
            long checkerKey = key ^ 0x3cdf07109b22L;
            long messageKey = key ^ 0x4c867b2d66aL;
            long errorKey = key ^ 0x5f11c2f1741L;
            long itemKey = key ^ 0x75bf1a6b1df7L;
            long requestKey = key ^ 0x5d0ce9ab527bL;
            long submitKey = key ^ 0xf2f48aaee29L;
            int submitHigh = (int) (submitKey >>> 48);
            int submitMiddle = (int) (submitKey << 16 >>> 48);
            int submitLow = (int) (submitKey << 32 >>> 32);
            long resultKey = key ^ 0x403465c535abL;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMiddle = (int) (resultKey << 16 >>> 48);
            int resultLow = (int) (resultKey << 32 >>> 32);
            long providerKey = key ^ 0x646870284020L;
            long requestDataKey = key ^ 0x52fe6ddce0f6L;
            long applyKey = key ^ 0x5d55c1e68104L;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMiddle = (int) (applyKey << 16 >>> 48);
            int applyLow = (int) (applyKey << 32 >>> 32);
            String productId = ActionIdProvider.actionId();
            if (productId == null) {
                Object connection = ReflectionBridge.field(6198558781444365407L, key).get(this);
                Object[] modeArgs = ReflectionBridge.args(modeKey);
                Method modeMethod = ReflectionBridge.method(6291561750971585024L, key);
                ConnectorMode mode;
                try {
                    mode = (ConnectorMode) modeMethod.invoke(connection, modeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (mode == (ConnectorMode) ReflectionBridge.field(6288114922552510990L, key).get(null)) {
                    Object[] checkerArgs = ReflectionBridge.args(checkerKey,
                            ReflectionBridge.field(6198496849590025752L, key).get(this));
                    Method checkerMethod = ReflectionBridge.method(6198612903752392320L, key);
                    UpdateChecker updateChecker;
                    try {
                        updateChecker = (UpdateChecker) checkerMethod.invoke(null, checkerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (updateChecker == null) {
                        Object[] messageArgs = ReflectionBridge.args(
                                decodeString(223998630 - (char) -1137, 223867560 + (char) -28385, (int) key), messageKey,
                                new Object[0]);
                        Method messageMethod = ReflectionBridge.method(6071269574780736145L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new Lookup(errorKey, message);
                    }
                    Object itemSource = ReflectionBridge.field(6198558781444365407L, key).get(this);
                    Object[] itemArgs = ReflectionBridge.args(itemKey);
                    Method itemMethod = ReflectionBridge.method(6319237330158934370L, key);
                    Item item;
                    try {
                        item = (Item) itemMethod.invoke(itemSource, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    RequestKind kind = (RequestKind) ReflectionBridge.field(6077241767821153920L, key).get(null);
                    Object[] listArgs = ReflectionBridge.noArgs();
                    Method listMethod = ReflectionBridge.method(6081991554496830010L, key);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] submitArgs = ReflectionBridge.args((short) submitHigh,
                            new UpdateRequest(item, requestKey, kind, list), (short) submitMiddle, submitLow);
                    Method submitMethod = ReflectionBridge.method(6077343324692095924L, key);
                    try {
                        submitMethod.invoke(updateChecker, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ReflectionBridge.args((short) resultHigh, (short) resultMiddle, resultLow);
                    Method resultMethod = ReflectionBridge.method(6077402143013002216L, key);
                    UpdateResult updateResult;
                    try {
                        updateResult = (UpdateResult) resultMethod.invoke(updateChecker, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new Pair(updateChecker, updateResult);
                }
            }
            Object[] providerArgs = ReflectionBridge.args(providerKey,
                    ReflectionBridge.field(6198496849590025752L, key).get(this));
            Method providerMethod = ReflectionBridge.method(6198681117119022154L, key);
            Provider provider;
            try {
                provider = (Provider) providerMethod.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object asset = provider;
            if (keyLow < 0) {
                if (productId == null) {
                    if (provider == null) {
                        Object[] messageArgs = ReflectionBridge.args(
                                decodeString(223998630 - (char) -1134, -223867560 + -(char) -23716, (int) key),
                                messageKey, new Object[0]);
                        Method messageMethod = ReflectionBridge.method(6071269574780736145L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new Lookup(errorKey, message);
                    }
                    Object[] dataArgs = ReflectionBridge.args(requestDataKey);
                    Method dataMethod = ReflectionBridge.method(6073811893284376693L, key);
                    Object requestData;
                    try {
                        requestData = dataMethod.invoke(provider, dataArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.args((short) applyHigh, (short) applyMiddle, requestData, applyLow);
                    Method applyMethod = ReflectionBridge.method(6073889826208977413L, key);
                    try {
                        applyMethod.invoke(provider, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] assetArgs = ReflectionBridge.noArgs();
                Method assetMethod = ReflectionBridge.method(6073807264407145927L, key);
                try {
                    asset = assetMethod.invoke(provider, assetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return new Pair(provider, (Asset) asset);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void notifyListeners(String message, EventRecord event, long key) {
        try {
            long eventKey = key ^ 0x750cd6d25555L;
            Object eventLog = ReflectionBridge.field(-2564451063663801873L, key).get(this);
            Object[] eventArgs = ReflectionBridge.args(eventKey, event);
            Method eventMethod = ReflectionBridge.method(-2563978898620646740L, key);
            try {
                eventMethod.invoke(eventLog, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionBridge.field(-2563462051594439276L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long listenerKey = 6716447091198L;
                    Object[] listenerArgs = ReflectionBridge.args(message);
                    Method acceptMethod = ReflectionBridge.method(7495234314185195676L, listenerKey);
                    try {
                        acceptMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static UpdateChecker findHandler(long key, DialogController provider) {
        try {
            long idKey = key ^ 0x721446d121a6L;
            long descriptorsKey = key ^ 0x75a54acc241cL;
            Object[] idArgs = ReflectionBridge.args(idKey);
            Method idMethod = ReflectionBridge.method(-3710302935352523781L, key);
            Object id;
            try {
                id = idMethod.invoke(provider, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorsArgs = ReflectionBridge.args(descriptorsKey, id);
            Method descriptorsMethod = ReflectionBridge.method(-3704654282328707613L, key);
            Object descriptors;
            try {
                descriptors = descriptorsMethod.invoke(provider, descriptorsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method streamMethod = ReflectionBridge.method(-3698947350021465049L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(descriptors, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.args((Predicate<Descriptor>) descriptor -> descriptor instanceof UpdateChecker);
            Method filterMethod = ReflectionBridge.method(-3698913167052130612L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<Descriptor, UpdateChecker>) descriptor -> (UpdateChecker) descriptor);
            Method mapMethod = ReflectionBridge.method(-3507643237933675977L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(-3729777182283401890L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.args(null);
            Method orElseMethod = ReflectionBridge.method(-3729963591161677855L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (UpdateChecker) found;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Provider findProvider(long key, DialogController provider) {
        try {
            long idKey = key ^ 0x2aa331e9faa4L;
            long descriptorsKey = key ^ 0x2d123df4ff1eL;
            Object[] idArgs = ReflectionBridge.args(idKey);
            Method idMethod = ReflectionBridge.method(1693357394584770809L, key);
            Object id;
            try {
                id = idMethod.invoke(provider, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorsArgs = ReflectionBridge.args(descriptorsKey, id);
            Method descriptorsMethod = ReflectionBridge.method(1699040381411407585L, key);
            Object descriptors;
            try {
                descriptors = descriptorsMethod.invoke(provider, descriptorsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method streamMethod = ReflectionBridge.method(1704870074590021413L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(descriptors, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionBridge.args((Predicate<Descriptor>) descriptor -> descriptor instanceof Provider);
            Method filterMethod = ReflectionBridge.method(1704764900400655822L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<Descriptor, Provider>) descriptor -> (Provider) descriptor);
            Method mapMethod = ReflectionBridge.method(1463671769806229813L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(1675184985899478620L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.args(null);
            Method orElseMethod = ReflectionBridge.method(1675015079995780323L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Provider) found;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void runInBackground(Callable callable, Consumer resultProcessor, Consumer exceptionProcessor, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
                try {
                    long callKey = 72418909857130L;
                    try {
                        Object[] callArgs = ReflectionBridge.noArgs();
                        Method callMethod = ReflectionBridge.method(-6436411670350857928L, callKey);
                        Object result;
                        try {
                            result = callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 75900622071241L;
                                Object[] acceptArgs = ReflectionBridge.args(result);
                                Method acceptMethod = ReflectionBridge.method(-2003212357127418709L, acceptKey);
                                try {
                                    acceptMethod.invoke(resultProcessor, acceptArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 4456364854708L;
                                Object[] acceptArgs = ReflectionBridge.args(e);
                                Method acceptMethod = ReflectionBridge.method(5498448691392537814L, acceptKey);
                                try {
                                    acceptMethod.invoke(exceptionProcessor, acceptArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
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
            Method executeMethod = ReflectionBridge.method(5120059973517185149L, key);
            try {
                executeMethod.invoke(application, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decrypts a string of the table once and caches it.
    private static String decodeString(int id, int mask, int seed) {
        int index = (id ^ seed ^ 0xffffa2d6) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 123; break;
                case 1: offset = 43; break;
                case 2: offset = 2; break;
                case 3: offset = 162; break;
                case 4: offset = 118; break;
                case 5: offset = 18; break;
                case 6: offset = 24; break;
                case 7: offset = 230; break;
                case 8: offset = 70; break;
                case 9: offset = 113; break;
                case 10: offset = 133; break;
                case 11: offset = 207; break;
                case 12: offset = 226; break;
                case 13: offset = 58; break;
                case 14: offset = 32; break;
                case 15: offset = 126; break;
                case 16: offset = 93; break;
                case 17: offset = 81; break;
                case 18: offset = 157; break;
                case 19: offset = 40; break;
                case 20: offset = 66; break;
                case 21: offset = 27; break;
                case 22: offset = 17; break;
                case 23: offset = 254; break;
                case 24: offset = 106; break;
                case 25: offset = 85; break;
                case 26: offset = 78; break;
                case 27: offset = 23; break;
                case 28: offset = 206; break;
                case 29: offset = 219; break;
                case 30: offset = 177; break;
                case 31: offset = 127; break;
                case 32: offset = 25; break;
                case 33: offset = 45; break;
                case 34: offset = 50; break;
                case 35: offset = 21; break;
                case 36: offset = 175; break;
                case 37: offset = 105; break;
                case 38: offset = 223; break;
                case 39: offset = 33; break;
                case 40: offset = 54; break;
                case 41: offset = 97; break;
                case 42: offset = 116; break;
                case 43: offset = 187; break;
                case 44: offset = 240; break;
                case 45: offset = 87; break;
                case 46: offset = 141; break;
                case 47: offset = 5; break;
                case 48: offset = 180; break;
                case 49: offset = 227; break;
                case 50: offset = 38; break;
                case 51: offset = 225; break;
                case 52: offset = 151; break;
                case 53: offset = 8; break;
                case 54: offset = 196; break;
                case 55: offset = 218; break;
                case 56: offset = 252; break;
                case 57: offset = 142; break;
                case 58: offset = 104; break;
                case 59: offset = 7; break;
                case 60: offset = 179; break;
                case 61: offset = 73; break;
                case 62: offset = 124; break;
                case 63: offset = 199; break;
                case 64: offset = 155; break;
                case 65: offset = 62; break;
                case 66: offset = 65; break;
                case 67: offset = 220; break;
                case 68: offset = 22; break;
                case 69: offset = 144; break;
                case 70: offset = 222; break;
                case 71: offset = 51; break;
                case 72: offset = 67; break;
                case 73: offset = 98; break;
                case 74: offset = 236; break;
                case 75: offset = 35; break;
                case 76: offset = 71; break;
                case 77: offset = 195; break;
                case 78: offset = 143; break;
                case 79: offset = 138; break;
                case 80: offset = 145; break;
                case 81: offset = 112; break;
                case 82: offset = 130; break;
                case 83: offset = 231; break;
                case 84: offset = 1; break;
                case 85: offset = 36; break;
                case 86: offset = 11; break;
                case 87: offset = 44; break;
                case 88: offset = 248; break;
                case 89: offset = 91; break;
                case 90: offset = 84; break;
                case 91: offset = 149; break;
                case 92: offset = 109; break;
                case 93: offset = 136; break;
                case 94: offset = 90; break;
                case 95: offset = 158; break;
                case 96: offset = 212; break;
                case 97: offset = 173; break;
                case 98: offset = 156; break;
                case 99: offset = 76; break;
                case 100: offset = 20; break;
                case 101: offset = 115; break;
                case 102: offset = 10; break;
                case 103: offset = 63; break;
                case 104: offset = 49; break;
                case 105: offset = 159; break;
                case 106: offset = 9; break;
                case 107: offset = 200; break;
                case 108: offset = 122; break;
                case 109: offset = 41; break;
                case 110: offset = 14; break;
                case 111: offset = 211; break;
                case 112: offset = 190; break;
                case 113: offset = 165; break;
                case 114: offset = 72; break;
                case 115: offset = 228; break;
                case 116: offset = 213; break;
                case 117: offset = 147; break;
                case 118: offset = 31; break;
                case 119: offset = 26; break;
                case 120: offset = 0; break;
                case 121: offset = 255; break;
                case 122: offset = 119; break;
                case 123: offset = 235; break;
                case 124: offset = 198; break;
                case 125: offset = 215; break;
                case 126: offset = 52; break;
                case 127: offset = 128; break;
                case 128: offset = 194; break;
                case 129: offset = 42; break;
                case 130: offset = 191; break;
                case 131: offset = 247; break;
                case 132: offset = 237; break;
                case 133: offset = 77; break;
                case 134: offset = 79; break;
                case 135: offset = 183; break;
                case 136: offset = 34; break;
                case 137: offset = 121; break;
                case 138: offset = 88; break;
                case 139: offset = 197; break;
                case 140: offset = 60; break;
                case 141: offset = 186; break;
                case 142: offset = 181; break;
                case 143: offset = 6; break;
                case 144: offset = 30; break;
                case 145: offset = 171; break;
                case 146: offset = 140; break;
                case 147: offset = 241; break;
                case 148: offset = 249; break;
                case 149: offset = 192; break;
                case 150: offset = 110; break;
                case 151: offset = 233; break;
                case 152: offset = 232; break;
                case 153: offset = 201; break;
                case 154: offset = 19; break;
                case 155: offset = 75; break;
                case 156: offset = 86; break;
                case 157: offset = 209; break;
                case 158: offset = 202; break;
                case 159: offset = 184; break;
                case 160: offset = 167; break;
                case 161: offset = 132; break;
                case 162: offset = 103; break;
                case 163: offset = 188; break;
                case 164: offset = 137; break;
                case 165: offset = 13; break;
                case 166: offset = 95; break;
                case 167: offset = 29; break;
                case 168: offset = 16; break;
                case 169: offset = 203; break;
                case 170: offset = 74; break;
                case 171: offset = 163; break;
                case 172: offset = 96; break;
                case 173: offset = 161; break;
                case 174: offset = 28; break;
                case 175: offset = 101; break;
                case 176: offset = 129; break;
                case 177: offset = 239; break;
                case 178: offset = 135; break;
                case 179: offset = 168; break;
                case 180: offset = 134; break;
                case 181: offset = 234; break;
                case 182: offset = 94; break;
                case 183: offset = 164; break;
                case 184: offset = 120; break;
                case 185: offset = 92; break;
                case 186: offset = 245; break;
                case 187: offset = 251; break;
                case 188: offset = 64; break;
                case 189: offset = 48; break;
                case 190: offset = 108; break;
                case 191: offset = 170; break;
                case 192: offset = 204; break;
                case 193: offset = 208; break;
                case 194: offset = 182; break;
                case 195: offset = 160; break;
                case 196: offset = 56; break;
                case 197: offset = 224; break;
                case 198: offset = 46; break;
                case 199: offset = 246; break;
                case 200: offset = 4; break;
                case 201: offset = 242; break;
                case 202: offset = 114; break;
                case 203: offset = 253; break;
                case 204: offset = 12; break;
                case 205: offset = 169; break;
                case 206: offset = 3; break;
                case 207: offset = 53; break;
                case 208: offset = 243; break;
                case 209: offset = 100; break;
                case 210: offset = 216; break;
                case 211: offset = 238; break;
                case 212: offset = 229; break;
                case 213: offset = 89; break;
                case 214: offset = 205; break;
                case 215: offset = 82; break;
                case 216: offset = 172; break;
                case 217: offset = 221; break;
                case 218: offset = 69; break;
                case 219: offset = 47; break;
                case 220: offset = 174; break;
                case 221: offset = 214; break;
                case 222: offset = 152; break;
                case 223: offset = 244; break;
                case 224: offset = 154; break;
                case 225: offset = 178; break;
                case 226: offset = 193; break;
                case 227: offset = 185; break;
                case 228: offset = 146; break;
                case 229: offset = 139; break;
                case 230: offset = 125; break;
                case 231: offset = 99; break;
                case 232: offset = 68; break;
                case 233: offset = 107; break;
                case 234: offset = 250; break;
                case 235: offset = 15; break;
                case 236: offset = 189; break;
                case 237: offset = 37; break;
                case 238: offset = 59; break;
                case 239: offset = 210; break;
                case 240: offset = 166; break;
                case 241: offset = 39; break;
                case 242: offset = 61; break;
                case 243: offset = 153; break;
                case 244: offset = 83; break;
                case 245: offset = 176; break;
                case 246: offset = 111; break;
                case 247: offset = 55; break;
                case 248: offset = 102; break;
                case 249: offset = 131; break;
                case 250: offset = 217; break;
                case 251: offset = 148; break;
                case 252: offset = 57; break;
                case 253: offset = 117; break;
                case 254: offset = 80; break;
                default: offset = 150; break;
            }
            int combined = mask ^ seed;
            int evenKey = (combined & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
