/*
 * Fetches or refreshes a license ticket and reports the result, reading and writing instance state
 * only through ReflectionRegistry field and method ids, each paired with a per-method seed.
 * requestTicket reads a LicenseState from a shared Ref and may request a new BundledPluginKind,
 * which it writes into another Ref. It then builds an error text suited to the state's subtype and
 * either notifies, expires older notifications or opens a dialog, and in some paths finally stores
 * two values read from the ticket. resetState repeats the opening call and that final store step
 * for the ticket already held in the Ref. Strings handed to the bundle lookup come from a
 * three-slot table unpacked once in the static initializer and decoded lazily by decrypt. Every
 * reflective call unwraps InvocationTargetException, and each method's outer catch rethrows any
 * throwable unchecked through sneakyThrow.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.LicenseDialogOptions;
import com.intellij.ide.licensing.RemoteDevSupport;
import com.intellij.ide.dialogs.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;
import com.jetbrains.common.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Requests a license ticket for the controller and reports the outcome.
 * Fields and methods are reached through {@link ReflectionRegistry} by encoded ids.
 */
class TicketRequester implements ApplicationCallback {
    /**
     * Holds the unpacked table entries written by the static initializer; decrypt reads an entry
     * only while its cached slot is still empty and never writes to this array.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Lazy cache with one slot per table entry; a null slot means that entry has not been decoded
     * yet, and once decrypt fills it, later calls for the same index return the cached string
     * without recomputing it.
     */
    private static final String[] DECRYPTED_STRINGS;

    /**
     * All five fields are assigned once in the constructor and are final; the methods here never
     * name them directly and read instance state only through ReflectionRegistry ids.
     */
    final Ref errorRef;
    final boolean allowOldTicketReuse;
    final String serverUrl;
    final Ref newLicenseRef;
    final LicenseController controller;

    static {
        // Unpacks the encrypted string table in chunks; each chunk is xor-masked per position.
        String[] decoded = new String[3];
        // Next free slot in decoded; each processed chunk fills exactly one slot, so the packed
        // text may hold at most three chunks or the array store throws.
        int count = 0;
        String packed = "";
        // Loop bound: unpacking stops as soon as offset, after skipping a chunk, reaches or passes
        // this length.
        int packedLength = packed.length();
        // Length of the first chunk; every later chunk length is read from the packed text itself,
        // from the character just after the previous chunk.
        char chunkLength = 'P';
        // Starts at -1 because the loop increments before slicing, so the first chunk begins at
        // index 0; on later passes the same increment steps over the length character that
        // precedes each chunk.
        int offset = -1;
        while (true) {
            offset++;
            // Takes exactly chunkLength characters from offset; the packed layout must supply that
            // many or substring throws StringIndexOutOfBoundsException.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles through seven values by position modulo 7; for example position
                // 9 gives 9 % 7 = 2 and mask 83, and position 7 wraps back to 92.
                switch (position % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                // Each character is XORed with 10 ^ mask, so position 0 uses 10 ^ 92 = 86;
                // applying the same step twice restores the input because XOR is its own inverse.
                chars[position] = (char) (chars[position] ^ (10 ^ mask));
                position++;
            } while (position < chars.length);
            // Interning lets equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves offset to the first character after the chunk, which either ends the text or
            // holds the next chunk's length.
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            // The next length is a char, so it can exceed 127; the loop's offset++ then steps past
            // this character before slicing.
            chunkLength = packed.charAt(offset);
        }
        // Publishes the unpacked entries; decrypt indexes this array directly.
        ENCRYPTED_STRINGS = decoded;
        // Every cache slot starts null, which is how decrypt tells an undecoded entry from a
        // decoded one.
        DECRYPTED_STRINGS = new String[3];
    }

    /**
     * Stores the arguments unchanged with no null checks; z, str, ref and ref2 go to
     * allowOldTicketReuse, serverUrl, errorRef and newLicenseRef, so callers must pass them in
     * that order.
     */
    TicketRequester(LicenseController licenseController, Ref ref, boolean z, String str, Ref ref2) {
        this.controller = licenseController;
        this.errorRef = ref;
        this.allowOldTicketReuse = z;
        this.serverUrl = str;
        this.newLicenseRef = ref2;
    }

