/*
 * Sends ping, obtain, prolong and release requests to a floating licence server. Each public
 * method derives several keys from one caller key by XOR with fixed constants and splits some of
 * them into 16/32/16-bit parts. It then looks up methods by numeric id through
 * ReflectionAccessor.findMethod, builds its request step by step, and makes a final reflective
 * call with the server string. sendRequest reads the response from a field of the send result and,
 * when no remote services are returned, checks successful responses further. Strings for exception
 * messages and a name comparison come from a three-slot table built at class load and decoded
 * lazily.
 */
package com.jetbrains.codec;

import com.intellij.ide.services.AbstractRemoteService;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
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
 * Builds ticket requests for a floating licence server and sends them through reflective calls.
 */
public class TicketClient extends BaseClient {
    /**
     * Encoded strings, filled once by the static initializer; decodeString reads one entry by slot
     * and never writes here.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Lazy cache with the same three slots as ENCRYPTED_STRINGS; a null entry means that slot has
     * not been decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // Three slots; each chunk of packed data fills the next one, so a fourth chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is the char 'K', which is 75; every later chunk's length is
        // read from the packed data itself.
        char chunkLength = 'K';
        // Starts at -1 so the increment at the top of the loop gives 0 for the first chunk, and
        // later steps past the length char in front of each following chunk.
        int offset = -1;
        while (true) {
            offset++;
            // Trace with the first length 75: offset 0 takes chars 0..74. Offset then becomes 75,
            // the char there gives the next length, and the next pass moves to 76, so the length
            // char is not part of any chunk.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends only on the position within the chunk modulo 7 and restarts for
                // every chunk, so positions 0 and 7 share a mask, as do 1 and 8.
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                // XOR is its own inverse, so applying the same position mask again restores the
                // original char; the mask mixes the fixed 47 with the case value.
                chars[index] = (char) (chars[index] ^ (47 ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal texts share one instance; count gives the storing order, which is
            // the slot index decodeString later uses.
            strings[count++] = new String(chars).intern();
            // Stops once the offset after this chunk reaches or passes the end; otherwise the char
            // at that offset is the next chunk's length.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        ENCRYPTED_STRINGS = strings;
        // Left empty here; decodeString fills each slot the first time it is asked for.
        DECODED_STRINGS = new String[3];
    }

    /**
     * Builds a PingRequest only through reflective calls and sends it. The 48-bit key is rebuilt
     * from keyHigh, keyMiddle and keyLow. Most steps then call a static method found by id to
     * produce a value from a derived key and pass that value to an instance method on the request.
     * clientId is used both in the first value and in a setter of its own, and metadata is passed
     * on as given. The send result is cast to PingResponse, so another type throws
     * ClassCastException, which leaves through rethrow.
     */
    public static PingResponse ping(char keyHigh, int keyMiddle, String server, int keyLow, String clientId,
            Map metadata) throws AgreementException, IOException {
        try {
            // Packing: keyHigh fills bits 48..63, keyMiddle bits 16..47 and keyLow's low 16 bits
            // fill bits 0..15. Example: keyHigh 1, keyMiddle 2, keyLow 3 gives 0x0001000000020003.
            // Shifting keyMiddle left by 32 first drops any sign extension from the int-to-long
            // cast, so a negative keyMiddle stays within its 32 bits.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long firstKey = key ^ 0x7c0695ae28e3L;
            int firstHigh = (int) (firstKey >>> 48);
            // The split mirrors the packing: >>> 48 yields the top 16 bits, << 16 >>> 32 the
            // middle 32 and << 48 >>> 48 the low 16. The parts are passed in the same char, int,
            // String, int order in which ping itself receives its key parts and clientId.
            int firstMiddle = (int) (firstKey << 16 >>> 32);
            int firstLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x1c4af5db9dc0L;
            long thirdKey = key ^ 0x5d7dcdf198b8L;
            int thirdHigh = (int) (thirdKey >>> 48);
            int thirdMiddle = (int) (thirdKey << 16 >>> 32);
            int thirdLow = (int) (thirdKey << 48 >>> 48);
            long fourthKey = key ^ 0x107fde27c290L;
            long sendKey = key ^ 0x56598418918aL;
            PingRequest request = new PingRequest();

            // Each lookup takes a method id and the full key. This Method is invoked with null as
            // receiver, so it must be static.
            Object[] args = ReflectionAccessor.packArgs((char) firstHigh, firstMiddle, clientId, firstLow);
            Method method = ReflectionAccessor.findMethod(6504097497158157422L, key);
            Object value;
            try {
                // The InvocationTargetException wrapper is removed so that the callee's own
                // exception reaches the outer catch and then the caller unchanged.
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(6438213949223212755L, key);
            try {
                // Instance call with the request as receiver, so this step stores the value just
                // produced into the request.
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second derived key is passed whole, not split into parts.
            args = ReflectionAccessor.packArgs(secondKey);
            method = ReflectionAccessor.findMethod(6438397566254060125L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(6438329943745728711L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The third derived key goes in as parts, but without clientId this time.
            args = ReflectionAccessor.packArgs((char) thirdHigh, thirdMiddle, thirdLow);
            method = ReflectionAccessor.findMethod(6437968744392962066L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(6437956110096983048L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // clientId goes straight to a setter, with no value computed from it.
            args = ReflectionAccessor.packArgs(clientId);
            method = ReflectionAccessor.findMethod(6438158982935726018L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The fourth derived key is passed whole, like the second.
            args = ReflectionAccessor.packArgs(fourthKey);
            method = ReflectionAccessor.findMethod(6438052453546640119L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(6438864652010614113L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // No-argument static call; its result is unboxed from Long, so a null result throws
            // NullPointerException.
            args = ReflectionAccessor.noArgs();
            method = ReflectionAccessor.findMethod(6548031949795425204L, key);
            long longValue;
            try {
                longValue = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(longValue);
            method = ReflectionAccessor.findMethod(6438761119515942271L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(metadata);
            // metadata is handed over as given; null is not checked here.
            method = ReflectionAccessor.findMethod(6438978774731634447L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The send step takes its own derived key, the server string and the request. Every
            // setter call above must come first, because the request is passed exactly as built.
            args = ReflectionAccessor.packArgs(sendKey, server, request);
            method = ReflectionAccessor.findMethod(6438943665127310143L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PingResponse) value;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged, so the declared AgreementException
            // and IOException keep their type.
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike ping and releaseTicket, this method takes the key as one long. It first fetches a
     * long from a no-argument static call, then four strings: one from clientId plus the parts of
     * a derived key, one from the parts of another, and two from whole derived keys. These, with
     * the caller's codes and flag, go into the ObtainTicketRequest constructor. A value from a
     * fifth derived key and the metadata are then set reflectively before the send.
     */
    public static ObtainTicketResponse obtainTicket(long key, String server, String clientId, int firstCode,
            int secondCode, boolean flag, Map metadata) throws AgreementException, IOException {
        try {
            // XOR with a fixed constant can be undone by repeating it, so each derived key carries
            // all the bits of key in a different form; the six constants give six distinct keys.
            long firstKey = key ^ 0x6eb087b62187L;
            int firstHigh = (int) (firstKey >>> 48);
            int firstMiddle = (int) (firstKey << 16 >>> 32);
            int firstLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x4fcbdfe991dcL;
            int secondHigh = (int) (secondKey >>> 48);
            int secondMiddle = (int) (secondKey << 16 >>> 32);
            int secondLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0xefce7c394a4L;
            long fourthKey = key ^ 0x2026da79b320L;
            long fifthKey = key ^ 0x2c9cc3fcbf4L;
            long sendKey = key ^ 0x44ef960098eeL;

            // Fetched before the request exists, because the constructor needs this long as its
            // first argument.
            Object[] args = ReflectionAccessor.noArgs();
            Method method = ReflectionAccessor.findMethod(6033516093764465360L, key);
            long longValue;
            try {
                longValue = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) firstHigh, firstMiddle, clientId, firstLow);
            method = ReflectionAccessor.findMethod(5991793566396353802L, key);
            String firstText;
            try {
                // The cast accepts a String or null; any other result type throws
                // ClassCastException.
                firstText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) secondHigh, secondMiddle, secondLow);
            method = ReflectionAccessor.findMethod(5781584809457629558L, key);
            String secondText;
            try {
                secondText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(thirdKey);
            method = ReflectionAccessor.findMethod(5782018080838785849L, key);
            String thirdText;
            try {
                thirdText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(fourthKey);
            method = ReflectionAccessor.findMethod(5782169140193873224L, key);
            String fourthText;
            try {
                fourthText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Argument order matters: the four reflectively produced strings follow flag in the
            // order they were fetched.
            ObtainTicketRequest request = new ObtainTicketRequest(longValue, clientId, firstCode, secondCode, flag,
                    firstText, secondText, thirdText, fourthText);

            args = ReflectionAccessor.packArgs(fifthKey);
            method = ReflectionAccessor.findMethod(5781667745986956179L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value from the fifth derived key is only set after construction, because the
            // constructor does not take it.
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(5782450394541155333L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(metadata);
            method = ReflectionAccessor.findMethod(5782564345530596971L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(sendKey, server, request);
            // Send call with its own derived key; the result is cast to ObtainTicketResponse
            // below.
            method = ReflectionAccessor.findMethod(5782529081844320859L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ObtainTicketResponse) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the same sequence as obtainTicket, with its own XOR constants and method ids. The
     * request takes a ticketId and has no codes or flag.
     */
    public static ProlongTicketResponse prolongTicket(String server, long key, String ticketId, String clientId,
            Map metadata) throws AgreementException, IOException {
        try {
            long firstKey = key ^ 0x10e26299f8ddL;
            int firstHigh = (int) (firstKey >>> 48);
            int firstMiddle = (int) (firstKey << 16 >>> 32);
            int firstLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x31993ac64886L;
            int secondHigh = (int) (secondKey >>> 48);
            int secondMiddle = (int) (secondKey << 16 >>> 32);
            int secondLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x70ae02ec4dfeL;
            long fourthKey = key ^ 0x5e743f566a7aL;
            long fifthKey = key ^ 0x7c9b291012aeL;
            long sendKey = key ^ 0x3abd732f41b4L;

            // The long is fetched first because the ProlongTicketRequest constructor needs it as
            // its first argument.
            Object[] args = ReflectionAccessor.noArgs();
            Method method = ReflectionAccessor.findMethod(-8439423847609848950L, key);
            long longValue;
            try {
                longValue = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) firstHigh, firstMiddle, clientId, firstLow);
            method = ReflectionAccessor.findMethod(-8467507466980469680L, key);
            String firstText;
            try {
                firstText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) secondHigh, secondMiddle, secondLow);
            method = ReflectionAccessor.findMethod(-8546092036616626132L, key);
            String secondText;
            try {
                secondText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(thirdKey);
            method = ReflectionAccessor.findMethod(-8545680771474013597L, key);
            String thirdText;
            try {
                thirdText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(fourthKey);
            method = ReflectionAccessor.findMethod(-8546677192060005358L, key);
            String fourthText;
            try {
                fourthText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // ticketId comes before clientId here, the reverse of the ReleaseTicketRequest
            // arguments.
            ProlongTicketRequest request = new ProlongTicketRequest(longValue, ticketId, clientId, firstText,
                    secondText, thirdText, fourthText);

            args = ReflectionAccessor.packArgs(fifthKey);
            method = ReflectionAccessor.findMethod(-8545894219245612343L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(-8546392086233039521L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(metadata);
            method = ReflectionAccessor.findMethod(-8546224673604540623L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(sendKey, server, request);
            method = ReflectionAccessor.findMethod(-8546189684510977279L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the key from parts as ping does, then runs the same sequence as prolongTicket with
     * its own constants and method ids, ending in a ReleaseTicketResponse cast.
     */
    public static ReleaseTicketResponse releaseTicket(String server, char keyHigh, String ticketId, int keyMiddle,
            String clientId, int keyLow, Map metadata) throws AgreementException, IOException {
        try {
            // Same packing as in ping: keyHigh in bits 48..63, keyMiddle in 16..47 and keyLow's
            // low 16 bits in 0..15.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long firstKey = key ^ 0x31489d07451L;
            int firstHigh = (int) (firstKey >>> 48);
            int firstMiddle = (int) (firstKey << 16 >>> 32);
            int firstLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x226fd18fc40aL;
            int secondHigh = (int) (secondKey >>> 48);
            int secondMiddle = (int) (secondKey << 16 >>> 32);
            int secondLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x6358e9a5c172L;
            long fourthKey = key ^ 0x4d82d41fe6f6L;
            long fifthKey = key ^ 0x6f6dc2599e22L;
            long sendKey = key ^ 0x294b9866cd38L;

            Object[] args = ReflectionAccessor.noArgs();
            Method method = ReflectionAccessor.findMethod(463087151631345414L, key);
            long longValue;
            try {
                longValue = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) firstHigh, firstMiddle, clientId, firstLow);
            method = ReflectionAccessor.findMethod(500265853764294876L, key);
            String firstText;
            try {
                firstText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs((char) secondHigh, secondMiddle, secondLow);
            method = ReflectionAccessor.findMethod(426220616742497440L, key);
            String secondText;
            try {
                secondText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(thirdKey);
            method = ReflectionAccessor.findMethod(426636261771333359L, key);
            String thirdText;
            try {
                thirdText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(fourthKey);
            method = ReflectionAccessor.findMethod(425600707557398686L, key);
            String fourthText;
            try {
                fourthText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // clientId comes before ticketId here, the reverse of ProlongTicketRequest.
            ReleaseTicketRequest request = new ReleaseTicketRequest(longValue, clientId, ticketId, firstText,
                    secondText, thirdText, fourthText);

            args = ReflectionAccessor.packArgs(fifthKey);
            method = ReflectionAccessor.findMethod(426418692944076357L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccessor.packArgs(value);
            method = ReflectionAccessor.findMethod(425887425103344083L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(metadata);
            method = ReflectionAccessor.findMethod(426054186683526077L, key);
            try {
                method.invoke(request, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionAccessor.packArgs(sendKey, server, request);
            method = ReflectionAccessor.findMethod(426089566887485325L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends request to server through a static method found by id and takes the response from a
     * field of the returned object. When AgreementException.remoteServices() returns non-null, the
     * response is returned at once. Otherwise a successful response needs a non-null payload. The
     * payload must pass a reflective check together with a second string from the response and two
     * StringTable fields, and its numeric prefix must not be below a reflectively obtained long.
     * Each failure throws AgreementException with a message from decodeString.
     */
    @NotNull
    public static AbstractFloatingResponse sendRequest(long key, String server, AbstractRequest request)
            throws AgreementException, IOException {
        try {
            // Derived key for the send call; checkKey is split into parts for the check further
            // down.
            long requestKey = key ^ 0x49461655ee39L;
            long checkKey = key ^ 0x1b8be8cbfe1aL;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            // Read once, before sending; every later branch tests this single value.
            AbstractRemoteService[] services = AgreementException.remoteServices();

            Object[] args = ReflectionAccessor.packArgs(server, requestKey, request);
            Method method = ReflectionAccessor.findMethod(-3976544359202760258L, key);
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The response is read with Field.get from the send result; the cast throws
            // ClassCastException if the field holds another type.
            AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionAccessor.findField(
                    -3786722446758671600L, key).get(result);

            // With remote services present, the response is returned without any payload check,
            // whatever its code.
            if (services != null) {
                return response;
            }
            // Only successful responses are checked further
            if (response.getResponseCode() != ResponseCode.OK) {
                return response;
            }

            args = ReflectionAccessor.noArgs();
            // Instance call on the response; its String result is the payload parsed further down.
            method = ReflectionAccessor.findMethod(-3976496515265821609L, key);
            String payload;
            try {
                payload = (String) method.invoke(response, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (services == null) {
                if (payload == null) {
                    // The message comes from decodeString. The constant expressions, together with
                    // the low 32 bits of key, select the cache slot and seed.
                    throw new AgreementException(decodeString(1406643240 - (char) -18504,
                            -1406643240 - -(char) -16282, (int) key));
                }
                args = ReflectionAccessor.noArgs();
                method = ReflectionAccessor.findMethod(-3976441578434475405L, key);
                String signature;
                try {
                    // Second string read from the response; it goes to the check next to the
                    // payload.
                    signature = (String) method.invoke(response, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Arguments: payload, checkKey's high, middle and low parts, the second string,
                // and an array of two StringTable values read from static fields with get(null).
                // The call's return value is ignored, so it can only affect the outcome by
                // throwing.
                args = ReflectionAccessor.packArgs(payload, (char) checkHigh, checkMiddle, signature, checkLow,
                        new StringTable[]{(StringTable) ReflectionAccessor.findField(-3779926437039586580L, key).get(null),
                        (StringTable) ReflectionAccessor.findField(-3974700707272263038L, key).get(null)});
                method = ReflectionAccessor.findMethod(-3768259963682304701L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The payload starts with a number before ':' that must not be below the reflectively obtained value
            long prefix = Long.parseLong(payload.substring(0, payload.indexOf(':')));
            // The parse just above fails for a payload without ':', since indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException. A non-numeric prefix throws
            // NumberFormatException; both leave through rethrow.
            args = ReflectionAccessor.noArgs();
            method = ReflectionAccessor.findMethod(-3795094108235732418L, key);
            long limit;
            try {
                limit = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Example: payload "120:abc" gives prefix 120. With limit 100 it passes; with limit
            // 150 it throws.
            if (prefix < limit) {
                // The first constant is one more than in the null-payload message, so the id and
                // therefore the cache slot differ, giving a different message.
                throw new AgreementException(decodeString(1406643240 - (char) -18505, 1406512170 + (char) -5256,
                        (int) key));
            }
            if (services == null) {
                return response;
            }
            throw new AgreementException(decodeString(1406643240 - (char) -18504, -1406643240 - -(char) -16282,
                    (int) key));
        } catch (Throwable thrown) {
            // Checked exceptions from the reflective calls, such as AgreementException, leave
            // unchanged even though they are thrown dynamically.
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the key from parts, decodes a reference string and returns it unchanged when remote
     * services are returned. Otherwise it returns the String from one of two static methods, each
     * with its own derived key, chosen by whether name equals the reference. Although nothing is
     * declared, rethrow can still let a checked exception out.
     */
    public static String resolveName(char keyHigh, int keyMiddle, String name, int keyLow) {
        try {
            // Same packing as ping: keyHigh in bits 48..63, keyMiddle in 16..47, keyLow's low 16
            // bits in 0..15.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long matchKey = key ^ 0x421cf124bcfbL;
            long otherKey = key ^ 0x700a9a2a8c40L;
            AbstractRemoteService[] services = AgreementException.remoteServices();
            // The constant sums and the low 32 bits of the rebuilt key pick the slot and seed, so
            // the reference text depends on the key passed in.
            String expected = decodeString(1113570720 + (char) -28806, 1113570720 + (char) -30505, (int) key);
            if (services != null) {
                return expected;
            }
            Object[] args;
            Method method;
            // Called on expected, so a null name is allowed and simply takes the second branch.
            if (expected.equals(name)) {
                args = ReflectionAccessor.packArgs(matchKey);
                method = ReflectionAccessor.findMethod(8196162251138062461L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached for every name not equal to expected, including null.
            args = ReflectionAccessor.packArgs(otherKey);
            method = ReflectionAccessor.findMethod(8196118536063871213L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable leaves unchanged, although this method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Decodes one entry of the encrypted string table and caches the result
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits are kept, but both arrays have three entries, so callers must pass
        // id and key that give slot 0, 1 or 2; any other slot throws
        // ArrayIndexOutOfBoundsException. Example: if id ^ key equals 0x3e5b, the XOR with 0x3e5a
        // leaves slot 1.
        int slot = (id ^ key ^ 0x3e5a) & 0xffff;
        // The cache is keyed by slot alone, so a later call for the same slot returns the first
        // result even if its seed differs.
        if (DECODED_STRINGS[slot] == null) {
            // toCharArray gives a new array, so decoding in place leaves the encoded entry
            // untouched.
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int base;
            // base is chosen by the low byte of the first encoded char. Masking with 0xff keeps
            // the value within 0..255, so cases 0..254 are listed and default covers 255 alone.
            switch (chars[0] & 0xff) {
                case 0: base = 52; break;
                case 1: base = 118; break;
                case 2: base = 116; break;
                case 3: base = 232; break;
                case 4: base = 209; break;
                case 5: base = 138; break;
                case 6: base = 74; break;
                case 7: base = 193; break;
                case 8: base = 29; break;
                case 9: base = 103; break;
                case 10: base = 250; break;
                case 11: base = 80; break;
                case 12: base = 46; break;
                case 13: base = 115; break;
                case 14: base = 39; break;
                case 15: base = 9; break;
                case 16: base = 44; break;
                case 17: base = 247; break;
                case 18: base = 82; break;
                case 19: base = 26; break;
                case 20: base = 234; break;
                case 21: base = 7; break;
                case 22: base = 174; break;
                case 23: base = 12; break;
                case 24: base = 191; break;
                case 25: base = 143; break;
                case 26: base = 59; break;
                case 27: base = 37; break;
                case 28: base = 238; break;
                case 29: base = 56; break;
                case 30: base = 233; break;
                case 31: base = 45; break;
                case 32: base = 218; break;
                case 33: base = 27; break;
                case 34: base = 172; break;
                case 35: base = 11; break;
                case 36: base = 33; break;
                case 37: base = 140; break;
                case 38: base = 49; break;
                case 39: base = 251; break;
                case 40: base = 54; break;
                case 41: base = 36; break;
                case 42: base = 231; break;
                case 43: base = 104; break;
                case 44: base = 134; break;
                case 45: base = 5; break;
                case 46: base = 61; break;
                case 47: base = 205; break;
                case 48: base = 13; break;
                case 49: base = 35; break;
                case 50: base = 4; break;
                case 51: base = 255; break;
                case 52: base = 131; break;
                case 53: base = 83; break;
                case 54: base = 154; break;
                case 55: base = 43; break;
                case 56: base = 151; break;
                case 57: base = 55; break;
                case 58: base = 16; break;
                case 59: base = 0; break;
                case 60: base = 199; break;
                case 61: base = 221; break;
                case 62: base = 144; break;
                case 63: base = 19; break;
                case 64: base = 20; break;
                case 65: base = 64; break;
                case 66: base = 120; break;
                case 67: base = 164; break;
                case 68: base = 153; break;
                case 69: base = 163; break;
                case 70: base = 244; break;
                case 71: base = 175; break;
                case 72: base = 8; break;
                case 73: base = 18; break;
                case 74: base = 177; break;
                case 75: base = 129; break;
                case 76: base = 3; break;
                case 77: base = 214; break;
                case 78: base = 137; break;
                case 79: base = 136; break;
                case 80: base = 206; break;
                case 81: base = 78; break;
                case 82: base = 86; break;
                case 83: base = 91; break;
                case 84: base = 89; break;
                case 85: base = 15; break;
                case 86: base = 176; break;
                case 87: base = 210; break;
                case 88: base = 149; break;
                case 89: base = 252; break;
                case 90: base = 216; break;
                case 91: base = 66; break;
                case 92: base = 192; break;
                case 93: base = 240; break;
                case 94: base = 148; break;
                case 95: base = 50; break;
                case 96: base = 141; break;
                case 97: base = 107; break;
                case 98: base = 22; break;
                case 99: base = 181; break;
                case 100: base = 190; break;
                case 101: base = 96; break;
                case 102: base = 235; break;
                case 103: base = 195; break;
                case 104: base = 161; break;
                case 105: base = 220; break;
                case 106: base = 198; break;
                case 107: base = 2; break;
                case 108: base = 229; break;
                case 109: base = 125; break;
                case 110: base = 200; break;
                case 111: base = 223; break;
                case 112: base = 186; break;
                case 113: base = 25; break;
                case 114: base = 227; break;
                case 115: base = 239; break;
                case 116: base = 71; break;
                case 117: base = 68; break;
                case 118: base = 90; break;
                case 119: base = 178; break;
                case 120: base = 94; break;
                case 121: base = 85; break;
                case 122: base = 114; break;
                case 123: base = 48; break;
                case 124: base = 127; break;
                case 125: base = 111; break;
                case 126: base = 139; break;
                case 127: base = 167; break;
                case 128: base = 122; break;
                case 129: base = 99; break;
                case 130: base = 112; break;
                case 131: base = 182; break;
                case 132: base = 230; break;
                case 133: base = 155; break;
                case 134: base = 246; break;
                case 135: base = 126; break;
                case 136: base = 121; break;
                case 137: base = 219; break;
                case 138: base = 63; break;
                case 139: base = 156; break;
                case 140: base = 158; break;
                case 141: base = 168; break;
                case 142: base = 133; break;
                case 143: base = 58; break;
                case 144: base = 40; break;
                case 145: base = 204; break;
                case 146: base = 150; break;
                case 147: base = 101; break;
                case 148: base = 215; break;
                case 149: base = 171; break;
                case 150: base = 212; break;
                case 151: base = 100; break;
                case 152: base = 222; break;
                case 153: base = 31; break;
                case 154: base = 38; break;
                case 155: base = 189; break;
                case 156: base = 197; break;
                case 157: base = 185; break;
                case 158: base = 207; break;
                case 159: base = 248; break;
                case 160: base = 249; break;
                case 161: base = 73; break;
                case 162: base = 160; break;
                case 163: base = 88; break;
                case 164: base = 243; break;
                case 165: base = 28; break;
                case 166: base = 105; break;
                case 167: base = 62; break;
                case 168: base = 23; break;
                case 169: base = 180; break;
                case 170: base = 213; break;
                case 171: base = 106; break;
                case 172: base = 170; break;
                case 173: base = 184; break;
                case 174: base = 236; break;
                case 175: base = 146; break;
                case 176: base = 226; break;
                case 177: base = 108; break;
                case 178: base = 237; break;
                case 179: base = 1; break;
                case 180: base = 145; break;
                case 181: base = 188; break;
                case 182: base = 69; break;
                case 183: base = 110; break;
                case 184: base = 117; break;
                case 185: base = 14; break;
                case 186: base = 84; break;
                case 187: base = 81; break;
                case 188: base = 245; break;
                case 189: base = 87; break;
                case 190: base = 202; break;
                case 191: base = 217; break;
                case 192: base = 6; break;
                case 193: base = 224; break;
                case 194: base = 130; break;
                case 195: base = 77; break;
                case 196: base = 253; break;
                case 197: base = 203; break;
                case 198: base = 57; break;
                case 199: base = 24; break;
                case 200: base = 196; break;
                case 201: base = 60; break;
                case 202: base = 93; break;
                case 203: base = 113; break;
                case 204: base = 228; break;
                case 205: base = 95; break;
                case 206: base = 79; break;
                case 207: base = 123; break;
                case 208: base = 201; break;
                case 209: base = 53; break;
                case 210: base = 75; break;
                case 211: base = 135; break;
                case 212: base = 187; break;
                case 213: base = 147; break;
                case 214: base = 183; break;
                case 215: base = 208; break;
                case 216: base = 70; break;
                case 217: base = 225; break;
                case 218: base = 179; break;
                case 219: base = 124; break;
                case 220: base = 166; break;
                case 221: base = 76; break;
                case 222: base = 92; break;
                case 223: base = 119; break;
                case 224: base = 17; break;
                case 225: base = 42; break;
                case 226: base = 211; break;
                case 227: base = 98; break;
                case 228: base = 128; break;
                case 229: base = 165; break;
                case 230: base = 152; break;
                case 231: base = 169; break;
                case 232: base = 102; break;
                case 233: base = 47; break;
                case 234: base = 159; break;
                case 235: base = 242; break;
                case 236: base = 32; break;
                case 237: base = 72; break;
                case 238: base = 97; break;
                case 239: base = 65; break;
                case 240: base = 10; break;
                case 241: base = 173; break;
                case 242: base = 34; break;
                case 243: base = 162; break;
                case 244: base = 21; break;
                case 245: base = 254; break;
                case 246: base = 132; break;
                case 247: base = 142; break;
                case 248: base = 157; break;
                case 249: base = 109; break;
                case 250: base = 194; break;
                case 251: base = 30; break;
                case 252: base = 51; break;
                case 253: base = 241; break;
                case 254: base = 41; break;
                default: base = 67; break;
            }
            // Only the low 16 bits of mixed are used: byte 0 seeds the even positions and byte 1
            // the odd positions.
            int mixed = seed ^ key;
            // The subtraction is wrapped into 0..255: for example, low byte 10 with base 30 gives
            // -20, plus 256 is 236.
            int evenMask = (mixed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // Same wrap for the second byte, taken by masking to 16 bits and shifting right by 8.
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions keep separate running masks, so each char's mask depends on
            // every earlier decoded char of the same parity. The first char is decoded too, after
            // it has chosen base.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenMask);
                    // The update rotates the 8-bit mask right by 3: bits shifted out at the bottom
                    // return at the top through << 5, and & 0xff drops the rest. It then XORs in
                    // the just-decoded char; for example, mask 1 rotates to 32. Masks stay within
                    // 0..255, so only the low 8 bits of each char change.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and cached, so every later call for this slot returns the same instance.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Rethrows any throwable unchanged, also checked ones that are not declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler does not demand
        // that checked exceptions be declared. The cast is unchecked and erased at run time, so
        // the original throwable itself is thrown. The method never returns normally; its return
        // type only lets callers write throw rethrow(...) so the compiler knows control ends
        // there.
        throw (T) thrown;
    }
}
