/*
 * Collects values from a descriptor when constructed, hands them back through keyed accessors, and
 * supplies a filter that sorts objects of several types into accept, reject or a thrown exception.
 * The constructor calls getters on the descriptor through Method objects obtained from y.d with a
 * constant and the caller's key. It stores a root object, a date, that date's formatted text, a
 * flag, a count and an ri built from a file path under the given directory. The accessors read
 * state back through y.c, and string constants come from a static table that a(int, int, int)
 * decodes lazily and caches. When z.R() yields null, the constructor and the filter take simpler
 * paths. Failures in the constructor, the accessors and the filter propagate unchanged through
 * rethrow$, while the String-taking factory returns null instead.
 */
package com.intellij.ide.r.u;

import com.intellij.ide.recent.H;
import com.intellij.ide.remote.proxy.T0;
import com.intellij.ide.remote.proxy.Ta;
import com.intellij.ide.remote.proxy.Tf;
import com.intellij.ide.remote.proxy.Tl;
import com.intellij.ide.remote.proxy.r3;
import com.intellij.ide.remote.proxy.rJ;
import com.intellij.ide.remote.proxy.ra;
import com.intellij.ide.remote.proxy.ri;
import com.intellij.ide.remote.proxy.rl;
import com.intellij.ide.remote.proxy.ro;
import com.intellij.ide.remote.proxy.rr;
import com.intellij.ide.remote.proxy.rw;
import com.intellij.ide.recent.l;
import com.jetbrains.codeWithMe.model.y;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is private and final and is set once in the constructor; the overriding
 * methods either read that state back or build new objects from it and from their arguments.
 */
public final class T implements com.intellij.ide.recent.C {
    /**
     * Holds the H returned by the static factory invoked in the constructor from the split root
     * key and the descriptor's two getter results.
     */
    private final H u;

    /**
     * Holds the descriptor's date; when z.R() gives a non-null value and the date is null, it
     * holds the time of construction instead.
     */
    private final Date Z;

    /**
     * Holds the descriptor's count, forced to 0 when z.R() is null and taken from the fallback
     * call when the count is 0 and that call succeeds.
     */
    private final int R;

    /**
     * Holds the ri built at the end of the constructor from stored state, the caller's name and
     * the computed absolute path.
     */
    private final ra T;

    /**
     * Holds the descriptor's date formatted with a pattern from the string table under Locale.US,
     * or an empty string when that date is null.
     */
    private final String f;

    /**
     * Holds the boolean returned by the descriptor's flag getter.
     */
    private final boolean r;

    /**
     * Encoded table entries filled by the static initializer; a(int, int, int) reads a slot from
     * here the first time it is asked for it.
     */
    private static final String[] a;

    /**
     * Cache parallel to a with the same 14 slots; a slot stays null until a(int, int, int) decodes
     * the matching entry.
     */
    private static final String[] b;

    static {
        // decodes the packed string table read by a(int, int, int)
        String[] decoded = new String[14];
        // Next free slot in decoded; each decoded part fills one slot in order.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first part; the char literal '\b' widens to the int 8, and later lengths
        // are read as chars from the data itself.
        int partLength = '\b';
        // Starts at -1 so the increment at the top of the loop lands on index 0 for the first
        // part.
        int position = -1;
        // Per-block seed mixed into every character key; the second block switches to its own
        // seed.
        int seed = 41;
        // Becomes true once the loop has moved on to the second block, so the loop ends after that
        // block instead of repeating.
        boolean lastBlock = false;
        while (true) {
            // Steps past the length character that precedes every part except the first.
            position++;
            // Copies the current part into a fresh array so it can be changed in place.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Chooses one of seven masks by the character's position within its part, so the
                // mask pattern repeats every seven characters; for instance, index 9 uses the same
                // mask as index 2.
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                // Each character is XORed with seed ^ mask; with a seed of 1 and a mask of 3, for
                // example, the character would be XORed with 2.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded values share a single String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the part just decoded so position now points at the next length
            // character, if any.
            position += partLength;
            // While data remains in the current block, the character at position gives the length
            // of the next part and the loop decodes it.
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // Reached when the current block is used up; after the second block the loop ends.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own data, first part length, seed and a reset
            // position, then marks it as the last block.
            data = "";
            dataLength = ""
                    .length();
            partLength = '\u0015';
            position = -1;
            seed = 80;
            lastBlock = true;
        }
        // Publishes the decoded parts as the table that a(int, int, int) decodes further on
        // demand.
        a = decoded;
        // Creates the empty cache with the same 14 slots as a; the slots are filled lazily.
        b = new String[14];
    }

