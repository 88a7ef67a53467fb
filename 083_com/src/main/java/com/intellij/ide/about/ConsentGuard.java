/*
 * Wraps a set of consent, startup and plugin checks that route most of their work through
 * reflective calls. Each method builds a long token from its arguments, derives more tokens from
 * it by XOR, asks ReflectionHelper for an argument array and for a Method or Field keyed by a
 * constant and that token, and then invokes the result. Fixed strings come from decrypt, which
 * reads the 26 entries the static initializer fills into decodedStrings and caches each one in
 * decodeCache, so decrypt can be used only once those arrays exist. Most methods read
 * NotificationUtil.getMarkers() once and branch on whether it is null; when it is not null they
 * usually return the raw result of a check and skip the follow-up logic. Null arguments and null
 * results go to a reflective error call with a small integer index, which matches the index values
 * throwFormattedError switches on.
 */
package com.intellij.ide.about;

import com.intellij.ide.core.Context;
import com.intellij.ide.core.Node2;
import com.intellij.ide.core.ConsentRecord;
import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.statistics.ConsentOutcome;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.jba.info.ActionInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Has only static members, so callers use it without creating an instance, and everything it needs
 * is set up by the static initializer.
 */
public final class ConsentGuard {

    /**
     * Set exactly once, in the static initializer, from the value returned by a static reflective
     * call. If that call throws, class initialization fails and no member of this class can be
     * used.
     */
    public static final @NotNull Node2 consentManager;

    /**
     * Holds the 26 strings produced by the static initializer's payload loop. decrypt only reads
     * this array, one entry per slot, and keeps its own decoded copies in decodeCache.
     */
    private static final String[] decodedStrings;
    /**
     * Filled lazily by decrypt. A null entry means that slot has not been decoded yet. Once a slot
     * is set, the same interned string is returned for every later request that maps to that slot.
     */
    private static final String[] decodeCache;

