/*
 * Finishes a license-ticket activation. It reads the pending LicenseException held in a Ref and
 * may request a new license Asset from the owning TicketServiceBase. It then turns the error type
 * into a message string, stores and applies any license, and posts, expires or hands off a
 * notification. The activate path runs in fixed phases that share local state: the boolean flag
 * and the error decide whether a request is made, the content string built next feeds the
 * notification phase, and a Ref of this object receives the new license and is read back before
 * use. clearTicketState runs a shorter finishing path over the same Ref, matchesNotification
 * filters notifications for expiry, decodeString lazily decodes table strings, and sneakyRethrow
 * lets checked throwables leave methods that declare none.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.consent2.AppInitializer;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * An AppInitializer whose activate runs the whole activation sequence and whose clearTicketState
 * runs only the finishing step. Each instance carries the owning service, two Refs, a boolean flag
 * and the serverUrl string, all captured at construction.
 */
class TicketActivationTask implements AppInitializer {
    /**
     * The five val$ and this$ fields are final, so the constructor sets them once and nothing
     * writes them later. activate reads this object's fields through ReflectionHelper ids rather
     * than through these names.
     */
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final TicketServiceBase this$0;
    /**
     * Source table for decodeString, filled once by the static initializer and indexed by the slot
     * that decodeString computes.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A null slot means that entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Decodes the packed string table into encodedStrings.
        String[] entries = new String[3];
        int entryIndex = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Chunks are read one after another. The first chunk length is this constant, and each
        // later length is the char that sits just after the previous chunk.
        char chunkLength = 'P';
        int offset = -1;
        decode: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            int seed = 100;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int mask = seed;
                    char[] source = buffer;
                    int sourceIndex = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int currentMask = mask;
                        char current = source[sourceIndex];
                        int salt;
                        // The XOR mask for a char is seed ^ salt, and the salt repeats every 7
                        // positions. For example, position 9 gives 9 % 7 = 2, so the salt is 41
                        // and the mask is 100 ^ 41 = 77.
                        switch (position % 7) {
                            case 0:
                                salt = 27;
                                break;
                            case 1:
                                salt = 78;
                                break;
                            case 2:
                                salt = 41;
                                break;
                            case 3:
                                salt = 58;
                                break;
                            case 4:
                                salt = 75;
                                break;
                            case 5:
                                salt = 80;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (currentMask ^ salt));
                        position++;
                        // seed is set to 100 and is not reassigned, so this inner loop transforms
                        // exactly one char per pass and then hands control back to the length
                        // check.
                        if (seed != 0) {
                            break;
                        }
                        mask = seed;
                        source = buffer;
                        sourceIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                int remaining = limit;
                char[] decoded = buffer;
                int seedCopy = seed;
                limit = remaining;
                // When position reaches the chunk length, the transformed chunk is interned and
                // appended to entries in the order the chunks are read.
                if (remaining <= position) {
                    String entry = new String(buffer).intern();
                    int storedLimit = limit;
                    entries[entryIndex++] = entry;
                    // offset moves past the chunk. The outer loop's increment then steps over the
                    // length char read here, so the next substring starts at the following chunk.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    // After the last chunk the table is published. The cache array is created with
                    // the same size of 3 and holds nulls until decodeString fills a slot.
                    encodedStrings = entries;
                    decodedStrings = new String[3];
                    break decode;
                }
                state = 0;
            }
        }
    }

    /**
     * Stores the arguments exactly as given, without null checks and without copying the Refs.
     */
    TicketActivationTask(TicketServiceBase ticketService, Ref errorRef, boolean allowOldTicketReuse, String serverUrl,
                         Ref newLicenseRef) {
        this$0 = ticketService;
        val$errorRef = errorRef;
        val$allowOldTicketReuse = allowOldTicketReuse;
        val$serverUrl = serverUrl;
        val$newLicenseRef = newLicenseRef;
    }

