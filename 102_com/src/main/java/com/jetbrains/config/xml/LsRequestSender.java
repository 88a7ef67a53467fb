/*
 * Builds four kinds of request objects, fills them through static helpers and setters located at
 * run time, and sends each to a host, returning the typed response. sendRequest also sends a given
 * request and, unless FeatureFlags.isEnabled() is true or the response code is not OK, reads a
 * stamp from the response and checks it against a current value before returning it. Every public
 * method turns one long argument into several long keys by XOR with constants. It passes a method
 * id and that argument, or a long built from it, to ReflectionSupport.findMethod, so callers must
 * supply the long each lookup expects. Exceptions thrown by the helpers are unwrapped and rethrown
 * unchanged through sneakyThrow. Message strings come from decodeString, which decodes entries of
 * params, filled by the static initializer, into the paramsMask cache on first use.
 */
package com.jetbrains.config.xml;

import com.intellij.security.crypto.core.CryptoException;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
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

public class LsRequestSender extends AbstractSender {
  /**
   * Encoded table entries produced by the static initializer; decodeString reads an entry only
   * when its paramsMask slot is still null.
   */
  private static final String[] params;
  /**
   * Cache of decoded entries, parallel to params; a null slot means the entry at that index has
   * not been decoded yet.
   */
  private static final String[] paramsMask;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // Holds at most three chunks, so the packed data must contain no more than three, or the
    // assignment at the end of the loop overflows the array.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    // End bound for the outer loop: it stops once the offset after a chunk reaches this length.
    int packedLength = "".length();
    // Length of the first chunk; the lengths of later chunks are read from the packed data itself.
    char chunkLength = 'K';
    // Starts one before zero because the loop increments it first; on later passes it points at a
    // length character, and the increment then steps past it to the chunk's first character.
    int offset = -1;
    while (true) {
      offset++;
      // The chunk is copied into its own array, so the XOR below changes the copy and leaves
      // packed as it is.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int index = 0;
      // a chunk of at most one character is decoded before the length check
      boolean check = charCount > 1;
      // Two-state loop driven by check: when false it decodes chars[index] and advances; when true
      // it stops once index reaches charCount, else it clears check for the next character.
      while (true) {
        if (!check) {
          int key;
          // The key repeats every seven characters, chosen by index mod 7; for example index 8
          // gives 8 % 7 = 1, key 32, and the character is XORed with 62 ^ 32 = 30.
          switch (index % 7) {
            case 0:
              key = 37;
              break;
            case 1:
              key = 32;
              break;
            case 2:
              key = 14;
              break;
            case 3:
              key = 26;
              break;
            case 4:
              key = 113;
              break;
            case 5:
              key = 31;
              break;
            default:
              key = 59;
              break;
          }
          // XOR is its own inverse, so running the same mask over the same data a second time
          // would restore the stored characters.
          chars[index] = (char) (chars[index] ^ (62 ^ key));
          index++;
          check = true;
          continue;
        }
        if (charCount <= index) {
          break;
        }
        check = false;
      }
      // Interned so that equal decoded entries share one String instance; count counts finished
      // chunks.
      decoded[count++] = new String(chars).intern();
      // Moves the offset to the character just after the chunk; if that is still inside the data,
      // it is the length of the next chunk, and the next pass increments the offset past it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    // The cache array is created empty, and its three slots match the three table entries;
    // decodeString fills each slot on demand.
    params = decoded;
    paramsMask = new String[3];
  }

