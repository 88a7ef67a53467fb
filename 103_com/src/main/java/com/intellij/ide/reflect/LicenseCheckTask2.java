package com.intellij.ide.reflect;

import com.intellij.ide.licensing.ActionListener2;
import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ComponentView;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseSpec;
import com.intellij.ide.consent2.DialogHandler;
import com.intellij.ide.consent2.LicenseListener;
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

public class LicenseCheckTask2 extends Environment {
    private final LicenseState stateHolder;
    private final BuildInfoSource dataSource;
    private final ComponentView handler;
    private final BiConsumer<? super Project, Boolean> projectConsumer;
    private final BiConsumer<? super Project, ? super LicensingFacade> licensingConsumer;
    private final Future<? extends Project> projectFuture;
    private final ActionSession owner;
    private final String title;
    private final File cacheFile;
    private final Collection<ActionContext> items;
    private final String key;
    private volatile boolean initialized;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed, XOR-masked string table; entries are decrypted lazily by decode().
    static {
        String[] encoded = new String[13];
        int position = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int key = 7;
        boolean lastSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                if (i % 7 == 0) mask = 0x74;
                else if (i % 7 == 1) mask = 0x0c;
                else if (i % 7 == 2) mask = 0x2b;
                else if (i % 7 == 3) mask = 0x4e;
                else if (i % 7 == 4) mask = 0x51;
                else if (i % 7 == 5) mask = 0x4e;
                else mask = 0x69;
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            encoded[position++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < sourceLength) {
                // each further chunk is prefixed by its length
                chunkLength = source.charAt(offset);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 99;
            lastSource = true;
        }
        encodedStrings = encoded;
        decodedStrings = new String[13];
    }

