/*
 * Builds four kinds of request objects (ping, obtain, prolong and release ticket) and sends them,
 * plus a generic floating request whose signed response is checked before it is returned. Each
 * public method derives a set of 64-bit keys by XOR-ing one caller value with fixed constants,
 * then looks up and invokes helper methods through ReflectionBridge using a constant id and that
 * value, filling the request step by step before a final send call yields the response. Every
 * public method passes any Throwable, including the cause unwrapped from an
 * InvocationTargetException, through rethrow, so checked exceptions reach the caller unchanged.
 * Messages come from decode, which lazily turns entries of the table built in the static block
 * into cached strings.
 */
package com.jetbrains.codec;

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

import org.jetbrains.annotations.NotNull;

/**
 * Builds and sends license server requests. Most calls are dispatched through keyed reflective lookups.
 */
public class RpcCalls extends ProtocolBase {
    /**
     * Holds the masked chunks produced by the static block, indexed by the slot number that decode
     * computes; entries are read only through decode.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: a slot stays null until decode first unmasks it, after
     * which the interned result is reused on every later call.
     */
    private static final String[] decodedStrings;

    static {
        // The static block cuts the packed text into length-prefixed chunks: the first chunk is
        // 'K' characters long (75), and after each chunk the next character gives the following
        // chunk's length.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 'K';
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk; for
        // later chunks the same increment skips over the length character read at the bottom of
        // the loop.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so character 8 uses the same mask as
                // character 1 (8 % 7 = 1, mask 83); each character is XOR-ed with 77 ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (77 ^ mask));
                index++;
            } while (index < chars.length);
            // Slots are filled in chunk order, so slot n holds the nth chunk after masking.
            strings[count++] = new String(chars).intern();
            // The loop ends once the offset reaches or passes the end of the packed text;
            // otherwise the character at the new offset becomes the next chunk length.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        encryptedStrings = strings;
        decodedStrings = new String[3];
    }

    /**
     * Sends a ping request. The key packs clientType into the top byte and the low 56 bits of
     * messageId below it, e.g. clientType 1 and messageId 5 give 0x0100000000000005; every
     * reflective lookup in this method uses that key.
     */
    public static PingResponse ping(String clientName, byte clientType, String cwmProtocolVersion, long messageId, String xForwardedFor) throws ApiException, IOException {
        try {
            long key = (long) clientType << 56 | messageId << 8 >>> 8;
            // All XOR constants here are below 2^56, so each derived key keeps the same top byte
            // as key; only the lower bytes vary between steps.
            long firstKey = key ^ 0x80e785a1adcL;
            // The first and send keys are passed split into a byte and a 56-bit remainder, the
            // same layout key was built from, so the callee receives the two parts separately.
            int firstKeyHigh = (int) (firstKey >>> 56);
            long firstKeyLow = firstKey << 8 >>> 8;
            long secondKey = key ^ 0x75686ea3a475L;
            long thirdKey = key ^ 0x32db8538654dL;
            long fourthKey = key ^ 0x6f0960b8b1edL;
            long sendKey = key ^ 0x22f0491707c4L;
            int sendKeyHigh = (int) (sendKey >>> 56);
            long sendKeyLow = sendKey << 8 >>> 8;
            PingRequest request = new PingRequest();
            Object firstValue;
            try {
                // Produces a value from the protocol version and the split first key; the next
                // call sets that value on the request.
                firstValue = ReflectionBridge.method(-9019522487908371085L, key)
                        .invoke(null, ReflectionBridge.args((byte) firstKeyHigh, firstKeyLow, cwmProtocolVersion));
            } catch (InvocationTargetException e) {
                // Rethrows the underlying cause instead of the reflection wrapper, so the outer
                // catch sees the real exception.
                throw e.getTargetException();
            }
            try {
                // Instance call on request: each fetch-then-set pair in this method fills one more
                // request field, with the fetch using the next derived key in turn.
                ReflectionBridge.method(-9135027796146853244L, key).invoke(request, ReflectionBridge.args(firstValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object secondValue;
            try {
                secondValue = ReflectionBridge.method(-9140584173470023825L, key).invoke(null, ReflectionBridge.args(secondKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-9140512868476221181L, key).invoke(request, ReflectionBridge.args(secondValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object thirdValue;
            try {
                thirdValue = ReflectionBridge.method(-9140447258583638068L, key).invoke(null, ReflectionBridge.args(thirdKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-9140402323737614132L, key).invoke(request, ReflectionBridge.args(thirdValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // The protocol version is set on the request directly, in addition to being passed
                // into the first computed value.
                ReflectionBridge.method(-9140293176648084531L, key).invoke(request, ReflectionBridge.args(cwmProtocolVersion));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read once before the branch below; whether it is null decides which target the
            // request goes to and whether the forwarded address is attached.
            String token = ApiException.getSessionToken();
            Object fourthValue;
            try {
                fourthValue = ReflectionBridge.method(-9140250448063893100L, key).invoke(null, ReflectionBridge.args(fourthKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-9140171875374460253L, key).invoke(request, ReflectionBridge.args(fourthValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            long timestamp;
            try {
                // The reflective result is unboxed as Long, so a null or non-Long return fails
                // here with a NullPointerException or ClassCastException.
                timestamp = (Long) ReflectionBridge.method(-9076470129124722515L, key).invoke(null, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-9140072750081704006L, key).invoke(request, ReflectionBridge.args(timestamp));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String target;
            // With a session token, the forwarded address itself becomes the send target and
            // nothing is attached to the request; without one, a non-null forwarded address is
            // attached and clientName is the target.
            if (token != null) {
                target = xForwardedFor;
            } else {
                if (xForwardedFor != null) {
                    try {
                        ReflectionBridge.method(-9141173937163407213L, key).invoke(request, ReflectionBridge.args(xForwardedFor));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                target = clientName;
            }
            Object response;
            try {
                // Final send: receives the split send key, the chosen target and the filled
                // request, and its result is cast to PingResponse.
                response = ReflectionBridge.method(-9141084385444129102L, key)
                        .invoke(null, ReflectionBridge.args((byte) sendKeyHigh, sendKeyLow, target, request));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PingResponse) response;
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw here only satisfies the compiler's
            // flow analysis.
            throw rethrow(thrown);
        }
    }

    /**
     * Obtains a ticket. Unlike ping, the key is licensePartNumber itself, so its top byte is not
     * replaced by a client type, and every derived key shares that top byte.
     */
    public static ObtainTicketResponse obtainTicket(long licensePartNumber, String licenseId, String clientId, int clientCounter, int clientPid, boolean forced, String xForwardedFor) throws ApiException, IOException {
        try {
            long firstKey = licensePartNumber ^ 0x62e7267b76dcL;
            int firstKeyHigh = (int) (firstKey >>> 56);
            long firstKeyLow = firstKey << 8 >>> 8;
            long secondKey = licensePartNumber ^ 0x5832db19094dL;
            long thirdKey = licensePartNumber ^ 0x1f813082c875L;
            long fourthKey = licensePartNumber ^ 0x5e03e99ddedL;
            long sendKey = licensePartNumber ^ 0x481917366bc4L;
            int sendKeyHigh = (int) (sendKey >>> 56);
            long sendKeyLow = sendKey << 8 >>> 8;
            long timestamp;
            try {
                // The timestamp is fetched before the request exists because the
                // ObtainTicketRequest constructor takes it along with the three strings computed
                // next.
                timestamp = (Long) ReflectionBridge.method(-1294349035742505811L, licensePartNumber).invoke(null, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientName;
            try {
                clientName = (String) ReflectionBridge.method(-1237272751330059917L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) firstKeyHigh, firstKeyLow, clientId));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientType;
            try {
                clientType = (String) ReflectionBridge.method(-1358132928318753844L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(secondKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String cwmProtocolVersion;
            try {
                cwmProtocolVersion = (String) ReflectionBridge.method(-1358268534510873745L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(thirdKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Constructor arguments are the timestamp, the caller values and the three strings
            // from the reflective calls; only the fourth value is set afterwards.
            ObtainTicketRequest request = new ObtainTicketRequest(timestamp, clientId, clientCounter, clientPid, forced, clientName, clientType, cwmProtocolVersion);
            // Fetched after the request is built; as in ping, it selects between xForwardedFor and
            // licenseId as the target.
            String token = ApiException.getSessionToken();
            Object fourthValue;
            try {
                fourthValue = ReflectionBridge.method(-1358076852263281260L, licensePartNumber).invoke(null, ReflectionBridge.args(fourthKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-1357838644296319325L, licensePartNumber).invoke(request, ReflectionBridge.args(fourthValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String target;
            if (token != null) {
                target = xForwardedFor;
            } else {
                if (xForwardedFor != null) {
                    try {
                        // Attaches the forwarded address only on the no-token path and only when
                        // it is non-null, so a null argument leaves the request unchanged.
                        ReflectionBridge.method(-1358842074502161261L, licensePartNumber).invoke(request, ReflectionBridge.args(xForwardedFor));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                target = licenseId;
            }
            Object response;
            try {
                response = ReflectionBridge.method(-1358905354970531150L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) sendKeyHigh, sendKeyLow, target, request));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fails with ClassCastException if the send call returns another response
            // type; that exception then passes through rethrow.
            return (ObtainTicketResponse) response;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Prolongs a ticket; the flow matches obtainTicket except that the session token is read first
     * and the client name is computed from ticketId rather than clientId.
     */
    public static ProlongTicketResponse prolongTicket(long licensePartNumber, String licenseId, String clientId, String ticketId, String xForwardedFor) throws ApiException, IOException {
        try {
            long firstKey = licensePartNumber ^ 0x3ec474363a4fL;
            int firstKeyHigh = (int) (firstKey >>> 56);
            long firstKeyLow = firstKey << 8 >>> 8;
            long secondKey = licensePartNumber ^ 0x411895445deL;
            long thirdKey = licensePartNumber ^ 0x43a262cf84e6L;
            long fourthKey = licensePartNumber ^ 0x59c36cd4917eL;
            long sendKey = licensePartNumber ^ 0x143a457b2757L;
            int sendKeyHigh = (int) (sendKey >>> 56);
            long sendKeyLow = sendKey << 8 >>> 8;
            String token = ApiException.getSessionToken();
            long timestamp;
            try {
                timestamp = (Long) ReflectionBridge.method(-6729837669532067778L, licensePartNumber).invoke(null, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientName;
            try {
                clientName = (String) ReflectionBridge.method(-6753412762107456032L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) firstKeyHigh, firstKeyLow, ticketId));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientType;
            try {
                clientType = (String) ReflectionBridge.method(-6794333768627650721L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(secondKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String cwmProtocolVersion;
            try {
                cwmProtocolVersion = (String) ReflectionBridge.method(-6794478465720590340L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(thirdKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The constructor receives clientId and ticketId together with the three computed
            // strings; licenseId is used only as the send target.
            ProlongTicketRequest request = new ProlongTicketRequest(timestamp, clientId, ticketId, clientName, clientType, cwmProtocolVersion);
            Object fourthValue;
            try {
                fourthValue = ReflectionBridge.method(-6794673519500734201L, licensePartNumber).invoke(null, ReflectionBridge.args(fourthKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-6794629117579480528L, licensePartNumber).invoke(request, ReflectionBridge.args(fourthValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String target;
            if (token != null) {
                target = xForwardedFor;
            } else {
                if (xForwardedFor != null) {
                    try {
                        ReflectionBridge.method(-6793908227466801152L, licensePartNumber).invoke(request, ReflectionBridge.args(xForwardedFor));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Same selection rule as the other ticket calls: licenseId is the target only when
                // no session token is present.
                target = licenseId;
            }
            Object response;
            try {
                response = ReflectionBridge.method(-6793839583645157855L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) sendKeyHigh, sendKeyLow, target, request));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) response;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Releases a ticket. Parameters are ordered differently from the other calls:
     * licensePartNumber comes last, and clientVersion takes the role that xForwardedFor has
     * elsewhere.
     */
    public static ReleaseTicketResponse releaseTicket(String ticketId, String licenseId, String clientId, String clientVersion, long licensePartNumber) throws ApiException, IOException {
        try {
            long firstKey = licensePartNumber ^ 0x23cfd6352247L;
            int firstKeyHigh = (int) (firstKey >>> 56);
            long firstKeyLow = firstKey << 8 >>> 8;
            long secondKey = licensePartNumber ^ 0x191a2b575dd6L;
            long thirdKey = licensePartNumber ^ 0x5ea9c0cc9ceeL;
            long fourthKey = licensePartNumber ^ 0x44c8ced78976L;
            long sendKey = licensePartNumber ^ 0x931e7783f5fL;
            int sendKeyHigh = (int) (sendKey >>> 56);
            long sendKeyLow = sendKey << 8 >>> 8;
            String token = ApiException.getSessionToken();
            long timestamp;
            try {
                timestamp = (Long) ReflectionBridge.method(-5002710560933117898L, licensePartNumber).invoke(null, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientName;
            try {
                clientName = (String) ReflectionBridge.method(-5021773257720869400L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) firstKeyHigh, firstKeyLow, clientId));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String clientType;
            try {
                clientType = (String) ReflectionBridge.method(-5062696459036334249L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(secondKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String cwmProtocolVersion;
            try {
                cwmProtocolVersion = (String) ReflectionBridge.method(-5062832277291153420L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args(thirdKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike prolong, licenseId is placed in the request, and ticketId is kept for use as
            // the send target.
            ReleaseTicketRequest request = new ReleaseTicketRequest(timestamp, clientId, licenseId, clientName, clientType, cwmProtocolVersion);
            Object fourthValue;
            try {
                fourthValue = ReflectionBridge.method(-5063060398024636145L, licensePartNumber).invoke(null, ReflectionBridge.args(fourthKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.method(-5062963134786622920L, licensePartNumber).invoke(request, ReflectionBridge.args(fourthValue));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String target;
            // With a token, clientVersion becomes the target; without one, a non-null
            // clientVersion is attached to the request and ticketId is the target.
            if (token != null) {
                target = clientVersion;
            } else {
                if (clientVersion != null) {
                    try {
                        ReflectionBridge.method(-5062277437568595960L, licensePartNumber).invoke(request, ReflectionBridge.args(clientVersion));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                target = ticketId;
            }
            Object response;
            try {
                response = ReflectionBridge.method(-5062199983762788823L, licensePartNumber)
                        .invoke(null, ReflectionBridge.args((byte) sendKeyHigh, sendKeyLow, target, request));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) response;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends an already built request to gatewayUrl and returns the response. The key packs
     * clientType into the top byte and the low 56 bits of licensePartNumber below it. When no
     * session token is present, an OK response is returned only after its signature has been
     * verified and its leading time checked.
     */
    @NotNull
    public static AbstractFloatingResponse sendFloatingRequest(byte clientType, long licensePartNumber, String gatewayUrl, AbstractRequest request) throws ApiException, IOException {
        try {
            long key = (long) clientType << 56 | licensePartNumber << 8 >>> 8;
            long sendKey = key ^ 0x341387c9cd12L;
            int sendKeyHigh = (int) (sendKey >>> 56);
            long sendKeyLow = sendKey << 8 >>> 8;
            // verifyKey is passed whole, not split, to the signature check below.
            long verifyKey = key ^ 0x33bc70aada90L;
            String token = ApiException.getSessionToken();
            Object result;
            try {
                // The send call returns a wrapper object; the response itself is read from one of
                // its fields on the next line.
                result = ReflectionBridge.method(-8727809412035073814L, key)
                        .invoke(null, ReflectionBridge.args(gatewayUrl, request, (byte) sendKeyHigh, sendKeyLow));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionBridge.field(-8796355252997485721L, key).get(result);
            // Non-OK responses are returned as they are, without signature or time checks, and so
            // is every response when a session token exists.
            if (token != null || response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            String signature;
            try {
                // Reads the signature string from the response; a null signature skips all checks
                // and leads to the ApiException at the end of the method.
                signature = (String) ReflectionBridge.method(-8727718599478067770L, key).invoke(response, ReflectionBridge.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token != null || signature != null) {
                if (token == null) {
                    Object payload;
                    try {
                        // The payload read here is what the signature is checked against, together
                        // with two ResponseCheck instances read from static fields.
                        payload = ReflectionBridge.method(-8727651698692593612L, key).invoke(response, ReflectionBridge.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        // The verification call gets the key, signature, payload and an array of
                        // two checks; an exception thrown inside it is unwrapped and propagates,
                        // so the time check below runs only after it returns.
                        ReflectionBridge.method(-8799048096601991395L, key).invoke(null, ReflectionBridge.args(verifyKey, signature, payload,
                                new ResponseCheck[]{(ResponseCheck) ReflectionBridge.field(-8799781894780993369L, key).get(null),
                                        (ResponseCheck) ReflectionBridge.field(-8727568013439943008L, key).get(null)}));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The signature starts with a number terminated by ':' that is compared against a reference time.
                long signedTime = Long.parseLong(signature.substring(0, signature.indexOf(':')));
                // The parse just above turns a signature such as "120:abc" into 120; a signature
                // without ':' fails there with StringIndexOutOfBoundsException, and a non-numeric
                // prefix with NumberFormatException.
                try {
                    long referenceTime;
                    try {
                        referenceTime = (Long) ReflectionBridge.method(-8805165702768705687L, key).invoke(null, ReflectionBridge.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A signed time strictly earlier than the reference time is rejected; equal
                    // values pass, e.g. 120 against 120 is accepted.
                    if (signedTime < referenceTime) {
                        throw new ApiException(decode(-150599430 - -10951, 150599430 - 17072, (int) key));
                    }
                } catch (ApiException ex) {
                    // unwrap returns its argument unchanged, so the same ApiException reaches the
                    // outer catch and then the caller.
                    throw unwrap(ex);
                }
                if (token == null) {
                    return response;
                }
            }
            // Reached when the signature is null: the response is never returned, and the caller
            // gets an ApiException with a decoded message.
            throw new ApiException(decode(-150599430 - -10950, 150599430 - 27775, (int) key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Picks one of two strings for input. It first decodes a fixed table entry using the low 32
     * bits of the packed key; with a session token that entry is returned as is, otherwise a match
     * with input selects the lookup keyed by matchKey and anything else, including a null input,
     * selects the one keyed by otherKey.
     */
    public static String lookupName(byte classId, long queryId, String input) {
        try {
            long key = (long) classId << 56 | queryId << 8 >>> 8;
            long matchKey = key ^ 0x9d9f704c89L;
            long otherKey = key ^ 0x46e968c76a83L;
            String token = ApiException.getSessionToken();
            String expected = decode(-968214090 - -(char) -2779, 968083020 + (char) -3458, (int) key);
            if (token != null) {
                return expected;
            }
            // Calling equals on the decoded string rather than on input means a null input simply
            // fails the match instead of throwing.
            if (expected.equals(input)) {
                try {
                    return (String) ReflectionBridge.method(-7207470464002592731L, key).invoke(null, ReflectionBridge.args(matchKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                return (String) ReflectionBridge.method(-7207544130350893064L, key).invoke(null, ReflectionBridge.args(otherKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged; used so a caught ApiException can be rethrown as the same
     * object.
     */
    private static Exception unwrap(Exception e) {
        return e;
    }

    /**
     * Returns the text for a table slot, computing it on first use. Only the low 16 bits of id ^
     * key ^ 0xffffb713 select the slot, and a result outside the three slots throws
     * ArrayIndexOutOfBoundsException. Because the cache is keyed by slot alone, the seed and key
     * of the first call to reach a slot fix its contents for all later calls.
     */
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffb713) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int[] table = {
                    148, 124, 249, 213, 140, 118, 252, 69, 68, 35, 246, 233, 66, 101, 248, 207,
                    28, 98, 125, 154, 102, 133, 59, 177, 3, 72, 120, 254, 80, 191, 144, 200,
                    95, 70, 48, 106, 142, 135, 14, 39, 220, 23, 99, 110, 251, 60, 174, 193,
                    63, 238, 188, 2, 74, 104, 218, 7, 13, 87, 206, 226, 71, 230, 77, 82,
                    143, 18, 126, 224, 198, 105, 97, 52, 15, 255, 161, 88, 16, 153, 175, 119,
                    1, 196, 209, 149, 151, 214, 55, 54, 187, 122, 10, 109, 53, 190, 129, 64,
                    37, 147, 243, 130, 6, 65, 90, 244, 38, 25, 20, 12, 205, 172, 170, 159,
                    197, 141, 43, 145, 44, 46, 199, 231, 61, 31, 179, 167, 128, 103, 47, 40,
                    111, 239, 9, 168, 73, 84, 11, 186, 229, 0, 83, 51, 223, 17, 171, 236,
                    121, 165, 164, 157, 242, 81, 57, 158, 34, 240, 150, 21, 183, 100, 33, 132,
                    5, 45, 94, 203, 156, 91, 113, 79, 204, 136, 127, 138, 139, 42, 137, 22,
                    32, 237, 225, 76, 181, 41, 92, 78, 234, 163, 212, 56, 241, 219, 166, 96,
                    185, 123, 169, 93, 58, 29, 27, 62, 24, 19, 217, 162, 115, 245, 210, 221,
                    180, 227, 26, 182, 155, 114, 116, 235, 146, 89, 112, 194, 192, 228, 75, 30,
                    4, 85, 8, 134, 107, 189, 222, 253, 86, 211, 215, 232, 36, 108, 160, 208,
                    178, 67, 250, 247, 152, 201, 202, 195, 50, 176, 131, 49, 216, 173, 117, 184
            };
            // The low byte of the first masked character picks an offset from the 256-entry table,
            // which is then subtracted from both key bytes.
            int offset = table[chars[0] & 0xff];
            // The two key bytes come from seed ^ key: the low byte feeds evenKey and the next byte
            // feeds oddKey, each brought back into 0..255 by adding 256 when the subtraction goes
            // negative; e.g. a byte of 10 with offset 20 gives -10, then 246.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character is unmasked,
            // its key is rotated right by three bits within a byte and XOR-ed with the unmasked
            // character, so a key of 1 becomes 32 before that XOR; each output thus depends on all
            // earlier characters of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Storing the interned result means every later call for this slot returns the same
            // String instance without repeating the work.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws any Throwable without wrapping: the unchecked cast to T is erased at runtime, so
     * checked exceptions pass through even where not declared. The RuntimeException return type
     * only lets callers write throw rethrow(...) so the compiler treats the call as ending the
     * path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
