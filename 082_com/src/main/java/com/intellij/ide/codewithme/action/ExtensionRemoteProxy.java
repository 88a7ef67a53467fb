/*
 * Lets an IDE session object drive its remote model through methods fetched at run time. The
 * constructor rejects null dependencies through failWithMessage, hands the XOR-mixed session id to
 * RemoteModelProxy as a char, an int and a short, then makes two setup calls on itself. The public
 * entry points and the private helpers updateItems, refreshState, hasMatchingPlugin and
 * matchesCurrent all follow one pattern: they XOR the incoming long with fixed constants to get
 * per-call values, obtain a Method from m.d, invoke it, unwrap InvocationTargetException and pass
 * the cause on through sneakyThrow. Many branches depend on whether Handler.currentToken() returns
 * null and on the sign of the incoming long. Error messages come from a static table that the
 * static initializer fills once and that decodeString decodes lazily, one entry at a time.
 */
package com.intellij.ide.codeWithMe.action;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codeWithMe.ActionContext;
import com.intellij.ide.codeWithMe.Channel;
import com.intellij.ide.codeWithMe.ProjectContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.Command;
import com.intellij.ide.codeWithMe.action.SessionListener;
import com.intellij.ide.feedback.LinkSettings;
import com.intellij.ide.codeWithMe.state.StateChange;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.jba.model.ActionHandle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.m;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Calls are resolved through reflective keys; target exceptions are rethrown unwrapped.
public class ExtensionRemoteProxy extends RemoteModelProxy implements ClientSession {
    private static final Logger LOG = Logger.getInstance(ExtensionRemoteProxy.class);

    /**
     * host, listener and model3 are final and are assigned only after the constructor's null
     * checks. Each of those checks ends in a thrown IllegalArgumentException, so none of these
     * fields is null once construction succeeds.
     */
    @NotNull
    private final ProjectContext host;
    /**
     * The caller's map is kept by reference, not copied, so entries the caller adds or removes
     * later are seen through this field. The raw Map parameter means its key and value types are
     * not checked at construction.
     */
    private final Map<ActionContext, Item> handlers;
    private final SessionListener listener;
    private final LinkSettings model3;
    /**
     * Taken from the application-wide pool returned by AppExecutorUtil rather than created here,
     * so every instance shares the same threads and nothing in this class needs to shut it down.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Holds the twelve entries built by the static initializer. decodeString only reads this
     * array: it decodes a copy of an entry and never writes back.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, also twelve slots. A null slot means that entry has not
     * been decoded yet; once filled, a slot is returned as is by every later decodeString call for
     * that index.
     */
    private static final String[] decodedStrings;