    public LicenseCheckTask2(ActionSession owner, int configValue, String title, Collection<ActionContext> contexts, String key, long seed, Future<? extends Project> projectFuture, BiConsumer<? super Project, Boolean> projectConsumer, @NotNull BiConsumer<? super Project, ? super LicensingFacade> licensingConsumer, @NotNull File cacheFile) {
        super(seed ^ 0xf6e3eed40bcL, new LicenseFallback(() -> null));
        long stateSeed = (seed ^ 0x38ffd6d7f47fL);
        long configSeed = (seed ^ 0x3f05613fd046L);
        int configHigh = (int)(configSeed >>> 32);
        int configMid = (int)(configSeed << 32 >>> 56);
        int configLow = (int)(configSeed << 40 >>> 40);
        long nameSeed = (seed ^ 0x47e1321b035eL);
        long specSeed = (seed ^ 0x351a4dd06aa5L);
        long handlerSeed = (seed ^ 0x44ff33363ff4L);
        if (cacheFile == null) {
            buildError(0);
        }

        try {
            ReflectionCache.field(-1525377009625068485L, seed).setBoolean((Object)this, true);
            this.owner = owner;
            this.key = key;
            Object[] copyArgs = ReflectionCache.args(contexts);
            Method copyMethod = ReflectionCache.method(-1524717141940061580L, seed);

            try {
                this.items = (Collection)copyMethod.invoke((Object)null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.projectFuture = projectFuture;
            this.title = title;
            this.cacheFile = cacheFile;
            this.dataSource = new LicenseConfig(owner, configHigh, title, configValue, (byte)configMid, configLow);
            this.stateHolder = new LicenseState(owner, stateSeed);
            Object[] nameArgs = ReflectionCache.args(nameSeed);
            Method nameMethod = ReflectionCache.method(-1525450826637256796L, seed);

            String name;
            try {
                name = (String)nameMethod.invoke(owner, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.handler = new DialogHandler(new LicenseSpec(name, specSeed), handlerSeed);
            this.projectConsumer = projectConsumer;
            this.licensingConsumer = licensingConsumer;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected boolean isActive(int seedHigh, byte seedMid, int seedLow) {
        try {
            return ReflectionCache.field(3522583811013137933L, (long)seedHigh << 32 | (long)seedMid << 56 >>> 32 | (long)seedLow << 40 >>> 40).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ComponentView getHandler(long seed) {
        try {
            return (ComponentView)ReflectionCache.field(-242270318610573161L, seed).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public LicenseState getStateHolder(long seed) {
        try {
            try {
                LicenseState state = (LicenseState)ReflectionCache.field(18806113369816543L, seed).get(this);
                if (seed >= 0L && state == null) {
                    Object[] errorArgs = ReflectionCache.args(1);
                    Method reportMethod = ReflectionCache.method(20335796203740344L, seed);

                    try {
                        reportMethod.invoke((Object)null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return state;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String buildTitle(long seed) {
        try {
            Object[] messageArgs = ReflectionCache.args(seed ^ 0x6ec2ac3669cdL, decode(769774110 - (char) -5080, -769774110 - -(char) -1084, (int)seed), new Object[]{(String)ReflectionCache.field(1387164469553901406L, seed).get(this) + decode(769774110 - (char) -5081, 769643040 + (char) -11089, (int)seed)});
            Method messageMethod = ReflectionCache.method(1387195433147559882L, seed);

            try {
                return (String)messageMethod.invoke((Object)null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public BuildInfoSource getDataSource(long seed) {
        try {
            try {
                BuildInfoSource source = (BuildInfoSource)ReflectionCache.field(-333072070053210885L, seed).get(this);
                if (seed > 0L && source == null) {
                    Object[] errorArgs = ReflectionCache.args(2);
                    Method reportMethod = ReflectionCache.method(-330407106576701542L, seed);

                    try {
                        reportMethod.invoke((Object)null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return source;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final boolean isSupported(long seed) {
        return false;
    }

    @Override
    public void runCheck(int seedHigh, byte seedMid, int seedLow, @NotNull ActionListener2 listener) {
        try {
            long seed = (long)seedHigh << 32 | (long)seedMid << 56 >>> 32 | (long)seedLow << 40 >>> 40;
            long listenerSeed = (seed ^ 0x76d19d928a39L);
            long iterableSeed = (seed ^ 0x7ee5c2e0913L);
            long collectSeed = (seed ^ 0xd22a19bc202L);
            long emptySeed = (seed ^ 0x101a06a5e512L);
            int emptyHigh = (int)(emptySeed >>> 32);
            int emptyMid = (int)(emptySeed << 32 >>> 56);
            int emptyLow = (int)(emptySeed << 40 >>> 40);
            long intervalSeed = (seed ^ 0x54659d291251L);
            int intervalHigh = (int)(intervalSeed >>> 32);
            int intervalMid = (int)(intervalSeed << 32 >>> 56);
            int intervalLow = (int)(intervalSeed << 40 >>> 40);
            long scheduleSeed = (seed ^ 0x980f5590bf0L);
            long sessionSeed = (seed ^ 0x58c27bd92ccbL);
            long dispatchSeed = (seed ^ 0x1bbeb7f1f3f0L);
            boolean flag = Environment.primaryFlag();

            if (!flag && listener == null) {
                Object[] errorArgs = ReflectionCache.args(3);
                Method reportMethod = ReflectionCache.method(-3115507506129663949L, seed);

                try {
                    reportMethod.invoke((Object)null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            try {
                Object[] listenerArgs = ReflectionCache.args(listenerSeed);
                Method listenerMethod = ReflectionCache.method(-3115484774661038451L, seed);

                try {
                    listenerMethod.invoke(listener, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable failure) {
                // The checks are still scheduled when the listener fails; the failure is rethrown afterwards.
                Object[] iterableArgs = ReflectionCache.args((Iterable<Object>) () -> {
                    try {
                        long iteratorSeed = 14463171510105L;
                        Object[] sourceArgs = ReflectionCache.args(iteratorSeed ^ 0x521417518a21L, ReflectionCache.field(4526274493488238165L, iteratorSeed).get(this));
                        Method sourceMethod = ReflectionCache.method(4526365988611576026L, iteratorSeed);

                        Object source;
                        try {
                            source = sourceMethod.invoke((Object)null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] mapArgs = ReflectionCache.args(source, (Function<ActionContext, FeatureCheck>) context -> {
                            try {
                                long checkSeed = 104682227260574L;
                                long infoSeed = checkSeed ^ 0x7d14a0a03aacL;
                                return new FeatureCheck(this, checkSeed ^ 0x58036afa0dccL, context, new LicenseInfo(context, (int)(infoSeed >>> 32), (String)ReflectionCache.field(6707002920408013599L, checkSeed).get(this), (byte)((int)(infoSeed << 32 >>> 56)), (int)(infoSeed << 40 >>> 40), (File)ReflectionCache.field(6707228494027814985L, checkSeed).get(this)));
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method mapMethod = ReflectionCache.method(4526984578299257270L, iteratorSeed);

                        try {
                            return (Iterator)mapMethod.invoke((Object)null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, iterableSeed);
                Method registerMethod = ReflectionCache.method(-3115414788859591636L, seed);

                try {
                    registerMethod.invoke(this, iterableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] collectArgs = ReflectionCache.args(true, null, collectSeed);
                Method collectMethod = ReflectionCache.method(-3115890474427247224L, seed);

                Collection checks;
                try {
                    checks = (Collection)collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                ReflectionCache.field(-3116229635789383626L, seed).setBoolean(this, true);
                Object current = checks;
                finish: {
                    if (seedMid > 0) {
                        if (!flag) {
                            Object[] emptyArgs = ReflectionCache.noArgs();
                            Method emptyMethod = ReflectionCache.method(-3116348396942685557L, seed);

                            boolean empty;
                            try {
                                empty = (Boolean)emptyMethod.invoke(checks, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            if (empty) {
                                Object[] noChecksArgs = ReflectionCache.args(emptyHigh, (byte)emptyMid, emptyLow, ReflectionCache.field(-3115818299226778392L, seed).get((Object)null));
                                Method noChecksMethod = ReflectionCache.method(-3115748232196361974L, seed);

                                try {
                                    noChecksMethod.invoke(this, noChecksArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                if (!flag) {
                                    break finish;
                                }
                            }

                            Object scheduler = ReflectionCache.field(-3115661037989384815L, seed).get(this);
                            Object[] intervalArgs = ReflectionCache.args(intervalHigh, (byte)intervalMid, intervalLow);
                            Method intervalMethod = ReflectionCache.method(-3115070250350206578L, seed);

                            long interval;
                            try {
                                interval = (Long)intervalMethod.invoke((Object)null, intervalArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // the repeat interval is kept between 5 seconds and 15 minutes
                            Object[] scheduleArgs = ReflectionCache.args(Math.min(Math.max(5000L, interval), 900000L), this, scheduleSeed);
                            Method scheduleMethod = ReflectionCache.method(-3114945511662186701L, seed);

                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object[] iteratorArgs = ReflectionCache.noArgs();
                            Method iteratorMethod = ReflectionCache.method(-3115582379286115855L, seed);

                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(checks, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object[] nextArgs = ReflectionCache.noArgs();
                            Method nextMethod = ReflectionCache.method(-3158642526964280165L, seed);

                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        FeatureCheck firstCheck = (FeatureCheck)current;
                        Object[] sessionArgs = ReflectionCache.args(sessionSeed);
                        Method sessionMethod = ReflectionCache.method(-3114885079939084611L, seed);

                        try {
                            current = sessionMethod.invoke(firstCheck, sessionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    ActionSession session = (ActionSession)current;
                    Object[] dispatchArgs = ReflectionCache.args(ReflectionCache.field(-3115966465903334027L, seed).get(this), dispatchSeed, (LicenseListener) application -> {
                        try {
                            long lambdaSeed = 21111877665897L;
                            Object[] applyArgs = ReflectionCache.args(lambdaSeed ^ 0x2f9163d7a67bL, application, session, null);
                            Method applyMethod = ReflectionCache.method(423467812419024758L, lambdaSeed);

                            try {
                                applyMethod.invoke(this, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                    Method dispatchMethod = ReflectionCache.method(-3114826805233371726L, seed);

                    try {
                        dispatchMethod.invoke((Object)null, dispatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                throw failure;
            }

            Object[] iterableArgs = ReflectionCache.args((Iterable<Object>) () -> {
                try {
                    long iteratorSeed = 14463171510105L;
                    Object[] sourceArgs = ReflectionCache.args(iteratorSeed ^ 0x521417518a21L, ReflectionCache.field(4526274493488238165L, iteratorSeed).get(this));
                    Method sourceMethod = ReflectionCache.method(4526365988611576026L, iteratorSeed);

                    Object source;
                    try {
                        source = sourceMethod.invoke((Object)null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] mapArgs = ReflectionCache.args(source, (Function<ActionContext, FeatureCheck>) context -> {
                        try {
                            long checkSeed = 104682227260574L;
                            long infoSeed = checkSeed ^ 0x7d14a0a03aacL;
                            return new FeatureCheck(this, checkSeed ^ 0x58036afa0dccL, context, new LicenseInfo(context, (int)(infoSeed >>> 32), (String)ReflectionCache.field(6707002920408013599L, checkSeed).get(this), (byte)((int)(infoSeed << 32 >>> 56)), (int)(infoSeed << 40 >>> 40), (File)ReflectionCache.field(6707228494027814985L, checkSeed).get(this)));
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                    Method mapMethod = ReflectionCache.method(4526984578299257270L, iteratorSeed);

                    try {
                        return (Iterator)mapMethod.invoke((Object)null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, iterableSeed);
            Method registerMethod = ReflectionCache.method(-3115414788859591636L, seed);

            try {
                registerMethod.invoke(this, iterableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] collectArgs = ReflectionCache.args(true, null, collectSeed);
            Method collectMethod = ReflectionCache.method(-3115890474427247224L, seed);

            Collection checks;
            try {
                checks = (Collection)collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ReflectionCache.field(-3116229635789383626L, seed).setBoolean(this, true);
            Object current = checks;
            if (seedLow >= 0) {
                if (!flag) {
                    Object[] emptyArgs = ReflectionCache.noArgs();
                    Method emptyMethod = ReflectionCache.method(-3116348396942685557L, seed);

                    boolean empty;
                    try {
                        empty = (Boolean)emptyMethod.invoke(checks, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (empty) {
                        Object[] noChecksArgs = ReflectionCache.args(emptyHigh, (byte)emptyMid, emptyLow, ReflectionCache.field(-3115818299226778392L, seed).get((Object)null));
                        Method noChecksMethod = ReflectionCache.method(-3115748232196361974L, seed);

                        try {
                            noChecksMethod.invoke(this, noChecksArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (!flag) {
                            return;
                        }
                    }

                    Object scheduler = ReflectionCache.field(-3115661037989384815L, seed).get(this);
                    Object[] intervalArgs = ReflectionCache.args(intervalHigh, (byte)intervalMid, intervalLow);
                    Method intervalMethod = ReflectionCache.method(-3115070250350206578L, seed);

                    long interval;
                    try {
                        interval = (Long)intervalMethod.invoke((Object)null, intervalArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // the repeat interval is kept between 5 seconds and 15 minutes
                    Object[] scheduleArgs = ReflectionCache.args(Math.min(Math.max(5000L, interval), 900000L), this, scheduleSeed);
                    Method scheduleMethod = ReflectionCache.method(-3114945511662186701L, seed);

                    try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] iteratorArgs = ReflectionCache.noArgs();
                    Method iteratorMethod = ReflectionCache.method(-3115582379286115855L, seed);

                    Object iterator;
                    try {
                        iterator = iteratorMethod.invoke(checks, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] nextArgs = ReflectionCache.noArgs();
                    Method nextMethod = ReflectionCache.method(-3158642526964280165L, seed);

                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                FeatureCheck firstCheck = (FeatureCheck)current;
                Object[] sessionArgs = ReflectionCache.args(sessionSeed);
                Method sessionMethod = ReflectionCache.method(-3114885079939084611L, seed);

                try {
                    current = sessionMethod.invoke(firstCheck, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ActionSession session = (ActionSession)current;
            Object[] dispatchArgs = ReflectionCache.args(ReflectionCache.field(-3115966465903334027L, seed).get(this), dispatchSeed, (LicenseListener) application -> {
                try {
                    long lambdaSeed = 21111877665897L;
                    Object[] applyArgs = ReflectionCache.args(lambdaSeed ^ 0x2f9163d7a67bL, application, session, null);
                    Method applyMethod = ReflectionCache.method(423467812419024758L, lambdaSeed);

                    try {
                        applyMethod.invoke(this, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method dispatchMethod = ReflectionCache.method(-3114826805233371726L, seed);

            try {
                dispatchMethod.invoke((Object)null, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void dispatch(int seedHigh, byte seedMid, int seedLow) {
        try {
            long seed = (long)seedHigh << 32 | (long)seedMid << 56 >>> 32 | (long)seedLow << 40 >>> 40;
            long checkSeed = (seed ^ 0x6199b20aafb7L);
            Object[] checkArgs = ReflectionCache.args(false, (int)(checkSeed >>> 32), (byte)((int)(checkSeed << 32 >>> 56)), (int)(checkSeed << 40 >>> 40));
            Method checkMethod = ReflectionCache.method(-6639355426509895922L, seed);

            try {
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void startSession(long seed) {
        try {
            long checkSeed = (seed ^ 0x52e4c6c8236cL);
            Object[] checkArgs = ReflectionCache.args(true, (int)(checkSeed >>> 32), (byte)((int)(checkSeed << 32 >>> 56)), (int)(checkSeed << 40 >>> 40));
            Method checkMethod = ReflectionCache.method(3388807089761700821L, seed);

            try {
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void checkProjectAsync(boolean enabled, int seedHigh, byte seedMid, int seedLow) {
        long seed = (long)seedHigh << 32 | (long)seedMid << 56 >>> 32 | (long)seedLow << 40 >>> 40;
        boolean secondary = Environment.secondaryFlag();

        try {
            Object future = ReflectionCache.field(892553522677659094L, seed).get(this);
            Object[] getArgs = ReflectionCache.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ReflectionCache.method(892596851300147245L, seed);

            Object result;
            try {
                result = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Project project = (Project)result;

            try {
                Project checkedProject = project;
                if (secondary) {
                    if (checkedProject == null) {
                        return;
                    }

                    checkedProject = project;
                }

                if (checkedProject.isDisposed()) {
                    return;
                }
            } catch (Throwable e) {
                throw unwrap(e);
            }

            Application application = ApplicationManager.getApplication();

            try {
                Application checkedApplication = application;
                if (seedMid <= 0) {
                    return;
                }

                if (secondary) {
                    if (checkedApplication == null) {
                        return;
                    }

                    checkedApplication = application;
                }
            } catch (Throwable e) {
                throw unwrap(e);
            }

            Object[] laterArgs = ReflectionCache.args((Runnable)() -> {
                try {
                    long lambdaSeed = 115991862906663L;

                    try {
                        if (!project.isDisposed()) {
                            Object consumer = ReflectionCache.field(1054329842643665663L, lambdaSeed).get(this);
                            Object[] acceptArgs = ReflectionCache.args(project, Boolean.valueOf(enabled));
                            Method acceptMethod = ReflectionCache.method(1054140714203871618L, lambdaSeed);

                            try {
                                acceptMethod.invoke(consumer, acceptArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, ModalityState.nonModal());
            Method laterMethod = ReflectionCache.method(904000760204652808L, seed);

            try {
                laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    @NotNull
    public Deferred launchAsync(long seed) {
        try {
            long superSeed = seed ^ 0L;
            long attachSeed = seed ^ 0x18018fa1ebc1L;
            boolean flag = Environment.primaryFlag();
            Deferred deferred = super.launchAsync(superSeed);

            passThrough: {
                Object guard = ReflectionCache.field(5059457889057439618L, seed).get(this);
                Object[] firstArgs = ReflectionCache.noArgs();
                Method firstMethod = ReflectionCache.method(5057886724602854377L, seed);

                boolean condition;
                try {
                    condition = (Boolean)firstMethod.invoke(guard, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!flag) {
                    if (!condition) {
                        break passThrough;
                    }

                    Object guardAgain = ReflectionCache.field(5059457889057439618L, seed).get(this);
                    Object[] secondArgs = ReflectionCache.noArgs();
                    Method secondMethod = ReflectionCache.method(5057906614785922637L, seed);

                    try {
                        condition = (Boolean)secondMethod.invoke(guardAgain, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (condition) {
                    break passThrough;
                }

                Object[] attachArgs = ReflectionCache.args(GlobalScope.INSTANCE, deferred, attachSeed, (Function<Object, Object>) result -> {
                    try {
                        long lambdaSeed = 121578340275038L;
                        boolean secondary = Environment.secondaryFlag();
                        if (!secondary) {
                            return result;
                        }

                        if (result instanceof LicensingFacade) {
                            try {
                                Object future = ReflectionCache.field(-3251969027056112790L, lambdaSeed).get(this);
                                Object[] getArgs = ReflectionCache.noArgs();
                                Method getMethod = ReflectionCache.method(-3251823102230787752L, lambdaSeed);

                                Object value;
                                try {
                                    value = getMethod.invoke(future, getArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                Project project = (Project)value;
                                Application application = ApplicationManager.getApplication();
                                Object[] laterArgs = ReflectionCache.args((Runnable)() -> {
                                    try {
                                        long consumerSeed = 88286323872978L;
                                        Object consumer = ReflectionCache.field(1537070385470174746L, consumerSeed).get(this);
                                        Object[] acceptArgs = ReflectionCache.args(project, (LicensingFacade)result);
                                        Method acceptMethod = ReflectionCache.method(1536913095607575159L, consumerSeed);

                                        try {
                                            acceptMethod.invoke(consumer, acceptArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable t) {
                                        throw sneakyThrow(t);
                                    }
                                }, ModalityState.any());
                                Method laterMethod = ReflectionCache.method(-3298899699005083724L, lambdaSeed);

                                try {
                                    laterMethod.invoke(application, laterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        return result;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
                Method attachMethod = ReflectionCache.method(5058011881312285933L, seed);

                Deferred attached;
                try {
                    attached = (Deferred)attachMethod.invoke((Object)null, attachArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (seed >= 0L && attached == null) {
                    Object[] errorArgs = ReflectionCache.args(5);
                    Method reportMethod = ReflectionCache.method(5058788441484532420L, seed);

                    try {
                        reportMethod.invoke((Object)null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return attached;
            }

            if (deferred != null) {
                return deferred;
            }

            Object[] errorArgs = ReflectionCache.args(4);
            Method reportMethod = ReflectionCache.method(5058788441484532420L, seed);

            try {
                reportMethod.invoke((Object)null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return deferred;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void reset(int seedHigh, byte seedMid, int seedLow) {
        try {
            long seed = (long)seedHigh << 32 | (long)seedMid << 56 >>> 32 | (long)seedLow << 40 >>> 40;
            long notifySeed = (seed ^ 0x2ba73f9706afL);
            int notifyHigh = (int)(notifySeed >>> 32);
            int notifyMid = (int)(notifySeed << 32 >>> 56);
            int notifyLow = (int)(notifySeed << 40 >>> 40);
            long superSeed = (seed ^ 0L);
            int superHigh = (int)(superSeed >>> 32);
            int superMid = (int)(superSeed << 32 >>> 56);
            int superLow = (int)(superSeed << 40 >>> 40);

            try {
                ReflectionCache.field(-3712666664014435690L, seed).setBoolean(this, false);
                Object[] notifyArgs = ReflectionCache.args(notifyHigh, ReflectionCache.field(-3712120956106445787L, seed).get(this), (byte)notifyMid, notifyLow);
                Method notifyMethod = ReflectionCache.method(-3714283287327716133L, seed);

                try {
                    notifyMethod.invoke((Object)null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.reset(superHigh, (byte)superMid, superLow);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void buildError(int code) {
        long seed = 134153493138588L;
        boolean secondary = Environment.secondaryFlag();

        String format;
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                format = decode(-189658290 - -12382, -189658290 - -12007, (int)seed);
                break;
            default:
                format = decode(-189658290 - -12383, -189658290 - -11734, (int)seed);
        }

        int size = code;
        if (secondary) {
            switch (size) {
                case 1:
                case 2:
                case 4:
                case 5:
                    size = 2;
                    break;
                default:
                    size = 3;
            }
        }

        Object[] formatArgs = new Object[size];

        if (secondary) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 5:
                    formatArgs[0] = decode(-189658290 - -12380, -189658290 - -27214, (int)seed);
                    break;
                case 3:
                    formatArgs[0] = decode(-189658290 - -12379, 189658290 - 5329, (int)seed);
                    break;
                default:
                    formatArgs[0] = decode(-189658290 - -12381, -189658290 - -13461, (int)seed);
            }
        }

        switch (code) {
            default:
                formatArgs[1] = decode(-189658290 - -12378, 189658290 - 26292, (int)seed);
                if (secondary) {
                    break;
                }
            case 1:
                formatArgs[1] = decode(-189658290 - -12377, -189658290 - -14629, (int)seed);
                if (secondary) {
                    break;
                }
            case 2:
                formatArgs[1] = decode(-189658290 - -12376, -189658290 - -19521, (int)seed);
                if (secondary) {
                    break;
                }
            case 4:
            case 5:
                formatArgs[1] = decode(-189658290 - -12375, -189658290 - 1054, (int)seed);
        }

        switch (code) {
            default:
                formatArgs[2] = decode(-189658290 - -12374, 189658290 - 11494, (int)seed);
                if (secondary) {
                    break;
                }
            case 1:
            case 2:
            case 4:
            case 5:
                if (secondary) {
                    break;
                }
            case 3:
                formatArgs[2] = decode(-189658290 - -12373, -189658290 - -27117, (int)seed);
        }

        String message = String.format(format, formatArgs);
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static Throwable unwrap(Throwable thrown) {
        return thrown;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decode(int index, int keyBase, int salt) {
        int slot = (index ^ salt ^ 0xfffff733) & 0xffff;
        if (LicenseCheckTask2.decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 190;
                    break;
                case 1:
                    shift = 170;
                    break;
                case 2:
                    shift = 167;
                    break;
                case 3:
                    shift = 42;
                    break;
                case 4:
                    shift = 179;
                    break;
                case 5:
                    shift = 80;
                    break;
                case 6:
                    shift = 19;
                    break;
                case 7:
                    shift = 209;
                    break;
                case 8:
                    shift = 25;
                    break;
                case 9:
                    shift = 105;
                    break;
                case 10:
                    shift = 103;
                    break;
                case 11:
                    shift = 235;
                    break;
                case 12:
                    shift = 37;
                    break;
                case 13:
                    shift = 1;
                    break;
                case 14:
                    shift = 217;
                    break;
                case 15:
                    shift = 90;
                    break;
                case 16:
                    shift = 59;
                    break;
                case 17:
                    shift = 107;
                    break;
                case 18:
                    shift = 28;
                    break;
                case 19:
                    shift = 33;
                    break;
                case 20:
                    shift = 118;
                    break;
                case 21:
                    shift = 214;
                    break;
                case 22:
                    shift = 189;
                    break;
                case 23:
                    shift = 151;
                    break;
                case 24:
                    shift = 54;
                    break;
                case 25:
                    shift = 173;
                    break;
                case 26:
                    shift = 130;
                    break;
                case 27:
                    shift = 195;
                    break;
                case 28:
                    shift = 243;
                    break;
                case 29:
                    shift = 85;
                    break;
                case 30:
                    shift = 219;
                    break;
                case 31:
                    shift = 97;
                    break;
                case 32:
                    shift = 176;
                    break;
                case 33:
                    shift = 194;
                    break;
                case 34:
                    shift = 188;
                    break;
                case 35:
                    shift = 13;
                    break;
                case 36:
                    shift = 45;
                    break;
                case 37:
                    shift = 99;
                    break;
                case 38:
                    shift = 62;
                    break;
                case 39:
                    shift = 82;
                    break;
                case 40:
                    shift = 111;
                    break;
                case 41:
                    shift = 113;
                    break;
                case 42:
                    shift = 47;
                    break;
                case 43:
                    shift = 213;
                    break;
                case 44:
                    shift = 202;
                    break;
                case 45:
                    shift = 232;
                    break;
                case 46:
                    shift = 159;
                    break;
                case 47:
                    shift = 87;
                    break;
                case 48:
                    shift = 250;
                    break;
                case 49:
                    shift = 133;
                    break;
                case 50:
                    shift = 12;
                    break;
                case 51:
                    shift = 178;
                    break;
                case 52:
                    shift = 241;
                    break;
                case 53:
                    shift = 11;
                    break;
                case 54:
                    shift = 231;
                    break;
                case 55:
                    shift = 185;
                    break;
                case 56:
                    shift = 236;
                    break;
                case 57:
                    shift = 27;
                    break;
                case 58:
                    shift = 225;
                    break;
                case 59:
                    shift = 108;
                    break;
                case 60:
                    shift = 120;
                    break;
                case 61:
                    shift = 14;
                    break;
                case 62:
                    shift = 248;
                    break;
                case 63:
                    shift = 158;
                    break;
                case 64:
                    shift = 74;
                    break;
                case 65:
                    shift = 131;
                    break;
                case 66:
                    shift = 56;
                    break;
                case 67:
                    shift = 229;
                    break;
                case 68:
                    shift = 2;
                    break;
                case 69:
                    shift = 164;
                    break;
                case 70:
                    shift = 124;
                    break;
                case 71:
                    shift = 10;
                    break;
                case 72:
                    shift = 253;
                    break;
                case 73:
                    shift = 211;
                    break;
                case 74:
                    shift = 212;
                    break;
                case 75:
                    shift = 117;
                    break;
                case 76:
                    shift = 255;
                    break;
                case 77:
                    shift = 230;
                    break;
                case 78:
                    shift = 237;
                    break;
                case 79:
                    shift = 234;
                    break;
                case 80:
                    shift = 197;
                    break;
                case 81:
                    shift = 145;
                    break;
                case 82:
                    shift = 115;
                    break;
                case 83:
                    shift = 148;
                    break;
                case 84:
                    shift = 69;
                    break;
                case 85:
                    shift = 71;
                    break;
                case 86:
                    shift = 66;
                    break;
                case 87:
                    shift = 138;
                    break;
                case 88:
                    shift = 218;
                    break;
                case 89:
                    shift = 183;
                    break;
                case 90:
                    shift = 46;
                    break;
                case 91:
                    shift = 216;
                    break;
                case 92:
                    shift = 102;
                    break;
                case 93:
                    shift = 174;
                    break;
                case 94:
                    shift = 168;
                    break;
                case 95:
                    shift = 254;
                    break;
                case 96:
                    shift = 147;
                    break;
                case 97:
                    shift = 154;
                    break;
                case 98:
                    shift = 34;
                    break;
                case 99:
                    shift = 193;
                    break;
                case 100:
                    shift = 17;
                    break;
                case 101:
                    shift = 104;
                    break;
                case 102:
                    shift = 186;
                    break;
                case 103:
                    shift = 205;
                    break;
                case 104:
                    shift = 61;
                    break;
                case 105:
                    shift = 141;
                    break;
                case 106:
                    shift = 242;
                    break;
                case 107:
                    shift = 184;
                    break;
                case 108:
                    shift = 169;
                    break;
                case 109:
                    shift = 50;
                    break;
                case 110:
                    shift = 181;
                    break;
                case 111:
                    shift = 106;
                    break;
                case 112:
                    shift = 119;
                    break;
                case 113:
                    shift = 79;
                    break;
                case 114:
                    shift = 65;
                    break;
                case 115:
                    shift = 198;
                    break;
                case 116:
                    shift = 139;
                    break;
                case 117:
                    shift = 96;
                    break;
                case 118:
                    shift = 222;
                    break;
                case 119:
                    shift = 220;
                    break;
                case 120:
                    shift = 9;
                    break;
                case 121:
                    shift = 150;
                    break;
                case 122:
                    shift = 73;
                    break;
                case 123:
                    shift = 81;
                    break;
                case 124:
                    shift = 67;
                    break;
                case 125:
                    shift = 110;
                    break;
                case 126:
                    shift = 127;
                    break;
                case 127:
                    shift = 200;
                    break;
                case 128:
                    shift = 94;
                    break;
                case 129:
                    shift = 251;
                    break;
                case 130:
                    shift = 116;
                    break;
                case 131:
                    shift = 91;
                    break;
                case 132:
                    shift = 64;
                    break;
                case 133:
                    shift = 23;
                    break;
                case 134:
                    shift = 31;
                    break;
                case 135:
                    shift = 109;
                    break;
                case 136:
                    shift = 136;
                    break;
                case 137:
                    shift = 35;
                    break;
                case 138:
                    shift = 3;
                    break;
                case 139:
                    shift = 76;
                    break;
                case 140:
                    shift = 239;
                    break;
                case 141:
                    shift = 39;
                    break;
                case 142:
                    shift = 114;
                    break;
                case 143:
                    shift = 20;
                    break;
                case 144:
                    shift = 210;
                    break;
                case 145:
                    shift = 233;
                    break;
                case 146:
                    shift = 224;
                    break;
                case 147:
                    shift = 206;
                    break;
                case 148:
                    shift = 152;
                    break;
                case 149:
                    shift = 161;
                    break;
                case 150:
                    shift = 208;
                    break;
                case 151:
                    shift = 129;
                    break;
                case 152:
                    shift = 132;
                    break;
                case 153:
                    shift = 101;
                    break;
                case 154:
                    shift = 238;
                    break;
                case 155:
                    shift = 4;
                    break;
                case 156:
                    shift = 24;
                    break;
                case 157:
                    shift = 245;
                    break;
                case 158:
                    shift = 5;
                    break;
                case 159:
                    shift = 95;
                    break;
                case 160:
                    shift = 249;
                    break;
                case 161:
                    shift = 226;
                    break;
                case 162:
                    shift = 0;
                    break;
                case 163:
                    shift = 41;
                    break;
                case 164:
                    shift = 155;
                    break;
                case 165:
                    shift = 89;
                    break;
                case 166:
                    shift = 187;
                    break;
                case 167:
                    shift = 142;
                    break;
                case 168:
                    shift = 143;
                    break;
                case 169:
                    shift = 7;
                    break;
                case 170:
                    shift = 171;
                    break;
                case 171:
                    shift = 92;
                    break;
                case 172:
                    shift = 146;
                    break;
                case 173:
                    shift = 112;
                    break;
                case 174:
                    shift = 38;
                    break;
                case 175:
                    shift = 43;
                    break;
                case 176:
                    shift = 135;
                    break;
                case 177:
                    shift = 175;
                    break;
                case 178:
                    shift = 18;
                    break;
                case 179:
                    shift = 215;
                    break;
                case 180:
                    shift = 22;
                    break;
                case 181:
                    shift = 204;
                    break;
                case 182:
                    shift = 15;
                    break;
                case 183:
                    shift = 68;
                    break;
                case 184:
                    shift = 191;
                    break;
                case 185:
                    shift = 32;
                    break;
                case 186:
                    shift = 153;
                    break;
                case 187:
                    shift = 70;
                    break;
                case 188:
                    shift = 30;
                    break;
                case 189:
                    shift = 8;
                    break;
                case 190:
                    shift = 165;
                    break;
                case 191:
                    shift = 177;
                    break;
                case 192:
                    shift = 53;
                    break;
                case 193:
                    shift = 40;
                    break;
                case 194:
                    shift = 223;
                    break;
                case 195:
                    shift = 246;
                    break;
                case 196:
                    shift = 199;
                    break;
                case 197:
                    shift = 221;
                    break;
                case 198:
                    shift = 203;
                    break;
                case 199:
                    shift = 157;
                    break;
                case 200:
                    shift = 58;
                    break;
                case 201:
                    shift = 123;
                    break;
                case 202:
                    shift = 78;
                    break;
                case 203:
                    shift = 6;
                    break;
                case 204:
                    shift = 201;
                    break;
                case 205:
                    shift = 207;
                    break;
                case 206:
                    shift = 83;
                    break;
                case 207:
                    shift = 156;
                    break;
                case 208:
                    shift = 140;
                    break;
                case 209:
                    shift = 172;
                    break;
                case 210:
                    shift = 149;
                    break;
                case 211:
                    shift = 60;
                    break;
                case 212:
                    shift = 163;
                    break;
                case 213:
                    shift = 48;
                    break;
                case 214:
                    shift = 192;
                    break;
                case 215:
                    shift = 44;
                    break;
                case 216:
                    shift = 227;
                    break;
                case 217:
                    shift = 77;
                    break;
                case 218:
                    shift = 240;
                    break;
                case 219:
                    shift = 162;
                    break;
                case 220:
                    shift = 88;
                    break;
                case 221:
                    shift = 166;
                    break;
                case 222:
                    shift = 86;
                    break;
                case 223:
                    shift = 84;
                    break;
                case 224:
                    shift = 55;
                    break;
                case 225:
                    shift = 252;
                    break;
                case 226:
                    shift = 63;
                    break;
                case 227:
                    shift = 244;
                    break;
                case 228:
                    shift = 134;
                    break;
                case 229:
                    shift = 49;
                    break;
                case 230:
                    shift = 137;
                    break;
                case 231:
                    shift = 72;
                    break;
                case 232:
                    shift = 182;
                    break;
                case 233:
                    shift = 26;
                    break;
                case 234:
                    shift = 52;
                    break;
                case 235:
                    shift = 228;
                    break;
                case 236:
                    shift = 126;
                    break;
                case 237:
                    shift = 51;
                    break;
                case 238:
                    shift = 128;
                    break;
                case 239:
                    shift = 100;
                    break;
                case 240:
                    shift = 122;
                    break;
                case 241:
                    shift = 75;
                    break;
                case 242:
                    shift = 98;
                    break;
                case 243:
                    shift = 180;
                    break;
                case 244:
                    shift = 125;
                    break;
                case 245:
                    shift = 57;
                    break;
                case 246:
                    shift = 16;
                    break;
                case 247:
                    shift = 93;
                    break;
                case 248:
                    shift = 247;
                    break;
                case 249:
                    shift = 121;
                    break;
                case 250:
                    shift = 21;
                    break;
                case 251:
                    shift = 29;
                    break;
                case 252:
                    shift = 36;
                    break;
                case 253:
                    shift = 160;
                    break;
                case 254:
                    shift = 196;
                    break;
                default:
                    shift = 144;
            }

            int key = keyBase ^ salt;
            int evenKey = (key & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((key & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char)(chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            LicenseCheckTask2.decodedStrings[slot] = (new String(chars)).intern();
        }

        return LicenseCheckTask2.decodedStrings[slot];
    }
}
