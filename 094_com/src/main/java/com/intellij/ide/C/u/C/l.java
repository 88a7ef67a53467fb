package com.intellij.ide.C.u.C;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.q.il;
import com.intellij.ide.C.q.u2;
import com.intellij.ide.C.q.u7;
import com.intellij.ide.C.q.uD;
import com.intellij.ide.C.q.up;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class l {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final com.intellij.ide.C.u.C8 context;
    @NotNull
    private final com.intellij.ide.C.K.l service;
    @NotNull
    private final com.intellij.ide.C.Z.v eventLog;
    @NotNull
    private final Runnable onFinished;
    @Nullable
    private com.intellij.ide.C.u.Cn panel;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    // Loads the encoded string table; entries are decoded lazily by decode().
    static {
        long key = 74640566676022L;
        String[] table = new String[20];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        chunks: while (true) {
            int seed = 43;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mixSeed = seed;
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
                        int seedCopy = mixSeed;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    ENCODED_STRINGS = table;
                                    DECODED_STRINGS = new String[20];
                                    LOG = Logger.getInstance(decode(-1669962870 - 21467, 1669962870 + 1716, (int) key));
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 78;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSeed = mixSeed;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = index;
                        int currentSeed = xorSeed;
                        char current = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 74;
                                break;
                            case 1:
                                mask = 31;
                                break;
                            case 2:
                                mask = 108;
                                break;
                            case 3:
                                mask = 47;
                                break;
                            case 4:
                                mask = 18;
                                break;
                            case 5:
                                mask = 6;
                                break;
                            default:
                                mask = 31;
                                break;
                        }
                        output[outputIndex] = (char) (current ^ (currentSeed ^ mask));
                        position++;
                        if (mixSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = mixSeed;
                        target = buffer;
                        index = mixSeed;
                    }
                }
            }
        }
    }

    public l(@NotNull com.intellij.ide.C.u.C8 context, @NotNull com.intellij.ide.C.Z.v eventLog, @NotNull long key,
            @NotNull Runnable onFinished) {
        try {
            long packed = key ^ 0x9486ab85e8dL;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            listeners = new ArrayList<>();
            this.context = context;
            Object[] providerArgs = il.a(high, (char) middle, low);
            Method providerMethod = il.d(-1862336748910723909L, key);
            com.intellij.ide.C.q.C7 provider;
            try {
                provider = (com.intellij.ide.C.q.C7) providerMethod.invoke(context, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            service = new com.intellij.ide.C.K.T(provider, (com.intellij.ide.C.q.Q) il.c(-1862627490357319968L, key).get(null));
            this.onFinished = onFinished;
            this.eventLog = eventLog;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.C.u.Cn getPanel(long key) {
        try {
            return (com.intellij.ide.C.u.Cn) il.c(4078156847474982779L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName(long key) {
        try {
            try {
                String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
                return fullApplicationName;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getVersionName(long key) {
        try {
            try {
                String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
                return versionName;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x2dd89e56f72L;
            long nameKey = key ^ 0xabc60f03894L;
            long stateKey = key ^ 0x3450ef40709cL;
            long flagKey = key ^ 0x45b5ca2f724L;
            Object[] sendTextArgs = il.a(messageKey, decode(-131856420 - -(char) -24677, 131856420 - (char) -26407, (int) key), new Object[0]);
            Method sendTextMethod = il.d(-4367815200695402548L, key);
            String sendText;
            try {
                sendText = (String) sendTextMethod.invoke(null, sendTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction sendAction = new C8(this, sendText);
            int[] flags = c.C();
            Object[] helpTextArgs = il.a(messageKey, decode(-131856420 - -(char) -24678, 131856420 - (char) -21039, (int) key), new Object[0]);
            Method helpTextMethod = il.d(-4367815200695402548L, key);
            String helpText;
            try {
                helpText = (String) helpTextMethod.invoke(null, helpTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Q helpAction = new Q(this, helpText);
            String settingsPattern = decode(-131856420 - -(char) -24679, -131856420 - -(char) -29452, (int) key);
            Object[] patternArgs = new Object[1];
            Object[] nameArgs = il.a(nameKey);
            Method nameMethod = il.d(-4528487792256710480L, key);
            String applicationName;
            try {
                applicationName = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            patternArgs[0] = applicationName;
            Object[] settingsTextArgs = il.a(messageKey, settingsPattern, patternArgs);
            Method settingsTextMethod = il.d(-4367815200695402548L, key);
            String settingsText;
            try {
                settingsText = (String) settingsTextMethod.invoke(null, settingsTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction settingsAction = new w(this, settingsText);
            int[] flagsCopy = flags;
            Object stateOwner = il.c(-4528832926096387941L, key).get(this);
            Object[] stateArgs = il.a(stateKey);
            Method stateMethod = il.d(-4574732752475158805L, key);
            com.intellij.ide.C.F state;
            try {
                state = (com.intellij.ide.C.F) stateMethod.invoke(stateOwner, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int actionCount;
            build: {
                twoActions: {
                    sendIsDefault: {
                        IllegalArgumentException error;
                        IllegalArgumentException finalError;
                        checkFailed: {
                            IllegalArgumentException earlyError;
                            stateFailed: {
                                try {
                                    if (flagsCopy != null) {
                                        break twoActions;
                                    }
                                    if (state == null) {
                                        break sendIsDefault;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        earlyError = rethrown;
                                        break stateFailed;
                                    }
                                }
                                try {
                                    try {
                                        Object[] flagArgs = il.a(flagKey);
                                        Method flagMethod = il.d(-4517188814649512087L, key);
                                        try {
                                            actionCount = ((Boolean) flagMethod.invoke(state, flagArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flagsCopy != null) {
                                            break build;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        earlyError = e;
                                        break stateFailed;
                                    }
                                    if (actionCount == 0) {
                                        break sendIsDefault;
                                    }
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                    break checkFailed;
                                }
                                try {
                                    settingsAction.putValue(decode(-131856420 - -(char) -24680, -131856420 - -(char) -16695,
                                            (int) key), true);
                                    Object[] listArgs = il.a(new Action[]{settingsAction, sendAction, helpAction});
                                    Method listMethod = il.d(-4558152611637506890L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    finalError = e;
                                    throw passThrough(finalError);
                                }
                            }
                            try {
                                throw passThrough(earlyError);
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        }
                        try {
                            throw passThrough(error);
                        } catch (IllegalArgumentException e) {
                            finalError = e;
                        }
                        throw passThrough(finalError);
                    }
                    sendAction.putValue(decode(-131856420 - -(char) -24681, -131856420 - -31358, (int) key), true);
                }
                actionCount = 2;
            }
            Action[] actions = new Action[actionCount];
            actions[0] = sendAction;
            actions[1] = helpAction;
            Object[] listArgs = il.a(actions);
            Method listMethod = il.d(-4558152611637506890L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openHelpPage(long key) {
        try {
            long eventKey = key ^ 0x5324e67f8722L;
            long instanceKey = key ^ 0x56ec30cb7c9cL;
            long holderKey = key ^ 0x680fbe583916L;
            long contextKey = key ^ 0x4f5a49c7247aL;
            long urlKey = key ^ 0x225364b6c4a1L;
            Object logTarget = il.c(-7654483741767456638L, key).get(this);
            Object[] eventArgs = il.a(il.c(-7654636862920670823L, key).get(null), il.c(-7654645487963520471L, key).get(null), eventKey);
            Method logMethod = il.d(-7654568667693788085L, key);
            try {
                logMethod.invoke(logTarget, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] instanceArgs = il.a(instanceKey);
            Method instanceMethod = il.d(-7495203553241795227L, key);
            Object instance;
            try {
                instance = instanceMethod.invoke(null, instanceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderArgs = il.a(holderKey);
            Method holderMethod = il.d(-7522553084547595791L, key);
            com.intellij.ide.C.I holder;
            try {
                holder = (com.intellij.ide.C.I) holderMethod.invoke(instance, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.C.I urlSource = holder;
            Object contextOwner = il.c(-7656082565263408003L, key).get(this);
            Object[] contextArgs = il.a(contextKey);
            Method contextMethod = il.d(-7753734257602145779L, key);
            Object contextValue;
            try {
                contextValue = contextMethod.invoke(contextOwner, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = il.a(contextValue, false, urlKey);
            Method urlMethod = il.d(-7780140462441868622L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urlSource, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void runWithCallbacks(long key, Runnable onStart, Runnable cleanupCallback) {
        try {
            long startKey = key ^ 0x74aadd184c5cL;
            long packed = key ^ 0x26058f3f250eL;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            Object startTarget = il.c(-7253095577710582256L, key).get(this);
            Object[] startArgs = il.a(startKey);
            Method startMethod = il.d(-7253830041184658621L, key);
            try {
                startMethod.invoke(startTarget, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            onStart.run();
            Object[] taskArgs = il.a(high, (Callable<J>) () -> {
                try {
                    long lambdaKey = 61284985564383L;
                    Object[] prepareArgs = il.a(lambdaKey ^ 0x105403d26e7L);
                    Method prepareMethod = il.d(8005149571876821988L, lambdaKey);
                    try {
                        return (J) prepareMethod.invoke(this, prepareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (char) middle, (Consumer<J>) result -> {
                try {
                    long lambdaKey = 41450637965584L;
                    long bundleKey = lambdaKey ^ 0x778e8b4c9485L;
                    long notifyKey = lambdaKey ^ 0x4a91e88f5484L;
                    long requestKey = lambdaKey ^ 0x4103ede98b6bL;
                    long sendKey = lambdaKey ^ 0x4644378bcd65L;
                    long panelKey = lambdaKey ^ 0x2631ffd1d500L;
                    long resetKey = lambdaKey ^ 0x7ca98ec1f43aL;
                    int[] flags = c.C();
                    ready: {
                        Exception failure;
                        try {
                            if (flags != null) {
                                return;
                            }
                            try {
                                if ((com.intellij.C.g.q) il.c(4238774514191050571L, lambdaKey).get(result) == null) {
                                    ((Logger) il.c(4238648432854916865L, lambdaKey).get(null))
                                            .error(decode(-91355790 + -(char) -22293, -91355790 + -(char) -10664, (int) lambdaKey));
                                    Object[] messageArgs = il.a(bundleKey,
                                            decode(-91355790 + -(char) -22294, -91355790 + -(char) -29877, (int) lambdaKey),
                                            new Object[0]);
                                    Method messageMethod = il.d(4077185260362023995L, lambdaKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] notifyArgs = il.a(message, notifyKey, il.c(4238458861788247675L, lambdaKey).get(null));
                                    Method notifyMethod = il.d(4238673197352153219L, lambdaKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break ready;
                            } catch (Exception e) {
                                failure = e;
                            }
                        } catch (Exception e) {
                            try {
                                throw passThrough(e);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw passThrough(failure);
                    }
                    try {
                        Object sendTarget = il.c(4238220546640669548L, lambdaKey).get(this);
                        Object requestSource = il.c(4238220546640669548L, lambdaKey).get(this);
                        Object[] requestArgs = il.a(requestKey);
                        Method requestMethod = il.d(4284116901614222620L, lambdaKey);
                        Object request;
                        try {
                            request = requestMethod.invoke(requestSource, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] sendArgs = il.a(sendKey, request, il.c(4238822727685189630L, lambdaKey).get(result));
                        Method sendMethod = il.d(4082742164938131604L, lambdaKey);
                        try {
                            sendMethod.invoke(sendTarget, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((Runnable) il.c(4238926602502121338L, lambdaKey).get(this)).run();
                        Object[] panelArgs = il.a(panelKey);
                        Method panelMethod = il.d(4238977804719626540L, lambdaKey);
                        try {
                            panelMethod.invoke(this, panelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object resetTarget = il.c(4238220546640669548L, lambdaKey).get(this);
                        Object[] resetArgs = il.a(resetKey, false);
                        Method resetMethod = il.d(4238521456677643401L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception sendError) {
                        ((Logger) il.c(4238648432854916865L, lambdaKey).get(null)).error(sendError);
                        Object[] notifyArgs = il.a(sendError.getMessage(), notifyKey, il.c(4238458861788247675L, lambdaKey).get(null));
                        Method notifyMethod = il.d(4238673197352153219L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } finally {
                        cleanupCallback.run();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 52035568854409L;
                    long packedKey = lambdaKey ^ 0x6a755ba21536L;
                    int keyHigh = (int) (packedKey >>> 32);
                    int keyMiddle = (int) (packedKey << 32 >>> 48);
                    int keyLow = (int) (packedKey << 48 >>> 48);
                    long notifyKey = lambdaKey ^ 0x40706b9a881dL;
                    int[] flags = c.C();
                    ((Logger) il.c(-1852177178557381736L, lambdaKey).get(null)).error(error);
                    String message = error.getMessage();
                    int[] flagsCopy = flags;
                    boolean matches;
                    classified: {
                        generic: {
                            try {
                                matches = error instanceof com.intellij.ide.C.z;
                                if (flagsCopy != null) {
                                    break classified;
                                }
                                if (!matches) {
                                    break generic;
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            com.intellij.ide.C.z clientError = (com.intellij.ide.C.z) error;
                            try {
                                Object[] userMessageArgs = il.a(keyHigh, (char) keyMiddle, keyLow);
                                Method userMessageMethod = il.d(-1758491364347208860L, lambdaKey);
                                String userMessage;
                                try {
                                    userMessage = (String) userMessageMethod.invoke(clientError, userMessageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                matches = StringUtil.isEmpty(userMessage);
                                if (flagsCopy != null) {
                                    break classified;
                                }
                                if (matches) {
                                    break generic;
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            Object[] userMessageArgs = il.a(keyHigh, (char) keyMiddle, keyLow);
                            Method userMessageMethod = il.d(-1758491364347208860L, lambdaKey);
                            try {
                                message = (String) userMessageMethod.invoke(clientError, userMessageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = error instanceof F;
                    }
                    com.intellij.ide.C.Z.U errorType;
                    chosen: {
                        try {
                            if (matches) {
                                errorType = (com.intellij.ide.C.Z.U) il.c(-1852070917005270424L, lambdaKey).get(null);
                                break chosen;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        errorType = (com.intellij.ide.C.Z.U) il.c(-1852372522160657694L, lambdaKey).get(null);
                    }
                    com.intellij.ide.C.Z.U selectedType = errorType;
                    Object[] notifyArgs = il.a(message, notifyKey, selectedType);
                    Method notifyMethod = il.d(-1852175503902823398L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    cleanupCallback.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, low);
            Method runMethod = il.d(-7253801300942448742L, key);
            try {
                runMethod.invoke(null, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void openFeedbackUrl(long key) {
        try {
            long instanceKey = key ^ 0x7e846b34068dL;
            long packed = key ^ 0x5f1b243576c7L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long numberKey = key ^ 0x59c494cd6414L;
            long stateKey = key ^ 0x673212385e6bL;
            long textKey = key ^ 0x552f426b1a89L;
            long panelKey = key ^ 0x353b1472190cL;
            long contentKey = key ^ 0x73a2fa6a0992L;
            long builderKey = key ^ 0x4067e5a74307L;
            long formatterKey = key ^ 0x4c66f0838737L;
            long urlKey = key ^ 0x6fe9bcba9d98L;
            int[] flags = c.C();
            Object[] instanceArgs = il.a(instanceKey);
            Method instanceMethod = il.d(-1303061482850119820L, key);
            com.intellij.ide.C.o source;
            try {
                source = (com.intellij.ide.C.o) instanceMethod.invoke(null, instanceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.C.o sourceCopy = source;
            Object[] infoArgs = il.a(high, (char) middle, low);
            Method infoMethod = il.d(-1303145853119849909L, key);
            Object info;
            try {
                info = infoMethod.invoke(sourceCopy, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = il.a(numberKey);
            Method numberMethod = il.d(-1317620648615528501L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(info, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            Object stateOwner = il.c(-1166140863423267220L, key).get(this);
            Object[] stateArgs = il.a(stateKey);
            Method stateMethod = il.d(-1264355159918008292L, key);
            com.intellij.ide.C.F state;
            int[] flagsCopy;
            try {
                state = (com.intellij.ide.C.F) stateMethod.invoke(stateOwner, stateArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String stateText;
            resolved: {
                Object value;
                InvocationTargetException invocationError;
                converted: {
                    describe: {
                        present: {
                            IllegalArgumentException error;
                            try {
                                value = state;
                                if (key < 0L) {
                                    break converted;
                                }
                                if (flagsCopy != null) {
                                    break describe;
                                }
                                if (value != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                stateText = null;
                                break resolved;
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            throw passThrough(error);
                        }
                        value = state;
                    }
                    Object[] textArgs = il.a(textKey);
                    Method textMethod = il.d(-1324731612467679484L, key);
                    Object textSource = value;
                    try {
                        value = textMethod.invoke(textSource, textArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    stateText = (String) value;
                    break resolved;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                }
                throw invocationError.getTargetException();
            }
            String stateTextCopy = stateText;
            Object panelOwner = il.c(-1166015783067714086L, key).get(this);
            Object[] panelArgs = il.a(panelKey);
            Method panelMethod = il.d(-1268317903121839899L, key);
            Object panelValue;
            try {
                panelValue = panelMethod.invoke(panelOwner, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = il.a(contentKey);
            Method contentMethod = il.d(-1295044201377819637L, key);
            String content;
            try {
                content = (String) contentMethod.invoke(panelValue, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String contentCopy = content;
            Object[] builderArgs = il.a(builderKey);
            Method builderMethod = il.d(-1329778245272667168L, key);
            Object builderSource;
            try {
                builderSource = builderMethod.invoke(sourceCopy, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] formatterArgs = il.a(formatterKey);
            Method formatterMethod = il.d(-1266561444119849872L, key);
            Object formatter;
            try {
                formatter = formatterMethod.invoke(builderSource, formatterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = il.a(stateTextCopy, numberText, contentCopy, urlKey);
            Method urlMethod = il.d(-1259711472510052346L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(formatter, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String browseUrl;
            try {
                browseUrl = url;
                if (flagsCopy == null) {
                    if (browseUrl == null) {
                        return;
                    }
                    browseUrl = url;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            BrowserUtil.browse(browseUrl);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void openSettings(int high, char middle, JComponent component, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long eventKey = key ^ 0x66d87ebba776L;
            Object logTarget = il.c(3821447207689521231L, key).get(this);
            Object[] eventArgs = il.a(il.c(3821315548915720532L, key).get(null), eventKey);
            Method logMethod = il.d(3821646330754295778L, key);
            try {
                logMethod.invoke(logTarget, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addListener(Consumer listener, long key) {
        try {
            Object target = il.c(-1327741936400456664L, key).get(this);
            Object[] addArgs = il.a(listener);
            Method addMethod = il.d(-1153800610359600490L, key);
            try {
                addMethod.invoke(target, addArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private J prepareRequest(long key) throws com.intellij.ide.C.z {
        try {
            long modeKey = key ^ 0x7343d59e6d60L;
            long directKey = key ^ 0x57ee953b8a95L;
            long bundleKey = key ^ 0x64843437e7adL;
            long errorKey = key ^ 0x5aa872f81bddL;
            long settingsKey = key ^ 0x54d8bf24L;
            long requestKey = key ^ 0x636c8d0404b2L;
            long submitKey = key ^ 0x54a0652d9b20L;
            long responseKey = key ^ 0x5111bc3fbac5L;
            long clientKey = key ^ 0x376f2f37d84aL;
            long tokenKey = key ^ 0x1d054a993262L;
            long packed = key ^ 0x5c00e44dc918L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            int[] flags = c.C();
            l owner;
            clientPath: {
                modeCheck: {
                    try {
                        owner = this;
                        if (flags != null) {
                            break clientPath;
                        }
                        Object modeOwner = il.c(5330379500261039090L, key).get(owner);
                        Object[] modeArgs = il.a(modeKey);
                        Method modeMethod = il.d(5236524518154112952L, key);
                        com.intellij.ide.C.K.V mode;
                        try {
                            mode = (com.intellij.ide.C.K.V) modeMethod.invoke(modeOwner, modeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != (com.intellij.ide.C.K.V) il.c(5242058152549758257L, key).get(null)) {
                            break modeCheck;
                        }
                    } catch (com.intellij.ide.C.z e) {
                        throw passThrough(e);
                    }
                    Object[] directArgs = il.a(il.c(5330357791183607876L, key).get(this), directKey);
                    Method directMethod = il.d(5330492873651701917L, key);
                    u2 direct;
                    try {
                        direct = (u2) directMethod.invoke(null, directArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (direct == null) {
                            Object[] messageArgs = il.a(bundleKey, decode(1173731850 + 30115, -1173731850 + -(char) -24184, (int) key),
                                    new Object[0]);
                            Method messageMethod = il.d(5457519898759345939L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new F(message, errorKey);
                        }
                    } catch (com.intellij.ide.C.z e) {
                        throw passThrough(e);
                    }
                    Object settingsOwner = il.c(5330379500261039090L, key).get(this);
                    Object[] settingsArgs = il.a(settingsKey);
                    Method settingsMethod = il.d(5210157537567780557L, key);
                    com.intellij.ide.C.u.Cl settings;
                    try {
                        settings = (com.intellij.ide.C.u.Cl) settingsMethod.invoke(settingsOwner, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    up defaults = (up) il.c(5452276325970846810L, key).get(null);
                    Object[] listArgs = il.d();
                    Method listMethod = il.d(5448030432597491992L, key);
                    List list;
                    try {
                        list = (List) listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] submitArgs = il.a(submitKey, new uD(settings, defaults, requestKey, list));
                    Method submitMethod = il.d(5452448292315169362L, key);
                    try {
                        submitMethod.invoke(direct, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] responseArgs = il.a(responseKey);
                    Method responseMethod = il.d(5452506668324186740L, key);
                    com.intellij.ide.C.q.h response;
                    try {
                        response = (com.intellij.ide.C.q.h) responseMethod.invoke(direct, responseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new J(direct, response);
                }
                owner = this;
            }
            Object[] clientArgs = il.a(clientKey, il.c(5330357791183607876L, key).get(owner));
            Method clientMethod = il.d(5330522773009252892L, key);
            u7 client;
            try {
                client = (u7) clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value;
            InvocationTargetException invocationError;
            extracted: {
                fetch: {
                    configured: {
                        com.intellij.ide.C.z clientError;
                        try {
                            if (false) {
                                throw (com.intellij.ide.C.z) null;
                            }
                            value = client;
                            if (key < 0L) {
                                break extracted;
                            }
                            if (flags != null) {
                                break fetch;
                            }
                            if (value != null) {
                                break configured;
                            }
                        } catch (com.intellij.ide.C.z e) {
                            try {
                                throw passThrough(e);
                            } catch (com.intellij.ide.C.z rethrown) {
                                clientError = rethrown;
                                throw passThrough(clientError);
                            }
                        }
                        try {
                            Object[] messageArgs = il.a(bundleKey, decode(1173731850 + 30116, 1173731850 + (char) -18540, (int) key),
                                    new Object[0]);
                            Method messageMethod = il.d(5457519898759345939L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new F(message, errorKey);
                        } catch (com.intellij.ide.C.z e) {
                            clientError = e;
                        }
                        throw passThrough(clientError);
                    }
                    Object[] tokenArgs = il.a(tokenKey);
                    Method tokenMethod = il.d(5455631349960038372L, key);
                    Object token;
                    try {
                        token = tokenMethod.invoke(client, tokenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = il.a(high, (char) middle, token, low);
                    Method applyMethod = il.d(5455693275860803468L, key);
                    try {
                        applyMethod.invoke(client, applyArgs);
                        value = client;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resultArgs = il.d();
                Method resultMethod = il.d(5455580402877624053L, key);
                Object resultSource = value;
                try {
                    value = resultMethod.invoke(resultSource, resultArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            com.intellij.C.g.q response;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                response = (com.intellij.C.g.q) value;
            } catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
            }
            return new J(client, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void notifyListeners(String message, long key, com.intellij.ide.C.Z.U errorType) {
        try {
            long typeKey = key ^ 0x39ee8be262fdL;
            Object statusTarget = il.c(7949006586143527703L, key).get(this);
            Object[] statusArgs = il.a(errorType, typeKey);
            Method statusMethod = il.d(7949632958770480003L, key);
            try {
                statusMethod.invoke(statusTarget, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) il.c(7950200588262221806L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 135998950814505L;
                    Object[] acceptArgs = il.a(message);
                    Method acceptMethod = il.d(3662341932339047581L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static u2 findTypedAction2(com.intellij.ide.C.u.C8 context, long key) {
        try {
            long listKey = key ^ 0x5e7c7a972d6L;
            long componentsKey = key ^ 0x7eb1c290d3aL;
            Object[] listArgs = il.a(listKey);
            Method listMethod = il.d(-4410860788249099103L, key);
            Object list;
            try {
                list = listMethod.invoke(context, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentsArgs = il.a(list, componentsKey);
            Method componentsMethod = il.d(-4405290532604917582L, key);
            Object components;
            try {
                components = componentsMethod.invoke(context, componentsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = il.d();
            Method streamMethod = il.d(-4404172600214175047L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(components, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = il.a((Predicate<com.intellij.ide.C.A>) component -> component instanceof u2);
            Method filterMethod = il.d(-4403980006008138711L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = il.a((Function<com.intellij.ide.C.A, u2>) component -> (u2) component);
            Method mapMethod = il.d(-4532495137660433507L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = il.d();
            Method firstMethod = il.d(-4433870162402158284L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = il.a(null);
            Method orElseMethod = il.d(-4434056832255362977L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (u2) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static u7 findTypedAction7(long key, com.intellij.ide.C.u.C8 context) {
        try {
            long listKey = key ^ 0x65667da52009L;
            long componentsKey = key ^ 0x676aa6255fe5L;
            Object[] listArgs = il.a(listKey);
            Method listMethod = il.d(-8064229520678660482L, key);
            Object list;
            try {
                list = listMethod.invoke(context, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentsArgs = il.a(list, componentsKey);
            Method componentsMethod = il.d(-8069848994332992915L, key);
            Object components;
            try {
                components = componentsMethod.invoke(context, componentsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = il.d();
            Method streamMethod = il.d(-8052896988012375962L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(components, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = il.a((Predicate<com.intellij.ide.C.A>) component -> component instanceof u7);
            Method filterMethod = il.d(-8052846229195192586L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = il.a((Function<com.intellij.ide.C.A, u7>) component -> (u7) component);
            Method mapMethod = il.d(-7798485033909692094L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = il.d();
            Method firstMethod = il.d(-8022922950017774613L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = il.a(null);
            Method orElseMethod = il.d(-8023039264347772288L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (u7) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void runAsync(int high, Callable computeFunction, char middle, Consumer onSuccess, Consumer onError, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = il.a((Runnable) () -> {
                try {
                    long lambdaKey = 75699603286566L;
                    try {
                        Object[] callArgs = il.d();
                        Method callMethod = il.d(-6205805217091445908L, lambdaKey);
                        Object value;
                        try {
                            value = (Object) callMethod.invoke(computeFunction, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successKey = 39427934290086L;
                                Object[] acceptArgs = il.a(value);
                                Method acceptMethod = il.d(-9125391283706814702L, successKey);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long errorKey = 100237762406271L;
                                Object[] acceptArgs = il.a(e);
                                Method acceptMethod = il.d(-6447641670916130613L, errorKey);
                                try {
                                    acceptMethod.invoke(onError, acceptArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method runMethod = il.d(-4835134734030252696L, key);
            try {
                runMethod.invoke(application, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the exception unchanged so that callers can throw it.
    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes one entry of the string table and caches it.
    private static String decode(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x6590) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 158;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 81;
                    break;
                case 6:
                    mask = 141;
                    break;
                case 7:
                    mask = 227;
                    break;
                case 8:
                    mask = 196;
                    break;
                case 9:
                    mask = 28;
                    break;
                case 10:
                    mask = 214;
                    break;
                case 11:
                    mask = 64;
                    break;
                case 12:
                    mask = 66;
                    break;
                case 13:
                    mask = 107;
                    break;
                case 14:
                    mask = 93;
                    break;
                case 15:
                    mask = 43;
                    break;
                case 16:
                    mask = 254;
                    break;
                case 17:
                    mask = 71;
                    break;
                case 18:
                    mask = 37;
                    break;
                case 19:
                    mask = 53;
                    break;
                case 20:
                    mask = 137;
                    break;
                case 21:
                    mask = 156;
                    break;
                case 22:
                    mask = 49;
                    break;
                case 23:
                    mask = 173;
                    break;
                case 24:
                    mask = 244;
                    break;
                case 25:
                    mask = 239;
                    break;
                case 26:
                    mask = 11;
                    break;
                case 27:
                    mask = 206;
                    break;
                case 28:
                    mask = 167;
                    break;
                case 29:
                    mask = 126;
                    break;
                case 30:
                    mask = 249;
                    break;
                case 31:
                    mask = 223;
                    break;
                case 32:
                    mask = 191;
                    break;
                case 33:
                    mask = 229;
                    break;
                case 34:
                    mask = 182;
                    break;
                case 35:
                    mask = 30;
                    break;
                case 36:
                    mask = 86;
                    break;
                case 37:
                    mask = 162;
                    break;
                case 38:
                    mask = 27;
                    break;
                case 39:
                    mask = 56;
                    break;
                case 40:
                    mask = 178;
                    break;
                case 41:
                    mask = 32;
                    break;
                case 42:
                    mask = 96;
                    break;
                case 43:
                    mask = 25;
                    break;
                case 44:
                    mask = 243;
                    break;
                case 45:
                    mask = 68;
                    break;
                case 46:
                    mask = 105;
                    break;
                case 47:
                    mask = 74;
                    break;
                case 48:
                    mask = 8;
                    break;
                case 49:
                    mask = 157;
                    break;
                case 50:
                    mask = 204;
                    break;
                case 51:
                    mask = 159;
                    break;
                case 52:
                    mask = 209;
                    break;
                case 53:
                    mask = 67;
                    break;
                case 54:
                    mask = 220;
                    break;
                case 55:
                    mask = 100;
                    break;
                case 56:
                    mask = 232;
                    break;
                case 57:
                    mask = 152;
                    break;
                case 58:
                    mask = 94;
                    break;
                case 59:
                    mask = 102;
                    break;
                case 60:
                    mask = 115;
                    break;
                case 61:
                    mask = 26;
                    break;
                case 62:
                    mask = 95;
                    break;
                case 63:
                    mask = 134;
                    break;
                case 64:
                    mask = 166;
                    break;
                case 65:
                    mask = 38;
                    break;
                case 66:
                    mask = 118;
                    break;
                case 67:
                    mask = 84;
                    break;
                case 68:
                    mask = 190;
                    break;
                case 69:
                    mask = 154;
                    break;
                case 70:
                    mask = 183;
                    break;
                case 71:
                    mask = 215;
                    break;
                case 72:
                    mask = 221;
                    break;
                case 73:
                    mask = 185;
                    break;
                case 74:
                    mask = 54;
                    break;
                case 75:
                    mask = 114;
                    break;
                case 76:
                    mask = 177;
                    break;
                case 77:
                    mask = 45;
                    break;
                case 78:
                    mask = 210;
                    break;
                case 79:
                    mask = 139;
                    break;
                case 80:
                    mask = 242;
                    break;
                case 81:
                    mask = 200;
                    break;
                case 82:
                    mask = 195;
                    break;
                case 83:
                    mask = 241;
                    break;
                case 84:
                    mask = 236;
                    break;
                case 85:
                    mask = 57;
                    break;
                case 86:
                    mask = 104;
                    break;
                case 87:
                    mask = 128;
                    break;
                case 88:
                    mask = 202;
                    break;
                case 89:
                    mask = 151;
                    break;
                case 90:
                    mask = 205;
                    break;
                case 91:
                    mask = 65;
                    break;
                case 92:
                    mask = 108;
                    break;
                case 93:
                    mask = 52;
                    break;
                case 94:
                    mask = 2;
                    break;
                case 95:
                    mask = 111;
                    break;
                case 96:
                    mask = 122;
                    break;
                case 97:
                    mask = 78;
                    break;
                case 98:
                    mask = 160;
                    break;
                case 99:
                    mask = 21;
                    break;
                case 100:
                    mask = 63;
                    break;
                case 101:
                    mask = 184;
                    break;
                case 102:
                    mask = 245;
                    break;
                case 103:
                    mask = 112;
                    break;
                case 104:
                    mask = 10;
                    break;
                case 105:
                    mask = 29;
                    break;
                case 106:
                    mask = 48;
                    break;
                case 107:
                    mask = 0;
                    break;
                case 108:
                    mask = 250;
                    break;
                case 109:
                    mask = 133;
                    break;
                case 110:
                    mask = 110;
                    break;
                case 111:
                    mask = 188;
                    break;
                case 112:
                    mask = 124;
                    break;
                case 113:
                    mask = 106;
                    break;
                case 114:
                    mask = 181;
                    break;
                case 115:
                    mask = 240;
                    break;
                case 116:
                    mask = 35;
                    break;
                case 117:
                    mask = 7;
                    break;
                case 118:
                    mask = 47;
                    break;
                case 119:
                    mask = 101;
                    break;
                case 120:
                    mask = 132;
                    break;
                case 121:
                    mask = 90;
                    break;
                case 122:
                    mask = 113;
                    break;
                case 123:
                    mask = 62;
                    break;
                case 124:
                    mask = 99;
                    break;
                case 125:
                    mask = 176;
                    break;
                case 126:
                    mask = 219;
                    break;
                case 127:
                    mask = 216;
                    break;
                case 128:
                    mask = 199;
                    break;
                case 129:
                    mask = 73;
                    break;
                case 130:
                    mask = 4;
                    break;
                case 131:
                    mask = 142;
                    break;
                case 132:
                    mask = 161;
                    break;
                case 133:
                    mask = 31;
                    break;
                case 134:
                    mask = 98;
                    break;
                case 135:
                    mask = 131;
                    break;
                case 136:
                    mask = 172;
                    break;
                case 137:
                    mask = 89;
                    break;
                case 138:
                    mask = 222;
                    break;
                case 139:
                    mask = 125;
                    break;
                case 140:
                    mask = 212;
                    break;
                case 141:
                    mask = 82;
                    break;
                case 142:
                    mask = 233;
                    break;
                case 143:
                    mask = 165;
                    break;
                case 144:
                    mask = 140;
                    break;
                case 145:
                    mask = 9;
                    break;
                case 146:
                    mask = 148;
                    break;
                case 147:
                    mask = 153;
                    break;
                case 148:
                    mask = 143;
                    break;
                case 149:
                    mask = 22;
                    break;
                case 150:
                    mask = 23;
                    break;
                case 151:
                    mask = 79;
                    break;
                case 152:
                    mask = 91;
                    break;
                case 153:
                    mask = 1;
                    break;
                case 154:
                    mask = 33;
                    break;
                case 155:
                    mask = 36;
                    break;
                case 156:
                    mask = 130;
                    break;
                case 157:
                    mask = 72;
                    break;
                case 158:
                    mask = 109;
                    break;
                case 159:
                    mask = 203;
                    break;
                case 160:
                    mask = 80;
                    break;
                case 161:
                    mask = 224;
                    break;
                case 162:
                    mask = 92;
                    break;
                case 163:
                    mask = 61;
                    break;
                case 164:
                    mask = 174;
                    break;
                case 165:
                    mask = 146;
                    break;
                case 166:
                    mask = 77;
                    break;
                case 167:
                    mask = 193;
                    break;
                case 168:
                    mask = 175;
                    break;
                case 169:
                    mask = 17;
                    break;
                case 170:
                    mask = 226;
                    break;
                case 171:
                    mask = 88;
                    break;
                case 172:
                    mask = 237;
                    break;
                case 173:
                    mask = 42;
                    break;
                case 174:
                    mask = 251;
                    break;
                case 175:
                    mask = 13;
                    break;
                case 176:
                    mask = 168;
                    break;
                case 177:
                    mask = 14;
                    break;
                case 178:
                    mask = 69;
                    break;
                case 179:
                    mask = 59;
                    break;
                case 180:
                    mask = 163;
                    break;
                case 181:
                    mask = 3;
                    break;
                case 182:
                    mask = 187;
                    break;
                case 183:
                    mask = 155;
                    break;
                case 184:
                    mask = 255;
                    break;
                case 185:
                    mask = 19;
                    break;
                case 186:
                    mask = 75;
                    break;
                case 187:
                    mask = 179;
                    break;
                case 188:
                    mask = 83;
                    break;
                case 189:
                    mask = 147;
                    break;
                case 190:
                    mask = 129;
                    break;
                case 191:
                    mask = 164;
                    break;
                case 192:
                    mask = 192;
                    break;
                case 193:
                    mask = 150;
                    break;
                case 194:
                    mask = 136;
                    break;
                case 195:
                    mask = 103;
                    break;
                case 196:
                    mask = 76;
                    break;
                case 197:
                    mask = 41;
                    break;
                case 198:
                    mask = 207;
                    break;
                case 199:
                    mask = 145;
                    break;
                case 200:
                    mask = 5;
                    break;
                case 201:
                    mask = 85;
                    break;
                case 202:
                    mask = 180;
                    break;
                case 203:
                    mask = 18;
                    break;
                case 204:
                    mask = 225;
                    break;
                case 205:
                    mask = 171;
                    break;
                case 206:
                    mask = 247;
                    break;
                case 207:
                    mask = 170;
                    break;
                case 208:
                    mask = 60;
                    break;
                case 209:
                    mask = 208;
                    break;
                case 210:
                    mask = 231;
                    break;
                case 211:
                    mask = 123;
                    break;
                case 212:
                    mask = 198;
                    break;
                case 213:
                    mask = 55;
                    break;
                case 214:
                    mask = 138;
                    break;
                case 215:
                    mask = 116;
                    break;
                case 216:
                    mask = 121;
                    break;
                case 217:
                    mask = 12;
                    break;
                case 218:
                    mask = 87;
                    break;
                case 219:
                    mask = 238;
                    break;
                case 220:
                    mask = 58;
                    break;
                case 221:
                    mask = 213;
                    break;
                case 222:
                    mask = 149;
                    break;
                case 223:
                    mask = 248;
                    break;
                case 224:
                    mask = 24;
                    break;
                case 225:
                    mask = 218;
                    break;
                case 226:
                    mask = 70;
                    break;
                case 227:
                    mask = 97;
                    break;
                case 228:
                    mask = 169;
                    break;
                case 229:
                    mask = 253;
                    break;
                case 230:
                    mask = 201;
                    break;
                case 231:
                    mask = 15;
                    break;
                case 232:
                    mask = 230;
                    break;
                case 233:
                    mask = 234;
                    break;
                case 234:
                    mask = 127;
                    break;
                case 235:
                    mask = 235;
                    break;
                case 236:
                    mask = 217;
                    break;
                case 237:
                    mask = 20;
                    break;
                case 238:
                    mask = 135;
                    break;
                case 239:
                    mask = 34;
                    break;
                case 240:
                    mask = 44;
                    break;
                case 241:
                    mask = 144;
                    break;
                case 242:
                    mask = 119;
                    break;
                case 243:
                    mask = 194;
                    break;
                case 244:
                    mask = 186;
                    break;
                case 245:
                    mask = 228;
                    break;
                case 246:
                    mask = 189;
                    break;
                case 247:
                    mask = 46;
                    break;
                case 248:
                    mask = 51;
                    break;
                case 249:
                    mask = 252;
                    break;
                case 250:
                    mask = 246;
                    break;
                case 251:
                    mask = 197;
                    break;
                case 252:
                    mask = 211;
                    break;
                case 253:
                    mask = 40;
                    break;
                case 254:
                    mask = 16;
                    break;
                default:
                    mask = 6;
                    break;
            }
            int shift = mask;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
