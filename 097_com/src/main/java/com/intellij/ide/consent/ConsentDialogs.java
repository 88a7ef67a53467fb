/*
 * Shows consent and feedback dialogs for the IDE and passes consent events and state changes on.
 * Nearly every step is a run-time call that ReflectionHelper resolves from a constant plus a long
 * key, which each method takes from its caller or derives by XOR with its own constant. Null
 * string parameters go to a reflected handler with a small integer code. InvocationTargetException
 * is unwrapped so the underlying throwable reaches the caller through sneakyThrow. Dialog
 * factories hand a Supplier to configureDialog for size, colours, title and window listener, and
 * strings come from a packed table decoded lazily into a cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.Marker;
import com.intellij.ide.access.cache.ConsentContext;
import com.intellij.ide.consent.core.ConsentPolicy;
import com.intellij.ide.access.cache.ConsentRequest;
import com.intellij.ide.access.cache.ConsentResult;
import com.intellij.ide.consent.core.ReflectionHelper;
import com.intellij.ide.consent.data.ConsentRecord;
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
 * Utility class for displaying the consent and feedback dialogs.
 * <p>
 * Most calls go through {@link ReflectionHelper}, which resolves the target method or field
 * from a pair of keys.
 */
public final class ConsentDialogs {

    /** The encoded strings table. */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache parallel to encodedStrings: decodeString decodes a slot of
     * encodedStrings on first request and stores the interned result at the same index, so both
     * arrays must keep the same length of 15.
     */
    private static final String[] decodedStrings;

    static {
        // Builds the 15-entry encodedStrings table from two packed strings, each a run of parts in
        // which a single char gives the length of the part after it; count keeps growing across
        // both strings, so together they must hold no more than 15 parts or the store overflows
        // the array.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part's length is set here instead of being read from the packed string, which
        // is why offset starts at -1: the increment at the top of the loop moves it to 0 for the
        // first part and past each length char for the later ones.
        char partLength = '\u0012';
        int offset = -1;
        int seed = 91;
        boolean secondTable = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask depends only on position modulo 7, so the pattern repeats every seven
                // chars; position 9, for example, takes the case 2 mask of 16.
                switch (position % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                // Each char is XORed with seed ^ mask; XOR is its own inverse, so applying the
                // same step twice with the same seed and position gives back the input.
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            // Interning lets equal unpacked strings share one instance; count advances so the next
            // part lands in the next slot.
            strings[count++] = new String(chars).intern();
            // Trace for the first part: offset went from -1 to 0, the part covered chars 0 to 17,
            // and offset now becomes 18; if that is still inside the string, char 18 is the next
            // part's length and the loop's increment moves offset to 19, where that part begins.
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            // Reaching the end of the second string ends the loop; reaching the end of the first
            // switches to the second below.
            if (secondTable) {
                break;
            }
            // the second table is read with its own part length and seed
            packed = "";
            packedLength = packed.length();
            partLength = '\u0014';
            // Resetting offset to -1 repeats the first-part convention for the second string,
            // whose first part length is again fixed here rather than read.
            offset = -1;
            seed = 122;
            secondTable = true;
        }
        encodedStrings = strings;
        // Each cache slot starts null, which decodeString reads as not yet decoded.
        decodedStrings = new String[15];
    }