    /**
     * The order of steps matters: the root must be stored before the later reads from this
     * instance, and the date and count follow the rules on their fields. Name may be null and is
     * passed on to ri unchanged.
     */
    public T(long key, @NotNull C descriptor, @Nullable String name, @NotNull File file) {
        try {
            // Each reflective call gets its own key, derived by XORing the caller's key with a
            // fixed constant; the same caller key also selects the Method objects through y.d.
            long firstPartKey = key ^ 0x5f12d4438137L;
            long secondPartKey = key ^ 0x867df761a80L;
            long rootKey = key ^ 0x49a20e8832b8L;
            // Splits the 64-bit key into a high 16-bit part, a middle 32-bit part and a low 16-bit
            // part; for rootKey 0x0001_00000002_0003 they are 1, 2 and 3.
            int rootKeyHigh = (int) (rootKey >>> 48);
            int rootKeyMiddle = (int) (rootKey << 16 >>> 32);
            // Shifting left by 48 and then unsigned right by 48 keeps only the lowest 16 bits.
            int rootKeyLow = (int) (rootKey << 48 >>> 48);
            long dateKey = key ^ 0x4ded1345fe66L;
            long flagKey = key ^ 0x839654ed602L;
            long countKey = key ^ 0x529efeb07f08L;
            long fallbackCountKey = key ^ 0x6889cd2f4cd8L;
            long fileNameKey = key ^ 0x4d4be3372498L;
            long storageKey = key ^ 0x1389065c848L;
            // a null flag selects the alternative initialisation paths below
            String flowGuard = z.R();
            // y.a builds the argument array for the reflective call from the derived key.
            Object[] firstPartArgs = y.a(firstPartKey);
            Method firstPartGetter = y.d(-6031266522987957746L, key);
            Object firstPart;
            try {
                // Calls the getter on the descriptor. Unwrapping InvocationTargetException lets
                // the caller see the exception the getter itself threw rather than the reflection
                // wrapper.
                firstPart = firstPartGetter.invoke(descriptor, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Narrowing to char keeps all 16 bits of the high part, which fits since it came from
            // an unsigned shift by 48.
            char rootKeyChar = (char) rootKeyHigh;
            Object[] secondPartArgs = y.a(secondPartKey);
            Method secondPartGetter = y.d(-6212507736443551171L, key);
            Object secondPart;
            try {
                secondPart = secondPartGetter.invoke(descriptor, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The three key parts are passed in a different order from the later T(char, int, int)
            // accessor, together with both getter results.
            Object[] rootArgs = y.a(rootKeyChar, rootKeyMiddle, rootKeyLow, firstPart, secondPart);
            Method rootFactory = y.d(-5822609535391933834L, key);
            H root;
            try {
                // A null receiver means the Method is invoked as a static method; its result is
                // cast to H.
                root = (H) rootFactory.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            u = root;
            Object[] dateArgs = y.a(dateKey);
            Method dateGetter = y.d(-6212486045125912660L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(descriptor, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Copies the date so that the original value still decides whether f is formatted,
            // even if the timestamp is replaced below.
            Date timestamp = date;
            if (flowGuard != null) {
                // At this point timestamp equals date, so a non-null date is kept and a null one
                // becomes the current time; when the flag is null, Z keeps the date as read,
                // possibly null.
                timestamp = timestamp != null ? date : new Date();
            }
            Z = timestamp;
            // Fixing Locale.US keeps the formatted text independent of the default locale. A new
            // SimpleDateFormat is made for each instance, so no formatter is shared between
            // threads.
            f = date != null
                    ? new SimpleDateFormat(a(-1044234690 + -(char) -30123, 1044234690 + 26970, (int) key), Locale.US)
                    .format(date) : "";
            Object[] flagArgs = y.a(flagKey);
            Method flagGetter = y.d(-6030642205217783866L, key);
            boolean flag;
            try {
                // The result is unboxed, so a null from the getter ends in a NullPointerException
                // that the outer catch passes on through rethrow$.
                flag = (Boolean) flagGetter.invoke(descriptor, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r = flag;
            Object[] countArgs = y.a(countKey);
            Method countGetter = y.d(-6208443052782035237L, key);
            int count;
            try {
                count = (Integer) countGetter.invoke(descriptor, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a null flag the descriptor's count is discarded; otherwise only a count of
            // exactly 0 triggers the fallback lookup.
            if (flowGuard == null) {
                count = 0;
            } else if (count == 0) {
                try {
                    // The fallback call takes a value read from this object, which is still under
                    // construction, plus its own derived key.
                    Object[] fallbackArgs = y.a(y.c(-6208372590177770814L, key).get(this), fallbackCountKey);
                    Method fallbackCounter = y.d(-6026310618900341415L, key);
                    try {
                        // The result is unboxed into count; any failure here, including a null
                        // result, leaves count at 0 because the surrounding catch swallows it.
                        count = (Integer) fallbackCounter.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable ignored) {
                    // the count stays 0 when the fallback lookup fails
                }
            }
            R = count;
            // Reads state back from the object under construction, so this must stay after the
            // assignments above; a read placed earlier could see a value not yet set.
            Object storedRoot = y.c(-6212686463633639056L, key).get(this);
            Object[] fileNameArgs = y.a(fileNameKey);
            Method fileNameGetter = y.d(-6011346386663955110L, key);
            String fileName;
            try {
                // The getter is invoked on the value read back above, not on the descriptor, and
                // its result supplies the middle of the file name.
                fileName = (String) fileNameGetter.invoke(storedRoot, fileNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Builds a child of the given directory whose name is a table prefix, the fetched name
            // and a table suffix joined in that order; with a directory /x and a joined name abc,
            // the result is /x/abc.
            String absolutePath = new File(file,
                    a(-1044234690 + -(char) -30122, -1044234690 + -(char) -27885, (int) key) + fileName
                    + a(-1044234690 + -(char) -30125, 1044234690 + 29966, (int) key)).getAbsolutePath();
            // The same date-typed value is read twice and passed in two argument positions, as is
            // the absolute path; name reaches ri as given, including null.
            T = new ri((H) y.c(-6212686463633639056L, key).get(this), (Date) y.c(-6208372590177770814L, key).get(this),
                    (Date) y.c(-6208372590177770814L, key).get(this), storageKey, name, absolutePath, absolutePath);
        } catch (Throwable thrown) {
            // Every failure, including the causes unwrapped above, leaves the constructor as the
            // original Throwable without being wrapped.
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean T_5(long key) {
        try {
            return y.c(-3716141754251793135L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public com.intellij.T.R.T T(String value, long key) {
        // Derives a key for the name getter and a key that is split into three parts for the rl
        // constructor, using the same 16/32/16 bit split as the constructor.
        long nameKey = key ^ 0x313bdb37661aL;
        long ticketKey = key ^ 0x16f3b9441f32L;
        int ticketKeyHigh = (int) (ticketKey >>> 48);
        int ticketKeyMiddle = (int) (ticketKey << 16 >>> 32);
        int ticketKeyLow = (int) (ticketKey << 48 >>> 48);
        try {
            char ticketKeyChar = (char) ticketKeyHigh;
            // Reads an object back from this instance; its name getter supplies the third argument
            // to rl.
            Object root = y.c(-1492267197580608526L, key).get(this);
            Object[] nameArgs = y.a(nameKey);
            Method nameGetter = y.d(-1292229354426636328L, key);
            String rootName;
            try {
                rootName = (String) nameGetter.invoke(root, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The 16-bit high and low parts and the 32-bit middle part are spread across rl's
            // argument list, and one date-typed value is read twice and passed twice.
            return new rl(ticketKeyChar, value, rootName, ticketKeyMiddle, (Date) y.c(-1489263804009226176L, key).get(this),
                    (Date) y.c(-1489263804009226176L, key).get(this), ticketKeyLow);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public rw T(String profile, long time, long kind, String code, String code2, int variant, String data, String id, String access) {
        // Only kind is changed, by XOR with a fixed constant; applying the same XOR twice gives
        // back the original value, since k ^ c ^ c equals k.
        return new rw(profile, time, kind ^ 0x7d60eca204a9L, code, code2, variant, data, id, access);
    }

    @Override
    public l T() {
        // Returns true to accept, false to reject, or throws one of r3, rJ or rr, depending on the
        // filter's type and on the results of its reflective calls.
        return filter -> {
            try {
                long key = 104927622393552L;
                long checkKey = key ^ 0x29fe5dc350bfL;
                long holderKey = key ^ 0x72d1fe4cfd8aL;
                long nameKey = key ^ 0x2357f5e67afL;
                long matchKey = key ^ 0x20662d108d31L;
                // Splits matchKey into 16-bit, 32-bit and 16-bit parts for the two match calls,
                // which pass them around the match object.
                int matchKeyHigh = (int) (matchKey >>> 48);
                int matchKeyMiddle = (int) (matchKey << 16 >>> 32);
                int matchKeyLow = (int) (matchKey << 48 >>> 48);
                long dateKey = key ^ 0x1152caa886f8L;
                long failureKey = key ^ 0x4abc7b242715L;
                long validKey = key ^ 0x32be9f5f924L;
                int validKeyHigh = (int) (validKey >>> 48);
                int validKeyMiddle = (int) (validKey << 16 >>> 32);
                int validKeyLow = (int) (validKey << 48 >>> 48);
                long pathKey = key ^ 0x39a55caaece7L;
                long valueKey = key ^ 0x3def3a18ca76L;
                long rootKey = key ^ 0x69b998602958L;
                long digestKey = key ^ 0x7d1557029665L;
                // a null flag skips every check except the type test
                String flowGuard = z.R();
                if (flowGuard == null) {
                    return filter instanceof rw;
                }
                // An ro is accepted when its check returns false and causes r3 when the check
                // returns true; it is never rejected.
                if (filter instanceof ro) {
                    Object[] checkArgs = y.a(checkKey);
                    Method check = y.d(-1176966667538824017L, key);
                    boolean checked;
                    try {
                        checked = (Boolean) check.invoke(filter, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!checked) {
                        return true;
                    }
                    throw new r3();
                }
                // A T0 is accepted only when its name match succeeds and its check returns false;
                // every other outcome on this path ends in an exception, so it never returns
                // false.
                if (filter instanceof T0) {
                    T0 holder = (T0) filter;
                    Boolean expected = Boolean.TRUE;
                    Object[] holderArgs = y.a(holderKey);
                    Method holderGetter = y.d(-1177037629886784730L, key);
                    Object matcher;
                    try {
                        matcher = holderGetter.invoke(holder, holderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Reads an object from this instance; its name is wrapped in a Ta and offered
                    // to the holder's matcher.
                    Object root = y.c(-1513396472197645753L, key).get(this);
                    Object[] nameArgs = y.a(nameKey);
                    Method nameGetter = y.d(-1178774110831352211L, key);
                    String rootName;
                    try {
                        rootName = (String) nameGetter.invoke(root, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Ta nameMatch = new Ta(rootName);
                    Object[] matchArgs = y.a((char) matchKeyHigh, matchKeyMiddle, nameMatch, matchKeyLow);
                    Method matches = y.d(-1177106566320206720L, key);
                    Object nameMatched;
                    try {
                        nameMatched = matches.invoke(matcher, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Comparing through Boolean.TRUE.equals treats a null or non-Boolean result as
                    // a failed match without risking a NullPointerException.
                    if (!expected.equals(nameMatched)) {
                        // The message comes from the string table slot chosen by the two int
                        // expressions and the low 32 bits of the lambda's key.
                        throw new rJ(a(1571398230 - (char) -20103, -1571398230 - -(char) -11163, (int) key));
                    }
                    Object[] checkArgs = y.a(checkKey);
                    Method check = y.d(-1176966667538824017L, key);
                    boolean checked;
                    try {
                        checked = (Boolean) check.invoke(filter, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The check is the same call as on the ro path; a false result accepts here
                    // before the second match is tried.
                    if (!checked) {
                        return true;
                    }
                    // The second match requires the opposite outcome from the first: a TRUE result
                    // with Tl causes r3.
                    Boolean expectedAgain = Boolean.TRUE;
                    Object[] secondHolderArgs = y.a(holderKey);
                    Method secondHolderGetter = y.d(-1177037629886784730L, key);
                    Object secondMatcher;
                    try {
                        secondMatcher = secondHolderGetter.invoke(holder, secondHolderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A fresh Tl goes through the same match method and key parts as the name
                    // match above, fetched again from the holder.
                    Tl otherMatch = new Tl();
                    Object[] otherMatchArgs = y.a((char) matchKeyHigh, matchKeyMiddle, otherMatch, matchKeyLow);
                    Method otherMatches = y.d(-1177106566320206720L, key);
                    Object otherMatched;
                    try {
                        otherMatched = otherMatches.invoke(secondMatcher, otherMatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (expectedAgain.equals(otherMatched)) {
                        throw new r3();
                    }
                    // Reached only when the check returned true and the Tl match did not; the
                    // filter's date is read so it can be carried by rr.
                    Object[] dateArgs = y.a(dateKey);
                    Method dateGetter = y.d(-1378976157238609619L, key);
                    Date date;
                    try {
                        date = (Date) dateGetter.invoke(filter, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // rr carries its own derived key along with the date, which may be null.
                    throw new rr(failureKey, date);
                }
                // Any type other than ro, T0 and rw is rejected without any reflective call.
                if (!(filter instanceof rw)) {
                    return false;
                }
                // An rw is rejected when invalid or when its derived value matches the expected
                // one, and causes rJ otherwise; this path never returns true.
                rw record = (rw) filter;
                // The validity check takes the three parts of validKey, with the high part
                // narrowed to char.
                Object[] validArgs = y.a((char) validKeyHigh, validKeyMiddle, validKeyLow);
                Method validCheck = y.d(-1205921271753367008L, key);
                boolean valid;
                try {
                    valid = (Boolean) validCheck.invoke(record, validArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!valid) {
                    return false;
                }
                Object[] pathArgs = y.a(pathKey);
                Method pathGetter = y.d(-1215053234862550788L, key);
                String path;
                try {
                    path = (String) pathGetter.invoke(record, pathArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The path read from the record is handed to a new Tf, whose getter supplies the
                // value compared below.
                Tf parsed = new Tf(path);
                Object[] valueArgs = y.a(valueKey);
                Method valueGetter = y.d(-1368121619773235905L, key);
                String value;
                try {
                    value = (String) valueGetter.invoke(parsed, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null value skips the comparison and falls through to the exception, so it
                // counts as a mismatch.
                if (value != null) {
                    Object[] rootArgs = y.a(rootKey);
                    Method rootGetter = y.d(-1513446132852927559L, key);
                    Object root;
                    try {
                        // Unlike the earlier direct reads of state, this gets the root by invoking
                        // a method on this instance.
                        root = rootGetter.invoke(this, rootArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nameArgs = y.a(nameKey);
                    Method nameGetter = y.d(-1178774110831352211L, key);
                    Object rootName;
                    try {
                        rootName = nameGetter.invoke(root, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] digestArgs = y.a(rootName, digestKey);
                    Method digest = y.d(-1386728361545541770L, key);
                    String expectedValue;
                    try {
                        // Static call that receives the root's name and its own derived key; its
                        // String result is the value the record must equal.
                        expectedValue = (String) digest.invoke(null, digestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The comparison calls equals on the record's value, which is known to be
                    // non-null here, so a null expected value gives false and leads to the
                    // exception.
                    if (value.equals(expectedValue)) {
                        return false;
                    }
                }
                // Reached when the value is null or differs from the expected one; the message is
                // taken from a different string table slot than the T0 path uses.
                throw new rJ(a(1571398230 - (char) -20100, -1571398230 - -(char) -1096, (int) key));
            } catch (Throwable thrown) {
                // r3, rJ and rr thrown above pass through here as well, so they reach the filter's
                // caller unchanged along with any reflective failure.
                throw rethrow$(thrown);
            }
        };
    }

    @Override
    public ra T(char keyHigh, int keyMiddle, int keyLow) {
        try {
            // The middle int widens with its sign, so shifting left by 32 and then unsigned right
            // by 16 places its 32 bits in bits 16 to 47, and the low part keeps only its 16 bits;
            // parts 1, 2 and 3 give 0x0001_00000002_0003.
            return (ra) y.c(-4539583242294676144L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int T_3(long key) {
        try {
            return y.c(-3933805711155330222L, key).getInt(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public H T_4(long key) {
        try {
            return (H) y.c(-4348440580000034017L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Date T(long key) {
        try {
            return (Date) y.c(-3919450072623365490L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // decodes and caches one entry of the string table
    private static String a(int id, int seed, int key) {
        // Folds the id and key into a slot index; only results 0 to 13 fall within the 14-entry
        // tables, and anything larger raises ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x1e0e) & 0xffff;
        // Decodes each slot at most once per null check; later calls return the cached string. Two
        // threads can both decode the same slot, and the last write wins.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            // The low byte of the entry's first character selects an offset through a fixed
            // 256-way table, with the default branch handling 255.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 78;
                    break;
                case 1:
                    offset = 231;
                    break;
                case 2:
                    offset = 141;
                    break;
                case 3:
                    offset = 132;
                    break;
                case 4:
                    offset = 67;
                    break;
                case 5:
                    offset = 144;
                    break;
                case 6:
                    offset = 179;
                    break;
                case 7:
                    offset = 221;
                    break;
                case 8:
                    offset = 45;
                    break;
                case 9:
                    offset = 164;
                    break;
                case 10:
                    offset = 241;
                    break;
                case 11:
                    offset = 62;
                    break;
                case 12:
                    offset = 188;
                    break;
                case 13:
                    offset = 4;
                    break;
                case 14:
                    offset = 130;
                    break;
                case 15:
                    offset = 169;
                    break;
                case 16:
                    offset = 146;
                    break;
                case 17:
                    offset = 125;
                    break;
                case 18:
                    offset = 68;
                    break;
                case 19:
                    offset = 27;
                    break;
                case 20:
                    offset = 9;
                    break;
                case 21:
                    offset = 48;
                    break;
                case 22:
                    offset = 10;
                    break;
                case 23:
                    offset = 183;
                    break;
                case 24:
                    offset = 110;
                    break;
                case 25:
                    offset = 190;
                    break;
                case 26:
                    offset = 156;
                    break;
                case 27:
                    offset = 98;
                    break;
                case 28:
                    offset = 83;
                    break;
                case 29:
                    offset = 113;
                    break;
                case 30:
                    offset = 186;
                    break;
                case 31:
                    offset = 192;
                    break;
                case 32:
                    offset = 70;
                    break;
                case 33:
                    offset = 63;
                    break;
                case 34:
                    offset = 189;
                    break;
                case 35:
                    offset = 59;
                    break;
                case 36:
                    offset = 255;
                    break;
                case 37:
                    offset = 171;
                    break;
                case 38:
                    offset = 82;
                    break;
                case 39:
                    offset = 101;
                    break;
                case 40:
                    offset = 20;
                    break;
                case 41:
                    offset = 208;
                    break;
                case 42:
                    offset = 232;
                    break;
                case 43:
                    offset = 105;
                    break;
                case 44:
                    offset = 151;
                    break;
                case 45:
                    offset = 148;
                    break;
                case 46:
                    offset = 237;
                    break;
                case 47:
                    offset = 36;
                    break;
                case 48:
                    offset = 162;
                    break;
                case 49:
                    offset = 5;
                    break;
                case 50:
                    offset = 46;
                    break;
                case 51:
                    offset = 135;
                    break;
                case 52:
                    offset = 240;
                    break;
                case 53:
                    offset = 193;
                    break;
                case 54:
                    offset = 253;
                    break;
                case 55:
                    offset = 227;
                    break;
                case 56:
                    offset = 18;
                    break;
                case 57:
                    offset = 247;
                    break;
                case 58:
                    offset = 38;
                    break;
                case 59:
                    offset = 8;
                    break;
                case 60:
                    offset = 51;
                    break;
                case 61:
                    offset = 191;
                    break;
                case 62:
                    offset = 0;
                    break;
                case 63:
                    offset = 225;
                    break;
                case 64:
                    offset = 197;
                    break;
                case 65:
                    offset = 167;
                    break;
                case 66:
                    offset = 154;
                    break;
                case 67:
                    offset = 145;
                    break;
                case 68:
                    offset = 205;
                    break;
                case 69:
                    offset = 245;
                    break;
                case 70:
                    offset = 242;
                    break;
                case 71:
                    offset = 43;
                    break;
                case 72:
                    offset = 44;
                    break;
                case 73:
                    offset = 81;
                    break;
                case 74:
                    offset = 251;
                    break;
                case 75:
                    offset = 74;
                    break;
                case 76:
                    offset = 106;
                    break;
                case 77:
                    offset = 149;
                    break;
                case 78:
                    offset = 77;
                    break;
                case 79:
                    offset = 41;
                    break;
                case 80:
                    offset = 176;
                    break;
                case 81:
                    offset = 7;
                    break;
                case 82:
                    offset = 204;
                    break;
                case 83:
                    offset = 139;
                    break;
                case 84:
                    offset = 66;
                    break;
                case 85:
                    offset = 218;
                    break;
                case 86:
                    offset = 174;
                    break;
                case 87:
                    offset = 96;
                    break;
                case 88:
                    offset = 168;
                    break;
                case 89:
                    offset = 239;
                    break;
                case 90:
                    offset = 127;
                    break;
                case 91:
                    offset = 11;
                    break;
                case 92:
                    offset = 13;
                    break;
                case 93:
                    offset = 97;
                    break;
                case 94:
                    offset = 226;
                    break;
                case 95:
                    offset = 206;
                    break;
                case 96:
                    offset = 69;
                    break;
                case 97:
                    offset = 91;
                    break;
                case 98:
                    offset = 121;
                    break;
                case 99:
                    offset = 224;
                    break;
                case 100:
                    offset = 50;
                    break;
                case 101:
                    offset = 31;
                    break;
                case 102:
                    offset = 42;
                    break;
                case 103:
                    offset = 143;
                    break;
                case 104:
                    offset = 90;
                    break;
                case 105:
                    offset = 87;
                    break;
                case 106:
                    offset = 71;
                    break;
                case 107:
                    offset = 73;
                    break;
                case 108:
                    offset = 3;
                    break;
                case 109:
                    offset = 158;
                    break;
                case 110:
                    offset = 37;
                    break;
                case 111:
                    offset = 88;
                    break;
                case 112:
                    offset = 57;
                    break;
                case 113:
                    offset = 39;
                    break;
                case 114:
                    offset = 202;
                    break;
                case 115:
                    offset = 54;
                    break;
                case 116:
                    offset = 252;
                    break;
                case 117:
                    offset = 200;
                    break;
                case 118:
                    offset = 100;
                    break;
                case 119:
                    offset = 131;
                    break;
                case 120:
                    offset = 219;
                    break;
                case 121:
                    offset = 104;
                    break;
                case 122:
                    offset = 79;
                    break;
                case 123:
                    offset = 195;
                    break;
                case 124:
                    offset = 112;
                    break;
                case 125:
                    offset = 213;
                    break;
                case 126:
                    offset = 21;
                    break;
                case 127:
                    offset = 1;
                    break;
                case 128:
                    offset = 230;
                    break;
                case 129:
                    offset = 24;
                    break;
                case 130:
                    offset = 120;
                    break;
                case 131:
                    offset = 138;
                    break;
                case 132:
                    offset = 228;
                    break;
                case 133:
                    offset = 198;
                    break;
                case 134:
                    offset = 233;
                    break;
                case 135:
                    offset = 85;
                    break;
                case 136:
                    offset = 103;
                    break;
                case 137:
                    offset = 111;
                    break;
                case 138:
                    offset = 129;
                    break;
                case 139:
                    offset = 153;
                    break;
                case 140:
                    offset = 35;
                    break;
                case 141:
                    offset = 128;
                    break;
                case 142:
                    offset = 178;
                    break;
                case 143:
                    offset = 14;
                    break;
                case 144:
                    offset = 32;
                    break;
                case 145:
                    offset = 248;
                    break;
                case 146:
                    offset = 136;
                    break;
                case 147:
                    offset = 220;
                    break;
                case 148:
                    offset = 17;
                    break;
                case 149:
                    offset = 117;
                    break;
                case 150:
                    offset = 25;
                    break;
                case 151:
                    offset = 175;
                    break;
                case 152:
                    offset = 108;
                    break;
                case 153:
                    offset = 147;
                    break;
                case 154:
                    offset = 235;
                    break;
                case 155:
                    offset = 137;
                    break;
                case 156:
                    offset = 160;
                    break;
                case 157:
                    offset = 53;
                    break;
                case 158:
                    offset = 55;
                    break;
                case 159:
                    offset = 133;
                    break;
                case 160:
                    offset = 181;
                    break;
                case 161:
                    offset = 30;
                    break;
                case 162:
                    offset = 217;
                    break;
                case 163:
                    offset = 49;
                    break;
                case 164:
                    offset = 214;
                    break;
                case 165:
                    offset = 243;
                    break;
                case 166:
                    offset = 172;
                    break;
                case 167:
                    offset = 140;
                    break;
                case 168:
                    offset = 201;
                    break;
                case 169:
                    offset = 56;
                    break;
                case 170:
                    offset = 95;
                    break;
                case 171:
                    offset = 187;
                    break;
                case 172:
                    offset = 84;
                    break;
                case 173:
                    offset = 29;
                    break;
                case 174:
                    offset = 40;
                    break;
                case 175:
                    offset = 234;
                    break;
                case 176:
                    offset = 194;
                    break;
                case 177:
                    offset = 215;
                    break;
                case 178:
                    offset = 107;
                    break;
                case 179:
                    offset = 222;
                    break;
                case 180:
                    offset = 126;
                    break;
                case 181:
                    offset = 23;
                    break;
                case 182:
                    offset = 109;
                    break;
                case 183:
                    offset = 250;
                    break;
                case 184:
                    offset = 19;
                    break;
                case 185:
                    offset = 123;
                    break;
                case 186:
                    offset = 254;
                    break;
                case 187:
                    offset = 33;
                    break;
                case 188:
                    offset = 203;
                    break;
                case 189:
                    offset = 142;
                    break;
                case 190:
                    offset = 72;
                    break;
                case 191:
                    offset = 115;
                    break;
                case 192:
                    offset = 184;
                    break;
                case 193:
                    offset = 236;
                    break;
                case 194:
                    offset = 34;
                    break;
                case 195:
                    offset = 152;
                    break;
                case 196:
                    offset = 16;
                    break;
                case 197:
                    offset = 75;
                    break;
                case 198:
                    offset = 177;
                    break;
                case 199:
                    offset = 182;
                    break;
                case 200:
                    offset = 170;
                    break;
                case 201:
                    offset = 212;
                    break;
                case 202:
                    offset = 166;
                    break;
                case 203:
                    offset = 155;
                    break;
                case 204:
                    offset = 26;
                    break;
                case 205:
                    offset = 185;
                    break;
                case 206:
                    offset = 22;
                    break;
                case 207:
                    offset = 238;
                    break;
                case 208:
                    offset = 58;
                    break;
                case 209:
                    offset = 119;
                    break;
                case 210:
                    offset = 92;
                    break;
                case 211:
                    offset = 76;
                    break;
                case 212:
                    offset = 196;
                    break;
                case 213:
                    offset = 210;
                    break;
                case 214:
                    offset = 52;
                    break;
                case 215:
                    offset = 165;
                    break;
                case 216:
                    offset = 157;
                    break;
                case 217:
                    offset = 159;
                    break;
                case 218:
                    offset = 47;
                    break;
                case 219:
                    offset = 249;
                    break;
                case 220:
                    offset = 246;
                    break;
                case 221:
                    offset = 102;
                    break;
                case 222:
                    offset = 94;
                    break;
                case 223:
                    offset = 150;
                    break;
                case 224:
                    offset = 161;
                    break;
                case 225:
                    offset = 118;
                    break;
                case 226:
                    offset = 199;
                    break;
                case 227:
                    offset = 124;
                    break;
                case 228:
                    offset = 6;
                    break;
                case 229:
                    offset = 180;
                    break;
                case 230:
                    offset = 229;
                    break;
                case 231:
                    offset = 216;
                    break;
                case 232:
                    offset = 60;
                    break;
                case 233:
                    offset = 12;
                    break;
                case 234:
                    offset = 86;
                    break;
                case 235:
                    offset = 114;
                    break;
                case 236:
                    offset = 116;
                    break;
                case 237:
                    offset = 134;
                    break;
                case 238:
                    offset = 173;
                    break;
                case 239:
                    offset = 207;
                    break;
                case 240:
                    offset = 209;
                    break;
                case 241:
                    offset = 223;
                    break;
                case 242:
                    offset = 65;
                    break;
                case 243:
                    offset = 244;
                    break;
                case 244:
                    offset = 2;
                    break;
                case 245:
                    offset = 122;
                    break;
                case 246:
                    offset = 64;
                    break;
                case 247:
                    offset = 15;
                    break;
                case 248:
                    offset = 80;
                    break;
                case 249:
                    offset = 28;
                    break;
                case 250:
                    offset = 89;
                    break;
                case 251:
                    offset = 211;
                    break;
                case 252:
                    offset = 93;
                    break;
                case 253:
                    offset = 61;
                    break;
                case 254:
                    offset = 163;
                    break;
                default:
                    offset = 99;
                    break;
            }
            // Mixes the caller's seed with the key; the low byte feeds the even-position key and
            // the next byte the odd-position key.
            int mixed = seed ^ key;
            // Subtracts the offset and wraps into 0 to 255; a low byte of 10 with an offset of 20
            // gives -10, which becomes 246.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits before shifting right by 8 takes bits 8 to 15 of the mixed value,
            // then applies the same offset and wrap as the even key.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded by two separate running keys, each updated only
            // by its own positions.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the character just decoded, so
                    // each key depends on the output so far; a key of 1 rotates to 32 before the
                    // XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Caches the interned result so repeated lookups of the slot return the same instance
            // without decoding again.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws its argument as the generic type E, which is erased at runtime, so checked Throwables
     * propagate without being wrapped or declared. It never returns, and its RuntimeException
     * return type lets callers write throw rethrow$(t) so the compiler sees the branch end.
     */
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
