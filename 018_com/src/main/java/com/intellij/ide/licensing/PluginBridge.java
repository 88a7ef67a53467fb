package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.AppInfoService;
import com.intellij.ide.licensing.Cache;
import com.intellij.ide.licensing.ClientSession;
import com.intellij.ide.licensing.Event;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.Registrar;
import com.intellij.ide.Y.x.Config;
import com.intellij.ide.licensing.data.PluginEntry;
import com.intellij.ide.codewithme.ErrorDialogPresenter;
import com.intellij.ide.licensing.presentation.UiCallback;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members are reached through {@link CodeWithMeReflection}, which resolves fields and methods by numeric ids.
 */
public class PluginBridge extends ProjectContext {
    public static final Key<String> DATA_KEY;
    private Cache state;
    private AppInfoService provider;
    private ErrorDialogPresenter settings;
    private final ConcurrentMap<String, FeatureFlags> cache;
    private static final String[] strings;
    private static final String[] decodedStrings;

    static {
        long key = 75526571794989L;
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int index = -1;
        int chunkKey = 43;
        boolean secondPart = false;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask = switch (position % 7) {
                    case 0 -> 81;
                    case 1 -> 22;
                    case 2 -> 89;
                    case 3 -> 6;
                    case 4 -> 106;
                    case 5 -> 92;
                    default -> 79;
                };
                chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = "".length();
            chunkLength = '\u001c';
            index = -1;
            chunkKey = 26;
            secondPart = true;
        }
        strings = table;
        decodedStrings = new String[16];
        DATA_KEY = Key.create(decryptString(-428074620 - 13872, 428074620 + 14812, (int) key));
    }

    public PluginBridge() {
        long bitmask = 12471492290972L;
        long nameKey = bitmask ^ 0x490b6c9f9a9L;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) (nameKey << 32 >>> 48);
        int nameKeyLow = (int) (nameKey << 48 >>> 48);
        long proxyKey = bitmask ^ 0x267ace627674L;
        long stateKey = bitmask ^ 0x5e7a7b6a8aafL;
        long appNameKey = bitmask ^ 0x288d0291819fL;
        long configKey = bitmask ^ 0x25ecbc6c418aL;
        long presenterKey = bitmask ^ 0x55ad592133eeL;
        int presenterKeyHigh = (int) (presenterKey >>> 32);
        int presenterKeyMid = (int) (presenterKey << 32 >>> 48);
        int presenterKeyLow = (int) (presenterKey << 48 >>> 48);
        boolean FF = FeatureFlags.isDefaultFlow();
        try {
            this.cache = new ConcurrentHashMap<>();
            Initializer initializer = new Initializer();
            CodeWithMeReflection.field(2898615547205778573L, bitmask).set(null, initializer);
            Object[] infoArgs = CodeWithMeReflection.args(nameKeyHigh, nameKeyMid,
                    ApplicationNamesInfo.getInstance().getLowercaseProductName(), (char) nameKeyLow);
            Method infoMethod = CodeWithMeReflection.method(2900759241702761095L, bitmask);
            ActionInfo info;
            try {
                info = (ActionInfo) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                if (!FF) {
                    return;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            if (info == null) {
                info = (ActionInfo) CodeWithMeReflection.field(2900827175143416890L, bitmask).get(null);
            }
            this.provider = new ServiceProxy(proxyKey, info);
            this.state = new Cache(info, stateKey);
            Object[] appNameArgs = CodeWithMeReflection.args(appNameKey);
            Method appNameMethod = CodeWithMeReflection.method(2891245055527178598L, bitmask);
            String appName;
            try {
                appName = (String) appNameMethod.invoke(info, appNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = new ErrorDialogPresenter(new Config(configKey, appName), presenterKeyHigh, presenterKeyMid,
                    (char) presenterKeyLow);
            CodeWithMeReflection.field(2883806818749098343L, bitmask).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized PluginBridge getInstance(long bitmask) {
        try {
            long existsKey = bitmask ^ 0x38670d0e38b6L;
            long currentKey = bitmask ^ 0x166b64b1043eL;
            long registerKey = bitmask ^ 0x4245e4be3bc5L;
            int registerKeyHigh = (int) (registerKey >>> 32);
            int registerKeyMid = (int) (registerKey << 32 >>> 48);
            int registerKeyLow = (int) (registerKey << 48 >>> 48);
            boolean FF = FeatureFlags.isDefaultFlow();
            ProjectContext instance = null;
            boolean found = false;
            try {
                Object[] existsArgs = CodeWithMeReflection.args(existsKey);
                Method existsMethod = CodeWithMeReflection.method(7927020294905678465L, bitmask);
                boolean exists;
                try {
                    exists = (Boolean) existsMethod.invoke(null, existsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (exists) {
                    Object[] currentArgs = CodeWithMeReflection.args(currentKey);
                    Method currentMethod = CodeWithMeReflection.method(7973872573139136108L, bitmask);
                    try {
                        instance = (ProjectContext) currentMethod.invoke(null, currentArgs);
                        found = true;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            if (!found) {
                Object[] registerArgs = CodeWithMeReflection.args(registerKeyHigh, registerKeyMid, (char) registerKeyLow,
                        new PluginBridge());
                Method registerMethod = CodeWithMeReflection.method(7926931337856448846L, bitmask);
                try {
                    instance = (ProjectContext) registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                if (FF && !(instance instanceof PluginBridge)) {
                    return null;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            return (PluginBridge) instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FeatureFlags computeValue(long bitmask, String token, Function settings) {
        try {
            Object target = CodeWithMeReflection.field(-6289140493362864395L, bitmask).get(this);
            Object[] arguments = CodeWithMeReflection.args(token, settings);
            Method method = CodeWithMeReflection.method(-6288325317611299166L, bitmask);
            Object result;
            try {
                result = method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (FeatureFlags) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FeatureFlags lookup(int bitmask, int middle, String token, char c) {
        try {
            long key = (long) bitmask << 32 | (long) middle << 48 >>> 32 | (long) c << 48 >>> 48;
            Object target = CodeWithMeReflection.field(-1317182374916350987L, key).get(this);
            Object[] arguments = CodeWithMeReflection.args(token);
            Method method = CodeWithMeReflection.method(-1316441466855088016L, key);
            Object result;
            try {
                result = method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (FeatureFlags) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FeatureFlags take(String token, long bitmask) {
        try {
            long markKey = bitmask ^ 0xad5af8b990aL;
            boolean FF = FeatureFlags.isAlternateFlow();
            Object target = CodeWithMeReflection.field(-1327578353867121698L, bitmask).get(this);
            Object[] arguments = CodeWithMeReflection.args(token);
            Method method = CodeWithMeReflection.method(-1328314287392886678L, bitmask);
            Object result;
            try {
                result = method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FeatureFlags featureFlags = (FeatureFlags) result;
            try {
                if (FF) {
                    return featureFlags;
                }
                if (featureFlags == null) {
                    return featureFlags;
                }
                Object[] markArgs = CodeWithMeReflection.args(markKey);
                Method markMethod = CodeWithMeReflection.method(-1328404970611939307L, bitmask);
                try {
                    markMethod.invoke(featureFlags, markArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return featureFlags;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable listAll(long bitmask) {
        try {
            try {
                Object[] arguments = CodeWithMeReflection.noArgs();
                Method method = CodeWithMeReflection.method(7546967906950990297L, bitmask);
                List list;
                try {
                    list = (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitmask >= 0L && list == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(0);
                    Method reportMethod = CodeWithMeReflection.method(7548923119724185968L, bitmask);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isActive(long bitmask) {
        try {
            boolean FF = FeatureFlags.isAlternateFlow();
            try {
                Object target = CodeWithMeReflection.field(-3591488282076137371L, bitmask).get(this);
                Object[] arguments = CodeWithMeReflection.noArgs();
                Method method = CodeWithMeReflection.method(-3597126192978014808L, bitmask);
                boolean b;
                try {
                    b = (Boolean) method.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!FF) {
                    b = !b;
                }
                return b;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void handleEvent(@Nullable String featureName, @Nullable long timestamp, @Nullable String param, Event event) {
    }

    @Override
    public void register(@NotNull Registrar registrar, long bitmask) {
        try {
            try {
                if (bitmask > 0L && registrar == null) {
                    Object[] arguments = CodeWithMeReflection.args(1);
                    Method method = CodeWithMeReflection.method(8302969617157378697L, bitmask);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ClientSession createHandler(long bitmask) {
        try {
            Object[] arguments = CodeWithMeReflection.args(
                    CodeWithMeReflection.field(-4583447567383103000L, bitmask).get(this));
            Method method = CodeWithMeReflection.method(-4583331997598615783L, bitmask);
            try {
                return (ClientSession) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ClientSession wrap(ErrorDialogPresenter settings) {
        return new HandlerImpl(this, settings);
    }

    @Override
    @NotNull
    public Cache findState(long bitmask) {
        try {
            long flagsKey = bitmask ^ 0L;
            boolean FF = FeatureFlags.isDefaultFlow();
            Object source = CodeWithMeReflection.field(477133729759391954L, bitmask).get(this);
            Object[] valuesArgs = CodeWithMeReflection.noArgs();
            Method valuesMethod = CodeWithMeReflection.method(477264137541938002L, bitmask);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(440308206487047715L, bitmask);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object current = iterator;
                if (bitmask < 0L || FF) {
                    if (bitmask >= 0L) {
                        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                        Method hasNextMethod = CodeWithMeReflection.method(438729407796295727L, bitmask);
                        try {
                            current = hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (!((Boolean) current)) {
                        // No flags registered: fall back to the own state
                        Cache fallback = (Cache) CodeWithMeReflection.field(477347851336831377L, bitmask).get(this);
                        if (bitmask >= 0L && fallback == null) {
                            Object[] reportArgs = CodeWithMeReflection.args(3);
                            Method reportMethod = CodeWithMeReflection.method(477232049895483180L, bitmask);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return fallback;
                    }
                    Object[] nextArgs = CodeWithMeReflection.noArgs();
                    Method nextMethod = CodeWithMeReflection.method(438765448159124964L, bitmask);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                FeatureFlags featureFlags = (FeatureFlags) current;
                Object[] stateArgs = CodeWithMeReflection.args(flagsKey);
                Method stateMethod = CodeWithMeReflection.method(487289332530764727L, bitmask);
                Cache result;
                try {
                    result = (Cache) stateMethod.invoke(featureFlags, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitmask > 0L && result == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(2);
                    Method reportMethod = CodeWithMeReflection.method(477232049895483180L, bitmask);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String describe(long bitmask) {
        try {
            long ownerKey = bitmask ^ 0x24bd4d05e645L;
            long infoKey = bitmask ^ 0x4e45eece7a88L;
            long nameKey = bitmask ^ 0x76a61b57205bL;
            Object[] ownerArgs = CodeWithMeReflection.args(ownerKey);
            Method ownerMethod = CodeWithMeReflection.method(-8536928874576336229L, bitmask);
            Object owner;
            try {
                owner = ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] infoArgs = CodeWithMeReflection.args(infoKey);
            Method infoMethod = CodeWithMeReflection.method(-8562107086457298140L, bitmask);
            Object info;
            try {
                info = infoMethod.invoke(owner, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = CodeWithMeReflection.args(nameKey);
            Method nameMethod = CodeWithMeReflection.method(-8513041190591139678L, bitmask);
            String name;
            try {
                name = (String) nameMethod.invoke(info, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return name + decryptString(-1491576600 - -28728, 1491576600 - 27350, (int) bitmask);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public AppInfoService getProvider(long bitmask) {
        try {
            long flagsKey = bitmask ^ 0L;
            boolean FF = FeatureFlags.isDefaultFlow();
            Object source = CodeWithMeReflection.field(8052792335835404684L, bitmask).get(this);
            Object[] valuesArgs = CodeWithMeReflection.noArgs();
            Method valuesMethod = CodeWithMeReflection.method(8052937906142511628L, bitmask);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(8016992915589359485L, bitmask);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object current = iterator;
                if (bitmask < 0L || FF) {
                    if (bitmask >= 0L) {
                        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                        Method hasNextMethod = CodeWithMeReflection.method(8018926858016412017L, bitmask);
                        try {
                            current = hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (!((Boolean) current)) {
                        // No flags registered: fall back to the own provider
                        AppInfoService fallback =
                                (AppInfoService) CodeWithMeReflection.field(8052557648321639511L, bitmask).get(this);
                        if (bitmask > 0L && fallback == null) {
                            Object[] reportArgs = CodeWithMeReflection.args(5);
                            Method reportMethod = CodeWithMeReflection.method(8052758749983329906L, bitmask);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return fallback;
                    }
                    Object[] nextArgs = CodeWithMeReflection.noArgs();
                    Method nextMethod = CodeWithMeReflection.method(8018821546944640186L, bitmask);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                FeatureFlags featureFlags = (FeatureFlags) current;
                Object[] providerArgs = CodeWithMeReflection.args(flagsKey);
                Method providerMethod = CodeWithMeReflection.method(8028190199645166105L, bitmask);
                AppInfoService result;
                try {
                    result = (AppInfoService) providerMethod.invoke(featureFlags, providerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitmask > 0L && result == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(4);
                    Method reportMethod = CodeWithMeReflection.method(8052758749983329906L, bitmask);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred loadAsync(long bitmask) {
        try {
            long asyncKey = bitmask ^ 0x54503c4178e3L;
            try {
                Object[] arguments = CodeWithMeReflection.args(GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long lambdaKey = 32304725438516L;
                        long loadKey = lambdaKey ^ 0xdb5ea1c8220L;
                        long awaitKey = lambdaKey ^ 0x52a34430f22eL;
                        SmartList services = new SmartList();
                        boolean FF = FeatureFlags.isAlternateFlow();
                        Object source = CodeWithMeReflection.field(3596176351801329573L, lambdaKey).get(this);
                        Object[] valuesArgs = CodeWithMeReflection.noArgs();
                        Method valuesMethod = CodeWithMeReflection.method(3596305702820600869L, lambdaKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(source, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = CodeWithMeReflection.noArgs();
                        Method iteratorMethod = CodeWithMeReflection.method(3561072098744252756L, lambdaKey);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        while (true) {
                            Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                            Method hasNextMethod = CodeWithMeReflection.method(3558300955061129048L, lambdaKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = CodeWithMeReflection.noArgs();
                            Method nextMethod = CodeWithMeReflection.method(3558405652488415891L, lambdaKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FeatureFlags featureFlags = (FeatureFlags) next;
                            Object[] loadArgs = CodeWithMeReflection.args(loadKey);
                            Method loadMethod = CodeWithMeReflection.method(3574905223165437210L, lambdaKey);
                            Deferred pending;
                            try {
                                pending = (Deferred) loadMethod.invoke(featureFlags, loadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                // Waits for the pending result before it is collected
                                Object[] awaitArgs = CodeWithMeReflection.args(pending, awaitKey);
                                Method awaitMethod = CodeWithMeReflection.method(3598562272405983762L, lambdaKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (FF) {
                                    return services;
                                }
                                Object[] addArgs = CodeWithMeReflection.args(pending.getCompleted());
                                Method addMethod = CodeWithMeReflection.method(3574550101828284639L, lambdaKey);
                                try {
                                    addMethod.invoke(services, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (FF) {
                                    break;
                                }
                            } catch (IllegalStateException e) {
                                throw unwrap(e);
                            }
                        }
                        return services;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, asyncKey);
                Method method = CodeWithMeReflection.method(-5491372969416334215L, bitmask);
                Deferred instance;
                try {
                    instance = (Deferred) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitmask > 0L && instance == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(6);
                    Method reportMethod = CodeWithMeReflection.method(-5492064431363714437L, bitmask);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return instance;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runLater(Future future, @NotNull long bitmask, @NotNull UiCallback callback) {
        try {
            try {
                if (bitmask <= 0L) {
                    return;
                }
                if (callback == null) {
                    Object[] arguments = CodeWithMeReflection.args(7);
                    Method method = CodeWithMeReflection.method(-6927058056997290387L, bitmask);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            SwingUtilities.invokeLater(new LaterTask(future, callback));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    static Iterator filterEnabled(@NotNull Collection entries, long bitmask) {
        try {
            boolean FF = FeatureFlags.isDefaultFlow();
            Object plugins = entries;
            try {
                if (FF) {
                    if (plugins == null) {
                        Object[] reportArgs = CodeWithMeReflection.args(8);
                        Method reportMethod = CodeWithMeReflection.method(-4101293078790904154L, bitmask);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                    Object[] joinArgs = CodeWithMeReflection.noArgs();
                    Method joinMethod = CodeWithMeReflection.method(-4100075380645031380L, bitmask);
                    try {
                        plugins = joinMethod.invoke(enabledPluginRawList, joinArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            List list = (List) plugins;
            Object[] streamArgs = CodeWithMeReflection.noArgs();
            Method streamMethod = CodeWithMeReflection.method(-4098453921519674500L, bitmask);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = CodeWithMeReflection.args((Function<PluginEntry, PluginId>) entry -> {
                try {
                    long lambdaKey = 105904041395447L;
                    Object[] idArgs = CodeWithMeReflection.args(lambdaKey ^ 0x72a4b209a423L);
                    Method idMethod = CodeWithMeReflection.method(-8848425344447516050L, lambdaKey);
                    try {
                        return (PluginId) idMethod.invoke(entry, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = CodeWithMeReflection.method(-4103146680042096439L, bitmask);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = CodeWithMeReflection.noArgs();
            Method collectorMethod = CodeWithMeReflection.method(-4101563168498267571L, bitmask);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = CodeWithMeReflection.args(collector);
            Method collectMethod = CodeWithMeReflection.method(-4106985877373071692L, bitmask);
            Object collected;
            try {
                collected = collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set knownIds = (Set) collected;
            ArrayList result = new ArrayList<>(entries);
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(-4062453957843681541L, bitmask);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(-4063212528906077787L, bitmask);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator found = null;
                boolean exhausted;
                if (hasNext) {
                    found = iterator;
                    exhausted = false;
                } else {
                    exhausted = true;
                }
                while (true) {
                    if (exhausted) {
                        Object[] resultArgs = CodeWithMeReflection.noArgs();
                        Method resultMethod = CodeWithMeReflection.method(-4062453957843681541L, bitmask);
                        try {
                            found = (Iterator) resultMethod.invoke(result, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (bitmask < 0L) {
                            exhausted = false;
                            continue;
                        }
                    } else if (bitmask >= 0L && FF) {
                        Object[] nextArgs = CodeWithMeReflection.noArgs();
                        Method nextMethod = CodeWithMeReflection.method(-4063107299203834770L, bitmask);
                        Object next;
                        try {
                            next = nextMethod.invoke(found, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        Object[] containsArgs = CodeWithMeReflection.args(descriptor.getPluginId());
                        Method containsMethod = CodeWithMeReflection.method(-4103952028050642094L, bitmask);
                        boolean known;
                        try {
                            known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Enabled paid plugins that are not listed yet are appended
                        if (!known) {
                            String productCode = descriptor.getProductCode();
                            try {
                                if (productCode != null) {
                                    Object[] convertArgs = CodeWithMeReflection.args(descriptor);
                                    Method convertMethod = CodeWithMeReflection.method(-4106346888932730029L, bitmask);
                                    Object converted;
                                    try {
                                        converted = convertMethod.invoke(null, convertArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = CodeWithMeReflection.args(converted);
                                    Method addMethod = CodeWithMeReflection.method(-4078480024524077534L, bitmask);
                                    try {
                                        addMethod.invoke(result, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                throw unwrap(e);
                            }
                        }
                        if (!FF) {
                            exhausted = true;
                            continue;
                        }
                        break;
                    }
                    try {
                        if (bitmask >= 0L && found == null) {
                            Object[] reportArgs = CodeWithMeReflection.args(9);
                            Method reportMethod = CodeWithMeReflection.method(-4101293078790904154L, bitmask);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return found;
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the message for the failed check with the given index and throws it.
     */
    private static void throwFormatted(int method) {
        long bitmask = 31692373076849L;
        boolean FF = FeatureFlags.isDefaultFlow();
        String format;
        try {
            switch (method) {
                case 1:
                case 7:
                case 8:
                    format = decryptString(-190575780 - 8530, -190575780 - 24378, (int) bitmask);
                    break;
                default:
                    format = decryptString(-190575780 - 8529, 190575780 + 22258, (int) bitmask);
                    break;
            }
        } catch (IllegalStateException e) {
            throw unwrap(e);
        }
        int size = method;
        if (FF) {
            switch (method) {
                case 1:
                case 7:
                case 8:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }
        Object[] arguments = new Object[size];
        if (FF) {
            switch (method) {
                default:
                    arguments[0] = decryptString(-190575780 - 8527, 190575780 + 19135, (int) bitmask);
                    if (FF) {
                        break;
                    }
                case 1:
                case 7:
                    arguments[0] = decryptString(-190575780 - 8528, -190575780 - 5466, (int) bitmask);
                    if (FF) {
                        break;
                    }
                case 8:
                    arguments[0] = decryptString(-190575780 - 8525, -190575780 - 4848, (int) bitmask);
            }
        }
        switch (method) {
            default:
                arguments[1] = decryptString(-190575780 - 8526, -190575780 - 23009, (int) bitmask);
                if (FF) {
                    break;
                }
            case 1:
            case 7:
            case 8:
                arguments[1] = decryptString(-190575780 - 8539, 190575780 + 19159, (int) bitmask);
                if (FF) {
                    break;
                }
            case 2:
            case 3:
                arguments[1] = decryptString(-190575780 - 8540, -190575780 - 31011, (int) bitmask);
                if (FF) {
                    break;
                }
            case 4:
            case 5:
                arguments[1] = decryptString(-190575780 - 8537, 190575780 + 28095, (int) bitmask);
                if (FF) {
                    break;
                }
            case 6:
                arguments[1] = decryptString(-190575780 - 8538, -190575780 - 28752, (int) bitmask);
                if (FF) {
                    break;
                }
            case 9:
                arguments[1] = decryptString(-190575780 - 8535, -190575780 - 23132, (int) bitmask);
        }
        switch (method) {
            default:
                if (FF) {
                    break;
                }
            case 1:
                arguments[2] = decryptString(-190575780 - 8536, -190575780 - 30940, (int) bitmask);
                if (FF) {
                    break;
                }
            case 7:
                arguments[2] = decryptString(-190575780 - 8533, -190575780 - 14333, (int) bitmask);
                if (FF) {
                    break;
                }
            case 8:
                arguments[2] = decryptString(-190575780 - 8534, 190575780 + 32068, (int) bitmask);
        }
        String message = String.format(format, arguments);
        RuntimeException exception;
        switch (method) {
            case 1:
            case 7:
            case 8:
                exception = new IllegalArgumentException(message);
                break;
            default:
                exception = new IllegalStateException(message);
                break;
        }
        throw exception;
    }

    private static IllegalStateException unwrap(IllegalStateException e) {
        return e;
    }

    private static String decryptString(int fuz, int orange, int hashkey) {
        int result = ((int) ((fuz) ^ hashkey ^ 0x4178) & 0xffff);
        if(decodedStrings[result] == null) {
            char[] chars = strings[result].toCharArray();
            int seed;
            seed = switch (chars[0] & 0xff) {
                case 0 -> 203;
                case 1 -> 156;
                case 2 -> 191;
                case 3 -> 41;
                case 4 -> 12;
                case 5 -> 165;
                case 6 -> 137;
                case 7 -> 118;
                case 8 -> 146;
                case 9 -> 249;
                case 10 -> 59;
                case 11 -> 162;
                case 12 -> 113;
                case 13 -> 196;
                case 14 -> 86;
                case 15 -> 176;
                case 16 -> 159;
                case 17 -> 49;
                case 18 -> 130;
                case 19 -> 14;
                case 20 -> 92;
                case 21 -> 202;
                case 22 -> 189;
                case 23 -> 10;
                case 24 -> 27;
                case 25 -> 116;
                case 26 -> 240;
                case 27 -> 227;
                case 28 -> 48;
                case 29 -> 105;
                case 30 -> 218;
                case 31 -> 91;
                case 32 -> 132;
                case 33 -> 62;
                case 34 -> 131;
                case 35 -> 180;
                case 36 -> 71;
                case 37 -> 78;
                case 38 -> 1;
                case 39 -> 223;
                case 40 -> 164;
                case 41 -> 212;
                case 42 -> 6;
                case 43 -> 53;
                case 44 -> 93;
                case 45 -> 151;
                case 46 -> 9;
                case 47 -> 35;
                case 48 -> 237;
                case 49 -> 211;
                case 50 -> 184;
                case 51 -> 192;
                case 52 -> 104;
                case 53 -> 67;
                case 54 -> 47;
                case 55 -> 33;
                case 56 -> 28;
                case 57 -> 168;
                case 58 -> 248;
                case 59 -> 64;
                case 60 -> 46;
                case 61 -> 90;
                case 62 -> 169;
                case 63 -> 224;
                case 64 -> 82;
                case 65 -> 69;
                case 66 -> 229;
                case 67 -> 68;
                case 68 -> 205;
                case 69 -> 179;
                case 70 -> 253;
                case 71 -> 133;
                case 72 -> 171;
                case 73 -> 167;
                case 74 -> 66;
                case 75 -> 31;
                case 76 -> 150;
                case 77 -> 80;
                case 78 -> 221;
                case 79 -> 228;
                case 80 -> 154;
                case 81 -> 110;
                case 82 -> 124;
                case 83 -> 239;
                case 84 -> 72;
                case 85 -> 73;
                case 86 -> 112;
                case 87 -> 209;
                case 88 -> 231;
                case 89 -> 185;
                case 90 -> 115;
                case 91 -> 129;
                case 92 -> 152;
                case 93 -> 70;
                case 94 -> 161;
                case 95 -> 182;
                case 96 -> 40;
                case 97 -> 238;
                case 98 -> 148;
                case 99 -> 255;
                case 100 -> 55;
                case 101 -> 23;
                case 102 -> 157;
                case 103 -> 114;
                case 104 -> 225;
                case 105 -> 109;
                case 106 -> 42;
                case 107 -> 216;
                case 108 -> 79;
                case 109 -> 99;
                case 110 -> 127;
                case 111 -> 18;
                case 112 -> 153;
                case 113 -> 232;
                case 114 -> 177;
                case 115 -> 251;
                case 116 -> 17;
                case 117 -> 188;
                case 118 -> 186;
                case 119 -> 2;
                case 120 -> 45;
                case 121 -> 65;
                case 122 -> 252;
                case 123 -> 134;
                case 124 -> 16;
                case 125 -> 246;
                case 126 -> 213;
                case 127 -> 85;
                case 128 -> 247;
                case 129 -> 97;
                case 130 -> 32;
                case 131 -> 214;
                case 132 -> 19;
                case 133 -> 121;
                case 134 -> 20;
                case 135 -> 74;
                case 136 -> 24;
                case 137 -> 60;
                case 138 -> 44;
                case 139 -> 107;
                case 140 -> 140;
                case 141 -> 101;
                case 142 -> 26;
                case 143 -> 190;
                case 144 -> 170;
                case 145 -> 199;
                case 146 -> 30;
                case 147 -> 125;
                case 148 -> 175;
                case 149 -> 98;
                case 150 -> 111;
                case 151 -> 13;
                case 152 -> 81;
                case 153 -> 235;
                case 154 -> 4;
                case 155 -> 181;
                case 156 -> 102;
                case 157 -> 160;
                case 158 -> 234;
                case 159 -> 187;
                case 160 -> 94;
                case 161 -> 122;
                case 162 -> 22;
                case 163 -> 21;
                case 164 -> 208;
                case 165 -> 198;
                case 166 -> 34;
                case 167 -> 5;
                case 168 -> 51;
                case 169 -> 87;
                case 170 -> 147;
                case 171 -> 120;
                case 172 -> 11;
                case 173 -> 143;
                case 174 -> 178;
                case 175 -> 88;
                case 176 -> 250;
                case 177 -> 149;
                case 178 -> 123;
                case 179 -> 141;
                case 180 -> 103;
                case 181 -> 243;
                case 182 -> 63;
                case 183 -> 136;
                case 184 -> 207;
                case 185 -> 194;
                case 186 -> 174;
                case 187 -> 58;
                case 188 -> 119;
                case 189 -> 226;
                case 190 -> 84;
                case 191 -> 106;
                case 192 -> 245;
                case 193 -> 201;
                case 194 -> 217;
                case 195 -> 89;
                case 196 -> 117;
                case 197 -> 75;
                case 198 -> 166;
                case 199 -> 0;
                case 200 -> 50;
                case 201 -> 230;
                case 202 -> 145;
                case 203 -> 233;
                case 204 -> 222;
                case 205 -> 100;
                case 206 -> 135;
                case 207 -> 43;
                case 208 -> 57;
                case 209 -> 29;
                case 210 -> 197;
                case 211 -> 95;
                case 212 -> 39;
                case 213 -> 7;
                case 214 -> 163;
                case 215 -> 244;
                case 216 -> 155;
                case 217 -> 138;
                case 218 -> 219;
                case 219 -> 108;
                case 220 -> 25;
                case 221 -> 128;
                case 222 -> 8;
                case 223 -> 54;
                case 224 -> 241;
                case 225 -> 210;
                case 226 -> 36;
                case 227 -> 204;
                case 228 -> 37;
                case 229 -> 38;
                case 230 -> 76;
                case 231 -> 173;
                case 232 -> 236;
                case 233 -> 56;
                case 234 -> 3;
                case 235 -> 83;
                case 236 -> 144;
                case 237 -> 206;
                case 238 -> 172;
                case 239 -> 215;
                case 240 -> 158;
                case 241 -> 61;
                case 242 -> 126;
                case 243 -> 183;
                case 244 -> 96;
                case 245 -> 195;
                case 246 -> 52;
                case 247 -> 193;
                case 248 -> 77;
                case 249 -> 242;
                case 250 -> 254;
                case 251 -> 142;
                case 252 -> 220;
                case 253 -> 15;
                case 254 -> 200;
                default -> 139;
            };
            int mixed;
            int lowKey;
            int highKey;
            highKey = seed;
            lowKey = ((mixed = (int) ((orange) ^ hashkey)) & 0xFF) - highKey;
            if (lowKey < 0) lowKey += 256;
            highKey = ((mixed & 0xFFFF) >>> 8) - highKey;
            if (highKey < 0) highKey += 256;
            for (int position = 0; position < chars.length; position++) { if (position % 2 == 0) {
                    // low
                    chars[position] = (char) (chars[position] ^ lowKey);
                    lowKey = (((lowKey >>> 3) | (lowKey << 5)) ^ chars[position]) & 0xFF;
                } else { // high
                    chars[position] = (char) (chars[position] ^ highKey);
                    highKey = (((highKey >>> 3) | (highKey << 5)) ^ chars[position]) & 0xFF;
                }
            }
            decodedStrings[result] = new String(chars).intern();
        }
        return decodedStrings[result];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
