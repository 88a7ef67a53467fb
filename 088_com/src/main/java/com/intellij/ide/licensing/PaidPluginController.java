package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.Listener;
import com.intellij.ide.licensing.NodeGroup;
import com.intellij.ide.licensing.PluginLicensing;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.license.model.LicenseData;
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

public class PaidPluginController extends PluginHandlerBase implements PluginLicensing.AiTermsStore {
    @NlsSafe
    private final String displayName;
    private final Binding pluginId;
    @NotNull
    private final PluginLicensing.FeedbackLevel callback;
    private final FeedbackContext description;
    private final Binding activePluginId;
    private final Map<Binding, FeedbackEntry> pluginStates = new HashMap<>();
    private final boolean enabledOnStart;
    private final boolean requiresRestart;
    private boolean dialogShown;
    final PluginServiceHost host;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    // Unpacks the string table: two packed blocks of length-prefixed chunks, each XOR-masked.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int chunkLength = ')';
        int xorBase = 48;
        int offset = -1;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (xorBase ^ stringKey(index % 7)));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < data.length()) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            chunkLength = '\u001a';
            xorBase = 29;
            offset = -1;
        }
        encodedStrings = strings;
        stringCache = new String[14];
    }

    public PaidPluginController(PluginServiceHost host, String displayName, @NotNull Binding pluginId,
            PluginLicensing.FeedbackLevel callback,
            @NlsContexts.DetailedDescription FeedbackContext description, String bundledPluginName, long seed) {
        super(host, isUnnamed(bundledPluginName, seed ^ 0x13f9a9dd679eL) ? null : bundledPluginName);
        this.host = host;
        long enabledKey = seed ^ 0x5f067fa768bL;
        long restartKey = seed ^ 0x7161768f7032L;
        long serviceKey = seed ^ 0x718be15cc046L;
        long activeIdKey = seed ^ 0x6e56288f0672L;
        long entryIdKey = seed ^ 0xf0703e6398L;
        String flag = ControlFlag.current();
        try {
            enabledOnStart = (Boolean) call(null, ReflectionHelper.args(bundledPluginName, enabledKey),
                    8030878344346637897L, seed);
            requiresRestart = (Boolean) call(null, ReflectionHelper.args(restartKey, bundledPluginName),
                    8030793160145989284L, seed);
            this.displayName = displayName;
            this.pluginId = pluginId;
            this.callback = callback;
            this.description = description;
            Object service = call(host, ReflectionHelper.args(serviceKey), 8030975264784124767L, seed);
            activePluginId = (Binding) call(service, ReflectionHelper.args(activeIdKey), 8000267215123166507L, seed);
            Object entries = ReflectionHelper.field(8011463683164861169L, seed).get(host);
            Iterator iterator = (Iterator) call(entries, ReflectionHelper.noArgs(), 8057485308383841920L, seed);
            do {
                boolean hasNext = (Boolean) call(iterator, ReflectionHelper.noArgs(), 8056201308254926873L, seed);
                if (!hasNext) {
                    return;
                }
                FeedbackEntry entry = (FeedbackEntry) call(iterator, ReflectionHelper.noArgs(),
                        8056134392629984655L, seed);
                Binding id = (Binding) call(entry, ReflectionHelper.args(entryIdKey), 8008115222834004884L, seed);
                Object states = ReflectionHelper.field(8030936413479833112L, seed).get(this);
                call(states, ReflectionHelper.args(id, entry), 8061175070426481484L, seed);
            } while (flag == null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static boolean isUnnamed(String bundledPluginName, long seed) {
        try {
            long firstCheckKey = seed ^ 0x1609ce271115L;
            long secondCheckKey = seed ^ 0x6298df5217acL;
            String flag = ControlFlag.current();
            boolean result = (Boolean) call(null, ReflectionHelper.args(bundledPluginName, firstCheckKey),
                    643305251083252183L, seed);
            if (flag != null) {
                return result;
            }
            if (result) {
                return true;
            }
            result = (Boolean) call(null, ReflectionHelper.args(secondCheckKey, bundledPluginName),
                    643179311938799930L, seed);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static boolean isPaidPluginId(String pluginId, long seed) {
        try {
            return (Boolean) call(null,
                    ReflectionHelper.args(decrypt(930597000 - (char) -2949, -930465930 + -(char) -17058, (int) seed),
                            pluginId),
                    1837477914672188519L, seed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static boolean isEnabledFor(long seed, String pluginId) {
        try {
            return (Boolean) call(null,
                    ReflectionHelper.args(decrypt(637786620 - 1863, 637786620 + 1951, (int) seed), pluginId),
                    2249966912834128606L, seed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private boolean shouldShowDialog(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long entryKey = key ^ 0x2509358b9af3L;
            long listenerKey = key ^ 0x2654ae27a8a5L;
            long productKey = key ^ 0x5275af337dcdL;
            long stateKey = key ^ 0x7c2572f80e8fL;
            long activeKey = key ^ 0x681252f265fdL;
            String flag = ControlFlag.current();
            Object manager = ReflectionHelper.field(7206100373554781656L, key).get(this);
            FeedbackEntry entry = (FeedbackEntry) call(manager, ReflectionHelper.args(entryKey),
                    7234008249745898857L, key);
            if (flag == null && entry == null) {
                return false;
            }
            Listener listener = (Listener) call(entry, ReflectionHelper.args(listenerKey), 7238817657881701437L, key);
            LicenseData licenseData = null;
            if (flag != null || listener != null) {
                licenseData = (LicenseData) call(listener, ReflectionHelper.noArgs(), 7231357916249107152L, key);
            }
            FeedbackState state;
            if (licenseData != null) {
                Object stateManager = ReflectionHelper.field(7206100373554781656L, key).get(this);
                Object product = call(entry, ReflectionHelper.args((char) (productKey >>> 48),
                        (short) (productKey << 16 >>> 48), (int) (productKey << 32 >>> 32)), 7241592169279598624L, key);
                state = (FeedbackState) call(stateManager, ReflectionHelper.args(product, listener, stateKey),
                        7213787761688231229L, key);
            } else {
                state = (FeedbackState) ReflectionHelper.field(7225860579118902167L, key).get(null);
            }
            boolean result = (Boolean) call(state, ReflectionHelper.args(activeKey), 7231511591255021088L, key);
            if (flag == null) {
                if (!result) {
                    return false;
                }
                result = listener instanceof AssetRecord;
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean askDisableConfirmation(long seed) {
        try {
            long dialogKey = seed ^ 0x59f47cd89c00L;
            long messageKey = seed ^ 0x37e4363bd980L;
            String flag = ControlFlag.current();
            boolean showDialog = (Boolean) call(this, ReflectionHelper.args((char) (dialogKey >>> 48),
                    (short) (dialogKey << 16 >>> 48), (int) (dialogKey << 32 >>> 32)), -572689114725365102L, seed);
            if (flag != null) {
                return showDialog;
            }
            if (!showDialog) {
                ReflectionHelper.field(-572608041292163241L, seed).setBoolean(this, false);
                return true;
            }
            String title = (String) call(null, ReflectionHelper.args(messageKey,
                    decrypt(-266989590 - -9739, -266989590 - -23378, (int) seed), new Object[0]),
                    -553301982616078191L, seed);
            String message = (String) call(null, ReflectionHelper.args(messageKey,
                    decrypt(-266989590 - -9738, -266989590 - 567, (int) seed), new Object[0]),
                    -553301982616078191L, seed);
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            String yesText = (String) call(null, ReflectionHelper.args(messageKey,
                    decrypt(-266989590 - -9737, 266989590 - 6229, (int) seed), new Object[0]),
                    -553301982616078191L, seed);
            dialog = dialog.yesText(yesText);
            String noText = (String) call(null, ReflectionHelper.args(messageKey,
                    decrypt(-266989590 - -9736, -266989590 - -17144, (int) seed), new Object[0]),
                    -553301982616078191L, seed);
            boolean confirmed = dialog.noText(noText).guessWindowAndAsk();
            ReflectionHelper.field(-572608041292163241L, seed).setBoolean(this, confirmed);
            return confirmed;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void applyPendingDisable(long seed) {
        try {
            long disableKey = seed ^ 0x15c4c79b836L;
            if (ReflectionHelper.field(6388350488267864061L, seed).getBoolean(this)) {
                call(null, ReflectionHelper.args((char) (disableKey >>> 48), (short) (disableKey << 16 >>> 48),
                        (int) (disableKey << 32 >>> 32)), 6389452474017650934L, seed);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean isDisabledByTrial(long seed) {
        try {
            long trialKey = seed ^ 0x5a109ae315feL;
            return (Boolean) call(null, ReflectionHelper.args((char) (trialKey >>> 48),
                    (short) (trialKey << 16 >>> 48), (int) (trialKey << 32 >>> 32)), -1282889248631296986L, seed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public Binding getPluginId(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long ownIdKey = key ^ 0x7094697748cfL;
            String flag = ControlFlag.current();
            Binding id = (Binding) ReflectionHelper.field(-2812807598161448712L, key).get(this);
            if (flag != null || id != null) {
                return id;
            }
            return (Binding) call(this, ReflectionHelper.args(ownIdKey), -2811702259501485820L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    @NotNull
    public PluginLicensing.FeedbackLevel getCallback(long seed) {
        try {
            return (PluginLicensing.FeedbackLevel) ReflectionHelper.field(-8710153550612128835L, seed).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public Binding getActivePluginId(long seed) {
        try {
            return (Binding) ReflectionHelper.field(-8054625509436322386L, seed).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public Collection getPluginIds(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object states = ReflectionHelper.field(7314378932418446570L, key).get(this);
            Object ids = call(states, ReflectionHelper.noArgs(), 7317856203240732275L, key);
            return (Collection) call(null, ReflectionHelper.args(ids), 7337013190223301424L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public NodeGroup getPluginState(long seed, Binding pluginId) {
        try {
            long ownIdKey = seed ^ 0xf84861e0882L;
            long ownStateKey = seed ^ 0x722fa9a63781L;
            long listenerKey = seed ^ 0x10463a9f5413L;
            long infoKey = seed ^ 0x656fe8951fe0L;
            long acceptedKey = seed ^ 0x688fc632dbbbL;
            long nodeKey = seed ^ 0x151b523a44b2L;
            String flag = ControlFlag.current();
            Object value = pluginId;
            if (flag == null) {
                Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), -7442290048375361207L, seed);
                if (value.equals(ownId)) {
                    Object manager = ReflectionHelper.field(-7442479796372496018L, seed).get(this);
                    return (NodeGroup) call(manager, ReflectionHelper.args(ownStateKey), -7443110084024796008L, seed);
                }
                Object states = ReflectionHelper.field(-7443150861883278881L, seed).get(this);
                value = call(states, ReflectionHelper.args(pluginId), -7441819337834502652L, seed);
            }
            FeedbackEntry entry = (FeedbackEntry) value;
            if (entry != null) {
                Listener listener = (Listener) call(entry, ReflectionHelper.args(listenerKey),
                        -7439026997434134389L, seed);
                Object info = call(entry, ReflectionHelper.args(infoKey), -7435723619810156983L, seed);
                boolean accepted = (Boolean) call(info, ReflectionHelper.args(acceptedKey), -7435091473964177104L, seed);
                return new NodeGroup(pluginId, listener, true, nodeKey, accepted);
            }
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean isPluginDisabled(Binding pluginId, long seed) {
        try {
            long ownIdKey = seed ^ 0x5a30bc35cd53L;
            long disabledKey = seed ^ 0x65ead0bcaefaL;
            String flag = ControlFlag.current();
            Object value = pluginId;
            if (flag == null) {
                Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), 6730340565986227352L, seed);
                if (value.equals(ownId)) {
                    return false;
                }
                Object states = ReflectionHelper.field(6730005181601561614L, seed).get(this);
                value = call(states, ReflectionHelper.args(pluginId), 6730643978222707669L, seed);
            }
            FeedbackEntry entry = (FeedbackEntry) value;
            Object disabled = entry;
            if (seed >= 0L) {
                if (flag == null && disabled == null) {
                    return false;
                }
                disabled = call(disabled, ReflectionHelper.args((char) (disabledKey >>> 48),
                        (short) (disabledKey << 16 >>> 48), (int) (disabledKey << 32 >>> 32)), 6704815009183696972L, seed);
            }
            return (Boolean) disabled;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    @NotNull
    public Collection getPluginsToDisable(long seed, Binding pluginId) {
        try {
            long ownIdKey = seed ^ 0x5eb8bf87996dL;
            long dependentsKey = seed ^ 0x42d28bf5e5b7L;
            String flag = ControlFlag.current();
            AssetRef ref;
            lookup: {
                Object value = pluginId;
                if (flag == null) {
                    Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), 673566999316586662L, seed);
                    if (value.equals(ownId)) {
                        Object manager = ReflectionHelper.field(673377422043492481L, seed).get(this);
                        ref = (AssetRef) ReflectionHelper.field(667980412565414406L, seed).get(manager);
                        break lookup;
                    }
                    Object states = ReflectionHelper.field(674357446098315312L, seed).get(this);
                    value = call(states, ReflectionHelper.args(pluginId), 672735646747752427L, seed);
                }
                ref = (AssetRef) value;
            }
            Object value = ref;
            if (seed > 0L) {
                if (flag == null && value == null) {
                    return (List) call(null, ReflectionHelper.noArgs(), 661327804598222172L, seed);
                }
                value = call(value, ReflectionHelper.args(dependentsKey), 657167724053194692L, seed);
            }
            return (Collection) value;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public NodeGroup createPluginState(Binding pluginId, long seed, Listener listener) {
        try {
            long ownIdKey = seed ^ 0x7d8b33e1d1e6L;
            long availabilityKey = seed ^ 0x3b67744129e5L;
            long productIdKey = seed ^ 0xd3b1dde1fd1L;
            long buildCheckKey = seed ^ 0x5948ff22e168L;
            long refreshKey = seed ^ 0x1e53dc003747L;
            long productKey = seed ^ 0x16688e74581fL;
            long productStateKey = seed ^ 0x383853bf2b5dL;
            long entryStateKey = seed ^ 0x54a533b59032L;
            long changedKey = seed ^ 0x2c0f73b5402fL;
            long registryKey = seed ^ 0x60cd27a62b77L;
            long listenerUpdateKey = seed ^ 0x6bde1ba3342cL;
            long notifyKey = seed ^ 0x25cbfa4c702cL;
            long resultKey = seed ^ 0x720fb5ffd964L;
            String flag = ControlFlag.current();
            Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), 4743379673383610413L, seed);
            boolean idEqual = pluginId.equals(ownId);
            Object states = ReflectionHelper.field(4742553971345989819L, seed).get(this);
            FeedbackEntry entry = (FeedbackEntry) call(states, ReflectionHelper.args(pluginId), 4745996526986346336L, seed);
            AssetRef ref;
            if (entry != null || !idEqual) {
                ref = entry;
            } else {
                Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                ref = (AssetRef) ReflectionHelper.field(4741735802445703821L, seed).get(manager);
            }
            update: {
                if (seed > 0L && ref == null) {
                    break update;
                }
                boolean checked = listener instanceof CheckedListener;
                boolean fromProduct;
                if (seed <= 0L || flag != null) {
                    fromProduct = checked;
                } else if (checked) {
                    Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    boolean available = (Boolean) call(manager, ReflectionHelper.args(availabilityKey),
                            4723729917587424106L, seed);
                    if (!available) {
                        break update;
                    }
                    manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    Object productId = call(pluginId, ReflectionHelper.args(productIdKey), 4722243871547203123L, seed);
                    boolean known = (Boolean) call(manager, ReflectionHelper.args(productId), 4741488345318178885L, seed);
                    if (!known) {
                        break update;
                    }
                    manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                            .getBuildTime().toInstant().toEpochMilli());
                    boolean valid = (Boolean) call(manager, ReflectionHelper.args((char) (buildCheckKey >>> 48), ref,
                            (short) (buildCheckKey << 16 >>> 48), (int) (buildCheckKey << 32 >>> 32), buildDate),
                            4741185600111710106L, seed);
                    if (!valid) {
                        break update;
                    }
                    Object refreshed = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    call(refreshed, ReflectionHelper.args((char) (refreshKey >>> 48), (short) (refreshKey << 16 >>> 48),
                            (int) (refreshKey << 32 >>> 32)), 4734521714042897525L, seed);
                    break update;
                } else {
                    fromProduct = idEqual;
                }
                FeedbackState state;
                if (fromProduct) {
                    Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    Object product = call(ref, ReflectionHelper.args((char) (productKey >>> 48),
                            (short) (productKey << 16 >>> 48), (int) (productKey << 32 >>> 32)), 4732449404813710834L, seed);
                    state = (FeedbackState) call(manager, ReflectionHelper.args(product, listener, productStateKey),
                            4741940361834502383L, seed);
                } else {
                    Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    state = (FeedbackState) call(manager, ReflectionHelper.args(entryStateKey, entry, listener, null),
                            4734961032281671278L, seed);
                }
                boolean changed = (Boolean) call(state, ReflectionHelper.args(changedKey), 4722368799903790066L, seed);
                if (changed) {
                    LicenseData licenseData = (LicenseData) call(listener, ReflectionHelper.noArgs(),
                            4722223955358486274L, seed);
                    if (seed < 0L) {
                        break update;
                    }
                    if (flag == null) {
                        if (idEqual && state == (FeedbackState) ReflectionHelper.field(4728737978537010692L, seed).get(null)
                                && licenseData != null) {
                            Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                            Object registry = ReflectionHelper.field(4720097348369907374L, seed).get(manager);
                            Object productId = call(pluginId, ReflectionHelper.args(productIdKey),
                                    4722243871547203123L, seed);
                            call(registry, ReflectionHelper.args(productId, licenseData, new Date(), registryKey),
                                    4727667213819711411L, seed);
                        }
                        call(ref, ReflectionHelper.args(listenerUpdateKey, listener, true), 4725476923509935550L, seed);
                        Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                        call(manager, ReflectionHelper.args(true, null, notifyKey), 4721556588174423609L, seed);
                    }
                    Object manager = ReflectionHelper.field(4743260181520840714L, seed).get(this);
                    call(manager, ReflectionHelper.args((char) (refreshKey >>> 48), (short) (refreshKey << 16 >>> 48),
                            (int) (refreshKey << 32 >>> 32)), 4734521714042897525L, seed);
                }
            }
            return (NodeGroup) call(this, ReflectionHelper.args(resultKey, pluginId), 4746154490215159740L, seed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public String getPluginName(Binding pluginId) {
        try {
            long key = 124153595533163L;
            long ownIdKey = key ^ 0x26c8a3620688L;
            long infoKey = key ^ 0x4c23cde911eaL;
            long nameKey = key ^ 0x564893b588e0L;
            long fallbackKey = key ^ 0x421206b41a35L;
            String flag = ControlFlag.current();
            String name = null;
            lookup: {
                Object value = pluginId;
                if (flag == null) {
                    Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), -7584758940671049917L, key);
                    if (value.equals(ownId)) {
                        name = (String) ReflectionHelper.field(-7587551691189101880L, key).get(this);
                        break lookup;
                    }
                    Object states = ReflectionHelper.field(-7584425753141184555L, key).get(this);
                    value = call(states, ReflectionHelper.args(pluginId), -7587595664188381170L, key);
                }
                FeedbackEntry entry = (FeedbackEntry) value;
                if (flag == null && entry == null) {
                    break lookup;
                }
                Object info = call(entry, ReflectionHelper.args(infoKey), -7582608700426694589L, key);
                name = (String) call(info, ReflectionHelper.args(nameKey), -7575517578173558714L, key);
            }
            if (flag != null || name != null) {
                return name;
            }
            return (String) call(pluginId, ReflectionHelper.args(fallbackKey), -7570968720899448543L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void disablePluginAndDependents(long seed, Binding pluginId) {
        try {
            long ownIdKey = seed ^ 0x1d0a96f07844L;
            long dependentsKey = seed ^ 0x43b22977e129L;
            long resetKey = seed ^ 0x6250ba1692e4L;
            long prepareKey = seed ^ 0x6f530115132eL;
            long validityKey = seed ^ 0x6d699c96d43L;
            long stateKey = seed ^ 0x6081a511a9a2L;
            long releaseKey = seed ^ 0x7ed279119ee5L;
            long disableKey = seed ^ 0x36dd8a2e08ecL;
            String flag = ControlFlag.current();
            Binding ownId = (Binding) call(this, ReflectionHelper.args(ownIdKey), -1697366471849082481L, seed);
            int isMainPlugin = pluginId.equals(ownId) ? 1 : 0;
            boolean release = true;
            try {
                Collection dependents = (Collection) call(this, ReflectionHelper.args(dependentsKey, pluginId),
                        -1697741979121498446L, seed);
                Iterator iterator = (Iterator) call(dependents, ReflectionHelper.noArgs(), -1718966076435721600L, seed);
                Object hasNext = null;
                boolean hasNextKnown;
                // First pass: every dependent is reset, failures are ignored.
                firstPass:
                while (true) {
                    boolean more = (Boolean) call(iterator, ReflectionHelper.noArgs(), -1671836831877497064L, seed);
                    Object element = null;
                    boolean exhausted = true;
                    if (more) {
                        element = call(iterator, ReflectionHelper.noArgs(), -1671905691778876786L, seed);
                        exhausted = false;
                    }
                    while (true) {
                        if (!exhausted) {
                            Listener listener = (Listener) element;
                            boolean failed = false;
                            try {
                                call(listener, ReflectionHelper.args(resetKey), -1697445931850218997L, seed);
                            } catch (Throwable e) {
                                failed = true;
                            }
                            if (!failed) {
                                if (seed <= 0L) {
                                    hasNext = flag;
                                    hasNextKnown = true;
                                    break firstPass;
                                }
                                if (flag != null) {
                                    hasNext = flag;
                                    hasNextKnown = false;
                                    break firstPass;
                                }
                            }
                            if (flag != null) {
                                exhausted = true;
                                continue;
                            }
                            continue firstPass;
                        }
                        element = (Iterator) call(dependents, ReflectionHelper.noArgs(), -1718966076435721600L, seed);
                        if (seed <= 0L) {
                            exhausted = false;
                            continue;
                        }
                        iterator = (Iterator) element;
                        hasNextKnown = false;
                        break firstPass;
                    }
                }
                // Second pass: stops at the first dependent whose license data check fails.
                while (true) {
                    if (!hasNextKnown) {
                        hasNext = call(iterator, ReflectionHelper.noArgs(), -1671836831877497064L, seed);
                        hasNextKnown = true;
                        continue;
                    }
                    boolean more = (Boolean) hasNext;
                    if (!more) {
                        break;
                    }
                    Listener listener = (Listener) call(iterator, ReflectionHelper.noArgs(), -1671905691778876786L, seed);
                    call(listener, ReflectionHelper.args(prepareKey), -1713755110659003531L, seed);
                    LicenseData licenseData = (LicenseData) call(listener, ReflectionHelper.noArgs(),
                            -1717325928739494240L, seed);
                    if (seed < 0L || flag != null) {
                        release = false;
                        break;
                    }
                    Object validity = licenseData;
                    if (seed > 0L) {
                        if (licenseData == null) {
                            hasNextKnown = false;
                            continue;
                        }
                        validity = call(licenseData, ReflectionHelper.args((char) (validityKey >>> 48),
                                (short) (validityKey << 16 >>> 48), (int) (validityKey << 32 >>> 32)),
                                -1722681846759129776L, seed);
                    }
                    boolean valid = (Boolean) validity;
                    if (!valid) {
                        call(this, ReflectionHelper.args(pluginId, stateKey, listener), -1697836273962359622L, seed);
                        if (seed <= 0L) {
                            release = false;
                        }
                        break;
                    }
                    hasNextKnown = false;
                }
            } catch (Throwable e) {
                Object manager = ReflectionHelper.field(-1697555240592846424L, seed).get(this);
                call(manager, ReflectionHelper.args((char) (releaseKey >>> 48), (short) (releaseKey << 16 >>> 48),
                        (int) (releaseKey << 32 >>> 32)), -1723182197949125161L, seed);
                int disableHigh = isMainPlugin;
                if (seed > 0L) {
                    if (disableHigh == 0) {
                        throw e;
                    }
                    disableHigh = (char) (disableKey >>> 48);
                }
                call(null, ReflectionHelper.args((char) disableHigh, (short) (disableKey << 16 >>> 48),
                        (int) (disableKey << 32 >>> 32)), -1697343940425439188L, seed);
                throw e;
            }
            if (release) {
                Object manager = ReflectionHelper.field(-1697555240592846424L, seed).get(this);
                call(manager, ReflectionHelper.args((char) (releaseKey >>> 48), (short) (releaseKey << 16 >>> 48),
                        (int) (releaseKey << 32 >>> 32)), -1723182197949125161L, seed);
            }
            if (flag == null && isMainPlugin != 0) {
                call(null, ReflectionHelper.args((char) (disableKey >>> 48), (short) (disableKey << 16 >>> 48),
                        (int) (disableKey << 32 >>> 32)), -1697343940425439188L, seed);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void disableSelectedPlugin(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            call(null, ReflectionHelper.args(key ^ 0x5eb89a480382L), -2260905792640122168L, key);
            PluginManagerCore.disablePlugin((PluginId) ReflectionHelper.field(-2235320259112444267L, key).get(null));
            Application application = ApplicationManager.getApplication();
            call(application, ReflectionHelper.args((Runnable) () -> restartApplication(application), ModalityState.any()),
                    -2296108803073532448L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void handleLicenseUpdate(char keyHigh, short keyMiddle, int keyLow, boolean startup) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long entryKey = key ^ 0x559b52389064L;
            long listenerKey = key ^ 0x56c6c994a232L;
            long productKey = key ^ 0x22e7c880775aL;
            long stateKey = key ^ 0xcb7154b0418L;
            long activeKey = key ^ 0x188035416f6aL;
            String flag = ControlFlag.current();
            restartCheck: {
                boolean restartNeeded = ReflectionHelper.field(7969036656038040496L, key).getBoolean(this);
                if (flag == null && !restartNeeded) {
                    restartNeeded = ReflectionHelper.field(7969119245913833530L, key).getBoolean(this);
                    if (!restartNeeded) {
                        break restartCheck;
                    }
                }
                Object manager = ReflectionHelper.field(7968634167757494095L, key).get(this);
                FeedbackEntry entry = (FeedbackEntry) call(manager, ReflectionHelper.args(entryKey),
                        7994782960684005374L, key);
                stateCheck: {
                    Object value = entry;
                    if (keyMiddle >= 0) {
                        if (flag == null && value == null) {
                            break stateCheck;
                        }
                        value = call(value, ReflectionHelper.args(listenerKey), 7989951836925601450L, key);
                    }
                    Listener listener = (Listener) value;
                    LicenseData licenseData = null;
                    if (!(keyMiddle > 0 && flag == null && listener == null)) {
                        Object data = listener;
                        if (keyMiddle > 0) {
                            data = call(data, ReflectionHelper.noArgs(), 7984179707191992391L, key);
                        }
                        licenseData = (LicenseData) data;
                    }
                    FeedbackState state;
                    if (licenseData != null) {
                        Object stateManager = ReflectionHelper.field(7968634167757494095L, key).get(this);
                        Object product = call(entry, ReflectionHelper.args((char) (productKey >>> 48),
                                (short) (productKey << 16 >>> 48), (int) (productKey << 32 >>> 32)),
                                7991704779662965431L, key);
                        state = (FeedbackState) call(stateManager, ReflectionHelper.args(product, listener, stateKey),
                                7965729943245010858L, key);
                    } else {
                        state = (FeedbackState) ReflectionHelper.field(7984910159448269056L, key).get(null);
                    }
                    boolean active = (Boolean) call(state, ReflectionHelper.args(activeKey), 7983771529610730679L, key);
                    if (flag == null) {
                        active = !active;
                    }
                    restartNeeded = active;
                }
                if (keyLow <= 0) {
                    return;
                }
                if (restartNeeded) {
                    Application application = ApplicationManager.getApplication();
                    call(application, ReflectionHelper.args((Runnable) this::notifyStateChange), 7964595438150493799L, key);
                    return;
                }
            }
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (flag != null) {
                return;
            }
            if (startup && isInitialStart != null && !isInitialStart.isCompleted()) {
                isInitialStart.complete(false);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            call(appExecutorService, ReflectionHelper.args((Runnable) () -> updatePaidPlugins(startup)),
                    7940703405663802500L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void updatePaidPlugins(boolean startup) {
        try {
            long key = 117297402802272L;
            long progressKey = key ^ 0x73898f651c27L;
            long startKey = key ^ 0x37b499f3714bL;
            long startupCheckKey = key ^ 0x8aee3dd0a75L;
            long skipKey = key ^ 0x573a25ef266L;
            long currentEntryKey = key ^ 0x201328bc0f44L;
            long collectKey = key ^ 0x64ccc63cc049L;
            long descriptorKey = key ^ 0x5667611a76e1L;
            long descriptorCheckKey = key ^ 0x6cfc6463b5f4L;
            long availabilityKey = key ^ 0xf4fedabfe56L;
            long pluginIdKey = key ^ 0x15001e8e4cdcL;
            long updateKey = key ^ 0x31327f5c3ee2L;
            long restartKey = key ^ 0x49e3890712a9L;
            long scheduleKey = key ^ 0x5bdbfbe3a400L;
            long changedKey = key ^ 0x6f3902a48546L;
            long listenerKey = key ^ 0x234eb3103d12L;
            long loadKey = key ^ 0x10d229c98012L;
            long loadedKey = key ^ 0x3e6ceefe08fbL;
            long finishKey = key ^ 0x68710f39b40L;
            String flag = ControlFlag.current();
            PluginServiceHost serviceHost = (PluginServiceHost) ReflectionHelper.field(-1029579363261265809L, key).get(this);
            if (flag == null) {
                Object progress = call(serviceHost, ReflectionHelper.args((char) (progressKey >>> 48),
                        (short) (progressKey << 16 >>> 48), (int) (progressKey << 32 >>> 32)), -1018391935269089835L, key);
                call(progress, ReflectionHelper.args(startKey), -1018489606055407894L, key);
            }
            try {
                work: {
                    if (flag == null) {
                        if (startup) {
                            boolean ready = (Boolean) call(null, ReflectionHelper.args((char) (startupCheckKey >>> 48),
                                    (short) (startupCheckKey << 16 >>> 48), (int) (startupCheckKey << 32 >>> 32)),
                                    -1028771553743473747L, key);
                            if (!ready) {
                                Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                                call(owner, ReflectionHelper.args(skipKey), -1009489783742103462L, key);
                                break work;
                            }
                        }
                        serviceHost = (PluginServiceHost) ReflectionHelper.field(-1029579363261265809L, key).get(this);
                    }
                    FeedbackEntry currentEntry = (FeedbackEntry) call(serviceHost, ReflectionHelper.args(currentEntryKey),
                            -1021374598237722402L, key);
                    Object collector = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                    Collection licensed = (Collection) call(collector, ReflectionHelper.args(false,
                            (Predicate<LicenseData>) PaidPluginController::acceptsLicenseData, collectKey),
                            -1016943027828423076L, key);
                    ArrayList entries = new ArrayList<>(licensed);
                    boolean changed = false;
                    boolean containsCurrent = currentEntry != null
                            && (Boolean) call(entries, ReflectionHelper.args(currentEntry), -1028713984914055765L, key);
                    boolean result = containsCurrent;
                    if (flag == null) {
                        refresh: {
                            if (!containsCurrent && currentEntry != null) {
                                Object descriptor = call(currentEntry, ReflectionHelper.args(descriptorKey),
                                        -1022823117980649656L, key);
                                result = (Boolean) call(descriptor, ReflectionHelper.args(descriptorCheckKey),
                                        -1031063395821611014L, key);
                                if (result) {
                                    break refresh;
                                }
                            }
                            result = (Boolean) call(null, ReflectionHelper.args(false, availabilityKey),
                                    -1030138886206401677L, key);
                            if (!result) {
                                break refresh;
                            }
                            changed = true;
                            if (containsCurrent) {
                                call(entries, ReflectionHelper.args(currentEntry), -1028576667208298679L, key);
                                Object descriptor = call(currentEntry, ReflectionHelper.args(descriptorKey),
                                        -1022823117980649656L, key);
                                PluginId id = (PluginId) call(descriptor, ReflectionHelper.args(pluginIdKey),
                                        -1022640407453281116L, key);
                                PluginManagerCore.disablePlugin(id);
                            }
                        }
                        Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                        Object update = call(owner, ReflectionHelper.args((char) (updateKey >>> 48),
                                (short) (updateKey << 16 >>> 48), entries, (int) (updateKey << 32 >>> 32)),
                                -1026789284298847107L, key);
                        result = (Boolean) call(update, ReflectionHelper.noArgs(), -1032253567276983735L, key);
                        if (!result) {
                            changed = true;
                        }
                        result = changed;
                        if (result && containsCurrent) {
                            call(null, ReflectionHelper.args(restartKey), -1030003311100619805L, key);
                            Object scheduler = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                            call(scheduler, ReflectionHelper.args((char) (scheduleKey >>> 48),
                                    (short) (scheduleKey << 16 >>> 48),
                                    (Runnable) PaidPluginController::runPostUpdateAction,
                                    (int) (scheduleKey << 32 >>> 32)), -1017999627895196592L, key);
                            break work;
                        }
                    }
                    if (result) {
                        Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                        call(owner, ReflectionHelper.args(changedKey), -1032086161216591383L, key);
                        if (flag == null) {
                            break work;
                        }
                    }
                    Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                    Object registry = ReflectionHelper.field(-1032654097343866136L, key).get(owner);
                    Listener listener = (Listener) call(registry, ReflectionHelper.args(listenerKey),
                            -1026126560028345974L, key);
                    if (flag != null) {
                        return;
                    }
                    if (listener != null) {
                        LicenseData licenseData = (LicenseData) call(listener, ReflectionHelper.noArgs(),
                                -1013885320501182617L, key);
                        if (licenseData != null) {
                            Object loader = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                            call(loader, ReflectionHelper.args((char) (loadKey >>> 48), (short) (loadKey << 16 >>> 48),
                                    (int) (loadKey << 32 >>> 32)), -1031232223782658191L, key);
                            DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                            call(null, ReflectionHelper.args(loadedKey), -1031130788460699597L, key);
                        }
                    }
                }
            } catch (Throwable e) {
                Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
                call(owner, ReflectionHelper.args(finishKey, ReflectionHelper.field(-1028599882584560451L, key).get(this)),
                        -1033050581878364803L, key);
                throw e;
            }
            Object owner = ReflectionHelper.field(-1029579363261265809L, key).get(this);
            call(owner, ReflectionHelper.args(finishKey, ReflectionHelper.field(-1028599882584560451L, key).get(this)),
                    -1033050581878364803L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void runPostUpdateAction() {
        try {
            long key = 57996095943083L;
            call(null, ReflectionHelper.args(key ^ 0x607dc44a8930L), 8105333724022858232L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static boolean acceptsLicenseData(LicenseData licenseData) {
        try {
            long key = 72209965639857L;
            long checkKey = key ^ 0x6e72212b5c49L;
            String flag = ControlFlag.current();
            boolean pluginData = licenseData instanceof PluginLicenseData;
            if (flag != null) {
                return pluginData;
            }
            if (!pluginData) {
                return true;
            }
            PluginLicenseData pluginLicenseData = (PluginLicenseData) licenseData;
            return (Boolean) call(pluginLicenseData, ReflectionHelper.args(checkKey), -1647048427530127902L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void notifyStateChange() {
        try {
            long key = 75700891099716L;
            long notifyKey = key ^ 0x6a3bbae67a6aL;
            Object target = ReflectionHelper.field(2563143510068992587L, key).get(this);
            call(target, ReflectionHelper.args(ReflectionHelper.field(2563573225025375550L, key).getBoolean(this), notifyKey),
                    2564345822431146040L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void restartApplication(Application application) {
        try {
            long key = 86912686219518L;
            call(application, ReflectionHelper.args(true, true, true, 7), -2215421421087871139L, key);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Resolves the method by its id, invokes it and rethrows whatever the target threw.
    private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
        Method method = ReflectionHelper.method(methodId, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static int stringKey(int position) {
        switch (position) {
            case 0:
                return 5;
            case 1:
                return 101;
            case 2:
                return 84;
            case 3:
                return 84;
            case 4:
                return 125;
            case 5:
                return 51;
            default:
                return 25;
        }
    }

    private static String decrypt(int slotCode, int seedCode, int key) {
        int slot = (slotCode ^ key ^ 0xffffcc20) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift = decryptShift(chars[0] & 0xff);
            int mixed = seedCode ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static int decryptShift(int value) {
        switch (value) {
            case 0: return 94;
            case 1: return 172;
            case 2: return 20;
            case 3: return 60;
            case 4: return 200;
            case 5: return 192;
            case 6: return 235;
            case 7: return 53;
            case 8: return 32;
            case 9: return 233;
            case 10: return 210;
            case 11: return 58;
            case 12: return 169;
            case 13: return 134;
            case 14: return 206;
            case 15: return 252;
            case 16: return 27;
            case 17: return 111;
            case 18: return 107;
            case 19: return 11;
            case 20: return 2;
            case 21: return 152;
            case 22: return 135;
            case 23: return 149;
            case 24: return 29;
            case 25: return 49;
            case 26: return 52;
            case 27: return 202;
            case 28: return 36;
            case 29: return 14;
            case 30: return 130;
            case 31: return 47;
            case 32: return 87;
            case 33: return 64;
            case 34: return 131;
            case 35: return 224;
            case 36: return 251;
            case 37: return 177;
            case 38: return 4;
            case 39: return 54;
            case 40: return 132;
            case 41: return 39;
            case 42: return 103;
            case 43: return 147;
            case 44: return 45;
            case 45: return 122;
            case 46: return 230;
            case 47: return 65;
            case 48: return 154;
            case 49: return 166;
            case 50: return 97;
            case 51: return 244;
            case 52: return 75;
            case 53: return 83;
            case 54: return 184;
            case 55: return 146;
            case 56: return 187;
            case 57: return 226;
            case 58: return 175;
            case 59: return 183;
            case 60: return 80;
            case 61: return 6;
            case 62: return 205;
            case 63: return 59;
            case 64: return 221;
            case 65: return 234;
            case 66: return 213;
            case 67: return 106;
            case 68: return 231;
            case 69: return 150;
            case 70: return 81;
            case 71: return 237;
            case 72: return 69;
            case 73: return 105;
            case 74: return 190;
            case 75: return 61;
            case 76: return 16;
            case 77: return 120;
            case 78: return 185;
            case 79: return 143;
            case 80: return 3;
            case 81: return 34;
            case 82: return 217;
            case 83: return 56;
            case 84: return 84;
            case 85: return 199;
            case 86: return 41;
            case 87: return 180;
            case 88: return 138;
            case 89: return 145;
            case 90: return 208;
            case 91: return 250;
            case 92: return 26;
            case 93: return 156;
            case 94: return 51;
            case 95: return 225;
            case 96: return 70;
            case 97: return 241;
            case 98: return 13;
            case 99: return 125;
            case 100: return 17;
            case 101: return 254;
            case 102: return 214;
            case 103: return 178;
            case 104: return 35;
            case 105: return 116;
            case 106: return 10;
            case 107: return 191;
            case 108: return 140;
            case 109: return 119;
            case 110: return 42;
            case 111: return 167;
            case 112: return 82;
            case 113: return 38;
            case 114: return 232;
            case 115: return 165;
            case 116: return 242;
            case 117: return 128;
            case 118: return 5;
            case 119: return 209;
            case 120: return 25;
            case 121: return 255;
            case 122: return 197;
            case 123: return 33;
            case 124: return 155;
            case 125: return 247;
            case 126: return 253;
            case 127: return 104;
            case 128: return 161;
            case 129: return 1;
            case 130: return 186;
            case 131: return 174;
            case 132: return 78;
            case 133: return 248;
            case 134: return 68;
            case 135: return 31;
            case 136: return 28;
            case 137: return 0;
            case 138: return 98;
            case 139: return 170;
            case 140: return 123;
            case 141: return 74;
            case 142: return 162;
            case 143: return 141;
            case 144: return 48;
            case 145: return 157;
            case 146: return 223;
            case 147: return 144;
            case 148: return 189;
            case 149: return 245;
            case 150: return 43;
            case 151: return 89;
            case 152: return 168;
            case 153: return 66;
            case 154: return 90;
            case 155: return 201;
            case 156: return 219;
            case 157: return 216;
            case 158: return 96;
            case 159: return 243;
            case 160: return 30;
            case 161: return 67;
            case 162: return 72;
            case 163: return 188;
            case 164: return 95;
            case 165: return 228;
            case 166: return 236;
            case 167: return 40;
            case 168: return 194;
            case 169: return 158;
            case 170: return 88;
            case 171: return 198;
            case 172: return 129;
            case 173: return 211;
            case 174: return 76;
            case 175: return 164;
            case 176: return 163;
            case 177: return 99;
            case 178: return 121;
            case 179: return 171;
            case 180: return 148;
            case 181: return 71;
            case 182: return 102;
            case 183: return 18;
            case 184: return 229;
            case 185: return 204;
            case 186: return 55;
            case 187: return 160;
            case 188: return 12;
            case 189: return 23;
            case 190: return 195;
            case 191: return 117;
            case 192: return 100;
            case 193: return 179;
            case 194: return 92;
            case 195: return 218;
            case 196: return 133;
            case 197: return 207;
            case 198: return 112;
            case 199: return 159;
            case 200: return 203;
            case 201: return 50;
            case 202: return 113;
            case 203: return 182;
            case 204: return 176;
            case 205: return 85;
            case 206: return 37;
            case 207: return 137;
            case 208: return 124;
            case 209: return 153;
            case 210: return 79;
            case 211: return 24;
            case 212: return 222;
            case 213: return 193;
            case 214: return 126;
            case 215: return 239;
            case 216: return 181;
            case 217: return 118;
            case 218: return 173;
            case 219: return 46;
            case 220: return 93;
            case 221: return 151;
            case 222: return 215;
            case 223: return 7;
            case 224: return 220;
            case 225: return 196;
            case 226: return 227;
            case 227: return 249;
            case 228: return 63;
            case 229: return 9;
            case 230: return 139;
            case 231: return 115;
            case 232: return 86;
            case 233: return 62;
            case 234: return 22;
            case 235: return 136;
            case 236: return 108;
            case 237: return 44;
            case 238: return 127;
            case 239: return 8;
            case 240: return 114;
            case 241: return 77;
            case 242: return 246;
            case 243: return 110;
            case 244: return 238;
            case 245: return 57;
            case 246: return 19;
            case 247: return 15;
            case 248: return 240;
            case 249: return 101;
            case 250: return 73;
            case 251: return 21;
            case 252: return 142;
            case 253: return 212;
            case 254: return 91;
            default: return 109;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