    /**
     * Package-private, so only code in this package can create instances. The session id is never
     * stored in a field: it is used only to derive the superclass arguments and the argument
     * arrays of the two setup calls below.
     */
    ExtensionRemoteProxy(@NotNull ProjectContext projectContext,
                         @NotNull LinkSettings linkSettings,
                         @NotNull SessionListener listener,
                         @NotNull long sessionId,
                         @NotNull Map handlerMap) throws IllegalAccessException {
        // The id is XORed with one constant and split into three parts: bits 48-63 become the
        // char, bits 16-47 the int and bits 0-15 the short. For a mixed value of
        // 0x0001000000020003 this gives char 1, int 2 and short 3. dispatchCall packs three such
        // parts back into a long with the same layout. The fourth argument is read with get(null),
        // so it does not depend on this instance.
        super(
                (char) ((sessionId ^ 0x63740934163fL) >>> 48),
                (int) ((sessionId ^ 0x63740934163fL) << 16 >>> 32),
                (short) ((sessionId ^ 0x63740934163fL) << 48 >>> 48),
                (ActionHandler) m.c(-110177763313969160L, sessionId).get(null)
        );

        // Each check passes its own code, 0 to 3, for the parameter found null. failWithMessage
        // always throws, so the first null stops construction and the later checks are never
        // reached. Code 0 has no case of its own there and takes the default message branch.
        if (projectContext == null) {
            failWithMessage(0);
        }
        if (linkSettings == null) {
            failWithMessage(1);
        }
        if (listener == null) {
            failWithMessage(2);
        }
        if (handlerMap == null) {
            failWithMessage(3);
        }

        // The fields are set only once all four checks have passed, and before the setup calls
        // below, so they are already assigned when those calls run against this.
        this.host = projectContext;
        this.handlers = handlerMap;
        this.listener = listener;
        this.model3 = linkSettings;

        try {
            // Each setup call gets its arguments from its own XOR of the session id. Changing
            // either constant therefore changes only the matching m.a call, not the other one.
            long prepareKey = sessionId ^ 0x17002205a175L;
            long resetKey = sessionId ^ 0x69bc3a8eb508L;

            Object[] prepareArgs = m.a(prepareKey);
            Method prepareMethod = m.d(-16774790503268788L, sessionId);
            try {
                // The prepare call runs on this and must finish before the reset call starts. An
                // exception from it skips the reset call entirely and leaves the constructor.
                prepareMethod.invoke(this, prepareArgs);
            } catch (InvocationTargetException e) {
                // getTargetException yields the exception thrown inside the invoked method, so
                // callers see that exception rather than the reflective wrapper. The same
                // unwrapping follows every reflective invoke in this class.
                throw e.getTargetException();
            }

            Object[] resetArgs = m.a(resetKey);
            Method resetMethod = m.d(-16835277656361630L, sessionId);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets any Throwable, checked or not, leave the constructor unchanged even
            // though only IllegalAccessException is declared. Writing it as "throw
            // sneakyThrow(...)" tells the compiler this statement never completes normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a 64-bit handle from three parts, mixes it again and sends the new parts to a
     * Method on a target obtained for this.
     */
    @Override
    public void dispatchCall(char callHandleHigh, int callHandleLow, short methodId) {
        try {
            // The char fills bits 48-63. The int is widened and shifted left by 32, which drops
            // any sign extension, then shifted right unsigned by 16 into bits 16-47. The short is
            // shifted to the top and back down, which keeps only its 16 bits. Example: char 1, int
            // 2 and short -1 give 0x000100000002FFFF, because -1 contributes only 0xFFFF and not
            // 64 set bits.
            final long remoteHandle = (long) callHandleHigh << 48 | (long) callHandleLow << 32 >>> 16 | (long) methodId << 48 >>> 48;
            // The packed handle is XORed once more and split with the constructor's layout. The
            // unmixed handle, not the mixed one, is the value passed to both m.c and m.d.
            final long mixedHandle = remoteHandle ^ 0x152c1fe49b4fL;
            final char high = (char) (mixedHandle >>> 48);
            final int middle = (int) (mixedHandle << 16 >>> 32);
            final short low = (short) (mixedHandle << 48 >>> 48);

            // The target comes from passing this to get. The Method is then invoked on that target
            // with the three mixed parts, with a null placed third in the argument list.
            Object target = m.c(-1181717983455244952L, remoteHandle).get(this);
            Object[] args = m.a(high, middle, null, low);
            Method method = m.d(-1225686224225590231L, remoteHandle);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a four-value argument list: a value obtained for this, the boolean true, a null, and
     * the id XORed with a constant. It then invokes the Method with a null target, which Java
     * reflection accepts only for a static method.
     */
    @Override
    public void reset(long sessionId) {
        try {
            Object[] args = m.a(
                    m.c(-7746852558441482612L, sessionId).get(this),
                    true,
                    null,
                    sessionId ^ 0x5e83da93fb0bL
            );
            Method method = m.d(-7701384614994202172L, sessionId);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends one event to a SessionListener-typed value obtained for this. When a token is present,
     * the event is first gated by a ready check and preceded by an init call.
     */
    @Override
    public void handleCheck(long sessionId) {
        try {
            long modifier = sessionId ^ 0xae712dfd492L;
            long eventMask = sessionId ^ 0x51d662a70ac0L;
            // callbackToken is split like the constructor's id, into the high 16 bits, the middle
            // 32 bits and the low 16 bits. These three parts become the arguments of the final
            // event call.
            long callbackToken = sessionId ^ 0x77b1a14b5a80L;
            char eventHigh = (char) (callbackToken >>> 48);
            int eventLow = (int) (callbackToken << 16 >>> 32);
            short eventCode = (short) (callbackToken << 48 >>> 48);

            // With a null token, the ready check and the init call are skipped entirely and only
            // the event call runs.
            String securityToken = Handler.currentToken();
            SessionListener actionContext = (SessionListener) m.c(-1771081515993834603L, sessionId).get(this);

            if (securityToken != null) {
                Object[] checkArgs = m.a(modifier);
                Method checkMethod = m.d(-1772278460713578103L, sessionId);
                boolean ready;
                try {
                    // The result is unboxed from Boolean, so the invoked method has to return a
                    // non-null value. A false result ends handleCheck quietly, without sending the
                    // event.
                    ready = (Boolean) checkMethod.invoke(actionContext, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!ready) {
                    return;
                }

                Object initTarget = m.c(-1771113273414089318L, sessionId).get(this);
                Object[] initArgs = m.a(eventMask);
                Method initMethod = m.d(-1869445945447785495L, sessionId);
                try {
                    initMethod.invoke(initTarget, initArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The listener value is read again after the init call, so the event below goes to
                // whatever value is current at that point rather than the one read before init.
                actionContext = (SessionListener) m.c(-1771081515993834603L, sessionId).get(this);
            }

            Object[] eventArgs = m.a(eventHigh, eventLow, eventCode);
            Method eventMethod = m.d(-1772234928408555667L, sessionId);
            try {
                // Reached on both paths: directly when the token is null, or after a true ready
                // check and the init call when a token is present.
                eventMethod.invoke(actionContext, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands a Runnable that opens a URL in the browser to a Method invoked on a target obtained
     * for this.
     */
    @Override
    public void openBrowser(long sessionId) {
        try {
            // The Runnable built below is only passed on as the argument to that Method.
            // openBrowser never runs it itself, so when and on which thread it runs depends on the
            // invoked Method.
            Object executorTarget = m.c(6374088322383229038L, sessionId).get(this);
            Object[] args = m.a((Runnable) () -> {
                try {
                    // The keys inside the Runnable are fixed literals, not derived from sessionId,
                    // so the URL lookup is the same whatever argument the caller passed.
                    long urlKey = 76199333941981L;
                    long userIdKey = urlKey ^ 0x19f096c86a2L;

                    try {
                        Object[] urlArgs = m.a(userIdKey);
                        Method urlMethod = m.d(5803915478961464262L, urlKey);
                        String url;
                        try {
                            // The URL comes from a static Method. Any Exception raised by this
                            // lookup or by BrowserUtil.browse is caught just below and passed to a
                            // Logger obtained with get(null), so it does not leave the Runnable.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) m.c(5901959169017736998L, urlKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    // Only throwables that are not Exceptions reach this point, such as Errors
                    // raised inside the lookup, and they leave the Runnable unchanged.
                    throw sneakyThrow(thrown);
                }
            });
            Method method = m.d(6428865427002668334L, sessionId);
            try {
                method.invoke(executorTarget, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the current ActionContext and, for a non-negative id, asks a checker about it. A
     * false answer ends in IllegalStateException.
     */
    private void refreshState(long sessionId) {
        try {
            long userIdLong = sessionId ^ 0x2faf16eadf63L;

            Object contextHolder = m.c(6826802798554833475L, sessionId).get(this);
            Object[] args = m.a(userIdLong);
            Method method = m.d(6886921723632428234L, sessionId);
            ActionContext actionContextLocal;
            try {
                // The context is returned by a Method invoked on a holder obtained for this, with
                // the id XORed with a constant as its only input.
                actionContextLocal = (ActionContext) method.invoke(contextHolder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object state = actionContextLocal;
            // For a non-negative id, a null context makes refreshState return without any error. A
            // non-null context is passed to a check Method, and the result of that check replaces
            // state.
            if (sessionId >= 0L) {
                if (state == null) {
                    return;
                }
                Object checker = m.c(6823591971437075703L, sessionId).get(this);
                Object[] checkArgs = m.a(actionContextLocal);
                Method checkMethod = m.d(6631975495361132949L, sessionId);
                try {
                    state = checkMethod.invoke(checker, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // A true value returns normally and false throws. The unboxing requires a non-null
            // Boolean.
            if ((Boolean) state) {
                return;
            }
            // The message is read from the string table through decodeString. The low 32 bits of
            // sessionId are XORed into the table index there.
            throw new IllegalStateException(decodeString(-1081065360 - -(char) -31021, 1081065360 - (char) -31164, (int) sessionId));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets up menus, item factories, presenter callbacks, the list of known items, the selection
     * and the registry wiring, in that order. Several steps are skipped depending on the token and
     * on the sign of sessionId.
     */
    private void updateItems(long sessionId) {
        try {
            // Each per-call value is sessionId XORed with its own constant. itemKey and
            // registryKey use the same constant, and so do commandKey and helperKey, so each pair
            // always holds equal values. actionKey is also split into a char, an int and a short
            // with the constructor's layout.
            long cardKey = sessionId ^ 0x2f3c51b5a993L;
            long itemKey = sessionId ^ 0x1ec1001ead33L;
            long userKey = sessionId ^ 0x23d6ad563042L;
            long stringKey = sessionId ^ 0x14cc58aa0f33L;
            long contextKey = sessionId ^ 0x51130e61cb1eL;
            long actionKey = sessionId ^ 0x4ebca92af78dL;
            char highByte = (char) (actionKey >>> 48);
            int midWord = (int) (actionKey << 16 >>> 32);
            short lowByte = (short) (actionKey << 48 >>> 48);
            long commandKey = sessionId ^ 0x74aa1870272fL;
            long presenterKey = sessionId ^ 0x7302befd325aL;
            long handlerKey = sessionId ^ 0x3bd4718f390bL;
            long methodKey = sessionId ^ 0x46f689cacfd5L;
            long actionMapKey = sessionId ^ 0x4f6590cf9f44L;
            long registryKey = sessionId ^ 0x1ec1001ead33L;
            long helperKey = sessionId ^ 0x74aa1870272fL;
            long finalKey = sessionId ^ 0x685eaa8f7a94L;

            // First round of three steps: build from a source obtained for this using cardKey,
            // pass the result through a static filter Method, and hand the filter to a decorate
            // call on this.
            Object menuManager = m.c(5443419516341300339L, sessionId).get(null);
            Object menuSource = m.c(5386504335805524017L, sessionId).get(this);
            Object[] builderArgs = m.a(cardKey);
            Method builderMethod = m.d(5456294629705395605L, sessionId);
            Object menuBuilder;
            try {
                menuBuilder = builderMethod.invoke(menuSource, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = m.a(menuBuilder);
            Method filterMethod = m.d(5442599887593637271L, sessionId);
            Object filter;
            try {
                filter = filterMethod.invoke(null, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The decorate Method is invoked on this with a statically read value, a payload and
            // itemKey. The loaded, store and apply steps below use the same Method key and the
            // same argument shape.
            Object[] decorateArgs = m.a(menuManager, filter, itemKey);
            Method decorateMethod = m.d(5460488935677100347L, sessionId);
            try {
                decorateMethod.invoke(this, decorateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second round repeats the build, filter and decorate steps with a different
            // statically read value, a different builder Method and userKey instead of cardKey.
            // The filter and decorate calls reuse the first round's keys.
            Object menuManager2 = m.c(5442339653453042191L, sessionId).get(null);
            Object menuSource2 = m.c(5386504335805524017L, sessionId).get(this);
            Object[] builderArgs2 = m.a(userKey);
            Method builderMethod2 = m.d(5465337508276694668L, sessionId);
            Object menuBuilder2;
            try {
                menuBuilder2 = builderMethod2.invoke(menuSource2, builderArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs2 = m.a(menuBuilder2);
            Method filterMethod2 = m.d(5442599887593637271L, sessionId);
            Object filter2;
            try {
                filter2 = filterMethod2.invoke(null, filterArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decorateArgs2 = m.a(menuManager2, filter2, itemKey);
            Method decorateMethod2 = m.d(5460488935677100347L, sessionId);
            try {
                decorateMethod2.invoke(this, decorateArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a factory that turns an ActionContext into an Item. Here it is only
            // registered, not run: it runs whenever the registering Method calls it, and each call
            // creates its Item through a factory object obtained for this.
            Object[] registerArgs = m.a(
                    m.c(5390621983420709983L, sessionId).get(null),
                    m.c(5390731759229628097L, sessionId).get(null),
                    stringKey,
                    (Function<ActionContext, Item>) context -> {
                        try {
                            // A fixed literal key, so the factory's lookups do not depend on the
                            // sessionId of this updateItems call.
                            long encryptionKey = 118050295585604L;
                            long modifierKey = encryptionKey ^ 0x6b981b6bfccL;
                            String token = Handler.currentToken();
                            Object itemFactory = m.c(1764408317649001017L, encryptionKey).get(this);
                            Object[] createArgs = m.a(context);
                            Method createMethod = m.d(1884519180459005031L, encryptionKey);
                            Item createdItem;
                            try {
                                createdItem = (Item) createMethod.invoke(itemFactory, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With a null token, the created Item is returned as is. With a token,
                            // an Item that is a PresenterContract gets one init call before it is
                            // returned, and any other Item is returned untouched.
                            if (token == null) {
                                return createdItem;
                            }
                            if (createdItem instanceof PresenterContract) {
                                PresenterContract presenter = (PresenterContract) createdItem;
                                Object[] initArgs = m.a(modifierKey);
                                Method initMethod = m.d(1764760527718545559L, encryptionKey);
                                try {
                                    initMethod.invoke(presenter, initArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return createdItem;
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            Method registerMethod = m.d(5432607834524092014L, sessionId);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The token is read once here, and every later branch in this method uses this copy.
            // The callbacks created in this method read the token again each time they run.
            String securityToken = Handler.currentToken();
            Object exportHolder = m.c(5386536351200704062L, sessionId).get(this);
            Object[] exportArgs = m.a(contextKey);
            Method exportMethod = m.d(5471377039061889207L, sessionId);
            ActionContext libraryExport;
            try {
                libraryExport = (ActionContext) exportMethod.invoke(exportHolder, exportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // itemsSource starts as the token string and is replaced by the loaded items only when
            // loadItems stays true. When loadItems is false, the token itself is what gets passed
            // to the info Method.
            Object itemsSource = securityToken;
            boolean loadItems = true;
            boolean markLoaded;
            // Presenter wiring runs when the token is null or an exported context exists. With a
            // token, the presenter is returned by a Method invoked with the export; without a
            // token, the export itself is used as the presenter.
            if (securityToken == null || libraryExport != null) {
                Object presenterTarget = libraryExport;
                if (securityToken != null) {
                    Object presenterHolder = m.c(5390591062022408330L, sessionId).get(this);
                    Object[] presenterArgs = m.a(libraryExport);
                    Method presenterMethod = m.d(5229913039047755476L, sessionId);
                    try {
                        presenterTarget = presenterMethod.invoke(presenterHolder, presenterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                PresenterContract scriptResults = (PresenterContract) presenterTarget;

                // Registers a card consumer on the presenter together with the parts of actionKey.
                // Like the factory, it runs when called back, each time with a Pair whose first
                // element is cast to CardCallback and whose second is cast to ActionHandle.
                Object[] cardArgs = m.a(
                        m.c(5447266493297590082L, sessionId).get(null),
                        highByte,
                        m.c(5444022831774044654L, sessionId).get(null),
                        (Consumer<Pair>) thisCard -> {
                            try {
                                long proxyKey = 65148483109058L;
                                long localKey = proxyKey ^ 0x25cde514e13dL;
                                char high = (char) (localKey >>> 48);
                                int middle = (int) (localKey << 16 >>> 32);
                                short low = (short) (localKey << 48 >>> 48);
                                long stateKey = proxyKey ^ 0x668d3a78447dL;
                                long exportsFlag = proxyKey ^ 0x4dac8cb6406L;

                                // With a null token, hasCallback is true when either element of
                                // the pair is non-null. With a token, a true match leaves the
                                // decision to itemModel alone. A false match makes hasCallback
                                // true when the card's state call returns non-null or itemModel is
                                // non-null. Example: token present, match false, state null,
                                // itemModel null gives false.
                                String securityToken2 = Handler.currentToken();
                                CardCallback thisCard2 = (CardCallback) thisCard.first;
                                ActionHandle itemModel = (ActionHandle) thisCard.second;
                                Handler codeFactory = (Handler) m.c(-9032183238020255500L, proxyKey).get(null);

                                boolean hasCallback;
                                if (securityToken2 == null) {
                                    hasCallback = thisCard2 != null || itemModel != null;
                                } else {
                                    Object[] checkArgs = m.a(high, middle, low);
                                    Method checkMethod = m.d(-9028690026561406178L, proxyKey);
                                    boolean matched;
                                    try {
                                        matched = (Boolean) checkMethod.invoke(thisCard2, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (matched) {
                                        hasCallback = itemModel != null;
                                    } else {
                                        Object[] stateArgs = m.a(stateKey);
                                        Method stateMethod = m.d(-9030315385924651534L, proxyKey);
                                        Object state;
                                        try {
                                            state = stateMethod.invoke(thisCard2, stateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        hasCallback = state != null || itemModel != null;
                                    }
                                }

                                // The flag is boxed and passed to a Method on this, together with
                                // codeFactory read through get(null) and a fixed value derived
                                // from the literal key.
                                Object[] notifyArgs = m.a(codeFactory, Boolean.valueOf(hasCallback), exportsFlag);
                                Method notifyMethod = m.d(-9010972940679133170L, proxyKey);
                                try {
                                    notifyMethod.invoke(this, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        },
                        midWord,
                        lowByte);
                Method cardMethod = m.d(5435514055754295064L, sessionId);
                try {
                    cardMethod.invoke(scriptResults, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Registers a consumer that forwards each StateChange it receives to a Method on
                // this, with a statically read value and a fixed value derived from its own
                // literal key.
                Object[] changeArgs = m.a(
                        m.c(5445498749788182841L, sessionId).get(null),
                        commandKey,
                        (Consumer<StateChange>) change -> {
                            try {
                                long changeKey = 37557589969252L;
                                Object[] forwardArgs = m.a(m.c(793002082270321066L, changeKey).get(null), change, changeKey ^ 0x1db2d635eda0L);
                                Method forwardMethod = m.d(816434329106727336L, changeKey);
                                try {
                                    forwardMethod.invoke(this, forwardArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method changeMethod = m.d(5444910216658944295L, sessionId);
                try {
                    changeMethod.invoke(scriptResults, changeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // After the wiring, items load only for a non-negative id, and the loaded marker
                // is set only when items load and the token is null. Cases: no token and id >= 0
                // gives both; no token and id < 0 gives neither; token with an export gives a load
                // when id >= 0 but no marker.
                loadItems = sessionId >= 0L;
                markLoaded = loadItems && securityToken == null;
            } else {
                // Reached only when a token is present and no exported context exists. The wiring
                // is skipped, and both the loaded marker and the item load happen, whatever the
                // sign of the id.
                markLoaded = true;
            }

            if (markLoaded) {
                // Passes Boolean true through the shared decorate Method, with itemKey as in the
                // other decorate calls.
                Object[] loadedArgs = m.a(m.c(5445457955942398401L, sessionId).get(null), Boolean.valueOf(true), itemKey);
                Method loadedMethod = m.d(5460488935677100347L, sessionId);
                try {
                    loadedMethod.invoke(this, loadedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (loadItems) {
                Object itemsHolder = m.c(5390591062022408330L, sessionId).get(this);
                // This m.d overload takes no argument, and its result is used as the argument
                // array for the items Method.
                Object[] itemsArgs = m.d();
                Method itemsMethod = m.d(5213886170426476711L, sessionId);
                try {
                    itemsSource = itemsMethod.invoke(itemsHolder, itemsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // A static Method turns itemsSource into the list of action entries. That list is then
            // stored through the shared decorate Method and is also the list searched by the
            // selection steps below.
            Object[] infoArgs = m.a(itemsSource);
            Method infoMethod = m.d(5390792979177781928L, sessionId);
            List actionInfo;
            try {
                actionInfo = (List) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = m.a(m.c(5390273417846877881L, sessionId).get(null), actionInfo, itemKey);
            Method storeMethod = m.d(5460488935677100347L, sessionId);
            try {
                storeMethod.invoke(this, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The candidate selection is read from the same holder as the export above, but with
            // presenterKey and a different Method.
            Object selectionHolder = m.c(5386536351200704062L, sessionId).get(this);
            Object[] selectionArgs = m.a(presenterKey);
            Method selectionMethod = m.d(5470165472368584686L, sessionId);
            ActionContext libraryExport3;
            try {
                libraryExport3 = (ActionContext) selectionMethod.invoke(selectionHolder, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The flags start false, so without a token and with an id of zero or below, no
            // selection is checked or applied.
            boolean checkSelection = false;
            boolean applySelection = false;
            if (securityToken != null) {
                // With a token and a non-negative id, an existing selection is kept as a candidate
                // and checked against the list below.
                if (sessionId >= 0L && libraryExport3 != null) {
                    checkSelection = true;
                } else if ((sessionId >= 0L ? libraryExport : libraryExport3) != null) {
                    // Fall back to the exported context; it is only applied for a positive key
                    libraryExport3 = libraryExport;
                    // Only a strictly positive id applies this fallback. With an id of exactly
                    // zero, the export is picked as the candidate but not applied.
                    applySelection = sessionId > 0L;
                } else if (sessionId >= 0L) {
                    // Nothing selected: take the first known item, if any
                    Object[] emptyArgs = m.d();
                    // Both the selection and the export are null here. A Boolean call on
                    // actionInfo decides whether the list holds anything, and if it does, element
                    // 0 becomes the candidate.
                    Method emptyMethod = m.d(5218506678480826532L, sessionId);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(actionInfo, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] firstArgs = m.a(0);
                        Method firstMethod = m.d(5463195966580773960L, sessionId);
                        try {
                            libraryExport3 = (ActionContext) firstMethod.invoke(actionInfo, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // applySelection is set even when the list reports empty. In that case
                    // libraryExport3 stays null, and null is the value that gets applied.
                    applySelection = true;
                }
            } else if (sessionId > 0L) {
                Object listAsSelection = actionInfo;
                libraryExport3 = (ActionContext) listAsSelection;
                checkSelection = true;
            }

            // A Boolean call on actionInfo with the candidate decides whether the candidate is
            // kept or replaced by a default read with get(null).
            if (checkSelection) {
                Object[] containsArgs = m.a(libraryExport3);
                Method containsMethod = m.d(5475773606281432830L, sessionId);
                boolean contained;
                try {
                    contained = (Boolean) containsMethod.invoke(actionInfo, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean useDefault;
                // With a token, an entry found in the list is kept. An entry not found is replaced
                // only when the static check on handlerKey and the candidate returns true.
                // Example: not found and the check returns false keeps the candidate.
                if (securityToken != null) {
                    useDefault = false;
                    if (!contained) {
                        Object[] pluginArgs = m.a(handlerKey, libraryExport3);
                        Method pluginMethod = m.d(5390331219842308600L, sessionId);
                        try {
                            useDefault = (Boolean) pluginMethod.invoke(null, pluginArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // Without a token the test is the other way round: a candidate found in the
                    // list is the one that gets replaced by the default.
                    useDefault = contained;
                }
                if (useDefault) {
                    libraryExport3 = (ActionContext) m.c(5470318150208109223L, sessionId).get(null);
                }
                // Every checked selection is applied, whether or not it was replaced.
                applySelection = true;
            }

            // Applies the final candidate through the shared decorate Method with itemKey.
            if (applySelection) {
                Object[] applyArgs = m.a(m.c(5390731759229628097L, sessionId).get(null), libraryExport3, itemKey);
                Method applyMethod = m.d(5460488935677100347L, sessionId);
                try {
                    applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The Command and the delegate Item are read on every path, even though only the token
            // path below uses them.
            Object commandHolder = m.c(5386536351200704062L, sessionId).get(this);
            Object[] commandArgs = m.a(methodKey);
            Method commandMethod = m.d(5390422716604442635L, sessionId);
            Command libraryExport4;
            try {
                libraryExport4 = (Command) commandMethod.invoke(commandHolder, commandArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] delegateArgs = m.a(m.c(5390621983420709983L, sessionId).get(null), actionMapKey);
            Method delegateMethod = m.d(5456167195468896947L, sessionId);
            Object uiDelegate;
            try {
                uiDelegate = delegateMethod.invoke(this, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item uiDelegate3 = (Item) uiDelegate;

            // Everything after this point needs a token. With a null token the method returns
            // here, skipping the registry wiring and the final scan call.
            if (securityToken == null) {
                return;
            }
            // The registry wiring runs only for a strictly positive id. Zero and negative ids go
            // straight to the scan call.
            if (sessionId > 0L) {
                // Only a delegate that is a PresenterContract gets the helper call, which receives
                // the Command and registryKey. registryKey holds the same value as itemKey.
                if (uiDelegate3 instanceof PresenterContract) {
                    PresenterContract delegatePresenter = (PresenterContract) uiDelegate3;
                    Object[] helperArgs = m.a(m.c(5431635658757149198L, sessionId).get(null), libraryExport4, registryKey);
                    Method helperMethod = m.d(5449252157803961058L, sessionId);
                    try {
                        helperMethod.invoke(delegatePresenter, helperArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // For each ActionRegistry handed to the consumer, a Supplier is first registered
                // through a factory Method. Then every Item in the collection obtained for this is
                // attached to that same registry, after the factory call and in the collection's
                // iteration order.
                Object[] registryArgs = m.a(
                        m.c(5445669659078626641L, sessionId).get(null),
                        helperKey,
                        (Consumer<ActionRegistry>) actionRegistry -> {
                            try {
                                long registrySeed = 79189150122676L;
                                Object[] factoryArgs = m.a(
                                        registrySeed ^ 0x5346180186e3L,
                                        m.c(-4597556122853537394L, registrySeed).get(null),
                                        (Supplier<ActionHandler>) () -> {
                                            try {
                                                // Reads the handler with get(null) every time the
                                                // Supplier is called, so each call sees the current
                                                // value and nothing is cached.
                                                return (ActionHandler) m.c(-3849219894488784108L, 13097356871699L).get(null);
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        });
                                Method factoryMethod = m.d(-4552520802057993158L, registrySeed);
                                try {
                                    factoryMethod.invoke(actionRegistry, factoryArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                Object registeredHolder = m.c(-4500130271622839351L, registrySeed).get(this);
                                Object[] valuesArgs = m.d();
                                Method valuesMethod = m.d(-4335711180062075990L, registrySeed);
                                Collection registeredItems;
                                try {
                                    registeredItems = (Collection) valuesMethod.invoke(registeredHolder, valuesArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Items are attached one by one. An exception from one attach call
                                // stops the loop, and the remaining items are not attached.
                                registeredItems.forEach((Consumer<Item>) item -> {
                                    try {
                                        long itemSeed = 6057564117579L;
                                        Object[] attachArgs = m.a(m.c(1742544969690799853L, itemSeed).get(null), actionRegistry, itemSeed ^ 0x3a183a0ffe8fL);
                                        Method attachMethod = m.d(1739380315580713310L, itemSeed);
                                        try {
                                            attachMethod.invoke(item, attachArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method registryMethod = m.d(5458299796474258190L, sessionId);
                try {
                    registryMethod.invoke(this, registryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // A static Method receives this, the menu source read again and finalKey. It is
            // reached only when a token is present, whatever the sign of the id.
            Object[] scanArgs = m.a(this, m.c(5386504335805524017L, sessionId).get(this), finalKey);
            Method scanMethod = m.d(5386394987378943435L, sessionId);
            try {
                scanMethod.invoke(null, scanArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether any entry in a list fetched from a static Method has a product code that
     * matches appId, as decided by a static comparison Method.
     */
    private static boolean hasMatchingPlugin(@NotNull long sessionId, @NotNull ActionContext appId) {
        try {
            long indexKey = sessionId ^ 0x63037fc59c98L;
            // A null appId triggers a static call with code 4 before the list is fetched.
            if (appId == null) {
                Object[] failArgs = m.a(4);
                Method failMethod = m.d(8342615396119755421L, sessionId);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] listArgs = m.a(indexKey);
            Method listMethod = m.d(8277907560466061674L, sessionId);
            List descriptor;
            try {
                descriptor = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // ContainerUtil.exists stops at the first element for which the predicate is true, and
            // it returns false for an empty list. Each element is cast to IdeaPluginDescriptor, so
            // an element of any other type ends in ClassCastException.
            return ContainerUtil.exists(descriptor, descriptor2 -> {
                try {
                    long patternKey = 135803815216160L;
                    long keyKey = patternKey ^ 0x55b09c29ec98L;
                    String productCode = ((IdeaPluginDescriptor) descriptor2).getProductCode();
                    Object[] codeArgs = m.a(keyKey);
                    Method codeMethod = m.d(4995886968826131261L, patternKey);
                    Object appCode;
                    try {
                        appCode = codeMethod.invoke(appId, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The comparison receives the plugin's product code first and appId's code
                    // second. Swapping them matters if the comparison Method is not symmetric.
                    Object[] compareArgs = m.a(productCode, appCode);
                    Method compareMethod = m.d(5013800733808231592L, patternKey);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a help path on a Channel and opens it with BrowserUtil.browse. One flag in the path
     * depends on a match result and on the token.
     */
    @Override
    public void openHelp(long sessionId) {
        try {
            long updateKey = sessionId ^ 0x6216ed2657fbL;
            long menuKey = sessionId ^ 0x2da61646c64eL;
            long patternKey = sessionId ^ 0x7ab5726ad595L;
            long channelKey = sessionId ^ 0x558eabb5ed6cL;

            String highByte = Handler.currentToken();
            Object channelHolder = m.c(1425214806697178205L, sessionId).get(this);
            Object[] channelArgs = m.a(updateKey);
            Method channelMethod = m.d(1259044602888808679L, sessionId);
            Channel lowByte;
            try {
                lowByte = (Channel) channelMethod.invoke(channelHolder, channelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] contextArgs = m.a(m.c(1424785902554920907L, sessionId).get(null), menuKey);
            Method contextMethod = m.d(1347229310571332537L, sessionId);
            Object expression;
            try {
                // The context is returned by a Method on this, given a statically read value and
                // menuKey. The same context is used both for the match call and for the path.
                expression = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext midWord = (ActionContext) expression;

            Object[] matchArgs = m.a(patternKey, midWord);
            Method matchMethod = m.d(1425160364347170097L, sessionId);
            boolean hasUpdate;
            try {
                hasUpdate = (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A token flips the match result. Example: a true match with a token present passes
            // false to the path Method, while with a null token the match result passes through
            // unchanged.
            if (highByte != null) {
                hasUpdate = !hasUpdate;
            }

            // The path Method runs on the Channel with the context, channelKey and the flag. Its
            // String result goes straight to BrowserUtil.browse, and any exception from either
            // call leaves through sneakyThrow.
            Object[] pathArgs = m.a(midWord, channelKey, hasUpdate);
            Method pathMethod = m.d(1259428403568838358L, sessionId);
            String proxyPath;
            try {
                proxyPath = (String) pathMethod.invoke(lowByte, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(proxyPath);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns whether appId equals the current context obtained for this.
     */
    private boolean matchesCurrent(@NotNull long sessionId, @NotNull ActionContext appId) {
        try {
            long encryptionKey = sessionId ^ 0x4965fa824781L;
            String highByte = Handler.currentToken();

            // The guard call with code 5 runs only when a token is present and appId is null.
            if (highByte != null && appId == null) {
                Object[] failArgs = m.a(5);
                Method failMethod = m.d(-4156031757247803639L, sessionId);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object currentHolder = m.c(-4152378009880855903L, sessionId).get(this);
            Object[] currentArgs = m.a(encryptionKey);
            Method currentMethod = m.d(-4075436487911359448L, sessionId);
            ActionContext midWord;
            try {
                midWord = (ActionContext) currentMethod.invoke(currentHolder, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // appId's equals decides the result, so a null current context gives false.
            return appId.equals(midWord);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Never returns: every path ends by throwing IllegalArgumentException, whose message is built
     * with String.format from entries in the string table.
     */
    private static void failWithMessage(int errorCode) {
        final long secretKey = 50650282419615L;
        String securityToken = Handler.currentToken();
        // The format string and every argument use the same fixed third value, so which table
        // entry each call picks depends only on its first argument.
        String format = decodeString(266989590 - (char) -3905, -266858520 + -(char) -23779, (int) secretKey);
        Object[] args = new Object[3];

        // args[0] is set only when a token is present. Codes 1 to 5 each have their own entry, and
        // any other code, including 0 from the constructor, takes the default entry.
        if (securityToken != null) {
            switch (errorCode) {
                case 1:
                    args[0] = decodeString(266989590 - (char) -3903, -266858520 + -(char) -8004, (int) secretKey);
                    break;
                case 2:
                    args[0] = decodeString(266989590 - (char) -3900, 266858520 + (char) -2751, (int) secretKey);
                    break;
                case 3:
                    args[0] = decodeString(266989590 - (char) -3901, -266858520 + -(char) -3119, (int) secretKey);
                    break;
                case 4:
                    args[0] = decodeString(266989590 - (char) -3898, 266858520 + (char) -19491, (int) secretKey);
                    break;
                case 5:
                    args[0] = decodeString(266989590 - (char) -3899, 266858520 + (char) -8615, (int) secretKey);
                    break;
                default:
                    args[0] = decodeString(266989590 - (char) -3902, 266858520 + (char) -7932, (int) secretKey);
                    break;
            }
        }

        // args[1] is always set, whatever the code and the token.
        args[1] = decodeString(266989590 - (char) -3912, 266858520 + (char) -680, (int) secretKey);

        // args[2] is set only when a token is present. Codes 4 and 5 have their own entries, and
        // every other code shares the default one.
        if (securityToken != null) {
            switch (errorCode) {
                case 4:
                    args[2] = decodeString(266989590 - (char) -3910, 266858520 + (char) -13753, (int) secretKey);
                    break;
                case 5:
                    args[2] = decodeString(266989590 - (char) -3911, -266858520 + -(char) -12539, (int) secretKey);
                    break;
                default:
                    args[2] = decodeString(266989590 - (char) -3913, -266858520 + -(char) -11606, (int) secretKey);
                    break;
            }
        }

        // Without a token, args[0] and args[2] stay null. If the format refers to them with %s,
        // String.format prints them as null instead of failing.
        throw new IllegalArgumentException(String.format(format, args));
    }

    /**
     * Returns the decoded text of the table entry picked by the first and third arguments,
     * decoding it on first use and caching it afterwards.
     */
    private static String decodeString(int highByte, int lowByte, int middleWord) {
        // Only the low 16 bits survive the mask, and the result must fall in 0 to 11 because both
        // tables have twelve slots. Two calls whose arguments differ only above bit 15 pick the
        // same entry.
        int segmentIndex = (highByte ^ middleWord ^ 0xffff9ac9) & 0xffff;

        // The cache is keyed only by the index. After the first decoding, later calls return the
        // cached string even if they pass a different lowByte.
        if (decodedStrings[segmentIndex] == null) {
            // toCharArray returns a new array, so decoding works on a copy and the encoded entry
            // stays as it was.
            char[] characters = encodedStrings[segmentIndex].toCharArray();

            // Initial key value depends on the first character
            int baseKeyValue;
            switch (characters[0] & 0xff) {
                case 0: baseKeyValue = 248; break;
                case 1: baseKeyValue = 166; break;
                case 2: baseKeyValue = 199; break;
                case 3: baseKeyValue = 35; break;
                case 4: baseKeyValue = 126; break;
                case 5: baseKeyValue = 51; break;
                case 6: baseKeyValue = 70; break;
                case 7: baseKeyValue = 118; break;
                case 8: baseKeyValue = 74; break;
                case 9: baseKeyValue = 190; break;
                case 10: baseKeyValue = 186; break;
                case 11: baseKeyValue = 168; break;
                case 12: baseKeyValue = 113; break;
                case 13: baseKeyValue = 31; break;
                case 14: baseKeyValue = 217; break;
                case 15: baseKeyValue = 101; break;
                case 16: baseKeyValue = 157; break;
                case 17: baseKeyValue = 15; break;
                case 18: baseKeyValue = 183; break;
                case 19: baseKeyValue = 225; break;
                case 20: baseKeyValue = 9; break;
                case 21: baseKeyValue = 38; break;
                case 22: baseKeyValue = 156; break;
                case 23: baseKeyValue = 188; break;
                case 24: baseKeyValue = 238; break;
                case 25: baseKeyValue = 123; break;
                case 26: baseKeyValue = 158; break;
                case 27: baseKeyValue = 47; break;
                case 28: baseKeyValue = 37; break;
                case 29: baseKeyValue = 109; break;
                case 30: baseKeyValue = 212; break;
                case 31: baseKeyValue = 21; break;
                case 32: baseKeyValue = 24; break;
                case 33: baseKeyValue = 204; break;
                case 34: baseKeyValue = 203; break;
                case 35: baseKeyValue = 11; break;
                case 36: baseKeyValue = 80; break;
                case 37: baseKeyValue = 226; break;
                case 38: baseKeyValue = 44; break;
                case 39: baseKeyValue = 148; break;
                case 40: baseKeyValue = 145; break;
                case 41: baseKeyValue = 8; break;
                case 42: baseKeyValue = 54; break;
                case 43: baseKeyValue = 130; break;
                case 44: baseKeyValue = 10; break;
                case 45: baseKeyValue = 206; break;
                case 46: baseKeyValue = 231; break;
                case 47: baseKeyValue = 95; break;
                case 48: baseKeyValue = 182; break;
                case 49: baseKeyValue = 28; break;
                case 50: baseKeyValue = 171; break;
                case 51: baseKeyValue = 82; break;
                case 52: baseKeyValue = 236; break;
                case 53: baseKeyValue = 3; break;
                case 54: baseKeyValue = 89; break;
                case 55: baseKeyValue = 22; break;
                case 56: baseKeyValue = 251; break;
                case 57: baseKeyValue = 241; break;
                case 58: baseKeyValue = 59; break;
                case 59: baseKeyValue = 77; break;
                case 60: baseKeyValue = 75; break;
                case 61: baseKeyValue = 151; break;
                case 62: baseKeyValue = 125; break;
                case 63: baseKeyValue = 155; break;
                case 64: baseKeyValue = 97; break;
                case 65: baseKeyValue = 61; break;
                case 66: baseKeyValue = 25; break;
                case 67: baseKeyValue = 55; break;
                case 68: baseKeyValue = 219; break;
                case 69: baseKeyValue = 92; break;
                case 70: baseKeyValue = 72; break;
                case 71: baseKeyValue = 216; break;
                case 72: baseKeyValue = 242; break;
                case 73: baseKeyValue = 90; break;
                case 74: baseKeyValue = 201; break;
                case 75: baseKeyValue = 215; break;
                case 76: baseKeyValue = 185; break;
                case 77: baseKeyValue = 26; break;
                case 78: baseKeyValue = 93; break;
                case 79: baseKeyValue = 58; break;
                case 80: baseKeyValue = 167; break;
                case 81: baseKeyValue = 147; break;
                case 82: baseKeyValue = 88; break;
                case 83: baseKeyValue = 191; break;
                case 84: baseKeyValue = 163; break;
                case 85: baseKeyValue = 128; break;
                case 86: baseKeyValue = 136; break;
                case 87: baseKeyValue = 120; break;
                case 88: baseKeyValue = 135; break;
                case 89: baseKeyValue = 20; break;
                case 90: baseKeyValue = 63; break;
                case 91: baseKeyValue = 108; break;
                case 92: baseKeyValue = 244; break;
                case 93: baseKeyValue = 49; break;
                case 94: baseKeyValue = 230; break;
                case 95: baseKeyValue = 211; break;
                case 96: baseKeyValue = 237; break;
                case 97: baseKeyValue = 100; break;
                case 98: baseKeyValue = 232; break;
                case 99: baseKeyValue = 164; break;
                case 100: baseKeyValue = 71; break;
                case 101: baseKeyValue = 65; break;
                case 102: baseKeyValue = 73; break;
                case 103: baseKeyValue = 160; break;
                case 104: baseKeyValue = 197; break;
                case 105: baseKeyValue = 36; break;
                case 106: baseKeyValue = 172; break;
                case 107: baseKeyValue = 180; break;
                case 108: baseKeyValue = 228; break;
                case 109: baseKeyValue = 12; break;
                case 110: baseKeyValue = 99; break;
                case 111: baseKeyValue = 143; break;
                case 112: baseKeyValue = 218; break;
                case 113: baseKeyValue = 33; break;
                case 114: baseKeyValue = 1; break;
                case 115: baseKeyValue = 196; break;
                case 116: baseKeyValue = 111; break;
                case 117: baseKeyValue = 150; break;
                case 118: baseKeyValue = 85; break;
                case 119: baseKeyValue = 66; break;
                case 120: baseKeyValue = 221; break;
                case 121: baseKeyValue = 19; break;
                case 122: baseKeyValue = 255; break;
                case 123: baseKeyValue = 138; break;
                case 124: baseKeyValue = 86; break;
                case 125: baseKeyValue = 247; break;
                case 126: baseKeyValue = 154; break;
                case 127: baseKeyValue = 208; break;
                case 128: baseKeyValue = 205; break;
                case 129: baseKeyValue = 153; break;
                case 130: baseKeyValue = 39; break;
                case 131: baseKeyValue = 214; break;
                case 132: baseKeyValue = 96; break;
                case 133: baseKeyValue = 41; break;
                case 134: baseKeyValue = 40; break;
                case 135: baseKeyValue = 165; break;
                case 136: baseKeyValue = 173; break;
                case 137: baseKeyValue = 175; break;
                case 138: baseKeyValue = 114; break;
                case 139: baseKeyValue = 69; break;
                case 140: baseKeyValue = 234; break;
                case 141: baseKeyValue = 213; break;
                case 142: baseKeyValue = 240; break;
                case 143: baseKeyValue = 46; break;
                case 144: baseKeyValue = 202; break;
                case 145: baseKeyValue = 249; break;
                case 146: baseKeyValue = 112; break;
                case 147: baseKeyValue = 177; break;
                case 148: baseKeyValue = 81; break;
                case 149: baseKeyValue = 78; break;
                case 150: baseKeyValue = 137; break;
                case 151: baseKeyValue = 104; break;
                case 152: baseKeyValue = 159; break;
                case 153: baseKeyValue = 207; break;
                case 154: baseKeyValue = 117; break;
                case 155: baseKeyValue = 62; break;
                case 156: baseKeyValue = 14; break;
                case 157: baseKeyValue = 2; break;
                case 158: baseKeyValue = 64; break;
                case 159: baseKeyValue = 16; break;
                case 160: baseKeyValue = 60; break;
                case 161: baseKeyValue = 181; break;
                case 162: baseKeyValue = 34; break;
                case 163: baseKeyValue = 209; break;
                case 164: baseKeyValue = 119; break;
                case 165: baseKeyValue = 57; break;
                case 166: baseKeyValue = 200; break;
                case 167: baseKeyValue = 252; break;
                case 168: baseKeyValue = 18; break;
                case 169: baseKeyValue = 144; break;
                case 170: baseKeyValue = 13; break;
                case 171: baseKeyValue = 194; break;
                case 172: baseKeyValue = 220; break;
                case 173: baseKeyValue = 106; break;
                case 174: baseKeyValue = 129; break;
                case 175: baseKeyValue = 149; break;
                case 176: baseKeyValue = 116; break;
                case 177: baseKeyValue = 132; break;
                case 178: baseKeyValue = 7; break;
                case 179: baseKeyValue = 27; break;
                case 180: baseKeyValue = 224; break;
                case 181: baseKeyValue = 250; break;
                case 182: baseKeyValue = 43; break;
                case 183: baseKeyValue = 223; break;
                case 184: baseKeyValue = 121; break;
                case 185: baseKeyValue = 67; break;
                case 186: baseKeyValue = 174; break;
                case 187: baseKeyValue = 98; break;
                case 188: baseKeyValue = 140; break;
                case 189: baseKeyValue = 115; break;
                case 190: baseKeyValue = 170; break;
                case 191: baseKeyValue = 84; break;
                case 192: baseKeyValue = 107; break;
                case 193: baseKeyValue = 87; break;
                case 194: baseKeyValue = 122; break;
                case 195: baseKeyValue = 5; break;
                case 196: baseKeyValue = 161; break;
                case 197: baseKeyValue = 76; break;
                case 198: baseKeyValue = 187; break;
                case 199: baseKeyValue = 4; break;
                case 200: baseKeyValue = 146; break;
                case 201: baseKeyValue = 79; break;
                case 202: baseKeyValue = 162; break;
                case 203: baseKeyValue = 32; break;
                case 204: baseKeyValue = 198; break;
                case 205: baseKeyValue = 17; break;
                case 206: baseKeyValue = 23; break;
                case 207: baseKeyValue = 48; break;
                case 208: baseKeyValue = 131; break;
                case 209: baseKeyValue = 53; break;
                case 210: baseKeyValue = 193; break;
                case 211: baseKeyValue = 227; break;
                case 212: baseKeyValue = 83; break;
                case 213: baseKeyValue = 110; break;
                case 214: baseKeyValue = 134; break;
                case 215: baseKeyValue = 6; break;
                case 216: baseKeyValue = 56; break;
                case 217: baseKeyValue = 124; break;
                case 218: baseKeyValue = 50; break;
                case 219: baseKeyValue = 210; break;
                case 220: baseKeyValue = 178; break;
                case 221: baseKeyValue = 184; break;
                case 222: baseKeyValue = 102; break;
                case 223: baseKeyValue = 246; break;
                case 224: baseKeyValue = 254; break;
                case 225: baseKeyValue = 222; break;
                case 226: baseKeyValue = 253; break;
                case 227: baseKeyValue = 195; break;
                case 228: baseKeyValue = 142; break;
                case 229: baseKeyValue = 235; break;
                case 230: baseKeyValue = 141; break;
                case 231: baseKeyValue = 91; break;
                case 232: baseKeyValue = 189; break;
                case 233: baseKeyValue = 127; break;
                case 234: baseKeyValue = 233; break;
                case 235: baseKeyValue = 192; break;
                case 236: baseKeyValue = 94; break;
                case 237: baseKeyValue = 0; break;
                case 238: baseKeyValue = 68; break;
                case 239: baseKeyValue = 42; break;
                case 240: baseKeyValue = 169; break;
                case 241: baseKeyValue = 52; break;
                case 242: baseKeyValue = 239; break;
                case 243: baseKeyValue = 243; break;
                case 244: baseKeyValue = 139; break;
                case 245: baseKeyValue = 176; break;
                case 246: baseKeyValue = 245; break;
                case 247: baseKeyValue = 103; break;
                case 248: baseKeyValue = 29; break;
                case 249: baseKeyValue = 133; break;
                case 250: baseKeyValue = 30; break;
                case 251: baseKeyValue = 105; break;
                case 252: baseKeyValue = 229; break;
                case 253: baseKeyValue = 152; break;
                case 254: baseKeyValue = 179; break;
                default: baseKeyValue = 45; break;
            }

            // keyValue is subtracted from both bytes of the mixed key below.
            int keyValue = baseKeyValue;

            // The mixed key's low and second bytes each have keyValue subtracted, wrapped into 0
            // to 255. Example: mixedKey 0x1234 with a keyValue of 64 gives keyLow 52 - 64 + 256 =
            // 244 and keyHigh 18 - 64 + 256 = 210.
            int mixedKey = lowByte ^ middleWord;
            int keyLow = (mixedKey & 0xff) - keyValue;
            if (keyLow < 0) {
                keyLow += 256;
            }
            int keyHigh = ((mixedKey & 0xffff) >>> 8) - keyValue;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // Even and odd positions use separate rolling keys
            for (int charIndex = 0; charIndex < characters.length; charIndex++) {
                // Even indexes use keyLow and odd indexes use keyHigh. Each key then rotates right
                // by 3 within 8 bits and is XORed with the character just decoded. Example: keyLow
                // 0xF4 rotates to 0x9E, and decoding 'A' (0x41) gives a next keyLow of 0xDF.
                int modifier = charIndex % 2;

                if (modifier == 0) {
                    characters[charIndex] = (char) (characters[charIndex] ^ keyLow);
                    // The update uses the already decoded character. Each position therefore
                    // depends on every earlier position of the same parity, so the characters must
                    // be processed in order.
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ characters[charIndex]) & 0xff;
                } else {
                    characters[charIndex] = (char) (characters[charIndex] ^ keyHigh);
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ characters[charIndex]) & 0xff;
                }
            }

            // Interning makes equal decoded strings share one instance. The cached value is what
            // every later call for this index returns.
            decodedStrings[segmentIndex] = new String(characters).intern();
        }

        return decodedStrings[segmentIndex];
    }

    /**
     * The caller's inferred T is RuntimeException, so a checked Throwable can pass through without
     * a throws clause. The cast is erased and checks nothing at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Always throws the given Throwable. The RuntimeException return type exists only so that
        // callers can write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    static {
        // Builds the encoded string table from two length-prefixed segments
        String[] content = new String[12];
        // Next free slot in content. It advances once per chunk across both segments, which
        // together must produce at most twelve chunks.
        int contentIndex = 0;
        // The current segment. Inside it, every chunk after the first is preceded by one character
        // that gives its length.
        String encodedData = "";
        int chunkSize = "".length();
        // Length of the next chunk. The first chunk of each segment takes its length from here and
        // not from the data: 43, the code of '+', in the first segment.
        char controlChar = '+';
        // Starts at -1 so that the increment at the top of the loop makes the first chunk start at
        // 0.
        int chunkIndex = -1;
        // XOR base for the current segment: 47 for the first and 17 for the second.
        int hashValue = 47;
        boolean lastSegment = false;

        while (true) {
            chunkIndex++;
            // The char length is widened to int, so the chunk runs from chunkIndex for controlChar
            // characters.
            char[] asciiChars = encodedData.substring(chunkIndex, chunkIndex + controlChar).toCharArray();

            int charIndex = 0;
            do {
                int hashMixer;
                // The mixer cycles through seven values by position. Example: at position 9, 9 % 7
                // = 2 selects 18, so the first segment XORs that character with 47 ^ 18 = 61 and
                // the second with 17 ^ 18 = 3.
                switch (charIndex % 7) {
                    case 0:
                        hashMixer = 52;
                        break;
                    case 1:
                        hashMixer = 57;
                        break;
                    case 2:
                        hashMixer = 18;
                        break;
                    case 3:
                        hashMixer = 22;
                        break;
                    case 4:
                        hashMixer = 8;
                        break;
                    case 5:
                        hashMixer = 123;
                        break;
                    default:
                        hashMixer = 91;
                        break;
                }
                // XOR undoes itself, so each character's value changes only by the mixed base
                // chosen for its position.
                asciiChars[charIndex] = (char) (asciiChars[charIndex] ^ (hashValue ^ hashMixer));
                charIndex++;
            } while (charIndex < asciiChars.length);

            // Each decoded chunk fills one slot of content in the order the chunks appear.
            content[contentIndex++] = new String(asciiChars).intern();

            // Skips past the chunk just read. If still inside the segment, the character there is
            // the next chunk's length, and the increment at the loop top then moves past that
            // length character.
            if ((chunkIndex += controlChar) < chunkSize) {
                controlChar = encodedData.charAt(chunkIndex);
                continue;
            }
            // The loop leaves only after the second segment's last chunk.
            if (lastSegment) {
                break;
            }

            // Switches to the second segment: the index is reset to -1, the first chunk's length
            // becomes 16 and the XOR base becomes 17.
            encodedData = "";
            chunkSize = "".length();
            controlChar = '\u0010';
            chunkIndex = -1;
            hashValue = 17;
            lastSegment = true;
        }

        // Both tables are assigned only after all chunks have been processed, and the cache gets
        // the same twelve slots as content.
        encodedStrings = content;
        decodedStrings = new String[12];
    }
}
