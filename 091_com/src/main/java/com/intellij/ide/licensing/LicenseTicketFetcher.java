package com.intellij.ide.licensing;

import com.intellij.ide.consent.Callback;
import com.intellij.ide.license.Client;
import com.intellij.ide.license.SessionHost;
import com.intellij.jba.auth.crypto.CryptoException;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.CertStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs as a callback after a license ticket check. It reads the outcome held in a shared Ref and
 * turns a failure into a user message, or, for a valid ticket when a flag allows it, calls a fetch
 * method and stores its AssetLocation result in a second Ref. It then either stores that license's
 * parts or applies and installs it, handing any message to a notification or an updater. Every
 * field read and method call goes through Reflect.field and Reflect.method with a numeric id and a
 * long key, and release repeats run's opening and storing steps. Display text comes from
 * decodeString, which lazily decodes entries of the table built by the static initializer.
 */
class LicenseTicketFetcher implements Callback {
    /**
     * Set once by the constructor from its failure argument; being final, only the Ref's content
     * can change afterwards.
     */
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final Licensing this$0;
    /**
     * Three strings unpacked by the static initializer, one per chunk; decodeString still treats
     * them as encoded and decodes an entry on first use.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: slot i stays null until decodeString first decodes entry
     * i, and later calls return the interned string kept here.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each chunk is XOR-masked with a 7-step key.
    static {
        // Room for exactly three chunks; count advances by one per chunk, so a fourth chunk would
        // overflow the array.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; each later chunk's length is read from the character right
        // after the preceding chunk.
        char chunkLength = 'P';
        // Starts at -1 so the offset++ at the loop head lands on 0 for the first chunk; for later
        // chunks the same increment steps past the length character.
        int offset = -1;
        while (true) {
            offset++;
            // Takes chunkLength characters starting at offset into a fresh array, which is then
            // unmasked in place.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends only on the position within the chunk and repeats every seven
                // characters; for example index 8 gives 8 % 7 = 1 and picks case 1.
                switch (index % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                // XOR with 100 ^ mask is its own inverse, so applying the same step again would
                // restore the packed character.
                chars[index] = (char) (chars[index] ^ (100 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings share one instance; count records how many chunks have
            // been filled.
            strings[count++] = new String(chars).intern();
            // Advance past the chunk; if data remains, the character at the new offset gives the
            // next chunk's length, and the loop head's offset++ then skips over it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The static fields are assigned only after the last chunk, so both arrays have three
            // slots and decodedStrings starts with every slot null.
            encodedStrings = strings;
            decodedStrings = new String[3];
            break;
        }
    }

    /**
     * Stores each argument unchanged in its final field: the owning Licensing instance, the
     * failure holder, the reuse flag, the server URL and the holder for a new license.
     */
    LicenseTicketFetcher(Licensing self, Ref failure, boolean canReuse, String url, Ref licenseRef) {
        this.this$0 = self;
        this.val$errorRef = failure;
        this.val$allowOldTicketReuse = canReuse;
        this.val$serverUrl = url;
        this.val$newLicenseRef = licenseRef;
    }

