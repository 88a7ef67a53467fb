/*
 * Opens account, consent and settings dialogs and builds futures for account data. Most steps call
 * methods or read fields that ReflectionHelper resolves at run time from a numeric id and a long
 * key. Public entry points receive that key, XOR it with constants to make sub-keys, and pass
 * those sub-keys on to the next resolved target, so each caller must supply the exact key its
 * chain expects. When a resolved target throws, its exception is unwrapped from
 * InvocationTargetException and rethrown unchecked through rethrow. The static initializer fills
 * one string table once; decodeString then fills a second table lazily, one index at a time, from
 * the first.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.auth.AccountInfo;
import com.intellij.ide.licensing.AccountData;
import com.intellij.ide.licensing.AccountManager;
import com.intellij.ide.consent.licensing.DialogStyle;
import com.intellij.ide.licensing.FutureHolder;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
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

public final class EapFeedbackDialogs {
    /**
     * Filled once by the static initializer, one entry per chunk. decodeString indexes it and
     * transforms the entry again for each key before use.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Cache that runs parallel to ENCRYPTED_STRINGS and has the same length of 15. A null slot
     * means decodeString has not yet produced that index.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // Collects the chunks from both passes in order, so the two passes together may supply at
        // most 15 chunks.
        final String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first chunk. Each later chunk's length is read from the character just
        // before that chunk.
        char chunkLength = '\u0012';
        // Starts at -1 because the increment at the top of the loop moves it to 0 for the first
        // chunk.
        int position = -1;
        // Base key for the first pass. The second pass switches to 51.
        int key = 30;
        boolean secondPart = false;
        // The encoded data is a sequence of chunks, each prefixed by its length.
        while (true) {
            // Skips the length character read at the end of the previous round, so the substring
            // begins at the chunk's first character.
            position++;
            final String chunk = data.substring(position, position + chunkLength);
            final char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                final int mask;
                // Each character is XORed with key ^ mask, and the mask cycles through seven
                // values by position. With key 30, position 0 uses 30 ^ 2 = 28, position 3 uses 30
                // ^ 44 = 50, and position 7 starts the cycle again at 28.
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count is not reset between passes, so second-pass strings follow the first-pass ones
            // in the same array. Interning lets equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves to the character after the chunk. If data remains, that character is the next
            // chunk's length and the loop goes on; otherwise the current pass ends.
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Only the end of the second pass leaves the loop. After the first pass, the state
            // below is reset for a pass over other data, with key 51 and an initial chunk length
            // of 20.
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = '\u0014';
            position = -1;
            key = 51;
            secondPart = true;
        }
        ENCRYPTED_STRINGS = decoded;
        // Starts with all slots null; decodeString fills each slot on its first request.
        DECODED_STRINGS = new String[15];
    }

    /**
     * Calls one resolved static target with four arguments: the manager, a sub-key, the value of a
     * resolved static field and the product name. It returns nothing and shows nothing itself.
     */
    public static void showDefaultDialog(long key, @NotNull @NlsSafe AccountManager manager, @NotNull @NlsSafe String product) {
        try {
            // The callee receives this derived value, not key itself. For example, key 0 yields
            // 0x5fbfe24eff9a, and key 0x5fbfe24eff9a yields 0.
            final long dialogKey = key ^ 0x5fbfe24eff9aL;
            // get(null) reads the field without an instance, so the resolved field must be static.
            // The field is resolved with the undisguised key, while the callee gets dialogKey.
            final Object[] arguments = ReflectionHelper.args(manager, dialogKey, ReflectionHelper.findField(-1497968726742194786L, key).get(null), product);
            final Method method = ReflectionHelper.findMethod(-1497788958852016914L, key);
            try {
                // The receiver is null, so the resolved method must be static, and its parameter
                // order must match the argument array.
                method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the target's own exception.
                // The outer catch then passes it through rethrow unchanged.
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            // rethrow always throws. Writing throw in front of it lets the catch block end without
            // a return value or a fall-through.
            throw rethrow(t);
        }
    }

    /**
     * Finds a consent through one resolved target. If none is found, the method returns quietly.
     * Otherwise it builds a dialog for that consent through a second target, hides the splash
     * screen and shows the dialog.
     */
    public static void showConsentDialog(@NotNull @NlsSafe String product, long key) {
        try {
            // consentKey feeds the lookup and dialogKey feeds the dialog builder. Each is key
            // XORed with its own constant, so neither target sees the caller's key.
            final long consentKey = key ^ 0x3c6e2e0a7360L;
            final long dialogKey = key ^ 0x45e1a9c8d149L;
            final Object[] findArguments = ReflectionHelper.args(consentKey);
            final Method findMethod = ReflectionHelper.findMethod(-1383910173561572666L, key);
            final Consent consent;
            try {
                consent = (Consent) findMethod.invoke(null, findArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With no consent there is nothing to show: no dialog is built and the splash screen
            // is left alone.
            if (consent == null) {
                return;
            }
            // The product name and the consent found above go to the builder along with dialogKey,
            // in exactly this order.
            final Object[] createArguments = ReflectionHelper.args(dialogKey, product, consent);
            final Method createMethod = ReflectionHelper.findMethod(-1383855122240828551L, key);
            final DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) createMethod.invoke(null, createArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Runs only after the lookup and the build have succeeded, so a failure in either
            // leaves the splash screen in place.
            SplashManagerKt.hideSplash();
            dialog.show();
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The caller's key arrives in three pieces and is reassembled first. A version object is then
     * fetched from a no-argument static target and passed, together with the manager, a sub-key
     * and the dialog kind, to a second target.
     */
    public static void showWithVersion(int keyHigh, AccountManager manager, DialogKind kind, char keyMiddle, short keyLow) {
        try {
            // keyHigh fills bits 32 to 63. keyMiddle, an unsigned char, lands in bits 16 to 31.
            // keyLow is masked to bits 0 to 15, so a negative short contributes no sign bits. For
            // example, 1, 2 and -1 give 0x00000001_0002FFFF.
            final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long dialogKey = key ^ 0x3a6fc2a3b403L;
            // The version target takes no arguments, so it receives an empty argument array.
            final Object[] versionArguments = ReflectionHelper.noArgs();
            final Method versionMethod = ReflectionHelper.findMethod(-6868598495154671978L, key);
            final Object version;
            try {
                version = versionMethod.invoke(null, versionArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The version object is passed on untyped, so its type is checked only by the
            // receiving target.
            final Object[] showArguments = ReflectionHelper.args(manager, dialogKey, kind, version);
            final Method showMethod = ReflectionHelper.findMethod(-6868080482765840521L, key);
            try {
                showMethod.invoke(null, showArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a DialogWrapper through one resolved static target, hides the splash screen and shows
     * the dialog. Unlike showDefaultDialog, the sub-key is passed last, after the product name.
     */
    public static void showDialog(AccountManager manager, long key, @NotNull @NlsSafe DialogKind kind, @NotNull @NlsSafe String product) {
        try {
            // For example, key 0 gives 0x49a5fb2b4346. Only this sub-key reaches the builder.
            final long dialogKey = key ^ 0x49a5fb2b4346L;
            final Object[] arguments = ReflectionHelper.args(manager, kind, product, dialogKey);
            final Method method = ReflectionHelper.findMethod(1490252273840228319L, key);
            final DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Runs only after the builder has returned a dialog, so a failed build leaves the
            // splash screen showing.
            SplashManagerKt.hideSplash();
            dialog.show();
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same two-step shape as showWithVersion: it first fetches a version from a no-argument
     * target. It then passes the settings, the flag, a sub-key, the text and that version to a
     * second target.
     */
    public static void showSettingsWithVersion(ConsentSettings settings, long key, @Nullable boolean flag, @Nullable String text) {
        try {
            // Only this value, not key, reaches the second target. For example, key 0x4abc6000863e
            // gives 0.
            final long settingsKey = key ^ 0x4abc6000863eL;
            final Object[] versionArguments = ReflectionHelper.noArgs();
            final Method versionMethod = ReflectionHelper.findMethod(-7738925032116266334L, key);
            final Object version;
            try {
                version = versionMethod.invoke(null, versionArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] showArguments = ReflectionHelper.args(settings, flag, settingsKey, text, version);
            final Method showMethod = ReflectionHelper.findMethod(-7739119813550205749L, key);
            try {
                showMethod.invoke(null, showArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a dialog first. It then invokes a resolved method on the settings instance with a
     * second sub-key, the flag and the text. The dialog is shown only after that call returns, so
     * a failure there means the built dialog is never shown.
     */
    public static void showSettingsDialog(ConsentSettings settings, boolean flag, @Nullable long key, @Nullable @NotNull @NlsSafe String text,
            @NotNull @NlsSafe String product) {
        try {
            // Two independent sub-keys come from the same key: one for the dialog builder and one
            // for the call on settings.
            final long dialogKey = key ^ 0x65c409fb1441L;
            final long applyKey = key ^ 0x4b4109ad79abL;
            // Reads a static field resolved by id and key and passes its value between the sub-key
            // and the product name.
            final Object[] createArguments = ReflectionHelper.args(settings, dialogKey, ReflectionHelper.findField(1343679309002513821L, key).get(null), product);
            final Method createMethod = ReflectionHelper.findMethod(1343320040306867602L, key);
            final DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) createMethod.invoke(null, createArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] applyArguments = ReflectionHelper.args(applyKey, flag, text);
            final Method applyMethod = ReflectionHelper.findMethod(1343833539558660335L, key);
            try {
                // Here the receiver is settings, not null, so the resolved method must be an
                // instance method that settings' class provides.
                applyMethod.invoke(settings, applyArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.show();
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Asks the manager, through a resolved instance method, for a FutureHolder. It then hands a
     * supplier that reads that holder's result, plus the application-wide executor, to a resolved
     * static target. The future that target returns is passed back to the caller.
     */
    public static CompletableFuture loadAccount(@Nullable long key, @Nullable String product, AccountManager manager, DialogStyle style, Map credentials) {
        try {
            // The sub-key is split into three pieces for the manager call, the reverse of the
            // reassembly in showWithVersion. Split 0x00000001_0002FFFF becomes int 1, char 2 and
            // short -1.
            final long requestKey = key ^ 0x5d0f74becb0eL;
            // Argument order is int, char, product, style, credentials, short, so the high and
            // middle parts come before the other values and the low part comes last.
            final Object[] requestArguments = ReflectionHelper.args((int) (requestKey >>> 32), (char) (int) (requestKey << 32 >>> 48), product, style, credentials,
                    (short) (int) (requestKey << 48 >>> 48));
            final Method requestMethod = ReflectionHelper.findMethod(-3400548684501560885L, key);
            final FutureHolder holder;
            try {
                holder = (FutureHolder) requestMethod.invoke(manager, requestArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier does no work when it is created. It reads the holder only when the
            // target receiving it calls get.
            final Object[] asyncArguments = ReflectionHelper.args((Supplier<AccountData>) () -> {
                try {
                    // Uses a fixed key rather than the outer key, so this lookup resolves the same
                    // way whatever key the caller supplied.
                    final long resultKey = 120697217471163L;
                    final Object[] resultArguments = ReflectionHelper.noArgs();
                    final Method resultMethod = ReflectionHelper.findMethod(-3186543097433650950L, resultKey);
                    final Object result;
                    try {
                        result = resultMethod.invoke(holder, resultArguments);
                    }
                    catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A result of another type fails this cast with ClassCastException, which then
                    // goes through rethrow like any other failure.
                    return (AccountData) result;
                }
                catch (final Throwable t) {
                    throw rethrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            final Method asyncMethod = ReflectionHelper.findMethod(-3176262973801361059L, key);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls one resolved static target and returns its future. The argument list manager, style,
     * boolean, long, String, String, Map matches scheduleAsync's parameter list. It fixes the flag
     * to true and the text to null, while retryIfBlank later passes false and a text taken from
     * the data.
     */
    public static CompletableFuture requestAccount(AccountManager manager, long key, @NotNull @NlsSafe DialogStyle style, @NotNull @NlsSafe String product, Map credentials) {
        try {
            // For example, key 0 gives 0x65f22aa9e56e. Only this sub-key reaches the target.
            final long requestKey = key ^ 0x65f22aa9e56eL;
            final Object[] arguments = ReflectionHelper.args(manager, style, true, requestKey, null, product, credentials);
            final Method method = ReflectionHelper.findMethod(1685721561842894453L, key);
            try {
                return (CompletableFuture) method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a new, not yet completed future at once and does the work later on the Swing event
     * thread. Nothing in this method completes the future; it is wrapped in a FutureCallback and
     * bound to a DialogFactory, so its completion depends on those classes.
     */
    private static CompletableFuture scheduleAsync(AccountManager manager, DialogStyle style, boolean flag, @Nullable long key, @Nullable @NotNull @NlsSafe String text,
            @NotNull @NlsSafe String product, Map credentials) {
        try {
            // Created before the work is scheduled, so the caller holds the same instance that the
            // callback receives.
            final CompletableFuture future = new CompletableFuture<>();
            // Runs after this method has returned. An exception inside is rethrown on the event
            // thread and never reaches the caller, and nothing here completes the future in that
            // case.
            SwingUtilities.invokeLater(() -> {
                try {
                    // Fixed key, independent of the method's key parameter, from which all
                    // sub-keys in this block come.
                    final long lambdaKey = 79175495664009L;
                    final long callbackKey = lambdaKey ^ 0x58826cb6591fL;
                    // The callback key is split the same way as in loadAccount: bits 32 to 63,
                    // bits 16 to 31 and bits 0 to 15.
                    final int callbackHigh = (int) (callbackKey >>> 32);
                    final int callbackMiddle = (int) (callbackKey << 32 >>> 48);
                    final int callbackLow = (int) (callbackKey << 48 >>> 48);
                    final long bindKey = lambdaKey ^ 0x5952aee90a0dL;
                    final long showKey = lambdaKey ^ 0x15d3761514dL;
                    final DialogFactory factory = new DialogFactory(manager, style);
                    // FutureCallback takes the pieces in the order int, char, future, short. The
                    // bind target receives the callback and bindKey on the factory instance.
                    final Object[] bindArguments = ReflectionHelper.args(new FutureCallback(callbackHigh, (char) callbackMiddle, future, (short) callbackLow), bindKey);
                    final Method bindMethod = ReflectionHelper.findMethod(4894212440096819452L, lambdaKey);
                    try {
                        // Binding must happen before the show call below, so the factory already
                        // carries the callback when the dialog target receives it.
                        bindMethod.invoke(factory, bindArguments);
                    }
                    catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The show target receives the factory with its callback already bound,
                    // together with the caller's flag, text and product.
                    final Object[] showArguments = ReflectionHelper.args(factory, flag, showKey, text, product);
                    final Method showMethod = ReflectionHelper.findMethod(4893816755715490744L, lambdaKey);
                    try {
                        showMethod.invoke(null, showArguments);
                    }
                    catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                catch (final Throwable t) {
                    throw rethrow(t);
                }
            });
            return future;
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @NlsSafe
    private static String getVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Returns true when data is null, when its info object is null, or when the login read from
     * that info is null. In every other case it returns whatever a resolved check on data reports
     * for a derived sub-key.
     */
    private static boolean isBlankResult(AccountData data, long key) {
        try {
            final long checkKey = key ^ 0x507c5016dc4L;
            // Checked before any reflective call, so a null result never reaches a target.
            if (data == null) {
                return true;
            }
            final Object[] infoArguments = ReflectionHelper.noArgs();
            final Method infoMethod = ReflectionHelper.findMethod(3188860248608992774L, key);
            final Object info;
            try {
                info = infoMethod.invoke(data, infoArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null info short-circuits, so the login lookup below always gets a non-null
            // receiver.
            if (info == null) {
                return true;
            }
            final Object[] reloadArguments = ReflectionHelper.noArgs();
            // Same id and key as the lookup above, so it resolves the same target again, and this
            // second result is the one cast to AccountInfo.
            final Method reloadMethod = ReflectionHelper.findMethod(3188860248608992774L, key);
            final Object reloadedInfo;
            try {
                reloadedInfo = reloadMethod.invoke(data, reloadArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final AccountInfo accountInfo = (AccountInfo) reloadedInfo;
            final Object[] loginArguments = ReflectionHelper.noArgs();
            final Method loginMethod = ReflectionHelper.findMethod(3437205098175384604L, key);
            final String login;
            try {
                login = (String) loginMethod.invoke(accountInfo, loginArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null login counts as blank without consulting data's own check.
            if (login == null) {
                return true;
            }
            final Object[] checkArguments = ReflectionHelper.args(checkKey);
            final Method checkMethod = ReflectionHelper.findMethod(3412691875974358759L, key);
            final boolean blank;
            try {
                // The Boolean result is unboxed here, so a null from the target would end in
                // NullPointerException, which then goes through rethrow.
                blank = (Boolean) checkMethod.invoke(data, checkArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            return blank;
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    static Consent findEapConsent(long key) {
        try {
            // Takes the first component of what getConsents returns and casts it to a raw List. A
            // value of another type fails here before any lookup.
            final List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
            final Object[] iteratorArguments = ReflectionHelper.noArgs();
            final Method iteratorMethod = ReflectionHelper.findMethod(-7152127527927738080L, key);
            final Iterator iterator;
            try {
                // The iterator comes from a resolved target invoked on the list and is then
                // stepped once through two more resolved targets.
                iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] hasNextArguments = ReflectionHelper.noArgs();
            final Method hasNextMethod = ReflectionHelper.findMethod(-7160125971843315445L, key);
            final boolean hasNext;
            try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // An empty list ends here with null. Callers such as showConsentDialog treat null as
            // nothing to show.
            if (!hasNext) {
                return null;
            }
            final Object[] nextArguments = ReflectionHelper.noArgs();
            final Method nextMethod = ReflectionHelper.findMethod(-7160042792304688436L, key);
            try {
                // Only one element is taken, so with two matching consents only the first in the
                // list's iteration order is returned.
                return (Consent) nextMethod.invoke(iterator, nextArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Wraps the manager in a new DialogFactory, using a style read from a resolved static field.
     * It passes that factory, a sub-key, the kind and the product to a resolved static target that
     * returns the dialog.
     */
    private static DialogWrapper createDialog(AccountManager manager, DialogKind kind, @NotNull @NlsSafe String product, long key) {
        try {
            final long wrapperKey = key ^ 0x5a129aa2510eL;
            // The static field's value is cast to DialogStyle, so a field of another type fails
            // here before the factory is built.
            final Object[] arguments = ReflectionHelper.args(new DialogFactory(manager, (DialogStyle) ReflectionHelper.findField(6081374513461397859L, key).get(null)), wrapperKey, kind, product);
            final Method method = ReflectionHelper.findMethod(6335247061574629597L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Hands the product, a sub-key and a lazy supplier of DialogSupplier to one resolved target.
     * The order String, long, Supplier matches configureDialog's parameter list.
     */
    private static DialogWrapper createWrapper(ConsentSettings settings, long key, @NotNull @NlsSafe DialogKind kind, @NotNull @NlsSafe String product) {
        try {
            final long configureKey = key ^ 0x189919d098eaL;
            final Object[] arguments = ReflectionHelper.args(product, configureKey,
                    (Supplier<DialogWrapper>) () -> new DialogSupplier(settings, 0x622ea7dce714L ^ 0x1dc006a7a838L, kind, product));
            final Method method = ReflectionHelper.findMethod(497236449249916337L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same shape as createWrapper: it passes the product, a sub-key and a lazy supplier to one
     * resolved target. Here the supplier builds a ConsentDialog for the given consent.
     */
    private static DialogWrapper createConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String product, Consent consent) {
        try {
            final long configureKey = key ^ 0x6fc46b0ea38fL;
            final Object[] arguments = ReflectionHelper.args(product, configureKey,
                    (Supplier<DialogWrapper>) () -> new ConsentDialog(product, 0x10f85fd4c297L ^ 0x40e0fef7b3d1L, consent));
            final Method method = ReflectionHelper.findMethod(4432666524292271828L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Gets the dialog by invoking a resolved no-argument method on the supplier. It then fixes the
     * size at 600 by 500, sets the background, disables resizing, sets a title and attaches a
     * close listener before returning the dialog.
     */
    private static DialogWrapper configureDialog(@NotNull @NlsSafe String product, @NotNull long key, @NotNull Supplier wrapperSupplier) {
        try {
            final Object[] arguments = ReflectionHelper.noArgs();
            final Method method = ReflectionHelper.findMethod(-7092902655997288422L, key);
            final DialogWrapper dialog;
            try {
                // The supplier is the receiver, so the resolved method must be one the supplier's
                // class provides.
                dialog = (DialogWrapper) method.invoke(wrapperSupplier, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.setSize(600, 500);
            // Both the content panel and the root pane get the same theme background from JBColor.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());
            dialog.setResizable(false);
            // The bundle key comes from decodeString and depends on the low 32 bits of key. The
            // product name fills the message's first placeholder.
            dialog.setTitle(IdeBundle.message(decodeString(-1543611390 - 7437, -1543611390 - 19386, (int) key), new Object[]{product}));
            // The listener is given the dialog itself, so it can act on that instance when the
            // window events arrive.
            dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
            return dialog;
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Invokes a resolved method on the holder with a limit of 30000 milliseconds, or 30 seconds,
     * and casts what it returns to AccountData.
     */
    private static AccountData awaitResult(FutureHolder holder) {
        try {
            // Fixed key, so this lookup does not depend on any caller's key.
            final long key = 85446798028512L;
            final Object[] arguments = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            final Method method = ReflectionHelper.findMethod(3431363403086299262L, key);
            final Object result;
            try {
                result = method.invoke(holder, arguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AccountData) result;
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Decides between a retry and an immediate result. When the resolved check reports the data as
     * blank, it starts another round with the flag false and a text taken from the data. Otherwise
     * it returns a future built from the data alone.
     */
    private static CompletionStage retryIfBlank(AccountManager manager, DialogStyle style, String product, Map credentials, AccountData data) {
        try {
            final long key = 53842633205452L;
            // Two sub-keys come from one fixed key: one for the check and one for the scheduled
            // retry.
            final long checkKey = key ^ 0x723f0e5688edL;
            final long scheduleKey = key ^ 0x621e337156a6L;
            // The arguments data and long match isBlankResult's parameter list.
            final Object[] checkArguments = ReflectionHelper.args(data, checkKey);
            final Method checkMethod = ReflectionHelper.findMethod(-6580554539070037946L, key);
            final boolean blank;
            try {
                blank = (Boolean) checkMethod.invoke(null, checkArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (blank) {
                final Object[] textArguments = ReflectionHelper.noArgs();
                final Method textMethod = ReflectionHelper.findMethod(-6580736553146986610L, key);
                final Object text;
                try {
                    text = textMethod.invoke(data, textArguments);
                }
                catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Same argument shape as scheduleAsync's parameters, but with the flag false and
                // the text read from data, whereas requestAccount passes true and null.
                final Object[] scheduleArguments = ReflectionHelper.args(manager, style, false, scheduleKey, text, product, credentials);
                final Method scheduleMethod = ReflectionHelper.findMethod(-6580632925303966275L, key);
                try {
                    return (CompletableFuture) scheduleMethod.invoke(null, scheduleArguments);
                }
                catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Not blank: data alone is handed to a static target, whose result is cast to
            // CompletableFuture.
            final Object[] completedArguments = ReflectionHelper.args(data);
            final Method completedMethod = ReflectionHelper.findMethod(-6567615788730689719L, key);
            try {
                return (CompletableFuture) completedMethod.invoke(null, completedArguments);
            }
            catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Turns one ENCRYPTED_STRINGS entry into text using the given id, mix and key, then caches the
     * result by index. Later calls for the same index return the cached string whatever id, mix
     * and key they pass.
     */
    private static String decodeString(int id, int mix, int key) {
        // Only the low 16 bits select the slot, and the result must be below 15, or the array
        // access throws.
        final int index = (id ^ key ^ 0xffffa29a) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            final char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            // The low byte of the entry's first character selects the shift. That character is
            // also transformed in the loop below like any other.
            final int shift = tableShift(chars[0] & 0xff);
            final int combined = mix ^ key;
            // Subtraction wraps into 0 to 255. A low byte of 16 with a shift of 72 gives -56,
            // which becomes 200.
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same wrapping, applied to the second byte of the combined value.
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded characters.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by three and mixes in the character just
                    // produced. 200 rotates to 25, and with character 65 that gives 25 ^ 65 = 88.
                    // An error in one character therefore changes every later character of the
                    // same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The write is not synchronized, so concurrent first calls may each compute the value.
            // Each writes an interned string for the same entry.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * Maps each input from 0 to 254 to a fixed value. Everything else, including 255, which is the
     * only other value decodeString can pass after masking, maps to 58. Changing an entry changes
     * decodeString's output for every string whose first character selects that entry.
     */
    private static int tableShift(int value) {
        switch (value) {
            case 0: return 72;
            case 1: return 111;
            case 2: return 243;
            case 3: return 73;
            case 4: return 130;
            case 5: return 120;
            case 6: return 222;
            case 7: return 134;
            case 8: return 150;
            case 9: return 248;
            case 10: return 70;
            case 11: return 40;
            case 12: return 63;
            case 13: return 7;
            case 14: return 227;
            case 15: return 22;
            case 16: return 67;
            case 17: return 172;
            case 18: return 187;
            case 19: return 216;
            case 20: return 96;
            case 21: return 10;
            case 22: return 113;
            case 23: return 145;
            case 24: return 5;
            case 25: return 79;
            case 26: return 84;
            case 27: return 99;
            case 28: return 98;
            case 29: return 123;
            case 30: return 32;
            case 31: return 51;
            case 32: return 38;
            case 33: return 30;
            case 34: return 136;
            case 35: return 61;
            case 36: return 231;
            case 37: return 174;
            case 38: return 156;
            case 39: return 68;
            case 40: return 148;
            case 41: return 43;
            case 42: return 176;
            case 43: return 240;
            case 44: return 239;
            case 45: return 139;
            case 46: return 19;
            case 47: return 236;
            case 48: return 138;
            case 49: return 131;
            case 50: return 117;
            case 51: return 109;
            case 52: return 146;
            case 53: return 85;
            case 54: return 177;
            case 55: return 157;
            case 56: return 246;
            case 57: return 165;
            case 58: return 166;
            case 59: return 121;
            case 60: return 210;
            case 61: return 133;
            case 62: return 147;
            case 63: return 199;
            case 64: return 185;
            case 65: return 251;
            case 66: return 170;
            case 67: return 209;
            case 68: return 108;
            case 69: return 162;
            case 70: return 195;
            case 71: return 11;
            case 72: return 3;
            case 73: return 90;
            case 74: return 215;
            case 75: return 52;
            case 76: return 173;
            case 77: return 107;
            case 78: return 167;
            case 79: return 189;
            case 80: return 191;
            case 81: return 155;
            case 82: return 168;
            case 83: return 104;
            case 84: return 179;
            case 85: return 21;
            case 86: return 4;
            case 87: return 71;
            case 88: return 62;
            case 89: return 244;
            case 90: return 212;
            case 91: return 232;
            case 92: return 221;
            case 93: return 196;
            case 94: return 75;
            case 95: return 35;
            case 96: return 53;
            case 97: return 105;
            case 98: return 241;
            case 99: return 112;
            case 100: return 197;
            case 101: return 188;
            case 102: return 152;
            case 103: return 225;
            case 104: return 238;
            case 105: return 92;
            case 106: return 190;
            case 107: return 76;
            case 108: return 101;
            case 109: return 24;
            case 110: return 82;
            case 111: return 97;
            case 112: return 56;
            case 113: return 23;
            case 114: return 184;
            case 115: return 36;
            case 116: return 142;
            case 117: return 128;
            case 118: return 186;
            case 119: return 201;
            case 120: return 233;
            case 121: return 183;
            case 122: return 64;
            case 123: return 154;
            case 124: return 164;
            case 125: return 127;
            case 126: return 39;
            case 127: return 18;
            case 128: return 115;
            case 129: return 214;
            case 130: return 57;
            case 131: return 249;
            case 132: return 50;
            case 133: return 12;
            case 134: return 25;
            case 135: return 80;
            case 136: return 245;
            case 137: return 74;
            case 138: return 198;
            case 139: return 254;
            case 140: return 223;
            case 141: return 160;
            case 142: return 93;
            case 143: return 192;
            case 144: return 194;
            case 145: return 59;
            case 146: return 88;
            case 147: return 200;
            case 148: return 6;
            case 149: return 235;
            case 150: return 132;
            case 151: return 55;
            case 152: return 171;
            case 153: return 106;
            case 154: return 45;
            case 155: return 178;
            case 156: return 203;
            case 157: return 224;
            case 158: return 158;
            case 159: return 8;
            case 160: return 253;
            case 161: return 54;
            case 162: return 126;
            case 163: return 229;
            case 164: return 218;
            case 165: return 2;
            case 166: return 141;
            case 167: return 153;
            case 168: return 46;
            case 169: return 66;
            case 170: return 77;
            case 171: return 149;
            case 172: return 86;
            case 173: return 144;
            case 174: return 47;
            case 175: return 119;
            case 176: return 15;
            case 177: return 213;
            case 178: return 252;
            case 179: return 100;
            case 180: return 89;
            case 181: return 42;
            case 182: return 159;
            case 183: return 103;
            case 184: return 31;
            case 185: return 175;
            case 186: return 206;
            case 187: return 110;
            case 188: return 69;
            case 189: return 181;
            case 190: return 129;
            case 191: return 161;
            case 192: return 250;
            case 193: return 204;
            case 194: return 29;
            case 195: return 33;
            case 196: return 226;
            case 197: return 27;
            case 198: return 182;
            case 199: return 219;
            case 200: return 143;
            case 201: return 102;
            case 202: return 44;
            case 203: return 60;
            case 204: return 135;
            case 205: return 41;
            case 206: return 116;
            case 207: return 13;
            case 208: return 94;
            case 209: return 26;
            case 210: return 95;
            case 211: return 91;
            case 212: return 87;
            case 213: return 17;
            case 214: return 81;
            case 215: return 9;
            case 216: return 234;
            case 217: return 118;
            case 218: return 114;
            case 219: return 151;
            case 220: return 180;
            case 221: return 83;
            case 222: return 125;
            case 223: return 34;
            case 224: return 78;
            case 225: return 0;
            case 226: return 228;
            case 227: return 163;
            case 228: return 242;
            case 229: return 28;
            case 230: return 16;
            case 231: return 124;
            case 232: return 169;
            case 233: return 247;
            case 234: return 14;
            case 235: return 255;
            case 236: return 205;
            case 237: return 208;
            case 238: return 37;
            case 239: return 122;
            case 240: return 65;
            case 241: return 48;
            case 242: return 20;
            case 243: return 230;
            case 244: return 220;
            case 245: return 140;
            case 246: return 217;
            case 247: return 1;
            case 248: return 237;
            case 249: return 202;
            case 250: return 207;
            case 251: return 137;
            case 252: return 193;
            case 253: return 49;
            case 254: return 211;
            default: return 58;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at run time, and checked exceptions pass through
        // unchanged. The RuntimeException return type is never produced; it exists so callers can
        // write throw rethrow(t).
        throw (T) thrown;
    }
}
