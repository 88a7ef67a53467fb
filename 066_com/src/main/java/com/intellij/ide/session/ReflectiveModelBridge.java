/*
 * Stores one value per StringTable key, keeps a consumer list per key, and pushes a new value to
 * that key's consumers unless a check on the old and new values says it is unchanged. Every state
 * access and every call between the public methods goes through an accessor from r.c or a Method
 * from r.d, both picked by a long seed. invokeUnwrapped runs those Methods, and rethrow passes any
 * failure on unchecked. The pair, transform and combine methods subscribe handlers on their source
 * keys that read the other key and then feed a callback or write a target key. They return a
 * Subscription that runs a method on each inner subscription. A static initializer fills a string
 * table that decodeString unpacks and caches for throwFormatted's exception messages.
 */
package com.intellij.ide.session;

import com.intellij.ide.services.ClientSession;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.r;
import org.jetbrains.annotations.NotNull;

// Keeps values per key and notifies the consumers subscribed to a key; all calls are resolved reflectively by seed.
public class ReflectiveModelBridge implements ActionHandler {
  /**
   * Set once in the constructor and final, so the instance never points at a different host.
   */
  private final @NotNull ActionHost model;
  /**
   * Keys are StringTable instances, so lookups depend on StringTable's equals and hashCode.
   * HashMap has no synchronization of its own.
   */
  private final Map<StringTable<?>, List<Consumer<?>>> listeners = new HashMap<>();
  private final Map<StringTable<?>, ValueHolder<?>> wrappers = new HashMap<>();

  /**
   * Only model is assigned here; the seed parameter is not stored.
   */
  public ReflectiveModelBridge(@NotNull ActionHost model, long seed) {
    this.model = model;
  }

  @Override
  public @NotNull ActionHost getModel(long seed) {
    try {
      // Reads a value through the accessor that r.c returns for this seed, applied to this
      // instance, and casts it to ActionHost.
      ActionHost current = (ActionHost) r.c(-864413592090429913L, seed).get(this);
      // The extra static call, with 1 as its argument, runs only for a positive seed and a null
      // value. A zero or negative seed skips it, and the value read is returned either way.
      if (seed > 0L && current == null) {
        invokeUnwrapped(r.d(-864541744886136269L, seed), null, r.a(1));
      }
      return current;
    }
    catch (Throwable t) {
      // rethrow declares RuntimeException as its return type, so writing throw here satisfies the
      // compiler. The original Throwable, checked or not, is what actually propagates.
      throw rethrow(t);
    }
  }

