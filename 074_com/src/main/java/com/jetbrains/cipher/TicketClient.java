/*
 * Each of the four request builders creates one request object and fills it through static and
 * instance helpers that MemberAccess looks up by a numeric id and the caller's key. It then passes
 * the request, a key derived from the caller's key and a target string to one final static call,
 * and casts that call's result to the matching response type. The numeric arguments given to those
 * helpers come from the same long key, XORed with a per-call constant and split into a 16-bit,
 * 16-bit and 32-bit part; decrypt packs such a triple back into one long. send hands a request to
 * a transport helper, reads the response out of the reply and, for an OK response, checks a signed
 * instruction string and the time limit at its front. decodeString fills a three-slot cache lazily
 * from strings unpacked by the static initializer, so that initializer must complete before any
 * lookup. Exceptions thrown inside reflective calls are unwrapped and leave every method unchanged
 * through rethrow.
 */
package com.jetbrains.cipher;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Builds license ticket requests and sends them. Most members are resolved by id through
 * {@link MemberAccess} and called reflectively.
 */
public class TicketClient extends RequestBase {
    /**
     * Packed string table built by the static initializer. decodeString reads slot x2 from it only
     * the first time that slot is requested.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings and of the same length. A slot stays null until
     * decodeString has decoded it, and after that the interned result is returned without decoding
     * again.
     */
    private static final String[] decryptedStrings;

