package com.intellij.ide.asset;

import com.intellij.account.agreement.AgreementStore;
import com.intellij.ide.license.ActionRequest;
import com.intellij.ide.license.AgreementState;
import com.intellij.ide.license.CallArgs;
import com.intellij.ide.license.FlowMarker;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.ConfigHolder;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin entry that is registered at startup; its members are reached reflectively through numeric keys,
 * and a non-null set of flow markers selects the alternate branches.
 */
@SuppressWarnings("unchecked")
public class PluginStartupManager extends AbstractRegistry implements ApplicationTarget {
    @NlsSafe
    private final String pluginName;
    private final ActionRequest pluginId;
    @NotNull
    private final ConfigHolder statusInfo;
    private final LicenseRequest options;
    private final ActionRequest parentPluginId;
    private final Map<ActionRequest, ComponentNode> pluginsById = new HashMap<>();
    private final boolean enabledByDefault;
    private final boolean disabledInSafeMode;
    private boolean confirmed;
    final PluginManagerContext manager;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public PluginStartupManager(PluginManagerContext manager, long key, @NotNull String pluginName,
            @NotNull ActionRequest pluginId, @NlsContexts.DetailedDescription ConfigHolder statusInfo,
            @NlsContexts.DetailedDescription LicenseRequest options, String description) {
        long startupFlagKey = key ^ 0x45d9a1a4d3eL;
        long enabledKey = key ^ 0x1f63ba55acc1L;
        long safeModeKey = key ^ 0x94a6c2c633eL;
        long rootKey = key ^ 0x1aa48b645ffbL;
        long parentKey = key ^ 0x28a0f9412c3aL;
        int parentHigh = (int) (parentKey >>> 48);
        long parentLow = parentKey << 16 >>> 16;
        long nodeIdKey = key ^ 0x1ecb5ae25e13L;
        FlowMarker[] markers = FlowMarkers.get();
        if (statusInfo == null) {
            fail(0);
        }
        this.manager = manager;
        super(manager, checkStartupFlag(startupFlagKey, description) ? null : description);
        try {
            Object[] enabledArgs = ReflectionHelper.args(description, enabledKey);
            Method enabledMethod = ReflectionHelper.method(-5736839276536307228L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabledByDefault = enabled;
            Object[] safeModeArgs = ReflectionHelper.args(safeModeKey, description);
            Method safeModeMethod = ReflectionHelper.method(-5736651091035912060L, key);
            boolean safeMode;
            try {
                safeMode = (Boolean) safeModeMethod.invoke(null, safeModeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.disabledInSafeMode = safeMode;
            this.pluginName = pluginName;
            this.pluginId = pluginId;
            this.statusInfo = statusInfo;
            this.options = options;
            Object[] rootArgs = ReflectionHelper.args(rootKey);
            Method rootMethod = ReflectionHelper.method(-5736680850943487199L, key);
            Object root;
            try {
                root = rootMethod.invoke(manager, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parentArgs = ReflectionHelper.args((short) parentHigh, parentLow);
            Method parentMethod = ReflectionHelper.method(-5758231151463202163L, key);
            ActionRequest parent;
            try {
                parent = (ActionRequest) parentMethod.invoke(root, parentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            parentPluginId = parent;
            Object nodes = ReflectionHelper.field(-5747083647052743761L, key).get(manager);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-5710038865565940323L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-5702261544504942389L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(-5702363860981455609L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ComponentNode node = (ComponentNode) next;
                Object[] nodeIdArgs = ReflectionHelper.args(nodeIdKey);
                Method nodeIdMethod = ReflectionHelper.method(-5750365749665881587L, key);
                ActionRequest nodeId;
                try {
                    nodeId = (ActionRequest) nodeIdMethod.invoke(node, nodeIdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object plugins = ReflectionHelper.field(-5736475270477605107L, key).get(this);
                Object[] putArgs = ReflectionHelper.args(nodeId, node);
                Method putMethod = ReflectionHelper.method(-5706324390353794898L, key);
                try {
                    putMethod.invoke(plugins, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (markers == null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean checkStartupFlag(long key, String description) {
        try {
            long firstKey = key ^ 0x1b3e204fe1ffL;
            long secondKey = key ^ 0xd17f6362e00L;
            FlowMarker[] markers = FlowMarkers.get();
            Object[] firstArgs = ReflectionHelper.args(description, firstKey);
            Method firstMethod = ReflectionHelper.method(-190097523777393446L, key);
            boolean flag;
            try {
                flag = (Boolean) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers != null) {
                return flag;
            }
            if (flag) {
                return true;
            }
            Object[] secondArgs = ReflectionHelper.args(secondKey, description);
            Method secondMethod = ReflectionHelper.method(-189900606408178246L, key);
            try {
                flag = (Boolean) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return flag;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean checkPluginFlag(String description, long key) {
        try {
            Object[] args = ReflectionHelper.args(
                    decodeString(-1998424290 - -(char) -9447, 1998293220 + (char) -1129, (int) key), description);
            Method method = ReflectionHelper.method(2079027237676541881L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean checkFlag(long key, String description) {
        try {
            Object[] args = ReflectionHelper.args(
                    decodeString(1587126630 + (char) -925, 1587257700 - (char) -2819, (int) key), description);
            Method method = ReflectionHelper.method(-3232134928469874618L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean isEnabledInternal(long key) {
        try {
            long currentKey = key ^ 0x4d80ca1b327eL;
            long stateKey = key ^ 0x17fb37835115L;
            long idKey = key ^ 0x8b58ab157f6L;
            long listenerKey = key ^ 0xc91db8e2f15L;
            long checkKey = key ^ 0x4d24cd681dc5L;
            int checkHigh = (int) (checkKey >>> 48);
            long checkLow = checkKey << 16 >>> 16;
            FlowMarker[] markers = FlowMarkers.get();
            Object context = ReflectionHelper.field(2257774143261284686L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method currentMethod = ReflectionHelper.method(2247320042847042000L, key);
            ComponentNode current;
            try {
                current = (ComponentNode) currentMethod.invoke(context, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentNode stateOwner = current;
            Object[] stateArgs = markers;
            if (key >= 0L) {
                if (stateArgs == null) {
                    if (stateOwner == null) {
                        return false;
                    }
                    stateOwner = current;
                }
                stateArgs = ReflectionHelper.args(stateKey);
            }
            Method stateMethod = ReflectionHelper.method(2243138597836885287L, key);
            CallArgs state;
            try {
                state = (CallArgs) stateMethod.invoke(stateOwner, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentListener2 listener;
            resolve:
            {
                CallArgs storeOwner = state;
                Object[] storeArgs = markers;
                if (key > 0L) {
                    if (storeArgs == null) {
                        if (storeOwner == null) {
                            listener = (ComponentListener2) ReflectionHelper.field(2239137345540990139L, key).get(null);
                            break resolve;
                        }
                        storeOwner = state;
                    }
                    storeArgs = ReflectionHelper.noArgs();
                }
                Method storeMethod = ReflectionHelper.method(2237909250827019168L, key);
                AgreementStore store;
                try {
                    store = (AgreementStore) storeMethod.invoke(storeOwner, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (store == null) {
                    listener = (ComponentListener2) ReflectionHelper.field(2239137345540990139L, key).get(null);
                    break resolve;
                }
                Object owner = ReflectionHelper.field(2257774143261284686L, key).get(this);
                Object[] idArgs = ReflectionHelper.args(idKey);
                Method idMethod = ReflectionHelper.method(2245952056946324407L, key);
                Object id;
                try {
                    id = idMethod.invoke(current, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listenerArgs = ReflectionHelper.args(id, listenerKey, state);
                Method listenerMethod = ReflectionHelper.method(2254233584429036813L, key);
                try {
                    listener = (ComponentListener2) listenerMethod.invoke(owner, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] checkArgs = ReflectionHelper.args((short) checkHigh, checkLow);
            Method checkMethod = ReflectionHelper.method(2238011858030031296L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checkMethod.invoke(listener, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && markers == null) {
                if (!enabled) {
                    return false;
                }
                enabled = state instanceof ActiveCallArgs;
            }
            return enabled;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean confirmDisable(long key) {
        try {
            long enabledKey = key ^ 0x6e82e90380feL;
            long messageKey = key ^ 0x7bacbe1793deL;
            FlowMarker[] markers = FlowMarkers.get();
            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
            Method enabledMethod = ReflectionHelper.method(-6942465561544200976L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers != null) {
                return enabled;
            }
            if (!enabled) {
                ReflectionHelper.field(-6942552996958601694L, key).setBoolean(this, false);
                return true;
            }
            Object[] titleArgs = ReflectionHelper.args(
                    decodeString(-672520170 - -(char) -22231, -672520170 - -(char) -11708, (int) key), messageKey,
                    new Object[0]);
            Method titleMethod = ReflectionHelper.method(-6919741353091800038L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] messageArgs = ReflectionHelper.args(
                    decodeString(-672520170 - -(char) -22232, -672520170 - -(char) -14185, (int) key), messageKey,
                    new Object[0]);
            Method messageMethod = ReflectionHelper.method(-6919741353091800038L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            Object[] yesArgs = ReflectionHelper.args(
                    decodeString(-672520170 - -(char) -22237, -672520170 - -(char) -32257, (int) key), messageKey,
                    new Object[0]);
            Method yesMethod = ReflectionHelper.method(-6919741353091800038L, key);
            String yesText;
            try {
                yesText = (String) yesMethod.invoke(null, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog = dialog.yesText(yesText);
            Object[] noArgs = ReflectionHelper.args(
                    decodeString(-672520170 - -(char) -22238, -672520170 - -31274, (int) key), messageKey,
                    new Object[0]);
            Method noMethod = ReflectionHelper.method(-6919741353091800038L, key);
            String noText;
            try {
                noText = (String) noMethod.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean answer = dialog.noText(noText).guessWindowAndAsk();
            ReflectionHelper.field(-6942552996958601694L, key).setBoolean(this, answer);
            return answer;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void flushPending(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long flushKey = key ^ 0x4443848483e1L;
            int flushHigh = (int) (flushKey >>> 48);
            long flushLow = flushKey << 16 >>> 16;
            if (ReflectionHelper.field(2893971102540548524L, key).getBoolean(this)) {
                Object[] args = ReflectionHelper.args((short) flushHigh, flushLow);
                Method method = ReflectionHelper.method(2892819004494820786L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isAvailable(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            Object[] args = ReflectionHelper.args(key ^ 0xf89b6e75957L);
            Method method = ReflectionHelper.method(-7372355990417780440L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ActionRequest getParentPluginId(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long idKey = key ^ 0x604fd4955420L;
            FlowMarker[] markers = FlowMarkers.get();
            ActionRequest parent = (ActionRequest) ReflectionHelper.field(5911152779306537486L, key).get(this);
            if (markers != null || parent != null) {
                return parent;
            }
            Object[] args = ReflectionHelper.args(idKey);
            Method method = ReflectionHelper.method(5910009457227123247L, key);
            try {
                return (ActionRequest) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ConfigHolder getStatusInfo(long key) {
        try {
            ConfigHolder info = (ConfigHolder) ReflectionHelper.field(-3859935033819903507L, key).get(this);
            if (key > 0L && info == null) {
                Object[] args = ReflectionHelper.args(1);
                Method method = ReflectionHelper.method(-3860691402750611904L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return info;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ActionRequest getPluginId(long key) {
        try {
            return (ActionRequest) ReflectionHelper.field(443984918022905153L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Collection getChildPlugins(long key) {
        try {
            Object plugins = ReflectionHelper.field(6072414987765379883L, key).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Method valuesMethod = ReflectionHelper.method(6073642247054486029L, key);
            Object values;
            try {
                values = valuesMethod.invoke(plugins, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(values);
            Method wrapMethod = ReflectionHelper.method(6059163904147350337L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public AgreementState createEntry(ActionRequest pluginId, long key) {
        try {
            long ownIdKey = key ^ 0x1a60eb1a8569L;
            long ownEntryKey = key ^ 0x322947c86cd6L;
            long stateKey = key ^ 0x7483f770cd0dL;
            long descriptorKey = key ^ 0x26405ea8d0c6L;
            int descriptorHigh = (int) (descriptorKey >>> 48);
            long descriptorLow = descriptorKey << 16 >>> 16;
            long flagKey = key ^ 0x5aeb854b6611L;
            long entryKey = key ^ 0x3ad31daa948bL;
            int entryHigh = (int) (entryKey >>> 48);
            long entryLow = entryKey << 16 >>> 16;
            FlowMarker[] markers = FlowMarkers.get();
            Object found = pluginId;
            if (markers == null) {
                Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
                Method ownIdMethod = ReflectionHelper.method(-8985270153214747802L, key);
                ActionRequest ownId;
                try {
                    ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (found.equals(ownId)) {
                    Object owner = ReflectionHelper.field(-8985425730115140266L, key).get(this);
                    Object[] ownEntryArgs = ReflectionHelper.args(ownEntryKey);
                    Method ownEntryMethod = ReflectionHelper.method(-8985209414015885300L, key);
                    try {
                        return (AgreementState) ownEntryMethod.invoke(owner, ownEntryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object registry = ReflectionHelper.field(-8985003758367628256L, key).get(this);
                Object[] findArgs = ReflectionHelper.args(pluginId);
                Method findMethod = ReflectionHelper.method(-8985660854672534538L, key);
                try {
                    found = findMethod.invoke(registry, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ComponentNode node = (ComponentNode) found;
            if (node != null) {
                short entryHighValue = (short) entryHigh;
                Object[] stateArgs = ReflectionHelper.args(stateKey);
                Method stateMethod = ReflectionHelper.method(-8991056417037577921L, key);
                CallArgs state;
                try {
                    state = (CallArgs) stateMethod.invoke(node, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] descriptorArgs = ReflectionHelper.args((short) descriptorHigh, descriptorLow);
                Method descriptorMethod = ReflectionHelper.method(-8992265627966528452L, key);
                Object descriptor;
                try {
                    descriptor = descriptorMethod.invoke(node, descriptorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] flagArgs = ReflectionHelper.args(flagKey);
                Method flagMethod = ReflectionHelper.method(-8995051972244995862L, key);
                boolean flag;
                try {
                    flag = (Boolean) flagMethod.invoke(descriptor, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new AgreementState(entryHighValue, entryLow, pluginId, state, true, flag);
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean containsPlugin(long key, ActionRequest pluginId) {
        try {
            long ownIdKey = key ^ 0x707aaff1d660L;
            long checkKey = key ^ 0x63d20d87dfb6L;
            FlowMarker[] markers = FlowMarkers.get();
            Object found = pluginId;
            if (markers == null) {
                Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
                Method ownIdMethod = ReflectionHelper.method(-3439480743794030481L, key);
                ActionRequest ownId;
                try {
                    ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (found.equals(ownId)) {
                    return false;
                }
                Object registry = ReflectionHelper.field(-3438585495010281687L, key).get(this);
                Object[] findArgs = ReflectionHelper.args(pluginId);
                Method findMethod = ReflectionHelper.method(-3439079863565745921L, key);
                try {
                    found = findMethod.invoke(registry, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ComponentNode node = (ComponentNode) found;
            ComponentNode target = node;
            Object[] checkArgs = markers;
            if (key > 0L) {
                if (checkArgs == null) {
                    if (target == null) {
                        return false;
                    }
                    target = node;
                }
                checkArgs = ReflectionHelper.args(checkKey);
            }
            Method checkMethod = ReflectionHelper.method(-3445682804888402516L, key);
            boolean contained;
            try {
                contained = (Boolean) checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return contained;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Collection getPluginsFor(ActionRequest pluginId, long key) {
        try {
            long ownIdKey = key ^ 0x49d361f363f7L;
            long childrenKey = key ^ 0x178cda14659dL;
            FlowMarker[] markers = FlowMarkers.get();
            ComponentGroup group;
            resolve:
            {
                Object found = pluginId;
                if (markers == null) {
                    Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
                    Method ownIdMethod = ReflectionHelper.method(7337414742901718520L, key);
                    ActionRequest ownId;
                    try {
                        ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(ownId)) {
                        Object owner = ReflectionHelper.field(7337218475544077256L, key).get(this);
                        group = (ComponentGroup) ReflectionHelper.field(7336334108454620591L, key).get(owner);
                        break resolve;
                    }
                    Object registry = ReflectionHelper.field(7336514547380601534L, key).get(this);
                    Object[] findArgs = ReflectionHelper.args(pluginId);
                    Method findMethod = ReflectionHelper.method(7337162846015698280L, key);
                    try {
                        found = findMethod.invoke(registry, findArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                group = (ComponentGroup) found;
            }
            ComponentGroup owner = group;
            Object[] childArgs = markers;
            Collection children;
            collect:
            {
                if (key >= 0L) {
                    if (childArgs == null && owner == null) {
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method emptyMethod = ReflectionHelper.method(7324737490415882725L, key);
                        try {
                            children = (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break collect;
                    }
                    childArgs = ReflectionHelper.args(childrenKey);
                }
                Method childMethod = ReflectionHelper.method(7319958917680495215L, key);
                try {
                    children = (Collection) childMethod.invoke(owner, childArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && children == null) {
                Object[] args = ReflectionHelper.args(2);
                Method method = ReflectionHelper.method(7340081920016876017L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return children;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public AgreementState createEntryWithState(ActionRequest pluginId, long key, CallArgs state) {
        try {
            long ownIdKey = key ^ 0x467d8e0b64b2L;
            long lockKey = key ^ 0x761389d0343eL;
            long idStringKey = key ^ 0x50efc03a47a1L;
            long buildKey = key ^ 0x9dd50aa739L;
            int buildHigh = (int) (buildKey >>> 48);
            long buildLow = buildKey << 16 >>> 16;
            long flushKey = key ^ 0x375ff43e467aL;
            long groupIdKey = key ^ 0x37d02f532a35L;
            long wrapKey = key ^ 0x33f47e6c52d6L;
            long createKey = key ^ 0x77b3d96b57fcL;
            long activeKey = key ^ 0x7241688a6006L;
            int activeHigh = (int) (activeKey >>> 48);
            long activeLow = activeKey << 16 >>> 16;
            long historyKey = key ^ 0xf0620b92d06L;
            long attachKey = key ^ 0x236b7d53c6adL;
            int attachHigh = (int) (attachKey >>> 48);
            long attachLow = attachKey << 16 >>> 16;
            long notifyKey = key ^ 0x6409f8b7fa37L;
            long entryKey = key ^ 0x5c1d6511e1dbL;
            FlowMarker[] markers = FlowMarkers.get();
            Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
            Method ownIdMethod = ReflectionHelper.method(7104063905678686909L, key);
            ActionRequest ownId;
            try {
                ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean own = pluginId.equals(ownId);
            Object registry = ReflectionHelper.field(7103732089830458875L, key).get(this);
            Object[] findArgs = ReflectionHelper.args(pluginId);
            Method findMethod = ReflectionHelper.method(7104385612426097197L, key);
            Object found;
            try {
                found = findMethod.invoke(registry, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentNode node = (ComponentNode) found;
            ComponentGroup group;
            if (node == null && own) {
                Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                group = (ComponentGroup) ReflectionHelper.field(7100745797292853994L, key).get(storage);
            } else {
                group = node;
            }
            PluginStartupManager target;
            Object[] entryArgs;
            resolve:
            {
                finish:
                {
                    done:
                    {
                        if (key > 0L && group == null) {
                            break done;
                        }
                        boolean wrap = state instanceof LockableComponent;
                        if (key >= 0L && markers == null) {
                            if (wrap) {
                                target = this;
                                if (markers != null) {
                                    break finish;
                                }
                                Object storage = ReflectionHelper.field(7103873135816270989L, key).get(target);
                                Object[] lockArgs = ReflectionHelper.args(lockKey);
                                Method lockMethod = ReflectionHelper.method(7118811432788174490L, key);
                                boolean unlocked;
                                try {
                                    unlocked = (Boolean) lockMethod.invoke(storage, lockArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!unlocked) {
                                    break done;
                                }
                                target = this;
                                if (markers != null) {
                                    break finish;
                                }
                                storage = ReflectionHelper.field(7103873135816270989L, key).get(target);
                                Object[] idStringArgs = ReflectionHelper.args(idStringKey);
                                Method idStringMethod = ReflectionHelper.method(7119624809437619845L, key);
                                Object idString;
                                try {
                                    idString = idStringMethod.invoke(pluginId, idStringArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] allowedArgs = ReflectionHelper.args(idString);
                                Method allowedMethod = ReflectionHelper.method(7099867915571056576L, key);
                                boolean allowed;
                                try {
                                    allowed = (Boolean) allowedMethod.invoke(storage, allowedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!allowed) {
                                    break done;
                                }
                                target = this;
                                entryArgs = markers;
                                if (key <= 0L) {
                                    break resolve;
                                }
                                if (entryArgs != null) {
                                    break finish;
                                }
                                storage = ReflectionHelper.field(7103873135816270989L, key).get(target);
                                Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant().toEpochMilli());
                                Object[] chargeArgs = ReflectionHelper.args(group, (short) buildHigh, buildLow, buildDate);
                                Method chargeMethod = ReflectionHelper.method(7100147810662829019L, key);
                                boolean charged;
                                try {
                                    charged = (Boolean) chargeMethod.invoke(storage, chargeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!charged) {
                                    break done;
                                }
                                Object flushTarget = ReflectionHelper.field(7103873135816270989L, key).get(this);
                                Object[] flushArgs = ReflectionHelper.args(flushKey);
                                Method flushMethod = ReflectionHelper.method(7129566036803398013L, key);
                                try {
                                    flushMethod.invoke(flushTarget, flushArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (markers == null) {
                                    break done;
                                }
                            }
                            wrap = own;
                        }
                        ComponentListener2 listener;
                        if (wrap) {
                            Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                            Object[] groupIdArgs = ReflectionHelper.args(groupIdKey);
                            Method groupIdMethod = ReflectionHelper.method(7126953121958694516L, key);
                            Object groupId;
                            try {
                                groupId = groupIdMethod.invoke(group, groupIdArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] wrapArgs = ReflectionHelper.args(groupId, wrapKey, state);
                            Method wrapMethod = ReflectionHelper.method(7100939549261924558L, key);
                            try {
                                listener = (ComponentListener2) wrapMethod.invoke(storage, wrapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                            Object[] createArgs = ReflectionHelper.args(node, state, createKey, null);
                            Method createMethod = ReflectionHelper.method(7129451491914577584L, key);
                            try {
                                listener = (ComponentListener2) createMethod.invoke(storage, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] activeArgs = ReflectionHelper.args((short) activeHigh, activeLow);
                        Method activeMethod = ReflectionHelper.method(7119131669220527107L, key);
                        boolean active;
                        try {
                            active = (Boolean) activeMethod.invoke(listener, activeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (active) {
                            Object[] storeArgs = ReflectionHelper.noArgs();
                            Method storeMethod = ReflectionHelper.method(7119515906085527139L, key);
                            AgreementStore store;
                            try {
                                store = (AgreementStore) storeMethod.invoke(state, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            beforeFlush:
                            {
                                beforeNotify:
                                {
                                    beforeAttach:
                                    {
                                        if (key <= 0L) {
                                            break done;
                                        }
                                        if (markers != null) {
                                            break beforeFlush;
                                        }
                                        if (!own) {
                                            break beforeAttach;
                                        }
                                        if (key <= 0L) {
                                            break beforeNotify;
                                        }
                                        if (listener != (ComponentListener2) ReflectionHelper.field(7123280002287590911L, key)
                                                .get(null)) {
                                            break beforeAttach;
                                        }
                                        if (key < 0L) {
                                            break beforeNotify;
                                        }
                                        if (store == null) {
                                            break beforeAttach;
                                        }
                                        Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                                        Object history = ReflectionHelper.field(7116857763917271221L, key).get(storage);
                                        Object[] idStringArgs = ReflectionHelper.args(idStringKey);
                                        Method idStringMethod = ReflectionHelper.method(7119624809437619845L, key);
                                        Object idString;
                                        try {
                                            idString = idStringMethod.invoke(pluginId, idStringArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] historyArgs = ReflectionHelper.args(idString, historyKey, store, new Date());
                                        Method historyMethod = ReflectionHelper.method(7122764992062301673L, key);
                                        try {
                                            historyMethod.invoke(history, historyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    Object[] attachArgs = ReflectionHelper.args((short) attachHigh, attachLow, state, true);
                                    Method attachMethod = ReflectionHelper.method(7120609770199388885L, key);
                                    try {
                                        attachMethod.invoke(group, attachArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                                Object[] notifyArgs = ReflectionHelper.args(true, notifyKey, null);
                                Method notifyMethod = ReflectionHelper.method(7116607670328745542L, key);
                                try {
                                    notifyMethod.invoke(storage, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object storage = ReflectionHelper.field(7103873135816270989L, key).get(this);
                            Object[] flushArgs = ReflectionHelper.args(flushKey);
                            Method flushMethod = ReflectionHelper.method(7129566036803398013L, key);
                            try {
                                flushMethod.invoke(storage, flushArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                entryArgs = ReflectionHelper.args(pluginId, entryKey);
            }
            Method entryMethod = ReflectionHelper.method(7104564100963551387L, key);
            try {
                return (AgreementState) entryMethod.invoke(target, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getPluginName(ActionRequest pluginId) {
        try {
            long key = 51671487974831L;
            long ownIdKey = key ^ 0x694ea1af8a5dL;
            long descriptorKey = key ^ 0x556e141ddff2L;
            int descriptorHigh = (int) (descriptorKey >>> 48);
            long descriptorLow = descriptorKey << 16 >>> 16;
            long nameKey = key ^ 0x36d0b3656772L;
            int nameHigh = (int) (nameKey >>> 48);
            long nameLow = nameKey << 16 >>> 16;
            long fallbackKey = key ^ 0x3a15a576d781L;
            int fallbackHigh = (int) (fallbackKey >>> 48);
            long fallbackLow = fallbackKey << 16 >>> 16;
            FlowMarker[] markers = FlowMarkers.get();
            String name = null;
            resolve:
            {
                Object found = pluginId;
                if (markers == null) {
                    Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
                    Method ownIdMethod = ReflectionHelper.method(-8324451700127427502L, key);
                    ActionRequest ownId;
                    try {
                        ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(ownId)) {
                        name = (String) ReflectionHelper.field(-8325041776828926759L, key).get(this);
                        break resolve;
                    }
                    Object registry = ReflectionHelper.field(-8324154585458955500L, key).get(this);
                    Object[] findArgs = ReflectionHelper.args(pluginId);
                    Method findMethod = ReflectionHelper.method(-8324633286250242878L, key);
                    try {
                        found = findMethod.invoke(registry, findArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ComponentNode node = (ComponentNode) found;
                if (markers == null && node == null) {
                    break resolve;
                }
                Object[] descriptorArgs = ReflectionHelper.args((short) descriptorHigh, descriptorLow);
                Method descriptorMethod = ReflectionHelper.method(-8358261841366045944L, key);
                Object descriptor;
                try {
                    descriptor = descriptorMethod.invoke(node, descriptorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = ReflectionHelper.args((short) nameHigh, nameLow);
                Method nameMethod = ReflectionHelper.method(-8351332464051681517L, key);
                try {
                    name = (String) nameMethod.invoke(descriptor, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (markers != null || name != null) {
                return name;
            }
            Object[] fallbackArgs = ReflectionHelper.args((short) fallbackHigh, fallbackLow);
            Method fallbackMethod = ReflectionHelper.method(-8346605758823795136L, key);
            try {
                return (String) fallbackMethod.invoke(pluginId, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void disablePluginTree(ActionRequest pluginId, long key) {
        try {
            long ownIdKey = key ^ 0x5becf9b1503cL;
            long statesKey = key ^ 0x123f984233cbL;
            long prepareKey = key ^ 0x4d500f73920L;
            long resetKey = key ^ 0x31c3d733dc0dL;
            int resetHigh = (int) (resetKey >>> 48);
            long resetLow = resetKey << 16 >>> 16;
            long validKey = key ^ 0x64e3a638a30eL;
            long entryKey = key ^ 0x1d9177ba348eL;
            long unlockKey = key ^ 0x2ace838472f4L;
            long notifyKey = key ^ 0x63822706fddcL;
            int notifyHigh = (int) (notifyKey >>> 48);
            long notifyLow = notifyKey << 16 >>> 16;
            FlowMarker[] markers = FlowMarkers.get();
            Object[] ownIdArgs = ReflectionHelper.args(ownIdKey);
            Method ownIdMethod = ReflectionHelper.method(6203895312413412915L, key);
            ActionRequest ownId;
            try {
                ownId = (ActionRequest) ownIdMethod.invoke(this, ownIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int own = pluginId.equals(ownId) ? 1 : 0;
            unlocking:
            {
                try {
                    Object[] statesArgs = ReflectionHelper.args(pluginId, statesKey);
                    Method statesMethod = ReflectionHelper.method(6203919784026963423L, key);
                    Collection states;
                    try {
                        states = (Collection) statesMethod.invoke(this, statesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionHelper.noArgs();
                    Method iteratorMethod = ReflectionHelper.method(6218456183860494264L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(states, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // first pass prepares every state, the second one handles the first state that is not valid
                    scan:
                    while (true) {
                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                        Method hasNextMethod = ReflectionHelper.method(6243421023776949939L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        boolean exhausted;
                        if (hasNext) {
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(6243479223381197695L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = false;
                        } else {
                            exhausted = true;
                        }
                        while (true) {
                            Object pending = null;
                            boolean checking;
                            prepared:
                            {
                                if (!exhausted) {
                                    CallArgs state = (CallArgs) current;
                                    skipped:
                                    {
                                        try {
                                            Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                                            Method prepareMethod = ReflectionHelper.method(6204790829225603858L, key);
                                            try {
                                                prepareMethod.invoke(state, prepareArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable ignored) {
                                            break skipped;
                                        }
                                        pending = markers;
                                        if (key < 0L) {
                                            checking = true;
                                            break prepared;
                                        }
                                        if (pending != null) {
                                            checking = false;
                                            break prepared;
                                        }
                                    }
                                    if (markers != null) {
                                        exhausted = true;
                                        continue;
                                    }
                                    break;
                                }
                                Object[] restartArgs = ReflectionHelper.noArgs();
                                Method restartMethod = ReflectionHelper.method(6218456183860494264L, key);
                                try {
                                    current = (Iterator) restartMethod.invoke(states, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key <= 0L) {
                                    exhausted = false;
                                    continue;
                                }
                                iterator = current;
                                checking = false;
                            }
                            while (true) {
                                if (checking) {
                                    if ((Boolean) pending) {
                                        Object[] nextArgs = ReflectionHelper.noArgs();
                                        Method nextMethod = ReflectionHelper.method(6243479223381197695L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(iterator, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        CallArgs state = (CallArgs) next;
                                        Object[] resetArgs = ReflectionHelper.args((short) resetHigh, resetLow);
                                        Method resetMethod = ReflectionHelper.method(6223689581509409804L, key);
                                        try {
                                            resetMethod.invoke(state, resetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] storeArgs = ReflectionHelper.noArgs();
                                        Method storeMethod = ReflectionHelper.method(6215957525616044781L, key);
                                        AgreementStore store;
                                        try {
                                            store = (AgreementStore) storeMethod.invoke(state, storeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (key < 0L || markers != null) {
                                            break unlocking;
                                        }
                                        if (store != null) {
                                            Object[] validArgs = ReflectionHelper.args(validKey);
                                            Method validMethod = ReflectionHelper.method(6232587116660295562L, key);
                                            boolean valid;
                                            try {
                                                valid = (Boolean) validMethod.invoke(store, validArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (!valid) {
                                                Object[] entryArgs = ReflectionHelper.args(pluginId, entryKey, state);
                                                Method entryMethod = ReflectionHelper.method(6204039818499772917L, key);
                                                try {
                                                    entryMethod.invoke(this, entryArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                break;
                                            }
                                        }
                                        checking = false;
                                        continue;
                                    }
                                    break;
                                }
                                Object[] hasMoreArgs = ReflectionHelper.noArgs();
                                Method hasMoreMethod = ReflectionHelper.method(6243421023776949939L, key);
                                try {
                                    pending = hasMoreMethod.invoke(iterator, hasMoreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                checking = true;
                            }
                            break scan;
                        }
                    }
                } catch (Throwable failure) {
                    Object lock = ReflectionHelper.field(6203738636609835011L, key).get(this);
                    Object[] unlockArgs = ReflectionHelper.args(unlockKey);
                    Method unlockMethod = ReflectionHelper.method(6232791772483886579L, key);
                    try {
                        unlockMethod.invoke(lock, unlockArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int notifyValue = own;
                    notifying:
                    {
                        if (key >= 0L) {
                            if (notifyValue == 0) {
                                break notifying;
                            }
                            notifyValue = (short) notifyHigh;
                        }
                        Object[] notifyArgs = ReflectionHelper.args((short) notifyValue, notifyLow);
                        Method notifyMethod = ReflectionHelper.method(6203845167224179599L, key);
                        try {
                            notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw failure;
                }
                Object lock = ReflectionHelper.field(6203738636609835011L, key).get(this);
                Object[] unlockArgs = ReflectionHelper.args(unlockKey);
                Method unlockMethod = ReflectionHelper.method(6232791772483886579L, key);
                try {
                    unlockMethod.invoke(lock, unlockArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (markers == null && own != 0) {
                Object[] notifyArgs = ReflectionHelper.args((short) notifyHigh, notifyLow);
                Method notifyMethod = ReflectionHelper.method(6203845167224179599L, key);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void disableAndNotify(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            Object[] args = ReflectionHelper.args(key ^ 0x10c81f72c29eL);
            Method method = ReflectionHelper.method(-6068897846347365331L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PluginManagerCore.disablePlugin((PluginId) ReflectionHelper.field(-6078840132881871438L, key).get(null));
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = ReflectionHelper.args((Runnable) () -> requestRestart(application), ModalityState.any());
            Method laterMethod = ReflectionHelper.method(-6090100232750029292L, key);
            try {
                laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void scheduleStartup(boolean isFirstRun, long key) {
        try {
            long currentKey = key ^ 0x3d2128a0bfd8L;
            long stateKey = key ^ 0x675ad538dcb3L;
            long idKey = key ^ 0x7814680ada50L;
            long listenerKey = key ^ 0x7c303935a2b3L;
            long checkKey = key ^ 0x3d852fd39063L;
            int checkHigh = (int) (checkKey >>> 48);
            long checkLow = checkKey << 16 >>> 16;
            FlowMarker[] markers = FlowMarkers.get();
            initial:
            {
                boolean flag;
                found:
                {
                    flag = ReflectionHelper.field(-7858199643173796639L, key).getBoolean(this);
                    if (markers != null) {
                        break found;
                    }
                    if (!flag) {
                        flag = ReflectionHelper.field(-7857960744595199675L, key).getBoolean(this);
                        if (markers != null) {
                            break found;
                        }
                        if (!flag) {
                            break initial;
                        }
                    }
                    flag = true;
                }
                boolean restart = flag;
                Object context = ReflectionHelper.field(-7857856390392638232L, key).get(this);
                Object[] currentArgs = ReflectionHelper.args(currentKey);
                Method currentMethod = ReflectionHelper.method(-7884002987126229898L, key);
                ComponentNode current;
                try {
                    current = (ComponentNode) currentMethod.invoke(context, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                evaluated:
                {
                    ComponentNode stateOwner = current;
                    Object[] stateArgs = markers;
                    if (key >= 0L) {
                        if (stateArgs == null) {
                            if (stateOwner == null) {
                                break evaluated;
                            }
                            stateOwner = current;
                        }
                        stateArgs = ReflectionHelper.args(stateKey);
                    }
                    Method stateMethod = ReflectionHelper.method(-7888254813749477247L, key);
                    CallArgs state;
                    try {
                        state = (CallArgs) stateMethod.invoke(stateOwner, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ComponentListener2 listener;
                    resolve:
                    {
                        CallArgs storeOwner = state;
                        Object[] storeArgs = markers;
                        if (key >= 0L) {
                            if (storeArgs == null) {
                                if (storeOwner == null) {
                                    listener = (ComponentListener2) ReflectionHelper.field(-7875261738307573475L, key)
                                            .get(null);
                                    break resolve;
                                }
                                storeOwner = state;
                            }
                            storeArgs = ReflectionHelper.noArgs();
                        }
                        Method storeMethod = ReflectionHelper.method(-7878812000575197690L, key);
                        AgreementStore store;
                        try {
                            store = (AgreementStore) storeMethod.invoke(storeOwner, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (store == null) {
                            listener = (ComponentListener2) ReflectionHelper.field(-7875261738307573475L, key).get(null);
                            break resolve;
                        }
                        Object owner = ReflectionHelper.field(-7857856390392638232L, key).get(this);
                        Object[] idArgs = ReflectionHelper.args(idKey);
                        Method idMethod = ReflectionHelper.method(-7886566150691324399L, key);
                        Object id;
                        try {
                            id = idMethod.invoke(current, idArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] listenerArgs = ReflectionHelper.args(id, listenerKey, state);
                        Method listenerMethod = ReflectionHelper.method(-7859109959687046997L, key);
                        try {
                            listener = (ComponentListener2) listenerMethod.invoke(owner, listenerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] checkArgs = ReflectionHelper.args((short) checkHigh, checkLow);
                    Method checkMethod = ReflectionHelper.method(-7878639300533388186L, key);
                    boolean check;
                    try {
                        check = (Boolean) checkMethod.invoke(listener, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (markers == null) {
                        check = !check;
                    }
                    restart = check;
                }
                if (key <= 0L) {
                    return;
                }
                if (restart) {
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectionHelper.args((Runnable) this::fireStateChanged);
                    Method laterMethod = ReflectionHelper.method(-7862450475359768374L, key);
                    try {
                        laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            completion:
            {
                if (markers != null) {
                    return;
                }
                if (!isFirstRun) {
                    break completion;
                }
                CompletableDeferred deferred = isInitialStart;
                if (key >= 0L && markers == null) {
                    if (deferred == null) {
                        break completion;
                    }
                    deferred = isInitialStart;
                }
                boolean completed = deferred.isCompleted();
                if (markers != null || completed) {
                    break completion;
                }
                isInitialStart.complete(false);
            }
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] submitArgs = ReflectionHelper.args((Runnable) () -> reloadPlugins(isFirstRun));
            Method submitMethod = ReflectionHelper.method(-7902001351827601906L, key);
            try {
                submitMethod.invoke(executor, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void reloadPlugins(boolean firstRun) {
        try {
            long key = 40164356262614L;
            long lockKey = key ^ 0x42319674126aL;
            long acquireKey = key ^ 0x67fe23170a02L;
            long startupCheckKey = key ^ 0x1903e623cbe8L;
            long startupKey = key ^ 0xf565d8d9e65L;
            long currentKey = key ^ 0x57af8ac2262bL;
            long pluginsKey = key ^ 0x41431d8c93a1L;
            long descriptorKey = key ^ 0x5f17de82588bL;
            int descriptorHigh = (int) (descriptorKey >>> 48);
            long descriptorLow = descriptorKey << 16 >>> 16;
            long descriptorCheckKey = key ^ 0x2de1c3fd2096L;
            long confirmKey = key ^ 0x496291b05ce9L;
            long pluginIdKey = key ^ 0x2a553b48e4a3L;
            long updateKey = key ^ 0xd3bf37f2d87L;
            long restartFlagKey = key ^ 0x4b91aaf5625aL;
            long scheduleKey = key ^ 0x15ed63b30c72L;
            int scheduleHigh = (int) (scheduleKey >>> 48);
            long scheduleLow = scheduleKey << 16 >>> 16;
            long refreshKey = key ^ 0x411a5d0b0711L;
            long stateKey = key ^ 0xdd4775a4540L;
            long paidKey = key ^ 0x4fbe028faadL;
            int paidHigh = (int) (paidKey >>> 48);
            long paidLow = paidKey << 16 >>> 16;
            long paidLoadedKey = key ^ 0x6b3364906ad8L;
            long releaseKey = key ^ 0x50c588b6d54eL;
            FlowMarker[] markers = FlowMarkers.get();
            PluginManagerContext context = (PluginManagerContext) ReflectionHelper.field(792672774328913179L, key).get(this);
            finished:
            {
                Throwable failure;
                failed:
                {
                    if (markers == null) {
                        Object[] lockArgs = ReflectionHelper.args(lockKey);
                        Method lockMethod = ReflectionHelper.method(822911673573433651L, key);
                        Object lock;
                        try {
                            lock = lockMethod.invoke(context, lockArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] acquireArgs = ReflectionHelper.args(acquireKey);
                        Method acquireMethod = ReflectionHelper.method(822982578258634323L, key);
                        try {
                            acquireMethod.invoke(lock, acquireArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            if (firstRun) {
                                Object[] startupCheckArgs = ReflectionHelper.args(startupCheckKey);
                                Method startupCheckMethod = ReflectionHelper.method(796916973243483031L, key);
                                boolean started;
                                try {
                                    started = (Boolean) startupCheckMethod.invoke(null, startupCheckArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!started) {
                                    Object owner = ReflectionHelper.field(792672774328913179L, key).get(this);
                                    Object[] startupArgs = ReflectionHelper.args(startupKey);
                                    Method startupMethod = ReflectionHelper.method(813964436670632637L, key);
                                    try {
                                        startupMethod.invoke(owner, startupArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (markers == null) {
                                        break finished;
                                    }
                                }
                            }
                            context = (PluginManagerContext) ReflectionHelper.field(792672774328913179L, key).get(this);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                    }
                    try {
                        Object[] currentArgs = ReflectionHelper.args(currentKey);
                        Method currentMethod = ReflectionHelper.method(821079563761773957L, key);
                        ComponentNode current;
                        try {
                            current = (ComponentNode) currentMethod.invoke(context, currentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object owner = ReflectionHelper.field(792672774328913179L, key).get(this);
                        Object[] pluginsArgs = ReflectionHelper.args(false, pluginsKey,
                                (Predicate<AgreementStore>) PluginStartupManager::matchesFilter);
                        Method pluginsMethod = ReflectionHelper.method(816666326297262032L, key);
                        Collection plugins;
                        try {
                            plugins = (Collection) pluginsMethod.invoke(owner, pluginsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ArrayList nodes = new ArrayList<>(plugins);
                        boolean changed = false;
                        boolean listed;
                        if (current == null) {
                            listed = false;
                        } else {
                            Object[] containsArgs = ReflectionHelper.args(current);
                            Method containsMethod = ReflectionHelper.method(796831729729004630L, key);
                            try {
                                listed = (Boolean) containsMethod.invoke(nodes, containsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        boolean result;
                        decided:
                        {
                            update:
                            {
                                evaluated:
                                {
                                    result = listed;
                                    if (markers != null) {
                                        break evaluated;
                                    }
                                    confirm:
                                    {
                                        if (result) {
                                            break confirm;
                                        }
                                        if (markers == null && current == null) {
                                            break confirm;
                                        }
                                        Object[] descriptorArgs = ReflectionHelper.args((short) descriptorHigh, descriptorLow);
                                        Method descriptorMethod = ReflectionHelper.method(826541761918872689L, key);
                                        Object descriptor;
                                        try {
                                            descriptor = descriptorMethod.invoke(current, descriptorArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] descriptorCheckArgs = ReflectionHelper.args(descriptorCheckKey);
                                        Method descriptorCheckMethod = ReflectionHelper.method(794414612256042927L, key);
                                        try {
                                            result = (Boolean) descriptorCheckMethod.invoke(descriptor, descriptorCheckArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (markers != null) {
                                            break decided;
                                        }
                                        if (result) {
                                            break update;
                                        }
                                    }
                                    Object[] confirmArgs = ReflectionHelper.args(confirmKey, false);
                                    Method confirmMethod = ReflectionHelper.method(793255566287591953L, key);
                                    try {
                                        result = (Boolean) confirmMethod.invoke(null, confirmArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (markers != null) {
                                    break decided;
                                }
                                if (!result) {
                                    break update;
                                }
                                changed = true;
                                result = listed;
                                if (markers != null) {
                                    break decided;
                                }
                                if (result) {
                                    Object[] removeArgs = ReflectionHelper.args(current);
                                    Method removeMethod = ReflectionHelper.method(796974991372125298L, key);
                                    try {
                                        removeMethod.invoke(nodes, removeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] descriptorArgs = ReflectionHelper.args((short) descriptorHigh, descriptorLow);
                                    Method descriptorMethod = ReflectionHelper.method(826541761918872689L, key);
                                    Object descriptor;
                                    try {
                                        descriptor = descriptorMethod.invoke(current, descriptorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] pluginIdArgs = ReflectionHelper.args(pluginIdKey);
                                    Method pluginIdMethod = ReflectionHelper.method(826601440859378007L, key);
                                    PluginId id;
                                    try {
                                        id = (PluginId) pluginIdMethod.invoke(descriptor, pluginIdArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    PluginManagerCore.disablePlugin(id);
                                }
                            }
                            Object updateOwner = ReflectionHelper.field(792672774328913179L, key).get(this);
                            Object[] updateArgs = ReflectionHelper.args(updateKey, nodes);
                            Method updateMethod = ReflectionHelper.method(825969587932648659L, key);
                            Object updated;
                            try {
                                updated = updateMethod.invoke(updateOwner, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] updatedArgs = ReflectionHelper.noArgs();
                            Method updatedMethod = ReflectionHelper.method(800107723837751702L, key);
                            try {
                                result = (Boolean) updatedMethod.invoke(updated, updatedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (markers == null) {
                            if (!result) {
                                changed = true;
                            }
                            result = changed;
                        }
                        if (markers == null) {
                            if (result) {
                                result = listed;
                                if (markers == null) {
                                    if (result) {
                                        Object[] restartFlagArgs = ReflectionHelper.args(restartFlagKey);
                                        Method restartFlagMethod = ReflectionHelper.method(793384267317159145L, key);
                                        try {
                                            restartFlagMethod.invoke(null, restartFlagArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object scheduler = ReflectionHelper.field(792672774328913179L, key).get(this);
                                        Object[] scheduleArgs = ReflectionHelper.args((short) scheduleHigh,
                                                (Runnable) PluginStartupManager::clearRestartFlag, scheduleLow);
                                        Method scheduleMethod = ReflectionHelper.method(822133926813615238L, key);
                                        try {
                                            scheduleMethod.invoke(scheduler, scheduleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (markers == null) {
                                            break finished;
                                        }
                                    }
                                    result = changed;
                                }
                            } else {
                                result = changed;
                            }
                        }
                        if (result) {
                            Object refreshOwner = ReflectionHelper.field(792672774328913179L, key).get(this);
                            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                            Method refreshMethod = ReflectionHelper.method(800183818940770550L, key);
                            try {
                                refreshMethod.invoke(refreshOwner, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (markers == null) {
                                break finished;
                            }
                        }
                        Object stateHolder = ReflectionHelper.field(792672774328913179L, key).get(this);
                        Object states = ReflectionHelper.field(800743414118638460L, key).get(stateHolder);
                        Object[] stateArgs = ReflectionHelper.args(stateKey);
                        Method stateMethod = ReflectionHelper.method(825320386426050930L, key);
                        CallArgs state;
                        try {
                            state = (CallArgs) stateMethod.invoke(states, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (markers != null) {
                            return;
                        }
                        if (state != null) {
                            Object[] storeArgs = ReflectionHelper.noArgs();
                            Method storeMethod = ReflectionHelper.method(818455238842513397L, key);
                            AgreementStore store;
                            try {
                                store = (AgreementStore) storeMethod.invoke(state, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (store != null) {
                                Object paidOwner = ReflectionHelper.field(792672774328913179L, key).get(this);
                                Object[] paidArgs = ReflectionHelper.args((short) paidHigh, paidLow);
                                Method paidMethod = ReflectionHelper.method(799939288884662071L, key);
                                try {
                                    paidMethod.invoke(paidOwner, paidArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                Object[] paidLoadedArgs = ReflectionHelper.args(paidLoadedKey);
                                Method paidLoadedMethod = ReflectionHelper.method(794520235006376512L, key);
                                try {
                                    paidLoadedMethod.invoke(null, paidLoadedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        break finished;
                    } catch (Throwable t) {
                        failure = t;
                    }
                }
                Object releaseOwner = ReflectionHelper.field(792672774328913179L, key).get(this);
                Object[] releaseArgs = ReflectionHelper.args(releaseKey,
                        ReflectionHelper.field(797063914980858997L, key).get(this));
                Method releaseMethod = ReflectionHelper.method(801477728067077034L, key);
                try {
                    releaseMethod.invoke(releaseOwner, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            Object releaseOwner = ReflectionHelper.field(792672774328913179L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.args(releaseKey,
                    ReflectionHelper.field(797063914980858997L, key).get(this));
            Method releaseMethod = ReflectionHelper.method(801477728067077034L, key);
            try {
                releaseMethod.invoke(releaseOwner, releaseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void clearRestartFlag() {
        try {
            long key = 6802724431294L;
            Object[] args = ReflectionHelper.args(key ^ 0x499bfb5945b0L);
            Method method = ReflectionHelper.method(2625195444940248360L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean matchesFilter(AgreementStore store) {
        try {
            long key = 132962177675120L;
            long checkKey = key ^ 0x74890ccdef2L;
            FlowMarker[] markers = FlowMarkers.get();
            boolean matches = store instanceof AssetResource;
            if (markers != null) {
                return matches;
            }
            if (!matches) {
                return true;
            }
            AssetResource resource = (AssetResource) store;
            Object[] args = ReflectionHelper.args(checkKey);
            Method method = ReflectionHelper.method(7990984525427490872L, key);
            try {
                matches = (Boolean) method.invoke(resource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return matches;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void fireStateChanged() {
        try {
            long key = 40095873274362L;
            long stateKey = key ^ 0x40db74b2094fL;
            Object listener = ReflectionHelper.field(-8058026872492583369L, key).get(this);
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8057643247542309990L, key).getBoolean(this),
                    stateKey);
            Method method = ReflectionHelper.method(-8058084670332800737L, key);
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void requestRestart(Application application) {
        try {
            long key = 99742500930159L;
            Object[] args = ReflectionHelper.args(true, true, true, 7);
            Method method = ReflectionHelper.method(4886522918764867250L, key);
            try {
                method.invoke(application, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void fail(int index) {
        try {
            long key = 92425657640304L;
            FlowMarker[] markers = FlowMarkers.get();
            String format;
            switch (index) {
                case 1:
                case 2:
                    format = decodeString(-2038531710 + -(char) -12469, 2038531710 + (char) -6506, (int) key);
                    break;
                default:
                    format = decodeString(-2038531710 + -(char) -12468, -2038531710 + -(char) -17258, (int) key);
                    break;
            }
            int size;
            if (markers != null) {
                size = index;
            } else {
                switch (index) {
                    case 1:
                    case 2:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] args = new Object[size];
            if (markers == null) {
                switch (index) {
                    case 1:
                    case 2:
                        args[0] = decodeString(-2038531710 + -(char) -12471, -2038531710 + -(char) -4955, (int) key);
                        break;
                    default:
                        args[0] = decodeString(-2038531710 + -(char) -12470, 2038531710 + (char) -32320, (int) key);
                        break;
                }
            }
            switch (index) {
                case 1:
                    args[1] = decodeString(-2038531710 + -(char) -12473, 2038531710 + (char) -8349, (int) key);
                    if (markers != null) {
                        args[1] = decodeString(-2038531710 + -(char) -12474, -2038531710 - 32300, (int) key);
                    }
                    break;
                case 2:
                    args[1] = decodeString(-2038531710 + -(char) -12474, -2038531710 - 32300, (int) key);
                    break;
                default:
                    args[1] = decodeString(-2038531710 + -(char) -12472, -2038531710 + -(char) -22373, (int) key);
                    if (markers != null) {
                        args[1] = decodeString(-2038531710 + -(char) -12473, 2038531710 + (char) -8349, (int) key);
                        args[1] = decodeString(-2038531710 + -(char) -12474, -2038531710 - 32300, (int) key);
                    }
                    break;
            }
            switch (index) {
                case 1:
                case 2:
                    break;
                default:
                    args[2] = decodeString(-2038531710 + -(char) -12475, 2038531710 + (char) -12136, (int) key);
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (index) {
                case 1:
                case 2:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = ')';
        int offset = -1;
        chunks:
        while (true) {
            int seed = 82;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int step = seed;
                boolean ready = charCount > 1;
                while (true) {
                    if (ready) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[14];
                                    break chunks;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            seed = 6;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = false;
                        continue;
                    }
                    int index = position;
                    while (true) {
                        char c = chars[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 31;
                                break;
                            case 1:
                                mask = 5;
                                break;
                            case 2:
                                mask = 64;
                                break;
                            case 3:
                                mask = 105;
                                break;
                            case 4:
                                mask = 64;
                                break;
                            case 5:
                                mask = 30;
                                break;
                            default:
                                mask = 33;
                                break;
                        }
                        chars[index] = (char) (c ^ (step ^ mask));
                        position++;
                        if (step != 0) {
                            ready = true;
                            break;
                        }
                        index = step;
                    }
                }
            }
        }
    }

    private static String decodeString(int indexKey, int stateKey, int salt) {
        int index = (indexKey ^ salt ^ 0x4f40) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 100;
                case 1 -> 233;
                case 2 -> 186;
                case 3 -> 222;
                case 4 -> 42;
                case 5 -> 109;
                case 6 -> 160;
                case 7 -> 51;
                case 8 -> 239;
                case 9 -> 196;
                case 10 -> 86;
                case 11 -> 192;
                case 12 -> 240;
                case 13 -> 157;
                case 14 -> 161;
                case 15 -> 19;
                case 16 -> 18;
                case 17 -> 152;
                case 18 -> 230;
                case 19 -> 211;
                case 20 -> 155;
                case 21 -> 209;
                case 22 -> 119;
                case 23 -> 191;
                case 24 -> 46;
                case 25 -> 36;
                case 26 -> 8;
                case 27 -> 156;
                case 28 -> 79;
                case 29 -> 254;
                case 30 -> 12;
                case 31 -> 110;
                case 32 -> 88;
                case 33 -> 106;
                case 34 -> 60;
                case 35 -> 20;
                case 36 -> 90;
                case 37 -> 34;
                case 38 -> 123;
                case 39 -> 107;
                case 40 -> 202;
                case 41 -> 135;
                case 42 -> 206;
                case 43 -> 241;
                case 44 -> 190;
                case 45 -> 11;
                case 46 -> 32;
                case 47 -> 2;
                case 48 -> 164;
                case 49 -> 81;
                case 50 -> 204;
                case 51 -> 68;
                case 52 -> 210;
                case 53 -> 217;
                case 54 -> 139;
                case 55 -> 59;
                case 56 -> 208;
                case 57 -> 75;
                case 58 -> 50;
                case 59 -> 57;
                case 60 -> 15;
                case 61 -> 238;
                case 62 -> 251;
                case 63 -> 203;
                case 64 -> 153;
                case 65 -> 224;
                case 66 -> 236;
                case 67 -> 225;
                case 68 -> 39;
                case 69 -> 102;
                case 70 -> 31;
                case 71 -> 84;
                case 72 -> 55;
                case 73 -> 223;
                case 74 -> 63;
                case 75 -> 47;
                case 76 -> 80;
                case 77 -> 132;
                case 78 -> 87;
                case 79 -> 142;
                case 80 -> 16;
                case 81 -> 244;
                case 82 -> 150;
                case 83 -> 226;
                case 84 -> 243;
                case 85 -> 197;
                case 86 -> 255;
                case 87 -> 184;
                case 88 -> 9;
                case 89 -> 67;
                case 90 -> 235;
                case 91 -> 37;
                case 92 -> 66;
                case 93 -> 21;
                case 94 -> 154;
                case 95 -> 89;
                case 96 -> 28;
                case 97 -> 158;
                case 98 -> 95;
                case 99 -> 91;
                case 100 -> 249;
                case 101 -> 111;
                case 102 -> 245;
                case 103 -> 112;
                case 104 -> 25;
                case 105 -> 227;
                case 106 -> 232;
                case 107 -> 159;
                case 108 -> 26;
                case 109 -> 14;
                case 110 -> 105;
                case 111 -> 136;
                case 112 -> 85;
                case 113 -> 64;
                case 114 -> 168;
                case 115 -> 101;
                case 116 -> 163;
                case 117 -> 114;
                case 118 -> 134;
                case 119 -> 17;
                case 120 -> 83;
                case 121 -> 143;
                case 122 -> 13;
                case 123 -> 58;
                case 124 -> 94;
                case 125 -> 4;
                case 126 -> 49;
                case 127 -> 48;
                case 128 -> 124;
                case 129 -> 115;
                case 130 -> 212;
                case 131 -> 5;
                case 132 -> 194;
                case 133 -> 22;
                case 134 -> 147;
                case 135 -> 171;
                case 136 -> 148;
                case 137 -> 0;
                case 138 -> 92;
                case 139 -> 61;
                case 140 -> 187;
                case 141 -> 56;
                case 142 -> 170;
                case 143 -> 214;
                case 144 -> 181;
                case 145 -> 103;
                case 146 -> 1;
                case 147 -> 43;
                case 148 -> 193;
                case 149 -> 62;
                case 150 -> 199;
                case 151 -> 120;
                case 152 -> 137;
                case 153 -> 78;
                case 154 -> 172;
                case 155 -> 195;
                case 156 -> 108;
                case 157 -> 128;
                case 158 -> 117;
                case 159 -> 177;
                case 160 -> 10;
                case 161 -> 127;
                case 162 -> 180;
                case 163 -> 151;
                case 164 -> 133;
                case 165 -> 182;
                case 166 -> 65;
                case 167 -> 77;
                case 168 -> 146;
                case 169 -> 234;
                case 170 -> 116;
                case 171 -> 169;
                case 172 -> 97;
                case 173 -> 93;
                case 174 -> 129;
                case 175 -> 131;
                case 176 -> 138;
                case 177 -> 201;
                case 178 -> 53;
                case 179 -> 176;
                case 180 -> 189;
                case 181 -> 173;
                case 182 -> 144;
                case 183 -> 3;
                case 184 -> 179;
                case 185 -> 183;
                case 186 -> 73;
                case 187 -> 248;
                case 188 -> 126;
                case 189 -> 229;
                case 190 -> 130;
                case 191 -> 220;
                case 192 -> 74;
                case 193 -> 41;
                case 194 -> 178;
                case 195 -> 149;
                case 196 -> 140;
                case 197 -> 174;
                case 198 -> 237;
                case 199 -> 23;
                case 200 -> 188;
                case 201 -> 125;
                case 202 -> 76;
                case 203 -> 29;
                case 204 -> 213;
                case 205 -> 145;
                case 206 -> 7;
                case 207 -> 70;
                case 208 -> 71;
                case 209 -> 98;
                case 210 -> 231;
                case 211 -> 40;
                case 212 -> 69;
                case 213 -> 6;
                case 214 -> 253;
                case 215 -> 246;
                case 216 -> 44;
                case 217 -> 104;
                case 218 -> 45;
                case 219 -> 247;
                case 220 -> 216;
                case 221 -> 175;
                case 222 -> 122;
                case 223 -> 30;
                case 224 -> 219;
                case 225 -> 99;
                case 226 -> 242;
                case 227 -> 72;
                case 228 -> 38;
                case 229 -> 252;
                case 230 -> 141;
                case 231 -> 198;
                case 232 -> 35;
                case 233 -> 24;
                case 234 -> 118;
                case 235 -> 96;
                case 236 -> 200;
                case 237 -> 221;
                case 238 -> 218;
                case 239 -> 113;
                case 240 -> 185;
                case 241 -> 215;
                case 242 -> 205;
                case 243 -> 121;
                case 244 -> 82;
                case 245 -> 33;
                case 246 -> 166;
                case 247 -> 250;
                case 248 -> 162;
                case 249 -> 54;
                case 250 -> 52;
                case 251 -> 207;
                case 252 -> 27;
                case 253 -> 167;
                case 254 -> 228;
                default -> 165;
            };
            int mixed = stateKey ^ salt;
            int evenState = (mixed & 0xff) - shift;
            if (evenState < 0) {
                evenState += 256;
            }
            int oddState = ((mixed & 0xffff) >>> 8) - shift;
            if (oddState < 0) {
                oddState += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenState);
                    evenState = ((evenState >>> 3 | evenState << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddState);
                    oddState = ((oddState >>> 3 | oddState << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
