/*
 * Runs a callback created with an outer l, two Refs, a flag and a server URL. Its X(Application)
 * method decides whether to fetch a fresh XH through the outer object, turns the kr held in a Ref
 * into message text, and then applies and reports the ticket, hands the result to a component of
 * the outer object, or stores the ticket's id and data. Nearly every field read and call goes
 * through reflection: gw.c(key, seed) yields an object read with get or getBoolean, gw.d(key,
 * seed) yields a Method, and gw.a packs the arguments. X(long) repeats only the opening call and
 * the store step, and matchesNotification backs the predicate that expires older ERROR
 * notifications with the same title. String literals come from a small table unpacked in the
 * static initializer and decoded on demand by decodeString.
 */
package com.intellij.ide.X.V;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements the com.intellij.ide.X.k.V callback with two X overloads. The methods below never
 * read the five fields by name; every read of this object's state goes through gw.c(key,
 * seed).get(this) or getBoolean(this), and the results are cast to Ref, l or boolean where they
 * are used.
 */
class kl implements com.intellij.ide.X.k.V {
    /**
     * Each of these fields holds the constructor argument of the same name. Nothing in this class
     * writes them after construction, so any value passed in, including null, stays for the
     * object's lifetime.
     */
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    /**
     * The enclosing l. The owner and host variables below are cast to l after being read from this
     * through gw.c, so at least one gw.c key resolves to an l held by this object.
     */
    final l this$0;
    // encrypted string table and the cache of its decrypted entries
    private static final String[] decodedStrings;
    /**
     * Has the same length as the table. decodeString fills an entry the first time its index is
     * asked for and returns the cached interned string on every later call with that index.
     */
    private static final String[] decodedCache;

