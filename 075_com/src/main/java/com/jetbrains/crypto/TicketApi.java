/*
 * Sends ticket-related requests and verifies replies, building each request through reflective
 * calls that ReflectionBridge resolves from a fixed id plus a caller-supplied long. Each public
 * request method XORs that long with its own constants to get per-step keys, passes those keys to
 * resolved helpers, fills a request object with their results, and hands the request, a URL and a
 * derived hash to a final resolved send call whose result is cast to the matching response type.
 * send does one round trip for any AbstractRequest and, when Keys.getFlag() is non-null and the
 * code is OK, checks a signed header and its leading timestamp before returning. Error texts and
 * the lookupName result come from a small string table that the static initializer unpacks and
 * decodeString decodes lazily into cache. Every reflective failure is unwrapped and rethrown
 * unchecked through sneakyThrow.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The class declares only static members, so the two arrays below are its only shared state, and
 * both are assigned once during class initialization.
 */
public class TicketApi extends RpcBase {
    /**
     * Chunk strings produced by the static initializer, read only by decodeString at the slot it
     * computes; the array reference is final and no code here writes its elements later.
     */
    private static final String[] encrypted;
    /**
     * Same length as the table, three slots. A null slot has not been decoded yet; once set, the
     * interned string is returned on every later call. Writes are not synchronized, so two threads
     * can decode one slot at the same time, and each stores an equal interned string.
     */
    private static final String[] cache;

