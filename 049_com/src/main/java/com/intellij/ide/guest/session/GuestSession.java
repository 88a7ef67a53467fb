/*
 * Builds a guest session's environment once and then serves it to callers through the Environment
 * interface. The constructor makes calls on a ClientHandler, using methods and fields that
 * ReflectiveClock resolves from numeric ids and a packed long key. It stores the resulting
 * project, timestamp, formatted date label, active flag, revision and an LsAssetStore built from a
 * file path under the given directory. The accessors read those fields back the same way, by
 * reflection keyed by the caller's long. getMatcher returns a Checker that sorts each target by
 * its runtime type and answers with a boolean or throws SkipException, ValidationException or
 * DateException. Many branches depend on whether BundleProvider.getBundles() returned null, which
 * is read fresh at each entry point.
 */
package com.intellij.ide.guest.session;

import com.intellij.ide.licensing.FileAsset;
import com.intellij.ide.licensing.AnyRequest;
import com.intellij.ide.licensing.model.DateException;
import com.intellij.ide.licensing.model.SkipException;
import com.intellij.ide.licensing.model.ValidationException;
import com.intellij.ide.licensing.AssetSource;
import com.intellij.ide.licensing.model.BuildRecord;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.model.StringValue;
import com.intellij.ide.licensing.model.ExcludedType;
import com.intellij.ide.licensing.model.TextValue;
import com.intellij.ide.licensing.ClientProject;
import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.LsAssetStore;
import com.intellij.ide.licensing.Checker;
import com.intellij.remoteDevAccount.model.Asset;
import com.jetbrains.codeWithMe.model.ReflectiveClock;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuestSession implements Environment {
    /**
     * Project returned by the static factory call in the constructor; it is read back through
     * getScope and also passed into the LsAssetStore.
     */
    private final ClientProject scope;
    /**
     * Set in the constructor from the handler's date. It falls back to the current time only when
     * the date is null and BundleProvider returned no bundles.
     */
    private final Date timestamp;
    /**
     * Not final because the constructor assigns it only on the path where bundles is null; on the
     * other path it keeps Java's default of 0.
     */
    private int revision;
    /**
     * LsAssetStore built at the end of the constructor. getStorage hands it out by reflective
     * read.
     */
    private final AssetSource descriptor;
    /**
     * Date formatted with Locale.US from the handler's raw date, not the fallback timestamp, so it
     * is blank whenever the handler returned null.
     */
    private final String dateLabel;
    private final boolean active;
    /**
     * Filled once by the static initializer and indexed by the slot that decodeString computes.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings. A slot stays null until decodeString first fills it.
     */
    private static final String[] decodedStrings;

    public GuestSession(@NotNull char code1, @Nullable char code2, @NotNull int code3, @NotNull ClientHandler handler, @Nullable String label, @NotNull File directory) {
        try {
            // Packs two 16-bit chars and one int into one long: code1 in bits 48-63, code2 in bits
            // 32-47, code3 in bits 0-31. The <<32>>>32 drops sign extension, so code1=1, code2=2,
            // code3=-1 give 0x0001_0002_FFFF_FFFF.
            long key = (long) code1 << 48 | (long) code2 << 48 >>> 16 | (long) code3 << 32 >>> 32;
            // Each derived key is the packed key XOR a constant. The split below reverses the
            // packing. Every constant here fits in 48 bits, so the top char passes through
            // unchanged: first equals code1, second equals code2 ^ 0x1fdc, and third equals code3
            // ^ 0xe399d999.
            long key1 = key ^ 0x1fdce399d999L;
            int first = (int) (key1 >>> 48);
            int second = (int) (key1 << 16 >>> 48);
            int third = (int) (key1 << 32 >>> 32);
            long key2 = key ^ 0x16d57021d92eL;
            long key3 = key ^ 0x1aeaaae6578bL;
            int fourth = (int) (key3 >>> 48);
            int fifth = (int) (key3 << 16 >>> 48);
            int sixth = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x707314e4b6afL;
            long key5 = key ^ 0x1b000fd01705L;
            long key6 = key ^ 0x4ac3b1ea7cc2L;
            long key7 = key ^ 0x1a3ebdf31dd9L;
            long key8 = key ^ 0x5182023edf3aL;
            long key9 = key ^ 0x39a8ae526b07L;
            int seventh = (int) (key9 >>> 48);
            int eighth = (int) (key9 << 16 >>> 48);
            int ninth = (int) (key9 << 32 >>> 32);
            // Read once per construction and reused by every bundles == null test below, so the
            // branch chosen cannot change partway through the constructor.
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            // Null checks come after the key arithmetic but before the first handler call. A null
            // handler throws IllegalArgumentException with code 1, a null directory with code 2.
            if (handler == null) {
                raise(1);
            }
            if (directory == null) {
                raise(2);
            }
            // The first handler call takes the split parts of key1 as (char, char, int). Its
            // result feeds the static factory call further down.
            Object[] args = ReflectiveClock.args((char) first, (char) second, third);
            Method method = ReflectiveClock.method(2832408584602638784L, key);
            Object value;
            try {
                value = method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the handler's own exception reaches the outer
                // catch, which rethrows it unchanged. The same pattern follows every invoke in
                // this class.
                throw e.getTargetException();
            }
            char fourthChar = (char) fourth;
            char fifthChar = (char) fifth;
            Object[] args1 = ReflectiveClock.args(key2);
            Method method1 = ReflectiveClock.method(2641513820166406131L, key);
            Object value1;
            try {
                value1 = method1.invoke(handler, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Combines the two earlier handler results with parts of key3 in a static call (null
            // receiver) whose result is cast to ClientProject. A result of another type fails with
            // ClassCastException, which the outer catch rethrows.
            Object[] args2 = ReflectiveClock.args(fourthChar, fifthChar, value, value1, sixth);
            Method method2 = ReflectiveClock.method(2870058191918561374L, key);
            ClientProject project;
            try {
                project = (ClientProject) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.scope = project;
            Object[] args3 = ReflectiveClock.args(key4);
            Method method3 = ReflectiveClock.method(2641215257952373611L, key);
            Date date;
            try {
                date = (Date) method3.invoke(handler, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Without bundles, a null date becomes new Date() so the timestamp field is set. With
            // bundles, a null date is stored as is.
            Date resolved = date;
            if (bundles == null) {
                resolved = resolved != null ? date : new Date();
            }
            this.timestamp = resolved;
            // The pattern string comes from decodeString. The label is formatted from the raw
            // date, so a null date gives a blank label even when timestamp fell back to now.
            String dateText = date != null ? new SimpleDateFormat(decodeString(-1225897710 - 31164, 1225897710 + 24162, (int) key), Locale.US).format(date) : "";
            this.dateLabel = dateText;
            Object[] args4 = ReflectiveClock.args(key5);
            Method method4 = ReflectiveClock.method(2824584399748896755L, key);
            boolean activeValue;
            try {
                // Unboxing the handler's Boolean throws NullPointerException if it returned null;
                // the outer catch rethrows it.
                activeValue = ((Boolean) method4.invoke(handler, args4)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.active = activeValue;
            Object[] args5 = ReflectiveClock.args(key6);
            Method method5 = ReflectiveClock.method(2641120816894411171L, key);
            int revisionValue;
            try {
                // Unboxed like the active flag, so a null Integer from the handler fails the
                // constructor.
                revisionValue = ((Integer) method5.invoke(handler, args5)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Revision is stored only on this path. When the handler reports zero, one fallback
            // static call is tried with a value read from this object's own field, which the
            // constructor has already set above.
            if (bundles == null) {
                if (revisionValue == 0) {
                    // A failed lookup keeps the revision at zero.
                    try {
                        Object[] args6 = ReflectiveClock.args(ReflectiveClock.field(2641312965335660328L, key).get(this), key7);
                        Method method6 = ReflectiveClock.method(2821300797572923092L, key);
                        try {
                            revisionValue = ((Integer) method6.invoke(null, args6)).intValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Reached whether the fallback succeeded, failed or was skipped because the
                // handler's value was non-zero.
                this.revision = revisionValue;
            }
            // Reads back a field already set earlier in this constructor and calls a method on it.
            // The returned text becomes the middle of the store's file name.
            Object value2 = ReflectiveClock.field(2641419214425431920L, key).get(this);
            Object[] args6 = ReflectiveClock.args(key8);
            Method method7 = ReflectiveClock.method(2818573349096519129L, key);
            String text;
            try {
                text = (String) method7.invoke(value2, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The file name is a decoded prefix, the text and a decoded suffix, resolved against
            // directory. getAbsolutePath makes the result independent of the current working
            // directory.
            String absolutePath = new File(directory, decodeString(-1225897710 - 31163, 1225897710 + 18853, (int) key) + text + decodeString(-1225897710 - 31166, -1225897710 - 28925, (int) key)).getAbsolutePath();
            // The store gets the project and the timestamp field, read back reflectively, plus the
            // parts of key9. The same absolute path goes in twice.
            this.descriptor = new LsAssetStore((ClientProject) ReflectiveClock.field(2641419214425431920L, key).get(this), (Date) ReflectiveClock.field(2641312965335660328L, key).get(this), (char) seventh, (char) eighth, (Date) ReflectiveClock.field(2641312965335660328L, key).get(this), ninth, label, absolutePath, absolutePath);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective calls leave a constructor that
            // declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the active flag via a reflective field read keyed by the caller's key. Any lookup
     * failure is rethrown unchecked.
     */
    @Override
    public boolean isActive(long key) {
        try {
            return ReflectiveClock.field(-8872523548849431989L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a LicenseInfo from the caller's label, text from a method on one field, and the same
     * Date field twice. Unlike the other accessors, any failure returns null instead of throwing.
     */
    @Override
    public Asset createSnapshot(String label, long key) {
        // key1 goes to the text lookup and key2 to the LicenseInfo constructor. Both come from the
        // caller's key, so a wrong key surfaces only as a null result.
        long key1 = key ^ 0x1471c5bcffcfL;
        long key2 = key ^ 0x65ba553496d2L;
        try {
            Object value = ReflectiveClock.field(314532017628397445L, key).get(this);
            Object[] args = ReflectiveClock.args(key1);
            Method method = ReflectiveClock.method(569934552882337068L, key);
            try {
                String text = (String) method.invoke(value, args);
                return new LicenseInfo(key2, label, text, (Date) ReflectiveClock.field(311471672701294557L, key).get(this), (Date) ReflectiveClock.field(311471672701294557L, key).get(this));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            // Swallows every Throwable, including the handler's own exceptions unwrapped just
            // above, so callers must treat null as failure.
            return null;
        }
    }

    /**
     * Forwards its arguments to BuildRecord, except part1, part2 and part4, which are repacked,
     * XORed and split into new (char, char, int) values.
     */
    @Override
    public BuildRecord createDescriptor(String name, char part1, long key, String first, String second, char part2, int part3, String third, String fourth, int part4, String fifth) {
        // The constant has nothing above bit 47, so the first char equals part1. The second is
        // part2 ^ 0x31a7 and the int is part4 ^ 0x713e4dda; for example part2 = 0x0001 becomes
        // 0x31a6.
        long key1 = ((long) part1 << 48 | (long) part2 << 48 >>> 16 | (long) part4 << 32 >>> 32) ^ 0x31a7713e4ddaL;
        return new BuildRecord(name, key, first, second, part3, (char) (int) (key1 >>> 48), (char) (int) (key1 << 16 >>> 48), third, (int) (key1 << 32 >>> 32), fourth, fifth);
    }

    /**
     * The returned Checker takes no state from its caller. It reads this session's fields and uses
     * a fixed key for every method and field lookup.
     */
    @Override
    public Checker getMatcher() {
        return target -> {
            try {
                // Fixed base key. Each keyN below is it XOR a constant; some are split into (char,
                // char, int) triples for calls that take three parts.
                long key = 99246938657026L;
                long key1 = key ^ 0x78c1e12d2d8fL;
                int high1 = (int) (key1 >>> 48);
                int mid1 = (int) (key1 << 16 >>> 48);
                int low1 = (int) (key1 << 32 >>> 32);
                long key2 = key ^ 0x7d418718b906L;
                long key3 = key ^ 0x68c2f1aae837L;
                long key4 = key ^ 0x44bc25a117d3L;
                long key5 = key ^ 0x59b9cd5db595L;
                long key6 = key ^ 0x486e620a7d92L;
                long key7 = key ^ 0x1561e4e80554L;
                long key8 = key ^ 0x25ed4f68510fL;
                long key9 = key ^ 0x6ed0dffdcb13L;
                int high9 = (int) (key9 >>> 48);
                int mid9 = (int) (key9 << 16 >>> 48);
                int low9 = (int) (key9 << 32 >>> 32);
                long key10 = key ^ 0x6200c44d992eL;
                long key11 = key ^ 0x57031bfcd75dL;
                int high11 = (int) (key11 >>> 48);
                int mid11 = (int) (key11 << 16 >>> 48);
                int low11 = (int) (key11 << 32 >>> 32);
                // Fetched on every check, so one Checker can change behaviour between calls if
                // BundleProvider's answer changes.
                CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
                boolean matched = target instanceof ExcludedType;
                if (bundles == null) {
                    // For an ExcludedType, one boolean call on the target decides: false returns
                    // true, and true throws SkipException.
                    if (matched) {
                        Object[] args = ReflectiveClock.args((char) high1, (char) mid1, low1);
                        Method method = ReflectiveClock.method(1163043693136742806L, key);
                        boolean booleanValue;
                        try {
                            booleanValue = ((Boolean) method.invoke(target, args)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (bundles != null) {
                            return booleanValue;
                        }
                        if (!booleanValue) {
                            return true;
                        }
                        throw new SkipException();
                    }
                    // Only reached when the target is not an ExcludedType, so the later tests see
                    // one type at a time.
                    matched = target instanceof FileAsset;
                }
                if (bundles == null) {
                    // A FileAsset passes through three stages. A lookup on its result with this
                    // session's label must give TRUE, or ValidationException is thrown. Then the
                    // same boolean call as for ExcludedType runs, and false returns true. Last
                    // comes a request check.
                    if (matched) {
                        FileAsset file = (FileAsset) target;
                        Boolean true1 = Boolean.TRUE;
                        Object[] args2 = ReflectiveClock.args(key2);
                        Method method2 = ReflectiveClock.method(1165151504762271430L, key);
                        Object value;
                        try {
                            value = method2.invoke(file, args2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Reads a field of this session and asks it for a string that is wrapped
                        // in StringValue for the comparison below.
                        Object value1 = ReflectiveClock.field(1415552532040394877L, key).get(this);
                        Object[] args3 = ReflectiveClock.args(key3);
                        Method method3 = ReflectiveClock.method(1157615079191200468L, key);
                        String label;
                        try {
                            label = (String) method3.invoke(value1, args3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args4 = ReflectiveClock.args(new StringValue(label), key4);
                        Method method4 = ReflectiveClock.method(1165049580192837040L, key);
                        Object value2;
                        try {
                            value2 = method4.invoke(value, args4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Boolean.TRUE.equals gives false for both null and FALSE, so either
                        // result counts as a failed match.
                        boolean equals = true1.equals(value2);
                        if (bundles == null) {
                            if (!equals) {
                                throw new ValidationException(decodeString(1165605510 + 15826, -1165605510 - 17755, (int) key));
                            }
                            Object[] args = ReflectiveClock.args((char) high1, (char) mid1, low1);
                            Method method = ReflectiveClock.method(1163043693136742806L, key);
                            try {
                                equals = ((Boolean) method.invoke(target, args)).booleanValue();
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (bundles != null) {
                            return equals;
                        }
                        if (!equals) {
                            return true;
                        }
                        // Re-fetches the same object from the file rather than reusing value. The
                        // next call asks it about an AnyRequest instead of the labelled value.
                        Object[] args5 = ReflectiveClock.args(key2);
                        Method method5 = ReflectiveClock.method(1165151504762271430L, key);
                        Object value3;
                        try {
                            value3 = method5.invoke(file, args5);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args6 = ReflectiveClock.args(new AnyRequest(), key4);
                        Method method6 = ReflectiveClock.method(1165049580192837040L, key);
                        Object value4;
                        try {
                            value4 = method6.invoke(value3, args6);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A TRUE answer for AnyRequest ends with SkipException. Otherwise the
                        // target's date is read and thrown inside a DateException, so this branch
                        // never returns normally.
                        if (true1.equals(value4)) {
                            throw new SkipException();
                        }
                        Object[] args7 = ReflectiveClock.args(key5);
                        Method method7 = ReflectiveClock.method(1179110508908608712L, key);
                        Date date;
                        try {
                            date = (Date) method7.invoke(target, args7);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new DateException(key6, date);
                    }
                    // Only reached when the target is neither ExcludedType nor FileAsset.
                    matched = target instanceof BuildRecord;
                }
                if (bundles != null) {
                    return matched;
                }
                // Targets of none of the three types give false.
                if (!matched) {
                    return false;
                }
                BuildRecord record = (BuildRecord) target;
                Object[] args8 = ReflectiveClock.args(key7);
                Method method8 = ReflectiveClock.method(1175819524963435482L, key);
                try {
                    // The first test on the record. False returns false at once, so the string
                    // comparison runs only for records that pass it.
                    matched = ((Boolean) method8.invoke(record, args8)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bundles != null) {
                    return matched;
                }
                if (!matched) {
                    return false;
                }
                Object[] args9 = ReflectiveClock.args(key8);
                Method method9 = ReflectiveClock.method(1208711260101225270L, key);
                String text;
                try {
                    text = (String) method9.invoke(record, args9);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The record's text is wrapped in TextValue and turned into text2 with key9's
                // parts. A null text2 skips the comparison and falls through to the
                // ValidationException at the end.
                TextValue textValue = new TextValue(text);
                Object[] args10 = ReflectiveClock.args((char) high9, (char) mid9, low9);
                Method method10 = ReflectiveClock.method(1402074978786298745L, key);
                String text2;
                try {
                    text2 = (String) method10.invoke(textValue, args10);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String text3 = text2;
                if (bundles != null || text3 != null) {
                    text3 = text2;
                    Object[] args11 = ReflectiveClock.args(key10);
                    Method method11 = ReflectiveClock.method(1415767903424507005L, key);
                    Object value5;
                    try {
                        // Calls a method on this session itself, chosen by lookup, then reuses the
                        // string lookup from the FileAsset branch on its result.
                        value5 = method11.invoke(this, args11);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args12 = ReflectiveClock.args(key3);
                    Method method12 = ReflectiveClock.method(1157615079191200468L, key);
                    Object value6;
                    try {
                        value6 = method12.invoke(value5, args12);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args13 = ReflectiveClock.args((char) high11, (char) mid11, value6, low11);
                    Method method13 = ReflectiveClock.method(1210732310803551756L, key);
                    String text4;
                    try {
                        // A static call builds the expected string from key11's parts and value6.
                        // text3 is non-null here, so equals cannot throw NullPointerException.
                        text4 = (String) method13.invoke(null, args13);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    matched = text3.equals(text4);
                    if (bundles != null) {
                        return matched;
                    }
                    // Equal strings return false, meaning a matching record passes; a mismatch
                    // falls through to the ValidationException.
                    if (matched) {
                        return false;
                    }
                }
                // Shared failure for a record whose derived text was null or did not match. It
                // carries a different decoded message from the FileAsset failure.
                throw new ValidationException(decodeString(1165605510 + 15833, -1165605510 - 17559, (int) key));
            } catch (Throwable undeclared) {
                // Lets checked exceptions from invoke, and the custom exceptions, escape Checker's
                // single method without being declared.
                throw rethrow(undeclared);
            }
        };
    }

    /**
     * Returns the descriptor built in the constructor via a reflective read keyed by the caller's
     * key. Lookup failures are rethrown unchecked.
     */
    @Override
    public AssetSource getStorage(long key) {
        try {
            return (AssetSource) ReflectiveClock.field(-9144516720524171730L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the revision via a reflective read. It is 0 if the constructor took the path where
     * bundles was non-null.
     */
    @Override
    public int getRevision(long key) {
        try {
            return ReflectiveClock.field(-5096493714710368098L, key).getInt(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads the project field. When it is null and the key is positive, a static call resolved
     * from the key is made with argument 3, and any exception it throws propagates instead of the
     * null.
     */
    @Override
    @NotNull
    public ClientProject getScope(long key) {
        try {
            try {
                ClientProject project = (ClientProject) ReflectiveClock.field(-8463548445118844589L, key).get(this);
                // Uses key > 0, unlike getTimestamp's key >= 0, so a zero key returns a null
                // project without the extra call.
                if (key > 0 && project == null) {
                    Object[] args = ReflectiveClock.args(3);
                    Method method = ReflectiveClock.method(-8465382082251801079L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return project;
            } catch (IllegalArgumentException e2) {
                // IllegalArgumentException is rethrown as the same object. The outer catch then
                // passes it through rethrow unchanged.
                throw passThrough(e2);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same shape as getScope for the timestamp field, with argument 4 and the check key >= 0.
     */
    @Override
    @NotNull
    public Date getTimestamp(long key) {
        try {
            try {
                Date date = (Date) ReflectiveClock.field(-8079240073702368145L, key).get(this);
                // A zero key also triggers the call here, so for key 0 a null timestamp leads to
                // the extra call while a null scope does not.
                if (key >= 0 && date == null) {
                    Object[] args = ReflectiveClock.args(4);
                    Method method = ReflectiveClock.method(-8079280393978856595L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Codes 1 and 2 report a null argument, 3 and 4 a null result.
    private static void raise(int code) {
        RuntimeException exc;
        long key = 10274904523977L;
        CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
        // Codes 3 and 4 pick one format string and the other codes pick another. The argument
        // arrays below are sized to match.
        String message = code == 3 || code == 4 ? decodeString(-1342812150 - -(char) -8820, 1342681080 + (char) -5823, (int) key) : decodeString(-1342812150 - -(char) -8821, -1342812150 - -(char) -18014, (int) key);
        // With bundles null, codes 3 and 4 get a 2-slot array and others a 3-slot array, for
        // example code 1 gives args of length 3.
        int count = bundles != null ? code : (code == 3 || code == 4 ? 2 : 3);
        Object[] args = new Object[count];
        if (bundles == null) {
            // Each case ends in break while bundles is null, so only one args[0] value is written.
            // Code 1 takes the default and code 2 its own case.
            switch (code) {
                default:
                    args[0] = decodeString(-1342812150 - -(char) -8819, 1342681080 + (char) -1990, (int) key);
                    if (bundles == null) {
                        break;
                    }
                case 2:
                    args[0] = decodeString(-1342812150 - -(char) -8818, 1342681080 + (char) -9056, (int) key);
                    if (bundles == null) {
                        break;
                    }
                case 3:
                case 4:
                    args[0] = decodeString(-1342812150 - -(char) -8817, -1342812150 - -(char) -11382, (int) key);
                    break;
            }
        }
        // args[1] is chosen the same way: codes 1 and 2 share the default, while 3 and 4 each have
        // their own string.
        switch (code) {
            default:
                args[1] = decodeString(-1342812150 - -(char) -8816, -1342812150 - -(char) -4637, (int) key);
                if (bundles == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1342812150 - -(char) -8815, 1342812150 - (char) -15800, (int) key);
                if (bundles == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(-1342812150 - -(char) -8814, -1342812150 - -(char) -18827, (int) key);
                break;
        }
        // args[2] exists only in the 3-slot array, so it is filled only for codes other than 3 and
        // 4.
        switch (code) {
            case 3:
            case 4:
                break;
            default:
                args[2] = decodeString(-1342812150 - -(char) -8813, -1342681080 + -(char) -2343, (int) key);
                break;
        }
        String text = String.format(message, args);
        // Null arguments map to IllegalArgumentException and null results to
        // IllegalStateException.
        switch (code) {
            case 3:
            case 4:
                exc = new IllegalStateException(text);
                break;
            default:
                exc = new IllegalArgumentException(text);
                break;
        }
        throw exc;
    }

    /**
     * Returns its argument so call sites can write throw passThrough(e) and keep the exception's
     * type and stack trace.
     */
    private static Throwable passThrough(Throwable e) {
        return e;
    }

    /**
     * Decodes and caches one string. first and third select the slot, while first and second seed
     * the per-string key bytes.
     */
    private static String decodeString(int first, int second, int third) {
        // Only the low 16 bits index the array, which is sized 14 by the static initializer.
        int slot = (first ^ third ^ 0xffffe959) & 0xffff;
        // The first call for a slot decodes it. Later calls return the cached string even if first
        // and second differ, so only the first call's seed values take effect.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the encoded string's first char picks keyBase through this fixed
            // 256-way table.
            int keyBase = switch (chars[0] & 0xff) {
                case 0 -> 23;
                case 1 -> 252;
                case 2 -> 167;
                case 3 -> 155;
                case 4 -> 48;
                case 5 -> 78;
                case 6 -> 99;
                case 7 -> 245;
                case 8 -> 194;
                case 9 -> 104;
                case 10 -> 34;
                case 11 -> 30;
                case 12 -> 137;
                case 13 -> 223;
                case 14 -> 215;
                case 15 -> 89;
                case 16 -> 217;
                case 17 -> 77;
                case 18 -> 195;
                case 19 -> 4;
                case 20 -> 169;
                case 21 -> 179;
                case 22 -> 175;
                case 23 -> 187;
                case 24 -> 84;
                case 25 -> 39;
                case 26 -> 210;
                case 27 -> 57;
                case 28 -> 139;
                case 29 -> 70;
                case 30 -> 159;
                case 31 -> 253;
                case 32 -> 66;
                case 33 -> 145;
                case 34 -> 218;
                case 35 -> 42;
                case 36 -> 135;
                case 37 -> 87;
                case 38 -> 96;
                case 39 -> 163;
                case 40 -> 76;
                case 41 -> 90;
                case 42 -> 130;
                case 43 -> 37;
                case 44 -> 134;
                case 45 -> 100;
                case 46 -> 157;
                case 47 -> 26;
                case 48 -> 85;
                case 49 -> 225;
                case 50 -> 1;
                case 51 -> 227;
                case 52 -> 141;
                case 53 -> 120;
                case 54 -> 142;
                case 55 -> 121;
                case 56 -> 129;
                case 57 -> 119;
                case 58 -> 211;
                case 59 -> 233;
                case 60 -> 222;
                case 61 -> 20;
                case 62 -> 160;
                case 63 -> 239;
                case 64 -> 38;
                case 65 -> 79;
                case 66 -> 193;
                case 67 -> 206;
                case 68 -> 44;
                case 69 -> 9;
                case 70 -> 29;
                case 71 -> 171;
                case 72 -> 81;
                case 73 -> 198;
                case 74 -> 126;
                case 75 -> 47;
                case 76 -> 149;
                case 77 -> 207;
                case 78 -> 116;
                case 79 -> 188;
                case 80 -> 241;
                case 81 -> 0;
                case 82 -> 83;
                case 83 -> 50;
                case 84 -> 109;
                case 85 -> 238;
                case 86 -> 136;
                case 87 -> 11;
                case 88 -> 166;
                case 89 -> 162;
                case 90 -> 12;
                case 91 -> 186;
                case 92 -> 115;
                case 93 -> 246;
                case 94 -> 41;
                case 95 -> 58;
                case 96 -> 13;
                case 97 -> 148;
                case 98 -> 184;
                case 99 -> 113;
                case 100 -> 197;
                case 101 -> 237;
                case 102 -> 181;
                case 103 -> 232;
                case 104 -> 21;
                case 105 -> 131;
                case 106 -> 183;
                case 107 -> 69;
                case 108 -> 60;
                case 109 -> 143;
                case 110 -> 185;
                case 111 -> 36;
                case 112 -> 73;
                case 113 -> 128;
                case 114 -> 168;
                case 115 -> 151;
                case 116 -> 140;
                case 117 -> 212;
                case 118 -> 191;
                case 119 -> 219;
                case 120 -> 71;
                case 121 -> 101;
                case 122 -> 204;
                case 123 -> 249;
                case 124 -> 17;
                case 125 -> 74;
                case 126 -> 244;
                case 127 -> 75;
                case 128 -> 72;
                case 129 -> 103;
                case 130 -> 46;
                case 131 -> 216;
                case 132 -> 176;
                case 133 -> 64;
                case 134 -> 156;
                case 135 -> 16;
                case 136 -> 117;
                case 137 -> 196;
                case 138 -> 67;
                case 139 -> 174;
                case 140 -> 54;
                case 141 -> 255;
                case 142 -> 231;
                case 143 -> 27;
                case 144 -> 243;
                case 145 -> 97;
                case 146 -> 111;
                case 147 -> 49;
                case 148 -> 251;
                case 149 -> 250;
                case 150 -> 25;
                case 151 -> 199;
                case 152 -> 18;
                case 153 -> 208;
                case 154 -> 19;
                case 155 -> 61;
                case 156 -> 132;
                case 157 -> 242;
                case 158 -> 91;
                case 159 -> 170;
                case 160 -> 200;
                case 161 -> 214;
                case 162 -> 43;
                case 163 -> 153;
                case 164 -> 31;
                case 165 -> 173;
                case 166 -> 80;
                case 167 -> 112;
                case 168 -> 144;
                case 169 -> 125;
                case 170 -> 7;
                case 171 -> 209;
                case 172 -> 172;
                case 173 -> 88;
                case 174 -> 247;
                case 175 -> 93;
                case 176 -> 236;
                case 177 -> 158;
                case 178 -> 63;
                case 179 -> 105;
                case 180 -> 114;
                case 181 -> 127;
                case 182 -> 150;
                case 183 -> 234;
                case 184 -> 51;
                case 185 -> 161;
                case 186 -> 230;
                case 187 -> 55;
                case 188 -> 45;
                case 189 -> 220;
                case 190 -> 177;
                case 191 -> 224;
                case 192 -> 226;
                case 193 -> 229;
                case 194 -> 33;
                case 195 -> 147;
                case 196 -> 180;
                case 197 -> 190;
                case 198 -> 53;
                case 199 -> 40;
                case 200 -> 154;
                case 201 -> 146;
                case 202 -> 98;
                case 203 -> 65;
                case 204 -> 102;
                case 205 -> 110;
                case 206 -> 203;
                case 207 -> 24;
                case 208 -> 28;
                case 209 -> 228;
                case 210 -> 108;
                case 211 -> 152;
                case 212 -> 82;
                case 213 -> 68;
                case 214 -> 138;
                case 215 -> 201;
                case 216 -> 56;
                case 217 -> 3;
                case 218 -> 164;
                case 219 -> 122;
                case 220 -> 6;
                case 221 -> 2;
                case 222 -> 107;
                case 223 -> 123;
                case 224 -> 205;
                case 225 -> 221;
                case 226 -> 32;
                case 227 -> 15;
                case 228 -> 10;
                case 229 -> 192;
                case 230 -> 94;
                case 231 -> 182;
                case 232 -> 213;
                case 233 -> 133;
                case 234 -> 165;
                case 235 -> 5;
                case 236 -> 22;
                case 237 -> 178;
                case 238 -> 59;
                case 239 -> 254;
                case 240 -> 202;
                case 241 -> 14;
                case 242 -> 52;
                case 243 -> 235;
                case 244 -> 118;
                case 245 -> 240;
                case 246 -> 124;
                case 247 -> 95;
                case 248 -> 106;
                case 249 -> 189;
                case 250 -> 248;
                case 251 -> 92;
                case 252 -> 62;
                case 253 -> 35;
                case 254 -> 86;
                default -> 8;
            };
            int xored;
            // Splits first ^ second into two bytes and subtracts keyBase from each, wrapping into
            // 0-255. For example a low byte of 0x10 with keyBase 32 gives 16 - 32 = -16, then 240.
            int low = ((xored = first ^ second) & 0xff) - keyBase;
            if (low < 0) {
                low += 256;
            }
            int high = ((xored & 0xffff) >>> 8) - keyBase;
            if (high < 0) {
                high += 256;
            }
            // Even positions use the low key and odd positions the high key. Each key then rotates
            // right by 3 within 8 bits and is XORed with the char just decoded, so every char
            // depends on the ones before it in its half.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    int index2 = index;
                    char ch = chars[index2];
                    chars[index2] = (char) (ch ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[index]) & 0xff;
                } else {
                    int index3 = index;
                    char ch2 = chars[index3];
                    chars[index3] = (char) (ch2 ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance. The cached slot is then
            // returned by this and every later call.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown
     * as is. The RuntimeException return type lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds the table of encoded strings used by decodeString.
    static {
        // The length 14 must match decodedStrings and every slot that decodeString can compute.
        String[] table = new String[14];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        // Length of the first chunk. After each chunk, the char that follows it gives the next
        // chunk's length.
        char step = '\b';
        int position = -1;
        outer:
        while (true) {
            // The first source is processed with seed 47. The second, set up after the first runs
            // out, uses seed 71 and mode 0.
            int seed = 47;
            position++;
            String chunk = source.substring(position, position + step);
            int mode = -1;
            while (true) {
                int modeCopy = mode;
                int modeCopy2 = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int remaining = charCount;
                char[] chars1 = chars;
                int seed2 = seed;
                boolean flag = charCount > 1;
                while (true) {
                    if (flag) {
                        int next = remaining;
                        char[] chars2 = chars1;
                        int seed3 = seed2;
                        remaining = next;
                        if (next <= charIndex) {
                            String text = new String(chars1).intern();
                            // Mode -1 is the first source: it stores the chunk and moves to the
                            // next one, or switches to the second source when the first is used
                            // up. Mode 0 is the second source, and when it runs out the table is
                            // published to encodedStrings with an empty decodedStrings cache.
                            switch (modeCopy) {
                                case 0:
                                    table[index++] = text;
                                    if ((position += step) < sourceLength) {
                                        step = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    table[index++] = text;
                                    if ((position += step) < sourceLength) {
                                        step = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    step = '\u0015';
                                    position = -1;
                                    break;
                            }
                            seed = 71;
                            position++;
                            chunk = source.substring(position, position + step);
                            mode = 0;
                            break;
                        }
                        flag = false;
                    } else {
                        int next = seed2;
                        char[] chars2 = chars1;
                        int index2 = charIndex;
                        while (true) {
                            char[] chars3 = chars2;
                            int index3 = index2;
                            int next2 = next;
                            char ch = chars2[index2];
                            // Each char is XORed with the seed and a mask that cycles through
                            // seven values by index, so index 7 reuses index 0's mask.
                            int mask = switch (charIndex % 7) {
                                case 0 -> 52;
                                case 1 -> 39;
                                case 2 -> 43;
                                case 3 -> 95;
                                case 4 -> 64;
                                case 5 -> 56;
                                default -> 32;
                            };
                            chars3[index3] = (char) (ch ^ (next2 ^ mask));
                            charIndex++;
                            if (seed2 != 0) {
                                flag = true;
                                break;
                            }
                            next = seed2;
                            chars2 = chars1;
                            index2 = seed2;
                        }
                    }
                }
            }
        }
    }
}