    /**
     * Works in stages: reset, turn the failure into a message, read the license, then let a
     * reflective check decide between only storing the license and applying it with a report to
     * the user. It returns early when the apply check is false, when a license was installed, and
     * when a SessionHost reports that it handled the case.
     */
    @Override
    public void run(Application app) {
        try {
            // Each derived key below is this constant XORed with its own literal, so changing the
            // constant moves all of them together; each key is the extra argument of one
            // reflective call.
            long key = 65412498171015L;
            long fetchKey = key ^ 0x4667f7b32ac2L;
            long formatKey = key ^ 0x75453dc576e2L;
            long messageSeed = key ^ 0x215f5808f562L;
            // The seed is split into three parts for the message builder: the top 16 bits, the
            // middle 32 bits and the low 16 bits. For a seed of 0x0001_00000002_0003 this gives
            // marker 1, high 2 and low 3.
            int messageMarker = (int) (messageSeed >>> 48);
            int messageHigh = (int) (messageSeed << 16 >>> 32);
            int messageLow = (int) (messageSeed << 48 >>> 48);
            long detailsKey = key ^ 0x3dfb827ab720L;
            long combineKey = key ^ 0x1c5945fbfd20L;
            long checkSeed = key ^ 0x15920a099dd1L;
            // Same three-way split as the message seed, here feeding the apply check further down.
            int checkMarker = (int) (checkSeed >>> 48);
            int checkHigh = (int) (checkSeed << 16 >>> 32);
            int checkLow = (int) (checkSeed << 48 >>> 48);
            long applyKey = key ^ 0x493591f70b60L;
            long updaterKey = key ^ 0x7b9d0e0c33dcL;
            long installKey = key ^ 0xec7fdca132bL;
            long notifyKey = key ^ 0x38e215bf180fL;
            long hostCheckKey = key ^ 0x1311bb1af3eeL;
            long clientKey = key ^ 0x485c7b779639L;
            long showKey = key ^ 0xf3448ccc8fbL;
            long firstPartKey = key ^ 0x69d36da2360aL;
            long secondPartKey = key ^ 0x5160a55b23f6L;
            long storeKey = key ^ 0x45f856e4d876L;

            // First step on every path: read an object from the owner and call one of its methods
            // with false, before the failure is examined; release begins the same way.
            Object owner = Reflect.field(-6458847678852889004L, key).get(this);
            Object statusHolder = Reflect.field(-6448772263514420167L, key).get(owner);
            invoke(Reflect.method(-6496521964515982772L, key), statusHolder, Reflect.args(false));

            // The Ref's content is cast to ProxyException; a null content matches none of the
            // instanceof tests below, so message stays null and only the license handling runs.
            // Content of another type throws ClassCastException, which the outer catch passes on.
            ProxyException failure = (ProxyException) ((Ref) Reflect.field(-6458781030267361308L, key).get(this)).get();
            String message = null;
            // The tests run in this order and the first match decides, so an object matching more
            // than one test is handled by the earliest.
            if (failure instanceof ValidTicket) {
                // A new license is fetched only when this boolean field is true; otherwise the
                // valid-ticket case just formats a message with no note.
                if (Reflect.field(-6459243771398689921L, key).getBoolean(this)) {
                    AssetLocation fetched = null;
                    String fetchError = null;
                    try {
                        Object fetcher = Reflect.field(-6458847678852889004L, key).get(this);
                        // The fetch result is cast to AssetLocation and may be null, which is
                        // handled below as a failed fetch even when nothing was thrown.
                        fetched = (AssetLocation) invoke(Reflect.method(-6448891723536032341L, key), fetcher,
                                Reflect.args(fetchKey, Reflect.field(-6459155942167710049L, key).get(this)));
                    } catch (ReflectionException e) {
                        // A ReflectionException yields its text from a reflective call on the
                        // exception itself, a FetchFailedException yields getMessage, and any
                        // other throwable leaves this try for the outer catch.
                        fetchError = (String) invoke(Reflect.method(-6459141360570288083L, key), e, Reflect.noArgs());
                    } catch (FetchFailedException e) {
                        fetchError = e.getMessage();
                    }
                    ((Ref) Reflect.field(-6459022225422515459L, key).get(this)).set(fetched);
                    // On a null result the message combines the failure, formatKey and the error
                    // text; the text is null when the fetch returned null without throwing.
                    if (fetched == null) {
                        message = (String) invoke(Reflect.method(-6444899142863033415L, key), null,
                                Reflect.args(failure, formatKey, fetchError));
                    }
                } else {
                    // Same formatter as the failed-fetch case but with no note, so a valid ticket
                    // still produces a message whenever no fetch is attempted.
                    message = (String) invoke(Reflect.method(-6444899142863033415L, key), null,
                            Reflect.args(failure, formatKey, null));
                }
            } else if (failure instanceof ExpiredTicket) {
                // The note is built from a decoded table string, the three parts of messageSeed
                // and an empty argument array, and then goes through the same formatter as the
                // other ticket cases.
                Object note = invoke(Reflect.method(-6512117895258578505L, key), null,
                        Reflect.args((char) messageMarker, decodeString(-146274120 - 1147, -146274120 - -7014, (int) key),
                                messageHigh, messageLow, new Object[0]));
                message = (String) invoke(Reflect.method(-6444899142863033415L, key), null,
                        Reflect.args(failure, formatKey, note));
            } else if (failure instanceof OldTicket) {
                // Same construction as the expired case, with a different decoded string chosen by
                // the first two arguments.
                Object note = invoke(Reflect.method(-6512117895258578505L, key), null,
                        Reflect.args((char) messageMarker, decodeString(-146274120 - 1148, -146274120 - -14985, (int) key),
                                messageHigh, messageLow, new Object[0]));
                message = (String) invoke(Reflect.method(-6444899142863033415L, key), null,
                        Reflect.args(failure, formatKey, note));
            } else if (failure instanceof TicketException) {
                // The exception's own text and a details object taken from it with detailsKey are
                // merged by a separate static method, not by the ticket formatter used above.
                TicketException ticketException = (TicketException) failure;
                String text = ticketException.getMessage();
                Object details = invoke(Reflect.method(-6448657292767209763L, key), ticketException,
                        Reflect.args(detailsKey));
                message = (String) invoke(Reflect.method(-6459503649386224630L, key), null,
                        Reflect.args(text, details, combineKey));
            }

            // Reads the license holder again: it holds the just-fetched result on the fetch path,
            // or whatever it already held on every other path.
            AssetLocation license = (AssetLocation) ((Ref) Reflect.field(-6459022225422515459L, key).get(this)).get();
            Licensing licensing = (Licensing) Reflect.field(-6458847678852889004L, key).get(this);
            // This reflective check picks the ending: false stores the license's parts and stops,
            // true applies the license and reports to the user.
            boolean apply = (Boolean) invoke(Reflect.method(-6459471263791097998L, key), licensing,
                    Reflect.args((char) checkMarker, checkHigh, checkLow));
            if (!apply) {
                // Without a license there is nothing to store, so the run ends here and any
                // message built above goes unused.
                if (license == null) {
                    return;
                }
                Object target = Reflect.field(-6458847678852889004L, key).get(this);
                // Both parts are read from the license with their own keys and passed together to
                // one store call on the owner; release performs the same three calls.
                Object first = invoke(Reflect.method(-6524628960965717512L, key), license, Reflect.args(firstPartKey));
                Object second = invoke(Reflect.method(-6444664817734399502L, key), license, Reflect.args(secondPartKey));
                invoke(Reflect.method(-6446302124387770557L, key), target, Reflect.args(storeKey, first, second));
                return;
            }

            // Applies the license, which may be null at this point, to the owner before anything
            // else on this path.
            invoke(Reflect.method(-6500375653505364177L, key), Reflect.field(-6458847678852889004L, key).get(this),
                    Reflect.args(license, applyKey));
            licensing = (Licensing) Reflect.field(-6458847678852889004L, key).get(this);
            Object updaterHolder = Reflect.field(-6447254667644445831L, key).get(licensing);
            // Calls a method on the object that the last branch casts to Updater, before the title
            // is built.
            invoke(Reflect.method(-6502203785410484592L, key), updaterHolder, Reflect.args(updaterKey));
            // Title shared by both reporting paths below, built from the message seed in the same
            // way as the ticket notes.
            String title = (String) invoke(Reflect.method(-6512117895258578505L, key), null,
                    Reflect.args((char) messageMarker, decodeString(-146274120 - 1145, -146274120 - 1374, (int) key),
                            messageHigh, messageLow, new Object[0]));

            // With a license, installing it ends the run; a message, if one was built, goes out as
            // an error notification under the title.
            if (license != null) {
                invoke(Reflect.method(-6445665982616866825L, key), Reflect.field(-6458847678852889004L, key).get(this),
                        Reflect.args(license, installKey));
                if (message != null) {
                    // Static notification call taking the title, notifyKey, message and the ERROR
                    // type; without a message the install happens with no notice.
                    invoke(Reflect.method(-6426767215415257177L, key), null,
                            Reflect.args(title, notifyKey, message, NotificationType.ERROR));
                }
                return;
            }

            // The owner is read again before each access, here as elsewhere in run, instead of
            // reusing the licensing local.
            licensing = (Licensing) Reflect.field(-6458847678852889004L, key).get(this);
            // Only when the held object is a SessionHost is it asked to handle the case; a true
            // answer ends the run with nothing shown.
            if (Reflect.field(-6447255787072846349L, key).get(licensing) instanceof SessionHost) {
                licensing = (Licensing) Reflect.field(-6458847678852889004L, key).get(this);
                SessionHost sessionHost = (SessionHost) Reflect.field(-6447255787072846349L, key).get(licensing);
                boolean handled = (Boolean) invoke(Reflect.method(-6459406571696210585L, key), sessionHost,
                        Reflect.args(hostCheckKey));
                if (handled) {
                    return;
                }
            }
            licensing = (Licensing) Reflect.field(-6458847678852889004L, key).get(this);

            // The object called with updaterKey earlier is now cast to Updater and receives the
            // final display call.
            Updater updater = (Updater) Reflect.field(-6447254667644445831L, key).get(licensing);
            Object currentOwner = Reflect.field(-6458847678852889004L, key).get(this);
            Object hostHolder = Reflect.field(-6447255787072846349L, key).get(currentOwner);
            // The client comes from the same holder that was tested for SessionHost, whether or
            // not that test passed.
            Client client = (Client) invoke(Reflect.method(-6497859999283169790L, key), hostHolder,
                    Reflect.args(clientKey));
            // A CertStore is built only when there is a message to show; otherwise null is passed
            // in its place.
            CertStore certStore = message != null ? new CertStore<>(title, message) : null;
            // Final hand-off: the application, the client, the optional CertStore and showKey go
            // to a single call on the updater.
            invoke(Reflect.method(-6508349212703666554L, key), updater, Reflect.args(app, client, certStore, showKey));
        } catch (Throwable e) {
            // Every throwable, including target exceptions unwrapped by invoke, leaves unchanged
            // through rethrow, so run needs no throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Runs the opening and storing steps of run with keys derived from l: reset the status object
     * with false, read the license, read its two parts and store them. Unlike run, it builds no
     * message and shows nothing to the user.
     */
    @Override
    public void release(long l) {
        try {
            // Each key is l XORed with its own literal, so all three change with the value the
            // caller passes.
            long firstPartKey = l ^ 0x7ba4c87e1b67L;
            long secondPartKey = l ^ 0x431700870e9bL;
            long storeKey = l ^ 0x578ff338f51bL;
            Object owner = Reflect.field(-8417084534876394695L, l).get(this);
            Object statusHolder = Reflect.field(-8364229332942921388L, l).get(owner);
            invoke(Reflect.method(-8594374665431109855L, l), statusHolder, Reflect.args(false));
            AssetLocation license = (AssetLocation) ((Ref) Reflect.field(-8416695581727346800L, l).get(this)).get();
            try {
                Object target = license;
                // for keys at or below zero the license itself stays the call target
                if (l > 0L) {
                    // For a positive l a missing license ends the call quietly, and the owner
                    // replaces the license as the store target.
                    if (target == null) {
                        return;
                    }
                    target = Reflect.field(-8417084534876394695L, l).get(this);
                }
                // Both parts are always read from the license, even when the license is also the
                // store target.
                Object first = invoke(Reflect.method(-8638239501577765739L, l), license, Reflect.args(firstPartKey));
                Object second = invoke(Reflect.method(-8366877724640811873L, l), license, Reflect.args(secondPartKey));
                invoke(Reflect.method(-8365664831963303378L, l), target, Reflect.args(storeKey, first, second));
            } catch (CryptoException e) {
                // unwrap returns its argument, so the CryptoException is thrown as it is and then
                // passes through the outer catch.
                throw unwrap(e);
            }
        } catch (Throwable e) {
            // Same pass-through as in run, keeping checked exceptions out of the signature.
            throw rethrow(e);
        }
    }

    // Calls the method reflectively and rethrows whatever the call itself threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            // A null target is passed on as is; Method.invoke accepts that only for static
            // methods, which is how run calls its formatting and notification methods.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Other reflective failures, such as IllegalAccessException or
            // IllegalArgumentException, are not caught here and reach the caller unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * Returns its argument unchanged, so the caller's throw raises that same exception.
     */
    private static Exception unwrap(Exception ex) {
        return ex;
    }

    /**
     * Maps the first and third arguments to a table slot, decodes that entry once, caches it in
     * decodedStrings and returns the cached string. The middle argument and the third together set
     * the decoding keys, so the third both picks the slot and shapes the key.
     */
    private static String decodeString(int index0, int key, int index1) {
        // The slot is the low 16 bits of both arguments XORed with a fixed mask; it must land
        // within the three-entry table, or the array access throws.
        index0 = (index0 ^ index1 ^ 0xFFFFA0BA) & 0xFFFF;
        // Decoding happens only on the first request for a slot; every later request goes straight
        // to the return.
        if (decodedStrings[index0] == null) {
            char[] chars = encodedStrings[index0].toCharArray();
            int shift;
            // The shift is chosen by the low byte of the first encoded character through a table
            // covering all 256 values, with default taking 255; that first character is then
            // decoded like the rest.
            switch (chars[0] & 0xFF) {
                case 0:
                    shift = 106;
                    break;
                case 1:
                    shift = 61;
                    break;
                case 2:
                    shift = 44;
                    break;
                case 3:
                    shift = 103;
                    break;
                case 4:
                    shift = 252;
                    break;
                case 5:
                    shift = 153;
                    break;
                case 6:
                    shift = 226;
                    break;
                case 7:
                    shift = 239;
                    break;
                case 8:
                    shift = 219;
                    break;
                case 9:
                    shift = 20;
                    break;
                case 10:
                    shift = 124;
                    break;
                case 11:
                    shift = 172;
                    break;
                case 12:
                    shift = 249;
                    break;
                case 13:
                    shift = 185;
                    break;
                case 14:
                    shift = 130;
                    break;
                case 15:
                    shift = 56;
                    break;
                case 16:
                    shift = 147;
                    break;
                case 17:
                    shift = 144;
                    break;
                case 18:
                    shift = 19;
                    break;
                case 19:
                    shift = 243;
                    break;
                case 20:
                    shift = 69;
                    break;
                case 21:
                    shift = 140;
                    break;
                case 22:
                    shift = 155;
                    break;
                case 23:
                    shift = 199;
                    break;
                case 24:
                    shift = 160;
                    break;
                case 25:
                    shift = 216;
                    break;
                case 26:
                    shift = 205;
                    break;
                case 27:
                    shift = 228;
                    break;
                case 28:
                    shift = 74;
                    break;
                case 29:
                    shift = 241;
                    break;
                case 30:
                    shift = 145;
                    break;
                case 31:
                    shift = 126;
                    break;
                case 32:
                    shift = 84;
                    break;
                case 33:
                    shift = 62;
                    break;
                case 34:
                    shift = 102;
                    break;
                case 35:
                    shift = 105;
                    break;
                case 36:
                    shift = 23;
                    break;
                case 37:
                    shift = 4;
                    break;
                case 38:
                    shift = 250;
                    break;
                case 39:
                    shift = 68;
                    break;
                case 40:
                    shift = 234;
                    break;
                case 41:
                    shift = 67;
                    break;
                case 42:
                    shift = 42;
                    break;
                case 43:
                    shift = 193;
                    break;
                case 44:
                    shift = 94;
                    break;
                case 45:
                    shift = 254;
                    break;
                case 46:
                    shift = 255;
                    break;
                case 47:
                    shift = 64;
                    break;
                case 48:
                    shift = 171;
                    break;
                case 49:
                    shift = 229;
                    break;
                case 50:
                    shift = 201;
                    break;
                case 51:
                    shift = 108;
                    break;
                case 52:
                    shift = 120;
                    break;
                case 53:
                    shift = 222;
                    break;
                case 54:
                    shift = 133;
                    break;
                case 55:
                    shift = 57;
                    break;
                case 56:
                    shift = 52;
                    break;
                case 57:
                    shift = 29;
                    break;
                case 58:
                    shift = 46;
                    break;
                case 59:
                    shift = 240;
                    break;
                case 60:
                    shift = 30;
                    break;
                case 61:
                    shift = 39;
                    break;
                case 62:
                    shift = 89;
                    break;
                case 63:
                    shift = 117;
                    break;
                case 64:
                    shift = 218;
                    break;
                case 65:
                    shift = 215;
                    break;
                case 66:
                    shift = 0;
                    break;
                case 67:
                    shift = 43;
                    break;
                case 68:
                    shift = 36;
                    break;
                case 69:
                    shift = 31;
                    break;
                case 70:
                    shift = 150;
                    break;
                case 71:
                    shift = 40;
                    break;
                case 72:
                    shift = 177;
                    break;
                case 73:
                    shift = 37;
                    break;
                case 74:
                    shift = 207;
                    break;
                case 75:
                    shift = 253;
                    break;
                case 76:
                    shift = 134;
                    break;
                case 77:
                    shift = 131;
                    break;
                case 78:
                    shift = 32;
                    break;
                case 79:
                    shift = 80;
                    break;
                case 80:
                    shift = 132;
                    break;
                case 81:
                    shift = 184;
                    break;
                case 82:
                    shift = 168;
                    break;
                case 83:
                    shift = 101;
                    break;
                case 84:
                    shift = 204;
                    break;
                case 85:
                    shift = 54;
                    break;
                case 86:
                    shift = 233;
                    break;
                case 87:
                    shift = 98;
                    break;
                case 88:
                    shift = 55;
                    break;
                case 89:
                    shift = 237;
                    break;
                case 90:
                    shift = 2;
                    break;
                case 91:
                    shift = 186;
                    break;
                case 92:
                    shift = 178;
                    break;
                case 93:
                    shift = 238;
                    break;
                case 94:
                    shift = 248;
                    break;
                case 95:
                    shift = 139;
                    break;
                case 96:
                    shift = 7;
                    break;
                case 97:
                    shift = 58;
                    break;
                case 98:
                    shift = 180;
                    break;
                case 99:
                    shift = 167;
                    break;
                case 100:
                    shift = 137;
                    break;
                case 101:
                    shift = 92;
                    break;
                case 102:
                    shift = 235;
                    break;
                case 103:
                    shift = 21;
                    break;
                case 104:
                    shift = 202;
                    break;
                case 105:
                    shift = 211;
                    break;
                case 106:
                    shift = 181;
                    break;
                case 107:
                    shift = 91;
                    break;
                case 108:
                    shift = 141;
                    break;
                case 109:
                    shift = 72;
                    break;
                case 110:
                    shift = 190;
                    break;
                case 111:
                    shift = 93;
                    break;
                case 112:
                    shift = 41;
                    break;
                case 113:
                    shift = 214;
                    break;
                case 114:
                    shift = 149;
                    break;
                case 115:
                    shift = 87;
                    break;
                case 116:
                    shift = 109;
                    break;
                case 117:
                    shift = 209;
                    break;
                case 118:
                    shift = 118;
                    break;
                case 119:
                    shift = 246;
                    break;
                case 120:
                    shift = 122;
                    break;
                case 121:
                    shift = 231;
                    break;
                case 122:
                    shift = 95;
                    break;
                case 123:
                    shift = 154;
                    break;
                case 124:
                    shift = 14;
                    break;
                case 125:
                    shift = 136;
                    break;
                case 126:
                    shift = 164;
                    break;
                case 127:
                    shift = 116;
                    break;
                case 128:
                    shift = 125;
                    break;
                case 129:
                    shift = 114;
                    break;
                case 130:
                    shift = 135;
                    break;
                case 131:
                    shift = 111;
                    break;
                case 132:
                    shift = 24;
                    break;
                case 133:
                    shift = 18;
                    break;
                case 134:
                    shift = 138;
                    break;
                case 135:
                    shift = 8;
                    break;
                case 136:
                    shift = 183;
                    break;
                case 137:
                    shift = 85;
                    break;
                case 138:
                    shift = 206;
                    break;
                case 139:
                    shift = 34;
                    break;
                case 140:
                    shift = 200;
                    break;
                case 141:
                    shift = 174;
                    break;
                case 142:
                    shift = 251;
                    break;
                case 143:
                    shift = 194;
                    break;
                case 144:
                    shift = 159;
                    break;
                case 145:
                    shift = 146;
                    break;
                case 146:
                    shift = 96;
                    break;
                case 147:
                    shift = 163;
                    break;
                case 148:
                    shift = 50;
                    break;
                case 149:
                    shift = 129;
                    break;
                case 150:
                    shift = 112;
                    break;
                case 151:
                    shift = 60;
                    break;
                case 152:
                    shift = 227;
                    break;
                case 153:
                    shift = 53;
                    break;
                case 154:
                    shift = 59;
                    break;
                case 155:
                    shift = 27;
                    break;
                case 156:
                    shift = 187;
                    break;
                case 157:
                    shift = 15;
                    break;
                case 158:
                    shift = 142;
                    break;
                case 159:
                    shift = 107;
                    break;
                case 160:
                    shift = 47;
                    break;
                case 161:
                    shift = 143;
                    break;
                case 162:
                    shift = 127;
                    break;
                case 163:
                    shift = 247;
                    break;
                case 164:
                    shift = 151;
                    break;
                case 165:
                    shift = 223;
                    break;
                case 166:
                    shift = 99;
                    break;
                case 167:
                    shift = 110;
                    break;
                case 168:
                    shift = 189;
                    break;
                case 169:
                    shift = 48;
                    break;
                case 170:
                    shift = 88;
                    break;
                case 171:
                    shift = 115;
                    break;
                case 172:
                    shift = 22;
                    break;
                case 173:
                    shift = 9;
                    break;
                case 174:
                    shift = 156;
                    break;
                case 175:
                    shift = 16;
                    break;
                case 176:
                    shift = 162;
                    break;
                case 177:
                    shift = 208;
                    break;
                case 178:
                    shift = 212;
                    break;
                case 179:
                    shift = 242;
                    break;
                case 180:
                    shift = 38;
                    break;
                case 181:
                    shift = 65;
                    break;
                case 182:
                    shift = 12;
                    break;
                case 183:
                    shift = 25;
                    break;
                case 184:
                    shift = 76;
                    break;
                case 185:
                    shift = 5;
                    break;
                case 186:
                    shift = 66;
                    break;
                case 187:
                    shift = 35;
                    break;
                case 188:
                    shift = 195;
                    break;
                case 189:
                    shift = 77;
                    break;
                case 190:
                    shift = 49;
                    break;
                case 191:
                    shift = 236;
                    break;
                case 192:
                    shift = 11;
                    break;
                case 193:
                    shift = 83;
                    break;
                case 194:
                    shift = 6;
                    break;
                case 195:
                    shift = 152;
                    break;
                case 196:
                    shift = 73;
                    break;
                case 197:
                    shift = 173;
                    break;
                case 198:
                    shift = 113;
                    break;
                case 199:
                    shift = 203;
                    break;
                case 200:
                    shift = 210;
                    break;
                case 201:
                    shift = 245;
                    break;
                case 202:
                    shift = 188;
                    break;
                case 203:
                    shift = 1;
                    break;
                case 204:
                    shift = 33;
                    break;
                case 205:
                    shift = 71;
                    break;
                case 206:
                    shift = 244;
                    break;
                case 207:
                    shift = 119;
                    break;
                case 208:
                    shift = 3;
                    break;
                case 209:
                    shift = 28;
                    break;
                case 210:
                    shift = 169;
                    break;
                case 211:
                    shift = 213;
                    break;
                case 212:
                    shift = 196;
                    break;
                case 213:
                    shift = 82;
                    break;
                case 214:
                    shift = 17;
                    break;
                case 215:
                    shift = 10;
                    break;
                case 216:
                    shift = 148;
                    break;
                case 217:
                    shift = 176;
                    break;
                case 218:
                    shift = 225;
                    break;
                case 219:
                    shift = 123;
                    break;
                case 220:
                    shift = 86;
                    break;
                case 221:
                    shift = 182;
                    break;
                case 222:
                    shift = 26;
                    break;
                case 223:
                    shift = 230;
                    break;
                case 224:
                    shift = 170;
                    break;
                case 225:
                    shift = 220;
                    break;
                case 226:
                    shift = 128;
                    break;
                case 227:
                    shift = 97;
                    break;
                case 228:
                    shift = 191;
                    break;
                case 229:
                    shift = 161;
                    break;
                case 230:
                    shift = 81;
                    break;
                case 231:
                    shift = 63;
                    break;
                case 232:
                    shift = 221;
                    break;
                case 233:
                    shift = 224;
                    break;
                case 234:
                    shift = 100;
                    break;
                case 235:
                    shift = 104;
                    break;
                case 236:
                    shift = 217;
                    break;
                case 237:
                    shift = 79;
                    break;
                case 238:
                    shift = 165;
                    break;
                case 239:
                    shift = 232;
                    break;
                case 240:
                    shift = 198;
                    break;
                case 241:
                    shift = 45;
                    break;
                case 242:
                    shift = 90;
                    break;
                case 243:
                    shift = 78;
                    break;
                case 244:
                    shift = 192;
                    break;
                case 245:
                    shift = 75;
                    break;
                case 246:
                    shift = 157;
                    break;
                case 247:
                    shift = 179;
                    break;
                case 248:
                    shift = 51;
                    break;
                case 249:
                    shift = 158;
                    break;
                case 250:
                    shift = 121;
                    break;
                case 251:
                    shift = 70;
                    break;
                case 252:
                    shift = 13;
                    break;
                case 253:
                    shift = 197;
                    break;
                case 254:
                    shift = 166;
                    break;
                default:
                    shift = 175;
                    break;
            }

            // seed mixes the middle argument with the slot argument, so one entry decodes
            // differently under different argument values.
            int seed = key ^ index1;
            // The start key for even positions is the low byte of seed minus shift, wrapped into
            // 0..255; for example a low byte of 16 and a shift of 20 give -4, corrected to 252.
            int evenKey = (seed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Odd positions start from the second byte of seed, with the same subtraction and
            // wrap.
            int oddKey = ((seed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions each run their own rolling key
            for (int m = 0; m < chars.length; ++m) {
                char c = chars[m];
                if (m % 2 == 0) {
                    chars[m] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by three and folds in the decoded character, so
                    // each key depends on every earlier decoded character of the same parity; the
                    // & 0xFF drops the bits pushed above the byte by the left shift.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[m]) & 0xFF;
                } else {
                    chars[m] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[m]) & 0xFF;
                }
            }

            // Interned and stored so that later calls for this slot skip decoding.
            decodedStrings[index0] = new String(chars).intern();
        }

        return decodedStrings[index0];
    }

    /**
     * Throws any throwable without declaring it: the cast to T is unchecked after erasure, and T
     * is inferred as RuntimeException at the call sites. It never returns; callers write throw
     * rethrow(e) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
