/*
 * Builds, sends and checks the four kinds of ticket request plus a generic request, using values
 * that are mostly computed by reflectively resolved methods. Each request method derives several
 * keys from one long argument by XOR with fixed constants, and splits some of those keys into
 * upper bits and a 16-bit char. It then fills a request object through reflective calls, either
 * setters alone or a constructor followed by setters. Finally it hands the connection string, a
 * last derived key and the request to a static call that returns the typed response. sendRequest
 * sends any AbstractRequest and runs extra checks on an OK response. Error messages come from
 * decodeString, which unmasks text prepared in the static initializer into a three-slot cache.
 */
package com.jetbrains.beans;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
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
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Every member is static, and the only state shared between calls is the two string arrays filled
 * when the class is loaded.
 */
public class TicketClient extends AbstractClient {
  /**
   * Holds the segments after the first, index-keyed unmasking in the static block. decodeString
   * applies a second stage to these entries and never writes this array.
   */
  private static final String[] strings;
  /**
   * Filled lazily by decodeString, with one slot per entry of strings. A null slot means that
   * entry has not been decoded yet, and once a slot is set it is reused by every later call.
   */
  private static final String[] cache;
  
  static {
   // The array size fixes how many segments the loop may store, so a fourth segment would throw
   // ArrayIndexOutOfBoundsException at index 3.
   String[] strings1 = new String[3];
   // Counts the stored segments and is also the next free slot.
   int no=0;
   String libs = "";
   // Total packed length, and the loop stops once position reaches it.
   int i=libs.length();
   // The first segment length is fixed here, and each later length is read from the packed text
   // itself at the end of the loop.
   int serviceId=75;
   // Starts at -1 because the loop increments before reading, so the first segment begins at index
   // 0 and each later one begins just past its length char.
   int position=-1;
   // the packed text holds length-prefixed segments, each masked with a seven-step key
   while(true) {
    position++;
    // Copies exactly serviceId chars starting at position.
    char[] abstractNode = libs.substring(position, position+serviceId).toCharArray();
    int index = 0;
    do {
     // The mask for each char depends only on its index within the segment modulo 7, combined with
     // 59. So index 0 and index 7 share a mask, and where the segment sits in the packed text has
     // no effect.
     abstractNode[index] = (char)(abstractNode[index] ^ (59 ^ (index%7 == 0?115:(index%7 == 1?103:(index%7 ==2?108:(index%7 ==3?68:(index%7 ==4?42:(index%7 ==5?36:70))))))));
     index++;
    } while (index < abstractNode.length);

    // Interning makes equal texts share one instance.
    strings1[no++] = new String(abstractNode).intern();
    // Skips past the segment, leaving position on the char that holds the next length. The loop
    // ends when that position is at or past the end.
    if ((position+=serviceId)>=i) break;
    // Example: a segment at 0 to 74 moves position to 75, and if the char there is 20, the
    // increment at the top makes the next segment 76 to 95.
    serviceId = libs.charAt(position);
   }
   strings=strings1;

   // Same size as strings, so decodeString can use one index for both arrays.
   cache = new String[3];
 }

