/*
 * Builds and shows consent and account dialogs, and produces futures that resolve to consent
 * results, with nearly every step routed through Method objects obtained from MemberResolver using
 * a constant id plus a long key. Several entry points receive the key split into a char holding
 * bits 48–63, an int holding bits 16–47 and an int holding bits 0–15, and reassemble it. Callees
 * never get the raw key; each call passes on the key XORed with its own constant. Dialog paths get
 * a DialogWrapper from a resolved factory, sometimes hide the splash screen, then call show.
 * Future paths either wrap a ConsentService call or schedule a dialog on the Swing event thread
 * and complete later through a listener. A string table filled once at class load backs decrypt,
 * which caches every entry it decodes.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.AccountSessionProxy;
import com.intellij.ide.licensing.ConsentKey;
import com.intellij.ide.account.licensing.ConsentResult;
import com.intellij.ide.licensing.ConsentService;
import com.intellij.ide.account.model.ConsentPayload;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the feedback consent and account dialogs. Most members are reached through
 * keyed reflective lookups, each derived from the {@code long} key passed along.
 */
public final class FeedbackConsentDialogs {
    /**
     * Filled once by the static block with 15 masked entries. The array below is a parallel cache
     * of the same size, written lazily by decrypt; a null slot there means that entry has not been
     * decoded yet.
     */
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        // Both unpackStrings calls fill this one table. The second call starts writing at the
        // count returned by the first, so the two batches land in consecutive slots and do not
        // overwrite each other.
        String[] table = new String[15];
        int count = unpackStrings("", 18, 52, table, 0);
        unpackStrings("", 20, 110, table, count);
        ENCODED_STRINGS = table;
        // Sized like the source table so any slot index valid for one array is valid for the
        // other.
        DECODED_STRINGS = new String[15];
    }

    // Splits the data into length-prefixed chunks and unmasks each one into the table.
    private static int unpackStrings(String data, int chunkLength, int key, String[] target, int count) {
        // Starts at -1 because the loop increments before reading, so the first chunk begins at 0.
        // Its length comes from the chunkLength argument. After each chunk the index lands on a
        // single char giving the next chunk's length, and the next increment steps past it. Trace
        // with a first length of 18: the chunk covers 0..17, the length char sits at 18, and the
        // next chunk starts at 19.
        int index = -1;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                // Each char is XORed with both the call's key and a mask that repeats every 7
                // positions, so position 9 uses the same mask as position 2. XOR undoes itself, so
                // running the same pass again restores the input.
                chars[position] ^= key ^ chunkMask(position % 7);
                position++;
            } while (position < chars.length);
            // Interning makes equal entries share a single String instance.
            target[count++] = new String(chars).intern();
            index += chunkLength;
            // Stops once the index reaches or passes the end of the data. The returned count is
            // the next free slot, which the static block uses as the starting point for the second
            // batch.
            if (index >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(index);
        }
    }

    /**
     * Gives one of seven fixed masks for a position. The only caller passes position % 7, so it
     * only sees 0..6, and 6 falls to the default branch.
     */
    private static int chunkMask(int position) {
        switch (position) {
            case 0:
                return 53;
            case 1:
                return 84;
            case 2:
                return 68;
            case 3:
                return 88;
            case 4:
                return 36;
            case 5:
                return 47;
            default:
                return 104;
        }
    }

    /**
     * Reads a static field resolved from a constant and the key, then passes it to a resolved
     * static method together with the session proxy, a derived key and the title. The receiver is
     * null, and the call's return value is dropped.
     */
    public static void showAccountDialog(AccountSessionProxy sessionProxy, @NotNull @NlsSafe String title, long key) {
        try {
            // The callee gets this method's key XORed with a fixed constant, not the key itself.
            // Changing the constant changes every lookup made further down that path.
            long callKey = key ^ 0x6d21b03cd1f8L;
            Object[] args = MemberResolver.args(sessionProxy,
                    MemberResolver.field(-690981360615714798L, key).get(null), callKey, title);
            Method method = MemberResolver.method(-690943549849559627L, key);
            invoke(method, null, args);
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. Writing throw in front of it tells the compiler
            // the method ends here, and checked exceptions leave without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a static method that takes only a derived key and returns a Consent. If it returns
     * one, a dialog is built from the version string, another derived key and that consent, the
     * splash is hidden and the dialog is shown.
     */
    public static void showConsentDialog(@NotNull @NlsSafe String appInfoVersion, char keyHigh, int keyMiddle, int keyLow) {
        try {
            // Rebuilds the 64-bit key. The char shifted left by 48 fills the top 16 bits. The int
            // shifted left 32 then right 16 with zero fill occupies bits 16–47, which drops its
            // sign extension. The last term keeps only the low 16 bits of keyLow. Example: 0x0001,
            // 0x00020003 and 0x0004 become 0x0001000200030004. This is the inverse of the split in
            // openConsentDialog.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x2fafed9a0db2L;
            long dialogKey = key ^ 0x817fa34ec2L;
            Object[] lookupArgs = MemberResolver.args(lookupKey);
            Method lookupMethod = MemberResolver.method(-7623628523350662380L, key);
            Consent eapConsent = (Consent) invoke(lookupMethod, null, lookupArgs);
            // No consent was found, so nothing is shown. The splash is only hidden further down,
            // so this return leaves it visible.
            if (eapConsent == null) {
                return;
            }
            Object[] dialogArgs = MemberResolver.args(appInfoVersion, dialogKey, eapConsent);
            Method dialogMethod = MemberResolver.method(-7623680055848012745L, key);
            DialogWrapper dialog = (DialogWrapper) invoke(dialogMethod, null, dialogArgs);
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gets a value from a resolved no-argument static method and passes it as the last argument to
     * a second resolved static method, along with the proxy, the context and a derived key. The
     * key parts are not adjacent in this signature, so callers must keep the parameter order
     * exactly.
     */
    public static void notifyConsentState(char keyHigh, int keyMiddle, AccountSessionProxy sessionProxy,
            ConsentRequestContext context, int keyLow) {
        try {
            // Reassembles the key in the same way as showConsentDialog.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x57df216415dL;
            Object[] versionArgs = MemberResolver.noArgs();
            Method versionMethod = MemberResolver.method(7404518734778072793L, key);
            Object versionName = invoke(versionMethod, null, versionArgs);
            Object[] showArgs = MemberResolver.args(sessionProxy, context, callKey, versionName);
            Method showMethod = MemberResolver.method(7407347012992240912L, key);
            invoke(showMethod, null, showArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Like showAccountDialog, except that the resolved factory's result is a DialogWrapper that
     * this method shows itself, after hiding the splash.
     */
    public static void showWrapperDialog(AccountSessionProxy sessionProxy, ConsentRequestContext context, long key,
            @NotNull @NlsSafe String title) {
        try {
            long callKey = key ^ 0x1865e183dff5L;
            Object[] args = MemberResolver.args(sessionProxy, context, callKey, title);
            Method method = MemberResolver.method(2850953729937395142L, key);
            DialogWrapper dialog = (DialogWrapper) invoke(method, null, args);
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits a derived key into char, int and int. The argument array follows showHostDialog's
     * parameter order: host, key char, cached flag, cached value, version name, middle part, low
     * part. The version name comes from a resolved no-argument static method.
     */
    public static void openConsentDialog(ConsentHost host, long key, boolean showCached, @Nullable String cachedValue) {
        try {
            long derivedKey = key ^ 0xe2eec77602aL;
            // Each shift isolates one part. Example: a derived key of 0x0001000200030004 gives
            // keyHigh 1, keyMiddle 0x00020003 and keyLow 4. keyMiddle turns negative when bit 47
            // is set, and the reassembly shifts remove that again.
            int keyHigh = (int) (derivedKey >>> 48);
            int keyMiddle = (int) (derivedKey << 16 >>> 32);
            int keyLow = (int) (derivedKey << 48 >>> 48);
            // The unsigned shift by 48 leaves only 16 bits, so this char cast loses nothing.
            char keyChar = (char) keyHigh;
            Object[] versionArgs = MemberResolver.noArgs();
            Method versionMethod = MemberResolver.method(-4837322147893074747L, key);
            Object versionName = invoke(versionMethod, null, versionArgs);
            Object[] showArgs = MemberResolver.args(host, keyChar, showCached, cachedValue, versionName, keyMiddle, keyLow);
            Method showMethod = MemberResolver.method(-4840932601435637642L, key);
            invoke(showMethod, null, showArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the dialog from the host, a resolved static field value, a derived key and the
     * version name. It then calls a resolved method on the host with the cached flag, a second
     * derived key and the cached value, and only after that shows the dialog. The splash is not
     * touched on this path.
     */
    public static void showHostDialog(ConsentHost host, char keyHigh, boolean showCached, @Nullable String cachedValue,
            @NotNull @NlsSafe String versionName, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long dialogKey = key ^ 0x4c5db38e0ee4L;
            long hostKey = key ^ 0x39ca4eddb7a5L;
            Object[] dialogArgs = MemberResolver.args(host,
                    MemberResolver.field(-2523520819596784212L, key).get(null), dialogKey, versionName);
            Method dialogMethod = MemberResolver.method(-2523893806395186212L, key);
            DialogWrapper dialog = (DialogWrapper) invoke(dialogMethod, null, dialogArgs);
            Object[] hostArgs = MemberResolver.args(showCached, hostKey, cachedValue);
            Method hostMethod = MemberResolver.method(-2523492269819399625L, key);
            // The host is the receiver here. This call comes after the dialog is created and
            // before show, so the host has the cached flag and value before the dialog becomes
            // visible.
            invoke(hostMethod, host, hostArgs);
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a method on the session proxy that takes a split key, a null and the consent key,
     * and gets a ConsentService from it. A Supplier that queries that service is then handed,
     * together with the application executor pool, to a resolved static method, whose
     * CompletableFuture is returned.
     */
    public static CompletableFuture loadConsentAsync(AccountSessionProxy sessionProxy, long key, ConsentKey consentKey) {
        try {
            long derivedKey = key ^ 0x33771b6926a5L;
            Object[] serviceArgs = MemberResolver.args((char) (int) (derivedKey >>> 48), null,
                    (int) (derivedKey << 16 >>> 32), (int) (derivedKey << 48 >>> 48), consentKey);
            Method serviceMethod = MemberResolver.method(-5361423226936839177L, key);
            ConsentService service = (ConsentService) invoke(serviceMethod, sessionProxy, serviceArgs);
            // The Supplier captures the service and does nothing until whoever receives it calls
            // get. The executor passed next to it is the application's shared pool.
            Object[] asyncArgs = MemberResolver.args((Supplier<ConsentResult>) () -> {
                try {
                    // Uses a fixed literal key instead of the outer key, so this lookup gives the
                    // same result whatever key the caller passed.
                    long lambdaKey = 51812756901819L;
                    Object[] resultArgs = MemberResolver.noArgs();
                    Method resultMethod = MemberResolver.method(5651904978941401124L, lambdaKey);
                    return (ConsentResult) invoke(resultMethod, service, resultArgs);
                } catch (Throwable thrown) {
                    // Supplier.get declares no checked exceptions, so sneakyThrow is what lets
                    // them leave the lambda.
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = MemberResolver.method(-5312195695505835331L, key);
            return (CompletableFuture) invoke(asyncMethod, null, asyncArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a cached flag of true and a null cached value. The argument layout matches
     * invokeConsentLater's parameters in the same order.
     */
    public static CompletableFuture requestConsentFuture(long key, AccountSessionProxy sessionProxy,
            ConsentKey consentKey, @NotNull @NlsSafe String versionName) {
        try {
            long callKey = key ^ 0xe3310d0433eL;
            Object[] args = MemberResolver.args(sessionProxy, consentKey, true, null, callKey, versionName);
            Method method = MemberResolver.method(-5087720743780730192L, key);
            return (CompletableFuture) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a future that is still incomplete and does the work later on the Swing event thread.
     * Only the registered ConsentFutureListener holds the future, so nothing in this method
     * completes it. An exception inside the lambda goes to the event thread's handler and is not
     * placed on the future.
     */
    private static CompletableFuture invokeConsentLater(AccountSessionProxy sessionProxy, ConsentKey consentKey,
            boolean showCached, @Nullable String cachedValue, long key, @NotNull @NlsSafe String versionName) {
        CompletableFuture future = new CompletableFuture<>();
        // Runs the body later, so the caller gets the future back before any dialog exists.
        SwingUtilities.invokeLater(() -> {
            try {
                long lambdaKey = 67061176262931L;
                // All three keys come from the fixed lambdaKey, not from the method's key
                // parameter.
                long listenerKey = lambdaKey ^ 0x42ab1841f96L;
                long registerKey = lambdaKey ^ 0x1f4b2ca6f807L;
                long dialogKey = lambdaKey ^ 0x770b6ac3fffL;
                int keyHigh = (int) (dialogKey >>> 48);
                int keyMiddle = (int) (dialogKey << 16 >>> 32);
                int keyLow = (int) (dialogKey << 48 >>> 48);
                RemoteSessionProxy proxy = new RemoteSessionProxy(sessionProxy, consentKey);
                // The listener is registered on the wrapped proxy before the dialog call below, so
                // anything the proxy reports while that dialog is showing can reach the future.
                Object[] registerArgs = MemberResolver.args(registerKey, new ConsentFutureListener(future, listenerKey));
                Method registerMethod = MemberResolver.method(-2262698294602326964L, lambdaKey);
                invoke(registerMethod, proxy, registerArgs);
                // The arguments follow showHostDialog's parameter order, with the wrapped proxy in
                // the host position.
                Object[] showArgs = MemberResolver.args(proxy, (char) keyHigh, showCached, cachedValue, versionName,
                        keyMiddle, keyLow);
                Method showMethod = MemberResolver.method(-2088398998937704541L, lambdaKey);
                invoke(showMethod, null, showArgs);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
        return future;
    }

    @NlsSafe
    private static String getAppVersionName() {
        // Reads the version name from the shadow ApplicationInfo instance.
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Counts a result as pending when the result is null, when its payload is null, or when the
     * payload's string detail is null. In every other case it returns the Boolean from a resolved
     * method called on the result with a derived key.
     */
    private static boolean isConsentPending(ConsentResult result, long key) {
        try {
            long checkKey = key ^ 0x41d24a1e3a44L;
            if (result == null) {
                return true;
            }
            Object[] payloadArgs = MemberResolver.noArgs();
            Method payloadMethod = MemberResolver.method(4239472414397699718L, key);
            Object payload = invoke(payloadMethod, result, payloadArgs);
            if (payload == null) {
                return true;
            }
            payloadArgs = MemberResolver.noArgs();
            payloadMethod = MemberResolver.method(4239472414397699718L, key);
            payload = invoke(payloadMethod, result, payloadArgs);
            ConsentPayload consentPayload = (ConsentPayload) payload;
            Object[] detailArgs = MemberResolver.noArgs();
            Method detailMethod = MemberResolver.method(4175220818460646670L, key);
            String detail = (String) invoke(detailMethod, consentPayload, detailArgs);
            if (detail == null) {
                return true;
            }
            Object[] checkArgs = MemberResolver.args(checkKey);
            Method checkMethod = MemberResolver.method(4239534154036798359L, key);
            return (Boolean) invoke(checkMethod, result, checkArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    static Consent findEapConsent(long key) {
        // Takes the first component of what ConsentOptions returns for the EAP feedback condition
        // and treats it as a list of consents.
        List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                .getFirst();
        Iterator iterator = consents.iterator();
        // An empty list gives null, which showConsentDialog's null check turns into showing
        // nothing. Otherwise only the first consent is returned.
        if (!iterator.hasNext()) {
            return null;
        }
        return (Consent) iterator.next();
    }

    /**
     * Wraps the session proxy in a RemoteSessionProxy, using a ConsentKey read from a resolved
     * static field, and passes it with the context, a derived key and the version name to a
     * resolved factory.
     */
    private static DialogWrapper createConsentWrapper(AccountSessionProxy sessionProxy, ConsentRequestContext context,
            long key, @NotNull @NlsSafe String versionName) {
        try {
            long callKey = key ^ 0x1cc705f32a7aL;
            Object[] args = MemberResolver.args(new RemoteSessionProxy(sessionProxy,
                    (ConsentKey) MemberResolver.field(-308003974279560757L, key).get(null)), context, callKey, versionName);
            Method method = MemberResolver.method(-547465057689368766L, key);
            return (DialogWrapper) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gives a resolved method the version name, a derived key and a Supplier, in the same order as
     * configureDialog's parameters. The Supplier builds a ConsentDialogSupplier with a fixed key,
     * and it is not called here.
     */
    private static DialogWrapper createFeedbackDialog(ConsentHost consentHost, ConsentRequestContext context, long key,
            @NotNull @NlsSafe String versionName) {
        try {
            long callKey = key ^ 0x312ac1196d8aL;
            Object[] args = MemberResolver.args(versionName, callKey,
                    (Supplier<DialogWrapper>) () -> new ConsentDialogSupplier(consentHost, context, versionName,
                            0x49bdbbb0a47bL ^ 0x143b4c700733L));
            Method method = MemberResolver.method(-3310069875901847567L, key);
            return (DialogWrapper) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Follows the same pattern as createFeedbackDialog, except that the Supplier builds a
     * ConsentDialogFactory from the consent and a fixed key split into char, int and int.
     */
    private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String versionName, long key, Consent consentData) {
        try {
            long callKey = key ^ 0x2c18160e6764L;
            Object[] args = MemberResolver.args(versionName, callKey, (Supplier<DialogWrapper>) () -> {
                // The key is the XOR of two literals, so it does not depend on the key parameter.
                long dialogKey = 0x20dbcc1eff34L ^ 0x756080b0809bL;
                return new ConsentDialogFactory(versionName, (char) (int) (dialogKey >>> 48), consentData,
                        (int) (dialogKey << 16 >>> 32), (int) (dialogKey << 48 >>> 48));
            });
            Method method = MemberResolver.method(-2810710373614670561L, key);
            return (DialogWrapper) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The builder is called here, so the dialog is only constructed at this point. It gets a fixed
     * 600 by 500 size, the theme background on both the content panel and the root pane, a fixed
     * size that cannot be resized, a title and a window listener.
     */
    private static DialogWrapper configureDialog(@NotNull @NlsSafe String versionName, long key, @NotNull Supplier builder) {
        DialogWrapper dialog = (DialogWrapper) builder.get();
        dialog.setSize(600, 500);
        dialog.getContentPanel().setBackground(JBColor.background());
        dialog.getRootPane().setBackground(JBColor.background());
        dialog.setResizable(false);
        // The first two arguments to decrypt are fixed. Only the key's low 32 bits, kept by the
        // int cast, vary, and they decide both the table slot and the masks. The version name
        // fills the message's parameter.
        dialog.setTitle(IdeBundle.message(decrypt(-565042770 - -21986, -565042770 - 7125, (int) key),
                new Object[]{versionName}));
        // The listener is handed the dialog it is attached to.
        dialog.getWindow().addWindowListener(new ConsentWindowListener(dialog));
        return dialog;
    }

    /**
     * Calls a resolved method on the service with 30000 and MILLISECONDS, which is a 30-second
     * bound.
     */
    private static ConsentResult awaitWithTimeout(ConsentService service) {
        try {
            long key = 33108286929702L;
            Object[] args = MemberResolver.args(30000L, TimeUnit.MILLISECONDS);
            Method method = MemberResolver.method(8859397551545707984L, key);
            return (ConsentResult) invoke(method, service, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * First asks a resolved static check, with argument types matching isConsentPending, whether
     * the primary result is still pending. If it is, a value read from the result is passed as the
     * cached value of a new request, laid out like invokeConsentLater's parameters with the cached
     * flag false. If it is not, the primary result is wrapped through a resolved static method and
     * returned as is.
     */
    private static CompletionStage chainConsentResult(AccountSessionProxy sessionProxy, ConsentKey fallbackKey,
            String versionName, ConsentResult primary) {
        try {
            long key = 130922154433947L;
            long checkKey = key ^ 0x4baaf22a255bL;
            long requestKey = key ^ 0xb0fc9fbe5d5L;
            Object[] checkArgs = MemberResolver.args(primary, checkKey);
            Method checkMethod = MemberResolver.method(2274234181630085750L, key);
            boolean pending = (Boolean) invoke(checkMethod, null, checkArgs);
            if (pending) {
                Object[] cachedArgs = MemberResolver.noArgs();
                Method cachedMethod = MemberResolver.method(2274044215821894562L, key);
                Object cachedValue = invoke(cachedMethod, primary, cachedArgs);
                Object[] requestArgs = MemberResolver.args(sessionProxy, fallbackKey, false, cachedValue, requestKey,
                        versionName);
                Method requestMethod = MemberResolver.method(2274262615716502619L, key);
                return (CompletableFuture) invoke(requestMethod, null, requestArgs);
            }
            Object[] completedArgs = MemberResolver.args(primary);
            Method completedMethod = MemberResolver.method(2274113962851218112L, key);
            return (CompletableFuture) invoke(completedMethod, null, completedArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Calls a resolved member and rethrows whatever the member itself threw.
    private static Object invoke(Method method, Object receiver, Object[] args) throws Throwable {
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            // The member's own exception is unwrapped, so callers see it directly rather than an
            // InvocationTargetException. Errors from the reflective call itself pass through
            // unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * Returns the cached string for a slot, decoding it on first use. The offset comes from
     * substitute applied to the low byte of the first char. Two running keys, one for even
     * positions and one for odd, start from the low and high bytes of seed XOR key minus that
     * offset.
     */
    private static String decrypt(int index, int seed, int key) {
        // Only the low 16 bits of the combination pick the slot, and the slot must fall below 15
        // to index the tables.
        int slot = (index ^ key ^ 0xffffca12) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int offset = substitute(chars[0] & 0xff);
            int mixed = seed ^ key;
            // A negative result is wrapped back into 0..255. For example, a low byte of 10 with an
            // offset of 30 gives -20, which becomes 236.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each char the key for that parity becomes its 8-bit right rotation by 3, XORed
            // with the char just produced and masked to one byte. A key of 0x01 rotates to 0x20.
            // Each output therefore depends on every earlier char of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    /**
     * Maps each value 0..254 through a fixed table, and anything else falls to the default. The
     * caller masks with 0xff, so the input is always in 0..255.
     */
    private static int substitute(int value) {
        switch (value) {
            case 0: return 216;
            case 1: return 54;
            case 2: return 206;
            case 3: return 200;
            case 4: return 47;
            case 5: return 188;
            case 6: return 107;
            case 7: return 134;
            case 8: return 14;
            case 9: return 187;
            case 10: return 157;
            case 11: return 62;
            case 12: return 197;
            case 13: return 209;
            case 14: return 65;
            case 15: return 93;
            case 16: return 15;
            case 17: return 9;
            case 18: return 43;
            case 19: return 83;
            case 20: return 58;
            case 21: return 159;
            case 22: return 34;
            case 23: return 160;
            case 24: return 37;
            case 25: return 212;
            case 26: return 38;
            case 27: return 12;
            case 28: return 136;
            case 29: return 32;
            case 30: return 0;
            case 31: return 241;
            case 32: return 154;
            case 33: return 84;
            case 34: return 77;
            case 35: return 221;
            case 36: return 59;
            case 37: return 112;
            case 38: return 10;
            case 39: return 74;
            case 40: return 177;
            case 41: return 247;
            case 42: return 25;
            case 43: return 244;
            case 44: return 89;
            case 45: return 36;
            case 46: return 198;
            case 47: return 91;
            case 48: return 100;
            case 49: return 82;
            case 50: return 171;
            case 51: return 181;
            case 52: return 214;
            case 53: return 228;
            case 54: return 169;
            case 55: return 79;
            case 56: return 183;
            case 57: return 28;
            case 58: return 16;
            case 59: return 21;
            case 60: return 109;
            case 61: return 192;
            case 62: return 211;
            case 63: return 158;
            case 64: return 68;
            case 65: return 189;
            case 66: return 7;
            case 67: return 99;
            case 68: return 178;
            case 69: return 67;
            case 70: return 119;
            case 71: return 185;
            case 72: return 138;
            case 73: return 18;
            case 74: return 239;
            case 75: return 218;
            case 76: return 202;
            case 77: return 30;
            case 78: return 31;
            case 79: return 19;
            case 80: return 50;
            case 81: return 173;
            case 82: return 194;
            case 83: return 41;
            case 84: return 167;
            case 85: return 121;
            case 86: return 155;
            case 87: return 135;
            case 88: return 27;
            case 89: return 105;
            case 90: return 130;
            case 91: return 249;
            case 92: return 57;
            case 93: return 174;
            case 94: return 120;
            case 95: return 69;
            case 96: return 243;
            case 97: return 111;
            case 98: return 42;
            case 99: return 98;
            case 100: return 71;
            case 101: return 165;
            case 102: return 51;
            case 103: return 6;
            case 104: return 86;
            case 105: return 115;
            case 106: return 113;
            case 107: return 208;
            case 108: return 60;
            case 109: return 184;
            case 110: return 1;
            case 111: return 204;
            case 112: return 20;
            case 113: return 182;
            case 114: return 193;
            case 115: return 163;
            case 116: return 66;
            case 117: return 26;
            case 118: return 164;
            case 119: return 153;
            case 120: return 224;
            case 121: return 175;
            case 122: return 162;
            case 123: return 13;
            case 124: return 63;
            case 125: return 88;
            case 126: return 45;
            case 127: return 235;
            case 128: return 250;
            case 129: return 251;
            case 130: return 176;
            case 131: return 5;
            case 132: return 90;
            case 133: return 219;
            case 134: return 123;
            case 135: return 196;
            case 136: return 151;
            case 137: return 118;
            case 138: return 220;
            case 139: return 203;
            case 140: return 143;
            case 141: return 72;
            case 142: return 96;
            case 143: return 11;
            case 144: return 144;
            case 145: return 199;
            case 146: return 23;
            case 147: return 78;
            case 148: return 226;
            case 149: return 148;
            case 150: return 39;
            case 151: return 24;
            case 152: return 33;
            case 153: return 49;
            case 154: return 137;
            case 155: return 2;
            case 156: return 126;
            case 157: return 254;
            case 158: return 166;
            case 159: return 145;
            case 160: return 46;
            case 161: return 232;
            case 162: return 246;
            case 163: return 128;
            case 164: return 106;
            case 165: return 236;
            case 166: return 73;
            case 167: return 94;
            case 168: return 114;
            case 169: return 195;
            case 170: return 142;
            case 171: return 124;
            case 172: return 22;
            case 173: return 81;
            case 174: return 229;
            case 175: return 76;
            case 176: return 35;
            case 177: return 122;
            case 178: return 116;
            case 179: return 215;
            case 180: return 210;
            case 181: return 56;
            case 182: return 110;
            case 183: return 70;
            case 184: return 52;
            case 185: return 40;
            case 186: return 255;
            case 187: return 132;
            case 188: return 80;
            case 189: return 95;
            case 190: return 245;
            case 191: return 230;
            case 192: return 3;
            case 193: return 117;
            case 194: return 179;
            case 195: return 172;
            case 196: return 97;
            case 197: return 104;
            case 198: return 55;
            case 199: return 64;
            case 200: return 146;
            case 201: return 252;
            case 202: return 61;
            case 203: return 85;
            case 204: return 103;
            case 205: return 152;
            case 206: return 156;
            case 207: return 150;
            case 208: return 147;
            case 209: return 48;
            case 210: return 140;
            case 211: return 129;
            case 212: return 170;
            case 213: return 4;
            case 214: return 161;
            case 215: return 223;
            case 216: return 101;
            case 217: return 225;
            case 218: return 87;
            case 219: return 253;
            case 220: return 92;
            case 221: return 248;
            case 222: return 227;
            case 223: return 168;
            case 224: return 139;
            case 225: return 234;
            case 226: return 131;
            case 227: return 180;
            case 228: return 231;
            case 229: return 8;
            case 230: return 217;
            case 231: return 237;
            case 232: return 127;
            case 233: return 191;
            case 234: return 125;
            case 235: return 222;
            case 236: return 133;
            case 237: return 141;
            case 238: return 240;
            case 239: return 53;
            case 240: return 213;
            case 241: return 17;
            case 242: return 242;
            case 243: return 207;
            case 244: return 149;
            case 245: return 108;
            case 246: return 29;
            case 247: return 201;
            case 248: return 190;
            case 249: return 186;
            case 250: return 102;
            case 251: return 205;
            case 252: return 233;
            case 253: return 44;
            case 254: return 75;
            default: return 238;
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, and the cast is erased, so any
     * Throwable, checked ones included, is thrown without a throws clause. The return type lets
     * callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
