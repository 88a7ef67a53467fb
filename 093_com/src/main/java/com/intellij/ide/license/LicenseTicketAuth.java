/*
 * Runs a license-ticket step for an application and reports the outcome. It calls a method with
 * false on a state object read from the host, may fetch a new handle, and turns the captured error
 * into a user message. It then applies or stores the handle, shows a notification or a settings
 * dialog, and can release the handle's ticket. Most fields and methods are reached reflectively
 * through MemberLookup, using numeric keys combined with a key derived by XOR from one per-method
 * value. Each reflective call unwraps InvocationTargetException so the target's own exception
 * propagates. revokeTicket repeats the release step on the handle held in a Ref, decodeString
 * lazily decodes entries of a three-slot string table, and rethrow lets any Throwable leave
 * unchecked.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.ConfigurableLicenseSource;
import com.intellij.ide.license.LicenseSettings;
import com.intellij.ide.bootstrap.ApplicationRunnable;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.common.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Carries the values captured at construction into run and revokeTicket, which do all the work;
 * the constructor only stores them.
 */
class LicenseTicketAuth implements ApplicationRunnable {
    final Ref<ProviderException> val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref<LocalHandle> val$newLicenseRef;
    final LicenseHost this$0;
    /**
     * Three encoded entries, filled once by the static initializer; decodeString reads one entry
     * by slot and never writes to this array.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings: slot i holds the decoded form of entry i, or null until
     * decodeString first asks for it. The cache is keyed by slot alone, so the salt and key passed
     * on later calls for a filled slot have no effect.
     */
    private static final String[] decodedCache;

