/*
 * Builds ping, obtain, prolong and release ticket requests, sends them to a server and, in send,
 * checks the signed reply before handing it back. Nearly every step is a Method or Field resolved
 * by ReflectionHelper from a numeric id plus a 64-bit conversation key, then invoked, with
 * InvocationTargetException unwrapped. Each request method derives per-call keys by XORing that
 * key with constants and passes them on, as one long or split into a short, an int and an int.
 * Every public method catches any Throwable and rethrows it unchanged through rethrow. Messages
 * come from a small string table decoded once in the static block and cached lazily by decode.
 */
package com.jetbrains.beaninfo;

import com.intellij.account.util.model.ModelException;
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
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members; inherits from TicketRpcBase, and nothing here reads inherited state.
 */
public class TicketRpcClient extends TicketRpcBase {

  /**
   * Holds the static initializer's output, three interned strings; decode reads them and does not
   * change the array.
   */
  private static final String[] encrypted;
  /**
   * Lazy cache parallel to encrypted, also three entries; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decoded;

  static {
    // Collects decoded chunks in order, so the input must hold at most three chunks or
    // values[index++] overflows.
    String[] values = new String[3];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Sets the length of the first chunk; each later chunk's length is read from data at the
    // character just after the previous chunk.
    char chunkLength = 'K';
    int offset = -1;
    outer: while (true) {
      // On the first pass this moves offset from -1 to 0. On later passes it steps over the
      // character that held the next chunk's length.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      // Mixed into every chunk's per-character mask; because it is nonzero, the loop below
      // transforms exactly one character per entry.
      int key = 19;
      int state;
      // A chunk of one character or fewer starts straight in the transform state; longer chunks
      // check the limit first. Either way each character is transformed once before the string is
      // built.
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int keyCopy = key;
          char[] bufferCopy = buffer;
          int start = position;
          // Exits after one pass because key is nonzero, so position advances by exactly one per
          // entry into state 0.
          while (true) {
            char[] target = bufferCopy;
            int targetIndex = start;
            int keyValue = keyCopy;
            char current = bufferCopy[start];
            int mask;
            // Chooses a mask by position modulo 7, so the mask sequence repeats every seven
            // characters of a chunk.
            switch (position % 7) {
              case 0:
                mask = 121;
                break;
              case 1:
                mask = 102;
                break;
              case 2:
                mask = 126;
                break;
              case 3:
                mask = 114;
                break;
              case 4:
                mask = 99;
                break;
              case 5:
                mask = 108;
                break;
              default:
                mask = 29;
                break;
            }
            // Replaces the character in place with the XOR of itself, the key and the positional
            // mask. Buffer is the same array as chars, so the finished chunk is simply new
            // String(buffer).
            target[targetIndex] = (char) (current ^ (keyValue ^ mask));
            position++;
            if (key != 0) {
              break;
            }
            keyCopy = key;
            bufferCopy = buffer;
            start = key;
          }
          state = 1;
          continue;
        }
        int limitCopy = limit;
        char[] bufferRef = buffer;
        int keyRef = key;
        limit = limitCopy;
        // Once every character of the chunk is transformed, the chunk is interned and stored as
        // the next table entry.
        if (limitCopy <= position) {
          String value = new String(buffer).intern();
          int limitValue = limit;
          values[index++] = value;
          // Advances past the finished chunk. If input remains, the character there gives the next
          // chunk's length, and the break returns to the outer loop for that chunk.
          if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            break;
          }
          // Assigns both final fields only after the last chunk, so decode never sees a partly
          // filled table.
          encrypted = values;
          decoded = new String[3];
          break outer;
        }
        state = 0;
      }
    }
  }

  /**
   * Sends a PingRequest whose fields are filled entirely through reflective factory and setter
   * calls. The key arrives as three parts and is reassembled into a 64-bit conversation key. Five
   * values are derived from it: first, second, third, fourth and send keys, each the conversation
   * key XORed with its own constant. Each factory is called statically and its result is stored on
   * the request by a resolved setter. The result of the resolved send call is cast to
   * PingResponse, so any other type ends in ClassCastException.
   */
  public static PingResponse ping(short keyHigh, int keyMid, String server, String clientVersion, Map map, int keyLow) throws CryptoException, IOException {
    try {
      // Composes the call key from its three parts.
      long conversationId = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each derived key differs from the conversation key only in bits covered by its constant.
      // Example: with conversation key 0x0001_0000_0002_0003, the XOR flips only bits in the low
      // 48, so the top 16 bits stay 0x0001.
      long firstKey = conversationId ^ 0x4db0f3836828L;
      long secondKey = conversationId ^ 0x25978bfcf32dL;
      long thirdKey = conversationId ^ 0x3acabb729ef1L;
      // Splits a key the same way the call key is composed: bits 48 to 63, bits 16 to 47 and bits
      // 0 to 15. Example: 0x0001_0000_0002_0003 gives high 1, mid 2 and low 3, which the callee
      // can reassemble into the same long.
      int thirdKeyHigh = (int) (thirdKey >>> 48);
      int thirdKeyMid = (int) (thirdKey << 16 >>> 32);
      int thirdKeyLow = (int) (thirdKey << 48 >>> 48);
      long fourthKey = conversationId ^ 0x1ec77f66b3bfL;
      int fourthKeyHigh = (int) (fourthKey >>> 48);
      int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
      int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
      long sendKey = conversationId ^ 0x6da050100331L;
      int sendKeyHigh = (int) (sendKey >>> 48);
      int sendKeyMid = (int) (sendKey << 16 >>> 32);
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      // Creates the request empty. All its data is set afterwards through reflective setters, so
      // the order of the setter calls below is the order the fields get filled.
      PingRequest request = new PingRequest();
      Object[] firstArgs = ReflectionHelper.args(firstKey, clientVersion);
      Method firstFactory = ReflectionHelper.method(-8728272993101817171L, conversationId);
      Object firstValue;
      try {
        // Unwraps InvocationTargetException so the callee's own exception, checked or not, reaches
        // the outer catch and leaves the method undisguised.
        firstValue = firstFactory.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstSetterArgs = ReflectionHelper.args(firstValue);
      Method firstSetter = ReflectionHelper.method(-8807586952316579990L, conversationId);
      try {
        firstSetter.invoke(request, firstSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(secondKey);
      Method secondFactory = ReflectionHelper.method(-8807557784378281321L, conversationId);
      Object secondValue;
      try {
        secondValue = secondFactory.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetterArgs = ReflectionHelper.args(secondValue);
      Method secondSetter = ReflectionHelper.method(-8807452936747517566L, conversationId);
      try {
        secondSetter.invoke(request, secondSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args((short) thirdKeyHigh, thirdKeyMid, thirdKeyLow);
      Method thirdFactory = ReflectionHelper.method(-8807389359477200162L, conversationId);
      Object thirdValue;
      try {
        thirdValue = thirdFactory.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdSetterArgs = ReflectionHelper.args(thirdValue);
      Method thirdSetter = ReflectionHelper.method(-8807330892455364311L, conversationId);
      try {
        thirdSetter.invoke(request, thirdSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets clientVersion on the request directly, in addition to passing it into the first
      // factory together with firstKey.
      Object[] versionSetterArgs = ReflectionHelper.args(clientVersion);
      Method versionSetter = ReflectionHelper.method(-8807244632379039142L, conversationId);
      try {
        versionSetter.invoke(request, versionSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args((short) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
      Method fourthFactory = ReflectionHelper.method(-8807179161339459625L, conversationId);
      Object fourthValue;
      try {
        fourthValue = fourthFactory.invoke(null, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthSetterArgs = ReflectionHelper.args(fourthValue);
      Method fourthSetter = ReflectionHelper.method(-8807082378962584658L, conversationId);
      try {
        fourthSetter.invoke(request, fourthSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeGetter = ReflectionHelper.method(-8772242782116567757L, conversationId);
      long longValue;
      try {
        // Unboxes the reflective result; a null return would throw NullPointerException here.
        longValue = (Long) timeGetter.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeSetterArgs = ReflectionHelper.args(longValue);
      Method timeSetter = ReflectionHelper.method(-8807032979200701956L, conversationId);
      try {
        timeSetter.invoke(request, timeSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapSetterArgs = ReflectionHelper.args(map);
      Method mapSetter = ReflectionHelper.method(-8806944927803127373L, conversationId);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes server, then the send key split into short, int and int, then the finished request,
      // matching the parameter order of send in this class.
      Object[] sendArgs = ReflectionHelper.args(server, (short) sendKeyHigh, sendKeyMid, sendKeyLow, request);
      Method sendMethod = ReflectionHelper.method(-8806906026381949251L, conversationId);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PingResponse) result;
    } catch (Throwable undeclared) {
      // Rethrows any Throwable, including the unwrapped target exceptions, without wrapping, so
      // callers see exactly what the callee threw.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds an ObtainTicketRequest and sends it. Unlike ping, the conversation key arrives already
   * as a long, so nothing is reassembled. The current time value and four factory strings are
   * computed first, because they are constructor arguments; the fifth factory result and the map
   * are set afterwards.
   */
  public static ObtainTicketResponse obtainTicket(String projectId, String clientVersion, int firstNumber, int secondNumber, boolean enabled, long conversationId, Map map) throws CryptoException,
      IOException {
    try {
      // Derives every key from the conversationId parameter itself, so callers must pass the
      // already composed 64-bit key.
      long firstKey = conversationId ^ 0x7bf7cab0db67L;
      long secondKey = conversationId ^ 0xc8d82412dbeL;
      int secondKeyHigh = (int) (secondKey >>> 48);
      int secondKeyMid = (int) (secondKey << 16 >>> 32);
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = conversationId ^ 0x13d0b2cf4062L;
      long fourthKey = conversationId ^ 0x3d180dd91cefL;
      int fourthKeyHigh = (int) (fourthKey >>> 48);
      int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
      int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
      long fifthKey = conversationId ^ 0x2880465500f0L;
      int fifthKeyHigh = (int) (fifthKey >>> 48);
      int fifthKeyMid = (int) (fifthKey << 16 >>> 32);
      int fifthKeyLow = (int) (fifthKey << 48 >>> 48);
      long sendKey = conversationId ^ 0x5be76923b07eL;
      int sendKeyHigh = (int) (sendKey >>> 48);
      int sendKeyMid = (int) (sendKey << 16 >>> 32);
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      // Fetched before the request exists, because it is the first constructor argument, unlike
      // ping, which sets it through a setter.
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeGetter = ReflectionHelper.method(3822867711936337532L, conversationId);
      long longValue;
      try {
        longValue = (Long) timeGetter.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(firstKey, clientVersion);
      Method firstFactory = ReflectionHelper.method(3860085924003342818L, conversationId);
      String firstValue;
      try {
        firstValue = (String) firstFactory.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args((short) secondKeyHigh, secondKeyMid, secondKeyLow);
      Method secondFactory = ReflectionHelper.method(3930209045415057809L, conversationId);
      String secondValue;
      try {
        secondValue = (String) secondFactory.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdKey);
      Method thirdFactory = ReflectionHelper.method(3930079635724059096L, conversationId);
      String thirdValue;
      try {
        thirdValue = (String) thirdFactory.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args((short) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
      Method fourthFactory = ReflectionHelper.method(3929655301482008935L, conversationId);
      String fourthValue;
      try {
        fourthValue = (String) fourthFactory.invoke(null, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor takes clientVersion as its second argument, ahead of the two ints and the
      // flag, followed by the four factory strings in order. Reordering them would silently fill
      // the wrong fields.
      ObtainTicketRequest request = new ObtainTicketRequest(longValue, clientVersion, firstNumber, secondNumber, enabled, firstValue, secondValue, thirdValue, fourthValue);
      Object[] fifthArgs = ReflectionHelper.args((short) fifthKeyHigh, fifthKeyMid, fifthKeyLow);
      Method fifthFactory = ReflectionHelper.method(3929860648154969240L, conversationId);
      Object fifthValue;
      try {
        fifthValue = fifthFactory.invoke(null, fifthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fifthSetterArgs = ReflectionHelper.args(fifthValue);
      Method fifthSetter = ReflectionHelper.method(3929887086251247841L, conversationId);
      try {
        fifthSetter.invoke(request, fifthSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapSetterArgs = ReflectionHelper.args(map);
      Method mapSetter = ReflectionHelper.method(3929465961042574076L, conversationId);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes projectId where the other request methods pass a server name, as the first argument
      // of the resolved send call.
      Object[] sendArgs = ReflectionHelper.args(projectId, (short) sendKeyHigh, sendKeyMid, sendKeyLow, request);
      Method sendMethod = ReflectionHelper.method(3929570885239993842L, conversationId);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainTicketResponse) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds and sends a ProlongTicketRequest. The key arrives split as keyHigh, keyMid and keyLow
   * and is reassembled like in ping. The request is then filled like in obtainTicket: the time
   * value and four factory strings go to the constructor, and the fifth factory result and the map
   * go through setters.
   */
  public static ProlongTicketResponse prolongTicket(short keyHigh, String server, String ticketId, int keyMid, String clientVersion, int keyLow, Map map) throws CryptoException,
      IOException {
    try {
      long conversationId = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long firstKey = conversationId ^ 0x12800591db68L;
      long secondKey = conversationId ^ 0x65fa4d602db1L;
      int secondKeyHigh = (int) (secondKey >>> 48);
      int secondKeyMid = (int) (secondKey << 16 >>> 32);
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = conversationId ^ 0x7aa77dee406dL;
      long fourthKey = conversationId ^ 0x546fc2f81ce0L;
      int fourthKeyHigh = (int) (fourthKey >>> 48);
      int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
      int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
      long fifthKey = conversationId ^ 0x41f7897400ffL;
      int fifthKeyHigh = (int) (fifthKey >>> 48);
      int fifthKeyMid = (int) (fifthKey << 16 >>> 32);
      int fifthKeyLow = (int) (fifthKey << 48 >>> 48);
      long sendKey = conversationId ^ 0x3290a602b071L;
      int sendKeyHigh = (int) (sendKey >>> 48);
      int sendKeyMid = (int) (sendKey << 16 >>> 32);
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeGetter = ReflectionHelper.method(3819866784952456819L, conversationId);
      long longValue;
      try {
        longValue = (Long) timeGetter.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(firstKey, clientVersion);
      Method firstFactory = ReflectionHelper.method(3863717695515355629L, conversationId);
      String firstValue;
      try {
        firstValue = (String) firstFactory.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args((short) secondKeyHigh, secondKeyMid, secondKeyLow);
      Method secondFactory = ReflectionHelper.method(3928688338002565534L, conversationId);
      String secondValue;
      try {
        secondValue = (String) secondFactory.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdKey);
      Method thirdFactory = ReflectionHelper.method(3928576954629177815L, conversationId);
      String thirdValue;
      try {
        thirdValue = (String) thirdFactory.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args((short) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
      Method fourthFactory = ReflectionHelper.method(3929278365272494440L, conversationId);
      String fourthValue;
      try {
        fourthValue = (String) fourthFactory.invoke(null, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Takes ticketId before clientVersion here, while ReleaseTicketRequest takes them in the
      // opposite order, so the two calls are not interchangeable.
      ProlongTicketRequest request = new ProlongTicketRequest(longValue, ticketId, clientVersion, firstValue, secondValue, thirdValue, fourthValue);
      Object[] fifthArgs = ReflectionHelper.args((short) fifthKeyHigh, fifthKeyMid, fifthKeyLow);
      Method fifthFactory = ReflectionHelper.method(3929041064025994391L, conversationId);
      Object fifthValue;
      try {
        fifthValue = fifthFactory.invoke(null, fifthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fifthSetterArgs = ReflectionHelper.args(fifthValue);
      Method fifthSetter = ReflectionHelper.method(3929014693582571758L, conversationId);
      try {
        fifthSetter.invoke(request, fifthSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapSetterArgs = ReflectionHelper.args(map);
      Method mapSetter = ReflectionHelper.method(3929158742952606451L, conversationId);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(server, (short) sendKeyHigh, sendKeyMid, sendKeyLow, request);
      Method sendMethod = ReflectionHelper.method(3929331926998152701L, conversationId);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds and sends a ReleaseTicketRequest with the same structure as prolongTicket: reassembled
   * key, time value, four constructor strings, fifth factory result, map setter and resolved send
   * call. Note the parameter order: keyLow comes last, after the map.
   */
  public static ReleaseTicketResponse releaseTicket(short keyHigh, int keyMid, String server, String ticketId, String clientVersion, Map map, int keyLow) throws CryptoException,
      IOException {
    try {
      long conversationId = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long firstKey = conversationId ^ 0x64d83d704099L;
      long secondKey = conversationId ^ 0x13a27581b640L;
      int secondKeyHigh = (int) (secondKey >>> 48);
      int secondKeyMid = (int) (secondKey << 16 >>> 32);
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = conversationId ^ 0xcff450fdb9cL;
      long fourthKey = conversationId ^ 0x2237fa198711L;
      int fourthKeyHigh = (int) (fourthKey >>> 48);
      int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
      int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
      long fifthKey = conversationId ^ 0x37afb1959b0eL;
      int fifthKeyHigh = (int) (fifthKey >>> 48);
      int fifthKeyMid = (int) (fifthKey << 16 >>> 32);
      int fifthKeyLow = (int) (fifthKey << 48 >>> 48);
      long sendKey = conversationId ^ 0x44c89ee32b80L;
      int sendKeyHigh = (int) (sendKey >>> 48);
      int sendKeyMid = (int) (sendKey << 16 >>> 32);
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      Object[] timeArgs = ReflectionHelper.noArgs();
      Method timeGetter = ReflectionHelper.method(-5840162929604424318L, conversationId);
      long longValue;
      try {
        longValue = (Long) timeGetter.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(firstKey, clientVersion);
      Method firstFactory = ReflectionHelper.method(-5877240816493858276L, conversationId);
      String firstValue;
      try {
        firstValue = (String) firstFactory.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args((short) secondKeyHigh, secondKeyMid, secondKeyLow);
      Method secondFactory = ReflectionHelper.method(-5947857206308421009L, conversationId);
      String secondValue;
      try {
        secondValue = (String) secondFactory.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdKey);
      Method thirdFactory = ReflectionHelper.method(-5948008584673175002L, conversationId);
      String thirdValue;
      try {
        thirdValue = (String) thirdFactory.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.args((short) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
      Method fourthFactory = ReflectionHelper.method(-5947302912625456487L, conversationId);
      String fourthValue;
      try {
        fourthValue = (String) fourthFactory.invoke(null, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Takes clientVersion before ticketId, the reverse of ProlongTicketRequest's constructor.
      ReleaseTicketRequest request = new ReleaseTicketRequest(longValue, clientVersion, ticketId, firstValue, secondValue, thirdValue, fourthValue);
      Object[] fifthArgs = ReflectionHelper.args((short) fifthKeyHigh, fifthKeyMid, fifthKeyLow);
      Method fifthFactory = ReflectionHelper.method(-5947086459150225562L, conversationId);
      Object fifthValue;
      try {
        fifthValue = fifthFactory.invoke(null, fifthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fifthSetterArgs = ReflectionHelper.args(fifthValue);
      Method fifthSetter = ReflectionHelper.method(-5947042528767896801L, conversationId);
      try {
        fifthSetter.invoke(request, fifthSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapSetterArgs = ReflectionHelper.args(map);
      Method mapSetter = ReflectionHelper.method(-5947465828219821822L, conversationId);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(server, (short) sendKeyHigh, sendKeyMid, sendKeyLow, request);
      Method sendMethod = ReflectionHelper.method(-5947358684111507956L, conversationId);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Posts a request and returns the reply, checking signature and expiry only when a flag is
   * present and the code is OK. Outcomes: with a null flag, or any code other than OK, the reply
   * is returned unchecked. A null body, a failed verification or an expiry before the current
   * clock throws CryptoException. A body without ':' makes substring(0, -1) throw
   * StringIndexOutOfBoundsException, and a non-numeric prefix throws NumberFormatException.
   * Otherwise the verified reply is returned.
   */
  @NotNull
  public static AbstractFloatingResponse send(String server, short keyHigh, int keyMid, int keyLow, AbstractRequest request) throws CryptoException,
      IOException {
    try {
      // Reassembles the three key parts into one 64-bit key the same way ping does. Example: parts
      // 1, 2 and 3 give 0x0001_0000_0002_0003.
      long conversationId = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long requestKey = conversationId ^ 0x67ccbdad8a7bL;
      long verifyKey = conversationId ^ 0x708bde2d6245L;
      // Read once and reused through currentFlag. A null flag turns off all checking below,
      // because the method returns as soon as it sees it.
      String flag = CryptoException.flag();
      Object[] postArgs = ReflectionHelper.args(requestKey, server, request);
      Method post = ReflectionHelper.method(-8723050723247749677L, conversationId);
      Object reply;
      try {
        // Posts the request with requestKey and server through a static method; the raw reply is
        // an intermediate object, not the response itself.
        reply = post.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the response out of a field of the reply object; Field.get throws
      // IllegalArgumentException if reply is not an instance of the field's class.
      AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionHelper.field(-8838569428230043570L,
          conversationId).get(reply);
      String currentFlag = flag;
      AbstractFloatingResponse result;
      try {
        if (false) {
          throw (CryptoException) null;
        }
        result = response;
        // Returns the reply unchecked when no flag is present.
        if (currentFlag == null) {
          return result;
        }
        // Passes any non-OK reply through without checking its body or signature, so error replies
        // reach the caller as is.
        if (result.getResponseCode() != ResponseCode.OK) {
          result = response;
          return result;
        }
      } catch (CryptoException exception) {
        throw passThrough(exception);
      }
      Object[] bodyArgs = ReflectionHelper.noArgs();
      Method bodyGetter = ReflectionHelper.method(-8723127624973945868L, conversationId);
      String body;
      try {
        // Reads the signed body from the response; only OK replies reach this point.
        body = (String) bodyGetter.invoke(response, bodyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CryptoException failure;
      rejected: {
        String checked;
        parse: {
          CryptoException caught;
          try {
            if (false) {
              throw (CryptoException) null;
            }
            checked = body;
            if (currentFlag == null) {
              break parse;
            }
            // A null body leaves the checked block, which ends in the CryptoException thrown at
            // the bottom of the method.
            if (checked == null) {
              break rejected;
            }
          } catch (CryptoException exception) {
            try {
              throw passThrough(exception);
            } catch (CryptoException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          try {
            Object[] signatureArgs = ReflectionHelper.noArgs();
            Method signatureGetter = ReflectionHelper.method(-8722926118786741026L, conversationId);
            Object signature;
            try {
              signature = signatureGetter.invoke(response, signatureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Verifies the body against the response's signature using verifyKey and an empty
            // CryptoProvider array; returning normally counts as success.
            Object[] verifyArgs = ReflectionHelper.args(body, signature, verifyKey,
                new CryptoProvider[]{});
            Method verifier = ReflectionHelper.method(-8821805536498649035L, conversationId);
            try {
              // Leaves the parse block only after the verifier returned without throwing, so the
              // expiry check runs only on a verified body.
              verifier.invoke(null, verifyArgs);
              checked = body;
              break parse;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (CryptoException exception) {
            caught = exception;
          }
          throw passThrough(caught);
        }
        // The body starts with a timestamp followed by ':'.
        long expiry = Long.parseLong(body.substring(0, checked.indexOf(58)));
        try {
          Object[] clockArgs = ReflectionHelper.noArgs();
          Method clock = ReflectionHelper.method(-8830479103482845694L, conversationId);
          long now;
          try {
            now = (Long) clock.invoke(null, clockArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Rejects a body whose leading number is below the resolved clock's value. Example: for
          // body "5000:..." and a clock of 6000 this throws; with a clock of 4000 the check
          // passes.
          if (expiry < now) {
            // The message comes from the string table; its slot depends on the low 32 bits of the
            // conversation key.
            throw new CryptoException(decode(728618130 + 22564, 728618130 + 17062, (int) conversationId));
          }
        } catch (CryptoException exception) {
          throw passThrough(exception);
        }
        try {
          if (false) {
            throw (CryptoException) null;
          }
          // Returns the reply once it has passed verification and the expiry check.
          if (currentFlag != null) {
            result = response;
            return result;
          }
        } catch (CryptoException exception) {
          failure = exception;
          throw passThrough(failure);
        }
      }
      try {
        // Reached only when the body was null. It throws a CryptoException with a second table
        // message, caught and rethrown unchanged below.
        throw new CryptoException(decode(728618130 + 22565, -728618130 + -(char) -23903, (int) conversationId));
      } catch (CryptoException exception) {
        failure = exception;
      }
      throw passThrough(failure);
    } catch (Throwable undeclared) {
      // Rethrows every other Throwable as is, including the StringIndexOutOfBoundsException and
      // NumberFormatException from parsing the body.
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a string chosen by comparing a table entry with value. With no flag it returns the
   * decoded entry itself. When key is positive, a match returns the first factory's result for
   * firstKey, and a mismatch returns the second factory's result for the split secondKey.
   */
  public static String lookup(long key, String value) {
    try {
      long firstKey = key ^ 0x48719ee07b0aL;
      long secondKey = key ^ 0x12ab681bddbfL;
      int secondKeyHigh = (int) (secondKey >>> 48);
      int secondKeyMid = (int) (secondKey << 16 >>> 32);
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      // Read once; null makes lookup return the decoded table entry without calling any factory.
      String flag = CryptoException.flag();
      String text;
      int equals;
      fallback: {
        mismatch: {
          ModelException caught;
          try {
            // Decodes with the low 32 bits of key, so that value alone selects the table slot and
            // decoding keys.
            text = decode(-1996720380 - -(char) -12119, -1996720380 - -(char) -20044, (int) key);
            if (flag == null) {
              return text;
            }
            equals = text.equals(value) ? 1 : 0;
            if (key <= 0L) {
              break fallback;
            }
            // Skips the first factory when the decoded text differs from value.
            if (equals == 0) {
              break mismatch;
            }
          } catch (ModelException exception) {
            try {
              throw passThrough(exception);
            } catch (ModelException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          // Reached only for a positive key whose decoded text equals value; the first factory's
          // string is returned directly.
          try {
            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstFactory = ReflectionHelper.method(-1303454655752944586L, key);
            try {
              return (String) firstFactory.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (ModelException exception) {
            caught = exception;
          }
          throw passThrough(caught);
        }
        // Reuses equals to carry the high 16 bits of secondKey, so the second factory receives the
        // full split of secondKey.
        equals = (short) secondKeyHigh;
      }
      Object[] secondArgs = ReflectionHelper.args((short) equals, secondKeyMid, secondKeyLow);
      Method secondFactory = ReflectionHelper.method(-1303400575374287637L, key);
      try {
        text = (String) secondFactory.invoke(null, secondArgs);
        return text;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so a caught exception can be rethrown with a plain throw and
   * keep its type.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decode(int id, int seed, int key) {
    // Picks the table slot from id, key and a constant, keeping the low 16 bits. Only results 0 to
    // 2 are valid; any other slot throws ArrayIndexOutOfBoundsException on the array access below.
    int slot = (id ^ key ^ 0xffffa8bb) & 0xffff;
    // Decodes a slot only once. Later calls that map to the same slot get the cached string, even
    // with a different seed.
    if (decoded[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int mask;
      // Chooses a base from a fixed table, indexed by the low byte of the entry's first character;
      // that character is itself decoded in the loop below.
      switch (chars[0] & 0xff) {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 187;
          break;
        case 4:
          mask = 154;
          break;
        case 5:
          mask = 26;
          break;
        case 6:
          mask = 128;
          break;
        case 7:
          mask = 142;
          break;
        case 8:
          mask = 69;
          break;
        case 9:
          mask = 185;
          break;
        case 10:
          mask = 97;
          break;
        case 11:
          mask = 37;
          break;
        case 12:
          mask = 130;
          break;
        case 13:
          mask = 148;
          break;
        case 14:
          mask = 198;
          break;
        case 15:
          mask = 19;
          break;
        case 16:
          mask = 48;
          break;
        case 17:
          mask = 233;
          break;
        case 18:
          mask = 237;
          break;
        case 19:
          mask = 242;
          break;
        case 20:
          mask = 9;
          break;
        case 21:
          mask = 55;
          break;
        case 22:
          mask = 132;
          break;
        case 23:
          mask = 116;
          break;
        case 24:
          mask = 67;
          break;
        case 25:
          mask = 64;
          break;
        case 26:
          mask = 152;
          break;
        case 27:
          mask = 216;
          break;
        case 28:
          mask = 151;
          break;
        case 29:
          mask = 91;
          break;
        case 30:
          mask = 140;
          break;
        case 31:
          mask = 84;
          break;
        case 32:
          mask = 190;
          break;
        case 33:
          mask = 230;
          break;
        case 34:
          mask = 199;
          break;
        case 35:
          mask = 179;
          break;
        case 36:
          mask = 163;
          break;
        case 37:
          mask = 171;
          break;
        case 38:
          mask = 17;
          break;
        case 39:
          mask = 115;
          break;
        case 40:
          mask = 138;
          break;
        case 41:
          mask = 137;
          break;
        case 42:
          mask = 153;
          break;
        case 43:
          mask = 249;
          break;
        case 44:
          mask = 229;
          break;
        case 45:
          mask = 213;
          break;
        case 46:
          mask = 38;
          break;
        case 47:
          mask = 246;
          break;
        case 48:
          mask = 8;
          break;
        case 49:
          mask = 243;
          break;
        case 50:
          mask = 110;
          break;
        case 51:
          mask = 15;
          break;
        case 52:
          mask = 68;
          break;
        case 53:
          mask = 103;
          break;
        case 54:
          mask = 149;
          break;
        case 55:
          mask = 223;
          break;
        case 56:
          mask = 207;
          break;
        case 57:
          mask = 177;
          break;
        case 58:
          mask = 143;
          break;
        case 59:
          mask = 194;
          break;
        case 60:
          mask = 63;
          break;
        case 61:
          mask = 139;
          break;
        case 62:
          mask = 136;
          break;
        case 63:
          mask = 54;
          break;
        case 64:
          mask = 172;
          break;
        case 65:
          mask = 30;
          break;
        case 66:
          mask = 88;
          break;
        case 67:
          mask = 211;
          break;
        case 68:
          mask = 164;
          break;
        case 69:
          mask = 209;
          break;
        case 70:
          mask = 75;
          break;
        case 71:
          mask = 25;
          break;
        case 72:
          mask = 176;
          break;
        case 73:
          mask = 255;
          break;
        case 74:
          mask = 239;
          break;
        case 75:
          mask = 195;
          break;
        case 76:
          mask = 11;
          break;
        case 77:
          mask = 192;
          break;
        case 78:
          mask = 104;
          break;
        case 79:
          mask = 82;
          break;
        case 80:
          mask = 58;
          break;
        case 81:
          mask = 23;
          break;
        case 82:
          mask = 70;
          break;
        case 83:
          mask = 180;
          break;
        case 84:
          mask = 121;
          break;
        case 85:
          mask = 86;
          break;
        case 86:
          mask = 80;
          break;
        case 87:
          mask = 225;
          break;
        case 88:
          mask = 2;
          break;
        case 89:
          mask = 238;
          break;
        case 90:
          mask = 28;
          break;
        case 91:
          mask = 170;
          break;
        case 92:
          mask = 245;
          break;
        case 93:
          mask = 231;
          break;
        case 94:
          mask = 247;
          break;
        case 95:
          mask = 188;
          break;
        case 96:
          mask = 106;
          break;
        case 97:
          mask = 244;
          break;
        case 98:
          mask = 217;
          break;
        case 99:
          mask = 33;
          break;
        case 100:
          mask = 236;
          break;
        case 101:
          mask = 34;
          break;
        case 102:
          mask = 117;
          break;
        case 103:
          mask = 215;
          break;
        case 104:
          mask = 155;
          break;
        case 105:
          mask = 250;
          break;
        case 106:
          mask = 210;
          break;
        case 107:
          mask = 74;
          break;
        case 108:
          mask = 178;
          break;
        case 109:
          mask = 62;
          break;
        case 110:
          mask = 254;
          break;
        case 111:
          mask = 61;
          break;
        case 112:
          mask = 13;
          break;
        case 113:
          mask = 52;
          break;
        case 114:
          mask = 42;
          break;
        case 115:
          mask = 174;
          break;
        case 116:
          mask = 31;
          break;
        case 117:
          mask = 77;
          break;
        case 118:
          mask = 118;
          break;
        case 119:
          mask = 183;
          break;
        case 120:
          mask = 4;
          break;
        case 121:
          mask = 102;
          break;
        case 122:
          mask = 144;
          break;
        case 123:
          mask = 224;
          break;
        case 124:
          mask = 219;
          break;
        case 125:
          mask = 161;
          break;
        case 126:
          mask = 191;
          break;
        case 127:
          mask = 29;
          break;
        case 128:
          mask = 193;
          break;
        case 129:
          mask = 226;
          break;
        case 130:
          mask = 165;
          break;
        case 131:
          mask = 93;
          break;
        case 132:
          mask = 41;
          break;
        case 133:
          mask = 158;
          break;
        case 134:
          mask = 36;
          break;
        case 135:
          mask = 146;
          break;
        case 136:
          mask = 57;
          break;
        case 137:
          mask = 22;
          break;
        case 138:
          mask = 21;
          break;
        case 139:
          mask = 200;
          break;
        case 140:
          mask = 0;
          break;
        case 141:
          mask = 123;
          break;
        case 142:
          mask = 96;
          break;
        case 143:
          mask = 240;
          break;
        case 144:
          mask = 101;
          break;
        case 145:
          mask = 89;
          break;
        case 146:
          mask = 182;
          break;
        case 147:
          mask = 221;
          break;
        case 148:
          mask = 49;
          break;
        case 149:
          mask = 73;
          break;
        case 150:
          mask = 71;
          break;
        case 151:
          mask = 98;
          break;
        case 152:
          mask = 168;
          break;
        case 153:
          mask = 65;
          break;
        case 154:
          mask = 20;
          break;
        case 155:
          mask = 218;
          break;
        case 156:
          mask = 114;
          break;
        case 157:
          mask = 108;
          break;
        case 158:
          mask = 44;
          break;
        case 159:
          mask = 119;
          break;
        case 160:
          mask = 125;
          break;
        case 161:
          mask = 175;
          break;
        case 162:
          mask = 159;
          break;
        case 163:
          mask = 253;
          break;
        case 164:
          mask = 81;
          break;
        case 165:
          mask = 24;
          break;
        case 166:
          mask = 6;
          break;
        case 167:
          mask = 59;
          break;
        case 168:
          mask = 181;
          break;
        case 169:
          mask = 248;
          break;
        case 170:
          mask = 79;
          break;
        case 171:
          mask = 53;
          break;
        case 172:
          mask = 232;
          break;
        case 173:
          mask = 122;
          break;
        case 174:
          mask = 150;
          break;
        case 175:
          mask = 111;
          break;
        case 176:
          mask = 201;
          break;
        case 177:
          mask = 7;
          break;
        case 178:
          mask = 135;
          break;
        case 179:
          mask = 94;
          break;
        case 180:
          mask = 220;
          break;
        case 181:
          mask = 113;
          break;
        case 182:
          mask = 46;
          break;
        case 183:
          mask = 16;
          break;
        case 184:
          mask = 109;
          break;
        case 185:
          mask = 100;
          break;
        case 186:
          mask = 32;
          break;
        case 187:
          mask = 227;
          break;
        case 188:
          mask = 10;
          break;
        case 189:
          mask = 214;
          break;
        case 190:
          mask = 203;
          break;
        case 191:
          mask = 43;
          break;
        case 192:
          mask = 40;
          break;
        case 193:
          mask = 112;
          break;
        case 194:
          mask = 251;
          break;
        case 195:
          mask = 147;
          break;
        case 196:
          mask = 208;
          break;
        case 197:
          mask = 83;
          break;
        case 198:
          mask = 56;
          break;
        case 199:
          mask = 169;
          break;
        case 200:
          mask = 99;
          break;
        case 201:
          mask = 162;
          break;
        case 202:
          mask = 197;
          break;
        case 203:
          mask = 47;
          break;
        case 204:
          mask = 39;
          break;
        case 205:
          mask = 222;
          break;
        case 206:
          mask = 66;
          break;
        case 207:
          mask = 35;
          break;
        case 208:
          mask = 126;
          break;
        case 209:
          mask = 92;
          break;
        case 210:
          mask = 184;
          break;
        case 211:
          mask = 235;
          break;
        case 212:
          mask = 60;
          break;
        case 213:
          mask = 124;
          break;
        case 214:
          mask = 87;
          break;
        case 215:
          mask = 189;
          break;
        case 216:
          mask = 133;
          break;
        case 217:
          mask = 85;
          break;
        case 218:
          mask = 157;
          break;
        case 219:
          mask = 76;
          break;
        case 220:
          mask = 1;
          break;
        case 221:
          mask = 160;
          break;
        case 222:
          mask = 127;
          break;
        case 223:
          mask = 45;
          break;
        case 224:
          mask = 14;
          break;
        case 225:
          mask = 205;
          break;
        case 226:
          mask = 141;
          break;
        case 227:
          mask = 105;
          break;
        case 228:
          mask = 204;
          break;
        case 229:
          mask = 145;
          break;
        case 230:
          mask = 107;
          break;
        case 231:
          mask = 196;
          break;
        case 232:
          mask = 131;
          break;
        case 233:
          mask = 228;
          break;
        case 234:
          mask = 18;
          break;
        case 235:
          mask = 3;
          break;
        case 236:
          mask = 252;
          break;
        case 237:
          mask = 166;
          break;
        case 238:
          mask = 134;
          break;
        case 239:
          mask = 50;
          break;
        case 240:
          mask = 12;
          break;
        case 241:
          mask = 167;
          break;
        case 242:
          mask = 27;
          break;
        case 243:
          mask = 72;
          break;
        case 244:
          mask = 234;
          break;
        case 245:
          mask = 156;
          break;
        case 246:
          mask = 90;
          break;
        case 247:
          mask = 173;
          break;
        case 248:
          mask = 95;
          break;
        case 249:
          mask = 206;
          break;
        case 250:
          mask = 212;
          break;
        case 251:
          mask = 78;
          break;
        case 252:
          mask = 129;
          break;
        case 253:
          mask = 202;
          break;
        case 254:
          mask = 186;
          break;
        default:
          mask = 241;
          break;
      }
      int base = mask;
      int mixed;
      // Derives the even-position key from the low byte of seed XOR key minus base, kept in 0 to
      // 255. Example: low byte 16 and base 20 give -4, which becomes 252.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Derives the odd-position key the same way from bits 8 to 15 of seed XOR key.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own key stream, so each character's result depends
      // on every earlier decoded character of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the character just decoded. Example: key
          // 1 rotates to 32, and decoding 'A' (65) then gives 97 as the next even key.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stores the interned result, so repeated calls return the same String instance for that
      // slot.
      decoded[slot] = new String(chars).intern();
    }
    return decoded[slot];
  }

  /**
   * Throws any Throwable, checked ones included, without wrapping. The cast to the type variable T
   * is unchecked and erased, so it performs no runtime check. The declared RuntimeException return
   * type lets callers write throw rethrow(x) to satisfy the compiler, but the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
