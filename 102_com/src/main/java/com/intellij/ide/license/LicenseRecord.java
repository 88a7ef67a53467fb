/*
 * Builds one license entry and serves its state. The constructor gets a session context, an issue
 * date, a trial flag and a level from a LicenseHost through reflective calls, formats the issue
 * date, and wraps a license file path under baseDir in a CachedResource. The accessors and factory
 * methods read stored state back through reflective field lookups keyed by a long argument, so the
 * constructor has to assign fields before anything reads them. createValidator returns a check
 * that branches on the runtime type of the entry it is given. Literal text comes from a table that
 * the static initializer fills once and lookupString decrypts on demand, and failures are rethrown
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.BuildInfoValidator;
import com.intellij.ide.license.CallContext;
import com.intellij.ide.license.LicenseEntry;
import com.intellij.ide.remote.CachedResource;
import com.intellij.ide.license.remote.CheckedRecord;
import com.intellij.ide.license.remote.ClientChannelImpl;
import com.intellij.ide.remote.ClientSessionImpl;
import com.intellij.ide.license.remote.EmptyCondition;
import com.intellij.ide.license.remote.ExpirationException;
import com.intellij.ide.remote.ListValue;
import com.intellij.ide.license.remote.MessageHolder;
import com.intellij.ide.license.remote.PermissionException;
import com.intellij.ide.remote.ResourceStore;
import com.intellij.ide.license.remote.StringHolder;
import com.intellij.ide.license.remote.ValidationFailure;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseRecord implements LicenseEntry {
    /**
     * Context built in the constructor by a static reflective call from two values read off the
     * host. The constructor reads it back by reflection, so it is assigned before that read.
     */
    private final CallContext session;
    /**
     * Issue date taken from the host. On the normal path it falls back to the construction time
     * when the host gives none, so a later read can rely on it not being null.
     */
    private final Date issued;
    /**
     * License level from the host, or from a fallback lookup when the host reports zero. It stays
     * zero when the fallback fails or when FlowGuard reports state.
     */
    private final int level;
    private final ResourceStore license;
    /**
     * The host's date formatted with a US-locale pattern. It is left empty when the host returned
     * no date, even though the issued field then holds a fallback date.
     */
    private final String issuedText;
    private final boolean trial;
    /**
     * Encrypted string table with 14 slots, filled by the static initializer and read only by
     * lookupString.
     */
    private static final String[] LOOKUP_STRINGS;
    /**
     * Decrypted copies of LOOKUP_STRINGS, one per slot, filled on first use. A null slot means
     * that entry has not been decrypted yet.
     */
    private static final String[] lookupCache;

    // Decodes the packed string table used by lookupString
    static {
        // The table size of 14 must match the lookupCache allocation below, and it bounds every
        // index lookupString can compute.
        String[] strings = new String[14];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        // shift holds the length of the chunk being read. After the first chunk, each length is
        // read from the character just before its chunk.
        char shift = 8;
        int pos = -1;
        decode: while (true) {
            int mask = 0x1F;
            pos += 1;
            // pos was advanced past the length character, so the chunk covers the next shift
            // characters.
            String chunk = data.substring(pos, pos + shift);
            int accumulator = -1;
            while (true) {
                int acc = accumulator;
                int mode = accumulator;
                char[] chars = chunk.toCharArray();
                int segmentLength = chars.length;
                int charIndex = 0;
                int segmentIndex = segmentLength;
                char[] segmentChars = chars;
                int maskVal = mask;
                // The inner loop alternates between two steps: checking whether characters remain,
                // and XORing the next character. The string is built only after charIndex reaches
                // the chunk length, so each character is transformed exactly once.
                int condition = (segmentLength > 1) ? 1 : 0;

                while (true) {
                    if (condition != 0) {
                        int segIndex = segmentIndex;
                        char[] tempChars = segmentChars;
                        int tempMask = maskVal;
                        segmentIndex = segIndex;
                        // If characters remain, control drops to the XOR step. Otherwise the
                        // finished chunk is turned into a string.
                        if (segIndex > charIndex) {
                            condition = 0;
                            continue;
                        }
                        String result = new String(segmentChars).intern();
                        int finalSegLen = segIndex;
                        // mode comes from accumulator: -1 while the first data segment is read and
                        // 0 after the switch to the second. The two cases differ only in what
                        // happens when the data runs out.
                        switch (mode) {
                            case 0:
                                strings[index++] = result;
                                pos += shift;
                                // If more data follows, the character at pos gives the next
                                // chunk's length. Otherwise the table is complete.
                                if (pos < dataLength) {
                                    shift = data.charAt(pos);
                                    break;
                                }
                                // The table and the cache are published only after the last chunk,
                                // so lookupString cannot see a half-filled table once class
                                // initialization has finished.
                                LOOKUP_STRINGS = strings;
                                lookupCache = new String[14];
                                break decode;
                            default:
                                strings[index++] = result;
                                pos += shift;
                                // When the first segment is used up, decoding continues with the
                                // second segment. Its first chunk length is fixed at 21, and pos
                                // restarts at -1 so the pre-increment lands on index 0.
                                if (pos >= dataLength) {
                                    data = "";
                                    dataLength = data.length();
                                    shift = 21;
                                    pos = -1;
                                    break;
                                }
                                shift = data.charAt(pos);
                                continue decode;
                        }
                        // These settings apply only to the second segment. The XOR mask becomes
                        // 87, and accumulator 0 sends the remaining chunks through case 0.
                        mask = 87;
                        pos += 1;
                        chunk = data.substring(pos, pos + shift);
                        accumulator = 0;
                        break;
                    }

                    int innerMask = maskVal;
                    char[] innerChars = segmentChars;
                    int i = charIndex;

                    while (true) {
                        char[] arr = segmentChars;
                        int idx = i;
                        int cnt = innerMask;
                        char c = segmentChars[i];
                        int token;
                        // The key cycles with period 7 over the character position. For example,
                        // positions 0 and 7 both use 81 and position 2 uses 32, so equal plain
                        // characters encode differently at different positions.
                        switch (charIndex % 7) {
                            case 0:
                                token = 81;
                                break;
                            case 1:
                                token = 116;
                                break;
                            case 2:
                                token = 32;
                                break;
                            case 3:
                                token = 116;
                                break;
                            case 4:
                                token = 114;
                                break;
                            case 5:
                                token = 64;
                                break;
                            default:
                                token = 98;
                                break;
                        }
                        // Each character is replaced in place by itself XOR (mask XOR positional
                        // token). XOR is its own inverse, so the same step both encodes and
                        // decodes.
                        arr[idx] = (char) (c ^ (cnt ^ token));
                        charIndex++;
                        if (maskVal != 0) {
                            condition = 1;
                            break;
                        }
                        innerMask = maskVal;
                        innerChars = segmentChars;
                        i = maskVal;
                    }
                }
            }

        }
    }

    /**
     * Reads every value from the host in a fixed order and stores it in a final field. The
     * session, issue date and level must be assigned before the field reads further down, because
     * those reads go back to this object by reflection. Any failure, including checked ones,
     * leaves through sneakyThrow unchanged.
     */
    public LicenseRecord(@NotNull LicenseHost host, @Nullable final long sessionId, @Nullable @NotNull String name, @NotNull File baseDir) {
        try {
            // Each reflective call gets its own key: sessionId XORed with a constant. Keys passed
            // as two values are split into a high int and a low 32-bit long.
            long mask = 0x7c1b7dcbe70bL;
            long modified = sessionId ^ mask;
            // Splitting example: for 0x00001234_89ABCDEF, >>> 32 gives 0x1234 as the int. << 32
            // >>> 32 clears the upper half and gives 0x89ABCDEF as a positive long, with no sign
            // extension.
            int part1 = (int) (modified >>> 32);
            long part2 = modified << 32 >>> 32;
            long mask2 = 0x482e868f1f4cL;
            long modified2 = sessionId ^ mask2;
            int part3 = (int) (modified2 >>> 32);
            long part4 = modified2 << 32 >>> 32;
            long mask3 = 0x3a9b8892ef67L;
            long modified3 = sessionId ^ mask3;
            long mask4 = 0x5ba829617693L;
            long modified4 = sessionId ^ mask4;
            int part5 = (int) (modified4 >>> 32);
            long part6 = modified4 << 32 >>> 32;
            long mask5 = 0x40a19edf91c8L;
            long modified5 = sessionId ^ mask5;
            long mask6 = 0x161331222252L;
            long modified6 = sessionId ^ mask6;
            long mask7 = 0x1d20d098d6dbL;
            long modified7 = sessionId ^ mask7;
            long mask8 = 0x44b8d766545bL;
            long modified8 = sessionId ^ mask8;
            int part7 = (int) (modified8 >>> 32);
            long part8 = modified8 << 32 >>> 32;
            long mask9 = 0x71c0b4779848L;
            long modified9 = sessionId ^ mask9;
            // On the normal path FlowGuard.state() returns null. Several branches below run only
            // in that case, and a non-null state forces the level to zero.
            int[] branchSelector = FlowGuard.state();
            // A null host or baseDir is rejected with codes 0 and 1, which throwFormatted turns
            // into an IllegalArgumentException before any host method is called.
            if (host == null) {
                throwFormatted(0);
            }
            if (baseDir == null) {
                throwFormatted(1);
            }

            // The same pattern repeats for each host value: pack the derived key, resolve the
            // Method by an id and sessionId, and invoke it on the host.
            Object[] args = ReflectionSupport.pack(part1, part2);
            Method method = ReflectionSupport.method(-1768735289415280112L, sessionId);
            Object first2;
            try {
                first2 = method.invoke(host, args);
            } catch (InvocationTargetException ex) {
                // Unwrapping makes callers see the host method's own exception instead of the
                // reflection wrapper. The outer catch then passes it on without further wrapping.
                throw ex.getTargetException();
            }

            Object[] args2 = ReflectionSupport.pack(part3, part4);
            Method method2 = ReflectionSupport.method(-1914865901507470742L, sessionId);
            Object second;
            try {
                second = method2.invoke(host, args2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // Combines the two host values and a third key in a static call with a null receiver.
            // The result becomes the session context.
            Object[] args3 = ReflectionSupport.pack(first2, second, modified3);
            Method method3 = ReflectionSupport.method(-2004417609953340974L, sessionId);
            CallContext context;
            try {
                context = (CallContext) method3.invoke(null, args3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            this.session = context;

            Object[] args4 = ReflectionSupport.pack(part5, part6);
            Method method4 = ReflectionSupport.method(-1914778572850504659L, sessionId);
            Date date;
            try {
                date = (Date) method4.invoke(host, args4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // issuedDate starts as the raw host date. The fallback below replaces it only when it
            // is null on the normal path.
            Date issuedDate = date;
            try {
                if (branchSelector == null) {
                    // For example, a host returning null yields the construction time here, while
                    // issuedText below stays empty because it tests the raw date.
                    issuedDate = issuedDate != null ? date : new Date();
                }
            } catch (Throwable ex) {
                throw unwrapError(ex);
            }

            try {
                this.issued = issuedDate;
            } catch (Throwable ex) {
                throw unwrapError(ex);
            }

            String issuedText = "";

            try {
                if (date != null) {
                    // The pattern is a decrypted table entry. Locale.US keeps month and day names
                    // independent of the JVM's default locale.
                    issuedText = new SimpleDateFormat(lookupString(1386458460 + (char) -29098, 1386458460 + (char) -30694, (int) sessionId), Locale.US).format(date);
                }
            } catch (Throwable ex) {
                throw unwrapError(ex);
            }

            this.issuedText = issuedText;

            Object[] args5 = ReflectionSupport.pack(modified5);
            Method method5 = ReflectionSupport.method(-1769266553893687895L, sessionId);
            boolean isTrial;
            try {
                // Unboxing the Boolean result throws NullPointerException if the reflective call
                // returns null, and that exception also escapes through the outer catch.
                isTrial = (Boolean) method5.invoke(host, args5);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.trial = isTrial;
            int levelValue;
            Object[] args6 = ReflectionSupport.pack(modified6);
            Method method6 = ReflectionSupport.method(-1914696731710998345L, sessionId);
            try {
                levelValue = (Integer) method6.invoke(host, args6);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A zero level from the host triggers a second lookup. It passes a field of this
            // object (the same field later cast to Date) and a derived key to a static method.
            if (branchSelector == null && levelValue == 0) {
                try {
                    Object[] args8 = ReflectionSupport.pack(ReflectionSupport.field(-1914607581411040598L, sessionId).get(this), modified7);
                    Method method8 = ReflectionSupport.method(-1774306765615492400L, sessionId);
                    try {
                        levelValue = (Integer) method8.invoke(null, args8);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable ignored) {
                    // a failed lookup keeps the level at zero
                }
            }
            // A non-null FlowGuard state discards any level read above.
            this.level = branchSelector != null ? 0 : levelValue;

            // This read of a field of this object depends on session already being assigned. The
            // same field id is cast to CallContext for the CachedResource below.
            Object sessionValue = ReflectionSupport.field(-1915012698764813944L, sessionId).get(this);

            Object[] args7 = ReflectionSupport.pack(part7, part8);
            Method method7 = ReflectionSupport.method(-1795636131726962280L, sessionId);
            String filename;
            try {
                // The host-derived object supplies a file name, which is placed between a
                // decrypted prefix and a decrypted suffix.
                filename = (String) method7.invoke(sessionValue, args7);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // The absolute path is resolved against baseDir. It is passed twice to CachedResource,
            // as is the date field.
            String licensePath = new File(baseDir, lookupString(1386458460 + (char) -29097, 1386458460 + (char) -23345, (int) sessionId) + filename + lookupString(1386458460 + (char) -29100, 1386458460 + (char) -23813, (int) sessionId)).getAbsolutePath();
            this.license = new CachedResource(modified9, (CallContext) ReflectionSupport.field(-1915012698764813944L, sessionId).get(this), (Date) ReflectionSupport.field(-1914607581411040598L, sessionId).get(this), (Date) ReflectionSupport.field(-1914607581411040598L, sessionId).get(this), name, licensePath, licensePath);
        } catch (Throwable ex) {
            // Any Throwable, checked or not, is rethrown as is. Callers therefore cannot rely on a
            // declared exception type.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Reads the trial flag by a reflective boolean field lookup keyed by v1. A wrong key surfaces
     * as a reflective failure rethrown unchanged.
     */
    @Override
    public boolean isTrial(long v1) {
        try {
            return ReflectionSupport.field(6690705097468649477L, v1).getBoolean(this);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Builds a client channel whose key string comes from the stored license object. Unlike the
     * other methods, it returns null on any failure instead of rethrowing, so callers must handle
     * a null channel.
     */
    @Override
    public com.intellij.client.channel.ClientChannel newRecord(long sessionId, String name) {
        // Two independent keys are derived from sessionId. The first pair selects the key lookup,
        // and the second pair is split across the first and last constructor arguments of
        // ClientChannelImpl.
        long mask = 0x5f644eda69b8L;
        long masked = sessionId ^ mask;
        int highPart = (int) (masked >>> 32);
        long lowPart = masked << 32 >>> 32;

        long mask2 = 0x477120896f85L;
        long masked2 = sessionId ^ mask2;
        int highPart2 = (int) (masked2 >>> 32);
        long lowPart2 = masked2 << 32 >>> 32;

        try {
            // Reads a stored field of this object. The key string is computed from it by a
            // reflective method call.
            Object license = ReflectionSupport.field(-2841883772142558101L, sessionId).get(this);

            Object[] args = ReflectionSupport.pack(highPart, lowPart);
            Method method = ReflectionSupport.method(-2668517266601874309L, sessionId);
            String key;
            try {
                key = (String) method.invoke(license, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // The same date field is read twice and passed as both date arguments.
            return new ClientChannelImpl(highPart2, name, key, (Date) ReflectionSupport.field(-2842077781259083959L, sessionId).get(this), (Date) ReflectionSupport.field(-2842077781259083959L, sessionId).get(this), lowPart2);
        } catch (Throwable ex) {
            // Every failure, including a missing key or a reflective error, collapses into a null
            // result.
            return null;
        }
    }

    /**
     * Builds a ListValue directly from its arguments, with no reflection. Only salt is
     * transformed, by XOR with a constant, and owner moves ahead of it in the argument order.
     */
    @Override
    public ListValue createTicket(String partA, long createdA, String version2, long salt, String owner, int partB, String partC, String endpoint, String token) {
        return new ListValue(partA, createdA, version2, owner, partB, salt ^ 0x303a20798223L, partC, endpoint, token);
    }

    /**
     * The returned check handles three entry types. For CheckedRecord it returns true or throws
     * ValidationFailure. For ClientSessionImpl it may return true or throw one of three
     * exceptions. For ListValue it returns false or throws PermissionException. Any other type
     * returns false. Exceptions raised inside reach the caller unchanged.
     */
    @Override
    public BuildInfoValidator createValidator() {
        return entry -> {
            try {
                // All keys inside the validator derive from this one fixed value instead of a
                // caller-supplied session id.
                long key = 75353763265118L;
                long confirmedKey = key ^ 0x357e08219381L;
                long conditionsKey = key ^ 0x4a6e20e901f6L;
                long idMasked = key ^ 0x31dbd0770895L;
                int idHigh = (int) (idMasked >>> 32);
                long idLow = idMasked << 32 >>> 32;
                long matchMasked = key ^ 0x4896434ca986L;
                int matchHigh = (int) (matchMasked >>> 32);
                long matchLow = matchMasked << 32 >>> 32;
                long dateKey = key ^ 0x622bba983cb6L;
                long expiredKey = key ^ 0x133daf516fc9L;
                long validKey = key ^ 0x3ee1fe589acfL;
                long textMasked = key ^ 0x41857d875690L;
                int textHigh = (int) (textMasked >>> 32);
                long textLow = textMasked << 32 >>> 32;
                long messageKey = key ^ 0x5d90ecf1fb88L;
                long contextKey = key ^ 0xfba23fb721bL;
                long digestKey = key ^ 0x211e39aef21bL;
                // While this state is null, the type checks run in order: CheckedRecord,
                // ClientSessionImpl, ListValue.
                int[] branchSelector = FlowGuard.state();

                boolean matches = entry instanceof CheckedRecord;
                if (branchSelector == null) {
                    if (matches) {
                        Object[] confirmedArgs = ReflectionSupport.pack(confirmedKey);
                        Method confirmedMethod = ReflectionSupport.method(-4962396409373222315L, key);
                        boolean confirmed;
                        try {
                            confirmed = (Boolean) confirmedMethod.invoke(entry, confirmedArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // A CheckedRecord passes (returns true) only when the reflective check
                        // returns false. A true result throws ValidationFailure.
                        if (!confirmed) {
                            return true;
                        }
                        throw new ValidationFailure();
                    }
                    // matches is reused for the next type test, so each type check sees only its
                    // own instanceof result.
                    matches = entry instanceof ClientSessionImpl;
                }

                if (branchSelector == null) {
                    if (matches) {
                        ClientSessionImpl clientSession = (ClientSessionImpl) entry;
                        Boolean expected = Boolean.TRUE;
                        // The session's conditions object is fetched twice, once here and once
                        // after the first confirmation step. The two fetches are used with
                        // different match arguments.
                        Object[] conditionsArgs = ReflectionSupport.pack(conditionsKey);
                        Method conditionsMethod = ReflectionSupport.method(-4971617986432046718L, key);
                        Object conditions;
                        try {
                            conditions = conditionsMethod.invoke(clientSession, conditionsArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        // The id is read from an object stored on this validator's enclosing
                        // record, not from the entry itself.
                        Object sessionValue = ReflectionSupport.field(-5070218119678294714L, key).get(this);
                        Object[] idArgs = ReflectionSupport.pack(idHigh, idLow);
                        Method idMethod = ReflectionSupport.method(-4910353986896294570L, key);
                        String id;
                        try {
                            id = (String) idMethod.invoke(sessionValue, idArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        StringHolder holder = new StringHolder(id);
                        Object[] matchArgs = ReflectionSupport.pack(matchHigh, matchLow, holder);
                        Method matchMethod = ReflectionSupport.method(-4971629453362083735L, key);
                        Object matchResult;
                        try {
                            matchResult = matchMethod.invoke(conditions, matchArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The conditions must report TRUE for a match against the record's id.
                        // Anything else, including null, throws PermissionException with a
                        // decrypted message.
                        if (!expected.equals(matchResult)) {
                            throw new PermissionException(lookupString(1437968970 - 17099, 1437968970 - 17081, (int) key));
                        }

                        Object[] confirmedArgs = ReflectionSupport.pack(confirmedKey);
                        Method confirmedMethod = ReflectionSupport.method(-4962396409373222315L, key);
                        boolean confirmed;
                        try {
                            confirmed = (Boolean) confirmedMethod.invoke(entry, confirmedArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // After the id matches, a false check result from the entry accepts it,
                        // with the same rule as for CheckedRecord.
                        if (!confirmed) {
                            return true;
                        }

                        Boolean expectedAgain = Boolean.TRUE;
                        Object[] conditionsArgs2 = ReflectionSupport.pack(conditionsKey);
                        Method conditionsMethod2 = ReflectionSupport.method(-4971617986432046718L, key);
                        Object conditions2;
                        try {
                            conditions2 = conditionsMethod2.invoke(clientSession, conditionsArgs2);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }

                        EmptyCondition emptyCondition = new EmptyCondition();
                        Object[] emptyArgs = ReflectionSupport.pack(matchHigh, matchLow, emptyCondition);
                        Method emptyMethod = ReflectionSupport.method(-4971629453362083735L, key);
                        Object emptyResult;
                        try {
                            emptyResult = emptyMethod.invoke(conditions2, emptyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // When the check result is true, a TRUE match against an EmptyCondition
                        // throws ValidationFailure. Any other result leads to an expiration error
                        // carrying the entry's date, so this branch never returns normally.
                        if (expectedAgain.equals(emptyResult)) {
                            throw new ValidationFailure();
                        }

                        Object[] dateArgs = ReflectionSupport.pack(dateKey);
                        Method dateMethod = ReflectionSupport.method(-4971460656956331767L, key);
                        Date date;
                        try {
                            date = (Date) dateMethod.invoke(entry, dateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        throw new ExpirationException(date, expiredKey);
                    }
                    matches = entry instanceof ListValue;
                }

                // With a non-null state, the result is just whether the entry is a ListValue.
                if (branchSelector != null) {
                    return matches;
                }
                // An entry of none of the three types is rejected by returning false.
                if (!matches) {
                    return false;
                }

                ListValue ticket = (ListValue) entry;
                Object[] validArgs = ReflectionSupport.pack(validKey);
                Method validMethod = ReflectionSupport.method(-4931157239774577862L, key);
                boolean valid;
                try {
                    valid = (Boolean) validMethod.invoke(ticket, validArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (branchSelector != null) {
                    return valid;
                }
                // An invalid ticket returns false without any digest comparison.
                if (!valid) {
                    return false;
                }

                Object[] textArgs = ReflectionSupport.pack(textHigh, textLow);
                Method textMethod = ReflectionSupport.method(-5153297401060656071L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(ticket, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                // The ticket's text is wrapped in a MessageHolder, and a message string is
                // extracted from it for comparison.
                MessageHolder messageHolder = new MessageHolder(text);
                Object[] messageArgs = ReflectionSupport.pack(messageKey);
                Method messageMethod = ReflectionSupport.method(-5047723381565836378L, key);
                String message;
                try {
                    message = (String) messageMethod.invoke(messageHolder, messageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }

                // A null message skips the comparison and ends in PermissionException.
                if (branchSelector != null || message != null) {
                    Object[] contextArgs = ReflectionSupport.pack(contextKey);
                    Method contextMethod = ReflectionSupport.method(-5070323131327653303L, key);
                    Object context;
                    try {
                        context = contextMethod.invoke(this, contextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    Object[] idArgs = ReflectionSupport.pack(idHigh, idLow);
                    Method idMethod = ReflectionSupport.method(-4910353986896294570L, key);
                    Object id;
                    try {
                        id = idMethod.invoke(context, idArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    // The digest is computed by a static call from the id of this record's context
                    // and a derived key. The ticket is judged by comparing its message with that
                    // digest.
                    Object[] digestArgs = ReflectionSupport.pack(id, digestKey);
                    Method digestMethod = ReflectionSupport.method(-5179155711596819992L, key);
                    String digest;
                    try {
                        digest = (String) digestMethod.invoke(null, digestArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    boolean same = message.equals(digest);
                    if (branchSelector != null) {
                        return same;
                    }
                    // A message equal to the digest returns false. A mismatch falls through to
                    // PermissionException.
                    if (same) {
                        return false;
                    }
                }
                // Reached when the message is null or differs from the digest.
                throw new PermissionException(lookupString(1437968970 - 17106, 1437968970 - 31318, (int) key));
            } catch (Throwable ex) {
                throw sneakyThrow(ex);
            }
        };
    }

    /**
     * Rebuilds the full lookup key from a split pair. For example, high 0x1234 and low 0x89ABCDEF
     * merge to 0x0000123489ABCDEF, the inverse of the constructor's split.
     */
    @Override
    public ResourceStore getLicense(int high, long low) {
        try {
            // low << 32 >>> 32 keeps only its lower 32 bits, so stray upper bits in low cannot
            // corrupt the high half.
            long merged = ((long) high << 32) | (low << 32 >>> 32);
            return (ResourceStore) ReflectionSupport.field(-5294683424045458269L, merged).get(this);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns the stored level by a reflective int field lookup keyed by v.
     */
    @Override
    public int getLevel(long v) {
        try {
            return ReflectionSupport.field(495833102016310807L, v).getInt(this);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns the stored context. When the key is positive and the field is null, it first calls a
     * static method with 2, the code throwFormatted treats as a null result. If that call returns
     * normally, null is still returned.
     */
    @NotNull
    @Override
    public CallContext getSession(long v) {
        try {
            try {
                CallContext context = (CallContext) ReflectionSupport.field(-3766706102936733859L, v).get(this);
                CallContext result = context;

                // The check is skipped for v <= 0, so a null context can come back silently for
                // such keys.
                if (v > 0L && context == null) {
                    Object[] args = ReflectionSupport.pack(2);
                    Method method = ReflectionSupport.method(-3766343265834025331L, v);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }

                return result;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Works like getSession but with code 3, and it checks for v >= 0. A key of zero therefore
     * also triggers the null check here.
     */
    @NotNull
    @Override
    public Date getIssued(final long v) {
        try {
            try {
                Date date = (Date) ReflectionSupport.field(1673520358269669630L, v).get(this);
                Date result = date;

                if (v >= 0L && date == null) {
                    Object[] args = ReflectionSupport.pack(3);
                    Method method = ReflectionSupport.method(1673724369560986124L, v);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }

                return result;
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Raises the exception for a null argument (0, 1) or a null result (2, 3)
    private static void throwFormatted(int typeId) {
        try {
            long key = 37621513617233L;
            int[] branchSelector = FlowGuard.state();

            String message;
            try {
                // Codes 2 and 3 share one message template. Every other code, including 0 and 1,
                // uses the other template.
                switch (typeId) {
                    case 2:
                    case 3:
                        message = lookupString(-1895010060 + -(char) -12673, -1895010060 + -(char) -32307, (int) key);
                        break;
                    default:
                        message = lookupString(-1895010060 + -(char) -12674, -1895010060 + -(char) -32372, (int) key);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }

            // On the normal path codes 2 and 3 get two format arguments and all others get three.
            // With a non-null state, the code value itself is used as the array length.
            int argCount;
            try {
                int tmpType = typeId;
                if (branchSelector == null) {
                    switch (tmpType) {
                        case 2:
                        case 3:
                            tmpType = 2;
                            break;
                        default:
                            tmpType = 3;
                            break;
                    }
                }

                argCount = tmpType;
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }

            Object[] args;
            try {
                // The first argument is chosen per code: one text for 1, a shared text for 2 and
                // 3, and a third text for every other code such as 0.
                args = new Object[argCount];
                if (branchSelector == null) {
                    switch (typeId) {
                        case 1:
                            args[0] = lookupString(-1895010060 + -(char) -12679, 1895010060 + (char) -32394, (int) key);
                            break;
                        case 2:
                        case 3:
                            args[0] = lookupString(-1895010060 + -(char) -12678, -1895010060 + -(char) -8722, (int) key);
                            break;
                        default:
                            args[0] = lookupString(-1895010060 + -(char) -12672, -1895010060 + -(char) -17067, (int) key);
                            break;
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }

            // The second argument differs for 2, for 3, and for all other codes. This is what
            // tells the two null-result codes apart.
            try {
                switch (typeId) {
                    case 2:
                        args[1] = lookupString(-1895010060 + -(char) -12676, -1895010060 + -(char) -29579, (int) key);
                        break;
                    case 3:
                        args[1] = lookupString(-1895010060 + -(char) -12683, 1895010060 + (char) -30837, (int) key);
                        break;
                    default:
                        args[1] = lookupString(-1895010060 + -(char) -12677, 1895010060 + (char) -14920, (int) key);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }

            // A third argument exists only for codes outside 2 and 3, which matches the larger
            // array allocated for them.
            try {
                switch (typeId) {
                    case 2:
                    case 3:
                        break;
                    default:
                        args[2] = lookupString(-1895010060 + -(char) -12682, 1895010060 + (char) -6380, (int) key);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }

            String formatted;
            try {
                // Format arguments are filled in before the exception is built. Codes 2 and 3
                // throw IllegalStateException and the rest throw IllegalArgumentException.
                formatted = String.format(message, args);
                switch (typeId) {
                    case 2:
                    case 3:
                        throw new IllegalStateException(formatted);
                    default:
                        throw new IllegalArgumentException(formatted);
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapError(ex);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns its argument unchanged, so a catch block can write throw unwrapError(ex) and rethrow
     * the same exception object.
     */
    private static Throwable unwrapError(final Throwable throwable) {
        return throwable;
    }

    // Decodes one entry of the string table and caches it
    private static String lookupString(int constPart, int offset1, int offset2) {
        // The low 16 bits of the mixed arguments select a slot. Only values 0 to 13 are valid, and
        // any other value throws ArrayIndexOutOfBoundsException.
        int index = ((constPart ^ offset2) ^ 0xFFFFDD22) & 0xFFFF;
        // Each slot is decrypted at most once. Later calls return the cached interned string.
        if (lookupCache[index] == null) {
            char[] chars = LOOKUP_STRINGS[index].toCharArray();
            int base;
            // The low byte of the first encrypted character selects a base value through a fixed
            // 256-entry mapping. That base offsets both starting keys.
            switch (chars[0] & 255) {
                case 0: base = 13; break;
                case 1: base = 171; break;
                case 2: base = 223; break;
                case 3: base = 190; break;
                case 4: base = 15; break;
                case 5: base = 4; break;
                case 6: base = 222; break;
                case 7: base = 66; break;
                case 8: base = 62; break;
                case 9: base = 247; break;
                case 10: base = 142; break;
                case 11: base = 131; break;
                case 12: base = 53; break;
                case 13: base = 17; break;
                case 14: base = 91; break;
                case 15: base = 235; break;
                case 16: base = 95; break;
                case 17: base = 248; break;
                case 18: base = 150; break;
                case 19: base = 41; break;
                case 20: base = 250; break;
                case 21: base = 226; break;
                case 22: base = 87; break;
                case 23: base = 130; break;
                case 24: base = 83; break;
                case 25: base = 33; break;
                case 26: base = 81; break;
                case 27: base = 74; break;
                case 28: base = 179; break;
                case 29: base = 16; break;
                case 30: base = 110; break;
                case 31: base = 64; break;
                case 32: base = 121; break;
                case 33: base = 239; break;
                case 34: base = 160; break;
                case 35: base = 205; break;
                case 36: base = 113; break;
                case 37: base = 186; break;
                case 38: base = 119; break;
                case 39: base = 187; break;
                case 40: base = 243; break;
                case 41: base = 105; break;
                case 42: base = 233; break;
                case 43: base = 43; break;
                case 44: base = 166; break;
                case 45: base = 93; break;
                case 46: base = 231; break;
                case 47: base = 34; break;
                case 48: base = 184; break;
                case 49: base = 38; break;
                case 50: base = 27; break;
                case 51: base = 123; break;
                case 52: base = 189; break;
                case 53: base = 5; break;
                case 54: base = 22; break;
                case 55: base = 162; break;
                case 56: base = 192; break;
                case 57: base = 98; break;
                case 58: base = 134; break;
                case 59: base = 71; break;
                case 60: base = 207; break;
                case 61: base = 109; break;
                case 62: base = 80; break;
                case 63: base = 220; break;
                case 64: base = 136; break;
                case 65: base = 25; break;
                case 66: base = 208; break;
                case 67: base = 78; break;
                case 68: base = 195; break;
                case 69: base = 96; break;
                case 70: base = 55; break;
                case 71: base = 167; break;
                case 72: base = 200; break;
                case 73: base = 35; break;
                case 74: base = 94; break;
                case 75: base = 252; break;
                case 76: base = 255; break;
                case 77: base = 178; break;
                case 78: base = 82; break;
                case 79: base = 111; break;
                case 80: base = 56; break;
                case 81: base = 103; break;
                case 82: base = 116; break;
                case 83: base = 132; break;
                case 84: base = 76; break;
                case 85: base = 67; break;
                case 86: base = 140; break;
                case 87: base = 156; break;
                case 88: base = 90; break;
                case 89: base = 51; break;
                case 90: base = 154; break;
                case 91: base = 23; break;
                case 92: base = 2; break;
                case 93: base = 138; break;
                case 94: base = 108; break;
                case 95: base = 194; break;
                case 96: base = 182; break;
                case 97: base = 1; break;
                case 98: base = 72; break;
                case 99: base = 18; break;
                case 100: base = 172; break;
                case 101: base = 196; break;
                case 102: base = 246; break;
                case 103: base = 112; break;
                case 104: base = 155; break;
                case 105: base = 61; break;
                case 106: base = 28; break;
                case 107: base = 210; break;
                case 108: base = 199; break;
                case 109: base = 104; break;
                case 110: base = 245; break;
                case 111: base = 203; break;
                case 112: base = 7; break;
                case 113: base = 120; break;
                case 114: base = 47; break;
                case 115: base = 89; break;
                case 116: base = 173; break;
                case 117: base = 230; break;
                case 118: base = 165; break;
                case 119: base = 42; break;
                case 120: base = 181; break;
                case 121: base = 125; break;
                case 122: base = 20; break;
                case 123: base = 117; break;
                case 124: base = 63; break;
                case 125: base = 57; break;
                case 126: base = 215; break;
                case 127: base = 77; break;
                case 128: base = 97; break;
                case 129: base = 86; break;
                case 130: base = 174; break;
                case 131: base = 164; break;
                case 132: base = 24; break;
                case 133: base = 185; break;
                case 134: base = 249; break;
                case 135: base = 242; break;
                case 136: base = 31; break;
                case 137: base = 29; break;
                case 138: base = 193; break;
                case 139: base = 168; break;
                case 140: base = 37; break;
                case 141: base = 11; break;
                case 142: base = 59; break;
                case 143: base = 206; break;
                case 144: base = 198; break;
                case 145: base = 19; break;
                case 146: base = 224; break;
                case 147: base = 75; break;
                case 148: base = 45; break;
                case 149: base = 229; break;
                case 150: base = 197; break;
                case 151: base = 161; break;
                case 152: base = 60; break;
                case 153: base = 135; break;
                case 154: base = 251; break;
                case 155: base = 8; break;
                case 156: base = 219; break;
                case 157: base = 39; break;
                case 158: base = 50; break;
                case 159: base = 12; break;
                case 160: base = 122; break;
                case 161: base = 143; break;
                case 162: base = 191; break;
                case 163: base = 65; break;
                case 164: base = 30; break;
                case 165: base = 118; break;
                case 166: base = 9; break;
                case 167: base = 133; break;
                case 168: base = 70; break;
                case 169: base = 159; break;
                case 170: base = 137; break;
                case 171: base = 79; break;
                case 172: base = 69; break;
                case 173: base = 237; break;
                case 174: base = 32; break;
                case 175: base = 227; break;
                case 176: base = 54; break;
                case 177: base = 107; break;
                case 178: base = 228; break;
                case 179: base = 126; break;
                case 180: base = 232; break;
                case 181: base = 152; break;
                case 182: base = 254; break;
                case 183: base = 84; break;
                case 184: base = 26; break;
                case 185: base = 202; break;
                case 186: base = 212; break;
                case 187: base = 36; break;
                case 188: base = 14; break;
                case 189: base = 225; break;
                case 190: base = 221; break;
                case 191: base = 238; break;
                case 192: base = 0; break;
                case 193: base = 52; break;
                case 194: base = 68; break;
                case 195: base = 147; break;
                case 196: base = 144; break;
                case 197: base = 209; break;
                case 198: base = 106; break;
                case 199: base = 214; break;
                case 200: base = 201; break;
                case 201: base = 40; break;
                case 202: base = 129; break;
                case 203: base = 100; break;
                case 204: base = 127; break;
                case 205: base = 217; break;
                case 206: base = 58; break;
                case 207: base = 128; break;
                case 208: base = 48; break;
                case 209: base = 169; break;
                case 210: base = 10; break;
                case 211: base = 114; break;
                case 212: base = 44; break;
                case 213: base = 240; break;
                case 214: base = 145; break;
                case 215: base = 3; break;
                case 216: base = 46; break;
                case 217: base = 163; break;
                case 218: base = 92; break;
                case 219: base = 124; break;
                case 220: base = 157; break;
                case 221: base = 21; break;
                case 222: base = 158; break;
                case 223: base = 188; break;
                case 224: base = 141; break;
                case 225: base = 241; break;
                case 226: base = 151; break;
                case 227: base = 85; break;
                case 228: base = 213; break;
                case 229: base = 204; break;
                case 230: base = 6; break;
                case 231: base = 175; break;
                case 232: base = 236; break;
                case 233: base = 49; break;
                case 234: base = 234; break;
                case 235: base = 218; break;
                case 236: base = 183; break;
                case 237: base = 176; break;
                case 238: base = 146; break;
                case 239: base = 102; break;
                case 240: base = 115; break;
                case 241: base = 180; break;
                case 242: base = 101; break;
                case 243: base = 88; break;
                case 244: base = 244; break;
                case 245: base = 73; break;
                case 246: base = 139; break;
                case 247: base = 153; break;
                case 248: base = 99; break;
                case 249: base = 149; break;
                case 250: base = 216; break;
                case 251: base = 148; break;
                case 252: base = 253; break;
                case 253: base = 170; break;
                case 254: base = 211; break;
                default: base = 177; break;
            }

            // Both starting keys come from offset1 XOR offset2. For example, 0x1234 gives low 0x34
            // (52) and high 0x12 (18). A base of 13 then makes them 39 and 5.
            int low = (offset1 ^ offset2) & 255;
            int high = ((offset1 ^ offset2) & 65535) >>> 8;
            low -= base;
            // Adding 256 keeps each key in 0 to 255 after the subtraction, so for example 5 - 13
            // becomes 248.
            if (low < 0) low += 256;
            high -= base;
            if (high < 0) high += 256;

            // Even positions use the low key and odd positions use the high key. Each key is then
            // rotated right by 3 within 8 bits and mixed with the just-decrypted character, so
            // every character depends on all earlier ones in its lane.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    // Rotation example: 0b00000101 (5) becomes 0b10100000 (160) before the XOR.
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 255;
                }
            }

            // Concurrent first calls may each decrypt the same slot. They produce equal interned
            // strings, so the last write only replaces an equal value.
            lookupCache[index] = new String(chars).intern();
        }

        return lookupCache[index];
    }

    /**
     * Rethrows t as is without wrapping. The unchecked cast lets checked exceptions pass
     * undeclared, and the RuntimeException return type lets callers write throw sneakyThrow(ex).
     * The method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