    /**
     * Runs the full activation in order. First it calls a method on a component of the owning
     * service with false. Next it decides whether to request a new license and computes the
     * notification content. Finally it either stores and applies the result and notifies, or skips
     * to the finishing call at the end. The comments below follow the case where the guard table
     * is non-null; a null table sends each flowGuard test to an alternate exit. Any Throwable
     * leaves through sneakyRethrow unchanged.
     */
    @Override
    public void activate(Application application) {
        // This single outer try lets checked exceptions, rethrown from the reflective calls'
        // InvocationTargetException, escape from activate, whose signature declares no checked
        // exceptions.
        try {
            // Members are resolved by id through ReflectionHelper; the guard table steers the control flow.
            long key = 18593040959533L;
            // Each per-call key is the base key XORed with its own constant and is passed as an
            // extra argument to the matching reflective call. Changing the base key therefore
            // changes every derived key.
            long activationKey = key ^ 0x3e6605c2a317L;
            long messageKey = key ^ 0x26848a7aa69cL;
            long bundleKey = key ^ 0x6d5f946c1105L;
            long detailKey = key ^ 0x54dbd0144af0L;
            long formatKey = key ^ 0x1a610ab15994L;
            long checkKey = key ^ 0x8d063d03f62L;
            // checkKey is split into three parts for a method that takes (int, short, short): bits
            // 32 and up, bits 16 to 31, and bits 0 to 15. For a key of 0x1234_5678_9ABC the parts
            // are 0x1234, 0x5678 and 0x9ABC. Shifting left and then right by 48 clears everything
            // above the 16 bits that are kept. clearTicketState joins three such parts back
            // together with matching shifts.
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long storeKey = key ^ 0x52353f3e1ad1L;
            long refreshKey = key ^ 0x44d6ae0da9eL;
            long applyKey = key ^ 0x260b835ad1aaL;
            long notifyKey = key ^ 0x6f32b4a305c7L;
            long expireKey = key ^ 0x6d766e29523eL;
            // The same three-way split as checkKey, used for the static call that expires
            // notifications.
            int expireKeyHigh = (int) (expireKey >>> 32);
            int expireKeyMiddle = (int) (expireKey << 32 >>> 48);
            int expireKeyLow = (int) (expireKey << 48 >>> 48);
            // The same split again, used for the boolean call made on the account combo button.
            long comboKey = key ^ 0x2492a29095b8L;
            int comboKeyHigh = (int) (comboKey >>> 32);
            int comboKeyMiddle = (int) (comboKey << 32 >>> 48);
            int comboKeyLow = (int) (comboKey << 48 >>> 48);
            long trackerKey = key ^ 0x3b26b6e09798L;
            long showKey = key ^ 0x2c01fe9290a6L;
            long firstValueKey = key ^ 0x13297d9cbbe2L;
            long secondValueKey = key ^ 0x7dd9dd93d357L;
            long finishKey = key ^ 0x4aa3c95f9139L;
            // This field holds the owning service. The same id is later read and cast to
            // TicketServiceBase, and it is re-read at several steps instead of being kept in a
            // local.
            Object owner = ReflectionHelper.field(855047298145465933L, key).get(this);
            Object ownerComponent = ReflectionHelper.field(737140726599563809L, key).get(owner);
            Object[] initialArgs = ReflectionHelper.args(false);
            // This call on the owner's component, passing false, runs before the stored error is
            // read and before any branch. Every activation that gets this far therefore makes it.
            Method initialMethod = ReflectionHelper.method(698963828570481817L, key);
            try {
                initialMethod.invoke(ownerComponent, initialArgs);
            } catch (InvocationTargetException e) {
                // Reflective calls wrap the callee's exception in InvocationTargetException.
                // Rethrowing getTargetException lets the original type reach the typed catch
                // blocks further out and the outer catch-all, a pattern repeated after each invoke
                // below.
                throw e.getTargetException();
            }
            // The pending error comes from a Ref field of this object and may be null. With a null
            // error every instanceof test below is false, so no content is ever built and the
            // notification phase takes its expiry branch.
            LicenseException error = (LicenseException) ((Ref) ReflectionHelper.field(855099544148197987L, key).get(this)).get();
            // flowGuard holds the table from StringTable.guardTable(). It is only ever compared
            // with null to pick a branch, and its contents are not read here.
            String[] guard = StringTable.guardTable();
            String content = null;
            String[] flowGuard = guard;
            // The first phase decides whether to ask the service for a new license. If that
            // request yields no license for a ServerException, it builds content from the failure.
            // Leaving this block early keeps content null, which the next phase treats as no
            // message yet.
            computeMessage: {
                boolean matched;
                reuseCheck: {
                    ReflectFailure failure;
                    try {
                        if (false) {
                            throw (ReflectFailure) null;
                        }
                        // The boolean field read here gates the request. When it is false the
                        // whole phase is skipped, and content stays null.
                        matched = ReflectionHelper.field(854620497227504839L, key).getBoolean(this);
                        if (flowGuard == null) {
                            break reuseCheck;
                        }
                        try {
                            if (false) {
                                throw (ReflectFailure) null;
                            }
                            // With the flag set, a ServerException goes straight to the request.
                            // Any other error gets a second chance as a ValueSetting in the next
                            // block.
                            if (matched) {
                                matched = error instanceof ServerException;
                                break reuseCheck;
                            }
                            break computeMessage;
                        } catch (ReflectFailure secondary) {
                            failure = secondary;
                        }
                    } catch (ReflectFailure secondary) {
                        try {
                            throw unwrapException(secondary);
                        } catch (ReflectFailure caught) {
                            failure = caught;
                        }
                    }
                    throw unwrapException(failure);
                }
                requestLicense: {
                    errorTypeCheck: {
                        ReflectFailure failure;
                        try {
                            if (false) {
                                throw (ReflectFailure) null;
                            }
                            if (flowGuard == null) {
                                break errorTypeCheck;
                            }
                            try {
                                if (false) {
                                    throw (ReflectFailure) null;
                                }
                                // Here matched is true only for a ServerException, which jumps
                                // past the ValueSetting test directly to the request.
                                if (!matched) {
                                    matched = error instanceof ValueSetting;
                                    break errorTypeCheck;
                                }
                                break requestLicense;
                            } catch (ReflectFailure secondary) {
                                failure = secondary;
                            }
                        } catch (ReflectFailure secondary) {
                            try {
                                throw unwrapException(secondary);
                            } catch (ReflectFailure caught) {
                                failure = caught;
                            }
                        }
                        throw unwrapException(failure);
                    }
                    // An error that is neither a ServerException nor a ValueSetting makes no
                    // request and leaves content null.
                    if (!matched) {
                        break computeMessage;
                    }
                }
                // The request produces either a new license or a failure message, never both. Both
                // stay null when the call returns null without throwing.
                Asset newLicense = null;
                String failureMessage = null;
                try {
                    Object ticketOwner = ReflectionHelper.field(855047298145465933L, key).get(this);
                    // The request passes activationKey and a field value of this object to a
                    // method on the owning service, and the result is cast to Asset.
                    Object[] args = ReflectionHelper.args(activationKey, ReflectionHelper.field(854635833509875704L, key).get(this));
                    Method method = ReflectionHelper.method(734330368185072635L, key);
                    try {
                        newLicense = (Asset) method.invoke(ticketOwner, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ReflectFailure failure) {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(854749007855832000L, key);
                    try {
                        failureMessage = (String) method.invoke(failure, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (StateException stateFailure) {
                    failureMessage = stateFailure.getMessage();
                }
                LicenseException reported;
                describeError: {
                    ReflectFailure failure;
                    ReflectFailure secondary;
                    storeFailed: {
                        // The result is written to a Ref field of this object even when it is
                        // null, so the later read of that Ref reflects this request.
                        try {
                            ((Ref) ReflectionHelper.field(854794982311692416L, key).get(this)).set(newLicense);
                            // A new license ends the phase with content null. The message phase
                            // then takes the license from the Ref without building any text.
                            if (newLicense != null) {
                                break computeMessage;
                            }
                            reported = error;
                            if (flowGuard == null) {
                                break describeError;
                            }
                        } catch (ReflectFailure caught) {
                            try {
                                throw unwrapException(caught);
                            } catch (ReflectFailure rethrown) {
                                failure = rethrown;
                                break storeFailed;
                            }
                        }
                        try {
                            if (false) {
                                throw (ReflectFailure) null;
                            }
                            try {
                                if (false) {
                                    throw (ReflectFailure) null;
                                }
                                // Without a license, content is built here only for a
                                // ServerException. For a ValueSetting the phase ends, and the
                                // message phase formats it with its own formatter.
                                if (!(reported instanceof ServerException)) {
                                    break computeMessage;
                                }
                                reported = error;
                                break describeError;
                            } catch (ReflectFailure caught) {
                                failure = caught;
                            }
                        } catch (ReflectFailure caught) {
                            secondary = caught;
                            throw unwrapException(secondary);
                        }
                    }
                    try {
                        throw unwrapException(failure);
                    } catch (ReflectFailure caught) {
                        secondary = caught;
                    }
                    throw unwrapException(secondary);
                }
                // The describing call is static. It takes the error, the request's failure message
                // (possibly null) and messageKey, and its String result becomes content.
                Object[] args = ReflectionHelper.args(reported, failureMessage, messageKey);
                Method method = ReflectionHelper.method(734987892604725266L, key);
                try {
                    content = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object licenseValue;
            // The second phase fills content when the first phase left it null. It tests the error
            // type in the order ServerException, TicketRefusedException, TicketMissingException,
            // ValueSetting; the first match builds content and the rest are skipped.
            pickLicense: {
                messageReady: {
                    ReflectFailure failure;
                    ReflectFailure secondary;
                    lookupFailed: {
                        try {
                            if (false) {
                                throw (ReflectFailure) null;
                            }
                            licenseValue = content;
                            if (flowGuard == null) {
                                break pickLicense;
                            }
                            // Content from the first phase is kept as it is, and no type test
                            // runs.
                            if (licenseValue != null) {
                                break messageReady;
                            }
                        } catch (ReflectFailure caught) {
                            try {
                                throw unwrapException(caught);
                            } catch (ReflectFailure rethrown) {
                                failure = rethrown;
                                break lookupFailed;
                            }
                        }
                        boolean matched;
                        refusedCheck: {
                            ReflectFailure caught;
                            serverCheck: {
                                try {
                                    if (false) {
                                        throw (ReflectFailure) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (ReflectFailure) null;
                                        }
                                        // For a ServerException the same static describe call runs
                                        // as in the first phase, but with null in place of a
                                        // failure message.
                                        matched = error instanceof ServerException;
                                        if (flowGuard == null) {
                                            break refusedCheck;
                                        }
                                    } catch (ReflectFailure rethrown) {
                                        failure = rethrown;
                                        break lookupFailed;
                                    }
                                    if (!matched) {
                                        break serverCheck;
                                    }
                                } catch (ReflectFailure rethrown) {
                                    secondary = rethrown;
                                    throw unwrapException(secondary);
                                }
                                Object[] args = ReflectionHelper.args(error, null, messageKey);
                                Method method = ReflectionHelper.method(734987892604725266L, key);
                                try {
                                    content = (String) method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (ReflectFailure) null;
                                    }
                                    if (flowGuard != null) {
                                        break messageReady;
                                    }
                                } catch (ReflectFailure rethrown) {
                                    caught = rethrown;
                                    throw unwrapException(caught);
                                }
                            }
                            try {
                                if (false) {
                                    throw (ReflectFailure) null;
                                }
                                // Reached only when the error is not a ServerException.
                                matched = error instanceof TicketRefusedException;
                                break refusedCheck;
                            } catch (ReflectFailure rethrown) {
                                caught = rethrown;
                            }
                            throw unwrapException(caught);
                        }
                        missingCheck: {
                            ReflectFailure caught;
                            refusedMessage: {
                                try {
                                    if (false) {
                                        throw (ReflectFailure) null;
                                    }
                                    if (flowGuard == null) {
                                        break missingCheck;
                                    }
                                    if (!matched) {
                                        break refusedMessage;
                                    }
                                } catch (ReflectFailure rethrown) {
                                    throw unwrapException(rethrown);
                                }
                                // A refused ticket first resolves a template through a static
                                // lookup on bundleKey, a decoded string and an empty argument
                                // array. It then passes that template to the describe call in the
                                // place where the ServerException path passes null.
                                Object[] args = ReflectionHelper.args(bundleKey, decodeString(127531110 + 27698, 127531110 + 12430, (int) key), new Object[0]);
                                Method method = ReflectionHelper.method(695877778227765778L, key);
                                Object template;
                                try {
                                    template = method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nextArgs = ReflectionHelper.args(error, template, messageKey);
                                Method nextMethod = ReflectionHelper.method(734987892604725266L, key);
                                try {
                                    content = (String) nextMethod.invoke(null, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (ReflectFailure) null;
                                    }
                                    if (flowGuard != null) {
                                        break messageReady;
                                    }
                                } catch (ReflectFailure rethrown) {
                                    caught = rethrown;
                                    throw unwrapException(caught);
                                }
                            }
                            try {
                                if (false) {
                                    throw (ReflectFailure) null;
                                }
                                // Reached only when the error is neither a ServerException nor a
                                // TicketRefusedException.
                                matched = error instanceof TicketMissingException;
                                break missingCheck;
                            } catch (ReflectFailure rethrown) {
                                caught = rethrown;
                            }
                            throw unwrapException(caught);
                        }
                        settingCheck: {
                            ReflectFailure caught;
                            ReflectFailure rethrown;
                            missingFailed: {
                                missingMessage: {
                                    try {
                                        if (false) {
                                            throw (ReflectFailure) null;
                                        }
                                        if (flowGuard == null) {
                                            break settingCheck;
                                        }
                                        if (!matched) {
                                            break missingMessage;
                                        }
                                    } catch (ReflectFailure nestedFailure) {
                                        throw unwrapException(nestedFailure);
                                    }
                                    // The same two steps as the refused case, but a different
                                    // decoded string is the lookup argument.
                                    Object[] args = ReflectionHelper.args(bundleKey, decodeString(127531110 + 27699, -127531110 - 27413, (int) key),
                                            new Object[0]);
                                    Method method = ReflectionHelper.method(695877778227765778L, key);
                                    Object template;
                                    try {
                                        template = method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] nextArgs = ReflectionHelper.args(error, template, messageKey);
                                    Method nextMethod = ReflectionHelper.method(734987892604725266L, key);
                                    try {
                                        content = (String) nextMethod.invoke(null, nextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        if (false) {
                                            throw (ReflectFailure) null;
                                        }
                                        if (flowGuard != null) {
                                            break messageReady;
                                        }
                                    } catch (ReflectFailure nestedFailure) {
                                        caught = nestedFailure;
                                        break missingFailed;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (ReflectFailure) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (ReflectFailure) null;
                                        }
                                        // licenseValue is set to the error here only so it can be
                                        // tested as a ValueSetting. It is overwritten from the Ref
                                        // before it is used as a license.
                                        licenseValue = error;
                                        if (flowGuard == null) {
                                            break pickLicense;
                                        }
                                    } catch (ReflectFailure nestedFailure) {
                                        caught = nestedFailure;
                                        break missingFailed;
                                    }
                                    matched = licenseValue instanceof ValueSetting;
                                    break settingCheck;
                                } catch (ReflectFailure nestedFailure) {
                                    rethrown = nestedFailure;
                                    throw unwrapException(rethrown);
                                }
                            }
                            try {
                                throw unwrapException(caught);
                            } catch (ReflectFailure nestedFailure) {
                                rethrown = nestedFailure;
                            }
                            throw unwrapException(rethrown);
                        }
                        // A ValueSetting is not sent to the describe call. Instead, its getMessage
                        // text, formatKey and a detail value read by a method on the error go to a
                        // different static formatter.
                        if (matched) {
                            ValueSetting settingError = (ValueSetting) error;
                            String message = settingError.getMessage();
                            Object[] args = ReflectionHelper.args(detailKey);
                            Method method = ReflectionHelper.method(734646344420933184L, key);
                            Object detail;
                            try {
                                detail = method.invoke(settingError, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = ReflectionHelper.args(message, formatKey, detail);
                            Method nextMethod = ReflectionHelper.method(855436003662464060L, key);
                            try {
                                content = (String) nextMethod.invoke(null, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // When no type matches, content stays null. That later selects the expiry
                        // or hand-off path instead of an error notification.
                        break messageReady;
                    }
                    try {
                        throw unwrapException(failure);
                    } catch (ReflectFailure caught) {
                        secondary = caught;
                    }
                    throw unwrapException(secondary);
                }
                // From here on, the license is whatever the Ref holds now. The first phase set
                // that Ref whenever it made a request; otherwise it still holds its earlier value.
                licenseValue = ((Ref) ReflectionHelper.field(854794982311692416L, key).get(this)).get();
            }
            Asset newLicense = (Asset) licenseValue;
            ReflectFailure failure;
            ReflectFailure secondary;
            finishFailed: {
                finishLicense: {
                    TicketServiceBase service;
                    storeLicense: {
                        ReflectFailure caught;
                        try {
                            // The third phase starts with a boolean check on the service, passing
                            // the checkKey parts. A false result skips storing and notification
                            // and goes to the finishing call near the end of the method.
                            service = (TicketServiceBase) ReflectionHelper.field(855047298145465933L, key).get(this);
                            if (flowGuard == null) {
                                break storeLicense;
                            }
                            Object[] args = ReflectionHelper.args(checkKeyHigh, (short) checkKeyMiddle, (short) checkKeyLow);
                            Method method = ReflectionHelper.method(855485270427534301L, key);
                            TicketServiceBase checkedService = service;
                            boolean booleanValue;
                            try {
                                booleanValue = (Boolean) method.invoke(checkedService, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!booleanValue) {
                                break finishLicense;
                            }
                        } catch (ReflectFailure rethrown) {
                            try {
                                throw unwrapException(rethrown);
                            } catch (ReflectFailure nestedFailure) {
                                caught = nestedFailure;
                                throw unwrapException(caught);
                            }
                        }
                        try {
                            // When the check passes, the license, which may be null, is handed to
                            // the owner with storeKey before anything else uses it. The service is
                            // then read again.
                            Object storeOwner = ReflectionHelper.field(855047298145465933L, key).get(this);
                            Object[] args = ReflectionHelper.args(storeKey, newLicense);
                            Method method = ReflectionHelper.method(687854974086287212L, key);
                            try {
                                method.invoke(storeOwner, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            service = (TicketServiceBase) ReflectionHelper.field(855047298145465933L, key).get(this);
                            break storeLicense;
                        } catch (ReflectFailure rethrown) {
                            caught = rethrown;
                        }
                        throw unwrapException(caught);
                    }
                    // The service's StringTable field receives a call with refreshKey before the
                    // title is looked up.
                    Object ownerStrings = ReflectionHelper.field(735634513035516969L, key).get(service);
                    Object[] args = ReflectionHelper.args(refreshKey);
                    Method method = ReflectionHelper.method(692524854053363234L, key);
                    try {
                        method.invoke(ownerStrings, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The notification title comes from the same static lookup used for the
                    // templates, this time with a third decoded string.
                    Object[] nextArgs = ReflectionHelper.args(bundleKey, decodeString(127531110 + 27700, 127531110 + 19841, (int) key), new Object[0]);
                    Method nextMethod = ReflectionHelper.method(695877778227765778L, key);
                    String title;
                    try {
                        title = (String) nextMethod.invoke(null, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    notified: {
                        ReflectFailure caught;
                        ReflectFailure rethrown;
                        comboFailed: {
                            ReflectFailure nestedFailure;
                            comboCheckFailed: {
                                ReflectFailure comboFailure;
                                comboTypeFailed: {
                                    ReflectFailure ownerFailure;
                                    ownerFailed: {
                                        withLicense: {
                                            applyLicense: {
                                                ReflectFailure stepFailure;
                                                try {
                                                    if (false) {
                                                        throw (ReflectFailure) null;
                                                    }
                                                    if (flowGuard == null) {
                                                        break applyLicense;
                                                    }
                                                    // A non-null license is applied to the owner, and an
                                                    // ERROR notification is then considered. A null
                                                    // license goes to the account combo button path
                                                    // instead.
                                                    if (newLicense == null) {
                                                        break withLicense;
                                                    }
                                                } catch (ReflectFailure innerFailure) {
                                                    try {
                                                        throw unwrapException(innerFailure);
                                                    } catch (ReflectFailure wrappedFailure) {
                                                        stepFailure = wrappedFailure;
                                                        throw unwrapException(stepFailure);
                                                    }
                                                }
                                                try {
                                                    // The apply call passes the license and applyKey. On
                                                    // success, control goes straight to the notification
                                                    // decision.
                                                    Object applyOwner = ReflectionHelper.field(855047298145465933L, key).get(this);
                                                    Object[] callArgs = ReflectionHelper.args(newLicense, applyKey);
                                                    Method callMethod = ReflectionHelper.method(724977420896370355L, key);
                                                    try {
                                                        callMethod.invoke(applyOwner, callArgs);
                                                        break applyLicense;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (ReflectFailure innerFailure) {
                                                    stepFailure = innerFailure;
                                                }
                                                throw unwrapException(stepFailure);
                                            }
                                            // Every notification here uses NotificationType.ERROR,
                                            // and the expiry predicate below captures the same
                                            // type.
                                            NotificationType type = NotificationType.ERROR;
                                            expireNotifications: {
                                                LicenseException reported;
                                                checkError: {
                                                    ReflectFailure stepFailure;
                                                    noMessage: {
                                                        ReflectFailure innerFailure;
                                                        notifyFailed: {
                                                            ReflectFailure wrappedFailure;
                                                            messageCheckFailed: {
                                                                try {
                                                                    if (false) {
                                                                        throw (ReflectFailure) null;
                                                                    }
                                                                    // When content is present and the error is not a
                                                                    // ValueSetting, an error notification is posted.
                                                                    // Otherwise, existing notifications are expired only
                                                                    // when the error is null. A non-null error without
                                                                    // content, or a ValueSetting, does neither.
                                                                    if (content == null) {
                                                                        break noMessage;
                                                                    }
                                                                    reported = error;
                                                                    if (flowGuard == null) {
                                                                        break checkError;
                                                                    }
                                                                } catch (ReflectFailure checkFailure) {
                                                                    try {
                                                                        throw unwrapException(checkFailure);
                                                                    } catch (ReflectFailure thrownFailure) {
                                                                        wrappedFailure = thrownFailure;
                                                                        break messageCheckFailed;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        if (false) {
                                                                            throw (ReflectFailure) null;
                                                                        }
                                                                        if (reported instanceof ValueSetting) {
                                                                            break noMessage;
                                                                        }
                                                                    } catch (ReflectFailure checkFailure) {
                                                                        wrappedFailure = checkFailure;
                                                                        break messageCheckFailed;
                                                                    }
                                                                    // A static notify call with the title, the content,
                                                                    // the ERROR type and notifyKey. After it, the expiry
                                                                    // step is skipped.
                                                                    Object[] callArgs = ReflectionHelper.args(title, content, type, notifyKey);
                                                                    Method callMethod = ReflectionHelper.method(729851681900751109L, key);
                                                                    try {
                                                                        callMethod.invoke(null, callArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (flowGuard == null) {
                                                                        break noMessage;
                                                                    }
                                                                    break expireNotifications;
                                                                } catch (ReflectFailure checkFailure) {
                                                                    innerFailure = checkFailure;
                                                                    break notifyFailed;
                                                                }
                                                            }
                                                            try {
                                                                throw unwrapException(wrappedFailure);
                                                            } catch (ReflectFailure checkFailure) {
                                                                innerFailure = checkFailure;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrapException(innerFailure);
                                                        } catch (ReflectFailure wrappedFailure) {
                                                            stepFailure = wrappedFailure;
                                                            throw unwrapException(stepFailure);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ReflectFailure) null;
                                                        }
                                                        reported = error;
                                                        break checkError;
                                                    } catch (ReflectFailure innerFailure) {
                                                        stepFailure = innerFailure;
                                                    }
                                                    throw unwrapException(stepFailure);
                                                }
                                                try {
                                                    // Expiry runs only when there was no error at all.
                                                    // The predicate keeps notifications whose type is
                                                    // ERROR and whose title matches through
                                                    // matchesNotification.
                                                    if (reported == null) {
                                                        Object[] callArgs = ReflectionHelper.args(expireKeyHigh,
                                                                (Predicate<Notification>) notification -> matchesNotification(type, title, notification),
                                                                (short) expireKeyMiddle, (short) expireKeyLow);
                                                        Method callMethod = ReflectionHelper.method(717057994358605160L, key);
                                                        try {
                                                            callMethod.invoke(null, callArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (ReflectFailure stepFailure) {
                                                    throw unwrapException(stepFailure);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (ReflectFailure) null;
                                                }
                                                // After a license has been applied, the phase ends
                                                // here. The method then returns without the combo
                                                // button or StringTable steps.
                                                if (flowGuard != null) {
                                                    break notified;
                                                }
                                            } catch (ReflectFailure stepFailure) {
                                                ownerFailure = stepFailure;
                                                break ownerFailed;
                                            }
                                        }
                                        TicketServiceBase ownerService;
                                        ownerReady: {
                                            comboMissing: {
                                                try {
                                                    if (false) {
                                                        throw (ReflectFailure) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ReflectFailure) null;
                                                        }
                                                        // Without a license, the service's combo button
                                                        // field is checked first. If it is an
                                                        // AccountComboButton and its boolean method with the
                                                        // comboKey parts returns true, nothing more is
                                                        // shown.
                                                        ownerService = (TicketServiceBase) ReflectionHelper.field(855047298145465933L, key).get(this);
                                                        if (flowGuard == null) {
                                                            break ownerReady;
                                                        }
                                                    } catch (ReflectFailure stepFailure) {
                                                        ownerFailure = stepFailure;
                                                        break ownerFailed;
                                                    }
                                                    if (!(ReflectionHelper.field(732537684045936125L, key).get(ownerService) instanceof com.intellij.ide.licensing.AccountComboButton)) {
                                                        break comboMissing;
                                                    }
                                                } catch (ReflectFailure stepFailure) {
                                                    comboFailure = stepFailure;
                                                    break comboTypeFailed;
                                                }
                                                try {
                                                    try {
                                                        if (false) {
                                                            throw (ReflectFailure) null;
                                                        }
                                                        ownerService = (TicketServiceBase) ReflectionHelper.field(855047298145465933L, key).get(this);
                                                        if (flowGuard == null) {
                                                            break ownerReady;
                                                        }
                                                    } catch (ReflectFailure stepFailure) {
                                                        nestedFailure = stepFailure;
                                                        break comboCheckFailed;
                                                    }
                                                    com.intellij.ide.licensing.AccountComboButton comboButton = (com.intellij.ide.licensing.AccountComboButton) ReflectionHelper.field(732537684045936125L,
                                                            key).get(ownerService);
                                                    Object[] callArgs = ReflectionHelper.args(comboKeyHigh, (short) comboKeyMiddle, (short) comboKeyLow);
                                                    Method callMethod = ReflectionHelper.method(855546761660279660L, key);
                                                    boolean booleanValue;
                                                    try {
                                                        booleanValue = (Boolean) callMethod.invoke(comboButton, callArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (booleanValue) {
                                                        break notified;
                                                    }
                                                } catch (ReflectFailure stepFailure) {
                                                    caught = stepFailure;
                                                    break comboFailed;
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (ReflectFailure) null;
                                                }
                                                // Reached when the field is not an
                                                // AccountComboButton or when its check returned
                                                // false. The service is read again for the hand-off.
                                                ownerService = (TicketServiceBase) ReflectionHelper.field(855047298145465933L, key).get(this);
                                            } catch (ReflectFailure stepFailure) {
                                                rethrown = stepFailure;
                                                throw unwrapException(rethrown);
                                            }
                                        }
                                        StringTable strings;
                                        com.intellij.ide.licensing.TipsTracker tipsTracker;
                                        com.jetbrains.licensing.util.Pair titleAndContent;
                                        try {
                                            // The hand-off gathers the service's StringTable, a
                                            // TipsTracker from a method on the combo field called
                                            // with trackerKey, and an optional title and content
                                            // Pair.
                                            strings = (StringTable) ReflectionHelper.field(735634513035516969L, key).get(ownerService);
                                            Object trackerOwner = ReflectionHelper.field(855047298145465933L, key).get(this);
                                            Object comboField = ReflectionHelper.field(732537684045936125L, key).get(trackerOwner);
                                            Object[] callArgs = ReflectionHelper.args(trackerKey);
                                            Method callMethod = ReflectionHelper.method(694418210873393502L, key);
                                            try {
                                                tipsTracker = (com.intellij.ide.licensing.TipsTracker) callMethod.invoke(comboField, callArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The Pair is built only when content exists.
                                            // Otherwise null is passed, rather than a Pair with a
                                            // null second element.
                                            titleAndContent = content != null ? new com.jetbrains.licensing.util.Pair<>(title, content) : null;
                                        } catch (ReflectFailure stepFailure) {
                                            throw unwrapException(stepFailure);
                                        }
                                        // The StringTable method receives the Application,
                                        // showKey, the tracker and the optional Pair.
                                        Object[] callArgs = ReflectionHelper.args(application, showKey, tipsTracker, titleAndContent);
                                        Method callMethod = ReflectionHelper.method(694875124961925183L, key);
                                        try {
                                            callMethod.invoke(strings, callArgs);
                                            break notified;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        throw unwrapException(ownerFailure);
                                    } catch (ReflectFailure stepFailure) {
                                        comboFailure = stepFailure;
                                    }
                                }
                                try {
                                    throw unwrapException(comboFailure);
                                } catch (ReflectFailure ownerFailure) {
                                    nestedFailure = ownerFailure;
                                }
                            }
                            try {
                                throw unwrapException(nestedFailure);
                            } catch (ReflectFailure comboFailure) {
                                caught = comboFailure;
                            }
                        }
                        try {
                            throw unwrapException(caught);
                        } catch (ReflectFailure nestedFailure) {
                            rethrown = nestedFailure;
                        }
                        throw unwrapException(rethrown);
                    }
                    try {
                        if (false) {
                            throw (ReflectFailure) null;
                        }
                        // After the notification phase the method returns. The finishing block
                        // below is therefore reached only when the service check returned false.
                        if (flowGuard != null) {
                            return;
                        }
                    } catch (ReflectFailure caught) {
                        failure = caught;
                        break finishFailed;
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (ReflectFailure) null;
                        }
                        // With no license there is nothing to finish, and the method returns
                        // without any call.
                        if (newLicense == null) {
                            return;
                        }
                    } catch (ReflectFailure caught) {
                        failure = caught;
                        break finishFailed;
                    }
                    // Two values read from the license by methods with their own keys are passed
                    // with finishKey to a method on the owner. clearTicketState makes a call of
                    // the same shape.
                    Object finishOwner = ReflectionHelper.field(855047298145465933L, key).get(this);
                    Object[] args = ReflectionHelper.args(firstValueKey);
                    Method method = ReflectionHelper.method(735147392281241994L, key);
                    Object firstValue;
                    try {
                        firstValue = method.invoke(newLicense, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = ReflectionHelper.args(secondValueKey);
                    Method nextMethod = ReflectionHelper.method(734711575193043948L, key);
                    Object secondValue;
                    try {
                        secondValue = nextMethod.invoke(newLicense, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] callArgs = ReflectionHelper.args(finishKey, firstValue, secondValue);
                    Method callMethod = ReflectionHelper.method(722916139012612034L, key);
                    try {
                        callMethod.invoke(finishOwner, callArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ReflectFailure caught) {
                    secondary = caught;
                    throw unwrapException(secondary);
                }
            }
            try {
                throw unwrapException(failure);
            } catch (ReflectFailure caught) {
                secondary = caught;
            }
            throw unwrapException(secondary);
        } catch (Throwable undeclared) {
            // Every Throwable, including checked ones from unwrapped reflective calls, is rethrown
            // unchanged. sneakyRethrow never returns normally; the throw keyword here only
            // satisfies the compiler.
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * Runs only the finishing step for the license held in the Ref, with a key supplied by the
     * caller in three parts instead of a constant. It first calls a method with false on a
     * component of the owner, as activate does. It then reads two values from the license and
     * passes them with finishKey to a method on a receiver chosen by defaultFlags.
     */
    @Override
    public void clearTicketState(int stateMajor, short stateMinor, short defaultFlags) {
        try {
            // The three parts are joined back into one key: stateMajor fills bits 32 and up,
            // stateMinor bits 16 to 31, and defaultFlags bits 0 to 15. Shifting left and then
            // right by 48 removes the sign extension of the shorts. For example, stateMajor
            // 0x1234, stateMinor 0x5678 and defaultFlags (short) 0x9ABC give 0x1234_5678_9ABC.
            long key = (long) stateMajor << 32 | (long) stateMinor << 48 >>> 32 | (long) defaultFlags << 48 >>> 48;
            long firstValueKey = key ^ 0x7797b9a01b14L;
            long secondValueKey = key ^ 0x196719af73a1L;
            long finishKey = key ^ 0x2e1d0d6331cfL;
            Object owner = ReflectionHelper.field(-6112554291042281797L, key).get(this);
            Object ownerComponent = ReflectionHelper.field(-6139324199324607785L, key).get(owner);
            Object[] initialArgs = ReflectionHelper.args(false);
            Method initialMethod = ReflectionHelper.method(-6249497266777308049L, key);
            try {
                initialMethod.invoke(ownerComponent, initialArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The license comes from a Ref field of this object; a request in activate fills that
            // Ref.
            Asset newLicense = (Asset) ((Ref) ReflectionHelper.field(-6112876460362094474L, key).get(this)).get();
            try {
                Object target = newLicense;
                // A defaultFlags value at or below zero, which includes any value with bit 15 set
                // such as 0x9ABC, returns early on a null license and sends the final call to the
                // owner field. A positive value keeps the license itself as the receiver.
                if (defaultFlags <= 0) {
                    if (target == null) {
                        return;
                    }
                    target = ReflectionHelper.field(-6112554291042281797L, key).get(this);
                }
                // Both values are read by instance methods on the license, whichever receiver was
                // chosen above.
                Object[] args = ReflectionHelper.args(firstValueKey);
                Method method = ReflectionHelper.method(-6141326499388143236L, key);
                Object firstValue;
                try {
                    firstValue = method.invoke(newLicense, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nextArgs = ReflectionHelper.args(secondValueKey);
                Method nextMethod = ReflectionHelper.method(-6141681779263446246L, key);
                Object secondValue;
                try {
                    secondValue = nextMethod.invoke(newLicense, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionHelper.args(finishKey, firstValue, secondValue);
                Method callMethod = ReflectionHelper.method(-6125400327169310924L, key);
                Object receiver = target;
                try {
                    callMethod.invoke(receiver, callArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (com.intellij.licensing.core.guard.GuardException guardFailure) {
                // GuardException is rethrown through unwrapException, which returns it unchanged.
                throw unwrapException(guardFailure);
            }
        } catch (Throwable undeclared) {
            // As in activate, any Throwable leaves unchanged through sneakyRethrow, since this
            // method declares no checked exceptions.
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * The expiry filter used by activate. A notification matches when its type is the given type
     * and a static comparison of stateMessage with the notification's title returns true.
     */
    private static boolean matchesNotification(NotificationType notificationType, String stateMessage,
                                               Notification notification) {
        try {
            long key = 134815490722878L;
            String[] flowGuard = StringTable.guardTable();
            boolean matched;
            com.intellij.licensing.core.guard.GuardException failure;
            try {
                // NotificationType values are compared by identity, so a different type rejects
                // the notification before its title is read.
                if (notificationType != notification.getType()) {
                    matched = false;
                    return matched;
                }
                // The comparison is a static method resolved by id. It receives stateMessage first
                // and the notification's title second.
                Object[] args = ReflectionHelper.args(stateMessage, notification.getTitle());
                Method method = ReflectionHelper.method(5589877120620967386L, key);
                try {
                    matched = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flowGuard == null) {
                    return matched;
                }
            } catch (com.intellij.licensing.core.guard.GuardException caught) {
                try {
                    throw unwrapException(caught);
                } catch (com.intellij.licensing.core.guard.GuardException rethrown) {
                    failure = rethrown;
                    throw unwrapException(failure);
                }
            }
            try {
                // The result is returned as it is: false stays false and true returns true.
                if (!matched) {
                    matched = false;
                    return matched;
                }
                return true;
            } catch (com.intellij.licensing.core.guard.GuardException caught) {
                failure = caught;
            }
            throw unwrapException(failure);
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged. Each throw unwrapException(x) therefore rethrows x itself,
     * with its original stack trace.
     */
    private static Exception unwrapException(Exception exception) {
        return exception;
    }

    // Decrypts a table entry on first use and caches it.
    private static String decodeString(int tableIndex, int xorKey, int countShift) {
        // The slot comes from XORing tableIndex, countShift and a constant, masked to 16 bits.
        // Callers pass activate's key cast to int as countShift, so the slot depends on that key
        // as well as on the index.
        int index = (tableIndex ^ countShift ^ 0x6cb5) & 0xffff;
        // Each slot is decoded at most once. Later calls return the cached interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int dynamicKeyLow;
            // The low byte of the first stored char selects a seed from this lookup. Bytes 0 to
            // 254 have their own cases, and byte 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    dynamicKeyLow = 1;
                    break;
                case 1:
                    dynamicKeyLow = 138;
                    break;
                case 2:
                    dynamicKeyLow = 102;
                    break;
                case 3:
                    dynamicKeyLow = 107;
                    break;
                case 4:
                    dynamicKeyLow = 78;
                    break;
                case 5:
                    dynamicKeyLow = 156;
                    break;
                case 6:
                    dynamicKeyLow = 77;
                    break;
                case 7:
                    dynamicKeyLow = 96;
                    break;
                case 8:
                    dynamicKeyLow = 68;
                    break;
                case 9:
                    dynamicKeyLow = 184;
                    break;
                case 10:
                    dynamicKeyLow = 225;
                    break;
                case 11:
                    dynamicKeyLow = 98;
                    break;
                case 12:
                    dynamicKeyLow = 36;
                    break;
                case 13:
                    dynamicKeyLow = 232;
                    break;
                case 14:
                    dynamicKeyLow = 70;
                    break;
                case 15:
                    dynamicKeyLow = 207;
                    break;
                case 16:
                    dynamicKeyLow = 130;
                    break;
                case 17:
                    dynamicKeyLow = 220;
                    break;
                case 18:
                    dynamicKeyLow = 12;
                    break;
                case 19:
                    dynamicKeyLow = 16;
                    break;
                case 20:
                    dynamicKeyLow = 133;
                    break;
                case 21:
                    dynamicKeyLow = 246;
                    break;
                case 22:
                    dynamicKeyLow = 203;
                    break;
                case 23:
                    dynamicKeyLow = 215;
                    break;
                case 24:
                    dynamicKeyLow = 103;
                    break;
                case 25:
                    dynamicKeyLow = 57;
                    break;
                case 26:
                    dynamicKeyLow = 124;
                    break;
                case 27:
                    dynamicKeyLow = 137;
                    break;
                case 28:
                    dynamicKeyLow = 52;
                    break;
                case 29:
                    dynamicKeyLow = 237;
                    break;
                case 30:
                    dynamicKeyLow = 82;
                    break;
                case 31:
                    dynamicKeyLow = 189;
                    break;
                case 32:
                    dynamicKeyLow = 131;
                    break;
                case 33:
                    dynamicKeyLow = 190;
                    break;
                case 34:
                    dynamicKeyLow = 128;
                    break;
                case 35:
                    dynamicKeyLow = 93;
                    break;
                case 36:
                    dynamicKeyLow = 43;
                    break;
                case 37:
                    dynamicKeyLow = 253;
                    break;
                case 38:
                    dynamicKeyLow = 88;
                    break;
                case 39:
                    dynamicKeyLow = 105;
                    break;
                case 40:
                    dynamicKeyLow = 255;
                    break;
                case 41:
                    dynamicKeyLow = 185;
                    break;
                case 42:
                    dynamicKeyLow = 53;
                    break;
                case 43:
                    dynamicKeyLow = 127;
                    break;
                case 44:
                    dynamicKeyLow = 238;
                    break;
                case 45:
                    dynamicKeyLow = 81;
                    break;
                case 46:
                    dynamicKeyLow = 182;
                    break;
                case 47:
                    dynamicKeyLow = 214;
                    break;
                case 48:
                    dynamicKeyLow = 188;
                    break;
                case 49:
                    dynamicKeyLow = 202;
                    break;
                case 50:
                    dynamicKeyLow = 168;
                    break;
                case 51:
                    dynamicKeyLow = 29;
                    break;
                case 52:
                    dynamicKeyLow = 22;
                    break;
                case 53:
                    dynamicKeyLow = 134;
                    break;
                case 54:
                    dynamicKeyLow = 226;
                    break;
                case 55:
                    dynamicKeyLow = 55;
                    break;
                case 56:
                    dynamicKeyLow = 7;
                    break;
                case 57:
                    dynamicKeyLow = 254;
                    break;
                case 58:
                    dynamicKeyLow = 154;
                    break;
                case 59:
                    dynamicKeyLow = 58;
                    break;
                case 60:
                    dynamicKeyLow = 173;
                    break;
                case 61:
                    dynamicKeyLow = 67;
                    break;
                case 62:
                    dynamicKeyLow = 61;
                    break;
                case 63:
                    dynamicKeyLow = 14;
                    break;
                case 64:
                    dynamicKeyLow = 85;
                    break;
                case 65:
                    dynamicKeyLow = 111;
                    break;
                case 66:
                    dynamicKeyLow = 163;
                    break;
                case 67:
                    dynamicKeyLow = 241;
                    break;
                case 68:
                    dynamicKeyLow = 109;
                    break;
                case 69:
                    dynamicKeyLow = 211;
                    break;
                case 70:
                    dynamicKeyLow = 153;
                    break;
                case 71:
                    dynamicKeyLow = 193;
                    break;
                case 72:
                    dynamicKeyLow = 136;
                    break;
                case 73:
                    dynamicKeyLow = 181;
                    break;
                case 74:
                    dynamicKeyLow = 13;
                    break;
                case 75:
                    dynamicKeyLow = 149;
                    break;
                case 76:
                    dynamicKeyLow = 159;
                    break;
                case 77:
                    dynamicKeyLow = 194;
                    break;
                case 78:
                    dynamicKeyLow = 248;
                    break;
                case 79:
                    dynamicKeyLow = 54;
                    break;
                case 80:
                    dynamicKeyLow = 6;
                    break;
                case 81:
                    dynamicKeyLow = 110;
                    break;
                case 82:
                    dynamicKeyLow = 126;
                    break;
                case 83:
                    dynamicKeyLow = 201;
                    break;
                case 84:
                    dynamicKeyLow = 117;
                    break;
                case 85:
                    dynamicKeyLow = 89;
                    break;
                case 86:
                    dynamicKeyLow = 129;
                    break;
                case 87:
                    dynamicKeyLow = 119;
                    break;
                case 88:
                    dynamicKeyLow = 209;
                    break;
                case 89:
                    dynamicKeyLow = 17;
                    break;
                case 90:
                    dynamicKeyLow = 213;
                    break;
                case 91:
                    dynamicKeyLow = 252;
                    break;
                case 92:
                    dynamicKeyLow = 20;
                    break;
                case 93:
                    dynamicKeyLow = 39;
                    break;
                case 94:
                    dynamicKeyLow = 9;
                    break;
                case 95:
                    dynamicKeyLow = 176;
                    break;
                case 96:
                    dynamicKeyLow = 8;
                    break;
                case 97:
                    dynamicKeyLow = 224;
                    break;
                case 98:
                    dynamicKeyLow = 231;
                    break;
                case 99:
                    dynamicKeyLow = 10;
                    break;
                case 100:
                    dynamicKeyLow = 122;
                    break;
                case 101:
                    dynamicKeyLow = 171;
                    break;
                case 102:
                    dynamicKeyLow = 104;
                    break;
                case 103:
                    dynamicKeyLow = 244;
                    break;
                case 104:
                    dynamicKeyLow = 19;
                    break;
                case 105:
                    dynamicKeyLow = 217;
                    break;
                case 106:
                    dynamicKeyLow = 56;
                    break;
                case 107:
                    dynamicKeyLow = 146;
                    break;
                case 108:
                    dynamicKeyLow = 196;
                    break;
                case 109:
                    dynamicKeyLow = 143;
                    break;
                case 110:
                    dynamicKeyLow = 140;
                    break;
                case 111:
                    dynamicKeyLow = 15;
                    break;
                case 112:
                    dynamicKeyLow = 125;
                    break;
                case 113:
                    dynamicKeyLow = 167;
                    break;
                case 114:
                    dynamicKeyLow = 27;
                    break;
                case 115:
                    dynamicKeyLow = 144;
                    break;
                case 116:
                    dynamicKeyLow = 24;
                    break;
                case 117:
                    dynamicKeyLow = 91;
                    break;
                case 118:
                    dynamicKeyLow = 179;
                    break;
                case 119:
                    dynamicKeyLow = 118;
                    break;
                case 120:
                    dynamicKeyLow = 90;
                    break;
                case 121:
                    dynamicKeyLow = 32;
                    break;
                case 122:
                    dynamicKeyLow = 208;
                    break;
                case 123:
                    dynamicKeyLow = 200;
                    break;
                case 124:
                    dynamicKeyLow = 240;
                    break;
                case 125:
                    dynamicKeyLow = 86;
                    break;
                case 126:
                    dynamicKeyLow = 151;
                    break;
                case 127:
                    dynamicKeyLow = 147;
                    break;
                case 128:
                    dynamicKeyLow = 116;
                    break;
                case 129:
                    dynamicKeyLow = 219;
                    break;
                case 130:
                    dynamicKeyLow = 114;
                    break;
                case 131:
                    dynamicKeyLow = 180;
                    break;
                case 132:
                    dynamicKeyLow = 186;
                    break;
                case 133:
                    dynamicKeyLow = 150;
                    break;
                case 134:
                    dynamicKeyLow = 228;
                    break;
                case 135:
                    dynamicKeyLow = 101;
                    break;
                case 136:
                    dynamicKeyLow = 71;
                    break;
                case 137:
                    dynamicKeyLow = 76;
                    break;
                case 138:
                    dynamicKeyLow = 233;
                    break;
                case 139:
                    dynamicKeyLow = 38;
                    break;
                case 140:
                    dynamicKeyLow = 212;
                    break;
                case 141:
                    dynamicKeyLow = 41;
                    break;
                case 142:
                    dynamicKeyLow = 221;
                    break;
                case 143:
                    dynamicKeyLow = 63;
                    break;
                case 144:
                    dynamicKeyLow = 0;
                    break;
                case 145:
                    dynamicKeyLow = 175;
                    break;
                case 146:
                    dynamicKeyLow = 160;
                    break;
                case 147:
                    dynamicKeyLow = 74;
                    break;
                case 148:
                    dynamicKeyLow = 223;
                    break;
                case 149:
                    dynamicKeyLow = 141;
                    break;
                case 150:
                    dynamicKeyLow = 121;
                    break;
                case 151:
                    dynamicKeyLow = 132;
                    break;
                case 152:
                    dynamicKeyLow = 164;
                    break;
                case 153:
                    dynamicKeyLow = 35;
                    break;
                case 154:
                    dynamicKeyLow = 216;
                    break;
                case 155:
                    dynamicKeyLow = 79;
                    break;
                case 156:
                    dynamicKeyLow = 46;
                    break;
                case 157:
                    dynamicKeyLow = 145;
                    break;
                case 158:
                    dynamicKeyLow = 5;
                    break;
                case 159:
                    dynamicKeyLow = 183;
                    break;
                case 160:
                    dynamicKeyLow = 33;
                    break;
                case 161:
                    dynamicKeyLow = 106;
                    break;
                case 162:
                    dynamicKeyLow = 51;
                    break;
                case 163:
                    dynamicKeyLow = 197;
                    break;
                case 164:
                    dynamicKeyLow = 148;
                    break;
                case 165:
                    dynamicKeyLow = 26;
                    break;
                case 166:
                    dynamicKeyLow = 45;
                    break;
                case 167:
                    dynamicKeyLow = 170;
                    break;
                case 168:
                    dynamicKeyLow = 205;
                    break;
                case 169:
                    dynamicKeyLow = 87;
                    break;
                case 170:
                    dynamicKeyLow = 69;
                    break;
                case 171:
                    dynamicKeyLow = 142;
                    break;
                case 172:
                    dynamicKeyLow = 204;
                    break;
                case 173:
                    dynamicKeyLow = 40;
                    break;
                case 174:
                    dynamicKeyLow = 31;
                    break;
                case 175:
                    dynamicKeyLow = 48;
                    break;
                case 176:
                    dynamicKeyLow = 169;
                    break;
                case 177:
                    dynamicKeyLow = 135;
                    break;
                case 178:
                    dynamicKeyLow = 195;
                    break;
                case 179:
                    dynamicKeyLow = 64;
                    break;
                case 180:
                    dynamicKeyLow = 21;
                    break;
                case 181:
                    dynamicKeyLow = 65;
                    break;
                case 182:
                    dynamicKeyLow = 158;
                    break;
                case 183:
                    dynamicKeyLow = 152;
                    break;
                case 184:
                    dynamicKeyLow = 236;
                    break;
                case 185:
                    dynamicKeyLow = 239;
                    break;
                case 186:
                    dynamicKeyLow = 25;
                    break;
                case 187:
                    dynamicKeyLow = 42;
                    break;
                case 188:
                    dynamicKeyLow = 162;
                    break;
                case 189:
                    dynamicKeyLow = 251;
                    break;
                case 190:
                    dynamicKeyLow = 218;
                    break;
                case 191:
                    dynamicKeyLow = 166;
                    break;
                case 192:
                    dynamicKeyLow = 222;
                    break;
                case 193:
                    dynamicKeyLow = 243;
                    break;
                case 194:
                    dynamicKeyLow = 72;
                    break;
                case 195:
                    dynamicKeyLow = 187;
                    break;
                case 196:
                    dynamicKeyLow = 174;
                    break;
                case 197:
                    dynamicKeyLow = 250;
                    break;
                case 198:
                    dynamicKeyLow = 210;
                    break;
                case 199:
                    dynamicKeyLow = 95;
                    break;
                case 200:
                    dynamicKeyLow = 50;
                    break;
                case 201:
                    dynamicKeyLow = 94;
                    break;
                case 202:
                    dynamicKeyLow = 227;
                    break;
                case 203:
                    dynamicKeyLow = 3;
                    break;
                case 204:
                    dynamicKeyLow = 198;
                    break;
                case 205:
                    dynamicKeyLow = 155;
                    break;
                case 206:
                    dynamicKeyLow = 34;
                    break;
                case 207:
                    dynamicKeyLow = 206;
                    break;
                case 208:
                    dynamicKeyLow = 112;
                    break;
                case 209:
                    dynamicKeyLow = 92;
                    break;
                case 210:
                    dynamicKeyLow = 165;
                    break;
                case 211:
                    dynamicKeyLow = 44;
                    break;
                case 212:
                    dynamicKeyLow = 73;
                    break;
                case 213:
                    dynamicKeyLow = 47;
                    break;
                case 214:
                    dynamicKeyLow = 249;
                    break;
                case 215:
                    dynamicKeyLow = 172;
                    break;
                case 216:
                    dynamicKeyLow = 115;
                    break;
                case 217:
                    dynamicKeyLow = 23;
                    break;
                case 218:
                    dynamicKeyLow = 113;
                    break;
                case 219:
                    dynamicKeyLow = 191;
                    break;
                case 220:
                    dynamicKeyLow = 84;
                    break;
                case 221:
                    dynamicKeyLow = 2;
                    break;
                case 222:
                    dynamicKeyLow = 161;
                    break;
                case 223:
                    dynamicKeyLow = 120;
                    break;
                case 224:
                    dynamicKeyLow = 99;
                    break;
                case 225:
                    dynamicKeyLow = 245;
                    break;
                case 226:
                    dynamicKeyLow = 100;
                    break;
                case 227:
                    dynamicKeyLow = 18;
                    break;
                case 228:
                    dynamicKeyLow = 123;
                    break;
                case 229:
                    dynamicKeyLow = 242;
                    break;
                case 230:
                    dynamicKeyLow = 11;
                    break;
                case 231:
                    dynamicKeyLow = 199;
                    break;
                case 232:
                    dynamicKeyLow = 75;
                    break;
                case 233:
                    dynamicKeyLow = 62;
                    break;
                case 234:
                    dynamicKeyLow = 235;
                    break;
                case 235:
                    dynamicKeyLow = 80;
                    break;
                case 236:
                    dynamicKeyLow = 177;
                    break;
                case 237:
                    dynamicKeyLow = 192;
                    break;
                case 238:
                    dynamicKeyLow = 97;
                    break;
                case 239:
                    dynamicKeyLow = 230;
                    break;
                case 240:
                    dynamicKeyLow = 60;
                    break;
                case 241:
                    dynamicKeyLow = 4;
                    break;
                case 242:
                    dynamicKeyLow = 234;
                    break;
                case 243:
                    dynamicKeyLow = 108;
                    break;
                case 244:
                    dynamicKeyLow = 37;
                    break;
                case 245:
                    dynamicKeyLow = 247;
                    break;
                case 246:
                    dynamicKeyLow = 66;
                    break;
                case 247:
                    dynamicKeyLow = 28;
                    break;
                case 248:
                    dynamicKeyLow = 157;
                    break;
                case 249:
                    dynamicKeyLow = 139;
                    break;
                case 250:
                    dynamicKeyLow = 49;
                    break;
                case 251:
                    dynamicKeyLow = 59;
                    break;
                case 252:
                    dynamicKeyLow = 83;
                    break;
                case 253:
                    dynamicKeyLow = 178;
                    break;
                case 254:
                    dynamicKeyLow = 229;
                    break;
                default:
                    dynamicKeyLow = 30;
                    break;
            }
            int seed = dynamicKeyLow;
            int xorVal;
            // Two running keys start from the low byte and the second byte of xorKey ^ countShift,
            // each minus the seed and wrapped into 0..255. For a low byte of 0x10 and a seed of
            // 0x20, 16 - 32 = -16 becomes 240.
            int keyA = ((xorVal = xorKey ^ countShift) & 0xff) - seed;
            if (keyA < 0) {
                keyA += 256;
            }
            int keyB = ((xorVal & 0xffff) >>> 8) - seed;
            if (keyB < 0) {
                keyB += 256;
            }
            // Even positions are XORed with keyA and odd positions with keyB, so the two keys
            // advance independently of each other.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ keyA);
                    // After each char, the key just used is rotated right by 3 within 8 bits and
                    // XORed with the decoded char. For keyA 240 the rotation gives 30, and a
                    // decoded 'A' (65) makes the next keyA 30 ^ 65 = 95.
                    keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded text is interned before it is cached, so equal strings share one
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws its argument without wrapping it. The unchecked cast to T is erased, so a checked
     * Throwable can pass through methods that do not declare it. The RuntimeException return type
     * lets call sites write throw sneakyRethrow(x) and satisfy the compiler's reachability check,
     * even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Callers infer T as RuntimeException, so the call sites need no throws clause.
        throw (T) thrown;
    }
}
