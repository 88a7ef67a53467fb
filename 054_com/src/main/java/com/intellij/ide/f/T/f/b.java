package com.intellij.ide.f.T.f;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.f.T.f7;
import com.intellij.ide.f.T.fT;
import com.intellij.ide.f.T.fY;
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

public class b extends v implements s {
    private static final Logger X;
    private final List<Y> R;
    private final fY e;
    private final Executor J;
    private static final String[] g;
    private static final String[] l;

    static {
        // Decodes the packed string table that e(int, int, int) reads from
        String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int pos = -1;
        decode: while (true) {
            int seed = 21;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentSeed = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            seed = 116;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            phase = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = currentSeed;
                    char[] target = chars;
                    int at = index;
                    while (true) {
                        char c = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 42;
                                break;
                            case 1:
                                mask = 38;
                                break;
                            case 2:
                                mask = 1;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 26;
                                break;
                            case 5:
                                mask = 114;
                                break;
                            default:
                                mask = 20;
                                break;
                        }
                        target[at] = (char) (c ^ (mixKey ^ mask));
                        index++;
                        if (currentSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = currentSeed;
                        target = chars;
                        at = currentSeed;
                    }
                }
            }
        }
        g = decoded;
        l = new String[21];
        X = Logger.getInstance(b.class);
    }

    public b(@NotNull com.intellij.ide.f.J clientId, @NotNull f7 context, @NotNull long key,
            @NotNull com.intellij.ide.f.t.w linkRegistry, @NotNull H handler, @NotNull List items,
            @NotNull Executor executor) throws IllegalAccessException {
        super(clientId, context, linkRegistry, key ^ 0x87fbd40b307L,
                (fT) com.jetbrains.codeWithMe.model.r.c(-5627035019564380968L, key).get(null));
        long checkKey = key ^ 0x6ae339f0d152L;
        long subscribeKey = key ^ 0xd670633babeL;
        long listenKey = key ^ 0xd670633babeL;
        long invokerKey = key ^ 0x68c146909350L;
        long setUpKey = key ^ 0x379ae77da9bbL;
        int[] flags = fF.f();
        try {
            J = executor;
            Object[] checkArgs = com.jetbrains.codeWithMe.model.r.a(items, checkKey);
            Method check = com.jetbrains.codeWithMe.model.r.d(-5623302011927426431L, key);
            try {
                check.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            R = new ArrayList<>();
            Object[] subscribeArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5626688931338712436L,
                    key).get(null), subscribeKey, (Consumer<g>) event -> {
                try {
                    long lambdaKey = 41392986395960L;
                    Object[] lambdaArgs = com.jetbrains.codeWithMe.model.r.a(lambdaKey ^ 0x781f266a13d0L,
                            com.jetbrains.codeWithMe.model.r.c(1682039124264922162L, lambdaKey).get(null), event);
                    Method lambdaMethod = com.jetbrains.codeWithMe.model.r.d(1687653755932105786L, lambdaKey);
                    try {
                        lambdaMethod.invoke(handler, lambdaArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method subscribe = com.jetbrains.codeWithMe.model.r.d(-5548494152388197824L, key);
            try {
                subscribe.invoke(this, subscribeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] listenArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5626688931338712436L,
                    key).get(null), listenKey, (Consumer<g>) event -> {
                try {
                    long lambdaKey = 92101071443368L;
                    Object[] lambdaArgs = com.jetbrains.codeWithMe.model.r.a(lambdaKey ^ 0xe795b8f9340L,
                            com.jetbrains.codeWithMe.model.r.c(-7509827362159383390L, lambdaKey).get(null), event);
                    Method lambdaMethod = com.jetbrains.codeWithMe.model.r.d(-7712576267281516512L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method listen = com.jetbrains.codeWithMe.model.r.d(-5632777324165403817L, key);
            try {
                listen.invoke(handler, listenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object handlerHolder = com.jetbrains.codeWithMe.model.r.c(-5623181434975185579L, key).get(this);
            Object[] handlerArgs = com.jetbrains.codeWithMe.model.r.a(handler);
            Method addHandler = com.jetbrains.codeWithMe.model.r.d(-5558309254328947542L, key);
            try {
                addHandler.invoke(handlerHolder, handlerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object itemsHolder = com.jetbrains.codeWithMe.model.r.c(-5623181434975185579L, key).get(this);
            Object[] itemsArgs = com.jetbrains.codeWithMe.model.r.a(items);
            Method addItems = com.jetbrains.codeWithMe.model.r.d(-5650346100530800344L, key);
            try {
                addItems.invoke(itemsHolder, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            e = new fY(linkRegistry, context, invokerKey, clientId);
            Object[] setUpArgs = com.jetbrains.codeWithMe.model.r.a(clientId, setUpKey);
            Method setUp = com.jetbrains.codeWithMe.model.r.d(-5623126400658486705L, key);
            try {
                setUp.invoke(this, setUpArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.r.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.r.d(-5561398345599173309L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.r.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.r.d(-5560693474617187338L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.r.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.r.d(-5560638475209285846L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Y item = (Y) next;
                    try {
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5630279321507451005L,
                                key).get(null), listenKey, (Consumer<fM>) message -> {
                            try {
                                long lambdaKey = 99049260835004L;
                                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.r.a(lambdaKey ^ 0x7af1c2be654L,
                                        com.jetbrains.codeWithMe.model.r.c(-2096578561050510151L, lambdaKey).get(null), message);
                                Method lambdaMethod = com.jetbrains.codeWithMe.model.r.d(-2169779092973957836L, lambdaKey);
                                try {
                                    lambdaMethod.invoke(this, lambdaArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method listenMessages = com.jetbrains.codeWithMe.model.r.d(-5632777324165403817L, key);
                        try {
                            listenMessages.invoke(item, messageArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] eventArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5626688931338712436L,
                                key).get(null), listenKey, (Consumer<g>) event -> {
                            try {
                                long lambdaKey = 27496204157374L;
                                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.r.a(lambdaKey ^ 0x44bb5d514756L,
                                        com.jetbrains.codeWithMe.model.r.c(4886952119802132660L, lambdaKey).get(null), event);
                                Method lambdaMethod = com.jetbrains.codeWithMe.model.r.d(4675060208434506806L, lambdaKey);
                                try {
                                    lambdaMethod.invoke(this, lambdaArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method listenEvents = com.jetbrains.codeWithMe.model.r.d(-5632777324165403817L, key);
                        try {
                            listenEvents.invoke(item, eventArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] statusArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5632120500538079230L,
                                key).get(null), listenKey, (Consumer<com.intellij.ide.f.L.t>) status -> {
                            try {
                                long lambdaKey = 69751674105985L;
                                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.r.a(lambdaKey ^ 0x62cafbebf669L,
                                        com.jetbrains.codeWithMe.model.r.c(-949807094196090107L, lambdaKey).get(null), status);
                                Method lambdaMethod = com.jetbrains.codeWithMe.model.r.d(-1018376410609754871L, lambdaKey);
                                try {
                                    lambdaMethod.invoke(this, lambdaArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method listenStatus = com.jetbrains.codeWithMe.model.r.d(-5632777324165403817L, key);
                        try {
                            listenStatus.invoke(item, statusArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (key <= 0L || flags == null) {
                            break;
                        }
                        if (flags != null) {
                            continue;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw c(ex);
                    }
                }
                Object[] nodeArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5632026103657588890L,
                        key).get(null), subscribeKey, (Consumer<com.intellij.ide.f.T.N>) node -> {
                    try {
                        long lambdaKey = 77846466576623L;
                        long supplyKey = lambdaKey ^ 0x1b6ed819e2b4L;
                        long notifyKey = lambdaKey ^ 0x1b77a2d6c607L;
                        Object[] supplyArgs = com.jetbrains.codeWithMe.model.r.a(supplyKey,
                                com.jetbrains.codeWithMe.model.r.c(-4423685858520224407L, lambdaKey).get(null),
                                (Supplier<fT>) () -> {
                            try {
                                return (fT) com.jetbrains.codeWithMe.model.r.c(9028585144886837371L, 51780574936869L)
                                        .get(null);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method supplyMethod = com.jetbrains.codeWithMe.model.r.d(-4413833217085149625L, lambdaKey);
                        try {
                            supplyMethod.invoke(node, supplyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] notifyArgs = com.jetbrains.codeWithMe.model.r.a(notifyKey,
                                com.jetbrains.codeWithMe.model.r.c(-4413997262711135217L, lambdaKey).get(null), node);
                        Method notifyMethod = com.jetbrains.codeWithMe.model.r.d(-4414473975995627027L, lambdaKey);
                        try {
                            notifyMethod.invoke(handler, notifyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        items.forEach((Consumer<Y>) each -> {
                            try {
                                long itemKey = 101460664593496L;
                                Object[] itemArgs = com.jetbrains.codeWithMe.model.r.a(itemKey ^ 0x1fd8ef52ab0L,
                                        com.jetbrains.codeWithMe.model.r.c(3317268817988389048L, itemKey).get(null), node);
                                Method itemMethod = com.jetbrains.codeWithMe.model.r.d(3317949805890692442L, itemKey);
                                try {
                                    itemMethod.invoke(each, itemArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method subscribeNodes = com.jetbrains.codeWithMe.model.r.d(-5548494152388197824L, key);
                try {
                    subscribeNodes.invoke(this, nodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                break;
            }
            try {
                if (key > 0L && com.intellij.ide.f.W.f() == null) {
                    fF.f(new int[3]);
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw c(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void f(List items, long key) {
        try {
            int[] flags = fF.f();
            boolean result;
            checked: {
                passed: {
                    IllegalArgumentException failure;
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.r.d();
                        Method method = com.jetbrains.codeWithMe.model.r.d(7171617160808585374L, key);
                        try {
                            result = (Boolean) method.invoke(items, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags == null) {
                            break checked;
                        }
                        if (!result) {
                            break passed;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw c(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw c(failure);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(e(-977388990 - -(char) -30916, -977388990 - -(char) -29255,
                                (int) key));
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw c(failure);
                }
                result = ContainerUtil.exists(items, item -> item instanceof M);
            }
            try {
                if (!result) {
                    throw new IllegalStateException(e(-977388990 - -(char) -30915, 977388990 - (char) -19444, (int) key));
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw c(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void f(com.intellij.ide.f.J clientId, long key) {
        try {
            long registerKey = key ^ 0x3c045b949df7L;
            long emitKey = key ^ 0x7e144ce61cd5L;
            Object[] registerArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(1750021470412169722L,
                    key).get(null), com.jetbrains.codeWithMe.model.r.c(1751024868808424255L, key).get(null),
                    (Function<Y, Runnable>) item -> {
                try {
                    if (item instanceof H) {
                        return null;
                    }
                } catch (IllegalArgumentException ex) {
                    throw c(ex);
                }
                return () -> {
                    try {
                        long runnableKey = 140594799967839L;
                        Object[] runnableArgs = com.jetbrains.codeWithMe.model.r.a(runnableKey ^ 0x22646f31f8b7L,
                                com.jetbrains.codeWithMe.model.r.c(-275071801600204963L, runnableKey).get(null),
                                (Y) ContainerUtil.find((List) com.jetbrains.codeWithMe.model.r.c(-274972817801226100L,
                                runnableKey).get(this), candidate -> candidate instanceof H));
                        Method runnableMethod = com.jetbrains.codeWithMe.model.r.d(-71986528415525929L, runnableKey);
                        try {
                            runnableMethod.invoke(this, runnableArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                };
            }, registerKey);
            Method register = com.jetbrains.codeWithMe.model.r.d(1749961332552949028L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] clientArgs = com.jetbrains.codeWithMe.model.r.a(emitKey,
                    com.jetbrains.codeWithMe.model.r.c(1754438562084953181L, key).get(null), clientId);
            Method emitClient = com.jetbrains.codeWithMe.model.r.d(1973171276670973877L, key);
            try {
                emitClient.invoke(this, clientArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] handlerArgs = com.jetbrains.codeWithMe.model.r.a(emitKey,
                    com.jetbrains.codeWithMe.model.r.c(1751024868808424255L, key).get(null),
                    (Y) ContainerUtil.find((List) com.jetbrains.codeWithMe.model.r.c(1751132649831152878L, key).get(this),
                    item -> item instanceof H));
            Method emitHandler = com.jetbrains.codeWithMe.model.r.d(1973171276670973877L, key);
            try {
                emitHandler.invoke(this, handlerArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static List f(@NotNull s receiver, long key, List items) {
        try {
            long nameKey = key ^ 0x52a76f094c37L;
            long operationKey = key ^ 0x7d043cb84e46L;
            int[] flags = fF.f();
            ArrayList operations = new ArrayList<>();
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.r.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.r.d(-7820880956343280412L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.r.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.r.d(-7821867307133894063L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object current = null;
                int finished;
                if (hasNext) {
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.r.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.r.d(-7821640551982104947L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        current = operations;
                        if (key >= 0L) {
                            return (List) current;
                        }
                        finished = 0;
                        continue;
                    }
                    Y item = (Y) current;
                    IllegalArgumentException failure;
                    IllegalArgumentException secondFailure;
                    firstFailed: {
                        boolean matches;
                        int[] currentFlags;
                        afterFirst: {
                            refreshAfterFirst: {
                                firstDone: {
                                    IllegalArgumentException toolFailure;
                                    try {
                                        matches = item instanceof t;
                                        currentFlags = flags;
                                        if (key < 0L) {
                                            break afterFirst;
                                        }
                                        if (currentFlags == null) {
                                            break refreshAfterFirst;
                                        }
                                        if (!matches) {
                                            break firstDone;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw c(ex);
                                        } catch (IllegalArgumentException inner) {
                                            toolFailure = inner;
                                            throw c(toolFailure);
                                        }
                                    }
                                    try {
                                        Object[] nameArgs = com.jetbrains.codeWithMe.model.r.a(e(-1764202200 - -(char) -14239,
                                                -1764071130 + -(char) -4244, (int) key), nameKey, new Object[0]);
                                        Method nameMethod = com.jetbrains.codeWithMe.model.r.d(-7820476071419730869L, key);
                                        Object name;
                                        try {
                                            name = nameMethod.invoke(null, nameArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] prepareArgs = com.jetbrains.codeWithMe.model.r.a(receiver);
                                        Method prepareMethod = com.jetbrains.codeWithMe.model.r.d(-8047452249466859717L, key);
                                        try {
                                            prepareMethod.invoke(null, prepareArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] operationArgs = com.jetbrains.codeWithMe.model.r.a(operationKey, name,
                                                (Supplier<CompletionStage>) () -> receiver.L());
                                        Method operationMethod = com.jetbrains.codeWithMe.model.r.d(-8047919000070151068L, key);
                                        Object operation;
                                        try {
                                            operation = operationMethod.invoke(null, operationArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] addArgs = com.jetbrains.codeWithMe.model.r.a(operation);
                                        Method addMethod = com.jetbrains.codeWithMe.model.r.d(-7819448856291848947L, key);
                                        try {
                                            addMethod.invoke(operations, addArgs);
                                            break firstDone;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        toolFailure = ex;
                                    }
                                    throw c(toolFailure);
                                }
                                matches = item instanceof e;
                            }
                            try {
                                currentFlags = flags;
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                break firstFailed;
                            }
                        }
                        IllegalArgumentException thirdFailure;
                        IllegalArgumentException fourthFailure;
                        secondFailed: {
                            afterSecond: {
                                refreshAfterSecond: {
                                    secondDone: {
                                        try {
                                            if (key <= 0L) {
                                                break afterSecond;
                                            }
                                            if (currentFlags == null) {
                                                break refreshAfterSecond;
                                            }
                                            if (!matches) {
                                                break secondDone;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            failure = ex;
                                            break firstFailed;
                                        }
                                        try {
                                            Object[] nameArgs = com.jetbrains.codeWithMe.model.r.a(e(-1764202200
                                                    - -(char) -14240, 1764071130 + (char) -5166, (int) key), nameKey,
                                                    new Object[0]);
                                            Method nameMethod = com.jetbrains.codeWithMe.model.r.d(-7820476071419730869L,
                                                    key);
                                            Object name;
                                            try {
                                                name = nameMethod.invoke(null, nameArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] secondNameArgs = com.jetbrains.codeWithMe.model.r.a(e(-1764202200
                                                    - -(char) -14233, 1764202200 - (char) -3496, (int) key), nameKey,
                                                    new Object[0]);
                                            Method secondNameMethod = com.jetbrains.codeWithMe.model.r.d(-7820476071419730869L,
                                                    key);
                                            Object secondName;
                                            try {
                                                secondName = secondNameMethod.invoke(null, secondNameArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] prepareArgs = com.jetbrains.codeWithMe.model.r.a(receiver);
                                            Method prepareMethod = com.jetbrains.codeWithMe.model.r.d(-8047452249466859717L,
                                                    key);
                                            try {
                                                prepareMethod.invoke(null, prepareArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] operationArgs = com.jetbrains.codeWithMe.model.r.a(name, secondName,
                                                    (Supplier<CompletionStage>) () -> receiver.U());
                                            Method operationMethod = com.jetbrains.codeWithMe.model.r.d(-8047679759231546722L,
                                                    key);
                                            Object operation;
                                            try {
                                                operation = operationMethod.invoke(null, operationArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            Object[] addArgs = com.jetbrains.codeWithMe.model.r.a(operation);
                                            Method addMethod = com.jetbrains.codeWithMe.model.r.d(-7819448856291848947L,
                                                    key);
                                            try {
                                                addMethod.invoke(operations, addArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            secondFailure = ex;
                                            throw c(secondFailure);
                                        }
                                    }
                                    matches = item instanceof M;
                                }
                                try {
                                    currentFlags = flags;
                                } catch (IllegalArgumentException ex) {
                                    thirdFailure = ex;
                                    break secondFailed;
                                }
                            }
                            thirdDone: {
                                try {
                                    try {
                                        if (currentFlags == null || !matches) {
                                            break thirdDone;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        thirdFailure = ex;
                                        break secondFailed;
                                    }
                                    Object[] nameArgs = com.jetbrains.codeWithMe.model.r.a(e(-1764202200 - -(char) -14234,
                                            -1764071130 + -(char) -5692, (int) key), nameKey, new Object[0]);
                                    Method nameMethod = com.jetbrains.codeWithMe.model.r.d(-7820476071419730869L, key);
                                    Object name;
                                    try {
                                        name = nameMethod.invoke(null, nameArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] prepareArgs = com.jetbrains.codeWithMe.model.r.a(receiver);
                                    Method prepareMethod = com.jetbrains.codeWithMe.model.r.d(-8047452249466859717L, key);
                                    try {
                                        prepareMethod.invoke(null, prepareArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] operationArgs = com.jetbrains.codeWithMe.model.r.a(operationKey, name,
                                            (Supplier<CompletionStage>) () -> receiver.t());
                                    Method operationMethod = com.jetbrains.codeWithMe.model.r.d(-8047919000070151068L, key);
                                    Object operation;
                                    try {
                                        operation = operationMethod.invoke(null, operationArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] addArgs = com.jetbrains.codeWithMe.model.r.a(operation);
                                    Method addMethod = com.jetbrains.codeWithMe.model.r.d(-7819448856291848947L, key);
                                    try {
                                        ((Boolean) addMethod.invoke(operations, addArgs)).booleanValue();
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    fourthFailure = ex;
                                    throw c(fourthFailure);
                                }
                            }
                            if (flags == null) {
                                finished = 1;
                                continue;
                            }
                            break;
                        }
                        try {
                            throw c(thirdFailure);
                        } catch (IllegalArgumentException ex) {
                            fourthFailure = ex;
                        }
                        throw c(fourthFailure);
                    }
                    try {
                        throw c(failure);
                    } catch (IllegalArgumentException ex) {
                        secondFailure = ex;
                    }
                    throw c(secondFailure);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> t() {
        try {
            long key = 61577950063377L;
            long emitKey = key ^ 0x65bb93fcedf9L;
            long messageKey = key ^ 0x39e8fbc6bb12L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long stateKey = key ^ 0xe0af41f3ad0L;
            long resetKey = key ^ 0x1675c2fdfc41L;
            int[] flags = fF.f();
            M found = (M) ContainerUtil.find((List) com.jetbrains.codeWithMe.model.r.c(-1629917745793675838L, key).get(this),
                    item -> item instanceof M);
            int[] currentFlags = flags;
            done: {
                M target;
                reset: {
                    IllegalArgumentException failure;
                    try {
                        Object[] emitArgs = com.jetbrains.codeWithMe.model.r.a(emitKey,
                                com.jetbrains.codeWithMe.model.r.c(-1630029868191610349L, key).get(null), found);
                        Method emitMethod = com.jetbrains.codeWithMe.model.r.d(-1563303784013052263L, key);
                        try {
                            emitMethod.invoke(this, emitArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        target = found;
                        if (currentFlags == null) {
                            break reset;
                        }
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.r.a(messageHigh, (short) messageMid, messageLow,
                                com.jetbrains.codeWithMe.model.r.c(-1623138931600088231L, key).get(null));
                        Method messageMethod = com.jetbrains.codeWithMe.model.r.d(-1638987601766315430L, key);
                        Object message;
                        try {
                            message = messageMethod.invoke(target, messageArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        fM typed = (fM) message;
                        Object[] stateArgs = com.jetbrains.codeWithMe.model.r.a(stateKey);
                        Method stateMethod = com.jetbrains.codeWithMe.model.r.d(-1636404111690301066L, key);
                        Object state;
                        try {
                            state = stateMethod.invoke(typed, stateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (state != (com.intellij.ide.consent.U) com.jetbrains.codeWithMe.model.r.c(-1559204276404695477L, key)
                                .get(null)) {
                            break done;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw c(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw c(failure);
                        }
                    }
                    try {
                        target = found;
                        break reset;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw c(failure);
                }
                Object[] resetArgs = com.jetbrains.codeWithMe.model.r.a(resetKey);
                Method resetMethod = com.jetbrains.codeWithMe.model.r.d(-1629411108791199225L, key);
                try {
                    resetMethod.invoke(target, resetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] resultArgs = com.jetbrains.codeWithMe.model.r.a(null);
            Method resultMethod = com.jetbrains.codeWithMe.model.r.d(-1645068182545757452L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> L() {
        try {
            long key = 3351659451632L;
            long messageKey = key ^ 0x120058574ae6L;
            long notifyKey = key ^ 0x7a4276b95072L;
            long connectKey = key ^ 0x5eb6f6529218L;
            int[] flags = fF.f();
            Y provider = (Y) ContainerUtil.find((List) com.jetbrains.codeWithMe.model.r.c(-7601964573768109533L, key).get(this),
                    item -> item instanceof t);
            int[] currentFlags = flags;
            done: {
                present: {
                    try {
                        if (currentFlags == null) {
                            break done;
                        }
                        if (provider != null) {
                            break present;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw c(ex);
                    }
                    Object[] messageArgs = com.jetbrains.codeWithMe.model.r.a(e(-1585029510 - -(char) -10014,
                            -1584898440 + -(char) -1790, (int) key), messageKey, new Object[0]);
                    Method messageMethod = com.jetbrains.codeWithMe.model.r.d(-7662497815283916134L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] notifyArgs = com.jetbrains.codeWithMe.model.r.a(notifyKey,
                            com.jetbrains.codeWithMe.model.r.c(-7597281489380014306L, key).get(null), message, new f4[0]);
                    Method notifyMethod = com.jetbrains.codeWithMe.model.r.d(-7597069173117818950L, key);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] failedArgs = com.jetbrains.codeWithMe.model.r.a(new IllegalArgumentException(message));
                    Method failedMethod = com.jetbrains.codeWithMe.model.r.d(-7601400118505976595L, key);
                    try {
                        return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] connectArgs = com.jetbrains.codeWithMe.model.r.a(connectKey,
                        com.jetbrains.codeWithMe.model.r.c(-7601579784576436750L, key).get(null), provider);
                Method connectMethod = com.jetbrains.codeWithMe.model.r.d(-7660837985770882696L, key);
                try {
                    connectMethod.invoke(this, connectArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] resultArgs = com.jetbrains.codeWithMe.model.r.a(null);
            Method resultMethod = com.jetbrains.codeWithMe.model.r.d(-7581053262493747947L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> U() {
        try {
            long key = 137280161965121L;
            long stateKey = key ^ 0x7acf6471782cL;
            long emitKey = key ^ 0x2161af63e2a9L;
            long messageKey = key ^ 0x7d32c759b442L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long statusKey = key ^ 0x4ad0c8803580L;
            long launchKey = key ^ 0x41756704c480L;
            int launchHigh = (int) (launchKey >>> 32);
            int launchMid = (int) (launchKey << 32 >>> 48);
            int launchLow = (int) (launchKey << 48 >>> 48);
            long runKey = key ^ 0x3a5734257f47L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = fF.f();
            Object state;
            resolved: {
                lookup: {
                    IllegalArgumentException failure;
                    try {
                        if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                            break lookup;
                        }
                        Object[] stateArgs = com.jetbrains.codeWithMe.model.r.a(stateKey);
                        Method stateMethod = com.jetbrains.codeWithMe.model.r.d(-1858898272334291276L, key);
                        try {
                            state = (fT) stateMethod.invoke(this, stateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags == null) {
                            break resolved;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw c(ex);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw c(failure);
                        }
                    }
                    try {
                        if (state != (fT) com.jetbrains.codeWithMe.model.r.c(-1860081644122744033L, key).get(null)) {
                            break lookup;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw c(failure);
                    }
                    e survey = (e) ContainerUtil.find((List) com.jetbrains.codeWithMe.model.r.c(-1859675861863382382L, key)
                            .get(this), item -> item instanceof e);
                    Object[] emitArgs = com.jetbrains.codeWithMe.model.r.a(emitKey,
                            com.jetbrains.codeWithMe.model.r.c(-1859779239420197565L, key).get(null), survey);
                    Method emitMethod = com.jetbrains.codeWithMe.model.r.d(-1937036403011499575L, key);
                    try {
                        emitMethod.invoke(this, emitArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] resultArgs = com.jetbrains.codeWithMe.model.r.a(null);
                    Method resultMethod = com.jetbrains.codeWithMe.model.r.d(-1838647401597958748L, key);
                    try {
                        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] messageArgs = com.jetbrains.codeWithMe.model.r.a(messageHigh, (short) messageMid, messageLow,
                        com.jetbrains.codeWithMe.model.r.c(-1861896051456103415L, key).get(null));
                Method messageMethod = com.jetbrains.codeWithMe.model.r.d(-1890811262238414745L, key);
                Object message;
                try {
                    message = messageMethod.invoke(this, messageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                fM typed = (fM) message;
                Object[] statusArgs = com.jetbrains.codeWithMe.model.r.a(statusKey);
                Method statusMethod = com.jetbrains.codeWithMe.model.r.d(-1866152727291556314L, key);
                try {
                    state = statusMethod.invoke(typed, statusArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            boolean inState;
            try {
                inState = state == (com.intellij.ide.consent.U) com.jetbrains.codeWithMe.model.r.c(-1941945194169515749L, key)
                        .get(null);
            } catch (IllegalArgumentException ex) {
                throw c(ex);
            }
            CompletableFuture future;
            started: {
                b owner;
                plain: {
                    notInState: {
                        IllegalArgumentException failure;
                        try {
                            owner = this;
                            if (flags == null) {
                                break plain;
                            }
                            Object kind = com.jetbrains.codeWithMe.model.r.c(-1866088769817774012L, key).get(null);
                            Object[] valueArgs = com.jetbrains.codeWithMe.model.r.d();
                            Method valueMethod = com.jetbrains.codeWithMe.model.r.d(-1863427724814334736L, key);
                            Object value;
                            try {
                                value = valueMethod.invoke(null, valueArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] emitArgs = com.jetbrains.codeWithMe.model.r.a(emitKey, kind, value);
                            Method emitMethod = com.jetbrains.codeWithMe.model.r.d(-1937036403011499575L, key);
                            try {
                                emitMethod.invoke(owner, emitArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (!inState) {
                                break notInState;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw c(ex);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw c(failure);
                            }
                        }
                        try {
                            Object runner = com.jetbrains.codeWithMe.model.r.c(-1858979450526241952L, key).get(this);
                            Object[] contextArgs = com.jetbrains.codeWithMe.model.r.d();
                            Method contextMethod = com.jetbrains.codeWithMe.model.r.d(-1891329498628814302L, key);
                            Object context;
                            try {
                                context = contextMethod.invoke(null, contextArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] launchArgs = com.jetbrains.codeWithMe.model.r.a(launchHigh, context, (short) launchMid, launchLow);
                            Method launchMethod = com.jetbrains.codeWithMe.model.r.d(-1859339522571541395L, key);
                            try {
                                future = (CompletableFuture) launchMethod.invoke(runner, launchArgs);
                                break started;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw c(failure);
                    }
                    owner = this;
                }
                Object runner = com.jetbrains.codeWithMe.model.r.c(-1858979450526241952L, key).get(owner);
                Object[] runArgs = com.jetbrains.codeWithMe.model.r.a(runHigh, (short) runMid, runLow);
                Method runMethod = com.jetbrains.codeWithMe.model.r.d(-1859366962161466787L, key);
                try {
                    future = (CompletableFuture) runMethod.invoke(runner, runArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            CompletableFuture result = future;
            Object[] handleArgs = com.jetbrains.codeWithMe.model.r.a((BiFunction<com.intellij.account.U.t, Throwable, Void>) (outcome, error) -> {
                try {
                    long lambdaKey = 13262823473579L;
                    long markKey = lambdaKey ^ 0x6f2f7bd82b06L;
                    int markHigh = (int) (markKey >>> 32);
                    int markMid = (int) (markKey << 32 >>> 48);
                    int markLow = (int) (markKey << 48 >>> 48);
                    long reportKey = lambdaKey ^ 0x51b555cbc743L;
                    long finishKey = lambdaKey ^ 0x1e9ab45be3aeL;
                    int finishHigh = (int) (finishKey >>> 32);
                    int finishMid = (int) (finishKey << 32 >>> 48);
                    int finishLow = (int) (finishKey << 48 >>> 48);
                    long errorKey = lambdaKey ^ 0x22987388cbe5L;
                    int errorHigh = (int) (errorKey >>> 32);
                    int errorMid = (int) (errorKey << 32 >>> 48);
                    int errorLow = (int) (errorKey << 48 >>> 48);
                    int[] lambdaFlags = fF.f();
                    reportError: {
                        IllegalArgumentException reportFailure;
                        reportEmpty: {
                            IllegalArgumentException checkFailure;
                            IllegalArgumentException rethrown;
                            rethrowCheck: {
                                try {
                                    if (lambdaFlags == null) {
                                        break reportError;
                                    }
                                    if (error != null) {
                                        break reportEmpty;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw c(ex);
                                    } catch (IllegalArgumentException inner) {
                                        checkFailure = inner;
                                        break rethrowCheck;
                                    }
                                }
                                com.intellij.ide.f.L.t status;
                                chosen: {
                                    otherStatus: {
                                        try {
                                            try {
                                                if (!inState) {
                                                    break otherStatus;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                checkFailure = ex;
                                                break rethrowCheck;
                                            }
                                            status = (com.intellij.ide.f.L.t) com.jetbrains.codeWithMe.model.r.c(-4337602984106435902L,
                                                    lambdaKey).get(null);
                                            break chosen;
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                            throw c(rethrown);
                                        }
                                    }
                                    status = (com.intellij.ide.f.L.t) com.jetbrains.codeWithMe.model.r.c(-4334436169008944874L,
                                            lambdaKey).get(null);
                                }
                                try {
                                    Object[] markArgs = com.jetbrains.codeWithMe.model.r.a(markHigh, status, (short) markMid, markLow);
                                    Method markMethod = com.jetbrains.codeWithMe.model.r.d(-4337093201520253977L, lambdaKey);
                                    try {
                                        markMethod.invoke(this, markArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object reportType = com.jetbrains.codeWithMe.model.r.c(-4327920817498071634L, lambdaKey).get(null);
                                    Object[] valueArgs = com.jetbrains.codeWithMe.model.r.a(outcome);
                                    Method valueMethod = com.jetbrains.codeWithMe.model.r.d(-4325875793320123705L, lambdaKey);
                                    Object reportValue;
                                    try {
                                        reportValue = valueMethod.invoke(null, valueArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] reportArgs = com.jetbrains.codeWithMe.model.r.a(reportKey, reportType, reportValue);
                                    Method reportMethod = com.jetbrains.codeWithMe.model.r.d(-4542949553017983965L, lambdaKey);
                                    try {
                                        reportMethod.invoke(this, reportArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] finishArgs = com.jetbrains.codeWithMe.model.r.a(finishHigh,
                                            com.jetbrains.codeWithMe.model.r.c(-4338646772264742331L, lambdaKey).get(null),
                                            (short) finishMid, finishLow, null);
                                    Method finishMethod = com.jetbrains.codeWithMe.model.r.d(-4337526895667027856L, lambdaKey);
                                    try {
                                        finishMethod.invoke(this, finishArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (lambdaFlags == null) {
                                        break reportEmpty;
                                    }
                                    return null;
                                } catch (IllegalArgumentException ex) {
                                    reportFailure = ex;
                                    throw c(reportFailure);
                                }
                            }
                            try {
                                throw c(checkFailure);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw c(rethrown);
                        }
                        try {
                            Object reportType = com.jetbrains.codeWithMe.model.r.c(-4327920817498071634L, lambdaKey).get(null);
                            Object[] valueArgs = com.jetbrains.codeWithMe.model.r.a(null);
                            Method valueMethod = com.jetbrains.codeWithMe.model.r.d(-4325875793320123705L, lambdaKey);
                            Object reportValue;
                            try {
                                reportValue = valueMethod.invoke(null, valueArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] reportArgs = com.jetbrains.codeWithMe.model.r.a(reportKey, reportType, reportValue);
                            Method reportMethod = com.jetbrains.codeWithMe.model.r.d(-4542949553017983965L, lambdaKey);
                            try {
                                reportMethod.invoke(this, reportArgs);
                                break reportError;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            reportFailure = ex;
                        }
                        throw c(reportFailure);
                    }
                    Object reportType = com.jetbrains.codeWithMe.model.r.c(-4338646772264742331L, lambdaKey).get(null);
                    Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(errorHigh, error, (short) errorMid, errorLow);
                    Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-4336978426258973655L, lambdaKey);
                    Object reportValue;
                    try {
                        reportValue = errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.r.a(reportKey, reportType, reportValue);
                    Method reportMethod = com.jetbrains.codeWithMe.model.r.d(-4542949553017983965L, lambdaKey);
                    try {
                        reportMethod.invoke(this, reportArgs);
                        return null;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, com.jetbrains.codeWithMe.model.r.c(-1859198053307119217L, key).get(this));
            Method handleMethod = com.jetbrains.codeWithMe.model.r.d(-1863644657251714657L, key);
            try {
                return (CompletableFuture) handleMethod.invoke(result, handleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static K f(long key, String id, Supplier supplier) {
        try {
            try {
                Object[] args = com.jetbrains.codeWithMe.model.r.a(id, id, supplier);
                Method method = com.jetbrains.codeWithMe.model.r.d(-2443597653513124648L, key);
                K operation;
                try {
                    operation = (K) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return operation;
            } catch (IllegalArgumentException ex) {
                throw c(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static K f(String id, String name, Supplier<CompletionStage<Void>> supplier) {
        return new O(supplier, id, name);
    }

    @Override
    public void i(long key) {
        try {
            long sourceKey = key ^ 0xacc5b9cda60L;
            long linksKey = key ^ 0x3f6ead5dfa7bL;
            long pageKey = key ^ 0x2e10f9df9d89L;
            int pageHigh = (int) (pageKey >>> 32);
            int pageMid = (int) (pageKey << 32 >>> 48);
            int pageLow = (int) (pageKey << 48 >>> 48);
            long urlKey = key ^ 0x2ae087ee4932L;
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.r.a(sourceKey);
            Method sourceMethod = com.jetbrains.codeWithMe.model.r.d(-3683746672137250596L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] linksArgs = com.jetbrains.codeWithMe.model.r.a(linksKey);
            Method linksMethod = com.jetbrains.codeWithMe.model.r.d(-3683729117975765521L, key);
            com.intellij.ide.f.Z links;
            try {
                links = (com.intellij.ide.f.Z) linksMethod.invoke(source, linksArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] pageArgs = com.jetbrains.codeWithMe.model.r.a(pageHigh, (short) pageMid, pageLow,
                    com.jetbrains.codeWithMe.model.r.c(-3463821423543202838L, key).get(null));
            Method pageMethod = com.jetbrains.codeWithMe.model.r.d(-3744410973381951060L, key);
            Object page;
            try {
                page = pageMethod.invoke(this, pageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlArgs = com.jetbrains.codeWithMe.model.r.a((com.intellij.ide.f.J) page, urlKey, false);
            Method urlMethod = com.jetbrains.codeWithMe.model.r.d(-3683624542696412569L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(links, urlArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException c(IllegalArgumentException ex) {
        return ex;
    }

    // Decodes the table entry selected by the arguments and caches the result
    private static String e(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffa3aa) & 0xffff;
        if (l[index] == null) {
            char[] chars = g[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 4;
                    break;
                case 1:
                    shift = 60;
                    break;
                case 2:
                    shift = 36;
                    break;
                case 3:
                    shift = 150;
                    break;
                case 4:
                    shift = 149;
                    break;
                case 5:
                    shift = 83;
                    break;
                case 6:
                    shift = 214;
                    break;
                case 7:
                    shift = 223;
                    break;
                case 8:
                    shift = 100;
                    break;
                case 9:
                    shift = 166;
                    break;
                case 10:
                    shift = 132;
                    break;
                case 11:
                    shift = 125;
                    break;
                case 12:
                    shift = 162;
                    break;
                case 13:
                    shift = 76;
                    break;
                case 14:
                    shift = 26;
                    break;
                case 15:
                    shift = 112;
                    break;
                case 16:
                    shift = 94;
                    break;
                case 17:
                    shift = 18;
                    break;
                case 18:
                    shift = 11;
                    break;
                case 19:
                    shift = 114;
                    break;
                case 20:
                    shift = 46;
                    break;
                case 21:
                    shift = 140;
                    break;
                case 22:
                    shift = 7;
                    break;
                case 23:
                    shift = 183;
                    break;
                case 24:
                    shift = 185;
                    break;
                case 25:
                    shift = 233;
                    break;
                case 26:
                    shift = 252;
                    break;
                case 27:
                    shift = 78;
                    break;
                case 28:
                    shift = 59;
                    break;
                case 29:
                    shift = 242;
                    break;
                case 30:
                    shift = 209;
                    break;
                case 31:
                    shift = 70;
                    break;
                case 32:
                    shift = 179;
                    break;
                case 33:
                    shift = 237;
                    break;
                case 34:
                    shift = 210;
                    break;
                case 35:
                    shift = 95;
                    break;
                case 36:
                    shift = 220;
                    break;
                case 37:
                    shift = 97;
                    break;
                case 38:
                    shift = 67;
                    break;
                case 39:
                    shift = 77;
                    break;
                case 40:
                    shift = 52;
                    break;
                case 41:
                    shift = 180;
                    break;
                case 42:
                    shift = 55;
                    break;
                case 43:
                    shift = 105;
                    break;
                case 44:
                    shift = 122;
                    break;
                case 45:
                    shift = 187;
                    break;
                case 46:
                    shift = 152;
                    break;
                case 47:
                    shift = 158;
                    break;
                case 48:
                    shift = 115;
                    break;
                case 49:
                    shift = 101;
                    break;
                case 50:
                    shift = 134;
                    break;
                case 51:
                    shift = 250;
                    break;
                case 52:
                    shift = 141;
                    break;
                case 53:
                    shift = 247;
                    break;
                case 54:
                    shift = 43;
                    break;
                case 55:
                    shift = 163;
                    break;
                case 56:
                    shift = 31;
                    break;
                case 57:
                    shift = 189;
                    break;
                case 58:
                    shift = 62;
                    break;
                case 59:
                    shift = 85;
                    break;
                case 60:
                    shift = 203;
                    break;
                case 61:
                    shift = 157;
                    break;
                case 62:
                    shift = 211;
                    break;
                case 63:
                    shift = 29;
                    break;
                case 64:
                    shift = 104;
                    break;
                case 65:
                    shift = 170;
                    break;
                case 66:
                    shift = 63;
                    break;
                case 67:
                    shift = 90;
                    break;
                case 68:
                    shift = 53;
                    break;
                case 69:
                    shift = 8;
                    break;
                case 70:
                    shift = 126;
                    break;
                case 71:
                    shift = 251;
                    break;
                case 72:
                    shift = 167;
                    break;
                case 73:
                    shift = 109;
                    break;
                case 74:
                    shift = 160;
                    break;
                case 75:
                    shift = 156;
                    break;
                case 76:
                    shift = 65;
                    break;
                case 77:
                    shift = 87;
                    break;
                case 78:
                    shift = 99;
                    break;
                case 79:
                    shift = 68;
                    break;
                case 80:
                    shift = 69;
                    break;
                case 81:
                    shift = 64;
                    break;
                case 82:
                    shift = 154;
                    break;
                case 83:
                    shift = 248;
                    break;
                case 84:
                    shift = 222;
                    break;
                case 85:
                    shift = 127;
                    break;
                case 86:
                    shift = 245;
                    break;
                case 87:
                    shift = 119;
                    break;
                case 88:
                    shift = 98;
                    break;
                case 89:
                    shift = 25;
                    break;
                case 90:
                    shift = 1;
                    break;
                case 91:
                    shift = 21;
                    break;
                case 92:
                    shift = 111;
                    break;
                case 93:
                    shift = 148;
                    break;
                case 94:
                    shift = 182;
                    break;
                case 95:
                    shift = 228;
                    break;
                case 96:
                    shift = 232;
                    break;
                case 97:
                    shift = 143;
                    break;
                case 98:
                    shift = 35;
                    break;
                case 99:
                    shift = 171;
                    break;
                case 100:
                    shift = 61;
                    break;
                case 101:
                    shift = 108;
                    break;
                case 102:
                    shift = 49;
                    break;
                case 103:
                    shift = 194;
                    break;
                case 104:
                    shift = 224;
                    break;
                case 105:
                    shift = 188;
                    break;
                case 106:
                    shift = 218;
                    break;
                case 107:
                    shift = 254;
                    break;
                case 108:
                    shift = 121;
                    break;
                case 109:
                    shift = 34;
                    break;
                case 110:
                    shift = 51;
                    break;
                case 111:
                    shift = 133;
                    break;
                case 112:
                    shift = 50;
                    break;
                case 113:
                    shift = 116;
                    break;
                case 114:
                    shift = 172;
                    break;
                case 115:
                    shift = 5;
                    break;
                case 116:
                    shift = 186;
                    break;
                case 117:
                    shift = 15;
                    break;
                case 118:
                    shift = 73;
                    break;
                case 119:
                    shift = 123;
                    break;
                case 120:
                    shift = 6;
                    break;
                case 121:
                    shift = 253;
                    break;
                case 122:
                    shift = 215;
                    break;
                case 123:
                    shift = 225;
                    break;
                case 124:
                    shift = 255;
                    break;
                case 125:
                    shift = 110;
                    break;
                case 126:
                    shift = 202;
                    break;
                case 127:
                    shift = 144;
                    break;
                case 128:
                    shift = 201;
                    break;
                case 129:
                    shift = 204;
                    break;
                case 130:
                    shift = 173;
                    break;
                case 131:
                    shift = 234;
                    break;
                case 132:
                    shift = 81;
                    break;
                case 133:
                    shift = 28;
                    break;
                case 134:
                    shift = 2;
                    break;
                case 135:
                    shift = 142;
                    break;
                case 136:
                    shift = 212;
                    break;
                case 137:
                    shift = 137;
                    break;
                case 138:
                    shift = 159;
                    break;
                case 139:
                    shift = 48;
                    break;
                case 140:
                    shift = 138;
                    break;
                case 141:
                    shift = 72;
                    break;
                case 142:
                    shift = 219;
                    break;
                case 143:
                    shift = 200;
                    break;
                case 144:
                    shift = 239;
                    break;
                case 145:
                    shift = 27;
                    break;
                case 146:
                    shift = 243;
                    break;
                case 147:
                    shift = 86;
                    break;
                case 148:
                    shift = 103;
                    break;
                case 149:
                    shift = 227;
                    break;
                case 150:
                    shift = 155;
                    break;
                case 151:
                    shift = 40;
                    break;
                case 152:
                    shift = 71;
                    break;
                case 153:
                    shift = 19;
                    break;
                case 154:
                    shift = 118;
                    break;
                case 155:
                    shift = 38;
                    break;
                case 156:
                    shift = 120;
                    break;
                case 157:
                    shift = 165;
                    break;
                case 158:
                    shift = 191;
                    break;
                case 159:
                    shift = 192;
                    break;
                case 160:
                    shift = 54;
                    break;
                case 161:
                    shift = 175;
                    break;
                case 162:
                    shift = 197;
                    break;
                case 163:
                    shift = 37;
                    break;
                case 164:
                    shift = 3;
                    break;
                case 165:
                    shift = 207;
                    break;
                case 166:
                    shift = 230;
                    break;
                case 167:
                    shift = 44;
                    break;
                case 168:
                    shift = 47;
                    break;
                case 169:
                    shift = 213;
                    break;
                case 170:
                    shift = 249;
                    break;
                case 171:
                    shift = 139;
                    break;
                case 172:
                    shift = 75;
                    break;
                case 173:
                    shift = 199;
                    break;
                case 174:
                    shift = 66;
                    break;
                case 175:
                    shift = 106;
                    break;
                case 176:
                    shift = 42;
                    break;
                case 177:
                    shift = 24;
                    break;
                case 178:
                    shift = 169;
                    break;
                case 179:
                    shift = 130;
                    break;
                case 180:
                    shift = 17;
                    break;
                case 181:
                    shift = 41;
                    break;
                case 182:
                    shift = 124;
                    break;
                case 183:
                    shift = 244;
                    break;
                case 184:
                    shift = 136;
                    break;
                case 185:
                    shift = 216;
                    break;
                case 186:
                    shift = 79;
                    break;
                case 187:
                    shift = 246;
                    break;
                case 188:
                    shift = 193;
                    break;
                case 189:
                    shift = 195;
                    break;
                case 190:
                    shift = 56;
                    break;
                case 191:
                    shift = 241;
                    break;
                case 192:
                    shift = 33;
                    break;
                case 193:
                    shift = 57;
                    break;
                case 194:
                    shift = 32;
                    break;
                case 195:
                    shift = 16;
                    break;
                case 196:
                    shift = 30;
                    break;
                case 197:
                    shift = 10;
                    break;
                case 198:
                    shift = 236;
                    break;
                case 199:
                    shift = 145;
                    break;
                case 200:
                    shift = 178;
                    break;
                case 201:
                    shift = 91;
                    break;
                case 202:
                    shift = 164;
                    break;
                case 203:
                    shift = 235;
                    break;
                case 204:
                    shift = 135;
                    break;
                case 205:
                    shift = 217;
                    break;
                case 206:
                    shift = 9;
                    break;
                case 207:
                    shift = 238;
                    break;
                case 208:
                    shift = 190;
                    break;
                case 209:
                    shift = 113;
                    break;
                case 210:
                    shift = 226;
                    break;
                case 211:
                    shift = 82;
                    break;
                case 212:
                    shift = 205;
                    break;
                case 213:
                    shift = 146;
                    break;
                case 214:
                    shift = 13;
                    break;
                case 215:
                    shift = 84;
                    break;
                case 216:
                    shift = 0;
                    break;
                case 217:
                    shift = 181;
                    break;
                case 218:
                    shift = 129;
                    break;
                case 219:
                    shift = 153;
                    break;
                case 220:
                    shift = 231;
                    break;
                case 221:
                    shift = 147;
                    break;
                case 222:
                    shift = 198;
                    break;
                case 223:
                    shift = 88;
                    break;
                case 224:
                    shift = 107;
                    break;
                case 225:
                    shift = 177;
                    break;
                case 226:
                    shift = 89;
                    break;
                case 227:
                    shift = 176;
                    break;
                case 228:
                    shift = 74;
                    break;
                case 229:
                    shift = 131;
                    break;
                case 230:
                    shift = 22;
                    break;
                case 231:
                    shift = 12;
                    break;
                case 232:
                    shift = 117;
                    break;
                case 233:
                    shift = 45;
                    break;
                case 234:
                    shift = 128;
                    break;
                case 235:
                    shift = 151;
                    break;
                case 236:
                    shift = 20;
                    break;
                case 237:
                    shift = 184;
                    break;
                case 238:
                    shift = 240;
                    break;
                case 239:
                    shift = 80;
                    break;
                case 240:
                    shift = 168;
                    break;
                case 241:
                    shift = 229;
                    break;
                case 242:
                    shift = 208;
                    break;
                case 243:
                    shift = 58;
                    break;
                case 244:
                    shift = 174;
                    break;
                case 245:
                    shift = 23;
                    break;
                case 246:
                    shift = 196;
                    break;
                case 247:
                    shift = 39;
                    break;
                case 248:
                    shift = 161;
                    break;
                case 249:
                    shift = 221;
                    break;
                case 250:
                    shift = 102;
                    break;
                case 251:
                    shift = 206;
                    break;
                case 252:
                    shift = 14;
                    break;
                case 253:
                    shift = 96;
                    break;
                case 254:
                    shift = 93;
                    break;
                default:
                    shift = 92;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            l[index] = new String(chars).intern();
        }
        return l[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
