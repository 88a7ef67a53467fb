/*
 * Implements RemoteInvocable by sending every operation through fields and methods that
 * ReflectionUtil looks up from a numeric id paired with a long key, the key being either a
 * constant or one built from the call's own arguments. The static initializer unmasks a small
 * string table and obtains a BigInteger from a reflected static call, so any failure there stops
 * the class from loading. setValue records a config, and sometimes a second object derived from
 * it, in reflectively reached instance fields. transform reads those fields to turn input bytes
 * into output bytes, optionally running a consistency check that throws IllegalStateException on
 * mismatch. The static string array behind setStrings/getStrings is shared by every instance, and
 * whether it is null changes which branches setValue and transform take.
 */
package com.jetbrains.client.http.core.security.session.remote;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.client.http.core.security.session.model.ProxyTarget;
import com.jetbrains.client.http.core.security.session.model.ProxyCall;
import com.jetbrains.client.http.core.security.session.model.EngineConfig;
import com.jetbrains.client.http.core.security.session.RemoteValue;
import com.jetbrains.client.http.core.security.session.RemoteInvocable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class RemoteProxy implements RemoteInvocable {

    /**
     * Assigned once in the static initializer from a reflected static call taking 1L. The result
     * is cast to BigInteger, so a different return type fails class loading with a
     * ClassCastException.
     */
    private static final BigInteger modulusConstant;

    /**
     * None of these three instance fields is read or written by name in this class. Every field
     * access below goes through ReflectionUtil.field with an id, so changing a field's name, type
     * or order may change what those lookups resolve to.
     */
    private RemoteHandle handle;
    private EngineConfig config;
    private SecureRandom random;

    /**
     * Static and shared by all instances with no synchronization. setValue and transform each read
     * it once at entry, and branch on whether it is null.
     */
    private static String[] $strings;

    /**
     * Filled by the static unmasking loop with one interned string per chunk. decode indexes it by
     * the same hash it uses for $cache, so both arrays must stay the same length.
     */
    private static final String[] $decodedStrings;

    /**
     * Lazily filled by decode, one slot per entry of $decodedStrings. A slot is written only the
     * first time its hash is seen, and later calls reuse it.
     */
    private static final String[] $cache;

    static {
        // Any Throwable from the steps below reaches rethrow unchanged. A checked or runtime
        // exception thrown from a static initializer surfaces as ExceptionInInitializerError, so
        // the class stays unusable.
        try {
            // Passed only as the second argument of the reflected method lookup further down,
            // together with that lookup's numeric id.
            long key = 51834586161841L;
            // Only two slots exist, and each chunk writes encoded[count++]. A packed table with
            // more than two chunks therefore ends in ArrayIndexOutOfBoundsException inside the
            // try.
            String[] encoded = new String[2];
            int count = 0;
            String[] strings = new String[5];
            String packed = "";
            int packedLength = "".length();
            // Length of the first chunk. Every later chunk's length is read from the single char
            // that directly follows the previous chunk.
            char chunkLength = '\u001a';
            // Sets the shared $strings to a fresh array of five nulls. getStrings then returns a
            // non-null array until something calls setStrings(null), which makes the non-null
            // branches in setValue and transform the ones taken by default.
            setStrings(strings);
            // Each chunk of the packed table is unmasked with a key that repeats every 7 chars
            int offset = -1;
            while (true) {
                // offset starts at -1, so the first increment lands on 0. On later passes the
                // increment skips the length char that was just read at the end of the previous
                // pass.
                offset++;
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask depends only on the position within the chunk, cycling with period
                    // 7. For example, index 8 gives 8 % 7 = 1, so mask 90 is used.
                    switch (index % 7) {
                        case 0: {
                            mask = 20;
                            break;
                        }
                        case 1: {
                            mask = 90;
                            break;
                        }
                        case 2: {
                            mask = 58;
                            break;
                        }
                        case 3: {
                            mask = 96;
                            break;
                        }
                        case 4: {
                            mask = 73;
                            break;
                        }
                        case 5: {
                            mask = 5;
                            break;
                        }
                        default: {
                            mask = 122;
                            break;
                        }
                    }
                    // XOR with (64 ^ mask) is its own inverse. Continuing the index-8 example, 64
                    // ^ 90 = 26, so that char is XORed with 26, and doing it twice would restore
                    // it.
                    chars[index] = (char) (chars[index] ^ (64 ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance.
                encoded[count++] = new String(chars).intern();
                // Advances past the chunk just read. Reaching or passing packedLength ends the
                // loop, so the table must end exactly at a chunk boundary or contain a valid
                // length char after every chunk.
                if ((offset += chunkLength) >= packedLength) {
                    break;
                }
                // Reads the next chunk's length. The offset++ at the top of the loop then steps
                // over this char before the substring is taken.
                chunkLength = packed.charAt(offset);
            }
            $decodedStrings = encoded;
            // Sized to match $decodedStrings, which gives decode one cache slot per decoded entry.
            $cache = new String[2];
            Method method = ReflectionUtil.method(6949984275477335845L, key);
            // A null target means a static method. The argument array comes from
            // ReflectionUtil.args, and invoke unwraps InvocationTargetException so the method's
            // own exception propagates.
            modulusConstant = (BigInteger) invoke(method, null, ReflectionUtil.args(1L));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field.set declares IllegalAccessException, which is why the constructor declares it. The new
     * RemoteHandle is stored into whichever instance field the id and key resolve to.
     */
    public RemoteProxy() throws IllegalAccessException {
        RemoteHandle handle = new RemoteHandle();
        ReflectionUtil.field(4990978734176903557L, 128225674020554L).set(this, handle);
    }

    @Override
    public void setValue(short constructorId, int cipherType, boolean b, RemoteValue value, char caller) {
        try {
            // Packs three arguments into one 64-bit key: constructorId in bits 48-63, the low 32
            // bits of cipherType in bits 16-47, and caller in bits 0-15. For example,
            // constructorId 1, cipherType 2 and caller 3 give 0x0001_0000_0002_0003.
            long K = (long) constructorId << 48 | (long) cipherType << 32 >>> 16 | (long) caller << 48 >>> 48;
            // Each derived key is K XOR a fixed constant, so all four change together whenever any
            // of the three arguments changes.
            long key1 = K ^ 0x28e3c8105655L;
            long key2 = K ^ 0x225643c97522L;
            long key3 = K ^ 0x7b03e729b0b8L;
            long key4 = K ^ 0x5b79c17bedd2L;
            // Splits key4 with the same layout used to build K: the top 16 bits become a short,
            // the middle 32 bits an int, and the low 16 bits a char. These three values are later
            // passed to a reflected static method.
            short decodedConstructorId = (short) (key4 >>> 48);
            int remoteCallerId = (int) (key4 << 16 >>> 32);
            char remoteCiphertedType = (char) (key4 << 48 >>> 48);
            // Taken once, so a concurrent setStrings during this call does not change which
            // branches the call follows.
            String[] strs = getStrings();
            Object handle = ReflectionUtil.field(-5673262249064901246L, K).get(this);
            // Runs for every input before any type check, including a null value. An exception
            // here skips all the field updates below.
            invoke(ReflectionUtil.method(-5674120352772743604L, K), handle, ReflectionUtil.args(key1, b, value));
            // A null value is not a ProxyCall, so it goes to the EngineConfig branch below when
            // strs is non-null.
            boolean flag = value instanceof ProxyCall;
            // char is unsigned, so caller >= '\0' always holds. Entry into this block therefore
            // depends only on strs being non-null.
            if (caller >= '\0' && strs != null) {
                if (flag) {
                    ProxyCall call = (ProxyCall) value;
                    // The EngineConfig is produced by a reflected method on the ProxyCall, and its
                    // result is stored in the same field the non-ProxyCall branch writes.
                    EngineConfig config = (EngineConfig) invoke(ReflectionUtil.method(-5748601666519745034L, K), call,
                            ReflectionUtil.args(key2));
                    ReflectionUtil.field(-5672491423821459550L, K).set(this, config);
                    // a zero caller part checks the proxy itself instead of the new config
                    Object owner = caller > '\0' ? ReflectionUtil.field(-5672491423821459550L, K).get(this) : this;
                    boolean recheck = true;
                    // When the owner is a ProxyTarget, a second object fetched from the call is
                    // stored in a second field. Otherwise that field is cleared, so it never keeps
                    // a value from an earlier call.
                    if (owner instanceof ProxyTarget) {
                        Object object = invoke(ReflectionUtil.method(-5748793962429458205L, K), call,
                                ReflectionUtil.args(key3));
                        ReflectionUtil.field(-5672522527544468181L, K).set(this, object);
                        // A negative constructorId sets recheck to false, which makes the test
                        // below return immediately.
                        recheck = constructorId >= 0;
                    } else {
                        ReflectionUtil.field(-5672522527544468181L, K).set(this, null);
                    }
                    // Returns early when caller is nonzero or constructorId is negative with a
                    // ProxyTarget owner. Only a zero caller with recheck still true continues to
                    // the shared check after this block.
                    if (!recheck || caller > '\0') {
                        return;
                    }
                } else {
                    // Any value that is neither a ProxyCall nor an EngineConfig fails this cast
                    // with ClassCastException, which rethrow passes on. A null value passes the
                    // cast and stores null.
                    EngineConfig config = (EngineConfig) value;
                    ReflectionUtil.field(-5672491423821459550L, K).set(this, config);
                }
                // Re-reads the stored config rather than the local variable, so the decision below
                // reflects whatever the field holds after the reflected set.
                flag = ReflectionUtil.field(-5672491423821459550L, K).get(this) instanceof ProxyTarget;
            }
            // When strs is null this test uses the original value instanceof ProxyCall result,
            // because the block above was skipped.
            if (flag) {
                // Static call (null target) with the three values unpacked from key4. Its result
                // replaces the second field.
                Object obj = invoke(ReflectionUtil.method(-5747860769581227858L, K), null,
                        ReflectionUtil.args(decodedConstructorId, remoteCallerId, remoteCiphertedType));
                ReflectionUtil.field(-5672522527544468181L, K).set(this, obj);
                // With strs null there is no return here. Execution goes on to the next statement,
                // which sets that same field to null.
                if (strs != null) {
                    return;
                }
            }
            ReflectionUtil.field(-5672522527544468181L, K).set(this, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getCount(short constructorId, int cipherType, char caller) {
        try {
            // Same packing as in setValue: constructorId in the top 16 bits, cipherType's low 32
            // bits in the middle, caller in the low 16.
            long K = (long) constructorId << 48 | (long) cipherType << 32 >>> 16 | (long) caller << 48 >>> 48;
            long key1 = K ^ 0x5c5686feea31L;
            Object obj = ReflectionUtil.field(3307316820952926499L, K).get(this);
            // The reflected method's result is unboxed from Integer. A null result raises
            // NullPointerException, and any other type raises ClassCastException, both passed on
            // by rethrow.
            return (Integer) invoke(ReflectionUtil.method(3253865380870266066L, K), obj, ReflectionUtil.args(key1));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getSize(long caller) {
        try {
            // Here the caller long is itself the key, with no packing. key2 is split into a
            // top-16-bit short, a middle 32-bit int and a low-16-bit char, the same layout
            // setValue uses.
            long key2 = caller ^ 0x538626487616L;
            short decodedConstructorId = (short) (key2 >>> 48);
            int remoteCallerId = (int) (key2 << 16 >>> 32);
            char remoteCiphertedType = (char) (key2 << 48 >>> 48);
            Object obj = ReflectionUtil.field(7930423288480107208L, caller).get(this);
            // Unboxed like getCount, so the reflected method must return a non-null Integer.
            return (Integer) invoke(ReflectionUtil.method(7981017359650947330L, caller), obj,
                    ReflectionUtil.args(decodedConstructorId, remoteCallerId, remoteCiphertedType));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] transform(byte[] data, int cipherType, long caller, int cipherLength) {
        try {
            // Every key in this method is caller XOR a constant, so the same caller always yields
            // the same set of keys.
            long key1 = caller ^ 0x3c6ec078b04bL;
            long key2 = caller ^ 0x31684e495cf5L;
            long key3 = caller ^ 0x7ec6e8ec471cL;
            long key4 = caller ^ 0x1eda29517062L;
            long decodeK = caller ^ 0x6b9bb0320849L;
            long decodeK2 = caller ^ 0x36774d7abf38L;
            // decodeK2 is split into a short (bits 48-63), an int (bits 16-47) and a char (bits
            // 0-15). The three values are passed to the reflected factor computation further down.
            short remoteMethodId = (short) (decodeK2 >>> 48);
            int remoteResultId = (int) (decodeK2 << 16 >>> 32);
            char remoteCiphertedId = (char) (decodeK2 << 48 >>> 48);
            long remoteCipherT2 = caller ^ 0x1877bf175accL;
            String[] strs = getStrings();
            // With the shared strings set, transform requires setValue to have stored a non-null
            // object in this field first. Otherwise it fails before touching the data. The message
            // text comes from decode, keyed on the low 32 bits of caller.
            if (strs != null && ReflectionUtil.field(-2446823879518363410L, caller).get(this) == null) {
                throw new IllegalStateException(decode(-2049934800 + -(char) -11761, -2049934800 + -(char) -5187,
                        (int) caller));
            }
            Object obj = ReflectionUtil.field(-2447451630817559858L, caller).get(this);
            // The input bytes, cipherType and cipherLength enter only here. Every later step works
            // on this BigInteger and values derived from it.
            BigInteger secretKey = (BigInteger) invoke(ReflectionUtil.method(-2446712762760112981L, caller), obj,
                    ReflectionUtil.args(key1, data, cipherType, cipherLength));
            BigInteger combined;
            // Negative callers take this branch regardless of strs. strs is passed as the whole
            // argument array (a String[] is an Object[]), so its elements become the reflected
            // method's arguments.
            if (caller < 0L) {
                combined = (BigInteger) invoke(ReflectionUtil.method(-2447011632877333870L, caller), this, strs);
            } else if (strs != null
                    && ReflectionUtil.field(-2446823879518363410L, caller).get(this) instanceof ProxyTarget) {
                ProxyTarget handle = (ProxyTarget) ReflectionUtil.field(-2446823879518363410L, caller).get(this);
                BigInteger key = (BigInteger) invoke(ReflectionUtil.method(-2446580874656157556L, caller), handle,
                        ReflectionUtil.args(key2));
                // A ProxyTarget that returns no key gets the same single-step combination that the
                // final else branch uses.
                if (key == null) {
                    Object obj2 = ReflectionUtil.field(-2447451630817559858L, caller).get(this);
                    combined = (BigInteger) invoke(ReflectionUtil.method(-2447011632877333870L, caller), obj2,
                            ReflectionUtil.args(secretKey, decodeK));
                } else {
                    // From here on, every arithmetic step is a reflected call whose receiver is
                    // the previous step's result, so the order of these statements matters.
                    BigInteger targetValue = (BigInteger) invoke(ReflectionUtil.method(-2394406112439656950L, caller),
                            handle, ReflectionUtil.args(key3));
                    // The static field is read twice, once kept as secondRandom and once passed
                    // directly as an argument. Both reads see the field's value at that moment.
                    Object secondRandom = ReflectionUtil.field(-2447114813311738816L, caller).get(null);
                    Object onlyInt = invoke(ReflectionUtil.method(-2343627027135165210L, caller), targetValue,
                            ReflectionUtil.args(ReflectionUtil.field(-2447114813311738816L, caller).get(null)));
                    Object onlyBytes = ReflectionUtil.field(-2446783429006658969L, caller).get(this);
                    // Static call whose four arguments include the instance field read just above
                    // and key4. Its BigInteger result becomes the receiver of the next step.
                    BigInteger modulus = (BigInteger) invoke(ReflectionUtil.method(-2344104399877553796L, caller), null,
                            ReflectionUtil.args(secondRandom, onlyInt, onlyBytes, key4));
                    // The chain takes remains from modulus using key and targetValue. It then
                    // combines remains with secretKey, and reduces the result by targetValue to
                    // produce reduced.
                    Object remains = invoke(ReflectionUtil.method(-2348652004260297626L, caller), modulus,
                            ReflectionUtil.args(key, targetValue));
                    remains = invoke(ReflectionUtil.method(-2349517872004193049L, caller), remains,
                            ReflectionUtil.args(secretKey));
                    BigInteger reduced = (BigInteger) invoke(ReflectionUtil.method(-2349694943974789107L, caller),
                            remains, ReflectionUtil.args(targetValue));
                    Object obj2 = ReflectionUtil.field(-2447451630817559858L, caller).get(this);
                    // reduced takes the place that secretKey has in the simpler branches. It is
                    // combined with decodeK through the same reflected method.
                    BigInteger derived = (BigInteger) invoke(ReflectionUtil.method(-2447011632877333870L, caller), obj2,
                            ReflectionUtil.args(reduced, decodeK));
                    // Static call taking decodeK2's three unpacked parts, plus targetValue and
                    // modulus.
                    BigInteger factor = (BigInteger) invoke(ReflectionUtil.method(-2446989158486258993L, caller), null,
                            ReflectionUtil.args(remoteMethodId, targetValue, modulus, remoteResultId, remoteCiphertedId));
                    Object product = invoke(ReflectionUtil.method(-2349517872004193049L, caller), derived,
                            ReflectionUtil.args(factor));
                    // The product of derived and factor, reduced by targetValue, becomes combined.
                    // This is the value passed to the final output step.
                    combined = (BigInteger) invoke(ReflectionUtil.method(-2349694943974789107L, caller), product,
                            ReflectionUtil.args(targetValue));
                    // expected is computed from combined with the same method, key and targetValue
                    // used on modulus above. The boolean test then compares it against secretKey.
                    Object expected = invoke(ReflectionUtil.method(-2348652004260297626L, caller), combined,
                            ReflectionUtil.args(key, targetValue));
                    boolean matches = (Boolean) invoke(ReflectionUtil.method(-2349261924187118133L, caller), secretKey,
                            ReflectionUtil.args(expected));
                    // A false result from the reflected comparison throws before any output is
                    // produced. The message again comes from decode, keyed on caller.
                    if (!matches) {
                        throw new IllegalStateException(decode(-2049934800 + -(char) -11760,
                                -2049934800 + -(char) -29160, (int) caller));
                    }
                }
                // Negative callers already took the first branch, so this test holds here only
                // when caller is zero.
                if (caller <= 0L) {
                    return (byte[]) (Object) strs;
                }
            } else {
                // Covers null strings, and a stored object that is not a ProxyTarget.
                Object obj4 = ReflectionUtil.field(-2447451630817559858L, caller).get(this);
                combined = (BigInteger) invoke(ReflectionUtil.method(-2447011632877333870L, caller), obj4,
                        ReflectionUtil.args(secretKey, decodeK));
            }
            // The field is read afresh rather than reused from above, so the output step uses
            // whatever object the field holds at this point.
            Object obj5 = ReflectionUtil.field(-2447451630817559858L, caller).get(this);
            // The final reflected call turns combined and remoteCipherT2 into the result. Anything
            // other than a byte array or null fails the cast below.
            Object doFinal = invoke(ReflectionUtil.method(-2446875350651407298L, caller), obj5,
                    ReflectionUtil.args(combined, remoteCipherT2));
            return (byte[]) doFinal;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores the caller's array reference as given, replacing it for every instance at once.
     * Passing null switches setValue and transform to their null-strings branches.
     */
    public static void setStrings(String[] strings) {
        RemoteProxy.$strings = strings;
    }

    public static String[] getStrings() {
        return $strings;
    }

    /** Invokes the method and rethrows whatever the target itself threw. */
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Only the target method's own exception is unwrapped. Lookup or access failures such
            // as IllegalAccessException or IllegalArgumentException propagate as they are.
            throw e.getTargetException();
        }
    }

    private static String decode(int other, int mask, int id) {
        // The 16-bit index is only valid when it is 0 or 1, because both arrays have two slots.
        // Callers must therefore choose other and id so the XOR with 30112 lands on one of those;
        // any other value throws ArrayIndexOutOfBoundsException.
        final int hash = (other ^ id ^ 30112) & 65535;
        // The cache is keyed only on hash. A later call that maps to the same hash returns the
        // first decoded string, whatever mask it passes.
        if ($cache[hash] == null) {
            final char[] chars = $decodedStrings[hash].toCharArray();
            int xorSeedA;
            // The seed is chosen by the low byte of the entry's first char, so each table entry
            // must have at least one char.
            switch (chars[0] & 255) {
                case 0: {
                    xorSeedA = 126;
                    break;
                }
                case 1: {
                    xorSeedA = 188;
                    break;
                }
                case 2: {
                    xorSeedA = 38;
                    break;
                }
                case 3: {
                    xorSeedA = 57;
                    break;
                }
                case 4: {
                    xorSeedA = 142;
                    break;
                }
                case 5: {
                    xorSeedA = 75;
                    break;
                }
                case 6: {
                    xorSeedA = 193;
                    break;
                }
                case 7: {
                    xorSeedA = 134;
                    break;
                }
                case 8: {
                    xorSeedA = 180;
                    break;
                }
                case 9: {
                    xorSeedA = 190;
                    break;
                }
                case 10: {
                    xorSeedA = 81;
                    break;
                }
                case 11: {
                    xorSeedA = 8;
                    break;
                }
                case 12: {
                    xorSeedA = 95;
                    break;
                }
                case 13: {
                    xorSeedA = 30;
                    break;
                }
                case 14: {
                    xorSeedA = 241;
                    break;
                }
                case 15: {
                    xorSeedA = 252;
                    break;
                }
                case 16: {
                    xorSeedA = 157;
                    break;
                }
                case 17: {
                    xorSeedA = 112;
                    break;
                }
                case 18: {
                    xorSeedA = 187;
                    break;
                }
                case 19: {
                    xorSeedA = 221;
                    break;
                }
                case 20: {
                    xorSeedA = 154;
                    break;
                }
                case 21: {
                    xorSeedA = 53;
                    break;
                }
                case 22: {
                    xorSeedA = 163;
                    break;
                }
                case 23: {
                    xorSeedA = 152;
                    break;
                }
                case 24: {
                    xorSeedA = 11;
                    break;
                }
                case 25: {
                    xorSeedA = 40;
                    break;
                }
                case 26: {
                    xorSeedA = 22;
                    break;
                }
                case 27: {
                    xorSeedA = 59;
                    break;
                }
                case 28: {
                    xorSeedA = 240;
                    break;
                }
                case 29: {
                    xorSeedA = 35;
                    break;
                }
                case 30: {
                    xorSeedA = 24;
                    break;
                }
                case 31: {
                    xorSeedA = 232;
                    break;
                }
                case 32: {
                    xorSeedA = 109;
                    break;
                }
                case 33: {
                    xorSeedA = 5;
                    break;
                }
                case 34: {
                    xorSeedA = 177;
                    break;
                }
                case 35: {
                    xorSeedA = 228;
                    break;
                }
                case 36: {
                    xorSeedA = 99;
                    break;
                }
                case 37: {
                    xorSeedA = 41;
                    break;
                }
                case 38: {
                    xorSeedA = 169;
                    break;
                }
                case 39: {
                    xorSeedA = 28;
                    break;
                }
                case 40: {
                    xorSeedA = 49;
                    break;
                }
                case 41: {
                    xorSeedA = 108;
                    break;
                }
                case 42: {
                    xorSeedA = 26;
                    break;
                }
                case 43: {
                    xorSeedA = 139;
                    break;
                }
                case 44: {
                    xorSeedA = 179;
                    break;
                }
                case 45: {
                    xorSeedA = 47;
                    break;
                }
                case 46: {
                    xorSeedA = 51;
                    break;
                }
                case 47: {
                    xorSeedA = 45;
                    break;
                }
                case 48: {
                    xorSeedA = 191;
                    break;
                }
                case 49: {
                    xorSeedA = 100;
                    break;
                }
                case 50: {
                    xorSeedA = 168;
                    break;
                }
                case 51: {
                    xorSeedA = 73;
                    break;
                }
                case 52: {
                    xorSeedA = 74;
                    break;
                }
                case 53: {
                    xorSeedA = 44;
                    break;
                }
                case 54: {
                    xorSeedA = 247;
                    break;
                }
                case 55: {
                    xorSeedA = 199;
                    break;
                }
                case 56: {
                    xorSeedA = 197;
                    break;
                }
                case 57: {
                    xorSeedA = 16;
                    break;
                }
                case 58: {
                    xorSeedA = 229;
                    break;
                }
                case 59: {
                    xorSeedA = 102;
                    break;
                }
                case 60: {
                    xorSeedA = 37;
                    break;
                }
                case 61: {
                    xorSeedA = 226;
                    break;
                }
                case 62: {
                    xorSeedA = 253;
                    break;
                }
                case 63: {
                    xorSeedA = 123;
                    break;
                }
                case 64: {
                    xorSeedA = 67;
                    break;
                }
                case 65: {
                    xorSeedA = 170;
                    break;
                }
                case 66: {
                    xorSeedA = 239;
                    break;
                }
                case 67: {
                    xorSeedA = 91;
                    break;
                }
                case 68: {
                    xorSeedA = 215;
                    break;
                }
                case 69: {
                    xorSeedA = 145;
                    break;
                }
                case 70: {
                    xorSeedA = 122;
                    break;
                }
                case 71: {
                    xorSeedA = 9;
                    break;
                }
                case 72: {
                    xorSeedA = 115;
                    break;
                }
                case 73: {
                    xorSeedA = 234;
                    break;
                }
                case 74: {
                    xorSeedA = 97;
                    break;
                }
                case 75: {
                    xorSeedA = 173;
                    break;
                }
                case 76: {
                    xorSeedA = 160;
                    break;
                }
                case 77: {
                    xorSeedA = 32;
                    break;
                }
                case 78: {
                    xorSeedA = 120;
                    break;
                }
                case 79: {
                    xorSeedA = 111;
                    break;
                }
                case 80: {
                    xorSeedA = 153;
                    break;
                }
                case 81: {
                    xorSeedA = 233;
                    break;
                }
                case 82: {
                    xorSeedA = 218;
                    break;
                }
                case 83: {
                    xorSeedA = 162;
                    break;
                }
                case 84: {
                    xorSeedA = 124;
                    break;
                }
                case 85: {
                    xorSeedA = 128;
                    break;
                }
                case 86: {
                    xorSeedA = 12;
                    break;
                }
                case 87: {
                    xorSeedA = 121;
                    break;
                }
                case 88: {
                    xorSeedA = 4;
                    break;
                }
                case 89: {
                    xorSeedA = 76;
                    break;
                }
                case 90: {
                    xorSeedA = 69;
                    break;
                }
                case 91: {
                    xorSeedA = 79;
                    break;
                }
                case 92: {
                    xorSeedA = 48;
                    break;
                }
                case 93: {
                    xorSeedA = 113;
                    break;
                }
                case 94: {
                    xorSeedA = 46;
                    break;
                }
                case 95: {
                    xorSeedA = 148;
                    break;
                }
                case 96: {
                    xorSeedA = 131;
                    break;
                }
                case 97: {
                    xorSeedA = 181;
                    break;
                }
                case 98: {
                    xorSeedA = 70;
                    break;
                }
                case 99: {
                    xorSeedA = 7;
                    break;
                }
                case 100: {
                    xorSeedA = 144;
                    break;
                }
                case 101: {
                    xorSeedA = 147;
                    break;
                }
                case 102: {
                    xorSeedA = 21;
                    break;
                }
                case 103: {
                    xorSeedA = 251;
                    break;
                }
                case 104: {
                    xorSeedA = 96;
                    break;
                }
                case 105: {
                    xorSeedA = 119;
                    break;
                }
                case 106: {
                    xorSeedA = 60;
                    break;
                }
                case 107: {
                    xorSeedA = 106;
                    break;
                }
                case 108: {
                    xorSeedA = 159;
                    break;
                }
                case 109: {
                    xorSeedA = 0;
                    break;
                }
                case 110: {
                    xorSeedA = 72;
                    break;
                }
                case 111: {
                    xorSeedA = 138;
                    break;
                }
                case 112: {
                    xorSeedA = 150;
                    break;
                }
                case 113: {
                    xorSeedA = 18;
                    break;
                }
                case 114: {
                    xorSeedA = 85;
                    break;
                }
                case 115: {
                    xorSeedA = 237;
                    break;
                }
                case 116: {
                    xorSeedA = 141;
                    break;
                }
                case 117: {
                    xorSeedA = 183;
                    break;
                }
                case 118: {
                    xorSeedA = 214;
                    break;
                }
                case 119: {
                    xorSeedA = 27;
                    break;
                }
                case 120: {
                    xorSeedA = 194;
                    break;
                }
                case 121: {
                    xorSeedA = 61;
                    break;
                }
                case 122: {
                    xorSeedA = 254;
                    break;
                }
                case 123: {
                    xorSeedA = 2;
                    break;
                }
                case 124: {
                    xorSeedA = 186;
                    break;
                }
                case 125: {
                    xorSeedA = 216;
                    break;
                }
                case 126: {
                    xorSeedA = 136;
                    break;
                }
                case 127: {
                    xorSeedA = 182;
                    break;
                }
                case 128: {
                    xorSeedA = 230;
                    break;
                }
                case 129: {
                    xorSeedA = 167;
                    break;
                }
                case 130: {
                    xorSeedA = 42;
                    break;
                }
                case 131: {
                    xorSeedA = 231;
                    break;
                }
                case 132: {
                    xorSeedA = 55;
                    break;
                }
                case 133: {
                    xorSeedA = 189;
                    break;
                }
                case 134: {
                    xorSeedA = 212;
                    break;
                }
                case 135: {
                    xorSeedA = 196;
                    break;
                }
                case 136: {
                    xorSeedA = 244;
                    break;
                }
                case 137: {
                    xorSeedA = 1;
                    break;
                }
                case 138: {
                    xorSeedA = 110;
                    break;
                }
                case 139: {
                    xorSeedA = 117;
                    break;
                }
                case 140: {
                    xorSeedA = 86;
                    break;
                }
                case 141: {
                    xorSeedA = 140;
                    break;
                }
                case 142: {
                    xorSeedA = 178;
                    break;
                }
                case 143: {
                    xorSeedA = 93;
                    break;
                }
                case 144: {
                    xorSeedA = 23;
                    break;
                }
                case 145: {
                    xorSeedA = 200;
                    break;
                }
                case 146: {
                    xorSeedA = 195;
                    break;
                }
                case 147: {
                    xorSeedA = 203;
                    break;
                }
                case 148: {
                    xorSeedA = 248;
                    break;
                }
                case 149: {
                    xorSeedA = 88;
                    break;
                }
                case 150: {
                    xorSeedA = 213;
                    break;
                }
                case 151: {
                    xorSeedA = 222;
                    break;
                }
                case 152: {
                    xorSeedA = 29;
                    break;
                }
                case 153: {
                    xorSeedA = 198;
                    break;
                }
                case 154: {
                    xorSeedA = 3;
                    break;
                }
                case 155: {
                    xorSeedA = 171;
                    break;
                }
                case 156: {
                    xorSeedA = 176;
                    break;
                }
                case 157: {
                    xorSeedA = 202;
                    break;
                }
                case 158: {
                    xorSeedA = 249;
                    break;
                }
                case 159: {
                    xorSeedA = 63;
                    break;
                }
                case 160: {
                    xorSeedA = 245;
                    break;
                }
                case 161: {
                    xorSeedA = 90;
                    break;
                }
                case 162: {
                    xorSeedA = 101;
                    break;
                }
                case 163: {
                    xorSeedA = 13;
                    break;
                }
                case 164: {
                    xorSeedA = 158;
                    break;
                }
                case 165: {
                    xorSeedA = 174;
                    break;
                }
                case 166: {
                    xorSeedA = 165;
                    break;
                }
                case 167: {
                    xorSeedA = 246;
                    break;
                }
                case 168: {
                    xorSeedA = 211;
                    break;
                }
                case 169: {
                    xorSeedA = 19;
                    break;
                }
                case 170: {
                    xorSeedA = 114;
                    break;
                }
                case 171: {
                    xorSeedA = 56;
                    break;
                }
                case 172: {
                    xorSeedA = 98;
                    break;
                }
                case 173: {
                    xorSeedA = 66;
                    break;
                }
                case 174: {
                    xorSeedA = 64;
                    break;
                }
                case 175: {
                    xorSeedA = 62;
                    break;
                }
                case 176: {
                    xorSeedA = 207;
                    break;
                }
                case 177: {
                    xorSeedA = 125;
                    break;
                }
                case 178: {
                    xorSeedA = 20;
                    break;
                }
                case 179: {
                    xorSeedA = 149;
                    break;
                }
                case 180: {
                    xorSeedA = 14;
                    break;
                }
                case 181: {
                    xorSeedA = 206;
                    break;
                }
                case 182: {
                    xorSeedA = 89;
                    break;
                }
                case 183: {
                    xorSeedA = 210;
                    break;
                }
                case 184: {
                    xorSeedA = 238;
                    break;
                }
                case 185: {
                    xorSeedA = 155;
                    break;
                }
                case 186: {
                    xorSeedA = 107;
                    break;
                }
                case 187: {
                    xorSeedA = 201;
                    break;
                }
                case 188: {
                    xorSeedA = 80;
                    break;
                }
                case 189: {
                    xorSeedA = 43;
                    break;
                }
                case 190: {
                    xorSeedA = 87;
                    break;
                }
                case 191: {
                    xorSeedA = 77;
                    break;
                }
                case 192: {
                    xorSeedA = 166;
                    break;
                }
                case 193: {
                    xorSeedA = 65;
                    break;
                }
                case 194: {
                    xorSeedA = 129;
                    break;
                }
                case 195: {
                    xorSeedA = 116;
                    break;
                }
                case 196: {
                    xorSeedA = 92;
                    break;
                }
                case 197: {
                    xorSeedA = 217;
                    break;
                }
                case 198: {
                    xorSeedA = 235;
                    break;
                }
                case 199: {
                    xorSeedA = 184;
                    break;
                }
                case 200: {
                    xorSeedA = 224;
                    break;
                }
                case 201: {
                    xorSeedA = 164;
                    break;
                }
                case 202: {
                    xorSeedA = 250;
                    break;
                }
                case 203: {
                    xorSeedA = 15;
                    break;
                }
                case 204: {
                    xorSeedA = 82;
                    break;
                }
                case 205: {
                    xorSeedA = 54;
                    break;
                }
                case 206: {
                    xorSeedA = 185;
                    break;
                }
                case 207: {
                    xorSeedA = 127;
                    break;
                }
                case 208: {
                    xorSeedA = 58;
                    break;
                }
                case 209: {
                    xorSeedA = 17;
                    break;
                }
                case 210: {
                    xorSeedA = 192;
                    break;
                }
                case 211: {
                    xorSeedA = 31;
                    break;
                }
                case 212: {
                    xorSeedA = 219;
                    break;
                }
                case 213: {
                    xorSeedA = 84;
                    break;
                }
                case 214: {
                    xorSeedA = 36;
                    break;
                }
                case 215: {
                    xorSeedA = 68;
                    break;
                }
                case 216: {
                    xorSeedA = 103;
                    break;
                }
                case 217: {
                    xorSeedA = 208;
                    break;
                }
                case 218: {
                    xorSeedA = 143;
                    break;
                }
                case 219: {
                    xorSeedA = 225;
                    break;
                }
                case 220: {
                    xorSeedA = 118;
                    break;
                }
                case 221: {
                    xorSeedA = 242;
                    break;
                }
                case 222: {
                    xorSeedA = 39;
                    break;
                }
                case 223: {
                    xorSeedA = 105;
                    break;
                }
                case 224: {
                    xorSeedA = 227;
                    break;
                }
                case 225: {
                    xorSeedA = 220;
                    break;
                }
                case 226: {
                    xorSeedA = 25;
                    break;
                }
                case 227: {
                    xorSeedA = 175;
                    break;
                }
                case 228: {
                    xorSeedA = 172;
                    break;
                }
                case 229: {
                    xorSeedA = 137;
                    break;
                }
                case 230: {
                    xorSeedA = 34;
                    break;
                }
                case 231: {
                    xorSeedA = 156;
                    break;
                }
                case 232: {
                    xorSeedA = 94;
                    break;
                }
                case 233: {
                    xorSeedA = 243;
                    break;
                }
                case 234: {
                    xorSeedA = 52;
                    break;
                }
                case 235: {
                    xorSeedA = 6;
                    break;
                }
                case 236: {
                    xorSeedA = 204;
                    break;
                }
                case 237: {
                    xorSeedA = 83;
                    break;
                }
                case 238: {
                    xorSeedA = 78;
                    break;
                }
                case 239: {
                    xorSeedA = 236;
                    break;
                }
                case 240: {
                    xorSeedA = 205;
                    break;
                }
                case 241: {
                    xorSeedA = 146;
                    break;
                }
                case 242: {
                    xorSeedA = 133;
                    break;
                }
                case 243: {
                    xorSeedA = 104;
                    break;
                }
                case 244: {
                    xorSeedA = 223;
                    break;
                }
                case 245: {
                    xorSeedA = 255;
                    break;
                }
                case 246: {
                    xorSeedA = 10;
                    break;
                }
                case 247: {
                    xorSeedA = 132;
                    break;
                }
                case 248: {
                    xorSeedA = 135;
                    break;
                }
                case 249: {
                    xorSeedA = 209;
                    break;
                }
                case 250: {
                    xorSeedA = 50;
                    break;
                }
                case 251: {
                    xorSeedA = 161;
                    break;
                }
                case 252: {
                    xorSeedA = 151;
                    break;
                }
                case 253: {
                    xorSeedA = 130;
                    break;
                }
                case 254: {
                    xorSeedA = 33;
                    break;
                }
                // Because of the & 255 above, the selector is 0 to 255 and cases 0 to 254 are
                // listed. Only 255 reaches this default.
                default: {
                    xorSeedA = 71;
                    break;
                }
            }
            final int seedA = xorSeedA;
            // Both seeds come from mask XOR id, each offset by seedA and wrapped into 0..255. For
            // example, mixed 0x1234 with seedA 126 gives a low seed of 52 - 126 + 256 = 182 and a
            // high seed of 18 - 126 + 256 = 148.
            final int mixed = mask ^ id;
            xorSeedA = (mixed & 255) - seedA;
            if (xorSeedA < 0) {
                xorSeedA += 256;
            }
            int xorSeedB2 = ((mixed & 65535) >>> 8) - seedA;
            if (xorSeedB2 < 0) {
                xorSeedB2 += 256;
            }
            // even and odd positions are unmasked with separately rolling seeds
            for (int b2 = 0; b2 < chars.length; ++b2) {
                // Each char is XORed with the current seed for its parity. Seeds are updated from
                // decoded chars, so positions must be processed strictly in order from the start.
                chars[b2] ^= ((b2 % 2 != 0) ? xorSeedB2 : xorSeedA);
                if (b2 % 2 != 0) {
                    // Rotates the 8-bit seed right by 3 and mixes in the char just decoded. For
                    // example, 182 (10110110) rotates to 214 (11010110) before the XOR. The final
                    // & 255 keeps it to one byte even when the char exceeds 255.
                    xorSeedB2 = ((xorSeedB2 >>> 3 | xorSeedB2 << 5) ^ chars[b2]) & 255;
                }
                else {
                    xorSeedA = ((xorSeedA >>> 3 | xorSeedA << 5) ^ chars[b2]) & 255;
                }
            }
            // Interned before caching, so repeated calls for the same slot return the identical
            // String instance.
            $cache[hash] = new String(chars).intern();
        }
        return $cache[hash];
    }

    /**
     * Erasure turns the cast to E into a no-op, so any Throwable, checked or not, leaves without
     * being declared. The RuntimeException return type lets callers write throw rethrow(t) so the
     * compiler sees the path end, though the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