    /**
     * Builds a PingRequest from key-derived helper values and serverAddress. When key is not
     * negative it passes the request to a final static call and casts that call's result to
     * PingResponse. Every helper is found with MemberAccess.method(id, key), so the same key must
     * reach every lookup. A different key changes both the derived arguments and the lookups. Any
     * throwable from a helper, checked or not, leaves through rethrow as itself.
     */
    public static PingResponse ping(long key, String serverUrl, String serverAddress, String pingServerUrl) throws CipherException, IOException {
        try {
            // key1 and the keyN values below are the key XORed with a fixed constant and then
            // split: bits 63-48 go to High, bits 47-32 to Mid and bits 31-0 to Low. For example, a
            // key1 of 0x0001_0002_0000_0003 gives High 1, Mid 2 and Low 3, and decrypt rebuilds
            // the long from such a triple.
            long key1 = key ^ 0x54ef0406ab4dL;
            int key1High = (int) (key1 >>> 48);
            // Shifting left by 16 drops the top 16 bits, so the unsigned shift right by 48 that
            // follows leaves only bits 47-32 of key1 in the low end.
            int key1Mid = (int) (key1 << 16 >>> 48);
            // Shifting left by 32 and then unsigned right by 32 clears the high word. The int cast
            // then keeps the low 32 bits, and the top bit of that word becomes the int's sign bit.
            int key1Low = (int) (key1 << 32 >>> 32);
            long key2 = key ^ 0x626d520a9a03L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 48);
            int key2Low = (int) (key2 << 32 >>> 32);
            long key3 = key ^ 0xc143c6ce23L;
            int key3High = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 48);
            int key3Low = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x509725ae9ef8L;
            int key4High = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 48);
            int key4Low = (int) (key4 << 32 >>> 32);
            // This value is derived separately from key1 to key4 and is used only as the middle
            // argument of the final static call, next to the filled request.
            long sendKey = key ^ 0x38d0fb2caed6L;
            // The request starts empty, and each later instance call on it adds one value. All of
            // those calls have to run before the final call reads the request.
            PingRequest request = new PingRequest();
            // The helper takes the split key1 as its first three arguments, followed by
            // serverAddress. Casting High and Mid to short loses nothing, because each holds at
            // most 16 bits; values with the top bit set become negative shorts.
            Object[] args1 = MemberAccess.args((short) key1High, (short) key1Mid, key1Low, serverAddress);
            Method method1 = MemberAccess.method(2603168142580109785L, key);
            Object value1;
            try {
                // The invoke target is null because the resolved method is static. Its result is
                // not inspected here and is passed on as the only argument of the next call.
                value1 = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the called method throws in an
                // InvocationTargetException. Unwrapping it here lets the original exception reach
                // the outer catch and leave the method as itself rather than as the wrapper.
                throw e.getTargetException();
            }
            Object[] args2 = MemberAccess.args(value1);
            Method method2 = MemberAccess.method(2869420800729993505L, key);
            try {
                // This is an instance method of the request, so request is the invoke target. Its
                // return value is ignored, and only its effect on the request matters.
                method2.invoke(request, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The array is fetched once and later only compared with null. A null array lets the
            // optional pingServerUrl step run and switches the first argument of the final call to
            // serverUrl. A non-null array leaves pingServerUrl as that argument.
            String[] flags = CipherException.flags();
            Object[] args3 = MemberAccess.args((short) key2High, (short) key2Mid, key2Low);
            Method method3 = MemberAccess.method(2869438882233010093L, key);
            Object value2;
            try {
                // This helper receives no caller value, only the split key2, so its result depends
                // on the key alone.
                value2 = method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = MemberAccess.args(value2);
            Method method4 = MemberAccess.method(2869541289642514581L, key);
            try {
                method4.invoke(request, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args5 = MemberAccess.args((short) key3High, (short) key3Mid, key3Low);
            Method method5 = MemberAccess.method(2869593558084260346L, key);
            Object value3;
            try {
                value3 = method5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = MemberAccess.args(value3);
            Method method6 = MemberAccess.method(2869703101745784031L, key);
            try {
                method6.invoke(request, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // serverAddress is used twice: it is an input to the first helper above, and here it
            // is handed directly to the request.
            Object[] args7 = MemberAccess.args(serverAddress);
            Method method7 = MemberAccess.method(2869754337878169973L, key);
            try {
                method7.invoke(request, args7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args8 = MemberAccess.args((short) key4High, (short) key4Mid, key4Low);
            Method method8 = MemberAccess.method(2869831105046663954L, key);
            Object value4;
            try {
                value4 = method8.invoke(null, args8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args9 = MemberAccess.args(value4);
            Method method9 = MemberAccess.method(2869864285381386325L, key);
            try {
                method9.invoke(request, args9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args10 = MemberAccess.noArgs();
            Method method10 = MemberAccess.method(2648718699256477433L, key);
            long longValue;
            try {
                // The no-argument static helper returns a boxed Long, and the cast plus unboxing
                // turns it into a primitive. A null return would throw NullPointerException at
                // this point.
                longValue = (Long) method10.invoke(null, args10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // MemberAccess.args receives the primitive, which Java boxes again into a Long for the
            // reflective call.
            Object[] args11 = MemberAccess.args(longValue);
            Method method11 = MemberAccess.method(2868861193726193407L, key);
            try {
                method11.invoke(request, args11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // result serves both as the first argument of the final call and as the returned
            // value. It starts out holding pingServerUrl and is reassigned below.
            Object result = pingServerUrl;
            // The final call runs only when key is zero or positive. obtainTicket and
            // releaseTicket use a strict greater-than at this point, so a key of exactly 0 behaves
            // differently in those methods.
            if (key >= 0L) {
                if (flags == null) {
                    // A null pingServerUrl skips this step, and the request keeps only what the
                    // earlier calls put into it.
                    if (result != null) {
                        Object[] args12 = MemberAccess.args(pingServerUrl);
                        Method method12 = MemberAccess.method(2868881530076084749L, key);
                        try {
                            method12.invoke(request, args12);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // With flags null, the final call always goes to serverUrl, whether or not
                    // pingServerUrl was added to the request just above.
                    result = serverUrl;
                }
                // The arguments are the target string, sendKey and the filled request, in that
                // order. The return value replaces result and is cast to PingResponse below, so
                // any other returned type would surface as a ClassCastException.
                Object[] args13 = MemberAccess.args(result, sendKey, request);
                Method method13 = MemberAccess.method(2868992250778839679L, key);
                try {
                    result = method13.invoke(null, args13);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (PingResponse) result;
        } catch (Throwable thrown) {
            // rethrow never returns normally. Putting throw in front lets the compiler accept that
            // the method ends here without a return value.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds an ObtainTicketRequest from the caller's code, both version numbers and useLicenseId,
     * together with key-derived helper values, and optionally adds licenseId. When key is strictly
     * positive it passes the request to a final static call and casts the result to
     * ObtainTicketResponse. uid matters only on the flags-null path, where it becomes the first
     * argument of that final call.
     */
    public static ObtainTicketResponse obtainTicket(String uid, String code, int rapidIntellijVersion, int productVersion, long key, boolean useLicenseId, String licenseId) throws CipherException, IOException {
        try {
            // The splitting is the same as in ping but uses this method's own four constants. The
            // builders share no derived values, so each computes its own key parts.
            long key1 = key ^ 0x20cc93d0cdb9L;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 48);
            int key1Low = (int) (key1 << 32 >>> 32);
            long key2 = key ^ 0x74e2d410a8d7L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 48);
            int key2Low = (int) (key2 << 32 >>> 32);
            long key3 = key ^ 0x164ec5dcfcf7L;
            int key3High = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 48);
            int key3Low = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x24b4b278f80cL;
            int key4High = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 48);
            int key4Low = (int) (key4 << 32 >>> 32);
            long sendKey = key ^ 0x4cf36cfac822L;
            // Unlike ping, flags is fetched before any helper runs, but it is checked only after
            // the request has been built.
            String[] flags = CipherException.flags();
            Object[] args1 = MemberAccess.noArgs();
            Method method1 = MemberAccess.method(4771097320425754637L, key);
            long longValue;
            try {
                // This number becomes the first constructor argument of the request below.
                longValue = (Long) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only this helper receives a caller value, code, next to the split key1. Its String
            // result becomes the sixth constructor argument.
            Object[] args2 = MemberAccess.args((short) key1High, (short) key1Mid, key1Low, code);
            Method method2 = MemberAccess.method(4815539329936897837L, key);
            String value1;
            try {
                value1 = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = MemberAccess.args((short) key2High, (short) key2Mid, key2Low);
            Method method3 = MemberAccess.method(4694628780542195470L, key);
            String value2;
            try {
                value2 = (String) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = MemberAccess.args((short) key3High, (short) key3Mid, key3Low);
            Method method4 = MemberAccess.method(4694509302191694169L, key);
            String value3;
            try {
                value3 = (String) method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor order is longValue, code, both versions, useLicenseId and then the three
            // helper strings. Reordering the helper calls above would change which string lands in
            // which position.
            ObtainTicketRequest obtainTicketRequest = new ObtainTicketRequest(longValue, code, rapidIntellijVersion, productVersion, useLicenseId, value1, value2, value3);
            Object[] args5 = MemberAccess.args((short) key4High, (short) key4Mid, key4Low);
            Method method5 = MemberAccess.method(4694936695772689894L, key);
            Object value4;
            try {
                // The result is kept as an Object and passed straight to an instance method of the
                // request, so its real type is whatever that method accepts.
                value4 = method5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = MemberAccess.args(value4);
            Method method6 = MemberAccess.method(4694926192596911777L, key);
            try {
                method6.invoke(obtainTicketRequest, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = licenseId;
            // The test is strictly greater than zero, so a key of 0 skips the final call.
            if (key > 0L) {
                if (flags == null) {
                    // licenseId is added only when it is non-null. A null leaves the request
                    // exactly as the constructor and the earlier calls built it.
                    if (result != null) {
                        Object[] args7 = MemberAccess.args(licenseId);
                        Method method7 = MemberAccess.method(4693917044071685369L, key);
                        try {
                            method7.invoke(obtainTicketRequest, args7);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // uid replaces licenseId in result and therefore becomes the first argument of
                    // the final call.
                    result = uid;
                }
                Object[] args8 = MemberAccess.args(result, sendKey, obtainTicketRequest);
                Method method8 = MemberAccess.method(4694089346680294539L, key);
                try {
                    result = method8.invoke(null, args8);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The value here is the final call's return value whenever key is positive, and the
            // cast requires it to be an ObtainTicketResponse.
            return (ObtainTicketResponse) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a ProlongTicketRequest for an existing ticket. ticketId feeds both the constructor
     * and the first key-dependent helper, uid goes to the constructor, and licenseId is optionally
     * added afterwards. When key is not negative the request goes to a final static call, with
     * serverAddress as its first argument on the flags-null path. The result is cast to
     * ProlongTicketResponse.
     */
    public static ProlongTicketResponse prolongTicket(String serverAddress, long key, String uid, String ticketId, String licenseId) throws CipherException, IOException {
        try {
            long key1 = key ^ 0x53cd43378c9eL;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 48);
            int key1Low = (int) (key1 << 32 >>> 32);
            long key2 = key ^ 0x7e304f7e9f0L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 48);
            int key2Low = (int) (key2 << 32 >>> 32);
            long key3 = key ^ 0x654f153bbdd0L;
            int key3High = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 48);
            int key3Low = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x57b5629fb92bL;
            int key4High = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 48);
            int key4Low = (int) (key4 << 32 >>> 32);
            long sendKey = key ^ 0x3ff2bc1d8905L;
            Object[] args1 = MemberAccess.noArgs();
            Method method1 = MemberAccess.method(220998254579208490L, key);
            long longValue;
            try {
                longValue = (Long) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ticketId goes to this helper and also, as given, to the constructor below, so the
            // request receives both the raw id and this helper's String result.
            Object[] args2 = MemberAccess.args((short) key1High, (short) key1Mid, key1Low, ticketId);
            Method method2 = MemberAccess.method(284650917828556298L, key);
            String value1;
            try {
                value1 = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = MemberAccess.args((short) key2High, (short) key2Mid, key2Low);
            // The numeric ids differ from those in the other builders, but the pattern is the
            // same: this no-string helper and the next both depend only on their key parts.
            Method method3 = MemberAccess.method(526671982474793L, key);
            String value2;
            try {
                value2 = (String) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = MemberAccess.args((short) key3High, (short) key3Mid, key3Low);
            Method method4 = MemberAccess.method(365414324396158L, key);
            String value3;
            try {
                value3 = (String) method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor order here is longValue, uid, ticketId and then the three helper
            // strings. releaseTicket passes ticketId before uid, so the two builders are not
            // interchangeable.
            ProlongTicketRequest prolongTicketRequest = new ProlongTicketRequest(longValue, uid, ticketId, value1, value2, value3);
            // Unlike the other builders, flags is fetched only after the request is constructed.
            // It is still available before the branch that reads it.
            String[] flags = CipherException.flags();
            Object[] args5 = MemberAccess.args((short) key4High, (short) key4Mid, key4Low);
            Method method5 = MemberAccess.method(201266908984513L, key);
            Object value4;
            try {
                value4 = method5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = MemberAccess.args(value4);
            Method method6 = MemberAccess.method(221545226946438L, key);
            try {
                // The value from the key4 helper goes into the request before the licenseId step,
                // in the same order as in the other builders.
                method6.invoke(prolongTicketRequest, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = licenseId;
            // This is the same non-negative test as in ping, so a key of 0 still reaches the final
            // call here.
            if (key >= 0L) {
                if (flags == null) {
                    if (result != null) {
                        Object[] args7 = MemberAccess.args(licenseId);
                        Method method7 = MemberAccess.method(940835972324830L, key);
                        try {
                            method7.invoke(prolongTicketRequest, args7);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // serverAddress becomes the first argument of the final call once flags is
                    // null, whether or not licenseId was added.
                    result = serverAddress;
                }
                Object[] args8 = MemberAccess.args(result, sendKey, prolongTicketRequest);
                Method method8 = MemberAccess.method(1040559514078636L, key);
                try {
                    result = method8.invoke(null, args8);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The cast requires the final call to return a ProlongTicketResponse.
            return (ProlongTicketResponse) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Works like prolongTicket but builds a ReleaseTicketRequest from ticketId, uid and the helper
     * strings, optionally adds licenseId, and casts the result to ReleaseTicketResponse. On the
     * flags-null path the first argument of the final call is code, and the final call runs only
     * for a strictly positive key.
     */
    public static ReleaseTicketResponse releaseTicket(String code, long key, String uid, String ticketId, String licenseId) throws CipherException, IOException {
        try {
            long key1 = key ^ 0x7cdcdede9bd8L;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 48);
            int key1Low = (int) (key1 << 32 >>> 32);
            long key2 = key ^ 0x28f2991efeb6L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 48);
            int key2Low = (int) (key2 << 32 >>> 32);
            long key3 = key ^ 0x4a5e88d2aa96L;
            int key3High = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 48);
            int key3Low = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x78a4ff76ae6dL;
            int key4High = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 48);
            int key4Low = (int) (key4 << 32 >>> 32);
            long sendKey = key ^ 0x10e321f49e43L;
            String[] flags = CipherException.flags();
            Object[] args1 = MemberAccess.noArgs();
            Method method1 = MemberAccess.method(1465653038198146668L, key);
            long longValue;
            try {
                longValue = (Long) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ticketId again feeds the first key-dependent helper, so prolongTicket and
            // releaseTicket derive that value from the same input.
            Object[] args2 = MemberAccess.args((short) key1High, (short) key1Mid, key1Low, ticketId);
            Method method2 = MemberAccess.method(1492212728167784780L, key);
            String value1;
            try {
                value1 = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = MemberAccess.args((short) key2High, (short) key2Mid, key2Low);
            Method method3 = MemberAccess.method(1677573341982269807L, key);
            String value2;
            try {
                value2 = (String) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = MemberAccess.args((short) key3High, (short) key3Mid, key3Low);
            Method method4 = MemberAccess.method(1677418539506038584L, key);
            String value3;
            try {
                value3 = (String) method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Here ticketId precedes uid, the reverse of ProlongTicketRequest's constructor. The
            // three helper strings still follow in the order of the calls above.
            ReleaseTicketRequest releaseTicketRequest = new ReleaseTicketRequest(longValue, ticketId, uid, value1, value2, value3);
            Object[] args5 = MemberAccess.args((short) key4High, (short) key4Mid, key4Low);
            Method method5 = MemberAccess.method(1677195159541146503L, key);
            Object value4;
            try {
                value4 = method5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = MemberAccess.args(value4);
            Method method6 = MemberAccess.method(1677281276083884224L, key);
            try {
                method6.invoke(releaseTicketRequest, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = licenseId;
            // The test is strictly greater than zero, as in obtainTicket, so a key of 0 returns
            // without calling the final helper.
            if (key > 0L) {
                if (flags == null) {
                    if (result != null) {
                        Object[] args7 = MemberAccess.args(licenseId);
                        Method method7 = MemberAccess.method(1676879197664250520L, key);
                        try {
                            method7.invoke(releaseTicketRequest, args7);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // code replaces licenseId as the first argument of the final call.
                    result = code;
                }
                Object[] args8 = MemberAccess.args(result, sendKey, releaseTicketRequest);
                Method method8 = MemberAccess.method(1676919556630469354L, key);
                try {
                    result = method8.invoke(null, args8);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The cast requires the final call to return a ReleaseTicketResponse.
            return (ReleaseTicketResponse) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes a request to a static transport helper and reads the response from a field of the
     * reply. For an OK response it requires a non-null instruction string and verifies it against
     * a second value of the response using verifyKey. It then rejects the response when the number
     * before the instruction's first ':' is below the current time reported by a helper. Non-OK
     * responses come back without any check, so callers must read the response code themselves.
     */
    @NotNull
    public static AbstractFloatingResponse send(String serverUrl, long key, AbstractRequest abstractRequest) throws CipherException, IOException {
        try {
            // Two keys are derived from the caller's key. requestKey travels with the request to
            // the transport helper, and verifyKey goes only to the verification helper.
            long requestKey = key ^ 0x317b6249bfc4L;
            long verifyKey = key ^ 0x6758259c2fa5L;
            String[] flags = CipherException.flags();
            Object[] args1 = MemberAccess.args(serverUrl, requestKey, abstractRequest);
            Method method1 = MemberAccess.method(-8572923343830333507L, key);
            Object reply;
            try {
                // This static helper takes serverUrl, requestKey and the request. Its reply is
                // used only as the object whose field holds the response.
                reply = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // MemberAccess.field resolves a Field by id and key, and get(reply) reads that field
            // from the reply object. The cast fails with ClassCastException if the field holds
            // anything other than an AbstractFloatingResponse.
            AbstractFloatingResponse response = (AbstractFloatingResponse) MemberAccess.field(-8499565915217943628L, key).get(reply);
            // A non-null flags array returns the response before any code, instruction or time
            // check takes place.
            if (flags != null) {
                return response;
            }
            // Only OK responses continue to the checks. An error response is returned as it is, so
            // a failed request does not throw here.
            if (response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            Object[] args2 = MemberAccess.noArgs();
            Method method2 = MemberAccess.method(-8572816003264702070L, key);
            String instruction;
            try {
                // This instance method of the response returns the instruction string, whose
                // prefix carries the time limit parsed below.
                instruction = (String) method2.invoke(response, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (instruction == null) {
                    // A missing instruction on an OK response is an error. The message comes from
                    // the string cache slot selected by these two ints and the low 32 bits of the
                    // key.
                    throw new CipherException(decodeString(-1682754446, -1682758842, (int) key));
                }
                // the instruction is checked together with a second value of the response
                Object[] args3 = MemberAccess.noArgs();
                Method method3 = MemberAccess.method(-8572777820698414173L, key);
                Object signature;
                try {
                    // The second value is kept as an Object and passed on unchanged, so only the
                    // verification helper determines what type it must be.
                    signature = method3.invoke(response, args3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The verification helper's return value is ignored, so a failed check can stop
                // the flow only by throwing. The empty Option array passes no options.
                Object[] args4 = MemberAccess.args(instruction, signature, verifyKey, new Option[]{});
                Method method4 = MemberAccess.method(-8501118052467576193L, key);
                try {
                    method4.invoke(null, args4);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // the instruction starts with a number followed by ':'
            long deadline = Long.parseLong(instruction.substring(0, instruction.indexOf(58)));
            // The parse just above needs a ':' in the instruction. With none, indexOf returns -1
            // and substring(0, -1) throws StringIndexOutOfBoundsException, and a non-numeric
            // prefix throws NumberFormatException.
            Object[] args5 = MemberAccess.noArgs();
            Method method5 = MemberAccess.method(-8497136569211070417L, key);
            long currentTime;
            try {
                // The current time comes from a no-argument static helper and is compared directly
                // with the parsed number, so both must use the same unit.
                currentTime = (Long) method5.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only a deadline strictly below the current time throws. For an instruction
            // "12345:abc" the deadline is 12345, so a current time of 12345 passes and 12346
            // throws.
            if (deadline < currentTime) {
                throw new CipherException(decodeString(-1682754445, 1682743156, (int) key));
            }
            // Execution reaches this point only if flags was null at the earlier test, so an OK
            // response that passed both checks is returned here.
            if (flags == null) {
                return response;
            }
            throw new CipherException(decodeString(-1682754446, -1682758842, (int) key));
        } catch (Throwable thrown) {
            // As in the builders, rethrow throws the original throwable, so an IOException from
            // the transport helper reaches the caller as an IOException.
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds one long from a (short, short, int) triple of the kind the builders split from
     * their keys and fetches a cached string with it. Depending on whether that string equals val
     * and on the sign of entTypeMask, it returns the String produced by one of two static helpers
     * resolved with the rebuilt long. With a non-null flags array it returns the cached string
     * itself.
     */
    public static String decrypt(short pos, short entTypeMask, int rngIncrement, String val) {
        try {
            // The packing is the inverse of the builders' split: pos fills bits 63-48, entTypeMask
            // bits 47-32 and rngIncrement bits 31-0. The sign-extended short is shifted left 48
            // and then unsigned right 16, so only its 16 bits remain, and the int loses its sign
            // extension the same way. pos 1, mask 2 and increment 3 give 0x0001_0002_0000_0003.
            long num = (long) pos << 48 | (long) entTypeMask << 48 >>> 16 | (long) rngIncrement << 32 >>> 32;
            // num1 is used only as the argument of the first helper. num2 is split again, in the
            // same 16/16/32 layout, into the three arguments of the second helper.
            long num1 = num ^ 0x2acaf84e5547L;
            long num2 = num ^ 0x7fb3e77e9727L;
            int i = (int) (num2 >>> 48);
            int i2 = (int) (num2 << 16 >>> 48);
            int i3 = (int) (num2 << 32 >>> 32);
            String[] flags = CipherException.flags();
            // The low 32 bits of num become decodeString's bitCnt, which affects both the slot
            // index and the starting decoding keys.
            String result = decodeString(1687761386, -1687776181, (int) num);
            if (flags != null) {
                return result;
            }
            // equals returns false for a null val, so a null val never takes the first-helper
            // path.
            int selector = result.equals(val) ? 1 : 0;
            // A negative entTypeMask skips both the equality shortcut and the reassignment below.
            // selector then stays 0 or 1 and becomes the first short argument of the second
            // helper.
            if (entTypeMask >= 0) {
                if (selector != 0) {
                    Object[] args1 = MemberAccess.args(num1);
                    Method method1 = MemberAccess.method(-8314925603761782732L, num);
                    try {
                        return (String) method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // With entTypeMask non-negative and no match, the high 16 bits of num2 replace the
                // 0. The cast to short keeps those 16 bits, and values above 0x7FFF become
                // negative.
                selector = (short) i;
            }
            Object[] args2 = MemberAccess.args((short) selector, (short) i2, i3);
            Method method2 = MemberAccess.method(-8314578185265119900L, num);
            try {
                // The second helper receives the selector, the middle 16 bits of num2 and its low
                // 32 bits, and returns the string.
                return (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, including one unwrapped from a helper, leaves through rethrow even
            // though this method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Decrypts the string in the given slot once and caches it.
    private static String decodeString(int pos, int steg, int bitCnt) {
        // The slot is the low 16 bits of pos XOR bitCnt XOR a fixed mask, so the same pos selects
        // different slots under different keys. The index must fall within the three-entry table,
        // or an ArrayIndexOutOfBoundsException follows. For example, if pos ^ bitCnt equals
        // 0xffffbf45, x becomes 2 and slot 2 is used.
        int x = pos ^ bitCnt ^ 0xffffbf47;
        int x2 = x & 65535;
        // Once a slot is filled, later calls return it without looking at steg. The slot's text is
        // fixed by the steg and bitCnt of the first call that decoded it.
        if (decryptedStrings[x2] == null) {
            // toCharArray returns a new array, so decoding in place leaves the stored entry in
            // encryptedStrings unchanged.
            char[] charArray = encryptedStrings[x2].toCharArray();
            int intValue;
            // The low 8 bits of the first stored character select a seed from this fixed 256-way
            // table. Only the value 255 reaches the default branch.
            switch (charArray[0] & 255) {
                case 0:
                    intValue = 142;
                    break;
                case 1:
                    intValue = 136;
                    break;
                case 2:
                    intValue = 14;
                    break;
                case 3:
                    intValue = 144;
                    break;
                case 4:
                    intValue = 120;
                    break;
                case 5:
                    intValue = 190;
                    break;
                case 6:
                    intValue = 46;
                    break;
                case 7:
                    intValue = 11;
                    break;
                case 8:
                    intValue = 169;
                    break;
                case 9:
                    intValue = 176;
                    break;
                case 10:
                    intValue = 228;
                    break;
                case 11:
                    intValue = 166;
                    break;
                case 12:
                    intValue = 118;
                    break;
                case 13:
                    intValue = 214;
                    break;
                case 14:
                    intValue = 18;
                    break;
                case 15:
                    intValue = 151;
                    break;
                case 16:
                    intValue = 15;
                    break;
                case 17:
                    intValue = 134;
                    break;
                case 18:
                    intValue = 223;
                    break;
                case 19:
                    intValue = 255;
                    break;
                case 20:
                    intValue = 213;
                    break;
                case 21:
                    intValue = 36;
                    break;
                case 22:
                    intValue = 155;
                    break;
                case 23:
                    intValue = 251;
                    break;
                case 24:
                    intValue = 157;
                    break;
                case 25:
                    intValue = 196;
                    break;
                case 26:
                    intValue = 104;
                    break;
                case 27:
                    intValue = 139;
                    break;
                case 28:
                    intValue = 38;
                    break;
                case 29:
                    intValue = 19;
                    break;
                case 30:
                    intValue = 172;
                    break;
                case 31:
                    intValue = 184;
                    break;
                case 32:
                    intValue = 58;
                    break;
                case 33:
                    intValue = 72;
                    break;
                case 34:
                    intValue = 84;
                    break;
                case 35:
                    intValue = 33;
                    break;
                case 36:
                    intValue = 147;
                    break;
                case 37:
                    intValue = 67;
                    break;
                case 38:
                    intValue = 215;
                    break;
                case 39:
                    intValue = 239;
                    break;
                case 40:
                    intValue = 7;
                    break;
                case 41:
                    intValue = 2;
                    break;
                case 42:
                    intValue = 114;
                    break;
                case 43:
                    intValue = 217;
                    break;
                case 44:
                    intValue = 6;
                    break;
                case 45:
                    intValue = 78;
                    break;
                case 46:
                    intValue = 49;
                    break;
                case 47:
                    intValue = 163;
                    break;
                case 48:
                    intValue = 211;
                    break;
                case 49:
                    intValue = 237;
                    break;
                case 50:
                    intValue = 10;
                    break;
                case 51:
                    intValue = 109;
                    break;
                case 52:
                    intValue = 146;
                    break;
                case 53:
                    intValue = 27;
                    break;
                case 54:
                    intValue = 240;
                    break;
                case 55:
                    intValue = 110;
                    break;
                case 56:
                    intValue = 40;
                    break;
                case 57:
                    intValue = 244;
                    break;
                case 58:
                    intValue = 207;
                    break;
                case 59:
                    intValue = 73;
                    break;
                case 60:
                    intValue = 80;
                    break;
                case 61:
                    intValue = 179;
                    break;
                case 62:
                    intValue = 138;
                    break;
                case 63:
                    intValue = 254;
                    break;
                case 64:
                    intValue = 194;
                    break;
                case 65:
                    intValue = 193;
                    break;
                case 66:
                    intValue = 156;
                    break;
                case 67:
                    intValue = 167;
                    break;
                case 68:
                    intValue = 22;
                    break;
                case 69:
                    intValue = 0;
                    break;
                case 70:
                    intValue = 137;
                    break;
                case 71:
                    intValue = 44;
                    break;
                case 72:
                    intValue = 233;
                    break;
                case 73:
                    intValue = 41;
                    break;
                case 74:
                    intValue = 30;
                    break;
                case 75:
                    intValue = 32;
                    break;
                case 76:
                    intValue = 112;
                    break;
                case 77:
                    intValue = 56;
                    break;
                case 78:
                    intValue = 62;
                    break;
                case 79:
                    intValue = 126;
                    break;
                case 80:
                    intValue = 189;
                    break;
                case 81:
                    intValue = 130;
                    break;
                case 82:
                    intValue = 143;
                    break;
                case 83:
                    intValue = 91;
                    break;
                case 84:
                    intValue = 224;
                    break;
                case 85:
                    intValue = 105;
                    break;
                case 86:
                    intValue = 29;
                    break;
                case 87:
                    intValue = 226;
                    break;
                case 88:
                    intValue = 43;
                    break;
                case 89:
                    intValue = 107;
                    break;
                case 90:
                    intValue = 93;
                    break;
                case 91:
                    intValue = 127;
                    break;
                case 92:
                    intValue = 235;
                    break;
                case 93:
                    intValue = 28;
                    break;
                case 94:
                    intValue = 238;
                    break;
                case 95:
                    intValue = 90;
                    break;
                case 96:
                    intValue = 183;
                    break;
                case 97:
                    intValue = 4;
                    break;
                case 98:
                    intValue = 116;
                    break;
                case 99:
                    intValue = 50;
                    break;
                case 100:
                    intValue = 55;
                    break;
                case 101:
                    intValue = 242;
                    break;
                case 102:
                    intValue = 174;
                    break;
                case 103:
                    intValue = 205;
                    break;
                case 104:
                    intValue = 97;
                    break;
                case 105:
                    intValue = 230;
                    break;
                case 106:
                    intValue = 16;
                    break;
                case 107:
                    intValue = 206;
                    break;
                case 108:
                    intValue = 79;
                    break;
                case 109:
                    intValue = 108;
                    break;
                case 110:
                    intValue = 39;
                    break;
                case 111:
                    intValue = 149;
                    break;
                case 112:
                    intValue = 178;
                    break;
                case 113:
                    intValue = 5;
                    break;
                case 114:
                    intValue = 81;
                    break;
                case 115:
                    intValue = 204;
                    break;
                case 116:
                    intValue = 21;
                    break;
                case 117:
                    intValue = 222;
                    break;
                case 118:
                    intValue = 115;
                    break;
                case 119:
                    intValue = 122;
                    break;
                case 120:
                    intValue = 162;
                    break;
                case 121:
                    intValue = 9;
                    break;
                case 122:
                    intValue = 60;
                    break;
                case 123:
                    intValue = 37;
                    break;
                case 124:
                    intValue = 243;
                    break;
                case 125:
                    intValue = 23;
                    break;
                case 126:
                    intValue = 181;
                    break;
                case 127:
                    intValue = 208;
                    break;
                case 128:
                    intValue = 17;
                    break;
                case 129:
                    intValue = 8;
                    break;
                case 130:
                    intValue = 216;
                    break;
                case 131:
                    intValue = 100;
                    break;
                case 132:
                    intValue = 219;
                    break;
                case 133:
                    intValue = 71;
                    break;
                case 134:
                    intValue = 102;
                    break;
                case 135:
                    intValue = 232;
                    break;
                case 136:
                    intValue = 227;
                    break;
                case 137:
                    intValue = 25;
                    break;
                case 138:
                    intValue = 20;
                    break;
                case 139:
                    intValue = 249;
                    break;
                case 140:
                    intValue = 3;
                    break;
                case 141:
                    intValue = 76;
                    break;
                case 142:
                    intValue = 197;
                    break;
                case 143:
                    intValue = 199;
                    break;
                case 144:
                    intValue = 61;
                    break;
                case 145:
                    intValue = 99;
                    break;
                case 146:
                    intValue = 132;
                    break;
                case 147:
                    intValue = 24;
                    break;
                case 148:
                    intValue = 1;
                    break;
                case 149:
                    intValue = 123;
                    break;
                case 150:
                    intValue = 141;
                    break;
                case 151:
                    intValue = 236;
                    break;
                case 152:
                    intValue = 140;
                    break;
                case 153:
                    intValue = 83;
                    break;
                case 154:
                    intValue = 111;
                    break;
                case 155:
                    intValue = 247;
                    break;
                case 156:
                    intValue = 200;
                    break;
                case 157:
                    intValue = 64;
                    break;
                case 158:
                    intValue = 124;
                    break;
                case 159:
                    intValue = 248;
                    break;
                case 160:
                    intValue = 129;
                    break;
                case 161:
                    intValue = 87;
                    break;
                case 162:
                    intValue = 96;
                    break;
                case 163:
                    intValue = 192;
                    break;
                case 164:
                    intValue = 203;
                    break;
                case 165:
                    intValue = 187;
                    break;
                case 166:
                    intValue = 188;
                    break;
                case 167:
                    intValue = 198;
                    break;
                case 168:
                    intValue = 246;
                    break;
                case 169:
                    intValue = 125;
                    break;
                case 170:
                    intValue = 161;
                    break;
                case 171:
                    intValue = 88;
                    break;
                case 172:
                    intValue = 182;
                    break;
                case 173:
                    intValue = 153;
                    break;
                case 174:
                    intValue = 168;
                    break;
                case 175:
                    intValue = 165;
                    break;
                case 176:
                    intValue = 51;
                    break;
                case 177:
                    intValue = 106;
                    break;
                case 178:
                    intValue = 218;
                    break;
                case 179:
                    intValue = 68;
                    break;
                case 180:
                    intValue = 89;
                    break;
                case 181:
                    intValue = 74;
                    break;
                case 182:
                    intValue = 101;
                    break;
                case 183:
                    intValue = 231;
                    break;
                case 184:
                    intValue = 186;
                    break;
                case 185:
                    intValue = 221;
                    break;
                case 186:
                    intValue = 145;
                    break;
                case 187:
                    intValue = 148;
                    break;
                case 188:
                    intValue = 31;
                    break;
                case 189:
                    intValue = 82;
                    break;
                case 190:
                    intValue = 52;
                    break;
                case 191:
                    intValue = 210;
                    break;
                case 192:
                    intValue = 86;
                    break;
                case 193:
                    intValue = 69;
                    break;
                case 194:
                    intValue = 35;
                    break;
                case 195:
                    intValue = 119;
                    break;
                case 196:
                    intValue = 13;
                    break;
                case 197:
                    intValue = 175;
                    break;
                case 198:
                    intValue = 241;
                    break;
                case 199:
                    intValue = 42;
                    break;
                case 200:
                    intValue = 173;
                    break;
                case 201:
                    intValue = 159;
                    break;
                case 202:
                    intValue = 177;
                    break;
                case 203:
                    intValue = 202;
                    break;
                case 204:
                    intValue = 66;
                    break;
                case 205:
                    intValue = 234;
                    break;
                case 206:
                    intValue = 170;
                    break;
                case 207:
                    intValue = 98;
                    break;
                case 208:
                    intValue = 135;
                    break;
                case 209:
                    intValue = 201;
                    break;
                case 210:
                    intValue = 212;
                    break;
                case 211:
                    intValue = 121;
                    break;
                case 212:
                    intValue = 180;
                    break;
                case 213:
                    intValue = 229;
                    break;
                case 214:
                    intValue = 117;
                    break;
                case 215:
                    intValue = 185;
                    break;
                case 216:
                    intValue = 252;
                    break;
                case 217:
                    intValue = 75;
                    break;
                case 218:
                    intValue = 171;
                    break;
                case 219:
                    intValue = 150;
                    break;
                case 220:
                    intValue = 152;
                    break;
                case 221:
                    intValue = 245;
                    break;
                case 222:
                    intValue = 85;
                    break;
                case 223:
                    intValue = 12;
                    break;
                case 224:
                    intValue = 103;
                    break;
                case 225:
                    intValue = 53;
                    break;
                case 226:
                    intValue = 131;
                    break;
                case 227:
                    intValue = 47;
                    break;
                case 228:
                    intValue = 128;
                    break;
                case 229:
                    intValue = 113;
                    break;
                case 230:
                    intValue = 77;
                    break;
                case 231:
                    intValue = 133;
                    break;
                case 232:
                    intValue = 225;
                    break;
                case 233:
                    intValue = 65;
                    break;
                case 234:
                    intValue = 209;
                    break;
                case 235:
                    intValue = 191;
                    break;
                case 236:
                    intValue = 34;
                    break;
                case 237:
                    intValue = 54;
                    break;
                case 238:
                    intValue = 92;
                    break;
                case 239:
                    intValue = 45;
                    break;
                case 240:
                    intValue = 57;
                    break;
                case 241:
                    intValue = 158;
                    break;
                case 242:
                    intValue = 94;
                    break;
                case 243:
                    intValue = 250;
                    break;
                case 244:
                    intValue = 220;
                    break;
                case 245:
                    intValue = 70;
                    break;
                case 246:
                    intValue = 195;
                    break;
                case 247:
                    intValue = 26;
                    break;
                case 248:
                    intValue = 59;
                    break;
                case 249:
                    intValue = 48;
                    break;
                case 250:
                    intValue = 160;
                    break;
                case 251:
                    intValue = 253;
                    break;
                case 252:
                    intValue = 63;
                    break;
                case 253:
                    intValue = 164;
                    break;
                case 254:
                    intValue = 95;
                    break;
                default:
                    intValue = 154;
                    break;
            }
            // The seed is subtracted from both bytes of the combined key below, so it shifts both
            // starting keys.
            int i = intValue;
            // steg and bitCnt are combined into one value whose two low bytes become separate
            // starting keys, one for even positions and one for odd positions.
            int i2 = steg ^ bitCnt;
            // This is the low byte minus the seed, wrapped into 0-255. For example, a low byte of
            // 16 and a seed of 20 give -4, which is raised to 252.
            int i3 = (i2 & 255) - i;
            if (i3 < 0) {
                i3 += 256;
            }
            // Masking to 16 bits and shifting right by 8 takes the second byte. It is reduced by
            // the same seed and wrapped in the same way.
            int i4 = ((i2 & 65535) >>> 8) - i;
            if (i4 < 0) {
                i4 += 256;
            }
            // All characters are decoded, including the first one, whose stored value already
            // chose the seed.
            for (int length = 0; length < charArray.length; length++) {
                // Even and odd positions use separate running keys, so the two halves of the
                // string form independent chains.
                if (length % 2 == 0) {
                    charArray[length] = (char) (charArray[length] ^ i3);
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded. Because each output feeds the next key, characters must be
                    // decoded in order from the front. For example, key 9 and decoded 65: 9>>>3 is
                    // 1, 9<<5 is 288, OR gives 289, XOR 65 gives 352, and &255 leaves 96.
                    i3 = (((i3 >>> 3) | (i3 << 5)) ^ charArray[length]) & 255;
                } else {
                    // The odd-position chain updates its own key in the same way, using the
                    // character it has just decoded.
                    charArray[length] = (char) (charArray[length] ^ i4);
                    i4 = (((i4 >>> 3) | (i4 << 5)) ^ charArray[length]) & 255;
                }
            }
            // Storing the interned string fills the slot, so the decoding above runs at most once
            // for each slot that completes.
            decryptedStrings[x2] = new String(charArray).intern();
        }
        // The cached value is returned on every call, including the first.
        return decryptedStrings[x2];
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so nothing is checked at runtime and the original
        // throwable, checked or not, is thrown unchanged. At call sites with no other constraint,
        // Java infers T as RuntimeException, which lets checked exceptions pass without wrapping.
        // The RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(x).
        throw (T) thrown;
    }

    static {
        // Each chunk of the packed text fills the next slot of this array, so the text must hold
        // at most three chunks, or count runs past the end.
        String[] strArr = new String[3];
        int count = 0;
        String str = "";
        int length = "".length();
        // This char's code is the length of the first chunk. Every later length is read from the
        // packed text itself.
        char chunkLength = 'K';
        // The position starts at -1 because the loop increments it before reading. The first chunk
        // therefore begins at index 0, and every later chunk begins one past its length character.
        int position = -1;
        while (true) {
            position++;
            // substring takes the range from position up to position + chunkLength, and
            // toCharArray gives a copy that is decoded in place.
            char[] charArray = str.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // every character is xored with 59 and a key repeating every 7 characters
            do {
                int mask;
                // Because the selector is index modulo 7, characters 0, 7 and 14 of a chunk share
                // one mask, as do 1, 8 and 15, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                // XOR with 59 ^ mask is its own inverse, so applying the same step to the decoded
                // characters would restore the stored ones.
                charArray[index] = (char) (charArray[index] ^ (59 ^ mask));
                index++;
            } while (index < charArray.length);
            // Slots are filled in chunk order, so the first chunk lands in slot 0. That order is
            // what decodeString's slot index refers to.
            strArr[count++] = new String(charArray).intern();
            // The position moves to the character right after the chunk, which holds the next
            // chunk's length. With a first chunk of length L, that character sits at L and the
            // next chunk starts at L+1. The loop stops once this position reaches the end of the
            // text.
            if ((position += chunkLength) < length) {
                chunkLength = str.charAt(position);
                continue;
            }
            break;
        }
        // The table is assigned only after every chunk has been decoded, and decodeString reads
        // its entries from here.
        encryptedStrings = strArr;
        // The cache has the same size as the table and starts with every slot null, so
        // decodeString decodes each slot on first use.
        decryptedStrings = new String[3];
    }
}