  public static PingResponse sendPing(final int longHi,
                                      final String host,
                                      final String hash,
                                      final long digitsMask,
                                      final Map  serverAlgorithmsMap
                                     ) throws FeatureFlags, IOException {
    try {
      // Puts longHi into the high 32 bits and the low 32 bits of digitsMask into the low bits; the
      // shift pair zero-extends, so digitsMask 0xFFFFFFFF00000005 with longHi 1 gives
      // 0x0000000100000005.
      long longValue = (long) longHi << 32 | digitsMask << 32 >>> 32;
      // Each helper below gets its own key, this long XORed with a constant, while the method ids
      // are all looked up with the combined longValue.
      long longValue1 = longValue ^ 0x128e21eab08eL;
      long longValue2 = longValue ^ 0x11bc719eb80eL;
      // The key is split into an int high half and a zero-extended low half, because the helper
      // called next takes it as two separate arguments.
      int longValue2Hi = (int) (longValue2 >>> 32);
      long longValue2Lo = longValue2 << 32 >>> 32;
      long longValue3 = longValue ^ 0x3d84442f5e78L;
      long longValue4 = longValue ^ 0x21ed20bddf36L;
      long longValue5 = longValue ^ 0x4fe9fe6bb378L;
      int longValue5Hi = (int) (longValue5 >>> 32);
      long longValue5Lo = longValue5 << 32 >>> 32;
      // The request starts empty and is filled by reflective setters in this order before it is
      // sent.
      PingRequest pingRequest = new PingRequest();
      // A static helper takes hash and a key; its result is passed at once to a setter on
      // pingRequest.
      Object[] arguments = ReflectionSupport.packArgs(hash, longValue1);
      Method method = ReflectionSupport.findMethod(-393287878734361731L, longValue);
      Object object;
      try {
        // A null target means the located method is invoked as a static method.
        object = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // The reflection wrapper is removed so the caller gets the helper's own exception, which
        // the outer catch rethrows as is.
        throw e.getTargetException();
      }
      Object[] arguments1 = ReflectionSupport.packArgs(object);
      Method method1 = ReflectionSupport.findMethod(-317598063179320413L, longValue);
      try {
        method1.invoke(pingRequest, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments2 = ReflectionSupport.packArgs(longValue2Hi, longValue2Lo);
      Method method2 = ReflectionSupport.findMethod(-317929197936728129L, longValue);
      Object object2;
      try {
        object2 = method2.invoke(null, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments3 = ReflectionSupport.packArgs(object2);
      Method method3 = ReflectionSupport.findMethod(-318003886912254303L, longValue);
      try {
        method3.invoke(pingRequest, arguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same pattern again: a static helper turns the key into a value, and the next setter stores
      // it on the request.
      Object[] arguments4 = ReflectionSupport.packArgs(longValue3);
      Method method4 = ReflectionSupport.findMethod(-317838944295408990L, longValue);
      Object object4;
      try {
        object4 = method4.invoke(null, arguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments5 = ReflectionSupport.packArgs(object4);
      Method method5 = ReflectionSupport.findMethod(-317872709885652856L, longValue);
      try {
        method5.invoke(pingRequest, arguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The caller's hash string is also stored on the request directly, not only passed to the
      // first helper.
      Object[] arguments6 = ReflectionSupport.packArgs(hash);
      Method method6 = ReflectionSupport.findMethod(-318232200247117617L, longValue);
      try {
        method6.invoke(pingRequest, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments7 = ReflectionSupport.packArgs(longValue4);
      Method method7 = ReflectionSupport.findMethod(-494876624937694161L, longValue);
      String buildNumber;
      try {
        // The build number comes from a helper keyed with its own key and is set through the
        // ordinary setter below.
        buildNumber = (String) method7.invoke(null, arguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pingRequest.setBuildNumber(buildNumber);
      Object[] arguments8 = ReflectionSupport.noArgs();
      Method method8 = ReflectionSupport.findMethod(-503645541468514787L, longValue);
      long longResult;
      try {
        // The helper's result is unboxed from Long, so a null result fails here with a
        // NullPointerException.
        longResult = (Long) method8.invoke(null, arguments8);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments9 = ReflectionSupport.packArgs(longResult);
      Method method9 = ReflectionSupport.findMethod(-318314717376039910L, longValue);
      try {
        method9.invoke(pingRequest, arguments9);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The caller's map is handed to a setter on the request unchanged.
      Object[] arguments10 = ReflectionSupport.packArgs(serverAlgorithmsMap);
      Method method10 = ReflectionSupport.findMethod(-318109437064271459L, longValue);
      try {
        method10.invoke(pingRequest, arguments10);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call receives the split key halves around the host, plus the finished request,
      // and its result is cast, so a result of another type ends in a ClassCastException.
      Object[] arguments11 = ReflectionSupport.packArgs(longValue5Hi, host, longValue5Lo, pingRequest);
      Method method11 = ReflectionSupport.findMethod(-318175463045964634L, longValue);
      Object response;
      try {
        response = method11.invoke(null, arguments11);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PingResponse) response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static ObtainTicketResponse obtainTicket(final String host,
                                                  final String dir,
                                                  final int portNumber,
                                                  final int connectionTimeout,
                                                  final boolean canUseSSH,
                                                  final Map serverAlgorithmsMap,
                                                  final long digitsMask
                                                 ) throws FeatureFlags, IOException {
    try {
      // Unlike sendPing, the keys are taken straight from digitsMask with no extra high half, and
      // the lookups below use digitsMask itself.
      long longValue = digitsMask ^ 0x2136446cd2d9L;
      long longValue1 = digitsMask ^ 0xe3c21a93c2fL;
      long longValue2 = digitsMask ^ 0x22041418da59L;
      int longValue2Hi = (int) (longValue2 >>> 32);
      long longValue2Lo = longValue2 << 32 >>> 32;
      long longValue3 = digitsMask ^ 0x722865c208b5L;
      long longValue4 = digitsMask ^ 0x1255453bbd61L;
      long longValue5 = digitsMask ^ 0x7c519bedd12fL;
      int longValue5Hi = (int) (longValue5 >>> 32);
      long longValue5Lo = longValue5 << 32 >>> 32;
      Object[] arguments = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.findMethod(-7253747914977495990L, digitsMask);
      long longHash;
      try {
        // A no-argument static helper supplies the long that becomes the first constructor
        // argument of the request.
        longHash = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The directory passed in is fed to a helper together with a key, and it is also passed to
      // the constructor as is.
      Object[] arguments1 = ReflectionSupport.packArgs(dir, longValue);
      Method method1 = ReflectionSupport.findMethod(-7431518302056994518L, digitsMask);
      String value1;
      try {
        value1 = (String) method1.invoke(null, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments2 = ReflectionSupport.packArgs(longValue1);
      Method method2 = ReflectionSupport.findMethod(-7367329809778947851L, digitsMask);
      String value2;
      try {
        value2 = (String) method2.invoke(null, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments3 = ReflectionSupport.packArgs(longValue2Hi, longValue2Lo);
      Method method3 = ReflectionSupport.findMethod(-7367521013404809752L, digitsMask);
      String value3;
      try {
        value3 = (String) method3.invoke(null, arguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments4 = ReflectionSupport.packArgs(longValue3);
      Method method4 = ReflectionSupport.findMethod(-7244588379350730360L, digitsMask);
      String value4;
      try {
        value4 = (String) method4.invoke(null, arguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor takes the four helper strings in the order value1 to value4; swapping any
      // two would place a value in the wrong position.
      ObtainTicketRequest obtainTicketRequest = new ObtainTicketRequest(longHash, 
                                                   dir, portNumber, connectionTimeout, 
                                                   canUseSSH, 
                                                   value1, 
                                                   value2, 
                                                   value3, 
                                                   value4
                                                  );
      Object[] arguments5 = ReflectionSupport.packArgs(longValue4);
      Method method5 = ReflectionSupport.findMethod(-7244343549461287304L, digitsMask);
      String buildNumber;
      try {
        // The build number is fetched with a separate key and set after construction, not passed
        // to the constructor.
        buildNumber = (String) method5.invoke(null, arguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      obtainTicketRequest.setBuildNumber(buildNumber);
      Object[] arguments6 = ReflectionSupport.packArgs(serverAlgorithmsMap);
      Method method6 = ReflectionSupport.findMethod(-7367068070166934582L, digitsMask);
      try {
        // The caller's map is attached to the built request through a setter located by id.
        method6.invoke(obtainTicketRequest, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments7 = ReflectionSupport.packArgs(longValue5Hi, host, longValue5Lo, obtainTicketRequest);
      Method method7 = ReflectionSupport.findMethod(-7367134028519948559L, digitsMask);
      Object response;
      try {
        // Sends the request with the split key halves around the host; the result is cast to
        // ObtainTicketResponse.
        response = method7.invoke(null, arguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainTicketResponse) response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static ProlongTicketResponse prolongTicket(final long hash,
                                                    final String host,
                                                    final String sessionId,
                                                    final String targetFile,
                                                    final Map serverAlgorithmsMap
                                                   ) throws FeatureFlags, IOException {
    try {
      // All keys and method lookups here are derived from the long hash argument.
      long longValue1 = hash ^ 0x68ceb148e648L;
      long longValue2 = hash ^ 0x47c4d48d08beL;
      long longValue3 = hash ^ 0x6bfce13ceec8L;
      int longValue3Hi = (int) (longValue3 >>> 32);
      long longValue3Lo = longValue3 << 32 >>> 32;
      long longValue4 = hash ^ 0x3bd090e63c24L;
      long longValue5 = hash ^ 0x5badb01f89f0L;
      long longValue6 = hash ^ 0x35a96ec9e5beL;
      int longValue6Hi = (int) (longValue6 >>> 32);
      long longValue6Lo = longValue6 << 32 >>> 32;
      Object[] arguments = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.findMethod(-5781272490186833701L, hash);
      long longValue;
      try {
        // The first constructor argument again comes from a no-argument static helper, here named
        // longValue.
        longValue = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // targetFile feeds a helper and is also passed to the constructor unchanged.
      Object[] arguments1 = ReflectionSupport.packArgs(targetFile, longValue1);
      Method method1 = ReflectionSupport.findMethod(-6031242929833501253L, hash);
      String value1;
      try {
        value1 = (String) method1.invoke(null, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments2 = ReflectionSupport.packArgs(longValue2);
      Method method2 = ReflectionSupport.findMethod(-5958062837625586588L, hash);
      String value2;
      try {
        value2 = (String) method2.invoke(null, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments3 = ReflectionSupport.packArgs(longValue3Hi, longValue3Lo);
      Method method3 = ReflectionSupport.findMethod(-5958254246869339783L, hash);
      String value3;
      try {
        value3 = (String) method3.invoke(null, arguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments4 = ReflectionSupport.packArgs(longValue4);
      Method method4 = ReflectionSupport.findMethod(-5771568838948401895L, hash);
      String value4;
      try {
        value4 = (String) method4.invoke(null, arguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The session id and target file go into the request together with the four helper strings,
      // in the order value1 to value4.
      ProlongTicketRequest prolongTicketRequest = new ProlongTicketRequest(longValue, sessionId, targetFile, value1, 
                                                     value2, 
                                                     value3, 
                                                     value4);
      Object[] arguments5 = ReflectionSupport.packArgs(longValue5);
      Method method5 = ReflectionSupport.findMethod(-5771466188750873879L, hash);
      String buildNumber;
      try {
        buildNumber = (String) method5.invoke(null, arguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      prolongTicketRequest.setBuildNumber(buildNumber);
      Object[] arguments6 = ReflectionSupport.packArgs(serverAlgorithmsMap);
      Method method6 = ReflectionSupport.findMethod(-5957238216808988837L, hash);
      try {
        // The map setter runs before sending, so the map is on the request when the final call
        // sees it.
        method6.invoke(prolongTicketRequest, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments7 = ReflectionSupport.packArgs(longValue6Hi, host, longValue6Lo, prolongTicketRequest);
      Method method7 = ReflectionSupport.findMethod(-5957163505323603360L, hash);
      Object response;
      try {
        // The send step takes the high half, the host, the low half and the request; its result is
        // cast to ProlongTicketResponse.
        response = method7.invoke(null, arguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static ReleaseTicketResponse releaseTicket(final String host,
                                                    final String targetFile,
                                                    final String hash,
                                                    final long ideProductName,
                                                    final Map serverAlgorithmsMap
                                                   ) throws FeatureFlags, IOException {
    try {
      // The keys and the lookups are derived from ideProductName, despite the name, the same way
      // prolongTicket uses its long.
      long longValue1 = ideProductName ^ 0x69b72caaa360L;
      long longValue2 = ideProductName ^ 0x46bd496f4d96L;
      long longValue3 = ideProductName ^ 0x6a857cdeabe0L;
      int longValue3Hi = (int) (longValue3 >>> 32);
      long longValue3Lo = longValue3 << 32 >>> 32;
      long longValue4 = ideProductName ^ 0x3aa90d04790cL;
      long longValue5 = ideProductName ^ 0x5ad42dfdccd8L;
      long longValue6 = ideProductName ^ 0x34d0f32ba096L;
      int longValue6Hi = (int) (longValue6 >>> 32);
      long longValue6Lo = longValue6 << 32 >>> 32;
      Object[] arguments = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.findMethod(-1518616643648928269L, ideProductName);
      long longValue;
      try {
        longValue = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Here the hash string, not the target file, is the input passed to the first string helper.
      Object[] arguments1 = ReflectionSupport.packArgs(hash, longValue1);
      Method method1 = ReflectionSupport.findMethod(-1628972677499561837L, ideProductName);
      String value1;
      try {
        value1 = (String) method1.invoke(null, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments2 = ReflectionSupport.packArgs(longValue2);
      Method method2 = ReflectionSupport.findMethod(-1695407265869416116L, ideProductName);
      String value2;
      try {
        value2 = (String) method2.invoke(null, arguments2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments3 = ReflectionSupport.packArgs(longValue3Hi, longValue3Lo);
      Method method3 = ReflectionSupport.findMethod(-1695598468422060975L, ideProductName);
      String value3;
      try {
        value3 = (String) method3.invoke(null, arguments3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments4 = ReflectionSupport.packArgs(longValue4);
      Method method4 = ReflectionSupport.findMethod(-1526925050066368463L, ideProductName);
      String value4;
      try {
        value4 = (String) method4.invoke(null, arguments4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor receives the helper long, then the hash and the target file, then the four
      // helper strings.
      ReleaseTicketRequest releaseTicketRequest = new ReleaseTicketRequest(longValue, hash, targetFile, value1, 
                                                       value2, 
                                                       value3, 
                                                       value4);
      Object[] arguments5 = ReflectionSupport.packArgs(longValue5);
      Method method5 = ReflectionSupport.findMethod(-1526822056087134271L, ideProductName);
      String buildNumber;
      try {
        buildNumber = (String) method5.invoke(null, arguments5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      releaseTicketRequest.setBuildNumber(buildNumber);
      Object[] arguments6 = ReflectionSupport.packArgs(serverAlgorithmsMap);
      Method method6 = ReflectionSupport.findMethod(-1694582584885527949L, ideProductName);
      try {
        // Sets the caller's map on the request before the send call.
        method6.invoke(releaseTicketRequest, arguments6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments7 = ReflectionSupport.packArgs(longValue6Hi, host, longValue6Lo, releaseTicketRequest);
      Method method7 = ReflectionSupport.findMethod(-1694507796077850808L, ideProductName);
      Object response;
      try {
        // The result is cast to ReleaseTicketResponse; a result of another type fails with a
        // ClassCastException.
        response = method7.invoke(null, arguments7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  public static AbstractFloatingResponse sendRequest(final int longHi,
                                                     final String host,
                                                     final long requestHashCode,
                                                     final AbstractRequest request
                                                    ) throws FeatureFlags, IOException {
    try {
      // Builds the lookup long the same way as sendPing: longHi in the high half, the low 32 bits
      // of requestHashCode in the low half.
      long longValue = (long) longHi << 32 | requestHashCode << 32 >>> 32;
      long longValue1 = longValue ^ 0x668517c71ceeL;
      int longValue1Hi = (int) (longValue1 >>> 32);
      long longValue1Lo = longValue1 << 32 >>> 32;
      long longValue2 = longValue ^ 0x7aae4c6dadedL;
      // Read once; if it is nonzero, every check below is skipped and the response is returned as
      // soon as it is read.
      int flagValue = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] arguments = ReflectionSupport.packArgs(longValue1Hi, host, longValue1Lo, request);
      // One key is split for the send call, and longValue2 is kept for the stamp check further
      // down.
      Method method = ReflectionSupport.findMethod(5254623320938065003L, longValue);
      Object result;
      try {
        result = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractFloatingResponse abstractFloatingResponse =
          (AbstractFloatingResponse) ReflectionSupport.findField(5334026770171697404L, longValue).get(result);
      if (flagValue != 0) {
        return abstractFloatingResponse;
      }
      // Responses whose code is not OK are returned without any stamp check.
      if (abstractFloatingResponse.getResponseCode() != ResponseCode.OK) {
        return abstractFloatingResponse;
      }
      Object[] arguments1 = ReflectionSupport.noArgs();
      Method method1 = ReflectionSupport.findMethod(5254656093246905885L, longValue);
      String stamp;
      try {
        // The stamp is read from the response by a no-argument instance method; a null stamp leads
        // to the failure below.
        stamp = (String) method1.invoke(abstractFloatingResponse, arguments1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Leaving this block with break, or finishing it without returning, ends at the throw after
      // it, so only the equality return inside accepts the response.
      checkStamp: {
        String text = stamp;
        // Starts as flagValue, which is zero here since a nonzero flag has already returned, and
        // becomes 58, the code of ':', only on the non-negative path.
        int separator = flagValue;
        // A negative requestHashCode skips the helper check and leaves the separator at zero, so
        // the stamp is then cut at its first zero character.
        if (requestHashCode >= 0L) {
          if (separator == 0) {
            if (text == null) {
              break checkStamp;
            }
            try {
              Object[] arguments2 = ReflectionSupport.noArgs();
              Method method2 = ReflectionSupport.findMethod(5254730289812200938L, longValue);
              Object signature;
              try {
                // A second value is read from the response, and the next helper receives it along
                // with the stamp.
                signature = method2.invoke(abstractFloatingResponse, arguments2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The helper receives the stamp, that value, its own key and an empty CryptoProvider
              // array; it returns nothing, so it can refuse the stamp only by throwing.
              Object[] arguments3 = ReflectionSupport.packArgs(stamp, signature, longValue2, new CryptoProvider[]{});
              Method method3 = ReflectionSupport.findMethod(5350782828712687890L, longValue);
              try {
                method3.invoke(null, arguments3);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (FeatureFlags e) {
              // firstValue returns the same object, so the caught FeatureFlags exception leaves
              // unchanged.
              throw firstValue(e);
            }
            text = stamp;
          }
          separator = 58;
        }
        // the stamp starts with a number followed by ':'
        long stampValue = Long.parseLong(stamp.substring(0, text.indexOf(separator)));
        int comparison;
        compare: {
          try {
            Object[] arguments4 = ReflectionSupport.noArgs();
            Method method4 = ReflectionSupport.findMethod(5366882167989527909L, longValue);
            long currentValue;
            try {
              // The value the stamp is compared with comes from a no-argument static helper.
              currentValue = (Long) method4.invoke(null, arguments4);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Three-way result: stamp 80 against 90 gives -1, 90 gives 0, and 100 gives 1.
            comparison = stampValue < currentValue ? -1 : stampValue == currentValue ? 0 : 1;
            // On the negative path the comparison is kept as computed, so only a stamp equal to
            // the current value is accepted.
            if (requestHashCode < 0L) {
              break compare;
            }
            if (comparison < 0) {
              // On the non-negative path a stamp below the current value is refused with a message
              // from the string table.
              throw new FeatureFlags(decodeString(-1281733530 - -17435, -1281733530 - -(char) -22882, (int) longValue));
            }
          } catch (FeatureFlags e) {
            throw firstValue(e);
          }
          // On the non-negative path a stamp equal to or above the current value resets the
          // comparison to flagValue, which is zero here, so 100 against 90 is accepted.
          comparison = flagValue;
        }
        if (comparison == 0) {
          return abstractFloatingResponse;
        }
      }
      try {
        // Reached for a null stamp, or for a negative requestHashCode whose stamp value differs
        // from the current one; its message uses a different table index.
        throw new FeatureFlags(decodeString(-1281733530 - -17434, 1281733530 - 18722, (int) longValue));
      } catch (FeatureFlags e) {
        throw firstValue(e);
      }
    } catch (Throwable thrown) {
      // As in the other senders, every Throwable is rethrown through sneakyThrow with no wrapping.
      throw sneakyThrow(thrown);
    }
  }
  
  public static String fetchValue(final String val, final long ideProductName) {
    try {
      // Each of the two keys goes to its own helper below, and which helper runs depends on val.
      long longValue = ideProductName ^ 0x3eb9b3aca052L;
      long longValue1 = ideProductName ^ 0x42185c8123e1L;
      boolean plainText = FeatureFlags.isEnabled();
      // Decoded before the flag test, so the table entry is cached even when the method returns
      // early.
      String s = decodeString(1813746660 - 111, -1813746660 - 3752, (int) ideProductName);
      // With the flag set, the decoded entry itself is returned and no helper runs.
      if (plainText) {
        return s;
      }
      // Comparing against a null val gives false, so null takes the second helper.
      if (s.equals(val)) {
        try {
          Object[] arguments = ReflectionSupport.packArgs(longValue);
          Method method = ReflectionSupport.findMethod(5414843377690781010L, ideProductName);
          try {
            return (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (CryptoException e) {
          // A CryptoException from the first helper is rethrown unchanged through firstValue.
          throw firstValue(e);
        }
      }
      Object[] arguments = ReflectionSupport.packArgs(longValue1);
      // Any val that does not match the decoded entry gets the second helper's result instead.
      Method method = ReflectionSupport.findMethod(5308640760555902710L, ideProductName);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Returns its argument as is, so throw firstValue(e) rethrows the same exception object.
   */
  private static Exception firstValue(Exception first) {
    return first;
  }
  
  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int paramIndex, int arrayLength, int v) {
    // Only the low 16 bits of the XOR are kept, and the result must be 0, 1 or 2, the valid
    // indexes of params and paramsMask, or the array access throws.
    int localParamIndex = (paramIndex ^ v ^ 0xffffdb32) & 0xffff;
    int localArrayIndex = arrayLength;
    int localV = v;
    // Decoding runs only while the slot is empty; later calls for the same index return the cached
    // string and ignore the other two arguments.
    if (paramsMask[localParamIndex] == null) {
      char[] chars = params[localParamIndex].toCharArray();
      int integer;
      // The low byte of the entry's first character picks a value from a 256-entry substitution
      // table; the default covers 255.
      switch (chars[0] & 0xFF) {
        case 0:
          integer = 79;
          break;
        case 1:
          integer = 200;
          break;
        case 2:
          integer = 125;
          break;
        case 3:
          integer = 45;
          break;
        case 4:
          integer = 151;
          break;
        case 5:
          integer = 241;
          break;
        case 6:
          integer = 153;
          break;
        case 7:
          integer = 58;
          break;
        case 8:
          integer = 22;
          break;
        case 9:
          integer = 174;
          break;
        case 10:
          integer = 180;
          break;
        case 11:
          integer = 71;
          break;
        case 12:
          integer = 198;
          break;
        case 13:
          integer = 244;
          break;
        case 14:
          integer = 117;
          break;
        case 15:
          integer = 95;
          break;
        case 16:
          integer = 85;
          break;
        case 17:
          integer = 76;
          break;
        case 18:
          integer = 120;
          break;
        case 19:
          integer = 225;
          break;
        case 20:
          integer = 169;
          break;
        case 21:
          integer = 179;
          break;
        case 22:
          integer = 113;
          break;
        case 23:
          integer = 78;
          break;
        case 24:
          integer = 255;
          break;
        case 25:
          integer = 90;
          break;
        case 26:
          integer = 214;
          break;
        case 27:
          integer = 222;
          break;
        case 28:
          integer = 210;
          break;
        case 29:
          integer = 164;
          break;
        case 30:
          integer = 29;
          break;
        case 31:
          integer = 35;
          break;
        case 32:
          integer = 150;
          break;
        case 33:
          integer = 178;
          break;
        case 34:
          integer = 44;
          break;
        case 35:
          integer = 72;
          break;
        case 36:
          integer = 100;
          break;
        case 37:
          integer = 240;
          break;
        case 38:
          integer = 232;
          break;
        case 39:
          integer = 7;
          break;
        case 40:
          integer = 53;
          break;
        case 41:
          integer = 167;
          break;
        case 42:
          integer = 97;
          break;
        case 43:
          integer = 218;
          break;
        case 44:
          integer = 181;
          break;
        case 45:
          integer = 216;
          break;
        case 46:
          integer = 26;
          break;
        case 47:
          integer = 138;
          break;
        case 48:
          integer = 49;
          break;
        case 49:
          integer = 248;
          break;
        case 50:
          integer = 183;
          break;
        case 51:
          integer = 109;
          break;
        case 52:
          integer = 14;
          break;
        case 53:
          integer = 20;
          break;
        case 54:
          integer = 209;
          break;
        case 55:
          integer = 99;
          break;
        case 56:
          integer = 170;
          break;
        case 57:
          integer = 195;
          break;
        case 58:
          integer = 159;
          break;
        case 59:
          integer = 81;
          break;
        case 60:
          integer = 203;
          break;
        case 61:
          integer = 131;
          break;
        case 62:
          integer = 136;
          break;
        case 63:
          integer = 223;
          break;
        case 64:
          integer = 31;
          break;
        case 65:
          integer = 47;
          break;
        case 66:
          integer = 116;
          break;
        case 67:
          integer = 59;
          break;
        case 68:
          integer = 176;
          break;
        case 69:
          integer = 108;
          break;
        case 70:
          integer = 189;
          break;
        case 71:
          integer = 12;
          break;
        case 72:
          integer = 96;
          break;
        case 73:
          integer = 89;
          break;
        case 74:
          integer = 193;
          break;
        case 75:
          integer = 105;
          break;
        case 76:
          integer = 217;
          break;
        case 77:
          integer = 201;
          break;
        case 78:
          integer = 70;
          break;
        case 79:
          integer = 141;
          break;
        case 80:
          integer = 224;
          break;
        case 81:
          integer = 129;
          break;
        case 82:
          integer = 173;
          break;
        case 83:
          integer = 67;
          break;
        case 84:
          integer = 50;
          break;
        case 85:
          integer = 51;
          break;
        case 86:
          integer = 37;
          break;
        case 87:
          integer = 215;
          break;
        case 88:
          integer = 123;
          break;
        case 89:
          integer = 15;
          break;
        case 90:
          integer = 186;
          break;
        case 91:
          integer = 190;
          break;
        case 92:
          integer = 130;
          break;
        case 93:
          integer = 143;
          break;
        case 94:
          integer = 230;
          break;
        case 95:
          integer = 110;
          break;
        case 96:
          integer = 235;
          break;
        case 97:
          integer = 48;
          break;
        case 98:
          integer = 17;
          break;
        case 99:
          integer = 199;
          break;
        case 100:
          integer = 8;
          break;
        case 101:
          integer = 152;
          break;
        case 102:
          integer = 135;
          break;
        case 103:
          integer = 77;
          break;
        case 104:
          integer = 112;
          break;
        case 105:
          integer = 2;
          break;
        case 106:
          integer = 75;
          break;
        case 107:
          integer = 10;
          break;
        case 108:
          integer = 172;
          break;
        case 109:
          integer = 111;
          break;
        case 110:
          integer = 13;
          break;
        case 111:
          integer = 249;
          break;
        case 112:
          integer = 245;
          break;
        case 113:
          integer = 132;
          break;
        case 114:
          integer = 27;
          break;
        case 115:
          integer = 160;
          break;
        case 116:
          integer = 140;
          break;
        case 117:
          integer = 5;
          break;
        case 118:
          integer = 165;
          break;
        case 119:
          integer = 63;
          break;
        case 120:
          integer = 64;
          break;
        case 121:
          integer = 146;
          break;
        case 122:
          integer = 119;
          break;
        case 123:
          integer = 101;
          break;
        case 124:
          integer = 254;
          break;
        case 125:
          integer = 91;
          break;
        case 126:
          integer = 220;
          break;
        case 127:
          integer = 74;
          break;
        case 128:
          integer = 206;
          break;
        case 129:
          integer = 175;
          break;
        case 130:
          integer = 187;
          break;
        case 131:
          integer = 145;
          break;
        case 132:
          integer = 197;
          break;
        case 133:
          integer = 103;
          break;
        case 134:
          integer = 66;
          break;
        case 135:
          integer = 253;
          break;
        case 136:
          integer = 18;
          break;
        case 137:
          integer = 107;
          break;
        case 138:
          integer = 19;
          break;
        case 139:
          integer = 122;
          break;
        case 140:
          integer = 98;
          break;
        case 141:
          integer = 158;
          break;
        case 142:
          integer = 191;
          break;
        case 143:
          integer = 161;
          break;
        case 144:
          integer = 154;
          break;
        case 145:
          integer = 57;
          break;
        case 146:
          integer = 80;
          break;
        case 147:
          integer = 211;
          break;
        case 148:
          integer = 3;
          break;
        case 149:
          integer = 126;
          break;
        case 150:
          integer = 30;
          break;
        case 151:
          integer = 33;
          break;
        case 152:
          integer = 43;
          break;
        case 153:
          integer = 40;
          break;
        case 154:
          integer = 227;
          break;
        case 155:
          integer = 21;
          break;
        case 156:
          integer = 205;
          break;
        case 157:
          integer = 82;
          break;
        case 158:
          integer = 39;
          break;
        case 159:
          integer = 56;
          break;
        case 160:
          integer = 92;
          break;
        case 161:
          integer = 60;
          break;
        case 162:
          integer = 93;
          break;
        case 163:
          integer = 246;
          break;
        case 164:
          integer = 128;
          break;
        case 165:
          integer = 208;
          break;
        case 166:
          integer = 23;
          break;
        case 167:
          integer = 162;
          break;
        case 168:
          integer = 88;
          break;
        case 169:
          integer = 4;
          break;
        case 170:
          integer = 251;
          break;
        case 171:
          integer = 250;
          break;
        case 172:
          integer = 142;
          break;
        case 173:
          integer = 163;
          break;
        case 174:
          integer = 168;
          break;
        case 175:
          integer = 68;
          break;
        case 176:
          integer = 87;
          break;
        case 177:
          integer = 118;
          break;
        case 178:
          integer = 228;
          break;
        case 179:
          integer = 114;
          break;
        case 180:
          integer = 219;
          break;
        case 181:
          integer = 86;
          break;
        case 182:
          integer = 185;
          break;
        case 183:
          integer = 236;
          break;
        case 184:
          integer = 247;
          break;
        case 185:
          integer = 94;
          break;
        case 186:
          integer = 243;
          break;
        case 187:
          integer = 182;
          break;
        case 188:
          integer = 137;
          break;
        case 189:
          integer = 55;
          break;
        case 190:
          integer = 6;
          break;
        case 191:
          integer = 202;
          break;
        case 192:
          integer = 38;
          break;
        case 193:
          integer = 83;
          break;
        case 194:
          integer = 133;
          break;
        case 195:
          integer = 212;
          break;
        case 196:
          integer = 237;
          break;
        case 197:
          integer = 147;
          break;
        case 198:
          integer = 177;
          break;
        case 199:
          integer = 54;
          break;
        case 200:
          integer = 34;
          break;
        case 201:
          integer = 24;
          break;
        case 202:
          integer = 0;
          break;
        case 203:
          integer = 204;
          break;
        case 204:
          integer = 127;
          break;
        case 205:
          integer = 196;
          break;
        case 206:
          integer = 115;
          break;
        case 207:
          integer = 229;
          break;
        case 208:
          integer = 28;
          break;
        case 209:
          integer = 139;
          break;
        case 210:
          integer = 124;
          break;
        case 211:
          integer = 207;
          break;
        case 212:
          integer = 242;
          break;
        case 213:
          integer = 234;
          break;
        case 214:
          integer = 155;
          break;
        case 215:
          integer = 226;
          break;
        case 216:
          integer = 106;
          break;
        case 217:
          integer = 1;
          break;
        case 218:
          integer = 221;
          break;
        case 219:
          integer = 84;
          break;
        case 220:
          integer = 171;
          break;
        case 221:
          integer = 144;
          break;
        case 222:
          integer = 121;
          break;
        case 223:
          integer = 231;
          break;
        case 224:
          integer = 238;
          break;
        case 225:
          integer = 52;
          break;
        case 226:
          integer = 252;
          break;
        case 227:
          integer = 61;
          break;
        case 228:
          integer = 62;
          break;
        case 229:
          integer = 156;
          break;
        case 230:
          integer = 104;
          break;
        case 231:
          integer = 134;
          break;
        case 232:
          integer = 188;
          break;
        case 233:
          integer = 42;
          break;
        case 234:
          integer = 11;
          break;
        case 235:
          integer = 36;
          break;
        case 236:
          integer = 166;
          break;
        case 237:
          integer = 32;
          break;
        case 238:
          integer = 9;
          break;
        case 239:
          integer = 46;
          break;
        case 240:
          integer = 192;
          break;
        case 241:
          integer = 233;
          break;
        case 242:
          integer = 25;
          break;
        case 243:
          integer = 69;
          break;
        case 244:
          integer = 16;
          break;
        case 245:
          integer = 194;
          break;
        case 246:
          integer = 184;
          break;
        case 247:
          integer = 157;
          break;
        case 248:
          integer = 239;
          break;
        case 249:
          integer = 102;
          break;
        case 250:
          integer = 73;
          break;
        case 251:
          integer = 148;
          break;
        case 252:
          integer = 41;
          break;
        case 253:
          integer = 149;
          break;
        case 254:
          integer = 213;
          break;
        default:
          integer = 65;
          break;
      }
      int localInteger = integer;
      // Low byte of arrayLength ^ v minus the table value, wrapped into 0..255; a low byte of 16
      // with table value 79 gives 16 - 79 = -63, then 193.
      int key1 = ((localArrayIndex ^ localV) & 0xFF) - localInteger;
      if (key1 < 0) {
        key1 += 256;
      }
      // Same derivation from the second byte of arrayLength ^ v, so even and odd positions start
      // from different keys.
      int key2 = (((localArrayIndex ^ localV) & 0xFFFF) >>> 8) - localInteger;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even positions use key1 and odd positions key2, and each key changes after every use, so
      // the characters must be processed in order from the start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= key1;
          // The key is rotated right by three bits within a byte and mixed with the character just
          // produced; 193, binary 11000001, rotates to 00111000, which is 56, before the XOR.
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= key2;
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned and stored, so later calls for this index return the same instance without
      // decoding again.
      paramsMask[localParamIndex] = new String(chars).intern();
    }
    return paramsMask[localParamIndex];
  }

  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so the original
   * Throwable is thrown unchanged; the RuntimeException return type lets callers write throw
   * sneakyThrow(t), and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
