package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.CwmListener;
import com.intellij.ide.licensing.CwmSessionHandler;
import com.intellij.ide.licensing.LicenseStatus;
import com.intellij.ide.dialogs.CwmCallback;
import com.intellij.ide.licensing.dialogs.DialogSessionHandler;
import com.intellij.ide.remote.CwmConfig;
import com.intellij.ide.remote.LicenseHolder;
import com.intellij.ide.remote.LicenseRecord;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class LicensingController extends StringTable {

    private final Future<? extends Project> projectFuture;

    private final String productCode;

    private final File licenseFile;

    private final Collection<LicenseHolder> projects;

    private final String licenseToken;

    private final CwmSessionHandler request;

    private final BiConsumer<? super Project, Boolean> projectCallback;

    private final ActionContext context;

    private final BiConsumer<? super Project, ? super LicensingFacade> facadeCallback;

    private final BuildInfoProvider storage;

    private final LicenseStatus licenseStatus;

    private volatile boolean active;

    private static final String[] encryptedStrings;

    private static final String[] decryptedStrings;

    // Decodes the string table read by decrypt(int, int, int).
    static {
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        outer:
        while (true) {
            int seed = 98;
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int chunkMode = mode;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int chunkSeed = seed;
                int step;
                if (limit <= 1) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (chunkMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(position);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decryptedStrings = new String[13];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(position);
                                        continue outer;
                                    }
                                    blob = "";
                                    blobLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 122;
                            position++;
                            chunk = blob.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        step = 0;
                        continue;
                    }
                    int xorSeed = chunkSeed;
                    char[] target = chars;
                    int at = index;
                    while (true) {
                        char original = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 69;
                                break;
                            case 1:
                                salt = 41;
                                break;
                            case 2:
                                salt = 60;
                                break;
                            case 3:
                                salt = 113;
                                break;
                            case 4:
                                salt = 77;
                                break;
                            case 5:
                                salt = 39;
                                break;
                            default:
                                salt = 82;
                                break;
                        }
                        target[at] = (char) (original ^ (xorSeed ^ salt));
                        index++;
                        if (chunkSeed != 0) {
                            step = 1;
                            break;
                        }
                        xorSeed = chunkSeed;
                        target = chars;
                        at = chunkSeed;
                    }
                }
            }
        }
    }

    public LicensingController(ActionContext context, int value, String productCode, Collection projects, long key,
            String licenseToken, Future projectFuture, BiConsumer projectCallback, @NotNull BiConsumer facadeCallback,
            @NotNull File licenseFile) {
        super(key ^ 0x298d8ab15207L, new ValueHolder(() -> null));
        long buildInfoKey = key ^ 0x3170afe388a4L;
        long statusKey = key ^ 0x42a40e6e9d87L;
        long nameKey = key ^ 0x3ab96b160993L;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMid = (int) (nameKey << 16 >>> 32);
        int nameKeyLow = (int) (nameKey << 48 >>> 48);
        long configKey = key ^ 0x4c482dfc62a7L;
        int configKeyHigh = (int) (configKey >>> 48);
        int configKeyMid = (int) (configKey << 16 >>> 32);
        int configKeyLow = (int) (configKey << 48 >>> 48);
        long handlerKey = key ^ 0x2086950c9945L;
        int handlerKeyHigh = (int) (handlerKey >>> 48);
        int handlerKeyMid = (int) (handlerKey << 16 >>> 32);
        int handlerKeyLow = (int) (handlerKey << 48 >>> 48);
        try {
            CodeWithMeReflection.field(-4930856355522465883L, key).setBoolean(this, true);
            this.context = context;
            this.licenseToken = licenseToken;
            Object[] copyArgs = CodeWithMeReflection.args(projects);
            Method copyMethod = CodeWithMeReflection.method(-5123600037756688774L, key);
            Collection copied;
            try {
                copied = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.projects = copied;
            this.projectFuture = projectFuture;
            this.productCode = productCode;
            this.licenseFile = licenseFile;
            this.storage = new DefaultBuildInfoProvider(context, productCode, buildInfoKey, value);
            this.licenseStatus = new LicenseStatus(statusKey, context);
            Object[] nameArgs = CodeWithMeReflection.args((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
            Method nameMethod = CodeWithMeReflection.method(-5153234325393550704L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.request = new DialogSessionHandler(
                    new CwmConfig((char) configKeyHigh, configKeyMid, name, (short) configKeyLow),
                    (char) handlerKeyHigh, handlerKeyMid, (short) handlerKeyLow);
            this.projectCallback = projectCallback;
            this.facadeCallback = facadeCallback;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected boolean isActive(long key) {
        try {
            return CodeWithMeReflection.field(2960376818951372066L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CwmSessionHandler getSessionHandler(long key) {
        try {
            return (CwmSessionHandler) CodeWithMeReflection.field(-5095970384557486339L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public LicenseStatus getLicenseStatus(long key) {
        try {
            return (LicenseStatus) CodeWithMeReflection.field(-4346148721864569722L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getPresentableName(long key) {
        try {
            long messageKey = key ^ 0x4b67211f1139L;
            Object[] messageArgs = CodeWithMeReflection.args((char) (int) (messageKey >>> 48),
                    (int) (messageKey << 16 >>> 32), decrypt(-1065992310 - 29696, 1065992310 + 22838, (int) key),
                    (short) (int) (messageKey << 48 >>> 48), new Object[]{});
            Method messageMethod = CodeWithMeReflection.method(2590230355887326758L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public BuildInfoProvider getBuildInfoProvider(long key) {
        try {
            return (BuildInfoProvider) CodeWithMeReflection.field(-117201604417285878L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final boolean isRestricted(long key) {
        return false;
    }

    @Override
    public void start(@NotNull char keyHigh, @NotNull CwmListener listener, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long holdersKey = key ^ 0x676cf0593276L;
            long collectKey = key ^ 0x3ac637198c7eL;
            long emptyKey = key ^ 0x746d2b119cdcL;
            long intervalKey = key ^ 0x27eb9522cbb0L;
            long scheduleKey = key ^ 0x68a5fe9705faL;
            int scheduleKeyHigh = (int) (scheduleKey >>> 48);
            int scheduleKeyMid = (int) (scheduleKey << 16 >>> 32);
            int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
            long contextKey = key ^ 0x78289ba4e1dL;
            long subscribeKey = key ^ 0x64f731f0b67aL;
            String[] flags = StringTable.controlFlags();
            // The setup below runs even when the listener call fails.
            try {
                Object[] listenerArgs = CodeWithMeReflection.noArgs();
                Method listenerMethod = CodeWithMeReflection.method(6874674529923983341L, key);
                try {
                    listenerMethod.invoke(listener, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] holdersArgs = CodeWithMeReflection.args(holdersKey, (Iterable<Object>) () -> {
                    try {
                        long iterableKey = 26013677414854L;
                        Object holders = CodeWithMeReflection.field(7734878290881995257L, iterableKey).get(this);
                        Object[] streamArgs = CodeWithMeReflection.noArgs();
                        Method streamMethod = CodeWithMeReflection.method(7535990669736451276L, iterableKey);
                        Object source;
                        try {
                            source = streamMethod.invoke(holders, streamArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = CodeWithMeReflection.args(source,
                                (Function<LicenseHolder, ProjectLicensing>) holder -> {
                            try {
                                long holderKey = 13341028288332L;
                                long recordKey = holderKey ^ 0x83612234562L;
                                long licensingKey = holderKey ^ 0x5bbe458a133dL;
                                return new ProjectLicensing(this, holder,
                                        new LicenseRecord(recordKey, holder,
                                        (String) CodeWithMeReflection.field(-8802269744758174580L, holderKey).get(this),
                                        (File) CodeWithMeReflection.field(-8802149245023326004L, holderKey).get(this)),
                                        (char) (int) (licensingKey >>> 48), (int) (licensingKey << 16 >>> 32),
                                        (short) (int) (licensingKey << 48 >>> 48));
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method mapMethod = CodeWithMeReflection.method(7501665843566082646L, iterableKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
                Method holdersMethod = CodeWithMeReflection.method(6867322746854541487L, key);
                try {
                    holdersMethod.invoke(this, holdersArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = CodeWithMeReflection.args(true, null, collectKey);
                Method collectMethod = CodeWithMeReflection.method(6874625082764518271L, key);
                Collection licensings;
                try {
                    licensings = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                CodeWithMeReflection.field(6874524126559035113L, key).setBoolean(this, true);
                activation:
                {
                    Object current = licensings;
                    if (keyLow >= 0) {
                        if (flags == null) {
                            Object[] emptyCheckArgs = CodeWithMeReflection.noArgs();
                            Method emptyCheckMethod = CodeWithMeReflection.method(6878363053180176890L, key);
                            boolean empty;
                            try {
                                empty = (Boolean) emptyCheckMethod.invoke(licensings, emptyCheckArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (empty) {
                                Object[] emptyArgs = CodeWithMeReflection.args(emptyKey,
                                        CodeWithMeReflection.field(6880568642561861208L, key).get(null));
                                Method emptyMethod = CodeWithMeReflection.method(6866984895047992252L, key);
                                try {
                                    emptyMethod.invoke(this, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags == null) {
                                    break activation;
                                }
                            }
                            Object scheduler = CodeWithMeReflection.field(6874254781274011851L, key).get(this);
                            Object[] intervalArgs = CodeWithMeReflection.args(intervalKey);
                            Method intervalMethod = CodeWithMeReflection.method(6874215613535907138L, key);
                            long interval;
                            try {
                                interval = (Long) intervalMethod.invoke(null, intervalArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The interval is kept between 5 seconds and 15 minutes.
                            Object[] scheduleArgs = CodeWithMeReflection.args((char) scheduleKeyHigh,
                                    Math.min(Math.max(5000L, interval), 900000L), scheduleKeyMid,
                                    (short) scheduleKeyLow, this);
                            Method scheduleMethod = CodeWithMeReflection.method(6849599269025590445L, key);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
                            Method iteratorMethod = CodeWithMeReflection.method(6908627622275427257L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(licensings, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = CodeWithMeReflection.noArgs();
                            Method nextMethod = CodeWithMeReflection.method(6909076032258097133L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        ProjectLicensing firstLicensing = (ProjectLicensing) current;
                        Object[] contextArgs = CodeWithMeReflection.args(contextKey);
                        Method contextMethod = CodeWithMeReflection.method(6873425025233441532L, key);
                        try {
                            current = contextMethod.invoke(firstLicensing, contextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ActionContext selected = (ActionContext) current;
                    Object[] subscribeArgs = CodeWithMeReflection.args(subscribeKey,
                            CodeWithMeReflection.field(6639107652743346741L, key).get(this),
                            (CwmCallback) application -> {
                        try {
                            long callbackKey = 31659966407336L;
                            Object[] callbackArgs = CodeWithMeReflection.args(callbackKey ^ 0x4cb9fa8a4efdL,
                                    application, selected, null);
                            Method callbackMethod = CodeWithMeReflection.method(2354965418299679244L, callbackKey);
                            try {
                                callbackMethod.invoke(this, callbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                    Method subscribeMethod = CodeWithMeReflection.method(6677407284817167734L, key);
                    try {
                        subscribeMethod.invoke(null, subscribeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void notifyDeactivated(long key) {
        try {
            long notifyKey = key ^ 0x294cd306c41bL;
            Object[] notifyArgs = CodeWithMeReflection.args((char) (int) (notifyKey >>> 48),
                    (int) (notifyKey << 16 >>> 32), (short) (int) (notifyKey << 48 >>> 48), false);
            Method notifyMethod = CodeWithMeReflection.method(6193285430636292997L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void notifyActivated(char keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long notifyKey = key ^ 0x6e831155849cL;
            Object[] notifyArgs = CodeWithMeReflection.args((char) (int) (notifyKey >>> 48),
                    (int) (notifyKey << 16 >>> 32), (short) (int) (notifyKey << 48 >>> 48), true);
            Method notifyMethod = CodeWithMeReflection.method(1546352633210399490L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void notifyProject(char keyHigh, int keyMid, short keyLow, boolean licensed) {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        String[] flags = StringTable.controlFlags();
        try {
            Object future = CodeWithMeReflection.field(-7932095772061075460L, key).get(this);
            Object[] getArgs = CodeWithMeReflection.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = CodeWithMeReflection.method(-7854955720446541396L, key);
            Object result;
            try {
                result = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) result;
            if (flags == null && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Object[] invokeArgs = flags;
                if (keyLow <= 0) {
                    if (flags == null && application == null) {
                        return;
                    }
                    invokeArgs = CodeWithMeReflection.args((Runnable) () -> {
                        try {
                            long callbackKey = 66866714613498L;
                            if (!project.isDisposed()) {
                                Object callback = CodeWithMeReflection.field(-7752666499005704743L, callbackKey)
                                        .get(this);
                                Object[] acceptArgs = CodeWithMeReflection.args(project, Boolean.valueOf(licensed));
                                Method acceptMethod = CodeWithMeReflection.method(-7532221559552477814L, callbackKey);
                                try {
                                    acceptMethod.invoke(callback, acceptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, ModalityState.nonModal());
                }
                Method invokeMethod = CodeWithMeReflection.method(-7877508720747960673L, key);
                try {
                    invokeMethod.invoke(application, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            // Failures while notifying are ignored.
        }
    }

    @Override
    @NotNull
    public Deferred loadFacade(long key) {
        try {
            long superKey = key ^ 0L;
            long asyncKey = key ^ 0x5435fcff0748L;
            String[] flags = StringTable.controlFlags();
            Deferred deferred = super.loadFacade(superKey);
            Object facadeState = CodeWithMeReflection.field(-3641726803149542558L, key).get(this);
            Object[] firstArgs = CodeWithMeReflection.noArgs();
            Method firstMethod = CodeWithMeReflection.method(-3579233135574516617L, key);
            boolean satisfied;
            try {
                satisfied = (Boolean) firstMethod.invoke(facadeState, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (!satisfied) {
                    return deferred;
                }
                Object secondState = CodeWithMeReflection.field(-3641726803149542558L, key).get(this);
                Object[] secondArgs = CodeWithMeReflection.noArgs();
                Method secondMethod = CodeWithMeReflection.method(-3604915490128215326L, key);
                try {
                    satisfied = (Boolean) secondMethod.invoke(secondState, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (satisfied) {
                return deferred;
            }
            Object[] asyncArgs = CodeWithMeReflection.args(GlobalScope.INSTANCE, deferred, asyncKey,
                    (Function<Object, Object>) facade -> {
                try {
                    long facadeKey = 30705810305043L;
                    String[] facadeFlags = StringTable.controlFlags();
                    if (facadeFlags != null) {
                        return facade;
                    }
                    if (facade instanceof LicensingFacade) {
                        try {
                            Object future = CodeWithMeReflection.field(8251301329923937429L, facadeKey).get(this);
                            Object[] getArgs = CodeWithMeReflection.noArgs();
                            Method getMethod = CodeWithMeReflection.method(8217225966347378068L, facadeKey);
                            Object value;
                            try {
                                value = getMethod.invoke(future, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Project project = (Project) value;
                            Application application = ApplicationManager.getApplication();
                            Object[] invokeArgs = CodeWithMeReflection.args((Runnable) () -> {
                                try {
                                    long consumerKey = 59084049919888L;
                                    Object consumer = CodeWithMeReflection.field(-5980076336612645362L, consumerKey)
                                            .get(this);
                                    Object[] acceptArgs = CodeWithMeReflection.args(project,
                                            (LicensingFacade) facade);
                                    Method acceptMethod = CodeWithMeReflection.method(-5903615435972096800L,
                                            consumerKey);
                                    try {
                                        acceptMethod.invoke(consumer, acceptArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }, ModalityState.any());
                            Method invokeMethod = CodeWithMeReflection.method(8197815426621523446L, facadeKey);
                            try {
                                invokeMethod.invoke(application, invokeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable ignored) {
                            // The facade is passed on even if the callback cannot be scheduled.
                        }
                    }
                    return facade;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method asyncMethod = CodeWithMeReflection.method(-3604986340418357653L, key);
            Deferred mapped;
            try {
                mapped = (Deferred) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return mapped;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void stop(long key) {
        try {
            long releaseKey = key ^ 0x2fc67ac7acc0L;
            int releaseKeyHigh = (int) (releaseKey >>> 48);
            int releaseKeyMid = (int) (releaseKey << 16 >>> 32);
            int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
            long superKey = key ^ 0L;
            try {
                CodeWithMeReflection.field(8717396755458747597L, key).setBoolean(this, false);
                Object[] releaseArgs = CodeWithMeReflection.args((char) releaseKeyHigh, releaseKeyMid,
                        CodeWithMeReflection.field(8915966313576466158L, key).get(this), (short) releaseKeyLow);
                Method releaseMethod = CodeWithMeReflection.method(8904303275333414694L, key);
                try {
                    releaseMethod.invoke(null, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.stop(superKey);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decrypt(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffe921) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 170;
                    break;
                case 1:
                    seed = 133;
                    break;
                case 2:
                    seed = 184;
                    break;
                case 3:
                    seed = 104;
                    break;
                case 4:
                    seed = 113;
                    break;
                case 5:
                    seed = 205;
                    break;
                case 6:
                    seed = 17;
                    break;
                case 7:
                    seed = 13;
                    break;
                case 8:
                    seed = 106;
                    break;
                case 9:
                    seed = 182;
                    break;
                case 10:
                    seed = 131;
                    break;
                case 11:
                    seed = 172;
                    break;
                case 12:
                    seed = 33;
                    break;
                case 13:
                    seed = 219;
                    break;
                case 14:
                    seed = 244;
                    break;
                case 15:
                    seed = 176;
                    break;
                case 16:
                    seed = 77;
                    break;
                case 17:
                    seed = 42;
                    break;
                case 18:
                    seed = 245;
                    break;
                case 19:
                    seed = 85;
                    break;
                case 20:
                    seed = 55;
                    break;
                case 21:
                    seed = 147;
                    break;
                case 22:
                    seed = 248;
                    break;
                case 23:
                    seed = 179;
                    break;
                case 24:
                    seed = 212;
                    break;
                case 25:
                    seed = 98;
                    break;
                case 26:
                    seed = 74;
                    break;
                case 27:
                    seed = 115;
                    break;
                case 28:
                    seed = 241;
                    break;
                case 29:
                    seed = 68;
                    break;
                case 30:
                    seed = 126;
                    break;
                case 31:
                    seed = 136;
                    break;
                case 32:
                    seed = 56;
                    break;
                case 33:
                    seed = 243;
                    break;
                case 34:
                    seed = 0;
                    break;
                case 35:
                    seed = 149;
                    break;
                case 36:
                    seed = 11;
                    break;
                case 37:
                    seed = 38;
                    break;
                case 38:
                    seed = 70;
                    break;
                case 39:
                    seed = 215;
                    break;
                case 40:
                    seed = 196;
                    break;
                case 41:
                    seed = 90;
                    break;
                case 42:
                    seed = 175;
                    break;
                case 43:
                    seed = 222;
                    break;
                case 44:
                    seed = 78;
                    break;
                case 45:
                    seed = 137;
                    break;
                case 46:
                    seed = 135;
                    break;
                case 47:
                    seed = 66;
                    break;
                case 48:
                    seed = 165;
                    break;
                case 49:
                    seed = 12;
                    break;
                case 50:
                    seed = 51;
                    break;
                case 51:
                    seed = 159;
                    break;
                case 52:
                    seed = 26;
                    break;
                case 53:
                    seed = 255;
                    break;
                case 54:
                    seed = 143;
                    break;
                case 55:
                    seed = 62;
                    break;
                case 56:
                    seed = 61;
                    break;
                case 57:
                    seed = 50;
                    break;
                case 58:
                    seed = 123;
                    break;
                case 59:
                    seed = 24;
                    break;
                case 60:
                    seed = 186;
                    break;
                case 61:
                    seed = 145;
                    break;
                case 62:
                    seed = 224;
                    break;
                case 63:
                    seed = 201;
                    break;
                case 64:
                    seed = 108;
                    break;
                case 65:
                    seed = 153;
                    break;
                case 66:
                    seed = 183;
                    break;
                case 67:
                    seed = 92;
                    break;
                case 68:
                    seed = 214;
                    break;
                case 69:
                    seed = 122;
                    break;
                case 70:
                    seed = 254;
                    break;
                case 71:
                    seed = 93;
                    break;
                case 72:
                    seed = 233;
                    break;
                case 73:
                    seed = 223;
                    break;
                case 74:
                    seed = 109;
                    break;
                case 75:
                    seed = 52;
                    break;
                case 76:
                    seed = 41;
                    break;
                case 77:
                    seed = 19;
                    break;
                case 78:
                    seed = 43;
                    break;
                case 79:
                    seed = 82;
                    break;
                case 80:
                    seed = 178;
                    break;
                case 81:
                    seed = 102;
                    break;
                case 82:
                    seed = 191;
                    break;
                case 83:
                    seed = 200;
                    break;
                case 84:
                    seed = 73;
                    break;
                case 85:
                    seed = 67;
                    break;
                case 86:
                    seed = 40;
                    break;
                case 87:
                    seed = 101;
                    break;
                case 88:
                    seed = 103;
                    break;
                case 89:
                    seed = 32;
                    break;
                case 90:
                    seed = 194;
                    break;
                case 91:
                    seed = 48;
                    break;
                case 92:
                    seed = 6;
                    break;
                case 93:
                    seed = 129;
                    break;
                case 94:
                    seed = 44;
                    break;
                case 95:
                    seed = 197;
                    break;
                case 96:
                    seed = 187;
                    break;
                case 97:
                    seed = 114;
                    break;
                case 98:
                    seed = 87;
                    break;
                case 99:
                    seed = 156;
                    break;
                case 100:
                    seed = 125;
                    break;
                case 101:
                    seed = 20;
                    break;
                case 102:
                    seed = 169;
                    break;
                case 103:
                    seed = 118;
                    break;
                case 104:
                    seed = 237;
                    break;
                case 105:
                    seed = 127;
                    break;
                case 106:
                    seed = 164;
                    break;
                case 107:
                    seed = 190;
                    break;
                case 108:
                    seed = 76;
                    break;
                case 109:
                    seed = 236;
                    break;
                case 110:
                    seed = 140;
                    break;
                case 111:
                    seed = 158;
                    break;
                case 112:
                    seed = 247;
                    break;
                case 113:
                    seed = 3;
                    break;
                case 114:
                    seed = 69;
                    break;
                case 115:
                    seed = 154;
                    break;
                case 116:
                    seed = 83;
                    break;
                case 117:
                    seed = 72;
                    break;
                case 118:
                    seed = 95;
                    break;
                case 119:
                    seed = 121;
                    break;
                case 120:
                    seed = 217;
                    break;
                case 121:
                    seed = 110;
                    break;
                case 122:
                    seed = 185;
                    break;
                case 123:
                    seed = 37;
                    break;
                case 124:
                    seed = 166;
                    break;
                case 125:
                    seed = 209;
                    break;
                case 126:
                    seed = 10;
                    break;
                case 127:
                    seed = 146;
                    break;
                case 128:
                    seed = 230;
                    break;
                case 129:
                    seed = 208;
                    break;
                case 130:
                    seed = 97;
                    break;
                case 131:
                    seed = 99;
                    break;
                case 132:
                    seed = 35;
                    break;
                case 133:
                    seed = 232;
                    break;
                case 134:
                    seed = 225;
                    break;
                case 135:
                    seed = 27;
                    break;
                case 136:
                    seed = 9;
                    break;
                case 137:
                    seed = 59;
                    break;
                case 138:
                    seed = 242;
                    break;
                case 139:
                    seed = 198;
                    break;
                case 140:
                    seed = 163;
                    break;
                case 141:
                    seed = 192;
                    break;
                case 142:
                    seed = 45;
                    break;
                case 143:
                    seed = 117;
                    break;
                case 144:
                    seed = 79;
                    break;
                case 145:
                    seed = 160;
                    break;
                case 146:
                    seed = 63;
                    break;
                case 147:
                    seed = 128;
                    break;
                case 148:
                    seed = 2;
                    break;
                case 149:
                    seed = 251;
                    break;
                case 150:
                    seed = 206;
                    break;
                case 151:
                    seed = 16;
                    break;
                case 152:
                    seed = 65;
                    break;
                case 153:
                    seed = 14;
                    break;
                case 154:
                    seed = 1;
                    break;
                case 155:
                    seed = 46;
                    break;
                case 156:
                    seed = 204;
                    break;
                case 157:
                    seed = 100;
                    break;
                case 158:
                    seed = 120;
                    break;
                case 159:
                    seed = 235;
                    break;
                case 160:
                    seed = 167;
                    break;
                case 161:
                    seed = 202;
                    break;
                case 162:
                    seed = 8;
                    break;
                case 163:
                    seed = 238;
                    break;
                case 164:
                    seed = 22;
                    break;
                case 165:
                    seed = 249;
                    break;
                case 166:
                    seed = 111;
                    break;
                case 167:
                    seed = 29;
                    break;
                case 168:
                    seed = 207;
                    break;
                case 169:
                    seed = 94;
                    break;
                case 170:
                    seed = 144;
                    break;
                case 171:
                    seed = 60;
                    break;
                case 172:
                    seed = 139;
                    break;
                case 173:
                    seed = 89;
                    break;
                case 174:
                    seed = 193;
                    break;
                case 175:
                    seed = 21;
                    break;
                case 176:
                    seed = 162;
                    break;
                case 177:
                    seed = 199;
                    break;
                case 178:
                    seed = 168;
                    break;
                case 179:
                    seed = 226;
                    break;
                case 180:
                    seed = 250;
                    break;
                case 181:
                    seed = 213;
                    break;
                case 182:
                    seed = 181;
                    break;
                case 183:
                    seed = 124;
                    break;
                case 184:
                    seed = 138;
                    break;
                case 185:
                    seed = 49;
                    break;
                case 186:
                    seed = 28;
                    break;
                case 187:
                    seed = 107;
                    break;
                case 188:
                    seed = 180;
                    break;
                case 189:
                    seed = 210;
                    break;
                case 190:
                    seed = 75;
                    break;
                case 191:
                    seed = 86;
                    break;
                case 192:
                    seed = 195;
                    break;
                case 193:
                    seed = 134;
                    break;
                case 194:
                    seed = 229;
                    break;
                case 195:
                    seed = 171;
                    break;
                case 196:
                    seed = 141;
                    break;
                case 197:
                    seed = 4;
                    break;
                case 198:
                    seed = 64;
                    break;
                case 199:
                    seed = 218;
                    break;
                case 200:
                    seed = 173;
                    break;
                case 201:
                    seed = 105;
                    break;
                case 202:
                    seed = 81;
                    break;
                case 203:
                    seed = 142;
                    break;
                case 204:
                    seed = 240;
                    break;
                case 205:
                    seed = 203;
                    break;
                case 206:
                    seed = 211;
                    break;
                case 207:
                    seed = 18;
                    break;
                case 208:
                    seed = 161;
                    break;
                case 209:
                    seed = 221;
                    break;
                case 210:
                    seed = 47;
                    break;
                case 211:
                    seed = 174;
                    break;
                case 212:
                    seed = 80;
                    break;
                case 213:
                    seed = 189;
                    break;
                case 214:
                    seed = 253;
                    break;
                case 215:
                    seed = 152;
                    break;
                case 216:
                    seed = 15;
                    break;
                case 217:
                    seed = 36;
                    break;
                case 218:
                    seed = 71;
                    break;
                case 219:
                    seed = 58;
                    break;
                case 220:
                    seed = 148;
                    break;
                case 221:
                    seed = 132;
                    break;
                case 222:
                    seed = 150;
                    break;
                case 223:
                    seed = 5;
                    break;
                case 224:
                    seed = 53;
                    break;
                case 225:
                    seed = 57;
                    break;
                case 226:
                    seed = 96;
                    break;
                case 227:
                    seed = 7;
                    break;
                case 228:
                    seed = 188;
                    break;
                case 229:
                    seed = 119;
                    break;
                case 230:
                    seed = 130;
                    break;
                case 231:
                    seed = 23;
                    break;
                case 232:
                    seed = 216;
                    break;
                case 233:
                    seed = 30;
                    break;
                case 234:
                    seed = 116;
                    break;
                case 235:
                    seed = 88;
                    break;
                case 236:
                    seed = 228;
                    break;
                case 237:
                    seed = 112;
                    break;
                case 238:
                    seed = 227;
                    break;
                case 239:
                    seed = 231;
                    break;
                case 240:
                    seed = 157;
                    break;
                case 241:
                    seed = 220;
                    break;
                case 242:
                    seed = 39;
                    break;
                case 243:
                    seed = 246;
                    break;
                case 244:
                    seed = 34;
                    break;
                case 245:
                    seed = 151;
                    break;
                case 246:
                    seed = 54;
                    break;
                case 247:
                    seed = 31;
                    break;
                case 248:
                    seed = 234;
                    break;
                case 249:
                    seed = 239;
                    break;
                case 250:
                    seed = 84;
                    break;
                case 251:
                    seed = 25;
                    break;
                case 252:
                    seed = 177;
                    break;
                case 253:
                    seed = 252;
                    break;
                case 254:
                    seed = 155;
                    break;
                default:
                    seed = 91;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
