package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.PluginDescription;
import com.intellij.ide.consent.trace.Engine;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.licensing.BuildInfo;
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

// Most fields and methods of this class are reached through keyed Dispatch lookups.
public class PluginStartupHandler extends AbstractPluginHandler implements SettingsStore {
    @NlsSafe
    private final String pluginName;
    private final ErrorSource pluginDescriptor;
    @NotNull
    private final Engine engine;
    private final PluginDescription description;
    private final ErrorSource rootDescriptor;
    private final Map<ErrorSource, PluginEntry> entryMap = new HashMap<>();
    private final boolean paidFlag;
    private final boolean preloadedFlag;
    private boolean pendingDisable;
    final PluginContext pluginContext;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    // Builds the encoded string table read by decodeString.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = ')';
        int position = -1;
        int key = 70;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 100;
                        break;
                    }
                    case 1: {
                        mask = 120;
                        break;
                    }
                    case 2: {
                        mask = 46;
                        break;
                    }
                    case 3: {
                        mask = 81;
                        break;
                    }
                    case 4: {
                        mask = 65;
                        break;
                    }
                    case 5: {
                        mask = 6;
                        break;
                    }
                    default: {
                        mask = 23;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u001a';
            position = -1;
            key = 14;
            secondPart = true;
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[14];
    }

    public PluginStartupHandler(PluginContext pluginContext, int keyHigh, @NotNull String pluginName,
            @NotNull ErrorSource pluginDescriptor, @NlsContexts.DetailedDescription int keyLow, Engine engine,
            @NlsContexts.DetailedDescription PluginDescription description, String value) {
        super(pluginContext, isEnabledFlag(((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x3e6d1c5feb68L, value)
                ? null : value);
        this.pluginContext = pluginContext;
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long contextKey = key ^ 0x32a93fbdd69fL;
            long rootKey = key ^ 0xe11794224fdL;
            long entryKey = key ^ 0x31fdedc23dd1L;
            paidFlag = (Boolean) call(null, Dispatch.args(key ^ 0x13350decc61aL, value), -6431752147430866843L, key);
            preloadedFlag = (Boolean) call(null, Dispatch.args(value, key ^ 0x3b6bb1747c61L), -6432212434531248069L, key);
            this.pluginName = pluginName;
            this.pluginDescriptor = pluginDescriptor;
            this.engine = engine;
            this.description = description;
            Object rootSource = call(pluginContext, Dispatch.args((int) (contextKey >>> 32), (int) contextKey),
                    -6432178678467247374L, key);
            rootDescriptor = (ErrorSource) call(rootSource, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    -6428434047158184911L, key);
            Object entries = Dispatch.field(-6417966593144477677L, key).get(pluginContext);
            Iterator iterator = (Iterator) call(entries, Dispatch.noArgs(), -6476661858458219280L, key);
            while (true) {
                if (!((Boolean) call(iterator, Dispatch.noArgs(), -6484063399895888280L, key))) {
                    return;
                }
                PluginEntry entry = (PluginEntry) call(iterator, Dispatch.noArgs(), -6484560106627686442L, key);
                ErrorSource entryDescriptor = (ErrorSource) call(entry,
                        Dispatch.args((int) (entryKey >>> 32), (int) entryKey), -6418289369233346126L, key);
                Object map = Dispatch.field(-6432118516535651558L, key).get(this);
                call(map, Dispatch.args(entryDescriptor, entry), -6480653825671793918L, key);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isEnabledFlag(long key, String value) {
        try {
            if ((Boolean) call(null, Dispatch.args(key ^ 0x2d5811b32d72L, value), 5608649575433300749L, key)) {
                return true;
            }
            return (Boolean) call(null, Dispatch.args(value, key ^ 0x506ad2b9709L), 5608123600691655507L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean checkStaticFlag(long key, String value) {
        try {
            return (Boolean) call(null,
                    Dispatch.args(decodeString(1901956770 + (char) -18209, -1901956770 + -(char) -18663, (int) key), value),
                    6980065249834537796L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean checkNamedFlag(String value, long key) {
        try {
            return (Boolean) call(null,
                    Dispatch.args(decodeString(-842649030 - -(char) -13375, 842649030 - 25080, (int) key), value),
                    -2691740794003969729L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean isPaidPluginActive(long key) {
        try {
            Object store = Dispatch.field(-8386697123524649022L, key).get(this);
            PluginEntry entry = (PluginEntry) call(store, Dispatch.args(key ^ 0x3d0479e45919L), -8360750005542546963L, key);
            if (entry == null) {
                return false;
            }
            LicenseInfo license = (LicenseInfo) call(entry, Dispatch.args(key ^ 0x3434391739feL), -8364444977112155321L, key);
            BuildInfo build = license == null ? null
                    : (BuildInfo) call(license, Dispatch.noArgs(), -8374674658209799995L, key);
            ActionContext state;
            if (build != null) {
                Object licenseStore = Dispatch.field(-8386697123524649022L, key).get(this);
                Object entryData = call(entry, Dispatch.args(key ^ 0x47f66670d8f3L), -8363850685497594579L, key);
                state = (ActionContext) call(licenseStore, Dispatch.args(key ^ 0x4f5a609416b4L, entryData, license),
                        -8394209019283071998L, key);
            } else {
                state = (ActionContext) Dispatch.field(-8375090645130126291L, key).get(null);
            }
            if (!((Boolean) call(state, Dispatch.args(key ^ 0x361abf26e1eL), -8376245635991985920L, key))) {
                return false;
            }
            return license instanceof AssetCache;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean confirmDisable(long key) {
        try {
            long messageKey = key ^ 0x2eb39f453e04L;
            if (!((Boolean) call(this, Dispatch.args(key ^ 0x6d2ba1fd79d3L), -989945618811186564L, key))) {
                Dispatch.field(-989851209696333014L, key).setBoolean(this, false);
                return true;
            }
            String title = (String) call(null, Dispatch.args(messageKey,
                    decodeString(-1030210200 - -(char) -26623, 1030210200 - (char) -19604, (int) key), new Object[0]),
                    -1000898434116210948L, key);
            String message = (String) call(null, Dispatch.args(messageKey,
                    decodeString(-1030210200 - -(char) -26624, 1030210200 - (char) -20628, (int) key), new Object[0]),
                    -1000898434116210948L, key);
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            String yesText = (String) call(null, Dispatch.args(messageKey,
                    decodeString(-1030210200 - -(char) -26617, 1030210200 - 17498, (int) key), new Object[0]),
                    -1000898434116210948L, key);
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
            String noText = (String) call(null, Dispatch.args(messageKey,
                    decodeString(-1030210200 - -(char) -26618, -1030210200 - -23721, (int) key), new Object[0]),
                    -1000898434116210948L, key);
            boolean confirmed = withYes.noText(noText).guessWindowAndAsk();
            Dispatch.field(-989851209696333014L, key).setBoolean(this, confirmed);
            return confirmed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void runIfEnabled(long key) {
        try {
            if (Dispatch.field(-1808623077521021041L, key).getBoolean(this)) {
                call(null, Dispatch.args(key ^ 0x371c2f5d5a1cL), -1807545300904002305L, key);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isTrueStatic(long key) {
        try {
            return (Boolean) call(null, Dispatch.args(key ^ 0x5c06a2e6c0a6L), -5805927097611811490L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ErrorSource getRootDescriptor(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long fallbackKey = key ^ 0x8048d419ed8L;
            ErrorSource descriptor = (ErrorSource) Dispatch.field(-5469369641255460821L, key).get(this);
            if (descriptor != null) {
                return descriptor;
            }
            return (ErrorSource) call(this, Dispatch.args((int) (fallbackKey >>> 32), (int) fallbackKey),
                    -5470484068239993273L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Engine getEngine(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            return (Engine) Dispatch.field(-5142405040219121012L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ErrorSource getDescriptor(int keyHigh, int keyLow) {
        try {
            return (ErrorSource) Dispatch.field(3080845305104316004L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32)
                    .get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Collection getComponents(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            Object source = Dispatch.field(-6489530424030261162L, key).get(this);
            Object components = call(source, Dispatch.noArgs(), -6486095580169437534L, key);
            return (Collection) call(null, Dispatch.args(components), -6511300041548727778L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Binding findPluginEntry(ErrorSource descriptor, long key) {
        try {
            long rootKey = key ^ 0x2669e9247ef2L;
            long bindingKey = key ^ 0x4b008963241eL;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    6070502464815822445L, key);
            if (descriptor.equals(root)) {
                Object rootBinding = Dispatch.field(6070373942232350816L, key).get(this);
                return (Binding) call(rootBinding, Dispatch.args((int) (bindingKey >>> 32), (int) bindingKey),
                        6070067502023487603L, key);
            }
            Object entries = Dispatch.field(6070289210478223771L, key).get(this);
            PluginEntry entry = (PluginEntry) call(entries, Dispatch.args(descriptor), 6070726130375972159L, key);
            if (entry == null) {
                return null;
            }
            LicenseInfo license = (LicenseInfo) call(entry, Dispatch.args(key ^ 0xfa2901ee65cL), 6073594524840764645L, key);
            Object entryData = call(entry, Dispatch.args(key ^ 0x3f3e6c42409eL), 6072617243456015759L, key);
            boolean flag = (Boolean) call(entryData, Dispatch.args(key ^ 0x3116b90ddad1L), 6077706170744675066L, key);
            return new Binding(descriptor, license, true, key ^ 0x11044317b5f3L, flag);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean containsPlugin(ErrorSource descriptor, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long rootKey = key ^ 0x50a492dd6020L;
            long entryKey = key ^ 0x54cfef0a6c63L;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    5398891372730378431L, key);
            if (descriptor.equals(root)) {
                return false;
            }
            Object entries = Dispatch.field(5399685306511916873L, key).get(this);
            PluginEntry entry = (PluginEntry) call(entries, Dispatch.args(descriptor), 5399248111736769517L, key);
            if (entry == null) {
                return false;
            }
            return (Boolean) call(entry, Dispatch.args((int) (entryKey >>> 32), (int) entryKey), 5370037829035358900L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection getPluginsFor(ErrorSource descriptor, long key) {
        try {
            long rootKey = key ^ 0x386fe34b3d99L;
            long pluginsKey = key ^ 0xe2471c9af0fL;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    1681496129551054086L, key);
            ObjectPool holder;
            if (descriptor.equals(root)) {
                Object store = Dispatch.field(1681341253396153099L, key).get(this);
                holder = (ObjectPool) Dispatch.field(1678018515510944601L, key).get(store);
            } else {
                Object entries = Dispatch.field(1681779888830259952L, key).get(this);
                holder = (ObjectPool) call(entries, Dispatch.args(descriptor), 1681130491581994580L, key);
            }
            if (holder == null) {
                return (List) call(null, Dispatch.noArgs(), 1666385968454501467L, key);
            }
            return (Collection) call(holder, Dispatch.args((int) (pluginsKey >>> 32), (int) pluginsKey),
                    1662673553827274502L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Binding createPluginEntry(int keyHigh, int keyLow, ErrorSource descriptor, LicenseInfo license) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long rootKey = key ^ 0x4f7e0ae24bcbL;
            long checkKey = key ^ 0x6259d23881d4L;
            long codeKey = key ^ 0x3a76480198a4L;
            long buildDateKey = key ^ 0x26b8a3440865L;
            long refreshKey = key ^ 0xb55980ff8ceL;
            long reportKey = key ^ 0x31248c7de8f4L;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    6991742505422996308L, key);
            boolean isRoot = descriptor.equals(root);
            Object entries = Dispatch.field(6990878513108014242L, key).get(this);
            PluginEntry entry = (PluginEntry) call(entries, Dispatch.args(descriptor), 6991526536041717766L, key);
            ObjectPool holder;
            if (entry == null && isRoot) {
                Object store = Dispatch.field(6991598624128513369L, key).get(this);
                holder = (ObjectPool) Dispatch.field(6997454602033927435L, key).get(store);
            } else {
                holder = entry;
            }
            if (holder != null) {
                if (license instanceof ValueFilter) {
                    Object store = Dispatch.field(6991598624128513369L, key).get(this);
                    if ((Boolean) call(store, Dispatch.args((int) (checkKey >>> 32), (int) checkKey),
                            7015431155980416803L, key)) {
                        store = Dispatch.field(6991598624128513369L, key).get(this);
                        Object code = call(descriptor, Dispatch.args(codeKey), 7015628259153970274L, key);
                        if ((Boolean) call(store, Dispatch.args(code), 6995999065992185420L, key)) {
                            store = Dispatch.field(6991598624128513369L, key).get(this);
                            Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                                    .getBuildTime().toInstant().toEpochMilli());
                            if ((Boolean) call(store,
                                    Dispatch.args((int) (buildDateKey >>> 32), holder, (int) buildDateKey, buildDate),
                                    6996881393901953626L, key)) {
                                Object refreshTarget = Dispatch.field(6991598624128513369L, key).get(this);
                                call(refreshTarget, Dispatch.args(refreshKey), 7016674806160935354L, key);
                            }
                        }
                    }
                } else {
                    Object store = Dispatch.field(6991598624128513369L, key).get(this);
                    ActionContext state;
                    if (isRoot) {
                        Object holderData = call(holder, Dispatch.args(key ^ 0x15772cbf3268L), 7023065222580389814L, key);
                        state = (ActionContext) call(store, Dispatch.args(key ^ 0x1ddb2a5bfc2fL, holderData, license),
                                6997069753291339417L, key);
                    } else {
                        state = (ActionContext) call(store, Dispatch.args(key ^ 0x3cd79da1d648L, entry, license, null),
                                7017053579640522731L, key);
                    }
                    if ((Boolean) call(state, Dispatch.args(key ^ 0x51e0e13d8485L), 7015141987964144539L, key)) {
                        BuildInfo build = (BuildInfo) call(license, Dispatch.noArgs(), 7015622256638265950L, key);
                        if (isRoot && state == (ActionContext) Dispatch.field(7010876874510689489L, key).get(null)
                                && build != null) {
                            Object owner = Dispatch.field(6991598624128513369L, key).get(this);
                            Object reporter = Dispatch.field(7012923609522856598L, key).get(owner);
                            Object code = call(descriptor, Dispatch.args(codeKey), 7015628259153970274L, key);
                            call(reporter, Dispatch.args((int) (reportKey >>> 32), code, build, new Date(), (int) reportKey),
                                    7010412793067924383L, key);
                        }
                        call(holder, Dispatch.args(license, key ^ 0x412cbaa5848dL, true), 7007607185499003302L, key);
                        Object owner = Dispatch.field(6991598624128513369L, key).get(this);
                        call(owner, Dispatch.args(true, key ^ 0x1e03ed5e1014L, null), 7012732954332633618L, key);
                        Object refreshTarget = Dispatch.field(6991598624128513369L, key).get(this);
                        call(refreshTarget, Dispatch.args(refreshKey), 7016674806160935354L, key);
                    }
                }
            }
            return (Binding) call(this, Dispatch.args(descriptor, key ^ 0x6917e3c63539L), 6992219083352780863L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getPluginName(ErrorSource descriptor) {
        try {
            long key = 104604949127913L;
            long rootKey = key ^ 0xf311f9d89f3L;
            long fallbackKey = key ^ 0x180d88d43a99L;
            String name = null;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    -6683367630348025492L, key);
            if (descriptor.equals(root)) {
                name = (String) Dispatch.field(-6687283835851301149L, key).get(this);
            } else {
                Object entries = Dispatch.field(-6684231656921295206L, key).get(this);
                PluginEntry entry = (PluginEntry) call(entries, Dispatch.args(descriptor), -6683724371451436482L, key);
                if (entry != null) {
                    Object entryData = call(entry, Dispatch.args(key ^ 0x16669afbb79fL), -6681252304565142898L, key);
                    name = (String) call(entryData, Dispatch.args(key ^ 0x6baa32d90ba2L), -6674975076113258185L, key);
                }
            }
            if (name != null) {
                return name;
            }
            return (String) call(descriptor, Dispatch.args((int) (fallbackKey >>> 32), (int) fallbackKey),
                    -6670741070076152569L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void disablePluginsIfNeeded(int keyHigh, ErrorSource descriptor, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long rootKey = key ^ 0x37d9fb7a89baL;
            long createKey = key ^ 0x78a7f198c271L;
            ErrorSource root = (ErrorSource) call(this, Dispatch.args((int) (rootKey >>> 32), (int) rootKey),
                    -6667913069334363867L, key);
            boolean isRoot = descriptor.equals(root);
            try {
                Collection licenses = (Collection) call(this, Dispatch.args(descriptor, key ^ 0xfb61831b423L),
                        -6667977733906765619L, key);
                Iterator iterator = (Iterator) call(licenses, Dispatch.noArgs(), -6691703774182130763L, key);
                while ((Boolean) call(iterator, Dispatch.noArgs(), -6644337046882612319L, key)) {
                    LicenseInfo license = (LicenseInfo) call(iterator, Dispatch.noArgs(), -6644112469708400097L, key);
                    try {
                        call(license, Dispatch.args(key ^ 0x1b832548c777L), -6668268277902020384L, key);
                    } catch (Throwable ignored) {
                        // failures of single licenses are ignored here
                    }
                }
                iterator = (Iterator) call(licenses, Dispatch.noArgs(), -6691703774182130763L, key);
                while ((Boolean) call(iterator, Dispatch.noArgs(), -6644337046882612319L, key)) {
                    LicenseInfo license = (LicenseInfo) call(iterator, Dispatch.noArgs(), -6644112469708400097L, key);
                    call(license, Dispatch.args(key ^ 0x611e5d0abfc5L), -6687564757268728195L, key);
                    BuildInfo build = (BuildInfo) call(license, Dispatch.noArgs(), -6688681202911066065L, key);
                    if (build != null
                            && !((Boolean) call(build, Dispatch.args(key ^ 0x1ffb0cb7992dL), -6696810204722768419L, key))) {
                        call(this, Dispatch.args((int) (createKey >>> 32), (int) createKey, descriptor, license),
                                -6667723370457069010L, key);
                        break;
                    }
                }
            } finally {
                Object store = Dispatch.field(-6668039668231899352L, key).get(this);
                call(store, Dispatch.args(key ^ 0x73f269973abfL), -6696496229712458805L, key);
                if (isRoot) {
                    call(null, Dispatch.args(key ^ 0x5d6437b11f80L), -6668101137568302749L, key);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void disableStartupPlugin(long key) {
        try {
            long pluginKey = key ^ 0x1622191a27cfL;
            call(null, Dispatch.args((int) (pluginKey >>> 32), (int) pluginKey), -4831076546406556095L, key);
            PluginManagerCore.disablePlugin((PluginId) Dispatch.field(-4858891638236185700L, key).get(null));
            Application application = ApplicationManager.getApplication();
            call(application, Dispatch.args((Runnable) () -> configureApplication(application), ModalityState.any()),
                    -4879225497676194826L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStartup(long key, boolean initial) {
        try {
            boolean shouldNotify = Dispatch.field(-7116464840840791942L, key).getBoolean(this)
                    || Dispatch.field(-7116320079106452746L, key).getBoolean(this);
            if (shouldNotify) {
                Object store = Dispatch.field(-7116697018591229598L, key).get(this);
                PluginEntry entry = (PluginEntry) call(store, Dispatch.args(key ^ 0x23a698a84fb9L), -7108729116902914227L, key);
                if (entry != null) {
                    LicenseInfo license = (LicenseInfo) call(entry, Dispatch.args(key ^ 0x2a96d85b2f5eL),
                            -7112420492511679001L, key);
                    BuildInfo build = license == null ? null
                            : (BuildInfo) call(license, Dispatch.noArgs(), -7104653373726755227L, key);
                    ActionContext state;
                    if (build != null) {
                        Object licenseStore = Dispatch.field(-7116697018591229598L, key).get(this);
                        Object entryData = call(entry, Dispatch.args(key ^ 0x5954873cce53L), -7111820705442940019L, key);
                        state = (ActionContext) call(licenseStore, Dispatch.args(key ^ 0x51f881d80014L, entryData, license),
                                -7124173450812552542L, key);
                    } else {
                        state = (ActionContext) Dispatch.field(-7105081743037805939L, key).get(null);
                    }
                    shouldNotify = !((Boolean) call(state, Dispatch.args(key ^ 0x1dc34abe78beL), -7106251008224512096L, key));
                }
                if (shouldNotify) {
                    Application application = ApplicationManager.getApplication();
                    call(application, Dispatch.args((Runnable) this::notifyListener), -7120819835720529481L, key);
                    return;
                }
            }
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (initial && isInitialStart != null && !isInitialStart.isCompleted()) {
                isInitialStart.complete(false);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            call(appExecutorService, Dispatch.args((Runnable) () -> runStartupTasks(initial)), -7090753058801804696L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void runStartupTasks(boolean initial) {
        try {
            long key = 83582314146827L;
            long pluginIdKey = key ^ 0x8c79fe047e1L;
            long verifyKey = key ^ 0x69feb14faa4cL;
            long notifyKey = key ^ 0x608970bd76e4L;
            long scheduleKey = key ^ 0x2503e3cf5d72L;
            long loadKey = key ^ 0x63324012e4c1L;
            PluginContext context = (PluginContext) Dispatch.field(-1306757958221907581L, key).get(this);
            Object session = call(context, Dispatch.args(key ^ 0x4c7fbfe0bec2L), -1317815983062956461L, key);
            call(session, Dispatch.args(key ^ 0x65263774307aL), -1317612538153160833L, key);
            try {
                if (initial && !((Boolean) call(null, Dispatch.args(key ^ 0x3e62f1a48219L), -1309889483108595743L, key))) {
                    Object owner = Dispatch.field(-1306757958221907581L, key).get(this);
                    call(owner, Dispatch.args(key ^ 0x67821dc75c7fL), -1326597392579248902L, key);
                    return;
                }
                context = (PluginContext) Dispatch.field(-1306757958221907581L, key).get(this);
                PluginEntry entry = (PluginEntry) call(context, Dispatch.args(key ^ 0x3ced9ca53f58L), -1316836959489099860L, key);
                Object owner = Dispatch.field(-1306757958221907581L, key).get(this);
                Collection candidates = (Collection) call(owner, Dispatch.args(false, key ^ 0x4d6b42d09cceL,
                        (Predicate<BuildInfo>) PluginStartupHandler::acceptsBuild), -1330699206861351224L, key);
                ArrayList list = new ArrayList<>(candidates);
                boolean disabled = false;
                boolean contained = entry != null
                        && (Boolean) call(list, Dispatch.args(entry), -1309543887549146536L, key);
                boolean entryFlag = false;
                if (!contained && entry != null) {
                    Object entryDescriptor = call(entry, Dispatch.args(key ^ 0x541200af97dL), -1322510958797310868L, key);
                    entryFlag = (Boolean) call(entryDescriptor, Dispatch.args(key ^ 0x33f3a509c73cL),
                            -1307381239086973042L, key);
                }
                if (!entryFlag
                        && (Boolean) call(null, Dispatch.args(false, key ^ 0x337fc8d18a38L), -1306204901082505373L, key)) {
                    disabled = true;
                    if (contained) {
                        call(list, Dispatch.args(entry), -1309944851728060267L, key);
                        Object entryDescriptor = call(entry, Dispatch.args(key ^ 0x541200af97dL), -1322510958797310868L, key);
                        PluginId id = (PluginId) call(entryDescriptor,
                                Dispatch.args((int) (pluginIdKey >>> 32), (int) pluginIdKey), -1322588096175363500L, key);
                        PluginManagerCore.disablePlugin(id);
                    }
                }
                owner = Dispatch.field(-1306757958221907581L, key).get(this);
                Object verifier = call(owner, Dispatch.args((int) (verifyKey >>> 32), list, (int) verifyKey),
                        -1320853260911700649L, key);
                if (!((Boolean) call(verifier, Dispatch.noArgs(), -1312866735284412109L, key))) {
                    disabled = true;
                }
                if (disabled && contained) {
                    call(null, Dispatch.args((int) (notifyKey >>> 32), (int) notifyKey), -1306070480988401814L, key);
                    owner = Dispatch.field(-1306757958221907581L, key).get(this);
                    call(owner, Dispatch.args((int) (scheduleKey >>> 32), (Runnable) PluginStartupHandler::reloadPlugins,
                            (int) scheduleKey), -1317984923458542164L, key);
                    return;
                }
                if (disabled) {
                    owner = Dispatch.field(-1306757958221907581L, key).get(this);
                    call(owner, Dispatch.args(key ^ 0x3650d53079deL), -1312884762805613298L, key);
                    return;
                }
                owner = Dispatch.field(-1306757958221907581L, key).get(this);
                Object licenses = Dispatch.field(-1314593100547941935L, key).get(owner);
                LicenseInfo license = (LicenseInfo) call(licenses, Dispatch.args(key ^ 0x35dddc565fbfL),
                        -1321097899166360314L, key);
                if (license != null) {
                    BuildInfo build = (BuildInfo) call(license, Dispatch.noArgs(), -1331328067876878716L, key);
                    if (build != null) {
                        owner = Dispatch.field(-1306757958221907581L, key).get(this);
                        call(owner, Dispatch.args((int) (loadKey >>> 32), (int) loadKey), -1313757052502688267L, key);
                        DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                        call(null, Dispatch.args(key ^ 0x10250dd66e70L), -1307182577439757386L, key);
                    }
                }
            } finally {
                Object owner = Dispatch.field(-1306757958221907581L, key).get(this);
                call(owner, Dispatch.args(Dispatch.field(-1309745265545425815L, key).get(this), key ^ 0x54de60fa77e1L),
                        -1314483266291379755L, key);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void reloadPlugins() {
        try {
            long key = 45006668676813L;
            call(null, Dispatch.args(key ^ 0x74cf658d3cb6L), -4675421729076217488L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean acceptsBuild(BuildInfo build) {
        try {
            long key = 32514809995533L;
            if (build instanceof ExtendedBuildInfo) {
                ExtendedBuildInfo extendedBuild = (ExtendedBuildInfo) build;
                return (Boolean) call(extendedBuild, Dispatch.args(key ^ 0x6c25f8845aabL), 2348821920603860424L, key);
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void notifyListener() {
        try {
            long key = 47184571444540L;
            Object listener = Dispatch.field(-5986954741651933004L, key).get(this);
            call(listener, Dispatch.args(Dispatch.field(-5986487655102782688L, key).getBoolean(this), key ^ 0x42f390952254L),
                    -5985907145241266334L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void configureApplication(Application application) {
        try {
            long key = 30214991829214L;
            call(application, Dispatch.args(true, true, true, 7), -2782926881107638226L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Resolves the keyed method and rethrows the exception thrown by the invoked method itself.
    private static Object call(Object target, Object[] args, long methodKey, long key) throws Throwable {
        Method method = Dispatch.method(methodKey, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int slotKey, int key, int salt) {
        int slot = (slotKey ^ salt ^ 0x26F2) & 0xFFFF;
        if (DECODED_STRINGS[slot] == null) {
            char[] charArray = ENCODED_STRINGS[slot].toCharArray();
            final int switchKey = charArray[0] & 0xFF;
            int switchVal;
            switch (switchKey) {
                case 0: {
                    switchVal = 238;
                    break;
                }
                case 1: {
                    switchVal = 150;
                    break;
                }
                case 2: {
                    switchVal = 183;
                    break;
                }
                case 3: {
                    switchVal = 122;
                    break;
                }
                case 0x4: {
                    switchVal = 12;
                    break;
                }
                case 0x5: {
                    switchVal = 48;
                    break;
                }
                case 0x6: {
                    switchVal = 88;
                    break;
                }
                case 0x7: {
                    switchVal = 43;
                    break;
                }
                case 0x8: {
                    switchVal = 95;
                    break;
                }
                case 0x9: {
                    switchVal = 182;
                    break;
                }
                case 0xA: {
                    switchVal = 98;
                    break;
                }
                case 0xB: {
                    switchVal = 205;
                    break;
                }
                case 0xC: {
                    switchVal = 51;
                    break;
                }
                case 0xD: {
                    switchVal = 168;
                    break;
                }
                case 0xE: {
                    switchVal = 96;
                    break;
                }
                case 0xF: {
                    switchVal = 209;
                    break;
                }
                case 0x10: {
                    switchVal = 53;
                    break;
                }
                case 0x11: {
                    switchVal = 247;
                    break;
                }
                case 0x12: {
                    switchVal = 246;
                    break;
                }
                case 0x13: {
                    switchVal = 109;
                    break;
                }
                case 0x14: {
                    switchVal = 136;
                    break;
                }
                case 0x15: {
                    switchVal = 127;
                    break;
                }
                case 0x16: {
                    switchVal = 58;
                    break;
                }
                case 0x17: {
                    switchVal = 26;
                    break;
                }
                case 0x18: {
                    switchVal = 255;
                    break;
                }
                case 0x19: {
                    switchVal = 176;
                    break;
                }
                case 0x1A: {
                    switchVal = 49;
                    break;
                }
                case 0x1B: {
                    switchVal = 116;
                    break;
                }
                case 0x1C: {
                    switchVal = 212;
                    break;
                }
                case 0x1D: {
                    switchVal = 172;
                    break;
                }
                case 0x1E: {
                    switchVal = 166;
                    break;
                }
                case 0x1F: {
                    switchVal = 161;
                    break;
                }
                case 0x20: {
                    switchVal = 233;
                    break;
                }
                case 0x21: {
                    switchVal = 9;
                    break;
                }
                case 0x22: {
                    switchVal = 31;
                    break;
                }
                case 0x23: {
                    switchVal = 190;
                    break;
                }
                case 0x24: {
                    switchVal = 216;
                    break;
                }
                case 0x25: {
                    switchVal = 89;
                    break;
                }
                case 0x26: {
                    switchVal = 83;
                    break;
                }
                case 0x27: {
                    switchVal = 34;
                    break;
                }
                case 0x28: {
                    switchVal = 211;
                    break;
                }
                case 0x29: {
                    switchVal = 243;
                    break;
                }
                case 0x2A: {
                    switchVal = 79;
                    break;
                }
                case 0x2B: {
                    switchVal = 38;
                    break;
                }
                case 0x2C: {
                    switchVal = 39;
                    break;
                }
                case 0x2D: {
                    switchVal = 75;
                    break;
                }
                case 0x2E: {
                    switchVal = 184;
                    break;
                }
                case 0x2F: {
                    switchVal = 242;
                    break;
                }
                case 0x30: {
                    switchVal = 114;
                    break;
                }
                case 0x31: {
                    switchVal = 146;
                    break;
                }
                case 0x32: {
                    switchVal = 10;
                    break;
                }
                case 0x33: {
                    switchVal = 245;
                    break;
                }
                case 0x34: {
                    switchVal = 208;
                    break;
                }
                case 0x35: {
                    switchVal = 19;
                    break;
                }
                case 0x36: {
                    switchVal = 18;
                    break;
                }
                case 0x37: {
                    switchVal = 14;
                    break;
                }
                case 0x38: {
                    switchVal = 87;
                    break;
                }
                case 0x39: {
                    switchVal = 73;
                    break;
                }
                case 0x3A: {
                    switchVal = 105;
                    break;
                }
                case 0x3B: {
                    switchVal = 28;
                    break;
                }
                case 0x3C: {
                    switchVal = 169;
                    break;
                }
                case 0x3D: {
                    switchVal = 144;
                    break;
                }
                case 0x3E: {
                    switchVal = 60;
                    break;
                }
                case 0x3F: {
                    switchVal = 213;
                    break;
                }
                case 0x40: {
                    switchVal = 229;
                    break;
                }
                case 0x41: {
                    switchVal = 133;
                    break;
                }
                case 0x42: {
                    switchVal = 230;
                    break;
                }
                case 0x43: {
                    switchVal = 225;
                    break;
                }
                case 0x44: {
                    switchVal = 235;
                    break;
                }
                case 0x45: {
                    switchVal = 224;
                    break;
                }
                case 0x46: {
                    switchVal = 118;
                    break;
                }
                case 0x47: {
                    switchVal = 110;
                    break;
                }
                case 0x48: {
                    switchVal = 199;
                    break;
                }
                case 0x49: {
                    switchVal = 132;
                    break;
                }
                case 0x4A: {
                    switchVal = 156;
                    break;
                }
                case 0x4B: {
                    switchVal = 175;
                    break;
                }
                case 0x4C: {
                    switchVal = 138;
                    break;
                }
                case 0x4D: {
                    switchVal = 2;
                    break;
                }
                case 0x4E: {
                    switchVal = 174;
                    break;
                }
                case 0x4F: {
                    switchVal = 103;
                    break;
                }
                case 0x50: {
                    switchVal = 178;
                    break;
                }
                case 0x51: {
                    switchVal = 41;
                    break;
                }
                case 0x52: {
                    switchVal = 30;
                    break;
                }
                case 0x53: {
                    switchVal = 29;
                    break;
                }
                case 0x54: {
                    switchVal = 221;
                    break;
                }
                case 0x55: {
                    switchVal = 82;
                    break;
                }
                case 0x56: {
                    switchVal = 188;
                    break;
                }
                case 0x57: {
                    switchVal = 252;
                    break;
                }
                case 0x58: {
                    switchVal = 203;
                    break;
                }
                case 0x59: {
                    switchVal = 160;
                    break;
                }
                case 0x5A: {
                    switchVal = 228;
                    break;
                }
                case 0x5B: {
                    switchVal = 232;
                    break;
                }
                case 0x5C: {
                    switchVal = 8;
                    break;
                }
                case 0x5D: {
                    switchVal = 137;
                    break;
                }
                case 0x5E: {
                    switchVal = 187;
                    break;
                }
                case 0x5F: {
                    switchVal = 56;
                    break;
                }
                case 0x60: {
                    switchVal = 219;
                    break;
                }
                case 0x61: {
                    switchVal = 236;
                    break;
                }
                case 0x62: {
                    switchVal = 104;
                    break;
                }
                case 0x63: {
                    switchVal = 50;
                    break;
                }
                case 0x64: {
                    switchVal = 46;
                    break;
                }
                case 0x65: {
                    switchVal = 198;
                    break;
                }
                case 0x66: {
                    switchVal = 124;
                    break;
                }
                case 0x67: {
                    switchVal = 13;
                    break;
                }
                case 0x68: {
                    switchVal = 20;
                    break;
                }
                case 0x69: {
                    switchVal = 218;
                    break;
                }
                case 0x6A: {
                    switchVal = 69;
                    break;
                }
                case 0x6B: {
                    switchVal = 21;
                    break;
                }
                case 0x6C: {
                    switchVal = 35;
                    break;
                }
                case 0x6D: {
                    switchVal = 4;
                    break;
                }
                case 0x6E: {
                    switchVal = 66;
                    break;
                }
                case 0x6F: {
                    switchVal = 86;
                    break;
                }
                case 0x70: {
                    switchVal = 214;
                    break;
                }
                case 0x71: {
                    switchVal = 91;
                    break;
                }
                case 0x72: {
                    switchVal = 94;
                    break;
                }
                case 0x73: {
                    switchVal = 129;
                    break;
                }
                case 0x74: {
                    switchVal = 163;
                    break;
                }
                case 0x75: {
                    switchVal = 55;
                    break;
                }
                case 0x76: {
                    switchVal = 47;
                    break;
                }
                case 0x77: {
                    switchVal = 115;
                    break;
                }
                case 0x78: {
                    switchVal = 155;
                    break;
                }
                case 0x79: {
                    switchVal = 148;
                    break;
                }
                case 0x7A: {
                    switchVal = 226;
                    break;
                }
                case 0x7B: {
                    switchVal = 171;
                    break;
                }
                case 0x7C: {
                    switchVal = 165;
                    break;
                }
                case 0x7D: {
                    switchVal = 159;
                    break;
                }
                case 0x7E: {
                    switchVal = 7;
                    break;
                }
                case 0x7F: {
                    switchVal = 45;
                    break;
                }
                case 0x80: {
                    switchVal = 162;
                    break;
                }
                case 0x81: {
                    switchVal = 57;
                    break;
                }
                case 0x82: {
                    switchVal = 62;
                    break;
                }
                case 0x83: {
                    switchVal = 157;
                    break;
                }
                case 0x84: {
                    switchVal = 108;
                    break;
                }
                case 0x85: {
                    switchVal = 112;
                    break;
                }
                case 0x86: {
                    switchVal = 145;
                    break;
                }
                case 0x87: {
                    switchVal = 164;
                    break;
                }
                case 0x88: {
                    switchVal = 125;
                    break;
                }
                case 0x89: {
                    switchVal = 77;
                    break;
                }
                case 0x8A: {
                    switchVal = 36;
                    break;
                }
                case 0x8B: {
                    switchVal = 123;
                    break;
                }
                case 0x8C: {
                    switchVal = 37;
                    break;
                }
                case 0x8D: {
                    switchVal = 113;
                    break;
                }
                case 0x8E: {
                    switchVal = 54;
                    break;
                }
                case 0x8F: {
                    switchVal = 6;
                    break;
                }
                case 0x90: {
                    switchVal = 15;
                    break;
                }
                case 0x91: {
                    switchVal = 151;
                    break;
                }
                case 0x92: {
                    switchVal = 52;
                    break;
                }
                case 0x93: {
                    switchVal = 68;
                    break;
                }
                case 0x94: {
                    switchVal = 170;
                    break;
                }
                case 0x95: {
                    switchVal = 142;
                    break;
                }
                case 0x96: {
                    switchVal = 202;
                    break;
                }
                case 0x97: {
                    switchVal = 65;
                    break;
                }
                case 0x98: {
                    switchVal = 67;
                    break;
                }
                case 0x99: {
                    switchVal = 143;
                    break;
                }
                case 0x9A: {
                    switchVal = 227;
                    break;
                }
                case 0x9B: {
                    switchVal = 131;
                    break;
                }
                case 0x9C: {
                    switchVal = 80;
                    break;
                }
                case 0x9D: {
                    switchVal = 84;
                    break;
                }
                case 0x9E: {
                    switchVal = 204;
                    break;
                }
                case 0x9F: {
                    switchVal = 222;
                    break;
                }
                case 0xA0: {
                    switchVal = 32;
                    break;
                }
                case 0xA1: {
                    switchVal = 250;
                    break;
                }
                case 0xA2: {
                    switchVal = 5;
                    break;
                }
                case 0xA3: {
                    switchVal = 253;
                    break;
                }
                case 0xA4: {
                    switchVal = 234;
                    break;
                }
                case 0xA5: {
                    switchVal = 177;
                    break;
                }
                case 0xA6: {
                    switchVal = 135;
                    break;
                }
                case 0xA7: {
                    switchVal = 102;
                    break;
                }
                case 0xA8: {
                    switchVal = 200;
                    break;
                }
                case 0xA9: {
                    switchVal = 197;
                    break;
                }
                case 0xAA: {
                    switchVal = 220;
                    break;
                }
                case 0xAB: {
                    switchVal = 40;
                    break;
                }
                case 0xAC: {
                    switchVal = 111;
                    break;
                }
                case 0xAD: {
                    switchVal = 90;
                    break;
                }
                case 0xAE: {
                    switchVal = 64;
                    break;
                }
                case 0xAF: {
                    switchVal = 154;
                    break;
                }
                case 0xB0: {
                    switchVal = 76;
                    break;
                }
                case 0xB1: {
                    switchVal = 61;
                    break;
                }
                case 0xB2: {
                    switchVal = 128;
                    break;
                }
                case 0xB3: {
                    switchVal = 24;
                    break;
                }
                case 0xB4: {
                    switchVal = 107;
                    break;
                }
                case 0xB5: {
                    switchVal = 126;
                    break;
                }
                case 0xB6: {
                    switchVal = 147;
                    break;
                }
                case 0xB7: {
                    switchVal = 72;
                    break;
                }
                case 0xB8: {
                    switchVal = 99;
                    break;
                }
                case 0xB9: {
                    switchVal = 195;
                    break;
                }
                case 0xBA: {
                    switchVal = 239;
                    break;
                }
                case 0xBB: {
                    switchVal = 74;
                    break;
                }
                case 0xBC: {
                    switchVal = 201;
                    break;
                }
                case 0xBD: {
                    switchVal = 231;
                    break;
                }
                case 0xBE: {
                    switchVal = 181;
                    break;
                }
                case 0xBF: {
                    switchVal = 223;
                    break;
                }
                case 0xC0: {
                    switchVal = 149;
                    break;
                }
                case 0xC1: {
                    switchVal = 44;
                    break;
                }
                case 0xC2: {
                    switchVal = 101;
                    break;
                }
                case 0xC3: {
                    switchVal = 120;
                    break;
                }
                case 0xC4: {
                    switchVal = 22;
                    break;
                }
                case 0xC5: {
                    switchVal = 27;
                    break;
                }
                case 0xC6: {
                    switchVal = 63;
                    break;
                }
                case 0xC7: {
                    switchVal = 217;
                    break;
                }
                case 0xC8: {
                    switchVal = 196;
                    break;
                }
                case 0xC9: {
                    switchVal = 93;
                    break;
                }
                case 0xCA: {
                    switchVal = 251;
                    break;
                }
                case 0xCB: {
                    switchVal = 1;
                    break;
                }
                case 0xCC: {
                    switchVal = 42;
                    break;
                }
                case 0xCD: {
                    switchVal = 85;
                    break;
                }
                case 0xCE: {
                    switchVal = 254;
                    break;
                }
                case 0xCF: {
                    switchVal = 139;
                    break;
                }
                case 0xD0: {
                    switchVal = 153;
                    break;
                }
                case 0xD1: {
                    switchVal = 78;
                    break;
                }
                case 0xD2: {
                    switchVal = 16;
                    break;
                }
                case 0xD3: {
                    switchVal = 11;
                    break;
                }
                case 0xD4: {
                    switchVal = 237;
                    break;
                }
                case 0xD5: {
                    switchVal = 194;
                    break;
                }
                case 0xD6: {
                    switchVal = 17;
                    break;
                }
                case 0xD7: {
                    switchVal = 117;
                    break;
                }
                case 0xD8: {
                    switchVal = 191;
                    break;
                }
                case 0xD9: {
                    switchVal = 215;
                    break;
                }
                case 0xDA: {
                    switchVal = 141;
                    break;
                }
                case 0xDB: {
                    switchVal = 167;
                    break;
                }
                case 0xDC: {
                    switchVal = 140;
                    break;
                }
                case 0xDD: {
                    switchVal = 119;
                    break;
                }
                case 0xDE: {
                    switchVal = 185;
                    break;
                }
                case 0xDF: {
                    switchVal = 59;
                    break;
                }
                case 0xE0: {
                    switchVal = 192;
                    break;
                }
                case 0xE1: {
                    switchVal = 206;
                    break;
                }
                case 0xE2: {
                    switchVal = 249;
                    break;
                }
                case 0xE3: {
                    switchVal = 130;
                    break;
                }
                case 0xE4: {
                    switchVal = 241;
                    break;
                }
                case 0xE5: {
                    switchVal = 3;
                    break;
                }
                case 0xE6: {
                    switchVal = 0;
                    break;
                }
                case 0xE7: {
                    switchVal = 244;
                    break;
                }
                case 0xE8: {
                    switchVal = 23;
                    break;
                }
                case 0xE9: {
                    switchVal = 210;
                    break;
                }
                case 0xEA: {
                    switchVal = 240;
                    break;
                }
                case 0xEB: {
                    switchVal = 81;
                    break;
                }
                case 0xEC: {
                    switchVal = 92;
                    break;
                }
                case 0xED: {
                    switchVal = 70;
                    break;
                }
                case 0xEE: {
                    switchVal = 97;
                    break;
                }
                case 0xEF: {
                    switchVal = 152;
                    break;
                }
                case 0xF0: {
                    switchVal = 179;
                    break;
                }
                case 0xF1: {
                    switchVal = 106;
                    break;
                }
                case 0xF2: {
                    switchVal = 100;
                    break;
                }
                case 0xF3: {
                    switchVal = 173;
                    break;
                }
                case 0xF4: {
                    switchVal = 71;
                    break;
                }
                case 0xF5: {
                    switchVal = 186;
                    break;
                }
                case 0xF6: {
                    switchVal = 134;
                    break;
                }
                case 0xF7: {
                    switchVal = 180;
                    break;
                }
                case 0xF8: {
                    switchVal = 248;
                    break;
                }
                case 0xF9: {
                    switchVal = 33;
                    break;
                }
                case 0xFA: {
                    switchVal = 121;
                    break;
                }
                case 0xFB: {
                    switchVal = 189;
                    break;
                }
                case 0xFC: {
                    switchVal = 193;
                    break;
                }
                case 0xFD: {
                    switchVal = 158;
                    break;
                }
                case 0xFE: {
                    switchVal = 207;
                    break;
                }
                default: {
                    switchVal = 25;
                    break;
                }
            }
            int offset = switchVal;
            int lowByte = (key ^ salt) & 0xFF;
            int lowWord = (key ^ salt) & 0xFFFF;
            int evenKey = lowByte - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (lowWord >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            DECODED_STRINGS[slot] = new String(charArray).intern();
        }
        return DECODED_STRINGS[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