    // Unpacks the string table used by decodeString.
    static {
        // One entry per packed chunk; count indexes this three-entry array, so the loop below can
        // store at most three chunks before an ArrayIndexOutOfBoundsException.
        String[] unpacked = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk length is the character that sits just
        // before that chunk in packed.
        char chunkLength = 'P';
        // Starts at -1 so the pre-increment in the substring call puts the first chunk at offset
        // 0; after a chunk, offset points at the next length character, and the next pre-increment
        // steps past it.
        int offset = -1;
        while (true) {
            char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the character index. For index 8, 8 % 7
                // is 1, so mask is 58, and the character is XORed with 120 ^ 58 = 66.
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (120 ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so this entry and any equal String elsewhere share one instance.
            unpacked[count++] = new String(chars).intern();
            // Moves offset past the chunk; if characters remain, the one at the new offset becomes
            // the next chunk length, otherwise the loop ends.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        encodedStrings = unpacked;
        // Starts empty with the same size as encodedStrings; decodeString fills it lazily.
        decodedCache = new String[3];
    }

    /**
     * Only stores the captured values; no lookup or call happens until run or revokeTicket is
     * invoked.
     */
    LicenseTicketAuth(LicenseHost host, Ref<ProviderException> errorRef, boolean allowOldTicketReuse, String serverUrl,
            Ref<LocalHandle> newLicenseRef) {
        this$0 = host;
        val$errorRef = errorRef;
        val$allowOldTicketReuse = allowOldTicketReuse;
        val$serverUrl = serverUrl;
        val$newLicenseRef = newLicenseRef;
    }

    /**
     * Runs the whole flow for one application: fetch decision, message choice, apply or store of
     * the handle, user feedback, then an optional ticket release. Any Throwable, checked or not,
     * leaves unchanged through rethrow.
     */
    @Override
    public void run(Application application) {
        try {
            // Each key derived below comes from this one value by XOR, and this value is also
            // passed to every MemberLookup call, so changing it changes every lookup and argument
            // in the method.
            long key = 94749659032341L;
            long fetchKey = key ^ 0x4f1ec765a20dL;
            // Some derived keys are passed as two parts: the upper 32 bits as a long, and the
            // lower 32 bits as an int. For 0x000012348ABCDEF0 the high part is 0x1234 and the low
            // part is 0x8ABCDEF0, which is negative as an int.
            long fetchKeyHigh = fetchKey >>> 32;
            int fetchKeyLow = (int) (fetchKey << 32 >>> 32);
            long messageKey = key ^ 0x385708a500e6L;
            long messageKeyHigh = messageKey >>> 32;
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long bundleKey = key ^ 0x5d4b8125339dL;
            long expiryKey = key ^ 0x71575d2feee7L;
            long expiryKeyHigh = expiryKey >>> 32;
            int expiryKeyLow = (int) (expiryKey << 32 >>> 32);
            long expiryMessageKey = key ^ 0xe8aa7e82bf0L;
            long checkKey = key ^ 0x7ed6341df360L;
            long applyKey = key ^ 0x7a91f5c8b084L;
            long resetKey = key ^ 0x475b50f1ea06L;
            long storeKey = key ^ 0x651c9853cd31L;
            long notifyKey = key ^ 0x74f60c5e5652L;
            long notifyKeyHigh = notifyKey >>> 32;
            int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
            long expireKey = key ^ 0x36002d92404cL;
            long sourceKey = key ^ 0x3ad350aeed43L;
            long settingsKey = key ^ 0x3a537207d2f4L;
            long dialogKey = key ^ 0x614377dd328L;
            long ticketKey = key ^ 0x3580186c90bdL;
            long handleKey = key ^ 0x16bb703f5e13L;
            long handleKeyHigh = handleKey >>> 32;
            int handleKeyLow = (int) (handleKey << 32 >>> 32);
            long releaseKey = key ^ 0x3f1c2f60cf1aL;
            // A non-null result switches run to a separate path. The fetch there ignores the error
            // type, the readiness check and notifications are skipped, the settings dialog always
            // opens, and the release step follows.
            String[] markers = LicensingUi.getMarkers();

            // Fields and methods are resolved by key through MemberLookup.
            Object host = MemberLookup.field(-1673473350569525270L, key).get(this);
            Object hostState = MemberLookup.field(-1639700102756089567L, key).get(host);
            Object[] stateArgs = MemberLookup.args(false);
            Method stateMethod = MemberLookup.method(-1541105485676651164L, key);
            try {
                stateMethod.invoke(hostState, stateArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception instead of the wrapper is what lets the catch
                // clauses further down see a CallFailure or NotificationActionSource thrown by a
                // reflectively invoked method.
                throw e.getTargetException();
            }
            // The error is read once here and drives every later branch; a null error matches none
            // of the instanceof tests below.
            ProviderException error = (ProviderException) ((Ref) MemberLookup.field(-1674981910836965454L, key).get(this)).get();
            String message = null;

            boolean allowReuse = MemberLookup.field(-1675022475366596054L, key).getBoolean(this);
            boolean fetch;
            // Without markers, a fetch happens only when reuse is allowed and the error is an
            // ActiveTicketProvider or an ExpiredProvider; a TrialProvider or ConnectorProvider
            // error skips the fetch even when reuse is allowed.
            if (markers != null) {
                fetch = allowReuse;
            } else {
                fetch = allowReuse && (error instanceof ActiveTicketProvider || error instanceof ExpiredProvider);
            }
            if (fetch) {
                LocalHandle fetched = null;
                String failure = null;
                try {
                    Object fetchTarget = MemberLookup.field(-1673473350569525270L, key).get(this);
                    // The fetch call gets the high and low parts of fetchKey around a value read
                    // from this object.
                    Object[] fetchArgs = MemberLookup.args(fetchKeyHigh,
                            MemberLookup.field(-1674777413876018869L, key).get(this), fetchKeyLow);
                    Method fetchMethod = MemberLookup.method(-1646749128343114504L, key);
                    try {
                        fetched = (LocalHandle) fetchMethod.invoke(fetchTarget, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (CallFailure callFailure) {
                    Object[] failureArgs = MemberLookup.noArgs();
                    Method failureMethod = MemberLookup.method(-1674883921926147133L, key);
                    try {
                        failure = (String) failureMethod.invoke(callFailure, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (NotificationActionSource notificationActionSource) {
                    failure = notificationActionSource.getMessage();
                }
                ((Ref) MemberLookup.field(-1675250389331203246L, key).get(this)).set(fetched);
                // A message is built here only for a failed fetch. For an ExpiredProvider error
                // without markers, a failed fetch leaves message null, so the expiry branch below
                // builds it instead.
                if (fetched == null && (markers != null || error instanceof ActiveTicketProvider)) {
                    Object[] messageArgs = MemberLookup.args(error, failure, messageKeyHigh, messageKeyLow);
                    Method messageMethod = MemberLookup.method(-1647099097172279157L, key);
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object result;
            // On the markers path the message itself becomes the result, and the per-type messages
            // below are skipped.
            if (markers != null) {
                result = message;
            } else {
                // Fills in a message only when the fetch step left none. Each error type has its
                // own text source, and an error of any other type, or a null error, leaves message
                // null.
                if (message == null) {
                    if (error instanceof ActiveTicketProvider) {
                        // Same static message call as after a failed fetch, but with no failure
                        // text.
                        Object[] messageArgs = MemberLookup.args(error, null, messageKeyHigh, messageKeyLow);
                        Method messageMethod = MemberLookup.method(-1647099097172279157L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof TrialProvider) {
                        // The text passed to the message call comes from a static method given
                        // bundleKey and a decoded string; decodeString maps the index and the low
                        // 32 bits of key to one of the three cache slots.
                        Object[] textArgs = MemberLookup.args(bundleKey,
                                decodeString(1614520260 - 21950, -1614520260 - -27015, (int) key), new Object[0]);
                        Method textMethod = MemberLookup.method(-1551829146994871719L, key);
                        Object text;
                        try {
                            text = textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] messageArgs = MemberLookup.args(error, text, messageKeyHigh, messageKeyLow);
                        Method messageMethod = MemberLookup.method(-1647099097172279157L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof ConnectorProvider) {
                        // Same steps as the TrialProvider branch, with a different decoded string.
                        Object[] textArgs = MemberLookup.args(bundleKey,
                                decodeString(1614520260 - 21949, 1614520260 - 8827, (int) key), new Object[0]);
                        Method textMethod = MemberLookup.method(-1551829146994871719L, key);
                        Object text;
                        try {
                            text = textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] messageArgs = MemberLookup.args(error, text, messageKeyHigh, messageKeyLow);
                        Method messageMethod = MemberLookup.method(-1647099097172279157L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof ExpiredProvider) {
                        // Unlike the other branches, this message joins the exception's own
                        // getMessage text with a value read from the exception, through a
                        // different static method that takes a single unsplit key.
                        ExpiredProvider expired = (ExpiredProvider) error;
                        String expiredMessage = expired.getMessage();
                        Object[] expiryArgs = MemberLookup.args(expiryKeyHigh, expiryKeyLow);
                        Method expiryMethod = MemberLookup.method(-1640808788271099789L, key);
                        Object expiry;
                        try {
                            expiry = expiryMethod.invoke(expired, expiryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] messageArgs = MemberLookup.args(expiredMessage, expiry, expiryMessageKey);
                        Method messageMethod = MemberLookup.method(-1675321217755876910L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // Without markers the result is whatever the Ref holds: the fetched handle, or
                // null after a failed fetch; when no fetch ran, it holds the value it had before
                // run.
                result = ((Ref) MemberLookup.field(-1675250389331203246L, key).get(this)).get();
            }
            LocalHandle handle = (LocalHandle) result;

            LicenseHost owner = (LicenseHost) MemberLookup.field(-1673473350569525270L, key).get(this);
            // Stays true on the markers path; otherwise the readiness check on the host decides
            // whether any feedback is shown.
            boolean showResult = true;
            if (markers == null) {
                Object[] checkArgs = MemberLookup.args(checkKey);
                Method checkMethod = MemberLookup.method(-1675057932022576043L, key);
                boolean ready;
                try {
                    ready = (Boolean) checkMethod.invoke(owner, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When ready, the handle, possibly null, is passed to a method on the host, and
                // owner is read again so later steps use the current field value.
                if (ready) {
                    Object applyTarget = MemberLookup.field(-1673473350569525270L, key).get(this);
                    Object[] applyArgs = MemberLookup.args(handle, applyKey);
                    Method applyMethod = MemberLookup.method(-1540312336766285792L, key);
                    try {
                        applyMethod.invoke(applyTarget, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    owner = (LicenseHost) MemberLookup.field(-1673473350569525270L, key).get(this);
                } else {
                    // Not ready: all feedback is skipped, and control falls through to the release
                    // step, so a non-null handle still has its ticket released.
                    showResult = false;
                }
            }
            if (showResult) {
                // A method taking resetKey is called on the host's UI object before anything else
                // is shown.
                Object ui = MemberLookup.field(-1639360414825248314L, key).get(owner);
                Object[] resetArgs = MemberLookup.args(resetKey);
                Method resetMethod = MemberLookup.method(-1514953576796513546L, key);
                try {
                    resetMethod.invoke(ui, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This title is shared by the error notification, the expire predicate and the
                // dialog details.
                Object[] titleArgs = MemberLookup.args(bundleKey,
                        decodeString(1614520260 - 21952, 1614520260 - 9873, (int) key), new Object[0]);
                Method titleMethod = MemberLookup.method(-1551829146994871719L, key);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // settled means no dialog is needed. It becomes true when a handle was stored
                // without markers, or when a configurable source reports it handled the case.
                boolean settled = false;
                // Without markers, a null handle skips storing and notifying and goes straight to
                // the dialog decision.
                if (markers != null || handle != null) {
                    if (markers == null) {
                        Object storeTarget = MemberLookup.field(-1673473350569525270L, key).get(this);
                        Object[] storeArgs = MemberLookup.args(storeKey, handle);
                        Method storeMethod = MemberLookup.method(-1647789465376480198L, key);
                        try {
                            storeMethod.invoke(storeTarget, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    NotificationType type = NotificationType.ERROR;
                    // Only a message that is not about expiry gets an error notification. Because
                    // settled then becomes true without markers, an ExpiredProvider message with a
                    // stored handle is not shown at all.
                    if (message != null && markers == null && !(error instanceof ExpiredProvider)) {
                        Object[] notifyArgs = MemberLookup.args(notifyKeyHigh, title, notifyKeyLow, message, type);
                        Method notifyMethod = MemberLookup.method(-1598246680891566330L, key);
                        try {
                            notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error == null) {
                        Object[] expireArgs = MemberLookup.args(expireKey,
                                (Predicate<Notification>) notification -> isSameNotification(type, title, notification));
                        Method expireMethod = MemberLookup.method(-1636217888698390253L, key);
                        try {
                            expireMethod.invoke(null, expireArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // On the markers path settled stays false, so the dialog below still opens.
                    settled = markers == null;
                }
                if (!settled) {
                    LicenseHost dialogOwner = (LicenseHost) MemberLookup.field(-1673473350569525270L, key).get(this);
                    if (markers == null) {
                        // Only a ConfigurableLicenseSource gets to handle the case itself; its
                        // boolean answer decides whether the dialog is skipped.
                        if (MemberLookup.field(-1639556762847841474L, key).get(dialogOwner) instanceof ConfigurableLicenseSource) {
                            dialogOwner = (LicenseHost) MemberLookup.field(-1673473350569525270L, key).get(this);
                            ConfigurableLicenseSource source = (ConfigurableLicenseSource) MemberLookup.field(-1639556762847841474L,
                                    key).get(dialogOwner);
                            Object[] sourceArgs = MemberLookup.args(sourceKey);
                            Method sourceMethod = MemberLookup.method(-1675129157814872411L, key);
                            boolean handled;
                            try {
                                handled = (Boolean) sourceMethod.invoke(source, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            settled = handled;
                        }
                        if (!settled) {
                            dialogOwner = (LicenseHost) MemberLookup.field(-1673473350569525270L, key).get(this);
                        }
                    }
                    if (!settled) {
                        // The dialog gets the application, the settings read from the host's
                        // source, and a title and message pair, or null details when there is no
                        // message.
                        LicensingUi dialogUi = (LicensingUi) MemberLookup.field(-1639360414825248314L, key).get(dialogOwner);
                        Object currentHost = MemberLookup.field(-1673473350569525270L, key).get(this);
                        Object currentSource = MemberLookup.field(-1639556762847841474L, key).get(currentHost);
                        Object[] settingsArgs = MemberLookup.args(settingsKey);
                        Method settingsMethod = MemberLookup.method(-1524749190410909188L, key);
                        LicenseSettings settings;
                        try {
                            settings = (LicenseSettings) settingsMethod.invoke(currentSource, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Pair details = message != null ? new Pair<>(title, message) : null;
                        Object[] dialogArgs = MemberLookup.args(application, dialogKey, settings, details);
                        Method dialogMethod = MemberLookup.method(-1655315746316704776L, key);
                        try {
                            dialogMethod.invoke(dialogUi, dialogArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // Without markers, run ends here after feedback; the release below runs only on
                // the markers path or after a failed readiness check.
                if (markers == null) {
                    return;
                }
            }

            // There is no ticket to release without a handle.
            if (handle == null) {
                return;
            }
            // The release call on the host gets the ticket and a detail value, both read
            // reflectively from the handle, with releaseKey between them.
            Object releaseTarget = MemberLookup.field(-1673473350569525270L, key).get(this);
            Object[] ticketArgs = MemberLookup.args(ticketKey);
            Method ticketMethod = MemberLookup.method(-1647014387799276519L, key);
            Object ticket;
            try {
                ticket = ticketMethod.invoke(handle, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailArgs = MemberLookup.args(handleKeyHigh, handleKeyLow);
            Method detailMethod = MemberLookup.method(-1646245552886822243L, key);
            Object detail;
            try {
                detail = detailMethod.invoke(handle, detailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] releaseArgs = MemberLookup.args(ticket, releaseKey, detail);
            Method releaseMethod = MemberLookup.method(-1647677673054147301L, key);
            try {
                releaseMethod.invoke(releaseTarget, releaseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Passes every throwable through unchanged, including the unwrapped targets of the
            // reflective calls.
            throw rethrow(thrown);
        }
    }

    /**
     * Releases the ticket of the handle held in a Ref, after making the same state call with false
     * that run makes first. Every key here derives from the caller's key, whereas run uses a fixed
     * value.
     */
    @Override
    public void revokeTicket(long key) {
        try {
            long ticketKey = key ^ 0x4ec8a59eb966L;
            long detailKey = key ^ 0x6df3cdcd77c8L;
            long detailKeyHigh = detailKey >>> 32;
            int detailKeyLow = (int) (detailKey << 32 >>> 32);
            long releaseKey = key ^ 0x44549292e6c1L;
            Object host = MemberLookup.field(-4531224229486897615L, key).get(this);
            Object hostState = MemberLookup.field(-4546975115987949318L, key).get(host);
            Object[] stateArgs = MemberLookup.args(false);
            Method stateMethod = MemberLookup.method(-4375352653767215937L, key);
            try {
                stateMethod.invoke(hostState, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LocalHandle handle = (LocalHandle) ((Ref) MemberLookup.field(-4531980302307425655L, key).get(this)).get();
            Object releaseTarget = handle;
            // The sign of key selects the release target. For a positive key, a null handle
            // returns early, and the host read from a field is the target. For zero or a negative
            // key, the handle itself is the target and is not checked for null.
            if (key > 0L) {
                if (releaseTarget == null) {
                    return;
                }
                releaseTarget = MemberLookup.field(-4531224229486897615L, key).get(this);
            }
            Object[] ticketArgs = MemberLookup.args(ticketKey);
            Method ticketMethod = MemberLookup.method(-4539669745083454014L, key);
            Object ticket;
            try {
                ticket = ticketMethod.invoke(handle, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailArgs = MemberLookup.args(detailKeyHigh, detailKeyLow);
            Method detailMethod = MemberLookup.method(-4540711250288483514L, key);
            Object detail;
            try {
                detail = detailMethod.invoke(handle, detailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] releaseArgs = MemberLookup.args(ticket, releaseKey, detail);
            Method releaseMethod = MemberLookup.method(-4541529847671700288L, key);
            try {
                releaseMethod.invoke(releaseTarget, releaseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Predicate used to pick notifications to expire: it needs the same NotificationType and a
     * title match decided by a static method resolved by key. The cheap type check runs first, so
     * a type mismatch skips the reflective call.
     */
    private static boolean isSameNotification(NotificationType type, String title, Notification notification) {
        try {
            long key = 137383570941895L;
            if (type != notification.getType()) {
                return false;
            }
            Object[] titleArgs = MemberLookup.args(title, notification.getTitle());
            Method compareMethod = MemberLookup.method(-6460575716669716771L, key);
            try {
                return (Boolean) compareMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes one packed string on first use and caches it.
    private static String decodeString(int index, int salt, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0xffffa113. Only 0, 1 and 2 are valid
        // because both arrays have three entries; any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffffa113) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character selects a shift from a fixed 256-case
            // table. That first character is then decoded in the loop below like every other
            // character.
            switch (chars[0] & 0xff) {
                case 0: shift = 22; break;
                case 1: shift = 126; break;
                case 2: shift = 16; break;
                case 3: shift = 108; break;
                case 4: shift = 25; break;
                case 5: shift = 198; break;
                case 6: shift = 103; break;
                case 7: shift = 242; break;
                case 8: shift = 248; break;
                case 9: shift = 191; break;
                case 10: shift = 174; break;
                case 11: shift = 27; break;
                case 12: shift = 68; break;
                case 13: shift = 21; break;
                case 14: shift = 135; break;
                case 15: shift = 89; break;
                case 16: shift = 154; break;
                case 17: shift = 10; break;
                case 18: shift = 204; break;
                case 19: shift = 92; break;
                case 20: shift = 90; break;
                case 21: shift = 230; break;
                case 22: shift = 5; break;
                case 23: shift = 188; break;
                case 24: shift = 123; break;
                case 25: shift = 46; break;
                case 26: shift = 199; break;
                case 27: shift = 96; break;
                case 28: shift = 111; break;
                case 29: shift = 120; break;
                case 30: shift = 133; break;
                case 31: shift = 20; break;
                case 32: shift = 202; break;
                case 33: shift = 106; break;
                case 34: shift = 239; break;
                case 35: shift = 64; break;
                case 36: shift = 158; break;
                case 37: shift = 15; break;
                case 38: shift = 42; break;
                case 39: shift = 236; break;
                case 40: shift = 9; break;
                case 41: shift = 255; break;
                case 42: shift = 186; break;
                case 43: shift = 71; break;
                case 44: shift = 141; break;
                case 45: shift = 51; break;
                case 46: shift = 41; break;
                case 47: shift = 38; break;
                case 48: shift = 165; break;
                case 49: shift = 192; break;
                case 50: shift = 4; break;
                case 51: shift = 247; break;
                case 52: shift = 87; break;
                case 53: shift = 200; break;
                case 54: shift = 39; break;
                case 55: shift = 184; break;
                case 56: shift = 131; break;
                case 57: shift = 56; break;
                case 58: shift = 164; break;
                case 59: shift = 91; break;
                case 60: shift = 232; break;
                case 61: shift = 252; break;
                case 62: shift = 222; break;
                case 63: shift = 129; break;
                case 64: shift = 3; break;
                case 65: shift = 218; break;
                case 66: shift = 13; break;
                case 67: shift = 107; break;
                case 68: shift = 113; break;
                case 69: shift = 31; break;
                case 70: shift = 49; break;
                case 71: shift = 58; break;
                case 72: shift = 223; break;
                case 73: shift = 100; break;
                case 74: shift = 85; break;
                case 75: shift = 54; break;
                case 76: shift = 253; break;
                case 77: shift = 219; break;
                case 78: shift = 112; break;
                case 79: shift = 67; break;
                case 80: shift = 30; break;
                case 81: shift = 229; break;
                case 82: shift = 175; break;
                case 83: shift = 40; break;
                case 84: shift = 2; break;
                case 85: shift = 57; break;
                case 86: shift = 53; break;
                case 87: shift = 241; break;
                case 88: shift = 102; break;
                case 89: shift = 168; break;
                case 90: shift = 132; break;
                case 91: shift = 228; break;
                case 92: shift = 150; break;
                case 93: shift = 153; break;
                case 94: shift = 170; break;
                case 95: shift = 196; break;
                case 96: shift = 183; break;
                case 97: shift = 70; break;
                case 98: shift = 130; break;
                case 99: shift = 114; break;
                case 100: shift = 34; break;
                case 101: shift = 109; break;
                case 102: shift = 212; break;
                case 103: shift = 169; break;
                case 104: shift = 189; break;
                case 105: shift = 216; break;
                case 106: shift = 14; break;
                case 107: shift = 240; break;
                case 108: shift = 210; break;
                case 109: shift = 139; break;
                case 110: shift = 147; break;
                case 111: shift = 80; break;
                case 112: shift = 72; break;
                case 113: shift = 33; break;
                case 114: shift = 160; break;
                case 115: shift = 180; break;
                case 116: shift = 235; break;
                case 117: shift = 237; break;
                case 118: shift = 95; break;
                case 119: shift = 26; break;
                case 120: shift = 179; break;
                case 121: shift = 201; break;
                case 122: shift = 152; break;
                case 123: shift = 227; break;
                case 124: shift = 7; break;
                case 125: shift = 177; break;
                case 126: shift = 97; break;
                case 127: shift = 81; break;
                case 128: shift = 156; break;
                case 129: shift = 11; break;
                case 130: shift = 187; break;
                case 131: shift = 246; break;
                case 132: shift = 78; break;
                case 133: shift = 117; break;
                case 134: shift = 172; break;
                case 135: shift = 1; break;
                case 136: shift = 163; break;
                case 137: shift = 254; break;
                case 138: shift = 181; break;
                case 139: shift = 48; break;
                case 140: shift = 214; break;
                case 141: shift = 61; break;
                case 142: shift = 231; break;
                case 143: shift = 122; break;
                case 144: shift = 0; break;
                case 145: shift = 76; break;
                case 146: shift = 24; break;
                case 147: shift = 63; break;
                case 148: shift = 190; break;
                case 149: shift = 6; break;
                case 150: shift = 79; break;
                case 151: shift = 104; break;
                case 152: shift = 224; break;
                case 153: shift = 213; break;
                case 154: shift = 45; break;
                case 155: shift = 244; break;
                case 156: shift = 209; break;
                case 157: shift = 138; break;
                case 158: shift = 166; break;
                case 159: shift = 43; break;
                case 160: shift = 94; break;
                case 161: shift = 197; break;
                case 162: shift = 124; break;
                case 163: shift = 35; break;
                case 164: shift = 217; break;
                case 165: shift = 86; break;
                case 166: shift = 17; break;
                case 167: shift = 148; break;
                case 168: shift = 18; break;
                case 169: shift = 77; break;
                case 170: shift = 225; break;
                case 171: shift = 203; break;
                case 172: shift = 173; break;
                case 173: shift = 47; break;
                case 174: shift = 62; break;
                case 175: shift = 233; break;
                case 176: shift = 251; break;
                case 177: shift = 159; break;
                case 178: shift = 60; break;
                case 179: shift = 205; break;
                case 180: shift = 149; break;
                case 181: shift = 69; break;
                case 182: shift = 12; break;
                case 183: shift = 74; break;
                case 184: shift = 226; break;
                case 185: shift = 105; break;
                case 186: shift = 193; break;
                case 187: shift = 176; break;
                case 188: shift = 116; break;
                case 189: shift = 32; break;
                case 190: shift = 137; break;
                case 191: shift = 245; break;
                case 192: shift = 82; break;
                case 193: shift = 208; break;
                case 194: shift = 161; break;
                case 195: shift = 83; break;
                case 196: shift = 178; break;
                case 197: shift = 185; break;
                case 198: shift = 115; break;
                case 199: shift = 8; break;
                case 200: shift = 44; break;
                case 201: shift = 136; break;
                case 202: shift = 75; break;
                case 203: shift = 121; break;
                case 204: shift = 55; break;
                case 205: shift = 146; break;
                case 206: shift = 206; break;
                case 207: shift = 52; break;
                case 208: shift = 19; break;
                case 209: shift = 99; break;
                case 210: shift = 127; break;
                case 211: shift = 28; break;
                case 212: shift = 215; break;
                case 213: shift = 238; break;
                case 214: shift = 65; break;
                case 215: shift = 36; break;
                case 216: shift = 151; break;
                case 217: shift = 93; break;
                case 218: shift = 101; break;
                case 219: shift = 98; break;
                case 220: shift = 220; break;
                case 221: shift = 37; break;
                case 222: shift = 29; break;
                case 223: shift = 234; break;
                case 224: shift = 249; break;
                case 225: shift = 211; break;
                case 226: shift = 119; break;
                case 227: shift = 73; break;
                case 228: shift = 250; break;
                case 229: shift = 50; break;
                case 230: shift = 128; break;
                case 231: shift = 171; break;
                case 232: shift = 66; break;
                case 233: shift = 157; break;
                case 234: shift = 118; break;
                case 235: shift = 140; break;
                case 236: shift = 221; break;
                case 237: shift = 162; break;
                case 238: shift = 155; break;
                case 239: shift = 125; break;
                case 240: shift = 142; break;
                case 241: shift = 182; break;
                case 242: shift = 243; break;
                case 243: shift = 84; break;
                case 244: shift = 88; break;
                case 245: shift = 59; break;
                case 246: shift = 143; break;
                case 247: shift = 194; break;
                case 248: shift = 195; break;
                case 249: shift = 207; break;
                case 250: shift = 110; break;
                case 251: shift = 134; break;
                case 252: shift = 167; break;
                case 253: shift = 23; break;
                case 254: shift = 145; break;
                default: shift = 144; break;
            }
            // Two running keys come from the low and second bytes of salt ^ key, each reduced by
            // shift modulo 256. A low byte of 16 with a shift of 22 gives 16 - 22 = -6, which
            // becomes 250.
            int mask = salt ^ key;
            int evenKey = (mask & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mask & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by three bits within a byte and XORed with the decoded character, so each
            // output depends on all earlier characters of the same parity. For example, a key of 1
            // rotates to 32 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so repeated callers share one String instance; the slot is never decoded
            // again afterwards.
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    /**
     * Throws thrown unchanged: the cast to T is erased, and T is inferred as RuntimeException at
     * each call site, so checked throwables leave undeclared and unwrapped. It never returns; its
     * return type only lets callers write throw rethrow(...) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
