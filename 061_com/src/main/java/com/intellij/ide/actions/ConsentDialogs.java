/*
 * Builds and shows the IDE's consent dialogs, and starts an asynchronous request that shows a
 * consent window on the event dispatch thread and completes a future. Each public entry point
 * derives a key for its callee by XOR of its own key with a fixed constant and passes it down.
 * Where a callee takes a char, an int and a short, the key's top 16, middle 32 and low 16 bits
 * travel separately, and createWrapper joins them again. Most calls into other classes go through
 * a Field or Method that ReflectionHelper yields for an id and key, and through invoke, which
 * rethrows the called method's own exception. Every dialog gets its size, colours and title from
 * showWrapper, and titles come from a string table that the static initializer unpacks once and
 * decodeString decodes on demand.
 */
package com.intellij.ide.actions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialog.AccountData;
import com.intellij.ide.model.AccountHolder;
import com.intellij.ide.model.AccountInfoCache;
import com.intellij.ide.model.AccountInfoResult;
import com.intellij.ide.model.AccountRequest;
import com.intellij.ide.model.ReflectionHelper;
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

/**
 * Holds methods for displaying consent dialogs
 */
public final class ConsentDialogs {
    /**
     * Entries unpacked by the static initializer. decodeString reads them by slot and never
     * changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it,
     * then holds the interned result. Writes are unsynchronized, so two threads may decode the
     * same slot, each storing an equal string.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table that decodeString works on
    static {
        // Fixed capacity of 15, the same as decodedStrings; each decoded chunk takes the next slot
        // in order.
        String[] results = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk only; every later chunk's length is read from the char just
        // before it.
        char chunkLength = '\u0012';
        // Starts at -1 so that the pre-increment in substring yields 0 for the first chunk. With
        // length 18 the first chunk is chars 0 to 17, position then becomes 18, the next length is
        // read from char 18, and the next chunk starts at 19.
        int position = -1;
        // Per-block key, combined with the position mask for every char; the second block switches
        // it to 28.
        int key = 15;
        boolean secondBlock = false;
        while (true) {
            String chunk = data.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk's chars, so char 7 uses the same
                // mask as char 0. Each char is XORed with key ^ mask; with key 15 and mask 7 that
                // is 15 ^ 7 = 8.
                switch (index % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one instance.
            results[count++] = new String(chars).intern();
            // While data is left in this block, read the next length char and loop; otherwise fall
            // through to switch blocks or stop.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop handles exactly two blocks: after the first it resets state for the second,
            // and after the second it ends.
            if (secondBlock) {
                break;
            }
            // Resets every cursor for the second block, which uses chunk length 20 and key 28.
            // count is not reset, so the second block's entries follow the first block's in
            // results.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0014';
            position = -1;
            key = 28;
            secondBlock = true;
        }
        encodedStrings = results;
        decodedStrings = new String[15];
    }

    /**
     * Reads a static field (the get target is null) that ReflectionHelper resolves for the id and
     * key, casts it to ConsentRecord and shows the record dialog for the given version. Any
     * failure, including a failed lookup or cast, is rethrown unchanged through sneakyThrow.
     */
    public static void showDefaultRecordDialog(AccountInfoCache cache, long key, @NotNull @NlsSafe String version) {
        try {
            long recordKey = key ^ 0x2ac44dc58afL;
            ConsentRecord record = (ConsentRecord) ReflectionHelper.field(-3152277849793212061L, key).get(null);
            showRecordDialog(cache, record, recordKey, version);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shows the fallback dialog for the first EAP feedback consent and returns without showing
     * anything when ConsentOptions has none. Two keys are derived from the one argument: one for
     * getConsent and one for the wrapper.
     */
    public static void showConsentDialog(long key, @NotNull @NlsSafe String version) {
        long consentKey = key ^ 0x6cec7e896956L;
        long dialogKey = key ^ 0x39f41fd8dc2L;
        Consent consent = getConsent(consentKey);
        if (consent == null) {
            return;
        }
        DialogWrapper dialogWrapper = createConsentWrapper(dialogKey, version, consent);
        SplashManagerKt.hideSplash();
        dialogWrapper.show();
    }

    /**
     * Same as showRecordDialog, using the running application's version name from getVersion.
     */
    public static void showRecordDialogForCurrentVersion(AccountInfoCache cache, ConsentRecord record, long key) {
        long recordKey = key ^ 0x601291e87e39L;
        showRecordDialog(cache, record, recordKey, getVersion());
    }

    /**
     * Builds the dialog through createDialog, which pairs the cache with a fresh ConsentListener,
     * then hides the splash and shows the dialog.
     */
    public static void showRecordDialog(AccountInfoCache cache, ConsentRecord record, long key,
            @NotNull @NlsSafe String version) {
        long dialogKey = key ^ 0x7f24454e55e0L;
        DialogWrapper dialogWrapper = createDialog(dialogKey, cache, record, version);
        SplashManagerKt.hideSplash();
        dialogWrapper.show();
    }

    /**
     * Delegates to showConsentWindow with the version name of the running application.
     */
    public static void showConsentWindowForCurrentVersion(FeedbackTransport transport, boolean useCachedConsent,
            long key, @Nullable String consentDocumentText) {
        long windowKey = key ^ 0x2ed62f194b6fL;
        showConsentWindow(transport, useCachedConsent, windowKey, consentDocumentText, getVersion());
    }

    /**
     * The wrapper is created before the transport call and shown only after that call returns, so
     * an exception from the transport keeps the dialog from appearing. Unlike the record and
     * consent dialogs, this path does not hide the splash.
     */
    public static void showConsentWindow(FeedbackTransport transport, boolean useCachedConsent, long key,
            @Nullable String consentDocumentText, @NotNull @NlsSafe String version) {
        try {
            // The callee's key is handed over split into three parts
            long wrapperKey = key ^ 0xbe735a9f9L;
            // Top 16 bits. For wrapperKey 0x0001_00000002_0003 the three parts are 0x0001,
            // 0x00000002 and 0x0003, and createWrapper rebuilds the same long from them.
            int keyHigh = (int) (wrapperKey >>> 48);
            // Shifting left 16 and then unsigned right 32 keeps bits 16 to 47 as the int.
            int keyMid = (int) (wrapperKey << 16 >>> 32);
            // Low 16 bits. The short cast may make it negative, and createWrapper masks the sign
            // off again.
            int keyLow = (int) (wrapperKey << 48 >>> 48);
            long transportKey = key ^ 0x3cb84d017794L;
            // A static field read, since the target passed to get is null.
            ConsentRecord record = (ConsentRecord) ReflectionHelper.field(34930994121975681L, key).get(null);
            DialogWrapper dialogWrapper = createWrapper((char) keyHigh, transport, keyMid, record, version,
                    (short) keyLow);
            // Passes the cache flag, the optional document text and a derived key to a method on
            // the transport looked up by id.
            invoke(transport, ReflectionHelper.args(useCachedConsent, consentDocumentText, transportKey),
                    ReflectionHelper.method(35132308195285191L, key));
            dialogWrapper.show();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Request the consent asynchronously
     */
    public static CompletableFuture requestConsentAsync(@Nullable String version, AccountInfoCache cache,
            AccountRequest request, Map clickCheckStats, long key) {
        // First calls a method on the cache with the version, the request, a derived key and the
        // click statistics map. This yields an AccountInfoResult synchronously on the caller's
        // thread.
        try {
            AccountInfoResult result = (AccountInfoResult) invoke(cache,
                    ReflectionHelper.args(version, request, key ^ 0xf4546acb984L, clickCheckStats),
                    ReflectionHelper.method(8209266243652178590L, key));
            // The supplier asks the result for its AccountHolder through a no-arg method, using a
            // fixed key of its own rather than one derived from the caller's key. Its failures are
            // rethrown unwrapped on whatever thread runs it.
            Object[] asyncArgs = ReflectionHelper.args((Supplier<AccountHolder>) () -> {
                try {
                    long resultKey = 75582886977554L;
                    return (AccountHolder) invoke(result, ReflectionHelper.noArgs(),
                            ReflectionHelper.method(2408923562901540626L, resultKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            // The supplier and the application executor service go to a static method (null
            // target) looked up by id, and its return value is cast to the future handed back.
            return (CompletableFuture) invoke(null, asyncArgs, ReflectionHelper.method(8271074617116435374L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always asks with useCachedConsent true and no document text. The derived key is split into
     * char, int and short for requestOnEdt.
     */
    public static CompletableFuture requestConsentFuture(AccountInfoCache cache, AccountRequest request, long key,
            @NotNull @NlsSafe String version, Map clickCheckStats) {
        long edtKey = key ^ 0x4259cdacc26dL;
        int keyHigh = (int) (edtKey >>> 48);
        int keyMid = (int) (edtKey << 16 >>> 32);
        int keyLow = (int) (edtKey << 48 >>> 48);
        return requestOnEdt((char) keyHigh, cache, request, true, keyMid, (short) keyLow, null, version,
                clickCheckStats);
    }

    /**
     * Returns the future at once. Only the ConsentTask handed to the listener completes it; this
     * method never does. If the EDT task throws, the exception surfaces on the EDT, and this code
     * does not complete the future with it.
     */
    private static CompletableFuture requestOnEdt(char keyHigh, AccountInfoCache cache, AccountRequest request,
            boolean useCachedConsent, int keyMid, short keyLow, @Nullable String consentDocumentText,
            @NotNull @NlsSafe String version, Map clickCheckStats) {
        CompletableFuture future = new CompletableFuture<>();
        // Show the consent window on the EDT; the task completes the future
        SwingUtilities.invokeLater(() -> {
            try {
                // Inside the EDT task, every key is derived from this fixed value.
                long listenerKey = 288291442223L;
                long taskKey = listenerKey ^ 0x7687fe34429bL;
                int taskKeyHigh = (int) (taskKey >>> 48);
                int taskKeyMid = (int) (taskKey << 16 >>> 32);
                int taskKeyLow = (int) (taskKey << 48 >>> 48);
                long continuationKey = listenerKey ^ 0x72fa7f9b7760L;
                long windowKey = listenerKey ^ 0x6c9f7e324c32L;
                // The listener also acts as the FeedbackTransport for showConsentWindow, so one
                // instance receives both the ConsentTask and the transport call.
                ConsentListener listener = new ConsentListener(cache, request);
                // Registers the ConsentTask, which wraps the future and a split key, on the
                // listener before the window is shown. The task is therefore in place before
                // showConsentWindow makes its transport call.
                invoke(listener,
                        ReflectionHelper.args(
                                new ConsentTask(future, (char) taskKeyHigh, taskKeyMid, (short) taskKeyLow),
                                continuationKey),
                        ReflectionHelper.method(5498129333565428169L, listenerKey));
                showConsentWindow(listener, useCachedConsent, windowKey, consentDocumentText, version);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
        return future;
    }

    /**
     * Version name from the application info shadow instance, used as the argument of the dialog
     * titles.
     */
    @NlsSafe
    private static String getVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Returns true when there is no holder, when its account data getter returns null, or when the
     * account's name is null. Otherwise the holder decides through a method called with the split
     * key. The account data getter is invoked twice: once for the null check and once for the
     * value.
     */
    private static boolean isConsentRequired(AccountHolder accountHolder, long key) {
        try {
            long checkKey = key ^ 0x201351ceabc6L;
            int keyHigh = (int) (checkKey >>> 48);
            int keyMid = (int) (checkKey << 16 >>> 32);
            int keyLow = (int) (checkKey << 48 >>> 48);
            if (accountHolder == null) {
                return true;
            }
            if (invoke(accountHolder, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-4307517789088275773L, key)) == null) {
                return true;
            }
            AccountData accountData = (AccountData) invoke(accountHolder, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-4307517789088275773L, key));
            String name = (String) invoke(accountData, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-4038184145472635347L, key));
            if (name == null) {
                return true;
            }
            // The result is cast to Boolean and unboxed, and the split key is passed as char, int
            // and short.
            return (Boolean) invoke(accountHolder, ReflectionHelper.args((char) keyHigh, keyMid, (short) keyLow),
                    ReflectionHelper.method(-4099828595199782677L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Returns the first EAP feedback consent, or null if there is none
    @Nullable
    static Consent getConsent(long key) {
        // getConsents returns a pair whose first element is the consent list; only that list is
        // used.
        List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                .getFirst();
        Iterator iterator = consents.iterator();
        // An empty list gives null, which showConsentDialog treats as nothing to show.
        if (!iterator.hasNext()) {
            return null;
        }
        return (Consent) iterator.next();
    }

    /**
     * Reads an AccountRequest from a static field and pairs it with the cache in a new
     * ConsentListener. It then builds the wrapper around the record with a split key.
     */
    private static DialogWrapper createDialog(long key, AccountInfoCache cache, ConsentRecord record,
            @NotNull @NlsSafe String version) {
        try {
            long wrapperKey = key ^ 0x2d549c34708bL;
            int keyHigh = (int) (wrapperKey >>> 48);
            int keyMid = (int) (wrapperKey << 16 >>> 32);
            int keyLow = (int) (wrapperKey << 48 >>> 48);
            AccountRequest request = (AccountRequest) ReflectionHelper.field(-2701451129312014534L, key).get(null);
            return createWrapper((char) keyHigh, new ConsentListener(cache, request), keyMid, record, version,
                    (short) keyLow);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds the long key from its three parts and has showWrapper create a ConsentDialogTask
     * for the transport and record.
     */
    private static DialogWrapper createWrapper(char keyHigh, FeedbackTransport transport, int keyMid,
            ConsentRecord record, @NotNull @NlsSafe String version, short keyLow) {
        // keyMid is widened with sign extension, so shifting it left 32 discards the sign bits,
        // and the unsigned right shift by 16 puts it at bits 16 to 47. keyLow is masked to 16 bits
        // the same way. Example: keyHigh 0x0001, keyMid 2 and keyLow (short) 0xFFFF give
        // 0x0001_00000002_FFFF.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long wrapperKey = key ^ 0x303a24c2cc6bL;
        // The dialog is created by the supplier inside showWrapper, and the task's key is computed
        // from two constants at that point.
        return showWrapper(version, wrapperKey,
                (Supplier<DialogWrapper>) () -> new ConsentDialogTask(transport, record, version,
                        0x31d7369e93d4L ^ 0x7b0346ac3693L));
    }

    /**
     * Follows the same layout path as createWrapper, but builds a ConsentFallbackDialog for the
     * given Consent.
     */
    private static DialogWrapper createConsentWrapper(long key, @NotNull @NlsSafe String version, Consent consent) {
        long wrapperKey = key ^ 0xf449481d21bL;
        return showWrapper(version, wrapperKey,
                (Supplier<DialogWrapper>) () -> new ConsentFallbackDialog(version, 0x6bf07f1b0772L ^ 0x18a0ce3177dcL,
                        consent));
    }

    /**
     * Creates the dialog from the factory, then applies the shared look: a fixed 600 by 500 size,
     * the theme background on the content and root panes, no resizing, a title and a close
     * listener.
     */
    private static DialogWrapper showWrapper(@NotNull @NlsSafe String version, long key,
            @NotNull Supplier dialogFactory) {
        DialogWrapper wrapper = (DialogWrapper) dialogFactory.get();
        wrapper.setSize(600, 500);
        wrapper.getContentPanel().setBackground(JBColor.background());
        wrapper.getRootPane().setBackground(JBColor.background());
        wrapper.setResizable(false);
        // The title is a bundle message keyed by a decoded table entry and formatted with the
        // version. The long key is truncated to its low 32 bits for decodeString.
        wrapper.setTitle(IdeBundle.message(decodeString(1572315720 + (char) -2219, 1572446790 - (char) -19070,
                (int) key), new Object[]{version}));
        // The listener is attached to the dialog's window and receives the wrapper itself.
        wrapper.getWindow().addWindowListener(new WindowCloseListener(wrapper));
        return wrapper;
    }

    /**
     * Blocks for the holder through a method called with a 30000 ms timeout. Any timeout or
     * failure that method throws is rethrown unwrapped.
     */
    private static AccountHolder awaitFuture(AccountInfoResult result) {
        try {
            long key = 46088812136948L;
            return (AccountHolder) invoke(result, ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS),
                    ReflectionHelper.method(-8607786361235875830L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * When consent is required, takes the document text from the holder and opens the consent
     * window on the EDT with useCachedConsent false. Otherwise it hands the holder to a static
     * method and returns that method's result as the future.
     */
    private static CompletionStage chainConsentFuture(AccountInfoCache cache, AccountRequest request, String version,
            Map clickCheckStats, AccountHolder accountHolder) {
        try {
            long key = 101377007870691L;
            long checkKey = key ^ 0x3c27adc52484L;
            long edtKey = key ^ 0x3c70fd52eb63L;
            int keyHigh = (int) (edtKey >>> 48);
            int keyMid = (int) (edtKey << 16 >>> 32);
            int keyLow = (int) (edtKey << 48 >>> 48);
            if (isConsentRequired(accountHolder, checkKey)) {
                char high = (char) keyHigh;
                Object consentDocumentText = invoke(accountHolder, ReflectionHelper.noArgs(),
                        ReflectionHelper.method(-2268839718252281755L, key));
                return requestOnEdt(high, cache, request, false, keyMid, (short) keyLow,
                        (String) consentDocumentText, version, clickCheckStats);
            }
            return (CompletableFuture) invoke(null, ReflectionHelper.args(accountHolder),
                    ReflectionHelper.method(-2236725089385588608L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decrypts the string table entry selected by the arguments and caches it
    private static String decodeString(int id, int seed, int key) {
        // The slot comes from the low 16 bits of id ^ key ^ 0xfffffe12, so different id and key
        // pairs can select the same entry.
        int slot = (id ^ key ^ 0xfffffe12) & 0xffff;
        // Decoding runs once per slot; later calls return the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first char picks a shift from a fixed 256-entry table. Every
            // byte value has a case, with 255 falling to default.
            switch (chars[0] & 0xff) {
                case 0: shift = 159; break;
                case 1: shift = 144; break;
                case 2: shift = 176; break;
                case 3: shift = 9; break;
                case 4: shift = 111; break;
                case 5: shift = 197; break;
                case 6: shift = 167; break;
                case 7: shift = 138; break;
                case 8: shift = 139; break;
                case 9: shift = 120; break;
                case 10: shift = 247; break;
                case 11: shift = 32; break;
                case 12: shift = 156; break;
                case 13: shift = 118; break;
                case 14: shift = 179; break;
                case 15: shift = 128; break;
                case 16: shift = 229; break;
                case 17: shift = 88; break;
                case 18: shift = 223; break;
                case 19: shift = 101; break;
                case 20: shift = 54; break;
                case 21: shift = 21; break;
                case 22: shift = 200; break;
                case 23: shift = 243; break;
                case 24: shift = 36; break;
                case 25: shift = 221; break;
                case 26: shift = 132; break;
                case 27: shift = 28; break;
                case 28: shift = 66; break;
                case 29: shift = 178; break;
                case 30: shift = 215; break;
                case 31: shift = 137; break;
                case 32: shift = 37; break;
                case 33: shift = 136; break;
                case 34: shift = 193; break;
                case 35: shift = 170; break;
                case 36: shift = 57; break;
                case 37: shift = 242; break;
                case 38: shift = 236; break;
                case 39: shift = 27; break;
                case 40: shift = 183; break;
                case 41: shift = 146; break;
                case 42: shift = 1; break;
                case 43: shift = 93; break;
                case 44: shift = 173; break;
                case 45: shift = 238; break;
                case 46: shift = 43; break;
                case 47: shift = 204; break;
                case 48: shift = 208; break;
                case 49: shift = 248; break;
                case 50: shift = 218; break;
                case 51: shift = 2; break;
                case 52: shift = 230; break;
                case 53: shift = 48; break;
                case 54: shift = 5; break;
                case 55: shift = 41; break;
                case 56: shift = 134; break;
                case 57: shift = 4; break;
                case 58: shift = 89; break;
                case 59: shift = 226; break;
                case 60: shift = 205; break;
                case 61: shift = 102; break;
                case 62: shift = 203; break;
                case 63: shift = 8; break;
                case 64: shift = 148; break;
                case 65: shift = 100; break;
                case 66: shift = 45; break;
                case 67: shift = 133; break;
                case 68: shift = 149; break;
                case 69: shift = 122; break;
                case 70: shift = 228; break;
                case 71: shift = 140; break;
                case 72: shift = 219; break;
                case 73: shift = 182; break;
                case 74: shift = 26; break;
                case 75: shift = 177; break;
                case 76: shift = 85; break;
                case 77: shift = 251; break;
                case 78: shift = 233; break;
                case 79: shift = 154; break;
                case 80: shift = 231; break;
                case 81: shift = 31; break;
                case 82: shift = 232; break;
                case 83: shift = 49; break;
                case 84: shift = 142; break;
                case 85: shift = 61; break;
                case 86: shift = 241; break;
                case 87: shift = 113; break;
                case 88: shift = 99; break;
                case 89: shift = 224; break;
                case 90: shift = 239; break;
                case 91: shift = 189; break;
                case 92: shift = 53; break;
                case 93: shift = 124; break;
                case 94: shift = 25; break;
                case 95: shift = 46; break;
                case 96: shift = 252; break;
                case 97: shift = 16; break;
                case 98: shift = 10; break;
                case 99: shift = 58; break;
                case 100: shift = 250; break;
                case 101: shift = 150; break;
                case 102: shift = 6; break;
                case 103: shift = 71; break;
                case 104: shift = 76; break;
                case 105: shift = 92; break;
                case 106: shift = 39; break;
                case 107: shift = 98; break;
                case 108: shift = 168; break;
                case 109: shift = 72; break;
                case 110: shift = 234; break;
                case 111: shift = 216; break;
                case 112: shift = 220; break;
                case 113: shift = 172; break;
                case 114: shift = 12; break;
                case 115: shift = 198; break;
                case 116: shift = 181; break;
                case 117: shift = 14; break;
                case 118: shift = 119; break;
                case 119: shift = 116; break;
                case 120: shift = 187; break;
                case 121: shift = 143; break;
                case 122: shift = 117; break;
                case 123: shift = 130; break;
                case 124: shift = 70; break;
                case 125: shift = 158; break;
                case 126: shift = 91; break;
                case 127: shift = 126; break;
                case 128: shift = 121; break;
                case 129: shift = 135; break;
                case 130: shift = 202; break;
                case 131: shift = 69; break;
                case 132: shift = 42; break;
                case 133: shift = 96; break;
                case 134: shift = 222; break;
                case 135: shift = 78; break;
                case 136: shift = 47; break;
                case 137: shift = 55; break;
                case 138: shift = 35; break;
                case 139: shift = 94; break;
                case 140: shift = 207; break;
                case 141: shift = 114; break;
                case 142: shift = 19; break;
                case 143: shift = 225; break;
                case 144: shift = 52; break;
                case 145: shift = 79; break;
                case 146: shift = 145; break;
                case 147: shift = 50; break;
                case 148: shift = 77; break;
                case 149: shift = 110; break;
                case 150: shift = 152; break;
                case 151: shift = 211; break;
                case 152: shift = 199; break;
                case 153: shift = 75; break;
                case 154: shift = 237; break;
                case 155: shift = 13; break;
                case 156: shift = 97; break;
                case 157: shift = 212; break;
                case 158: shift = 64; break;
                case 159: shift = 109; break;
                case 160: shift = 33; break;
                case 161: shift = 147; break;
                case 162: shift = 106; break;
                case 163: shift = 107; break;
                case 164: shift = 44; break;
                case 165: shift = 3; break;
                case 166: shift = 108; break;
                case 167: shift = 249; break;
                case 168: shift = 195; break;
                case 169: shift = 56; break;
                case 170: shift = 131; break;
                case 171: shift = 34; break;
                case 172: shift = 161; break;
                case 173: shift = 196; break;
                case 174: shift = 0; break;
                case 175: shift = 254; break;
                case 176: shift = 191; break;
                case 177: shift = 40; break;
                case 178: shift = 95; break;
                case 179: shift = 180; break;
                case 180: shift = 194; break;
                case 181: shift = 86; break;
                case 182: shift = 23; break;
                case 183: shift = 123; break;
                case 184: shift = 11; break;
                case 185: shift = 166; break;
                case 186: shift = 7; break;
                case 187: shift = 104; break;
                case 188: shift = 245; break;
                case 189: shift = 162; break;
                case 190: shift = 38; break;
                case 191: shift = 81; break;
                case 192: shift = 90; break;
                case 193: shift = 62; break;
                case 194: shift = 157; break;
                case 195: shift = 73; break;
                case 196: shift = 29; break;
                case 197: shift = 63; break;
                case 198: shift = 244; break;
                case 199: shift = 186; break;
                case 200: shift = 188; break;
                case 201: shift = 153; break;
                case 202: shift = 20; break;
                case 203: shift = 255; break;
                case 204: shift = 171; break;
                case 205: shift = 22; break;
                case 206: shift = 65; break;
                case 207: shift = 15; break;
                case 208: shift = 184; break;
                case 209: shift = 103; break;
                case 210: shift = 164; break;
                case 211: shift = 83; break;
                case 212: shift = 80; break;
                case 213: shift = 201; break;
                case 214: shift = 214; break;
                case 215: shift = 105; break;
                case 216: shift = 151; break;
                case 217: shift = 206; break;
                case 218: shift = 210; break;
                case 219: shift = 18; break;
                case 220: shift = 51; break;
                case 221: shift = 240; break;
                case 222: shift = 74; break;
                case 223: shift = 125; break;
                case 224: shift = 192; break;
                case 225: shift = 185; break;
                case 226: shift = 213; break;
                case 227: shift = 190; break;
                case 228: shift = 227; break;
                case 229: shift = 129; break;
                case 230: shift = 60; break;
                case 231: shift = 87; break;
                case 232: shift = 165; break;
                case 233: shift = 82; break;
                case 234: shift = 155; break;
                case 235: shift = 174; break;
                case 236: shift = 127; break;
                case 237: shift = 67; break;
                case 238: shift = 246; break;
                case 239: shift = 160; break;
                case 240: shift = 24; break;
                case 241: shift = 169; break;
                case 242: shift = 115; break;
                case 243: shift = 209; break;
                case 244: shift = 59; break;
                case 245: shift = 68; break;
                case 246: shift = 175; break;
                case 247: shift = 17; break;
                case 248: shift = 253; break;
                case 249: shift = 235; break;
                case 250: shift = 112; break;
                case 251: shift = 163; break;
                case 252: shift = 217; break;
                case 253: shift = 30; break;
                case 254: shift = 141; break;
                default: shift = 84; break;
            }
            // The even-position key comes from the low byte of seed ^ key and the odd-position key
            // from the next byte. Each is reduced by the shift and wrapped into 0 to 255: a low
            // byte of 16 with shift 20 gives -4 + 256 = 252.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars alternate between the two keys. After each char, its key is rotated right by 3
            // within 8 bits and XORed with the decoded char, so each output depends on every
            // earlier char of the same parity. For example, key 0x01 rotates to 0x20 before the
            // XOR.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and stored, so the next call for this slot skips decoding.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Calls the method and rethrows what the called method threw
    private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
        try {
            // Only InvocationTargetException is unwrapped. Access or argument errors from the
            // reflective call itself propagate as they are.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Casting to the type variable lets a checked Throwable be thrown without a throws clause,
     * because the cast is erased. The method never returns normally; the RuntimeException return
     * type lets callers write throw sneakyThrow(t), so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
