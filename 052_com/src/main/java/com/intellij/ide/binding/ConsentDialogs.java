/*
 * Shows consent dialogs and starts asynchronous loading of consent state for the IDE. Almost every
 * step goes through Method and Field objects that ReflectionHelper resolves from a long constant
 * plus a per-call key, which are then invoked. Public entry points derive further keys by XORing
 * their key with fixed constants, and several methods take the key as an int, short, int triple
 * that they rebuild into 64 bits and split again for the next reflective call. Two dialog paths
 * hide the splash screen before calling show on the returned DialogWrapper, while the load paths
 * return a CompletableFuture. Text constants live in a 15-slot table that the static initializer
 * fills once and decodeString decodes per slot on first use.
 */
package com.intellij.ide.binding;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.browser.AccountInfoSource;
import com.intellij.ide.licensing.AccountSettingsSync;
import com.intellij.ide.licensing.ConsentFuture;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.ConsentState;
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

public final class ConsentDialogs {
    /**
     * Holds the 15 encoded entries produced by the static initializer. decodeString indexes it by
     * slot and never writes to it.
     */
    private static final String[] stringTable;
    /**
     * Parallel 15-slot array of decoded strings. A slot stays null until decodeString first
     * decodes it, then holds the interned result so later calls skip decoding.
     */
    private static final String[] stringCache;

    static {
        // Entries are stored in decode order; tableIndex advances once per finished chunk and must
        // not pass 15.
        String[] table = new String[15];
        int tableIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is fixed here. Each later chunk's length is read from the
        // encoded char that sits right after the previous chunk.
        char chunkLength = 18;
        int offset = -1;
        // The label lets the mode switch jump back to the top to decode the next chunk, or leave
        // the whole initializer once the last chunk is stored.
        chunks:
        while (true) {
            // The seed is XORed into every char of the chunk together with a salt that depends on
            // the char's position.
            int seed = 18;
            offset++;
            // offset was just advanced past the length char, so the chunk starts on its first
            // payload char.
            String chunk = encoded.substring(offset, offset + chunkLength);
            // Mode -1 sends finished chunks to the default branch of the switch below, which
            // handles the first encoded block. When that block is used up, mode becomes 0 for a
            // second block that uses seed 27 and chunk length 20.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int pending;
                // pending chooses the next step: 1 tests whether every char has been processed, 0
                // XORs the char at position. The two steps alternate, so each char is XORed
                // exactly once before the test succeeds.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        // Once position reaches the chunk length every char has been XORed in
                        // place, so the buffer becomes the decoded string.
                        if (limitCopy <= position) {
                            // Interning lets equal decoded strings share one instance.
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            // Mode 0 ends the initializer when its block runs out, by publishing
                            // the table and a fresh cache. The default branch either continues
                            // with the next chunk or switches to the second block.
                            switch (currentMode) {
                                case 0:
                                    table[tableIndex++] = decoded;
                                    // offset jumps past the chunk. If it is still inside the
                                    // block, the char there is the next chunk's length, and the
                                    // offset++ at the loop top then skips over that length char.
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);

                                        break;
                                    }
                                    // Both static finals are assigned only on this exit path,
                                    // after the last chunk has been stored.
                                    stringTable = table;
                                    stringCache = new String[15];

                                    break chunks;
                                default:
                                    table[tableIndex++] = decoded;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);

                                        continue chunks;
                                    }
                                    // Switches to the second block. Resetting offset to -1 makes
                                    // the increment below start reading at index 0.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = 20;
                                    offset = -1;

