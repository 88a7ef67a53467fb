package com.intellij.ide.clientsession.actions;

import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.clientsession.SessionParticipant;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.clientsession.codewithme.SessionMode;
import com.intellij.licensing.model.AssignedLicense;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class ReflectionBridge extends ReflectiveBridge implements LicenseHandler {
    private static final String[] decodedNames;
    private static final String[] decodedCache;

    // Decrypts the packed string table; entries are decoded lazily by decodeString.
    static {
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        outer: while (true) {
            int seed = 113;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    decodedNames = table;
                                    decodedCache = new String[7];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 123;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int slot = position;
                        int currentKey = mixKey;
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 56;
                                break;
                            case 1:
                                mask = 54;
                                break;
                            case 2:
                                mask = 8;
                                break;
                            case 3:
                                mask = 29;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 48;
                                break;
                            default:
                                mask = 61;
                                break;
                        }
                        targetRef[slot] = (char) (current ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    ReflectionBridge(@NotNull long key,
                     @NotNull ClientContext context,
                     @NotNull ClientInstance hostSession,
                     @NotNull ClientSession guestSession)
            throws IllegalAccessException {
        super(checkArguments(context, hostSession, guestSession), hostSession,
                (int) ((key ^ 0x4a97ff053e8dL) >>> 32), guestSession,
                (byte) (int) ((key ^ 0x4a97ff053e8dL) << 32 >>> 56),
                (ActionContext) ReflectionAccess.fieldFor(-3901316426195713467L, key).get(null),
                (int) ((key ^ 0x4a97ff053e8dL) << 40 >>> 40));
        long argsKey = key ^ 0x6d16b68a2f30L;
        long initKey = key ^ 0x2a9ae497801aL;
        try {
            Object field = ReflectionAccess.fieldFor(-3991470714533606363L, key).get(null);
            Object[] lookupArgs = ReflectionAccess.sessionArgs(argsKey, hostSession, guestSession);
            Method lookup = ReflectionAccess.methodFor(-3490025900386696328L, key);
            Object result;
            try {
                result = lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] initArgs = ReflectionAccess.initArgs(field, result, initKey);
            Method init = ReflectionAccess.methodFor(-3921191694909979183L, key);
            try {
                init.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Null-argument checks that have to run before the superclass constructor.
    private static ClientContext checkArguments(ClientContext context,
                                                ClientInstance hostSession,
                                                ClientSession guestSession) {
        if (context == null) {
            throwFormattedError(0);
        }
        if (hostSession == null) {
            throwFormattedError(1);
        }
        if (guestSession == null) {
            throwFormattedError(2);
        }
        return context;
    }

    // Remaining days are counted up to one day past the license date.
    private static ParticipantInfo evaluateLicense(@NotNull long key,
                                                   @NotNull ClientInstance hostSession,
                                                   @NotNull ClientSession guestSession) {
        try {
            long modeKey = key ^ 0x163ee2cbdfbfL;
            long participantKey = key ^ 0x4588446938a7L;
            int participantKeyHigh = (int) (participantKey >>> 32);
            int participantKeyMiddle = (int) (participantKey << 32 >>> 56);
            int participantKeyLow = (int) (participantKey << 40 >>> 40);
            long validityKey = key ^ 0x45f0d0991902L;
            long licenseKey = key ^ 0x4aa8fd27df3L;
            long flagKey = key ^ 0x4287324dfc15L;
            long expirationKey = key ^ 0xece23a9099dL;
            int expirationKeyHigh = (int) (expirationKey >>> 32);
            int expirationKeyMiddle = (int) (expirationKey << 32 >>> 56);
            int expirationKeyLow = (int) (expirationKey << 40 >>> 40);
            long startKey = key ^ 0x61fed348b2e2L;
            int startKeyHigh = (int) (startKey >>> 32);
            int startKeyMiddle = (int) (startKey << 32 >>> 56);
            int startKeyLow = (int) (startKey << 40 >>> 40);
            ClientContext[] contexts = ActiveSessionRegistry.snapshot();
            try {
                if (hostSession == null) {
                    Object[] args = ReflectionAccess.indexArgs(3);
                    Method method = ReflectionAccess.methodFor(-2260567269495493302L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
            } catch (IllegalArgumentException failure) {
                throw wrap(failure);
            }
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            handleError: {
                ClientSession session;
                Object[] args;
                sessionReady: {
                    contextsPresent: {
                        sessionChecked: {
                            IllegalArgumentException pending;
                            try {
                                session = guestSession;
                                args = contexts;
                                if (key < 0L) {
                                    break sessionReady;
                                }
                                if (args != null) {
                                    break contextsPresent;
                                }
                                if (session != null) {
                                    break sessionChecked;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw wrap(caught);
                                } catch (IllegalArgumentException nested) {
                                    pending = nested;
                                    throw wrap(pending);
                                }
                            }
                            try {
                                Object[] callArgs = ReflectionAccess.indexArgs(4);
                                Method method = ReflectionAccess.methodFor(-2260567269495493302L, key);
                                try {
                                    method.invoke(null, callArgs);
                                    break sessionChecked;
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                            }
                            throw wrap(pending);
                        }
                        session = guestSession;
                    }
                    try {
                        args = contexts;
                    } catch (IllegalArgumentException pending) {
                        failure = pending;
                        break handleError;
                    }
                }
                participantLookup: {
                    modeSkipped: {
                        modeChecked: {
                            try {
                                if (key <= 0L) {
                                    break participantLookup;
                                }
                                if (args != null) {
                                    break modeSkipped;
                                }
                                Object[] callArgs = ReflectionAccess.keyArgs(modeKey);
                                Method method = ReflectionAccess.methodFor(-1866587385815118624L, key);
                                ClientSession receiver = session;
                                SessionMode mode;
                                try {
                                    mode = (SessionMode) method.invoke(receiver, callArgs);
                                } catch (InvocationTargetException pending) {
                                    throw pending.getTargetException();
                                }
                                if (mode != (SessionMode) ReflectionAccess.fieldFor(-1940807361466105503L,
                                        key).get(null)) {
                                    break modeChecked;
                                }
                            } catch (IllegalArgumentException pending) {
                                failure = pending;
                                break handleError;
                            }
                            try {
                                return new LicenseGranted();
                            } catch (IllegalArgumentException pending) {
                                rethrown = pending;
                                throw wrap(rethrown);
                            }
                        }
                        session = guestSession;
                    }
                    args = ReflectionAccess.instanceArgs(participantKeyHigh, (byte) participantKeyMiddle, hostSession,
                            participantKeyLow);
                }
                Method method = ReflectionAccess.methodFor(-1833887395133679761L, key);
                ClientSession receiver = session;
                Object[] callArgs = args;
                SessionParticipant participant;
                try {
                    participant = (SessionParticipant) method.invoke(receiver, callArgs);
                } catch (InvocationTargetException pending) {
                    throw pending.getTargetException();
                }
                IllegalArgumentException pending;
                deny: {
                    IllegalArgumentException caught;
                    participantError: {
                        SessionParticipant currentParticipant;
                        Object[] participantArgs;
                        participantReady: {
                            try {
                                currentParticipant = participant;
                                participantArgs = contexts;
                                if (key <= 0L) {
                                    break participantReady;
                                }
                                if (participantArgs == null) {
                                    if (currentParticipant == null) {
                                        break deny;
                                    }
                                    currentParticipant = participant;
                                }
                            } catch (IllegalArgumentException nested) {
                                throw wrap(nested);
                            }
                            try {
                                participantArgs = contexts;
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                                break participantError;
                            }
                        }
                        licenseLookup: {
                            try {
                                if (key < 0L) {
                                    break licenseLookup;
                                }
                                if (participantArgs == null) {
                                    Object[] validityArgs = ReflectionAccess.keyArgs(validityKey);
                                    Method participantMethod = ReflectionAccess.methodFor(-1940574351253239806L, key);
                                    SessionParticipant participantReceiver = currentParticipant;
                                    boolean valid;
                                    try {
                                        valid = (Boolean) participantMethod.invoke(participantReceiver, validityArgs);
                                    } catch (InvocationTargetException nested) {
                                        throw nested.getTargetException();
                                    }
                                    if (!valid) {
                                        break deny;
                                    }
                                    currentParticipant = participant;
                                }
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                                break participantError;
                            }
                            participantArgs = ReflectionAccess.keyArgs(licenseKey);
                        }
                        Method participantMethod = ReflectionAccess.methodFor(-1878963726917595086L, key);
                        SessionParticipant participantReceiver = currentParticipant;
                        Object[] licenseCallArgs = participantArgs;
                        AssignedLicense license;
                        try {
                            license = (AssignedLicense) participantMethod.invoke(participantReceiver, licenseCallArgs);
                        } catch (InvocationTargetException nested) {
                            throw nested.getTargetException();
                        }
                        IllegalArgumentException nested;
                        grant: {
                            IllegalArgumentException deferred;
                            licenseError: {
                                AssignedLicense currentLicense;
                                Object[] licenseArgs;
                                licenseReady: {
                                    try {
                                        currentLicense = license;
                                        licenseArgs = contexts;
                                        if (key < 0L) {
                                            break licenseReady;
                                        }
                                        if (licenseArgs == null) {
                                            if (currentLicense == null) {
                                                break grant;
                                            }
                                            currentLicense = license;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        throw wrap(inner);
                                    }
                                    try {
                                        licenseArgs = contexts;
                                    } catch (IllegalArgumentException inner) {
                                        deferred = inner;
                                        break licenseError;
                                    }
                                }
                                expirationLookup: {
                                    try {
                                        if (key < 0L) {
                                            break expirationLookup;
                                        }
                                        if (licenseArgs == null) {
                                            Object[] flagArgs = ReflectionAccess.keyArgs(flagKey);
                                            Method licenseMethod = ReflectionAccess.methodFor(-1878092356183895976L,
                                                    key);
                                            AssignedLicense licenseReceiver = currentLicense;
                                            boolean flagged;
                                            try {
                                                flagged = (Boolean) licenseMethod.invoke(licenseReceiver, flagArgs);
                                            } catch (InvocationTargetException inner) {
                                                throw inner.getTargetException();
                                            }
                                            if (flagged) {
                                                break grant;
                                            }
                                            currentLicense = license;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        deferred = inner;
                                        break licenseError;
                                    }
                                    licenseArgs = ReflectionAccess.splitKeyArgs(expirationKeyHigh,
                                            (byte) expirationKeyMiddle, expirationKeyLow);
                                }
                                Method licenseMethod = ReflectionAccess.methodFor(-1830165091679685161L, key);
                                AssignedLicense licenseReceiver = currentLicense;
                                Object[] expirationCallArgs = licenseArgs;
                                Date expiration;
                                try {
                                    expiration = (Date) licenseMethod.invoke(licenseReceiver, expirationCallArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Date currentExpiration;
                                Object[] instantArgs;
                                expirationReady: {
                                    expirationSkipped: {
                                        expirationPresent: {
                                            IllegalArgumentException inner;
                                            try {
                                                currentExpiration = expiration;
                                                instantArgs = contexts;
                                                if (key <= 0L) {
                                                    break expirationReady;
                                                }
                                                if (instantArgs != null) {
                                                    break expirationSkipped;
                                                }
                                                if (currentExpiration != null) {
                                                    break expirationPresent;
                                                }
                                            } catch (IllegalArgumentException cause) {
                                                try {
                                                    throw wrap(cause);
                                                } catch (IllegalArgumentException wrapped) {
                                                    inner = wrapped;
                                                    throw wrap(inner);
                                                }
                                            }
                                            try {
                                                return new LicenseGranted();
                                            } catch (IllegalArgumentException cause) {
                                                inner = cause;
                                            }
                                            throw wrap(inner);
                                        }
                                        currentExpiration = expiration;
                                    }
                                    instantArgs = ReflectionAccess.noArgs();
                                }
                                Method toInstantMethod = ReflectionAccess.methodFor(-1744378467697072822L, key);
                                Date expirationReceiver = currentExpiration;
                                Object[] instantCallArgs = instantArgs;
                                Instant expirationInstant;
                                try {
                                    expirationInstant = (Instant) toInstantMethod.invoke(expirationReceiver,
                                            instantCallArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Instant deadline = expirationInstant.plus(1L, ChronoUnit.DAYS);
                                Instant now = Instant.now();
                                int remaining;
                                remainingComputed: {
                                    notExpired: {
                                        IllegalArgumentException inner;
                                        try {
                                            remaining = now.isAfter(deadline) ? 1 : 0;
                                            if (contexts != null) {
                                                break remainingComputed;
                                            }
                                            if (remaining == 0) {
                                                break notExpired;
                                            }
                                        } catch (IllegalArgumentException cause) {
                                            try {
                                                throw wrap(cause);
                                            } catch (IllegalArgumentException wrapped) {
                                                inner = wrapped;
                                                throw wrap(inner);
                                            }
                                        }
                                        try {
                                            return new LicenseGranted();
                                        } catch (IllegalArgumentException cause) {
                                            inner = cause;
                                        }
                                        throw wrap(inner);
                                    }
                                    remaining = (int) ChronoUnit.DAYS.between(now, deadline);
                                }
                                int remainingDays = remaining;
                                ChronoUnit unit = ChronoUnit.DAYS;
                                Object[] startArgs = ReflectionAccess.splitKeyArgs(startKeyHigh, (byte) startKeyMiddle,
                                        startKeyLow);
                                Method startMethod = ReflectionAccess.methodFor(-1931554536844173468L, key);
                                Object start;
                                try {
                                    start = startMethod.invoke(license, startArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                Object[] startInstantArgs = ReflectionAccess.noArgs();
                                Method startToInstantMethod = ReflectionAccess.methodFor(-1744378467697072822L, key);
                                Instant startInstant;
                                try {
                                    startInstant = (Instant) startToInstantMethod.invoke(start, startInstantArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                int days = Math.min(Math.max((int) unit.between(startInstant, deadline), 0),
                                        remainingDays + 1);
                                return new GracePeriod(days);
                            }
                            try {
                                throw wrap(deferred);
                            } catch (IllegalArgumentException inner) {
                                nested = inner;
                                throw wrap(nested);
                            }
                        }
                        try {
                            return new LicenseGranted();
                        } catch (IllegalArgumentException deferred) {
                            nested = deferred;
                        }
                        throw wrap(nested);
                    }
                    try {
                        throw wrap(caught);
                    } catch (IllegalArgumentException nested) {
                        pending = nested;
                        throw wrap(pending);
                    }
                }
                try {
                    return new LicenseDenied();
                } catch (IllegalArgumentException caught) {
                    pending = caught;
                }
                throw wrap(pending);
            }
            try {
                throw wrap(failure);
            } catch (IllegalArgumentException pending) {
                rethrown = pending;
            }
            throw wrap(rethrown);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void throwFormattedError(int messageIndex) {
        long seed = 133563753471469L;
        ClientContext[] contexts = ActiveSessionRegistry.snapshot();
        String template;
        Object[] args;
        nameChosen: {
            IllegalArgumentException failure;
            nameForEven: {
                IllegalArgumentException rethrown;
                nameFailed: {
                    nameForOdd: {
                        IllegalArgumentException pending;
                        templateFailed: {
                            try {
                                template = decodeString(-1139522580 - -27378, 1139522580 - (char) -17408, (int) seed);
                                args = new Object[3];
                                if (contexts != null) {
                                    break nameChosen;
                                }
                                switch (messageIndex) {
                                    case 1:
                                    case 3:
                                        break nameForOdd;
                                    case 2:
                                    case 4:
                                        break nameForEven;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw wrap(caught);
                                } catch (IllegalArgumentException nested) {
                                    pending = nested;
                                    break templateFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(-1139522580 - -27379, 1139522580 - 29159, (int) seed);
                                    if (contexts != null) {
                                        break nameForOdd;
                                    }
                                    break nameChosen;
                                } catch (IllegalArgumentException caught) {
                                    pending = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                rethrown = caught;
                                break nameFailed;
                            }
                        }
                        try {
                            throw wrap(pending);
                        } catch (IllegalArgumentException caught) {
                            rethrown = caught;
                            break nameFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-1139522580 - -27376, -1139522580 - -(char) -30478, (int) seed);
                            if (contexts != null) {
                                break nameForEven;
                            }
                            break nameChosen;
                        } catch (IllegalArgumentException pending) {
                            rethrown = pending;
                        }
                    } catch (IllegalArgumentException pending) {
                        failure = pending;
                        throw wrap(failure);
                    }
                }
                try {
                    throw wrap(rethrown);
                } catch (IllegalArgumentException pending) {
                    failure = pending;
                    throw wrap(failure);
                }
            }
            try {
                args[0] = decodeString(-1139522580 - -27377, 1139522580 - (char) -19545, (int) seed);
                break nameChosen;
            } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
            }
            throw wrap(failure);
        }
        kindChosen: {
            IllegalArgumentException failure;
            kindForLate: {
                IllegalArgumentException rethrown;
                kindFailed: {
                    try {
                        args[1] = decodeString(-1139522580 - -27374, 1139522580 - 17572, (int) seed);
                        if (contexts != null) {
                            break kindChosen;
                        }
                        switch (messageIndex) {
                            case 3:
                            case 4:
                                break kindForLate;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException pending) {
                        try {
                            throw wrap(pending);
                        } catch (IllegalArgumentException caught) {
                            rethrown = caught;
                            break kindFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = decodeString(-1139522580 - -27375, 1139522580 - (char) -23944, (int) seed);
                            if (contexts != null) {
                                break kindForLate;
                            }
                            break kindChosen;
                        } catch (IllegalArgumentException pending) {
                            rethrown = pending;
                        }
                    } catch (IllegalArgumentException pending) {
                        failure = pending;
                        throw wrap(failure);
                    }
                }
                try {
                    throw wrap(rethrown);
                } catch (IllegalArgumentException pending) {
                    failure = pending;
                    throw wrap(failure);
                }
            }
            try {
                args[2] = decodeString(-1139522580 - -27372, 1139522580 - 28325, (int) seed);
                break kindChosen;
            } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
            }
            throw wrap(failure);
        }
        String message = String.format(template, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException wrap(IllegalArgumentException ex) {
        return ex;
    }

    private static String decodeString(int index, int salt, int key) {
        int slot = (index ^ key ^ 0x3333) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = decodedNames[slot].toCharArray();
            int codeSeed;
            switch (chars[0] & 0xff) {
                case 0:
                    codeSeed = 190;
                    break;
                case 1:
                    codeSeed = 20;
                    break;
                case 2:
                    codeSeed = 203;
                    break;
                case 3:
                    codeSeed = 170;
                    break;
                case 4:
                    codeSeed = 59;
                    break;
                case 5:
                    codeSeed = 67;
                    break;
                case 6:
                    codeSeed = 94;
                    break;
                case 7:
                    codeSeed = 49;
                    break;
                case 8:
                    codeSeed = 77;
                    break;
                case 9:
                    codeSeed = 74;
                    break;
                case 10:
                    codeSeed = 176;
                    break;
                case 11:
                    codeSeed = 227;
                    break;
                case 12:
                    codeSeed = 217;
                    break;
                case 13:
                    codeSeed = 9;
                    break;
                case 14:
                    codeSeed = 125;
                    break;
                case 15:
                    codeSeed = 234;
                    break;
                case 16:
                    codeSeed = 5;
                    break;
                case 17:
                    codeSeed = 16;
                    break;
                case 18:
                    codeSeed = 209;
                    break;
                case 19:
                    codeSeed = 158;
                    break;
                case 20:
                    codeSeed = 219;
                    break;
                case 21:
                    codeSeed = 110;
                    break;
                case 22:
                    codeSeed = 111;
                    break;
                case 23:
                    codeSeed = 153;
                    break;
                case 24:
                    codeSeed = 93;
                    break;
                case 25:
                    codeSeed = 216;
                    break;
                case 26:
                    codeSeed = 154;
                    break;
                case 27:
                    codeSeed = 68;
                    break;
                case 28:
                    codeSeed = 40;
                    break;
                case 29:
                    codeSeed = 62;
                    break;
                case 30:
                    codeSeed = 76;
                    break;
                case 31:
                    codeSeed = 161;
                    break;
                case 32:
                    codeSeed = 172;
                    break;
                case 33:
                    codeSeed = 188;
                    break;
                case 34:
                    codeSeed = 17;
                    break;
                case 35:
                    codeSeed = 191;
                    break;
                case 36:
                    codeSeed = 69;
                    break;
                case 37:
                    codeSeed = 168;
                    break;
                case 38:
                    codeSeed = 226;
                    break;
                case 39:
                    codeSeed = 27;
                    break;
                case 40:
                    codeSeed = 6;
                    break;
                case 41:
                    codeSeed = 134;
                    break;
                case 42:
                    codeSeed = 152;
                    break;
                case 43:
                    codeSeed = 147;
                    break;
                case 44:
                    codeSeed = 184;
                    break;
                case 45:
                    codeSeed = 33;
                    break;
                case 46:
                    codeSeed = 127;
                    break;
                case 47:
                    codeSeed = 82;
                    break;
                case 48:
                    codeSeed = 207;
                    break;
                case 49:
                    codeSeed = 34;
                    break;
                case 50:
                    codeSeed = 241;
                    break;
                case 51:
                    codeSeed = 37;
                    break;
                case 52:
                    codeSeed = 91;
                    break;
                case 53:
                    codeSeed = 2;
                    break;
                case 54:
                    codeSeed = 142;
                    break;
                case 55:
                    codeSeed = 75;
                    break;
                case 56:
                    codeSeed = 4;
                    break;
                case 57:
                    codeSeed = 36;
                    break;
                case 58:
                    codeSeed = 42;
                    break;
                case 59:
                    codeSeed = 250;
                    break;
                case 60:
                    codeSeed = 106;
                    break;
                case 61:
                    codeSeed = 245;
                    break;
                case 62:
                    codeSeed = 66;
                    break;
                case 63:
                    codeSeed = 58;
                    break;
                case 64:
                    codeSeed = 86;
                    break;
                case 65:
                    codeSeed = 114;
                    break;
                case 66:
                    codeSeed = 253;
                    break;
                case 67:
                    codeSeed = 196;
                    break;
                case 68:
                    codeSeed = 204;
                    break;
                case 69:
                    codeSeed = 151;
                    break;
                case 70:
                    codeSeed = 120;
                    break;
                case 71:
                    codeSeed = 248;
                    break;
                case 72:
                    codeSeed = 236;
                    break;
                case 73:
                    codeSeed = 104;
                    break;
                case 74:
                    codeSeed = 10;
                    break;
                case 75:
                    codeSeed = 220;
                    break;
                case 76:
                    codeSeed = 113;
                    break;
                case 77:
                    codeSeed = 130;
                    break;
                case 78:
                    codeSeed = 72;
                    break;
                case 79:
                    codeSeed = 183;
                    break;
                case 80:
                    codeSeed = 252;
                    break;
                case 81:
                    codeSeed = 79;
                    break;
                case 82:
                    codeSeed = 165;
                    break;
                case 83:
                    codeSeed = 162;
                    break;
                case 84:
                    codeSeed = 45;
                    break;
                case 85:
                    codeSeed = 195;
                    break;
                case 86:
                    codeSeed = 131;
                    break;
                case 87:
                    codeSeed = 193;
                    break;
                case 88:
                    codeSeed = 35;
                    break;
                case 89:
                    codeSeed = 19;
                    break;
                case 90:
                    codeSeed = 88;
                    break;
                case 91:
                    codeSeed = 8;
                    break;
                case 92:
                    codeSeed = 105;
                    break;
                case 93:
                    codeSeed = 200;
                    break;
                case 94:
                    codeSeed = 230;
                    break;
                case 95:
                    codeSeed = 144;
                    break;
                case 96:
                    codeSeed = 132;
                    break;
                case 97:
                    codeSeed = 171;
                    break;
                case 98:
                    codeSeed = 164;
                    break;
                case 99:
                    codeSeed = 136;
                    break;
                case 100:
                    codeSeed = 246;
                    break;
                case 101:
                    codeSeed = 214;
                    break;
                case 102:
                    codeSeed = 174;
                    break;
                case 103:
                    codeSeed = 56;
                    break;
                case 104:
                    codeSeed = 137;
                    break;
                case 105:
                    codeSeed = 63;
                    break;
                case 106:
                    codeSeed = 14;
                    break;
                case 107:
                    codeSeed = 89;
                    break;
                case 108:
                    codeSeed = 23;
                    break;
                case 109:
                    codeSeed = 146;
                    break;
                case 110:
                    codeSeed = 160;
                    break;
                case 111:
                    codeSeed = 54;
                    break;
                case 112:
                    codeSeed = 71;
                    break;
                case 113:
                    codeSeed = 215;
                    break;
                case 114:
                    codeSeed = 122;
                    break;
                case 115:
                    codeSeed = 233;
                    break;
                case 116:
                    codeSeed = 229;
                    break;
                case 117:
                    codeSeed = 194;
                    break;
                case 118:
                    codeSeed = 117;
                    break;
                case 119:
                    codeSeed = 249;
                    break;
                case 120:
                    codeSeed = 192;
                    break;
                case 121:
                    codeSeed = 44;
                    break;
                case 122:
                    codeSeed = 232;
                    break;
                case 123:
                    codeSeed = 112;
                    break;
                case 124:
                    codeSeed = 124;
                    break;
                case 125:
                    codeSeed = 189;
                    break;
                case 126:
                    codeSeed = 41;
                    break;
                case 127:
                    codeSeed = 57;
                    break;
                case 128:
                    codeSeed = 197;
                    break;
                case 129:
                    codeSeed = 3;
                    break;
                case 130:
                    codeSeed = 98;
                    break;
                case 131:
                    codeSeed = 84;
                    break;
                case 132:
                    codeSeed = 206;
                    break;
                case 133:
                    codeSeed = 237;
                    break;
                case 134:
                    codeSeed = 186;
                    break;
                case 135:
                    codeSeed = 211;
                    break;
                case 136:
                    codeSeed = 156;
                    break;
                case 137:
                    codeSeed = 187;
                    break;
                case 138:
                    codeSeed = 119;
                    break;
                case 139:
                    codeSeed = 47;
                    break;
                case 140:
                    codeSeed = 150;
                    break;
                case 141:
                    codeSeed = 109;
                    break;
                case 142:
                    codeSeed = 218;
                    break;
                case 143:
                    codeSeed = 30;
                    break;
                case 144:
                    codeSeed = 31;
                    break;
                case 145:
                    codeSeed = 28;
                    break;
                case 146:
                    codeSeed = 208;
                    break;
                case 147:
                    codeSeed = 180;
                    break;
                case 148:
                    codeSeed = 39;
                    break;
                case 149:
                    codeSeed = 95;
                    break;
                case 150:
                    codeSeed = 177;
                    break;
                case 151:
                    codeSeed = 251;
                    break;
                case 152:
                    codeSeed = 108;
                    break;
                case 153:
                    codeSeed = 138;
                    break;
                case 154:
                    codeSeed = 46;
                    break;
                case 155:
                    codeSeed = 155;
                    break;
                case 156:
                    codeSeed = 228;
                    break;
                case 157:
                    codeSeed = 205;
                    break;
                case 158:
                    codeSeed = 201;
                    break;
                case 159:
                    codeSeed = 13;
                    break;
                case 160:
                    codeSeed = 243;
                    break;
                case 161:
                    codeSeed = 140;
                    break;
                case 162:
                    codeSeed = 157;
                    break;
                case 163:
                    codeSeed = 222;
                    break;
                case 164:
                    codeSeed = 159;
                    break;
                case 165:
                    codeSeed = 223;
                    break;
                case 166:
                    codeSeed = 103;
                    break;
                case 167:
                    codeSeed = 24;
                    break;
                case 168:
                    codeSeed = 235;
                    break;
                case 169:
                    codeSeed = 225;
                    break;
                case 170:
                    codeSeed = 202;
                    break;
                case 171:
                    codeSeed = 65;
                    break;
                case 172:
                    codeSeed = 85;
                    break;
                case 173:
                    codeSeed = 83;
                    break;
                case 174:
                    codeSeed = 179;
                    break;
                case 175:
                    codeSeed = 169;
                    break;
                case 176:
                    codeSeed = 70;
                    break;
                case 177:
                    codeSeed = 242;
                    break;
                case 178:
                    codeSeed = 101;
                    break;
                case 179:
                    codeSeed = 181;
                    break;
                case 180:
                    codeSeed = 173;
                    break;
                case 181:
                    codeSeed = 133;
                    break;
                case 182:
                    codeSeed = 102;
                    break;
                case 183:
                    codeSeed = 116;
                    break;
                case 184:
                    codeSeed = 80;
                    break;
                case 185:
                    codeSeed = 255;
                    break;
                case 186:
                    codeSeed = 78;
                    break;
                case 187:
                    codeSeed = 52;
                    break;
                case 188:
                    codeSeed = 81;
                    break;
                case 189:
                    codeSeed = 107;
                    break;
                case 190:
                    codeSeed = 244;
                    break;
                case 191:
                    codeSeed = 32;
                    break;
                case 192:
                    codeSeed = 166;
                    break;
                case 193:
                    codeSeed = 50;
                    break;
                case 194:
                    codeSeed = 221;
                    break;
                case 195:
                    codeSeed = 11;
                    break;
                case 196:
                    codeSeed = 148;
                    break;
                case 197:
                    codeSeed = 212;
                    break;
                case 198:
                    codeSeed = 185;
                    break;
                case 199:
                    codeSeed = 167;
                    break;
                case 200:
                    codeSeed = 239;
                    break;
                case 201:
                    codeSeed = 22;
                    break;
                case 202:
                    codeSeed = 51;
                    break;
                case 203:
                    codeSeed = 87;
                    break;
                case 204:
                    codeSeed = 48;
                    break;
                case 205:
                    codeSeed = 135;
                    break;
                case 206:
                    codeSeed = 55;
                    break;
                case 207:
                    codeSeed = 240;
                    break;
                case 208:
                    codeSeed = 61;
                    break;
                case 209:
                    codeSeed = 25;
                    break;
                case 210:
                    codeSeed = 18;
                    break;
                case 211:
                    codeSeed = 97;
                    break;
                case 212:
                    codeSeed = 149;
                    break;
                case 213:
                    codeSeed = 118;
                    break;
                case 214:
                    codeSeed = 198;
                    break;
                case 215:
                    codeSeed = 210;
                    break;
                case 216:
                    codeSeed = 238;
                    break;
                case 217:
                    codeSeed = 123;
                    break;
                case 218:
                    codeSeed = 21;
                    break;
                case 219:
                    codeSeed = 231;
                    break;
                case 220:
                    codeSeed = 15;
                    break;
                case 221:
                    codeSeed = 121;
                    break;
                case 222:
                    codeSeed = 247;
                    break;
                case 223:
                    codeSeed = 129;
                    break;
                case 224:
                    codeSeed = 182;
                    break;
                case 225:
                    codeSeed = 0;
                    break;
                case 226:
                    codeSeed = 38;
                    break;
                case 227:
                    codeSeed = 100;
                    break;
                case 228:
                    codeSeed = 128;
                    break;
                case 229:
                    codeSeed = 224;
                    break;
                case 230:
                    codeSeed = 96;
                    break;
                case 231:
                    codeSeed = 254;
                    break;
                case 232:
                    codeSeed = 115;
                    break;
                case 233:
                    codeSeed = 60;
                    break;
                case 234:
                    codeSeed = 175;
                    break;
                case 235:
                    codeSeed = 26;
                    break;
                case 236:
                    codeSeed = 73;
                    break;
                case 237:
                    codeSeed = 7;
                    break;
                case 238:
                    codeSeed = 53;
                    break;
                case 239:
                    codeSeed = 90;
                    break;
                case 240:
                    codeSeed = 99;
                    break;
                case 241:
                    codeSeed = 64;
                    break;
                case 242:
                    codeSeed = 213;
                    break;
                case 243:
                    codeSeed = 178;
                    break;
                case 244:
                    codeSeed = 145;
                    break;
                case 245:
                    codeSeed = 43;
                    break;
                case 246:
                    codeSeed = 126;
                    break;
                case 247:
                    codeSeed = 139;
                    break;
                case 248:
                    codeSeed = 92;
                    break;
                case 249:
                    codeSeed = 199;
                    break;
                case 250:
                    codeSeed = 143;
                    break;
                case 251:
                    codeSeed = 12;
                    break;
                case 252:
                    codeSeed = 29;
                    break;
                case 253:
                    codeSeed = 141;
                    break;
                case 254:
                    codeSeed = 163;
                    break;
                default:
                    codeSeed = 1;
                    break;
            }
            int shift = codeSeed;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
