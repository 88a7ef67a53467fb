package com.intellij.ide.remote.connection.links;

import com.intellij.feedback.answer.SurveyAnswer;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.LinkBuilder;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.Session;
import com.intellij.ide.remote.connection.DisplayMode;
import com.intellij.ide.remote.connection.PromptChannel;
import com.intellij.ide.connection.SessionConnector;
import com.intellij.ide.connection.SessionListener;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.ide.consent.ConsentOption;
import com.intellij.ide.remote.survey.SurveyStatus;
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

import com.jetbrains.codeWithMe.model.ReflectionBridge;

public class FallbackConsentHandler extends AbstractRemoteComponent implements PromptSource {

    private static final Logger LOG;

    private final List<ActionItem> entries;
    private final SessionConnector surveyState;
    private final Executor executor;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the packed string table; entries are decoded lazily by decode().
    static {
        String[] strings = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int offset = -1;
        outer: while (true) {
            int salt = 76;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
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
                        int saltCopy = currentSalt;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int decodedLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[22];
                                    LOG = Logger.getInstance(FallbackConsentHandler.class);
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            salt = 35;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int saltValue = currentSalt;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] targetChars = target;
                        int charIndex = targetIndex;
                        int mixSalt = saltValue;
                        char original = target[targetIndex];
                        int xorKey;
                        switch (position % 7) {
                            case 0:
                                xorKey = 67;
                                break;
                            case 1:
                                xorKey = 44;
                                break;
                            case 2:
                                xorKey = 117;
                                break;
                            case 3:
                                xorKey = 38;
                                break;
                            case 4:
                                xorKey = 25;
                                break;
                            case 5:
                                xorKey = 115;
                                break;
                            default:
                                xorKey = 80;
                                break;
                        }
                        targetChars[charIndex] = (char) (original ^ (mixSalt ^ xorKey));
                        position++;
                        if (currentSalt != 0) {
                            decoding = 1;
                            break;
                        }
                        saltValue = currentSalt;
                        target = buffer;
                        targetIndex = currentSalt;
                    }
                }
            }
        }
    }

    // Members of this class and its collaborators are reached through ReflectionBridge by numeric ids.
    public FallbackConsentHandler(@NotNull int keyHigh, @NotNull byte keyMiddle, @NotNull ProjectContext context,
            @NotNull Session session, @NotNull SessionListener listener, @NotNull ConsentContext consentContext,
            @NotNull PluginCacheEntry serverEntry, @NotNull List items, @NotNull Executor executor, int keyLow)
            throws IllegalAccessException {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long baseKey = key ^ 0x70dceb11fe72L;
        long validateKey = key ^ 0x74dd89e4fc96L;
        long ownKey = key ^ 0x6743b0c91337L;
        int ownHigh = (int) (ownKey >>> 32);
        int ownMid = (int) (ownKey << 32 >>> 56);
        int ownLow = (int) (ownKey << 40 >>> 40);
        long listenKey = key ^ 0x6743b0c91337L;
        int listenHigh = (int) (listenKey >>> 32);
        int listenMid = (int) (listenKey << 32 >>> 56);
        int listenLow = (int) (listenKey << 40 >>> 40);
        long connectorKey = key ^ 0x5881096c44a8L;
        int connectorHigh = (int) (connectorKey >>> 32);
        int connectorMid = (int) (connectorKey << 32 >>> 56);
        int connectorLow = (int) (connectorKey << 40 >>> 40);
        long sessionKey = key ^ 0x7d7981664a67L;
        ProjectContext[] contexts = ContextHolder.contexts();
        if (context == null) {
            fail(0);
        }
        if (session == null) {
            fail(1);
        }
        if (listener == null) {
            fail(2);
        }
        if (consentContext == null) {
            fail(3);
        }
        if (serverEntry == null) {
            fail(4);
        }
        if (items == null) {
            fail(5);
        }
        if (executor == null) {
            fail(6);
        }
        super(context, session, baseKey, listener, consentContext,
                (DisplayMode) ReflectionBridge.field(-3694784548404270391L, key).get(null));
        try {
            this.executor = executor;
            Object[] validateArgs = ReflectionBridge.args(validateKey, items);
            Method validate = ReflectionBridge.method(-3722437503107025140L, key);
            try {
                validate.invoke(null, validateArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            entries = new ArrayList<>();
            Object[] selfListenerArgs = ReflectionBridge.args(ownHigh, (byte) ownMid,
                    ReflectionBridge.field(-3694691365092656443L, key).get(null), (Consumer<ConfigEntryMarker>) marker -> {
                try {
                    long lambdaKey = 129414969795154L;
                    long callKey = lambdaKey ^ 0x18bb8f928eedL;
                    Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                            ReflectionBridge.field(-6904615582020364719L, lambdaKey).get(null), marker,
                            (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                    Method call = ReflectionBridge.method(-6900947605251069119L, lambdaKey);
                    try {
                        call.invoke(serverEntry, callArgs);
                        return;
                    } catch (InvocationTargetException callError) {
                        throw callError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ownLow);
            Method addSelfListener = ReflectionBridge.method(-3706782839874789816L, key);
            try {
                addSelfListener.invoke(this, selfListenerArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] entryListenerArgs = ReflectionBridge.args(listenHigh, (byte) listenMid,
                    ReflectionBridge.field(-3694691365092656443L, key).get(null), (Consumer<ConfigEntryMarker>) marker -> {
                try {
                    long lambdaKey = 107707512172618L;
                    long callKey = lambdaKey ^ 0xcfdd6df9cf5L;
                    Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                            ReflectionBridge.field(-5605304834493152183L, lambdaKey).get(null), marker,
                            (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                    Method call = ReflectionBridge.method(-5586085786976575580L, lambdaKey);
                    try {
                        call.invoke(this, callArgs);
                        return;
                    } catch (InvocationTargetException callError) {
                        throw callError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenLow);
            Method addEntryListener = ReflectionBridge.method(-3701600416264553824L, key);
            try {
                addEntryListener.invoke(serverEntry, entryListenerArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object registry = ReflectionBridge.field(-3722263840131216369L, key).get(this);
            Object[] addEntryArgs = ReflectionBridge.args(serverEntry);
            Method addEntry = ReflectionBridge.method(-3501199487787534191L, key);
            try {
                addEntry.invoke(registry, addEntryArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object registryForItems = ReflectionBridge.field(-3722263840131216369L, key).get(this);
            Object[] addItemsArgs = ReflectionBridge.args(items);
            Method addItems = ReflectionBridge.method(-3521764144586386693L, key);
            try {
                addItems.invoke(registryForItems, addItemsArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            surveyState = new SessionConnector(connectorHigh, consentContext, listener, (byte) connectorMid, session,
                    connectorLow);
            Object[] sessionArgs = ReflectionBridge.args(session, sessionKey);
            Method bindSession = ReflectionBridge.method(-3722340000309837041L, key);
            try {
                bindSession.invoke(this, sessionArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-3490225886786397437L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNext = ReflectionBridge.method(-3489201704838194903L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method next = ReflectionBridge.method(-3489239718620010269L, key);
                Object nextValue;
                try {
                    nextValue = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                ActionItem action = (ActionItem) nextValue;
                try {
                    Object[] stateArgs = ReflectionBridge.args(listenHigh, (byte) listenMid,
                            ReflectionBridge.field(-3699198281826666984L, key).get(null),
                            (Consumer<ConsentState>) state -> {
                        try {
                            long lambdaKey = 103046416235613L;
                            long callKey = lambdaKey ^ 0x30b017d7d0e2L;
                            Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                                    ReflectionBridge.field(-129804245002664829L, lambdaKey).get(null), state,
                                    (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                            Method call = ReflectionBridge.method(-113433455832902733L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException callError) {
                                throw callError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, listenLow);
                    Method stateListener = ReflectionBridge.method(-3701600416264553824L, key);
                    try {
                        stateListener.invoke(action, stateArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] markerArgs = ReflectionBridge.args(listenHigh, (byte) listenMid,
                            ReflectionBridge.field(-3694691365092656443L, key).get(null),
                            (Consumer<ConfigEntryMarker>) marker -> {
                        try {
                            long lambdaKey = 37641502821554L;
                            long callKey = lambdaKey ^ 0x4f3452b8a00dL;
                            Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                                    ReflectionBridge.field(-8156661890258913103L, lambdaKey).get(null), marker,
                                    (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                            Method call = ReflectionBridge.method(-8177833943693778084L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException callError) {
                                throw callError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, listenLow);
                    Method markerListener = ReflectionBridge.method(-3701600416264553824L, key);
                    try {
                        markerListener.invoke(action, markerArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] statusArgs = ReflectionBridge.args(listenHigh, (byte) listenMid,
                            ReflectionBridge.field(-3701065969159852439L, key).get(null),
                            (Consumer<SurveyStatus>) status -> {
                        try {
                            long lambdaKey = 57844087030533L;
                            long callKey = lambdaKey ^ 0x5993aa9dafbaL;
                            Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                                    ReflectionBridge.field(-9124191386868784214L, lambdaKey).get(null), status,
                                    (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                            Method call = ReflectionBridge.method(-9136279734607074069L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException callError) {
                                throw callError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, listenLow);
                    Method statusListener = ReflectionBridge.method(-3701600416264553824L, key);
                    try {
                        statusListener.invoke(action, statusArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    ProjectContext[] guard = contexts;
                    if (keyHigh >= 0) {
                        if (guard == null) {
                            return;
                        }
                        guard = contexts;
                    }
                    if (guard != null) {
                        continue;
                    }
                } catch (IllegalArgumentException invalid) {
                    throw wrap(invalid);
                }
                break;
            }
            Object[] channelArgs = ReflectionBridge.args(ownHigh, (byte) ownMid,
                    ReflectionBridge.field(-3700915371271124615L, key).get(null),
                    (Consumer<PromptChannel>) channel -> {
                try {
                    long lambdaKey = 102613920438640L;
                    long supplierKey = lambdaKey ^ 0x61cb1b7039fcL;
                    long entryKey = lambdaKey ^ 0x305be099f5cfL;
                    int entryHigh = (int) (entryKey >>> 32);
                    int entryMid = (int) (entryKey << 32 >>> 56);
                    int entryLow = (int) (entryKey << 40 >>> 40);
                    Object[] modeArgs = ReflectionBridge.args(ReflectionBridge.field(-2596885058131621685L,
                            lambdaKey).get(null), supplierKey, (Supplier<DisplayMode>) () -> {
                        try {
                            return (DisplayMode) ReflectionBridge.field(-1221503421967775364L, 106490054503795L)
                                    .get(null);
                        } catch (Throwable nested) {
                            throw sneakyThrow(nested);
                        }
                    });
                    Method setMode = ReflectionBridge.method(-2659916002837552466L, lambdaKey);
                    try {
                        setMode.invoke(channel, modeArgs);
                    } catch (InvocationTargetException callError) {
                        throw callError.getTargetException();
                    }
                    Object[] entryArgs = ReflectionBridge.args(entryHigh,
                            ReflectionBridge.field(-2660030334448492849L, lambdaKey).get(null), channel, (byte) entryMid,
                            entryLow);
                    Method notifyEntry = ReflectionBridge.method(-2659164098718723997L, lambdaKey);
                    try {
                        notifyEntry.invoke(serverEntry, entryArgs);
                    } catch (InvocationTargetException callError) {
                        throw callError.getTargetException();
                    }
                    items.forEach((Consumer<ActionItem>) listItem -> {
                        try {
                            long itemKey = 111784140375377L;
                            long itemCallKey = itemKey ^ 0x8a28f25a9eeL;
                            Object[] itemArgs = ReflectionBridge.args((int) (itemCallKey >>> 32),
                                    ReflectionBridge.field(-8704168934656228626L, itemKey).get(null), channel,
                                    (byte) (int) (itemCallKey << 32 >>> 56), (int) (itemCallKey << 40 >>> 40));
                            Method itemCall = ReflectionBridge.method(-8702651377637503934L, itemKey);
                            try {
                                itemCall.invoke(listItem, itemArgs);
                                return;
                            } catch (InvocationTargetException itemError) {
                                throw itemError.getTargetException();
                            }
                        } catch (Throwable itemThrown) {
                            throw sneakyThrow(itemThrown);
                        }
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ownLow);
            Method addChannelListener = ReflectionBridge.method(-3706782839874789816L, key);
            try {
                addChannelListener.invoke(this, channelArgs);
                return;
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void checkPromptPresent(long key, List items) {
        try {
            ProjectContext[] contexts = ContextHolder.contexts();
            boolean result;
            check: {
                empty: {
                    IllegalArgumentException failure;
                    try {
                        Object[] queryArgs = ReflectionBridge.noArgs();
                        Method query = ReflectionBridge.method(3732502575504668799L, key);
                        try {
                            result = (Boolean) query.invoke(items, queryArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        if (contexts == null) {
                            break check;
                        }
                        if (!result) {
                            break empty;
                        }
                    } catch (IllegalArgumentException invalid) {
                        try {
                            throw wrap(invalid);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw wrap(failure);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(decode(-883542870 - -(char) -2774,
                                -883542870 - -(char) -9729, (int) key));
                    } catch (IllegalArgumentException raised) {
                        failure = raised;
                    }
                    throw wrap(failure);
                }
                result = ContainerUtil.exists(items, item -> item instanceof ConsentPrompt);
            }
            try {
                if (!result) {
                    throw new IllegalStateException(decode(-883542870 - -(char) -2773, 883411800 + (char) -15194,
                            (int) key));
                }
                return;
            } catch (IllegalArgumentException invalid) {
                throw wrap(invalid);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void registerSessionHandlers(Session session, long key) {
        try {
            long handlerKey = key ^ 0x406d3df0737cL;
            long entryKey = key ^ 0x54b0890aa81eL;
            int entryHigh = (int) (entryKey >>> 32);
            int entryMid = (int) (entryKey << 32 >>> 56);
            int entryLow = (int) (entryKey << 40 >>> 40);
            Object[] handlerArgs = ReflectionBridge.args(handlerKey,
                    ReflectionBridge.field(-8780704536406579955L, key).get(null),
                    ReflectionBridge.field(-8781149590868705986L, key).get(null),
                    (Function<ActionItem, Runnable>) action -> {
                long lambdaKey = 85390513313289L;
                try {
                    if (action instanceof PluginCacheEntry) {
                        return null;
                    }
                } catch (IllegalArgumentException invalid) {
                    throw wrap(invalid);
                }
                return () -> {
                    try {
                        long runKey = 109738685768053L;
                        long callKey = runKey ^ 0xec6cdbd0dcaL;
                        Object[] callArgs = ReflectionBridge.args((int) (callKey >>> 32),
                                ReflectionBridge.field(2591624287505062122L, runKey).get(null),
                                (ActionItem) ContainerUtil.find((List) ReflectionBridge.field(2586468946142258108L,
                                runKey).get(this), item -> item instanceof PluginCacheEntry),
                                (byte) (int) (callKey << 32 >>> 56), (int) (callKey << 40 >>> 40));
                        Method call = ReflectionBridge.method(2541506463193730715L, runKey);
                        try {
                            call.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException callError) {
                            throw callError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                };
            });
            Method addHandler = ReflectionBridge.method(-8776773825426548557L, key);
            try {
                addHandler.invoke(this, handlerArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] sessionArgs = ReflectionBridge.args(entryHigh,
                    ReflectionBridge.field(-8730003858991210582L, key).get(null), session, (byte) entryMid, entryLow);
            Method putSession = ReflectionBridge.method(-8750101688142910641L, key);
            try {
                putSession.invoke(this, sessionArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] entryArgs = ReflectionBridge.args(entryHigh,
                    ReflectionBridge.field(-8781149590868705986L, key).get(null),
                    (ActionItem) ContainerUtil.find((List) ReflectionBridge.field(-8777337845962193304L, key).get(this),
                    item -> item instanceof PluginCacheEntry), (byte) entryMid, entryLow);
            Method putEntry = ReflectionBridge.method(-8750101688142910641L, key);
            try {
                putEntry.invoke(this, entryArgs);
                return;
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static List filterPrompts(@NotNull PromptSource source, long key, List items) {
        try {
            long messageKey = key ^ 0x71f012aabd23L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 56);
            int messageLow = (int) (messageKey << 40 >>> 40);
            long linkKey = key ^ 0x1f8a236f2c5eL;
            ProjectContext[] contexts = ContextHolder.contexts();
            try {
                if (source == null) {
                    Object[] failArgs = ReflectionBridge.args(7);
                    Method failMethod = ReflectionBridge.method(-5610591431110473161L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
            } catch (IllegalArgumentException invalid) {
                throw wrap(invalid);
            }
            ArrayList result = new ArrayList<>();
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-5627389081168829068L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNext = ReflectionBridge.method(-5628205446250436770L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object current = null;
                int finished;
                if (more) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method next = ReflectionBridge.method(-5628092674201086316L, key);
                    try {
                        current = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        current = result;
                        if (key >= 0L) {
                            return (List) current;
                        }
                        finished = 0;
                        continue;
                    }
                    ActionItem action = (ActionItem) current;
                    IllegalArgumentException pending;
                    IllegalArgumentException raised;
                    failed: {
                        boolean matches;
                        ProjectContext[] guard;
                        skipPanel: {
                            afterPanel: {
                                panelDone: {
                                    IllegalArgumentException caught;
                                    try {
                                        matches = action instanceof PanelModel;
                                        guard = contexts;
                                        if (key < 0L) {
                                            break skipPanel;
                                        }
                                        if (guard == null) {
                                            break afterPanel;
                                        }
                                        if (!matches) {
                                            break panelDone;
                                        }
                                    } catch (IllegalArgumentException rethrown) {
                                        try {
                                            throw wrap(rethrown);
                                        } catch (IllegalArgumentException inner) {
                                            caught = inner;
                                            throw wrap(caught);
                                        }
                                    }
                                    try {
                                        Object[] messageArgs = ReflectionBridge.args(messageHigh, (byte) messageMid,
                                                messageLow, decode(781177200 - 9785, 781177200 - 14468, (int) key),
                                                new Object[0]);
                                        Method message = ReflectionBridge.method(-5632582998293525302L, key);
                                        Object title;
                                        try {
                                            title = message.invoke(null, messageArgs);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        Object[] requireArgs = ReflectionBridge.args(source);
                                        Method require = ReflectionBridge.method(-5606494665966673001L, key);
                                        try {
                                            require.invoke(null, requireArgs);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        Object[] linkArgs = ReflectionBridge.args(title,
                                                (Supplier<CompletionStage>) () -> source.showSurvey(), linkKey);
                                        Method link = ReflectionBridge.method(-5610530312358876463L, key);
                                        Object entry;
                                        try {
                                            entry = link.invoke(null, linkArgs);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        Object[] addArgs = ReflectionBridge.args(entry);
                                        Method add = ReflectionBridge.method(-5683972759607539994L, key);
                                        try {
                                            add.invoke(result, addArgs);
                                            break panelDone;
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                    } catch (IllegalArgumentException rethrown) {
                                        caught = rethrown;
                                    }
                                    throw wrap(caught);
                                }
                                matches = action instanceof LicenseDialogModel;
                            }
                            try {
                                guard = contexts;
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                                break failed;
                            }
                        }
                        IllegalArgumentException caught;
                        IllegalArgumentException rethrown;
                        secondFailed: {
                            skipLicense: {
                                afterLicense: {
                                    licenseDone: {
                                        try {
                                            if (key <= 0L) {
                                                break skipLicense;
                                            }
                                            if (guard == null) {
                                                break afterLicense;
                                            }
                                            if (!matches) {
                                                break licenseDone;
                                            }
                                        } catch (IllegalArgumentException inner) {
                                            pending = inner;
                                            break failed;
                                        }
                                        try {
                                            Object[] messageArgs = ReflectionBridge.args(messageHigh, (byte) messageMid,
                                                    messageLow, decode(781177200 - 9786, -781177200 - -7644, (int) key),
                                                    new Object[0]);
                                            Method message = ReflectionBridge.method(-5632582998293525302L,
                                                    key);
                                            Object title;
                                            try {
                                                title = message.invoke(null, messageArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Object[] descriptionArgs = ReflectionBridge.args(messageHigh,
                                                    (byte) messageMid, messageLow,
                                                    decode(781177200 - 9791, 781177200 - 18227, (int) key),
                                                    new Object[0]);
                                            Method descriptionMethod = ReflectionBridge.method(-5632582998293525302L,
                                                    key);
                                            Object description;
                                            try {
                                                description = descriptionMethod.invoke(null, descriptionArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Object[] requireArgs = ReflectionBridge.args(source);
                                            Method require = ReflectionBridge.method(-5606494665966673001L,
                                                    key);
                                            try {
                                                require.invoke(null, requireArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Object[] linkArgs = ReflectionBridge.args(title, description,
                                                    (Supplier<CompletionStage>) () -> source.checkTrialSurvey());
                                            Method link = ReflectionBridge.method(-5610469760122151774L,
                                                    key);
                                            Object entry;
                                            try {
                                                entry = link.invoke(null, linkArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            Object[] addArgs = ReflectionBridge.args(entry);
                                            Method add = ReflectionBridge.method(-5683972759607539994L,
                                                    key);
                                            try {
                                                add.invoke(result, addArgs);
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                        } catch (IllegalArgumentException inner) {
                                            raised = inner;
                                            throw wrap(raised);
                                        }
                                    }
                                    matches = action instanceof ConsentPrompt;
                                }
                                try {
                                    guard = contexts;
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break secondFailed;
                                }
                            }
                            consentDone: {
                                try {
                                    try {
                                        if (guard == null || !matches) {
                                            break consentDone;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break secondFailed;
                                    }
                                    Object[] messageArgs = ReflectionBridge.args(messageHigh, (byte) messageMid,
                                            messageLow, decode(781177200 - 9792, 781177200 - 14308, (int) key),
                                            new Object[0]);
                                    Method message = ReflectionBridge.method(-5632582998293525302L, key);
                                    Object title;
                                    try {
                                        title = message.invoke(null, messageArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] requireArgs = ReflectionBridge.args(source);
                                    Method require = ReflectionBridge.method(-5606494665966673001L, key);
                                    try {
                                        require.invoke(null, requireArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] linkArgs = ReflectionBridge.args(title,
                                            (Supplier<CompletionStage>) () -> source.dismissSurvey(), linkKey);
                                    Method link = ReflectionBridge.method(-5610530312358876463L, key);
                                    Object entry;
                                    try {
                                        entry = link.invoke(null, linkArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] addArgs = ReflectionBridge.args(entry);
                                    Method add = ReflectionBridge.method(-5683972759607539994L, key);
                                    try {
                                        ((Boolean) add.invoke(result, addArgs)).booleanValue();
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                } catch (IllegalArgumentException inner) {
                                    rethrown = inner;
                                    throw wrap(rethrown);
                                }
                            }
                            if (contexts == null) {
                                finished = 1;
                                continue;
                            }
                            break;
                        }
                        try {
                            throw wrap(caught);
                        } catch (IllegalArgumentException inner) {
                            rethrown = inner;
                        }
                        throw wrap(rethrown);
                    }
                    try {
                        throw wrap(pending);
                    } catch (IllegalArgumentException caught) {
                        raised = caught;
                    }
                    throw wrap(raised);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> dismissSurvey() {
        try {
            long key = 100130577568877L;
            long selectKey = key ^ 0x36193d5ef8d2L;
            int selectHigh = (int) (selectKey >>> 32);
            int selectMid = (int) (selectKey << 32 >>> 56);
            int selectLow = (int) (selectKey << 40 >>> 40);
            long stateKey = key ^ 0x6fe8da45bff6L;
            long optionKey = key ^ 0x6492b530705dL;
            long resetKey = key ^ 0xfefdd9290efL;
            ProjectContext[] contexts = ContextHolder.contexts();
            ConsentPrompt prompt = (ConsentPrompt) ContainerUtil.find(
                    (List) ReflectionBridge.field(-2955272771413698908L, key).get(this),
                    item -> item instanceof ConsentPrompt);
            ProjectContext[] guard = contexts;
            done: {
                ConsentPrompt target;
                reset: {
                    IllegalArgumentException failure;
                    try {
                        Object[] selectArgs = ReflectionBridge.args(selectHigh,
                                ReflectionBridge.field(-2959018538769027598L, key).get(null), prompt, (byte) selectMid,
                                selectLow);
                        Method select = ReflectionBridge.method(-3000234671307588733L, key);
                        try {
                            select.invoke(this, selectArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        target = prompt;
                        if (guard == null) {
                            break reset;
                        }
                        Object[] stateArgs = ReflectionBridge.args(stateKey,
                                ReflectionBridge.field(-3021710586187140940L, key).get(null));
                        Method readState = ReflectionBridge.method(-3023647273314959233L, key);
                        ConsentPrompt receiver = target;
                        Object stateValue;
                        try {
                            stateValue = readState.invoke(receiver, stateArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        ConsentState state = (ConsentState) stateValue;
                        Object[] optionArgs = ReflectionBridge.args(optionKey);
                        Method readOption = ReflectionBridge.method(-3025685546034177491L, key);
                        Object option;
                        try {
                            option = readOption.invoke(state, optionArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        if (option != (ConsentOption) ReflectionBridge.field(-3014674746103543003L, key)
                                .get(null)) {
                            break done;
                        }
                    } catch (IllegalArgumentException invalid) {
                        try {
                            throw wrap(invalid);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw wrap(failure);
                        }
                    }
                    try {
                        target = prompt;
                        break reset;
                    } catch (IllegalArgumentException invalid) {
                        failure = invalid;
                    }
                    throw wrap(failure);
                }
                Object[] resetArgs = ReflectionBridge.args(resetKey);
                Method resetMethod = ReflectionBridge.method(-2960554561633112345L, key);
                ConsentPrompt receiver = target;
                try {
                    resetMethod.invoke(receiver, resetArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            Object[] completeArgs = ReflectionBridge.args(null);
            Method complete = ReflectionBridge.method(-2990734623396002542L, key);
            try {
                return (CompletableFuture) complete.invoke(null, completeArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> showSurvey() {
        try {
            long key = 12843990425833L;
            long messageKey = key ^ 0x7be14559ad7bL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 56);
            int messageLow = (int) (messageKey << 40 >>> 40);
            long logKey = key ^ 0x7eb206584703L;
            long showKey = key ^ 0x66a633a38c56L;
            int showHigh = (int) (showKey >>> 32);
            int showMid = (int) (showKey << 32 >>> 56);
            int showLow = (int) (showKey << 40 >>> 40);
            ProjectContext[] contexts = ContextHolder.contexts();
            ActionItem panel = (ActionItem) ContainerUtil.find(
                    (List) ReflectionBridge.field(-6739474469049474528L, key).get(this),
                    item -> item instanceof PanelModel);
            ProjectContext[] guard = contexts;
            done: {
                present: {
                    try {
                        if (guard == null) {
                            break done;
                        }
                        if (panel != null) {
                            break present;
                        }
                    } catch (IllegalArgumentException invalid) {
                        throw wrap(invalid);
                    }
                    Object[] messageArgs = ReflectionBridge.args(messageHigh, (byte) messageMid, messageLow,
                            decode(2038269570 - (char) -13545, 2038269570 - (char) -10255, (int) key), new Object[0]);
                    Method message = ReflectionBridge.method(-6805781768508253038L, key);
                    String text;
                    try {
                        text = (String) message.invoke(null, messageArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    String reason = text;
                    Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-6728446165301277390L,
                            key).get(null), logKey, reason, new LogDetail[0]);
                    Method log = ReflectionBridge.method(-6728797627127430415L, key);
                    try {
                        log.invoke(this, logArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] failArgs = ReflectionBridge.args(new IllegalArgumentException(reason));
                    Method failed = ReflectionBridge.method(-6738562237159511731L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                Object[] showArgs = ReflectionBridge.args(showHigh,
                        ReflectionBridge.field(-6743255412333799050L, key).get(null), panel, (byte) showMid, showLow);
                Method show = ReflectionBridge.method(-6712238346936316153L, key);
                try {
                    show.invoke(this, showArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            Object[] completeArgs = ReflectionBridge.args(null);
            Method complete = ReflectionBridge.method(-6702880118480014954L, key);
            try {
                return (CompletableFuture) complete.invoke(null, completeArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> checkTrialSurvey() {
        try {
            long key = 54823603213817L;
            long modeKey = key ^ 0x53872362392bL;
            long eventKey = key ^ 0x5cd4d7ba3946L;
            int eventHigh = (int) (eventKey >>> 32);
            int eventMid = (int) (eventKey << 32 >>> 56);
            int eventLow = (int) (eventKey << 40 >>> 40);
            long stateKey = key ^ 0x52530a17e62L;
            long optionKey = key ^ 0xe5f5fd4b1c9L;
            long surveyKey = key ^ 0x50e99787b423L;
            int surveyHigh = (int) (surveyKey >>> 32);
            int surveyMid = (int) (surveyKey << 32 >>> 56);
            int surveyLow = (int) (surveyKey << 40 >>> 40);
            long defaultKey = key ^ 0x47442a02e377L;
            ProjectContext[] contexts = ContextHolder.contexts();
            Object value;
            resolved: {
                readConsent: {
                    IllegalArgumentException failure;
                    try {
                        if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                            break readConsent;
                        }
                        Object[] modeArgs = ReflectionBridge.args(modeKey);
                        Method readMode = ReflectionBridge.method(1692035883501406663L, key);
                        try {
                            value = (DisplayMode) readMode.invoke(this, modeArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        if (contexts == null) {
                            break resolved;
                        }
                    } catch (IllegalArgumentException invalid) {
                        try {
                            throw wrap(invalid);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw wrap(failure);
                        }
                    }
                    try {
                        if (value != (DisplayMode) ReflectionBridge.field(1695051220484633078L, key).get(null)) {
                            break readConsent;
                        }
                    } catch (IllegalArgumentException invalid) {
                        failure = invalid;
                        throw wrap(failure);
                    }
                    LicenseDialogModel dialog = (LicenseDialogModel) ContainerUtil.find(
                            (List) ReflectionBridge.field(1686784838367205168L, key).get(this),
                            item -> item instanceof LicenseDialogModel);
                    Object[] eventArgs = ReflectionBridge.args(eventHigh,
                            ReflectionBridge.field(1691979744163441766L, key).get(null), dialog, (byte) eventMid,
                            eventLow);
                    Method event = ReflectionBridge.method(1714020686676277783L, key);
                    try {
                        event.invoke(this, eventArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] completeArgs = ReflectionBridge.args(null);
                    Method complete = ReflectionBridge.method(1723379444353188998L, key);
                    try {
                        return (CompletableFuture) complete.invoke(null, completeArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                Object[] stateArgs = ReflectionBridge.args(stateKey,
                        ReflectionBridge.field(1694709117507334432L, key).get(null));
                Method readState = ReflectionBridge.method(1708610110713061490L, key);
                Object stateValue;
                try {
                    stateValue = readState.invoke(this, stateArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                ConsentState state = (ConsentState) stateValue;
                Object[] optionArgs = ReflectionBridge.args(optionKey);
                Method readOption = ReflectionBridge.method(1699811764507351993L, key);
                try {
                    value = readOption.invoke(state, optionArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            boolean consented;
            try {
                consented = value == (ConsentOption) ReflectionBridge.field(1710756012925684401L, key).get(null);
            } catch (IllegalArgumentException invalid) {
                throw wrap(invalid);
            }
            CompletableFuture future;
            chosen: {
                FallbackConsentHandler handler;
                fallback: {
                    useDefault: {
                        IllegalArgumentException failure;
                        try {
                            handler = this;
                            if (contexts == null) {
                                break fallback;
                            }
                            Object eventType = ReflectionBridge.field(1699752475129195815L, key).get(null);
                            Object[] currentArgs = ReflectionBridge.noArgs();
                            Method current = ReflectionBridge.method(1693705442247094311L, key);
                            Object currentValue;
                            try {
                                currentValue = current.invoke(null, currentArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object[] eventArgs = ReflectionBridge.args(eventHigh, eventType, currentValue,
                                    (byte) eventMid, eventLow);
                            Method event = ReflectionBridge.method(1714020686676277783L, key);
                            FallbackConsentHandler receiver = handler;
                            try {
                                event.invoke(receiver, eventArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            if (!consented) {
                                break useDefault;
                            }
                        } catch (IllegalArgumentException invalid) {
                            try {
                                throw wrap(invalid);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw wrap(failure);
                            }
                        }
                        try {
                            Object survey = ReflectionBridge.field(1687218438793559997L, key).get(this);
                            Object[] currentArgs = ReflectionBridge.noArgs();
                            Method current = ReflectionBridge.method(1466614297307681679L, key);
                            Object currentValue;
                            try {
                                currentValue = current.invoke(null, currentArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object[] surveyArgs = ReflectionBridge.args(surveyHigh, (byte) surveyMid, currentValue,
                                    surveyLow);
                            Method start = ReflectionBridge.method(1692165815756534149L, key);
                            try {
                                future = (CompletableFuture) start.invoke(survey, surveyArgs);
                                break chosen;
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        } catch (IllegalArgumentException invalid) {
                            failure = invalid;
                        }
                        throw wrap(failure);
                    }
                    handler = this;
                }
                Object survey = ReflectionBridge.field(1687218438793559997L, key).get(handler);
                Object[] defaultArgs = ReflectionBridge.args(defaultKey);
                Method startDefault = ReflectionBridge.method(1691722664225693966L, key);
                try {
                    future = (CompletableFuture) startDefault.invoke(survey, defaultArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            CompletableFuture pendingFuture = future;
            Object[] handleArgs = ReflectionBridge.args(
                    (BiFunction<SurveyAnswer, Throwable, Void>) (answer, failureCause) -> {
                try {
                    long lambdaKey = 29685019176906L;
                    long statusKey = lambdaKey ^ 0x4a0c89a96619L;
                    int statusHigh = (int) (statusKey >>> 32);
                    int statusMid = (int) (statusKey << 32 >>> 56);
                    int statusLow = (int) (statusKey << 40 >>> 40);
                    long reportKey = lambdaKey ^ 0x77f7dfdac375L;
                    int reportHigh = (int) (reportKey >>> 32);
                    int reportMid = (int) (reportKey << 32 >>> 56);
                    int reportLow = (int) (reportKey << 40 >>> 40);
                    long closeKey = lambdaKey ^ 0x77ae097b66deL;
                    long errorKey = lambdaKey ^ 0x23b002abb4abL;
                    ProjectContext[] lambdaContexts = ContextHolder.contexts();
                    reportError: {
                        IllegalArgumentException pending;
                        reportEmpty: {
                            IllegalArgumentException caught;
                            IllegalArgumentException raised;
                            failed: {
                                try {
                                    if (lambdaContexts == null) {
                                        break reportError;
                                    }
                                    if (failureCause != null) {
                                        break reportEmpty;
                                    }
                                } catch (IllegalArgumentException invalid) {
                                    try {
                                        throw wrap(invalid);
                                    } catch (IllegalArgumentException rethrown) {
                                        caught = rethrown;
                                        break failed;
                                    }
                                }
                                SurveyStatus status;
                                statusChosen: {
                                    declined: {
                                        try {
                                            try {
                                                if (!consented) {
                                                    break declined;
                                                }
                                            } catch (IllegalArgumentException invalid) {
                                                caught = invalid;
                                                break failed;
                                            }
                                            status = (SurveyStatus) ReflectionBridge.field(-1317808159351896805L,
                                                    lambdaKey).get(null);
                                            break statusChosen;
                                        } catch (IllegalArgumentException invalid) {
                                            raised = invalid;
                                            throw wrap(raised);
                                        }
                                    }
                                    status = (SurveyStatus) ReflectionBridge.field(-1346884608910321117L, lambdaKey)
                                            .get(null);
                                }
                                SurveyStatus chosenStatus = status;
                                try {
                                    Object[] statusArgs = ReflectionBridge.args(statusHigh, (byte) statusMid, statusLow,
                                            chosenStatus);
                                    Method reportStatus = ReflectionBridge.method(-1319426688579069411L, lambdaKey);
                                    try {
                                        reportStatus.invoke(this, statusArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object answerType = ReflectionBridge.field(-1322491495532833004L, lambdaKey)
                                            .get(null);
                                    Object[] answerArgs = ReflectionBridge.args(answer);
                                    Method describe = ReflectionBridge.method(-1316524728169470817L, lambdaKey);
                                    Object description;
                                    try {
                                        description = describe.invoke(null, answerArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] reportArgs = ReflectionBridge.args(reportHigh, answerType, description,
                                            (byte) reportMid, reportLow);
                                    Method reportAnswer = ReflectionBridge.method(-1298646821171478492L, lambdaKey);
                                    try {
                                        reportAnswer.invoke(this, reportArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] closeArgs = ReflectionBridge.args(closeKey,
                                            ReflectionBridge.field(-1315947685368724975L, lambdaKey).get(null),
                                            null);
                                    Method close = ReflectionBridge.method(-1319331661634575996L, lambdaKey);
                                    try {
                                        close.invoke(this, closeArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    if (lambdaContexts == null) {
                                        break reportEmpty;
                                    }
                                    return null;
                                } catch (IllegalArgumentException invalid) {
                                    pending = invalid;
                                    throw wrap(pending);
                                }
                            }
                            try {
                                throw wrap(caught);
                            } catch (IllegalArgumentException invalid) {
                                raised = invalid;
                            }
                            throw wrap(raised);
                        }
                        try {
                            Object answerType = ReflectionBridge.field(-1322491495532833004L, lambdaKey).get(null);
                            Object[] answerArgs = ReflectionBridge.args(null);
                            Method describe = ReflectionBridge.method(-1316524728169470817L, lambdaKey);
                            Object description;
                            try {
                                description = describe.invoke(null, answerArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object[] reportArgs = ReflectionBridge.args(reportHigh, answerType, description,
                                    (byte) reportMid, reportLow);
                            Method reportAnswer = ReflectionBridge.method(-1298646821171478492L, lambdaKey);
                            try {
                                reportAnswer.invoke(this, reportArgs);
                                break reportError;
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        } catch (IllegalArgumentException invalid) {
                            pending = invalid;
                        }
                        throw wrap(pending);
                    }
                    Object errorType = ReflectionBridge.field(-1315947685368724975L, lambdaKey).get(null);
                    Object[] errorArgs = ReflectionBridge.args(failureCause, errorKey);
                    Method describeError = ReflectionBridge.method(-1319396645441451970L, lambdaKey);
                    Object description;
                    try {
                        description = describeError.invoke(null, errorArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] reportArgs = ReflectionBridge.args(reportHigh, errorType, description, (byte) reportMid,
                            reportLow);
                    Method reportAnswer = ReflectionBridge.method(-1298646821171478492L, lambdaKey);
                    try {
                        reportAnswer.invoke(this, reportArgs);
                        return null;
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ReflectionBridge.field(1687243001672866030L, key).get(this));
            Method handle = ReflectionBridge.method(1693643260675419017L, key);
            try {
                return (CompletableFuture) handle.invoke(pendingFuture, handleArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static InviteEntry createLink(String name, Supplier supplier, long key) {
        try {
            try {
                Object[] linkArgs = ReflectionBridge.args(name, name, supplier);
                Method build = ReflectionBridge.method(-7026313674353135364L, key);
                InviteEntry link;
                try {
                    link = (InviteEntry) build.invoke(null, linkArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                if (key >= 0L && link == null) {
                    Object[] failArgs = ReflectionBridge.args(8);
                    Method failMethod = ReflectionBridge.method(-7026403373605689751L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                return link;
            } catch (IllegalArgumentException invalid) {
                throw wrap(invalid);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static InviteEntry newLink(String name, String text, Supplier<CompletionStage<Void>> action) {
        return new PromptLink(action, name, text);
    }

    @Override
    public void openSurvey(long key) {
        try {
            long builderKey = key ^ 0x6d0bf56b516aL;
            int builderHigh = (int) (builderKey >>> 32);
            int builderMid = (int) (builderKey << 32 >>> 56);
            int builderLow = (int) (builderKey << 40 >>> 40);
            long sessionKey = key ^ 0x301a179d893aL;
            long urlKey = key ^ 0x21ce8baf9c30L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlMid = (int) (urlKey << 32 >>> 56);
            int urlLow = (int) (urlKey << 40 >>> 40);
            Object registry = ReflectionBridge.field(-2247164868602781960L, key).get(this);
            Object[] builderArgs = ReflectionBridge.args(builderHigh, (byte) builderMid, builderLow);
            Method builderMethod = ReflectionBridge.method(-2079243856526669973L, key);
            LinkBuilder builder;
            try {
                builder = (LinkBuilder) builderMethod.invoke(registry, builderArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            LinkBuilder linkBuilder = builder;
            Object[] sessionArgs = ReflectionBridge.args(sessionKey,
                    ReflectionBridge.field(-2244772950559000150L, key).get(null));
            Method sessionMethod = ReflectionBridge.method(-2238844367168235734L, key);
            Object session;
            try {
                session = sessionMethod.invoke(this, sessionArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] urlArgs = ReflectionBridge.args((Session) session, urlHigh, false, (byte) urlMid, urlLow);
            Method urlMethod = ReflectionBridge.method(-2078463267948645639L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(linkBuilder, urlArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for the given check code and throws IllegalArgumentException, or IllegalStateException for code 8.
    private static void fail(int code) {
        long key = 66967449777061L;
        ProjectContext[] contexts = ContextHolder.contexts();
        String format;
        pickFormat: {
            try {
                switch (code) {
                    case 8:
                        break;
                    default:
                        format = decode(319679730 + 15156, 319679730 + 21458, (int) key);
                        break pickFormat;
                }
            } catch (IllegalArgumentException first) {
                throw wrap(first);
            }
            format = decode(319679730 + 15159, 319679730 + (char) -29950, (int) key);
        }
        int size;
        pickSize: {
            IllegalArgumentException first;
            try {
                size = code;
                if (contexts == null) {
                    break pickSize;
                }
                switch (size) {
                    case 8:
                        size = 2;
                        break pickSize;
                    default:
                        break;
                }
            } catch (IllegalArgumentException second) {
                try {
                    throw wrap(second);
                } catch (IllegalArgumentException third) {
                    first = third;
                    throw wrap(first);
                }
            }
            try {
                size = 3;
                break pickSize;
            } catch (IllegalArgumentException second) {
                first = second;
            }
            throw wrap(first);
        }
        Object[] formatArgs;
        firstArg: {
            IllegalArgumentException first;
            forCode8: {
                IllegalArgumentException second;
                onError7: {
                    forCode7: {
                        IllegalArgumentException third;
                        onError6: {
                            forCode6: {
                                IllegalArgumentException fourth;
                                onError5: {
                                    forCode5: {
                                        IllegalArgumentException fifth;
                                        onError4: {
                                            forCode4: {
                                                IllegalArgumentException sixth;
                                                onError3: {
                                                    forCode3: {
                                                        IllegalArgumentException seventh;
                                                        onError2: {
                                                            forCode2: {
                                                                IllegalArgumentException eighth;
                                                                onError1: {
                                                                    forCode1: {
                                                                        IllegalArgumentException ninth;
                                                                        onError0: {
                                                                            try {
                                                                                formatArgs = new Object[size];
                                                                                if (contexts == null) {
                                                                                    break firstArg;
                                                                                }
                                                                                switch (code) {
                                                                                    case 1:
                                                                                        break forCode1;
                                                                                    case 2:
                                                                                        break forCode2;
                                                                                    case 3:
                                                                                        break forCode3;
                                                                                    case 4:
                                                                                        break forCode4;
                                                                                    case 5:
                                                                                        break forCode5;
                                                                                    case 6:
                                                                                        break forCode6;
                                                                                    case 7:
                                                                                        break forCode7;
                                                                                    case 8:
                                                                                        break forCode8;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            } catch (IllegalArgumentException tenth) {
                                                                                try {
                                                                                    throw wrap(tenth);
                                                                                } catch (IllegalArgumentException eleventh) {
                                                                                    ninth = eleventh;
                                                                                    break onError0;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    formatArgs[0] = decode(319679730 + 15158, 319679730 + 13498,
                                                                                            (int) key);
                                                                                    if (contexts == null) {
                                                                                        break forCode1;
                                                                                    }
                                                                                    break firstArg;
                                                                                } catch (IllegalArgumentException tenth) {
                                                                                    ninth = tenth;
                                                                                }
                                                                            } catch (IllegalArgumentException tenth) {
                                                                                eighth = tenth;
                                                                                break onError1;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw wrap(ninth);
                                                                        } catch (IllegalArgumentException tenth) {
                                                                            eighth = tenth;
                                                                            break onError1;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            formatArgs[0] = decode(319679730 + 15161, -319679730 - 10529,
                                                                                    (int) key);
                                                                            if (contexts == null) {
                                                                                break forCode2;
                                                                            }
                                                                            break firstArg;
                                                                        } catch (IllegalArgumentException ninth) {
                                                                            eighth = ninth;
                                                                        }
                                                                    } catch (IllegalArgumentException ninth) {
                                                                        seventh = ninth;
                                                                        break onError2;
                                                                    }
                                                                }
                                                                try {
                                                                    throw wrap(eighth);
                                                                } catch (IllegalArgumentException ninth) {
                                                                    seventh = ninth;
                                                                    break onError2;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    formatArgs[0] = decode(319679730 + 15160, -319679730 - 7428,
                                                                            (int) key);
                                                                    if (contexts == null) {
                                                                        break forCode3;
                                                                    }
                                                                    break firstArg;
                                                                } catch (IllegalArgumentException eighth) {
                                                                    seventh = eighth;
                                                                }
                                                            } catch (IllegalArgumentException eighth) {
                                                                sixth = eighth;
                                                                break onError3;
                                                            }
                                                        }
                                                        try {
                                                            throw wrap(seventh);
                                                        } catch (IllegalArgumentException eighth) {
                                                            sixth = eighth;
                                                            break onError3;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decode(319679730 + 15163, 319679730 + 22190, (int) key);
                                                            if (contexts == null) {
                                                                break forCode4;
                                                            }
                                                            break firstArg;
                                                        } catch (IllegalArgumentException seventh) {
                                                            sixth = seventh;
                                                        }
                                                    } catch (IllegalArgumentException seventh) {
                                                        fifth = seventh;
                                                        break onError4;
                                                    }
                                                }
                                                try {
                                                    throw wrap(sixth);
                                                } catch (IllegalArgumentException seventh) {
                                                    fifth = seventh;
                                                    break onError4;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decode(319679730 + 15162, 319679730 + 29376, (int) key);
                                                    if (contexts == null) {
                                                        break forCode5;
                                                    }
                                                    break firstArg;
                                                } catch (IllegalArgumentException sixth) {
                                                    fifth = sixth;
                                                }
                                            } catch (IllegalArgumentException sixth) {
                                                fourth = sixth;
                                                break onError5;
                                            }
                                        }
                                        try {
                                            throw wrap(fifth);
                                        } catch (IllegalArgumentException sixth) {
                                            fourth = sixth;
                                            break onError5;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decode(319679730 + 15165, -319679730 - 24200, (int) key);
                                            if (contexts == null) {
                                                break forCode6;
                                            }
                                            break firstArg;
                                        } catch (IllegalArgumentException fifth) {
                                            fourth = fifth;
                                        }
                                    } catch (IllegalArgumentException fifth) {
                                        third = fifth;
                                        break onError6;
                                    }
                                }
                                try {
                                    throw wrap(fourth);
                                } catch (IllegalArgumentException fifth) {
                                    third = fifth;
                                    break onError6;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decode(319679730 + 15164, 319679730 + 15184, (int) key);
                                    if (contexts == null) {
                                        break forCode7;
                                    }
                                    break firstArg;
                                } catch (IllegalArgumentException fourth) {
                                    third = fourth;
                                }
                            } catch (IllegalArgumentException fourth) {
                                second = fourth;
                                break onError7;
                            }
                        }
                        try {
                            throw wrap(third);
                        } catch (IllegalArgumentException fourth) {
                            second = fourth;
                            break onError7;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decode(319679730 + 15167, -319679730 - 17941, (int) key);
                            if (contexts == null) {
                                break forCode8;
                            }
                            break firstArg;
                        } catch (IllegalArgumentException third) {
                            second = third;
                        }
                    } catch (IllegalArgumentException third) {
                        first = third;
                        throw wrap(first);
                    }
                }
                try {
                    throw wrap(second);
                } catch (IllegalArgumentException third) {
                    first = third;
                    throw wrap(first);
                }
            }
            try {
                formatArgs[0] = decode(319679730 + 15166, 319679730 + (char) -29131, (int) key);
                break firstArg;
            } catch (IllegalArgumentException second) {
                first = second;
            }
            throw wrap(first);
        }
        secondArg: {
            IllegalArgumentException first;
            try {
                switch (code) {
                    case 8:
                        break;
                    default:
                        formatArgs[1] = decode(319679730 + 15169, -319679730 + -(char) -30402, (int) key);
                        if (contexts == null) {
                            break;
                        }
                        break secondArg;
                }
            } catch (IllegalArgumentException second) {
                try {
                    throw wrap(second);
                } catch (IllegalArgumentException third) {
                    first = third;
                    throw wrap(first);
                }
            }
            try {
                formatArgs[1] = decode(319679730 + 15168, 319679730 + 20167, (int) key);
                break secondArg;
            } catch (IllegalArgumentException second) {
                first = second;
            }
            throw wrap(first);
        }
        thirdArg: {
            IllegalArgumentException first;
            IllegalArgumentException second;
            thirdFailed: {
                try {
                    switch (code) {
                        case 7:
                            break;
                        case 8:
                            break thirdArg;
                        default:
                            formatArgs[2] = decode(319679730 + 15171, 319679730 + 11900, (int) key);
                            if (contexts == null) {
                                break;
                            }
                            break thirdArg;
                    }
                } catch (IllegalArgumentException third) {
                    try {
                        throw wrap(third);
                    } catch (IllegalArgumentException fourth) {
                        first = fourth;
                        break thirdFailed;
                    }
                }
                try {
                    try {
                        formatArgs[2] = decode(319679730 + 15170, -319679730 + -(char) -28703, (int) key);
                        break thirdArg;
                    } catch (IllegalArgumentException third) {
                        first = third;
                    }
                } catch (IllegalArgumentException third) {
                    second = third;
                    throw wrap(second);
                }
            }
            try {
                throw wrap(first);
            } catch (IllegalArgumentException third) {
                second = third;
            }
            throw wrap(second);
        }
        RuntimeException failure;
        build: {
            String message;
            try {
                message = String.format(format, formatArgs);
                switch (code) {
                    case 8:
                        break;
                    default:
                        failure = new IllegalArgumentException(message);
                        break build;
                }
            } catch (IllegalArgumentException first) {
                throw wrap(first);
            }
            failure = new IllegalStateException(message);
        }
        throw failure;
    }

    private static IllegalArgumentException wrap(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decode(int id, int salt, int key) {
        int slot = (id ^ key ^ 0x1b84) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 239;
                    break;
                case 1:
                    shift = 250;
                    break;
                case 2:
                    shift = 234;
                    break;
                case 3:
                    shift = 230;
                    break;
                case 4:
                    shift = 176;
                    break;
                case 5:
                    shift = 146;
                    break;
                case 6:
                    shift = 98;
                    break;
                case 7:
                    shift = 132;
                    break;
                case 8:
                    shift = 215;
                    break;
                case 9:
                    shift = 15;
                    break;
                case 10:
                    shift = 229;
                    break;
                case 11:
                    shift = 178;
                    break;
                case 12:
                    shift = 148;
                    break;
                case 13:
                    shift = 153;
                    break;
                case 14:
                    shift = 108;
                    break;
                case 15:
                    shift = 220;
                    break;
                case 16:
                    shift = 149;
                    break;
                case 17:
                    shift = 20;
                    break;
                case 18:
                    shift = 166;
                    break;
                case 19:
                    shift = 241;
                    break;
                case 20:
                    shift = 10;
                    break;
                case 21:
                    shift = 21;
                    break;
                case 22:
                    shift = 130;
                    break;
                case 23:
                    shift = 225;
                    break;
                case 24:
                    shift = 38;
                    break;
                case 25:
                    shift = 14;
                    break;
                case 26:
                    shift = 136;
                    break;
                case 27:
                    shift = 134;
                    break;
                case 28:
                    shift = 170;
                    break;
                case 29:
                    shift = 100;
                    break;
                case 30:
                    shift = 248;
                    break;
                case 31:
                    shift = 53;
                    break;
                case 32:
                    shift = 211;
                    break;
                case 33:
                    shift = 86;
                    break;
                case 34:
                    shift = 115;
                    break;
                case 35:
                    shift = 199;
                    break;
                case 36:
                    shift = 11;
                    break;
                case 37:
                    shift = 48;
                    break;
                case 38:
                    shift = 244;
                    break;
                case 39:
                    shift = 12;
                    break;
                case 40:
                    shift = 4;
                    break;
                case 41:
                    shift = 112;
                    break;
                case 42:
                    shift = 190;
                    break;
                case 43:
                    shift = 213;
                    break;
                case 44:
                    shift = 243;
                    break;
                case 45:
                    shift = 9;
                    break;
                case 46:
                    shift = 205;
                    break;
                case 47:
                    shift = 255;
                    break;
                case 48:
                    shift = 168;
                    break;
                case 49:
                    shift = 116;
                    break;
                case 50:
                    shift = 2;
                    break;
                case 51:
                    shift = 47;
                    break;
                case 52:
                    shift = 214;
                    break;
                case 53:
                    shift = 105;
                    break;
                case 54:
                    shift = 197;
                    break;
                case 55:
                    shift = 127;
                    break;
                case 56:
                    shift = 96;
                    break;
                case 57:
                    shift = 80;
                    break;
                case 58:
                    shift = 182;
                    break;
                case 59:
                    shift = 32;
                    break;
                case 60:
                    shift = 88;
                    break;
                case 61:
                    shift = 117;
                    break;
                case 62:
                    shift = 6;
                    break;
                case 63:
                    shift = 45;
                    break;
                case 64:
                    shift = 77;
                    break;
                case 65:
                    shift = 59;
                    break;
                case 66:
                    shift = 3;
                    break;
                case 67:
                    shift = 126;
                    break;
                case 68:
                    shift = 91;
                    break;
                case 69:
                    shift = 24;
                    break;
                case 70:
                    shift = 79;
                    break;
                case 71:
                    shift = 141;
                    break;
                case 72:
                    shift = 34;
                    break;
                case 73:
                    shift = 35;
                    break;
                case 74:
                    shift = 247;
                    break;
                case 75:
                    shift = 218;
                    break;
                case 76:
                    shift = 189;
                    break;
                case 77:
                    shift = 139;
                    break;
                case 78:
                    shift = 113;
                    break;
                case 79:
                    shift = 52;
                    break;
                case 80:
                    shift = 29;
                    break;
                case 81:
                    shift = 25;
                    break;
                case 82:
                    shift = 175;
                    break;
                case 83:
                    shift = 251;
                    break;
                case 84:
                    shift = 169;
                    break;
                case 85:
                    shift = 228;
                    break;
                case 86:
                    shift = 69;
                    break;
                case 87:
                    shift = 81;
                    break;
                case 88:
                    shift = 222;
                    break;
                case 89:
                    shift = 224;
                    break;
                case 90:
                    shift = 162;
                    break;
                case 91:
                    shift = 70;
                    break;
                case 92:
                    shift = 138;
                    break;
                case 93:
                    shift = 63;
                    break;
                case 94:
                    shift = 7;
                    break;
                case 95:
                    shift = 235;
                    break;
                case 96:
                    shift = 17;
                    break;
                case 97:
                    shift = 107;
                    break;
                case 98:
                    shift = 68;
                    break;
                case 99:
                    shift = 97;
                    break;
                case 100:
                    shift = 237;
                    break;
                case 101:
                    shift = 128;
                    break;
                case 102:
                    shift = 23;
                    break;
                case 103:
                    shift = 161;
                    break;
                case 104:
                    shift = 195;
                    break;
                case 105:
                    shift = 157;
                    break;
                case 106:
                    shift = 163;
                    break;
                case 107:
                    shift = 232;
                    break;
                case 108:
                    shift = 94;
                    break;
                case 109:
                    shift = 57;
                    break;
                case 110:
                    shift = 16;
                    break;
                case 111:
                    shift = 123;
                    break;
                case 112:
                    shift = 227;
                    break;
                case 113:
                    shift = 118;
                    break;
                case 114:
                    shift = 90;
                    break;
                case 115:
                    shift = 210;
                    break;
                case 116:
                    shift = 144;
                    break;
                case 117:
                    shift = 51;
                    break;
                case 118:
                    shift = 135;
                    break;
                case 119:
                    shift = 28;
                    break;
                case 120:
                    shift = 245;
                    break;
                case 121:
                    shift = 226;
                    break;
                case 122:
                    shift = 192;
                    break;
                case 123:
                    shift = 26;
                    break;
                case 124:
                    shift = 236;
                    break;
                case 125:
                    shift = 238;
                    break;
                case 126:
                    shift = 110;
                    break;
                case 127:
                    shift = 216;
                    break;
                case 128:
                    shift = 0;
                    break;
                case 129:
                    shift = 27;
                    break;
                case 130:
                    shift = 82;
                    break;
                case 131:
                    shift = 231;
                    break;
                case 132:
                    shift = 137;
                    break;
                case 133:
                    shift = 198;
                    break;
                case 134:
                    shift = 46;
                    break;
                case 135:
                    shift = 196;
                    break;
                case 136:
                    shift = 150;
                    break;
                case 137:
                    shift = 171;
                    break;
                case 138:
                    shift = 114;
                    break;
                case 139:
                    shift = 93;
                    break;
                case 140:
                    shift = 249;
                    break;
                case 141:
                    shift = 92;
                    break;
                case 142:
                    shift = 184;
                    break;
                case 143:
                    shift = 89;
                    break;
                case 144:
                    shift = 233;
                    break;
                case 145:
                    shift = 85;
                    break;
                case 146:
                    shift = 65;
                    break;
                case 147:
                    shift = 71;
                    break;
                case 148:
                    shift = 102;
                    break;
                case 149:
                    shift = 188;
                    break;
                case 150:
                    shift = 76;
                    break;
                case 151:
                    shift = 44;
                    break;
                case 152:
                    shift = 185;
                    break;
                case 153:
                    shift = 111;
                    break;
                case 154:
                    shift = 206;
                    break;
                case 155:
                    shift = 240;
                    break;
                case 156:
                    shift = 254;
                    break;
                case 157:
                    shift = 119;
                    break;
                case 158:
                    shift = 58;
                    break;
                case 159:
                    shift = 140;
                    break;
                case 160:
                    shift = 74;
                    break;
                case 161:
                    shift = 152;
                    break;
                case 162:
                    shift = 204;
                    break;
                case 163:
                    shift = 177;
                    break;
                case 164:
                    shift = 18;
                    break;
                case 165:
                    shift = 209;
                    break;
                case 166:
                    shift = 72;
                    break;
                case 167:
                    shift = 223;
                    break;
                case 168:
                    shift = 165;
                    break;
                case 169:
                    shift = 87;
                    break;
                case 170:
                    shift = 193;
                    break;
                case 171:
                    shift = 129;
                    break;
                case 172:
                    shift = 66;
                    break;
                case 173:
                    shift = 78;
                    break;
                case 174:
                    shift = 217;
                    break;
                case 175:
                    shift = 142;
                    break;
                case 176:
                    shift = 13;
                    break;
                case 177:
                    shift = 164;
                    break;
                case 178:
                    shift = 5;
                    break;
                case 179:
                    shift = 186;
                    break;
                case 180:
                    shift = 180;
                    break;
                case 181:
                    shift = 208;
                    break;
                case 182:
                    shift = 64;
                    break;
                case 183:
                    shift = 172;
                    break;
                case 184:
                    shift = 49;
                    break;
                case 185:
                    shift = 194;
                    break;
                case 186:
                    shift = 101;
                    break;
                case 187:
                    shift = 54;
                    break;
                case 188:
                    shift = 156;
                    break;
                case 189:
                    shift = 22;
                    break;
                case 190:
                    shift = 99;
                    break;
                case 191:
                    shift = 145;
                    break;
                case 192:
                    shift = 173;
                    break;
                case 193:
                    shift = 125;
                    break;
                case 194:
                    shift = 151;
                    break;
                case 195:
                    shift = 50;
                    break;
                case 196:
                    shift = 174;
                    break;
                case 197:
                    shift = 212;
                    break;
                case 198:
                    shift = 40;
                    break;
                case 199:
                    shift = 159;
                    break;
                case 200:
                    shift = 252;
                    break;
                case 201:
                    shift = 201;
                    break;
                case 202:
                    shift = 19;
                    break;
                case 203:
                    shift = 61;
                    break;
                case 204:
                    shift = 104;
                    break;
                case 205:
                    shift = 160;
                    break;
                case 206:
                    shift = 95;
                    break;
                case 207:
                    shift = 133;
                    break;
                case 208:
                    shift = 109;
                    break;
                case 209:
                    shift = 124;
                    break;
                case 210:
                    shift = 200;
                    break;
                case 211:
                    shift = 62;
                    break;
                case 212:
                    shift = 154;
                    break;
                case 213:
                    shift = 181;
                    break;
                case 214:
                    shift = 202;
                    break;
                case 215:
                    shift = 33;
                    break;
                case 216:
                    shift = 122;
                    break;
                case 217:
                    shift = 60;
                    break;
                case 218:
                    shift = 246;
                    break;
                case 219:
                    shift = 1;
                    break;
                case 220:
                    shift = 31;
                    break;
                case 221:
                    shift = 30;
                    break;
                case 222:
                    shift = 187;
                    break;
                case 223:
                    shift = 221;
                    break;
                case 224:
                    shift = 103;
                    break;
                case 225:
                    shift = 55;
                    break;
                case 226:
                    shift = 75;
                    break;
                case 227:
                    shift = 84;
                    break;
                case 228:
                    shift = 83;
                    break;
                case 229:
                    shift = 120;
                    break;
                case 230:
                    shift = 43;
                    break;
                case 231:
                    shift = 67;
                    break;
                case 232:
                    shift = 37;
                    break;
                case 233:
                    shift = 179;
                    break;
                case 234:
                    shift = 39;
                    break;
                case 235:
                    shift = 42;
                    break;
                case 236:
                    shift = 158;
                    break;
                case 237:
                    shift = 56;
                    break;
                case 238:
                    shift = 219;
                    break;
                case 239:
                    shift = 106;
                    break;
                case 240:
                    shift = 41;
                    break;
                case 241:
                    shift = 253;
                    break;
                case 242:
                    shift = 207;
                    break;
                case 243:
                    shift = 167;
                    break;
                case 244:
                    shift = 73;
                    break;
                case 245:
                    shift = 203;
                    break;
                case 246:
                    shift = 155;
                    break;
                case 247:
                    shift = 183;
                    break;
                case 248:
                    shift = 8;
                    break;
                case 249:
                    shift = 131;
                    break;
                case 250:
                    shift = 147;
                    break;
                case 251:
                    shift = 242;
                    break;
                case 252:
                    shift = 36;
                    break;
                case 253:
                    shift = 121;
                    break;
                case 254:
                    shift = 191;
                    break;
                default:
                    shift = 143;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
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
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
