package com.intellij.ide.codewithme.session;

import com.intellij.collab.survey.SurveyResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.CwmSessionHandler;
import com.intellij.ide.codewithme.SessionFlags;
import com.intellij.ide.consent.ClientSettings;
import com.intellij.ide.codewithme.client.ConnectionStatus;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.dialogs.RemoteInvocationService;
import com.intellij.ide.codewithme.core.SessionConnection;
import com.intellij.ide.statistics.EventOptions;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

public class CollaborationSession extends AbstractConnector implements Component_Model {
    private static final Logger log;
    private final List<Callback> handlers;
    private final RemoteInvocationService dispatcher;
    private final Executor executor;
    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    static {
        // Unpacks the string table read by decryptString
        String[] strings = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int position = -1;
        int key = 125;
        boolean secondTable = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0006';
            position = -1;
            key = 74;
        }
        encodedStrings = strings;
        decodedCache = new String[21];
        log = Logger.getInstance(CollaborationSession.class);
    }

    public CollaborationSession(@NotNull ActionContext context,
                                @NotNull SessionConnection connection,
                                @NotNull ClientSettings clientSettings,
                                @NotNull LocalParticipant local,
                                @NotNull List participants,
                                @NotNull long flag,
                                @NotNull Executor executor2) throws IllegalAccessException {
        super(context, connection, clientSettings,
                (ClientFactory) CodeWithMeReflection.field(-7435030057557290875L, flag).get(null), flag ^ 0x48f89ca15f6L);
        long validateKey = flag ^ 0x70392209e515L;
        long listenerKey = flag ^ 0x421498a3de58L;
        long participantKey = flag ^ 0x421498a3de58L;
        long dispatcherKey = flag ^ 0x625a06de4ac3L;
        long actionsKey = flag ^ 0x38ddf70f0cdfL;
        boolean active = Guard.isActive();
        try {
            this.executor = executor2;
            Object[] validateArgs = CodeWithMeReflection.pack(validateKey, participants);
            Method validate = CodeWithMeReflection.method(-7434829815424427187L, flag);
            try {
                validate.invoke(null, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            handlers = new ArrayList<>();
            Object[] localListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7434764826263335550L,
                    flag).get(null), listenerKey, (Consumer<Environment>) environment -> {
                try {
                    long localSalt = 13240865447728L;
                    Object[] forwardArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-2501137630003460070L,
                            localSalt).get(null), localSalt ^ 0x536d9d219e51L, environment);
                    Method forward = CodeWithMeReflection.method(-2491106197112887734L, localSalt);
                    try {
                        forward.invoke(local, forwardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method addListener = CodeWithMeReflection.method(-7218841430891881366L, flag);
            try {
                addListener.invoke(this, localListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7434764826263335550L,
                    flag).get(null), participantKey, (Consumer<Environment>) environment -> {
                try {
                    long sessionSalt = 34183267604845L;
                    Object[] forwardArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-2659587168475214265L,
                            sessionSalt).get(null), sessionSalt ^ 0x407195b0980cL, environment);
                    Method forward = CodeWithMeReflection.method(-2868611114853820614L, sessionSalt);
                    try {
                        forward.invoke(this, forwardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method subscribe = CodeWithMeReflection.method(-7425285754848271142L, flag);
            try {
                subscribe.invoke(local, sessionListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object ownHandlers = CodeWithMeReflection.field(-7434662161029567806L, flag).get(this);
            Object[] addLocalArgs = CodeWithMeReflection.pack(local);
            Method add = CodeWithMeReflection.method(-7220369783937872112L, flag);
            try {
                add.invoke(ownHandlers, addLocalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object allHandlers = CodeWithMeReflection.field(-7434662161029567806L, flag).get(this);
            Object[] addParticipantsArgs = CodeWithMeReflection.pack(participants);
            Method addAll = CodeWithMeReflection.method(-7443710372555969963L, flag);
            try {
                addAll.invoke(allHandlers, addParticipantsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dispatcher = new RemoteInvocationService(clientSettings, connection, context, dispatcherKey);
            Object[] registerArgs = CodeWithMeReflection.pack(context, actionsKey);
            Method register = CodeWithMeReflection.method(-7434696795375433342L, flag);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(-7205888230809540169L, flag);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(participants, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(-7207414607204730489L, flag);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean status;
                if (hasNext) {
                    Object[] nextArgs = CodeWithMeReflection.noArgs();
                    Method nextMethod = CodeWithMeReflection.method(-7207183975224935434L, flag);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Callback callback = (Callback) next;
                    try {
                        Object[] stateListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7436364977891897021L,
                                flag).get(null), participantKey, (Consumer<Deferred2>) state -> {
                            try {
                                long stateSalt = 65346833970436L;
                                Object[] stateArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(8602097716917960431L,
                                        stateSalt).get(null), stateSalt ^ 0x6409c2e63465L, state);
                                Method onState = CodeWithMeReflection.method(8383874138236795731L, stateSalt);
                                try {
                                    onState.invoke(this, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method subscribeState = CodeWithMeReflection.method(-7425285754848271142L, flag);
                        try {
                            subscribeState.invoke(callback, stateListenerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] environmentListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7434764826263335550L,
                                flag).get(null), participantKey, (Consumer<Environment>) environment -> {
                            try {
                                long environmentSalt = 111987721095059L;
                                Object[] environmentArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-4185738222719397703L,
                                        environmentSalt).get(null), environmentSalt ^ 0x3abd506086f2L, environment);
                                Method onEnvironment = CodeWithMeReflection.method(-4121110664243148348L, environmentSalt);
                                try {
                                    onEnvironment.invoke(this, environmentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method subscribeEnvironment = CodeWithMeReflection.method(-7425285754848271142L, flag);
                        try {
                            subscribeEnvironment.invoke(callback, environmentListenerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] optionsListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7425602252601705168L,
                                flag).get(null), participantKey, (Consumer<EventOptions>) options -> {
                            try {
                                long optionsSalt = 42054846090583L;
                                Object[] optionsArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-8138681315254752561L,
                                        optionsSalt).get(null), optionsSalt ^ 0x7958d41ccc36L, options);
                                Method onOptions = CodeWithMeReflection.method(-8355694312733097216L, optionsSalt);
                                try {
                                    onOptions.invoke(this, optionsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method subscribeOptions = CodeWithMeReflection.method(-7425285754848271142L, flag);
                        try {
                            subscribeOptions.invoke(callback, optionsListenerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    status = active;
                    if (flag > 0L) {
                        if (active) {
                            continue;
                        }
                        status = SessionFlags.isEnabled();
                    }
                } else {
                    Object[] handlerListenerArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7425487901153326489L,
                            flag).get(null), listenerKey, (Consumer<ActionHandler>) handler -> {
                        try {
                            long handlerSalt = 76149759999068L;
                            long factoryKey = handlerSalt ^ 0x6652fe0d942eL;
                            long handlerRegisterKey = handlerSalt ^ 0x1a268351bd3dL;
                            Object[] factoryArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-134359819083151667L,
                                    handlerSalt).get(null), (Supplier<ClientFactory>) () -> {
                                try {
                                    return (ClientFactory) CodeWithMeReflection.field(-6733987267549123880L,
                                            50154297401589L).get(null);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }, factoryKey);
                            Method setFactory = CodeWithMeReflection.method(-141926307969255522L, handlerSalt);
                            try {
                                setFactory.invoke(handler, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] handlerRegisterArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-142053568559256429L,
                                    handlerSalt).get(null), handlerRegisterKey, handler);
                            Method registerHandler = CodeWithMeReflection.method(-143665111318411994L, handlerSalt);
                            try {
                                registerHandler.invoke(local, handlerRegisterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            participants.forEach((Consumer<Callback>) participant -> {
                                try {
                                    long participantSalt = 46392481770739L;
                                    Object[] attachArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(7973689627879111740L,
                                            participantSalt).get(null), participantSalt ^ 0x7556eb502d92L, handler);
                                    Method attach = CodeWithMeReflection.method(7975582640725972361L, participantSalt);
                                    try {
                                        attach.invoke(participant, attachArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            });
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                    Method addHandlerListener = CodeWithMeReflection.method(-7218841430891881366L, flag);
                    try {
                        addHandlerListener.invoke(this, handlerListenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    status = SessionFlags.isEnabled();
                }
                if (flag > 0L) {
                    if (status) {
                        return;
                    }
                    status = active;
                }
                Guard.set(!status);
                return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void validateParticipants(long key, List participants) {
        try {
            boolean set = Guard.isSet();
            Object[] emptyArgs = CodeWithMeReflection.noArgs();
            Method isEmpty = CodeWithMeReflection.method(9146762413937873210L, key);
            boolean result;
            try {
                result = (Boolean) isEmpty.invoke(participants, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!set) {
                if (result) {
                    throw new IllegalArgumentException(decryptString(1750308780 + (char) -14647, 1750308780 + 29364, (int) key));
                }
                result = ContainerUtil.exists(participants, item -> isGuestParticipant((Callback) item));
            }
            if (!result) {
                throw new IllegalStateException(decryptString(1750308780 + (char) -14648, 1750308780 + (char) -27741, (int) key));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void registerActions(ActionContext context, long key) {
        try {
            long actionKey = key ^ 0x72b5da7da5caL;
            int actionHigh = (int) (actionKey >>> 48);
            int actionMid = (int) (actionKey << 16 >>> 32);
            int actionLow = (int) (actionKey << 48 >>> 48);
            long contextKey = key ^ 0x2febc167d716L;
            Object[] actionArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7779462197345339766L,
                    key).get(null), (char) actionHigh, CodeWithMeReflection.field(-7779007567710279123L, key).get(null),
                    actionMid, (short) actionLow, (Function<Callback, Runnable>) callback -> {
                long callbackSalt = 140447896351159L;
                try {
                    if (callback instanceof LocalParticipant) {
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                return () -> {
                    try {
                        long restoreSalt = 96412155059225L;
                        Object[] restoreArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(2190243612466225219L,
                                restoreSalt).get(null), restoreSalt ^ 0x8c8c8745d78L,
                                (Callback) ContainerUtil.find((List) CodeWithMeReflection.field(2189833371152542835L,
                                restoreSalt).get(this), item -> isLocalParticipant((Callback) item)));
                        Method restore = CodeWithMeReflection.method(2109072049860399694L, restoreSalt);
                        try {
                            restore.invoke(this, restoreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                };
            });
            Method addAction = CodeWithMeReflection.method(-7779639581312367057L, key);
            try {
                addAction.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7774965535782414346L,
                    key).get(null), contextKey, context);
            Method putData = CodeWithMeReflection.method(-7554002250260948960L, key);
            try {
                putData.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] localArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-7779007567710279123L,
                    key).get(null), contextKey,
                    (Callback) ContainerUtil.find((List) CodeWithMeReflection.field(-7778280630533200355L, key)
                    .get(this), item -> isLocal((Callback) item)));
            Method putLocal = CodeWithMeReflection.method(-7554002250260948960L, key);
            try {
                putLocal.invoke(this, localArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static List createActions(@NotNull Component_Model model, char keyHigh, int keyMid, List participants, short keyLow) {
        try {
            long salt = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long messageKey = salt ^ 0x32b47b7b220dL;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMid = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long actionKey = salt ^ 0x46cc8b0286fcL;
            boolean set = Guard.isSet();
            ArrayList actions = new ArrayList<>();
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(1209401326096507520L, salt);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(participants, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(1210690213876740784L, salt);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return actions;
                }
                Object[] nextArgs = CodeWithMeReflection.noArgs();
                Method nextMethod = CodeWithMeReflection.method(1210855391595327681L, salt);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Callback callback = (Callback) next;
                boolean matches = callback instanceof ObserverParticipant;
                boolean skip = set;
                if (keyLow > 0) {
                    if (!skip) {
                        if (matches) {
                            Object[] nameArgs = CodeWithMeReflection.pack((char) messageHigh, messageMid,
                                    decryptString(1710070290 + (char) -27069, -1710070290 + -(char) -31142, (int) salt),
                                    (short) messageLow, new Object[0]);
                            Method message = CodeWithMeReflection.method(1208689952586282258L, salt);
                            Object name;
                            try {
                                name = message.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] checkArgs = CodeWithMeReflection.pack(model);
                            Method check = CodeWithMeReflection.method(1433390356203417576L, salt);
                            try {
                                check.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] createArgs = CodeWithMeReflection.pack(name, actionKey,
                                    (Supplier<CompletionStage>) () -> model.prepareJoin());
                            Method create = CodeWithMeReflection.method(1433551633952490072L, salt);
                            Object action;
                            try {
                                action = create.invoke(null, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = CodeWithMeReflection.pack(action);
                            Method add = CodeWithMeReflection.method(1223630152074314791L, salt);
                            try {
                                add.invoke(actions, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = callback instanceof HostParticipant;
                    }
                    skip = set;
                }
                if (keyMid > 0) {
                    if (!skip) {
                        if (matches) {
                            Object[] nameArgs = CodeWithMeReflection.pack((char) messageHigh, messageMid,
                                    decryptString(1710070290 + (char) -27070, 1710070290 + (char) -23519, (int) salt),
                                    (short) messageLow, new Object[0]);
                            Method nameMessage = CodeWithMeReflection.method(1208689952586282258L, salt);
                            Object name;
                            try {
                                name = nameMessage.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] descriptionArgs = CodeWithMeReflection.pack((char) messageHigh, messageMid,
                                    decryptString(1710070290 + (char) -27071, -1710070290 + -(char) -16082,
                                    (int) salt), (short) messageLow, new Object[0]);
                            Method descriptionMessage = CodeWithMeReflection.method(1208689952586282258L, salt);
                            Object description;
                            try {
                                description = descriptionMessage.invoke(null, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] checkArgs = CodeWithMeReflection.pack(model);
                            Method check = CodeWithMeReflection.method(1433390356203417576L, salt);
                            try {
                                check.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] createArgs = CodeWithMeReflection.pack(name, description,
                                    (Supplier<CompletionStage>) () -> model.maybeShowTrialSurvey());
                            Method create = CodeWithMeReflection.method(1433450054674328592L, salt);
                            Object action;
                            try {
                                action = create.invoke(null, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = CodeWithMeReflection.pack(action);
                            Method add = CodeWithMeReflection.method(1223630152074314791L, salt);
                            try {
                                add.invoke(actions, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = callback instanceof GuestParticipant;
                    }
                    skip = set;
                }
                if (!skip && matches) {
                    Object[] nameArgs = CodeWithMeReflection.pack((char) messageHigh, messageMid,
                            decryptString(1710070290 + (char) -27072, 1710070290 + (char) -32468, (int) salt),
                            (short) messageLow, new Object[0]);
                    Method message = CodeWithMeReflection.method(1208689952586282258L, salt);
                    Object name;
                    try {
                        name = message.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] checkArgs = CodeWithMeReflection.pack(model);
                    Method check = CodeWithMeReflection.method(1433390356203417576L, salt);
                    try {
                        check.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] createArgs = CodeWithMeReflection.pack(name, actionKey,
                            (Supplier<CompletionStage>) () -> model.connect());
                    Method create = CodeWithMeReflection.method(1433551633952490072L, salt);
                    Object action;
                    try {
                        action = create.invoke(null, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = CodeWithMeReflection.pack(action);
                    Method add = CodeWithMeReflection.method(1223630152074314791L, salt);
                    try {
                        ((Boolean) add.invoke(actions, addArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (set) {
                    return actions;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CompletionStage<Void> connect() {
        try {
            long salt = 98644065734915L;
            long startKey = salt ^ 0x6d0204a1062L;
            long stateKey = salt ^ 0x5cc5357699dfL;
            long statusKey = salt ^ 0x52c95bdc9191L;
            int statusHigh = (int) (statusKey >>> 48);
            int statusMid = (int) (statusKey << 16 >>> 32);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long joinKey = salt ^ 0x51b1e16c0938L;
            int joinHigh = (int) (joinKey >>> 48);
            int joinMid = (int) (joinKey << 16 >>> 32);
            int joinLow = (int) (joinKey << 48 >>> 48);
            GuestParticipant guest = (GuestParticipant) ContainerUtil.find((List) CodeWithMeReflection.field(6015076004025442665L, salt).get(this),
                    item -> isGuest((Callback) item));
            boolean active = Guard.isActive();
            Object[] startArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(6016599021972385113L,
                    salt).get(null), startKey, guest);
            Method start = CodeWithMeReflection.method(5791316593369423700L, salt);
            try {
                start.invoke(this, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean proceed = true;
            if (active) {
                Object[] stateArgs = CodeWithMeReflection.pack(stateKey,
                        CodeWithMeReflection.field(6012812028940417452L, salt).get(null));
                Method getState = CodeWithMeReflection.method(6005938545199509199L, salt);
                Deferred2 state;
                try {
                    state = (Deferred2) getState.invoke(guest, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] statusArgs = CodeWithMeReflection.pack((char) statusHigh, statusMid, (short) statusLow);
                Method getStatus = CodeWithMeReflection.method(6009629136721846750L, salt);
                Object status;
                try {
                    status = getStatus.invoke(state, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                proceed = status == (ConnectionStatus) CodeWithMeReflection.field(5786797399086245405L, salt)
                        .get(null);
            }
            if (proceed) {
                Object[] joinArgs = CodeWithMeReflection.pack((char) joinHigh, joinMid, (short) joinLow);
                Method join = CodeWithMeReflection.method(6016558326194688769L, salt);
                try {
                    join.invoke(guest, joinArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] completedArgs = CodeWithMeReflection.pack(null);
            Method completed = CodeWithMeReflection.method(6000842362265087563L, salt);
            try {
                return (CompletableFuture) completed.invoke(null, completedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CompletionStage<Void> prepareJoin() {
        try {
            long salt = 69729836975985L;
            long messageKey = salt ^ 0x674220bcf4e3L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMid = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long notifyKey = salt ^ 0x1a31a604cb36L;
            long joinKey = salt ^ 0x600c421c8610L;
            boolean set = Guard.isSet();
            Callback observer = (Callback) ContainerUtil.find((List) CodeWithMeReflection.field(-4248107082047342821L, salt).get(this),
                    item -> isObserver((Callback) item));
            if (!set) {
                if (observer == null) {
                    Object[] messageArgs = CodeWithMeReflection.pack((char) messageHigh, messageMid,
                            decryptString(1042923990 + 9449, 1042923990 + 13191, (int) salt), (short) messageLow, new Object[0]);
                    Method message = CodeWithMeReflection.method(-4167952889702325252L, salt);
                    String text;
                    try {
                        text = (String) message.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-4243929922422514119L,
                            salt).get(null), notifyKey, text, new MessageAction[0]);
                    Method showNotification = CodeWithMeReflection.method(-4243147900054035035L, salt);
                    try {
                        showNotification.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failedArgs = CodeWithMeReflection.pack(new IllegalArgumentException(text));
                    Method failed = CodeWithMeReflection.method(-4247558837482695541L, salt);
                    try {
                        return (CompletableFuture) failed.invoke(null, failedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] joinArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-4247696875085956309L,
                        salt).get(null), joinKey, observer);
                Method join = CodeWithMeReflection.method(-4166809189520602842L, salt);
                try {
                    join.invoke(this, joinArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] completedArgs = CodeWithMeReflection.pack(null);
            Method completed = CodeWithMeReflection.method(-4236444098304952263L, salt);
            try {
                return (CompletableFuture) completed.invoke(null, completedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CompletionStage<Void> maybeShowTrialSurvey() {
        try {
            long salt = 111812688776773L;
            long factoryKey = salt ^ 0x317fbf604574L;
            long reportKey = salt ^ 0x3ad617adcf24L;
            long stateKey = salt ^ 0x60c302914699L;
            long statusKey = salt ^ 0x6ecf6c3b4ed7L;
            int statusHigh = (int) (statusKey >>> 48);
            int statusMid = (int) (statusKey << 16 >>> 32);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long surveyKey = salt ^ 0x6d993240a8cdL;
            int surveyHigh = (int) (surveyKey >>> 48);
            int surveyMid = (int) (surveyKey << 16 >>> 32);
            int surveyLow = (int) (surveyKey << 48 >>> 48);
            long defaultKey = salt ^ 0x40b1e348321L;
            int defaultHigh = (int) (defaultKey >>> 48);
            int defaultMid = (int) (defaultKey << 16 >>> 32);
            int defaultLow = (int) (defaultKey << 48 >>> 48);
            boolean active = Guard.isActive();
            Object status = null;
            boolean readState = true;
            if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                Object[] factoryArgs = CodeWithMeReflection.pack(factoryKey);
                Method getFactory = CodeWithMeReflection.method(-8342451585180153925L, salt);
                try {
                    status = (ClientFactory) getFactory.invoke(this, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!active) {
                    readState = false;
                } else if (status == (ClientFactory) CodeWithMeReflection.field(-8341692980277083032L, salt)
                        .get(null)) {
                    HostParticipant host = (HostParticipant) ContainerUtil.find((List) CodeWithMeReflection.field(-8340688742468649425L, salt)
                            .get(this), item -> isHost((Callback) item));
                    Object[] reportArgs = CodeWithMeReflection.pack(CodeWithMeReflection.field(-8342499495308185057L,
                            salt).get(null), reportKey, host);
                    Method report = CodeWithMeReflection.method(-8135506692889919470L, salt);
                    try {
                        report.invoke(this, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] completedArgs = CodeWithMeReflection.pack(null);
                    Method completed = CodeWithMeReflection.method(-8358264933904092915L, salt);
                    try {
                        return (CompletableFuture) completed.invoke(null, completedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (readState) {
                Object[] stateArgs = CodeWithMeReflection.pack(stateKey,
                        CodeWithMeReflection.field(-8342935176412158230L, salt).get(null));
                Method getState = CodeWithMeReflection.method(-8086685734573981223L, salt);
                Object stateValue;
                try {
                    stateValue = getState.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Deferred2 state = (Deferred2) stateValue;
                Object[] statusArgs = CodeWithMeReflection.pack((char) statusHigh, statusMid, (short) statusLow);
                Method getStatus = CodeWithMeReflection.method(-8349601303751328104L, salt);
                try {
                    status = getStatus.invoke(state, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean statusMatches = status == (ConnectionStatus) CodeWithMeReflection.field(-8139999499635951269L, salt)
                    .get(null);
            if (active) {
                Object event = CodeWithMeReflection.field(-8349228871306181202L, salt).get(null);
                Object[] timestampArgs = CodeWithMeReflection.noArgs();
                Method timestamp = CodeWithMeReflection.method(-8347312529345031903L, salt);
                Object eventValue;
                try {
                    eventValue = timestamp.invoke(null, timestampArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] reportArgs = CodeWithMeReflection.pack(event, reportKey, eventValue);
                Method report = CodeWithMeReflection.method(-8135506692889919470L, salt);
                try {
                    report.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future;
            if (active && statusMatches) {
                Object surveys = CodeWithMeReflection.field(-8342805474442474067L, salt).get(this);
                Object[] surveyValueArgs = CodeWithMeReflection.noArgs();
                Method surveyValue = CodeWithMeReflection.method(-8087194425824141986L, salt);
                Object value;
                try {
                    value = surveyValue.invoke(null, surveyValueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] showArgs = CodeWithMeReflection.pack((char) surveyHigh, value, surveyMid, (short) surveyLow);
                Method show = CodeWithMeReflection.method(-8342856683845656782L, salt);
                try {
                    future = (CompletableFuture) show.invoke(surveys, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object surveys = CodeWithMeReflection.field(-8342805474442474067L, salt).get(this);
                Object[] showArgs = CodeWithMeReflection.pack((char) defaultHigh, defaultMid, (short) defaultLow);
                Method show = CodeWithMeReflection.method(-8342655320345600475L, salt);
                try {
                    future = (CompletableFuture) show.invoke(surveys, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] handleArgs = CodeWithMeReflection.pack((BiFunction<SurveyResult, Throwable, Void>) (result, error) -> {
                try {
                    long handlerSalt = 68213325671557L;
                    long statisticsKey = handlerSalt ^ 0xe2347689206L;
                    long logKey = handlerSalt ^ 0x616d5b3eede4L;
                    long notifyKey = handlerSalt ^ 0x382a02feec2fL;
                    int notifyHigh = (int) (notifyKey >>> 48);
                    int notifyMid = (int) (notifyKey << 16 >>> 32);
                    int notifyLow = (int) (notifyKey << 48 >>> 48);
                    long errorKey = handlerSalt ^ 0x5a3640e6e2dfL;
                    boolean handlerActive = Guard.isActive();
                    if (handlerActive) {
                        if (error == null) {
                            EventOptions options;
                            if (statusMatches) {
                                options = (EventOptions) CodeWithMeReflection.field(-5839480251859261989L,
                                        handlerSalt).get(null);
                            } else {
                                options = (EventOptions) CodeWithMeReflection.field(-5838063103618947466L,
                                        handlerSalt).get(null);
                            }
                            Object[] statisticsArgs = CodeWithMeReflection.pack(statisticsKey, options);
                            Method statistics = CodeWithMeReflection.method(-5842850247069900443L, handlerSalt);
                            try {
                                statistics.invoke(this, statisticsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object resultEvent = CodeWithMeReflection.field(-5845163067728517266L, handlerSalt).get(null);
                            Object[] resultArgs = CodeWithMeReflection.pack(result);
                            Method describeResult = CodeWithMeReflection.method(-5844781855348322352L, handlerSalt);
                            Object resultValue;
                            try {
                                resultValue = describeResult.invoke(null, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] logArgs = CodeWithMeReflection.pack(resultEvent, logKey, resultValue);
                            Method logEvent = CodeWithMeReflection.method(-5919836027254938926L, handlerSalt);
                            try {
                                logEvent.invoke(this, logArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] notifyArgs = CodeWithMeReflection.pack((char) notifyHigh, notifyMid,
                                    CodeWithMeReflection.field(-5841580648833698355L, handlerSalt).get(null),
                                    null, (short) notifyLow);
                            Method notifyResult = CodeWithMeReflection.method(-5842657281569556047L, handlerSalt);
                            try {
                                notifyResult.invoke(this, notifyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return null;
                        }
                        Object resultEvent = CodeWithMeReflection.field(-5845163067728517266L, handlerSalt).get(null);
                        Object[] emptyArgs = CodeWithMeReflection.pack(null);
                        Method describeResult = CodeWithMeReflection.method(-5844781855348322352L, handlerSalt);
                        Object emptyValue;
                        try {
                            emptyValue = describeResult.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] logArgs = CodeWithMeReflection.pack(resultEvent, logKey, emptyValue);
                        Method logEvent = CodeWithMeReflection.method(-5919836027254938926L, handlerSalt);
                        try {
                            logEvent.invoke(this, logArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object errorEvent = CodeWithMeReflection.field(-5841580648833698355L, handlerSalt).get(null);
                    Object[] errorArgs = CodeWithMeReflection.pack(error, errorKey);
                    Method describeError = CodeWithMeReflection.method(-5842719005432084907L, handlerSalt);
                    Object errorValue;
                    try {
                        errorValue = describeError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] logArgs = CodeWithMeReflection.pack(errorEvent, logKey, errorValue);
                    Method logEvent = CodeWithMeReflection.method(-5919836027254938926L, handlerSalt);
                    try {
                        logEvent.invoke(this, logArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, CodeWithMeReflection.field(-8342762632372222905L, salt).get(this));
            Method handle = CodeWithMeReflection.method(-8346981881155338814L, salt);
            try {
                return (CompletableFuture) handle.invoke(future, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static Action2 createAction(String name, long key, Supplier supplier) {
        try {
            try {
                Object[] args = CodeWithMeReflection.pack(name, name, supplier);
                Method create = CodeWithMeReflection.method(-7703154316095116564L, key);
                Action2 action;
                try {
                    action = (Action2) create.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return action;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Action2 newAction(String name, String description, Supplier<CompletionStage<Void>> supplier) {
        return new SimpleAction(supplier, name, description);
    }

    public void openInBrowser(long key) {
        try {
            long providerKey = key ^ 0x27c7d2a06e56L;
            long handlerKey = key ^ 0x327beaef5003L;
            long contextKey = key ^ 0x4f8331fa230bL;
            long urlKey = key ^ 0x4cf8f2369d8fL;
            Object[] providerArgs = CodeWithMeReflection.pack(providerKey);
            Method getProvider = CodeWithMeReflection.method(-1531842373860973685L, key);
            Object provider;
            try {
                provider = getProvider.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArgs = CodeWithMeReflection.pack(handlerKey);
            Method getHandler = CodeWithMeReflection.method(-1531889378866851230L, key);
            CwmSessionHandler handler;
            try {
                handler = (CwmSessionHandler) getHandler.invoke(provider, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = CodeWithMeReflection.pack(contextKey,
                    CodeWithMeReflection.field(-1604974216775882154L, key).get(null));
            Method getContext = CodeWithMeReflection.method(-1561485270814776245L, key);
            Object context;
            try {
                context = getContext.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = CodeWithMeReflection.pack(urlKey, (ActionContext) context, false);
            Method getUrl = CodeWithMeReflection.method(-1532225007026503270L, key);
            String url;
            try {
                url = (String) getUrl.invoke(handler, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isHost(Callback callback) {
        return callback instanceof HostParticipant;
    }

    private static boolean isObserver(Callback callback) {
        return callback instanceof ObserverParticipant;
    }

    private static boolean isGuest(Callback callback) {
        return callback instanceof GuestParticipant;
    }

    private static boolean isLocal(Callback callback) {
        return callback instanceof LocalParticipant;
    }

    private static boolean isLocalParticipant(Callback callback) {
        return callback instanceof LocalParticipant;
    }

    private static boolean isGuestParticipant(Callback callback) {
        return callback instanceof GuestParticipant;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    private static String decryptString(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0x21c8) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 243;
                    break;
                case 4:
                    mask = 224;
                    break;
                case 5:
                    mask = 109;
                    break;
                case 6:
                    mask = 203;
                    break;
                case 7:
                    mask = 96;
                    break;
                case 8:
                    mask = 116;
                    break;
                case 9:
                    mask = 7;
                    break;
                case 10:
                    mask = 25;
                    break;
                case 11:
                    mask = 130;
                    break;
                case 12:
                    mask = 220;
                    break;
                case 13:
                    mask = 26;
                    break;
                case 14:
                    mask = 34;
                    break;
                case 15:
                    mask = 19;
                    break;
                case 16:
                    mask = 14;
                    break;
                case 17:
                    mask = 213;
                    break;
                case 18:
                    mask = 241;
                    break;
                case 19:
                    mask = 235;
                    break;
                case 20:
                    mask = 20;
                    break;
                case 21:
                    mask = 253;
                    break;
                case 22:
                    mask = 226;
                    break;
                case 23:
                    mask = 149;
                    break;
                case 24:
                    mask = 182;
                    break;
                case 25:
                    mask = 175;
                    break;
                case 26:
                    mask = 180;
                    break;
                case 27:
                    mask = 15;
                    break;
                case 28:
                    mask = 146;
                    break;
                case 29:
                    mask = 54;
                    break;
                case 30:
                    mask = 176;
                    break;
                case 31:
                    mask = 46;
                    break;
                case 32:
                    mask = 134;
                    break;
                case 33:
                    mask = 48;
                    break;
                case 34:
                    mask = 123;
                    break;
                case 35:
                    mask = 131;
                    break;
                case 36:
                    mask = 206;
                    break;
                case 37:
                    mask = 170;
                    break;
                case 38:
                    mask = 58;
                    break;
                case 39:
                    mask = 152;
                    break;
                case 40:
                    mask = 110;
                    break;
                case 41:
                    mask = 17;
                    break;
                case 42:
                    mask = 106;
                    break;
                case 43:
                    mask = 1;
                    break;
                case 44:
                    mask = 165;
                    break;
                case 45:
                    mask = 141;
                    break;
                case 46:
                    mask = 115;
                    break;
                case 47:
                    mask = 77;
                    break;
                case 48:
                    mask = 79;
                    break;
                case 49:
                    mask = 210;
                    break;
                case 50:
                    mask = 221;
                    break;
                case 51:
                    mask = 166;
                    break;
                case 52:
                    mask = 181;
                    break;
                case 53:
                    mask = 178;
                    break;
                case 54:
                    mask = 186;
                    break;
                case 55:
                    mask = 246;
                    break;
                case 56:
                    mask = 254;
                    break;
                case 57:
                    mask = 219;
                    break;
                case 58:
                    mask = 114;
                    break;
                case 59:
                    mask = 190;
                    break;
                case 60:
                    mask = 108;
                    break;
                case 61:
                    mask = 6;
                    break;
                case 62:
                    mask = 103;
                    break;
                case 63:
                    mask = 57;
                    break;
                case 64:
                    mask = 22;
                    break;
                case 65:
                    mask = 237;
                    break;
                case 66:
                    mask = 0;
                    break;
                case 67:
                    mask = 120;
                    break;
                case 68:
                    mask = 97;
                    break;
                case 69:
                    mask = 118;
                    break;
                case 70:
                    mask = 107;
                    break;
                case 71:
                    mask = 29;
                    break;
                case 72:
                    mask = 11;
                    break;
                case 73:
                    mask = 47;
                    break;
                case 74:
                    mask = 225;
                    break;
                case 75:
                    mask = 39;
                    break;
                case 76:
                    mask = 199;
                    break;
                case 77:
                    mask = 153;
                    break;
                case 78:
                    mask = 50;
                    break;
                case 79:
                    mask = 236;
                    break;
                case 80:
                    mask = 198;
                    break;
                case 81:
                    mask = 144;
                    break;
                case 82:
                    mask = 62;
                    break;
                case 83:
                    mask = 124;
                    break;
                case 84:
                    mask = 234;
                    break;
                case 85:
                    mask = 5;
                    break;
                case 86:
                    mask = 8;
                    break;
                case 87:
                    mask = 88;
                    break;
                case 88:
                    mask = 140;
                    break;
                case 89:
                    mask = 35;
                    break;
                case 90:
                    mask = 40;
                    break;
                case 91:
                    mask = 99;
                    break;
                case 92:
                    mask = 212;
                    break;
                case 93:
                    mask = 201;
                    break;
                case 94:
                    mask = 207;
                    break;
                case 95:
                    mask = 168;
                    break;
                case 96:
                    mask = 232;
                    break;
                case 97:
                    mask = 65;
                    break;
                case 98:
                    mask = 113;
                    break;
                case 99:
                    mask = 91;
                    break;
                case 100:
                    mask = 41;
                    break;
                case 101:
                    mask = 63;
                    break;
                case 102:
                    mask = 151;
                    break;
                case 103:
                    mask = 61;
                    break;
                case 104:
                    mask = 161;
                    break;
                case 105:
                    mask = 247;
                    break;
                case 106:
                    mask = 209;
                    break;
                case 107:
                    mask = 195;
                    break;
                case 108:
                    mask = 215;
                    break;
                case 109:
                    mask = 156;
                    break;
                case 110:
                    mask = 184;
                    break;
                case 111:
                    mask = 52;
                    break;
                case 112:
                    mask = 157;
                    break;
                case 113:
                    mask = 248;
                    break;
                case 114:
                    mask = 23;
                    break;
                case 115:
                    mask = 51;
                    break;
                case 116:
                    mask = 218;
                    break;
                case 117:
                    mask = 67;
                    break;
                case 118:
                    mask = 255;
                    break;
                case 119:
                    mask = 229;
                    break;
                case 120:
                    mask = 126;
                    break;
                case 121:
                    mask = 42;
                    break;
                case 122:
                    mask = 211;
                    break;
                case 123:
                    mask = 139;
                    break;
                case 124:
                    mask = 105;
                    break;
                case 125:
                    mask = 93;
                    break;
                case 126:
                    mask = 238;
                    break;
                case 127:
                    mask = 204;
                    break;
                case 128:
                    mask = 10;
                    break;
                case 129:
                    mask = 137;
                    break;
                case 130:
                    mask = 125;
                    break;
                case 131:
                    mask = 3;
                    break;
                case 132:
                    mask = 133;
                    break;
                case 133:
                    mask = 233;
                    break;
                case 134:
                    mask = 9;
                    break;
                case 135:
                    mask = 196;
                    break;
                case 136:
                    mask = 142;
                    break;
                case 137:
                    mask = 136;
                    break;
                case 138:
                    mask = 128;
                    break;
                case 139:
                    mask = 69;
                    break;
                case 140:
                    mask = 217;
                    break;
                case 141:
                    mask = 28;
                    break;
                case 142:
                    mask = 147;
                    break;
                case 143:
                    mask = 71;
                    break;
                case 144:
                    mask = 83;
                    break;
                case 145:
                    mask = 240;
                    break;
                case 146:
                    mask = 169;
                    break;
                case 147:
                    mask = 66;
                    break;
                case 148:
                    mask = 230;
                    break;
                case 149:
                    mask = 193;
                    break;
                case 150:
                    mask = 75;
                    break;
                case 151:
                    mask = 177;
                    break;
                case 152:
                    mask = 117;
                    break;
                case 153:
                    mask = 160;
                    break;
                case 154:
                    mask = 162;
                    break;
                case 155:
                    mask = 73;
                    break;
                case 156:
                    mask = 21;
                    break;
                case 157:
                    mask = 12;
                    break;
                case 158:
                    mask = 158;
                    break;
                case 159:
                    mask = 82;
                    break;
                case 160:
                    mask = 194;
                    break;
                case 161:
                    mask = 150;
                    break;
                case 162:
                    mask = 252;
                    break;
                case 163:
                    mask = 56;
                    break;
                case 164:
                    mask = 101;
                    break;
                case 165:
                    mask = 112;
                    break;
                case 166:
                    mask = 78;
                    break;
                case 167:
                    mask = 191;
                    break;
                case 168:
                    mask = 189;
                    break;
                case 169:
                    mask = 197;
                    break;
                case 170:
                    mask = 121;
                    break;
                case 171:
                    mask = 251;
                    break;
                case 172:
                    mask = 89;
                    break;
                case 173:
                    mask = 200;
                    break;
                case 174:
                    mask = 245;
                    break;
                case 175:
                    mask = 4;
                    break;
                case 176:
                    mask = 227;
                    break;
                case 177:
                    mask = 2;
                    break;
                case 178:
                    mask = 216;
                    break;
                case 179:
                    mask = 104;
                    break;
                case 180:
                    mask = 60;
                    break;
                case 181:
                    mask = 68;
                    break;
                case 182:
                    mask = 179;
                    break;
                case 183:
                    mask = 208;
                    break;
                case 184:
                    mask = 84;
                    break;
                case 185:
                    mask = 187;
                    break;
                case 186:
                    mask = 163;
                    break;
                case 187:
                    mask = 43;
                    break;
                case 188:
                    mask = 31;
                    break;
                case 189:
                    mask = 100;
                    break;
                case 190:
                    mask = 92;
                    break;
                case 191:
                    mask = 16;
                    break;
                case 192:
                    mask = 159;
                    break;
                case 193:
                    mask = 13;
                    break;
                case 194:
                    mask = 55;
                    break;
                case 195:
                    mask = 249;
                    break;
                case 196:
                    mask = 111;
                    break;
                case 197:
                    mask = 37;
                    break;
                case 198:
                    mask = 167;
                    break;
                case 199:
                    mask = 76;
                    break;
                case 200:
                    mask = 80;
                    break;
                case 201:
                    mask = 231;
                    break;
                case 202:
                    mask = 173;
                    break;
                case 203:
                    mask = 32;
                    break;
                case 204:
                    mask = 127;
                    break;
                case 205:
                    mask = 72;
                    break;
                case 206:
                    mask = 214;
                    break;
                case 207:
                    mask = 222;
                    break;
                case 208:
                    mask = 155;
                    break;
                case 209:
                    mask = 90;
                    break;
                case 210:
                    mask = 242;
                    break;
                case 211:
                    mask = 129;
                    break;
                case 212:
                    mask = 24;
                    break;
                case 213:
                    mask = 192;
                    break;
                case 214:
                    mask = 45;
                    break;
                case 215:
                    mask = 205;
                    break;
                case 216:
                    mask = 33;
                    break;
                case 217:
                    mask = 122;
                    break;
                case 218:
                    mask = 188;
                    break;
                case 219:
                    mask = 202;
                    break;
                case 220:
                    mask = 183;
                    break;
                case 221:
                    mask = 86;
                    break;
                case 222:
                    mask = 70;
                    break;
                case 223:
                    mask = 185;
                    break;
                case 224:
                    mask = 223;
                    break;
                case 225:
                    mask = 132;
                    break;
                case 226:
                    mask = 239;
                    break;
                case 227:
                    mask = 154;
                    break;
                case 228:
                    mask = 95;
                    break;
                case 229:
                    mask = 102;
                    break;
                case 230:
                    mask = 44;
                    break;
                case 231:
                    mask = 143;
                    break;
                case 232:
                    mask = 138;
                    break;
                case 233:
                    mask = 59;
                    break;
                case 234:
                    mask = 98;
                    break;
                case 235:
                    mask = 228;
                    break;
                case 236:
                    mask = 164;
                    break;
                case 237:
                    mask = 250;
                    break;
                case 238:
                    mask = 135;
                    break;
                case 239:
                    mask = 74;
                    break;
                case 240:
                    mask = 244;
                    break;
                case 241:
                    mask = 172;
                    break;
                case 242:
                    mask = 36;
                    break;
                case 243:
                    mask = 38;
                    break;
                case 244:
                    mask = 53;
                    break;
                case 245:
                    mask = 94;
                    break;
                case 246:
                    mask = 171;
                    break;
                case 247:
                    mask = 27;
                    break;
                case 248:
                    mask = 49;
                    break;
                case 249:
                    mask = 30;
                    break;
                case 250:
                    mask = 148;
                    break;
                case 251:
                    mask = 81;
                    break;
                case 252:
                    mask = 18;
                    break;
                case 253:
                    mask = 174;
                    break;
                case 254:
                    mask = 145;
                    break;
                default:
                    mask = 64;
                    break;
            }
            int mixed = seed ^ salt;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
