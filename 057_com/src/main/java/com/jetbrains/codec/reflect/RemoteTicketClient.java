/*
 * Static helpers that build ping, obtain, prolong and release ticket requests, fill them through
 * reflective calls and send them to a host, returning the typed response. Each public method
 * derives several keys from one long argument by XOR with constants. It then resolves every step's
 * Method through MethodAccessor from a numeric id plus that same long, invokes it, and unwraps
 * InvocationTargetException so the underlying cause is thrown. sendRequest adds response-code,
 * signature and expiry checks after the send. A static initializer fills an encoded string table
 * that decodeString decodes lazily and caches.
 */
package com.jetbrains.codec.reflect;

import com.jetbrains.codeWithMe.model.MethodAccessor;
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
 * Holds only static members; every step is performed by a Method looked up from an id and the
 * caller's key, so each id only resolves meaningfully when paired with the same key argument.
 */
public class RemoteTicketClient extends BaseClient {
  /**
   * Filled once by the static initializer with three unmasked but still encoded strings;
   * decodeString indexes into it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, same length, where a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

/**
 * Builds a PingRequest step by step: two values produced by static calls are set on it, then the
 * username, build number, a timestamp and the parameter map, and finally the request is sent to
 * host and the result cast to PingResponse.
 */
public static PingResponse ping(long timeout, String host, String username, Map $parameters) throws DecodeException,
    IOException {
  try {
    // Every key is the timeout XORed with a distinct constant, so changing timeout changes all
    // keys consistently and the resolved methods receive matching values.
    long key1 = timeout ^ 0x24d265901f77L;
    long key2 = timeout ^ 0x2770fa54b4a3L;
    int key2High = (int)(key2 >>> 48);
    int key2Middle = (int)(key2 << 16 >>> 32);
    int key2Low = (int)(key2 << 48 >>> 48);
    long key3 = timeout ^ 0xff086fbd800L;
    long key4 = timeout ^ 0x2c5276ccd688L;
    long key5 = timeout ^ 0x3344fdb3b5edL;

    PingRequest request = new PingRequest();
    Object[] args = MethodAccessor.args(username, key1);
    Method method = MethodAccessor.method(7337208356170161764L, timeout);
    Object first;
    try {
      // Static invocation (null receiver); its result is set on the request by the next reflective
      // call.
      first = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Throwing the target exception keeps the real failure instead of the reflection wrapper;
      // the outer catch then passes it through rethrow unchanged.
      throw e.getTargetException();
    }
    args = MethodAccessor.args(first);
    method = MethodAccessor.method(7224841357761914812L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args((char) key2High, key2Middle, key2Low);
    method = MethodAccessor.method(7223801101833268614L, timeout);
    Object second;
    try {
      second = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(second);
    method = MethodAccessor.method(7223898724096180838L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key3);
    method = MethodAccessor.method(7223964159164150214L, timeout);
    Object third;
    try {
      third = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(third);
    method = MethodAccessor.method(7223994763215978283L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(username);
    method = MethodAccessor.method(7224071482199832677L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key4);
    method = MethodAccessor.method(7381557518443500216L, timeout);
    String buildNumber;
    try {
      // The resolved method must return a String or the cast throws ClassCastException.
      buildNumber = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    request.setBuildNumber(buildNumber);
    args = MethodAccessor.noArgs();
    method = MethodAccessor.method(7370668754586131821L, timeout);
    long timestamp;
    try {
      // Unboxing the Long throws NullPointerException if the resolved method returns null.
      timestamp = (Long) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(timestamp);
    method = MethodAccessor.method(7224194184603752216L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args($parameters);
    method = MethodAccessor.method(7224259250320203012L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The host, key5 and the filled request go to one static call that performs the exchange and
    // returns the response object.
    args = MethodAccessor.args(host, key5, request);
    method = MethodAccessor.method(7224320033580975724L, timeout);
    Object response;
    try {
      response = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // A response of another type fails here with ClassCastException, which the outer catch passes
    // on through rethrow.
    return (PingResponse) response;
  } catch (Throwable thrown) {
    // Any Throwable, checked or not, leaves this method unchanged; rethrow only hides it from
    // compile-time checking.
    throw rethrow(thrown);
  }

  }

/**
 * Fetches a timestamp and four strings first, because ObtainTicketRequest takes them all in its
 * constructor; only the build number and parameter map are set afterwards, before sending to city.
 */
public static ObtainTicketResponse obtainTicket(String city, String username, int event,
    long timeout,
    int personId, boolean flag,
    Map $parameters) throws DecodeException, IOException {
  try {
    long key1 = timeout ^ 0x50989be06732L;
    long key2 = timeout ^ 0x7bba788ba045L;
    long key3 = timeout ^ 0x533a0424cce6L;
    int key3High = (int)(key3 >>> 48);
    int key3Middle = (int)(key3 << 16 >>> 32);
    int key3Low = (int)(key3 << 48 >>> 48);
    long key4 = timeout ^ 0x7c8f95533e20L;
    long key5 = timeout ^ 0x581888bcaecdL;
    long key6 = timeout ^ 0x470e03c3cda8L;

    // The timestamp comes from a no-argument static call rather than the system clock directly.
    Object[] args = MethodAccessor.noArgs();
    Method method = MethodAccessor.method(2165268681102009640L, timeout);
    long timestamp;
    try {
      timestamp = (Long) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(username, key1);
    method = MethodAccessor.method(2132019475694528033L, timeout);
    String value1;
    try {
      value1 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key2);
    method = MethodAccessor.method(2019259057626515843L, timeout);
    String value2;
    try {
      value2 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args((char) key3High, key3Middle, key3Low);
    method = MethodAccessor.method(2019139437373986243L, timeout);
    String value3;
    try {
      value3 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key4);
    method = MethodAccessor.method(2176680696203659452L, timeout);
    String value4;
    try {
      value4 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Constructor order is timestamp, username, event, personId, flag, then the four derived
    // strings in the order they were fetched.
    ObtainTicketRequest request = new ObtainTicketRequest(timestamp, username, event, personId, flag, value1, value2,
        value3, value4);
    args = MethodAccessor.args(key5);
    method = MethodAccessor.method(2176922242124884733L, timeout);
    String buildNumber;
    try {
      buildNumber = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    request.setBuildNumber(buildNumber);
    args = MethodAccessor.args($parameters);
    method = MethodAccessor.method(2018964799678457153L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // city fills the same position that host fills in ping, so it names the destination of the
    // send.
    args = MethodAccessor.args(city, key6, request);
    method = MethodAccessor.method(2018884225224506921L, timeout);
    Object response;
    try {
      response = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return (ObtainTicketResponse) response;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }

  }

/**
 * Same flow as obtainTicket, but the key is not passed as one long; it is rebuilt from a char, an
 * int and an int holding a 16-bit value.
 */
public static ProlongTicketResponse prolongTicket(String city, String ticketId, String ticket,
    char $randomChar, int $randomInt, Map $parameters, int $randomShort) throws DecodeException, IOException {
  try {
    long seed = (long)$randomChar << 48 | (long)$randomInt << 32 >>> 16 | (long)$randomShort << 48 >>> 48;
    long key1 = seed ^ 0x4bf4bf2d61b5L;
    long key2 = seed ^ 0x60d65c46a6c2L;
    long key3 = seed ^ 0x485620e9ca61L;
    int key3High = (int)(key3 >>> 48);
    int key3Middle = (int)(key3 << 16 >>> 32);
    int key3Low = (int)(key3 << 48 >>> 48);
    long key4 = seed ^ 0x67e3b19e38a7L;
    long key5 = seed ^ 0x4374ac71a84aL;
    long key6 = seed ^ 0x5c62270ecb2fL;

    Object[] args = MethodAccessor.noArgs();
    // The rebuilt seed plays the role that timeout plays in the other methods for resolving each
    // Method.
    Method method = MethodAccessor.method(1768664545620927407L, seed);
    long timestamp;
    try {
      timestamp = (Long) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The ticket string, not a username, is combined with key1 here.
    args = MethodAccessor.args(ticket, key1);
    method = MethodAccessor.method(1950462189117743270L, seed);
    String value1;
    try {
      value1 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key2);
    method = MethodAccessor.method(1910302523850002180L, seed);
    String value2;
    try {
      value2 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args((char) key3High, key3Middle, key3Low);
    method = MethodAccessor.method(1910221077257491268L, seed);
    String value3;
    try {
      value3 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key4);
    method = MethodAccessor.method(1779490178493468219L, seed);
    String value4;
    try {
      value4 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // ticketId and ticket are passed alongside the timestamp and the four derived strings, in that
    // order.
    ProlongTicketRequest request = new ProlongTicketRequest(timestamp, ticketId, ticket, value1, value2, value3,
        value4);
    args = MethodAccessor.args(key5);
    method = MethodAccessor.method(1779731449672182906L, seed);
    String buildNumber;
    try {
      buildNumber = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    request.setBuildNumber(buildNumber);
    args = MethodAccessor.args($parameters);
    method = MethodAccessor.method(1910606675221881798L, seed);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(city, key6, request);
    method = MethodAccessor.method(1910546510343862446L, seed);
    Object response;
    try {
      response = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return (ProlongTicketResponse) response;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }

  }

/**
 * Mirrors prolongTicket's construction, taking the key as a single long named timeout and sending
 * a ReleaseTicketRequest to city.
 */
public static ReleaseTicketResponse releaseTicket(String city, String ticketId, long timeout,
    String ticket,
    Map $parameters) throws DecodeException, IOException {
  try {
    long key1 = timeout ^ 0x5382f6c5ae80L;
    long key2 = timeout ^ 0x78a015ae69f7L;
    long key3 = timeout ^ 0x502069010554L;
    int key3High = (int)(key3 >>> 48);
    int key3Middle = (int)(key3 << 16 >>> 32);
    int key3Low = (int)(key3 << 48 >>> 48);
    long key4 = timeout ^ 0x7f95f876f792L;
    long key5 = timeout ^ 0x5b02e599677fL;
    long key6 = timeout ^ 0x44146ee6041aL;

    Object[] args = MethodAccessor.noArgs();
    Method method = MethodAccessor.method(-2900714538909766502L, timeout);
    long timestamp;
    try {
      timestamp = (Long) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(ticket, key1);
    method = MethodAccessor.method(-3160269712838266989L, timeout);
    String value1;
    try {
      value1 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key2);
    method = MethodAccessor.method(-3046726446267219919L, timeout);
    String value2;
    try {
      value2 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args((char) key3High, key3Middle, key3Low);
    method = MethodAccessor.method(-3046844007053435791L, timeout);
    String value3;
    try {
      value3 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(key4);
    method = MethodAccessor.method(-2916330803471417074L, timeout);
    String value4;
    try {
      value4 = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // This constructor receives ticket before ticketId.
    ReleaseTicketRequest request = new ReleaseTicketRequest(timestamp, ticket, ticketId, value1, value2, value3,
        value4);
    args = MethodAccessor.args(key5);
    method = MethodAccessor.method(-2916089397031607473L, timeout);
    String buildNumber;
    try {
      buildNumber = (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    request.setBuildNumber(buildNumber);
    args = MethodAccessor.args($parameters);
    method = MethodAccessor.method(-3047020689014919949L, timeout);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    args = MethodAccessor.args(city, key6, request);
    method = MethodAccessor.method(-3047098994019747941L, timeout);
    Object response;
    try {
      response = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return (ReleaseTicketResponse) response;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }

  }

/**
 * Sends the request, then accepts the response only if its code is OK and its signature and expiry
 * pass the checks below; otherwise it throws DecodeException.
 */
@NotNull  public static AbstractFloatingResponse sendRequest(String host, long timeout,
    AbstractRequest request) throws DecodeException,
    IOException {
  try {
    // key goes to the send call; packedKey is split into 16/32/16-bit parts for the call that
    // takes the signature and certificate.
    long key = timeout ^ 0x7067b44466e0L;
    long packedKey = timeout ^ 0x53bcb09c8110L;
    int packedHigh = (int)(packedKey >>> 48);
    int packedMiddle = (int)(packedKey << 16 >>> 32);
    int packedLow = (int)(packedKey << 48 >>> 48);
    // Read once up front; a nonzero value ends the method right after the send, and zero is reused
    // later as a comparison result.
    int flag = DecodeException.controlFlag();

    Object[] args = MethodAccessor.args(host, request, key);
    Method method = MethodAccessor.method(-3338564423812755014L, timeout);
    Object holder;
    try {
      holder = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The send call returns a holder, and the response itself is read from a field resolved the
    // same way methods are, from an id and the key.
    AbstractFloatingResponse response = (AbstractFloatingResponse) MethodAccessor.field(-3215969531776809968L,
        timeout).get(holder);

    // With a nonzero control flag the response is returned before any code, signature or expiry
    // check.
    if (flag != 0) return response;
    // Responses with any non-OK code are returned as they are, unsigned and unchecked, so callers
    // must inspect the code themselves.
    if (response.getResponseCode() != ResponseCode.OK) return response;

    args = MethodAccessor.noArgs();
    method = MethodAccessor.method(-3338445846755541360L, timeout);
    String signature;
    try {
      signature = (String) method.invoke(response, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // separator starts as flag, which is zero here, and becomes ':' only when timeout is positive.
    int separator = flag;
    if (timeout > 0L) {
      if (flag == 0) {
        // With a positive timeout a missing signature is rejected before any parsing.
        if (signature == null) {
          throw new DecodeException(decodeString(1836421770 + (char) -16457, 1836421770 + (char) -30584, (int) timeout));
        }
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(-3338371102327180902L, timeout);
        String certificate;
        try {
          certificate = (String) method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The signature, the three parts of packedKey interleaved with the certificate, and an
        // empty Option array are passed in that order; a failure surfaces as the target exception.
        args = MethodAccessor.args(signature, (char) packedHigh, certificate, packedMiddle, packedLow,
            new Option[]{});
        method = MethodAccessor.method(-3200689461824058989L, timeout);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      separator = ':';
    }

    // The signature starts with its expiry time, followed by ':'
    long expiry = Long.parseLong(signature.substring(0, signature.indexOf(separator)));
    // The current time comes from a resolved no-argument call and is compared in the same units as
    // the number parsed from the signature.
    args = MethodAccessor.noArgs();
    method = MethodAccessor.method(-3196197380225570688L, timeout);
    long now;
    try {
      now = (Long) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Three-way comparison without subtraction, so large values cannot overflow; expiry 100 and
    // now 150 give -1.
    int comparison = expiry < now ? -1 : expiry == now ? 0 : 1;
    if (timeout > 0L) {
      // With a positive timeout an expiry already in the past throws; expiry 100 at now 150 ends
      // here.
      if (comparison < 0) {
        throw new DecodeException(decodeString(1836421770 + (char) -16458, 1836421770 + 31789, (int) timeout));
      }
      // Resetting to flag, which is zero on this path, makes the next line return the response for
      // any expiry that has not passed.
      comparison = flag;
    }
    if (comparison == 0) return response;

    // Reached only when timeout is not positive and the expiry differs from now.
    throw new DecodeException(decodeString(1836421770 + (char) -16457, 1836421770 + (char) -30584, (int) timeout));
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }

  }

/**
 * Decodes a fixed string, compares it with errorMessage, and returns the string produced by one of
 * two resolved static calls, chosen by whether they match.
 */
public static String fetchName(String errorMessage, long $k) {
  try {
    // Each branch passes its own key, so the two calls receive different values from the same $k.
    long matchKey = $k ^ 0x247f351d3f91L;
    long otherKey = $k ^ 0x225c16131935L;
    int flag = DecodeException.controlFlag();
    String expected = decodeString(-178910550 - 4562, 178910550 + 29040, (int) $k);
    // A nonzero control flag returns the decoded string itself instead of calling either method.
    if (flag != 0) return expected;

    Object[] args;
    Method method;
    // Calling equals on the decoded constant means a null errorMessage just takes the else branch.
    if (expected.equals(errorMessage)) {
      args = MethodAccessor.args(matchKey);
      method = MethodAccessor.method(8876607644073488911L, $k);
    } else {
      args = MethodAccessor.args(otherKey);
      method = MethodAccessor.method(8720212382857073432L, $k);
    }
    try {
      return (String) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }

  }

  /**
   * Runs once at class load, before any method can call decodeString.
   */
  static
  {
    // Splits the packed table into length-prefixed chunks and unmasks each one
    String[] unpacked = new String[3];
    // Number of chunks stored so far; the table holds three, so more chunks would overflow it.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is fixed here; every later chunk's length is the char just before
    // it in packed.
    char chunkLength = 'K';
    // Starting at -1 lets the increment at the loop top step past each length char; the first
    // chunk has no prefix, so -1 becomes 0.
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars; the effective XOR is 84 ^ mask, e.g. 84 ^ 22 = 66 at
        // positions 0, 7, 14.
        switch (index % 7) {
          case 0: mask = 22; break;
          case 1: mask = 6; break;
          case 2: mask = 25; break;
          case 3: mask = 122; break;
          case 4: mask = 35; break;
          case 5: mask = 40; break;
          default: mask = 73; break;
        }
        chars[index] = (char) (chars[index] ^ (84 ^ mask));
        index++;
      } while (index < chars.length);
      // Only the mask is removed here; the strings still need decodeString before use.
      unpacked[count++] = new String(chars).intern();
      // Advances past the chunk; if characters remain, the char at the new position is the next
      // chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    encodedStrings = unpacked;
    // Left empty so decoding happens on first use of each entry.
    decodedStrings = new String[3];
  }

  // Decodes and caches an entry of the string table; idPart and key select the entry, maskPart and key the cipher
private static String decodeString(int idPart, int maskPart, int key) {
    // The low 16 bits of idPart ^ key ^ 0xffff806f select the entry; the result must fall in 0..2
    // or the array access throws.
    int $index = (idPart ^ key ^ 0xffff806f) & 0xffff;
    // Each entry is decoded once; later calls return the cached string whatever maskPart they
    // pass.
    if (decodedStrings[$index] == null) {
      char[] $data = encodedStrings[$index].toCharArray();
      // The low byte of the entry's first char picks a base offset that is subtracted from both
      // keys.
      int $base = keyOffset($data[0] & 0xff);
      int $mixed = maskPart ^ key;
      // Subtraction wraps into 0..255; a mixed low byte of 10 and base 46 give -36, corrected to
      // 220.
      int $key1 = ($mixed & 0xff) - $base;
      if ($key1 < 0) $key1 += 256;
      // The second key comes from bits 8-15 of the mixed value, wrapped into 0..255 the same way.
      int $key2 = (($mixed & 0xffff) >>> 8) - $base;
      if ($key2 < 0) $key2 += 256;
      // Even and odd positions use separate running keys, so each half of the string is decoded by
      // its own stream.
      for (int $jj = 0; $jj < $data.length; $jj++) {
        switch ($jj % 2) {
          // After XOR the key is rotated right by 3 within 8 bits and mixed with the decoded char;
          // key 1 rotates to 32 before the XOR.
          case 0: $data[$jj] ^= $key1; $key1 = ((($key1 >>> 3) | (($key1 << 5))) ^ $data[$jj]) & 255; break;
          case 1: $data[$jj] ^= $key2; $key2 = ((($key2 >>> 3) | (($key2 << 5))) ^ $data[$jj]) & 255; break;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[$index] = new String($data).intern();
    }
    return decodedStrings[$index];
  }

  /**
   * Maps a byte value 0..254 to an offset in 0..255 by a fixed table; 255 and any larger input
   * fall to the default.
   */
  private static int keyOffset(int b) {
    switch (b) {
      case 0: return 46; case 1: return 68; case 2: return 41; case 3: return 125;
      case 4: return 121; case 5: return 227; case 6: return 156; case 7: return 201;
      case 8: return 107; case 9: return 9; case 10: return 21; case 11: return 6;
      case 12: return 157; case 13: return 64; case 14: return 229; case 15: return 11;
      case 16: return 62; case 17: return 86; case 18: return 224; case 19: return 209;
      case 20: return 184; case 21: return 70; case 22: return 234; case 23: return 45;
      case 24: return 169; case 25: return 74; case 26: return 100; case 27: return 108;
      case 28: return 36; case 29: return 200; case 30: return 163; case 31: return 179;
      case 32: return 117; case 33: return 75; case 34: return 152; case 35: return 4;
      case 36: return 170; case 37: return 63; case 38: return 1; case 39: return 225;
      case 40: return 115; case 41: return 114; case 42: return 106; case 43: return 72;
      case 44: return 83; case 45: return 28; case 46: return 112; case 47: return 59;
      case 48: return 128; case 49: return 95; case 50: return 8; case 51: return 60;
      case 52: return 194; case 53: return 67; case 54: return 171; case 55: return 196;
      case 56: return 131; case 57: return 87; case 58: return 175; case 59: return 165;
      case 60: return 158; case 61: return 191; case 62: return 251; case 63: return 188;
      case 64: return 132; case 65: return 197; case 66: return 91; case 67: return 192;
      case 68: return 231; case 69: return 183; case 70: return 43; case 71: return 50;
      case 72: return 15; case 73: return 221; case 74: return 5; case 75: return 167;
      case 76: return 174; case 77: return 51; case 78: return 250; case 79: return 57;
      case 80: return 73; case 81: return 58; case 82: return 232; case 83: return 90;
      case 84: return 14; case 85: return 142; case 86: return 193; case 87: return 71;
      case 88: return 172; case 89: return 101; case 90: return 137; case 91: return 97;
      case 92: return 153; case 93: return 126; case 94: return 13; case 95: return 133;
      case 96: return 78; case 97: return 242; case 98: return 255; case 99: return 150;
      case 100: return 123; case 101: return 82; case 102: return 89; case 103: return 48;
      case 104: return 241; case 105: return 122; case 106: return 134; case 107: return 22;
      case 108: return 199; case 109: return 16; case 110: return 146; case 111: return 181;
      case 112: return 127; case 113: return 140; case 114: return 155; case 115: return 96;
      case 116: return 237; case 117: return 166; case 118: return 113; case 119: return 84;
      case 120: return 38; case 121: return 154; case 122: return 226; case 123: return 85;
      case 124: return 206; case 125: return 44; case 126: return 216; case 127: return 92;
      case 128: return 180; case 129: return 3; case 130: return 49; case 131: return 243;
      case 132: return 99; case 133: return 35; case 134: return 148; case 135: return 214;
      case 136: return 223; case 137: return 102; case 138: return 98; case 139: return 252;
      case 140: return 248; case 141: return 118; case 142: return 205; case 143: return 212;
      case 144: return 130; case 145: return 220; case 146: return 138; case 147: return 37;
      case 148: return 7; case 149: return 211; case 150: return 202; case 151: return 66;
      case 152: return 103; case 153: return 109; case 154: return 213; case 155: return 204;
      case 156: return 182; case 157: return 233; case 158: return 42; case 159: return 253;
      case 160: return 186; case 161: return 218; case 162: return 190; case 163: return 176;
      case 164: return 187; case 165: return 236; case 166: return 249; case 167: return 149;
      case 168: return 76; case 169: return 203; case 170: return 25; case 171: return 93;
      case 172: return 61; case 173: return 244; case 174: return 210; case 175: return 198;
      case 176: return 18; case 177: return 189; case 178: return 219; case 179: return 12;
      case 180: return 52; case 181: return 144; case 182: return 111; case 183: return 104;
      case 184: return 94; case 185: return 53; case 186: return 143; case 187: return 55;
      case 188: return 88; case 189: return 40; case 190: return 160; case 191: return 124;
      case 192: return 147; case 193: return 105; case 194: return 119; case 195: return 178;
      case 196: return 247; case 197: return 120; case 198: return 222; case 199: return 139;
      case 200: return 239; case 201: return 129; case 202: return 228; case 203: return 0;
      case 204: return 47; case 205: return 32; case 206: return 79; case 207: return 26;
      case 208: return 56; case 209: return 30; case 210: return 23; case 211: return 34;
      case 212: return 19; case 213: return 238; case 214: return 254; case 215: return 135;
      case 216: return 208; case 217: return 177; case 218: return 27; case 219: return 168;
      case 220: return 230; case 221: return 164; case 222: return 77; case 223: return 65;
      case 224: return 161; case 225: return 217; case 226: return 173; case 227: return 162;
      case 228: return 215; case 229: return 151; case 230: return 17; case 231: return 2;
      case 232: return 54; case 233: return 31; case 234: return 185; case 235: return 195;
      case 236: return 80; case 237: return 235; case 238: return 29; case 239: return 246;
      case 240: return 240; case 241: return 81; case 242: return 69; case 243: return 116;
      case 244: return 145; case 245: return 20; case 246: return 39; case 247: return 141;
      case 248: return 33; case 249: return 136; case 250: return 110; case 251: return 159;
      case 252: return 207; case 253: return 24; case 254: return 10;
      default: return 245;
    }
  }

/**
 * The unchecked cast lets a checked Throwable escape methods that do not declare it; at call sites
 * T is inferred as RuntimeException, and the return type only allows writing throw rethrow(...).
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {throw (T) thrown;}

}
