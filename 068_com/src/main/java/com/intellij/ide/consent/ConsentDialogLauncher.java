/*
 * Opens IDE consent, option and feedback dialogs and starts login and feedback requests, making
 * almost every step a reflective call to a Method that ReflectionHelper resolves from a constant
 * id and the caller's long key. Public entry points fold their key, check required strings for
 * null, and build argument lists whose order matches the private builders here:
 * showDialogForCurrentVersion lines up with showDialog, which lines up with createDialog;
 * showOptionDialogForCurrentVersion lines up with showOptionDialog and createOptionDialog, and
 * createOptionDialog and createConsentDialog share configureDialog's argument shape. Text for
 * titles and error messages comes from decryptString, which reads the strings table unpacked once
 * by the static initializer and fills stringCache slot by slot on demand. Throwables raised inside
 * the reflective methods leave unchanged through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.license.AuthOutcome;
import com.intellij.ide.license.ApplicationSettings;
import com.intellij.ide.license.JbaAccountStore;
import com.intellij.ide.license.LoginResult;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.model.AccountData;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogLauncher {
    /**
     * Holds the 15 entries unpacked by the static initializer. decryptString only reads from it,
     * using the same slot number it uses for stringCache.
     */
    private static final String[] strings;
    /**
     * Second-stage results, one slot per entry of strings, filled lazily. A null slot means that
     * entry has not been decoded yet, so both arrays must keep the same length.
     */
    private static final String[] stringCache;

    static {
        // Unpacks the encoded string table in two blocks, each chunk prefixed by its length
        String[] decoded = new String[15];
        // Counts unpacked chunks, one entry per chunk across both blocks, so the two blocks
        // together may hold at most 15 chunks before decoded overflows.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk of the first block. Every later length is read from the packed
        // text itself, from the char just after the previous chunk.
        char chunkLength = '\u0012';
        // Starts at -1 because the loop increments before slicing; the same increment later skips
        // the length char that separates one chunk from the next.
        int position = -1;
        int chunkKey = 122;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 along a chunk, so chars whose index differs by 7
                // get the same mask. It is combined with the block's chunkKey before the XOR.
                switch (index % 7) {
                    case 0: {mask = 105; break;}
                    case 1: {mask = 67; break;}
                    case 2: {mask = 55; break;}
                    case 3: {mask = 8; break;}
                    case 4: {mask = 98; break;}
                    case 5: {mask = 122; break;}
                    default: {mask = 24; break;}
                }
                // XOR is its own inverse, so applying the same mask and key to the result again
                // gives back the packed char.
                chunk[index] = (char) (chunk[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chunk.length);
            // Each chunk becomes one interned entry, in the order the chunks appear in the packed
            // text.
            decoded[count++] = new String(chunk).intern();
            // Moves past the chunk. If text remains, the char found there is the next chunk's
            // length, and the loop skips it before slicing again.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Reaching the end of the second block ends unpacking; reaching the end of the first
            // block falls through to the reset below.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            // The second block restarts with its own first length and its own chunkKey, so the
            // same chars decode differently in the two blocks.
            chunkKey = 8;
            lastBlock = true;
        }
        strings = decoded;
        // Every slot starts null. decryptString fills a slot the first time it is asked for it.
        stringCache = new String[15];
    }

    /**
     * Checks dialogText, then passes an argument list shaped like showDialog's parameters to a
     * resolved static method.
     */
    public static void runAction(JbaAccountStore jbaAccountStore, long actionKey, @NotNull @NlsSafe String dialogText) {
        try {
            // The key is masked with a constant and then split: keyHigh takes the top 8 bits and
            // keyLow the remaining 56. For example, a mixedKey of 0x0300000000000042 gives keyHigh
            // 3 and keyLow 0x42.
            long mixedKey = actionKey ^ 0x4c32e4f77c51L;
            int keyHigh = (int) (mixedKey >>> 56);
            long keyLow = mixedKey << 8 >>> 8;
            try {
                // dialogText is annotated @NotNull but is still checked at run time. On null, the
                // constant 0 is passed to a resolved static method before any other work is done.
                if(dialogText == null) {
                    Object[] args = ReflectionHelper.args(0);
                    Method method = ReflectionHelper.method(-56175500720246750L, actionKey);
                    try {
                        // A null receiver works only because the resolved method is invoked as
                        // static; invoking an instance method with a null target throws
                        // NullPointerException.
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows the exception raised inside the called method rather than the
                        // reflection wrapper, so callers see its original type.
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                // unwrap returns its argument, so this rethrows the same IllegalArgumentException.
                // The outer catch then passes it on unchanged.
                throw unwrap(firstParam);
            }
            // The five values line up with showDialog's parameters: the byte, the store, a value
            // read from a static field in the DialogOptions slot, dialogText in the version slot,
            // and the low 56 bits of the key.
            Object[] args = ReflectionHelper.args((byte) keyHigh, jbaAccountStore,
                    ReflectionHelper.field(-69863393424827927L, actionKey).get(null), dialogText, keyLow);
            Method method = ReflectionHelper.method(-69939890251186471L, actionKey);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged even though the method declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    public static void showConsentDialog(@NotNull @NlsSafe String contentText, long key) {
        try {
            // Two keys come from the same input through different masks: consentKey for the
            // consent lookup and dialogKey for building the dialog.
            long consentKey = key ^ 0x177be0406b71L;
            long dialogKey = key ^ 0x68d035f2e576L;
            try {
                // Same run-time null guard as the other entry points, here passing the constant 1.
                if(contentText == null) {
                    Object[] args = ReflectionHelper.args(1);
                    Method method = ReflectionHelper.method(7095171692124695917L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }

            // Looks up a Consent from consentKey alone. The shape, one long in and a Consent out,
            // matches findEapConsent.
            Object[] args = ReflectionHelper.args(consentKey);
            Method method = ReflectionHelper.method(7082392524565878545L, key);
            Consent consent;
            try {
                consent = (Consent) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object dialog = consent;
            // For a non-negative key, a missing consent ends the call with no dialog. Otherwise
            // the consent goes to a builder whose argument order (text, key, consent) matches
            // createConsentDialog.
            if (key >= 0L) {
                if (dialog == null) {
                    return;
                }
                Object[] dialogArgs = ReflectionHelper.args(contentText, dialogKey, consent);
                Method dialogMethod = ReflectionHelper.method(7082429438403063286L, key);
                try {
                    dialog = dialogMethod.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            DialogWrapper dialogToShow = (DialogWrapper) dialog;
            // If the dialog is modal, show() blocks until it closes, so the splash must be hidden
            // before it; hiding it afterwards would leave it up for the dialog's whole lifetime.
            SplashManagerKt.hideSplash();
            dialogToShow.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showDialogForCurrentVersion(byte keyByte, JbaAccountStore jbaAccountStore, DialogOptions dialogOptions, long configKey) {
        try {
            // Rebuilds a 64-bit key: keyByte becomes the top 8 bits and configKey supplies the low
            // 56. For example, keyByte 0x05 with configKey 0x7F00000000000010 gives
            // 0x0500000000000010, and the top byte of configKey is dropped.
            long fullKey = (long) keyByte << 56 | configKey << 8 >>> 8;
            long mixedKey = fullKey ^ 0xd810d1528a9L;
            // The masked key is split back into a byte and 56 low bits, the same layout the callee
            // expects for its own rebuild.
            int keyHigh = (int) (mixedKey >>> 56);
            long keyLow = mixedKey << 8 >>> 8;
            byte dialogKeyByte = (byte) keyHigh;
            // A static call with no arguments supplies the version value; its shape matches
            // getAppVersion.
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(-6053933831898141475L, fullKey);
            Object appVersion;
            try {
                appVersion = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The order matches showDialog: byte, store, options, the version just read, and the
            // low 56 bits.
            Object[] showArgs = ReflectionHelper.args(dialogKeyByte, jbaAccountStore, dialogOptions, appVersion, keyLow);
            Method showMethod = ReflectionHelper.method(-6052899773624554975L, fullKey);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showDialog(byte keyByte, JbaAccountStore jbaAccountStore, @NotNull @NlsSafe DialogOptions dialogOptions,
            @NotNull @NlsSafe String appVersion, long configKey) {
        try {
            long fullKey = (long) keyByte << 56 | configKey << 8 >>> 8;
            // Only dialogKey travels on to the builder; fullKey itself only selects the resolved
            // methods.
            long dialogKey = fullKey ^ 0x486f4b6fbbceL;
            try {
                // On a null appVersion, the constant 2 goes to the guard method.
                if(appVersion == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(-8977608523931579277L, fullKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The order matches createDialog's parameters: store, options, version and dialogKey.
            Object[] args = ReflectionHelper.args(jbaAccountStore, dialogOptions, appVersion, dialogKey);
            Method method = ReflectionHelper.method(-8983412326802341287L, fullKey);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Hidden before show() for the same reason as in showConsentDialog: a modal show()
            // does not return until the dialog closes.
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showOptionDialogForCurrentVersion(ContextHolder contextHolder, boolean hideResult,
            @Nullable long optionKey, @Nullable String resultParam) {
        try {
            // dialogKey is masked from optionKey and passed to the next call, while optionKey
            // itself only selects the resolved methods.
            long dialogKey = optionKey ^ 0x3bbaefa9ece0L;
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(9019922841043810828L, optionKey);
            Object appVersion;
            try {
                appVersion = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The order lines up with showOptionDialog: context, flag, resultParam, key, and the
            // version value in the contentText slot.
            Object[] showArgs = ReflectionHelper.args(contextHolder, hideResult, resultParam, dialogKey, appVersion);
            Method showMethod = ReflectionHelper.method(9019681833246008384L, optionKey);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showOptionDialog(ContextHolder contextHolder, boolean hideResult
            , @Nullable String resultParam, @NotNull @NlsSafe long contentLength, @NotNull @NlsSafe String contentText) {
        try {
            // Two keys from one input: dialogKey for building the dialog and hideKey for the call
            // on contextHolder.
            long dialogKey = contentLength ^ 0x6f755990667fL;
            long hideKey = contentLength ^ 0x115fa36e424cL;
            try {
                // On a null contentText, the constant 3 goes to the guard method.
                if(contentText == null) {
                    Object[] args = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.method(-7930493772141289749L, contentLength);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The order lines up with createOptionDialog: context, a value read from a static
            // field as options, the text, and dialogKey.
            Object[] args = ReflectionHelper.args(contextHolder,
                    ReflectionHelper.field(-7940115980413110417L, contentLength).get(null), contentText, dialogKey);
            Method method = ReflectionHelper.method(-7930455619482186430L, contentLength);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // An instance method on contextHolder receives hideResult, hideKey and resultParam
            // after the dialog is built but before it is shown. If the dialog is modal, moving
            // this call after show() would delay it until the dialog closes.
            Object[] hideArgs = ReflectionHelper.args(hideResult, hideKey, resultParam);
            Method hideMethod = ReflectionHelper.method(-7940010705088849865L, contentLength);
            try {
                hideMethod.invoke(contextHolder, hideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CompletableFuture requestLogin(@Nullable String uiNamespace, JbaAccountStore jbaAccountStore
            , ApplicationSettings applicationSettings, long uiKey, Map parameters) {
        try {
            // The masked key travels inside the argument list, with the namespace, settings and
            // parameters. jbaAccountStore is the receiver, and the call yields a LoginResult.
            Object[] args = ReflectionHelper.args(uiNamespace, uiKey ^ 0x19ed57bfbfebL, applicationSettings, parameters);
            Method method = ReflectionHelper.method(-1200620501411107554L, uiKey);
            LoginResult loginResult;
            try {
                loginResult = (LoginResult) method.invoke(jbaAccountStore, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier reads the AuthOutcome from loginResult only when it runs, not at this
            // point. It is passed together with the application executor service to a resolved
            // static method, and that method's CompletableFuture is the value returned.
            Object[] supplyArgs = ReflectionHelper.args((Supplier<AuthOutcome>) () -> {
                try {
                    // The lambda resolves its method with a fixed key, so it does not depend on
                    // uiKey.
                    long lambdaKey = 63678351103579L;
                    Object[] resultArgs = ReflectionHelper.emptyArgs();
                    Method resultMethod = ReflectionHelper.method(6280017918999119307L, lambdaKey);
                    Object outcome;
                    try {
                        outcome = resultMethod.invoke(loginResult, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (AuthOutcome) outcome;
                } catch (Throwable thrown) {
                    // A throwable inside the supplier leaves through sneakyThrow to whatever code
                    // runs the supplier, not to the caller of requestLogin.
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionHelper.method(-1408837735123328244L, uiKey);
            try {
                return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CompletableFuture openFeedback(byte keyByte, long feedbackKey, @NotNull @NlsSafe JbaAccountStore jbaAccountStore,
            ApplicationSettings applicationSettings, @NotNull @NlsSafe String dialogText, Map parameters) {
        try {
            // Same byte-plus-56-bit rebuild as in showDialogForCurrentVersion.
            long fullKey = (long) keyByte << 56 | feedbackKey << 8 >>> 8;
            long sendKey = fullKey ^ 0x4f9380be1221L;
            try {
                // On a null dialogText, the constant 5 goes to the guard method.
                if(dialogText == null) {
                    Object[] args = ReflectionHelper.args(5);
                    Method method = ReflectionHelper.method(-5376375737331729799L, fullKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The order matches sendFeedbackOnEdt's parameters, with true for the flag and null
            // for feedbackText. chainFeedback builds the same shape with false and a text read
            // from the outcome.
            Object[] args = ReflectionHelper.args(jbaAccountStore, applicationSettings, sendKey, true, null, dialogText, parameters);
            Method method = ReflectionHelper.method(-5378285080398129826L, fullKey);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static CompletableFuture sendFeedbackOnEdt(JbaAccountStore jbaAccountStore,
            ApplicationSettings applicationSettings, long uiKey, @Nullable boolean brieflyPollResults,
            @Nullable @NotNull @NlsSafe String feedbackText, @NotNull @NlsSafe String dialogText, Map uiIndex) {
        try {
            try {
                // The null guard runs only for a non-negative uiKey; with a negative key, a null
                // dialogText passes this point.
                if(uiKey >= 0L && dialogText == null) {
                    Object[] args = ReflectionHelper.args(6);
                    Method method = ReflectionHelper.method(-6394538268592035752L, uiKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The future is created here and returned at once. Nothing in this method completes
            // it; it is handed to the FutureCallback built in the event-thread task.
            CompletableFuture resultFuture = new CompletableFuture<>();
            // invokeLater queues the task on the Swing event dispatch thread and returns
            // immediately, so the presenter and dialog are created on that thread after this
            // method has returned.
            SwingUtilities.invokeLater(() -> {
                try {
                    long lambdaKey = 123605147926118L;
                    // Three keys come from the fixed lambdaKey: one for the callback, one for the
                    // presenter request and one for the show call.
                    long callbackKey = lambdaKey ^ 0x7b9510fb0b6aL;
                    long requestKey = lambdaKey ^ 0x58aaebec40c1L;
                    long showKey = lambdaKey ^ 0x5d2ab4dfadc8L;
                    // Each call gets a fresh presenter built from the given store and settings.
                    FeedbackPresenter presenter = new FeedbackPresenter(jbaAccountStore, applicationSettings);
                    // The callback that holds resultFuture is registered on the presenter before
                    // the show call that follows.
                    Object[] requestArgs = ReflectionHelper.args(new FutureCallback(callbackKey, resultFuture), requestKey);
                    Method requestMethod = ReflectionHelper.method(4324690551056422427L, lambdaKey);
                    try {
                        requestMethod.invoke(presenter, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The presenter, flag, feedback text, showKey and dialogText go to a resolved
                    // static method.
                    Object[] showArgs = ReflectionHelper.args(presenter, brieflyPollResults, feedbackText, showKey, dialogText);
                    Method showMethod = ReflectionHelper.method(4324650015014937960L, lambdaKey);
                    try {
                        showMethod.invoke(null, showArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // This throw happens on the event thread, not in the caller of
                    // sendFeedbackOnEdt, which has already returned.
                    throw sneakyThrow(thrown);
                }
            });
            return resultFuture;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static @NlsSafe String getAppVersion() {
        // Reads the version name from the application info shadow instance; it takes no key and
        // makes no reflective call.
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    private static boolean checkConsentAccepted(long checkKey, AuthOutcome outcome) {
        try {
            // acceptKey is used only by the final boolean check.
            long acceptKey = checkKey ^ 0x774beb1ce162L;
            // Whether Guard.markers() returns null decides if the outcome is unwrapped first; a
            // null result skips that step.
            String[] markers = Guard.markers();
            Object value = outcome;
            if (markers != null) {
                // A null outcome counts as accepted and returns true at once.
                if (value == null) {
                    return true;
                }
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.method(7778182753548548477L, checkKey);
                try {
                    value = method.invoke(outcome, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a non-negative key, the current value is taken as AccountData, and one more call
            // reads a String from it.
            if (checkKey >= 0L) {
                if (markers != null) {
                    if (value == null) {
                        return true;
                    }
                    Object[] args = ReflectionHelper.emptyArgs();
                    Method method = ReflectionHelper.method(7778182753548548477L, checkKey);
                    try {
                        value = method.invoke(outcome, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                AccountData accountData = (AccountData) value;
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.method(7511964338068276586L, checkKey);
                try {
                    value = method.invoke(accountData, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            // A null String also counts as accepted. Only a non-null one reaches the final check.
            if (text == null) {
                return true;
            }
            Object[] args = ReflectionHelper.args(acceptKey);
            Method method = ReflectionHelper.method(7553336825508608332L, checkKey);
            boolean accepted;
            try {
                // The result is cast to Boolean and unboxed, so a null return would throw
                // NullPointerException here.
                accepted = (Boolean) method.invoke(outcome, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return accepted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    static Consent findEapConsent(long lookupKey) {
        try {
            String[] markers = Guard.markers();
            // Takes the first component of what getConsents returns for the EAP feedback condition
            // and uses it as a List.
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(733596260335309043L, lookupKey);
            Iterator iterator;
            try {
                // A call on the list produces the Iterator that the rest of the lookup walks.
                iterator = (Iterator) method.invoke(consents, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = markers;
            if (lookupKey > 0L) {
                if (checkArgs == null) {
                    return (Consent) (Object) iterator;
                }
                checkArgs = ReflectionHelper.emptyArgs();
            }
            // A Boolean check on the iterator decides whether any element exists. When none does,
            // the method returns null.
            Method checkMethod = ReflectionHelper.method(735170648131326170L, lookupKey);
            boolean found;
            try {
                found = (Boolean) checkMethod.invoke(iterator, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!found) {
                return null;
            }
            Object[] nextArgs = ReflectionHelper.emptyArgs();
            // Only one element is taken, so the result is the first consent the iterator yields.
            Method nextMethod = ReflectionHelper.method(734668551299240924L, lookupKey);
            Object item;
            try {
                item = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Consent) item;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createDialog(JbaAccountStore jbaAccountStore, DialogOptions dialogOptions,
            @NotNull @NlsSafe String appVersion, long dialogKey) {
        try {
            // createKey is masked from dialogKey and goes to the builder; dialogKey only selects
            // methods and the static field.
            long createKey = dialogKey ^ 0x3e687e67cf29L;
            try {
                // On a null appVersion, the constant 7 goes to the guard method.
                if(appVersion == null) {
                    Object[] args = ReflectionHelper.args(7);
                    Method method = ReflectionHelper.method(4082346983038498749L, dialogKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // A new FeedbackPresenter is built from the store and an ApplicationSettings value
            // read from a static field. It is passed with options, version and createKey.
            Object[] args = ReflectionHelper.args(new FeedbackPresenter(jbaAccountStore,
                    (ApplicationSettings) ReflectionHelper.field(4257550047247707399L, dialogKey).get(null)),
                    dialogOptions, appVersion, createKey);
            Method method = ReflectionHelper.method(4082246690524111892L, dialogKey);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createOptionDialog(ContextHolder contextHolder, DialogOptions dialogOptions,
            @NotNull @NlsSafe String contentText, long dialogKey) {
        try {
            // supplierKey is masked from dialogKey and passed with the supplier; dialogKey only
            // selects methods.
            long supplierKey = dialogKey ^ 0x1b489f1b3a9dL;
            String[] markers = Guard.markers();
            try {
                // The null guard runs only when Guard.markers() is non-null, and it passes the
                // constant 8.
                if(markers != null && contentText == null) {
                    Object[] args = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.method(-608453672379975532L, dialogKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The supplier defers creating the ConsentDialog until it is asked. It captures the
            // context, the options and the text.
            Object[] args = ReflectionHelper.args(contentText, (Supplier<DialogWrapper>) () -> {
                long constructorKey = 0x70c0f66b545bL ^ 0x6c6aa2160a7L;
                // The fixed mixed value is split the same way as elsewhere: its top 8 bits become
                // the byte argument and its low 56 bits the long argument.
                return new ConsentDialog((byte) (int) (constructorKey >>> 56), contextHolder, constructorKey << 8 >>> 8,
                        dialogOptions, contentText);
            }, supplierKey);
            // text, supplier and supplierKey match configureDialog's parameter order.
            Method method = ReflectionHelper.method(-597970934776112758L, dialogKey);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String title, long dialogKey, Consent consent) {
        try {
            // supplierKey is masked from dialogKey and goes with the supplier to the builder.
            long supplierKey = dialogKey ^ 0x380c90144a12L;
            String[] markers = Guard.markers();
            try {
                // The null guard runs only when Guard.markers() is non-null, and it passes the
                // constant 9.
                if(markers != null && title == null) {
                    Object[] args = ReflectionHelper.args(9);
                    Method method = ReflectionHelper.method(-8718557799274182629L, dialogKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            // The supplier creates the FeedbackDialog lazily, using the captured title and consent
            // and a fixed mixed key.
            Object[] args = ReflectionHelper.args(title,
                    (Supplier<DialogWrapper>) () -> new FeedbackDialog(title, 0x7d61d41f298bL ^ 0x4ecb6166e80dL, consent),
                    supplierKey);
            Method method = ReflectionHelper.method(-8701878214506174203L, dialogKey);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <TResult> DialogWrapper configureDialog(@NotNull @NlsSafe String contentText,
            @NotNull Supplier<TResult> contentSupplier, long configKey) {
        try {
            String[] markers = Guard.markers();
            try {
                // For a non-negative configKey, a null contentText sends the constant 10 to the
                // guard method.
                if(configKey >= 0L && contentText == null) {
                    Object[] args = ReflectionHelper.args(10);
                    Method method = ReflectionHelper.method(-3669503701458271735L, configKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch(IllegalArgumentException firstParam) {
                throw unwrap(firstParam);
            }
            Object content = contentSupplier;
            // When Guard.markers() is non-null, a null supplier sends the constant 11, and then
            // the content is produced by a no-argument call on the supplier.
            if (markers != null) {
                try {
                    if(content == null) {
                        Object[] args = ReflectionHelper.args(11);
                        Method method = ReflectionHelper.method(-3669503701458271735L, configKey);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch(IllegalArgumentException secondParamElement) {
                    throw unwrap(secondParamElement);
                }
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.method(-3552448256049462839L, configKey);
                try {
                    content = method.invoke(contentSupplier, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper dialog = (DialogWrapper) content;
            // The fixed 600 by 500 size, together with setResizable(false) below, keeps the dialog
            // at exactly that size.
            dialog.setSize(600, 500);
            // JBColor.background() follows the current look and feel, and both the content panel
            // and the root pane get it.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());
            dialog.setResizable(false);
            // The title is a bundle message whose key comes from decryptString, with contentText
            // as its parameter. The (int) cast passes the low 32 bits of configKey as the offset.
            dialog.setTitle(IdeBundle.message(decryptString(-1656462660 - 3132, 1656462660 + 8769, (int) configKey), contentText));
            // The listener receives the dialog itself, so it can act on this dialog when its
            // window closes.
            dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
            return dialog;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static AuthOutcome awaitResult(LoginResult loginResult) {
        try {
            long awaitKey = 12123471598980L;
            // The call on loginResult receives 30000 and TimeUnit.MILLISECONDS, thirty seconds,
            // and its result is cast to AuthOutcome. The key is fixed, so the method does not
            // depend on any caller's key.
            Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionHelper.method(-3099965573501136420L, awaitKey);
            Object outcome;
            try {
                outcome = method.invoke(loginResult, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AuthOutcome) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static CompletionStage chainFeedback(JbaAccountStore jbaAccountStore, ApplicationSettings applicationSettings,
            String uiNamespace, Map parameters, AuthOutcome userOutcome) {
        try {
            long chainKey = 5264385469865L;
            // Both keys are fixed masks of chainKey: checkKey for the acceptance check and
            // feedbackKey for the send call.
            long checkKey = chainKey ^ 0x3ec617980407L;
            long feedbackKey = chainKey ^ 0x1935961fc8b4L;
            String[] markers = Guard.markers();
            // When Guard.markers() is null, the flow goes straight to the single-argument call at
            // the end.
            if (markers != null) {
                // checkKey and the outcome line up with checkConsentAccepted's parameters.
                Object[] args = ReflectionHelper.args(checkKey, userOutcome);
                Method method = ReflectionHelper.method(8055077878300298798L, chainKey);
                boolean pollResult;
                try {
                    pollResult = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (pollResult) {
                    // When the check passes, a value read from the outcome becomes the feedback
                    // text.
                    Object[] valueArgs = ReflectionHelper.emptyArgs();
                    Method valueMethod = ReflectionHelper.method(8067863435721050694L, chainKey);
                    Object feedbackText;
                    try {
                        feedbackText = valueMethod.invoke(userOutcome, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The order matches sendFeedbackOnEdt's parameters, with false for the flag,
                    // unlike openFeedback, which passes true.
                    Object[] sendArgs = ReflectionHelper.args(jbaAccountStore, applicationSettings, feedbackKey, false,
                            feedbackText, uiNamespace, parameters);
                    Method sendMethod = ReflectionHelper.method(8055014011440713675L, chainKey);
                    try {
                        return (CompletableFuture) sendMethod.invoke(null, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Otherwise, the outcome alone goes to a resolved static method, and its
            // CompletableFuture is returned.
            Object[] args = ReflectionHelper.args(userOutcome);
            Method method = ReflectionHelper.method(8052300448377482283L, chainKey);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormattedError(int callConstant) {
        long errorKey = 28375440763534L;
        String[] markers = Guard.markers();
        // Builds one format string and up to three arguments, all taken from decryptString with
        // the fixed errorKey as the offset.
        String message = decryptString(1408216080 - (char) -1843, -1408216080 - -(char) -14565, (int) errorKey);
        Object[] formatArgs = new Object[3];
        // Case 11 gets its own first argument and every other constant shares one. When
        // Guard.markers() is null, slots 0 and 2 stay null.
        if (markers != null) {
            switch (callConstant) {
                case 11:
                    formatArgs[0] = decryptString(1408216080 - (char) -1841, -1408216080 - -(char) -20151, (int) errorKey);
                    break;
                default:
                    formatArgs[0] = decryptString(1408216080 - (char) -1840, -1408216080 - -(char) -7771, (int) errorKey);
                    break;
            }
        }
        // The second argument does not depend on callConstant.
        formatArgs[1] = decryptString(1408216080 - (char) -1846, -1408216080 - -(char) -10323, (int) errorKey);
        if (markers != null) {
            // 7 and 8 share a text, 10 and 11 share a text, and any constant without its own case
            // takes the default.
            switch (callConstant) {
                case 1:
                    formatArgs[2] = decryptString(1408216080 - (char) -1844, -1408216080 - -(char) -16504, (int) errorKey);
                    break;
                case 2:
                    formatArgs[2] = decryptString(1408216080 - (char) -1845, 1408216080 - (char) -19922, (int) errorKey);
                    break;
                case 3:
                    formatArgs[2] = decryptString(1408216080 - (char) -1850, -1408085010 + -(char) -7788, (int) errorKey);
                    break;
                case 4:
                    formatArgs[2] = decryptString(1408216080 - (char) -1851, -1408085010 + -(char) -10578, (int) errorKey);
                    break;
                case 5:
                    formatArgs[2] = decryptString(1408216080 - (char) -1848, -1408216080 - -(char) -8230, (int) errorKey);
                    break;
                case 6:
                    formatArgs[2] = decryptString(1408216080 - (char) -1849, -1408216080 - -(char) -5125, (int) errorKey);
                    break;
                case 7:
                case 8:
                    formatArgs[2] = decryptString(1408216080 - (char) -1854, 1408085010 + (char) -8400, (int) errorKey);
                    break;
                case 9:
                    formatArgs[2] = decryptString(1408216080 - (char) -1855, 1408216080 - (char) -3246, (int) errorKey);
                    break;
                case 10:
                case 11:
                    formatArgs[2] = decryptString(1408216080 - (char) -1852, 1408216080 - (char) -11969, (int) errorKey);
                    break;
                default:
                    formatArgs[2] = decryptString(1408216080 - (char) -1847, -1408216080 - -(char) -6299, (int) errorKey);
                    break;
            }
        }
        String formattedMsg = String.format(message, formatArgs);
        // This method always ends by throwing IllegalArgumentException and never returns normally.
        throw new IllegalArgumentException(formattedMsg);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException copyVar) {
        // Returns its argument unchanged, so throw unwrap(e) rethrows the same exception object.
        return copyVar;
    }

    private static String decryptString(int firstEncodeConst, int secondEncodeConst, int offsetConst) {
        // The low 16 bits of firstEncodeConst ^ offsetConst ^ the mask choose the slot. Since both
        // arrays have 15 slots, the result must fall in 0..14 or the array access throws.
        int i = (firstEncodeConst ^ offsetConst ^ 0xffff99cc) & 0xffff;
        // Each slot is decoded only once. A later call that maps to the same slot gets the cached
        // string, even if its secondEncodeConst differs.
        if(stringCache[i] == null) {
            char[] buffer = strings[i].toCharArray();
            int key;
            // The key is chosen by the low byte of the entry's first char through a 256-way table.
            switch(buffer[0] & 0xFF) {
                case 0: {key = 134; break;}
                case 1: {key = 89; break;}
                case 2: {key = 142; break;}
                case 3: {key = 88; break;}
                case 4: {key = 154; break;}
                case 5: {key = 179; break;}
                case 6: {key = 249; break;}
                case 7: {key = 230; break;}
                case 8: {key = 209; break;}
                case 9: {key = 37; break;}
                case 10: {key = 148; break;}
                case 11: {key = 129; break;}
                case 12: {key = 133; break;}
                case 13: {key = 213; break;}
                case 14: {key = 93; break;}
                case 15: {key = 195; break;}
                case 16: {key = 44; break;}
                case 17: {key = 196; break;}
                case 18: {key = 57; break;}
                case 19: {key = 152; break;}
                case 20: {key = 197; break;}
                case 21: {key = 84; break;}
                case 22: {key = 54; break;}
                case 23: {key = 232; break;}
                case 24: {key = 224; break;}
                case 25: {key = 231; break;}
                case 26: {key = 219; break;}
                case 27: {key = 0; break;}
                case 28: {key = 24; break;}
                case 29: {key = 190; break;}
                case 30: {key = 87; break;}
                case 31: {key = 46; break;}
                case 32: {key = 187; break;}
                case 33: {key = 151; break;}
                case 34: {key = 52; break;}
                case 35: {key = 35; break;}
                case 36: {key = 67; break;}
                case 37: {key = 14; break;}
                case 38: {key = 18; break;}
                case 39: {key = 202; break;}
                case 40: {key = 25; break;}
                case 41: {key = 23; break;}
                case 42: {key = 136; break;}
                case 43: {key = 166; break;}
                case 44: {key = 3; break;}
                case 45: {key = 243; break;}
                case 46: {key = 193; break;}
                case 47: {key = 177; break;}
                case 48: {key = 111; break;}
                case 49: {key = 63; break;}
                case 50: {key = 183; break;}
                case 51: {key = 51; break;}
                case 52: {key = 86; break;}
                case 53: {key = 103; break;}
                case 54: {key = 106; break;}
                case 55: {key = 161; break;}
                case 56: {key = 255; break;}
                case 57: {key = 221; break;}
                case 58: {key = 48; break;}
                case 59: {key = 38; break;}
                case 60: {key = 131; break;}
                case 61: {key = 141; break;}
                case 62: {key = 245; break;}
                case 63: {key = 31; break;}
                case 64: {key = 120; break;}
                case 65: {key = 98; break;}
                case 66: {key = 66; break;}
                case 67: {key = 191; break;}
                case 68: {key = 85; break;}
                case 69: {key = 247; break;}
                case 70: {key = 199; break;}
                case 71: {key = 145; break;}
                case 72: {key = 169; break;}
                case 73: {key = 99; break;}
                case 74: {key = 186; break;}
                case 75: {key = 200; break;}
                case 76: {key = 70; break;}
                case 77: {key = 242; break;}
                case 78: {key = 15; break;}
                case 79: {key = 62; break;}
                case 80: {key = 121; break;}
                case 81: {key = 157; break;}
                case 82: {key = 220; break;}
                case 83: {key = 68; break;}
                case 84: {key = 167; break;}
                case 85: {key = 116; break;}
                case 86: {key = 251; break;}
                case 87: {key = 163; break;}
                case 88: {key = 192; break;}
                case 89: {key = 40; break;}
                case 90: {key = 104; break;}
                case 91: {key = 139; break;}
                case 92: {key = 21; break;}
                case 93: {key = 30; break;}
                case 94: {key = 146; break;}
                case 95: {key = 175; break;}
                case 96: {key = 80; break;}
                case 97: {key = 90; break;}
                case 98: {key = 43; break;}
                case 99: {key = 119; break;}
                case 100: {key = 74; break;}
                case 101: {key = 239; break;}
                case 102: {key = 102; break;}
                case 103: {key = 204; break;}
                case 104: {key = 19; break;}
                case 105: {key = 6; break;}
                case 106: {key = 228; break;}
                case 107: {key = 132; break;}
                case 108: {key = 189; break;}
                case 109: {key = 115; break;}
                case 110: {key = 137; break;}
                case 111: {key = 254; break;}
                case 112: {key = 105; break;}
                case 113: {key = 81; break;}
                case 114: {key = 160; break;}
                case 115: {key = 165; break;}
                case 116: {key = 101; break;}
                case 117: {key = 59; break;}
                case 118: {key = 123; break;}
                case 119: {key = 140; break;}
                case 120: {key = 171; break;}
                case 121: {key = 76; break;}
                case 122: {key = 92; break;}
                case 123: {key = 226; break;}
                case 124: {key = 7; break;}
                case 125: {key = 185; break;}
                case 126: {key = 218; break;}
                case 127: {key = 65; break;}
                case 128: {key = 234; break;}
                case 129: {key = 125; break;}
                case 130: {key = 223; break;}
                case 131: {key = 100; break;}
                case 132: {key = 79; break;}
                case 133: {key = 95; break;}
                case 134: {key = 117; break;}
                case 135: {key = 27; break;}
                case 136: {key = 210; break;}
                case 137: {key = 60; break;}
                case 138: {key = 138; break;}
                case 139: {key = 20; break;}
                case 140: {key = 244; break;}
                case 141: {key = 58; break;}
                case 142: {key = 1; break;}
                case 143: {key = 122; break;}
                case 144: {key = 11; break;}
                case 145: {key = 16; break;}
                case 146: {key = 2; break;}
                case 147: {key = 174; break;}
                case 148: {key = 222; break;}
                case 149: {key = 147; break;}
                case 150: {key = 73; break;}
                case 151: {key = 181; break;}
                case 152: {key = 77; break;}
                case 153: {key = 22; break;}
                case 154: {key = 71; break;}
                case 155: {key = 246; break;}
                case 156: {key = 55; break;}
                case 157: {key = 184; break;}
                case 158: {key = 162; break;}
                case 159: {key = 170; break;}
                case 160: {key = 109; break;}
                case 161: {key = 49; break;}
                case 162: {key = 149; break;}
                case 163: {key = 194; break;}
                case 164: {key = 41; break;}
                case 165: {key = 32; break;}
                case 166: {key = 135; break;}
                case 167: {key = 29; break;}
                case 168: {key = 235; break;}
                case 169: {key = 250; break;}
                case 170: {key = 64; break;}
                case 171: {key = 45; break;}
                case 172: {key = 17; break;}
                case 173: {key = 94; break;}
                case 174: {key = 173; break;}
                case 175: {key = 118; break;}
                case 176: {key = 12; break;}
                case 177: {key = 216; break;}
                case 178: {key = 112; break;}
                case 179: {key = 178; break;}
                case 180: {key = 34; break;}
                case 181: {key = 61; break;}
                case 182: {key = 172; break;}
                case 183: {key = 227; break;}
                case 184: {key = 217; break;}
                case 185: {key = 188; break;}
                case 186: {key = 26; break;}
                case 187: {key = 144; break;}
                case 188: {key = 182; break;}
                case 189: {key = 82; break;}
                case 190: {key = 114; break;}
                case 191: {key = 10; break;}
                case 192: {key = 158; break;}
                case 193: {key = 159; break;}
                case 194: {key = 127; break;}
                case 195: {key = 143; break;}
                case 196: {key = 91; break;}
                case 197: {key = 215; break;}
                case 198: {key = 47; break;}
                case 199: {key = 53; break;}
                case 200: {key = 9; break;}
                case 201: {key = 211; break;}
                case 202: {key = 155; break;}
                case 203: {key = 201; break;}
                case 204: {key = 233; break;}
                case 205: {key = 214; break;}
                case 206: {key = 126; break;}
                case 207: {key = 203; break;}
                case 208: {key = 8; break;}
                case 209: {key = 107; break;}
                case 210: {key = 78; break;}
                case 211: {key = 69; break;}
                case 212: {key = 110; break;}
                case 213: {key = 97; break;}
                case 214: {key = 238; break;}
                case 215: {key = 208; break;}
                case 216: {key = 5; break;}
                case 217: {key = 113; break;}
                case 218: {key = 253; break;}
                case 219: {key = 156; break;}
                case 220: {key = 237; break;}
                case 221: {key = 75; break;}
                case 222: {key = 225; break;}
                case 223: {key = 252; break;}
                case 224: {key = 13; break;}
                case 225: {key = 124; break;}
                case 226: {key = 72; break;}
                case 227: {key = 176; break;}
                case 228: {key = 42; break;}
                case 229: {key = 150; break;}
                case 230: {key = 153; break;}
                case 231: {key = 207; break;}
                case 232: {key = 236; break;}
                case 233: {key = 180; break;}
                case 234: {key = 28; break;}
                case 235: {key = 168; break;}
                case 236: {key = 56; break;}
                case 237: {key = 240; break;}
                case 238: {key = 241; break;}
                case 239: {key = 4; break;}
                case 240: {key = 36; break;}
                case 241: {key = 50; break;}
                case 242: {key = 39; break;}
                case 243: {key = 198; break;}
                case 244: {key = 229; break;}
                case 245: {key = 33; break;}
                case 246: {key = 130; break;}
                case 247: {key = 96; break;}
                case 248: {key = 164; break;}
                case 249: {key = 128; break;}
                case 250: {key = 83; break;}
                case 251: {key = 206; break;}
                case 252: {key = 248; break;}
                case 253: {key = 205; break;}
                case 254: {key = 108; break;}
                default: {key = 212;}
            }
            // The low byte and the second byte of secondEncodeConst ^ offsetConst each have the
            // key subtracted and are wrapped into 0..255. For example, a low byte of 10 with a key
            // of 30 gives -20, which becomes 236.
            int mixed = secondEncodeConst ^ offsetConst;
            int xorKey1 = (mixed & 0xFF) - key;
            if(xorKey1 < 0) {xorKey1 += 256;}
            int xorKey2 = ((mixed & 0xFFFF) >>> 8) - key;
            if(xorKey2 < 0) {xorKey2 += 256;}
            int r = 0;
            while(r < buffer.length) {
                switch(r % 2) {
                    // Even and odd positions each use their own rolling key
                    case 0: {
                        buffer[r] = (char) (buffer[r] ^ xorKey1);
                        // The next key is the 8-bit value rotated right by 3 and XORed with the
                        // char just produced. For example, a key of 1 rotates to 32, and with a
                        // decoded 'A' (65) the next key is 97. Because decoded chars feed the
                        // keys, a change to one char changes every later char with the same
                        // parity.
                        xorKey1 = ((xorKey1 >>> 3 | xorKey1 << 5) ^ buffer[r]) & 0xFF;
                        break;
                    }
                    case 1: {
                        buffer[r] = (char) (buffer[r] ^ xorKey2);
                        xorKey2 = ((xorKey2 >>> 3 | xorKey2 << 5) ^ buffer[r]) & 0xFF;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                r++;
            }
            // Interning lets equal results share one String instance.
            stringCache[i] = new String(buffer).intern();
        }
        return stringCache[i];
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no check happens at run time. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }
}
