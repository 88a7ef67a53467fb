package com.intellij.ide.license;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.BuildInfoProvider;
import com.intellij.ide.license.ComponentRegistry;
import com.intellij.ide.license.ErrorReportSubmitter;
import com.intellij.ide.license.TaskOwner;
import com.intellij.ide.dialogs.ApplicationCallback;
import com.intellij.ide.dialogs.DefaultErrorReporter;
import com.intellij.ide.license.info.EntryData;
import com.intellij.ide.license.info.LicenseInfo;
import com.intellij.ide.license.info.ProjectEntry;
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

public class LicensingTask extends ActionTaskBase {

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    private final ComponentRegistry stateHolder;
    private final BuildInfoProvider settings;
    private final ErrorReportSubmitter reporter;
    private final BiConsumer<? super Project, Boolean> onSuccess;
    private final BiConsumer<? super Project, ? super LicensingFacade> onLicensed;
    private final Future<? extends Project> projectFuture;
    private final ActionContext owner;
    private final String name;
    private final File cacheDir;
    private final Collection<ProjectEntry> entries;
    private final String key;
    private volatile boolean loaded;

    public LicensingTask(
            ActionContext owner,
            int type,
            String name,
            Collection entries,
            String key,
            Future projectFuture,
            BiConsumer onSuccess,
            BiConsumer onLicensed,
            @NotNull long seed,
            @NotNull File cacheDir
    ) {
        long baseKey = seed ^ 0x6cb73dcc4781L;
        long buildInfoKey = seed ^ 0x3f801f25d531L;
        int buildInfoHigh = (int) (buildInfoKey >>> 48);
        int buildInfoMiddle = (int) (buildInfoKey << 16 >>> 48);
        int buildInfoLow = (int) (buildInfoKey << 32 >>> 32);
        long registryKey = seed ^ 0x4ab3b3989370L;
        int registryHigh = (int) (registryKey >>> 48);
        int registryMiddle = (int) (registryKey << 16 >>> 48);
        int registryLow = (int) (registryKey << 32 >>> 32);
        long ownerNameKey = seed ^ 0x5ccac9b06347L;
        long entryDataKey = seed ^ 0x5c5522bdb546L;
        long reporterKey = seed ^ 0xa161d6697dbL;
        if (cacheDir == null) {
            throwError(0);
        }
        super(baseKey, new NullableSupplier(() -> null));
        try {
            ReflectionHelper.field(728306268979294777L, seed).setBoolean(this, true);
            this.owner = owner;
            this.key = key;
            Object[] copyArgs = ReflectionHelper.args(entries);
            Method copy = ReflectionHelper.method(728232221837006723L, seed);
            Collection copied;
            try {
                copied = (Collection) copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.entries = copied;
            this.projectFuture = projectFuture;
            this.name = name;
            this.cacheDir = cacheDir;
            this.settings = new LicensingBuildInfo(owner, (short) buildInfoHigh, (short) buildInfoMiddle, name, type, buildInfoLow);
            this.stateHolder = new ComponentRegistry((short) registryHigh, owner, (short) registryMiddle, registryLow);
            Object[] ownerNameArgs = ReflectionHelper.args(ownerNameKey);
            Method ownerName = ReflectionHelper.method(727481436708217947L, seed);
            String ownerNameValue;
            try {
                ownerNameValue = (String) ownerName.invoke(owner, ownerNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.reporter = new DefaultErrorReporter(reporterKey, new EntryData(ownerNameValue, entryDataKey));
            this.onSuccess = onSuccess;
            this.onLicensed = onLicensed;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected boolean isLoaded(long seed) {
        try {
            return ReflectionHelper.field(6328231562028003312L, seed).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ErrorReportSubmitter getReporter(long seed) {
        try {
            return (ErrorReportSubmitter) ReflectionHelper.field(4907473214521183650L, seed).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ComponentRegistry getStateHolder(long seed) {
        try {
            try {
                ComponentRegistry registry = (ComponentRegistry) ReflectionHelper.field(-6105809658799582587L, seed).get(this);
                if (seed > 0L && registry == null) {
                    Object[] nullArgs = ReflectionHelper.args(1);
                    Method reportNull = ReflectionHelper.method(-6104170625509164129L, seed);
                    try {
                        reportNull.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return registry;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getKey(long seed) {
        try {
            Object[] messageArgs = ReflectionHelper.args(
                    decodeString(1490396970 + (char) -10566, 1490396970 + (char) -23750, (int) seed),
                    seed ^ 0x1886cdc393efL,
                    new Object[]{(String) ReflectionHelper.field(1280348222737303985L, seed).get(this)
                    + decodeString(1490396970 + (char) -10565, -1490396970 - 28454, (int) seed)});
            Method message = ReflectionHelper.method(1280262321259681556L, seed);
            try {
                return (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public BuildInfoProvider getSettings(long seed) {
        try {
            try {
                BuildInfoProvider buildInfo = (BuildInfoProvider) ReflectionHelper.field(5360513598902313292L, seed).get(this);
                if (seed >= 0L && buildInfo == null) {
                    Object[] nullArgs = ReflectionHelper.args(2);
                    Method reportNull = ReflectionHelper.method(5363747759572064953L, seed);
                    try {
                        reportNull.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return buildInfo;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final boolean canStart(long seed) {
        return false;
    }

    @Override
    public void start(
            @NotNull long seed,
            @NotNull TaskOwner owner
    ) {
        try {
            long ownerKey = seed ^ 0x506bb4fdffffL;
            long entriesKey = seed ^ 0x105bcf4a80eL;
            long collectKey = seed ^ 0x1c7f3aae1532L;
            long emptyKey = seed ^ 0x4117988d783dL;
            long delayKey = seed ^ 0x319b8facdb7fL;
            long scheduleKey = seed ^ 0x675b919efb0aL;
            long contextKey = seed ^ 0x40adb2908baaL;
            long callbackKey = seed ^ 0x64b6e831b1d3L;
            String flowToken = ActionTaskBase.flowToken();
            try {
                if (flowToken == null && owner == null) {
                    Object[] nullArgs = ReflectionHelper.args(3);
                    Method reportNull = ReflectionHelper.method(-2781270948124784208L, seed);
                    try {
                        reportNull.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            try {
                Object[] ownerArgs = ReflectionHelper.args(ownerKey);
                Method prepare = ReflectionHelper.method(-2781392602674327232L, seed);
                try {
                    prepare.invoke(owner, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable failure) {
                // The remaining steps still run when the owner call fails; the failure is rethrown afterwards.
                Object[] entriesArgs = ReflectionHelper.args((Iterable<Object>) () -> {
                    try {
                        long lambdaSeed = 78848733915259L;
                        long rangeKey = lambdaSeed ^ 0x699860720df8L;
                        Object[] sourceArgs = ReflectionHelper.args((short) (int) (rangeKey >>> 48),
                                ReflectionHelper.field(-6200748457467316604L, lambdaSeed).get(this),
                                (short) (int) (rangeKey << 16 >>> 48), (int) (rangeKey << 32 >>> 32));
                        Method source = ReflectionHelper.method(-6201081574396393217L, lambdaSeed);
                        Object sourceEntries;
                        try {
                            sourceEntries = source.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = ReflectionHelper.args(sourceEntries, (Function<ProjectEntry, LicenseEntryTask>) entry -> {
                            try {
                                long entrySeed = 50678974036822L;
                                return new LicenseEntryTask(this, entry, entrySeed ^ 0x67aa042a9ebaL,
                                        new LicenseInfo(entry,
                                        (String) ReflectionHelper.field(-4981915548980739028L, entrySeed).get(this),
                                        (File) ReflectionHelper.field(-4981861454956519945L, entrySeed).get(this),
                                        entrySeed ^ 0x743504128fd8L));
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        });
                        Method map = ReflectionHelper.method(-6201136160409896478L, lambdaSeed);
                        try {
                            return (Iterator) map.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, entriesKey);
                Method setEntries = ReflectionHelper.method(-2781167179313087488L, seed);
                try {
                    setEntries.invoke(this, entriesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = ReflectionHelper.args(true, collectKey, null);
                Method collect = ReflectionHelper.method(-2781211376463586117L, seed);
                Collection collection;
                try {
                    collection = (Collection) collect.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object result;
                try {
                    ReflectionHelper.field(-2781402449791584795L, seed).setBoolean(this, true);
                    result = collection;
                    if (seed > 0L && flowToken == null) {
                        Object[] emptyCheckArgs = ReflectionHelper.noArgs();
                        Method isEmpty = ReflectionHelper.method(-2781611295328530962L, seed);
                        boolean empty;
                        try {
                            empty = (Boolean) isEmpty.invoke(result, emptyCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (empty) {
                            Object[] emptyArgs = ReflectionHelper.args(emptyKey, ReflectionHelper.field(-2781017887329546758L, seed).get(null));
                            Method onEmpty = ReflectionHelper.method(-2781091324315104794L, seed);
                            try {
                                onEmpty.invoke(this, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flowToken == null) {
                                throw failure;
                            }
                        }
                        Object scheduler = ReflectionHelper.field(-2783086745183500873L, seed).get(this);
                        Object[] delayArgs = ReflectionHelper.args(delayKey);
                        Method delayMethod = ReflectionHelper.method(-2783175226052343881L, seed);
                        long delay;
                        try {
                            delay = (Long) delayMethod.invoke(null, delayArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The delay is clamped to the range 5000..900000.
                        Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                        Method schedule = ReflectionHelper.method(-2783000669337037192L, seed);
                        try {
                            schedule.invoke(scheduler, scheduleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = ReflectionHelper.noArgs();
                        Method iterator = ReflectionHelper.method(-2781507499956658877L, seed);
                        Object entryIterator;
                        try {
                            entryIterator = iterator.invoke(collection, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method next = ReflectionHelper.method(-2769945394016951597L, seed);
                        try {
                            result = next.invoke(entryIterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                if (seed > 0L) {
                    LicenseEntryTask firstTask = (LicenseEntryTask) result;
                    Object[] contextArgs = ReflectionHelper.args(contextKey);
                    Method contextMethod = ReflectionHelper.method(-2783065259715153374L, seed);
                    try {
                        result = contextMethod.invoke(firstTask, contextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ActionContext context = (ActionContext) result;
                Object[] dispatchArgs = ReflectionHelper.args(ReflectionHelper.field(-2781739611851195470L, seed).get(this), callbackKey,
                        (ApplicationCallback) application -> {
                            try {
                                long callbackSeed = 15184049442837L;
                                Object[] applyArgs = ReflectionHelper.args(callbackSeed ^ 0x674c024add41L, application, context, null);
                                Method apply = ReflectionHelper.method(-7954322772969655382L, callbackSeed);
                                try {
                                    apply.invoke(this, applyArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        });
                Method dispatch = ReflectionHelper.method(-2782832293570453470L, seed);
                try {
                    dispatch.invoke(null, dispatchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }

            Object[] entriesArgs = ReflectionHelper.args((Iterable<Object>) () -> {
                try {
                    long lambdaSeed = 78848733915259L;
                    long rangeKey = lambdaSeed ^ 0x699860720df8L;
                    Object[] sourceArgs = ReflectionHelper.args((short) (int) (rangeKey >>> 48),
                            ReflectionHelper.field(-6200748457467316604L, lambdaSeed).get(this),
                            (short) (int) (rangeKey << 16 >>> 48), (int) (rangeKey << 32 >>> 32));
                    Method source = ReflectionHelper.method(-6201081574396393217L, lambdaSeed);
                    Object sourceEntries;
                    try {
                        sourceEntries = source.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] mapArgs = ReflectionHelper.args(sourceEntries, (Function<ProjectEntry, LicenseEntryTask>) entry -> {
                        try {
                            long entrySeed = 50678974036822L;
                            return new LicenseEntryTask(this, entry, entrySeed ^ 0x67aa042a9ebaL,
                                    new LicenseInfo(entry,
                                    (String) ReflectionHelper.field(-4981915548980739028L, entrySeed).get(this),
                                    (File) ReflectionHelper.field(-4981861454956519945L, entrySeed).get(this),
                                    entrySeed ^ 0x743504128fd8L));
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    });
                    Method map = ReflectionHelper.method(-6201136160409896478L, lambdaSeed);
                    try {
                        return (Iterator) map.invoke(null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }, entriesKey);
            Method setEntries = ReflectionHelper.method(-2781167179313087488L, seed);
            try {
                setEntries.invoke(this, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionHelper.args(true, collectKey, null);
            Method collect = ReflectionHelper.method(-2781211376463586117L, seed);
            Collection collection;
            try {
                collection = (Collection) collect.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            try {
                ReflectionHelper.field(-2781402449791584795L, seed).setBoolean(this, true);
                result = collection;
                if (seed >= 0L && flowToken == null) {
                    Object[] emptyCheckArgs = ReflectionHelper.noArgs();
                    Method isEmpty = ReflectionHelper.method(-2781611295328530962L, seed);
                    boolean empty;
                    try {
                        empty = (Boolean) isEmpty.invoke(result, emptyCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty) {
                        Object[] emptyArgs = ReflectionHelper.args(emptyKey, ReflectionHelper.field(-2781017887329546758L, seed).get(null));
                        Method onEmpty = ReflectionHelper.method(-2781091324315104794L, seed);
                        try {
                            onEmpty.invoke(this, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flowToken == null) {
                            return;
                        }
                    }
                    Object scheduler = ReflectionHelper.field(-2783086745183500873L, seed).get(this);
                    Object[] delayArgs = ReflectionHelper.args(delayKey);
                    Method delayMethod = ReflectionHelper.method(-2783175226052343881L, seed);
                    long delay;
                    try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The delay is clamped to the range 5000..900000.
                    Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                    Method schedule = ReflectionHelper.method(-2783000669337037192L, seed);
                    try {
                        schedule.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionHelper.noArgs();
                    Method iterator = ReflectionHelper.method(-2781507499956658877L, seed);
                    Object entryIterator;
                    try {
                        entryIterator = iterator.invoke(collection, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method next = ReflectionHelper.method(-2769945394016951597L, seed);
                    try {
                        result = next.invoke(entryIterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            if (seed >= 0L) {
                LicenseEntryTask firstTask = (LicenseEntryTask) result;
                Object[] contextArgs = ReflectionHelper.args(contextKey);
                Method contextMethod = ReflectionHelper.method(-2783065259715153374L, seed);
                try {
                    result = contextMethod.invoke(firstTask, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionContext context = (ActionContext) result;
            Object[] dispatchArgs = ReflectionHelper.args(ReflectionHelper.field(-2781739611851195470L, seed).get(this), callbackKey,
                    (ApplicationCallback) application -> {
                        try {
                            long callbackSeed = 15184049442837L;
                            Object[] applyArgs = ReflectionHelper.args(callbackSeed ^ 0x674c024add41L, application, context, null);
                            Method apply = ReflectionHelper.method(-7954322772969655382L, callbackSeed);
                            try {
                                apply.invoke(this, applyArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    });
            Method dispatch = ReflectionHelper.method(-2782832293570453470L, seed);
            try {
                dispatch.invoke(null, dispatchArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final void markStale(short high, short middle, int low) {
        try {
            long seed = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            Object[] updateArgs = ReflectionHelper.args(false, seed ^ 0x1cd2a03607c7L);
            Method update = ReflectionHelper.method(-5242332773086230913L, seed);
            try {
                update.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final void markFresh(short high, short middle, int low) {
        try {
            long seed = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            Object[] updateArgs = ReflectionHelper.args(true, seed ^ 0x4469482e8e9fL);
            Method update = ReflectionHelper.method(4496605246718873383L, seed);
            try {
                update.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void scheduleUpdate(boolean success, long seed) {
        String flowToken = ActionTaskBase.flowToken();
        try {
            Object future = ReflectionHelper.field(-5697010847624424921L, seed).get(this);
            Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
            Method get = ReflectionHelper.method(-5696913928132866409L, seed);
            Object value;
            try {
                value = get.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            if (flowToken == null && project == null) {
                return;
            }

            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (seed < 0L) {
                    return;
                }
                if (flowToken == null && application == null) {
                    return;
                }

                Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                        long runSeed = 3359632190113L;
                        try {
                            if (!project.isDisposed()) {
                                Object callback = ReflectionHelper.field(-1502468339232698099L, runSeed).get(this);
                                Object[] acceptArgs = ReflectionHelper.args(project, Boolean.valueOf(success));
                                Method accept = ReflectionHelper.method(-1502036185466363338L, runSeed);
                                try {
                                    accept.invoke(callback, acceptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, ModalityState.nonModal());
                Method invokeLater = ReflectionHelper.method(-5757621117228111321L, seed);
                try {
                    invokeLater.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable ignored) {
            // Update failures are ignored.
        }
    }

    @Override
    @NotNull
    public Deferred getDeferred(long seed) {
        try {
            long baseKey = seed ^ 0L;
            long asyncKey = seed ^ 0x63b1c0e1919eL;
            String flowToken = ActionTaskBase.flowToken();
            Deferred deferred = super.getDeferred(baseKey);
            boolean passThrough;
            try {
                Object state = ReflectionHelper.field(-8951421286754639599L, seed).get(this);
                Object[] firstArgs = ReflectionHelper.noArgs();
                Method firstCheck = ReflectionHelper.method(-8953072847007257500L, seed);
                boolean first;
                try {
                    first = (Boolean) firstCheck.invoke(state, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                passThrough = first;
                if (flowToken == null) {
                    passThrough = true;
                    if (first) {
                        Object currentState = ReflectionHelper.field(-8951421286754639599L, seed).get(this);
                        Object[] secondArgs = ReflectionHelper.noArgs();
                        Method secondCheck = ReflectionHelper.method(-8952976275452198385L, seed);
                        try {
                            passThrough = (Boolean) secondCheck.invoke(currentState, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            if (!passThrough) {
                try {
                    Object[] asyncArgs = ReflectionHelper.args(GlobalScope.INSTANCE, asyncKey, deferred, (Function<Object, Object>) value -> {
                        try {
                            long mapSeed = 108328744875307L;
                            String lambdaToken = ActionTaskBase.flowToken();
                            if (lambdaToken != null) {
                                return value;
                            }
                            if (value instanceof LicensingFacade) {
                                try {
                                    Object projectSource = ReflectionHelper.field(8406614425565091453L, mapSeed).get(this);
                                    Object[] projectArgs = ReflectionHelper.noArgs();
                                    Method getProject = ReflectionHelper.method(8406788391008081898L, mapSeed);
                                    Object projectValue;
                                    try {
                                        projectValue = getProject.invoke(projectSource, projectArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Project project = (Project) projectValue;
                                    Application application = ApplicationManager.getApplication();
                                    Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                        try {
                                            long notifySeed = 76041113482546L;
                                            Object consumer = ReflectionHelper.field(-5425542510153428905L, notifySeed).get(this);
                                            Object[] acceptArgs = ReflectionHelper.args(project, (LicensingFacade) value);
                                            Method accept = ReflectionHelper.method(-5425443186906563163L, notifySeed);
                                            try {
                                                accept.invoke(consumer, acceptArgs);
                                                return;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable undeclared) {
                                            throw rethrow(undeclared);
                                        }
                                    }, ModalityState.any());
                                    Method invokeLater = ReflectionHelper.method(8377468880093933181L, mapSeed);
                                    try {
                                        invokeLater.invoke(application, laterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable ignored) {
                                    // Failures while notifying are ignored.
                                }
                            }
                            return value;
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    });
                    Method async = ReflectionHelper.method(-8952930371425863535L, seed);
                    Deferred mapped;
                    try {
                        mapped = (Deferred) async.invoke(null, asyncArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (seed >= 0L && mapped == null) {
                        Object[] nullArgs = ReflectionHelper.args(5);
                        Method reportNull = ReflectionHelper.method(-8951573288718445805L, seed);
                        try {
                            reportNull.invoke(null, nullArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return mapped;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }

            try {
                if (deferred != null) {
                    return deferred;
                }
                Object[] nullArgs = ReflectionHelper.args(4);
                Method reportNull = ReflectionHelper.method(-8951573288718445805L, seed);
                try {
                    reportNull.invoke(null, nullArgs);
                    return deferred;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected void release(short high, short middle, int low) {
        try {
            long seed = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long closeKey = seed ^ 0x4485efdf53fcL;
            long superSeed = seed ^ 0L;
            int superHigh = (int) (superSeed >>> 48);
            int superMiddle = (int) (superSeed << 16 >>> 48);
            int superLow = (int) (superSeed << 32 >>> 32);

            try {
                ReflectionHelper.field(5665103580066821820L, seed).setBoolean(this, false);
                Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(5661121017110727348L, seed).get(this), closeKey);
                Method close = ReflectionHelper.method(5661051674703638389L, seed);
                try {
                    close.invoke(null, closeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.release((short) superHigh, (short) superMiddle, superLow);
            }

        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void throwError(int index) {
        try {
            long seed = 46169021558854L;
            String flowToken = ActionTaskBase.flowToken();
            String format;
            switch (index) {
                case 1:
                case 2:
                case 4:
                case 5:
                    format = decodeString(-1876922400 - -(char) -4608, -1876922400 - -(char) -14930, (int) seed);
                    break;
                default:
                    format = decodeString(-1876922400 - -(char) -4607, 1876922400 - (char) -17343, (int) seed);
                    break;
            }

            int size;
            if (flowToken != null) {
                size = index;
            } else {
                switch (index) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }

            Object[] formatArgs = new Object[size];
            if (flowToken == null) {
                switch (index) {
                    default:
                        formatArgs[0] = decodeString(-1876922400 - -(char) -4601, -1876922400 - -(char) -27309, (int) seed);
                        if (flowToken == null) {
                            break;
                        }
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        formatArgs[0] = decodeString(-1876922400 - -(char) -4602, 1876791330 + (char) -2221, (int) seed);
                        if (flowToken == null) {
                            break;
                        }
                    case 3:
                        formatArgs[0] = decodeString(-1876922400 - -(char) -4603, 1876922400 - (char) -17794, (int) seed);
                        break;
                }
            }

            switch (index) {
                default:
                    formatArgs[1] = decodeString(-1876922400 - -(char) -4604, 1876791330 + (char) -3229, (int) seed);
                    if (flowToken == null) {
                        break;
                    }
                case 1:
                    formatArgs[1] = decodeString(-1876922400 - -(char) -4597, 1876791330 + (char) -446, (int) seed);
                    if (flowToken == null) {
                        break;
                    }
                case 2:
                    formatArgs[1] = decodeString(-1876922400 - -(char) -4598, -1876922400 - -(char) -533, (int) seed);
                    if (flowToken == null) {
                        break;
                    }
                case 4:
                case 5:
                    formatArgs[1] = decodeString(-1876922400 - -(char) -4599, -1876922400 - -(char) -24676, (int) seed);
                    break;
            }

            switch (index) {
                default:
                    formatArgs[2] = decodeString(-1876922400 - -(char) -4600, -1876922400 - -(char) -19739, (int) seed);
                    if (flowToken == null) {
                        break;
                    }
                case 1:
                case 2:
                case 4:
                case 5:
                    if (flowToken == null) {
                        break;
                    }
                case 3:
                    formatArgs[2] = decodeString(-1876922400 - -(char) -4593, 1876791330 + (char) -2649, (int) seed);
                    break;
            }

            String message = String.format(format, formatArgs);
            RuntimeException error;
            switch (index) {
                case 1:
                case 2:
                case 4:
                case 5:
                    error = new IllegalStateException(message);
                    break;
                default:
                    error = new IllegalArgumentException(message);
                    break;
            }

            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable unwrap(Throwable thrown) {
        return thrown;
    }

    // Decodes the packed string selected by the arguments and caches the result.
    private static String decodeString(int selector, int keyBits, int seed) {
        int index = (selector ^ seed ^ 0x6da5) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 187; break;
                case 1: shift = 19; break;
                case 2: shift = 108; break;
                case 3: shift = 117; break;
                case 4: shift = 183; break;
                case 5: shift = 16; break;
                case 6: shift = 208; break;
                case 7: shift = 59; break;
                case 8: shift = 65; break;
                case 9: shift = 123; break;
                case 10: shift = 140; break;
                case 11: shift = 188; break;
                case 12: shift = 73; break;
                case 13: shift = 147; break;
                case 14: shift = 107; break;
                case 15: shift = 97; break;
                case 16: shift = 84; break;
                case 17: shift = 120; break;
                case 18: shift = 242; break;
                case 19: shift = 172; break;
                case 20: shift = 245; break;
                case 21: shift = 160; break;
                case 22: shift = 4; break;
                case 23: shift = 189; break;
                case 24: shift = 224; break;
                case 25: shift = 252; break;
                case 26: shift = 209; break;
                case 27: shift = 49; break;
                case 28: shift = 80; break;
                case 29: shift = 235; break;
                case 30: shift = 38; break;
                case 31: shift = 13; break;
                case 32: shift = 135; break;
                case 33: shift = 54; break;
                case 34: shift = 250; break;
                case 35: shift = 43; break;
                case 36: shift = 10; break;
                case 37: shift = 99; break;
                case 38: shift = 58; break;
                case 39: shift = 128; break;
                case 40: shift = 168; break;
                case 41: shift = 63; break;
                case 42: shift = 50; break;
                case 43: shift = 193; break;
                case 44: shift = 134; break;
                case 45: shift = 203; break;
                case 46: shift = 206; break;
                case 47: shift = 35; break;
                case 48: shift = 167; break;
                case 49: shift = 21; break;
                case 50: shift = 39; break;
                case 51: shift = 66; break;
                case 52: shift = 31; break;
                case 53: shift = 53; break;
                case 54: shift = 180; break;
                case 55: shift = 23; break;
                case 56: shift = 194; break;
                case 57: shift = 96; break;
                case 58: shift = 149; break;
                case 59: shift = 12; break;
                case 60: shift = 152; break;
                case 61: shift = 57; break;
                case 62: shift = 163; break;
                case 63: shift = 79; break;
                case 64: shift = 92; break;
                case 65: shift = 114; break;
                case 66: shift = 243; break;
                case 67: shift = 36; break;
                case 68: shift = 226; break;
                case 69: shift = 216; break;
                case 70: shift = 192; break;
                case 71: shift = 106; break;
                case 72: shift = 7; break;
                case 73: shift = 3; break;
                case 74: shift = 154; break;
                case 75: shift = 151; break;
                case 76: shift = 125; break;
                case 77: shift = 109; break;
                case 78: shift = 195; break;
                case 79: shift = 30; break;
                case 80: shift = 247; break;
                case 81: shift = 110; break;
                case 82: shift = 87; break;
                case 83: shift = 201; break;
                case 84: shift = 82; break;
                case 85: shift = 142; break;
                case 86: shift = 158; break;
                case 87: shift = 61; break;
                case 88: shift = 144; break;
                case 89: shift = 119; break;
                case 90: shift = 48; break;
                case 91: shift = 181; break;
                case 92: shift = 33; break;
                case 93: shift = 244; break;
                case 94: shift = 81; break;
                case 95: shift = 72; break;
                case 96: shift = 170; break;
                case 97: shift = 136; break;
                case 98: shift = 131; break;
                case 99: shift = 37; break;
                case 100: shift = 116; break;
                case 101: shift = 223; break;
                case 102: shift = 174; break;
                case 103: shift = 8; break;
                case 104: shift = 148; break;
                case 105: shift = 70; break;
                case 106: shift = 150; break;
                case 107: shift = 44; break;
                case 108: shift = 176; break;
                case 109: shift = 122; break;
                case 110: shift = 126; break;
                case 111: shift = 74; break;
                case 112: shift = 34; break;
                case 113: shift = 17; break;
                case 114: shift = 199; break;
                case 115: shift = 233; break;
                case 116: shift = 68; break;
                case 117: shift = 102; break;
                case 118: shift = 115; break;
                case 119: shift = 20; break;
                case 120: shift = 238; break;
                case 121: shift = 32; break;
                case 122: shift = 127; break;
                case 123: shift = 232; break;
                case 124: shift = 211; break;
                case 125: shift = 213; break;
                case 126: shift = 222; break;
                case 127: shift = 205; break;
                case 128: shift = 47; break;
                case 129: shift = 137; break;
                case 130: shift = 85; break;
                case 131: shift = 29; break;
                case 132: shift = 179; break;
                case 133: shift = 253; break;
                case 134: shift = 246; break;
                case 135: shift = 159; break;
                case 136: shift = 67; break;
                case 137: shift = 90; break;
                case 138: shift = 112; break;
                case 139: shift = 169; break;
                case 140: shift = 225; break;
                case 141: shift = 220; break;
                case 142: shift = 89; break;
                case 143: shift = 83; break;
                case 144: shift = 217; break;
                case 145: shift = 93; break;
                case 146: shift = 98; break;
                case 147: shift = 186; break;
                case 148: shift = 249; break;
                case 149: shift = 143; break;
                case 150: shift = 132; break;
                case 151: shift = 214; break;
                case 152: shift = 0; break;
                case 153: shift = 248; break;
                case 154: shift = 69; break;
                case 155: shift = 153; break;
                case 156: shift = 255; break;
                case 157: shift = 161; break;
                case 158: shift = 139; break;
                case 159: shift = 145; break;
                case 160: shift = 237; break;
                case 161: shift = 55; break;
                case 162: shift = 124; break;
                case 163: shift = 215; break;
                case 164: shift = 228; break;
                case 165: shift = 175; break;
                case 166: shift = 46; break;
                case 167: shift = 100; break;
                case 168: shift = 22; break;
                case 169: shift = 162; break;
                case 170: shift = 78; break;
                case 171: shift = 198; break;
                case 172: shift = 178; break;
                case 173: shift = 101; break;
                case 174: shift = 190; break;
                case 175: shift = 5; break;
                case 176: shift = 155; break;
                case 177: shift = 15; break;
                case 178: shift = 86; break;
                case 179: shift = 207; break;
                case 180: shift = 141; break;
                case 181: shift = 230; break;
                case 182: shift = 42; break;
                case 183: shift = 200; break;
                case 184: shift = 221; break;
                case 185: shift = 218; break;
                case 186: shift = 121; break;
                case 187: shift = 239; break;
                case 188: shift = 177; break;
                case 189: shift = 130; break;
                case 190: shift = 56; break;
                case 191: shift = 138; break;
                case 192: shift = 197; break;
                case 193: shift = 113; break;
                case 194: shift = 210; break;
                case 195: shift = 41; break;
                case 196: shift = 191; break;
                case 197: shift = 219; break;
                case 198: shift = 241; break;
                case 199: shift = 25; break;
                case 200: shift = 129; break;
                case 201: shift = 164; break;
                case 202: shift = 103; break;
                case 203: shift = 24; break;
                case 204: shift = 94; break;
                case 205: shift = 77; break;
                case 206: shift = 6; break;
                case 207: shift = 227; break;
                case 208: shift = 64; break;
                case 209: shift = 196; break;
                case 210: shift = 75; break;
                case 211: shift = 62; break;
                case 212: shift = 26; break;
                case 213: shift = 171; break;
                case 214: shift = 111; break;
                case 215: shift = 88; break;
                case 216: shift = 165; break;
                case 217: shift = 91; break;
                case 218: shift = 157; break;
                case 219: shift = 146; break;
                case 220: shift = 254; break;
                case 221: shift = 185; break;
                case 222: shift = 234; break;
                case 223: shift = 229; break;
                case 224: shift = 11; break;
                case 225: shift = 156; break;
                case 226: shift = 202; break;
                case 227: shift = 236; break;
                case 228: shift = 184; break;
                case 229: shift = 182; break;
                case 230: shift = 18; break;
                case 231: shift = 105; break;
                case 232: shift = 28; break;
                case 233: shift = 40; break;
                case 234: shift = 231; break;
                case 235: shift = 173; break;
                case 236: shift = 76; break;
                case 237: shift = 118; break;
                case 238: shift = 51; break;
                case 239: shift = 240; break;
                case 240: shift = 212; break;
                case 241: shift = 9; break;
                case 242: shift = 45; break;
                case 243: shift = 2; break;
                case 244: shift = 1; break;
                case 245: shift = 52; break;
                case 246: shift = 204; break;
                case 247: shift = 95; break;
                case 248: shift = 27; break;
                case 249: shift = 60; break;
                case 250: shift = 14; break;
                case 251: shift = 166; break;
                case 252: shift = 71; break;
                case 253: shift = 104; break;
                case 254: shift = 133; break;
                default: shift = 251; break;
            }
            int combined;
            int evenKey = ((combined = keyBits ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the string table used by decodeString.
    static {
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int xorKey = 84;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock) {
                encodedStrings = strings;
                decodedStrings = new String[13];
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            xorKey = 106;
            secondBlock = true;
        }
    }
}
