/*
 * Builds ping, obtain, prolong and release ticket requests, sends them and checks replies. Almost
 * every step is a reflective call that ReflectionHelper resolves from a long constant plus a
 * 64-bit call key. Each public method gets that key, either whole or rebuilt from a byte, an int
 * and a 24-bit int. It XORs the key with per-step constants and passes each callee its own mask,
 * either whole or split back into the same three parts, so every step depends on the caller
 * supplying the right key. sendRequest runs a send step, then can verify signed content and
 * compare its leading timestamp; its error texts come from decodeString, which decodes entries of
 * a static table once and caches them. Exceptions from reflective targets are unwrapped and leave
 * through rethrowUnchecked unchanged.
 */
package com.jetbrains.crypt;

import com.intellij.ide.internal.reflect.ReflectionHelper;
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
 * All members are static, so the two string arrays are shared by every caller and thread, and no
 * method relies on instance state.
 */
public class TicketRequestSender extends RequestBase {
  /**
   * Table of encoded entries filled once by the static initializer; decodeString reads an entry
   * only the first time its slot is requested.
   */
  private static final String[] str;
  /**
   * Per-slot cache of decoded strings, indexed like str; a null slot means not yet decoded, and
   * whatever is stored first in a slot is returned by every later request for that slot.
   */
  private static final String[] internedStrings;

