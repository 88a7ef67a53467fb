/*
 * Provides the dispatch, count, flags and transform operations of Bridge by routing every field
 * access and method call through ReflectionBridge, which hands back a field or a Method for a
 * numeric id paired with a long key. Each public method takes one long argument, or two in
 * dispatch, and XORs it with fixed constants to make per-call keys, which it passes as extra
 * arguments to the resolved methods. Instance state is reached only through those reflective
 * fields: the constructor and dispatch write them, and count, flags and transform read them.
 * Error-message text comes from a packed table, unpacked in a static initializer and decoded on
 * demand by decodeString. Every reflective failure is passed up unchanged through call and
 * rethrow.
 */
package com.jetbrains.remote.reflect;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.remote.vendor.bundled.security.crypto.Bridge;
import com.jetbrains.remote.vendor.bundled.security.crypto.Frame2;
import com.jetbrains.remote.vendor.bundled.security.crypto.params.Handler;
import com.jetbrains.remote.vendor.bundled.security.crypto.params.Peer;
import com.jetbrains.remote.vendor.bundled.security.crypto.params.Session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class ReflectiveBridge implements Bridge {
    /**
     * Assigned once, at the end of the second static initializer, from a static reflective call
     * whose only argument is 1L.
     */
    private static final BigInteger modulus;

    static {
        // This runs before the declaration of token below, but that declaration has no
        // initializer, so the assignment made here is kept and token starts out non-null. dispatch
        // and transform take their token-dependent branches whenever token is non-null.
        setToken("");
    }

    /**
     * Shared by every instance. dispatch and transform each copy it into a local once per call, so
     * a setToken during a call does not change that call's branch choices.
     */
    private static String token;
    /**
     * None of these instance fields is named anywhere in the code; all reads and writes of
     * instance state go through ReflectionBridge.field with an id and a key.
     */
    private BridgeCore state;
    private Handler handler;
    private SecureRandom random;

    // Fields and methods are resolved through ReflectionBridge by id and key.
    public ReflectiveBridge() throws IllegalAccessException {
        // This key must go with the id below, because ReflectionBridge.field resolves by the pair
        // and not by the id alone.
        long key = 37168383857622L;
        BridgeCore core = new BridgeCore();
        // The resolved field's set can throw IllegalAccessException, which is why the constructor
        // declares that exception.
        ReflectionBridge.field(1179850796427906797L, key).set(this, core);
    }

    public static void setToken(String s) {
        token = s;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Forwards the call to the core object, then records in two reflective fields a Handler and a
     * second object derived from image. The branches depend on whether image is a Session, the
     * signs of imagePort and window, whether the token is set, and whether the stored Handler is a
     * Peer.
     */
    @Override
    public void dispatch(byte imagePort, long window, boolean rollback, Frame2 image) {
        try {
            // Packs the low byte of imagePort into bits 56-63 and the low 56 bits of window into
            // bits 0-55. For imagePort 1 and window 5 the key is 0x0100000000000005. A window of
            // -1 contributes 0x00FFFFFFFFFFFFFF, because >>> 8 refills the top byte with zeros.
            long key = (long) imagePort << 56 | window << 8 >>> 8;
            // Each derived key is split back into a byte and a 56-bit long, in the same layout,
            // before it is passed on; initKey, for example, goes out as (byte)(initKey >>> 56) and
            // initKey << 8 >>> 8.
            long initKey = key ^ 0x4f1b9306bf6fL;
            long paramsKey = key ^ 0x312f6474ce32L;
            long randomKey = key ^ 0x74727c71f6d3L;
            long fallbackKey = key ^ 0x6e2b0a0d173fL;
            // Read once, so every token check in this call sees the same value.
            String currentToken = getToken();
            Object core = ReflectionBridge.field(8948069826366038687L, key).get(this);
            // Runs first on every path, before either reflective field is written, so an exception
            // here leaves both fields as they were.
            call(core, ReflectionBridge.args(rollback, image, (byte) (initKey >>> 56), initKey << 8 >>> 8),
                    8948543457106052531L, key);
            // Starts as the Session test. The block below may recompute it from the stored
            // Handler, and at the end it decides whether the static fallback call runs.
            boolean needsRandom = image instanceof Session;
            // When window is negative or no token is set, this whole block is skipped and only the
            // Session test decides the fallback below.
            if (window >= 0L && currentToken != null) {
                if (needsRandom) {
                    Session session = (Session) image;
                    // Asks the session for its Handler, passing paramsKey split into a byte and a
                    // 56-bit remainder.
                    Handler params = (Handler) call(session,
                            ReflectionBridge.args((byte) (paramsKey >>> 56), paramsKey << 8 >>> 8),
                            9030063210576361087L, key);
                    // The Handler is stored before the Peer test, so it is kept even when this
                    // call returns early.
                    ReflectionBridge.field(8947999000238322946L, key).set(this, params);
                    Object target = this;
                    // With a negative imagePort, target stays this object and the Peer test below
                    // checks it instead of the stored Handler.
                    if (imagePort >= 0) {
                        target = ReflectionBridge.field(8947999000238322946L, key).get(target);
                    }
                    // When the target is a Peer, the source comes from the session itself and the
                    // method returns, skipping both the fallback call and the final reset.
                    if (target instanceof Peer) {
                        Object source = call(session,
                                ReflectionBridge.args((byte) (randomKey >>> 56), randomKey << 8 >>> 8),
                                9030072982940575251L, key);
                        ReflectionBridge.field(8948225983433097877L, key).set(this, source);
                        return;
                    }
                    // Not a Peer: the source field is cleared. With a non-negative imagePort the
                    // method ends here; otherwise the recomputation below decides whether the
                    // fallback runs.
                    ReflectionBridge.field(8948225983433097877L, key).set(this, null);
                    if (imagePort >= 0) {
                        return;
                    }
                } else {
                    // Any image that is not a Session must be a Handler, or this cast throws
                    // ClassCastException; the catch below rethrows it as it is, after the core
                    // call has already run.
                    Handler params = (Handler) image;
                    ReflectionBridge.field(8947999000238322946L, key).set(this, params);
                }
                // Reads back the stored Handler, so a non-Session image leads to the fallback only
                // when that Handler is a Peer. On the Session path reached with a negative
                // imagePort, it tests the Handler just stored.
                needsRandom = ReflectionBridge.field(8947999000238322946L, key).get(this) instanceof Peer;
            }
            if (needsRandom) {
                // A static call (null target) that builds the source from fallbackKey alone, with
                // no help from image.
                Object source = call(null, ReflectionBridge.args(fallbackKey), 9030143922004032394L, key);
                ReflectionBridge.field(8948225983433097877L, key).set(this, source);
                // Without a token, control falls through to the reset below, so the value just
                // stored is replaced by null.
                if (currentToken != null) {
                    return;
                }
            }
            // Reached when no source applies. Clearing the field here keeps a value from an
            // earlier dispatch from surviving into this state.
            ReflectionBridge.field(8948225983433097877L, key).set(this, null);
        } catch (Throwable t) {
            // rethrow throws t itself; the throw keyword only satisfies the compiler. Checked
            // exceptions from the reflective calls therefore reach the caller without being
            // wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Looks up the core object through a reflective field keyed by port and asks it for an int,
     * passing port XORed with a constant; a port of 0 sends exactly 0x5a6f10a45b6a. A null result
     * fails at unboxing with NullPointerException.
     */
    @Override
    public int count(long port) {
        try {
            long countKey = port ^ 0x5a6f10a45b6aL;
            Object core = ReflectionBridge.field(7360817418069899412L, port).get(this);
            Integer result = (Integer) call(core, ReflectionBridge.args(countKey), 7416464121411645810L, port);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Follows the same pattern as count, with its own field id, method id and XOR constant; port
     * is both the lookup key and the seed of flagsKey.
     */
    @Override
    public int flags(long port) {
        try {
            long flagsKey = port ^ 0x687b10a5fb02L;
            Object core = ReflectionBridge.field(-5850743764377161601L, port).get(this);
            // The Integer is unboxed at this assignment, so a null result throws
            // NullPointerException here rather than at the return.
            int result = (Integer) call(core, ReflectionBridge.args(flagsKey), -5908579493226098260L, port);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Turns img into a BigInteger through the core object and processes it, either directly or
     * through a longer chain that uses the stored Peer and a value drawn between two bounds. It
     * then turns the result back into bytes through the core. Every derived key is some XORed with
     * its own constant, so some serves both as the lookup key and as the seed for the argument
     * keys.
     */
    @Override
    public byte[] transform(byte[] img, int state0, int ships, long some) {
        try {
            long inputKey = some ^ 0x881fa4b4ee3L;
            long peerValueKey = some ^ 0x352459694453L;
            long peerModulusKey = some ^ 0x9794e456188L;
            long rangeKey = some ^ 0x37957766fefL;
            long processKey = some ^ 0x5f0881a963feL;
            long inverseKey = some ^ 0x42096273d57L;
            long outputKey = some ^ 0x60fd6c01b75aL;
            String currentToken = getToken();
            // With the token set, a null handler field is an error, reported before any core call.
            // With no token this check is skipped, and the plain path below is taken.
            if (currentToken != null
                    && (Handler) ReflectionBridge.field(6964988434788870535L, some).get(this) == null) {
                // The message text comes from decodeString; its third argument is the low 32 bits
                // of some, because the cast to int truncates.
                throw new IllegalStateException(decodeString(2066187480 - 10505, 2066187480 - 5148, (int) some));
            }

            Object core = ReflectionBridge.field(6965062718432378394L, some).get(this);
            // The first core call. Its result feeds every path below, and it is also the value the
            // final check is compared against.
            BigInteger publicKey = (BigInteger) call(core, ReflectionBridge.args(inputKey, img, state0, ships),
                    6965666289209561298L, some);

            // stays this object for a non-positive key, which the cast below rejects
            Object processed = this;
            // Only a positive some leads to any processing; inside, three branches can fill
            // processed.
            if (some > 0L) {
                // Requires both a token and a Peer in the handler field. The field is read again
                // on the next line for the cast.
                if (currentToken != null
                        && ReflectionBridge.field(6964988434788870535L, some).get(this) instanceof Peer) {
                    Peer peer = (Peer) ReflectionBridge.field(6964988434788870535L, some).get(this);
                    BigInteger q1 = (BigInteger) call(peer, ReflectionBridge.args(peerValueKey),
                            6965932883451130616L, some);
                    // A null q1 from the Peer sends control to the plain path in the else branch.
                    if (q1 != null) {
                        BigInteger q2 = (BigInteger) call(peer,
                                ReflectionBridge.args((byte) (peerModulusKey >>> 56), peerModulusKey << 8 >>> 8),
                                6946039166227975298L, some);
                        // Reads a static field (get with a null target). The same static value is
                        // passed to q2's method on the next line, and both results bound the
                        // static call below.
                        Object lower = ReflectionBridge.field(6965813524694220542L, some).get(null);
                        Object upper = call(q2,
                                ReflectionBridge.args(ReflectionBridge.field(6965813524694220542L, some).get(null)),
                                7050937853130522942L, some);
                        // A static call that combines lower, upper, the value of instance field
                        // 6965746622877228560 and rangeKey to produce factor. factor is used
                        // twice: in the first step below and again when computing inverse.
                        BigInteger factor = (BigInteger) call(null,
                                ReflectionBridge.args(lower, upper,
                                        ReflectionBridge.field(6965746622877228560L, some).get(this), rangeKey),
                                7050816152824248057L, some);
                        // Three chained calls combine factor with q1 and q2, then with publicKey,
                        // then reduce the result with q2. The first and third method ids come back
                        // in the check and unblinding steps.
                        Object some2 = call(factor, ReflectionBridge.args(q1, q2), 7045858983355275392L, some);
                        some2 = call(some2, ReflectionBridge.args(publicKey), 7044979451204086060L, some);
                        BigInteger blinded = (BigInteger) call(some2, ReflectionBridge.args(q2),
                                7045242377664865612L, some);
                        Object blindingCore = ReflectionBridge.field(6965062718432378394L, some).get(this);
                        // Uses the same core method and processKey as the plain path, but applied
                        // to the value from the chain above instead of to publicKey.
                        BigInteger blindedResult = (BigInteger) call(blindingCore,
                                ReflectionBridge.args(blinded, processKey), 6965506751133630412L, some);
                        // A static call on q2, inverseKey and factor. Its result is combined with
                        // blindedResult through the same method id used with publicKey above.
                        BigInteger inverse = (BigInteger) call(null, ReflectionBridge.args(q2, inverseKey, factor),
                                6965416849879410889L, some);
                        some2 = call(blindedResult, ReflectionBridge.args(inverse), 7044979451204086060L, some);
                        BigInteger unblinded = (BigInteger) call(some2, ReflectionBridge.args(q2),
                                7045242377664865612L, some);
                        // Applies to unblinded the method first applied to factor, with the same
                        // q1 and q2; the Boolean call then compares the outcome with publicKey.
                        Object check = call(unblinded, ReflectionBridge.args(q1, q2), 7045858983355275392L, some);
                        boolean matches = (Boolean) call(publicKey, ReflectionBridge.args(check),
                                7045083585912556311L, some);
                        // A mismatch throws before processed is assigned, so no output bytes are
                        // produced for this input.
                        if (!matches) {
                            throw new IllegalStateException(decodeString(2066187480 - 10506,
                                    -2066187480 - -5438, (int) some));
                        }
                        // Only a passing check lets this value go on to the output conversion.
                        processed = unblinded;
                    } else {
                        // q1 was null, so publicKey is processed directly, the same as in the
                        // branch below.
                        Object plainCore = ReflectionBridge.field(6965062718432378394L, some).get(this);
                        processed = call(plainCore, ReflectionBridge.args(publicKey, processKey),
                                6965506751133630412L, some);
                    }
                } else {
                    // With no token or no Peer, publicKey is processed directly with processKey.
                    Object plainCore = ReflectionBridge.field(6965062718432378394L, some).get(this);
                    processed = call(plainCore, ReflectionBridge.args(publicKey, processKey),
                            6965506751133630412L, some);
                }
            }
            BigInteger processedValue = (BigInteger) processed;

            Object outputCore = ReflectionBridge.field(6965062718432378394L, some).get(this);
            // Converts the final BigInteger to bytes through the core object with outputKey; this
            // array is what transform returns.
            byte[] result = (byte[]) call(outputCore, ReflectionBridge.args(processedValue, outputKey),
                    6965654725305325260L, some);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    /**
     * Filled once by the static initializer below with interned chunks that are still encoded;
     * decodeString indexes it.
     */
    private static final String strings[];
    /**
     * Decoded copies filled lazily, one slot for each entry of strings.
     */
    private static final String stringCache[];


    // Unpacks the string table: a first chunk of 26 chars, then chunks prefixed by their length.
    static {
        try {
            // The key used with the reflective call that sets modulus at the end of this block.
            long key = 69893439613722L;
            String[] decoded = new String[2];
            int index = 0;
            String packed = "";
            int length = packed.length();
            // The first chunk length is fixed at 26; every later length is read from the packed
            // text itself.
            char interval = 26;
            // Starts at -1 because the loop's i++ runs before each chunk, so the first chunk
            // begins at 0 and each later chunk begins just past its length char.
            int i = -1;
            for (; ; ) {
                i++;
                // Worked trace: after a first chunk covering 0..25, i becomes 26 and
                // packed.charAt(26) gives the next length n; the next pass then reads from 27 up
                // to 27 + n.
                char array[] = packed.substring(i, i + interval).toCharArray();
                int j = 0;
                do {
                    int h;
                    // The mask depends only on j % 7, so characters 0, 7, 14 and so on get the
                    // same mask.
                    switch (j % 7) {
                        case 0:
                            h = 0x1d;
                            break;
                        case 1:
                            h = 0x4f;
                            break;
                        case 2:
                            h = 0x59;
                            break;
                        case 3:
                            h = 0x33;
                            break;
                        case 4:
                            h = 0x4b;
                            break;
                        case 5:
                            h = 0x2d;
                            break;
                        default:
                            h = 0x6e;
                    }
                    // XOR with 0x5f ^ h. Applying the same mask twice restores the char, so the
                    // same operation both packs and unpacks.
                    array[j] = (char) (array[j] ^ (0x5f ^ h));
                    j++;
                } while (j < array.length);
                // Interned so that equal strings share one instance; index moves forward once per
                // chunk.
                decoded[index++] = new String(array).intern();
                // i now points at the char after the chunk. If it lies inside packed it holds the
                // next chunk's length; otherwise the table is complete.
                if ((i += interval) < length) {
                    interval = packed.charAt(i);
                } else {
                    break;
                }
            }
            strings = decoded;
            // Sized to match decoded, so each slot of strings has exactly one cache slot.
            stringCache = new String[2];
            // Computed last, after both string tables exist. An exception here goes through
            // rethrow and makes class initialization fail.
            modulus = (BigInteger) call(null, ReflectionBridge.args(1L), -1596491326014516877L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the decoded, interned string for a table slot: it decodes the slot on the first
     * request and serves later requests from stringCache. stringId, permId and a constant choose
     * the slot. The two starting key bytes come from permNum ^ permId, each lowered by an offset
     * chosen by the first packed char.
     */
    private static String decodeString(int stringId, int permNum, int permId) {
        int M = 0x38ee;
        // The index is masked to 16 bits, but both arrays hold only two entries, so callers must
        // pass ids whose combination lands on 0 or 1.
        int hash = ((stringId ^ permId) ^ M) & 0xffff;
        if (stringCache[hash] == null) {
            char str[] = strings[hash].toCharArray();
            int strCacheId;
            // The low byte of the first char, still encoded, selects the offset from a 256-case
            // table; the default case covers 0xff.
            switch (((int) str[0]) & 0xff) {
                case 0x00:
                    strCacheId = 0x60;
                    break;
                case 0x01:
                    strCacheId = 0xaf;
                    break;
                case 0x02:
                    strCacheId = 0xf2;
                    break;
                case 0x03:
                    strCacheId = 0xbf;
                    break;
                case 0x04:
                    strCacheId = 0x38;
                    break;
                case 0x05:
                    strCacheId = 0xa2;
                    break;
                case 0x06:
                    strCacheId = 0x1b;
                    break;
                case 0x07:
                    strCacheId = 0x8e;
                    break;
                case 0x08:
                    strCacheId = 0x00;
                    break;
                case 0x09:
                    strCacheId = 0x87;
                    break;
                case 0x0a:
                    strCacheId = 0x9c;
                    break;
                case 0x0b:
                    strCacheId = 0xc9;
                    break;
                case 0x0c:
                    strCacheId = 0x67;
                    break;
                case 0x0d:
                    strCacheId = 0x54;
                    break;
                case 0x0e:
                    strCacheId = 0x79;
                    break;
                case 0x0f:
                    strCacheId = 0xe4;
                    break;
                case 0x10:
                    strCacheId = 0x37;
                    break;
                case 0x11:
                    strCacheId = 0xa7;
                    break;
                case 0x12:
                    strCacheId = 0xa1;
                    break;
                case 0x13:
                    strCacheId = 0x55;
                    break;
                case 0x14:
                    strCacheId = 0xa5;
                    break;
                case 0x15:
                    strCacheId = 0x44;
                    break;
                case 0x16:
                    strCacheId = 0x0d;
                    break;
                case 0x17:
                    strCacheId = 0xc4;
                    break;
                case 0x18:
                    strCacheId = 0x17;
                    break;
                case 0x19:
                    strCacheId = 0x8a;
                    break;
                case 0x1a:
                    strCacheId = 0xf3;
                    break;
                case 0x1b:
                    strCacheId = 0xac;
                    break;
                case 0x1c:
                    strCacheId = 0x76;
                    break;
                case 0x1d:
                    strCacheId = 0x12;
                    break;
                case 0x1e:
                    strCacheId = 0x96;
                    break;
                case 0x1f:
                    strCacheId = 0x89;
                    break;
                case 0x20:
                    strCacheId = 0x51;
                    break;
                case 0x21:
                    strCacheId = 0xca;
                    break;
                case 0x22:
                    strCacheId = 0xb4;
                    break;
                case 0x23:
                    strCacheId = 0x71;
                    break;
                case 0x24:
                    strCacheId = 0x69;
                    break;
                case 0x25:
                    strCacheId = 0x56;
                    break;
                case 0x26:
                    strCacheId = 0x16;
                    break;
                case 0x27:
                    strCacheId = 0x3b;
                    break;
                case 0x28:
                    strCacheId = 0x4e;
                    break;
                case 0x29:
                    strCacheId = 0x8b;
                    break;
                case 0x2a:
                    strCacheId = 0x5c;
                    break;
                case 0x2b:
                    strCacheId = 0x25;
                    break;
                case 0x2c:
                    strCacheId = 0x52;
                    break;
                case 0x2d:
                    strCacheId = 0x7a;
                    break;
                case 0x2e:
                    strCacheId = 0x0c;
                    break;
                case 0x2f:
                    strCacheId = 0x06;
                    break;
                case 0x30:
                    strCacheId = 0x9a;
                    break;
                case 0x31:
                    strCacheId = 0x21;
                    break;
                case 0x32:
                    strCacheId = 0x3f;
                    break;
                case 0x33:
                    strCacheId = 0x7f;
                    break;
                case 0x34:
                    strCacheId = 0x13;
                    break;
                case 0x35:
                    strCacheId = 0x85;
                    break;
                case 0x36:
                    strCacheId = 0x10;
                    break;
                case 0x37:
                    strCacheId = 0x34;
                    break;
                case 0x38:
                    strCacheId = 0xce;
                    break;
                case 0x39:
                    strCacheId = 0xee;
                    break;
                case 0x3a:
                    strCacheId = 0x14;
                    break;
                case 0x3b:
                    strCacheId = 0x3c;
                    break;
                case 0x3c:
                    strCacheId = 0xe8;
                    break;
                case 0x3d:
                    strCacheId = 0x29;
                    break;
                case 0x3e:
                    strCacheId = 0xe2;
                    break;
                case 0x3f:
                    strCacheId = 0xd6;
                    break;
                case 0x40:
                    strCacheId = 0xdf;
                    break;
                case 0x41:
                    strCacheId = 0x74;
                    break;
                case 0x42:
                    strCacheId = 0x4b;
                    break;
                case 0x43:
                    strCacheId = 0x2b;
                    break;
                case 0x44:
                    strCacheId = 0xa3;
                    break;
                case 0x45:
                    strCacheId = 0x9e;
                    break;
                case 0x46:
                    strCacheId = 0x59;
                    break;
                case 0x47:
                    strCacheId = 0xb8;
                    break;
                case 0x48:
                    strCacheId = 0xa0;
                    break;
                case 0x49:
                    strCacheId = 0xc1;
                    break;
                case 0x4a:
                    strCacheId = 0x4c;
                    break;
                case 0x4b:
                    strCacheId = 0x45;
                    break;
                case 0x4c:
                    strCacheId = 0xe1;
                    break;
                case 0x4d:
                    strCacheId = 0x0e;
                    break;
                case 0x4e:
                    strCacheId = 0x35;
                    break;
                case 0x4f:
                    strCacheId = 0x3a;
                    break;
                case 0x50:
                    strCacheId = 0xaa;
                    break;
                case 0x51:
                    strCacheId = 0x3d;
                    break;
                case 0x52:
                    strCacheId = 0x40;
                    break;
                case 0x53:
                    strCacheId = 0x94;
                    break;
                case 0x54:
                    strCacheId = 0x1a;
                    break;
                case 0x55:
                    strCacheId = 0xb7;
                    break;
                case 0x56:
                    strCacheId = 0xcc;
                    break;
                case 0x57:
                    strCacheId = 0xe3;
                    break;
                case 0x58:
                    strCacheId = 0x1d;
                    break;
                case 0x59:
                    strCacheId = 0xd4;
                    break;
                case 0x5a:
                    strCacheId = 0xd3;
                    break;
                case 0x5b:
                    strCacheId = 0x6d;
                    break;
                case 0x5c:
                    strCacheId = 0x5d;
                    break;
                case 0x5d:
                    strCacheId = 0x26;
                    break;
                case 0x5e:
                    strCacheId = 0x9f;
                    break;
                case 0x5f:
                    strCacheId = 0xa8;
                    break;
                case 0x60:
                    strCacheId = 0x9b;
                    break;
                case 0x61:
                    strCacheId = 0x99;
                    break;
                case 0x62:
                    strCacheId = 0xfc;
                    break;
                case 0x63:
                    strCacheId = 0x33;
                    break;
                case 0x64:
                    strCacheId = 0xb2;
                    break;
                case 0x65:
                    strCacheId = 0x0a;
                    break;
                case 0x66:
                    strCacheId = 0xbb;
                    break;
                case 0x67:
                    strCacheId = 0xc2;
                    break;
                case 0x68:
                    strCacheId = 0x6b;
                    break;
                case 0x69:
                    strCacheId = 0xae;
                    break;
                case 0x6a:
                    strCacheId = 0xf1;
                    break;
                case 0x6b:
                    strCacheId = 0x5a;
                    break;
                case 0x6c:
                    strCacheId = 0x98;
                    break;
                case 0x6d:
                    strCacheId = 0x7c;
                    break;
                case 0x6e:
                    strCacheId = 0x46;
                    break;
                case 0x6f:
                    strCacheId = 0x72;
                    break;
                case 0x70:
                    strCacheId = 0x6c;
                    break;
                case 0x71:
                    strCacheId = 0x47;
                    break;
                case 0x72:
                    strCacheId = 0x31;
                    break;
                case 0x73:
                    strCacheId = 0x7b;
                    break;
                case 0x74:
                    strCacheId = 0x65;
                    break;
                case 0x75:
                    strCacheId = 0x83;
                    break;
                case 0x76:
                    strCacheId = 0x2e;
                    break;
                case 0x77:
                    strCacheId = 0x90;
                    break;
                case 0x78:
                    strCacheId = 0xfd;
                    break;
                case 0x79:
                    strCacheId = 0x57;
                    break;
                case 0x7a:
                    strCacheId = 0x22;
                    break;
                case 0x7b:
                    strCacheId = 0xb9;
                    break;
                case 0x7c:
                    strCacheId = 0x24;
                    break;
                case 0x7d:
                    strCacheId = 0xea;
                    break;
                case 0x7e:
                    strCacheId = 0x1e;
                    break;
                case 0x7f:
                    strCacheId = 0x5e;
                    break;
                case 0x80:
                    strCacheId = 0x75;
                    break;
                case 0x81:
                    strCacheId = 0x70;
                    break;
                case 0x82:
                    strCacheId = 0x41;
                    break;
                case 0x83:
                    strCacheId = 0x7e;
                    break;
                case 0x84:
                    strCacheId = 0xff;
                    break;
                case 0x85:
                    strCacheId = 0xec;
                    break;
                case 0x86:
                    strCacheId = 0xe6;
                    break;
                case 0x87:
                    strCacheId = 0xcb;
                    break;
                case 0x88:
                    strCacheId = 0x08;
                    break;
                case 0x89:
                    strCacheId = 0x64;
                    break;
                case 0x8a:
                    strCacheId = 0x95;
                    break;
                case 0x8b:
                    strCacheId = 0xf8;
                    break;
                case 0x8c:
                    strCacheId = 0xfb;
                    break;
                case 0x8d:
                    strCacheId = 0x7d;
                    break;
                case 0x8e:
                    strCacheId = 0xc7;
                    break;
                case 0x8f:
                    strCacheId = 0x66;
                    break;
                case 0x90:
                    strCacheId = 0xef;
                    break;
                case 0x91:
                    strCacheId = 0x68;
                    break;
                case 0x92:
                    strCacheId = 0xb3;
                    break;
                case 0x93:
                    strCacheId = 0xe0;
                    break;
                case 0x94:
                    strCacheId = 0x6e;
                    break;
                case 0x95:
                    strCacheId = 0xa9;
                    break;
                case 0x96:
                    strCacheId = 0x3e;
                    break;
                case 0x97:
                    strCacheId = 0xbe;
                    break;
                case 0x98:
                    strCacheId = 0x8f;
                    break;
                case 0x99:
                    strCacheId = 0xd5;
                    break;
                case 0x9a:
                    strCacheId = 0x61;
                    break;
                case 0x9b:
                    strCacheId = 0x1f;
                    break;
                case 0x9c:
                    strCacheId = 0xd9;
                    break;
                case 0x9d:
                    strCacheId = 0xf6;
                    break;
                case 0x9e:
                    strCacheId = 0x63;
                    break;
                case 0x9f:
                    strCacheId = 0x18;
                    break;
                case 0xa0:
                    strCacheId = 0xc3;
                    break;
                case 0xa1:
                    strCacheId = 0x0f;
                    break;
                case 0xa2:
                    strCacheId = 0x39;
                    break;
                case 0xa3:
                    strCacheId = 0x5b;
                    break;
                case 0xa4:
                    strCacheId = 0xd1;
                    break;
                case 0xa5:
                    strCacheId = 0x0b;
                    break;
                case 0xa6:
                    strCacheId = 0x5f;
                    break;
                case 0xa7:
                    strCacheId = 0xf4;
                    break;
                case 0xa8:
                    strCacheId = 0x4a;
                    break;
                case 0xa9:
                    strCacheId = 0xc6;
                    break;
                case 0xaa:
                    strCacheId = 0x23;
                    break;
                case 0xab:
                    strCacheId = 0xab;
                    break;
                case 0xac:
                    strCacheId = 0xc0;
                    break;
                case 0xad:
                    strCacheId = 0x82;
                    break;
                case 0xae:
                    strCacheId = 0xb0;
                    break;
                case 0xaf:
                    strCacheId = 0xf9;
                    break;
                case 0xb0:
                    strCacheId = 0xb1;
                    break;
                case 0xb1:
                    strCacheId = 0x09;
                    break;
                case 0xb2:
                    strCacheId = 0xd2;
                    break;
                case 0xb3:
                    strCacheId = 0x8d;
                    break;
                case 0xb4:
                    strCacheId = 0xde;
                    break;
                case 0xb5:
                    strCacheId = 0x48;
                    break;
                case 0xb6:
                    strCacheId = 0xf0;
                    break;
                case 0xb7:
                    strCacheId = 0x43;
                    break;
                case 0xb8:
                    strCacheId = 0x20;
                    break;
                case 0xb9:
                    strCacheId = 0xe7;
                    break;
                case 0xba:
                    strCacheId = 0x03;
                    break;
                case 0xbb:
                    strCacheId = 0x86;
                    break;
                case 0xbc:
                    strCacheId = 0xe5;
                    break;
                case 0xbd:
                    strCacheId = 0xa6;
                    break;
                case 0xbe:
                    strCacheId = 0xb6;
                    break;
                case 0xbf:
                    strCacheId = 0x81;
                    break;
                case 0xc0:
                    strCacheId = 0xc5;
                    break;
                case 0xc1:
                    strCacheId = 0x91;
                    break;
                case 0xc2:
                    strCacheId = 0x77;
                    break;
                case 0xc3:
                    strCacheId = 0x2a;
                    break;
                case 0xc4:
                    strCacheId = 0x62;
                    break;
                case 0xc5:
                    strCacheId = 0x05;
                    break;
                case 0xc6:
                    strCacheId = 0xba;
                    break;
                case 0xc7:
                    strCacheId = 0x80;
                    break;
                case 0xc8:
                    strCacheId = 0xbc;
                    break;
                case 0xc9:
                    strCacheId = 0x02;
                    break;
                case 0xca:
                    strCacheId = 0xdc;
                    break;
                case 0xcb:
                    strCacheId = 0xc8;
                    break;
                case 0xcc:
                    strCacheId = 0x6f;
                    break;
                case 0xcd:
                    strCacheId = 0xed;
                    break;
                case 0xce:
                    strCacheId = 0xeb;
                    break;
                case 0xcf:
                    strCacheId = 0xd0;
                    break;
                case 0xd0:
                    strCacheId = 0xda;
                    break;
                case 0xd1:
                    strCacheId = 0xa4;
                    break;
                case 0xd2:
                    strCacheId = 0x2c;
                    break;
                case 0xd3:
                    strCacheId = 0x58;
                    break;
                case 0xd4:
                    strCacheId = 0xd7;
                    break;
                case 0xd5:
                    strCacheId = 0xdb;
                    break;
                case 0xd6:
                    strCacheId = 0xe9;
                    break;
                case 0xd7:
                    strCacheId = 0x49;
                    break;
                case 0xd8:
                    strCacheId = 0x07;
                    break;
                case 0xd9:
                    strCacheId = 0x11;
                    break;
                case 0xda:
                    strCacheId = 0x8c;
                    break;
                case 0xdb:
                    strCacheId = 0x97;
                    break;
                case 0xdc:
                    strCacheId = 0x84;
                    break;
                case 0xdd:
                    strCacheId = 0x2d;
                    break;
                case 0xde:
                    strCacheId = 0x1c;
                    break;
                case 0xdf:
                    strCacheId = 0x28;
                    break;
                case 0xe0:
                    strCacheId = 0xfe;
                    break;
                case 0xe1:
                    strCacheId = 0x78;
                    break;
                case 0xe2:
                    strCacheId = 0xbd;
                    break;
                case 0xe3:
                    strCacheId = 0x53;
                    break;
                case 0xe4:
                    strCacheId = 0x19;
                    break;
                case 0xe5:
                    strCacheId = 0x15;
                    break;
                case 0xe6:
                    strCacheId = 0x30;
                    break;
                case 0xe7:
                    strCacheId = 0x88;
                    break;
                case 0xe8:
                    strCacheId = 0xd8;
                    break;
                case 0xe9:
                    strCacheId = 0xfa;
                    break;
                case 0xea:
                    strCacheId = 0xad;
                    break;
                case 0xeb:
                    strCacheId = 0xdd;
                    break;
                case 0xec:
                    strCacheId = 0x93;
                    break;
                case 0xed:
                    strCacheId = 0x73;
                    break;
                case 0xee:
                    strCacheId = 0x50;
                    break;
                case 0xef:
                    strCacheId = 0xb5;
                    break;
                case 0xf0:
                    strCacheId = 0x27;
                    break;
                case 0xf1:
                    strCacheId = 0x42;
                    break;
                case 0xf2:
                    strCacheId = 0x4f;
                    break;
                case 0xf3:
                    strCacheId = 0x6a;
                    break;
                case 0xf4:
                    strCacheId = 0x01;
                    break;
                case 0xf5:
                    strCacheId = 0xcd;
                    break;
                case 0xf6:
                    strCacheId = 0x92;
                    break;
                case 0xf7:
                    strCacheId = 0x9d;
                    break;
                case 0xf8:
                    strCacheId = 0xcf;
                    break;
                case 0xf9:
                    strCacheId = 0x36;
                    break;
                case 0xfa:
                    strCacheId = 0xf7;
                    break;
                case 0xfb:
                    strCacheId = 0x04;
                    break;
                case 0xfc:
                    strCacheId = 0x2f;
                    break;
                case 0xfd:
                    strCacheId = 0xf5;
                    break;
                case 0xfe:
                    strCacheId = 0x32;
                    break;
                default:
                    strCacheId = 0x4d;
            }
            int add = strCacheId;
            // rl is the low byte of permNum ^ permId minus the offset, wrapped into 0..255. For
            // 0x1234 with an offset of 0x40, rl = 0x34 - 0x40 + 256 = 244.
            int rl = (permNum ^ permId) & 0xff;
            rl -= add;
            if (rl < 0) {
                rl += 1 << 8;
            }
            // rh is the second byte, treated the same way; with the same example, rh = 0x12 - 0x40
            // + 256 = 210.
            int rh = ((permNum ^ permId) & 0xffff) >>> 8;
            rh -= add;
            if (rh < 0) {
                rh += 1 << 8;
            }
            // Even positions use rl and odd positions use rh, so the two bytes run as separate
            // streams over alternating characters.
            for (int i = 0; i < str.length; i++) {
                if (i % 2 == 0) {
                    str[i] ^= rl;
                    // The next key byte is the old one rotated left by 5 within 8 bits, XORed with
                    // the low byte of the char just decoded; a key byte of 0x01, for example,
                    // rotates to 0x20. Each char therefore depends on every earlier char of the
                    // same parity, so decoding must run front to back.
                    rl = ((((rl << 5) | (rl >>> 3)) ^ str[i]) & 0xff);
                } else {
                    str[i] ^= rh;
                    rh = ((((rh << 5) | (rh >>> 3)) ^ str[i]) & 0xff);
                }
            }
            // Interned and stored, so later calls return this same instance without decoding
            // again.
            stringCache[hash] = new String(str).intern();
        }
        return stringCache[hash];
    }

    // Looks the method up after target and arguments are evaluated and unwraps exceptions it throws.
    private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
        // The Method is looked up again on every call; nothing here caches it.
        Method method = ReflectionBridge.method(methodId, key);
        try {
            // A null target is used for static methods, as the static calls above show.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The cause is thrown instead of the wrapper, so callers' catch blocks and rethrow see
            // the exception the target method actually threw.
            throw e.getTargetException();
        }
    }

    /**
     * Throws its argument unchanged while telling the compiler that nothing checked escapes. The
     * cast to T is erased at runtime, so checked exceptions pass through methods that do not
     * declare them. The RuntimeException return type only lets callers write throw rethrow(t),
     * which the compiler treats as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
