package com.intellij.ide.remote.proxy;

import com.intellij.account.store.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.AboutContext;
import com.intellij.ide.remote.ActionHandler;
import com.intellij.ide.about.Channel;
import com.intellij.ide.about.ProxyListener;
import com.intellij.ide.about.RemoteCallProxy;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.consent.DialogScope;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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

public class TrialSurveyController extends AbstractRpcHost implements DialogModel {
    private static final Logger LOG;
    private final List<DialogRequest> items;
    private final RemoteCallProxy dataStore;
    private final Executor executor;
    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Builds the encoded string table that decodeString reads from.
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u001b';
        int offset = -1;
        outer: while (true) {
            int seed = 93;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    stringCache = new String[21];
                                    LOG = Logger.getInstance(TrialSurveyController.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 115;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = seedValue;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] current = target;
                        int currentIndex = index;
                        int currentKey = mixKey;
                        char original = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 24;
                                break;
                            case 1:
                                mask = 95;
                                break;
                            case 2:
                                mask = 4;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            case 4:
                                mask = 82;
                                break;
                            case 5:
                                mask = 61;
                                break;
                            default:
                                mask = 115;
                                break;
                        }
                        current[currentIndex] = (char) (original ^ (currentKey ^ mask));
                        position++;
                        if (seedValue != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = seedValue;
                        target = buffer;
                        index = seedValue;
                    }
                }
            }
        }
    }

    public TrialSurveyController(@NotNull long key, @NotNull AboutContext aboutContext,
            @NotNull ProxyListener proxyListener, @NotNull DialogScope scope, @NotNull Presenter presenter,
            @NotNull List requests, @NotNull Executor executor) throws IllegalAccessException {
        super(key ^ 0x3872989c8801L, aboutContext, proxyListener, scope,
                (Channel) ReflectionHelper.field(5748492866813679557L, key).get(null));
        long verifyKey = key ^ 0x59bf8e956430L;
        long listenerKey = key ^ 0x444997e26db1L;
        long registrationKey = key ^ 0x444997e26db1L;
        long proxyKey = key ^ 0x324e965bab66L;
        long packedKey = key ^ 0x3f4545ae1d8eL;
        int keyHigh = (int) (packedKey >>> 48);
        int keyMiddle = (int) (packedKey << 16 >>> 32);
        int keyLow = (int) (packedKey << 48 >>> 48);
        int state = NotificationContext.getState();
        try {
            this.executor = executor;
            Object[] verifyArgs = ReflectionHelper.args(verifyKey, requests);
            Method verifyMethod = ReflectionHelper.method(5747813178530513857L, key);
            try {
                verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            items = new ArrayList<>();
            Object[] presenterListenerArgs = ReflectionHelper.args(ReflectionHelper.field(5748746154375596005L,
                    key).get(null), listenerKey, (Consumer<Listener>) listener -> {
                try {
                    long lambdaKey = 125933560320034L;
                    Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x7b3da22e5a4fL,
                            ReflectionHelper.field(-3282086601362515375L, lambdaKey).get(null), listener);
                    Method lambdaMethod = ReflectionHelper.method(-3307013915098422704L, lambdaKey);
                    try {
                        lambdaMethod.invoke(presenter, lambdaArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method presenterListenerMethod = ReflectionHelper.method(5732076313597602575L, key);
            try {
                presenterListenerMethod.invoke(this, presenterListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selfListenerArgs = ReflectionHelper.args(ReflectionHelper.field(5748746154375596005L,
                    key).get(null), registrationKey, (Consumer<Listener>) listener -> {
                try {
                    long lambdaKey = 59939577124494L;
                    Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x3f37563d5ce3L,
                            ReflectionHelper.field(-3107506098599043843L, lambdaKey).get(null), listener);
                    Method lambdaMethod = ReflectionHelper.method(-3130356611305011638L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method selfListenerMethod = ReflectionHelper.method(5737976675255430642L, key);
            try {
                selfListenerMethod.invoke(presenter, selfListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object model = ReflectionHelper.field(5747754548507635645L, key).get(this);
            Object[] presenterArgs = ReflectionHelper.args(presenter);
            Method presenterMethod = ReflectionHelper.method(5544991302954057010L, key);
            try {
                presenterMethod.invoke(model, presenterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object requestModel = ReflectionHelper.field(5747754548507635645L, key).get(this);
            Object[] requestsArgs = ReflectionHelper.args(requests);
            Method requestsMethod = ReflectionHelper.method(5501972426893259737L, key);
            try {
                requestsMethod.invoke(requestModel, requestsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dataStore = new RemoteCallProxy(scope, proxyListener, proxyKey, aboutContext);
            Object[] callbackArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, aboutContext, keyLow);
            Method callbackMethod = ReflectionHelper.method(5747938540185622343L, key);
            try {
                callbackMethod.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(5535010166318060656L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(requests, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(5536885297779177212L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(5536822956711333209L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                DialogRequest request = (DialogRequest) next;
                Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(5740286579543311179L,
                        key).get(null), registrationKey, (Consumer<Handle>) handle -> {
                    try {
                        long lambdaKey = 48305707491665L;
                        Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x225b9f87ab3cL,
                                ReflectionHelper.field(2553198862092365708L, lambdaKey).get(null), handle);
                        Method lambdaMethod = ReflectionHelper.method(2544991545390821781L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method handleMethod = ReflectionHelper.method(5737976675255430642L, key);
                try {
                    handleMethod.invoke(request, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(5748746154375596005L,
                        key).get(null), registrationKey, (Consumer<Listener>) listener -> {
                    try {
                        long lambdaKey = 116738639914397L;
                        Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x6398c6276ff0L,
                                ReflectionHelper.field(-1743817721587503122L, lambdaKey).get(null), listener);
                        Method lambdaMethod = ReflectionHelper.method(-1757000267745413799L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method listenerMethod = ReflectionHelper.method(5737976675255430642L, key);
                try {
                    listenerMethod.invoke(request, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (state == 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void verifyItems(long key, List list) {
        try {
            int flag = NotificationContext.getFlag();
            boolean result;
            checked: {
                present: {
                    IllegalArgumentException error;
                    try {
                        Object[] queryArgs = ReflectionHelper.noArgs();
                        Method queryMethod = ReflectionHelper.method(2892032335634934406L, key);
                        try {
                            result = (Boolean) queryMethod.invoke(list, queryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag == 0) {
                            break checked;
                        }
                        if (!result) {
                            break present;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException ex2) {
                            error = ex2;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(decodeString(-9305970 + -(char) -13716,
                                -9305970 + -(char) -32160, (int) key));
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw passThrough(error);
                }
                result = ContainerUtil.exists(list, candidate -> isRequiredStatusRequest((DialogRequest) candidate));
            }
            try {
                if (!result) {
                    throw new IllegalStateException(decodeString(-9305970 + -(char) -13717, 9305970 + (char) -7240,
                            (int) key));
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void registerCallbacks(short keyHigh, int keyMiddle, AboutContext aboutContext, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long callbackKey = key ^ 0x7b7ee7abf091L;
            long registerKey = key ^ 0x4df3a744da75L;
            Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(5930773288702753739L,
                    key).get(null), callbackKey, ReflectionHelper.field(5930036323660790077L, key).get(null),
                    (Function<DialogRequest, Runnable>) request -> {
                long lambdaKey = 15063026533178L;
                try {
                    if (request instanceof Presenter) {
                        return null;
                    }
                } catch (IllegalArgumentException ex) {
                    throw passThrough(ex);
                }
                return () -> {
                    try {
                        long innerKey = 47453904749121L;
                        Object[] showArgs = ReflectionHelper.args(innerKey ^ 0x229c2a2c482cL,
                                ReflectionHelper.field(-4606382035846665372L, innerKey).get(null),
                                (DialogRequest) ContainerUtil.find((List) ReflectionHelper.field(-4606214411031912342L,
                                innerKey).get(this), candidate -> isPresenterToShow((DialogRequest) candidate)));
                        Method showMethod = ReflectionHelper.method(-4593213586640235899L, innerKey);
                        try {
                            showMethod.invoke(this, showArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                };
            });
            Method callbackMethod = ReflectionHelper.method(5930557708181123340L, key);
            try {
                callbackMethod.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionHelper.args(registerKey,
                    ReflectionHelper.field(5931559281480588954L, key).get(null), aboutContext);
            Method contextMethod = ReflectionHelper.method(5915706790240518364L, key);
            try {
                contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] presenterArgs = ReflectionHelper.args(registerKey,
                    ReflectionHelper.field(5930036323660790077L, key).get(null),
                    (DialogRequest) ContainerUtil.find((List) ReflectionHelper.field(5929585988576801331L, key).get(this),
                    candidate -> isPresenter((DialogRequest) candidate)));
            Method presenterMethod = ReflectionHelper.method(5915706790240518364L, key);
            try {
                presenterMethod.invoke(this, presenterArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static List collectActions(@NotNull short keyHigh, @NotNull DialogModel model, int keyMiddle, int keyLow,
            List list) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long labelKey = key ^ 0x4a29c76f2718L;
            long entryKey = key ^ 0x211de7fdaf03L;
            int flag = NotificationContext.getFlag();
            ArrayList actions = new ArrayList<>();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-3426089330289293100L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-3426486889211991464L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current = null;
                int finished;
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-3426424958756564483L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        current = actions;
                        if (keyMiddle >= 0) {
                            return (List) current;
                        }
                        finished = 0;
                        continue;
                    }
                    DialogRequest request = (DialogRequest) current;
                    IllegalArgumentException error;
                    IllegalArgumentException rethrown;
                    failed: {
                        boolean matches;
                        int state;
                        firstDone: {
                            mainSkipped: {
                                mainDone: {
                                    IllegalArgumentException mainError;
                                    try {
                                        matches = request instanceof MainRequest;
                                        state = flag;
                                        if (keyMiddle <= 0) {
                                            break firstDone;
                                        }
                                        if (state == 0) {
                                            break mainSkipped;
                                        }
                                        if (!matches) {
                                            break mainDone;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw passThrough(ex);
                                        } catch (IllegalArgumentException ex2) {
                                            mainError = ex2;
                                            throw passThrough(mainError);
                                        }
                                    }
                                    try {
                                        Object[] labelArgs = ReflectionHelper.args(labelKey,
                                                decodeString(-718394670 - 23582, 718394670 + 28839, (int) key),
                                                new Object[0]);
                                        Method labelMethod = ReflectionHelper.method(-3430941998118810461L, key);
                                        Object label;
                                        try {
                                            label = labelMethod.invoke(null, labelArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] checkArgs = ReflectionHelper.args(model);
                                        Method checkMethod = ReflectionHelper.method(-3215312792057137397L, key);
                                        try {
                                            checkMethod.invoke(null, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] entryArgs = ReflectionHelper.args(entryKey, label,
                                                (Supplier<CompletionStage>) () -> model.onMainAction());
                                        Method entryMethod = ReflectionHelper.method(-3215188575640029433L, key);
                                        Object entry;
                                        try {
                                            entry = entryMethod.invoke(null, entryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] addArgs = ReflectionHelper.args(entry);
                                        Method addMethod = ReflectionHelper.method(-3434100587954871914L, key);
                                        try {
                                            addMethod.invoke(actions, addArgs);
                                            break mainDone;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        mainError = ex;
                                    }
                                    throw passThrough(mainError);
                                }
                                matches = request instanceof SurveyRequest;
                            }
                            try {
                                state = flag;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                                break failed;
                            }
                        }
                        IllegalArgumentException statusError;
                        IllegalArgumentException finalError;
                        statusFailed: {
                            secondDone: {
                                surveySkipped: {
                                    surveyDone: {
                                        try {
                                            if (keyLow <= 0) {
                                                break secondDone;
                                            }
                                            if (state == 0) {
                                                break surveySkipped;
                                            }
                                            if (!matches) {
                                                break surveyDone;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            error = ex;
                                            break failed;
                                        }
                                        try {
                                            Object[] labelArgs = ReflectionHelper.args(labelKey,
                                                    decodeString(-718394670 - 23581, -718394670 + -(char) -23233,
                                                    (int) key), new Object[0]);
                                            Method labelMethod = ReflectionHelper.method(-3430941998118810461L,
                                                    key);
                                            Object label;
                                            try {
                                                label = labelMethod.invoke(null, labelArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] detailArgs = ReflectionHelper.args(labelKey,
                                                    decodeString(-718394670 - 23584, 718394670 + 15166, (int) key),
                                                    new Object[0]);
                                            Method detailMethod = ReflectionHelper.method(-3430941998118810461L,
                                                    key);
                                            Object detail;
                                            try {
                                                detail = detailMethod.invoke(null, detailArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] checkArgs = ReflectionHelper.args(model);
                                            Method checkMethod = ReflectionHelper.method(-3215312792057137397L,
                                                    key);
                                            try {
                                                checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] entryArgs = ReflectionHelper.args(label, detail,
                                                    (Supplier<CompletionStage>) () -> model.onSurveyAction());
                                            Method entryMethod = ReflectionHelper.method(-3215105961978808970L,
                                                    key);
                                            Object entry;
                                            try {
                                                entry = entryMethod.invoke(null, entryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] addArgs = ReflectionHelper.args(entry);
                                            Method addMethod = ReflectionHelper.method(-3434100587954871914L,
                                                    key);
                                            try {
                                                addMethod.invoke(actions, addArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                            throw passThrough(rethrown);
                                        }
                                    }
                                    matches = request instanceof StatusRequest;
                                }
                                try {
                                    state = flag;
                                } catch (IllegalArgumentException ex) {
                                    statusError = ex;
                                    break statusFailed;
                                }
                            }
                            statusDone: {
                                try {
                                    try {
                                        if (state == 0 || !matches) {
                                            break statusDone;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        statusError = ex;
                                        break statusFailed;
                                    }
                                    Object[] labelArgs = ReflectionHelper.args(labelKey,
                                            decodeString(-718394670 - 23583, -718394670 - 18779, (int) key),
                                            new Object[0]);
                                    Method labelMethod = ReflectionHelper.method(-3430941998118810461L, key);
                                    Object label;
                                    try {
                                        label = labelMethod.invoke(null, labelArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] checkArgs = ReflectionHelper.args(model);
                                    Method checkMethod = ReflectionHelper.method(-3215312792057137397L, key);
                                    try {
                                        checkMethod.invoke(null, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] entryArgs = ReflectionHelper.args(entryKey, label,
                                            (Supplier<CompletionStage>) () -> model.onStatusAction());
                                    Method entryMethod = ReflectionHelper.method(-3215188575640029433L, key);
                                    Object entry;
                                    try {
                                        entry = entryMethod.invoke(null, entryArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = ReflectionHelper.args(entry);
                                    Method addMethod = ReflectionHelper.method(-3434100587954871914L, key);
                                    try {
                                        ((Boolean) addMethod.invoke(actions, addArgs)).booleanValue();
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    finalError = ex;
                                    throw passThrough(finalError);
                                }
                            }
                            if (flag == 0) {
                                finished = 1;
                                continue;
                            }
                            break;
                        }
                        try {
                            throw passThrough(statusError);
                        } catch (IllegalArgumentException ex) {
                            finalError = ex;
                        }
                        throw passThrough(finalError);
                    }
                    try {
                        throw passThrough(error);
                    } catch (IllegalArgumentException ex) {
                        rethrown = ex;
                    }
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> onStatusAction() {
        try {
            long key = 61665253577584L;
            long showKey = key ^ 0x31a11c86591dL;
            long handleKey = key ^ 0x3a550b1e16bdL;
            long packedKey = key ^ 0x584c5a538b95L;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMiddle = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long closeKey = key ^ 0x5fade65dfd4cL;
            StatusRequest request = (StatusRequest) ContainerUtil.find((List) ReflectionHelper.field(-3377027537048538789L,
                    key).get(this), candidate -> isStatusRequest((DialogRequest) candidate));
            int flag = NotificationContext.getFlag();
            Object[] showArgs = ReflectionHelper.args(showKey,
                    ReflectionHelper.field(-3376638912541459883L, key).get(null), request);
            Method showMethod = ReflectionHelper.method(-3354984183550868556L, key);
            int state;
            try {
                showMethod.invoke(this, showArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            done: {
                StatusRequest target;
                close: {
                    IllegalArgumentException error;
                    try {
                        target = request;
                        if (state == 0) {
                            break close;
                        }
                        Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(-3369780648079731341L,
                                key).get(null), handleKey);
                        Method handleMethod = ReflectionHelper.method(-3367029118886667155L, key);
                        StatusRequest owner = target;
                        Object handleResult;
                        try {
                            handleResult = handleMethod.invoke(owner, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Handle handle = (Handle) handleResult;
                        Object[] kindArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, keyLow);
                        Method kindMethod = ReflectionHelper.method(-3373164270196605066L, key);
                        Object kind;
                        try {
                            kind = kindMethod.invoke(handle, kindArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (kind != (CardKind) ReflectionHelper.field(-3357946755852577240L, key)
                                .get(null)) {
                            break done;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException ex2) {
                            error = ex2;
                            throw passThrough(error);
                        }
                    }
                    try {
                        target = request;
                        break close;
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw passThrough(error);
                }
                Object[] closeArgs = ReflectionHelper.args(closeKey);
                Method closeMethod = ReflectionHelper.method(-3376539492043574637L, key);
                StatusRequest owner = target;
                try {
                    closeMethod.invoke(owner, closeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = ReflectionHelper.args(null);
            Method resultMethod = ReflectionHelper.method(-3272615670224154804L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> onMainAction() {
        try {
            long key = 34210871474747L;
            long messageKey = key ^ 0x75b544958c11L;
            long notifyKey = key ^ 0x4a23dbe8dcfcL;
            long showKey = key ^ 0x16a9c5d9f056L;
            int state = NotificationContext.getState();
            DialogRequest request = (DialogRequest) ContainerUtil.find((List) ReflectionHelper.field(8676541268313888784L,
                    key).get(this), candidate -> isMainRequest((DialogRequest) candidate));
            int currentState = state;
            done: {
                show: {
                    try {
                        if (currentState != 0) {
                            break done;
                        }
                        if (request != null) {
                            break show;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                            decodeString(1456974120 - 17263, 1456974120 - (char) -24248, (int) key), new Object[0]);
                    Method messageMethod = ReflectionHelper.method(8893456918942738346L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String text = message;
                    Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(8682633457088165159L,
                            key).get(null), text, notifyKey, new ActionItem[0]);
                    Method notifyMethod = ReflectionHelper.method(8682276084222560392L, key);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = ReflectionHelper.args(new IllegalArgumentException(text));
                    Method failMethod = ReflectionHelper.method(8678275244403871818L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] showArgs = ReflectionHelper.args(showKey,
                        ReflectionHelper.field(8676435114196718366L, key).get(null), request);
                Method showMethod = ReflectionHelper.method(8663681730629741311L, key);
                try {
                    showMethod.invoke(this, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = ReflectionHelper.args(null);
            Method resultMethod = ReflectionHelper.method(8925697318749349383L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> onSurveyAction() {
        try {
            long key = 86139960851466L;
            long channelKey = key ^ 0x2c1aed80319eL;
            long showKey = key ^ 0x47ec96caf667L;
            long handleKey = key ^ 0x4c188152b9c7L;
            long packedKey = key ^ 0x2e01d01f24efL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMiddle = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long openKey = key ^ 0x7cf2308f52b6L;
            long defaultKey = key ^ 0x1bbe14204d9dL;
            int flag = NotificationContext.getFlag();
            Object status;
            resolved: {
                fromHandle: {
                    IllegalArgumentException error;
                    try {
                        if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                            break fromHandle;
                        }
                        Object[] channelArgs = ReflectionHelper.args(channelKey);
                        Method channelMethod = ReflectionHelper.method(9105976011794553225L, key);
                        try {
                            status = (Channel) channelMethod.invoke(this, channelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag == 0) {
                            break resolved;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException ex2) {
                            error = ex2;
                            throw passThrough(error);
                        }
                    }
                    try {
                        if (status != (Channel) ReflectionHelper.field(9104741966224811609L, key).get(null)) {
                            break fromHandle;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw passThrough(error);
                    }
                    SurveyRequest survey = (SurveyRequest) ContainerUtil.find((List) ReflectionHelper.field(9104049828342455841L, key)
                            .get(this), candidate -> isSurveyRequest((DialogRequest) candidate));
                    Object[] showArgs = ReflectionHelper.args(showKey,
                            ReflectionHelper.field(9104504389119825199L, key).get(null), survey);
                    Method showMethod = ReflectionHelper.method(9082289184041413838L, key);
                    try {
                        showMethod.invoke(this, showArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ReflectionHelper.args(null);
                    Method resultMethod = ReflectionHelper.method(9074510457261596726L, key);
                    try {
                        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(9099052555823249929L,
                        key).get(null), handleKey);
                Method handleMethod = ReflectionHelper.method(9091086225673527989L, key);
                Object handleResult;
                try {
                    handleResult = handleMethod.invoke(this, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Handle handle = (Handle) handleResult;
                Object[] kindArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, keyLow);
                Method kindMethod = ReflectionHelper.method(9100203345689743372L, key);
                try {
                    status = kindMethod.invoke(handle, kindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int matched;
            try {
                matched = status == (CardKind) ReflectionHelper.field(9087238731713739090L, key)
                        .get(null) ? 1 : 0;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            CompletableFuture future;
            started: {
                TrialSurveyController owner;
                useDefault: {
                    openDone: {
                        IllegalArgumentException error;
                        try {
                            owner = this;
                            if (flag == 0) {
                                break useDefault;
                            }
                            Object showTarget = ReflectionHelper.field(9094365656391824087L, key).get(null);
                            Object[] currentArgs = ReflectionHelper.noArgs();
                            Method currentMethod = ReflectionHelper.method(9100957350584863026L, key);
                            Object current;
                            try {
                                current = currentMethod.invoke(null, currentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] showArgs = ReflectionHelper.args(showKey, showTarget, current);
                            Method showMethod = ReflectionHelper.method(9082289184041413838L, key);
                            TrialSurveyController self = owner;
                            try {
                                showMethod.invoke(self, showArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (matched == 0) {
                                break openDone;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw passThrough(ex);
                            } catch (IllegalArgumentException ex2) {
                                error = ex2;
                                throw passThrough(error);
                            }
                        }
                        try {
                            Object service = ReflectionHelper.field(9105891493603723327L, key).get(this);
                            Object[] sourceArgs = ReflectionHelper.noArgs();
                            Method sourceMethod = ReflectionHelper.method(9037622035627725399L, key);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] openArgs = ReflectionHelper.args(source, openKey);
                            Method openMethod = ReflectionHelper.method(9106106344704375517L, key);
                            try {
                                future = (CompletableFuture) openMethod.invoke(service, openArgs);
                                break started;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw passThrough(error);
                    }
                    owner = this;
                }
                Object service = ReflectionHelper.field(9105891493603723327L, key).get(owner);
                Object[] defaultArgs = ReflectionHelper.args(defaultKey);
                Method defaultMethod = ReflectionHelper.method(9106026178702542513L, key);
                try {
                    future = (CompletableFuture) defaultMethod.invoke(service, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture pending = future;
            Object[] completeArgs = ReflectionHelper.args((BiFunction<Asset, Throwable, Void>) (asset, failure) -> {
                try {
                    long lambdaKey = 75813034841736L;
                    long reportKey = lambdaKey ^ 0x4d470a0c5ce5L;
                    long closeKey = lambdaKey ^ 0x5e8d5e102779L;
                    long errorKey = lambdaKey ^ 0x7d8924976945L;
                    int innerFlag = NotificationContext.getFlag();
                    reportError: {
                        IllegalArgumentException failureError;
                        reportFailure: {
                            IllegalArgumentException pendingError;
                            rethrow: {
                                try {
                                    if (innerFlag == 0) {
                                        break reportError;
                                    }
                                    if (failure != null) {
                                        break reportFailure;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException ex2) {
                                        pendingError = ex2;
                                        break rethrow;
                                    }
                                }
                                try {
                                    try {
                                        Object reporter = ReflectionHelper.field(-3118839726703273899L, lambdaKey)
                                                .get(null);
                                        Object[] wrapArgs = ReflectionHelper.args(asset);
                                        Method wrapMethod = ReflectionHelper.method(-3114029370411740975L, lambdaKey);
                                        Object wrapped;
                                        try {
                                            wrapped = wrapMethod.invoke(null, wrapArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] reportArgs = ReflectionHelper.args(reportKey, reporter, wrapped);
                                        Method reportMethod = ReflectionHelper.method(-3132025602376235444L, lambdaKey);
                                        try {
                                            reportMethod.invoke(this, reportArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(-3112635166867269228L,
                                                lambdaKey).get(null), null, closeKey);
                                        Method closeMethod = ReflectionHelper.method(-3116107743715650764L, lambdaKey);
                                        try {
                                            closeMethod.invoke(this, closeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (innerFlag == 0) {
                                            break reportFailure;
                                        }
                                        return null;
                                    } catch (IllegalArgumentException ex) {
                                        pendingError = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    failureError = ex;
                                    throw passThrough(failureError);
                                }
                            }
                            try {
                                throw passThrough(pendingError);
                            } catch (IllegalArgumentException ex) {
                                failureError = ex;
                                throw passThrough(failureError);
                            }
                        }
                        try {
                            Object reporter = ReflectionHelper.field(-3118839726703273899L, lambdaKey).get(null);
                            Object[] wrapArgs = ReflectionHelper.args(null);
                            Method wrapMethod = ReflectionHelper.method(-3114029370411740975L, lambdaKey);
                            Object wrapped;
                            try {
                                wrapped = wrapMethod.invoke(null, wrapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] reportArgs = ReflectionHelper.args(reportKey, reporter, wrapped);
                            Method reportMethod = ReflectionHelper.method(-3132025602376235444L, lambdaKey);
                            try {
                                reportMethod.invoke(this, reportArgs);
                                break reportError;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failureError = ex;
                        }
                        throw passThrough(failureError);
                    }
                    Object reporter = ReflectionHelper.field(-3112635166867269228L, lambdaKey).get(null);
                    Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
                    Method errorMethod = ReflectionHelper.method(-3116349902895024064L, lambdaKey);
                    Object wrapped;
                    try {
                        wrapped = errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = ReflectionHelper.args(reportKey, reporter, wrapped);
                    Method reportMethod = ReflectionHelper.method(-3132025602376235444L, lambdaKey);
                    try {
                        reportMethod.invoke(this, reportArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ReflectionHelper.field(9106228579162371989L, key).get(this));
            Method completeMethod = ReflectionHelper.method(9101041177813901504L, key);
            try {
                return (CompletableFuture) completeMethod.invoke(pending, completeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static ActionEntry createAction(long key, String text, Supplier supplier) {
        try {
            try {
                Object[] entryArgs = ReflectionHelper.args(text, text, supplier);
                Method entryMethod = ReflectionHelper.method(8962874868294916725L, key);
                ActionEntry entry;
                try {
                    entry = (ActionEntry) entryMethod.invoke(null, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return entry;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ActionEntry newAction(String name, String label, Supplier<CompletionStage<Void>> supplier) {
        return new SupplierActionEntry(supplier, name, label);
    }

    @Override
    public void openLink(long key) {
        try {
            long sourceKey = key ^ 0x41cccd6d1a3bL;
            long packedKey = key ^ 0x7fcbe5c4a54fL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMiddle = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long contextKey = key ^ 0x37bc66d6639aL;
            long urlKey = key ^ 0x33d53e086c69L;
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(-6397473217001565432L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, keyLow);
            Method handlerMethod = ReflectionHelper.method(-6403590578364905891L, key);
            ActionHandler handler;
            try {
                handler = (ActionHandler) handlerMethod.invoke(source, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionHandler target = handler;
            Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-6620766412420372267L,
                    key).get(null), contextKey);
            Method contextMethod = ReflectionHelper.method(-6595665254230558488L, key);
            Object context;
            try {
                context = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args((AboutContext) context, urlKey, false);
            Method urlMethod = ReflectionHelper.method(-6400350067117285499L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(target, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isSurveyRequest(DialogRequest request) {
        return request instanceof SurveyRequest;
    }

    private static boolean isMainRequest(DialogRequest request) {
        return request instanceof MainRequest;
    }

    private static boolean isStatusRequest(DialogRequest request) {
        return request instanceof StatusRequest;
    }

    private static boolean isPresenter(DialogRequest request) {
        return request instanceof Presenter;
    }

    private static boolean isPresenterToShow(DialogRequest request) {
        return request instanceof Presenter;
    }

    private static boolean isRequiredStatusRequest(DialogRequest request) {
        return request instanceof StatusRequest;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by the arguments once and caches the result.
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x1f84) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 103;
                    break;
                case 1:
                    shift = 140;
                    break;
                case 2:
                    shift = 63;
                    break;
                case 3:
                    shift = 53;
                    break;
                case 4:
                    shift = 112;
                    break;
                case 5:
                    shift = 43;
                    break;
                case 6:
                    shift = 121;
                    break;
                case 7:
                    shift = 232;
                    break;
                case 8:
                    shift = 33;
                    break;
                case 9:
                    shift = 160;
                    break;
                case 10:
                    shift = 203;
                    break;
                case 11:
                    shift = 54;
                    break;
                case 12:
                    shift = 196;
                    break;
                case 13:
                    shift = 110;
                    break;
                case 14:
                    shift = 237;
                    break;
                case 15:
                    shift = 223;
                    break;
                case 16:
                    shift = 7;
                    break;
                case 17:
                    shift = 194;
                    break;
                case 18:
                    shift = 65;
                    break;
                case 19:
                    shift = 252;
                    break;
                case 20:
                    shift = 22;
                    break;
                case 21:
                    shift = 248;
                    break;
                case 22:
                    shift = 18;
                    break;
                case 23:
                    shift = 198;
                    break;
                case 24:
                    shift = 69;
                    break;
                case 25:
                    shift = 251;
                    break;
                case 26:
                    shift = 141;
                    break;
                case 27:
                    shift = 64;
                    break;
                case 28:
                    shift = 209;
                    break;
                case 29:
                    shift = 238;
                    break;
                case 30:
                    shift = 116;
                    break;
                case 31:
                    shift = 244;
                    break;
                case 32:
                    shift = 128;
                    break;
                case 33:
                    shift = 255;
                    break;
                case 34:
                    shift = 250;
                    break;
                case 35:
                    shift = 243;
                    break;
                case 36:
                    shift = 246;
                    break;
                case 37:
                    shift = 191;
                    break;
                case 38:
                    shift = 147;
                    break;
                case 39:
                    shift = 30;
                    break;
                case 40:
                    shift = 226;
                    break;
                case 41:
                    shift = 86;
                    break;
                case 42:
                    shift = 156;
                    break;
                case 43:
                    shift = 93;
                    break;
                case 44:
                    shift = 6;
                    break;
                case 45:
                    shift = 187;
                    break;
                case 46:
                    shift = 181;
                    break;
                case 47:
                    shift = 236;
                    break;
                case 48:
                    shift = 193;
                    break;
                case 49:
                    shift = 19;
                    break;
                case 50:
                    shift = 231;
                    break;
                case 51:
                    shift = 166;
                    break;
                case 52:
                    shift = 28;
                    break;
                case 53:
                    shift = 51;
                    break;
                case 54:
                    shift = 44;
                    break;
                case 55:
                    shift = 130;
                    break;
                case 56:
                    shift = 118;
                    break;
                case 57:
                    shift = 62;
                    break;
                case 58:
                    shift = 182;
                    break;
                case 59:
                    shift = 76;
                    break;
                case 60:
                    shift = 215;
                    break;
                case 61:
                    shift = 80;
                    break;
                case 62:
                    shift = 73;
                    break;
                case 63:
                    shift = 153;
                    break;
                case 64:
                    shift = 12;
                    break;
                case 65:
                    shift = 242;
                    break;
                case 66:
                    shift = 48;
                    break;
                case 67:
                    shift = 47;
                    break;
                case 68:
                    shift = 87;
                    break;
                case 69:
                    shift = 185;
                    break;
                case 70:
                    shift = 70;
                    break;
                case 71:
                    shift = 225;
                    break;
                case 72:
                    shift = 227;
                    break;
                case 73:
                    shift = 23;
                    break;
                case 74:
                    shift = 104;
                    break;
                case 75:
                    shift = 82;
                    break;
                case 76:
                    shift = 241;
                    break;
                case 77:
                    shift = 111;
                    break;
                case 78:
                    shift = 189;
                    break;
                case 79:
                    shift = 9;
                    break;
                case 80:
                    shift = 135;
                    break;
                case 81:
                    shift = 52;
                    break;
                case 82:
                    shift = 89;
                    break;
                case 83:
                    shift = 117;
                    break;
                case 84:
                    shift = 120;
                    break;
                case 85:
                    shift = 55;
                    break;
                case 86:
                    shift = 235;
                    break;
                case 87:
                    shift = 200;
                    break;
                case 88:
                    shift = 109;
                    break;
                case 89:
                    shift = 13;
                    break;
                case 90:
                    shift = 79;
                    break;
                case 91:
                    shift = 214;
                    break;
                case 92:
                    shift = 184;
                    break;
                case 93:
                    shift = 164;
                    break;
                case 94:
                    shift = 148;
                    break;
                case 95:
                    shift = 78;
                    break;
                case 96:
                    shift = 163;
                    break;
                case 97:
                    shift = 42;
                    break;
                case 98:
                    shift = 25;
                    break;
                case 99:
                    shift = 67;
                    break;
                case 100:
                    shift = 247;
                    break;
                case 101:
                    shift = 37;
                    break;
                case 102:
                    shift = 15;
                    break;
                case 103:
                    shift = 75;
                    break;
                case 104:
                    shift = 57;
                    break;
                case 105:
                    shift = 132;
                    break;
                case 106:
                    shift = 32;
                    break;
                case 107:
                    shift = 218;
                    break;
                case 108:
                    shift = 150;
                    break;
                case 109:
                    shift = 119;
                    break;
                case 110:
                    shift = 208;
                    break;
                case 111:
                    shift = 61;
                    break;
                case 112:
                    shift = 201;
                    break;
                case 113:
                    shift = 1;
                    break;
                case 114:
                    shift = 83;
                    break;
                case 115:
                    shift = 210;
                    break;
                case 116:
                    shift = 41;
                    break;
                case 117:
                    shift = 154;
                    break;
                case 118:
                    shift = 186;
                    break;
                case 119:
                    shift = 39;
                    break;
                case 120:
                    shift = 137;
                    break;
                case 121:
                    shift = 127;
                    break;
                case 122:
                    shift = 40;
                    break;
                case 123:
                    shift = 171;
                    break;
                case 124:
                    shift = 56;
                    break;
                case 125:
                    shift = 81;
                    break;
                case 126:
                    shift = 85;
                    break;
                case 127:
                    shift = 77;
                    break;
                case 128:
                    shift = 207;
                    break;
                case 129:
                    shift = 161;
                    break;
                case 130:
                    shift = 167;
                    break;
                case 131:
                    shift = 131;
                    break;
                case 132:
                    shift = 233;
                    break;
                case 133:
                    shift = 176;
                    break;
                case 134:
                    shift = 8;
                    break;
                case 135:
                    shift = 149;
                    break;
                case 136:
                    shift = 139;
                    break;
                case 137:
                    shift = 174;
                    break;
                case 138:
                    shift = 88;
                    break;
                case 139:
                    shift = 3;
                    break;
                case 140:
                    shift = 68;
                    break;
                case 141:
                    shift = 124;
                    break;
                case 142:
                    shift = 115;
                    break;
                case 143:
                    shift = 230;
                    break;
                case 144:
                    shift = 35;
                    break;
                case 145:
                    shift = 169;
                    break;
                case 146:
                    shift = 245;
                    break;
                case 147:
                    shift = 179;
                    break;
                case 148:
                    shift = 96;
                    break;
                case 149:
                    shift = 98;
                    break;
                case 150:
                    shift = 239;
                    break;
                case 151:
                    shift = 72;
                    break;
                case 152:
                    shift = 94;
                    break;
                case 153:
                    shift = 234;
                    break;
                case 154:
                    shift = 253;
                    break;
                case 155:
                    shift = 240;
                    break;
                case 156:
                    shift = 105;
                    break;
                case 157:
                    shift = 16;
                    break;
                case 158:
                    shift = 58;
                    break;
                case 159:
                    shift = 24;
                    break;
                case 160:
                    shift = 206;
                    break;
                case 161:
                    shift = 221;
                    break;
                case 162:
                    shift = 4;
                    break;
                case 163:
                    shift = 46;
                    break;
                case 164:
                    shift = 249;
                    break;
                case 165:
                    shift = 136;
                    break;
                case 166:
                    shift = 172;
                    break;
                case 167:
                    shift = 60;
                    break;
                case 168:
                    shift = 34;
                    break;
                case 169:
                    shift = 134;
                    break;
                case 170:
                    shift = 146;
                    break;
                case 171:
                    shift = 143;
                    break;
                case 172:
                    shift = 113;
                    break;
                case 173:
                    shift = 202;
                    break;
                case 174:
                    shift = 133;
                    break;
                case 175:
                    shift = 129;
                    break;
                case 176:
                    shift = 222;
                    break;
                case 177:
                    shift = 144;
                    break;
                case 178:
                    shift = 211;
                    break;
                case 179:
                    shift = 50;
                    break;
                case 180:
                    shift = 49;
                    break;
                case 181:
                    shift = 126;
                    break;
                case 182:
                    shift = 17;
                    break;
                case 183:
                    shift = 2;
                    break;
                case 184:
                    shift = 175;
                    break;
                case 185:
                    shift = 217;
                    break;
                case 186:
                    shift = 229;
                    break;
                case 187:
                    shift = 197;
                    break;
                case 188:
                    shift = 95;
                    break;
                case 189:
                    shift = 157;
                    break;
                case 190:
                    shift = 216;
                    break;
                case 191:
                    shift = 158;
                    break;
                case 192:
                    shift = 84;
                    break;
                case 193:
                    shift = 108;
                    break;
                case 194:
                    shift = 99;
                    break;
                case 195:
                    shift = 145;
                    break;
                case 196:
                    shift = 204;
                    break;
                case 197:
                    shift = 168;
                    break;
                case 198:
                    shift = 212;
                    break;
                case 199:
                    shift = 205;
                    break;
                case 200:
                    shift = 59;
                    break;
                case 201:
                    shift = 45;
                    break;
                case 202:
                    shift = 162;
                    break;
                case 203:
                    shift = 90;
                    break;
                case 204:
                    shift = 107;
                    break;
                case 205:
                    shift = 14;
                    break;
                case 206:
                    shift = 20;
                    break;
                case 207:
                    shift = 11;
                    break;
                case 208:
                    shift = 102;
                    break;
                case 209:
                    shift = 170;
                    break;
                case 210:
                    shift = 0;
                    break;
                case 211:
                    shift = 151;
                    break;
                case 212:
                    shift = 183;
                    break;
                case 213:
                    shift = 173;
                    break;
                case 214:
                    shift = 125;
                    break;
                case 215:
                    shift = 114;
                    break;
                case 216:
                    shift = 152;
                    break;
                case 217:
                    shift = 199;
                    break;
                case 218:
                    shift = 142;
                    break;
                case 219:
                    shift = 228;
                    break;
                case 220:
                    shift = 26;
                    break;
                case 221:
                    shift = 180;
                    break;
                case 222:
                    shift = 66;
                    break;
                case 223:
                    shift = 97;
                    break;
                case 224:
                    shift = 101;
                    break;
                case 225:
                    shift = 177;
                    break;
                case 226:
                    shift = 155;
                    break;
                case 227:
                    shift = 123;
                    break;
                case 228:
                    shift = 21;
                    break;
                case 229:
                    shift = 224;
                    break;
                case 230:
                    shift = 195;
                    break;
                case 231:
                    shift = 74;
                    break;
                case 232:
                    shift = 91;
                    break;
                case 233:
                    shift = 5;
                    break;
                case 234:
                    shift = 27;
                    break;
                case 235:
                    shift = 220;
                    break;
                case 236:
                    shift = 188;
                    break;
                case 237:
                    shift = 29;
                    break;
                case 238:
                    shift = 178;
                    break;
                case 239:
                    shift = 190;
                    break;
                case 240:
                    shift = 213;
                    break;
                case 241:
                    shift = 38;
                    break;
                case 242:
                    shift = 254;
                    break;
                case 243:
                    shift = 138;
                    break;
                case 244:
                    shift = 10;
                    break;
                case 245:
                    shift = 71;
                    break;
                case 246:
                    shift = 31;
                    break;
                case 247:
                    shift = 122;
                    break;
                case 248:
                    shift = 165;
                    break;
                case 249:
                    shift = 36;
                    break;
                case 250:
                    shift = 159;
                    break;
                case 251:
                    shift = 106;
                    break;
                case 252:
                    shift = 219;
                    break;
                case 253:
                    shift = 100;
                    break;
                case 254:
                    shift = 92;
                    break;
                default:
                    shift = 192;
                    break;
            }
            int offset = shift;
            int mixed;
            int low = ((mixed = seed ^ key) & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