  @Override
  public Subscription subscribe(long seed, StringTable key, Consumer callback) {
    try {
      Object listenerMap = r.c(6717658887155182321L, seed).get(this);
      // When the map call has to create a list, the function makes a new CopyOnWriteArrayList.
      // Iterating such a list works on a snapshot, so a consumer that subscribes or unsubscribes
      // during a notification causes no ConcurrentModificationException.
      List callbacks = (List) invokeUnwrapped(r.d(6717399117119931568L, seed), listenerMap,
                                              r.a(key, (Function<StringTable, List>) k -> new CopyOnWriteArrayList<>()));
      invokeUnwrapped(r.d(6882790075078275727L, seed), callbacks, r.a(callback));
      Object values = r.c(6717178366250872471L, seed).get(this);
      // Looks up the holder stored for key in the value map read through the second accessor. The
      // holder is null when no value was ever stored for the key.
      ValueHolder holder = (ValueHolder) invokeUnwrapped(r.d(6865858691224075083L, seed), values, r.a(key));
      // Replay happens only for a positive seed and an existing holder. The callback then receives
      // the holder's stored value during subscribe, before any later change.
      if (seed > 0L && holder != null) {
        invokeUnwrapped(r.d(6872344695844624496L, seed), callback, r.a(r.c(6717228007567873374L, seed).get(holder)));
      }

      // The handle uses its own fixed seed rather than the caller's. It captures the exact list
      // and callback, so it acts on that list even after other keys change.
      return () -> {
        try {
          long lambdaSeed = 95821500898646L;
          invokeUnwrapped(r.d(-2351610904285471679L, lambdaSeed), callbacks, r.a(callback));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Subscription subscribe(StringTable firstKey, int seedHigh, short seedMid, StringTable secondKey, Consumer callback, int seedLow) {
    try {
      // Rebuilds a 64-bit seed: seedHigh fills bits 32 to 63, the short's 16 bits fill bits 16 to
      // 31, and the low 16 bits of seedLow fill bits 0 to 15. For example, 1, 2 and 3 give
      // 0x0000000100020003. A negative short such as -1 contributes only 0xFFFF0000, because the
      // shifts drop its sign extension.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      // Both inner subscriptions receive this same derived seed.
      long subscribeSeed = seed ^ 0xbbb8f4b79b1L;
      // Handles a change of firstKey. It reads secondKey's current value through a method on this,
      // then passes Pair(newValue, other), so the first key's value always sits on the left.
      Consumer firstHandler = value -> {
        try {
          long lambdaSeed = 4767225252759L;
          Object other = invokeUnwrapped(r.d(-8513918883383421166L, lambdaSeed), this, r.a(secondKey, lambdaSeed ^ 0x2b81ecc9f52bL));
          invokeUnwrapped(r.d(-8438761282345234996L, lambdaSeed), callback, r.a(new Pair(value, other)));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // The mirror image of firstHandler: it reads firstKey and builds Pair(other, value), so the
      // pair order stays first/second whichever key fired.
      Consumer secondHandler = value -> {
        try {
          long lambdaSeed = 33217293299941L;
          Object other = invokeUnwrapped(r.d(-5572534379399091104L, lambdaSeed), this, r.a(firstKey, lambdaSeed ^ 0x31e218face59L));
          invokeUnwrapped(r.d(-5651624796089403714L, lambdaSeed), callback, r.a(new Pair(other, value)));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // Both registrations call the same Method on this with (seed, key, handler), the same
      // argument shape as the three-argument subscribe. If the first call throws, the second
      // registration never happens.
      Subscription firstSub =
        (Subscription) invokeUnwrapped(r.d(2725472169547558135L, seed), this, r.a(subscribeSeed, firstKey, firstHandler));
      Subscription secondSub =
        (Subscription) invokeUnwrapped(r.d(2725472169547558135L, seed), this, r.a(subscribeSeed, secondKey, secondHandler));

      // The returned handle runs a method on firstSub and then on secondSub. If the first throws,
      // the second is not reached.
      return () -> {
        try {
          long lambdaSeed = 74187257116868L;
          invokeUnwrapped(r.d(8921991733980630956L, lambdaSeed), firstSub, r.d());
          invokeUnwrapped(r.d(8921991733980630956L, lambdaSeed), secondSub, r.d());
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void notifyListeners(StringTable key, Object newValue, long seed) {
    try {
      String[] names = StringTable.getNames();
      Object values = r.c(7647490770295609742L, seed).get(this);
      ValueHolder previous =
        (ValueHolder) invokeUnwrapped(r.d(7522318736853484103L, seed), values, r.a(key, new ValueHolder<>(newValue)));

      Object current;
      // Inside this labelled block, break lookup skips the rest of the block and leaves current as
      // it is at that point.
      lookup:
      {
        current = previous;
        if (names == null) {
          break lookup;
        }
        if (previous != null) {
          // With a previous holder present, current becomes the old value read from that holder.
          current = r.c(7647408195710575175L, seed).get(previous);
          if (names == null) {
            break lookup;
          }
          // A static two-argument method compares the old value with newValue. When it returns
          // true, no consumer is called.
          boolean unchanged = (Boolean) invokeUnwrapped(r.d(7531882134780451801L, seed), null, r.a(current, newValue));
          if (unchanged) {
            return;
          }
        }
        Object listenerMap = r.c(7647258807742979560L, seed).get(this);
        Object fallback = invokeUnwrapped(r.d(7535077656618670943L, seed), null, r.d());
        // Fetches key's consumer list from the listener map, or the result of the no-argument
        // static call when the key has none. A key with no subscribers therefore uses that result
        // in place of a list.
        current = invokeUnwrapped(r.d(7647610835210360255L, seed), listenerMap, r.a(key, fallback));
      }

      ((List) current).forEach((Consumer<Consumer>) consumer -> {
        try {
          long lambdaSeed = 61726548397082L;
          invokeUnwrapped(r.d(-8255587241313236415L, lambdaSeed), consumer, r.a(newValue));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Object getValue(StringTable key, long seed) {
    try {
      Object values = r.c(9056488056449551872L, seed).get(this);
      Object holder = invokeUnwrapped(r.d(9214157990634740700L, seed), values, r.a(key));
      Object optional = invokeUnwrapped(r.d(9001405843925403975L, seed), null, r.a(holder));
      Object mapped = invokeUnwrapped(r.d(9001496186360230112L, seed), optional,
                                      r.a((Function<ValueHolder<Object>, Object>) ValueHolder::getValue));
      return invokeUnwrapped(r.d(9054502344263867005L, seed), mapped, r.a(null));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Subscription bindTransform(long seed, StringTable targetKey, StringTable sourceKey, Function converter) {
    try {
      // The subscribe seed is the caller's seed XORed with a constant. The consumer uses its own
      // fixed seed for the converter call and the notify call.
      Object[] args = r.a(seed ^ 0x110399448cebL, sourceKey, (Consumer<Object>) value -> {
        try {
          long lambdaSeed = 9936268179430L;
          long notifySeed = lambdaSeed ^ 0x656c60035ed4L;
          Object converted = invokeUnwrapped(r.d(3915230589731470810L, lambdaSeed), converter, r.a(value));
          // Arguments (key, value, seed) match notifyListeners. Consumers of targetKey therefore
          // fire only when the converted value passes that method's unchanged check.
          invokeUnwrapped(r.d(3879489269258678525L, lambdaSeed), this, r.a(targetKey, converted, notifySeed));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The returned Subscription comes from the subscribe call on sourceKey, so releasing it
      // affects only that one registration.
      return (Subscription) invokeUnwrapped(r.d(-3420263158200690259L, seed), this, args);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Subscription bindCombined(StringTable targetKey, long seed, StringTable firstSource, StringTable secondSource, BiFunction combiner) {
    try {
      long subscribeSeed = seed ^ 0x5f3b85bfc084L;
      Consumer handler = value -> {
        try {
          long lambdaSeed = 35262012401405L;
          long readSeed = lambdaSeed ^ 0xfc60bb45841L;
          long notifySeed = lambdaSeed ^ 0x4c7704064fcfL;
          // Reads secondSource's current value at the moment firstSource fires, so the combiner
          // sees the newest value on both sides.
          Object otherValue = invokeUnwrapped(r.d(2644281096615590520L, lambdaSeed), this, r.a(secondSource, readSeed));
          Object combined = invokeUnwrapped(r.d(2731794093356857818L, lambdaSeed), combiner, r.a(value, otherValue));
          invokeUnwrapped(r.d(2651951630074733030L, lambdaSeed), this, r.a(targetKey, combined, notifySeed));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Consumer handlerForOther = otherRawValue -> {
        try {
          long lambdaSeed = 4795684468584L;
          long readSeed = lambdaSeed ^ 0x2b888d1cc9d4L;
          long notifySeed = lambdaSeed ^ 0x683982aede5aL;
          // The mirror case: when secondSource fires, firstSource is read back and passed first,
          // so argument order does not depend on which key changed.
          Object firstValue = invokeUnwrapped(r.d(-5393205778487841811L, lambdaSeed), this, r.a(firstSource, readSeed));
          Object combined = invokeUnwrapped(r.d(-5441355435663480753L, lambdaSeed), combiner, r.a(firstValue, otherRawValue));
          invokeUnwrapped(r.d(-5379343345229762445L, lambdaSeed), this, r.a(targetKey, combined, notifySeed));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // Both sources are registered through the same Method and derived seed. If registering
      // firstSource throws, secondSource is never subscribed.
      Subscription sourceSub =
        (Subscription) invokeUnwrapped(r.d(-7140590252419394110L, seed), this, r.a(subscribeSeed, firstSource, handler));

      Subscription otherSub =
        (Subscription) invokeUnwrapped(r.d(-7140590252419394110L, seed), this, r.a(subscribeSeed, secondSource, handlerForOther));
      // Runs the release method on both inner subscriptions in order. If the first throws, the
      // second is not reached.
      return () -> {
        try {
          long lambdaSeed = 16918020557201L;
          invokeUnwrapped(r.d(757735224353455865L, lambdaSeed), sourceSub, r.d());
          invokeUnwrapped(r.d(757735224353455865L, lambdaSeed), otherSub, r.d());
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a message from decoded strings and throws it: IllegalStateException for code 1,
   * IllegalArgumentException for any other code.
   */
  private static void throwFormatted(int code) {
    long seed = 13037172211748L;
    String[] names = StringTable.getNames();
    String messageTemplate;
    // Code 1 selects one message template, and every other code selects the other.
    if (code == 1) {
      messageTemplate = decodeString(-1946520570 - -(char) -2397,
                                     1946520570 - (char) -29647,
                                     (int) seed);
    }
    else {
      messageTemplate = decodeString(-1946520570 - -(char) -2398,
                                     -1946520570 - -(char) -13372,
                                     (int) seed);
    }
    int argCount = code;
    if (names != null) {
      // With the name table present, code 1 gets two format arguments and any other code gets
      // three, which matches the slots filled below.
      argCount = code == 1 ? 2 : 3;
    }
    Object[] messageArgs = new Object[argCount];
    // Slot 0 holds a different decoded string for code 1 than for other codes.
    if (names != null) {
      if (code != 1) {
        messageArgs[0] =
          decodeString(-1946520570 - -(char) -2396,
                       1946389500 + (char) -1970,
                       (int) seed);
      }
      if (code == 1 || names == null) {
        messageArgs[0] =
          decodeString(-1946520570 - -(char) -2395,
                       -1946520570 - -(char) -12045,
                       (int) seed);
      }
    }
    // Slot 1 is also chosen by code. Slot 2 exists and is filled only when the code is not 1.
    if (code != 1) {
      messageArgs[1] =
        decodeString(-1946520570 - -(char) -2394,
                     -1946520570 - -(char) -7122,
                     (int) seed);
    }
    if (code == 1 || names == null) {
      messageArgs[1] =
        decodeString(-1946520570 - -(char) -2393,
                     -1946520570 - -(char) -12425,
                     (int) seed);
    }
    if (code != 1) {
      messageArgs[2] =
        decodeString(-1946520570 - -(char) -2392,
                     1946520570 - (char) -19347,
                     (int) seed);
    }
    // String.format ignores arguments the template does not use, and throws
    // MissingFormatArgumentException if the template refers to more arguments than it is given.
    String message = String.format(messageTemplate, messageArgs);
    throw code == 1 ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  public static void setHandlers(ClientSession[] clientSessions) {
    // Stores the caller's array reference itself, shared by every instance through this static
    // field. Later writes to that array are visible to getHandlers callers.
    handlers = clientSessions;
  }

  public static ClientSession[] getHandlers() {
    return handlers;
  }

  /**
   * Filled once by the static initializer with the first-stage strings that decodeString works
   * from.
   */
  private static final String[] encodedStrings;

  /**
   * Cache of fully decoded strings, the same length as encodedStrings. A null slot means that
   * string has not been decoded yet.
   */
  private static final String[] decodedStrings;
  /**
   * Static initializers run in textual order, so this null is assigned before the static block
   * replaces it with a five-slot array. Moving this declaration below the block would leave
   * handlers null.
   */
  private static ClientSession[] handlers = null;

  // Decodes the string table read by decodeString: length-prefixed chunks, the first part XORed with 27, the second with 54.
  static {
    // Seven slots: both data parts together must yield at most seven chunks, or the count++ store
    // overflows the array.
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '>';
    setHandlers(new ClientSession[5]);
    // Starting at -1 lets the offset++ at the top of the loop land on 0. On later passes the same
    // increment steps over the length char read at the end of the previous chunk.
    int offset = -1;
    int key = 27;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // A do-while touches chars[0] before testing the length, so every chunk must be at least one
      // char long.
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk. Each char is XORed
        // with the part's key XOR that mask, so position 7 reuses the mask of position 0.
        switch (pos % 7) {
          case 0:
            mask = 92;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 6;
            break;
          default:
            mask = 25;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // If data remains, the char right after the chunk gives the next chunk's length. For
      // instance, a first chunk of '>' (62) chars ends at offset 62, the length is read there, and
      // the next chunk starts at 63.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // After the first part runs out, the loop switches once to the second data with key 54 and a
      // starting chunk length of 9. The loop stops when that second part runs out.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 54;
      secondPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[7];
  }

  // Calls the method and rethrows the exception thrown by the called code itself.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      // With a null target, such as the static calls in this class, Method.invoke calls a static
      // method. IllegalAccessException and argument errors are not caught here and pass through
      // unchanged.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int slot, int key, int keyMix) {
    // The slot index comes from the low 16 bits of slot XOR keyMix XOR a constant, so it must fall
    // below seven to fit both arrays.
    int cacheIndex = (slot ^ keyMix ^ 0xffffaa8c) & 0xffff;
    // Each slot is decoded only once and then served from decodedStrings on later calls.
    if (decodedStrings[cacheIndex] == null) {
      char[] chars = encodedStrings[cacheIndex].toCharArray();
      int k1;

      // The low byte of the first char picks a starting value from a fixed 256-entry table, which
      // feeds both running keys below.
      switch (chars[0] & 255) {
        case 0:
          k1 = 186;
          break;
        case 1:
          k1 = 166;
          break;
        case 2:
          k1 = 244;
          break;
        case 3:
          k1 = 185;
          break;
        case 4:
          k1 = 169;
          break;
        case 5:
          k1 = 21;
          break;
        case 6:
          k1 = 217;
          break;
        case 7:
          k1 = 94;
          break;
        case 8:
          k1 = 216;
          break;
        case 9:
          k1 = 40;
          break;
        case 10:
          k1 = 255;
          break;
        case 11:
          k1 = 133;
          break;
        case 12:
          k1 = 3;
          break;
        case 13:
          k1 = 34;
          break;
        case 14:
          k1 = 175;
          break;
        case 15:
          k1 = 68;
          break;
        case 16:
          k1 = 101;
          break;
        case 17:
          k1 = 199;
          break;
        case 18:
          k1 = 137;
          break;
        case 19:
          k1 = 69;
          break;
        case 20:
          k1 = 112;
          break;
        case 21:
          k1 = 13;
          break;
        case 22:
          k1 = 56;
          break;
        case 23:
          k1 = 203;
          break;
        case 24:
          k1 = 128;
          break;
        case 25:
          k1 = 120;
          break;
        case 26:
          k1 = 153;
          break;
        case 27:
          k1 = 246;
          break;
        case 28:
          k1 = 41;
          break;
        case 29:
          k1 = 238;
          break;
        case 30:
          k1 = 177;
          break;
        case 31:
          k1 = 30;
          break;
        case 32:
          k1 = 223;
          break;
        case 33:
          k1 = 144;
          break;
        case 34:
          k1 = 150;
          break;
        case 35:
          k1 = 27;
          break;
        case 36:
          k1 = 205;
          break;
        case 37:
          k1 = 65;
          break;
        case 38:
          k1 = 38;
          break;
        case 39:
          k1 = 225;
          break;
        case 40:
          k1 = 64;
          break;
        case 41:
          k1 = 213;
          break;
        case 42:
          k1 = 156;
          break;
        case 43:
          k1 = 170;
          break;
        case 44:
          k1 = 118;
          break;
        case 45:
          k1 = 124;
          break;
        case 46:
          k1 = 31;
          break;
        case 47:
          k1 = 9;
          break;
        case 48:
          k1 = 84;
          break;
        case 49:
          k1 = 158;
          break;
        case 50:
          k1 = 17;
          break;
        case 51:
          k1 = 86;
          break;
        case 52:
          k1 = 2;
          break;
        case 53:
          k1 = 102;
          break;
        case 54:
          k1 = 45;
          break;
        case 55:
          k1 = 252;
          break;
        case 56:
          k1 = 48;
          break;
        case 57:
          k1 = 254;
          break;
        case 58:
          k1 = 51;
          break;
        case 59:
          k1 = 167;
          break;
        case 60:
          k1 = 114;
          break;
        case 61:
          k1 = 234;
          break;
        case 62:
          k1 = 218;
          break;
        case 63:
          k1 = 149;
          break;
        case 64:
          k1 = 122;
          break;
        case 65:
          k1 = 245;
          break;
        case 66:
          k1 = 75;
          break;
        case 67:
          k1 = 240;
          break;
        case 68:
          k1 = 131;
          break;
        case 69:
          k1 = 184;
          break;
        case 70:
          k1 = 151;
          break;
        case 71:
          k1 = 239;
          break;
        case 72:
          k1 = 154;
          break;
        case 73:
          k1 = 243;
          break;
        case 74:
          k1 = 196;
          break;
        case 75:
          k1 = 14;
          break;
        case 76:
          k1 = 187;
          break;
        case 77:
          k1 = 117;
          break;
        case 78:
          k1 = 182;
          break;
        case 79:
          k1 = 10;
          break;
        case 80:
          k1 = 6;
          break;
        case 81:
          k1 = 161;
          break;
        case 82:
          k1 = 55;
          break;
        case 83:
          k1 = 250;
          break;
        case 84:
          k1 = 111;
          break;
        case 85:
          k1 = 15;
          break;
        case 86:
          k1 = 42;
          break;
        case 87:
          k1 = 88;
          break;
        case 88:
          k1 = 235;
          break;
        case 89:
          k1 = 241;
          break;
        case 90:
          k1 = 139;
          break;
        case 91:
          k1 = 228;
          break;
        case 92:
          k1 = 26;
          break;
        case 93:
          k1 = 116;
          break;
        case 94:
          k1 = 201;
          break;
        case 95:
          k1 = 132;
          break;
        case 96:
          k1 = 204;
          break;
        case 97:
          k1 = 93;
          break;
        case 98:
          k1 = 74;
          break;
        case 99:
          k1 = 179;
          break;
        case 100:
          k1 = 61;
          break;
        case 101:
          k1 = 107;
          break;
        case 102:
          k1 = 129;
          break;
        case 103:
          k1 = 126;
          break;
        case 104:
          k1 = 35;
          break;
        case 105:
          k1 = 210;
          break;
        case 106:
          k1 = 83;
          break;
        case 107:
          k1 = 165;
          break;
        case 108:
          k1 = 140;
          break;
        case 109:
          k1 = 62;
          break;
        case 110:
          k1 = 247;
          break;
        case 111:
          k1 = 180;
          break;
        case 112:
          k1 = 89;
          break;
        case 113:
          k1 = 92;
          break;
        case 114:
          k1 = 24;
          break;
        case 115:
          k1 = 208;
          break;
        case 116:
          k1 = 138;
          break;
        case 117:
          k1 = 97;
          break;
        case 118:
          k1 = 57;
          break;
        case 119:
          k1 = 221;
          break;
        case 120:
          k1 = 152;
          break;
        case 121:
          k1 = 136;
          break;
        case 122:
          k1 = 63;
          break;
        case 123:
          k1 = 99;
          break;
        case 124:
          k1 = 25;
          break;
        case 125:
          k1 = 155;
          break;
        case 126:
          k1 = 192;
          break;
        case 127:
          k1 = 174;
          break;
        case 128:
          k1 = 229;
          break;
        case 129:
          k1 = 168;
          break;
        case 130:
          k1 = 194;
          break;
        case 131:
          k1 = 141;
          break;
        case 132:
          k1 = 32;
          break;
        case 133:
          k1 = 209;
          break;
        case 134:
          k1 = 147;
          break;
        case 135:
          k1 = 78;
          break;
        case 136:
          k1 = 220;
          break;
        case 137:
          k1 = 191;
          break;
        case 138:
          k1 = 171;
          break;
        case 139:
          k1 = 98;
          break;
        case 140:
          k1 = 113;
          break;
        case 141:
          k1 = 249;
          break;
        case 142:
          k1 = 130;
          break;
        case 143:
          k1 = 43;
          break;
        case 144:
          k1 = 19;
          break;
        case 145:
          k1 = 73;
          break;
        case 146:
          k1 = 59;
          break;
        case 147:
          k1 = 66;
          break;
        case 148:
          k1 = 233;
          break;
        case 149:
          k1 = 212;
          break;
        case 150:
          k1 = 127;
          break;
        case 151:
          k1 = 206;
          break;
        case 152:
          k1 = 224;
          break;
        case 153:
          k1 = 227;
          break;
        case 154:
          k1 = 85;
          break;
        case 155:
          k1 = 232;
          break;
        case 156:
          k1 = 226;
          break;
        case 157:
          k1 = 115;
          break;
        case 158:
          k1 = 49;
          break;
        case 159:
          k1 = 29;
          break;
        case 160:
          k1 = 119;
          break;
        case 161:
          k1 = 134;
          break;
        case 162:
          k1 = 53;
          break;
        case 163:
          k1 = 77;
          break;
        case 164:
          k1 = 103;
          break;
        case 165:
          k1 = 195;
          break;
        case 166:
          k1 = 181;
          break;
        case 167:
          k1 = 230;
          break;
        case 168:
          k1 = 148;
          break;
        case 169:
          k1 = 143;
          break;
        case 170:
          k1 = 188;
          break;
        case 171:
          k1 = 12;
          break;
        case 172:
          k1 = 8;
          break;
        case 173:
          k1 = 36;
          break;
        case 174:
          k1 = 183;
          break;
        case 175:
          k1 = 100;
          break;
        case 176:
          k1 = 207;
          break;
        case 177:
          k1 = 135;
          break;
        case 178:
          k1 = 37;
          break;
        case 179:
          k1 = 142;
          break;
        case 180:
          k1 = 87;
          break;
        case 181:
          k1 = 202;
          break;
        case 182:
          k1 = 50;
          break;
        case 183:
          k1 = 248;
          break;
        case 184:
          k1 = 190;
          break;
        case 185:
          k1 = 193;
          break;
        case 186:
          k1 = 176;
          break;
        case 187:
          k1 = 18;
          break;
        case 188:
          k1 = 145;
          break;
        case 189:
          k1 = 70;
          break;
        case 190:
          k1 = 121;
          break;
        case 191:
          k1 = 108;
          break;
        case 192:
          k1 = 82;
          break;
        case 193:
          k1 = 215;
          break;
        case 194:
          k1 = 242;
          break;
        case 195:
          k1 = 146;
          break;
        case 196:
          k1 = 54;
          break;
        case 197:
          k1 = 16;
          break;
        case 198:
          k1 = 198;
          break;
        case 199:
          k1 = 173;
          break;
        case 200:
          k1 = 159;
          break;
        case 201:
          k1 = 197;
          break;
        case 202:
          k1 = 46;
          break;
        case 203:
          k1 = 76;
          break;
        case 204:
          k1 = 123;
          break;
        case 205:
          k1 = 236;
          break;
        case 206:
          k1 = 105;
          break;
        case 207:
          k1 = 125;
          break;
        case 208:
          k1 = 109;
          break;
        case 209:
          k1 = 90;
          break;
        case 210:
          k1 = 52;
          break;
        case 211:
          k1 = 71;
          break;
        case 212:
          k1 = 58;
          break;
        case 213:
          k1 = 104;
          break;
        case 214:
          k1 = 160;
          break;
        case 215:
          k1 = 0;
          break;
        case 216:
          k1 = 22;
          break;
        case 217:
          k1 = 60;
          break;
        case 218:
          k1 = 80;
          break;
        case 219:
          k1 = 72;
          break;
        case 220:
          k1 = 157;
          break;
        case 221:
          k1 = 7;
          break;
        case 222:
          k1 = 5;
          break;
        case 223:
          k1 = 162;
          break;
        case 224:
          k1 = 47;
          break;
        case 225:
          k1 = 164;
          break;
        case 226:
          k1 = 95;
          break;
        case 227:
          k1 = 178;
          break;
        case 228:
          k1 = 214;
          break;
        case 229:
          k1 = 4;
          break;
        case 230:
          k1 = 253;
          break;
        case 231:
          k1 = 237;
          break;
        case 232:
          k1 = 20;
          break;
        case 233:
          k1 = 231;
          break;
        case 234:
          k1 = 189;
          break;
        case 235:
          k1 = 79;
          break;
        case 236:
          k1 = 211;
          break;
        case 237:
          k1 = 96;
          break;
        case 238:
          k1 = 44;
          break;
        case 239:
          k1 = 163;
          break;
        case 240:
          k1 = 33;
          break;
        case 241:
          k1 = 110;
          break;
        case 242:
          k1 = 23;
          break;
        case 243:
          k1 = 1;
          break;
        case 244:
          k1 = 222;
          break;
        case 245:
          k1 = 91;
          break;
        case 246:
          k1 = 200;
          break;
        case 247:
          k1 = 28;
          break;
        case 248:
          k1 = 251;
          break;
        case 249:
          k1 = 219;
          break;
        case 250:
          k1 = 81;
          break;
        case 251:
          k1 = 67;
          break;
        case 252:
          k1 = 39;
          break;
        case 253:
          k1 = 11;
          break;
        case 254:
          k1 = 172;
          break;
        default:
          k1 = 106;
      }
      int k2 = k1;
      int mixed = key ^ keyMix;
      // Each running key is one byte of key XOR keyMix, minus the table value, wrapped into 0 to
      // 255. For example, a byte of 10 and a table value of 30 give -20, then 236.
      int k3 = (mixed & 0xff) - k2;
      if (k3 < 0) {
        k3 += 256;
      }

      // Takes the second byte of the mixed key, bits 8 to 15, for the odd-position key.
      int k4 = ((mixed & 0xffff) >>> 8) - k2;
      if (k4 < 0) {
        k4 += 256;
      }

      // Even positions use k3 and odd positions use k4. Each key is updated after every char it
      // decodes, so every output char depends on all earlier chars of its parity.
      for (int pos = 0; pos < chars.length; pos++) {
        switch (pos % 2) {
          case 0:
            chars[pos] = (char) (chars[pos] ^ k3);
            // Rotates the 8-bit key left by 5 and XORs in the just-decoded char. For example, k3
            // of 1 becomes 32 XOR that char.
            k3 = ((k3 << 5 | k3 >>> 3) ^ chars[pos]) & 255;
            break;

          default:
            chars[pos] = (char) (chars[pos] ^ k4);
            k4 = ((k4 << 5 | k4 >>> 3) ^ chars[pos]) & 255;
            break;
        }
      }

      // Interning makes repeated decodes of the same text share one String instance, and the cache
      // keeps it for later calls.
      decodedStrings[cacheIndex] = new String(chars).intern();
    }

    return decodedStrings[cacheIndex];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // Throwable is thrown as is. Callers write throw rethrow(t) only so the compiler treats the
    // path as ended.
    throw (T) thrown;
  }
}