    // unpacks the encrypted string table
    static {
        // The table has room for three strings, the same size as decodedCache. count is the next
        // free slot, and offset marks where the current chunk starts within packed.
        String[] table = new String[3];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        // The first chunk's length is this constant. Each later chunk is preceded in packed by one
        // char that gives its length, and that char is read once the previous chunk is done.
        char chunkLength = 'P';
        // Starts at -1 because the loop increments offset before the first substring, so the first
        // chunk begins at index 0.
        int offset = -1;
        decode: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            // The mask never changes. Each character's key is mask XOR a salt chosen by the
            // character's position within its chunk modulo 7.
            int mask = 77;
            int phase;
            // Phase 0 decodes one character and phase 1 checks whether the chunk is finished. A
            // chunk of at most one char starts by decoding, and a longer one starts with the end
            // check. The phases then alternate, so each char is decoded once before the check sees
            // pos reach the limit.
            if (charCount <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int currentMask = mask;
                    char[] current = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = current;
                        int slot = index;
                        int maskValue = currentMask;
                        char ch = current[index];
                        int salt;
                        // pos restarts at 0 for every chunk, so the salts repeat every seven
                        // positions within a chunk. For example, at pos 9, 9 % 7 is 2, the salt is
                        // 121, and that char is XORed with 77 ^ 121.
                        switch (pos % 7) {
                            case 0:
                                salt = 2;
                                break;
                            case 1:
                                salt = 113;
                                break;
                            case 2:
                                salt = 121;
                                break;
                            case 3:
                                salt = 1;
                                break;
                            case 4:
                                salt = 34;
                                break;
                            case 5:
                                salt = 50;
                                break;
                            default:
                                salt = 6;
                                break;
                        }
                        target[slot] = (char) (ch ^ (maskValue ^ salt));
                        pos++;
                        // mask is the constant 77 and is never reassigned, so this break fires on
                        // every pass and the inner loop decodes exactly one char before returning
                        // to the end check.
                        if (mask != 0) {
                            break;
                        }
                        currentMask = mask;
                        current = buffer;
                        index = mask;
                    }
                    phase = 1;
                    continue;
                }
                int bound = limit;
                char[] source = buffer;
                int maskCopy = mask;
                limit = bound;
                // Once pos reaches the chunk length, the decoded chars become one interned string
                // in the next table slot, and count moves on.
                if (bound <= pos) {
                    String decoded = new String(buffer).intern();
                    int lastLimit = limit;
                    table[count++] = decoded;
                    // If packed continues after this chunk, the char at the new offset is the next
                    // chunk length, and breaking the inner loop restarts the outer one, which
                    // first steps offset past that length char. Otherwise both static arrays are
                    // assigned and the initializer ends.
                    if ((offset += chunkLength) < length) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    decodedStrings = table;
                    decodedCache = new String[3];
                    break decode;
                }
                phase = 0;
            }
        }
    }

    /**
     * Stores the outer instance and the captured values in the same order as the fields. It
     * performs no checks on them.
     */
    kl(l outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this$0 = outer;
        val$errorRef = errorRef;
        val$allowOldTicketReuse = allowOldTicketReuse;
        val$serverUrl = serverUrl;
        val$newLicenseRef = newLicenseRef;
    }

    /**
     * Runs the whole flow for one application. First it makes a call with false on state of the
     * outer object. Then comes an optional fetch and text built from the kr in a Ref. Finally the
     * ticket is applied and reported, shown through a component, or stored as id and data. Every
     * throwable escapes through rethrow$, so the method needs no throws clause.
     */
    @Override
    public void X(Application application) {
        try {
            // Each key below is this seed XOR a fixed constant. The keys are only passed along to
            // gw, decodeString and the reflective calls, so changing seed changes every one of
            // them at once.
            long seed = 14970313476551L;
            long fetchSeed = seed ^ 0x2fa79e573bceL;
            long messageSeed = seed ^ 0x10454223e913L;
            long textSeed = seed ^ 0x2b72ddd92699L;
            // Splits the 64-bit value into three parts: the top 8 bits (>>> 56), bits 24 to 55 as
            // a 32-bit int (<< 8 >>> 32), and the low 24 bits (<< 40 >>> 40). For
            // 0x0102030405060708 the parts are 0x01, 0x02030405 and 0x060708.
            int textHigh = (int) (textSeed >>> 56);
            int textMid = (int) (textSeed << 8 >>> 32);
            int textLow = (int) (textSeed << 40 >>> 40);
            long detailsSeed = seed ^ 0x231249f9cda2L;
            long formatSeed = seed ^ 0x5749103c2133L;
            long checkSeed = seed ^ 0x520e084a8466L;
            // Uses the same three-way split. The parts are later passed as byte, int, int to the
            // boolean check on the owner that chooses between applying and storing.
            int checkHigh = (int) (checkSeed >>> 56);
            int checkMid = (int) (checkSeed << 8 >>> 32);
            int checkLow = (int) (checkSeed << 40 >>> 40);
            long applySeed = seed ^ 0x7c83b1394cb3L;
            long resetSeed = seed ^ 0x6f3b02ffb7d4L;
            long ticketSeed = seed ^ 0xbc74f271712L;
            long notifySeed = seed ^ 0x33aab7777c33L;
            long expireSeed = seed ^ 0x68c3503f7158L;
            long modeSeed = seed ^ 0x2b25600ac6d4L;
            // Uses the same split. The parts feed the boolean method on the mode member, which can
            // end the method before the component call.
            int modeHigh = (int) (modeSeed >>> 56);
            int modeMid = (int) (modeSeed << 8 >>> 32);
            int modeLow = (int) (modeSeed << 40 >>> 40);
            long settingsSeed = seed ^ 0x97c45ac8275L;
            long showSeed = seed ^ 0x57bcdc64456cL;
            long ticketIdSeed = seed ^ 0x613b475452f4L;
            long ticketDataSeed = seed ^ 0x1185b3a7aabaL;
            long storeSeed = seed ^ 0x4d78211b8a62L;
            // Uses the same split. The top part is cast to byte, and the three parts surround the
            // ticket id in the argument list of the store call.
            int storeHigh = (int) (storeSeed >>> 56);
            int storeMid = (int) (storeSeed << 8 >>> 32);
            int storeLow = (int) (storeSeed << 40 >>> 40);
            // Many checks below test guard and leave their block early when it is non-null. The
            // comments that follow describe the path taken when guard is null.
            String[] flowGuard = w.X_20();
            // Reads an object from this, then a member of that object, and invokes a method on it
            // with the single argument false before any other work.
            Object outer = gw.c(-8487206712913629100L, seed).get(this);
            Object outerState = gw.c(-8372047456098476347L, seed).get(outer);
            Object[] args = gw.a(false);
            Method method = gw.d(-8621317807996669446L, seed);
            try {
                method.invoke(outerState, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] guard = flowGuard;
            // The kr taken from a Ref held by this. It may be null, in which case every instanceof
            // test on it below is false.
            kr error = (kr) ((Ref) gw.c(-8487110675964686936L, seed).get(this)).get();
            String errorText = null;
            // When this block finishes, errorText is still null unless a fetch returned null for a
            // kw error.
            fetch: {
                boolean matched;
                reuseCheck: {
                    X5 failure;
                    try {
                        if (false) {
                            throw (X5) null;
                        }
                        // A boolean read from this decides whether a fetch is considered at all.
                        // When it is false, the whole fetch block is skipped and the ticket Ref
                        // keeps its earlier value.
                        matched = gw.c(-8487084523223088814L, seed).getBoolean(this);
                        if (guard != null) {
                            break reuseCheck;
                        }
                        try {
                            if (false) {
                                throw (X5) null;
                            }
                            if (matched) {
                                // With the flag set, the error is first tested against kw. The
                                // next block tests kb only when that test failed, so a fetch
                                // happens for a kw or kb error, and any other kind, or no error,
                                // skips it.
                                matched = error instanceof kw;
                                break reuseCheck;
                            }
                            break fetch;
                        } catch (X5 caught) {
                            failure = caught;
                        }
                    } catch (X5 caught) {
                        try {
                            throw identity(caught);
                        } catch (X5 rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw identity(failure);
                }
                retryCheck: {
                    errorCheck: {
                        X5 failure;
                        try {
                            if (false) {
                                throw (X5) null;
                            }
                            if (guard != null) {
                                break errorCheck;
                            }
                            try {
                                if (false) {
                                    throw (X5) null;
                                }
                                if (!matched) {
                                    matched = error instanceof kb;
                                    break errorCheck;
                                }
                                break retryCheck;
                            } catch (X5 caught) {
                                failure = caught;
                            }
                        } catch (X5 caught) {
                            try {
                                throw identity(caught);
                            } catch (X5 rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw identity(failure);
                    }
                    // A false result here means the error is neither kw nor kb, so no fetch is
                    // made.
                    if (!matched) {
                        break fetch;
                    }
                }
                // A normal return sets fetched. A caught X5 or Xm leaves fetched null and takes
                // the exception's message into fetchError instead.
                XH fetched = null;
                String fetchError = null;
                try {
                    Object outerObject = gw.c(-8487206712913629100L, seed).get(this);
                    // The fetch argument is another value read from this through gw.c. The call
                    // runs on the outer object, and its result is cast to XH.
                    Object[] callArgs = gw.a(gw.c(-8487563077510751005L, seed).get(this), fetchSeed);
                    Method call = gw.d(-8369189952701430493L, seed);
                    try {
                        fetched = (XH) call.invoke(outerObject, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (X5 failure) {
                    // For X5 the message comes from a reflective call on the exception itself,
                    // with an argument array from gw.d(). Xm uses plain getMessage.
                    Object[] callArgs = gw.d();
                    Method call = gw.d(-8487513458134267250L, seed);
                    try {
                        fetchError = (String) call.invoke(failure, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Xm lookupFailure) {
                    fetchError = lookupFailure.getMessage();
                }
                kr errorForText;
                describe: {
                    X5 failure;
                    X5 caught;
                    describeFailure: {
                        try {
                            ((Ref) gw.c(-8487441110025496325L, seed).get(this)).set(fetched);
                            // A non-null ticket leaves the fetch block with errorText still null,
                            // so no failure text is built.
                            if (fetched != null) {
                                break fetch;
                            }
                            errorForText = error;
                            if (guard != null) {
                                break describe;
                            }
                        } catch (X5 rethrown) {
                            try {
                                throw identity(rethrown);
                            } catch (X5 nested) {
                                failure = nested;
                                break describeFailure;
                            }
                        }
                        try {
                            if (false) {
                                throw (X5) null;
                            }
                            try {
                                if (false) {
                                    throw (X5) null;
                                }
                                // Only a kw error gets failure text here. A kb error whose fetch
                                // produced no ticket leaves errorText null and is handled by the
                                // kb branch of the resolve block.
                                if (!(errorForText instanceof kw)) {
                                    break fetch;
                                }
                                errorForText = error;
                                break describe;
                            } catch (X5 rethrown) {
                                failure = rethrown;
                            }
                        } catch (X5 rethrown) {
                            caught = rethrown;
                            throw identity(caught);
                        }
                    }
                    try {
                        throw identity(failure);
                    } catch (X5 rethrown) {
                        caught = rethrown;
                    }
                    throw identity(caught);
                }
                // errorText is built by a static call from the error and the fetch message.
                // fetchError is null when the fetch returned null without throwing.
                Object[] callArgs = gw.a(errorForText, fetchError, messageSeed);
                Method call = gw.d(-8369155417044835892L, seed);
                try {
                    errorText = (String) call.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object resolved;
            // Fills errorText when the fetch block left it null, choosing the text by the error's
            // kind in the order kw, kY, kf, kb. Every exit on the guard-null path goes through
            // break loadTicket, after which resolved is the current value of the ticket Ref.
            resolve: {
                loadTicket: {
                    X5 failure;
                    X5 caught;
                    resolveFailure: {
                        try {
                            if (false) {
                                throw (X5) null;
                            }
                            resolved = errorText;
                            if (guard != null) {
                                break resolve;
                            }
                            // When errorText already exists, the kind checks are skipped and the
                            // ticket is read at once.
                            if (resolved != null) {
                                break loadTicket;
                            }
                        } catch (X5 rethrown) {
                            try {
                                throw identity(rethrown);
                            } catch (X5 nested) {
                                failure = nested;
                                break resolveFailure;
                            }
                        }
                        boolean matched;
                        firstKind: {
                            X5 rethrown;
                            notFirstKind: {
                                try {
                                    if (false) {
                                        throw (X5) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (X5) null;
                                        }
                                        matched = error instanceof kw;
                                        if (guard != null) {
                                            break firstKind;
                                        }
                                    } catch (X5 nested) {
                                        failure = nested;
                                        break resolveFailure;
                                    }
                                    if (!matched) {
                                        break notFirstKind;
                                    }
                                } catch (X5 nested) {
                                    caught = nested;
                                    throw identity(caught);
                                }
                                // A kw error gets text from the same static call used after a
                                // failed fetch. The second argument is null because there is no
                                // fetch message on this path.
                                Object[] callArgs = gw.a(error, null, messageSeed);
                                Method call = gw.d(-8369155417044835892L, seed);
                                try {
                                    errorText = (String) call.invoke(null, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (X5) null;
                                    }
                                    if (guard == null) {
                                        break loadTicket;
                                    }
                                } catch (X5 nested) {
                                    rethrown = nested;
                                    throw identity(rethrown);
                                }
                            }
                            try {
                                if (false) {
                                    throw (X5) null;
                                }
                                // Tested only when the error is not a kw. A kY gets a fixed reason
                                // string from the table.
                                matched = error instanceof kY;
                                break firstKind;
                            } catch (X5 nested) {
                                rethrown = nested;
                            }
                            throw identity(rethrown);
                        }
                        secondKind: {
                            X5 rethrown;
                            notSecondKind: {
                                try {
                                    if (false) {
                                        throw (X5) null;
                                    }
                                    if (guard != null) {
                                        break secondKind;
                                    }
                                    if (!matched) {
                                        break notSecondKind;
                                    }
                                } catch (X5 nested) {
                                    throw identity(nested);
                                }
                                // The first two arguments are constant expressions fixed at
                                // compile time. Together with the low 32 bits of seed, they select
                                // and key one table entry. The decoded string, the text key parts
                                // and an empty argument array go to a static call whose result is
                                // the reason.
                                Object[] callArgs = gw.a(decodeString(1942457400 + (char) -20793, -1942457400 + -(char) -20049,
                                        (int) seed), (byte) textHigh, textMid, textLow, new Object[0]);
                                Method call = gw.d(-8628298595964073492L, seed);
                                Object reason;
                                try {
                                    reason = call.invoke(null, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The reason is combined with the error by the same static call
                                // that the kw branch uses. The resulting text then leads to the
                                // ticket read.
                                Object[] nextArgs = gw.a(error, reason, messageSeed);
                                Method nextCall = gw.d(-8369155417044835892L, seed);
                                try {
                                    errorText = (String) nextCall.invoke(null, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (X5) null;
                                    }
                                    if (guard == null) {
                                        break loadTicket;
                                    }
                                } catch (X5 nested) {
                                    rethrown = nested;
                                    throw identity(rethrown);
                                }
                            }
                            try {
                                if (false) {
                                    throw (X5) null;
                                }
                                // Tested only when the error is neither kw nor kY.
                                matched = error instanceof kf;
                                break secondKind;
                            } catch (X5 nested) {
                                rethrown = nested;
                            }
                            throw identity(rethrown);
                        }
                        thirdKind: {
                            X5 rethrown;
                            X5 nested;
                            thirdKindFailure: {
                                notThirdKind: {
                                    try {
                                        if (false) {
                                            throw (X5) null;
                                        }
                                        if (guard != null) {
                                            break thirdKind;
                                        }
                                        if (!matched) {
                                            break notThirdKind;
                                        }
                                    } catch (X5 deeper) {
                                        throw identity(deeper);
                                    }
                                    // Like the kY case, but the first two arguments differ and the
                                    // low 16 bits of the first one differ, so decodeString reads a
                                    // different table entry and kf gets its own reason string.
                                    Object[] callArgs = gw.a(decodeString(1942457400 + (char) -20794, 1942457400 + (char) -8494,
                                            (int) seed), (byte) textHigh, textMid, textLow, new Object[0]);
                                    Method call = gw.d(-8628298595964073492L, seed);
                                    Object reason;
                                    try {
                                        reason = call.invoke(null, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] nextArgs = gw.a(error, reason, messageSeed);
                                    Method nextCall = gw.d(-8369155417044835892L, seed);
                                    try {
                                        errorText = (String) nextCall.invoke(null, nextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        if (false) {
                                            throw (X5) null;
                                        }
                                        if (guard == null) {
                                            break loadTicket;
                                        }
                                    } catch (X5 deeper) {
                                        rethrown = deeper;
                                        break thirdKindFailure;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (X5) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (X5) null;
                                        }
                                        // An error not matched so far is tested for kb. A null
                                        // error or any other kind leaves errorText null and goes
                                        // straight to the ticket read.
                                        resolved = error;
                                        if (guard != null) {
                                            break resolve;
                                        }
                                    } catch (X5 deeper) {
                                        rethrown = deeper;
                                        break thirdKindFailure;
                                    }
                                    matched = resolved instanceof kb;
                                    break thirdKind;
                                } catch (X5 deeper) {
                                    nested = deeper;
                                    throw identity(nested);
                                }
                            }
                            try {
                                throw identity(rethrown);
                            } catch (X5 deeper) {
                                nested = deeper;
                            }
                            throw identity(nested);
                        }
                        if (matched) {
                            // A kb error contributes its getMessage text plus a details value
                            // obtained from it by a reflective call. Both go to a static call that
                            // builds errorText.
                            kb errorState = (kb) error;
                            String message = errorState.getMessage();
                            Object[] callArgs = gw.a(detailsSeed);
                            Method call = gw.d(-8368897980997774522L, seed);
                            Object details;
                            try {
                                details = call.invoke(errorState, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = gw.a(formatSeed, message, details);
                            Method nextCall = gw.d(-8487315333309875373L, seed);
                            try {
                                errorText = (String) nextCall.invoke(null, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Every kind, matched or not, ends here and reads the ticket Ref.
                        break loadTicket;
                    }
                    try {
                        throw identity(failure);
                    } catch (X5 rethrown) {
                        caught = rethrown;
                    }
                    throw identity(caught);
                }
                // Reads the Ref that the fetch block may have just overwritten. Without a fetch it
                // holds whatever value it had before this method ran.
                resolved = ((Ref) gw.c(-8487441110025496325L, seed).get(this)).get();
            }
            // ticket may be null. A null ticket picks the component path over the notification
            // path and skips the store call.
            XH ticket = (XH) resolved;
            X5 failure;
            X5 caught;
            finish: {
                store: {
                    l owner;
                    reset: {
                        X5 rethrown;
                        try {
                            // owner is the outer l read from this. A boolean method on it, given
                            // the check key parts, chooses between applying the ticket and only
                            // storing it.
                            owner = (l) gw.c(-8487206712913629100L, seed).get(this);
                            if (guard != null) {
                                break reset;
                            }
                            Object[] callArgs = gw.a((byte) checkHigh, checkMid, checkLow);
                            Method call = gw.d(-8487831922967276002L, seed);
                            l receiver = owner;
                            boolean booleanValue;
                            try {
                                booleanValue = (Boolean) call.invoke(receiver, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A false result jumps straight to the store section, skipping the
                            // apply call, the resetSeed call, the title and any notification or
                            // component call.
                            if (!booleanValue) {
                                break store;
                            }
                        } catch (X5 nested) {
                            try {
                                throw identity(nested);
                            } catch (X5 deeper) {
                                rethrown = deeper;
                                throw identity(rethrown);
                            }
                        }
                        try {
                            Object outerObject = gw.c(-8487206712913629100L, seed).get(this);
                            // Passes the ticket, null or not, with applySeed to a method on the
                            // outer object. This happens before the resetSeed call below.
                            Object[] callArgs = gw.a(ticket, applySeed);
                            Method call = gw.d(-8619449384901043409L, seed);
                            try {
                                call.invoke(outerObject, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // owner is read again after the apply call, so the following member
                            // read uses whatever this object holds at that point.
                            owner = (l) gw.c(-8487206712913629100L, seed).get(this);
                            break reset;
                        } catch (X5 nested) {
                            rethrown = nested;
                        }
                        throw identity(rethrown);
                    }
                    // A member of owner receives a call whose only argument data is resetSeed. The
                    // same gw.c key later yields the view for the component call.
                    Object component = gw.c(-8367959639516285883L, seed).get(owner);
                    Object[] callArgs = gw.a(resetSeed);
                    Method call = gw.d(-8613627427166629293L, seed);
                    try {
                        call.invoke(component, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // title comes from a decoded table string passed with the text key parts and
                    // an empty argument array. It labels a raised notification, selects which ones
                    // to expire, and forms the first half of the pair for the component call.
                    Object[] nextArgs = gw.a(decodeString(1942457400 + (char) -20795, -1942457400 + -(char) -15259, (int) seed), (byte) textHigh,
                            textMid, textLow, new Object[0]);
                    Method nextCall = gw.d(-8628298595964073492L, seed);
                    String title;
                    try {
                        title = (String) nextCall.invoke(null, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    reportDone: {
                        X5 rethrown;
                        X5 nested;
                        reportFailure: {
                            X5 deeper;
                            settingsFailure: {
                                X5 escalated;
                                modeFailure: {
                                    X5 propagated;
                                    notifyFailure: {
                                        notifySection: {
                                            ticketApplied: {
                                                X5 thrown;
                                                try {
                                                    if (false) {
                                                        throw (X5) null;
                                                    }
                                                    if (guard != null) {
                                                        break ticketApplied;
                                                    }
                                                    // A non-null ticket takes the notification path
                                                    // after one more call on the outer object. A null
                                                    // ticket skips to the component path.
                                                    if (ticket == null) {
                                                        break notifySection;
                                                    }
                                                } catch (X5 raised) {
                                                    try {
                                                        throw identity(raised);
                                                    } catch (X5 wrapped) {
                                                        thrown = wrapped;
                                                        throw identity(thrown);
                                                    }
                                                }
                                                try {
                                                    Object outerObject = gw.c(-8487206712913629100L, seed).get(this);
                                                    Object[] finalArgs = gw.a(ticketSeed, ticket);
                                                    // The argument order here is ticketSeed first, then
                                                    // the ticket, which is the reverse of the apply call
                                                    // above.
                                                    Method finalCall = gw.d(-8366178966950682565L, seed);
                                                    try {
                                                        finalCall.invoke(outerObject, finalArgs);
                                                        break ticketApplied;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (X5 raised) {
                                                    thrown = raised;
                                                }
                                                throw identity(thrown);
                                            }
                                            // Only ERROR notifications are raised or expired here,
                                            // and matchesNotification compares against this same
                                            // type.
                                            NotificationType type = NotificationType.ERROR;
                                            notified: {
                                                kr pendingError;
                                                expireCheck: {
                                                    X5 thrown;
                                                    skipNotify: {
                                                        X5 raised;
                                                        notifyFailed: {
                                                            X5 wrapped;
                                                            notifyCheckFailed: {
                                                                try {
                                                                    if (false) {
                                                                        throw (X5) null;
                                                                    }
                                                                    // No errorText sends control to the expiry check. A
                                                                    // kb error with text does the same. Any other error
                                                                    // with text raises a notification and skips the
                                                                    // expiry check.
                                                                    if (errorText == null) {
                                                                        break skipNotify;
                                                                    }
                                                                    pendingError = error;
                                                                    if (guard != null) {
                                                                        break expireCheck;
                                                                    }
                                                                } catch (X5 reported) {
                                                                    try {
                                                                        throw identity(reported);
                                                                    } catch (X5 forwarded) {
                                                                        wrapped = forwarded;
                                                                        break notifyCheckFailed;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        if (false) {
                                                                            throw (X5) null;
                                                                        }
                                                                        if (pendingError instanceof kb) {
                                                                            break skipNotify;
                                                                        }
                                                                    } catch (X5 reported) {
                                                                        wrapped = reported;
                                                                        break notifyCheckFailed;
                                                                    }
                                                                    // The static notification call gets title,
                                                                    // errorText, ERROR and notifySeed. Afterwards
                                                                    // control leaves through break notified, which
                                                                    // passes over the expiry step.
                                                                    Object[] finalArgs = gw.a(title, errorText, type, notifySeed);
                                                                    Method finalCall = gw.d(-8373712255291322876L, seed);
                                                                    try {
                                                                        finalCall.invoke(null, finalArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (guard != null) {
                                                                        break skipNotify;
                                                                    }
                                                                    break notified;
                                                                } catch (X5 reported) {
                                                                    raised = reported;
                                                                    break notifyFailed;
                                                                }
                                                            }
                                                            try {
                                                                throw identity(wrapped);
                                                            } catch (X5 reported) {
                                                                raised = reported;
                                                            }
                                                        }
                                                        try {
                                                            throw identity(raised);
                                                        } catch (X5 wrapped) {
                                                            thrown = wrapped;
                                                            throw identity(thrown);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (X5) null;
                                                        }
                                                        // Reached when there is no errorText or the error is
                                                        // a kb. The error itself, not the text, then decides
                                                        // whether expiry runs.
                                                        pendingError = error;
                                                        break expireCheck;
                                                    } catch (X5 raised) {
                                                        thrown = raised;
                                                    }
                                                    throw identity(thrown);
                                                }
                                                // Runs only when the kr read at the start was null.
                                                // A non-null error, even one without text, leaves
                                                // existing notifications untouched.
                                                try {
                                                    if (pendingError == null) {
                                                        // expires earlier error notifications that carry the same title
                                                        Object[] finalArgs = gw.a(expireSeed,
                                                                (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
                                                        Method finalCall = gw.d(-8639801120345600879L, seed);
                                                        try {
                                                            finalCall.invoke(null, finalArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (X5 thrown) {
                                                    throw identity(thrown);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (X5) null;
                                                }
                                                // After the notification path the method ends. The
                                                // component path below runs only for a null ticket.
                                                if (guard == null) {
                                                    break reportDone;
                                                }
                                            } catch (X5 thrown) {
                                                propagated = thrown;
                                                break notifyFailure;
                                            }
                                        }
                                        l host;
                                        showDialog: {
                                            checkMode: {
                                                try {
                                                    if (false) {
                                                        throw (X5) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (X5) null;
                                                        }
                                                        host = (l) gw.c(-8487206712913629100L, seed).get(this);
                                                        if (guard != null) {
                                                            break showDialog;
                                                        }
                                                    } catch (X5 thrown) {
                                                        propagated = thrown;
                                                        break notifyFailure;
                                                    }
                                                    // When the outer object's member is a q, a boolean
                                                    // method on it, given the mode key parts, can end
                                                    // the method here. A member of another type, or a
                                                    // false result, falls through to the component call.
                                                    if (!(gw.c(-8376687011465499421L, seed).get(host) instanceof com.intellij.ide.X.q)) {
                                                        break checkMode;
                                                    }
                                                } catch (X5 thrown) {
                                                    escalated = thrown;
                                                    break modeFailure;
                                                }
                                                try {
                                                    try {
                                                        if (false) {
                                                            throw (X5) null;
                                                        }
                                                        host = (l) gw.c(-8487206712913629100L, seed).get(this);
                                                        if (guard != null) {
                                                            break showDialog;
                                                        }
                                                    } catch (X5 thrown) {
                                                        deeper = thrown;
                                                        break settingsFailure;
                                                    }
                                                    com.intellij.ide.X.q mode = (com.intellij.ide.X.q) gw.c(-8376687011465499421L,
                                                            seed).get(host);
                                                    Object[] finalArgs = gw.a((byte) modeHigh, modeMid, modeLow);
                                                    Method finalCall = gw.d(-8487797555138953785L, seed);
                                                    boolean booleanValue;
                                                    try {
                                                        booleanValue = (Boolean) finalCall.invoke(mode, finalArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (booleanValue) {
                                                        break reportDone;
                                                    }
                                                } catch (X5 thrown) {
                                                    rethrown = thrown;
                                                    break reportFailure;
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (X5) null;
                                                }
                                                host = (l) gw.c(-8487206712913629100L, seed).get(this);
                                            } catch (X5 thrown) {
                                                nested = thrown;
                                                throw identity(nested);
                                            }
                                        }
                                        w view;
                                        com.intellij.ide.X.H settings;
                                        com.jetbrains.crypt.XP pair;
                                        try {
                                            // view is the same member of the outer l that received
                                            // the earlier resetSeed call. settings come from a
                                            // call on the mode member whose only argument data is
                                            // settingsSeed.
                                            view = (w) gw.c(-8367959639516285883L, seed).get(host);
                                            Object outerObject = gw.c(-8487206712913629100L, seed).get(this);
                                            Object modeObject = gw.c(-8376687011465499421L, seed).get(outerObject);
                                            Object[] finalArgs = gw.a(settingsSeed);
                                            Method finalCall = gw.d(-8625842159933118892L, seed);
                                            try {
                                                settings = (com.intellij.ide.X.H) finalCall.invoke(modeObject, finalArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // With no errorText the pair is null. The component
                                            // call then receives only the application, the key and
                                            // the settings.
                                            pair = errorText != null ? new com.jetbrains.crypt.XP<>(title, errorText) : null;
                                        } catch (X5 thrown) {
                                            throw identity(thrown);
                                        }
                                        // The application passed to X is used only by this call.
                                        Object[] finalArgs = gw.a(application, showSeed, settings, pair);
                                        Method finalCall = gw.d(-8624850678742537190L, seed);
                                        try {
                                            finalCall.invoke(view, finalArgs);
                                            break reportDone;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        throw identity(propagated);
                                    } catch (X5 thrown) {
                                        escalated = thrown;
                                    }
                                }
                                try {
                                    throw identity(escalated);
                                } catch (X5 propagated) {
                                    deeper = propagated;
                                }
                            }
                            try {
                                throw identity(deeper);
                            } catch (X5 escalated) {
                                rethrown = escalated;
                            }
                        }
                        try {
                            throw identity(rethrown);
                        } catch (X5 deeper) {
                            nested = deeper;
                        }
                        throw identity(nested);
                    }
                    try {
                        if (false) {
                            throw (X5) null;
                        }
                        // On the guard-null path, every route that finishes reportDone returns
                        // here. Storing id and data happens only after a false result from the
                        // first owner check.
                        if (guard == null) {
                            return;
                        }
                    } catch (X5 rethrown) {
                        failure = rethrown;
                        break finish;
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (X5) null;
                        }
                        // With no ticket there is nothing to store, and the method returns.
                        if (ticket == null) {
                            return;
                        }
                    } catch (X5 rethrown) {
                        failure = rethrown;
                        break finish;
                    }
                    // Reads the id and the data from the ticket by two reflective calls. It then
                    // hands them with the store key parts to a method on the outer object, in the
                    // order byte part, id, middle part, low part, data.
                    Object outerObject = gw.c(-8487206712913629100L, seed).get(this);
                    Object[] callArgs = gw.a(ticketIdSeed);
                    Method call = gw.d(-8369505308024937870L, seed);
                    Object ticketId;
                    try {
                        ticketId = call.invoke(ticket, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    byte b = (byte) storeHigh;
                    Object[] nextArgs = gw.a(ticketDataSeed);
                    Method nextCall = gw.d(-8369379020706859166L, seed);
                    Object ticketData;
                    try {
                        ticketData = nextCall.invoke(ticket, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] finalArgs = gw.a(b, ticketId, storeMid, storeLow, ticketData);
                    Method finalCall = gw.d(-8367089440557784704L, seed);
                    try {
                        finalCall.invoke(outerObject, finalArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (X5 rethrown) {
                    caught = rethrown;
                    throw identity(caught);
                }
            }
            try {
                throw identity(failure);
            } catch (X5 rethrown) {
                caught = rethrown;
            }
            throw identity(caught);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void X(long seed) {
        try {
            long ticketIdSeed = seed ^ 0xa06d39f0bdbL;
            long ticketDataSeed = seed ^ 0x7ab8276cf395L;
            long storeSeed = seed ^ 0x2645b5d0d34dL;
            // Splits the key as in X(Application): the top 8 bits, bits 24 to 55, and the low 24
            // bits.
            int storeHigh = (int) (storeSeed >>> 56);
            int storeMid = (int) (storeSeed << 8 >>> 32);
            int storeLow = (int) (storeSeed << 40 >>> 40);
            Object outer = gw.c(-3235826111825598085L, seed).get(this);
            Object outerState = gw.c(-3242618053208127510L, seed).get(outer);
            Object[] args = gw.a(false);
            Method method = gw.d(-3353626892517201707L, seed);
            try {
                method.invoke(outerState, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ticket comes from a Ref on this. The cast accepts null.
            XH ticket = (XH) ((Ref) gw.c(-3235301441532247596L, seed).get(this)).get();
            try {
                Object target = ticket;
                // With a non-negative seed, a null ticket ends the call and the receiver becomes
                // the outer object read from this.
                if (seed >= 0L) {
                    if (target == null) {
                        return;
                    }
                    target = gw.c(-3235826111825598085L, seed).get(this);
                }
                // Uses the same id, data and argument order as the store step in X(Application),
                // but the gw keys come from this method's seed.
                Object[] callArgs = gw.a(ticketIdSeed);
                Method call = gw.d(-3245159668935935139L, seed);
                Object ticketId;
                try {
                    ticketId = call.invoke(ticket, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte b = (byte) storeHigh;
                Object[] nextArgs = gw.a(ticketDataSeed);
                Method nextCall = gw.d(-3245242507325182387L, seed);
                Object ticketData;
                try {
                    ticketData = nextCall.invoke(ticket, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] finalArgs = gw.a(b, ticketId, storeMid, storeLow, ticketData);
                Method finalCall = gw.d(-3256864210299455313L, seed);
                Object receiver = target;
                try {
                    finalCall.invoke(receiver, finalArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (com.intellij.X.X.X.k failure) {
                throw identity(failure);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Is the body of the predicate used for expiry. It checks the type by reference first, which
     * works because NotificationType is an enum. Only for an equal type does it ask a static call
     * whether title and the notification's title match.
     */
    private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
        try {
            long seed = 100515850851184L;
            String[] guard = w.X_20();
            boolean matches;
            com.intellij.X.X.X.k failure;
            try {
                // A different type returns false without calling the title comparison.
                if (type != notification.getType()) {
                    matches = false;
                    return matches;
                }
                // The arguments are title first, then the notification's title. The Boolean result
                // is unboxed into matches.
                Object[] args = gw.a(title, notification.getTitle());
                Method method = gw.d(-7864002728542395825L, seed);
                try {
                    matches = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard != null) {
                    return matches;
                }
            } catch (com.intellij.X.X.X.k caught) {
                try {
                    throw identity(caught);
                } catch (com.intellij.X.X.X.k rethrown) {
                    failure = rethrown;
                    throw identity(failure);
                }
            }
            try {
                if (!matches) {
                    matches = false;
                    return matches;
                }
                return true;
            } catch (com.intellij.X.X.X.k caught) {
                failure = caught;
            }
            throw identity(failure);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns its argument unchanged. Callers write throw identity(x), so the thrown object and
     * its stack trace stay those of the original exception.
     */
    private static Exception identity(Exception e) {
        return e;
    }

    // decrypts an entry of the string table on first use and caches it
    private static String decodeString(int id, int keyPart, int seed) {
        // The mask keeps only the low 16 bits, so the index lies between 0 and 65535. The
        // arguments callers pass must map into the three-entry table.
        int index = (id ^ seed ^ 0xffffb338) & 0xffff;
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int base;
            // The low byte of the entry's first char picks base from this fixed 256-way table. The
            // first char is then decoded in the loop like every other char.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 62;
                    break;
                case 1:
                    base = 210;
                    break;
                case 2:
                    base = 159;
                    break;
                case 3:
                    base = 5;
                    break;
                case 4:
                    base = 104;
                    break;
                case 5:
                    base = 84;
                    break;
                case 6:
                    base = 234;
                    break;
                case 7:
                    base = 34;
                    break;
                case 8:
                    base = 252;
                    break;
                case 9:
                    base = 66;
                    break;
                case 10:
                    base = 8;
                    break;
                case 11:
                    base = 173;
                    break;
                case 12:
                    base = 184;
                    break;
                case 13:
                    base = 10;
                    break;
                case 14:
                    base = 16;
                    break;
                case 15:
                    base = 117;
                    break;
                case 16:
                    base = 90;
                    break;
                case 17:
                    base = 223;
                    break;
                case 18:
                    base = 151;
                    break;
                case 19:
                    base = 68;
                    break;
                case 20:
                    base = 208;
                    break;
                case 21:
                    base = 242;
                    break;
                case 22:
                    base = 188;
                    break;
                case 23:
                    base = 108;
                    break;
                case 24:
                    base = 79;
                    break;
                case 25:
                    base = 57;
                    break;
                case 26:
                    base = 248;
                    break;
                case 27:
                    base = 164;
                    break;
                case 28:
                    base = 50;
                    break;
                case 29:
                    base = 241;
                    break;
                case 30:
                    base = 199;
                    break;
                case 31:
                    base = 83;
                    break;
                case 32:
                    base = 202;
                    break;
                case 33:
                    base = 221;
                    break;
                case 34:
                    base = 110;
                    break;
                case 35:
                    base = 19;
                    break;
                case 36:
                    base = 145;
                    break;
                case 37:
                    base = 114;
                    break;
                case 38:
                    base = 91;
                    break;
                case 39:
                    base = 72;
                    break;
                case 40:
                    base = 18;
                    break;
                case 41:
                    base = 93;
                    break;
                case 42:
                    base = 132;
                    break;
                case 43:
                    base = 81;
                    break;
                case 44:
                    base = 15;
                    break;
                case 45:
                    base = 98;
                    break;
                case 46:
                    base = 31;
                    break;
                case 47:
                    base = 87;
                    break;
                case 48:
                    base = 137;
                    break;
                case 49:
                    base = 186;
                    break;
                case 50:
                    base = 189;
                    break;
                case 51:
                    base = 2;
                    break;
                case 52:
                    base = 238;
                    break;
                case 53:
                    base = 106;
                    break;
                case 54:
                    base = 11;
                    break;
                case 55:
                    base = 156;
                    break;
                case 56:
                    base = 153;
                    break;
                case 57:
                    base = 149;
                    break;
                case 58:
                    base = 246;
                    break;
                case 59:
                    base = 14;
                    break;
                case 60:
                    base = 77;
                    break;
                case 61:
                    base = 21;
                    break;
                case 62:
                    base = 227;
                    break;
                case 63:
                    base = 85;
                    break;
                case 64:
                    base = 205;
                    break;
                case 65:
                    base = 249;
                    break;
                case 66:
                    base = 222;
                    break;
                case 67:
                    base = 102;
                    break;
                case 68:
                    base = 169;
                    break;
                case 69:
                    base = 86;
                    break;
                case 70:
                    base = 28;
                    break;
                case 71:
                    base = 154;
                    break;
                case 72:
                    base = 7;
                    break;
                case 73:
                    base = 88;
                    break;
                case 74:
                    base = 168;
                    break;
                case 75:
                    base = 24;
                    break;
                case 76:
                    base = 40;
                    break;
                case 77:
                    base = 255;
                    break;
                case 78:
                    base = 113;
                    break;
                case 79:
                    base = 212;
                    break;
                case 80:
                    base = 47;
                    break;
                case 81:
                    base = 92;
                    break;
                case 82:
                    base = 170;
                    break;
                case 83:
                    base = 27;
                    break;
                case 84:
                    base = 166;
                    break;
                case 85:
                    base = 0;
                    break;
                case 86:
                    base = 174;
                    break;
                case 87:
                    base = 69;
                    break;
                case 88:
                    base = 175;
                    break;
                case 89:
                    base = 13;
                    break;
                case 90:
                    base = 97;
                    break;
                case 91:
                    base = 177;
                    break;
                case 92:
                    base = 155;
                    break;
                case 93:
                    base = 133;
                    break;
                case 94:
                    base = 138;
                    break;
                case 95:
                    base = 254;
                    break;
                case 96:
                    base = 201;
                    break;
                case 97:
                    base = 130;
                    break;
                case 98:
                    base = 160;
                    break;
                case 99:
                    base = 124;
                    break;
                case 100:
                    base = 235;
                    break;
                case 101:
                    base = 158;
                    break;
                case 102:
                    base = 41;
                    break;
                case 103:
                    base = 78;
                    break;
                case 104:
                    base = 12;
                    break;
                case 105:
                    base = 59;
                    break;
                case 106:
                    base = 107;
                    break;
                case 107:
                    base = 121;
                    break;
                case 108:
                    base = 243;
                    break;
                case 109:
                    base = 26;
                    break;
                case 110:
                    base = 176;
                    break;
                case 111:
                    base = 67;
                    break;
                case 112:
                    base = 76;
                    break;
                case 113:
                    base = 39;
                    break;
                case 114:
                    base = 46;
                    break;
                case 115:
                    base = 73;
                    break;
                case 116:
                    base = 224;
                    break;
                case 117:
                    base = 183;
                    break;
                case 118:
                    base = 65;
                    break;
                case 119:
                    base = 105;
                    break;
                case 120:
                    base = 167;
                    break;
                case 121:
                    base = 109;
                    break;
                case 122:
                    base = 30;
                    break;
                case 123:
                    base = 211;
                    break;
                case 124:
                    base = 64;
                    break;
                case 125:
                    base = 103;
                    break;
                case 126:
                    base = 165;
                    break;
                case 127:
                    base = 182;
                    break;
                case 128:
                    base = 6;
                    break;
                case 129:
                    base = 9;
                    break;
                case 130:
                    base = 146;
                    break;
                case 131:
                    base = 207;
                    break;
                case 132:
                    base = 157;
                    break;
                case 133:
                    base = 152;
                    break;
                case 134:
                    base = 35;
                    break;
                case 135:
                    base = 213;
                    break;
                case 136:
                    base = 4;
                    break;
                case 137:
                    base = 139;
                    break;
                case 138:
                    base = 52;
                    break;
                case 139:
                    base = 42;
                    break;
                case 140:
                    base = 206;
                    break;
                case 141:
                    base = 191;
                    break;
                case 142:
                    base = 161;
                    break;
                case 143:
                    base = 236;
                    break;
                case 144:
                    base = 1;
                    break;
                case 145:
                    base = 37;
                    break;
                case 146:
                    base = 45;
                    break;
                case 147:
                    base = 231;
                    break;
                case 148:
                    base = 142;
                    break;
                case 149:
                    base = 75;
                    break;
                case 150:
                    base = 229;
                    break;
                case 151:
                    base = 127;
                    break;
                case 152:
                    base = 219;
                    break;
                case 153:
                    base = 218;
                    break;
                case 154:
                    base = 240;
                    break;
                case 155:
                    base = 200;
                    break;
                case 156:
                    base = 80;
                    break;
                case 157:
                    base = 131;
                    break;
                case 158:
                    base = 38;
                    break;
                case 159:
                    base = 162;
                    break;
                case 160:
                    base = 217;
                    break;
                case 161:
                    base = 53;
                    break;
                case 162:
                    base = 89;
                    break;
                case 163:
                    base = 230;
                    break;
                case 164:
                    base = 36;
                    break;
                case 165:
                    base = 192;
                    break;
                case 166:
                    base = 226;
                    break;
                case 167:
                    base = 125;
                    break;
                case 168:
                    base = 180;
                    break;
                case 169:
                    base = 22;
                    break;
                case 170:
                    base = 195;
                    break;
                case 171:
                    base = 100;
                    break;
                case 172:
                    base = 187;
                    break;
                case 173:
                    base = 141;
                    break;
                case 174:
                    base = 20;
                    break;
                case 175:
                    base = 193;
                    break;
                case 176:
                    base = 32;
                    break;
                case 177:
                    base = 143;
                    break;
                case 178:
                    base = 171;
                    break;
                case 179:
                    base = 58;
                    break;
                case 180:
                    base = 51;
                    break;
                case 181:
                    base = 95;
                    break;
                case 182:
                    base = 55;
                    break;
                case 183:
                    base = 43;
                    break;
                case 184:
                    base = 178;
                    break;
                case 185:
                    base = 54;
                    break;
                case 186:
                    base = 228;
                    break;
                case 187:
                    base = 214;
                    break;
                case 188:
                    base = 233;
                    break;
                case 189:
                    base = 197;
                    break;
                case 190:
                    base = 135;
                    break;
                case 191:
                    base = 150;
                    break;
                case 192:
                    base = 48;
                    break;
                case 193:
                    base = 63;
                    break;
                case 194:
                    base = 99;
                    break;
                case 195:
                    base = 111;
                    break;
                case 196:
                    base = 253;
                    break;
                case 197:
                    base = 209;
                    break;
                case 198:
                    base = 115;
                    break;
                case 199:
                    base = 25;
                    break;
                case 200:
                    base = 23;
                    break;
                case 201:
                    base = 251;
                    break;
                case 202:
                    base = 116;
                    break;
                case 203:
                    base = 163;
                    break;
                case 204:
                    base = 33;
                    break;
                case 205:
                    base = 225;
                    break;
                case 206:
                    base = 74;
                    break;
                case 207:
                    base = 198;
                    break;
                case 208:
                    base = 148;
                    break;
                case 209:
                    base = 101;
                    break;
                case 210:
                    base = 179;
                    break;
                case 211:
                    base = 17;
                    break;
                case 212:
                    base = 128;
                    break;
                case 213:
                    base = 134;
                    break;
                case 214:
                    base = 194;
                    break;
                case 215:
                    base = 122;
                    break;
                case 216:
                    base = 71;
                    break;
                case 217:
                    base = 96;
                    break;
                case 218:
                    base = 49;
                    break;
                case 219:
                    base = 237;
                    break;
                case 220:
                    base = 129;
                    break;
                case 221:
                    base = 245;
                    break;
                case 222:
                    base = 250;
                    break;
                case 223:
                    base = 185;
                    break;
                case 224:
                    base = 204;
                    break;
                case 225:
                    base = 44;
                    break;
                case 226:
                    base = 232;
                    break;
                case 227:
                    base = 94;
                    break;
                case 228:
                    base = 203;
                    break;
                case 229:
                    base = 126;
                    break;
                case 230:
                    base = 140;
                    break;
                case 231:
                    base = 181;
                    break;
                case 232:
                    base = 172;
                    break;
                case 233:
                    base = 216;
                    break;
                case 234:
                    base = 244;
                    break;
                case 235:
                    base = 144;
                    break;
                case 236:
                    base = 196;
                    break;
                case 237:
                    base = 60;
                    break;
                case 238:
                    base = 118;
                    break;
                case 239:
                    base = 120;
                    break;
                case 240:
                    base = 119;
                    break;
                case 241:
                    base = 220;
                    break;
                case 242:
                    base = 3;
                    break;
                case 243:
                    base = 247;
                    break;
                case 244:
                    base = 147;
                    break;
                case 245:
                    base = 112;
                    break;
                case 246:
                    base = 70;
                    break;
                case 247:
                    base = 190;
                    break;
                case 248:
                    base = 82;
                    break;
                case 249:
                    base = 123;
                    break;
                case 250:
                    base = 215;
                    break;
                case 251:
                    base = 56;
                    break;
                case 252:
                    base = 239;
                    break;
                case 253:
                    base = 136;
                    break;
                case 254:
                    base = 61;
                    break;
                default:
                    base = 29;
                    break;
            }
            int shift = base;
            int mixed;
            // evenKey is the low byte of keyPart ^ seed minus base, wrapped into 0 to 255. For a
            // low byte of 10 and a base of 30, 10 - 30 is -20, which becomes 236.
            int evenKey = ((mixed = keyPart ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey does the same with the second byte, since (mixed & 0xffff) >>> 8 keeps bits 8
            // to 15.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char, the key
            // just used is rotated right by 3 within 8 bits and XORed with the decoded char. For
            // example, key 0x10 rotates to 0x02, and a decoded 0x41 makes the next key 0x43.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance. After this write, later
            // calls with the same index return the cached string without decoding.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
