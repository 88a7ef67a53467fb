/*
 * Builds and sends four kinds of ticket request and checks floating responses, with nearly every
 * step done by reflectively invoking a Method looked up from a fixed constant and a
 * caller-supplied key. Each public sender derives per-step keys by XORing that key with fixed
 * constants, fills a request with values computed through those calls, and ends with a send call
 * that receives a target string, a key split into int, short and int parts, and the request.
 * sendFloatingRequest rejoins such a split key, reads the response, and for an OK code checks its
 * stamp through a verify call and a time comparison. Error messages and one compared value come
 * from decodeString, which decodes entries of cipheredStrings lazily and caches them in strings.
 * Every reflective failure is unwrapped and rethrown unchecked through uncheck.
 */
package com.jetbrains.beans;

import com.jetbrains.codeWithMe.model.r;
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
 * <p>Helper for sending ticket requests to the server.</p>
 */
public class RemoteRequestSender extends BaseRequestSender {

    /**
     * Filled once by the static initializer, one interned entry per decoded chunk, and read only
     * by decodeString through an index derived from its arguments.
     */
    private static final String[] cipheredStrings;
    /**
     * Cache parallel to cipheredStrings with the same length of three. A slot stays null until
     * decodeString first decodes that index, and from then on holds the interned result that every
     * later call returns.
     */
    private static final String[] strings;