                                    break;
                            }
                            seed = 27;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;

                            break;
                        }
                        pending = 0;

                        continue;
                    }
                    // mask, target and targetIndex are working copies for the XOR step; only
                    // position and buffer carry state between chunks' chars.
                    int mask = currentSeed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int maskCopy = mask;
                        char original = target[targetIndex];
                        int salt;
                        // The salt cycles with period 7 over the char position: positions 0 to 5
                        // use the listed values, and positions 6, 13, 20 and so on use 1. For
                        // example, the char at position 9 has 9 % 7 = 2, so it is XORed with seed
                        // ^ 51.
                        switch (position % 7) {
                            case 0:
                                salt = 110;

                                break;
                            case 1:
                                salt = 91;

                                break;
                            case 2:
                                salt = 51;

                                break;
                            case 3:
                                salt = 120;

                                break;
                            case 4:
                                salt = 83;

                                break;
                            case 5:
                                salt = 55;

                                break;
                            default:
                                salt = 1;

                                break;
                        }
                        // XOR with the same seed and salt is its own inverse, so the transform
                        // maps each char one to one.
                        out[outIndex] = (char) (original ^ (maskCopy ^ salt));
                        position++;
                        // With a nonzero seed, one char is processed and control returns to the
                        // length test. The seeds set in this initializer are 18 and 27, so the
                        // test runs after every char.
                        if (currentSeed != 0) {
                            pending = 1;

                            break;
                        }
                        mask = currentSeed;
                        target = buffer;
                        targetIndex = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Passes settings, the value of a reflectively resolved static field, a derived key and text
     * to a reflectively resolved static method. When text is null, it first invokes another static
     * method with the number 0. If that call returns instead of throwing, execution continues and
     * null text is passed on.
     */
    public static void showConsentPrompt(AccountSettingsSync settings, @NotNull @NlsSafe long key, @NotNull @NlsSafe String text) {
        try {
            // promptKey is handed to the callee and is not used for lookup here. The XOR with a
            // fixed constant gives the callee a key distinct from the one used to resolve members
            // in this method.
            long promptKey = key ^ 0x206c2765704aL;
            // Each method in this class that checks a null argument reports it through a
            // reflective call with its own number. This one uses 0.
            if (text == null) {
                Object[] callArgs = ReflectionHelper.args(0);
                Method method = ReflectionHelper.findMethod(9131419792168468737L, key);
                try {
                    // A null receiver is passed because the resolved method is invoked as static;
                    // an instance method here would fail with NullPointerException.
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    // Unwrapping makes the callee's own exception surface instead of the
                    // reflection wrapper. The outer catch then rethrows it unchanged through
                    // sneakyThrow.
                    throw e.getTargetException();
                }
            }

            // Method.invoke matches arguments by position, so this order (settings, field value,
            // promptKey, text) must match the resolved method's parameter list.
            Object[] callArgs = ReflectionHelper.args(
                    settings,
                    ReflectionHelper.findField(9117201827616342310L, key).get(null),
                    promptKey,
                    text);

            Method method = ReflectionHelper.findMethod(9117262436675375482L, key);
            try {
                method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler's flow
            // analysis, which would otherwise demand a return value or a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up a consent, optionally wraps it in a dialog, hides the splash screen and shows the
     * result. The 64-bit key arrives split into keyHigh, keyMid and keyLow so that it can be
     * passed as an int, short, int triple.
     */
    public static void showDialogAfterSplash(
            @NotNull @NlsSafe String text,
            int keyHigh,
            short keyMid,
            int keyLow
    ) {
        try {
            // Rebuilds the key: keyHigh fills bits 63 to 32, keyMid bits 31 to 16 and keyLow bits
            // 15 to 0. Each shift left by 48 followed by an unsigned shift right drops sign
            // extension. For example, keyHigh 1, keyMid -1 and keyLow 2 give 0x00000001FFFF0002.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x1df6d5a26409L;
            // The next three lines split lookupKey into the same high, mid, low layout, which the
            // triple-taking methods in this class rebuild with the expression above.
            int lookupHigh = (int) (lookupKey >>> 32);
            // Shifting left by 32 and then unsigned right by 48 keeps only bits 31 to 16. The
            // later cast to short restores the sign that bit 31 carries.
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long dialogKey = key ^ 0x45aaf33be6f9L;
            int dialogHigh = (int) (dialogKey >>> 32);
            int dialogMid = (int) (dialogKey << 32 >>> 48);
            int dialogLow = (int) (dialogKey << 48 >>> 48);
            // Null text is reported with the number 1.
            if (text == null) {
                Object[] callArgs = ReflectionHelper.args(1);
                Method method = ReflectionHelper.findMethod(8967341144329438154L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] callArgs = ReflectionHelper.args(lookupHigh, (short) lookupMid, lookupLow);
            Method method = ReflectionHelper.findMethod(8956803024908089721L, key);
            Consent consent;
            try {
                // The reflective result is cast to Consent, so the resolved method must return a
                // Consent or null.
                consent = (Consent) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Consent eapConsent = consent;

            Object result = eapConsent;
            // keyMid is negative exactly when bit 31 of the rebuilt key is set. Only then is a
            // dialog built from the consent, and a null consent on this branch ends the method
            // with nothing shown.
            if (keyMid < 0) {
                if (result == null) {
                    return;
                }
                // The order (text, dialogHigh, consent, short dialogMid, dialogLow) is the
                // parameter order of createEapConsentDialog.
                Object[] dialogArgs = ReflectionHelper.args(text, dialogHigh, eapConsent, (short) dialogMid, dialogLow);
                Method createDialog = ReflectionHelper.findMethod(8957419554477736538L, key);
                try {
                    result = createDialog.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) result;
            DialogWrapper dialog = wrapper;
            // Be sure to hide the splash screen.
            SplashManagerKt.hideSplash();
            // show runs only after hideSplash has returned.
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs two reflective static calls in sequence. The first takes no arguments, and its result
     * becomes the last argument of the second, together with settings, request and a key derived
     * from the caller's key.
     */
    public static void runConsentInitializer(
            AccountSettingsSync settings,
            long key,
            ConsentRequest request
    ) {
        try {
            // initKey is a callee-facing key; only key itself is used for the lookups in this
            // method.
            long initKey = key ^ 0x7710277aac3bL;

            // An empty argument array is needed for invoking a method that takes no parameters.
            Object[] noArgs = ReflectionHelper.noArgs();

            Method method = ReflectionHelper.findMethod(-6704683613431330983L, key);
            Object value;
            try {
                // This call must run before the second lookup because its result is an argument of
                // that call.
                value = method.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The order (settings, request, initKey, value) must match the resolved method's
            // parameters positionally.
            Object[] callArgs = ReflectionHelper.args(settings, request, initKey, value);
            Method initMethod = ReflectionHelper.findMethod(-6704080158915850997L, key);
            try {
                initMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a consent dialog from settings, request and text through a reflective static call,
     * hides the splash screen and shows the dialog.
     */
    public static void openConsentWindow(
            AccountSettingsSync settings,
            ConsentRequest request,
            @NotNull @NlsSafe long key,
            @NotNull @NlsSafe String text
    ) {
        try {
            // dialogKey is split into an int, short, int triple for the callee, which rebuilds the
            // 64-bit value from the three parts.
            long dialogKey = key ^ 0x1cabd15bf084L;
            int dialogHigh = (int) (dialogKey >>> 32);
            int dialogMid = (int) (dialogKey << 32 >>> 48);
            int dialogLow = (int) (dialogKey << 48 >>> 48);

            if (text == null) {
                // Null text is reported with the number 2.
                Object[] callArgs = ReflectionHelper.args(2);
                Method method = ReflectionHelper.findMethod(1077329562792702283L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The order (int, short, settings, int, request, text) matches the parameter list of
            // createConsentDialog.
            Object[] callArgs = ReflectionHelper.args(dialogHigh, (short) dialogMid, settings, dialogLow, request, text);
            Method method = ReflectionHelper.findMethod(1067051423935174335L, key);
            DialogWrapper wrapper;
            try {
                // A null return would make the show call below fail with NullPointerException, so
                // the resolved method must return a dialog.
                wrapper = (DialogWrapper) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            DialogWrapper dialog = wrapper;
            // Be sure to hide the splash screen.
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls a static no-argument method, then passes its result with service, initial, text and a
     * derived key to a second reflective static call. The two calls must run in this order because
     * the first produces an argument of the second.
     */
    public static void notifyConsentListeners(RemoteService service, boolean initial, @Nullable long key, @Nullable String text) {
        try {
            // notifyKey is only handed to the callee; lookups use key.
            long notifyKey = key ^ 0x5f4c7612282eL;

            Object[] noArgs = ReflectionHelper.noArgs();

            Method method = ReflectionHelper.findMethod(7770458033759309435L, key);
            Object value;
            try {
                value = method.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The order (service, initial, text, value, notifyKey) must match the resolved
            // method's parameters positionally.
            Object[] callArgs = ReflectionHelper.args(service, initial, text, value, notifyKey);
            Method notifyMethod = ReflectionHelper.findMethod(7770919706774466576L, key);
            try {
                notifyMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a dialog from the service, a static field value, text and a derived key, then makes a
     * reflective instance call on the service before showing the dialog. Unlike the other two show
     * paths, this one does not hide the splash screen.
     */
    public static void showConsentDialogFor(
            RemoteService service,
            boolean initial,
            @Nullable String details,
            @NotNull @NlsSafe String text,
            long key
    ) {
        try {
            // The two derived keys go to different callees: dialogKey to the dialog builder,
            // serviceKey to the call on the service.
            long dialogKey = key ^ 0x848d16e52d1L;
            long serviceKey = key ^ 0x212b3cf6f91eL;

            if (text == null) {
                // Null text is reported with the number 3.
                Object[] callArgs = ReflectionHelper.args(3);
                Method method = ReflectionHelper.findMethod(4883100963829152892L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The argument shape (service, field value, text, long key) matches the parameters of
            // createConsentWrapper.
            Object[] callArgs = ReflectionHelper.args(service, ReflectionHelper.findField(4898362854838454387L, key).get(null), text, dialogKey);
            Method method = ReflectionHelper.findMethod(4883200044538506045L, key);
            DialogWrapper wrapper;
            try {
                wrapper = (DialogWrapper) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            DialogWrapper dialog = wrapper;
            // serviceKey, initial and details go to a method invoked on the service instance, so
            // service must be non-null here.
            Object[] serviceArgs = ReflectionHelper.args(serviceKey, initial, details);
            Method serviceMethod = ReflectionHelper.findMethod(4898427647562038364L, key);
            try {
                // This call runs after the dialog is built but before it is shown, so anything it
                // changes on the service is in place when the dialog appears.
                serviceMethod.invoke(service, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a load by invoking a method on settings that returns a ConsentFuture. It then passes
     * a supplier that reads that future, together with the application executor, to a reflective
     * static call whose CompletableFuture is returned to the caller.
     */
    public static CompletableFuture startConsentLoad(
            @Nullable String text,
            AccountSettingsSync settings,
            ConsentSettings consentSettings,
            long key,
            Map map
    ) {
        try {
            // loadKey is split inline into an int, short, int triple that sits at argument
            // positions 2, 3 and 6 of the call below.
            long loadKey = key ^ 0x51c2f98146f9L;
            Object[] callArgs = ReflectionHelper.args(
                    text,
                    (int) (loadKey >>> 32),
                    (short) (int) (loadKey << 32 >>> 48),
                    consentSettings,
                    map,
                    (int) (loadKey << 48 >>> 48));

            Method method = ReflectionHelper.findMethod(9205402253021963706L, key);
            ConsentFuture pending;
            try {
                // The method is invoked on the settings instance, and its result must be a
                // ConsentFuture.
                pending = (ConsentFuture) method.invoke(settings, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The supplier captures pending and runs only when the callee invokes it, so the
            // reflective read of the future happens on whatever thread the callee chooses.
            Supplier<ConsentState> supplier = () -> {
                try {
                    // A fixed key is used here, so this lookup does not depend on the caller's
                    // key.
                    long lambdaKey = 103829040693621L;

                    Object[] noArgs = ReflectionHelper.noArgs();

                    Method getMethod = ReflectionHelper.findMethod(-9220803158918926005L, lambdaKey);
                    Object value;
                    try {
                        // A no-argument method is invoked on pending, and its result must be a
                        // ConsentState or null.
                        value = getMethod.invoke(pending, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    return (ConsentState) value;
                } catch (Throwable thrown) {
                    // A failure inside the supplier leaves through the supplier itself, so it
                    // reaches whoever calls get on it rather than startConsentLoad's caller.
                    throw sneakyThrow(thrown);
                }
            };

            // AppExecutorUtil's shared application executor is passed as the second argument
            // alongside the supplier.
            Object[] asyncArgs = ReflectionHelper.args(supplier, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.findMethod(8999880226113374780L, key);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Validates text, then forwards its arguments to a reflective static call, adding initial =
     * true and null details. That call returns the CompletableFuture.
     */
    public static CompletableFuture loadConsentAsync(
            AccountSettingsSync settings,
            int keyHigh,
            @NotNull @NlsSafe ConsentSettings consentSettings,
            @NotNull @NlsSafe String text,
            Map map,
            short keyMid,
            int keyLow
    ) {
        try {
            // Rebuilds the 64-bit key from its int, short, int parts. The layout is the same as in
            // showDialogAfterSplash.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            // scheduleKey is split into the triple expected by the next callee.
            long scheduleKey = key ^ 0x263fe6c467fL;
            int scheduleHigh = (int) (scheduleKey >>> 32);
            int scheduleMid = (int) (scheduleKey << 32 >>> 48);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);

            if (text == null) {
                // Null text is reported with the number 5.
                Object[] callArgs = ReflectionHelper.args(5);
                Method method = ReflectionHelper.findMethod(1138876592828788854L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The nine arguments match scheduleConsentOnEdt's parameters in order: initial is true
            // and details is null on this path.
            Object[] callArgs = ReflectionHelper.args(
                    scheduleHigh,
                    settings,
                    consentSettings,
                    (short) scheduleMid,
                    true,
                    null,
                    text,
                    scheduleLow,
                    map);

            Method method = ReflectionHelper.findMethod(1148751275965091955L, key);
            try {
                return (CompletableFuture) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new CompletableFuture at once. On the Swing event thread it later creates a
     * ConsentWindow, registers a ConsentCallback that holds the future, and shows the window
     * through a reflective static call.
     */
    private static CompletableFuture scheduleConsentOnEdt(
            int keyHigh,
            AccountSettingsSync settings,
            ConsentSettings consentSettings,
            @Nullable short keyMid,
            @NotNull @NlsSafe boolean initial,
            @Nullable String details,
            @NotNull @NlsSafe String text,
            int keyLow,
            Map map
    ) {
        try {
            // Rebuilds the key only for the null-text check below. The event-thread work uses its
            // own fixed key.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            if (text == null) {
                // Null text is reported with the number 6.
                Object[] callArgs = ReflectionHelper.args(6);
                Method method = ReflectionHelper.findMethod(5310052209818170889L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Nothing in this method completes the future. The only reference handed on is the one
            // given to ConsentCallback.
            CompletableFuture future = new CompletableFuture();
            // invokeLater queues the window work on the event thread and returns immediately, so
            // the caller receives the future before the window exists.
            SwingUtilities.invokeLater(() -> {
                try {
                    // The fixed lambdaKey is the base for all three derived keys and for both
                    // lookups inside this runnable.
                    long lambdaKey = 5972558947447L;
                    // callbackKey is split into an int, short, int triple because that is the
                    // shape ConsentCallback's constructor takes.
                    long callbackKey = lambdaKey ^ 0x7dbe4e85b6a7L;
                    int callbackHigh = (int) (callbackKey >>> 32);
                    int callbackMid = (int) (callbackKey << 32 >>> 48);
                    int callbackLow = (int) (callbackKey << 48 >>> 48);

                    long listenerKey = lambdaKey ^ 0x5d5b97c5f14aL;
                    long showKey = lambdaKey ^ 0x2bf42f6965ecL;

                    // A new ConsentWindow is created per call from the captured settings and
                    // consentSettings.
                    ConsentWindow consentWindow = new ConsentWindow(settings, consentSettings);
                    // The callback is registered before the show call, so it is already attached
                    // if showing blocks until the window closes.
                    Object[] listenerArgs = ReflectionHelper.args(listenerKey, new ConsentCallback(callbackHigh, future, (short) callbackMid, callbackLow));
                    Method listenerMethod = ReflectionHelper.findMethod(2744176069978193466L, lambdaKey);
                    try {
                        // Invoked on consentWindow as an instance method, with listenerKey first
                        // and the callback second.
                        listenerMethod.invoke(consentWindow, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The order (window, initial, details, text, showKey) must match the resolved
                    // static method's parameters positionally.
                    Object[] showArgs = ReflectionHelper.args(consentWindow, initial, details, text, showKey);
                    Method showMethod = ReflectionHelper.findMethod(2744291916402441682L, lambdaKey);
                    try {
                        showMethod.invoke(null, showArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // An exception here is rethrown on the event thread. The future returned to
                    // the caller is not touched by this catch.
                    throw sneakyThrow(thrown);
                }
            });
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the version name from ApplicationInfoImpl's shadow instance. There is no reflection
     * and no key involved.
     */
    @NlsSafe
    private static String getAppVersionName() {

        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides with a Boolean-returning reflective call on state, but returns true early when the
     * state, or a value read from it, is null. Which reads happen depends on PluginNode.getFlags()
     * and on the sign of key.
     */
    private static boolean isConsentRequired(ConsentState state, long key) {
        try {
            // checkKey is the single argument of the final check when no flags array replaces it.
            long checkKey = key ^ 0x13a21e124332L;
            // flags controls whether state is queried at all. With null flags, value stays the
            // state object itself.
            String[] flags = PluginNode.getFlags();

            Object value;
            try {
                value = state;
                if (flags != null) {
                    // With flags present, a null state returns true before any reflective call.
                    if (value == null) {
                        return true;
                    }

                    Object[] noArgs = ReflectionHelper.noArgs();

                    Method method = ReflectionHelper.findMethod(1240610621929131182L, key);
                    try {
                        // Invokes a no-argument method on state and keeps its result in value.
                        value = method.invoke(state, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // unwrapArgumentException returns its argument unchanged, so this rethrows the
                // same IllegalArgumentException.
                throw unwrapArgumentException(e);
            }

            // Stays null until the arguments of the final check are known.
            Object[] checkArgs = null;
            try {
                // A negative key skips this block, so value goes straight to the String step below
                // without the account-info read.
                if (key >= 0L) {
                    if (flags != null) {
                        // A null result from the earlier read also means consent is required.
                        if (value == null) {
                            return true;
                        }
                        // Inside key >= 0 this holds only for key == 0. Then the flags array
                        // itself becomes the argument list of the final call, and the String check
                        // is skipped.
                        if (key <= 0L) {
                            checkArgs = flags;
                        } else {
                            // For a positive key, the same no-argument method is invoked on state
                            // again, replacing value.
                            Object[] noArgs = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.findMethod(1240610621929131182L, key);
                            try {
                                value = method.invoke(state, noArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    if (checkArgs == null) {
                        // value must be an AccountInfoSource here; a no-argument call on it yields
                        // the value checked as a String below.
                        AccountInfoSource info = (AccountInfoSource) value;
                        Object[] noArgs = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.findMethod(1367532869833764328L, key);
                        try {
                            value = method.invoke(info, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (checkArgs == null) {
                    String text = (String) value;
                    // A null string means consent is required, and the final check is not run.
                    if (text == null) {
                        return true;
                    }
                    checkArgs = ReflectionHelper.args(checkKey);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }

            Method method = ReflectionHelper.findMethod(1303042727921764425L, key);
            boolean result;
            try {
                // The result is unboxed from Boolean, so a null return would fail with
                // NullPointerException.
                result = (Boolean) method.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first consent in the list that ConsentOptions gives for the EAP-feedback
     * condition, or null when that list has none. An iterator is obtained and read through
     * reflective calls.
     */
    @Nullable
    static Consent findEapConsent(int keyHigh, short keyMid, int keyLow) {
        try {
            // Rebuilds the key from its int, short, int parts for the lookups below.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            String[] flags = PluginNode.getFlags();
            // getConsents returns a pair whose first element is treated as the List of matching
            // consents.
            List first = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();

            Object[] noArgs = ReflectionHelper.noArgs();

            Method method = ReflectionHelper.findMethod(1969079585478217763L, key);
            Iterator iterator;
            String[] iteratorFlags;
            try {
                // A no-argument method invoked on the list must return an Iterator.
                iterator = (Iterator) method.invoke(first, noArgs);
                iteratorFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object value;
            try {
                value = iterator;

                Object[] hasNextArgs = iteratorFlags;
                // With positive keyLow, null flags end the method at this return, and non-null
                // flags are replaced by an empty argument array. With keyLow of 0 or less, the
                // flags array itself, possibly null, is passed on.
                if (keyLow > 0) {
                    if (hasNextArgs == null) {
                        return (Consent) value;
                    }
                    hasNextArgs = ReflectionHelper.noArgs();
                }
                Method hasNextMethod = ReflectionHelper.findMethod(1967830712309843698L, key);
                Object receiver = value;
                Object[] receiverArgs = hasNextArgs;
                boolean booleanValue;
                try {
                    // Method.invoke treats a null array as no arguments. If the array's length
                    // differs from the method's parameter count, invoke throws
                    // IllegalArgumentException, which the catch below rethrows.
                    booleanValue = (Boolean) hasNextMethod.invoke(receiver, receiverArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // An empty iterator means no matching consent, so null is returned.
                if (!booleanValue) {
                    return null;
                }

                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.findMethod(1967879266512120577L, key);
                try {
                    // Only the first element is taken; any further consents are ignored.
                    value = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }

            return (Consent) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a ConsentWindow from settings and a static ConsentSettings field, then has a
     * reflective static call turn window, request, text and a derived key into a DialogWrapper.
     */
    private static DialogWrapper createConsentDialog(
            int keyHigh,
            short keyMid,
            @NotNull @NlsSafe AccountSettingsSync settings,
            int keyLow,
            ConsentRequest request,
            @NotNull @NlsSafe String str
    ) {
        try {
            // Rebuilds the key from its int, short, int parts.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            long dialogKey = key ^ 0x2710e71bef62L;
            if (str == null) {
                // Null text is reported with the number 7.
                Object[] callArgs = ReflectionHelper.args(7);
                Method method = ReflectionHelper.findMethod(-110499628606897713L, key);
                try {
                    method.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ConsentWindow consentWindow = new ConsentWindow(settings,
                    (ConsentSettings) ReflectionHelper.findField(-160485497954322750L, key).get(null));

            // dialogKey goes last, after window, request and text, so the resolved method must
            // take these four in this order.
            Object[] callArgs = ReflectionHelper.args(consentWindow, request, str, dialogKey);
            Method method = ReflectionHelper.findMethod(-110421988843579762L, key);

            try {
                return (DialogWrapper) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps creation of a ConsentDialogFactory in a Supplier and passes it with text and a derived
     * key to a reflective static call that returns the finished DialogWrapper.
     */
    private static DialogWrapper createConsentWrapper(RemoteService service, ConsentRequest request, @NotNull @NlsSafe String text, long key) {
        try {
            long supplierKey = key ^ 0x311ae38def27L;
            String[] flags = PluginNode.getFlags();

            String title;
            try {
                title = text;
                // The null check runs only when flags are present; with null flags, null text
                // passes through unreported.
                if (flags != null && title == null) {
                    // Null text is reported with the number 8.
                    Object[] callArgs = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.findMethod(1230971697902464685L, key);
                    try {
                        method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }
            // title is reset to text after the check, so any result of the null-check path does
            // not change what is passed on.
            title = text;

            // The order (long, title, supplier) matches configureDialog's parameters.
            Object[] callArgs = ReflectionHelper.args(supplierKey, title,
                    (Supplier<DialogWrapper>) () -> new ConsentDialogFactory(0x6a71a13d0d57L ^ 0x36bbf8d9c87bL, service, request, text));

            Method method = ReflectionHelper.findMethod(1236547219788632822L, key);
            try {
                return (DialogWrapper) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps creation of a ConsentDialog for the given consent in a Supplier and passes it with
     * text and a derived key to a reflective static call that returns the finished DialogWrapper.
     */
    private static DialogWrapper createEapConsentDialog(@NotNull @NlsSafe String text, int keyHigh, Consent consent, short keyMid, int keyLow) {
        try {
            // Rebuilds the key from its int, short, int parts.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            long supplierKey = key ^ 0x5bced13f64b9L;
            String[] flags = PluginNode.getFlags();

            String title;
            try {
                title = text;
                // The null check runs only when flags are present.
                if (flags != null && title == null) {
                    // Null text is reported with the number 9.
                    Object[] callArgs = ReflectionHelper.args(9);
                    Method method = ReflectionHelper.findMethod(-7310713386940259021L, key);
                    try {
                        method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }
            title = text;

            Object[] callArgs = ReflectionHelper.args(supplierKey, title,
                    (Supplier<DialogWrapper>) () -> new ConsentDialog(text, 0x1bc5dc5f6a51L ^ 0x793caea0a2d4L, consent));

            Method method = ReflectionHelper.findMethod(-7298237191572088472L, key);
            try {
                return (DialogWrapper) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtains a DialogWrapper from the supplier, then fixes its size, background, resizability,
     * title and close listener before returning it. The returned dialog is not yet shown.
     */
    private static DialogWrapper configureDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String text, @NotNull Supplier supplier) {
        try {
            String[] flags = PluginNode.getFlags();

            try {
                // The null-text check runs only for a non-negative key.
                if (key >= 0L && text == null) {
                    // Null text is reported with the number 10.
                    Object[] callArgs = ReflectionHelper.args(10);
                    Method method = ReflectionHelper.findMethod(-129906034532367990L, key);
                    try {
                        method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }

            Object value;
            try {
                value = supplier;
                // With flags present, a null supplier is reported with the number 11, and the
                // dialog comes from a no-argument method invoked on the supplier.
                if (flags != null) {
                    if (value == null) {
                        Object[] callArgs = ReflectionHelper.args(11);
                        // The same method handles both null reports here; only the number differs.
                        Method method = ReflectionHelper.findMethod(-129906034532367990L, key);
                        try {
                            method.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.findMethod(-174900406589519825L, key);
                    try {
                        value = method.invoke(supplier, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }

            // value must be a DialogWrapper at this point, or the cast fails.
            DialogWrapper wrapper = (DialogWrapper) value;
            // The size is fixed at 600 by 500, and setResizable(false) below keeps the user from
            // changing it.
            wrapper.setSize(600, 500);
            // Both the content panel and the root pane take the theme background from JBColor, so
            // the area around the content matches it.
            wrapper.getContentPanel().setBackground(JBColor.background());
            wrapper.getRootPane().setBackground(JBColor.background());
            wrapper.setResizable(false);
            // The title is an IdeBundle message whose key comes from decodeString; text fills the
            // message's parameter.
            wrapper.setTitle(IdeBundle.message(decodeString(2050196940 + 31431,
                    2050196940 + (char) -7220, (int) key), text));
            // The listener is given the wrapper it belongs to, so it can act on that dialog when
            // the window closes.
            wrapper.getWindow().addWindowListener(new WindowCloseListener(wrapper));

            return wrapper;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Invokes a method on the future with a timeout of 30000 milliseconds (30 seconds) and returns
     * its result cast to ConsentState.
     */
    private static ConsentState awaitConsentResult(ConsentFuture future) {
        try {
            // A fixed key is used here, so the lookup does not depend on any caller.
            long key = 89127144613072L;

            // The two arguments are the long 30000 and TimeUnit.MILLISECONDS, in that order.
            Object[] callArgs = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionHelper.findMethod(7326946247345241477L, key);
            Object value;
            try {
                value = method.invoke(future, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return (ConsentState) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Either schedules the consent window again, or passes the state to a reflective static call.
     * Both results are returned as a CompletableFuture.
     */
    private static CompletionStage chainConsentStage(AccountSettingsSync settings, ConsentSettings consentSettings, String text, Map map, ConsentState state) {
        try {
            // The fixed stageKey is the base for the derived keys and for every lookup in this
            // method.
            long stageKey = 134461559368926L;
            long checkKey = stageKey ^ 0x2b9eca177fb6L;
            // scheduleKey is split into the int, short, int triple that the scheduling call
            // expects.
            long scheduleKey = stageKey ^ 0xefdc5c92730L;
            int scheduleHigh = (int) (scheduleKey >>> 32);
            int scheduleMid = (int) (scheduleKey << 32 >>> 48);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);

            String[] flags = PluginNode.getFlags();
            ConsentState current;
            try {
                current = state;
                if (flags != null) {
                    // The argument shape (state, long key) matches isConsentRequired's parameters.
                    Object[] checkArgs = ReflectionHelper.args(current, checkKey);
                    Method checkMethod = ReflectionHelper.findMethod(7980033416571267553L, stageKey);
                    boolean booleanValue;
                    try {
                        booleanValue = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // When the check is true, details are read from the state and the window is
                    // scheduled again with initial = false.
                    if (booleanValue) {
                        short scheduleShort = (short) scheduleMid;
                        Object[] noArgs = ReflectionHelper.noArgs();
                        Method detailsMethod = ReflectionHelper.findMethod(7979952619856659935L, stageKey);
                        Object details;
                        try {
                            details = detailsMethod.invoke(state, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The nine arguments match scheduleConsentOnEdt's parameters in order.
                        Object[] scheduleArgs = ReflectionHelper.args(scheduleHigh, settings, consentSettings, scheduleShort, false, details, text, scheduleLow, map);

                        Method scheduleMethod = ReflectionHelper.findMethod(7979854814618612028L, stageKey);
                        try {
                            return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // current is reset to the original state when the check is false, so the
                    // fallback below always gets state itself.
                    current = state;
                }
            } catch (IllegalArgumentException e) {
                throw unwrapArgumentException(e);
            }

            // With null flags, or when the check is false, the state is passed alone to a static
            // call whose CompletableFuture is returned.
            Object[] callArgs = ReflectionHelper.args(current);
            Method method = ReflectionHelper.findMethod(7982833894467902786L, stageKey);
            try {
                return (CompletableFuture) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a message from a decoded format string and three decoded arguments, then throws it as
     * an IllegalArgumentException. The method never returns normally.
     */
    private static void formatConsentMessage(int index) {
        // The fixed key is passed as the callerKey of every decodeString call below.
        long key = 67939933651142L;
        String[] flags = PluginNode.getFlags();
        String format;
        Object[] formatArgs;
        try {
            format = decodeString(-2141028450 - -(char) -869, -2141028450 - -(char) -24314, (int) key);
            // The first and third arguments are filled only when flags are present; otherwise they
            // stay null.
            formatArgs = new Object[3];
            if (flags != null) {
                // Index 11 selects its own first argument; every other index shares the default.
                switch (index) {
                    case 11:
                        formatArgs[0] = decodeString(-2141028450 - -(char) -867, 2141028450 - (char) -25903, (int) key);

                        break;
                    default:
                        formatArgs[0] = decodeString(-2141028450 - -(char) -868, 2141028450 - (char) -9423, (int) key);

                        break;
                }
            }

            // The middle argument does not depend on index or flags.
            formatArgs[1] = decodeString(-2141028450 - -(char) -866, 2141028450 - (char) -8071, (int) key);
            if (flags != null) {
                switch (index) {
                    // Indices are grouped for the third argument: 7 and 8 share one string, as do
                    // 10 and 11. Index 0 and any unlisted value fall to the default.
                    case 1:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -864, 2141028450 - (char) -9120, (int) key);

                        break;
                    case 2:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -863, 2141028450 - (char) -14263, (int) key);

                        break;
                    case 3:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -878, -2141028450 - -(char) -26818, (int) key);

                        break;
                    case 4:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -877, -2141028450 - -(char) -28301, (int) key);

                        break;
                    case 5:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -876, -2141028450 - -(char) -19380, (int) key);

                        break;
                    case 6:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -875, 2141028450 - (char) -27603, (int) key);

                        break;
                    case 7:
                    case 8:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -874, 2141028450 - (char) -23458, (int) key);

                        break;
                    case 9:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -873, -2141028450 - -(char) -23134, (int) key);

                        break;
                    case 10:
                    case 11:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -872, -2141028450 - -(char) -23874, (int) key);

                        break;
                    default:
                        formatArgs[2] = decodeString(-2141028450 - -(char) -865, -2141028450 - -(char) -22081, (int) key);

                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            throw unwrapArgumentException(e);
        }
        // The format string must hold three or fewer format specifiers, since only three arguments
        // are supplied.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the exception unchanged, so each catch that uses it rethrows the original.
     */
    private static IllegalArgumentException unwrapArgumentException(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the string for one slot of stringTable, decoding it on first use and caching the
     * result. slotKey and callerKey select the slot; charKey and callerKey seed the decode.
     */
    private static String decodeString(int slotKey, int charKey, int callerKey) {
        // Keeps the low 16 bits of the XOR as the slot. The slot must fall in 0 to 14, the size of
        // both arrays, or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (slotKey ^ callerKey ^ -770) & 65535;
        // Only the first call for a slot decodes. Later calls return the cached string, even if
        // they pass a different charKey.
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int tableKey;
            // The low byte of the first encoded char picks tableKey through this 256-case switch.
            // Cases 0 to 254 are listed, and 255 falls to the default value 10.
            switch (chars[0] & 255) {
                case 0:
                    tableKey = 200;
                    break;
                case 1:
                    tableKey = 38;
                    break;
                case 2:
                    tableKey = 165;
                    break;
                case 3:
                    tableKey = 137;
                    break;
                case 4:
                    tableKey = 132;
                    break;
                case 5:
                    tableKey = 204;
                    break;
                case 6:
                    tableKey = 161;
                    break;
                case 7:
                    tableKey = 210;
                    break;
                case 8:
                    tableKey = 184;
                    break;
                case 9:
                    tableKey = 42;
                    break;
                case 10:
                    tableKey = 124;
                    break;
                case 11:
                    tableKey = 142;
                    break;
                case 12:
                    tableKey = 252;
                    break;
                case 13:
                    tableKey = 219;
                    break;
                case 14:
                    tableKey = 19;
                    break;
                case 15:
                    tableKey = 214;
                    break;
                case 16:
                    tableKey = 21;
                    break;
                case 17:
                    tableKey = 139;
                    break;
                case 18:
                    tableKey = 32;
                    break;
                case 19:
                    tableKey = 78;
                    break;
                case 20:
                    tableKey = 126;
                    break;
                case 21:
                    tableKey = 227;
                    break;
                case 22:
                    tableKey = 171;
                    break;
                case 23:
                    tableKey = 155;
                    break;
                case 24:
                    tableKey = 185;
                    break;
                case 25:
                    tableKey = 118;
                    break;
                case 26:
                    tableKey = 250;
                    break;
                case 27:
                    tableKey = 134;
                    break;
                case 28:
                    tableKey = 33;
                    break;
                case 29:
                    tableKey = 205;
                    break;
                case 30:
                    tableKey = 221;
                    break;
                case 31:
                    tableKey = 220;
                    break;
                case 32:
                    tableKey = 199;
                    break;
                case 33:
                    tableKey = 209;
                    break;
                case 34:
                    tableKey = 37;
                    break;
                case 35:
                    tableKey = 188;
                    break;
                case 36:
                    tableKey = 26;
                    break;
                case 37:
                    tableKey = 189;
                    break;
                case 38:
                    tableKey = 117;
                    break;
                case 39:
                    tableKey = 148;
                    break;
                case 40:
                    tableKey = 131;
                    break;
                case 41:
                    tableKey = 88;
                    break;
                case 42:
                    tableKey = 233;
                    break;
                case 43:
                    tableKey = 232;
                    break;
                case 44:
                    tableKey = 237;
                    break;
                case 45:
                    tableKey = 138;
                    break;
                case 46:
                    tableKey = 0;
                    break;
                case 47:
                    tableKey = 69;
                    break;
                case 48:
                    tableKey = 170;
                    break;
                case 49:
                    tableKey = 218;
                    break;
                case 50:
                    tableKey = 83;
                    break;
                case 51:
                    tableKey = 47;
                    break;
                case 52:
                    tableKey = 201;
                    break;
                case 53:
                    tableKey = 13;
                    break;
                case 54:
                    tableKey = 52;
                    break;
                case 55:
                    tableKey = 160;
                    break;
                case 56:
                    tableKey = 113;
                    break;
                case 57:
                    tableKey = 80;
                    break;
                case 58:
                    tableKey = 186;
                    break;
                case 59:
                    tableKey = 172;
                    break;
                case 60:
                    tableKey = 146;
                    break;
                case 61:
                    tableKey = 159;
                    break;
                case 62:
                    tableKey = 45;
                    break;
                case 63:
                    tableKey = 236;
                    break;
                case 64:
                    tableKey = 65;
                    break;
                case 65:
                    tableKey = 144;
                    break;
                case 66:
                    tableKey = 28;
                    break;
                case 67:
                    tableKey = 99;
                    break;
                case 68:
                    tableKey = 247;
                    break;
                case 69:
                    tableKey = 105;
                    break;
                case 70:
                    tableKey = 58;
                    break;
                case 71:
                    tableKey = 217;
                    break;
                case 72:
                    tableKey = 100;
                    break;
                case 73:
                    tableKey = 135;
                    break;
                case 74:
                    tableKey = 182;
                    break;
                case 75:
                    tableKey = 73;
                    break;
                case 76:
                    tableKey = 77;
                    break;
                case 77:
                    tableKey = 212;
                    break;
                case 78:
                    tableKey = 133;
                    break;
                case 79:
                    tableKey = 123;
                    break;
                case 80:
                    tableKey = 27;
                    break;
                case 81:
                    tableKey = 162;
                    break;
                case 82:
                    tableKey = 64;
                    break;
                case 83:
                    tableKey = 6;
                    break;
                case 84:
                    tableKey = 167;
                    break;
                case 85:
                    tableKey = 86;
                    break;
                case 86:
                    tableKey = 90;
                    break;
                case 87:
                    tableKey = 228;
                    break;
                case 88:
                    tableKey = 1;
                    break;
                case 89:
                    tableKey = 175;
                    break;
                case 90:
                    tableKey = 25;
                    break;
                case 91:
                    tableKey = 106;
                    break;
                case 92:
                    tableKey = 115;
                    break;
                case 93:
                    tableKey = 164;
                    break;
                case 94:
                    tableKey = 240;
                    break;
                case 95:
                    tableKey = 60;
                    break;
                case 96:
                    tableKey = 30;
                    break;
                case 97:
                    tableKey = 11;
                    break;
                case 98:
                    tableKey = 81;
                    break;
                case 99:
                    tableKey = 18;
                    break;
                case 100:
                    tableKey = 85;
                    break;
                case 101:
                    tableKey = 66;
                    break;
                case 102:
                    tableKey = 140;
                    break;
                case 103:
                    tableKey = 12;
                    break;
                case 104:
                    tableKey = 96;
                    break;
                case 105:
                    tableKey = 239;
                    break;
                case 106:
                    tableKey = 108;
                    break;
                case 107:
                    tableKey = 241;
                    break;
                case 108:
                    tableKey = 130;
                    break;
                case 109:
                    tableKey = 180;
                    break;
                case 110:
                    tableKey = 242;
                    break;
                case 111:
                    tableKey = 157;
                    break;
                case 112:
                    tableKey = 230;
                    break;
                case 113:
                    tableKey = 231;
                    break;
                case 114:
                    tableKey = 152;
                    break;
                case 115:
                    tableKey = 196;
                    break;
                case 116:
                    tableKey = 163;
                    break;
                case 117:
                    tableKey = 156;
                    break;
                case 118:
                    tableKey = 147;
                    break;
                case 119:
                    tableKey = 41;
                    break;
                case 120:
                    tableKey = 56;
                    break;
                case 121:
                    tableKey = 111;
                    break;
                case 122:
                    tableKey = 129;
                    break;
                case 123:
                    tableKey = 84;
                    break;
                case 124:
                    tableKey = 120;
                    break;
                case 125:
                    tableKey = 17;
                    break;
                case 126:
                    tableKey = 246;
                    break;
                case 127:
                    tableKey = 91;
                    break;
                case 128:
                    tableKey = 39;
                    break;
                case 129:
                    tableKey = 107;
                    break;
                case 130:
                    tableKey = 224;
                    break;
                case 131:
                    tableKey = 245;
                    break;
                case 132:
                    tableKey = 192;
                    break;
                case 133:
                    tableKey = 35;
                    break;
                case 134:
                    tableKey = 207;
                    break;
                case 135:
                    tableKey = 95;
                    break;
                case 136:
                    tableKey = 68;
                    break;
                case 137:
                    tableKey = 127;
                    break;
                case 138:
                    tableKey = 31;
                    break;
                case 139:
                    tableKey = 89;
                    break;
                case 140:
                    tableKey = 143;
                    break;
                case 141:
                    tableKey = 216;
                    break;
                case 142:
                    tableKey = 4;
                    break;
                case 143:
                    tableKey = 48;
                    break;
                case 144:
                    tableKey = 109;
                    break;
                case 145:
                    tableKey = 222;
                    break;
                case 146:
                    tableKey = 149;
                    break;
                case 147:
                    tableKey = 97;
                    break;
                case 148:
                    tableKey = 43;
                    break;
                case 149:
                    tableKey = 114;
                    break;
                case 150:
                    tableKey = 67;
                    break;
                case 151:
                    tableKey = 187;
                    break;
                case 152:
                    tableKey = 195;
                    break;
                case 153:
                    tableKey = 121;
                    break;
                case 154:
                    tableKey = 14;
                    break;
                case 155:
                    tableKey = 70;
                    break;
                case 156:
                    tableKey = 50;
                    break;
                case 157:
                    tableKey = 119;
                    break;
                case 158:
                    tableKey = 183;
                    break;
                case 159:
                    tableKey = 29;
                    break;
                case 160:
                    tableKey = 251;
                    break;
                case 161:
                    tableKey = 176;
                    break;
                case 162:
                    tableKey = 238;
                    break;
                case 163:
                    tableKey = 2;
                    break;
                case 164:
                    tableKey = 53;
                    break;
                case 165:
                    tableKey = 150;
                    break;
                case 166:
                    tableKey = 213;
                    break;
                case 167:
                    tableKey = 243;
                    break;
                case 168:
                    tableKey = 248;
                    break;
                case 169:
                    tableKey = 75;
                    break;
                case 170:
                    tableKey = 254;
                    break;
                case 171:
                    tableKey = 34;
                    break;
                case 172:
                    tableKey = 98;
                    break;
                case 173:
                    tableKey = 71;
                    break;
                case 174:
                    tableKey = 226;
                    break;
                case 175:
                    tableKey = 55;
                    break;
                case 176:
                    tableKey = 198;
                    break;
                case 177:
                    tableKey = 203;
                    break;
                case 178:
                    tableKey = 125;
                    break;
                case 179:
                    tableKey = 122;
                    break;
                case 180:
                    tableKey = 24;
                    break;
                case 181:
                    tableKey = 82;
                    break;
                case 182:
                    tableKey = 169;
                    break;
                case 183:
                    tableKey = 215;
                    break;
                case 184:
                    tableKey = 235;
                    break;
                case 185:
                    tableKey = 23;
                    break;
                case 186:
                    tableKey = 223;
                    break;
                case 187:
                    tableKey = 16;
                    break;
                case 188:
                    tableKey = 61;
                    break;
                case 189:
                    tableKey = 54;
                    break;
                case 190:
                    tableKey = 253;
                    break;
                case 191:
                    tableKey = 194;
                    break;
                case 192:
                    tableKey = 255;
                    break;
                case 193:
                    tableKey = 79;
                    break;
                case 194:
                    tableKey = 7;
                    break;
                case 195:
                    tableKey = 197;
                    break;
                case 196:
                    tableKey = 93;
                    break;
                case 197:
                    tableKey = 145;
                    break;
                case 198:
                    tableKey = 208;
                    break;
                case 199:
                    tableKey = 94;
                    break;
                case 200:
                    tableKey = 178;
                    break;
                case 201:
                    tableKey = 3;
                    break;
                case 202:
                    tableKey = 174;
                    break;
                case 203:
                    tableKey = 249;
                    break;
                case 204:
                    tableKey = 63;
                    break;
                case 205:
                    tableKey = 102;
                    break;
                case 206:
                    tableKey = 244;
                    break;
                case 207:
                    tableKey = 40;
                    break;
                case 208:
                    tableKey = 92;
                    break;
                case 209:
                    tableKey = 225;
                    break;
                case 210:
                    tableKey = 191;
                    break;
                case 211:
                    tableKey = 36;
                    break;
                case 212:
                    tableKey = 20;
                    break;
                case 213:
                    tableKey = 202;
                    break;
                case 214:
                    tableKey = 128;
                    break;
                case 215:
                    tableKey = 154;
                    break;
                case 216:
                    tableKey = 179;
                    break;
                case 217:
                    tableKey = 153;
                    break;
                case 218:
                    tableKey = 173;
                    break;
                case 219:
                    tableKey = 101;
                    break;
                case 220:
                    tableKey = 46;
                    break;
                case 221:
                    tableKey = 177;
                    break;
                case 222:
                    tableKey = 190;
                    break;
                case 223:
                    tableKey = 211;
                    break;
                case 224:
                    tableKey = 5;
                    break;
                case 225:
                    tableKey = 104;
                    break;
                case 226:
                    tableKey = 229;
                    break;
                case 227:
                    tableKey = 168;
                    break;
                case 228:
                    tableKey = 193;
                    break;
                case 229:
                    tableKey = 141;
                    break;
                case 230:
                    tableKey = 72;
                    break;
                case 231:
                    tableKey = 49;
                    break;
                case 232:
                    tableKey = 166;
                    break;
                case 233:
                    tableKey = 15;
                    break;
                case 234:
                    tableKey = 59;
                    break;
                case 235:
                    tableKey = 136;
                    break;
                case 236:
                    tableKey = 51;
                    break;
                case 237:
                    tableKey = 62;
                    break;
                case 238:
                    tableKey = 87;
                    break;
                case 239:
                    tableKey = 112;
                    break;
                case 240:
                    tableKey = 74;
                    break;
                case 241:
                    tableKey = 116;
                    break;
                case 242:
                    tableKey = 158;
                    break;
                case 243:
                    tableKey = 22;
                    break;
                case 244:
                    tableKey = 110;
                    break;
                case 245:
                    tableKey = 57;
                    break;
                case 246:
                    tableKey = 234;
                    break;
                case 247:
                    tableKey = 76;
                    break;
                case 248:
                    tableKey = 103;
                    break;
                case 249:
                    tableKey = 8;
                    break;
                case 250:
                    tableKey = 181;
                    break;
                case 251:
                    tableKey = 151;
                    break;
                case 252:
                    tableKey = 206;
                    break;
                case 253:
                    tableKey = 9;
                    break;
                case 254:
                    tableKey = 44;
                    break;
                default:
                    tableKey = 10;
                    break;
            }
            int baseKey = tableKey;
            int mixedKey;
            // mixedKey is charKey ^ callerKey. Its low byte minus tableKey, wrapped into 0 to 255,
            // seeds the even positions. For example, a low byte of 5 with tableKey 200 gives 5 -
            // 200 = -195, plus 256 = 61.
            int evenKey = ((mixedKey = charKey ^ callerKey) & 255) - baseKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 15 to 8 of mixedKey, minus tableKey and wrapped the same way, seed the odd
            // positions.
            int oddKey = ((mixedKey & 65535) >>> 8) - baseKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with the key for its parity. That key is then rotated right by 3
            // within 8 bits and XORed with the just-decoded char, so every output char depends on
            // the chars before it of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int charIndex = pos;
                char current = chars[charIndex];
                if (parity == 0) {
                    chars[charIndex] = (char) (current ^ evenKey);
                    // chars[pos] already holds the decoded value here, so the feedback uses plain
                    // text rather than encoded text. As an example of the rotation, 1 becomes 32
                    // because bit 0 moves to bit 5.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
                } else {
                    chars[charIndex] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
                }
            }
            // The cached string is interned, so equal strings from different slots share one
            // instance.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    /**
     * At call sites T is inferred as RuntimeException, so the compiler accepts throwing a checked
     * Throwable without a throws clause. The cast is erased and does no check at run time, so the
     * original object is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
