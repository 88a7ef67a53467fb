package com.intellij.ide.actions.reflect;

import com.intellij.fls.io.AssetSerializer;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.core.AssetContext;
import com.intellij.ide.core.ErrorReportable;
import com.intellij.ide.core.ServiceContainer;
import com.intellij.ide.ai.ActionResult;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.ai.RemoteCallDispatcher;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.core.consent.ConsentValue;
import com.intellij.ide.eventlog.Action2;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class SurveyTaskRunner extends BasePanel implements StepSource {
    private static final Logger LOG;
    private final List<BannerData> items;
    private final RemoteCallDispatcher helper;
    private final Executor executor;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table; entries are decoded lazily by decode(int, int, int).
    static {
        String[] strings = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int position = -1;
        outer:
        while (true) {
            int seed = 59;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] target = chars;
                int currentSeed = seed;
                boolean ready = charCount > 1;
                while (true) {
                    if (ready) {
                        if (remaining <= index) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[22];
                                    LOG = Logger.getInstance(SurveyTaskRunner.class);
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 73;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = false;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] buffer = target;
                    int slot = index;
                    while (true) {
                        char original = buffer[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 86;
                                break;
                            case 1:
                                salt = 50;
                                break;
                            case 2:
                                salt = 59;
                                break;
                            case 3:
                                salt = 117;
                                break;
                            case 4:
                                salt = 111;
                                break;
                            case 5:
                                salt = 100;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        buffer[slot] = (char) (original ^ (xorSeed ^ salt));
                        index++;
                        if (currentSeed != 0) {
                            ready = true;
                            break;
                        }
                        xorSeed = currentSeed;
                        buffer = target;
                        slot = currentSeed;
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public SurveyTaskRunner(
            @NotNull final ServiceContainer container,
            @NotNull final AssetContext context,
            @NotNull final long consentId,
            @NotNull final ConfirmCallback confirmCallback,
            @NotNull final ConfigStore configStore,
            @NotNull final ActionItemModel model,
            @NotNull final List<? extends BannerData> entries,
            @NotNull final Executor executor) throws IllegalAccessException {
        super(container, context, (consentId ^ 0x53da37c36345L) >>> 16, confirmCallback, configStore,
                (short) ((consentId ^ 0x53da37c36345L) << 48 >>> 48),
                (BannerSeverity) ReflectionHelper.field(-1987954392785060131L, consentId).get(null));
        try {
            long checkKey = consentId ^ 0x2fef59b1afd8L;
            long handlerKey = consentId ^ 0x21bfd8bf7d2bL;
            long listenerKey = consentId ^ 0x21bfd8bf7d2bL;
            long dispatcherSeed = consentId ^ 0x2888cc51c186L;
            long dispatcherKey = dispatcherSeed >>> 16;
            int dispatcherSalt = (int) (dispatcherSeed << 48 >>> 48);
            long registerSeed = consentId ^ 0x22a9ac8d2b6dL;
            long registerKey = registerSeed >>> 16;
            int registerSalt = (int) (registerSeed << 48 >>> 48);
            boolean flag = Guard.active();
            this.executor = executor;
            Object[] arguments = ReflectionHelper.args(entries, checkKey);
            Method method = ReflectionHelper.method(-1983280305295678784L, consentId);

            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.items = new ArrayList<BannerData>();
            arguments = ReflectionHelper.args(ReflectionHelper.field(-1987810961696669778L, consentId).get(null), handlerKey, (Consumer<BannerAction>) action -> {
                try {
                    long lambdaKey = 25116874528459L;
                    Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(6081510857430175650L, lambdaKey).get(null), lambdaKey ^ 0x6d4f6b6eea24L, action);
                    Method lambdaMethod = ReflectionHelper.method(6078949705834091800L, lambdaKey);

                    try {
                        lambdaMethod.invoke(model, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionHelper.method(-1967596365472867880L, consentId);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-1987810961696669778L, consentId).get(null), listenerKey, (Consumer<BannerAction>) action -> {
                try {
                    long lambdaKey = 15056436671237L;
                    Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(3579172587053509228L, lambdaKey).get(null), lambdaKey ^ 0x762908838feaL, action);
                    Method lambdaMethod = ReflectionHelper.method(3541240861057013056L, lambdaKey);

                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionHelper.method(-1994672655368687136L, consentId);

            try {
                method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object target = ReflectionHelper.field(-1983781838322998542L, consentId).get(this);
            arguments = ReflectionHelper.args(model);
            method = ReflectionHelper.method(-1778755096903614953L, consentId);

            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            target = ReflectionHelper.field(-1983781838322998542L, consentId).get(this);
            arguments = ReflectionHelper.args(entries);
            method = ReflectionHelper.method(-1771075086539873976L, consentId);

            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.helper = new RemoteCallDispatcher(configStore, dispatcherKey, confirmCallback, context, (short) dispatcherSalt);
            arguments = ReflectionHelper.args(registerKey, context, (short) registerSalt);
            method = ReflectionHelper.method(-1983702723343106841L, consentId);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.emptyArgs();
            method = ReflectionHelper.method(-1754298233834657949L, consentId);

            Iterator iterator;
            try {
                iterator = (Iterator) method.invoke(entries, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            while (true) {
                arguments = ReflectionHelper.emptyArgs();
                method = ReflectionHelper.method(-1759561258806639288L, consentId);

                boolean hasNext;
                try {
                    hasNext = (Boolean) method.invoke(iterator, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!hasNext) {
                    break;
                }

                arguments = ReflectionHelper.emptyArgs();
                method = ReflectionHelper.method(-1759999151322770679L, consentId);

                Object next;
                try {
                    next = method.invoke(iterator, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                BannerData entry = (BannerData) next;

                try {
                    arguments = ReflectionHelper.args(ReflectionHelper.field(-1992319347314425320L, consentId).get(null), listenerKey, (Consumer<CardEvent>) event -> {
                        try {
                            long lambdaKey = 134121351799768L;
                            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(-2213925342711281913L, lambdaKey).get(null), lambdaKey ^ 0x2631e8b5f37L, event);
                            Method lambdaMethod = ReflectionHelper.method(-2163848198887701091L, lambdaKey);

                            try {
                                lambdaMethod.invoke(this, lambdaArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    method = ReflectionHelper.method(-1994672655368687136L, consentId);

                    try {
                        method.invoke(entry, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(ReflectionHelper.field(-1987810961696669778L, consentId).get(null), listenerKey, (Consumer<BannerAction>) action -> {
                        try {
                            long lambdaKey = 66895798820720L;
                            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(6764116265305867801L, lambdaKey).get(null), lambdaKey ^ 0x474ff55fe39fL, action);
                            Method lambdaMethod = ReflectionHelper.method(6723929957958596917L, lambdaKey);

                            try {
                                lambdaMethod.invoke(this, lambdaArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    method = ReflectionHelper.method(-1994672655368687136L, consentId);

                    try {
                        method.invoke(entry, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(ReflectionHelper.field(-1994047124150764106L, consentId).get(null), listenerKey, (Consumer<Action2>) action -> {
                        try {
                            long lambdaKey = 457233536452L;
                            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(1680004942413778613L, lambdaKey).get(null), lambdaKey ^ 0x7bf2e432a92bL, action);
                            Method lambdaMethod = ReflectionHelper.method(1721516449238348673L, lambdaKey);

                            try {
                                lambdaMethod.invoke(this, lambdaArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    method = ReflectionHelper.method(-1994672655368687136L, consentId);

                    try {
                        method.invoke(entry, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    boolean stop = flag;
                    if (consentId > 0L) {
                        if (stop) {
                            return;
                        }
                        stop = flag;
                    }
                    if (!stop) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }

                break;
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-1994476194054187553L, consentId).get(null), handlerKey, (Consumer<ActionResult>) result -> {
                try {
                    long resultKey = 128218711321164L;
                    long severitySeed = resultKey ^ 0x3b2a8cda72a7L;
                    long severityKey = severitySeed >>> 16;
                    int severitySalt = (int) (severitySeed << 48 >>> 48);
                    long notifyKey = resultKey ^ 0xf05afb156a3L;
                    Object[] resultArgs = ReflectionHelper.args(ReflectionHelper.field(-1659234522768719863L, resultKey).get(null), severityKey, (short) severitySalt,
                            (Supplier<BannerSeverity>) () -> {
                                try {
                                    return (BannerSeverity) ReflectionHelper.field(-7499883818715050657L, 134290730489157L).get(null);
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                    Method resultMethod = ReflectionHelper.method(-1668025862161027433L, resultKey);

                    try {
                        resultMethod.invoke(result, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    resultArgs = ReflectionHelper.args(ReflectionHelper.field(-1668181600505079468L, resultKey).get(null), notifyKey, result);
                    resultMethod = ReflectionHelper.method(-1667555865606264417L, resultKey);

                    try {
                        resultMethod.invoke(model, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    entries.forEach(
                            (Consumer<BannerData>) item -> {
                                try {
                                    long itemKey = 13715330491894L;
                                    Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(-1773550427680909586L, itemKey).get(null), itemKey ^ 0x77e1c86a5919L, result);
                                    Method itemMethod = ReflectionHelper.method(-1773892540115687899L, itemKey);

                                    try {
                                        itemMethod.invoke(item, itemArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }
                    );
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionHelper.method(-1967596365472867880L, consentId);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void ensureAnyMatch(final List<? extends BannerData> entries, final long consentId) {
        try {
            boolean flag = Guard.active();
            Object[] arguments = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(5229317603345275276L, consentId);

            boolean result;
            try {
                result = (Boolean) method.invoke(entries, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (!flag) {
                if (result) {
                    throw new IllegalArgumentException(decode(1569956460 + 14441, -1569956460 - 23675, (int) consentId));
                }

                result = ContainerUtil.exists(entries, entry -> entry instanceof LicenseController);
            }

            if (!result) {
                throw new IllegalStateException(decode(1569956460 + 14440, 1569956460 + 5026, (int) consentId));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private void registerHandlers(final long consentId, final AssetContext context, final short salt) {
        try {
            long key = consentId << 16 | (long) salt << 48 >>> 48;
            long actionKey = key ^ 0x30667b61eaecL;
            long contextKey = key ^ 0x7277c65c7145L;
            Object[] arguments = ReflectionHelper.args(actionKey, ReflectionHelper.field(-3522173129328172643L, key).get(null), ReflectionHelper.field(-3523219141394295759L, key).get(null), (Function<BannerData, Runnable>) entry -> {
                if (entry instanceof ActionItemModel) {
                    return null;
                }
                return () -> {
                    try {
                        long runKey = 107883169315434L;
                        Object[] runArgs = ReflectionHelper.args(ReflectionHelper.field(-514702102120029199L, runKey).get(null), runKey ^ 0x198610f74685L,
                                (BannerData) ContainerUtil.find((List) ReflectionHelper.field(-516372760532550049L, runKey).get(this), item -> item instanceof ActionItemModel));
                        Method runMethod = ReflectionHelper.method(-555512435410068433L, runKey);

                        try {
                            runMethod.invoke(this, runArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                };
            });
            Method method = ReflectionHelper.method(-3500685690178554644L, key);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-3529952590902806291L, key).get(null), contextKey, context);
            method = ReflectionHelper.method(-3491970229679346705L, key);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-3523219141394295759L, key).get(null), contextKey,
                    (BannerData) ContainerUtil.find((List) ReflectionHelper.field(-3524891049636935265L, key).get(this), item -> item instanceof ActionItemModel));
            method = ReflectionHelper.method(-3491970229679346705L, key);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static List<? extends ListItem> collectSteps(@NotNull final StepSource source, final long consentId, List<? extends BannerData> datas, final short salt) {
        try {
            long key = consentId << 16 | (long) salt << 48 >>> 48;
            long messageKey = key ^ 0x60591a5ab17fL;
            long stepSeed = key ^ 0x511745ce225dL;
            long stepKey = stepSeed >>> 16;
            int stepSalt = (int) (stepSeed << 48 >>> 48);
            boolean flag = Guard.locked();
            ArrayList steps = new ArrayList<>();
            Object[] arguments = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(6620649887063939877L, key);

            Iterator iterator;
            try {
                iterator = (Iterator) method.invoke(datas, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            while (true) {
                arguments = ReflectionHelper.emptyArgs();
                method = ReflectionHelper.method(6616622004023277838L, key);

                boolean hasNext;
                try {
                    hasNext = (Boolean) method.invoke(iterator, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object current = null;
                boolean finished;
                if (hasNext) {
                    arguments = ReflectionHelper.emptyArgs();
                    method = ReflectionHelper.method(6617200636313694031L, key);

                    try {
                        current = method.invoke(iterator, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    finished = false;
                } else {
                    finished = true;
                }

                while (true) {
                    if (finished) {
                        current = steps;
                        if (consentId > 0L) {
                            return (List) current;
                        }

                        finished = false;
                        continue;
                    }

                    BannerData entry = (BannerData) current;
                    boolean matches = entry instanceof Marker;
                    boolean enabled = flag;

                    if (salt >= 0) {
                        if (enabled) {
                            if (matches) {
                                arguments = ReflectionHelper.args(decode(-1765775040 + -(char) -24585,
                                        -1765775040 + -(char) -28141, (int) key), messageKey, new Object[0]);
                                method = ReflectionHelper.method(6624556495674330432L, key);

                                Object title;
                                try {
                                    title = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(source);
                                method = ReflectionHelper.method(6383892436600150634L, key);

                                try {
                                    method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(stepKey, title, (short) stepSalt, (Supplier<CompletionStage<Void>>) () -> source.reject());
                                method = ReflectionHelper.method(6358767076414672518L, key);

                                Object step;
                                try {
                                    step = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(step);
                                method = ReflectionHelper.method(6563619712834028113L, key);

                                try {
                                    method.invoke(steps, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }

                            matches = entry instanceof Observer;
                        }

                        enabled = flag;
                    }

                    if (consentId >= 0L) {
                        if (enabled) {
                            if (matches) {
                                arguments = ReflectionHelper.args(decode(-1765775040 + -(char) -24584,
                                        -1765775040 + -(char) -9170, (int) key), messageKey, new Object[0]);
                                method = ReflectionHelper.method(6624556495674330432L, key);

                                Object title;
                                try {
                                    title = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(decode(-1765775040 + -(char) -24591,
                                        1765775040 + (char) -20472, (int) key), messageKey, new Object[0]);
                                method = ReflectionHelper.method(6624556495674330432L, key);

                                Object description;
                                try {
                                    description = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(source);
                                method = ReflectionHelper.method(6383892436600150634L, key);

                                try {
                                    method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(title, description, (Supplier<CompletionStage<Void>>) () -> source.showSurvey());
                                method = ReflectionHelper.method(6359410401570934470L, key);

                                Object step;
                                try {
                                    step = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = ReflectionHelper.args(step);
                                method = ReflectionHelper.method(6563619712834028113L, key);

                                try {
                                    method.invoke(steps, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }

                            matches = entry instanceof LicenseController;
                        }

                        enabled = flag;
                    }

                    if (enabled && matches) {
                        arguments = ReflectionHelper.args(decode(-1765775040 + -(char) -24590, -1765775040 + -(char) -5842,
                                (int) key), messageKey, new Object[0]);
                        method = ReflectionHelper.method(6624556495674330432L, key);

                        Object title;
                        try {
                            title = method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        arguments = ReflectionHelper.args(source);
                        method = ReflectionHelper.method(6383892436600150634L, key);

                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        arguments = ReflectionHelper.args(stepKey, title, (short) stepSalt, (Supplier<CompletionStage<Void>>) () -> source.prepare());
                        method = ReflectionHelper.method(6358767076414672518L, key);

                        Object step;
                        try {
                            step = method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        arguments = ReflectionHelper.args(step);
                        method = ReflectionHelper.method(6563619712834028113L, key);

                        try {
                            ((Boolean) method.invoke(steps, arguments)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    if (!flag) {
                        finished = true;
                        continue;
                    }

                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> prepare() {
        try {
            long key = 136602601663062L;
            long reportKey = key ^ 0x7a5d48096b9L;
            long eventKey = key ^ 0x458ab86ad12eL;
            long stateKey = key ^ 0x55f2409045fbL;
            long runKey = key ^ 0x67082406e34fL;
            boolean flag = Guard.locked();
            LicenseController controller = (LicenseController) ContainerUtil.find((List) ReflectionHelper.field(2948001325179416163L, key).get(this), entry -> entry instanceof LicenseController);
            Object[] arguments;
            Method method;
            checked: {
                arguments = ReflectionHelper.args(ReflectionHelper.field(2947455363849057229L, key).get(null), reportKey, controller);
                method = ReflectionHelper.method(2915643436015406099L, key);

                try {
                    method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flag) {
                    arguments = ReflectionHelper.args(eventKey, ReflectionHelper.field(2953078718386499877L, key).get(null));
                    method = ReflectionHelper.method(2937909874785465156L, key);

                    CardEvent event;
                    try {
                        event = (CardEvent) method.invoke(controller, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(stateKey);
                    method = ReflectionHelper.method(2938951159091074145L, key);

                    Object state;
                    try {
                        state = method.invoke(event, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (state != (ConsentValue) ReflectionHelper.field(2893483540792835866L, key).get(null)) {
                        break checked;
                    }
                }

                arguments = ReflectionHelper.args(runKey);
                method = ReflectionHelper.method(2946983006926023702L, key);

                try {
                    method.invoke(controller, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            arguments = ReflectionHelper.args(null);
            method = ReflectionHelper.method(2906876693228935831L, key);

            try {
                return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> reject() {
        try {
            long key = 131648834502824L;
            long messageKey = key ^ 0x257911eeb56L;
            long bannerKey = key ^ 0x7db0da60644bL;
            long markerKey = key ^ 0xc237308bc47L;
            boolean flag = Guard.active();
            BannerData marker = (BannerData) ContainerUtil.find((List) ReflectionHelper.field(150707931455358109L, key).get(this), entry -> entry instanceof Marker);
            Object[] arguments;
            Method method;
            if (!flag) {
                if (marker == null) {
                    arguments = ReflectionHelper.args(decode(503046660 - 20128, 503046660 - 771, (int) key), messageKey, new Object[0]);
                    method = ReflectionHelper.method(127865532646463337L, key);

                    String message;
                    try {
                        message = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(bannerKey, ReflectionHelper.field(148187414044540817L, key).get(null), message, new BannerActionItem[0]);
                    method = ReflectionHelper.method(148264183490759697L, key);

                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(new IllegalArgumentException(message));
                    method = ReflectionHelper.method(173401627722353521L, key);

                    try {
                        return (CompletableFuture) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                arguments = ReflectionHelper.args(ReflectionHelper.field(151289016753510707L, key).get(null), markerKey, marker);
                method = ReflectionHelper.method(182529682542814957L, key);

                try {
                    method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            arguments = ReflectionHelper.args(null);
            method = ReflectionHelper.method(191763027619344489L, key);

            try {
                return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> showSurvey() {
        try {
            long key = 18216961334156L;
            long severityKey = key ^ 0x599ee8ae993dL;
            long reportKey = key ^ 0x6b09e68ee763L;
            long eventKey = key ^ 0x29268a64a0f4L;
            long stateKey = key ^ 0x395e729e3421L;
            long scheduleKey = key ^ 0x226bf66dc55aL;
            long fallbackKey = key ^ 0x43120cc48dbdL;
            boolean flag = Guard.locked();
            Object[] arguments;
            Method method;
            Object state;
            resolved: {
                fallback: {
                    if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                        break fallback;
                    }

                    arguments = ReflectionHelper.args(severityKey);
                    method = ReflectionHelper.method(6430429384605802461L, key);

                    try {
                        state = (BannerSeverity) method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (!flag) {
                        break resolved;
                    }

                    if (state != (BannerSeverity) ReflectionHelper.field(6422807982475690902L, key).get(null)) {
                        break fallback;
                    }

                    Observer observer = (Observer) ContainerUtil.find((List) ReflectionHelper.field(6427493437909327801L, key).get(this), entry -> entry instanceof Observer);
                    arguments = ReflectionHelper.args(ReflectionHelper.field(6430326241450295831L, key).get(null), reportKey, observer);
                    method = ReflectionHelper.method(6461573572609162697L, key);

                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = ReflectionHelper.args(null);
                    method = ReflectionHelper.method(6452849436502240077L, key);

                    try {
                        return (CompletableFuture) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                arguments = ReflectionHelper.args(eventKey, ReflectionHelper.field(6422447386974421247L, key).get(null));
                method = ReflectionHelper.method(6481132464138931438L, key);

                CardEvent event;
                try {
                    event = (CardEvent) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = ReflectionHelper.args(stateKey);
                method = ReflectionHelper.method(6418522471017145787L, key);

                try {
                    state = method.invoke(event, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean matched = state == (ConsentValue) ReflectionHelper.field(6484580239659437760L, key).get(null);

            CompletableFuture future;
            scheduled: {
                SurveyTaskRunner target;
                immediate: {
                    deferred: {
                        target = this;
                        if (!flag) {
                            break immediate;
                        }

                        Object value = ReflectionHelper.field(6418447280376921939L, key).get(null);
                        arguments = ReflectionHelper.emptyArgs();
                        method = ReflectionHelper.method(6425392370511589581L, key);

                        Object argument;
                        try {
                            argument = method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        arguments = ReflectionHelper.args(value, reportKey, argument);
                        method = ReflectionHelper.method(6461573572609162697L, key);

                        try {
                            method.invoke(target, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (!matched) {
                            break deferred;
                        }

                        Object scheduler = ReflectionHelper.field(6434668462151898362L, key).get(this);
                        arguments = ReflectionHelper.emptyArgs();
                        method = ReflectionHelper.method(6485321214846109430L, key);

                        Object delay;
                        try {
                            delay = method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        arguments = ReflectionHelper.args(delay, scheduleKey);
                        method = ReflectionHelper.method(6430571939906675561L, key);

                        try {
                            future = (CompletableFuture) method.invoke(scheduler, arguments);
                            break scheduled;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    target = this;
                }

                Object scheduler = ReflectionHelper.field(6434668462151898362L, key).get(target);
                arguments = ReflectionHelper.args(fallbackKey);
                method = ReflectionHelper.method(6430619094883383224L, key);

                try {
                    future = (CompletableFuture) method.invoke(scheduler, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            CompletableFuture pending = future;
            arguments = ReflectionHelper.args((BiFunction<AssetSerializer, Throwable, Void>) (serializer, error) -> {
                try {
                    long handlerKey = 82034557545866L;
                    long outcomeSeed = handlerKey ^ 0x7b393d28d45dL;
                    long outcomeKey = outcomeSeed >>> 16;
                    int outcomeSalt = (int) (outcomeSeed << 48 >>> 48);
                    long recordKey = handlerKey ^ 0x3104b9a5d165L;
                    long completeKey = handlerKey ^ 0x76c4230d2637L;
                    long errorSeed = handlerKey ^ 0x25762c7455dfL;
                    long errorKey = errorSeed >>> 16;
                    int errorSalt = (int) (errorSeed << 48 >>> 48);
                    boolean active = Guard.locked();
                    Object[] handlerArgs;
                    Method handlerMethod;
                    if (active) {
                        if (error == null) {
                            Action2 outcome;
                            if (matched) {
                                outcome = (Action2) ReflectionHelper.field(8007731049956293772L, handlerKey).get(null);
                            } else {
                                outcome = (Action2) ReflectionHelper.field(8014626249477722950L, handlerKey).get(null);
                            }

                            handlerArgs = ReflectionHelper.args(outcome, outcomeKey, (short) outcomeSalt);
                            handlerMethod = ReflectionHelper.method(8008481741134196655L, handlerKey);

                            try {
                                handlerMethod.invoke(this, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object recordType = ReflectionHelper.field(8004231099391347029L, handlerKey).get(null);
                            handlerArgs = ReflectionHelper.args(serializer);
                            handlerMethod = ReflectionHelper.method(8010338552869250147L, handlerKey);

                            Object payload;
                            try {
                                payload = handlerMethod.invoke(null, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            handlerArgs = ReflectionHelper.args(recordType, recordKey, payload);
                            handlerMethod = ReflectionHelper.method(8046319416104750031L, handlerKey);

                            try {
                                handlerMethod.invoke(this, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            handlerArgs = ReflectionHelper.args(ReflectionHelper.field(8010859807523443379L, handlerKey).get(null), null, completeKey);
                            handlerMethod = ReflectionHelper.method(8007480658583820453L, handlerKey);

                            try {
                                handlerMethod.invoke(this, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            if (active) {
                                return null;
                            }
                        }

                        Object recordType = ReflectionHelper.field(8004231099391347029L, handlerKey).get(null);
                        handlerArgs = ReflectionHelper.args(null);
                        handlerMethod = ReflectionHelper.method(8010338552869250147L, handlerKey);

                        Object payload;
                        try {
                            payload = handlerMethod.invoke(null, handlerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        handlerArgs = ReflectionHelper.args(recordType, recordKey, payload);
                        handlerMethod = ReflectionHelper.method(8046319416104750031L, handlerKey);

                        try {
                            handlerMethod.invoke(this, handlerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object errorType = ReflectionHelper.field(8010859807523443379L, handlerKey).get(null);
                    handlerArgs = ReflectionHelper.args(errorKey, (short) errorSalt, error);
                    handlerMethod = ReflectionHelper.method(8008385726920588969L, handlerKey);

                    Object errorPayload;
                    try {
                        errorPayload = handlerMethod.invoke(null, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    handlerArgs = ReflectionHelper.args(errorType, recordKey, errorPayload);
                    handlerMethod = ReflectionHelper.method(8046319416104750031L, handlerKey);

                    try {
                        handlerMethod.invoke(this, handlerArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ReflectionHelper.field(6434781014339486202L, key).get(this));
            method = ReflectionHelper.method(6425341482865799723L, key);

            try {
                return (CompletableFuture) method.invoke(pending, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static ListItem createStep(final long consentId, String name, short salt, Supplier<CompletionStage<Void>> operation) {
        try {
            long key = consentId << 16 | (long) salt << 48 >>> 48;
            Object[] arguments = ReflectionHelper.args(name, name, operation);
            Method method = ReflectionHelper.method(8799043038937705627L, key);

            ListItem item;
            try {
                item = (ListItem) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return item;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ListItem newStep(String name, String descr, Supplier<CompletionStage<Void>> operation) {
        return new ListItemImpl(operation, name, descr);
    }

    @Override
    public void openUrl(final long consentId) {
        try {
            long reportableKey = consentId ^ 0x5480b5c12fc8L;
            long contextKey = consentId ^ 0x3ab48b3a9a86L;
            long urlKey = consentId ^ 0x57f5dd67357L;
            Object holder = ReflectionHelper.field(7160341374144181580L, consentId).get(this);
            Object[] arguments = ReflectionHelper.args(reportableKey);
            Method method = ReflectionHelper.method(6952066386247371272L, consentId);

            ErrorReportable reportable;
            try {
                reportable = (ErrorReportable) method.invoke(holder, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(contextKey, ReflectionHelper.field(7158221185623790777L, consentId).get(null));
            method = ReflectionHelper.method(7170724776713844380L, consentId);

            Object assetContext;
            try {
                assetContext = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(urlKey, (AssetContext) assetContext, false);
            method = ReflectionHelper.method(6921633567014446587L, consentId);

            String url;
            try {
                url = (String) method.invoke(reportable, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("RedundantCast")
    private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
        return (IllegalArgumentException)ex;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff93ca) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 47; break;
                case 1: shift = 74; break;
                case 2: shift = 168; break;
                case 3: shift = 93; break;
                case 4: shift = 187; break;
                case 5: shift = 24; break;
                case 6: shift = 6; break;
                case 7: shift = 185; break;
                case 8: shift = 203; break;
                case 9: shift = 198; break;
                case 10: shift = 217; break;
                case 11: shift = 190; break;
                case 12: shift = 242; break;
                case 13: shift = 244; break;
                case 14: shift = 139; break;
                case 15: shift = 113; break;
                case 16: shift = 147; break;
                case 17: shift = 57; break;
                case 18: shift = 221; break;
                case 19: shift = 81; break;
                case 20: shift = 131; break;
                case 21: shift = 25; break;
                case 22: shift = 80; break;
                case 23: shift = 20; break;
                case 24: shift = 130; break;
                case 25: shift = 176; break;
                case 26: shift = 160; break;
                case 27: shift = 253; break;
                case 28: shift = 75; break;
                case 29: shift = 0; break;
                case 30: shift = 144; break;
                case 31: shift = 106; break;
                case 32: shift = 250; break;
                case 33: shift = 121; break;
                case 34: shift = 23; break;
                case 35: shift = 143; break;
                case 36: shift = 103; break;
                case 37: shift = 3; break;
                case 38: shift = 10; break;
                case 39: shift = 220; break;
                case 40: shift = 255; break;
                case 41: shift = 59; break;
                case 42: shift = 52; break;
                case 43: shift = 123; break;
                case 44: shift = 218; break;
                case 45: shift = 254; break;
                case 46: shift = 156; break;
                case 47: shift = 194; break;
                case 48: shift = 84; break;
                case 49: shift = 233; break;
                case 50: shift = 108; break;
                case 51: shift = 171; break;
                case 52: shift = 134; break;
                case 53: shift = 238; break;
                case 54: shift = 12; break;
                case 55: shift = 169; break;
                case 56: shift = 54; break;
                case 57: shift = 58; break;
                case 58: shift = 22; break;
                case 59: shift = 5; break;
                case 60: shift = 215; break;
                case 61: shift = 132; break;
                case 62: shift = 15; break;
                case 63: shift = 86; break;
                case 64: shift = 72; break;
                case 65: shift = 181; break;
                case 66: shift = 19; break;
                case 67: shift = 251; break;
                case 68: shift = 252; break;
                case 69: shift = 182; break;
                case 70: shift = 14; break;
                case 71: shift = 69; break;
                case 72: shift = 226; break;
                case 73: shift = 243; break;
                case 74: shift = 99; break;
                case 75: shift = 135; break;
                case 76: shift = 159; break;
                case 77: shift = 209; break;
                case 78: shift = 173; break;
                case 79: shift = 21; break;
                case 80: shift = 228; break;
                case 81: shift = 39; break;
                case 82: shift = 235; break;
                case 83: shift = 30; break;
                case 84: shift = 152; break;
                case 85: shift = 35; break;
                case 86: shift = 96; break;
                case 87: shift = 100; break;
                case 88: shift = 118; break;
                case 89: shift = 205; break;
                case 90: shift = 45; break;
                case 91: shift = 158; break;
                case 92: shift = 105; break;
                case 93: shift = 60; break;
                case 94: shift = 207; break;
                case 95: shift = 26; break;
                case 96: shift = 211; break;
                case 97: shift = 140; break;
                case 98: shift = 155; break;
                case 99: shift = 102; break;
                case 100: shift = 232; break;
                case 101: shift = 50; break;
                case 102: shift = 4; break;
                case 103: shift = 127; break;
                case 104: shift = 197; break;
                case 105: shift = 195; break;
                case 106: shift = 249; break;
                case 107: shift = 150; break;
                case 108: shift = 33; break;
                case 109: shift = 240; break;
                case 110: shift = 110; break;
                case 111: shift = 119; break;
                case 112: shift = 237; break;
                case 113: shift = 61; break;
                case 114: shift = 71; break;
                case 115: shift = 88; break;
                case 116: shift = 89; break;
                case 117: shift = 63; break;
                case 118: shift = 146; break;
                case 119: shift = 87; break;
                case 120: shift = 174; break;
                case 121: shift = 227; break;
                case 122: shift = 37; break;
                case 123: shift = 201; break;
                case 124: shift = 178; break;
                case 125: shift = 149; break;
                case 126: shift = 175; break;
                case 127: shift = 55; break;
                case 128: shift = 18; break;
                case 129: shift = 230; break;
                case 130: shift = 236; break;
                case 131: shift = 208; break;
                case 132: shift = 214; break;
                case 133: shift = 77; break;
                case 134: shift = 44; break;
                case 135: shift = 191; break;
                case 136: shift = 161; break;
                case 137: shift = 213; break;
                case 138: shift = 85; break;
                case 139: shift = 180; break;
                case 140: shift = 95; break;
                case 141: shift = 193; break;
                case 142: shift = 138; break;
                case 143: shift = 16; break;
                case 144: shift = 219; break;
                case 145: shift = 34; break;
                case 146: shift = 216; break;
                case 147: shift = 67; break;
                case 148: shift = 101; break;
                case 149: shift = 1; break;
                case 150: shift = 192; break;
                case 151: shift = 162; break;
                case 152: shift = 79; break;
                case 153: shift = 28; break;
                case 154: shift = 76; break;
                case 155: shift = 116; break;
                case 156: shift = 82; break;
                case 157: shift = 128; break;
                case 158: shift = 225; break;
                case 159: shift = 229; break;
                case 160: shift = 91; break;
                case 161: shift = 70; break;
                case 162: shift = 224; break;
                case 163: shift = 117; break;
                case 164: shift = 29; break;
                case 165: shift = 212; break;
                case 166: shift = 111; break;
                case 167: shift = 114; break;
                case 168: shift = 115; break;
                case 169: shift = 245; break;
                case 170: shift = 137; break;
                case 171: shift = 200; break;
                case 172: shift = 65; break;
                case 173: shift = 163; break;
                case 174: shift = 41; break;
                case 175: shift = 199; break;
                case 176: shift = 202; break;
                case 177: shift = 157; break;
                case 178: shift = 42; break;
                case 179: shift = 248; break;
                case 180: shift = 196; break;
                case 181: shift = 31; break;
                case 182: shift = 66; break;
                case 183: shift = 13; break;
                case 184: shift = 56; break;
                case 185: shift = 120; break;
                case 186: shift = 234; break;
                case 187: shift = 73; break;
                case 188: shift = 78; break;
                case 189: shift = 177; break;
                case 190: shift = 222; break;
                case 191: shift = 183; break;
                case 192: shift = 36; break;
                case 193: shift = 184; break;
                case 194: shift = 136; break;
                case 195: shift = 48; break;
                case 196: shift = 170; break;
                case 197: shift = 40; break;
                case 198: shift = 17; break;
                case 199: shift = 27; break;
                case 200: shift = 7; break;
                case 201: shift = 43; break;
                case 202: shift = 68; break;
                case 203: shift = 126; break;
                case 204: shift = 142; break;
                case 205: shift = 223; break;
                case 206: shift = 51; break;
                case 207: shift = 53; break;
                case 208: shift = 210; break;
                case 209: shift = 109; break;
                case 210: shift = 32; break;
                case 211: shift = 241; break;
                case 212: shift = 189; break;
                case 213: shift = 154; break;
                case 214: shift = 98; break;
                case 215: shift = 8; break;
                case 216: shift = 38; break;
                case 217: shift = 151; break;
                case 218: shift = 145; break;
                case 219: shift = 129; break;
                case 220: shift = 97; break;
                case 221: shift = 141; break;
                case 222: shift = 92; break;
                case 223: shift = 165; break;
                case 224: shift = 11; break;
                case 225: shift = 64; break;
                case 226: shift = 239; break;
                case 227: shift = 206; break;
                case 228: shift = 164; break;
                case 229: shift = 179; break;
                case 230: shift = 90; break;
                case 231: shift = 204; break;
                case 232: shift = 107; break;
                case 233: shift = 94; break;
                case 234: shift = 2; break;
                case 235: shift = 62; break;
                case 236: shift = 231; break;
                case 237: shift = 172; break;
                case 238: shift = 122; break;
                case 239: shift = 153; break;
                case 240: shift = 83; break;
                case 241: shift = 49; break;
                case 242: shift = 112; break;
                case 243: shift = 148; break;
                case 244: shift = 186; break;
                case 245: shift = 104; break;
                case 246: shift = 133; break;
                case 247: shift = 9; break;
                case 248: shift = 46; break;
                case 249: shift = 124; break;
                case 250: shift = 125; break;
                case 251: shift = 188; break;
                case 252: shift = 167; break;
                case 253: shift = 246; break;
                case 254: shift = 166; break;
                default: shift = 247; break;
            }
            int mixed;
            int low = ((mixed = seed ^ key) & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