  /**
   * Creates an empty request and fills it through a fixed series of reflective instance calls.
   * Each stored value is either passed in directly (callCallback, callbackList) or computed by a
   * static call from a key derived from client. The filled request is then sent with
   * connectionString.
   */
  public static PingResponse ping(String connectionString, long client, String callCallback, Map callbackList) throws EntityTable, IOException {
    try {
      // Each derived key is client XOR a fixed constant, so equal client values always give equal
      // keys.
      long ease = client ^ 0x4744f485ba54L;
      long abstractNode = client ^ 0x6ecaa92cf3edL;
      // derived keys are split into the upper bits and a 16-bit char part
      long executorService = abstractNode >>> 16;
      // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits. For example,
      // 0x123456789ABC gives 0x12345678 from the line above and 0x9ABC here, which is later passed
      // as a char.
      int libs = (int)(abstractNode << 48 >>> 48);
      long i = client ^ 0x667b46932a8bL;
      long serviceId = client ^ 0x269ac32c1651L;
      long serviceHigh = serviceId >>> 16;
      int serviceLow = (int)(serviceId << 48 >>> 48);
      long sendKey = client ^ 0x1de51065ae04L;
      PingRequest ticketClient = new PingRequest();
      Object encoded;
      try {
        // Static call with a null receiver that computes a value from callCallback and ease. The
        // next step stores its result on the request.
        encoded = ReflectionHelper.findMethod(-246978073874726313L, client).invoke(null, ReflectionHelper.arguments(callCallback, ease));
      } catch (InvocationTargetException e) {
        // Unwrapping lets the outer catch pass on the reflected method's own exception instead of
        // the reflection wrapper.
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-162333088587771928L, client).invoke(ticketClient, ReflectionHelper.arguments(encoded));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object combined;
      try {
        // The split key travels as two separate arguments: its upper part and a char holding its
        // low 16 bits.
        combined = ReflectionHelper.findMethod(-162408666090207729L, client).invoke(null, ReflectionHelper.arguments(executorService, (char) libs));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-162149715170019662L, client).invoke(ticketClient, ReflectionHelper.arguments(combined));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object derived;
      try {
        derived = ReflectionHelper.findMethod(-162208535220164414L, client).invoke(null, ReflectionHelper.arguments(i));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-162578902428075012L, client).invoke(ticketClient, ReflectionHelper.arguments(derived));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // callCallback is stored on the request unchanged, alongside the value computed from it at
        // the start.
        ReflectionHelper.findMethod(-162652821830514182L, client).invoke(ticketClient, ReflectionHelper.arguments(callCallback));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object paired;
      try {
        paired = ReflectionHelper.findMethod(-162475541746722747L, client).invoke(null, ReflectionHelper.arguments(serviceHigh, (char) serviceLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-162528236832935791L, client).invoke(ticketClient, ReflectionHelper.arguments(paired));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      long longValue;
      try {
        // The boxed result is unboxed to long, so a null return throws NullPointerException, which
        // leaves through rethrow.
        longValue = (Long) ReflectionHelper.findMethod(-41417465881000208L, client).invoke(null, ReflectionHelper.noArguments());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-163974746135415837L, client).invoke(ticketClient, ReflectionHelper.arguments(longValue));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The caller's map is handed to the request as is.
        ReflectionHelper.findMethod(-164064062431541800L, client).invoke(ticketClient, ReflectionHelper.arguments(callbackList));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Sends the connection string, the last derived key and the filled request. The cast fails
        // with ClassCastException if the call returns another type.
        return (PingResponse)ReflectionHelper.findMethod(-163841314579064626L, client).invoke(null, ReflectionHelper.arguments(connectionString, sendKey, ticketClient));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns, and the throw keyword only satisfies the compiler. Any Throwable,
      // checked or not, leaves this method unchanged and unwrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Unlike ping, builds the request through its constructor from one long and four computed
   * strings, then sets only a settings object and the properties map. sessionid, count, i and
   * serviceId go straight into the constructor.
   */
  public static ObtainTicketResponse obtainTicket(String connection, long request, String sessionid, int count, int i, boolean serviceId, Map properties) throws EntityTable, IOException {
    try {
      long libs = request ^ 0x79dca272a541L;
      long encodeKey = request ^ 0x58e31064359eL;
      long splitKey = request ^ 0x5052ffdbecf8L;
      long splitHigh = splitKey >>> 16;
      int socket = (int)(splitKey << 48 >>> 48);
      long ease = request ^ 0x303c3bdc7b7bL;
      long service = request ^ 0x180295db0944L;
      long executorService = service >>> 16;
      int serviceId2 = (int)(service << 48 >>> 48);
      long sendKey = request ^ 0x237d4692b111L;
      long longValue;
      try {
        // The first constructor argument comes from a no-argument static call, not from the
        // parameters.
        longValue = (Long) ReflectionHelper.findMethod(-2271532127904491035L, request).invoke(null, ReflectionHelper.noArguments());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String sessionValue;
      try {
        // This is the only computed string that depends on caller input (sessionid). The next
        // three depend only on keys derived from request.
        sessionValue = (String) ReflectionHelper.findMethod(-2051477212140135102L, request).invoke(null, ReflectionHelper.arguments(sessionid, libs));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String plainValue;
      try {
        plainValue = (String) ReflectionHelper.findMethod(-2113729010388338729L, request).invoke(null, ReflectionHelper.arguments(encodeKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String pairValue;
      try {
        pairValue = (String) ReflectionHelper.findMethod(-2113810323054487270L, request).invoke(null, ReflectionHelper.arguments(splitHigh, (char) socket));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String extraValue;
      try {
        extraValue = (String) ReflectionHelper.findMethod(-2113111495933276332L, request).invoke(null, ReflectionHelper.arguments(ease));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // sessionid reaches the request twice: once raw and once through sessionValue.
      ObtainTicketRequest ticketRequest = new ObtainTicketRequest(longValue, sessionid, count, i, serviceId, sessionValue, plainValue, pairValue, extraValue);
      Object setting;
      try {
        // The settings object is built after construction from the second split key.
        setting = ReflectionHelper.findMethod(-2113318783580354736L, request).invoke(null, ReflectionHelper.arguments(executorService, (char) serviceId2));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-2113406525603238012L, request).invoke(ticketRequest, ReflectionHelper.arguments(setting));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-2113281127301293363L, request).invoke(ticketRequest, ReflectionHelper.arguments(properties));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Sends the request with connection and sendKey, and the cast assumes an
        // ObtainTicketResponse comes back.
        return (ObtainTicketResponse)ReflectionHelper.findMethod(-2113079203014621221L, request).invoke(null, ReflectionHelper.arguments(connection, sendKey, ticketRequest));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same steps as obtainTicket, but the key arrives in two parts. Here pingRequest is
   * the connection string used for sending, and tickets feeds both the constructor and
   * sessionValue.
   */
  public static ProlongTicketResponse prolongTicket(long callbackList, String pingRequest, char sessionid, String pingResponse, String tickets, Map libs) throws EntityTable, IOException {
    try {
      // the key arrives as upper bits plus a 16-bit char and is joined back here
      long joinedKey = callbackList << 16 | (long)sessionid << 48 >>> 48;
      // Every later key and every reflective lookup uses joinedKey, so swapping the two key parts
      // changes all of them.
      long sessionKey = joinedKey ^ 0x62fd8333b08L;
      long v = joinedKey ^ 0x27106a25abd7L;
      long i = joinedKey ^ 0x2fa1859a72b1L;
      long splitHigh = i >>> 16;
      int e = (int)(i << 48 >>> 48);
      long service = joinedKey ^ 0x4fcf419de532L;
      long executorService = joinedKey ^ 0x67f1ef9a970dL;
      long serviceHigh = executorService >>> 16;
      int socket = (int)(executorService << 48 >>> 48);
      long serviceId = joinedKey ^ 0x5c8e3cd32f58L;
      long longValue;
      try {
        longValue = (Long) ReflectionHelper.findMethod(9092937401648285612L, joinedKey).invoke(null, ReflectionHelper.noArguments());
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String sessionValue;
      try {
        // tickets is combined with sessionKey here and also passed raw to the constructor below.
        sessionValue = (String) ReflectionHelper.findMethod(9065411434293592843L, joinedKey).invoke(null, ReflectionHelper.arguments(tickets, sessionKey));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String plainValue;
      try {
        plainValue = (String) ReflectionHelper.findMethod(8999310643112503710L, joinedKey).invoke(null, ReflectionHelper.arguments(v));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String pairValue;
      try {
        pairValue = (String) ReflectionHelper.findMethod(8999110450784831315L, joinedKey).invoke(null, ReflectionHelper.arguments(splitHigh, (char) e));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String extraValue;
      try {
        extraValue = (String) ReflectionHelper.findMethod(8999819028564005149L, joinedKey).invoke(null, ReflectionHelper.arguments(service));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // pingResponse and tickets are the caller-supplied constructor arguments, and the rest are
      // computed above.
      ProlongTicketRequest ticketRequest = new ProlongTicketRequest(longValue, pingResponse, tickets, sessionValue, plainValue, pairValue, extraValue);
      Object setting;
      try {
        setting = ReflectionHelper.findMethod(8998900347766954265L, joinedKey).invoke(null, ReflectionHelper.arguments(serviceHigh, (char) socket));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(8998988124137501133L, joinedKey).invoke(ticketRequest, ReflectionHelper.arguments(setting));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(8999707120549676164L, joinedKey).invoke(ticketRequest, ReflectionHelper.arguments(libs));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        // pingRequest serves as the connection string, and serviceId is the sending key.
        return (ProlongTicketResponse)ReflectionHelper.findMethod(8999786735643515282L, joinedKey).invoke(null, ReflectionHelper.arguments(pingRequest, serviceId, ticketRequest));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same steps as obtainTicket, with executorService as the key. Note that the constructor
   * receives callbackList before client, which is the reverse of the parameter order.
   */
  public static ReleaseTicketResponse releaseTicket(String value, String client, String callbackList, long executorService, Map libs) throws EntityTable, IOException {
    try {
      long serviceId = executorService ^ 0x5246317a97d6L;
      long serviceId2 = executorService ^ 0x7379836c0709L;
      long splitKey = executorService ^ 0x7bc86cd3de6fL;
      long v = splitKey >>> 16;
      int splitLow = (int)(splitKey << 48 >>> 48);
      long i = executorService ^ 0x1ba6a8d449ecL;
      long pairKey = executorService ^ 0x339806d33bd3L;
      long e = pairKey >>> 16;
      int pairLow = (int)(pairKey << 48 >>> 48);
      // Used only as the sending key in the final call.
      long sessionid = executorService ^ 0x8e7d59a8386L;
      long longValue;
      try {
        longValue = (Long) ReflectionHelper.findMethod(-3247431738819499150L, executorService).invoke(null, ReflectionHelper.noArguments());
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String sessionValue;
      try {
        // callbackList is combined with serviceId here and also passed raw to the constructor.
        sessionValue = (String) ReflectionHelper.findMethod(-3382032059095830571L, executorService).invoke(null, ReflectionHelper.arguments(callbackList, serviceId));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String plainValue;
      try {
        plainValue = (String) ReflectionHelper.findMethod(-3441404116099316416L, executorService).invoke(null, ReflectionHelper.arguments(serviceId2));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String pairValue;
      try {
        pairValue = (String) ReflectionHelper.findMethod(-3441569047584396403L, executorService).invoke(null, ReflectionHelper.arguments(v, (char) splitLow));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String extraValue;
      try {
        extraValue = (String) ReflectionHelper.findMethod(-3441994964990263869L, executorService).invoke(null, ReflectionHelper.arguments(i));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ReleaseTicketRequest ticketRequest = new ReleaseTicketRequest(longValue, callbackList, client, sessionValue, plainValue, pairValue, extraValue);
      Object setting;
      try {
        setting = ReflectionHelper.findMethod(-3441646931116263993L, executorService).invoke(null, ReflectionHelper.arguments(e, (char) pairLow));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-3441734810578117357L, executorService).invoke(ticketRequest, ReflectionHelper.arguments(setting));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        ReflectionHelper.findMethod(-3442098561169004454L, executorService).invoke(ticketRequest, ReflectionHelper.arguments(libs));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        // value serves as the connection string.
        return (ReleaseTicketResponse)ReflectionHelper.findMethod(-3441877993033271988L, executorService).invoke(null, ReflectionHelper.arguments(value, sessionid, ticketRequest));
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the response without checks when flags is non-null or the response code is not OK. An
   * OK response must carry a non-null string that passes the reflective check and whose leading
   * number is at least the looked-up limit. An OK response with a null string ends in EntityTable.
   */
  @NotNull
  public static AbstractFloatingResponse sendRequest(String connection, long key, AbstractRequest takeNext) throws EntityTable, IOException {
    try {
      long ease = key ^ 0x46b21abc7bdL;
      long abstractNode = key ^ 0x6b4c412e7dd6L;
      long executorService = abstractNode >>> 16;
      int service = (int)(abstractNode << 48 >>> 48);
      // flags is read once, and when it is non-null every check below is skipped.
      String[] flags = EntityTable.flags();
      Object raw;
      try {
        // The static send returns a wrapper object, not the response itself.
        raw = ReflectionHelper.findMethod(6033808326810886678L, key).invoke(null, ReflectionHelper.arguments(connection, takeNext, ease));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response is read from a reflectively found field of raw.
      AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionHelper.findField(5842241329667654465L, key).get(raw);
      if (flags != null) {
        return response;
      }
      // Non-OK responses come back unchecked, so callers must inspect the code themselves.
      if (response.getResponseCode() != ResponseCode.OK) {
        return response;
      }
      String string;
      try {
        // A null result here skips the checks and reaches the EntityTable at the end.
        string = (String) ReflectionHelper.findMethod(6033737415603982637L, key).invoke(response, ReflectionHelper.noArguments());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (string != null) {
        Object signed;
        try {
          signed = ReflectionHelper.findMethod(6033955149188616472L, key).invoke(response, ReflectionHelper.noArguments());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          // The check receives the split key, the string, the companion object and an empty Option
          // array. Its return value is ignored, so it can reject only by throwing, which aborts
          // this method through rethrow.
          ReflectionHelper.findMethod(5857960928951584249L, key).invoke(null, ReflectionHelper.arguments(executorService, (char) service, string, signed, new Option[]{}));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // the number before the first ':' must not be below the looked-up value
        long charAt = Long.parseLong(string.substring(0, string.indexOf(58)));
        long limit;
        try {
          limit = (Long) ReflectionHelper.findMethod(5866157239396411636L, key).invoke(null, ReflectionHelper.noArguments());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Example: with limit 100, a prefix of 120 passes and 90 throws. The message is decoded
        // with the low 32 bits of key.
        if (charAt < limit) throw new EntityTable(decodeString(933349470 + 13754, -933349470 - 6713, (int) key));
        // flags is null at this point, so a response that passed both checks is returned here.
        if (flags == null) return response;
      }
      // Reached only when the OK response carried a null string.
      throw new EntityTable(decodeString(933349470 + 13755, -933349470 - 7129, (int) key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns expected itself when flags is non-null. Otherwise it returns the result of one of two
   * static calls, chosen by whether ping equals expected. A null ping takes the second call,
   * because equals(null) is false.
   */
  public static String fetchValue(String ping, long pingRequest) {
    try {
      long pingResponse = pingRequest ^ 0x1141ae4737cL;
      long i = pingRequest ^ 0x60cc45f23c97L;
      String[] flags = EntityTable.flags();
      // Only the low 32 bits of pingRequest reach decodeString, so they choose the slot and the
      // keys.
      String expected = decodeString(-750637890 - 17012, 750637890 + 11888, (int) pingRequest);
      if (flags != null) return expected;
      try {
        // Each branch passes its own key derived from pingRequest.
        return expected.equals(ping)?(String) ReflectionHelper.findMethod(5183440975912404161L, pingRequest).invoke(null, ReflectionHelper.arguments(pingResponse)):(String) ReflectionHelper.findMethod(5183386482634356195L, pingRequest).invoke(null, ReflectionHelper.arguments(i));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception passThrough(Exception exception) {
    // Returns the same reference it was given, with no wrapping.
    return exception;
  }

  // decodes and caches one packed string; the slot and the two rolling keys come from the arguments
  private static String decodeString(int offset, int length, int id) {
   // The slot comes from offset XOR id XOR a constant, keeping the low 16 bits, and it must land
   // on 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException, since both arrays hold
   // three entries.
   int i = (offset^id^0xffffaeb9)&0xffff;
   // Each slot is decoded once with the keys of the first caller. Later calls return the cached
   // text whatever length they pass.
   if(cache[i]==null) {
    char[] chars = strings[i].toCharArray();
    int base;

    // The low byte of the first char picks base from a fixed table. Cases 0 to 254 are explicit,
    // and 255 falls to default.
    switch(chars[0]&255) {
     case 0:
      base=21;
      break;
     case 1:
      base=12;
      break;
     case 2:
      base=245;
      break;
     case 3:
      base=44;
      break;
     case 4:
      base=244;
      break;
     case 5:
      base=153;
      break;
     case 6:
      base=136;
      break;
     case 7:
      base=27;
      break;
     case 8:
      base=127;
      break;
     case 9:
      base=208;
      break;
     case 10:
      base=68;
      break;
     case 11:
      base=59;
      break;
     case 12:
      base=216;
      break;
     case 13:
      base=39;
      break;
     case 14:
      base=241;
      break;
     case 15:
      base=100;
      break;
     case 16:
      base=163;
      break;
     case 17:
      base=52;
      break;
     case 18:
      base=1;
      break;
     case 19:
      base=210;
      break;
     case 20:
      base=235;
      break;
     case 21:
      base=205;
      break;
     case 22:
      base=38;
      break;
     case 23:
      base=15;
      break;
     case 24:
      base=196;
      break;
     case 25:
      base=108;
      break;
     case 26:
      base=110;
      break;
     case 27:
      base=37;
      break;
     case 28:
      base=87;
      break;
     case 29:
      base=246;
      break;
     case 30:
      base=113;
      break;
     case 31:
      base=199;
      break;
     case 32:
      base=97;
      break;
     case 33:
      base=138;
      break;
     case 34:
      base=46;
      break;
     case 35:
      base=161;
      break;
     case 36:
      base=214;
      break;
     case 37:
      base=17;
      break;
     case 38:
      base=177;
      break;
     case 39:
      base=156;
      break;
     case 40:
      base=223;
      break;
     case 41:
      base=193;
      break;
     case 42:
      base=134;
      break;
     case 43:
      base=133;
      break;
     case 44:
      base=174;
      break;
     case 45:
      base=251;
      break;
     case 46:
      base=237;
      break;
     case 47:
      base=93;
      break;
     case 48:
      base=128;
      break;
     case 49:
      base=232;
      break;
     case 50:
      base=157;
      break;
     case 51:
      base=144;
      break;
     case 52:
      base=58;
      break;
     case 53:
      base=82;
      break;
     case 54:
      base=80;
      break;
     case 55:
      base=19;
      break;
     case 56:
      base=72;
      break;
     case 57:
      base=101;
      break;
     case 58:
      base=42;
      break;
     case 59:
      base=215;
      break;
     case 60:
      base=130;
      break;
     case 61:
      base=124;
      break;
     case 62:
      base=11;
      break;
     case 63:
      base=142;
      break;
     case 64:
      base=48;
      break;
     case 65:
      base=84;
      break;
     case 66:
      base=81;
      break;
     case 67:
      base=137;
      break;
     case 68:
      base=22;
      break;
     case 69:
      base=2;
      break;
     case 70:
      base=117;
      break;
     case 71:
      base=8;
      break;
     case 72:
      base=135;
      break;
     case 73:
      base=221;
      break;
     case 74:
      base=90;
      break;
     case 75:
      base=203;
      break;
     case 76:
      base=91;
      break;
     case 77:
      base=56;
      break;
     case 78:
      base=23;
      break;
     case 79:
      base=79;
      break;
     case 80:
      base=13;
      break;
     case 81:
      base=57;
      break;
     case 82:
      base=146;
      break;
     case 83:
      base=213;
      break;
     case 84:
      base=197;
      break;
     case 85:
      base=166;
      break;
     case 86:
      base=67;
      break;
     case 87:
      base=152;
      break;
     case 88:
      base=51;
      break;
     case 89:
      base=151;
      break;
     case 90:
      base=65;
      break;
     case 91:
      base=70;
      break;
     case 92:
      base=181;
      break;
     case 93:
      base=230;
      break;
     case 94:
      base=247;
      break;
     case 95:
      base=114;
      break;
     case 96:
      base=226;
      break;
     case 97:
      base=112;
      break;
     case 98:
      base=47;
      break;
     case 99:
      base=63;
      break;
     case 100:
      base=99;
      break;
     case 101:
      base=107;
      break;
     case 102:
      base=220;
      break;
     case 103:
      base=50;
      break;
     case 104:
      base=242;
      break;
     case 105:
      base=198;
      break;
     case 106:
      base=187;
      break;
     case 107:
      base=49;
      break;
     case 108:
      base=95;
      break;
     case 109:
      base=168;
      break;
     case 110:
      base=227;
      break;
     case 111:
      base=74;
      break;
     case 112:
      base=105;
      break;
     case 113:
      base=233;
      break;
     case 114:
      base=253;
      break;
     case 115:
      base=238;
      break;
     case 116:
      base=96;
      break;
     case 117:
      base=148;
      break;
     case 118:
      base=66;
      break;
     case 119:
      base=35;
      break;
     case 120:
      base=54;
      break;
     case 121:
      base=62;
      break;
     case 122:
      base=201;
      break;
     case 123:
      base=116;
      break;
     case 124:
      base=222;
      break;
     case 125:
      base=147;
      break;
     case 126:
      base=192;
      break;
     case 127:
      base=254;
      break;
     case 128:
      base=180;
      break;
     case 129:
      base=225;
      break;
     case 130:
      base=240;
      break;
     case 131:
      base=111;
      break;
     case 132:
      base=40;
      break;
     case 133:
      base=149;
      break;
     case 134:
      base=5;
      break;
     case 135:
      base=234;
      break;
     case 136:
      base=0;
      break;
     case 137:
      base=118;
      break;
     case 138:
      base=162;
      break;
     case 139:
      base=212;
      break;
     case 140:
      base=55;
      break;
     case 141:
      base=53;
      break;
     case 142:
      base=88;
      break;
     case 143:
      base=252;
      break;
     case 144:
      base=41;
      break;
     case 145:
      base=4;
      break;
     case 146:
      base=85;
      break;
     case 147:
      base=14;
      break;
     case 148:
      base=125;
      break;
     case 149:
      base=202;
      break;
     case 150:
      base=71;
      break;
     case 151:
      base=31;
      break;
     case 152:
      base=92;
      break;
     case 153:
      base=9;
      break;
     case 154:
      base=191;
      break;
     case 155:
      base=18;
      break;
     case 156:
      base=190;
      break;
     case 157:
      base=122;
      break;
     case 158:
      base=249;
      break;
     case 159:
      base=189;
      break;
     case 160:
      base=29;
      break;
     case 161:
      base=32;
      break;
     case 162:
      base=28;
      break;
     case 163:
      base=30;
      break;
     case 164:
      base=33;
      break;
     case 165:
      base=140;
      break;
     case 166:
      base=75;
      break;
     case 167:
      base=250;
      break;
     case 168:
      base=160;
      break;
     case 169:
      base=150;
      break;
     case 170:
      base=171;
      break;
     case 171:
      base=104;
      break;
     case 172:
      base=178;
      break;
     case 173:
      base=231;
      break;
     case 174:
      base=94;
      break;
     case 175:
      base=109;
      break;
     case 176:
      base=36;
      break;
     case 177:
      base=10;
      break;
     case 178:
      base=123;
      break;
     case 179:
      base=229;
      break;
     case 180:
      base=243;
      break;
     case 181:
      base=120;
      break;
     case 182:
      base=61;
      break;
     case 183:
      base=45;
      break;
     case 184:
      base=159;
      break;
     case 185:
      base=228;
      break;
     case 186:
      base=119;
      break;
     case 187:
      base=132;
      break;
     case 188:
      base=103;
      break;
     case 189:
      base=141;
      break;
     case 190:
      base=126;
      break;
     case 191:
      base=102;
      break;
     case 192:
      base=34;
      break;
     case 193:
      base=186;
      break;
     case 194:
      base=211;
      break;
     case 195:
      base=64;
      break;
     case 196:
      base=207;
      break;
     case 197:
      base=175;
      break;
     case 198:
      base=217;
      break;
     case 199:
      base=76;
      break;
     case 200:
      base=185;
      break;
     case 201:
      base=26;
      break;
     case 202:
      base=60;
      break;
     case 203:
      base=209;
      break;
     case 204:
      base=239;
      break;
     case 205:
      base=236;
      break;
     case 206:
      base=89;
      break;
     case 207:
      base=78;
      break;
     case 208:
      base=164;
      break;
     case 209:
      base=204;
      break;
     case 210:
      base=143;
      break;
     case 211:
      base=173;
      break;
     case 212:
      base=224;
      break;
     case 213:
      base=172;
      break;
     case 214:
      base=167;
      break;
     case 215:
      base=73;
      break;
     case 216:
      base=20;
      break;
     case 217:
      base=179;
      break;
     case 218:
      base=77;
      break;
     case 219:
      base=169;
      break;
     case 220:
      base=6;
      break;
     case 221:
      base=7;
      break;
     case 222:
      base=158;
      break;
     case 223:
      base=25;
      break;
     case 224:
      base=98;
      break;
     case 225:
      base=176;
      break;
     case 226:
      base=145;
      break;
     case 227:
      base=69;
      break;
     case 228:
      base=139;
      break;
     case 229:
      base=115;
      break;
     case 230:
      base=83;
      break;
     case 231:
      base=121;
      break;
     case 232:
      base=184;
      break;
     case 233:
      base=195;
      break;
     case 234:
      base=182;
      break;
     case 235:
      base=131;
      break;
     case 236:
      base=255;
      break;
     case 237:
      base=129;
      break;
     case 238:
      base=248;
      break;
     case 239:
      base=206;
      break;
     case 240:
      base=154;
      break;
     case 241:
      base=218;
      break;
     case 242:
      base=219;
      break;
     case 243:
      base=24;
      break;
     case 244:
      base=183;
      break;
     case 245:
      base=106;
      break;
     case 246:
      base=155;
      break;
     case 247:
      base=200;
      break;
     case 248:
      base=43;
      break;
     case 249:
      base=170;
      break;
     case 250:
      base=165;
      break;
     case 251:
      base=3;
      break;
     case 252:
      base=16;
      break;
     case 253:
      base=86;
      break;
     case 254:
      base=194;

      break;
     default:
      // Only 255 can reach this branch, because the switch value is masked to 0..255.
      base=188;
    }


    // Both keys come from seed, which mixes the caller's length with id.
    int seed=(length^id);
    // Low byte of seed minus base, wrapped into 0..255. For example, low byte 10 and base 20 give
    // -10, which becomes 246.
    int key1=(seed&255)-base;
    if(key1<0) key1+=256;
    // Takes bits 8 to 15 of seed in the same way, and bits above 15 are ignored.
    int key2=((seed&0xffff)>>>8)-base;
    if(key2<0) key2+=256;

    // even and odd positions use separate keys that roll with each decoded character
    for(int position =0;position<chars.length;position++) {
     if(position%2==0) {
      // The key stays below 256, so only the low byte of each char changes.
      chars[position] = (char)(chars[position]^key1);
      // The key is rotated right by 3 within eight bits and then XORed with the just-decoded char.
      // For example, key 1 becomes 32, and with decoded 'A' (65) the next key is 97. A wrong
      // starting key therefore corrupts every later char of the same parity.
      key1=((key1>>>3|key1<<5)^chars[position])&255;
     } else {
      chars[position] = (char)(chars[position]^key2);
      key2=((key2>>>3|key2<<5)^chars[position])&255;
     }
    }

    // Interned before caching, so every caller gets the same instance.
    cache[i] = new String(chars).intern();
   }
   return cache[i];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so no throws clause is needed for
    // checked types. The cast is erased at runtime, so the original Throwable, such as an
    // IOException, leaves unchanged. The RuntimeException return type lets callers write throw
    // rethrow(x).
    throw (T) thrown;
  }
}
