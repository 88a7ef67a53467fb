package com.intellij.ide.remote.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ApplicationServices;
import com.intellij.ide.remote.MalformedAssetException;
import com.intellij.ide.remote.ModelElement;
import com.intellij.ide.remote.SessionComponent;
import com.intellij.ide.remote.UrlProvider;
import com.intellij.ide.license.AbstractLicensedAsset;
import com.intellij.ide.license.ConnectionContext;
import com.intellij.ide.license.ModelEntry;
import com.intellij.ide.license.ModelNode;
import com.intellij.ide.license.ModelRegistry;
import com.intellij.ide.license.ProviderHolder;
import com.intellij.ide.license.RemoteFactory;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.ide.accessibility.components.ConfigStore;
import com.intellij.ide.accessibility.components.RemoteSessionImpl;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.PluginRegistry;
import com.intellij.ide.remote.session.SessionDescriptor;
import com.intellij.ide.statistics.events.EventType;
import com.intellij.ide.statistics.events.RemoteFusLogger;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.options.ActionOptions;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.CallDispatcher;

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

public class RemoteActions {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final Context session;
    @NotNull
    private final ConfigStore model;
    @NotNull
    private final RemoteFusLogger settings;
    @NotNull
    private final Runnable onDone;
    @Nullable
    private PluginRegistry panel;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the encoded string table and creates the logger.
    static {
        long seed = 8970639858352L;
        String[] strings = new String[20];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        outer: while (true) {
            int xorKey = 46;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = xorKey;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String decoded = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[20];
                                    LOG = Logger.getInstance(decodeString(-1546888140 - -(char) -1792,
                                            -1546757070 + -(char) -8015, (int) seed));
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 41;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int currentKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 77;
                                break;
                            case 1:
                                mask = 67;
                                break;
                            case 2:
                                mask = 102;
                                break;
                            case 3:
                                mask = 51;
                                break;
                            case 4:
                                mask = 55;
                                break;
                            case 5:
                                mask = 17;
                                break;
                            default:
                                mask = 79;
                                break;
                        }
                        target[position] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            decoding = 1;
                            break;
                        }
                        currentKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    public RemoteActions(@NotNull Context session, @NotNull long key, @NotNull RemoteFusLogger settings, int keyLow,
            @NotNull Runnable onDone) {
        try {
            long fullKey = key << 32 | (long) keyLow << 32 >>> 32;
            long contextKey = fullKey ^ 0x7f7d6a5907b9L;
            if (session == null) {
                throwFormattedError(0);
            }
            if (settings == null) {
                throwFormattedError(1);
            }
            if (onDone == null) {
                throwFormattedError(2);
            }
            this.listeners = new ArrayList<>();
            this.session = session;
            Object[] contextArgs = CallDispatcher.args(contextKey);
            Method contextMethod = CallDispatcher.method(-3067245925201628200L, fullKey);
            ConnectionContext context;
            try {
                context = (ConnectionContext) contextMethod.invoke(session, contextArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            this.model = new RemoteSessionImpl(context,
                    (RemoteFactory) CallDispatcher.field(-3070996761982337499L, fullKey).get(null));
            this.onDone = onDone;
            this.settings = settings;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public PluginRegistry getSessionPanel(long key) {
        try {
            return (PluginRegistry) CallDispatcher.field(-3483975196304543021L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullAppName(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                if (key > 0L && fullApplicationName == null) {
                    Object[] errorArgs = CallDispatcher.args(3);
                    Method errorMethod = CallDispatcher.method(-1539814261728810332L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getVersionName2(long key) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                if (key >= 0L && versionName == null) {
                    Object[] errorArgs = CallDispatcher.args(4);
                    Method errorMethod = CallDispatcher.method(9066899083366464977L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return versionName;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x38f536d5ecaeL;
            long appNameKey = key ^ 0x61d9a33e4a6fL;
            long elementKey = key ^ 0x5a15428cd85cL;
            long elementKeyHigh = elementKey >>> 32;
            int elementKeyLow = (int) (elementKey << 32 >>> 32);
            long enabledKey = key ^ 0x1635269cdc99L;
            ApplicationServices[] flags = StateFlags.current();

            Object[] nameArgs = CallDispatcher.args(messageKey,
                    decodeString(674486220 + 25567, -674486220 + -(char) -22827, (int) key), new Object[0]);
            Method nameMethod = CallDispatcher.method(3838665720245595498L, key);
            String nameText;
            try {
                nameText = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            AbstractAction nameAction = new RemoteNameAction(this, nameText);

            Object[] urlArgs = CallDispatcher.args(messageKey,
                    decodeString(674486220 + 25566, 674486220 + 12554, (int) key), new Object[0]);
            Method urlMethod = CallDispatcher.method(3838665720245595498L, key);
            String urlText;
            try {
                urlText = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            RemoteUrlAction urlAction = new RemoteUrlAction(this, urlText);

            String registryFormat = decodeString(674486220 + 25565, -674486220 + -(char) -30374, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] appNameArgs = CallDispatcher.args(appNameKey);
            Method appNameMethod = CallDispatcher.method(4016751783542918114L, key);
            String appName;
            try {
                appName = (String) appNameMethod.invoke(this, appNameArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            formatArgs[0] = appName;
            Object[] registryArgs = CallDispatcher.args(messageKey, registryFormat, formatArgs);
            Method registryMethod = CallDispatcher.method(3838665720245595498L, key);
            String registryText;
            try {
                registryText = (String) registryMethod.invoke(null, registryArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            AbstractAction registryAction = new RemoteRegistryAction(this, registryText);

            Object elementSource = CallDispatcher.field(4016816814199219898L, key).get(this);
            Object[] elementArgs = CallDispatcher.args(elementKeyHigh, elementKeyLow);
            Method elementMethod = CallDispatcher.method(3841849764004877727L, key);
            ModelElement element;
            try {
                element = (ModelElement) elementMethod.invoke(elementSource, elementArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            int actionCount;
            try {
                if (flags == null) {
                    actionCount = 2;
                } else if (element == null) {
                    nameAction.putValue(decodeString(674486220 + 25571, -674486220 + -(char) -31714, (int) key), true);
                    actionCount = 2;
                } else {
                    Object[] enabledArgs = CallDispatcher.args(enabledKey);
                    Method enabledMethod = CallDispatcher.method(3963110371270074990L, key);
                    try {
                        actionCount = ((Boolean) enabledMethod.invoke(element, enabledArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    if (flags != null) {
                        if (actionCount == 0) {
                            nameAction.putValue(
                                    decodeString(674486220 + 25571, -674486220 + -(char) -31714, (int) key), true);
                            actionCount = 2;
                        } else {
                            registryAction.putValue(decodeString(674486220 + 25564, 674486220 + 29316, (int) key),
                                    true);
                            Object[] actionListArgs = CallDispatcher.args(new Action[]{registryAction, nameAction, urlAction});
                            Method actionListMethod = CallDispatcher.method(3922497323324591003L, key);
                            try {
                                return (List) actionListMethod.invoke(null, actionListArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            Action[] actions = new Action[actionCount];
            actions[0] = nameAction;
            actions[1] = urlAction;
            Object[] listArgs = CallDispatcher.args(actions);
            Method listMethod = CallDispatcher.method(3922497323324591003L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openBrowser(long key) {
        try {
            long eventKey = key ^ 0x4209b0337823L;
            long providerKey = key ^ 0x44165c417990L;
            long providerKeyHigh = providerKey >>> 32;
            int providerKeyLow = (int) (providerKey << 32 >>> 32);
            long urlProviderKey = key ^ 0x4c48fed94116L;
            long dataKey = key ^ 0x5f06ff27b931L;
            long dataKeyHigh = dataKey >>> 32;
            int dataKeyLow = (int) (dataKey << 32 >>> 32);
            long urlKey = key ^ 0x59b8743c88a9L;
            long urlKeyHigh = urlKey >>> 32;
            int urlKeyLow = (int) (urlKey << 32 >>> 32);

            Object stats = CallDispatcher.field(6257561781170472552L, key).get(this);
            Object[] eventArgs = CallDispatcher.args(CallDispatcher.field(6255767771812843558L, key).get(null),
                    eventKey, CallDispatcher.field(6255677464252598893L, key).get(null));
            Method eventMethod = CallDispatcher.method(6257522227194721921L, key);
            try {
                eventMethod.invoke(stats, eventArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] providerArgs = CallDispatcher.args(providerKeyHigh, providerKeyLow);
            Method providerMethod = CallDispatcher.method(6070838301860809102L, key);
            Object provider;
            try {
                provider = providerMethod.invoke(null, providerArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] urlProviderArgs = CallDispatcher.args(urlProviderKey);
            Method urlProviderMethod = CallDispatcher.method(6070357593491520430L, key);
            UrlProvider urlProvider;
            try {
                urlProvider = (UrlProvider) urlProviderMethod.invoke(provider, urlProviderArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object dataSource = CallDispatcher.field(6256516449494517719L, key).get(this);
            Object[] dataArgs = CallDispatcher.args(dataKeyHigh, dataKeyLow);
            Method dataMethod = CallDispatcher.method(6070283931289564402L, key);
            Object data;
            try {
                data = dataMethod.invoke(dataSource, dataArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] urlArgs = CallDispatcher.args(data, urlKeyHigh, false, urlKeyLow);
            Method urlMethod = CallDispatcher.method(6070379839139877332L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urlProvider, urlArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void connect(long key, Runnable onStart, Runnable onFinish) {
        try {
            long statsKey = key ^ 0x2ee2db752678L;
            long statsKeyHigh = statsKey >>> 32;
            int statsKeyLow = (int) (statsKey << 32 >>> 32);
            long taskKey = key ^ 0x694bc5600050L;

            Object stats = CallDispatcher.field(-4710695053232837089L, key).get(this);
            Object[] statsArgs = CallDispatcher.args(statsKeyHigh, statsKeyLow);
            Method statsMethod = CallDispatcher.method(-4710209512184912082L, key);
            try {
                statsMethod.invoke(stats, statsArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            onStart.run();

            Object[] taskArgs = CallDispatcher.args((Callable<SessionModelPair>) () -> {
                try {
                    long lambdaKey = 37418261312886L;
                    long sessionKey = lambdaKey ^ 0x5839213768fcL;
                    Object[] sessionArgs = CallDispatcher.args(sessionKey >>> 32, (int) (sessionKey << 32 >>> 32));
                    Method sessionMethod = CallDispatcher.method(8568295174078651798L, lambdaKey);
                    try {
                        return (SessionModelPair) sessionMethod.invoke(this, sessionArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, taskKey, (Consumer<SessionModelPair>) pair -> {
                try {
                    long lambdaKey = 130137961608362L;
                    long messageKey = lambdaKey ^ 0x7d3b0418ec22L;
                    long errorKey = lambdaKey ^ 0x6ec947184005L;
                    long stateKey = lambdaKey ^ 0x1fdb7041d8d0L;
                    long stateKeyHigh = stateKey >>> 32;
                    int stateKeyLow = (int) (stateKey << 32 >>> 32);
                    long updateKey = lambdaKey ^ 0x4f72ed44f010L;
                    long updateKeyHigh = updateKey >>> 32;
                    int updateKeyLow = (int) (updateKey << 32 >>> 32);
                    long notifyKey = lambdaKey ^ 0x22c31415eb0L;
                    long resetKey = lambdaKey ^ 0x768b5b07f1caL;
                    ApplicationServices[] flags = StateFlags.current();
                    try {
                        if (flags == null) {
                            return;
                        }
                        if ((ActionOptions) CallDispatcher.field(3976891350225239866L, lambdaKey).get(pair) == null) {
                            ((Logger) CallDispatcher.field(3976749535991125391L, lambdaKey).get(null))
                                    .error(decodeString(452584710 - (char) -22042, 452584710 - (char) -19566,
                                            (int) lambdaKey));
                            Object[] messageArgs = CallDispatcher.args(messageKey,
                                    decodeString(452584710 - (char) -22057, -452584710 - -(char) -14294,
                                            (int) lambdaKey),
                                    new Object[0]);
                            Method messageMethod = CallDispatcher.method(3875888354658102758L, lambdaKey);
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            Object[] errorArgs = CallDispatcher.args(message, errorKey,
                                    CallDispatcher.field(3977775860488616631L, lambdaKey).get(null));
                            Method errorMethod = CallDispatcher.method(3976683633269873079L, lambdaKey);
                            try {
                                errorMethod.invoke(this, errorArgs);
                                return;
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                    } catch (Exception e) {
                        throw unwrap(e);
                    }
                    try {
                        Object fusStats = CallDispatcher.field(3977483667695216182L, lambdaKey).get(this);
                        Object fusStatsSource = CallDispatcher.field(3977483667695216182L, lambdaKey).get(this);
                        Object[] stateArgs = CallDispatcher.args(stateKeyHigh, stateKeyLow);
                        Method stateMethod = CallDispatcher.method(3881183478450017555L, lambdaKey);
                        Object state;
                        try {
                            state = stateMethod.invoke(fusStatsSource, stateArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object[] updateArgs = CallDispatcher.args(state, updateKeyHigh,
                                CallDispatcher.field(3976880220592978122L, lambdaKey).get(pair), updateKeyLow);
                        Method updateMethod = CallDispatcher.method(3833638166205357208L, lambdaKey);
                        try {
                            updateMethod.invoke(fusStats, updateArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        ((Runnable) CallDispatcher.field(3977089355343567154L, lambdaKey).get(this)).run();
                        Object[] notifyArgs = CallDispatcher.args(notifyKey);
                        Method notifyMethod = CallDispatcher.method(3977024660205509673L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object fusStatsReset = CallDispatcher.field(3977483667695216182L, lambdaKey).get(this);
                        Object[] resetArgs = CallDispatcher.args(resetKey, false);
                        Method resetMethod = CallDispatcher.method(3977670935922060946L, lambdaKey);
                        try {
                            resetMethod.invoke(fusStatsReset, resetArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Exception e) {
                        ((Logger) CallDispatcher.field(3976749535991125391L, lambdaKey).get(null)).error(e);
                        Object[] errorArgs = CallDispatcher.args(e.getMessage(), errorKey,
                                CallDispatcher.field(3977775860488616631L, lambdaKey).get(null));
                        Method errorMethod = CallDispatcher.method(3976683633269873079L, lambdaKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        onFinish.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 53747673821642L;
                    long detailKey = lambdaKey ^ 0x10f9623cc194L;
                    long eventKey = lambdaKey ^ 0x287746e00565L;
                    ((Logger) CallDispatcher.field(8237090436268364015L, lambdaKey).get(null)).error(error);
                    ApplicationServices[] flags = StateFlags.current();
                    String message = error.getMessage();
                    boolean matches;
                    resolved: {
                        fallback: {
                            try {
                                matches = error instanceof MalformedAssetException;
                                if (flags == null) {
                                    break resolved;
                                }
                                if (!matches) {
                                    break fallback;
                                }
                            } catch (IllegalArgumentException e) {
                                throw unwrap(e);
                            }
                            MalformedAssetException assetError = (MalformedAssetException) error;
                            try {
                                Object[] detailArgs = CallDispatcher.args(detailKey);
                                Method detailMethod = CallDispatcher.method(8119833557717613282L, lambdaKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(assetError, detailArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                matches = StringUtil.isEmpty(detail);
                                if (flags == null) {
                                    break resolved;
                                }
                                if (matches) {
                                    break fallback;
                                }
                            } catch (IllegalArgumentException e) {
                                throw unwrap(e);
                            }
                            Object[] messageArgs = CallDispatcher.args(detailKey);
                            Method messageMethod = CallDispatcher.method(8119833557717613282L, lambdaKey);
                            try {
                                message = (String) messageMethod.invoke(assetError, messageArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                        matches = error instanceof SessionError;
                    }
                    EventType eventType;
                    if (matches) {
                        eventType = (EventType) CallDispatcher.field(8238921581156916247L, lambdaKey).get(null);
                    } else {
                        eventType = (EventType) CallDispatcher.field(8238104820787216343L, lambdaKey).get(null);
                    }
                    Object[] eventArgs = CallDispatcher.args(message, eventKey, eventType);
                    Method eventMethod = CallDispatcher.method(8237156354692832471L, lambdaKey);
                    try {
                        eventMethod.invoke(this, eventArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    onFinish.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method runMethod = CallDispatcher.method(-4710278215607524323L, key);
            try {
                runMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void openProductUrl(long key) {
        try {
            long servicesKey = key ^ 0x6e7e26646c1L;
            long servicesKeyHigh = servicesKey >>> 32;
            int servicesKeyLow = (int) (servicesKey << 32 >>> 32);
            long versionKey = key ^ 0x10dc0eabdf67L;
            long buildKey = key ^ 0x2946a8aba4a7L;
            long elementKey = key ^ 0x1df741008660L;
            long elementKeyHigh = elementKey >>> 32;
            int elementKeyLow = (int) (elementKey << 32 >>> 32);
            long idKey = key ^ 0x42feba254869L;
            long idKeyHigh = idKey >>> 32;
            int idKeyLow = (int) (idKey << 32 >>> 32);
            long configKey = key ^ 0x357146d0f1L;
            long valueKey = key ^ 0x35c47de48f30L;
            long valueKeyHigh = valueKey >>> 32;
            int valueKeyLow = (int) (valueKey << 32 >>> 32);
            long holderKey = key ^ 0xeb940fe7e47L;
            long providerKey = key ^ 0x2a7949171298L;
            long urlKey = key ^ 0x4175881ec7fcL;

            Object[] servicesArgs = CallDispatcher.args(servicesKeyHigh, servicesKeyLow);
            Method servicesMethod = CallDispatcher.method(7741320200059418335L, key);
            ApplicationServices services;
            try {
                services = (ApplicationServices) servicesMethod.invoke(null, servicesArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            ApplicationServices[] flags = StateFlags.current();

            Object[] versionArgs = CallDispatcher.args(versionKey);
            Method versionMethod = CallDispatcher.method(7771065001015657641L, key);
            Object version;
            try {
                version = versionMethod.invoke(services, versionArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] buildArgs = CallDispatcher.args(buildKey);
            Method buildMethod = CallDispatcher.method(7752356855736653795L, key);
            int build;
            try {
                build = (Integer) buildMethod.invoke(version, buildArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            String buildText = Integer.toString(build);

            Object elementSource = CallDispatcher.field(7602883754937645190L, key).get(this);
            Object[] elementArgs = CallDispatcher.args(elementKeyHigh, elementKeyLow);
            Method elementMethod = CallDispatcher.method(7740766245701651363L, key);
            ModelElement element;
            try {
                element = (ModelElement) elementMethod.invoke(elementSource, elementArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            String id;
            ModelElement receiver = element;
            Object[] idArgs = flags;
            if (key < 0L || idArgs == null || receiver != null) {
                if (key >= 0L) {
                    idArgs = CallDispatcher.args(idKeyHigh, idKeyLow);
                }
                Method idMethod = CallDispatcher.method(7752211083043446656L, key);
                try {
                    id = (String) idMethod.invoke(receiver, idArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
            } else {
                id = null;
            }

            Object configSource = CallDispatcher.field(7602785483124470833L, key).get(this);
            Object[] configArgs = CallDispatcher.args(configKey);
            Method configMethod = CallDispatcher.method(7745457960289316171L, key);
            Object config;
            try {
                config = configMethod.invoke(configSource, configArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] valueArgs = CallDispatcher.args(valueKeyHigh, valueKeyLow);
            Method valueMethod = CallDispatcher.method(7516610337062803911L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(config, valueArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] holderArgs = CallDispatcher.args(holderKey);
            Method holderMethod = CallDispatcher.method(7741543586215167231L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(services, holderArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] providerArgs = CallDispatcher.args(providerKey);
            Method providerMethod = CallDispatcher.method(7741638430072990608L, key);
            Object provider;
            try {
                provider = providerMethod.invoke(holder, providerArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            Object[] urlArgs = CallDispatcher.args(id, buildText, urlKey, value);
            Method urlMethod = CallDispatcher.method(7752312623524784152L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(provider, urlArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            try {
                if (flags != null && url == null) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openHttpSettings(JComponent component, long key) {
        try {
            long eventKey = key ^ 0x1b6a8ad76145L;
            Object stats = CallDispatcher.field(8393138439691314373L, key).get(this);
            Object[] eventArgs = CallDispatcher.args(eventKey,
                    CallDispatcher.field(8394087505770443403L, key).get(null));
            Method eventMethod = CallDispatcher.method(8393238233083713989L, key);
            try {
                eventMethod.invoke(stats, eventArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addListener(Consumer listener, long key) {
        try {
            Object target = CallDispatcher.field(-3329126637934915826L, key).get(this);
            Object[] addArgs = CallDispatcher.args(listener);
            Method addMethod = CallDispatcher.method(-3227407697885569497L, key);
            try {
                addMethod.invoke(target, addArgs);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private SessionModelPair createSession(long key, int keyLow) throws MalformedAssetException {
        try {
            long fullKey = key << 32 | (long) keyLow << 32 >>> 32;
            long typeKey = fullKey ^ 0x7efc5206cb5bL;
            long typeKeyHigh = typeKey >>> 32;
            int typeKeyLow = (int) (typeKey << 32 >>> 32);
            long nodeKey = fullKey ^ 0x4e6699e93554L;
            long nodeKeyHigh = nodeKey >>> 32;
            int nodeKeyLow = (int) (nodeKey << 32 >>> 32);
            long messageKey = fullKey ^ 0x715621fac502L;
            long errorKey = fullKey ^ 0x4fe05319d3f8L;
            long descriptorKey = fullKey ^ 0xe7465e5a761L;
            long entryKey = fullKey ^ 0x624077080edbL;
            long registerKey = fullKey ^ 0x3f314a06e19dL;
            long assetKey = fullKey ^ 0x1b2c6bed7a5dL;
            long holderKey = fullKey ^ 0x61bec75d0490L;
            long holderKeyHigh = holderKey >>> 32;
            int holderKeyLow = (int) (holderKey << 32 >>> 32);
            long optionsKey = fullKey ^ 0x29f09463e33dL;
            long applyKey = fullKey ^ 0x1bc3b5ef16afL;
            ApplicationServices[] flags = StateFlags.current();

            if (flags != null) {
                Object typeSource = CallDispatcher.field(2166947600345990049L, fullKey).get(this);
                Object[] typeArgs = CallDispatcher.args(typeKeyHigh, typeKeyLow);
                Method typeMethod = CallDispatcher.method(2018753648267567740L, fullKey);
                CardType cardType;
                try {
                    cardType = (CardType) typeMethod.invoke(typeSource, typeArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
                if (cardType == (CardType) CallDispatcher.field(2079986441413474634L, fullKey).get(null)) {
                    Object[] nodeArgs = CallDispatcher.args(nodeKeyHigh,
                            CallDispatcher.field(2167023341280825110L, fullKey).get(this), nodeKeyLow);
                    Method nodeMethod = CallDispatcher.method(2167165774422609892L, fullKey);
                    ModelNode node;
                    try {
                        node = (ModelNode) nodeMethod.invoke(null, nodeArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    if (node == null) {
                        Object[] messageArgs = CallDispatcher.args(messageKey,
                                decodeString(1058783460 - (char) -20766, 1058783460 - (char) -18043, (int) fullKey),
                                new Object[0]);
                        Method messageMethod = CallDispatcher.method(2083450845979608262L, fullKey);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        throw new SessionError(message, errorKey);
                    }
                    Object descriptorSource = CallDispatcher.field(2166947600345990049L, fullKey).get(this);
                    Object[] descriptorArgs = CallDispatcher.args(descriptorKey);
                    Method descriptorMethod = CallDispatcher.method(2084439555500890843L, fullKey);
                    SessionDescriptor descriptor;
                    try {
                        descriptor = (SessionDescriptor) descriptorMethod.invoke(descriptorSource, descriptorArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    ModelRegistry registry = (ModelRegistry) CallDispatcher.field(2018836463508383867L, fullKey)
                            .get(null);
                    Object[] listArgs = CallDispatcher.noArgs();
                    Method listMethod = CallDispatcher.method(2019391020793815231L, fullKey);
                    List entries;
                    try {
                        entries = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] registerArgs = CallDispatcher.args(registerKey,
                            new ModelEntry(descriptor, registry, entries, entryKey));
                    Method registerMethod = CallDispatcher.method(2025705088077734345L, fullKey);
                    try {
                        registerMethod.invoke(node, registerArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] assetArgs = CallDispatcher.args(assetKey);
                    Method assetMethod = CallDispatcher.method(2019475242570017272L, fullKey);
                    AbstractLicensedAsset asset;
                    try {
                        asset = (AbstractLicensedAsset) assetMethod.invoke(node, assetArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    return new SessionModelPair(node, asset);
                }
            }

            Object[] holderArgs = CallDispatcher.args(holderKeyHigh,
                    CallDispatcher.field(2167023341280825110L, fullKey).get(this), holderKeyLow);
            Method holderMethod = CallDispatcher.method(2167107627992483113L, fullKey);
            ProviderHolder holder;
            try {
                holder = (ProviderHolder) holderMethod.invoke(null, holderArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }

            ProviderHolder receiver = holder;
            Object[] optionArgs = flags;
            if (keyLow >= 0) {
                if (optionArgs != null) {
                    if (receiver == null) {
                        Object[] messageArgs = CallDispatcher.args(messageKey,
                                decodeString(1058783460 - (char) -20765, 1058783460 - 22186, (int) fullKey),
                                new Object[0]);
                        Method messageMethod = CallDispatcher.method(2083450845979608262L, fullKey);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        throw new SessionError(message, errorKey);
                    }
                    Object[] optionsArgs = CallDispatcher.args(optionsKey);
                    Method optionsMethod = CallDispatcher.method(2024712443106037904L, fullKey);
                    Object options;
                    try {
                        options = optionsMethod.invoke(holder, optionsArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] applyArgs = CallDispatcher.args(applyKey, options);
                    Method applyMethod = CallDispatcher.method(2020604840295920108L, fullKey);
                    try {
                        applyMethod.invoke(holder, applyArgs);
                        receiver = holder;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                optionArgs = CallDispatcher.noArgs();
            }
            Method actionOptionsMethod = CallDispatcher.method(2019742873022629193L, fullKey);
            ActionOptions actionOptions;
            try {
                actionOptions = (ActionOptions) actionOptionsMethod.invoke(receiver, optionArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return new SessionModelPair(holder, actionOptions);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void fireEvent(String message, long key, EventType eventType) {
        try {
            long eventKey = key ^ 0x51e59b3b3112L;
            Object stats = CallDispatcher.field(8589346756985366412L, key).get(this);
            Object[] eventArgs = CallDispatcher.args(eventKey, eventType);
            Method eventMethod = CallDispatcher.method(8588695462929932758L, key);
            try {
                eventMethod.invoke(stats, eventArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            ((List) CallDispatcher.field(8590875915932199418L, key).get(this))
                    .forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 46088900941360L;
                    Object[] listenerArgs = CallDispatcher.args(message);
                    Method acceptMethod = CallDispatcher.method(-7513863033587789395L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, listenerArgs);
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

    private static ModelNode findSessionModel(long key, Context context, int keyLow) {
        try {
            long fullKey = key << 32 | (long) keyLow << 32 >>> 32;
            long idKey = fullKey ^ 0x5dd0cc4ac4a4L;
            long idKeyHigh = idKey >>> 32;
            int idKeyLow = (int) (idKey << 32 >>> 32);
            long componentsKey = fullKey ^ 0x1ae33ea1c1caL;

            Object[] idArgs = CallDispatcher.args(idKeyHigh, idKeyLow);
            Method idMethod = CallDispatcher.method(3001923775360649575L, fullKey);
            Object id;
            try {
                id = idMethod.invoke(context, idArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] componentsArgs = CallDispatcher.args(componentsKey, id);
            Method componentsMethod = CallDispatcher.method(2990877125084572844L, fullKey);
            Object components;
            try {
                components = componentsMethod.invoke(context, componentsArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] streamArgs = CallDispatcher.noArgs();
            Method streamMethod = CallDispatcher.method(3083200034910610910L, fullKey);
            Object stream;
            try {
                stream = streamMethod.invoke(components, streamArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] filterArgs = CallDispatcher.args(
                    (Predicate<SessionComponent>) component -> component instanceof ModelNode);
            Method filterMethod = CallDispatcher.method(3083008979976925963L, fullKey);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] mapArgs = CallDispatcher.args(
                    (Function<SessionComponent, ModelNode>) component -> (ModelNode) component);
            Method mapMethod = CallDispatcher.method(3086151782427460193L, fullKey);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] firstArgs = CallDispatcher.noArgs();
            Method firstMethod = CallDispatcher.method(3118248211221364098L, fullKey);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] orElseArgs = CallDispatcher.args(null);
            Method orElseMethod = CallDispatcher.method(3157298126373964014L, fullKey);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return (ModelNode) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static ProviderHolder findProvider(long key, Context context, int keyLow) {
        try {
            long fullKey = key << 32 | (long) keyLow << 32 >>> 32;
            long idKey = fullKey ^ 0x720892fef560L;
            long idKeyHigh = idKey >>> 32;
            int idKeyLow = (int) (idKey << 32 >>> 32);
            long componentsKey = fullKey ^ 0x353b6015f00eL;

            Object[] idArgs = CallDispatcher.args(idKeyHigh, idKeyLow);
            Method idMethod = CallDispatcher.method(1760016972552075427L, fullKey);
            Object id;
            try {
                id = idMethod.invoke(context, idArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] componentsArgs = CallDispatcher.args(componentsKey, id);
            Method componentsMethod = CallDispatcher.method(1748968124917865832L, fullKey);
            Object components;
            try {
                components = componentsMethod.invoke(context, componentsArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] streamArgs = CallDispatcher.noArgs();
            Method streamMethod = CallDispatcher.method(1949378869796901914L, fullKey);
            Object stream;
            try {
                stream = streamMethod.invoke(components, streamArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] filterArgs = CallDispatcher.args(
                    (Predicate<SessionComponent>) component -> component instanceof ProviderHolder);
            Method filterMethod = CallDispatcher.method(1949253304037475023L, fullKey);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] mapArgs = CallDispatcher.args(
                    (Function<SessionComponent, ProviderHolder>) component -> (ProviderHolder) component);
            Method mapMethod = CallDispatcher.method(1950086580436939685L, fullKey);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] firstArgs = CallDispatcher.noArgs();
            Method firstMethod = CallDispatcher.method(1910108855559031878L, fullKey);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] orElseArgs = CallDispatcher.args(null);
            Method orElseMethod = CallDispatcher.method(1879362457545406762L, fullKey);
            Object result;
            try {
                result = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return (ProviderHolder) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void runInBackground(Callable task, long key, Consumer onSuccess, Consumer onError) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = CallDispatcher.args((Runnable) () -> {
                try {
                    long lambdaKey = 65337776754580L;
                    try {
                        Object[] callArgs = CallDispatcher.noArgs();
                        Method callMethod = CallDispatcher.method(5479275867771622716L, lambdaKey);
                        Object result;
                        try {
                            result = callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successKey = 24091420985873L;
                                Object[] resultArgs = CallDispatcher.args(result);
                                Method acceptMethod = CallDispatcher.method(835516009393229196L, successKey);
                                try {
                                    acceptMethod.invoke(onSuccess, resultArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long errorKey = 129044542725482L;
                                Object[] errorArgs = CallDispatcher.args(e);
                                Method acceptMethod = CallDispatcher.method(2081571048335022839L, errorKey);
                                try {
                                    acceptMethod.invoke(onError, errorArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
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
            Method executeMethod = CallDispatcher.method(-4624327504266603421L, key);
            try {
                executeMethod.invoke(application, taskArgs);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormattedError(int index) {
        try {
            long seed = 128281266226853L;
            ApplicationServices[] flags = StateFlags.current();
            String format;
            try {
                switch (index) {
                    case 3:
                    case 4:
                        format = decodeString(-816959310 - 10127, -816959310 - -10016, (int) seed);
                        break;
                    default:
                        format = decodeString(-816959310 - 10128, -816959310 - -8822, (int) seed);
                        break;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            int argCount = index;
            if (flags != null) {
                switch (argCount) {
                    case 3:
                    case 4:
                        argCount = 2;
                        break;
                    default:
                        argCount = 3;
                        break;
                }
            }

            Object[] args = new Object[argCount];
            if (flags != null) {
                switch (index) {
                    case 1:
                        args[0] = decodeString(-816959310 - 10125, 816959310 + 9177, (int) seed);
                        break;
                    case 2:
                        args[0] = decodeString(-816959310 - 10124, 816959310 + 5077, (int) seed);
                        break;
                    case 3:
                    case 4:
                        args[0] = decodeString(-816959310 - 10123, 816959310 + 5697, (int) seed);
                        break;
                    default:
                        args[0] = decodeString(-816959310 - 10126, -816959310 - 471, (int) seed);
                        break;
                }
            }

            // Without flags the later values overwrite the earlier ones.
            switch (index) {
                default:
                    args[1] = decodeString(-816959310 - 10106, -816959310 - -19791, (int) seed);
                    if (flags != null) {
                        break;
                    }
                case 3:
                    args[1] = decodeString(-816959310 - 10105, -816959310 - -1232, (int) seed);
                    if (flags != null) {
                        break;
                    }
                case 4:
                    args[1] = decodeString(-816959310 - 10104, -816959310 - -14931, (int) seed);
                    break;
            }

            switch (index) {
                case 3:
                case 4:
                    break;
                default:
                    args[2] = decodeString(-816959310 - 10103, 816959310 - 19594, (int) seed);
                    break;
            }

            String message = String.format(format, args);
            RuntimeException error;
            switch (index) {
                case 3:
                case 4:
                    error = new IllegalStateException(message);
                    break;
                default:
                    error = new IllegalArgumentException(message);
                    break;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception unwrap(Exception exception) {
        return exception;
    }

    private static String decodeString(int id, int key, int seed) {
        int slot = (id ^ seed ^ 0xf8d) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 223;
                    break;
                case 1:
                    mask = 166;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 137;
                    break;
                case 4:
                    mask = 217;
                    break;
                case 5:
                    mask = 156;
                    break;
                case 6:
                    mask = 164;
                    break;
                case 7:
                    mask = 161;
                    break;
                case 8:
                    mask = 49;
                    break;
                case 9:
                    mask = 27;
                    break;
                case 10:
                    mask = 22;
                    break;
                case 11:
                    mask = 59;
                    break;
                case 12:
                    mask = 204;
                    break;
                case 13:
                    mask = 42;
                    break;
                case 14:
                    mask = 234;
                    break;
                case 15:
                    mask = 167;
                    break;
                case 16:
                    mask = 212;
                    break;
                case 17:
                    mask = 106;
                    break;
                case 18:
                    mask = 233;
                    break;
                case 19:
                    mask = 62;
                    break;
                case 20:
                    mask = 162;
                    break;
                case 21:
                    mask = 165;
                    break;
                case 22:
                    mask = 10;
                    break;
                case 23:
                    mask = 30;
                    break;
                case 24:
                    mask = 208;
                    break;
                case 25:
                    mask = 138;
                    break;
                case 26:
                    mask = 80;
                    break;
                case 27:
                    mask = 118;
                    break;
                case 28:
                    mask = 225;
                    break;
                case 29:
                    mask = 185;
                    break;
                case 30:
                    mask = 197;
                    break;
                case 31:
                    mask = 132;
                    break;
                case 32:
                    mask = 53;
                    break;
                case 33:
                    mask = 140;
                    break;
                case 34:
                    mask = 48;
                    break;
                case 35:
                    mask = 89;
                    break;
                case 36:
                    mask = 183;
                    break;
                case 37:
                    mask = 247;
                    break;
                case 38:
                    mask = 251;
                    break;
                case 39:
                    mask = 184;
                    break;
                case 40:
                    mask = 47;
                    break;
                case 41:
                    mask = 213;
                    break;
                case 42:
                    mask = 33;
                    break;
                case 43:
                    mask = 207;
                    break;
                case 44:
                    mask = 15;
                    break;
                case 45:
                    mask = 170;
                    break;
                case 46:
                    mask = 96;
                    break;
                case 47:
                    mask = 79;
                    break;
                case 48:
                    mask = 88;
                    break;
                case 49:
                    mask = 244;
                    break;
                case 50:
                    mask = 46;
                    break;
                case 51:
                    mask = 125;
                    break;
                case 52:
                    mask = 4;
                    break;
                case 53:
                    mask = 6;
                    break;
                case 54:
                    mask = 246;
                    break;
                case 55:
                    mask = 144;
                    break;
                case 56:
                    mask = 226;
                    break;
                case 57:
                    mask = 211;
                    break;
                case 58:
                    mask = 108;
                    break;
                case 59:
                    mask = 160;
                    break;
                case 60:
                    mask = 182;
                    break;
                case 61:
                    mask = 54;
                    break;
                case 62:
                    mask = 103;
                    break;
                case 63:
                    mask = 9;
                    break;
                case 64:
                    mask = 83;
                    break;
                case 65:
                    mask = 237;
                    break;
                case 66:
                    mask = 50;
                    break;
                case 67:
                    mask = 23;
                    break;
                case 68:
                    mask = 81;
                    break;
                case 69:
                    mask = 60;
                    break;
                case 70:
                    mask = 174;
                    break;
                case 71:
                    mask = 193;
                    break;
                case 72:
                    mask = 192;
                    break;
                case 73:
                    mask = 227;
                    break;
                case 74:
                    mask = 85;
                    break;
                case 75:
                    mask = 159;
                    break;
                case 76:
                    mask = 38;
                    break;
                case 77:
                    mask = 94;
                    break;
                case 78:
                    mask = 163;
                    break;
                case 79:
                    mask = 55;
                    break;
                case 80:
                    mask = 131;
                    break;
                case 81:
                    mask = 16;
                    break;
                case 82:
                    mask = 102;
                    break;
                case 83:
                    mask = 26;
                    break;
                case 84:
                    mask = 75;
                    break;
                case 85:
                    mask = 177;
                    break;
                case 86:
                    mask = 121;
                    break;
                case 87:
                    mask = 63;
                    break;
                case 88:
                    mask = 214;
                    break;
                case 89:
                    mask = 235;
                    break;
                case 90:
                    mask = 34;
                    break;
                case 91:
                    mask = 139;
                    break;
                case 92:
                    mask = 130;
                    break;
                case 93:
                    mask = 245;
                    break;
                case 94:
                    mask = 44;
                    break;
                case 95:
                    mask = 110;
                    break;
                case 96:
                    mask = 123;
                    break;
                case 97:
                    mask = 56;
                    break;
                case 98:
                    mask = 107;
                    break;
                case 99:
                    mask = 35;
                    break;
                case 100:
                    mask = 95;
                    break;
                case 101:
                    mask = 206;
                    break;
                case 102:
                    mask = 216;
                    break;
                case 103:
                    mask = 31;
                    break;
                case 104:
                    mask = 186;
                    break;
                case 105:
                    mask = 146;
                    break;
                case 106:
                    mask = 74;
                    break;
                case 107:
                    mask = 238;
                    break;
                case 108:
                    mask = 17;
                    break;
                case 109:
                    mask = 243;
                    break;
                case 110:
                    mask = 7;
                    break;
                case 111:
                    mask = 248;
                    break;
                case 112:
                    mask = 128;
                    break;
                case 113:
                    mask = 250;
                    break;
                case 114:
                    mask = 133;
                    break;
                case 115:
                    mask = 157;
                    break;
                case 116:
                    mask = 120;
                    break;
                case 117:
                    mask = 180;
                    break;
                case 118:
                    mask = 116;
                    break;
                case 119:
                    mask = 255;
                    break;
                case 120:
                    mask = 45;
                    break;
                case 121:
                    mask = 37;
                    break;
                case 122:
                    mask = 176;
                    break;
                case 123:
                    mask = 151;
                    break;
                case 124:
                    mask = 90;
                    break;
                case 125:
                    mask = 209;
                    break;
                case 126:
                    mask = 229;
                    break;
                case 127:
                    mask = 41;
                    break;
                case 128:
                    mask = 117;
                    break;
                case 129:
                    mask = 0;
                    break;
                case 130:
                    mask = 36;
                    break;
                case 131:
                    mask = 158;
                    break;
                case 132:
                    mask = 28;
                    break;
                case 133:
                    mask = 112;
                    break;
                case 134:
                    mask = 19;
                    break;
                case 135:
                    mask = 154;
                    break;
                case 136:
                    mask = 99;
                    break;
                case 137:
                    mask = 134;
                    break;
                case 138:
                    mask = 203;
                    break;
                case 139:
                    mask = 136;
                    break;
                case 140:
                    mask = 51;
                    break;
                case 141:
                    mask = 141;
                    break;
                case 142:
                    mask = 105;
                    break;
                case 143:
                    mask = 21;
                    break;
                case 144:
                    mask = 122;
                    break;
                case 145:
                    mask = 64;
                    break;
                case 146:
                    mask = 249;
                    break;
                case 147:
                    mask = 18;
                    break;
                case 148:
                    mask = 69;
                    break;
                case 149:
                    mask = 202;
                    break;
                case 150:
                    mask = 78;
                    break;
                case 151:
                    mask = 190;
                    break;
                case 152:
                    mask = 58;
                    break;
                case 153:
                    mask = 142;
                    break;
                case 154:
                    mask = 65;
                    break;
                case 155:
                    mask = 98;
                    break;
                case 156:
                    mask = 82;
                    break;
                case 157:
                    mask = 220;
                    break;
                case 158:
                    mask = 2;
                    break;
                case 159:
                    mask = 127;
                    break;
                case 160:
                    mask = 73;
                    break;
                case 161:
                    mask = 8;
                    break;
                case 162:
                    mask = 86;
                    break;
                case 163:
                    mask = 228;
                    break;
                case 164:
                    mask = 109;
                    break;
                case 165:
                    mask = 199;
                    break;
                case 166:
                    mask = 91;
                    break;
                case 167:
                    mask = 210;
                    break;
                case 168:
                    mask = 12;
                    break;
                case 169:
                    mask = 242;
                    break;
                case 170:
                    mask = 179;
                    break;
                case 171:
                    mask = 29;
                    break;
                case 172:
                    mask = 181;
                    break;
                case 173:
                    mask = 173;
                    break;
                case 174:
                    mask = 172;
                    break;
                case 175:
                    mask = 253;
                    break;
                case 176:
                    mask = 187;
                    break;
                case 177:
                    mask = 111;
                    break;
                case 178:
                    mask = 57;
                    break;
                case 179:
                    mask = 113;
                    break;
                case 180:
                    mask = 198;
                    break;
                case 181:
                    mask = 71;
                    break;
                case 182:
                    mask = 72;
                    break;
                case 183:
                    mask = 148;
                    break;
                case 184:
                    mask = 97;
                    break;
                case 185:
                    mask = 150;
                    break;
                case 186:
                    mask = 175;
                    break;
                case 187:
                    mask = 39;
                    break;
                case 188:
                    mask = 66;
                    break;
                case 189:
                    mask = 221;
                    break;
                case 190:
                    mask = 77;
                    break;
                case 191:
                    mask = 230;
                    break;
                case 192:
                    mask = 76;
                    break;
                case 193:
                    mask = 124;
                    break;
                case 194:
                    mask = 195;
                    break;
                case 195:
                    mask = 143;
                    break;
                case 196:
                    mask = 240;
                    break;
                case 197:
                    mask = 87;
                    break;
                case 198:
                    mask = 205;
                    break;
                case 199:
                    mask = 145;
                    break;
                case 200:
                    mask = 70;
                    break;
                case 201:
                    mask = 194;
                    break;
                case 202:
                    mask = 201;
                    break;
                case 203:
                    mask = 129;
                    break;
                case 204:
                    mask = 178;
                    break;
                case 205:
                    mask = 241;
                    break;
                case 206:
                    mask = 5;
                    break;
                case 207:
                    mask = 219;
                    break;
                case 208:
                    mask = 24;
                    break;
                case 209:
                    mask = 152;
                    break;
                case 210:
                    mask = 155;
                    break;
                case 211:
                    mask = 25;
                    break;
                case 212:
                    mask = 200;
                    break;
                case 213:
                    mask = 168;
                    break;
                case 214:
                    mask = 147;
                    break;
                case 215:
                    mask = 100;
                    break;
                case 216:
                    mask = 254;
                    break;
                case 217:
                    mask = 115;
                    break;
                case 218:
                    mask = 13;
                    break;
                case 219:
                    mask = 239;
                    break;
                case 220:
                    mask = 20;
                    break;
                case 221:
                    mask = 68;
                    break;
                case 222:
                    mask = 52;
                    break;
                case 223:
                    mask = 188;
                    break;
                case 224:
                    mask = 84;
                    break;
                case 225:
                    mask = 114;
                    break;
                case 226:
                    mask = 224;
                    break;
                case 227:
                    mask = 101;
                    break;
                case 228:
                    mask = 119;
                    break;
                case 229:
                    mask = 218;
                    break;
                case 230:
                    mask = 67;
                    break;
                case 231:
                    mask = 231;
                    break;
                case 232:
                    mask = 171;
                    break;
                case 233:
                    mask = 236;
                    break;
                case 234:
                    mask = 252;
                    break;
                case 235:
                    mask = 14;
                    break;
                case 236:
                    mask = 149;
                    break;
                case 237:
                    mask = 104;
                    break;
                case 238:
                    mask = 215;
                    break;
                case 239:
                    mask = 32;
                    break;
                case 240:
                    mask = 11;
                    break;
                case 241:
                    mask = 135;
                    break;
                case 242:
                    mask = 169;
                    break;
                case 243:
                    mask = 1;
                    break;
                case 244:
                    mask = 40;
                    break;
                case 245:
                    mask = 189;
                    break;
                case 246:
                    mask = 92;
                    break;
                case 247:
                    mask = 3;
                    break;
                case 248:
                    mask = 191;
                    break;
                case 249:
                    mask = 93;
                    break;
                case 250:
                    mask = 43;
                    break;
                case 251:
                    mask = 196;
                    break;
                case 252:
                    mask = 153;
                    break;
                case 253:
                    mask = 232;
                    break;
                case 254:
                    mask = 222;
                    break;
                default:
                    mask = 126;
                    break;
            }
            int keyBits;
            int evenKey = ((keyBits = key ^ seed) & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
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
