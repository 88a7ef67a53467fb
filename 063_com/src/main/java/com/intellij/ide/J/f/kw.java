/*
 * Implements com.intellij.ide.J.w.k with two J callbacks that work on state handed to the
 * constructor: an outer Hq, two Ref holders, a boolean and a String. J(Application) runs a request
 * through the holder object and stores its h result in a Ref. When there is no result, it builds a
 * message from the request's Jw or Jb failure or from the kind of the earlier K ticket. It then
 * either saves values taken from the h result, or resets a service, shows or expires an ERROR
 * notification and hands state to a JE reporter. J(long) only saves the values. Every member is
 * reached through y7 lookups by numeric id and key. Every exception a reflected target throws is
 * unwrapped and rethrown unchanged through rethrow$. Text comes from a three-entry table that the
 * static initializer fills and a(int, int, int) decodes on first use.
 */
package com.intellij.ide.J.f;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Both J callbacks read objects from this instance through what y7.c returns for numeric ids, not
 * by naming these fields, so each id has to match the member it stands for.
 */
class kw implements com.intellij.ide.J.w.k {
    /**
     * The constructor sets these five fields, and nothing else in this class assigns or names them
     * directly.
     */
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final Hq this$0;
    /**
     * a keeps the three still-encoded table entries. b has the same length and caches each entry
     * once decoded, where null means the slot has not been decoded yet.
     */
    private static final String[] a;
    private static final String[] b;

