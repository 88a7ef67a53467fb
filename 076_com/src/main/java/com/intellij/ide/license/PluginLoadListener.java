package com.intellij.ide.license;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class PluginLoadListener implements DynamicPluginListener {

    private final AtomicBoolean loadedFlag = new AtomicBoolean(false);

    private final AtomicBoolean unloadedFlag = new AtomicBoolean(false);

    private final Set<PluginId> pluginIds;

    final StringTable stringTable;

    protected PluginLoadListener(long key, StringTable stringTable) {
        this.stringTable = stringTable;
        try {
            Object[] arguments = ReflectionHelper.pack(new HashSet<>());
            Method method = ReflectionHelper.method(-7168044274205546909L, key);
            Set set;
            try {
                set = (Set) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pluginIds = set;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor) {
        try {
            long key = 84774517270119L;
            long refreshKey = key ^ 0x6279e87939d9L;
            // the key is handed on as its upper bits and its low byte
            long refreshHigh = refreshKey >>> 8;
            int refreshLow = (int) (refreshKey << 56 >>> 56);
            Object[] arguments = ReflectionHelper.pack(ideaPluginDescriptor.getPluginId());
            Method method = ReflectionHelper.method(-1754027916567369461L, key);
            Object changed;
            try {
                changed = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshArguments = ReflectionHelper.pack(changed, refreshHigh, (byte) refreshLow);
            Method refreshMethod = ReflectionHelper.method(-1900487103189269188L, key);
            try {
                refreshMethod.invoke(this, refreshArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor, boolean isUpdate) {
        try {
            long key = 107318181802098L;
            long refreshKey = key ^ 0x4ef9049f6fccL;
            long refreshHigh = refreshKey >>> 8;
            int refreshLow = (int) (refreshKey << 56 >>> 56);
            Object[] arguments = ReflectionHelper.pack(ideaPluginDescriptor.getPluginId());
            Method method = ReflectionHelper.method(-5639249557221769442L, key);
            Object changed;
            try {
                changed = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshArguments = ReflectionHelper.pack(changed, refreshHigh, (byte) refreshLow);
            Method refreshMethod = ReflectionHelper.method(-5497433290911050967L, key);
            try {
                refreshMethod.invoke(this, refreshArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void refreshPlugins(Set<PluginId> pluginIds, long keyHigh, byte keyLow) {
        try {
            // rebuild the full key from its upper bits and low byte
            long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
            long changeKey = key ^ 0x13210bb434aaL;
            Object target = ReflectionHelper.field(-2559823163235071301L, key).get(this);
            Object[] arguments = ReflectionHelper.pack(pluginIds);
            Method method = ReflectionHelper.method(-2561411392419343916L, key);
            long delay;
            try {
                delay = (Long) method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] changeArguments = ReflectionHelper.pack(pluginIds, delay, changeKey);
            Method changeMethod = ReflectionHelper.method(-2418039031047162257L, key);
            try {
                changeMethod.invoke(this, changeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void onPluginsChanged(Set<PluginId> pluginIds, long delay, long key) {
        try {
            long scheduleKey = key ^ 0x16de02ba149cL;
            String[] markers = StringTable.flowMarkers();
            boolean result;
            Object pending = ReflectionHelper.field(-1667328191650975929L, key).get(this);
            Object[] arguments = ReflectionHelper.pack(pluginIds);
            Method method = ReflectionHelper.method(-1667316659717947074L, key);
            try {
                result = (Boolean) method.invoke(pending, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers == null) {
                if (!result) {
                    return;
                }
                Object flag = ReflectionHelper.field(-1667208436025652462L, key).get(this);
                Object[] flagArguments = ReflectionHelper.pack(true);
                Method flagMethod = ReflectionHelper.method(-1535487537636146587L, key);
                try {
                    result = (Boolean) flagMethod.invoke(flag, flagArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!result) {
                Object[] scheduleArguments = ReflectionHelper.pack(delay, (Runnable) this::reloadPlugins, scheduleKey);
                Method scheduleMethod = ReflectionHelper.method(-1525247141709754263L, key);
                try {
                    scheduleMethod.invoke(null, scheduleArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void processPlugins(Set<PluginId> pluginIds, long key) {
        try {
            long checkKey = key ^ 0x7f1f39b799b3L;
            long checkHigh = checkKey >>> 8;
            int checkLow = (int) (checkKey << 56 >>> 56);
            long updateKey = key ^ 0x6d480effd94eL;
            long refreshKey = key ^ 0x56eb69440086L;
            long refreshHigh = refreshKey >>> 8;
            int refreshLow = (int) (refreshKey << 56 >>> 56);
            String[] markers = StringTable.flowMarkers();
            boolean result;
            Object[] noArguments = ReflectionHelper.emptyArgs();
            Method setMethod = ReflectionHelper.method(-2381277862261805248L, key);
            try {
                result = (Boolean) setMethod.invoke(pluginIds, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers == null) {
                if (result) {
                    return;
                }
                result = false;
            }
            boolean refreshAgain = result;
            try {
                Object runningFlag = ReflectionHelper.field(-2522131702828671034L, key).get(this);
                Object[] flagArguments = ReflectionHelper.pack(true);
                Method flagMethod = ReflectionHelper.method(-2405872238506494391L, key);
                boolean running;
                try {
                    running = (Boolean) flagMethod.invoke(runningFlag, flagArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    refreshAgain = running;
                } else if (running) {
                    refreshAgain = true;
                } else {
                    released:
                    {
                        guarded:
                        {
                            try {
                                boolean outcome;
                                resolved:
                                {
                                    skipped:
                                    {
                                        StringTable owner;
                                        Object[] updateArguments;
                                        call:
                                        {
                                            Object[] checkArguments = ReflectionHelper.pack(checkHigh, (byte) checkLow);
                                            Method checkMethod = ReflectionHelper.method(-2585085798503772730L, key);
                                            try {
                                                outcome = (Boolean) checkMethod.invoke(null, checkArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (markers != null) {
                                                break resolved;
                                            }
                                            if (!outcome) {
                                                break skipped;
                                            }
                                            owner = (StringTable) ReflectionHelper.field(-2522023976817227203L, key).get(this);
                                            updateArguments = markers;
                                            if (key < 0L) {
                                                break call;
                                            }
                                            if (updateArguments == null) {
                                                Object state = ReflectionHelper.field(-2408196034277953237L, key).get(owner);
                                                Object[] stateArguments = ReflectionHelper.emptyArgs();
                                                Method stateMethod = ReflectionHelper.method(-2391470195445354576L, key);
                                                Object current;
                                                try {
                                                    current = stateMethod.invoke(state, stateArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (current != (State) ReflectionHelper.field(-2408367676569005822L, key).get(null)) {
                                                    break skipped;
                                                }
                                                owner = (StringTable) ReflectionHelper.field(-2522023976817227203L, key).get(this);
                                            }
                                            updateArguments = ReflectionHelper.pack(updateKey, pluginIds);
                                        }
                                        Method updateMethod = ReflectionHelper.method(-2526445512814639842L, key);
                                        try {
                                            updateMethod.invoke(owner, updateArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (key <= 0L) {
                                            break released;
                                        }
                                        if (markers == null) {
                                            break guarded;
                                        }
                                    }
                                    outcome = true;
                                }
                                refreshAgain = outcome;
                            } catch (Throwable failure) {
                                Object flag = ReflectionHelper.field(-2522131702828671034L, key).get(this);
                                Object[] resetArguments = ReflectionHelper.pack(false);
                                Method resetMethod = ReflectionHelper.method(-2403354922329339525L, key);
                                try {
                                    resetMethod.invoke(flag, resetArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                throw failure;
                            }
                        }
                        Object flag = ReflectionHelper.field(-2522131702828671034L, key).get(this);
                        Object[] resetArguments = ReflectionHelper.pack(false);
                        Method resetMethod = ReflectionHelper.method(-2403354922329339525L, key);
                        try {
                            resetMethod.invoke(flag, resetArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (key > 0L && markers != null) {
                        refreshAgain = true;
                    }
                }
            } finally {
                if (key > 0L && refreshAgain) {
                    Object[] refreshArguments = ReflectionHelper.pack(pluginIds, refreshHigh, (byte) refreshLow);
                    Method refreshMethod = ReflectionHelper.method(-2522251507671466909L, key);
                    try {
                        refreshMethod.invoke(this, refreshArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void reloadPlugins() {
        try {
            long key = 123158011845847L;
            long processKey = key ^ 0x98a6e4dc3efL;
            Object flag = ReflectionHelper.field(2242703015785397457L, key).get(this);
            Object[] flagArguments = ReflectionHelper.pack(false);
            Method flagMethod = ReflectionHelper.method(2110667484407417492L, key);
            try {
                flagMethod.invoke(flag, flagArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set<PluginId> pluginIds;
            synchronized ((Set) ReflectionHelper.field(2242574464319215748L, key).get(this)) {
                pluginIds = new HashSet<PluginId>((Set) ReflectionHelper.field(2242574464319215748L, key).get(this));
                Object pending = ReflectionHelper.field(2242574464319215748L, key).get(this);
                Object[] noArguments = ReflectionHelper.emptyArgs();
                Method clearMethod = ReflectionHelper.method(2242353771505569955L, key);
                try {
                    clearMethod.invoke(pending, noArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] processArguments = ReflectionHelper.pack(pluginIds, processKey);
            Method processMethod = ReflectionHelper.method(2242272999064577421L, key);
            try {
                processMethod.invoke(this, processArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
