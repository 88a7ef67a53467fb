/*
 * Builds PingRequest, ObtainTicketRequest, ProlongTicketRequest and ReleaseTicketRequest objects
 * and fills them through reflective calls resolved by ReflectionBridge. Each filled request is
 * handed, with a key, to a resolved static call, and that call's result is returned as the
 * matching response type. sendFloatingRequest sends any request and, when
 * CryptoException.isEnabled() holds and the reply is OK, checks a signed string and an expiry
 * prefix before returning the reply. Every public method derives its per-purpose keys by XORing
 * one long key with fixed constants. Error texts come from a three-entry string table that the
 * static initializer unpacks and decodeString decodes on demand.
 */
package com.jetbrains.beanaccess;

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
 * Declares only static members. Its only shared state is the pair of string arrays filled by the
 * static initializer and by decodeString.
 */
public class TicketRequests extends RpcBase {
    /**
     * Holds each table entry after the initializer's first pass. decodeString reads one slot from
     * here and applies the key-dependent second pass to it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A null slot means the entry has not been decoded yet;
     * decodeString fills the slot once, and later calls return the stored interned string. The
     * array has three slots, so any slot outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] decodedStrings;

    static {
        // Unpacks the length-prefixed string table; each chunk is XOR-masked
        String[] strings = new String[3];
        // Counts the entries stored so far and indexes strings, so it must stay below three or the
        // store throws.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length comes from this char literal. Every later chunk's length is
        // read from the character just before that chunk in packed.
        char chunkLength = 'K';
        // Starts at -1 because the loop increments before reading. On later rounds the same
        // increment steps past the length-prefix character, so the substring starts at the chunk's
        // first data character.
        int offset = -1;
        while (true) {
            offset++;
            // Copies chunkLength characters into a fresh array that is decoded in place. substring
            // throws StringIndexOutOfBoundsException if the chunk would run past the end of
            // packed.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // The body runs before the bound is tested, so every chunk must hold at least one
            // character or the access to chars[0] is out of range.
            do {
                int mask;
                // The mask repeats with period seven over positions within a chunk. It restarts at
                // position zero for each new chunk because pos is reset to 0 above.
                switch (pos % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                // Each character is XORed with 12 combined with its position's mask. XOR is its
                // own inverse, so applying the same step to the output would give back the packed
                // characters.
                chars[pos] = (char) (chars[pos] ^ (12 ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal strings share one instance; decodeString interns its own
            // output as well.
            strings[count++] = new String(chars).intern();
            // Moves to the length-prefix position. If that position is still inside packed, its
            // character value becomes the next chunk length and the loop continues; otherwise the
            // table is complete and the loop exits.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        encodedStrings = strings;
        // The cache starts all null, so nothing is decoded until decodeString first asks for a
        // slot.
        decodedStrings = new String[3];
    }

    /**
     * Takes its call key in three pieces and reassembles it, then fills a new PingRequest in seven
     * setter steps, three of which are fed by values from keyed static calls. It returns the
     * resolved send call's result, cast to PingResponse. charset is used twice: once through a
     * keyed conversion whose result goes to one setter, and once unchanged to another. All steps
     * run in sequence on the same request object, so a failure in any step aborts the call with
     * that step's exception.
     */
    public static PingResponse pingServer(int buildNumber, String hashPassword, byte cipher, String charset, Map parameters, int redirectionTryCount) throws CryptoException, IOException {
        try {
            // The three key parts are reassembled into the call key
            long message = (long) buildNumber << 32 | (long) cipher << 56 >>> 32 | (long) redirectionTryCount << 40 >>> 40;
            // Each purpose gets its own key by XORing the call key with a fixed constant, so a
            // different message changes every derived key together.
            long charsetKey = message ^ 0x290732fa495bL;
            long firstValueKey = message ^ 0x69e5a48dec0L;
            long secondValueKey = message ^ 0x72ae66abde70L;
            long buildKey = message ^ 0x1d47646918c7L;
            // These three lines split buildKey with the same layout used to build message: the top
            // 32 bits, bits 24 to 31, and the low 24 bits. For buildKey 0x0000000102000003 they
            // give 1, 2 and 3.
            int buildKeyHigh = (int) (buildKey >>> 32);
            // The left shift by 32 drops the high word, and the unsigned shift by 56 then leaves
            // only the former bits 24 to 31, so the value fits the byte cast made at the call
            // site.
            int buildKeyByte = (int) (buildKey << 32 >>> 56);
            // Shifting left 40 and then unsigned right 40 keeps only the low 24 bits, so the
            // result is never negative.
            int buildKeyLow = (int) (buildKey << 40 >>> 40);
            long sendKey = message ^ 0x3bd68777bd77L;
            // The request starts empty. The setters below fill it in order, and it goes to the
            // send call last.
            PingRequest pingRequest = new PingRequest();
            Object[] charsetArgs = ReflectionBridge.args(charset, charsetKey);
            // ReflectionBridge.method resolves a Method from an identifier together with message;
            // every lookup in this method passes the same message.
            Method charsetMethod = ReflectionBridge.method(1059599975662549197L, message);
            Object charsetValue;
            try {
                // Invoked with a null receiver, so the resolved method must be static. Its untyped
                // result is passed straight on to the next setter.
                charsetValue = charsetMethod.invoke(null, charsetArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Throwing the target instead lets the caller see the real exception, which the
                // outer catch passes through unchanged. The same unwrap follows every reflective
                // call in this class.
                throw e.getTargetException();
            }
            Object[] charsetSetterArgs = ReflectionBridge.args(charsetValue);
            Method charsetSetter = ReflectionBridge.method(1091577269284931921L, message);
            try {
                // Invoked on pingRequest, so this setter changes the request built above; its
                // return value is ignored.
                charsetSetter.invoke(pingRequest, charsetSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The static call receives only firstValueKey, with no caller data beside it.
            Object[] firstValueArgs = ReflectionBridge.args(firstValueKey);
            Method firstValueMethod = ReflectionBridge.method(1091692523718043960L, message);
            Object firstValue;
            try {
                firstValue = firstValueMethod.invoke(null, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueSetterArgs = ReflectionBridge.args(firstValue);
            Method firstValueSetter = ReflectionBridge.method(1091753081378684312L, message);
            try {
                firstValueSetter.invoke(pingRequest, firstValueSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same pattern as the previous value: a key-only static call whose result is stored on
            // the request by the next setter.
            Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
            Method secondValueMethod = ReflectionBridge.method(1091811947148916923L, message);
            Object secondValue;
            try {
                secondValue = secondValueMethod.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueSetterArgs = ReflectionBridge.args(secondValue);
            Method secondValueSetter = ReflectionBridge.method(1090180182583987304L, message);
            try {
                secondValueSetter.invoke(pingRequest, secondValueSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Here charset goes to the request as given, without the keyed conversion used for the
            // first setter.
            Object[] plainCharsetArgs = ReflectionBridge.args(charset);
            Method plainCharsetSetter = ReflectionBridge.method(1090262907896943799L, message);
            try {
                plainCharsetSetter.invoke(pingRequest, plainCharsetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build text is computed from the three parts of the split key and then set
            // directly with setBuildNumber, not through reflection.
            Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (byte) buildKeyByte, buildKeyLow);
            Method buildMethod = ReflectionBridge.method(943369474781365743L, message);
            String buildNumberText;
            try {
                buildNumberText = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pingRequest.setBuildNumber(buildNumberText);
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(949938900618800502L, message);
            long currentTime;
            try {
                // The resolved call returns a boxed Long, which is unboxed here. A null result
                // throws NullPointerException and a non-Long result throws ClassCastException;
                // both leave through rethrow.
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value is read only after the charset, key-derived values and build text are in
            // place, and it is set right away.
            Object[] timeSetterArgs = ReflectionBridge.args(currentTime);
            Method timeSetter = ReflectionBridge.method(1090345790104287952L, message);
            try {
                timeSetter.invoke(pingRequest, timeSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Map is handed over unchanged; this method makes no copy and does no null check.
            Object[] parametersArgs = ReflectionBridge.args(parameters);
            Method parametersSetter = ReflectionBridge.method(1090364653585421393L, message);
            try {
                parametersSetter.invoke(pingRequest, parametersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The send call receives hashPassword, the filled request and sendKey. It comes last
            // because every setter must have run on the request first.
            Object[] sendArgs = ReflectionBridge.args(hashPassword, pingRequest, sendKey);
            Method sendMethod = ReflectionBridge.method(1089914005918016189L, message);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The untyped result is cast to the response type; a different type surfaces as
            // ClassCastException.
            return (PingResponse) response;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Takes the call key directly, derives five keys from it, and gathers every input before
     * building the request. The inputs are the value named currentTime, a keyed transform of
     * username, and three values from key-only calls. These go to the ObtainTicketRequest
     * constructor together with the raw username, features, redirectionTryCount and requestFlag.
     * The build text and parameters are set after construction, and the request is sent with
     * hashPassword and sendKey.
     */
    public static ObtainTicketResponse obtainTicket(long message, String hashPassword, String username, int features, int redirectionTryCount, boolean requestFlag, Map parameters) throws CryptoException, IOException {
        try {
            long usernameKey = message ^ 0x5d3b0b93c2e0L;
            long firstValueKey = message ^ 0x6925fc255cbL;
            long secondValueKey = message ^ 0x72a26321557bL;
            long thirdValueKey = message ^ 0x4b933fc14807L;
            long buildKey = message ^ 0x697b5d00937cL;
            // Same three-way split as in pingServer: the top 32 bits, bits 24 to 31, and the low
            // 24 bits.
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyByte = (int) (buildKey << 32 >>> 56);
            int buildKeyLow = (int) (buildKey << 40 >>> 40);
            long sendKey = message ^ 0x4feabe1e36ccL;
            // This value is fetched first, before any transform or key-only call.
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(-8748901598461368627L, message);
            long currentTime;
            try {
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // username reaches the request twice: its keyed transform goes in as one of the
            // derived strings, and the raw value is a separate constructor argument.
            Object[] usernameArgs = ReflectionBridge.args(username, usernameKey);
            Method usernameMethod = ReflectionBridge.method(-8858861201668869258L, message);
            String usernameValue;
            try {
                usernameValue = (String) usernameMethod.invoke(null, usernameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // firstValue, secondValue and thirdValue each come from a static call given only its
            // own derived key. Each result is cast to String, so another type throws
            // ClassCastException.
            Object[] firstValueArgs = ReflectionBridge.args(firstValueKey);
            Method firstValueMethod = ReflectionBridge.method(-8890790581282852096L, message);
            String firstValue;
            try {
                firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
            Method secondValueMethod = ReflectionBridge.method(-8890936153243360637L, message);
            String secondValue;
            try {
                secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdValueArgs = ReflectionBridge.args(thirdValueKey);
            Method thirdValueMethod = ReflectionBridge.method(-8742588701771817562L, message);
            String thirdValue;
            try {
                thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor argument order matters: currentTime, username, features,
            // redirectionTryCount, requestFlag, then the transformed username and the three
            // key-derived strings.
            ObtainTicketRequest obtainTicketRequest = new ObtainTicketRequest(currentTime, username, features, redirectionTryCount, requestFlag, usernameValue, firstValue, secondValue, thirdValue);
            Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (byte) buildKeyByte, buildKeyLow);
            Method buildMethod = ReflectionBridge.method(-8742347011620876716L, message);
            String buildNumberText;
            try {
                buildNumberText = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build text is set after construction, directly rather than through reflection.
            obtainTicketRequest.setBuildNumber(buildNumberText);
            Object[] parametersArgs = ReflectionBridge.args(parameters);
            // The map is attached through a reflective setter, after all other fields are in
            // place.
            Method parametersSetter = ReflectionBridge.method(-8891595656667308054L, message);
            try {
                parametersSetter.invoke(obtainTicketRequest, parametersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // hashPassword is used only here, as the first argument of the send call; it is never
            // passed to the request constructor.
            Object[] sendArgs = ReflectionBridge.args(hashPassword, obtainTicketRequest, sendKey);
            Method sendMethod = ReflectionBridge.method(-8891421506058393338L, message);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ObtainTicketResponse) response;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Follows the same order as obtainTicket with its own key constants: the value named
     * currentTime, a keyed transform of username, three key-only values, construction, build text,
     * parameters, then send. Two things differ. hashPassword goes into the ProlongTicketRequest
     * constructor next to username, and charset rather than hashPassword is the first argument of
     * the send call.
     */
    public static ProlongTicketResponse prolongTicket(String charset, String hashPassword, String username, Map parameters, long message) throws CryptoException, IOException {
        try {
            // As in the other builders, every derived key is message XOR a constant used only in
            // this method.
            long usernameKey = message ^ 0x444b56c81e82L;
            long firstValueKey = message ^ 0x1fe2029989a9L;
            long secondValueKey = message ^ 0x6bd23e7a8919L;
            long thirdValueKey = message ^ 0x52e3629a9465L;
            long buildKey = message ^ 0x700b005b4f1eL;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyByte = (int) (buildKey << 32 >>> 56);
            int buildKeyLow = (int) (buildKey << 40 >>> 40);
            long sendKey = message ^ 0x569ae345eaaeL;
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(6554902575761013423L, message);
            long currentTime;
            try {
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // username is transformed with usernameKey, and the raw username is still passed to
            // the constructor.
            Object[] usernameArgs = ReflectionBridge.args(username, usernameKey);
            Method usernameMethod = ReflectionBridge.method(6443835075549376276L, message);
            String usernameValue;
            try {
                usernameValue = (String) usernameMethod.invoke(null, usernameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueArgs = ReflectionBridge.args(firstValueKey);
            Method firstValueMethod = ReflectionBridge.method(6412994348943994722L, message);
            String firstValue;
            try {
                firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
            Method secondValueMethod = ReflectionBridge.method(6412868431654928097L, message);
            String secondValue;
            try {
                secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdValueArgs = ReflectionBridge.args(thirdValueKey);
            Method thirdValueMethod = ReflectionBridge.method(6543181142719709636L, message);
            String thirdValue;
            try {
                thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor argument order: currentTime, hashPassword, username, the transformed
            // username, then the three key-derived strings.
            ProlongTicketRequest prolongTicketRequest = new ProlongTicketRequest(currentTime, hashPassword, username, usernameValue, firstValue, secondValue, thirdValue);
            Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (byte) buildKeyByte, buildKeyLow);
            Method buildMethod = ReflectionBridge.method(6543423247335559734L, message);
            String buildNumberText;
            try {
                buildNumberText = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            prolongTicketRequest.setBuildNumber(buildNumberText);
            Object[] parametersArgs = ReflectionBridge.args(parameters);
            Method parametersSetter = ReflectionBridge.method(6411065025832387464L, message);
            try {
                parametersSetter.invoke(prolongTicketRequest, parametersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The send call's first argument is charset here, where the other builders pass
            // hashPassword.
            Object[] sendArgs = ReflectionBridge.args(charset, prolongTicketRequest, sendKey);
            Method sendMethod = ReflectionBridge.method(6411237251497669988L, message);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) response;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Mirrors obtainTicket's order with its own key constants. Here redirectionTryCount is a
     * String: it is transformed with redirectionKey and also passed raw to the
     * ReleaseTicketRequest constructor together with charset. hashPassword goes only to the send
     * call.
     */
    public static ReleaseTicketResponse releaseTicket(String hashPassword, String charset, long message, String redirectionTryCount, Map parameters) throws CryptoException, IOException {
        try {
            long redirectionKey = message ^ 0x4164770d1bb3L;
            long firstValueKey = message ^ 0x1acd235c8c98L;
            long secondValueKey = message ^ 0x6efd1fbf8c28L;
            long thirdValueKey = message ^ 0x57cc435f9154L;
            long buildKey = message ^ 0x7524219e4a2fL;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyByte = (int) (buildKey << 32 >>> 56);
            int buildKeyLow = (int) (buildKey << 40 >>> 40);
            long sendKey = message ^ 0x53b5c280ef9fL;
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(6901401420818431902L, message);
            long currentTime;
            try {
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The transform gets redirectionTryCount and its own key, and its result fills the
            // constructor slot after charset.
            Object[] redirectionArgs = ReflectionBridge.args(redirectionTryCount, redirectionKey);
            Method redirectionMethod = ReflectionBridge.method(6655226179829082661L, message);
            String redirectionValue;
            try {
                redirectionValue = (String) redirectionMethod.invoke(null, redirectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueArgs = ReflectionBridge.args(firstValueKey);
            Method firstValueMethod = ReflectionBridge.method(6759495453162728019L, message);
            String firstValue;
            try {
                firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
            Method secondValueMethod = ReflectionBridge.method(6759358729778281424L, message);
            String secondValue;
            try {
                secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdValueArgs = ReflectionBridge.args(thirdValueKey);
            Method thirdValueMethod = ReflectionBridge.method(6917258247687816437L, message);
            String thirdValue;
            try {
                thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor argument order: currentTime, redirectionTryCount, charset, the
            // transformed value, then the three key-derived strings.
            ReleaseTicketRequest releaseTicketRequest = new ReleaseTicketRequest(currentTime, redirectionTryCount, charset, redirectionValue, firstValue, secondValue, thirdValue);
            Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (byte) buildKeyByte, buildKeyLow);
            Method buildMethod = ReflectionBridge.method(6917509138750445319L, message);
            String buildNumberText;
            try {
                buildNumberText = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            releaseTicketRequest.setBuildNumber(buildNumberText);
            Object[] parametersArgs = ReflectionBridge.args(parameters);
            Method parametersSetter = ReflectionBridge.method(6758117997940737721L, message);
            try {
                parametersSetter.invoke(releaseTicketRequest, parametersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As in obtainTicket, the send call takes hashPassword, the request and sendKey in
            // that order.
            Object[] sendArgs = ReflectionBridge.args(hashPassword, releaseTicketRequest, sendKey);
            Method sendMethod = ReflectionBridge.method(6757738517884842069L, message);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) response;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sends any request and returns the floating response read from the raw result. The response
     * is returned untouched when CryptoException.isEnabled() is false or its code is not OK.
     * Otherwise a signed string from the response is checked. With a positive message it must be
     * non-null and pass the reflective verify call, and the number before its first ':' must not
     * be less than currentTime. A failed check throws CryptoException.
     */
    @NotNull
    public static AbstractFloatingResponse sendFloatingRequest(String charset, AbstractRequest request, long message) throws CryptoException, IOException {
        try {
            // sendKey goes to the send call and verifyKey to the verify call; both are fixed XORs
            // of message.
            long sendKey = message ^ 0x68f5899a9772L;
            long verifyKey = message ^ 0x6f59da7d15c3L;
            // The flag is read once and kept as an int, so it can later stand in for a separator
            // and a comparison result. Wherever it is used after the early return below, its value
            // is 1.
            int active = CryptoException.isEnabled() ? 1 : 0;
            // The argument order differs from the other send calls: key first, then charset, then
            // the request.
            Object[] sendArgs = ReflectionBridge.args(sendKey, charset, request);
            Method sendMethod = ReflectionBridge.method(-5595912876546979612L, message);
            Object result;
            try {
                result = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The response is read reflectively from a field of the raw result. Field.get on an
            // object of the wrong class throws IllegalArgumentException, which leaves through
            // rethrow.
            AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) ReflectionBridge.field(-5718540980568193090L,
                    message).get(result);
            // With the flag off, no signature or time check runs at all.
            if (active == 0) {
                return floatingResponse;
            }
            // Any code other than OK is returned without checks.
            if (floatingResponse.getResponseCode() != ResponseCode.OK) {
                return floatingResponse;
            }
            // The signed string comes from a no-argument instance method called on the response.
            Object[] signedDataArgs = ReflectionBridge.noArgs();
            Method signedDataMethod = ReflectionBridge.method(-5595851399979015405L, message);
            String signedData;
            try {
                signedData = (String) signedDataMethod.invoke(floatingResponse, signedDataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int separator;
            // The null check, signature read and verify call run only when message is positive;
            // with zero or a negative message the code goes straight to parsing.
            if (message > 0L) {
                // A missing signed string is rejected before verification. Without this check, the
                // substring call further down would fail with NullPointerException instead.
                if (signedData == null) {
                    throw new CryptoException(decodeString(886688550 + (char) -9679, -886688550 + -(char) -9711, (int) message));
                }
                Object[] signatureArgs = ReflectionBridge.noArgs();
                Method signatureMethod = ReflectionBridge.method(-5595767682026453937L, message);
                Object signature;
                try {
                    signature = signatureMethod.invoke(floatingResponse, signatureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The verify call gets verifyKey, the signed string, the signature object and an
                // empty CipherHandler array. Its return value is ignored, so it can reject only by
                // throwing.
                Object[] verifyArgs = ReflectionBridge.args(verifyKey, signedData, signature,
                        new CipherHandler[]{});
                Method verifyMethod = ReflectionBridge.method(-5734780864413275403L, message);
                try {
                    verifyMethod.invoke(null, verifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The signed data starts with the expiry time followed by ':'
                separator = 58;
            } else {
                // active is 1 here, so the separator searched for is the character with code 1.
                separator = active;
            }
            // Takes the text before the first separator as the expiry: for "42:xyz", indexOf gives
            // 2 and expiry is 42. If the separator is absent, indexOf yields -1 and substring
            // throws StringIndexOutOfBoundsException. Non-digit text throws NumberFormatException.
            long expiry = Long.parseLong(signedData.substring(0, signedData.indexOf(separator)));
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(-5739301493337305087L, message);
            long currentTime;
            try {
                // currentTime comes from a resolved static no-argument call and is unboxed from
                // Long.
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A three-way comparison in the style of Long.compare: expiry 10 against 20 gives -1,
            // 20 against 20 gives 0, and 30 against 20 gives 1.
            int comparison = expiry < currentTime ? -1 : expiry == currentTime ? 0 : 1;
            // With a positive message, an expiry below currentTime throws. Otherwise the
            // comparison is replaced by active, which is 1, so an expiry equal to currentTime
            // still returns the response.
            if (message > 0L) {
                if (comparison < 0) {
                    throw new CryptoException(decodeString(886688550 + (char) -9680, -886688550 + -(char) -1704, (int) message));
                }
                comparison = active;
            }
            // Any non-zero comparison returns the response. With a non-positive message,
            // comparison keeps its computed value, so only an exact match with currentTime falls
            // through.
            if (comparison != 0) {
                return floatingResponse;
            }
            // Reached only when comparison is 0, which the positive-message path never produces.
            // The arguments are the same as for the null-string error above, so the message text
            // comes from the same table lookup.
            throw new CryptoException(decodeString(886688550 + (char) -9679, -886688550 + -(char) -9711, (int) message));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a build string chosen by comparing version with a string decoded from the table.
     * When CryptoException.isEnabled() is false, the decoded string itself is returned. When the
     * flag is on and the decoded string equals version, the build text is computed from the split
     * key as in the request builders; otherwise a keyed fallback call supplies the result.
     */
    public static String getBuildNumber(final String version, long message) {
        try {
            long buildKey = message ^ 0x15ef40ab0de0L;
            // The same three-way split as the request builders use: the top 32 bits, bits 24 to
            // 31, and the low 24 bits.
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyByte = (int) (buildKey << 32 >>> 56);
            int buildKeyLow = (int) (buildKey << 40 >>> 40);
            long fallbackKey = message ^ 0x3c4a5a2f7ce8L;
            boolean active = CryptoException.isEnabled();
            // Decoded before the flag check, so the table lookup happens on every call; after the
            // first call it is served from the cache.
            String propertiesVersion = decodeString(-2125037910 - -(char) -11570, 2125037910 - (char) -26415, (int) message);
            if (!active) {
                return propertiesVersion;
            }
            // decodeString never returns null, so equals is safe to call here, and a null version
            // simply takes the fallback path.
            if (propertiesVersion.equals(version)) {
                Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (byte) buildKeyByte, buildKeyLow);
                Method buildMethod = ReflectionBridge.method(5077898575852331941L, message);
                try {
                    return (String) buildMethod.invoke(null, buildArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
            Method fallbackMethod = ReflectionBridge.method(4922227192789559741L, message);
            try {
                // The fallback result overwrites propertiesVersion and is returned as it is,
                // including null.
                propertiesVersion = (String) fallbackMethod.invoke(null, fallbackArgs);
                return propertiesVersion;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Maps index and key to a table slot, decodes that entry on first use and caches the interned
     * result. Decoding derives two 8-bit start values from seed and key and from a selector picked
     * by the entry's first character. Each start value then evolves with the characters it
     * decodes.
     */
    private static String decodeString(int index, int seed, int key) {
        // XORs index with key and a constant, then masks to 16 bits. Only results 0 to 2 fall
        // inside the three-entry arrays; any other slot throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 5252) & 65535;
        // The cached value is whatever the first call for this slot produced from its seed and
        // key. Later calls for the same slot get that string whatever seed they pass.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int k;
            // The low byte of the first character selects k from a fixed 256-way table; every byte
            // value has a case, the last one through default.
            int i = chars[0] & 255;
            switch (i) {
                case 0:
                    k = 157;
                    break;
                case 1:
                    k = 194;
                    break;
                case 2:
                    k = 129;
                    break;
                case 3:
                    k = 116;
                    break;
                case 4:
                    k = 2;
                    break;
                case 5:
                    k = 36;
                    break;
                case 6:
                    k = 251;
                    break;
                case 7:
                    k = 68;
                    break;
                case 8:
                    k = 176;
                    break;
                case 9:
                    k = 62;
                    break;
                case 10:
                    k = 117;
                    break;
                case 11:
                    k = 246;
                    break;
                case 12:
                    k = 177;
                    break;
                case 13:
                    k = 5;
                    break;
                case 14:
                    k = 217;
                    break;
                case 15:
                    k = 239;
                    break;
                case 16:
                    k = 193;
                    break;
                case 17:
                    k = 50;
                    break;
                case 18:
                    k = 88;
                    break;
                case 19:
                    k = 66;
                    break;
                case 20:
                    k = 78;
                    break;
                case 21:
                    k = 230;
                    break;
                case 22:
                    k = 100;
                    break;
                case 23:
                    k = 83;
                    break;
                case 24:
                    k = 198;
                    break;
                case 25:
                    k = 119;
                    break;
                case 26:
                    k = 160;
                    break;
                case 27:
                    k = 105;
                    break;
                case 28:
                    k = 156;
                    break;
                case 29:
                    k = 7;
                    break;
                case 30:
                    k = 186;
                    break;
                case 31:
                    k = 169;
                    break;
                case 32:
                    k = 185;
                    break;
                case 33:
                    k = 90;
                    break;
                case 34:
                    k = 87;
                    break;
                case 35:
                    k = 222;
                    break;
                case 36:
                    k = 60;
                    break;
                case 37:
                    k = 26;
                    break;
                case 38:
                    k = 4;
                    break;
                case 39:
                    k = 108;
                    break;
                case 40:
                    k = 97;
                    break;
                case 41:
                    k = 147;
                    break;
                case 42:
                    k = 51;
                    break;
                case 43:
                    k = 183;
                    break;
                case 44:
                    k = 96;
                    break;
                case 45:
                    k = 125;
                    break;
                case 46:
                    k = 52;
                    break;
                case 47:
                    k = 132;
                    break;
                case 48:
                    k = 101;
                    break;
                case 49:
                    k = 250;
                    break;
                case 50:
                    k = 69;
                    break;
                case 51:
                    k = 1;
                    break;
                case 52:
                    k = 216;
                    break;
                case 53:
                    k = 27;
                    break;
                case 54:
                    k = 141;
                    break;
                case 55:
                    k = 182;
                    break;
                case 56:
                    k = 199;
                    break;
                case 57:
                    k = 14;
                    break;
                case 58:
                    k = 76;
                    break;
                case 59:
                    k = 171;
                    break;
                case 60:
                    k = 31;
                    break;
                case 61:
                    k = 214;
                    break;
                case 62:
                    k = 201;
                    break;
                case 63:
                    k = 210;
                    break;
                case 64:
                    k = 231;
                    break;
                case 65:
                    k = 6;
                    break;
                case 66:
                    k = 181;
                    break;
                case 67:
                    k = 221;
                    break;
                case 68:
                    k = 115;
                    break;
                case 69:
                    k = 53;
                    break;
                case 70:
                    k = 242;
                    break;
                case 71:
                    k = 45;
                    break;
                case 72:
                    k = 20;
                    break;
                case 73:
                    k = 202;
                    break;
                case 74:
                    k = 161;
                    break;
                case 75:
                    k = 234;
                    break;
                case 76:
                    k = 17;
                    break;
                case 77:
                    k = 18;
                    break;
                case 78:
                    k = 178;
                    break;
                case 79:
                    k = 206;
                    break;
                case 80:
                    k = 65;
                    break;
                case 81:
                    k = 188;
                    break;
                case 82:
                    k = 184;
                    break;
                case 83:
                    k = 114;
                    break;
                case 84:
                    k = 254;
                    break;
                case 85:
                    k = 140;
                    break;
                case 86:
                    k = 49;
                    break;
                case 87:
                    k = 47;
                    break;
                case 88:
                    k = 223;
                    break;
                case 89:
                    k = 143;
                    break;
                case 90:
                    k = 220;
                    break;
                case 91:
                    k = 163;
                    break;
                case 92:
                    k = 133;
                    break;
                case 93:
                    k = 243;
                    break;
                case 94:
                    k = 218;
                    break;
                case 95:
                    k = 112;
                    break;
                case 96:
                    k = 40;
                    break;
                case 97:
                    k = 84;
                    break;
                case 98:
                    k = 151;
                    break;
                case 99:
                    k = 241;
                    break;
                case 100:
                    k = 61;
                    break;
                case 101:
                    k = 56;
                    break;
                case 102:
                    k = 138;
                    break;
                case 103:
                    k = 208;
                    break;
                case 104:
                    k = 39;
                    break;
                case 105:
                    k = 13;
                    break;
                case 106:
                    k = 57;
                    break;
                case 107:
                    k = 91;
                    break;
                case 108:
                    k = 25;
                    break;
                case 109:
                    k = 225;
                    break;
                case 110:
                    k = 232;
                    break;
                case 111:
                    k = 130;
                    break;
                case 112:
                    k = 95;
                    break;
                case 113:
                    k = 46;
                    break;
                case 114:
                    k = 226;
                    break;
                case 115:
                    k = 86;
                    break;
                case 116:
                    k = 15;
                    break;
                case 117:
                    k = 3;
                    break;
                case 118:
                    k = 212;
                    break;
                case 119:
                    k = 113;
                    break;
                case 120:
                    k = 158;
                    break;
                case 121:
                    k = 30;
                    break;
                case 122:
                    k = 227;
                    break;
                case 123:
                    k = 139;
                    break;
                case 124:
                    k = 149;
                    break;
                case 125:
                    k = 209;
                    break;
                case 126:
                    k = 98;
                    break;
                case 127:
                    k = 89;
                    break;
                case 128:
                    k = 58;
                    break;
                case 129:
                    k = 106;
                    break;
                case 130:
                    k = 200;
                    break;
                case 131:
                    k = 253;
                    break;
                case 132:
                    k = 126;
                    break;
                case 133:
                    k = 137;
                    break;
                case 134:
                    k = 34;
                    break;
                case 135:
                    k = 79;
                    break;
                case 136:
                    k = 8;
                    break;
                case 137:
                    k = 240;
                    break;
                case 138:
                    k = 64;
                    break;
                case 139:
                    k = 110;
                    break;
                case 140:
                    k = 190;
                    break;
                case 141:
                    k = 247;
                    break;
                case 142:
                    k = 55;
                    break;
                case 143:
                    k = 41;
                    break;
                case 144:
                    k = 127;
                    break;
                case 145:
                    k = 228;
                    break;
                case 146:
                    k = 213;
                    break;
                case 147:
                    k = 107;
                    break;
                case 148:
                    k = 170;
                    break;
                case 149:
                    k = 23;
                    break;
                case 150:
                    k = 24;
                    break;
                case 151:
                    k = 9;
                    break;
                case 152:
                    k = 248;
                    break;
                case 153:
                    k = 162;
                    break;
                case 154:
                    k = 120;
                    break;
                case 155:
                    k = 255;
                    break;
                case 156:
                    k = 128;
                    break;
                case 157:
                    k = 131;
                    break;
                case 158:
                    k = 44;
                    break;
                case 159:
                    k = 233;
                    break;
                case 160:
                    k = 92;
                    break;
                case 161:
                    k = 33;
                    break;
                case 162:
                    k = 245;
                    break;
                case 163:
                    k = 211;
                    break;
                case 164:
                    k = 197;
                    break;
                case 165:
                    k = 122;
                    break;
                case 166:
                    k = 12;
                    break;
                case 167:
                    k = 22;
                    break;
                case 168:
                    k = 111;
                    break;
                case 169:
                    k = 175;
                    break;
                case 170:
                    k = 252;
                    break;
                case 171:
                    k = 77;
                    break;
                case 172:
                    k = 37;
                    break;
                case 173:
                    k = 142;
                    break;
                case 174:
                    k = 71;
                    break;
                case 175:
                    k = 54;
                    break;
                case 176:
                    k = 80;
                    break;
                case 177:
                    k = 93;
                    break;
                case 178:
                    k = 42;
                    break;
                case 179:
                    k = 235;
                    break;
                case 180:
                    k = 249;
                    break;
                case 181:
                    k = 207;
                    break;
                case 182:
                    k = 189;
                    break;
                case 183:
                    k = 205;
                    break;
                case 184:
                    k = 244;
                    break;
                case 185:
                    k = 109;
                    break;
                case 186:
                    k = 173;
                    break;
                case 187:
                    k = 75;
                    break;
                case 188:
                    k = 11;
                    break;
                case 189:
                    k = 192;
                    break;
                case 190:
                    k = 167;
                    break;
                case 191:
                    k = 153;
                    break;
                case 192:
                    k = 179;
                    break;
                case 193:
                    k = 219;
                    break;
                case 194:
                    k = 104;
                    break;
                case 195:
                    k = 159;
                    break;
                case 196:
                    k = 118;
                    break;
                case 197:
                    k = 19;
                    break;
                case 198:
                    k = 48;
                    break;
                case 199:
                    k = 29;
                    break;
                case 200:
                    k = 146;
                    break;
                case 201:
                    k = 196;
                    break;
                case 202:
                    k = 148;
                    break;
                case 203:
                    k = 224;
                    break;
                case 204:
                    k = 28;
                    break;
                case 205:
                    k = 180;
                    break;
                case 206:
                    k = 70;
                    break;
                case 207:
                    k = 10;
                    break;
                case 208:
                    k = 94;
                    break;
                case 209:
                    k = 134;
                    break;
                case 210:
                    k = 135;
                    break;
                case 211:
                    k = 144;
                    break;
                case 212:
                    k = 191;
                    break;
                case 213:
                    k = 72;
                    break;
                case 214:
                    k = 67;
                    break;
                case 215:
                    k = 63;
                    break;
                case 216:
                    k = 38;
                    break;
                case 217:
                    k = 215;
                    break;
                case 218:
                    k = 124;
                    break;
                case 219:
                    k = 59;
                    break;
                case 220:
                    k = 103;
                    break;
                case 221:
                    k = 152;
                    break;
                case 222:
                    k = 172;
                    break;
                case 223:
                    k = 168;
                    break;
                case 224:
                    k = 164;
                    break;
                case 225:
                    k = 187;
                    break;
                case 226:
                    k = 136;
                    break;
                case 227:
                    k = 203;
                    break;
                case 228:
                    k = 236;
                    break;
                case 229:
                    k = 123;
                    break;
                case 230:
                    k = 85;
                    break;
                case 231:
                    k = 121;
                    break;
                case 232:
                    k = 238;
                    break;
                case 233:
                    k = 0;
                    break;
                case 234:
                    k = 204;
                    break;
                case 235:
                    k = 16;
                    break;
                case 236:
                    k = 154;
                    break;
                case 237:
                    k = 21;
                    break;
                case 238:
                    k = 165;
                    break;
                case 239:
                    k = 35;
                    break;
                case 240:
                    k = 73;
                    break;
                case 241:
                    k = 82;
                    break;
                case 242:
                    k = 99;
                    break;
                case 243:
                    k = 195;
                    break;
                case 244:
                    k = 174;
                    break;
                case 245:
                    k = 155;
                    break;
                case 246:
                    k = 166;
                    break;
                case 247:
                    k = 43;
                    break;
                case 248:
                    k = 229;
                    break;
                case 249:
                    k = 102;
                    break;
                case 250:
                    k = 32;
                    break;
                case 251:
                    k = 150;
                    break;
                case 252:
                    k = 145;
                    break;
                case 253:
                    k = 74;
                    break;
                case 254:
                    k = 81;
                    break;
                default:
                    k = 237;
                    break;
            }
            // Start value for even positions: the low byte of seed XOR key, minus k, wrapped into
            // 0 to 255. For seed XOR key 0x1234 and k 0x10 it is 0x24; a low byte of 0x05 with k
            // 0x10 gives -11, wrapped to 245.
            int jc = (seed ^ key) & 255;
            int j = jc - k;
            if (j < 0) {
                j += 256;
            }
            // Start value for odd positions, built the same way from bits 8 to 15 of seed XOR key.
            // For 0x1234 and k 0x10 it is 0x12 minus 0x10, which is 0x02.
            int k2 = (((seed ^ key) & '\uffff') >>> 8) - k;
            if (k2 < 0) {
                k2 += 256;
            }
            // Decoding starts at index 0, so the selector character is decoded too and becomes
            // part of the returned string.
            for (int i2 = 0; i2 < chars.length; i2++) {
                if (i2 % 2 == 0) {
                    chars[i2] = (char) (chars[i2] ^ j);
                    // Rotates the 8-bit key right by three, XORs in the character just decoded,
                    // and masks back to a byte. Key 0x01 rotates to 0x20, and with decoded 'A'
                    // (0x41) it becomes 0x61. Each even character thus depends on every earlier
                    // even character.
                    j = (((j >>> 3) | (j << 5)) ^ chars[i2]) & 255;
                } else {
                    chars[i2] = (char) (chars[i2] ^ k2);
                    // Odd positions run the same chain on their own with k2, so the two parities
                    // never mix.
                    k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[i2]) & 255;
                }
            }
            // Interned and stored so this slot is not decoded again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // Type erasure leaves the cast unchecked at runtime, so t is thrown exactly as it is, and
        // call sites infer T as RuntimeException so no throws clause is needed. The
        // RuntimeException return type lets callers write throw rethrow(t) to end a branch, though
        // the method never returns normally.
        throw (T) t;
    }
}