    static {
        // Any failure while decoding the payloads or resolving the manager goes to
        // rethrowUnchecked. It escapes unchanged and aborts class initialization.
        try {
            long token = 127863899759799L;
            // seed is the middle element of the argument array for the manager lookup below. token
            // keys findMethod, and its low 32 bits, taken by the int cast, seed both decrypt
            // calls.
            long seed = token ^ 0x2bbee3e18618L;

            // One slot per decoded chunk. Slots are filled in order across both payloads, so the
            // two payloads together must yield at most 26 chunks to fit.
            String[] decoded = new String[26];

            int index = 0;

            // Two encoded payloads; the length of each following chunk is stored in the char before it
            String payload = "";
            int payloadLength = payload.length();

            // Length of the first chunk of the first payload only. Each later chunk's length is
            // read from the payload char that comes just before that chunk.
            int numChars = 4;
            // Starts at -1 because the loop increments start before taking each substring, so the
            // first chunk begins at index 0.
            int start = -1;
            // Per-payload mask. Each char is XORed with mask ^ tableValue, so the same 7-entry
            // table gives different keys for the first payload (96) and the second (91).
            int mask = 96;
            // Becomes true once the second payload is loaded, so the loop exits when that payload
            // runs out instead of loading it again.
            boolean lastPayload = false;

            decodeLoop:
            while (true) {
                // For the first chunk this moves start from -1 to 0. For every later chunk it
                // skips the length char that was just read.
                start++;

                String chunk = payload.substring(start, start + numChars);

                char[] arr = chunk.toCharArray();
                int size = arr.length;
                int index2 = 0;

                // Position-dependent XOR whose table repeats every 7 chars. For example, with mask
                // 96 at position 3 the table gives 67, so that char is XORed with 96 ^ 67 = 35,
                // and position 10 uses the same key again.
                do {
                    int i = switch (index2 % 7) {
                        case 0 -> 92;
                        case 1 -> 115;
                        case 2 -> 123;
                        case 3 -> 67;
                        case 4 -> 121;
                        case 5 -> 80;
                        default -> 102;
                    };

                    arr[index2] = (char) (arr[index2] ^ (mask ^ i));
                    index2++;
                } while (index2 < size);

                // Interns the decoded chunk and stores it in the next free slot. index is never
                // reset, so chunks of the second payload follow those of the first.
                decoded[index++] = new String(arr).intern();

                start += numChars;
                // If characters remain after the chunk, the char at start gives the next chunk's
                // length, and the increment at the top of the loop then steps over that char.
                if (start < payloadLength) {
                    numChars = payload.charAt(start);
                    continue;
                }
                // Both payloads are consumed, so the loop ends with decoded holding every chunk in
                // payload order.
                if (lastPayload) {
                    break decodeLoop;
                }

                payload = "";
                payloadLength = payload.length();

                // Switches to the second payload. Its first chunk is 24 chars long, start is reset
                // to -1 for the same top-of-loop increment, and the mask changes to 91.
                numChars = 24;
                start = -1;
                mask = 91;
                lastPayload = true;
            }
            // Assigned after the loop completes. decrypt reads this array and is first called a
            // few lines below, so it must already be set by then.
            decodedStrings = decoded;

            // Must exist before the decrypt calls on the next lines, which read and write it. It
            // has the same 26 entries as decodedStrings, so the slot numbers of the two arrays
            // line up.
            decodeCache = new String[26];
            // The argument array holds two decoded strings with seed between them. The two decrypt
            // calls pass different index expressions and so read different slots.
            Object[] args = ReflectionHelper.getMethod(
                    decrypt(-1571660370 - -(char) -13400, -1571660370 - -(char) -12052, (int) token),
                    seed,
                    decrypt(-1571660370 - -(char) -13397, 1571660370 - (char) -4585, (int) token));
            // The method is keyed by the full 64-bit token, while decrypt above received only its
            // low 32 bits.
            Method method = ReflectionHelper.findMethod(2819127174800008348L, token);
            Node2 invoke;
            try {
                invoke = (Node2) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The final field guarantees this is the only assignment, so the manager every caller
            // sees is fixed once initialization completes.
            consentManager = invoke;

        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Runs a static opening call, then an action chosen by a string comparison, and then a
     * lookup-plus-closing pair on both the success and the failure path, much like a try/finally
     * block. On failure the closing pair runs first, and the original throwable is rethrown
     * afterwards.
     */
    public static void applyConsent(long token, ConsentClient context) {
        try {
            // token2 feeds the opening call and both lookups, token3 goes with the client to the
            // action, and token4 feeds only the closing call.
            long token2 = token ^ 0x5681c3259946L;
            long token3 = token ^ 0x73049c416a42L;
            long token4 = token ^ 0x43095582da1dL;

            // Static call (null receiver) made before any action is chosen. If it throws, the
            // outer catch rethrows at once and no closing pair runs.
            Object[] args = ReflectionHelper.getMethod(token2);
            Method method = ReflectionHelper.findMethod(-2929796101028442909L, token);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                // expected is a fixed decoded string. actual, read just below, comes from a static
                // reflective lookup keyed by a second decoded string.
                String expected = decrypt(-974243310 - -(char) -24314, -974243310 - -(char) -16455, (int) token);
                Object[] propertyArgs = ReflectionHelper.getMethod(
                        decrypt(-974243310 - -(char) -24313, -974243310 - -26494, (int) token));
                Method propertyMethod = ReflectionHelper.findMethod(-2913870757275764392L, token);
                String actual;
                try {
                    actual = (String) propertyMethod.invoke(null, propertyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A case-insensitive match selects LegacyDialogAction. Anything else selects
                // ConsentFallbackPanel, including a null actual, because equalsIgnoreCase returns
                // false for null. Both types are driven through the same resolved Method, so both
                // must expose it.
                Object action = expected.equalsIgnoreCase(actual) ? new LegacyDialogAction() : new ConsentFallbackPanel();
                // The action's argument array holds the client followed by token3.
                Object[] actionArgs = ReflectionHelper.getMethod(context, token3);
                Method actionMethod = ReflectionHelper.findMethod(-3072680492057634568L, token);
                try {
                    actionMethod.invoke(action, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // The follow-up call also runs when the action fails
                Object[] lookupArgs = ReflectionHelper.getMethod(token2);
                // Uses the same method constant and token2 as the opening call. Its return value
                // becomes the receiver of the closing call, so this lookup has to run here again
                // before cleanup.
                Method lookupMethod = ReflectionHelper.findMethod(-2929796101028442909L, token);
                Object target;
                try {
                    target = lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // token4 is passed only to the closing call, and it is used identically on the
                // failure and success paths.
                Object[] cleanupArgs = ReflectionHelper.getMethod(token4);
                Method cleanupMethod = ReflectionHelper.findMethod(-2929727038500550057L, token);
                try {
                    cleanupMethod.invoke(target, cleanupArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // Rethrows the original failure once the closing call is done. If the lookup or
                // the closing call throws first, that newer exception escapes instead.
                throw e;
            }

            // Success path. It repeats the lookup and closing call from the catch block, so any
            // change to one copy must be mirrored in the other to keep both paths alike.
            Object[] lookupArgs = ReflectionHelper.getMethod(token2);
            Method lookupMethod = ReflectionHelper.findMethod(-2929796101028442909L, token);
            Object target;
            try {
                target = lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cleanupArgs = ReflectionHelper.getMethod(token4);
            Method cleanupMethod = ReflectionHelper.findMethod(-2929727038500550057L, token);
            try {
                cleanupMethod.invoke(target, cleanupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Checks whether any AWT frame is currently visible.
     */
    public static boolean isAnyWindowVisible(int a, short b, int c) {
        // Packs a into bits 32-63, the low 16 bits of b into bits 16-31 and the low 16 bits of c
        // into bits 0-15. For a=1, b=2, c=3 this gives 0x100020003, and the token's sign always
        // follows a. The same packing appears in several methods below.
        long token = (long) a << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;

        // When markers are present, the loop stops at the first window and the method returns
        // false. When there are none, frames are checked only if a is non-negative.
        Context[] capturedContext = NotificationUtil.getMarkers();
        Window[] windows = Window.getWindows();

        int index = 0;
        while (index < windows.length) {
            Window window = windows[index];
            // Only Frame instances count, so visible dialogs and other window types never make
            // this true. The first visible frame ends the scan.
            if (a >= 0 && capturedContext == null) {
                if (window instanceof Frame && window.isVisible()) {
                    return true;
                }
            } else if (capturedContext != null) {
                break;
            }
            index++;
        }
        // Also reached when Window.getWindows() is empty or when a is negative, since in those
        // cases no frame is ever tested.
        return false;
    }

    /**
     * Returns whether the initial config import state reports a new user.
     *
     * @return {@code true} if the user is considered to be new
     */
    public static boolean isNewUser() {
        return InitialConfigImportState.isNewUser();
    }

    /**
     * Checks whether the given {@link Node2} is the same instance as the one
     * held in a reflectively resolved static field.
     */
    public static boolean matchesCurrent(@NotNull long token, @NotNull Node2 c2) {
        try {
            Context[] capturedContext = NotificationUtil.getMarkers();

            // current starts as the markers array and is replaced by the static field's value only
            // when token is positive.
            Object current = capturedContext;
            if (token > 0L) {
                // When both the markers and c2 are null, check index 0 goes to the reflective
                // error call before the field is read.
                if (capturedContext == null && c2 == null) {
                    Object[] errorArgs = ReflectionHelper.getMethod(0);
                    Method errorMethod = ReflectionHelper.findMethod(3531951626402150476L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reads a static field (null receiver) resolved from the constant and token.
                current = ReflectionHelper.findFiled(3534005126382957153L, token).get(null);
            }
            // Compares by reference, not equals, so only the very same instance matches. A null c2
            // matches a null field value.
            return c2 == (Node2) current;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Determines whether the given {@link Node2} is approved for the provided client:
     * either a resolved property matches the expected value, or the reflective approval check passes.
     */
    public static boolean isConsentApproved(@NotNull int a, @NotNull Node2 c2, @NotNull ConsentClient client, short b, int c) {
        try {
            // a fills the top 32 bits, so a negative a makes token negative regardless of b and c.
            long token = (long) a << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;

            // token2 becomes the first argument of the approval call further down.
            long token2 = token ^ 0x60a77593a5cdL;

            Context[] capturedContext = NotificationUtil.getMarkers();

            // The null check for c2 (index 1) always runs. The check for client (index 2) runs
            // only when b is positive.
            if (c2 == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(1);
                Method errorMethod = ReflectionHelper.findMethod(-5341425592394204009L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (b > 0 && client == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(2);
                Method errorMethod = ReflectionHelper.findMethod(-5341425592394204009L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // A fixed decoded value, compared below with a string returned by a static reflective
            // call that is keyed by another decoded value.
            String decrypt = decrypt(1145945010 + (char) -21, 1145945010 + (char) -10138, (int) token);
            Object[] propertyArgs = ReflectionHelper.getMethod(
                    decrypt(1145945010 + (char) -22, -1146076080 - -(char) -10877, (int) token));
            Method propertyMethod = ReflectionHelper.findMethod(-5257676550785099297L, token);
            String decrypt2;
            try {
                decrypt2 = (String) propertyMethod.invoke(null, propertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A case-insensitive match approves at once without calling the approval method. A
            // null decrypt2 never matches, because equalsIgnoreCase returns false for null.
            boolean equalsIgnoreCase = decrypt.equalsIgnoreCase(decrypt2);
            // When markers are present, the method ends here with the comparison result, whether
            // true or false, and never reaches the approval call.
            if (capturedContext != null) {
                return equalsIgnoreCase;
            }
            if (equalsIgnoreCase) {
                return true;
            }

            // The approval call receives token2, the value and the client. Its result is unboxed
            // from Boolean, so it must be non-null.
            Object[] approvalArgs = ReflectionHelper.getMethod(token2, c2, client);
            Method approvalMethod = ReflectionHelper.findMethod(-5409684548450512252L, token);
            boolean approved;
            try {
                approved = (Boolean) approvalMethod.invoke(null, approvalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Both this branch and the code after it return approved.
            if (capturedContext != null) {
                return approved;
            }
            if (approved) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns {@code false} if the given value equals the one the client reports
     * or the client's follow-up check passes, {@code true} otherwise.
     */
    public static boolean consentChanged(@NotNull long token, @NotNull Node2 c2, @NotNull ConsentClient c) {
        try {
            // token2 reads the client's current value, and token3 goes with c2 to the follow-up
            // check.
            long token2 = token ^ 0x1b54ec9271daL;
            long token3 = token ^ 0x761ad5320851L;
            Context[] capturedContext = NotificationUtil.getMarkers();

            // Argument check index 3 (value) always runs. Index 4 (client) runs only for a
            // positive token.
            if (c2 == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(3);
                Method errorMethod = ReflectionHelper.findMethod(1158006875786713434L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (token > 0L && c == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(4);
                Method errorMethod = ReflectionHelper.findMethod(1158006875786713434L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] currentArgs = ReflectionHelper.getMethod(token2);
            Method currentMethod = ReflectionHelper.findMethod(1283665444653726535L, token);
            Node2 current;
            try {
                // Invoked on the client c, so c must be non-null by the time this call runs.
                current = (Node2) currentMethod.invoke(c, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calls c2.equals, so c2 must be non-null here, and the comparison is by equality
            // rather than by reference.
            boolean equals = c2.equals(current);

            // With no markers and a non-negative token, an equal value returns false at once;
            // otherwise the client's check decides. For example, if the values differ and the
            // check returns true, equals becomes true and the method returns false.
            if (token >= 0L && capturedContext == null) {
                if (equals) {
                    return false;
                }
                Object[] checkArgs = ReflectionHelper.getMethod(c2, token3);
                Method checkMethod = ReflectionHelper.findMethod(1195284362709629307L, token);
                try {
                    equals = (Boolean) checkMethod.invoke(c, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // When markers are present, the raw equality is returned. This is the opposite
            // polarity of the other path: true here means unchanged.
            if (capturedContext != null) {
                return equals;
            }
            // Outside the markers branch the result is inverted: an unchanged value gives false
            // and a changed one gives true.
            if (equals) {
                return false;
            }

            return true;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Resolves the client's record for the given {@link Node2} and returns the result
     * of the record's reflective check; {@code false} if there is no record.
     */
    public static boolean needsConsentUpdate(@NotNull Node2 c2, @NotNull long token, @NotNull ConsentClient client) {
        try {
            long tokena = token ^ 0x4d0690459715L;
            // Unpacks the XORed token into an int high part, a 16-bit middle part and a 16-bit low
            // part, the inverse of the packing above. For example, tokena = 0x100020003 gives a=1,
            // b=2, c=3.
            int a = (int) (tokena >>> 32);
            int b = (int) (tokena << 32 >>> 48);
            int c = (int) (tokena << 48 >>> 48);

            long tokenb = token ^ 0x40efe2bd5087L;

            // A second triple, derived from a different constant, used for the check on the
            // record.
            int a2 = (int) (tokenb >>> 32);
            int b2 = (int) (tokenb << 32 >>> 48);
            int c3 = (int) (tokenb << 48 >>> 48);

            Context[] capturedContext = NotificationUtil.getMarkers();

            // Argument check index 5 for the value always runs. Index 6 for the client runs only
            // for a positive token when there are no markers.
            if (c2 == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(5);
                Method errorMethod = ReflectionHelper.findMethod(-6061165718046203222L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Defaults to the markers array as the argument list. Only a positive token builds the
            // real record arguments.
            Object[] recordArgs = capturedContext;
            if (token > 0L) {
                if (capturedContext == null && client == null) {
                    Object[] errorArgs = ReflectionHelper.getMethod(6);
                    Method errorMethod = ReflectionHelper.findMethod(-6061165718046203222L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The middle part is passed as a short, and the value sits third, between b and c.
                recordArgs = ReflectionHelper.getMethod(a, (short) b, c2, c);
            }

            Method recordMethod = ReflectionHelper.findMethod(-6187442881834709550L, token);
            ConsentRecord consentRecord;
            try {
                // The record is fetched from the client, so the client must be non-null on this
                // path.
                consentRecord = (ConsentRecord) recordMethod.invoke(client, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] checkArgs = capturedContext;
            if (token > 0L) {
                // No record means the method returns false and the record check is skipped. This
                // shortcut applies only for a positive token when there are no markers.
                if (capturedContext == null && consentRecord == null) {
                    return false;
                }
                // The record check takes the second unpacked triple, again with the middle part as
                // a short.
                checkArgs = ReflectionHelper.getMethod(a2, (short) b2, c3);
            }

            Method checkMethod = ReflectionHelper.findMethod(-6177499192652371277L, token);
            boolean notifyRequired;
            try {
                notifyRequired = (Boolean) checkMethod.invoke(consentRecord, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // When markers are present, the check result is returned directly. Otherwise it is
            // returned as true or false after the explicit test.
            if (capturedContext != null) {
                return notifyRequired;
            }
            if (!notifyRequired) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Resolves the outcome from the client's record and its action info;
     * the first check that passes selects the returned constant.
     */
    @NotNull
    static ConsentOutcome resolveOutcome(@NotNull int a, short a2, int b, @NotNull ConsentClient c) {
        try {
            // Same packing as above: a gives the sign and the top 32 bits, and the low 16 bits of
            // a2 and b fill the rest.
            long token = (long) a << 32 | (long) a2 << 48 >>> 32 | (long) b << 48 >>> 48;

            // tokena is the only argument of the node lookup on the client.
            long tokena = token ^ 0x294249ac26dL;

            long tokenb = token ^ 0x2c3cf5e39f52L;
            // Triple for the record lookup; it is passed alongside the node.
            int a2_ = (int) (tokenb >>> 32);
            int b2 = (int) (tokenb << 32 >>> 48);
            int c2 = (int) (tokenb << 48 >>> 48);

            long tokenc = token ^ 0x4fb131e07af9L;
            // Triple for the optional check on the record, used only when a2 is negative.
            int a0 = (int) (tokenc >>> 32);
            int b0 = (int) (tokenc << 32 >>> 48);
            int c0 = (int) (tokenc << 48 >>> 48);

            // Six more tokens, one for each of the following calls in order: the info lookup, the
            // first flag, and the three follow-up checks on the action info that each feed the
            // next stage.
            long tokend = token ^ 0x77f9ee13b3a1L;
            long tokene = token ^ 0x10d79588c9acL;
            long tokenf = token ^ 0x646eff2c3e36L;
            long tokeng = token ^ 0x32939b5da6b3L;
            long tokenh = token ^ 0x53c2fe6ef79cL;
            long tokeni = token ^ 0x69c516c42053L;

            ConsentOutcome consentOutcome;
            Context[] capturedContext = NotificationUtil.getMarkers();

            // Argument check index 7 runs only when the markers are null and c is null.
            if (capturedContext == null && c == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(7);
                Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The node comes from the client. When a is positive it must be non-null for the
            // method to continue.
            Object[] nodeArgs = ReflectionHelper.getMethod(tokena);
            Method nodeMethod = ReflectionHelper.findMethod(-6744308480451032848L, token);
            Node2 node;
            try {
                node = (Node2) nodeMethod.invoke(c, nodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object recordSource = node;
            // For a positive a, a missing node maps to the same outcome field as a missing record
            // or missing action info later on, so all three absences produce one result.
            if (a > 0) {
                if (node == null) {
                    // Outcomes are static fields. If a field holds null, the error call receives
                    // the index of that stage and the null is returned if that call comes back.
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6654746682951461065L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(8);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                // The record is fetched from the client using the unpacked triple with the node
                // placed third.
                Object[] recordArgs = ReflectionHelper.getMethod(a2_, (short) b2, node, c2);
                Method recordMethod = ReflectionHelper.findMethod(-6744518394183219819L, token);
                try {
                    recordSource = recordMethod.invoke(c, recordArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ConsentRecord consentRecord = (ConsentRecord) recordSource;

            // No record gives the same outcome field as no node, reported under index 9.
            if (a > 0 && capturedContext == null && consentRecord == null) {
                consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6654746682951461065L, token).get(null);
                if (consentOutcome != null) {
                    return consentOutcome;
                }
                Object[] errorArgs = ReflectionHelper.getMethod(9);
                Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return consentOutcome;
            }

            Object[] infoArgs = capturedContext;
            // Only a negative a2 runs the record check. When there are no markers, a match returns
            // its own outcome at once, under index 10.
            if (a2 < 0) {
                if (capturedContext == null) {
                    Object[] checkArgs = ReflectionHelper.getMethod(a0, (short) b0, c0);
                    Method checkMethod = ReflectionHelper.findMethod(-6771459629219012025L, token);
                    boolean matches;
                    try {
                        matches = (Boolean) checkMethod.invoke(consentRecord, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (matches) {
                        consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6654645450548359408L, token).get(null);
                        if (consentOutcome != null) {
                            return consentOutcome;
                        }
                        Object[] errorArgs = ReflectionHelper.getMethod(10);
                        Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return consentOutcome;
                    }
                }
                // The info lookup gets tokend only when a2 is negative; otherwise its argument
                // array is the markers value.
                infoArgs = ReflectionHelper.getMethod(tokend);
            }

            Method infoMethod = ReflectionHelper.findMethod(-6796793020635095645L, token);
            ActionInfo actionInfo;
            try {
                actionInfo = (ActionInfo) infoMethod.invoke(consentRecord, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] flagArgs = capturedContext;
            if (a >= 0) {
                // Missing action info gives the same outcome as a missing node or record, under
                // index 11.
                if (capturedContext == null && actionInfo == null) {
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6654746682951461065L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(11);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                flagArgs = ReflectionHelper.getMethod(tokene);
            }

            Method flagMethod = ReflectionHelper.findMethod(-6784446917811482320L, token);
            boolean flag;
            try {
                // The first flag read from the action info seeds the chain of stages below.
                flag = (Boolean) flagMethod.invoke(actionInfo, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Up to four stages, each gated by signs of the token parts and by the absence of
            // markers. A true flag returns that stage's outcome, and a false flag is replaced by
            // the next check on the action info. For example, with a=1, a2=1, b=1 and no markers,
            // stage one runs (b>0), stage two is skipped (a2>0), and stages three and four run.
            if (b > 0 && capturedContext == null) {
                if (flag) {
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6655153979216023912L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(12);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                Object[] checkArgs = ReflectionHelper.getMethod(tokenf);
                Method checkMethod = ReflectionHelper.findMethod(-6746984188987870668L, token);
                try {
                    flag = (Boolean) checkMethod.invoke(actionInfo, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The second stage runs only for a2 <= 0 and reports index 13 for a null outcome
            // field.
            if (a2 <= 0 && capturedContext == null) {
                if (flag) {
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6654977313207907944L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(13);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                Object[] checkArgs = ReflectionHelper.getMethod(tokeng);
                Method checkMethod = ReflectionHelper.findMethod(-6747457799421594310L, token);
                try {
                    flag = (Boolean) checkMethod.invoke(actionInfo, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The third stage runs for a non-negative a and reports index 14.
            if (a >= 0 && capturedContext == null) {
                if (flag) {
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6655031081411118117L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(14);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                Object[] checkArgs = ReflectionHelper.getMethod(tokenh);
                Method checkMethod = ReflectionHelper.findMethod(-6746952844863854823L, token);
                try {
                    flag = (Boolean) checkMethod.invoke(actionInfo, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The fourth stage runs when a is negative or b is non-negative, and reports index 15.
            if ((a < 0 || b >= 0) && capturedContext == null) {
                if (flag) {
                    consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6653179705487108117L, token).get(null);
                    if (consentOutcome != null) {
                        return consentOutcome;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(15);
                    Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return consentOutcome;
                }
                Object[] checkArgs = ReflectionHelper.getMethod(tokeni);
                Method checkMethod = ReflectionHelper.findMethod(-6747431067444346766L, token);
                try {
                    flag = (Boolean) checkMethod.invoke(actionInfo, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // After the last gate, a flag that is still true selects one more outcome, under index
            // 16.
            if (flag) {
                consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6653108348267527906L, token).get(null);
                if (consentOutcome != null) {
                    return consentOutcome;
                }
                Object[] errorArgs = ReflectionHelper.getMethod(16);
                Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return consentOutcome;
            }

            // Default outcome when no flag held. The null check with index 17 fires only for a
            // negative a2; otherwise the field's value is returned without a check.
            consentOutcome = (ConsentOutcome) ReflectionHelper.findFiled(-6655088376145961787L, token).get(null);
            if (a2 < 0 && consentOutcome == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(17);
                Method errorMethod = ReflectionHelper.findMethod(-6654903120655373587L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return consentOutcome;

        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }


    /**
     * Returns {@code true} when the application's reflectively checked flag is unset;
     * otherwise whether the reflectively obtained count is non-zero.
     */
    public static boolean checkApplicationFlag(int a, short b, int c) {
        try {
            long token = (long) a << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;

            long tokena = token ^ 0x61d1c4d76029L;

            Context[] capturedContext = NotificationUtil.getMarkers();

            // The application from ApplicationManager is the receiver of a no-argument reflective
            // call that returns a Boolean.
            Application application = ApplicationManager.getApplication();
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(-8270970718809199769L, token);
            boolean flag;
            try {
                flag = (Boolean) method.invoke(application, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When markers are present, the flag is returned as it is and the count is never read.
            if (capturedContext != null) {
                return flag;
            }
            // An unset flag returns true without reading the count.
            if (!flag) {
                return true;
            }

            // The count comes from a static call keyed by tokena. Any non-zero value, negative
            // values included, gives true.
            Object[] countArgs = ReflectionHelper.getMethod(tokena);
            Method countMethod = ReflectionHelper.findMethod(-8125834682997864637L, token);
            int count;
            try {
                count = (Integer) countMethod.invoke(null, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (capturedContext != null) {
                return count != 0;
            }
            if (count != 0) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Resolves a value reflectively and checks it together with the given {@link Node2}.
     *
     * @param c2 the value to check
     * @return the result of the reflective check
     */
    public static boolean isConsentPending(@NotNull int a, short b, @NotNull Node2 c2, int c) {
        try {
            long token = (long) a << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;

            long tokena = token ^ 0x42b470b64414L;

            long tokenb = token ^ 0x7e7d97057b7bL;

            // Argument check index 18. This method never reads the markers, so the check and both
            // calls below run on every invocation.
            if (c2 == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(18);
                Method errorMethod = ReflectionHelper.findMethod(1755852637486387478L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The first static call returns a value that becomes the first argument of the check,
            // ahead of c2 and tokenb.
            Object[] args = ReflectionHelper.getMethod(tokena);
            Method method = ReflectionHelper.findMethod(1874282818503192847L, token);
            Object consentLanguage;
            try {
                consentLanguage = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] checkArgs = ReflectionHelper.getMethod(consentLanguage, c2, tokenb);
            Method checkMethod = ReflectionHelper.findMethod(1812714785457954444L, token);
            try {
                // The unboxed Boolean from the check is the method's result, so the check must not
                // return null.
                return (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Checks whether the given context is allowed for the given {@link Node2}:
     * the value's own check must pass and the context's check must not.
     */
    public static boolean isSourceAllowed(@Nullable Context context, @NotNull Node2 c2, long tokenI) {
        try {
            // token (tokenI XOR a constant) is the only argument of the enabled call, while every
            // findMethod here is keyed by tokenI itself.
            long token = tokenI ^ 0x6ef16837d083L;

            long tokena = tokenI ^ 0x3c16c8db124eL;

            // Unpacks tokena into int, 16-bit and 16-bit parts for the context check.
            int a = (int) (tokena >>> 32);
            int b = (int) (tokena << 32 >>> 48);
            int c = (int) (tokena << 48 >>> 48);

            Context[] capturedContext = NotificationUtil.getMarkers();

            // Argument check index 19 runs only when there are no markers.
            if (capturedContext == null && c2 == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(19);
                Method errorMethod = ReflectionHelper.findMethod(7144244847040948845L, tokenI);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] args = ReflectionHelper.getMethod(token);
            Method method = ReflectionHelper.findMethod(7145601680081557735L, tokenI);
            boolean enabled;
            try {
                // c2's own enabled check. When there are no markers, false denies the source at
                // once without looking at the context.
                enabled = (Boolean) method.invoke(c2, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (capturedContext != null) {
                return enabled;
            }
            if (!enabled) {
                return false;
            }

            Object[] checkArgs = capturedContext;
            // A null context is denied directly, but only for a positive tokenI when there are no
            // markers.
            if (tokenI > 0L) {
                if (capturedContext == null && context == null) {
                    return false;
                }
                checkArgs = ReflectionHelper.getMethod(a, (short) b, c);
            }

            Method checkMethod = ReflectionHelper.findMethod(6991922622693468065L, tokenI);
            boolean rejected;
            try {
                // The context check reports rejection, so a true result denies and a false result
                // allows.
                rejected = (Boolean) checkMethod.invoke(context, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (capturedContext != null) {
                return rejected;
            }
            if (rejected) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds a label from values resolved through the client, passing the IDE version name
     * as a supplier; labels longer than 25 characters are cut to 24 and given a suffix.
     *
     * @param context client used to resolve the label
     * @return formatted label
     */
    @Nls
    @NotNull
    static String buildVersionLabel(@NotNull long token, @NotNull ConsentClient context) {
        try {
            // token2 drives the value lookup on the client, and token3 goes to both message calls
            // below.
            long token2 = token ^ 0xd3d37cad77bL;

            long token3 = token ^ 0xd938ff575e4L;

            Context[] capturedContext = NotificationUtil.getMarkers();

            // source starts as the client and is replaced by the resolved label only when there
            // are no markers.
            Object source = context;
            if (capturedContext == null) {
                if (context == null) {
                    Object[] errorArgs = ReflectionHelper.getMethod(20);
                    Method errorMethod = ReflectionHelper.findMethod(-5281869726436114437L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // A four-step chain: a value from the client, wrapped by a static call, mapped
                // with a function, then resolved with a fallback supplier. Each step's result is
                // the receiver of the next step.
                Object[] valueArgs = ReflectionHelper.getMethod(token2);
                Method valueMethod = ReflectionHelper.findMethod(-5228282783027175962L, token);
                Object value;
                try {
                    value = valueMethod.invoke(context, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] wrapArgs = ReflectionHelper.getMethod(value);
                Method wrapMethod = ReflectionHelper.findMethod(-5220132077796822701L, token);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The mapping function asks the client for a string per Node2, using its own fixed
                // key rather than the method's token, so it does not depend on the caller's
                // arguments.
                Object[] mapArgs = ReflectionHelper.getMethod((Function<Node2, String>) msg -> {
                    try {
                        long key = 122328018381263L;
                        Object[] msgArgs = ReflectionHelper.getMethod(msg);
                        Method msgMethod = ReflectionHelper.findMethod(-1461667924650242305L, key);
                        try {
                            return (String) msgMethod.invoke(context, msgArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        throw rethrowUnchecked(e);
                    }
                });
                Method mapMethod = ReflectionHelper.findMethod(-5220077986007848909L, token);
                Object edition;
                try {
                    edition = mapMethod.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The supplier reads the version name from ApplicationInfoImpl's shadow instance.
                // Like any Supplier, it is evaluated only if the fallback call invokes get().
                Object[] fallbackArgs = ReflectionHelper.getMethod(
                        (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
                Method fallbackMethod = ReflectionHelper.findMethod(-5281802581353700572L, token);
                try {
                    source = fallbackMethod.invoke(edition, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String label = (String) source;

            int length;
            if (capturedContext != null) {
                // When markers are present, length is set to 1 for an empty or blank label and 0
                // otherwise, and no message call is made before the pattern lookup.
                length = StringUtil.isEmptyOrSpaces(label) ? 1 : 0;
            } else {
                // StringUtil.isEmptyOrSpaces is also true for null, so a null label takes this
                // fallback branch as well.
                if (StringUtil.isEmptyOrSpaces(label)) {
                    String fallback = decrypt(-360311430 - 23683, -360311430 + -(char) -27946, (int) token);
                    if (token <= 0L) {
                        return fallback;
                    }
                    // The message call gets token3, the fallback pattern and an empty argument
                    // list. A non-null result is returned; a null one goes to error index 21.
                    Object[] messageArgs = ReflectionHelper.getMethod(token3, fallback, new Object[0]);
                    Method messageMethod = ReflectionHelper.findMethod(-5435716027545128444L, token);
                    try {
                        fallback = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (fallback != null) {
                        return fallback;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(21);
                    Method errorMethod = ReflectionHelper.findMethod(-5281869726436114437L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return fallback;
                }

                // A non-positive token returns the label as it is, with no truncation or
                // formatting.
                if (token <= 0L) {
                    if (label != null) {
                        return label;
                    }
                    Object[] errorArgs = ReflectionHelper.getMethod(22);
                    Method errorMethod = ReflectionHelper.findMethod(-5281869726436114437L, token);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return label;
                }
                length = label.length();
            }

            // first and second default to the length and 25. For a non-negative token they are
            // replaced by constants that select the format pattern below.
            int first = length;
            int second = 25;
            if (token >= 0L) {
                // Labels longer than 25 chars keep their first 24 chars plus a decoded suffix. For
                // example, a 30-char label becomes 24 chars plus the suffix, while a label of
                // exactly 25 chars is left unchanged.
                if (length > second) {
                    label = label.substring(0, 24) + decrypt(-360311430 - 23684, 360311430 + 25651, (int) token);
                }
                first = -360311430 - 23685;
                second = 360311430 + 20175;
            }

            // result is the format pattern. For a positive token it is filled with the label
            // through the message call below.
            String result = decrypt(first, second, (int) token);
            if (token <= 0L) {
                return result;
            }

            int errorIndex;
            if (capturedContext == null) {
                Object[] formatArgs = new Object[1];
                formatArgs[0] = label;
                // The possibly shortened label is the single format argument, passed together with
                // token3 and the pattern.
                Object[] messageArgs = ReflectionHelper.getMethod(token3, result, formatArgs);
                Method messageMethod = ReflectionHelper.findMethod(-5435716027545128444L, token);
                try {
                    result = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result != null) {
                    return result;
                }
                // A null message result reports index 22, the same index used above for a null
                // label on the non-positive path.
                errorIndex = 22;
            } else {
                // When markers are present, index 1 is reported, and the unformatted pattern is
                // returned after the error call.
                errorIndex = 1;
            }

            Object[] errorArgs = ReflectionHelper.getMethod(errorIndex);
            Method errorMethod = ReflectionHelper.findMethod(-5281869726436114437L, token);
            try {
                errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns a list of disabled IDE plugins that have a product code.
     *
     * @return list of disabled product plugins
     */
    public static @Unmodifiable @NotNull List getDisabledProductPlugins(long token) {
        try {
            // Keeps a plugin only if it is disabled and has a non-null product code. When markers
            // are present, the enabled test is skipped, so any plugin with a product code is kept.
            List filter = ContainerUtil.filter(PluginManager.getPlugins(),
                    p -> {
                        long seed = 88031798971328L;
                        Context[] capturedContext = NotificationUtil.getMarkers();

                        if (capturedContext == null) {
                            if (p.isEnabled()) {
                                return false;
                            }
                        }
                        return p.getProductCode() != null;
                    });

            // The null check on the filtered list (index 23) runs only for a non-negative token.
            if (token >= 0L && filter == null) {
                Object[] errorArgs = ReflectionHelper.getMethod(23);
                Method errorMethod = ReflectionHelper.findMethod(-8890340005056508457L, token);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Declared @Unmodifiable, so callers should treat the returned list as read-only.
            return filter;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Grants the non-commercial trace data collection permission
     * when trace consent can be collected.
     */
    public static void allowTraceDataCollection(long token) {
        Context[] capturedContext = NotificationUtil.getMarkers();
        // The manager is fetched before any check, and its presence is tested only below.
        TraceConsentManager traceConsentManager = TraceConsentManager.getInstance();

        // A null manager returns early only when token is non-negative and there are no markers.
        if (token >= 0) {
            if (capturedContext == null) {
                if (traceConsentManager == null) {
                    return;
                }
            }
        }

        // This method only ever grants the permission. When canCollectTraceConsent is false, any
        // earlier setting is left as it was.
        if (traceConsentManager.canCollectTraceConsent()) {
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
        }
    }

    /**
     * Builds the message for the failed check with the given index and throws it.
     * Invoked reflectively by the null checks above.
     */
    private static void throwFormattedError(int format) {
        // A fixed seed for every decrypt call in this method, so the chosen strings depend only on
        // the index and the markers.
        long token = 61788279763569L;

        Context[] capturedContext = NotificationUtil.getMarkers();

        String typeName;
        // Indices 8-17 and 21-23, the values passed when a returned value was null, get one
        // pattern. All other indices, mostly passed for null arguments, get the other.
        switch (format) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                typeName = decrypt(880266120 - 19435, 880266120 - 27951, (int) token);
                break;
            default:
                typeName = decrypt(880266120 - 19434, 880266120 - (char) -28480, (int) token);
                break;
        }

        // Without markers, the array has 2 slots for result checks and 3 for argument checks. When
        // markers are present, its size equals the index itself.
        int size = format;
        if (capturedContext == null) {
            switch (format) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }

        Object[] objArray = new Object[size];

        // Slot 0 names what was null, grouped by index. It is filled only when there are no
        // markers.
        if (capturedContext == null) {
            switch (format) {
                case 2:
                case 4:
                case 6:
                case 7:
                case 20:
                    objArray[0] = decrypt(880266120 - 19437, -880266120 - -25585, (int) token);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                    objArray[0] = decrypt(880266120 - 19438, 880266120 - 31277, (int) token);
                    break;
                case 18:
                case 19:
                    objArray[0] = decrypt(880266120 - 19439, 880266120 - 28058, (int) token);
                    break;
                default:
                    objArray[0] = decrypt(880266120 - 19436, -880266120 - -(char) -13946, (int) token);
                    break;
            }
        }

        // Slot 1: without markers, each group breaks after its own assignment, so default, 8-17,
        // 21-22 and 23 each get one string. With markers, the cases fall through, and later
        // assignments overwrite earlier ones down to the string for 23.
        switch (format) {
            default:
                objArray[1] = decrypt(880266120 - 19440, -880266120 - -19355, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                objArray[1] = decrypt(880266120 - 19457, -880266120 - -24446, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 21:
            case 22:
                objArray[1] = decrypt(880266120 - 19458, -880266120 - -(char) -17715, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 23:
                objArray[1] = decrypt(880266120 - 19459, 880266120 - (char) -24699, (int) token);
                break;
        }

        // Slot 2 exists only for argument checks, so the result-check group assigns nothing and
        // breaks before reaching 18-19. Index 0 and other unlisted values take the default string.
        switch (format) {
            default:
                objArray[2] = decrypt(880266120 - 19460, 880266120 - (char) -19831, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 1:
            case 2:
                objArray[2] = decrypt(880266120 - 19461, -880266120 - -(char) -18076, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 3:
            case 4:
                objArray[2] = decrypt(880266120 - 19462, 880266120 - 32678, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 5:
            case 6:
                objArray[2] = decrypt(880266120 - 19463, -880266120 - -(char) -16414, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 7:
                objArray[2] = decrypt(880266120 - 19464, -880266120 - -(char) -30393, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                if (capturedContext == null) {
                    break;
                }
            case 18:
            case 19:
                objArray[2] = decrypt(880266120 - 19449, 880266120 - (char) -31135, (int) token);
                if (capturedContext == null) {
                    break;
                }
            case 20:
                objArray[2] = decrypt(880266120 - 19450, -880266120 - -30442, (int) token);
                break;
        }

        // String.format fills the pattern's placeholders in order from objArray.
        String message = String.format(typeName, objArray);

        RuntimeException runtimeException;
        // Null results throw IllegalStateException and all other indices throw
        // IllegalArgumentException, following the same split used to pick the pattern.
        switch (format) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                runtimeException = new IllegalStateException(message);
                break;
            default:
                runtimeException = new IllegalArgumentException(message);
                break;
        }

        // The method never returns normally; every call ends in this throw.
        throw runtimeException;
    }

    // Decodes the string stored at the slot derived from the arguments and caches the result
    private static String decrypt(int index, int key, int seed) {
        // The slot is the low 16 bits of index ^ seed ^ 0xde6. It must land in 0-25 to address
        // both arrays, which is why callers pass a computed index together with their own seed.
        int slot = (index ^ seed ^ 0xde6) & 0xffff;
        // Decoding runs once per slot, and later calls for the same slot return the cached string.
        if (decodeCache[slot] == null) {
            char[] chars = decodedStrings[slot].toCharArray();
            // The low byte of the first char picks a value from a fixed table. Bytes 0 to 254 are
            // listed explicitly, and byte 255 takes the default.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 165;
                case 1 -> 216;
                case 2 -> 25;
                case 3 -> 41;
                case 4 -> 39;
                case 5 -> 94;
                case 6 -> 228;
                case 7 -> 54;
                case 8 -> 4;
                case 9 -> 255;
                case 10 -> 71;
                case 11 -> 194;
                case 12 -> 133;
                case 13 -> 105;
                case 14 -> 109;
                case 15 -> 185;
                case 16 -> 160;
                case 17 -> 227;
                case 18 -> 241;
                case 19 -> 75;
                case 20 -> 92;
                case 21 -> 65;
                case 22 -> 28;
                case 23 -> 156;
                case 24 -> 232;
                case 25 -> 179;
                case 26 -> 86;
                case 27 -> 74;
                case 28 -> 161;
                case 29 -> 147;
                case 30 -> 247;
                case 31 -> 229;
                case 32 -> 33;
                case 33 -> 135;
                case 34 -> 117;
                case 35 -> 2;
                case 36 -> 202;
                case 37 -> 7;
                case 38 -> 231;
                case 39 -> 26;
                case 40 -> 30;
                case 41 -> 69;
                case 42 -> 149;
                case 43 -> 183;
                case 44 -> 186;
                case 45 -> 234;
                case 46 -> 31;
                case 47 -> 100;
                case 48 -> 233;
                case 49 -> 250;
                case 50 -> 116;
                case 51 -> 87;
                case 52 -> 225;
                case 53 -> 52;
                case 54 -> 219;
                case 55 -> 101;
                case 56 -> 44;
                case 57 -> 251;
                case 58 -> 78;
                case 59 -> 72;
                case 60 -> 81;
                case 61 -> 193;
                case 62 -> 68;
                case 63 -> 125;
                case 64 -> 10;
                case 65 -> 91;
                case 66 -> 136;
                case 67 -> 1;
                case 68 -> 239;
                case 69 -> 199;
                case 70 -> 153;
                case 71 -> 176;
                case 72 -> 139;
                case 73 -> 134;
                case 74 -> 170;
                case 75 -> 20;
                case 76 -> 189;
                case 77 -> 221;
                case 78 -> 19;
                case 79 -> 131;
                case 80 -> 110;
                case 81 -> 70;
                case 82 -> 48;
                case 83 -> 96;
                case 84 -> 6;
                case 85 -> 18;
                case 86 -> 3;
                case 87 -> 89;
                case 88 -> 224;
                case 89 -> 15;
                case 90 -> 236;
                case 91 -> 144;
                case 92 -> 114;
                case 93 -> 209;
                case 94 -> 50;
                case 95 -> 187;
                case 96 -> 254;
                case 97 -> 104;
                case 98 -> 130;
                case 99 -> 230;
                case 100 -> 244;
                case 101 -> 98;
                case 102 -> 127;
                case 103 -> 178;
                case 104 -> 90;
                case 105 -> 140;
                case 106 -> 237;
                case 107 -> 242;
                case 108 -> 46;
                case 109 -> 99;
                case 110 -> 29;
                case 111 -> 38;
                case 112 -> 111;
                case 113 -> 45;
                case 114 -> 190;
                case 115 -> 155;
                case 116 -> 95;
                case 117 -> 106;
                case 118 -> 64;
                case 119 -> 53;
                case 120 -> 66;
                case 121 -> 235;
                case 122 -> 40;
                case 123 -> 148;
                case 124 -> 0;
                case 125 -> 180;
                case 126 -> 97;
                case 127 -> 152;
                case 128 -> 124;
                case 129 -> 169;
                case 130 -> 167;
                case 131 -> 146;
                case 132 -> 60;
                case 133 -> 207;
                case 134 -> 122;
                case 135 -> 208;
                case 136 -> 238;
                case 137 -> 138;
                case 138 -> 112;
                case 139 -> 174;
                case 140 -> 22;
                case 141 -> 35;
                case 142 -> 198;
                case 143 -> 58;
                case 144 -> 12;
                case 145 -> 16;
                case 146 -> 119;
                case 147 -> 206;
                case 148 -> 249;
                case 149 -> 220;
                case 150 -> 145;
                case 151 -> 49;
                case 152 -> 79;
                case 153 -> 245;
                case 154 -> 195;
                case 155 -> 196;
                case 156 -> 162;
                case 157 -> 213;
                case 158 -> 77;
                case 159 -> 150;
                case 160 -> 42;
                case 161 -> 188;
                case 162 -> 102;
                case 163 -> 172;
                case 164 -> 24;
                case 165 -> 211;
                case 166 -> 5;
                case 167 -> 203;
                case 168 -> 141;
                case 169 -> 151;
                case 170 -> 61;
                case 171 -> 123;
                case 172 -> 43;
                case 173 -> 200;
                case 174 -> 164;
                case 175 -> 11;
                case 176 -> 82;
                case 177 -> 223;
                case 178 -> 243;
                case 179 -> 57;
                case 180 -> 159;
                case 181 -> 85;
                case 182 -> 212;
                case 183 -> 142;
                case 184 -> 13;
                case 185 -> 222;
                case 186 -> 197;
                case 187 -> 132;
                case 188 -> 83;
                case 189 -> 113;
                case 190 -> 240;
                case 191 -> 248;
                case 192 -> 192;
                case 193 -> 163;
                case 194 -> 84;
                case 195 -> 9;
                case 196 -> 120;
                case 197 -> 17;
                case 198 -> 182;
                case 199 -> 217;
                case 200 -> 201;
                case 201 -> 253;
                case 202 -> 56;
                case 203 -> 204;
                case 204 -> 67;
                case 205 -> 177;
                case 206 -> 34;
                case 207 -> 55;
                case 208 -> 214;
                case 209 -> 252;
                case 210 -> 226;
                case 211 -> 184;
                case 212 -> 157;
                case 213 -> 218;
                case 214 -> 205;
                case 215 -> 8;
                case 216 -> 143;
                case 217 -> 173;
                case 218 -> 27;
                case 219 -> 158;
                case 220 -> 63;
                case 221 -> 108;
                case 222 -> 62;
                case 223 -> 32;
                case 224 -> 93;
                case 225 -> 154;
                case 226 -> 73;
                case 227 -> 76;
                case 228 -> 175;
                case 229 -> 21;
                case 230 -> 126;
                case 231 -> 210;
                case 232 -> 215;
                case 233 -> 166;
                case 234 -> 181;
                case 235 -> 107;
                case 236 -> 128;
                case 237 -> 137;
                case 238 -> 37;
                case 239 -> 121;
                case 240 -> 168;
                case 241 -> 36;
                case 242 -> 14;
                case 243 -> 118;
                case 244 -> 246;
                case 245 -> 80;
                case 246 -> 103;
                case 247 -> 171;
                case 248 -> 51;
                case 249 -> 115;
                case 250 -> 88;
                case 251 -> 23;
                case 252 -> 59;
                case 253 -> 47;
                case 254 -> 191;
                default -> 129;
            };
            // Two 8-bit running keys come from key ^ seed minus shift, wrapped into 0-255. For
            // example, mixed = 0x1234 and shift = 0x40 give evenKey = 0x34 - 0x40 + 256 = 244 and
            // oddKey = 0x12 - 0x40 + 256 = 210.
            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within 8 bits and XORed with the decoded char; for example, 244 rotates to 158
            // before that XOR. So every char's key depends on all earlier chars of the same
            // parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so every later caller for this slot receives the same instance.
            decodeCache[slot] = new String(chars).intern();
        }
        return decodeCache[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked Throwable passes the
     * compiler without a throws clause. The cast is erased at run time, and the original object is
     * thrown unchanged. The method never returns; callers write throw rethrowUnchecked(e) only so
     * the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