    static {
        // Room for exactly three decoded entries. The loop writes one slot per chunk, so the
        // number of chunks in data must not exceed the length of this array.
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk uses this fixed length. Each later chunk takes its length from the
        // single character that follows the previous chunk in data.
        char chunkLength = 'K';
        // Starts at -1 so the increment at the top of the loop makes the first chunk begin at 0.
        // On later rounds the same increment steps over the length character read at the bottom of
        // the loop. For example, with a first length of 75, the next length is read at 75 and the
        // next chunk begins at 76.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            // every character is xored with 9 and a mask repeating every seven characters
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                // The value applied at each slot is 9 XORed with the slot's mask. XOR undoes
                // itself, so applying the same value at the same position gives back the original
                // character.
                chars[position] = (char) (chars[position] ^ (9 ^ mask));
                position++;
            } while (position < chars.length);
            // count++ moves to the next free slot, and interning lets equal decoded strings share
            // one instance.
            decoded[count++] = new String(chars).intern();
            // Advances past the chunk just decoded. Decoding stops once that offset reaches or
            // passes the end of data, so no length character is read past the end.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            break;
        }
        // Both arrays are assigned only here, so decodeString may index them as soon as the class
        // is initialized.
        cipheredStrings = decoded;
        strings = new String[3];
    }

    /**
     * <p>Send ping request.</p>
     *
     * @param ticket    target passed to the sending call
     * @param productId product id
     * @param features  features
     * @param requestId key for the reflective calls
     * @return ping response
     */
    public static PingResponse sendPing(String ticket, String productId, Map features, long requestId) throws Flags, IOException {
        try {
            // Each step gets its own key by XORing requestId with a different constant, so one
            // caller value yields the id, first, second, build and send keys.
            long idKey = requestId ^ 0x443c105c9cc6L;
            long firstKey = requestId ^ 0xa2840e4161cL;
            long secondKey = requestId ^ 0x47d8d1ba20e4L;
            long buildKey = requestId ^ 0x57ef028bb9ceL;
            // Splits buildKey into bits 32 to 63, bits 16 to 31 and bits 0 to 15. For example,
            // 0x0000000100020003 gives 1, 2 and 3. The middle part is later cast to short,
            // matching the int, short, int layout the build-number call takes.
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyMid = (int) (buildKey << 32 >>> 48);
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            long sendKey = requestId ^ 0x5f881bdc2c94L;
            int sendKeyHigh = (int) (sendKey >>> 32);
            int sendKeyMid = (int) (sendKey << 32 >>> 48);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            // Built with the no-arg constructor and filled through setters, while the other
            // senders pass their values to the request constructor.
            PingRequest request = new PingRequest();
            // productId goes both into this id computation and, further down, straight into its
            // own setter.
            Object[] idArgs = r.a(productId, idKey);
            Method idMethod = r.d(-988261697810443434L, requestId);
            Object idValue;
            try {
                // A null target means the looked-up Method is invoked as a static method.
                idValue = idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the invoked method threw rather than the reflective
                // wrapper, so callers see the original type and message.
                throw e.getTargetException();
            }
            Object[] idSetterArgs = r.a(idValue);
            Method idSetter = r.d(-875378335012633871L, requestId);
            try {
                // The setter is invoked on request itself, so the value computed just above lands
                // on this request instance.
                idSetter.invoke(request, idSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first and second values are each computed from their key alone and stored on the
            // request by their own setter.
            Object[] firstArgs = r.a(firstKey);
            Method firstMethod = r.d(-875119133198944331L, requestId);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstSetterArgs = r.a(firstValue);
            Method firstSetter = r.d(-875193414208219376L, requestId);
            try {
                firstSetter.invoke(request, firstSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = r.a(secondKey);
            Method secondMethod = r.d(-874416449411617187L, requestId);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetterArgs = r.a(secondValue);
            Method secondSetter = r.d(-874477924001432527L, requestId);
            try {
                secondSetter.invoke(request, secondSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stores the caller's productId unchanged, next to the id value derived from it.
            Object[] productIdSetterArgs = r.a(productId);
            Method productIdSetter = r.d(-874283994303213989L, requestId);
            try {
                productIdSetter.invoke(request, productIdSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build-number call receives buildKey in split form. Its result is stored with the
            // request's public setter rather than a reflective one.
            Object[] buildNumberArgs = r.a(buildKeyHigh, (short) buildKeyMid, buildKeyLow);
            Method buildNumberMethod = r.d(-1014515176214858280L, requestId);
            String buildNumber;
            try {
                buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            // A no-arg static call supplies a long. Unboxing the Long result would throw
            // NullPointerException if the call returned null.
            Object[] generatedArgs = r.d();
            Method generatedMethod = r.d(-1020798117145418382L, requestId);
            long generatedValue;
            try {
                generatedValue = (Long) generatedMethod.invoke(null, generatedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] generatedSetterArgs = r.a(generatedValue);
            Method generatedSetter = r.d(-874332060709597276L, requestId);
            try {
                generatedSetter.invoke(request, generatedSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The features map is handed to the setter exactly as the caller passed it.
            Object[] featuresSetterArgs = r.a(features);
            Method featuresSetter = r.d(-874690233902847591L, requestId);
            try {
                featuresSetter.invoke(request, featuresSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Send arguments are ordered as target string, key high int, key middle short, key low
            // int, then the request. This is the same parameter layout sendFloatingRequest takes
            // and rejoins with the inverse shifts.
            Object[] sendArgs = r.a(ticket, sendKeyHigh, (short) sendKeyMid, sendKeyLow, request);
            Method sendMethod = r.d(-874804286468335286L, requestId);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A ClassCastException results if the send call returns any type other than
            // PingResponse.
            return (PingResponse) response;
        } catch (Throwable throwable) {
            // Any throwable from the steps above, including an unwrapped target exception, leaves
            // this method unchanged and is not wrapped.
            throw uncheck(throwable);
        }
    }

    /**
     * <p>Obtain a ticket from the server.</p>
     *
     * @param productId       target passed to the sending call
     * @param os              value passed to the request
     * @param protocolVersion protocol version
     * @param requestId       key for the reflective calls
     * @param port            port
     * @param rdpEnabled      flag passed to the request
     * @param features        features
     * @return ticket response
     */
    public static ObtainTicketResponse obtainTicket(String productId, String os, int protocolVersion, long requestId, int port, boolean rdpEnabled, Map features) throws Flags,
            IOException {
        try {
            // Same scheme as sendPing, with its own constants and one extra derived key, so
            // requestId must be the value these constants were paired with.
            long idKey = requestId ^ 0x2ce09d5e8a1L;
            long firstKey = requestId ^ 0x12ac8335483L;
            long secondKey = requestId ^ 0x4cda596d627bL;
            long thirdKey = requestId ^ 0x4e4d28c6efc1L;
            long buildKey = requestId ^ 0x111d1b02cda9L;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyMid = (int) (buildKey << 32 >>> 48);
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            long sendKey = requestId ^ 0x197a025558f3L;
            int sendKeyHigh = (int) (sendKey >>> 32);
            int sendKeyMid = (int) (sendKey << 32 >>> 48);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            // Computed first because the request constructor needs it as its first argument.
            Object[] generatedArgs = r.d();
            Method generatedMethod = r.d(-8812942525701451499L, requestId);
            long generatedValue;
            try {
                generatedValue = (Long) generatedMethod.invoke(null, generatedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // os feeds the id computation here and is also passed unchanged into the request
            // constructor.
            Object[] idArgs = r.a(os, idKey);
            Method idMethod = r.d(-8777590668883450063L, requestId);
            String idValue;
            try {
                idValue = (String) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = r.a(firstKey);
            Method firstMethod = r.d(-8666557163524154822L, requestId);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = r.a(secondKey);
            Method secondMethod = r.d(-8665570843385003054L, requestId);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = r.a(thirdKey);
            Method thirdMethod = r.d(-8823474280266752000L, requestId);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // All four derived strings and the generated value must exist before construction. The
            // argument order puts os, protocolVersion, port and rdpEnabled before the four derived
            // strings.
            ObtainTicketRequest request = new ObtainTicketRequest(generatedValue, os, protocolVersion, port, rdpEnabled, idValue, firstValue, secondValue, thirdValue);
            Object[] buildNumberArgs = r.a(buildKeyHigh, (short) buildKeyMid, buildKeyLow);
            Method buildNumberMethod = r.d(-8823412447501024833L, requestId);
            String buildNumber;
            try {
                buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] featuresSetterArgs = r.a(features);
            Method featuresSetter = r.d(-8666263583388148226L, requestId);
            try {
                featuresSetter.invoke(request, featuresSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // productId, not a ticket, is the target string here, followed by the split send key
            // and the request.
            Object[] sendArgs = r.a(productId, sendKeyHigh, (short) sendKeyMid, sendKeyLow, request);
            Method sendMethod = r.d(-8666239801577853651L, requestId);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ObtainTicketResponse) response;
        } catch (Throwable throwable) {
            throw uncheck(throwable);
        }
    }

    /**
     * <p>Prolong ticket.</p>
     *
     * @param sessionName     target passed to the sending call
     * @param port            high part of the key
     * @param productId       value passed to the request
     * @param protocolVersion middle part of the key
     * @param os              value passed to the request
     * @param features        features
     * @param requestId       low part of the key
     * @return ticket response
     */
    public static ProlongTicketResponse prolongTicket(String sessionName, int port, String productId, short protocolVersion, String os, Map features, int requestId) throws Flags,
            IOException {
        try {
            // Joins the three parameters into one 64-bit key: port in bits 32 to 63,
            // protocolVersion in bits 16 to 31 and the low 16 bits of requestId in bits 0 to 15.
            // The shift left by 48 discards the sign extension of the short, and the unsigned
            // shift right places it at bit 16. For example, 1, 2 and 3 give 0x0000000100020003.
            // These three parameters are used only to form this key.
            long key = (long) port << 32 | (long) protocolVersion << 48 >>> 32 | (long) requestId << 48 >>> 48;
            // Every derived key and every Method lookup below uses the joined key rather than any
            // single parameter.
            long idKey = key ^ 0x5ec08ac68a0aL;
            long firstKey = key ^ 0x5d244b203628L;
            long secondKey = key ^ 0x10d4da7e00d0L;
            long thirdKey = key ^ 0x1243abd58d6aL;
            long buildKey = key ^ 0x4d139811af02L;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyMid = (int) (buildKey << 32 >>> 48);
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            long sendKey = key ^ 0x457481463a58L;
            int sendKeyHigh = (int) (sendKey >>> 32);
            int sendKeyMid = (int) (sendKey << 32 >>> 48);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            Object[] generatedArgs = r.d();
            Method generatedMethod = r.d(-1794262815596153922L, key);
            long generatedValue;
            try {
                generatedValue = (Long) generatedMethod.invoke(null, generatedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] idArgs = r.a(os, idKey);
            Method idMethod = r.d(-1980203105685846630L, key);
            String idValue;
            try {
                idValue = (String) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = r.a(firstKey);
            Method firstMethod = r.d(-1940655461236344687L, key);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = r.a(secondKey);
            Method secondMethod = r.d(-1939106178191761031L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = r.a(thirdKey);
            Method thirdMethod = r.d(-1790210630818151765L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike obtainTicket, the request carries productId and os but no port or protocol
            // version. Those parameters serve only as key parts.
            ProlongTicketRequest request = new ProlongTicketRequest(generatedValue, productId, os, idValue, firstValue, secondValue, thirdValue);
            Object[] buildNumberArgs = r.a(buildKeyHigh, (short) buildKeyMid, buildKeyLow);
            Method buildNumberMethod = r.d(-1790271913291783404L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] featuresSetterArgs = r.a(features);
            Method featuresSetter = r.d(-1940942444716769451L, key);
            try {
                featuresSetter.invoke(request, featuresSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // sessionName is the target string for the send call.
            Object[] sendArgs = r.a(sessionName, sendKeyHigh, (short) sendKeyMid, sendKeyLow, request);
            Method sendMethod = r.d(-1941041687882444922L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) response;
        } catch (Throwable throwable) {
            throw uncheck(throwable);
        }
    }

    /**
     * <p>Release ticket.</p>
     *
     * @param productId       target passed to the sending call
     * @param userName        value passed to the request
     * @param screeningString value passed to the request
     * @param features        features
     * @param port            key for the reflective calls
     * @return release ticket response
     */
    public static ReleaseTicketResponse releaseTicket(String productId, String userName, String screeningString, Map features, long port) throws Flags, IOException {
        try {
            // The long parameter named port serves only as the key source for every derived key
            // and lookup in this method.
            long idKey = port ^ 0x5477b7549541L;
            long firstKey = port ^ 0x579376b22963L;
            long secondKey = port ^ 0x1a63e7ec1f9bL;
            long thirdKey = port ^ 0x18f496479221L;
            long buildKey = port ^ 0x47a4a583b049L;
            int buildKeyHigh = (int) (buildKey >>> 32);
            int buildKeyMid = (int) (buildKey << 32 >>> 48);
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            long sendKey = port ^ 0x4fc3bcd42513L;
            int sendKeyHigh = (int) (sendKey >>> 32);
            int sendKeyMid = (int) (sendKey << 32 >>> 48);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            Object[] generatedArgs = r.d();
            Method generatedMethod = r.d(-553250272309089035L, port);
            long generatedValue;
            try {
                generatedValue = (Long) generatedMethod.invoke(null, generatedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // screeningString drives the id computation and is also passed into the request
            // constructor.
            Object[] idArgs = r.a(screeningString, idKey);
            Method idMethod = r.d(-301761570022991151L, port);
            String idValue;
            try {
                idValue = (String) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = r.a(firstKey);
            Method firstMethod = r.d(-406904424703203366L, port);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = r.a(secondKey);
            Method secondMethod = r.d(-405918238161011150L, port);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = r.a(thirdKey);
            Method thirdMethod = r.d(-545799368642994720L, port);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The constructor takes screeningString before userName, the reverse of the parameter
            // order.
            ReleaseTicketRequest request = new ReleaseTicketRequest(generatedValue, screeningString, userName, idValue, firstValue, secondValue, thirdValue);
            Object[] buildNumberArgs = r.a(buildKeyHigh, (short) buildKeyMid, buildKeyLow);
            Method buildNumberMethod = r.d(-545877178685817761L, port);
            String buildNumber;
            try {
                buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] featuresSetterArgs = r.a(features);
            Method featuresSetter = r.d(-406615246489280482L, port);
            try {
                featuresSetter.invoke(request, featuresSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // productId is the target string, as in obtainTicket.
            Object[] sendArgs = r.a(productId, sendKeyHigh, (short) sendKeyMid, sendKeyLow, request);
            Method sendMethod = r.d(-406728690041827123L, port);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) response;
        } catch (Throwable throwable) {
            throw uncheck(throwable);
        }
    }

    /**
     * <p>Send floating request.</p>
     *
     * @param requestId target passed to the sending call
     * @param keyHigh   high part of the key
     * @param keyMid    middle part of the key
     * @param keyLow    low part of the key
     * @param request   request to send
     * @return floating response
     */
    @NotNull
    public static AbstractFloatingResponse sendFloatingRequest(String requestId, int keyHigh, short keyMid, int keyLow, AbstractRequest request) throws Flags,
            IOException {
        try {
            // Rejoins a key split as the senders split it. The high int goes to bits 32 to 63, the
            // short to bits 16 to 31 and the low 16 bits of keyLow to bits 0 to 15. The result is
            // the long the caller XORed for its send key.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // callKey is split again for the reflective call, while verifyKey below is passed
            // whole.
            long callKey = key ^ 0x36ca3ab0bf67L;
            int callKeyHigh = (int) (callKey >>> 32);
            int callKeyMid = (int) (callKey << 32 >>> 48);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            long verifyKey = key ^ 0x67258caae2b5L;
            int[] flags = Flags.flags();
            // This call takes its arguments in a different order from the parameters: high,
            // middle, target string, request, then low.
            Object[] callArgs = r.a(callKeyHigh, (short) callKeyMid, requestId, request, callKeyLow);
            Method callMethod = r.d(-2357434778561370260L, key);
            Object result;
            try {
                result = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The response is read out of the call's result by the object obtained for the
            // constant and key, then cast. A different type would throw ClassCastException.
            AbstractFloatingResponse response = (AbstractFloatingResponse) r.c(-2468848558582280759L,
                    key).get(result);
            if (flags != null) {
                return response;
            }
            // Only an OK response goes through the stamp checks. Any other code is returned to the
            // caller as is.
            if (response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            Object[] stampArgs = r.d();
            Method stampMethod = r.d(-2357385838799941477L, key);
            String stamp;
            try {
                // Invoked on the response itself, so the stamp belongs to this particular
                // response.
                stamp = (String) stampMethod.invoke(response, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A missing stamp fails with a Flags exception whose message comes from decodeString
            // using the low 32 bits of key.
            if (stamp == null) {
                throw new Flags(decodeString(-615635790 - -30343, -615635790 - -(char) -26261, (int) key));
            }
            Object[] responseDataArgs = r.d();
            Method responseDataMethod = r.d(-2356738621551485239L, key);
            Object responseData;
            try {
                responseData = responseDataMethod.invoke(response, responseDataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The verify call gets the whole verifyKey, the stamp, the response data and an empty
            // options array. Its return value is ignored, so it rejects a response only by
            // throwing.
            Object[] verifyArgs = r.a(verifyKey, stamp, responseData,
                    new VerificationOption[]{});
            Method verifyMethod = r.d(-2490176653745341341L, key);
            try {
                verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // the stamp starts with a number followed by ':'
            long stampTime = Long.parseLong(stamp.substring(0, stamp.indexOf(':')));
            // A stamp without ':' gives indexOf -1, and substring then throws
            // StringIndexOutOfBoundsException. A non-numeric prefix makes parseLong throw
            // NumberFormatException. For example, "12345:rest" yields 12345.
            Object[] timeArgs = r.d();
            Method timeMethod = r.d(-2503656089192183322L, key);
            long currentTime;
            try {
                // The value compared against the stamp comes from a no-arg static call. A null
                // result would fail on unboxing.
                currentTime = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only a stamp strictly below the current value fails. For example, a stamp of 12345
            // against 12346 throws, while 12345 against 12345 passes.
            if (stampTime < currentTime) {
                throw new Flags(decodeString(-615635790 - -30342, -615635790 - -(char) -23160, (int) key));
            }
            // Reached only for an OK response whose stamp was present, passed the verify call and
            // was not below the current value.
            return response;
        } catch (Throwable throwable) {
            throw uncheck(throwable);
        }
    }

    /**
     * <p>Returns one of two values, depending on whether the given value matches a stored one.</p>
     *
     * @param value value to compare
     * @param key   key for the reflective calls
     * @return chosen value
     */
    public static String decodeValue(String value, long key) {
        try {
            // Two derived keys, one for each possible result, both taken from the same caller key.
            long matchKey = key ^ 0x10365043c277L;
            long otherKey = key ^ 0x4c735538050fL;
            int[] flags = Flags.flags();
            // Decoded through the shared cache, so only the first call for this index does the
            // decoding work.
            String expected = decodeString(-791793870 - 970, -791793870 - -421, (int) key);
            if (flags != null) {
                return expected;
            }
            // equals is called on the decoded string, so a null value simply fails the match and
            // takes the second branch.
            if (expected.equals(value)) {
                Object[] matchArgs = r.a(matchKey);
                Method matchMethod = r.d(8005587827988594948L, key);
                try {
                    return (String) matchMethod.invoke(null, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached whenever value differs from the decoded string, null included.
            Object[] otherArgs = r.a(otherKey);
            Method otherMethod = r.d(7867423302657285713L, key);
            try {
                return (String) otherMethod.invoke(null, otherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw uncheck(throwable);
        }
    }

    /**
     * Returns the cached decoded string for an index derived from id and key, decoding it on first
     * use. salt and key together seed the decoding, so the same id with a different salt or key
     * yields different characters.
     */
    private static String decodeString(int id, int salt, int key) {
        // Keeps the low 16 bits of id XOR key XOR 0x47f5. Only results 0 to 2 are valid indexes,
        // and anything else throws ArrayIndexOutOfBoundsException. For example, low bits of 0x0001
        // select index 1.
        int index = (id ^ key ^ 0x47f5) & 0xffff;
        // On a later call the slot is already filled, so the decoded interned string is returned
        // without decoding again.
        if (strings[index] == null) {
            char[] chars = cipheredStrings[index].toCharArray();
            int seed;
            // The low eight bits of the first ciphered character select a seed from a table of 256
            // entries, with default covering 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 49; break;
                case 1: seed = 28; break;
                case 2: seed = 249; break;
                case 3: seed = 0; break;
                case 4: seed = 170; break;
                case 5: seed = 162; break;
                case 6: seed = 205; break;
                case 7: seed = 19; break;
                case 8: seed = 140; break;
                case 9: seed = 73; break;
                case 10: seed = 232; break;
                case 11: seed = 80; break;
                case 12: seed = 77; break;
                case 13: seed = 183; break;
                case 14: seed = 188; break;
                case 15: seed = 221; break;
                case 16: seed = 127; break;
                case 17: seed = 141; break;
                case 18: seed = 18; break;
                case 19: seed = 20; break;
                case 20: seed = 200; break;
                case 21: seed = 75; break;
                case 22: seed = 120; break;
                case 23: seed = 229; break;
                case 24: seed = 182; break;
                case 25: seed = 244; break;
                case 26: seed = 84; break;
                case 27: seed = 97; break;
                case 28: seed = 99; break;
                case 29: seed = 196; break;
                case 30: seed = 4; break;
                case 31: seed = 67; break;
                case 32: seed = 174; break;
                case 33: seed = 98; break;
                case 34: seed = 235; break;
                case 35: seed = 231; break;
                case 36: seed = 220; break;
                case 37: seed = 214; break;
                case 38: seed = 203; break;
                case 39: seed = 64; break;
                case 40: seed = 69; break;
                case 41: seed = 135; break;
                case 42: seed = 167; break;
                case 43: seed = 138; break;
                case 44: seed = 168; break;
                case 45: seed = 237; break;
                case 46: seed = 42; break;
                case 47: seed = 254; break;
                case 48: seed = 37; break;
                case 49: seed = 171; break;
                case 50: seed = 13; break;
                case 51: seed = 136; break;
                case 52: seed = 223; break;
                case 53: seed = 106; break;
                case 54: seed = 210; break;
                case 55: seed = 139; break;
                case 56: seed = 32; break;
                case 57: seed = 194; break;
                case 58: seed = 55; break;
                case 59: seed = 47; break;
                case 60: seed = 27; break;
                case 61: seed = 156; break;
                case 62: seed = 122; break;
                case 63: seed = 3; break;
                case 64: seed = 108; break;
                case 65: seed = 246; break;
                case 66: seed = 158; break;
                case 67: seed = 35; break;
                case 68: seed = 247; break;
                case 69: seed = 101; break;
                case 70: seed = 208; break;
                case 71: seed = 54; break;
                case 72: seed = 164; break;
                case 73: seed = 39; break;
                case 74: seed = 227; break;
                case 75: seed = 107; break;
                case 76: seed = 57; break;
                case 77: seed = 53; break;
                case 78: seed = 186; break;
                case 79: seed = 137; break;
                case 80: seed = 72; break;
                case 81: seed = 191; break;
                case 82: seed = 59; break;
                case 83: seed = 233; break;
                case 84: seed = 172; break;
                case 85: seed = 96; break;
                case 86: seed = 198; break;
                case 87: seed = 132; break;
                case 88: seed = 149; break;
                case 89: seed = 78; break;
                case 90: seed = 234; break;
                case 91: seed = 48; break;
                case 92: seed = 86; break;
                case 93: seed = 91; break;
                case 94: seed = 22; break;
                case 95: seed = 147; break;
                case 96: seed = 125; break;
                case 97: seed = 52; break;
                case 98: seed = 175; break;
                case 99: seed = 41; break;
                case 100: seed = 25; break;
                case 101: seed = 238; break;
                case 102: seed = 163; break;
                case 103: seed = 2; break;
                case 104: seed = 195; break;
                case 105: seed = 17; break;
                case 106: seed = 202; break;
                case 107: seed = 85; break;
                case 108: seed = 211; break;
                case 109: seed = 121; break;
                case 110: seed = 82; break;
                case 111: seed = 218; break;
                case 112: seed = 222; break;
                case 113: seed = 151; break;
                case 114: seed = 255; break;
                case 115: seed = 117; break;
                case 116: seed = 88; break;
                case 117: seed = 100; break;
                case 118: seed = 40; break;
                case 119: seed = 217; break;
                case 120: seed = 242; break;
                case 121: seed = 31; break;
                case 122: seed = 165; break;
                case 123: seed = 250; break;
                case 124: seed = 185; break;
                case 125: seed = 166; break;
                case 126: seed = 24; break;
                case 127: seed = 33; break;
                case 128: seed = 161; break;
                case 129: seed = 12; break;
                case 130: seed = 51; break;
                case 131: seed = 176; break;
                case 132: seed = 146; break;
                case 133: seed = 62; break;
                case 134: seed = 193; break;
                case 135: seed = 134; break;
                case 136: seed = 126; break;
                case 137: seed = 15; break;
                case 138: seed = 50; break;
                case 139: seed = 251; break;
                case 140: seed = 133; break;
                case 141: seed = 58; break;
                case 142: seed = 83; break;
                case 143: seed = 155; break;
                case 144: seed = 180; break;
                case 145: seed = 26; break;
                case 146: seed = 169; break;
                case 147: seed = 45; break;
                case 148: seed = 70; break;
                case 149: seed = 114; break;
                case 150: seed = 236; break;
                case 151: seed = 6; break;
                case 152: seed = 8; break;
                case 153: seed = 173; break;
                case 154: seed = 212; break;
                case 155: seed = 215; break;
                case 156: seed = 115; break;
                case 157: seed = 219; break;
                case 158: seed = 192; break;
                case 159: seed = 243; break;
                case 160: seed = 11; break;
                case 161: seed = 204; break;
                case 162: seed = 240; break;
                case 163: seed = 74; break;
                case 164: seed = 199; break;
                case 165: seed = 130; break;
                case 166: seed = 21; break;
                case 167: seed = 119; break;
                case 168: seed = 38; break;
                case 169: seed = 206; break;
                case 170: seed = 23; break;
                case 171: seed = 131; break;
                case 172: seed = 109; break;
                case 173: seed = 92; break;
                case 174: seed = 16; break;
                case 175: seed = 144; break;
                case 176: seed = 184; break;
                case 177: seed = 187; break;
                case 178: seed = 29; break;
                case 179: seed = 89; break;
                case 180: seed = 225; break;
                case 181: seed = 216; break;
                case 182: seed = 104; break;
                case 183: seed = 56; break;
                case 184: seed = 5; break;
                case 185: seed = 178; break;
                case 186: seed = 207; break;
                case 187: seed = 213; break;
                case 188: seed = 189; break;
                case 189: seed = 14; break;
                case 190: seed = 87; break;
                case 191: seed = 93; break;
                case 192: seed = 95; break;
                case 193: seed = 46; break;
                case 194: seed = 65; break;
                case 195: seed = 112; break;
                case 196: seed = 111; break;
                case 197: seed = 179; break;
                case 198: seed = 245; break;
                case 199: seed = 113; break;
                case 200: seed = 239; break;
                case 201: seed = 68; break;
                case 202: seed = 143; break;
                case 203: seed = 124; break;
                case 204: seed = 253; break;
                case 205: seed = 248; break;
                case 206: seed = 7; break;
                case 207: seed = 181; break;
                case 208: seed = 157; break;
                case 209: seed = 226; break;
                case 210: seed = 154; break;
                case 211: seed = 128; break;
                case 212: seed = 76; break;
                case 213: seed = 63; break;
                case 214: seed = 66; break;
                case 215: seed = 160; break;
                case 216: seed = 34; break;
                case 217: seed = 159; break;
                case 218: seed = 230; break;
                case 219: seed = 61; break;
                case 220: seed = 81; break;
                case 221: seed = 102; break;
                case 222: seed = 116; break;
                case 223: seed = 153; break;
                case 224: seed = 197; break;
                case 225: seed = 142; break;
                case 226: seed = 30; break;
                case 227: seed = 44; break;
                case 228: seed = 110; break;
                case 229: seed = 145; break;
                case 230: seed = 9; break;
                case 231: seed = 103; break;
                case 232: seed = 209; break;
                case 233: seed = 224; break;
                case 234: seed = 1; break;
                case 235: seed = 129; break;
                case 236: seed = 36; break;
                case 237: seed = 123; break;
                case 238: seed = 201; break;
                case 239: seed = 118; break;
                case 240: seed = 252; break;
                case 241: seed = 94; break;
                case 242: seed = 60; break;
                case 243: seed = 79; break;
                case 244: seed = 150; break;
                case 245: seed = 43; break;
                case 246: seed = 152; break;
                case 247: seed = 228; break;
                case 248: seed = 105; break;
                case 249: seed = 177; break;
                case 250: seed = 10; break;
                case 251: seed = 148; break;
                case 252: seed = 241; break;
                case 253: seed = 71; break;
                case 254: seed = 90; break;
                default: seed = 190; break;
            }
            int mixed;
            // Starting keys come from salt XOR key: bits 0 to 7 for even positions and bits 8 to
            // 15 for odd positions, each reduced by the seed and wrapped into 0 to 255. For
            // example, a low byte of 16 with seed 49 gives -33, and adding 256 gives 223.
            int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking with 0xffff before shifting keeps only bits 8 to 15, so the higher bits of
            // mixed never reach this key.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key is rotated right by three within eight bits and then XORed with the
                    // character just decoded. For example, 223 rotates to 251 before that XOR.
                    // Because each key depends on every earlier decoded character of the same
                    // parity, decoding must run from the first position to the last.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored so every later call for this index returns the same instance.
            strings[index] = new String(chars).intern();
        }
        return strings[index];
    }

    /**
     * Because the cast to T is erased, the original throwable is rethrown unchanged, checked or
     * not, without being declared. The RuntimeException return type lets callers write throw
     * uncheck(...), so the compiler treats that path as ending the method.
     */
    private static <T extends Throwable> RuntimeException uncheck(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
