/*
 * Builds display strings and booleans about a node of type com.intellij.m.m.b, and about a
 * com.intellij.ide.X.p source, by invoking Method objects returned by yt.d for a fixed constant
 * and the caller's 64-bit key. Each method either receives that key or packs it from two ints,
 * XORs it with its own constants to get sub-keys for the helper calls, and branches on the flags
 * from m3.X() or m3.m() and on the sign of the key halves. Null arguments are reported, depending
 * on those flags, through a static call with a numeric code; m(int) turns such codes into a thrown
 * IllegalArgumentException or IllegalStateException. Fixed text comes from decode, which decodes
 * one entry of the static strings table the first time it is needed and caches it in
 * decodedStrings. All reflective failures are unwrapped and rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.X.Y;

import com.intellij.BundleBase;
import com.intellij.ide.X.x.B;
import com.intellij.ide.X.x.C;
import com.intellij.ide.X.x.XC;
import com.intellij.ide.X.x.mB;
import com.intellij.ide.X.x.mL;
import com.intellij.ide.X.x.mN;
import com.intellij.ide.X.x.xt;
import com.intellij.ide.X.x.yt;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements R. Each instance holds only the G passed to its constructor; the string table and its
 * cache are static and shared by every instance.
 */
public final class mM implements R {

  /**
   * Assigned once by the constructor and never reassigned afterward.
   */
  @NotNull
  private final G m;
  /**
   * Encoded entries filled by the static initializer. decode reads entry idx from here and never
   * writes to this array.
   */
  private static final String[] strings;
  /**
   * Cache parallel to strings and allocated with the same length of 33. An entry stays null until
   * decode first asks for it, and after that it holds the interned decoded text.
   */
  private static final String[] decodedStrings;

