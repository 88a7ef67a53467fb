/*
 * Builds, configures and shows consent dialogs, and starts consent requests whose outcome arrives
 * through a CompletableFuture. Entry points take a key, either as one long or as a char, int and
 * char triple, and derive per-step keys from it by XOR with fixed constants. Each step runs
 * through a Method that ReflectionHelper resolves from a numeric id plus that key. Static state is
 * two 15-entry string tables: one is filled at class load, the other is cached lazily by
 * decodeString. Every reflective call unwraps InvocationTargetException and rethrows the cause
 * through sneakyThrow, so checked exceptions escape undeclared.
 */
package com.intellij.ide.asyncactions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.eap.model.ConsentRecord;
import com.intellij.ide.reflect.DataProvider;
import com.intellij.ide.reflect.Handler;
import com.intellij.ide.eap.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ReportHandle;
import com.intellij.ide.reflect.ReportTemplate;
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
     * Holds the 15 strings built by the static initializer, indexed by the slot decodeString
     * computes. Entries keep their encoded form, and nothing after class load writes to this
     * array.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings. A null entry means that slot has not been
     * decoded yet. decodeString stores the interned result here on first use, so later lookups
     * skip the byte work.
     */
    private static final String[] decodedStrings;

    static {
        // Splits each packed string into chunks (every chunk after the first is preceded by its length)
        // and XOR-decodes them into the encoded string table.
        String[] table = new String[15];
        // Next free slot in table, and each chunk takes one slot. Because count is never reset
        // between passes, the chunks of both passes together must number at most 15.
        int count = 0;
        String packed = "";
        // Length of the packed source for the current pass. The loop keeps reading chunks while
        // the position just after a chunk is below this value.
        int packedLength = ""
                .length();
        // Length of the first chunk of this pass. Every later chunk length is read from the source
        // itself.
        char chunkLength = '\u0012';
        // Starts at -1 because the loop increments pos before reading, so the first chunk begins
        // at index 0. On later rounds the same increment steps over the length char.
        int pos = -1;
        // Base mask for the first pass. Each char is XORed with this value combined with a salt
        // chosen by the char's position in its chunk.
        int xorKey = 126;
        // Set once the second source has been consumed, so that the next time a source runs out
        // the loop stops instead of switching sources again.
        boolean secondPass = false;
        while (true) {
            pos++;
            // Copies exactly chunkLength chars starting at pos into a fresh array, so the in-place
            // XOR below never touches the source string.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int salt;
                // The salt cycles through seven fixed values by position within the chunk, so
                // positions 0 and 7 share a salt. Example: charIndex 8 gives 8 % 7 = 1 and salt
                // 10, and in the first pass the mask is 126 ^ 10 = 116.
                switch (charIndex % 7) {
                    case 0:
                        salt = 15;
                        break;
                    case 1:
                        salt = 10;
                        break;
                    case 2:
                        salt = 26;
                        break;
                    case 3:
                        salt = 20;
                        break;
                    case 4:
                        salt = 112;
                        break;
                    case 5:
                        salt = 43;
                        break;
                    default:
                        salt = 109;
                        break;
                }
                // XOR with the combined mask is its own inverse: applying the same mask to the
                // result gives back the original char.
                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ salt));
                charIndex++;
            } while (charIndex < chars.length);
            // Interning makes equal entries share one String instance. Slots are filled in the
            // order the chunks appear, first pass before second.
            table[count++] = new String(chars).intern();
            // Moves pos to the char right after this chunk. Example: a first chunk of 18 chars at
            // index 0 leaves pos at 18, the char at 18 becomes the next length L, and the loop-top
            // increment starts that chunk at 19, covering 19 to 18 + L.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Reached when the current source is exhausted. On the first pass the source is
            // switched; on the second the loop ends.
            if (secondPass) {
                break;
            }
            // The second pass restarts with its own source, a first chunk length of 20, a reset
            // position and base mask 66. It writes after the slots the first pass filled.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0014';
            pos = -1;
            xorKey = 66;
            secondPass = true;
        }
        // Publishes the table only after both passes finish. decodedStrings starts all null, so
        // decodeString treats every slot as not yet decoded.
        encodedStrings = table;
        decodedStrings = new String[15];
    }

    /**
     * Rebuilds a 64-bit key from its three parts and rejects a null versionName through a resolved
     * error method given code 0. It then calls a resolved static method with a new split key, the
     * handle, the current value of a resolved static field and the version name.
     */
    public static void runConsentAction(ReportHandle handle, @NotNull @NlsSafe char keyHigh, int keyMiddle,
            @NotNull @NlsSafe String versionName, char keyLow) {
        try {
            // Packs the parts into one long. keyHigh fills bits 48 to 63, keyMiddle fills bits 16
            // to 47 (the shift pair drops its sign extension), and keyLow fills bits 0 to 15.
            // Example: keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The XOR constant fits in 48 bits, so bits 48 to 63 pass through unchanged and
            // callHigh below equals keyHigh. Only the middle and low parts differ from the
            // caller's.
            long callKey = key ^ 0x3cdfdd697ef0L;
            // Splits callKey back into the same high, middle and low layout the packing above
            // used, reversing it part for part.
            int callHigh = (int) (callKey >>> 48);
            int callMiddle = (int) (callKey << 16 >>> 32);
            int callLow = (int) (callKey << 48 >>> 48);
            try {
                // versionName carries NotNull yet is still checked at run time. On null, a
                // resolved static method receives code 0 before any other work is done.
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(0);
                    Method errorMethod = ReflectionHelper.method(2552399169709959034L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        // Rethrows the exception the invoked method itself threw, not the
                        // reflective wrapper, so callers see the original type and message.
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the null check, or from invoke rejecting the
                // arguments, passes through unwrapIllegalArgument and propagates unchanged.
                throw unwrapIllegalArgument(e);
            }
            // Arguments go in this order: callHigh as a char, the handle, the static field's
            // current value, versionName, callMiddle, and callLow as a char.
            Object[] args = ReflectionHelper.args((char) callHigh, handle,
                    ReflectionHelper.field(2546041934959764973L, key).get(null), versionName, callMiddle,
                    (char) callLow);
            Method method = ReflectionHelper.method(2546007569993274021L, key);
            try {
                // A null receiver means the resolved method has to be static; an instance method
                // would make invoke throw NullPointerException.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through sneakyThrow without wrapping. The throw
            // keyword only tells the compiler that the block cannot complete normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up a Consent through a resolved method. For a positive key it builds a dialog for that
     * Consent through another resolved method, then hides the splash and shows the dialog. With a
     * positive key and no Consent found, it returns without showing anything.
     */
    public static void showConsentDialog(@NotNull @NlsSafe String versionName, long key) {
        try {
            // Two keys derived from one input feed different steps: consentKey is the only
            // argument to the Consent lookup, and dialogKey leads the dialog-building call.
            long consentKey = key ^ 0x4764650f6e5dL;
            long dialogKey = key ^ 0x2de3ac7a7e55L;
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorMethod = ReflectionHelper.method(70332697078875368L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // The lookup result is cast to Consent and may be null. A null is handled only on the
            // positive-key branch below.
            Object[] consentArgs = ReflectionHelper.args(consentKey);
            Method consentMethod = ReflectionHelper.method(55245575285173520L, key);
            Consent consent;
            try {
                consent = (Consent) consentMethod.invoke(null, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = consent;
            // For a positive key the Consent is turned into a dialog. The argument order here
            // (long key, version name, consent) matches createConsentDialog's parameter list.
            if (key > 0L) {
                if (result == null) {
                    return;
                }
                Object[] dialogArgs = ReflectionHelper.args(dialogKey, versionName, consent);
                Method dialogMethod = ReflectionHelper.method(55181768560876316L, key);
                try {
                    result = dialogMethod.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper dialog = (DialogWrapper) result;
            // hideSplash runs before show, so the splash is already gone by the time the dialog is
            // displayed.
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the version name through a resolved no-argument static method. It then forwards that
     * name, the handle and the callback to another resolved static method, with callKey split into
     * a char, an int and a char.
     */
    public static void dispatchConsent(ReportHandle handle, ConsentCallback callback, long key) {
        try {
            // This constant also fits in 48 bits, so the char built from callHigh equals the top
            // 16 bits of key.
            long callKey = key ^ 0x578c73995a23L;
            int callHigh = (int) (callKey >>> 48);
            int callMiddle = (int) (callKey << 16 >>> 32);
            int callLow = (int) (callKey << 48 >>> 48);
            char high = (char) callHigh;
            Object[] versionArgs = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(541724736804160335L, key);
            Object versionName;
            try {
                versionName = versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The order char, handle, callback, version name, int, char is the order
            // showDialogWrapper declares, with the three key parts placed around the other
            // arguments.
            Object[] args = ReflectionHelper.args(high, handle, callback, versionName, callMiddle, (char) callLow);
            Method method = ReflectionHelper.method(542216698511996534L, key);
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
     * Rebuilds the key from its three parts and rejects a null versionName with code 2. It obtains
     * a DialogWrapper from a resolved static method given wrapperKey, the handle, the callback and
     * the version name, then hides the splash and shows the dialog.
     */
    public static void showDialogWrapper(char keyHigh, ReportHandle handle, @NotNull @NlsSafe ConsentCallback callback,
            @NotNull @NlsSafe String versionName, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long wrapperKey = key ^ 0x1f8fde2cda6fL;
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorMethod = ReflectionHelper.method(6745210654807366026L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // The order long key, handle, callback, version name is the order createConsentWrapper
            // declares.
            Object[] args = ReflectionHelper.args(wrapperKey, handle, callback, versionName);
            Method method = ReflectionHelper.method(6748502612685889527L, key);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the version name through a resolved static method. It forwards the context, dialogKey,
     * the accepted flag, the details and that name to another resolved static method. Nothing is
     * returned, and no null check happens at this level.
     */
    public static void notifyConsent(BrowserContext context, long key, @Nullable boolean accepted,
            @Nullable String details) {
        try {
            long dialogKey = key ^ 0x4e210ed03825L;
            Object[] versionArgs = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(6335140144672690977L, key);
            Object versionName;
            try {
                versionName = versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The order context, long, boolean, String, String matches showWrappedDialog's
            // parameter list, so the version name read above arrives as that method's last
            // argument.
            Object[] args = ReflectionHelper.args(context, dialogKey, accepted, details, versionName);
            Method method = ReflectionHelper.method(6335345416797738447L, key);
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
     * Builds a dialog from the context, a resolved static field's value and the version name. It
     * then passes the accepted flag and details to a method on the context object itself, and only
     * after that shows the dialog. This path does not hide the splash.
     */
    public static void showWrappedDialog(BrowserContext context, long key, @Nullable boolean accepted,
            @Nullable @NotNull @NlsSafe String details, @NotNull @NlsSafe String versionName) {
        try {
            // wrapperKey goes to the dialog-building call and contextKey to the call on the
            // context, so each step gets its own XOR-derived key.
            long wrapperKey = key ^ 0x5ae27cfb7390L;
            long contextKey = key ^ 0x609f38a3de8bL;
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorMethod = ReflectionHelper.method(8066988537510702050L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // The order context, long, field value, version name matches createSupplierWrapper's
            // parameters, which puts the field value in the callback position.
            Object[] wrapperArgs = ReflectionHelper.args(context, wrapperKey,
                    ReflectionHelper.field(8056273001985331259L, key).get(null), versionName);
            Method wrapperMethod = ReflectionHelper.method(8067032142813426465L, key);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) wrapperMethod.invoke(null, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionHelper.args(accepted, contextKey, details);
            Method contextMethod = ReflectionHelper.method(8056308411093319980L, key);
            try {
                // Unlike most calls here, this one uses context as the receiver, so the resolved
                // method belongs to the context's class. It runs after the dialog exists but
                // before it is shown.
                contextMethod.invoke(context, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // show is called last, after the context has received the accepted flag and details.
            dialog.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a request on the handle and returns a CompletableFuture produced by a resolved static
     * method, which is given a Supplier and the application executor. When the Supplier runs, it
     * reads a DataProvider from the request object.
     */
    public static CompletableFuture requestConsentAsync(@Nullable String details, char keyHigh, ReportHandle handle,
            ReportTemplate template, int keyMiddle, Map options, char keyLow) {
        try {
            // Same packing as the other split-key methods. requestKey is then split again into a
            // char, an int and a char for the call on the handle.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long requestKey = key ^ 0x61f6422deeb9L;
            // The three requestKey parts are interleaved with details, the template and options,
            // in the order the handle's resolved method takes them.
            Object[] args = ReflectionHelper.args(details, template, (char) (int) (requestKey >>> 48), options,
                    (int) (requestKey << 16 >>> 32), (char) (int) (requestKey << 48 >>> 48));
            Method method = ReflectionHelper.method(-8707146707613404137L, key);
            Handler request;
            try {
                // The handle is the receiver, so this is an instance method of ReportHandle. Its
                // result is the Handler that the Supplier below captures.
                request = (Handler) method.invoke(handle, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Supplier captures request and makes its own reflective call only when get is
            // invoked. Nothing is read from the request at the moment the Supplier is created.
            Object[] asyncArgs = ReflectionHelper.args((Supplier<DataProvider>) () -> {
                try {
                    // This key is a fixed constant, not derived from the caller's key, so the
                    // result lookup resolves the same method on every call.
                    long resultKey = 31618857281440L;
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(-6423220790397338789L, resultKey);
                    Object result;
                    try {
                        result = resultMethod.invoke(request, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (DataProvider) result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.method(-8930658994333192357L, key);
            try {
                // Returns whatever future the resolved method produces. The raw CompletableFuture
                // cast checks the class but not the element type.
                return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects a null versionName with code 5. It then asks a resolved static method for a future,
     * passing the handle, the template, true, null details, the version name, scheduleKey and
     * options.
     */
    public static CompletableFuture loadConsentFuture(ReportHandle handle, ReportTemplate template,
            @NotNull @NlsSafe char keyHigh, @NotNull @NlsSafe String versionName, Map options, int keyMiddle,
            char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long scheduleKey = key ^ 0x129a0ce2a59bL;
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorMethod = ReflectionHelper.method(7522094900849618034L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // These seven arguments follow scheduleConsentFuture's parameter order, with accepted
            // fixed to true and details fixed to null.
            Object[] args = ReflectionHelper.args(handle, template, true, null, versionName, scheduleKey, options);
            Method method = ReflectionHelper.method(7520163217870363346L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns at once with an incomplete CompletableFuture and posts the real work to the Swing
     * event dispatch thread. There, a SupportModelImpl is given a ResultListener that holds the
     * future, and the model is then passed to a resolved static method. Nothing in this method
     * completes the future.
     */
    private static CompletableFuture scheduleConsentFuture(ReportHandle handle, ReportTemplate template,
            boolean accepted, @Nullable String details, @NotNull @NlsSafe String versionName, long key, Map options) {
        try {
            try {
                // The null check applies only to a non-negative key. With a negative key, a null
                // versionName goes through to the posted task.
                if (key >= 0L && versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(6);
                    Method errorMethod = ReflectionHelper.method(-3604907272489563671L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // The future is created before the task is posted, so the caller and the listener
            // inside the task share the same instance.
            CompletableFuture future = new CompletableFuture<>();
            // invokeLater queues the task and returns immediately. An exception inside the task is
            // rethrown on the event dispatch thread, not to this method's caller or through the
            // future.
            SwingUtilities.invokeLater(() -> {
                try {
                    // The task uses a fixed key instead of the caller's and derives three keys
                    // from it: one is split into parts for the listener, and two are passed whole
                    // to the register and hand-off calls.
                    long taskKey = 90894642676627L;
                    long listenerKey = taskKey ^ 0xe0d9eec4fcdL;
                    int listenerHigh = (int) (listenerKey >>> 48);
                    int listenerMiddle = (int) (listenerKey << 16 >>> 32);
                    int listenerLow = (int) (listenerKey << 48 >>> 48);
                    long registerKey = taskKey ^ 0x74bd4e4a0f68L;
                    long showKey = taskKey ^ 0x7e49f15eee3fL;
                    // The model is built on the event dispatch thread from the captured handle and
                    // template, since the whole lambda body runs there.
                    SupportModelImpl supportModel = new SupportModelImpl(handle, template);
                    // The listener receives the future together with the three listenerKey parts,
                    // in the order char, int, future, char.
                    Object[] registerArgs = ReflectionHelper.args(registerKey,
                            new ResultListener((char) listenerHigh, listenerMiddle, future, (char) listenerLow));
                    Method registerMethod = ReflectionHelper.method(-9083248837418467170L, taskKey);
                    try {
                        // Registration runs first, so the listener is attached to the model before
                        // the model is handed to the next call.
                        registerMethod.invoke(supportModel, registerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The accepted flag, details and version name are passed on unchanged from
                    // this method's own parameters.
                    Object[] showArgs = ReflectionHelper.args(supportModel, showKey, accepted, details, versionName);
                    Method showMethod = ReflectionHelper.method(-9083308000073088043L, taskKey);
                    try {
                        showMethod.invoke(null, showArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The future is still incomplete when the caller receives it, because the posted task
            // has not run yet.
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the version name from ApplicationInfoImpl's shadow instance on every call; nothing
     * is cached here.
     */
    @NlsSafe
    private static String getAppVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides whether consent data counts as given. With the primary flag set, null data or a null
     * lookup result yields true. Otherwise the resolved steps produce a string, and if it is
     * non-null the answer comes from a resolved method called on consentData with checkKey.
     */
    private static boolean checkConsentGiven(DataProvider consentData, long key) {
        try {
            long checkKey = key ^ 0x23b841897f3bL;
            // The flag is read once, so every branch below sees the same value.
            boolean flag = BrowserState.primaryFlag();
            Object value = consentData;
            if (flag) {
                if (value == null) {
                    return true;
                }
                Object[] firstArgs = ReflectionHelper.noArgs();
                Method firstMethod = ReflectionHelper.method(-5483040862695943871L, key);
                try {
                    // First lookup on consentData. From here on, its result rather than
                    // consentData is what the null checks and casts examine.
                    value = firstMethod.invoke(consentData, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a positive key with the flag set, the same resolved method is called on
            // consentData a second time. Its newer result replaces the first and is then cast to
            // ConsentRecord.
            if (key > 0L) {
                if (flag) {
                    if (value == null) {
                        return true;
                    }
                    Object[] againArgs = ReflectionHelper.noArgs();
                    Method againMethod = ReflectionHelper.method(-5483040862695943871L, key);
                    try {
                        value = againMethod.invoke(consentData, againArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ConsentRecord record = (ConsentRecord) value;
                Object[] recordArgs = ReflectionHelper.noArgs();
                // The record's resolved no-argument method yields the value that is treated as
                // text below.
                Method recordMethod = ReflectionHelper.method(-5757421272852599792L, key);
                try {
                    value = recordMethod.invoke(record, recordArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            // A null text leaves nothing to check, so consent is reported as given.
            if (text == null) {
                return true;
            }
            Object[] givenArgs = ReflectionHelper.args(checkKey);
            Method givenMethod = ReflectionHelper.method(-5695736587325450726L, key);
            Object given;
            try {
                // The final answer is unboxed from the Boolean the resolved method returns; a null
                // there would throw NullPointerException on unboxing.
                given = givenMethod.invoke(consentData, givenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) given;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first consent that ConsentOptions reports for the EAP feedback condition, or
     * null when that list is empty. The list is walked through resolved iterator, hasNext and next
     * calls, each made reflectively with the caller's key.
     */
    @Nullable
    static Consent getEapFeedbackConsent(long key) {
        try {
            boolean flag = BrowserState.secondaryFlag();
            // getFirst takes the first component of what getConsents returns, and that component
            // is cast to a raw List.
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(7893797519023512957L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = iterator;
            lookup:
            {
                // With a positive key and the secondary flag clear, hasNext is asked of the
                // iterator, and an empty list returns null at once.
                if (key > 0L) {
                    if (flag) {
                        break lookup;
                    }
                    Object[] hasNextArgs = ReflectionHelper.noArgs();
                    Method hasNextMethod = ReflectionHelper.method(7895326971491601214L, key);
                    try {
                        result = hasNextMethod.invoke(result, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean hasNext = (Boolean) result;
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(7894842778733016297L, key);
                try {
                    // Only one element is taken, so when several consents match, the rest are
                    // ignored.
                    result = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Consent) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects a null versionName with code 7. It wraps the handle and a template read from a
     * resolved static field in a new SupportModelImpl, then hands the model, wrapperKey, callback
     * and name to a resolved static method.
     */
    private static DialogWrapper createConsentWrapper(long key, ReportHandle handle,
            @NotNull @NlsSafe ConsentCallback callback, @NotNull @NlsSafe String versionName) {
        try {
            long wrapperKey = key ^ 0x3b627d579b97L;
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.method(-8650057169706302491L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // A new model is created on every call, using the field's value at that moment cast to
            // ReportTemplate.
            Object[] args = ReflectionHelper.args(new SupportModelImpl(handle,
                    (ReportTemplate) ReflectionHelper.field(-8915262672276438880L, key).get(null)), wrapperKey, callback,
                    versionName);
            Method method = ReflectionHelper.method(-8650082833598932186L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a dialog from a Supplier that creates a CallbackDialog for the context and callback.
     * The Supplier and the split dialogKey go to a resolved static method, in the same argument
     * order configureDialog declares.
     */
    private static DialogWrapper createSupplierWrapper(BrowserContext context, long key,
            @NotNull @NlsSafe ConsentCallback callback, @NotNull @NlsSafe String versionName) {
        try {
            long dialogKey = key ^ 0x4ec169e570afL;
            int dialogHigh = (int) (dialogKey >>> 48);
            int dialogMiddle = (int) (dialogKey << 16 >>> 32);
            int dialogLow = (int) (dialogKey << 48 >>> 48);
            boolean flag = BrowserState.secondaryFlag();
            try {
                // The null check runs only while the secondary flag is clear. With the flag set, a
                // null versionName reaches the Supplier.
                if (!flag && versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(8);
                    Method errorMethod = ReflectionHelper.method(2045735632063584370L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // Nothing is constructed here. A CallbackDialog is created only when the Supplier's
            // get runs, and each get builds a new one.
            Supplier supplier = () -> {
                // Both constants are fixed, so every CallbackDialog gets the same key parts
                // whatever key this method received.
                long supplierKey = 0x578dd4b88c98L ^ 0x7d756d4a88f6L;
                return new CallbackDialog((char) (int) (supplierKey >>> 48), context, callback,
                        (int) (supplierKey << 16 >>> 32), (char) (int) (supplierKey << 48 >>> 48), versionName);
            };
            Object[] args = ReflectionHelper.args((char) dialogHigh, versionName, supplier, dialogMiddle,
                    (char) dialogLow);
            Method method = ReflectionHelper.method(2044406202225977895L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same shape as createSupplierWrapper, except that the Supplier builds a ConsentDialog from
     * the version name and the given Consent. Here the null check runs only while the primary flag
     * is set.
     */
    private static DialogWrapper createConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName,
            Consent consent) {
        try {
            long dialogKey = key ^ 0x55a211661260L;
            int dialogHigh = (int) (dialogKey >>> 48);
            int dialogMiddle = (int) (dialogKey << 16 >>> 32);
            int dialogLow = (int) (dialogKey << 48 >>> 48);
            boolean flag = BrowserState.primaryFlag();
            try {
                if (flag && versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(9);
                    Method errorMethod = ReflectionHelper.method(9127937539485809341L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            // Construction waits until get is called. consent is captured exactly as passed, null
            // included.
            Supplier supplier = () -> {
                long supplierKey = 0x1148c8217f66L ^ 0x4ad35dd6d79L;
                return new ConsentDialog(versionName, consent, (char) (int) (supplierKey >>> 48),
                        (int) (supplierKey << 16 >>> 32), (char) (int) (supplierKey << 48 >>> 48));
            };
            Object[] args = ReflectionHelper.args((char) dialogHigh, versionName, supplier, dialogMiddle,
                    (char) dialogLow);
            Method method = ReflectionHelper.method(9119837591939287272L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gets a DialogWrapper from the Supplier and applies the shared window setup: a fixed 600 by
     * 500 size, the theme background on the content and root panes, no resizing, a localized title
     * that uses the version name, and a window listener. Nulls are rejected with code 10 for the
     * name and code 11 for the supplier.
     */
    private static DialogWrapper configureDialog(@NotNull @NlsSafe char keyHigh, @NotNull @NlsSafe String versionName,
            @NotNull Supplier supplier, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The flag decides whether the Supplier is asked for the dialog. The supplier null
            // check with code 11 runs only on that same branch.
            boolean flag = BrowserState.secondaryFlag();
            try {
                if (versionName == null) {
                    Object[] errorArgs = ReflectionHelper.args(10);
                    Method errorMethod = ReflectionHelper.method(7839825179217176797L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
            Object result = supplier;
            if (!flag) {
                try {
                    if (result == null) {
                        Object[] errorArgs = ReflectionHelper.args(11);
                        Method errorMethod = ReflectionHelper.method(7839825179217176797L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapIllegalArgument(e);
                }
                Object[] getArgs = ReflectionHelper.noArgs();
                Method getMethod = ReflectionHelper.method(8028963038596956514L, key);
                try {
                    // The Supplier's get is reached through a resolved no-argument method, and
                    // each call may build a new dialog instance.
                    result = getMethod.invoke(supplier, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper dialog = (DialogWrapper) result;
            // The size is set before setResizable(false), so the dialog opens at 600 by 500 and
            // the user cannot change it.
            dialog.setSize(600, 500);
            // JBColor.background() follows the current theme. Both the content panel and the root
            // pane get it, so no other default color shows around the content.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());
            dialog.setResizable(false);
            // The IdeBundle message key comes from decodeString using the low 32 bits of the key,
            // and versionName is the only format argument.
            dialog.setTitle(IdeBundle.message(
                    decodeString(-358345380 + -(char) -19676, -358345380 + -(char) -11945, (int) key),
                    new Object[]{versionName}));
            // The listener receives the dialog itself and is attached to its window before the
            // dialog is returned for showing.
            dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
            return dialog;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Waits on the request through a resolved instance method with a time limit and returns the
     * result cast to DataProvider.
     */
    private static DataProvider awaitResult(Handler request) {
        try {
            long key = 123420335062258L;
            // The limit is 30000 milliseconds, or 30 seconds, passed as a long followed by a
            // TimeUnit.
            Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionHelper.method(-4788216660781807673L, key);
            Object result;
            try {
                result = method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (DataProvider) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses the next stage from the consent data. With the primary flag set and a resolved check
     * reporting consent given, it reads details from the data and starts a schedule with accepted
     * set to false. Otherwise it lets another resolved static method build the stage from the data
     * alone.
     */
    private static CompletionStage chainConsentStage(ReportHandle handle, ReportTemplate template, String versionName,
            Map options, DataProvider consentData) {
        try {
            // A fixed key is used, so this method resolves the same steps for every caller and
            // derives its check and schedule keys from that constant.
            long key = 110066785947528L;
            long checkKey = key ^ 0x127ee7f13e00L;
            long scheduleKey = key ^ 0x3042f260402fL;
            boolean flag = BrowserState.primaryFlag();
            if (flag) {
                // The check receives the data and checkKey, the same shape as checkConsentGiven's
                // parameters.
                Object[] checkArgs = ReflectionHelper.args(consentData, checkKey);
                Method checkMethod = ReflectionHelper.method(-8221155944554934351L, key);
                boolean given;
                try {
                    given = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (given) {
                    Object[] detailArgs = ReflectionHelper.noArgs();
                    Method detailMethod = ReflectionHelper.method(-8221271135621998756L, key);
                    Object details;
                    try {
                        details = detailMethod.invoke(consentData, detailArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // These arguments follow scheduleConsentFuture's parameter order, with
                    // accepted fixed to false and details taken from the data.
                    Object[] scheduleArgs = ReflectionHelper.args(handle, template, false, details, versionName,
                            scheduleKey, options);
                    Method scheduleMethod = ReflectionHelper.method(-8221076742155141274L, key);
                    try {
                        return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when the flag is clear or the check returns false; only the data is passed
            // on.
            Object[] args = ReflectionHelper.args(consentData);
            Method method = ReflectionHelper.method(-8241963769546430963L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalArgumentException, with a message built from a decoded format
     * string and three decoded parts. The first and third parts depend on stage only while the
     * secondary flag is clear; with the flag set they stay null.
     */
    private static void throwFormatError(int stage) {
        long key = 95882280939458L;
        boolean flag = BrowserState.secondaryFlag();
        String message = decodeString(1431022260 - 1868, -1431022260 - 11629, (int) key);
        Object[] args = new Object[3];
        // args[0] has two choices: one for stage 11, and another shared by every other stage.
        if (!flag) {
            switch (stage) {
                case 11:
                    args[0] = decodeString(1431022260 - 1866, 1431022260 + 10130, (int) key);
                    break;
                default:
                    args[0] = decodeString(1431022260 - 1865, -1431022260 - 4645, (int) key);
                    break;
            }
        }
        // The middle argument is the same for every stage and is set whatever the flag says.
        args[1] = decodeString(1431022260 - 1863, -1431022260 - 12324, (int) key);
        if (!flag) {
            // Stages 1 to 11 pick the third argument, with 7 and 8 sharing one entry and 10 and 11
            // sharing another. Any other stage, including 0, takes the default entry.
            switch (stage) {
                case 1:
                    args[2] = decodeString(1431022260 - 1861, -1431022260 - 14569, (int) key);
                    break;
                case 2:
                    args[2] = decodeString(1431022260 - 1862, 1431022260 + 5732, (int) key);
                    break;
                case 3:
                    args[2] = decodeString(1431022260 - 1875, -1431022260 - 9622, (int) key);
                    break;
                case 4:
                    args[2] = decodeString(1431022260 - 1876, -1431022260 - 10769, (int) key);
                    break;
                case 5:
                    args[2] = decodeString(1431022260 - 1873, -1431022260 - 16267, (int) key);
                    break;
                case 6:
                    args[2] = decodeString(1431022260 - 1874, -1431022260 - 4635, (int) key);
                    break;
                case 7:
                case 8:
                    args[2] = decodeString(1431022260 - 1871, -1431022260 - 15255, (int) key);
                    break;
                case 9:
                    args[2] = decodeString(1431022260 - 1872, 1431022260 - 9405, (int) key);
                    break;
                case 10:
                case 11:
                    args[2] = decodeString(1431022260 - 1869, 1431022260 + 4852, (int) key);
                    break;
                default:
                    args[2] = decodeString(1431022260 - 1864, 1431022260 + 3706, (int) key);
                    break;
            }
        }
        // String.format receives the three-element array as its varargs, and null elements are
        // passed through as they are.
        throw new IllegalArgumentException(String.format(message, args));
    }

    /**
     * Returns the exception object it receives, so the catch blocks that call it rethrow the
     * original IllegalArgumentException with its stack trace intact.
     */
    private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches the table entry selected by index ^ key.
    private static String decodeString(int index, int seed, int key) {
        // Picks the cache slot from the low 16 bits of index ^ key ^ 3243. The result must fall
        // between 0 and 14, because both tables hold 15 entries. Example: index 3245 and key 1
        // give 3244 ^ 3243 = 7.
        int cached = ((index ^ key ^ 3243) & 65535);
        // The work below happens only on a cache miss. On a hit, the stored string is returned as
        // is.
        if (decodedStrings[cached] == null) {
            // Copies the encoded chars into a scratch array, so the XOR below edits the copy and
            // leaves the shared encoded entry intact.
            char[] wrapper = new char[encodedStrings[cached].length()];
            encodedStrings[cached].getChars(0, wrapper.length, wrapper, 0);
            // t comes from a fixed 256-entry substitution applied to the low byte of the first
            // encoded char. It must be read before the loop below overwrites that char.
            int t =
                    (wrapper[0] & 255) == 0
                            ? 140
                            : (wrapper[0] & 255) == 1
                            ? 127
                            : (wrapper[0] & 255) == 2
                            ? 102
                            : (wrapper[0] & 255) == 3
                            ? 138
                            : (wrapper[0] & 255) == 4
                            ? 38
                            : (wrapper[0] & 255) == 5
                            ? 131
                            : (wrapper[0] & 255) == 6
                            ? 123
                            : (wrapper[0] & 255) == 7
                            ? 31
                            : (wrapper[0] & 255) == 8
                            ? 217
                            : (wrapper[0] & 255) == 9
                            ? 215
                            : (wrapper[0] & 255) == 10
                            ? 7
                            : (wrapper[0] & 255) == 11
                            ? 174
                            : (wrapper[0] & 255) == 12
                            ? 204
                            : (wrapper[0] & 255) == 13
                            ? 235
                            : (wrapper[0] & 255) == 14
                            ? 157
                            : (wrapper[0] & 255) == 15
                            ? 142
                            : (wrapper[0] & 255) == 16
                            ? 231
                            : (wrapper[0] & 255) == 17
                            ? 126
                            : (wrapper[0] & 255) == 18
                            ? 114
                            : (wrapper[0] & 255) == 19
                            ? 225
                            : (wrapper[0] & 255) == 20
                            ? 216
                            : (wrapper[0] & 255) == 21
                            ? 66
                            : (wrapper[0] & 255) == 22
                            ? 200
                            : (wrapper[0] & 255) == 23
                            ? 128
                            : (wrapper[0] & 255) == 24
                            ? 116
                            : (wrapper[0] & 255) == 25
                            ? 195
                            : (wrapper[0] & 255) == 26
                            ? 170
                            : (wrapper[0] & 255) == 27
                            ? 36
                            : (wrapper[0] & 255) == 28
                            ? 162
                            : (wrapper[0] & 255) == 29
                            ? 206
                            : (wrapper[0] & 255) == 30
                            ? 51
                            : (wrapper[0] & 255) == 31
                            ? 188
                            : (wrapper[0] & 255) == 32
                            ? 240
                            : (wrapper[0] & 255) == 33
                            ? 15
                            : (wrapper[0] & 255) == 34
                            ? 21
                            : (wrapper[0] & 255) == 35
                            ? 201
                            : (wrapper[0] & 255) == 36
                            ? 185
                            : (wrapper[0] & 255) == 37
                            ? 90
                            : (wrapper[0] & 255) == 38
                            ? 224
                            : (wrapper[0] & 255) == 39
                            ? 49
                            : (wrapper[0] & 255) == 40
                            ? 168
                            : (wrapper[0] & 255) == 41
                            ? 226
                            : (wrapper[0] & 255) == 42
                            ? 67
                            : (wrapper[0] & 255) == 43
                            ? 92
                            : (wrapper[0] & 255) == 44
                            ? 84
                            : (wrapper[0] & 255) == 45
                            ? 164
                            : (wrapper[0] & 255) == 46
                            ? 113
                            : (wrapper[0] & 255) == 47
                            ? 41
                            : (wrapper[0] & 255) == 48
                            ? 198
                            : (wrapper[0] & 255) == 49
                            ? 39
                            : (wrapper[0] & 255) == 50
                            ? 103
                            : (wrapper[0] & 255) == 51
                            ? 121
                            : (wrapper[0] & 255) == 52
                            ? 101
                            : (wrapper[0] & 255) == 53
                            ? 32
                            : (wrapper[0] & 255) == 54
                            ? 219
                            : (wrapper[0] & 255) == 55
                            ? 249
                            : (wrapper[0] & 255) == 56
                            ? 150
                            : (wrapper[0] & 255) == 57
                            ? 193
                            : (wrapper[0] & 255) == 58
                            ? 54
                            : (wrapper[0] & 255) == 59
                            ? 180
                            : (wrapper[0] & 255) == 60
                            ? 192
                            : (wrapper[0] & 255) == 61
                            ? 149
                            : (wrapper[0] & 255) == 62
                            ? 76
                            : (wrapper[0] & 255) == 63
                            ? 152
                            : (wrapper[0] & 255) == 64
                            ? 222
                            : (wrapper[0] & 255) == 65
                            ? 17
                            : (wrapper[0] & 255) == 66
                            ? 80
                            : (wrapper[0] & 255) == 67
                            ? 91
                            : (wrapper[0] & 255) == 68
                            ? 70
                            : (wrapper[0] & 255) == 69
                            ? 4
                            : (wrapper[0] & 255) == 70
                            ? 28
                            : (wrapper[0] & 255) == 71
                            ? 118
                            : (wrapper[0] & 255) == 72
                            ? 228
                            : (wrapper[0] & 255) == 73
                            ? 151
                            : (wrapper[0] & 255) == 74
                            ? 65
                            : (wrapper[0] & 255) == 75
                            ? 29
                            : (wrapper[0] & 255) == 76
                            ? 45
                            : (wrapper[0] & 255) == 77
                            ? 60
                            : (wrapper[0] & 255) == 78
                            ? 171
                            : (wrapper[0] & 255) == 79
                            ? 25
                            : (wrapper[0] & 255) == 80
                            ? 61
                            : (wrapper[0] & 255) == 81
                            ? 3
                            : (wrapper[0] & 255) == 82
                            ? 87
                            : (wrapper[0] & 255) == 83
                            ? 237
                            : (wrapper[0] & 255) == 84
                            ? 232
                            : (wrapper[0] & 255) == 85
                            ? 146
                            : (wrapper[0] & 255) == 86
                            ? 155
                            : (wrapper[0] & 255) == 87
                            ? 187
                            : (wrapper[0] & 255) == 88
                            ? 165
                            : (wrapper[0] & 255) == 89
                            ? 223
                            : (wrapper[0] & 255) == 90
                            ? 14
                            : (wrapper[0] & 255) == 91
                            ? 37
                            : (wrapper[0] & 255) == 92
                            ? 48
                            : (wrapper[0] & 255) == 93
                            ? 10
                            : (wrapper[0] & 255) == 94
                            ? 35
                            : (wrapper[0] & 255) == 95
                            ? 46
                            : (wrapper[0] & 255) == 96
                            ? 173
                            : (wrapper[0] & 255) == 97
                            ? 55
                            : (wrapper[0] & 255) == 98
                            ? 169
                            : (wrapper[0] & 255) == 99
                            ? 208
                            : (wrapper[0] & 255) == 100
                            ? 26
                            : (wrapper[0] & 255) == 101
                            ? 95
                            : (wrapper[0] & 255) == 102
                            ? 133
                            : (wrapper[0] & 255) == 103
                            ? 186
                            : (wrapper[0] & 255) == 104
                            ? 167
                            : (wrapper[0] & 255) == 105
                            ? 43
                            : (wrapper[0] & 255) == 106
                            ? 182
                            : (wrapper[0] & 255) == 107
                            ? 203
                            : (wrapper[0] & 255) == 108
                            ? 130
                            : (wrapper[0] & 255) == 109
                            ? 252
                            : (wrapper[0] & 255) == 110
                            ? 202
                            : (wrapper[0] & 255) == 111
                            ? 5
                            : (wrapper[0] & 255) == 112
                            ? 68
                            : (wrapper[0] & 255) == 113
                            ? 211
                            : (wrapper[0] & 255) == 114
                            ? 97
                            : (wrapper[0] & 255) == 115
                            ? 189
                            : (wrapper[0] & 255) == 116
                            ? 40
                            : (wrapper[0] & 255) == 117
                            ? 147
                            : (wrapper[0] & 255) == 118
                            ? 158
                            : (wrapper[0] & 255) == 119
                            ? 207
                            : (wrapper[0] & 255) == 120
                            ? 47
                            : (wrapper[0] & 255) == 121
                            ? 109
                            : (wrapper[0] & 255) == 122
                            ? 1
                            : (wrapper[0] & 255) == 123
                            ? 112
                            : (wrapper[0] & 255) == 124
                            ? 106
                            : (wrapper[0] & 255) == 125
                            ? 124
                            : (wrapper[0] & 255) == 126
                            ? 247
                            : (wrapper[0] & 255) == 127
                            ? 119
                            : (wrapper[0] & 255) == 128
                            ? 107
                            : (wrapper[0] & 255) == 129
                            ? 184
                            : (wrapper[0] & 255) == 130
                            ? 111
                            : (wrapper[0] & 255) == 131
                            ? 246
                            : (wrapper[0] & 255) == 132
                            ? 177
                            : (wrapper[0] & 255) == 133
                            ? 89
                            : (wrapper[0] & 255) == 134
                            ? 166
                            : (wrapper[0] & 255) == 135
                            ? 81
                            : (wrapper[0] & 255) == 136
                            ? 209
                            : (wrapper[0] & 255) == 137
                            ? 0
                            : (wrapper[0] & 255) == 138
                            ? 52
                            : (wrapper[0] & 255) == 139
                            ? 144
                            : (wrapper[0] & 255) == 140
                            ? 99
                            : (wrapper[0] & 255) == 141
                            ? 181
                            : (wrapper[0] & 255) == 142
                            ? 85
                            : (wrapper[0] & 255) == 143
                            ? 73
                            : (wrapper[0] & 255) == 144
                            ? 234
                            : (wrapper[0] & 255) == 145
                            ? 220
                            : (wrapper[0] & 255) == 146
                            ? 23
                            : (wrapper[0] & 255) == 147
                            ? 20
                            : (wrapper[0] & 255) == 148
                            ? 253
                            : (wrapper[0] & 255) == 149
                            ? 129
                            : (wrapper[0] & 255) == 150
                            ? 143
                            : (wrapper[0] & 255) == 151
                            ? 196
                            : (wrapper[0] & 255) == 152
                            ? 71
                            : (wrapper[0] & 255) == 153
                            ? 135
                            : (wrapper[0] & 255) == 154
                            ? 183
                            : (wrapper[0] & 255) == 155
                            ? 122
                            : (wrapper[0] & 255) == 156
                            ? 250
                            : (wrapper[0] & 255) == 157
                            ? 153
                            : (wrapper[0] & 255) == 158
                            ? 210
                            : (wrapper[0] & 255) == 159
                            ? 117
                            : (wrapper[0] & 255) == 160
                            ? 2
                            : (wrapper[0] & 255) == 161
                            ? 79
                            : (wrapper[0] & 255) == 162
                            ? 11
                            : (wrapper[0] & 255) == 163
                            ? 229
                            : (wrapper[0] & 255) == 164
                            ? 227
                            : (wrapper[0] & 255) == 165
                            ? 205
                            : (wrapper[0] & 255) == 166
                            ? 13
                            : (wrapper[0] & 255) == 167
                            ? 120
                            : (wrapper[0] & 255) == 168
                            ? 93
                            : (wrapper[0] & 255) == 169
                            ? 233
                            : (wrapper[0] & 255) == 170
                            ? 6
                            : (wrapper[0] & 255) == 171
                            ? 139
                            : (wrapper[0] & 255) == 172
                            ? 221
                            : (wrapper[0] & 255) == 173
                            ? 98
                            : (wrapper[0] & 255) == 174
                            ? 19
                            : (wrapper[0] & 255) == 175
                            ? 145
                            : (wrapper[0] & 255) == 176
                            ? 154
                            : (wrapper[0] & 255) == 177
                            ? 199
                            : (wrapper[0] & 255) == 178
                            ? 83
                            : (wrapper[0] & 255) == 179
                            ? 197
                            : (wrapper[0] & 255) == 180
                            ? 178
                            : (wrapper[0] & 255) == 181
                            ? 160
                            : (wrapper[0] & 255) == 182
                            ? 125
                            : (wrapper[0] & 255) == 183
                            ? 110
                            : (wrapper[0] & 255) == 184
                            ? 214
                            : (wrapper[0] & 255) == 185
                            ? 255
                            : (wrapper[0] & 255) == 186
                            ? 62
                            : (wrapper[0] & 255) == 187
                            ? 241
                            : (wrapper[0] & 255) == 188
                            ? 191
                            : (wrapper[0] & 255) == 189
                            ? 238
                            : (wrapper[0] & 255) == 190
                            ? 88
                            : (wrapper[0] & 255) == 191
                            ? 77
                            : (wrapper[0] & 255) == 192
                            ? 156
                            : (wrapper[0] & 255) == 193
                            ? 161
                            : (wrapper[0] & 255) == 194
                            ? 33
                            : (wrapper[0] & 255) == 195
                            ? 239
                            : (wrapper[0] & 255) == 196
                            ? 212
                            : (wrapper[0] & 255) == 197
                            ? 8
                            : (wrapper[0] & 255) == 198
                            ? 218
                            : (wrapper[0] & 255) == 199
                            ? 24
                            : (wrapper[0] & 255) == 200
                            ? 63
                            : (wrapper[0] & 255) == 201
                            ? 245
                            : (wrapper[0] & 255) == 202
                            ? 100
                            : (wrapper[0] & 255) == 203
                            ? 9
                            : (wrapper[0] & 255) == 204
                            ? 179
                            : (wrapper[0] & 255) == 205
                            ? 64
                            : (wrapper[0] & 255) == 206
                            ? 105
                            : (wrapper[0] & 255) == 207
                            ? 57
                            : (wrapper[0] & 255) == 208
                            ? 96
                            : (wrapper[0] & 255) == 209
                            ? 50
                            : (wrapper[0] & 255) == 210
                            ? 254
                            : (wrapper[0] & 255) == 211
                            ? 104
                            : (wrapper[0] & 255) == 212
                            ? 176
                            : (wrapper[0] & 255) == 213
                            ? 163
                            : (wrapper[0] & 255) == 214
                            ? 30
                            : (wrapper[0] & 255) == 215
                            ? 53
                            : (wrapper[0] & 255) == 216
                            ? 194
                            : (wrapper[0] & 255) == 217
                            ? 243
                            : (wrapper[0] & 255) == 218
                            ? 137
                            : (wrapper[0] & 255) == 219
                            ? 148
                            : (wrapper[0] & 255) == 220
                            ? 56
                            : (wrapper[0] & 255) == 221
                            ? 75
                            : (wrapper[0] & 255) == 222
                            ? 248
                            : (wrapper[0] & 255) == 223
                            ? 244
                            : (wrapper[0] & 255) == 224
                            ? 34
                            : (wrapper[0] & 255) == 225
                            ? 115
                            : (wrapper[0] & 255) == 226
                            ? 69
                            : (wrapper[0] & 255) == 227
                            ? 16
                            : (wrapper[0] & 255) == 228
                            ? 27
                            : (wrapper[0] & 255) == 229
                            ? 175
                            : (wrapper[0] & 255) == 230
                            ? 74
                            : (wrapper[0] & 255) == 231
                            ? 141
                            : (wrapper[0] & 255) == 232
                            ? 236
                            : (wrapper[0] & 255) == 233
                            ? 58
                            : (wrapper[0] & 255) == 234
                            ? 42
                            : (wrapper[0] & 255) == 235
                            ? 134
                            : (wrapper[0] & 255) == 236
                            ? 213
                            : (wrapper[0] & 255) == 237
                            ? 44
                            : (wrapper[0] & 255) == 238
                            ? 18
                            : (wrapper[0] & 255) == 239
                            ? 172
                            : (wrapper[0] & 255) == 240
                            ? 136
                            : (wrapper[0] & 255) == 241
                            ? 82
                            : (wrapper[0] & 255) == 242
                            ? 108
                            : (wrapper[0] & 255) == 243
                            ? 59
                            : (wrapper[0] & 255) == 244
                            ? 132
                            : (wrapper[0] & 255) == 245
                            ? 72
                            : (wrapper[0] & 255) == 246
                            ? 242
                            : (wrapper[0] & 255) == 247
                            ? 159
                            : (wrapper[0] & 255) == 248
                            ? 190
                            : (wrapper[0] & 255) == 249
                            ? 22
                            : (wrapper[0] & 255) == 250
                            ? 230
                            : (wrapper[0] & 255) == 251
                            ? 12
                            : (wrapper[0] & 255) == 252
                            ? 86
                            : (wrapper[0] & 255) == 253 ? 94 : (wrapper[0] & 255) == 254 ? 251 : 78;

            // p1 starts as the low byte of seed ^ key minus t, wrapped into 0 to 255. Example: a
            // low byte of 18 with t equal to 30 gives -12, then 244.
            int p1 = ((seed ^ key) & 255) - t;
            if (p1 < 0) {
                p1 = p1 + 256;
            }
            // p2 is formed the same way from bits 8 to 15 of seed ^ key, so the even and odd
            // streams start from separate values.
            int p2 = (((seed ^ key) & 65535) >>> 8) - t;
            if (p2 < 0) {
                p2 = p2 + 256;
            }

            // Even positions use p1 and odd positions use p2. After each char, its stream moves to
            // its rotated value XORed with the char just decoded, so the chars must be processed
            // strictly in order.
            for (int pos = 0; pos < wrapper.length; pos++) {
                if (pos % 2 == 0) {
                    wrapper[pos] = (char) (wrapper[pos] ^ p1);
                    // (p >>> 3 | p << 5) & 0xFF rotates an 8-bit value right by three. Example:
                    // 244 is 11110100, which rotates to 10011110, or 158, before the decoded char
                    // is XORed in.
                    p1 = ((p1 >>> 3 | p1 << 5) ^ wrapper[pos]) & 0xFF;
                } else {
                    wrapper[pos] = (char) (wrapper[pos] ^ p2);
                    p2 = ((p2 >>> 3 | p2 << 5) ^ wrapper[pos]) & 0xFF;
                }
            }

            // Interned and stored, so any later call whose index maps to this slot returns the
            // same instance without repeating the work.
            decodedStrings[cached] = new String(wrapper).intern();
        }

        return decodedStrings[cached];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets callers rethrow checked exceptions without declaring them,
        // because T is inferred as RuntimeException at each call site. The method never returns
        // normally.
        throw (T) thrown;
    }
}
