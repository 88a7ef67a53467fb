package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.ErrorReportSink;
import com.intellij.ide.licensing.FlowGuard;
import com.intellij.ide.licensing.LicenseEvent;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.license.PluginLicense;
import com.intellij.ide.licensing.plugins.PluginLicenseLocator;
import com.intellij.ide.consent.ApplicationConsumer;
import com.intellij.ide.consent.ErrorDialogPresenter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class LicenseCheckTask extends AbstractLicenseTask {
    private final ConsentInfo licenseState;
    private final Context licenseManager;
    private final ErrorReportSink settings;
    private final BiConsumer<? super Project, Boolean> projectConsumer;
    private final BiConsumer<? super Project, ? super LicensingFacade> facadeConsumer;
    private final Future<? extends Project> projectFuture;
    private final ActionContext resolver;
    private final String productCode;
    private final File licenseFile;
    private final Collection<PluginLicense> pendingEntries;
    private final String sourceName;
    private volatile boolean running;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Start offsets for decoding a string, selected by its first character.
    private static final int[] KEY_OFFSETS = {
            179, 121, 109, 254, 41, 151, 218, 100, 126, 12,
            235, 165, 8, 29, 209, 251, 60, 62, 197, 21,
            181, 148, 103, 244, 168, 3, 108, 48, 236, 131,
            250, 140, 42, 90, 144, 207, 70, 54, 92, 4,
            23, 255, 19, 169, 208, 135, 77, 69, 152, 145,
            35, 5, 17, 188, 252, 45, 9, 99, 147, 136,
            176, 73, 101, 205, 16, 227, 184, 138, 80, 154,
            198, 133, 30, 115, 97, 213, 200, 153, 241, 13,
            104, 247, 141, 166, 161, 171, 51, 7, 204, 96,
            64, 112, 105, 98, 222, 36, 139, 150, 182, 37,
            238, 15, 127, 74, 224, 89, 163, 50, 120, 43,
            175, 180, 225, 230, 31, 237, 189, 160, 38, 95,
            242, 6, 87, 211, 202, 83, 183, 63, 232, 246,
            129, 39, 111, 203, 173, 106, 249, 229, 226, 143,
            210, 24, 10, 14, 20, 33, 79, 199, 162, 212,
            55, 155, 65, 128, 240, 81, 214, 190, 56, 223,
            49, 0, 157, 156, 113, 18, 86, 186, 34, 119,
            177, 68, 28, 22, 221, 233, 167, 231, 58, 84,
            134, 196, 137, 170, 243, 191, 82, 61, 88, 94,
            46, 193, 215, 72, 217, 234, 67, 142, 132, 47,
            32, 25, 219, 192, 110, 75, 123, 59, 102, 57,
            248, 178, 71, 185, 195, 93, 122, 52, 44, 172,
            158, 53, 27, 159, 116, 2, 117, 11, 194, 114,
            66, 228, 216, 245, 124, 146, 149, 107, 40, 253,
            220, 26, 76, 85, 118, 1, 78, 239, 130, 125,
            187, 91, 206, 201, 174, 164
    };

    static {
        // Unpacks the length-prefixed string blocks; each character is xored with the block key and a 7-step mask.
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0015';
        int offset = -1;
        int blockKey = 70;
        boolean lastBlock = false;
        int[] masks = {81, 101, 34, 1, 61, 66, 107};
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (blockKey ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            offset = -1;
            blockKey = 12;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
    }

    public LicenseCheckTask(ActionContext resolver, int options, long key, String productCode, Collection plugins,
            String sourceName, Future projectFuture, BiConsumer projectConsumer,
            @NotNull BiConsumer facadeConsumer, @NotNull File licenseFile) {
        super(key ^ 0xa8bf91d18daL, new LazyValue(() -> null));
        long managerKey = key ^ 0x60598a7c9592L;
        long stateKey = key ^ 0x63fbbc80e1eeL;
        long nameKey = key ^ 0x4cb13b2e4a06L;
        long requestKey = key ^ 0x1e0c16035fe7L;
        int requestHigh = (int) (requestKey >>> 48);
        int requestMiddle = (int) (requestKey << 16 >>> 32);
        int requestLow = (int) (requestKey << 48 >>> 48);
        long presenterKey = key ^ 0x7e7186abe170L;
        int presenterHigh = (int) (presenterKey >>> 48);
        int presenterMiddle = (int) (presenterKey << 16 >>> 32);
        int presenterLow = (int) (presenterKey << 48 >>> 48);
        try {
            ReflectionRegistry.field(830314031281230745L, key).setBoolean(this, true);
            this.resolver = resolver;
            this.sourceName = sourceName;
            this.pendingEntries = (Collection<PluginLicense>) call(ReflectionRegistry.method(830405691604068566L, key),
                    null, ReflectionRegistry.args(plugins));
            this.projectFuture = projectFuture;
            this.productCode = productCode;
            this.licenseFile = licenseFile;
            this.licenseManager = new LicenseCache(managerKey, resolver, productCode, options);
            this.licenseState = new ConsentInfo(stateKey, resolver);
            String name = (String) call(ReflectionRegistry.method(830229672051897901L, key), resolver,
                    ReflectionRegistry.args(nameKey));
            this.settings = new ErrorDialogPresenter((char) presenterHigh, presenterMiddle, presenterLow,
                    new LicenseRequest((char) requestHigh, requestMiddle, name, requestLow));
            this.projectConsumer = projectConsumer;
            this.facadeConsumer = facadeConsumer;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected boolean isReady(long key) {
        try {
            return ReflectionRegistry.field(2702152061879221603L, key).getBoolean(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public ErrorReportSink getSettings(long key) {
        try {
            return (ErrorReportSink) ReflectionRegistry.field(-4050031531508184724L, key).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    @NotNull
    public ConsentInfo getLicenseState(long key) {
        try {
            return (ConsentInfo) ReflectionRegistry.field(-5775898896668132227L, key).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public String describe(char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            Object[] arguments = ReflectionRegistry.args(decodeString(-173536680 - -8388, 173536680 - 20322, (int) key),
                    key ^ 0x7f1a7d342616L,
                    new Object[]{(String) ReflectionRegistry.field(8515468962055977134L, key).get(this)
                            + decodeString(-173536680 - -8389, -173536680 - -28172, (int) key)});
            return (String) call(ReflectionRegistry.method(8515570780983269143L, key), null, arguments);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    @NotNull
    public Context getLicenseManager(long key) {
        try {
            return (Context) ReflectionRegistry.field(9106214094300577777L, key).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected final boolean isSilent(long key) {
        return false;
    }

    @Override
    public void activate(@NotNull LicenseEvent event, long key) {
        try {
            long eventKey = key ^ 0x41bb38ba1879L;
            int eventHigh = (int) (eventKey >>> 48);
            int eventMiddle = (int) (eventKey << 16 >>> 32);
            int eventLow = (int) (eventKey << 48 >>> 48);
            long iterableKey = key ^ 0x2dd8247730e8L;
            long collectKey = key ^ 0x2f36237ccbf0L;
            long emptyKey = key ^ 0x21a768726e4eL;
            long delayKey = key ^ 0x505d0ea8d2e7L;
            long scheduleKey = key ^ 0x5e02de0bc3ecL;
            long checkKey = key ^ 0x1f81d2d5476bL;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long applyKey = key ^ 0x1c5a7b141058L;
            FlowGuard[] guards = AbstractLicenseTask.getGuards();
            try {
                call(ReflectionRegistry.method(-94629835622241043L, key), event,
                        ReflectionRegistry.args((char) eventHigh, eventMiddle, eventLow));
            } finally {
                finish: {
                    Object[] iterableArguments = ReflectionRegistry.args((Iterable<Object>) () -> {
                        try {
                            long lambdaKey = 62721406648923L;
                            Object plugins = call(ReflectionRegistry.method(-4336180596922924941L, lambdaKey), null,
                                    ReflectionRegistry.args(lambdaKey ^ 0x14c5a42d1445L,
                                            ReflectionRegistry.field(-4336257269891348057L, lambdaKey).get(this)));
                            return (Iterator) call(ReflectionRegistry.method(-4336622942523136821L, lambdaKey), null,
                                    ReflectionRegistry.args(plugins, (Function<PluginLicense, PluginCheck>) plugin -> {
                                        try {
                                            long pluginKey = 46395748631239L;
                                            return new PluginCheck(this, pluginKey ^ 0x772a6fadde16L, plugin,
                                                    new PluginLicenseLocator(plugin, pluginKey ^ 0x49529db8b4fcL,
                                                    (String) ReflectionRegistry.field(-4373709751047773659L, pluginKey).get(this),
                                                    (File) ReflectionRegistry.field(-4373636693438204492L, pluginKey).get(this)));
                                        } catch (Throwable error) {
                                            throw sneakyThrow(error);
                                        }
                                    }));
                        } catch (Throwable error) {
                            throw sneakyThrow(error);
                        }
                    }, iterableKey);
                    call(ReflectionRegistry.method(-94696340415964721L, key), this, iterableArguments);
                    Collection checks = (Collection) call(ReflectionRegistry.method(-95048402115867502L, key), this,
                            ReflectionRegistry.args(collectKey, true, null));
                    ReflectionRegistry.field(-95512005347648771L, key).setBoolean(this, true);
                    Object result = checks;
                    if (key >= 0L) {
                        if (guards != null) {
                            boolean empty = (Boolean) call(ReflectionRegistry.method(-95465338099033465L, key), checks,
                                    ReflectionRegistry.noArgs());
                            if (empty) {
                                call(ReflectionRegistry.method(-94874845302495617L, key), this,
                                        ReflectionRegistry.args(emptyKey,
                                                ReflectionRegistry.field(-95116393885224547L, key).get(null)));
                                break finish;
                            }
                            Object scheduler = ReflectionRegistry.field(-94940744200759928L, key).get(this);
                            long delay = (Long) call(ReflectionRegistry.method(-96454848404439419L, key), null,
                                    ReflectionRegistry.args(delayKey));
                            // The delay is kept between 5 seconds and 15 minutes.
                            call(ReflectionRegistry.method(-96513002215480734L, key), scheduler,
                                    ReflectionRegistry.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this));
                            Object iterator = call(ReflectionRegistry.method(-94750268109131095L, key), checks,
                                    ReflectionRegistry.noArgs());
                            result = call(ReflectionRegistry.method(-124285379920043332L, key), iterator,
                                    ReflectionRegistry.noArgs());
                        }
                        PluginCheck check = (PluginCheck) result;
                        result = call(ReflectionRegistry.method(-96334675545637828L, key), check,
                                ReflectionRegistry.args((char) checkHigh, checkMiddle, checkLow));
                    }
                    ActionContext resolved = (ActionContext) result;
                    Object[] applyArguments = ReflectionRegistry.args(
                            ReflectionRegistry.field(-95278691919709725L, key).get(this),
                            (ApplicationConsumer) application -> {
                                try {
                                    long lambdaKey = 52910480050204L;
                                    call(ReflectionRegistry.method(5302242841284292790L, lambdaKey), this,
                                            ReflectionRegistry.args(application, resolved, null,
                                                    lambdaKey ^ 0x727ddfe53d88L));
                                } catch (Throwable error) {
                                    throw sneakyThrow(error);
                                }
                            }, applyKey);
                    call(ReflectionRegistry.method(-96366009283218874L, key), null, applyArguments);
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected final void refresh(long key) {
        try {
            long notifyKey = key ^ 0x3a15511805acL;
            Object[] arguments = ReflectionRegistry.args((char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (int) (notifyKey << 48 >>> 48), false);
            call(ReflectionRegistry.method(6371500246238242274L, key), this, arguments);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected final void invalidateCaches(long key) {
        try {
            long notifyKey = key ^ 0x3ebb9a3b2334L;
            Object[] arguments = ReflectionRegistry.args((char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (int) (notifyKey << 48 >>> 48), true);
            call(ReflectionRegistry.method(9147964340752286586L, key), this, arguments);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private void notifyProject(char high, int middle, int low, boolean state) {
        long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
        FlowGuard[] guards = AbstractLicenseTask.getGuards();
        try {
            Object future = ReflectionRegistry.field(6758204375046331015L, key).get(this);
            Project project = (Project) call(ReflectionRegistry.method(6757684627744916873L, key), future,
                    ReflectionRegistry.args(10L, TimeUnit.MILLISECONDS));
            if (guards != null && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Object[] invokeArguments = guards;
                if (high >= '\0') {
                    if (guards != null && application == null) {
                        return;
                    }
                    invokeArguments = ReflectionRegistry.args((Runnable) () -> {
                        try {
                            long lambdaKey = 122770352236911L;
                            if (!project.isDisposed()) {
                                Object consumer = ReflectionRegistry.field(-1663644478723884366L, lambdaKey).get(this);
                                call(ReflectionRegistry.method(-1663787569664552689L, lambdaKey), consumer,
                                        ReflectionRegistry.args(project, Boolean.valueOf(state)));
                            }
                        } catch (Throwable error) {
                            throw sneakyThrow(error);
                        }
                    }, ModalityState.nonModal());
                }
                call(ReflectionRegistry.method(6710566739654600490L, key), application, invokeArguments);
            }
        } catch (Throwable ignored) {
            // Notification failures are ignored.
        }
    }

    @Override
    @NotNull
    public Deferred scheduleCheck(long key) {
        try {
            long superKey = key ^ 0L;
            long chainKey = key ^ 0x4812f43c2ce4L;
            int chainHigh = (int) (chainKey >>> 48);
            int chainMiddle = (int) (chainKey << 16 >>> 32);
            int chainLow = (int) (chainKey << 48 >>> 48);
            FlowGuard[] guards = AbstractLicenseTask.getGuards();
            Deferred deferred = super.scheduleCheck(superKey);
            Object future = ReflectionRegistry.field(3123701461438032919L, key).get(this);
            boolean ready = (Boolean) call(ReflectionRegistry.method(3125048980498734747L, key), future,
                    ReflectionRegistry.noArgs());
            if (guards != null) {
                if (!ready) {
                    return deferred;
                }
                future = ReflectionRegistry.field(3123701461438032919L, key).get(this);
                ready = (Boolean) call(ReflectionRegistry.method(3124971543018962121L, key), future,
                        ReflectionRegistry.noArgs());
            }
            if (ready) {
                return deferred;
            }
            Object[] arguments = ReflectionRegistry.args(GlobalScope.INSTANCE, (char) chainHigh, deferred, chainMiddle,
                    (Function<Object, Object>) value -> {
                        try {
                            long lambdaKey = 84326464768790L;
                            FlowGuard[] lambdaGuards = AbstractLicenseTask.getGuards();
                            if (lambdaGuards == null) {
                                return value;
                            }
                            if (value instanceof LicensingFacade) {
                                try {
                                    Object projectSource = ReflectionRegistry.field(5374656089372790232L, lambdaKey).get(this);
                                    Project project = (Project) call(ReflectionRegistry.method(5374800241909662846L, lambdaKey),
                                            projectSource, ReflectionRegistry.noArgs());
                                    Application application = ApplicationManager.getApplication();
                                    Object[] invokeArguments = ReflectionRegistry.args((Runnable) () -> {
                                        try {
                                            long runnableKey = 2024662772209L;
                                            Object consumer = ReflectionRegistry.field(2915962788531100160L, runnableKey).get(this);
                                            call(ReflectionRegistry.method(2915909761379258769L, runnableKey), consumer,
                                                    ReflectionRegistry.args(project, (LicensingFacade) value));
                                        } catch (Throwable error) {
                                            throw sneakyThrow(error);
                                        }
                                    }, ModalityState.any());
                                    call(ReflectionRegistry.method(5368241051855089781L, lambdaKey), application,
                                            invokeArguments);
                                } catch (Throwable ignored) {
                                    // A failed facade notification does not affect the result.
                                }
                            }
                            return value;
                        } catch (Throwable error) {
                            throw sneakyThrow(error);
                        }
                    }, chainLow);
            return (Deferred) call(ReflectionRegistry.method(3125178885232494538L, key), null, arguments);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected void dispose(long key) {
        try {
            long releaseKey = key ^ 0x242e709d1c86L;
            long superKey = key ^ 0L;
            try {
                ReflectionRegistry.field(6456068452743905668L, key).setBoolean(this, false);
                Object[] arguments = ReflectionRegistry.args(ReflectionRegistry.field(6456651894567454757L, key).get(this),
                        releaseKey);
                call(ReflectionRegistry.method(6455192488198370707L, key), null, arguments);
            } finally {
                super.dispose(superKey);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Decodes and caches one of the packed strings.
    private static String decodeString(int id, int mix, int key) {
        int index = (id ^ key ^ 0x5cb4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int seed = mix ^ key;
            int evenKey = (seed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Invokes a reflected method and rethrows the exception thrown by its body.
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