    /**
     * Runs the whole ticket flow in one pass: an opening call, an optional fresh ticket request,
     * error text selection, user feedback and a store step. Which branches run depends on
     * flowState, the LicenseState subtype and whether a ticket came back. With flowState 0 and
     * feedback handled, the method returns before the store step; a non-zero flowState goes
     * through feedback and then stores when a ticket is present. Exceptions from reflective
     * targets, checked ones included, leave the method as they are.
     */
    @Override
    public void requestTicket(Application application) {
        try {
            // Every key below is this seed XORed with a constant, and the same seed is passed to
            // every ReflectionRegistry lookup, so changing it changes each derived key and each
            // resolved field and method at once.
            long seed = 27212542677707L;
            long ticketKey = seed ^ 0x4b6b29ff1da7L;
            long errorTextKey = seed ^ 0x5e4bba43d407L;
            long bundleKey = seed ^ 0x749e7e784b4aL;
            long detailsKey = seed ^ 0x9a791f9171dL;
            long formatKey = seed ^ 0x6033f43225f4L;
            long checkKey = seed ^ 0x261d2a92d625L;
            long applyKey = seed ^ 0x479eb165c1d1L;
            // The three casts split applyKey into its top 16 bits, middle 32 bits and low 16 bits,
            // the layout resetState rebuilds from its char, int and short parameters; for example
            // 0x0001_2345_6789_ABCD gives high 0x0001, middle 0x23456789 and low 0xABCD.
            int applyKeyHigh = (int) (applyKey >>> 48);
            int applyKeyMiddle = (int) (applyKey << 16 >>> 32);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            long resetKey = seed ^ 0x20a9ffc2d986L;
            long receivedKey = seed ^ 0x1623664ba013L;
            long notifyKey = seed ^ 0x68e9073291ebL;
            long expireKey = seed ^ 0x48ea468de33dL;
            // Same three-way split for expireKey, which the expiry call receives as a char, an int
            // and a short.
            int expireKeyHigh = (int) (expireKey >>> 48);
            int expireKeyMiddle = (int) (expireKey << 16 >>> 32);
            int expireKeyLow = (int) (expireKey << 48 >>> 48);
            long sharedKey = seed ^ 0x506494605d5L;
            long optionsKey = seed ^ 0x7e759c2aff7L;
            long dialogKey = seed ^ 0x5168eefede9bL;
            long firstValueKey = seed ^ 0x27628d11efe3L;
            long secondValueKey = seed ^ 0x199e879a69f7L;
            long storeKey = seed ^ 0x704cde8985fdL;

            // Opening step: follows one field to an owner, a second field on that owner to a
            // component, and invokes a method on it with the single argument false before any
            // license state is read; resetState begins with the same pattern under its own ids.
            Object owner = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
            Object component = ReflectionRegistry.field(-7843538818489054675L, seed).get(owner);
            Object[] arguments = ReflectionRegistry.args(false);
            Method method = ReflectionRegistry.method(-7833532986712535518L, seed);
            try {
                method.invoke(component, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the target's own exception reaches the outer
                // catch rather than InvocationTargetException; every reflective call below repeats
                // this.
                throw e.getTargetException();
            }
            // Flow flag provided by the dialog manager; a non-zero value selects the alternative paths.
            int flowState = LicenseDialogManager.currentState();
            // The state comes from a Ref held in a field and may be null; with flowState 0 a null
            // state matches none of the instanceof branches, so no error text is built and, when a
            // ticket is present, the expiry branch is the one reached.
            LicenseState state = (LicenseState) ((Ref) ReflectionRegistry.field(-7992795581350601862L, seed)
                    .get(this)).get();
            String errorText = null;

            // The request flag comes from a boolean field; with flowState 0 it is narrowed to
            // ServerLicense and ErrorState, so an OfflineLicense, TrialLicense or null state never
            // triggers a request there, while a non-zero flowState uses the flag as read.
            boolean requestNewTicket = ReflectionRegistry.field(-7993302264270989295L, seed).getBoolean(this);
            if (flowState == 0) {
                requestNewTicket = requestNewTicket
                        && (state instanceof ServerLicense || state instanceof ErrorState);
            }
            if (requestNewTicket) {
                BundledPluginKind requested = null;
                String failure = null;
                try {
                    // Asks the object held in the owner field for a ticket, passing ticketKey and
                    // another field's value; a null result is allowed and means no ticket was
                    // obtained.
                    Object requestOwner = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
                    Object[] requestArguments = ReflectionRegistry.args(ticketKey,
                            ReflectionRegistry.field(-7993212543206501304L, seed).get(this));
                    Method requestMethod = ReflectionRegistry.method(-7838032110964619116L, seed);
                    try {
                        requested = (BundledPluginKind) requestMethod.invoke(requestOwner, requestArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (LicensingException e) {
                    Object[] messageArguments = ReflectionRegistry.emptyArgs();
                    Method messageMethod = ReflectionRegistry.method(-7993160209211519345L, seed);
                    try {
                        failure = (String) messageMethod.invoke(e, messageArguments);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (ServerException e) {
                    failure = e.getMessage();
                }
                ((Ref) ReflectionRegistry.field(-7993064488647647931L, seed).get(this)).set(requested);
                // Error text is built here only when no ticket came back and either flowState is
                // non-zero or the state is a ServerLicense; an ErrorState with flowState 0 and a
                // failed request skips this, gets its text from its own message below, and its
                // failure string goes unused.
                if (requested == null && (flowState != 0 || state instanceof ServerLicense)) {
                    Object[] errorArguments = ReflectionRegistry.args(errorTextKey, state, failure);
                    Method errorMethod = ReflectionRegistry.method(-7837978615526119857L, seed);
                    try {
                        errorText = (String) errorMethod.invoke(null, errorArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object ticketValue;
            // With a non-zero flowState the error text, possibly null, is taken as the ticket
            // value and the per-state text selection below is skipped.
            if (flowState != 0) {
                ticketValue = errorText;
            } else {
                // Fills errorText only when the request step left it null, choosing by state
                // subtype; a state matching none of the four types leaves it null.
                if (errorText == null) {
                    // A ServerLicense reaches this branch only when no request was made or a
                    // ticket came back, so the error builder is called without a failure reason.
                    if (state instanceof ServerLicense) {
                        Object[] errorArguments = ReflectionRegistry.args(errorTextKey, state, null);
                        Method errorMethod = ReflectionRegistry.method(-7837978615526119857L, seed);
                        try {
                            errorText = (String) errorMethod.invoke(null, errorArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (state instanceof OfflineLicense) {
                        // OfflineLicense and TrialLicense first fetch a reason from the bundle
                        // lookup, keyed by a table entry from decrypt plus bundleKey and an empty
                        // argument array, then hand it to the same error builder; the first
                        // decrypt arguments at the two call sites differ by one, which selects
                        // different table slots.
                        Object[] bundleArguments = ReflectionRegistry.args(decrypt(-370141680 - -(char) -17004,
                                -370141680 - -29076, (int) seed), bundleKey, new Object[0]);
                        Method bundleMethod = ReflectionRegistry.method(-7804925010825971525L, seed);
                        Object reason;
                        try {
                            reason = bundleMethod.invoke(null, bundleArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArguments = ReflectionRegistry.args(errorTextKey, state, reason);
                        Method errorMethod = ReflectionRegistry.method(-7837978615526119857L, seed);
                        try {
                            errorText = (String) errorMethod.invoke(null, errorArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (state instanceof TrialLicense) {
                        // Differs from the OfflineLicense branch only in the table entry used as
                        // the bundle key.
                        Object[] bundleArguments = ReflectionRegistry.args(decrypt(-370141680 - -(char) -17003,
                                370141680 - (char) -26900, (int) seed), bundleKey, new Object[0]);
                        Method bundleMethod = ReflectionRegistry.method(-7804925010825971525L, seed);
                        Object reason;
                        try {
                            reason = bundleMethod.invoke(null, bundleArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArguments = ReflectionRegistry.args(errorTextKey, state, reason);
                        Method errorMethod = ReflectionRegistry.method(-7837978615526119857L, seed);
                        try {
                            errorText = (String) errorMethod.invoke(null, errorArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (state instanceof ErrorState) {
                        // An ErrorState builds its text from its own message plus details fetched
                        // by a reflective call with detailsKey, joined by a static formatter that
                        // also receives formatKey.
                        ErrorState error = (ErrorState) state;
                        String message = error.getMessage();
                        Object[] detailsArguments = ReflectionRegistry.args(detailsKey);
                        Method detailsMethod = ReflectionRegistry.method(-7837744220438246265L, seed);
                        Object details;
                        try {
                            details = detailsMethod.invoke(error, detailsArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArguments = ReflectionRegistry.args(message, formatKey, details);
                        Method formatMethod = ReflectionRegistry.method(-7993537768454291762L, seed);
                        try {
                            errorText = (String) formatMethod.invoke(null, formatArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // Reads the ticket back from the Ref written above; when no request was made, this
                // returns whatever an earlier call left there, which may be null.
                ticketValue = ((Ref) ReflectionRegistry.field(-7993064488647647931L, seed).get(this)).get();
            }
            BundledPluginKind ticket = (BundledPluginKind) ticketValue;

            LicenseController licenseController = (LicenseController) ReflectionRegistry
                    .field(-7992858813140185723L, seed).get(this);
            // Stays true unless the flowState 0 controller check rejects; when false, all feedback
            // is skipped and control goes straight to the store step, which runs only with a
            // non-null ticket.
            boolean handleResult = true;
            if (flowState == 0) {
                // The controller check, called with checkKey, decides whether the ticket is
                // applied and feedback shown on the flowState 0 path.
                Object[] checkArguments = ReflectionRegistry.args(checkKey);
                Method checkMethod = ReflectionRegistry.method(-7993481912199284302L, seed);
                boolean accepted;
                try {
                    accepted = (Boolean) checkMethod.invoke(licenseController, checkArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    // Applies the ticket, passing applyKey in the same high, middle and low split
                    // that resetState accepts; the owner field is then read again so later steps
                    // see its value after this call.
                    Object applyOwner = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
                    Object[] applyArguments = ReflectionRegistry.args((char) applyKeyHigh, applyKeyMiddle, ticket,
                            (short) applyKeyLow);
                    Method applyMethod = ReflectionRegistry.method(-7822881997835783248L, seed);
                    try {
                        applyMethod.invoke(applyOwner, applyArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    licenseController = (LicenseController) ReflectionRegistry
                            .field(-7992858813140185723L, seed).get(this);
                } else {
                    handleResult = false;
                }
            }
            if (handleResult) {
                // Fetches an object from a field of the controller and invokes a reset on it with
                // resetKey before the title is built.
                Object dialogs = ReflectionRegistry.field(-7845083750334297478L, seed).get(licenseController);
                Object[] resetArguments = ReflectionRegistry.args(resetKey);
                Method resetMethod = ReflectionRegistry.method(-7826133510642620492L, seed);
                try {
                    resetMethod.invoke(dialogs, resetArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The title comes from a third table entry, distinct from the two reason entries
                // since its first decrypt argument differs from theirs only in the low bits.
                Object[] titleArguments = ReflectionRegistry.args(decrypt(-370141680 - -(char) -17002,
                        -370141680 - -(char) -22685, (int) seed), bundleKey, new Object[0]);
                Method titleMethod = ReflectionRegistry.method(-7804925010825971525L, seed);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // With flowState 0 and no ticket this block is skipped and the dialog stays due;
                // with a ticket, it reports the ticket, notifies or expires, and suppresses the
                // dialog; a non-zero flowState enters the block but keeps the dialog.
                boolean showDialog = true;
                if (flowState != 0 || ticket != null) {
                    if (flowState == 0) {
                        // Only the flowState 0 path reports the received ticket, passing it with
                        // receivedKey to a method on the owner.
                        Object receiver = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
                        Object[] receivedArguments = ReflectionRegistry.args(ticket, receivedKey);
                        Method receivedMethod = ReflectionRegistry.method(-7836930256227549706L, seed);
                        try {
                            receivedMethod.invoke(receiver, receivedArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // ERROR is used both for a new notification and as the type the expiry
                    // predicate matches.
                    NotificationType type = NotificationType.ERROR;
                    // A new notification is posted only for flowState 0 with error text and a
                    // state other than ErrorState; an ErrorState's text reaches the user only
                    // through the dialog, which with flowState 0 opens only when no ticket was
                    // obtained.
                    if (flowState == 0 && errorText != null && !(state instanceof ErrorState)) {
                        Object[] notifyArguments = ReflectionRegistry.args(title, errorText, type, notifyKey);
                        Method notifyMethod = ReflectionRegistry.method(-8067746909194330209L, seed);
                        try {
                            notifyMethod.invoke(null, notifyArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (state == null) {
                        // Expires earlier error notifications that carry the same title.
                        Object[] expireArguments = ReflectionRegistry.args(
                                (Predicate<Notification>) notification -> matchesNotification(type, title,
                                        notification), (char) expireKeyHigh, expireKeyMiddle, (short) expireKeyLow);
                        // The predicate captures type and title and delegates to
                        // matchesNotification; expireKey travels split as a char, an int and a
                        // short.
                        Method expireMethod = ReflectionRegistry.method(-8002946160443194738L, seed);
                        try {
                            expireMethod.invoke(null, expireArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Suppresses the dialog after a ticket arrives with flowState 0 and keeps it
                    // for any non-zero flowState.
                    showDialog = flowState != 0;
                }
                if (showDialog) {
                    LicenseController dialogOwner = (LicenseController) ReflectionRegistry
                            .field(-7992858813140185723L, seed).get(this);
                    // Becomes true only with flowState 0 and a RemoteDevSupport in the support
                    // field that reports true; in every other case the local dialog is opened.
                    boolean shared = false;
                    if (flowState == 0) {
                        // instanceof also rejects null, so an empty support field leads straight
                        // to the local dialog.
                        if (ReflectionRegistry.field(-7845135545694518575L, seed)
                                .get(dialogOwner) instanceof RemoteDevSupport) {
                            dialogOwner = (LicenseController) ReflectionRegistry
                                    .field(-7992858813140185723L, seed).get(this);
                            RemoteDevSupport support = (RemoteDevSupport) ReflectionRegistry
                                    .field(-7845135545694518575L, seed).get(dialogOwner);
                            Object[] sharedArguments = ReflectionRegistry.args(sharedKey);
                            Method sharedMethod = ReflectionRegistry.method(-7993456022267086468L, seed);
                            try {
                                // The Boolean returned for sharedKey is unboxed here; true means
                                // the dialog is skipped entirely.
                                shared = (Boolean) sharedMethod.invoke(support, sharedArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!shared) {
                            dialogOwner = (LicenseController) ReflectionRegistry
                                    .field(-7992858813140185723L, seed).get(this);
                        }
                    }
                    if (!shared) {
                        // The dialog manager is read from the owner field chosen above; with a
                        // non-zero flowState that is the first owner read at the start of this
                        // block.
                        LicenseDialogManager manager = (LicenseDialogManager) ReflectionRegistry
                                .field(-7845083750334297478L, seed).get(dialogOwner);
                        Object supportOwner = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
                        Object supportValue = ReflectionRegistry.field(-7845135545694518575L, seed).get(supportOwner);
                        Object[] optionsArguments = ReflectionRegistry.args(optionsKey);
                        Method optionsMethod = ReflectionRegistry.method(-7800660933375592433L, seed);
                        LicenseDialogOptions options;
                        try {
                            // Dialog options are obtained from the support field's value with
                            // optionsKey, whether or not that value is a RemoteDevSupport.
                            options = (LicenseDialogOptions) optionsMethod.invoke(supportValue, optionsArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A title and text pair is built only when error text exists, so a null
                        // errorText opens the dialog without a message.
                        ValuePair message = errorText != null ? new ValuePair<>(title, errorText) : null;
                        Object[] dialogArguments = ReflectionRegistry.args(application, options, dialogKey, message);
                        Method dialogMethod = ReflectionRegistry.method(-7846821005948158662L, seed);
                        try {
                            dialogMethod.invoke(manager, dialogArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // For flowState 0 this return ends the call after feedback, so the store step
                // below is reached with flowState 0 only when the controller check rejected.
                if (flowState == 0) {
                    return;
                }
            }

            // Without a ticket there is nothing to store, so the call ends with no further
            // reflective calls.
            if (ticket == null) {
                return;
            }
            // Reads two values from the ticket under their own keys and passes both, with
            // storeKey, to a method on the owner; resetState makes the same three calls on its
            // chosen target.
            Object storeOwner = ReflectionRegistry.field(-7992858813140185723L, seed).get(this);
            Object[] firstArguments = ReflectionRegistry.args(firstValueKey);
            Method firstMethod = ReflectionRegistry.method(-7838337185170589595L, seed);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(ticket, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArguments = ReflectionRegistry.args(secondValueKey);
            Method secondMethod = ReflectionRegistry.method(-7838295843763834663L, seed);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(ticket, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArguments = ReflectionRegistry.args(firstValue, secondValue, storeKey);
            Method storeMethod = ReflectionRegistry.method(-7840201370763271155L, seed);
            try {
                storeMethod.invoke(storeOwner, storeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Catches every throwable, including those unwrapped from reflective targets, and
            // rethrows it unchanged; the throw keyword lets the compiler see that this path never
            // completes normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reruns the opening call and the store step for the ticket already held in the shared Ref;
     * the three parameters carry one 64-bit seed split as in requestTicket, and the sign of keyLow
     * picks the object that receives the store call.
     */
    @Override
    public void resetState(char keyHigh, int keyMiddle, short keyLow) {
        try {
            // keyHigh fills bits 48 to 63, keyMiddle shifted left 32 then right 16 fills bits 16
            // to 47 without sign extension, and keyLow shifted up then down keeps only its 16
            // bits; a char 0x0001, int 0x23456789 and short 0xABCD, negative as a short, rebuild
            // 0x0001_2345_6789_ABCD.
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long firstValueKey = seed ^ 0xc018c475d0aL;
            long secondValueKey = seed ^ 0x32fd86ccdb1eL;
            long storeKey = seed ^ 0x5b2fdfdf3714L;
            // Same opening pattern as requestTicket under its own ids: owner field, component on
            // it, method invoked with false.
            Object owner = ReflectionRegistry.field(2592527621933465452L, seed).get(this);
            Object component = ReflectionRegistry.field(2436179544327043268L, seed).get(owner);
            Object[] arguments = ReflectionRegistry.args(false);
            Method method = ReflectionRegistry.method(2423103878299352267L, seed);
            try {
                method.invoke(component, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ticket read from the shared Ref may be null.
            BundledPluginKind ticket = (BundledPluginKind) ((Ref) ReflectionRegistry
                    .field(2592882963608285100L, seed).get(this)).get();
            Object target = ticket;
            // Positive means the short's low 16 bits lie between 0x0001 and 0x7FFF; then a null
            // ticket ends the call early and the store targets the object in the owner field,
            // while zero or a value with the top bit set, such as 0xABCD, keeps the ticket itself
            // as the target.
            if (keyLow > 0) {
                if (target == null) {
                    return;
                }
                target = ReflectionRegistry.field(2592527621933465452L, seed).get(this);
            }
            // Both values are read from the ticket whichever target was chosen; only the receiver
            // of the store call differs.
            Object[] firstArguments = ReflectionRegistry.args(firstValueKey);
            Method firstMethod = ReflectionRegistry.method(2436881426352523916L, seed);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(ticket, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArguments = ReflectionRegistry.args(secondValueKey);
            Method secondMethod = ReflectionRegistry.method(2436988454989431344L, seed);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(ticket, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArguments = ReflectionRegistry.args(firstValue, secondValue, storeKey);
            Method storeMethod = ReflectionRegistry.method(2439588735227614948L, seed);
            try {
                storeMethod.invoke(target, storeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filter for notification expiry: a notification matches when its type equals the given one
     * and a static comparison of the expected title with the notification's title returns true.
     * The currentMode call's result is discarded.
     */
    private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
        try {
            long seed = 126001360529279L;
            LicenseDialogManager.currentMode();
            // A type mismatch rejects at once, so the title comparison runs only for notifications
            // of the given type.
            if (type != notification.getType()) {
                return false;
            }
            Object[] arguments = ReflectionRegistry.args(title, notification.getTitle());
            Method method = ReflectionRegistry.method(-1816199490201966601L, seed);
            try {
                // The comparison receives the expected title first and the notification's title
                // second, and its Boolean result is unboxed as the answer.
                return (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decrypt(int encodedIndex, int encodedKey, int salt) {
        // XORs encodedIndex with salt and a constant and keeps 16 bits to get the slot; callers
        // must pass values that land within the three-slot table or the array access throws.
        int index = (encodedIndex ^ salt ^ 0x416f) & 0xffff;
        // The first call for a slot decodes and caches it; every later call goes straight to the
        // return.
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int offset;
            // Reads the first stored character before it is decoded and uses its low byte to pick
            // one of 256 offsets: cases 0 to 254 are listed and default covers 255; for example a
            // low byte of 3 gives offset 105.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 43;
                    break;
                case 1:
                    offset = 155;
                    break;
                case 2:
                    offset = 169;
                    break;
                case 3:
                    offset = 105;
                    break;
                case 4:
                    offset = 123;
                    break;
                case 5:
                    offset = 136;
                    break;
                case 6:
                    offset = 199;
                    break;
                case 7:
                    offset = 85;
                    break;
                case 8:
                    offset = 228;
                    break;
                case 9:
                    offset = 195;
                    break;
                case 10:
                    offset = 111;
                    break;
                case 11:
                    offset = 157;
                    break;
                case 12:
                    offset = 58;
                    break;
                case 13:
                    offset = 91;
                    break;
                case 14:
                    offset = 212;
                    break;
                case 15:
                    offset = 16;
                    break;
                case 16:
                    offset = 180;
                    break;
                case 17:
                    offset = 191;
                    break;
                case 18:
                    offset = 243;
                    break;
                case 19:
                    offset = 93;
                    break;
                case 20:
                    offset = 255;
                    break;
                case 21:
                    offset = 206;
                    break;
                case 22:
                    offset = 5;
                    break;
                case 23:
                    offset = 172;
                    break;
                case 24:
                    offset = 57;
                    break;
                case 25:
                    offset = 233;
                    break;
                case 26:
                    offset = 70;
                    break;
                case 27:
                    offset = 198;
                    break;
                case 28:
                    offset = 1;
                    break;
                case 29:
                    offset = 0;
                    break;
                case 30:
                    offset = 82;
                    break;
                case 31:
                    offset = 251;
                    break;
                case 32:
                    offset = 142;
                    break;
                case 33:
                    offset = 60;
                    break;
                case 34:
                    offset = 6;
                    break;
                case 35:
                    offset = 120;
                    break;
                case 36:
                    offset = 149;
                    break;
                case 37:
                    offset = 194;
                    break;
                case 38:
                    offset = 135;
                    break;
                case 39:
                    offset = 219;
                    break;
                case 40:
                    offset = 128;
                    break;
                case 41:
                    offset = 119;
                    break;
                case 42:
                    offset = 19;
                    break;
                case 43:
                    offset = 254;
                    break;
                case 44:
                    offset = 140;
                    break;
                case 45:
                    offset = 63;
                    break;
                case 46:
                    offset = 203;
                    break;
                case 47:
                    offset = 247;
                    break;
                case 48:
                    offset = 53;
                    break;
                case 49:
                    offset = 227;
                    break;
                case 50:
                    offset = 216;
                    break;
                case 51:
                    offset = 214;
                    break;
                case 52:
                    offset = 217;
                    break;
                case 53:
                    offset = 113;
                    break;
                case 54:
                    offset = 106;
                    break;
                case 55:
                    offset = 237;
                    break;
                case 56:
                    offset = 200;
                    break;
                case 57:
                    offset = 12;
                    break;
                case 58:
                    offset = 188;
                    break;
                case 59:
                    offset = 121;
                    break;
                case 60:
                    offset = 90;
                    break;
                case 61:
                    offset = 76;
                    break;
                case 62:
                    offset = 166;
                    break;
                case 63:
                    offset = 165;
                    break;
                case 64:
                    offset = 35;
                    break;
                case 65:
                    offset = 224;
                    break;
                case 66:
                    offset = 174;
                    break;
                case 67:
                    offset = 47;
                    break;
                case 68:
                    offset = 146;
                    break;
                case 69:
                    offset = 163;
                    break;
                case 70:
                    offset = 28;
                    break;
                case 71:
                    offset = 51;
                    break;
                case 72:
                    offset = 242;
                    break;
                case 73:
                    offset = 160;
                    break;
                case 74:
                    offset = 118;
                    break;
                case 75:
                    offset = 67;
                    break;
                case 76:
                    offset = 207;
                    break;
                case 77:
                    offset = 87;
                    break;
                case 78:
                    offset = 11;
                    break;
                case 79:
                    offset = 131;
                    break;
                case 80:
                    offset = 167;
                    break;
                case 81:
                    offset = 170;
                    break;
                case 82:
                    offset = 176;
                    break;
                case 83:
                    offset = 10;
                    break;
                case 84:
                    offset = 75;
                    break;
                case 85:
                    offset = 100;
                    break;
                case 86:
                    offset = 40;
                    break;
                case 87:
                    offset = 196;
                    break;
                case 88:
                    offset = 52;
                    break;
                case 89:
                    offset = 29;
                    break;
                case 90:
                    offset = 125;
                    break;
                case 91:
                    offset = 126;
                    break;
                case 92:
                    offset = 34;
                    break;
                case 93:
                    offset = 101;
                    break;
                case 94:
                    offset = 20;
                    break;
                case 95:
                    offset = 77;
                    break;
                case 96:
                    offset = 95;
                    break;
                case 97:
                    offset = 15;
                    break;
                case 98:
                    offset = 156;
                    break;
                case 99:
                    offset = 94;
                    break;
                case 100:
                    offset = 229;
                    break;
                case 101:
                    offset = 46;
                    break;
                case 102:
                    offset = 55;
                    break;
                case 103:
                    offset = 2;
                    break;
                case 104:
                    offset = 225;
                    break;
                case 105:
                    offset = 209;
                    break;
                case 106:
                    offset = 45;
                    break;
                case 107:
                    offset = 236;
                    break;
                case 108:
                    offset = 72;
                    break;
                case 109:
                    offset = 37;
                    break;
                case 110:
                    offset = 64;
                    break;
                case 111:
                    offset = 150;
                    break;
                case 112:
                    offset = 62;
                    break;
                case 113:
                    offset = 164;
                    break;
                case 114:
                    offset = 250;
                    break;
                case 115:
                    offset = 65;
                    break;
                case 116:
                    offset = 39;
                    break;
                case 117:
                    offset = 213;
                    break;
                case 118:
                    offset = 79;
                    break;
                case 119:
                    offset = 241;
                    break;
                case 120:
                    offset = 26;
                    break;
                case 121:
                    offset = 32;
                    break;
                case 122:
                    offset = 30;
                    break;
                case 123:
                    offset = 50;
                    break;
                case 124:
                    offset = 245;
                    break;
                case 125:
                    offset = 116;
                    break;
                case 126:
                    offset = 168;
                    break;
                case 127:
                    offset = 56;
                    break;
                case 128:
                    offset = 88;
                    break;
                case 129:
                    offset = 13;
                    break;
                case 130:
                    offset = 83;
                    break;
                case 131:
                    offset = 102;
                    break;
                case 132:
                    offset = 222;
                    break;
                case 133:
                    offset = 3;
                    break;
                case 134:
                    offset = 36;
                    break;
                case 135:
                    offset = 80;
                    break;
                case 136:
                    offset = 143;
                    break;
                case 137:
                    offset = 210;
                    break;
                case 138:
                    offset = 132;
                    break;
                case 139:
                    offset = 99;
                    break;
                case 140:
                    offset = 133;
                    break;
                case 141:
                    offset = 23;
                    break;
                case 142:
                    offset = 24;
                    break;
                case 143:
                    offset = 244;
                    break;
                case 144:
                    offset = 137;
                    break;
                case 145:
                    offset = 148;
                    break;
                case 146:
                    offset = 97;
                    break;
                case 147:
                    offset = 44;
                    break;
                case 148:
                    offset = 117;
                    break;
                case 149:
                    offset = 232;
                    break;
                case 150:
                    offset = 151;
                    break;
                case 151:
                    offset = 215;
                    break;
                case 152:
                    offset = 59;
                    break;
                case 153:
                    offset = 230;
                    break;
                case 154:
                    offset = 175;
                    break;
                case 155:
                    offset = 239;
                    break;
                case 156:
                    offset = 162;
                    break;
                case 157:
                    offset = 178;
                    break;
                case 158:
                    offset = 114;
                    break;
                case 159:
                    offset = 181;
                    break;
                case 160:
                    offset = 17;
                    break;
                case 161:
                    offset = 226;
                    break;
                case 162:
                    offset = 7;
                    break;
                case 163:
                    offset = 192;
                    break;
                case 164:
                    offset = 96;
                    break;
                case 165:
                    offset = 147;
                    break;
                case 166:
                    offset = 249;
                    break;
                case 167:
                    offset = 173;
                    break;
                case 168:
                    offset = 124;
                    break;
                case 169:
                    offset = 107;
                    break;
                case 170:
                    offset = 69;
                    break;
                case 171:
                    offset = 158;
                    break;
                case 172:
                    offset = 48;
                    break;
                case 173:
                    offset = 25;
                    break;
                case 174:
                    offset = 187;
                    break;
                case 175:
                    offset = 218;
                    break;
                case 176:
                    offset = 109;
                    break;
                case 177:
                    offset = 193;
                    break;
                case 178:
                    offset = 185;
                    break;
                case 179:
                    offset = 171;
                    break;
                case 180:
                    offset = 38;
                    break;
                case 181:
                    offset = 204;
                    break;
                case 182:
                    offset = 103;
                    break;
                case 183:
                    offset = 211;
                    break;
                case 184:
                    offset = 201;
                    break;
                case 185:
                    offset = 161;
                    break;
                case 186:
                    offset = 186;
                    break;
                case 187:
                    offset = 122;
                    break;
                case 188:
                    offset = 190;
                    break;
                case 189:
                    offset = 139;
                    break;
                case 190:
                    offset = 31;
                    break;
                case 191:
                    offset = 248;
                    break;
                case 192:
                    offset = 27;
                    break;
                case 193:
                    offset = 89;
                    break;
                case 194:
                    offset = 183;
                    break;
                case 195:
                    offset = 197;
                    break;
                case 196:
                    offset = 78;
                    break;
                case 197:
                    offset = 252;
                    break;
                case 198:
                    offset = 127;
                    break;
                case 199:
                    offset = 145;
                    break;
                case 200:
                    offset = 4;
                    break;
                case 201:
                    offset = 9;
                    break;
                case 202:
                    offset = 234;
                    break;
                case 203:
                    offset = 81;
                    break;
                case 204:
                    offset = 74;
                    break;
                case 205:
                    offset = 21;
                    break;
                case 206:
                    offset = 129;
                    break;
                case 207:
                    offset = 14;
                    break;
                case 208:
                    offset = 141;
                    break;
                case 209:
                    offset = 159;
                    break;
                case 210:
                    offset = 8;
                    break;
                case 211:
                    offset = 49;
                    break;
                case 212:
                    offset = 208;
                    break;
                case 213:
                    offset = 246;
                    break;
                case 214:
                    offset = 41;
                    break;
                case 215:
                    offset = 153;
                    break;
                case 216:
                    offset = 253;
                    break;
                case 217:
                    offset = 84;
                    break;
                case 218:
                    offset = 223;
                    break;
                case 219:
                    offset = 98;
                    break;
                case 220:
                    offset = 61;
                    break;
                case 221:
                    offset = 154;
                    break;
                case 222:
                    offset = 130;
                    break;
                case 223:
                    offset = 54;
                    break;
                case 224:
                    offset = 189;
                    break;
                case 225:
                    offset = 18;
                    break;
                case 226:
                    offset = 73;
                    break;
                case 227:
                    offset = 134;
                    break;
                case 228:
                    offset = 138;
                    break;
                case 229:
                    offset = 22;
                    break;
                case 230:
                    offset = 221;
                    break;
                case 231:
                    offset = 108;
                    break;
                case 232:
                    offset = 177;
                    break;
                case 233:
                    offset = 115;
                    break;
                case 234:
                    offset = 42;
                    break;
                case 235:
                    offset = 220;
                    break;
                case 236:
                    offset = 235;
                    break;
                case 237:
                    offset = 92;
                    break;
                case 238:
                    offset = 182;
                    break;
                case 239:
                    offset = 205;
                    break;
                case 240:
                    offset = 144;
                    break;
                case 241:
                    offset = 231;
                    break;
                case 242:
                    offset = 240;
                    break;
                case 243:
                    offset = 86;
                    break;
                case 244:
                    offset = 71;
                    break;
                case 245:
                    offset = 179;
                    break;
                case 246:
                    offset = 238;
                    break;
                case 247:
                    offset = 66;
                    break;
                case 248:
                    offset = 152;
                    break;
                case 249:
                    offset = 202;
                    break;
                case 250:
                    offset = 104;
                    break;
                case 251:
                    offset = 184;
                    break;
                case 252:
                    offset = 110;
                    break;
                case 253:
                    offset = 33;
                    break;
                case 254:
                    offset = 112;
                    break;
                default:
                    offset = 68;
                    break;
            }
            // The low byte of keyBits seeds the key for even positions and the next byte the key
            // for odd positions.
            int keyBits = encodedKey ^ salt;
            // Subtracts the offset and wraps into 0 to 255; a low byte of 10 with offset 43 gives
            // -33, wrapped to 223.
            int evenKey = (keyBits & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Takes bits 8 to 15 and applies the same subtraction and wrap; for keyBits 0x1234 and
            // offset 5, the byte 0x12 = 18 gives 13.
            int oddKey = ((keyBits & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Two independent key streams: even positions use evenKey and odd positions oddKey,
            // and each key evolves only from characters of its own parity.
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = (char) (chars[n] ^ evenKey);
                    // After each character the key is rotated right by three within a byte and
                    // XORed with the decoded character, keeping eight bits; a key of 1 rotates to
                    // 32 and, after a decoded 'A' (65), becomes 97, so one wrong character alters
                    // every later one of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Caches the interned result so later calls for this index return the same instance.
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is, checked
        // or not; the RuntimeException return type is never produced and only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