    /**
     * Records a consent event: derives an event key from key, runs the reflected null handler with
     * code 0 when val is null, then invokes a static method with the action, the value of a
     * reflected static field, the event key and val. If the null handler returns normally, the
     * call goes on with a null val.
     */
    public static void logConsentEvent(ConsentContext action, @NotNull @NlsSafe long key,
            @NotNull @NlsSafe String val) {
        try {
            // The XOR constant differs per method, so one caller key yields a different derived
            // key in each method.
            long eventKey = key ^ 0x34bce5cc7ef0L;
            if (val == null) {
                Object[] errorArguments = ReflectionHelper.args(0);
                Method errorMethod = ReflectionHelper.method(664274708443791505L, key);
                try {
                    // The receiver is null because the resolved method is static; Method.invoke
                    // ignores the receiver for static methods.
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException rethrows what the invoked method itself
                    // threw, so callers see the original exception rather than the reflection
                    // wrapper.
                    throw e.getTargetException();
                }
            }
            // Field.get(null) reads a static field, and it is read on each call, so a change to
            // that field is seen by the next event.
            Object[] arguments = ReflectionHelper.args(action,
                    ReflectionHelper.field(651127986738364819L, key).get(null), eventKey, val);
            // Both the handler and this method are resolved with the caller's key; only the
            // arguments carry the derived eventKey.
            Method method = ReflectionHelper.method(651198205596317776L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Reflection throws checked exceptions such as IllegalAccessException, and the
            // unwrapped target may be checked too; sneakyThrow passes any of them on unchanged
            // although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows the consent dialog: packs key and id into one 64-bit key, obtains a Consent through a
     * reflected static call, and for a non-negative key builds the dialog from title, a derived
     * key and that Consent, then shows it after hiding the splash. With a non-negative key and no
     * Consent it returns without showing anything.
     */
    public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title, short id) {
        try {
            // key fills bits 16 to 63 and id's low 16 bits fill bits 0 to 15, so key's top 16 bits
            // are dropped; the << 48 >>> 48 pair removes the sign extension of a negative short.
            // Example: key 1 and id -1 give 0x10000 | 0xFFFF = 0x1FFFF.
            long fullKey = key << 16 | (long) id << 48 >>> 48;
            // Both derived keys come from the packed key, so they change when either key or id
            // changes.
            long consentKey = fullKey ^ 0x20ebb44cd5d4L;
            long dialogKey = fullKey ^ 0x657ce3415f48L;
            if (title == null) {
                Object[] errorArguments = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(3482388215848090101L, fullKey);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] consentArguments = ReflectionHelper.args(consentKey);
            Method consentMethod = ReflectionHelper.method(3489839974860815628L, fullKey);
            Consent consent;
            try {
                consent = (Consent) consentMethod.invoke(null, consentArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object dialog = consent;
            if (key >= 0L) {
                // nothing to show without a stored consent
                if (dialog == null) {
                    return;
                }
                // The reflected factory receives title, dialogKey and the Consent in that order,
                // the same shape as createEapConsentDialog's parameters.
                Object[] dialogArguments = ReflectionHelper.args(title, dialogKey, consent);
                Method dialogMethod = ReflectionHelper.method(3489888810391596493L, fullKey);
                try {
                    dialog = dialogMethod.invoke(null, dialogArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A reflected result that is not a DialogWrapper makes this cast throw
            // ClassCastException, which sneakyThrow passes on.
            DialogWrapper dialogInstance = (DialogWrapper) dialog;
            // Hiding the splash must come before show(): for a modal DialogWrapper, show() returns
            // only after the dialog closes.
            SplashManagerKt.hideSplash();
            dialogInstance.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a consent change on: reads a value from a reflected no-argument static call, then
     * invokes a static method with the action, val, a key derived from status and that value.
     * status serves only as a key source and is never passed on itself.
     */
    public static void notifyConsentChange(ConsentContext action, long status, ConsentOwner val) {
        try {
            long eventKey = status ^ 0x503b8e946d69L;
            Object[] versionArguments = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(1914749332303579525L, status);
            Object version;
            try {
                version = versionMethod.invoke(null, versionArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value is fetched just before use on each call, so the handler receives the one
            // current at that moment.
            Object[] arguments = ReflectionHelper.args(action, val, eventKey, version);
            Method method = ReflectionHelper.method(1914278151704849353L, status);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the feedback dialog through a reflected factory from action, val, policyId and a
     * derived key, then hides the splash and shows it. A null policyId first goes to the reflected
     * handler with code 2.
     */
    public static void showFeedbackDialog(ConsentContext action, ConsentOwner val, @NotNull @NlsSafe long key,
            @NotNull @NlsSafe String policyId) {
        try {
            long dialogKey = key ^ 0x13bdbfb2525cL;
            if (policyId == null) {
                Object[] errorArguments = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.method(8631094736970448481L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // These four arguments have the order and types of createFeedbackDialog's parameters:
            // action, val, policyId, then the long key.
            Object[] arguments = ReflectionHelper.args(action, val, policyId, dialogKey);
            Method method = ReflectionHelper.method(8645586485535443589L, key);
            DialogWrapper dialogWrapper;
            try {
                dialogWrapper = (DialogWrapper) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As in showConsentDialog, the splash is hidden before the blocking show().
            SplashManagerKt.hideSplash();
            dialogWrapper.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Updates consent state: fetches a value by a reflected no-argument static call, then invokes
     * a static method with action, accepted, a derived key, status and that value.
     */
    public static void updateConsentState(long userData, ConsentAction action, @Nullable boolean accepted,
            @Nullable String status) {
        try {
            long eventKey = userData ^ 0x2cf21fe0d3ffL;
            Object[] versionArguments = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(-2210756179592023482L, userData);
            Object version;
            try {
                version = versionMethod.invoke(null, versionArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // status is passed on without a null check, unlike the title and policyId parameters
            // of the other methods.
            Object[] arguments = ReflectionHelper.args(action, accepted, eventKey, status, version);
            Method method = ReflectionHelper.method(-2210957837407751722L, userData);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the consent prompt from action, a derived key, a reflected static field and title,
     * records accepted and status on action through a reflected instance method, then shows the
     * dialog. A null title first goes to the handler with code 3.
     */
    public static void showConsentPrompt(ConsentAction action, boolean accepted, @Nullable long userData,
            @Nullable @NotNull @NlsSafe String status, @NotNull @NlsSafe String title) {
        try {
            long dialogKey = userData ^ 0x7886303c7013L;
            long stateKey = userData ^ 0x52261a60a4aL;
            if (title == null) {
                Object[] errorArguments = ReflectionHelper.args(3);
                Method errorMethod = ReflectionHelper.method(3644235144687827764L, userData);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The order (action, long, field value, String) matches createConsentDialog's
            // parameters, with title in the appVersion slot.
            Object[] dialogArguments = ReflectionHelper.args(action, dialogKey,
                    ReflectionHelper.field(3651509361815183079L, userData).get(null), title);
            Method dialogMethod = ReflectionHelper.method(3651616360897841288L, userData);
            DialogWrapper dialogInstance;
            try {
                dialogInstance = (DialogWrapper) dialogMethod.invoke(null, dialogArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The state is applied before show(), since for a modal dialog show() returns only
            // after it closes; swapping the steps would record the state after the user has
            // answered.
            Object[] stateArguments = ReflectionHelper.args(stateKey, accepted, status);
            Method stateMethod = ReflectionHelper.method(3652176568256170306L, userData);
            try {
                // Unlike most calls here, this one uses action as the receiver, so the resolved
                // method is an instance method of action's class.
                stateMethod.invoke(action, stateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialogInstance.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts an asynchronous consent request: an instance method on action creates a
     * ConsentRequest from requestId, policy, a derived key and userData, then a reflected static
     * call receives a Supplier that reads the request's result, together with the application
     * executor service, and returns the CompletableFuture.
     */
    public static CompletableFuture requestConsentAsync(@Nullable String requestId, long policyKey,
            ConsentContext action, ConsentPolicy policy, Map userData, short keyPart) {
        try {
            // Same packing as in showConsentDialog: policyKey in bits 16 to 63, keyPart's low 16
            // bits in bits 0 to 15.
            long fullKey = policyKey << 16 | (long) keyPart << 48 >>> 48;
            Object[] requestArguments = ReflectionHelper.args(requestId, policy, fullKey ^ 0x359cfb4be3bcL, userData);
            Method requestMethod = ReflectionHelper.method(-5809093480475946753L, fullKey);
            ConsentRequest request;
            try {
                request = (ConsentRequest) requestMethod.invoke(action, requestArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lambda captures request, so the result is read only when the supplier runs, not
            // during this method.
            Object[] asyncArguments = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
                try {
                    // The supplier uses its own fixed key and does not depend on policyKey or
                    // keyPart.
                    long resultKey = 63000587012308L;
                    Object[] resultArguments = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(695892707318867387L, resultKey);
                    Object result;
                    try {
                        result = resultMethod.invoke(request, resultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (ConsentResult) result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.method(-6033522077221036071L, fullKey);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a feedback request: after the null check on policyId with code 5, a reflected static
     * call receives action, policy, true, a null requestId, a derived key, policyId and userData.
     * These seven values have the same order and types as runConsentOnEdt's parameters.
     */
    public static CompletableFuture requestFeedbackAsync(ConsentContext action, ConsentPolicy policy,
            @NotNull @NlsSafe long key, @NotNull @NlsSafe String policyId, Map userData) {
        try {
            long runKey = key ^ 0x70593e8d7e61L;
            if (policyId == null) {
                Object[] errorArguments = ReflectionHelper.args(5);
                Method errorMethod = ReflectionHelper.method(3632652442903690191L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(action, policy, true, null, runKey, policyId, userData);
            Method method = ReflectionHelper.method(3627366805221653304L, key);
            try {
                return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new CompletableFuture at once and does the work later on the Swing event dispatch
     * thread, where an ActionService built from action and policy gets a ConsentCallback holding
     * the future, and the prompt is shown. Nothing in this method completes the future.
     */
    private static CompletableFuture runConsentOnEdt(ConsentContext action, ConsentPolicy policy, boolean accepted,
            @Nullable String requestId, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title, Map userData) {
        try {
            // Only a positive key triggers the null check on title with code 6; with key 0 or
            // negative a null title goes on unchecked.
            if (key > 0L && title == null) {
                Object[] errorArguments = ReflectionHelper.args(6);
                Method errorMethod = ReflectionHelper.method(5478829604568810926L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = new CompletableFuture<>();
            // invokeLater queues the work on the event dispatch thread and returns immediately; a
            // throwable from the task is raised on that thread, not in this caller, and is not put
            // into the future here.
            SwingUtilities.invokeLater(() -> {
                try {
                    // The keys inside the task come from a fixed constant, not from the key
                    // parameter, which serves only for the title check.
                    long consentTimeout = 53407446227143L;
                    long result = consentTimeout ^ 0xb140bb356c3L;
                    long sender = consentTimeout ^ 0x670f40336f5eL;
                    long version = consentTimeout ^ 0x344a41680aL;
                    ActionService service = new ActionService(action, policy);
                    // The callback is registered before the prompt is shown, so it is already in
                    // place when the prompt appears.
                    Object[] callbackArguments = ReflectionHelper.args(sender, new ConsentCallback(future, result));
                    Method callbackMethod = ReflectionHelper.method(6531902341247870008L, consentTimeout);
                    try {
                        callbackMethod.invoke(service, callbackArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // These five arguments have the shape of showConsentPrompt's parameters: a
                    // service, accepted, a long key, requestId and title.
                    Object[] promptArguments = ReflectionHelper.args(service, accepted, version, requestId, title);
                    Method promptMethod = ReflectionHelper.method(6531403950637206051L, consentTimeout);
                    try {
                        promptMethod.invoke(null, promptArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The caller gets the future before the queued task has run, so at this point not even
            // the callback has been registered.
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the current IDE version name.
     *
     * @return version name as a {@code String}
     */
    @NlsSafe
    private static String getAppVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides whether consent is required for a ConsentResult. innerKey is split back into a
     * 48-bit part and a 16-bit part for the final check call; with null markers a non-null result
     * is reduced by reflected calls to a record and then a String, and a null at either stage
     * returns true without the final check.
     */
    private static boolean isConsentRequired(ConsentResult consentOptional, long key) {
        try {
            long innerKey = key ^ 0x55a25417d6bcL;
            // Example split: innerKey 0x1FFFF gives checkKey 0x1FFFF >>> 16 = 1 and checkKeyPart
            // 0xFFFF, which the later short cast turns into -1, undoing the packing used in
            // showConsentDialog.
            long checkKey = innerKey >>> 16;
            int checkKeyPart = (int) (innerKey << 48 >>> 48);
            Marker[] markers = MarkerState.getMarkers();
            Object value = consentOptional;
            // With null markers and a null consentOptional the answer is true at once, with no
            // reflected call.
            if (markers == null) {
                if (value == null) {
                    return true;
                }
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(-8828381918320698989L, key);
                try {
                    value = method.invoke(consentOptional, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] checkArguments = markers;
            // The nested labels pick where to resume: castText skips to the String cast,
            // readRecord to the record read, buildArguments to building (checkKey, part), and
            // check straight to the final call with checkArguments still holding markers.
            check: {
                buildArguments: {
                    castText: {
                        readRecord: {
                            // A negative key jumps to the String cast and uses the value already
                            // obtained as it is.
                            if (key < 0L) {
                                break castText;
                            }
                            if (markers != null) {
                                break readRecord;
                            }
                            if (value == null) {
                                return true;
                            }
                            // Only key 0 gets here, and only with null markers, so the final call
                            // gets a null argument array, which Method.invoke accepts for a method
                            // with no parameters.
                            if (key <= 0L) {
                                break check;
                            }
                            if (checkArguments != null) {
                                break buildArguments;
                            }
                            // For a positive key the no-argument method is invoked on
                            // consentOptional again and its result replaces the earlier one.
                            Object[] arguments = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-8828381918320698989L, key);
                            try {
                                value = method.invoke(consentOptional, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // value must be a ConsentRecord here; any other type makes the cast throw
                        // ClassCastException.
                        ConsentRecord record = (ConsentRecord) value;
                        Object[] recordArguments = ReflectionHelper.noArgs();
                        Method recordMethod = ReflectionHelper.method(-8752421806514644349L, key);
                        try {
                            value = recordMethod.invoke(record, recordArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String text = (String) value;
                    // A null String means consent is required, and the final check is skipped.
                    if (text == null) {
                        return true;
                    }
                }
                // The short cast keeps only the low 16 bits of checkKeyPart; 0xFFFF becomes -1.
                checkArguments = ReflectionHelper.args(checkKey, (short) checkKeyPart);
            }
            Method checkMethod = ReflectionHelper.method(-8762273085703924254L, key);
            boolean required;
            try {
                // The result is unboxed from Boolean, so a null from the reflected call throws
                // NullPointerException here.
                required = (Boolean) checkMethod.invoke(consentOptional, checkArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return required;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks through {@code ConsentOptions} to find an EAP consent agreement.
     */
    @Nullable
    static Consent findEapConsent(long key) {
        // Fetches the consents that match the EAP feedback condition from ConsentOptions and takes
        // getFirst() of the result as a List. A reflected call gets its iterator; with null
        // markers, a reflected boolean call on the iterator decides between returning null and
        // returning the element fetched by a further call, so at most the first element is
        // examined.
        try {
            Marker[] markers = MarkerState.getMarkers();
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] iteratorArguments = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-1824097516987567166L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = iterator;
            lookup: {
                Object[] hasNextArguments = markers;
                if (key >= 0L) {
                    if (hasNextArguments != null) {
                        break lookup;
                    }
                    // Only a non-negative key with null markers gets an empty argument array here;
                    // a negative key keeps markers as the argument array.
                    hasNextArguments = ReflectionHelper.noArgs();
                }
                Method hasNextMethod = ReflectionHelper.method(-1823049862617388123L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An empty list yields null, as the @Nullable return allows, and callers must
                // handle it.
                if (!hasNext) {
                    return null;
                }
                Object[] nextArguments = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(-1823035911428620046L, key);
                try {
                    value = nextMethod.invoke(iterator, nextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Consent) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createFeedbackDialog(ConsentContext action, ConsentOwner val,
            @NotNull @NlsSafe String policyId, long key) {
        // Creates the feedback dialog: wraps action and a ConsentPolicy read from a reflected
        // static field in a new ActionService, then passes it with a derived key, val and policyId
        // to a reflected static factory. A null policyId first goes to the handler with code 7.
        try {
            long dialogKey = key ^ 0x495ad94f671aL;
            if (policyId == null) {
                Object[] errorArguments = ReflectionHelper.args(7);
                Method errorMethod = ReflectionHelper.method(2710002948077759549L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A fresh ActionService is created on each call; nothing in this method keeps or
            // reuses it.
            Object[] arguments = ReflectionHelper.args(
                    new ActionService(action, (ConsentPolicy) ReflectionHelper.field(2750079541434081285L, key).get(null)),
                    dialogKey, val, policyId);
            Method method = ReflectionHelper.method(2712315309374644097L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createConsentDialog(ConsentAction action, long key,
            @NotNull @NlsSafe ConsentOwner owner, @NotNull @NlsSafe String appVersion) {
        // Creates the consent dialog by passing a derived key, appVersion and a Supplier to a
        // reflected static method whose argument shape, long, String and Supplier, matches
        // configureDialog. The null check on appVersion, code 8, runs only when markers is null.
        try {
            long dialogKey = key ^ 0x4a540a30dbbaL;
            Marker[] markers = MarkerState.getMarkers();
            if (markers == null && appVersion == null) {
                Object[] errorArguments = ReflectionHelper.args(8);
                Method errorMethod = ReflectionHelper.method(4792274242410433319L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The lambda captures action, owner and appVersion and delays building ConsentDialog
            // until the supplier is called; its key argument is a fixed XOR of two constants.
            Object[] arguments = ReflectionHelper.args(dialogKey, appVersion,
                    (Supplier<DialogWrapper>) () -> new ConsentDialog(action, owner, 0x147063ad0900L ^ 0x4025956f73f2L,
                            appVersion));
            Method method = ReflectionHelper.method(4809243176730380079L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper createEapConsentDialog(@NotNull @NlsSafe String title, long key, Consent consent) {
        // Works like createConsentDialog, with title in place of appVersion, code 9 for a null
        // title, and a Supplier that builds EapConsentDialog from title and consent.
        try {
            long dialogKey = key ^ 0x56813bf0f620L;
            Marker[] markers = MarkerState.getMarkers();
            if (markers == null && title == null) {
                Object[] errorArguments = ReflectionHelper.args(9);
                Method errorMethod = ReflectionHelper.method(8006143246908581565L, key);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(dialogKey, title, (Supplier<DialogWrapper>) () -> {
                // The constructor key is split into its top 48 bits and its low 16 bits, the
                // reverse of the packing in showConsentDialog; the short cast turns a low part of
                // 0xFFFF into -1.
                long constructorKey = 0x2642ac1bcdacL ^ 0xcf3320202deL;
                return new EapConsentDialog(title, consent, constructorKey >>> 16,
                        (short) (int) (constructorKey << 48 >>> 48));
            });
            Method method = ReflectionHelper.method(8009583653249903285L, key);
            try {
                return (DialogWrapper) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static DialogWrapper configureDialog(@NotNull @NlsSafe long htmlContent,
                                                 @NotNull @NlsSafe String policyId,
                                                 @NotNull Supplier dialogSupplier) {
        // With null markers, obtains the dialog from the Supplier by a reflected call. It then
        // sets a fixed 600 by 500 size and the theme background on content panel and root pane,
        // disables resizing, titles the dialog from a bundle message with policyId as its
        // parameter, and adds a ConsentWindowListener. Callers pass appVersion or title as
        // policyId.
        try {
            Marker[] markers = MarkerState.getMarkers();
            // Codes 10 and 11 distinguish a null policyId from a null supplier for the reflected
            // handler; the first check runs only for a non-negative htmlContent.
            if (htmlContent >= 0L && policyId == null) {
                Object[] errorArguments = ReflectionHelper.args(10);
                Method errorMethod = ReflectionHelper.method(-7405080673833185123L, htmlContent);
                try {
                    errorMethod.invoke(null, errorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object created = dialogSupplier;
            if (markers == null) {
                if (created == null) {
                    Object[] errorArguments = ReflectionHelper.args(11);
                    Method errorMethod = ReflectionHelper.method(-7405080673833185123L, htmlContent);
                    try {
                        errorMethod.invoke(null, errorArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The supplier is called through reflection, so a supplier yielding something
                // other than a DialogWrapper shows up as ClassCastException at the cast below.
                Object[] getArguments = ReflectionHelper.noArgs();
                Method getMethod = ReflectionHelper.method(-7306002113359918075L, htmlContent);
                try {
                    created = getMethod.invoke(dialogSupplier, getArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final DialogWrapper dialog = (DialogWrapper) created;
            final int width = 600;
            final int height = 500;
            dialog.setSize(width, height);
            // JBColor.background() follows the current theme; setting it on both the content panel
            // and the root pane gives them the same background.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());

            dialog.setResizable(false);
            // The bundle key comes from decodeString, and since its slot is masked to 16 bits,
            // only the low 16 bits of htmlContent affect which entry is read.
            dialog.setTitle(
                    IdeBundle.message(
                            decodeString(-1819120530 + -(char) -23961, 1819120530 + (char) -24064, (int) htmlContent), policyId));
            dialog.getWindow().addWindowListener(new ConsentWindowListener(dialog));
            return dialog;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ConsentResult awaitConsentResult(ConsentRequest s) {
        // Waits for the request's result through a reflected instance method given a limit of
        // 30000 milliseconds, that is 30 seconds, and casts it to ConsentResult; the fixed key is
        // not taken from any parameter.
        try {
            long key = 81064707638730L;
            Object[] arguments = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionHelper.method(4950789892097976246L, key);
            Object result;
            try {
                result = method.invoke(s, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ConsentResult) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static CompletionStage chainConsentStages(
            final ConsentContext action,
            final ConsentPolicy etalon,
            final String title,
            Map userData,
            final ConsentResult consent) {
        // Turns a ConsentResult into the next stage. With null markers, a reflected check whose
        // arguments have isConsentRequired's shape decides whether to start a new prompt through a
        // reflected call with runConsentOnEdt's argument shape. Otherwise, or when the check is
        // false, consent goes to a reflected static call that returns the CompletableFuture.
        try {
            // All three keys are fixed values; none depends on the parameters.
            final long appVersion = 123898845325237L;
            final long sender = appVersion ^ 0x5c078f8460aeL;
            final long requestId = appVersion ^ 0x1af8cb1fa9e2L;
            Marker[] markers = MarkerState.getMarkers();
            if (markers == null) {
                Object[] checkArguments = ReflectionHelper.args(consent, sender);
                Method checkMethod = ReflectionHelper.method(-1885798134579136644L, appVersion);
                boolean required;
                try {
                    required = (Boolean) checkMethod.invoke(null, checkArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (required) {
                    Object[] statusArguments = ReflectionHelper.noArgs();
                    Method statusMethod = ReflectionHelper.method(-1885347086962520421L, appVersion);
                    Object status;
                    try {
                        status = statusMethod.invoke(consent, statusArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // accepted is false here, whereas requestFeedbackAsync passes true; the status
                    // read from consent fills the String requestId slot and the long requestId
                    // fills the key slot.
                    Object[] runArguments = ReflectionHelper.args(action, etalon, false, status, requestId, title, userData);
                    Method runMethod = ReflectionHelper.method(-1885437840836956997L, appVersion);
                    try {
                        return (CompletableFuture) runMethod.invoke(null, runArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object[] completedArguments = ReflectionHelper.args(consent);
            Method completedMethod = ReflectionHelper.method(-1899858942987521227L, appVersion);
            try {
                return (CompletableFuture) completedMethod.invoke(null, completedArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormattedError(int length) {
        // Always throws IllegalArgumentException whose message is a decoded format string filled
        // with three decoded strings. The parameter acts as a code: 11 picks one first argument
        // and other values another, while the switch picks the third, with 7 and 8 sharing one
        // string, 10 and 11 another, and unlisted values, 0 included, taking the default.
        final long threshold = 84442863779878L;
        Marker[] markers = MarkerState.getMarkers();
        // threshold is cast to int for each lookup, so every decodeString call here uses the same
        // idx.
        String format = decodeString(-488235750 - 3030, 488235750 - 20907, (int) threshold);
        Object[] formatArguments = new Object[3];
        // With non-null markers elements 0 and 2 stay null and only element 1 is set before
        // formatting.
        if (markers == null) {
            if (length == 11) {
                formatArguments[0] = decodeString(-488235750 - 3028, -488235750 - -11907, (int) threshold);
            } else {
                formatArguments[0] = decodeString(-488235750 - 3027, -488235750 - -8137, (int) threshold);
            }
        }
        formatArguments[1] = decodeString(-488235750 - 3033, 488235750 - 24721, (int) threshold);
        if (markers == null) {
            // The case labels span the codes 1 to 11, and the methods above pass codes 0 to 11 to
            // their reflected null handlers.
            switch (length) {
                case 1:
                    formatArguments[2] = decodeString(-488235750 - 3031, -488235750 - -24140, (int) threshold);
                    break;
                case 2:
                    formatArguments[2] = decodeString(-488235750 - 3032, 488235750 - 20934, (int) threshold);
                    break;
                case 3:
                    formatArguments[2] = decodeString(-488235750 - 3021, -488235750 - -13790, (int) threshold);
                    break;
                case 4:
                    formatArguments[2] = decodeString(-488235750 - 3022, -488235750 - -24092, (int) threshold);
                    break;
                case 5:
                    formatArguments[2] = decodeString(-488235750 - 3019, -488235750 - -21527, (int) threshold);
                    break;
                case 6:
                    formatArguments[2] = decodeString(-488235750 - 3020, -488235750 - -24222, (int) threshold);
                    break;
                case 7:
                case 8:
                    formatArguments[2] = decodeString(-488235750 - 3025, 488235750 - 12398, (int) threshold);
                    break;
                case 9:
                    formatArguments[2] = decodeString(-488235750 - 3026, -488235750 - 898, (int) threshold);
                    break;
                case 10:
                case 11:
                    formatArguments[2] = decodeString(-488235750 - 3023, -488235750 - -15453, (int) threshold);
                    break;
                default:
                    formatArguments[2] = decodeString(-488235750 - 3034, 488235750 - 15308, (int) threshold);
                    break;
            }
        }
        throw new IllegalArgumentException(String.format(format, formatArguments));
    }

    /**
     * Decrypts the string.
     */
    private static String decodeString(
            int encryptedIndex,
            int encryptedId,
            int idx
    ) {
        // Returns the string in a slot, decoding and caching it on first use. The slot is
        // encryptedIndex ^ idx ^ 0x5163 cut to 16 bits; the first char's low byte picks a value
        // from a fixed 256-way switch, which is subtracted modulo 256 from the low and high bytes
        // of encryptedId ^ idx to seed two running keys.
        final int slot = (encryptedIndex ^ idx ^ 0x5163) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            // toCharArray returns a new array, so decoding in place leaves encodedStrings
            // unchanged.
            char[] chars = encodedStrings[slot].toCharArray();
            final int key;
            // Only the low 8 bits of the first char pick the case, so a low byte of 255 goes to
            // the default.
            switch (chars[0] & 0xFF) {
                case 0: key = 12; break;
                case 1: key = 147; break;
                case 2: key = 17; break;
                case 3: key = 1; break;
                case 4: key = 8; break;
                case 5: key = 248; break;
                case 6: key = 99; break;
                case 7: key = 13; break;
                case 8: key = 74; break;
                case 9: key = 69; break;
                case 10: key = 246; break;
                case 11: key = 77; break;
                case 12: key = 109; break;
                case 13: key = 210; break;
                case 14: key = 29; break;
                case 15: key = 62; break;
                case 16: key = 24; break;
                case 17: key = 124; break;
                case 18: key = 233; break;
                case 19: key = 122; break;
                case 20: key = 213; break;
                case 21: key = 141; break;
                case 22: key = 219; break;
                case 23: key = 40; break;
                case 24: key = 27; break;
                case 25: key = 23; break;
                case 26: key = 55; break;
                case 27: key = 143; break;
                case 28: key = 96; break;
                case 29: key = 34; break;
                case 30: key = 68; break;
                case 31: key = 231; break;
                case 32: key = 11; break;
                case 33: key = 169; break;
                case 34: key = 156; break;
                case 35: key = 19; break;
                case 36: key = 166; break;
                case 37: key = 20; break;
                case 38: key = 153; break;
                case 39: key = 161; break;
                case 40: key = 111; break;
                case 41: key = 234; break;
                case 42: key = 42; break;
                case 43: key = 73; break;
                case 44: key = 171; break;
                case 45: key = 44; break;
                case 46: key = 194; break;
                case 47: key = 33; break;
                case 48: key = 195; break;
                case 49: key = 191; break;
                case 50: key = 28; break;
                case 51: key = 115; break;
                case 52: key = 83; break;
                case 53: key = 16; break;
                case 54: key = 95; break;
                case 55: key = 164; break;
                case 56: key = 255; break;
                case 57: key = 188; break;
                case 58: key = 104; break;
                case 59: key = 81; break;
                case 60: key = 145; break;
                case 61: key = 32; break;
                case 62: key = 184; break;
                case 63: key = 110; break;
                case 64: key = 14; break;
                case 65: key = 181; break;
                case 66: key = 244; break;
                case 67: key = 204; break;
                case 68: key = 59; break;
                case 69: key = 64; break;
                case 70: key = 22; break;
                case 71: key = 192; break;
                case 72: key = 31; break;
                case 73: key = 154; break;
                case 74: key = 78; break;
                case 75: key = 209; break;
                case 76: key = 127; break;
                case 77: key = 45; break;
                case 78: key = 36; break;
                case 79: key = 86; break;
                case 80: key = 158; break;
                case 81: key = 125; break;
                case 82: key = 46; break;
                case 83: key = 239; break;
                case 84: key = 135; break;
                case 85: key = 214; break;
                case 86: key = 230; break;
                case 87: key = 39; break;
                case 88: key = 196; break;
                case 89: key = 93; break;
                case 90: key = 253; break;
                case 91: key = 150; break;
                case 92: key = 252; break;
                case 93: key = 203; break;
                case 94: key = 63; break;
                case 95: key = 43; break;
                case 96: key = 220; break;
                case 97: key = 240; break;
                case 98: key = 149; break;
                case 99: key = 50; break;
                case 100: key = 103; break;
                case 101: key = 250; break;
                case 102: key = 56; break;
                case 103: key = 155; break;
                case 104: key = 66; break;
                case 105: key = 167; break;
                case 106: key = 137; break;
                case 107: key = 199; break;
                case 108: key = 53; break;
                case 109: key = 172; break;
                case 110: key = 159; break;
                case 111: key = 70; break;
                case 112: key = 165; break;
                case 113: key = 129; break;
                case 114: key = 118; break;
                case 115: key = 148; break;
                case 116: key = 130; break;
                case 117: key = 224; break;
                case 118: key = 215; break;
                case 119: key = 133; break;
                case 120: key = 4; break;
                case 121: key = 179; break;
                case 122: key = 170; break;
                case 123: key = 97; break;
                case 124: key = 157; break;
                case 125: key = 101; break;
                case 126: key = 189; break;
                case 127: key = 131; break;
                case 128: key = 37; break;
                case 129: key = 236; break;
                case 130: key = 80; break;
                case 131: key = 238; break;
                case 132: key = 251; break;
                case 133: key = 242; break;
                case 134: key = 84; break;
                case 135: key = 114; break;
                case 136: key = 72; break;
                case 137: key = 138; break;
                case 138: key = 227; break;
                case 139: key = 221; break;
                case 140: key = 226; break;
                case 141: key = 139; break;
                case 142: key = 174; break;
                case 143: key = 116; break;
                case 144: key = 57; break;
                case 145: key = 208; break;
                case 146: key = 91; break;
                case 147: key = 178; break;
                case 148: key = 185; break;
                case 149: key = 151; break;
                case 150: key = 41; break;
                case 151: key = 47; break;
                case 152: key = 26; break;
                case 153: key = 0; break;
                case 154: key = 245; break;
                case 155: key = 247; break;
                case 156: key = 106; break;
                case 157: key = 75; break;
                case 158: key = 173; break;
                case 159: key = 211; break;
                case 160: key = 67; break;
                case 161: key = 65; break;
                case 162: key = 193; break;
                case 163: key = 187; break;
                case 164: key = 10; break;
                case 165: key = 107; break;
                case 166: key = 254; break;
                case 167: key = 200; break;
                case 168: key = 160; break;
                case 169: key = 61; break;
                case 170: key = 82; break;
                case 171: key = 76; break;
                case 172: key = 100; break;
                case 173: key = 89; break;
                case 174: key = 136; break;
                case 175: key = 79; break;
                case 176: key = 232; break;
                case 177: key = 49; break;
                case 178: key = 38; break;
                case 179: key = 2; break;
                case 180: key = 5; break;
                case 181: key = 54; break;
                case 182: key = 186; break;
                case 183: key = 92; break;
                case 184: key = 71; break;
                case 185: key = 35; break;
                case 186: key = 163; break;
                case 187: key = 176; break;
                case 188: key = 249; break;
                case 189: key = 205; break;
                case 190: key = 85; break;
                case 191: key = 162; break;
                case 192: key = 225; break;
                case 193: key = 206; break;
                case 194: key = 117; break;
                case 195: key = 87; break;
                case 196: key = 48; break;
                case 197: key = 52; break;
                case 198: key = 58; break;
                case 199: key = 201; break;
                case 200: key = 229; break;
                case 201: key = 90; break;
                case 202: key = 202; break;
                case 203: key = 237; break;
                case 204: key = 175; break;
                case 205: key = 21; break;
                case 206: key = 88; break;
                case 207: key = 18; break;
                case 208: key = 152; break;
                case 209: key = 119; break;
                case 210: key = 126; break;
                case 211: key = 30; break;
                case 212: key = 120; break;
                case 213: key = 212; break;
                case 214: key = 98; break;
                case 215: key = 235; break;
                case 216: key = 51; break;
                case 217: key = 102; break;
                case 218: key = 121; break;
                case 219: key = 6; break;
                case 220: key = 222; break;
                case 221: key = 198; break;
                case 222: key = 105; break;
                case 223: key = 60; break;
                case 224: key = 207; break;
                case 225: key = 216; break;
                case 226: key = 134; break;
                case 227: key = 146; break;
                case 228: key = 142; break;
                case 229: key = 9; break;
                case 230: key = 25; break;
                case 231: key = 217; break;
                case 232: key = 243; break;
                case 233: key = 15; break;
                case 234: key = 112; break;
                case 235: key = 168; break;
                case 236: key = 140; break;
                case 237: key = 183; break;
                case 238: key = 241; break;
                case 239: key = 123; break;
                case 240: key = 144; break;
                case 241: key = 190; break;
                case 242: key = 7; break;
                case 243: key = 182; break;
                case 244: key = 113; break;
                case 245: key = 218; break;
                case 246: key = 94; break;
                case 247: key = 177; break;
                case 248: key = 223; break;
                case 249: key = 108; break;
                case 250: key = 180; break;
                case 251: key = 132; break;
                case 252: key = 128; break;
                case 253: key = 3; break;
                case 254: key = 228; break;
                default: key = 197; break;
            }
            int keyIdx1;
            int keyIdx2 = keyIdx1 = (encryptedId ^ idx);
            keyIdx1 &= 0xFF;
            // Subtraction modulo 256: for example a low byte of 5 with key 12 gives 5 - 12 = -7,
            // corrected to 249.
            keyIdx1 -= key;
            if (keyIdx1 < 0) keyIdx1 += 256;
            // Masking to 16 bits before >>> 8 keeps bits 8 to 15 only, so the upper half of
            // encryptedId ^ idx has no effect.
            keyIdx2 = (keyIdx2 & 0xFFFF) >>> 8;
            keyIdx2 -= key;
            if (keyIdx2 < 0) keyIdx2 += 256;
            for (int i = 0; i < chars.length; i++) {
                // Even positions use the first running key and odd positions the second, so the
                // two keys change independently.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyIdx1);
                    // After each char the key is rotated right by 3 within 8 bits and mixed with
                    // the just-decoded char, so each output depends on all earlier chars of the
                    // same parity. Example: key 1 gives 0 | 32 = 32 before the XOR; for key 0x80,
                    // <<5 yields 4096, which the & 0xFF mask drops to finish the rotation.
                    keyIdx1 = (keyIdx1 >>> 3 | keyIdx1 << 5) ^ chars[i];
                    keyIdx1 &= 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ keyIdx2);
                    keyIdx2 = (keyIdx2 >>> 3 | keyIdx2 << 5) ^ chars[i];
                    keyIdx2 &= 0xFF;
                }
            }
            // Interned before caching, so equal decoded strings share one instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each throw sneakyThrow(...) site, so the compiler
        // asks for no throws clause; the cast is erased at run time and the original throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw, which
        // tells flow analysis the statement never completes.
        throw (T) thrown;
    }
}
