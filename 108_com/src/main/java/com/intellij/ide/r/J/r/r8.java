package com.intellij.ide.r.J.r;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.r.J.rp;
import com.intellij.ide.reflect.h3;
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

public class r8 extends ry implements r9 {
    private static final Logger X;
    private final List<L> D;
    private final com.intellij.ide.r.J.A a;
    private final Executor u;
    private static final String[] b;
    private static final String[] c;

    static {
        // Builds the encoded string table; each part is prefixed by its length
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u001b';
        int position = -1;
        int xorKey = 16;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 17;
                        break;
                    case 1:
                        salt = 46;
                        break;
                    case 2:
                        salt = 116;
                        break;
                    case 3:
                        salt = 100;
                        break;
                    case 4:
                        salt = 50;
                        break;
                    case 5:
                        salt = 120;
                        break;
                    default:
                        salt = 16;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            partLength = '\u0006';
            position = -1;
            xorKey = 47;
            lastPart = true;
        }
        b = decoded;
        c = new String[22];
        X = Logger.getInstance(r8.class);
    }

    public r8(@NotNull com.intellij.ide.r.Y parent, @NotNull char keyHigh, @NotNull com.intellij.ide.r.o target,
            @NotNull int keyMiddle, @NotNull rp presenter, @NotNull com.intellij.ide.r.L.V model, @NotNull short keyLow,
            @NotNull V mainHandler, @NotNull List handlers, @NotNull Executor executor) throws IllegalAccessException {
        super(((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x54fee98152feL,
                parent, target, presenter, model,
                (com.intellij.ide.r.J.R) h3.c(7734059085729207331L,
                        (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(null));
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x19edfbd91826L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long selfKey = key ^ 0x6a97899daf97L;
            long handlerKey = key ^ 0x6a97899daf97L;
            long modelKey = key ^ 0x260aabdc78a2L;
            long attachKey = key ^ 0x538f22f4c4bL;
            int[] flags = ri.r();
            this.u = executor;
            Object[] checkArgs = h3.a((char) checkHigh, checkMiddle, (short) checkLow, handlers);
            Method checkMethod = h3.d(7729118080946496569L, key);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            D = new ArrayList<>();
            Object[] selfListenerArgs = h3.a(h3.c(7733612509314986247L, key).get(null), selfKey, (Consumer<B>) item -> {
                try {
                    long lambdaKey = 14116839962166L;
                    Object[] callArgs = h3.a(h3.c(3815186992696192678L, lambdaKey).get(null), item,
                            lambdaKey ^ 0x36b0fb064d06L);
                    Method callMethod = h3.d(3790760851435214409L, lambdaKey);
                    try {
                        callMethod.invoke(mainHandler, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method selfListenerMethod = h3.d(7717806747789460609L, key);
            try {
                selfListenerMethod.invoke(this, selfListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mainListenerArgs = h3.a(h3.c(7733612509314986247L, key).get(null), handlerKey, (Consumer<B>) item -> {
                try {
                    long lambdaKey = 18289312360460L;
                    Object[] callArgs = h3.a(h3.c(7694496925228511388L, lambdaKey).get(null), item,
                            lambdaKey ^ 0x2ac461ca133cL);
                    Method callMethod = h3.d(7654371895945482437L, lambdaKey);
                    try {
                        callMethod.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method mainListenerMethod = h3.d(7727281664001470691L, key);
            try {
                mainListenerMethod.invoke(mainHandler, mainListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object mainOwner = h3.c(7729168599406281164L, key).get(this);
            Object[] mainArgs = h3.a(mainHandler);
            Method mainMethod = h3.d(7510306306835450615L, key);
            try {
                mainMethod.invoke(mainOwner, mainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object handlersOwner = h3.c(7729168599406281164L, key).get(this);
            Object[] handlersArgs = h3.a(handlers);
            Method handlersMethod = h3.d(7517737070175039840L, key);
            try {
                handlersMethod.invoke(handlersOwner, handlersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            a = new com.intellij.ide.r.J.A(model, presenter, target, modelKey);
            Object[] attachArgs = h3.a(attachKey, target);
            Method attachMethod = h3.d(7729251587812339464L, key);
            try {
                attachMethod.invoke(this, attachArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = h3.d();
            Method iteratorMethod = h3.d(7557235415077314438L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = h3.d();
                Method hasNextMethod = h3.d(7564978959238401102L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = h3.d();
                Method nextMethod = h3.d(7564994126688413711L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                L current = (L) next;
                Object[] changeArgs = h3.a(h3.c(7720092465798103501L, key).get(null), handlerKey, (Consumer<rc>) change -> {
                    try {
                        long lambdaKey = 33964578681776L;
                        Object[] callArgs = h3.a(h3.c(-5691319825902986262L, lambdaKey).get(null), change,
                                lambdaKey ^ 0x2485d098c880L);
                        Method callMethod = h3.d(-5654897226355143815L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method changeMethod = h3.d(7727281664001470691L, key);
                try {
                    changeMethod.invoke(current, changeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] itemArgs = h3.a(h3.c(7733612509314986247L, key).get(null), handlerKey, (Consumer<B>) item -> {
                    try {
                        long lambdaKey = 132351132388257L;
                        Object[] callArgs = h3.a(h3.c(5288687018473722673L, lambdaKey).get(null), item,
                                lambdaKey ^ 0x423948063091L);
                        Method callMethod = h3.d(5302041136093492072L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method itemMethod = h3.d(7727281664001470691L, key);
                try {
                    itemMethod.invoke(current, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] updateArgs = h3.a(h3.c(7727381697666420476L, key).get(null), handlerKey,
                        (Consumer<com.intellij.ide.eventlog.G>) update -> {
                    try {
                        long lambdaKey = 2040239974166L;
                        Object[] callArgs = h3.a(h3.c(7330781000229388413L, lambdaKey).get(null), update,
                                lambdaKey ^ 0x3bbd29fa1c26L);
                        Method callMethod = h3.d(7287910334262697951L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method updateMethod = h3.d(7727281664001470691L, key);
                try {
                    updateMethod.invoke(current, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow > 0 && flags == null) {
                    return;
                }
                if (flags != null) {
                    continue;
                }
                break;
            }
            Object[] optionArgs = h3.a(h3.c(7727530225862783570L, key).get(null), selfKey,
                    (Consumer<com.intellij.ide.r.J.rZ>) option -> {
                try {
                    long lambdaKey = 105991262834052L;
                    long optionKey = lambdaKey ^ 0x5e3245390bbfL;
                    int optionHigh = (int) (optionKey >>> 48);
                    int optionMiddle = (int) (optionKey << 16 >>> 32);
                    int optionLow = (int) (optionKey << 48 >>> 48);
                    long hostKey = lambdaKey ^ 0x5a002daf76b4L;
                    Object[] configureArgs = h3.a((char) optionHigh, h3.c(1103015497708759637L, lambdaKey).get(null),
                            optionMiddle, (Supplier<com.intellij.ide.r.J.R>) () -> {
                        try {
                            return (com.intellij.ide.r.J.R) h3.c(-3079351674555979212L, 21039988660096L).get(null);
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }, (short) optionLow);
                    Method configureMethod = h3.d(1094182279525717257L, lambdaKey);
                    try {
                        configureMethod.invoke(option, configureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = h3.a(h3.c(1094045671912658497L, lambdaKey).get(null), option, hostKey);
                    Method notifyMethod = h3.d(1092422355510750715L, lambdaKey);
                    try {
                        notifyMethod.invoke(mainHandler, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    handlers.forEach((Consumer<L>) listener -> {
                        try {
                            long listenerKey = 116868858596822L;
                            Object[] listenerArgs = h3.a(h3.c(5727697542057498131L, listenerKey).get(null), option,
                                    listenerKey ^ 0x502c88f036e6L);
                            Method listenerMethod = h3.d(5727200438960696745L, listenerKey);
                            try {
                                listenerMethod.invoke(listener, listenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method optionMethod = h3.d(7717806747789460609L, key);
            try {
                optionMethod.invoke(this, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void r(char keyHigh, int keyMiddle, short keyLow, List handlers) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            int[] flags = ri.r();
            boolean result;
            Object[] args = h3.d();
            Method method = h3.d(8076534363073988712L, key);
            try {
                result = (Boolean) method.invoke(handlers, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (result) {
                    throw new IllegalArgumentException(a(-1434823290 + -(char) -26238, -1434823290 + -(char) -24327,
                            (int) key));
                }
                result = ContainerUtil.exists(handlers, handler -> handler instanceof s);
            }
            if (!result) {
                throw new IllegalStateException(a(-1434823290 + -(char) -26239, 1434823290 + (char) -30238, (int) key));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void r(long key, com.intellij.ide.r.o target) {
        try {
            long actionKey = key ^ 0x437ca61d911cL;
            long selectKey = key ^ 0x3849724d5eecL;
            Object[] actionArgs = h3.a(h3.c(2816441870554156710L, key).get(null), actionKey,
                    h3.c(2817706755360611733L, key).get(null), (Function<L, Runnable>) handler -> {
                if (handler instanceof V) {
                    return null;
                }
                return () -> {
                    try {
                        long innerKey = 120586400656519L;
                        Object[] innerArgs = h3.a(h3.c(7944893855237641422L, innerKey).get(null),
                                (L) ContainerUtil.find((List) h3.c(7949960930412659932L, innerKey).get(this),
                                        item -> item instanceof V), innerKey ^ 0x57ca1bae17b7L);
                        Method innerMethod = h3.d(7976639793066169422L, innerKey);
                        try {
                            innerMethod.invoke(this, innerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                };
            });
            Method actionMethod = h3.d(2813203831165801486L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] targetArgs = h3.a(h3.c(2838024905087419661L, key).get(null), target, selectKey);
            Method targetMethod = h3.d(2876067479188610325L, key);
            try {
                targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArgs = h3.a(h3.c(2817706755360611733L, key).get(null),
                    (L) ContainerUtil.find((List) h3.c(2812639645825256839L, key).get(this),
                            handler -> handler instanceof V), selectKey);
            Method handlerMethod = h3.d(2876067479188610325L, key);
            try {
                handlerMethod.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static List r(@NotNull r9 actions, long key, List handlers) {
        try {
            long messageKey = key ^ 0x6c2eb60dbd4eL;
            long taskKey = key ^ 0x46856b877a8fL;
            int[] flags = ri.r();
            ArrayList tasks = new ArrayList<>();
            Object[] iteratorArgs = h3.d();
            Method iteratorMethod = h3.d(571949583915626633L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = h3.d();
                Method hasNextMethod = h3.d(572938760533304129L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current = null;
                boolean finished;
                if (hasNext) {
                    Object[] nextArgs = h3.d();
                    Method nextMethod = h3.d(572813259585586944L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finished = false;
                } else {
                    finished = true;
                }
                while (true) {
                    if (finished) {
                        current = tasks;
                        if (key >= 0L) {
                            return (List) current;
                        }
                        finished = false;
                        continue;
                    }
                    L handler = (L) current;
                    boolean matches = handler instanceof C;
                    if (key > 0L && flags != null) {
                        if (matches) {
                            Object[] nameArgs = h3.a(messageKey,
                                    a(2092401480 - (char) -18407, -2092401480 - -(char) -26278, (int) key),
                                    new Object[0]);
                            Method nameMethod = h3.d(512577330866624996L, key);
                            Object name;
                            try {
                                name = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] taskArgs = h3.a(name, (Supplier<CompletionStage>) actions::n, taskKey);
                            Method taskMethod = h3.d(309966186734372522L, key);
                            Object task;
                            try {
                                task = taskMethod.invoke(null, taskArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = h3.a(task);
                            Method addMethod = h3.d(519813120153871864L, key);
                            try {
                                addMethod.invoke(tasks, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = handler instanceof rD;
                    }
                    if (key >= 0L && flags != null) {
                        if (matches) {
                            Object[] nameArgs = h3.a(messageKey,
                                    a(2092401480 - (char) -18406, -2092401480 - -(char) -24859, (int) key),
                                    new Object[0]);
                            Method nameMethod = h3.d(512577330866624996L, key);
                            Object name;
                            try {
                                name = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] descriptionArgs = h3.a(messageKey,
                                    a(2092401480 - (char) -18401, 2092401480 - (char) -21787, (int) key),
                                    new Object[0]);
                            Method descriptionMethod = h3.d(512577330866624996L, key);
                            Object description;
                            try {
                                description = descriptionMethod.invoke(null, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] taskArgs = h3.a(name, description, (Supplier<CompletionStage>) actions::d);
                            Method taskMethod = h3.d(310138941581753012L, key);
                            Object task;
                            try {
                                task = taskMethod.invoke(null, taskArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = h3.a(task);
                            Method addMethod = h3.d(519813120153871864L, key);
                            try {
                                addMethod.invoke(tasks, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = handler instanceof s;
                    }
                    if (flags != null && matches) {
                        Object[] nameArgs = h3.a(messageKey,
                                a(2092401480 - (char) -18400, -2092401480 - -(char) -29691, (int) key),
                                new Object[0]);
                        Method nameMethod = h3.d(512577330866624996L, key);
                        Object name;
                        try {
                            name = nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] taskArgs = h3.a(name, (Supplier<CompletionStage>) actions::g, taskKey);
                        Method taskMethod = h3.d(309966186734372522L, key);
                        Object task;
                        try {
                            task = taskMethod.invoke(null, taskArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addArgs = h3.a(task);
                        Method addMethod = h3.d(519813120153871864L, key);
                        try {
                            addMethod.invoke(tasks, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (flags == null) {
                        finished = true;
                        continue;
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public CompletionStage<Void> g() {
        try {
            long key = 21726765529225L;
            long selectKey = key ^ 0x29a4861943b9L;
            long stateKey = key ^ 0x696d386ec363L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMiddle = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long statusKey = key ^ 0x2dcc5100c590L;
            long openKey = key ^ 0x30384c48c265L;
            int openHigh = (int) (openKey >>> 48);
            int openMiddle = (int) (openKey << 16 >>> 32);
            int openLow = (int) (openKey << 48 >>> 48);
            int[] flags = ri.r();
            s selected = (s) ContainerUtil.find((List) h3.c(4205677292154540242L, key).get(this),
                    handler -> handler instanceof s);
            Object[] selectArgs = h3.a(h3.c(4201736065333641408L, key).get(null), selected, selectKey);
            Method selectMethod = h3.d(4232479643590131776L, key);
            try {
                selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean proceed = true;
            if (flags != null) {
                Object[] stateArgs = h3.a((char) stateHigh, stateMiddle, h3.c(4200661089679760790L, key).get(null),
                        (short) stateLow);
                Method stateMethod = h3.d(4188452047583454706L, key);
                Object state;
                try {
                    state = stateMethod.invoke(selected, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rc stateHolder = (rc) state;
                Object[] statusArgs = h3.a(statusKey);
                Method statusMethod = h3.d(4196660638282603711L, key);
                Object status;
                try {
                    status = statusMethod.invoke(stateHolder, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                proceed = status == (com.intellij.ide.r.L.W) h3.c(4183396843127095799L, key).get(null);
            }
            if (proceed) {
                Object[] openArgs = h3.a((char) openHigh, openMiddle, (short) openLow);
                Method openMethod = h3.d(4197384106630515961L, key);
                try {
                    openMethod.invoke(selected, openArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = h3.a(null);
            Method resultMethod = h3.d(4224329919965136691L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public CompletionStage<Void> n() {
        try {
            long key = 50199766716307L;
            long messageKey = key ^ 0xe1d3e07f445L;
            long logKey = key ^ 0x445446862085L;
            long selectKey = key ^ 0x17ce257e34a3L;
            int[] flags = ri.r();
            L selected = (L) ContainerUtil.find((List) h3.c(5568612275241822152L, key).get(this),
                    handler -> handler instanceof C);
            if (flags != null) {
                if (selected == null) {
                    Object[] messageArgs = h3.a(messageKey,
                            a(-189002940 - -30428, -189002940 - -(char) -13857, (int) key), new Object[0]);
                    Method messageMethod = h3.d(5626799607547908335L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] logArgs = h3.a(logKey, h3.c(5559858397646778989L, key).get(null), message, new H[0]);
                    Method logMethod = h3.d(5561790998656629628L, key);
                    try {
                        logMethod.invoke(this, logArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = h3.a(new IllegalArgumentException(message));
                    Method failMethod = h3.d(5568391297726416660L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] selectArgs = h3.a(h3.c(5572552366027159514L, key).get(null), selected, selectKey);
                Method selectMethod = h3.d(5595431875232692058L, key);
                try {
                    selectMethod.invoke(this, selectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = h3.a(null);
            Method resultMethod = h3.d(5586130143743897641L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public CompletionStage<Void> d() {
        try {
            long key = 126504081392834L;
            long stateKey = key ^ 0x1f5256ca61c5L;
            long selectKey = key ^ 0x496828e8fff2L;
            long holderKey = key ^ 0x9a1969f7f28L;
            int holderHigh = (int) (holderKey >>> 48);
            int holderMiddle = (int) (holderKey << 16 >>> 32);
            int holderLow = (int) (holderKey << 48 >>> 48);
            long statusKey = key ^ 0x4d00fff179dbL;
            long refreshKey = key ^ 0x26b5a0010162L;
            long loadKey = key ^ 0x3484d04a75a6L;
            int[] flags = ri.r();
            Object status;
            resolve: {
                if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                    Object[] stateArgs = h3.a(stateKey);
                    Method stateMethod = h3.d(-8789752828950134303L, key);
                    try {
                        status = (com.intellij.ide.r.J.R) stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags == null) {
                        break resolve;
                    }
                    if (status == (com.intellij.ide.r.J.R) h3.c(-8790584626452137610L, key).get(null)) {
                        rD option = (rD) ContainerUtil.find((List) h3.c(-8784567966017655655L, key).get(this),
                                handler -> handler instanceof rD);
                        Object[] selectArgs = h3.a(h3.c(-8789636156802630517L, key).get(null), option, selectKey);
                        Method selectMethod = h3.d(-8721316322934080501L, key);
                        try {
                            selectMethod.invoke(this, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] doneArgs = h3.a(null);
                        Method doneMethod = h3.d(-8731154341104043144L, key);
                        try {
                            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object[] holderArgs = h3.a((char) holderHigh, holderMiddle, h3.c(-8790780397192781347L, key).get(null),
                        (short) holderLow);
                Method holderMethod = h3.d(-8768136305066670868L, key);
                Object holder;
                try {
                    holder = holderMethod.invoke(this, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rc stateHolder = (rc) holder;
                Object[] statusArgs = h3.a(statusKey);
                Method statusMethod = h3.d(-8757556989891747596L, key);
                try {
                    status = statusMethod.invoke(stateHolder, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean enabled = status == (com.intellij.ide.r.L.W) h3.c(-8771594189249610308L, key).get(null);
            CompletableFuture future;
            start: {
                if (flags != null) {
                    Object factory = h3.c(-8757756177248801640L, key).get(null);
                    Object[] valueArgs = h3.d();
                    Method valueMethod = h3.d(-8755169140676839058L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] markArgs = h3.a(factory, value, selectKey);
                    Method markMethod = h3.d(-8721316322934080501L, key);
                    try {
                        markMethod.invoke(this, markArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (enabled) {
                        Object refresher = h3.c(-8785265552264131717L, key).get(this);
                        Object[] refreshValueArgs = h3.d();
                        Method refreshValueMethod = h3.d(-8835505070363282831L, key);
                        Object refreshValue;
                        try {
                            refreshValue = refreshValueMethod.invoke(null, refreshValueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] refreshArgs = h3.a(refreshValue, refreshKey);
                        Method refreshMethod = h3.d(-8789594446555581910L, key);
                        try {
                            future = (CompletableFuture) refreshMethod.invoke(refresher, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break start;
                    }
                }
                Object loader = h3.c(-8785265552264131717L, key).get(this);
                Object[] loadArgs = h3.a(loadKey);
                Method loadMethod = h3.d(-8789375142093632909L, key);
                try {
                    future = (CompletableFuture) loadMethod.invoke(loader, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] handleArgs = h3.a((BiFunction<com.intellij.jbaccount.L.g, Throwable, Void>) (result, error) -> {
                try {
                    long innerKey = 44210229918273L;
                    long reportKey = innerKey ^ 0x7661b453b970L;
                    long recordKey = innerKey ^ 0x12535131c171L;
                    long clearKey = innerKey ^ 0x10d580387f70L;
                    long errorKey = innerKey ^ 0x52c496bc6b62L;
                    int[] innerFlags = ri.r();
                    if (innerFlags != null) {
                        if (error == null) {
                            com.intellij.ide.eventlog.G outcome;
                            if (enabled) {
                                outcome = (com.intellij.ide.eventlog.G) h3.c(-5151609611352889111L, innerKey).get(null);
                            } else {
                                outcome = (com.intellij.ide.eventlog.G) h3.c(-5149789296344659778L, innerKey).get(null);
                            }
                            Object[] reportArgs = h3.a(outcome, reportKey);
                            Method reportMethod = h3.d(-5116609678551820596L, innerKey);
                            try {
                                reportMethod.invoke(this, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object recordTarget = h3.c(-5119070969813331429L, innerKey).get(null);
                            Object[] convertArgs = h3.a(result);
                            Method convertMethod = h3.d(-5119258209202501988L, innerKey);
                            Object converted;
                            try {
                                converted = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArgs = h3.a(recordTarget, converted, recordKey);
                            Method recordMethod = h3.d(-5155229349012864376L, innerKey);
                            try {
                                recordMethod.invoke(this, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] clearArgs = h3.a(h3.c(-5117619300978751553L, innerKey).get(null), clearKey, null);
                            Method clearMethod = h3.d(-5116508210512723483L, innerKey);
                            try {
                                clearMethod.invoke(this, clearArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return null;
                        }
                        Object emptyTarget = h3.c(-5119070969813331429L, innerKey).get(null);
                        Object[] emptyArgs = h3.a(null);
                        Method emptyMethod = h3.d(-5119258209202501988L, innerKey);
                        Object empty;
                        try {
                            empty = emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] emptyRecordArgs = h3.a(emptyTarget, empty, recordKey);
                        Method emptyRecordMethod = h3.d(-5155229349012864376L, innerKey);
                        try {
                            emptyRecordMethod.invoke(this, emptyRecordArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object errorTarget = h3.c(-5117619300978751553L, innerKey).get(null);
                    Object[] describeArgs = h3.a(error, errorKey);
                    Method describeMethod = h3.d(-5116541678737283948L, innerKey);
                    Object description;
                    try {
                        description = describeMethod.invoke(null, describeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] errorArgs = h3.a(errorTarget, description, recordKey);
                    Method errorMethod = h3.d(-5155229349012864376L, innerKey);
                    try {
                        errorMethod.invoke(this, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return null;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, h3.c(-8785366434943260921L, key).get(this));
            Method handleMethod = h3.d(-8755404855695595179L, key);
            try {
                return (CompletableFuture) handleMethod.invoke(future, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static m r(String name, Supplier action, long key) {
        try {
            Object[] args = h3.a(name, name, action);
            Method method = h3.d(9134024880310288443L, key);
            try {
                return (m) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static m r(String name, String description, Supplier<CompletionStage<Void>> action) {
        return new E(action, name, description);
    }

    @Override
    public void b(char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long descriptorKey = key ^ 0x60c236c4cc05L;
            long targetKey = key ^ 0x3f75b0525c75L;
            int targetHigh = (int) (targetKey >>> 48);
            int targetMiddle = (int) (targetKey << 16 >>> 32);
            int targetLow = (int) (targetKey << 48 >>> 48);
            long urlKey = key ^ 0x183a8415f991L;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMiddle = (int) (urlKey << 16 >>> 32);
            int urlLow = (int) (urlKey << 48 >>> 48);
            Object source = h3.c(-6545577320688442753L, key).get(this);
            Object[] descriptorArgs = h3.a(descriptorKey);
            Method descriptorMethod = h3.d(-6483910120468265311L, key);
            com.intellij.ide.r.e descriptor;
            try {
                descriptor = (com.intellij.ide.r.e) descriptorMethod.invoke(source, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] targetArgs = h3.a((char) targetHigh, targetMiddle, h3.c(-6547680356515313842L, key).get(null),
                    (short) targetLow);
            Method targetMethod = h3.d(-6553752683595520079L, key);
            Object target;
            try {
                target = targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = h3.a((char) urlHigh, (com.intellij.ide.r.o) target, false, urlMiddle, (short) urlLow);
            Method urlMethod = h3.d(-6514105899723531897L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(descriptor, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes an entry of the string table once and caches it
    private static String a(int code, int seedBits, int salt) {
        int index = (code ^ salt ^ 0xffffcdb5) & 0xffff;
        if (c[index] == null) {
            char[] chars = b[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 156;
                    break;
                case 1:
                    offset = 181;
                    break;
                case 2:
                    offset = 51;
                    break;
                case 3:
                    offset = 159;
                    break;
                case 4:
                    offset = 75;
                    break;
                case 5:
                    offset = 154;
                    break;
                case 6:
                    offset = 161;
                    break;
                case 7:
                    offset = 178;
                    break;
                case 8:
                    offset = 104;
                    break;
                case 9:
                    offset = 153;
                    break;
                case 10:
                    offset = 215;
                    break;
                case 11:
                    offset = 49;
                    break;
                case 12:
                    offset = 74;
                    break;
                case 13:
                    offset = 129;
                    break;
                case 14:
                    offset = 187;
                    break;
                case 15:
                    offset = 202;
                    break;
                case 16:
                    offset = 186;
                    break;
                case 17:
                    offset = 166;
                    break;
                case 18:
                    offset = 143;
                    break;
                case 19:
                    offset = 188;
                    break;
                case 20:
                    offset = 207;
                    break;
                case 21:
                    offset = 237;
                    break;
                case 22:
                    offset = 176;
                    break;
                case 23:
                    offset = 179;
                    break;
                case 24:
                    offset = 37;
                    break;
                case 25:
                    offset = 116;
                    break;
                case 26:
                    offset = 11;
                    break;
                case 27:
                    offset = 139;
                    break;
                case 28:
                    offset = 0;
                    break;
                case 29:
                    offset = 79;
                    break;
                case 30:
                    offset = 92;
                    break;
                case 31:
                    offset = 141;
                    break;
                case 32:
                    offset = 125;
                    break;
                case 33:
                    offset = 219;
                    break;
                case 34:
                    offset = 84;
                    break;
                case 35:
                    offset = 73;
                    break;
                case 36:
                    offset = 41;
                    break;
                case 37:
                    offset = 72;
                    break;
                case 38:
                    offset = 204;
                    break;
                case 39:
                    offset = 238;
                    break;
                case 40:
                    offset = 236;
                    break;
                case 41:
                    offset = 138;
                    break;
                case 42:
                    offset = 191;
                    break;
                case 43:
                    offset = 151;
                    break;
                case 44:
                    offset = 184;
                    break;
                case 45:
                    offset = 240;
                    break;
                case 46:
                    offset = 30;
                    break;
                case 47:
                    offset = 212;
                    break;
                case 48:
                    offset = 164;
                    break;
                case 49:
                    offset = 90;
                    break;
                case 50:
                    offset = 96;
                    break;
                case 51:
                    offset = 3;
                    break;
                case 52:
                    offset = 89;
                    break;
                case 53:
                    offset = 170;
                    break;
                case 54:
                    offset = 20;
                    break;
                case 55:
                    offset = 189;
                    break;
                case 56:
                    offset = 103;
                    break;
                case 57:
                    offset = 118;
                    break;
                case 58:
                    offset = 119;
                    break;
                case 59:
                    offset = 76;
                    break;
                case 60:
                    offset = 174;
                    break;
                case 61:
                    offset = 98;
                    break;
                case 62:
                    offset = 82;
                    break;
                case 63:
                    offset = 85;
                    break;
                case 64:
                    offset = 133;
                    break;
                case 65:
                    offset = 48;
                    break;
                case 66:
                    offset = 149;
                    break;
                case 67:
                    offset = 47;
                    break;
                case 68:
                    offset = 81;
                    break;
                case 69:
                    offset = 14;
                    break;
                case 70:
                    offset = 44;
                    break;
                case 71:
                    offset = 234;
                    break;
                case 72:
                    offset = 105;
                    break;
                case 73:
                    offset = 217;
                    break;
                case 74:
                    offset = 128;
                    break;
                case 75:
                    offset = 227;
                    break;
                case 76:
                    offset = 42;
                    break;
                case 77:
                    offset = 210;
                    break;
                case 78:
                    offset = 200;
                    break;
                case 79:
                    offset = 233;
                    break;
                case 80:
                    offset = 246;
                    break;
                case 81:
                    offset = 1;
                    break;
                case 82:
                    offset = 32;
                    break;
                case 83:
                    offset = 67;
                    break;
                case 84:
                    offset = 110;
                    break;
                case 85:
                    offset = 192;
                    break;
                case 86:
                    offset = 228;
                    break;
                case 87:
                    offset = 162;
                    break;
                case 88:
                    offset = 235;
                    break;
                case 89:
                    offset = 134;
                    break;
                case 90:
                    offset = 167;
                    break;
                case 91:
                    offset = 108;
                    break;
                case 92:
                    offset = 57;
                    break;
                case 93:
                    offset = 71;
                    break;
                case 94:
                    offset = 117;
                    break;
                case 95:
                    offset = 7;
                    break;
                case 96:
                    offset = 142;
                    break;
                case 97:
                    offset = 137;
                    break;
                case 98:
                    offset = 127;
                    break;
                case 99:
                    offset = 253;
                    break;
                case 100:
                    offset = 46;
                    break;
                case 101:
                    offset = 66;
                    break;
                case 102:
                    offset = 5;
                    break;
                case 103:
                    offset = 115;
                    break;
                case 104:
                    offset = 69;
                    break;
                case 105:
                    offset = 52;
                    break;
                case 106:
                    offset = 113;
                    break;
                case 107:
                    offset = 216;
                    break;
                case 108:
                    offset = 23;
                    break;
                case 109:
                    offset = 78;
                    break;
                case 110:
                    offset = 146;
                    break;
                case 111:
                    offset = 106;
                    break;
                case 112:
                    offset = 9;
                    break;
                case 113:
                    offset = 175;
                    break;
                case 114:
                    offset = 36;
                    break;
                case 115:
                    offset = 62;
                    break;
                case 116:
                    offset = 101;
                    break;
                case 117:
                    offset = 199;
                    break;
                case 118:
                    offset = 165;
                    break;
                case 119:
                    offset = 180;
                    break;
                case 120:
                    offset = 45;
                    break;
                case 121:
                    offset = 229;
                    break;
                case 122:
                    offset = 12;
                    break;
                case 123:
                    offset = 196;
                    break;
                case 124:
                    offset = 223;
                    break;
                case 125:
                    offset = 242;
                    break;
                case 126:
                    offset = 168;
                    break;
                case 127:
                    offset = 8;
                    break;
                case 128:
                    offset = 173;
                    break;
                case 129:
                    offset = 17;
                    break;
                case 130:
                    offset = 4;
                    break;
                case 131:
                    offset = 214;
                    break;
                case 132:
                    offset = 182;
                    break;
                case 133:
                    offset = 211;
                    break;
                case 134:
                    offset = 83;
                    break;
                case 135:
                    offset = 254;
                    break;
                case 136:
                    offset = 222;
                    break;
                case 137:
                    offset = 24;
                    break;
                case 138:
                    offset = 29;
                    break;
                case 139:
                    offset = 114;
                    break;
                case 140:
                    offset = 172;
                    break;
                case 141:
                    offset = 220;
                    break;
                case 142:
                    offset = 109;
                    break;
                case 143:
                    offset = 194;
                    break;
                case 144:
                    offset = 21;
                    break;
                case 145:
                    offset = 183;
                    break;
                case 146:
                    offset = 232;
                    break;
                case 147:
                    offset = 27;
                    break;
                case 148:
                    offset = 224;
                    break;
                case 149:
                    offset = 2;
                    break;
                case 150:
                    offset = 197;
                    break;
                case 151:
                    offset = 120;
                    break;
                case 152:
                    offset = 87;
                    break;
                case 153:
                    offset = 95;
                    break;
                case 154:
                    offset = 102;
                    break;
                case 155:
                    offset = 22;
                    break;
                case 156:
                    offset = 40;
                    break;
                case 157:
                    offset = 152;
                    break;
                case 158:
                    offset = 144;
                    break;
                case 159:
                    offset = 198;
                    break;
                case 160:
                    offset = 135;
                    break;
                case 161:
                    offset = 93;
                    break;
                case 162:
                    offset = 252;
                    break;
                case 163:
                    offset = 241;
                    break;
                case 164:
                    offset = 63;
                    break;
                case 165:
                    offset = 59;
                    break;
                case 166:
                    offset = 123;
                    break;
                case 167:
                    offset = 77;
                    break;
                case 168:
                    offset = 13;
                    break;
                case 169:
                    offset = 33;
                    break;
                case 170:
                    offset = 25;
                    break;
                case 171:
                    offset = 97;
                    break;
                case 172:
                    offset = 34;
                    break;
                case 173:
                    offset = 56;
                    break;
                case 174:
                    offset = 163;
                    break;
                case 175:
                    offset = 55;
                    break;
                case 176:
                    offset = 122;
                    break;
                case 177:
                    offset = 213;
                    break;
                case 178:
                    offset = 230;
                    break;
                case 179:
                    offset = 239;
                    break;
                case 180:
                    offset = 209;
                    break;
                case 181:
                    offset = 132;
                    break;
                case 182:
                    offset = 112;
                    break;
                case 183:
                    offset = 50;
                    break;
                case 184:
                    offset = 145;
                    break;
                case 185:
                    offset = 6;
                    break;
                case 186:
                    offset = 18;
                    break;
                case 187:
                    offset = 100;
                    break;
                case 188:
                    offset = 107;
                    break;
                case 189:
                    offset = 193;
                    break;
                case 190:
                    offset = 60;
                    break;
                case 191:
                    offset = 255;
                    break;
                case 192:
                    offset = 53;
                    break;
                case 193:
                    offset = 86;
                    break;
                case 194:
                    offset = 249;
                    break;
                case 195:
                    offset = 10;
                    break;
                case 196:
                    offset = 94;
                    break;
                case 197:
                    offset = 16;
                    break;
                case 198:
                    offset = 99;
                    break;
                case 199:
                    offset = 206;
                    break;
                case 200:
                    offset = 121;
                    break;
                case 201:
                    offset = 65;
                    break;
                case 202:
                    offset = 150;
                    break;
                case 203:
                    offset = 80;
                    break;
                case 204:
                    offset = 250;
                    break;
                case 205:
                    offset = 171;
                    break;
                case 206:
                    offset = 243;
                    break;
                case 207:
                    offset = 35;
                    break;
                case 208:
                    offset = 64;
                    break;
                case 209:
                    offset = 221;
                    break;
                case 210:
                    offset = 248;
                    break;
                case 211:
                    offset = 205;
                    break;
                case 212:
                    offset = 26;
                    break;
                case 213:
                    offset = 231;
                    break;
                case 214:
                    offset = 247;
                    break;
                case 215:
                    offset = 190;
                    break;
                case 216:
                    offset = 185;
                    break;
                case 217:
                    offset = 136;
                    break;
                case 218:
                    offset = 157;
                    break;
                case 219:
                    offset = 111;
                    break;
                case 220:
                    offset = 126;
                    break;
                case 221:
                    offset = 130;
                    break;
                case 222:
                    offset = 226;
                    break;
                case 223:
                    offset = 148;
                    break;
                case 224:
                    offset = 15;
                    break;
                case 225:
                    offset = 28;
                    break;
                case 226:
                    offset = 58;
                    break;
                case 227:
                    offset = 88;
                    break;
                case 228:
                    offset = 38;
                    break;
                case 229:
                    offset = 131;
                    break;
                case 230:
                    offset = 158;
                    break;
                case 231:
                    offset = 245;
                    break;
                case 232:
                    offset = 91;
                    break;
                case 233:
                    offset = 140;
                    break;
                case 234:
                    offset = 43;
                    break;
                case 235:
                    offset = 203;
                    break;
                case 236:
                    offset = 177;
                    break;
                case 237:
                    offset = 218;
                    break;
                case 238:
                    offset = 208;
                    break;
                case 239:
                    offset = 31;
                    break;
                case 240:
                    offset = 201;
                    break;
                case 241:
                    offset = 124;
                    break;
                case 242:
                    offset = 70;
                    break;
                case 243:
                    offset = 169;
                    break;
                case 244:
                    offset = 147;
                    break;
                case 245:
                    offset = 68;
                    break;
                case 246:
                    offset = 155;
                    break;
                case 247:
                    offset = 39;
                    break;
                case 248:
                    offset = 160;
                    break;
                case 249:
                    offset = 61;
                    break;
                case 250:
                    offset = 225;
                    break;
                case 251:
                    offset = 19;
                    break;
                case 252:
                    offset = 195;
                    break;
                case 253:
                    offset = 251;
                    break;
                case 254:
                    offset = 54;
                    break;
                default:
                    offset = 244;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = seedBits ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            c[index] = new String(chars).intern();
        }
        return c[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