    // Decodes the encrypted string table.
    static {
        // Each finished segment fills the next of three slots through count, so the data can hold
        // at most three segments before the array index runs out.
        String[] strings = new String[3];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first segment's length comes from this char literal used as a number. Each later
        // length is the char that sits in data right after the segment before it.
        char chunk = 'P';
        // start begins one below zero because the outer loop adds one before the first substring.
        // After each later length char, that same increment steps past the char so the segment
        // starts just after it.
        int start = -1;
        decode: while (true) {
            start++;
            // The segment is copied to a fresh char array and decoded in place. buffer and chars
            // name the same array, so the String built later sees every change.
            char[] chars = data.substring(start, start + chunk).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int seed = 35;
            int phase;
            // phase 0 decodes one char and always passes control back to phase 1, and phase 1
            // stops once pos reaches limit. A one-char segment starts in phase 0 and is decoded
            // before the first length check, while longer segments start with the check.
            if (charCount <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int factor = seed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] array = target;
                        int slot = index;
                        int current = factor;
                        char original = target[index];
                        int mask;
                        // The mask repeats every seven positions and is combined with seed before
                        // the XOR. For example, pos 0 gives 35 ^ 13 = 46, pos 1 gives 35 ^ 36 = 7,
                        // and pos 7 gives 46 again.
                        switch (pos % 7) {
                            case 0:
                                mask = 13;
                                break;
                            case 1:
                                mask = 36;
                                break;
                            case 2:
                                mask = 25;
                                break;
                            case 3:
                                mask = 68;
                                break;
                            case 4:
                                mask = 6;
                                break;
                            case 5:
                                mask = 8;
                                break;
                            default:
                                mask = 105;
                                break;
                        }
                        // seed and every mask are below 128, so the combined key fits in seven
                        // bits and only a char's lowest seven bits can change.
                        array[slot] = (char) (original ^ (current ^ mask));
                        // pos moves on by exactly one char each time phase 0 runs, so phase 1 sees
                        // the segment finished after limit passes.
                        pos++;
                        if (seed != 0) {
                            break;
                        }
                        factor = seed;
                        target = buffer;
                        index = seed;
                    }
                    phase = 1;
                    continue;
                }
                int remaining = limit;
                char[] pending = buffer;
                int seedValue = seed;
                limit = remaining;
                // Once every char of the segment is decoded, the text is interned and stored in
                // the next slot of strings.
                if (remaining <= pos) {
                    String decoded = new String(buffer).intern();
                    int limitCopy = limit;
                    strings[count++] = decoded;
                    // start moves past the decoded segment. If data goes on, the char found there
                    // is the next segment's length, and the break returns to the outer loop, which
                    // steps past that char.
                    if ((start += chunk) < dataLength) {
                        chunk = data.charAt(start);
                        break;
                    }
                    // The finished table is published to a, and b gets a matching three-slot cache
                    // so that a(int, int, int) can use the same slot index in both arrays.
                    a = strings;
                    b = new String[3];
                    break decode;
                }
                phase = 0;
            }
        }
    }

    /**
     * Only stores the captured values. No lookup or reflective call happens until one of the J
     * callbacks runs.
     */
    kw(Hq outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this$0 = outer;
        val$errorRef = errorRef;
        val$allowOldTicketReuse = allowOldTicketReuse;
        val$serverUrl = serverUrl;
        val$newLicenseRef = newLicenseRef;
    }

    @Override
    public void J(Application application) {
        try {
            // Keys derived for the reflective calls below.
            long key = 59826455751724L;
            long checkKey = key ^ 0x2187e17df75eL;
            long messageKey = key ^ 0x3ed07c84b6fdL;
            long bundleKey = key ^ 0x6340167fae0L;
            long detailsKey = key ^ 0x3319808d844fL;
            long formatKey = key ^ 0x5ad11a012dbeL;
            long restartKey = key ^ 0x677e8c058751L;
            long updateKey = key ^ 0x222cf22ba5b2L;
            // updateKey is split into its top 16 bits, the 32 bits below them and the lowest 16
            // bits. For 0x0001_2345_6789_ABCD that gives updateHigh 0x0001, updateMiddle
            // 0x23456789 and updateLow 0xABCD. The (char) casts used later keep each outer part at
            // 16 bits.
            int updateHigh = (int) (updateKey >>> 48);
            int updateMiddle = (int) (updateKey << 16 >>> 32);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long resetKey = key ^ 0x722e3307d938L;
            long applyKey = key ^ 0x39b70b48ab45L;
            long notifyKey = key ^ 0x5f4e25f6285L;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMiddle = (int) (notifyKey << 16 >>> 32);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            long expireKey = key ^ 0x3323ab937d8cL;
            long queryKey = key ^ 0x18e924cd4b0bL;
            int queryHigh = (int) (queryKey >>> 48);
            int queryMiddle = (int) (queryKey << 16 >>> 32);
            int queryLow = (int) (queryKey << 48 >>> 48);
            long stateKey = key ^ 0x6de0ce378347L;
            long reportKey = key ^ 0x750b9a9138a1L;
            int reportHigh = (int) (reportKey >>> 48);
            int reportMiddle = (int) (reportKey << 16 >>> 32);
            int reportLow = (int) (reportKey << 48 >>> 48);
            long valueKey = key ^ 0x6eeb06358382L;
            long stampKey = key ^ 0x5e040f469379L;
            long storeKey = key ^ 0x178a293a9eebL;
            // holder is read from this under the same id that later gives the Hq owner. cache is
            // read from holder, and the method resolved by the third id is invoked on cache with
            // an argument array built from false. This is the first step, so its effect is in
            // place before the old ticket is read and the request is sent.
            Object holder = y7.c(-5774460767598423369L, key).get(this);
            Object cache = y7.c(-5891852358431990245L, key).get(holder);
            Object[] clearArgs = y7.a(false);
            Method clearMethod = y7.d(-5930693171976105890L, key);
            try {
                clearMethod.invoke(cache, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // JE.N() is read once and copied into skip, so every later branch on skip sees the
            // same answer for the whole call.
            boolean checkMode = JE.N();
            // oldTicket is the K held by the Ref read under this id. When no new h arrives, its
            // exact kind (o, M, z, G or another) decides which message is built.
            K oldTicket = (K) ((Ref) y7.c(-5774433250226171876L, key).get(this)).get();
            String msg = null;
            boolean skip = checkMode;
            // Leaving this block through break check skips the request and keeps msg null, unless
            // the request step below sets msg. With skip false, the request runs only when the
            // boolean read from this is true and oldTicket is an o or an M. With skip true, the
            // boolean alone decides.
            check: {
                boolean matches;
                validTest: {
                    Jw failure;
                    try {
                        if (false) {
                            throw (Jw) null;
                        }
                        // matches starts as the boolean read from this under the id. With skip
                        // true, validTest ends here and that value goes unchanged into the test
                        // after runCheck.
                        matches = y7.c(-5774371627092761823L, key).getBoolean(this);
                        if (skip) {
                            break validTest;
                        }
                        try {
                            if (false) {
                                throw (Jw) null;
                            }
                            // With the boolean true, matches becomes whether oldTicket is an o.
                            // With it false, break check skips the request entirely.
                            if (matches) {
                                matches = oldTicket instanceof o;
                                break validTest;
                            }
                            break check;
                        } catch (Jw caught) {
                            failure = caught;
                        }
                    } catch (Jw caught) {
                        try {
                            throw a(caught);
                        } catch (Jw rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw a(failure);
                }
                // Exiting runCheck directly means the ticket was an o, so the request runs at
                // once. Leaving errorTest instead leads to the final matches test, where false
                // skips the request.
                runCheck: {
                    errorTest: {
                        Jw failure;
                        try {
                            if (false) {
                                throw (Jw) null;
                            }
                            if (skip) {
                                break errorTest;
                            }
                            try {
                                if (false) {
                                    throw (Jw) null;
                                }
                                // Only a ticket that is not an o gets this second test, and there
                                // matches becomes whether it is an M. An o skips straight to the
                                // request through break runCheck.
                                if (!matches) {
                                    matches = oldTicket instanceof M;
                                    break errorTest;
                                }
                                break runCheck;
                            } catch (Jw caught) {
                                failure = caught;
                            }
                        } catch (Jw caught) {
                            try {
                                throw a(caught);
                            } catch (Jw rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw a(failure);
                    }
                    // Reached with matches holding either the raw boolean, when skip is true, or
                    // the M test result. A false value leaves check without a request.
                    if (!matches) {
                        break check;
                    }
                }
                // Both stay null unless the call or one of its failure handlers assigns them. When
                // the call returns null without throwing, newLicense is null and failureMessage is
                // null too.
                h newLicense = null;
                String failureMessage = null;
                try {
                    Object target = y7.c(-5774460767598423369L, key).get(this);
                    // The request is invoked on the holder object with checkKey and a value read
                    // from this under another id. The h it returns, which may be null, becomes
                    // newLicense.
                    Object[] args = y7.a(checkKey, y7.c(-5774279981621754165L, key).get(this));
                    Method method = y7.d(-5894716821914885874L, key);
                    try {
                        newLicense = (h) method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Jw caught) {
                    Object[] args = y7.d();
                    Method method = y7.d(-5774226050645469020L, key);
                    try {
                        failureMessage = (String) method.invoke(caught, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Jb rejected) {
                    failureMessage = rejected.getMessage();
                }
                K ticket;
                buildMessage: {
                    Jw failure;
                    Jw rethrownFailure;
                    rethrowCheck: {
                        try {
                            ((Ref) y7.c(-5774111219313915517L, key).get(this)).set(newLicense);
                            // A non-null result means no message is needed, so check ends with msg
                            // still null.
                            if (newLicense != null) {
                                break check;
                            }
                            // With a null result, a message is built right away when skip is true
                            // or when oldTicket is an o. Any other kind leaves check with msg
                            // null, so the kind-based messages further down handle it.
                            ticket = oldTicket;
                            if (skip) {
                                break buildMessage;
                            }
                        } catch (Jw caught) {
                            try {
                                throw a(caught);
                            } catch (Jw rethrown) {
                                failure = rethrown;
                                break rethrowCheck;
                            }
                        }
                        try {
                            if (false) {
                                throw (Jw) null;
                            }
                            try {
                                if (false) {
                                    throw (Jw) null;
                                }
                                if (!(ticket instanceof o)) {
                                    break check;
                                }
                                ticket = oldTicket;
                                break buildMessage;
                            } catch (Jw caught) {
                                failure = caught;
                            }
                        } catch (Jw caught) {
                            rethrownFailure = caught;
                            throw a(rethrownFailure);
                        }
                    }
                    try {
                        throw a(failure);
                    } catch (Jw rethrown) {
                        rethrownFailure = rethrown;
                    }
                    throw a(rethrownFailure);
                }
                // Static format call with the ticket, messageKey and the failure text. The failure
                // text is null when the request returned null without throwing.
                Object[] args = y7.a(ticket, messageKey, failureMessage);
                Method method = y7.d(-5894610413404683242L, key);
                try {
                    msg = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object resolved;
            // On exit from readLicense, resolved is reloaded from the result Ref, while break
            // resolveLicense keeps whatever resolved holds at that point. With skip false, a
            // message built above bypasses the kind chain. Otherwise the chain gives an o the
            // format call with null text, a z or a G the format call with text from the table, and
            // an M its message plus details. Any other kind leaves msg null.
            resolveLicense: {
                readLicense: {
                    Jw ticketFailure;
                    Jw ticketRethrown;
                    rethrowTicket: {
                        try {
                            if (false) {
                                throw (Jw) null;
                            }
                            resolved = msg;
                            // With skip true, resolved stays equal to msg and none of the
                            // kind-based message building below runs.
                            if (skip) {
                                break resolveLicense;
                            }
                            // A message already built by check is kept, and only the h is loaded
                            // from the Ref.
                            if (resolved != null) {
                                break readLicense;
                            }
                        } catch (Jw caught) {
                            try {
                                throw a(caught);
                            } catch (Jw rethrown) {
                                ticketFailure = rethrown;
                                break rethrowTicket;
                            }
                        }
                        boolean matches;
                        afterFirstKind: {
                            Jw kindFailure;
                            firstKind: {
                                try {
                                    if (false) {
                                        throw (Jw) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (Jw) null;
                                        }
                                        // First kind test. With skip true, afterFirstKind is left
                                        // with this result and the following blocks pass control
                                        // straight through.
                                        matches = oldTicket instanceof o;
                                        if (skip) {
                                            break afterFirstKind;
                                        }
                                    } catch (Jw caught) {
                                        ticketFailure = caught;
                                        break rethrowTicket;
                                    }
                                    if (!matches) {
                                        break firstKind;
                                    }
                                } catch (Jw caught) {
                                    ticketRethrown = caught;
                                    throw a(ticketRethrown);
                                }
                                // An o with no message yet gets the same format call as above,
                                // with null as the failure text.
                                Object[] args = y7.a(oldTicket, messageKey, null);
                                Method method = y7.d(-5894610413404683242L, key);
                                try {
                                    msg = (String) method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (Jw) null;
                                    }
                                    // The o branch is complete, so with skip false it goes
                                    // straight to loading the h from the Ref.
                                    if (!skip) {
                                        break readLicense;
                                    }
                                } catch (Jw caught) {
                                    kindFailure = caught;
                                    throw a(kindFailure);
                                }
                            }
                            try {
                                if (false) {
                                    throw (Jw) null;
                                }
                                // Reached only when oldTicket is not an o. The z result goes into
                                // afterSecondKind.
                                matches = oldTicket instanceof z;
                                break afterFirstKind;
                            } catch (Jw caught) {
                                kindFailure = caught;
                            }
                            throw a(kindFailure);
                        }
                        afterSecondKind: {
                            Jw kindFailure;
                            secondKind: {
                                try {
                                    if (false) {
                                        throw (Jw) null;
                                    }
                                    // With skip true, the table lookup is skipped and control
                                    // moves to the next kind block with matches unchanged.
                                    if (skip) {
                                        break afterSecondKind;
                                    }
                                    if (!matches) {
                                        break secondKind;
                                    }
                                } catch (Jw caught) {
                                    throw a(caught);
                                }
                                // The static call with bundleKey receives a table string and an
                                // empty Object array, and its result becomes the format call's
                                // third argument. The (int) cast keeps the key's low 32 bits,
                                // which a(int, int, int) mixes into both the slot index and the
                                // decode key.
                                Object[] args = y7.a(bundleKey,
                                        a(1856344410 - (char) -6198, 1856344410 - (char) -17214, (int) key),
                                        new Object[0]);
                                Method method = y7.d(-5933152244956087816L, key);
                                Object text;
                                try {
                                    text = method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] formatArgs = y7.a(oldTicket, messageKey, text);
                                Method formatMethod = y7.d(-5894610413404683242L, key);
                                try {
                                    msg = (String) formatMethod.invoke(null, formatArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (Jw) null;
                                    }
                                    if (!skip) {
                                        break readLicense;
                                    }
                                } catch (Jw caught) {
                                    kindFailure = caught;
                                    throw a(kindFailure);
                                }
                            }
                            try {
                                if (false) {
                                    throw (Jw) null;
                                }
                                // Reached only when oldTicket is neither an o nor a z. A G takes
                                // the next table string.
                                matches = oldTicket instanceof G;
                                break afterSecondKind;
                            } catch (Jw caught) {
                                kindFailure = caught;
                            }
                            throw a(kindFailure);
                        }
                        afterThirdKind: {
                            Jw kindFailure;
                            Jw kindRethrown;
                            thirdKindFailure: {
                                thirdKind: {
                                    try {
                                        if (false) {
                                            throw (Jw) null;
                                        }
                                        if (skip) {
                                            break afterThirdKind;
                                        }
                                        if (!matches) {
                                            break thirdKind;
                                        }
                                    } catch (Jw caught) {
                                        throw a(caught);
                                    }
                                    // Same steps as the z branch, but the first argument to a(int,
                                    // int, int) is larger by one, so a different value is XORed
                                    // into the slot index.
                                    Object[] args = y7.a(bundleKey,
                                            a(1856344410 - (char) -6199, 1856344410 - (char) -13679, (int) key),
                                            new Object[0]);
                                    Method method = y7.d(-5933152244956087816L, key);
                                    Object text;
                                    try {
                                        text = method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] formatArgs = y7.a(oldTicket, messageKey, text);
                                    Method formatMethod = y7.d(-5894610413404683242L, key);
                                    try {
                                        msg = (String) formatMethod.invoke(null, formatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        if (false) {
                                            throw (Jw) null;
                                        }
                                        // With skip false, a G is finished and the h is read from
                                        // the Ref next.
                                        if (!skip) {
                                            break readLicense;
                                        }
                                    } catch (Jw caught) {
                                        kindFailure = caught;
                                        break thirdKindFailure;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (Jw) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (Jw) null;
                                        }
                                        // No earlier kind matched, so resolved takes the ticket
                                        // itself. With skip true, this value is what license
                                        // receives below.
                                        resolved = oldTicket;
                                        if (skip) {
                                            break resolveLicense;
                                        }
                                    } catch (Jw caught) {
                                        kindFailure = caught;
                                        break thirdKindFailure;
                                    }
                                    // The last kind test. For any ticket that is not an M, msg
                                    // stays null.
                                    matches = resolved instanceof M;
                                    break afterThirdKind;
                                } catch (Jw caught) {
                                    kindRethrown = caught;
                                    throw a(kindRethrown);
                                }
                            }
                            try {
                                throw a(kindFailure);
                            } catch (Jw rethrown) {
                                kindRethrown = rethrown;
                            }
                            throw a(kindRethrown);
                        }
                        // An M builds its message from getMessage and from a value its own
                        // resolved method returns for detailsKey. A static method then combines
                        // both, using formatKey.
                        if (matches) {
                            M errorTicket = (M) oldTicket;
                            String message = errorTicket.getMessage();
                            Object[] args = y7.a(detailsKey);
                            Method method = y7.d(-5894977030551915450L, key);
                            Object details;
                            try {
                                details = method.invoke(errorTicket, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] formatArgs = y7.a(formatKey, message, details);
                            Method formatMethod = y7.d(-5774082732988958187L, key);
                            try {
                                msg = (String) formatMethod.invoke(null, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Every route through the kind chain without skip ends here, so resolved
                        // is always reloaded from the Ref.
                        break readLicense;
                    }
                    try {
                        throw a(ticketFailure);
                    } catch (Jw rethrown) {
                        ticketRethrown = rethrown;
                    }
                    throw a(ticketRethrown);
                }
                // The Ref under this id holds the h stored by the request step. When the request
                // did not run, it still holds whatever it held before this call.
                resolved = ((Ref) y7.c(-5774111219313915517L, key).get(this)).get();
            }
            h license = (h) resolved;
            Jw finalFailure;
            Jw finalRethrown;
            storeFailure: {
                storeLicense: {
                    Hq owner;
                    // Leaving reset leads to the service reset, the title lookup and the
                    // notification steps. Leaving storeLicense instead goes straight to saving
                    // values from license.
                    reset: {
                        Jw resetFailure;
                        try {
                            // owner is the Hq read through the holder id. With skip true, the
                            // owner's answer below is not asked for and the reset steps run.
                            owner = (Hq) y7.c(-5774460767598423369L, key).get(this);
                            if (skip) {
                                break reset;
                            }
                            // The owner's boolean answer, for restartKey, decides the route. False
                            // skips reset, title and notifications, and the call goes straight to
                            // saving the license values.
                            Object[] args = y7.a(restartKey);
                            Method method = y7.d(-5774020181984265649L, key);
                            Hq target = owner;
                            boolean enabled;
                            try {
                                enabled = (Boolean) method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!enabled) {
                                break storeLicense;
                            }
                        } catch (Jw caught) {
                            try {
                                throw a(caught);
                            } catch (Jw rethrown) {
                                resetFailure = rethrown;
                                throw a(resetFailure);
                            }
                        }
                        try {
                            Object target = y7.c(-5774460767598423369L, key).get(this);
                            // The arguments wrap license between the three parts of updateKey in
                            // the order high, license, middle, low. See the split above for an
                            // example.
                            Object[] args = y7.a((char) updateHigh, license, updateMiddle, (char) updateLow);
                            Method method = y7.d(-5941789743961594411L, key);
                            try {
                                method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // owner is read again after the call so that the service lookup uses
                            // whatever the holder field holds once the call has run.
                            owner = (Hq) y7.c(-5774460767598423369L, key).get(this);
                            break reset;
                        } catch (Jw caught) {
                            resetFailure = caught;
                        }
                        throw a(resetFailure);
                    }
                    // service is read from owner under the id that also gives the JE reporter
                    // later. The method resolved with resetKey runs on it before the title or any
                    // notification is produced.
                    Object service = y7.c(-5893976359796069994L, key).get(owner);
                    Object[] resetArgs = y7.a(resetKey);
                    Method resetMethod = y7.d(-5936521287717548141L, key);
                    try {
                        resetMethod.invoke(service, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // title is the third table string passed through the bundle call. The same
                    // text is used when showing the notification, when matching notifications to
                    // expire and in the report payload.
                    Object[] titleArgs = y7.a(bundleKey, a(1856344410 - (char) -6200, 1856344410 - (char) -6895, (int) key),
                            new Object[0]);
                    Method titleMethod = y7.d(-5933152244956087816L, key);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Each finished notification or report route breaks out to this label. After
                    // it, a call with skip false returns without saving values, while a call with
                    // skip true goes on to save them.
                    notified: {
                        Jw outerError;
                        Jw outerRethrown;
                        queryFailure: {
                            Jw holderError;
                            holderFailure: {
                                Jw stateError;
                                stateFailure: {
                                    Jw noticeError;
                                    notifyFailure: {
                                        reportCheck: {
                                            notification: {
                                                Jw applyError;
                                                try {
                                                    if (false) {
                                                        throw (Jw) null;
                                                    }
                                                    // With skip true, the apply step is skipped and
                                                    // control moves to the notification handling. With
                                                    // skip false, a null license jumps past
                                                    // notifications to the report block.
                                                    if (skip) {
                                                        break notification;
                                                    }
                                                    if (license == null) {
                                                        break reportCheck;
                                                    }
                                                } catch (Jw caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (Jw rethrown) {
                                                        applyError = rethrown;
                                                        throw a(applyError);
                                                    }
                                                }
                                                // A non-null license is handed to the holder object
                                                // with applyKey before any notification is shown.
                                                try {
                                                    Object target = y7.c(-5774460767598423369L, key).get(this);
                                                    Object[] args = y7.a(applyKey, license);
                                                    Method method = y7.d(-5904575069095962035L, key);
                                                    try {
                                                        method.invoke(target, args);
                                                        break notification;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (Jw caught) {
                                                    applyError = caught;
                                                }
                                                throw a(applyError);
                                            }
                                            // ERROR is used both for the notification shown below
                                            // and in the predicate that picks notifications to
                                            // expire, so the two must stay the same.
                                            NotificationType type = NotificationType.ERROR;
                                            expireDone: {
                                                K ticket;
                                                expireCheck: {
                                                    Jw expireError;
                                                    expireTicket: {
                                                        Jw notifyError;
                                                        notifyRethrow: {
                                                            Jw innerError;
                                                            notifyFailureInner: {
                                                                try {
                                                                    if (false) {
                                                                        throw (Jw) null;
                                                                    }
                                                                    // With no message, nothing is shown and control
                                                                    // moves to the expire step.
                                                                    if (msg == null) {
                                                                        break expireTicket;
                                                                    }
                                                                    ticket = oldTicket;
                                                                    if (skip) {
                                                                        break expireCheck;
                                                                    }
                                                                } catch (Jw caught) {
                                                                    try {
                                                                        throw a(caught);
                                                                    } catch (Jw rethrown) {
                                                                        innerError = rethrown;
                                                                        break notifyFailureInner;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        if (false) {
                                                                            throw (Jw) null;
                                                                        }
                                                                        // An M ticket never gets a new notification here,
                                                                        // even with a message. It only goes through the
                                                                        // expire step.
                                                                        if (ticket instanceof M) {
                                                                            break expireTicket;
                                                                        }
                                                                    } catch (Jw caught) {
                                                                        innerError = caught;
                                                                        break notifyFailureInner;
                                                                    }
                                                                    // Shows title and msg with type ERROR through the
                                                                    // static method resolved by this id. The notify
                                                                    // parts of notifyKey follow, split the same way as
                                                                    // updateKey.
                                                                    Object[] args = y7.a(title, msg, type, (char) notifyHigh, notifyMiddle,
                                                                            (char) notifyLow);
                                                                    Method method = y7.d(-5899154833374180368L, key);
                                                                    try {
                                                                        method.invoke(null, args);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    // With skip false, a shown notification ends the
                                                                    // notification handling. With skip true, control
                                                                    // moves on to the expire step.
                                                                    if (skip) {
                                                                        break expireTicket;
                                                                    }
                                                                    break expireDone;
                                                                } catch (Jw caught) {
                                                                    notifyError = caught;
                                                                    break notifyRethrow;
                                                                }
                                                            }
                                                            try {
                                                                throw a(innerError);
                                                            } catch (Jw rethrown) {
                                                                notifyError = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw a(notifyError);
                                                        } catch (Jw rethrown) {
                                                            expireError = rethrown;
                                                            throw a(expireError);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (Jw) null;
                                                        }
                                                        ticket = oldTicket;
                                                        break expireCheck;
                                                    } catch (Jw caught) {
                                                        expireError = caught;
                                                    }
                                                    throw a(expireError);
                                                }
                                                try {
                                                    // Only a null ticket triggers expiry. The predicate
                                                    // passes each notification to J(type, title,
                                                    // notification), so only ERROR notifications with
                                                    // this title are selected.
                                                    if (ticket == null) {
                                                        Object[] args = y7.a(expireKey,
                                                                (Predicate<Notification>) notification -> J(type, title, notification));
                                                        Method method = y7.d(-5912476327645732280L, key);
                                                        try {
                                                            method.invoke(null, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (Jw caught) {
                                                    throw a(caught);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (Jw) null;
                                                }
                                                // With skip false, this path is complete. With skip
                                                // true, control falls into the report block below.
                                                if (!skip) {
                                                    break notified;
                                                }
                                            } catch (Jw caught) {
                                                noticeError = caught;
                                                break notifyFailure;
                                            }
                                        }
                                        // This block is reached when license is null with skip
                                        // false, or when the notification step ran with skip true.
                                        Hq current;
                                        report: {
                                            holderCheck: {
                                                try {
                                                    if (false) {
                                                        throw (Jw) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (Jw) null;
                                                        }
                                                        current = (Hq) y7.c(-5774460767598423369L, key).get(this);
                                                        if (skip) {
                                                            break report;
                                                        }
                                                    } catch (Jw caught) {
                                                        noticeError = caught;
                                                        break notifyFailure;
                                                    }
                                                    // The object read from current under this id is
                                                    // tested for com.intellij.ide.J.Q. If it is one, it
                                                    // is asked first, and a true answer ends reporting.
                                                    // Anything else, or a false answer, leads to the JE
                                                    // reporter.
                                                    if (!(y7.c(-5896537315462760725L, key).get(current) instanceof com.intellij.ide.J.Q)) {
                                                        break holderCheck;
                                                    }
                                                } catch (Jw caught) {
                                                    stateError = caught;
                                                    break stateFailure;
                                                }
                                                try {
                                                    try {
                                                        if (false) {
                                                            throw (Jw) null;
                                                        }
                                                        current = (Hq) y7.c(-5774460767598423369L, key).get(this);
                                                        if (skip) {
                                                            break report;
                                                        }
                                                    } catch (Jw caught) {
                                                        holderError = caught;
                                                        break holderFailure;
                                                    }
                                                    com.intellij.ide.J.Q provider = (com.intellij.ide.J.Q) y7.c(-5896537315462760725L,
                                                            key).get(current);
                                                    // The three query parts come from queryKey, split
                                                    // into high, middle and low like updateKey, and they
                                                    // are the only arguments.
                                                    Object[] args = y7.a((char) queryHigh, queryMiddle, (char) queryLow);
                                                    Method method = y7.d(-5773908921664313363L, key);
                                                    boolean handled;
                                                    try {
                                                        handled = (Boolean) method.invoke(provider, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (handled) {
                                                        break notified;
                                                    }
                                                } catch (Jw caught) {
                                                    outerError = caught;
                                                    break queryFailure;
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (Jw) null;
                                                }
                                                // current is read again before the JE reporter is
                                                // looked up on it.
                                                current = (Hq) y7.c(-5774460767598423369L, key).get(this);
                                            } catch (Jw caught) {
                                                outerRethrown = caught;
                                                throw a(outerRethrown);
                                            }
                                        }
                                        JE reporter;
                                        com.intellij.ide.J.T state;
                                        com.jetbrains.J.H.v payload;
                                        try {
                                            // reporter comes from the same id used for the service
                                            // reset. state is produced by a method on the Q-field
                                            // object read from the holder, and that object need
                                            // not be a Q here.
                                            reporter = (JE) y7.c(-5893976359796069994L, key).get(current);
                                            Object target = y7.c(-5774460767598423369L, key).get(this);
                                            Object source = y7.c(-5896537315462760725L, key).get(target);
                                            Object[] args = y7.a(stateKey);
                                            Method method = y7.d(-5935194322671396221L, key);
                                            try {
                                                state = (com.intellij.ide.J.T) method.invoke(source, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The payload pairs title with msg only when a message
                                            // exists. Otherwise the reporter receives null for it.
                                            payload = msg != null ? new com.jetbrains.J.H.v<>(title, msg) : null;
                                        } catch (Jw caught) {
                                            throw a(caught);
                                        }
                                        // The reporter gets the report parts, the Application
                                        // passed to this callback, the state and the payload, and
                                        // then the call leaves through notified.
                                        Object[] args = y7.a((char) reportHigh, reportMiddle, (char) reportLow, application, state, payload);
                                        Method method = y7.d(-5934255660737238186L, key);
                                        try {
                                            method.invoke(reporter, args);
                                            break notified;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // Each caught Jw is passed through a() once per enclosing
                                    // level and then thrown. a() returns its argument, so the same
                                    // exception object finally leaves the block.
                                    try {
                                        throw a(noticeError);
                                    } catch (Jw rethrown) {
                                        stateError = rethrown;
                                    }
                                }
                                try {
                                    throw a(stateError);
                                } catch (Jw rethrown) {
                                    holderError = rethrown;
                                }
                            }
                            try {
                                throw a(holderError);
                            } catch (Jw rethrown) {
                                outerError = rethrown;
                            }
                        }
                        try {
                            throw a(outerError);
                        } catch (Jw rethrown) {
                            outerRethrown = rethrown;
                        }
                        throw a(outerRethrown);
                    }
                    try {
                        if (false) {
                            throw (Jw) null;
                        }
                        // With skip false, the call ends here once notified is reached, so values
                        // are saved only on the storeLicense route.
                        if (!skip) {
                            return;
                        }
                    } catch (Jw caught) {
                        finalFailure = caught;
                        break storeFailure;
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (Jw) null;
                        }
                        // With no license, there is nothing to save and the call ends.
                        if (license == null) {
                            return;
                        }
                    } catch (Jw caught) {
                        finalFailure = caught;
                        break storeFailure;
                    }
                    // value and stamp are read from license with their own keys and stored on the
                    // holder object together with storeKey. A Jw thrown by these calls is caught
                    // just below and rethrown.
                    Object target = y7.c(-5774460767598423369L, key).get(this);
                    Object[] valueArgs = y7.a(valueKey);
                    Method valueMethod = y7.d(-5894407737734541927L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(license, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stampArgs = y7.a(stampKey);
                    Method stampMethod = y7.d(-5894354041983796805L, key);
                    Object stamp;
                    try {
                        stamp = stampMethod.invoke(license, stampArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArgs = y7.a(value, stamp, storeKey);
                    Method storeMethod = y7.d(-5906048909671194530L, key);
                    try {
                        storeMethod.invoke(target, storeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Jw caught) {
                    finalRethrown = caught;
                    throw a(finalRethrown);
                }
            }
            try {
                throw a(finalFailure);
            } catch (Jw rethrown) {
                finalRethrown = rethrown;
            }
            throw a(finalRethrown);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void J(long key) {
        try {
            // All three keys come from the argument, so the ids used below only resolve correctly
            // with the key the caller passes in.
            long valueKey = key ^ 0x1ac5af882347L;
            long stampKey = key ^ 0x2a2aa6fb33bcL;
            long storeKey = key ^ 0x63a480873e2eL;
            // Performs the same call on the holder's inner object as the first step of the other
            // callback, but under ids that pair with this method's key.
            Object holder = y7.c(1088053239420580466L, key).get(this);
            Object cache = y7.c(1080471735949639390L, key).get(holder);
            Object[] clearArgs = y7.a(false);
            Method clearMethod = y7.d(969546973377605787L, key);
            try {
                clearMethod.invoke(cache, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The h stored in the Ref read under this id, which may be null.
            h license = (h) ((Ref) y7.c(1088543307506641222L, key).get(this)).get();
            try {
                Object target = license;
                // Only a positive key brings the null check and makes the holder object the
                // receiver of the store call. For zero or a negative key, target stays license and
                // no early return happens.
                if (key > 0L) {
                    if (target == null) {
                        return;
                    }
                    target = y7.c(1088053239420580466L, key).get(this);
                }
                // value and stamp are read from license in this order and passed on, as the first
                // two arguments, to the store method with storeKey.
                Object[] valueArgs = y7.a(valueKey);
                Method valueMethod = y7.d(1078523371877657948L, key);
                Object value;
                try {
                    value = valueMethod.invoke(license, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] stampArgs = y7.a(stampKey);
                Method stampMethod = y7.d(1078181191629625726L, key);
                Object stamp;
                try {
                    stamp = stampMethod.invoke(license, stampArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] storeArgs = y7.a(value, stamp, storeKey);
                Method storeMethod = y7.d(1066240269575946395L, key);
                Object receiver = target;
                try {
                    storeMethod.invoke(receiver, storeArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (com.intellij.J.w.J.k caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Checks a notification's type and title against the given ones.
    private static boolean J(NotificationType type, String title, Notification notification) {
        try {
            long key = 49374523317758L;
            // The mode flag is read once per test, but it only affects which return is taken.
            boolean checkMode = JE.N();
            boolean result;
            com.intellij.J.w.J.k failure;
            try {
                // NotificationType is an enum, so the != test compares constants by identity. A
                // notification of another type is rejected before its title is looked at.
                if (type != notification.getType()) {
                    result = false;
                    return result;
                }
                // The static method resolved here receives the given title and the notification's
                // own title, and its Boolean result is unboxed.
                Object[] args = y7.a(title, notification.getTitle());
                Method method = y7.d(6652716003577169321L, key);
                try {
                    result = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With the flag set, the result is returned directly. Otherwise false stays false
                // and true stays true, so both modes return the same value.
                if (checkMode) {
                    return result;
                }
            } catch (com.intellij.J.w.J.k caught) {
                try {
                    throw a(caught);
                } catch (com.intellij.J.w.J.k rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (com.intellij.J.w.J.k caught) {
                failure = caught;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw a(x) throws the very same object x, with its own
     * type and stack trace.
     */
    private static Exception a(Exception e) {
        return e;
    }

    // Decrypts a string of the table on first use and caches it.
    private static String a(int index, int seed, int key) {
        // The index, the key and the constant 0x5bc are XORed, and the low 16 bits are kept. For
        // example, index ^ key equal to 0x5bc gives slot 0 and 0x5bd gives slot 1. The result must
        // fall in 0 to 2 because both tables hold three entries.
        int slot = (index ^ key ^ 0x5bc) & 0xffff;
        // Decoding happens only on the first request for a slot. Later calls return the cached
        // string even if they pass a different seed or key.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first stored char picks the starting offset that both decode
            // keys are reduced by.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 113;
                    break;
                case 1:
                    shift = 76;
                    break;
                case 2:
                    shift = 8;
                    break;
                case 3:
                    shift = 152;
                    break;
                case 4:
                    shift = 167;
                    break;
                case 5:
                    shift = 160;
                    break;
                case 6:
                    shift = 254;
                    break;
                case 7:
                    shift = 234;
                    break;
                case 8:
                    shift = 188;
                    break;
                case 9:
                    shift = 35;
                    break;
                case 10:
                    shift = 100;
                    break;
                case 11:
                    shift = 222;
                    break;
                case 12:
                    shift = 170;
                    break;
                case 13:
                    shift = 235;
                    break;
                case 14:
                    shift = 77;
                    break;
                case 15:
                    shift = 228;
                    break;
                case 16:
                    shift = 52;
                    break;
                case 17:
                    shift = 224;
                    break;
                case 18:
                    shift = 12;
                    break;
                case 19:
                    shift = 47;
                    break;
                case 20:
                    shift = 82;
                    break;
                case 21:
                    shift = 83;
                    break;
                case 22:
                    shift = 5;
                    break;
                case 23:
                    shift = 36;
                    break;
                case 24:
                    shift = 127;
                    break;
                case 25:
                    shift = 149;
                    break;
                case 26:
                    shift = 250;
                    break;
                case 27:
                    shift = 80;
                    break;
                case 28:
                    shift = 246;
                    break;
                case 29:
                    shift = 42;
                    break;
                case 30:
                    shift = 97;
                    break;
                case 31:
                    shift = 30;
                    break;
                case 32:
                    shift = 16;
                    break;
                case 33:
                    shift = 190;
                    break;
                case 34:
                    shift = 27;
                    break;
                case 35:
                    shift = 120;
                    break;
                case 36:
                    shift = 174;
                    break;
                case 37:
                    shift = 17;
                    break;
                case 38:
                    shift = 198;
                    break;
                case 39:
                    shift = 96;
                    break;
                case 40:
                    shift = 148;
                    break;
                case 41:
                    shift = 125;
                    break;
                case 42:
                    shift = 204;
                    break;
                case 43:
                    shift = 57;
                    break;
                case 44:
                    shift = 185;
                    break;
                case 45:
                    shift = 28;
                    break;
                case 46:
                    shift = 180;
                    break;
                case 47:
                    shift = 60;
                    break;
                case 48:
                    shift = 134;
                    break;
                case 49:
                    shift = 251;
                    break;
                case 50:
                    shift = 117;
                    break;
                case 51:
                    shift = 124;
                    break;
                case 52:
                    shift = 192;
                    break;
                case 53:
                    shift = 38;
                    break;
                case 54:
                    shift = 211;
                    break;
                case 55:
                    shift = 3;
                    break;
                case 56:
                    shift = 101;
                    break;
                case 57:
                    shift = 119;
                    break;
                case 58:
                    shift = 72;
                    break;
                case 59:
                    shift = 90;
                    break;
                case 60:
                    shift = 196;
                    break;
                case 61:
                    shift = 79;
                    break;
                case 62:
                    shift = 22;
                    break;
                case 63:
                    shift = 75;
                    break;
                case 64:
                    shift = 133;
                    break;
                case 65:
                    shift = 69;
                    break;
                case 66:
                    shift = 14;
                    break;
                case 67:
                    shift = 46;
                    break;
                case 68:
                    shift = 55;
                    break;
                case 69:
                    shift = 252;
                    break;
                case 70:
                    shift = 45;
                    break;
                case 71:
                    shift = 58;
                    break;
                case 72:
                    shift = 253;
                    break;
                case 73:
                    shift = 159;
                    break;
                case 74:
                    shift = 84;
                    break;
                case 75:
                    shift = 112;
                    break;
                case 76:
                    shift = 53;
                    break;
                case 77:
                    shift = 220;
                    break;
                case 78:
                    shift = 94;
                    break;
                case 79:
                    shift = 93;
                    break;
                case 80:
                    shift = 237;
                    break;
                case 81:
                    shift = 232;
                    break;
                case 82:
                    shift = 0;
                    break;
                case 83:
                    shift = 248;
                    break;
                case 84:
                    shift = 236;
                    break;
                case 85:
                    shift = 141;
                    break;
                case 86:
                    shift = 217;
                    break;
                case 87:
                    shift = 98;
                    break;
                case 88:
                    shift = 4;
                    break;
                case 89:
                    shift = 37;
                    break;
                case 90:
                    shift = 74;
                    break;
                case 91:
                    shift = 243;
                    break;
                case 92:
                    shift = 130;
                    break;
                case 93:
                    shift = 9;
                    break;
                case 94:
                    shift = 111;
                    break;
                case 95:
                    shift = 21;
                    break;
                case 96:
                    shift = 209;
                    break;
                case 97:
                    shift = 147;
                    break;
                case 98:
                    shift = 172;
                    break;
                case 99:
                    shift = 85;
                    break;
                case 100:
                    shift = 61;
                    break;
                case 101:
                    shift = 154;
                    break;
                case 102:
                    shift = 218;
                    break;
                case 103:
                    shift = 143;
                    break;
                case 104:
                    shift = 20;
                    break;
                case 105:
                    shift = 136;
                    break;
                case 106:
                    shift = 118;
                    break;
                case 107:
                    shift = 137;
                    break;
                case 108:
                    shift = 240;
                    break;
                case 109:
                    shift = 157;
                    break;
                case 110:
                    shift = 229;
                    break;
                case 111:
                    shift = 207;
                    break;
                case 112:
                    shift = 128;
                    break;
                case 113:
                    shift = 150;
                    break;
                case 114:
                    shift = 197;
                    break;
                case 115:
                    shift = 193;
                    break;
                case 116:
                    shift = 31;
                    break;
                case 117:
                    shift = 39;
                    break;
                case 118:
                    shift = 249;
                    break;
                case 119:
                    shift = 105;
                    break;
                case 120:
                    shift = 214;
                    break;
                case 121:
                    shift = 44;
                    break;
                case 122:
                    shift = 102;
                    break;
                case 123:
                    shift = 43;
                    break;
                case 124:
                    shift = 26;
                    break;
                case 125:
                    shift = 91;
                    break;
                case 126:
                    shift = 34;
                    break;
                case 127:
                    shift = 184;
                    break;
                case 128:
                    shift = 81;
                    break;
                case 129:
                    shift = 18;
                    break;
                case 130:
                    shift = 225;
                    break;
                case 131:
                    shift = 103;
                    break;
                case 132:
                    shift = 106;
                    break;
                case 133:
                    shift = 242;
                    break;
                case 134:
                    shift = 233;
                    break;
                case 135:
                    shift = 67;
                    break;
                case 136:
                    shift = 213;
                    break;
                case 137:
                    shift = 7;
                    break;
                case 138:
                    shift = 89;
                    break;
                case 139:
                    shift = 191;
                    break;
                case 140:
                    shift = 146;
                    break;
                case 141:
                    shift = 230;
                    break;
                case 142:
                    shift = 166;
                    break;
                case 143:
                    shift = 216;
                    break;
                case 144:
                    shift = 182;
                    break;
                case 145:
                    shift = 238;
                    break;
                case 146:
                    shift = 139;
                    break;
                case 147:
                    shift = 168;
                    break;
                case 148:
                    shift = 29;
                    break;
                case 149:
                    shift = 194;
                    break;
                case 150:
                    shift = 223;
                    break;
                case 151:
                    shift = 19;
                    break;
                case 152:
                    shift = 122;
                    break;
                case 153:
                    shift = 78;
                    break;
                case 154:
                    shift = 206;
                    break;
                case 155:
                    shift = 231;
                    break;
                case 156:
                    shift = 62;
                    break;
                case 157:
                    shift = 169;
                    break;
                case 158:
                    shift = 189;
                    break;
                case 159:
                    shift = 186;
                    break;
                case 160:
                    shift = 121;
                    break;
                case 161:
                    shift = 48;
                    break;
                case 162:
                    shift = 109;
                    break;
                case 163:
                    shift = 32;
                    break;
                case 164:
                    shift = 179;
                    break;
                case 165:
                    shift = 142;
                    break;
                case 166:
                    shift = 226;
                    break;
                case 167:
                    shift = 140;
                    break;
                case 168:
                    shift = 13;
                    break;
                case 169:
                    shift = 11;
                    break;
                case 170:
                    shift = 173;
                    break;
                case 171:
                    shift = 23;
                    break;
                case 172:
                    shift = 163;
                    break;
                case 173:
                    shift = 255;
                    break;
                case 174:
                    shift = 107;
                    break;
                case 175:
                    shift = 145;
                    break;
                case 176:
                    shift = 10;
                    break;
                case 177:
                    shift = 195;
                    break;
                case 178:
                    shift = 199;
                    break;
                case 179:
                    shift = 247;
                    break;
                case 180:
                    shift = 99;
                    break;
                case 181:
                    shift = 177;
                    break;
                case 182:
                    shift = 104;
                    break;
                case 183:
                    shift = 138;
                    break;
                case 184:
                    shift = 151;
                    break;
                case 185:
                    shift = 158;
                    break;
                case 186:
                    shift = 110;
                    break;
                case 187:
                    shift = 144;
                    break;
                case 188:
                    shift = 131;
                    break;
                case 189:
                    shift = 244;
                    break;
                case 190:
                    shift = 135;
                    break;
                case 191:
                    shift = 203;
                    break;
                case 192:
                    shift = 208;
                    break;
                case 193:
                    shift = 212;
                    break;
                case 194:
                    shift = 162;
                    break;
                case 195:
                    shift = 56;
                    break;
                case 196:
                    shift = 171;
                    break;
                case 197:
                    shift = 2;
                    break;
                case 198:
                    shift = 33;
                    break;
                case 199:
                    shift = 241;
                    break;
                case 200:
                    shift = 200;
                    break;
                case 201:
                    shift = 227;
                    break;
                case 202:
                    shift = 165;
                    break;
                case 203:
                    shift = 70;
                    break;
                case 204:
                    shift = 156;
                    break;
                case 205:
                    shift = 161;
                    break;
                case 206:
                    shift = 87;
                    break;
                case 207:
                    shift = 65;
                    break;
                case 208:
                    shift = 205;
                    break;
                case 209:
                    shift = 219;
                    break;
                case 210:
                    shift = 178;
                    break;
                case 211:
                    shift = 15;
                    break;
                case 212:
                    shift = 59;
                    break;
                case 213:
                    shift = 68;
                    break;
                case 214:
                    shift = 51;
                    break;
                case 215:
                    shift = 153;
                    break;
                case 216:
                    shift = 175;
                    break;
                case 217:
                    shift = 132;
                    break;
                case 218:
                    shift = 164;
                    break;
                case 219:
                    shift = 202;
                    break;
                case 220:
                    shift = 210;
                    break;
                case 221:
                    shift = 114;
                    break;
                case 222:
                    shift = 95;
                    break;
                case 223:
                    shift = 86;
                    break;
                case 224:
                    shift = 115;
                    break;
                case 225:
                    shift = 24;
                    break;
                case 226:
                    shift = 181;
                    break;
                case 227:
                    shift = 183;
                    break;
                case 228:
                    shift = 92;
                    break;
                case 229:
                    shift = 50;
                    break;
                case 230:
                    shift = 108;
                    break;
                case 231:
                    shift = 25;
                    break;
                case 232:
                    shift = 66;
                    break;
                case 233:
                    shift = 126;
                    break;
                case 234:
                    shift = 1;
                    break;
                case 235:
                    shift = 239;
                    break;
                case 236:
                    shift = 176;
                    break;
                case 237:
                    shift = 54;
                    break;
                case 238:
                    shift = 201;
                    break;
                case 239:
                    shift = 215;
                    break;
                case 240:
                    shift = 71;
                    break;
                case 241:
                    shift = 63;
                    break;
                case 242:
                    shift = 123;
                    break;
                case 243:
                    shift = 64;
                    break;
                case 244:
                    shift = 129;
                    break;
                case 245:
                    shift = 40;
                    break;
                case 246:
                    shift = 49;
                    break;
                case 247:
                    shift = 116;
                    break;
                case 248:
                    shift = 221;
                    break;
                case 249:
                    shift = 187;
                    break;
                case 250:
                    shift = 155;
                    break;
                case 251:
                    shift = 73;
                    break;
                case 252:
                    shift = 88;
                    break;
                case 253:
                    shift = 6;
                    break;
                case 254:
                    shift = 245;
                    break;
                default:
                    shift = 41;
                    break;
            }
            int offset = shift;
            int mixed;
            // evenKey is the low byte of seed ^ key minus the offset, and oddKey is the byte above
            // it minus the offset, each wrapped into 0 to 255. For example, a low byte of 16 with
            // offset 20 gives -4, and adding 256 makes it 252.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each XOR, that key is
            // rotated right by three bits within eight bits and XORed with the char just decoded.
            // For example, key 1 rotates to 32 and key 8 rotates to 1. Each char therefore depends
            // on all earlier decoded chars of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    // Both keys stay below 256, so only the low eight bits of each char can
                    // change.
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The interned result is cached in b so later calls for this slot skip decoding.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T has no runtime check, so any Throwable is thrown as is without being
        // wrapped. The RuntimeException return type lets callers write throw rethrow$(x) to end a
        // branch, though this method never returns normally.
        throw (T) thrown;
    }
}
