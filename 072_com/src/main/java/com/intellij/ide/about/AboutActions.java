package com.intellij.ide.about;

import com.intellij.common.model.Payload;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.account.Capabilities;
import com.intellij.ide.account.Channel;
import com.intellij.ide.account.Environment;
import com.intellij.ide.account.ServiceException;
import com.intellij.ide.account.UrlBuilder;
import com.intellij.ide.account.channel.ChannelRequest;
import com.intellij.ide.account.channel.ChannelResponse;
import com.intellij.ide.account.channel.ContextOptions;
import com.intellij.ide.account.channel.LocalChannel;
import com.intellij.ide.account.channel.ReflectionHelper;
import com.intellij.ide.account.channel.RegistryState;
import com.intellij.ide.account.channel.RequestKind;
import com.intellij.ide.account.channel.ServerChannel;
import com.intellij.ide.account.context.ActionContext;
import com.intellij.ide.account.context.ContextMode;
import com.intellij.ide.feedback.ProjectContext;
import com.intellij.ide.statistics.eventlog.EventRecorder;
import com.intellij.ide.account.events.StatusType;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.ExecutionInfo;
import com.intellij.ide.account.ui.UiState;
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
    private final ActionRegistry model;
    @NotNull
    private final ActionContext panel;
    @NotNull
    private final EventRecorder context;
    @NotNull
    private final Runnable callback;
    // Read reflectively by getDialog
    @Nullable
    private ExecutionInfo dialog;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        long seed = 128205861300136L;
        String[] strings = new String[20];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        decode: while (true) {
            int chunkKey = 36;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = chunkKey;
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
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentPass) {
                                case 0:
                                    strings[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[20];
                                    LOG = Logger.getInstance(decrypt(-1087487790 - 24125, -1087487790 + -(char) -24396,
                                            (int) seed));
                                    break decode;
                                default:
                                    strings[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            chunkKey = 126;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int currentKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 19;
                                break;
                            case 1:
                                salt = 87;
                                break;
                            case 2:
                                salt = 6;
                                break;
                            case 3:
                                salt = 78;
                                break;
                            case 4:
                                salt = 44;
                                break;
                            case 5:
                                salt = 43;
                                break;
                            default:
                                salt = 49;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (currentKey ^ salt));
                        position++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    public AboutActions(@NotNull ActionRegistry model, @NotNull EventRecorder context, @NotNull Runnable callback,
            long key) {
        try {
            long stateKey = key ^ 0x6c7500374170L;
            listeners = new ArrayList<>();
            this.model = model;
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(3420935531988357355L, key);
            RegistryState state;
            try {
                state = (RegistryState) stateMethod.invoke(model, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel = new ProjectContext(state,
                    (ContextOptions) ReflectionHelper.field(3420662304323863093L, key).get(null));
            this.callback = callback;
            this.context = context;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public ExecutionInfo getDialog(long key) {
        try {
            return (ExecutionInfo) ReflectionHelper.field(7728919658982082779L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key, int index) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getVersionName2(long key, int index) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                return versionName;
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x3645528bdaf2L;
            long nameKey = key ^ 0x1e777194f73L;
            long nameKeyHigh = nameKey >>> 32;
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long capabilitiesKey = key ^ 0xddbe9370a15L;
            long supportKey = key ^ 0x23b2ec6d7a92L;
            long supportKeyHigh = supportKey >>> 32;
            int supportKeyLow = (int) (supportKey << 32 >>> 32);
            Object[] firstTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(360180360 + 29329, 360180360 + 27229, (int) key), new Object[0]);
            Method firstTextMethod = ReflectionHelper.method(-7374613352035094582L, key);
            String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction firstAction = new NamedAction(this, firstText);
            Object[] linkTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(360180360 + 29328, 360180360 + 32661, (int) key), new Object[0]);
            Method linkTextMethod = ReflectionHelper.method(-7374613352035094582L, key);
            String linkText;
            try {
                linkText = (String) linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HyperlinkAction linkAction = new HyperlinkAction(this, linkText);
            int flag = FeatureFlags.mode();
            String productPattern = decrypt(360180360 + 29331, -360180360 - 9632, (int) key);
            Object[] productValues = new Object[1];
            Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, nameKeyLow);
            Method nameMethod = ReflectionHelper.method(-7210833649811984236L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            productValues[0] = name;
            Object[] productTextArgs = ReflectionHelper.args(messageKey, productPattern, productValues);
            Method productTextMethod = ReflectionHelper.method(-7374613352035094582L, key);
            String productText;
            try {
                productText = (String) productTextMethod.invoke(null, productTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction productAction = new ProductAction(this, productText);
            int currentFlag = flag;
            Object panelValue = ReflectionHelper.field(-7211331888854644612L, key).get(this);
            Object[] capabilitiesArgs = ReflectionHelper.args(capabilitiesKey);
            Method capabilitiesMethod = ReflectionHelper.method(-7329258464667195170L, key);
            Capabilities capabilities;
            try {
                capabilities = (Capabilities) capabilitiesMethod.invoke(panelValue, capabilitiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int count;
            build: {
                defaults: {
                    markFirst: {
                        IllegalArgumentException checkFailure;
                        IllegalArgumentException returnFailure;
                        checkFailed: {
                            IllegalArgumentException flagFailure;
                            flagFailed: {
                                try {
                                    if (currentFlag == 0) {
                                        break defaults;
                                    }
                                    if (capabilities == null) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw sameException(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        flagFailure = rethrown;
                                        break flagFailed;
                                    }
                                }
                                try {
                                    try {
                                        Object[] supportArgs = ReflectionHelper.args(supportKeyHigh, supportKeyLow);
                                        Method supportMethod = ReflectionHelper.method(-7240106883947729575L, key);
                                        try {
                                            count = ((Boolean) supportMethod.invoke(capabilities, supportArgs))
                                                    .booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (currentFlag == 0) {
                                            break build;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        flagFailure = e;
                                        break flagFailed;
                                    }
                                    if (count == 0) {
                                        break markFirst;
                                    }
                                } catch (IllegalArgumentException e) {
                                    checkFailure = e;
                                    break checkFailed;
                                }
                                try {
                                    productAction.putValue(decrypt(360180360 + 29330, -360180360 - 20612, (int) key),
                                            true);
                                    Object[] listArgs = ReflectionHelper
                                            .args(new Action[]{productAction, firstAction, linkAction});
                                    Method listMethod = ReflectionHelper.method(-7317135056834369166L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    returnFailure = e;
                                    throw sameException(returnFailure);
                                }
                            }
                            try {
                                throw sameException(flagFailure);
                            } catch (IllegalArgumentException e) {
                                checkFailure = e;
                            }
                        }
                        try {
                            throw sameException(checkFailure);
                        } catch (IllegalArgumentException e) {
                            returnFailure = e;
                        }
                        throw sameException(returnFailure);
                    }
                    firstAction.putValue(decrypt(360180360 + 29333, -360180360 + -(char) -31432, (int) key), true);
                }
                count = 2;
            }
            Action[] actions = new Action[count];
            actions[0] = firstAction;
            actions[1] = linkAction;
            Object[] listArgs = ReflectionHelper.args(actions);
            Method listMethod = ReflectionHelper.method(-7317135056834369166L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openHelp(long key) {
        try {
            long recordKey = key ^ 0x7205b91892eaL;
            long sourceKey = key ^ 0x38ba9bec3209L;
            long builderKey = key ^ 0x78c7f8e4612dL;
            long stateKey = key ^ 0x37fe02c8e368L;
            long urlKey = key ^ 0xabd7f4136f6L;
            Object recorder = ReflectionHelper.field(8256469004519709326L, key).get(this);
            Object[] recordArgs = ReflectionHelper.args(ReflectionHelper.field(8256301539595435813L, key).get(null),
                    ReflectionHelper.field(8256291177906405545L, key).get(null), recordKey);
            Method recordMethod = ReflectionHelper.method(8256415394402773769L, key);
            try {
                recordMethod.invoke(recorder, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(8118444359320518992L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.args(builderKey);
            Method builderMethod = ReflectionHelper.method(8127743727912631690L, key);
            UrlBuilder builder;
            try {
                builder = (UrlBuilder) builderMethod.invoke(source, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            UrlBuilder urlBuilder = builder;
            Object panelValue = ReflectionHelper.field(8255390584322171137L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(8301264856825414051L, key);
            Object state;
            try {
                state = stateMethod.invoke(panelValue, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(urlKey, state, false);
            Method urlMethod = ReflectionHelper.method(8310945442693565542L, key);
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

    public void runInBackground(Runnable action, long key, Runnable callback) {
        try {
            long startKey = key ^ 0x7ffa95814667L;
            long runKey = key ^ 0x72e702236c3L;
            Object panelValue = ReflectionHelper.field(-5496437857014031454L, key).get(this);
            Object[] startArgs = ReflectionHelper.args(startKey);
            Method startMethod = ReflectionHelper.method(-5496008522233279058L, key);
            try {
                startMethod.invoke(panelValue, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            action.run();
            Object[] taskArgs = ReflectionHelper.args((Callable<ActionPair>) () -> {
                try {
                    long taskKey = 94906262484083L;
                    long createKey = taskKey ^ 0x4d36cebcb289L;
                    Object[] createArgs = ReflectionHelper.args(createKey >>> 32, (int) (createKey << 32 >>> 32));
                    Method createMethod = ReflectionHelper.method(-597726264361319712L, taskKey);
                    try {
                        return (ActionPair) createMethod.invoke(this, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<ActionPair>) pair -> {
                try {
                    long resultKey = 38619321415139L;
                    long messageKey = resultKey ^ 0x19507ae3773cL;
                    long statusKey = resultKey ^ 0x1058ec41f9b3L;
                    long dataKey = resultKey ^ 0x22cec15fa7dbL;
                    long storeKey = resultKey ^ 0xbce16efb774L;
                    long browseKey = resultKey ^ 0x53a677c1eaa7L;
                    long finishKey = resultKey ^ 0x18976512bb43L;
                    int flag = FeatureFlags.mode();
                    check: {
                        Exception failure;
                        try {
                            if (flag == 0) {
                                return;
                            }
                            try {
                                if ((Payload) ReflectionHelper.field(3900141560659550191L, resultKey).get(pair) == null) {
                                    ((Logger) ReflectionHelper.field(3900604959152355437L, resultKey).get(null))
                                            .error(decrypt(1024574190 - (char) -11746, -1024574190 - -(char) -12598,
                                                    (int) resultKey));
                                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                                            decrypt(1024574190 - (char) -11761, 1024574190 - (char) -8577,
                                                    (int) resultKey),
                                            new Object[0]);
                                    Method messageMethod = ReflectionHelper.method(3775761617312072196L, resultKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] notifyArgs = ReflectionHelper.args(message, statusKey,
                                            ReflectionHelper.field(3900405246175599647L, resultKey).get(null));
                                    Method notifyMethod = ReflectionHelper.method(3900672237870808807L, resultKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        callback.run();
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break check;
                            } catch (Exception e) {
                                failure = e;
                            }
                        } catch (Exception e) {
                            try {
                                throw sameException(e);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw sameException(failure);
                    }
                    try {
                        Object storeTarget = ReflectionHelper.field(3900711905311319474L, resultKey).get(this);
                        Object dataSource = ReflectionHelper.field(3900711905311319474L, resultKey).get(this);
                        Object[] dataArgs = ReflectionHelper.args(dataKey);
                        Method dataMethod = ReflectionHelper.method(4001185859336668432L, resultKey);
                        Object data;
                        try {
                            data = dataMethod.invoke(dataSource, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] storeArgs = ReflectionHelper.args(storeKey, data,
                                ReflectionHelper.field(3900206428203678883L, resultKey).get(pair));
                        Method storeMethod = ReflectionHelper.method(3772850455916173867L, resultKey);
                        try {
                            storeMethod.invoke(storeTarget, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) ReflectionHelper.field(3900302207653997727L, resultKey).get(this)).run();
                        Object[] browseArgs = ReflectionHelper.args(browseKey);
                        Method browseMethod = ReflectionHelper.method(3900370549717061331L, resultKey);
                        try {
                            browseMethod.invoke(this, browseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object finishTarget = ReflectionHelper.field(3900711905311319474L, resultKey).get(this);
                        Object[] finishArgs = ReflectionHelper.args(false, finishKey);
                        Method finishMethod = ReflectionHelper.method(3900539412955904477L, resultKey);
                        try {
                            finishMethod.invoke(finishTarget, finishArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(3900604959152355437L, resultKey).get(null)).error(e);
                        Object[] notifyArgs = ReflectionHelper.args(e.getMessage(), statusKey,
                                ReflectionHelper.field(3900405246175599647L, resultKey).get(null));
                        Method notifyMethod = ReflectionHelper.method(3900672237870808807L, resultKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        callback.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long errorKey = 31869517902223L;
                    long detailKey = errorKey ^ 0x7b04d510dae1L;
                    long detailKeyHigh = detailKey >>> 32;
                    int detailKeyLow = (int) (detailKey << 32 >>> 32);
                    long notifyKey = errorKey ^ 0x2fbb1de5fddfL;
                    int flag = FeatureFlags.mode();
                    ((Logger) ReflectionHelper.field(3624698860380830721L, errorKey).get(null)).error(error);
                    int currentFlag = flag;
                    String message = error.getMessage();
                    boolean matches;
                    classify: {
                        useMessage: {
                            try {
                                matches = error instanceof ServiceException;
                                if (currentFlag == 0) {
                                    break classify;
                                }
                                if (!matches) {
                                    break useMessage;
                                }
                            } catch (IllegalArgumentException e) {
                                throw sameException(e);
                            }
                            ServiceException serviceError = (ServiceException) error;
                            try {
                                Object[] detailArgs = ReflectionHelper.args(detailKeyHigh, detailKeyLow);
                                Method detailMethod = ReflectionHelper.method(3719591835608746195L, errorKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(serviceError, detailArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                matches = StringUtil.isEmpty(detail);
                                if (currentFlag == 0) {
                                    break classify;
                                }
                                if (matches) {
                                    break useMessage;
                                }
                            } catch (IllegalArgumentException e) {
                                throw sameException(e);
                            }
                            Object[] detailArgs = ReflectionHelper.args(detailKeyHigh, detailKeyLow);
                            Method detailMethod = ReflectionHelper.method(3719591835608746195L, errorKey);
                            try {
                                message = (String) detailMethod.invoke(serviceError, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = error instanceof UnavailableException;
                    }
                    StatusType status;
                    pick: {
                        try {
                            if (matches) {
                                status = (StatusType) ReflectionHelper.field(3623759855253178102L, errorKey).get(null);
                                break pick;
                            }
                        } catch (IllegalArgumentException e) {
                            throw sameException(e);
                        }
                        status = (StatusType) ReflectionHelper.field(3624617064158320755L, errorKey).get(null);
                    }
                    StatusType selectedStatus = status;
                    Object[] notifyArgs = ReflectionHelper.args(message, notifyKey, selectedStatus);
                    Method notifyMethod = ReflectionHelper.method(3624772456446720651L, errorKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    callback.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, runKey);
            Method runMethod = ReflectionHelper.method(-5496060435974973574L, key);
            try {
                runMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void openProductPage(long key) {
        try {
            long environmentKey = key ^ 0x7e2c2fba9c1dL;
            long infoKey = key ^ 0xddd0f82afcfL;
            long numberKey = key ^ 0x240982a86dddL;
            long capabilitiesKey = key ^ 0x7168b69e4d7cL;
            long valueKey = key ^ 0x183408d91126L;
            long sourceKey = key ^ 0x44647dbfee8L;
            long textKey = key ^ 0x2d831a3c9ba4L;
            long linksKey = key ^ 0x3e514cb2cf39L;
            long builderKey = key ^ 0x6d5b1126b1e7L;
            long builderKeyHigh = builderKey >>> 32;
            int builderKeyLow = (int) (builderKey << 32 >>> 32);
            long urlKey = key ^ 0x151aa8d29e71L;
            int flag = FeatureFlags.level();
            Object[] environmentArgs = ReflectionHelper.args(environmentKey);
            Method environmentMethod = ReflectionHelper.method(-2396261661149991100L, key);
            Environment environment;
            try {
                environment = (Environment) environmentMethod.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Environment currentEnvironment = environment;
            Object[] infoArgs = ReflectionHelper.args(infoKey);
            Method infoMethod = ReflectionHelper.method(-2396442390875799446L, key);
            Object info;
            try {
                info = infoMethod.invoke(currentEnvironment, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ReflectionHelper.args(numberKey);
            Method numberMethod = ReflectionHelper.method(-2386194933271191215L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(info, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            Object panelValue = ReflectionHelper.field(-2556549897164288235L, key).get(this);
            Object[] capabilitiesArgs = ReflectionHelper.args(capabilitiesKey);
            Method capabilitiesMethod = ReflectionHelper.method(-2512934987241230409L, key);
            Capabilities capabilities;
            int currentFlag;
            try {
                capabilities = (Capabilities) capabilitiesMethod.invoke(panelValue, capabilitiesArgs);
                currentFlag = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String value;
            resolve: {
                Object target;
                InvocationTargetException invocationError;
                invoked: {
                    present: {
                        nonNull: {
                            IllegalArgumentException failure;
                            try {
                                target = capabilities;
                                if (key < 0L) {
                                    break invoked;
                                }
                                if (currentFlag != 0) {
                                    break present;
                                }
                                if (target != null) {
                                    break nonNull;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw sameException(e);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw sameException(failure);
                                }
                            }
                            try {
                                value = null;
                                break resolve;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw sameException(failure);
                        }
                        target = capabilities;
                    }
                    Object[] valueArgs = ReflectionHelper.args(valueKey);
                    Method valueMethod = ReflectionHelper.method(-2393158165759124799L, key);
                    Object valueSource = target;
                    try {
                        target = valueMethod.invoke(valueSource, valueArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    value = (String) target;
                    break resolve;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                }
                throw invocationError.getTargetException();
            }
            String capabilityValue = value;
            Object sourceValue = ReflectionHelper.field(-2556634442653105854L, key).get(this);
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(-2507819166932592603L, key);
            Object source;
            try {
                source = sourceMethod.invoke(sourceValue, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(textKey);
            Method textMethod = ReflectionHelper.method(-2498574242964592717L, key);
            String text;
            try {
                text = (String) textMethod.invoke(source, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String sourceText = text;
            Object[] linksArgs = ReflectionHelper.args(linksKey);
            Method linksMethod = ReflectionHelper.method(-2386963546149579874L, key);
            Object links;
            try {
                links = linksMethod.invoke(currentEnvironment, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.args(builderKeyHigh, builderKeyLow);
            Method builderMethod = ReflectionHelper.method(-2506206067618190308L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(links, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(capabilityValue, urlKey, numberText, sourceText);
            Method urlMethod = ReflectionHelper.method(-2463218138429173771L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String page;
            try {
                page = url;
                if (currentFlag == 0) {
                    if (page == null) {
                        return;
                    }
                    page = url;
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            BrowserUtil.browse(page);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void editProxySettings(long key, int index, JComponent parentComponent) {
        try {
            long combinedKey = key << 32 | (long) index << 32 >>> 32;
            long recordKey = combinedKey ^ 0x38fae9b9f820L;
            Object recorder = ReflectionHelper.field(-7264362757219192011L, combinedKey).get(this);
            Object[] recordArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-7264494359130909026L, combinedKey).get(null), recordKey);
            Method recordMethod = ReflectionHelper.method(-7264758372252926901L, combinedKey);
            try {
                recordMethod.invoke(recorder, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(parentComponent);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addMessageListener(long key, Consumer consumer) {
        try {
            Object listenerList = ReflectionHelper.field(2549183745543066430L, key).get(this);
            Object[] addArgs = ReflectionHelper.args(consumer);
            Method addMethod = ReflectionHelper.method(2381990187138831109L, key);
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

    private ActionPair createComponents(long key, int index) throws ServiceException {
        try {
            long combinedKey = key << 32 | (long) index << 32 >>> 32;
            long modeKey = combinedKey ^ 0x48837b45ef7cL;
            long serverKey = combinedKey ^ 0x74dce3a3a2dfL;
            long messageKey = combinedKey ^ 0x212860bf0425L;
            long errorKey = combinedKey ^ 0x4b6e04be5f9dL;
            long errorKeyHigh = errorKey >>> 32;
            int errorKeyLow = (int) (errorKey << 32 >>> 32);
            long stateKey = combinedKey ^ 0x6f982a466756L;
            long requestKey = combinedKey ^ 0x1ec6b899a632L;
            long requestKeyHigh = requestKey >>> 32;
            int requestKeyLow = (int) (requestKey << 32 >>> 32);
            long sendKey = combinedKey ^ 0xede411ca75L;
            long sendKeyHigh = sendKey >>> 32;
            int sendKeyLow = (int) (sendKey << 32 >>> 32);
            long responseKey = combinedKey ^ 0x51206e95bf5aL;
            long localKey = combinedKey ^ 0x432f9d5d7cb5L;
            long nameKey = combinedKey ^ 0x25d0ee9a0f04L;
            long nameKeyHigh = nameKey >>> 32;
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long applyKey = combinedKey ^ 0x20f92aa06b3L;
            int flag = FeatureFlags.level();
            AboutActions self;
            channelChoice: {
                serverPath: {
                    try {
                        self = this;
                        if (flag != 0) {
                            break channelChoice;
                        }
                        Object modePanel = ReflectionHelper.field(4988696853093521660L, combinedKey).get(self);
                        Object[] modeArgs = ReflectionHelper.args(modeKey);
                        Method modeMethod = ReflectionHelper.method(4929682779061099287L, combinedKey);
                        ContextMode mode;
                        try {
                            mode = (ContextMode) modeMethod.invoke(modePanel, modeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != (ContextMode) ReflectionHelper.field(4935257107729461198L, combinedKey).get(null)) {
                            break serverPath;
                        }
                    } catch (ServiceException e) {
                        throw sameException(e);
                    }
                    Object[] serverArgs = ReflectionHelper.args(serverKey,
                            ReflectionHelper.field(4988621382878992043L, combinedKey).get(this));
                    Method serverMethod = ReflectionHelper.method(4988757173774247665L, combinedKey);
                    ServerChannel server;
                    try {
                        server = (ServerChannel) serverMethod.invoke(null, serverArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (server == null) {
                            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                    decrypt(659282100 + (char) -21737, 659413170 - (char) -3996, (int) combinedKey),
                                    new Object[0]);
                            Method messageMethod = ReflectionHelper.method(5151848970215797021L, combinedKey);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new UnavailableException(message, errorKeyHigh, errorKeyLow);
                        }
                    } catch (ServiceException e) {
                        throw sameException(e);
                    }
                    Object statePanel = ReflectionHelper.field(4988696853093521660L, combinedKey).get(this);
                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                    Method stateMethod = ReflectionHelper.method(4939327424112132507L, combinedKey);
                    UiState uiState;
                    try {
                        uiState = (UiState) stateMethod.invoke(statePanel, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    RequestKind requestKind = (RequestKind) ReflectionHelper.field(5145492906534722182L, combinedKey)
                            .get(null);
                    Object[] listArgs = ReflectionHelper.noArgs();
                    Method listMethod = ReflectionHelper.method(5141230949736675722L, combinedKey);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sendArgs = ReflectionHelper.args(sendKeyHigh, sendKeyLow,
                            new ChannelRequest(uiState, requestKind, list, requestKeyHigh, requestKeyLow));
                    Method sendMethod = ReflectionHelper.method(5145627859061220556L, combinedKey);
                    try {
                        sendMethod.invoke(server, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] responseArgs = ReflectionHelper.args(responseKey);
                    Method responseMethod = ReflectionHelper.method(5145690385422126462L, combinedKey);
                    ChannelResponse response;
                    try {
                        response = (ChannelResponse) responseMethod.invoke(server, responseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ActionPair(server, response);
                }
                self = this;
            }
            Object[] localArgs = ReflectionHelper.args(
                    ReflectionHelper.field(4988621382878992043L, combinedKey).get(self), localKey);
            Method localMethod = ReflectionHelper.method(4988836290274890476L, combinedKey);
            LocalChannel local;
            try {
                local = (LocalChannel) localMethod.invoke(null, localArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object target;
            InvocationTargetException invocationError;
            resolved: {
                prepared: {
                    present: {
                        ServiceException failure;
                        try {
                            if (false) {
                                throw (ServiceException) null;
                            }
                            target = local;
                            if (key < 0L) {
                                break resolved;
                            }
                            if (flag != 0) {
                                break prepared;
                            }
                            if (target != null) {
                                break present;
                            }
                        } catch (ServiceException e) {
                            try {
                                throw sameException(e);
                            } catch (ServiceException rethrown) {
                                failure = rethrown;
                                throw sameException(failure);
                            }
                        }
                        try {
                            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                    decrypt(659282100 + (char) -21740, -659282100 + -(char) -15776, (int) combinedKey),
                                    new Object[0]);
                            Method messageMethod = ReflectionHelper.method(5151848970215797021L, combinedKey);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new UnavailableException(message, errorKeyHigh, errorKeyLow);
                        } catch (ServiceException e) {
                            failure = e;
                        }
                        throw sameException(failure);
                    }
                    Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, nameKeyLow);
                    Method nameMethod = ReflectionHelper.method(5148879479016424161L, combinedKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(local, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(name, applyKey);
                    Method applyMethod = ReflectionHelper.method(5148906611081618792L, combinedKey);
                    try {
                        applyMethod.invoke(local, applyArgs);
                        target = local;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] payloadArgs = ReflectionHelper.noArgs();
                Method payloadMethod = ReflectionHelper.method(5148741357359350447L, combinedKey);
                Object payloadSource = target;
                try {
                    target = payloadMethod.invoke(payloadSource, payloadArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            Payload payload;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                payload = (Payload) target;
            } catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
            }
            return new ActionPair(local, payload);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void notifyStatus(String message, long key, StatusType status) {
        try {
            long statusKey = key ^ 0x650d6c5bb88dL;
            Object statusTarget = ReflectionHelper.field(-3488922225590065266L, key).get(this);
            Object[] statusArgs = ReflectionHelper.args(statusKey, status);
            Method statusMethod = ReflectionHelper.method(-3488455935218554803L, key);
            try {
                statusMethod.invoke(statusTarget, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ReflectionHelper.field(-3490139571707396146L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long listenerKey = 5426980101741L;
                    Object[] acceptArgs = ReflectionHelper.args(message);
                    Method acceptMethod = ReflectionHelper.method(-6947062843592621981L, listenerKey);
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

    private static ServerChannel findServerChannel(long key, ActionRegistry registry) {
        try {
            long sourceKey = key ^ 0x6e6a38a0761dL;
            long channelsKey = key ^ 0x45e60e043046L;
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(-1855098269014960938L, key);
            Object source;
            try {
                source = sourceMethod.invoke(registry, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] channelsArgs = ReflectionHelper.args(source, channelsKey);
            Method channelsMethod = ReflectionHelper.method(-1849499592755979887L, key);
            Object channels;
            try {
                channels = channelsMethod.invoke(registry, channelsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-1843903538796365725L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(channels, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<Channel>) channel -> channel instanceof ServerChannel);
            Method filterMethod = ReflectionHelper.method(-1843674449423464519L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<Channel, ServerChannel>) channel -> (ServerChannel) channel);
            Method mapMethod = ReflectionHelper.method(-1904615769867054863L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(-1801535601797412391L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.args(null);
            Method orElseMethod = ReflectionHelper.method(-1801652708007272255L, key);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ServerChannel) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static LocalChannel findLocalChannel(ActionRegistry registry, long key) {
        try {
            long sourceKey = key ^ 0x5999465ea877L;
            long channelsKey = key ^ 0x721570faee2cL;
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(4047445240587815612L, key);
            Object source;
            try {
                source = sourceMethod.invoke(registry, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] channelsArgs = ReflectionHelper.args(source, channelsKey);
            Method channelsMethod = ReflectionHelper.method(4053088035635595259L, key);
            Object channels;
            try {
                channels = channelsMethod.invoke(registry, channelsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(4036092176399738377L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(channels, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<Channel>) channel -> channel instanceof LocalChannel);
            Method filterMethod = ReflectionHelper.method(4036285368177809875L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<Channel, LocalChannel>) channel -> (LocalChannel) channel);
            Method mapMethod = ReflectionHelper.method(4322125229406637723L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(4077339968355932083L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.args(null);
            Method orElseMethod = ReflectionHelper.method(4077175599589097131L, key);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (LocalChannel) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void computeInBackground(Callable callable, Consumer onSuccess, Consumer onError, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long taskKey = 15882222420322L;
                    try {
                        Object[] callArgs = ReflectionHelper.noArgs();
                        Method callMethod = ReflectionHelper.method(-4421169238005947829L, taskKey);
                        Object result;
                        try {
                            result = callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 88301759831938L;
                                Object[] acceptArgs = ReflectionHelper.args(result);
                                Method acceptMethod = ReflectionHelper.method(2195583460627136908L, acceptKey);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Exception error) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long failKey = 130972811874686L;
                                Object[] failArgs = ReflectionHelper.args(error);
                                Method failMethod = ReflectionHelper.method(5801868698466455408L, failKey);
                                try {
                                    failMethod.invoke(onError, failArgs);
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
            Method executeMethod = ReflectionHelper.method(-8663712123664075658L, key);
            try {
                executeMethod.invoke(application, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception sameException(Exception e) {
        return e;
    }

    private static String decrypt(int id, int mask, int seed) {
        int slot = (id ^ seed ^ 0xffffc534) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 250; break;
                case 1: shift = 152; break;
                case 2: shift = 166; break;
                case 3: shift = 28; break;
                case 4: shift = 109; break;
                case 5: shift = 60; break;
                case 6: shift = 83; break;
                case 7: shift = 43; break;
                case 8: shift = 253; break;
                case 9: shift = 51; break;
                case 10: shift = 215; break;
                case 11: shift = 241; break;
                case 12: shift = 126; break;
                case 13: shift = 115; break;
                case 14: shift = 144; break;
                case 15: shift = 171; break;
                case 16: shift = 162; break;
                case 17: shift = 123; break;
                case 18: shift = 195; break;
                case 19: shift = 62; break;
                case 20: shift = 90; break;
                case 21: shift = 58; break;
                case 22: shift = 35; break;
                case 23: shift = 103; break;
                case 24: shift = 48; break;
                case 25: shift = 225; break;
                case 26: shift = 172; break;
                case 27: shift = 213; break;
                case 28: shift = 236; break;
                case 29: shift = 99; break;
                case 30: shift = 73; break;
                case 31: shift = 122; break;
                case 32: shift = 18; break;
                case 33: shift = 154; break;
                case 34: shift = 167; break;
                case 35: shift = 138; break;
                case 36: shift = 191; break;
                case 37: shift = 251; break;
                case 38: shift = 9; break;
                case 39: shift = 181; break;
                case 40: shift = 180; break;
                case 41: shift = 193; break;
                case 42: shift = 112; break;
                case 43: shift = 81; break;
                case 44: shift = 17; break;
                case 45: shift = 153; break;
                case 46: shift = 100; break;
                case 47: shift = 119; break;
                case 48: shift = 229; break;
                case 49: shift = 33; break;
                case 50: shift = 141; break;
                case 51: shift = 200; break;
                case 52: shift = 249; break;
                case 53: shift = 224; break;
                case 54: shift = 255; break;
                case 55: shift = 75; break;
                case 56: shift = 254; break;
                case 57: shift = 45; break;
                case 58: shift = 139; break;
                case 59: shift = 231; break;
                case 60: shift = 219; break;
                case 61: shift = 129; break;
                case 62: shift = 80; break;
                case 63: shift = 68; break;
                case 64: shift = 185; break;
                case 65: shift = 188; break;
                case 66: shift = 165; break;
                case 67: shift = 140; break;
                case 68: shift = 3; break;
                case 69: shift = 15; break;
                case 70: shift = 120; break;
                case 71: shift = 221; break;
                case 72: shift = 124; break;
                case 73: shift = 118; break;
                case 74: shift = 156; break;
                case 75: shift = 127; break;
                case 76: shift = 130; break;
                case 77: shift = 206; break;
                case 78: shift = 163; break;
                case 79: shift = 95; break;
                case 80: shift = 228; break;
                case 81: shift = 40; break;
                case 82: shift = 106; break;
                case 83: shift = 205; break;
                case 84: shift = 102; break;
                case 85: shift = 168; break;
                case 86: shift = 38; break;
                case 87: shift = 24; break;
                case 88: shift = 37; break;
                case 89: shift = 96; break;
                case 90: shift = 27; break;
                case 91: shift = 238; break;
                case 92: shift = 76; break;
                case 93: shift = 67; break;
                case 94: shift = 235; break;
                case 95: shift = 111; break;
                case 96: shift = 29; break;
                case 97: shift = 227; break;
                case 98: shift = 87; break;
                case 99: shift = 243; break;
                case 100: shift = 79; break;
                case 101: shift = 184; break;
                case 102: shift = 187; break;
                case 103: shift = 72; break;
                case 104: shift = 234; break;
                case 105: shift = 204; break;
                case 106: shift = 25; break;
                case 107: shift = 117; break;
                case 108: shift = 93; break;
                case 109: shift = 132; break;
                case 110: shift = 54; break;
                case 111: shift = 20; break;
                case 112: shift = 218; break;
                case 113: shift = 16; break;
                case 114: shift = 105; break;
                case 115: shift = 10; break;
                case 116: shift = 189; break;
                case 117: shift = 21; break;
                case 118: shift = 245; break;
                case 119: shift = 216; break;
                case 120: shift = 239; break;
                case 121: shift = 237; break;
                case 122: shift = 12; break;
                case 123: shift = 232; break;
                case 124: shift = 42; break;
                case 125: shift = 150; break;
                case 126: shift = 64; break;
                case 127: shift = 155; break;
                case 128: shift = 85; break;
                case 129: shift = 146; break;
                case 130: shift = 53; break;
                case 131: shift = 220; break;
                case 132: shift = 41; break;
                case 133: shift = 190; break;
                case 134: shift = 212; break;
                case 135: shift = 142; break;
                case 136: shift = 136; break;
                case 137: shift = 196; break;
                case 138: shift = 70; break;
                case 139: shift = 71; break;
                case 140: shift = 208; break;
                case 141: shift = 157; break;
                case 142: shift = 183; break;
                case 143: shift = 82; break;
                case 144: shift = 97; break;
                case 145: shift = 94; break;
                case 146: shift = 1; break;
                case 147: shift = 164; break;
                case 148: shift = 50; break;
                case 149: shift = 116; break;
                case 150: shift = 211; break;
                case 151: shift = 4; break;
                case 152: shift = 98; break;
                case 153: shift = 149; break;
                case 154: shift = 201; break;
                case 155: shift = 44; break;
                case 156: shift = 233; break;
                case 157: shift = 88; break;
                case 158: shift = 170; break;
                case 159: shift = 46; break;
                case 160: shift = 158; break;
                case 161: shift = 59; break;
                case 162: shift = 207; break;
                case 163: shift = 55; break;
                case 164: shift = 226; break;
                case 165: shift = 34; break;
                case 166: shift = 89; break;
                case 167: shift = 135; break;
                case 168: shift = 13; break;
                case 169: shift = 194; break;
                case 170: shift = 248; break;
                case 171: shift = 230; break;
                case 172: shift = 86; break;
                case 173: shift = 7; break;
                case 174: shift = 128; break;
                case 175: shift = 56; break;
                case 176: shift = 49; break;
                case 177: shift = 137; break;
                case 178: shift = 134; break;
                case 179: shift = 2; break;
                case 180: shift = 145; break;
                case 181: shift = 78; break;
                case 182: shift = 74; break;
                case 183: shift = 214; break;
                case 184: shift = 121; break;
                case 185: shift = 114; break;
                case 186: shift = 65; break;
                case 187: shift = 176; break;
                case 188: shift = 203; break;
                case 189: shift = 39; break;
                case 190: shift = 14; break;
                case 191: shift = 63; break;
                case 192: shift = 133; break;
                case 193: shift = 107; break;
                case 194: shift = 244; break;
                case 195: shift = 84; break;
                case 196: shift = 151; break;
                case 197: shift = 61; break;
                case 198: shift = 182; break;
                case 199: shift = 169; break;
                case 200: shift = 66; break;
                case 201: shift = 202; break;
                case 202: shift = 101; break;
                case 203: shift = 104; break;
                case 204: shift = 173; break;
                case 205: shift = 198; break;
                case 206: shift = 22; break;
                case 207: shift = 179; break;
                case 208: shift = 246; break;
                case 209: shift = 36; break;
                case 210: shift = 197; break;
                case 211: shift = 147; break;
                case 212: shift = 52; break;
                case 213: shift = 161; break;
                case 214: shift = 223; break;
                case 215: shift = 199; break;
                case 216: shift = 177; break;
                case 217: shift = 192; break;
                case 218: shift = 19; break;
                case 219: shift = 108; break;
                case 220: shift = 175; break;
                case 221: shift = 209; break;
                case 222: shift = 26; break;
                case 223: shift = 131; break;
                case 224: shift = 252; break;
                case 225: shift = 8; break;
                case 226: shift = 30; break;
                case 227: shift = 91; break;
                case 228: shift = 23; break;
                case 229: shift = 113; break;
                case 230: shift = 11; break;
                case 231: shift = 5; break;
                case 232: shift = 159; break;
                case 233: shift = 242; break;
                case 234: shift = 6; break;
                case 235: shift = 222; break;
                case 236: shift = 0; break;
                case 237: shift = 69; break;
                case 238: shift = 247; break;
                case 239: shift = 174; break;
                case 240: shift = 31; break;
                case 241: shift = 210; break;
                case 242: shift = 240; break;
                case 243: shift = 32; break;
                case 244: shift = 217; break;
                case 245: shift = 143; break;
                case 246: shift = 57; break;
                case 247: shift = 178; break;
                case 248: shift = 125; break;
                case 249: shift = 110; break;
                case 250: shift = 160; break;
                case 251: shift = 148; break;
                case 252: shift = 77; break;
                case 253: shift = 92; break;
                case 254: shift = 47; break;
                default: shift = 186; break;
            }
            int base = shift;
            int combined;
            int evenKey = ((combined = mask ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