    // Unpacks the encoded string table
    static {
        // Has room for three chunks; count is the next free index, and it goes up once per
        // finished chunk.
        String[] decoded = new String[3];
        int count = 0;
        // The packed text holds every chunk back to back. The first chunk's length comes from
        // chunkLength, and each later chunk is preceded by a single char that gives its length.
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'K';
        // Starts at -1 so the increment at the top of the outer loop lands on index 0 for the
        // first chunk. For each later chunk, the same increment steps past the length char that
        // was read when the previous chunk finished.
        int offset = -1;
        // The label lets the inner loop either restart the outer loop for the next chunk or leave
        // both loops once the table is complete.
        outer:
        while (true) {
            offset++;
            // Copies just the current chunk into a mutable array, which is transformed in place
            // and then turned back into a string.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int length = chars.length;
            int position = 0;
            // The flag alternates with the end test. When it is false, the loop first checks
            // whether the chunk is finished and otherwise sets the flag. When it is true, one char
            // is transformed and the flag is cleared. Each position is therefore transformed
            // exactly once before the end test passes. A one-char chunk starts with the flag set,
            // so its only char is transformed before the first test.
            boolean xorPending = length <= 1;
            while (true) {
                if (xorPending) {
                    int key;
                    // The key cycles with period seven, so positions 0, 7 and 14 share a key. The
                    // value actually applied is the listed key XORed with 65; for example,
                    // position 0 applies 15 ^ 65 = 78.
                    switch (position % 7) {
                        case 0:
                            key = 15;
                            break;
                        case 1:
                            key = 92;
                            break;
                        case 2:
                            key = 12;
                            break;
                        case 3:
                            key = 2;
                            break;
                        case 4:
                            key = 59;
                            break;
                        case 5:
                            key = 39;
                            break;
                        default:
                            key = 80;
                            break;
                    }
                    // XOR with a fixed per-position value is its own inverse, so applying the same
                    // sequence again would restore the stored chars.
                    chars[position] = (char) (chars[position] ^ (65 ^ key));
                    position++;
                    xorPending = false;
                    continue;
                }
                // Reaching the end of the chunk stores its transformed text. Interning makes equal
                // strings share one instance.
                if (length <= position) {
                    decoded[count++] = new String(chars).intern();
                    // Moves the offset to the char just after the chunk. If that index is still
                    // inside the packed text, the char there becomes the next chunk's length, and
                    // the outer loop's increment then steps onto that chunk's first char.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        continue outer;
                    }
                    // Reached only after the last chunk, so each final field is assigned exactly
                    // once, on the single path out of the loops.
                    encrypted = decoded;
                    // The cache starts all null and has the same three slots as the table, so a
                    // slot index valid for one is valid for the other.
                    cache = new String[3];
                    break outer;
                }
                xorPending = true;
            }
        }
    }

    /**
     * Creates a PingRequest with its no-arg constructor and fills it through pairs of reflective
     * calls. A resolved static call computes a value, and a second resolved call applies that
     * value to the request. Every resolution takes a fixed id plus pluginHash, so the same long
     * both seeds the derived keys and selects which methods run. A Throwable from any step,
     * including an unwrapped reflective target, reaches the caller unchanged through sneakyThrow,
     * whatever the throws clause lists.
     */
    public static PingResponse ping(String serverUrl, String sessionId, long pluginHash, Map headers) throws Keys, IOException {
        try {
            // Each key is pluginHash XORed with a distinct constant, so flipping one bit of
            // pluginHash flips that same bit in every derived key.
            long sessionKey = pluginHash ^ 0x605a2644f1dL;
            long clientKey = pluginHash ^ 0x53ada38077f3L;
            long buildKey = pluginHash ^ 0x439d433ca06fL;
            // The 64-bit key is split into the top 8 bits, the next 32 bits and the low 24 bits.
            // For a key of 0x0123456789ABCDEF, the high part is 0x01, the mid part is (key << 8)
            // >>> 32 = 0x23456789 and the low part is (key << 40) >>> 40 = 0xABCDEF.
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long versionKey = pluginHash ^ 0xef500be8548L;
            // The same three-way split as for buildKey, applied to versionKey; the parts are
            // passed later in the same high, mid, low order.
            int versionHigh = (int) (versionKey >>> 56);
            int versionMid = (int) (versionKey << 8 >>> 32);
            int versionLow = (int) (versionKey << 40 >>> 40);
            // Not passed to any call until the send step, where it goes next to the URL and the
            // finished request.
            long requestHash = pluginHash ^ 0x26da3ff5991eL;
            PingRequest request = new PingRequest();
            // sessionId is combined with sessionKey by a static call. Its result, not sessionId
            // itself, is what the next call applies to the request.
            Object[] sessionArgs = ReflectionBridge.args(sessionKey, sessionId);
            Method sessionMethod = ReflectionBridge.method(-7349915196186553110L, pluginHash);
            Object sessionValue;
            try {
                // With a null receiver, the resolved method has to be static; Method.invoke throws
                // NullPointerException if it is an instance method.
                sessionValue = sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the exception the target itself threw
                // propagates. The outer catch then passes it on unchanged.
                throw e.getTargetException();
            }
            Object[] setSessionArgs = ReflectionBridge.args(sessionValue);
            Method setSessionMethod = ReflectionBridge.method(-7434858896965553615L, pluginHash);
            try {
                // The receiver is the request, so this call changes the request object that is
                // sent at the end.
                setSessionMethod.invoke(request, setSessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // clientKey alone, with no caller text, is the argument for this static call.
            Object[] clientArgs = ReflectionBridge.args(clientKey);
            Method clientMethod = ReflectionBridge.method(-7434747738251074687L, pluginHash);
            Object clientValue;
            try {
                clientValue = clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setClientArgs = ReflectionBridge.args(clientValue);
            Method setClientMethod = ReflectionBridge.method(-7434695400747770196L, pluginHash);
            try {
                setClientMethod.invoke(request, setClientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The parts are passed as byte, int, int. The byte cast turns high values 128 to 255
            // into negative bytes; for example, 0xF0 becomes -16.
            Object[] buildArgs = ReflectionBridge.args((byte) buildHigh, buildMid, buildLow);
            Method buildMethod = ReflectionBridge.method(-7434627899590225039L, pluginHash);
            Object buildValue;
            try {
                buildValue = buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setBuildArgs = ReflectionBridge.args(buildValue);
            Method setBuildMethod = ReflectionBridge.method(-7434563620105473314L, pluginHash);
            try {
                setBuildMethod.invoke(request, setBuildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // sessionId is applied to the request a second time, raw, separately from the keyed
            // value derived from it above.
            Object[] setIdArgs = ReflectionBridge.args(sessionId);
            Method setIdMethod = ReflectionBridge.method(-7434490722313423382L, pluginHash);
            try {
                setIdMethod.invoke(request, setIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same byte, int, int shape as the build call, built from versionKey's split.
            Object[] versionArgs = ReflectionBridge.args((byte) versionHigh, versionMid, versionLow);
            Method versionMethod = ReflectionBridge.method(-7434403171169409644L, pluginHash);
            Object versionValue;
            try {
                versionValue = versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setVersionArgs = ReflectionBridge.args(versionValue);
            Method setVersionMethod = ReflectionBridge.method(-7434319376947282743L, pluginHash);
            try {
                setVersionMethod.invoke(request, setVersionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A no-argument static call whose result is unboxed as Long; a null result would throw
            // NullPointerException during unboxing.
            Object[] nowArgs = ReflectionBridge.noArgs();
            Method nowMethod = ReflectionBridge.method(-7349386955380420721L, pluginHash);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The time value read just above is applied to the request, so it is fixed before the
            // headers are set and the request is sent.
            Object[] setTimeArgs = ReflectionBridge.args(now);
            Method setTimeMethod = ReflectionBridge.method(-7434308868788051972L, pluginHash);
            try {
                setTimeMethod.invoke(request, setTimeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The caller's headers map is passed on as given, with no copy made here.
            Object[] setHeadersArgs = ReflectionBridge.args(headers);
            Method setHeadersMethod = ReflectionBridge.method(-7434208801930275565L, pluginHash);
            try {
                setHeadersMethod.invoke(request, setHeadersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The resolved send takes the URL, the derived hash and the filled request. A reply
            // that is not a PingResponse fails the cast with ClassCastException, which the outer
            // catch rethrows.
            Object[] sendArgs = ReflectionBridge.args(serverUrl, requestHash, request);
            Method sendMethod = ReflectionBridge.method(-7434110295738387108L, pluginHash);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PingResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike ping, sets most fields up front. Four keyed static calls produce strings that go into
     * the ObtainTicketRequest constructor, along with now, sessionId, i, port and useLocalhost.
     * Only the value from the pass-key call and the headers are applied afterwards through calls
     * on the request. pluginHash is the last parameter here, while prolongTicket and releaseTicket
     * take their equivalent long in other positions.
     */
    public static ObtainTicketResponse obtainTicket(String serverUrl, String sessionId, int i, int port, boolean useLocalhost, Map headers, long pluginHash) throws Keys, IOException {
        try {
            // Same XOR scheme as ping but with different constants, so each key differs from
            // ping's even for the same pluginHash.
            long sessionToken = pluginHash ^ 0x15f52778d9ebL;
            long buildKey = pluginHash ^ 0x506dc6203699L;
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long pluginVersion = pluginHash ^ 0x405d269ce105L;
            long sessionHash = pluginHash ^ 0x36513a4620baL;
            long passHash = pluginHash ^ 0x1d0585a213beL;
            // Three-way split of passHash: top 8 bits, next 32 bits and low 24 bits, used by the
            // call made after construction.
            int passHigh = (int) (passHash >>> 56);
            int passMid = (int) (passHash << 8 >>> 32);
            int passLow = (int) (passHash << 40 >>> 40);
            long requestHash = pluginHash ^ 0x352abae90fe8L;
            // Read first and passed as the constructor's first argument.
            Object[] nowArgs = ReflectionBridge.noArgs();
            Method nowMethod = ReflectionBridge.method(934400647543232889L, pluginHash);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionArgs = ReflectionBridge.args(sessionToken, sessionId);
            Method sessionMethod = ReflectionBridge.method(1083618060882051612L, pluginHash);
            String sessionValue;
            try {
                // Each keyed result is cast to String, so a result of another type fails with
                // ClassCastException.
                sessionValue = (String) sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args((byte) buildHigh, buildMid, buildLow);
            Method buildMethod = ReflectionBridge.method(1019210584000546183L, pluginHash);
            String buildValue;
            try {
                buildValue = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] versionArgs = ReflectionBridge.args(pluginVersion);
            Method versionMethod = ReflectionBridge.method(1019057760160675191L, pluginHash);
            String versionValue;
            try {
                versionValue = (String) versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hashArgs = ReflectionBridge.args(sessionHash);
            Method hashMethod = ReflectionBridge.method(1018647160516413899L, pluginHash);
            String hashValue;
            try {
                hashValue = (String) hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order: time, sessionId, i, port, useLocalhost, then the session, build,
            // version and hash strings, in the order they were computed.
            ObtainTicketRequest actual = new ObtainTicketRequest(now, sessionId, i, port, useLocalhost, sessionValue, buildValue, versionValue, hashValue);
            // The pass value is produced only after construction and applied through a call on the
            // request, not through the constructor.
            Object[] passArgs = ReflectionBridge.args((byte) passHigh, passMid, passLow);
            Method passMethod = ReflectionBridge.method(1019399307846251362L, pluginHash);
            Object passValue;
            try {
                passValue = passMethod.invoke(null, passArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setPassArgs = ReflectionBridge.args(passValue);
            Method setPassMethod = ReflectionBridge.method(1019482689651894847L, pluginHash);
            try {
                setPassMethod.invoke(actual, setPassArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setHeadersArgs = ReflectionBridge.args(headers);
            Method setHeadersMethod = ReflectionBridge.method(1018501307884995557L, pluginHash);
            try {
                setHeadersMethod.invoke(actual, setHeadersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same send shape as ping: the URL, the derived hash and the request, with the result
            // cast to ObtainTicketResponse.
            Object[] sendArgs = ReflectionBridge.args(serverUrl, requestHash, actual);
            Method sendMethod = ReflectionBridge.method(1018569852487263146L, pluginHash);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ObtainTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Follows obtainTicket's sequence, keyed by longValue: a time read, four keyed string calls, a
     * ProlongTicketRequest built from now, s, sessionId and those strings, the pass value and
     * headers applied by reflective calls, and a final send to url whose result is cast to
     * ProlongTicketResponse.
     */
    public static ProlongTicketResponse prolongTicket(String url, long longValue, String s, String sessionId, Map headers) throws Keys, IOException {
        try {
            // Five keys and the request hash all come from longValue XORed with constants unique
            // to this method.
            long sessionKey = longValue ^ 0x56e028215739L;
            long buildKey = longValue ^ 0x1378c979b84bL;
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long versionKey = longValue ^ 0x34829c56fd7L;
            long hashKey = longValue ^ 0x7544351fae68L;
            long passKey = longValue ^ 0x5e108afb9d6cL;
            int passHigh = (int) (passKey >>> 56);
            int passMid = (int) (passKey << 8 >>> 32);
            int passLow = (int) (passKey << 40 >>> 40);
            long requestHash = longValue ^ 0x763fb5b0813aL;
            Object[] nowArgs = ReflectionBridge.noArgs();
            Method nowMethod = ReflectionBridge.method(-9068583454577518677L, longValue);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // sessionId is combined with sessionKey here and is also passed raw to the constructor
            // below.
            Object[] sessionArgs = ReflectionBridge.args(sessionKey, sessionId);
            Method sessionMethod = ReflectionBridge.method(-9089517527388975922L, longValue);
            String sessionValue;
            try {
                sessionValue = (String) sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args((byte) buildHigh, buildMid, buildLow);
            Method buildMethod = ReflectionBridge.method(-9153929402416739499L, longValue);
            String buildValue;
            try {
                buildValue = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] versionArgs = ReflectionBridge.args(versionKey);
            Method versionMethod = ReflectionBridge.method(-9154084425189622875L, longValue);
            String versionValue;
            try {
                versionValue = (String) versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hashArgs = ReflectionBridge.args(hashKey);
            Method hashMethod = ReflectionBridge.method(-9155618863246538983L, longValue);
            String hashValue;
            try {
                hashValue = (String) hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor order: time, s, sessionId, then the session, build, version and hash
            // strings.
            ProlongTicketRequest request = new ProlongTicketRequest(now, s, sessionId, sessionValue, buildValue, versionValue, hashValue);
            Object[] passArgs = ReflectionBridge.args((byte) passHigh, passMid, passLow);
            Method passMethod = ReflectionBridge.method(-9153599975518765648L, longValue);
            Object passValue;
            try {
                passValue = passMethod.invoke(null, passArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As in obtainTicket, the pass value is applied to the already constructed request.
            Object[] setPassArgs = ReflectionBridge.args(passValue);
            Method setPassMethod = ReflectionBridge.method(-9153657433979755283L, longValue);
            try {
                setPassMethod.invoke(request, setPassArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setHeadersArgs = ReflectionBridge.args(headers);
            Method setHeadersMethod = ReflectionBridge.method(-9155762387778269897L, longValue);
            try {
                setHeadersMethod.invoke(request, setHeadersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // url is the send target; it is used nowhere else in this method.
            Object[] sendArgs = ReflectionBridge.args(url, requestHash, request);
            Method sendMethod = ReflectionBridge.method(-9155557495447130760L, longValue);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same sequence keyed by longValue. Here the serverUrl parameter fills the place sessionId has
     * elsewhere: it is combined with sessionKey and passed second to the ReleaseTicketRequest
     * constructor, while the request goes to url and s is the constructor's third argument.
     */
    public static ReleaseTicketResponse releaseTicket(String url, String s, String serverUrl, Map headers, long longValue) throws Keys, IOException {
        try {
            // Key derivation matches prolongTicket's pattern, with constants unique to this
            // method.
            long sessionKey = longValue ^ 0x4f4cf812fff2L;
            long buildKey = longValue ^ 0xad4194a1080L;
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long versionKey = longValue ^ 0x1ae4f9f6c71cL;
            long hashKey = longValue ^ 0x6ce8e52c06a3L;
            long passKey = longValue ^ 0x47bc5ac835a7L;
            int passHigh = (int) (passKey >>> 56);
            int passMid = (int) (passKey << 8 >>> 32);
            int passLow = (int) (passKey << 40 >>> 40);
            long requestHash = longValue ^ 0x6f93658329f1L;
            Object[] nowArgs = ReflectionBridge.noArgs();
            Method nowMethod = ReflectionBridge.method(3093676943143321440L, longValue);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // serverUrl, not url, is the text combined with sessionKey.
            Object[] sessionArgs = ReflectionBridge.args(sessionKey, serverUrl);
            Method sessionMethod = ReflectionBridge.method(2959025875937960965L, longValue);
            String sessionValue;
            try {
                sessionValue = (String) sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args((byte) buildHigh, buildMid, buildLow);
            Method buildMethod = ReflectionBridge.method(2899662960983139230L, longValue);
            String buildValue;
            try {
                buildValue = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] versionArgs = ReflectionBridge.args(versionKey);
            Method versionMethod = ReflectionBridge.method(2899527731032183662L, longValue);
            String versionValue;
            try {
                versionValue = (String) versionMethod.invoke(null, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hashArgs = ReflectionBridge.args(hashKey);
            Method hashMethod = ReflectionBridge.method(2899100501723361234L, longValue);
            String hashValue;
            try {
                hashValue = (String) hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor order: time, serverUrl, s, then the session, build, version and hash
            // strings.
            ReleaseTicketRequest request = new ReleaseTicketRequest(now, serverUrl, s, sessionValue, buildValue, versionValue, hashValue);
            Object[] passArgs = ReflectionBridge.args((byte) passHigh, passMid, passLow);
            Method passMethod = ReflectionBridge.method(2899466026219361659L, longValue);
            Object passValue;
            try {
                passValue = passMethod.invoke(null, passArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setPassArgs = ReflectionBridge.args(passValue);
            Method setPassMethod = ReflectionBridge.method(2899390872497310758L, longValue);
            try {
                setPassMethod.invoke(request, setPassArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setHeadersArgs = ReflectionBridge.args(headers);
            Method setHeadersMethod = ReflectionBridge.method(2898958282325206524L, longValue);
            try {
                setHeadersMethod.invoke(request, setHeadersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result is cast to ReleaseTicketResponse; any other type fails with
            // ClassCastException and is rethrown.
            Object[] sendArgs = ReflectionBridge.args(url, requestHash, request);
            Method sendMethod = ReflectionBridge.method(2899180558532134323L, longValue);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does one round trip for any AbstractRequest and returns the response read from the reply.
     * Verification runs only when Keys.getFlag() is non-null and the response code is OK;
     * otherwise the response is returned as is, error codes included. When verification runs, a
     * missing header, a verify call that throws, or a header time earlier than the current time
     * ends the method with an exception instead of a return.
     */
    @NotNull
    public static AbstractFloatingResponse send(String serverUrl, long sessionToken, AbstractRequest request) throws Keys, IOException {
        try {
            // requestHash goes to the send call, and verifyKey is used only by the signature
            // check.
            long requestHash = sessionToken ^ 0xbd91b24cd61L;
            long verifyKey = sessionToken ^ 0x573f5b483c6aL;
            // Read once, before the network call, so the decision to verify is made with the value
            // present at this point.
            String flag = Keys.getFlag();
            // The argument order here is URL, request, hash, unlike the public methods, whose
            // resolved send takes URL, hash, request.
            Object[] sendArgs = ReflectionBridge.args(serverUrl, request, requestHash);
            Method sendMethod = ReflectionBridge.method(129202305632767985L, sessionToken);
            Object reply;
            try {
                reply = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The response is read reflectively from a field of the reply object. A null field
            // value would make getResponseCode throw NullPointerException, which is rethrown.
            AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionBridge.field(244498301402252918L,
                    sessionToken).get(reply);
            // Short-circuits, so getResponseCode is not called when the flag is null.
            if (flag == null || response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            Object[] signatureArgs = ReflectionBridge.noArgs();
            Method signatureMethod = ReflectionBridge.method(129302556902454342L, sessionToken);
            String headerValue;
            try {
                // A no-argument call on the response supplies the header text that the checks
                // below use.
                headerValue = (String) signatureMethod.invoke(response, signatureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With the flag set and an OK code, a response that has no header is rejected rather
            // than returned.
            if (headerValue == null) {
                // The message comes from the string table. The id and seed are constant
                // expressions, and the key is sessionToken truncated to int, so the slot depends
                // on sessionToken's low 16 bits.
                throw new Keys(decodeString(1843499550 - 20956, -1843499550 - -5880, (int) sessionToken));
            }
            // Verifies the signed header against the response content
            Object[] contentArgs = ReflectionBridge.noArgs();
            // Fetched from the response itself, so the header is checked against that response's
            // own content.
            Method contentMethod = ReflectionBridge.method(129382838842806428L, sessionToken);
            Object content;
            try {
                content = contentMethod.invoke(response, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Header, content, verifyKey and an empty VerifyOption array go to a static verify
            // call. Its result is ignored, so only an exception from it stops the method.
            Object[] verifyArgs = ReflectionBridge.args(headerValue, content, verifyKey,
                    new VerifyOption[]{});
            Method verifyMethod = ReflectionBridge.method(233332465413443866L, sessionToken);
            try {
                verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The header starts with a timestamp followed by ':'
            long signedTime = Long.parseLong(headerValue.substring(0, headerValue.indexOf(':')));
            // The current time comes from its own resolved static call, through the same
            // ReflectionBridge lookup as every other step.
            Object[] nowArgs = ReflectionBridge.noArgs();
            Method nowMethod = ReflectionBridge.method(225071518552200849L, sessionToken);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The text before the first ':' must parse as a long: a header with no ':' makes
            // substring receive -1 and throw, and a non-numeric prefix throws
            // NumberFormatException. With signedTime 1700, a now of 1701 throws, while a now of
            // 1700 or less passes.
            if (signedTime < now) {
                // Same decoding path as the missing-header message, but the id differs by one, so
                // it reads a different table slot.
                throw new Keys(decodeString(1843499550 - 20955, 1843499550 - 25978, (int) sessionToken));
            }
            // The only return that follows a full check: the header is present, the verify call
            // returned normally and the time is not earlier than now.
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a table string when Keys.getFlag() is null. Otherwise it compares that string with
     * name and picks one of two resolved static calls, whose String result is returned.
     */
    public static String lookupName(long pluginHash, String name) {
        try {
            // matchKey feeds only the match call, and the split fallbackKey feeds only the
            // fallback call.
            long matchKey = pluginHash ^ 0x2af186265688L;
            long fallbackKey = pluginHash ^ 0x3365db036a99L;
            int fallbackHigh = (int) (fallbackKey >>> 56);
            int fallbackMid = (int) (fallbackKey << 8 >>> 32);
            int fallbackLow = (int) (fallbackKey << 40 >>> 40);
            String flag = Keys.getFlag();
            // Decoded on every call, even when the flag is set, because the comparison below needs
            // it. The key is pluginHash truncated to int.
            String local = decodeString(-261091440 - -(char) -31054, -261091440 - -(char) -4824, (int) pluginHash);
            if (flag == null) {
                return local;
            }
            // selector is 1 when name equals the table string and 0 otherwise; a null name gives
            // 0, because equals returns false for null.
            int selector = local.equals(name) ? 1 : 0;
            // A positive pluginHash with a match returns the match call's result. A positive
            // pluginHash without a match replaces selector with the top byte of fallbackKey. A
            // zero or negative pluginHash keeps selector at 0 or 1 and goes to the fallback, so
            // pluginHash -5 with a matching name sends byte 1.
            if (pluginHash > 0L) {
                if (selector != 0) {
                    Object[] matchArgs = ReflectionBridge.args(matchKey);
                    Method matchMethod = ReflectionBridge.method(-2897098853138004437L, pluginHash);
                    try {
                        return (String) matchMethod.invoke(null, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                selector = (byte) fallbackHigh;
            }
            // The fallback always receives byte, int, int, with fallbackMid and fallbackLow taken
            // from fallbackKey whichever branch set selector.
            Object[] fallbackArgs = ReflectionBridge.args((byte) selector, fallbackMid, fallbackLow);
            Method fallbackMethod = ReflectionBridge.method(-2897172324526993919L, pluginHash);
            try {
                return (String) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes and caches an entry of the string table
    private static String decodeString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x4295. Because both arrays have three
        // entries, callers must supply an id and key that combine to 0, 1 or 2; any other result
        // throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x4295) & 0xffff;
        // Decoding happens at most once per slot under single-threaded use; every later call
        // returns the cached instance.
        if (cache[slot] == null) {
            char[] chars = encrypted[slot].toCharArray();
            int shift;
            // The low byte of the first stored char selects a shift from a fixed table covering
            // all 256 byte values; cases 0 to 254 are listed and the default covers 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 20;
                    break;
                case 1:
                    shift = 50;
                    break;
                case 2:
                    shift = 103;
                    break;
                case 3:
                    shift = 141;
                    break;
                case 4:
                    shift = 91;
                    break;
                case 5:
                    shift = 157;
                    break;
                case 6:
                    shift = 171;
                    break;
                case 7:
                    shift = 249;
                    break;
                case 8:
                    shift = 206;
                    break;
                case 9:
                    shift = 90;
                    break;
                case 10:
                    shift = 170;
                    break;
                case 11:
                    shift = 25;
                    break;
                case 12:
                    shift = 124;
                    break;
                case 13:
                    shift = 242;
                    break;
                case 14:
                    shift = 30;
                    break;
                case 15:
                    shift = 176;
                    break;
                case 16:
                    shift = 53;
                    break;
                case 17:
                    shift = 238;
                    break;
                case 18:
                    shift = 192;
                    break;
                case 19:
                    shift = 3;
                    break;
                case 20:
                    shift = 155;
                    break;
                case 21:
                    shift = 158;
                    break;
                case 22:
                    shift = 94;
                    break;
                case 23:
                    shift = 185;
                    break;
                case 24:
                    shift = 131;
                    break;
                case 25:
                    shift = 73;
                    break;
                case 26:
                    shift = 187;
                    break;
                case 27:
                    shift = 17;
                    break;
                case 28:
                    shift = 147;
                    break;
                case 29:
                    shift = 150;
                    break;
                case 30:
                    shift = 29;
                    break;
                case 31:
                    shift = 43;
                    break;
                case 32:
                    shift = 67;
                    break;
                case 33:
                    shift = 61;
                    break;
                case 34:
                    shift = 109;
                    break;
                case 35:
                    shift = 55;
                    break;
                case 36:
                    shift = 199;
                    break;
                case 37:
                    shift = 195;
                    break;
                case 38:
                    shift = 57;
                    break;
                case 39:
                    shift = 226;
                    break;
                case 40:
                    shift = 75;
                    break;
                case 41:
                    shift = 127;
                    break;
                case 42:
                    shift = 186;
                    break;
                case 43:
                    shift = 208;
                    break;
                case 44:
                    shift = 139;
                    break;
                case 45:
                    shift = 10;
                    break;
                case 46:
                    shift = 196;
                    break;
                case 47:
                    shift = 228;
                    break;
                case 48:
                    shift = 71;
                    break;
                case 49:
                    shift = 40;
                    break;
                case 50:
                    shift = 169;
                    break;
                case 51:
                    shift = 144;
                    break;
                case 52:
                    shift = 255;
                    break;
                case 53:
                    shift = 42;
                    break;
                case 54:
                    shift = 237;
                    break;
                case 55:
                    shift = 222;
                    break;
                case 56:
                    shift = 125;
                    break;
                case 57:
                    shift = 220;
                    break;
                case 58:
                    shift = 149;
                    break;
                case 59:
                    shift = 32;
                    break;
                case 60:
                    shift = 163;
                    break;
                case 61:
                    shift = 122;
                    break;
                case 62:
                    shift = 188;
                    break;
                case 63:
                    shift = 117;
                    break;
                case 64:
                    shift = 213;
                    break;
                case 65:
                    shift = 92;
                    break;
                case 66:
                    shift = 216;
                    break;
                case 67:
                    shift = 233;
                    break;
                case 68:
                    shift = 215;
                    break;
                case 69:
                    shift = 211;
                    break;
                case 70:
                    shift = 77;
                    break;
                case 71:
                    shift = 203;
                    break;
                case 72:
                    shift = 162;
                    break;
                case 73:
                    shift = 194;
                    break;
                case 74:
                    shift = 180;
                    break;
                case 75:
                    shift = 44;
                    break;
                case 76:
                    shift = 107;
                    break;
                case 77:
                    shift = 218;
                    break;
                case 78:
                    shift = 83;
                    break;
                case 79:
                    shift = 204;
                    break;
                case 80:
                    shift = 72;
                    break;
                case 81:
                    shift = 210;
                    break;
                case 82:
                    shift = 217;
                    break;
                case 83:
                    shift = 82;
                    break;
                case 84:
                    shift = 201;
                    break;
                case 85:
                    shift = 18;
                    break;
                case 86:
                    shift = 224;
                    break;
                case 87:
                    shift = 132;
                    break;
                case 88:
                    shift = 189;
                    break;
                case 89:
                    shift = 14;
                    break;
                case 90:
                    shift = 198;
                    break;
                case 91:
                    shift = 146;
                    break;
                case 92:
                    shift = 85;
                    break;
                case 93:
                    shift = 45;
                    break;
                case 94:
                    shift = 229;
                    break;
                case 95:
                    shift = 49;
                    break;
                case 96:
                    shift = 12;
                    break;
                case 97:
                    shift = 33;
                    break;
                case 98:
                    shift = 59;
                    break;
                case 99:
                    shift = 156;
                    break;
                case 100:
                    shift = 34;
                    break;
                case 101:
                    shift = 101;
                    break;
                case 102:
                    shift = 108;
                    break;
                case 103:
                    shift = 111;
                    break;
                case 104:
                    shift = 1;
                    break;
                case 105:
                    shift = 231;
                    break;
                case 106:
                    shift = 223;
                    break;
                case 107:
                    shift = 22;
                    break;
                case 108:
                    shift = 246;
                    break;
                case 109:
                    shift = 250;
                    break;
                case 110:
                    shift = 153;
                    break;
                case 111:
                    shift = 175;
                    break;
                case 112:
                    shift = 47;
                    break;
                case 113:
                    shift = 26;
                    break;
                case 114:
                    shift = 120;
                    break;
                case 115:
                    shift = 69;
                    break;
                case 116:
                    shift = 115;
                    break;
                case 117:
                    shift = 142;
                    break;
                case 118:
                    shift = 15;
                    break;
                case 119:
                    shift = 209;
                    break;
                case 120:
                    shift = 62;
                    break;
                case 121:
                    shift = 245;
                    break;
                case 122:
                    shift = 8;
                    break;
                case 123:
                    shift = 9;
                    break;
                case 124:
                    shift = 97;
                    break;
                case 125:
                    shift = 172;
                    break;
                case 126:
                    shift = 116;
                    break;
                case 127:
                    shift = 183;
                    break;
                case 128:
                    shift = 84;
                    break;
                case 129:
                    shift = 173;
                    break;
                case 130:
                    shift = 244;
                    break;
                case 131:
                    shift = 28;
                    break;
                case 132:
                    shift = 112;
                    break;
                case 133:
                    shift = 36;
                    break;
                case 134:
                    shift = 102;
                    break;
                case 135:
                    shift = 87;
                    break;
                case 136:
                    shift = 197;
                    break;
                case 137:
                    shift = 104;
                    break;
                case 138:
                    shift = 181;
                    break;
                case 139:
                    shift = 184;
                    break;
                case 140:
                    shift = 138;
                    break;
                case 141:
                    shift = 165;
                    break;
                case 142:
                    shift = 118;
                    break;
                case 143:
                    shift = 74;
                    break;
                case 144:
                    shift = 154;
                    break;
                case 145:
                    shift = 212;
                    break;
                case 146:
                    shift = 219;
                    break;
                case 147:
                    shift = 161;
                    break;
                case 148:
                    shift = 16;
                    break;
                case 149:
                    shift = 38;
                    break;
                case 150:
                    shift = 52;
                    break;
                case 151:
                    shift = 179;
                    break;
                case 152:
                    shift = 19;
                    break;
                case 153:
                    shift = 70;
                    break;
                case 154:
                    shift = 225;
                    break;
                case 155:
                    shift = 214;
                    break;
                case 156:
                    shift = 79;
                    break;
                case 157:
                    shift = 182;
                    break;
                case 158:
                    shift = 48;
                    break;
                case 159:
                    shift = 110;
                    break;
                case 160:
                    shift = 95;
                    break;
                case 161:
                    shift = 39;
                    break;
                case 162:
                    shift = 46;
                    break;
                case 163:
                    shift = 166;
                    break;
                case 164:
                    shift = 121;
                    break;
                case 165:
                    shift = 137;
                    break;
                case 166:
                    shift = 133;
                    break;
                case 167:
                    shift = 78;
                    break;
                case 168:
                    shift = 7;
                    break;
                case 169:
                    shift = 230;
                    break;
                case 170:
                    shift = 221;
                    break;
                case 171:
                    shift = 56;
                    break;
                case 172:
                    shift = 126;
                    break;
                case 173:
                    shift = 145;
                    break;
                case 174:
                    shift = 105;
                    break;
                case 175:
                    shift = 234;
                    break;
                case 176:
                    shift = 227;
                    break;
                case 177:
                    shift = 23;
                    break;
                case 178:
                    shift = 5;
                    break;
                case 179:
                    shift = 167;
                    break;
                case 180:
                    shift = 243;
                    break;
                case 181:
                    shift = 86;
                    break;
                case 182:
                    shift = 68;
                    break;
                case 183:
                    shift = 200;
                    break;
                case 184:
                    shift = 60;
                    break;
                case 185:
                    shift = 130;
                    break;
                case 186:
                    shift = 98;
                    break;
                case 187:
                    shift = 177;
                    break;
                case 188:
                    shift = 143;
                    break;
                case 189:
                    shift = 2;
                    break;
                case 190:
                    shift = 89;
                    break;
                case 191:
                    shift = 63;
                    break;
                case 192:
                    shift = 11;
                    break;
                case 193:
                    shift = 123;
                    break;
                case 194:
                    shift = 93;
                    break;
                case 195:
                    shift = 6;
                    break;
                case 196:
                    shift = 106;
                    break;
                case 197:
                    shift = 253;
                    break;
                case 198:
                    shift = 66;
                    break;
                case 199:
                    shift = 21;
                    break;
                case 200:
                    shift = 54;
                    break;
                case 201:
                    shift = 81;
                    break;
                case 202:
                    shift = 160;
                    break;
                case 203:
                    shift = 159;
                    break;
                case 204:
                    shift = 247;
                    break;
                case 205:
                    shift = 236;
                    break;
                case 206:
                    shift = 41;
                    break;
                case 207:
                    shift = 27;
                    break;
                case 208:
                    shift = 205;
                    break;
                case 209:
                    shift = 0;
                    break;
                case 210:
                    shift = 140;
                    break;
                case 211:
                    shift = 168;
                    break;
                case 212:
                    shift = 119;
                    break;
                case 213:
                    shift = 136;
                    break;
                case 214:
                    shift = 135;
                    break;
                case 215:
                    shift = 178;
                    break;
                case 216:
                    shift = 191;
                    break;
                case 217:
                    shift = 114;
                    break;
                case 218:
                    shift = 202;
                    break;
                case 219:
                    shift = 148;
                    break;
                case 220:
                    shift = 248;
                    break;
                case 221:
                    shift = 240;
                    break;
                case 222:
                    shift = 129;
                    break;
                case 223:
                    shift = 239;
                    break;
                case 224:
                    shift = 251;
                    break;
                case 225:
                    shift = 164;
                    break;
                case 226:
                    shift = 128;
                    break;
                case 227:
                    shift = 254;
                    break;
                case 228:
                    shift = 252;
                    break;
                case 229:
                    shift = 4;
                    break;
                case 230:
                    shift = 113;
                    break;
                case 231:
                    shift = 134;
                    break;
                case 232:
                    shift = 31;
                    break;
                case 233:
                    shift = 190;
                    break;
                case 234:
                    shift = 99;
                    break;
                case 235:
                    shift = 65;
                    break;
                case 236:
                    shift = 24;
                    break;
                case 237:
                    shift = 152;
                    break;
                case 238:
                    shift = 76;
                    break;
                case 239:
                    shift = 13;
                    break;
                case 240:
                    shift = 51;
                    break;
                case 241:
                    shift = 100;
                    break;
                case 242:
                    shift = 241;
                    break;
                case 243:
                    shift = 35;
                    break;
                case 244:
                    shift = 37;
                    break;
                case 245:
                    shift = 151;
                    break;
                case 246:
                    shift = 96;
                    break;
                case 247:
                    shift = 88;
                    break;
                case 248:
                    shift = 58;
                    break;
                case 249:
                    shift = 174;
                    break;
                case 250:
                    shift = 235;
                    break;
                case 251:
                    shift = 80;
                    break;
                case 252:
                    shift = 207;
                    break;
                case 253:
                    shift = 64;
                    break;
                case 254:
                    shift = 232;
                    break;
                default:
                    shift = 193;
                    break;
            }
            // seed and key are mixed first, so the same seed yields different starting keys for
            // different keys.
            int mixed = seed ^ key;
            // The low byte minus the shift, wrapped into 0 to 255. For a low byte of 5 and a shift
            // of 20, the result is 5 - 20 = -15, which becomes 241.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The same step on the second byte: mixed & 0xffff >>> 8 isolates bits 8 to 15 before
            // the shift is subtracted and wrapped.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey, and each key evolves only
            // from the chars of its own parity, so the two streams stay independent.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3, XORs in the char just produced, and keeps
                    // 8 bits. For evenKey 0x10 and an output char 0x41: 0x02 | 0x200 = 0x202, then
                    // 0x202 ^ 0x41 = 0x243, masked to 0x43.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    // The same update for the odd stream, fed by the odd-position output chars.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Stored interned, so repeated lookups of a slot return one shared instance.
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    /**
     * Rethrows any Throwable without the compiler demanding a declaration: T is erased, so the
     * cast does no check and the original object is thrown unchanged. The RuntimeException return
     * type is never produced; it lets callers write throw sneakyThrow(t) so the compiler sees that
     * the branch ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