  // Splits the encoded blobs into length-prefixed chunks and decodes each chunk.
  static {
    // Holds the decoded chunks in order. count is the next free slot, and each chunk fills exactly
    // one slot.
    String[] decoded = new String[33];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk. Every later length is read from the blob itself, from the char
    // that follows the previous chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments before it reads. The first chunk therefore begins
    // at index 0, and every later increment steps over a length char.
    int position = -1;
    // Per-blob key that is combined with the rotating mask. The second blob uses its own key, set
    // at the switch-over below.
    int key = 7;
    // Set when the second blob starts, so that running off its end stops the loop instead of
    // switching blobs again.
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // Forces the inner loop to make at least one pass when the chunk is one char long. Longer
      // chunks are handled by the index test alone.
      boolean first = chars.length <= 1;
      while (first || index < chars.length) {
        first = false;
        int mask;
        // The mask cycles through seven values by position. The cycle restarts at every chunk
        // because index is reset to 0.
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 127;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 63;
            break;
        }
        // Each char is XORed with key ^ mask. Example: at index 9 the mask is 29, since 9 % 7 = 2,
        // and with key 7 the char is XORed with 7 ^ 29 = 26.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      // intern makes equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk. If the blob continues, the char at the new position is the next
      // chunk's length, and the position++ at the top of the loop steps past it.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second blob has run out, so every chunk has been stored and the loop ends.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob with its own first length and key, and restarts at -1.
      // Example: key 32 turns mask 85 into 32 ^ 85 = 117.
      blob = "";
      blobLength = "".length();
      chunkLength = '\f';
      position = -1;
      key = 32;
      lastBlob = true;
    }
    // Publishes the table. decodedStrings gets the same length so that decode can use one index
    // for both arrays.
    strings = decoded;
    decodedStrings = new String[33];
  }

  /**
   * Keeps the store. A null store never reaches the assignment, because the null branch calls m(0)
   * first, and m(0) ends in a throw.
   */
  public mM(@NotNull G settingsStore, int keyHigh, int keyLow) {
    // keyHigh fills the upper 32 bits. keyLow << 32 >>> 32 zero-extends keyLow, so a negative low
    // half does not sign-fill the top. Example: keyHigh 1 with keyLow -1 gives 0x1FFFFFFFF, not
    // -1.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    if (settingsStore == null) {
      m(0);
    }
    this.m = settingsStore;
  }

  /**
   * Returns text for source. For a non-negative key it reads an object from a field of this
   * instance chosen by yt.c, invokes the Method from yt.d on that object with source as the only
   * argument, and casts the result to String. For a negative key no lookup happens and value keeps
   * source itself.
   */
  @Override
  @NlsSafe
  @NotNull
  public String X(@NotNull long key, @NotNull com.intellij.ide.X.p source) {
    try {
      Object value = source;
      // With a non-negative key, a null source first triggers a static call with code 1. Only then
      // does the field read and the lookup take place.
      if (key >= 0L) {
        if (value == null) {
          Object[] args = yt.a(1);
          Method method = yt.d(4143347172132867689L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the exception that the invoked method
            // itself threw.
            throw e.getTargetException();
          }
        }
        Object store = yt.c(4143776025562096566L, key).get(this);
        Object[] args = yt.a(source);
        Method method = yt.d(4060026603341150884L, key);
        try {
          value = method.invoke(store, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result = (String) value;
      // Only a positive key checks the result: a null String then triggers a static call with code
      // 2. Key 0 does the lookup but skips this check.
      if (key > 0L && result == null) {
        Object[] args = yt.a(2);
        Method method = yt.d(4143347172132867689L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      // Any throwable, including the unwrapped target of a failed call, is rethrown unchanged. The
      // throw keyword only satisfies the compiler, since sneakyThrow never returns normally.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works like X(long, p), but it passes a sub-key together with source to the looked-up Method.
   * Its String result is returned without any null check, so the result may be null.
   */
  @Override
  @Nullable
  public String m(@NotNull long key, @NotNull com.intellij.ide.X.p source) {
    try {
      // The helper receives this derived value, while yt.c and yt.d receive the raw key.
      long lookupKey = key ^ 0x6d2037f36eb8L;
      // A null source triggers the static call with code 3 whatever the sign of the key.
      if (source == null) {
        Object[] args = yt.a(3);
        Method method = yt.d(-2029403362150607809L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object store = yt.c(-2028983235824420384L, key).get(this);
      Object[] args = yt.a(lookupKey, source);
      Method method = yt.d(-2028880426452179193L, key);
      try {
        return (String) method.invoke(store, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs up to three boolean checks on node and returns a message for the first one that decides.
   * A match under the strict flag before the last step returns the first message at once. A match
   * at the end returns the second message, and no match returns null.
   */
  @Override
  @Nullable
  public String b(@NotNull int keyHigh, @NotNull com.intellij.m.m.b node, int keyLow) {
    try {
      // Packs the two halves in the same way as the constructor, with keyLow zero-extended.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Each sub-key is key XORed with its own constant. The second sub-key is split back into two
      // ints because its Method takes the key as a pair.
      long firstKey = key ^ 0x23761126eb82L;
      long secondKey = key ^ 0x3bc31bb04677L;
      int secondKeyHigh = (int) (secondKey >>> 32);
      int secondKeyLow = (int) (secondKey << 32 >>> 32);
      long messageKey = key ^ 0x20cde6278facL;
      long thirdKey = key ^ 0x4deeb323ed98L;
      // strict gates the null check as well as the second and third checks. With strict false,
      // only the first check runs, and its result alone picks between the second message and null.
      boolean strict = m3.X();
      if (strict && node == null) {
        Object[] args = yt.a(4);
        Method method = yt.d(4724560790465689208L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // First check: a static Method that takes node and firstKey. Its Boolean result is unboxed.
      boolean matches;
      Object[] args = yt.a(node, firstKey);
      Method method = yt.d(4724800828932655426L, key);
      try {
        matches = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // recheck stays true when keyHigh <= 0, so the third check then runs whenever strict holds.
      // When keyHigh > 0, the third check runs only if keyLow is negative.
      boolean recheck = true;
      if (keyHigh > 0) {
        if (strict) {
          if (matches) {
            // messageKey, a decoded pattern and an empty argument array go to a static Method. Its
            // String result is returned directly without a null check.
            Object[] messageArgs = yt.a(messageKey, decode(-1141226490 - 8991, -1141226490 - -6410, (int) key), new Object[0]);
            Method messageMethod = yt.d(4878548842676526932L, key);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] secondArgs = yt.a(secondKeyHigh, secondKeyLow, node);
          Method secondMethod = yt.d(4724282092846623204L, key);
          try {
            matches = (Boolean) secondMethod.invoke(null, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Example: keyHigh 5 and keyLow 3 give recheck false, so the second check's result goes
        // straight to the final test below.
        recheck = keyLow < 0;
      }
      if (recheck && strict) {
        if (matches) {
          Object[] messageArgs = yt.a(messageKey, decode(-1141226490 - 8991, -1141226490 - -6410, (int) key), new Object[0]);
          Method messageMethod = yt.d(4878548842676526932L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] thirdArgs = yt.a(node, thirdKey);
        Method thirdMethod = yt.d(4724354723244317857L, key);
        try {
          matches = (Boolean) thirdMethod.invoke(null, thirdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached with matches true when strict is off, when the second check matched and keyLow >=
      // 0, or when the third check matched. This message decodes a different table entry from the
      // early returns.
      if (matches) {
        Object[] messageArgs = yt.a(messageKey, decode(-1141226490 - 8992, -1141226490 - -3337, (int) key), new Object[0]);
        Method messageMethod = yt.d(4878548842676526932L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Boolean from a Method that is invoked on node itself with a derived sub-key. When
   * m3.X() is true, a null node first triggers the static call with code 5.
   */
  private static boolean m_3(@NotNull com.intellij.m.m.b node, long key) {
    try {
      long checkKey = key ^ 0x3e37c3e472faL;
      boolean strict = m3.X();
      if (strict && node == null) {
        Object[] args = yt.a(5);
        Method method = yt.d(-6191569363970761222L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = yt.a(checkKey);
      Method method = yt.d(-6311603600735783310L, key);
      try {
        return (Boolean) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as m_3, but the key arrives as two ints. The null check here runs when m3.m() is
   * false, using code 6.
   */
  private static boolean x(@NotNull int keyHigh, int keyLow, @NotNull com.intellij.m.m.b node) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long checkKey = key ^ 0x209562a582e0L;
      boolean lenient = m3.m();
      if (!lenient && node == null) {
        Object[] args = yt.a(6);
        Method method = yt.d(569204812151943183L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = yt.a(checkKey);
      Method method = yt.d(439409601303386104L, key);
      try {
        return (Boolean) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a binding from node, asks it for a value using a new mL and a sub-key, and reports
   * whether that value equals Boolean.TRUE. When m3.m() is false, a null node first triggers the
   * static call with code 7.
   */
  private static boolean X(@NotNull com.intellij.m.m.b node, long key) {
    try {
      long bindingKey = key ^ 0x753a837e958bL;
      long valueKey = key ^ 0x698d301e4d32L;
      boolean lenient = m3.m();
      if (!lenient && node == null) {
        Object[] args = yt.a(7);
        Method method = yt.d(-6050217834375423008L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With lenient false, only an mB node is examined, and any other node returns false. With
      // lenient true, the cast is made without the type test.
      if (lenient || node instanceof mB) {
        mB owner = (mB) node;
        Object[] args = yt.a(bindingKey);
        Method method = yt.d(-5905621011475739711L, key);
        Object binding;
        try {
          binding = method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = yt.a(new mL(), valueKey);
        Method valueMethod = yt.d(-5905369799418168941L, key);
        Object value;
        try {
          value = valueMethod.invoke(binding, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Boolean.TRUE.equals accepts null, so a missing value counts as false instead of failing
        // an unboxing.
        return Boolean.TRUE.equals(value);
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds text about node, then returns a decoded pattern either as is or formatted with that
   * text. A non-negative keyHigh under the strict flag with an mB node takes the text from two
   * binding values; otherwise the text comes from a name read off node.
   */
  @Override
  @NlsSafe
  @NotNull
  public String X(@NotNull com.intellij.m.m.b node, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long bindingKey = key ^ 0x7c97aea5547bL;
      long valueKey = key ^ 0x60201dc58cc2L;
      long nameKey = key ^ 0x528f4a4e1af7L;
      long messageKey = key ^ 0x648e78dfa3c4L;
      // strict is kept as 1 or 0 because it serves later both as a test and as a possible selector
      // value.
      int strict = m3.X() ? 1 : 0;
      if (strict != 0 && node == null) {
        Object[] args = yt.a(8);
        Method method = yt.d(7924443369429408272L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      int selector;
      // The binding is asked twice with the same valueKey, once with a new C and once with a new
      // mN, and each answer becomes one part of text.
      if (keyHigh >= 0 && strict != 0 && node instanceof mB) {
        mB owner = (mB) node;
        Object[] args = yt.a(bindingKey);
        Method method = yt.d(8069057827181431345L, key);
        B binding;
        try {
          binding = (B) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstArgs = yt.a(new C(), valueKey);
        Method firstMethod = yt.d(8069290383123150947L, key);
        Object firstValue;
        try {
          firstValue = firstMethod.invoke(binding, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null value into the text "null". first is therefore empty only
        // when the value's own string form is empty.
        String first = String.valueOf(firstValue);
        Object[] secondArgs = yt.a(new mN(), valueKey);
        Method secondMethod = yt.d(8069290383123150947L, key);
        Object secondValue;
        try {
          secondValue = secondMethod.invoke(binding, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String second = String.valueOf(secondValue);
        // Example: first "a" and second "b" give text = "b" + separator + "a". An empty first
        // leaves text = "b" alone.
        String suffix = StringUtil.isEmpty(first) ? "" : decode(620878590 + 12687, 620878590 + (char) -29876, (int) key) + first;
        text = second + suffix;
        // With keyLow < 0, the selector becomes strict, that is 1, so a different table index is
        // decoded than the fixed selector used otherwise.
        selector = keyLow < 0 ? strict : 620878590 + 12686;
      } else {
        Object value = node;
        if (keyHigh >= 0) {
          Object[] args = yt.a(nameKey);
          Method method = yt.d(8053617200924957432L, key);
          try {
            value = method.invoke(node, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When keyHigh is negative, no name lookup happens and node itself is cast to String.
        text = (String) value;
        selector = 620878590 + 12686;
      }
      String result = decode(selector, -620878590 - 15213, (int) key);
      // A keyLow of zero or below returns the bare decoded pattern. On that path the text built
      // above goes unused.
      if (keyLow <= 0) {
        return result;
      }
      int code = 1;
      if (strict != 0) {
        Object[] args = yt.a(messageKey, result, new Object[]{text});
        Method method = yt.d(8060407664944395068L, key);
        try {
          result = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-null formatted string is returned. A null one sets code 9, and a call with strict
        // off goes to the static call with code 1 instead.
        if (result != null) {
          return result;
        }
        code = 9;
      }
      Object[] args = yt.a(code);
      Method method = yt.d(7924443369429408272L, key);
      try {
        method.invoke(null, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads two dates for node: ownDate directly and boundDate through a call that takes the key
   * halves. It compares one date against boundDate and formats either ownDate or boundDate into
   * one of two messages.
   */
  @Override
  @NlsSafe
  @Nullable
  public String x(@NotNull long key, @NotNull com.intellij.m.m.b node) {
    try {
      // ownDateKey and boundDateKey are independent sub-keys. The second one is split into halves
      // for its two-int Method.
      long ownDateKey = key ^ 0x3b20a2c53a32L;
      long boundDateKey = key ^ 0x5fbca4110531L;
      int boundDateKeyHigh = (int) (boundDateKey >>> 32);
      int boundDateKeyLow = (int) (boundDateKey << 32 >>> 32);
      long messageKey = key ^ 0x4b1bbc7cce1L;
      boolean strict = m3.X();
      if (strict && node == null) {
        Object[] args = yt.a(10);
        Method method = yt.d(206083103168558389L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = yt.a(ownDateKey, node);
      Method method = yt.d(206145694165946519L, key);
      Date ownDate;
      try {
        ownDate = (Date) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] boundArgs = yt.a(boundDateKeyHigh, boundDateKeyLow, node);
      Method boundMethod = yt.d(206196560780371643L, key);
      Date boundDate;
      try {
        boundDate = (Date) boundMethod.invoke(null, boundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = ownDate;
      // With the strict flag and a positive key, a missing ownDate returns null; otherwise target
      // becomes boundDate, so boundDate must also be present.
      if (key > 0L && strict) {
        if (target == null) {
          return null;
        }
        target = boundDate;
      }
      // With the strict flag, a null target returns null. Otherwise the comparison runs from the
      // current time, new Date(). With the flag off, the comparison runs from ownDate.
      if (strict) {
        if (target == null) {
          return null;
        }
        target = new Date();
      }
      // The compare Method is invoked on target with boundDate as its argument. Example: with the
      // flag on and key 10, when both dates are set, the current time is compared against
      // boundDate.
      Object[] compareArgs = yt.a(boundDate);
      Method compareMethod = yt.d(3676864483576690L, key);
      boolean compared;
      try {
        compared = (Boolean) compareMethod.invoke(target, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true comparison formats ownDate into the first message with DateFormatUtil.formatDate. A
      // false one formats boundDate into the second message.
      if (compared) {
        Object[] messageArgs = yt.a(messageKey, decode(-434497050 - -18888, 434497050 - 19047, (int) key),
            new Object[]{DateFormatUtil.formatDate(ownDate)});
        Method messageMethod = yt.d(70142448772373529L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] messageArgs = yt.a(messageKey, decode(-434497050 - -18889, 434497050 - 13050, (int) key),
          new Object[]{DateFormatUtil.formatDate(boundDate)});
      Method messageMethod = yt.d(70142448772373529L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Date from a Method invoked on node with a sub-key. When m3.X() is true, a null
   * node first triggers the static call with code 11.
   */
  @Nullable
  private static Date m(@NotNull long key, @NotNull com.intellij.m.m.b node) {
    try {
      long dateKey = key ^ 0x74d3d7ad6466L;
      boolean strict = m3.X();
      if (strict && node == null) {
        Object[] args = yt.a(11);
        Method method = yt.d(4102247497082556167L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = yt.a(dateKey);
      Method method = yt.d(4113695988323784055L, key);
      try {
        return (Date) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Date in node's binding by way of node's name. A null node always triggers the
   * static call with code 12, whatever the flag.
   */
  @Nullable
  private static Date X(@NotNull int keyHigh, int keyLow, @NotNull com.intellij.m.m.b node) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long bindingKey = key ^ 0x4314c9ac3e6fL;
      long nameKey = key ^ 0x60bdcf2fc5caL;
      long dateKey = key ^ 0x1a41574d300L;
      long valueKey = key ^ 0x5fa37acce6d6L;
      boolean strict = m3.X();
      if (node == null) {
        Object[] args = yt.a(12);
        Method method = yt.d(571245498783199236L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Under the strict flag, a node that is not an mB yields null before any lookup. With the
      // flag off, the cast below is not guarded by this test.
      if (strict && !(node instanceof mB)) {
        return null;
      }
      mB owner = (mB) node;
      Object[] args = yt.a(bindingKey);
      Method method = yt.d(427616379801526309L, key);
      B binding;
      try {
        binding = (B) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = yt.a(nameKey);
      Method nameMethod = yt.d(453001268318875512L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The XC passed to the binding carries dateKey and node's name, so the value found depends
      // on that name as well as on the keys.
      Object[] valueArgs = yt.a(new XC(dateKey, name), valueKey);
      Method valueMethod = yt.d(427806070963868279L, key);
      Object value;
      try {
        value = valueMethod.invoke(binding, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a String read from node through a Method with a sub-key. When m3.m() is false, a null
   * node first triggers the static call with code 13.
   */
  @Override
  @NlsSafe
  @Nullable
  public String c(@NotNull int keyHigh, int keyLow, @NotNull com.intellij.m.m.b node) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x1c57a3a2e67L;
      boolean lenient = m3.m();
      if (!lenient && node == null) {
        Object[] args = yt.a(13);
        Method method = yt.d(32466631378433946L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = yt.a(textKey);
      Method method = yt.d(120208984852377425L, key);
      try {
        return (String) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value from node's binding using a new xt and formats it into a message. With the
   * strict flag and a non-negative key, a non-null text goes into a decoded pattern; with a
   * negative key, the text serves both as the pattern and as its single argument.
   */
  @Override
  @NlsSafe
  @Nullable
  public String m(@NotNull com.intellij.m.m.b node, long key) {
    try {
      long bindingKey = key ^ 0x62baf4755eefL;
      long valueKey = key ^ 0x7e0d47158656L;
      long messageKey = key ^ 0x7aa3220fa950L;
      int strict = m3.X() ? 1 : 0;
      if (strict != 0 && node == null) {
        Object[] args = yt.a(14);
        Method method = yt.d(7452711292036059268L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // text stays null when the strict flag is on and node is not an mB.
      String text = null;
      if (strict == 0 || node instanceof mB) {
        mB owner = (mB) node;
        Object[] args = yt.a(bindingKey);
        Method method = yt.d(7309082138440892581L, key);
        B binding;
        try {
          binding = (B) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = yt.a(new xt(), valueKey);
        Method valueMethod = yt.d(7309341047951717111L, key);
        Object value;
        try {
          value = valueMethod.invoke(binding, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Under the strict flag, a null value gives null text rather than calling toString on it.
        text = strict != 0 && value == null ? null : value.toString();
        // With the strict flag off and a non-negative key, the value just read is discarded and
        // text is null.
        if (key >= 0L && strict == 0) {
          text = null;
        }
      }
      String pattern = text;
      // argCount starts at strict, 1 or 0, and is set to 1 whenever the key is non-negative. The
      // array is then written at index 0.
      int argCount = strict;
      if (key >= 0L) {
        if (strict != 0) {
          if (text == null) {
            return null;
          }
          pattern = decode(2144436270 + (char) -31249, -2144436270 + -(char) -20656, (int) key);
        }
        argCount = 1;
      }
      Object[] formatArgs = new Object[argCount];
      formatArgs[0] = text;
      Object[] args = yt.a(messageKey, pattern, formatArgs);
      Method method = yt.d(7298167024906713512L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When a check on node succeeds, resolves a label for source through a chain of three calls and
   * formats it into a message; otherwise it returns null. A null node triggers the static call
   * with code 15, whatever the key.
   */
  @Override
  @Nullable
  public String m(@NotNull com.intellij.m.m.b node, @NotNull long key, @NotNull com.intellij.ide.X.p source) {
    try {
      long checkKey = key ^ 0x5dcc4a7c54c9L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long providerKey = key ^ 0x67c994329679L;
      int providerKeyHigh = (int) (providerKey >>> 32);
      int providerKeyLow = (int) (providerKey << 32 >>> 32);
      long lookupKey = key ^ 0x2ff1dbfb35b4L;
      long labelKey = key ^ 0x54a137d46d09L;
      int labelKeyHigh = (int) (labelKey >>> 32);
      int labelKeyLow = (int) (labelKey << 32 >>> 32);
      long messageKey = key ^ 0x46c2b7eb9d12L;
      if (node == null) {
        Object[] args = yt.a(15);
        Method method = yt.d(5994120742050866374L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = source;
      // With a positive key, a null source triggers code 16, and value is replaced by the Boolean
      // result of a check on node that takes the check key halves. With key 0 or below, value
      // stays source.
      if (key > 0L) {
        if (value == null) {
          Object[] args = yt.a(16);
          Method method = yt.d(5994120742050866374L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = yt.a(checkKeyHigh, checkKeyLow, node);
        Method method = yt.d(5993837586270960474L, key);
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matches = (Boolean) value;
      if (matches) {
        // A static call with the provider key halves returns an object. That object returns a
        // holder for lookupKey, and the holder returns the label for source given the label key
        // halves and false.
        Object[] providerArgs = yt.a(providerKeyHigh, providerKeyLow);
        Method providerMethod = yt.d(5869875437607105244L, key);
        Object provider;
        try {
          provider = providerMethod.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = yt.a(lookupKey);
        Method lookupMethod = yt.d(5842571331239593597L, key);
        Object holder;
        try {
          holder = lookupMethod.invoke(provider, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] labelArgs = yt.a(source, labelKeyHigh, false, labelKeyLow);
        Method labelMethod = yt.d(5947297843269161453L, key);
        String label;
        try {
          label = (String) labelMethod.invoke(holder, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The label passes through BundleBase.replaceMnemonicAmpersand before it becomes the
        // single format argument.
        Object[] messageArgs = yt.a(messageKey, decode(-365554230 - -7316, -365554230 - -17197, (int) key),
            new Object[]{BundleBase.replaceMnemonicAmpersand(label)});
        Method messageMethod = yt.d(5839603409206676970L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the exception for a violated argument or result contract.
  private static void m(int code) {
    // A single fixed key is used for every decode in this method, so each table entry here depends
    // only on the selector arithmetic.
    long key = 83067892597526L;
    boolean strict = m3.X();
    String descriptor;
    // Codes 2 and 9 get one descriptor, and every other code gets the default one. The same split
    // later picks IllegalStateException for 2 and 9 and IllegalArgumentException for the rest.
    switch (code) {
      case 2:
      case 9:
        descriptor = decode(-1069793340 + -(char) -8709, -1069793340 + -(char) -5482, (int) key);
        break;
      default:
        descriptor = decode(-1069793340 + -(char) -8708, 1069793340 + (char) -1590, (int) key);
        break;
    }
    // Under the strict flag, segmentCount is 2 for codes 2 and 9 and 3 for every other code. With
    // the flag off, it keeps the code value itself.
    int segmentCount = code;
    if (strict) {
      switch (code) {
        case 2:
        case 9:
          segmentCount = 2;
          break;
        default:
          segmentCount = 3;
          break;
      }
    }
    Object[] segments = new Object[segmentCount];
    // The first segment groups the codes: 1 and 3; 2 and 9; 4 to 7 with 15; 8 and 10 to 14; 16
    // alone; and a default for the rest, such as 0.
    if (strict) {
      switch (code) {
        case 1:
        case 3:
          segments[0] = decode(-1069793340 + -(char) -8711, 1069924410 - (char) -15942, (int) key);
          break;
        case 2:
        case 9:
          segments[0] = decode(-1069793340 + -(char) -8712, -1069924410 - -(char) -3175, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          segments[0] = decode(-1069793340 + -(char) -8713, 1069793340 + (char) -7089, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          segments[0] = decode(-1069793340 + -(char) -8714, -1069924410 - -(char) -16134, (int) key);
          break;
        case 16:
          segments[0] = decode(-1069793340 + -(char) -8715, 1069924410 - (char) -16135, (int) key);
          break;
        default:
          segments[0] = decode(-1069793340 + -(char) -8710, -1069793340 + -(char) -16017, (int) key);
          break;
      }
    }
    // With the strict flag on, each entry point writes once and stops. With it off, execution
    // falls through each later case, so the value that remains is always the one written in case
    // 9.
    switch (code) {
      default:
        segments[1] = decode(-1069793340 + -(char) -8716, 1069924410 - (char) -5492, (int) key);
        if (strict) {
          break;
        }
      case 2:
        segments[1] = decode(-1069793340 + -(char) -8717, -1069924410 - -(char) -3170, (int) key);
        if (strict) {
          break;
        }
      case 9:
        segments[1] = decode(-1069793340 + -(char) -8718, 1069924410 - (char) -14653, (int) key);
    }
    // With the strict flag on, each code writes its own entry, and codes 2 and 9 write nothing,
    // which matches their two-slot array. With it off, every path falls through to the case 15 and
    // 16 write, so that entry is the one that remains.
    switch (code) {
      default:
        segments[2] = decode(-1069793340 + -(char) -8719, -1069793340 + -(char) -12422, (int) key);
        if (strict) {
          break;
        }
      case 1:
        segments[2] = decode(-1069793340 + -(char) -8720, 1069793340 + (char) -6968, (int) key);
        if (strict) {
          break;
        }
      case 2:
      case 9:
        if (strict) {
          break;
        }
      case 3:
        segments[2] = decode(-1069793340 + -(char) -8721, 1069924410 - (char) -10613, (int) key);
        if (strict) {
          break;
        }
      case 4:
        segments[2] = decode(-1069793340 + -(char) -8722, -1069793340 + -(char) -2602, (int) key);
        if (strict) {
          break;
        }
      case 5:
        segments[2] = decode(-1069793340 + -(char) -8723, 1069793340 + (char) -16002, (int) key);
        if (strict) {
          break;
        }
      case 6:
        segments[2] = decode(-1069793340 + -(char) -8724, 1069924410 - (char) -4831, (int) key);
        if (strict) {
          break;
        }
      case 7:
        segments[2] = decode(-1069793340 + -(char) -8725, -1069924410 - -(char) -1987, (int) key);
        if (strict) {
          break;
        }
      case 8:
        segments[2] = decode(-1069793340 + -(char) -8726, -1069924410 - -(char) -14686, (int) key);
        if (strict) {
          break;
        }
      case 10:
        segments[2] = decode(-1069793340 + -(char) -8727, 1069793340 + (char) -16443, (int) key);
        if (strict) {
          break;
        }
      case 11:
        segments[2] = decode(-1069793340 + -(char) -8728, 1069793340 + (char) -14440, (int) key);
        if (strict) {
          break;
        }
      case 12:
        segments[2] = decode(-1069793340 + -(char) -8729, 1069924410 - (char) -13814, (int) key);
        if (strict) {
          break;
        }
      case 13:
        segments[2] = decode(-1069793340 + -(char) -8730, -1069924410 - -(char) -2623, (int) key);
        if (strict) {
          break;
        }
      case 14:
        segments[2] = decode(-1069793340 + -(char) -8731, 1069793340 + (char) -426, (int) key);
        if (strict) {
          break;
        }
      case 15:
      case 16:
        segments[2] = decode(-1069793340 + -(char) -8732, -1069924410 - -(char) -14542, (int) key);
    }
    // descriptor is a format string filled from the segments. String.format ignores surplus
    // arguments, so an extra segment does not fail the call.
    String message = String.format(descriptor, segments);
    RuntimeException exception;
    switch (code) {
      case 2:
      case 9:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int src, int key, int type) {
    // idx mixes src with type, which is the low 32 bits of the caller's key, and with a constant,
    // then keeps 16 bits. The same src with a different key therefore lands on a different entry.
    int idx = (src ^ type ^ 0x62d6) & 0xFFFF;

    // The first request for an entry decodes it. Later calls with the same idx return the cached
    // value from decodedStrings.
    if (decodedStrings[idx] == null) {
      // need to decrypt the strings
      char[] data = strings[idx].toCharArray();

      int m = 0x0;
      // The low 8 bits of the first char pick a seed from a fixed table. That first char is then
      // decoded in the loop below along with the rest.
      switch (data[m] & 0xFF) {
        case 0:
          m = 201;
          break;
        case 1:
          m = 134;
          break;
        case 2:
          m = 131;
          break;
        case 3:
          m = 224;
          break;
        case 4:
          m = 48;
          break;
        case 5:
          m = 246;
          break;
        case 6:
          m = 77;
          break;
        case 7:
          m = 118;
          break;
        case 8:
          m = 83;
          break;
        case 9:
          m = 228;
          break;
        case 10:
          m = 161;
          break;
        case 11:
          m = 187;
          break;
        case 12:
          m = 173;
          break;
        case 13:
          m = 17;
          break;
        case 14:
          m = 244;
          break;
        case 15:
          m = 74;
          break;
        case 16:
          m = 223;
          break;
        case 17:
          m = 117;
          break;
        case 18:
          m = 198;
          break;
        case 19:
          m = 15;
          break;
        case 20:
          m = 125;
          break;
        case 21:
          m = 138;
          break;
        case 22:
          m = 21;
          break;
        case 23:
          m = 10;
          break;
        case 24:
          m = 65;
          break;
        case 25:
          m = 90;
          break;
        case 26:
          m = 222;
          break;
        case 27:
          m = 145;
          break;
        case 28:
          m = 44;
          break;
        case 29:
          m = 45;
          break;
        case 30:
          m = 73;
          break;
        case 31:
          m = 239;
          break;
        case 32:
          m = 214;
          break;
        case 33:
          m = 202;
          break;
        case 34:
          m = 53;
          break;
        case 35:
          m = 168;
          break;
        case 36:
          m = 208;
          break;
        case 37:
          m = 182;
          break;
        case 38:
          m = 243;
          break;
        case 39:
          m = 16;
          break;
        case 40:
          m = 137;
          break;
        case 41:
          m = 146;
          break;
        case 42:
          m = 47;
          break;
        case 43:
          m = 43;
          break;
        case 44:
          m = 157;
          break;
        case 45:
          m = 229;
          break;
        case 46:
          m = 107;
          break;
        case 47:
          m = 152;
          break;
        case 48:
          m = 147;
          break;
        case 49:
          m = 242;
          break;
        case 50:
          m = 231;
          break;
        case 51:
          m = 49;
          break;
        case 52:
          m = 126;
          break;
        case 53:
          m = 57;
          break;
        case 54:
          m = 163;
          break;
        case 55:
          m = 200;
          break;
        case 56:
          m = 93;
          break;
        case 57:
          m = 238;
          break;
        case 58:
          m = 128;
          break;
        case 59:
          m = 38;
          break;
        case 60:
          m = 94;
          break;
        case 61:
          m = 55;
          break;
        case 62:
          m = 80;
          break;
        case 63:
          m = 51;
          break;
        case 64:
          m = 225;
          break;
        case 65:
          m = 102;
          break;
        case 66:
          m = 143;
          break;
        case 67:
          m = 210;
          break;
        case 68:
          m = 122;
          break;
        case 69:
          m = 104;
          break;
        case 70:
          m = 62;
          break;
        case 71:
          m = 165;
          break;
        case 72:
          m = 41;
          break;
        case 73:
          m = 92;
          break;
        case 74:
          m = 31;
          break;
        case 75:
          m = 56;
          break;
        case 76:
          m = 133;
          break;
        case 77:
          m = 249;
          break;
        case 78:
          m = 123;
          break;
        case 79:
          m = 196;
          break;
        case 80:
          m = 101;
          break;
        case 81:
          m = 252;
          break;
        case 82:
          m = 193;
          break;
        case 83:
          m = 115;
          break;
        case 84:
          m = 29;
          break;
        case 85:
          m = 33;
          break;
        case 86:
          m = 170;
          break;
        case 87:
          m = 241;
          break;
        case 88:
          m = 70;
          break;
        case 89:
          m = 232;
          break;
        case 90:
          m = 211;
          break;
        case 91:
          m = 89;
          break;
        case 92:
          m = 218;
          break;
        case 93:
          m = 96;
          break;
        case 94:
          m = 111;
          break;
        case 95:
          m = 148;
          break;
        case 96:
          m = 27;
          break;
        case 97:
          m = 158;
          break;
        case 98:
          m = 5;
          break;
        case 99:
          m = 233;
          break;
        case 100:
          m = 71;
          break;
        case 101:
          m = 237;
          break;
        case 102:
          m = 177;
          break;
        case 103:
          m = 46;
          break;
        case 104:
          m = 141;
          break;
        case 105:
          m = 26;
          break;
        case 106:
          m = 0;
          break;
        case 107:
          m = 178;
          break;
        case 108:
          m = 140;
          break;
        case 109:
          m = 54;
          break;
        case 110:
          m = 167;
          break;
        case 111:
          m = 156;
          break;
        case 112:
          m = 194;
          break;
        case 113:
          m = 105;
          break;
        case 114:
          m = 84;
          break;
        case 115:
          m = 95;
          break;
        case 116:
          m = 234;
          break;
        case 117:
          m = 24;
          break;
        case 118:
          m = 98;
          break;
        case 119:
          m = 127;
          break;
        case 120:
          m = 184;
          break;
        case 121:
          m = 64;
          break;
        case 122:
          m = 215;
          break;
        case 123:
          m = 3;
          break;
        case 124:
          m = 171;
          break;
        case 125:
          m = 42;
          break;
        case 126:
          m = 97;
          break;
        case 127:
          m = 251;
          break;
        case 128:
          m = 106;
          break;
        case 129:
          m = 250;
          break;
        case 130:
          m = 36;
          break;
        case 131:
          m = 37;
          break;
        case 132:
          m = 191;
          break;
        case 133:
          m = 87;
          break;
        case 134:
          m = 213;
          break;
        case 135:
          m = 162;
          break;
        case 136:
          m = 61;
          break;
        case 137:
          m = 169;
          break;
        case 138:
          m = 172;
          break;
        case 139:
          m = 66;
          break;
        case 140:
          m = 142;
          break;
        case 141:
          m = 205;
          break;
        case 142:
          m = 76;
          break;
        case 143:
          m = 179;
          break;
        case 144:
          m = 183;
          break;
        case 145:
          m = 110;
          break;
        case 146:
          m = 109;
          break;
        case 147:
          m = 255;
          break;
        case 148:
          m = 75;
          break;
        case 149:
          m = 7;
          break;
        case 150:
          m = 9;
          break;
        case 151:
          m = 1;
          break;
        case 152:
          m = 247;
          break;
        case 153:
          m = 79;
          break;
        case 154:
          m = 220;
          break;
        case 155:
          m = 253;
          break;
        case 156:
          m = 63;
          break;
        case 157:
          m = 190;
          break;
        case 158:
          m = 112;
          break;
        case 159:
          m = 164;
          break;
        case 160:
          m = 227;
          break;
        case 161:
          m = 23;
          break;
        case 162:
          m = 129;
          break;
        case 163:
          m = 248;
          break;
        case 164:
          m = 58;
          break;
        case 165:
          m = 212;
          break;
        case 166:
          m = 155;
          break;
        case 167:
          m = 240;
          break;
        case 168:
          m = 154;
          break;
        case 169:
          m = 149;
          break;
        case 170:
          m = 221;
          break;
        case 171:
          m = 189;
          break;
        case 172:
          m = 14;
          break;
        case 173:
          m = 60;
          break;
        case 174:
          m = 207;
          break;
        case 175:
          m = 130;
          break;
        case 176:
          m = 69;
          break;
        case 177:
          m = 88;
          break;
        case 178:
          m = 151;
          break;
        case 179:
          m = 22;
          break;
        case 180:
          m = 217;
          break;
        case 181:
          m = 28;
          break;
        case 182:
          m = 67;
          break;
        case 183:
          m = 124;
          break;
        case 184:
          m = 197;
          break;
        case 185:
          m = 181;
          break;
        case 186:
          m = 12;
          break;
        case 187:
          m = 32;
          break;
        case 188:
          m = 39;
          break;
        case 189:
          m = 35;
          break;
        case 190:
          m = 186;
          break;
        case 191:
          m = 78;
          break;
        case 192:
          m = 176;
          break;
        case 193:
          m = 2;
          break;
        case 194:
          m = 235;
          break;
        case 195:
          m = 18;
          break;
        case 196:
          m = 216;
          break;
        case 197:
          m = 174;
          break;
        case 198:
          m = 226;
          break;
        case 199:
          m = 139;
          break;
        case 200:
          m = 203;
          break;
        case 201:
          m = 13;
          break;
        case 202:
          m = 19;
          break;
        case 203:
          m = 160;
          break;
        case 204:
          m = 11;
          break;
        case 205:
          m = 132;
          break;
        case 206:
          m = 219;
          break;
        case 207:
          m = 192;
          break;
        case 208:
          m = 209;
          break;
        case 209:
          m = 180;
          break;
        case 210:
          m = 175;
          break;
        case 211:
          m = 85;
          break;
        case 212:
          m = 116;
          break;
        case 213:
          m = 86;
          break;
        case 214:
          m = 136;
          break;
        case 215:
          m = 100;
          break;
        case 216:
          m = 144;
          break;
        case 217:
          m = 52;
          break;
        case 218:
          m = 199;
          break;
        case 219:
          m = 4;
          break;
        case 220:
          m = 159;
          break;
        case 221:
          m = 103;
          break;
        case 222:
          m = 206;
          break;
        case 223:
          m = 121;
          break;
        case 224:
          m = 114;
          break;
        case 225:
          m = 230;
          break;
        case 226:
          m = 72;
          break;
        case 227:
          m = 120;
          break;
        case 228:
          m = 135;
          break;
        case 229:
          m = 204;
          break;
        case 230:
          m = 254;
          break;
        case 231:
          m = 25;
          break;
        case 232:
          m = 236;
          break;
        case 233:
          m = 113;
          break;
        case 234:
          m = 99;
          break;
        case 235:
          m = 6;
          break;
        case 236:
          m = 40;
          break;
        case 237:
          m = 108;
          break;
        case 238:
          m = 34;
          break;
        case 239:
          m = 59;
          break;
        case 240:
          m = 166;
          break;
        case 241:
          m = 91;
          break;
        case 242:
          m = 153;
          break;
        case 243:
          m = 245;
          break;
        case 244:
          m = 8;
          break;
        case 245:
          m = 50;
          break;
        case 246:
          m = 68;
          break;
        case 247:
          m = 20;
          break;
        case 248:
          m = 81;
          break;
        case 249:
          m = 185;
          break;
        case 250:
          m = 195;
          break;
        case 251:
          m = 30;
          break;
        case 252:
          m = 119;
          break;
        case 253:
          m = 150;
          break;
        case 254:
          m = 82;
          break;
        case 255:
          m = 188;
          break;
      }

      int h1 = m;
      // h2 combines the key argument with type. Its low byte and its second byte each become a
      // starting key after h1 is subtracted modulo 256.
      int h2 = (key ^ type);

      // Example: a low byte of 10 with h1 of 20 gives 10 - 20 = -10, which is corrected to 246.
      int k1 = ((h2 & 0xFF) - h1);
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((h2 & 0xFFFF) >>> 8) - h1;
      if (k2 < 0) {
        k2 += 256;
      }

      // Even and odd positions keep separate running keys. Each step uses the char it has just
      // produced, so the chars must be decoded strictly from left to right.
      for (int b = 0; b < data.length; b++) {
        if (b % 2 == 0) {
          // for even indices
          data[b] = (char) (data[b] ^ k1);
          // Rotates the 8-bit key right by 3 and mixes in the decoded char, keeping 8 bits.
          // Example: k1 of 1 rotates to 32 before the XOR.
          k1 = ((k1 >>> 3 | k1 << 5) ^ data[b]) & 0xFF;  // next key
        } else {
          // for odd indices
          data[b] = (char) (data[b] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ data[b]) & 0xFF;  // next key
        }
      }
      // intern shares the decoded String with any equal string already in the pool.
      decodedStrings[idx] = new String(data).intern();
    }
    return decodedStrings[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and a checked
    // exception passes out of methods that do not declare it. At call sites such as throw
    // sneakyThrow(thrown), T is inferred as RuntimeException.
    throw (T) thrown;
  }
}
