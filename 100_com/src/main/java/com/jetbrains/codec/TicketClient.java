/*
 * Builds license-server requests to ping, obtain, prolong and release a ticket, sends them, and
 * checks the replies. Each request method derives several values from the caller's key by XOR with
 * fixed constants. It resolves helper methods through CodeWithMeReflection by a numeric id plus
 * that key, and invokes them to produce tokens, the build number and a request number, then fills
 * the request with them. A last reflected call takes the split send key, the URL and the request
 * in the same order as sendRequest's parameters. sendRequest posts the request and, when
 * validation is on and the code is OK, checks a signature and a leading number before returning
 * the response. Message text comes from decodeString, which decodes entries of the encoded table
 * lazily and caches them in decoded.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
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
 * Has only static members, so no instance state exists; the two string arrays are the only shared
 * state and are written by the static initializer and decodeString.
 */
public class TicketClient extends ServiceBase {
    /**
     * Holds the three chunks that the static initializer unpacks; decodeString reads one of them
     * the first time its slot is asked for.
     */
    private static final String[] encoded;
    /**
     * Cache parallel to encoded, all null at start; a slot is filled once by decodeString and then
     * returned as is on every later call.
     */
    private static final String[] decoded;

    static {
        // Room for exactly three chunks; the loop below writes one entry per chunk, so the packed
        // text must split into no more than three.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The length of the first chunk is fixed at 'K', character code 75; the length of each
        // later chunk is read from the character that follows the chunk before it.
        char chunkLength = 'K';
        // Starts at -1 so the first increment lands on index 0; every later increment steps over
        // the length character that sits between chunks.
        int offset = -1;
        while (true) {
            offset++;
            // Copies the current chunk out as a char array so it can be unmasked in place without
            // touching packed.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            // each chunk is unmasked with a repeating seven-value key
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                // The mask picked for this position is combined with 92 before the XOR, so the
                // value applied per position is 92 XOR mask rather than the mask alone.
                chars[position] = (char) (chars[position] ^ (92 ^ mask));
                position++;
            } while (position < chars.length);
            // Interning makes repeated equal chunks share one String instance in the JVM's string
            // pool.
            strings[count++] = new String(chars).intern();
            // Moves offset to the first character after the chunk; if that reaches or passes the
            // end of packed, no length character follows and unpacking stops.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            // The character at offset is used as a number, the length of the next chunk, and the
            // increment at the top of the loop then skips it.
            chunkLength = packed.charAt(offset);
        }
        // Published only after all chunks are unpacked, so decodeString never sees a partly filled
        // table.
        encoded = strings;
        // Sized to match encoded so that a slot index valid for one is valid for the other.
        decoded = new String[3];
    }

    /**
     * Sends a ping for an existing ticket and returns the server's reply. The steps run in a fixed
     * order: a ticket value from ticketId, two tokens from split keys, the ticket id, the build
     * number, a request number and the map are each put on a fresh PingRequest before it is sent.
     * Reflected helpers are static calls made with a null target; setters are called on the
     * request itself. Any exception a helper throws reaches the caller as that same exception.
     */
    public static PingResponse ping(long key, String serverUrl, String ticketId, Map map) throws FeatureFlags, IOException {
        try {
            // Each derived key is the caller's key XOR a fixed constant, so changing the key
            // changes every derived value at once; the key itself is passed unchanged to every
            // resolveMethod call.
            long ticketKey = key ^ 0x55ebc9f8eed5L;
            // derived keys are split into char, int and short parts for the reflected calls
            long firstTokenKey = key ^ 0x7d4e4cc8eed5L;
            // Splits the 64-bit value into bits 48 to 63, bits 16 to 47 and bits 0 to 15. For
            // 0x000123456789ABCD that gives high 0x0001, middle 0x23456789 and low 0xABCD, and
            // sendRequest reassembles the same three parts back into the full value.
            int firstTokenHigh = (int) (firstTokenKey >>> 48);
            int firstTokenMiddle = (int) (firstTokenKey << 16 >>> 32);
            int firstTokenLow = (int) (firstTokenKey << 48 >>> 48);
            long secondTokenKey = key ^ 0x6c796c5becccL;
            int secondTokenHigh = (int) (secondTokenKey >>> 48);
            int secondTokenMiddle = (int) (secondTokenKey << 16 >>> 32);
            int secondTokenLow = (int) (secondTokenKey << 48 >>> 48);
            long buildKey = key ^ 0x2e8105b5f3caL;
            long sendKey = key ^ 0x1fc3789d555fL;
            int sendKeyHigh = (int) (sendKey >>> 48);
            int sendKeyMiddle = (int) (sendKey << 16 >>> 32);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            PingRequest request = new PingRequest();
            // packArgs gathers the arguments into the Object array that Method.invoke expects, so
            // primitives such as the long key travel boxed.
            Object[] ticketArgs = CodeWithMeReflection.packArgs(ticketKey, ticketId);
            Method ticketMethod = CodeWithMeReflection.resolveMethod(-2224042514351975380L, key);
            Object ticketValue;
            try {
                // A null target means the resolved method has to be static; an instance method
                // would make invoke throw.
                ticketValue = ticketMethod.invoke(null, ticketArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the exception the helper threw
                // itself; the outer catch then passes it on unchanged.
                throw e.getTargetException();
            }
            Object[] applyTicketArgs = CodeWithMeReflection.packArgs(ticketValue);
            Method applyTicketMethod = CodeWithMeReflection.resolveMethod(-2288260764923056217L, key);
            try {
                // Called with the request as target, so this resolved method has to be an instance
                // method of PingRequest or one of its supertypes, and it changes the request in
                // place.
                applyTicketMethod.invoke(request, applyTicketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Casting to char and short keeps only the low 16 bits of the high and low parts,
            // matching a parameter list of the form (char, int, short); both parts already fit in
            // 16 bits, so no information is lost.
            Object[] firstTokenArgs = CodeWithMeReflection.packArgs((char) firstTokenHigh, firstTokenMiddle, (short) firstTokenLow);
            Method firstTokenMethod = CodeWithMeReflection.resolveMethod(-2288342927920563297L, key);
            Object firstToken;
            try {
                firstToken = firstTokenMethod.invoke(null, firstTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyFirstTokenArgs = CodeWithMeReflection.packArgs(firstToken);
            Method applyFirstTokenMethod = CodeWithMeReflection.resolveMethod(-2288111156120174720L, key);
            try {
                applyFirstTokenMethod.invoke(request, applyFirstTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTokenArgs = CodeWithMeReflection.packArgs((char) secondTokenHigh, secondTokenMiddle, (short) secondTokenLow);
            Method secondTokenMethod = CodeWithMeReflection.resolveMethod(-2288249005083679904L, key);
            Object secondToken;
            try {
                secondToken = secondTokenMethod.invoke(null, secondTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applySecondTokenArgs = CodeWithMeReflection.packArgs(secondToken);
            Method applySecondTokenMethod = CodeWithMeReflection.resolveMethod(-2288573099300987348L, key);
            try {
                applySecondTokenMethod.invoke(request, applySecondTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ticket id is set on the request directly as given, besides being used above to
            // derive the ticket value.
            Object[] ticketIdArgs = CodeWithMeReflection.packArgs(ticketId);
            Method ticketIdMethod = CodeWithMeReflection.resolveMethod(-2288637786558206758L, key);
            try {
                ticketIdMethod.invoke(request, ticketIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build number comes from a static helper fed only the derived build key;
            // setBuildNumber is then called directly, not by reflection.
            Object[] buildArgs = CodeWithMeReflection.packArgs(buildKey);
            Method buildMethod = CodeWithMeReflection.resolveMethod(-2122982469057458912L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] numberArgs = CodeWithMeReflection.emptyArgs();
            Method numberMethod = CodeWithMeReflection.resolveMethod(-2114074677521946703L, key);
            long requestNumber;
            try {
                // The cast unboxes a Long, so a helper that returned null would raise
                // NullPointerException here.
                requestNumber = (Long) numberMethod.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyNumberArgs = CodeWithMeReflection.packArgs(requestNumber);
            Method applyNumberMethod = CodeWithMeReflection.resolveMethod(-2288459278371255339L, key);
            try {
                applyNumberMethod.invoke(request, applyNumberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The caller's map is handed over as one argument; whether it is copied depends on the
            // resolved setter.
            Object[] mapArgs = CodeWithMeReflection.packArgs(map);
            Method mapMethod = CodeWithMeReflection.resolveMethod(-2288501844804643292L, key);
            try {
                mapMethod.invoke(request, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is high part, middle part, URL, request, low part, matching
            // sendRequest's parameter list, so the send key is carried split in the same way
            // sendRequest rebuilds it.
            Object[] sendArgs = CodeWithMeReflection.packArgs((char) sendKeyHigh, sendKeyMiddle, serverUrl, request, (short) sendKeyLow);
            Method sendMethod = CodeWithMeReflection.resolveMethod(-2288865770248431932L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result is cast to PingResponse; a reply of another type would raise
            // ClassCastException, which also leaves through rethrow$.
            return (PingResponse) response;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Asks the server for a new ticket. Unlike ping, the request number is fetched first because
     * the ObtainTicketRequest constructor takes it together with the client id, the two numbers,
     * the flag and four tokens. The build number and map are applied after construction, and the
     * request is then sent with the split send key.
     */
    public static ObtainTicketResponse obtainTicket(String serverUrl, String clientId, int firstNumber, int secondNumber, boolean enabled, Map map, long key) throws FeatureFlags,
            IOException {
        try {
            long clientKey = key ^ 0x703be8c7e64aL;
            long firstTokenKey = key ^ 0x49a94d64e453L;
            int firstTokenHigh = (int) (firstTokenKey >>> 48);
            int firstTokenMiddle = (int) (firstTokenKey << 16 >>> 32);
            int firstTokenLow = (int) (firstTokenKey << 48 >>> 48);
            // Both this constant and clientKey's end in 0xe64a, so the low 16 bits of
            // secondTokenKey equal those of clientKey; the short passed with the second token
            // therefore equals the low 16 bits of clientKey.
            long secondTokenKey = key ^ 0x589e6df7e64aL;
            int secondTokenHigh = (int) (secondTokenKey >>> 48);
            int secondTokenMiddle = (int) (secondTokenKey << 16 >>> 32);
            int secondTokenLow = (int) (secondTokenKey << 48 >>> 48);
            long thirdTokenKey = key ^ 0x3eccdb0ad98cL;
            long buildKey = key ^ 0xb51248afb55L;
            long sendKey = key ^ 0x3a1359a25dc0L;
            int sendKeyHigh = (int) (sendKey >>> 48);
            int sendKeyMiddle = (int) (sendKey << 16 >>> 32);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            // emptyArgs supplies the argument array for a helper that takes no parameters.
            Object[] numberArgs = CodeWithMeReflection.emptyArgs();
            Method numberMethod = CodeWithMeReflection.resolveMethod(-1569951317586546898L, key);
            long requestNumber;
            try {
                requestNumber = (Long) numberMethod.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The client token is derived from the client id and its own derived key, so it
            // changes if either one changes.
            Object[] clientTokenArgs = CodeWithMeReflection.packArgs(clientKey, clientId);
            Method clientTokenMethod = CodeWithMeReflection.resolveMethod(-1603922697378587469L, key);
            String clientToken;
            try {
                clientToken = (String) clientTokenMethod.invoke(null, clientTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstTokenArgs = CodeWithMeReflection.packArgs((char) firstTokenHigh, firstTokenMiddle, (short) firstTokenLow);
            Method firstTokenMethod = CodeWithMeReflection.resolveMethod(-1683883952782726145L, key);
            String firstToken;
            try {
                firstToken = (String) firstTokenMethod.invoke(null, firstTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTokenArgs = CodeWithMeReflection.packArgs((char) secondTokenHigh, secondTokenMiddle, (short) secondTokenLow);
            Method secondTokenMethod = CodeWithMeReflection.resolveMethod(-1684053880465558784L, key);
            String secondToken;
            try {
                secondToken = (String) secondTokenMethod.invoke(null, secondTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third token's key is passed whole as one long instead of being split into three
            // parts like the first two.
            Object[] thirdTokenArgs = CodeWithMeReflection.packArgs(thirdTokenKey);
            Method thirdTokenMethod = CodeWithMeReflection.resolveMethod(-1578831240726002598L, key);
            String thirdToken;
            try {
                thirdToken = (String) thirdTokenMethod.invoke(null, thirdTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The constructor takes values in this order: request number, client id, the two
            // numbers, the flag, then client token and the three tokens; keeping that order
            // matters because the tokens are all Strings and a swap would still compile.
            ObtainTicketRequest request = new ObtainTicketRequest(requestNumber, clientId, firstNumber, secondNumber, enabled, clientToken, firstToken, secondToken, thirdToken);
            Object[] buildArgs = CodeWithMeReflection.packArgs(buildKey);
            Method buildMethod = CodeWithMeReflection.resolveMethod(-1578930165062449729L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] mapArgs = CodeWithMeReflection.packArgs(map);
            Method mapMethod = CodeWithMeReflection.resolveMethod(-1683573981062832453L, key);
            try {
                mapMethod.invoke(request, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same send path as ping, but with this method's own send key constant, so each
            // request type sends with a different derived key.
            Object[] sendArgs = CodeWithMeReflection.packArgs((char) sendKeyHigh, sendKeyMiddle, serverUrl, request, (short) sendKeyLow);
            Method sendMethod = CodeWithMeReflection.resolveMethod(-1683372757561794981L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A reply of any other type raises ClassCastException here.
            return (ObtainTicketResponse) response;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Extends an existing ticket. Its steps match obtainTicket: request number, client token,
     * three tokens, then construction, build number, map and send; only the constructor's
     * parameters and the XOR constants differ.
     */
    public static ProlongTicketResponse prolongTicket(String serverUrl, long key, String ticketId, String clientId, Map map) throws FeatureFlags, IOException {
        try {
            long clientKey = key ^ 0x14faa08713fL;
            long firstTokenKey = key ^ 0x38dd0fab7326L;
            int firstTokenHigh = (int) (firstTokenKey >>> 48);
            int firstTokenMiddle = (int) (firstTokenKey << 16 >>> 32);
            int firstTokenLow = (int) (firstTokenKey << 48 >>> 48);
            // Shares its low 16 bits, 0x713f, with clientKey's constant, as in obtainTicket.
            long secondTokenKey = key ^ 0x29ea2f38713fL;
            int secondTokenHigh = (int) (secondTokenKey >>> 48);
            int secondTokenMiddle = (int) (secondTokenKey << 16 >>> 32);
            int secondTokenLow = (int) (secondTokenKey << 48 >>> 48);
            long thirdTokenKey = key ^ 0x4fb899c54ef9L;
            long buildKey = key ^ 0x7a2566456c20L;
            long sendKey = key ^ 0x4b671b6dcab5L;
            int sendKeyHigh = (int) (sendKey >>> 48);
            int sendKeyMiddle = (int) (sendKey << 16 >>> 32);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            Object[] numberArgs = CodeWithMeReflection.emptyArgs();
            Method numberMethod = CodeWithMeReflection.resolveMethod(9026085482124507227L, key);
            long requestNumber;
            try {
                requestNumber = (Long) numberMethod.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clientTokenArgs = CodeWithMeReflection.packArgs(clientKey, clientId);
            Method clientTokenMethod = CodeWithMeReflection.resolveMethod(9135773643704339398L, key);
            String clientToken;
            try {
                clientToken = (String) clientTokenMethod.invoke(null, clientTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstTokenArgs = CodeWithMeReflection.packArgs((char) firstTokenHigh, firstTokenMiddle, (short) firstTokenLow);
            Method firstTokenMethod = CodeWithMeReflection.resolveMethod(9211221347507125386L, key);
            String firstToken;
            try {
                firstToken = (String) firstTokenMethod.invoke(null, firstTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTokenArgs = CodeWithMeReflection.packArgs((char) secondTokenHigh, secondTokenMiddle, (short) secondTokenLow);
            Method secondTokenMethod = CodeWithMeReflection.resolveMethod(9211119763566421109L, key);
            String secondToken;
            try {
                secondToken = (String) secondTokenMethod.invoke(null, secondTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdTokenArgs = CodeWithMeReflection.packArgs(thirdTokenKey);
            Method thirdTokenMethod = CodeWithMeReflection.resolveMethod(9035254592127062831L, key);
            String thirdToken;
            try {
                thirdToken = (String) thirdTokenMethod.invoke(null, thirdTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Here ticketId comes before clientId; releaseTicket passes them the other way round,
            // because the two constructors take them in different orders.
            ProlongTicketRequest request = new ProlongTicketRequest(requestNumber, ticketId, clientId, clientToken, firstToken, secondToken, thirdToken);
            Object[] buildArgs = CodeWithMeReflection.packArgs(buildKey);
            Method buildMethod = CodeWithMeReflection.resolveMethod(9035331449988993738L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] mapArgs = CodeWithMeReflection.packArgs(map);
            Method mapMethod = CodeWithMeReflection.resolveMethod(9212059256665622990L, key);
            try {
                mapMethod.invoke(request, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = CodeWithMeReflection.packArgs((char) sendKeyHigh, sendKeyMiddle, serverUrl, request, (short) sendKeyLow);
            Method sendMethod = CodeWithMeReflection.resolveMethod(9211554559333894446L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) response;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Gives back a ticket. It follows the same order as prolongTicket: request number, client
     * token, three tokens, construction, build number, map and send, with its own set of
     * constants.
     */
    public static ReleaseTicketResponse releaseTicket(long key, String serverUrl, String ticketId, String clientId, Map map) throws FeatureFlags, IOException {
        try {
            long clientKey = key ^ 0x6744243e2184L;
            long firstTokenKey = key ^ 0x5ed6819d239dL;
            int firstTokenHigh = (int) (firstTokenKey >>> 48);
            int firstTokenMiddle = (int) (firstTokenKey << 16 >>> 32);
            int firstTokenLow = (int) (firstTokenKey << 48 >>> 48);
            // Shares its low 16 bits, 0x2184, with clientKey's constant.
            long secondTokenKey = key ^ 0x4fe1a10e2184L;
            int secondTokenHigh = (int) (secondTokenKey >>> 48);
            int secondTokenMiddle = (int) (secondTokenKey << 16 >>> 32);
            int secondTokenLow = (int) (secondTokenKey << 48 >>> 48);
            long thirdTokenKey = key ^ 0x29b317f31e42L;
            long buildKey = key ^ 0x1c2ee8733c9bL;
            long sendKey = key ^ 0x2d6c955b9a0eL;
            int sendKeyHigh = (int) (sendKey >>> 48);
            int sendKeyMiddle = (int) (sendKey << 16 >>> 32);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            Object[] numberArgs = CodeWithMeReflection.emptyArgs();
            Method numberMethod = CodeWithMeReflection.resolveMethod(3312537060633553120L, key);
            long requestNumber;
            try {
                requestNumber = (Long) numberMethod.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clientTokenArgs = CodeWithMeReflection.packArgs(clientKey, clientId);
            Method clientTokenMethod = CodeWithMeReflection.resolveMethod(3347212127968025469L, key);
            String clientToken;
            try {
                clientToken = (String) clientTokenMethod.invoke(null, clientTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstTokenArgs = CodeWithMeReflection.packArgs((char) firstTokenHigh, firstTokenMiddle, (short) firstTokenLow);
            Method firstTokenMethod = CodeWithMeReflection.resolveMethod(3418147491883674673L, key);
            String firstToken;
            try {
                firstToken = (String) firstTokenMethod.invoke(null, firstTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTokenArgs = CodeWithMeReflection.packArgs((char) secondTokenHigh, secondTokenMiddle, (short) secondTokenLow);
            Method secondTokenMethod = CodeWithMeReflection.resolveMethod(3417984266905236686L, key);
            String secondToken;
            try {
                secondToken = (String) secondTokenMethod.invoke(null, secondTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdTokenArgs = CodeWithMeReflection.packArgs(thirdTokenKey);
            Method thirdTokenMethod = CodeWithMeReflection.resolveMethod(3303612590374323092L, key);
            String thirdToken;
            try {
                thirdToken = (String) thirdTokenMethod.invoke(null, thirdTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ReleaseTicketRequest takes clientId before ticketId, the reverse of
            // ProlongTicketRequest; swapping them would compile, since both are Strings, but would
            // send the wrong values.
            ReleaseTicketRequest request = new ReleaseTicketRequest(requestNumber, clientId, ticketId, clientToken, firstToken, secondToken, thirdToken);
            Object[] buildArgs = CodeWithMeReflection.packArgs(buildKey);
            Method buildMethod = CodeWithMeReflection.resolveMethod(3303553186177221233L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] mapArgs = CodeWithMeReflection.packArgs(map);
            Method mapMethod = CodeWithMeReflection.resolveMethod(3417292161791629685L, key);
            try {
                mapMethod.invoke(request, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = CodeWithMeReflection.packArgs((char) sendKeyHigh, sendKeyMiddle, serverUrl, request, (short) sendKeyLow);
            Method sendMethod = CodeWithMeReflection.resolveMethod(3417495558536583573L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The generic send result is cast down to the release response type here.
            return (ReleaseTicketResponse) response;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Posts a request and returns the response, checking it only when validation is on and the
     * response code is OK. The signature check runs only when keyLow is negative. The check on the
     * leading number depends on keyMiddle: when it is positive, a leading value below the current
     * value throws and anything else is accepted; otherwise only an exact match throws. Failures
     * in either check are raised as FeatureFlags with a decoded message.
     */
    @NotNull
    public static AbstractFloatingResponse sendRequest(char keyHigh, int keyMiddle, String serverUrl, AbstractRequest request, short keyLow) throws FeatureFlags,
            IOException {
        try {
            // reassemble the 48-bit key from its three parts
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long postKey = key ^ 0x21d2295f964fL;
            long verifyKey = key ^ 0x7caf5f7c7172L;
            // Read once up front; 1 means validation is on and is used below both as a flag and as
            // the first separator value.
            int validation = FeatureFlags.isValidationEnabled() ? 1 : 0;
            // The post helper gets its derived key, the URL and the request; its result is a
            // wrapper from which the response is read as a field.
            Object[] postArgs = CodeWithMeReflection.packArgs(postKey, serverUrl, request);
            Method postMethod = CodeWithMeReflection.resolveMethod(-5376448048993348559L, key);
            Object reply;
            try {
                reply = postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads a field resolved by id from the reply object; if that field is not an
            // AbstractFloatingResponse the cast throws.
            AbstractFloatingResponse response = (AbstractFloatingResponse) CodeWithMeReflection.resolveField(-5221391458282479821L,
                    key).get(reply);
            // With validation off, the response is returned with no signature or number check.
            if (validation == 0) {
                return response;
            }
            // Non-OK responses are returned unchecked, so a failure reply never reaches the
            // signature parsing below.
            if (response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            // The signature string is read from the response by an instance method resolved by id.
            Object[] signatureArgs = CodeWithMeReflection.emptyArgs();
            Method signatureMethod = CodeWithMeReflection.resolveMethod(-5376201672609964225L, key);
            String signature;
            try {
                signature = (String) signatureMethod.invoke(response, signatureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String checked = signature;
            // Equals 1 at this point, since the validation == 0 case has already returned; the
            // branch below changes it to 58 only when keyLow is negative.
            int separator = validation;
            // keyLow is negative exactly when bit 15 of the key is set, for example low 0xABCD;
            // only then are the signature check and the colon separator used.
            if (keyLow < 0) {
                // At this point separator still equals validation, which is 1, so this test passes
                // whenever the outer branch is taken.
                if (separator != 0) {
                    // A missing signature throws with the same message as a failed number check,
                    // since both calls pass the same selector and seed.
                    if (checked == null) {
                        throw new FeatureFlags(decodeString(1531159740 - 14912, 1531159740 - 16435, (int) key));
                    }
                    try {
                        // The detail value fetched from the response is passed to the verify
                        // helper together with the signature.
                        Object[] detailArgs = CodeWithMeReflection.emptyArgs();
                        Method detailMethod = CodeWithMeReflection.resolveMethod(-5376297662917584542L, key);
                        Object detail;
                        try {
                            detail = detailMethod.invoke(response, detailArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The verify helper receives its derived key, the signature, the detail
                        // and an empty CheckOption array; it returns nothing here, so a failed
                        // check can only be reported by an exception.
                        Object[] verifyArgs = CodeWithMeReflection.packArgs(verifyKey, signature, detail,
                                new CheckOption[]{});
                        Method verifyMethod = CodeWithMeReflection.resolveMethod(-5201854465279229812L, key);
                        try {
                            verifyMethod.invoke(null, verifyArgs);
                            checked = signature;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (FeatureFlags e) {
                        throw passThrough(e);
                    }
                }
                // Character code 58 is a colon, so the number is parsed from the text before the
                // first colon.
                separator = 58;
            }
            // Takes the text before the first separator and parses it as a long. If the separator
            // is missing, indexOf gives -1 and substring throws; non-digit text makes parseLong
            // throw NumberFormatException. A null signature on the path where keyLow is not
            // negative raises NullPointerException. All of these leave through rethrow$.
            long parsedValue = Long.parseLong(signature.substring(0, checked.indexOf(separator)));
            int comparison;
            try {
                Object[] currentArgs = CodeWithMeReflection.emptyArgs();
                // Supplies the value the parsed number is compared against, from a static helper
                // that takes no arguments.
                Method currentMethod = CodeWithMeReflection.resolveMethod(-5190869662401121554L, key);
                long currentValue;
                try {
                    currentValue = (Long) currentMethod.invoke(null, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Three-way comparison: parsed 50 against current 100 gives -1, equal gives 0 and
                // parsed 100 against current 50 gives 1.
                comparison = parsedValue < currentValue ? -1 : parsedValue == currentValue ? 0 : 1;
                // With keyMiddle positive, a parsed value below the current one throws; otherwise
                // comparison is set to validation, 1, so the response is accepted whether the two
                // were equal or the parsed value was greater.
                if (keyMiddle > 0) {
                    if (comparison < 0) {
                        throw new FeatureFlags(decodeString(1531159740 - 14911, 1531159740 - 29870, (int) key));
                    }
                    comparison = validation;
                }
            } catch (FeatureFlags e) {
                throw passThrough(e);
            }
            // Any nonzero result accepts the response; with keyMiddle not positive only an exact
            // match, comparison 0, falls through to the throw.
            if (comparison != 0) {
                return response;
            }
            // Uses the same selector and seed as the null-signature case, so both failures report
            // the same message.
            throw new FeatureFlags(decodeString(1531159740 - 14912, 1531159740 - 16435, (int) key));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns one of three strings. When FeatureFlags.isDefaultEnabled is true it returns a
     * decoded constant. Otherwise it returns a lookup helper's result if that constant equals
     * expected, or a fallback helper's result if not. A null expected makes equals return false,
     * so it takes the fallback path.
     */
    public static String resolveString(long key, String expected) {
        try {
            // Split into char, int and short parts for the lookup helper, just as the token keys
            // are split in the request methods.
            long lookupKey = key ^ 0x3c70e967cbf0L;
            int lookupKeyHigh = (int) (lookupKey >>> 48);
            int lookupKeyMiddle = (int) (lookupKey << 16 >>> 32);
            int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
            long fallbackKey = key ^ 0x283acb9ee2c4L;
            boolean defaultEnabled = FeatureFlags.isDefaultEnabled();
            // A char cast of a negative int wraps it into 0 to 65535: (char) -17381 is 48155, so
            // the selector is -366602790 + 48155 = -366554635, and (char) -16043 is 49493, so the
            // seed is 366602790 - 49493 = 366553297.
            String constant = decodeString(-366602790 - -(char) -17381, 366602790 - (char) -16043, (int) key);
            // The constant is decoded before this test, so its table slot is cached even when it
            // is returned straight away.
            if (defaultEnabled) {
                return constant;
            }
            // Called on the constant, not on expected, so a null expected cannot throw here.
            if (constant.equals(expected)) {
                Object[] lookupArgs = CodeWithMeReflection.packArgs((char) lookupKeyHigh, lookupKeyMiddle, (short) lookupKeyLow);
                Method lookupMethod = CodeWithMeReflection.resolveMethod(1069154526554232155L, key);
                try {
                    return (String) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The fallback helper gets only its derived key and ignores expected.
            Object[] fallbackArgs = CodeWithMeReflection.packArgs(fallbackKey);
            Method fallbackMethod = CodeWithMeReflection.resolveMethod(891627072091796526L, key);
            try {
                return (String) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns its argument as given, so throw passThrough(e) rethrows the same exception object.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Returns the cached string for a table slot, decoding it on first use. The slot comes from
     * selector XOR key XOR a fixed mask, kept to 16 bits; it must land in 0 to 2, the size of both
     * tables, or the array access throws. The cache is keyed by slot alone, so the seed and key of
     * the first call for a slot decide its text for every later call.
     */
    private static String decodeString(int selector, int seed, int key) {
        // The two message selectors used in sendRequest, 1531144828 and 1531144829, differ only in
        // bit 0, so for the same key they pick slots that differ only in their lowest bit.
        int slot = (selector ^ key ^ 0xffffdc41) & 0xffff;
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int shift;
            // The low byte of the first still-encoded character selects a value from this fixed
            // 256-entry table; 255 falls to the default.
            switch(chars[0] & 255) {
            case 0:
                shift = 228;
                break;
            case 1:
                shift = 128;
                break;
            case 2:
                shift = 69;
                break;
            case 3:
                shift = 198;
                break;
            case 4:
                shift = 107;
                break;
            case 5:
                shift = 217;
                break;
            case 6:
                shift = 206;
                break;
            case 7:
                shift = 70;
                break;
            case 8:
                shift = 176;
                break;
            case 9:
                shift = 28;
                break;
            case 10:
                shift = 84;
                break;
            case 11:
                shift = 87;
                break;
            case 12:
                shift = 15;
                break;
            case 13:
                shift = 139;
                break;
            case 14:
                shift = 188;
                break;
            case 15:
                shift = 45;
                break;
            case 16:
                shift = 18;
                break;
            case 17:
                shift = 238;
                break;
            case 18:
                shift = 233;
                break;
            case 19:
                shift = 181;
                break;
            case 20:
                shift = 222;
                break;
            case 21:
                shift = 111;
                break;
            case 22:
                shift = 74;
                break;
            case 23:
                shift = 166;
                break;
            case 24:
                shift = 219;
                break;
            case 25:
                shift = 178;
                break;
            case 26:
                shift = 151;
                break;
            case 27:
                shift = 7;
                break;
            case 28:
                shift = 10;
                break;
            case 29:
                shift = 214;
                break;
            case 30:
                shift = 155;
                break;
            case 31:
                shift = 56;
                break;
            case 32:
                shift = 144;
                break;
            case 33:
                shift = 175;
                break;
            case 34:
                shift = 250;
                break;
            case 35:
                shift = 19;
                break;
            case 36:
                shift = 226;
                break;
            case 37:
                shift = 30;
                break;
            case 38:
                shift = 152;
                break;
            case 39:
                shift = 137;
                break;
            case 40:
                shift = 143;
                break;
            case 41:
                shift = 232;
                break;
            case 42:
                shift = 148;
                break;
            case 43:
                shift = 173;
                break;
            case 44:
                shift = 27;
                break;
            case 45:
                shift = 220;
                break;
            case 46:
                shift = 101;
                break;
            case 47:
                shift = 210;
                break;
            case 48:
                shift = 200;
                break;
            case 49:
                shift = 213;
                break;
            case 50:
                shift = 21;
                break;
            case 51:
                shift = 4;
                break;
            case 52:
                shift = 237;
                break;
            case 53:
                shift = 106;
                break;
            case 54:
                shift = 204;
                break;
            case 55:
                shift = 79;
                break;
            case 56:
                shift = 22;
                break;
            case 57:
                shift = 65;
                break;
            case 58:
                shift = 255;
                break;
            case 59:
                shift = 78;
                break;
            case 60:
                shift = 52;
                break;
            case 61:
                shift = 9;
                break;
            case 62:
                shift = 2;
                break;
            case 63:
                shift = 54;
                break;
            case 64:
                shift = 17;
                break;
            case 65:
                shift = 133;
                break;
            case 66:
                shift = 1;
                break;
            case 67:
                shift = 186;
                break;
            case 68:
                shift = 66;
                break;
            case 69:
                shift = 88;
                break;
            case 70:
                shift = 8;
                break;
            case 71:
                shift = 158;
                break;
            case 72:
                shift = 177;
                break;
            case 73:
                shift = 244;
                break;
            case 74:
                shift = 49;
                break;
            case 75:
                shift = 127;
                break;
            case 76:
                shift = 154;
                break;
            case 77:
                shift = 29;
                break;
            case 78:
                shift = 184;
                break;
            case 79:
                shift = 135;
                break;
            case 80:
                shift = 59;
                break;
            case 81:
                shift = 36;
                break;
            case 82:
                shift = 185;
                break;
            case 83:
                shift = 236;
                break;
            case 84:
                shift = 145;
                break;
            case 85:
                shift = 102;
                break;
            case 86:
                shift = 207;
                break;
            case 87:
                shift = 216;
                break;
            case 88:
                shift = 53;
                break;
            case 89:
                shift = 130;
                break;
            case 90:
                shift = 43;
                break;
            case 91:
                shift = 189;
                break;
            case 92:
                shift = 16;
                break;
            case 93:
                shift = 146;
                break;
            case 94:
                shift = 80;
                break;
            case 95:
                shift = 253;
                break;
            case 96:
                shift = 64;
                break;
            case 97:
                shift = 192;
                break;
            case 98:
                shift = 209;
                break;
            case 99:
                shift = 55;
                break;
            case 100:
                shift = 141;
                break;
            case 101:
                shift = 149;
                break;
            case 102:
                shift = 83;
                break;
            case 103:
                shift = 82;
                break;
            case 104:
                shift = 243;
                break;
            case 105:
                shift = 231;
                break;
            case 106:
                shift = 165;
                break;
            case 107:
                shift = 225;
                break;
            case 108:
                shift = 94;
                break;
            case 109:
                shift = 5;
                break;
            case 110:
                shift = 68;
                break;
            case 111:
                shift = 159;
                break;
            case 112:
                shift = 85;
                break;
            case 113:
                shift = 171;
                break;
            case 114:
                shift = 24;
                break;
            case 115:
                shift = 136;
                break;
            case 116:
                shift = 182;
                break;
            case 117:
                shift = 167;
                break;
            case 118:
                shift = 112;
                break;
            case 119:
                shift = 227;
                break;
            case 120:
                shift = 131;
                break;
            case 121:
                shift = 252;
                break;
            case 122:
                shift = 110;
                break;
            case 123:
                shift = 153;
                break;
            case 124:
                shift = 124;
                break;
            case 125:
                shift = 208;
                break;
            case 126:
                shift = 57;
                break;
            case 127:
                shift = 194;
                break;
            case 128:
                shift = 229;
                break;
            case 129:
                shift = 147;
                break;
            case 130:
                shift = 203;
                break;
            case 131:
                shift = 115;
                break;
            case 132:
                shift = 3;
                break;
            case 133:
                shift = 122;
                break;
            case 134:
                shift = 190;
                break;
            case 135:
                shift = 212;
                break;
            case 136:
                shift = 119;
                break;
            case 137:
                shift = 99;
                break;
            case 138:
                shift = 132;
                break;
            case 139:
                shift = 60;
                break;
            case 140:
                shift = 114;
                break;
            case 141:
                shift = 129;
                break;
            case 142:
                shift = 239;
                break;
            case 143:
                shift = 75;
                break;
            case 144:
                shift = 118;
                break;
            case 145:
                shift = 32;
                break;
            case 146:
                shift = 174;
                break;
            case 147:
                shift = 91;
                break;
            case 148:
                shift = 242;
                break;
            case 149:
                shift = 20;
                break;
            case 150:
                shift = 31;
                break;
            case 151:
                shift = 40;
                break;
            case 152:
                shift = 39;
                break;
            case 153:
                shift = 195;
                break;
            case 154:
                shift = 240;
                break;
            case 155:
                shift = 183;
                break;
            case 156:
                shift = 117;
                break;
            case 157:
                shift = 218;
                break;
            case 158:
                shift = 202;
                break;
            case 159:
                shift = 116;
                break;
            case 160:
                shift = 13;
                break;
            case 161:
                shift = 180;
                break;
            case 162:
                shift = 95;
                break;
            case 163:
                shift = 156;
                break;
            case 164:
                shift = 14;
                break;
            case 165:
                shift = 6;
                break;
            case 166:
                shift = 48;
                break;
            case 167:
                shift = 251;
                break;
            case 168:
                shift = 63;
                break;
            case 169:
                shift = 41;
                break;
            case 170:
                shift = 35;
                break;
            case 171:
                shift = 86;
                break;
            case 172:
                shift = 134;
                break;
            case 173:
                shift = 249;
                break;
            case 174:
                shift = 230;
                break;
            case 175:
                shift = 169;
                break;
            case 176:
                shift = 105;
                break;
            case 177:
                shift = 93;
                break;
            case 178:
                shift = 224;
                break;
            case 179:
                shift = 100;
                break;
            case 180:
                shift = 160;
                break;
            case 181:
                shift = 51;
                break;
            case 182:
                shift = 76;
                break;
            case 183:
                shift = 248;
                break;
            case 184:
                shift = 25;
                break;
            case 185:
                shift = 121;
                break;
            case 186:
                shift = 193;
                break;
            case 187:
                shift = 90;
                break;
            case 188:
                shift = 37;
                break;
            case 189:
                shift = 97;
                break;
            case 190:
                shift = 142;
                break;
            case 191:
                shift = 109;
                break;
            case 192:
                shift = 191;
                break;
            case 193:
                shift = 42;
                break;
            case 194:
                shift = 196;
                break;
            case 195:
                shift = 172;
                break;
            case 196:
                shift = 120;
                break;
            case 197:
                shift = 61;
                break;
            case 198:
                shift = 221;
                break;
            case 199:
                shift = 89;
                break;
            case 200:
                shift = 108;
                break;
            case 201:
                shift = 138;
                break;
            case 202:
                shift = 44;
                break;
            case 203:
                shift = 104;
                break;
            case 204:
                shift = 38;
                break;
            case 205:
                shift = 168;
                break;
            case 206:
                shift = 161;
                break;
            case 207:
                shift = 34;
                break;
            case 208:
                shift = 77;
                break;
            case 209:
                shift = 12;
                break;
            case 210:
                shift = 234;
                break;
            case 211:
                shift = 246;
                break;
            case 212:
                shift = 47;
                break;
            case 213:
                shift = 170;
                break;
            case 214:
                shift = 140;
                break;
            case 215:
                shift = 92;
                break;
            case 216:
                shift = 73;
                break;
            case 217:
                shift = 157;
                break;
            case 218:
                shift = 205;
                break;
            case 219:
                shift = 163;
                break;
            case 220:
                shift = 11;
                break;
            case 221:
                shift = 201;
                break;
            case 222:
                shift = 50;
                break;
            case 223:
                shift = 72;
                break;
            case 224:
                shift = 62;
                break;
            case 225:
                shift = 33;
                break;
            case 226:
                shift = 187;
                break;
            case 227:
                shift = 46;
                break;
            case 228:
                shift = 26;
                break;
            case 229:
                shift = 223;
                break;
            case 230:
                shift = 162;
                break;
            case 231:
                shift = 254;
                break;
            case 232:
                shift = 245;
                break;
            case 233:
                shift = 164;
                break;
            case 234:
                shift = 197;
                break;
            case 235:
                shift = 241;
                break;
            case 236:
                shift = 123;
                break;
            case 237:
                shift = 211;
                break;
            case 238:
                shift = 215;
                break;
            case 239:
                shift = 81;
                break;
            case 240:
                shift = 58;
                break;
            case 241:
                shift = 179;
                break;
            case 242:
                shift = 125;
                break;
            case 243:
                shift = 67;
                break;
            case 244:
                shift = 199;
                break;
            case 245:
                shift = 71;
                break;
            case 246:
                shift = 113;
                break;
            case 247:
                shift = 103;
                break;
            case 248:
                shift = 235;
                break;
            case 249:
                shift = 98;
                break;
            case 250:
                shift = 96;
                break;
            case 251:
                shift = 0;
                break;
            case 252:
                shift = 126;
                break;
            case 253:
                shift = 247;
                break;
            case 254:
                shift = 150;
                break;
            default:
                shift = 23;
            }

            // Mixing seed with key means the same slot can decode differently for different keys;
            // only the first decode is kept.
            int mixed = seed ^ key;
            // Uses the low byte of the mix minus the table value, wrapped into 0 to 255; for
            // example byte 16 with value 20 gives -4, which becomes 252.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses the second byte of the mix, bits 8 to 15, with the same subtraction and
            // wraparound as the even key.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Rotates the 8-bit key right by three and XORs in the just-decoded character;
                    // 0x01 rotates to 0x20. Each key therefore depends on every earlier character
                    // at its parity, so one wrong character corrupts the rest of that parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so equal decoded strings share one pooled instance.
            decoded[slot] = new String(chars).intern();
        }

        // Cache hits skip decoding entirely and ignore this call's seed.
        return decoded[slot];
    }

    /**
     * The unchecked cast to T is erased at run time, so the original Throwable is thrown as is,
     * checked or not, without being declared. Because the method never returns normally, callers
     * write throw rethrow$(x) so the compiler accepts that their path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