  // decode the string table
  static {
    // Splits the data string into consecutive chunks, undoes a position-keyed XOR on each and
    // interns the results into the table in order. The first chunk length is the char constant
    // below, and each later length is the character that follows the previous chunk.
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunk = 'K';
    int start = -1;
    while (true) {
      start++;
      // start is bumped by one before each substring, which skips the length character read at the
      // end of the previous pass, so each chunk begins just after its length marker.
      char[] chars = data.substring(start, start + chunk).toCharArray();
      int pos = 0;
      do {
        int mix;
        // The mix value depends on pos modulo 7, so it repeats every seven characters, and each
        // chunk restarts the cycle at pos 0.
        switch (pos % 7) {
          case 0:
            mix = 76;
            break;
          case 1:
            mix = 59;
            break;
          case 2:
            mix = 115;
            break;
          case 3:
            mix = 86;
            break;
          case 4:
            mix = 102;
            break;
          case 5:
            mix = 74;
            break;
          default:
            mix = 39;
            break;
        }
        // Each char is XORed with 101 XOR the cycle value; because XOR is its own inverse, running
        // the same step over the output would restore the stored text.
        chars[pos] = (char) (chars[pos] ^ (101 ^ mix));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // The loop stops when the next chunk would start at or past the end of data; otherwise the
      // char at that position becomes the next chunk length.
      if ((start += chunk) < dataLength) {
        chunk = data.charAt(start);
      } else {
        break;
      }
    }
    str = decoded;
    // The cache starts with every slot null and has the same size as the table, so decodeString
    // can use one index for both arrays.
    internedStrings = new String[3];
  }

  /**
   * Builds a ping request and sends it to the server.
   * @return PingResponse from server
   */
  public static PingResponse sendPing(byte keyTop, int keyMid, String productCode, String bundledPK, Map pong, int keyLow) throws ResponseException, IOException {
    // Each reflective step below is resolved from a constant and the rebuilt key. The calls run in
    // a fixed order: three derived values are computed and set, then the raw key, build number,
    // salt and pong map are set, and the request is sent.
    try {
      // reassemble the call key from its three parts
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // The key holds keyTop in bits 56-63, keyMid in bits 24-55 and the low 24 bits of keyLow;
      // keyTop 1, keyMid 2, keyLow 3 give 0x0100000002000003. Each mask is the key XOR a step
      // constant, split back with the same layout, so 0x0100000002000003 would split into 1, 2 and
      // 3.
      long bundledMask = key ^ 0x7607998e45d1L;
      int bundledTop = (int) (bundledMask >>> 56);
      int bundledMid = (int) (bundledMask << 8 >>> 32);
      int bundledLow = (int) (bundledMask << 40 >>> 40);
      long nextMask = key ^ 0x7628bbd8527bL;
      int nextTop = (int) (nextMask >>> 56);
      int nextMid = (int) (nextMask << 8 >>> 32);
      int nextLow = (int) (nextMask << 40 >>> 40);
      long currentMask = key ^ 0x2d34c8f90cb7L;
      int currentTop = (int) (currentMask >>> 56);
      int currentMid = (int) (currentMask << 8 >>> 32);
      int currentLow = (int) (currentMask << 40 >>> 40);
      // buildMask is handed to the build-number step as one long instead of being split into three
      // parts.
      long buildMask = key ^ 0x2d44c183e696L;
      long sendMask = key ^ 0x3f6f14fa85e3L;
      int sendTop = (int) (sendMask >>> 56);
      int sendMid = (int) (sendMask << 8 >>> 32);
      int sendLow = (int) (sendMask << 40 >>> 40);
      // The request starts empty and is filled only through the setter calls below, in their
      // order.
      PingRequest request = new PingRequest();
      Object[] bundledArgs = ReflectionHelper.args(bundledPK, (byte) bundledTop, bundledMid, bundledLow);
      // ReflectionHelper.method turns the constant and the key into the Method to call; invoke
      // gets null for static targets and the request for calls on it.
      Method bundledMethod = ReflectionHelper.method(2046508397142928486L, key);
      Object bundledValue;
      try {
        bundledValue = bundledMethod.invoke(null, bundledArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the target's own exception, such as
        // ResponseException or IOException, reach the caller instead of the reflection wrapper;
        // every invoke in this class follows the same pattern.
        throw e.getTargetException();
      }
      Object[] setBundledArgs = ReflectionHelper.args(bundledValue);
      Method setBundledMethod = ReflectionHelper.method(2138496017215626718L, key);
      try {
        setBundledMethod.invoke(request, setBundledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This step takes only its split mask and no caller input.
      Object[] nextArgs = ReflectionHelper.args((byte) nextTop, nextMid, nextLow);
      Method nextMethod = ReflectionHelper.method(2138431324262183728L, key);
      Object nextValue;
      try {
        nextValue = nextMethod.invoke(null, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setNextArgs = ReflectionHelper.args(nextValue);
      Method setNextMethod = ReflectionHelper.method(2138598825011692395L, key);
      try {
        setNextMethod.invoke(request, setNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] currentArgs = ReflectionHelper.args((byte) currentTop, currentMid, currentLow);
      Method currentMethod = ReflectionHelper.method(2138511010126289798L, key);
      Object currentValue;
      try {
        currentValue = currentMethod.invoke(null, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setCurrentArgs = ReflectionHelper.args(currentValue);
      Method setCurrentMethod = ReflectionHelper.method(2135381015275578233L, key);
      try {
        setCurrentMethod.invoke(request, setCurrentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The caller's bundledPK is also set on the request as given, besides being the input of the
      // first derived value.
      Object[] setKeyArgs = ReflectionHelper.args(bundledPK);
      Method setKeyMethod = ReflectionHelper.method(2135336542811806219L, key);
      try {
        setKeyMethod.invoke(request, setKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildMask);
      Method buildMethod = ReflectionHelper.method(2019587224079046699L, key);
      String buildNumber;
      try {
        buildNumber = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the other fields, the build number is set through a direct setter call rather than
      // reflectively.
      request.setBuildNumber(buildNumber);
      Object[] saltArgs = ReflectionHelper.noArgs();
      Method saltMethod = ReflectionHelper.method(2254675417565252683L, key);
      long salt;
      try {
        // The no-argument step returns a boxed Long; if it returned null, unboxing would throw
        // NullPointerException.
        salt = (Long) saltMethod.invoke(null, saltArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setSaltArgs = ReflectionHelper.args(salt);
      Method setSaltMethod = ReflectionHelper.method(2135537322092919229L, key);
      try {
        setSaltMethod.invoke(request, setSaltArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pongArgs = ReflectionHelper.args(pong);
      Method pongMethod = ReflectionHelper.method(2135453233062383114L, key);
      try {
        pongMethod.invoke(request, pongArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The send step receives the product code, the send mask's top byte, the filled request and
      // the mask's middle and low parts, in the same parameter order as sendRequest.
      Object[] sendArgs = ReflectionHelper.args(productCode, (byte) sendTop, request, sendMid, sendLow);
      Method sendMethod = ReflectionHelper.method(2135681279328182651L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A reply of another type raises ClassCastException, which the catch below rethrows
      // unchanged.
      return (PingResponse) response;
    } catch (Throwable thrown) {
      // Every Throwable, checked or not, leaves through rethrowUnchecked unchanged, so callers see
      // the target's own exception type rather than a wrapper.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an obtain ticket request and sends it to the server.
   * @return ObtainTicketResponse from server
   */
  public static ObtainTicketResponse obtainTicket(String productCode, long key, String publicKey, int major, int minor,
                                                  boolean release, Map endpoint) throws ResponseException, IOException {
    // This method takes the key whole as a long, so no rebuilding step runs; its masks are still
    // split into top, middle and low parts with the same layout.
    try {
      long publicKeyMask = key ^ 0x8b3797f6d73L;
      int publicKeyTop = (int) (publicKeyMask >>> 56);
      int publicKeyMid = (int) (publicKeyMask << 8 >>> 32);
      int publicKeyLow = (int) (publicKeyMask << 40 >>> 40);
      long infoMask = key ^ 0x538028082415L;
      int infoTop = (int) (infoMask >>> 56);
      int infoMid = (int) (infoMask << 8 >>> 32);
      int infoLow = (int) (infoMask << 40 >>> 40);
      long detailMask = key ^ 0x89c5b297ad9L;
      int detailTop = (int) (detailMask >>> 56);
      int detailMid = (int) (detailMask << 8 >>> 32);
      int detailLow = (int) (detailMask << 40 >>> 40);
      long extraMask = key ^ 0x3be8b782d3bfL;
      long buildMask = key ^ 0x53f02172ce34L;
      long sendMask = key ^ 0x41dbf40bad41L;
      int sendTop = (int) (sendMask >>> 56);
      int sendMid = (int) (sendMask << 8 >>> 32);
      int sendLow = (int) (sendMask << 40 >>> 40);
      // The salt is fetched first because it is the first constructor argument of the request
      // built below.
      Object[] saltArgs = ReflectionHelper.noArgs();
      Method saltMethod = ReflectionHelper.method(4028551146040288489L, key);
      long salt;
      try {
        salt = (Long) saltMethod.invoke(null, saltArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // publicKey is passed to the constructor unchanged and also fed, with the split public-key
      // mask, to the step that returns publicKeyValue.
      Object[] publicKeyArgs = ReflectionHelper.args(publicKey, (byte) publicKeyTop, publicKeyMid, publicKeyLow);
      Method publicKeyMethod = ReflectionHelper.method(3802399554590983364L, key);
      String publicKeyValue;
      try {
        publicKeyValue = (String) publicKeyMethod.invoke(null, publicKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionHelper.args((byte) infoTop, infoMid, infoLow);
      Method infoMethod = ReflectionHelper.method(3823550423175263012L, key);
      String infoValue;
      try {
        infoValue = (String) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectionHelper.args((byte) detailTop, detailMid, detailLow);
      Method detailMethod = ReflectionHelper.method(3823350755273087890L, key);
      String detailValue;
      try {
        detailValue = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // extraMask, like buildMask, is passed whole as one long.
      Object[] extraArgs = ReflectionHelper.args(extraMask);
      Method extraMethod = ReflectionHelper.method(3793486680534491201L, key);
      String extraValue;
      try {
        extraValue = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the ping request, this request takes its values through the constructor; only the
      // build number and the endpoint map are set afterwards.
      ObtainTicketRequest request = new ObtainTicketRequest(salt, publicKey, major, minor, release, publicKeyValue,
                                                            infoValue, detailValue, extraValue);
      Object[] buildArgs = ReflectionHelper.args(buildMask);
      Method buildMethod = ReflectionHelper.method(3793576068054986889L, key);
      String buildNumber;
      try {
        buildNumber = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      // The endpoint map is applied by a reflective call on the request, after the build number
      // and before sending.
      Object[] endpointArgs = ReflectionHelper.args(endpoint);
      Method endpointMethod = ReflectionHelper.method(3819291981584377512L, key);
      try {
        endpointMethod.invoke(request, endpointArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(productCode, (byte) sendTop, request, sendMid, sendLow);
      Method sendMethod = ReflectionHelper.method(3819343279187544537L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a prolong ticket request and sends it to the server.
   * @return ProlongTicketResponse from server
   */
  public static ProlongTicketResponse prolongTicket(String productCode, String userId, long key, String publicKey, Map signature) throws ResponseException, IOException {
    // Runs the same sequence as obtainTicket with its own step constants: salt, public-key value,
    // info, detail and extra strings, constructor, build number, signature map, then send.
    try {
      long publicKeyMask = key ^ 0x7282989f78ddL;
      int publicKeyTop = (int) (publicKeyMask >>> 56);
      int publicKeyMid = (int) (publicKeyMask << 8 >>> 32);
      int publicKeyLow = (int) (publicKeyMask << 40 >>> 40);
      long infoMask = key ^ 0x29b1c9e831bbL;
      int infoTop = (int) (infoMask >>> 56);
      int infoMid = (int) (infoMask << 8 >>> 32);
      int infoLow = (int) (infoMask << 40 >>> 40);
      long detailMask = key ^ 0x72adbac96f77L;
      int detailTop = (int) (detailMask >>> 56);
      int detailMid = (int) (detailMask << 8 >>> 32);
      int detailLow = (int) (detailMask << 40 >>> 40);
      long extraMask = key ^ 0x41d95662c611L;
      long buildMask = key ^ 0x29c1c092db9aL;
      long sendMask = key ^ 0x3bea15ebb8efL;
      int sendTop = (int) (sendMask >>> 56);
      int sendMid = (int) (sendMask << 8 >>> 32);
      int sendLow = (int) (sendMask << 40 >>> 40);
      Object[] saltArgs = ReflectionHelper.noArgs();
      Method saltMethod = ReflectionHelper.method(2469718472940679495L, key);
      long salt;
      try {
        salt = (Long) saltMethod.invoke(null, saltArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publicKeyArgs = ReflectionHelper.args(publicKey, (byte) publicKeyTop, publicKeyMid, publicKeyLow);
      Method publicKeyMethod = ReflectionHelper.method(2407926128399339882L, key);
      String publicKeyValue;
      try {
        publicKeyValue = (String) publicKeyMethod.invoke(null, publicKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionHelper.args((byte) infoTop, infoMid, infoLow);
      Method infoMethod = ReflectionHelper.method(2351302231359743626L, key);
      String infoValue;
      try {
        infoValue = (String) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectionHelper.args((byte) detailTop, detailMid, detailLow);
      Method detailMethod = ReflectionHelper.method(2351230233453399612L, key);
      String detailValue;
      try {
        detailValue = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectionHelper.args(extraMask);
      Method extraMethod = ReflectionHelper.method(2381091628200703471L, key);
      String extraValue;
      try {
        extraValue = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor takes salt, userId and publicKey ahead of the four derived strings.
      ProlongTicketRequest request = new ProlongTicketRequest(salt, userId, publicKey, publicKeyValue, infoValue,
                                                              detailValue, extraValue);
      Object[] buildArgs = ReflectionHelper.args(buildMask);
      Method buildMethod = ReflectionHelper.method(2381004955369022759L, key);
      String buildNumber;
      try {
        buildNumber = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      // The signature map is applied by a reflective call on the built request, after its build
      // number is set.
      Object[] signatureArgs = ReflectionHelper.args(signature);
      Method signatureMethod = ReflectionHelper.method(2354999853705442054L, key);
      try {
        signatureMethod.invoke(request, signatureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(productCode, (byte) sendTop, request, sendMid, sendLow);
      Method sendMethod = ReflectionHelper.method(2355226800459603063L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a release ticket request and sends it to the server.
   * @return ReleaseTicketResponse from server
   */
  public static ReleaseTicketResponse releaseTicket(String productCode,
                                                    long key,
                                                    String ticketID,
                                                    String publicKey, Map signature) throws ResponseException, IOException {
    // Runs the same sequence as prolongTicket with its own constants, with the ticket ID where
    // that method has the user ID.
    try {
      long publicKeyMask = key ^ 0x61a4257df153L;
      int publicKeyTop = (int) (publicKeyMask >>> 56);
      int publicKeyMid = (int) (publicKeyMask << 8 >>> 32);
      int publicKeyLow = (int) (publicKeyMask << 40 >>> 40);
      long infoMask = key ^ 0x3a97740ab835L;
      int infoTop = (int) (infoMask >>> 56);
      int infoMid = (int) (infoMask << 8 >>> 32);
      int infoLow = (int) (infoMask << 40 >>> 40);
      long detailMask = key ^ 0x618b072be6f9L;
      int detailTop = (int) (detailMask >>> 56);
      int detailMid = (int) (detailMask << 8 >>> 32);
      int detailLow = (int) (detailMask << 40 >>> 40);
      long extraMask = key ^ 0x52ffeb804f9fL;
      long buildMask = key ^ 0x3ae77d705214L;
      long sendMask = key ^ 0x28cca8093161L;
      int sendTop = (int) (sendMask >>> 56);
      int sendMid = (int) (sendMask << 8 >>> 32);
      int sendLow = (int) (sendMask << 40 >>> 40);
      Object[] saltArgs = ReflectionHelper.noArgs();
      Method saltMethod = ReflectionHelper.method(-6068564235217274679L, key);
      long salt;
      try {
        salt = (Long) saltMethod.invoke(null, saltArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publicKeyArgs = ReflectionHelper.args(publicKey, (byte) publicKeyTop, publicKeyMid, publicKeyLow);
      Method publicKeyMethod = ReflectionHelper.method(-6276681798277834524L, key);
      String publicKeyValue;
      try {
        publicKeyValue = (String) publicKeyMethod.invoke(null, publicKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionHelper.args((byte) infoTop, infoMid, infoLow);
      Method infoMethod = ReflectionHelper.method(-6255618847405674748L, key);
      String infoValue;
      try {
        infoValue = (String) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectionHelper.args((byte) detailTop, detailMid, detailLow);
      Method detailMethod = ReflectionHelper.method(-6255732608982546510L, key);
      String detailValue;
      try {
        detailValue = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectionHelper.args(extraMask);
      Method extraMethod = ReflectionHelper.method(-6303556104635958175L, key);
      String extraValue;
      try {
        extraValue = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ticketID is passed after publicKey and before the four derived strings.
      ReleaseTicketRequest request = new ReleaseTicketRequest(salt, publicKey, ticketID, publicKeyValue, infoValue,
                                                              detailValue, extraValue);
      Object[] buildArgs = ReflectionHelper.args(buildMask);
      Method buildMethod = ReflectionHelper.method(-6303609825694208855L, key);
      String buildNumber;
      try {
        buildNumber = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      Object[] signatureArgs = ReflectionHelper.args(signature);
      Method signatureMethod = ReflectionHelper.method(-6259809121825506680L, key);
      try {
        signatureMethod.invoke(request, signatureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(productCode, (byte) sendTop, request, sendMid, sendLow);
      Method sendMethod = ReflectionHelper.method(-6259614884758202887L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Sends the request, then checks the signature and the timestamp prefix of the response content.
   */
  @NotNull
  public static AbstractFloatingResponse sendRequest(String productId,
                                                     byte keyTop,
                                                     AbstractRequest request,
                                                     int keyMid,
                                                     int keyLow) throws ResponseException, IOException {
    try {
      // The key is rebuilt as in sendPing; keyLow and keyMid are tested for sign further down, and
      // those tests choose which checks run.
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long sendMask = key ^ 0x9707c04a9e1L;
      long verifyMask = key ^ 0x618a47bfdfe1L;
      // checkFlag gates every later check: when it is zero, the response is returned straight
      // after extraction, with no content, signature or timestamp check.
      int checkFlag = ResponseException.flag();
      // The send step gets sendMask whole, the product ID and the request; its reply object holds
      // the response in a field that is read reflectively next.
      Object[] sendArgs = ReflectionHelper.args(sendMask, productId, request);
      Method sendMethod = ReflectionHelper.method(-7475940050185535586L, key);
      Object reply;
      try {
        reply = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionHelper.field(-7317651784632912903L, key).get(reply);
      // From here on checkFlag is known to be nonzero.
      if (checkFlag == 0) {
        return response;
      }
      // A response whose code is not OK is returned without its content being read or checked.
      if (response.getResponseCode() != ResponseCode.OK) {
        return response;
      }
      // The content string is read from the response by a reflective no-argument call.
      Object[] contentArgs = ReflectionHelper.noArgs();
      Method contentMethod = ReflectionHelper.method(-7475750318549438853L, key);
      String content;
      try {
        content = (String) contentMethod.invoke(response, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // separator starts as checkFlag and becomes 58, the ':' character, only on the keyLow >= 0
      // path; on the other path, content is split at the character whose code is checkFlag.
      int separator = checkFlag;
      if (keyLow >= 0) {
        if (checkFlag != 0) {
          // On this path a null content is rejected with a decoded message before any verification
          // step runs.
          if (content == null) {
            throw new ResponseException(decodeString(-4718520 - -25478, -4718520 - -10587, (int) key));
          }
          Object[] signatureArgs = ReflectionHelper.noArgs();
          Method signatureMethod = ReflectionHelper.method(-7475814579737333184L, key);
          Object signature;
          try {
            signature = signatureMethod.invoke(response, signatureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The verify step receives verifyMask, the content, the signature and two KeyType values
          // read from static fields. Its result is not used, so a failed check can only show up as
          // a thrown exception.
          Object[] verifyArgs = ReflectionHelper.args(verifyMask, content, signature,
                  new KeyType[]{(KeyType) ReflectionHelper.field(-7363384358588824920L, key).get(null),
                  (KeyType) ReflectionHelper.field(-7475058579482691999L, key).get(null)});
          Method verifyMethod = ReflectionHelper.method(-7361462323761517394L, key);
          try {
            verifyMethod.invoke(null, verifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        separator = 58;
      }
      // The timestamp is the decimal text before the first separator: content "12345:abc" gives
      // 12345. If the separator is absent, indexOf returns -1 and substring throws; non-numeric
      // text makes parseLong throw NumberFormatException.
      long timestamp = Long.parseLong(content.substring(0, content.indexOf(separator)));
      Object[] timeArgs = ReflectionHelper.noArgs();
      // The value compared against comes from a further no-argument step that returns a boxed
      // Long.
      Method timeMethod = ReflectionHelper.method(-7302296285683201624L, key);
      long serverTimestamp;
      try {
        serverTimestamp = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // comparison is -1, 0 or 1 as timestamp is below, equal to or above serverTimestamp, the
      // same result as Long.compare.
      int comparison = timestamp < serverTimestamp ? -1 : timestamp == serverTimestamp ? 0 : 1;
      // With keyMid > 0, an older timestamp throws; timestamp 100 against 200 gives -1 and throws.
      // Otherwise comparison is set to checkFlag, which is nonzero here, so the response is
      // returned.
      if (keyMid > 0) {
        if (comparison < 0) {
          throw new ResponseException(decodeString(-4718520 - -25479, 4718520 - 2522, (int) key));
        }
        comparison = checkFlag;
      }
      // With keyMid <= 0, only timestamps that are exactly equal fall through to the exception
      // below; any other result returns the response.
      if (comparison != 0) {
        return response;
      }
      try {
        // The exception is caught and thrown again through passThrough, which returns the same
        // object, so the exception just built is what leaves the method.
        throw new ResponseException(decodeString(-4718520 - -25478, -4718520 - -10587, (int) key));
      } catch (ResponseException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Chooses a string by comparing hwidResponse with a decoded constant, using a key rebuilt as in
   * sendPing. Each of the two outcomes comes from its own reflective step, given its own mask as
   * one long.
   */
  public static String fetchString(String hwidResponse, byte keyTop, int keyMid, int keyLow) {
    try {
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long matchMask = key ^ 0x4cd549b9290dL;
      long otherMask = key ^ 0x59127cfb8a43L;
      int checkFlag = ResponseException.flag();
      String expected = decodeString(1926073650 - (char) -5837, -1926073650 - -(char) -10049, (int) key);
      // With checkFlag zero, the decoded constant itself is returned and hwidResponse is ignored.
      if (checkFlag == 0) {
        return expected;
      }
      // equals is called on the decoded string, so a null hwidResponse just fails the match and
      // takes the other branch.
      if (expected.equals(hwidResponse)) {
        Object[] matchArgs = ReflectionHelper.args(matchMask);
        Method matchMethod = ReflectionHelper.method(6372949539973199556L, key);
        try {
          return (String) matchMethod.invoke(null, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any hwidResponse that differs from the decoded constant reaches this step.
      Object[] otherArgs = ReflectionHelper.args(otherMask);
      Method otherMethod = ReflectionHelper.method(6473695741603697713L, key);
      try {
        return (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throwing the result throws the same exception object.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  /**
   * Decodes one table entry on first use and caches it. The slot is the low 16 bits of id XOR
   * callKey XOR a constant, so the same id with a different call key selects a different slot, and
   * the result must be below the table length of 3 or the array access throws.
   */
  private static String decodeString(int id, int mask, int callKey) {
    int index = (id ^ callKey ^ 0xfffff816) & 0xffff;
    // Only an empty slot is decoded; later calls return the cached string even when mask differs,
    // so mask affects only the first call for each slot.
    if (internedStrings[index] == null) {
      char[] chars = str[index].toCharArray();
      int seed;
      // The low byte of the entry's first character selects one of 256 seeds, and both decoding
      // keys below depend on that seed as well as on mask and callKey.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 150;
          break;
        case 1:
          seed = 98;
          break;
        case 2:
          seed = 130;
          break;
        case 3:
          seed = 229;
          break;
        case 4:
          seed = 114;
          break;
        case 5:
          seed = 92;
          break;
        case 6:
          seed = 236;
          break;
        case 7:
          seed = 147;
          break;
        case 8:
          seed = 136;
          break;
        case 9:
          seed = 21;
          break;
        case 10:
          seed = 40;
          break;
        case 11:
          seed = 34;
          break;
        case 12:
          seed = 100;
          break;
        case 13:
          seed = 140;
          break;
        case 14:
          seed = 81;
          break;
        case 15:
          seed = 202;
          break;
        case 16:
          seed = 131;
          break;
        case 17:
          seed = 55;
          break;
        case 18:
          seed = 198;
          break;
        case 19:
          seed = 158;
          break;
        case 20:
          seed = 93;
          break;
        case 21:
          seed = 66;
          break;
        case 22:
          seed = 44;
          break;
        case 23:
          seed = 45;
          break;
        case 24:
          seed = 23;
          break;
        case 25:
          seed = 243;
          break;
        case 26:
          seed = 250;
          break;
        case 27:
          seed = 244;
          break;
        case 28:
          seed = 222;
          break;
        case 29:
          seed = 70;
          break;
        case 30:
          seed = 7;
          break;
        case 31:
          seed = 62;
          break;
        case 32:
          seed = 169;
          break;
        case 33:
          seed = 205;
          break;
        case 34:
          seed = 161;
          break;
        case 35:
          seed = 246;
          break;
        case 36:
          seed = 200;
          break;
        case 37:
          seed = 132;
          break;
        case 38:
          seed = 129;
          break;
        case 39:
          seed = 119;
          break;
        case 40:
          seed = 191;
          break;
        case 41:
          seed = 8;
          break;
        case 42:
          seed = 2;
          break;
        case 43:
          seed = 46;
          break;
        case 44:
          seed = 43;
          break;
        case 45:
          seed = 238;
          break;
        case 46:
          seed = 242;
          break;
        case 47:
          seed = 97;
          break;
        case 48:
          seed = 19;
          break;
        case 49:
          seed = 110;
          break;
        case 50:
          seed = 1;
          break;
        case 51:
          seed = 67;
          break;
        case 52:
          seed = 163;
          break;
        case 53:
          seed = 231;
          break;
        case 54:
          seed = 16;
          break;
        case 55:
          seed = 39;
          break;
        case 56:
          seed = 83;
          break;
        case 57:
          seed = 53;
          break;
        case 58:
          seed = 240;
          break;
        case 59:
          seed = 18;
          break;
        case 60:
          seed = 95;
          break;
        case 61:
          seed = 10;
          break;
        case 62:
          seed = 168;
          break;
        case 63:
          seed = 178;
          break;
        case 64:
          seed = 20;
          break;
        case 65:
          seed = 103;
          break;
        case 66:
          seed = 213;
          break;
        case 67:
          seed = 195;
          break;
        case 68:
          seed = 41;
          break;
        case 69:
          seed = 148;
          break;
        case 70:
          seed = 32;
          break;
        case 71:
          seed = 190;
          break;
        case 72:
          seed = 185;
          break;
        case 73:
          seed = 86;
          break;
        case 74:
          seed = 108;
          break;
        case 75:
          seed = 82;
          break;
        case 76:
          seed = 71;
          break;
        case 77:
          seed = 176;
          break;
        case 78:
          seed = 88;
          break;
        case 79:
          seed = 80;
          break;
        case 80:
          seed = 186;
          break;
        case 81:
          seed = 116;
          break;
        case 82:
          seed = 194;
          break;
        case 83:
          seed = 192;
          break;
        case 84:
          seed = 225;
          break;
        case 85:
          seed = 253;
          break;
        case 86:
          seed = 160;
          break;
        case 87:
          seed = 26;
          break;
        case 88:
          seed = 101;
          break;
        case 89:
          seed = 79;
          break;
        case 90:
          seed = 175;
          break;
        case 91:
          seed = 154;
          break;
        case 92:
          seed = 151;
          break;
        case 93:
          seed = 74;
          break;
        case 94:
          seed = 226;
          break;
        case 95:
          seed = 64;
          break;
        case 96:
          seed = 156;
          break;
        case 97:
          seed = 172;
          break;
        case 98:
          seed = 126;
          break;
        case 99:
          seed = 207;
          break;
        case 100:
          seed = 56;
          break;
        case 101:
          seed = 184;
          break;
        case 102:
          seed = 199;
          break;
        case 103:
          seed = 47;
          break;
        case 104:
          seed = 133;
          break;
        case 105:
          seed = 139;
          break;
        case 106:
          seed = 48;
          break;
        case 107:
          seed = 115;
          break;
        case 108:
          seed = 215;
          break;
        case 109:
          seed = 84;
          break;
        case 110:
          seed = 235;
          break;
        case 111:
          seed = 35;
          break;
        case 112:
          seed = 145;
          break;
        case 113:
          seed = 30;
          break;
        case 114:
          seed = 197;
          break;
        case 115:
          seed = 143;
          break;
        case 116:
          seed = 171;
          break;
        case 117:
          seed = 69;
          break;
        case 118:
          seed = 223;
          break;
        case 119:
          seed = 134;
          break;
        case 120:
          seed = 159;
          break;
        case 121:
          seed = 107;
          break;
        case 122:
          seed = 5;
          break;
        case 123:
          seed = 38;
          break;
        case 124:
          seed = 217;
          break;
        case 125:
          seed = 65;
          break;
        case 126:
          seed = 179;
          break;
        case 127:
          seed = 255;
          break;
        case 128:
          seed = 104;
          break;
        case 129:
          seed = 173;
          break;
        case 130:
          seed = 90;
          break;
        case 131:
          seed = 241;
          break;
        case 132:
          seed = 141;
          break;
        case 133:
          seed = 22;
          break;
        case 134:
          seed = 59;
          break;
        case 135:
          seed = 249;
          break;
        case 136:
          seed = 13;
          break;
        case 137:
          seed = 153;
          break;
        case 138:
          seed = 27;
          break;
        case 139:
          seed = 164;
          break;
        case 140:
          seed = 254;
          break;
        case 141:
          seed = 14;
          break;
        case 142:
          seed = 60;
          break;
        case 143:
          seed = 63;
          break;
        case 144:
          seed = 218;
          break;
        case 145:
          seed = 166;
          break;
        case 146:
          seed = 91;
          break;
        case 147:
          seed = 182;
          break;
        case 148:
          seed = 234;
          break;
        case 149:
          seed = 204;
          break;
        case 150:
          seed = 177;
          break;
        case 151:
          seed = 118;
          break;
        case 152:
          seed = 109;
          break;
        case 153:
          seed = 50;
          break;
        case 154:
          seed = 157;
          break;
        case 155:
          seed = 203;
          break;
        case 156:
          seed = 120;
          break;
        case 157:
          seed = 31;
          break;
        case 158:
          seed = 51;
          break;
        case 159:
          seed = 233;
          break;
        case 160:
          seed = 102;
          break;
        case 161:
          seed = 138;
          break;
        case 162:
          seed = 125;
          break;
        case 163:
          seed = 6;
          break;
        case 164:
          seed = 68;
          break;
        case 165:
          seed = 49;
          break;
        case 166:
          seed = 29;
          break;
        case 167:
          seed = 228;
          break;
        case 168:
          seed = 96;
          break;
        case 169:
          seed = 77;
          break;
        case 170:
          seed = 248;
          break;
        case 171:
          seed = 78;
          break;
        case 172:
          seed = 221;
          break;
        case 173:
          seed = 12;
          break;
        case 174:
          seed = 188;
          break;
        case 175:
          seed = 245;
          break;
        case 176:
          seed = 209;
          break;
        case 177:
          seed = 76;
          break;
        case 178:
          seed = 144;
          break;
        case 179:
          seed = 11;
          break;
        case 180:
          seed = 220;
          break;
        case 181:
          seed = 33;
          break;
        case 182:
          seed = 208;
          break;
        case 183:
          seed = 94;
          break;
        case 184:
          seed = 189;
          break;
        case 185:
          seed = 113;
          break;
        case 186:
          seed = 181;
          break;
        case 187:
          seed = 15;
          break;
        case 188:
          seed = 36;
          break;
        case 189:
          seed = 42;
          break;
        case 190:
          seed = 124;
          break;
        case 191:
          seed = 142;
          break;
        case 192:
          seed = 167;
          break;
        case 193:
          seed = 87;
          break;
        case 194:
          seed = 28;
          break;
        case 195:
          seed = 232;
          break;
        case 196:
          seed = 149;
          break;
        case 197:
          seed = 201;
          break;
        case 198:
          seed = 224;
          break;
        case 199:
          seed = 165;
          break;
        case 200:
          seed = 230;
          break;
        case 201:
          seed = 162;
          break;
        case 202:
          seed = 227;
          break;
        case 203:
          seed = 106;
          break;
        case 204:
          seed = 111;
          break;
        case 205:
          seed = 52;
          break;
        case 206:
          seed = 152;
          break;
        case 207:
          seed = 9;
          break;
        case 208:
          seed = 251;
          break;
        case 209:
          seed = 247;
          break;
        case 210:
          seed = 214;
          break;
        case 211:
          seed = 187;
          break;
        case 212:
          seed = 193;
          break;
        case 213:
          seed = 112;
          break;
        case 214:
          seed = 61;
          break;
        case 215:
          seed = 0;
          break;
        case 216:
          seed = 73;
          break;
        case 217:
          seed = 37;
          break;
        case 218:
          seed = 239;
          break;
        case 219:
          seed = 206;
          break;
        case 220:
          seed = 135;
          break;
        case 221:
          seed = 72;
          break;
        case 222:
          seed = 146;
          break;
        case 223:
          seed = 196;
          break;
        case 224:
          seed = 122;
          break;
        case 225:
          seed = 212;
          break;
        case 226:
          seed = 137;
          break;
        case 227:
          seed = 180;
          break;
        case 228:
          seed = 123;
          break;
        case 229:
          seed = 252;
          break;
        case 230:
          seed = 105;
          break;
        case 231:
          seed = 183;
          break;
        case 232:
          seed = 127;
          break;
        case 233:
          seed = 219;
          break;
        case 234:
          seed = 4;
          break;
        case 235:
          seed = 237;
          break;
        case 236:
          seed = 75;
          break;
        case 237:
          seed = 170;
          break;
        case 238:
          seed = 128;
          break;
        case 239:
          seed = 174;
          break;
        case 240:
          seed = 25;
          break;
        case 241:
          seed = 210;
          break;
        case 242:
          seed = 89;
          break;
        case 243:
          seed = 121;
          break;
        case 244:
          seed = 17;
          break;
        case 245:
          seed = 3;
          break;
        case 246:
          seed = 57;
          break;
        case 247:
          seed = 24;
          break;
        case 248:
          seed = 54;
          break;
        case 249:
          seed = 85;
          break;
        case 250:
          seed = 99;
          break;
        case 251:
          seed = 58;
          break;
        case 252:
          seed = 117;
          break;
        case 253:
          seed = 216;
          break;
        case 254:
          seed = 211;
          break;
        default:
          seed = 155;
          break;
      }

      // even and odd positions use separate rolling keys
      int combined = mask ^ callKey;
      // evenKey is the low byte of mask XOR callKey minus seed, wrapped into 0..255; a low byte of
      // 16 with seed 20 gives -4, which becomes 252.
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey takes bits 8-15 of the same combined value, with the same subtraction and wrap.
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          // After each char, its key is rotated right by 3 within eight bits and XORed with the
          // decoded char, so every output depends on all earlier chars of the same parity; key 1
          // rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes equal decoded texts share one String instance, and the stored value
      // answers every later request for this slot.
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  /**
   * At each call site T is inferred as RuntimeException, so checked exceptions can be thrown
   * without wrapping, while the erased cast throws the original object. It never returns normally;
   * the return type only lets callers write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
    throw (T) exception;
  }
}
